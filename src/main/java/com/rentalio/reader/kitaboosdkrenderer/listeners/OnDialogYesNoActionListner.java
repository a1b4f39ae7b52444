package com.rentalio.reader.kitaboosdkrenderer.listeners;

/**
 * @desc Call back for the Dialog click
 */
public interface OnDialogYesNoActionListner {

	/**
	 * Action when positive button is clicked
	 */
	void onPostiveClick(Object objet);

	/**
	 * Action when negative button is clicked
	 */
	void onNegativeClick(Object objet);

}
