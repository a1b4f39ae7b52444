package com.rentalio.customui.interfaces;

/** Told when read aloud has played the audio of the page to its end. */
public interface ReadAloudCompletionListener {
	/**
	 * The reader turns the page only for true, with auto scroll on and a page left.
	 */
	void setonReadAloudEndListener(boolean state);
}
