package com.rentalio.commons.datamodel;

import android.graphics.RectF;

/** One word of a page's synced audio: its span in the audio (seconds), its group, its id and its rectangle. */
public class AudioSyncWordInfo {
	public float startPoint;
	public float endPoint;
	public int groupId;
	public String wordId;
	public RectF rectWord;
	public String audioSrc;
	/** The audio link the word is read by. */
	public long linkId;
}
