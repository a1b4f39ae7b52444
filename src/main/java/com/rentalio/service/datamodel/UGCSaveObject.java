/*
 * Gathers the save-response items of one book. The book ID is given to the constructor, and
 * addUGCItem appends items in call order.
 */
package com.rentalio.service.datamodel;

import com.rentalio.database.datamodel.SaveUGCResponseItem;

import java.util.ArrayList;

/**
 * Wrapper class holding the UGC items of one book.
 *
 */
public class UGCSaveObject {
	
	long bookID;
	
	ArrayList<SaveUGCResponseItem> ugcResponseItems;
	
	public UGCSaveObject(long bookID) {
		this.bookID = bookID;
		// Created here so that addUGCItem never meets a null list; duplicates and nulls are kept
		// as added.
		ugcResponseItems = new ArrayList<SaveUGCResponseItem>();
	}
	
	public void addUGCItem(SaveUGCResponseItem responseItem) {
		ugcResponseItems.add(responseItem);
	}

	public long getBookID() {
		return bookID;
	}

	/**
	 * Returns the list itself, not a copy, so changes made by the caller alter this object.
	 */
	public ArrayList<SaveUGCResponseItem> getUGCResponseItems() {
		return ugcResponseItems;
	}

}
