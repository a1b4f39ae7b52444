package com.rentalio.customui.datamodel;

import com.rentalio.customui.interfaces.IUgc;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A value object that contains the information regarding the bookmarks of one page of a book
 */
public class BookMarkVO implements IUgc, Comparable<BookMarkVO>,
		Serializable {

	/**
	 * The created_on datetime of the object
	 */
	private String dateTime;														

	/**
	 * The id used to uniquely determine a bookmark on a page of the book
	 */
	private int bookmarkPageID = 0;

	/**
	 * The mode in which this Bookmark was created
	 */
	private String mode;															

	/**
	 * The unique id for the user who has created this bookmark
	 */
	private String bookmarkUserID;													

	/**
	 * The title put in by the user for this bookmark
	 */
	private String bookmarkTitle;													

	/**
	 * The name of the chapter to which the page on which this bookmark was created belong to
	 */
	private String chaptername;														

	/**
	 * The path of this bookmark
	 */
	private String bookmarkPath = "";												

	/**
	 * The current time for a media chapter
	 */
	private int currentTime;														

	/**
	 * The file path of an audio or video object
	 */
	private String fileName;														

	/**
	 * The sync status of the object
	 */
	private boolean syncStatus;														

	/**
	 * The folio Id of this object
	 */
	private String folioID;															

	/**
	 * The word id of this bookmark
	 */
	private int wordID;																

	/**
	 * The chapter id of this object
	 */
	private int chapterID;															

	/**
	 * The id of this object given by the server
	 */
	private long ugcID = 0;															

	/**
	 * The json data for bookmark in cfi data in case of fixed layout books
	 */
	private String cfiBookMarkPath = "";											

	/**
	 * The page number data of a fixed layout book
	 */
	private String pageNoFixedEpub;													

	/**
	 * The local Id of this bookmark
	 */
	private long localID = -1;														

	/**
	 * This method will parse the date for comparison
	 * @param dateString
	 * @return A date object
	 * @throws ParseException
	 */
	private Date parseDate(String dateString) throws ParseException {
		System.out.println("BookMark : " + dateString);
		// A new formatter is built per call because SimpleDateFormat is not thread-safe. The
		// pattern expects text like "yyyy-MM-dd HH:mm:ss" in the default time zone, and parse
		// reads only from the start of the string.
		SimpleDateFormat required1 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date d = required1.parse(dateString);
		System.out.println("Date : " + d);
		return d;
	}

	public int getBookmarkPageID() {
		System.out.println("BookMark : " + bookmarkPageID);
		return bookmarkPageID;
	}

	public String getBookmarkPath() {
		return bookmarkPath;
	}

	public String getBookmarkTitle() {
		return bookmarkTitle;
	}

	public String getBookmarkUserID() {
		return bookmarkUserID;
	}

	public String getCFIBookMarkPath() {
		return cfiBookMarkPath;
	}

	public int getChapterID() {
		return chapterID;
	}

	public String getChaptername() {
		return chaptername;
	}

	public int getCurrentTime() {
		return currentTime;
	}

	@Override
	public String getDateTime() {
		return dateTime;
	}

    /**
     * Get method of file name.
     *
     * @return path of file name.
     */
    public String getFileName() {
		return fileName;
	}

	@Override
	public String getFolioID() {
		return folioID;
	}

	@Override
	public long getLocalID() {
		return localID;
	}

	@Override
	public String getMode() {
		return mode;
	}

    /**
     * Get method of page No for Fixed Epub.
     *
     * @return return page no as string
     */
    public String getPageNoFixedEpub() {
		return pageNoFixedEpub;
	}

    /**
     * Get method of date.
     *
     * @return date, or null if the date time cannot be parsed
     */
    public Date getSortedDate() {
		Date date = null;
		try {
			// A null dateTime skips parsing and leaves the result null.
			if (dateTime != null) {
				date = parseDate(dateTime);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

    /**
     * Get method for sync status.
     *
     * @return sync status.
     */
    @Override
	public boolean getSyncStatus() {
		return syncStatus;
	}

	@Override
	public long getUGCID() {
		return ugcID;
	}

	public int getWordID() {
		return wordID;
	}

	public void setBookMarkPath(String bookMarkPath) {
		this.bookmarkPath = bookMarkPath;
	}


	public void setBookmarkPageID(int i) {
		this.bookmarkPageID = i;
	}

	public void setBookmarkTitle(String bookmarkTitle) {
		this.bookmarkTitle = bookmarkTitle;
	}

	/**
	 * Whatever is passed here is what getBookmarkUserID returns.
	 */
	public void setBookmarkUserID(String userDisplayName) {
		this.bookmarkUserID = userDisplayName;
	}

	public void setCFIBookMarkPath(String cfiBookMarkPath) {
		this.cfiBookMarkPath = cfiBookMarkPath;
	}

	public void setChapterID(int chapterId) {
		this.chapterID = chapterId;
	}

	public void setChaptername(String chaptername) {
		this.chaptername = chaptername;
	}

    /**
     * set method for current time.
     *
     * @param time current time.
     */
    public void setCurrentTime(int time) {
		this.currentTime = time;
	}

    /**
     * set method for date.
     *
     * @param dateTime optional date.
     */
    @Override
	public void setDateTime(String dateTime) {
		System.out.println("BookMark : " + dateTime);
		this.dateTime = dateTime;
	}

    /**
     * set method for file name.
     *
     * @param fileName optional files(audio/video).
     */
    public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public void setFolioID(String folioID) {
		this.folioID = folioID;
	}

	@Override
	public void setLocalID(long localID) {
		this.localID = localID;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

    /**
     * set method for page number (FixedEpub).
     *
     * @param pageNoFixedEpub required pageNoFixedEpub.
     */
    public void setPageNoFixedEpub(String pageNoFixedEpub) {
		this.pageNoFixedEpub = pageNoFixedEpub;
	}

    /**
     * set sync status.
     *
     * @param isServerEntity sync/non-sync object.
     */
    @Override
	public void setSyncStatus(boolean isServerEntity) {
		this.syncStatus = isServerEntity;
	}

	public void setUGCID(long ugcID) {
		this.ugcID = ugcID;
	}

	public void setWordID(int wordId) {
		this.wordID = wordId;
	}


	/**
	 * Sorts newest first, because the other bookmark's date is the receiver of compareTo.
	 * Bookmarks without a usable date go last.
	 */
	@Override
	public int compareTo(BookMarkVO another) {
		Date anotherDate = another.getSortedDate();
		Date thisDate = this.getSortedDate();
		// The arithmetic gives 1 when only this date is null, -1 when only the other date is null,
		// and 0 when both are null. This keeps undated entries together at the end of the order.
		if (anotherDate == null || thisDate == null) {
			return (thisDate == null ? 1 : 0) - (anotherDate == null ? 1 : 0);
		}
		return anotherDate.compareTo(thisDate);
	}
}
