/*
 * Holds two strings that Gson maps from a JSON object with the keys "background" and "text-color".
 * It has getters only, so the values are fixed once parsing finishes.
 */
package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This Class has getters of Delete_button
 */
public class DeleteButton implements Serializable {

    @Expose
    @SerializedName("background")
    private String background;
    /**
     * Uses the same hyphenated key as CancelAudio; an underscored "text_color" in the JSON would
     * leave this null.
     */
    @Expose
    @SerializedName("text-color")
    private String textColor;

    /**
     * @return The background
     */
    public String getBackground() {
        // Returns null when the JSON object had no "background" key.
        return background;
    }

    /**
     * @return The textColor
     */
    public String getTextColor() {
        return textColor;
    }

}
