package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This Class has getters and setters of AudioVideoBookPlayer
 */
public class AudioVideoBookPlayer implements Serializable {

    @Expose
    @SerializedName("All_Popups")
    private AllPopups allPopups;
    @Expose
    @SerializedName("AudioBookCover")
    private AudioBookCover audioBookCover;
    @Expose
    @SerializedName("AudioVideo_Slider")
    private AudioVideoSlider audioVideoSlider;

    @SerializedName("OnVideo_Player")
    private OnVideoPlayer onVideoPlayer;

    @Expose
    @SerializedName("sidepanel")
    private Sidepanel sidepanel;
    @Expose
    @SerializedName("toppanel")
    private Toppanel toppanel;

    /**
     * @return The allPopups
     */
    public AllPopups getAllPopups() {
        return allPopups;
    }

    /**
     * @return The audioBookCover
     */
    public AudioBookCover getAudioBookCover() {
        return audioBookCover;
    }

    /**
     * @return The audioVideoSlider
     */
    public AudioVideoSlider getAudioVideoSlider() {
        return audioVideoSlider;
    }

    /**
     * @return onVideoPalyer
     */
    public OnVideoPlayer getOnVideoPlayer() {
        return onVideoPlayer;
    }

    /**
     * @return The sidepanel
     */
    public Sidepanel getSidepanel() {
        return sidepanel;
    }

    /**
     * @return The toppanel
     */
    public Toppanel getToppanel() {
        return toppanel;
    }

    /**
     * set on video player theme
     *
     * @param onVideoPlayer on video player
     */
    public void setOnVideoPlayer(OnVideoPlayer onVideoPlayer) {
        this.onVideoPlayer = onVideoPlayer;
    }
}
