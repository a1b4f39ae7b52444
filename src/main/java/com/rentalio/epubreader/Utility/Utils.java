package com.rentalio.epubreader.Utility;

import android.content.Context;
import android.provider.Settings;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Reader helpers (written with the members the service layer calls). */
public class Utils {

	/** The device id the Dralanix services know this device by (ANDROID_ID). */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** URL-escapes a value put into a service URL or stored UGC text. */
	public static String escapeString(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	public static String unescapeString(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/** "" for a null or "null" value from the server. */
	public static String Donullcheck(String value) {
		return value == null || value.equalsIgnoreCase("null") ? "" : value;
	}

    public static String getSharedPreferenceStringValue(Context context, String prefName, String key, String defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /** A phone (smallest width under 600dp) shows one page per view; a tablet in landscape shows two. */
    public static boolean isDeviceTypeMobile(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /** The UTC time stamp the reader's UGC is saved with. */
    public static String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date());
    }

    public static void insertSharedPrefernceStringValues(Context context, String prefName, String key, String value) {
        com.rentalio.commons.utils.Utils.insertSharedPrefernceStringValues(context, prefName, key, value);
    }

    public static android.graphics.drawable.GradientDrawable getRectAngleDrawable(int color, float[] radii, int strokeWidth, int strokeColor) {
        return com.rentalio.customui.iconify.Utils.getRectAngleDrawable(color, radii, strokeWidth, strokeColor);
    }

    /** Seconds from one getDateTime() stamp to another; 0 when either is not such a stamp. */
    public static long getTimeSpentInSecond(String dateStart, String dateEnd) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return (dateFormat.parse(dateEnd).getTime() - dateFormat.parse(dateStart).getTime()) / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /** A getDateTime() stamp as a date; null when the text is not such a stamp. */
    public static Date convertDateTime(String dateTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return dateFormat.parse(dateTime);
        } catch (Exception e) {
            return null;
        }
    }

    /** A chapter name URL-escaped for a tracking record, its spaces as %20. */
    public static String escapeStringForChapterName(String chapterName) {
        return escapeString(chapterName).replace("+", "%20");
    }
}
