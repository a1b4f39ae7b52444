/*
 * Receiver that forwards every broadcast it gets to one static BookExpiryListener, passing an
 * empty book id.
 */
package com.rentalio.reader.kitaboosdkrenderer.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HtmlBookExpiryReceiver extends BroadcastReceiver {
    /**
     * Static, so a listener registered through any instance is also seen by the instance the
     * system creates for a broadcast; it must be registered before onReceive runs.
     */
    private static BookExpiryListener bookExpiryListener;
    @Override
    public void onReceive(Context context, Intent intent) {
        bookExpiryListener.bookExpired("");
    }

    public void registerCallBack(BookExpiryListener bookExpiryListener){
        this.bookExpiryListener=bookExpiryListener;
    }
}
