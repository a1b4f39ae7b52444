package com.rentalio.database.datamodel;

/** A teacher annotation fetched from the server: a UGC item with the id of the teacher who made it. */
public class FetchTeacherAnnotationVO extends com.rentalio.kitaboocloud.datamodel.UGCFetchResponseObject {
    private long createdByID;

    public long getCreatedByID() {
        return createdByID;
    }

    public void setCreatedByID(long createdByID) {
        this.createdByID = createdByID;
    }
}
