/*
 * Single no-argument callback for dialog dismissal.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

public interface IDialog {

	void onDialogDismiss();

}
