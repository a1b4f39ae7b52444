package com.rentalio.epubreader.datamodel;

/**
 * The reflowable book that is open (only the members its callers use).
 */
public class BookVO {
    private long bookID;

    public long getBookID() {
        return bookID;
    }

    public void setBookID(long bookID) {
        this.bookID = bookID;
    }
}
