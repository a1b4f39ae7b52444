package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cache.CommonUtils
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.commons.utils.Utils
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class CustomAudioBookPlayers constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs), View.OnClickListener,
    Player.EventListener {

    private val mContext = context
    private var simpleExoPlayer: SimpleExoPlayer? = null
    private val audioVideoBookTheme: AudioVideoBookThemeVo = HDTitleProvider.getTheme(context)

    fun getMContext(): Context {
        return mContext
    }

    private var selectedMode = 0

    private fun onTimeElapsed(millisUntilFinished: Long) {
        val hms: String = String.format(
            "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
            ),
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
            )
        )
        findViewById<TextView>(R.id.tvSleepTime).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvSleepTime).text = hms
        com.rentalio.exoplayer3.util.Log.d("tick", "visible")

        val sleep_hours = (if (hms.split(":")[0] == "00") 0 else hms.split(":")[0].toInt())
        val sleep_mins = (if (hms.split(":")[1] == "00") 0 else hms.split(":")[1].toInt())
        val sleep_secs = (if (hms.split(":")[2] == "00") 0 else hms.split(":")[2].toInt())
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", sleep_hours)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", sleep_mins)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", sleep_secs)
    }

    private fun openCustomTimerPopUp(sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener) {

        val timerDialog = Dialog(mContext, R.style.Theme_Dialog)
        timerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val isMobile = CommonUtils.isMobileUserAgent(mContext)
        val customTimerPopUpView = if (isMobile) {
            inflate(mContext, R.layout.audio_custom_timer_pop_up_layout_mobile, null)
        } else {
            inflate(mContext, R.layout.audio_custom_timer_pop_up_layout_tab, null)
        }
        val colorDrawable = ColorDrawable(Color.parseColor("#65FFFFFF"))
        val insetDrawable = InsetDrawable(colorDrawable, 20)

        timerDialog.window?.setBackgroundDrawable(insetDrawable)

        timerDialog.setContentView(customTimerPopUpView)
        timerDialog.setCanceledOnTouchOutside(true)

        val customTimerTitle = customTimerPopUpView.findViewById<TextView>(R.id.tvTimer)
        customTimerTitle.text = resources.getString(R.string.custom_title)
        customTimerTitle.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.titleTextColor))
        customTimerTitle.typeface =
            if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.mediumTypeface else Typeface.DEFAULT

        val clCustomTimer = customTimerPopUpView.findViewById<ConstraintLayout>(R.id.clCustomTimer)

        val npHour: NumberPicker = customTimerPopUpView.findViewById(R.id.npHours)
        val npMins: NumberPicker = customTimerPopUpView.findViewById(R.id.npMinutes)

        npHour.value = Utils.getSharedPreferenceIntValue(
            mContext,
            "sleep_hours",
            "sleep_hours",
            0
        )
        npMins.value =
            Utils.getSharedPreferenceIntValue(mContext, "sleep_mins", "sleep_mins", 0)

        val ivHrUp = customTimerPopUpView.findViewById<ImageView>(R.id.ivHrUp)
        val ivHrDown = customTimerPopUpView.findViewById<ImageView>(R.id.ivHrDown)
        val ivMinDown = customTimerPopUpView.findViewById<ImageView>(R.id.ivMinDown)
        val ivMinUp = customTimerPopUpView.findViewById<ImageView>(R.id.ivMinUp)

        ivHrDown.setOnClickListener {
            npHour.value = npHour.value - 1

        }

        ivHrUp.setOnClickListener {
            npHour.value = npHour.value + 1

        }

        ivMinDown.setOnClickListener {
            npMins.value = npMins.value - 1

        }

        ivMinUp.setOnClickListener {
            npMins.value = npMins.value + 1

        }

        npHour.maxValue = 24
        npHour.minValue = 0
        npMins.maxValue = 60
        npMins.minValue = 0

        val timerCancel = customTimerPopUpView.findViewById<Button>(R.id.cancelTimerButton)
        timerCancel.text = resources.getString(R.string.audio_book_cancel)
        timerCancel.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.textColor))
        timerCancel.setBackgroundResource(R.drawable.roundedwhitebuttons)
        (timerCancel.background as GradientDrawable).setStroke(
            3,
            Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.borderColor)
        )

        val timerApply = customTimerPopUpView.findViewById<Button>(R.id.applyTimerButton)
        timerApply.text = resources.getString(R.string.audio_book_narration_speed_apply)
        timerApply.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.textColor))
        timerApply.setBackgroundColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))
        timerApply.setBackgroundResource(R.drawable.blue_rounded_square)
        (timerApply.background as GradientDrawable).setColor(
            Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background)
        )
        timerCancel.typeface =
            if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.mediumTypeface else Typeface.DEFAULT
        timerCancel.setOnClickListener {
            HDNarrationSpeedController.cancelSpeed()
            timerDialog?.dismiss()
        }
        val clicked = AtomicReference<Boolean?>(false)
        timerApply.typeface =
            if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.mediumTypeface else Typeface.DEFAULT
        timerApply.setOnTouchListener(CustomAudioBookPlayersOpenCustomTimerPopUpClosure6(clicked))
        timerApply.setOnClickListener {
            val hms = java.lang.String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(simpleExoPlayer?.duration!!),
                TimeUnit.MILLISECONDS.toMinutes(simpleExoPlayer?.duration!!) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(simpleExoPlayer?.duration!!)
                ),
                TimeUnit.MILLISECONDS.toSeconds(simpleExoPlayer?.duration!!) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(simpleExoPlayer?.duration!!)
                )
            )

            val hms2 = java.lang.String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(simpleExoPlayer?.currentPosition!!),
                TimeUnit.MILLISECONDS.toMinutes(simpleExoPlayer?.currentPosition!!) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(simpleExoPlayer?.currentPosition!!)
                ),
                TimeUnit.MILLISECONDS.toSeconds(simpleExoPlayer?.currentPosition!!) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(simpleExoPlayer?.currentPosition!!)
                )
            )
            if (hms != hms2) {
                Utils.insertSharedPrefernceIntValues(getMContext(), "position", "position", selectedMode)
                sleepTimerSetListener.isTimeSet(true)
                setSleepTimer(npHour.value, npMins.value, 0, sleepTimerSetListener)
                timerDialog?.dismiss()
            } else if (clicked.get() == true) {
                sleepTimerSetListener.onSleepTimeSetError()
                timerDialog?.dismiss()
            } else {
                timerDialog?.dismiss()
            }

        }

        timerDialog?.setCanceledOnTouchOutside(true)
        val params: WindowManager.LayoutParams = timerDialog?.window!!.attributes
        params.gravity = Gravity.CENTER
        timerDialog?.show()
    }

}
