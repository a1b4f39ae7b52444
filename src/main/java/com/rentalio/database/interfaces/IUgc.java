package com.rentalio.database.interfaces;

/** A piece of user-generated content stored in the bookshelf database (pen mark, link answer…). */
public interface IUgc {
    long getUGCID();

    String getMode();

    boolean getSyncStatus();

    void setSyncStatus(boolean syncStatus);

    long getLocalID();

    void setLocalID(long localID);

    String getDateTime();

    void setDateTime(String dateTime);

    String getFolioID();

    void setFolioID(String folioID);
}
