package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.CommonUtils
import app.reader.state.AudioBookInfo
import com.rentalio.bookreader.views.audiobook.adapter.SleepTimerAdapter
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController
import com.rentalio.bookreader.views.audiobook.model.AudioSleepTimerModel
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.commons.utils.Utils
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import rxbus.RxBus

class CustomAudioBookPlayers(val mContext: Context, private val audioVideoBookTheme: AudioVideoBookThemeVo) : RelativeLayout(mContext), View.OnClickListener, Player.EventListener {
    var audioImageUrl: String? = null

    private var mMediaUrl: String? = null

    private var rxBus: RxBus? = null
    private var isMediaAudio: Boolean = true
    private var bookId: Long = 0
    private var isOnlineVideoPlaying: Boolean = false

    private var speedPosition: Int = 0

    private var selectedMode: Int = 0

    private lateinit var sleepTimeModel: AudioSleepTimerModel

    private var defaultTimerSelectedPosition = 0

    private var simpleExoPlayer: SimpleExoPlayer? = null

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
        var modeList: ArrayList<AudioSleepTimerModel> = HDNarrationSpeedController.getSleepTimerModeList(mContext)
        val timerAdapter = SleepTimerAdapter(this@CustomAudioBookPlayers, modeList,defaultTimerSelectedPosition,audioVideoBookTheme.getAudioVideoBookPlayer().allPopups.popup)
        rvTimer.adapter = timerAdapter
        timerAdapter.setSelected(Utils.getSharedPreferenceIntValue(
            mContext,
            "position",
            "position",
            0
        ))
        timerAdapter.setListener(object : SleepTimerAdapter.OnTimerModeClickListener {
            override fun onTimerSelected(position: Int, audioSleepTimerModel: AudioSleepTimerModel) {

                sleepTimeModel = audioSleepTimerModel
                timerAdapter.setTimePosition(position)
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

                    openCustomTimerPopUp(sleepTimerSetListener)
                    timerDialog.dismiss()
                }
            }
        })

        cancelButton.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT
        cancelButton.setOnClickListener{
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
        var isApplyClicked = AtomicReference<Boolean?>(false)
        applyButton.typeface =if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT
        applyButton.setOnTouchListener(CustomAudioBookPlayersOpenSleepTimerClosure3(isApplyClicked))

        applyButton.setOnClickListener {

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
                Utils.insertSharedPrefernceIntValues(
                    mContext,
                    "position",
                    "position",
                    selectedMode
                )
                sleepTimeModel =
                    HDNarrationSpeedController.getSleepTimerModeList(mContext)[Utils.getSharedPreferenceIntValue(
                        mContext,
                        "position",
                        "position",
                        0
                    )]
                sleepTimerSetListener.isTimeSet(true)
                setSleepTimer(sleepTimeModel, sleepTimerSetListener)
                speedPosition = timerAdapter.getTimePosition()
                timerDialog.dismiss()
            } else {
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

    private fun playMedia() {
        if(isMediaAudio){
            updateBookmark(false)
            setTickMarkCount()
            rxBus?.send(AudioBookInfo(mMediaUrl,isOnlineVideoPlaying,audioImageUrl,bookId,isMediaAudio,getHdAudioBookModel()))
        } else {
            rxBus?.send(AudioBookInfo(mMediaUrl, isOnlineVideoPlaying,audioImageUrl, bookId,isMediaAudio, null))
        }


    }

}
