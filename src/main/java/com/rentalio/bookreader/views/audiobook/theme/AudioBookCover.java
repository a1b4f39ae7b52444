/*
 * Gson model for the audiobook cover style. Every value, including opacity, is kept as the raw
 * JSON string, and no conversion happens here.
 */
package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This Class has getters of AudioBookCover
 */
public class AudioBookCover implements Serializable {

    /**
     * Hyphenated keys are not valid Java names, so each field maps its key through SerializedName.
     */
    @Expose
    @SerializedName("background-color")
    private String backgroundColor;
    @Expose
    @SerializedName("box-shadow")
    private String boxShadow;
    @Expose
    @SerializedName("opacity")
    private String opacity;
    @Expose
    @SerializedName("rgba")
    private String rgba;
    /**
     * The key begins with a capital S and must match the JSON exactly.
     */
    @Expose
    @SerializedName("Shadow-color")
    private String shadowColor;

    /**
     * @return The backgroundColor
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * @return The boxShadow
     */
    public String getBoxShadow() {
        return boxShadow;
    }

    /**
     * @return The opacity
     */
    public String getOpacity() {
        return opacity;
    }

    /**
     * @return The rgba
     */
    public String getRgba() {
        return rgba;
    }

    /**
     * @return The shadowColor
     */
    public String getShadowColor() {
        return shadowColor;
    }

}
