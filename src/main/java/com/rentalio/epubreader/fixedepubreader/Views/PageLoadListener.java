package com.rentalio.epubreader.fixedepubreader.Views;

/** Hears that EpubPageLoader has read (and decrypted) a page and built the markup its WebView loads. */
public interface PageLoadListener {
    void onPageDataReady(PageLoadRequest request);
}
