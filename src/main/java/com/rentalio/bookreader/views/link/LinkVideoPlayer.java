package com.rentalio.bookreader.views.link;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * The full-screen player of a link's video, started by InlineVideoPlayer and by a video link on a page with the
 * extras "videopath", "isbnNo", "isOnline", "isInline" and "error"; its MediaPlayer (controls, seek bar, close)
 * decrypts the book's video and plays it fitted to the screen.
 */
public class LinkVideoPlayer extends Activity {
    private MediaPlayer mediaPlayer;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        mediaPlayer = new MediaPlayer(this, false, -1, extras == null ? 0 : extras.getLong("bookID"),
                extras == null ? "" : extras.getString("isbnNo", ""));
        videoView = mediaPlayer.getVideoPlayer();
        setContentView(mediaPlayer);
        setLayoutParamsToVideoPlayer();
        String path = extras == null ? null : extras.getString("videopath");
        if (path != null && !(extras.getBoolean("error"))) {
            mediaPlayer.setVideoPath(path, extras.getBoolean("isOnline"), false, 0, true, false);
        }
    }

    /** Centres the video in the window. */
    public void setLayoutParamsToVideoPlayer() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(params);
    }

    /** Lays the video out again for the window's current size (after a turn of the device). */
    public void resizeVideoPlayer() {
        videoView.requestLayout();
    }
}
