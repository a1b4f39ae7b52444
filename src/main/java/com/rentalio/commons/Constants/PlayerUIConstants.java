package com.rentalio.commons.Constants;

/** Texts and sizes of the reader's icon-font controls. */
public class PlayerUIConstants {
	/** The TOC row's expand (down) and collapse (up) arrows. */
	public static final String DOWN_ARROW_IC_TEXT = "\u25BC";
	public static final String UP_ARROW_IC_TEXT = "\u25B2";
}
