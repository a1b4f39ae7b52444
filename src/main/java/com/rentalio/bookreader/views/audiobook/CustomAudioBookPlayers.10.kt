package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.media.AudioManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.cache.CommonUtils
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.commons.notifier.GlobalDataManager
import com.rentalio.commons.utils.Utils
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import com.squareup.picasso.Picasso
import org.json.JSONObject

class CustomAudioBookPlayers(
        private val mContext: Context,
        private val audioVideoBookTheme: AudioVideoBookThemeVo,
        private val typeFace: Typeface
) : RelativeLayout(mContext), View.OnClickListener,
        Player.EventListener {
    private var preMode = 0
    private lateinit var audioSeekBar: AudioBookSeekBar
    private lateinit var playingChapterTimeIndex: FolioTimeIndex
    private var lastSeekPosition = 0
    private var isMediaLoadingCompleted = false
    private var isOnlineVideoPlaying = false
    private var isPlayingSong = 0
    private var isMediaAudio = false
    private var bookId: Long = -1
    private var audioImageUrl: String? = null
    private var isSubsTitleOn: Boolean = false
    private var mMediaUrl: String = ""
    private var _audioList: ArrayList<String>? = null
    private var _ccList: ArrayList<String>? = null
    private var _videoFrameList: ArrayList<String>? = null
    private var currentSubtitlePos: Int = -1
    private var currentQualityPos: Int = -1
    private var fullScreen: Int = 0
    private var currentAudioPos: Int = -1
    private var mAudioManager: AudioManager? = null
    private lateinit var progreesbar: ProgressBar
    lateinit var folioTimeIndexList: List<FolioTimeIndex>
    private var bookMarkVOs: ArrayList<BookMarkVO>? = null
    private var speedPosition = 2
    private var currentChapterPosition = 0
    private lateinit var fileName: String

    private fun updateChaptersInFragment() {
        if (HDAudioTOCController.isChapterDataListInitialized())
            _chapters.postValue(
                    HDAudioBookChapterVOBuilder().getHdAudioBookChapterVO(
                            bookId = bookId,
                            rawTOCList = HDAudioTOCController.chapterDataTitleList,
                            tocList = HDAudioTOCController.getChapterDataList(),
                            tocListTitle = HDAudioTOCController.chapterDataTitleList.map { it.title },
                            currentPlayingPos = HDDralanixAudioBookController.currentPlayingPos,
                            isVideoBook = isVideoBook
                    )
            )
    }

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
        this.audioImageUrl = audioImageUrl!!
        this.isPlayingSong = isPlayingSong
        lastSeekPosition = lastPlayedPosition
        bookMarkVOs = lastBookMarkVOs
        setHdAudioBookModel(hdAutoBookModel)
        this.folioTimeIndexList = folioTimeIndexList

        isMediaLoadingCompleted = false
        // Initialize mMediaUrl with the first chapter. Might get changed to any other chapter
        // based on the last played page
        mMediaUrl = HDDralanixAudioBookController.getMediaUrl(HDAudioTOCController.getChapterDataList()[0].url)
        currentChapterPosition = 1

        HDAudioTOCController.fetchAndSetChapterLength(folioTimeIndexList)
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
        if (!TextUtils.isEmpty(lastVisitedFolioID) && !isDigitsOnly) {
            val fileNameWithExtensionAndCurrentTime =
                    JSONObject(com.rentalio.epubreader.Utility.Utils.unescapeString(lastVisitedFolioID))
            if ((fileNameWithExtensionAndCurrentTime.has("fileName") &&
                            !TextUtils.isEmpty(fileNameWithExtensionAndCurrentTime.getString("fileName")))
            ) {
                val lastPlayedChapterFileName =
                        fileNameWithExtensionAndCurrentTime.getString("fileName")
                mMediaUrl = HDDralanixAudioBookController.getMediaUrl(lastPlayedChapterFileName)
                lastSeekPosition =
                        fileNameWithExtensionAndCurrentTime.getInt("currentTime") * 1000
                val currentChapterFileName = fileNameWithExtensionAndCurrentTime.getString("fileName")
                currentChapterPosition = HDDralanixAudioBookController.getCurrentChapterPosition(currentChapterFileName, lastSeekPosition)
                HDAudioTOCController.setCurrentPlayingPosition(currentChapterPosition)
            }
        }

        playingChapterTimeIndex = HDAudioTOCController.getChapterLengthMap()[currentChapterPosition - 1]
        updateChaptersInFragment()
        updateBookmark(false)

        if (speed != -1) {
            speedPosition = speed
        }
        if (isPlayingSong != -1) {
            this.isPlayingSong = isPlayingSong
        }
        findViewById<TextView>(R.id.audioSpeedTextView).text = HDNarrationSpeedController.getAudioNarrationSpeedList(mContext)[speedPosition].speed
        Picasso.with(mContext).load(audioImageUrl).placeholder(R.drawable.placeholder)
                .into(findViewById<ImageView>(R.id.chapterThumbnailImageView))
        startAndInflateService()
    }

    fun initVideoLayoutView() {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (CommonUtils.isMobileUserAgent(mContext)) {
            inflater.inflate(R.layout.custom_video_book_controller_view, this)
        } else {
            inflater.inflate(R.layout.custom_video_book_controller_view_tab, this)
        }
        updatePlayerButtonVisibility(true)
        audioSeekBar = findViewById(R.id.audioSeekBar)
        mAudioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mAudioManager?.let {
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

    fun setHdAudioBookModel(hdAudioBookModel: HDAudioBookModel) {
        val intent = Intent(mContext, HDAudioPlayerService::class.java).apply {
            putExtra(mContext.getString(R.string.HD_AUDIO_BOOK_MODEL), hdAudioBookModel)
        }
        HDAudioPlayerService.bindAudioService(mContext, intent)
    }

    fun setHdVideoBookModel(hdVideoBookModel: HDVideoBookModel) {
        val intent = Intent(context, HDVideoPlayerService::class.java).apply {
            putExtra(mContext.getString(R.string.HD_VIDEO_BOOK_MODEL), hdVideoBookModel)
            action = PlayerConstants.ACTION_INIT_VIDEO_PLAYER
        }
        HDVideoPlayerService.bindAudioService(mContext, intent)
    }

    fun updateBookmark(afterResponse: Boolean = false) {
        if (bookMarkVOs?.isNotEmpty() == true) {
            if (currentChapterPosition == -1) {
                return
            }
            val mediaFileName: String =
                    if (musicService != null && musicService.getMediaPlayerSession() != null &&
                            musicService.getMediaPlayerSession().currentPosition > 0
                    ) {
                        if (musicService.getTocController().currentPlayingPosition >= 0) {
                            musicService.getTocController().getChapterDataList()[musicService.getTocController().currentPlayingPosition].title
                        } else {
                            musicService.getTocController()
                                    .getChapters(AudioBookChapterType.AUDIO_TOC_TITLE)[currentChapterPosition - 1]
                        }
                    } else {
                        HDAudioTOCController.getChapters(AudioBookChapterType.AUDIO_TOC_TITLE)[currentChapterPosition - 1]
                    }

            var bookMarkExists = false
            for (i in bookMarkVOs!!.indices) {
                if (bookMarkVOs!![i].fileName?.trim() == mediaFileName.trim()) {
                    if (bookMarkVOs!![i].chapterName?.isNotEmpty() == true) {
                        findViewById<TextView>(R.id.chapter_name_textView).text = bookMarkVOs!![i].chapterName
                    } else {
                        findViewById<TextView>(R.id.chapter_name_textView).text = HDAudioTOCController.getChapters(
                                AudioBookChapterType.AUDIO_TOC_TITLE
                        )[currentChapterPosition - 1]
                    }
                    bookMarkExists = true
                    break
                } else {
                    findViewById<TextView>(R.id.chapter_name_textView).text = HDAudioTOCController.getChapters(
                            AudioBookChapterType.AUDIO_TOC_TITLE
                    )[currentChapterPosition - 1]
                }
            }
            if (!bookMarkExists) {
                currentChapterPosition = if (currentChapterPosition == -1) {
                    1
                } else {
                    currentChapterPosition
                }
                findViewById<TextView>(R.id.chapter_name_textView).text = HDAudioTOCController.getChapters(
                        AudioBookChapterType.AUDIO_TOC_TITLE
                )[currentChapterPosition - 1]
            }

            findViewById<TextView>(R.id.videoSpeedTextView).setOnClickListener(this)
            findViewById<TextView>(R.id.videoBookMarkImageView).setOnClickListener(this)
        } else {
            findViewById<TextView>(R.id.videoSpeedTextView).setOnClickListener(this)
            findViewById<TextView>(R.id.videoBookMarkImageView).setOnClickListener(this)
        }
        if (afterResponse) {
            updatePlayerButtonVisibility(false)
            findViewById<TextView>(R.id.videoBookMarkImageView).setOnClickListener(null)
        }
    }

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

        _audioList = ArrayList()
        _ccList = ArrayList()
        _videoFrameList = ArrayList()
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
        if ((!TextUtils.isEmpty(lastVisitedFolioID))) {
            val jsonObject = JSONObject(lastVisitedFolioID)
            lastSeekPosition = (jsonObject.getInt("currentTime")) * 1000
        }
        if (speed != -1) {
            speedPosition = speed
        }
        if (isPlayingSong != -1) {
            this.isPlayingSong = isPlayingSong
        }
        if (fullScreen == 1) {
            HDDralanixAudioBookController.zoomInOutStatus = true
            preMode = 1
        }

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
        val fileNamePos = mMediaUrl.lastIndexOf("/") + 1
        val fileNameEndPos = mMediaUrl.length
        fileName = mMediaUrl.substring(fileNamePos, fileNameEndPos)
        if (playNextPrev == 0) {
            startAndInflateService()
        } else {
            playMedia()
        }
    }
}
