/*
 * Lists narration speed choices in a RecyclerView. The row whose index equals speedPosition gets a
 * visible check glyph, bold text and the theme's selected colour, and every other row is drawn in
 * regular style. The starting selection is playingSpeed, which is used directly as a row index.
 * Taps go to the NarrationSpeedsClick registered through setOnSpeedClick, and the adapter itself
 * never changes speedPosition. A caller that wants the mark to move must update speedPosition and
 * refresh the list.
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
import com.rentalio.bookreader.views.audiobook.model.AudioNarrationSpeedModel
import com.rentalio.bookreader.views.audiobook.theme.PopUpAudioVideo
import com.rentalio.epubreader.R

class NarrationSpeedAdapter
/***
 * constructor to initialize the variables
 */
    (
    val activity: CustomAudioBookPlayers,
    private val audioNarrationSpeedList: ArrayList<AudioNarrationSpeedModel>,
    playingSpeed: Int,
    popupTheme: PopUpAudioVideo
) :
    RecyclerView.Adapter<NarrationSpeedAdapter.ViewHolder>() {
    // Index of the highlighted row. It is public so outside code can change it before the rows are
    // rebound.
    var speedPosition: Int = 0
    // Must be set through setOnSpeedClick before any row is tapped, or reading this lateinit
    // property throws.
    private lateinit var speedClick: NarrationSpeedsClick
    val playingSpeed: Int
    val popupTheme: PopUpAudioVideo

    // Initializing the adapter's properties from the constructor arguments
    init {
        speedPosition = playingSpeed
        this.playingSpeed = playingSpeed
        this.popupTheme = popupTheme
    }

    override fun getItemCount(): Int {
        return audioNarrationSpeedList.size
    }

    fun setOnSpeedClick(onSpeedClick: NarrationSpeedsClick) {
        speedClick = onSpeedClick
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).text = audioNarrationSpeedList[position].speed
        val job = HDAudioTOCController
        holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).typeface = job.getTypeface()
        // The letter is drawn in the controller's typeface and serves as the selection mark. It is
        // shown only on the selected row.
        holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).text = "F"
        // Color.parseColor throws IllegalArgumentException if the theme colour string is not a
        // valid colour.
        holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).setTextColor(Color.parseColor(popupTheme.checkIconColor))
        // Both branches set visibility, typeface and colour because a recycled view keeps whatever
        // its last binding left. For example, with speedPosition 2, row 2 is bold and shows the
        // mark, while rows 0, 1 and 3 reset to regular text with the mark hidden.
        if (position == speedPosition) {
            holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).visibility = View.VISIBLE
            // Uses the controller's bold custom font when the controller reports one, and
            // otherwise the platform default bold.
            holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).setTypeface(if (job.hasCustomFont()) job.getBoldTypeface() else Typeface.DEFAULT_BOLD)
            holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).setTextColor(Color.parseColor(popupTheme.selectedSpeedTextColor))
        } else {
            holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).visibility = View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).setTypeface(if (job.hasCustomFont()) job.getRegularTypeface() else Typeface.DEFAULT)
            holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).setTextColor(Color.parseColor(popupTheme.speedTextColor))
        }
        // Reports the position captured at bind time, together with the model looked up by the
        // holder's current adapter position.
        holder.itemView.setOnClickListener {
            speedClick.onSpeedClick(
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


    interface NarrationSpeedsClick {
        fun onSpeedClick(position: Int, audioNarrationSpeedModel: AudioNarrationSpeedModel)
    }


}
