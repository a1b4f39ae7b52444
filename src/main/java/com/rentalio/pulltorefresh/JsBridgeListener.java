/*
 * Declares the callbacks for a chapter page's script: MathJax rendering done, chapter height and
 * page count, taps on highlights and notes, and selection text, ranges and bounds. A tapped
 * highlight comes both as positions with offsets and as a screen point.
 */
package com.rentalio.pulltorefresh;

/**
 * Receives what the chapter page's script reports through {@link app.reader.ReaderJsBridge}.
 */
public interface JsBridgeListener {
    void onMathJaxRenderingComplete();

    void onTextHighlighted(String text);

    void onHighlightTapped(String highlightId, String color, String highlightDataStr, int startPostion,
                           int endPostion, int startOffset, int endOffset, int x, int y);

    void onChapterPages(int height, int pages);

    void onNotesLoaded();

    void onNoteTapped(String highlightId, String position);

    void onSelectionText(String text);

    void onSelectionRangeForNote(String parid, String selectRange);

    void onSelectionRange(String selectRange);

    /**
     * The highlight id and colour arrive as floats, together with the selection's four edges.
     */
    void onSelectionRect(String id, float highlightIDValue, float highlightColorValue, float selectionLeft,
                         float selectionTop, float selectionRight, float selectionBottom);

    void onHighlightedTextForNote(String text);
}
