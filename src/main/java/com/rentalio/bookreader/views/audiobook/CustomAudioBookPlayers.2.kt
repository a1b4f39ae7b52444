package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import app.cache.CommonUtils
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioBookMarkController
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController
import com.rentalio.bookreader.views.audiobook.model.AudioNarrationSpeedModel
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.ExoPlayer
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import com.rentalio.exoplayer3.source.MediaSource

class CustomAudioBookPlayers : RelativeLayout, View.OnClickListener,
    Player.EventListener {
    private var onToolBarVisibilityChangeListener: OnToolBarVisibilityChangeListener? = null
    private var narrationSpeed = 1.0f
    private var simpleExoPlayer: SimpleExoPlayer? = null
    private lateinit var audioSeekBar: AudioBookSeekBar
    private lateinit var progreesbar: ProgressBar
    private val mContext: Context
    private var isPlayBackStarted: Boolean = false
    var hasBackground: Boolean = false
    var _friendlyObstructions: MutableList<FriendlyObstruction>? = null
    private var currentChapterPosition: Int = 0
    private var playingChapterTimeIndex: FolioTimeIndex? = null
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable
    private val audioVideoBookTheme: AudioVideoBookThemeVo
    private val typeFace: Typeface
    private var isMediaAudio: Boolean = false

    interface OnToolBarVisibilityChangeListener {
        fun onVisibilityChanged(isVisible: Boolean)
    }

    fun hasBackground(): Boolean {
        return this.hasBackground
    }

    fun addFriendlyObstruction(
        view: View,
        purpose: FriendlyObstructionPurpose?,
        reasonDetail: String?
    ) {
        if (this._friendlyObstructions == null) {
            this._friendlyObstructions = ArrayList()
        }
        this._friendlyObstructions!!.add(FriendlyObstruction(view, purpose, reasonDetail))
    }

    fun setToolbarVisibilityListener(onToolBarVisibilityChangeListener: OnToolBarVisibilityChangeListener?) {
        this.onToolBarVisibilityChangeListener = onToolBarVisibilityChangeListener
    }

    private fun initAudioBookData(mediaSource: MediaSource, currentChapterPosition: Int) {
        isPlayBackStarted = false
        initAudioLayoutView()

        simpleExoPlayer = SimpleExoPlayer.Builder(mContext).build()

        simpleExoPlayer!!.repeatMode = ExoPlayer.REPEAT_MODE_OFF
        simpleExoPlayer!!.addListener(this@CustomAudioBookPlayers)
        simpleExoPlayer!!.prepare(mediaSource!!)

        initSeekBar()
        audioSeekBar.setProgress(0)
        onAudioPlayPausePressed()
        updateChaptersInFragment()

        this.setToolbarVisibilityListener(object :
            OnToolBarVisibilityChangeListener {
            override fun onVisibilityChanged(isVisible: Boolean) {
                if (isVisible) {
                    this@CustomAudioBookPlayers.audioSeekBar.visibility = View.VISIBLE
                } else {
                    this@CustomAudioBookPlayers.audioSeekBar.visibility = View.GONE
                }
                HDDralanixAudioBookController.audioSeekBarVisibility(isVisible)
            }
        })
    }

    private fun initSeekBar() {
        audioSeekBar.requestFocus()

        //SeekBar change listener
        audioSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                HDDralanixAudioBookController.audioSeekBarDragged(progress, fromUser)
                HDDralanixAudioBookController.showSamplePopup((progress.toDouble() / seekBar.max) * 100)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // When playing to an arbitrary position,
                currentChapterPosition =
                    HDDralanixAudioBookController.getCurrentChapterPositionWithoutFile(seekBar.progress * 1000)
                playingChapterTimeIndex =
                    HDAudioTOCController.chapterLengthMap[currentChapterPosition - 1] as FolioTimeIndex
                HDAudioTOCController.currentPlayingPosition = currentChapterPosition

                simpleExoPlayer!!.seekTo((seekBar.progress * 1000).toLong())
                audioSeekBar.setProgress(seekBar.progress)
                updateChaptersInFragment()
            }
        })

        audioSeekBar.setProgress(0)
        audioSeekBar.setMax((simpleExoPlayer!!.duration.toInt() / 1000))
        setTickMarkCount()
    }

    private fun onAudioPlayPausePressed() {
        if (isPlayBackStarted) {
            simpleExoPlayer?.playWhenReady = false
            findViewById<TextView>(R.id.audioPlayPauseButtonTextView).setText("\uE000")
            isPlayBackStarted = false
            runnable?.let { handler.removeCallbacks(it) }
            if (simpleExoPlayer?.playWhenReady!!) {
                if (context != null && !isMediaAudio
                ) {
                    (context as HDDHDralanixAudioPlayerActivity).resetVideoScreenTimer()
                }
            }
        } else {
            playAudioAsPerTime()
            isPlayBackStarted = true
            simpleExoPlayer?.playWhenReady = true
            if (simpleExoPlayer?.playWhenReady!!) {
                if (context != null && !isMediaAudio
                ) {
                    (context as HDDHDralanixAudioPlayerActivity).resetVideoScreenTimer()
                }
            }
            findViewById<TextView>(R.id.audioPlayPauseButtonTextView).setText("\uE001")
            updateAudioSeekBarProgress()
        }
    }

    private fun updateAudioSeekBarProgress() {
        val totalTime = simpleExoPlayer!!.duration/1000

        handler = Handler(Looper.getMainLooper())
        runnable = Runnable {
            val audioCurrentTime = Integer.parseInt(fetchFolioFromTime((simpleExoPlayer!!.currentPosition/1000).toInt()))
            findViewById<TextView>(R.id.currentTimeTextView)
                .setText(CommonUtils.getTimeFormatInHHMM(audioCurrentTime, "MM:SS"))
            findViewById<TextView>(R.id.endTimeTextView)
                .setText(CommonUtils.getTimeFormatInHHMM((totalTime - audioCurrentTime).toInt(), "MM:SS"))

            if (audioCurrentTime == 0) {
                findViewById<TextView>(R.id.currentTimeTextView).setText("00:00");
            }
            if (audioCurrentTime == totalTime.toInt()) {
                findViewById<TextView>(R.id.endTimeTextView).setText("-00:00");
            }
            if(simpleExoPlayer?.playWhenReady!!){
                if(context != null && !isMediaAudio
                ){
                    (context as HDDHDralanixAudioPlayerActivity).resetVideoScreenTimer()
                }
            }

            updateAudioSliderProgress()
            handler.postDelayed(runnable, 1000)
        }

        handler.postDelayed(runnable, 0)
    }

    fun updateAudioSliderProgress() {
        if (simpleExoPlayer != null && simpleExoPlayer?.isPlaying!!) {
            audioSeekBar.setProgress((simpleExoPlayer!!.contentPosition/1000).toInt())
            findViewById<TextView>(R.id.currentTimeTextView)
                .setText(CommonUtils.getTimeFormatInHHMM((simpleExoPlayer!!.contentPosition/1000).toInt(), "MM:SS"))
            findViewById<TextView>(R.id.endTimeTextView)
                .setText(CommonUtils.getTimeFormatInHHMM(((simpleExoPlayer!!.duration/1000) - (simpleExoPlayer!!.contentPosition/1000)).toInt(), "MM:SS"))

        }
    }

    /**
     * Sets tickMarks on the seekBar according to the number of chapters
     */
    private fun setTickMarkCount() {
        val tickDraw: Drawable =
            context.resources.getDrawable(R.drawable.seekbar_tick, null)

        // Calculate width between tick marks
        val seekview = findViewById<LinearLayout>(R.id.linear_layout_audio_frag)
        val param = findViewById<AudioBookSeekBar>(R.id.audioSeekBar).getLayoutParams() as MarginLayoutParams
        val SeekBarWidth = (seekview.getWidth() - findViewById<AudioBookSeekBar>(R.id.audioSeekBar).getPaddingLeft()
                - findViewById<AudioBookSeekBar>(R.id.audioSeekBar).getPaddingRight() - param.leftMargin
                - param.rightMargin)
        val totalPoints =
            SeekBarWidth / (HDAudioTOCController.chapterLengthMap.size - 1)

        // Calculate start point for tick marks
        val totalMargin = (context.resources
            .displayMetrics.widthPixels - SeekBarWidth) / 2
        tickDraw.setBounds(
            totalMargin,
            0,
            totalPoints + totalMargin,
            tickDraw.getIntrinsicHeight()
        )
    }

    fun updateSeekBarProgressOnChapterEnd() {
        eventManager.raiseBookPagesChangeEvent(
            chapterPath,
            "0.0",
            this.simpleExoPlayer?.currentPosition!!.toDouble()
        )
        audioSeekBar.setProgress(0)

    }

    private fun initAudioLayoutView() {
        val inflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val orientation = resources.configuration.orientation;

        val view = if (CommonUtils.isMobileUserAgent(mContext)) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                inflater.inflate(R.layout.custom_audio_book_controller_view_mob_land, this)
            } else {
                inflater.inflate(R.layout.custom_audio_book_controller_view, this)
            }
        } else {
            inflater.inflate(R.layout.custom_audio_book_controller_view_tab, this)
        }
        audioSeekBar = view.findViewById(R.id.audioSeekBar)
        progreesbar = view.findViewById(R.id.videoProgressbar)
        findViewById<TextView>(R.id.audioBookMarkTextViewView).setOnClickListener(this)
        findViewById<TextView>(R.id.audioPlayPauseButtonTextView).setOnClickListener(this)
        findViewById<TextView>(R.id.audioForwardTextViewView).setOnClickListener(this)
        findViewById<TextView>(R.id.audioRewindTextView).setOnClickListener(this)
        findViewById<TextView>(R.id.audioSpeedTextView).setOnClickListener(this)
        findViewById<TextView>(R.id.nextAudioTextView).setOnClickListener(this)
        findViewById<TextView>(R.id.previousAudioTextView).setOnClickListener(this)

        findViewById<TextView>(R.id.audioPlayPauseButtonTextView).typeface = typeFace
        findViewById<TextView>(R.id.audioForwardTextViewView).typeface = typeFace
        findViewById<TextView>(R.id.audioRewindTextView).typeface = typeFace
        findViewById<TextView>(R.id.audioBookMarkTextViewView).typeface = typeFace
        findViewById<TextView>(R.id.nextAudioTextView).typeface = typeFace
        findViewById<TextView>(R.id.previousAudioTextView).typeface = typeFace

        findViewById<TextView>(R.id.audioForwardTextViewView).text = "\u04b8"
        findViewById<TextView>(R.id.audioRewindTextView).text = "\u04b4"
        findViewById<TextView>(R.id.audioBookMarkTextViewView).text = "\u04bc"

        val audioNarrationTooltips =
            HDNarrationSpeedController.getAudioNarrationSpeedList(mContext)
        val narrationSpeedDisplay =
            audioNarrationTooltips[2] as AudioNarrationSpeedModel
        findViewById<TextView>(R.id.audioSpeedTextView).setText(
            narrationSpeedDisplay.speed
        )
        findViewById<TextView>(R.id.previousAudioTextView).text =
            PlayerUIConstants.AUDIO_BOOK_PREV_CHAPTER
        findViewById<TextView>(R.id.nextAudioTextView).text =
            PlayerUIConstants.AUDIO_BOOK_NEXT_CHAPTER

        findViewById<TextView>(R.id.endTimeTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.defaultTimetextColor))
        findViewById<TextView>(R.id.currentTimeTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.currentTimetextColor))
        findViewById<TextView>(R.id.audioTitleTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.chapterTitleColor))

        if (HDAudioTOCController.hasCustomFont()) {
            findViewById<TextView>(R.id.currentTimeTextView).typeface =
                HDAudioTOCController.getBoldTypeface()
            findViewById<TextView>(R.id.endTimeTextView).typeface =
                HDAudioTOCController.getBoldTypeface()
            findViewById<TextView>(R.id.audioTitleTextView).typeface =
                HDAudioTOCController.getBoldTypeface()
            findViewById<TextView>(R.id.chapterOfTextView).typeface =
                HDAudioTOCController.getMediumTypeface()
        }
        findViewById<TextView>(R.id.chapterOfTextView).setTextColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.chapterCountTextColor
            )
        )
        findViewById<TextView>(R.id.nextAudioTextView).setTextColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.navigationArrowColor
            )
        )
        findViewById<TextView>(R.id.previousAudioTextView).setTextColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.navigationArrowColor
            )
        )
        findViewById<TextView>(R.id.audioPlayPauseButtonTextView).setTextColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.selectedIconColor
            )
        )
        findViewById<TextView>(R.id.audioBookMarkTextViewView).setTextColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.iconColor
            )
        )
        findViewById<TextView>(R.id.audioForwardTextViewView).setTextColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.iconColor
            )

        )
        findViewById<TextView>(R.id.audioRewindTextView).setTextColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.iconColor
            )
        )
        findViewById<TextView>(R.id.audioSpeedTextView).setTextColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.iconColor
            )
        )
        findViewById<TextView>(R.id.audioPlayPauseButtonTextView).setBackgroundResource(R.drawable.audio_play_circle)
        val drawablePlay =
            findViewById<TextView>(R.id.audioPlayPauseButtonTextView).getBackground() as GradientDrawable
        drawablePlay.setColor(
            Color.parseColor(
                audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.selectedIconBg
            )
        )
    }

    private fun navigateToBookMarkPopUp(displayTime: String, timeInSeconds: Int) {
        //Check if audio Exist
        if (simpleExoPlayer != null) {
            val dialogAlert = Dialog(mContext, R.style.Theme_Dialog)
            dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val dialogContent =
                View.inflate(mContext, R.layout.audio_bookmark_dialog_layout, null)
            val colorDrawable = ColorDrawable(Color.parseColor("#65FFFFFF")) // Translucent white background
            val insetDrawable = InsetDrawable(colorDrawable, 20) // Set the specified margins

            dialogAlert.window?.setBackgroundDrawable(insetDrawable)
            dialogAlert.setContentView(dialogContent)

            dialogAlert.setCanceledOnTouchOutside(true)
            val title = dialogContent.findViewById<TextView>(R.id.bookMarkTextView)
            title.setText(resources.getString(R.string.audio_book_add_bookmark_title))
            title.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.titleTextColor,))
            title.typeface =
                if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT
            val userInput = dialogContent.findViewById<EditText>(R.id.audioBookMarkEditText)
            userInput.setHintTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.hintTextColor), )
            userInput.typeface =  if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getRegularTypeface() else Typeface.DEFAULT
            userInput.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.inputTextColor),)
            val userCancel =
                dialogContent.findViewById<Button>(R.id.cancelBookMarkButton).apply {
                    this.setTextColor(
                        Color.parseColor(
                            audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.actionButton!!.cancel!!.textColor
                        )
                    )
                    this.setBackgroundResource(R.drawable.roundedwhitebuttons)
                    val drawable = this.getBackground() as GradientDrawable
                    drawable.setStroke(
                        3,
                        Color.parseColor(
                            audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.actionButton!!.cancel!!.borderColor
                        )
                    ) //width in pixels
                }

            val userConfirm =
                dialogContent.findViewById<Button>(R.id.addBookMarkButton).apply {
                    this.setText(
                        resources.getString(R.string.audio_book_add_bookmark)
                    )
                    this.setBackgroundColor(
                        Color.parseColor(
                            audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.actionButton!!.main!!.background
                        )
                    )
                    this.setTextColor(
                        Color.parseColor(
                            audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.actionButton!!.main!!.textColor
                        )
                    )
                    this.setBackgroundResource(R.drawable.blue_rounded_square)
                    val drawable = this.getBackground() as GradientDrawable
                    drawable.setColor(
                        Color.parseColor(
                            audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.actionButton!!.main!!.background
                        )
                    )
                }
            val timeTextView =
                dialogContent.findViewById<TextView>(R.id.audioBookMarkDurationTextView).apply {
                    this.setTextColor(
                        Color.parseColor(
                            audioVideoBookTheme.audioVideoBookPlayer!!.allPopups!!.popup!!.timeTextColor
                        ),
                    )
                    this.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getRegularTypeface() else Typeface.DEFAULT
                }


            if (isMediaAudio) {
                userInput.hint =
                    resources.getString(R.string.audio_book_add_bookmark_title_hint)
            } else {
                userInput.hint = resources.getString(R.string.audio_book_add_bookmark_title)
            }

            userInput.requestFocus()


            timeTextView.text = displayTime

            //---set the cancel button---
            userCancel.text =
                resources.getString(R.string.audio_book_cancel)
            userCancel.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT
            userCancel.setOnClickListener {
                HDAudioBookMarkController.cancelBookMark()
                dialogAlert.dismiss()
            }

            //---set the confirm button---

            userConfirm.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT


            userConfirm.setOnClickListener {
                if (userInput.text.toString().trim().isNotEmpty()) {
                    HDAudioBookMarkController.addBookMark(
                        userInput.text.toString(),
                        fetchFolioFromTime(timeInSeconds / 1000),
                        timeInSeconds
                    )
                    dialogAlert.dismiss()
                }
            }
            val window = dialogAlert.window!!
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            dialogAlert.show()


        }
    }
}
