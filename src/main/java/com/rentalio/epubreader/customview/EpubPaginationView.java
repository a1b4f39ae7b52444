/*
 * Shows EPUB pages in a WebView, injects the reader's stylesheet and scripts once each page loads,
 * and measures the page so it can be split into horizontal pages. After a load, onPageFinished
 * applies the font, day/night and alignment preferences, then reads the client width and height
 * from the page and reports onPageChanged. setVerticleScroll(false) then lays the content out in
 * columns one client width wide and reports the page count as the total width divided by that
 * width. For books marked encrypted, image, audio and video requests are answered from decrypted
 * copies, and every navigation is handed to WebViewerActivity instead of loading here.
 */
package com.rentalio.epubreader.customview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.http.SslError;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.reader.ReaderJsBridge;

import com.rentalio.epubreader.Utility.BookConfigHolder;

import com.rentalio.epubreader.R;
import com.rentalio.epubreader.WebViewerActivity;
import com.rentalio.epubreader.Utility.EncryptedResourceLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

import com.rentalio.epubreader.Utility.DebugLogger;

/**
 * Custom Webview to count the pages.
 */
public class EpubPaginationView extends WebView {

    /**
     * A single bridge instance is registered by addJsBridge and returned by getJsBridge, so Java
     * callers and page scripts share the same object.
     */
    private ReaderJsBridge jsBridge = new ReaderJsBridge();
    /**
     * Receives onPageChanged after each page is measured and onPagesCounted after a horizontal
     * layout; set through setListner.
     */
    private PaginationListener listener;
    /**
     * Page client height from getClientHW, filled in asynchronously each time a page finishes
     * loading.
     */
    private int clientHeight;
    /**
     * Result of getExactHeight, stored each time a page finishes loading.
     */
    private int exactHeight;
    /**
     * Page client width from getClientHW; stays 0 until the first measurement arrives, and is the
     * divisor for the page count.
     */
    private int clientWidth = 0;
    private boolean verticalScroll = true;
    /**
     * Position passed to the listener with every page-changed and page-count callback.
     */
    private int pageIndex = 0;
    private Context context;
    /**
     * Default shared preferences, read on every page finish for font size, day/night mode and text
     * justification.
     */
    private SharedPreferences preferences;

    public EpubPaginationView(final Context context) {
        super(context);
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        init();
    }

    public EpubPaginationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        init();
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Call this only after getClientHW has returned for the current page, because horizontal mode
     * builds its CSS from clientHeight and clientWidth. In horizontal mode the html height is
     * fixed to the client height and the column width to the client width. The content then flows
     * sideways into columns exactly one screen wide, and the zero gap keeps the widths adding up
     * exactly.
     */
    public void setVerticleScroll(final boolean verticleScroll) {
        verticalScroll = verticleScroll;
        if (!verticalScroll) {
            evaluateJavascript(
                    "addCSSRule('html', 'height: " + clientHeight + "px; -webkit-column-gap: 0px; " +
                            "-webkit-column-width: " + clientWidth + "px; -epub-writing-mode:horizontal-tb; " +
                            "-webkit-wrting-mode:horizontal-tb;')", new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(final String value) {

                            try {
                                // The callback receives the script result as JSON, and its width
                                // field is the total width of the column layout. For example, a
                                // width of 3600 with a clientWidth of 360 gives 10 pages; integer
                                // division drops any remainder, so 3500 / 360 gives 9. If
                                // clientWidth is still 0, the division throws ArithmeticException,
                                // the catch prints it, and no count is reported.
                                final JSONObject jsonObject = new JSONObject(value);
                                final int width = Integer.parseInt(jsonObject.getString("width"));
                                if (listener != null)
                                    listener.onPagesCounted(pageIndex, width / clientWidth);

                            } catch (final Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
        } else {
            // Vertical mode resets the height and column width to 0px so the page returns to a
            // single flowing column. The result is ignored and no page count is reported.
            evaluateJavascript(
                    "addCSSRule('html', 'height: 0px; -webkit-column-gap: 0px; " +
                            "-webkit-column-width: 0px; -epub-writing-mode:horizontal-tb; " +
                            "-webkit-wrting-mode:horizontal-tb;')", new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(final String value) {
                        }
                    });
        }

    }

    /**
     * Settings and clients must be in place before any URL loads, so both steps run from the
     * constructors.
     */
    private void init() {
        configureSettings();
        addJsBridge();
    }

    /** Configures the WebView settings and clients. */
    private void configureSettings() {
        getSettings().setDomStorageEnabled(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setBuiltInZoomControls(false);
        // A hardware layer needs API 11; older versions keep the default layer type.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // File access stays on because getEncryptedResponse resolves book resources to local file
        // paths. Scripts on file URLs are denied access to other file URLs and to other origins.
        getSettings().setAllowFileAccess(true);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Media elements in the page start playing only after a user gesture.
        getSettings().setMediaPlaybackRequiresUserGesture(true);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
                DebugLogger.getInstance().debug("DralanixSDK", consoleMessage.message() + " -- From line " +
                        consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                return true;
            }
        });
        // This client does the injection, measurement, link redirection and encrypted resource
        // serving.
        setWebViewClient(new PaginationWebViewClient());
    }

    /**
     * Set this before a page finishes loading, because the getClientHW callback calls
     * onPageChanged on it directly.
     */
    public void setListner(final PaginationListener eventListener) {
        listener = eventListener;
    }

    public ReaderJsBridge getJsBridge() {
        return jsBridge;
    }

    /**
     * Both methods are called from evaluateJavascript callbacks, which the WebView runs on the UI
     * thread.
     */
    public interface PaginationListener {
        void onPagesCounted(final int position, final int pageCount);

        void onPageChanged(final int page);
    }

    /**
     * Page scripts reach the bridge as window.android; only the methods the bridge exposes to
     * JavaScript can be called.
     */
    public void addJsBridge() {
        addJavascriptInterface(jsBridge, "android");
    }

    /**
     * Besides the WebViewClient work, the MediaPlayer listener methods here only log or do
     * nothing.
     */
    class PaginationWebViewClient extends WebViewClient implements MediaPlayer.OnInfoListener,
            MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {

        @Override
        public void onLoadResource(final WebView view, final String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            // The stylesheet and both scripts are queued into the page before the javascript:
            // calls below. loadUrl runs them in the order given, so those calls execute after the
            // injected code.
            injectCss(view, "Engine/dralanix_epub.css");
            injectScript(view, "Engine/engineInterface.js");
            injectScript(view, "Engine/dralanixHighlight.js");
            view.loadUrl("javascript:addListner()");
            view.loadUrl("javascript:iResize()");

            // Preference defaults are largeFont for font size, Day for mode and an empty string
            // for alignment; the stored strings go straight into the page calls.
            final String font_size = preferences.getString("font_size", "largeFont");
            DebugLogger.getInstance().debug("DralanixSDK", "fontSize: " + font_size);
            view.loadUrl("javascript:changeFont('" + font_size + "')");
            final String mode = preferences.getString("day_night_mode", "Day");
            // Only Night, in any letter case, selects night mode; any other stored value,
            // including the default, selects day mode.
            if ("Night".equalsIgnoreCase(mode)) {
                view.loadUrl("javascript:changeMode('nightMode')");
            } else
                view.loadUrl("javascript:changeMode('Day')");

            final String textAlign = preferences.getString("text_justification", "");

            view.loadUrl("javascript:changeTextAlign('" + textAlign + "')");
            // The result arrives asynchronously and must be a bare integer string for parseInt to
            // accept it.
            view.evaluateJavascript("getExactHeight()", new ValueCallback<String>() {

                @Override
                public void onReceiveValue(final String value) {
                    DebugLogger.getInstance().info("DralanixSDK", "onPageFinished :evaluate js height :" + value);
                    exactHeight = Integer.parseInt(value);
                }
            });

            view.evaluateJavascript("getClientHW()", new ValueCallback<String>() {

                @Override
                public void onReceiveValue(final String value) {
                    DebugLogger.getInstance().info("DralanixSDK", "onPageFinished :evaluate js webviewclient Height & Width :" + value);
                    // An empty or null result leaves the previous measurements and the listener
                    // untouched.
                    if (value == null || value.isEmpty()) {
                        return;
                    }
                    try {
                        final JSONObject jsonObject = new JSONObject(value);
                        // For example, {"width":"360","height":"640"} sets clientWidth to 360 and
                        // clientHeight to 640, then reports the current pageIndex. If parsing
                        // fails, the notification is skipped, but a width parsed before the
                        // failure stays set.
                        clientWidth = Integer.parseInt(jsonObject.getString("width"));
                        clientHeight = Integer.parseInt(jsonObject.getString("height"));
                        listener.onPageChanged(pageIndex);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Injects a stylesheet read from the assets into the head of the page.
         */
        private void injectCss(final WebView view, final String assetPath) {
            try {
                final InputStream inputStream = context.getAssets().open(assetPath);
                // The buffer is sized with available() and filled by one read, so the whole asset
                // is taken in a single call.
                final byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                // Base64 keeps the asset's quotes and other special characters out of the
                // single-quoted JavaScript string. The anonymous function appends a style element
                // to head.
                view.loadUrl("javascript:(function() {" +
                        "var parent = document.getElementsByTagName('head').item(0);" +
                        "var style = document.createElement('style');" +
                        "style.type = 'text/css';" +
                        // The browser decodes the Base64 payload back into the stylesheet
                        "style.innerHTML = window.atob('" + Base64.encodeToString(buffer, Base64.DEFAULT) + "');" +
                        "parent.appendChild(style)" +
                        "})()");
            } catch (final IOException e) {
                // A missing or unreadable asset is printed, and the page continues without it.
                e.printStackTrace();
            }
        }

        /**
         * Injects a script read from the assets into the head of the page.
         */

        private void injectScript(final WebView view, final String assetPath) {
            try {
                final InputStream inputStream = context.getAssets().open(assetPath);
                final byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                // Same Base64 scheme as injectCss, but the content goes into a script element
                // appended to head.
                view.loadUrl("javascript:(function() {" +
                        "var parent = document.getElementsByTagName('head').item(0);" +
                        "var script = document.createElement('script');" +
                        "script.type = 'text/javascript';" +
                        // The browser decodes the Base64 payload back into the script
                        "script.innerHTML = window.atob('" + Base64.encodeToString(buffer, Base64.DEFAULT) + "');" +
                        "parent.appendChild(script)" +
                        "})()");
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean onError(final MediaPlayer player, final int what, final int extra) {
            // Logs a fixed message. Returning false tells MediaPlayer the error was not handled,
            // and MediaPlayer then calls its OnCompletionListener.
            DebugLogger.getInstance().info("MediaPlayer", context.getResources().getString(R.string.mediaplayer_error_msg));

            return false;
        }

        @Override
        public void onBufferingUpdate(final MediaPlayer player, final int percent) {

        }

        @Override
        public boolean onInfo(final MediaPlayer player, final int what, final int extra) {

            // Returning false leaves the info event unhandled.
            return false;
        }

        @Override
        public void onPrepared(final MediaPlayer player) {

        }

        @Override
        public void onSeekComplete(final MediaPlayer player) {

        }

        @Override
        public void onVideoSizeChanged(final MediaPlayer player, final int width, final int height) {
            DebugLogger.getInstance().info("DralanixSDK", "onVideoSizeChanged : onPrepared");

        }

        @Override
        public void onCompletion(final MediaPlayer player) {
            DebugLogger.getInstance().info("MediaPlayer", context.getResources().getString(R.string.mediaplayer_completed_msg));
        }

        @Override
        public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onScaleChanged(final WebView view, final float oldScale, final float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
            // Only encrypted books are intercepted. For them, getEncryptedResponse returns null
            // for unmatched or failed requests, and a null response lets the WebView load the URL
            // itself.
            if (BookConfigHolder.getInstance().getBookConfig().isEncrypt()) {
                return getEncryptedResponse(request.getUrl().toString());
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Every navigation from the page opens WebViewerActivity with the URL in the path
            // extra. Returning true stops this view from loading that URL.
            final Intent intent = new Intent(context, WebViewerActivity.class);
            intent.putExtra("path", url);
            context.startActivity(intent);
            return true;
        }

        /**
         * Older WebView versions call this String overload instead of the WebResourceRequest one;
         * both apply the same encryption rule.
         */
        @Override
        @SuppressWarnings("deprecation")
        public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
            if (BookConfigHolder.getInstance().getBookConfig().isEncrypt()) {
                return getEncryptedResponse(url);

            }
            return super.shouldInterceptRequest(view, url);
        }

        public String getMimeType(final String url) {
            // The extension is taken from the URL text, and the result is null when no MIME type
            // is known for it.
            final String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extension == null) {
                return null;
            }
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        }

        /**
         * Picks a branch by lowercased extension: images, then audio, then video. For example, a
         * URL ending in Cover.PNG matches .png, so its path goes to the loader with the file name
         * Cover.PNG.
         */
        public WebResourceResponse getEncryptedResponse(final String url) {
            if (url.toLowerCase(Locale.getDefault()).endsWith(".png") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".jpg") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".jpeg") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".bmp") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".gif")) {
                try {
                    // URL.getFile gives the path part of the URL, including any query, and it is
                    // used as a local file path.
                    final URL ulrLocation = new URL(url);
                    final File file = new File(ulrLocation.getFile());
                    // In the image branch, the loader result is used as a File, and its bytes are
                    // read wholly into memory.
                    final File decryptedFile = (File) EncryptedResourceLoader.loadByType(
                            context, file.getAbsolutePath(), 4, file.getName());

                    final ByteArrayInputStream fis = new ByteArrayInputStream(FileUtils.readFileToByteArray(decryptedFile));

                    return new WebResourceResponse(getMimeType(url), "UTF-8", fis);
                } catch (final Exception e) {
                    Log.e("e", "" + e);
                }
            } else if (url.toLowerCase(Locale.getDefault()).endsWith(".mp3") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".mpeg") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".aac") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".ogg")) {
                try {
                    final URL ulrLocation = new URL(url);
                    final File file = new File(ulrLocation.getFile());
                    // In the audio branch, the loader result is a path string, and the file is
                    // streamed rather than read into memory.
                    final String decryptedFile = (String) EncryptedResourceLoader.loadByType(
                            context, file.getAbsolutePath(), 0, file.getName());

                    final FileInputStream fis = new FileInputStream(new File(decryptedFile));

                    return new WebResourceResponse(getMimeType(url), "UTF-8", fis);
                } catch (final Exception e) {
                    Log.e("e", "" + e);
                }
            } else if (url.toLowerCase(Locale.getDefault()).endsWith(".mp4") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".wmv") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".webm") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".avi") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".mov")) {
                try {
                    final URL ulrLocation = new URL(url);
                    final File file = new File(ulrLocation.getFile());
                    // In the video branch, the loader also returns a path string, but the bytes
                    // are read wholly into memory, as for images.
                    final String decryptedFile = (String) EncryptedResourceLoader.loadByType(
                            context, file.getAbsolutePath(), 1, file.getName());

                    final ByteArrayInputStream fis = new ByteArrayInputStream(FileUtils.readFileToByteArray(new File(decryptedFile)));

                    return new WebResourceResponse(getMimeType(url), "UTF-8", fis);
                } catch (final Exception e) {
                    Log.e("e", "" + e);
                }
            }
            // Reached for other extensions and after any caught failure; null lets the WebView
            // handle the request itself.
            return null;
        }
    }
}
