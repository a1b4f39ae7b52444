/*
 * Gson-mapped record for one book in the expiry file: the book id and its download and open times,
 * each written by BookExpiryUtils as a decimal string of epoch milliseconds.
 */
package com.rentalio.reader.kitaboosdkrenderer.model;

import com.google.gson.annotations.SerializedName;

public class BookDataItem{

	@SerializedName("openTime")
	private String openTime;

	@SerializedName("downloadTime")
	private String downloadTime;

	/**
	 * BookExpiryUtils matches this field case-insensitively against a book id's decimal string.
	 */
	@SerializedName("bookID")
	private String bookID;

	public void setOpenTime(String openTime){
		this.openTime = openTime;
	}

	public void setDownloadTime(String downloadTime){
		this.downloadTime = downloadTime;
	}

	public void setBookID(String bookID){
		this.bookID = bookID;
	}

	public String getOpenTime(){
		return openTime;
	}

	public String getDownloadTime(){
		return downloadTime;
	}

	public String getBookID(){
		return bookID;
	}
}
