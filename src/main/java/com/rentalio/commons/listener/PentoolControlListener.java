package com.rentalio.commons.listener;

/** Opens or closes the pen toolbar when the orientation changes while the pen is in use. */
public interface PentoolControlListener {
    void openPentoolbar();

    void closePentoolbar();
}
