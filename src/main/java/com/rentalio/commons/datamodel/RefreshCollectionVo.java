/*
 * Carries one collection's update as plain strings (an operation, the collection's ID, title and
 * thumbnail, and its book count), each stored and returned as set.
 */
package com.rentalio.commons.datamodel;

public class RefreshCollectionVo {

    /**
     * Every field stays null until its setter runs.
     */
    private String operation;
    private String collectionID;
    private String collectionTitle;
    private String collectionThumbnail;
    /**
     * The book count is held as text and is not parsed or checked here.
     */
    private String totalbooks;

    public String getCollectionID() {
        return collectionID;
    }

    public String getCollectionThumbnail() {
        return collectionThumbnail;
    }

    public String getCollectionTitle() {
        return collectionTitle;
    }

    public String getOperation() {
        return operation;
    }

    public String getTotalbooks() {
        return totalbooks;
    }

    public void setCollectionID(String collectionID) {
        this.collectionID = collectionID;
    }

    public void setCollectionThumbnail(String collectionThumbnail) {
        this.collectionThumbnail = collectionThumbnail;
    }

    public void setCollectionTitle(String collectionTitle) {
        this.collectionTitle = collectionTitle;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setTotalbooks(String totalbooks) {
        this.totalbooks = totalbooks;
    }
}
