/*
 * On an item click, stores the clicked position as the adapter's selection and refreshes every row
 * so the list reflects it.
 */
package com.rentalio.bookreader.views.audiobook

import com.rentalio.bookreader.views.audiobook.adapter.VideoCCAndFrameAdapter

class CustomAudioBookPlayersNavigateVideoCcFrameUpPopUpClosure(private val videoCCAndFrameAdapter: VideoCCAndFrameAdapter) :
    VideoCCAndFrameAdapter.ItemClickListener {
    override fun onSpeedClick(position: Int) {
        videoCCAndFrameAdapter.selectedPosition = position
        videoCCAndFrameAdapter.notifyDataSetChanged()
    }

}
