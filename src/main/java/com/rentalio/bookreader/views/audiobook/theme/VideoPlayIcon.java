/*
 * Pairs a video icon's colour with its nested overlay so that Gson can map one JSON object, with
 * the overlay's fields under its own key, into both; setters allow replacing either after parsing.
 */
package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoPlayIcon implements Serializable {

    /**
     * Stays null when the JSON lacks this key.
     */
    @SerializedName("icon_overlay")
    @Expose
    private VideoIconOverlay videoIconOverlay;
    @SerializedName("icon_color")
    @Expose
    private String iconsColor;

    public String getIconsColor() {
        return iconsColor;
    }

    public VideoIconOverlay getVideoIconOverlay() {
        return videoIconOverlay;
    }

    public void setIconsColor(String iconsColor) {
        this.iconsColor = iconsColor;
    }

    public void setVideoIconOverlay(VideoIconOverlay videoIconOverlay) {
        this.videoIconOverlay = videoIconOverlay;
    }
}
