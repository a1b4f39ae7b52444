/*
 * Turns one chapter file on disk into an HTML string ready for the reader's web view. loadChapter
 * reads the file and decrypts inline markers when the current book is flagged encrypted. It then
 * passes the text to injectResources, which puts styles, scripts, a base tag and a viewport meta
 * before </head> and adds theme and layout classes taken from per-user, per-book preferences.
 * loadChapter writes the static baseUrl and injectResources reads it, so injectResources must run
 * after loadChapter has set it. decryptFile only decrypts: it skips the encryption check and the
 * injection.
 */
package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;

import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.AesFileDecryptor;
import com.rentalio.epubreader.Utility.BookConfigHolder;
import com.rentalio.epubreader.Utility.BookLoadException;
import com.rentalio.epubreader.Utility.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ChapterHtmlBridgeLoader {
    /**
     * Shared across calls; holds the engine base URL the SDK manager returned on the latest
     * loadChapter call.
     */
    private static String baseUrl;
    /**
     * Reads a text asset under Engine/ in a single read sized by available() and decodes it with
     * the platform default charset. Any exception yields an empty string, so a missing asset
     * becomes an empty style or script tag instead of a failure.
     */
    private static String readAssetText(Context context, String assetPath) {
        try {
            InputStream is = context.getAssets().open("Engine/" + assetPath);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String text = new String(buffer);

            return text;
        } catch (Exception e) {
            return "";
        }
    }

    public static String loadChapter(String strFilePath, Context mContext) throws BookLoadException {

        // Must be set before injectResources runs, because that method builds its stylesheet link
        // from this field.
        baseUrl = SDKManager.getInstance().getBaseUrlReflowableEpub();

        String content = "";
        try {
            String strFileName;
            String strkeySequence = "";

            File file = new File(strFilePath);

            FileInputStream fis = new FileInputStream(file);
            content = readStream(fis);

            // Decryption runs only for books flagged encrypted; plain books pass through with
            // their text unchanged.
            if (BookConfigHolder.getInstance().getBookData().isEncrypt()) {
                strFileName = file.getName();
                content = AesFileDecryptor.decryptInlineMarkers(content, (strkeySequence + strFileName));
                content = findImageTags(content);
            }

            // inject css and js
            content = injectResources(mContext, content, new File(strFilePath).getParent().toString() + "/");

        } catch (Exception e) {
            // Any failure, from opening the file through injection, is logged and turned into
            // BookLoadException, so callers never receive partly processed content.
            e.printStackTrace();
            throw new BookLoadException();
        }
        return content;
    }

    /**
     * Rebuilds the text line by line, so each line ending, CRLF included, becomes a single \n, and
     * any input with at least one line ends with \n. Decoding uses the platform default charset.
     * Closing the reader also closes the passed stream.
     */
    public static String readStream(InputStream iStream) throws Exception {
        // build a Stringbuilder for the result
        StringBuilder sb = new StringBuilder();

        // create a reader for the inputstream
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(iStream));

        // read each line and append to stringbuilder
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        reader.close();

        return sb.toString();
    }
    /**
     * Unlike loadChapter, this decrypts whatever the book's encryption flag says and keys on the
     * file name. On any failure it logs and returns an empty string instead of throwing.
     */
    public static String decryptFile(String bookFile, Context mContext) throws BookLoadException {

        try {
            File file = new File(bookFile);

            FileInputStream fis = new FileInputStream(file);
            String content = readStream(fis);

            content = AesFileDecryptor.decryptInlineMarkers(content, (file.getName()));
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String findImageTags(String strHTML) {
        // create a Pattern object
        final String IMG_PATTERN = "<[iI][mM][gG][^>]+[sS][rR][cC]\\s*=" +
                "\\s*['\"]([^'\"]+)['\"][^>]*>";

        Pattern r = Pattern.compile(IMG_PATTERN);
        // now create a matcher object; the match result is not used
        Matcher m = r.matcher(strHTML);
        m.find();
        return strHTML;
    }

    private static String injectResources(Context context, String strHTML, String strBaseURL) {

        /// string for ebook css
        String strStyle = "";

        // strip a remote src from the first script tag
        Document doc = Jsoup.parse(strHTML);
        // Only the first script element is checked. jsoup returns an empty string for a missing
        // src, so a script without src is left alone. The document is reserialized only when that
        // tag changes; otherwise the original text is kept as it was.
        Elements els = doc.getElementsByTag("script");
        if (els.size() > 0) {
            Attributes attributes = els.get(0).attributes();
            if (attributes.get("src").contains("http")) {
                attributes.remove("src");
                attributes.remove("type");

                strHTML = doc.toString();
            }
        }

        String strBaseURLTag = "";
        String strJSTag = "";
        String strRangeFixTag = "";
        String strCFIJSTag = "";
        String strCFIMAPJSTag = "";

        String strBaseStyle = "";

        String strHighSearchTag = String.format(context.getString(R.string.css_tag), "file://" + baseUrl + "StyleReflowableHorizontal.css");
        // Any direction other than HORIZONTAL, compared case-insensitively, switches to Style.css;
        // the same rule picks the inlined stylesheet below.
        if (!SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL")) {
            strHighSearchTag = String.format(context.getString(R.string.css_tag), "file://" + baseUrl + "Style.css");

        }

        try {
            String strReflowableStyle = readAssetText(context, "StyleReflowableHorizontal.css");
            if (!SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL")) {
                strBaseStyle = readAssetText(context, "Style.css");
                strReflowableStyle = strBaseStyle;
            }
            strStyle = "<style>" + strReflowableStyle + "</style>";

            strJSTag = "<script>" + readAssetText(context, "engineInterface.js") + "</script>";

            strRangeFixTag = "<script>" + readAssetText(context, "rangefix.js") + "</script>";

            strCFIJSTag = "<script>" + readAssetText(context, "readium-cfi.umd.js") + "</script>";

            strCFIMAPJSTag = "<script>" + readAssetText(context, "Bridge.js") + "</script>";

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Relative resource paths in the chapter then resolve against the chapter file's own
        // directory, for example /books/b1/OEBPS/.
        strBaseURLTag = "<base href= file://" + strBaseURL + "\">";

        // Everything goes in just before </head> in a fixed order: base tag, stylesheet, the three
        // helper scripts, then engineInterface.js and the viewport meta. Inline scripts run in
        // document order, so engineInterface.js runs after the others. Without a literal </head>
        // nothing is injected, and String.replace changes every occurrence.
        strHTML = strHTML.replace("</head>",
                "\n" + strBaseURLTag + "\n" + strStyle + "\n" + strRangeFixTag + strCFIJSTag + strCFIMAPJSTag + "\n" + strJSTag + "\n<meta name=\"viewport\" content=\"height=device-height, user-scalable=no\" />\n</head>");


        /// inject theme mode
        String strCLass = "";
        // Preferences are keyed per user and per book as <userID>_<bookID>_<setting>. The default
        // Day leaves the theme class empty.
        String strThemeMode = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_day_night_mode", "Day");

        if (strThemeMode.equalsIgnoreCase("night")) {
            strCLass = " nightMode";

        } else if(strThemeMode.equalsIgnoreCase("Sepia"))
            strCLass = " sepiaMode";

        // append font size
        String strFontSize = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_font_size", "textSizeOne");

        String strTextAlignmentMode = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_text_alignment_mode", "0");
        String strAlign = "";

        // Alignment codes 1 to 4 map to left, center, right and justify; the default 0 and any
        // other value add no class.
        if(strTextAlignmentMode.equalsIgnoreCase("1"))
        {
            strAlign = "alignLeft";
        }
        else if(strTextAlignmentMode.equalsIgnoreCase("2"))
        {
            strAlign = "alignCenter";
        }
        else if(strTextAlignmentMode.equalsIgnoreCase("3"))
        {
            strAlign = "alignRight";
        }else if(strTextAlignmentMode.equalsIgnoreCase("4")){
            strAlign = "alignJustify";
        }

        String strLineSpacing = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", DralanixSDKModel.getInstance().getUserID()+"_"+SDKManager.getInstance().getGetLocalBookData().getBookID()+"_line_spacing","1");

        String strHeightLevel = "";

        // Only the exact strings 1.4, 1.6 and 1.8 give a height class; the default 1 gives none.
        if (strLineSpacing.equals("1.4")) {
            strHeightLevel = "heightLevel1";
        }
        else if (strLineSpacing.equals("1.6")) {
            strHeightLevel = "heightLevel2";
        }
        else if (strLineSpacing.equals("1.8")) {
            strHeightLevel = "heightLevel3";
        }

        String strFontFamily = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", DralanixSDKModel.getInstance().getUserID()+"_"+ SDKManager.getInstance().getGetLocalBookData().getBookID()+"_font_family", "Default");

        String strEpubFontFamily = "Default";
       // Known font names pass through unchanged; anything else, including the default, becomes
       // Default.
       if(strFontFamily.equals("sans")) {
            strEpubFontFamily = "sans";
       }
        else if(strFontFamily.equals("georgia")){
            strEpubFontFamily = "georgia";
        }
        else if(strFontFamily.equals("noto")){
            strEpubFontFamily = "noto";
        }
        else if(strFontFamily.equals("times")){
            strEpubFontFamily = "times";
        }
        else if(strFontFamily.equals("arial")){
            strEpubFontFamily = "arial";
        } else if(strFontFamily.equals("opendyslexic")){
           strEpubFontFamily = "opendyslexic";
       }


        strHTML = strHTML.replace("<body",
                "\n<body\n"+"class=\""+strCLass+"\"");

        // Only an html tag followed by a space matches, so a bare <html> gets no classes. Example:
        // night theme, georgia, alignment 2, spacing 1.6 and size textSizeOne give class="
        // nightMode georgia alignCenter heightLevel2  textSizeOne".
        strHTML = strHTML.replace("<html ",
                "<html class=\""+strCLass + " "+ strEpubFontFamily + " " + strAlign+ " " + strHeightLevel+"  "+ strFontSize+"\" ");


        // The marker BASE_PATH plus the chapter directory is appended after the closing html tag,
        // at the very end of the returned string.
        strHTML = strHTML + "BASE_PATH" + strBaseURL;
        return strHTML;
    }

}
