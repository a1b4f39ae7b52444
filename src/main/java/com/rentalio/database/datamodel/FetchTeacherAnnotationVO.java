/*
 * Holds one teacher annotation: the parent's UGC fields plus the creator's numeric id. The
 * no-argument constructor leaves everything unset; the full one fills the UGC fields through the
 * parent's setters.
 */
package com.rentalio.database.datamodel;

/** A teacher annotation fetched from the server: a UGC item with the id of the teacher who made it. */
public class FetchTeacherAnnotationVO extends com.rentalio.kitaboocloud.datamodel.UGCFetchResponseObject {
    /**
     * A primitive long, so it reads 0 until set.
     */
    private long createdByID;

    public FetchTeacherAnnotationVO() {
    }

    /**
     * Ten strings and one long; createdByID sits between timestamp and status, and strings passed
     * in the wrong order still compile.
     */
    public FetchTeacherAnnotationVO(String ugcID, String localID, String ugcData, String type, String metaData,
                                    String pageID, String important, String timestamp, long createdByID,
                                    String status, String folioID) {
        setUGCID(ugcID);
        setLocalID(localID);
        setUGCData(ugcData);
        setType(type);
        setMetaData(metaData);
        setPageID(pageID);
        setImportant(important);
        setTimestamp(timestamp);
        this.createdByID = createdByID;
        setStatus(status);
        setFolioID(folioID);
    }

    public long getCreatedByID() {
        return createdByID;
    }

    public void setCreatedByID(long createdByID) {
        this.createdByID = createdByID;
    }
}
