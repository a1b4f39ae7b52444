package com.rentalio.bookreader.views.audiobook

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.services.AudioBookService
import com.rentalio.bookreader.views.audiobook.views.AudioBookMarkFragment
import com.rentalio.bookreader.views.audiobook.views.AudioChaptersFragment
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.commons.utils.Utils
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.C
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector
import com.rentalio.exoplayer3.trackselection.MappingTrackSelector
import com.rentalio.exoplayer3.util.Assertions
import linkMargin.RxBus

class CustomAudioBookPlayers(val mContext: Context) : RelativeLayout(mContext), View.OnClickListener,
    Player.EventListener {

    private var _audioList: ArrayList<String>? = null
    private var _videoFrameList: ArrayList<String>? = null
    private var _ccList: ArrayList<String>? = null
    private lateinit var connection: ServiceConnection
    private var intent: Intent? = null
    private var simpleExoPlayer: SimpleExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var rxBus: RxBus? = null
    private var mMediaUrl: String? = null
    private var audioImageUrl: String? = null
    private var bookId = 0L
    private var isOnlineVideoPlaying = false
    private var mAudioBookService: AudioBookService? = null
    private var currentAudioPos = 0
    private var currentQualityPos = 0
    private var currentSubtitlePos = 0
    private var playingChapterTimeIndex: FolioTimeIndex? = null
    private var isMediaAudio = false
    private var currentFragment: Fragment? = null
    private var currentChapterPosition = 0
    private var bookMarkVOs = ArrayList<BookMarkVO>()
    private var isMediaLoadingCompleted = false
    private var isPlaying = false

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

            Utils.insertSharedPrefernceIntValues(
                mContext,
                "currentVideoFrame",
                "VIDEO_FRAME_$bookId",
                currentQualityPos
            )
        } catch (_: Exception) {
        }
    }

    private fun showMoreVideoOptionPopupMenu(moreView: View) {
        PopupMenu(
            moreView.context,
            moreView
        )
        if (isMediaLoadingCompleted) {
            if (!_audioList!!.isEmpty() || !_ccList!!.isEmpty() || !_videoFrameList!!.isEmpty()) {
                val popUpView =
                    LayoutInflater.from(mContext)
                        .inflate(
                            R.layout.custom_video_more_option,
                            null
                        )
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
        setPlayPause(false)
    }

    private fun startAndInflateService() {
        connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                if (service is AudioBookService.AudioBookServiceBinder) {
                    mAudioBookService = service.serviceInstance
                    simpleExoPlayer = service.exoPlayerInstance
                    trackSelector = service.trackSelector
                    rxBus = RxBus.getInstance()
                    addExoplayerControlListener()
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                Log.e("TAg", "onServiceDisconnected")
            }
        }
        startBoundService()
    }

    /* Service Starting and Binding Methods */
    private fun startBoundService() {
        Log.e("TAG", "Service startBoundService: $mMediaUrl bookId: $bookId")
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
        mContext.bindService(
            intent, connection,
            Context.BIND_AUTO_CREATE
        )
        mContext.startService(intent)
    }

    private fun unbindService() {
        Log.e("TAG", "Service unbindService: $mMediaUrl")
        if (::connection.isInitialized) mContext.unbindService(connection)
    }

    private fun updateBookMarksInFragment() {
        if (currentFragment is AudioBookMarkFragment) {
            (currentFragment as AudioBookMarkFragment).updateBookMarks()
        }
    }

    private fun updateChaptersInFragment() {
        if (currentChapterPosition > 0) {
            if (currentChapterPosition - 1 < HDAudioTOCController.chapterDataList.size) {
                findViewById<TextView>(R.id.audioTitleTextView).text = HDAudioTOCController.chapterDataList[currentChapterPosition - 1].name
                findViewById<TextView>(R.id.chapterOfTextView).text =
                    mContext.getString(
                        R.string.chapter_of, currentChapterPosition,
                        HDAudioTOCController.chapterDataList.size
                    )
            }
        }
        Log.e("TAG", "currentChapterPosition: $currentChapterPosition")
        if (currentFragment is AudioChaptersFragment) {
            (currentFragment as AudioChaptersFragment).updateList(
                if (currentChapterPosition == 0) 0
                else currentChapterPosition - 1, isPlaying
            )
        }
    }

    private fun updatePosition(increaseIndex: Boolean) {
        if (increaseIndex) {
            currentChapterPosition++
        } else {
            currentChapterPosition--
        }
        playingChapterTimeIndex = HDAudioTOCController.chapterLengthMap[currentChapterPosition - 1]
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

    fun deleteBookMark(bookMark: BookMarkVO) {
        bookMarkVOs.remove(bookMark)
        Log.e("after delete", "" + bookMarkVOs.size)
        setIconForBookMark(bookMark.currentTime)
        HDDralanixAudioBookController.initAllBookMarks(bookMarkVOs)
        setTickMarkCount()
    }

}
