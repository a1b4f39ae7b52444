// Stand-in for the ExoPlayer fork (com.rentalio.exoplayer3, ExoPlayer 2.x API), which no registry serves.
// Only the members the Dralanix reader calls. Sound output is a device: the player keeps its state
// (media, tracks, position, duration, play/pause, speed, listeners) and plays nothing.
package com.rentalio.exoplayer3.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Opens a media URI for reading. */
public interface DataSource {
    InputStream open(Uri uri) throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
