package com.rentalio.customui.iconify;

import android.graphics.drawable.GradientDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Small helpers of the reader's screens: rounded backgrounds, local dates and names. */
public class Utils {

	/** The form the reader stores its UGC times in (UTC). */
	private static final String UGC_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	/** A rectangle of a colour with the given corner radii and border. */
	public static GradientDrawable getRectAngleDrawable(int color, float[] radii, int strokeWidth, int strokeColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(color);
		drawable.setCornerRadii(radii);
		drawable.setStroke(strokeWidth, strokeColor);
		return drawable;
	}

	/** A stored UTC time shown in the device's time zone in the given format; the text as it is if it isn't one. */
	public static String getDateInLocalFormat(String utcDateTime, String format) {
		try {
			SimpleDateFormat utc = new SimpleDateFormat(UGC_DATE_FORMAT, Locale.US);
			utc.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date date = utc.parse(utcDateTime);
			SimpleDateFormat local = new SimpleDateFormat(format, Locale.getDefault());
			local.setTimeZone(TimeZone.getDefault());
			return local.format(date);
		} catch (Exception e) {
			return utcDateTime;
		}
	}

	/** A name with each word capitalised. */
	public static String getEncaptiveName(String name) {
		if (name == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder(name.length());
		boolean wordStart = true;
		for (char c : name.toCharArray()) {
			builder.append(wordStart ? Character.toUpperCase(c) : c);
			wordStart = Character.isWhitespace(c);
		}
		return builder.toString();
	}
}
