/*
 * Groups save results for one book. The book ID is set at construction and items are appended in
 * arrival order to a list created there, so the list is non-null from the start; duplicates are
 * kept.
 */
package com.rentalio.database.datamodel;

import java.util.ArrayList;

public class SaveUGCResponseObject
{
	
	long _bookID;
	ArrayList<SaveUGCResponseItem> _ugcResponseItems;
	
	public SaveUGCResponseObject(long bookID)
	{
		_bookID = bookID;
		_ugcResponseItems = new ArrayList<SaveUGCResponseItem>();
	}
	
	public long getBookID()
	{
		return _bookID;
	}
	
	public ArrayList<SaveUGCResponseItem> getUGCResponseItems()
	{
		return _ugcResponseItems;
	}
	
	public void addUGCItem(SaveUGCResponseItem ugcResponseItem)
	{
		_ugcResponseItems.add(ugcResponseItem);
	}

}
