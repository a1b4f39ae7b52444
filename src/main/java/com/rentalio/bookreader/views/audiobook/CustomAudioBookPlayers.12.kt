package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.media.AudioManager
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import bus.RxBus
import com.rentalio.bookreader.views.audiobook.MultiAudio.Item
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController
import com.rentalio.bookreader.views.audiobook.model.AudioNarrationSpeedModel
import com.rentalio.bookreader.views.audiobook.model.Content
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.epubreader.database.DatabaseManager
import com.rentalio.exoplayer3.BasePlayer
import com.rentalio.exoplayer3.PlaybackParameters
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import app.reader.state.ChapterChangeEvent

// This file holds part of the CustomAudioBookPlayers class. It covers the playback
// controls, chapter and bookmark navigation, volume icon handling, saving bookmarks,
// playback speed and the sleep timer. The members it relies on are listed below.
//
// private fun getPlayedPositionFromBookMark(bookMark: BookMarkVO): Int
// private fun onTimeElapsed(millisUntilFinished: Long)
// private fun playMedia()
// private fun setIconForBookMark(currentTime: Long)
// private fun setPlayPause(play: Boolean)
// private fun setSoundOff()
// private fun setSoundOn()
// private fun setTickMarkCount()
// private fun sleepTimeFinished()
// private fun updateBookMarksInFragment()
// private fun updateChaptersInFragment()
// private fun updatePosition(increaseIndex: Boolean)
// fun getBasePath(): String
// fun getDateTime(): String
// fun getHdVideoBookModel(): HDVideoBookModel
class CustomAudioBookPlayers(private val mContext: Context) : RelativeLayout(mContext), View.OnClickListener, Player.EventListener {

	private var fileName: String = ""
	private var bookId: Long = 0
	private var simpleExoPlayer: SimpleExoPlayer? = null
	private var bookMarkVOs: ArrayList<BookMarkVO> = ArrayList()
	private var isMediaAudio: Boolean = false
	private var mMediaUrl: String = ""
	private var audioSeekBar: AudioBookSeekBar? = null
	private var isMediaLoadingCompleted: Boolean = false
	private var isPlaying: Boolean = false
	private var lastSeekPosition = 0
	private var currentChapterPosition = 0
	private var playingChapterTimeIndex: FolioTimeIndex? = null
	private lateinit var sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener
	private var countDownTimer: CountDownTimer? = null
	private var rxBus: RxBus? = null
	private var speedPosition = 0

	/**
	 * Method if volume down is pressed
	 */
	fun onVolumeDown(audioManager: AudioManager?) {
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
		if (isMediaAudio) {
			findViewById<TextView>(R.id.audioPlayPauseButtonTextView).requestFocus()
		}
		setPlayPause(true)
	}

	/**
	 * Play the audio
	 */
	fun playAudio() {
		if (isMediaAudio) {
			findViewById<TextView>(R.id.audioPlayPauseButtonTextView).requestFocus()
		}
		setPlayPause(false)
	}

	/**
	 * Play the audio for bookmarked item
	 */
	fun playBookMark(bookMark: BookMarkVO) {
		if (simpleExoPlayer != null) {
			if (!isPlaying) {
				simpleExoPlayer!!.playWhenReady = true
				isPlaying = true
			}
			setPlayPause(isPlaying)

			if (bookMark.fileName.isNullOrEmpty()) {
				return
			}
			if (isMediaAudio) {
				val newUrl = HDDralanixAudioBookController.getMediaUrl(bookMark.fileName).replace(basePath!!,
					"")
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
			this.currentChapterPosition = getPlayedPositionFromBookMark(bookMark)
			playingChapterTimeIndex = HDAudioTOCController.chapterLengthMap[this.currentChapterPosition - 1]
			updateChaptersInFragment()
		}
	}

	fun playPause() {
		if (isMediaAudio) {
			findViewById<TextView>(R.id.audioPlayPauseButtonTextView).requestFocus()
		}
		setPlayPause(!isPlaying)
	}

	fun previousChapter() {
		if (isMediaAudio) {
			if (currentChapterPosition > 1 && currentChapterPosition <= HDAudioTOCController.chapterDataList.size) {
				updatePosition(false)
				updateChaptersInFragment()
				val url = (HDAudioTOCController.chapterDataList[currentChapterPosition - 1] as Item).url
				var seekPosition = url.split("=")[1]
				val newUrl = HDDralanixAudioBookController.getMediaUrl((HDAudioTOCController.chapterDataList[currentChapterPosition - 1] as Item).url)

				if (!isPlaying) {
					if (mMediaUrl.contentEquals(newUrl)) {
						val url1 = (HDAudioTOCController.chapterDataList[currentChapterPosition - 1] as Item).url
						simpleExoPlayer!!.seekTo(url1.split("=")[1].toLong().times(1000))
						findViewById<TextView>(R.id.audioTitleTextView).setText((HDAudioTOCController.chapterDataList[currentChapterPosition - 1] as Item).name)
						findViewById<TextView>(R.id.chapterOfTextView).text =
							mContext.getString(R.string.chapter_of,
								currentChapterPosition, HDAudioTOCController.chapterDataList.size)
						audioSeekBar!!.progress = simpleExoPlayer!!.currentPosition.toInt() / 1000
					} else {
						isMediaLoadingCompleted = false
						lastSeekPosition = (seekPosition.toLong() * 1000).toInt()
						mMediaUrl = newUrl
						playMedia()
					}
				} else {
					if (mMediaUrl.contentEquals(newUrl)) {
						val url1 = (HDAudioTOCController.chapterDataList[currentChapterPosition - 1] as Item).url
						simpleExoPlayer!!.seekTo(url1.split("=")[1].toLong().times(1000))
					} else {
						isMediaLoadingCompleted = false
						lastSeekPosition = (seekPosition.toLong() * 1000).toInt()
						mMediaUrl = newUrl
						playMedia()
					}
				}
			}
			if (rxBus != null && rxBus!!.hasObservers()) {
				rxBus!!.send(ChapterChangeEvent())
			}
		} else {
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

	fun retryPlaying() {
		if (isMediaAudio) {
			findViewById<TextView>(R.id.audioPlayPauseButtonTextView).requestFocus()
		}
		playMedia()
	}

	fun rewindChapter() {
		if (simpleExoPlayer!!.currentPosition > 16000) {
			simpleExoPlayer!!.seekTo(simpleExoPlayer!!.currentPosition - 15000)

			if (!isPlaying) {
				audioSeekBar!!.progress = simpleExoPlayer!!.currentPosition.toInt() / 1000
			}

			if (playingChapterTimeIndex!!.startTime!!.toLong() > simpleExoPlayer!!.currentPosition / 1000) {
				this.currentChapterPosition -= 1
				playingChapterTimeIndex = HDAudioTOCController.chapterLengthMap[currentChapterPosition - 1]
				updateChaptersInFragment()
			}
		}
	}

	fun saveBookMarkData(title: String, folioId: String, timeInInt: Int) {
		val bookMarkVO = BookMarkVO()
		bookMarkVO.bookmarkTitle = title
		if (isMediaAudio) {
			bookMarkVO.chaptername = (HDAudioTOCController.chapterDataList[if (currentChapterPosition == 0) 0 else currentChapterPosition - 1] as Item).name
		} else {
			bookMarkVO.chaptername = (hdVideoBookModel.content[if (currentChapterPosition == 0) 0 else currentChapterPosition - 1] as Content).title
		}

		val path = if (isMediaAudio) {
			val url = (HDAudioTOCController.chapterDataList[if (currentChapterPosition == 0) 0 else currentChapterPosition - 1] as Item).url
			val temp = url.replace(".mp3", ".m3u8")
			val refined = temp.replace(basePath!!, "")
			refined.substring(0, refined.indexOf("#"))
		} else {
			this.fileName
		}
		Log.e("TAG", "FileName: $path")
		bookMarkVO.fileName = path

		bookMarkVO.currentTime = timeInInt / 1000
		bookMarkVO.dateTime = dateTime
		bookMarkVO.mode = "N"
		bookMarkVO.folioID = folioId
		bookMarkVO.bookmarkPageID = folioId.toInt()
		bookMarkVO.syncStatus = false
		val databaseManager = DatabaseManager.getInstance(mContext)
		val insertBookMark = databaseManager.insertBookMark(bookMarkVO, HDDralanixAudioBookController.userId, bookId)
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

	fun setAudioSpeed(position: Int) {
		if (position != -1)
			speedPosition = position

		if (simpleExoPlayer != null) {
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
		this.sleepTimerSetListener = sleepTimerSetListener
		val milliHours = hours.toLong() * 60 * 60
		val milliMinutes = minutes.toLong() * 60
		val milliSecond = seconds.toLong()
		val totalTimeInMilli = milliHours + milliMinutes + milliSecond
		val millis = totalTimeInMilli * 1000
		Log.d("tick", "new")
		if (countDownTimer != null) {
			countDownTimer?.cancel()
		}
		countDownTimer = object : CountDownTimer(millis, 1000) {
			// Callback method for every time it ticks once
			override fun onTick(millisUntilCompleted: Long) {
				onTimeElapsed(millisUntilCompleted)
				Log.d("onTick: ", millisUntilCompleted.toString())
			}

			// Callback method when time is up
			override fun onFinish() {
				sleepTimerSetListener.isTimeSet(false)
				sleepTimeFinished()
			}
		}
		(countDownTimer as CountDownTimer).start()

		if (isUserStarted) {
			setPlayPause(true)
		}
	}
}
