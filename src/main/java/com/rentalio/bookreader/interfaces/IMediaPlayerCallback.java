package com.rentalio.bookreader.interfaces;

/** The host of a link's MediaPlayer: told when the player goes full screen or back, and when a minimized player ends. */
public interface IMediaPlayerCallback {
	void clickOnZoomInOut(boolean zoomed);

	void finishWithResults(int seekPosition, Boolean autoPlay);
}
