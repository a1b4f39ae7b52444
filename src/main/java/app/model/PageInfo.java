/*
 * Holds one page's fields in plain get/set pairs, with no logic and no checks. folioID and
 * chapterName start empty, markupsList starts as an empty list, bookmarks and the path fields
 * start null, and every count starts at 0. The two groups of counts are separate: the four
 * highlight totals near the top are not derived from, or kept in step with, the tracking counts.
 */
package app.model;

import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.customui.datamodel.BookMarkVO;

import java.util.ArrayList;

/**
 * One page of a fixed-layout book: the one PageInfo the code imports as pagemodel, pages, refreshListeners,
 * model, tracking and page. Its ids and chapter, its place in the book (position, index, the page file) and the
 * bookmarks listed under it, and the counts of highlights made and shared on it.
 */
public class PageInfo implements IPage {
    /**
     * Starts non-null, so getFolioID, the IPage method, returns an empty string rather than null
     * until it is set.
     */
    private String folioID = "";
    private int pageID;
    private int chapterID;
    private String chapterName = "";
    /**
     * Null until setFilePath is called.
     */
    private String filePath;
    /**
     * position and index are stored separately; nothing here relates one to the other.
     */
    private int position;
    private int index;
    /**
     * Null until setBookmarks is called, so readers need to check it before iterating.
     */
    private ArrayList<BookMarkVO> bookmarks;
    /**
     * The four totals, important and normal, made and shared, are stored as given and never
     * computed from the page's highlights.
     */
    private int importantHighlightCount;
    private int normalHighlightCount;
    private int importantSharedCount;
    private int normalSharedCount;
    /**
     * Starts as an empty list, but setMarkupsList stores whatever it receives, null included.
     */
    private ArrayList<LinkVO> markupsList = new ArrayList<LinkVO>();
    /**
     * Kept as a string in whatever format the caller supplies.
     */
    private String openTimeStamp;
    /**
     * Two independent paths: getBookmarkPath returns this one and getCFIBookMarkPath returns
     * cfiBookmarkPath.
     */
    private String bookmarkPath;
    private String cfiBookmarkPath;
    /** The page's tracking counts (notes and normal/important highlights made, shared, received, deleted). */
    private int noteCreatedCount, noteSharedCount, noteReceivedCount, noteDeletedCount;
    /**
     * Normal-highlight tracking counts; each setter replaces the value rather than adding to it.
     */
    private int normHighlightCreatedCount, highlightSharedCount, highlightReceivedCount, normalHighlightDeletedCount;
    /**
     * Important-highlight tracking counts, set in the same replace-not-add way.
     */
    private int impHighlightCreatedCount, impHighlightSharedCount, impHighlightReceivedCount, impHighlightDeletedCount;

    @Override
    public String getFolioID() { return folioID; }
    public void setFolioID(String folioID) { this.folioID = folioID; }
    public int getPageID() { return pageID; }
    public void setPageID(int pageID) { this.pageID = pageID; }
    public int getChapterID() { return chapterID; }
    public void setChapterID(int chapterID) { this.chapterID = chapterID; }
    public String getChapterName() { return chapterName; }
    /**
     * Returns the same field as getChapterName.
     */
    public String getChaptertittle() { return chapterName; }
    public void setChapterName(String chapterName) { this.chapterName = chapterName; }
    /** The page's XHTML file in the unzipped book. */
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    /**
     * Returns the stored list itself, so a caller's changes show up on this page.
     */
    public ArrayList<BookMarkVO> getBookmarks() { return bookmarks; }
    public void setBookmarks(ArrayList<BookMarkVO> bookmarks) { this.bookmarks = bookmarks; }
    public int getImportantHighlightCount() { return importantHighlightCount; }
    public void setImportantHighlightCount(int count) { importantHighlightCount = count; }
    public int getNormalHighlightCount() { return normalHighlightCount; }
    public void setNormalHighlightCount(int count) { normalHighlightCount = count; }
    public int getImportantSharedCount() { return importantSharedCount; }
    public void setImportantSharedCount(int count) { importantSharedCount = count; }
    public int getNormalSharedCount() { return normalSharedCount; }
    public void setNormalSharedCount(int count) { normalSharedCount = count; }
    public ArrayList<LinkVO> getMarkupsList() { return markupsList; }
    /**
     * Stores the given list by reference and does not copy it.
     */
    public void setMarkupsList(ArrayList<LinkVO> markupsList) { this.markupsList = markupsList; }
    public String getOpenTimeStamp() { return openTimeStamp; }
    public void setOpenTimeStamp(String openTimeStamp) { this.openTimeStamp = openTimeStamp; }
    public String getBookmarkPath() { return bookmarkPath; }
    public void setBookmarkPath(String bookmarkPath) { this.bookmarkPath = bookmarkPath; }
    public String getCFIBookMarkPath() { return cfiBookmarkPath; }
    public void setCFIBookMarkPath(String cfiBookmarkPath) { this.cfiBookmarkPath = cfiBookmarkPath; }
    public int getNoteCreatedCount() { return noteCreatedCount; }
    public void setNoteCreatedCount(int count) { noteCreatedCount = count; }
    public int getNoteSharedCount() { return noteSharedCount; }
    public void setNoteSharedCount(int count) { noteSharedCount = count; }
    public int getNoteReceivedCount() { return noteReceivedCount; }
    public void setNoteReceivedCount(int count) { noteReceivedCount = count; }
    public int getNoteDeletedCount() { return noteDeletedCount; }
    public void setNoteDeletedCount(int count) { noteDeletedCount = count; }
    public int getNormHighlightCreatedCount() { return normHighlightCreatedCount; }
    public void setNormHighlightCreatedCount(int count) { normHighlightCreatedCount = count; }
    public int getHighlightSharedCount() { return highlightSharedCount; }
    public void setHighlightSharedCount(int count) { highlightSharedCount = count; }
    public int getHighlightReceivedCount() { return highlightReceivedCount; }
    public void setHighlightReceivedCount(int count) { highlightReceivedCount = count; }
    public int getNormalHighlightDeletedCount() { return normalHighlightDeletedCount; }
    public void setNormalHighlightDeletedCount(int count) { normalHighlightDeletedCount = count; }
    public int getImpHighlightCreatedCount() { return impHighlightCreatedCount; }
    public void setImpHighlightCreatedCount(int count) { impHighlightCreatedCount = count; }
    public int getImpHighlightSharedCount() { return impHighlightSharedCount; }
    public void setImpHighlightSharedCount(int count) { impHighlightSharedCount = count; }
    public int getImpHighlightReceivedCount() { return impHighlightReceivedCount; }
    public void setImpHighlightReceivedCount(int count) { impHighlightReceivedCount = count; }
    public int getImpHighlightDeletedCount() { return impHighlightDeletedCount; }
    public void setImpHighlightDeletedCount(int count) { impHighlightDeletedCount = count; }
}
