/*
 * Callback fired when the EPUB panel popup is dismissed.
 */
package com.rentalio.reader.kitaboosdkrenderer.customviews;

public interface AddEubPanelDismissListener {

	public void onEpubPanelPopupDismiss();

}
