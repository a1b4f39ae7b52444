/*
 * Carries one highlight or note. Its place is given by page id, folio, start and end index, and x
 * and y. Its content is the highlighted text, note, colour and mode. It also holds server and
 * local ids and flags for sync, importance and sharing. The three collections start empty, so
 * their getters return non-null on a fresh object, but their setters take any value, null
 * included. Every accessor is a bare get or set with no checks.
 */
package com.rentalio.database.datamodels;

/** A highlight or note stored in the bookshelf database: its text span on a page, colour, note, sharing state and comments. */
public class HighlightVO {
    /**
     * Server id and local id are kept apart; both are primitive, so an unset one reads 0 rather
     * than null.
     */
    private long UGCID;
    private long localID;
    private int pageID;
    private String folioID;
    private String chapterName;
    /**
     * Written by setHighlightedText but read by getHighlightedData, so search for both names when
     * tracing this value.
     */
    private String highlightedData;
    private String noteData;
    /**
     * Colour and mode are free strings; nothing here limits them to known values.
     */
    private String color;
    private String mode;
    /**
     * Kept as text exactly as given; no date format is parsed or enforced.
     */
    private String dateTime;
    private String actionTakenStatus;
    private float x;
    private float y;
    /**
     * startIndex and endIndex bound the span; nothing checks that start lies below end.
     */
    private int startIndex;
    private int endIndex;
    /**
     * Read through getSyncStatus, while the other three flags use is-style getters.
     */
    private boolean syncStatus;
    private boolean important;
    private boolean noteShared;
    private boolean sharedDataChanged;
    /**
     * Null until set; the setter keeps the caller's reference rather than a copy.
     */
    private com.rentalio.kitaboocloud.datamodel.UserVO createdByUserVO;
    /**
     * Starts empty so comments can be added through the getter without a null check.
     */
    private java.util.ArrayList<CommentsVO> commentVos = new java.util.ArrayList<CommentsVO>();
    /**
     * A HashSet of integers, so adding the same value twice keeps one entry.
     */
    private java.util.HashSet<Integer> userShareColl = new java.util.HashSet<Integer>();
    /**
     * This is the WordRectVO of database.datamodel, a different type from the customui.datamodel
     * WordRectVO that DatabaseManager2 imports.
     */
    private java.util.ArrayList<com.rentalio.database.datamodel.WordRectVO> wordRectVos = new java.util.ArrayList<com.rentalio.database.datamodel.WordRectVO>();

    public long getUGCID() {
        return UGCID;
    }

    public void setUGCID(long UGCID) {
        this.UGCID = UGCID;
    }

    public long getLocalID() {
        return localID;
    }

    public void setLocalID(long localID) {
        this.localID = localID;
    }

    public int getPageID() {
        return pageID;
    }

    public void setPageID(int pageID) {
        this.pageID = pageID;
    }

    public String getFolioID() {
        return folioID;
    }

    public void setFolioID(String folioID) {
        this.folioID = folioID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getHighlightedData() {
        return highlightedData;
    }

    public void setHighlightedText(String highlightedData) {
        this.highlightedData = highlightedData;
    }

    public String getNoteData() {
        return noteData;
    }

    public void setNoteData(String noteData) {
        this.noteData = noteData;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getActionTakenStatus() {
        return actionTakenStatus;
    }

    public void setActionTakenStatus(String actionTakenStatus) {
        this.actionTakenStatus = actionTakenStatus;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public boolean getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(boolean syncStatus) {
        this.syncStatus = syncStatus;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public boolean isNoteShared() {
        return noteShared;
    }

    public void setNoteShared(boolean noteShared) {
        this.noteShared = noteShared;
    }

    public boolean isSharedDataChanged() {
        return sharedDataChanged;
    }

    public void setSharedDataChanged(boolean sharedDataChanged) {
        this.sharedDataChanged = sharedDataChanged;
    }

    public com.rentalio.kitaboocloud.datamodel.UserVO getCreatedByUserVO() {
        return createdByUserVO;
    }

    public void setCreatedByUserVO(com.rentalio.kitaboocloud.datamodel.UserVO createdByUserVO) {
        this.createdByUserVO = createdByUserVO;
    }

    public java.util.ArrayList<CommentsVO> getCommentVos() {
        return commentVos;
    }

    /**
     * Replaces the list itself; passing null makes getCommentVos return null afterwards.
     */
    public void setCommentVos(java.util.ArrayList<CommentsVO> commentVos) {
        this.commentVos = commentVos;
    }

    public java.util.HashSet<Integer> getUserShareColl() {
        return userShareColl;
    }

    public void setUserShareColl(java.util.HashSet<Integer> userShareColl) {
        this.userShareColl = userShareColl;
    }

    public java.util.ArrayList<com.rentalio.database.datamodel.WordRectVO> getWordRectVos() {
        return wordRectVos;
    }

    /**
     * Replaces the list itself; passing null makes getWordRectVos return null afterwards.
     */
    public void setWordRectVos(java.util.ArrayList<com.rentalio.database.datamodel.WordRectVO> wordRectVos) {
        this.wordRectVos = wordRectVos;
    }
}
