package com.rentalio.bookreader.views.audiobook.model

/** A sleep timer mode: its label and its length in minutes (0 = off). */
data class AudioSleepTimerModel(val mode: String, val value: Int)
