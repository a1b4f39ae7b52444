package com.rentalio.database.datamodel;

/** A shared (collaboration) UGC item fetched from the server: who shared it and whether it was accepted. */
public class FecthCollaborationDataVO extends com.rentalio.kitaboocloud.datamodel.UGCFetchResponseObject {
    private String createdBy;
    private String actionTaken;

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
