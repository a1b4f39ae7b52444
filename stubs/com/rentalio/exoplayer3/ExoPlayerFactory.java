// Stand-in for the ExoPlayer fork (com.rentalio.exoplayer3, ExoPlayer 2.x API), which no registry serves.
// Only the members the Dralanix reader calls. Sound output is a device: the player keeps its state
// (media, tracks, position, duration, play/pause, speed, listeners) and plays nothing.
package com.rentalio.exoplayer3;

import android.content.Context;

import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {}

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        return new SimpleExoPlayer(context, trackSelector);
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector, DefaultLoadControl loadControl, Object drmSessionManager) {
        return new SimpleExoPlayer(context, trackSelector);
    }
}
