/*
 * Serves as a lazily created singleton DatabaseManager2 that forwards book records, bookmarks,
 * spines, chapters and encrypted search items to a BookDatabase, and PDF pages, links, word
 * rectangles and page searches to a PdfDatabase. The constructor sets neither store, so
 * initBookPlayerDB and initDralanixFixedLayoutPackageDb must run before the methods that use them.
 * Book database calls lock on that store object, while PdfDatabase calls take no lock. Highlight
 * methods return fixed values without reaching either store.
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

import app.bookdb.BookDatabase;
import app.bookdb.PdfDatabase;
import com.rentalio.database.dbmanager.DatabaseManager2;

public class SdkDatabaseManager  implements DatabaseManager2{

    private static SdkDatabaseManager instance;

    private PdfDatabase fixedLayoutPackageDb;

    private  BookDatabase bookPlayerDb;

    /**
     * Static list shared by every caller: getInstance creates it once,
     * getSearchHightlightRectsForCurrentPage hands out the same reference, and nothing in this
     * class adds to it, so its contents come only from callers.
     */
    private static ArrayList<WordRectVO> searchHighlightRects;

    public static SdkDatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new SdkDatabaseManager(context);
            searchHighlightRects = new ArrayList<WordRectVO>();
        }
        return instance;
    }

    /**
     * The Context is unused; both stores are attached later through the init methods, which
     * receive their own Context.
     */
    private SdkDatabaseManager(Context context) {

    }

    @Override
    public BookInfo getBookInfo(String bookPath) {
        // Locking on the BookDatabase object makes book calls through this manager run one at a
        // time; if initBookPlayerDB has not run, synchronizing on the null field throws
        // NullPointerException.
        synchronized (this.bookPlayerDb) {
            BookInfo bookInfo = this.bookPlayerDb.getBookByPath(bookPath);

            return bookInfo;
        }
    }

    @Override
    public ArrayList<BookMarkVO> getBookMarkOnPage(long bookId, final String pageNumber, long chapterId) {


        synchronized (this.bookPlayerDb) {
            return this.bookPlayerDb.getBookmarks(bookId,pageNumber,chapterId);
        }

    }

    @Override
    public ArrayList<LinkVO> getLinksForPage(String pageNumber) {

        // No lock here, unlike the book calls; fixedLayoutPackageDb stays null until
        // initDralanixFixedLayoutPackageDb runs.
        return this.fixedLayoutPackageDb.loadLinks(pageNumber);
    }

    @Override
    public ArrayList<PDFPage> getPagesFromBookPDF() {

        return this.fixedLayoutPackageDb.loadPages();
    }

    @Override
    public ArrayList<WordRectVO> getPdfExtractForSearchHighlightRecord(String keyword, int pageNumber) {

        return this.fixedLayoutPackageDb.loadWordRects(keyword,pageNumber);
    }

    @Override
    public ArrayList<WordRectVO> getSearchHightlightRectsForCurrentPage() {
        // Returns the shared list itself, so changes one caller makes are seen by every other
        // caller.
        return searchHighlightRects;
    }

    @Override
    public ArrayList<SearchItemVO> getSearchList(String key) {

        return this.fixedLayoutPackageDb.searchPages(key);
    }

    @Override
    public void initBookPlayerDB(Context context){
        this.bookPlayerDb =  BookDatabase.getInstance(context);
    }

    @Override
    public void initDralanixFixedLayoutPackageDb(Context context, String provider) {
        // Calling again replaces the store with whatever PdfDatabase.getInstance returns for the
        // new provider.
        this.fixedLayoutPackageDb = PdfDatabase.getInstance(context, provider);
    }


    @Override
    public long insertBookInfo(BookInfo book){
        synchronized (this.bookPlayerDb) {
            return this.bookPlayerDb.insertBook(book);
        }
    }

    @Override
    public long insertEncryptedSearch(long bookId, SearchItemVO pageItem){
        synchronized (this.bookPlayerDb) {

            return this.bookPlayerDb.insertSearchItem(bookId, pageItem);
        }
    }

    public void insertSpine(BookInfo info, long bookId){

        synchronized (this.bookPlayerDb) {
            this.bookPlayerDb.insertSpines(info, bookId);
        }
    }

    @Override
    public void insertTableOfContents(TableOfContent toc, long bookId)
    {


        synchronized (this.bookPlayerDb) {
            this.bookPlayerDb.insertChapters(toc, bookId);
        }
    }



    @Override
    public boolean isBookInited(final String filePath) {

        synchronized (this.bookPlayerDb) {
            return this.bookPlayerDb.isBookStored(filePath);
        }


    }

    /**
     * Ignores its arguments and returns 0; none of the highlight methods below touch either
     * database.
     */
    @Override
    public long insertHighlight(Object highlightVo, long bookId, long pageTrackingId) {
        return 0;
    }

    @Override
    public int getHighlightCount(long pageTrackingId, long userId) {
        return 0;
    }

    @Override
    public boolean deleteHighlight(HighlightVO work) {
        return false;
    }

    @Override
    public ArrayList<HighlightVO> getHighlight(long userId, long bookId) {
        // Returns null rather than an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public ArrayList<HighlightVO> getHighlightByID(int id, int key, long pageTrackingId, long userId, int bookId) {
        return null;
    }

    @Override
    public ArrayList<HighlightVO> prepareHighlight(Cursor cursor) {
        return null;
    }
}
