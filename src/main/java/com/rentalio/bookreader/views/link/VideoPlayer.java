package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The video surface of the media players (CustomVideoMediaPlayer, MediaPlayer): Android's VideoView. */
public class VideoPlayer extends VideoView {

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
