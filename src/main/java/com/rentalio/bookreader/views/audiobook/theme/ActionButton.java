package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This Class has getters of ActionButton
 */
public class ActionButton implements Serializable {

    @Expose
    @SerializedName("cancel")
    private CancelAudio cancel;
    @Expose
    @SerializedName("main")
    private MainAudio main;

    /**
     * @return The cancel
     */
    public CancelAudio getCancel() {
        return cancel;
    }

    /**
     * @return The main
     */
    public MainAudio getMain() {
        return main;
    }
}
