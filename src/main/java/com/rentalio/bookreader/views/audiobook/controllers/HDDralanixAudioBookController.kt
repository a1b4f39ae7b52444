/*
 * Keeps one shared state for a media book session and passes UI actions on to other objects.
 * Setters store the user, token, book id, version, server URL, thumbnail and online flag; chapter,
 * theme and typeface data go to HDAudioTOCController. Playback actions go to the HDAudioBookPlayer
 * given to addPlayerCallBack, and screen, orientation and navigation events go to the callback
 * given to addCallBack. Both must be registered before any forwarding method runs. Chapter lookups
 * turn a playback position in milliseconds into a 1-based chapter index, and getMediaUrl resolves
 * a chapter file to a server URL or a downloaded file.
 */
package com.rentalio.bookreader.views.audiobook.controllers

import android.graphics.Typeface
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.commons.utils.Utils
import com.rentalio.customui.datamodel.BookMarkVO
import java.io.File
import java.util.Formatter
import java.util.Locale

object HDDralanixAudioBookController {

    /**
     * Set only by addCallBack; reading it earlier throws UninitializedPropertyAccessException, so
     * every screen and orientation method needs addCallBack first.
     */
    lateinit var hdDralanixAudioBookCallBack: IHDDralanixAudioControllerCallBack
    /**
     * Set only by addPlayerCallBack; every playback method throws
     * UninitializedPropertyAccessException until it is set.
     */
    lateinit var hdAudioBookPlayer: HDAudioBookPlayer
    var userToken: String = ""
    var userId: Long = 0L
    var bookVersions: String = ""
    var contentServerUrls: String? = ""
    var thumbnail: String = ""
    /**
     * Chooses the branch in getMediaUrl: true builds a server URL, false searches the downloaded
     * book folder.
     */
    var isOnlineVideoPlaying: Boolean = false
    var bookID: Long = 0L
    var isAudio = false

    fun initAllBookMarks(bookMarkVOs: ArrayList<BookMarkVO>) {
        HDAudioTOCController.setBookMarkData(bookMarkVOs)
    }

    fun initAudioChapterData(hdAutoBookModel: HDAudioBookModel) {
        HDAudioTOCController.setAudioChapterData((hdAutoBookModel))
    }

    fun initVideoChapterData(hdVideoBookModel: HDVideoBookModel) {
        HDAudioTOCController.setVideoChapterData((hdVideoBookModel))
    }

    fun initMediaThemeData(audioVideoBookTheme: AudioVideoBookThemeVo) {
        HDAudioTOCController.setTheme((audioVideoBookTheme))
    }

    fun initializeAudios(
        hdAutoBookModel: HDAudioBookModel?,
        audio: Boolean,
        audioVideoBookTheme: AudioVideoBookThemeVo
    ) {
        // The flag is stored even when the model is null, but the TOC data is only replaced for a
        // non-null model.
        isAudio = audio
        hdAutoBookModel?.let {
            initializeHDAudioTOCController(it, audioVideoBookTheme, audio)
        }
    }

    fun initializeVideos(
        hdVideoBookModel: HDVideoBookModel?,
        audio: Boolean,
        audioVideoBookTheme: AudioVideoBookThemeVo
    ) {
        isAudio = audio
        hdVideoBookModel?.let {
            initializeHDVideoTOCController(it, audioVideoBookTheme, audio)
        }
    }

    private fun initializeHDAudioTOCController(
        hdAutoBookModel: HDAudioBookModel,
        audioVideoBookTheme: AudioVideoBookThemeVo,
        audio: Boolean
    ) {
        // Chapter data is set before the theme; the video variant below keeps the same order.
        HDAudioTOCController.setAudioChapterData(hdAutoBookModel)
        HDAudioTOCController.setTheme(audioVideoBookTheme)
    }

    private fun initializeHDVideoTOCController(
        hdVideoBookModel: HDVideoBookModel,
        audioVideoBookTheme: AudioVideoBookThemeVo,
        audio: Boolean
    ) {
        HDAudioTOCController.setVideoChapterData(hdVideoBookModel)
        HDAudioTOCController.setTheme(audioVideoBookTheme)
    }

    private fun initializeHDNarrationSpeedController(
    ) {
    }


    fun setUser(userID: Long) {
        this.userId = userID
    }

    fun setToken(tokenValue: String) {
        this.userToken = tokenValue
    }

    fun setBookVersion(bookVersion: String) {
        this.bookVersions = bookVersion
    }

    fun setContentServerUrl(url: String?) {
        this.contentServerUrls = url
    }

    fun setThumb(thumb: String) {
        this.thumbnail = thumb
    }

    fun setIsPlayingOnline(playingOnline: Boolean) {
        this.isOnlineVideoPlaying = playingOnline
    }

    fun setBookId(bookId: Long) {
        this.bookID = bookId
    }

    fun addCallBack(callbacks: IHDDralanixAudioControllerCallBack) {
        this.hdDralanixAudioBookCallBack = callbacks
    }

    fun addPlayerCallBack(callback: HDAudioBookPlayer) {
        this.hdAudioBookPlayer = callback
    }

    fun backButtonPressed() {
        hdDralanixAudioBookCallBack.didTapOnBackButton()
    }

    fun playAndPause() {
        hdAudioBookPlayer.playOrPause()
    }

    fun playPreviousVideo() {
        hdAudioBookPlayer.playPreviousVideo()
    }

    fun changeSubtitle(pos: Int) {
        hdAudioBookPlayer.changeSubTitle(pos)
    }

    fun changeQuality(pos: Int) {
        hdAudioBookPlayer.changeVideoQuality(pos)
    }

    fun onOffSubtitle(isOn: Boolean) {
        hdAudioBookPlayer.onOffSubtitle(isOn)
    }

    fun playNextVideo() {
        hdAudioBookPlayer.playNextVideo()
    }

    fun playNextChapter() {
        hdAudioBookPlayer.playNextChapter()
    }

    fun playPreviousChapter() {
        hdAudioBookPlayer.playPreviousChapter()
    }

    // The given value is split as a count of seconds.
    fun stringForTime(timeMs: Int): String {
        val stringBuilder = StringBuilder()
        val mFormatter = Formatter(stringBuilder, Locale.getDefault())
        // For 3725 this gives hours 1, minutes 2, seconds 5 and "01:02:05"; for 125 the hours are
        // 0, so the shorter form gives "02:05".
        val seconds = timeMs % 60
        val minutes = timeMs / 60 % 60
        val hours = timeMs / 3600
        stringBuilder.setLength(0)
        return if (hours > 0) {
            mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            mFormatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    fun setZoomInOutStatus(status: Boolean) {
        hdDralanixAudioBookCallBack.clickOnZoomInOut(status)
    }

    fun rewind() {
        hdAudioBookPlayer.rewindAudio()
    }

    fun forward() {
        hdAudioBookPlayer.forwardAudio()
    }

    fun onMediaReady() {
        hdDralanixAudioBookCallBack.onMediaLoaded()
    }

    fun changeAudioLanguage(pos: Int) {
        hdAudioBookPlayer.changeAudioLanguage(pos)
    }

    fun setLandScapeMode() {
        hdDralanixAudioBookCallBack.setOrientationToLand()
    }

    fun setPortMode() {
        hdDralanixAudioBookCallBack.setOrientationToPort()
    }

    fun setFontFamily(typefaceBold: Typeface, typefaceMedium: Typeface, typefaceRegular: Typeface) {
        HDAudioTOCController.addTypefaceFamily(typefaceBold, typefaceMedium, typefaceRegular)
    }

    fun setTypeface(typeface: Typeface) {
        HDAudioTOCController.addTypeface(typeface)
    }

    fun setSensor() {
        hdDralanixAudioBookCallBack.setOrientationSensor()
    }

    fun setLandReqMode() {
        hdDralanixAudioBookCallBack.setOrientationToLandReq()
    }

    fun setLandHalfMode() {
        hdDralanixAudioBookCallBack.setOrientationLandHalf()
    }

    fun setFullScreen() {
        hdDralanixAudioBookCallBack.setFullScreenMode()
    }

    fun setDefaultScreen() {
        hdDralanixAudioBookCallBack.setDefaultSCreenMode()
    }

    fun updateMediaAspectRatio(mediaHieght: Int, mediaWidth: Int) {
        hdDralanixAudioBookCallBack.updateMediaAspectRatio(mediaHieght, mediaWidth)
    }

    /** Whether the player shows its seek bar (it hides it with its tool bar). */
    var isAudioSeekBarVisible = true
        private set

    /**
     * Only stores the flag; the player reads it through the public getter.
     */
    fun audioSeekBarVisibility(isVisible: Boolean) {
        isAudioSeekBarVisible = isVisible
    }

    fun audioSeekBarDragged(progress: Int, fromUser: Boolean) {
        hdAudioBookPlayer.seekBarDragged(progress, fromUser)
    }

    /**
     * The controller does not call this listener itself; it hands it to the registered callback,
     * which reports back through it.
     */
    interface OnSleepTimerSetListener {
        fun isTimeSet(isTimerSet: Boolean)
        fun onSleepTimeSetError()
    }

    fun onSleepTimerClicked(sleepTimerSetListener: OnSleepTimerSetListener) {
        hdDralanixAudioBookCallBack.onSleepTimerClicked(sleepTimerSetListener)
    }

    fun showSamplePopup(seekBarPercentage: Double) {
        hdAudioBookPlayer.showSamplePopup(seekBarPercentage)
    }

    /**
     * Integer division drops the milliseconds, so 65400 becomes second 65. Entries are counted
     * from 1 in the order getChapterLengthMap yields them.
     */
    fun getCurrentChapterPosition(mediaUrl: String, currentPosition: Int): Int {
        val newCurrentPosition = currentPosition / 1000
        val iterator = HDAudioTOCController.getChapterLengthMap().iterator()
        var index = 0
        while (iterator.hasNext()) {
            index += 1
            val chapterData = iterator.next()
            // The audio field may carry a "#" suffix; only the part before it names the file. A
            // null audio, startTime or endTime throws NullPointerException.
            val files = chapterData.audio?.split("#")!!
            val audioFileName = files[0]
            // The suffix test runs both ways so that a full path matches a relative name, and a
            // relative name matches a full path.
            if (audioFileName.endsWith(mediaUrl) || mediaUrl.endsWith(audioFileName)) {
                // Both bounds are inclusive, so a second that ends one chapter and starts the next
                // matches the earlier chapter. With chapters [0..60] and [60..120] in the same
                // file, second 65 returns 2.
                if (newCurrentPosition >= chapterData.startTime!!) {
                    if (newCurrentPosition <= chapterData.endTime!!) {
                        return index
                    }
                }
            }
        }
        // When no chapter matches, the first chapter is returned instead of an error value.
        return 1
    }

    /**
     * Matches on time alone, ignoring the file, so the first entry whose range holds the second
     * wins.
     */
    fun getCurrentChapterPositionWithoutFile(currentPosition: Int): Int {
        val newCurrentPosition = currentPosition / 1000
        val iterator = HDAudioTOCController.getChapterLengthMap().iterator()
        var index = 0
        while (iterator.hasNext()) {
            index += 1
            val chapterData = iterator.next()
            if (newCurrentPosition >= chapterData.startTime!!) {
                if (newCurrentPosition <= chapterData.endTime!!) {
                    return index
                }
            }
        }
        return 1
    }

    fun getMediaUrl(tempUrl: String): String {
        var url = tempUrl
        if (url.contains("#")) {
            // Drops everything from the first "#", so "ch1.mp3#120" becomes "ch1.mp3".
            url = url.substring(0, url.indexOf("#"))
        }
        // Online, "ch1.mp3" becomes contentServerUrls + "/ch1.mp3"; offline it becomes the
        // absolute path of the file found in the book folder.
        return if (isOnlineVideoPlaying) {
            "$contentServerUrls/$url"
        } else {
            fetchMediaUrlFromPackage(url).absolutePath
        }
    }

    // Looks in the book folder and its direct subfolders for the first file whose path
    // ends with the url, with ".mp3" mapped to ".m3u8".
    private fun fetchMediaUrlFromPackage(url: String): File {
        // The folder path is built from bookID and the ISBN of the book currently open in
        // SDKManager.
        val downloadedFiles = File(
            Utils.getBookFolderPathCompat("$bookID", SDKManager.getInstance().currentBookISBN)
        )
        var validFile: File? = null
        // For example, "audio/ch1.mp3" is searched for as "audio/ch1.m3u8"; URLs without ".mp3"
        // are searched as given.
        val jsonURL = url.replace(".mp3", ".m3u8")
        // listFiles returns null when the book folder is missing or is not a directory, so the
        // folder must exist before this runs.
        outer@ for (file in downloadedFiles.listFiles()) {
            val nestedFiles = file.listFiles()
            // An entry with children is searched only one level down; an empty folder or a plain
            // file is compared by its own path.
            if (nestedFiles != null && nestedFiles.isNotEmpty()) {
                for (nestedFile in file.listFiles()) {
                    if (nestedFile.absolutePath.endsWith(jsonURL)) {
                        validFile = nestedFile
                        // The labelled break ends both loops at the first match; which file comes
                        // first follows the order listFiles returns.
                        break@outer
                    }
                }
            } else if (file.absolutePath.endsWith(jsonURL)) {
                validFile = file
                break
            }
        }
        // If no file matched, this throws NullPointerException, so the caller must ask only for
        // files that are present in the download.
        return validFile!!
    }

}
