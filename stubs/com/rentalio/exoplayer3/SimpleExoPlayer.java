// Stand-in for the ExoPlayer fork (com.rentalio.exoplayer3, ExoPlayer 2.x API), which no registry serves.
// Only the members the Dralanix reader calls. Sound output is a device: the player keeps its state
// (media, tracks, position, duration, play/pause, speed, listeners) and plays nothing.
package com.rentalio.exoplayer3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.rentalio.exoplayer3.source.MediaSource;
import com.rentalio.exoplayer3.source.TrackGroupArray;
import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector;
import com.rentalio.exoplayer3.trackselection.MappingTrackSelector;
import com.rentalio.exoplayer3.trackselection.TrackSelectionArray;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player. prepare() reads the media (duration, tracks) on the player's looper and reports
 * READY; while ready and playWhenReady the position runs with the clock at the set speed, and the
 * player reports ENDED when it reaches the duration.
 */
public class SimpleExoPlayer extends BasePlayer implements ExoPlayer {
    private final Context context;
    private final DefaultTrackSelector trackSelector;
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endOfMedia = this::onEndOfMedia;
    private MediaSource mediaSource;
    private MediaSource.Media media;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = Player.REPEAT_MODE_OFF;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private long positionMs;
    private long positionSetAtRealtime;

    SimpleExoPlayer(Context context, DefaultTrackSelector trackSelector) {
        this.context = context;
        this.trackSelector = trackSelector;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        media = null;
        handler.removeCallbacks(endOfMedia);
        positionMs = 0;
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (this.mediaSource != mediaSource) return;
            try {
                media = mediaSource.read();
            } catch (IOException | RuntimeException e) {
                setState(STATE_IDLE);
                ExoPlaybackException error = new ExoPlaybackException("cannot read " + mediaSource.getUri(), e);
                for (EventListener listener : listeners) listener.onPlayerError(error);
                return;
            }
            if (trackSelector != null) {
                trackSelector.onTracksPrepared(new MappingTrackSelector.MappedTrackInfo(
                        new int[]{C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT},
                        new TrackGroupArray[]{media.video, media.audio, media.text}));
            }
            TrackGroupArray groups = new TrackGroupArray();
            // Listeners get the audio groups alone, while ExoPlayer passes every track group of
            // the media.
            for (EventListener listener : listeners) listener.onTracksChanged(media.audio, new TrackSelectionArray(groups));
            positionSetAtRealtime = SystemClock.elapsedRealtime();
            setState(STATE_READY);
        });
    }

    private void setState(int state) {
        positionMs = getCurrentPosition();
        positionSetAtRealtime = SystemClock.elapsedRealtime();
        playbackState = state;
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endOfMedia);
        long duration = getDuration();
        if (isPlaying() && duration != C.TIME_UNSET) {
            handler.postDelayed(endOfMedia, (long) Math.ceil((duration - positionMs) / playbackParameters.speed));
        }
    }

    private void onEndOfMedia() {
        if (isPlaying() && getCurrentPosition() >= getDuration()) setState(STATE_ENDED);
        else scheduleEnd();
    }

    private void rebase() {
        positionMs = getCurrentPosition();
        positionSetAtRealtime = SystemClock.elapsedRealtime();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        rebase();
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
        scheduleEnd();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        // The mode is only stored: at the end of the media this stub reports ENDED whatever the
        // mode, while ExoPlayer restarts the media for REPEAT_MODE_ONE or REPEAT_MODE_ALL.
        this.repeatMode = repeatMode;
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        long duration = getDuration();
        this.positionMs = Math.max(0, duration == C.TIME_UNSET ? positionMs : Math.min(positionMs, duration));
        positionSetAtRealtime = SystemClock.elapsedRealtime();
        // Leaving ENDED this way tells no listener of the state change, while ExoPlayer reports it
        // through onPlayerStateChanged.
        if (playbackState == STATE_ENDED && this.positionMs < duration) playbackState = STATE_READY;
        for (EventListener listener : listeners) listener.onPositionDiscontinuity(1);
        scheduleEnd();
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        rebase();
        // No listener hears of the new parameters, while ExoPlayer reports them through
        // onPlaybackParametersChanged; here only the speed is used, to run the position clock.
        this.playbackParameters = playbackParameters == null ? PlaybackParameters.DEFAULT : playbackParameters;
        scheduleEnd();
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public void stop() {
        handler.removeCallbacks(endOfMedia);
        mediaSource = null;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop();
        listeners.clear();
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public long getDuration() {
        return media == null ? C.TIME_UNSET : media.durationMs;
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (isPlaying()) position += (long) ((SystemClock.elapsedRealtime() - positionSetAtRealtime) * playbackParameters.speed);
        long duration = getDuration();
        return duration == C.TIME_UNSET ? position : Math.min(position, duration);
    }

    public Format getVideoFormat() {
        return media == null || media.video.length == 0 ? null : media.video.get(0).getFormat(0);
    }

    public Format getAudioFormat() {
        return media == null || media.audio.length == 0 ? null : media.audio.get(0).getFormat(0);
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            // No track selector is given, so none learns of the tracks, while ExoPlayer's builder
            // makes a DefaultTrackSelector.
            return new SimpleExoPlayer(context, null);
        }
    }
}
