package com.rentalio.bookreader.views.audiobook

import android.view.View

// The activity the player casts its context to: AudioBookActivity, the one audio/video book screen.
typealias HDDHDralanixAudioPlayerActivity = com.rentalio.kitaboocloud.kitaboosdkrenderer.AudioBookActivity

// The service the player hands its book model to: AudioBookService, which plays it.
typealias HDAudioPlayerService = com.rentalio.bookreader.views.audiobook.services.AudioBookService
typealias HDVideoPlayerService = com.rentalio.bookreader.views.audiobook.services.AudioBookService

object PlayerConstants {
    const val ACTION_INIT_VIDEO_PLAYER = "com.rentalio.audio.INIT_VIDEO_PLAYER"
}

/** Why a view lies over the player (as ad-measurement SDKs classify it). */
enum class FriendlyObstructionPurpose { VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER }

/** A view over the player that is not content. */
class FriendlyObstruction(val view: View, val purpose: FriendlyObstructionPurpose?, val reasonDetail: String?)
