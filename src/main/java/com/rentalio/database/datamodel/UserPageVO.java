/*
 * Holds one page's reading and annotation state for a user: page, folio and chapter identity, a
 * bookmark object and flag, time-spent and access strings, counters of notes and highlights
 * created, shared, received and deleted, and lists of pen strokes, links, highlights, word
 * rectangles and opened resources. The word list and the highlight list are tied together:
 * setWordColl sorts the words by ID, and setHighlightColl then gives each highlight the words
 * whose IDs fall inside its index range. The words must therefore be set before the highlights.
 * Most counter setters also raise a flag that callers read through isUGCUpdate().
 */
package com.rentalio.database.datamodel;

import com.rentalio.database.datamodels.BookMarkVO;
import com.rentalio.database.datamodels.HighlightVO;
import com.rentalio.database.interfaces.IPageTrackingVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UserPageVO implements IPageTrackingVO {

	private int mPageID;
	private String mFolioID;
	private int mChapterID;
	private String mChapterName;
	private boolean mIsBookMarked = false;
	
	/**
	 * Time spent and last access are kept as strings that start at "0", and the IPageTrackingVO
	 * getters return them unchanged.
	 */
	private String mTimeSpent = "0";
	private String mAccessTimestamp = "0";
	private int mTotalNotesCreated = 0;
	private int mTotalImpHightlightCreated = 0;
	private int mTotalNormalHightlightCreated = 0;
	private int mTotalNotesShared = 0;
	private int mTotalNotesReceived = 0;
	private int mTotalHighlightsShared = 0;
	private int mTotalHighlightsReceived = 0;
	private int mTotalImpHighlightsShared = 0;
	private int mTotalImpHighlightsReceived = 0;
	private int mTotalImpHightlightDeleted = 0;
	private int mTotalNormalHightlightDeleted = 0;
	private int mTotalNotesDeleted = 0;
	private String mDateTime;
	private String mResourcesJsonList;
	/**
	 * Becomes true when a counter setter that touches it runs, and nothing in this class sets it
	 * back to false, so it shows whether any such setter has run since construction.
	 */
	private boolean isUGCUpdated = false;
	private String mStartTimeOnPage = "";
	
	/**
	 * Each list starts empty, so its getter returns a non-null list until a setter replaces it
	 * with the caller's own list object.
	 */
	private ArrayList<PentoolVO> mPenColl = new ArrayList<PentoolVO>();
	private ArrayList<LinkVO> mLinkColl = new ArrayList<LinkVO>();
	private ArrayList<HighlightVO> mHighlightColl = new ArrayList<HighlightVO>();
	private ArrayList<WordRectVO> mWordColl = new ArrayList<WordRectVO>();
	
	/**
	 * Starts as a fresh BookMarkVO and is replaced by setBookMarks; it is kept apart from
	 * mIsBookMarked, which setBookMarks does not change.
	 */
	private BookMarkVO mBoolmark  = new BookMarkVO();
	
	private ArrayList<LinkVO> mResourcesOpenedList = new ArrayList<LinkVO>();
	
	public BookMarkVO getBookMark() {
		return mBoolmark;
	}

	public int getPageID() {
		return mPageID;
	}

	public void setPageID(int value) {
		this.mPageID = value;
	}
	
	

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show
	 * through getLinkCollection.
	 */
	public void setLinkCollection(ArrayList<LinkVO> data) {
		mLinkColl = data;
	}

	public ArrayList<LinkVO> getLinkCollection() {
	

		return mLinkColl;
	}

	public String getFolioID() {
		return mFolioID;
	}

	public void setFolioID(String displayNum) {
		this.mFolioID = displayNum;
	}

	public boolean isBookMarked() {
		return mIsBookMarked;
	}

	public void setBookMarked(boolean _isBookMarked) {
		this.mIsBookMarked = _isBookMarked;
	}

	
	public ArrayList<PentoolVO> getPenColl() {
		return mPenColl;
	}

	public void setPenColl(ArrayList<PentoolVO> _penColl) {
		
		this.mPenColl = _penColl;
	}

	public ArrayList<WordRectVO> getWordColl() {
		return mWordColl;
	}

	/**
	 * Sorts the given list in place by ascending word ID, so the caller's list is reordered as
	 * well. For IDs 7 and 3 the comparator returns 4, which puts 3 first.
	 */
	public void setWordColl(ArrayList<WordRectVO> wordColl) {
		mWordColl = wordColl;
		
		Collections.sort(wordColl, new Comparator<WordRectVO>() 
		{

			@Override
			public int compare(WordRectVO p1, WordRectVO p2) 
			{
				return p1.getWordID()-p2.getWordID();
			}
		});
	}

	public ArrayList<HighlightVO> getHighlightColl() {
		return mHighlightColl;
	}

	/**
	 * For each highlight, scans every stored word and appends to the highlight's word list each
	 * word whose ID lies in the inclusive range from start index to end index. With start 4, end 6
	 * and words 3 to 7, words 4, 5 and 6 are added. If setWordColl has not run, the word list is
	 * empty and nothing is attached. The cost grows with highlights times words.
	 */
	public void setHighlightColl(ArrayList<HighlightVO> _highlightColl) {
		this.mHighlightColl = _highlightColl;
		
		for(HighlightVO vo : _highlightColl)
		{
			for(WordRectVO vo1 : mWordColl)
			{
				if(vo1.getWordID() >= vo.getStartIndex() && vo1.getWordID() <= vo.getEndIndex())
				{
					vo.getWordRectVos().add(vo1);
				}
			}
		}
	}

	public void setBookMarks(BookMarkVO bookmarksColl) {
		this.mBoolmark = bookmarksColl;
	}

	public String getChapterName() {
		return mChapterName;
	}

	public void setChapterName(String _chapterName) {
		this.mChapterName = _chapterName;
	}

	public int getChapterID() {
		return mChapterID;
	}

	public void setChapterID(int _chapterID) {
		this.mChapterID = _chapterID;
	}

	@Override
	public String getTimeSpent() {
		return mTimeSpent;
	}

	public void setTimeSpent(String timeSpent) {
		this.mTimeSpent = timeSpent;
	}

	@Override
	public String getAccessTimestamp() {
		return mAccessTimestamp;
	}

	public void setAccessTimestamp(String accessTimestamp) {
		this.mAccessTimestamp = accessTimestamp;
	}

	@Override
	public ArrayList<LinkVO> getResourcesOpened() {
		return mResourcesOpenedList;
	}

	@Override
	public int getTotalNotesCreated() {
		return mTotalNotesCreated;
	}

	@Override
	public int getTotalImpHightlightCreated() {
		return mTotalImpHightlightCreated;
	}

	@Override
	public int getTotalNormalHightlightCreated() {
		return mTotalNormalHightlightCreated;
	}

	@Override
	public int getTotalNotesShared() {
		return mTotalNotesShared;
	}

	@Override
	public int getTotalNotesReceived() {
		return mTotalNotesReceived;
	}

	@Override
	public int getTotalHighlightsShared() {
		return mTotalHighlightsShared;
	}

	@Override
	public int getTotalHighlightsReceived() {
		return mTotalHighlightsReceived;
	}
	
	@Override
	public int getTotalImpHighlightsShared() {
		return mTotalImpHighlightsShared;
	}

	@Override
	public int getTotalImpHighlightsReceived() {
		return mTotalImpHighlightsReceived;
	}

	public void setResourcesOpened(ArrayList<LinkVO> resourcesOpenedList) {
		this.mResourcesOpenedList = resourcesOpenedList;
	}

	/**
	 * This setter and the shared and received setters below mark isUGCUpdated before they store
	 * the new value.
	 */
	public void setTotalNotesCreated(int totalNotesCreated) {
		isUGCUpdated = true;
		this.mTotalNotesCreated = totalNotesCreated;
	}

	public void setTotalImpHightlightCreated(int totalImpHightlightCreated) {
		isUGCUpdated = true;
		this.mTotalImpHightlightCreated = totalImpHightlightCreated;
	}

	public void setTotalNormalHightlightCreated(int totalNormalHightlightCreated) {
		isUGCUpdated = true;
		this.mTotalNormalHightlightCreated = totalNormalHightlightCreated;
	}

	public void setTotalNotesShared(int totalNotesShared) {
		isUGCUpdated = true;
		this.mTotalNotesShared = totalNotesShared;
	}

	public void setTotalNotesReceived(int totalNotesReceived) {
		isUGCUpdated = true;
		this.mTotalNotesReceived = totalNotesReceived;
	}

	public void setTotalHighlightsShared(int totalHighlightsShared) {
		isUGCUpdated = true;
		this.mTotalHighlightsShared = totalHighlightsShared;
	}

	public void setTotalHighlightsReceived(int totalHighlightsReceived) {
		isUGCUpdated = true;
		this.mTotalHighlightsReceived = totalHighlightsReceived;
	}

	@Override
	public String getDateTime() {
		return mDateTime;
	}

	public void setDateTime(String dateTime) {
		this.mDateTime = dateTime;
	}

	public String getResourcesJsonList() {
		return mResourcesJsonList;
	}

	public void setResourcesJsonList(String _resourcesJsonList) {
		this.mResourcesJsonList = _resourcesJsonList;
	}

	public int getTotalNotesDeleted() {
		return mTotalNotesDeleted;
	}

	public void setTotalNotesDeleted(int totalNotesDeleted) {
		isUGCUpdated = true;
		this.mTotalNotesDeleted = totalNotesDeleted;
	}

	/**
	 * Returns only the page ID as text, so a page with ID 12 prints as "12".
	 */
	@Override
	public String toString() {

		return mPageID + "";
	}

	public boolean isUGCUpdate() {
		return isUGCUpdated;
	}
	
	public void setTotalImpHighlightsShared(int totalImpHighlightsShared) {
		this.mTotalImpHighlightsShared = totalImpHighlightsShared;
		isUGCUpdated = true;
	}
	
	public void setTotalImpHighlightsReceived(int totalImpHighlightsReceived) {
		this.mTotalImpHighlightsReceived = totalImpHighlightsReceived;
		isUGCUpdated = true;
	}
	
	public int getTotalImpHightlightDeleted() {
		return mTotalImpHightlightDeleted;
	}
	
	public int getTotalNormalHightlightDeleted() {
		return mTotalNormalHightlightDeleted;
	}
	
	/**
	 * Unlike the created, shared, received and notes-deleted setters, this setter and the next
	 * leave isUGCUpdated as it is.
	 */
	public void setTotalImpHightlightDeleted(int totalImpHightlightDeleted) {
		this.mTotalImpHightlightDeleted = totalImpHightlightDeleted;
	}
	
	public void setTotalNormalHightlightDeleted(int totalNormalHightlightDeleted) {
		this.mTotalNormalHightlightDeleted = totalNormalHightlightDeleted;
	}
	
	public String getStartTimeOnPage()
	{
		return mStartTimeOnPage;
	}

	public void setStartTimeOnPage(String startTime)
	{
		this.mStartTimeOnPage = startTime;
	}
}
