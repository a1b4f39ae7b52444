/*
 * Implements popup dismissal and editor-action callbacks that do nothing; onEditorAction returns
 * false, leaving the action to default handling.
 */
package com.rentalio.epubreader.views;

import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import popup.PopupEvent;

public class PopupEditorListener implements PopupWindow.OnDismissListener, TextView.OnEditorActionListener {

	public static void handleEvent(PopupEvent NOTES) {
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		return false;
	}

	@Override
	public void onDismiss() {
	}
}
