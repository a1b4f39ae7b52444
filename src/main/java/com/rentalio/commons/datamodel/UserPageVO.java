/*
 * Holds per-page data: identifiers, word rectangles, highlights, links, pen strokes, a bookmark
 * flag, a resource JSON string and a deleted-notes count. setWordColl sorts words by ID and
 * setHighlightColl attaches matching words to each highlight, so words must be set first. toString
 * yields the page ID alone.
 */
package com.rentalio.commons.datamodel;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.WordRectVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UserPageVO {

    private int pageID;
    private String folioID;
    private int chapterID;
    private String chapterName;


    /**
     * highlightColl starts null, while the three lists below start empty.
     */
    private ArrayList<HighlightVO> highlightColl;
    private ArrayList<WordRectVO> wordColl = new ArrayList<WordRectVO>();
    private ArrayList<LinkVO> linkCollection = new ArrayList<LinkVO>();
    private ArrayList<PentoolVO> penColl = new ArrayList<PentoolVO>();

    private boolean bookMarked = false;
    private String resourcesJsonList;
    private int totalNotesDeleted = 0;


    /**
     * Replaces the pen list the field initializer already made, so a new object has an empty,
     * non-null pen list either way.
     */
    public UserPageVO() {
        penColl = new ArrayList<PentoolVO>();
    }
    /**
     * Empties the current pen list in place, so a list taken from getPenColl sees the change; a
     * null or empty list is left alone.
     */
    public void clearPentoolData() {
        if (this.penColl != null && this.penColl.size() > 0) {
            this.penColl.clear();
        }
    }
    public int getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getFolioID() {
        return folioID;
    }

    public ArrayList<HighlightVO> getHighlightColl() {
        return highlightColl;
    }

    public ArrayList<LinkVO> getLinkCollection() {
        return linkCollection;
    }

    public int getPageID() {
        return pageID;
    }

    public ArrayList<PentoolVO> getPenColl() {
        return penColl;
    }

    public String getResourcesJsonList() {
        return resourcesJsonList;
    }

    public int getTotalNotesDeleted() {
        return totalNotesDeleted;
    }

    public ArrayList<WordRectVO> getWordColl() {
        return wordColl;
    }

    public boolean isBookMarked() {
        return bookMarked;
    }

    public void setBookMarked(boolean bookMarked) {
        this.bookMarked = bookMarked;
    }
    public void setChapterID(int chapterID) {
        this.chapterID = chapterID;
    }
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setFolioID(String folioID) {
        this.folioID = folioID;
    }

    /**
     * For each highlight, appends every word of wordColl whose ID lies between its start and end
     * word IDs inclusive; nothing is cleared first, so rectangles already on a highlight stay.
     * E.g. start 10 and end 11 over words 9 to 12 appends 10 and 11. The list must be non-null,
     * and only words already given to setWordColl can match.
     */
    public void setHighlightColl(ArrayList<HighlightVO> highlightColl) {
        this.highlightColl = highlightColl;
        for (HighlightVO highlightVO : highlightColl) {
            for (WordRectVO wordrectVo : wordColl) {
                if (wordrectVo.getWordID() >= highlightVO.getStartWordId() && wordrectVo
                        .getWordID() <= highlightVO.getEndWordId()) {
                    highlightVO.getWordRectVos().add(wordrectVo);
                }
            }
        }
    }

    public void setLinkCollection(ArrayList<LinkVO> linkCollection) {
        this.linkCollection = linkCollection;
    }

    public void setPageID(int pageID) {
        this.pageID = pageID;
    }

    public void setPenColl(ArrayList<PentoolVO> penColl) {
        this.penColl = penColl;
    }

    public void setResourcesJsonList(String json) {
        this.resourcesJsonList = json;
    }

    public void setTotalNotesDeleted(int totalNotesDeleted) {
        this.totalNotesDeleted = totalNotesDeleted;
    }

    /**
     * Sorts the caller's list in place by ascending word ID before highlights are matched against
     * it; the list must be non-null.
     */
    public void setWordColl(ArrayList<WordRectVO> wordColl) {
        this.wordColl = wordColl;
        Collections.sort(wordColl, new Comparator<WordRectVO>() {
            @Override
            public int compare(WordRectVO wordRectVO, WordRectVO wordRectCmp) {

                return wordRectVO.getWordID() - wordRectCmp.getWordID();
            }
        });
    }

    @Override
    public String toString() {
        // Joining with an empty string turns the int into text, e.g. page 14 gives "14".
        return this.pageID + "";
    }

    public void setDateTime(String dateTime) {
    }

    public void setResourcesOpened(ArrayList<LinkVO> resourcesOpened) {
    }

    public void setTotalHighlightsReceived(int totalHighlightsReceived) {
    }

    public void setTotalHighlightsShared(int totalHighlightsShared) {
    }

    public void setTotalImpHightlightCreated(int totalImpHightlightCreated) {
    }

    public void setTotalNormalHightlightCreated(int totalNormalHightlightCreated) {
    }

    public void setTotalNotesCreated(int totalNotesCreated) {
    }

    public void setTotalNotesReceived(int totalNotesReceived) {
    }

    public void setTotalNotesShared(int totalNotesShared) {
    }
}
