/*
 * Describes one word laid out on a page: its text, word id, page, line and paragraph ids,
 * horizontal start and width, its line's vertical position and height, and a bounding RectF.
 * UserClassVO sorts these by word id and matches that id against highlight start and end ids, so
 * the id decides both order and which words a highlight covers.
 */
package com.rentalio.customui.datamodel;

import android.graphics.RectF;

public class WordRectVO {

	private String wordText;
	public float getLineY() {
		return lineY;
	}
	public float getLineH() {
		return lineH;
	}
	public void setLineY(float lineY) {
		this.lineY = lineY;
	}
	public void setLineH(float lineH) {
		this.lineH = lineH;
	}
	
	public void setLineID(int lineID) {
		this.lineID = lineID;
	}

	public int getLineID() {
		return lineID;
	}
	
	public void setParaID(int paraID) {
		this.paraID = paraID;
	}
	public int getParaID() {
		return paraID;
	}
	
	private int lineID;
	private int paraID;
	private float wordX;
	private float wordWidth;

	private float lineY;

	private float lineH;

	/**
	 * Kept apart from wordX, wordWidth, lineY and lineH; setting one does not update the others.
	 */
	private RectF rect;

	private int wordID;

	private int pageID;

	public int getPageID() {
		return pageID;
	}

	public void setPageID(int pageID) {
		this.pageID = pageID;
	}

	public WordRectVO() {
	}

	public RectF getRect() {
		return rect;
	}

	public void setRect(RectF rect) {
		this.rect = rect;
	}

	public int getWordID() {
		return wordID;
	}

	public void setWordID(int wordID) {
		this.wordID = wordID;
	}

	public float getWordX() {
		return wordX;
	}

	public void setWordX(float x) {
		this.wordX = x;
	}

	public float getWordWidth() {
		return wordWidth;
	}

	public void setWordWidth(float wordWidth) {
		this.wordWidth = wordWidth;
	}

	
	public void setWordText(String wordText) {
		this.wordText = wordText;
	}

	public String getWordText() {
		return wordText;
	}
}
