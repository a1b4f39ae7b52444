/*
 * A single process-wide logger that forwards each call to android.util.Log: debug and info at
 * their own levels, the two-argument log at verbose level, and the three-argument log at error
 * level with the throwable attached.
 */
package com.rentalio.epubreader.Utility;

import android.util.Log;

/**
 * The reader's debug log: one instance, writing to the Android log.
 */
public class DebugLogger {
    private static DebugLogger instance;

    /**
     * Synchronized so that two threads making the first call still create only one instance.
     */
    public static synchronized DebugLogger getInstance() {
        if (instance == null) {
            instance = new DebugLogger();
        }
        return instance;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void log(String tag, String message) {
        Log.v(tag, message);
    }

    public void log(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
