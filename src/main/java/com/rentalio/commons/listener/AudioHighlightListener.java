package com.rentalio.commons.listener;

/** Moves the read-aloud word highlight as the audio plays (GlobalDataManager tells the first listener). */
public interface AudioHighlightListener {
	void onHighlightFirstAudioText();

	void onHighlightAudioText();

	void onCloseAudioSync();
}
