/*
 * Groups UGC response items under one book ID. The constructor creates an empty list so addUGCItem
 * can append at once, and getUGCResponseItems returns that same list rather than a copy.
 */
package com.rentalio.database.datamodels;

import java.util.ArrayList;

public class BackGroungSaveUGCVO {

	long bookID;
	ArrayList<BackGroundSaveUGCResponseItem> ugcResponseItems;

	public BackGroungSaveUGCVO(long bid) {
		bookID = bid;
		ugcResponseItems = new ArrayList<BackGroundSaveUGCResponseItem>();
	}

	public void addUGCItem(BackGroundSaveUGCResponseItem item) {
		ugcResponseItems.add(item);
	}

	public long getBookID() {
		return bookID;
	}

	public ArrayList<BackGroundSaveUGCResponseItem> getUGCResponseItems() {
		return ugcResponseItems;
	}

}
