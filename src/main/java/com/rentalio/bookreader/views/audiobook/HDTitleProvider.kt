/*
 * Returns the player theme held by the AudioVideoBookThemeController singleton. It asks the
 * controller to parse audio_video_theme.json only while the controller's theme is still null.
 */
package com.rentalio.bookreader.views.audiobook

import android.content.Context
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeController
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo

/** The audio/video player's theme, parsed once from the shipped audio_video_theme.json. */
object HDTitleProvider {
    fun getTheme(context: Context): AudioVideoBookThemeVo {
        val controller = AudioVideoBookThemeController.getInstance(context)
        if (controller.audioVideoBookPlayerTheme == null) controller.parseAudioVideoBookTheme("audio_video_theme.json")
        return controller.audioVideoBookPlayerTheme
    }
}
