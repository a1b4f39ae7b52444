// Stand-in for the ExoPlayer fork (com.rentalio.exoplayer3, ExoPlayer 2.x API), which no registry serves.
// Only the members the Dralanix reader calls. Sound output is a device: the player keeps its state
// (media, tracks, position, duration, play/pause, speed, listeners) and plays nothing.
package com.rentalio.exoplayer3.source;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.rentalio.exoplayer3.C;
import com.rentalio.exoplayer3.Format;
import com.rentalio.exoplayer3.upstream.DataSource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A single media file (mp3, mp4, wav…). */
public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public Media read() throws IOException {
        long duration = C.TIME_UNSET;
        try (InputStream in = dataSourceFactory.createDataSource().open(uri)) {
            byte[] header = new byte[44];
            new DataInputStream(in).readFully(header);
            if (new String(header, 0, 4, "US-ASCII").equals("RIFF") && new String(header, 8, 4, "US-ASCII").equals("WAVE")) {
                long byteRate = le(header, 28), dataSize = le(header, 40);
                if (byteRate > 0) duration = dataSize * 1000 / byteRate;
            }
        }
        if (duration == C.TIME_UNSET && uri.getPath() != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(uri.getPath());
                String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (d != null) duration = Long.parseLong(d);
            } catch (RuntimeException ignored) {
            } finally {
                retriever.release();
            }
        }
        // Every file gets one audio group with a blank format and no video or text groups, so
        // getVideoFormat gives null, while ExoPlayer lists the tracks the file holds.
        return new Media(duration, TrackGroupArray.EMPTY, new TrackGroupArray(new TrackGroup(new Format(null, 0, 0))), TrackGroupArray.EMPTY);
    }

    private static long le(byte[] b, int at) {
        return (b[at] & 0xffL) | (b[at + 1] & 0xffL) << 8 | (b[at + 2] & 0xffL) << 16 | (b[at + 3] & 0xffL) << 24;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }
}
