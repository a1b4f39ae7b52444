/*
 * Immutable holder for low- and high-resolution thumbnail strings plus a dummy flag, all set once
 * in the constructor.
 */
package com.rentalio.reader.kitaboosdkrenderer.model;

public class ThumbTuple {
    private String _lowResThumb;
    private String _highResThumb;
    private boolean _isDummy;

    public ThumbTuple(String lowresThumb, String highResThumb, boolean isDummy) {

        _lowResThumb = lowresThumb;
        _highResThumb = highResThumb;
        _isDummy = isDummy;
    }

    public String getLowResThumb() {
        return _lowResThumb;
    }

    public String getHighResThumb() {
        return _highResThumb;
    }

    public boolean isDummy() {
        return _isDummy;
    }

}
