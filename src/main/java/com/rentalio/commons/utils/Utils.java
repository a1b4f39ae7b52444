package com.rentalio.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The SDK's common helpers.
 */
public class Utils {

    /** True when the device has a connected network. */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /** Parses an XML string; null when it is not well-formed XML. */
    public static Document getDomElement(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Text of the first child element named tagName, or "" when there is none. */
    public static String getTextValue(Element element, String tagName) {
        if (element == null) {
            return "";
        }
        NodeList nodes = element.getElementsByTagName(tagName);
        if (nodes.getLength() > 0 && nodes.item(0).getTextContent() != null) {
            return nodes.item(0).getTextContent();
        }
        return "";
    }

    /** The number a string holds, or 0 when it is null, empty or not a number. */
    public static int Donullcheck(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fontFilePath;

    /** A position stored as text with a fraction ("120.75") in whole points (120). */
    public static int getPointsInInteger(String value) {
        String text = value.trim();
        return Integer.parseInt(text.contains(".") ? text.substring(0, text.indexOf('.')) : text);
    }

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

    public static void insertSharedPrefernceStringValues(Context context, String prefName, String key, String value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getSharedPreferenceStringValue(Context context, String prefName, String key, String defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static long getSharedPreferenceLongValue(Context context, String prefName, String key, long defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    /** A flag of the SDK's own preferences ("dralanixSDKPreference"). */
    public static void insertSharedPreferenceBooleanValue(Context context, String key, boolean value) {
        context.getSharedPreferences("dralanixSDKPreference", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getSharedPreferenceBooleanValue(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("dralanixSDKPreference", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * The folder of a book under ALLBOOKROOTPATH: named by its ISBN or, for older downloads, by its id;
     * the root itself when the host handed the book's own folder.
     */
    public static String getBookFolderPathCompat(String bookId, String isbn) {
        java.io.File root = new java.io.File(com.rentalio.commons.Constants.Constants.ALLBOOKROOTPATH);
        if (isbn != null && !isbn.isEmpty() && new java.io.File(root, isbn).isDirectory()) {
            return new java.io.File(root, isbn).getPath();
        }
        if (bookId != null && new java.io.File(root, bookId).isDirectory()) {
            return new java.io.File(root, bookId).getPath();
        }
        return root.getPath();
    }

    /** Closes the soft keyboard that the view's window shows. */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Takes the focus from the view that holds it in the activity (an open text field). */
    public static void clearFocusIfAny(Context context) {
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            ((Activity) context).getCurrentFocus().clearFocus();
        }
    }

    /** Focuses the view and opens the soft keyboard for it. */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** The screen's width in pixels. */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's height in pixels. */
    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A phone shows one page per view (the reader's one rule, in epubreader.Utility.Utils). */
    public static boolean IsDeviceTypeMobile(Context context) {
        return com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(context);
    }

    /** Whether the book's web.xml marks teacher-exclusive resources (&lt;teacherExclusive&gt;true&lt;/teacherExclusive&gt;). */
    public static boolean getTeacherExclusiveSupported(String webXmlPath) {
        org.w3c.dom.Document doc = xml.XmlHelper.parseDocument(webXmlPath, null);
        return doc != null && doc.getElementsByTagName("teacherExclusive").getLength() > 0
                && "true".equalsIgnoreCase(doc.getElementsByTagName("teacherExclusive").item(0).getTextContent().trim());
    }
}
