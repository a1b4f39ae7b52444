/*
 * Holds one fetched item of user-generated content as a mutable bean. The no-argument constructor
 * leaves every String field null and every boolean false, and callers then fill and read fields
 * one at a time through the setters and getters. No value is checked or converted, so dates, flags
 * and IDs stay exactly the text the caller passed in.
 */
package com.rentalio.service.datamodel;

public class UGCFetchResponseObject {

	private String UGCID;
	private String type;
	private String UGCData;
	private String metaData;
	private String pageID;
	private String createdOn;
	private String timestamp;
	private String important;
	private String status;
	private String folioID;
	private boolean synced;
	private String mcreatedBy;
	private boolean mathView;
	private String localID;
	private String sharedWith;
	/**
	 * Set to false explicitly, which matches the default that synced and mathView already get;
	 * only setsubmited changes it.
	 */
	private boolean submitted = false;

	public UGCFetchResponseObject() {
		super();

	}

	public String getCreatedOn() {
		return createdOn;
	}

	public String getFolioID() {
		return folioID;
	}

	public String getImportant() {
		return important;
	}

	public String getLocalID() {
		return localID;
	}

	public String getMcreatedBy() {
		return mcreatedBy;
	}

	public String getMetaData() {
		return metaData;
	}

	public String getPageID() {
		return pageID;
	}

	public String getStatus() {
		return status;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getType() {
		return type;
	}

	public String getUGCData() {
		return UGCData;
	}

	public String getUGCID() {
		return UGCID;
	}

	public boolean isMathView() {
		return mathView;
	}

	public boolean isSynced() {
		return synced;
	}

	/**
	 * Reads the flag that setsubmited writes; no other method reads submitted.
	 */
	public boolean issubmited(){
		return submitted;
	}
	
	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public void setFolioID(String folioID) {
		this.folioID = folioID;
	}

	public void setImportant(String important) {
		this.important = important;
	}

	public void setLocalID(String localID) {
		this.localID = localID;
	}

	public void setMathView(boolean mathView) {
		this.mathView = mathView;
	}

	public void setMcreatedBy(String mcreatedBy) {
		this.mcreatedBy = mcreatedBy;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}

	public void setPageID(String pageID) {
		this.pageID = pageID;
	}

	public void setSharedWith(String sharedWith) {
		this.sharedWith = sharedWith;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so this
	 * assignment reaches the field without needing this.
	 */
	public void setUGCData(String uGCData) {
		UGCData = uGCData;
	}

	public void setUGCID(String uGCID) {
		UGCID = uGCID;
	}
	
	public void setsubmited(boolean submited){
		this.submitted = submited;
	}

	/**
	 * This is the only reader of sharedWith, and unlike the other getters it has no get prefix, so
	 * callers must use this exact name.
	 */
	public String sharedWith() {
		return sharedWith;
	}


}
