/*
 * Shows sleep timer modes in a RecyclerView. The row at timePosition gets a check glyph, bold text
 * and the theme's selected colour, and the other rows use regular style. The selection starts at
 * timeSelected and moves only through setSelected, which rebinds every row. Row taps are reported
 * to the OnTimerModeClickListener registered with setListener. A tap alone does not move the mark;
 * setSelected has to be called for that.
 */
package com.rentalio.bookreader.views.audiobook.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentalio.bookreader.views.audiobook.CustomAudioBookPlayers
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.model.AudioSleepTimerModel
import com.rentalio.bookreader.views.audiobook.theme.PopUpAudioVideo
import com.rentalio.epubreader.R

class SleepTimerAdapter
/***
 * constructor to initialize the variables
 */
    (
    val activity: CustomAudioBookPlayers,
    private val audioNarrationSpeedList: ArrayList<AudioSleepTimerModel>,
    val timeSelected: Int,
    val popupTheme: PopUpAudioVideo
) :
    RecyclerView.Adapter<SleepTimerAdapter.ViewHolder>() {
    var timePosition: Int = timeSelected
    // Register a listener with setListener before any row can be tapped, because this lateinit
    // property throws if it is read while unset.
    private lateinit var listener: OnTimerModeClickListener

    override fun getItemCount(): Int {
        return audioNarrationSpeedList.size
    }

    fun setListener(listener: OnTimerModeClickListener) {
        this.listener = listener
    }

    // notifyDataSetChanged rebinds all rows, so the old row loses its mark and the new one gains
    // it. An index outside the list leaves no row marked.
    fun setSelected(position: Int) {
        timePosition = position
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The row text is the model's mode field.
        holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).text = audioNarrationSpeedList[position].mode
        val controller = HDAudioTOCController
        holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).typeface = controller.getTypeface()
        holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).text = "F"
        holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).setTextColor(Color.parseColor(popupTheme.checkIconColor))
        // Each branch sets visibility, typeface and colour so that a recycled view never keeps the
        // look of its previous row. For example, after setSelected(1), row 1 shows the mark in
        // bold, and row 0 reverts to regular text with the mark hidden.
        if (position == timePosition) {
            holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).visibility = View.VISIBLE
            // Falls back to the platform bold typeface when the controller has no custom font.
            holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).setTypeface(if (controller.hasCustomFont()) controller.getBoldTypeface() else Typeface.DEFAULT_BOLD)
            holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).setTextColor(Color.parseColor(popupTheme.selectedSpeedTextColor))
        } else {
            holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).visibility = View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).setTypeface(if (controller.hasCustomFont()) controller.getRegularTypeface() else Typeface.DEFAULT)
            holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).setTextColor(Color.parseColor(popupTheme.speedTextColor))
        }
        // The position captured at bind time is reported together with the model fetched by the
        // holder's current adapter position.
        holder.itemView.setOnClickListener {
            listener.onTimerSelected(
                position,
                audioNarrationSpeedList[holder.adapterPosition]
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.audio_speed_row, parent, false)
        return ViewHolder(v)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /***
     * Interface to handle sleep timer item selection
     */
    interface OnTimerModeClickListener {
        fun onTimerSelected(
            position: Int,
            audioSleepTimerModel: AudioSleepTimerModel
        )
    }

}
