/*
 * Lets the audio/video controller ask its host for back navigation, zoom, and orientation and
 * screen-mode changes. It also reports the loaded media and its size, and opens the sleep timer
 * with a listener.
 */
package com.rentalio.bookreader.views.audiobook.controllers

interface IHDDralanixAudioControllerCallBack {
    fun didTapOnBackButton()
    fun clickOnZoomInOut(status: Boolean)
    fun onMediaLoaded()
    fun setOrientationToLand()
    fun setOrientationToPort()
    fun setOrientationSensor()
    fun setOrientationToLandReq()
    fun setOrientationLandHalf()
    fun setFullScreenMode()
    fun setDefaultSCreenMode()
    fun updateMediaAspectRatio(mediaHieght: Int, mediaWidth: Int)
    fun onSleepTimerClicked(sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener)
}
