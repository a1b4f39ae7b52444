/*
 * Gson model for the style of the selected chapter entry. It holds the entry's background, time,
 * icon and title colours as raw JSON strings.
 */
package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This Class has getters of Selected Chapter
 */
public class SelectedChapter implements Serializable {

    @Expose
    @SerializedName("background")
    private String background;
    /**
     * Keys use capitals and hyphens, Chapter-Time-color and title-color, and Gson matches them
     * exactly.
     */
    @Expose
    @SerializedName("Chapter-Time-color")
    private String chapterTimeColor;
    @Expose
    @SerializedName("icon_color")
    private String iconColor;
    @Expose
    @SerializedName("title-color")
    private String titleColor;

    /**
     * @return The background
     */
    public String getBackground() {
        return background;
    }

    /**
     * @return The chapterTimeColor
     */
    public String getChapterTimeColor() {
        return chapterTimeColor;
    }

    /**
     * @return The iconColor
     */
    public String getIconColor() {
        return iconColor;
    }

    /**
     * @return The titleColor
     */
    public String getTitleColor() {
        // Returns null when title-color is absent.
        return titleColor;
    }

}
