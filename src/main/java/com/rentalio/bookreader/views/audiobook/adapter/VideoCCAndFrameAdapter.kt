/*
 * Lists plain string options in a RecyclerView. The row at selectedPosition is marked with a check
 * glyph, the bold default typeface and the theme's selected colour. Unlike the other adapters,
 * this one loads the glyph typeface through Typefaces, using a font file name taken from
 * resources. Tapping a row stores its index in selectedPosition and then reports that index
 * through the ItemClickListener set with setOnClick.
 */
package com.rentalio.bookreader.views.audiobook.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentalio.customui.iconify.Typefaces
import com.rentalio.bookreader.views.audiobook.CustomAudioBookPlayers
import com.rentalio.bookreader.views.audiobook.theme.PopUpAudioVideo
import com.rentalio.epubreader.R

class VideoCCAndFrameAdapter
/***
 * constructor to initialize the variables
 */
    (
    val activity: CustomAudioBookPlayers,
    private val audioNarrationSpeedList: ArrayList<String>,
    val currentSelected: Int,
    popupTheme: PopUpAudioVideo
) :
    RecyclerView.Adapter<VideoCCAndFrameAdapter.ViewHolder>() {

    // Starts at currentSelected and is overwritten by each tap. Rows show the new value only when
    // they are next bound.
    var selectedPosition: Int = currentSelected
    // Must be set through setOnClick before any tap, otherwise reading this lateinit property
    // throws.
    private lateinit var itemClick: ItemClickListener
    val popupTheme: PopUpAudioVideo


    init {
        this.popupTheme = popupTheme
    }

    override fun getItemCount(): Int {
        return audioNarrationSpeedList.size
    }

    fun setOnClick(onSpeedClick: ItemClickListener) {
        itemClick = onSpeedClick
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).text = audioNarrationSpeedList[position]
        // Loads the glyph typeface on every bind, using the font file name from resources. If
        // resources is null, the name passed in is null.
        val typeFace = Typefaces.get(
            activity.context,
            activity.resources?.getString(R.string.dralanix_font_file_name)
        )
        holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).typeface = typeFace
        holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).text = "F"
        holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).setTextColor(Color.parseColor(popupTheme.checkIconColor))
        // The text typeface here is always the platform default, bold for the selected row. Both
        // branches also reset visibility and colour so that a recycled view does not carry a stale
        // mark.
        if (position == selectedPosition) {
            holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).setTypeface(Typeface.DEFAULT_BOLD)
            holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).setTextColor(Color.parseColor(popupTheme.selectedSpeedTextColor))
        } else {
            holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).visibility = View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).setTypeface(Typeface.DEFAULT)
            holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).setTextColor(Color.parseColor(popupTheme.speedTextColor))
        }
        holder.itemView.setOnClickListener {
            // The index is stored before the callback runs, so a listener that reads
            // selectedPosition sees the tapped index.
            selectedPosition = position
            itemClick.onSpeedClick(selectedPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.audio_speed_row, parent, false)
        return ViewHolder(v)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)


    interface ItemClickListener {
        fun onSpeedClick(position: Int)
    }


}
