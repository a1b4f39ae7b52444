/*
 * Plain holder linking a user's book to a collection CBM id and a chapter link id, with one getter
 * and setter per field and no checks.
 */
package com.rentalio.database.datamodel;

/** A book's collection CBM id and chapter link (BookIdCollectionCBMIdMapping table). */
public class CBMDetailsVo {
    /**
     * The two ids are primitive longs, so an unset one reads as 0, while the two string fields
     * read as null until set.
     */
    private long userId;
    private long bookID;
    private String collectionCBMId;
    private String chapterLinkId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getBookID() {
        return bookID;
    }

    public void setBookID(long bookID) {
        this.bookID = bookID;
    }

    public String getCollectionCBMId() {
        return collectionCBMId;
    }

    public void setCollectionCBMId(String collectionCBMId) {
        this.collectionCBMId = collectionCBMId;
    }

    public String getChapterLinkId() {
        return chapterLinkId;
    }

    public void setChapterLinkId(String chapterLinkId) {
        this.chapterLinkId = chapterLinkId;
    }
}
