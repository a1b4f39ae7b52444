package com.rentalio.customui.interfaces;

/** A user-generated record (bookmark, highlight…) as the UGC tables store it. */
public interface IUgc {
    String getDateTime();
    void setDateTime(String dateTime);
    String getFolioID();
    void setFolioID(String folioID);
    long getLocalID();
    void setLocalID(long localID);
    String getMode();
    boolean getSyncStatus();
    void setSyncStatus(boolean isServerEntity);
    /**
     * Above zero, the reader updates a changed record and marks it (M or D) instead of adding or
     * dropping it.
     */
    long getUGCID();
}
