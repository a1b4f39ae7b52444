/*
 * Gson root of BookExpiry.txt: a "BookData" JSON array of per-book entries, which BookExpiryUtils
 * reads and rewrites whole.
 */
package com.rentalio.reader.kitaboosdkrenderer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookExpiryModel{

	@SerializedName("BookData")
	private List<BookDataItem> bookData;

	public List<BookDataItem> getBookData(){
		return bookData;
	}

	public void setBookData(List<BookDataItem> bookData) {
		this.bookData = bookData;
	}
}
