/*
 * Static helpers for a UTC timestamp, UTF-8 URL encoding and decoding, user-agent inspection, and
 * reading the device's Android ID. The URL and ID helpers return an empty string when the
 * underlying call throws.
 */
package app.cache;

import android.content.Context;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CommonUtils {

    public static String utcTimestamp() {
        final Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        final Date currentLocalTime = utcCalendar.getTime();
        // Output follows yyyy-MM-dd HH:mm:ss.SSS in UTC whatever the device zone is. The
        // Calendar's zone does not affect it, since getTime returns an absolute instant.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        return date.format(currentLocalTime);
    }

    public static String urlDecode(String value) {
        String result = "";
        try {
            result = URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
        }

        return result;
    }

    public static boolean isMobileUserAgent(Context context){
        // Builds a throwaway WebView only to read its default user-agent. Android requires WebView
        // construction on the main thread, so this must be called there.
        WebView webView = new WebView(context);
        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString();
        return ua.contains("Mobile");
    }
    public static String urlEncode(String value) {
        String result = "";
        try {
            // URLEncoder turns spaces into '+', and this replacement yields %20 instead, so "a b"
            // becomes a%20b. Literal plus signs were already encoded as %2B, so they stay intact.
            result = URLEncoder.encode(value, "UTF-8").replaceAll("\\+", "%20");
        } catch (Exception e) {
        }

        return result;
    }

    public static String getAndroidId(Context context) {
        String result = "";
        try {
            result = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }

        return result;
    }

}
