package com.rentalio.commons.datamodel;

import java.util.ArrayList;

/** One page of a book: its ids, chapter, the markups (links) on it, when it was opened and its bookmark paths. */
public interface IPage {
    int getChapterID();

    void setChapterID(int chapterID);

    String getChapterName();

    void setChapterName(String chapterName);

    String getChaptertittle();

    String getFolioID();

    void setFolioID(String folioID);

    int getPageID();

    void setPageID(int pageID);

    ArrayList<LinkVO> getMarkupsList();

    void setMarkupsList(ArrayList<LinkVO> markupsList);

    String getOpenTimeStamp();

    void setOpenTimeStamp(String openTimeStamp);

    String getBookmarkPath();

    void setBookmarkPath(String bookmarkPath);

    String getCFIBookMarkPath();

    void setCFIBookMarkPath(String cfiBookmarkPath);
}
