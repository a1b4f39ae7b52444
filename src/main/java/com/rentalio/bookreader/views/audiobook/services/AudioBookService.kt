/*
 * Runs an Android service that owns one ExoPlayer instance for book audio or video, reading media
 * from the book's local package or from a content server, and posts a media notification that
 * moves the service to the foreground. A start intent, a bind intent or an AudioBookInfo event on
 * RxBus sets the book id, media URL and flags, then preparePlayer lazily rebuilds the player, the
 * bus subscription and audio focus before loadAndPlayMedia prepares a source. Notification buttons
 * return through the ControlDispatcher methods, which drive the player and report play, pause and
 * seeks to the UI as local broadcasts. Window indexes -2 and -1 step through
 * HDAudioTOCController's chapter list, whose URLs carry a start offset in seconds after "=". A
 * shared preference flag is set in onCreate and cleared in onDestroy.
 */
package com.rentalio.bookreader.views.audiobook.services

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.rentalio.bookreader.views.audiobook.MultiAudio.Item
import com.rentalio.bookreader.views.audiobook.adapter.AudioBookDescAdapter
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.commons.utils.Utils
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.ControlDispatcher
import com.rentalio.exoplayer3.DefaultLoadControl
import com.rentalio.exoplayer3.DefaultRenderersFactory
import com.rentalio.exoplayer3.ExoPlayerFactory
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import com.rentalio.exoplayer3.source.ExtractorMediaSource
import com.rentalio.exoplayer3.source.hls.HlsMediaSource
import com.rentalio.exoplayer3.trackselection.AdaptiveTrackSelection
import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector
import com.rentalio.exoplayer3.ui.PlayerNotificationManager
import com.rentalio.exoplayer3.upstream.DataSource
import com.rentalio.exoplayer3.upstream.DefaultAllocator
import com.rentalio.exoplayer3.upstream.DefaultDataSourceFactory
import com.rentalio.exoplayer3.upstream.DefaultHttpDataSource
import com.rentalio.exoplayer3.util.Util
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver

import java.io.File

import app.reader.state.AudioBookInfo
import app.reader.state.ChapterChangeEvent
import app.reader.state.PlayWhenReadyEvent

import app.events.RxBus

class AudioBookService : Service(), PlayerNotificationManager.NotificationListener,
    AudioManager.OnAudioFocusChangeListener,
    ControlDispatcher {

    companion object {
        /**
         * Action of the local broadcasts that updateUI sends; UI receivers must filter on this
         * string.
         */
        const val ACTIVITY_UPDATE_ACTION = "com.rentalio.audio.NotificationUpdate"

        // The player hands its book model over (as HDAudioPlayerService/HDVideoPlayerService):
        // the chapter lists the service and its notification read.
        fun bindAudioService(context: Context, intent: Intent) {
            // Each model extra is optional: a missing one yields null and skips that controller's
            // init, so either, both or neither list is loaded.
            intent.getParcelableExtra<HDAudioBookModel>(context.getString(R.string.HD_AUDIO_BOOK_MODEL))
                ?.let { HDDralanixAudioBookController.initAudioChapterData(it) }
            intent.getParcelableExtra<HDVideoBookModel>(context.getString(R.string.HD_VIDEO_BOOK_MODEL))
                ?.let { HDDralanixAudioBookController.initVideoChapterData(it) }
        }
    }

    /**
     * Non-null also marks that focus was already requested: preparePlayer calls handleAudioFocus
     * only while this is null, and onDestroy resets it.
     */
    private var audioManager: AudioManager? = null
    private var rxBus: RxBus? = null
    /**
     * Folder key that, with the current ISBN, locates the book's files for offline lookups in
     * fetchMediaUrlFromPackage.
     */
    private var bookId: Long = 0
    /**
     * URL of the media currently prepared; chapter stepping compares resolved chapter URLs with it
     * to choose between seeking and loading another file. It must be set before
     * updateChapterPosition or showAudioNotification runs, or lateinit access throws.
     */
    private lateinit var musicUrl: String
    private var compositeDisposable: CompositeDisposable? = null
    private var playerNotificationManager: PlayerNotificationManager? = null
    /**
     * One id shared by PlayerNotificationManager, startForeground via onNotificationStarted, and
     * the cancel in onDestroy.
     */
    private val notificationId = 898
    private var notificationManager: NotificationManager? = null
    private var simpleExoPlayer: SimpleExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Only audio gets a notification and cover art; the flag also picks the newSimpleInstance
     * overload in prepareBookPlayer.
     */
    private var isAudio: Boolean = false
    /**
     * Chooses server URL over local package file in getMediaUrl, and the HLS data source in
     * playMedia.
     */
    private var isOnline: Boolean = false
    private var focusRequest: AudioFocusRequest? = null
    private var mediaDataSourceFactory: DataSource.Factory? = null
    /**
     * After a chapter scan this is the one-based number of the chapter being played (equal to the
     * zero-based index of the next one); 0 means none found yet.
     */
    private var playingChapterPosition = 0



    /**
     * Picasso holds a Target only weakly, so each pending target is kept here until its load
     * succeeds or fails.
     */
    private val protectedFromGarbageCollectorTargets: HashSet<Target> = HashSet()
    private fun getDominantColor(bitmap: Bitmap): Int {
        // Filtered scaling to 1x1 averages the whole image into one pixel, whose colour tints the
        // notification.
        val newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true)
        val color = newBitmap.getPixel(0, 0)
        newBitmap.recycle()
        return color
    }

    private fun getMediaUrl(tempUrl: String): String {
        var playUrl1: String? = tempUrl
        // Keeps only the text before the first '#', so a chapter URL with a fragment resolves to
        // its bare file path; offline that path becomes a package file, online it is appended to
        // the content server URL.
        var index: Int = playUrl1!!.indexOf("#")
        playUrl1 = playUrl1.substring(0, index)

        return if (!isOnline) {
            fetchMediaUrlFromPackage(playUrl1).absolutePath
        } else {
            HDDralanixAudioBookController.contentServerUrls + "/" + playUrl1
        }
    }

    private fun getMediaUrl1(url: String): String {
        var playUrl1: String? = url

        return if (!isOnline) {
            fetchMediaUrlFromPackage(playUrl1!!).absolutePath
        } else {
            HDDralanixAudioBookController.contentServerUrls + "/" + playUrl1
        }
    }

    /**
     * Requests lasting focus. On API 26+ the built request is kept in focusRequest so onDestroy
     * abandons the same object; older APIs register this listener on STREAM_MUSIC.
     */
    private fun handleAudioFocus() {
        audioManager =
            this.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val builder = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            val attrBuilder = AudioAttributes.Builder()
            attrBuilder.setUsage(AudioAttributes.USAGE_GAME)
            attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)

            builder.setAudioAttributes(attrBuilder.build())
            // With delayed gain the request may be granted later, arriving as AUDIOFOCUS_GAIN in
            // onAudioFocusChange.
            builder.setAcceptsDelayedFocusGain(true)
            // Handler() binds to the calling thread's looper, so focus callbacks run on the
            // service's main thread.
            builder.setOnAudioFocusChangeListener(this, Handler())

            focusRequest = builder.build()
            audioManager?.requestAudioFocus(focusRequest!!)

        } else {
            audioManager?.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
            )

        }
    }

    /**
     * Gain raises volume one step and resumes, full loss pauses, transient loss pauses, and
     * ducking lowers volume one step. The dispatch calls matter: besides setting the player they
     * broadcast the new state to the UI.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                audioManager?.adjustVolume(
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_PLAY_SOUND
                )
                simpleExoPlayer!!.playWhenReady = true
                dispatchSetPlayWhenReady(simpleExoPlayer, true)

            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                simpleExoPlayer!!.playWhenReady = false
                dispatchSetPlayWhenReady(simpleExoPlayer, false)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                simpleExoPlayer!!.playWhenReady = false
                // While the phone rings, rewind a little and report the pause shortly after
                if (audioManager != null && audioManager?.mode == AudioManager.MODE_RINGTONE) {
                    // After 100 ms the player steps back 5 s, floored at zero: at 12,000 ms it
                    // seeks to 7,000, at 3,000 ms to 0.
                    Handler().postDelayed({
                        if (simpleExoPlayer != null) {
                            var rewindPosition: Long = simpleExoPlayer!!.currentPosition
                            rewindPosition =
                                if (rewindPosition > 5000) rewindPosition - 5000 else 0
                            simpleExoPlayer?.seekTo(rewindPosition)
                        }
                        dispatchSetPlayWhenReady(simpleExoPlayer, false)
                    }, 100)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                audioManager?.adjustVolume(
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_PLAY_SOUND
                )

            }

        }
    }

    private fun loadAndPlayMedia(imageUrl: Uri, mediaUri: Uri) {

        // Media is prepared first so playback doesn't wait on the cover image; for audio the
        // notification is built only once the bitmap loads or fails, a failure giving a null
        // bitmap and no tint.
        playMedia(mediaUri)

        if (isAudio) {

            val target: Target = object : Target {
                override fun onBitmapLoaded(
                    bitmap: Bitmap?,
                    from: Picasso.LoadedFrom?
                ) {
                    showAudioNotification(bitmap)
                    protectedFromGarbageCollectorTargets.remove(this)
                }

                override fun onBitmapFailed(
                    errorDrawable: Drawable?
                ) {
                    protectedFromGarbageCollectorTargets.remove(this)
                    showAudioNotification(null)
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }
            }
            protectedFromGarbageCollectorTargets.add(target)
            Picasso.with(this).load(imageUrl).into(target)
        }
    }

    /**
     * Picks the source by extension: ".m3u8" becomes an HLS source, anything else an
     * ExtractorMediaSource over mediaDataSourceFactory. Only prepare is called, so playWhenReady
     * keeps its current value.
     */
    private fun playMedia(mediaUri: Uri) {
        Log.e("TAG", "Service playMedia: " + mediaUri)
        val uri = mediaUri.toString()


        if (uri.endsWith(".m3u8")) {
            val hlsMediaSource = if (isOnline) {

                // Online HLS gets a new HTTP data source per request with the app's user agent;
                // offline HLS reads through DefaultDataSourceFactory, which also opens file paths.
                HlsMediaSource.Factory { _: Int ->
                    DefaultHttpDataSource(
                        Util.getUserAgent(
                            this,
                            resources.getString(
                                R.string.app_name
                            )
                        ),
                        null
                    )
                }.setAllowChunklessPreparation(true).createMediaSource(mediaUri)

            } else {
                HlsMediaSource.Factory(mediaDataSourceFactory)
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(mediaUri)
            }

            simpleExoPlayer?.prepare(hlsMediaSource)
        } else {
            val mediaSource = ExtractorMediaSource.Factory(mediaDataSourceFactory)
                .createMediaSource(mediaUri)
            simpleExoPlayer?.prepare(mediaSource)
        }

    }

    /**
     * Looks in the book folder's direct children: a non-empty subfolder has its files checked, any
     * other child is matched itself. A match is a path ending in the name with ".mp3" replaced by
     * ".m3u8", so "ch1.mp3" matches ".../part/ch1.m3u8"; the first hit in listFiles order wins.
     */
    private fun fetchMediaUrlFromPackage(tempUrl: String): File {
        val PreloadVideosFolder = File(
            Utils.getBookFolderPathCompat(
                "" + bookId, SDKManager.getInstance().currentBookISBN
            )
        )

        val url = tempUrl.replace(".mp3", ".m3u8")
        var localVideoDocument: File? = null
        for (preLoadVideoFolders in PreloadVideosFolder.listFiles()!!) {
            if (preLoadVideoFolders.listFiles() != null && preLoadVideoFolders.listFiles().isNotEmpty()) {
                val folderDocuments = preLoadVideoFolders.listFiles()
                var folderDoc: File? = null
                for (videoDocument in folderDocuments) {
                    if (videoDocument.absolutePath.endsWith(url)) {
                        folderDoc = videoDocument
                        break
                    }
                }
                if (folderDoc != null) {
                    localVideoDocument = folderDoc
                    break
                }
            } else if (preLoadVideoFolders.absolutePath.endsWith(url)) {
                localVideoDocument = preLoadVideoFolders
                break
            }
        }
        // With no match, or an unlistable book folder, the !! throws a NullPointerException, so
        // callers must pass paths present in the package.
        return localVideoDocument!!
    }

    /**
     * Reads the same extras as onStartCommand and readies the player but loads no media; the
     * binder gives the client direct player access.
     */
    override fun onBind(intent: Intent?): IBinder? {
        Log.e("TAG", "Service onBind")
        if (intent != null) {
            bookId = intent.getLongExtra("bookId", 0)
            musicUrl = intent.getStringExtra("audioUrl").toString()
            val imageUrl = intent.getStringExtra("imageThumbnail")
            isAudio = intent.getBooleanExtra("isAudio", false)
            isOnline = intent.getBooleanExtra("isOnline", false)
            preparePlayer()
        }

        return AudioBookServiceBinder()
    }

    /**
     * The player is built before any intent is read, so isAudio is still false here and the
     * five-argument newSimpleInstance overload is used.
     */
    override fun onCreate() {
        super.onCreate()
        Log.e("TAG", "Service onCreate")
        setRunning(true)
        prepareBookPlayer()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.e("TAG", "Service onStartCommand")

        if (intent != null) {
            bookId = intent.getLongExtra("bookId", 0)
            musicUrl = intent.getStringExtra("audioUrl").toString()
            val imageUrl = intent.getStringExtra("imageThumbnail")
            isAudio = intent.getBooleanExtra("isAudio", false)
            isOnline = intent.getBooleanExtra("isOnline", false)
            preparePlayer()
            loadAndPlayMedia(Uri.parse(imageUrl), Uri.parse(musicUrl))
        }

        // START_STICKY lets the system recreate the service with a null intent, in which case
        // nothing is loaded.
        return START_STICKY
    }

    override fun onDestroy() {
        Log.e("TAG", "Service onDestroy: ")
        setRunning(false)
        // Every reference is nulled after release, so a later preparePlayer would rebuild each
        // part.
        simpleExoPlayer?.release()
        simpleExoPlayer = null
        playerNotificationManager?.setPlayer(null)
        playerNotificationManager = null
        notificationManager?.cancel(notificationId)
        notificationManager = null
        trackSelector = null
        mediaDataSourceFactory = null
        compositeDisposable?.dispose()
        compositeDisposable = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Abandons the same request object that handleAudioFocus registered.
            audioManager?.abandonAudioFocusRequest(
                focusRequest!!
            )
        } else {
            audioManager?.abandonAudioFocus(this)
        }
        audioManager = null
        rxBus = null
        super.onDestroy()
    }

    /**
     * Builds the notification for audio only: the description adapter gets the bitmap and
     * musicUrl, the colour comes from getDominantColor when a bitmap exists, and this service
     * becomes the control dispatcher so notification buttons reach the dispatch methods.
     */
    private fun showAudioNotification(bitmap: Bitmap?) {
        Log.e("TAG", "Service showNotification")

        if (isAudio) {

            if (notificationManager == null) {
                notificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            }
            playerNotificationManager = PlayerNotificationManager.createWithNotificationChannel(this,
                "Channel_Id",
                R.string.exo_download_notification_channel_name,
                notificationId,
                AudioBookDescAdapter(this, bitmap, musicUrl))
            playerNotificationManager?.setPlayer(simpleExoPlayer)
            playerNotificationManager?.setNotificationListener(this)
            if (bitmap != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    playerNotificationManager?.setColorized(true)
                    playerNotificationManager?.setColor(getDominantColor(bitmap))
                }
            }
            playerNotificationManager?.setControlDispatcher(this)
        }
    }

    override fun onNotificationCancelled(notificationId: Int) {
        stopSelf(notificationId)

    }

    override fun onNotificationStarted(notificationId: Int, notification: Notification) {
        // Going foreground once the notification is posted keeps playback running while the app is
        // in the background.
        startForeground(notificationId, notification)
    }

    /**
     * Sets play state on the service's own player, reads the position from the passed player
     * (which must be non-null) for the broadcast, and returns the requested state.
     */
    override fun dispatchSetPlayWhenReady(
        player: Player?,
        playWhenReady: Boolean
    ): Boolean {
        simpleExoPlayer?.playWhenReady = playWhenReady
        var currentPosition = player!!.currentPosition
        updateUI(true, playWhenReady, currentPosition, 0)
        return playWhenReady
    }

    override fun dispatchSeekTo(
        player: Player?,
        windowIndex: Int,
        positionMs: Long
    ): Boolean {
        // -2 and -1 are read as previous and next chapter requests, not as real windows.
        when (windowIndex) {
            -2 -> updateChapterPosition(false)
            -1 -> updateChapterPosition(true)
            else -> {
                // Seeks outside 0..duration return early with no seek and no broadcast.
                if (positionMs < 0) {
                    return true
                }
                val duration = player!!.duration
                if (positionMs > duration) {
                    return true
                }
                simpleExoPlayer?.seekTo(positionMs)
            }

        }
        // Broadcast with isPlayPauseAction false, the requested position and the window index,
        // including -2/-1 for chapter steps.
        updateUI(false, false, positionMs, windowIndex)

        return true
    }

    override fun dispatchSetRepeatMode(
        player: Player?,
        repeatMode: Int
    ): Boolean {
        // The player's repeat mode is left unchanged; only whether a mode other than off was asked
        // for is returned.
        return repeatMode != Player.REPEAT_MODE_OFF
    }

    override fun dispatchSetShuffleModeEnabled(
        player: Player?,
        shuffleModeEnabled: Boolean
    ): Boolean {
        // Shuffle isn't applied; the requested flag is echoed back.
        return shuffleModeEnabled
    }

    override fun dispatchStop(player: Player?, reset: Boolean): Boolean {
        // The player isn't stopped here; only the reset flag is returned.
        return reset

    }

    private fun prepareBookPlayer() {

        // Short buffers: 1 s minimum, 2 s maximum, 0.5 s before starting and 1 s after a rebuffer,
        // with time limits taking priority over byte limits.
        var loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 16))
            .setBufferDurationsMs(
                1000,
                2000,
                500,
                1000
            )
            .setPrioritizeTimeOverSizeThresholds(true)
            .createDefaultLoadControl()


        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        // Default parameters are built and applied unchanged.
        val parameters = trackSelector?.buildUponParameters()?.build()!!
        trackSelector?.setParameters(parameters)

        mediaDataSourceFactory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(this, resources.getString(R.string.app_name))
        )

        val renderersFactory = DefaultRenderersFactory(this)
        // The non-audio branch passes null as the fifth argument; the audio branch uses the
        // four-argument overload.
        simpleExoPlayer = if (!isAudio) {
            ExoPlayerFactory.newSimpleInstance(
                this,
                renderersFactory,
                trackSelector!!,
                loadControl,
                null
            )
        } else {
            ExoPlayerFactory.newSimpleInstance(this, renderersFactory, trackSelector!!, loadControl)
        }

        // Subscribing here means the later preparePlayer call from onBind or onStartCommand finds
        // the bus ready and skips it.
        prepareRxBusObservable()
    }

    /**
     * Lazy, repeatable setup run before every load: each part is rebuilt only while its reference
     * is null.
     */
    private fun preparePlayer() {
        if (simpleExoPlayer == null) {
            Log.e("TAG", "Service simpleExoPlayer")
            prepareBookPlayer()
        }
        if (rxBus == null || compositeDisposable == null) {
            Log.e("TAG", "Service rxBus")
            prepareRxBusObservable()
        }

        if (audioManager == null) {
            Log.e("TAG", "Service audioManager")
            handleAudioFocus()
        }
    }

    private fun prepareRxBusObservable() {
        rxBus = RxBus.getInstance()
        compositeDisposable = CompositeDisposable()

        compositeDisposable!!.add(
            rxBus!!.toFlowable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith((getObserver()))
        )
    }

    private fun getObserver(): DisposableObserver<Any> {
        return object : DisposableObserver<Any>() {
            /**
             * ChapterChangeEvent redraws the notification; PlayWhenReadyEvent sets play state
             * without a UI broadcast; AudioBookInfo stops the player, takes new fields from the
             * event and loads its media, but only while a player exists.
             */
            override fun onNext(o: Any) {
                if (o is ChapterChangeEvent) {
                    playerNotificationManager?.invalidate()
                } else if (o is PlayWhenReadyEvent) {
                    simpleExoPlayer?.playWhenReady = o.getPlaying()
                } else if (o is AudioBookInfo) {
                    val audioInfo = o
                    if (simpleExoPlayer != null) {
                        simpleExoPlayer!!.stop()
                        bookId = audioInfo.duration
                        musicUrl = audioInfo.audioUrl
                        val image = audioInfo.imageThumbnail
                        isAudio = audioInfo.offline
                        isOnline = audioInfo.autoPlay
                        preparePlayer()
                        loadAndPlayMedia(Uri.parse(image), Uri.parse(musicUrl))
                    }
                }
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
    }

    fun getPlayStatus(): Boolean {
        // False when no player exists.
        return if (simpleExoPlayer == null) {
            false
        } else simpleExoPlayer!!.playWhenReady
    }

    private fun setRunning(running: Boolean) {
        // Stored under "AudioServiceState" so other code can tell whether the service is alive.
        Utils.insertSharedPreferenceBooleanValue(this, "AudioServiceState", running)
    }

    inner class AudioBookServiceBinder : Binder() {
        /**
         * The getters use !!, so reading the player or track selector after onDestroy throws.
         */
        val exoPlayerInstance: SimpleExoPlayer
            get() = simpleExoPlayer!!
        val serviceInstance: AudioBookService
            get() = this@AudioBookService

        val trackSelector: DefaultTrackSelector
            get() = this@AudioBookService.trackSelector!!
    }

    private fun updateUI(
        isPlayPauseAction: Boolean,
        isPlayPause: Boolean?,
        seekValue: Long,
        nextPreviousIndex: Int
    ) {
        // isPlayPauseAction separates play/pause broadcasts from seek ones; nextPreviousIndex
        // carries the dispatched window index.
        val intent = Intent(ACTIVITY_UPDATE_ACTION)
        intent.putExtra("isPlayPause", isPlayPause)
        intent.putExtra("isPlayPauseAction", isPlayPauseAction)
        intent.putExtra("SeekValue", seekValue)
        intent.putExtra("nextPreviousIndex", nextPreviousIndex)
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(intent)
    }

    /**
     * To support the notification next previous actions.
     */
    private fun updateChapterPosition(isNext: Boolean) {
        if (simpleExoPlayer != null) {
            val chapterDataList: List<Item> =
                HDAudioTOCController.getChapterDataList()
            // Previous at position 0 and next at position equal to the list size have nowhere to
            // go.
            if (isNext == false && playingChapterPosition == 0) {
                return
            }
            if (isNext == true && chapterDataList.size == playingChapterPosition) {
                return
            }
            if (chapterDataList.isNotEmpty()) {
                // Player position in whole seconds, matching the chapter offsets.
                val currentPostion = simpleExoPlayer!!.currentPosition / 1000
                var i = 0
                val iVal: Int = chapterDataList.size - 1
                while (i <= iVal) {
                    val j = i + 1
                    // A chapter's start is the number after "=" minus one second, so a chapter at
                    // 0 s also covers position 0.
                    var i1: Long = chapterDataList[i].url.split("=")[1].toLong()
                    i1 -= 1

                    // The next chapter's offset ends the range; 0 leaves the last chapter
                    // open-ended.
                    val divideVal: Long =
                        if (i == chapterDataList.size - 1) 0 else chapterDataList[j].url.split("=")[1].toLong()
                    // Only chapters in the file now playing can match; with no match the previous
                    // value stays.
                    if (musicUrl.contentEquals(getMediaUrl(chapterDataList.get(i).url))) {
                        if (currentPostion > i1 && (divideVal == 0L || currentPostion < divideVal)) {
                            playingChapterPosition = j
                        }
                    }

                    if (j > iVal) break else i = j
                }

                // With offsets 0, 300 and 600 s in one file at 450 s, the scan sets 2; next seeks
                // to index 2 (600 s) and leaves 3, and a further next stops at the size guard.
                if (isNext) {
                    if (playingChapterPosition > 0 && playingChapterPosition < chapterDataList.size) {
                        seekAndUpdate(playingChapterPosition, chapterDataList)
                        if (playingChapterPosition < chapterDataList.size) {
                            playingChapterPosition += 1
                        }
                    }
                } else {
                    // From position 2 this sets 1 and seeks to index 0, the start of the chapter
                    // before the current one.
                    if (playingChapterPosition > 1 && playingChapterPosition <= chapterDataList.size) {
                        playingChapterPosition -= 1
                        seekAndUpdate(playingChapterPosition - 1, chapterDataList)
                    }
                }
            }
        }
    }

    /**
     * Offsets are seconds times 1000 for seekTo; the offset is used only when the chapter is in
     * the current file, and otherwise playMedia prepares the chapter's file.
     */
    private fun seekAndUpdate(position: Int, chapterDataList: List<Item>) {
        Log.e("TAG", "seekAndUpdate Position: " + position)
        var playUrl: String = chapterDataList[position].url
        playUrl = getMediaUrl(playUrl)
        var divideVal: Long = chapterDataList[position].url.split("=")[1].toLong();
        divideVal *= 1000;
        if (musicUrl.contentEquals(playUrl)) {
            Log.e(
                "TAG",
                "postion:" + chapterDataList[position].url.split("=")[1].toLong()
            );
            simpleExoPlayer?.seekTo(divideVal)
        } else {
            playMedia(Uri.parse(playUrl))
        }
    }
}
