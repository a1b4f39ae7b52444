package com.rentalio.database.datamodel;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;

public class ThumbnailVO implements IDestroyable, Comparable<ThumbnailVO>
{

	private ThumbnailVO[] _pageColl;
	private boolean _isChapter = false;
	private String _chapterName = new String();
	private long _chapterNumber = 0;
	private int _pageID;
	private String _folioID;
	private long _chapterID;
	private String _bookpath;

	/** The book's folder, where the page thumbnails are. */
	public String getBookpath()
	{
		return _bookpath;
	}

	public void setBookpath(String bookpath)
	{
		_bookpath = bookpath;
	}

	public int getPageID()
	{
		return _pageID;
	}

	public void setPageID(int pageID)
	{
		_pageID = pageID;
	}

	public String getFolioID()
	{
		return _folioID;
	}

	public void setFolioID(String folioID)
	{
		_folioID = folioID;
	}

	public long getChapterID()
	{
		return _chapterID;
	}

	public void setChapterID(long chapterID)
	{
		_chapterID = chapterID;
	}

	/**
	 * @return the pageColl
	 */
	public ThumbnailVO[] getPageColl()
	{
		return _pageColl;
	}

	/**
	 * @param pageColl the pageColl to set
	 */
	public void setPageColl(ThumbnailVO[] pageColl)
	{
		this._pageColl = pageColl;
	}

	/**
	 * @return the isChapter
	 */
	public boolean getIsChapter()
	{
		return _isChapter;
	}

	/**
	 * @param isChapter the isChapter to set
	 */
	public void setIsChapter(boolean isChapter)
	{
		this._isChapter = isChapter;
	}

	/**
	 * @return the chapterName
	 */
	public String getChapterName()
	{
		return _chapterName;
	}

	/**
	 * @param chapterName the chapterName to set
	 */
	public void setChapterName(String chapterName)
	{
		this._chapterName = chapterName;
	}

	/**
	 * @return the chapterNumber
	 */
	public long getChapterNumber()
	{
		return _chapterNumber;
	}

	/**
	 * @param chapterNumber the chapterNumber to set
	 */
	public void setChapterNumber(long chapterNumber)
	{
		this._chapterNumber = chapterNumber;
	}
	
	/**
	 * Releases the page collection.
	 */
	public void destroy() {
		_pageColl = null;
	}

	@Override
	public int compareTo(ThumbnailVO another) {
		return 0;
	}

}
