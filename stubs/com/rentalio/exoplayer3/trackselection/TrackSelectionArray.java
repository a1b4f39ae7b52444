// Stand-in for the ExoPlayer fork (com.rentalio.exoplayer3, ExoPlayer 2.x API), which no registry serves.
// Only the members the Dralanix reader calls. Sound output is a device: the player keeps its state
// (media, tracks, position, duration, play/pause, speed, listeners) and plays nothing.
package com.rentalio.exoplayer3.trackselection;

/** The selected track group per renderer (null where none is selected). */
public final class TrackSelectionArray {
    public final int length;
    private final Object[] selections;

    public TrackSelectionArray(Object... selections) {
        this.selections = selections;
        this.length = selections.length;
    }

    public Object get(int index) {
        return selections[index];
    }
}
