/*
 * Holds a video icon's overlay styling as Gson reads it from JSON, filling the private fields from
 * the keys named in each SerializedName; callers can only read the values.
 */
package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoIconOverlay implements Serializable {

    @SerializedName("background_HTML")
    @Expose
    private String backgroundHTML;
    @SerializedName("background")
    @Expose
    private String background;
    /**
     * Kept as raw text; nothing here parses or range-checks the opacity.
     */
    @SerializedName("opacity")
    @Expose
    private String opacity;

    public String getBackground() {
        return background;
    }

    public String getBackgroundHTML() {
        return backgroundHTML;
    }

    public String getOpacity() {
        return opacity;
    }
}
