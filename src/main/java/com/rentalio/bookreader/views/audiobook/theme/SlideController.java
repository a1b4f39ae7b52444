/*
 * Gson model holding three string values for a slide controller: opacity, an HTML background value
 * and a controller colour, each read from its JSON key and exposed by a getter.
 */
package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SlideController implements Serializable {

    /**
     * Opacity stays a string, so callers parse it themselves.
     */
    @SerializedName("opacity")
    @Expose
    private String opacity;
    @SerializedName("background_HTML")
    @Expose
    private String backgroundHTML;
    @SerializedName("controller_color")
    @Expose
    private String controllerColor;

    public String getOpacity() {
        return opacity;
    }

    public String getControllerColor() {
        return controllerColor;
    }

    public String getBackgroundHTML() {
        return backgroundHTML;
    }
}
