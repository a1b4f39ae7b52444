/*
 * Loads one fixed-layout EPUB page in the background for a FixedEpubWebView. The page file is read
 * as text and, depending on the book config's encryption type, decrypted with a key taken from the
 * file name or the current book ISBN. fixViewport then reads the viewport width and height into
 * both the request and the view. Bundled CSS and scripts plus a base href are injected before the
 * head, and a font-face style is added inside it. The finished markup goes onto the request, which
 * onPostExecute passes to the request's listener.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

import android.content.Context;

import com.rentalio.bookreader.renderer.SizingTask;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.BookConfigHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EpubPageLoader extends SizingTask<PageLoadRequest, Void, PageLoadRequest> {

    @Override
    protected PageLoadRequest doInBackground(PageLoadRequest... params1) {
        // Only the first request is used; its fields are passed in separately along with the
        // request itself, which loadPage fills in and returns.
        PageLoadRequest request = loadPage(params1[0].getContext(), params1[0].getPath(), params1[0].getView(), params1[0].getX(), params1[0].getY(), params1[0]);
        return request;
    }

    @Override
    protected void onPostExecute(PageLoadRequest request) {
        super.onPostExecute(request);


        // With no listener, the loaded content stays on the request and no callback runs.
        if(request.getListener()!=null)
        {
            request.getListener().onPageDataReady(request);
        }

    }

    @Override
    public int getWorkerType() {
        return 1;
    }

    private PageLoadRequest loadPage(Context context, String url, FixedEpubWebView v, float w, float h, PageLoadRequest request) {
        String position = "";
        String style = "";
        String engine = "";
        String highlight = "";

        // If the ISBN is shorter than four characters, substring throws inside the try, data stays
        // empty, and the content becomes just the base-path suffix.
        String isbnNumber = SDKManager.getInstance().getCurrentBookISBN();


        String content = "";
        String data = "";
        File file = new File(url);
        // Example: a parent of "/books/x/contents/OEBPS" gives folder "/books/x".
        String[] loc = file.getParent().split("/contents");
        String folder = file.getParent().split("/contents")[0];
        File ff = new File(folder);
        String path = BookConfigHolder.getInstance().getBasePath();
        try {
            // Key variants are built from the book ISBN split at its last four characters
            String burnISBN = isbnNumber.substring(0, isbnNumber.length() - 4);
            // Example: ISBN "9781234567890" gives burnISBN "978123456" and a V2 key of
            // "7890978123456".
            String burnISBNKeyV2 = isbnNumber.substring(isbnNumber.length() - 4) + burnISBN;
            String burnISBNKeyV3 = "wook" + isbnNumber.substring(isbnNumber.length() - 4);
            data = readStream(new FileInputStream(file));

            // Type "V1" decrypts even when isEncrypt is false; V2 and V3 need isEncrypt true, and
            // any other type leaves the text as read.
            if ((BookConfigHolder.getInstance().getBookConfig().isEncrypt()&&BookConfigHolder.getInstance().getBookConfig().getEpubEncryptionType().equals("")) || BookConfigHolder.getInstance().getBookConfig().getEpubEncryptionType().equals("V1")) {
                data = com.rentalio.epubreader.Utility.AesFileDecryptor.decryptInlineMarkers(data, file.getName());
            }
            else if(BookConfigHolder.getInstance().getBookConfig().isEncrypt()&&BookConfigHolder.getInstance().getBookConfig().getEpubEncryptionType().equals("V2"))
            {
                data = com.rentalio.epubreader.Utility.AesFileDecryptor.decryptInlineMarkers(data, burnISBNKeyV2);
            }
            else if(BookConfigHolder.getInstance().getBookConfig().isEncrypt()&&BookConfigHolder.getInstance().getBookConfig().getEpubEncryptionType().equals("V3"))
            {
                data = com.rentalio.epubreader.Utility.AesFileDecryptor.decryptInlineMarkers(data, burnISBNKeyV3);
            }

            // Called for its side effects, which set width and height on the request and the view.
            fixViewport(data, v, request);
            // readAsset returns "" on failure, so a missing asset yields an empty tag rather than
            // an error.
            style = "<style>" + readAsset(context, "EpubFixedStyle.css") + "</style>";
            engine = "<script>" + readAsset(context, "engineInterface.js") + "</script>";
            highlight = "<script>" + readAsset(context, "dralanixHighlight.js") + "</script>";
            position = "<script>" + readAsset(context, "postions.js") + "</script>";
            readAsset(context, "kitabooread.ttf");
            readAsset(context, "Bridge.js");
        }
        catch ( Exception e) {
            e.printStackTrace();
        }

        String basePath = "<base href= 'file://" + path + "/'></base>";
        // Every "<head>" occurrence gets the injection placed before it; markup without "<head>"
        // gets none of these tags.
        data = data.replace("<head>", "\n" + basePath + "\n" + style + "\n" + highlight + "\n" + position + "\n" + engine + "\n\n<head>");
        if (data.indexOf("<head>") >= 0 && data.indexOf("</head>") > data.indexOf("<head>")) {
            // The substring runs up to but excludes "</head>", so the font style lands just before
            // the closing tag.
            String head = data.substring(data.indexOf("<head>"), data.indexOf("</head>"));
            data = data.replace(head, appendFontFace(head));
        }

        content = data;
        // The literal "BASE_PATH" separates the markup from the base path so the receiver can
        // split them apart.
        request.setContent( content + "BASE_PATH" +path);

        return request;


    }

    private static String readAsset(Context context, String name) {
        try {
            InputStream inputStream = context.getAssets()
                    .open("Engine/" + name);

            // The buffer size comes from available() and the asset is read in a single read call;
            // bytes are decoded with the platform default charset.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Lines are rejoined with "\n", which normalises line endings and always adds a trailing
     * newline; the reader is closed only when reading succeeds.
     */
    private static String readStream(InputStream inputStream)
            throws Exception {
        BufferedReader reader = null;


        reader = new BufferedReader(new InputStreamReader(inputStream));

        StringBuilder sb = new StringBuilder();


        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }

        reader.close();


        return sb.toString();
    }

    private static String appendFontFace(String head) {
        return head
                + "<style type=\"text/css\">@font-face { font-family: kitabooread; src: url("
                + "file:///android_asset/kitabooread.ttf"
                + "); } h1 {font-family: kitabooread}" + "</style>";
    }

    /**
     * For example, content="width=640, height=947" splits into "width=640" and " height=947".
     * Float.valueOf trims the leading space, so the request and view get width 640 and height 947.
     * Appended scale pieces match neither word.
     */
    private String fixViewport(String str, FixedEpubWebView v, PageLoadRequest request) {
        String content = "";

        try {


            String[] split = str.split("<meta ");

            for (String s : split) {
                if (s.contains("viewport")) { // name="viewport"
                    // content="width=640,
                    // height=947, initial-scale=1.0, user-scalable=no"/>
                    int parts =  s.indexOf("/>");

                    String ss = s.substring(0, parts).replace("name=\"viewport\"", ""); // content="width=640,
                    // height=947, initial-scale=1.0, user-scalable=no"/>
                    content = ss.replace("content=", "");
                    content = content.replace("\"", "");
                    content = content.concat(",minimum-scale=1.0 , maximum-scale=2 ");
                    String[] meteContents = content.split(",");
                    for (String m : meteContents) {
                        if (m.contains("height")) {
                            float h = Float.valueOf(m.replace("height=", ""));
                            request.setHeight(h);
                            v.setWebheight(Float.valueOf(m.replace("height=", "")));
                        } else if (m.contains("width")) {
                            float w = Float.valueOf(m.replace("width=", ""));
                            request.setWidth(w);
                            v.setWebwidth(Float.valueOf(m.replace("width=", "")));
                        }
                    }
                    content = "\"" + content + "\"";
                    str.replace(ss.replace("content=", ""), content);
                }
            }

            return str;
        } catch (Exception e1) {
        }

        // Reached only when parsing throws; a width or height set before the failure stays on the
        // request and the view.
        return "";
    }




}
