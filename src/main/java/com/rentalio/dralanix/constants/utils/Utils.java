package com.rentalio.dralanix.constants.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.rentalio.dralanix.constants.Constants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

/** Helpers of the bookshelf database and its value objects. */
public class Utils {

    /** SharedPreferences file the SDK keeps its flags in. */
    private static final String PREFS = "dralanixSDKPreference";

    /** Parses an XML string (a link's properties) into a DOM document; null if it is not XML. */
    public static Document getDomElement(String xml) {
        return com.rentalio.commons.utils.Utils.getDomElement(xml);
    }

    /** Text of the first child element {@code tagName} of {@code element}; "" when absent. */
    public static String getTextValue(Element element, String tagName) {
        return com.rentalio.commons.utils.Utils.getTextValue(element, tagName);
    }

    /** The number a database or XML text holds; 0 for null, "null" or no number. */
    public static int Donullcheck(String value) {
        return com.rentalio.commons.utils.Utils.Donullcheck(value);
    }

    /** URL-encodes a JSON text for storing it in the database. */
    public static String escapeString(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8").replaceAll("\\+", "%20");
        } catch (Exception e) {
            return "";
        }
    }

    public static String unescapeString(String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }

    /** The client id the SDK was started with (stored at sign-in), "" when none. */
    public static String clientIDCheck(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("clientID", "");
    }

    /** True when the book's package (a folder named by the book id under the books root) is on the device. */
    public static boolean checkPhysicalZipFile(String isbn, String bookID) {
        File folder = new File(Constants.ALLBOOKROOTPATH, bookID);
        return folder.exists() && folder.isDirectory() && folder.list() != null && folder.list().length > 0;
    }

    public static String getSharedPreferenceStringValue(Context context, String prefsName, String key, String defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static boolean getSharedPreferenceBooleanValue(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void insertSharedPreferenceBooleanValue(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /** AES-encrypts a password with a key derived from {@code key}; Base64 text. */
    public static String EnCryptPassword(String password, String key) {
        if (password == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secret(key));
            return Base64.encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String DeCryptPassword(String encrypted, String key) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secret(key));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec secret(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
