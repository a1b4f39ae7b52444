package com.rentalio.bookreader.interfaces;

/**
 * The host of a stand-alone audio/video player (CustomAudioMediaPlayer, CustomVideoMediaPlayer):
 * it resizes the player on minimise/maximise and full screen, and hears play, pause and close.
 */
public interface AVPlayerlistner {
    void resizeVideoPlayer();

    void setLayoutParamsToVideoPlayer();

    void enterFullScreen(boolean isFullScreen);

    void pausePlayingVideo();

    void startPlayingVideo();

    void onCloseAVPlayer();
}
