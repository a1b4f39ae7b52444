package com.rentalio.bookreader.views.link;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * The full-screen player of a link's video, started by InlineVideoPlayer with the extras "videopath",
 * "isbnNo", "isOnline", "isInline" and "error"; plays the video fitted to the screen.
 */
public class LinkVideoPlayer extends Activity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        videoView = new VideoView(this);
        root.addView(videoView);
        setContentView(root);
        setLayoutParamsToVideoPlayer();
        Bundle extras = getIntent().getExtras();
        String path = extras == null ? null : extras.getString("videopath");
        if (path != null && !(extras.getBoolean("error"))) {
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(Uri.parse(path));
            videoView.setOnPreparedListener(mp -> resizeVideoPlayer());
            videoView.start();
        }
    }

    /** Centres the video in the window. */
    public void setLayoutParamsToVideoPlayer() {
        videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Lays the video out again for the window's current size (after a turn of the device). */
    public void resizeVideoPlayer() {
        videoView.requestLayout();
    }
}
