package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.media.AudioManager
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.reader.state.ChapterChangeEvent
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.services.AudioBookService
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.bookreader.views.audiobook.views.AudioChaptersFragment
import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.commons.utils.Utils
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import org.json.JSONObject
import rxbus.RxBus

// Player view for audio and video books: playback progress, chapter navigation,
// the navigation arrow colours and the saved last played position.
class CustomAudioBookPlayers(private val mContext: Context) : RelativeLayout(mContext),
    View.OnClickListener, Player.EventListener {

    private var isPlaying: Boolean = false
    private var currentChapterPosition: Int = 0
    private var mAudioManager: AudioManager? = null

    private var mMediaUrl: String = ""
    private var speedPosition: Int = 0

    private var isOnlineVideoPlaying: Boolean = false
    private var isMediaAudio: Boolean = false
    private var bookId: Long = 0

    private val audioVideoBookTheme: AudioVideoBookThemeVo
    private val typeFace: Typeface

    private var rxBus: RxBus? = null
    private var simpleExoPlayer: SimpleExoPlayer? = null
    private lateinit var audioSeekBar: AudioBookSeekBar
    private var mAudioBookService: AudioBookService? = null
    private var bookMarkVOs: ArrayList<BookMarkVO> = ArrayList()
    private var currentFragment: Fragment? = null
    private lateinit var playingChapterTimeIndex: FolioTimeIndex
    private var fileName: String? = null


    lateinit var folioTimeIndexList: List<FolioTimeIndex>

    val bookMarkList: ArrayList<BookMarkVO>
        get() = if (bookMarkVOs.isNotEmpty()) bookMarkVOs else ArrayList()

    val currentPosition: Long
        get() = if (simpleExoPlayer != null) simpleExoPlayer?.currentPosition!! else 0L

    val lastPagePosition: String
        get() {

            var currentChapterName: String = if (isMediaAudio) {
                HDAudioTOCController.getChapterDataList()[if (currentChapterPosition == 0) 0 else currentChapterPosition - 1].name
            } else {
                hdVideoBookModel.getContent()[currentChapterPosition - 1].title
            }

            val fileName: String? = if (isMediaAudio) {
                HDAudioTOCController.getChapterDataList()[if (currentChapterPosition == 0) 0 else currentChapterPosition - 1].url
                        .replace(".mp3", ".m3u8")
                        .replace(basePath, "").let { it.substring(0, it.indexOf("#") )}
            } else this.fileName
            Log.e("TAG", "FileName: $fileName")

            val bookPage = JSONObject()

            bookPage.put("folioID", fetchFolioFromTime(simpleExoPlayer?.currentPosition!!.toInt() / 1000).toInt())
            bookPage.put("fileName", fileName)
            bookPage.put("chapterName", currentChapterName)
            bookPage.put("currentTime", simpleExoPlayer?.currentPosition!!.toInt() / 1000)
            val prefJsonObject = JSONObject()
            prefJsonObject.put("lastPageFolio", bookPage)
            Log.e("TAG", "lastpageData save: $bookPage")

            Utils.insertSharedPrefernceStringValues(mContext, "dralanixSDKPreference",
                "Audio_Last_Page_" + bookId, bookPage.toString())

            return prefJsonObject.toString()
        }

    val basePath: String
        get() {
            return if (isOnlineVideoPlaying) HDDralanixAudioBookController.getContentServerUrls()!! + "/"
            else File(Utils.getBookFolderPathCompat("" + bookId, SDKManager.getInstance().currentBookISBN)).absolutePath + "/"
        }


    val playingUrl: String
        get() = mMediaUrl.replace(basePath, "")

    val speed: Int
        get() = speedPosition

    fun doProgressChange(progress: Int, fromUser: Boolean) {
        if (fromUser) {
            simpleExoPlayer!!.seekTo((progress * 1000).toLong())
            audioSeekBar.setProgress(progress)
        }

        if (isMediaAudio) {

            if(this::hdAudioBookModel.isInitialized)
            if(simpleExoPlayer != null && progress.toLong() == (simpleExoPlayer!!.duration/1000) ){
                nextChapter()
                return
            }

            if (this::playingChapterTimeIndex.isInitialized) {
                val startTime = playingChapterTimeIndex.startTime!!
                val endTime = playingChapterTimeIndex.endTime!!

                Log.e("TAG", "Service doProgressChange:  $progress &startTime!!: $startTime &endTime!!: $endTime &playingChapterPosition : $currentChapterPosition")

                if (progress >= playingChapterTimeIndex.endTime!!) {
                    nextChapter()
                }
            }

            setIconForBookMark(progress.toLong())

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

                if (progress <= hdVideoBookModel.getContent().get(0).seek_time.toLong()) {
                    if (currentFragment != null && currentFragment is AudioChaptersFragment) {
                        (currentFragment as AudioChaptersFragment).updateList(-1, isPlaying)
                    }
                }


                for (i in 0 until hdVideoBookModel.getContent().size) {
                    // a chapter starts one second before its seek time
                    val currentSeekTime = hdVideoBookModel.getContent().get(i).seek_time.toLong() - 1L
                    var nextSeekTime = 0L
                    if (i != hdVideoBookModel.getContent().size -1) {
                        nextSeekTime = hdVideoBookModel.getContent().get(i + 1).seek_time.toLong()
                    }
                    if (progress > currentSeekTime && (progress < nextSeekTime || nextSeekTime == 0L)) {
                        currentChapterPosition = i + 1
                        findViewById<TextView>(R.id.videoTitleTextView).text = hdVideoBookModel.getContent().get(i).title
                        findViewById<TextView>(R.id.chapterOfVideoTextView).text =
                            mContext.getString(R.string.chapter_of, currentChapterPosition, hdVideoBookModel.getContent().size)
                        if (rxBus != null && rxBus!!.hasObservers()) {
                            rxBus!!.post(ChapterChangeEvent())
                        }

                        updateChaptersInFragment()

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

                if (currentChapterPosition == hdVideoBookModel.getContent().size) {
                    findViewById<TextView>(R.id.nextChapVideoTextView).setTextColor(Color.parseColor(audioVideoBookTheme
                        .getAudioVideoBookPlayer().getAudioVideoSlider().getDisabledNavigationArrowColor()))
                } else {
                    findViewById<TextView>(R.id.nextChapVideoTextView).setTextColor(Color.parseColor(audioVideoBookTheme
                        .getAudioVideoBookPlayer().getAudioVideoSlider().getNavigationArrowColor()))
                }
            }
        }

    }

    lateinit var hdAudioBookModel: HDAudioBookModel
    lateinit var hdVideoBookModel: HDVideoBookModel


    fun forwardChapter() {
         if (simpleExoPlayer!!.currentPosition < simpleExoPlayer!!.duration.toInt() - 16000) {
            simpleExoPlayer!!.seekTo(simpleExoPlayer!!.currentPosition + 15000)
             if(!isPlaying){
                 audioSeekBar.setProgress(simpleExoPlayer!!.currentPosition.toInt() / 1000)
             }
        }
    }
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

    val playing: Boolean
        get() = if (mAudioBookService == null) {
            if (simpleExoPlayer != null) {
                simpleExoPlayer!!.playWhenReady
            }
            false
        } else {
            mAudioBookService!!.playStatus
        }

    fun getMAudioManager(): AudioManager? {
        return mAudioManager
    }

    fun getMContext(): Context {
        return mContext
    }

}
