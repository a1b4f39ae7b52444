/*
 * Gson model for the popup theme section, grouping the overlay panel and popup styles as nested
 * objects read from the "overlay_panel" and "popup" keys.
 */
package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This Class has getters of All_Popups
 */
public class AllPopups implements Serializable {

    /**
     * Fields stay null when their key is missing from the JSON.
     */
    @Expose
    @SerializedName("overlay_panel")
    private OverLayPanelAudioVideo overlayPanel;
    @Expose
    @SerializedName("popup")
    private PopUpAudioVideo popup;

    /**
     * @return The overlayPanel
     */
    public OverLayPanelAudioVideo getOverlayPanel() {
        return overlayPanel;
    }

    /**
     * @return The popup
     */
    public PopUpAudioVideo getPopup() {
        return popup;
    }
}
