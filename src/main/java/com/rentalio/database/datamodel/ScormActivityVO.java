/*
 * Groups SCORM activity records for one book. The book ID is fixed at construction, and records
 * are appended in order to a list created there and returned by reference.
 */
package com.rentalio.database.datamodel;

import java.util.ArrayList;

public class ScormActivityVO
{
  
  long _bookID;
    ArrayList<ScormActivityResponceItem> _ugcResponseItems;
    
    public ScormActivityVO(long bookID)
    {
        _bookID = bookID;
        _ugcResponseItems = new ArrayList<ScormActivityResponceItem>();
    }
    
    public long getBookID()
    {
        return _bookID;
    }
    
    public ArrayList<ScormActivityResponceItem> getUGCResponseItems()
    {
        return _ugcResponseItems;
    }
    
    public void addUGCItem(ScormActivityResponceItem ugcResponseItem)
    {
        _ugcResponseItems.add(ugcResponseItem);
    }
}
