package com.rentalio.reader.kitaboosdkrenderer.listeners;

import android.view.View;

/**
 * @desc Call back for the Dialog click
 */
public interface OnDialogOkActionListner {
	/**
	 * Action when ok button is clicked
	 * 
	 * @param view
	 *            Dialog View
	 */
	void onOKClick(View view);
}
