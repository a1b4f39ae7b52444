// Stand-in for the ExoPlayer fork (com.rentalio.exoplayer3, ExoPlayer 2.x API), which no registry serves.
// Only the members the Dralanix reader calls. Sound output is a device: the player keeps its state
// (media, tracks, position, duration, play/pause, speed, listeners) and plays nothing.
package com.rentalio.exoplayer3.source.hls;

import android.net.Uri;

import com.rentalio.exoplayer3.Format;
import com.rentalio.exoplayer3.source.MediaSource;
import com.rentalio.exoplayer3.source.TrackGroup;
import com.rentalio.exoplayer3.source.TrackGroupArray;
import com.rentalio.exoplayer3.upstream.DataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An HLS playlist. A media playlist's duration is the sum of its #EXTINF segments; a master
 * playlist gives the video renditions (#EXT-X-STREAM-INF RESOLUTION), the audio languages and the
 * subtitles (#EXT-X-MEDIA NAME), and its first variant gives the duration.
 */
public final class HlsMediaSource implements MediaSource {
    private static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");
    private static final Pattern NAME = Pattern.compile("NAME=\"([^\"]*)\"");
    private final Uri uri;
    private final HlsDataSourceFactory dataSourceFactory;
    private final boolean allowChunklessPreparation;

    private HlsMediaSource(Uri uri, HlsDataSourceFactory dataSourceFactory, boolean allowChunklessPreparation) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        // Stored but never read in this stub; in ExoPlayer the flag lets preparation build tracks
        // from the master playlist's tags without loading media chunks.
        this.allowChunklessPreparation = allowChunklessPreparation;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public Media read() throws IOException {
        // Fetches the playlists synchronously on the caller's thread when called, unlike
        // ExoPlayer, where playlists are loaded on a background loader during preparation.
        List<String> lines = lines(uri);
        List<Format> video = new ArrayList<>();
        List<TrackGroup> audio = new ArrayList<>(), text = new ArrayList<>();
        String firstVariant = null;
        double seconds = 0;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.startsWith("#EXTINF:")) {
                seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
            } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                Matcher m = RESOLUTION.matcher(line);
                if (m.find()) video.add(new Format(null, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))));
                if (firstVariant == null && i + 1 < lines.size()) firstVariant = lines.get(i + 1).trim();
            } else if (line.startsWith("#EXT-X-MEDIA")) {
                Matcher m = NAME.matcher(line);
                TrackGroup group = new TrackGroup(new Format(m.find() ? m.group(1) : null, 0, 0));
                if (line.contains("TYPE=AUDIO")) audio.add(group);
                else if (line.contains("TYPE=SUBTITLES")) text.add(group);
            }
        }
        if (firstVariant != null) {
            seconds = 0;
            for (String line : lines(resolve(firstVariant))) {
                if (line.startsWith("#EXTINF:")) seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
            }
        }
        if (audio.isEmpty()) audio.add(new TrackGroup(new Format(null, 0, 0)));
        return new Media(Math.round(seconds * 1000),
                video.isEmpty() ? TrackGroupArray.EMPTY : new TrackGroupArray(new TrackGroup(video.toArray(new Format[0]))),
                new TrackGroupArray(audio.toArray(new TrackGroup[0])),
                new TrackGroupArray(text.toArray(new TrackGroup[0])));
    }

    private Uri resolve(String reference) {
        Uri ref = Uri.parse(reference);
        if (ref.getScheme() != null) return ref;
        String base = uri.toString();
        return Uri.parse(base.substring(0, base.lastIndexOf('/') + 1) + reference);
    }

    private List<String> lines(Uri playlist) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(dataSourceFactory.createDataSource(0).open(playlist), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) lines.add(line);
        }
        return lines;
    }

    public static final class Factory {
        private final HlsDataSourceFactory dataSourceFactory;
        private boolean allowChunklessPreparation;

        public Factory(HlsDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory(DataSource.Factory dataSourceFactory) {
            this((HlsDataSourceFactory) dataType -> dataSourceFactory.createDataSource());
        }

        public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
            this.allowChunklessPreparation = allowChunklessPreparation;
            return this;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri, dataSourceFactory, allowChunklessPreparation);
        }
    }
}
