/*
 * Holds one overlay entry that pairs an audio reference and its clip begin and end values with a
 * paragraph ID and text. All of these are plain strings stored without checks. Fields start null,
 * and each getter returns exactly what its setter stored.
 */
package com.rentalio.database.datamodels;

public class ChapterOverlay {

	private String audio;
	private String clipBegin;
	private String clipEnd;
	private String parId;
	private String text;
	public String getAudio() {
		return audio;
	}
	public String getClipBegin() {
		return clipBegin;
	}
	public String getClipEnd() {
		return clipEnd;
	}
	public String getParId() {
		return parId;
	}
	public String getText() {
		return text;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public void setClipBegin(String clipBegin) {
		this.clipBegin = clipBegin;
	}
	public void setClipEnd(String clipEnd) {
		this.clipEnd = clipEnd;
	}
	public void setParId(String parId) {
		this.parId = parId;
	}
	public void setText(String text) {
		this.text = text;
	}
	
	
}
