/*
 * Plain mutable holder pairing a book id with its download and view times, kept as strings;
 * setters store any value, including null, without checks.
 */
package com.rentalio.reader.kitaboosdkrenderer.model;

public class BookTimeDetails {

	private String bookId;
	private String bookDownloadTime;
	private String bookViewTime;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookDownloadTime() {
		return bookDownloadTime;
	}

	public void setBookDownloadTime(String bookDownloadTime) {
		this.bookDownloadTime = bookDownloadTime;
	}

	public String getBookViewTime() {
		return bookViewTime;
	}

	public void setBookViewTime(String bookViewTime) {
		this.bookViewTime = bookViewTime;
	}
}
