/*
 * Callback that is invoked when a bottom dialog is dismissed.
 */
package com.rentalio.reader.kitaboosdkrenderer.analytics;

public interface AddOnBottomDialogDismissCall {

    void onDismissBottomDialog();
}
