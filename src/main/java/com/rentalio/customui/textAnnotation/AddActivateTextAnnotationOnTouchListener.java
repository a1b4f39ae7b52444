/*
 * Callbacks to activate a touched text annotation or show its delete popup.
 */
package com.rentalio.customui.textAnnotation;

public interface AddActivateTextAnnotationOnTouchListener {

	void onActivateTextAnnotationOnTouch();
	
	void onShowTextAnnotationDeletePopup();
}
