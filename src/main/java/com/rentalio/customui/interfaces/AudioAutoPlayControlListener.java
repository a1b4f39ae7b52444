package com.rentalio.customui.interfaces;

import android.view.View;

/** The reader's side of a page audio: its play state changed, and the next synced audio of a page is asked for. */
public interface AudioAutoPlayControlListener {
	void AudioStateChanged(View linkView);

	void getCurrentPageAudioSyncList(String folioID);
}
