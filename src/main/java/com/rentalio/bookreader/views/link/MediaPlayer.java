/*
 * Embeds a video view inside a RelativeLayout, with its own controls: play/pause, close, full
 * screen, and a seek bar showing elapsed and total time. The hosting context must be a
 * LinkVideoPlayer. The constructor inflates the layout and wires the close and play buttons.
 * setVideoPath then records the source and starts a background thread, which either turns a file
 * path into a playable one through ConversionUtils or passes a URI through, and then signals the
 * main-thread handler. The handler loads the source, seeks or starts depending on minimized mode,
 * and only then enables touch, pinch and the full-screen button. While a video plays,
 * updateProgress reschedules itself every 500 ms; seekPosition is shared by all these paths, with
 * -1 meaning no stored position.
 */
package com.rentalio.bookreader.views.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.bookreader.interfaces.IMediaPlayerCallback;
import com.rentalio.bookreader.listener.VplayerListeners;
import com.rentalio.bookreader.utils.encryptionFixed.ConversionUtils;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.commons.utils.Utils;
import com.rentalio.epubreader.R;

import java.io.File;

public class MediaPlayer extends RelativeLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, android.media.MediaPlayer.OnCompletionListener, IDestroyable,
        android.media.MediaPlayer.OnErrorListener, View.OnTouchListener, android.media.MediaPlayer.OnInfoListener {

    private VideoPlayer videoPlayer;
    private RelativeLayout controlLayout = null;
    private RelativeLayout parentLayout;
    private TextView messageView;
    private ProgressBar progressBar;
    private Button playPauseButton = null;
    private Button closeButton = null;
    private Button fullScreenButton = null;
    private SeekBar seekBar = null;
    private boolean controlsHidden;
    private boolean isFullScreen = false;
    private long lastInteractionTime = 0;
    /**
     * Milliseconds without interaction after which updateProgress hides the control layout.
     */
    private int hideDelay = 5000;
    /**
     * Finger spans recorded by ScaleListener; only the comparison of start against end is used, to
     * pick the full-screen direction.
     */
    float scaleStartSpan = 1;
    float scaleCurrentSpan = 1;
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Playback position in milliseconds to resume from or report back, or -1 when none is stored;
     * reset by completion and destroy.
     */
    private int seekPosition = -1;
    private Runnable progressRunnable;
    private String videoPath;
    private String uriPath;
    private RelativeLayout videoPlayArea;
    private Boolean isMinimized;
    private String assetPrefix;
    private IMediaPlayerCallback callback;
    /**
     * Seek bar maximum and total time shown while the player reports a duration of -1.
     */
    private int fallbackDuration = -1;
    private Context context;
    private long bookId;
    private Boolean autoPlay;
    private Boolean isUri;
    private ScaleGestureDetector scaleDetector;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private Typeface typeface;
    /**
     * Set from the isFullName argument; when true, the asset lookup uses the bare file name
     * instead of assetPrefix plus the name.
     */
    private boolean useFileNameOnly = false;

    /**
     * Field initializers, including handler, pathResolverThread and tapListener, run before this
     * body, so initViews can already register tapListener.
     */
    public MediaPlayer(Context context, boolean isMinimized,
            int fallbackDuration, long bookId, String assetPrefix) {
        super(context);
        this.context = context;
        this.isMinimized = isMinimized;
        this.fallbackDuration = fallbackDuration;
        this.assetPrefix = assetPrefix;
        this.bookId = bookId;
        initViews();
    }

    @Override
    public void destroy() {
        // Only clears the stored position; playback and the scheduled progress runnable are left
        // as they are.
        this.seekPosition = -1;
    }

    public RelativeLayout getContainer() {
        return this.videoPlayArea;
    }

    public ProgressBar getProgreesbar() {
        return this.progressBar;
    }

    public TextView getTextView() {
        // Every call also forces the message text to white, so callers get it ready to show on the
        // dark player background.
        this.messageView.setTextColor(Color.WHITE);
        return this.messageView;
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, and prints hours only when
     * non-zero. For example, 3725000 gives 1 h, 2 min, 5 s and returns "01:02:05", while 65000
     * returns "01:05". Leftover milliseconds are dropped.
     */
    public String getUpdatedTime(long duration) {
        long durationHours;
        long durationMinutes;
        long durationSeconds;
        StringBuffer sb = new StringBuffer();
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) ((duration % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((duration % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        durationHours = hours;
        durationMinutes = minutes;
        durationSeconds = seconds;
        if (durationHours > 0) {
            sb.append(String.format("%02d", durationHours));
            sb.append(":");
        }
        return sb.append(String.format("%02d", durationMinutes)).append(":")
                .append(String.format("%02d", durationSeconds)).toString();
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public boolean isInfullScreen() {
        return isFullScreen;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Close returns RESULT_OK with the book id under "bookID" and finishes the hosting
        // activity; the cast fails if the context is not a LinkVideoPlayer.
        if (i == R.id.btnclose) {
            Bundle b = new Bundle();
            Intent intent = new Intent();
            b.putLong("bookID", this.bookId);
            intent.putExtras(b);
            ((LinkVideoPlayer) context).setResult(Activity.RESULT_OK, intent);
            ((LinkVideoPlayer) context).finish();

        } else if (i == R.id.fullscreen) {
            this.lastInteractionTime = SystemClock.elapsedRealtime();
            if (!isFullScreen) {
                // In minimized mode both directions hand the stored position and autoplay flag
                // back through the callback instead of toggling in place, so callback must be set
                // here.
                if (isMinimized) {
                    this.callback.finishWithResults(this.seekPosition,
                            this.autoPlay);
                } else if (this.callback != null) {
                    this.fullScreenButton.setText(")");
                    this.isFullScreen = true;
                    this.parentLayout.setBackgroundColor(Color.BLACK);
                    this.callback.clickOnZoomInOut(true);
                }
            } else {
                if (isMinimized) {
                    this.callback.finishWithResults(this.seekPosition,
                            this.autoPlay);
                } else if (this.callback != null) {
                    this.fullScreenButton.setText("(");
                    this.isFullScreen = false;
                    this.parentLayout.setBackgroundColor(getResources()
                            .getColor(R.color.Thumb));
                    this.callback.clickOnZoomInOut(true);
                }
            }
        } else if (i == R.id.playPause) {
            this.lastInteractionTime = SystemClock.elapsedRealtime();
            playAndPause(true);
        }

    }

    @Override
    public void onCompletion(android.media.MediaPlayer mediaPlayer) {
        // On completion the video is rewound and paused, and the stored position cleared, so the
        // next play starts from zero and updateProgress reads the real position.
        if (getVideoPlayer() != null) {
            getVideoPlayer().seekTo(0);
            getVideoPlayer().pause();
            this.seekPosition = -1;
        }
        this.playPauseButton.setText(PlayerUIConstants.VIDEO_PLAY_TEXT);
        this.seekBar.setProgress(0);
        this.currentTimeView.setText("" + getUpdatedTime(0));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
        // stop player
        getVideoPlayer().stopPlayback();
        // URI sources show the error inside the player area in place of the spinner; file sources
        // get a toast instead.
        if (this.isUri) {
            getProgreesbar().setVisibility(View.GONE);
            getTextView().setVisibility(View.VISIBLE);
            getTextView().setText(
                    getResources().getString(
                            R.string.alert_video_player_initialisation_error));
        } else {
            Toast.makeText(
                    getContext(),
                    getResources().getString(
                            R.string.alert_video_player_initialisation_error),
                    Toast.LENGTH_LONG).show();
        }
        return true;
    }

    @Override
    public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
        // Shows the spinner while the player buffers; this listener is only registered on API 17
        // and up, and URI sources later replace it in the handler.
        if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            getProgreesbar().setVisibility(View.VISIBLE);
        } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            getProgreesbar().setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Only user drags are applied; programmatic setProgress calls from updateProgress also
        // arrive here but are ignored. The dragged value is stored so a later play resumes from
        // it.
        if (fromUser) {
            this.seekPosition = progress;
            getVideoPlayer().seekTo(progress);
            this.seekBar.setProgress(progress);
            this.currentTimeView.setText(""
                    + getUpdatedTime(getVideoPlayer().getCurrentPosition()));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Restarts the auto-hide timer once the user releases the seek bar.
        this.lastInteractionTime = SystemClock.elapsedRealtime();

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every touch on the layout goes to the pinch detector and is consumed; taps on the video
        // itself come through tapListener.
        scaleDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Toggles playback. Pausing stores the current position in seekPosition; starting seeks back
     * to that stored position and reposts the progress runnable, because that runnable stops
     * rescheduling itself while the player is paused.
     */
    public void playAndPause(boolean visible) {
        if (getVideoPlayer().isPlaying()) {
            getVideoPlayer().pause();
            this.seekPosition = getVideoPlayer().getCurrentPosition();
            this.playPauseButton.setText(PlayerUIConstants.VIDEO_PLAY_TEXT);
            getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);
            getVideoPlayer().setAlpha(1);
        } else {
            getVideoPlayer().start();
            if (getVideoPlayer().getCurrentPosition() != -1) {
                getVideoPlayer().seekTo(this.seekPosition);
            }

            this.handler.postDelayed(this.progressRunnable, 500);
            this.playPauseButton.setText("K");
            getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);
            getVideoPlayer().setAlpha(1);
        }
        // With visible false, the player is dimmed to half-transparent dark gray whatever state it
        // was just switched to.
        if (visible == false) {
            getVideoPlayer().setBackgroundColor(Color.DKGRAY);
            getVideoPlayer().setAlpha((float) .5);
        }
    }

    public void setCallback(IMediaPlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Only changes the label and flag; unlike setFullScreenMode it does not ask the activity to
     * resize.
     */
    public void setFullScreenIcon(boolean isPop) {
        if (isPop) {
            this.fullScreenButton.setText(")");
            this.isFullScreen = true;
        } else {
            this.fullScreenButton.setText("(");
            this.isFullScreen = false;
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The button label is refreshed from the current mode on every layout change, so it stays
        // in step when the parent resizes this view.
        if (this.isFullScreen) {
            this.fullScreenButton.setText(")");
        } else {
            this.fullScreenButton.setText("(");
        }
        super.setLayoutParams(params);
    }

    /**
     * All Boolean arguments are unboxed later, so null for isUri, isMinimized or autoPlay causes a
     * NullPointerException. This method can run only once per instance, because starting
     * pathResolverThread a second time throws IllegalThreadStateException.
     */
    public void setVideoPath(String videoPATH, Boolean isUri,
            Boolean isMinimized, int seekPos, Boolean autoPlay,
            Boolean isFullName) {
        this.isUri = isUri;
        this.isMinimized = isMinimized;
        this.autoPlay = autoPlay;
        this.seekPosition = seekPos;
        this.useFileNameOnly = isFullName;
        getVideoPlayer().setBackgroundColor(Color.BLACK);
        getProgreesbar().setVisibility(View.VISIBLE);
        // The raw argument goes to uriPath or videoPath depending on isUri; the thread then leaves
        // the final playable value in videoPath either way.
        if (this.isUri) {
            this.uriPath = videoPATH;
        } else {
            this.videoPath = videoPATH;
        }
        this.pathResolverThread.start();
    }

    private void setupListeners() {
        this.controlsHidden = false;
        // Full-screen state starts out equal to minimized mode, matching the label the handler
        // later sets for each mode.
        this.isFullScreen = this.isMinimized;
        // Only close and play/pause are wired here; the full-screen button and touch listener are
        // attached by the handler once a source is loaded.
        this.closeButton.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.seekBar.setProgress(0);
        this.seekBar.setOnSeekBarChangeListener(this);
        getVideoPlayer().setOnCompletionListener(this);
        getVideoPlayer().setOnErrorListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getVideoPlayer().setOnInfoListener(this);
        }
        scaleDetector = new ScaleGestureDetector(getContext(),
                new ScaleListener());
    }

    private void updateProgress() {
        // Before playback has moved, a stored seekPosition is shown instead of position zero, with
        // fallbackDuration as the maximum if the duration is still -1.
        if (this.seekPosition != -1 && getVideoPlayer().getCurrentPosition() == 0) {
            if (getVideoPlayer().getDuration() == -1) {
                this.seekBar.setMax(this.fallbackDuration);
            } else {
                this.seekBar.setMax(getVideoPlayer().getDuration());
            }
            this.seekBar.setProgress(this.seekPosition);
            this.currentTimeView.setText(""
                    + getUpdatedTime(this.seekPosition));
        } else {
            this.seekBar.setMax(getVideoPlayer().getDuration());
            this.seekBar.setProgress(getVideoPlayer().getCurrentPosition());
            this.currentTimeView.setText(""
                    + getUpdatedTime(getVideoPlayer().getCurrentPosition()));
        }
        if (getVideoPlayer().getDuration() == -1) {
            this.totalTimeView.setText("" + getUpdatedTime(this.fallbackDuration));
        } else {
            this.totalTimeView.setText("" + getUpdatedTime(getVideoPlayer().getDuration()));
        }

        // A zero lastInteractionTime means no interaction was recorded, so auto-hide stays off.
        // Once more than hideDelay has passed, the controls are hidden and the flag reset, so the
        // next single tap shows them again.
        if (this.lastInteractionTime > 0
                && SystemClock.elapsedRealtime() - this.lastInteractionTime > this.hideDelay) {
            this.controlLayout.setVisibility(View.INVISIBLE); // invisible
            this.controlsHidden = false;
        }

        // A new runnable is built on each pass and checks isPlaying before recursing, so the 500
        // ms loop ends by itself when playback pauses or stops.
        this.progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (getVideoPlayer().isPlaying()) {
                    updateProgress();
                }
            }
        };
        this.handler.postDelayed(this.progressRunnable, 500);

    }

    /**
     * controlsHidden true means the layout is currently shown and the next call hides it; false
     * means the next call shows it. The flag flips after every call.
     */
    private void toggleControls() {
        this.lastInteractionTime = SystemClock.elapsedRealtime();
        if (this.controlsHidden) {
            this.controlLayout.setVisibility(View.INVISIBLE);
        } else {
            this.controlLayout.setVisibility(View.VISIBLE);
        }
        this.controlsHidden = !this.controlsHidden;
    }

    private void initViews() {
        String appFontFile = Utils.getFontFilePath();
        // Falls back to the bundled font file when no app font path is configured.
        if (appFontFile != null && !appFontFile.isEmpty()) {
            this.typeface = Typefaces.get(this.context, appFontFile);
        } else {
            this.typeface = Typefaces.get(this.context, "kitabooread.ttf");
        }

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mediaplayercomponents, this);
        this.videoPlayArea = (RelativeLayout) findViewById(R.id.videoPlayArea);
        this.parentLayout = (RelativeLayout) findViewById(R.id.mediaplayerParent);
        // In minimized mode the play area gets a fixed height from the link_video_minimize_height
        // dimension and is centred in the parent.
        if (this.isMinimized) {
            int linkVideoMinimizeHeight = (int) getResources().getDimension(
                    R.dimen.link_video_minimize_height);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    linkVideoMinimizeHeight);
            params.addRule(CENTER_IN_PARENT, 0);
            this.videoPlayArea.setLayoutParams(params);

        }
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        videoPlayer = (VideoPlayer) findViewById(R.id.videoview);
        messageView = (TextView) findViewById(R.id.tv_mediaplayer_message);
        controlLayout = (RelativeLayout) findViewById(R.id.controllayout);
        this.playPauseButton = (Button) findViewById(R.id.playPause);
        this.playPauseButton.setTypeface(this.typeface);
        this.playPauseButton.setAllCaps(false);
        this.closeButton = (Button) findViewById(R.id.btnclose);
        this.closeButton.setTypeface(this.typeface);
        this.closeButton.setAllCaps(false);
        this.fullScreenButton = (Button) findViewById(R.id.fullscreen);
        this.fullScreenButton.setTypeface(this.typeface);
        this.fullScreenButton.setAllCaps(false);
        this.seekBar = (SeekBar) findViewById(R.id.seekbarcontrol);
        this.currentTimeView = (TextView) findViewById(R.id.videotimeprogress);
        this.totalTimeView = (TextView) findViewById(R.id.totaltime);

        // The video view stays hidden and the controls invisible until the handler has a resolved
        // source.
        this.videoPlayer.setVisibility(View.GONE);
        this.controlLayout.setVisibility(View.INVISIBLE);
        setupListeners();
        getVideoPlayer().addTapListener(this.tapListener);
    }

    /**
     * Compares the finger span at pinch start with the span at pinch end: spreading enters full
     * screen, pinching in leaves it, and equal spans change nothing. For example, 200 px growing
     * to 350 px calls setFullScreenMode(true).
     */
    private class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleCurrentSpan = detector.getCurrentSpan();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaleStartSpan = detector.getCurrentSpan();
            scaleCurrentSpan = detector.getCurrentSpan();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scaleCurrentSpan = detector.getCurrentSpan();
            if (scaleStartSpan > scaleCurrentSpan) {
                setFullScreenMode(false);
            } else if (scaleStartSpan < scaleCurrentSpan) {
                setFullScreenMode(true);
            }
        }
    }

    /**
     * The flag is updated before the activity is asked to resize and re-apply layout params, so
     * any read of isInfullScreen during those calls sees the new mode.
     */
    private void setFullScreenMode(boolean on) {
        if (on) {
            this.fullScreenButton.setText(")");
            this.isFullScreen = true;
        } else {
            this.fullScreenButton.setText("(");
            this.isFullScreen = false;
        }
        ((LinkVideoPlayer) this.context).resizeVideoPlayer();
        ((LinkVideoPlayer) this.context).setLayoutParamsToVideoPlayer();
    }

    // Resolves the playable path off the UI thread, then signals the handler
    private Thread pathResolverThread = new Thread() {
        // Runs once, after setVideoPath has stored the source.
        @Override
        public void run() {
            try {
                // File sources are resolved through ConversionUtils, and the returned string
                // replaces videoPath. The name looked up is the bare file name or assetPrefix plus
                // it, depending on useFileNameOnly.
                if (!MediaPlayer.this.isUri) {
                    File file = new File(videoPath);
                    if (MediaPlayer.this.useFileNameOnly) {
                        videoPath = (String) ConversionUtils.getAssetFromPath(
                                getContext(), videoPath,
                                1, file.getName());
                    } else {
                        videoPath = (String) ConversionUtils.getAssetFromPath(
                                getContext(), videoPath,
                                1, assetPrefix
                                        + file.getName());
                    }
                } else {
                    // For URI sources the URI is copied into videoPath, so the handler reads a
                    // single field for both kinds.
                    MediaPlayer.this.videoPath = MediaPlayer.this.uriPath;
                }
            } catch (Exception e) {
                // Failures are only logged; the handler is still signalled, so loading goes on
                // with whatever videoPath holds.
                e.printStackTrace();
            }
            // Message code 100 is the one handleMessage acts on; it hands control back to the
            // thread that created the handler.
            handler.sendEmptyMessage(100);
        }
    };
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds this view, and all view updates below run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 100) {
                // Local files are made readable by all users before the player opens them.
                if (!isUri) {
                    (new File(videoPath)).setReadable(true, false);
                }
                // The retriever is opened on the path and released in finally; any failure to open
                // or release it is swallowed and does not stop loading.
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(videoPath);
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (java.io.IOException | RuntimeException ex) {
                    }
                }
                // When no positive video size is known, the activity is asked to resize the
                // player.
                if (videoWidth <= 0 || videoHeight <= 0) {
                    ((LinkVideoPlayer) MediaPlayer.this.context)
                            .resizeVideoPlayer();
                }
                getVideoPlayer().setVisibility(View.VISIBLE);
                getVideoPlayer().requestFocus();

                lastInteractionTime = SystemClock.elapsedRealtime();
                if (isUri) {
                    getVideoPlayer().setVideoURI(Uri.parse(videoPath));
                } else {
                    getVideoPlayer().setVideoPath(videoPath);
                }
                // Minimized mode resumes at the stored position and either autoplays or shows the
                // play label. The seek bar uses fallbackDuration because the player reports -1
                // until it is prepared.
                if (isMinimized) {
                    getVideoPlayer().seekTo(seekPosition);
                    if (autoPlay) {
                        getVideoPlayer().start();
                    } else {
                        playPauseButton
                                .setText(PlayerUIConstants.VIDEO_PLAY_TEXT);
                    }
                    seekBar.setMax(fallbackDuration);
                    MediaPlayer.this.fullScreenButton.setText(")");
                } else {
                    getVideoPlayer().seekTo(0);
                    getVideoPlayer().start();
                    MediaPlayer.this.fullScreenButton.setText("(");
                    seekBar.setMax(getVideoPlayer().getDuration());
                }
                // Streams finish setup in onPrepared: progress starts, the spinner hides and play
                // begins. The info listener registered in setupListeners is replaced here, and the
                // new one returns false.
                if (isUri) {
                    getVideoPlayer().setOnPreparedListener(
                            new android.media.MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(android.media.MediaPlayer mp) {
                                    updateProgress();
                                    getVideoPlayer().setBackgroundColor(
                                            Color.TRANSPARENT);
                                    getProgreesbar().setVisibility(View.GONE);
                                    getVideoPlayer().start();
                                }
                            });
                    getVideoPlayer().setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(android.media.MediaPlayer mp, int what,
                                int extra) {
                            if (android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                getProgreesbar().setVisibility(View.VISIBLE);
                            }
                            if (android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                getVideoPlayer().setBackgroundColor(
                                        Color.TRANSPARENT);
                                getProgreesbar().setVisibility(View.GONE);
                            }
                            return false;
                        }
                    });
                } else {
                    // Files start the progress loop right away; the spinner and black background
                    // are cleared after 500 ms through the handler's own postDelayed.
                    updateProgress();
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            getProgreesbar().setVisibility(View.GONE);
                            getVideoPlayer().setBackgroundColor(
                                    Color.TRANSPARENT);
                        }
                    }, 500);
                }
                // Pinch handling and the full-screen button are enabled only now, so neither can
                // act before a source is set.
                MediaPlayer.this.setOnTouchListener(MediaPlayer.this);
                MediaPlayer.this.fullScreenButton
                        .setOnClickListener(MediaPlayer.this);
            }
        }
    };
    private VplayerListeners tapListener = new VplayerListeners() {
        @Override
        public void DoubleTapListener(MotionEvent event) {
            // A double tap always shows the controls without touching controlsHidden; a single tap
            // goes through toggleControls.
            MediaPlayer.this.controlLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void singleTapListener(MotionEvent event) {
            toggleControls();
        }
    };
}
