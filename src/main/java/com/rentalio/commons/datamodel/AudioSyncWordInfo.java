package com.rentalio.commons.datamodel;

/** One word of a page's synced audio: its span in the audio (seconds), its group, its id and its rectangle. */
public class AudioSyncWordInfo {
	public float startPoint;
	public float endPoint;
	public int groupId;
	public String wordId;
	public String rectWord;
	public String audioSrc;
}
