package com.rentalio.customui.datamodel;

/**
 * An interface that defines common properties for a link and an inline link
 */
public interface INavigation {

    /**
     * Get method for chapterId.
     *
     * @return chapterId .
     */
    public int getChapterId();

    /**
     * Get method for endWordId.
     *
     * @return endWordId .
     */
    public int getEndWordId();

    /**
     * Get method for startWordId.
     *
     * @return startWordId .
     */
    public int getStartWordId();

    /**
     * Get method for href link.
     *
     * @return href link.
     */
    public String getHref();

    /**
     * Get method for anchorId link.
     *
     * @return anchorId link.
     */
    public String getAnchor();

    /**
     * Get method for base url.
     *
     * @return base url.
     */
    public String getBaseUrl();
}
