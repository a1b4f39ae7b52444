package com.rentalio.commons.listener;

/** Told when the pen tool bar opens or closes. */
public interface PentoolControlListener {

    void openPentoolbar();

    void closePentoolbar();
}
