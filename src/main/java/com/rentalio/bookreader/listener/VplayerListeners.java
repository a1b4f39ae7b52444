/*
 * Callback contract for reacting to single-tap and double-tap touch events.
 */
package com.rentalio.bookreader.listener;

import android.view.MotionEvent;

public interface VplayerListeners {

	void singleTapListener(MotionEvent event);

	void DoubleTapListener(MotionEvent event);
	
}
