/*
 * Receives broadcasts but takes no action, since its onReceive body is empty.
 */
package com.rentalio.reader.kitaboosdkrenderer.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScormBookExpiryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
