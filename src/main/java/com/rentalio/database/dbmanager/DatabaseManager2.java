/*
 * Declares the reader's database operations in one interface. These cover storing and reading book
 * info, contents and encrypted search text, and reading bookmarks, links, PDF pages and search
 * rectangles. They also cover inserting, counting, reading and deleting highlights. Page numbers
 * are strings for bookmarks and links but an int for PDF search.
 */
package com.rentalio.database.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.database.datamodels.BookInfo;
import com.rentalio.database.datamodels.BookMarkVO;
import com.rentalio.database.datamodels.HighlightVO;
import com.rentalio.database.datamodels.TableOfContent;

import java.util.ArrayList;

/**
 * The reader's book databases as DBController hands them out (the one type the code imports as
 * dbmanager.DatabaseManager2 and eqButtonClickListener.DatabaseManager2): the book database and the
 * fixed-layout package database, as SdkDatabaseManager serves them.
 */
public interface DatabaseManager2 {
    BookInfo getBookInfo(String bookPath);

    ArrayList<BookMarkVO> getBookMarkOnPage(long bookId, String pageNumber, long chapterId);

    ArrayList<LinkVO> getLinksForPage(String pageNumber);

    ArrayList<PDFPage> getPagesFromBookPDF();

    /**
     * Keyword and page number pick the rectangles for one PDF page; the current-page variant below
     * takes no page, so the page it uses is kept by the implementation.
     */
    ArrayList<WordRectVO> getPdfExtractForSearchHighlightRecord(String keyword, int pageNumber);

    ArrayList<WordRectVO> getSearchHightlightRectsForCurrentPage();

    ArrayList<SearchItemVO> getSearchList(String key);

    void initBookPlayerDB(Context context);

    void initDralanixFixedLayoutPackageDb(Context context, String provider);

    long insertBookInfo(BookInfo book);

    long insertEncryptedSearch(long bookId, SearchItemVO pageItem);

    void insertTableOfContents(TableOfContent toc, long bookId);

    boolean isBookInited(String filePath);

    /**
     * The highlight is typed as Object, so the compiler does not check what is passed in.
     */
    long insertHighlight(Object highlightVo, long bookId, long pageTrackingId);

    int getHighlightCount(long pageTrackingId, long userId);

    boolean deleteHighlight(HighlightVO work);

    ArrayList<HighlightVO> getHighlight(long userId, long bookId);

    /**
     * The book id is an int here but a long in getHighlight and insertHighlight, so a caller
     * holding a long must narrow it.
     */
    ArrayList<HighlightVO> getHighlightByID(int id, int key, long pageTrackingId, long userId, int bookId);

    /**
     * Turns a cursor that is already queried into highlight objects.
     */
    ArrayList<HighlightVO> prepareHighlight(Cursor cursor);
}
