/*
 * Holds per-chapter reading data: chapter index, title and name, access and open timestamps,
 * highlight and note counters, a bookmark list and path, a position and a page index. The instance
 * initializer zeroes every counter, sets both timestamps to "0" and the bookmark path to "", so a
 * new object reads as an untouched page. Most counter setters also raise the ugcUpdate flag that
 * isUGCUpdate reports, and no shown method lowers it again. The location getters return fixed null
 * or zero values.
 */
package com.rentalio.database.datamodels;

import java.util.ArrayList;

public class PageVO {

	/**
	 * Read by both getChapterId and getChapterindex and written only by setChapterindex, so the
	 * two getters always return the same value.
	 */
	private int chapterIndex;
	private String chapterTitle, chapterName;
	/**
	 * Stored as strings; the setters keep whatever text they are given without parsing it.
	 */
	private String accessTimestamp, openTimeStamp;
	/**
	 * Only the two "created" setters raise ugcUpdate; the two "deleted" setters leave it as it is.
	 */
	private int normalHightlightCreated, normalHightlightDeleted, impHightlightCreated, impHightlightDeleted;
	/**
	 * totalImpHighlightsReceived has a getter but no setter, so it stays at the 0 the initializer
	 * gives it.
	 */
	private int totalHighlightsShared, totalHighlightsReceived,totalImpHighlightsShared,totalImpHighlightsReceived;
	/**
	 * Public and also reached through getBookmarkVo and setBookmarkVo; it has no initializer, so
	 * it is null until set, and the list reference is stored as passed, so both paths see the same
	 * list.
	 */
	public ArrayList<BookMarkVO> mBookmarkVo;
	private int postion;
	/**
	 * Turns true on any flagged setter call, even one that stores the same value; for example,
	 * setTotalNotesShared(0) on a new object leaves the count at 0 but the flag true.
	 */
	private boolean ugcUpdate = false;
	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public int getTotalImpHightlightCreated() {
		return impHightlightCreated;
	}

	public void setTotalImpHightlightDeleted(int impHightlightDeleted) {
		this.impHightlightDeleted = impHightlightDeleted;
	}

	public int getTotalImpHightlightDeleted() {
		return impHightlightDeleted;
	}

	public void setTotalNormalHightlightCreated(int normalHightlightCreated) {
		this.ugcUpdate = true;
		this.normalHightlightCreated = normalHightlightCreated;
	}

	public int getTotalNormalHightlightCreated() {
		return normalHightlightCreated;
	}

	/**
	 * Unlike setTotalNormalHightlightCreated, this does not touch ugcUpdate, so calling only this
	 * setter leaves isUGCUpdate false.
	 */
	public void setTotalNormalHightlightDeleted(int normalHightlightDeleted) {
		this.normalHightlightDeleted = normalHightlightDeleted;
	}

	public int getTotalNormalHightlightDeleted() {
		return normalHightlightDeleted;
	}

	private int totalNotesCreated;

	private int pageindex;
	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	private int totalNotesShared, totalNotesReceived,totalNotesDeleted;
	private String mBookMarkPath;
	{
		this.accessTimestamp = "0";
		this.openTimeStamp = "0";
		this.normalHightlightCreated = 0;
		this.normalHightlightDeleted = 0;
		this.impHightlightCreated = 0;
		this.impHightlightDeleted = 0;
		this.totalHighlightsShared = 0;
		this.totalHighlightsReceived = 0;
		this.totalImpHighlightsShared = 0;
		this.totalImpHighlightsReceived = 0;
		this.totalNotesCreated = 0;
		this.totalNotesShared = 0;
		this.totalNotesReceived = 0;
		this.totalNotesDeleted = 0;
		this.ugcUpdate = false;
		this.mBookMarkPath = "";
	}
	public ArrayList<BookMarkVO> getBookmarkVo() {
		return mBookmarkVo;
	}

	public void setBookmarkVo(ArrayList<BookMarkVO>  mBookmarkVo) {
		this.mBookmarkVo = mBookmarkVo;
	}

	public int getChapterId() {
		return this.chapterIndex;
	}
	public String getChaptername(){
		return chapterName;
	}
	/**
	 * These location getters ignore all state: a page always reports no anchor, base URL or href,
	 * and a word range of 0 to 0.
	 */
	public String getAnchor() {
		return null;
	}

	public String getBaseUrl() {
		return null;
	}

	public int getEndWordId() {
		return 0;
	}

	public int getStartWordId() {
		return 0;
	}

	public String getHref() {
		return null;
	}

	public int getTotalHighlightsShared() {
		return totalHighlightsShared;
	}

	public int getTotalHighlightsReceived() {
		return totalHighlightsReceived;
	}

	public int getTotalNotesCreated() {
		return totalNotesCreated;
	}

	public int getTotalNotesShared() {
		return totalNotesShared;
	}

	public int getTotalNotesReceived() {
		return totalNotesReceived;
	}

	public int getTotalNotesDeleted() {
		return totalNotesDeleted;
	}

	public String getAccessTimestamp() {
		return accessTimestamp;
	}

	public String getOpenTimeStamp() {
		return openTimeStamp;
	}

	public void setTotalHighlightsReceived(int totalHighlightsReceived) {
		this.ugcUpdate = true;
		this.totalHighlightsReceived = totalHighlightsReceived;
	}

	public void setTotalHighlightsShared(int totalHighlightsShared) {
		this.ugcUpdate = true;
		this.totalHighlightsShared = totalHighlightsShared;
	}

	public void setTotalImpHightlightCreated(int impHightlightCreated) {
		this.ugcUpdate = true;
		this.impHightlightCreated = impHightlightCreated;
	}

	public void setTotalNotesCreated(int totalNotesCreated) {
		this.ugcUpdate = true;
		this.totalNotesCreated = totalNotesCreated;
	}

	public void setTotalNotesDeleted(int totalNotesDeleted) {
		this.ugcUpdate = true;
		this.totalNotesDeleted = totalNotesDeleted;
	}

	public void setTotalNotesReceived(int totalNotesReceived) {
		this.ugcUpdate = true;
		this.totalNotesReceived = totalNotesReceived;
	}

	public void setTotalNotesShared(int totalNotesShared) {
		this.ugcUpdate = true;
		this.totalNotesShared = totalNotesShared;
	}
	/**
	 * True once any flagged counter setter has run on this object; the timestamp, chapter,
	 * bookmark and deleted-highlight setters never change it.
	 */
	public boolean isUGCUpdate() {
		return ugcUpdate;
	}

	public void setChapterindex(int chapterindex) {
		this.chapterIndex = chapterindex;
	}

	public void setChaptername(String chaptername) {
		chapterName = chaptername;
	}

	/**
	 * @return the chapterindex
	 */
	public int getChapterindex() {
		return chapterIndex;
	}

	/**
	 * @return the chaptertittle
	 */
	public String getChaptertittle() {
		return chapterTitle;
	}
	/**
	 * @param chaptertittle the chaptertittle to set
	 */
	public void setChaptertittle(String chaptertittle) {
		this.chapterTitle = chaptertittle;
	}

	/**
	 * @param accessTimestamp the accessTimestamp to set
	 */
	public void setAccessTimestamp(String accessTimestamp) {
		this.accessTimestamp = accessTimestamp;
	}

	/**
	 * @param openTimeStamp the openTimeStamp to set
	 */
	public void setOpenTimeStamp(String openTimeStamp) {
		this.openTimeStamp = openTimeStamp;
	}
	
	public void setTotalImpHighlightsShared(int totalImpHighlightsShared) {
		this.totalImpHighlightsShared = totalImpHighlightsShared;
		this.ugcUpdate = true;
	}
	/** @return the totalImpHighlightsShared */
	public int getTotalImpHighlightsShared() {
		return totalImpHighlightsShared;
	}
	/**
	 * @return the totalImpHighlightsReceived
	 */
	public int getTotalImpHighlightsReceived() {
		return totalImpHighlightsReceived;
	}

	/**
	 * @return the mBookMarkPath
	 */
	public String getmBookMarkPath() {
		return mBookMarkPath;
	}

	/**
	 * @param mBookMarkPath the mBookMarkPath to set
	 */
	public void setmBookMarkPath(String mBookMarkPath) {
		this.mBookMarkPath = mBookMarkPath;
	}
	
}
