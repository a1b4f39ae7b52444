/*
 * A RelativeLayout player view that runs either an audio book or a video book through a player it
 * takes from a bound AudioBookService, and it inflates the audio controls or the video controls
 * when it is built. initAudio or initVideo stores the book, its bookmarks and the resume point,
 * then binds the service. Once the service connects, this view listens to the player. The first
 * STATE_READY after each media change runs onMediaReady, which seeks to lastSeekPosition and
 * restores speed, play state and chapter titles. Chapter jumps, bookmarks, speed, the sleep timer
 * and video track choices go from dialogs back into the player and into
 * HDDralanixAudioBookController. Shared preferences keep resume data, track choices and the
 * remaining sleep time for each book. currentChapterPosition is a 1-based chapter index that most
 * methods read. The chapter and bookmark jumps set lastSeekPosition and clear
 * isMediaLoadingCompleted before they publish new media with playMedia.
 */
package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.CommonUtils
import app.events.RxBus
import app.reader.state.AudioBookInfo
import app.reader.state.ChapterChangeEvent
import com.rentalio.bookreader.views.audiobook.MultiAudio.Item
import com.rentalio.bookreader.views.audiobook.adapter.NarrationSpeedAdapter
import com.rentalio.bookreader.views.audiobook.adapter.SleepTimerAdapter
import com.rentalio.bookreader.views.audiobook.adapter.VideoCCAndFrameAdapter
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioBookMarkController
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController
import com.rentalio.bookreader.views.audiobook.model.AudioNarrationSpeedModel
import com.rentalio.bookreader.views.audiobook.model.AudioSleepTimerModel
import com.rentalio.bookreader.views.audiobook.model.Content
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.services.AudioBookService
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.bookreader.views.audiobook.views.AudioBookMarkFragment
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.bookreader.views.audiobook.views.AudioChaptersFragment
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.commons.notifier.GlobalDataManager
import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.commons.utils.Utils
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.epubreader.database.DatabaseManager
import com.rentalio.exoplayer3.BasePlayer
import com.rentalio.exoplayer3.C
import com.rentalio.exoplayer3.ExoPlaybackException
import com.rentalio.exoplayer3.ExoPlayer
import com.rentalio.exoplayer3.Format
import com.rentalio.exoplayer3.PlaybackParameters
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import com.rentalio.exoplayer3.source.MediaSource
import com.rentalio.exoplayer3.source.TrackGroupArray
import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector
import com.rentalio.exoplayer3.trackselection.MappingTrackSelector
import com.rentalio.exoplayer3.trackselection.TrackSelectionArray
import com.rentalio.exoplayer3.ui.SimpleExoPlayerView
import com.rentalio.exoplayer3.util.Assertions
import com.squareup.picasso.Picasso
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import org.apache.commons.io.FilenameUtils
import org.json.JSONObject

/**
 * The view is the click listener for every control button it wires up, and it is the player's
 * event listener. It is registered on the player in addExoplayerControlListener (the service's
 * player) and in initAudioBookData (a player built locally).
 */
class CustomAudioBookPlayers : RelativeLayout, View.OnClickListener, Player.EventListener {
    /**
     * Assigned only through setHdAudioBookModel, which also binds HDAudioPlayerService. Reading it
     * before initAudio throws, so audio paths that may run early check
     * this::hdAudioBookModel.isInitialized first.
     */
    lateinit var hdAudioBookModel: HDAudioBookModel
        private set
    /**
     * Assigned only through setHdVideoBookModel from initVideo. The video branches of the chapter
     * methods read its content list without checking, so those branches need initVideo to have
     * run.
     */
    lateinit var hdVideoBookModel: HDVideoBookModel
        private set
    /**
     * Set in initVideoLayoutView or through setMAudioManager. setSoundOff and setSoundOn
     * dereference it with !!, so the mute paths need one of those first.
     */
    private var mAudioManager: AudioManager? = null
    private lateinit var progreesbar: ProgressBar
    /**
     * Taken from the bound service in onServiceConnected. Every track method reads its
     * currentMappedTrackInfo, which Assertions.checkNotNull rejects until tracks are known. Those
     * methods catch the resulting exception and do nothing.
     */
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Index into _ccList, the subtitle label currently chosen. initVideo reloads it from the
     * per-book preferences, and setSubtitles writes it back.
     */
    private var currentSubtitlePos = 0
    /**
     * Index of the chosen audio language group. It is restored from 'AUDIO_TRACK_<bookId>' in
     * initVideo and written by changeAudioTrack.
     */
    private var currentAudioPos = 0
    /**
     * Index of the chosen video quality. It is restored from 'VIDEO_FRAME_<bookId>' in initVideo
     * and written by setVideoFrame.
     */
    private var currentQualityPos = 0
    /**
     * Custom seek bar whose progress and max are in whole seconds of the current media. It also
     * draws bookmark tick marks handed over by setTickMarkCount.
     */
    private lateinit var audioSeekBar: AudioBookSeekBar
    /**
     * Per-chapter time ranges with folio numbers, searched by fetchFolioFromTime. initAudio or
     * initVideo must set it before any folio lookup, or the lateinit read throws.
     */
    lateinit var folioTimeIndexList: List<FolioTimeIndex>
    private var simpleExoPlayer: SimpleExoPlayer? = null
    /**
     * Copied from initVideo; a value of 1 starts the video zoomed and sets preMode to 1.
     */
    private var fullScreen = 0
    /**
     * Handler for the 300 ms progress loop in setProgress. It is created lazily with Handler(), so
     * it binds to the looper of the thread that first calls setProgress.
     */
    private var handlers: Handler? = null
    /**
     * Local play flag written by setPlayPause and playBookMark. The setProgress loop stops on its
     * next run once this is false. Chapter jumps use it to choose between a plain seek and a seek
     * that also rewrites the titles.
     */
    private var isPlaying = false
    /**
     * Bookmarks that belong to the file now playing, rebuilt by setTickMarkCount.
     * setIconForBookMark returns early, and the duplicate check in onClick is skipped, until it
     * has been set once.
     */
    private lateinit var currentChapterBookmarks: ArrayList<BookMarkVO>
    /**
     * Time range of the current chapter, looked up in getChapterLengthMap at
     * currentChapterPosition - 1. doProgressChange moves to the next chapter once progress reaches
     * its endTime, and rewindChapter compares its startTime.
     */
    private lateinit var playingChapterTimeIndex: FolioTimeIndex
    /**
     * Panel shown next to the player. Only AudioBookMarkFragment and AudioChaptersFragment receive
     * updates, through the instanceof checks in the update methods.
     */
    private var currentFragment: Fragment? = null
    /**
     * Subtitle switch state. It is restored from 'SUBTITLE_STATUS_<bookId>', persisted by
     * setSubtitleOn and setSubtitleOff, and flipped by the CC button and the dialog switch.
     */
    private var isSubsTitleOn = false
    /**
     * Quality labels such as '720p', built by prepareVideoData. initVideo resets it to empty, and
     * it stays null in audio mode, so only video paths dereference it.
     */
    private var _videoFrameList: ArrayList<String>? = null
    /**
     * Audio language labels built by prepareVideoData from each audio group's first format. Groups
     * without a label are skipped.
     */
    private var _audioList: ArrayList<String>? = null
    /**
     * True for an audio book, false for a video book. Almost every method branches on it to pick
     * audio or video view ids and chapter sources.
     */
    private var isMediaAudio = false
    /**
     * Resume point in milliseconds. onMediaReady seeks to it the first time the loaded media
     * becomes ready, so each media switch sets it before calling playMedia.
     */
    private var lastSeekPosition = 0
    /**
     * Guards onMediaReady: onPlayerStateChanged runs it only on the first STATE_READY while this
     * is false, then sets it true. Media switches and onPlayerError clear it so the next ready
     * state restores position again. The video options menu also waits for it.
     */
    private var isMediaLoadingCompleted = false
    /**
     * Chooses basePath: the content server URL when true, the local book folder when false. It is
     * also passed to the service as 'isOnline'.
     */
    private var isOnlineVideoPlaying = false
    /**
     * Row of the sleep-timer mode list picked last. Apply stores it under the 'position'
     * preference, which the list preselects next time.
     */
    private var selectedMode = 0
    /**
     * Subtitle labels built by prepareVideoData. Text groups without a label are left out and only
     * raise hasNullCC.
     */
    private var _ccList: ArrayList<String>? = null
    /**
     * Service intent kept so that onDestroyCalled can stop the same service it started.
     */
    private var intent: Intent? = null
    /**
     * Initial selection handed to SleepTimerAdapter. It is never changed here, so the saved
     * 'position' preference set afterwards decides what is highlighted.
     */
    private var defaultTimerSelectedPosition = 0
    private lateinit var connection: ServiceConnection
    /**
     * Bound service instance. While it is null, onResume does nothing and the playing property
     * does not ask the service.
     */
    private var mAudioBookService: AudioBookService? = null
    /**
     * All bookmarks of this book. It is loaded from the database or passed in by initAudio and
     * initVideo, and saveBookMarkData and deleteBookMark change it locally.
     */
    private var bookMarkVOs: ArrayList<BookMarkVO> = ArrayList()
    /**
     * Index into HDNarrationSpeedController's speed list, used for the player's PlaybackParameters
     * and the speed label. A caller passing -1 keeps the current value.
     */
    private var speedPosition = 0
    private var rxBus: RxBus? = null
    /**
     * Book id used in the per-book preference keys, in database bookmark queries and in the
     * service intent.
     */
    private var bookId: Long = 0
    /**
     * The one active sleep countdown. setCountDownTimer cancels any previous timer before it
     * replaces this.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * True when prepareVideoData met a text group without a label. The subtitle methods then add 1
     * to the list index so it still points at the right track group.
     */
    private var hasNullCC = false
    /**
     * Start-play hint from initAudio or initVideo: onMediaReady plays when it is -1 or 1 and
     * pauses otherwise.
     */
    private var isPlayingSong = 0
    /**
     * Full-screen toggle state read and flipped by setFullScreenforVideo. Callers outside can
     * force it with setFullScreenValue.
     */
    private var mIsFullScreenClicked = false
    /**
     * Orientation when full screen was entered: 0 for landscape, 1 for portrait. setPreviousMode
     * uses it on tablets to pick the mode to return to.
     */
    private var preMode = 0
    private lateinit var sleepTimeModel: AudioSleepTimerModel
    private var sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener? = null
    /**
     * Set true when the user pauses a playing video from its button. It is cleared only through
     * setManualPause.
     */
    var isManualPause: Boolean? = null
        private set
    /**
     * 1-based chapter index. Lookups treat 0 as the first chapter, and list access uses
     * currentChapterPosition - 1. For example, 3 reads entry 2 of the chapter list.
     */
    private var currentChapterPosition = 0
    private var fileName: String
    /**
     * Full URL or path of the media loaded in the player. Chapter and bookmark jumps compare the
     * target with it to choose between a seek in the same file and loading another file.
     */
    private var mMediaUrl: String
    private var audioImageUrl: String
    private var onToolBarVisibilityChangeListener: OnToolBarVisibilityChangeListener? = null
    private var narrationSpeed = 1.0f
    /**
     * Toggle state for onAudioPlayPausePressed only. It is kept apart from isPlaying, which
     * setPlayPause owns.
     */
    private var isPlayBackStarted: Boolean = false
    var hasBackground: Boolean = false
    /**
     * Views registered through addFriendlyObstruction. The list is created on the first add.
     */
    var _friendlyObstructions: MutableList<FriendlyObstruction>? = null
    /**
     * Main-looper handler for the one-second loop in updateAudioSeekBarProgress.
     * onAudioPlayPausePressed removes the runnable from it when pausing.
     */
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable
    private lateinit var rewindImg: ImageView
    private lateinit var audioSlider: SeekBar
    private lateinit var showMoreIc: ImageView
    private lateinit var audioSpeedTxt: TextView
    private lateinit var qualityTxt: TextView
    private lateinit var playPauseLay: RelativeLayout
    private lateinit var playPauseImg: ImageView
    private lateinit var forwardImg: ImageView
    private var lastProgress: Int = 0
    private lateinit var audioNarrationLay: RelativeLayout
    private lateinit var languageTxt: TextView
    private var mListener: AudioListener? = null
    /**
     * Context from the constructor. Dialogs, preferences, string resources and the service binding
     * all use it.
     */
    private val mContext: Context
    private val audioVideoBookTheme: AudioVideoBookThemeVo
    private val typeFace: Typeface

    /**
     * XML inflation path: it always builds the audio layout, with the theme from HDTitleProvider
     * and the default typeface.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, HDTitleProvider.getTheme(context), true, Typeface.DEFAULT)

    /**
     * The layout for audio or video is inflated first, so every later findViewById call depends on
     * which branch ran here. The defaults set after it do not touch views.
     */
    constructor(
        mContext: Context,
        audioVideoBookTheme: AudioVideoBookThemeVo,
        isAudio: Boolean,
        typeFace: Typeface
    ) : super(mContext) {
        this.mContext = mContext
        this.audioVideoBookTheme = audioVideoBookTheme
        this.typeFace = typeFace
        when (isAudio) {
            true -> initAudioLayoutView()
            false -> initVideoLayoutView()
        }
        bookMarkVOs = ArrayList()
        isManualPause = false
        // Speed index 2 matches the list entry that initAudioLayoutView shows on the speed label
        // at start.
        speedPosition = 2
        // Starts on the first chapter; initAudio may move it to the saved chapter.
        currentChapterPosition = 1
        fileName = ""
        mMediaUrl = ""
        audioImageUrl = ""
    }

    /**
     * Needs simpleExoPlayer to be set. onServiceConnected calls it right after taking the
     * service's player.
     */
    private fun addExoplayerControlListener() {
        simpleExoPlayer!!.addListener(this)
    }

    /**
     * Pins the audio renderer to one language group. It persists the choice, which initVideo reads
     * back into currentAudioPos. Any failure, such as tracks not yet mapped, is swallowed and
     * nothing changes.
     */
    private fun changeAudioTrack(audioTrack: Int) {
        try {
            currentAudioPos = audioTrack
            val mappedTrackInfo = Assertions.checkNotNull(
                trackSelector!!.currentMappedTrackInfo
            )
            val parametersBuilder = trackSelector!!.parameters.buildUpon()
            var i = 0
            val rendererCount = mappedTrackInfo.rendererCount
            // Walks every renderer, because more than one may have the audio type. Each one is
            // re-enabled and gets the same override.
            while (i < rendererCount) {
                // renderer type 1 is the audio renderer
                if (mappedTrackInfo.getRendererType(i) == 1) {
                    parametersBuilder.clearSelectionOverrides( /* rendererIndex= */i).setRendererDisabled( /* rendererIndex= */
                        i,  /* disabled= */
                        false
                    )
                    // Group index currentAudioPos, track 0 of that group. For example, audioTrack
                    // 2 selects the first format of the third audio group.
                    val override = DefaultTrackSelector.SelectionOverride(currentAudioPos, 0)
                    parametersBuilder.setSelectionOverride( /* rendererIndex= */
                        i,  /* trackGroups= */
                        mappedTrackInfo.getTrackGroups(i),  /* override= */
                        override
                    )
                }
                i++
            }
            // The new parameters take effect only when they are set back on the selector.
            trackSelector!!.setParameters(parametersBuilder)

            // Stored under 'currentAudioTrack' / 'AUDIO_TRACK_<bookId>', the pair that initVideo
            // reads.
            Utils.insertSharedPrefernceIntValues(
                mContext,
                "currentAudioTrack", "AUDIO_TRACK_$bookId", audioTrack
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Cancels the sleep countdown, hides its label and zeroes the stored hours, minutes, seconds
     * and selected mode. onDestroyCalled calls it when the screen is really closing.
     */
    private fun dissolvedTimer() {
        stopCountDownTimer()
        Log.d("tick", "cancelled")
        if (findViewById<TextView>(R.id.tvSleepTime) != null) findViewById<TextView>(R.id.tvSleepTime).visibility =
            View.GONE
        if (mContext != null) {
            Utils.insertSharedPrefernceIntValues(
                mContext,
                "sleep_hours", "sleep_hours", 0
            )
            Utils.insertSharedPrefernceIntValues(
                mContext,
                "sleep_mins", "sleep_mins", 0
            )
            Utils.insertSharedPrefernceIntValues(
                mContext,
                "sleep_secs", "sleep_secs", 0
            )
            Utils.insertSharedPrefernceIntValues(
                mContext,
                "position", "position", 0
            )
        }
    }

    /**
     * Reloads bookmarks from the database when the cached list is empty or afterResponse is true.
     * Otherwise the cached list is kept, so local adds and deletes stay visible.
     */
    private fun fetchAndSetBookMarkFromDB(afterResponse: Boolean) {
        bookMarkVOs =
            if (bookMarkVOs == null || bookMarkVOs!!.isEmpty() || afterResponse) DatabaseManager.getInstance(
                mContext
            ).getBookMarks(
                HDDralanixAudioBookController.userId,
                bookId
            ) else bookMarkVOs
    }

    /**
     * Maps a playback second to a folio number as a string, using the current chapter's time
     * index. It returns '0' when the chapter has no usable ranges or no range contains the time.
     */
    private fun fetchFolioFromTime(time: Int): String {
        var chapterName = ""
        // The chapter name comes from the TOC for audio and from the video content for video.
        // Position 0 reads the first entry.
        chapterName = if (isMediaAudio) HDAudioTOCController.getChapterDataList()[if (currentChapterPosition == 0) 0 else currentChapterPosition - 1].name else hdVideoBookModel.content[if (currentChapterPosition == 0) 0 else currentChapterPosition - 1].title
        val folioObject = getFolioObject(chapterName)
        // The search runs only if the first entry has a folio and a time written as 'start-end'.
        // Otherwise the method falls through to '0'.
        if (folioObject?.content?.get(0)?.folio != null &&
            !TextUtils.isEmpty(folioObject?.content?.get(0)?.folio) &&
            !TextUtils.isEmpty(folioObject?.content?.get(0)?.time) &&
            folioObject?.content?.get(0)?.time!!.contains("-")
        ) {
            for (bookContent in folioObject?.content!!) {
                val readerFolio = bookContent.folio
                // Each range is split on '-' into start and end seconds and compared inclusively.
                // For example, '120-180' matches times 120 through 180, so 150 returns that
                // entry's folio.
                val readerTime = bookContent.time!!.split("-").toTypedArray()
                val tempTime = readerTime[0]
                val tempTimeLast = readerTime[1]
                Log.e("TAG", "tempTime-0: $tempTime &tempTime-1: $tempTimeLast &currentTime: $time")
                if (time >= Integer.valueOf(readerTime[0])!! &&
                    time <= Integer.valueOf(
                        readerTime[1]
                    )!!
                ) {
                    return readerFolio!!
                }
            }
        }
        // '0' is the fallback. saveBookMarkData and lastPagePosition convert the result to an Int,
        // so it has to stay numeric.
        return "0"
    }

    /**
     * Returns the index of the first audio label that contains the given text, or -1.
     * prepareVideoData treats -1 as 'not found' and then does not change the track.
     */
    private fun getCurrentAudioLang(audioLang: String): Int {
        for ((i, value) in _audioList!!.withIndex()) {
            if (value.contains(audioLang)) {
                return i
            }
        }
        return -1
    }

    /**
     * Returns the index of the first quality label that contains the given text, or -1.
     */
    private fun getCurrentQuality(currQuality: String): Int {
        for ((i, value) in _videoFrameList!!.withIndex()) {
            if (value.contains(currQuality)) {
                return i
            }
        }
        return -1
    }

    /**
     * Returns the first time index whose chapterTitle equals the name or whose title ends with it,
     * or null. Because a suffix match is accepted, a longer title ending in the name also counts.
     */
    private fun getFolioObject(chapterName: String): FolioTimeIndex? {
        for (timeIndex in folioTimeIndexList) {
            if (timeIndex.chapterTitle?.contentEquals(chapterName) == true
            ) return timeIndex else if (timeIndex.title?.endsWith(chapterName) == true
            ) return timeIndex
        }
        return null
    }

    /**
     * Finds the 1-based chapter of a bookmark by matching both the chapter name and the media file
     * path. If nothing matches, the current chapter is returned.
     */
    private fun getPlayedPositionFromBookMark(bookMarkVO: BookMarkVO): Int {
        // The counter starts at 1 and is raised before each compare, and the result subtracts 1.
        // So the first chapter returns 1 and the third returns 3.
        var bookMarkChapterIndex = 1
        for (chapterTitles in HDAudioTOCController.getChapterDataList()) {
            bookMarkChapterIndex = bookMarkChapterIndex + 1
            // The bookmark's file is turned into a media URL and stripped of basePath, so the
            // check compares paths relative to the book.
            val bookMarkMediaPath =
                HDDralanixAudioBookController.getMediaUrl(bookMarkVO.fileName).replace(
                    basePath, ""
                )
            // Chapter URLs are rewritten from .mp3 to .m3u8, stripped of basePath and cut before
            // '#'. This relies on each chapter URL containing '#'.
            val chapterMediaPath =
                chapterTitles.url.replace(".mp3", ".m3u8").replace(basePath, "")
                    .substring(
                        0, chapterTitles.url.replace(".mp3", ".m3u8").replace(
                            basePath, ""
                        ).indexOf("#")
                    )
            // Both the name and the path must match. Two chapters with the same name in different
            // files therefore stay apart.
            if (chapterTitles.name == bookMarkVO.chaptername && bookMarkMediaPath.contentEquals(
                    chapterMediaPath
                )
            ) {
                return bookMarkChapterIndex - 1
            }
        }
        return currentChapterPosition
    }

    /**
     * Callback for showing or hiding the toolbar. initAudioBookData installs one that mirrors the
     * seek bar's visibility.
     */
    interface OnToolBarVisibilityChangeListener {
        fun onVisibilityChanged(isVisible: Boolean)
    }

    fun hasBackground(): Boolean {
        return this.hasBackground
    }

    /**
     * Keeps views that may overlap the player together with a purpose and a reason. The list is
     * created on the first call.
     */
    fun addFriendlyObstruction(
        view: View,
        purpose: FriendlyObstructionPurpose?,
        reasonDetail: String?
    ) {
        if (this._friendlyObstructions == null) {
            this._friendlyObstructions = ArrayList()
        }
        this._friendlyObstructions!!.add(FriendlyObstruction(view, purpose, reasonDetail))
    }

    fun setToolbarVisibilityListener(onToolBarVisibilityChangeListener: OnToolBarVisibilityChangeListener?) {
        this.onToolBarVisibilityChangeListener = onToolBarVisibilityChangeListener
    }

    /**
     * Builds a local player for the given source instead of the service's, re-inflates the audio
     * layout and starts playback at position 0.
     */
    private fun initAudioBookData(mediaSource: MediaSource, currentChapterPosition: Int) {
        isPlayBackStarted = false
        initAudioLayoutView()

        // This replaces simpleExoPlayer, so later calls drive this player until the service
        // connection assigns its own.
        simpleExoPlayer = SimpleExoPlayer.Builder(mContext).build()

        simpleExoPlayer!!.repeatMode = ExoPlayer.REPEAT_MODE_OFF
        simpleExoPlayer!!.addListener(this@CustomAudioBookPlayers)
        // The source is prepared before initSeekBar, which reads the player's duration to set the
        // seek bar's max.
        simpleExoPlayer!!.prepare(mediaSource!!)

        initSeekBar()
        audioSeekBar.setProgress(0)
        // isPlayBackStarted was cleared above, so this call takes the play branch and starts the
        // one-second time loop.
        onAudioPlayPausePressed()
        updateChaptersInFragment()

        // The installed listener shows or hides the seek bar and reports the same flag to the
        // controller.
        this.setToolbarVisibilityListener(object :
            OnToolBarVisibilityChangeListener {
            override fun onVisibilityChanged(isVisible: Boolean) {
                if (isVisible) {
                    this@CustomAudioBookPlayers.audioSeekBar.visibility = View.VISIBLE
                } else {
                    this@CustomAudioBookPlayers.audioSeekBar.visibility = View.GONE
                }
                HDDralanixAudioBookController.audioSeekBarVisibility(isVisible)
            }
        })
    }

    /**
     * Wires the seek bar to the controller and player, then sets max to the duration in seconds
     * and draws bookmark ticks. It needs simpleExoPlayer to be set.
     */
    private fun initSeekBar() {
        audioSeekBar.requestFocus()

        //SeekBar change listener
        audioSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Every change, user or programmatic, is forwarded with its fromUser flag, so the
                // controller can tell drags from playback updates.
                HDDralanixAudioBookController.audioSeekBarDragged(progress, fromUser)
                // Percent of the bar. For example, progress 90 of max 360 gives 25.0.
                HDDralanixAudioBookController.showSamplePopup((progress.toDouble() / seekBar.max) * 100)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // A seek happens only when the drag ends. The chapter is worked out first, so the
            // title and time index match the new position.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // When playing to an arbitrary position,
                currentChapterPosition = if (isMediaAudio) HDDralanixAudioBookController.getCurrentChapterPosition(mMediaUrl, seekBar.progress * 1000)
                    else HDDralanixAudioBookController.getCurrentChapterPositionWithoutFile(seekBar.progress * 1000)
                // getChapterLengthMap is 0-based while the position is 1-based, hence the minus
                // one.
                playingChapterTimeIndex =
                    HDAudioTOCController.getChapterLengthMap()[currentChapterPosition - 1] as FolioTimeIndex
                HDAudioTOCController.setCurrentPlayingPosition(currentChapterPosition)

                simpleExoPlayer!!.seekTo((seekBar.progress * 1000).toLong())
                audioSeekBar.setProgress(seekBar.progress)
                updateChaptersInFragment()
            }
        })

        audioSeekBar.setProgress(0)
        // Max is in whole seconds. For example, a duration of 3,605,400 ms gives 3605.
        audioSeekBar.setMax((simpleExoPlayer!!.duration.toInt() / 1000))
        setTickMarkCount()
    }

    /**
     * Toggles playback through isPlayBackStarted. Pausing stops the one-second loop; playing
     * refreshes the time labels and starts the loop again.
     */
    private fun onAudioPlayPausePressed() {
        if (isPlayBackStarted) {
            simpleExoPlayer?.playWhenReady = false
            findViewById<TextView>(R.id.audioPlayPauseButtonTextView).setText("\uE000")
            isPlayBackStarted = false
            // Removes the pending time-loop runnable so the labels stop updating while paused.
            runnable?.let { handler.removeCallbacks(it) }
            if (simpleExoPlayer?.playWhenReady!!) {
                if (context != null && !isMediaAudio
                ) {
                    (context as HDDHDralanixAudioPlayerActivity).resetVideoScreenTimer()
                }
            }
        } else {
            // setProgress sets the bar's max and the time labels before playback resumes.
            setProgress()
            isPlayBackStarted = true
            simpleExoPlayer?.playWhenReady = true
            if (simpleExoPlayer?.playWhenReady!!) {
                if (context != null && !isMediaAudio
                ) {
                    (context as HDDHDralanixAudioPlayerActivity).resetVideoScreenTimer()
                }
            }
            findViewById<TextView>(R.id.audioPlayPauseButtonTextView).setText("\uE001")
            // Starts a fresh one-second loop with a new handler and runnable.
            updateAudioSeekBarProgress()
        }
    }

    /**
     * Starts a loop on the main looper that runs at once and then every second. Each run refreshes
     * the current and remaining time labels and moves the slider.
     */
    private fun updateAudioSeekBarProgress() {
        // Total length in seconds, read once when the loop starts.
        val totalTime = simpleExoPlayer!!.duration/1000

        handler = Handler(Looper.getMainLooper())
        runnable = Runnable {
            // The value shown comes from fetchFolioFromTime for the current second, parsed as an
            // Int. A result of '0' hits the 00:00 case below.
            val audioCurrentTime = Integer.parseInt(fetchFolioFromTime((simpleExoPlayer!!.currentPosition/1000).toInt()))
            findViewById<TextView>(R.id.currentTimeTextView)
                .setText(HDDralanixAudioBookController.stringForTime(audioCurrentTime))
            findViewById<TextView>(R.id.endTimeTextView)
                .setText(HDDralanixAudioBookController.stringForTime((totalTime - audioCurrentTime).toInt()))

            if (audioCurrentTime == 0) {
                findViewById<TextView>(R.id.currentTimeTextView).setText("00:00");
            }
            // When the shown value equals the total length, the remaining label is forced to
            // '-00:00'.
            if (audioCurrentTime == totalTime.toInt()) {
                findViewById<TextView>(R.id.endTimeTextView).setText("-00:00");
            }
            // During video playback each tick resets the activity's screen timer; audio skips
            // this.
            if(simpleExoPlayer?.playWhenReady!!){
                if(context != null && !isMediaAudio
                ){
                    (context as HDDHDralanixAudioPlayerActivity).resetVideoScreenTimer()
                }
            }

            updateAudioSliderProgress()
            // Reposts itself, so the loop continues until the callbacks are removed.
            handler.postDelayed(runnable, 1000)
        }

        handler.postDelayed(runnable, 0)
    }

    /**
     * Moves the slider and both time labels to the player's content position in seconds, but only
     * while the player reports it is playing.
     */
    fun updateAudioSliderProgress() {
        if (simpleExoPlayer != null && simpleExoPlayer?.isPlaying!!) {
            audioSeekBar.setProgress((simpleExoPlayer!!.contentPosition/1000).toInt())
            findViewById<TextView>(R.id.currentTimeTextView)
                .setText(HDDralanixAudioBookController.stringForTime((simpleExoPlayer!!.contentPosition/1000).toInt()))
            findViewById<TextView>(R.id.endTimeTextView)
                .setText(HDDralanixAudioBookController.stringForTime(((simpleExoPlayer!!.duration/1000) - (simpleExoPlayer!!.contentPosition/1000)).toInt()))

        }
    }


    /**
     * Tells observers on the bus that the chapter changed and resets the bar to 0.
     */
    fun updateSeekBarProgressOnChapterEnd() {
        rxBus?.post(ChapterChangeEvent())
        audioSeekBar.setProgress(0)

    }

    /**
     * Inflates the audio control layout into this view and styles it from the theme. The layout is
     * chosen for phone landscape, phone portrait or tablet.
     */
    private fun initAudioLayoutView() {
        val inflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val orientation = resources.configuration.orientation;

        // The orientation is checked only on phones; tablets always use the tablet layout.
        val view = if (CommonUtils.isMobileUserAgent(mContext)) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                inflater.inflate(R.layout.custom_audio_book_controller_view_mob_land, this)
            } else {
                inflater.inflate(R.layout.custom_audio_book_controller_view, this)
            }
        } else {
            inflater.inflate(R.layout.custom_audio_book_controller_view_tab, this)
        }
        // The seek bar and progress bar come from the inflated view; the other controls are found
        // through this layout.
        audioSeekBar = view.findViewById(R.id.audioSeekBar)
        progreesbar = view.findViewById(R.id.videoProgressbar)
        // Every control is routed to onClick, which tells them apart by view id.
        findViewById<TextView>(R.id.audioBookMarkTextViewView).setOnClickListener(this)
        findViewById<TextView>(R.id.audioPlayPauseButtonTextView).setOnClickListener(this)
        findViewById<TextView>(R.id.audioForwardTextViewView).setOnClickListener(this)
        findViewById<TextView>(R.id.audioRewindTextView).setOnClickListener(this)
        findViewById<TextView>(R.id.audioSpeedTextView).setOnClickListener(this)
        findViewById<TextView>(R.id.nextAudioTextView).setOnClickListener(this)
        findViewById<TextView>(R.id.previousAudioTextView).setOnClickListener(this)

        // The icon glyphs need the supplied typeface, so it is set before their text.
        findViewById<TextView>(R.id.audioPlayPauseButtonTextView).typeface = typeFace
        findViewById<TextView>(R.id.audioForwardTextViewView).typeface = typeFace
        findViewById<TextView>(R.id.audioRewindTextView).typeface = typeFace
        findViewById<TextView>(R.id.audioBookMarkTextViewView).typeface = typeFace
        findViewById<TextView>(R.id.nextAudioTextView).typeface = typeFace
        findViewById<TextView>(R.id.previousAudioTextView).typeface = typeFace

        findViewById<TextView>(R.id.audioForwardTextViewView).text = "\u04b8"
        findViewById<TextView>(R.id.audioRewindTextView).text = "\u04b4"
        findViewById<TextView>(R.id.audioBookMarkTextViewView).text = "\u04bc"

        // The speed label starts with list entry 2, the same index the constructor stores in
        // speedPosition.
        val audioNarrationTooltips =
            HDNarrationSpeedController.getAudioNarrationSpeedList(mContext)
        val narrationSpeedDisplay =
            audioNarrationTooltips[2] as AudioNarrationSpeedModel
        findViewById<TextView>(R.id.audioSpeedTextView).setText(
            narrationSpeedDisplay.speed
        )
        findViewById<TextView>(R.id.previousAudioTextView).text =
            PlayerUIConstants.AUDIO_BOOK_PREV_CHAPTER
        findViewById<TextView>(R.id.nextAudioTextView).text =
            PlayerUIConstants.AUDIO_BOOK_NEXT_CHAPTER

        // Theme colors are parsed with Color.parseColor, which throws IllegalArgumentException on
        // a malformed color string. The theme fields must also be non-null because of the !!
        // chain.
        findViewById<TextView>(R.id.endTimeTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.defaultTimetextColor))
        findViewById<TextView>(R.id.currentTimeTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.currentTimetextColor))
        findViewById<TextView>(R.id.audioTitleTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.chapterTitleColor))

        // A custom font, when present, overrides the time, title and chapter-count fonts;
        // otherwise the layout's own fonts stay.
        if (HDAudioTOCController.hasCustomFont()) {
            findViewById<TextView>(R.id.currentTimeTextView).typeface =
                HDAudioTOCController.getBoldTypeface()
            findViewById<TextView>(R.id.endTimeTextView).typeface =
                HDAudioTOCController.getBoldTypeface()
            findViewById<TextView>(R.id.audioTitleTextView).typeface =
                HDAudioTOCController.getBoldTypeface()
            findViewById<TextView>(R.id.chapterOfTextView).typeface =
                HDAudioTOCController.getMediumTypeface()
        }
        findViewById<TextView>(R.id.chapterOfTextView).setTextColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.chapterCountTextColor
            )
        )
        findViewById<TextView>(R.id.nextAudioTextView).setTextColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.navigationArrowColor
            )
        )
        findViewById<TextView>(R.id.previousAudioTextView).setTextColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.navigationArrowColor
            )
        )
        findViewById<TextView>(R.id.audioPlayPauseButtonTextView).setTextColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.selectedIconColor
            )
        )
        findViewById<TextView>(R.id.audioBookMarkTextViewView).setTextColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.iconColor
            )
        )
        findViewById<TextView>(R.id.audioForwardTextViewView).setTextColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.iconColor
            )

        )
        findViewById<TextView>(R.id.audioRewindTextView).setTextColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.iconColor
            )
        )
        findViewById<TextView>(R.id.audioSpeedTextView).setTextColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.iconColor
            )
        )
        // The background is replaced by a shape drawable first, so the cast to GradientDrawable
        // below holds and its fill can be tinted.
        findViewById<TextView>(R.id.audioPlayPauseButtonTextView).setBackgroundResource(R.drawable.audio_play_circle)
        val drawablePlay =
            findViewById<TextView>(R.id.audioPlayPauseButtonTextView).getBackground() as GradientDrawable
        drawablePlay.setColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.selectedIconBg
            )
        )
    }

    /**
     * Shows the add-bookmark dialog for the given position. timeInSeconds actually carries
     * milliseconds; onClick passes the player's current position, and it is divided by 1000 before
     * the folio lookup.
     */
    private fun navigateToBookMarkPopUp(displayTime: String, timeInSeconds: Int) {
        //Check if audio Exist
        if (simpleExoPlayer != null) {
            // Nothing is shown when no player exists yet.
            val dialogAlert = Dialog(mContext, R.style.Theme_Dialog)
            dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val dialogContent =
                View.inflate(mContext, R.layout.audio_bookmark_dialog_layout, null)
            // A translucent fill inset by 20 px on each side becomes the dialog window's
            // background.
            val colorDrawable = ColorDrawable(Color.parseColor("#65FFFFFF")) // Translucent white background
            val insetDrawable = InsetDrawable(colorDrawable, 20) // Set the specified margins

            dialogAlert.window?.setBackgroundDrawable(insetDrawable)
            dialogAlert.setContentView(dialogContent)

            dialogAlert.setCanceledOnTouchOutside(true)
            val title = dialogContent.findViewById<TextView>(R.id.bookMarkTextView)
            title.setText(resources.getString(R.string.audio_book_add_bookmark_title))
            title.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.titleTextColor,))
            title.typeface =
                if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT
            val userInput = dialogContent.findViewById<EditText>(R.id.audioBookMarkEditText)
            userInput.setHintTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.hintTextColor), )
            userInput.typeface =  if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getRegularTypeface() else Typeface.DEFAULT
            userInput.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.inputTextColor),)
            // The cancel button gets a rounded shape and then a 3 px border in the theme's cancel
            // color.
            val userCancel =
                dialogContent.findViewById<Button>(R.id.cancelBookMarkButton).apply {
                    this.setTextColor(
                        Color.parseColor(
                            audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.actionButton!!.cancel!!.textColor
                        )
                    )
                    this.setBackgroundResource(R.drawable.roundedwhitebuttons)
                    val drawable = this.getBackground() as GradientDrawable
                    drawable.setStroke(
                        3,
                        Color.parseColor(
                            audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.actionButton!!.cancel!!.borderColor
                        )
                    ) //width in pixels
                }

            // The background color set first is then replaced by the rounded shape, which is
            // filled with the same theme color.
            val userConfirm =
                dialogContent.findViewById<Button>(R.id.addBookMarkButton).apply {
                    this.setText(
                        resources.getString(R.string.audio_book_add_bookmark)
                    )
                    this.setBackgroundColor(
                        Color.parseColor(
                            audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.actionButton!!.main!!.background
                        )
                    )
                    this.setTextColor(
                        Color.parseColor(
                            audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.actionButton!!.main!!.textColor
                        )
                    )
                    this.setBackgroundResource(R.drawable.blue_rounded_square)
                    val drawable = this.getBackground() as GradientDrawable
                    drawable.setColor(
                        Color.parseColor(
                            audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.actionButton!!.main!!.background
                        )
                    )
                }
            val timeTextView =
                dialogContent.findViewById<TextView>(R.id.audioBookMarkDurationTextView).apply {
                    this.setTextColor(
                        Color.parseColor(
                            audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.timeTextColor
                        ),
                    )
                    this.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getRegularTypeface() else Typeface.DEFAULT
                }


            // The hint text differs between audio and video books.
            if (isMediaAudio) {
                userInput.hint =
                    resources.getString(R.string.audio_book_add_bookmark_title_hint)
            } else {
                userInput.hint = resources.getString(R.string.audio_book_add_bookmark_title)
            }

            userInput.requestFocus()


            timeTextView.text = displayTime

            //---set the cancel button---
            userCancel.text =
                resources.getString(R.string.audio_book_cancel)
            userCancel.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT
            userCancel.setOnClickListener {
                HDAudioBookMarkController.cancelBookMark()
                dialogAlert.dismiss()
            }

            //---set the confirm button---

            userConfirm.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT


            userConfirm.setOnClickListener {
                // Blank or whitespace-only titles are ignored and the dialog stays open.
                if (userInput.text.toString().trim().isNotEmpty()) {
                    // The folio is looked up in seconds, while the raw millisecond time is passed
                    // on unchanged.
                    HDAudioBookMarkController.addBookMark(
                        userInput.text.toString(),
                        fetchFolioFromTime(timeInSeconds / 1000),
                        timeInSeconds
                    )
                    dialogAlert.dismiss()
                }
            }
            val window = dialogAlert.window!!
            val layoutParams = window.attributes
            // The gravity change goes through the window's attributes object and affects the
            // dialog when it is shown.
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            dialogAlert.show()


        }
    }

    /**
     * After a seek or jump, reports the player's position in whole seconds to the controller as a
     * non-user change.
     */
    override fun onPositionDiscontinuity(reason: Int) {
        Log.d("onTracksChanged", "onPositionDiscontinuity: " + simpleExoPlayer!!.getCurrentWindowIndex() + ", " + reason)
        HDDralanixAudioBookController.audioSeekBarDragged((simpleExoPlayer!!.currentPosition / 1000).toInt(), false)
    }

    /**
     * Shows the narration speed list with the current speedPosition selected. Apply stores the
     * adapter's selection and hands it to HDNarrationSpeedController.
     */
    private fun navigateToSpeedUpPopUp() {
        val dialog = Dialog(mContext,
            R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val isPhone = CommonUtils.isMobileUserAgent(this.mContext)
        val customDialog  : View
        if (isPhone) {
            customDialog = inflate(mContext, R.layout.audio_speed_pop_up_layout, null)
        }else{
            customDialog = inflate(mContext, R.layout.audio_speed_pop_up_layout, null)
        }
        val userColor = Color.parseColor("#65FFFFFF")
        val colorDrawable = ColorDrawable(userColor)
        val inset = InsetDrawable(colorDrawable, 20)

        dialog.window?.setBackgroundDrawable(inset)
        dialog.setContentView(customDialog)
        dialog.setCanceledOnTouchOutside(true)
        val speedTitleTextView = customDialog.findViewById<TextView>(R.id.speedTitleTextView)
        speedTitleTextView.text = resources.getString(R.string.audio_book_narration_speed_title)
        speedTitleTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.titleTextColor))
        speedTitleTextView.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT

        val speedRecyclerView = customDialog.findViewById<RecyclerView>(R.id.speedRecyclerView)
        val cancelSpeedButton = customDialog.findViewById<Button>(R.id.cancelSpeedButton)
        cancelSpeedButton.text = resources.getString(R.string.audio_book_cancel)
        cancelSpeedButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.textColor))
        cancelSpeedButton.setBackgroundResource(R.drawable.roundedwhitebuttons)
        val gradientDrawable: GradientDrawable = cancelSpeedButton.background as GradientDrawable
        gradientDrawable.setStroke(3, Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.borderColor))
        val applySpeedButton = customDialog.findViewById<Button>(R.id.applySpeedButton)
        applySpeedButton.text = resources.getString(R.string.audio_book_narration_speed_apply)
        applySpeedButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.textColor))
        applySpeedButton.setBackgroundColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))
        applySpeedButton.setBackgroundResource(R.drawable.blue_rounded_square)
        val gradientDrawable1: GradientDrawable = applySpeedButton.background as GradientDrawable
        gradientDrawable1.setColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))

        speedRecyclerView.layoutManager = LinearLayoutManager(mContext)

        val playbackSpeedArrayList : ArrayList<AudioNarrationSpeedModel> = HDNarrationSpeedController.getAudioNarrationSpeedList(mContext)

        // The adapter gets this view, the speed list, the current index and the popup theme.
        val speedAdapter = NarrationSpeedAdapter(
            this@CustomAudioBookPlayers,
            playbackSpeedArrayList, speedPosition, audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup
        )
        speedRecyclerView.adapter = speedAdapter
        // Row clicks go to the closure bound to this adapter; the choice is applied only by the
        // apply button.
        speedAdapter.setOnSpeedClick(CustomAudioBookPlayersNavigateToSpeedUpPopUpClosure(speedAdapter))

        cancelSpeedButton.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT
        // Cancel leaves speedPosition unchanged.
        cancelSpeedButton.setOnClickListener {
            HDNarrationSpeedController.cancelSpeed()
            dialog.dismiss()
        }
        applySpeedButton.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT
        // speedPosition is updated before applySpeed, so a later setAudioSpeed(-1) reuses the new
        // choice.
        applySpeedButton.setOnClickListener {
            speedPosition = speedAdapter.speedPosition
            HDNarrationSpeedController.applySpeed(speedPosition)
            dialog.dismiss()
        }
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window?.attributes
        window!!.gravity = Gravity.CENTER
        dialog.show()
    }

    // fromScreen: 0 = audio language, 1 = quality, otherwise subtitles
    private fun navigateVideoCcFrameUpPopUp(fromScreen: Int, dataList: java.util.ArrayList<String>, selectedPosition: Int) {
        // Builds a bottom dialog listing audio languages, qualities or subtitles. Apply routes the
        // adapter's selected index to the matching controller call.
        val dialog = Dialog(mContext,
            R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val customDialog : View = inflate(mContext, R.layout.cc_videoframe_pop_up_layout, null)
        val userColor = Color.parseColor("#65FFFFFF")
        val colorDrawable = ColorDrawable(userColor)
        val inset = InsetDrawable(colorDrawable, 20)
        dialog.window?.setBackgroundDrawable(inset)
        dialog.setContentView(customDialog)
        dialog.setCanceledOnTouchOutside(true)
        val speedTitleTextView = customDialog.findViewById<TextView>(R.id.speedTitleTextView)
        speedTitleTextView.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT
        speedTitleTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.titleTextColor))
        // Screen 1 is titled 'Quality'; both language and subtitle screens are titled 'Select
        // Language'.
        speedTitleTextView.text = if (fromScreen == 1) "Quality" else "Select Language"

        // The on/off switch row appears only on the subtitle screen.
        if (fromScreen == 2) {
            val switchCc = customDialog.findViewById<SwitchCompat>(R.id.switch_cc)
            val ccStatus = customDialog.findViewById<TextView>(R.id.ccStatus)
            customDialog.findViewById<LinearLayout>(R.id.llSubtitleLayout).visibility = VISIBLE


            // Two-state color lists: unchecked uses white thumb and gray track, checked uses the
            // theme's main colors.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked), // unchecked
                intArrayOf(android.R.attr.state_checked)
            )
            val thumbColors = intArrayOf(
                Color.WHITE, ContextCompat.getColor(mContext, R.color.dralanix_main_color)
            )
            val trackColors = intArrayOf(
                Color.GRAY, resources.getColor(R.color.transparent_dralanix_main_color)
            )

            val wrappedThumbDrawable = DrawableCompat.wrap(switchCc.thumbDrawable)
            DrawableCompat.setTintList(wrappedThumbDrawable, ColorStateList(states, thumbColors))
            val wrappedTrackDrawable = DrawableCompat.wrap(switchCc.trackDrawable)
            DrawableCompat.setTintList(wrappedTrackDrawable, ColorStateList(states, trackColors))
            // The switch starts from the current subtitle state.
            switchCc.isChecked = isSubsTitleOn
            ccStatus.text = if (isSubsTitleOn) "ON" else "OFF"

            // Flipping the switch writes isSubsTitleOn at once; Apply then reads it to choose
            // between a subtitle track and turning subtitles off.
            switchCc.setOnCheckedChangeListener { comButton: CompoundButton, isChecked: Boolean ->
                if (comButton.isChecked) {
                    isSubsTitleOn = true
                    switchCc.isChecked = true
                } else {
                    isSubsTitleOn = false
                    switchCc.isChecked = false
                }
                ccStatus.text = if (isSubsTitleOn) "ON" else "OFF"
            }
        }

        val speedRecyclerView = customDialog.findViewById<RecyclerView>(R.id.speedRecyclerView)
        val cancelSpeedButton = customDialog.findViewById<Button>(R.id.cancelSpeedButton)
        cancelSpeedButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.textColor))
        cancelSpeedButton.setBackgroundResource(R.drawable.roundedwhitebuttons)
        val gradientDrawable: GradientDrawable = cancelSpeedButton.background as GradientDrawable
        gradientDrawable.setStroke(3, Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.borderColor))
        val applySpeedButton = customDialog.findViewById<Button>(R.id.applySpeedButton)
        applySpeedButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.textColor))
        applySpeedButton.setBackgroundColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))
        applySpeedButton.setBackgroundResource(R.drawable.blue_rounded_square)
        val gradientDrawable1: GradientDrawable = applySpeedButton.background as GradientDrawable
        gradientDrawable1.setColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))

        speedRecyclerView.layoutManager = LinearLayoutManager(mContext)
        // The adapter starts on the index the caller passed, the current position for that list.
        val adapter =
            VideoCCAndFrameAdapter(this, dataList, selectedPosition, audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup)
        speedRecyclerView.adapter = adapter
        adapter.setOnClick(CustomAudioBookPlayersNavigateVideoCcFrameUpPopUpClosure(adapter))
        cancelSpeedButton.setOnClickListener {
            HDNarrationSpeedController.cancelSpeed()
            dialog.dismiss()
        }
        // Only the branch for this screen runs, and the dialog closes afterwards.
        applySpeedButton.setOnClickListener {
            when (fromScreen) {
                0 -> {
                    currentAudioPos = adapter.selectedPosition
                    HDDralanixAudioBookController.changeAudioLanguage(currentAudioPos)
                }
                1 -> {
                    currentQualityPos = adapter.selectedPosition
                    HDDralanixAudioBookController.changeQuality(currentQualityPos)
                }
                else -> {
                    // With the switch on, the chosen subtitle index is applied; with it off, the
                    // text renderer is disabled.
                    if (isSubsTitleOn) {
                        currentSubtitlePos = adapter.selectedPosition
                        HDDralanixAudioBookController.changeSubtitle(currentSubtitlePos)
                    } else {
                        setSubtitleOff()
                    }
                }
            }
            dialog.dismiss()
        }
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window?.attributes
        // This dialog opens at the bottom of the screen, unlike the centered speed and timer
        // dialogs.
        window!!.gravity = Gravity.BOTTOM
        dialog.show()
    }

    /**
     * Runs once per loaded media on the first STATE_READY. It restores position, speed and play
     * state, then refreshes chapter titles and navigation arrows.
     */
    private fun onMediaReady() {
        Log.e("TAG", "updateList  onMediaReady ")
        // Video attaches the player to the view, shows the chapter strip, passes the view size to
        // the controller and re-enables the seek buttons.
        if (!isMediaAudio) {
            findViewById<SimpleExoPlayerView>(R.id.videoView).setPlayer(simpleExoPlayer)
            findViewById<RelativeLayout>(R.id.videoChapterTitlesRelativeLayout).visibility = VISIBLE
            HDDralanixAudioBookController.updateMediaAspectRatio(
                findViewById<SimpleExoPlayerView>(R.id.videoView).height,
                findViewById<SimpleExoPlayerView>(R.id.videoView).width
            )
            updatePlayerButtonVisibility(false)
        }
        // The restore steps are posted to the current looper, so they run after this state
        // callback returns.
        val handler = Handler(Looper.myLooper()!!)
        handler.post {
            // The seek bar's max is set from the now-known duration before the seek below.
            initSeekBar()
            setProgress()
            // lastSeekPosition is in milliseconds. For example, 125000 resumes at 2:05.
            simpleExoPlayer!!.seekTo(lastSeekPosition.toLong())
            // isPlayingSong -1 or 1 means play and any other value means pause.
            isPlaying = (isPlayingSong == -1 || isPlayingSong == 1)
            setAudioSpeed(speedPosition)
            setPlayPause(isPlaying)
            // Runs the chapter and arrow logic for the resumed second, as if playback had reached
            // it.
            doProgressChange(lastSeekPosition.div(1000).toInt(), false)
            HDDralanixAudioBookController.audioSeekBarDragged((lastSeekPosition.div(1000)).toInt(), false)

            updateChaptersInFragment()
            if (isMediaAudio) {
                if (this::hdAudioBookModel.isInitialized) {
                    if (currentChapterPosition > 0) {
                        // Titles are set only when the index is inside the list; the last
                        // chapter's title comes from updateChaptersInFragment above.
                        if (currentChapterPosition < HDAudioTOCController.getChapterDataList().size) {
                            findViewById<TextView>(R.id.audioTitleTextView).text =
                                (HDAudioTOCController.getChapterDataList()[(currentChapterPosition - 1)] as Item).name
                            findViewById<TextView>(R.id.chapterOfTextView).text = mContext.getString(
                                R.string.chapter_of,
                                currentChapterPosition,
                                HDAudioTOCController.getChapterDataList().size
                            )
                        }
                    }
                }
            } else {
                if (this::hdVideoBookModel.isInitialized) {
                    if (currentChapterPosition > 0 && currentChapterPosition < hdVideoBookModel.content.size) {
                        findViewById<TextView>(R.id.videoTitleTextView).text =
                            hdVideoBookModel.content[(currentChapterPosition - 1)].title
                        findViewById<TextView>(R.id.chapterOfVideoTextView).text = mContext.getString(
                            R.string.chapter_of,
                            currentChapterPosition,
                            hdVideoBookModel.content.size
                        )
                    }
                }
            }
        }
    }

    /**
     * Formats the remaining time as HH:MM:SS, shows it on the sleep label and saves the parts so
     * the custom timer dialog can start from them.
     */
    private fun onTimeElapsed(millisUntilFinished: Long) {
        // Minutes and seconds are the remainders after whole hours and minutes. For example,
        // 5,400,000 ms gives 01:30:00 and 65,000 ms gives 00:01:05.
        val hms: String = String.format(
            "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
            ),
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
            )
        )
        findViewById<TextView>(R.id.tvSleepTime).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvSleepTime).text = hms
        com.rentalio.exoplayer3.util.Log.d("tick", "visible")

        // Each part is read back from the formatted string; '00' gives 0 and other values are
        // parsed.
        val sleep_hours = (if (hms.split(":")[0] == "00") 0 else hms.split(":")[0].toInt())
        val sleep_mins = (if (hms.split(":")[1] == "00") 0 else hms.split(":")[1].toInt())
        val sleep_secs = (if (hms.split(":")[2] == "00") 0 else hms.split(":")[2].toInt())
        // Written on every tick, so the stored values trail the live countdown by at most one
        // second.
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", sleep_hours)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", sleep_mins)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", sleep_secs)
    }

    /**
     * Shows hour and minute pickers for a custom sleep time. It applies them only when playback
     * has not reached the end of the media.
     */
    private fun openCustomTimerPopUp(sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener) {

        val timerDialog = Dialog(mContext, R.style.Theme_Dialog)
        timerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val isMobile = CommonUtils.isMobileUserAgent(mContext)
        val customTimerPopUpView = if (isMobile) {
            inflate(mContext, R.layout.audio_custom_timer_pop_up_layout_mobile, null)
        } else {
            inflate(mContext, R.layout.audio_custom_timer_pop_up_layout_tab, null)
        }
        val colorDrawable = ColorDrawable(Color.parseColor("#65FFFFFF"))
        val insetDrawable = InsetDrawable(colorDrawable, 20)

        timerDialog.window?.setBackgroundDrawable(insetDrawable)

        timerDialog.setContentView(customTimerPopUpView)
        timerDialog.setCanceledOnTouchOutside(true)

        val customTimerTitle = customTimerPopUpView.findViewById<TextView>(R.id.tvTimer)
        customTimerTitle.text = resources.getString(R.string.custom_title)
        customTimerTitle.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.titleTextColor))
        customTimerTitle.typeface =
            if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT

        val clCustomTimer = customTimerPopUpView.findViewById<ConstraintLayout>(R.id.clCustomTimer)

        val npHour: NumberPicker = customTimerPopUpView.findViewById(R.id.npHours)
        val npMins: NumberPicker = customTimerPopUpView.findViewById(R.id.npMinutes)

        // The pickers start from the last saved remaining time, or 0 when none was stored.
        npHour.value = Utils.getSharedPreferenceIntValue(
            mContext,
            "sleep_hours",
            "sleep_hours",
            0
        )
        npMins.value =
            Utils.getSharedPreferenceIntValue(mContext, "sleep_mins", "sleep_mins", 0)

        val ivHrUp = customTimerPopUpView.findViewById<ImageView>(R.id.ivHrUp)
        val ivHrDown = customTimerPopUpView.findViewById<ImageView>(R.id.ivHrDown)
        val ivMinDown = customTimerPopUpView.findViewById<ImageView>(R.id.ivMinDown)
        val ivMinUp = customTimerPopUpView.findViewById<ImageView>(R.id.ivMinUp)

        // Each arrow button steps its picker by one.
        ivHrDown.setOnClickListener {
            npHour.value = npHour.value - 1

        }

        ivHrUp.setOnClickListener {
            npHour.value = npHour.value + 1

        }

        ivMinDown.setOnClickListener {
            npMins.value = npMins.value - 1

        }

        ivMinUp.setOnClickListener {
            npMins.value = npMins.value + 1

        }

        // Pickers allow 0 to 24 hours and 0 to 60 minutes.
        npHour.maxValue = 24
        npHour.minValue = 0
        npMins.maxValue = 60
        npMins.minValue = 0

        val timerCancel = customTimerPopUpView.findViewById<Button>(R.id.cancelTimerButton)
        timerCancel.text = resources.getString(R.string.audio_book_cancel)
        timerCancel.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.textColor))
        timerCancel.setBackgroundResource(R.drawable.roundedwhitebuttons)
        (timerCancel.background as GradientDrawable).setStroke(
            3,
            Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.borderColor)
        )

        val timerApply = customTimerPopUpView.findViewById<Button>(R.id.applyTimerButton)
        timerApply.text = resources.getString(R.string.audio_book_narration_speed_apply)
        timerApply.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.textColor))
        timerApply.setBackgroundColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))
        timerApply.setBackgroundResource(R.drawable.blue_rounded_square)
        (timerApply.background as GradientDrawable).setColor(
            Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background)
        )
        timerCancel.typeface =
            if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT
        timerCancel.setOnClickListener {
            HDNarrationSpeedController.cancelSpeed()
            timerDialog?.dismiss()
        }
        // Shared flag for the apply button's touch listener. A click at the end of the media
        // reports onSleepTimeSetError only when it is true.
        val clicked = AtomicReference<Boolean?>(false)
        timerApply.typeface =
            if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT
        timerApply.setOnTouchListener(CustomAudioBookPlayersOpenCustomTimerPopUpClosure(clicked))
        timerApply.setOnClickListener {
            // Duration and current position are both formatted to whole seconds and compared as
            // strings, so positions in the same second count as equal.
            val hms = java.lang.String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(simpleExoPlayer?.duration!!),
                TimeUnit.MILLISECONDS.toMinutes(simpleExoPlayer?.duration!!) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(simpleExoPlayer?.duration!!)
                ),
                TimeUnit.MILLISECONDS.toSeconds(simpleExoPlayer?.duration!!) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(simpleExoPlayer?.duration!!)
                )
            )

            val hms2 = java.lang.String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(simpleExoPlayer?.currentPosition!!),
                TimeUnit.MILLISECONDS.toMinutes(simpleExoPlayer?.currentPosition!!) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(simpleExoPlayer?.currentPosition!!)
                ),
                TimeUnit.MILLISECONDS.toSeconds(simpleExoPlayer?.currentPosition!!) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(simpleExoPlayer?.currentPosition!!)
                )
            )
            // Different strings mean playback is not at its end, so the timer can be set.
            if (hms != hms2) {
                // Stores the mode selected in the list; the timer list reads it back to preselect.
                Utils.insertSharedPrefernceIntValues(getMContext(), "position", "position", selectedMode)
                sleepTimerSetListener.isTimeSet(true)
                // Seconds are always 0 here. For example, 1 hour and 15 minutes becomes a
                // 4500-second countdown.
                setSleepTimer(npHour.value, npMins.value, 0, sleepTimerSetListener)
                timerDialog?.dismiss()
            } else if (clicked.get() == true) {
                sleepTimerSetListener.onSleepTimeSetError()
                timerDialog?.dismiss()
            } else {
                timerDialog?.dismiss()
            }

        }

        timerDialog?.setCanceledOnTouchOutside(true)
        val params: WindowManager.LayoutParams = timerDialog?.window!!.attributes
        params.gravity = Gravity.CENTER
        timerDialog?.show()
    }

    /**
     * Shows the preset sleep-timer list. The last preset opens the custom picker, and Apply starts
     * a countdown for the chosen preset or clears it when its value is 0.
     */
    private fun openSleepTimer(sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener) {
        val timerDialog = Dialog(mContext,R.style.Theme_Dialog)
        timerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        var popupView: View
        if (CommonUtils.isMobileUserAgent(mContext)) {
            popupView = View.inflate(mContext, R.layout.audio_timer_pop_up_layout_mobile, null)
        } else {
            popupView = View.inflate(mContext, R.layout.audio_timer_pop_up_layout_mobile, null)
        }


        val colorDrawable = ColorDrawable(Color.parseColor("#65FFFFFF"))
        val inset = InsetDrawable(colorDrawable, 20)
        timerDialog.window?.setBackgroundDrawable(inset)

        timerDialog.setContentView(popupView)
        timerDialog.setCanceledOnTouchOutside(true)
        var typeface: Typeface

        val tvTimerTitle = popupView.findViewById<TextView>(R.id.tvTimer)
        tvTimerTitle.text = resources.getString(R.string.audio_book_timer_title)
        tvTimerTitle.setTextColor(android.graphics.Color.parseColor(audioVideoBookTheme.getAudioVideoBookPlayer().allPopups.popup.titleTextColor))
        if (HDAudioTOCController.hasCustomFont()) {
            typeface = HDAudioTOCController.getMediumTypeface()
        } else {
            typeface = Typeface.DEFAULT
        }
        tvTimerTitle.typeface = typeface


        val clCustomTimer = popupView.findViewById<ConstraintLayout>(R.id.clCustomTimer)
        val npHours = popupView.findViewById<NumberPicker>(R.id.npHours)
        val npMinutes = popupView.findViewById<NumberPicker>(R.id.npMinutes)
        // These pickers get ranges here, but the presets in the list decide the timer.
        npHours.maxValue = 24
        npHours.minValue = 0
        npMinutes.maxValue = 60
        npMinutes.minValue = 0

        var rvTimer = popupView.findViewById<RecyclerView>(R.id.rvTimer)
        var cancelButton = popupView.findViewById<Button>(R.id.cancelTimerButton)
        cancelButton.text = resources.getString(R.string.audio_book_cancel)
        cancelButton.setTextColor(android.graphics.Color.parseColor(audioVideoBookTheme.getAudioVideoBookPlayer().allPopups.popup.actionButton.cancel.textColor))
        cancelButton.setBackgroundResource(R.drawable.roundedwhitebuttons)
        val background = cancelButton.background
        (background as GradientDrawable).setStroke(3, android.graphics.Color.parseColor(audioVideoBookTheme.getAudioVideoBookPlayer().allPopups.popup.actionButton.cancel.borderColor))

        var applyButton = popupView.findViewById<Button>(R.id.applyTimerButton)
        applyButton.text = resources.getString(R.string.audio_book_narration_speed_apply)
        applyButton.setTextColor(android.graphics.Color.parseColor(audioVideoBookTheme.getAudioVideoBookPlayer().allPopups.popup.actionButton.main.textColor))
        applyButton.setBackgroundColor(android.graphics.Color.parseColor(audioVideoBookTheme.getAudioVideoBookPlayer().allPopups.popup.actionButton.main.background))
        applyButton.setBackgroundResource(R.drawable.blue_rounded_square)
        val backgroundApplyButton = applyButton.background
        (backgroundApplyButton as GradientDrawable).setColor(android.graphics.Color.parseColor(audioVideoBookTheme.getAudioVideoBookPlayer().allPopups.popup.actionButton.main.background))

        rvTimer.layoutManager = LinearLayoutManager(mContext)

        if (HDAudioTOCController.hasCustomFont()) {
            applyButton.typeface = (HDAudioTOCController.getBoldTypeface())
            cancelButton.typeface = (HDAudioTOCController.getBoldTypeface())

        }
        // The mode list comes from HDNarrationSpeedController, so the index stored under
        // 'position' refers to this list.
        var modeList: ArrayList<AudioSleepTimerModel> = HDNarrationSpeedController.getSleepTimerModeList(mContext)
        val timerAdapter = SleepTimerAdapter(this@CustomAudioBookPlayers, modeList,defaultTimerSelectedPosition,audioVideoBookTheme.getAudioVideoBookPlayer().allPopups.popup)
        rvTimer.adapter = timerAdapter
        // The saved 'position' preference overrides the adapter's initial selection.
        timerAdapter.setSelected(Utils.getSharedPreferenceIntValue(
            mContext,
            "position",
            "position",
            0
        ))
        timerAdapter.setListener(object : SleepTimerAdapter.OnTimerModeClickListener {
            override fun onTimerSelected(position: Int, audioSleepTimerModel: AudioSleepTimerModel) {

                // A row click records the model and index and redraws the list; the timer itself
                // starts only on Apply.
                sleepTimeModel = audioSleepTimerModel
                timerAdapter.timePosition = position
                selectedMode = position
                timerAdapter.notifyDataSetChanged()
                // The last mode in the list opens the custom timer picker
                if (audioSleepTimerModel.mode.equals(
                        HDNarrationSpeedController.getSleepTimerModeList(
                            mContext
                        )[HDNarrationSpeedController.getSleepTimerModeList(
                            mContext
                        ).size - 1].mode
                    )
                ) {

                    // Choosing the last mode swaps this dialog for the custom picker, and this
                    // dialog is dismissed.
                    openCustomTimerPopUp(sleepTimerSetListener)
                    timerDialog.dismiss()
                }
            }
        })

        cancelButton.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT
        cancelButton.setOnClickListener{
            // This rewrites 'position' only when it is already 0, so the stored value does not
            // change.
            if(Utils.getSharedPreferenceIntValue(
                    mContext,
                    "position",
                    "position",
                    0
                )==0){
                Utils.insertSharedPrefernceIntValues(
                    mContext,
                    "position",
                    "position",
                    0
                )
            }
            HDNarrationSpeedController.cancelSpeed()
            timerDialog.dismiss()
        }
        // Shared flag for the apply button's touch listener, read below to decide whether to
        // report an error.
        var isApplyClicked = AtomicReference<Boolean?>(false)
        applyButton.typeface =if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT
        applyButton.setOnTouchListener(CustomAudioBookPlayersOpenSleepTimerClosure(isApplyClicked))

        applyButton.setOnClickListener {

            // Both times are formatted to whole seconds and compared as strings to detect playback
            // sitting at its end.
            val hmsDuration = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(simpleExoPlayer?.duration!!),
                TimeUnit.MILLISECONDS.toMinutes(simpleExoPlayer?.duration!!) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(simpleExoPlayer?.duration!!)),
                TimeUnit.MILLISECONDS.toSeconds(simpleExoPlayer?.duration!!) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(simpleExoPlayer?.duration!!)))

            val hmsCurrentTime = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(simpleExoPlayer?.currentPosition!!),
                TimeUnit.MILLISECONDS.toMinutes(simpleExoPlayer?.currentPosition!!) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(simpleExoPlayer?.currentPosition!!)),
                TimeUnit.MILLISECONDS.toSeconds(simpleExoPlayer?.currentPosition!!) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(simpleExoPlayer?.currentPosition!!)))

            // The timer is only applied while playback has not reached the end
            if (!hmsDuration.equals(hmsCurrentTime)) {
                // The selection is saved first and then read back as the index of the mode to
                // apply.
                Utils.insertSharedPrefernceIntValues(
                    mContext,
                    "position",
                    "position",
                    selectedMode
                )
                // Index 0 is the default when nothing was saved.
                sleepTimeModel =
                    HDNarrationSpeedController.getSleepTimerModeList(mContext)[Utils.getSharedPreferenceIntValue(
                        mContext,
                        "position",
                        "position",
                        0
                    )]
                // The listener hears isTimeSet(true) before setSleepTimer; a preset with value 0
                // then sends isTimeSet(false).
                sleepTimerSetListener.isTimeSet(true)
                setSleepTimer(sleepTimeModel, sleepTimerSetListener)
                timerDialog.dismiss()
            } else {
                // At the end of the media, the error callback fires only if the flag is true;
                // otherwise the dialog just closes.
                if (isApplyClicked.get() == true) {
                    sleepTimerSetListener.onSleepTimeSetError()
                }
                timerDialog.dismiss()
            }

        }


        timerDialog.setCanceledOnTouchOutside(true)
        val window: Window? = timerDialog.window
        val wlp = window?.attributes

        wlp!!.gravity = Gravity.CENTER
        timerDialog.show()


    }

    /**
     * Publishes the media to load on the RxBus. Audio first refreshes bookmarks and tick marks for
     * the new file and includes the book model.
     */
    private fun playMedia() {
        if(isMediaAudio){
            // Bookmarks come from the cache unless it is empty, then the ticks are filtered for
            // the new mMediaUrl.
            updateBookmark(false)
            setTickMarkCount()
            // The event carries the URL, online flag, thumbnail, book id and media type that the
            // loading side needs.
            rxBus?.post(AudioBookInfo(mMediaUrl,isOnlineVideoPlaying,audioImageUrl,bookId,isMediaAudio,hdAudioBookModel))
        } else {
            rxBus?.post(AudioBookInfo(mMediaUrl, isOnlineVideoPlaying,audioImageUrl, bookId,isMediaAudio, null))
        }


    }

    /**
     * Scans the selector's mapped tracks once into quality, audio and subtitle lists, then applies
     * the saved subtitle, quality and audio choices and hides the options button when all lists
     * are empty.
     */
    private fun prepareVideoData() {
        try {
            val _videoFrameList = this._videoFrameList
            // The scan runs only while all three lists are empty; initVideo resets them, so each
            // new video is scanned once.
            if (_videoFrameList!!.isEmpty()) {
                val _audioList = this._audioList
                if (_audioList!!.isEmpty()) {
                    val _ccList = this._ccList
                    if (_ccList!!.isEmpty()) {
                        val defaultTrackSelector =
                            this.trackSelector
                        val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo =
                            Assertions.checkNotNull<MappingTrackSelector.MappedTrackInfo>(
                                defaultTrackSelector!!.currentMappedTrackInfo
                            )
                        // The builder made here is not kept, so this line changes no parameters.
                        trackSelector!!.parameters.buildUpon()
                        val rendererCount = mappedTrackInfo.rendererCount
                        if (rendererCount > 0) {
                            var rendererIndex = 0
                            while (true) {
                                val nextRendererIndex = rendererIndex + 1
                                val rendererType = mappedTrackInfo.getRendererType(rendererIndex)
                                // A type 2 renderer yields one label per format, its height plus
                                // 'p', across all its groups. For example, heights 480 and 720
                                // give '480p' and '720p'.
                                if (rendererType == 2) {
                                    this._videoFrameList = ArrayList()
                                    val length = mappedTrackInfo.getTrackGroups(rendererIndex).length
                                    if (length > 0) {
                                        var groupIndex = 0
                                        while (true) {
                                            val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                                            val nextGroupIndex = groupIndex + 1
                                            val trackGroup = trackGroups[groupIndex]
                                            val formatCount = trackGroup.length
                                            if (formatCount > 0) {
                                                var formatIndex = 0
                                                while (true) {
                                                    val nextFormatIndex = formatIndex + 1
                                                    this._videoFrameList!!
                                                        .add(trackGroup.getFormat(formatIndex).height.toString() + "p")
                                                    if (nextFormatIndex >= formatCount) {
                                                        break
                                                    }
                                                    formatIndex = nextFormatIndex
                                                }
                                            }
                                            if (nextGroupIndex >= length) {
                                                break
                                            }
                                            groupIndex = nextGroupIndex
                                        }
                                    }
                                }
                                // Type 1 renderers add one label per group from the group's first
                                // format. Empty or 'null' labels are dropped, so list indexes can
                                // differ from group indexes.
                                if (rendererType == 1) {
                                    this._audioList = ArrayList()
                                    val length2 = mappedTrackInfo.getTrackGroups(rendererIndex).length
                                    if (length2 > 0) {
                                        var audioGroupIndex = 0
                                        while (true) {
                                            val audioTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                                            val nextAudioGroupIndex = audioGroupIndex + 1
                                            val audioTrackGroup = audioTrackGroups[audioGroupIndex]
                                            // Formats without a label become the text 'null'
                                            // through toString, which the check below filters out.
                                            val audioLabel = audioTrackGroup.getFormat(0).label.toString()
                                            if (!TextUtils.isEmpty(audioLabel) && !audioLabel.contentEquals("null")
                                            ) {
                                                this._audioList!!.add(
                                                    audioTrackGroup.getFormat(0).label.toString()
                                                )
                                            }
                                            if (nextAudioGroupIndex >= length2) {
                                                break
                                            }
                                            audioGroupIndex = nextAudioGroupIndex
                                        }
                                    }
                                }
                                // Type 3 renderers collect subtitle labels. An unlabeled group is
                                // not listed but sets hasNullCC so later index shifts can account
                                // for it.
                                if (rendererType == 3) {
                                    this._ccList = ArrayList()
                                    hasNullCC = false
                                    val length3 = mappedTrackInfo.getTrackGroups(rendererIndex).length
                                    if (length3 > 0) {
                                        var textGroupIndex = 0
                                        while (true) {
                                            val textTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                                            val nextTextGroupIndex = textGroupIndex + 1
                                            val textTrackGroup = textTrackGroups[textGroupIndex]
                                            val textLabel = textTrackGroup.getFormat(0).label.toString()
                                            if (TextUtils.isEmpty(textLabel) || textLabel.contentEquals("null")) {
                                                hasNullCC = true
                                            } else {
                                                this._ccList!!.add(
                                                    textTrackGroup.getFormat(0).label.toString()
                                                )
                                            }
                                            if (nextTextGroupIndex >= length3) {
                                                break
                                            }
                                            textGroupIndex = nextTextGroupIndex
                                        }
                                    }
                                }
                                if (nextRendererIndex >= rendererCount) {
                                    break
                                }
                                rendererIndex = nextRendererIndex
                            }
                        }
                    }
                }
            }

            // With subtitles present, the CC button is shown and the saved on/off state is
            // applied.
            val _cclist1 = this._ccList
            if (_cclist1!!.isNotEmpty()) {
                (findViewById(R.id.llCcLayout) as LinearLayout).visibility = VISIBLE
                if (isSubsTitleOn) {
                    setSubtitleOn()
                } else {
                    setSubtitleOff()
                }
            } else {
                (findViewById(R.id.llCcLayout) as LinearLayout).visibility = GONE
            }

            // The current quality is matched against the labels, and the saved quality is applied
            // only when a match exists and differs from it.
            val videoFrameList = this._videoFrameList
            if (videoFrameList!!.isNotEmpty()) {
                val currentQuality: Int =
                    getCurrentQuality(
                        (simpleExoPlayer!!.videoFormat!!.width).toString()
                    )
                if (currentQuality != -1 && currentQuality != this.currentQualityPos) {
                    setVideoFrame(this.currentQualityPos)
                }
            }

            // The saved audio group is reapplied when the playing label is null or is found at a
            // different index than currentAudioPos.
            val audioList1 = this._audioList
            if (audioList1!!.isNotEmpty()) {
                val audioFormat: Format = simpleExoPlayer!!.audioFormat!!
                val label: String? = audioFormat.label
                val currentAudioLang: Int? =
                    if (label == null) {
                        null
                    } else {
                        getCurrentAudioLang(label)
                    }
                if ((currentAudioLang == null || currentAudioLang.toInt() != -1) && (currentAudioLang == null || currentAudioLang.toInt() != this.currentAudioPos)
                ) {
                    changeAudioTrack(this.currentAudioPos)
                }
            }

            // With no languages, qualities or subtitles, the options button is hidden.
            if (this._audioList!!.isEmpty() && this._ccList!!.isEmpty() && this._videoFrameList!!.isEmpty()) {
                (findViewById(R.id.videoMoreTextView) as TextView).visibility = GONE
            }
        } catch (exception: Exception) {
            Log.e("TAG", "prepareVideoData Exception: " + exception.message)
        }
    }

    /**
     * Marks the bookmark button as set when any bookmark of the current file lies within one
     * second of the given time; otherwise it shows the unset state.
     */
    private fun setIconForBookMark(currentTime: Long) {
        var isBookmarked = false
        // Nothing happens until setTickMarkCount has built the per-file list at least once.
        if (!::currentChapterBookmarks.isInitialized) {
            return
        }
        Log.e(
            "currentprogress",
            "currentChapterBookmarks: ${currentChapterBookmarks.size} &bookMarkVOs: ${bookMarkVOs.size}"
        )

        // The window is inclusive on both sides. For example, time 100 matches bookmarks at 99,
        // 100 or 101 seconds.
        val currentprogress = currentTime - 1L
        val maxProgress = currentTime + 1
        val size = currentChapterBookmarks.size - 1
        if (size >= 0) {
            var index = 0
            while (index < size + 1) {
                val nextIndex = index + 1
                val bookmarkTime = currentChapterBookmarks[index].currentTime
                if (currentprogress <= bookmarkTime && bookmarkTime <= maxProgress) {
                    isBookmarked = true
                    break
                }
                index = nextIndex
            }
        }
        // Audio uses the selected background color for a set bookmark and the icon color
        // otherwise; video uses its icon color in both cases.
        if (isMediaAudio) {
            if (isBookmarked) {
                (findViewById(R.id.audioBookMarkTextViewView) as TextView).text = "\u018f"
                (findViewById(R.id.audioBookMarkTextViewView) as TextView).setTextColor(
                    Color.parseColor(
                        audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.selectedIconBg
                    )
                )
                Log.e("set", "blue")
            } else {
                (findViewById(R.id.audioBookMarkTextViewView) as TextView).text = "\u04bc"
                (findViewById(R.id.audioBookMarkTextViewView) as TextView).setTextColor(
                    Color.parseColor(
                        audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.iconColor
                    )
                )
                Log.e("set", "dralanix_main_color")
            }
        } else if (isBookmarked) {
            (findViewById(R.id.videoBookMarkImageView) as TextView).text = "\u018f"
            (findViewById(R.id.videoBookMarkImageView) as TextView).setTextColor(
                Color.parseColor(
                    audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor
                )
            )
            Log.e("set", "blue")
        } else {
            (findViewById(R.id.videoBookMarkImageView) as TextView).text = "\u04bc"
            (findViewById(R.id.videoBookMarkImageView) as TextView).setTextColor(
                Color.parseColor(
                    audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor
                )
            )
            Log.e("set", "dralanix_main_color")
        }
    }

    /**
     * Sets the local flag and the player's playWhenReady together, then updates the play button,
     * the seek bar or progress loop and the chapter panel.
     */
    private fun setPlayPause(play: Boolean) {
        isPlaying = play
        simpleExoPlayer!!.playWhenReady = isPlaying
        if (!isPlaying) {
            if (isMediaAudio) {
                (findViewById(R.id.audioPlayPauseButtonTextView) as TextView).text =
                    PlayerUIConstants.ONLINE_VIDIEO_PLAY_IC_TEXT
            } else {
                (findViewById(R.id.videoPlayPauseTextView) as TextView).text =
                    PlayerUIConstants.ONLINE_VIDIEO_PLAY_IC_TEXT
            }
            // When pausing, the bar is set to the position in seconds, because the setProgress
            // loop stops updating it.
            audioSeekBar.progress = simpleExoPlayer!!.getCurrentPosition().toInt() / 1000
        } else {
            // When playing, setProgress starts the 300 ms update loop, which checks isPlaying on
            // each run.
            setProgress()
            if (isMediaAudio) {
                (findViewById(R.id.audioPlayPauseButtonTextView) as TextView).text =
                    PlayerUIConstants.DOWNLOAD_PAUSE_IC_TEXT
            } else {
                (findViewById(R.id.videoPlayPauseTextView) as TextView).text =
                    PlayerUIConstants.DOWNLOAD_PAUSE_IC_TEXT
            }
        }
        // The chapter panel gets the new play state along with the index.
        updateChaptersInFragment()
    }

    /**
     * Returns from full screen. Phones always go to portrait; tablets go back to portrait or
     * landscape half mode depending on preMode.
     */
    private fun setPreviousMode() {
        if (CommonUtils.isMobileUserAgent(mContext)) {
            HDDralanixAudioBookController.setPortMode()
        } else if (preMode == 1) {
            HDDralanixAudioBookController.setPortMode()
        } else {
            HDDralanixAudioBookController.setLandHalfMode()
            (findViewById(R.id.videoChapterTitlesRelativeLayout) as RelativeLayout).visibility =
                VISIBLE
        }
    }

    /**
     * Toggles the video player between full screen and its normal size.
     */
    private fun setFullScreenforVideo() {
        // Reads the system auto-rotate setting. With rotation on, a sensor reset follows the
        // layout change after 1.5 s; with rotation off, the zoom status is also reported.
        val orientation = resources.configuration.orientation
        if (Settings.System.getInt(
                mContext.contentResolver,
                Settings.System.ACCELEROMETER_ROTATION,
                0
            ) == 1
        ) {
            // A phone already in landscape is treated as full screen, so the tap leaves full
            // screen.
            if (CommonUtils.isMobileUserAgent(mContext) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mIsFullScreenClicked = true
            }

            if (!mIsFullScreenClicked) {
                // When full screen player is open
                mIsFullScreenClicked = true
                val layoutParams =
                    (findViewById(R.id.videoPlayArea) as RelativeLayout)
                        .layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                (findViewById(R.id.videoPlayArea) as RelativeLayout).layoutParams =
                    layoutParams
                (findViewById(R.id.videoChapterTitlesRelativeLayout) as RelativeLayout).visibility =
                    GONE
                // preMode records the orientation full screen was entered from, so setPreviousMode
                // can restore it.
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    HDDralanixAudioBookController.setLandScapeMode()
                    preMode = 0
                } else {
                    HDDralanixAudioBookController.setLandReqMode()
                    preMode = 1
                }
            } else {
                // When Cancel full screen video player
                mIsFullScreenClicked = false
                // The mode change happens before the height is set; the height then uses whatever
                // orientation the configuration reports now.
                setPreviousMode()
                val orientation2 = resources.configuration.orientation
                val layoutParams2 =
                    (findViewById(R.id.videoPlayArea) as RelativeLayout)
                        .layoutParams as RelativeLayout.LayoutParams
                layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT
                if (CommonUtils.isMobileUserAgent(mContext)) {
                    if (orientation2 == Configuration.ORIENTATION_LANDSCAPE) {
                        // Heights are in dp times density. Phones use 220 (landscape) or 300
                        // (portrait) and tablets 400 or 350; for example, 300 dp at density 2.0 is
                        // 600 px.
                        layoutParams2.height =
                            (220 * mContext.resources.displayMetrics.density).toInt()
                    } else {
                        layoutParams2.height =
                            (300 * mContext.resources.displayMetrics.density).toInt()
                    }
                } else {
                    if (orientation2 == Configuration.ORIENTATION_LANDSCAPE) {
                        layoutParams2.height =
                            (400 * mContext.resources.displayMetrics.density).toInt()
                    } else {
                        layoutParams2.height =
                            (350 * mContext.resources.displayMetrics.density).toInt()
                    }
                }
                (findViewById(R.id.videoPlayArea) as RelativeLayout).layoutParams =
                    layoutParams2
                (findViewById(R.id.videoChapterTitlesRelativeLayout) as RelativeLayout).visibility =
                    View.VISIBLE
            }
            // After 1.5 s the controller hands orientation back to the sensor.
            Handler(Looper.getMainLooper()).postDelayed({ HDDralanixAudioBookController.setSensor() }, 1500)
        } else {
            // Auto rotate off
            if (!mIsFullScreenClicked) {
                // When full screen player is open
                mIsFullScreenClicked = true
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    HDDralanixAudioBookController.setLandScapeMode()
                    preMode = 0
                } else {
                    HDDralanixAudioBookController.setLandReqMode()
                    preMode = 1
                }
                // Only the auto-rotate-off path reports the zoom state to the controller.
                HDDralanixAudioBookController.setZoomInOutStatus(true)
                val layoutParams3 =
                    (findViewById(R.id.videoPlayArea) as RelativeLayout)
                        .layoutParams as RelativeLayout.LayoutParams
                layoutParams3.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams3.height = ViewGroup.LayoutParams.MATCH_PARENT
                (findViewById(R.id.videoPlayArea) as RelativeLayout).layoutParams =
                    layoutParams3
                (findViewById(R.id.videoChapterTitlesRelativeLayout) as RelativeLayout).visibility =
                    GONE
            } else {
                // When Cancel full screen video player
                mIsFullScreenClicked = false
                setPreviousMode()
                val orientation3 = resources.configuration.orientation
                val layoutParams4 =
                    (findViewById(R.id.videoPlayArea) as RelativeLayout)
                        .layoutParams as RelativeLayout.LayoutParams
                layoutParams4.width = ViewGroup.LayoutParams.MATCH_PARENT
                if (CommonUtils.isMobileUserAgent(mContext)) {
                    if (orientation3 == Configuration.ORIENTATION_LANDSCAPE) {
                        layoutParams4.height =
                            (220 * mContext.resources.displayMetrics.density).toInt()
                    } else {
                        layoutParams4.height =
                            (300 * mContext.resources.displayMetrics.density).toInt()
                    }
                } else {
                    if (orientation3 == Configuration.ORIENTATION_LANDSCAPE) {
                        layoutParams4.height =
                            (400 * mContext.resources.displayMetrics.density).toInt()
                    } else {
                        layoutParams4.height =
                            (350 * mContext.resources.displayMetrics.density).toInt()
                    }
                }
                (findViewById(R.id.videoPlayArea) as RelativeLayout).layoutParams =
                    layoutParams4
                (findViewById(R.id.videoChapterTitlesRelativeLayout) as RelativeLayout).visibility =
                    VISIBLE
            }
        }
    }

    /**
     * Sets the bar's max and the time labels from the player, then posts a loop on handlers that
     * repeats every 300 ms while isPlaying is true.
     */
    private fun setProgress() {
        audioSeekBar.max = simpleExoPlayer!!.duration.toInt() / 1000

        if (isMediaAudio) {
            findViewById<TextView>(R.id.currentTimeTextView).text =
                    HDDralanixAudioBookController.stringForTime(simpleExoPlayer!!.currentPosition.toInt() / 1000)
            findViewById<TextView>(R.id.endTimeTextView).text =
                    HDDralanixAudioBookController.stringForTime(simpleExoPlayer!!.duration.toInt() / 1000)
        } else {
            findViewById<TextView>(R.id.videoStartTime).text =
                    HDDralanixAudioBookController.stringForTime(simpleExoPlayer!!.currentPosition.toInt() / 1000)
            findViewById<TextView>(R.id.videoEndTime).text =
                    HDDralanixAudioBookController.stringForTime(simpleExoPlayer!!.duration.toInt() / 1000)
        }
        // handlers is created once and reused by later calls.
        if (handlers == null) {
            handlers = Handler()
        }
        // The runnable stops reposting itself on the first run where isPlaying is false.
        handlers!!.post(object : Runnable {
            override fun run() {
                if (isPlaying) {
                    audioSeekBar.progress = simpleExoPlayer!!.currentPosition.toInt() / 1000

                    if (isMediaAudio) {
                        findViewById<TextView>(R.id.currentTimeTextView).text =
                                HDDralanixAudioBookController.stringForTime(simpleExoPlayer!!.currentPosition.toInt() / 1000)
                        findViewById<TextView>(R.id.endTimeTextView).text =
                                HDDralanixAudioBookController.stringForTime(simpleExoPlayer!!.duration.toInt() / 1000)
                    } else {
                        findViewById<TextView>(R.id.videoStartTime).text =
                                HDDralanixAudioBookController.stringForTime(simpleExoPlayer!!.currentPosition.toInt() / 1000)
                        findViewById<TextView>(R.id.videoEndTime).text =
                                HDDralanixAudioBookController.stringForTime(simpleExoPlayer!!.duration.toInt() / 1000)
                    }
                    // 300 ms keeps the bar and labels close to playback without running every
                    // frame.
                    handlers!!.postDelayed(this, 300)
                }
            }
        })
    }

    /**
     * Starts or clears the sleep timer from a preset. A value of 0 cancels and clears everything,
     * and any other value counts down that many minutes and starts playback.
     */
    private fun setSleepTimer(audioSleepTimerModel: AudioSleepTimerModel, sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener) {
        // A value of 0 is the 'off' preset: it stops the countdown, hides the label, zeroes the
        // saved time and mode and reports that no timer is set.
        if (audioSleepTimerModel.value == 0) {
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
            Log.d("tick", "cancelled")
            findViewById<TextView>(R.id.tvSleepTime).visibility = View.GONE
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", 0)
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", 0)
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", 0)
            Utils.insertSharedPrefernceIntValues(mContext, "position", "position", 0)
            sleepTimerSetListener.isTimeSet(false)
        } else if (audioSleepTimerModel.value != 0) {
            stopCountDownTimer()
            var hours = 0
            // The preset value is taken as minutes. For example, 30 gives 00:30:00.
            var mins = audioSleepTimerModel.value
            var secs = 0
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", hours)
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", mins)
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", secs)
            setCountDownTimer(hours, mins, secs, true, sleepTimerSetListener)
        }
    }

    /**
     * Mutes the music stream after saving its current volume under 'last_audio_volume'. From API
     * 23 it uses ADJUST_MUTE and below that setStreamMute.
     */
    private fun setSoundOff() {
        isSoundMute = true
        val value = mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        Utils.insertSharedPrefernceIntValues(
                mContext,
                "dralanixSDKPreference",
                "last_audio_volume",
                value
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mAudioManager!!.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0)
        else
            mAudioManager!!.setStreamMute(AudioManager.STREAM_MUSIC, true)
    }

    /**
     * Unmutes the music stream the same way. On API 23 and above the system volume UI is shown.
     */
    private fun setSoundOn() {
        isSoundMute = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mAudioManager!!.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_SHOW_UI)
        else mAudioManager!!.setStreamMute(AudioManager.STREAM_MUSIC, false)
        mAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC), 0)
    }

    /**
     * Turns subtitles off by disabling every text renderer and saves the 'off' state for this
     * book. Failures, such as tracks not yet mapped, are swallowed.
     */
    private fun setSubtitleOff() {
        try {
            isSubsTitleOn = false
            findViewById<TextView>(R.id.videoCCTextView).text = PlayerUIConstants.CC_SUBTITLE_VIDEO_IC_TEXT
            findViewById<TextView>(R.id.videoCCLineTextView).visibility = View.INVISIBLE

            val mappedTrackInfo = Assertions.checkNotNull(this.trackSelector!!.currentMappedTrackInfo)

            val parametersBuilder = this.trackSelector!!.parameters.buildUpon()
            val rendererCount = mappedTrackInfo.rendererCount
            var rendererIndex = 0
            while (rendererIndex < rendererCount) {
                // 3 is the text track type
                if (mappedTrackInfo.getRendererType(rendererIndex) == 3) {
                    // The renderer is disabled, and an override to group 0 is still stored so the
                    // renderer has a selection when it is re-enabled.
                    parametersBuilder.clearSelectionOverrides(rendererIndex)
                            .setRendererDisabled(rendererIndex, true).setSelectionOverride(rendererIndex, mappedTrackInfo.getTrackGroups(rendererIndex),
                                    DefaultTrackSelector.SelectionOverride(0, *IntArray(1)))
                }
                rendererIndex++
            }
            this.trackSelector!!.setParameters(parametersBuilder)
            // Saved under 'SUBTITLE_STATUS_<bookId>', which initVideo reads back.
            Utils.insertSharedPreferenceBooleanValue(mContext, "SUBTITLE_STATUS_" + bookId, false)
        } catch (e: Exception) {
        }
    }

    /**
     * Turns subtitles on with the current index and saves the 'on' state. Failures are swallowed.
     */
    private fun setSubtitleOn() {
        try {
            isSubsTitleOn = true
            findViewById<TextView>(R.id.videoCCTextView).text = PlayerUIConstants.CC_SUBTITLE_VIDEO_IC_TEXT_FILL
            findViewById<TextView>(R.id.videoCCLineTextView).visibility = View.VISIBLE

            val mappedTrackInfo = Assertions.checkNotNull(this.trackSelector!!.currentMappedTrackInfo)

            val parametersBuilder = this.trackSelector!!.parameters.buildUpon()
            val rendererCount = mappedTrackInfo.rendererCount
            var rendererIndex = 0
            while (rendererIndex < rendererCount) {
                // 3 is the text track type
                if (mappedTrackInfo.getRendererType(rendererIndex) == 3) {
                    // With an unlabeled text group present, the list index is shifted by one. For
                    // example, groups [unlabeled, English, French] give list [English, French],
                    // and list index 1 selects group 2.
                    parametersBuilder.clearSelectionOverrides(rendererIndex)
                            .setRendererDisabled(rendererIndex, false).setSelectionOverride(rendererIndex, mappedTrackInfo.getTrackGroups(rendererIndex),
                                    DefaultTrackSelector.SelectionOverride(if (hasNullCC) currentSubtitlePos + 1 else currentSubtitlePos, *IntArray(1)))
                }
                rendererIndex++
            }
            this.trackSelector!!.setParameters(parametersBuilder)
            Utils.insertSharedPreferenceBooleanValue(mContext, "SUBTITLE_STATUS_" + bookId, true)
        } catch (e: Exception) {
        }
    }

    /**
     * Applies a chosen subtitle index to every text renderer and saves it for this book.
     */
    private fun setSubtitles(track: Int) {
        try {
            currentSubtitlePos = track
            findViewById<TextView>(R.id.videoCCTextView).text = PlayerUIConstants.CC_SUBTITLE_VIDEO_IC_TEXT_FILL
            findViewById<TextView>(R.id.videoCCLineTextView).visibility = View.VISIBLE
            val mappedTrackInfo = Assertions.checkNotNull(this.trackSelector!!.currentMappedTrackInfo)
            val parametersBuilder = this.trackSelector!!.parameters.buildUpon()
            val rendererCount = mappedTrackInfo.rendererCount
            var rendererIndex = 0
            while (rendererIndex < rendererCount) {
                // 3 is the text track type
                if (mappedTrackInfo.getRendererType(rendererIndex) == 3) {
                    // The one-group shift applies only when the list has more than one label and
                    // an unlabeled group exists.
                    parametersBuilder.clearSelectionOverrides(rendererIndex)
                            .setRendererDisabled(rendererIndex, false).setSelectionOverride(rendererIndex, mappedTrackInfo.getTrackGroups(rendererIndex),
                                    DefaultTrackSelector.SelectionOverride(if (_ccList!!.size != 1 && hasNullCC) currentSubtitlePos + 1 else currentSubtitlePos, *IntArray(1)))
                }
                rendererIndex++
            }
            this.trackSelector!!.setParameters(parametersBuilder)
            // Saved under 'currentSubTitle' / 'AUDIO_SUBTITLE_<bookId>', read back by initVideo.
            Utils.insertSharedPrefernceIntValues(mContext, "currentSubTitle", "AUDIO_SUBTITLE_" + bookId, currentSubtitlePos)
        } catch (e: Exception) {
        }
    }

    /**
     * Rebuilds the bookmarks for the playing file and hands them to the seek bar as tick marks.
     * With no bookmarks, the bar gets an empty list.
     */
    private fun setTickMarkCount() {
        val isBookMarks = !bookMarkVOs!!.isEmpty()
        if (isBookMarks) {
            if (isMediaAudio) {
                // fileName becomes the playing URL relative to basePath.
                fileName = playingUrl
                currentChapterBookmarks = ArrayList()
                for (b in bookMarkVOs!!) {
                    var bookUrl: String? = b.fileName
                    if (!TextUtils.isEmpty(bookUrl)) {
                        // A bookmark's file has any '#' part removed and .mp3 turned into .m3u8.
                        // For example, 'ch1.mp3#x' becomes 'ch1.m3u8'.
                        if (bookUrl!!.contains("#")) bookUrl = bookUrl.substring(0, bookUrl.indexOf("#"))
                        bookUrl = bookUrl!!.replace(".mp3", ".m3u8")
                        // Equality or a suffix match in either direction counts as the same file,
                        // so absolute and relative paths still match.
                        if (bookUrl == fileName || bookUrl.toString().endsWith(fileName!!) || fileName!!.endsWith(bookUrl.toString()) || bookUrl.endsWith(fileName!!)) {
                            currentChapterBookmarks!!.add(b)
                        }
                    }
                }
            } else currentChapterBookmarks = ArrayList(bookMarkVOs!!)
            val currentChapterBookmarks = this.currentChapterBookmarks
            Log.e("TAG", "currentChapterBookmarks: ${currentChapterBookmarks!!.size}")
            // An empty per-file list still clears old ticks.
            if (!currentChapterBookmarks.isEmpty()) audioSeekBar.setTickMarkCount(currentChapterBookmarks)
            else audioSeekBar.setTickMarkCount(ArrayList())
        } else audioSeekBar.setTickMarkCount(ArrayList())
    }

    /**
     * Overrides the video renderers with the chosen quality and saves it for this book. Failures
     * are swallowed.
     */
    private fun setVideoFrame(track: Int) {
        try {
            currentQualityPos = track
            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo =
                Assertions.checkNotNull(
                    trackSelector!!.currentMappedTrackInfo
                )
            val parametersBuilder = trackSelector!!.getParameters().buildUpon()
            val rendererCount = mappedTrackInfo.rendererCount
            var rendererIndex = 0
            // Apply the chosen quality track to every video renderer
            while (rendererIndex < rendererCount) {
                val type = mappedTrackInfo.getRendererType(rendererIndex)
                if (type == C.TRACK_TYPE_VIDEO) {
                    parametersBuilder.clearSelectionOverrides(rendererIndex).setRendererDisabled(rendererIndex, false)
                    val override =
                        DefaultTrackSelector.SelectionOverride(rendererIndex, currentQualityPos)

                    parametersBuilder.setSelectionOverride(
                        rendererIndex, mappedTrackInfo.getTrackGroups(rendererIndex),
                        override
                    )
                }
                rendererIndex++
            }
            trackSelector!!.setParameters(parametersBuilder)

            // Saved under 'currentVideoFrame' / 'VIDEO_FRAME_<bookId>', read back by initVideo.
            Utils.insertSharedPrefernceIntValues(
                mContext,
                "currentVideoFrame",
                "VIDEO_FRAME_$bookId",
                currentQualityPos
            )
        } catch (_: Exception) {
        }
    }

    /**
     * Drops down a 500 px wide menu under the options button with one row for each non-empty list.
     * Each row opens the selection dialog for its list.
     */
    private fun showMoreVideoOptionPopupMenu(moreView: View) {
        PopupMenu(
            moreView.context,
            moreView
        )
        // Nothing opens until the first ready state has built the lists.
        if (isMediaLoadingCompleted) {
            if (!_audioList!!.isEmpty() || !_ccList!!.isEmpty() || !_videoFrameList!!.isEmpty()) {
                val popUpView =
                    LayoutInflater.from(mContext)
                        .inflate(
                            R.layout.custom_video_more_option,
                            null
                        )
                // 500 px wide and -2, which is WRAP_CONTENT, high.
                val layoutParams =
                    RelativeLayout.LayoutParams(500, -2)
                layoutParams.setMargins(16, 16, 16, 0)
                popUpView.layoutParams = layoutParams


                val popupWindow =
                    PopupWindow(
                        popUpView,
                        500,
                        -2
                    )
                val llLangLayout = popUpView.findViewById<LinearLayout>(R.id.llLangLayout)
                val llQualityLayout =
                    popUpView.findViewById<LinearLayout>(R.id.llQualityLayout)
                val llSubtitleLayout =
                    popUpView.findViewById<LinearLayout>(R.id.llSubtitleLayout)
                // The language row opens screen 0, quality opens screen 1 and subtitles open
                // screen 2, each with its current index.
                if (_audioList!!.isNotEmpty()) {
                    llLangLayout.visibility = VISIBLE
                    val mTextView = popUpView.findViewById<TextView>(R.id.iconlang)
                    mTextView.typeface = typeFace
                    mTextView.text = PlayerUIConstants.LANGUAGE_IC_TEXT
                    llLangLayout.setOnClickListener {
                        popupWindow.dismiss()
                        navigateVideoCcFrameUpPopUp(
                            0, _audioList!!,
                            currentAudioPos
                        )
                    }
                }
                if (_videoFrameList!!.isNotEmpty()) {
                    llQualityLayout.visibility = VISIBLE
                    val mTextView = popUpView.findViewById<TextView>(R.id.iconQuality)
                    mTextView.typeface = typeFace
                    mTextView.text = PlayerUIConstants.QUALITY_VIDEO_IC_TEXT
                    llQualityLayout.setOnClickListener {
                        popupWindow.dismiss()
                        navigateVideoCcFrameUpPopUp(
                            1, _videoFrameList!!,
                            currentQualityPos
                        )
                    }
                }
                if (_ccList!!.isNotEmpty()) {
                    llSubtitleLayout.visibility = VISIBLE
                    val mTextView = popUpView.findViewById<TextView>(R.id.iconSubtitle)
                    mTextView.typeface = typeFace
                    mTextView.text = PlayerUIConstants.CC_SUBTITLE__1_VIDEO_IC_TEXT
                    llSubtitleLayout.setOnClickListener {
                        popupWindow.dismiss()
                        navigateVideoCcFrameUpPopUp(
                            2, _ccList!!,
                            currentSubtitlePos
                        )
                    }
                }
                try {
                    popupWindow.isOutsideTouchable = true
                    popupWindow.isFocusable = true
                    popupWindow.showAsDropDown(
                        moreView, 0,
                        0
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Runs when the countdown ends or playback ends. It stops the timer, hides its label, zeroes
     * the saved time and mode and pauses playback.
     */
    private fun sleepTimeFinished() {
        com.rentalio.exoplayer3.util.Log.d("tick", "gone")
        stopCountDownTimer()
        Log.d("tick", "cancelled")
        findViewById<TextView>(R.id.tvSleepTime)?.visibility = GONE
        Utils.insertSharedPrefernceIntValues(
            mContext,
            "sleep_hours", "sleep_hours",
            0
        )
        Utils.insertSharedPrefernceIntValues(
            mContext,
            "sleep_mins", "sleep_mins",
            0
        )
        Utils.insertSharedPrefernceIntValues(
            mContext,
            "sleep_secs", "sleep_secs",
            0
        )
        Utils.insertSharedPrefernceIntValues(
            mContext,
            "position", "position", 0
        )
        // The pause goes through setPlayPause, so the button, bar and chapter panel match.
        setPlayPause(false)
    }

    /**
     * Creates the service connection that takes the player, track selector and bus from the
     * service binder, then binds and starts the service.
     */
    private fun startAndInflateService() {
        connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // Only the service's own binder type is accepted; any other binder leaves the
                // fields unchanged.
                if (service is AudioBookService.AudioBookServiceBinder) {
                    mAudioBookService = service.serviceInstance
                    simpleExoPlayer = service.exoPlayerInstance
                    trackSelector = service.trackSelector
                    rxBus = RxBus.getInstance()
                    // The listener is added after simpleExoPlayer is assigned, because
                    // addExoplayerControlListener dereferences it.
                    addExoplayerControlListener()
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                Log.e("TAg", "onServiceDisconnected")
            }
        }
        // The connection must exist before binding, and unbindService checks for it.
        startBoundService()
    }

    /* Service Starting and Binding Methods */
    private fun startBoundService() {
        Log.e("TAG", "Service startBoundService: $mMediaUrl bookId: $bookId")
        // The intent carries the URL, online flag, thumbnail, book id and media type; audio also
        // adds the book model under 'chapters'.
        intent = Intent(mContext, AudioBookService::class.java)
        intent!!.putExtra("audioUrl", mMediaUrl)
        intent?.putExtra("isOnline", isOnlineVideoPlaying)
        intent?.putExtra("imageThumbnail", audioImageUrl)
        intent?.putExtra("bookId", bookId)
        intent?.putExtra("isAudio", isMediaAudio)
        val bundle = Bundle()
        if (isMediaAudio) {
            bundle.putParcelable("chapters", hdAudioBookModel)
        }
        intent?.putExtras(bundle)
        // BIND_AUTO_CREATE creates the service if needed, and startService keeps it running
        // independently of the binding until onDestroyCalled stops it.
        mContext.bindService(
            intent, connection,
            Context.BIND_AUTO_CREATE
        )
        mContext.startService(intent)
    }

    /**
     * Unbinds only if a connection was created by startAndInflateService.
     */
    private fun unbindService() {
        Log.e("TAG", "Service unbindService: $mMediaUrl")
        if (::connection.isInitialized) mContext.unbindService(connection)
    }

    /**
     * Refreshes the bookmark list only when that panel is the current fragment.
     */
    private fun updateBookMarksInFragment() {
        if (currentFragment is AudioBookMarkFragment) {
            (currentFragment as AudioBookMarkFragment).updateBookMarks()
        }
    }

    /**
     * Writes the current chapter title and the 'chapter x of n' text, then tells an open chapter
     * list which 0-based row to highlight and whether playback is on.
     */
    private fun updateChaptersInFragment() {
        if (currentChapterPosition > 0) {
            if (currentChapterPosition - 1 < HDAudioTOCController.getChapterDataList().size) {
                findViewById<TextView>(R.id.audioTitleTextView).text = HDAudioTOCController.getChapterDataList()[currentChapterPosition - 1].name
                findViewById<TextView>(R.id.chapterOfTextView).text =
                    mContext.getString(
                        R.string.chapter_of, currentChapterPosition,
                        HDAudioTOCController.getChapterDataList().size
                    )
            }
        }
        Log.e("TAG", "currentChapterPosition: $currentChapterPosition")
        // The chapter panel gets index 0 for position 0 and position - 1 otherwise.
        if (currentFragment is AudioChaptersFragment) {
            (currentFragment as AudioChaptersFragment).updateList(
                if (currentChapterPosition == 0) 0
                else currentChapterPosition - 1, isPlaying
            )
        }
    }

    /**
     * Moves the chapter index one step and reloads its time range. Callers must keep the result
     * between 1 and the chapter count, or the map read fails.
     */
    private fun updatePosition(increaseIndex: Boolean) {
        if (increaseIndex) {
            currentChapterPosition++
        } else {
            currentChapterPosition--
        }
        playingChapterTimeIndex = HDAudioTOCController.getChapterLengthMap()[currentChapterPosition - 1]
    }

    fun changeAudio(lang: Int) {
        changeAudioTrack(lang)
    }

    fun changeMediaQuality(quality: Int) {
        setVideoFrame(quality)
    }

    fun changeSubTitle(lang: Int) {
        setSubtitles(lang)
    }

    /**
     * Removes the bookmark from both the book list and the per-file list. It then refreshes the
     * icon at its time, the controller's copy and the tick marks.
     */
    fun deleteBookMark(bookMark: BookMarkVO) {
        bookMarkVOs.remove(bookMark)
        if (::currentChapterBookmarks.isInitialized) currentChapterBookmarks.remove(bookMark)
        Log.e("after delete", "" + bookMarkVOs.size)
        setIconForBookMark(bookMark.currentTime.toLong())
        HDDralanixAudioBookController.initAllBookMarks(bookMarkVOs)
        setTickMarkCount()
    }

    /**
     * An empty list returns a new empty list rather than the field itself.
     */
    val bookMarkList: ArrayList<BookMarkVO>
        get() = if (bookMarkVOs.isNotEmpty()) bookMarkVOs else ArrayList()

    /**
     * Player position in milliseconds, or 0 without a player.
     */
    val currentPosition: Long
        get() = if (simpleExoPlayer != null) simpleExoPlayer?.currentPosition!! else 0L

    /**
     * Builds the resume record as JSON (folio, file, chapter name and current second), saves it
     * under 'Audio_Last_Page_<bookId>' and returns it wrapped as 'lastPageFolio'. initAudio and
     * initVideo read this record back.
     */
    val lastPagePosition: String
        get() {

            // The audio chapter name maps position 0 to the first entry; the video branch indexes
            // position - 1 directly.
            var currentChapterName: String = if (isMediaAudio) {
                HDAudioTOCController.getChapterDataList()[if (currentChapterPosition == 0) 0 else currentChapterPosition - 1].name
            } else {
                hdVideoBookModel.content[currentChapterPosition - 1].title
            }

            // Audio saves the chapter file relative to basePath, with .m3u8 and nothing after '#';
            // video saves the stored fileName.
            val fileName: String? = if (isMediaAudio) {
                HDAudioTOCController.getChapterDataList()[if (currentChapterPosition == 0) 0 else currentChapterPosition - 1].url
                        .replace(".mp3", ".m3u8")
                        .replace(basePath, "").let { it.substring(0, it.indexOf("#") )}
            } else this.fileName
            Log.e("TAG", "FileName: $fileName")

            val bookPage = JSONObject()

            // The folio comes from the current second; fetchFolioFromTime gives '0' when nothing
            // matches, which toInt accepts.
            bookPage.put("folioID", fetchFolioFromTime(simpleExoPlayer?.currentPosition!!.toInt() / 1000).toInt())
            bookPage.put("fileName", fileName)
            bookPage.put("chapterName", currentChapterName)
            bookPage.put("currentTime", simpleExoPlayer?.currentPosition!!.toInt() / 1000)
            val prefJsonObject = JSONObject()
            prefJsonObject.put("lastPageFolio", bookPage)
            Log.e("TAG", "lastpageData save: $bookPage")

            // Every read of this property writes the preference, so reading it is how onStopCalled
            // saves the resume point.
            Utils.insertSharedPrefernceStringValues(mContext, "dralanixSDKPreference",
                "Audio_Last_Page_" + bookId, bookPage.toString())

            return prefJsonObject.toString()
        }

    /**
     * Prefix stripped from media URLs to get book-relative paths: the content server URL plus '/'
     * when online, or the book folder's absolute path plus '/' when offline.
     */
    val basePath: String
        get() {
            return if (isOnlineVideoPlaying) HDDralanixAudioBookController.contentServerUrls!! + "/"
            else File(Utils.getBookFolderPathCompat("" + bookId, SDKManager.getInstance().currentBookISBN)).absolutePath + "/"
        }


    /**
     * The playing URL without basePath, used to match bookmark files.
     */
    val playingUrl: String
        get() = mMediaUrl.replace(basePath, "")

    val speed: Int
        get() = speedPosition

    /**
     * Handles a new position in seconds. It seeks when the user asked, then moves to the next
     * chapter at a chapter or file end, updates the bookmark icon and enables or greys the
     * previous and next arrows.
     */
    fun doProgressChange(progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // Only user changes seek; playback-driven calls just update the UI.
            simpleExoPlayer!!.seekTo((progress * 1000).toLong())
            audioSeekBar.setProgress(progress)
        }

        if (isMediaAudio) {

            // Reaching the file's last second moves to the next chapter and returns, so the rest
            // is skipped for that call.
            if(this::hdAudioBookModel.isInitialized)
            if(simpleExoPlayer != null && progress.toLong() == (simpleExoPlayer!!.duration/1000) ){
                nextChapter()
                return
            }

            // Progress at or past the chapter's endTime also moves to the next chapter.
            if (this::playingChapterTimeIndex.isInitialized) {
                val startTime = playingChapterTimeIndex.startTime!!
                val endTime = playingChapterTimeIndex.endTime!!

                Log.e("TAG", "Service doProgressChange:  $progress &startTime!!: $startTime &endTime!!: $endTime &playingChapterPosition : $currentChapterPosition")

                if (progress >= playingChapterTimeIndex.endTime!!) {
                    nextChapter()
                }
            }

            setIconForBookMark(progress.toLong())

            // The previous arrow is greyed on the first chapter and the next arrow on the last.
            if (currentChapterPosition == 1) {
                findViewById<TextView>(R.id.previousAudioTextView).setTextColor(
                    Color.parseColor(audioVideoBookTheme.getAudioVideoBookPlayer().getAudioVideoSlider()
                        .getDisabledNavigationArrowColor()))
            } else {
                findViewById<TextView>(R.id.previousAudioTextView).setTextColor(
                    Color.parseColor(audioVideoBookTheme.getAudioVideoBookPlayer().getAudioVideoSlider()
                        .getNavigationArrowColor()))
            }

            if (currentChapterPosition == HDAudioTOCController.getChapterDataList().size) {
                findViewById<TextView>(R.id.nextAudioTextView).setTextColor(
                    Color.parseColor(audioVideoBookTheme.getAudioVideoBookPlayer().getAudioVideoSlider()
                        .getDisabledNavigationArrowColor()))
            } else {
                findViewById<TextView>(R.id.nextAudioTextView).setTextColor(
                    Color.parseColor(audioVideoBookTheme.getAudioVideoBookPlayer().getAudioVideoSlider()
                        .getNavigationArrowColor()))
            }
        } else {
            if(this::hdVideoBookModel.isInitialized) {

                // Before the first chapter's seek time, the chapter list highlights no row (-1).
                if (progress <= hdVideoBookModel.content.get(0).seek_time.toLong()) {
                    if (currentFragment != null && currentFragment is AudioChaptersFragment) {
                        (currentFragment as AudioChaptersFragment).updateList(-1, isPlaying)
                    }
                }


                // Each chapter i covers the seconds above its seek time minus one and below the
                // next chapter's seek time; the last chapter has no upper bound. For seek times 0,
                // 60, 120: second 60 falls in chapter 2 and second 130 in chapter 3.
                for (i in 0 until hdVideoBookModel.content.size) {
                    // a chapter starts one second before its seek time
                    val currentSeekTime = hdVideoBookModel.content.get(i).seek_time.toLong() - 1L
                    var nextSeekTime = 0L
                    if (i != hdVideoBookModel.content.size -1) {
                        nextSeekTime = hdVideoBookModel.content.get(i + 1).seek_time.toLong()
                    }
                    // nextSeekTime stays 0 only for the last chapter, and 0 there means no upper
                    // bound.
                    if (progress > currentSeekTime && (progress < nextSeekTime || nextSeekTime == 0L)) {
                        currentChapterPosition = i + 1
                        findViewById<TextView>(R.id.videoTitleTextView).text = hdVideoBookModel.content.get(i).title
                        findViewById<TextView>(R.id.chapterOfVideoTextView).text =
                            mContext.getString(R.string.chapter_of, currentChapterPosition, hdVideoBookModel.content.size)
                        // The chapter-change event goes out only when someone is subscribed.
                        if (rxBus != null && rxBus!!.hasObservers()) {
                            rxBus!!.post(ChapterChangeEvent())
                        }

                        updateChaptersInFragment()

                        // The bookmark icon is not updated in the first two seconds of a chapter
                        // match.
                        if (progress > 2 ) {
                            setIconForBookMark(progress.toLong())
                        }

                    }
                }

                if (currentChapterPosition == 1) {
                    findViewById<TextView>(R.id.prevPosVideoTextView).setTextColor(Color.parseColor(audioVideoBookTheme
                        .getAudioVideoBookPlayer().getAudioVideoSlider().getDisabledNavigationArrowColor()))
                } else {
                    findViewById<TextView>(R.id.prevPosVideoTextView).setTextColor(Color.parseColor(audioVideoBookTheme
                        .getAudioVideoBookPlayer().getAudioVideoSlider().getNavigationArrowColor()))
                }

                if (currentChapterPosition == hdVideoBookModel.content.size) {
                    findViewById<TextView>(R.id.nextChapVideoTextView).setTextColor(Color.parseColor(audioVideoBookTheme
                        .getAudioVideoBookPlayer().getAudioVideoSlider().getDisabledNavigationArrowColor()))
                } else {
                    findViewById<TextView>(R.id.nextChapVideoTextView).setTextColor(Color.parseColor(audioVideoBookTheme
                        .getAudioVideoBookPlayer().getAudioVideoSlider().getNavigationArrowColor()))
                }
            }
        }

    }

    /**
     * Jumps 15 s ahead, but only while more than 16 s remain. For example, with a 600,000 ms
     * duration a jump is allowed up to position 583,999.
     */
    fun forwardChapter() {
         if (simpleExoPlayer!!.currentPosition < simpleExoPlayer!!.duration.toInt() - 16000) {
            simpleExoPlayer!!.seekTo(simpleExoPlayer!!.currentPosition + 15000)
             // When paused, no progress loop runs, so the bar is moved here.
             if(!isPlaying){
                 audioSeekBar.setProgress(simpleExoPlayer!!.currentPosition.toInt() / 1000)
             }
        }
    }
    /**
     * The current UTC time as 'yyyy-MM-dd HH:mm:ss.SSS', stored on new bookmarks.
     */
    val dateTime: String
        get() {
            val currentCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val currentTime = currentCal.time
            val dateFormatISO8601Local = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
            dateFormatISO8601Local.timeZone = TimeZone.getTimeZone("UTC")
            return dateFormatISO8601Local.format(currentTime)
        }

    fun getTypeFace(): Typeface {
        return typeFace
    }

    /**
     * With a bound service, its getPlayStatus decides the result.
     */
    val playing: Boolean
        get() = if (mAudioBookService == null) {
            if (simpleExoPlayer != null) {
                simpleExoPlayer!!.playWhenReady
            }
            false
        } else {
            mAudioBookService!!.getPlayStatus()
        }

    fun getMAudioManager(): AudioManager? {
        return mAudioManager
    }

    fun getMContext(): Context {
        return mContext
    }

    /**
     * Prepares audio playback. It stores the book, bookmarks and model, works out the resume file
     * and second from saved data, refreshes chapters, bookmarks, speed and thumbnail, and starts
     * the service.
     */
    fun initAudio(
            bookId: Long,
            isOnlinePlaying: Boolean,
            lastPlayedPosition: Int,
            mediaUrl: String,
            audioImageUrl: String?,
            isPlayingSong: Int,
            speed: Int,
            isAudio: Boolean,
            lastBookMarkVOs: ArrayList<BookMarkVO>,
            hdAutoBookModel: HDAudioBookModel,
            folioTimeIndexList: List<FolioTimeIndex>,
            typeFace: Typeface
    ) {
        this.isMediaAudio = isAudio
        this.bookId = bookId
        this.isOnlineVideoPlaying = isOnlinePlaying
        // audioImageUrl must be non-null here because of !!.
        this.audioImageUrl = audioImageUrl!!
        this.isPlayingSong = isPlayingSong
        lastSeekPosition = lastPlayedPosition
        bookMarkVOs = lastBookMarkVOs
        // Setting the model also binds HDAudioPlayerService with it.
        setHdAudioBookModel(hdAutoBookModel)
        this.folioTimeIndexList = folioTimeIndexList

        isMediaLoadingCompleted = false
        // Initialize mMediaUrl with the first chapter. Might get changed to any other chapter
        // based on the last played page
        mMediaUrl = HDDralanixAudioBookController.getMediaUrl(HDAudioTOCController.getChapterDataList()[0].url)
        // The first chapter is the default until a saved record says otherwise.
        currentChapterPosition = 1

        // Chapter lengths must be loaded before getChapterLengthMap is read below.
        HDAudioTOCController.fetchAndSetChapterLength(folioTimeIndexList)
        // A folio from the shared data manager takes priority; the saved resume record is used
        // only when it is empty.
        var lastVisitedFolioID = GlobalDataManager.getInstance().lastVisitedFolioID

        val lastSeekBasedOnFile = com.rentalio.commons.utils.Utils.getSharedPreferenceStringValue(
                mContext,
                "dralanixSDKPreference",
                "Audio_Last_Page_$bookId",
                ""
        )

        if (TextUtils.isEmpty(lastVisitedFolioID)) {
            lastVisitedFolioID = lastSeekBasedOnFile
        }

        // A non-numeric value holds the last played chapter's file name and time as JSON
        val isDigitsOnly = TextUtils.isDigitsOnly(lastVisitedFolioID)
        // A value with non-digits is a JSON resume record as written by lastPagePosition. A purely
        // numeric value is left alone here.
        if (!TextUtils.isEmpty(lastVisitedFolioID) && !isDigitsOnly) {
            val fileNameWithExtensionAndCurrentTime =
                    JSONObject(com.rentalio.epubreader.Utility.Utils.unescapeString(lastVisitedFolioID))
            if ((fileNameWithExtensionAndCurrentTime.has("fileName") &&
                            !TextUtils.isEmpty(fileNameWithExtensionAndCurrentTime.getString("fileName")))
            ) {
                val lastPlayedChapterFileName =
                        fileNameWithExtensionAndCurrentTime.getString("fileName")
                mMediaUrl = HDDralanixAudioBookController.getMediaUrl(lastPlayedChapterFileName)
                // The record stores seconds, and lastSeekPosition needs milliseconds. For example,
                // currentTime 95 gives 95000.
                lastSeekPosition =
                        fileNameWithExtensionAndCurrentTime.getInt("currentTime") * 1000
                val currentChapterFileName = fileNameWithExtensionAndCurrentTime.getString("fileName")
                // The chapter is found from the file and the millisecond position, then reported
                // to the TOC controller.
                currentChapterPosition = HDDralanixAudioBookController.getCurrentChapterPosition(currentChapterFileName, lastSeekPosition)
                HDAudioTOCController.setCurrentPlayingPosition(currentChapterPosition)
            }
        }

        // The time index is loaded only after the chapter position is final.
        playingChapterTimeIndex = HDAudioTOCController.getChapterLengthMap()[currentChapterPosition - 1]
        updateChaptersInFragment()
        // false reuses bookmarks passed in and loads from the database only when none were given.
        updateBookmark(false)

        // -1 means keep the current speed index; any other value replaces it before the label is
        // set.
        if (speed != -1) {
            speedPosition = speed
        }
        if (isPlayingSong != -1) {
            this.isPlayingSong = isPlayingSong
        }
        // The label shows the speed entry at speedPosition, so that index must be valid for the
        // list.
        findViewById<TextView>(R.id.audioSpeedTextView).text = HDNarrationSpeedController.getAudioNarrationSpeedList(mContext)[speedPosition].speed
        // Picasso loads the thumbnail with a placeholder while it arrives.
        Picasso.with(mContext).load(audioImageUrl).placeholder(R.drawable.placeholder)
                .into(findViewById<ImageView>(R.id.chapterThumbnailImageView))
        // Starting the service comes last, so the intent already carries the resolved URL and
        // model.
        startAndInflateService()
    }

    /**
     * Inflates the video control layout for phone or tablet, keeps the seek buttons disabled until
     * media is ready and syncs the mute button with the current volume.
     */
    fun initVideoLayoutView() {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (CommonUtils.isMobileUserAgent(mContext)) {
            inflater.inflate(R.layout.custom_video_book_controller_view, this)
        } else {
            inflater.inflate(R.layout.custom_video_book_controller_view_tab, this)
        }
        // The seek and chapter buttons start disabled; onMediaReady enables them.
        updatePlayerButtonVisibility(true)
        audioSeekBar = findViewById(R.id.audioSeekBar)
        // The audio manager is obtained here, so the mute controls need the video layout.
        mAudioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mAudioManager?.let {
            // A stream already at volume 0 switches the sound button to the muted state.
            onVolumeDown(it)
        }
        findViewById<TextView>(R.id.videoBookMarkImageView).typeface = typeFace
        findViewById<TextView>(R.id.videoBookMarkImageView).text = "\u04bc"
        findViewById<TextView>(R.id.videoBookMarkImageView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor))

        findViewById<TextView>(R.id.videoForwardTextView).typeface = typeFace
        findViewById<TextView>(R.id.videoForwardTextView).text = "\u04b8"

        findViewById<TextView>(R.id.rewindVideoTextView).typeface = typeFace
        findViewById<TextView>(R.id.rewindVideoTextView).text = "\u04b4"

        findViewById<TextView>(R.id.backButtonTextView).typeface = typeFace
        findViewById<TextView>(R.id.backButtonTextView).text = "\u02c2"

        findViewById<TextView>(R.id.btn_sound).typeface = typeFace
        findViewById<TextView>(R.id.fullscreen).typeface = typeFace

        findViewById<TextView>(R.id.videoCCTextView).typeface = typeFace
        findViewById<TextView>(R.id.videoCCTextView).text = PlayerUIConstants.CC_SUBTITLE_VIDEO_IC_TEXT

        findViewById<TextView>(R.id.videoMoreTextView).typeface = typeFace
        findViewById<TextView>(R.id.videoMoreTextView).text = PlayerUIConstants.TB_MENU_ICON

        findViewById<TextView>(R.id.prevPosVideoTextView).typeface = typeFace
        findViewById<TextView>(R.id.nextChapVideoTextView).typeface = typeFace
        findViewById<TextView>(R.id.videoPlayPauseTextView).typeface = typeFace
        findViewById<TextView>(R.id.prevVideoTextView).typeface = typeFace
        findViewById<TextView>(R.id.videoNextTextView).typeface = typeFace

        findViewById<TextView>(R.id.prevVideoTextView).text = PlayerUIConstants.PREV_VIDEO_PLAY_IC_TEXT
        findViewById<TextView>(R.id.videoNextTextView).text = PlayerUIConstants.NEXT_VIDEO_PLAY_IC_TEXT
        findViewById<TextView>(R.id.prevPosVideoTextView).text = PlayerUIConstants.AUDIO_BOOK_PREV_CHAPTER
        findViewById<TextView>(R.id.nextChapVideoTextView).text = PlayerUIConstants.AUDIO_BOOK_NEXT_CHAPTER

        progreesbar = findViewById(R.id.videoProgressbar)
        audioSeekBar = findViewById(R.id.audioSeekBar)
        audioSeekBar.progressDrawable =
                ContextCompat.getDrawable(mContext, R.drawable.audio_progress_drawable)
        findViewById<TextView>(R.id.videoEndTime).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.textColor))
        findViewById<TextView>(R.id.videoStartTime).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.textColor))
        findViewById<TextView>(R.id.videoTitleTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.chapterTitleColor))
        findViewById<TextView>(R.id.chapterOfVideoTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.chapterCountTextColor))

        findViewById<TextView>(R.id.nextChapVideoTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.navigationArrowColor))
        findViewById<TextView>(R.id.prevPosVideoTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.navigationArrowColor))

        findViewById<TextView>(R.id.videoPlayPauseTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor))
        findViewById<TextView>(R.id.videoForwardTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor))
        findViewById<TextView>(R.id.rewindVideoTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor))
        findViewById<TextView>(R.id.videoSpeedTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor))

        (findViewById<TextView>(R.id.videoBookMarkImageView)).setOnClickListener(this)
        (findViewById<TextView>(R.id.videoSpeedTextView)).setOnClickListener(this)
        (findViewById<TextView>(R.id.btn_sound)).setOnClickListener(this)
        (findViewById<TextView>(R.id.prevPosVideoTextView)).setOnClickListener(this)
        (findViewById<TextView>(R.id.nextChapVideoTextView)).setOnClickListener(this)
        (findViewById<TextView>(R.id.videoPlayPauseTextView)).setOnClickListener(this)
        (findViewById<TextView>(R.id.rewindVideoTextView)).setOnClickListener(this)
        (findViewById<TextView>(R.id.videoForwardTextView)).setOnClickListener(this)
        (findViewById<TextView>(R.id.backButtonTextView)).setOnClickListener(this)
        (findViewById<TextView>(R.id.fullscreen)).setOnClickListener(this)
        (findViewById<TextView>(R.id.videoCCTextView)).setOnClickListener(this)
        (findViewById<TextView>(R.id.prevVideoTextView)).setOnClickListener(this)
        (findViewById<TextView>(R.id.videoMoreTextView)).setOnClickListener(this)
    }

    /**
     * Stores the audio model and binds HDAudioPlayerService with an intent carrying it.
     */
    fun setHdAudioBookModel(hdAudioBookModel: HDAudioBookModel) {
        this.hdAudioBookModel = hdAudioBookModel
        val intent = Intent(mContext, HDAudioPlayerService::class.java).apply {
            putExtra(mContext.getString(R.string.HD_AUDIO_BOOK_MODEL), hdAudioBookModel)
        }
        HDAudioPlayerService.bindAudioService(mContext, intent)
    }

    /**
     * Stores the video model and binds HDVideoPlayerService with the model and the init-player
     * action.
     */
    fun setHdVideoBookModel(hdVideoBookModel: HDVideoBookModel) {
        this.hdVideoBookModel = hdVideoBookModel
        val intent = Intent(context, HDVideoPlayerService::class.java).apply {
            putExtra(mContext.getString(R.string.HD_VIDEO_BOOK_MODEL), hdVideoBookModel)
            action = PlayerConstants.ACTION_INIT_VIDEO_PLAYER
        }
        HDVideoPlayerService.bindAudioService(mContext, intent)
    }


    /**
     * true greys the seek, chapter and previous/next video buttons to half alpha, disables them
     * and removes their listeners; false restores all of that.
     */
    fun updatePlayerButtonVisibility(disable: Boolean) {
        if (disable) {
            findViewById<TextView>(R.id.videoForwardTextView).alpha = 0.5f
            findViewById<TextView>(R.id.videoForwardTextView).isEnabled = false
            findViewById<TextView>(R.id.videoForwardTextView).setOnClickListener(null)
            findViewById<TextView>(R.id.rewindVideoTextView).alpha = 0.5f
            findViewById<TextView>(R.id.rewindVideoTextView).isEnabled = false
            findViewById<TextView>(R.id.rewindVideoTextView).setOnClickListener(null)

            findViewById<TextView>(R.id.prevVideoTextView).alpha = 0.5f
            findViewById<TextView>(R.id.prevVideoTextView).isEnabled = false
            findViewById<TextView>(R.id.prevVideoTextView).setOnClickListener(null)
            findViewById<TextView>(R.id.videoNextTextView).alpha = 0.5f
            findViewById<TextView>(R.id.videoNextTextView).isEnabled = false
            findViewById<TextView>(R.id.videoNextTextView).setOnClickListener(null)

            findViewById<TextView>(R.id.nextChapVideoTextView).alpha = 0.5f
            findViewById<TextView>(R.id.nextChapVideoTextView).isEnabled = false
            findViewById<TextView>(R.id.nextChapVideoTextView).setOnClickListener(null)
            findViewById<TextView>(R.id.prevPosVideoTextView).alpha = 0.5f
            findViewById<TextView>(R.id.prevPosVideoTextView).isEnabled = false
            findViewById<TextView>(R.id.prevPosVideoTextView).setOnClickListener(null)
        } else {
            findViewById<TextView>(R.id.videoForwardTextView).alpha = 1f
            findViewById<TextView>(R.id.videoForwardTextView).isEnabled = true
            findViewById<TextView>(R.id.videoForwardTextView).setOnClickListener(this)
            findViewById<TextView>(R.id.rewindVideoTextView).alpha = 1f
            findViewById<TextView>(R.id.rewindVideoTextView).isEnabled = true
            findViewById<TextView>(R.id.rewindVideoTextView).setOnClickListener(this)

            findViewById<TextView>(R.id.prevVideoTextView).alpha = 1f
            findViewById<TextView>(R.id.prevVideoTextView).isEnabled = true
            findViewById<TextView>(R.id.prevVideoTextView).setOnClickListener(this)
            findViewById<TextView>(R.id.videoNextTextView).alpha = 1f
            findViewById<TextView>(R.id.videoNextTextView).isEnabled = true
            findViewById<TextView>(R.id.videoNextTextView).setOnClickListener(this)

            findViewById<TextView>(R.id.nextChapVideoTextView).alpha = 1f
            findViewById<TextView>(R.id.nextChapVideoTextView).isEnabled = true
            findViewById<TextView>(R.id.nextChapVideoTextView).setOnClickListener(this)
            findViewById<TextView>(R.id.prevPosVideoTextView).alpha = 1f
            findViewById<TextView>(R.id.prevPosVideoTextView).isEnabled = true
            findViewById<TextView>(R.id.prevPosVideoTextView).setOnClickListener(this)

        }
    }

    /**
     * Prepares video playback. It stores the inputs, restores saved track choices and the resume
     * second, sets the prev/next video buttons and either starts the service or publishes the new
     * video.
     */
    fun initVideo(
            disablePrevious: Boolean,
            disableNext: Boolean,
            playNextPrev: Int,
            bookId: Long,
            isOnlinePlaying: Boolean,
            lastPlayedPosition: Int,
            mAudioUrl: String,
            audioImageUrl: String?,
            isPlayingSong: Int,
            speed: Int,
            fullScreen: Int,
            isAudio: Boolean,
            lastBookMarkVOs: ArrayList<BookMarkVO>,
            hdVideoBookModel: HDVideoBookModel,
            videoTimeIndexItem: List<FolioTimeIndex>,
            typeFace: Typeface
    ) {
        // The spinner shows until the first ready state hides it.
        progreesbar.visibility = View.VISIBLE

        this.isMediaAudio = isAudio

        this.bookId = bookId
        this.isOnlineVideoPlaying = isOnlinePlaying
        this.mMediaUrl = mAudioUrl
        this.audioImageUrl = audioImageUrl!!
        this.isPlayingSong = isPlayingSong
        this.bookMarkVOs = lastBookMarkVOs
        setHdVideoBookModel(hdVideoBookModel)
        folioTimeIndexList = videoTimeIndexItem
        this.fullScreen = fullScreen

        isMediaLoadingCompleted = false
        lastSeekPosition = lastPlayedPosition

        // Empty lists make prepareVideoData scan tracks again for this video.
        _audioList = ArrayList()
        _ccList = ArrayList()
        _videoFrameList = ArrayList()
        // Each saved choice defaults to 0 when nothing is stored for this book.
        currentSubtitlePos = Utils.getSharedPreferenceIntValue(
                mContext,
                "currentSubTitle",
                "AUDIO_SUBTITLE_$bookId",
                0
        )
        currentQualityPos = Utils.getSharedPreferenceIntValue(
                mContext,
                "currentVideoFrame",
                "VIDEO_FRAME_$bookId",
                0
        )
        currentAudioPos = Utils.getSharedPreferenceIntValue(
                mContext,
                "currentAudioTrack",
                "AUDIO_TRACK_$bookId",
                0
        )
        // The subtitle on/off state for this book, false by default.
        isSubsTitleOn = Utils.getSharedPreferenceBooleanValue(
                mContext,
                "SUBTITLE_STATUS_$bookId", false
        )
        var lastVisitedFolioID = GlobalDataManager.getInstance().lastVisitedFolioID

        val lastSeekBasedOnFile = com.rentalio.commons.utils.Utils.getSharedPreferenceStringValue(
                mContext,
                "dralanixSDKPreference",
                "Audio_Last_Page_$bookId",
                ""
        )
        if (TextUtils.isEmpty(lastVisitedFolioID)) {
            lastVisitedFolioID = lastSeekBasedOnFile
        }
        // A JSON resume record overrides lastPlayedPosition with its currentTime in milliseconds;
        // numeric values are ignored here.
        if ((!TextUtils.isEmpty(lastVisitedFolioID)) && !TextUtils.isDigitsOnly(lastVisitedFolioID)) {
            val jsonObject = JSONObject(lastVisitedFolioID)
            lastSeekPosition = (jsonObject.getInt("currentTime")) * 1000
        }
        if (speed != -1) {
            speedPosition = speed
        }
        if (isPlayingSong != -1) {
            this.isPlayingSong = isPlayingSong
        }
        // Starting in full screen reports the zoom state and marks portrait as the mode to return
        // to.
        if (fullScreen == 1) {
            HDDralanixAudioBookController.setZoomInOutStatus(true)
            preMode = 1
        }

        // The previous and next video buttons follow the caller's flags.
        if (disablePrevious) {
            findViewById<TextView>(R.id.prevVideoTextView).alpha = 0.5f
            findViewById<TextView>(R.id.prevVideoTextView).isEnabled = false
            findViewById<TextView>(R.id.prevVideoTextView).setOnClickListener(null)
        } else {
            findViewById<TextView>(R.id.prevVideoTextView).alpha = 1f
            findViewById<TextView>(R.id.prevVideoTextView).isEnabled = true
            findViewById<TextView>(R.id.prevVideoTextView).setOnClickListener(this)
        }

        if (disableNext) {
            findViewById<TextView>(R.id.videoNextTextView).alpha = 0.5f
            findViewById<TextView>(R.id.videoNextTextView).isEnabled = false
            findViewById<TextView>(R.id.videoNextTextView).setOnClickListener(null)
        } else {
            findViewById<TextView>(R.id.videoNextTextView).alpha = 1f
            findViewById<TextView>(R.id.videoNextTextView).isEnabled = true
            findViewById<TextView>(R.id.videoNextTextView).setOnClickListener(this)
        }

        findViewById<TextView>(R.id.videoSpeedTextView).text = HDNarrationSpeedController.getAudioNarrationSpeedList(mContext)[speedPosition].speed
        updateBookmark(false)
        // fileName is the part after the last '/'. For example, '.../videos/book.m3u8' gives
        // 'book.m3u8'.
        val fileNamePos = mMediaUrl.lastIndexOf("/") + 1
        val fileNameEndPos = mMediaUrl.length
        fileName = mMediaUrl.substring(fileNamePos, fileNameEndPos)
        // 0 starts and binds the service; any other value means the service is already bound and
        // only the new media is published.
        if (playNextPrev == 0) {
            startAndInflateService()
        } else {
            playMedia()
        }
    }

    /**
     * Moves to the following chapter, which sits at index currentChapterPosition in the 0-based
     * lists. It seeks inside the same file or loads another file, then advances the index. Nothing
     * happens without a player.
     */
    fun nextChapter() {
        if (simpleExoPlayer == null) return
        if (isMediaAudio) {
            // The index must be below the chapter count, so the last chapter has no next.
            if (currentChapterPosition >= 0 && currentChapterPosition < HDAudioTOCController.getChapterDataList().size) {
                val mediaUrl = HDDralanixAudioBookController.getMediaUrl(HDAudioTOCController.getChapterDataList()[currentChapterPosition].url)
                // The text after the first '=' in the chapter URL is its start in seconds. For
                // example, a URL ending in '=120' starts at 120 s.
                val postiion = HDAudioTOCController.getChapterDataList()[currentChapterPosition].url.split("=")[1]
                if (!isPlaying) {
                    // When paused and in the same file, the title, counter and bar are updated
                    // here, because no progress loop runs.
                    if (mMediaUrl!!.contentEquals(mediaUrl)) {
                        playingChapterTimeIndex = HDAudioTOCController.getChapterLengthMap()[currentChapterPosition] as FolioTimeIndex
                        simpleExoPlayer!!.seekTo(HDAudioTOCController.getChapterDataList()[currentChapterPosition].url.split("=")[1].toLong() * 1000)
                        val previousPosition = currentChapterPosition - 1
                        findViewById<TextView>(R.id.audioTitleTextView).text = HDAudioTOCController.getChapterDataList()[previousPosition].name
                        findViewById<TextView>(R.id.chapterOfTextView).text = mContext.getString(R.string.chapter_of, currentChapterPosition, HDAudioTOCController.getChapterDataList().size)
                        audioSeekBar.progress = simpleExoPlayer!!.currentPosition.toInt() / 1000
                        updateChaptersInFragment()
                    } else {
                        // A different file is loaded from the chapter start: the ready handler
                        // must run again and seek to lastSeekPosition.
                        isMediaLoadingCompleted = false
                        mMediaUrl = mediaUrl
                        lastSeekPosition = (postiion.toLong() * 1000).toInt()
                        playMedia()
                    }
                } else {
                    // While playing, only a seek is needed; the ready handler or progress updates
                    // take care of the UI.
                    if (mMediaUrl!!.contentEquals(mediaUrl)) {
                        Log.e("TAG", "postion: UI" + HDAudioTOCController.getChapterDataList()[currentChapterPosition].url.split("=")[1].toLong())
                        simpleExoPlayer!!.seekTo(HDAudioTOCController.getChapterDataList()[currentChapterPosition].url.split("=")[1].toLong() * 1000)
                    } else {
                        isMediaLoadingCompleted = false
                        lastSeekPosition = (postiion.toLong() * 1000).toInt()
                        mMediaUrl = mediaUrl
                        playMedia()
                    }
                }
                // The index advances after the seek or load, then the time range and panel follow.
                if (HDAudioTOCController.getChapterDataList().size > currentChapterPosition) {
                    updatePosition(true)
                    updateChaptersInFragment()
                }
            }
            // The event goes out only when the bus has subscribers.
            rxBus?.takeIf { it.hasObservers() }?.post(ChapterChangeEvent())
        } else {
            // Video uses each chapter's seek_time. The next chapter exists only while the position
            // is below the content size.
            if (currentChapterPosition > 0 && currentChapterPosition < hdVideoBookModel.content!!.size) {
                // When paused, the index is advanced here and the title and bar are updated.
                if (!isPlaying) {
                    simpleExoPlayer!!.seekTo(hdVideoBookModel.content!![currentChapterPosition].seek_time.toLong() * 1000)
                    if (currentChapterPosition < hdVideoBookModel.content!!.size) {
                        currentChapterPosition += 1
                    }
                    findViewById<TextView>(R.id.videoTitleTextView).text = hdVideoBookModel.content!![currentChapterPosition - 1].title
                    findViewById<TextView>(R.id.chapterOfVideoTextView).text = mContext.getString(R.string.chapter_of, currentChapterPosition, hdVideoBookModel.content!!.size)
                    audioSeekBar.progress = simpleExoPlayer!!.currentPosition.toInt() / 1000
                    updateChaptersInFragment()
                } else {
                    // While playing, only the seek happens; currentChapterPosition changes when
                    // doProgressChange next sees the new position.
                    simpleExoPlayer!!.seekTo(hdVideoBookModel.content!![currentChapterPosition].seek_time.toLong() * 1000)
                }
            }
        }
    }

    /**
     * Dispatches every control button by view id. Audio and video variants of the same action
     * share a branch.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.audioBookMarkTextViewView, R.id.videoBookMarkImageView -> {
                val tickToAdd = simpleExoPlayer!!.currentPosition
                Log.e("tickToAdd", "" + tickToAdd)
                // A position of 0 offers no bookmark.
                if (tickToAdd == 0L) return
                var isBookMarkAlreadyPresent = false
                if (::currentChapterBookmarks.isInitialized) currentChapterBookmarks.let {
                    if(it.size>0) {
                        for (i in 0 until it.size) {
                            // A bookmark within one second of the current second counts as
                            // existing. For example, at 61.4 s, bookmarks at 60, 61 or 62 block a
                            // new one.
                            isBookMarkAlreadyPresent = if ((tickToAdd.toInt() / 1000 == currentChapterBookmarks!![i].currentTime || tickToAdd.toInt() / 1000 == currentChapterBookmarks!![i].currentTime - 1 || tickToAdd.toInt() / 1000 == currentChapterBookmarks!![i].currentTime + 1)) {
                                true
                            } else {
                                false
                            }
                            if (isBookMarkAlreadyPresent) {
                                break
                            }
                        }
                    }
                }
                if (isBookMarkAlreadyPresent) {
                    Toast.makeText(mContext, mContext.getString(R.string.audio_book_bookmark_already_exist), Toast.LENGTH_SHORT).show()
                } else {
                    // The dialog gets the formatted time and the raw position in milliseconds.
                    navigateToBookMarkPopUp(HDDralanixAudioBookController.stringForTime(simpleExoPlayer!!.currentPosition.toInt() / 1000), simpleExoPlayer!!.currentPosition.toInt())
                }
            }
            R.id.audioPlayPauseButtonTextView, R.id.videoPlayPauseTextView -> {
                // Only pausing a playing video records a manual pause.
                if (!isMediaAudio && isPlaying)
                    isManualPause = true
                HDDralanixAudioBookController.playAndPause()
            }
            R.id.audioForwardTextViewView, R.id.videoForwardTextView -> HDDralanixAudioBookController.forward()
            R.id.audioRewindTextView, R.id.rewindVideoTextView -> HDDralanixAudioBookController.rewind()
            R.id.audioSpeedTextView, R.id.videoSpeedTextView -> {
                navigateToSpeedUpPopUp()
            }
            R.id.nextChapVideoTextView, R.id.nextAudioTextView -> HDDralanixAudioBookController.playNextChapter()
            R.id.prevPosVideoTextView, R.id.previousAudioTextView -> HDDralanixAudioBookController.playPreviousChapter()
            R.id.videoNextTextView -> {
                HDDralanixAudioBookController.playNextVideo()
            }
            R.id.prevVideoTextView -> {
                HDDralanixAudioBookController.playPreviousVideo()
            }
            R.id.videoMoreTextView -> {
                val moreView = findViewById<TextView>(R.id.videoMoreTextView)
                showMoreVideoOptionPopupMenu(moreView);
            }
            R.id.videoCCTextView -> {
               // The CC button flips the flag and asks the controller to switch subtitles.
               if(isSubsTitleOn) {
                   isSubsTitleOn = false
                   HDDralanixAudioBookController.onOffSubtitle(false)
               } else {
                   isSubsTitleOn = true
                   HDDralanixAudioBookController.onOffSubtitle(true)
               }
            }
            R.id.btn_sound -> {
                val txt = findViewById<TextView>(R.id.btn_sound)
                // The button's current text decides the toggle direction, so that text has to stay
                // in sync with the mute state.
                if(txt.text == PlayerUIConstants.SOUND_ON){
                    setSoundOff()
                    findViewById<TextView>(R.id.btn_sound).text = PlayerUIConstants.SOUND_OFF
                } else {
                    setSoundOn()
                    findViewById<TextView>(R.id.btn_sound).text = PlayerUIConstants.SOUND_ON
                }
            }
            R.id.backButtonTextView -> HDDralanixAudioBookController.backButtonPressed()
            R.id.fullscreen -> {
                setFullScreenforVideo()
            }
        }
    }

    /**
     * Cleans up when the screen goes away. A real close deletes the '_encrypt' copy of the media,
     * stops the service and clears the saved sleep time; a configuration change only cancels the
     * countdown.
     */
    fun onDestroyCalled(configChange: Boolean) {
        if (!configChange) {
            // The copy path is the media path with '_encrypt' before the extension. For example,
            // 'ch1.m3u8' becomes 'ch1_encrypt.m3u8'.
            val decryptedPath = File(FilenameUtils.removeExtension(mMediaUrl) + "_encrypt." + FilenameUtils.getExtension(mMediaUrl))
            if (decryptedPath.exists()) {
                decryptedPath.delete()
            }
        }
        unbindService()
        // The service is stopped only on a real close, so playback survives rotation.
        intent?.takeIf { !configChange }?.apply {
            mContext.stopService(this)
        }
        // Rotation keeps the saved sleep time, while a real close clears it.
        if (configChange) {
            stopCountDownTimer()

        } else {
            dissolvedTimer()

        }
    }

    /**
     * Turns subtitles on or off, applying the tracks and saving the state.
     */
    fun onOffSubtitle(isOn: Boolean) {
        if (isOn) {
            setSubtitleOn()
        } else {
            setSubtitleOff()
        }
    }

    /**
     * Player errors go through onPlayerError(true), which shows the spinner and lets the next
     * ready state restore the media.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        onPlayerError(true)
    }

    /**
     * Buffering shows the spinner. End of media pauses and clears the sleep timer. Ready runs the
     * one-time restore and refreshes the times.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        Log.e("playerState", "Service onPlayerStateChanged " + playbackState)
        when (playbackState) {
            Player.STATE_BUFFERING -> progreesbar.visibility = View.VISIBLE
            // At the end, the timer cleanup runs twice (sleepTimeFinished then
            // stopTimeOnExoStateEnd), and the listener ends up told that no timer is set.
            Player.STATE_ENDED -> {
                setPlayPause(false)
                updateChaptersInFragment()
                sleepTimerSetListener?.isTimeSet(false)
                sleepTimeFinished()
                stopTimeOnExoStateEnd()
            }
            Player.STATE_READY -> {
                // The restore runs only on the first ready state after a load; video then builds
                // its track lists.
                if (!isMediaLoadingCompleted) {
                    onMediaReady()
                    isMediaLoadingCompleted = true
                    if (!isMediaAudio) {
                        prepareVideoData()
                    }
                }
                progreesbar.visibility = View.GONE
                // Every ready state, including after buffering, refreshes the bar and times and
                // restarts the progress loop if playing.
                setProgress()
            }
        }
    }

    /**
     * Reapplies the saved play state and speed, but only once a player exists.
     */
    fun onRestoreInstanceState(isPlaying: Boolean, speedPos: Int) {
        if (simpleExoPlayer != null) {
            setPlayPause(isPlaying)
            setAudioSpeed(speedPos)
        }
    }

    /**
     * With a bound service, it syncs the play state and recomputes the chapter from the player's
     * position in milliseconds.
     */
    fun onResume() {
        mAudioBookService?.let {
            setPlayPause(it.getPlayStatus())
            // Audio uses the file and position; video uses the position alone.
            currentChapterPosition = if (isMediaAudio) HDDralanixAudioBookController.getCurrentChapterPosition(mMediaUrl, simpleExoPlayer!!.currentPosition.toInt())
                else HDDralanixAudioBookController.getCurrentChapterPositionWithoutFile(simpleExoPlayer!!.currentPosition.toInt())
            playingChapterTimeIndex = HDAudioTOCController.getChapterLengthMap()[currentChapterPosition - 1] as FolioTimeIndex
            HDAudioTOCController.setCurrentPlayingPosition(currentChapterPosition)
            updateChaptersInFragment()
        }
    }

    /**
     * Opens the timer list and remembers the listener, so the end of playback can report that the
     * timer stopped.
     */
    fun onSleepTimerClicked(sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener) {
        openSleepTimer(sleepTimerSetListener)
        this.sleepTimerSetListener = sleepTimerSetListener
    }

    /**
     * Pauses a video, then reads lastPagePosition for its side effect of saving the resume record.
     */
    fun onStopCalled() {
        if(!isMediaAudio)
            simpleExoPlayer?.playWhenReady = false
        lastPagePosition
    }


    /**
     * Method if volume down is pressed
     */
    fun onVolumeDown(audioManager: AudioManager?) {
        // Works out the stream volume as a fraction of the maximum. Exactly 0, for example 0 of
        // 15, switches to the muted state.
        val streamVolume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        val volume = (streamVolume.toFloat()) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        if (volume == 0.0f) {
            setSoundOff()
            findViewById<TextView>(R.id.btn_sound).text = PlayerUIConstants.SOUND_OFF
        }
    }

    /**
     * Method if volume up is pressed
     */
    fun onVolumeUp() {
        // Unmutes only when the button shows the muted state.
        val sound = findViewById<TextView>(R.id.btn_sound)
        if (sound.text == PlayerUIConstants.SOUND_OFF) {
            setSoundOn()
            findViewById<TextView>(R.id.btn_sound).text = PlayerUIConstants.SOUND_ON
        }
    }

    /**
     * Method to pause the audio
     */
    fun pauseAudio() {
        // Focus moves to the audio play button before pausing.
        if (isMediaAudio) {
            findViewById<TextView>(R.id.audioPlayPauseButtonTextView).requestFocus()
        }
        setPlayPause(false)
    }

    /**
     * Play the audio
     */
    fun playAudio() {
        if (isMediaAudio) {
            findViewById<TextView>(R.id.audioPlayPauseButtonTextView).requestFocus()
        }
        setPlayPause(true)
    }

    /**
     * Play the audio for bookmarked item
     */
    fun playBookMark(bookMark: BookMarkVO) {
        // Starts playback if needed, then jumps to the bookmark. It loads the bookmark's file when
        // that file is not the one playing, otherwise it seeks, and finally moves the chapter
        // index.
        if (simpleExoPlayer != null) {
            // Playback is switched on before the seek, so the bookmark plays at once.
            if (!isPlaying) {
                simpleExoPlayer!!.playWhenReady = true
                isPlaying = true
            }
            setPlayPause(isPlaying)

            // A bookmark without a file only resumes playback.
            if (bookMark.fileName.isNullOrEmpty()) {
                return
            }
            if (isMediaAudio) {
                // The bookmark's file is compared relative to basePath.
                val newUrl = HDDralanixAudioBookController.getMediaUrl(bookMark.fileName).replace(basePath!!,
                    "")
                // Neither an exact nor a suffix match means another file, which is loaded with the
                // bookmark second as its start. For example, second 42 becomes 42000 ms.
                if (!mMediaUrl.contentEquals(newUrl) && !mMediaUrl.endsWith(newUrl)) {
                    mMediaUrl = HDDralanixAudioBookController.getMediaUrl(bookMark.fileName)
                    isMediaLoadingCompleted = false
                    lastSeekPosition = (bookMark.currentTime.toLong() * 1000).toInt()
                    playMedia()
                } else {
                    simpleExoPlayer!!.seekTo(bookMark.currentTime.toLong() * 1000)
                }
            } else {
                simpleExoPlayer!!.seekTo(bookMark.currentTime.toLong() * 1000)
            }
            // The chapter is matched by name and file; without a match the index stays unchanged.
            this.currentChapterPosition = getPlayedPositionFromBookMark(bookMark)
            playingChapterTimeIndex = HDAudioTOCController.getChapterLengthMap()[this.currentChapterPosition - 1]
            updateChaptersInFragment()
        }
    }

    /**
     * Flips between play and pause from the local flag.
     */
    fun playPause() {
        if (isMediaAudio) {
            findViewById<TextView>(R.id.audioPlayPauseButtonTextView).requestFocus()
        }
        setPlayPause(!isPlaying)
    }

    /**
     * Moves back one chapter. The index is decreased first, so currentChapterPosition - 1 then
     * points at the new chapter's entry. It seeks in the same file or loads another.
     */
    fun previousChapter() {
        if (isMediaAudio) {
            // Only positions from 2 up to the chapter count have a previous chapter.
            if (currentChapterPosition > 1 && currentChapterPosition <= HDAudioTOCController.getChapterDataList().size) {
                updatePosition(false)
                updateChaptersInFragment()
                val url = (HDAudioTOCController.getChapterDataList()[currentChapterPosition - 1] as Item).url
                // The start second is the text after the first '=' in the chapter URL.
                var seekPosition = url.split("=")[1]
                val newUrl = HDDralanixAudioBookController.getMediaUrl((HDAudioTOCController.getChapterDataList()[currentChapterPosition - 1] as Item).url)

                if (!isPlaying) {
                    // When paused and in the same file, the title, counter and bar are updated
                    // here.
                    if (mMediaUrl.contentEquals(newUrl)) {
                        val url1 = (HDAudioTOCController.getChapterDataList()[currentChapterPosition - 1] as Item).url
                        simpleExoPlayer!!.seekTo(url1.split("=")[1].toLong().times(1000))
                        findViewById<TextView>(R.id.audioTitleTextView).setText((HDAudioTOCController.getChapterDataList()[currentChapterPosition - 1] as Item).name)
                        findViewById<TextView>(R.id.chapterOfTextView).text =
                            mContext.getString(R.string.chapter_of,
                                currentChapterPosition, HDAudioTOCController.getChapterDataList().size)
                        audioSeekBar!!.progress = simpleExoPlayer!!.currentPosition.toInt() / 1000
                    } else {
                        isMediaLoadingCompleted = false
                        lastSeekPosition = (seekPosition.toLong() * 1000).toInt()
                        mMediaUrl = newUrl
                        playMedia()
                    }
                } else {
                    if (mMediaUrl.contentEquals(newUrl)) {
                        val url1 = (HDAudioTOCController.getChapterDataList()[currentChapterPosition - 1] as Item).url
                        simpleExoPlayer!!.seekTo(url1.split("=")[1].toLong().times(1000))
                    } else {
                        isMediaLoadingCompleted = false
                        lastSeekPosition = (seekPosition.toLong() * 1000).toInt()
                        mMediaUrl = newUrl
                        playMedia()
                    }
                }
            }
            // The chapter-change event goes out only when someone is subscribed.
            if (rxBus != null && rxBus!!.hasObservers()) {
                rxBus!!.post(ChapterChangeEvent())
            }
        } else {
            // Video decreases the index first and seeks to that chapter's seek_time in
            // milliseconds.
            if (currentChapterPosition > 1 && currentChapterPosition <= hdVideoBookModel.content.size) {
                currentChapterPosition -= 1
                if (!isPlaying) {
                    simpleExoPlayer!!.seekTo((hdVideoBookModel.content[currentChapterPosition - 1] as Content).seek_time.toLong()
                        .times(1000))
                    findViewById<TextView>(R.id.videoTitleTextView).setText((hdVideoBookModel.content[currentChapterPosition - 1] as Content).title)
                    findViewById<TextView>(R.id.chapterOfVideoTextView).text =
                        mContext.getString(R.string.chapter_of,
                            currentChapterPosition, hdVideoBookModel.content.size)
                    audioSeekBar!!.progress = simpleExoPlayer!!.currentPosition.toInt() / 1000
                    updateChaptersInFragment()
                } else {
                    simpleExoPlayer!!.seekTo((hdVideoBookModel.content[currentChapterPosition - 1] as Content).seek_time.toLong()
                        .times(1000))
                }
            }
        }
    }

    /**
     * Publishes the current media again.
     */
    fun retryPlaying() {
        if (isMediaAudio) {
            findViewById<TextView>(R.id.audioPlayPauseButtonTextView).requestFocus()
        }
        playMedia()
    }

    /**
     * Jumps 15 s back, but only beyond the first 16 s. For example, 20,000 ms goes to 5,000 ms. It
     * steps the chapter back when the new position is before the chapter start.
     */
    fun rewindChapter() {
        if (simpleExoPlayer!!.currentPosition > 16000) {
            simpleExoPlayer!!.seekTo(simpleExoPlayer!!.currentPosition - 15000)

            // When paused, the bar is moved here.
            if (!isPlaying) {
                audioSeekBar!!.progress = simpleExoPlayer!!.currentPosition.toInt() / 1000
            }

            // The chapter start is in seconds. For example, with a start of 300 and a new position
            // of 290,000 ms, the index drops by one.
            if (playingChapterTimeIndex!!.startTime!!.toLong() > simpleExoPlayer!!.currentPosition / 1000) {
                this.currentChapterPosition -= 1
                playingChapterTimeIndex = HDAudioTOCController.getChapterLengthMap()[currentChapterPosition - 1]
                updateChaptersInFragment()
            }
        }
    }

    /**
     * Builds a bookmark for the current chapter and time and inserts it into the database. On
     * success it updates the list, ticks, icon and panel and shows a toast.
     */
    fun saveBookMarkData(title: String, folioId: String, timeInInt: Int) {
        val bookMarkVO = BookMarkVO()
        bookMarkVO.bookmarkTitle = title
        if (isMediaAudio) {
            // Position 0 maps to the first chapter for the name, the same as elsewhere.
            bookMarkVO.chaptername = (HDAudioTOCController.getChapterDataList()[if (currentChapterPosition == 0) 0 else currentChapterPosition - 1] as Item).name
        } else {
            bookMarkVO.chaptername = (hdVideoBookModel.content[if (currentChapterPosition == 0) 0 else currentChapterPosition - 1] as Content).title
        }

        // Audio stores the chapter file relative to basePath, with .m3u8 and no '#' part; video
        // stores fileName.
        val path = if (isMediaAudio) {
            val url = (HDAudioTOCController.getChapterDataList()[if (currentChapterPosition == 0) 0 else currentChapterPosition - 1] as Item).url
            val temp = url.replace(".mp3", ".m3u8")
            val refined = temp.replace(basePath!!, "")
            refined.substring(0, refined.indexOf("#"))
        } else {
            this.fileName
        }
        Log.e("TAG", "FileName: $path")
        bookMarkVO.fileName = path

        // timeInInt is in milliseconds and the bookmark keeps whole seconds. For example, 61400
        // becomes 61.
        bookMarkVO.currentTime = timeInInt / 1000
        bookMarkVO.dateTime = dateTime
        bookMarkVO.mode = "N"
        bookMarkVO.folioID = folioId
        // folioId must be numeric, as fetchFolioFromTime always returns digits or '0'.
        bookMarkVO.bookmarkPageID = folioId.toInt()
        bookMarkVO.syncStatus = false
        val databaseManager = DatabaseManager.getInstance(mContext)
        val insertBookMark = databaseManager.insertBookMark(bookMarkVO, HDDralanixAudioBookController.userId, bookId)
        // An id of -1 means the insert failed, and nothing local changes.
        if (insertBookMark.toInt() != -1) {
            bookMarkVO.localID = insertBookMark
            Toast.makeText(mContext, mContext.getString(R.string.audio_book_bookmark_saved), Toast.LENGTH_SHORT).show()
            bookMarkVOs.add(bookMarkVO)
            setTickMarkCount()
            HDDralanixAudioBookController.initAllBookMarks(bookMarkVOs)

            setIconForBookMark(bookMarkVO.currentTime.toLong())
            updateBookMarksInFragment()
        }
    }

    /**
     * Sets the speed index (unless -1), applies that entry's speedInfo to the player and updates
     * the audio or video speed label.
     */
    fun setAudioSpeed(position: Int) {
        if (position != -1)
            speedPosition = position

        if (simpleExoPlayer != null) {
            // The player gets new PlaybackParameters built from the list entry's speedInfo.
            val setSpeedParam = PlaybackParameters(HDNarrationSpeedController.getAudioNarrationSpeedList(mContext)[speedPosition].speedInfo!!)
            simpleExoPlayer!!.playbackParameters = setSpeedParam
        }
        if (isMediaAudio) {
            findViewById<TextView>(R.id.audioSpeedTextView).text = HDNarrationSpeedController.getAudioNarrationSpeedList(mContext)[speedPosition].speed
        } else {
            findViewById<TextView>(R.id.videoSpeedTextView).text = HDNarrationSpeedController.getAudioNarrationSpeedList(mContext)[speedPosition].speed
        }
    }

    /**
     * Method to set the countdown Timer
     *
     */
    fun setCountDownTimer(hours: Int, minutes: Int, seconds: Int, isUserStarted: Boolean,
                          sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener) {
        // The listener is kept so the end of playback can also report that the timer stopped.
        this.sleepTimerSetListener = sleepTimerSetListener
        // The values are in seconds before the final multiply. For example, 1 h 30 m gives 3600 +
        // 1800 = 5400 s, which is 5,400,000 ms.
        val milliHours = hours.toLong() * 60 * 60
        val milliMinutes = minutes.toLong() * 60
        val milliSecond = seconds.toLong()
        val totalTimeInMilli = milliHours + milliMinutes + milliSecond
        val millis = totalTimeInMilli * 1000
        Log.d("tick", "new")
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        // Ticks every second with the remaining milliseconds.
        countDownTimer = object : CountDownTimer(millis, 1000) {
            // Callback method for every time it ticks once
            override fun onTick(millisUntilCompleted: Long) {
                onTimeElapsed(millisUntilCompleted)
                Log.d("onTick: ", millisUntilCompleted.toString())
            }

            // Callback method when time is up
            override fun onFinish() {
                // At zero, the listener hears that the timer is off, then playback pauses and the
                // saved time is cleared.
                sleepTimerSetListener.isTimeSet(false)
                sleepTimeFinished()
            }
        }
        (countDownTimer as CountDownTimer).start()

        // A user-set timer also starts playback.
        if (isUserStarted) {
            setPlayPause(true)
        }
    }

    /**
     * Callback for play/pause changes with the chapter item and whether the user tapped.
     */
    interface AudioListener {
        fun updatePlayPause(playing: Boolean, content:Item,isUserTapped:Boolean)
    }

    fun setAudioListener(listener: AudioListener) {
        mListener = listener
    }

    /**
     * Stores the panel. A bookmark panel gets the current list through the controller and
     * refreshes; any panel then gets the chapter index.
     */
    fun setCurrentFragmentData(fragment: Fragment) {
        currentFragment = fragment
        if (currentFragment is AudioBookMarkFragment) {
            HDDralanixAudioBookController.initAllBookMarks(bookMarkVOs)
            (fragment as AudioBookMarkFragment).updateBookMarks()
        }
        updateChaptersInFragment()
    }

    /**
     * In landscape, the full-screen button switches to its zoom-out glyph.
     */
    fun setFullScreenIcon() {
        val currentOrientation = resources.configuration.orientation
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreenIconToZoomOut()
        }
    }

    fun setFullScreenIconToZoomOut() {
        (findViewById<View>(R.id.fullscreen) as TextView).setText("(")
    }

    /**
     * Lets the host correct the full-screen state, for example after it rotates the screen itself.
     */
    fun setFullScreenValue(value: Boolean) {
        mIsFullScreenClicked = value
    }


    fun setMAudioManager(audioManager: AudioManager?) {
        mAudioManager = audioManager
    }

    fun setManualPause(manualPause: Boolean?) {
        isManualPause = manualPause
    }


    fun speedSetCancel() {
        Log.e("used in future", "")
    }

    /**
     * Cancels the countdown without touching saved values or the label.
     */
    fun stopCountDownTimer(){
        if(countDownTimer!=null){
            countDownTimer!!.cancel()
            Log.d("tick","cancelled")
        }
    }

    /**
     * Cancels the countdown, hides its label, zeroes the saved time and mode and tells the
     * listener, if any, that no timer is set.
     */
    fun stopTimeOnExoStateEnd() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        Log.d("tick", "cancelled")
        if (findViewById<TextView>(R.id.tvSleepTime) != null)
            findViewById<TextView>(R.id.tvSleepTime).visibility = View.GONE
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", 0)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", 0)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", 0)
        Utils.insertSharedPrefernceIntValues(mContext, "position", "position", 0)
        if (sleepTimerSetListener != null)
            sleepTimerSetListener!!.isTimeSet(false)
    }


    //when item on table of content item is tapped
    fun tapOnPlayPause(content: Item, position: Int, isUserTapped: Boolean) {
        // A user tap only toggles play state; other calls start playback and jump to the chapter.
        if (isUserTapped && isPlaying) {
            setPlayPause(false)
        } else if(isUserTapped && !isPlaying){
            setPlayPause(true)
        }else {
            setPlayPause(true)
            // The text after the first '=' is the chapter start in seconds.
            val seekarray = content.url.split("=")
            val newMediaUrl = HDDralanixAudioBookController.getMediaUrl(content.url)
            // The same file only needs a seek; another file is loaded with that start as its
            // resume point.
            if (mMediaUrl.contentEquals(newMediaUrl)) {
                simpleExoPlayer!!.seekTo(seekarray[1].toLong()*1000)
            } else {
                isMediaLoadingCompleted = false
                mMediaUrl = newMediaUrl
                lastSeekPosition = (seekarray[1].toLong()*1000).toInt()
                playMedia()
            }
            // position is 1-based, as the map index position - 1 shows.
            currentChapterPosition = position
            playingChapterTimeIndex = HDAudioTOCController.getChapterLengthMap()[currentChapterPosition - 1]!!
            updateChaptersInFragment()
        }
    }

    //this method is called when tap on VIDEO of content item is tapped and contains information on NAVIGATION according to seektime
    fun tapOnVideoPlayPause(content: Content, position: Int, isUserTapped: Boolean) {
        // A user tap toggles play state; other calls play, seek to the chapter's seek_time in
        // milliseconds and update the title and counter.
        if (isUserTapped && isPlaying) {
            setPlayPause(false)
        } else if(isUserTapped && !isPlaying){
            setPlayPause(true)
        } else {
            setPlayPause(true)
            val newSeekTime = content.seek_time
            simpleExoPlayer!!.seekTo(newSeekTime.toLong() * 1000)
            currentChapterPosition = position

            findViewById<TextView>(R.id.videoTitleTextView).setText(content.title)
            findViewById<TextView>(R.id.chapterOfVideoTextView).setText(resources.getString(R.string.chapter_of, currentChapterPosition, hdVideoBookModel.content.size))
        }
    }

    /**
     * Reloads bookmarks when asked (or when none are cached) and hands the list to the controller.
     */
    fun updateBookmark(afterResponse: Boolean) {
        fetchAndSetBookMarkFromDB(afterResponse)
        HDDralanixAudioBookController.initAllBookMarks(bookMarkVOs)
    }


    //sets the play/pause state, or moves to the previous chapter when action is -2
    fun updatePlayAndProgress(playAction: Boolean, playPause: Boolean, seekTime: Long, action: Int) {
        when (action) {
            -2 -> {
                if (currentChapterPosition != 1) {
                    previousChapter()
                }
            }

            -1 -> {
            }

            else -> {
                // With playAction, the given state is applied; otherwise the player's own
                // playWhenReady is mirrored into the UI.
                if (playAction) {
                    setPlayPause(playPause)
                } else if (simpleExoPlayer!!.playWhenReady) {
                    setPlayPause(true)
                } else {
                    setPlayPause(false)
                }
            }
        }
    }

    /**
     * Starts a custom countdown. It cancels the old one, saves the new time so the picker can
     * reopen with it, and starts playback.
     */
    private fun setSleepTimer(hr: Int, mins: Int, seconds: Int, sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener) {
        stopCountDownTimer()
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", hr)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", mins)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", seconds)
        setCountDownTimer(hr, mins, seconds, true, sleepTimerSetListener)
    }


    //current Player is AudioPlayer then we are not removing/hiding VideoView
    fun onPlayerError(fromPlayer: Boolean) {
        // A player error on video reattaches the player, disables the seek buttons and shows the
        // controls; both modes show the spinner.
        if (fromPlayer) {
            val player = simpleExoPlayer
            if (!isMediaAudio && player != null) {
                findViewById<SimpleExoPlayerView>(R.id.videoView).player = player
                updatePlayerButtonVisibility(true)
                findViewById<RelativeLayout>(R.id.player_controller_layout).visibility=View.VISIBLE
            }
            progreesbar.visibility=View.VISIBLE
        }
        // Clearing the flag makes the next ready state run onMediaReady again and seek to
        // lastSeekPosition.
        isMediaLoadingCompleted = false
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    fun updateChapterIndex(chapterInfo:Int){
    }
    fun onPause() {

    }

    companion object {
        /**
         * Shared by all instances: setSoundOff and setSoundOn write it, so it reflects the last
         * mute change from any player.
         */
        var isSoundMute = false
    }
}
