// Stand-in for the ExoPlayer fork (com.rentalio.exoplayer3, ExoPlayer 2.x API), which no registry serves.
// Only the members the Dralanix reader calls. Sound output is a device: the player keeps its state
// (media, tracks, position, duration, play/pause, speed, listeners) and plays nothing.
package com.rentalio.exoplayer3;

public final class C {
    private C() {}
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_TEXT = 3;
}
