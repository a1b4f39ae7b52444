/*
 * Loads a reflowable EPUB chapter and rewrites it for a web view, following the same steps as the
 * bridge loader with a few differences. The file is read whole, without changing its line endings.
 * An encrypted chapter is decrypted with its own file name as the key. Parse.js is injected in
 * place of Bridge.js, and only four font names are recognised. The static baseUrl is refreshed by
 * each loadPageHtml call before buildPageHtml reads it.
 */
package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;

import com.rentalio.epubreader.Utility.BookConfigHolder;
import com.rentalio.epubreader.Utility.BookLoadException;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.AesFileDecryptor;
import com.rentalio.epubreader.Utility.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class EngineReflowableLoader {

    /**
     * Written by loadPageHtml and read by buildPageHtml, which is only called from loadPageHtml,
     * so the value is always fresh when it is read.
     */
    private static String baseUrl;

    /**
     * Reads an "Engine/" asset with the default charset; any failure returns an empty string.
     */
    private static String loadAsset(Context context, String assetPath) {
        try {
            InputStream is = context.getAssets().open("Engine/" + assetPath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * IOUtils.toString reads the whole stream with the platform default charset and keeps line
     * endings as they are.
     */
    public static String readStream(InputStream in) throws Exception {

        return IOUtils.toString(in);
    }

    /**
     * Returns the rewritten chapter. Any failure, such as an unreadable file, a decryption error
     * or a path with no parent folder, becomes BookLoadException.
     */
    public static String loadPageHtml(String filename, Context context) throws BookLoadException {
        String pageHtml = "";

        baseUrl = SDKManager.getInstance().getBaseUrlReflowableEpub();

        try {
            File inputFile = new File(filename);
            pageHtml = readStream(new FileInputStream(inputFile));
            if (BookConfigHolder.getInstance().getBookData().isEncrypt()) {
                // The decryption key is the chapter's own file name, for example "ch1.xhtml".
                pageHtml = AesFileDecryptor.decryptInlineMarkers(pageHtml, inputFile.getName());

                pageHtml = findImageSources(pageHtml);

            }
            // The chapter's parent folder plus "/" becomes both the base href and the path
            // appended after "BASE_PATH".
            pageHtml = buildPageHtml(context, pageHtml, new File(filename).getParent().toString() + "/");


        } catch (Exception e) {
            e.printStackTrace();
            throw new BookLoadException();
        }

        return pageHtml;
    }


    private static String findImageSources(String pageHtml) {

        // Captures the quoted src value of an img tag, matching the tag and attribute names in any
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
        // Only the first script is checked; the page is re-serialized through Jsoup only when its
        // src contains "http".
        if (scriptElements.size() > 0) {
            Attributes attributes = scriptElements.get(0).attributes();
            if (attributes.get("src").contains("http")) {
                attributes.remove("src");
                attributes.remove("type");
                pageHtml = doc.toString();
            }
        }

        // The formatted link tags are not used; the stylesheet is inlined below.
        String cssTag = String.format(context.getString(R.string.css_tag), "file://" + baseUrl + "StyleReflowableHorizontal.css");
        String cssTag1 = "";

        if (!SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL")) {
            cssTag1 = String.format(context.getString(R.string.css_tag), "file://" + baseUrl + "Style.css");

        }


        try {

            String horizontalCSS = loadAsset(context, "StyleReflowableHorizontal.css");
            String userstyle = "";
            // A non-horizontal direction selects Style.css; otherwise the horizontal sheet already
            // loaded is reused.
            if (!SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL")) {
                userstyle = loadAsset(context, "Style.css");
            } else {
                userstyle = horizontalCSS;
            }
            userStyleCss = "<style>" + userstyle + "</style>";
            engineScript = "<script>" + loadAsset(context, "engineInterface.js") + "</script>";

            crangeScript = "<script>" + loadAsset(context, "rangefix.js") + "</script>";
            cfiScript = "<script>" + loadAsset(context, "readium-cfi.umd.js") + "</script>";
            // Parse.js takes the slot that Bridge.js has in the other loader, between the CFI
            // script and engineInterface.js.
            scriptTag = "<script>" + loadAsset(context, "Parse.js") + "</script>";

        } catch (Exception e) {
            e.printStackTrace();

        }

        String node = "<base href= file://" + cssPath + "\">";

        // Every "</head>" receives the injected block; a page with none is left unstyled.
        String contentWithCSS = pageHtml.replace("</head>", "\n" + node + "\n" + userStyleCss + "\n" + crangeScript + cfiScript + scriptTag + "\n" + engineScript + "\n<meta name=\"viewport\" content=\"height=device-height, user-scalable=no\" />\n</head>");

        String mode = "Day";
        // Keys combine the user ID, the book ID and the setting name, so settings are kept per
        // user and per book.
        mode = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_day_night_mode", "Day");
        String pageTheamMode = "";
        if (mode.equalsIgnoreCase("night")) {
            pageTheamMode = " nightMode";
        } else if (mode.equalsIgnoreCase("Sepia")) {
            pageTheamMode = " sepiaMode";
        }

        // The font size value is used directly as a class name; it defaults to "textSizeOne".
        String modeSize = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_font_size", "textSizeOne");
        String textAlignModeString = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_text_alignment_mode", "0");
        // Codes "1" to "4" select the alignment classes; "0" or anything else adds no class.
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

        // Only exact "1.4", "1.6" and "1.8" add line-height classes; the default "1" adds none.
        if (lineSpacingString.equals("1.4")) {

            heightValues = "heightLevel1";
        } else if (lineSpacingString.equals("1.6")) {

            heightValues = "heightLevel2";
        } else if (lineSpacingString.equals("1.8")) {

            heightValues = "heightLevel3";
        }

        String fontFamilyID = DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_font_family";

        String fontFamilyName = "Default";

        // The default here is "Default". Only sans, georgia, noto and opendyslexic are kept;
        // times, arial or any other stored value become "Default".
        fontFamilyName = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", fontFamilyID, "Default");

        if (fontFamilyName.equals("sans")) {
            fontFamilyName = "sans";
        } else if (fontFamilyName.equals("georgia")) {
            fontFamilyName = "georgia";
        } else if (fontFamilyName.equals("noto")) {
            fontFamilyName = "noto";

        } else if (fontFamilyName.equals("opendyslexic")) {
            fontFamilyName = "opendyslexic";
        } else {
            fontFamilyName = "Default";
        }


        // Every "<body" gains a class attribute holding the theme, for example " sepiaMode" for
        // sepia.
        String centeralText = contentWithCSS.replace("<body", "\n" + "<body\nclass=\"" + pageTheamMode + "\"");

        // Only "<html " with a trailing space gets the combined theme, font, alignment, spacing
        // and size classes.
        centeralText = centeralText.replace("<html ", "<html class=\"" + pageTheamMode + " " + fontFamilyName + " " + textAlignModeString + " " + heightValues + "  " + modeSize + "\" ");
        // The marker "BASE_PATH" and the chapter folder are appended after the markup.
        centeralText = centeralText + "BASE_PATH" + cssPath;

        return centeralText;
    }

}
