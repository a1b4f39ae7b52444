/*
 * Reads a reflowable EPUB chapter from disk and rewrites it for display in a web view. If the book
 * is marked encrypted, it first decrypts the inline markers with a key built from the EPUB name.
 * buildPageHtml then does the rewriting. It inserts a base href for the chapter's folder, plus an
 * inline stylesheet and several scripts from the app's "Engine" asset folder, just before </head>.
 * It also adds class names to <html> and <body> taken from reading preferences saved per user and
 * per book. loadDecryptedContent does only the decryption step, with no injection.
 */
package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;

import com.rentalio.epubreader.Utility.BookConfigHolder;
import com.rentalio.epubreader.Utility.BookLoadException;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.AesFileDecryptor;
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

public class BridgeReflowableLoader {

    /**
     * Reads an "Engine/" asset into a string with the platform default charset. Any failure,
     * including a missing file, gives an empty string, so buildPageHtml still wraps it in an empty
     * tag instead of failing.
     */
    private static String loadAsset(Context context, String filename) {
        String asset = "";
        try {
            InputStream is = context.getAssets().open("Engine/" + filename);
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            asset = new String(buffer);

        } catch (Exception e) {
            // A missing asset yields an empty string.
        }
        return asset;
    }


    /**
     * Returns the rewritten chapter, or throws BookLoadException if any step fails. Failures
     * include an unreadable file, a decryption error, a filename with no parent folder, or an
     * ePubName shorter than four characters, which makes substring throw.
     */
    public static String loadPageHtml(String filename, Context context, String ePubName) throws BookLoadException {
        String pageHtml = "";

        String baseUrl = SDKManager.getInstance().getBaseUrlReflowableEpub();

        try {
            String fileNew = ePubName.substring(0, (ePubName.length() - 4));
            // The key is the fixed prefix followed by the last four characters of ePubName; for
            // "novel.epub" that suffix is "epub".
            String newEpubKey = "acme" + ePubName.substring((ePubName.length() - 4));

            File inputFile = new File(filename);
            pageHtml = readStream(new FileInputStream(inputFile));
            // Only books whose config is flagged encrypted are decrypted; plain chapters go
            // straight to buildPageHtml.
            if (BookConfigHolder.getInstance().getBookData().isEncrypt()) {
                pageHtml = AesFileDecryptor.decryptInlineMarkers(pageHtml, newEpubKey);

                pageHtml = findImageSources(pageHtml);


            }
            // The chapter's parent folder plus "/" becomes the base path, so relative links
            // resolve beside the chapter. For example, "/data/book/OEBPS/ch1.xhtml" gives
            // "/data/book/OEBPS/".
            pageHtml = buildPageHtml(context, pageHtml, new File(filename).getParent().toString() + "/");
        } catch (Exception e) {
            e.printStackTrace();
            throw new BookLoadException();
        }

        return pageHtml;
    }

    /**
     * Copies the stream line by line and adds "\n" after each line. CRLF endings therefore become
     * LF, and a last line with no newline gains one. Closing the reader also closes the stream.
     */
    public static String readStream(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder out = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            out.append(line);
            out.append("\n");
        }
        reader.close();
        return out.toString();
    }

    /**
     * Always decrypts, whatever the encrypt flag, and injects nothing. Errors are printed rather
     * than thrown, so a failure returns an empty string.
     */
    public static String loadDecryptedContent(String filename, Context context, String ePubName) throws BookLoadException {
        String pageHtml = "";
        try {
            String fileNew = ePubName.substring(0, (ePubName.length() - 4));
            String newEpubKey = "acme" + ePubName.substring((ePubName.length() - 4));

            File inputFile = new File(filename);
            pageHtml = AesFileDecryptor.decryptInlineMarkers(readStream(new FileInputStream(inputFile)), newEpubKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageHtml;
    }


    private static String findImageSources(String pageHtml) {

        // Captures the quoted src value of an img tag; the tag and attribute names match in any
        // letter case.
        String REGEX = "<[iI][mM][gG][^>]+[sS][rR][cC]\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";

        Pattern p = Pattern.compile(REGEX);

        Matcher m = p.matcher(pageHtml);

        // The match result is not used; the page is returned unchanged.
        m.find();
        return pageHtml;
    }

    private static String buildPageHtml(Context context, String pageHtml, String cssPath) {
        String userStyleCss = "";
        String engineScript = "";
        String cfiScript = "";
        String crangeScript = "";
        String scriptTag = "";

        // Drop a remote source from the first script tag.
        Document doc = Jsoup.parse(pageHtml);
        Elements scriptElements = doc.getElementsByTag("script");
        // Only the first script element is checked. Attributes.get returns "" when src is absent,
        // so contains is safe. When the src contains "http", the page is re-serialized by Jsoup.
        // Otherwise the original text is kept exactly as read.
        if (scriptElements.size() > 0) {
            Attributes attributes = scriptElements.get(0).attributes();
            if (attributes.get("src").contains("http")) {
                attributes.remove("src");
                attributes.remove("type");
                pageHtml = doc.toString();
            }
        }

        try {
            String horizontalCSS = loadAsset(context, "StyleReflowableHorizontal.css");
            String userstyle = "";
            // Any direction other than "HORIZONTAL" (in any case) selects Style.css; horizontal
            // mode uses the horizontal sheet, which is loaded on every call.
            if (!SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL")) {
                userstyle = loadAsset(context, "Style.css");
            } else {
                userstyle = horizontalCSS;
            }
            userStyleCss = "<style>" + userstyle + "</style>";
            engineScript = "<script>" + loadAsset(context, "engineInterface.js") + "</script>";

            crangeScript = "<script>" + loadAsset(context, "rangefix.js") + "</script>";
            cfiScript = "<script>" + loadAsset(context, "readium-cfi.umd.js") + "</script>";
            scriptTag = "<script>" + loadAsset(context, "Bridge.js") + "</script>";
        } catch (Exception e) {
            e.printStackTrace();
        }


        String node = "<base href= file://" + cssPath + "\">";
        // String.replace rewrites every "</head>", not just the first, and a page with no
        // "</head>" gets nothing injected. The injected head runs rangefix, then the CFI script,
        // then Bridge.js, then engineInterface.js.
        String contentWithCSS = pageHtml.replace("</head>", "\n" + node + "\n" + userStyleCss + "\n" + crangeScript + cfiScript + scriptTag + "\n" + engineScript + "\n<meta name=\"viewport\" content=\"height=device-height, user-scalable=no\" />\n</head>");
        String mode = "Day";
        // Preference keys take the form userID + "_" + bookID + "_" + setting, so each user keeps
        // separate settings for each book in "setting_panel_pref".
        mode = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_day_night_mode", "Day");
        String pageTheamMode = "";
        // "night" maps to " nightMode" and "sepia" to " sepiaMode"; the default "Day" or any other
        // value adds no theme class.
        if (mode.equalsIgnoreCase("night")) {
            pageTheamMode = " nightMode";
        } else if (mode.equalsIgnoreCase("Sepia")) {
            pageTheamMode = " sepiaMode";
        }
        // The stored font size is used directly as a class name; it defaults to "textSizeOne".
        String modeSize = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_font_size", "textSizeOne");
        String textAlignModeString = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_text_alignment_mode", "0");
        // Stored codes "1" to "4" map to the alignment classes; the default "0" or an unknown code
        // adds none.
        if (textAlignModeString.equalsIgnoreCase("1")) {
            textAlignModeString = "alignLeft";
        } else if (textAlignModeString.equalsIgnoreCase("2")) {
            textAlignModeString = "alignCenter";
        } else if (textAlignModeString.equalsIgnoreCase("3")) {
            textAlignModeString = "alignRight";
        } else if (textAlignModeString.equalsIgnoreCase("4")) {
            textAlignModeString = "alignJustify";
        } else {
            textAlignModeString = "";
        }

        String lineSpacingString = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_line_spacing", "1");
        String heightValues = "";

        // Matching is by exact string, so the default "1" or a value such as "1.2" adds no
        // line-height class.
        if (lineSpacingString.equals("1.4")) {

            heightValues = "heightLevel1";
        } else if (lineSpacingString.equals("1.6")) {

            heightValues = "heightLevel2";
        } else if (lineSpacingString.equals("1.8")) {

            heightValues = "heightLevel3";
        }

        String fontFamilyID = DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_font_family";
        String fontFamilyString = "1";

        String fontFamilyName = "Default";

        fontFamilyString = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", fontFamilyID, "1");

        // Six font names pass through; the stored default "1" or any other value becomes
        // "Default".
        if (fontFamilyString.equals("sans")) {
            fontFamilyName = "sans";
        } else if (fontFamilyString.equals("georgia")) {
            fontFamilyName = "georgia";
        } else if (fontFamilyString.equals("noto")) {
            fontFamilyName = "noto";

        } else if (fontFamilyString.equals("times")) {
            fontFamilyName = "times";

        } else if (fontFamilyString.equals("arial")) {
            fontFamilyName = "arial";

        } else if (fontFamilyString.equals("opendyslexic")) {
            fontFamilyName = "opendyslexic";
        } else {
            fontFamilyName = "Default";
        }


        // Every "<body" gains a class attribute holding the theme. For night mode this gives <body
        // class=" nightMode" followed by the original attributes.
        String centeralText = contentWithCSS.replace("<body", "\n" + "<body\nclass=\"" + pageTheamMode + "\"");
        // Only "<html " with a trailing space matches, so a bare "<html>" gets no classes. For
        // example, night, georgia, code "2", spacing "1.6" and "textSizeTwo" give class="
        // nightMode georgia alignCenter heightLevel2  textSizeTwo".
        centeralText = centeralText.replace("<html ", "<html class=\"" + pageTheamMode + " " + fontFamilyName + " " + textAlignModeString + " " + heightValues + "  " + modeSize + "\" ");
        // The literal "BASE_PATH" followed by the chapter folder is appended after the markup.
        centeralText = centeralText + "BASE_PATH" + cssPath;
        return centeralText;
    }
}
