/*
 * Describes one word's place in the page layout: its paragraph, line and word IDs, the line's top
 * and height, the word's left edge and width, its page ID, its text and an Android RectF.
 */
package com.rentalio.database.datamodel;

import android.graphics.RectF;

public class WordRectVO {

	private int _paraID;
	private float _lineY;
	private float _lineH;
	private int _lineID;
	/**
	 * UserPageVO uses this ID as the sort key and matches it against each highlight's start and
	 * end index.
	 */
	private int _wordID;
	private float _wordX;
	private float _wordWidth;
	private int _pageID;
	private String _wordText;
	/**
	 * Set apart from the numeric position fields; nothing here derives one from the other.
	 */
	private RectF _rect;
	
	public int getParaID() {
		return _paraID;
	}
	public void setParaID(int paraID) {
		this._paraID = paraID;
	}
	
	public int getLineID() {
		return _lineID;
	}
	public void setLineID(int lineID) {
		this._lineID = lineID;
	}
	
	public float getLineY() {
		return _lineY;
	}
	public void setLineY(float lineY) {
		this._lineY = lineY;
	}
	
	public float getLineH() {
		return _lineH;
	}
	public void setLineH(float lineH) {
		this._lineH = lineH;
	}
	
	public int getWordID() {
		return _wordID;
	}
	public void setWordID(int wordID) {
		this._wordID = wordID;
	}
	
	public float getWordX() {
		return _wordX;
	}
	public void setWordX(float wordX) {
		this._wordX = wordX;
	}
	
	public float getWordWidth() {
		return _wordWidth;
	}
	public void setWordWidth(float wordWidth) {
		this._wordWidth = wordWidth;
	}
	
	public int getPageID() {
		return _pageID;
	}
	public void setPageID(int pageID) {
		this._pageID = pageID;
	}
	
	public String getWordText() {
		return _wordText;
	}
	public void setWordText(String _wordText) {
		this._wordText = _wordText;
	}
	
	public RectF getRect() {
		return _rect;
	}
	public void setRect(RectF _rect) {
		this._rect = _rect;
	}
}
