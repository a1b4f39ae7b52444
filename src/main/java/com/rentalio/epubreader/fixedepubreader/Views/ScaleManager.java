package com.rentalio.epubreader.fixedepubreader.Views;

/**
 * The scale at which the fixed-layout page on screen is drawn (the WebView's size over the page's viewport size)
 * and the page's top; FixedEpubPageContainer sets them, the page overlays read them.
 */
public class ScaleManager {
    private static ScaleManager instance;
    private float scale = 1.0F;
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    private int pageTop;

    public static synchronized ScaleManager getInstance() {
        if (instance == null) {
            instance = new ScaleManager();
        }
        return instance;
    }

    public float getScale() { return scale; }
    public void setScale(float scale) { this.scale = scale; }
    public float getScaleX() { return scaleX; }
    public void setScaleX(float scaleX) { this.scaleX = scaleX; }
    public float getScaleY() { return scaleY; }
    public void setScaleY(float scaleY) { this.scaleY = scaleY; }
    public int getPageTop() { return pageTop; }
    public void setPageTop(int pageTop) { this.pageTop = pageTop; }
}
