package com.rentalio.bookreader.utils;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.rentalio.bookreader.renderer.PdfPageRenderer;

/**
 * What each page view of a PDF book renders with: the book's {@link PdfPageRenderer}, the screen size and the
 * memory cache of rendered pages.
 */
public class RendererConfig {
    private final PdfPageRenderer pdfRenderer;
    private ImageCache imageCache;
    private boolean fadeIn = true;

    public RendererConfig(Context context, int width, int height, PdfPageRenderer pdfRenderer) {
        this.pdfRenderer = pdfRenderer;
    }

    public void addImageCache(FragmentManager fragmentManager, ImageCache.CacheParams cacheParams) {
        imageCache = ImageCache.getInstance(fragmentManager, cacheParams);
        imageCache.start();
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    /** Frees the rendered pages that the cache holds (a page view left the pager). */
    public void flushCache() {
        if (imageCache != null) {
            imageCache.pause();
        }
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    public PdfPageRenderer getPdfRenderer() {
        return pdfRenderer;
    }
}
