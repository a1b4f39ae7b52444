/*
 * Builds the option lists for the player's speed and sleep-timer menus and relays speed choices to
 * a single listener. Being an object, it keeps the listener from the last addCallBack call until
 * the next call replaces it. applySpeed and cancelSpeed do nothing while no listener is set. Both
 * lists are built anew from string resources on each call.
 */
package com.rentalio.bookreader.views.audiobook.controllers

import android.content.Context
import com.rentalio.bookreader.views.audiobook.model.AudioNarrationSpeedModel
import com.rentalio.bookreader.views.audiobook.model.AudioSleepTimerModel
import com.rentalio.epubreader.R

/** The narration speeds and sleep timer modes the player offers, and the speed the user applies. */
object HDNarrationSpeedController {

    interface OnSpeedChangeListener {
        fun onSpeedApplied(position: Int)
        fun onSpeedCancelled()
    }

    private var speedChangeListener: OnSpeedChangeListener? = null

    fun addCallBack(listener: OnSpeedChangeListener) {
        speedChangeListener = listener
    }

    // Position 2 (1x) is the player's default
    fun getAudioNarrationSpeedList(context: Context): ArrayList<AudioNarrationSpeedModel> =
        arrayListOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f).mapTo(ArrayList()) {
            // Each entry pairs a label formatted from the multiplier with the float itself; for
            // example, 1.25f sits at position 3 with the audio_book_speed_value text for 1.25.
            AudioNarrationSpeedModel(context.getString(R.string.audio_book_speed_value, it), it)
        }

    // The last mode opens the custom timer picker
    fun getSleepTimerModeList(context: Context): ArrayList<AudioSleepTimerModel> = arrayListOf(
        AudioSleepTimerModel(context.getString(R.string.audio_book_timer_off), 0),
        AudioSleepTimerModel(context.getString(R.string.audio_book_timer_minutes, 15), 15),
        AudioSleepTimerModel(context.getString(R.string.audio_book_timer_minutes, 30), 30),
        AudioSleepTimerModel(context.getString(R.string.audio_book_timer_minutes, 45), 45),
        AudioSleepTimerModel(context.getString(R.string.audio_book_timer_minutes, 60), 60),
        AudioSleepTimerModel(context.getString(R.string.custom_title), 0)
    )

    fun applySpeed(position: Int) {
        speedChangeListener?.onSpeedApplied(position)
    }

    fun cancelSpeed() {
        speedChangeListener?.onSpeedCancelled()
    }
}
