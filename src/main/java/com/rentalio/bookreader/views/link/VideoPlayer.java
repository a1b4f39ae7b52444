package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.rentalio.bookreader.listener.VplayerListeners;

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

    /** Single and double taps on the video go to the listener (the player's controls show or hide). */
    public void addTapListener(final VplayerListeners listener) {
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.singleTapListener(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.DoubleTapListener(e);
                return true;
            }
        });
        setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }
}
