/*
 * Carries one shared UGC item. The constructor fills the inherited UGC fields through the parent's
 * setters and keeps createdBy and actionTaken in this class's own fields. No local id is set here.
 */
package com.rentalio.database.datamodel;

/** A shared (collaboration) UGC item fetched from the server: who shared it and whether it was accepted. */
public class FecthCollaborationDataVO extends com.rentalio.kitaboocloud.datamodel.UGCFetchResponseObject {
    private String createdBy;
    private String actionTaken;

    /**
     * All twelve arguments are strings, so swapping two of them still compiles; createdBy sits
     * between createdOn and metaData, and actionTaken between important and timestamp.
     */
    public FecthCollaborationDataVO(String ugcID, String ugcData, String type, String createdOn, String createdBy,
            String metaData, String pageID, String status, String important, String actionTaken, String timestamp,
            String folioID) {
        setUGCID(ugcID);
        setUGCData(ugcData);
        setType(type);
        setCreatedOn(createdOn);
        this.createdBy = createdBy;
        setMetaData(metaData);
        setPageID(pageID);
        setStatus(status);
        setImportant(important);
        this.actionTaken = actionTaken;
        setTimestamp(timestamp);
        setFolioID(folioID);
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getActionTaken() {
        return actionTaken;
    }

    public void setActionTaken(String actionTaken) {
        this.actionTaken = actionTaken;
    }
}
