/*
 * Declares the controls a book player exposes: chapter and video stepping, rewind and forward,
 * play/pause, quality, audio language, subtitles, seeking and the sample popup.
 */
package com.rentalio.bookreader.views.audiobook.controllers

interface HDAudioBookPlayer {
    fun playNextChapter()
    fun playPreviousChapter()
    fun playNextVideo()
    fun playPreviousVideo()
    fun rewindAudio()
    fun forwardAudio()
    fun playOrPause()
    fun changeVideoQuality(quality: Int)
    fun changeAudioLanguage(lang: Int)
    fun changeSubTitle(lang: Int)
    fun onOffSubtitle(isOn: Boolean)
    fun seekBarDragged(progress:Int,fromUser:Boolean)
    fun showSamplePopup(seekBarPercentage: Double)
}
