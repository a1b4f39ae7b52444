/*
 * Gson model for a top-panel theme section: background, bottom line, book title colour and icon
 * colour, all kept as strings.
 */
package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Toppanel implements Serializable {

    @SerializedName("background")
    @Expose
    private String background;
    /**
     * These keys start with capitals, and Gson matches them case-sensitively.
     */
    @SerializedName("Bottom_line")
    @Expose
    private String bottomLine;
    @SerializedName("BookTitle_text_color")
    @Expose
    private String bookTitleTextColor;
    @SerializedName("icons_color")
    @Expose
    private String iconsColor;

    public String getBackground() {
        return background;
    }

    public String getBottomLine() {
        return bottomLine;
    }

    public String getBookTitleTextColor() {
        return bookTitleTextColor;
    }

    public String getIconsColor() {
        return iconsColor;
    }
}
