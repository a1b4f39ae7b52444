/*
 * Holds reading statistics for one page: time spent and access stamps as strings, and counters for
 * notes and highlights created, shared, received and deleted. It also keeps the list of resources
 * opened, plus page, chapter and open-time labels. Every accessor reads or writes one field
 * directly, with no validation and no derived values. Callers can therefore fill and read the
 * record in any order.
 */
package com.rentalio.database.datamodel;

import com.rentalio.database.interfaces.IPageTrackingVO;

import java.util.ArrayList;

public class PageTrackingVO implements IPageTrackingVO {
	private int mPageID;
	/**
	 * Time spent and access timestamp start as the string "0" rather than null, so their getters
	 * return "0" for a page that was never filled in.
	 */
	private String mTimeSpent = "0";
	private String mAccessTimestamp = "0";
	/**
	 * All counters start at zero and their setters accept any int, negative included. Nothing here
	 * increments them; callers store totals they have already computed.
	 */
	private int mTotalNotesCreated=0;
	private int mTotalImpHightlightCreated =0;
	private int mTotalImpHighlightsShared = 0;
	private int mTotalImpHighlightsReceived = 0;
	private int mTotalNormalHightlightCreated =0;

	private int mTotalNotesShared =  0;
	private int mTotalNotesReceived = 0;
	private int mTotalHighlightsShared = 0;
	private int mTotalHighlightsReceived = 0;
	private int mTotalNotesDeleted = 0;
	private int mTotalImpHighlightDeleted=0;
	private int mTotalNormalHighlightDeleted=0;


	/**
	 * Starts as an empty list, so getResourcesOpened returns a non-null list until
	 * setResourcesOpened replaces it, possibly with null.
	 */
	private ArrayList<LinkVO> mResourcesOpenedList = new ArrayList<LinkVO>();
	/**
	 * These text fields have no default and read back as null until set.
	 */
	private String mDateTime;
	private String mDisplayNum;
	private String mChapterName;
	private String mChapterID;
	private String mOpenTimeStamp;

	public int getPageID() {
		return mPageID;
	}
	public void setPageID(int aPageID) {
		mPageID = aPageID;
	}
	public String getTimeSpent() {
		return mTimeSpent;
	}
	public void setTimeSpent(String aTimeSpent) {
		mTimeSpent = aTimeSpent;
	}
	public String getAccessTimestamp() {
		return mAccessTimestamp;
	}
	public void setAccessTimestamp(String aAccessTimestamp) {
		mAccessTimestamp = aAccessTimestamp;
	}
	/**
	 * Returns the stored list itself, so adding to or removing from it changes this record.
	 */
	public ArrayList<LinkVO> getResourcesOpened() {
		return mResourcesOpenedList;
	}

	public int getTotalNotesCreated() {
		return mTotalNotesCreated;
	}

	public int getTotalImpHightlightCreated() {
		return mTotalImpHightlightCreated;
	}

	public int getTotalNormalHightlightCreated() {
		return mTotalNormalHightlightCreated;
	}

	public int getTotalNotesShared() {
		return mTotalNotesShared;
	}

	public int getTotalNotesReceived() {
		return mTotalNotesReceived;
	}

	public int getTotalHighlightsShared() {
		return mTotalHighlightsShared;
	}

	public int getTotalHighlightsReceived() {
		return mTotalHighlightsReceived;
	}



	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to it show up here.
	 */
	public void setResourcesOpened(ArrayList<LinkVO> aResourcesOpenedList) {
		this.mResourcesOpenedList = aResourcesOpenedList;
	}

	public void setTotalNotesCreated(int aTotalNotesCreated) {
		this.mTotalNotesCreated = aTotalNotesCreated;
	}

	public void setTotalImpHightlightCreated(int aTotalImpHightlightCreated) {
		this.mTotalImpHightlightCreated = aTotalImpHightlightCreated;
	}

	public void setTotalNormalHightlightCreated(int aTotalNormalHightlightCreated) {
		this.mTotalNormalHightlightCreated = aTotalNormalHightlightCreated;
	}

	public void setTotalNotesShared(int aTotalNotesShared) {
		this.mTotalNotesShared = aTotalNotesShared;
	}

	public void setTotalNotesReceived(int aTotalNotesReceived) {
		this.mTotalNotesReceived = aTotalNotesReceived;
	}

	public void setTotalHighlightsShared(int aTotalHighlightsShared) {
		this.mTotalHighlightsShared = aTotalHighlightsShared;
	}

	public void setTotalHighlightsReceived(int aTotalHighlightsReceived) {
		this.mTotalHighlightsReceived = aTotalHighlightsReceived;
	}

	public String getDateTime() {
		return mDateTime;
	}

	public void setDateTime(String aDateTime) {
		this.mDateTime = aDateTime;
	}
	public String getDisplayNum() {
		return mDisplayNum;
	}
	public void setDisplayNum(String aDisplayNum) {
		this.mDisplayNum = aDisplayNum;
	}
	public int getTotalImpHighlightsReceived() {
		return mTotalImpHighlightsReceived;
	}
	public void setTotalImpHighlightsReceived(int mTotalImpHighlightsReceived) {
		this.mTotalImpHighlightsReceived = mTotalImpHighlightsReceived;
	}

	public int getTotalImpHighlightsShared() {
		return mTotalImpHighlightsShared;
	}

	public void setTotalImpHighlightsShared(int mTotalImpHighlightsShared) {
		this.mTotalImpHighlightsShared = mTotalImpHighlightsShared;
	}
	/**
	 * Chapter name, chapter ID and open timestamp are plain strings stored without any format
	 * check.
	 */
	public String getmChapterName() {
		return mChapterName;
	}
	public void setmChapterName(String mChapterName) {
		this.mChapterName = mChapterName;
	}
	public String getmChapterID() {
		return mChapterID;
	}
	public void setmChapterID(String mChapterID) {
		this.mChapterID = mChapterID;
	}
	public String getmOpenTimeStamp() {
		return mOpenTimeStamp;
	}
	public void setmOpenTimeStamp(String mOpenTimeStamp) {
		this.mOpenTimeStamp = mOpenTimeStamp;
	}
	/**
	 * Deletion counters, like the creation and sharing ones, are stored as given and never
	 * combined with other counts here.
	 */
	public int getTotalNotesDeleted() {
		return mTotalNotesDeleted;
	}
	public void setTotalNotesDeleted(int aTotalNotesDeleted) {
		this.mTotalNotesDeleted = aTotalNotesDeleted;
	}
	public void setTotalImpHighlightDeleted(int totalImpHighlightDeleted) {
		mTotalImpHighlightDeleted = totalImpHighlightDeleted;
	}
	public int getTotalImpHighlightDeleted() {
		return mTotalImpHighlightDeleted;
	}
	public void setTotalNormalHighlightDeleted(int totalNormalHighlightDeleted) {
		mTotalNormalHighlightDeleted = totalNormalHighlightDeleted;
	}
	public int getTotalNormalHighlightDeleted() {
		return mTotalNormalHighlightDeleted;
	}

}
