/*
 * Reports whether the device runs Android KitKat (API 19) or newer.
 */
package com.rentalio.epubreader;

import android.os.Build;

public class ApiLevelChecker {
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
