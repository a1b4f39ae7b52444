/*
 * Declares the callbacks for the script of a fixed-layout EPUB page. They cover readiness and
 * rendering, text selection and highlights, paragraph and page data, search results and plain
 * messages. Each method takes the values the script passes as ints, floats, booleans or strings.
 * The format of string arguments such as highlightObjectData or highlightString is set by the
 * script that sends them, not here.
 */
package com.rentalio.pulltorefresh;

/**
 * What the script of a fixed-layout EPUB page reports through its "ptr" bridge
 * ({@link com.rentalio.epubreader.fixedepubreader.Views.JsBridge}); FixedEpubWebView hears it.
 */
public interface EpubJsCallback {
    void onJsReady();

    void onPageRendered(int pageCount, int pageNumber);

    void onSelectionPosition(String selectedString, int x, int y);

    /**
     * Both ends of the clicked highlight come twice, as word ids and as screen points, together
     * with a popup width and height.
     */
    void onHighlightClicked(String highlightString, String startWordId, String endWordId, int leftX, int leftY,
                            int rightX, int rightY, int popupWidth, int popupHeight);

    void onHighlightSelected(String startWordId, String endWordId);

    void onSelectionRangeReceived(String highlightObjectData);

    void onSelectionRangeWithText(String highlightObjectData, String selectedText);

    void onContentSize(int width, int height);

    void onHighlightDrawCompleted();

    void onHighlightString(String highlightString);

    void onHighlightRemoved();

    void onPenHighlightText(String selectedString);

    void onNoteOpened();

    void onDataReceived(String data);

    void onPageScrolled();

    void onStartWordFound(String startWordId);

    void onPageRefreshed();

    void onStartWordSelected(String startWordId);

    void onRenderCompleted();

    /**
     * The width arrives as a string, not a number.
     */
    void onContentLoaded(String width);

    void onPageNumber(String pageNumber);

    void onParagraphIds(String allParaIDCommaValue);

    void onHighlightDeleted(String delStartWordId);

    void onEditHighlightText(String highlightedText);

    void onHighlightedTextReceived(String highlightedText);

    void onHighlightedTextUpdated(String highlightedtext);

    void onSelectedTextReceived(String selectedString);

    void onStringReceived(String value);

    /**
     * These coordinates are floats, unlike the int coordinates of onHighlightClicked and
     * onSelectionPosition.
     */
    void onTextSelected(String highlightString, float leftX, float centerX, float rightX, float bottomY, float topY, float y);

    void onSearchResult(boolean found, String data);

    /**
     * The duration is given in seconds.
     */
    void onTestBookDuration(boolean isTestBook, long durationSeconds);

    void onJsMessage(String data);

    void onSelectionCleared();
}
