package com.rentalio.bookreader.views.audiobook.model

/** A narration speed: its label and the playback speed factor. */
data class AudioNarrationSpeedModel(val speed: String, val speedInfo: Float?)
