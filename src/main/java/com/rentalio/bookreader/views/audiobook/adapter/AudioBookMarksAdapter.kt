/*
 * Shows audiobook bookmarks in a RecyclerView, one row per BookMarkVO, by inflating
 * audio_bookmarks_row and filling its title, time and delete views. Taps on a row or its delete
 * view go to an AudioBookMarkClick listener, which must be registered through
 * setBookMarkDeleteClick before any tap. updateBookMark replaces the list wholesale, and every row
 * is then rebound. Each bind also reapplies the Sidepanel theme colours.
 */
package com.rentalio.bookreader.views.audiobook.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.theme.Sidepanel
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import java.text.ParseException
import java.text.SimpleDateFormat

class AudioBookMarksAdapter(val activity: FragmentActivity, private var bookMarkList: ArrayList<BookMarkVO>, val theme: Sidepanel) : RecyclerView.Adapter<AudioBookMarksAdapter.ViewHolder>() {

    /**
     * Only setBookMarkDeleteClick assigns this, so a tap before that call throws because the
     * lateinit property is still uninitialized.
     */
    private lateinit var audioBookMarkClick: AudioBookMarkClick


    /**
     * Reformats a stored timestamp from year-month-day with hours, minutes, seconds and
     * milliseconds into day-month-year, dropping the time of day. Text that does not match the
     * input pattern has its stack trace printed and yields an empty string, so the row still
     * binds.
     */
    fun getCurrentDateTime(time:String): String {

        var inputFormat: SimpleDateFormat? = null
        var outputFormat: SimpleDateFormat? = null
        var newDateString: String? = null

        inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        outputFormat = SimpleDateFormat("dd-MM-yyyy")

        try {
            val oldDate = inputFormat.parse(time)
            newDateString = outputFormat.format(oldDate)

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return newDateString ?: ""
    }

    override fun getItemCount(): Int {
        return bookMarkList.size
    }

    /**
     * Each bind sets every text, colour and listener, so a recycled row keeps nothing from the
     * bookmark it showed before.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The title shows the chapter name and the bookmark title joined by " : ".
        holder.itemView.findViewById<TextView>(R.id.bookMarkTitleTextView).text = bookMarkList[position].chaptername + " : " + bookMarkList[position].bookmarkTitle

        val holderDuration = holder.itemView.findViewById<TextView>(R.id.bookMarkDurationTextView)
        // The playback position and the saved date share one line, separated by two spaces.
        holderDuration.text = HDDralanixAudioBookController.stringForTime(bookMarkList[position].currentTime) + "  " + getCurrentDateTime(bookMarkList[position].dateTime)

        // The medium and regular typefaces are applied only when a custom font is available;
        // otherwise the layout's own fonts remain.
        if (HDAudioTOCController.hasCustomFont()) {
            holder.itemView.findViewById<TextView>(R.id.bookMarkTitleTextView).typeface = HDAudioTOCController.getMediumTypeface()
            holder.itemView.findViewById<TextView>(R.id.bookMarkDurationTextView).typeface = HDAudioTOCController.getRegularTypeface()
        }

        // Color.parseColor throws IllegalArgumentException if a theme colour string cannot be
        // parsed.
        holder.itemView.findViewById<TextView>(R.id.bookMarkTitleTextView).setTextColor(Color.parseColor(theme.titleColor))
        holder.itemView.findViewById<TextView>(R.id.bookMarkDurationTextView).setTextColor(Color.parseColor(theme.timeColor))

        val tf = HDAudioTOCController.getTypeface()
        holder.itemView.findViewById<TextView>(R.id.deleteBookMarkTextView).typeface = tf
        holder.itemView.findViewById<TextView>(R.id.deleteBookMarkTextView).text = "š"
        holder.itemView.findViewById<TextView>(R.id.deleteBookMarkTextView).setTextColor(Color.parseColor(theme.deleteIconColor));


        // The position is read from the holder at tap time rather than captured at bind time, so
        // it follows items that have moved since the row was bound.
        holder.itemView.findViewById<TextView>(R.id.deleteBookMarkTextView).setOnClickListener {

            val currentPosition = holder.adapterPosition
            val currentObj =  bookMarkList[holder.adapterPosition]
            audioBookMarkClick.onBookMarkDeleteClick(currentPosition, currentObj)
            Log.e("ids", "" + bookMarkList[holder.adapterPosition].localID)
        }

        holder.itemView.setOnClickListener {
            val currentPosition = holder.adapterPosition
            val currentObj =  bookMarkList[holder.adapterPosition]
            audioBookMarkClick.playBookMark(currentPosition, currentObj)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.audio_bookmarks_row, parent, false)
        return ViewHolder(itemView)
    }

    fun setBookMarkDeleteClick(deleteBookMarkClick: AudioBookMarkClick) {
        this.audioBookMarkClick = deleteBookMarkClick
    }

    /**
     * Keeps a reference to the passed list rather than a copy, so later changes by the caller
     * appear on the next bind. notifyDataSetChanged then redraws every row.
     */
    fun updateBookMark(bookMarkList: ArrayList<BookMarkVO>) {
        this.bookMarkList = bookMarkList
        notifyDataSetChanged()
    }

    /**
     * Each callback receives the adapter position together with the bookmark at that position.
     */
    interface AudioBookMarkClick {
        fun onBookMarkDeleteClick(position: Int, bookMark: BookMarkVO)
        fun playBookMark(position: Int, bookMark: BookMarkVO)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
