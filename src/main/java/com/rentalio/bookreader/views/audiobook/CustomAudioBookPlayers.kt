package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Typeface
import android.media.AudioManager
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.model.AudioSleepTimerModel
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.services.AudioBookService
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.commons.utils.Utils
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.epubreader.database.DatabaseManager
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector
import com.rentalio.exoplayer3.util.Assertions
import linkMargin.RxBus

class CustomAudioBookPlayers : RelativeLayout, View.OnClickListener, Player.EventListener {
    lateinit var hdAudioBookModel: HDAudioBookModel
    lateinit var hdVideoBookModel: HDVideoBookModel
    private var mAudioManager: AudioManager? = null
    private var progreesbar: ProgressBar? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var currentSubtitlePos = 0
    private var currentAudioPos = 0
    private var currentQualityPos = 0
    private var audioSeekBar: AudioBookSeekBar? = null
    lateinit var folioTimeIndexList: List<FolioTimeIndex>
    private var simpleExoPlayer: SimpleExoPlayer? = null
    private var fullScreen = 0
    private var handlers: Handler? = null
    private var isPlaying = false
    private var currentChapterBookmarks: ArrayList<BookMarkVO>? = null
    private var playingChapterTimeIndex: FolioTimeIndex? = null
    private var currentFragment: Fragment? = null
    private var isSubsTitleOn = false
    private var _videoFrameList: ArrayList<String>? = null
    private var _audioList: ArrayList<String>? = null
    private var isMediaAudio = false
    private var lastSeekPosition = 0
    private var isMediaLoadingCompleted = false
    private var isOnlineVideoPlaying = false
    private var selectedMode = 0
    private var _ccList: ArrayList<String>? = null
    private var intent: Intent? = null
    private var defaultTimerSelectedPosition = 0
    private var connection: ServiceConnection? = null
    private var mAudioBookService: AudioBookService? = null
    private var bookMarkVOs: ArrayList<BookMarkVO>? = null
    private var speedPosition = 0
    private var rxBus: RxBus? = null
    private var bookId: Long = 0
    private var countDownTimer: CountDownTimer? = null
    private var hasNullCC = false
    private var isPlayingSong = 0
    private var mIsFullScreenClicked = false
    private var preMode = 0
    private var sleepTimeModel: AudioSleepTimerModel? = null
    private var sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener? = null
    private var isManualPause: Boolean? = null
    private var currentChapterPosition = 0
    private var fileName: String
    private var mMediaUrl: String
    private var audioImageUrl: String
    private val mContext: Context
    private val audioVideoBookTheme: AudioVideoBookThemeVo
    private val typeFace: Typeface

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
        speedPosition = 2
        currentChapterPosition = 1
        fileName = ""
        mMediaUrl = ""
        audioImageUrl = ""
    }

    private fun addExoplayerControlListener() {
        simpleExoPlayer!!.addListener(this)
    }

    private fun changeAudioTrack(audioTrack: Int) {
        try {
            currentAudioPos = audioTrack
            val mappedTrackInfo = Assertions.checkNotNull(
                trackSelector!!.currentMappedTrackInfo
            )
            val parametersBuilder = trackSelector!!.parameters.buildUpon()
            var i = 0
            val rendererCount = mappedTrackInfo.rendererCount
            while (i < rendererCount) {
                // renderer type 1 is the audio renderer
                if (mappedTrackInfo.getRendererType(i) == 1) {
                    parametersBuilder.clearSelectionOverrides( /* rendererIndex= */i).setRendererDisabled( /* rendererIndex= */
                        i,  /* disabled= */
                        false
                    )
                    val override = DefaultTrackSelector.SelectionOverride(currentAudioPos, 0)
                    parametersBuilder.setSelectionOverride( /* rendererIndex= */
                        i,  /* trackGroups= */
                        mappedTrackInfo.getTrackGroups(i),  /* override= */
                        override
                    )
                }
                i++
            }
            trackSelector!!.setParameters(parametersBuilder)

            Utils.insertSharedPrefernceIntValues(
                mContext,
                "currentAudioTrack", "AUDIO_TRACK_$bookId", audioTrack
            )
        } catch (e: Exception) {
        }
    }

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

    private fun fetchAndSetBookMarkFromDB(afterResponse: Boolean) {
        bookMarkVOs =
            if (bookMarkVOs == null || bookMarkVOs!!.isEmpty() || afterResponse) DatabaseManager.getInstance(
                mContext
            ).getBookMarks(
                HDDralanixAudioBookController.userId,
                bookId
            ) else bookMarkVOs
    }

    private fun fetchFolioFromTime(time: Int): String {
        var chapterName = ""
        chapterName = if (isMediaAudio) HDAudioTOCController.chapterDataList[if (currentChapterPosition == 0) 0 else currentChapterPosition - 1].name else hdVideoBookModel.content[if (currentChapterPosition == 0) 0 else currentChapterPosition - 1].title
        val folioObject = getFolioObject(chapterName)
        if (folioObject?.content?.get(0)?.folio != null &&
            !TextUtils.isEmpty(folioObject?.content?.get(0)?.folio) &&
            !TextUtils.isEmpty(folioObject?.content?.get(0)?.time) &&
            folioObject?.content?.get(0)?.time!!.contains("-")
        ) {
            for (bookContent in folioObject?.content!!) {
                val readerFolio = bookContent.folio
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
        return "0"
    }

    private fun getCurrentAudioLang(audioLang: String): Int {
        for ((i, value) in _audioList!!.withIndex()) {
            if (value.contains(audioLang)) {
                return i
            }
        }
        return -1
    }

    private fun getCurrentQuality(currQuality: String): Int {
        for ((i, value) in _videoFrameList!!.withIndex()) {
            if (value.contains(currQuality)) {
                return i
            }
        }
        return -1
    }

    private fun getFolioObject(chapterName: String): FolioTimeIndex? {
        for (timeIndex in folioTimeIndexList) {
            if (timeIndex.chapterTitle?.contentEquals(chapterName) == true
            ) return timeIndex else if (timeIndex.title?.endsWith(chapterName) == true
            ) return timeIndex
        }
        return null
    }

    private fun getPlayedPositionFromBookMark(bookMarkVO: BookMarkVO): Int {
        var bookMarkChapterIndex = 1
        for (chapterTitles in HDAudioTOCController.chapterDataList) {
            bookMarkChapterIndex = bookMarkChapterIndex + 1
            val bookMarkMediaPath =
                HDDralanixAudioBookController.getMediaUrl(bookMarkVO.fileName).replace(
                    basePath, ""
                )
            val chapterMediaPath =
                chapterTitles.url.replace(".mp3", ".m3u8").replace(basePath, "")
                    .substring(
                        0, chapterTitles.url.replace(".mp3", ".m3u8").replace(
                            basePath, ""
                        ).indexOf("#")
                    )
            if (chapterTitles.name == bookMarkVO.chaptername && bookMarkMediaPath.contentEquals(
                    chapterMediaPath
                )
            ) {
                return bookMarkChapterIndex - 1
            }
        }
        return currentChapterPosition
    }

    companion object {
        var isSoundMute = false
    }
}
