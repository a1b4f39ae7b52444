/*
 * Holds one user-generated content record as plain strings, plus a submitted flag. Fields are
 * filled through setters after the no-argument constructor and read back by getters. Nothing is
 * parsed, validated or converted, so each getter returns null until its setter has run.
 */
package com.rentalio.kitaboocloud.datamodel;

/**
 * As when we receive the UGC data we store  values  inside accordingly.
 * 
 */
public class UGCFetchResponseObject {

	private String mUgcID;
	/**
	 * Kept alongside mUgcID, so one record can carry both identifiers at once.
	 */
	private String mLocalID;
	/**
	 * The content payload is held as a single string, and any structure inside it is not
	 * interpreted here.
	 */
	private String mUgcData;
	private String mType;
	private String mCreatedOn;
	private String mMetaData;
	private String mPageID;
	private String mStatus;
	private String mImportant;
	private String mTimestamp;
	private String mFolioID;

	
	/**
	 * Starts false on every new object, and only setsubmited changes it.
	 */
	private boolean mIssubmited = false;

	public boolean issubmited() {
		return mIssubmited;
	}

	public void setsubmited(boolean _issubmited) {
		this.mIssubmited = _issubmited;
	}

	public UGCFetchResponseObject() {

	}

	public String getUGCID() {
		return mUgcID;
	}

	public void setUGCID(String _ugcID) {
		this.mUgcID = _ugcID;
	}

	public String getLocalID() {
		return mLocalID;
	}

	public void setLocalID(String _localID) {
		this.mLocalID = _localID;
	}

	public String getUGCData() {
		return mUgcData;
	}

	public void setUGCData(String _data) {
		this.mUgcData = _data;
	}

	
	public String getType() {
		return mType;
	}

	public void setType(String _type) {
		this.mType = _type;
	}

	public String getCreatedOn() {
		return mCreatedOn;
	}

	public void setCreatedOn(String _createdOn) {
		this.mCreatedOn = _createdOn;
	}

	public String getMetaData() {
		return mMetaData;
	}

	public void setMetaData(String _metaData) {
		this.mMetaData = _metaData;
	}

	public String getPageID() {
		return mPageID;
	}

	public void setPageID(String _pageID) {
		this.mPageID = _pageID;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String _status) {
		this.mStatus = _status;
	}

	public String getImportant() {
		return mImportant;
	}

	public void setImportant(String _important) {
		this.mImportant = _important;
	}

	/**
	 * The timestamp and the creation time are separate strings with no format enforced on either.
	 */
	public String getTimestamp() {
		return mTimestamp;
	}

	public void setTimestamp(String _timeStamp) {
		this.mTimestamp = _timeStamp;
	}
	public String getFolioID() {
		return mFolioID;
	}

	/**
	 * Accepts null or any string. Nothing ties it to the page ID.
	 */
	public void setFolioID(String _FolioID) {
		this.mFolioID = _FolioID;
	}
}
