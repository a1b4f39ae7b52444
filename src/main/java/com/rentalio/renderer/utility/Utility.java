package com.rentalio.renderer.utility;

import android.content.Context;

import app.cache.CommonUtils;

/** Device checks of the renderer's views. */
public class Utility {

    /** True on a phone (the browser's user agent says "Mobile"), false on a tablet. */
    public static boolean isDeviceTypeMobile(Context context) {
        return CommonUtils.isMobileUserAgent(context);
    }
}
