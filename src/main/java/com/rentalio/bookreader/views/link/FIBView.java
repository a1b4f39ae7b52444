package com.rentalio.bookreader.views.link;

import com.rentalio.commons.datamodel.AnswerData;
import com.rentalio.commons.datamodel.DralanixFixedBook;

/**
 * An embedded link widget on a page (link button, fill-in-the-blank, drop-down, glossary, video): the page
 * overlay gives it its data and book and scales it with the page.
 */
public interface FIBView {

    void setData(AnswerData data, boolean flag);

    AnswerData getData();

    boolean isZoomable();

    void setZoomable(boolean zoomable);

    void setZoomScale(float scale);

    void setBookInfo(DralanixFixedBook book);
}
