/*
 * Relays the page script's calls to one EpubJsCallback. Each @JavascriptInterface method hands its
 * arguments unchanged to a matching callback method, sometimes under a different name
 * (highlightedText goes to onEditHighlightText). setCallback has to be called before the page's
 * script makes any call, because every method dereferences the field. The WebView runs these
 * methods on its own background thread, not the UI thread, so callback code that touches views has
 * to switch threads itself.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

import android.webkit.JavascriptInterface;

import com.rentalio.pulltorefresh.EpubJsCallback;

/**
 * The "ptr" JavaScript interface of a fixed-layout EPUB page (FixedEpubWebView): the page's script
 * (assets Engine/postions.js) calls these, and each goes on to the page view.
 */
public class JsBridge {

    /**
     * Null until setCallback; a later call replaces the receiver for all later script calls.
     */
    private EpubJsCallback callback;

    public void setCallback(EpubJsCallback callback) {
        this.callback = callback;
    }

    /**
     * The script reports the content width as text, not as a number.
     */
    @JavascriptInterface
    public void contentLoaded(String width) {
        callback.onContentLoaded(width);
    }

    @JavascriptInterface
    public void pageRendered(int pageCount, int pageNumber) {
        callback.onPageRendered(pageCount, pageNumber);
    }

    /**
     * Selection box coordinates come as floats, unlike the integer coordinates of
     * highlightClicked.
     */
    @JavascriptInterface
    public void textSelected(String text, float leftX, float centerX, float rightX, float bottomY, float topY, float y) {
        callback.onTextSelected(text, leftX, centerX, rightX, bottomY, topY, y);
    }

    @JavascriptInterface
    public void selectionRange(String range) {
        callback.onSelectionRangeReceived(range);
    }

    @JavascriptInterface
    public void selectionRangeWithText(String range, String text) {
        callback.onSelectionRangeWithText(range, text);
    }

    @JavascriptInterface
    public void selectedText(String text) {
        callback.onSelectedTextReceived(text);
    }

    @JavascriptInterface
    public void highlightDrawn() {
        callback.onHighlightDrawCompleted();
    }

    /**
     * Passes the tapped highlight's text, its first and last word ids, its corner coordinates and
     * a popup size.
     */
    @JavascriptInterface
    public void highlightClicked(String text, String startWordId, String endWordId, int leftX, int leftY,
                                 int rightX, int rightY, int popupWidth, int popupHeight) {
        callback.onHighlightClicked(text, startWordId, endWordId, leftX, leftY, rightX, rightY, popupWidth, popupHeight);
    }

    @JavascriptInterface
    public void highlightSelected(String startWordId, String endWordId) {
        callback.onHighlightSelected(startWordId, endWordId);
    }

    @JavascriptInterface
    public void highlightedText(String text) {
        callback.onEditHighlightText(text);
    }

    @JavascriptInterface
    public void penHighlightText(String text) {
        callback.onPenHighlightText(text);
    }

    /**
     * Whether the search text was found, with the script's result data as text.
     */
    @JavascriptInterface
    public void searchResult(boolean found, String data) {
        callback.onSearchResult(found, data);
    }
}
