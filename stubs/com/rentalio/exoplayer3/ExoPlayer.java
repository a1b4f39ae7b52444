// Stand-in for the ExoPlayer fork (com.rentalio.exoplayer3, ExoPlayer 2.x API), which no registry serves.
// Only the members the Dralanix reader calls. Sound output is a device: the player keeps its state
// (media, tracks, position, duration, play/pause, speed, listeners) and plays nothing.
package com.rentalio.exoplayer3;

import com.rentalio.exoplayer3.source.MediaSource;

public interface ExoPlayer extends Player {
    int REPEAT_MODE_OFF = Player.REPEAT_MODE_OFF;

    void prepare(MediaSource mediaSource);
}
