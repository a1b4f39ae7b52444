/*
 * Holds one word's place on a page: its word, paragraph, line and page IDs, the line's Y and
 * height, the word's X and width, its text, and an optional RectF.
 */
package com.rentalio.commons.datamodel;

import android.graphics.RectF;

public class WordRectVO {
	
	/**
	 * The ID fields default to 0 and the float fields to 0.0 until set.
	 */
	private int wordID;
	private int paraID;
	private int lineID;
	private float lineY;
	private float lineH;
	private float wordX;
	private float wordWidth;
	private String wordText;
	private int pageID;

	public float getLineH() {
		return lineH;
	}
	
	public int getLineID() {
		return lineID;
	}

	public float getLineY() {
		return lineY;
	}
	public int getPageID() {
		return pageID;
	}

	public int getParaID() {
		return paraID;
	}

	public RectF getRect() {
		return rect;
	}

	public int getWordID() {
		return wordID;
	}

	public String getWordText() {
		return wordText;
	}

	public float getWordWidth() {
		return wordWidth;
	}

	public float getWordX() {
		return wordX;
	}

	public void setLineH(float lineH) {
		this.lineH = lineH;
	}
	public void setLineID(int lineID) {
		this.lineID = lineID;
	}

	public void setLineY(float lineY) {
		this.lineY = lineY;
	}

	public void setPageID(int pageID) {
		this.pageID = pageID;
	}

	public void setParaID(int paraID) {
		this.paraID = paraID;
	}

	public void setRect(RectF rect) {
		this.rect = rect;
	}
	
	public void setWordID(int wordID) {
		this.wordID = wordID;
	}
	
	public void setWordText(String wordText) {
		this.wordText = wordText;
	}
	public void setWordWidth(float wordWidth) {
		this.wordWidth = wordWidth;
	}
	public void setWordX(float wordX) {
		this.wordX = wordX;
	}
	/**
	 * Stays null until setRect runs, and is neither derived from nor kept in step with the float
	 * fields above.
	 */
	private RectF rect;
}
