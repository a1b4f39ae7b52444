package com.rentalio.reader.kitaboosdkrenderer.enums;

/** Kind of book package, as stored in Books.BookType. */
public enum EBookType {
    DEFAULT,
    EPUB,
    FIXED_EPUB_IMAGE,
    Author_REFLOW_EPUB3,
    REFLOW_EPUB3,
    AUDIO
}
