package com.rentalio.commons.listener;

/** Told when the pages of the open book have been loaded. */
public interface PageLoadListener {
    void onPageLoaded();
}
