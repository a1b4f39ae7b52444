package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rentalio.bookreader.views.audiobook.MultiAudio.Item
import com.rentalio.bookreader.views.audiobook.adapter.NarrationSpeedAdapter
import com.rentalio.bookreader.views.audiobook.adapter.VideoCCAndFrameAdapter
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController
import com.rentalio.bookreader.views.audiobook.model.AudioNarrationSpeedModel
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import com.rentalio.exoplayer3.source.TrackGroupArray
import com.rentalio.exoplayer3.trackselection.TrackSelectionArray
import com.rentalio.exoplayer3.ui.SimpleExoPlayerView
import java.util.ArrayList

import app.cache.CommonUtils

class CustomAudioBookPlayers : RelativeLayout, View.OnClickListener, Player.EventListener {

    private lateinit var rewindImg: ImageView
    private lateinit var audioSlider: SeekBar
    private lateinit var showMoreIc: ImageView
    private lateinit var audioSpeedTxt: TextView
    private var currentQualityPos = 0
    private var speedPosition = 4
    private var lastSeekPosition = 0
    private lateinit var qualityTxt: TextView
    private lateinit var playPauseLay: RelativeLayout
    private lateinit var playPauseImg: ImageView
    private var isPlaying = false
    private var isPlayingSong = -1
    private lateinit var forwardImg: ImageView
    private var isSubsTitleOn = false

    /* Music_Player Instance*/
    private var simpleExoPlayer: SimpleExoPlayer? = null
    private var isMediaAudio: Boolean = false
    private var currentSubtitlePos: Int = 0
    lateinit var hdAudioBookModel: HDAudioBookModel
    lateinit var hdVideoBookModel: HDVideoBookModel
    private var currentChapterPosition: Int = 0
    private var lastProgress: Int = 0
    private lateinit var audioNarrationLay: RelativeLayout
    private lateinit var languageTxt: TextView
    private var currentAudioPos: Int = 0

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context) : super(context)

    val mContext: Context = context
    private val audioVideoBookTheme: AudioVideoBookThemeVo = getKBKTheme(
        java.lang.reflect.Type.BOOK_READER, false, null, null, mContext, null
    )!!

    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
        if (trackGroups.length == 0 && !isMediaAudio) {
            HDDralanixAudioBookController.showToast(
                resources.getString(R.string.format_not_supported),
                Toast.LENGTH_SHORT
            )
            HDDralanixAudioBookController.sendMessage(Constants.KEY_MEDIA_TRACK_CHANGED)
            return
        }
        for (i in 0 until trackGroups.length) {
            val trackGroup = trackGroups.get(i)
            Log.d(
                "onTracksChanged", "onTracksChanged: " + trackGroup!!.toString()
                        + ", " + trackGroup.length + ", " + trackSelections.get(i)
            )
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> {
            }
            Player.STATE_BUFFERING -> {
            }
            Player.STATE_READY -> {
                onMediaReady()
            }
            Player.STATE_ENDED -> onMediaFinished()
        }
    }

    override fun onPositionDiscontinuity(reason: Int) {
        Log.d("onTracksChanged", "onPositionDiscontinuity: " + simpleExoPlayer!!.getCurrentWindowIndex() + ", " + reason)
        HDDralanixAudioBookController.audioSeekBarDragged(simpleExoPlayer!!.getCurrentWindowIndex(), true)
    }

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
        speedTitleTextView.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.mediumTypeface else Typeface.DEFAULT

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

        val speedAdapter = NarrationSpeedAdapter(
            this@CustomAudioBookPlayers,
            playbackSpeedArrayList, speedPosition, audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup
        )
        speedRecyclerView.adapter = speedAdapter
        speedAdapter.setOnSpeedClick(CustomAudioBookPlayersNavigateToSpeedUpPopUpClosure(speedAdapter))

        cancelSpeedButton.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.mediumTypeface else Typeface.DEFAULT
        cancelSpeedButton.setOnClickListener {
            HDNarrationSpeedController.cancelSpeed()
            dialog.dismiss()
        }
        applySpeedButton.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.mediumTypeface else Typeface.DEFAULT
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
        speedTitleTextView.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.mediumTypeface else Typeface.DEFAULT
        speedTitleTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.titleTextColor))
        speedTitleTextView.text = if (fromScreen == 1) "Quality" else "Select Language"

        if (fromScreen == 2) {
            val switchCc = customDialog.findViewById<SwitchCompat>(R.id.switch_cc)
            val ccStatus = customDialog.findViewById<TextView>(R.id.ccStatus)
            customDialog.findViewById<LinearLayout>(R.id.llSubtitleLayout).visibility = VISIBLE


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
            switchCc.isChecked = isSubsTitleOn
            ccStatus.text = if (isSubsTitleOn) "ON" else "OFF"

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
        val adapter =
            VideoCCAndFrameAdapter(this, dataList, selectedPosition, audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup)
        speedRecyclerView.adapter = adapter
        adapter.setOnClick(CustomAudioBookPlayersNavigateVideoCcFrameUpPopUpClosure2(adapter))
        cancelSpeedButton.setOnClickListener {
            HDNarrationSpeedController.cancelSpeed()
            dialog.dismiss()
        }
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
        window!!.gravity = Gravity.BOTTOM
        dialog.show()
    }

    private fun onMediaReady() {
        Log.e("TAG", "updateList  onMediaReady ")
        if (!isMediaAudio) {
            findViewById<SimpleExoPlayerView>(R.id.videoView).setPlayer(simpleExoPlayer)
            findViewById<RelativeLayout>(R.id.videoChapterTitlesRelativeLayout).visibility = VISIBLE
            HDDralanixAudioBookController.updateMediaAspectRatio(
                findViewById<SimpleExoPlayerView>(R.id.videoView).height,
                findViewById<SimpleExoPlayerView>(R.id.videoView).width
            )
            updatePlayerButtonVisibility(false)
        }
        val handler = Handler(Looper.myLooper()!!)
        handler.post {
            initSeekBar()
            setProgress()
            simpleExoPlayer!!.seekTo(lastSeekPosition.toLong())
            isPlaying = (isPlayingSong == -1 || isPlayingSong == 1)
            setAudioSpeed(speedPosition)
            setPlayPause(isPlaying)
            doProgressChange(lastSeekPosition.div(1000).toInt(), false)
            HDDralanixAudioBookController.audioSeekBarDragged((lastSeekPosition.div(1000)).toInt(), false)

            updateChaptersInFragment()
            if (isMediaAudio) {
                if (this::hdAudioBookModel.isInitialized) {
                    if (currentChapterPosition > 0) {
                        if (currentChapterPosition < HDAudioTOCController.chapterDataList.size) {
                            findViewById<TextView>(R.id.audioTitleTextView).text =
                                (HDAudioTOCController.chapterDataList[(currentChapterPosition - 1)] as Item).name
                            findViewById<TextView>(R.id.chapterOfTextView).text = mContext.getString(
                                R.string.chapter_of,
                                currentChapterPosition,
                                HDAudioTOCController.chapterDataList.size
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

}
