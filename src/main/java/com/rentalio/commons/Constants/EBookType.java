package com.rentalio.commons.Constants;

/**
 * Rendering type of an open book and its page layout.
 */
public enum EBookType {
    DEFAULT, FIXEDKITABOO, REFLOWEPUB, FIXEDEPUB, PORTRAIT, LANDSCAPE_ONE_PAGE, LANDSCAPE_TWO_PAGE
}
