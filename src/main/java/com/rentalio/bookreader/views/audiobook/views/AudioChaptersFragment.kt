/*
 * Shows the book's chapters in one of two RecyclerViews from the layout, picked by
 * HDDralanixAudioBookController.isAudio: the MultiLevelRecyclerView with a MyAdapter for audio, or
 * the plain list with an AudioBookChaptersAdapter for video. The theme, the chapter data and the
 * playing position all come from HDAudioTOCController when the view is created. updateList then
 * moves the playing mark in whichever adapter was made, and the other adapter stays null.
 */
package com.rentalio.bookreader.views.audiobook.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentalio.bookreader.views.audiobook.MultiAudio.MultiLevelRecyclerView
import com.rentalio.bookreader.views.audiobook.MultiAudio.MyAdapter
import com.rentalio.bookreader.views.audiobook.adapter.AudioBookChaptersAdapter
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.model.Content
import com.rentalio.epubreader.R

/**
 * The chapter list of the audio/video book screen: an audio book's multi-level content list
 * (MyAdapter), or a video book's chapters with their thumbnails (AudioBookChaptersAdapter).
 * A tap plays (or pauses) the chapter through HDAudioTOCController.
 */
class AudioChaptersFragment : Fragment() {
    private var audioAdapter: MyAdapter? = null
    private var videoAdapter: AudioBookChaptersAdapter? = null

    /**
     * Builds a fresh fragment with no arguments, since all its data is read from
     * HDAudioTOCController.
     */
    fun newInstance(): AudioChaptersFragment {
        return AudioChaptersFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.audio_book_chapter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val chaptersRecyclerView = view.findViewById<RecyclerView>(R.id.chaptersRecyclerView)
        val rvList = view.findViewById<MultiLevelRecyclerView>(R.id.rv_list)
        val theme = HDAudioTOCController.getTheme()
        val position = HDAudioTOCController.getCurrentPlayingPosition()
        if (HDDralanixAudioBookController.isAudio) {
            // The unused list is hidden so that only the chosen one takes the screen.
            chaptersRecyclerView.visibility = View.GONE
            rvList.visibility = View.VISIBLE
            rvList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            audioAdapter = MyAdapter(requireActivity(), HDAudioTOCController.getChapterDataList(), rvList, true, theme, position, false)
            rvList.adapter = audioAdapter
        } else {
            rvList.visibility = View.GONE
            chaptersRecyclerView.visibility = View.VISIBLE
            chaptersRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            val adapter = AudioBookChaptersAdapter(requireActivity(), position, false, theme, false,
                HDAudioTOCController.getVideoChapterData(), HDDralanixAudioBookController.contentServerUrls)
            adapter.setChaptersClick(object : AudioBookChaptersAdapter.AudioChaptersClick {
                // This position shadows the outer playing position: it is the tapped row.
                // Comparing it with chapterPosition tells whether the tapped chapter is the one
                // already marked; for example, tapping row 3 while chapterPosition is 3 passes
                // true.
                override fun onVideoChapterClick(position: Int, content: Content) {
                    HDAudioTOCController.playPauseVideoFromToC(content, position, position == adapter.chapterPosition)
                }
            })
            videoAdapter = adapter
            chaptersRecyclerView.adapter = adapter
        }
    }

    /** Marks the chapter at position (0-based) as the playing (or paused) one. */
    fun updateList(position: Int, isPlaying: Boolean) {
        audioAdapter?.updateList(position, isPlaying, false)
        videoAdapter?.let {
            // Both fields are set before notifyDataSetChanged, so every row is rebound with the
            // new mark.
            it.chapterPosition = position
            it.isPlaying = isPlaying
            it.notifyDataSetChanged()
        }
    }
}
