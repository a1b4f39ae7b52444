package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.cache.CommonUtils
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Format
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector
import com.rentalio.exoplayer3.trackselection.MappingTrackSelector
import com.rentalio.exoplayer3.util.Assertions

class CustomAudioBookPlayers(
    private val mContext: Context,
    private val audioVideoBookTheme: AudioVideoBookThemeVo
) : RelativeLayout(mContext), View.OnClickListener,
    Player.EventListener {
    private var simpleExoPlayer: SimpleExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var _videoFrameList: ArrayList<String>? = null
    private var _audioList: ArrayList<String>? = null
    private var _ccList: ArrayList<String>? = null
    private var isMediaAudio = false
    private var isPlaying = false
    private var isSubsTitleOn = false
    private var currentAudioPos = 0
    private var currentQualityPos = 0
    private var hasNullCC = false
    private var bookMarkVOs: ArrayList<BookMarkVO> = ArrayList()
    private lateinit var currentChapterBookmarks: ArrayList<BookMarkVO>
    private lateinit var audioSeekBar: AudioBookSeekBar
    private var mIsFullScreenClicked = false
    private var preMode = 0

    private fun prepareVideoData() {
        try {
            val _videoFrameList = this._videoFrameList
            if (_videoFrameList!!.isEmpty()) {
                val _audioList = this._audioList
                if (_audioList!!.isEmpty()) {
                    val _ccList = this._ccList
                    if (_ccList!!.isEmpty()) {
                        val defaultTrackSelector =
                            this.trackSelector
                        val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo =
                            Assertions.checkNotNull<MappingTrackSelector.MappedTrackInfo>(
                                defaultTrackSelector!!.currentMappedTrackInfo
                            )
                        trackSelector!!.parameters.buildUpon()
                        val rendererCount = mappedTrackInfo.rendererCount
                        if (rendererCount > 0) {
                            var rendererIndex = 0
                            while (true) {
                                val nextRendererIndex = rendererIndex + 1
                                val rendererType = mappedTrackInfo.getRendererType(rendererIndex)
                                if (rendererType == 2) {
                                    this._videoFrameList = ArrayList()
                                    val length = mappedTrackInfo.getTrackGroups(rendererIndex).length
                                    if (length > 0) {
                                        var groupIndex = 0
                                        while (true) {
                                            val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                                            val nextGroupIndex = groupIndex + 1
                                            val trackGroup = trackGroups[groupIndex]
                                            val formatCount = trackGroup.length
                                            if (formatCount > 0) {
                                                var formatIndex = 0
                                                while (true) {
                                                    val nextFormatIndex = formatIndex + 1
                                                    this._videoFrameList!!
                                                        .add(trackGroup.getFormat(formatIndex).height.toString() + "p")
                                                    if (nextFormatIndex >= formatCount) {
                                                        break
                                                    }
                                                    formatIndex = nextFormatIndex
                                                }
                                            }
                                            if (nextGroupIndex >= length) {
                                                break
                                            }
                                            groupIndex = nextGroupIndex
                                        }
                                    }
                                }
                                if (rendererType == 1) {
                                    this._audioList = ArrayList()
                                    val length2 = mappedTrackInfo.getTrackGroups(rendererIndex).length
                                    if (length2 > 0) {
                                        var audioGroupIndex = 0
                                        while (true) {
                                            val audioTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                                            val nextAudioGroupIndex = audioGroupIndex + 1
                                            val audioTrackGroup = audioTrackGroups[audioGroupIndex]
                                            val audioLabel = audioTrackGroup.getFormat(0).label.toString()
                                            if (!TextUtils.isEmpty(audioLabel) && !audioLabel.contentEquals("null")
                                            ) {
                                                this._audioList!!.add(
                                                    audioTrackGroup.getFormat(0).label.toString()
                                                )
                                            }
                                            if (nextAudioGroupIndex >= length2) {
                                                break
                                            }
                                            audioGroupIndex = nextAudioGroupIndex
                                        }
                                    }
                                }
                                if (rendererType == 3) {
                                    this._ccList = ArrayList()
                                    hasNullCC = false
                                    val length3 = mappedTrackInfo.getTrackGroups(rendererIndex).length
                                    if (length3 > 0) {
                                        var textGroupIndex = 0
                                        while (true) {
                                            val textTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                                            val nextTextGroupIndex = textGroupIndex + 1
                                            val textTrackGroup = textTrackGroups[textGroupIndex]
                                            val textLabel = textTrackGroup.getFormat(0).label.toString()
                                            if (TextUtils.isEmpty(textLabel) || textLabel.contentEquals("null")) {
                                                hasNullCC = true
                                            } else {
                                                this._ccList!!.add(
                                                    textTrackGroup.getFormat(0).label.toString()
                                                )
                                            }
                                            if (nextTextGroupIndex >= length3) {
                                                break
                                            }
                                            textGroupIndex = nextTextGroupIndex
                                        }
                                    }
                                }
                                if (nextRendererIndex >= rendererCount) {
                                    break
                                }
                                rendererIndex = nextRendererIndex
                            }
                        }
                    }
                }
            }

            val _cclist1 = this._ccList
            if (_cclist1!!.isNotEmpty()) {
                (findViewById(R.id.llCcLayout) as LinearLayout).visibility = VISIBLE
                if (isSubsTitleOn) {
                    setSubtitleOn()
                } else {
                    setSubtitleOff()
                }
            } else {
                (findViewById(R.id.llCcLayout) as LinearLayout).visibility = GONE
            }

            val videoFrameList = this._videoFrameList
            if (videoFrameList!!.isNotEmpty()) {
                val currentQuality: Int =
                    getCurrentQuality(
                        (simpleExoPlayer!!.videoFormat!!.width).toString()
                    )
                if (currentQuality != -1 && currentQuality != this.currentQualityPos) {
                    setVideoFrame(this.currentQualityPos)
                }
            }

            val audioList1 = this._audioList
            if (audioList1!!.isNotEmpty()) {
                val audioFormat: Format = simpleExoPlayer!!.audioFormat!!
                val label: String? = audioFormat.label
                val currentAudioLang: Int? =
                    if (label == null) {
                        null
                    } else {
                        getCurrentAudioLang(label)
                    }
                if ((currentAudioLang == null || currentAudioLang.toInt() != -1) && (currentAudioLang == null || currentAudioLang.toInt() != this.currentAudioPos)
                ) {
                    changeAudioTrack(this.currentAudioPos)
                }
            }

            if (this._audioList!!.isEmpty() && this._ccList!!.isEmpty() && this._videoFrameList!!.isEmpty()) {
                (findViewById(R.id.videoMoreTextView) as TextView).visibility = GONE
            }
        } catch (exception: Exception) {
            Log.e("TAG", "prepareVideoData Exception: " + exception.message)
        }
    }

    private fun setIconForBookMark(currentTime: Long) {
        var isBookmarked = false
        if (!::currentChapterBookmarks.isInitialized) {
            return
        }
        Log.e(
            "currentprogress",
            "currentChapterBookmarks: ${currentChapterBookmarks.size} &bookMarkVOs: ${bookMarkVOs.size}"
        )

        val currentprogress = currentTime - 1L
        val maxProgress = currentTime + 1
        if (bookMarkVOs.isEmpty()) {
            return
        }
        val size = currentChapterBookmarks.size - 1
        if (size >= 0) {
            var index = 0
            while (index < size + 1) {
                val nextIndex = index + 1
                val bookmarkTime = currentChapterBookmarks[index].currentTime
                if (currentprogress <= bookmarkTime && bookmarkTime <= maxProgress) {
                    isBookmarked = true
                    break
                }
                index = nextIndex
            }
        }
        if (isMediaAudio) {
            if (isBookmarked) {
                (findViewById(R.id.audioBookMarkTextViewView) as TextView).text = "\u018f"
                (findViewById(R.id.audioBookMarkTextViewView) as TextView).setTextColor(
                    Color.parseColor(
                        audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.selectedIconBg
                    )
                )
                Log.e("set", "blue")
            } else {
                (findViewById(R.id.audioBookMarkTextViewView) as TextView).text = "\u04bc"
                (findViewById(R.id.audioBookMarkTextViewView) as TextView).setTextColor(
                    Color.parseColor(
                        audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.iconColor
                    )
                )
                Log.e("set", "dralanix_main_color")
            }
        } else if (isBookmarked) {
            (findViewById(R.id.videoBookMarkImageView) as TextView).text = "\u018f"
            (findViewById(R.id.videoBookMarkImageView) as TextView).setTextColor(
                Color.parseColor(
                    audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor
                )
            )
            Log.e("set", "blue")
        } else {
            (findViewById(R.id.videoBookMarkImageView) as TextView).text = "\u04bc"
            (findViewById(R.id.videoBookMarkImageView) as TextView).setTextColor(
                Color.parseColor(
                    audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor
                )
            )
            Log.e("set", "dralanix_main_color")
        }
    }

    private fun setPlayPause(play: Boolean) {
        isPlaying = play
        simpleExoPlayer!!.playWhenReady = isPlaying
        if (!isPlaying) {
            if (isMediaAudio) {
                (findViewById(R.id.audioPlayPauseButtonTextView) as TextView).text =
                    PlayerUIConstants.ONLINE_VIDIEO_PLAY_IC_TEXT
            } else {
                (findViewById(R.id.videoPlayPauseTextView) as TextView).text =
                    PlayerUIConstants.ONLINE_VIDIEO_PLAY_IC_TEXT
            }
            audioSeekBar.progress = simpleExoPlayer!!.getCurrentPosition().toInt() / 1000
        } else {
            setProgress()
            if (isMediaAudio) {
                (findViewById(R.id.audioPlayPauseButtonTextView) as TextView).text =
                    PlayerUIConstants.DOWNLOAD_PAUSE_IC_TEXT
            } else {
                (findViewById(R.id.videoPlayPauseTextView) as TextView).text =
                    PlayerUIConstants.DOWNLOAD_PAUSE_IC_TEXT
            }
        }
        updateChaptersInFragment()
    }

    private fun setPreviousMode() {
        if (CommonUtils.isMobileUserAgent(mContext)) {
            HDDralanixAudioBookController.setPortMode()
        } else if (preMode == 1) {
            HDDralanixAudioBookController.setPortMode()
        } else {
            HDDralanixAudioBookController.setLandHalfMode()
            (findViewById(R.id.videoChapterTitlesRelativeLayout) as RelativeLayout).visibility =
                VISIBLE
        }
    }

    /**
     * Toggles the video player between full screen and its normal size.
     */
    private fun setFullScreenforVideo() {
        val orientation = resources.configuration.orientation
        if (Settings.System.getInt(
                mContext.contentResolver,
                Settings.System.ACCELEROMETER_ROTATION,
                0
            ) == 1
        ) {
            if (CommonUtils.isMobileUserAgent(mContext) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mIsFullScreenClicked = true
            }

            if (!mIsFullScreenClicked) {
                // When full screen player is open
                mIsFullScreenClicked = true
                val layoutParams =
                    (findViewById(R.id.videoPlayArea) as RelativeLayout)
                        .layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                (findViewById(R.id.videoPlayArea) as RelativeLayout).layoutParams =
                    layoutParams
                (findViewById(R.id.videoChapterTitlesRelativeLayout) as RelativeLayout).visibility =
                    GONE
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    HDDralanixAudioBookController.setLandScapeMode()
                    preMode = 0
                } else {
                    HDDralanixAudioBookController.setLandReqMode()
                    preMode = 1
                }
            } else {
                // When Cancel full screen video player
                mIsFullScreenClicked = false
                setPreviousMode()
                val orientation2 = resources.configuration.orientation
                val layoutParams2 =
                    (findViewById(R.id.videoPlayArea) as RelativeLayout)
                        .layoutParams as RelativeLayout.LayoutParams
                layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT
                if (CommonUtils.isMobileUserAgent(mContext)) {
                    if (orientation2 == Configuration.ORIENTATION_LANDSCAPE) {
                        layoutParams2.height =
                            (220 * mContext.resources.displayMetrics.density).toInt()
                    } else {
                        layoutParams2.height =
                            (300 * mContext.resources.displayMetrics.density).toInt()
                    }
                } else {
                    if (orientation2 == Configuration.ORIENTATION_LANDSCAPE) {
                        layoutParams2.height =
                            (400 * mContext.resources.displayMetrics.density).toInt()
                    } else {
                        layoutParams2.height =
                            (350 * mContext.resources.displayMetrics.density).toInt()
                    }
                }
                (findViewById(R.id.videoPlayArea) as RelativeLayout).layoutParams =
                    layoutParams2
                (findViewById(R.id.videoChapterTitlesRelativeLayout) as RelativeLayout).visibility =
                    View.VISIBLE
            }
            Handler(Looper.getMainLooper()).postDelayed({ HDDralanixAudioBookController.setSensor() }, 1500)
        } else {
            // Auto rotate off
            if (!mIsFullScreenClicked) {
                // When full screen player is open
                mIsFullScreenClicked = true
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    HDDralanixAudioBookController.setLandScapeMode()
                    preMode = 0
                } else {
                    HDDralanixAudioBookController.setLandReqMode()
                    preMode = 1
                }
                HDDralanixAudioBookController.setZoomInOutStatus(true)
                val layoutParams3 =
                    (findViewById(R.id.videoPlayArea) as RelativeLayout)
                        .layoutParams as RelativeLayout.LayoutParams
                layoutParams3.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams3.height = ViewGroup.LayoutParams.MATCH_PARENT
                (findViewById(R.id.videoPlayArea) as RelativeLayout).layoutParams =
                    layoutParams3
                (findViewById(R.id.videoChapterTitlesRelativeLayout) as RelativeLayout).visibility =
                    GONE
            } else {
                // When Cancel full screen video player
                mIsFullScreenClicked = false
                setPreviousMode()
                val orientation3 = resources.configuration.orientation
                val layoutParams4 =
                    (findViewById(R.id.videoPlayArea) as RelativeLayout)
                        .layoutParams as RelativeLayout.LayoutParams
                layoutParams4.width = ViewGroup.LayoutParams.MATCH_PARENT
                if (CommonUtils.isMobileUserAgent(mContext)) {
                    if (orientation3 == Configuration.ORIENTATION_LANDSCAPE) {
                        layoutParams4.height =
                            (220 * mContext.resources.displayMetrics.density).toInt()
                    } else {
                        layoutParams4.height =
                            (300 * mContext.resources.displayMetrics.density).toInt()
                    }
                } else {
                    if (orientation3 == Configuration.ORIENTATION_LANDSCAPE) {
                        layoutParams4.height =
                            (400 * mContext.resources.displayMetrics.density).toInt()
                    } else {
                        layoutParams4.height =
                            (350 * mContext.resources.displayMetrics.density).toInt()
                    }
                }
                (findViewById(R.id.videoPlayArea) as RelativeLayout).layoutParams =
                    layoutParams4
                (findViewById(R.id.videoChapterTitlesRelativeLayout) as RelativeLayout).visibility =
                    VISIBLE
            }
        }
    }
}
