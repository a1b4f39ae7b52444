package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import bus.RxBus
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.services.AudioBookService
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.ExoPlaybackException
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import app.reader.state.ChapterChangeEvent
import org.apache.commons.io.FilenameUtils
import java.io.File

// This file holds part of the CustomAudioBookPlayers class: the click handling, chapter
// navigation, player state callbacks and the hooks for sleep timer, speed, subtitles and
// sound. The rest of the class lives in other files. Members used here but declared elsewhere:
// private fun dissolvedTimer()
// private fun navigateToBookMarkPopUp(progress: String, timeInInt: Int)
// private fun navigateToSpeedUpPopUp()
// private fun onMediaReady()
// private fun openSleepTimer(sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener)
// private fun playMedia()
// private fun prepareVideoData()
// private fun setFullScreenforVideo()
// private fun setPlayPause(play: Boolean)
// private fun setProgress()
// private fun setSoundOff()
// private fun setSoundOn()
// private fun setSubtitleOff()
// private fun setSubtitleOn()
// private fun showMoreVideoOptionPopupMenu(moreView: View)
// private fun sleepTimeFinished()
// private fun unbindService()
// private fun updateChaptersInFragment()
// private fun updatePosition(increaseIndex: Boolean)
// val hdVideoBookModel: HDVideoBookModel
// fun getLastPagePosition(): String
// fun setAudioSpeed(position: Int)
// fun stopCountDownTimer()
// fun stopTimeOnExoStateEnd()
// fun onPlayerError(fromPlayer: Boolean)
class CustomAudioBookPlayers(context: Context)
    : RelativeLayout(context),
    View.OnClickListener, Player.EventListener {

    private val mContext: Context = context
    private lateinit var playingChapterTimeIndex: FolioTimeIndex
    private var mAudioBookService: AudioBookService? = null
    private var isMediaAudio = false
    private var currentChapterPosition = 0
    private var isMediaLoadingCompleted = false
    private var simpleExoPlayer: SimpleExoPlayer? = null
    var isManualPause: Boolean? = null
        private set
    private var isPlaying = false
    private var lastSeekPosition = 0
    private var isSubsTitleOn = false
    private var mMediaUrl: String? = null

    fun nextChapter() {
        if (simpleExoPlayer == null) return
        if (isMediaAudio) {
            if (currentChapterPosition >= 0 && currentChapterPosition < HDAudioTOCController.chapterDataList.size) {
                val mediaUrl = HDDralanixAudioBookController.getMediaUrl(HDAudioTOCController.chapterDataList[currentChapterPosition].url)
                val postiion = HDAudioTOCController.chapterDataList[currentChapterPosition].url.split("=")[1]
                if (!isPlaying) {
                    if (mMediaUrl!!.contentEquals(mediaUrl)) {
                        playingChapterTimeIndex = HDAudioTOCController.chapterLengthMap[currentChapterPosition] as FolioTimeIndex
                        simpleExoPlayer!!.seekTo(HDAudioTOCController.chapterDataList[currentChapterPosition].url.split("=")[1].toLong() * 1000)
                        val previousPosition = currentChapterPosition - 1
                        findViewById<TextView>(R.id.audioTitleTextView).text = HDAudioTOCController.chapterDataList[previousPosition].name
                        findViewById<TextView>(R.id.chapterOfTextView).text = mContext.getString(R.string.chapter_of, currentChapterPosition, HDAudioTOCController.chapterDataList.size)
                        audioSeekBar.progress = simpleExoPlayer!!.currentPosition.toInt() / 1000
                        updateChaptersInFragment()
                    } else {
                        isMediaLoadingCompleted = false
                        mMediaUrl = mediaUrl
                        lastSeekPosition = (postiion.toLong() * 1000).toInt()
                        playMedia()
                    }
                } else {
                    if (mMediaUrl!!.contentEquals(mediaUrl)) {
                        Log.e("TAG", "postion: UI" + HDAudioTOCController.chapterDataList[currentChapterPosition].url.split("=")[1].toLong())
                        simpleExoPlayer!!.seekTo(HDAudioTOCController.chapterDataList[currentChapterPosition].url.split("=")[1].toLong() * 1000)
                    } else {
                        isMediaLoadingCompleted = false
                        lastSeekPosition = (postiion.toLong() * 1000).toInt()
                        mMediaUrl = mediaUrl
                        playMedia()
                    }
                }
                if (HDAudioTOCController.chapterDataList.size > currentChapterPosition) {
                    updatePosition(true)
                    updateChaptersInFragment()
                }
            }
            rxBus?.takeIf { it.hasObservers() }?.send(ChapterChangeEvent())
        } else {
            if (currentChapterPosition > 0 && currentChapterPosition < hdVideoBookModel.content!!.size) {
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
                    simpleExoPlayer!!.seekTo(hdVideoBookModel.content!![currentChapterPosition].seek_time.toLong() * 1000)
                }
            }
        }
    }
    private lateinit var audioSeekBar: AudioBookSeekBar
    private var intent: Intent? = null
    private var rxBus: RxBus? = null
    private var sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener? = null
    private lateinit var progreesbar: ProgressBar
    private var currentChapterBookmarks: java.util.ArrayList<BookMarkVO>? = null

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.audioBookMarkTextViewView, R.id.videoBookMarkImageView -> {
                val tickToAdd = simpleExoPlayer!!.currentPosition
                Log.e("tickToAdd", "" + tickToAdd)
                if (tickToAdd == 0L) return
                var isBookMarkAlreadyPresent = false
                currentChapterBookmarks?.let {
                    if(it.size>0) {
                        for (i in 0 until it.size) {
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
                    navigateToBookMarkPopUp(HDDralanixAudioBookController.stringForTime(simpleExoPlayer!!.currentPosition.toInt() / 1000), simpleExoPlayer!!.currentPosition.toInt())
                }
            }
            R.id.audioPlayPauseButtonTextView, R.id.videoPlayPauseTextView -> {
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

    fun onDestroyCalled(configChange: Boolean) {
        if (!configChange) {
            val decryptedPath = File(FilenameUtils.removeExtension(mMediaUrl) + "_encrypt." + FilenameUtils.getExtension(mMediaUrl))
            if (decryptedPath.exists()) {
                decryptedPath.delete()
            }
        }
        unbindService()
        intent?.takeIf { !configChange }?.apply {
            mContext.stopService(this)
        }
        if (configChange) {
            stopCountDownTimer()

        } else {
            dissolvedTimer()

        }
    }

    fun onOffSubtitle(isOn: Boolean) {
        if (isOn) {
            setSubtitleOn()
        } else {
            setSubtitleOff()
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        onPlayerError(true)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        Log.e("playerState", "Service onPlayerStateChanged " + playbackState)
        when (playbackState) {
            Player.STATE_BUFFERING -> progreesbar.visibility = View.VISIBLE
            Player.STATE_ENDED -> {
                setPlayPause(false)
                updateChaptersInFragment()
                sleepTimerSetListener?.isTimeSet(false)
                sleepTimeFinished()
                stopTimeOnExoStateEnd()
            }
            Player.STATE_READY -> {
                if (!isMediaLoadingCompleted) {
                    onMediaReady()
                    isMediaLoadingCompleted = true
                    if (!isMediaAudio) {
                        prepareVideoData()
                    }
                }
                progreesbar.visibility = View.GONE
                setProgress()
            }
        }
    }

    fun onRestoreInstanceState(isPlaying: Boolean, speedPos: Int) {
        if (simpleExoPlayer != null) {
            setPlayPause(isPlaying)
            setAudioSpeed(speedPos)
        }
    }

    fun onResume() {
        mAudioBookService?.let {
            setPlayPause(it.playStatus)
            currentChapterPosition = HDDralanixAudioBookController.getCurrentChapterPositionWithoutFile(simpleExoPlayer!!.currentPosition.toInt())
            playingChapterTimeIndex = HDAudioTOCController.chapterLengthMap[currentChapterPosition - 1] as FolioTimeIndex
            HDAudioTOCController.setCurrentPlayingPosition(currentChapterPosition)
            updateChaptersInFragment()
        }
    }

    fun onSleepTimerClicked(sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener) {
        openSleepTimer(sleepTimerSetListener)
        this.sleepTimerSetListener = sleepTimerSetListener
    }

    fun onStopCalled() {
        if(!isMediaAudio)
            simpleExoPlayer?.playWhenReady = false
        getLastPagePosition()
    }
}
