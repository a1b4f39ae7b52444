/*
 * Carries one page load from the loader to a PageLoadListener. The constructor fixes the context,
 * listener, target view, file path, x and y, plus the first content. Content, width and height can
 * change and are filled in by setters after the page is read. getView and getWebView return the
 * same view, and getPath and getFilePath return the same path.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

import android.content.Context;

/**
 * A page for EpubPageLoader to load into a FixedEpubWebView: the page's file, and, once loaded, its markup
 * ("BASE_PATH" and the folder its links start from appended) and its viewport size.
 */
public class PageLoadRequest {
    private final Context context;
    private final PageLoadListener listener;
    private final FixedEpubWebView view;
    private final String path;
    private final float x;
    private final float y;
    /**
     * Starts as the constructor argument; setContent replaces it, and getPageData returns the
     * current value.
     */
    private String content;
    /**
     * Both stay 0 until the setters run, so reading them earlier gives a zero viewport.
     */
    private float width;
    private float height;

    public PageLoadRequest(Context context, PageLoadListener listener, FixedEpubWebView view, String path,
                           float x, float y, String content) {
        this.context = context;
        this.listener = listener;
        this.view = view;
        this.path = path;
        this.x = x;
        this.y = y;
        this.content = content;
    }

    public Context getContext() { return context; }
    public PageLoadListener getListener() { return listener; }
    public FixedEpubWebView getView() { return view; }
    public FixedEpubWebView getWebView() { return view; }
    public String getPath() { return path; }
    public String getFilePath() { return path; }
    public float getX() { return x; }
    public float getY() { return y; }
    public String getPageData() { return content; }
    public void setContent(String content) { this.content = content; }
    public float getPageWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public float getPageHeight() { return height; }
    public void setHeight(float height) { this.height = height; }
}
