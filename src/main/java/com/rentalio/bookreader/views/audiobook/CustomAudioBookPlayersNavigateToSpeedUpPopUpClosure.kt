/*
 * Reacts to a speed tap by storing its position on the given adapter, then refreshing every row;
 * the tapped speed model is ignored.
 */
package com.rentalio.bookreader.views.audiobook

import com.rentalio.bookreader.views.audiobook.adapter.NarrationSpeedAdapter
import com.rentalio.bookreader.views.audiobook.model.AudioNarrationSpeedModel

class CustomAudioBookPlayersNavigateToSpeedUpPopUpClosure(private val narrationAdapter: NarrationSpeedAdapter) : NarrationSpeedAdapter.NarrationSpeedsClick {
    override fun onSpeedClick(
        position: Int,
        audioNarrationSpeedModel: AudioNarrationSpeedModel
    ) {
        narrationAdapter.speedPosition = position
        // Runs after the position is stored so rebound rows read the new value.
        narrationAdapter.notifyDataSetChanged()
    }
}
