/*
 * Holds one page's user data: identifiers, chapter, time and access strings, per-page note and
 * highlight counters, and lists of pen strokes, links, highlights and word rectangles. The only
 * logic links words to highlights. setWordColl stores the word list and sorts it by word ID, then
 * setHighlightColl attaches to each highlight every stored word whose ID falls between that
 * highlight's start and end index. setWordColl must therefore run before setHighlightColl; with
 * the default empty word list, highlights get no words attached.
 */
package com.rentalio.database.datamodels;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.database.datamodel.WordRectVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UserPageVO {
	private int pageID;
	private String folioID;
	private String dateTime;
	private String resourcesJsonList;
	/**
	 * bookMarked is a flag kept apart from the bookMark object. setBookMarked and setBookMarks
	 * change them independently, and neither updates the other.
	 */
	private boolean bookMarked = false;
	private String chapterName = "";
	private int chapterID = 0;
	/**
	 * Time and access fields are strings defaulting to "0", and startTimeOnPage defaults to empty.
	 * The counters below are ints starting at 0; nothing in this class increments them, so callers
	 * set the totals.
	 */
	private String timeSpent = "0";
	private String accessTimestamp = "0";
	private int totalNotesCreated = 0;
	private int totalImpHightlightCreated = 0;
	private int totalNormalHightlightCreated = 0;
	private int totalNotesShared = 0;
	private int totalNotesReceived = 0;
	private int totalHighlightsShared = 0;
	private int totalHighlightsReceived = 0;
	private int totalImpHighlightsShared = 0;
	private int totalImpHighlightsReceived = 0;
	private String startTimeOnPage = "";
	private int totalNotesDeleted = 0;
	/**
	 * These lists start empty, not null, so their getters can be iterated right away. Each setter
	 * replaces the reference with the caller's list.
	 */
	private ArrayList<PentoolVO> penColl = new ArrayList<PentoolVO>();
	private ArrayList<LinkVO> linkCollection = new ArrayList<LinkVO>();
	private ArrayList<HighlightVO> highlightColl = new ArrayList<HighlightVO>();
	private ArrayList<WordRectVO> wordColl = new ArrayList<WordRectVO>();
	private BookMarkVO bookMark = new BookMarkVO();
	private ArrayList<Object> resourcesOpened = new ArrayList<Object>();

	public String getAccessTimestamp() {
		return accessTimestamp;
	}

	public BookMarkVO getBookMark() {
		return bookMark;
	}

	public int getChapterID() {
		return chapterID;
	}

	public String getChapterName() {
		return chapterName;
	}

	public String getDateTime() {
		return dateTime;
	}
	public String getFolioID() {
		return folioID;
	}
	public ArrayList<HighlightVO> getHighlightColl() {
		return highlightColl;
	}

	public ArrayList<LinkVO> getLinkCollection() {
		return linkCollection;
	}

	public int getPageID() {
		return pageID;
	}
	public ArrayList<PentoolVO> getPenColl() {
		return penColl;
	}
	public String getResourcesJsonList() {
		return resourcesJsonList;
	}
	public ArrayList<Object> getResourcesOpened() {
		return resourcesOpened;
	}
	public String getStartTimeOnPage() {
		return startTimeOnPage;
	}
	public String getTimeSpent() {
		return timeSpent;
	}
	public int getTotalHighlightsReceived() {
		return totalHighlightsReceived;
	}
	public int getTotalHighlightsShared() {
		return totalHighlightsShared;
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
	public ArrayList<WordRectVO> getWordColl() {
		return wordColl;
	}
	public boolean isBookMarked() {
		return bookMarked;
	}
	public void setAccessTimestamp(String accessTimestamp) {
		this.accessTimestamp = accessTimestamp;
	}
	public void setBookMarked(boolean bookMarked) {
		this.bookMarked = bookMarked;
	}
	public void setBookMarks(BookMarkVO bookMark) {
		this.bookMark = bookMark;
	}
	public void setChapterID(int chapterID) {
		this.chapterID = chapterID;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public void setFolioID(String folioID) {
		this.folioID = folioID;
	}
	public void setHighlightColl(ArrayList<HighlightVO> highlightColl) {
		this.highlightColl = highlightColl;
		// Each highlight is checked against every word, so the cost is the number of highlights
		// times the number of words. A null argument is stored first, and then the loop throws
		// NullPointerException.
		for(HighlightVO vo : highlightColl){
			
			for(WordRectVO vo1 : wordColl){
				// Both bounds are inclusive. For example, a highlight with start 3 and end 5, over
				// words with IDs 2 to 6, receives words 3, 4 and 5, appended to its own word list
				// in wordColl's order.
				if(vo1.getWordID() >= vo.getStartIndex() && vo1.getWordID() <= vo.getEndIndex()){
					vo.getWordRectVos().add(vo1);
				}
			}
		}
	}
	public void setLinkCollection(ArrayList<LinkVO> linkCollection) {
		this.linkCollection = linkCollection;
	}
	public void setPageID(int pageID) {
		this.pageID = pageID;
	}
	public void setPenColl(ArrayList<PentoolVO> penColl) {
		this.penColl = penColl;
	}
	public void setResourcesJsonList(String resourcesJsonList) {
		this.resourcesJsonList = resourcesJsonList;
	}
	public void setResourcesOpened(ArrayList<Object> resourcesOpened) {
		this.resourcesOpened = resourcesOpened;
	}
	public void setStartTimeOnPage(String startTimeOnPage) {
		this.startTimeOnPage = startTimeOnPage;
	}
	public void setTimeSpent(String timeSpent) {
		this.timeSpent = timeSpent;
	}
	public void setTotalHighlightsReceived(int totalHighlightsReceived) {
		this.totalHighlightsReceived = totalHighlightsReceived;
	}
	public void setTotalHighlightsShared(int totalHighlightsShared) {
		this.totalHighlightsShared = totalHighlightsShared;
	}
	public void setTotalImpHightlightCreated(int totalImpHightlightCreated) {
		this.totalImpHightlightCreated = totalImpHightlightCreated;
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
	public void setWordColl(ArrayList<WordRectVO> wordColl) {
		this.wordColl = wordColl;
		// The field and the argument are the same object, so the caller's list is sorted in place
		// and the caller sees the ascending order too. A null argument throws NullPointerException
		// here.
		Collections.sort(wordColl, new Comparator<WordRectVO>() {

			@Override
			public int compare(WordRectVO lhs, WordRectVO rhs) {

				// The result is negative when lhs has the smaller ID, which gives ascending order;
				// for example, 4 - 7 = -3 puts ID 4 first.
				return lhs.getWordID() - rhs.getWordID();
			}

		});
	}

	@Override
	public String toString() {
		// Prints only the page ID; for example, page 12 gives "12", so lists and logs show pages
		// by ID.
		return "" + pageID;
	}
}
