/*
 * Holds the two strings that Gson maps from the "cancel" object inside an ActionButton's theme
 * JSON. It offers getters only, so values come solely from parsing.
 */
package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This Class has getters of Cancel
 */
public class CancelAudio implements Serializable {

    @Expose
    @SerializedName("border_color")
    private String borderColor;
    /**
     * The key is hyphenated, unlike "border_color", so the theme file must spell it "text-color"
     * or this field stays null.
     */
    @Expose
    @SerializedName("text-color")
    private String textColor;

    /**
     * @return The borderColor
     */
    public String getBorderColor() {
        // Returns null when the parsed JSON had no "border_color" key.
        return borderColor;
    }

    /**
     * @return The textColor
     */
    public String getTextColor() {
        return textColor;
    }

}
