package com.rentalio.commons.Constants;

/**
 * Kind of book the reader opens (EpubBooktypeParser): a reflowable EPUB, a fixed-layout EPUB, or the
 * fixed PDF + xml.sqlite package.
 */
public enum EBookType {
    REFLOWEPUB, FIXEDEPUB, FIXEDKITABOO
}
