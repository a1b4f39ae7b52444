package com.rentalio.epubreader.Utility;

import android.content.Context;

/**
 * Reader helpers (only the members the chapter loaders call).
 */
public class Utils {
    public static String getSharedPreferenceStringValue(Context context, String prefName, String key, String defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
