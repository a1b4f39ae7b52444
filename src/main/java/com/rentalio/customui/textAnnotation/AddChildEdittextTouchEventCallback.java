/*
 * Lets a child edit text report touches, text edits and long presses.
 */
package com.rentalio.customui.textAnnotation;

import android.view.MotionEvent;

public interface AddChildEdittextTouchEventCallback {

	void onTouchFromChild(MotionEvent event);
	
	void onChildEdittextTextChanged(String text);

	void onChildEdittextLongPressed();

}
