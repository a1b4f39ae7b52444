/*
 * Gson model for a side-panel theme section, filled by reflection from JSON keys that mix hyphens,
 * underscores and capitals, with a nested SelectedChapter object and string values for the rest.
 * There are no setters, so every value comes from deserialization and the getters only read it
 * back.
 */
package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sidepanel implements Serializable {

    /**
     * SerializedName binds each field to its exact JSON key, and Expose keeps it when Gson is
     * built to skip unannotated fields.
     */
    @SerializedName("background")
    @Expose
    private String background;
    @SerializedName("title-color")
    @Expose
    private String titleColor;
    @SerializedName("time-color")
    @Expose
    private String timeColor;
    @SerializedName("description-color")
    @Expose
    private String descriptionColor;
    @SerializedName("divider-color")
    @Expose
    private String dividerColor;
    @SerializedName("icons-color")
    @Expose
    private String iconsColor;
    /**
     * The key must match exactly, including the underscore before the hyphen, or the field stays
     * null.
     */
    @SerializedName("delete_icon-color")
    @Expose
    private String deleteIconColor;
    /**
     * Java serialization of a Sidepanel also serializes this nested object when it is non-null, so
     * its type has to be Serializable for that to succeed.
     */
    @SerializedName("selected_Chapter")
    @Expose
    private SelectedChapter selectedChapter;
    @SerializedName("tab_bg")
    @Expose
    private String tabBg;
    @SerializedName("tab_text-color")
    @Expose
    private String tabTextColor;
    @SerializedName("tab_border")
    @Expose
    private String tabBorder;
    @SerializedName("selected_tab_border")
    @Expose
    private String selectedTabBorder;
    @SerializedName("selected_text-color")
    @Expose
    private String selectedTextColor;



    /**
     * Each getter returns null when its key was missing from the JSON.
     */
    public String getBackground() {
        return background;
    }

    public String getDeleteIconColor() {
        return deleteIconColor;
    }

    public String getDescriptionColor() {
        return descriptionColor;
    }

    public String getDividerColor() {
        return dividerColor;
    }

    public String getIconsColor() {
        return iconsColor;
    }

    public SelectedChapter getSelectedChapter() {
        return selectedChapter;
    }

    public String getSelectedTabBorder() {
        return selectedTabBorder;
    }

    public String getSelectedTextColor() {
        return selectedTextColor;
    }

    public String getTabBg() {
        return tabBg;
    }

    public String getTabBorder() {
        return tabBorder;
    }

    public String getTabTextColor() {
        return tabTextColor;
    }

    public String getTimeColor() {
        return timeColor;
    }

    public String getTitleColor() {
        return titleColor;
    }
}
