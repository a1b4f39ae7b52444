package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.rentalio.bookreader.views.audiobook.MultiAudio.Item
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.model.Content
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.views.AudioBookMarkFragment
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.commons.utils.Utils
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import com.rentalio.exoplayer3.source.TrackGroupArray
import com.rentalio.exoplayer3.trackselection.TrackSelectionArray
import com.rentalio.exoplayer3.ui.SimpleExoPlayerView

class CustomAudioBookPlayers : RelativeLayout, View.OnClickListener,
    Player.EventListener {

    private var mListener: AudioListener? = null
    private var simpleExoPlayer: SimpleExoPlayer? = null
    private var currentFragment: Fragment? = null
    private var audioSeekBar: AudioBookSeekBar? = null
    lateinit var hdAudioBookModel: HDAudioBookModel
    lateinit var hdVideoBookModel: HDVideoBookModel
    lateinit var folioTimeIndexList: List<FolioTimeIndex>
    private lateinit var bookMarkVOs: ArrayList<BookMarkVO>
    private var isPlaying: Boolean = false
    private var lastSeekPosition: Int=0
    private var isMediaLoadingCompleted: Boolean = false
    private lateinit var mMediaUrl: String
    private var isManualPause: Boolean? = null
    private lateinit var progreesbar: ProgressBar
    private lateinit var playingChapterTimeIndex: FolioTimeIndex//keeps information about currently playing chapter
    private var currentChapterPosition: Int = 0//keeps information about chapter position in HDAudioTOCController
    private var sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener? = null

    private val mContext: Context?
    private var mAudioManager: AudioManager? = null

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
    }

    interface AudioListener {
        fun updatePlayPause(playing: Boolean, content:Item,isUserTapped:Boolean)
    }

    fun setAudioListener(listener: AudioListener) {
        mListener = listener
    }

    fun setCurrentFragmentData(fragment: Fragment) {
        currentFragment = fragment
        if (currentFragment is AudioBookMarkFragment) {
            HDDralanixAudioBookController.initAllBookMarks(bookMarkVOs)
            (fragment as AudioBookMarkFragment).updateBookMarks()
        }
        updateChaptersInFragment()
    }

    fun setFullScreenIcon() {
        val currentOrientation = resources.configuration.orientation
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreenIconToZoomOut()
        }
    }

    fun setFullScreenIconToZoomOut() {
        (findViewById<View>(R.id.fullscreen) as TextView).setText("(")
    }

    fun setFullScreenValue(value: Boolean) {
        mIsFullScreenClicked = value
    }

    private var mIsFullScreenClicked: Boolean = false

    fun setMAudioManager(audioManager: AudioManager?) {
        mAudioManager = audioManager
    }

    fun setManualPause(manualPause: Boolean?) {
        isManualPause = manualPause
    }

    override fun onClick(v: View?) {

    }

    fun speedSetCancel() {
        Log.e("used in future", "")
    }

    fun stopCountDownTimer(){
        if(countDownTimer!=null){
            countDownTimer!!.cancel()
            Log.d("tick","cancelled")
        }
    }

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

    private var isMediaAudio: Boolean = false

    //when item on table of content item is tapped
    fun tapOnPlayPause(content: Item, position: Int, isUserTapped: Boolean) {
        if (isUserTapped && isPlaying) {
            setPlayPause(false)
        } else if(isUserTapped && !isPlaying){
            setPlayPause(true)
        }else {
            setPlayPause(true)
            val seekarray = content.url.split("=")
            val newMediaUrl = HDDralanixAudioBookController.getMediaUrl(content.url)
            if (mMediaUrl.contentEquals(newMediaUrl)) {
                simpleExoPlayer!!.seekTo(seekarray[1].toLong()*1000)
            } else {
                isMediaLoadingCompleted = false
                mMediaUrl = newMediaUrl
                lastSeekPosition = (seekarray[1].toLong()*1000).toInt()
                playMedia()
            }
            currentChapterPosition = position
            playingChapterTimeIndex = HDAudioTOCController.chapterLengthMap[currentChapterPosition - 1]!!
            updateChaptersInFragment()
        }
    }

    //this method is called when tap on VIDEO of content item is tapped and contains information on NAVIGATION according to seektime
    fun tapOnVideoPlayPause(content: Content, position: Int, isUserTapped: Boolean) {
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

    fun updateBookmark(afterResponse: Boolean) {
        fetchAndSetBookMarkFromDB(afterResponse)
        HDDralanixAudioBookController.initAllBookMarks(bookMarkVOs)
    }

    private var countDownTimer:CountDownTimer?=null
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

    private fun setSleepTimer(hr: Int, mins: Int, seconds: Int, sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener?) {
        stopCountDownTimer()
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", hr)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", mins)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", seconds)
        setCountDownTimer(hr, mins, seconds, true, sleepTimerSetListener)
    }

    //media controller visibility
    fun updatePlayerButtonVisibility(isVideoHidden: Boolean) {
        findViewById<LinearLayout>(R.id.llCcLayout).visibility = if (isVideoHidden) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.videoBookMarkImageView).visibility = if (isVideoHidden) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.videoSpeedTextView).visibility = if (isVideoHidden) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.videoMoreTextView).visibility = if (isVideoHidden) View.GONE else View.VISIBLE
        findViewById<RelativeLayout>(R.id.player_controller_layout).visibility = if (isVideoHidden) View.GONE else View.VISIBLE
        findViewById<RelativeLayout>(R.id.videoBottomRelativeLayout).visibility = if (isVideoHidden) View.GONE else View.VISIBLE
        audioSeekBar?.visibility = if (isVideoHidden) View.GONE else View.VISIBLE
    }

    //current Player is AudioPlayer then we are not removing/hiding VideoView
    fun onPlayerError(fromPlayer: Boolean) {
        if (fromPlayer) {
            val player = simpleExoPlayer
            if (!isMediaAudio && player != null) {
                findViewById<SimpleExoPlayerView>(R.id.videoView).player = player
                updatePlayerButtonVisibility(true)
                findViewById<RelativeLayout>(R.id.player_controller_layout).visibility=View.VISIBLE
            }
            progreesbar.visibility=View.VISIBLE
        }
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
        var isSoundMute: Boolean = false
    }

}
