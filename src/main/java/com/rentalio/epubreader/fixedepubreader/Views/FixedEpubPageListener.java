package com.rentalio.epubreader.fixedepubreader.Views;

import android.webkit.WebView;

import com.rentalio.commons.datamodel.IPage;
import com.rentalio.customui.datamodel.HighlightVO;

/**
 * What a fixed-layout EPUB page reports: its WebView tells its FixedEpubPageContainer, which tells the reader
 * (the one listener the code imports as listeners.FixedEpubPageListener, searchText.PageEventListener and
 * readerevents.PageViewListener).
 */
public interface FixedEpubPageListener {
    /** The page's WebView started loading the page. */
    void onPageRendered(IPage selectedPage, WebView webview);

    /** The page's WebView finished loading the page. */
    void onPageLoaded(IPage selectedPage, WebView webview);

    void onPageTouched();

    void onHighlightSelected(HighlightVO highlight);

    void highlightDrawCompleted(HighlightVO drawnHighlight);

    /** A highlight was tapped; its box on the page. */
    void onHighlightPositioned(HighlightVO highlight, float leftX, float leftY, float rightX, float rightY);

    /** Text was selected on the page (its text and box). */
    void onPageMetricsChanged(String text, float leftX, float centerX, float rightX, float bottomY, float topY, float y);
}
