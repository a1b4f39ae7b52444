/*
 * A WebView that, on the back key, asks the shared local book data to close its popup and then
 * still passes the key to normal WebView handling. It also replaces over-scroll handling with a
 * method that does nothing.
 */
package com.rentalio.bookreader.protractor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.rentalio.commons.notifier.GlobalDataManager;

public class ProtractorView extends WebView {

	public ProtractorView(Context context) {
		super(context);
		init();
	}

	public ProtractorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			GlobalDataManager.getInstance().getLocalBookData()
					.closePopUp();
			break;
		}

		// The switch only breaks, so back presses still reach the default handling after the popup
		// closes.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Skipping super drops the base over-scroll step and reports that no clamping happened.
		return false;
	}

}
