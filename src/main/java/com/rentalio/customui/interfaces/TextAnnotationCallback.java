package com.rentalio.customui.interfaces;

import android.view.MotionEvent;

import com.rentalio.customui.views.ScalableEditText;

/** The page that holds text annotations: removes the active box, takes touches and long presses on a box. */
public interface TextAnnotationCallback {

    void removeView();

    /**
     * Every touch may arrive here. The reader adds a box only on ACTION_DOWN, so a drag adds one
     * box.
     */
    void touchEventCalled(MotionEvent event);

    void onAnnotationLongPressed(ScalableEditText annotationView);
}
