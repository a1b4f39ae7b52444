package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.model.AudioSleepTimerModel
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.commons.utils.Utils
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector
import com.rentalio.exoplayer3.util.Assertions
import java.util.ArrayList

class CustomAudioBookPlayers : RelativeLayout, View.OnClickListener, Player.EventListener {

    private var simpleExoPlayer: SimpleExoPlayer? = null
    private var isPlaying = false
    private lateinit var audioSeekBar: AudioBookSeekBar
    private var handlers: Handler? = null
    private var bookId: Long = 0
    private var mAudioManager: AudioManager? = null

    private var isMediaAudio: Boolean = false
    private var trackSelector: DefaultTrackSelector? = null
    private var isSubsTitleOn: Boolean = false
    private var currentSubtitlePos = 0
    private var mContext: Context? = null
    private var _ccList: ArrayList<String>? = null
    private var hasNullCC: Boolean = false
    private var countDownTimer: CountDownTimer? = null
    private var currentChapterBookmarks: ArrayList<BookMarkVO>? = null
    private var fileName: String? = null
    private var bookMarkVOs: ArrayList<BookMarkVO>? = null

    companion object {
        private var isSoundMute = false
    }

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
        if (handlers == null) {
            handlers = Handler()
        }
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
                    handlers!!.postDelayed(this, 300)
                }
            }
        })
    }

    private fun setSleepTimer(audioSleepTimerModel: AudioSleepTimerModel, sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener) {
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
            var mins = audioSleepTimerModel.value
            var secs = 0
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", hours)
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", mins)
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", secs)
            setCountDownTimer(hours, mins, secs, true, sleepTimerSetListener)
        }
    }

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

    private fun setSoundOn() {
        isSoundMute = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mAudioManager!!.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_SHOW_UI)
        else mAudioManager!!.setStreamMute(AudioManager.STREAM_MUSIC, false)
        mAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC), 0)
    }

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
                    parametersBuilder.clearSelectionOverrides(rendererIndex)
                            .setRendererDisabled(rendererIndex, true).setSelectionOverride(rendererIndex, mappedTrackInfo.getTrackGroups(rendererIndex),
                                    DefaultTrackSelector.SelectionOverride(0, *IntArray(1)))
                }
                rendererIndex++
            }
            this.trackSelector!!.setParameters(parametersBuilder)
            Utils.insertSharedPreferenceBooleanValue(mContext, "SUBTITLE_STATUS_" + bookId, false)
        } catch (e: Exception) {
        }
    }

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
                    parametersBuilder.clearSelectionOverrides(rendererIndex)
                            .setRendererDisabled(rendererIndex, false).setSelectionOverride(rendererIndex, mappedTrackInfo.getTrackGroups(rendererIndex),
                                    DefaultTrackSelector.SelectionOverride(currentSubtitlePos + 1, *IntArray(1)))
                }
                rendererIndex++
            }
            this.trackSelector!!.setParameters(parametersBuilder)
            Utils.insertSharedPreferenceBooleanValue(mContext, "SUBTITLE_STATUS_" + bookId, true)
        } catch (e: Exception) {
        }
    }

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
                    parametersBuilder.clearSelectionOverrides(rendererIndex)
                            .setRendererDisabled(rendererIndex, false).setSelectionOverride(rendererIndex, mappedTrackInfo.getTrackGroups(rendererIndex),
                                    DefaultTrackSelector.SelectionOverride(if (_ccList!!.size != 1 && hasNullCC) currentSubtitlePos + 1 else 0, *IntArray(1)))
                }
                rendererIndex++
            }
            this.trackSelector!!.setParameters(parametersBuilder)
            Utils.insertSharedPrefernceIntValues(mContext, "currentSubTitle", "AUDIO_SUBTITLE_" + bookId, currentSubtitlePos)
        } catch (e: Exception) {
        }
    }

    private fun setTickMarkCount() {
        val isBookMarks = !bookMarkVOs!!.isEmpty()
        if (isBookMarks) {
            if (isMediaAudio) {
                fileName = playingUrl
                currentChapterBookmarks = ArrayList()
                for (b in bookMarkVOs!!) {
                    var bookUrl: String? = b.fileName
                    if (!TextUtils.isEmpty(bookUrl)) {
                        if (bookUrl!!.contains("#")) bookUrl = bookUrl.substring(0, bookUrl.indexOf("#"))
                        bookUrl = bookUrl!!.replace(".mp3", ".m3u8")
                        if (bookUrl == fileName || bookUrl.toString().endsWith(fileName!!) || fileName!!.endsWith(bookUrl.toString()) || bookUrl.endsWith(fileName!!)) {
                            currentChapterBookmarks!!.add(b)
                        }
                    }
                }
            } else currentChapterBookmarks = ArrayList(bookMarkVOs!!)
            val currentChapterBookmarks = this.currentChapterBookmarks
            Log.e("TAG", "currentChapterBookmarks: ${currentChapterBookmarks!!.size}")
            if (!currentChapterBookmarks.isEmpty()) audioSeekBar.setTickMarkCount(currentChapterBookmarks)
            else audioSeekBar.setTickMarkCount(ArrayList())
        } else audioSeekBar.setTickMarkCount(ArrayList())
    }

}
