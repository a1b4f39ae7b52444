/*
 * Holds the reading record for one page: string timing fields and integer counters for notes and
 * highlights that were created, shared, received or deleted. It has no behaviour beyond getters
 * and setters. The instance initializer sets defaults, so a new object reports pageID 1, "0" for
 * time spent and access timestamp, and zero for every counter. dateTime, displayNum, chapterName,
 * chapterID and openTimeStamp get no default and stay null until they are set.
 */
package com.rentalio.database.datamodels;

public class PageTrackingVO {

	/**
	 * None of these five strings is assigned in the initializer, so their getters return null on a
	 * fresh object.
	 */
	private String dateTime,displayNum,chapterName,chapterID,openTimeStamp;
	/**
	 * Returns "0" rather than null when no value has been set, because of the initializer.
	 */
	public String getAccessTimestamp() {
		return accessTimestamp;
	}

	public String getChapterID() {
		return chapterID;
	}

	public String getChapterName() {
		return chapterName;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getDisplayNum() {
		return displayNum;
	}

	public String getOpenTimeStamp() {
		return openTimeStamp;
	}

	/**
	 * A new object returns 1 here, not the int default of 0.
	 */
	public int getPageID() {
		return pageID;
	}

	/**
	 * Time spent is kept as a string, and any parsing into a number is left to the caller.
	 */
	public String getTimeSpent() {
		return timeSpent;
	}

	public int getTotalHighlightsReceived() {
		return totalHighlightsReceived;
	}

	public int getTotalHighlightsShared() {
		return totalHighlightsShared;
	}

	public int getTotalImpHighlightDeleted() {
		return totalImpHighlightDeleted;
	}

	public int getTotalImpHighlightsReceived() {
		return totalImpHighlightsReceived;
	}

	public int getTotalImpHighlightsShared() {
		return totalImpHighlightsShared;
	}

	public int getTotalImpHightlightCreated() {
		return totalImpHightlightCreated;
	}

	public int getTotalNormalHighlightDeleted() {
		return totalNormalHighlightDeleted;
	}

	public int getTotalNormalHightlightCreated() {
		return totalNormalHightlightCreated;
	}

	public int getTotalNotesCreated() {
		return totalNotesCreated;
	}

	public int getTotalNotesDeleted() {
		return totalNotesDeleted;
	}

	public int getTotalNotesReceived() {
		return totalNotesReceived;
	}

	public int getTotalNotesShared() {
		return totalNotesShared;
	}

	/**
	 * Every setter stores its argument as given, with no null, format or range check.
	 */
	public void setAccessTimestamp(String accessTimestamp) {
		this.accessTimestamp = accessTimestamp;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setDisplayNum(String displayNum) {
		this.displayNum = displayNum;
	}

	public void setOpenTimeStamp(String openTimeStamp) {
		this.openTimeStamp = openTimeStamp;
	}

	public void setPageID(int pageID) {
		this.pageID = pageID;
	}

	public void setTimeSpent(String timeSpent) {
		this.timeSpent = timeSpent;
	}

	/**
	 * Counter setters overwrite the stored value instead of adding to it, so counting needs a
	 * read, an add and a set: a stored 2 becomes 3 only through setTotalHighlightsReceived(get...
	 * + 1).
	 */
	public void setTotalHighlightsReceived(int totalHighlightsReceived) {
		this.totalHighlightsReceived = totalHighlightsReceived;
	}

	public void setTotalHighlightsShared(int totalHighlightsShared) {
		this.totalHighlightsShared = totalHighlightsShared;
	}

	public void setTotalImpHighlightDeleted(int totalImpHighlightDeleted) {
		this.totalImpHighlightDeleted = totalImpHighlightDeleted;
	}

	public void setTotalImpHighlightsReceived(int totalImpHighlightsReceived) {
		this.totalImpHighlightsReceived = totalImpHighlightsReceived;
	}

	public void setTotalImpHighlightsShared(int totalImpHighlightsShared) {
		this.totalImpHighlightsShared = totalImpHighlightsShared;
	}

	public void setTotalImpHightlightCreated(int totalImpHightlightCreated) {
		this.totalImpHightlightCreated = totalImpHightlightCreated;
	}

	public void setTotalNormalHighlightDeleted(int totalNormalHighlightDeleted) {
		this.totalNormalHighlightDeleted = totalNormalHighlightDeleted;
	}

	public void setTotalNormalHightlightCreated(int totalNormalHightlightCreated) {
		this.totalNormalHightlightCreated = totalNormalHightlightCreated;
	}

	public void setTotalNotesCreated(int totalNotesCreated) {
		this.totalNotesCreated = totalNotesCreated;
	}

	public void setTotalNotesDeleted(int totalNotesDeleted) {
		this.totalNotesDeleted = totalNotesDeleted;
	}

	public void setTotalNotesReceived(int totalNotesReceived) {
		this.totalNotesReceived = totalNotesReceived;
	}

	public void setTotalNotesShared(int totalNotesShared) {
		this.totalNotesShared = totalNotesShared;
	}

	/**
	 * The fields are declared after the methods and have no initializers of their own, so all
	 * their defaults come from the initializer block below.
	 */
	private String timeSpent;
	private String accessTimestamp;
	private int totalNotesCreated;
	/**
	 * pageID is declared alongside the counters but starts at 1, not 0.
	 */
	private int pageID,totalImpHightlightCreated,
	totalImpHighlightsShared,totalImpHighlightsReceived,totalNormalHightlightCreated
	,totalNotesShared,totalNotesReceived;
	private int totalHighlightsShared;
	private int totalHighlightsReceived;
	private int totalNotesDeleted;
	private int totalImpHighlightDeleted;
	private int totalNormalHighlightDeleted;
	
	{
		// An instance initializer runs before any constructor body, so every new object starts
		// from these values. totalNormalHightlightCreated and totalNormalHighlightDeleted are not
		// listed here but still start at 0, the Java default for int.
		this.pageID = 1;
		this.timeSpent = "0";
		this.accessTimestamp = "0";
		this.totalNotesCreated = 0;
		this.totalImpHightlightCreated = 0;
		this.totalImpHighlightsShared = 0;
		this.totalImpHighlightsReceived = 0;
		this.totalNormalHightlightCreated = 0;
		this.totalNotesShared = 0;
		this.totalNotesReceived = 0;
		this.totalHighlightsShared = 0;
		this.totalHighlightsReceived = 0;
		this.totalNotesDeleted = 0;
		this.totalImpHighlightDeleted = 0;
	}
}
