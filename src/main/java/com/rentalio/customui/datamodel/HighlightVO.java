/*
 * HighlightVO holds one highlight's place in the book (chapter, page, start and end word ids), its
 * colors, its note text and its sharing data, and serves them through INavigation, IUgc and
 * AnswerData. The highlighted text can be rebuilt from word rectangles: setWordRectVos overwrites
 * highlightedText with each word's text plus a space, while getHighlightedData makes the same join
 * trimmed. getY takes the first word rectangle's top when rectangles exist, otherwise the stored
 * y. Highlights sort newest first by parsing dateTime as "yyyy-MM-dd HH:mm:ss", and a date that
 * cannot be parsed counts as the current time.
 */
package com.rentalio.customui.datamodel;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.customui.interfaces.IUgc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import com.rentalio.commons.datamodel.AnswerData;

/**
 * An object of this class defines the attributes and behavior of the highlight object
 */
public class HighlightVO implements INavigation, IUgc, AnswerData,
		Comparable<HighlightVO> {

    /**
     * Starts at -1 until set; getCurrSelectedIndex/setCurrSelectedIndex and
     * getmCurrSelectedIndex/setmCurrSelectedIndex all read and write this one field.
     */
    private int currSelectedIndex = -1;

    /**
     * Word ids and the chapter id start at -1 and keep it until their setters run.
     */
    private int startWordId = -1;

    private int endWordId = -1;

    private int chapterId = -1;

    private int pageID;

    private String color = "";

    private String textColor = "";

    private String chapterName = "";

    /**
     * The highlighted text in the page
     */
    private String highlightedText = "";

    /**
     * Read and written only through getmHighlightedTextObject/setmHighlightedTextObject; it is
     * separate from highlightedText and is not touched when the word rectangles change.
     */
    private String highlightedTextObject = "";

    private String noteData = "";

    /**
     * The date time of creating the highlight for the page
     */
    private String dateTime = "";

    private String mode;

    /**
     * The folioId of the highlight
     */
    private String folioID;

    /**
     * The x position of the highlighted
     */
    private float xPosition = 0;

    /**
     * The yPosition of the highlighted
     */
    private float yPosition = 0;

    /**
     * The localId of the highlighted
     */
    private long localID = -1;

    private boolean syncStatus;

    private boolean important = false;

    /**
     * Starts at 0 and changes only through setUGCID.
     */
    private long ugcID = 0;

    private UserVO createdByUserVO;

    private boolean noteShared = false;

    /**
     * Both collections start empty, but their setters accept null; the getters then hand back a
     * new empty collection that is not stored, so anything added to it is lost.
     */
    private ArrayList<CommentsVO> commentVos = new ArrayList<CommentsVO>();

    private HashSet<Integer> userShareColl = new HashSet<Integer>();

    /**
     * Defaults to "Y" until setActionTakenStatus replaces it.
     */
    private String actionTakenStatus = "Y";

    private boolean sharedDataChanged;

    private boolean firstHighlightNote = false;

    /**
     * The color for the note icon
     */
    private String noteiconColor = "#000000";

    private boolean changeStyleAction = false;

    /**
     * The flag to determine if this is just a temporary highlight
     */
    private boolean tempHighlight = false;

    private String jsonColor;

    /**
     * The string defining the name of the icon
     */
    private String noteicon;

    /**
     * The color of the note button
     */
    private String noteBtnBgColor = "";

    /**
     * The arraylist of the word rectangles for the highlight
     */
    private ArrayList<WordRectVO> wordRectVos = new ArrayList<WordRectVO>();

    /**
     * A new SimpleDateFormat is built on each call, so no formatter is shared between calls; text
     * that does not fit the pattern, such as the default "", raises ParseException.
     */
    private Date parseDate(String dateString) throws ParseException {
        System.out.println("Sorted : " + dateString);
        SimpleDateFormat required1 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date d = required1.parse(dateString);
        System.out.println("Date : " + d);
        return d;
    }

    public String getActionTakenStatus() {
        return actionTakenStatus;
    }

    public void setActionTakenStatus(String status) {
        this.actionTakenStatus = status;
    }

    /**
     * Highlights carry no anchor, base url or href; their place is given by chapterId and the word
     * ids instead.
     */
    @Override
    public String getAnchor() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public int getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(int id) {
        this.chapterId = id;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Returns the stored list itself when present, so callers that change it change this
     * highlight.
     */
    public ArrayList<CommentsVO> getCommentVos() {
        if (commentVos == null)
            return new ArrayList<CommentsVO>();
        else
            return commentVos;
    }

    public void setCommentVos(ArrayList<CommentsVO> commentVos) {
        this.commentVos = commentVos;
    }

    public UserVO getCreatedByUserVO() {
        return this.createdByUserVO;
    }

    public void setCreatedByUserVO(UserVO createdByUserVO) {
        this.createdByUserVO = createdByUserVO;
    }

    public int getCurrSelectedIndex() {
        return this.currSelectedIndex;
    }

    public void setCurrSelectedIndex(int noteIndex) {
        this.currSelectedIndex = noteIndex;
    }

    @Override
    public String getDateTime() {
        return dateTime;
    }

    @Override
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public int getEndWordId() {
        return this.endWordId;
    }

    public void setEndWordId(int endId) {
        this.endWordId = endId;
    }

    public boolean isFirstHighlightNote() {
        return this.firstHighlightNote;
    }

    public void setFirstHighlightNote(boolean highlightNote) {
        this.firstHighlightNote = highlightNote;
    }

    /**
     * Highlights always report themselves as neither flexible nor inline.
     */
    @Override
    public boolean isFlexible() {
        return false;
    }

    @Override
    public String getFolioID() {
        return this.folioID;
    }

    @Override
    public void setFolioID(String folioID) {
        this.folioID = folioID;
    }

    @Override
    public String getHref() {
        return null;
    }

    public String getHighlightedText() {
        return highlightedText;
    }

    public void setHighlightedText(String highlightedText) {
        this.highlightedText = highlightedText;
    }

    public boolean isImportant() {
        return this.important;
    }

    public void setImportant(boolean isImportant) {
        this.important = isImportant;
    }

    @Override
    public boolean isInline() {
        return false;
    }

    public String getJsonColor() {
        return this.jsonColor;
    }

    /**
     * Stores into jsonColor, which getJsonColor reads back.
     */
    public void setJsonColorFormat(String jsonData) {
        this.jsonColor = jsonData;
    }

    @Override
    public long getLocalID() {
        return localID;
    }

    @Override
    public void setLocalID(long local_id) {
        this.localID = local_id;
    }

    @Override
    public String getMode() {
        return this.mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getNoteBtnBgColor() {
        return noteBtnBgColor;
    }

    public void setNoteBtnBgColor(String color) {
        this.noteBtnBgColor = color;
    }

    public String getNoteData() {
        return noteData;
    }

    public void setNoteData(String data) {
        this.noteData = data;
    }

    public boolean isNoteShared() {
        return this.noteShared;
    }

    public void setNoteShared(boolean enabled) {
        this.noteShared = enabled;
    }

    public String getNoteicon() {
        return this.noteicon;
    }

    public void setNoteicon(String noteIcon) {
        this.noteicon = noteIcon;
    }

    public String getNoteiconColor() {
        return this.noteiconColor;
    }

    public void setNoteiconColor(String color) {
        this.noteiconColor = color;
    }

    public int getPageID() {
        return this.pageID;
    }

    public void setPageID(int pageId) {
        this.pageID = pageId;
    }

    /**
     * The result starts as the current time, so when parsing fails the exception is printed and
     * "now" is returned instead of null; e.g. the default dateTime "" gives the current time. A
     * null result is never returned, which compareTo relies on.
     */
    public Date getSortedDate() {
        Date date = new Date();
        try {
            date = parseDate(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public boolean isSharedDataChanged() {
        return this.sharedDataChanged;
    }

    public void setSharedDataChanged(boolean enabled) {
        this.sharedDataChanged = enabled;
    }

    @Override
    public int getStartWordId() {
        return this.startWordId;
    }

    public void setStartWordId(int startId) {
        this.startWordId = startId;
    }

    @Override
    public boolean getSyncStatus() {
        return this.syncStatus;
    }

    @Override
    public void setSyncStatus(boolean sync) {
        this.syncStatus = sync;
    }

    public String getTextColor() {
        return this.textColor;
    }

    public void setTextColor(String color) {
        this.textColor = color;
    }

    public boolean IsTempHighlight() {
        return tempHighlight;
    }

    public void setTempHighlight(boolean tempHighlight) {
        this.tempHighlight = tempHighlight;
    }

    /**
     * Every highlight reports LinkType.HIGHLIGHT regardless of its fields.
     */
    @Override
    public LinkVO.LinkType getType() {
        return LinkVO.LinkType.HIGHLIGHT;
    }

    @Override
    public long getUGCID() {
        return ugcID;
    }

    public void setUGCID(long id) {
        this.ugcID = id;
    }

    public HashSet<Integer> getUserShareColl() {
        if (userShareColl == null)
            return new HashSet<Integer>();
        else
            return userShareColl;
    }

    public void setUserShareColl(HashSet<Integer> enabled) {
        this.userShareColl = enabled;
    }

    public boolean isChangeStyleAction() {
        return changeStyleAction;
    }

    public void setChangeStyleAction(boolean styleAction) {
        this.changeStyleAction = styleAction;
    }

    /**
     * Every highlight reports link id 0.
     */
    @Override
    public long getLinkID() {
        return 0;
    }

    public ArrayList<WordRectVO> getWordRectVos() {
        return wordRectVos;
    }

    /**
     * Keeps the given list reference, then overwrites highlightedText, discarding any value from
     * setHighlightedText; e.g. words "red" and "fox" give "red fox " with a trailing space, and a
     * null or empty list gives "".
     */
    public void setWordRectVos(ArrayList<WordRectVO> highlightCoords) {
        this.wordRectVos = highlightCoords;
        String selectedText = "";
        if (wordRectVos != null) {
            for (WordRectVO w : wordRectVos) {
                selectedText = selectedText + w.getWordText() + " ";
            }
        }
        highlightedText = selectedText;
    }

    @Override
    public float getX() {
        return xPosition;
    }

    /**
     * Truncates the first rectangle's top to an int before returning it as a float, e.g. 12.7
     * becomes 12.0; element 0 is used whatever order the list is in. Without rectangles the value
     * given to setY is used; getX always returns the stored x.
     */
    @Override
    public float getY() {
        if (wordRectVos != null && !wordRectVos.isEmpty()) {
            int y = (int) wordRectVos.get(0).getRect().top;
            return y;
        } else {
            return yPosition;
        }
    }

    /**
     * The height of the Icon is not used for the highlight; always 0
     */
    public int getHeight() {
        return 0;
    }

    /**
     * The width of the Icon is not used for the highlight; always 0
     */
    public int getWidth() {
        return 0;
    }

    /**
     * The height of the Icon is not used for the highlight
     */
    public void setHeight(int height) {
    }

    /**
     * The width of the Icon is not used for the highlight
     */
    public void setWidth(int width) {
    }

    /**
     * This method will set the x position of the highlight
     */
    public void setX(float x) {
        this.xPosition = x;
    }

    /**
     * This method will set the y position of the highlight
     */
    public void setY(float y) {
        this.yPosition = y;
    }

    /**
     * The url of the Icon is not used for the highlight; always null
     */
    public String getIconUrl() {
        return null;
    }

    /**
     * The url of the Icon is not used for the highlight
     */
    public void setIconUrl(String url) {
    }

    /**
     * The Link MarkupType is not used for the highlight; always null
     */
    public LinkVO.LinkMarkupType getLinkMarkupType() {
        return null;
    }

    public int getmCurrSelectedIndex() {
        return this.currSelectedIndex;
    }

    public void setmCurrSelectedIndex(int noteIndex) {
        this.currSelectedIndex = noteIndex;
    }

    public String getmHighlightedTextObject() {
        return this.highlightedTextObject;
    }

    public void setmHighlightedTextObject(String highlightedTextJson) {
        this.highlightedTextObject = highlightedTextJson;
    }

    /**
     * Compares another's date with this one's, reversing natural order so an ascending sort lists
     * later highlights first. Each call parses and prints both dates; an unparseable date counts
     * as the time of the call, so such highlights sort near the front and two calls can see
     * slightly different times.
     */
    @Override
    public int compareTo(HighlightVO another) {
        return another.getSortedDate().compareTo(this.getSortedDate());
    }

    /**
     * Builds the same space-joined text as setWordRectVos but from the list as it is now, so later
     * edits to the list show, and trims the ends; e.g. "red" and "fox" give "red fox".
     */
    public String getHighlightedData()
    {
        String selectedText = "";
        if (this.getWordRectVos() != null) {
            for (WordRectVO w : getWordRectVos())
            {
                selectedText += w.getWordText() + " ";
            }
        }
        selectedText = selectedText.trim();
        return selectedText;
    }
}
