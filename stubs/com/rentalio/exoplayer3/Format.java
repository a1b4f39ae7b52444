// Stand-in for the ExoPlayer fork (com.rentalio.exoplayer3, ExoPlayer 2.x API), which no registry serves.
// Only the members the Dralanix reader calls. Sound output is a device: the player keeps its state
// (media, tracks, position, duration, play/pause, speed, listeners) and plays nothing.
package com.rentalio.exoplayer3;

/** One track of a media: a video rendition (width x height), an audio language or a subtitle. */
public final class Format {
    @androidx.annotation.Nullable
    public final String label;
    public final int width;
    public final int height;

    public Format(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }
}
