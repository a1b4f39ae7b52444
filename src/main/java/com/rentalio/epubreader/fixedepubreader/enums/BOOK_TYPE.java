package com.rentalio.epubreader.fixedepubreader.enums;

/** The kind of a book as the reader database and the book list store it (by name). */
public enum BOOK_TYPE {
    DEFAULT, EPUB, FIXED_EPUB_IMAGE, TEXT, HTML
}
