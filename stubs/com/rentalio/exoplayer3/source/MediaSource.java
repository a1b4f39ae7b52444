// Stand-in for the ExoPlayer fork (com.rentalio.exoplayer3, ExoPlayer 2.x API), which no registry serves.
// Only the members the Dralanix reader calls. Sound output is a device: the player keeps its state
// (media, tracks, position, duration, play/pause, speed, listeners) and plays nothing.
package com.rentalio.exoplayer3.source;

import android.net.Uri;

import java.io.IOException;

/** A media to play: its URI and, once read, its duration and tracks. */
public interface MediaSource {
    Uri getUri();

    /** Reads the media's duration (ms) and its track groups by renderer: video, audio, text. */
    Media read() throws IOException;

    final class Media {
        public final long durationMs;
        public final TrackGroupArray video, audio, text;

        public Media(long durationMs, TrackGroupArray video, TrackGroupArray audio, TrackGroupArray text) {
            this.durationMs = durationMs;
            this.video = video;
            this.audio = audio;
            this.text = text;
        }
    }
}
