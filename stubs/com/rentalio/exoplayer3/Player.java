// Stand-in for the ExoPlayer fork (com.rentalio.exoplayer3, ExoPlayer 2.x API), which no registry serves.
// Only the members the Dralanix reader calls. Sound output is a device: the player keeps its state
// (media, tracks, position, duration, play/pause, speed, listeners) and plays nothing.
package com.rentalio.exoplayer3;

import com.rentalio.exoplayer3.source.TrackGroupArray;
import com.rentalio.exoplayer3.trackselection.TrackSelectionArray;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
    int REPEAT_MODE_OFF = 0;

    interface EventListener {
        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}
        default void onLoadingChanged(boolean isLoading) {}
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
        default void onPositionDiscontinuity(int reason) {}
        default void onPlayerError(ExoPlaybackException error) {}
    }

    void addListener(EventListener listener);
    void removeListener(EventListener listener);
    int getPlaybackState();
    void setPlayWhenReady(boolean playWhenReady);
    boolean getPlayWhenReady();
    boolean isPlaying();
    void setRepeatMode(int repeatMode);
    int getRepeatMode();
    void seekTo(long positionMs);
    void seekTo(int windowIndex, long positionMs);
    void setPlaybackParameters(PlaybackParameters playbackParameters);
    PlaybackParameters getPlaybackParameters();
    void stop();
    void release();
    int getCurrentWindowIndex();
    long getDuration();
    long getCurrentPosition();
    long getContentPosition();
}
