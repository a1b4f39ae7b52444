/*
 * Holds one bookmark record in mutable fields with getters and setters, and orders bookmarks
 * newest first by parsing the stored date-time string. compareTo gets a Date for both objects
 * through getSortedDate, which reparses dateTime on every call. A null or unparseable string gives
 * a null date, and such bookmarks sort after dated ones. The navigation interface methods return
 * fixed zero or null values, not field data.
 */
package com.rentalio.database.datamodels;

import com.rentalio.customui.datamodel.INavigation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BookMarkVO implements Comparable<BookMarkVO>,INavigation{

	private int bookmarkPageID = 0;
	private String bookmarkTitle;
	private String bookmarkUserID;
	private int chapterID;
	private String chapterName;
	private long localID;
	private String dateTime;
	private String folioID;
	private String mode;
	private boolean syncStatus;
	private int wordID;
	
	/**
	 * Stays 0 until setUGCID is called.
	 */
	private long ugcID = 0;
	
	/**
	 * Builds a new formatter on each call and throws ParseException when the text does not start
	 * with the "yyyy-MM-dd HH:mm:ss" layout.
	 */
	private Date parseDate(String dateTimeStamp) throws ParseException
	{
		System.out.println("BookMark : "+dateTimeStamp);
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date date = sdf.parse(dateTimeStamp);
		
		System.out.println("Date : "+date);
		return date;
	}
	
	public int getBookmarkPageID() {
		System.out.println("BookMark : "+bookmarkPageID);
		return bookmarkPageID;
	}

	public String getBookmarkTitle() {
		return bookmarkTitle;
	}

	public String getBookmarkUserID() {
		return bookmarkUserID;
	}

	public int getChapterID() {
		return chapterID;
	}

	public String getChaptername() {
		return chapterName;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getFolioID() {
		return folioID;
	}

	public long getLocalID() {
		return localID;
	}

	public String getMode() {
		return mode;
	}

	/**
	 * Yields null when dateTime is unset or fails to parse; the exception is printed, not
	 * rethrown.
	 */
	public Date getSortedDate() {
		Date date = null;
		try {
			if (dateTime != null) {
				date = parseDate(dateTime);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public boolean getSyncStatus() {
		return syncStatus;
	}
	
	public long getUGCID() {
		return ugcID;
	}

	public int getWordID() {
		return wordID;
	}

	public void setBookmarkPageID(int bookmarkPageID) {
		this.bookmarkPageID = bookmarkPageID;
	}

	public void setBookmarkTitle(String bookmarkTitle) {
		this.bookmarkTitle = bookmarkTitle;
	}

	public void setBookmarkUserID(String bookmarkUserID) {
		this.bookmarkUserID = bookmarkUserID;
	}

	public void setChapterID(int chapterID) {
		this.chapterID = chapterID;
	}

	public void setChaptername(String chapterName) {
		this.chapterName = chapterName;
	}

	/**
	 * Stores the raw text unchecked, so a bad format only shows up later, when sorting.
	 */
	public void setDateTime(String dateTime) {
		System.out.println("BookMark : "+dateTime);
		this.dateTime = dateTime;
	}

	public void setFolioID(String folioID) {
		this.folioID = folioID;
	}

	public void setLocalID(long localID) {
		this.localID = localID;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setSyncStatus(boolean syncStatus) {
		this.syncStatus = syncStatus;
	}

	public void setUGCID(long ugcId) {
		this.ugcID = ugcId;
	}
	
	public void setWordID(int wordID) {
		this.wordID = wordID;
	}

	@Override
	public int compareTo(BookMarkVO o) {
		Date anotherDate = o.getSortedDate();
		Date thisDate = getSortedDate();
		if (anotherDate == null || thisDate == null) {
			// Undated bookmarks go last: this null and the other dated gives 1 - 0 = 1, and both
			// null gives 0.
			return (thisDate == null ? 1 : 0) - (anotherDate == null ? 1 : 0);
		}
		// Arguments are reversed so that a later date on this object gives a negative result,
		// putting it first.
		return anotherDate.compareTo(thisDate);
	}

	/**
	 * Returns a constant 0 and does not read the chapterID field that getChapterID returns.
	 */
	@Override
	public int getChapterId()
	{
		return 0;
	}

	@Override
	public String getHref()
	{
		return null;
	}

	@Override
	public String getAnchor()
	{
		return null;
	}

	@Override
	public String getBaseUrl()
	{
		return null;
	}

	@Override
	public int getStartWordId() 
	{
		return 0;
	}

	@Override
	public int getEndWordId() 
	{
		return 0;
	}
}
