/*
 * Gson model for the popup theme: background, border and line colours, and text colours for
 * titles, descriptions, hints, inputs, times and speed options. It also holds nested action and
 * delete button objects. Values stay raw JSON strings, and absent keys leave their fields null.
 */
package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This Class has getters of popup
 */
public class PopUpAudioVideo implements Serializable {

    /**
     * Java serialization of a popup also serializes these nested objects, so they must be
     * Serializable too.
     */
    @Expose
    @SerializedName("action_button")
    private ActionButton actionButton;
    @Expose
    @SerializedName("background")
    private String background;
    @Expose
    @SerializedName("border")
    private String border;
    /**
     * The key mixes a hyphen and an underscore, and Gson matches it exactly.
     */
    @Expose
    @SerializedName("check-icon_color")
    private String checkIconColor;
    /**
     * Capitalised key, like Selected_line_colour and Selected_speed_text_color below.
     */
    @Expose
    @SerializedName("Delete_button")
    private DeleteButton deleteButton;
    @Expose
    @SerializedName("description_text_color")
    private String descriptionTextColor;
    @Expose
    @SerializedName("hint_text_color")
    private String hintTextColor;
    @Expose
    @SerializedName("input_text_color")
    private String inputTextColor;
    @Expose
    @SerializedName("line_color")
    private String lineColor;
    /**
     * The spelling colour appears in both the key and the getter, unlike the other colour fields,
     * which use color.
     */
    @Expose
    @SerializedName("Selected_line_colour")
    private String selectedLineColour;
    /**
     * The selected speed text colour and speed_text_color are separate keys, so one can be set
     * without the other.
     */
    @Expose
    @SerializedName("Selected_speed_text_color")
    private String selectedSpeedTextColor;
    @Expose
    @SerializedName("speed_text_color")
    private String speedTextColor;
    @Expose
    @SerializedName("time_text_color")
    private String timeTextColor;
    @Expose
    @SerializedName("title_text_color")
    private String titleTextColor;

    /**
     * @return The actionButton
     */
    public ActionButton getActionButton() {
        // May be null when action_button is absent, so chained calls on it need a check.
        return actionButton;
    }

    /**
     * @return The background
     */
    public String getBackground() {
        return background;
    }

    /**
     * @return The border
     */
    public String getBorder() {
        return border;
    }

    /**
     * @return The checkIconColor
     */
    public String getCheckIconColor() {
        return checkIconColor;
    }

    /**
     * @return The deleteButton
     */
    public DeleteButton getDeleteButton() {
        // Same null case as getActionButton when Delete_button is absent.
        return deleteButton;
    }

    /**
     * @return The descriptionTextColor
     */
    public String getDescriptionTextColor() {
        return descriptionTextColor;
    }

    /**
     * @return The hintTextColor
     */
    public String getHintTextColor() {
        return hintTextColor;
    }

    /**
     * @return The inputTextColor
     */
    public String getInputTextColor() {
        return inputTextColor;
    }

    /**
     * @return The lineColor
     */
    public String getLineColor() {
        return lineColor;
    }

    /**
     * @return The selectedLineColour
     */
    public String getSelectedLineColour() {
        return selectedLineColour;
    }

    /**
     * @return The selectedSpeedTextColor
     */
    public String getSelectedSpeedTextColor() {
        return selectedSpeedTextColor;
    }

    /**
     * @return The speedTextColor
     */
    public String getSpeedTextColor() {
        return speedTextColor;
    }

    /**
     * @return The timeTextColor
     */
    public String getTimeTextColor() {
        return timeTextColor;
    }

    /**
     * @return The titleTextColor
     */
    public String getTitleTextColor() {
        return titleTextColor;
    }

}
