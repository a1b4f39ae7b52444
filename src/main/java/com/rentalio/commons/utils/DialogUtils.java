package com.rentalio.commons.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.rentalio.reader.kitaboosdkrenderer.listeners.OnDialogOkActionListner;
import com.rentalio.reader.kitaboosdkrenderer.listeners.OnDialogYesNoActionListner;

/**
 * The SDK's standard dialogs.
 */
public class DialogUtils {

    /**
     * Shows a message with one OK button.
     *
     * @param view      the view handed back to the listener when OK is pressed (may be null)
     * @param dialogId  identifies the alert to the listener; kept as the view's tag
     * @param context   context the dialog shows in
     * @param title     dialog title
     * @param message   dialog message
     * @param listener  told when OK is pressed (may be null)
     * @return the dialog shown
     */
    public static AlertDialog showOKAlert(final View view, int dialogId, Context context, String title, String message,
                                          final OnDialogOkActionListner listener) {
        if (view != null) {
            view.setTag(dialogId);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        if (listener != null) {
                            listener.onOKClick(view);
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Asks a yes/no question; the listener gets the view back with the answer.
     *
     * @return the dialog shown
     */
    public static AlertDialog showYesNoAlert(final View view, Context context, String title, String message,
                                             final OnDialogYesNoActionListner listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        listener.onPostiveClick(view);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        listener.onNegativeClick(view);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
