/*
 * Plays one audio track inside a RelativeLayout. It offers play and pause, ten-second skip
 * buttons, a seek bar with chapter tick marks and time labels, and it keeps a chapter list in a
 * RecyclerView in step with playback. setAudioPath stores the source and starts a background
 * thread that resolves the local file through ConversionUtils, or keeps the URL when online, then
 * sends message 100 to the handler. The handler prepares the MediaPlayer, seeks, starts or waits,
 * and begins a self-repeating progress refresh. CURRENT_POSITION is the shared resume point in
 * milliseconds: pause, seek and setAudioPath write it, resume reads it, and -1 means none. Every
 * seek path runs through onProgressChanged, which also highlights the chapter row for the new
 * position.
 */
package com.rentalio.bookreader.views.audiovideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.bookreader.interfaces.AVPlayerlistner;
import com.rentalio.bookreader.listener.VplayerListeners;
import com.rentalio.bookreader.utils.encryptionFixed.ConversionUtils;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.commons.utils.Utils;
import com.rentalio.epubreader.R;
import com.rentalio.renderer.utility.Utility;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Custom Audio Mediaplayer class
 */
public class CustomAudioMediaPlayer extends RelativeLayout implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        MediaPlayer.OnCompletionListener, IDestroyable, View.OnTouchListener, MediaPlayer.OnInfoListener, OnMediaListItemClickListener {
    private RelativeLayout mControllerPanel = null;
    private boolean mIsfullScreen = false;
    private Button btn_playpause_audio = null;
    private Button btn_forward_audio = null;
    private Button btn_reverse_audio = null;
    private CustomMediaSeekbar mSeekBar = null;
    /**
     * Set to SystemClock.elapsedRealtime() on play/pause, drag end, toggles and when the track is
     * prepared.
     */
    private long mLastActionTime = 0;
    private int mDefaultTimeOut = 5000;
    private boolean mIsTap;
    private int SHOW_PROGRESS = 0;
    /**
     * Finger span in pixels at the start and at the latest step of a pinch; onScaleEnd compares
     * the two to pick zoom in or out.
     */
    float startScaleValue = 1f;
    float endScaleValue = 1f;
    private ScaleGestureDetector _mScaleDetector;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private AVPlayerlistner _callback; // Callback for minimization and maximization action in MultimediaFragment
    /**
     * Resume point in milliseconds; -1 means no saved position, as set by onCompletion and
     * destroy.
     */
    private int CURRENT_POSITION = -1;
    private TextView tv_current_time, tv_total_time;
    /**
     * Delay in milliseconds before the progress runnable is re-posted after playback starts.
     */
    private final int REFRESH_DURATION = 500;
    /**
     * Length given by the caller, read as milliseconds by getUpdatedTime; it is the seek bar
     * maximum for inline playback and the fallback when getDuration() returns -1.
     */
    private int mTotalDuration = -1;
    private RelativeLayout mContainer, ParentContainer;
    private Boolean mIsInline;
    private Context mContext;
    private TextView mTvMessage;
    private ProgressBar mProgessBar;
    /**
     * For inline playback, decides whether the track starts right after prepare or waits with the
     * play label shown.
     */
    private Boolean mIsPlaying;
    private MediaPlayer mediaPlayer;
    private Runnable runnable;
    private Boolean mIsOnline;
    /**
     * Local path given by the caller, replaced by the background thread with the path
     * ConversionUtils returns; for online sources it receives the URL.
     */
    private String mVideoPath;
    private String mVideoUrl;
    private ImageView img_audio_thumbnail;
    private Typeface typeFace;
    private String mIsbnNo;
    private long mBookId;
    private boolean mIsBookshelfLaunch = false;
    private final List<Content> mContentList;
    private final RecyclerView mVideoListView;

    /**
     * Stores the book identity and chapter list before initAudioView, because the seek bar's tick
     * marks are built from mContentList during inflation.
     */
    public CustomAudioMediaPlayer(Context context, boolean isInline,
                                  int totalLength, long bookId, String isbnNo, List<Content> contentList, RecyclerView videoListView) {
        super(context);
        this.mContext = context;
        this.mIsInline = isInline;
        this.mTotalDuration = totalLength;
        this.mIsbnNo = isbnNo;
        this.mBookId = bookId;
        mContentList = contentList;
        mVideoListView = videoListView;
        initAudioView();
        // The adapter must already be attached, and must be a MediaMarkupAdapter, for chapter
        // clicks to reach changeProgressOnMediaItemClick.
        if (mVideoListView.getAdapter() != null) {
            ((MediaMarkupAdapter) mVideoListView.getAdapter()).setListner(this);
        }
    }

    /**
     * Despite the parameter name, the input is in milliseconds. For example, 3725000 gives hours
     * 1, remainder 125000, minutes 2, remainder 5000, seconds 5, so "01:02:05". For 65000 the hour
     * part is dropped, giving "01:05".
     */
    private String getUpdatedTime(long totalSec) {
        StringBuffer sb = new StringBuffer();
        // holds minutes and seconds
        int hours = (int) (totalSec / (3600 * 1000));
        long rem = totalSec % (3600 * 1000);

        int minutes = (int) (rem / (60 * 1000));
        rem = rem % (60 * 1000);
        int seconds = (int) (rem / 1000);

        if (hours > 0) {
            sb.append(String.format("%02d", hours));
            sb.append(":");
        }
        sb.append(String.format("%02d", minutes));
        sb.append(":");
        sb.append(String.format("%02d", seconds));

        return sb.toString();
    }

    private void initAudioView() {
        String activeFontFilePath = Utils.getFontFilePath();
        // Uses the configured font file when one is set, otherwise a bundled font; the icon glyphs
        // on the buttons depend on this typeface.
        if (activeFontFilePath != null && !activeFontFilePath.isEmpty()) {
            typeFace = Typefaces.get(
                    mContext, activeFontFilePath);
        } else {
            typeFace = Typefaces.get(
                    mContext, "kitabooread.ttf");
        }
        LayoutInflater infaltor = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Phones and tablets get different layouts, but both must contain every view id looked up
        // below.
        if (Utility.isDeviceTypeMobile(getContext())) {
            infaltor.inflate(R.layout.custom_audio_player_view_mob, this);
        } else {
            infaltor.inflate(R.layout.custom_audio_player_view, this);
        }
        mContainer = (RelativeLayout) findViewById(R.id.rl_audio_player_container);
        ParentContainer = (RelativeLayout) findViewById(R.id.rl_audioplayer_parent);

        // Inline players get a fixed minimized height from resources instead of the layout's own
        // height.
        if (mIsInline) {
            float height = getResources().getDimension(
                    R.dimen.link_video_minimize_height);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) height);
            params.addRule(CENTER_IN_PARENT, 0);
            mContainer.setLayoutParams(params);

        }
        // Created in the idle state; its data source is set only once the handler receives message
        // 100.
        mediaPlayer = new MediaPlayer();
        mProgessBar = (ProgressBar) findViewById(R.id.progressbar);
        img_audio_thumbnail = (ImageView) findViewById(R.id.img_audio_thumbnail);
        mTvMessage = (TextView) findViewById(R.id.tv_mediaplayer_message);
        mControllerPanel = (RelativeLayout) findViewById(R.id.rl_control_layout);

        btn_playpause_audio = (Button) findViewById(R.id.btn_playpause_audio);
        btn_playpause_audio.setTypeface(typeFace);
        btn_playpause_audio.setAllCaps(false);
        btn_playpause_audio.setText(PlayerUIConstants.AUDIO_PAUSE);
        btn_playpause_audio.setTextColor(getContext().getResources().getColor(R.color.black_grey));

        btn_reverse_audio = (Button) findViewById(R.id.btn_reverse_audio);
        btn_reverse_audio.setTypeface(typeFace);
        btn_reverse_audio.setAllCaps(false);
        btn_reverse_audio.setText(PlayerUIConstants.REVERSE);
        btn_reverse_audio.setTextColor(getContext().getResources().getColor(R.color.black_grey));

        btn_forward_audio = (Button) findViewById(R.id.btn_forward_audio);
        btn_forward_audio.setTypeface(typeFace);
        btn_forward_audio.setAllCaps(false);
        btn_forward_audio.setText(PlayerUIConstants.FORWARD);
        btn_forward_audio.setTextColor(getContext().getResources().getColor(R.color.black_grey));


        mSeekBar = (CustomMediaSeekbar) findViewById(R.id.seekbarcontrol);
        // Draws tick marks from the chapter list so the track shows chapter boundaries.
        mSeekBar.setTickMarkCount(mContentList);
        // The thumb is mutated before being made transparent so the change does not reach other
        // seek bars sharing the same drawable.
        mSeekBar.getThumb().mutate().setAlpha(0);
        mSeekBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.audio_seekbar_track));
        tv_current_time = (TextView) findViewById(R.id.tv_current_time);
        tv_total_time = (TextView) findViewById(R.id.tv_total_time);

        tv_current_time.setTextColor(Color.BLACK);
        tv_total_time.setTextColor(Color.BLACK);

        // Runs after every view lookup, because it attaches listeners to those views and to the
        // player.
        initializeComponentListeners();

        mControllerPanel.setVisibility(View.VISIBLE);
    }

    private void initializeComponentListeners() {
        // false means the next toggleControlBars call shows the panel.
        mIsTap = false;
        btn_playpause_audio.setOnClickListener(this);
        btn_reverse_audio.setOnClickListener(this);
        btn_forward_audio.setOnClickListener(this);
        mSeekBar.setProgress(0);
        mSeekBar.setOnSeekBarChangeListener(this);
        mediaPlayer.setOnCompletionListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mediaPlayer.setOnInfoListener(this);
        }
        // This detector receives events only through onTouch, which is registered as the touch
        // listener after the track is prepared.
        _mScaleDetector = new ScaleGestureDetector(getContext(),
                new PinchZoomListener());
    }

    private class PinchZoomListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            endScaleValue = detector.getCurrentSpan();

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            startScaleValue = detector.getCurrentSpan();
            endScaleValue = detector.getCurrentSpan();

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            endScaleValue = detector.getCurrentSpan();

            // For example, a pinch that starts at 200 px and ends at 350 px zooms in, and 350 to
            // 200 zooms out; an unchanged span does nothing.
            if (startScaleValue > endScaleValue) {
                CustomAudioMediaPlayer.this.zoomVideo(false);
            } else if (startScaleValue < endScaleValue) {
                CustomAudioMediaPlayer.this.zoomVideo(true);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning true consumes every touch, so the detector gets the whole gesture, including
        // the events that follow ACTION_DOWN.
        _mScaleDetector.onTouchEvent(event);

        return true;
    }

    /**
     * Handling taps onto media player
     */
    private void toggleControlBars() {
        // mIsTap starts false while the panel is already visible, so the first call keeps it
        // visible and the second hides it; the flag flips on every call.
        mLastActionTime = SystemClock.elapsedRealtime();

        if (mIsTap) {
            mControllerPanel.setVisibility(View.INVISIBLE);
        } else {
            mControllerPanel.setVisibility(View.VISIBLE);
        }
        mIsTap = !mIsTap;
    }

    /**
     * Clicking on single and double on media player
     */
    private VplayerListeners tapup = new VplayerListeners() {

        @Override
        public void singleTapListener(MotionEvent e) {
        }

        @Override
        public void DoubleTapListener(MotionEvent e) {
            // double tap
            mControllerPanel.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Pause media player*
     *
     * @param isPause
     */
    private void playAndPause(boolean isPause) {
        // The branch is chosen by mediaPlayer.isPlaying(). Pausing saves the position and shows
        // the play label; starting seeks back to the saved point and restarts the refresh loop.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            CURRENT_POSITION = mediaPlayer.getCurrentPosition();
            btn_playpause_audio.setText(PlayerUIConstants.AUDIO_PLAY);
        } else {
            mediaPlayer.start();
            if (mediaPlayer.getCurrentPosition() != -1) {
                mediaPlayer.seekTo(CURRENT_POSITION);
            }
            // Re-posts the runnable that setProgress built, so the labels resume updating after a
            // pause.
            handler.postDelayed(runnable, REFRESH_DURATION);
            btn_playpause_audio.setText(PlayerUIConstants.AUDIO_PAUSE);
        }
    }

    /**
     * Set Duration for mediaplayer *
     */
    private void setProgress() {
        // When a resume point is saved but the player still reports 0, the saved point is shown
        // instead. For example, with CURRENT_POSITION 90000 the bar goes to 90000 and the label
        // reads "01:30".
        if ((CURRENT_POSITION != -1)
                && (mediaPlayer.getCurrentPosition() == 0)) {
            // getDuration() returns -1 when the length is unknown, as with some streams, so the
            // caller's length is used instead.
            if (mediaPlayer.getDuration() == -1) {
                mSeekBar.setMax(mTotalDuration);
            } else {
                mSeekBar.setMax(mediaPlayer.getDuration());
            }
            mSeekBar.setProgress(CURRENT_POSITION);
            tv_current_time.setText(""
                    + getUpdatedTime(CURRENT_POSITION));
        } else {
            mSeekBar.setMax(mediaPlayer.getDuration());
            mSeekBar.setProgress(mediaPlayer.getCurrentPosition());
            tv_current_time.setText(""
                    + getUpdatedTime((mediaPlayer
                    .getCurrentPosition())));
        }
        if (mediaPlayer.getDuration() == -1) {
            tv_total_time.setText(""
                    + getUpdatedTime(mTotalDuration));
        } else {
            tv_total_time.setText(""
                    + getUpdatedTime(mediaPlayer.getDuration()));
        }

        // Each run calls setProgress, which posts a new runnable, so the loop repeats every 500 ms
        // while playing. It stops once paused and is restarted by playAndPause, playAudio or a
        // seek.
        runnable = new Runnable() {
            public void run() {
                if (mediaPlayer.isPlaying()) {
                    setProgress();
                }
            }
        };

        // Posted runnables run directly on the handler's thread and never reach handleMessage, so
        // they do not collide with message 100.
        handler.postDelayed(runnable, 500);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_playpause_audio) {
            mLastActionTime = SystemClock.elapsedRealtime();
            playAndPause(true);
        } else if (id == R.id.btn_reverse_audio) {
            // The skip buttons move the seek bar value by 10000 ms through onProgressChanged with
            // fromUser true, so seeking, labels and chapter highlighting share one path; from
            // 25000, reverse seeks to 15000.
            int reverseTime = mSeekBar.getProgress();
            onProgressChanged(mSeekBar, reverseTime - 10000, true);
        } else if (id == R.id.btn_forward_audio) {
            int forwardTime = mSeekBar.getProgress();
            onProgressChanged(mSeekBar, forwardTime + 10000, true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the end of a drag is stamped; seeking itself happens in onProgressChanged.
        mLastActionTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Also called directly by this class with fromUser true; the seek bar calls it with false
        // for its own programmatic updates, which then only refresh the chapter highlight.
        if (fromUser) {
            // Stored so a later pause and play keeps the new position.
            CURRENT_POSITION = progress;
            mSeekBar.setProgress(progress);
            tv_current_time.setText(""
                    + getUpdatedTime(mediaPlayer.getCurrentPosition()));
            mediaPlayer.seekTo(progress);
            // Schedules a refresh shortly after the seek, so the time label catches up with the
            // new position.
            handler.postDelayed(runnable, 300);
        }

        // Chapter seek times are whole seconds, as changeProgressOnMediaItemClick multiplies them
        // by 1000, so the position is converted before comparing.
        long sec = TimeUnit.MILLISECONDS.toSeconds(progress);
        if (mContentList != null && mVideoListView != null) {
            // The first pass resets every row to the normal colour. findViewByPosition returns
            // null for rows not laid out, so off-screen rows are skipped.
            for (int i = 0; i <= mContentList.size() - 1; i++) {
                View childCell = mVideoListView.getLayoutManager().findViewByPosition(i);
                if (childCell != null) {
                    TextView tvMediaTitle = (TextView) childCell.findViewById(R.id.tv_media_title);
                    tvMediaTitle.setTextColor(getResources().getColor(R.color.search_description_text_color));
                }
            }
            // A chapter runs from its own seek time to the next item's; a missing or empty time
            // counts as 0, and the last item has no end. With times "0","120","300", a position of
            // 150000 ms gives 150 s, which highlights the second row.
            for (int i = 0; i <= mContentList.size() - 1; i++) {
                View childCell = mVideoListView.getLayoutManager().findViewByPosition(i);
                if (childCell != null) {
                    TextView tvMediaTitle = (TextView) childCell.findViewById(R.id.tv_media_title);
                    String fromSeekTime = mContentList.get(i).getSeekTime();
                    long chapterFrom = (fromSeekTime != null && !fromSeekTime.isEmpty()) ? Long.parseLong(fromSeekTime) : 0;
                    String toSeekTime = (i != mContentList.size() - 1) ? mContentList.get(i + 1).getSeekTime() : null;
                    long chapterTo = (toSeekTime != null && !toSeekTime.isEmpty()) ? Long.parseLong(toSeekTime) : 0;
                    // Both bounds are strict, so a position exactly on a chapter start, such as
                    // 120 s, matches no row.
                    if ((sec > chapterFrom && (chapterTo == 0 || sec < chapterTo))) {
                        tvMediaTitle.setTextColor(getResources().getColor(R.color.dralanix_main_color));
                        final ImageView imageView = (ImageView) childCell.findViewById(R.id.iv_media_image);
                        Bitmap image = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        // Copies the row's image into the thumbnail; the row image must be a
                        // BitmapDrawable or the cast throws.
                        img_audio_thumbnail.setBackground(((BitmapDrawable) imageView.getDrawable()));
                        // Stops at the first matching row, so at most one row is highlighted.
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    /**
     * Set Path of mediaplayer *
     *
     * @param videoUrl
     * @param isOnline
     * @param isInline
     * @param position
     */
    public void setAudioPath(String videoUrl, Boolean isOnline, Boolean isInline, int position, Boolean isPlaying, Boolean isBookshelfLaunch) {

        // Stores the playback flags, then blacks out the thumbnail and shows the spinner until the
        // handler clears them after prepare.
        mIsOnline = isOnline;
        mIsInline = isInline;
        mIsPlaying = isPlaying;
        CURRENT_POSITION = position;
        mIsBookshelfLaunch = isBookshelfLaunch;
        img_audio_thumbnail.setBackgroundColor(Color.BLACK);
        getProgreesbar().setVisibility(VISIBLE);
        // Online sources keep the URL for the thread; local sources keep the path that the thread
        // resolves.
        if (mIsOnline) {
            mVideoUrl = videoUrl;
        } else {
            mVideoPath = videoUrl;
        }
        // The same Thread object is started here, and Java throws IllegalThreadStateException on a
        // second start, so this is called once per instance.
        thread.start();
    }

    /**
     * Resolves the playable path in the background, then notifies the handler*
     */
    private Thread thread = new Thread() {
        @Override
        public void run() {
            try {
                // For local files, a name containing ".mp3" selects mode 0 of getAssetFromPath and
                // any other name selects mode 1. The name is prefixed with the ISBN unless the
                // player was launched from the bookshelf.
                if (!mIsOnline) {
                    File obj = new File(mVideoPath);
                    String filename = obj.getName();
                    if (filename.contains(".mp3")) {
                        if (mIsBookshelfLaunch) {
                            mVideoPath = (String) ConversionUtils.getAssetFromPath(getContext(), mVideoPath, 0, obj.getName());
                        } else {
                            mVideoPath = (String) ConversionUtils.getAssetFromPath(getContext(), mVideoPath, 0, mIsbnNo + obj.getName());
                        }
                    } else {
                        if (mIsBookshelfLaunch) {
                            mVideoPath = (String) ConversionUtils.getAssetFromPath(getContext(), mVideoPath, 1, obj.getName());
                        } else {
                            mVideoPath = (String) ConversionUtils.getAssetFromPath(getContext(), mVideoPath, 1, mIsbnNo + obj.getName());
                        }
                    }
                } else {
                    mVideoPath = mVideoUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Message 100 hands the rest of the work to the handler's thread, the one that
            // constructed this view.
            handler.sendEmptyMessage(100);
        }

    };

    /**
     * Prepares and starts the media player once the path is resolved*
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (!mIsOnline) {
                        File obj = new File(mVideoPath);
                        // Makes the resolved file readable by all users, not only its owner,
                        // before the player opens it.
                        obj.setReadable(true, false);
                    }
                    // The callback must be set before this point, because videoWidth and
                    // videoHeight are not assigned anywhere in this class and stay 0.
                    if (videoWidth <= 0 || videoHeight <= 0) {
                        _callback.resizeVideoPlayer();
                    }
                    img_audio_thumbnail.setVisibility(View.VISIBLE);
                    img_audio_thumbnail.requestFocus();

                    mLastActionTime = SystemClock.elapsedRealtime();
                    try {
                        // prepare() blocks until the source is ready. If it throws IOException,
                        // the spinner is hidden and nothing starts, leaving the thumbnail black.
                        mediaPlayer.setDataSource(mVideoPath);
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        getProgreesbar().setVisibility(GONE);
                        return;
                    }
                    // Inline playback resumes at the saved point and starts only if mIsPlaying is
                    // set, using the caller's length as the bar maximum. Otherwise playback starts
                    // from 0 with the player's own duration.
                    if (mIsInline) {
                        getMediaPlayer().seekTo(CURRENT_POSITION);
                        if (mIsPlaying) {
                            getMediaPlayer().start();
                        } else {
                            btn_playpause_audio.setText(PlayerUIConstants.AUDIO_PLAY);
                        }
                        mSeekBar.setMax(mTotalDuration);
                    } else {
                        getMediaPlayer().seekTo(0);
                        getMediaPlayer().start();
                        mSeekBar.setMax(getMediaPlayer().getDuration());
                    }


                    // Online sources reveal the controls at once. This listener then replaces the
                    // one from initializeComponentListeners and shows or hides the spinner on
                    // buffering events.
                    if (mIsOnline) {
                        // prepare() above is synchronous, so the player is already prepared here
                        setProgress();
                        img_audio_thumbnail.setBackgroundColor(Color.TRANSPARENT);
                        getProgreesbar().setVisibility(GONE);

                        getMediaPlayer().setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {

                                if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                                    getProgreesbar().setVisibility(VISIBLE);
                                }

                                if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                    img_audio_thumbnail.setBackgroundColor(Color.TRANSPARENT);
                                    getProgreesbar().setVisibility(GONE);
                                }

                                return false;
                            }
                        });
                    } else {
                        setProgress();

                        // Local sources clear the spinner and the black background after 500 ms.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getProgreesbar().setVisibility(GONE);
                                img_audio_thumbnail.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }, 500);
                    }

                    // video surface touch salection
                    setOnTouchListener(CustomAudioMediaPlayer.this);

            }
        }

    };

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end of the track the player rewinds to 0 and pauses, and the resume point is
        // cleared, so the next start begins from the top.
        if (mediaPlayer != null) {

            mediaPlayer.seekTo(0);
            mediaPlayer.pause();

            CURRENT_POSITION = -1;
        }
        btn_playpause_audio.setText(PlayerUIConstants.AUDIO_PAUSE);
        mSeekBar.setProgress(0);
        tv_current_time.setText(""
                + getUpdatedTime(0));
    }

    /**
     * Resets the stored playback position*
     */
    @Override
    public void destroy() {
        // Clears only the resume point; the player and views are left as they are.
        CURRENT_POSITION = -1;

    }

    /**
     * Returns displayed message on Videoview*
     *
     * @return
     */
    public TextView getTextView() {
        // Forces white text on every call before handing the view out.
        mTvMessage.setTextColor(Color.WHITE);
        return mTvMessage;
    }

    /**
     * Stores the flag that isInfullScreen returns and zoomVideo toggles.
     */
    public void setFullScreenIcon(boolean isfullscreen) {
        if (isfullscreen) {
            mIsfullScreen = true;
        } else {
            mIsfullScreen = false;
        }
    }

    /**
     * Scale video for zoom in and zoom out*
     *
     * @param zoomIn
     */
    private void zoomVideo(boolean zoomIn) {

        // Only zooming in from the non-full state sets full screen; zooming out, or zooming in
        // while already full, clears it. The callback then resizes and re-lays out the player.
        if (zoomIn && mIsfullScreen == false) {
            mIsfullScreen = true;
        } else {
            mIsfullScreen = false;
        }

        _callback.resizeVideoPlayer();

        _callback.setLayoutParamsToVideoPlayer();

    }


    /**
     * The start time is in milliseconds and narrowed to int before going through the shared seek
     * path.
     */
    public void resumeVideo(long videoStartTime) {
        onProgressChanged(mSeekBar, (int) videoStartTime, true);
    }

    public boolean isInfullScreen() {
        return mIsfullScreen;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public ProgressBar getProgreesbar() {
        return mProgessBar;
    }

    public RelativeLayout getContainer() {
        return mContainer;
    }

    public int getAudioWidth() {
        return videoWidth;
    }

    public int getAudioHeight() {
        return videoHeight;
    }

    public void setCallback(AVPlayerlistner callback) {
        _callback = callback;
    }

    /**
     * Same as the start branch of playAndPause, but null-guarded and a no-op while already
     * playing. runnable is null until setProgress has run once.
     */
    public void playAudio() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (mediaPlayer.getCurrentPosition() != -1) {
                mediaPlayer.seekTo(CURRENT_POSITION);
            }
            if (handler != null && runnable != null) {
                handler.postDelayed(runnable, REFRESH_DURATION);
            }
            Button playPause = btn_playpause_audio;
            if (playPause != null) {
                playPause.setText(PlayerUIConstants.AUDIO_PAUSE);
            }
        }
    }

    /**
     * Saves the position so playAudio, playAndPause or a refresh resumes from the same point.
     */
    public void pauseAudio() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            CURRENT_POSITION = mediaPlayer.getCurrentPosition();
            Button playPause = btn_playpause_audio;
            if (playPause != null) {
                playPause.setText(PlayerUIConstants.AUDIO_PLAY);
            }
        }
    }


    /**
     * Shows the spinner while buffering; for online sources the handler replaces this listener
     * after prepare.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
            getProgreesbar().setVisibility(VISIBLE);
        }

        if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
            getProgreesbar().setVisibility(GONE);
        }
        return true;
    }

    @Override
    public void changeProgressOnMediaItemClick(Content content) {
        // Seek times are whole seconds, so "120" becomes 120000 ms; a non-numeric or empty value
        // makes parseInt throw NumberFormatException.
        onProgressChanged(mSeekBar, Integer.parseInt(content.getSeekTime()) * 1000, true);
        // Clicking a chapter also starts playback if paused, and sets the pause label to match.
        if (getMediaPlayer() != null && !getMediaPlayer().isPlaying()) {
            btn_playpause_audio.setText(PlayerUIConstants.AUDIO_PAUSE);
            getMediaPlayer().start();
        }
    }
}
