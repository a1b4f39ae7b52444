package com.rentalio.epubreader.interfaces;

/** Told when a page's synced audio has played to its end. */
public interface IAudioEndListner {
	void onAudioEnd();
}
