/*
 * Shows the chapter list of either an audiobook or a video in a RecyclerView, one row per chapter.
 * The constructor decides the mode: one that takes a TocItem list sets audio mode, and one that
 * takes a Content list and a server base URL sets video mode. getItemCount and onBindViewHolder
 * then branch on isAudio to read the matching list. Each bind fills in the title, duration and
 * thumbnail, then colours the row from the Sidepanel theme, with the selected-chapter colours used
 * only for the row at chapterPosition. Taps on video rows go to the AudioChaptersClick listener,
 * which must be set with setChaptersClick first.
 */
package com.rentalio.bookreader.views.audiobook.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.model.Content
import com.rentalio.bookreader.views.audiobook.model.RingDrawable
import com.rentalio.bookreader.views.audiobook.model.TocItem
import com.rentalio.bookreader.views.audiobook.services.CookieImageDownloader
import com.rentalio.bookreader.views.audiobook.theme.Sidepanel
import com.rentalio.commons.utils.Utils
import com.rentalio.epubreader.R
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.squareup.picasso.Picasso
import java.io.File

/**
 * onBindViewHolder reads chapterPosition and isPlaying only while binding, so after changing them
 * the caller must rebind rows before the highlight and icon change.
 */
class AudioBookChaptersAdapter : RecyclerView.Adapter<AudioBookChaptersAdapter.ViewHolder> {

    /**
     * Set during binding to the row bound in the highlighted style; it stays -1 until such a row
     * is bound.
     */
    var selectedPosition = -1
    private var chaptersList: List<TocItem>? = null
    private var contentServerBaseUrl: String? = ""
    private var videoChapterList: ArrayList<Content>? = null
    /**
     * Index of the highlighted row, starting at playingChapterPosition; -1 means no row is
     * highlighted.
     */
    var chapterPosition = -1
    var isPlaying = false
    /**
     * playingChapterPosition and audioPlaying keep the constructor values, but binding reads their
     * copies in chapterPosition and isPlaying.
     */
    var playingChapterPosition: Int
    var audioPlaying: Boolean
    var isAudio: Boolean = false
    /**
     * Created only when a non-empty base URL is given, so a null instance sends video rows to the
     * local thumbnail path.
     */
    private var picasso: Picasso? = null
    val theme: Sidepanel
    /**
     * Replaced by a new drawable on every bind, so it holds the ring of the row bound most
     * recently.
     */
    lateinit var ring: RingDrawable
    val activity: FragmentActivity
    private lateinit var chaptersClick: AudioChaptersClick

    /**
     * Sets the shared state; both list-taking constructors call this one first, then assign
     * isAudio and their list, so this constructor alone leaves both lists null.
     */
    constructor(activity: FragmentActivity, playingChapterPosition: Int, audioPlaying: Boolean, theme: Sidepanel, isAudio: Boolean) {
        this.activity = activity
        this.playingChapterPosition = playingChapterPosition
        this.audioPlaying = audioPlaying
        this.theme = theme
        chapterPosition = -1
        selectedPosition = -1
        contentServerBaseUrl = ""
        chapterPosition = playingChapterPosition
        isPlaying = audioPlaying
    }

    /**
     * Audio mode: rows come from chaptersList, and its size is the item count.
     */
    constructor(activity: FragmentActivity, playingChapterPosition: Int, audioPlaying: Boolean, theme: Sidepanel, isAudio: Boolean, chaptersList: List<TocItem>?) : this(activity, playingChapterPosition, audioPlaying, theme, isAudio) {

        this.isAudio = isAudio
        this.chaptersList = chaptersList
    }

    /**
     * Video mode: rows come from videoChapterList, and the base URL is put before each
     * chapterImageURL for network thumbnails.
     */
    constructor(activity: FragmentActivity, playingChapterPosition: Int, audioPlaying: Boolean, theme: Sidepanel, isAudio: Boolean, videoChapterList: ArrayList<Content>, contentServerBaseUrl: String?) : this(activity, playingChapterPosition, audioPlaying, theme, isAudio) {

        this.isAudio = isAudio
        this.videoChapterList = videoChapterList
        this.contentServerBaseUrl = contentServerBaseUrl

        // Picasso is built with CookieImageDownloader, so thumbnail requests go through that
        // downloader instead of the default one.
        if (!TextUtils.isEmpty(contentServerBaseUrl)) {
            picasso = Picasso.Builder(activity)
                .downloader(CookieImageDownloader(activity))
                .build()
        }
    }

    /**
     * Must be called before a video row is tapped, because chaptersClick is lateinit and reading
     * it unset throws UninitializedPropertyAccessException.
     */
    fun setChaptersClick(audioChaptersClick: AudioChaptersClick) {
        chaptersClick = audioChaptersClick
    }

    /**
     * Counts the list that matches the mode set by the constructor.
     */
    override fun getItemCount(): Int {

        if (isAudio) {
            return chaptersList!!.size
        }
        return videoChapterList!!.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (isAudio) {
            holder.itemView.findViewById<TextView>(R.id.chapterTitleTextView).text = chaptersList?.get(position)!!.name

            // The chapter url carries its duration after '='
            val strings = chaptersList!![position].url!!.split("=")
            // Only the piece after the first '=' is read; for example, "track?d=125" splits into
            // "track?d" and "125", and 125 is passed to stringForTime.
            holder.itemView.findViewById<TextView>(R.id.chapterDurationTextView).text = HDDralanixAudioBookController.stringForTime(strings[1].toInt())
            // Audio rows hide the thumbnail and show both icon text views; video rows do the
            // reverse.
            holder.itemView.findViewById<ImageView>(R.id.thumbImageView).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.chapterPlayRingTextView).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).visibility = View.VISIBLE
        } else {

            holder.itemView.findViewById<TextView>(R.id.chapterTitleTextView).text = videoChapterList?.get(position)!!.title

            // In video rows the duration field shows the chapter's seek_time, converted with toInt
            // before formatting.
            val seek_time = videoChapterList!![position].seek_time
            val durationTextView = holder.itemView.findViewById<TextView>(R.id.chapterDurationTextView)
            durationTextView.text = HDDralanixAudioBookController.stringForTime(seek_time.toInt())

            holder.itemView.findViewById<TextView>(R.id.chapterPlayRingTextView).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.thumbImageView).visibility = View.VISIBLE

            // The network load needs a connection, a base URL and the Picasso instance; if any of
            // them is missing, the thumbnail is read from local storage.
            if (Utils.isOnline(activity) && !TextUtils.isEmpty(contentServerBaseUrl) && picasso != null) {

                val imageUrl = contentServerBaseUrl +  "/" + videoChapterList!![position].chapterImageURL
                picasso!!.load(imageUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.thumbImageView))
            } else {
                // Builds the local path from the controller's thumbnail directory; for example,
                // "/x" and "c1.png" give "/x/c1.png".
                val imageUrl = HDDralanixAudioBookController.thumbnail +  "/" + videoChapterList!![position].chapterImageURL
                val localImageFile = File(imageUrl)
                // If the file does not exist, the image view is not changed.
                if (localImageFile.exists()) {
                    val bitmap = BitmapFactoryInstrumentation.decodeFile(localImageFile.absolutePath)
                    holder.itemView.findViewById<ImageView>(R.id.thumbImageView).setImageBitmap(bitmap)
                }
            }
        }

        // A new ring is made for each row, so setting one row's ring colour does not change any
        // other row.
        ring = RingDrawable(3f, 60f)
        ring.useLevel = false
        // Both icon views use the controller's typeface, so the single-character texts set here
        // and below are drawn as glyphs of that font.
        val tf = HDAudioTOCController.getTypeface()
        holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).typeface = tf
        holder.itemView.findViewById<TextView>(R.id.chapterPlayRingTextView).typeface = tf
        holder.itemView.findViewById<TextView>(R.id.chapterPlayRingTextView).text = "ŷ"

        // The -1 check stops any row from being highlighted when no chapter is selected.
        if (position == chapterPosition && chapterPosition != -1) {
            holder.itemView.findViewById<TextView>(R.id.chapterTitleTextView).setTextColor(Color.parseColor(theme.selectedChapter.titleColor))
            holder.itemView.findViewById<TextView>(R.id.chapterDurationTextView).setTextColor(Color.parseColor(theme.selectedChapter.chapterTimeColor))
            holder.itemView.findViewById<ConstraintLayout>(R.id.playingChapterRelativeLayout).setBackgroundColor(Color.parseColor(theme.selectedChapter.background))
            holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).setTextColor(Color.parseColor(theme.selectedChapter.iconColor))

            ring.color = Color.parseColor(theme.selectedChapter.iconColor)
            holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).background = ring
            holder.itemView.findViewById<TextView>(R.id.chapterPlayRingTextView).setTextColor(Color.parseColor(theme.selectedChapter.iconColor))

            // Only the highlighted row picks its icon character from isPlaying; every other row
            // always gets "L".
            if (isPlaying) {
                holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).text = "K"
            } else {
                holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).text = "L"
            }
            selectedPosition = position
        } else {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // theme colours must use a format it accepts, such as "#RRGGBB".
            holder.itemView.findViewById<TextView>(R.id.chapterTitleTextView).setTextColor(Color.parseColor(theme.titleColor))
            holder.itemView.findViewById<TextView>(R.id.chapterDurationTextView).setTextColor(Color.parseColor(theme.timeColor))
            holder.itemView.findViewById<ConstraintLayout>(R.id.playingChapterRelativeLayout).setBackgroundColor(Color.parseColor(theme.background))
            holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).text = "L"
            holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).setTextColor(Color.parseColor(theme.iconsColor))

            ring.color = Color.parseColor(theme.iconsColor)
            holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).background = ring
            holder.itemView.findViewById<TextView>(R.id.chapterPlayRingTextView).setTextColor(Color.parseColor(theme.iconsColor))
        }

        // Set click listeners
        holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).setOnClickListener {
            // Only video mode acts on a tap; in audio mode the listener does nothing.
            // holder.adapterPosition is read at click time, so the index matches the row's current
            // place even if items moved after binding.
            if (!isAudio && videoChapterList != null) {
                val cur = videoChapterList!![holder.adapterPosition]
                if (cur != null) {
                    chaptersClick.onVideoChapterClick(holder.adapterPosition, cur)
                }
            }
        }

        // A tap anywhere on the row does the same as a tap on the icon.
        holder.itemView.setOnClickListener {
            if (!isAudio && videoChapterList != null) {
                val cur = videoChapterList!![holder.adapterPosition]
                if (cur != null) {
                    chaptersClick.onVideoChapterClick(holder.adapterPosition, cur)
                }
            }
        }
    }


    /**
     * Audio and video rows share one layout, and binding shows or hides views to fit the mode.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.audio_book_chapter_row, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Implemented by the host, which receives the tapped video chapter's index and its Content.
     */
    interface AudioChaptersClick {
        fun onVideoChapterClick(position: Int, content: Content)
    }

    /**
     * Keeps no references to its views, so each bind looks them up again with findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
