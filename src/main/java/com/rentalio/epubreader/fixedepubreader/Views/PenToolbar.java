package com.rentalio.epubreader.fixedepubreader.Views;

/** The pen tool's bar over a fixed-layout page, as FixedEpubWebView drives it (the pen tool implements it). */
public interface PenToolbar {
    void setHighlightedText(String text);

    void setOnEditMode(boolean editMode);

    /** Which options the bar offers: a new highlight's, or an existing one's. */
    void updateOptions(boolean highlightOptions, boolean newHighlight);

    /** Shows the highlight as important (or not). */
    void setPenUISelection(boolean important);
}
