package com.rentalio.database.datamodels;

public class UGCFetchResponseObject {
	private String status;
	private String type;
	private String localID, ugcID, createdOn , ugcData;
	private String pageID, folioID, metaData, important,timestamp;
	private boolean submitted;

	{
		this.submitted = false;
	}
	/**
	 * @return the createdon
	 */
	public String getCreatedOn() {
		return createdOn;
	}
	/**
	 * @return the folioID
	 */
	public String getFolioID() {
		return folioID;
	}
	/**
	 * @return the important
	 */
	public String getImportant() {
		return important;
	}
	/**
	 * @return the localID
	 */
	public String getLocalID() {
		return localID;
	}
	/**
	 * @return the metaData
	 */
	public String getMetaData() {
		return metaData;
	}
	/**
	 * @return the pageID
	 */
	public String getPageID() {
		return pageID;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	public String getTimestamp() {
		return timestamp;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @return the ugcData
	 */
	public String getUGCData() {
		return ugcData;
	}
	/**
	 * @return the ugcID
	 */
	public String getUGCID() {
		return ugcID;
	}
	public boolean issubmited(){
		return submitted;
	}
	/**
	 * @param createdon the createdon to set
	 */
	public void setCreatedOn(String createdon) {
		this.createdOn = createdon;
	}
	/**
	 * @param folioID the folioID to set
	 */
	public void setFolioID(String folioID) {
		this.folioID = folioID;
	}

	/**
	 * @param important the important to set
	 */
	public void setImportant(String important) {
		this.important = important;
	}
	/**
	 * @param localID the localID to set
	 */
	public void setLocalID(String localID) {
		this.localID = localID;
	}
	/**
	 * @param metaData the metaData to set
	 */
	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}

	/**
	 * @param pageID the pageID to set
	 */
	public void setPageID(String pageID) {
		this.pageID = pageID;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public void setTimestamp(String tstamp) {

		this.timestamp = tstamp;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @param ugcData the ugcData to set
	 */
	public void setUGCData(String ugcData) {
		this.ugcData = ugcData;
	}
	/**
	 * @param ugcID the ugcID to set
	 */
	public void setUGCID(String ugcID) {
		this.ugcID = ugcID;
	}

	public void setsubmited(boolean isSubmitted) {
		submitted = isSubmitted;
	}
}
