package com.rentalio.commons.datamodel;

/** A page of a book as the reader's views hand it on (written with the members the fixed-layout EPUB reader calls). */
public interface IPage {
    String getFolioID();
}
