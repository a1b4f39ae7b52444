/*
 * Gson model for the audio and video slider theme: colours for chapter labels, time text, icons,
 * navigation arrows and the slider track, plus a nested slide controller object. Every colour
 * stays the raw JSON string, and any field whose key is absent stays null.
 */
package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This Class has getters of AudioVideo_Slider
 */
public class AudioVideoSlider implements Serializable {

    /**
     * Keys mix hyphens, underscores and capitals, and Gson matches them exactly, so each
     * SerializedName must copy the JSON spelling character for character.
     */
    @Expose
    @SerializedName("chapter-count-text_color")
    private String chapterCountTextColor;
    @Expose
    @SerializedName("chapter_icon_color")
    private String chapterIconColor;
    @Expose
    @SerializedName("chapter_title_color")
    private String chapterTitleColor;
    @Expose
    @SerializedName("current_timetext_color")
    private String currentTimetextColor;
    @Expose
    @SerializedName("default_timetext_color")
    private String defaultTimetextColor;
    @Expose
    @SerializedName("disabled_navigation_arrow_color")
    private String disabledNavigationArrowColor;
    @Expose
    @SerializedName("icon_color")
    private String iconColor;
    @Expose
    @SerializedName("navigation_arrow_color")
    private String navigationArrowColor;
    @Expose
    @SerializedName("selected_icon_bg")
    private String selectedIconBg;
    /**
     * This key mixes separators, an underscore then a hyphen, unlike selected_icon_bg above.
     */
    @Expose
    @SerializedName("selected_icon-color")
    private String selectedIconColor;
    /**
     * This nested object sits under a capitalised key. Serializing this class with Java
     * serialization also needs SlideController to be serializable.
     */
    @Expose
    @SerializedName("Slide_controller")
    private SlideController slideController;
    /**
     * slider-color and slider-filled-color are two separate keys; if one is missing, only that
     * getter returns null.
     */
    @Expose
    @SerializedName("slider-color")
    private String sliderColor;
    @Expose
    @SerializedName("slider-filled-color")
    private String sliderFilledColor;

    /**
     * @return The chapterCountTextColor
     */
    public String getChapterCountTextColor() {
        // Getters return the stored string unchanged, with no default colour.
        return chapterCountTextColor;
    }

    /**
     * @return The chapterIconColor
     */
    public String getChapterIconColor() {
        return chapterIconColor;
    }

    /**
     * @return The chapterTitleColor
     */
    public String getChapterTitleColor() {
        return chapterTitleColor;
    }

    /**
     * @return The currentTimetextColor
     */
    public String getCurrentTimetextColor() {
        return currentTimetextColor;
    }

    /**
     * @return The defaultTimetextColor
     */
    public String getDefaultTimetextColor() {
        return defaultTimetextColor;
    }

    /**
     * @return The disabledNavigationArrowColor
     */
    public String getDisabledNavigationArrowColor() {
        return disabledNavigationArrowColor;
    }

    /**
     * @return The iconColor
     */
    public String getIconColor() {
        return iconColor;
    }

    /**
     * @return The navigationArrowColor
     */
    public String getNavigationArrowColor() {
        return navigationArrowColor;
    }

    /**
     * @return The selectedIconBg
     */
    public String getSelectedIconBg() {
        return selectedIconBg;
    }

    /**
     * @return The selectedIconColor
     */
    public String getSelectedIconColor() {
        return selectedIconColor;
    }

    /**
     * @return The slideController
     */
    public SlideController getSlideController() {
        // Returns null when the Slide_controller key was missing, so chained getter calls on it
        // need a null check.
        return slideController;
    }

    /**
     * @return The sliderColor
     */
    public String getSliderColor() {
        return sliderColor;
    }

    /**
     * @return The sliderFilledColor
     */
    public String getSliderFilledColor() {
        return sliderFilledColor;
    }

}
