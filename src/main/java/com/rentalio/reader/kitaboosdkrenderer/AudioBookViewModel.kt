/*
 * Formats a playback position given in milliseconds as a clock string.
 */
package com.rentalio.reader.kitaboosdkrenderer

import androidx.lifecycle.ViewModel
import java.util.Formatter
import java.util.Locale

class AudioBookViewModel:ViewModel() {
    fun stringForTime(timeMs: Int): String {
        val mFormatBuilder = StringBuilder()
        val mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
        var totalSeconds = timeMs / 1000

        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600

        mFormatBuilder.setLength(0)
        // Leftover milliseconds are truncated: 3725000 ms is 3725 s, giving 1:02:05, while 65000
        // ms has no hours and gives 01:05.
        return if (hours > 0) {
            mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            mFormatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }
}
