/*
 * A RelativeLayout video player view with play/pause, mute, fullscreen, back and seek-bar
 * controls, whose seek position also highlights the matching chapter row in a RecyclerView of
 * Content markups. setVideoPath starts a background thread that resolves a local asset path or
 * takes the URL as is, then posts message 100 to the main-thread handler, which sets the source,
 * seeks, starts and shows the video. setProgress then refreshes the seek bar and time labels every
 * 500 ms while playing, and hides the controls once the user has been idle for 5000 ms. Resizing,
 * fullscreen, close and play-state changes go to the host through the AVPlayerlistner callback.
 * Several paths use that callback without a null check, so setCallback has to run before
 * setVideoPath, playAndPause or any pinch.
 */
package com.rentalio.bookreader.views.audiovideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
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

import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.bookreader.interfaces.AVPlayerlistner;
import com.rentalio.bookreader.listener.VplayerListeners;
import com.rentalio.bookreader.utils.encryptionFixed.ConversionUtils;
import com.rentalio.bookreader.views.link.VideoPlayer;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.utils.Utils;
import com.rentalio.epubreader.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The type Custom video media player.
 */
public class CustomVideoMediaPlayer extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, IDestroyable, MediaPlayer.OnErrorListener, View.OnTouchListener, MediaPlayer.OnInfoListener, OnMediaListItemClickListener
{
    /**
     * The constant isSoundMute.
     */
    public static boolean isSoundMute;

    /**
     * Loading spinner: shown by setVideoPath and on buffering start, hidden after prepare
     * (online), 500 ms after loading (offline) or on buffering end.
     */
    private ProgressBar mProgessBar;
    private RelativeLayout mControllerPanel = null;
    private RelativeLayout mContainer;
    /**
     * Root of the inflated layout; touching it toggles the control bars, and it is turned black
     * before fullscreen is requested.
     */
    private RelativeLayout ParentContainer;
    /**
     * Starts equal to mIsInline (see initializeComponentListeners); changed by zoomVideo and
     * setFullScreenIcon and read through isInfullScreen.
     */
    private boolean mIsfullScreen = false;
    private Button mPlayPause = null;
    private Button mFullScreen = null;
    private Button mBtnSound = null;

    private TextView mBackToBookShelfIcon;
    private TextView mTotalTime;
    private TextView mTxtBookTitle;
    private TextView mVideoTimeProgress;
    private TextView mTvMessage;
    private VideoPlayer mVideoPlayer;
    private CustomMediaSeekbar mSeekBar = null;
    private Context mContext;
    private RelativeLayout mTopButtonContainer;
    /**
     * mIsTap records whether the last toggle showed the controls, so the next toggle hides them;
     * mIsPlaying decides whether inline loading starts playback.
     */
    private boolean mIsPlaying, mIsInline, mIsTap;
    private String mBookTitle;
    private long mBookId;
    private String mIsbnNo;
    /**
     * Time of the last user action in elapsedRealtime ms; 0 means no action yet, which keeps
     * setProgress from auto-hiding the controls.
     */
    private long mLastActionTime = 0;
    /**
     * Idle time in ms after which setProgress hides the control panel and play button.
     */
    private int mDefaultTimeOut = 5000;
    private int SHOW_PROGRESS = 0;
    /**
     * Selects which glyph the back button shows.
     */
    private final boolean mIsInsight;
    /**
     * When true, the local asset name is the file name alone, without the ISBN prefix.
     */
    private boolean mIsBookshelfLaunch = false;
    /**
     * The Start scale value.
     */
    float startScaleValue = 1.0f;
    /**
     * The End scale value.
     */
    float endScaleValue = 1.0f;
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Stored position in ms, where -1 means none; setProgress shows it while the player still
     * reports position 0, and completion or destroy reset it.
     */
    private int CURRENT_POSITION = -1;
    /**
     * Interval in ms between progress refresh ticks.
     */
    private final int REFRESH_DURATION = 500;
    /**
     * Fallback seek-bar maximum and total-time label used when the player reports a duration of
     * -1; inline loading also uses it as the maximum.
     */
    private int mTotalDuration = -1;


    /**
     * List rows line up by index with mContentList; each Content seek time is in whole seconds.
     */
    private final RecyclerView mVideoListView;
    private final List<Content> mContentList;

    /**
     * Chooses between mVideoUrl and the resolved local path, and between an on-screen message and
     * a toast on error.
     */
    private boolean mIsOnline;
    /**
     * The Video url.
     */
    private String mVideoUrl, /**
     * The Video path.
     */
    mVideoPath;
    /**
     * The latest progress tick, replaced on each setProgress call and reposted after a user seek.
     */
    private Runnable runnable;
    private Typeface typeFace;
    /**
     * Host listener; zoomVideo, playAndPause, the close button and the load handler call it
     * without checking for null.
     */
    private AVPlayerlistner _callback;
    /**
     * Fed only from onTouch, which is registered after the video has loaded.
     */
    private ScaleGestureDetector _mScaleDetector;
    /**
     * A single tap toggles the control bars; a double tap only forces them visible.
     */
    private VplayerListeners tapup = new VplayerListeners()
    {
        @Override
        public void singleTapListener(MotionEvent e)
        {
            toggleControlBars();
        }

        @Override
        public void DoubleTapListener(MotionEvent e)
        {
            mControllerPanel.setVisibility(View.VISIBLE);
            mPlayPause.setVisibility(View.VISIBLE);
            mTopButtonContainer.setVisibility(View.VISIBLE);
        }

    };


    /**
     * Resolves the playable path off the UI thread, then hands the view work to handler through
     * message 100. Offline example: a path ending in v1.mp4 with ISBN 978 asks for asset
     * 978v1.mp4, or v1.mp4 on a bookshelf launch.
     */
    private Thread thread = new Thread()
    {
        @Override
        public void run()
        {
            try
            {
                if (!mIsOnline)
                {
                    File file = new File(mVideoPath);
                    if (mIsBookshelfLaunch)
                    {
                        mVideoPath = (String) ConversionUtils.getAssetFromPath(getContext(), mVideoPath, 1, file.getName());
                    } else
                    {
                        mVideoPath = (String) ConversionUtils.getAssetFromPath(getContext(), mVideoPath, 1, mIsbnNo + file.getName());
                    }
                } else
                {
                    mVideoPath = mVideoUrl;
                }

            } catch (Exception e)
            {
                // Errors are only logged, so message 100 is still sent and the handler goes on
                // with whatever mVideoPath holds at that point.
                e.printStackTrace();
            }
            // 100 is the only message code that handleMessage acts on.
            handler.sendEmptyMessage(100);
        }
    };


    /**
     * Instantiates a new Custom video media player.
     *
     * @param context        the context
     * @param isInline       the is inline
     * @param totalDuration  the total duration
     * @param bookId         the book id
     * @param isbnNo         the isbn no
     * @param contentList    the content list
     * @param videoListView  the video list view
     * @param bookTitle      the book title
     * @param isInsightLaunc the is insight launc
     */
    public CustomVideoMediaPlayer(Context context, boolean isInline, int totalDuration, long bookId, String isbnNo, List<Content> contentList, RecyclerView videoListView, String bookTitle, boolean isInsightLaunc)
    {
        super(context);
        this.mContext = context;
        this.mIsInline = isInline;
        this.mTotalDuration = totalDuration;
        this.mIsbnNo = isbnNo;
        this.mBookId = bookId;
        this.mContentList = contentList;
        this.mVideoListView = videoListView;
        this.mBookTitle = bookTitle;
        this.mIsInsight = isInsightLaunc;
        // The fields are assigned first because initVideoView reads mIsInsight, mBookTitle,
        // mIsInline and mContentList.
        initVideoView();
        // videoListView must not be null. Its adapter is cast to MediaMarkupAdapter so that row
        // clicks arrive at changeProgressOnMediaItemClick.
        if (videoListView.getAdapter() != null)
        {
            MediaMarkupAdapter adapter = (MediaMarkupAdapter) videoListView.getAdapter();
            adapter.setListner(this);
        }
    }

    /**
     * Inflates the layout, binds and styles every control, sizes the inline container, and leaves
     * the video view hidden until loading finishes.
     */
    private void initVideoView()
    {
        String fontPath = Utils.getFontFilePath();
        // A null or empty configured font path falls back to the bundled icon font file.
        if (fontPath == null || fontPath.isEmpty())
        {
            typeFace = Typefaces.get(mContext, "kitabooread.ttf");

        } else
        {

            typeFace = Typefaces.get(mContext, fontPath);
        }


        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_media_player_view, this);
        mTopButtonContainer = (RelativeLayout) findViewById(R.id.buttonContainerID);
        mBackToBookShelfIcon = (TextView) findViewById(R.id.buttonBookshelf);
        mBackToBookShelfIcon.setTypeface(typeFace);

        // Both labels are glyphs in the icon typeface set above, not readable text.
        if (mIsInsight)
        {
            mBackToBookShelfIcon.setText("\u1ecc");
        } else
        {
            mBackToBookShelfIcon.setText("a");
        }

        mBackToBookShelfIcon.setTextColor(this.getResources().getColor(R.color.white));
        mBackToBookShelfIcon.setTextSize(25);
        mBackToBookShelfIcon.setOnClickListener(this);
        mTxtBookTitle = (TextView) findViewById(R.id.title);
        mTxtBookTitle.setTextColor(this.getResources().getColor(R.color.white));
        mTxtBookTitle.setText(mBookTitle);
        mContainer = (RelativeLayout) findViewById(R.id.videoPlayArea);
        ParentContainer = (RelativeLayout) findViewById(R.id.mediaplayerParent);

        // In inline mode the play area gets a fixed height from a dimension resource and the full
        // parent width.
        if (mIsInline)
        {
            int heightInPixel = (int) getResources().getDimension(R.dimen.link_video_minimize_height);
            int widthInPixel = LayoutParams.MATCH_PARENT;
            LayoutParams rparams = new LayoutParams(widthInPixel, heightInPixel);
            rparams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            mContainer.setLayoutParams(rparams);
        }
        mProgessBar = (ProgressBar) findViewById(R.id.progressbar);
        mVideoPlayer = (VideoPlayer) findViewById(R.id.videoview);
        mTvMessage = (TextView) findViewById(R.id.tv_mediaplayer_message);
        mControllerPanel = (RelativeLayout) findViewById(R.id.controllayout);
        mPlayPause = (Button) findViewById(R.id.playPause);
        mPlayPause.setTypeface(typeFace);
        mPlayPause.setAllCaps(false);
        mBtnSound = (Button) findViewById(R.id.btn_sound);
        mBtnSound.setTypeface(typeFace);
        mBtnSound.setAllCaps(false);
        mBtnSound.setText(PlayerUIConstants.SOUND_ON);
        // The label follows the static isSoundMute, which is shared by every instance, and the
        // muted glyph uses a larger text size.
        if (isSoundMute)
        {
            mBtnSound.setText(PlayerUIConstants.SOUND_OFF);
            mBtnSound.setTextSize(36);

        } else
        {
            mBtnSound.setText(PlayerUIConstants.SOUND_ON);
            mBtnSound.setTextSize(26);
        }
        mFullScreen = (Button) findViewById(R.id.fullscreen);
        mFullScreen.setTypeface(typeFace);
        mFullScreen.setAllCaps(false);
        mFullScreen.setText(PlayerUIConstants.FULL_SCREEN);
        mSeekBar = (CustomMediaSeekbar) findViewById(R.id.seekbarcontrol);
        // Tick marks on the seek bar come from the markup list.
        mSeekBar.setTickMarkCount(mContentList);
        // The thumb is a 20 by 20 oval filled and stroked with the main theme color.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setStroke(2, getResources().getColor(R.color.dralanix_main_color));
        shape.setColor(getResources().getColor(R.color.dralanix_main_color));
        shape.setSize(20, 20);
        mSeekBar.setThumb(shape);
        mSeekBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.media_seekbar_track));
        mControllerPanel.setVisibility(View.VISIBLE);
        mPlayPause.setVisibility(View.VISIBLE);
        mTopButtonContainer.setVisibility(View.VISIBLE);

        // This local Handler shadows the field. It hides the three control groups 5000 ms after
        // construction, whatever the user has tapped since.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                mControllerPanel.setVisibility(View.INVISIBLE);
                mPlayPause.setVisibility(View.INVISIBLE);
                mTopButtonContainer.setVisibility(View.INVISIBLE);
            }
        }, 5000);
        mVideoTimeProgress = (TextView) findViewById(R.id.videotimeprogress);
        mTotalTime = (TextView) findViewById(R.id.totaltime);
        mVideoTimeProgress.setTextSize(15);
        mTotalTime.setTextSize(15);
        // Stays GONE until the load handler makes it visible.
        mVideoPlayer.setVisibility(GONE);
        initializeComponentListeners();
        // Returns false so the touch still reaches other listeners after the toggle.
        ParentContainer.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                toggleControlBars();
                return false;
            }
        });
    }

    /**
     * Sets the initial tap state and fullscreen flag and registers this view for playback events
     * and seek-bar changes.
     */
    private void initializeComponentListeners()
    {
        mIsTap = false;
        mIsfullScreen = mIsInline;
        mBtnSound.setOnClickListener(this);
        mPlayPause.setOnClickListener(this);
        mSeekBar.setProgress(0);
        mSeekBar.setOnSeekBarChangeListener(this);
        getVideoPlayer().setOnCompletionListener(this);
        getVideoPlayer().setOnErrorListener(this);
        // The info listener is only registered on API 17 and above; online loading later replaces
        // it.
        if (Build.VERSION.SDK_INT >= 17)
        {
            getVideoPlayer().setOnInfoListener(this);
        }
        _mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureListener());
    }

    /**
     * Syncs the seek bar and labels with the player, applies the idle auto-hide, then schedules
     * the next tick. Example: if a stored 83000 ms position exists while the player reports 0, the
     * bar shows 83000 and the label reads "01:23 / ".
     */
    private void setProgress()
    {
        if (CURRENT_POSITION != -1 && getVideoPlayer().getCurrentPosition() == 0)
        {
            // A duration of -1 means the player cannot report one yet, so mTotalDuration is used
            // for the maximum.
            if (getVideoPlayer().getDuration() == -1)
                mSeekBar.setMax(mTotalDuration);
            else
                mSeekBar.setMax(getVideoPlayer().getDuration());
            mSeekBar.setProgress(CURRENT_POSITION);
            mVideoTimeProgress.setText(getUpdatedTime(CURRENT_POSITION) + " / ");
        } else
        {
            mSeekBar.setMax(getVideoPlayer().getDuration());

            mSeekBar.setProgress(getVideoPlayer().getCurrentPosition());
            mVideoTimeProgress.setText(getUpdatedTime(getVideoPlayer().getCurrentPosition()) + " / ");
        }
        if (getVideoPlayer().getDuration() == -1)
            mTotalTime.setText("" + getUpdatedTime(mTotalDuration));
        else
            mTotalTime.setText("" + getUpdatedTime(getVideoPlayer().getDuration()));
        // Example: a last action at 10000 ms and a clock now at 15500 ms gives 5500, which is over
        // 5000, so the panel and play button hide and the next tap shows them again.
        if (mLastActionTime > 0 && SystemClock.elapsedRealtime() - mLastActionTime > mDefaultTimeOut)
        {
            mControllerPanel.setVisibility(View.INVISIBLE);
            mPlayPause.setVisibility(View.INVISIBLE);
            mIsTap = false;
        }

        // The tick only calls setProgress again while the player is playing. Once paused, the loop
        // ends until something calls setProgress again.
        runnable = new Runnable()
        {

            public void run()
            {
                if (getVideoPlayer().isPlaying())
                {
                    setProgress();
                }
            }
        };
        handler.postDelayed(runnable, REFRESH_DURATION);
    }

    /**
     * Toggle control bars.
     */
    private void toggleControlBars()
    {
        // Recording the tap time makes the idle auto-hide count from this tap.
        mLastActionTime = SystemClock.elapsedRealtime();

        if (mIsTap)
        {
            mControllerPanel.setVisibility(View.INVISIBLE);
            mPlayPause.setVisibility(View.INVISIBLE);
            mTopButtonContainer.setVisibility(View.INVISIBLE);
        } else
        {
            mControllerPanel.setVisibility(View.VISIBLE);
            mPlayPause.setVisibility(View.VISIBLE);
            mTopButtonContainer.setVisibility(View.VISIBLE);
        }
        mIsTap = !mIsTap;
    }

    /**
     * Compares the span between the fingers at the start and end of a pinch. Example: 200 then 350
     * px is a spread and calls zoomVideo(true); 350 then 200 calls zoomVideo(false); equal spans
     * do nothing.
     */
    private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            endScaleValue = detector.getCurrentSpan();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            startScaleValue = detector.getCurrentSpan();
            endScaleValue = detector.getCurrentSpan();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector)
        {
            endScaleValue = detector.getCurrentSpan();
            if (startScaleValue > endScaleValue)
            {
                zoomVideo(false); //Resizing minimum scale
            } else if (startScaleValue < endScaleValue)
            {
                zoomVideo(true);  //Resizing maximum scale
            }
        }
    }

    /**
     * The flag turns true only when zooming in while not fullscreen; every other case, including
     * zooming in while already fullscreen, turns it false. The host is then asked to resize and to
     * reapply layout params.
     */
    private void zoomVideo(boolean status)
    {
        if (status && !mIsfullScreen)
        {
            mIsfullScreen = true;
        } else
        {
            mIsfullScreen = false;
        }
        _callback.resizeVideoPlayer();
        _callback.setLayoutParamsToVideoPlayer();
    }

    /**
     * Seek times are in seconds, so "75" becomes 75000 ms; a non-numeric value makes parseInt
     * throw. Going through onProgressChanged with fromUser true reuses the seek, the stored
     * position and the row highlighting, and playback then starts if it was paused.
     */
    @Override
    public void changeProgressOnMediaItemClick(Content markUP)
    {
        boolean fromUser = true;
        onProgressChanged(mSeekBar, Integer.parseInt(markUP.getSeekTime()) * 1000, fromUser);

        if (getVideoPlayer() != null)
        {

            if (!getVideoPlayer().isPlaying())
            {
                mPlayPause.setText("K");
                getVideoPlayer().start();

            }
        }
    }


    /**
     * Only clears the stored position; the player and its pending ticks are left as they are.
     */
    @Override
    public void destroy()
    {

        CURRENT_POSITION = -1;

    }

    /**
     * Gets container.
     *
     * @return the container
     */
    public RelativeLayout getContainer()
    {
        return mContainer;
    }

    /**
     * Gets progreesbar.
     *
     * @return the progreesbar
     */
    public ProgressBar getProgreesbar()
    {

        return mProgessBar;
    }

    /**
     * Gets text view.
     *
     * @return the text view
     */
    public TextView getTextView()
    {
        mTvMessage.setTextColor(Color.WHITE);
        return mTvMessage;
    }

    /**
     * Resume video.
     *
     * @param seekPosition      the seek position
     * @param isPlaying         the is playing
     * @param isSoundMuteUpdate the is sound mute update
     */
    public void resumeVideo(long seekPosition, boolean isPlaying, boolean isSoundMuteUpdate)
    {
        if (isPlaying)
        {
            getVideoPlayer().start();
            if (seekPosition != -1)
            {
                getVideoPlayer().seekTo((int) seekPosition);
            }
            setProgress();
            mPlayPause.setText("K");
        } else
        {
            CURRENT_POSITION = (int) seekPosition;
            if (seekPosition != -1)
            {
                getVideoPlayer().seekTo((int) seekPosition);
            }
            getVideoPlayer().pause();

            setProgress();
            mPlayPause.setText(PlayerUIConstants.AUDIO_PLAY);

        }
        if (isSoundMuteUpdate)
        {
            mBtnSound.setText(PlayerUIConstants.SOUND_OFF);
            mBtnSound.setTextSize(36);
        } else
        {
            mBtnSound.setText(PlayerUIConstants.SOUND_ON);
            mBtnSound.setTextSize(26);
        }
    }

    /**
     * Gets updated time.
     *
     * @param timeInMilliseconds the time in milliseconds
     * @return the updated time
     */
    public String getUpdatedTime(long timeInMilliseconds)
    {
        int hours, minutes, seconds;
        StringBuffer sb = new StringBuffer();
        hours = (int) (timeInMilliseconds / (1000 * 60 * 60));
        minutes = (int) ((timeInMilliseconds % (1000 * 60 * 60)) / (1000 * 60));
        seconds = (int) (((timeInMilliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        if (hours > 0)
        {
            sb.append(String.format("%02d", hours));
            sb.append(":");
        }
        sb.append(String.format("%02d", minutes));
        sb.append(":");
        sb.append(String.format("%02d", seconds));
        return sb.toString();
    }

    /**
     * Gets video height.
     *
     * @return the video height
     */
    public int getVideoHeight()
    {
        return videoHeight;
    }

    /**
     * Gets video player.
     *
     * @return the video player
     */
    public VideoPlayer getVideoPlayer()
    {
        return mVideoPlayer;
    }

    /**
     * Gets video width.
     *
     * @return the video width
     */
    public int getVideoWidth()
    {
        return videoWidth;
    }

    /**
     * Is infull screen boolean.
     *
     * @return the boolean
     */
    public boolean isInfullScreen()
    {
        return mIsfullScreen;
    }

    /**
     * Make full screen visible.
     *
     * @param b the b
     */
    public void makeFullScreenVisible(boolean b)
    {
        if (b)
        {
            mFullScreen.setVisibility(View.VISIBLE);
        } else
        {
            mFullScreen.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the id of the clicked view. Only ids registered to this listener in the
        // shown code can arrive here: back, sound, play/pause and fullscreen.
        int id = v.getId();

        // Returns RESULT_OK with the book id and empty tracking data, then finishes the host, so
        // the context must be an Activity.
        if (id == R.id.buttonBookshelf)
        {

            GlobalDataManager.getInstance().setAnyPopupVisible(false);
            Intent data = new Intent();
            data.putExtra("Trackingdata", "");
            data.putExtra("bookID", mBookId);
            ((Activity) getContext()).setResult(Activity.RESULT_OK, data);
            ((Activity) getContext()).finish();

        } else if (id == R.id.btnclose)
        {
            Bundle returnBundel = new Bundle();
            Intent intent = new Intent();

            returnBundel.putLong("bookID", mBookId);
            intent.putExtras(returnBundel);

            // Closing is left entirely to the host callback.
            _callback.onCloseAVPlayer();

        } else if (id == R.id.btn_sound)
        {

            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

            // The current state is read from the button label, so the label has to stay in step
            // with isSoundMute; initVideoView and resumeVideo set both.
            if (mBtnSound.getText().equals(PlayerUIConstants.SOUND_ON))
            {
                isSoundMute = true;
                int i = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // The volume before muting is saved in shared preferences so that unmuting can
                // restore it.
                Utils.insertSharedPrefernceIntValues(getContext(), "dralanixSDKPreference", "last_audio_volume", i);
                // for android version above 6 we have to use adjust stream using default options
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                {
                    // From API 23 the stream is muted through adjustStreamVolume without showing
                    // the system volume UI; older versions use setStreamMute.
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                } else
                {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
                mBtnSound.setText(PlayerUIConstants.SOUND_OFF);
                mBtnSound.setTextSize(36);

            } else
            {
                // If no volume has been saved, the stream's maximum volume is restored.
                int savedVolume = Utils.getSharedPreferenceIntValue(getContext(), "dralanixSDKPreference", "last_audio_volume", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                isSoundMute = false;

                // for android version above 6 we have to use adjust stream, showing the volume UI
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, AudioManager.FLAG_SHOW_UI);
                } else
                {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

                }

                // Sets the music stream back to the saved level after unmuting.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);

                mBtnSound.setText(PlayerUIConstants.SOUND_ON);
                mBtnSound.setTextSize(26);

            }
        } else if (id == R.id.fullscreen)
        {
            // The request is ignored when no callback has been set.
            if (_callback != null)
            {
                ParentContainer.setBackgroundColor(Color.BLACK);
                _callback.enterFullScreen(true);
            }
        } else if (id == R.id.playPause)
        {
            // Recording the press time lets the idle auto-hide count from this press.
            mLastActionTime = SystemClock.elapsedRealtime();
            playAndPause(true);


        }
    }

    /**
     * Play and pause.
     *
     * @param status the status
     */
    public void playAndPause(boolean status)
    {
        if (getVideoPlayer().isPlaying())
        {
            getVideoPlayer().pause();
            CURRENT_POSITION = getVideoPlayer().getCurrentPosition();
            mPlayPause.setText(PlayerUIConstants.AUDIO_PLAY);
            getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);
            getVideoPlayer().setAlpha(1f);
            _callback.pausePlayingVideo();
        } else
        {
            getVideoPlayer().start();

            setProgress();
            mPlayPause.setText("K");
            getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);
            getVideoPlayer().setAlpha(1f);
            _callback.startPlayingVideo();
        }
        if (!status)
        {
            getVideoPlayer().setBackgroundColor(Color.DKGRAY);
            getVideoPlayer().setAlpha((float) .50);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        if (getVideoPlayer() != null)
        {
            getVideoPlayer().seekTo(0);
            getVideoPlayer().pause();
            CURRENT_POSITION = -1;
        }

        mPlayPause.setText(PlayerUIConstants.AUDIO_PLAY);
        mSeekBar.setProgress(0);
        mVideoTimeProgress.setText(getUpdatedTime(0) + " / ");
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        getVideoPlayer().stopPlayback();
        if (mIsOnline)
        {
            getProgreesbar().setVisibility(View.GONE);
            getTextView().setVisibility(View.VISIBLE);
            getTextView().setText(getResources().getString(R.string.alert_video_player_initialisation_error));
        } else
        {
            String errorMessage = getResources().getString(R.string.alert_video_player_initialisation_error);
            int errorDialogDuration = Toast.LENGTH_LONG;
            Toast errorToast = Toast.makeText(getContext(), errorMessage, errorDialogDuration);
            errorToast.show();
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        switch (what)
        {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                getProgreesbar().setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                getProgreesbar().setVisibility(View.GONE);

                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (fromUser)
        {
            CURRENT_POSITION = progress;
            mSeekBar.setProgress(progress);
            mVideoTimeProgress.setText(getUpdatedTime(getVideoPlayer().getCurrentPosition()) + " / ");
            getVideoPlayer().seekTo(progress);
            handler.postDelayed(runnable, 300);
        }
        // Converts to whole seconds to match the markup seek times.
        long currentVideoPos = TimeUnit.MILLISECONDS.toSeconds(progress);
        if (mContentList != null && mVideoListView != null)
        {
            // First resets every laid-out row to black; rows with no view are skipped.
            for (int k = 0; k <= mContentList.size() - 1; k++)
            {
                View child = mVideoListView.getLayoutManager().findViewByPosition(k);
                if (child != null)
                {
                    TextView tvTitle = (TextView) child.findViewById(R.id.tv_media_title);
                    tvTitle.setTextColor(Color.BLACK);
                }
            }
            // Highlights the first visible row whose start is before the position and whose next
            // start is after it or missing. Example: starts 0, 60 and 120 with progress 90000 ms
            // gives 90 s, which highlights row 1. At exactly 60 s no row matches, because both
            // tests are strict.
            for (int i = 0; i <= mContentList.size() - 1; i++)
            {
                View child = mVideoListView.getLayoutManager().findViewByPosition(i);
                if (child != null)
                {
                    TextView tvTitle = (TextView) child.findViewById(R.id.tv_media_title);
                    String fromSeekTime = mContentList.get(i).getSeekTime();
                    long currentGreaterTimeStamp = (fromSeekTime != null && !fromSeekTime.isEmpty()) ? Long.parseLong(fromSeekTime) : 0;
                    String toSeekTime = i != mContentList.size() - 1 ? mContentList.get(i + 1).getSeekTime() : null;
                    // A missing or empty next seek time counts as 0, which the test below reads as
                    // open-ended.
                    long currentLesserTimeStamp = (toSeekTime != null && !toSeekTime.isEmpty()) ? Long.parseLong(toSeekTime) : 0;//falls only in last entry
                    if (currentVideoPos > currentGreaterTimeStamp)
                    {
                        if (currentLesserTimeStamp == 0 || currentVideoPos < currentLesserTimeStamp)//if video is in last markup
                        {
                            tvTitle.setTextColor(getResources().getColor(R.color.dralanix_main_color));
                            break;
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {


    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Releasing the seek bar resets the idle timer.
        mLastActionTime = SystemClock.elapsedRealtime();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        _mScaleDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Sets callback.
     *
     * @param _callback the callback
     */
    public void setCallback(AVPlayerlistner _callback)
    {
        this._callback = _callback;
    }

    /**
     * Sets full screen icon.
     *
     * @param status the status
     */
    public void setFullScreenIcon(boolean status)
    {
        if (status)
        {
            mIsfullScreen = true;
        } else
        {
            mIsfullScreen = false;
        }

    }

    /**
     * Sets layout params.
     *
     * @param parms the parms
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams parms)
    {
        super.setLayoutParams(parms);
    }

    /**
     * Sets layout.
     */
    public void setLayout()
    {

        // Stretches the play area to fill the parent. The minimum size comes from the container's
        // current measured size, which is 0 until it has been laid out.
        LayoutParams rparams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContainer.setLayoutParams(rparams1);
        getVideoPlayer().setMinimumHeight(mContainer.getHeight());
        getVideoPlayer().setMinimumWidth(mContainer.getWidth());

    }

    /**
     * Sets media layout.
     *
     * @param isForcedVideoFullScreen the is forced video full screen
     */
    public void setMediaLayout(boolean isForcedVideoFullScreen)
    {
        // In landscape, asks the host for fullscreen and hides the button. In portrait, the button
        // shows unless fullscreen is forced.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if (_callback != null)
            {
                ParentContainer.setBackgroundColor(Color.BLACK);
                _callback.enterFullScreen(true);
            }
            mFullScreen.setVisibility(View.GONE);
        } else
        {
            if (isForcedVideoFullScreen)
            {
                mFullScreen.setVisibility(View.GONE);
            } else
            {
                mFullScreen.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets video path.
     *
     * @param videoPath   the video path
     * @param isOnline    the is online
     * @param isInline    the is inline
     * @param seekValue   the seek value
     * @param isPlaying   the is playing
     * @param isBookshelf the is bookshelf
     */
    public void setVideoPath(String videoPath, Boolean isOnline, Boolean isInline, int seekValue, Boolean isPlaying, Boolean isBookshelf)
    {
        mIsOnline = isOnline;
        mIsInline = isInline;
        mIsPlaying = isPlaying;
        CURRENT_POSITION = seekValue;
        mIsBookshelfLaunch = isBookshelf;
        getVideoPlayer().setBackgroundColor(Color.BLACK);
        getProgreesbar().setVisibility(View.VISIBLE);
        if (mIsOnline)
        {
            mVideoUrl = videoPath;
        } else
        {
            mVideoPath = videoPath;
        }
        thread.start();

    }

    /**
     * Made on the thread that builds the view, so message 100 is handled there. It sets the
     * source, applies the inline or fullscreen start rules, and enables touch and fullscreen once
     * loading is done.
     */
    private Handler handler = new Handler()
    {
        /*
         * handleMessage() defines the operations to perform when the Handler receives a new Message to process.
         */
        @Override
        public void handleMessage(Message inputMessage)
        {
            if (inputMessage.what != 100)
            {
                return;
            }

            if (!mIsOnline)
            {
                File file = new File(mVideoPath);
                // Makes the local file readable by everyone before it is handed to the media
                // framework.
                file.setReadable(true, false);
            }


            // Failures while setting or releasing the data source are only logged, and loading
            // goes on.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try
            {
                mediaMetadataRetriever.setDataSource(mVideoPath);
            } catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            } catch (RuntimeException e)
            {
                e.printStackTrace();
            } finally
            {
                try
                {
                    mediaMetadataRetriever.release();
                } catch (RuntimeException | java.io.IOException ex)
                {
                    // release failures are ignored
                }
            }

            // If the stored video dimensions are not positive, the host is asked to resize the
            // player.
            if ((videoWidth <= 0) || (videoHeight <= 0))
            {
                _callback.resizeVideoPlayer();
            }
            getVideoPlayer().setVisibility(View.VISIBLE);
            getVideoPlayer().requestFocus();
            mLastActionTime = SystemClock.elapsedRealtime();
            // Online sources are parsed as a URI; local ones are passed as a file path.
            if (mIsOnline)
            {
                getVideoPlayer().setVideoURI(Uri.parse(mVideoPath));
            } else
            {
                getVideoPlayer().setVideoPath(mVideoPath);
            }
            // Inline resumes from the stored position and starts only if mIsPlaying was set.
            // Otherwise playback always restarts from 0, and the maximum is later corrected by
            // setProgress.
            if (mIsInline)
            {
                getVideoPlayer().seekTo(CURRENT_POSITION);
                if (mIsPlaying)
                {
                    getVideoPlayer().start();
                } else
                {
                    mPlayPause.setText(PlayerUIConstants.AUDIO_PLAY);
                }
                mSeekBar.setMax(mTotalDuration);

            } else
            {
                getVideoPlayer().seekTo(0);
                getVideoPlayer().start();
                mSeekBar.setMax(getVideoPlayer().getDuration());
            }
            // Online playback waits for prepare before refreshing, hiding the spinner and
            // starting. It also replaces the class-level info listener with one that clears the
            // background when buffering ends.
            if (mIsOnline)
            {
                getVideoPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {
                    @Override
                    public void onPrepared(MediaPlayer mp)
                    {
                        setProgress();
                        getVideoPlayer().setBackgroundColor(0);
                        getProgreesbar().setVisibility(View.GONE);
                        getVideoPlayer().start();

                    }
                });
                getVideoPlayer().setOnInfoListener(new MediaPlayer.OnInfoListener()
                {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int i, int i1)
                    {
                        if (MediaPlayer.MEDIA_INFO_BUFFERING_START == i)
                        {
                            getProgreesbar().setVisibility(View.VISIBLE);
                        }
                        if (MediaPlayer.MEDIA_INFO_BUFFERING_END == i)
                        {
                            getVideoPlayer().setBackgroundColor(0);
                            getProgreesbar().setVisibility(View.GONE);
                        }

                        return false;
                    }
                });
            } else
            {
                // Offline refreshes at once, then after 500 ms hides the spinner, clears the
                // background and stretches the layout.
                setProgress();
                postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getProgreesbar().setVisibility(GONE);
                        getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);
                        setLayout();
                    }
                }, 500);
            }
            // Pinch zoom and the fullscreen button only become active at this point, after the
            // source has been set.
            setOnTouchListener(CustomVideoMediaPlayer.this);
            mFullScreen.setOnClickListener(CustomVideoMediaPlayer.this);
        }
    };
}
