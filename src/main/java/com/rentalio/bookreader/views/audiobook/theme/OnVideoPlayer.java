package com.rentalio.bookreader.views.audiobook.theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This has getters and setters of On video player
 */
public class OnVideoPlayer implements Serializable {

    @Expose
    @SerializedName("background")
    private String background;
    @Expose
    @SerializedName("icon_color")
    private String iconsColor;

    @Expose
    @SerializedName("text_color")
    private String textColor;

    @Expose
    @SerializedName("Play_icon")
    private VideoPlayIcon videoPlayIcon;

    /**
     * return the background to play video player
     *
     * @return backgroungd for video player
     */
    public String getBackground() {
        return background;
    }

    /**
     * @param background backgrounf for video player
     */
    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * @return icon color for video player
     */
    public String getIconsColor() {
        return iconsColor;
    }

    /**
     * @param iconsColor icon color for video player
     */
    public void setIconsColor(String iconsColor) {
        this.iconsColor = iconsColor;
    }

    /**
     * @return text color for video
     */
    public String getTextColor() {
        return textColor;
    }

    /**
     * text color for video
     *
     * @param textColor text color of for video
     */
    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * @return video play icon
     */
    public VideoPlayIcon getVideoPlayIcon() {
        return videoPlayIcon;
    }

    /**
     * sent video play icon
     *
     * @param videoPlayIcon icons of the video player
     */
    public void setVideoPlayIcon(VideoPlayIcon videoPlayIcon) {
        this.videoPlayIcon = videoPlayIcon;
    }
}
