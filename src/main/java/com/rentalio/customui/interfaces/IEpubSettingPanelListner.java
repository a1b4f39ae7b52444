package com.rentalio.customui.interfaces;

/** The reader's side of the settings panel: each change the reader makes to the open book. */
public interface IEpubSettingPanelListner {
	void fontSeekBarSize(int size);

	void setFontFamily(String fontFamily);

	/** "1" left, "2" centre, "3" right, "4" justified. */
	void setPageTextAlignment(String alignment);

	void onNightmodePressed(Boolean night);

	void onSepiaModeClicked(boolean sepia);

	void setPageScrollMode(Boolean scroll);
}
