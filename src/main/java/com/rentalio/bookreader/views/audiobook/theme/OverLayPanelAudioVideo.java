/*
 * Gson model for the overlay panel theme. It holds two separate background values, one under
 * background and one under background_HTML, plus an opacity kept as a string.
 */
package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This Class has getters of overlay_panel
 */
public class OverLayPanelAudioVideo implements Serializable {

    @Expose
    @SerializedName("background")
    private String background;
    @Expose
    @SerializedName("background_HTML")
    private String backgroundHTML;
    /**
     * Opacity is not parsed into a number here.
     */
    @Expose
    @SerializedName("opacity")
    private String opacity;

    /**
     * @return The background
     */
    public String getBackground() {
        return background;
    }

    /**
     * @return The backgroundHTML
     */
    public String getBackgroundHTML() {
        return backgroundHTML;
    }

    /**
     * @return The opacity
     */
    public String getOpacity() {
        return opacity;
    }

}
