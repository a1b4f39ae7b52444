/*
 * Callback that UserExpiryAlarm calls when the scheduled user-expiry alarm fires.
 */
package com.rentalio.reader.kitaboosdkrenderer.model;

public interface UserExpiryListener {
    void onUserExpired();
}
