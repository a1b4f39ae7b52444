/*
 * A plain data holder with no logic, filled and read only through its accessors. getPageId returns
 * the same folioId field as getFolioId. The int counters start at 0 on a new object, and the
 * String fields start as null.
 */
package com.rentalio.Analytics;

/**
 * One page's reading record for the tracking upload: time spent on it and its note and highlight counts. The
 * database's PageTrackingTable rows (DatabaseManager.getAnalayticsTrackingPages) and the recorded page events
 * (DralanixAnalytics) both fill it.
 */
public class PageTrackingVO2 {
	private String folioId;
	private String chapterId;
	private String chapterName;
	/**
	 * accessTimeStamp and timeSpent are text, not numbers. No format is checked here, so the code
	 * that fills the object and the code that reads it must agree on one format.
	 */
	private String accessTimeStamp;
	private String timeSpent;
	/**
	 * Counters start at 0, and the setters accept any int, including negatives, without checks.
	 */
	private int notesCreated;
	private int notesDeleted;
	private int notesShared;
	private int notesReceived;
	/**
	 * Highlights are counted in two separate kinds, normal and imp. Each kind has its own created,
	 * deleted, shared and received counts, and nothing here adds the two kinds together.
	 */
	private int normalHighlightsCreated;
	private int normalHighlightsDeleted;
	private int normalHighlightsShared;
	private int normalHighlightsReceived;
	private int impHighlightsCreated;
	private int impHighlightsDeleted;
	private int impHighlightsShared;
	private int impHighlightsReceived;
	private String lastSyncedOn;

	public String getFolioId() {
		return folioId;
	}

	public void setFolioId(String folioId) {
		this.folioId = folioId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getAccessTimeStamp() {
		return accessTimeStamp;
	}

	public void setAccessTimeStamp(String accessTimeStamp) {
		this.accessTimeStamp = accessTimeStamp;
	}

	public String getTimeSpent() {
		return timeSpent;
	}

	public void setTimeSpent(String timeSpent) {
		this.timeSpent = timeSpent;
	}

	public int getNotesCreated() {
		return notesCreated;
	}

	public void setNotesCreated(int notesCreated) {
		this.notesCreated = notesCreated;
	}

	public int getNotesDeleted() {
		return notesDeleted;
	}

	public void setNotesDeleted(int notesDeleted) {
		this.notesDeleted = notesDeleted;
	}

	public int getNotesShared() {
		return notesShared;
	}

	public void setNotesShared(int notesShared) {
		this.notesShared = notesShared;
	}

	public int getNotesReceived() {
		return notesReceived;
	}

	public void setNotesReceived(int notesReceived) {
		this.notesReceived = notesReceived;
	}

	public int getNormalHighlightsCreated() {
		return normalHighlightsCreated;
	}

	public void setNormalHighlightsCreated(int normalHighlightsCreated) {
		this.normalHighlightsCreated = normalHighlightsCreated;
	}

	public int getNormalHighlightsDeleted() {
		return normalHighlightsDeleted;
	}

	public void setNormalHighlightsDeleted(int normalHighlightsDeleted) {
		this.normalHighlightsDeleted = normalHighlightsDeleted;
	}

	public int getNormalHighlightsShared() {
		return normalHighlightsShared;
	}

	public void setNormalHighlightsShared(int normalHighlightsShared) {
		this.normalHighlightsShared = normalHighlightsShared;
	}

	public int getNormalHighlightsReceived() {
		return normalHighlightsReceived;
	}

	public void setNormalHighlightsReceived(int normalHighlightsReceived) {
		this.normalHighlightsReceived = normalHighlightsReceived;
	}

	public int getImpHighlightsCreated() {
		return impHighlightsCreated;
	}

	public void setImpHighlightsCreated(int impHighlightsCreated) {
		this.impHighlightsCreated = impHighlightsCreated;
	}

	public int getImpHighlightsDeleted() {
		return impHighlightsDeleted;
	}

	public void setImpHighlightsDeleted(int impHighlightsDeleted) {
		this.impHighlightsDeleted = impHighlightsDeleted;
	}

	public int getImpHighlightsShared() {
		return impHighlightsShared;
	}

	public void setImpHighlightsShared(int impHighlightsShared) {
		this.impHighlightsShared = impHighlightsShared;
	}

	public int getImpHighlightsReceived() {
		return impHighlightsReceived;
	}

	public void setImpHighlightsReceived(int impHighlightsReceived) {
		this.impHighlightsReceived = impHighlightsReceived;
	}

	/** The page id the upload names is the page's folio id. */
	public String getPageId() {
		// Reads the same field as getFolioId, so setFolioId changes both results.
		return folioId;
	}

	public void setLastSyncedOn(String lastSyncedOn) {
		this.lastSyncedOn = lastSyncedOn;
	}
}
