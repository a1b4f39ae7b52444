package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This Class has getters and setters of AudioVideoBookThemeVo
 */
public class AudioVideoBookThemeVo implements Serializable {

    @Expose
    @SerializedName("AudioVideoBookPlayer")
    private AudioVideoBookPlayer audioVideoBookPlayer;

    /**
     * @return The AudioVideoBookPlayer
     */
    public AudioVideoBookPlayer getAudioVideoBookPlayer() {
        return audioVideoBookPlayer;
    }

    /**
     * @param audioVideoBookPlayer The AudioVideoBookPlayer
     */
    public void setAudioVideoBookPlayer(AudioVideoBookPlayer audioVideoBookPlayer) {
        this.audioVideoBookPlayer = audioVideoBookPlayer;
    }


}
