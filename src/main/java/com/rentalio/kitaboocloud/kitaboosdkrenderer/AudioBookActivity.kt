/*
 * Plays an audio or video book from files in its local folder. onCreate picks the book from the
 * intent's playlist and gives the user, token and book details to the static audio book
 * controller. It registers this activity with the controllers and the expiry notifiers, parses
 * timeindex.json and manifest.json, and builds and starts the player. Most interface methods pass
 * straight to the player. A destroy that really closes the screen queues a WorkManager job that
 * saves UGC and the last position, before the player is torn down.
 */
package com.rentalio.kitaboocloud.kitaboosdkrenderer

import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rentalio.bookreader.views.audiobook.CustomAudioBookPlayers
import com.rentalio.bookreader.views.audiobook.HDTitleProvider
import com.rentalio.bookreader.views.audiobook.MultiAudio.Item
import com.rentalio.bookreader.views.audiobook.adapter.AudioBookPagerAdapter
import com.rentalio.bookreader.views.audiobook.controllers.*
import com.rentalio.bookreader.views.audiobook.model.Content
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.commons.DralanixSDKModel
import com.rentalio.commons.utils.Utils
import com.rentalio.bookreader.views.audiobook.views.AudioBookMarkFragment
import com.rentalio.bookreader.views.audiobook.views.AudioChaptersFragment
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.reader.kitaboosdkrenderer.MediaBookItem
import com.rentalio.reader.kitaboosdkrenderer.customviews.SaveUGCWorker
import com.rentalio.reader.kitaboosdkrenderer.model.AudioBookExpiryReceiver
import com.rentalio.reader.kitaboosdkrenderer.model.BookExpiryListener
import com.rentalio.reader.kitaboosdkrenderer.model.UserExpiryAlarm
import com.rentalio.reader.kitaboosdkrenderer.model.UserExpiryListener
import org.json.JSONObject
import java.io.File

/**
 * The audio and video book screen RNDralanixReaderModule.openBook starts: reads the book's content
 * list (manifest.json) and time index (timeindex.json) from its folder, shows CustomAudioBookPlayers
 * and plays from the extras' currentTime. It is the HDDHDralanixAudioPlayerActivity the player casts
 * its context to.
 */
open class AudioBookActivity : AppCompatActivity(), IHDDralanixAudioControllerCallBack, HDAudioBookPlayer,
    IHDAudioTOCControllerCallBacks, IBookMarkCallBacks, HDNarrationSpeedController.OnSpeedChangeListener,
    BookExpiryListener, UserExpiryListener {

    lateinit var player: CustomAudioBookPlayers
    private var isSampleBook = false
    private lateinit var book: MediaBookItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without extras the activity finishes before anything is set, so player stays
        // uninitialised; this is why the lifecycle methods check isInitialized.
        val extras = intent.extras ?: return finish()
        // MediaPosition indexes the parcelable playlist; a missing list fails at !!, and an
        // out-of-range position throws.
        book = extras.getParcelableArrayList<MediaBookItem>("MediaPlayList")!![extras.getInt("MediaPosition")]
        isSampleBook = extras.getBoolean("isSampleBook")
        val theme = HDTitleProvider.getTheme(this)
        HDDralanixAudioBookController.setUser(extras.getLong("UserID"))
        // The controller gets "" when there is no token, while the SDK model gets the possibly
        // null value.
        HDDralanixAudioBookController.setToken(extras.getString("token", ""))
        DralanixSDKModel.getInstance().userToken = extras.getString("token")
        HDDralanixAudioBookController.setBookId(book.bookId)
        HDDralanixAudioBookController.setBookVersion(book.bookVersion)
        HDDralanixAudioBookController.setThumb(book.thumbUrl ?: "")
        HDDralanixAudioBookController.setIsPlayingOnline(false)
        HDDralanixAudioBookController.setTypeface(Typeface.DEFAULT)
        // These registrations must happen before playback, so that controller commands, list taps,
        // speed changes and expiry notices reach this activity's overrides.
        HDDralanixAudioBookController.addCallBack(this)
        HDDralanixAudioBookController.addPlayerCallBack(this)
        HDAudioTOCController.addCallBack(this)
        HDAudioBookMarkController.addCallBack(this)
        HDNarrationSpeedController.addCallBack(this)
        AudioBookExpiryReceiver().registerCallBack(this)
        UserExpiryAlarm().registerCallBack(this)

        // The book's folder is found from its id and ISBN; both JSON files are read from it.
        val folder = File(Utils.getBookFolderPathCompat("${book.bookId}", book.isbn))
        val gson = Gson()
        // A missing timeindex.json gives an empty list; a present but malformed file makes Gson
        // throw.
        val timeIndex: List<FolioTimeIndex> = File(folder, "timeindex.json").takeIf { it.exists() }
            ?.let { gson.fromJson(it.readText(), object : TypeToken<List<FolioTimeIndex>>() {}.type) } ?: emptyList()
        // This is 0 when the extra is absent, and it is taken as seconds: 90 is passed to the
        // player as 90 * 1000 = 90000.
        val currentTime = extras.getInt("currentTime")
        player = CustomAudioBookPlayers(this, theme, book.isAudio, Typeface.DEFAULT)
        setContentView(R.layout.activity_audio_book)
        // Index 0 places the player above the other children of the root layout, with full width
        // and its own height.
        findViewById<LinearLayout>(R.id.audioBookRoot).addView(player, 0,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        // isAudio picks which model class manifest.json is parsed into; a missing manifest makes
        // readText throw.
        if (book.isAudio) {
            val model = gson.fromJson(File(folder, "manifest.json").readText(), HDAudioBookModel::class.java)
            HDDralanixAudioBookController.initializeAudios(model, true, theme)
            // Runs before the player is set up, so the stored position is already in place when
            // the player starts; an empty toc makes [0] throw.
            restoreCurrentTime(book.bookId, currentTime, model.toc[0].url)
            player.initAudio(book.bookId, false, currentTime * 1000, "", book.thumbUrl, -1, -1, true,
                ArrayList(), model, timeIndex, Typeface.DEFAULT)
        } else {
            val model = gson.fromJson(File(folder, "manifest.json").readText(), HDVideoBookModel::class.java)
            HDDralanixAudioBookController.initializeVideos(model, false, theme)
            // The first content entry's url, or "" when it is null, is used as the start file.
            restoreCurrentTime(book.bookId, currentTime, model.content[0].url ?: "")
            // Unlike audio, video gets the playable URL that the controller derives from the first
            // entry's url.
            player.initVideo(true, true, 0, book.bookId, false, currentTime * 1000,
                HDDralanixAudioBookController.getMediaUrl(model.content[0].url ?: ""), book.thumbUrl, -1, -1, 0, false,
                ArrayList(), model, timeIndex, Typeface.DEFAULT)
        }
        showLists()
    }

    // The chapter and bookmark lists under the player; the player updates the one shown.
    private fun showLists() {
        val pager = findViewById<ViewPager>(R.id.audioBookPager)
        pager.adapter = AudioBookPagerAdapter(this, supportFragmentManager)
        // Switching tabs hands the newly shown list fragment to the player.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showList(position)
        })
        // Posted so that it runs after the pager has added its fragments; ViewPager does not call
        // onPageSelected for the first page.
        pager.post { showList(pager.currentItem) }
    }

    private fun showList(position: Int) {
        // Page 0 is the chapter list and any other page is the bookmark list.
        val type = if (position == 0) AudioChaptersFragment::class.java else AudioBookMarkFragment::class.java
        // If the fragment is not attached yet, nothing is handed over.
        supportFragmentManager.fragments.firstOrNull { type.isInstance(it) }?.let { player.setCurrentFragmentData(it) }
    }

    // The player resumes from the last page it saved ("Audio_Last_Page_<bookId>"); the server's
    // currentTime, when given, is the time to resume at.
    private fun restoreCurrentTime(bookId: Long, currentTime: Int, firstFile: String) {
        // A time of 0 or less leaves any saved last page untouched.
        if (currentTime <= 0) return
        val saved = Utils.getSharedPreferenceStringValue(this, "dralanixSDKPreference", "Audio_Last_Page_$bookId", "")
        // With nothing saved, a new entry is made whose fileName is the first file cut at '#', so
        // "c1.mp3#t=5" gives "c1.mp3". A saved entry keeps its fields, and malformed saved JSON
        // throws.
        val lastPage = if (saved.isNullOrEmpty()) JSONObject().put("fileName", firstFile.substringBefore("#")) else JSONObject(saved)
        // Only the time is replaced, so a saved fileName stays in place.
        lastPage.put("currentTime", currentTime)
        Utils.insertSharedPrefernceStringValues(this, "dralanixSDKPreference", "Audio_Last_Page_$bookId", lastPage.toString())
    }

    fun resetVideoScreenTimer() {
        // Keeps the screen on only while the player reports that it is playing.
        window.decorView.keepScreenOn = player.playing
    }

    override fun onResume() {
        super.onResume()
        if (::player.isInitialized) player.onResume()
    }

    override fun onStop() {
        super.onStop()
        if (::player.isInitialized) player.onStopCalled()
    }

    override fun onDestroy() {
        // isFinishing is false during a rotation, so the save runs only when the screen closes. It
        // runs before onDestroyCalled, so lastPagePosition is read while the player still exists.
        if (::player.isInitialized && isFinishing) saveOnClose()
        // Tells the player whether this destroy is a configuration change.
        if (::player.isInitialized) player.onDestroyCalled(isChangingConfigurations)
        super.onDestroy()
    }

    // The book closes: SaveUGCWorker sends its unsynced UGC (the bookmarks) and the last position to the server.
    private fun saveOnClose() {
        // UserID is read again from the intent, with 0 when it is absent.
        val input = Data.Builder().putLong("bookID", book.bookId).putLong("userID", intent.getLongExtra("UserID", 0))
            .putString("token", intent.getStringExtra("token"))
            .putString("bookAssetType", if (book.isAudio) "audio" else "video")
            .putString("updatedBookVersion", book.bookVersion)
            .putString("lastPosition", player.lastPagePosition).build()
        // WorkManager keeps the job after the activity is gone.
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.Builder(SaveUGCWorker::class.java).setInputData(input).build())
    }

    // HDAudioBookPlayer: the controller's commands to the player
    override fun playNextChapter() = player.nextChapter()
    override fun playPreviousChapter() = player.previousChapter()
    /**
     * Moving to the next or previous video uses the same chapter moves as audio.
     */
    override fun playNextVideo() = player.nextChapter()
    override fun playPreviousVideo() = player.previousChapter()
    override fun rewindAudio() = player.rewindChapter()
    override fun forwardAudio() = player.forwardChapter()
    override fun playOrPause() = player.playPause()
    override fun changeVideoQuality(quality: Int) = player.changeMediaQuality(quality)
    override fun changeAudioLanguage(lang: Int) = player.changeAudio(lang)
    override fun changeSubTitle(lang: Int) = player.changeSubTitle(lang)
    override fun onOffSubtitle(isOn: Boolean) = player.onOffSubtitle(isOn)
    override fun seekBarDragged(progress: Int, fromUser: Boolean) = player.doProgressChange(progress, fromUser)
    /**
     * Only a sample book reacts, pausing once the bar reaches 100 percent or more; full books
     * ignore this call.
     */
    override fun showSamplePopup(seekBarPercentage: Double) {
        // a sample book plays its start only
        if (isSampleBook && seekBarPercentage >= 100) player.pauseAudio()
    }

    // IHDDralanixAudioControllerCallBack
    override fun didTapOnBackButton() = finish()
    override fun clickOnZoomInOut(status: Boolean) = player.setFullScreenValue(status)
    override fun onMediaLoaded() = resetVideoScreenTimer()
    override fun setOrientationToLand() { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }
    override fun setOrientationToPort() { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
    override fun setOrientationSensor() { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR }
    override fun setOrientationToLandReq() { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE }
    /**
     * Despite its name, this sets SCREEN_ORIENTATION_USER, which follows the user's rotation
     * setting.
     */
    override fun setOrientationLandHalf() { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER }
    override fun setFullScreenMode() = player.setFullScreenIconToZoomOut()
    override fun setDefaultSCreenMode() = player.setFullScreenValue(false)
    /**
     * The media sizes are ignored; only the keep-screen-on state is refreshed.
     */
    override fun updateMediaAspectRatio(mediaHieght: Int, mediaWidth: Int) = resetVideoScreenTimer()
    override fun onSleepTimerClicked(sleepTimerSetListener: HDDralanixAudioBookController.OnSleepTimerSetListener) =
        player.onSleepTimerClicked(sleepTimerSetListener)

    // IHDAudioTOCControllerCallBacks: taps in the chapter and bookmark lists
    override fun tapOnPlayPause(content: Item, position: Int, isSelected: Boolean) = player.tapOnPlayPause(content, position, isSelected)
    override fun tapOnBookMark(chapter: BookMarkVO) = player.playBookMark(chapter)
    override fun tapOnBookMarkDelete(chapter: BookMarkVO) = player.deleteBookMark(chapter)
    override fun tapOnChapter() = player.updateBookmark(false)
    override fun tapOnVideoPlayPauseToC(content: Content, position: Int, isSelected: Boolean) =
        player.tapOnVideoPlayPause(content, position, isSelected)

    // IBookMarkCallBacks: the add-bookmark dialog
    override fun didTapOnAdd(title: String, folioId: String, timeInInt: Int) = player.saveBookMarkData(title, folioId, timeInInt)
    /**
     * Cancelling the bookmark dialog calls the same player method as cancelling the speed dialog.
     */
    override fun didTapOnCancel() = player.speedSetCancel()

    // The book's (AudioBookExpiryReceiver) or the user's (UserExpiryAlarm) expiry: the open book closes.
    override fun bookExpired(bookId: String) = finish()
    /**
     * The book id is not checked, so any book expiry closes the screen, as user expiry does.
     */
    override fun onUserExpired() = finish()

    // HDNarrationSpeedController.OnSpeedChangeListener: the speed dialog
    override fun onSpeedApplied(position: Int) = player.setAudioSpeed(position)
    /**
     * Applying a speed passes the chosen list position to the player, while cancelling only calls
     * speedSetCancel.
     */
    override fun onSpeedCancelled() = player.speedSetCancel()
}
