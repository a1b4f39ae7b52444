/*
 * Receiver for the alarm that BookExpiryUtils.updateUserExpiryTimeInSDCard schedules; on each
 * broadcast it logs and calls the static UserExpiryListener.
 */
package com.rentalio.reader.kitaboosdkrenderer.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentalio.exoplayer3.util.Log;

public class UserExpiryAlarm extends BroadcastReceiver {
    /**
     * Static, so registering through any instance also covers the instance the system creates when
     * the alarm fires; it must be registered before that.
     */
    private static UserExpiryListener userExpiryListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("getting lou out","receiver");
        userExpiryListener.onUserExpired();
    }

    public void registerCallBack(UserExpiryListener userExpiryListener){
        this.userExpiryListener = userExpiryListener;
    }
}
