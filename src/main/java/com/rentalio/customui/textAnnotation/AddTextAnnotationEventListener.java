/*
 * Events a text annotation view reports: touches, long presses, finished drawing, refresh after a
 * drag, and removal of an empty active annotation.
 */
package com.rentalio.customui.textAnnotation;

import android.view.MotionEvent;

import com.rentalio.customui.views.ScalableEditText;

public interface AddTextAnnotationEventListener {

	void onTouchCalledTextAnnotation(MotionEvent event);
	
	void onAnnotationLongPressed(ScalableEditText childView);

	void removeActiveEmptyAnnotation();

	void onAnnotationDrawCompleted(ScalableEditText childView);
	
	void refreshPageAfterDragAnnotaion();
	
	void drawAnnotationAfterRemoveEmptyView();
	
}
