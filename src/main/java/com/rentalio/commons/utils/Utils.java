package com.rentalio.commons.utils;

import android.content.Context;

/**
 * SDK helpers (only the members the reader's action bar calls).
 */
public class Utils {
    private static String fontFilePath;

    /** Asset path of the client's font; null means the SDK's own icon font. */
    public static String getFontFilePath() {
        return fontFilePath;
    }

    public static void insertSharedPrefernceIntValues(Context context, String prefName, String key, int value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getSharedPreferenceIntValue(Context context, String prefName, String key, int defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
