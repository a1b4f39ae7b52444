package com.rentalio.customui.interfaces;

/** Told when the book's read-aloud state (let me read, read to me, auto play) changes. */
public interface ReadAloudStateControlListener {
	/**
	 * The new state comes as a plain int, not as a ReadAloudType.
	 */
	void ReadAloudStateChanged(int state);
}
