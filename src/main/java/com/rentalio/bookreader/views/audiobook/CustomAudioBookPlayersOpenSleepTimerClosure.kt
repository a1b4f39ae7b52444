/*
 * Sets a shared flag when the Apply button is pressed down, visible to any code holding the same
 * AtomicReference. Returning false leaves the touch to the view's normal handling.
 */
package com.rentalio.bookreader.views.audiobook

import android.view.MotionEvent
import android.view.View

import java.util.concurrent.atomic.AtomicReference

class CustomAudioBookPlayersOpenSleepTimerClosure(private val isApplyClicked: AtomicReference<Boolean?>) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                //Apply button pressed
                isApplyClicked.set(true)
            }
        }
        return false
    }

}
