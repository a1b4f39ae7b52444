package com.rentalio.database.manager.sub;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.collection.SimpleArrayMap;
import com.rentalio.database.handler.BookShelfDBHandler;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.util.ArrayList;
import com.rentalio.database.R;
import android.content.ContentValues;
import com.rentalio.commons.datamodel.RefreshCollectionVo;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUserCategory;
import java.util.Hashtable;
import com.rentalio.database.datamodel.ScormVO;
import com.rentalio.dralanix.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import java.util.Collections;
import java.util.Comparator;
import org.json.JSONArray;
import org.json.JSONObject;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import android.database.SQLException;
import com.rentalio.database.datamodel.CBMDetailsVo;
import java.util.Iterator;
import java.util.Map;
import com.rentalio.dralanix.constants.utils.AlphanumComparator;
import com.rentalio.kitaboocloud.datamodel.UserClassVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import android.util.Log;
import android.util.Pair;
import com.rentalio.database.datamodels.BookMarkVO;
import com.rentalio.database.datamodel.UserChapterVO;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import android.graphics.Point;
import android.text.TextUtils;
import com.rentalio.database.datamodel.PentoolVO;
import org.json.JSONException;
import com.rentalio.kitaboocloud.datamodel.UGCFetchResponseObject;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import com.rentalio.database.datamodel.FecthCollaborationDataVO;
import com.rentalio.database.datamodel.FetchTeacherAnnotationVO;
import android.database.sqlite.SQLiteException;
import com.rentalio.database.datamodels.CommentsVO;
import com.rentalio.database.datamodels.HighlightVO;
import com.rentalio.database.datamodel.LinkVO;
import com.rentalio.database.datamodel.PageTrackingVO;
import java.util.Date;
import com.rentalio.database.datamodel.UserPageVO;
import com.rentalio.dralanix.constants.listener.IDBActionCompleteListener;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.database.datamodel.JWTokenResponseVO;

public class BookShelfDBManager {

    // Database fields
    private SQLiteDatabase mDatabase;
    private BookShelfDBHandler mBbObject;
    private Context mContext;
    private static BookShelfDBManager dbManager;

    private int mOpenCounter;

    public BookShelfDBHandler getdbObject() {
        return mBbObject;
    }

    private BookShelfDBManager(Context context) {
        this.mContext = context;
        mBbObject = new BookShelfDBHandler(context);
    }

    public static BookShelfDBManager getInstance(Context context) {
        if (dbManager == null) {
            dbManager = new BookShelfDBManager(context);
        }
        return dbManager;
    }

    /**
     * Method used to open database instance
     *
     * @return database instance
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter < 0) {
            mOpenCounter = 0;
        }
        mOpenCounter += 1;
        if (mOpenCounter == 1 || !mDatabase.isOpen()) {
            // Opening new database
            mOpenCounter = 1;
            mDatabase = mBbObject.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Method used to close database instance
     */
    private synchronized void closeDatabase() {
        mOpenCounter -= 1;
        if (mOpenCounter == 0) {
            // Closing database
            mDatabase.close();
        }
    }


    /**
     * clears the recently viewed flag of all books
     */
    public void disableRecentlyViewedOfAllBooks() {
        Cursor c = null;
        try {
            SQLiteDatabase database = openDatabase();

            String ecSelQuery = "UPDATE Books SET isRecentlyViewed=0;";

            if (database instanceof SQLiteDatabase) {
                c = SQLiteInstrumentation.rawQuery(database, ecSelQuery, null);
            } else {
                c = database.rawQuery(ecSelQuery, null);
            }

            // walking the cursor makes the update run
            while (c.moveToNext()) ;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }

            closeDatabase();
        }
    }

    /**
     * method used to insert new recently viewed books and update the ones already stored
     *
     * @param recentBooksList recent book list
     * @return true if successful
     */
    public boolean insertRecentlyViewedBooks(ArrayList<IBook> recentBooksList) {
        boolean status = true;
        Cursor cursor = null;
        SQLiteDatabase database = openDatabase();
        // ids of the books already stored
        SimpleArrayMap<Long, Boolean> result = new SimpleArrayMap<>();
        try {
            String ecSelQuery = "SELECT BookId FROM Books";
            if (database instanceof SQLiteDatabase) {
                cursor = SQLiteInstrumentation.rawQuery(database, ecSelQuery, null);
            } else {
                cursor = database.rawQuery(ecSelQuery, null);
            }

            if (cursor.moveToFirst()) {
                do {
                    result.put(Long.parseLong(cursor.getString(cursor.getColumnIndex("BookId"))), true);
                } while (cursor.moveToNext());
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        database.beginTransaction();
        SQLiteStatement stmt = database.compileStatement("INSERT INTO Books (BookId,ISBN,archiveDate,Title,Description,Author,Prepacked,PreviewUrl,bookThumbnail,PreviousVersion,UpdatedVersion,BookType,BookDictID,BookReadItemID,BookAssetType,Source,mode,filepath,bookPageCount,bookCollectionType,bookCollectionId,bookCollectionTitle,bookCollectionThumbnail,MaxNumOfHighlights,MaxNumWords,CopyrightYear,SeriesTitle,direction,locale,ARLevel,LexileMeasure,showFolio,InterestLevel,PublisherName,metaDataPages,CategoryName,subject,BookParentCategoryName,bookCode,ebookID,hasPreview,hasPrint,favourite,bookActive,testMode,reflow,publisherLogo,keywords,assignedOn,isEncrypt,isBookOpen,bookLikeCount,like,epubEncryptionType,mathKeyboard,protactor) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

        SQLiteStatement updateStmt = database.compileStatement("UPDATE Books SET BookId = ? ,ISBN = ? ,archiveDate = ? ,Title = ? ,Description = ? ,Author = ? ,Prepacked = ? ,PreviewUrl = ? ,UpdatedVersion = ? ,BookType = ? ,BookDictID = ? ,BookReadItemID = ? ,BookAssetType = ? ,Source = ? ,mode = ? ,filepath = ? ,bookPageCount = ? ,bookCollectionType = ? ,bookCollectionId = ? ,bookCollectionTitle = ? ,bookCollectionThumbnail = ? ,MaxNumOfHighlights = ? ,MaxNumWords = ?,CopyrightYear = ?,SeriesTitle = ?,direction = ?,locale = ?,ARLevel = ?,LexileMeasure = ?,showFolio = ?,InterestLevel = ?,PublisherName = ?,metaDataPages = ?,CategoryName = ?,subject = ?,BookParentCategoryName = ?,bookCode = ?,ebookID = ?,hasPreview = ?,hasPrint = ?,favourite = ?,bookActive = ?,testMode = ?,reflow = ?,publisherLogo = ?,keywords = ?,assignedOn = ?,isEncrypt = ?,isBookOpen = ?,bookLikeCount = ?,like = ?,epubEncryptionType = ?,mathKeyboard = ?,protactor = ? WHERE BookId = ?");

        try {
            for (IBook book : recentBooksList) {
                String categoryName;

                if(book.getBookCollectionType() != null && book.getBookCollectionType().equalsIgnoreCase("GROUP_COLLECTION")){
                    categoryName = book.getBookCollectionTitle();
                }else{
                    categoryName = book.getCategoryName();
                }

                if(result.get(book.getBookID()) == null){
                    int i = 1;
                    stmt.bindLong(i++, book.getBookID());
                    stmt.bindString(i++, (book.getBookISBN() != null) ? book.getBookISBN() : "");
                    stmt.bindString(i++, book.getPublishedDate());
                    stmt.bindString(i++, book.getBookTitle());
                    stmt.bindString(i++, book.getDescription());
                    stmt.bindString(i++, book.getAuthorName());
                    stmt.bindLong(i++, book.IsPrepackedBook() ? 1 : 0);
                    stmt.bindString(i++, (book.getPreviewUri() != null) ? book.getPreviewUri() : "");
                    stmt.bindString(i++, book.getThumbURI());
                    stmt.bindString(i++, book.getUpdatedBookVersion());// updated version
                    stmt.bindString(i++, book.getUpdatedBookVersion());
                    stmt.bindString(i++, book.getBookType().toString());
                    stmt.bindString(i++, book.getDictionaryId() != null ? book.getDictionaryId() : "");
                    stmt.bindString(i++, book.getReadItemId() != null ? book.getReadItemId() : "");
                    stmt.bindString(i++, book.getBookAssetType() != null ? book.getBookAssetType() : "");
                    stmt.bindString(i++, book.getBookSource() != null ? book.getBookSource() : "");
                    stmt.bindString(i++, book.getBookMode() != null ? book.getBookMode() : "");
                    stmt.bindString(i++, book.getBookFilePath() != null ? book.getBookFilePath() : "");
                    stmt.bindLong(i++, book.getBookPages());
                    stmt.bindString(i++, book.getBookCollectionType() != null ? book.getBookCollectionType() : "");
                    stmt.bindLong(i++, book.getBookCollectionID());
                    stmt.bindString(i++, book.getBookCollectionTitle() != null ? book.getBookCollectionTitle() : "");
                    stmt.bindString(i++, book.getBookCollectionThumbnail() != null ? book.getBookCollectionThumbnail() : "");
                    stmt.bindLong(i++, book.getMaxHighlight());
                    stmt.bindLong(i++, book.getMaxWords());
                    stmt.bindString(i++, book.getCopyRightYear());
                    stmt.bindString(i++, book.getSeriesTitle());
                    stmt.bindString(i++, book.getDirection());
                    stmt.bindString(i++, book.getLanguage());

                    stmt.bindString(i++, book.getARLevel() != null ? book.getARLevel() : "");

                    stmt.bindString(i++, book.getLexileMeasure());
                    stmt.bindLong(i++, book.isShowFolio() ? 1 : 0);
                    stmt.bindString(i++, book.getInterestLevel());
                    stmt.bindString(i++, book.getPublisherName());
                    stmt.bindString(i++, book.getMetaDataPages());
                    stmt.bindString(i++, book.getCategoryName());
                    stmt.bindString(i++,book.getBookSubject() != null ? book.getBookSubject() : "");
                    stmt.bindString(i++, categoryName.trim() != null ? categoryName.trim() : "");
                    stmt.bindLong(i++, book.getBookCode());
                    stmt.bindLong(i++, book.getEbookID());
                    stmt.bindLong(i++, book.isHasPreview() == true ? 1 : 0);
                    stmt.bindLong(i++, book.isHasPrint() == true ? 1 : 0);
                    stmt.bindString(i++, book.isFavourite() != null ? book.isFavourite() : "");
                    stmt.bindLong(i++, book.isBookActive() == true ? 1 : 0);
                    stmt.bindString(i++, book.getTestMode());
                    stmt.bindString(i++, book.getReflow());
                    stmt.bindString(i++, book.getPublisherLogo());
                    stmt.bindString(i++, book.getKeywords());
                    stmt.bindString(i++, book.getAssignedOn());
                    stmt.bindLong(i++, book.isBookEncrypt() == true ? 1 : 0);
                    stmt.bindLong(i++, book.isBookOpend() == true ? 1 : 0);
                    stmt.bindString(i++, book.getBookLikeCount() != null ? book.getBookLikeCount() : "");
                    stmt.bindString(i++, book.isLike() != null ? book.isLike() : "");
                    stmt.bindString(i++, book.getEpubEncryptionType());
                    stmt.bindString(i++, book.getMathkeyboardEnable());
                    stmt.bindString(i++, book.getProtractorEnable());



                    stmt.execute();
                    stmt.clearBindings();
                }else if(result.get(book.getBookID())){
                    int i = 1;
                    updateStmt.bindLong(i++, book.getBookID());
                    updateStmt.bindString(i++, (book.getBookISBN() != null) ? book.getBookISBN() : "");
                    updateStmt.bindString(i++, book.getPublishedDate());
                    updateStmt.bindString(i++, book.getBookTitle());
                    updateStmt.bindString(i++, book.getDescription());
                    updateStmt.bindString(i++, book.getAuthorName());
                    updateStmt.bindLong(i++, book.IsPrepackedBook() ? 1 : 0);
                    updateStmt.bindString(i++, (book.getPreviewUri() != null) ? book.getPreviewUri() : "");
                    updateStmt.bindString(i++, book.getUpdatedBookVersion());
                    updateStmt.bindString(i++, book.getBookType().toString());
                    updateStmt.bindString(i++, book.getDictionaryId() != null ? book.getDictionaryId() : "");
                    updateStmt.bindString(i++, book.getReadItemId() != null ? book.getReadItemId() : "");
                    updateStmt.bindString(i++, book.getBookAssetType() != null ? book.getBookAssetType() : "");
                    updateStmt.bindString(i++, book.getBookSource() != null ? book.getBookSource() : "");
                    updateStmt.bindString(i++, book.getBookMode() != null ? book.getBookMode() : "");
                    updateStmt.bindString(i++, book.getBookFilePath() != null ? book.getBookFilePath() : "");
                    updateStmt.bindLong(i++, book.getBookPages());
                    updateStmt.bindString(i++, book.getBookCollectionType() != null ? book.getBookCollectionType() : "");
                    updateStmt.bindLong(i++, book.getBookCollectionID());
                    updateStmt.bindString(i++, book.getBookCollectionTitle() != null ? book.getBookCollectionTitle() : "");
                    updateStmt.bindString(i++, book.getBookCollectionThumbnail() != null ? book.getBookCollectionThumbnail() : "");
                    updateStmt.bindLong(i++, book.getMaxHighlight());
                    updateStmt.bindLong(i++, book.getMaxWords());
                    updateStmt.bindString(i++, book.getCopyRightYear());
                    updateStmt.bindString(i++, book.getSeriesTitle());
                    updateStmt.bindString(i++, book.getDirection());
                    updateStmt.bindString(i++, book.getLanguage());
                    updateStmt.bindString(i++, book.getARLevel() != null ? book.getARLevel() : "");
                    updateStmt.bindString(i++, book.getLexileMeasure());
                    updateStmt.bindLong(i++, book.isShowFolio() ? 1 : 0);
                    updateStmt.bindString(i++, book.getInterestLevel());
                    updateStmt.bindString(i++, book.getPublisherName());
                    updateStmt.bindString(i++, book.getMetaDataPages());
                    updateStmt.bindString(i++, book.getCategoryName());
                    updateStmt.bindString(i++, book.getBookSubject() != null ? book.getBookSubject() : "");
                    updateStmt.bindString(i++, categoryName.trim() != null ? categoryName.trim() : "");
                    updateStmt.bindLong(i++, book.getBookCode());
                    updateStmt.bindLong(i++, book.getEbookID());
                    updateStmt.bindLong(i++, book.isHasPreview() == true ? 1 : 0);
                    updateStmt.bindLong(i++, book.isHasPrint() == true ? 1 : 0);
                    updateStmt.bindString(i++, book.isFavourite() != null ? book.isFavourite() : "");
                    updateStmt.bindLong(i++, book.isBookActive() == true ? 1 : 0);
                    updateStmt.bindString(i++, book.getTestMode());
                    updateStmt.bindString(i++, book.getReflow());
                    updateStmt.bindString(i++, book.getPublisherLogo());
                    updateStmt.bindString(i++, book.getKeywords());
                    updateStmt.bindString(i++, book.getAssignedOn());
                    updateStmt.bindLong(i++, book.isBookEncrypt() == true ? 1 : 0);
                    updateStmt.bindLong(i++, book.isBookOpend() == true ? 1 : 0);
                    updateStmt.bindString(i++, book.getBookLikeCount() != null ? book.getBookLikeCount() : "");
                    updateStmt.bindString(i++, book.isLike() != null ? book.isLike() : "");
                    updateStmt.bindString(i++, book.getEpubEncryptionType());
                    updateStmt.bindString(i++, book.getMathkeyboardEnable());
                    updateStmt.bindString(i++, book.getProtractorEnable());
                    updateStmt.bindLong(i++, book.getBookID());

                    updateStmt.execute();
                    updateStmt.clearBindings();
                }
            }
        } catch (Exception e) {
            status = false;
            e.printStackTrace();
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            closeDatabase();
            stmt.close();
            updateStmt.close();
        }
        return status;
    }



    /**
     * First of all it will read the ids of the books already stored in the Books table.
     * Books not found there are inserted, books found there are updated, all in one transaction.
     *
     * @param arrayList books to store
     * @return false if storing the books failed
     */
    public boolean insertRecentlyAddedBooks(ArrayList<IBook> arrayList) {
        boolean isDatabaseOperationSuccessful = true;
        int indexLong;
        Cursor cursor = null;
        SQLiteStatement statementInsert;
        SQLiteStatement statementUpdate;

        String insertQry = "INSERT INTO Books (BookId,ISBN,archiveDate,Title,Description,Author,Prepacked,PreviewUrl,bookThumbnail,PreviousVersion,UpdatedVersion,BookType,BookDictID,BookReadItemID,BookAssetType,Source,mode,filepath,bookPageCount,bookCollectionType,bookCollectionId,bookCollectionTitle,bookCollectionThumbnail,MaxNumOfHighlights,MaxNumWords,CopyrightYear,SeriesTitle,direction,locale,ARLevel,LexileMeasure,showFolio,InterestLevel,PublisherName,metaDataPages,CategoryName,subject,BookParentCategoryName,bookCode,ebookID,hasPreview,hasPrint,favourite,bookActive,testMode,reflow,publisherLogo,keywords,assignedOn,isEncrypt,isBookOpen,bookLikeCount,like,moreInfoVisited,isRecentlyAdded,epubEncryptionType,mathKeyboard,protactor) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";


        //Open database
        final SQLiteDatabase db = openDatabase();
        final SimpleArrayMap<Long, Boolean> integerSimpleArrayMap = new SimpleArrayMap<>();
        try {
            cursor = db instanceof SQLiteDatabase ? SQLiteInstrumentation.rawQuery((SQLiteDatabase) db,"SELECT BookId FROM Books", null)
                    : db.rawQuery("SELECT BookId FROM Books", null);
            if (cursor.moveToFirst()) {
                do {
                    indexLong = cursor.getColumnIndex("BookId");
                    integerSimpleArrayMap.put(Long.parseLong(cursor.getString(indexLong)),true);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        //...Use db Transaction
        db.beginTransaction();

        statementInsert = db.compileStatement(insertQry);
        statementUpdate = db.compileStatement("UPDATE Books SET BookId = ? ,ISBN = ? ,archiveDate = ? ,Title = ? ,Description = ? ,Author = ? ,Prepacked = ? ,PreviewUrl = ? ,UpdatedVersion = ? ,BookType = ? ,BookDictID = ? ,BookReadItemID = ? ,BookAssetType = ? ,Source = ? ,mode = ? ,filepath = ? ,bookPageCount = ? ,bookCollectionType = ? ,bookCollectionId = ? ,bookCollectionTitle = ? ,bookCollectionThumbnail = ? ,MaxNumOfHighlights = ? ,MaxNumWords = ?,CopyrightYear = ?,SeriesTitle = ?,direction = ?,locale = ?,ARLevel = ?,LexileMeasure = ?,showFolio = ?,InterestLevel = ?,PublisherName = ?,metaDataPages = ?,CategoryName = ?,subject = ?,BookParentCategoryName = ?,bookCode = ?,ebookID = ?,hasPreview = ?,hasPrint = ?,favourite = ?,bookActive = ?,testMode = ?,reflow = ?,publisherLogo = ?,keywords = ?,assignedOn = ?,isEncrypt = ?,isBookOpen = ?,bookLikeCount = ?,like = ?,moreInfoVisited = ?,isRecentlyAdded = ?,epubEncryptionType = ?,mathKeyboard = ?,protactor = ? WHERE BookId = ?");
        String bookCollectionTitle = "";

        try {
            for (IBook book : arrayList) {
                if (null != book.getBookCollectionType() && book.getBookCollectionType().equalsIgnoreCase("GROUP_COLLECTION")) {
                    bookCollectionTitle = book.getBookCollectionTitle();
                } else {
                    bookCollectionTitle = book.getCategoryName();
                }

                Object isInsertBook = integerSimpleArrayMap.get(book.getBookID());

                if (null == isInsertBook) //it means its a new book
                {
                    statementInsert.bindLong(1, book.getBookID());
                    statementInsert.bindString(2, book.getBookISBN() != null ? book.getBookISBN() : "");
                    statementInsert.bindString(3, book.getPublishedDate());
                    statementInsert.bindString(4, book.getBookTitle());
                    statementInsert.bindString(5, book.getDescription());
                    statementInsert.bindString(6, book.getAuthorName());
                    statementInsert.bindLong(7, book.IsPrepackedBook() ? 1 : 0);
                    statementInsert.bindString(8, book.getPreviewUri() != null ? book.getPreviewUri() : "");
                    statementInsert.bindString(9, book.getThumbURI());
                    statementInsert.bindString(10, book.getUpdatedBookVersion());
                    statementInsert.bindString(11, book.getUpdatedBookVersion());
                    statementInsert.bindString(12, book.getBookType().toString());
                    statementInsert.bindString(13, book.getDictionaryId() != null ? book.getDictionaryId() : "");
                    statementInsert.bindString(14, book.getReadItemId() != null ? book.getReadItemId() : "");
                    statementInsert.bindString(15, book.getBookAssetType() != null ? book.getBookAssetType() : "");
                    statementInsert.bindString(16, book.getBookSource() != null ? book.getBookSource() : "");
                    statementInsert.bindString(17, book.getBookMode() != null ? book.getBookMode() : "");
                    statementInsert.bindString(18, book.getBookFilePath() != null ? book.getBookFilePath() : "");
                    statementInsert.bindLong(19, book.getBookPages());
                    statementInsert.bindString(20, book.getBookCollectionType() != null ? book.getBookCollectionType() : "");
                    statementInsert.bindLong(21, book.getBookCollectionID());
                    statementInsert.bindString(22, book.getBookCollectionTitle() != null ? book.getBookCollectionTitle() : "");
                    statementInsert.bindString(23, book.getBookCollectionThumbnail() != null ? book.getBookCollectionThumbnail() : "");
                    statementInsert.bindLong(24, book.getMaxHighlight());
                    statementInsert.bindLong(25, book.getMaxWords());
                    statementInsert.bindString(26, book.getCopyRightYear());
                    statementInsert.bindString(27, book.getSeriesTitle());
                    statementInsert.bindString(28, book.getDirection());
                    statementInsert.bindString(29, book.getLanguage());
                    statementInsert.bindString(30, book.getARLevel() != null ? book.getARLevel() : "");
                    statementInsert.bindString(31, book.getLexileMeasure());
                    statementInsert.bindLong(32, book.isShowFolio() ? 1 : 0);
                    statementInsert.bindString(33, book.getInterestLevel());
                    statementInsert.bindString(34, book.getPublisherName());
                    statementInsert.bindString(35, book.getMetaDataPages());
                    statementInsert.bindString(36, book.getCategoryName());
                    statementInsert.bindString(37, book.getBookSubject() != null ? book.getBookSubject() : "");
                    statementInsert.bindString(38, bookCollectionTitle != null ? bookCollectionTitle.trim() : "");
                    statementInsert.bindLong(39, book.getBookCode());
                    statementInsert.bindLong(40, book.getEbookID());
                    statementInsert.bindLong(41, book.isHasPreview() ? 1 : 0);
                    statementInsert.bindLong(42, book.isHasPrint() ? 1 : 0);
                    statementInsert.bindString(43, book.isFavourite() != null ? book.isFavourite() : "");
                    statementInsert.bindLong(44, book.isBookActive() ? 1 : 0);
                    statementInsert.bindString(45, book.getTestMode());
                    statementInsert.bindString(46, book.getReflow());
                    statementInsert.bindString(47, book.getPublisherLogo());
                    statementInsert.bindString(48, book.getKeywords());
                    statementInsert.bindString(49, book.getAssignedOn());
                    statementInsert.bindLong(50, book.isBookEncrypt() ? 1 : 0);
                    statementInsert.bindLong(51, book.isBookOpend() ? 1 : 0);
                    statementInsert.bindString(52, book.getBookLikeCount() != null ? book.getBookLikeCount() : "");
                    statementInsert.bindString(53, book.isLike() != null ? book.isLike() : "");
                    statementInsert.bindString(54, book.isMoreInfoVisited() != null ? book.isMoreInfoVisited() : "");
                    statementInsert.bindString(55, book.isRecentlyAdded() != null ? book.isRecentlyAdded() : "");
                    statementInsert.bindString(56, book.getEpubEncryptionType());
                    statementInsert.bindString(57, book.getMathkeyboardEnable());
                    statementInsert.bindString(58, book.getProtractorEnable());
                    statementInsert.execute();
                    statementInsert.clearBindings();
                } else {
                    //This is existing book
                    if (integerSimpleArrayMap.get(book.getBookID())) {
                        statementUpdate.bindLong(1, book.getBookID());
                        statementUpdate.bindString(2, book.getBookISBN() != null ? book.getBookISBN() : "");
                        statementUpdate.bindString(3, book.getPublishedDate());
                        statementUpdate.bindString(4, book.getBookTitle());
                        statementUpdate.bindString(5, book.getDescription());
                        statementUpdate.bindString(6, book.getAuthorName());
                        statementUpdate.bindLong(7, book.IsPrepackedBook() ? 1 : 0);
                        statementUpdate.bindString(8, book.getPreviewUri() != null ? book.getPreviewUri() : "");
                        statementUpdate.bindString(9, book.getUpdatedBookVersion());
                        statementUpdate.bindString(10, book.getBookType().toString());
                        statementUpdate.bindString(11, book.getDictionaryId() != null ? book.getDictionaryId() : "");
                        statementUpdate.bindString(12, book.getReadItemId() != null ? book.getReadItemId() : "");
                        statementUpdate.bindString(13, book.getBookAssetType() != null ? book.getBookAssetType() : "");
                        statementUpdate.bindString(14, book.getBookSource() != null ? book.getBookSource() : "");
                        statementUpdate.bindString(15, book.getBookMode() != null ? book.getBookMode() : "");
                        statementUpdate.bindString(16, book.getBookFilePath() != null ? book.getBookFilePath() : "");
                        statementUpdate.bindLong(17, book.getBookPages());
                        statementUpdate.bindString(18, book.getBookCollectionType() != null ? book.getBookCollectionType() : "");
                        statementUpdate.bindLong(19, book.getBookCollectionID());
                        statementUpdate.bindString(20, book.getBookCollectionTitle() != null ? book.getBookCollectionTitle() : "");
                        statementUpdate.bindString(21, book.getBookCollectionThumbnail() != null ? book.getBookCollectionThumbnail() : "");
                        statementUpdate.bindLong(22, book.getMaxHighlight());
                        statementUpdate.bindLong(23, book.getMaxWords());
                        statementUpdate.bindString(24, book.getCopyRightYear());
                        statementUpdate.bindString(25, book.getSeriesTitle());
                        statementUpdate.bindString(26, book.getDirection());
                        statementUpdate.bindString(27, book.getLanguage());
                        statementUpdate.bindString(28, book.getARLevel() != null ? book.getARLevel() : "");
                        statementUpdate.bindString(29, book.getLexileMeasure());
                        statementUpdate.bindLong(30, book.isShowFolio() ? 1 : 0);
                        statementUpdate.bindString(31, book.getInterestLevel());
                        statementUpdate.bindString(32, book.getPublisherName());
                        statementUpdate.bindString(33, book.getMetaDataPages());
                        statementUpdate.bindString(34, book.getCategoryName());
                        statementUpdate.bindString(35, book.getBookSubject() != null ? book.getBookSubject() : "");
                        statementUpdate.bindString(36, bookCollectionTitle != null ? bookCollectionTitle.trim() : "");
                        statementUpdate.bindLong(37, book.getBookCode());
                        statementUpdate.bindLong(38, book.getEbookID());
                        statementUpdate.bindLong(39, book.isHasPreview() ? 1 : 0);
                        statementUpdate.bindLong(40, book.isHasPrint() ? 1 : 0);
                        statementUpdate.bindString(41, book.isFavourite() != null ? book.isFavourite() : "");
                        statementUpdate.bindLong(42, book.isBookActive() ? 1 : 0);
                        statementUpdate.bindString(43, book.getTestMode());
                        statementUpdate.bindString(44, book.getReflow());
                        statementUpdate.bindString(45, book.getPublisherLogo());
                        statementUpdate.bindString(46, book.getKeywords());
                        statementUpdate.bindString(47, book.getAssignedOn());
                        statementUpdate.bindLong(48, book.isBookEncrypt() ? 1 : 0);
                        statementUpdate.bindLong(49, book.isBookOpend() ? 1 : 0);
                        statementUpdate.bindString(50, book.getBookLikeCount() != null ? book.getBookLikeCount() : "");
                        statementUpdate.bindString(51, book.isLike() != null ? book.isLike() : "");
                        statementUpdate.bindString(52, book.isMoreInfoVisited() != null ? book.isMoreInfoVisited() : "");
                        statementUpdate.bindString(53, book.isRecentlyAdded() != null ? book.isRecentlyAdded() : "");
                        statementUpdate.bindString(54, book.getEpubEncryptionType());
                        statementUpdate.bindString(55, book.getMathkeyboardEnable());
                        statementUpdate.bindString(56, book.getProtractorEnable());
                        statementUpdate.bindLong(57, book.getBookID());
                        statementUpdate.execute();
                        statementUpdate.clearBindings();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isDatabaseOperationSuccessful = false;
        } finally {
            //Commit the sqlite transaction
            db.setTransactionSuccessful();
            db.endTransaction();
            closeDatabase();
            statementInsert.close();
            statementUpdate.close();
        }
        return isDatabaseOperationSuccessful;
    }

    /*
     * <code>BookShelfDBManager</code> provide functionality for execute query on
     * tables that stores bookshelf data <b>BookShelf</b>,<b>Books</b>.
     */


	/**
	 * <h3>insertBooks</h3> insert or update book data from IBook instances in
	 * the Books Table
	 * 
	 * @param books
	 *            collection of <code>IBook</code>
	 * @param bookparentCategoryName
	 *            parent category name stored with every book
	 * @return <code>boolean</code>, true if insertion is successful and false
	 *         if an error occurs
	 */
	public boolean insertBooks(ArrayList<IBook> books, String bookparentCategoryName)
	{
		SQLiteDatabase database = openDatabase();
		Cursor myCursor = null;
		SimpleArrayMap<Long, Boolean> bookIdArray = new SimpleArrayMap<Long, Boolean>();

		try
		{
			String querySelectBook = "SELECT BookId FROM Books";
			if (!(database instanceof SQLiteDatabase))
				myCursor = database.rawQuery(querySelectBook, null);
			else
				myCursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, querySelectBook, null);
			if (myCursor.moveToFirst())
			{
				do
				{
					bookIdArray.put(Long.parseLong(myCursor.getString(myCursor.getColumnIndex("BookId"))), true);

				} while (myCursor.moveToNext());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (myCursor != null && !myCursor.isClosed())
				myCursor.close();
		}

		boolean isSuccess = true;

		database.beginTransaction();

		String queryInsertBook = "INSERT INTO Books (BookId,ISBN,archiveDate,Title,Description,Author,Prepacked,PreviewUrl,bookThumbnail,PreviousVersion,UpdatedVersion,BookType,BookDictID,BookReadItemID,BookAssetType,Source,mode,filepath,bookPageCount,bookCollectionType,bookCollectionId,bookCollectionTitle,bookCollectionThumbnail,MaxNumOfHighlights,MaxNumWords,CopyrightYear,SeriesTitle,direction,locale,ARLevel,LexileMeasure,showFolio,InterestLevel,PublisherName,metaDataPages,CategoryName,SubCategoryName,subject,series,referenceID,audioPreviewUrl,skillLevel,publisher,BookParentCategoryName,bookCode,ebookID,hasPreview,hasPrint,favourite,bookActive,testMode,reflow,publisherLogo,keywords,assignedOn,isEncrypt,bookLikeCount,like,isBookOpen,moreInfoVisited,epubEncryptionType,mathKeyboard,protactor) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?)";

		SQLiteStatement insertBooks = database.compileStatement(queryInsertBook);

		String queryUpdateBook = "UPDATE Books SET BookId = ? ,ISBN = ? ,archiveDate = ? ,Title = ? ,Description = ? ,Author = ? ,Prepacked = ? ,PreviewUrl = ? ,PreviousVersion = ? ,BookType = ? ,BookDictID = ? ,BookReadItemID = ? ,BookAssetType = ? ,Source = ? ,mode = ? ,filepath = ? ,bookPageCount = ? ,bookCollectionType = ? ,bookCollectionId = ? ,bookCollectionTitle = ? ,bookCollectionThumbnail = ? ,MaxNumOfHighlights = ? ,MaxNumWords = ?,CopyrightYear = ?,SeriesTitle = ?,direction = ?,locale = ?,ARLevel = ?,LexileMeasure = ?,showFolio = ?,InterestLevel = ?,PublisherName = ?,metaDataPages = ?,CategoryName = ?,SubCategoryName = ?,subject = ?,series = ?,referenceID = ?,audioPreviewUrl = ?,skillLevel = ?,publisher = ?,BookParentCategoryName = ?,bookCode = ?,ebookID = ?,hasPreview = ?,hasPrint = ?,favourite = ?,bookActive = ?,testMode = ?,reflow = ?,publisherLogo = ?,keywords = ?,assignedOn = ?,isEncrypt = ?,epubEncryptionType = ?,bookLikeCount = ?,like = ?,isBookOpen = ?,moreInfoVisited = ?,mathKeyboard = ?,protactor = ? WHERE BookId = ?";

		SQLiteStatement updateBooks = database.compileStatement(queryUpdateBook);

		try
		{
			if (mContext.getResources().getBoolean(R.bool.is_ltpm_client))
			{
				for (IBook book : books)
				{
					int bookid = -1;
					try
					{
						String selectQuery = "SELECT BookId FROM Books WHERE SubCategoryName = ? AND CategoryName = ? AND BookId = ?;";
						String[] selectArgs = new String[] { String.valueOf(book.getSubCategoryName()),
								String.valueOf(book.getCategoryName()), String.valueOf(book.getBookID()) };

						SQLiteDatabase lookupDatabase = openDatabase();
						if (!(lookupDatabase instanceof SQLiteDatabase))
							myCursor = lookupDatabase.rawQuery(selectQuery, selectArgs);
						else
							myCursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) lookupDatabase, selectQuery,
									selectArgs);

						if (myCursor.moveToFirst())
						{
							do
							{
								bookid = myCursor.getInt(myCursor.getColumnIndex("BookId"));

							} while (myCursor.moveToNext());
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						if (myCursor != null && !myCursor.isClosed())
							myCursor.close();
					}

					if (bookid == -1)
					{
						insertBooks.bindLong(1, book.getBookID());
						insertBooks.bindString(2, book.getBookISBN());
						insertBooks.bindString(3, book.getPublishedDate());
						insertBooks.bindString(4, book.getBookTitle());
						insertBooks.bindString(5, book.getDescription());
						insertBooks.bindString(6, book.getAuthorName());
						insertBooks.bindLong(7, book.IsPrepackedBook() ? 1 : 0);
						insertBooks.bindString(8, book.getPreviewUri() != null ? book.getPreviewUri() : "");
						insertBooks.bindString(9, book.getThumbURI());
						insertBooks.bindString(10, book.getUpdatedBookVersion());
						insertBooks.bindString(11, book.getUpdatedBookVersion());
						insertBooks.bindString(12, book.getBookType().toString());
						insertBooks.bindString(13, book.getDictionaryId() != null ? book.getDictionaryId() : "");
						insertBooks.bindString(14, book.getReadItemId() != null ? book.getReadItemId() : "");
						insertBooks.bindString(15, book.getBookAssetType() != null ? book.getBookAssetType() : "");
						insertBooks.bindString(16, book.getBookSource() != null ? book.getBookSource() : "");
						insertBooks.bindString(17, book.getBookMode() != null ? book.getBookMode() : "");
						insertBooks.bindString(18, book.getBookFilePath() != null ? book.getBookFilePath() : "");
						insertBooks.bindLong(19, book.getBookPages());
						insertBooks.bindString(20, book.getBookCollectionType() != null ? book.getBookCollectionType()
								: "");
						insertBooks.bindLong(21, book.getBookCollectionID());
						insertBooks.bindString(22, book.getBookCollectionTitle() != null
								? book.getBookCollectionTitle() : "");
						insertBooks.bindString(23, book.getBookCollectionThumbnail() != null ? book
								.getBookCollectionThumbnail() : "");
						insertBooks.bindLong(24, book.getMaxHighlight());
						insertBooks.bindLong(25, book.getMaxWords());
						insertBooks.bindString(26, book.getCopyRightYear());
						insertBooks.bindString(27, book.getSeriesTitle());
						insertBooks.bindString(28, book.getDirection());
						insertBooks.bindString(29, book.getLanguage());
						insertBooks.bindString(30, book.getARLevel() != null ? book.getARLevel() : "");
						insertBooks.bindString(31, book.getLexileMeasure());
						insertBooks.bindLong(32, book.isShowFolio() ? 1 : 0);
						insertBooks.bindString(33, book.getInterestLevel());
						insertBooks.bindString(34, book.getPublisherName());
						insertBooks.bindString(35, book.getMetaDataPages());
						insertBooks.bindString(36, book.getCategoryName());
						insertBooks.bindString(37, book.getSubCategoryName() != null ? book.getSubCategoryName() : "");
						insertBooks.bindString(38, (book.getClientSeries() != null ? book.getClientSeries() : ""));
						insertBooks.bindString(39, (book.getClientReferenceId() != null ? book.getClientReferenceId()
								: ""));
						insertBooks.bindString(40, (book.getClientAudioPreviewUrl() != null ? book
								.getClientAudioPreviewUrl() : ""));
						insertBooks.bindString(41,
								(book.getClientSkillLevel() != null ? book.getClientSkillLevel() : ""));
						insertBooks.bindString(42, (book.getClientPublisher() != null ? book.getClientPublisher() : ""));
						insertBooks.bindString(43, bookparentCategoryName.trim());
						insertBooks.bindLong(44, book.getBookCode());
						insertBooks.bindLong(45, book.getEbookID());
						insertBooks.bindLong(46, (book.isHasPreview() ? 1 : 0));
						insertBooks.bindLong(47, (book.isHasPrint() ? 1 : 0));
						insertBooks.bindString(48, book.isFavourite() != null ? book.isFavourite() : "");
						insertBooks.bindLong(49, (book.isBookActive() ? 1 : 0));
						insertBooks.bindString(50, book.getTestMode());
						insertBooks.bindString(51, book.getReflow());
						insertBooks.bindString(52, book.getPublisherLogo());
						insertBooks.bindString(53, book.getKeywords());
						insertBooks.bindString(54, book.getAssignedOn());
						insertBooks.bindString(55, book.getEpubEncryptionType());
						insertBooks.bindString(56, book.getBookLikeCount() != null ? book.getBookLikeCount() : "");
						insertBooks.bindString(57, book.isLike() != null ? book.isLike() : "");
						insertBooks.bindLong(58, (book.isBookOpend() ? 1 : 0));
						insertBooks.bindString(59, book.isMoreInfoVisited() != null ? book.isMoreInfoVisited() : "");
						insertBooks.bindString(60, book.isRecentlyAdded() != null ? book.isRecentlyAdded() : "");
						insertBooks.bindLong(61, (book.isBookEncrypt() ? 1 : 0));
						insertBooks.bindString(62, book.getMathkeyboardEnable());
						insertBooks.bindString(63, book.getProtractorEnable());
						insertBooks.execute();
						insertBooks.clearBindings();
					}
					else
					{
						updateBooks.bindLong(1, book.getBookID());
						updateBooks.bindString(2, book.getBookISBN());
						updateBooks.bindString(3, book.getPublishedDate());
						updateBooks.bindString(4, book.getBookTitle());
						updateBooks.bindString(5, book.getDescription());
						updateBooks.bindString(6, book.getAuthorName());
						updateBooks.bindLong(7, book.IsPrepackedBook() ? 1 : 0);
						updateBooks.bindString(8, book.getPreviewUri() != null ? book.getPreviewUri() : "");
						updateBooks.bindString(9, book.getUpdatedBookVersion());
						updateBooks.bindString(10, book.getBookType().toString());
						updateBooks.bindString(11, book.getDictionaryId() != null ? book.getDictionaryId() : "");
						updateBooks.bindString(12, book.getReadItemId() != null ? book.getReadItemId() : "");
						updateBooks.bindString(13, book.getBookAssetType() != null ? book.getBookAssetType() : "");
						updateBooks.bindString(14, book.getBookSource() != null ? book.getBookSource() : "");
						updateBooks.bindString(15, book.getBookMode() != null ? book.getBookMode() : "");
						updateBooks.bindString(16, book.getBookFilePath() != null ? book.getBookFilePath() : "");
						updateBooks.bindLong(17, book.getBookPages());
						updateBooks.bindString(18, book.getBookCollectionType() != null ? book.getBookCollectionType()
								: "");
						updateBooks.bindLong(19, book.getBookCollectionID());
						updateBooks.bindString(20, book.getBookCollectionTitle() != null ? book
								.getBookCollectionTitle() : "");
						updateBooks.bindString(21, book.getBookCollectionThumbnail() != null ? book
								.getBookCollectionThumbnail() : "");
						updateBooks.bindLong(22, book.getMaxHighlight());
						updateBooks.bindLong(23, book.getMaxWords());
						updateBooks.bindString(24, book.getCopyRightYear());
						updateBooks.bindString(25, book.getSeriesTitle());
						updateBooks.bindString(26, book.getDirection());
						updateBooks.bindString(27, book.getLanguage());
						updateBooks.bindString(28, book.getARLevel() != null ? book.getARLevel() : "");
						updateBooks.bindString(29, book.getLexileMeasure());
						updateBooks.bindLong(30, book.isShowFolio() ? 1 : 0);
						updateBooks.bindString(31, book.getInterestLevel());
						updateBooks.bindString(32, book.getPublisherName());
						updateBooks.bindString(33, book.getMetaDataPages());
						updateBooks.bindString(34, book.getCategoryName());
						updateBooks.bindString(35, book.getSubCategoryName() != null ? book.getSubCategoryName() : "");
						updateBooks.bindString(36, (book.getClientSeries() != null ? book.getClientSeries() : ""));
						updateBooks.bindString(37, (book.getClientReferenceId() != null ? book.getClientReferenceId()
								: ""));
						updateBooks.bindString(38, (book.getClientAudioPreviewUrl() != null ? book
								.getClientAudioPreviewUrl() : ""));
						updateBooks.bindString(39, (book.getClientSkillLevel() != null ? book.getClientSkillLevel() : ""));
						updateBooks.bindString(40, (book.getClientPublisher() != null ? book.getClientPublisher() : ""));
						updateBooks.bindString(41, bookparentCategoryName.trim());
						updateBooks.bindLong(42, book.getBookCode());
						updateBooks.bindLong(43, book.getEbookID());
						updateBooks.bindLong(44, (book.isHasPreview() ? 1 : 0));
						updateBooks.bindLong(45, (book.isHasPrint() ? 1 : 0));
						updateBooks.bindString(46, book.isFavourite() != null ? book.isFavourite() : "");
						updateBooks.bindLong(47, (book.isBookActive() ? 1 : 0));
						updateBooks.bindString(48, book.getTestMode());
						updateBooks.bindString(49, book.getReflow());
						updateBooks.bindString(50, book.getPublisherLogo());
						updateBooks.bindString(51, book.getKeywords());
						updateBooks.bindString(52, book.getAssignedOn());
						updateBooks.bindLong(53, (book.isBookEncrypt() ? 1 : 0));
						updateBooks.bindString(54, book.getEpubEncryptionType());
						updateBooks.bindString(55, book.getBookLikeCount() != null ? book.getBookLikeCount() : "");
						updateBooks.bindString(56, book.isLike() != null ? book.isLike() : "");
						updateBooks.bindLong(57, (book.isBookOpend() ? 1 : 0));
						updateBooks.bindString(58, book.isMoreInfoVisited() != null ? book.isMoreInfoVisited() : "");
						updateBooks.bindString(59, book.isRecentlyAdded() != null ? book.isRecentlyAdded() : "");
						updateBooks.bindString(60, book.getMathkeyboardEnable());
						updateBooks.bindString(61, book.getProtractorEnable());
						updateBooks.bindLong(62, book.getBookID());
						updateBooks.execute();
						updateBooks.clearBindings();
					}

				}
			}
			else
			{
				// books already stored are updated, new ones inserted
				for (IBook book : books)
				{
					if (bookIdArray.get(book.getBookID()) == null)
					{
						insertBooks.bindLong(1, book.getBookID());
						insertBooks.bindString(2, book.getBookISBN());
						insertBooks.bindString(3, book.getPublishedDate());
						insertBooks.bindString(4, book.getBookTitle());
						insertBooks.bindString(5, book.getDescription());
						insertBooks.bindString(6, book.getAuthorName());
						insertBooks.bindLong(7, book.IsPrepackedBook() ? 1 : 0);
						insertBooks.bindString(8, book.getPreviewUri() != null ? book.getPreviewUri() : "");
						insertBooks.bindString(9, book.getThumbURI());
						insertBooks.bindString(10, book.getUpdatedBookVersion());
						insertBooks.bindString(11, book.getUpdatedBookVersion());
						insertBooks.bindString(12, book.getBookType().toString());
						insertBooks.bindString(13, book.getDictionaryId() != null ? book.getDictionaryId() : "");
						insertBooks.bindString(14, book.getReadItemId() != null ? book.getReadItemId() : "");
						insertBooks.bindString(15, book.getBookAssetType() != null ? book.getBookAssetType() : "");
						insertBooks.bindString(16, book.getBookSource() != null ? book.getBookSource() : "");
						insertBooks.bindString(17, book.getBookMode() != null ? book.getBookMode() : "");
						insertBooks.bindString(18, book.getBookFilePath() != null ? book.getBookFilePath() : "");
						insertBooks.bindLong(19, book.getBookPages());
						insertBooks.bindString(20, book.getBookCollectionType() != null ? book.getBookCollectionType()
								: "");
						insertBooks.bindLong(21, book.getBookCollectionID());
						insertBooks.bindString(22, book.getBookCollectionTitle() != null
								? book.getBookCollectionTitle() : "");
						insertBooks.bindString(23, book.getBookCollectionThumbnail() != null ? book
								.getBookCollectionThumbnail() : "");
						insertBooks.bindLong(24, book.getMaxHighlight());
						insertBooks.bindLong(25, book.getMaxWords());
						insertBooks.bindString(26, book.getCopyRightYear());
						insertBooks.bindString(27, book.getSeriesTitle());
						insertBooks.bindString(28, book.getDirection());
						insertBooks.bindString(29, book.getLanguage());
						insertBooks.bindString(30, book.getARLevel() != null ? book.getARLevel() : "");
						insertBooks.bindString(31, book.getLexileMeasure());
						insertBooks.bindLong(32, book.isShowFolio() ? 1 : 0);
						insertBooks.bindString(33, book.getInterestLevel());
						insertBooks.bindString(34, book.getPublisherName());
						insertBooks.bindString(35, book.getMetaDataPages());
						insertBooks.bindString(36, book.getCategoryName());
						insertBooks.bindString(37, book.getSubCategoryName() != null ? book.getSubCategoryName() : "");
						insertBooks.bindString(38, (book.getBookSubject() != null ? book.getBookSubject() : ""));
						insertBooks.bindString(39, (book.getClientSeries() != null ? book.getClientSeries() : ""));
						insertBooks.bindString(40, (book.getClientReferenceId() != null ? book.getClientReferenceId()
								: ""));
						insertBooks.bindString(41, (book.getClientAudioPreviewUrl() != null ? book
								.getClientAudioPreviewUrl() : ""));
						insertBooks.bindString(42,
								(book.getClientSkillLevel() != null ? book.getClientSkillLevel() : ""));
						insertBooks.bindString(43, (book.getClientPublisher() != null ? book.getClientPublisher() : ""));
						insertBooks.bindString(44, bookparentCategoryName.trim());
						insertBooks.bindLong(45, book.getBookCode());
						insertBooks.bindLong(46, book.getEbookID());
						insertBooks.bindLong(47, (book.isHasPreview() ? 1 : 0));
						insertBooks.bindLong(48, (book.isHasPrint() ? 1 : 0));
						insertBooks.bindString(49, book.isFavourite() != null ? book.isFavourite() : "");
						insertBooks.bindLong(50, (book.isBookActive() ? 1 : 0));
						insertBooks.bindString(51, book.getTestMode());
						insertBooks.bindString(52, book.getReflow());
						insertBooks.bindString(53, book.getPublisherLogo());
						insertBooks.bindString(54, book.getKeywords());
						insertBooks.bindString(55, book.getAssignedOn());
						insertBooks.bindLong(56, (book.isBookEncrypt() ? 1 : 0));
						insertBooks.bindString(57, book.getBookLikeCount() != null ? book.getBookLikeCount() : "");
						insertBooks.bindString(58, book.isLike() != null ? book.isLike() : "");
						insertBooks.bindLong(59, (book.isBookOpend() ? 1 : 0));
						insertBooks.bindString(60, book.isMoreInfoVisited() != null ? book.isMoreInfoVisited() : "");
						insertBooks.bindString(61, book.getEpubEncryptionType());
						insertBooks.bindString(62, book.getMathkeyboardEnable());
						insertBooks.bindString(63, book.getProtractorEnable());
						insertBooks.execute();
						insertBooks.clearBindings();
					}
					else
					{
						if (bookIdArray.get(book.getBookID()))
						{
							updateBooks.bindLong(1, book.getBookID());
							updateBooks.bindString(2, book.getBookISBN());
							updateBooks.bindString(3, book.getPublishedDate());
							updateBooks.bindString(4, book.getBookTitle());
							updateBooks.bindString(5, book.getDescription());
							updateBooks.bindString(6, book.getAuthorName());
							updateBooks.bindLong(7, book.IsPrepackedBook() ? 1 : 0);
							updateBooks.bindString(8, book.getPreviewUri() != null ? book.getPreviewUri() : "");
							updateBooks.bindString(9, book.getUpdatedBookVersion());
							updateBooks.bindString(10, book.getBookType().toString());
							updateBooks.bindString(11, book.getDictionaryId() != null ? book.getDictionaryId() : "");
							updateBooks.bindString(12, book.getReadItemId() != null ? book.getReadItemId() : "");
							updateBooks.bindString(13, book.getBookAssetType() != null ? book.getBookAssetType() : "");
							updateBooks.bindString(14, book.getBookSource() != null ? book.getBookSource() : "");
							updateBooks.bindString(15, book.getBookMode() != null ? book.getBookMode() : "");
							updateBooks.bindString(16, book.getBookFilePath() != null ? book.getBookFilePath() : "");
							updateBooks.bindLong(17, book.getBookPages());
							updateBooks.bindString(18, book.getBookCollectionType() != null ? book
									.getBookCollectionType() : "");
							updateBooks.bindLong(19, book.getBookCollectionID());
							updateBooks.bindString(20, book.getBookCollectionTitle() != null ? book
									.getBookCollectionTitle() : "");
							updateBooks.bindString(21, book.getBookCollectionThumbnail() != null ? book
									.getBookCollectionThumbnail() : "");
							updateBooks.bindLong(22, book.getMaxHighlight());
							updateBooks.bindLong(23, book.getMaxWords());
							updateBooks.bindString(24, book.getCopyRightYear());
							updateBooks.bindString(25, book.getSeriesTitle());
							updateBooks.bindString(26, book.getDirection());
							updateBooks.bindString(27, book.getLanguage());
							updateBooks.bindString(28, book.getARLevel() != null ? book.getARLevel() : "");
							updateBooks.bindString(29, book.getLexileMeasure());
							updateBooks.bindLong(30, book.isShowFolio() ? 1 : 0);
							updateBooks.bindString(31, book.getInterestLevel());
							updateBooks.bindString(32, book.getPublisherName());
							updateBooks.bindString(33, book.getMetaDataPages());
							updateBooks.bindString(34, book.getCategoryName());
							updateBooks.bindString(35, book.getSubCategoryName() != null ? book.getSubCategoryName()
									: "");
							updateBooks.bindString(36, (book.getBookSubject() != null ? book.getBookSubject() : ""));
							updateBooks.bindString(37, (book.getClientSeries() != null ? book.getClientSeries() : ""));
							updateBooks.bindString(38, (book.getClientReferenceId() != null ? book
									.getClientReferenceId() : ""));
							updateBooks.bindString(39, (book.getClientAudioPreviewUrl() != null ? book
									.getClientAudioPreviewUrl() : ""));
							updateBooks.bindString(40, (book.getClientSkillLevel() != null ? book.getClientSkillLevel()
									: ""));
							updateBooks.bindString(41, (book.getClientPublisher() != null ? book.getClientPublisher()
									: ""));
							updateBooks.bindString(42, bookparentCategoryName.trim());
							updateBooks.bindLong(43, book.getBookCode());
							updateBooks.bindLong(44, book.getEbookID());
							updateBooks.bindLong(45, (book.isHasPreview() ? 1 : 0));
							updateBooks.bindLong(46, (book.isHasPrint() ? 1 : 0));
							updateBooks.bindString(47, book.isFavourite() != null ? book.isFavourite() : "");
							updateBooks.bindLong(48, (book.isBookActive() ? 1 : 0));
							updateBooks.bindString(49, book.getTestMode());
							updateBooks.bindString(50, book.getReflow());
							updateBooks.bindString(51, book.getPublisherLogo());
							updateBooks.bindString(52, book.getKeywords());
							updateBooks.bindString(53, book.getAssignedOn());
							updateBooks.bindLong(54, (book.isBookEncrypt() ? 1 : 0));
							updateBooks.bindString(55, book.getEpubEncryptionType());
							updateBooks.bindString(56, book.isLike() != null ? book.isLike() : "");
							updateBooks.bindString(57, book.getBookLikeCount() != null ? book.getBookLikeCount() : "");
							updateBooks.bindLong(58, (book.isBookOpend() ? 1 : 0));
							updateBooks.bindString(59, book.isMoreInfoVisited() != null ? book.isMoreInfoVisited() : "");
							updateBooks.bindString(60, book.getMathkeyboardEnable());
							updateBooks.bindString(61, book.getProtractorEnable());
							updateBooks.bindLong(62, book.getBookID());
							updateBooks.execute();
							updateBooks.clearBindings();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			isSuccess = false;
			e.printStackTrace();
		}
		finally
		{
			database.setTransactionSuccessful();
			database.endTransaction();
			closeDatabase();
			insertBooks.close();
			updateBooks.close();

		}
		return isSuccess;
	}

    // Book, collection and category queries and updates on the local book shelf database.


    public long getTotalNoOfCollCountOfBook(long  userID, long bookID) {
        String query = "";
        long collectionCount = -1;
        Cursor cursor = null;
        SQLiteDatabase db = openDatabase();
        try {
            query = "SELECT Books.collectionCountIfGroupColl FROM UsersAndBooksMapping INNER JOIN Books ON (Books.BookId = UsersAndBooksMapping.BookId) WHERE Books.bookId="+bookID;
            cursor = db.rawQuery(query,null);

            if (cursor.moveToFirst()) {
                collectionCount = cursor.getInt(cursor.getColumnIndex("collectionCountIfGroupColl"));
            }
        } catch (Exception e) {
            return -1;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return collectionCount;
    }

    public boolean updateCollectionCountIfTypeGrpColl(long userid, long bookId, long collectionCount) {
        String query = "";
        SQLiteDatabase db = openDatabase();
        try {
            query = "UPDATE Books SET collectionCountIfGroupColl=" + collectionCount + " WHERE bookId=" + bookId;
            db.execSQL(query);
        } catch (Exception e) {
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    public boolean insertBooks(ArrayList<IBook> listBooks) {
        Cursor cursor = null;
        SQLiteDatabase db = openDatabase();
        long bookID = 0;
        Boolean flag = true;
        SimpleArrayMap<Long, Boolean> saLongBool = new SimpleArrayMap<Long, Boolean>();
        try {
            cursor = db.rawQuery("SELECT BookId FROM Books", null);
            if (cursor.moveToFirst()) {
                do {
                    bookID = Long.parseLong(cursor.getString(cursor.getColumnIndex("BookId")));
                    saLongBool.put(bookID, true);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        db.beginTransaction();

        SQLiteStatement stmtInsert = db
                .compileStatement("INSERT INTO Books (BookId,ISBN,archiveDate,Title,Description,Author,Prepacked,PreviewUrl,bookThumbnail,PreviousVersion,UpdatedVersion,BookType,BookDictID,BookReadItemID,BookAssetType,Source,mode,filepath,bookPageCount,bookCollectionType,bookCollectionId,bookCollectionTitle,bookCollectionThumbnail,MaxNumOfHighlights,MaxNumWords,CopyrightYear,SeriesTitle,direction,locale,ARLevel,LexileMeasure,showFolio,InterestLevel,PublisherName,metaDataPages,bookLikeCount,like,isBookOpen,moreInfoVisited,isRecentlyAdded,CategoryName,mathKeyboard,protactor) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,? ,?,?,?,?,?,?,?,?)");

        SQLiteStatement stmtUpdate = db
                .compileStatement(
                        "UPDATE Books SET BookId = ? ,ISBN = ? ,archiveDate = ? ,Title = ? ,Description = ? ,Author = ? ,Prepacked = ? ,PreviewUrl = ? ,PreviousVersion = ? ,BookType = ? ,BookDictID = ? ,BookReadItemID = ? ,BookAssetType = ? ,Source = ? ,mode = ? ,filepath = ? ,bookPageCount = ? ,bookCollectionType = ? ,bookCollectionId = ? ,bookCollectionTitle = ? ,bookCollectionThumbnail = ? ,MaxNumOfHighlights = ? ,MaxNumWords = ?,CopyrightYear = ?,SeriesTitle = ?,direction = ?,locale = ?,ARLevel = ?,LexileMeasure = ?,showFolio = ?,InterestLevel = ?,PublisherName = ?,metaDataPages = ?,bookLikeCount = ?,like = ?,isBookOpen = ?,moreInfoVisited = ?,isRecentlyAdded = ?,CategoryName = ?,mathKeyboard = ?,protactor = ? WHERE BookId = ?"
                );


        try {
            for (IBook obj : listBooks) {
                if (saLongBool.get(obj.getBookID()) == null) {
                    stmtInsert.bindLong(1, obj.getBookID());
                    stmtInsert.bindString(2, obj.getBookISBN());
                    stmtInsert.bindString(3, obj.getPublishedDate());
                    stmtInsert.bindString(4, obj.getBookTitle());

                    stmtInsert.bindString(5, obj.getDescription());
                    stmtInsert.bindString(6, obj.getAuthorName());
                    stmtInsert.bindLong(7, obj.IsPrepackedBook() ? 1 : 0);
                    stmtInsert.bindString(8, obj.getPreviewUri() != null ? obj.getPreviewUri() : "");

                    stmtInsert.bindString(9, obj.getThumbURI());
                    stmtInsert.bindString(10, obj.getUpdatedBookVersion());
                    stmtInsert.bindString(11, obj.getUpdatedBookVersion());
                    stmtInsert.bindString(12, obj.getBookType().toString());

                    stmtInsert.bindString(13, obj.getDictionaryId() != null ? obj.getDictionaryId() : "");
                    stmtInsert.bindString(14, obj.getReadItemId() != null ? obj.getReadItemId() : "");
                    stmtInsert.bindString(15, obj.getBookAssetType() != null ? obj.getBookAssetType() : "");
                    stmtInsert.bindString(16, obj.getBookSource() != null ? obj.getBookSource() : "");

                    stmtInsert.bindString(17, obj.getBookMode() != null ? obj.getBookMode() : "");
                    stmtInsert.bindString(18, obj.getBookFilePath() != null ? obj.getBookFilePath() : "");
                    stmtInsert.bindLong(19, obj.getBookPages());
                    stmtInsert.bindString(20, obj.getBookAssetType() != null ? obj.getBookAssetType() : "");

                    stmtInsert.bindLong(21, obj.getBookCollectionID());
                    stmtInsert.bindString(22, obj.getBookCollectionTitle() != null ? obj.getBookCollectionTitle() : "");
                    stmtInsert.bindString(23, obj.getBookCollectionThumbnail() != null ? obj.getBookCollectionThumbnail() : "");
                    stmtInsert.bindLong(24, (long) obj.getMaxHighlight());

                    stmtInsert.bindLong(25, ((long)obj.getMaxWords()));
                    stmtInsert.bindString(26, obj.getCopyRightYear());
                    stmtInsert.bindString(27, obj.getSeriesTitle());
                    stmtInsert.bindString(28, obj.getDirection());

                    stmtInsert.bindString(29, obj.getLanguage());
                    stmtInsert.bindString(30, obj.getARLevel() != null ? obj.getARLevel() : "");
                    stmtInsert.bindString(31, obj.getLexileMeasure());
                    stmtInsert.bindLong(32, obj.isShowFolio() ? 1 : 0);

                    stmtInsert.bindString(33, obj.getInterestLevel());
                    stmtInsert.bindString(34, obj.getPublisherName());
                    stmtInsert.bindString(35, obj.getMetaDataPages());

                    stmtInsert.bindString(36, obj.getBookLikeCount()!= null ? obj.getBookLikeCount() : "");
                    stmtInsert.bindString(37, obj.isLike() != null ? obj.isLike() : "");
                    stmtInsert.bindLong(38, obj.isBookOpend() ? 1 : 0);
                    stmtInsert.bindString(39, obj.isMoreInfoVisited() != null ? obj.isMoreInfoVisited() : "");

                    stmtInsert.bindString(40, obj.isRecentlyAdded() != null ? obj.isRecentlyAdded() : "");
                    stmtInsert.bindString(41, obj.getCategoryName());
                    stmtInsert.bindString(42, obj.getMathkeyboardEnable());
                    stmtInsert.bindString(43, obj.getProtractorEnable());
                    stmtInsert.execute();
                    stmtInsert.clearBindings();
                } else if (saLongBool.get(obj.getBookID())) {
                    int iLastPosition = 1;
                    stmtUpdate.bindLong(iLastPosition, obj.getBookID());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookISBN());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getPublishedDate());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookTitle());

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getDescription());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getAuthorName());
                    iLastPosition++;
                    stmtUpdate.bindLong(iLastPosition, obj.IsPrepackedBook() ? 1 : 0);

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getPreviewUri() != null ? obj.getPreviewUri() : "");
                    iLastPosition++;
                    stmtUpdate.bindString(
                            iLastPosition, obj.getUpdatedBookVersion());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookType().toString());

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getDictionaryId() != null ? obj.getDictionaryId() : "");
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getReadItemId() != null ? obj.getReadItemId() : "");
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookAssetType() != null ? obj.getBookAssetType() : "");

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookSource() != null ? obj.getBookSource() : "");
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookMode() != null ? obj.getBookMode() : "");
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookFilePath() != null ? obj.getBookFilePath() : "");

                    iLastPosition++;
                    stmtUpdate.bindLong(iLastPosition, obj.getBookPages());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookAssetType() != null ? obj.getBookAssetType() : "");
                    iLastPosition++;
                    stmtUpdate.bindLong(iLastPosition, obj.getBookCollectionID());

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookCollectionTitle() != null ? obj.getBookCollectionTitle() : "");
                    iLastPosition++;
                    stmtUpdate
                            .bindString(iLastPosition, obj.getBookCollectionThumbnail() != null ? obj.getBookCollectionThumbnail() : "");
                    iLastPosition++;
                    stmtUpdate.bindLong(iLastPosition, (long)obj.getMaxHighlight());

                    iLastPosition++;
                    stmtUpdate.bindLong(iLastPosition, ((long)obj.getMaxWords()));
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getCopyRightYear());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getSeriesTitle());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getDirection());

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getLanguage());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getARLevel() != null ? obj.getARLevel() : "");
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getLexileMeasure());
                    iLastPosition++;
                    stmtUpdate.bindLong(iLastPosition, obj.isShowFolio() ? 1 : 0);

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getInterestLevel());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getPublisherName());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getMetaDataPages());

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookLikeCount() != null ? obj.getBookLikeCount() : "");
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.isLike() != null ? obj.isLike() : "");
                    iLastPosition++;
                    stmtUpdate.bindLong(iLastPosition, obj.isBookOpend() ? 1 : 0);
                    iLastPosition = iLastPosition + 3;
                    stmtUpdate.bindString(iLastPosition, obj.isMoreInfoVisited() != null ? obj.isMoreInfoVisited() : "");

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.isRecentlyAdded() != null ? obj.isRecentlyAdded() : "");

                    iLastPosition = iLastPosition - 3;
                    stmtUpdate.bindString(iLastPosition, obj.getCategoryName());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getMathkeyboardEnable());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getProtractorEnable());
                    iLastPosition++;
                    stmtUpdate.bindLong(iLastPosition, obj.getBookID());

                    stmtUpdate.execute();
                    stmtUpdate.clearBindings();
                }
            }
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            closeDatabase();
            stmtInsert.close();
            stmtUpdate.close();
        }

        return flag;
    }

    public boolean updateBookInfo(IBook dao) {
        String book_id_str = "";
        SQLiteDatabase db = openDatabase();
        try {
            ContentValues cvs = new ContentValues();
            cvs.put("PreviousVersion", dao.getPreviousBookVersion());
            cvs.put("UpdatedVersion", dao.getUpdatedBookVersion());
            cvs.put("BookFileSize", dao.getBookFileSize());

            book_id_str = dao.getBookID() + "";
            String[] args = new String[] { book_id_str };
            db.updateWithOnConflict("Books", cvs,
                    "BookId=?", args, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    public boolean deleteCollectionBook(ArrayList<RefreshCollectionVo> listCollection,long userID) {
        StringBuilder sbBookIDs = new StringBuilder();
        for(RefreshCollectionVo obj : listCollection) {
            getBookByCollectionId(obj,userID,sbBookIDs);
        }
        String strSubString  = "";
        if(sbBookIDs.length() > 0) strSubString = sbBookIDs.substring(0,(sbBookIDs.length()-1));
        if(strSubString != null && !strSubString.isEmpty()) {
            removeUserBookMapping(userID,strSubString);
            return true;
        }
        return false;
    }

    public boolean removeUserBookMapping(long userID, String strSubString) {
        try {
            String query = "DELETE FROM UsersAndBooksMapping WHERE UserID = "+userID+" AND BookId in("+strSubString+");";
            String queryDeleteCategoryBookMapping = "DELETE FROM CategoriesAndBooksMapping WHERE CBid in(SELECT c.CBid FROM CategoriesAndBooksMapping c,Categories d WHERE d.UserID = "+userID+" AND c.CategoryID = d.CategoryID AND c.BookId in("+strSubString+"));";
            SQLiteDatabase db = openDatabase();
            SQLiteStatement st = db.compileStatement(query);
            if(st != null) st.execute();
            closeDatabase();
            db = openDatabase();
            st = db.compileStatement(queryDeleteCategoryBookMapping);
            if(st != null) st.execute();
            closeDatabase();
            return true;
        } catch(Exception e) {
            if(Constants.IS_DEBUG_ENABLED) e.printStackTrace();
        }
        return false;
    }

    public boolean updateCollectionBookInfo(ArrayList<RefreshCollectionVo> listCollection, long userID) {
        SQLiteDatabase db = openDatabase();
        try {
            for(RefreshCollectionVo obj : listCollection) {
                if(obj.getOperation().equalsIgnoreCase("NON")) {

                    ContentValues cvs = new ContentValues();
                    cvs.put("bookCollectionId",obj.getCollectionID());
                    cvs.put("bookCollectionThumbnail", obj.getCollectionThumbnail());
                    cvs.put("bookCollectionTitle", obj.getCollectionTitle());
                    cvs.put("collectionCountIfGroupColl", obj.getTotalbooks());

                    String[] args = new String[]{obj.getCollectionID() + ""};
                    db.updateWithOnConflict("Books", cvs, "bookCollectionId=?", args, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            closeDatabase();
        }
        return true;
    }

    public StringBuilder getBookByCollectionId(RefreshCollectionVo obj, long userID, StringBuilder str) {
        Cursor cursor = null;
        String query = "SELECT Books.BookId"
                + " FROM UsersAndBooksMapping"

                + " INNER JOIN Users"
                + " ON (UsersAndBooksMapping.UserID = Users.UserID)"

                + " INNER JOIN Books"
                + " ON (UsersAndBooksMapping.BookId = Books.BookId)"

                + " WHERE Users.UserID="+userID
                + " AND Books.bookCollectionId=" + obj.getCollectionID()
                + " AND Books.bookCollectionTitle= ?";


        SQLiteDatabase db = openDatabase();
        try {
            // The title is bound as an argument so quotes in it cannot break the query
            cursor = db.rawQuery(query, new String[]{String.valueOf(obj.getCollectionTitle())});
            if(cursor.moveToNext()) {
                do {
                    str.append(cursor.getLong(cursor.getColumnIndex("BookId"))+",");
                }while(cursor.moveToNext());
            }
        }catch(Exception e) {
            if(Constants.IS_DEBUG_ENABLED) e.printStackTrace();
        }
        closeDatabase();
        return str;
    }

    public ArrayList<IUserCategory> getUserBooksWithCategory(long userID) {
        ArrayList<IUserCategory> listUserCategory = new ArrayList<>();
        return listUserCategory;

    }

    public Hashtable<Long,Long> getBooksWithCategory(long userID)
    {
        Hashtable<Long, Long> hashMap = new Hashtable<Long,Long>();
        SQLiteDatabase db = openDatabase();
        try
        {
            String query="SELECT Books.BookId,Categories.CategoryID"
                    + " FROM CategoriesAndBooksMapping"

                    + " INNER JOIN Categories"
                    + " ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID)"
                    + " INNER JOIN Books"
                    + " ON (CategoriesAndBooksMapping.BookId=Books.BookId)"
                    + " WHERE Categories.UserID="+userID;


            Cursor cursor = db.rawQuery(query,null);
            if (cursor.moveToNext()) {
                do
                {
                    hashMap.put(Long.parseLong(cursor.getString(cursor.getColumnIndex("BookId"))), Long.parseLong(cursor.getString(cursor.getColumnIndex("CategoryID"))));

                } while(cursor.moveToNext());
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeDatabase();
        }

        return hashMap;
    }

    public ArrayList<IBook> getBookByCategoryID(long userID,long CategoryID) {
        ArrayList<IBook> listDownloadedBook = new ArrayList<IBook>();

        String query = "SELECT   IUsersAndBooksMapping.UBid,  CategoriesAndBooksMapping.CBid,  Books.BookId,  Books.Isbn,  Books.Title" +
                ",  Books.Description,  Books.Author, Books.BookDictID, Books.BookReadItemID,CategoriesAndBooksMapping.CBid,IUsersAndBooksMapping.UBid," +
                "CategoriesAndBooksMapping.CategoryID FROM  IUsersAndBooksMapping  INNER JOIN Users ON (IUsersAndBooksMapping.UserID = Users.UserID)" +
                "  AND (Users.UserID = "+userID+")  INNER JOIN Categories ON (Users.UserID = Categories.UserID)  AND " +
                "(Categories.CategoryID = "+CategoryID+")  INNER JOIN CategoriesAndBooksMapping ON (Categories.CategoryID = CategoriesAndBooksMapping.CategoryID) " +
                " INNER JOIN Books ON (CategoriesAndBooksMapping.BookId = Books.BookId)  AND (IUsersAndBooksMapping.BookId = Books.BookId)";
        SQLiteDatabase db = openDatabase();

        try {
            Cursor cursor = db.rawQuery(query, null);
            if(cursor.moveToNext()) {
                do {
                    UserBookVO bookVO = new UserBookVO();
                    bookVO.setBookID(cursor.getLong(0));
                    bookVO.setBookISBN(cursor.getString(1));
                    bookVO.setThumbURI("");
                    bookVO.setBookTitle(cursor.getString(2));
                    bookVO.setDictionaryId(cursor.getString(4));
                    bookVO.setReadItemId(cursor.getString(5));
                    bookVO.setBookDownloaded(true);
                    bookVO.setCategoryID(cursor.getLong(9));


                    listDownloadedBook.add(bookVO);

                } while(cursor.moveToNext());
            }

        }
        catch (Exception e) {
            e.printStackTrace();

        }
        finally {
            closeDatabase();
        }
        return listDownloadedBook;
    }


    public boolean deleteBookByBookID(long bookId, long userID) {
        boolean flagSuccess = false;
        SQLiteDatabase db = openDatabase();
        try {
            String query = "DELETE from Books where UserID="+userID+" and BookId = "+bookId+";";
            db.execSQL(query);
            flagSuccess = true;
        }catch(Exception e) {

        } finally {
            closeDatabase();
        }
        return flagSuccess;
    }


	
	public long insertScorm(ScormVO scormVO) {
		long scormID = scormVO.getmSCO_ID();
		JSONObject cmiCore = scormVO.getmCMICORE();
		String cmi_Core =  cmiCore instanceof JSONObject ? JSONObjectInstrumentation.toString(cmiCore) : cmiCore.toString();
		String classID = scormVO.getmCLASS_ID();
		long bookID = scormVO.getmBOOK_ID();
		String deviceID = scormVO.getmDEVICE_ID();
		String deviceType=scormVO.getmDEVICE_TYPE();
		boolean isSynced=scormVO.ismIsSync();
		
		long sid = isScormSynced(String.valueOf(isSynced));
		if(sid!=-1)
			return sid;
		
		long rowID = -1;
		SQLiteDatabase db = openDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("scormId", scormID);
			values.put("cmicore", cmi_Core);
			values.put("classID", classID);
			values.put("BookId", bookID);
			values.put("deviceID", deviceID);
			values.put("deviceType", deviceType);
			values.put("isSynced", scormVO.ismIsSync()?1:0);
			rowID = !(db instanceof SQLiteDatabase)?db.insertWithOnConflict("ActivityScorm", null, values,SQLiteDatabase.CONFLICT_IGNORE):SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase)db,"ActivityScorm", null, values,SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return rowID;
	
	}
	public boolean insertHasingValue(long userID, long bookID,String message) {
		boolean isInserted=true;
		SQLiteDatabase db = openDatabase();
		try {
			boolean hasingExists=isHasingValueExist(userID, bookID);
			if(hasingExists)
			{
				//update existing Hasing value
				ContentValues values = new ContentValues();
				values.put("value", message);
				String whereClause="UserID=? AND BookId=?";
				String [] whereArgs ={String.valueOf(userID),String.valueOf(bookID)};
				if(!(db instanceof SQLiteDatabase)){
					db.updateWithOnConflict("Hashing", values,whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
				}
				else {
					SQLiteInstrumentation.updateWithOnConflict((SQLiteDatabase)db,"Hashing", values,whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
				}
			}
			else
			{
				ContentValues values = new ContentValues();
				values.put("value", message);
				values.put("UserID", userID);
				values.put("BookId", bookID);
				if(!(db instanceof SQLiteDatabase)){
					db.insertWithOnConflict("Hashing", null, values,SQLiteDatabase.CONFLICT_REPLACE);
				}
				else {
					SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase)db,"Hashing", null, values,SQLiteDatabase.CONFLICT_REPLACE);
				}}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return isInserted;
	}
	/**
	 * for getting Hashing value 
	 * @param userID
	 * @param bookID
	 * @return
	 */
	public String getHasingValue( long userID,long bookID) {
		String selectQuery = "SELECT * FROM Hashing WHERE UserID"
				+ "=" + userID +" AND BookId="+bookID;
		Cursor cursor = null;
		String hashValue="";
		try {
			SQLiteDatabase db = openDatabase();
			cursor = !(db instanceof SQLiteDatabase)?db.rawQuery(selectQuery, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,selectQuery,null);
			if (cursor.moveToNext()) {
				hashValue = cursor.getString(cursor.getColumnIndex("value"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			closeDatabase();
		}
		return hashValue;
	}
	/**
	 * for deleting Hashing value 
	 * @param userID
	 * @param bookID
	 * @return
	 */
	public boolean deleteHasingValue( long userID,long bookID,String message) {
		boolean isDeleted=false;
       	SQLiteDatabase db = openDatabase();
		try {
       		String deleteAllBooks = "DELETE from Hashing where UserID="+userID+" and value"
					+" = ? and BookId = "+bookID+";";
       				Object[] bindArgs = {message};
       				if(!(db instanceof SQLiteDatabase)){
						db.execSQL(deleteAllBooks, bindArgs);
					}
					else {
						SQLiteInstrumentation.execSQL((SQLiteDatabase)db,deleteAllBooks, bindArgs);
					}
		isDeleted=true;
		} catch (Exception e) {
			isDeleted=false;
		}
		finally {
			closeDatabase();
		}
		return  isDeleted; 
	}
	public  boolean isHasingValueExist(long userID, long bookID)
	{
		String selectQuery = "SELECT * FROM Hashing WHERE UserID"
				+ "=" + userID +" AND BookId="+bookID;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = openDatabase();
			cursor = !(db instanceof SQLiteDatabase)?db.rawQuery(selectQuery, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,selectQuery,null);
			if(cursor.moveToNext()) 
			{
				return true;     	
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			closeDatabase();
		}
		return false;

	}
	private long isScormSynced(String isSynced) {
		String  selectQuery = "SELECT * FROM ActivityScorm WHERE isSynced=0;";
		Cursor cursor = null;
		long scormID=-1;
		try {
			SQLiteDatabase db = openDatabase();
			cursor = !(db instanceof SQLiteDatabase)?db.rawQuery(selectQuery, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,selectQuery,null);
			if (cursor.moveToNext()) {
				scormID = cursor.getInt(cursor.getColumnIndex("sid"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			closeDatabase();
		}
		return scormID;
	}
	/**
	 * @param  bookID
	 * @return true on successful deletion of the book's scorm rows
	 */
	public boolean updateScorm(long bookID) {
		boolean isDeleted=false;
		SQLiteDatabase db =openDatabase();
		try {
			String deleteAllBooks = "DELETE from ActivityScorm where BookId = "+bookID+";";
			if(!(db instanceof SQLiteDatabase)){
				db.execSQL(deleteAllBooks);
			}
			else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)db,deleteAllBooks);
			}
			isDeleted=true;
		} catch (Exception e) {
			isDeleted=false;
		}
		finally {
			closeDatabase();
		}
		return  isDeleted; 
	}
	public JSONArray getOfflineAllScorms(Context context,long scormID,JSONObject cmiCore,String classID,String deviceID,String deviceType,long bookID,boolean isSync)
	{
		JSONArray scormsArray = new JSONArray();
		SQLiteDatabase db = openDatabase();
		// 1. build the query
		String query = "SELECT * FROM ActivityScorm WHERE scormId = ? AND cmicore"+
				" = ? AND classID = ? AND deviceID = ? AND "+
				"deviceType = ? AND bookId = ? AND "+
				"isSynced = "+isSync;
		String[] selectionArgs = {String.valueOf(scormID), String.valueOf(cmiCore), String.valueOf(classID),
				String.valueOf(deviceID), String.valueOf(deviceType), String.valueOf(bookID)};

		Cursor cursor = null;
		try {
			cursor = !(db instanceof SQLiteDatabase)?db.rawQuery(query, selectionArgs):SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,query,selectionArgs);
			if (cursor.moveToFirst()) {
				do {
					
					JSONObject jObj = new JSONObject();
					jObj.put("scormID", cursor.getLong(cursor.getColumnIndex("scormId")));
					jObj.put("classID", cursor.getString(cursor.getColumnIndex("classID")));
					JSONObject cmiCoreObjectNew=new JSONObject(cursor.getString(cursor.getColumnIndex("cmicore")));
					jObj.put("cmiCore", cmiCoreObjectNew);
					jObj.put("bookID", cursor.getLong(cursor.getColumnIndex("bookId")));
					jObj.put("deviceID", cursor.getString(cursor.getColumnIndex("deviceID")));
					jObj.put("deviceType", cursor.getString(cursor.getColumnIndex("deviceType")));
					scormsArray.put(jObj);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			closeDatabase();
		}
		return scormsArray;
	}
	public ArrayList<ScormVO> getOfflineScormVos()
	{
		String cmiCoreObjectNew="";
		JSONArray scormsArray = new JSONArray();
		SQLiteDatabase db = openDatabase();
		ArrayList<ScormVO> scormsVO=new ArrayList<ScormVO>();
		// 1. build the query
		String query = "SELECT * FROM ActivityScorm WHERE isSynced =  0  ;";
		Cursor cursor = null;
		try {
			cursor = !(db instanceof SQLiteDatabase)?db.rawQuery(query, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,query,null);
			if (cursor.moveToFirst()) {
				do {
					int index=cursor.getColumnIndex("isSynced");
					ScormVO scormVO=new ScormVO(mContext);
					scormVO.setmSCO_ID(cursor.getLong(cursor.getColumnIndex("scormId")));
					scormVO.setmCLASS_ID(cursor.getString(cursor.getColumnIndex("classID")));
					cmiCoreObjectNew = cursor.getString(cursor.getColumnIndex("cmicore"));
					scormVO.setmCMICORE(new JSONObject(cmiCoreObjectNew));
					scormVO.setmBOOK_ID(cursor.getLong(cursor.getColumnIndex("bookId")));
					scormVO.setmDEVICE_ID(cursor.getString(cursor.getColumnIndex("deviceID")));
					scormVO.setmDEVICE_TYPE(cursor.getString(cursor.getColumnIndex("deviceType")));
					scormsVO.add(scormVO);
					 
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			closeDatabase();
		}
		return scormsVO;
	}
	
	public void getScormDetails() {
		SQLiteDatabase dbm = openDatabase();

		String countQuery = "SELECT * FROM " + "ActivityScorm";
		Cursor cursor = !(dbm instanceof SQLiteDatabase)?dbm.rawQuery(countQuery, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)dbm,countQuery,null);
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			do {
				String temp = "";
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					temp += " || " + cursor.getString(i);
				}

			} while (cursor.moveToNext());
		}
		closeDatabase();
	}

	public ArrayList<UserCategoryVO> getRecentlyViewedNDownloadedBooksInCategoryVO(ArrayList<IBook> allRecentlyViewedBookList,int setOfBooksInARowCat) {

		ArrayList<UserCategoryVO> userBookListByCategory = new ArrayList<UserCategoryVO>();
		ArrayList<UserBookVO> booksby= new ArrayList<UserBookVO>();
		try {
			int numberofbooks = 0;

			for (int i = 0; i < allRecentlyViewedBookList.size(); i++) {

				numberofbooks = numberofbooks + 1;
				booksby.add((UserBookVO) allRecentlyViewedBookList.get(i));
				if (numberofbooks == setOfBooksInARowCat) {
					UserCategoryVO userCategoryVO = new UserCategoryVO();
					userCategoryVO.setCategoryName(allRecentlyViewedBookList.get(i).getCategoryName());
					userCategoryVO.setCategoryId(allRecentlyViewedBookList.get(i).getCategoryID());
					userCategoryVO.setBooks(booksby);
					userBookListByCategory.add(userCategoryVO);
					booksby = new ArrayList<UserBookVO>();
					numberofbooks = 0;

				} else if (numberofbooks < setOfBooksInARowCat && i == allRecentlyViewedBookList.size() - 1) {
					UserCategoryVO userCategoryVO = new UserCategoryVO();
					userCategoryVO.setCategoryName(allRecentlyViewedBookList.get(i).getCategoryName());
					userCategoryVO.setCategoryId(allRecentlyViewedBookList.get(i).getCategoryID());
					userCategoryVO.setBooks(booksby);
					userBookListByCategory.add(userCategoryVO);
					booksby = new ArrayList<UserBookVO>();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}

		return userBookListByCategory;
	}
	public ArrayList<UserCategoryVO> getCategoryWiseBookshelfCategoryVO(
			ArrayList<IUserCategory> allCategoriesList, ArrayList<IBook> booksPercategoryList,int setOfBooksInARowCat) {

		ArrayList<UserCategoryVO> userBookListByCategory = new ArrayList<UserCategoryVO>();
		try {
			for (IUserCategory categoryName : allCategoriesList) {
				ArrayList<UserBookVO>  booksby=new ArrayList<UserBookVO>(); 
				int numberofbooks = 0;
				for (int j = 0; j < booksPercategoryList.size(); j++) {
					if (categoryName.getCatagoryName().trim().equalsIgnoreCase(booksPercategoryList.get(j).getCategoryName().trim())) {
						booksby.add((UserBookVO) booksPercategoryList.get(j));
						numberofbooks = numberofbooks + 1;
						if (numberofbooks == setOfBooksInARowCat) {
							UserCategoryVO userCategoryVO = new UserCategoryVO();
							userCategoryVO.setCategoryName(categoryName.getCatagoryName());
							userCategoryVO.setCategoryId(categoryName.getCategoryId());
							userCategoryVO.setNumberOfBooks(categoryName
									.getNumberOfBooks());
							userCategoryVO.setBooks(booksby);
							userBookListByCategory.add(userCategoryVO);
							booksby = new ArrayList<UserBookVO>();
							numberofbooks = 0;

						} else if (numberofbooks < setOfBooksInARowCat && j == booksPercategoryList.size() - 1) {
							UserCategoryVO userCategoryVO = new UserCategoryVO();
							userCategoryVO.setCategoryName(categoryName.getCatagoryName());
							userCategoryVO.setCategoryId(categoryName.getCategoryId());
							userCategoryVO.setNumberOfBooks(categoryName
									.getNumberOfBooks());
							userCategoryVO.setBooks(booksby);
							userBookListByCategory.add(userCategoryVO);
							booksby = new ArrayList<UserBookVO>();
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

		}
		return userBookListByCategory;
	}
	
	public ArrayList<UserCategoryVO> getAllBooksByCategoryVoOfUserIDforRecentlyadded(ArrayList<IUserCategory> allCategoriesList, ArrayList<IBook> booksPercategoryList,int setOfBooksInARowCat) {

		ArrayList<UserCategoryVO> userBookListByCategory = new ArrayList<UserCategoryVO>();
		try {
			
			ArrayList<UserBookVO>  booksby=new ArrayList<UserBookVO>(); 
			int numberofbooks = 0;
			for (int j = 0; j < booksPercategoryList.size(); j++) {
					
						booksby.add((UserBookVO) booksPercategoryList.get(j));
						numberofbooks = numberofbooks + 1;
						if (numberofbooks == setOfBooksInARowCat) {
							UserCategoryVO userCategoryVO = new UserCategoryVO();
							userCategoryVO.setCategoryName(booksPercategoryList.get(j).getCategoryName());
							userCategoryVO.setCategoryId(booksPercategoryList.get(j).getCategoryID());
							userCategoryVO.setBooks(booksby);
							userBookListByCategory.add(userCategoryVO);
							booksby = new ArrayList<UserBookVO>();
							numberofbooks = 0;

						} else if (numberofbooks < setOfBooksInARowCat && j == booksPercategoryList.size() - 1) {
							UserCategoryVO userCategoryVO = new UserCategoryVO();
							userCategoryVO.setCategoryName(booksPercategoryList.get(j).getCategoryName());
							userCategoryVO.setBooks(booksby);
							userBookListByCategory.add(userCategoryVO);
							booksby = new ArrayList<UserBookVO>();
						}
				}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

		}
		 if (mContext.getResources().getBoolean(R.bool.is_AAO)) {
	        	Collections.sort(userBookListByCategory, new Comparator<UserCategoryVO>(){
	    	    	@Override
	    	    	public int compare(UserCategoryVO arg0, UserCategoryVO arg1) {
	    				
	    		    		if(Utils.getSharedPreferenceStringValue(mContext, "myPrefs", "Category_sortBy", "").equalsIgnoreCase(mContext.getResources().getString(R.string.category_sort_a_to_z)))
	    	    	    	{
	    		    			return (arg0.getCatagoryName()).compareTo(arg1.getCatagoryName());
							}else if(Utils.getSharedPreferenceStringValue(mContext, "myPrefs", "Category_sortBy", "").equalsIgnoreCase(mContext.getResources().getString(R.string.category_sort_z_to_a)))
	    	    	    	{
	    		    			return (arg1.getCatagoryName()).compareTo(arg0.getCatagoryName());
							}
	    		    	  
							return 0;
	    	    }   
	    	
	    	});	
		 } 
		return userBookListByCategory;
	}
	
	public ArrayList<UserCategoryVO> getSubCategoryBooksByCategoryVoOfUserID(String categoryName,ArrayList<IBook> booksPercategoryList, ArrayList<IUserCategory> subCategoriesList) {

		ArrayList<UserCategoryVO> userBookListBySubCategory = new ArrayList<UserCategoryVO>();
		try {
			
			for (IUserCategory subcategoryName : subCategoriesList) {
				ArrayList<UserBookVO>  booksby=new ArrayList<UserBookVO>(); 
				ArrayList<String> BookIdinDb=new ArrayList<String>();
				for (int j = 0; j < booksPercategoryList.size(); j++) {
					if (subcategoryName.getSubCategoryName().trim().equalsIgnoreCase(booksPercategoryList.get(j).getSubCategoryName().trim())) {
						booksby.add((UserBookVO) booksPercategoryList.get(j));
					}
				}
				if(booksby.size()>0)
				{
					UserCategoryVO userCategoryVO = new UserCategoryVO();
					userCategoryVO.setCategoryName(subcategoryName.getCatagoryName());
					userCategoryVO.setSubCategoryName(subcategoryName.getSubCategoryName());
					userCategoryVO.setCategoryId(subcategoryName.getCategoryId());
					userCategoryVO.setNumberOfBooks(subcategoryName.getNumberOfBooks());
					userCategoryVO.setBooks(booksby);
					userBookListBySubCategory.add(userCategoryVO);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

		}
		return userBookListBySubCategory;

	}



	public ArrayList<IBook> getAllBooksBySubCategoryNameANDUserID(long user_id,String categoryName, String subCategory,String userType) {
		ArrayList<IBook> allBooksOfUser = new ArrayList<IBook>();

		String strRetrieveQry = "SELECT DISTINCT Books.BookId,Books.ISBN,Books.archiveDate,"
				+ "Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.PreviousVersion,Books.UpdatedVersion,"
				+ "Books.PreviewUrl,Books.bookThumbnail,Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,"
				+ "Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType,Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType,"
				+ "Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,"
				+ "Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,"
				+ "Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages,"
				+ "Books.CategoryName,Books.SubCategoryName,Books.userType,Books.audioPreviewUrl,Books.skillLevel,Books.series,Books.publisher,Books.referenceID,Books.favourite,Books.bookLikeCount," +
				"Books.like,Books.isBookOpen,Books.moreInfoVisited,Books.isRecentlyAdded,Books.mathKeyboard,Books.protactor,"
				+ "UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded,UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST,UsersAndBooksMapping.BookChapterAccessList "
				+ "FROM UsersAndBooksMapping "
				+ "INNER JOIN Books ON (Books.BookId = UsersAndBooksMapping.BookId) "
				+ "INNER JOIN CategoriesAndBooksMapping ON (Books.BookId = CategoriesAndBooksMapping.BookId) "
				+ "WHERE UsersAndBooksMapping.UserID=" + user_id + " AND CategoriesAndBooksMapping.SubCategoryID="+isUserSubCategoryExist(user_id, categoryName.trim(), subCategory.trim(), userType);
		SQLiteDatabase mDb = openDatabase();
		try {
			Cursor cursor = null;

			if (!(mDb instanceof SQLiteDatabase))
				cursor = mDb.rawQuery(strRetrieveQry, null);
			else
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)mDb, strRetrieveQry, null);
			if (cursor.moveToNext()) {
				do {
					UserBookVO bookVo = new UserBookVO();

					if (cursor.getString(cursor.getColumnIndex("SubCategoryName")).equalsIgnoreCase(subCategory)) {

						bookVo.setCurrentState(BookState.NOT_STARTED);
						bookVo.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
						bookVo.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
						bookVo.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
						bookVo.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
						bookVo.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
						bookVo.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
						bookVo.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
						bookVo.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
						bookVo.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
						bookVo.setCategoryID(0);
						bookVo.setPreviewUri(
								cursor.getString(cursor.getColumnIndex("PreviewUrl")));
						bookVo.setThumbURI(
								cursor.getString(cursor.getColumnIndex("bookThumbnail")));
						bookVo.setBookDownloaded(
								cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0);
						bookVo.setBookEncrypt(
								cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0);
						bookVo.setUgcChangedStatus(
								cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0);
						bookVo.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0);
						bookVo.setPreviousBookVersion(
								cursor.getString(cursor.getColumnIndex("PreviousVersion")));
						bookVo.setUpdatedBookVersion(
								cursor.getString(cursor.getColumnIndex("UpdatedVersion")));
						bookVo.setClassAssociated(cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0);

						bookVo.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(bookVo.getBookISBN(),bookVo.getBookID()+""));
						bookVo.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
						bookVo.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
						bookVo.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));


						if(!cursor.isNull(cursor.getColumnIndex("BookAssetType"))){
							bookVo.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("filepath"))){
							bookVo.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("mode")))
							bookVo.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));

						if(!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))){
							bookVo.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("protactor"))){
							bookVo.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
						}

						if (!cursor.isNull(cursor.getColumnIndex("Source"))) {
							bookVo.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("bookPageCount"))){
							bookVo.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))) {
							bookVo.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))) {
							bookVo.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))) {
							bookVo.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))) {
							bookVo.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))) {
							bookVo.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))) {
							bookVo.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("direction"))) {
							bookVo.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("locale"))) {
							bookVo.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("ARLevel"))) {
							bookVo.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))) {
							bookVo.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("showFolio"))) {
							bookVo.setShowFolio(cursor.getInt(cursor.getColumnIndex("showFolio")) > 0);
						}
						if (!cursor.isNull(cursor.getColumnIndex("InterestLevel"))) {
							bookVo.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("PublisherName"))) {
							bookVo.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("metaDataPages"))) {
							bookVo.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("CategoryName"))) {
							bookVo.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("SubCategoryName"))) {
							bookVo.setSubCategoryName(cursor.getString(cursor.getColumnIndex("SubCategoryName")));
						}

						if(!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))){
							bookVo.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("skillLevel"))){
							bookVo.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("series"))){
							bookVo.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("publisher"))){
							bookVo.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("referenceID"))){
							bookVo.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("favourite"))){
							bookVo.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))){
							bookVo.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("like"))){
							bookVo.setLike(cursor.getString(cursor.getColumnIndex("like")));
						}

						bookVo.setIsBookOpend(cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0);
						if(!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))){
							bookVo.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))){
							bookVo.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
						}

						setClassData(cursor, bookVo);
						allBooksOfUser.add(bookVo);
					}
				} while (cursor.moveToNext());
			}
			Hashtable<Integer, Integer> buToCatIds = new Hashtable<>();
			Hashtable<Integer, String> catIdToNames = new Hashtable<>();
			//Retrieving Book To Category Mapping
			String qry = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName FROM CategoriesAndBooksMapping "
					+ "INNER JOIN Categories ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) "
					+ "INNER JOIN Books ON (CategoriesAndBooksMapping.BookId=Books.BookId) "
					+ "WHERE Categories.UserID="+user_id;

			final Cursor bookCursor;

			if (!(mDb instanceof SQLiteDatabase))
				bookCursor = mDb.rawQuery(qry, null);
			else
				bookCursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)mDb, qry, null);

			if(bookCursor.moveToNext()){
				do{
					buToCatIds.put(Integer.parseInt(bookCursor.getString(bookCursor.getColumnIndex("BookId"))), Integer.parseInt(bookCursor.getString(bookCursor.getColumnIndex("CategoryID"))));

					if(!catIdToNames.containsKey(Integer.parseInt(bookCursor.getString(bookCursor.getColumnIndex("CategoryID"))))){
						catIdToNames.put(Integer.parseInt(bookCursor.getString(bookCursor.getColumnIndex("CategoryID"))),bookCursor.getString(bookCursor.getColumnIndex("CategoryName")));
					}
				}while(bookCursor.moveToNext());
			}

			for(IBook eachBook : allBooksOfUser){

				Integer catId = buToCatIds.get((int)eachBook.getBookID());

				if(catId == null)
					continue;
				String catName = catIdToNames.get(catId);

				if(catId!= null && catId > 0){
					eachBook.setCategoryID(catId.longValue());
					eachBook.setCategoryName(catName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			closeDatabase();
		}

		return allBooksOfUser;
	}

    // Manages book shelf data in the local database.


	/**
	 * Loads the books of the given user that belong to the named category,
	 * attaches their category information and, when enabled, sorts them by
	 * the user's saved sort preference.
	 */
	public ArrayList<IBook> getAllBooksByCategoryNameANDUserID(long userID,
			String name, String userType) {
		ArrayList<IBook> bookList = new ArrayList<IBook>();
		Cursor cursor = null;
		String query = "SELECT DISTINCT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,"
				+ "Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.epubEncryptionType,"
				+ "Books.PreviousVersion,Books.UpdatedVersion,"
				+ "Books.PreviewUrl,Books.bookThumbnail,"
				+ "Books.MaxNumOfHighlights,Books.MaxNumWords,"
				+ "Books.BookType,Books.BookDictID,Books.BookReadItemID,"
				+ "Books.BookFileSize,Books.BookAssetType,Books.mode,"
				+ "Books.Source,Books.filepath,Books.bookPageCount,"
				+ "Books.bookCollectionType,Books.bookCollectionTitle,"
				+ "Books.bookCollectionId,Books.bookCollectionThumbnail,"
				+ "Books.CopyrightYear,Books.SeriesTitle,Books.direction,"
				+ "Books.locale,"
				+ "Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,"
				+ "Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.SubCategoryName,"
				+ "Books.userType,Books.audioPreviewUrl,Books.skillLevel,"
				+ "Books.series,Books.publisher,Books.referenceID,"
				+ "Books.favourite,Books.bookLikeCount,Books.like,Books.isBookOpen,Books.moreInfoVisited,"
				+ "Books.isRecentlyAdded,Books.mathKeyboard,Books.protactor,"
				+ "UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded,UsersAndBooksMapping.BookUgcChangedStatus,"
				+ "UsersAndBooksMapping.BookClassLIST,UsersAndBooksMapping.BookChapterAccessList,"
				+ "UsersAndBooksMapping.timestamp "
				+ "FROM UsersAndBooksMapping "
				+ "INNER JOIN Books ON (Books.BookId = UsersAndBooksMapping.BookId) "
				+ "INNER JOIN CategoriesAndBooksMapping ON (Books.BookId = CategoriesAndBooksMapping.BookId) "
				+ "WHERE UsersAndBooksMapping.UserID=" + userID
				+ " AND CategoriesAndBooksMapping.CategoryID="
				+ isUserCategoryExist(userID, name.trim(), userType);
		SQLiteDatabase database = openDatabase();
		try {
			if (database instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, null);
			} else {
				cursor = database.rawQuery(query, null);
			}
			while (cursor.moveToNext()) {
				UserBookVO vO = new UserBookVO();
				vO.setCurrentState(BookState.NOT_STARTED);
				vO.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
				vO.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
				vO.setPublishedDate(cursor.getString(cursor
						.getColumnIndex("archiveDate")));
				vO.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
				vO.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
				vO.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
				vO.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
				vO.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
				vO.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
				vO.setCategoryID(0);
				vO.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
				vO.setThumbURI(cursor.getString(cursor
						.getColumnIndex("bookThumbnail")));
				vO.setBookDownloaded(cursor.getInt(cursor
						.getColumnIndex("BookDownloaded")) > 0 ? true : false);
				vO.setBookEncrypt(cursor.getInt(cursor
						.getColumnIndex("isEncrypt")) > 0 ? true : false);
				 vO.setEpubEncryptionType(cursor.getString(cursor.getColumnIndex("epubEncryptionType")));
				vO.setUgcChangedStatus(cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0);
				vO.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0);
				
				vO.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
				vO.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));
				
				// set class associated with book
				vO.setClassAssociated(cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0 );
				vO.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(vO.getBookISBN() , vO.getBookID()+""));
				
				vO.setBookType(getEbookType(cursor.getString(cursor .getColumnIndex("BookType"))));
				vO.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
				vO.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));
				
				if (!cursor.isNull(cursor.getColumnIndex("BookAssetType")))
					vO.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));

				if (!cursor.isNull(cursor.getColumnIndex("filepath")))
					vO.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));

				if (!cursor.isNull(cursor.getColumnIndex("mode")))
					vO.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));

				if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))) {
					vO.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("protactor"))) {
					vO.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("Source"))) {
					vO.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("bookPageCount"))) {
					vO.setBookPages((cursor.getInt(cursor.getColumnIndex("bookPageCount"))));
				}

				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))) {
					vO.setBookCollectionID((int) cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))) {
					vO.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))) {
					vO.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))) {
					vO.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))) {
					vO.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))) {
					vO.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("direction"))) {
					vO.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("locale"))) {
					vO.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("ARLevel"))) {
					vO.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))) {
					vO.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("showFolio"))) {
					vO.setShowFolio(cursor.getInt(cursor.getColumnIndex("showFolio")) > 0);
				}

				if (!cursor.isNull(cursor.getColumnIndex("InterestLevel"))) {
					vO.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("PublisherName"))) {
					vO.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("metaDataPages"))) {
					vO.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("CategoryName"))) {
					vO.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("SubCategoryName"))) {
					vO.setSubCategoryName(cursor.getString(cursor.getColumnIndex("SubCategoryName")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))) {
					vO.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("skillLevel"))) {
					vO.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("series"))) {
					vO.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("publisher"))) {
					vO.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("referenceID"))) {
					vO.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("favourite"))) {
					vO.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
				}
				
				if (!cursor.isNull(cursor.getColumnIndex("timestamp"))) {
					vO.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
				}
				
				/******* like and likecount**/
				if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))) {
					vO.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
				}
				
				if (!cursor.isNull(cursor.getColumnIndex("like"))) {
					vO.setLike(cursor.getString(cursor.getColumnIndex("like")));
				}
				/******* like and likecount end **/
				
				/********* isBookOpened, recenlty added and moreinfoVisited */
				vO.setIsBookOpend((cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0));
				if  (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))) {
					vO.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
				}
				
				if  (!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))) {
					vO.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
				}
				
				setClassData(cursor, vO);
				bookList.add(vO);
			}

			try {
				Hashtable<Integer, Integer> mMap = new Hashtable<Integer, Integer>();
				Hashtable<Integer, String> mMapCategoryID = new Hashtable<Integer, String>();
				query = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName FROM CategoriesAndBooksMapping INNER JOIN Categories ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) INNER JOIN Books ON (CategoriesAndBooksMapping.BookId=Books.BookId) WHERE Categories.UserID="
						+ userID;

				if (!(database instanceof SQLiteDatabase)) {
					cursor = database.rawQuery(query, null);
				} else {
					cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, null);
				}

				if (cursor.moveToNext()) {
					do {
						mMap.put(Integer.parseInt(cursor.getString(cursor .getColumnIndex("BookId"))),Integer.parseInt(cursor .getString(cursor .getColumnIndex("CategoryID"))));
						if (!mMapCategoryID.containsKey(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))))) {
							mMapCategoryID.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))),cursor.getString(cursor.getColumnIndex("CategoryName")));
						}
					} while (cursor.moveToNext());
				}

				String categoryName = null;
				Integer categoryID = null;
				for (IBook ibook : bookList) {
					categoryID = mMap.get((int) ibook.getBookID());
					if (categoryID != null) {
						categoryName = mMapCategoryID.get(categoryID);
						if ((categoryID) != null && categoryID > 0) {
							ibook.setCategoryID(categoryID.longValue());
							ibook.setCategoryName(categoryName);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		
		if (mContext.getResources().getBoolean(R.bool.is_AAO)) {
			final String currentSortedList = Utils.getSharedPreferenceStringValue(mContext, "myPrefs", "sortBy",
					"");

			Collections.sort(bookList, new Comparator<IBook>() {
				@Override
				public int compare(IBook arg0, IBook arg1) {

					if (currentSortedList != null) {
						if (currentSortedList.equalsIgnoreCase(mContext.getResources()
								.getString(R.string.title_sort_a_to_z))) {
							return arg0.getBookTitle().compareTo(arg1.getBookTitle());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.title_sort_z_to_a))) {
							return arg1.getBookTitle().compareTo(arg0.getBookTitle());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.author_a_to_z))) {
							return arg0.getAuthorName().compareTo(arg1.getAuthorName());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.author_z_to_a))) {
							return arg1.getAuthorName().compareTo(arg0.getAuthorName());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.isbn_ascending))) {
							return arg0.getBookISBN().compareTo(arg1.getBookISBN());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.isbn_descending))) {
							return arg1.getBookISBN().compareTo(arg0.getBookISBN());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.published_date_old_to_new))) {
							return arg0.getPublishedDate().compareTo(arg1.getPublishedDate());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.published_date_new_to_old))) {
							return arg1.getPublishedDate().compareTo(arg0.getPublishedDate());
						}
					} else {
						return arg0.getBookTitle().compareTo(arg1.getBookTitle());
					}

					return 0;
				}
			});
		}
		return bookList;
	}





    /**
     * Loads the downloaded books of a user, attaches their categories and,
     * where enabled, sorts them by the user's chosen order.
     */
    public ArrayList<IBook> getAllDownloadedBooksByUserID(long userID) {
        ArrayList<IBook> listBooks = new ArrayList<IBook>();
        String query = "SELECT DISTINCT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.epubEncryptionType,Books.PreviousVersion,Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail,Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType,Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.audioPreviewUrl,Books.skillLevel,Books.series,Books.publisher,Books.referenceID,Books.favourite,Books.bookLikeCount,Books.like,Books.isBookOpen,Books.moreInfoVisited,Books.isRecentlyAdded,Books.mathKeyboard,Books.protactor,UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded,UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST,UsersAndBooksMapping.BookChapterAccessList,UsersAndBooksMapping.timestamp "
                + "FROM UsersAndBooksMapping INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID) INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) WHERE Users.UserID="+userID+" AND UsersAndBooksMapping.BookDownloaded=1";

        String queryForBookCategories = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName "+
                "FROM CategoriesAndBooksMapping INNER JOIN Categories ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) "+
                "INNER JOIN Books ON (CategoriesAndBooksMapping.BookId=Books.BookId)" +
                " WHERE Categories.UserID="+userID;
        SQLiteDatabase db = openDatabase();
        try {
            Cursor cursor;
            if (!(db instanceof SQLiteDatabase)) {
                    cursor =  db.rawQuery(query, null);
				} else {
					cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,query, null);
				}
            if (cursor.moveToFirst()) {
                do {
                    UserBookVO book = new UserBookVO();
                    book.setCurrentState(BookState.NOT_STARTED);
                    book.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
                    book.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
                    book.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
                    book.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
                    book.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    book.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
                    book.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
                    book.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
                    book.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));

                    book.setCategoryID(0L);
                    book.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
                    book.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));
                    book.setBookDownloaded(cursor.getInt(cursor.getColumnIndex("BookDownloaded"))>0);
                    book.setBookEncrypt(cursor.getInt(cursor.getColumnIndex("isEncrypt"))>0);
                    book.setEpubEncryptionType(cursor.getString(cursor.getColumnIndex("epubEncryptionType")));
                    book.setUgcChangedStatus(cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus"))>0);
                    book.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked"))>0);
                    book.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
                    book.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));
                    book.setClassAssociated(cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated"))>0);
                    book.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(book.getBookISBN(), "" + book.getBookID()));
                    book.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
                    book.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
                    book.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));
                    if(!cursor.isNull(cursor.getColumnIndex("BookAssetType"))){
                        book.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
                    }
                    if(!cursor.isNull(cursor.getColumnIndex("filepath"))){
                        book.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
                    }
                    if(!cursor.isNull(cursor.getColumnIndex("mode"))){
                        book.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))){
                        book.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("protactor"))){
                        book.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
                    }
                    if(!cursor.isNull(cursor.getColumnIndex("Source"))){
                        book.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
                    }
                    if(!cursor.isNull(cursor.getColumnIndex("bookPageCount"))){
                        book.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
                    }
                    if(!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))){
                        book.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
                    }
                    if(!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))){
                        book.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
                    }
                    if(!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))){
                        book.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
                    }
                    if(!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))){
                        book.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
                    }
                    if(!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))){
                        book.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
                    }
                    if(!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))){
                        book.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("direction"))){
                        book.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("locale"))){
                        book.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("ARLevel"))){
                        book.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))){
                        book.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("showFolio"))){
                        book.setShowFolio(cursor.getInt(cursor.getColumnIndex("showFolio"))>0);
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("InterestLevel"))){
                        book.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("PublisherName"))){
                        book.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("metaDataPages"))){
                        book.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("CategoryName"))){
                        book.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))){
                        book.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("skillLevel"))){
                        book.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("series"))){
                        book.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("publisher"))){
                        book.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("referenceID"))){
                        book.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("favourite"))){
                        book.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("timestamp"))){
                        book.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))){
                        book.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
                    }

                    if(!cursor.isNull(cursor.getColumnIndex("like"))){
                        book.setLike(cursor.getString(cursor.getColumnIndex("like")));
                    }
                    book.setIsBookOpend(cursor.getInt(cursor.getColumnIndex("isBookOpen"))>0);
                    if(!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))){
                        book.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
                    }
                    if(!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))){
                        book.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
                    }
                    setClassData(cursor, book);
                    listBooks.add(book);
                } while (cursor.moveToNext());
            }

            Hashtable<Integer, Integer> bookIDstoCategoryIDsHashTable = new Hashtable<Integer, Integer>();
            Hashtable<Integer, String> categoryIDstoCategoryNameHashTable = new Hashtable<Integer, String>();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(queryForBookCategories, null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,queryForBookCategories, null);
			}
            if(cursor.moveToNext()){
                do{
                    bookIDstoCategoryIDsHashTable.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("BookId"))), Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))));
                    if(!categoryIDstoCategoryNameHashTable.containsKey(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))))){
                        categoryIDstoCategoryNameHashTable.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))), cursor.getString(cursor.getColumnIndex("CategoryName")));
                    }
                }while(cursor.moveToNext());
            }
            for(IBook book : listBooks){
                Integer searchCategory = bookIDstoCategoryIDsHashTable.get(Long.valueOf(book.getBookID()).intValue());
                if (searchCategory!=null) {
                    String categoryName = categoryIDstoCategoryNameHashTable.get(searchCategory);
                    if(searchCategory!=null && searchCategory>0){
                        book.setCategoryID(searchCategory.longValue());
                        book.setCategoryName(categoryName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

        if (mContext.getResources().getBoolean(R.bool.is_AAO)) {
            final String currentSortedList = Utils.getSharedPreferenceStringValue(mContext, "myPrefs", "sortBy", "");
            Collections.sort(listBooks, new Comparator<IBook>() {
                @Override
                public int compare(IBook lhs, IBook rhs) {
                    if (currentSortedList!=null) {
                        if (currentSortedList.equalsIgnoreCase(mContext.getResources().getString(R.string.title_sort_a_to_z))) {
                            return lhs.getBookTitle().compareTo(rhs.getBookTitle());
                        } else if (currentSortedList.equals(mContext.getResources().getString(R.string.title_sort_z_to_a))) {
                            return rhs.getBookTitle().compareTo(lhs.getBookTitle());
                        }  else if (currentSortedList.equals(mContext.getResources().getString(R.string.author_a_to_z))) {
                            return lhs.getAuthorName().compareTo(rhs.getAuthorName());
                        }   else if (currentSortedList.equals(mContext.getResources().getString(R.string.author_z_to_a))) {
                            return rhs.getAuthorName().compareTo(lhs.getAuthorName());
                        } else if (currentSortedList.equals(mContext.getResources().getString(R.string.isbn_ascending))) {
                            return lhs.getBookISBN().compareTo(rhs.getBookISBN());
                        }  else if (currentSortedList.equals(mContext.getResources().getString(R.string.isbn_descending))) {
                            return rhs.getBookISBN().compareTo(lhs.getBookISBN());
                        }  else if (currentSortedList.equals(mContext.getResources().getString(R.string.published_date_old_to_new))) {
                            return lhs.getPublishedDate().compareTo(rhs.getPublishedDate());
                        }  else if (currentSortedList.equals(mContext.getResources().getString(R.string.published_date_new_to_old))) {
                            return rhs.getPublishedDate().compareTo(lhs.getPublishedDate());
                        }   else {
                            return 0;
                        }
                    } else {
                        return lhs.getBookTitle().compareTo(rhs.getBookTitle());
                    }
                }
            });
        }

        return listBooks;
    }



    /**
     * Get all the Books List from DB except Recently Viewed and ElasticSearch Books,
     * with their category id and category name attached.
     */
    public ArrayList<IBook> getAllBooksByUserIDExceptRecentlyViewedANDElasticSearchBooks(long userID,String categoryName,String parentBookName) {
        ArrayList<IBook> bookList = new ArrayList<IBook>();

        String query = getQueryTOGetAllBooksWithOrWithoutPassingParentBookName(userID, categoryName, parentBookName);

        SQLiteDatabase mDbLocal = openDatabase();
        Cursor cursor = null;

        try {
            if(mDbLocal instanceof SQLiteDatabase) {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)mDbLocal, query, null);
            } else {
                cursor = mDbLocal.rawQuery(query, null);
            }
            while (cursor.moveToNext()) {
                UserBookVO bookVo = new UserBookVO();
                bookVo.setCurrentState(BookState.NOT_STARTED);
                bookVo.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
                bookVo.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
                bookVo.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
                bookVo.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
                bookVo.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                bookVo.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
                bookVo.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
                bookVo.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
                bookVo.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
                bookVo.setCategoryID(0L);
                bookVo.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
                bookVo.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));
                bookVo.setBookDownloaded(cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0);
                bookVo.setBookEncrypt(cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0);
                bookVo.setUgcChangedStatus(cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0);
                bookVo.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0);
                bookVo.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
                bookVo.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));


                //Class Module
                bookVo.setClassAssociated(cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0);

                bookVo.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(bookVo.getBookISBN(), bookVo.getBookID() + ""));
                bookVo.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
                bookVo.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
                bookVo.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));

                if (!cursor.isNull(cursor.getColumnIndex("BookAssetType")))
                    bookVo.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));

                if (!cursor.isNull(cursor.getColumnIndex("filepath")))
                    bookVo.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));

                if (!cursor.isNull(cursor.getColumnIndex("mode")))
                    bookVo.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));

                if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))) {
                    String str = cursor.getString(cursor.getColumnIndex("mathKeyboard"));
                    bookVo.setMathkeyboardEnable(str);
                }
                if (!cursor.isNull(cursor.getColumnIndex("protactor"))) {
                    String str = cursor.getString(cursor.getColumnIndex("protactor"));
                    bookVo.setProtractorEnable(str);
                }

                if (!cursor.isNull(cursor.getColumnIndex("Source")))
                    bookVo.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));

                if (!cursor.isNull(cursor.getColumnIndex("bookPageCount")))
                    bookVo.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));

                // Book Collection columns
                if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId")))
                    bookVo.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));

                if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType")))
                    bookVo.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));

                if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle")))
                    bookVo.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));

                if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail")))
                    bookVo.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
                if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))) {
                    bookVo.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle")))
                    bookVo.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));

                if (!cursor.isNull(cursor.getColumnIndex("direction"))) {
                    bookVo.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("locale"))) {
                    bookVo.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("ARLevel"))) {
                    bookVo.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))) {
                    bookVo.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("showFolio"))) {
                    boolean isFolio = cursor.getInt(cursor.getColumnIndex("showFolio")) > 0;
                    bookVo.setShowFolio(isFolio);

                }
                if (!cursor.isNull(cursor.getColumnIndex("InterestLevel"))) {
                    bookVo.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("PublisherName"))) {
                    bookVo.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("metaDataPages"))) {
                    bookVo.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("CategoryName"))) {
                    bookVo.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))) {
                    bookVo.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("skillLevel"))) {
                    bookVo.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("series"))) {
                    bookVo.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("publisher"))) {
                    bookVo.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("referenceID"))) {
                    bookVo.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("favourite"))) {
                    bookVo.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
                }

                if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))) {
                    bookVo.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
                }

                if (!cursor.isNull(cursor.getColumnIndex("like"))) {
                    bookVo.setLike(cursor.getString(cursor.getColumnIndex("like")));
                }

                if (!cursor.isNull(cursor.getColumnIndex("isBookOpen"))) {

                    boolean isOpen = cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0;
                    bookVo.setIsBookOpend(isOpen);

                }

                if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))) {
                    bookVo.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))) {
                    bookVo.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
                }
                setClassData(cursor, bookVo);
                bookList.add(bookVo);
            }


            //Code to get category id and category name.
            Hashtable<Integer, Integer> bookCatIdList = new Hashtable<Integer, Integer>();
            Hashtable<Integer, String> catHashTable = new Hashtable<Integer, String>();
            query = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName FROM "
                    + "CategoriesAndBooksMapping INNER JOIN Categories ON (" + "CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) "
                    + "INNER JOIN Books ON (" + "CategoriesAndBooksMapping.BookId=Books.BookId)" + " WHERE Categories.UserID=" + userID;

            if (mDbLocal instanceof SQLiteDatabase) {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) mDbLocal, query, null);
            } else {
                cursor = mDbLocal.rawQuery(query, null);
            }

            if (cursor.moveToNext()) {
                do {
                    bookCatIdList.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("BookId")))
                            , Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))));
                    if (!catHashTable.containsKey(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID")))))
                        // DuplicationCheck
                        catHashTable.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID")))
                                , cursor.getString(cursor.getColumnIndex("CategoryName")));
                } while (cursor.moveToNext());
            }
            for (IBook b : bookList) {
                Integer catId = bookCatIdList.get((int) b.getBookID());
                if (catId != null) {
                    String catName = catHashTable.get(catId);
                    if (catId != null && catId.intValue() > 0) {
                        b.setCategoryID(catId.longValue());
                        b.setCategoryName(catName);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return bookList;
    }

    // Builds the SQL text that fetches a user's books filtered by category, optionally narrowed by a
    // parent category name.


    private String getQueryTOGetAllBooksWithOrWithoutPassingParentBookName(long userID, String categoryName, String parentBookName) {

        if(parentBookName.contains("'")){
             parentBookName = parentBookName.replaceAll("'", "''");
        }
        // Quotes are doubled so the name stays inside its SQL string literal.
        String safeCategoryName = categoryName.trim().replace("'", "''");
        String query;
        if (!parentBookName.trim().isEmpty()) {

             query = "SELECT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.PreviousVersion,Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail,Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType,Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.audioPreviewUrl,Books.skillLevel,Books.series,Books.publisher,Books.referenceID,Books.mathKeyboard,Books.protactor,UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded,UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST,UsersAndBooksMapping.BookChapterAccessList FROM UsersAndBooksMapping INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID) INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) WHERE Users.UserID=" + userID + " AND UsersAndBooksMapping.isBookOpen = 0 AND UsersAndBooksMapping.isFromElasticSearch = 0 AND UPPER(Books.CategoryName) = UPPER('" + safeCategoryName + "') AND UPPER(Books.BookParentCategoryName) = UPPER('" + parentBookName.trim() + "')";

        } else {

             query = "SELECT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.PreviousVersion,Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail,Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType,Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.audioPreviewUrl,Books.skillLevel,Books.series,Books.publisher,Books.referenceID,Books.mathKeyboard,Books.protactor,UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded,UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST,UsersAndBooksMapping.BookChapterAccessList FROM UsersAndBooksMapping INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID) INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) WHERE Users.UserID=" + userID + " AND UsersAndBooksMapping.isBookOpen = 0 AND UsersAndBooksMapping.isFromElasticSearch = 0 AND UPPER(Books.CategoryName) = UPPER('" + safeCategoryName + "');";
        }

        return query;
    }



	// Loads the user's books whose category and parent category match (case-insensitive),
	// fills in their details and attaches their category id and name.
	public ArrayList<IBook> getAllBooksByUserIDHavingPerticulerParentName(long userID , String categoryName , String parentBookName) {
		ArrayList<IBook> userBooks;
		userBooks = new ArrayList<IBook>();
		
		// Make query for the user's books in the given category and parent category
		String queryCategories = "SELECT " 
				+ "Books.BookId,Books.ISBN,Books.archiveDate,"
				+ "Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,"
				+ "Books.PreviousVersion,Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail,"
				+ "Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType,Books.mode,"
				+ "Books.Source,"
				+ "Books.filepath,"
				+ "Books.bookPageCount,"
				+ "Books.bookCollectionType,"
				+ "Books.bookCollectionTitle,"
				+ "Books.bookCollectionId,"
				
				+ "Books.bookCollectionThumbnail,"
				+ "Books.CopyrightYear,"
				+ "Books.SeriesTitle,"
				+ "Books.direction,"
				+ "Books.locale,"
				+ "Books.ARLevel,"
				+ "Books.LexileMeasure,"
				+ "Books.showFolio,"
				+ "Books.InterestLevel,"
				+ "Books.PublisherName,"
				+ "Books.metaDataPages,"
				+ "Books.CategoryName,"
				+ "Books.audioPreviewUrl,"
				+ "Books.skillLevel,"
				+ "Books.series,"
				+ "Books.publisher,"
				+ "Books.referenceID,"
				+ "Books.favourite,"
				+ "Books.bookLikeCount,"
				+ "Books.like,"
				+ "Books.isBookOpen,"
				+ "Books.moreInfoVisited,"
				+ "Books.isRecentlyAdded,"
				+ "Books.mathKeyboard,"
				+ "Books.protactor,"
				+"UsersAndBooksMapping.BookUserClassAssociated,"
				+"UsersAndBooksMapping.BookDownloaded,"
				+"UsersAndBooksMapping.BookUgcChangedStatus,"
				+"UsersAndBooksMapping.BookClassLIST,"
				+"UsersAndBooksMapping.BookChapterAccessList,"
				+"UsersAndBooksMapping.timestamp"
				+" FROM UsersAndBooksMapping INNER JOIN Users"
				+" ON (UsersAndBooksMapping.UserID = Users.UserID)"
				+" INNER JOIN Books"
				+" ON (UsersAndBooksMapping.BookId = Books.BookId)"
				+" WHERE Users.UserID=" + userID
				+" AND UPPER(Books.CategoryName) = UPPER(?)"
				+" AND UPPER(Books.BookParentCategoryName) = UPPER(?);";
		String[] queryArgs = new String[] { categoryName.trim(), parentBookName.trim() };
		SQLiteDatabase db = openDatabase();
		try {
			Cursor cursor;
			if (!(db instanceof SQLiteDatabase)){
			cursor = db.rawQuery(queryCategories, queryArgs);}else{
		    cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,queryCategories,queryArgs);
			}
			while(cursor.moveToNext()){
				// Make object
				UserBookVO tempBookVO = new UserBookVO();
				// Set Current State
				tempBookVO.setCurrentState(BookState.NOT_STARTED);
				// Set ID (long)
				tempBookVO.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
				// Set ISBN (String)
				tempBookVO.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));

				tempBookVO.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));

				// Set Title (String)
				tempBookVO.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
				// Set Descrition (String)
				tempBookVO.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
				// Set Author Name (String)
				tempBookVO.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
				
				// Set dictonary Id (String)
				tempBookVO.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
				// Set Read item id (String)
				tempBookVO.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
				// Set Book File Size(String)
				tempBookVO.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
				// Set Category ID
				tempBookVO.setCategoryID(0);
				// Set Preview URI (String)
				tempBookVO.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
				// Set Thumb URI (String)
				tempBookVO.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));
				// Set is Downloaded (boolean)
				tempBookVO.setBookDownloaded((cursor.getInt(cursor.getColumnIndex("BookDownloaded"))) > 0 ? true : false);
				// Set is encrypt (boolean)
				tempBookVO.setBookEncrypt((cursor.getInt(cursor.getColumnIndex("isEncrypt"))) > 0 ? true : false);
				// Set isUgcChanged (boolean)
				tempBookVO.setUgcChangedStatus((cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus"))) > 0 ? true : false);
				// Set is Preackage Book (boolean)
				tempBookVO.setPrepackedBook((cursor.getInt(cursor.getColumnIndex("Prepacked"))) > 0 ? true : false);
				// Set previous book version (String)
				tempBookVO.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
				// Set updated book version (String)
				tempBookVO.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));
				// Set is class associated (boolean)
				tempBookVO.setClassAssociated((cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated"))) > 0 ? true : false);
				
				tempBookVO.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(tempBookVO.getBookISBN(), tempBookVO.getBookID() + ""));
				
				// Set ebookType (EBookType)
				tempBookVO.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
				tempBookVO.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
				tempBookVO.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));
				if(!cursor.isNull(cursor.getColumnIndex("BookAssetType"))){
					tempBookVO.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
					}
				if(!cursor.isNull(cursor.getColumnIndex("filepath"))){
					tempBookVO.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("mode"))){
					tempBookVO.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))){
					tempBookVO.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("protactor"))){
					tempBookVO.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("Source"))){
					tempBookVO.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("bookPageCount"))){
					tempBookVO.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))){
					tempBookVO.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))){
					tempBookVO.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))){
					tempBookVO.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))){
					tempBookVO.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
				}
				
				if(!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))){
					tempBookVO.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))){
					tempBookVO.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("direction"))){
					tempBookVO.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("locale"))){
					tempBookVO.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("ARLevel"))){
					tempBookVO.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))){
					tempBookVO.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("showFolio"))){
					tempBookVO.setShowFolio((cursor.getInt(cursor.getColumnIndex("showFolio"))) > 0 ? true : false);
				}
				if(!cursor.isNull(cursor.getColumnIndex("InterestLevel"))){
					tempBookVO.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("PublisherName"))){
					tempBookVO.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("metaDataPages"))){
					tempBookVO.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("CategoryName"))){
					tempBookVO.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))){
					tempBookVO.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("skillLevel"))){
					tempBookVO.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("series"))){
					tempBookVO.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("publisher"))){
					tempBookVO.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("referenceID"))){
					tempBookVO.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("favourite"))){
					tempBookVO.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("timestamp"))){
					tempBookVO.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))){
					tempBookVO.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("like"))){
					tempBookVO.setLike(cursor.getString(cursor.getColumnIndex("like")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("isBookOpen"))){
					tempBookVO.setIsBookOpend((cursor.getInt(cursor.getColumnIndex("isBookOpen"))) > 0 ? true : false);
				}
				if(!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))){
					tempBookVO.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))){
					tempBookVO.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
				}
				setClassData(cursor, tempBookVO);
				userBooks.add(tempBookVO);
			}
			
			// ************************************************************************
			// CODE TO GET ALL BOOK CATEGORIES FOR ALL BOOK
			// ************************************************************************
			/*
			 *
			 * Hashtable<Integer,Integer> Format is
			 * -----------------------------------------
			 * BOOK ID(INT) |  CATEGORY ID (INT)
			 * -----------------------------------------
			 * 1			1
			 * -----------------------------------------
			 * 2			1
			 * -----------------------------------------
			 * 3			2
			 * -----------------------------------------
			 *
			 * BOOK ID is mapped with category ID
			 * It means if user have 3 book ids 1,2,3 and their categories ids are 1,1,2 respectively
			 */
			
			Hashtable<Integer, Integer> mapTable = new Hashtable<>();	// Mapping hashtable (BookID, CategoryID)
			Hashtable<Integer, String> categoryTable = new Hashtable<>();	// Mapping hashtable (CategoryID, Category Name)

			String CategoriesmapQuery = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName"
					+ " FROM CategoriesAndBooksMapping INNER JOIN Categories ON (CategoriesAndBooksMapping.CategoryID"
					+ "=Categories.CategoryID)"
					+" INNER JOIN Books ON ("
					+"CategoriesAndBooksMapping.BookId=Books.BookId)"
					+ " WHERE Categories.UserID=" + userID;

			Cursor categorisCursor;
			if (!(db instanceof SQLiteDatabase)){
			categorisCursor = db.rawQuery(CategoriesmapQuery, null);
			}else{
			categorisCursor=SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,CategoriesmapQuery,null);
			}

			// loop for store values in Hashtables
			while (categorisCursor.moveToNext()){
				mapTable.put(Integer.parseInt(categorisCursor.getString(categorisCursor.getColumnIndex("BookId"))), Integer.parseInt(categorisCursor.getString(categorisCursor.getColumnIndex("CategoryID"))));
				if (!categoryTable.containsKey(Integer.parseInt(categorisCursor.getString(categorisCursor.getColumnIndex("CategoryID"))))){
					categoryTable.put(Integer.parseInt(categorisCursor.getString(categorisCursor.getColumnIndex("CategoryID"))), categorisCursor.getString(categorisCursor.getColumnIndex("CategoryName")));
				}
			}

			// Match the book Id with hash table and set Category name with ID
			for (IBook book: userBooks){
				Integer categoryID = mapTable.get((int)book.getBookID());
				if (categoryID!=null){
					String bookCategoryName = categoryTable.get(categoryID);
					if (categoryID!=null && categoryID>0){
						book.setCategoryID(categoryID);
						book.setCategoryName(bookCategoryName);
					}
				}
			}
			// ************************************************************************
			// END
			// ************************************************************************

			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return userBooks;
	}



	public ArrayList<IBook> getAllUnSyncedRecentlyViewedBooksByUserID(long userId){
		ArrayList<IBook> bookList = new ArrayList<IBook>();
		
			String sql = "SELECT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description,Books.Author,Books.Prepacked,"
					+ "Books.isEncrypt,Books.PreviousVersion,Books.UpdatedVersion,"
					+ "Books.PreviewUrl,"
					+ "Books.bookThumbnail,"
					+ "Books.MaxNumOfHighlights,"
					+ "Books.MaxNumWords,"
					+ "Books.BookType,"
					+ "Books.BookDictID,"
					+ "Books.BookReadItemID,"
					+ "Books.BookFileSize,"
					+ "Books.BookAssetType,"
					+"Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,"
					+"Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,"
					+"Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.audioPreviewUrl," +
		                   "Books.skillLevel,Books.series,Books.publisher,Books.referenceID,"
		        			+ "Books.favourite,Books.moreInfoVisited,Books.isRecentlyAdded,Books.mathKeyboard,Books.protactor,"
					+"UsersAndBooksMapping.bookLikeCount,UsersAndBooksMapping.like,"
					+"UsersAndBooksMapping.BookUserClassAssociated,"
					+"UsersAndBooksMapping.BookDownloaded,"
					+"UsersAndBooksMapping.BookUgcChangedStatus,"
					+"UsersAndBooksMapping.BookClassLIST,"
					+"UsersAndBooksMapping.BookChapterAccessList,"
					+"UsersAndBooksMapping.RecentlyViewedTimestamp,UsersAndBooksMapping.isBookOpen " +
				"FROM UsersAndBooksMapping " +
				"INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID) " +
				"INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) " +
				"WHERE Users.UserID="+userId+" " +
				"AND UsersAndBooksMapping.isRecentlyViewed=1 " +
				"AND UsersAndBooksMapping.isBookOpen=1 " +
				"AND UsersAndBooksMapping.isRecentlyViewedSynced=0 " +
				"ORDER BY UsersAndBooksMapping.RecentlyViewedTimestamp DESC; ";
				
			SQLiteDatabase db = openDatabase();
			Cursor cursor = null;
			try
			{
					if (db instanceof SQLiteDatabase) {
						cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db,sql, null);

					} else {
						cursor = db.rawQuery(sql, null);
					}			
					while(cursor.moveToNext())
					{	
						UserBookVO bookVo=new UserBookVO();
						bookVo.setCurrentState(BookState.NOT_STARTED);
						bookVo.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
						bookVo.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
						bookVo.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
						bookVo.setBookTitle((cursor.getString(cursor.getColumnIndex("Title"))));
						bookVo.setDescription((cursor.getString(cursor.getColumnIndex("Description"))));
						bookVo.setAuthorName((cursor.getString(cursor.getColumnIndex("Author"))));
						bookVo.setDictionaryId((cursor.getString(cursor.getColumnIndex("BookDictID"))));
						bookVo.setReadItemId((cursor.getString(cursor.getColumnIndex("BookReadItemID"))));
						bookVo.setBookFileSize((cursor.getString(cursor.getColumnIndex("BookFileSize"))));
						bookVo.setCategoryID(0L);
						bookVo.setPreviewUri((cursor.getString(cursor.getColumnIndex("PreviewUrl"))));
						bookVo.setThumbURI((cursor.getString(cursor.getColumnIndex("bookThumbnail"))));
						bookVo.setBookDownloaded(cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0? true : false);
						bookVo.setBookEncrypt(cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0? true : false);
						bookVo.setUgcChangedStatus(cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0? true : false);
						bookVo.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0? true : false);
						bookVo.setPreviousBookVersion((cursor.getString(cursor.getColumnIndex("PreviousVersion"))));
						bookVo.setUpdatedBookVersion((cursor.getString(cursor.getColumnIndex("UpdatedVersion"))));
						bookVo.setClassAssociated(cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0? true : false);
						bookVo.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(bookVo.getBookISBN()
								, "" + bookVo.getBookID()));
						
						bookVo.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
						bookVo.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
						bookVo.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));
						
						if(!cursor.isNull(cursor.getColumnIndex("BookAssetType"))){
							bookVo.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("filepath"))) { bookVo.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath"))); }
						if (!cursor.isNull(cursor.getColumnIndex("mode"))) { bookVo.setBookMode(cursor.getString(cursor.getColumnIndex("mode"))); }
						if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))) { bookVo.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard"))); }
						if (!cursor.isNull(cursor.getColumnIndex("protactor"))) { bookVo.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor"))); }
						if (!cursor.isNull(cursor.getColumnIndex("Source"))) { bookVo.setBookSource(cursor.getString(cursor.getColumnIndex("Source"))); }
						if (!cursor.isNull(cursor.getColumnIndex("bookPageCount"))) { bookVo.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount"))); }
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))) { bookVo.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId"))); }
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))) { bookVo.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType"))); }
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))) { bookVo.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle"))); }
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))) { bookVo.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail"))); }
						if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))) { bookVo.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear"))); }
						if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))) { bookVo.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle"))); }
						if (!cursor.isNull(cursor.getColumnIndex("direction"))) { bookVo.setDirection(cursor.getString(cursor.getColumnIndex("direction"))); }
						if (!cursor.isNull(cursor.getColumnIndex("locale"))) { bookVo.setLanguage(cursor.getString(cursor.getColumnIndex("locale"))); }
						if (!cursor.isNull(cursor.getColumnIndex("ARLevel"))) { bookVo.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel"))); }
						if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))) { bookVo.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure"))); }
						if (!cursor.isNull(cursor.getColumnIndex("showFolio"))) { bookVo.setShowFolio(cursor.getInt(cursor.getColumnIndex("showFolio")) > 0 ? true : false); }
						if (!cursor.isNull(cursor.getColumnIndex("InterestLevel"))) { bookVo.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel"))); }
						if (!cursor.isNull(cursor.getColumnIndex("PublisherName"))) { bookVo.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName"))); }
						if (!cursor.isNull(cursor.getColumnIndex("metaDataPages"))) { bookVo.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages"))); }
						if (!cursor.isNull(cursor.getColumnIndex("CategoryName"))) { bookVo.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName"))); }
						if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))) { bookVo.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl"))); }
						if (!cursor.isNull(cursor.getColumnIndex("skillLevel"))) { bookVo.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel"))); }
						if (!cursor.isNull(cursor.getColumnIndex("series"))) { bookVo.setClientSeries(cursor.getString(cursor.getColumnIndex("series"))); }
						if (!cursor.isNull(cursor.getColumnIndex("publisher"))) { bookVo.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher"))); }
						if (!cursor.isNull(cursor.getColumnIndex("referenceID"))) { bookVo.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID"))); }
						if (!cursor.isNull(cursor.getColumnIndex("RecentlyViewedTimestamp"))) { bookVo.setRecentlyViewTimeStamp(cursor.getString(cursor.getColumnIndex("RecentlyViewedTimestamp"))); }
						if (!cursor.isNull(cursor.getColumnIndex("favourite"))) { bookVo.setFavourite(cursor.getString(cursor.getColumnIndex("favourite"))); }
						if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))) { bookVo.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited"))); }
						if (!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))) { bookVo.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded"))); }
						if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))) { bookVo.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount"))); }
						if (!cursor.isNull(cursor.getColumnIndex("like"))) { bookVo.setLike(cursor.getString(cursor.getColumnIndex("like"))); }
						if (!cursor.isNull(cursor.getColumnIndex("isBookOpen"))) { bookVo.setIsBookOpend(cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0 ? true : false); }
						setClassData(cursor, bookVo);
						bookList.add(bookVo);
					}
					
					//query for going through the second query result
					Hashtable<Integer, Integer> bookCategories1 = new Hashtable<Integer, Integer>();
					Hashtable<Integer, String> categoriesName = new Hashtable<Integer, String>();
					Cursor cursor1 = null;
					String sql2 = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName FROM CategoriesAndBooksMapping " +
					"INNER JOIN Categories ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) INNER JOIN Books ON " +
					"(CategoriesAndBooksMapping.BookId=Books.BookId) WHERE Categories.UserID="+userId;
					
					if (!(db instanceof SQLiteDatabase)) {
						cursor1 = db.rawQuery(sql2, null);
					} else {
						cursor1 = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql2, null);

					}
					
					if(cursor1.moveToNext())
					{
						String bookId, categoryId, categoryName;
						do{
							bookId = cursor1.getString(cursor1.getColumnIndex("BookId"));
							categoryId = cursor1.getString(cursor1.getColumnIndex("CategoryID"));
							categoryName = cursor1.getString(cursor1.getColumnIndex("CategoryName"));
							
							//form hashtable of booklist with catid
							bookCategories1.put(Integer.parseInt(bookId), Integer.parseInt(categoryId));
							
							//form hashtable of catid with catname
							if (!categoriesName.containsKey(Integer.parseInt(categoryId)))
							categoriesName.put(Integer.parseInt(categoryId), categoryName);
						}while(cursor1.moveToNext());
					}
					
				
					//go through the booklist
					Integer categoryIDTemp;
					String categoryNameTemp;
					
					for(IBook ubVO : bookList){
						categoryIDTemp = bookCategories1.get((int)ubVO.getBookID());
						if (categoryIDTemp == null) continue;
						categoryNameTemp= categoriesName.get(categoryIDTemp);
						
						if(categoryIDTemp != null){
							if(categoryIDTemp > 0 ){
								ubVO.setCategoryID(categoryIDTemp.longValue());
								ubVO.setCategoryName(categoryNameTemp);
							}
						}
					}
				
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			} 		
			finally{
				closeDatabase();	
			}
		
		return bookList;
	
	}



    public ArrayList<IBook> getAllRecentlyViewedBooksByUserID(long userID) {

        ArrayList<IBook> recentlyViewedBooks = new ArrayList<>();
        String strGetQuery = "SELECT " +
                "Books.BookId," +
                "Books.ISBN," +
                "Books.archiveDate," +
                "Books.Title," +
                "Books.Description," +
                "Books.Author," +
                "Books.Prepacked," +
                "Books.isEncrypt," +
                "Books.epubEncryptionType," +
                "Books.PreviousVersion," +
                "Books.UpdatedVersion," +
                "Books.PreviewUrl," +
                "Books.bookThumbnail," +
                "Books.MaxNumOfHighlights," +
                "Books.MaxNumWords," +
                "Books.BookType," +
                "Books.BookDictID," +
                "Books.BookReadItemID," +
                "Books.BookFileSize," +
                "Books.BookAssetType," +
                "Books.mode," +
                "Books.Source," +
                "Books.filepath," +
                "Books.bookPageCount," +
                "Books.bookCollectionType," +
                "Books.bookCollectionTitle," +
                "Books.bookCollectionId," +
                "Books.bookCollectionThumbnail," +
                "Books.CopyrightYear," +
                "Books.SeriesTitle," +
                "Books.direction," +
                "Books.locale," +
                "Books.ARLevel," +
                "Books.LexileMeasure," +
                "Books.showFolio," +
                "Books.InterestLevel," +
                "Books.PublisherName," +
                "Books.metaDataPages," +
                "Books.CategoryName," +
                "Books.audioPreviewUrl," +
                "Books.skillLevel," +
                "Books.series," +
                "Books.publisher," +
                "Books.referenceID," +
                "Books.favourite," +
                "Books.bookLikeCount," +
                "Books.like," +
                "Books.moreInfoVisited," +
                "Books.isRecentlyAdded," +
                "Books.mathKeyboard," +
                "Books.protactor," +
                "UsersAndBooksMapping.BookUserClassAssociated," +
                "UsersAndBooksMapping.BookDownloaded," +
                "UsersAndBooksMapping.BookUgcChangedStatus," +
                "UsersAndBooksMapping.BookClassLIST," +
                "UsersAndBooksMapping.BookChapterAccessList," +
                "UsersAndBooksMapping.timestamp," +
                "UsersAndBooksMapping.isBookOpen" +
                " FROM UsersAndBooksMapping INNER JOIN Users" +
                " ON (UsersAndBooksMapping.UserID = Users.UserID)" +
                " INNER JOIN Books" +
                " ON (UsersAndBooksMapping.BookId = Books.BookId)" +
                " WHERE Users.UserID=" + userID +
                " AND UsersAndBooksMapping.isRecentlyViewed=1" +
                " ORDER BY UsersAndBooksMapping.RecentlyViewedTimestamp DESC; ";

        SQLiteDatabase database = openDatabase();

        try {
            try {
                Cursor cursor = (!(database instanceof SQLiteDatabase)) ? database.rawQuery(strGetQuery, null) : SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, strGetQuery, null);
                while (cursor.moveToNext()) {
                    UserBookVO ubVO = new UserBookVO();
                    ubVO.setCurrentState(BookState.NOT_STARTED);

                    ubVO.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
                    ubVO.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
                    ubVO.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
                    ubVO.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
                    ubVO.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    ubVO.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
                    ubVO.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
                    ubVO.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
                    ubVO.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
                    ubVO.setCategoryID(0l);//Default CategoryID - 0
                    ubVO.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
                    ubVO.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));
                    ubVO.setBookDownloaded(cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0);
                    ubVO.setBookEncrypt(cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0);
                    ubVO.setEpubEncryptionType(cursor.getString(cursor.getColumnIndex("epubEncryptionType")));
                    ubVO.setUgcChangedStatus(cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0);
                    ubVO.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0);

                    ubVO.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
                    ubVO.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));

                    ubVO.setClassAssociated(cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0);

                    ubVO.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(ubVO.getBookISBN(), "" + ubVO.getBookID()));

                    ubVO.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));

                    ubVO.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
                    ubVO.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));

                    if (!cursor.isNull(cursor.getColumnIndex("BookAssetType"))) {
                        ubVO.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("filepath"))) {
                        ubVO.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("mode"))) {
                        ubVO.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))) {
                        ubVO.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("protactor"))) {
                        ubVO.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Source"))) {
                        ubVO.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookPageCount"))) {
                        ubVO.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))) {
                        ubVO.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))) {
                        ubVO.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))) {
                        ubVO.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))) {
                        ubVO.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))) {
                        ubVO.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))) {
                        ubVO.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("direction"))) {
                        ubVO.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("locale"))) {
                        ubVO.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("ARLevel"))) {
                        ubVO.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))) {
                        ubVO.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("showFolio"))) {
                        ubVO.setShowFolio(cursor.getInt(cursor.getColumnIndex("showFolio")) > 0);
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("InterestLevel"))) {
                        ubVO.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("PublisherName"))) {
                        ubVO.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("metaDataPages"))) {
                        ubVO.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("CategoryName"))) {
                        ubVO.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))) {
                        ubVO.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("skillLevel"))) {
                        ubVO.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("series"))) {
                        ubVO.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("publisher"))) {
                        ubVO.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("referenceID"))) {
                        ubVO.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("favourite"))) {
                        ubVO.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("timestamp"))) {
                        ubVO.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))) {
                        ubVO.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("like"))) {
                        ubVO.setLike(cursor.getString(cursor.getColumnIndex("like")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("isBookOpen"))) {
                        ubVO.setIsBookOpend(cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0);
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))) {
                        ubVO.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))) {
                        ubVO.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
                    }
                    setClassData(cursor, ubVO);
                    recentlyViewedBooks.add(ubVO);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return recentlyViewedBooks;
            }

            // Getting the relationship
            try {
                Hashtable<Integer, Integer> bookCategoryMapping = new Hashtable<Integer, Integer>();
                Hashtable<Integer, String> categoryTitles = new Hashtable<Integer, String>();
                String strCategoryQuery = "SELECT " +
                        "Books.BookId," +
                        "Categories.CategoryID," +
                        "Categories.CategoryName" +
                        " FROM CategoriesAndBooksMapping" +
                        " INNER JOIN Categories" +
                        " ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID)" +
                        " INNER JOIN Books" +
                        " ON (CategoriesAndBooksMapping.BookId=Books.BookId)" +
                        " WHERE Categories.UserID=" + userID;

                Cursor mappingCursor = (!(database instanceof SQLiteDatabase)) ? database.rawQuery(strCategoryQuery, null) : SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, strCategoryQuery, null);
                if (mappingCursor.moveToNext()) {
                    do {
                        bookCategoryMapping.put(Integer.parseInt(mappingCursor.getString(mappingCursor.getColumnIndex("BookId"))), Integer.parseInt(mappingCursor.getString(mappingCursor.getColumnIndex("CategoryID"))));
                        if (!categoryTitles.containsKey(Integer.parseInt(mappingCursor.getString(mappingCursor.getColumnIndex("CategoryID"))))) {
                            categoryTitles.put(Integer.parseInt(mappingCursor.getString(mappingCursor.getColumnIndex("CategoryID"))), mappingCursor.getString(mappingCursor.getColumnIndex("CategoryName")));
                        }
                    }
                    while (mappingCursor.moveToNext());
                }

                for (IBook ubVO : recentlyViewedBooks) {
                    Integer categoryID = bookCategoryMapping.get(Long.valueOf(ubVO.getBookID()).intValue());
                    if (categoryID != null) {
                        String categoryTitle = categoryTitles.get(categoryID);
                        if (categoryID != null && (categoryID.intValue() > 0)) {
                            ubVO.setCategoryID(categoryID.longValue());
                            ubVO.setCategoryName(categoryTitle);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            closeDatabase();
        }

        return recentlyViewedBooks;
    }




	/**
	 * Updated function for get all books by User ID
	 * 
	 * @param userID
	 *            User ID
	 * @return All books associated with userId
	 */
	public ArrayList<IBook> updatetedGetAllBooksByUserID(long userID) {
		String query;

		UserBookVO bookVo;

		ArrayList<IBook> books = new ArrayList<IBook>();

		query = "SELECT DISTINCT "
				+ "Books.BookId,"
				+ "Books.ISBN,"
				+ "Books.archiveDate,"
				+ "Books.Title,"
				+ "Books.Description,"
				+ "Books.Author,"
				+ "Books.Prepacked," + "Books.isEncrypt,"
				+ "Books.PreviousVersion,"
				+ "Books.UpdatedVersion," 
				+ "Books.PreviewUrl,"
				+ "Books.bookThumbnail,"
				+ "Books.MaxNumOfHighlights,"
				+ "Books.MaxNumWords,"
				+ "Books.BookType," + "Books.BookDictID,"
				+ "Books.BookReadItemID," + "Books.BookFileSize,"
				+ "Books.BookAssetType,"
				+ "Books.favourite,"
				+ "Books.mode,"
				+ "Books.Source,"
				+ "Books.filepath,"
				+ "Books.bookPageCount,"
				+ "Books.bookCollectionType,"
				+ "Books.bookCollectionTitle,"
				+ "Books.bookCollectionId,"
				+ "Books.bookCollectionThumbnail,"
				+ "Books.CopyrightYear,"
				+ "Books.SeriesTitle,"
				+ "Books.direction,"
				+ "Books.locale,"
				+ "Books.ARLevel,"
				+ "Books.LexileMeasure,"
				+ "Books.showFolio,"
				+ "Books.InterestLevel,"
				+ "Books.PublisherName,"
				+ "Books.metaDataPages,"
				+ "Books.CategoryName,"
				+ "Books.subject,"
				+ "Books.audioPreviewUrl,"
				+ "Books.skillLevel,"
				+ "Books.series,"
				+ "Books.publisher,"
				+ "Books.referenceID,"
				+ "Books.epubEncryptionType,"
				+ "Books.bookLikeCount,"
				+ "Books.like,"
				+ "Books.isBookOpen,"
				+ "Books.moreInfoVisited,"
				+ "Books.isRecentlyAdded,"
				+ "Books.mathKeyboard,"
				+ "Books.protactor,"
				+ "UsersAndBooksMapping.BookUserClassAssociated,"
				+ "UsersAndBooksMapping.BookDownloaded,"
				+ "UsersAndBooksMapping.BookUgcChangedStatus,"
				+ "UsersAndBooksMapping.BookClassLIST,"
				+ "UsersAndBooksMapping.BookChapterAccessList,"
				+ "UsersAndBooksMapping.timestamp "
				+ "FROM UsersAndBooksMapping "
				+ "INNER JOIN "
				+ "Users ON (UsersAndBooksMapping.UserID = Users.UserID) "
				+ "INNER JOIN "
				+ "CategoriesAndBooksMapping ON (CategoriesAndBooksMapping.bookId = Books.bookId) "
				+ "INNER JOIN " + "Books ON (UsersAndBooksMapping.BookId = Books.BookId) WHERE Users.UserID=" + userID;

		Cursor cursor = null;
		SQLiteDatabase database = this.openDatabase();

		try {
			if (database instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query,
						null);
			} else {
				cursor = database.rawQuery(query, null);
			}

			if (cursor.moveToNext()) {
				do {

					bookVo = new UserBookVO();

					bookVo.setCurrentState(BookState.NOT_STARTED);

					bookVo.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
					bookVo.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
					bookVo.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
					bookVo.setBookTitle( cursor.getString(cursor.getColumnIndex("Title")));
					bookVo.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					bookVo.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
					bookVo.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
					bookVo.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
					bookVo.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));

					bookVo.setCategoryID(0L);
					bookVo.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
					bookVo.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));
					
					bookVo.setBookDownloaded((cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0));
					bookVo.setBookEncrypt((cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0));
					bookVo.setUgcChangedStatus((cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0));
					bookVo.setPrepackedBook((cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0));

					bookVo.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
					bookVo.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));

					bookVo.setClassAssociated((cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0));
					bookVo.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(bookVo.getBookISBN(),
							"" + bookVo.getBookID()));

					bookVo.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));

					bookVo.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
					
					bookVo.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));

					if (!cursor.isNull(cursor.getColumnIndex("BookAssetType"))) {
						bookVo.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("filepath"))) {
						bookVo.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
					}

					if (!cursor.isNull(cursor.getColumnIndex("mode"))) {
						bookVo.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))) {
						bookVo.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("protactor"))) {
						bookVo.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("Source"))) {
						bookVo.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
					}

					if (!cursor.isNull(cursor.getColumnIndex("bookPageCount"))) {
						bookVo.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))) {
						bookVo.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))) {
						bookVo.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))) {
						bookVo.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))) {
						bookVo.setBookCollectionThumbnail(cursor.getString(cursor
								.getColumnIndex("bookCollectionThumbnail")));
					}

					if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))) {
						bookVo.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))) {
						bookVo.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("direction"))) {
						bookVo.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("locale"))) {
						bookVo.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
					}

					if (!cursor.isNull(cursor.getColumnIndex("ARLevel"))) {
						bookVo.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))) {
						bookVo.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("showFolio"))) {
						bookVo.setShowFolio((cursor.getInt(cursor.getColumnIndex("showFolio")) > 0));
					}
					if (!cursor.isNull(cursor.getColumnIndex("InterestLevel"))) {
						bookVo.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
					}

					if (!cursor.isNull(cursor.getColumnIndex("PublisherName"))) {
						bookVo.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("metaDataPages"))) {
						bookVo.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
					}

					if (!cursor.isNull(cursor.getColumnIndex("CategoryName"))) {
						bookVo.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("subject"))) {
						bookVo.setBookSubject(cursor.getString(cursor.getColumnIndex("subject")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("SubCategoryName"))) {
						bookVo.setCategoryName(cursor.getString(cursor.getColumnIndex("SubCategoryName")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))) {
						bookVo.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("favourite"))) {
						bookVo.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("skillLevel"))) {
						bookVo.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("series"))) {
						bookVo.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("publisher"))) {
						bookVo.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("referenceID"))) {
						bookVo.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("timestamp"))) {
						bookVo.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("epubEncryptionType"))) {
						bookVo.setEpubEncryptionType(cursor.getString(cursor.getColumnIndex("epubEncryptionType")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))) {
						bookVo.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("like"))) {
						bookVo.setLike(cursor.getString(cursor.getColumnIndex("like")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("isBookOpen"))) {
						bookVo.setIsBookOpend((cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0));
					}
					if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))) {
						bookVo.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))) {
						bookVo.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
					}

					setClassData(cursor, bookVo);
					books.add(bookVo);
				} while (cursor.moveToNext());
			}

			Hashtable<Integer, Integer> bookCatID = new Hashtable<Integer, Integer>();
			Hashtable<Integer, String> catName = new Hashtable<Integer, String>();

			query = "SELECT DISTINCT "
					+ "Books.BookId,"
					+ "Categories.CategoryID,"
					+ "Categories.CategoryName FROM "
					+ "CategoriesAndBooksMapping "
					+ "INNER JOIN "
					+ "Categories "
					+ "ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) "
					+ "INNER JOIN Books "
					+ "ON (CategoriesAndBooksMapping.BookId=Books.BookId) WHERE Categories.UserID=" + userID;

			if (!(database instanceof SQLiteDatabase)) {
				cursor = database.rawQuery(query, null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query,
						null);
			}

			if (cursor.moveToNext()) {
				do {
					bookCatID.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("BookId"))),
							Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))));
					if (!catName.containsKey(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))))) 
					{
						catName.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))),
								cursor.getString(cursor.getColumnIndex("CategoryName")));
					}
				} while (cursor.moveToNext());
			}

			for (IBook book : books) {
				Integer categoryID = 0;
				String categoryName = "";

				categoryID = bookCatID.get(Long.valueOf(book.getBookID()).intValue());

				if (categoryID == null) {
					//This book is not associated with any category
					continue;
				}

				categoryName = catName.get(categoryID);

				if (categoryID != null && categoryID > 0) {
					book.setCategoryID(categoryID.longValue());
					book.setCategoryName(categoryName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.closeDatabase();
		}
		if (mContext.getResources().getBoolean(R.bool.is_AAO)) {
			String sortBy = Utils.getSharedPreferenceStringValue(mContext, "myPrefs", "sortBy",
					"");

			// Compare against the localized sort option labels
			Collections.sort(books, new Comparator<IBook>() {
				@Override
				public int compare(IBook book1, IBook book2) {
					if (sortBy != null) {
						if (sortBy.equalsIgnoreCase(mContext.getResources().getString(R.string.title_sort_a_to_z))) {
							return book1.getBookTitle().compareTo(book2.getBookTitle());
						} else if (sortBy.equals(mContext.getResources().getString(R.string.title_sort_z_to_a))) {
							return book2.getBookTitle().compareTo(book1.getBookTitle());
						} else if (sortBy.equals(mContext.getResources().getString(R.string.author_a_to_z))) {
							return book1.getAuthorName().compareTo(book2.getAuthorName());
						} else if (sortBy.equals(mContext.getResources().getString(R.string.author_z_to_a))) {
							return book2.getAuthorName().compareTo(book1.getAuthorName());
						} else if (sortBy.equals(mContext.getResources().getString(R.string.isbn_ascending))) {
							return book1.getBookISBN().compareTo(book2.getBookISBN());
						} else if (sortBy.equals(mContext.getResources().getString(R.string.isbn_descending))) {
							return book2.getBookISBN().compareTo(book1.getBookISBN());
						} else if (sortBy.equals(mContext.getResources().getString(R.string.published_date_old_to_new))) {
							return book1.getPublishedDate().compareTo(book2.getPublishedDate());
						}
						else if (sortBy.equals(mContext.getResources().getString(R.string.published_date_new_to_old))) {
							return book2.getPublishedDate().compareTo(book1.getPublishedDate());
						}
						else {
							return 0;
						}
					} else {
						return book1.getBookTitle().compareTo(book2.getBookTitle());
					}
				}
			});
		} else {
			Collections.sort(books, new Comparator<IBook>() {
				@Override
				public int compare(IBook book1, IBook book2) {
					return book1.getBookTitle().compareTo(book2.getBookTitle());
				}
			});
		}
		return books;
	}



    public ArrayList<IBook> getAllBooksByUserID(long userID) {

        UserBookVO bookVO;
        ArrayList<IBook> arrayListAllBooks = new ArrayList<>();

        String innerQuery = "SELECT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description," +
                "Books.Author,Books.Prepacked,Books.isEncrypt,Books.PreviousVersion,Books.UpdatedVersion," +
                "Books.PreviewUrl,Books.bookThumbnail,Books.MaxNumOfHighlights,Books.MaxNumWords," +
                "Books.BookType,Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType," +
                "Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType," +
                "Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail," +
                "Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel," +
                "Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages," +
                "Books.CategoryName,Books.audioPreviewUrl,Books.skillLevel,Books.series," +
                "Books.publisher,Books.referenceID,Books.favourite,Books.bookLikeCount,Books.like,Books.isBookOpen," +
                "Books.moreInfoVisited,Books.isRecentlyAdded,Books.mathKeyboard,Books.protactor," +
                "UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded," +
                "UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST," +
                "UsersAndBooksMapping.BookChapterAccessList,UsersAndBooksMapping.timestamp " +
                "FROM UsersAndBooksMapping " +
                "INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID)" +
                " INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) WHERE Users.UserID="+userID;
        SQLiteDatabase db = openDatabase();
        Cursor cursorIn;

        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursorIn = db.rawQuery(innerQuery, null);
            } else {
                cursorIn = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, innerQuery, null);
            }
            if (cursorIn.moveToNext()) {
                do {
                    bookVO = new UserBookVO();
                    bookVO.setCurrentState(BookState.NOT_STARTED);
                    bookVO.setBookID(cursorIn.getLong(cursorIn.getColumnIndex("BookId")));
                    bookVO.setBookISBN(cursorIn.getString(cursorIn.getColumnIndex("ISBN")));

                    bookVO.setPublishedDate(cursorIn.getString(cursorIn.getColumnIndex("archiveDate")));

                    bookVO.setBookTitle(cursorIn.getString(cursorIn.getColumnIndex("Title")));

                    bookVO.setDescription(cursorIn.getString(cursorIn.getColumnIndex("Description")));

                    bookVO.setAuthorName(cursorIn.getString(cursorIn.getColumnIndex("Author")));
                    bookVO.setDictionaryId(cursorIn.getString(cursorIn.getColumnIndex("BookDictID")));
                    bookVO.setReadItemId(cursorIn.getString(cursorIn.getColumnIndex("BookReadItemID")));
                    bookVO.setBookFileSize(cursorIn.getString(cursorIn.getColumnIndex("BookFileSize")));

                    bookVO.setCategoryID(0L);
                    bookVO.setPreviewUri(cursorIn.getString(cursorIn.getColumnIndex("PreviewUrl")));
                    bookVO.setThumbURI(cursorIn.getString(cursorIn.getColumnIndex("bookThumbnail")));
                    bookVO.setBookDownloaded(cursorIn.getInt(cursorIn.getColumnIndex("BookDownloaded")) > 0);
                    bookVO.setBookEncrypt(cursorIn.getInt(cursorIn.getColumnIndex("isEncrypt")) > 0);
                    bookVO.setUgcChangedStatus(cursorIn.getInt(cursorIn.getColumnIndex("BookUgcChangedStatus")) > 0);
                    bookVO.setPrepackedBook(cursorIn.getInt(cursorIn.getColumnIndex("Prepacked")) > 0);
                    bookVO.setPreviousBookVersion(cursorIn.getString(cursorIn.getColumnIndex("PreviousVersion")));
                    bookVO.setUpdatedBookVersion(cursorIn.getString(cursorIn.getColumnIndex("UpdatedVersion")));
                    bookVO.setClassAssociated(cursorIn.getInt(cursorIn.getColumnIndex("BookUserClassAssociated"))
                            > 0);
                    bookVO.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(bookVO
                            .getBookISBN(), bookVO.getBookID()+""));
                    bookVO.setBookType(getEbookType(cursorIn.getString(cursorIn.getColumnIndex("BookType"))));
                    bookVO.setClassJsonList(cursorIn.getString(cursorIn.getColumnIndex("BookClassLIST")));
                    bookVO.setBookChapterAccess(cursorIn.getString(cursorIn.getColumnIndex("BookChapterAccessList")));
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("BookAssetType"))) {
                        bookVO.setBookAssetType(cursorIn.getString(cursorIn.getColumnIndex("BookAssetType")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("filepath"))) {
                        bookVO.setBookFilePath(cursorIn.getString(cursorIn.getColumnIndex("filepath")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("mode"))) {
                        bookVO.setBookMode(cursorIn.getString(cursorIn.getColumnIndex("mode")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("mathKeyboard"))) {
                        bookVO.setMathkeyboardEnable(cursorIn.getString(cursorIn.getColumnIndex("mathKeyboard")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("protactor"))) {
                        bookVO.setProtractorEnable(cursorIn.getString(cursorIn.getColumnIndex("protactor")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("Source"))) {
                        bookVO.setBookSource(cursorIn.getString(cursorIn.getColumnIndex("Source")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("bookPageCount"))) {
                        bookVO.setBookPages(cursorIn.getInt(cursorIn.getColumnIndex("bookPageCount")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("bookCollectionId"))) {
                        bookVO.setBookCollectionID(cursorIn.getInt(cursorIn.getColumnIndex("bookCollectionId")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("bookCollectionType"))) {
                        bookVO.setBookCollectionType(cursorIn.getString(cursorIn.getColumnIndex("bookCollectionType")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("bookCollectionTitle"))) {
                        bookVO.setBookCollectionTitle(cursorIn.getString(cursorIn.getColumnIndex("bookCollectionTitle")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("bookCollectionThumbnail"))) {
                        bookVO.setBookCollectionThumbnail(cursorIn.getString(cursorIn.getColumnIndex("bookCollectionThumbnail")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("CopyrightYear"))) {
                        bookVO.setCopyRightYear(cursorIn.getString(cursorIn.getColumnIndex("CopyrightYear")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("SeriesTitle"))) {
                        bookVO.setSeriesTitle(cursorIn.getString(cursorIn.getColumnIndex("SeriesTitle")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("direction"))) {
                        bookVO.setDirection(cursorIn.getString(cursorIn.getColumnIndex("direction")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("locale"))) {
                        bookVO.setLanguage(cursorIn.getString(cursorIn.getColumnIndex("locale")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("ARLevel"))) {
                        bookVO.setARLevel(cursorIn.getString(cursorIn.getColumnIndex("ARLevel")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("LexileMeasure"))) {
                        bookVO.setLexileMeasure(cursorIn.getString(cursorIn.getColumnIndex("LexileMeasure")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("showFolio"))) {
                        bookVO.setShowFolio(cursorIn.getInt(cursorIn.getColumnIndex("showFolio"))>0);
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("InterestLevel"))) {
                        bookVO.setInterestLevel(cursorIn.getString(cursorIn.getColumnIndex("InterestLevel")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("PublisherName"))) {
                        bookVO.setPublisherName(cursorIn.getString(cursorIn.getColumnIndex("PublisherName")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("metaDataPages"))) {
                        bookVO.setMetaDataPages(cursorIn.getString(cursorIn.getColumnIndex("metaDataPages")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("CategoryName"))) {
                        bookVO.setCategoryName(cursorIn.getString(cursorIn.getColumnIndex("CategoryName")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("audioPreviewUrl"))) {
                        bookVO.setClientAudioPreviewUrl(cursorIn.getString(cursorIn.getColumnIndex("audioPreviewUrl")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("skillLevel"))) {
                        bookVO.setClientSkillLevel(cursorIn.getString(cursorIn.getColumnIndex("skillLevel")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("series"))) {
                        bookVO.setClientSeries(cursorIn.getString(cursorIn.getColumnIndex("series")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("publisher"))) {
                        bookVO.setClientPublisher(cursorIn.getString(cursorIn.getColumnIndex("publisher")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("referenceID"))) {
                        bookVO.setClientReferenceId(cursorIn.getString(cursorIn.getColumnIndex("referenceID")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("favourite"))) {
                        bookVO.setFavourite(cursorIn.getString(cursorIn.getColumnIndex("favourite")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("timestamp"))) {
                        bookVO.setBookTimestamp(cursorIn.getString(cursorIn.getColumnIndex("timestamp")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("bookLikeCount"))) {
                        bookVO.setBookLikeCount(cursorIn.getString(cursorIn.getColumnIndex("bookLikeCount")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("like"))) {
                        bookVO.setLike(cursorIn.getString(cursorIn.getColumnIndex("like")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("isBookOpen"))) {
                        bookVO.setIsBookOpend(cursorIn.getInt(cursorIn.getColumnIndex("isBookOpen"))>0);
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("moreInfoVisited"))) {
                        bookVO.setMoreInfoVisited(cursorIn.getString(cursorIn.getColumnIndex("moreInfoVisited")));
                    }
                    if (!cursorIn.isNull(cursorIn.getColumnIndex("isRecentlyAdded"))) {
                        bookVO.setRecentlyAdded(cursorIn.getString(cursorIn.getColumnIndex("isRecentlyAdded")));
                    }
                    setClassData(cursorIn, bookVO);
                    arrayListAllBooks.add(bookVO);
                } while (cursorIn.moveToNext());
            }

            // Attach each book's category from the category mappings of this user
            Hashtable<Integer, Integer> hashtableCategoryNamesWithBook = new Hashtable<>();
            Hashtable<Integer, String> hashtableCategoryName = new Hashtable<>();
            Cursor cursor;
            String category = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName" +
                    " FROM CategoriesAndBooksMapping" +
                    " INNER JOIN Categories ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID)" +
                    " INNER JOIN Books ON (CategoriesAndBooksMapping.BookId=Books.BookId)" +
                    " WHERE Categories.UserID=" + userID;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(category, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, category, null);
            }
            if (cursor.moveToNext()) {
                do {
                    hashtableCategoryNamesWithBook.put(Integer.parseInt(cursor.getString(cursor
                            .getColumnIndex("BookId"))), Integer.parseInt(cursor
                            .getString(cursor.getColumnIndex("CategoryID"))));
                    if (!hashtableCategoryName.containsKey(Integer.parseInt(cursor.getString(cursor
                            .getColumnIndex("CategoryID"))))) {
                        hashtableCategoryName.put(Integer.parseInt(cursor.getString(cursor
                                .getColumnIndex("CategoryID"))), cursor
                                .getString(cursor.getColumnIndex("CategoryName")));
                    }
                } while (cursor.moveToNext());
            }
            for (IBook mBook : arrayListAllBooks) {
                int id = Long.valueOf(mBook.getBookID()).intValue();
                Integer hasCategory = hashtableCategoryNamesWithBook.get(id);
                if (hasCategory != null) {
                    String categoryName = hashtableCategoryName.get(hasCategory);
                    if (hasCategory != null && hasCategory > 0) {
                        mBook.setCategoryID(hasCategory.longValue());
                        mBook.setCategoryName(categoryName);
                    }
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        } finally {
            closeDatabase();
        }
        return arrayListAllBooks;
    }



    public UserBookVO getAllBooksByUserIDAndBookId(long userId, long bookId) {
        UserBookVO userBookVO = new UserBookVO();
        Cursor cursor = null;
        String queryString = "SELECT Books.BookId,Books.ISBN,"
                + "Books.archiveDate,Books.Title,Books.Description"
                + ",Books.Author,Books.Prepacked,"
                + "Books.isEncrypt,Books.PreviousVersion,"
                + "Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail"
                + ",Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,"
                + "Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,"
                + "Books.BookAssetType,Books.mode,Books.Source,Books.filepath,"
                + "Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId"
                + ",Books.bookCollectionThumbnail,Books.CopyrightYear"
                + ",Books.SeriesTitle,Books.direction"
                + ",Books.locale,Books.ARLevel"
                + ",Books.LexileMeasure,Books.showFolio"
                + ",Books.InterestLevel,Books.PublisherName"
                + ",Books.metaDataPages,Books.CategoryName"
                + ",Books.audioPreviewUrl,Books.skillLevel"
                + ",Books.series,Books.publisher"
                + ",Books.referenceID,Books.favourite,Books.bookLikeCount"
                + ",Books.like,Books.isBookOpen,Books.moreInfoVisited,"
                + "Books.isRecentlyAdded,Books.mathKeyboard," +
                "Books.protactor," +
                "UsersAndBooksMapping.BookUserClassAssociated,"
                + "UsersAndBooksMapping.BookDownloaded,"
                + "UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST,"
                + "UsersAndBooksMapping.BookChapterAccessList,UsersAndBooksMapping.timestamp"
                + " FROM UsersAndBooksMapping INNER JOIN "
                + "Users ON (UsersAndBooksMapping."
                + "UserID = Users.UserID)"
                + " INNER JOIN Books ON (UsersAndBooksMapping."
                + "BookId = Books."
                + "BookId)"
                + " WHERE Users.UserID=" + userId
                + " AND Books.bookId=" + bookId;

        SQLiteDatabase writableDatabase = openDatabase();
        try {
            if (!(writableDatabase instanceof SQLiteDatabase))
                cursor = writableDatabase.rawQuery(queryString, null);
            else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) writableDatabase, queryString, null);
            }
            if (cursor.moveToNext()) {
                do {
                    userBookVO.setCurrentState(BookState.NOT_STARTED);
                    userBookVO.setBookID(
                            cursor.getLong(cursor.getColumnIndex("BookId")));
                    userBookVO.setBookISBN(
                            cursor.getString(cursor.getColumnIndex("ISBN")));
                    userBookVO.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
                    userBookVO.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
                    userBookVO.setDescription(
                            cursor.getString(cursor.getColumnIndex("Description")));
                    userBookVO.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
                    userBookVO.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
                    userBookVO.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
                    userBookVO.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
                    userBookVO.setCategoryID(0L);
                    userBookVO.setPreviewUri(
                            cursor.getString(cursor.getColumnIndex("PreviewUrl")));
                    userBookVO.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));
                    userBookVO.setBookDownloaded((cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0));
                    userBookVO.setBookEncrypt((cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0));
                    userBookVO.setUgcChangedStatus((cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0));
                    userBookVO.setPrepackedBook((cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0));
                    userBookVO.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
                    userBookVO.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));
                    userBookVO.setClassAssociated((cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0));
                    userBookVO.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(userBookVO.getBookISBN(), "" + userBookVO.getBookID()));
                    userBookVO.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
                    userBookVO.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
                    userBookVO.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));
                    if (!cursor.isNull(cursor.getColumnIndex("BookAssetType")))
                        userBookVO.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));

                    if (!cursor.isNull(cursor.getColumnIndex("filepath")))
                        userBookVO.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));

                    if (!cursor.isNull(cursor.getColumnIndex("mode")))
                        userBookVO.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));

                    if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard")))
                        userBookVO.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));

                    if (!cursor.isNull(cursor.getColumnIndex("protactor")))
                        userBookVO.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));

                    if (!cursor.isNull(cursor.getColumnIndex("Source")))
                        userBookVO.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));

                    if (!cursor.isNull(cursor.getColumnIndex("bookPageCount")))
                        userBookVO.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));

                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId")))
                        userBookVO.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));

                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType")))
                        userBookVO.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));

                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle")))
                        userBookVO.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));

                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail")))
                        userBookVO.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));

                    if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear")))
                        userBookVO.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
                    if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle")))
                        userBookVO.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
                    if (!cursor.isNull(cursor.getColumnIndex("direction")))
                        userBookVO.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
                    if (!cursor.isNull(cursor.getColumnIndex("locale")))
                        userBookVO.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
                    if (!cursor.isNull(cursor.getColumnIndex("ARLevel")))
                        userBookVO.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
                    if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure")))
                        userBookVO.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));

                    if (!cursor.isNull(cursor.getColumnIndex("showFolio")))
                        userBookVO.setShowFolio((cursor.getInt(cursor.getColumnIndex("showFolio")) > 0));

                    if (!cursor.isNull(cursor.getColumnIndex("InterestLevel")))
                        userBookVO.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
                    if (!cursor.isNull(cursor.getColumnIndex("PublisherName")))
                        userBookVO.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
                    if (!cursor.isNull(cursor.getColumnIndex("metaDataPages")))
                        userBookVO.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));

                    if (!cursor.isNull(cursor.getColumnIndex("CategoryName")))
                        userBookVO.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));

                    if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl")))
                        userBookVO.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
                    if (!cursor.isNull(cursor.getColumnIndex("skillLevel")))
                        userBookVO.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
                    if (!cursor.isNull(cursor.getColumnIndex("series")))
                        userBookVO.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
                    if (!cursor.isNull(cursor.getColumnIndex("publisher")))
                        userBookVO.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
                    if (!cursor.isNull(cursor.getColumnIndex("referenceID")))
                        userBookVO.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
                    if (!cursor.isNull(cursor.getColumnIndex("favourite")))
                        userBookVO.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
                    if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount")))
                        userBookVO.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
                    if (!cursor.isNull(cursor.getColumnIndex("like")))
                        userBookVO.setLike(cursor.getString(cursor.getColumnIndex("like")));
                    if (!cursor.isNull(cursor.getColumnIndex("isBookOpen")))
                        userBookVO.setIsBookOpend((cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0));
                    if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited")))
                        userBookVO.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
                    if (!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded")))
                        userBookVO.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
                    if (!cursor.isNull(cursor.getColumnIndex("timestamp")))
                        userBookVO.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));

                    setClassData(cursor, userBookVO);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

        return userBookVO;
    }


    public CBMDetailsVo fetchCBMDetails(long userId,long bookId){
        SQLiteDatabase writableDatabase = openDatabase();
        Cursor cursor = null;
        CBMDetailsVo cbmDetailsVo = null;
        try {
            writableDatabase.beginTransaction();

            String queryString = "SELECT * FROM BookIdCollectionCBMIdMapping" +
                    " WHERE UserID=" + userId +
                    " AND bookId=" + bookId + ";";
            if (!(writableDatabase instanceof SQLiteDatabase)) 
                                        cursor = writableDatabase.rawQuery(queryString, null);
                                else {
                                    cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) writableDatabase, queryString, null);
                                }
            if (cursor.moveToFirst()) {
                cbmDetailsVo = new CBMDetailsVo();
                cbmDetailsVo.setUserId(cursor.getLong(cursor.getColumnIndex("UserID")));
                cbmDetailsVo.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
                cbmDetailsVo.setCollectionCBMId(cursor.getString(cursor.getColumnIndex("collectionCBMID")));
                cbmDetailsVo.setChapterLinkId(cursor.getString(cursor.getColumnIndex("linkID")));
            }
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
        } catch (Exception ignored) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                closeDatabase();
            }
        }
        return cbmDetailsVo;
    }

    public void updateOrAddBookIdCollectionCBMIdMappingTable(long userId,long bookId,String cbmId,String linkId){
        SQLiteDatabase writableDatabase = openDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("BookId", bookId);
            contentValues.put("UserID", userId);
            contentValues.put("collectionCBMID", cbmId);
            contentValues.put("linkID", linkId);
            if (!(writableDatabase instanceof SQLiteDatabase)) 
                                            writableDatabase.insertWithOnConflict("BookIdCollectionCBMIdMapping", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                                    else {
                                        SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) writableDatabase, "BookIdCollectionCBMIdMapping", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                                    }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase();
        }
    }


    public void updateOrAddCategories(Iterator<Map.Entry<String, ArrayList<IBook>>> categoriesMap, long userId) {

        SQLiteDatabase writableDatabase = openDatabase();

        try {
            writableDatabase.beginTransaction();
            SQLiteStatement categoriesStatement = writableDatabase.compileStatement("INSERT INTO Categories (CategoryName,UserID) VALUES(?, ?)");
            SQLiteStatement booksAndCategoriesMappingStatement = writableDatabase.compileStatement("INSERT INTO CategoriesAndBooksMapping (CategoryID,BookId) VALUES(?, ?)");
            long catID;

            while (categoriesMap.hasNext()) {
                Map.Entry<String, ArrayList<IBook>> booksSet = categoriesMap.next();
                StringBuilder row = new StringBuilder(booksSet.getKey());
                // A category that already exists for the user is not inserted again
                catID = isUserCategoryExistNew(writableDatabase, userId,
                        row.toString(), "");
                if (catID == -1) {
                    categoriesStatement.bindString(1, row.toString());
                    categoriesStatement.bindLong(2, userId);
                    catID = categoriesStatement.executeInsert();
                    categoriesStatement.clearBindings();
                }
                long booksID;
                for (IBook value : booksSet.getValue()) {
                    booksAndCategoriesMappingStatement.bindLong(1, catID);
                    booksID = value.getBookID();
                    booksAndCategoriesMappingStatement.bindLong(2, booksID);
                    value.setCategoryID(catID);
                    booksAndCategoriesMappingStatement.execute();
                    booksAndCategoriesMappingStatement.clearBindings();
                }
            }
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
            categoriesStatement.close();
            booksAndCategoriesMappingStatement.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }



    // Returns the ID of the user's category with this name (case-insensitive), or -1 if there is none.
    public long isUserCategoryExistNew(SQLiteDatabase writableDatabase, long userId,
                                       String categoryName, String userType) {

        long cateId = -1;
        String queryString = null;
        Cursor cursor = null;

        try {
            queryString = "SELECT * FROM Categories"
                    + " WHERE UserID"
                    + "=" + userId + " AND UPPER("
                    + "CategoryName"
                    + ") = UPPER('"
                    + categoryName.replace("'", "''") + "');";

            if (!(writableDatabase instanceof SQLiteDatabase)) 
                                        cursor = writableDatabase.rawQuery(queryString, null);
                                else {
                                    cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) writableDatabase, queryString, null);
                                }

            if (cursor.moveToFirst()) {
                cateId = cursor.getInt(cursor
                        .getColumnIndex("CategoryID"));
            }

        } catch (Exception e) {
            return -1;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }
        return cateId;
    }


    public long isUserSubCategoryExistNew(SQLiteDatabase writableDatabase, long userId,
                                          String subCategoryName, String categoryName, String userType) {

        long subCateId = -1;
        String queryString = null;
        Cursor cursor = null;

        try {

            queryString = "SELECT * FROM SubCategories"
                    + " WHERE UserID"
                    + "=" + userId + " AND UPPER(userType"
                    + ") = UPPER('" + String.valueOf(userType).replace("'", "''") + "') AND UPPER("
                    + "SubCategoryName) = UPPER('"
                    + String.valueOf(subCategoryName).replace("'", "''") + "') AND UPPER("
                    + "CategoryName) = UPPER('"
                    + String.valueOf(categoryName).replace("'", "''") + "');";

            if (!(writableDatabase instanceof SQLiteDatabase)) 
                                        cursor = writableDatabase.rawQuery(queryString, null);
                                else {
                                    cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) writableDatabase, queryString, null);
                                }

            if (cursor.moveToFirst()) {
                subCateId = cursor.getInt(cursor
                        .getColumnIndex("SubCategoryID"));
            }

        } catch (Exception e) {
            return -1;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }
        return subCateId;
    }



    public ArrayList<IBook> getAllBooksByUserIDAfterExpiry(long lUserID, ArrayList<IBook> onlineBooks, String subCategoryName){
        ArrayList<IBook> bookArrayList = new ArrayList<IBook>();
        SimpleArrayMap hashBook = new SimpleArrayMap();
        Iterator<IBook> bookiterator = onlineBooks.iterator();
        while (bookiterator.hasNext()) {
            IBook book= (IBook) bookiterator.next();
            hashBook.put(book.getBookID(),true);

        }


        String sqlStatement = "SELECT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.PreviousVersion,Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail,Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType,Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.SubCategoryName,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages,Books.bookLikeCount,Books.like,Books.isBookOpen,Books.mathKeyboard,Books.protactor,UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded,UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST,UsersAndBooksMapping.BookChapterAccessList,UsersAndBooksMapping.timestamp FROM UsersAndBooksMapping INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID) INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) WHERE Users.UserID=" + lUserID;

        SQLiteDatabase  db = openDatabase();
        try {
            Cursor cur = !(db instanceof SQLiteDatabase)?db.rawQuery(sqlStatement, null): SQLiteInstrumentation.rawQuery((SQLiteDatabase) db,sqlStatement,null);

            if (cur.moveToNext()) {

                do {
                    if(hashBook.get(cur.getLong(cur.getColumnIndex("BookId")))==null) {
                        UserBookVO book = new UserBookVO();
                        book.setCurrentState(BookState.NOT_STARTED);
                        book.setBookID(cur.getLong(cur.getColumnIndex("BookId")));
                        book.setBookISBN(cur.getString(cur.getColumnIndex("ISBN")));
                        book.setPublishedDate(cur.getString(cur.getColumnIndex("archiveDate")));
                        book.setBookTitle(cur.getString(cur.getColumnIndex("Title")));
                        book.setDescription(cur.getString(cur.getColumnIndex("Description")));
                        book.setAuthorName(cur.getString(cur.getColumnIndex("Author")));
                        book.setDictionaryId(cur.getString(cur.getColumnIndex("BookDictID")));
                        book.setReadItemId(cur.getString(cur.getColumnIndex("BookReadItemID")));
                        book.setBookFileSize(cur.getString(cur.getColumnIndex("BookFileSize")));
                        book.setCategoryID(0);
                        book.setPreviewUri(cur.getString(cur.getColumnIndex("PreviewUrl")));
                        book.setThumbURI(cur.getString(cur.getColumnIndex("bookThumbnail")));
                        book.setBookDownloaded(cur.getInt(cur.getColumnIndex("BookDownloaded")) > 0);
                        book.setUgcChangedStatus(cur.getInt(cur.getColumnIndex("BookUgcChangedStatus")) > 0);
                        book.setPrepackedBook(cur.getInt(cur.getColumnIndex("Prepacked")) > 0);
                        book.setPreviousBookVersion(cur.getString(cur.getColumnIndex("PreviousVersion")));
                        book.setUpdatedBookVersion(cur.getString(cur.getColumnIndex("UpdatedVersion")));
                        book.setClassAssociated(cur.getInt(cur.getColumnIndex("BookUserClassAssociated")) > 0);
                        book.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(book.getBookISBN(), book.getBookID() + ""));
                        book.setBookType(getEbookType(cur.getString(cur.getColumnIndex("BookType"))));
                        book.setClassJsonList(cur.getString(cur.getColumnIndex("BookClassLIST")));
                        book.setBookChapterAccess(cur.getString(cur.getColumnIndex("BookChapterAccessList")));
                        if (cur.isNull(cur.getColumnIndex("BookAssetType")) == false) {
                            book.setBookAssetType((cur.getString(cur.getColumnIndex("BookAssetType"))));
                        }
                        if (cur.isNull(cur.getColumnIndex("filepath")) == false) {
                            book.setBookFilePath((cur.getString(cur.getColumnIndex("filepath"))));
                        }
                        if (cur.isNull(cur.getColumnIndex("mode")) == false) {
                            book.setBookMode((cur.getString(cur.getColumnIndex("mode"))));
                        }
                        if (cur.isNull(cur.getColumnIndex("mathKeyboard")) == false) {
                            book.setMathkeyboardEnable((cur.getString(cur.getColumnIndex("mathKeyboard"))));
                        }
                        if (cur.isNull(cur.getColumnIndex("protactor")) == false) {
                            book.setProtractorEnable((cur.getString(cur.getColumnIndex("protactor"))));
                        }
                        if (cur.isNull(cur.getColumnIndex("Source")) == false) {
                            book.setBookSource(cur.getString(cur.getColumnIndex("Source")));
                        }
                        if (cur.isNull(cur.getColumnIndex("bookPageCount")) == false) {
                            book.setBookPages(cur.getInt(cur.getColumnIndex("bookPageCount")));
                        }
                        if (cur.isNull(cur.getColumnIndex("bookCollectionId")) == false) {
                            book.setBookCollectionID(cur.getInt(cur.getColumnIndex("bookCollectionId")));
                        }
                        if (cur.isNull(cur.getColumnIndex("bookCollectionType")) == false) {
                            book.setBookCollectionType(cur.getString(cur.getColumnIndex("bookCollectionType")));
                        }
                        if (cur.isNull(cur.getColumnIndex("bookCollectionTitle")) == false) {
                            book.setBookCollectionTitle(cur.getString(cur.getColumnIndex("bookCollectionTitle")));
                        }
                        if (cur.isNull(cur.getColumnIndex("bookCollectionThumbnail")) == false) {
                            book.setBookCollectionThumbnail(cur.getString(cur.getColumnIndex("bookCollectionThumbnail")));
                        }
                        if (cur.isNull(cur.getColumnIndex("CopyrightYear")) == false) {
                            book.setCopyRightYear(cur.getString(cur.getColumnIndex("CopyrightYear")));
                        }
                        if (cur.isNull(cur.getColumnIndex("SeriesTitle")) == false) {
                            book.setSeriesTitle(cur.getString(cur.getColumnIndex("SeriesTitle")));
                        }
                        if (cur.isNull(cur.getColumnIndex("direction")) == false) {
                            book.setDirection(cur.getString(cur.getColumnIndex("direction")));
                        }
                        if (cur.isNull(cur.getColumnIndex("locale")) == false) {
                            book.setLanguage(cur.getString(cur.getColumnIndex("locale")));
                        }
                        if (cur.isNull(cur.getColumnIndex("ARLevel")) == false) {
                            book.setARLevel(cur.getString(cur.getColumnIndex("ARLevel")));
                        }
                        if (cur.isNull(cur.getColumnIndex("LexileMeasure")) == false) {
                            book.setLexileMeasure(cur.getString(cur.getColumnIndex("LexileMeasure")));
                        }
                        if (cur.isNull(cur.getColumnIndex("showFolio")) == false) {
                            book.setShowFolio(cur.getInt(cur.getColumnIndex("showFolio")) > 0);
                        }
                        if (cur.isNull(cur.getColumnIndex("InterestLevel")) == false) {
                            book.setInterestLevel(cur.getString(cur.getColumnIndex("InterestLevel")));
                        }
                        if (cur.isNull(cur.getColumnIndex("PublisherName")) == false) {
                            book.setPublisherName(cur.getString(cur.getColumnIndex("PublisherName")));
                        }
                        if (cur.isNull(cur.getColumnIndex("metaDataPages")) == false) {
                            book.setMetaDataPages(cur.getString(cur.getColumnIndex("metaDataPages")));
                        }
                        if (cur.isNull(cur.getColumnIndex("SubCategoryName")) == false) {
                            book.setSubCategoryName(cur.getString(cur.getColumnIndex("SubCategoryName")));
                        }
                        if (cur.isNull(cur.getColumnIndex("timestamp")) == false) {
                            book.setBookTimestamp(cur.getString(cur.getColumnIndex("timestamp")));
                        }
                        if (cur.isNull(cur.getColumnIndex("bookLikeCount")) == false) {
                            book.setBookLikeCount(cur.getString(cur.getColumnIndex("bookLikeCount")));
                        }
                        if (cur.isNull(cur.getColumnIndex("like")) == false) {
                            book.setLike(cur.getString(cur.getColumnIndex("like")));
                        }
                        if (cur.isNull(cur.getColumnIndex("isBookOpen")) == false) {
                            book.setIsBookOpend(cur.getInt(cur.getColumnIndex("isBookOpen")) > 0);
                        }


                        setClassData(cur, book);
                        bookArrayList.add(book);
                    }
                } while (cur.moveToNext());
            }

            Hashtable<Integer, Integer> hash = new Hashtable<Integer, Integer>();
            Hashtable<Integer, String> hashCategories = new Hashtable<Integer, String>();


            sqlStatement = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName FROM CategoriesAndBooksMapping INNER JOIN Categories ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) INNER JOIN Books ON (CategoriesAndBooksMapping.BookId=Books.BookId) WHERE Categories.UserID=" + lUserID;


            Cursor cursor = !(db instanceof SQLiteDatabase)?db.rawQuery(sqlStatement, null): SQLiteInstrumentation.rawQuery((SQLiteDatabase) db,sqlStatement,null);
            if (cursor.moveToNext()) {

                do {

                    hash.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("BookId"))), Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))));
                    if (!hashCategories.containsKey(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))))) {
                        hashCategories.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))), cursor.getString(cursor.getColumnIndex("CategoryName")));
                    }

                } while (cursor.moveToNext());
            }

            for (Iterator<IBook> iterator = bookArrayList.iterator(); iterator.hasNext(); ) {

                IBook book = iterator.next();
                Integer iCategoryID = hash.get((int) book.getBookID());

                if (iCategoryID != null) {
                    String sCategoryName = hashCategories.get(iCategoryID);

                    if (iCategoryID > 0) {
                        book.setCategoryID(iCategoryID.longValue());
                        book.setCategoryName(sCategoryName);
                    }
                }


            }






        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return bookArrayList;
    }



    // Builds the book record of one user and one eBook from the book shelf tables.
    public UserBookVO getBooksByUserAndeBookID(long p_iUserID ,long p_iEBookID) {
        UserBookVO bookVo = new UserBookVO();

        String bookBOOK_QUERY = "SELECT "
                + "Books.BookId,"
                + "Books.ISBN,"
                + "Books.archiveDate,"
                + "Books.Title,"
                + "Books.Description,"
                + "Books.Author,"
                + "Books.Prepacked,"
                + "Books.isEncrypt,"
                + "Books.epubEncryptionType,"
                + "Books.PreviousVersion,"
                + "Books.UpdatedVersion,"
                + "Books.PreviewUrl,"
                + "Books.bookThumbnail,"
                + "Books.MaxNumOfHighlights,"
                + "Books.MaxNumWords,"
                + "Books.BookType,"
                + "Books.BookDictID,"
                + "Books.BookReadItemID,"
                + "Books.BookFileSize,"
                + "Books.BookAssetType,"
                + "Books.mode,"
                + "Books.Source,"
                + "Books.filepath,"
                + "Books.bookPageCount,"
                + "Books.bookCollectionType,"
                + "Books.bookCollectionTitle,"
                + "Books.bookCollectionId,"
                + "Books.bookCollectionThumbnail,"
                + "Books.CopyrightYear,"
                + "Books.SeriesTitle,"
                + "Books.direction,"
                + "Books.locale,"
                + "Books.ARLevel,"
                + "Books.LexileMeasure,"
                + "Books.showFolio,"
                + "Books.InterestLevel,"
                + "Books.PublisherName,"
                + "Books.metaDataPages,"
                + "Books.CategoryName,"
                + "Books.audioPreviewUrl,"
                + "Books.skillLevel,"
                + "Books.series,"
                + "Books.publisher,"
                + "Books.referenceID,"
                + "Books.favourite,"
                + "Books.bookLikeCount,"
                + "Books.like,"
                + "Books.isBookOpen,"
				+ "Books.moreInfoVisited,"
                + "Books.isRecentlyAdded,"
				+ "Books.mathKeyboard,"
				+ "Books.protactor,"
                + "UsersAndBooksMapping.BookUserClassAssociated,"
                + "UsersAndBooksMapping.BookDownloaded,"
                + "UsersAndBooksMapping.BookUgcChangedStatus,"
                + "UsersAndBooksMapping.BookClassLIST,"
                + "UsersAndBooksMapping.BookChapterAccessList,"
                + "UsersAndBooksMapping.timestamp"
                + " FROM UsersAndBooksMapping"
                + " INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID)"
                + " INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId)"
                + " WHERE Users.UserID=" + p_iUserID + " AND Books.ebookID=" + p_iEBookID;
        SQLiteDatabase db = openDatabase();
        try {

            Cursor cursor = db.rawQuery(bookBOOK_QUERY, null);
            if (cursor.moveToNext()) {

                do {
                    bookVo.setCurrentState(BookState.NOT_STARTED);
                    bookVo.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
                    bookVo.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
                    bookVo.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
                    bookVo.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
                    bookVo.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                    bookVo.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
                    bookVo.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
                    bookVo.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
                    bookVo.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
                    bookVo.setCategoryID(0L);
                    bookVo.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
                    bookVo.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));
                    bookVo.setBookDownloaded(cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0);
                    bookVo.setBookEncrypt(cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0);
                    bookVo.setEpubEncryptionType(cursor.getString(cursor.getColumnIndex("epubEncryptionType")));
                    bookVo.setUgcChangedStatus(cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0);
                    bookVo.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0);
                    bookVo.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
                    bookVo.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));
                    bookVo.setClassAssociated(cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) >0);
                    bookVo.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(bookVo.getBookISBN(),bookVo.getBookID()+""));
                    bookVo.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
                    bookVo.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
                    bookVo.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));
                    if (!cursor.isNull(cursor.getColumnIndex("BookAssetType"))) {
                        bookVo.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("filepath"))) {
                        bookVo.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("mode"))) {
                        bookVo.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));
                    }
					if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))) {
                        bookVo.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
                    }
					if (!cursor.isNull(cursor.getColumnIndex("protactor"))) {
                        bookVo.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Source"))) {
                        bookVo.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookPageCount"))) {
                        bookVo.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))) {
                        bookVo.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))) {
                        bookVo.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))) {
                        bookVo.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))) {
                        bookVo.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))) {
                        bookVo.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))) {
                        bookVo.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
                    }


					if (!cursor.isNull(cursor.getColumnIndex("direction"))) {
                        bookVo.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
                    }

					if (!cursor.isNull(cursor.getColumnIndex("locale"))) {
                        bookVo.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
                    }

					if (!cursor.isNull(cursor.getColumnIndex("ARLevel"))) {
                        bookVo.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
                    }

					if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))) {
                        bookVo.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
                    }

					if (!cursor.isNull(cursor.getColumnIndex("showFolio"))) {
                        bookVo.setShowFolio(cursor.getInt(cursor.getColumnIndex("showFolio")) > 0);
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("InterestLevel"))) {
                        bookVo.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("PublisherName"))) {
                        bookVo.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("metaDataPages"))) {
                        bookVo.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("CategoryName"))) {
                        bookVo.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
                    }
					if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))) {
                                bookVo.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("skillLevel"))) {
                        bookVo.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("series"))) {
                        bookVo.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("publisher"))) {
                        bookVo.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("referenceID"))) {
                        bookVo.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("favourite"))) {

                        bookVo.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("timestamp"))) {

                        bookVo.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                    }


                    if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))) {

                        bookVo.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("like"))) {

                        bookVo.setLike(cursor.getString(cursor.getColumnIndex("like")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("isBookOpen"))) {

                        bookVo.setIsBookOpend(cursor.getInt(cursor.getColumnIndex("isBookOpen"))>0);
                    }
					if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))) {

                        bookVo.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
                    }
					if (!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))) {

                        bookVo.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
                    }

                    setClassData(cursor,bookVo);

                } while (cursor.moveToNext());
            }

        }catch(Exception e){
            if(Constants.IS_DEBUG_ENABLED)
                e.printStackTrace();
        }
        closeDatabase();
        return bookVo;
    }




	/**
	 * Gets the user books by using userID and bookID
	 */
	public UserBookVO getBooksByUserAndBookID(long userID, long bookID) {
		UserBookVO userBookVO = new UserBookVO();

		String qry = "SELECT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.PreviousVersion,Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail,Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,Books.BookReadItemID," + "Books.BookFileSize,Books.BookAssetType,Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.audioPreviewUrl,Books.skillLevel,"
				+ "Books.series,"
				+ "Books.publisher,"
				+ "Books.referenceID,"
				+ "Books.favourite,"
				+ "Books.bookLikeCount,"
				+ "Books.like,"
				+ "Books.isBookOpen,"
				+ "Books.moreInfoVisited,"
				+ "Books.isRecentlyAdded,"
				+ "Books.mathKeyboard," + "Books.protactor," + "UsersAndBooksMapping.BookUserClassAssociated," + "UsersAndBooksMapping.BookDownloaded," + "UsersAndBooksMapping.BookUgcChangedStatus," + "UsersAndBooksMapping.BookClassLIST," + "UsersAndBooksMapping.BookChapterAccessList," + "UsersAndBooksMapping.timestamp"
				+ " FROM UsersAndBooksMapping" + " INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID)" + " INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId)" + " WHERE Users.UserID=" + userID + " AND UsersAndBooksMapping.BookId=" + bookID;

		SQLiteDatabase sqLiteDatabase = openDatabase();
		try {

			Cursor cursorGetBooks = !(sqLiteDatabase instanceof SQLiteDatabase)?sqLiteDatabase.rawQuery(qry, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)sqLiteDatabase, qry, null);

			if (cursorGetBooks.moveToNext()) {
				do {
					userBookVO.setCurrentState(BookState.NOT_STARTED);
					userBookVO.setBookID(cursorGetBooks.getLong(cursorGetBooks.getColumnIndex("BookId")));
					userBookVO.setBookISBN(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("ISBN")));
					userBookVO.setPublishedDate(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("archiveDate")));
					userBookVO.setBookTitle(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("Title")));
					userBookVO.setDescription(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("Description")));
					userBookVO.setAuthorName(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("Author")));
					userBookVO.setDictionaryId(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("BookDictID")));
					userBookVO.setReadItemId(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("BookReadItemID")));
					userBookVO.setBookFileSize(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("BookFileSize")));
					userBookVO.setCategoryID(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("bookCollectionId")));
					userBookVO.setPreviewUri(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("PreviewUrl")));
					userBookVO.setThumbURI(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("bookThumbnail")));

					userBookVO.setBookDownloaded(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("BookDownloaded")) > 0 ? true : false);
					userBookVO.setBookEncrypt(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("isEncrypt")) > 0 ? true : false);
					userBookVO.setUgcChangedStatus(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("BookUgcChangedStatus")) > 0 ? true : false);
					userBookVO.setPrepackedBook(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("Prepacked")) > 0 ? true : false);
					userBookVO.setPreviousBookVersion(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("PreviousVersion")));
					userBookVO.setUpdatedBookVersion(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("UpdatedVersion")));
					userBookVO.setClassAssociated(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("BookUserClassAssociated")) > 0 ? true : false);

					boolean isPhysicalpackageAvailable = Utils.checkPhysicalZipFile(userBookVO.getBookISBN(), userBookVO.getBookID() + "");
					userBookVO.setPhysicalPackageAvailable(isPhysicalpackageAvailable);

					EBookType bookType = getEbookType(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("BookType")));
					userBookVO.setBookType(bookType);
					userBookVO.setClassJsonList(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("BookClassLIST")));
					userBookVO.setBookChapterAccess(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("BookChapterAccessList")));

					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("BookAssetType"))) {
						userBookVO.setBookAssetType(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("BookAssetType")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("filepath"))) {
						userBookVO.setBookFilePath(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("filepath")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("mode"))) {
						userBookVO.setBookMode(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("mode")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("mathKeyboard"))) {
						userBookVO.setMathkeyboardEnable(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("mathKeyboard")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("protactor"))) {
						userBookVO.setProtractorEnable(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("protactor")));
					}

					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("Source"))) {
						userBookVO.setBookSource(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("Source")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("bookPageCount"))) {
						userBookVO.setBookPages(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("bookPageCount")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("bookCollectionId"))) {
						userBookVO.setBookCollectionID(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("bookCollectionId")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("bookCollectionType"))) {
						userBookVO.setBookCollectionType(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("bookCollectionType")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("bookCollectionTitle"))) {
						userBookVO.setBookCollectionTitle(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("bookCollectionTitle")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("bookCollectionThumbnail"))) {
						userBookVO.setBookCollectionThumbnail(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("bookCollectionThumbnail")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("CopyrightYear"))) {
						userBookVO.setCopyRightYear(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("CopyrightYear")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("SeriesTitle"))) {
						userBookVO.setSeriesTitle(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("SeriesTitle")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("direction"))) {
						userBookVO.setDirection(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("direction")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("locale"))) {
						userBookVO.setLanguage(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("locale")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("ARLevel"))) {
						userBookVO.setARLevel(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("ARLevel")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("LexileMeasure"))) {
						userBookVO.setLexileMeasure(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("LexileMeasure")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("showFolio"))) {
						userBookVO.setShowFolio(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("showFolio")) > 0 ? true : false);
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("InterestLevel"))) {
						userBookVO.setInterestLevel(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("InterestLevel")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("PublisherName"))) {
						userBookVO.setPublisherName(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("PublisherName")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("metaDataPages"))) {
						userBookVO.setMetaDataPages(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("metaDataPages")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("CategoryName"))) {
						userBookVO.setCategoryName(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("CategoryName")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("audioPreviewUrl"))) {
						userBookVO.setClientAudioPreviewUrl(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("audioPreviewUrl")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("skillLevel"))) {
						userBookVO.setClientSkillLevel(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("skillLevel")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("series"))) {
						userBookVO.setClientSeries(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("series")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("publisher"))) {
						userBookVO.setClientPublisher(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("publisher")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("referenceID"))) {
						userBookVO.setClientReferenceId(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("referenceID")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("favourite"))) {
						userBookVO.setFavourite(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("favourite")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("timestamp"))) {
						userBookVO.setBookTimestamp(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("timestamp")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("bookLikeCount"))) {
						userBookVO.setBookLikeCount(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("bookLikeCount")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("like"))) {
						userBookVO.setLike(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("like")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("isBookOpen"))) {
						userBookVO.setIsBookOpend(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("isBookOpen")) > 0 ? true : false);
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("moreInfoVisited"))) {
						userBookVO.setMoreInfoVisited(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("moreInfoVisited")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("isRecentlyAdded"))) {
						userBookVO.setRecentlyAdded(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("isRecentlyAdded")));
					}

					setClassData(cursorGetBooks, userBookVO);

				} while (cursorGetBooks.moveToNext());
			}
		} catch (Exception EXE) {
			if (Constants.IS_DEBUG_ENABLED) {
				EXE.printStackTrace();
			}
		}

		closeDatabase();
		return userBookVO;
	}

	/**
	 * Sets the classJSOn data to vo class list.
	 */
	private void setClassData(Cursor cursor, UserBookVO userBookVO) {
		try {
			String classJSOn = cursor.getString(cursor.getColumnIndex("BookClassLIST"));
			if (classJSOn == null) {
				classJSOn = "[]";
			}
			JSONArray classArray = new JSONArray(classJSOn);

			userBookVO.getClassList().clear();

			ArrayList<IClass> classList = new ArrayList<IClass>();

			for (int i = 0; i < classArray.length(); i++) {
				UserClassVO classVo = new UserClassVO();

				if (classArray.getJSONObject(i).has("classID")) {
					classVo.setID(classArray.getJSONObject(i).getString("classID"));
				}
				if (classArray.getJSONObject(i).has("roleID")) {
					classVo.setRoleID(classArray.getJSONObject(i).getString("roleID"));
				}
				if (classArray.getJSONObject(i).has("roleName")) {
					classVo.setRoleName(classArray.getJSONObject(i).getString("roleName"));
				}
				if (classArray.getJSONObject(i).has("lastPageFolio")) {
					classVo.setLastPageSyncID(classArray.getJSONObject(i).getString("lastPageFolio"));
				}
				if (classArray.getJSONObject(i).has("suspendData")) {
					classVo.setSuspendData(classArray.getJSONObject(i).getString("suspendData"));
				}
				classList.add(classVo);
			}
			if (classList.size() > 0) {
				userBookVO.setClassList(classList);
			}
		} catch (Exception EXE) {
			EXE.printStackTrace();
		}
	}

	private EBookType getEbookType(String bookType) {
		if (bookType.equalsIgnoreCase(EBookType.DEFAULT.toString())) {
			return EBookType.DEFAULT;
		} else if (bookType.equalsIgnoreCase(EBookType.EPUB.toString())) {
			return EBookType.EPUB;
		} else if (bookType.equalsIgnoreCase(EBookType.FIXED_EPUB_IMAGE.toString())) {
			return EBookType.FIXED_EPUB_IMAGE;
		} else if (bookType.equalsIgnoreCase(EBookType.Author_REFLOW_EPUB3.toString())) {
			return EBookType.Author_REFLOW_EPUB3;
		} else if (bookType.equalsIgnoreCase(EBookType.REFLOW_EPUB3.toString())) {
			return EBookType.REFLOW_EPUB3;
		} else {
			return EBookType.DEFAULT;
		}
	}

	/**
	 * Inserts data in Users table of the database, or updates the row if the user already exists.
	 * 
	 * @return row id of the user
	 */
	public long insertUser(IUser userVO) {
		long userRowID = isUserExists(userVO.getUserID());
		if (userRowID != -1) {
			if (userRowID != -1) {
				updateUser(userRowID, userVO);
			}
		} else {
			SQLiteDatabase sqLiteDatabase = openDatabase();
			try {
				ContentValues insertValues = new ContentValues();
				insertValues.put("UserID", userVO.getUserID());
				insertValues.put("Password", Utils.EnCryptPassword(userVO.getPassword(), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB));
				insertValues.put("ClientID", userVO.getClientID());
				insertValues.put("clientUserType", userVO.getClientUserType() != null ? userVO.getClientUserType() : "");
				insertValues.put("ColorCode", userVO.getColor());
				insertValues.put("LogoURL", userVO.getLogoUrl());
				insertValues.put("ProfilePic", userVO.getProfilePic());
				insertValues.put("FirstName", userVO.getFirstName());
				insertValues.put("LastName", userVO.getLastName());
				insertValues.put("EMail", userVO.getEMail());
				insertValues.put("UserName", userVO.getUserName());
				insertValues.put("RoleName", userVO.getRoleName());
				insertValues.put("Token", userVO.getToken());
				insertValues.put("clientAuth", userVO.getClientAuth());
				insertValues.put("startdate", userVO.getStartDate());
				insertValues.put("expirydate", userVO.getExpiryDate());

				if (userVO.getUserID() == -1) {
					insertValues.put("IsLogin", false);
				} else {
					insertValues.put("IsLogin", true);
				}
				userRowID = !(sqLiteDatabase instanceof SQLiteDatabase)?sqLiteDatabase.insertWithOnConflict("Users", null, insertValues, SQLiteDatabase.CONFLICT_REPLACE):SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase)sqLiteDatabase, "Users", null, insertValues, SQLiteDatabase.CONFLICT_REPLACE);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeDatabase();
			}
		}
		return userRowID;
	}

	/**
	 * update user's data in Users table of the database
	 */
	public boolean updateUser(long userid, IUser userVO) {
		boolean retval = false;
		SQLiteDatabase sqLiteDatabase = openDatabase();
		try {
			String updateUserQry = "UPDATE Users SET FirstName = ?, LastName = ?, EMail = ?, UserName = ?, Password = ?, RoleName = ?"
					+ ", ClientID = ?, ColorCode = ?, LogoURL = ?, ProfilePic = ?, Token = ?, clientAuth = ?, clientUserType = ?, IsLogin = 1 WHERE UserID = "
					+ userid;
			// Values are bound as text, so quotes in user data cannot break the statement
			Object[] bindArgs = { String.valueOf(userVO.getFirstName()), String.valueOf(userVO.getLastName()), String.valueOf(userVO.getEMail()), String.valueOf(userVO.getUserName()), String.valueOf(Utils.EnCryptPassword(userVO.getPassword(), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB)), String.valueOf(userVO.getRoleName()),
					String.valueOf(userVO.getClientID()), String.valueOf(userVO.getColor()), String.valueOf(userVO.getLogoUrl()), String.valueOf(userVO.getProfilePic()), String.valueOf(userVO.getToken()), String.valueOf(userVO.getClientAuth()), String.valueOf(userVO.getClientUserType()) };
			if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
				sqLiteDatabase.execSQL(updateUserQry, bindArgs);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)sqLiteDatabase, updateUserQry, bindArgs);
			}
			retval = true;
		} catch (Exception e) {} finally {
			closeDatabase();
		}
		return retval;
	}

	/**
	 * Logout user.
	 */
	public boolean logoutUserByID(long userid) {
		SQLiteDatabase sqLiteDatabase = openDatabase();
		try {
			String updateUserQry = "UPDATE Users SET IsLogin=0 WHERE UserID=" + userid;
			if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
				sqLiteDatabase.execSQL(updateUserQry);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)sqLiteDatabase, updateUserQry);
			}
		} catch (Exception EXE) {
			return false;
		} finally {
			closeDatabase();
		}
		return true;
	}

	/**
	 * Logout all users
	 */
	public boolean logoutAllUsers() {
		SQLiteDatabase sqLiteDatabase = openDatabase();
		try {
			if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
				sqLiteDatabase.execSQL("UPDATE Users SET IsLogin=0");
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)sqLiteDatabase, "UPDATE Users SET IsLogin=0");
			}
		} catch (Exception EXE) {
			return false;
		} finally {
			closeDatabase();
		}
		return true;
	}

	/**
	 * Inserts category data in database
	 */
	public void insertCategories(ArrayList<UserCategoryVO> bookCategoryVOArrayList, long userId, String userType) {

		// Alphabetic ascending order sorting.
		if (!mContext.getResources().getBoolean(R.bool.is_ltpm_client)) {
			Collections.sort(bookCategoryVOArrayList, new AlphanumComparator() {

				@Override
				public int compare(Object object1, Object object2) {
					return (super.compare(((IUserCategory) object1).getCatagoryName(),
							((IUserCategory) object2).getCatagoryName()));
				}
			});
		}

		SQLiteDatabase sqLiteDatabase = openDatabase();
		try {
			for (UserCategoryVO category : bookCategoryVOArrayList) {

				String catagoryName = category.getCatagoryName();
				if (catagoryName != null && !catagoryName.isEmpty()) {
					StringBuilder catName = new StringBuilder(catagoryName);

					long categoryRowID = isUserCategoryExistNew(sqLiteDatabase, userId, catName.toString(), userType);
					if (categoryRowID == -1) {
						ContentValues insertValues = new ContentValues();
						insertValues.put("CategoryName", catName.toString());
						insertValues.put("UserID", userId);
						insertValues.put("numberOfBooks", category.getNumberOfBooks());
						insertValues.put("categoryImage", category.getCategoryImage());
						insertValues.put("userType", (userType != null) ? userType : "");
						if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
							sqLiteDatabase.insertWithOnConflict("Categories", null, insertValues, SQLiteDatabase.CONFLICT_REPLACE);
						} else {
							SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase)sqLiteDatabase, "Categories", null, insertValues, SQLiteDatabase.CONFLICT_REPLACE);
						}
					} else {
						ContentValues updateValues = new ContentValues();
						updateValues.put("CategoryName", catName.toString());
						updateValues.put("UserID", userId);
						updateValues.put("numberOfBooks", category.getNumberOfBooks());
						updateValues.put("categoryImage", category.getCategoryImage());
						updateValues.put("userType", (userType != null) ? userType : "");
						String whereClause = "CategoryName=? AND UserID=?";
						String args[] = { "" + catName.toString(), String.valueOf(userId) };
						if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
							sqLiteDatabase.updateWithOnConflict("Categories", updateValues, whereClause, args, SQLiteDatabase.CONFLICT_IGNORE);
						} else {
							SQLiteInstrumentation.updateWithOnConflict((SQLiteDatabase)sqLiteDatabase, "Categories", updateValues, whereClause, args, SQLiteDatabase.CONFLICT_IGNORE);
						}
					}
				}
			}
		} catch (SQLException SQLEXE) {
			SQLEXE.printStackTrace();
		} finally {
			closeDatabase();
		}
	}



	public void insertSubCategories(ArrayList<UserCategoryVO> bookSubCategoryVOArrayList, long userID, String categoryName, String clientUsertype)
	{
		SQLiteStatement sqLiteStatement;

		SQLiteDatabase database = openDatabase();
		try
		{
			database.beginTransaction();
			sqLiteStatement = database.compileStatement("INSERT INTO SubCategories (CategoryName,SubCategoryName,numberOfBooks,userType,UserID) VALUES(?,?,?,?,?)");
			for (UserCategoryVO bookSubCategoryVO : bookSubCategoryVOArrayList)
			{
				String subCategoryName = bookSubCategoryVO.getSubCategoryName();
				if (subCategoryName != null && !subCategoryName.isEmpty())
				{
					if (isUserSubCategoryExistNew(database, userID, "" + subCategoryName, categoryName, clientUsertype) == -1)
					{
						sqLiteStatement.bindString(1, categoryName);
						sqLiteStatement.bindString(2, subCategoryName);
						sqLiteStatement.bindLong(3, bookSubCategoryVO.getNumberOfBooks());
						sqLiteStatement.bindString(4, clientUsertype);
						sqLiteStatement.bindLong(5, userID);
						sqLiteStatement.executeInsert();
						sqLiteStatement.clearBindings();
					}
				}
			}
			database.setTransactionSuccessful();
			database.endTransaction();
			sqLiteStatement.close();
		} catch (SQLException e)
		{
			e.printStackTrace();
		} finally
		{
			closeDatabase();
		}
	}

	public boolean deleteCategoryIfAllBooksAreDeleted(ArrayList<RefreshCollectionVo> deletedCollections, long userId, String userType)
	{
		boolean isCategoryDeleted = false;
		for (RefreshCollectionVo refreshCollectionVo : deletedCollections)
		{
			if (refreshCollectionVo.getCollectionID() == null || refreshCollectionVo.getCollectionID().isEmpty())
			{
				continue;
			}
			String collectionCategoryName = getCategoryName(Long.parseLong(refreshCollectionVo.getCollectionID()));
			ArrayList<IBook> booksList = getAllBooksByCategoryNameANDUserID(userId, collectionCategoryName, userType);
			if (booksList.size() == 0)
			{
				UserCategoryVO userCategoryVO = getCategoryObjForCategory(userId, collectionCategoryName);
				deleteCategory(null, userCategoryVO.getCategoryId(), userId);
				isCategoryDeleted = true;
			} else
			{
				isCategoryDeleted = false;
			}
		}
		return isCategoryDeleted;
	}

	public String getCategoryName(long collectionId)
	{
		String name = "";
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try
		{
			String selectQuery = "SELECT CategoryName FROM Books WHERE Books.bookCollectionId=" + collectionId + ";";
			cursor = database.rawQuery(selectQuery, null);
			if (cursor.moveToFirst())
			{
				name = cursor.getString(cursor.getColumnIndex("CategoryName"));
			}
		} catch (Exception ex)
		{
			return "";
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return name;
	}

	public UserCategoryVO getCategoryObjForCategory(long userid, String categoryName)
	{

		UserCategoryVO userCategoryVO = new UserCategoryVO();
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try
		{
			String selectQuery = "SELECT CategoryID,CategoryName,numberOfBooks FROM Categories WHERE UPPER(CategoryName) = UPPER(?) AND UserID=" + userid + ";";
			cursor = database.rawQuery(selectQuery, new String[]{categoryName});
			if (cursor.moveToFirst())
			{
				userCategoryVO.setCategoryId((cursor.getInt(cursor.getColumnIndex("CategoryID"))));
				userCategoryVO.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
				userCategoryVO.setNumberOfBooks((cursor.getInt(cursor.getColumnIndex("numberOfBooks"))));
			}
		} catch (Exception ex)
		{
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return userCategoryVO;
	}

	public int getTotalNoOfBooksForSubCategory(long userid, String categoryName, String subCategoryName, String clientUserType)
	{
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		int numberOfBooks = 0;
		try
		{
			String selectQuery = "SELECT numberOfBooks FROM SubCategories WHERE UPPER(CategoryName) = UPPER(?) AND UPPER(SubCategoryName) = UPPER(?) AND UPPER(userType) = UPPER(?) AND UserID=" + userid + ";";
			cursor = database.rawQuery(selectQuery, new String[]{categoryName, subCategoryName, clientUserType});
			if (cursor.moveToFirst())
			{
				numberOfBooks = cursor.getInt(cursor.getColumnIndex("numberOfBooks"));
			}
		} catch (Exception exception)
		{
			return 0;
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return numberOfBooks;
	}

	public int getTotalNoOfBooksForCategory(long userid, String categoryName)
	{
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		int numberOfBooks = 0;
		try
		{
			String selectQuery = "SELECT numberOfBooks FROM Categories WHERE UPPER(CategoryName) = UPPER(?) AND UserID=" + userid + ";";
			cursor = database.rawQuery(selectQuery, new String[]{categoryName});
			if (cursor.moveToFirst())
			{
				numberOfBooks = cursor.getInt(cursor.getColumnIndex("numberOfBooks"));
			}
		} catch (Exception ex)
		{
			return 0;
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return numberOfBooks;
	}

	public long insertSubCategoryBookMapping(long categoryID, long subcategoryID, long bookID, String categoryName, String subcategoryname, String clientuserType)
	{
		long row = isSubCategoryAndBookMapingExists(categoryID, subcategoryID, bookID, categoryName, subcategoryname, clientuserType);

		if (row != -1)
		{
			return row;
		}

		SQLiteDatabase database = openDatabase();

		try
		{

			ContentValues values = new ContentValues();
			values.put("SubCategoryID", subcategoryID);
			values.put("CategoryID", categoryID);
			values.put("BookId", bookID);
			values.put("CategoryName", categoryName);
			values.put("SubCategoryName", subcategoryname);


			row = database.insertWithOnConflict("CategoriesAndBooksMapping", null, values, 5);


		} catch (Exception ex)
		{
			ex.printStackTrace();

		} finally
		{
			closeDatabase();
		}


		return row;
	}

	public int isSubCategoryAndBookMapingExists(long categoryID, long subcategoryID, long bookID, String categoryName, String subcategoryName, String clientuserType)
	{
		Cursor cursor = null;
		int row = -1;
		try
		{
			String selectQuery = "SELECT * FROM CategoriesAndBooksMapping WHERE BookId=" + bookID + " AND UPPER(userType) = UPPER(?) AND UPPER(CategoryName) = UPPER(?) AND UPPER(SubCategoryName) = UPPER(?) AND CategoryID=" + categoryID + " AND SubCategoryID=" + subcategoryID + ";";
			SQLiteDatabase database = openDatabase();
			cursor = database.rawQuery(selectQuery, new String[]{clientuserType, categoryName, subcategoryName});
			if (cursor.moveToNext())
			{
				row = cursor.getInt(cursor.getColumnIndex("CBid"));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{

			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}

			}
			closeDatabase();
		}
		return row;
	}

	public long isUserSubCategoryExist(long userid, String categoryName, String subCategoryName, String clientUsertype)
	{
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		long rowID = -1;
		try
		{
			String selectQuery = "SELECT * FROM SubCategories WHERE UserID=" + userid + " AND UPPER(userType) = UPPER(?) AND UPPER(CategoryName) = UPPER(?) AND UPPER(SubCategoryName) = UPPER(?);";
			cursor = database.rawQuery(selectQuery, new String[]{clientUsertype, categoryName, subCategoryName});
			if (cursor.moveToFirst())
			{
				rowID = cursor.getInt(cursor.getColumnIndex("SubCategoryID"));
			}
		} catch (Exception e)
		{
			rowID = -1;
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return rowID;
	}

	public long isUserCategoryExist(long userid, String categoryName, String clientUserType)
	{
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		long rowID = -1;
		try
		{
			String selectQuery = "SELECT * FROM Categories WHERE UserID=" + userid + " AND UPPER(CategoryName) = UPPER(?);";
			cursor = database.rawQuery(selectQuery, new String[]{categoryName});
			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					rowID = cursor.getInt(cursor.getColumnIndex("CategoryID"));
				}
			}
		} catch (Exception e)
		{
			rowID = -1;
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return rowID;
	}

	public long insertCategoryBookMapping(long categoryID, long bookID)
	{
		long row = isCategoryAndBookMapingExists(categoryID, bookID);

		if (row != -1)
		{
			return row;
		}

		SQLiteDatabase database = openDatabase();

		try
		{

			ContentValues values = new ContentValues();
			values.put("CategoryID", categoryID);
			values.put("BookId", bookID);

			row = database.insertWithOnConflict("CategoriesAndBooksMapping", null, values, 5);


		} catch (Exception ex)
		{
			ex.printStackTrace();

		} finally
		{
			closeDatabase();
		}


		return row;
	}

	public boolean isCollectionAlreadyPresentInDBForThisBook(String bookCollectionTitle)
	{
		Cursor cursor = null;
		try
		{

			String selectQuery = "SELECT Books.BookId FROM Books WHERE UPPER(BookParentCategoryName) = UPPER(?);";
			String[] selectionArgs = new String[]{bookCollectionTitle.trim()};
			SQLiteDatabase database = openDatabase();
			cursor = database.rawQuery(selectQuery, selectionArgs);
			if (cursor.moveToNext())
			{
				return true;
			}

		} catch (Exception ex)
		{
			ex.printStackTrace();
		} finally
		{

			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return false;

	}

	public int isCategoryAndBookMapingExists(long categoryID, long bookID)
	{
		Cursor cursor = null;
		int row = -1;
		try
		{
			String selectQuery = "SELECT * FROM CategoriesAndBooksMapping WHERE BookId=" + bookID + " AND CategoryID=" + categoryID + ";";
			SQLiteDatabase database = openDatabase();
			cursor = database.rawQuery(selectQuery, null);

			if (cursor.moveToNext())
			{
				row = cursor.getInt(cursor.getColumnIndex("CBid"));
			}

		} catch (Exception e)
		{
			e.printStackTrace();

		} finally
		{

			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}

			closeDatabase();
		}


		return row;
	}

	public int getHighlightCount(long bookID)
	{
		Cursor cursor = null;
		int highlightCount = 0;
		try
		{
			String sqlQuery = "SELECT count(highlightID) FROM Highlight WHERE BookId='" + bookID + "' AND " + "xPosition" + "= 0;";
			SQLiteDatabase database = openDatabase();
			cursor = database.rawQuery(sqlQuery, null);
			if (cursor.moveToFirst())
			{
				do
				{
					try
					{
						highlightCount = Integer.parseInt(cursor.getString(0));
					} catch (Exception e)
					{
						e.printStackTrace();
					}

				} while (cursor.moveToNext());
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return highlightCount;
	}

	public int getBookMapingCount(long bookID)
	{
		Cursor cursor = null;
		int countMapping = 0;
		try
		{
			String sqlQuery = "SELECT count(BookDownloaded) FROM UsersAndBooksMapping WHERE BookId='" + bookID + "' AND BookDownloaded= 1;";
			SQLiteDatabase database = openDatabase();
			cursor = database.rawQuery(sqlQuery, null);
			if (cursor.moveToFirst())
			{
				do
				{
					try
					{
						countMapping = Integer.parseInt(cursor.getString(0));
					} catch (Exception exception)
					{
						exception.printStackTrace();
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception exception)
		{
			exception.printStackTrace();
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return countMapping;
	}

	public long getCategoryAndBookMapingID(long categoryID, long bookID)
	{
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		long rowID = -1;
		try
		{
			String selectQuery = "SELECT * FROM CategoriesAndBooksMapping WHERE CategoryID=" + categoryID + " AND BookId='" + bookID + "';";
			cursor = database.rawQuery(selectQuery, null);
			if (cursor.moveToFirst())
			{
				rowID = cursor.getInt(cursor.getColumnIndex("CBid"));
			}
		} catch (Exception e)
		{
			rowID = -1;
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return rowID;
	}

	public boolean updateRecentlyViewSyncStatusIntoUserMapping(long userId, ArrayList<IBook> recentlyViewList, final boolean isRecentlyViewedSynced)
	{
		try
		{
			SQLiteDatabase database = openDatabase();
			database.beginTransaction();
			SQLiteStatement clearTable = database.compileStatement("UPDATE UsersAndBooksMapping SET isRecentlyViewed = ?,isBookOpen = ?,isRecentlyViewedSynced = ?,RecentlyViewedTimestamp = ? WHERE UserID = ? AND BookId = ?");
			for (IBook bookVo : recentlyViewList)
			{
				clearTable.bindLong(1, bookVo.isRecentlyViewed() ? 1 : 0);
				clearTable.bindLong(2, bookVo.isBookOpend() ? 1 : 0);
				clearTable.bindLong(3, isRecentlyViewedSynced ? 1 : 0);
				Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
				String recentlyViewedTimeStamp = sdf.format(cal.getTime());
				if (bookVo.getRecentlyViewTimeStamp() != null)
				{
					recentlyViewedTimeStamp = bookVo.getRecentlyViewTimeStamp();
				}
				clearTable.bindString(4, recentlyViewedTimeStamp);
				clearTable.bindLong(5, userId);
				clearTable.bindLong(6, bookVo.getBookID());
				clearTable.execute();
				clearTable.clearBindings();
			}
			database.setTransactionSuccessful();
			database.endTransaction();
		} catch (Exception exception)
		{
			exception.printStackTrace();
		} finally
		{
			closeDatabase();
		}

		return true;
	}



	public boolean insertUserBookMapping(long userID,
										 ArrayList<IBook> BookJsonList, boolean isFromRecentlyViewed) {

		CopyOnWriteArrayList<IBook> booksList = new CopyOnWriteArrayList<IBook>(
				BookJsonList);

		SQLiteDatabase database = openDatabase();
		SQLiteStatement sqLiteStatement = null;
		SQLiteStatement sq2LiteStatement = null;
		SimpleArrayMap<Long, Boolean> mBooksOfUser = new SimpleArrayMap<Long, Boolean>();

		Cursor cursor = null;
		try {
			String query = "SELECT Books.BookId FROM UsersAndBooksMapping INNER JOIN Users ON (UsersAndBooksMapping.UserID=Users.UserID) INNER JOIN Books ON (UsersAndBooksMapping.BookId=Books.BookId) WHERE Users.UserID="
					+ userID;

			cursor = !(database instanceof SQLiteDatabase) ? database.rawQuery(query, null) : SQLiteInstrumentation.rawQuery((SQLiteDatabase)database,query,null);
			if (cursor.moveToFirst()) {
				do {
					long bookId = cursor.getLong(cursor
							.getColumnIndex("BookId"));
					mBooksOfUser.put(bookId, true);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}

		database.beginTransaction();
		sqLiteStatement = database
				.compileStatement("INSERT INTO UsersAndBooksMapping (UserID,BookId,BookUserClassAssociated,BookDownloaded,BookUgcChangedStatus,BookClassLIST,BookChapterAccessList,BookLastVisitedPage,BookPenToolSize,isRecentlyViewed,isRecentlyViewedSynced,RecentlyViewedTimestamp,isFromElasticSearch,isBookOpen,timestamp) VALUES(?, ?, ?, ?, ?, ?, ?, ? , ?, ?, ?, ?, ?, ?, ?)");
		if (isFromRecentlyViewed)
			sq2LiteStatement = database
					.compileStatement("UPDATE UsersAndBooksMapping SET isRecentlyViewed = ?,RecentlyViewedTimestamp = ?,isBookOpen = ?,timestamp = ? WHERE UserID = ? AND BookId = ?");
		else
			sq2LiteStatement = database
					.compileStatement("UPDATE UsersAndBooksMapping SET UserID = ? ,BookId = ? ,BookUserClassAssociated = ? ,BookDownloaded = ? ,BookUgcChangedStatus = ? ,BookClassLIST = ? ,BookChapterAccessList = ? ,BookLastVisitedPage = ? ,BookPenToolSize = ? ,isRecentlyViewed = ?,RecentlyViewedTimestamp = ?,isBookOpen = ?,timestamp = ? WHERE UserID = ? AND BookId = ?");
		try {
			// Each book starts afresh: a book without class data doesn't get the previous book's values
			for (IBook iBook : booksList) {
				String lastPageSync = "1", suspendData = null;
				UserBookVO userBookVO = (UserBookVO) iBook;

				boolean isDownLoaded = getBookDownloadStatus(userID,
						iBook.getBookID());
				if (!(mBooksOfUser.get(userBookVO.getBookID()) != null && mBooksOfUser
						.get(userBookVO.getBookID()))) {

					sqLiteStatement.bindLong(1, userID);
					sqLiteStatement.bindLong(2, userBookVO.getBookID());
					sqLiteStatement
							.bindLong(3,
									userBookVO.IsClassAssociated() ? 1 : 0);
					sqLiteStatement.bindLong(4, isDownLoaded ? 1 : 0);
					sqLiteStatement.bindLong(5, 0);
					
					sqLiteStatement
							.bindString(
									6,
									userBookVO.getClassJsonList() != null ? userBookVO
											.getClassJsonList() : "");
					sqLiteStatement
							.bindString(
									7,
									userBookVO.getBookChapterAccess() != null ? userBookVO
											.getBookChapterAccess() : "");

					if (iBook.getClassList().size() > 0) {
						if (iBook.getClassList().get(0).getLastPageSync() != null) {
							lastPageSync = iBook.getClassList().get(0)
									.getLastPageSync();
						}
					}

					if (iBook.getClassList().size() > 0) {
						if (iBook.getClassList().get(0).getSuspendData() != null) {
							suspendData = iBook.getClassList().get(0)
									.getSuspendData();
						}
					}

					if (suspendData != null
							&& !suspendData.equalsIgnoreCase("data")) {
						int percentageComplete = 0;

						try {
							percentageComplete = Double.valueOf(suspendData)
									.intValue();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						switch (percentageComplete) {
						case 25:
							suspendData = "1";
							break;
						case 50:
							suspendData = "2";
							break;
						case 75:
							suspendData = "4";
							break;
						case 100:
							suspendData = "6";
							break;
						default:
							break;
						}
					} else {
						suspendData = "1";
					}

					sqLiteStatement.bindString(8, lastPageSync);

					sqLiteStatement.bindString(9, suspendData);

					sqLiteStatement.bindLong(10, userBookVO.isRecentlyViewed() ? 1 : 0);

					sqLiteStatement.bindLong(11, 1);

					final Calendar cal = Calendar.getInstance(TimeZone
							.getTimeZone("UTC"));

					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd hh:mm:ss.SSS");
					String timeStamp = sdf.format(cal.getTime());
					if(userBookVO.getRecentlyViewTimeStamp()!=null){
						timeStamp =userBookVO.getRecentlyViewTimeStamp();
					}
					sqLiteStatement.bindString(12, timeStamp);

					sqLiteStatement.bindLong(13, userBookVO.isFromElasticSearch() ? 1 : 0);

					sqLiteStatement.bindLong(14, userBookVO.isBookOpend() ? 1 : 0);
					String bookTimeLine="";
					if(userBookVO.getBookTimestamp()!=null)
						bookTimeLine =userBookVO.getBookTimestamp();

					sqLiteStatement.bindString(15, bookTimeLine);

					sqLiteStatement.execute();
					sqLiteStatement.clearBindings();
				} else {
					if (isFromRecentlyViewed) {
						sq2LiteStatement.bindLong(1,
								userBookVO.isRecentlyViewed() ? 1 : 0);

						final Calendar cal = Calendar.getInstance(TimeZone
								.getTimeZone("UTC"));

						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd hh:mm:ss.SSS");
						String timeStamp = sdf.format(cal.getTime());
						if(userBookVO.getRecentlyViewTimeStamp()!=null){
							timeStamp =userBookVO.getRecentlyViewTimeStamp();
						}

						sq2LiteStatement.bindString(2, timeStamp);

						sq2LiteStatement.bindLong(3, userBookVO.isBookOpend() ? 1
								: 0);

						String bookTimeLine="";
						if(userBookVO.getBookTimestamp()!=null)
							bookTimeLine =userBookVO.getBookTimestamp();

						sq2LiteStatement.bindString(4, bookTimeLine);

						sq2LiteStatement.bindLong(5, userID);
						sq2LiteStatement.bindLong(6, iBook.getBookID());
					} else {
						sq2LiteStatement.bindLong(1, userID);
						sq2LiteStatement.bindLong(2, iBook.getBookID());

						sq2LiteStatement.bindLong(3, iBook.IsClassAssociated() ? 1
								: 0);
						sq2LiteStatement.bindLong(4, isDownLoaded ? 1 : 0);
						sq2LiteStatement.bindLong(5, 0);
						
						sq2LiteStatement
								.bindString(
										6,
										iBook.getClassJsonList() != null ? iBook
												.getClassJsonList() : "");
						sq2LiteStatement
								.bindString(
										7,
										iBook.getBookChapterAccess() != null ? iBook
												.getBookChapterAccess() : "");

						if (iBook.getClassList().size() > 0) {
							if (iBook.getClassList().get(0).getLastPageSync() != null) {
								lastPageSync = iBook.getClassList().get(0)
										.getLastPageSync();
							}
						}

						if (iBook.getClassList().size() > 0) {
							if (iBook.getClassList().get(0).getSuspendData() != null) {
								suspendData = iBook.getClassList().get(0)
										.getSuspendData();
							}
						}

						if (suspendData != null
								&& !suspendData.equalsIgnoreCase("data")) {
							int percentageComplete = 0;

							try {
								percentageComplete = Double.valueOf(suspendData)
										.intValue();
							} catch (NumberFormatException e) {
								e.printStackTrace();
								suspendData = "1";
							}
							switch (percentageComplete) {
							case 25:
								suspendData = "1";
								break;
							case 50:
								suspendData = "2";
								break;
							case 75:
								suspendData = "4";
								break;
							case 100:
								suspendData = "6";
								break;
							default:
								break;
							}
						} else {
							suspendData = "1";
						}

						sq2LiteStatement.bindString(8, lastPageSync);

						sq2LiteStatement.bindString(9, suspendData);

						sq2LiteStatement.bindLong(10,
								userBookVO.isRecentlyViewed() ? 1 : 0);

						final Calendar cal = Calendar.getInstance(TimeZone
								.getTimeZone("UTC"));

						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd hh:mm:ss.SSS");
						String timeStamp = sdf.format(cal.getTime());
						if(userBookVO.getRecentlyViewTimeStamp()!=null){
							timeStamp =userBookVO.getRecentlyViewTimeStamp();
						}

						sq2LiteStatement.bindString(11, timeStamp);

						sq2LiteStatement.bindLong(12,
								userBookVO.isBookOpend() ? 1 : 0);

						String bookTimeLine="";
						if(userBookVO.getBookTimestamp()!=null)
							bookTimeLine =userBookVO.getBookTimestamp();

						sq2LiteStatement.bindString(13, bookTimeLine);

						sq2LiteStatement.bindLong(14, userID);
						sq2LiteStatement.bindLong(15, iBook.getBookID());
					}

					sq2LiteStatement.execute();
					sq2LiteStatement.clearBindings();
				}
			}

			database.setTransactionSuccessful();
			database.endTransaction();
			return true;
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			closeDatabase();
		}

		return true;

	}
	
	public ArrayList<IUserCategory> getAllSubCategoriesForUser(long userID,
			String catagoryName, String clientSUserType) {

		ArrayList<IUserCategory> allUserCategories = new ArrayList<IUserCategory>();
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM SubCategories WHERE UserID=" + userID
					+ " AND userType= ? AND CategoryName=?;";
			String[] selectionArgs = new String[] {
					String.valueOf(clientSUserType), String.valueOf(catagoryName) };

			cursor = !(database instanceof SQLiteDatabase) ? database.rawQuery(query, selectionArgs) : SQLiteInstrumentation.rawQuery((SQLiteDatabase)database,query,selectionArgs);

			if (cursor.moveToFirst()) {
				do {
					UserCategoryVO userCategoryVO = new UserCategoryVO();
					userCategoryVO.setCategoryId(cursor.getLong(0));

					userCategoryVO.setCategoryName(cursor.getString(1));
					userCategoryVO.setSubCategoryName(cursor.getString(2));
					userCategoryVO.setNumberOfBooks(cursor.getLong(3));

					allUserCategories.add(userCategoryVO);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			if (cursor != null && !cursor.isClosed()) {

				cursor.close();
				cursor = null;
			}
			closeDatabase();
		}
		return allUserCategories;

	}

	/**
	 * Gets the all categories for user.
	 * 
	 * @param userID
	 *            the user id
	 * @param clientSUserType
	 *            the client s user type
	 * @return the all categories for user
	 */
	public ArrayList<IUserCategory> getAllCategoriesForUser(long userID,
			String clientSUserType) {
		ArrayList<IUserCategory> allUserCategories = new ArrayList<IUserCategory>();
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM Categories WHERE UserID=" + userID;

			cursor = !(database instanceof SQLiteDatabase) ? database.rawQuery(query, null) : SQLiteInstrumentation.rawQuery((SQLiteDatabase)database,query,null);

			if (cursor.moveToFirst()) {
				do {
					UserCategoryVO userCategoryVO = new UserCategoryVO();
					userCategoryVO.setCategoryId(cursor.getLong(cursor
							.getColumnIndex("CategoryID")));
					userCategoryVO.setNumberOfBooks(cursor.getLong(cursor
							.getColumnIndex("numberOfBooks")));
					userCategoryVO.setCategoryImage(cursor.getString(cursor
							.getColumnIndex("categoryImage")));
					userCategoryVO.setCategoryName(cursor.getString(cursor
							.getColumnIndex("CategoryName")));

					if (userCategoryVO.getNumberOfBooks() > 0)
						allUserCategories.add(userCategoryVO);

				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			if (cursor != null && !cursor.isClosed()) {

				cursor.close();
				cursor = null;
			}
			closeDatabase();
		}

		if (mContext.getResources().getBoolean(R.bool.is_AAO)) {
			Collections.sort(allUserCategories,
					new Comparator<IUserCategory>() {

						@Override
						public int compare(IUserCategory o1, IUserCategory o2) {
							if (Utils.getSharedPreferenceStringValue(
									mContext, "myPrefs",
									"Category_sortBy", "")
									.equalsIgnoreCase(
											mContext.getResources()
													.getString(
															R.string.category_sort_a_to_z))) {
								return o1.getCatagoryName().compareTo(
										o2.getCatagoryName());
							} else if (Utils
									.getSharedPreferenceStringValue(
											mContext, "myPrefs",
											"Category_sortBy", "")
									.equalsIgnoreCase(
											mContext.getResources()
													.getString(
															R.string.category_sort_z_to_a))) {
								return o2.getCatagoryName().compareTo(
										o1.getCatagoryName());
							}
							return 0;
						}
					});
		}

		return allUserCategories;

	}

	
	/**
	 * Update the Name of existing Category.
	 * 
	 * @param categoryId
	 *            the category id
	 * @param uniqueAcId
	 *            the unique ac id
	 * @param string
	 *            the new category name
	 * @return Flag
	 */

	public boolean updateCategoryName(long categoryId, long uniqueAcId,
			String string) {
		String query;
		boolean isExecuted = false;
		SQLiteDatabase database = openDatabase();

		try {

			query = "UPDATE Categories set CategoryName=? WHERE CategoryID="
					+ categoryId + " AND UserID=" + uniqueAcId + ";";
			Object[] bindArgs = new Object[] { String.valueOf(string) };

			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query, bindArgs);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query,bindArgs);
			}
			isExecuted = true;
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return isExecuted;
	}

	/**
	 * Update the Category of the Book.
	 * 
	 * @param cbid
	 *            the CBID from user of the requested Book in Category
	 * @param categoryIdfrombook
	 *            the book id
	 * @param categoryIdfromcategory
	 *            the Category id from Category VO
	 * @return Flag
	 */

	public boolean updateCategoryOfBook(long cbid, long categoryIdfrombook,
			long categoryIdfromcategory) {
		String query;
		boolean isExecuted = false;
		SQLiteDatabase database = openDatabase();

		try {

			query = "UPDATE CategoriesAndBooksMapping set CategoryID="
					+ categoryIdfromcategory + " WHERE CBid=" + cbid
					+ " AND BookId=" + categoryIdfrombook + ";";

			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query);
			}
			isExecuted = true;
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return isExecuted;
	}

	/**
	 * Delete Category from Categories table.
	 * 
	 * @param context
	 *            the Context
	 * @param categoryID
	 *            the category id from Categorytable
	 * @param userId
	 *            the user id
	 * @return Flag
	 */
	public boolean deleteCategory(Context context, long categoryID, long userId) {
		String query;
		boolean isExecuted = false;
		SQLiteDatabase database = openDatabase();
		try {

			query = "DELETE FROM Categories WHERE CategoryID=" + categoryID
					+ " AND UserID=" + userId + ";";

			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query);
			}
			isExecuted = true;
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return isExecuted;
	}

	/**
	 * Delete book from Category books mapping table.
	 * 
	 * @param bookID
	 *            the Book ID from Categoryandbookmapping table
	 * @param userId
	 *            the UserID from User table
	 * @param categoryID
	 *            the Category id from Category vo
	 */
	public void deleteBookFromCategoryBookMappingTable(long bookID,
													   long userId, long categoryID) {
		String query;
		SQLiteDatabase database = openDatabase();
		try {

			query = "DELETE FROM CategoriesAndBooksMapping WHERE BookId="
					+ bookID + " AND CategoryID=" + categoryID;

			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query);
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			closeDatabase();
		}
	}

	/**
	 * Swap categories.
	 * 
	 * @param cDAO1
	 *            the first category
	 * @param cDAO2
	 *            the second category
	 * @param uniqueAcId
	 *            the unique ac id from User table
	 * @return true if all queries ran
	 */
	public synchronized boolean swapCategories(IUserCategory cDAO1,
			IUserCategory cDAO2, long uniqueAcId) {
		long cid1 = cDAO1.getCategoryId();
		String name1 = cDAO1.getCatagoryName();

		long cid2 = cDAO2.getCategoryId();
		String name2 = cDAO2.getCatagoryName();
		String query;
		boolean isExecuted = false;
		try {
			SQLiteDatabase database = openDatabase();

			query = "UPDATE Categories set CategoryName=? WHERE CategoryID='" + cid2 + "' AND UserID="
					+ uniqueAcId + ";";
			Object[] bindArgs = new Object[] { String.valueOf(name1) };
			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query, bindArgs);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query,bindArgs);
			}
			query = "UPDATE Categories set CategoryName=? WHERE CategoryID='" + cid1 + "' AND UserID="
					+ uniqueAcId + ";";
			bindArgs = new Object[] { String.valueOf(name2) };
			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query, bindArgs);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query,bindArgs);
			}

			query = "UPDATE CategoriesAndBooksMapping set CategoryID='xx' WHERE CategoryID='"
					+ cid2 + "';";
			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query);
			}
			query = "UPDATE CategoriesAndBooksMapping set CategoryID='" + cid2
					+ "' WHERE CategoryID='" + cid1 + "';";
			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query);
			}
			query = "UPDATE CategoriesAndBooksMapping set CategoryID='" + cid1
					+ "' WHERE CategoryID='xx';";
			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query);
			}

			isExecuted = true;
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return isExecuted;
	}



    /**
     * Moves a book from its current category to the given category.
     */
    public synchronized boolean dragbookFromCategory(IBook bookvoToBeChanged, Long newCatID) {
        boolean isDragbookFromCategory = false;
        try {
            SQLiteDatabase getSqLiteDb = openDatabase();
            String query = "UPDATE CategoriesAndBooksMapping set CategoryID=" + newCatID + " WHERE CategoryID='" + bookvoToBeChanged.getCategoryID() + "' AND BookId = " + bookvoToBeChanged.getBookID();
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                getSqLiteDb.execSQL(query);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) getSqLiteDb, query);
            }
            isDragbookFromCategory = true;
        } catch (Exception e) {
        } finally {
            closeDatabase();
        }
        return isDragbookFromCategory;
    }


    /**
     * isUserExists method to check whether user exist in database or not
     *
     * @return the stored user id, or -1 if there is none
     */
    public long isUserExists(long userID) {
        long lUserID = -1;
        Cursor cursor = null;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "SELECT * FROM Users WHERE UserID=" + userID;
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                cursor = getSqLiteDb.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                lUserID = cursor.getLong(cursor.getColumnIndex("UserID"));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            closeDatabase();
        }
        return lUserID;
    }

    /**
     * isCheckLogin : to Check is user is login or not.
     *
     * @return
     */
    public boolean isCheckLogin() {
        boolean isLogin = false;
        Cursor userCursor = null;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "SELECT * FROM Users where IsLogin = 1";
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                userCursor = getSqLiteDb.rawQuery(query, null);
            } else {
                userCursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (userCursor != null && userCursor.moveToFirst()) {
                isLogin = true;
            }
        } catch (Exception e) {
        } finally {
            if (userCursor != null && !userCursor.isClosed())
                userCursor.close();

            closeDatabase();
        }
        return isLogin;
    }

    /**
     * Reads the logged-in user from the database.
     * <p>
     * On a read error the user filled so far is returned.
     *
     * @return the logged-in user
     */
    public IUser getLogInUserVO() {
        UserVO user = new UserVO();
        SQLiteDatabase getSqLiteDb = openDatabase();
        Cursor cursorUserTable = null;
        try {
            String query = "SELECT * FROM Users WHERE IsLogin=1";
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                cursorUserTable = getSqLiteDb.rawQuery(query, null);
            } else {
                cursorUserTable = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (cursorUserTable.moveToFirst()) {
                do {
                        user.setUserID(cursorUserTable.getLong(cursorUserTable.getColumnIndex("UserID")));
                        user.setFirstName(cursorUserTable.getString(cursorUserTable.getColumnIndex("FirstName")));
                        user.setLastName(cursorUserTable.getString(cursorUserTable.getColumnIndex("LastName")));
                        user.setDisplayName(null);
                        user.setEMail(cursorUserTable.getString(cursorUserTable.getColumnIndex("EMail")));
                        user.setUserName(cursorUserTable.getString(cursorUserTable.getColumnIndex("UserName")));
                        user.setUserPassword(Utils.DeCryptPassword(cursorUserTable.getString(cursorUserTable.getColumnIndex("Password")), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB));
                        user.setRoleName(cursorUserTable.getString(cursorUserTable.getColumnIndex("RoleName")));
                        user.setClientID(cursorUserTable.getString(cursorUserTable.getColumnIndex("ClientID")));
                        user.setColor(cursorUserTable.getString(cursorUserTable.getColumnIndex("ColorCode")));
                        user.setLogoUrl(cursorUserTable.getString(cursorUserTable.getColumnIndex("LogoURL")));
                        user.setProfilePic(cursorUserTable.getString(cursorUserTable.getColumnIndex("ProfilePic")));
                        user.setToken(cursorUserTable.getString(cursorUserTable.getColumnIndex("Token")));
                        user.setClientAuthToken(cursorUserTable.getString(cursorUserTable.getColumnIndex("clientAuth")));

                        user.setClientUserType(cursorUserTable.getString(cursorUserTable.getColumnIndex("clientUserType")));
                    }while (cursorUserTable.moveToNext());
                }
        } catch (Exception e) {
        } finally {
            if (cursorUserTable != null && !cursorUserTable.isClosed())
                cursorUserTable.close();

            closeDatabase();
        }
        return user;
    }

    /**
     * Reads the user with the given e-mail (case-insensitive) from the database.
     * <p>
     * On a read error the user filled so far is returned.
     *
     * @return the matching user
     */
    public IUser getLoggedUserByEmailID(String emailID) {

        UserVO user = new UserVO();
        SQLiteDatabase getSqLiteDb = openDatabase();
        Cursor cursorUserTable = null;
        try {
            String query = "SELECT * FROM Users WHERE UPPER(EMail) = UPPER(?)";
            String[] args = new String[]{emailID.trim()};
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                cursorUserTable = getSqLiteDb.rawQuery(query, args);
            } else {
                cursorUserTable = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, args);
            }
            if (cursorUserTable.moveToFirst()) {
                do {
                    user.setUserID(cursorUserTable.getLong(cursorUserTable.getColumnIndex("UserID")));
                    user.setFirstName(cursorUserTable.getString(cursorUserTable.getColumnIndex("FirstName")));
                    user.setLastName(cursorUserTable.getString(cursorUserTable.getColumnIndex("LastName")));
                    user.setDisplayName(null);
                    user.setEMail(cursorUserTable.getString(cursorUserTable.getColumnIndex("EMail")));
                    user.setUserName(cursorUserTable.getString(cursorUserTable.getColumnIndex("UserName")));
                    user.setUserPassword(Utils.DeCryptPassword(cursorUserTable.getString(cursorUserTable.getColumnIndex("Password")), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB));
                    user.setRoleName(cursorUserTable.getString(cursorUserTable.getColumnIndex("RoleName")));
                    user.setClientID(cursorUserTable.getString(cursorUserTable.getColumnIndex("ClientID")));
                    user.setColor(cursorUserTable.getString(cursorUserTable.getColumnIndex("ColorCode")));
                    user.setLogoUrl(cursorUserTable.getString(cursorUserTable.getColumnIndex("LogoURL")));
                    user.setProfilePic(cursorUserTable.getString(cursorUserTable.getColumnIndex("ProfilePic")));
                    user.setToken(cursorUserTable.getString(cursorUserTable.getColumnIndex("Token")));
                    user.setClientAuthToken(cursorUserTable.getString(cursorUserTable.getColumnIndex("clientAuth")));
                    user.setClientUserType(cursorUserTable.getString(cursorUserTable.getColumnIndex("clientUserType")));
                    user.setStartdate(cursorUserTable.getString(cursorUserTable.getColumnIndex("startdate")));
                    user.setExpiryDate(cursorUserTable.getString(cursorUserTable.getColumnIndex("expirydate")));
                } while (cursorUserTable.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursorUserTable != null && !cursorUserTable.isClosed())
                cursorUserTable.close();

            closeDatabase();
        }
        return user;
    }


    /**
     * Reads the placeholder user (UserID -1) from the database.
     * <p>
     * On a read error the user filled so far is returned.
     *
     * @return the placeholder user
     */
    public IUser getDummyUserVO() {

        UserVO user = new UserVO();
        SQLiteDatabase getSqLiteDb = openDatabase();
        Cursor cursorUserTable = null;
        try {
            String query = "SELECT * FROM Users WHERE UserID=-1";
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                cursorUserTable = getSqLiteDb.rawQuery(query, null);
            } else {
                cursorUserTable = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (cursorUserTable.moveToFirst()) {
                do {
                    user.setUserID(cursorUserTable.getLong(cursorUserTable.getColumnIndex("UserID")));
                    user.setFirstName(cursorUserTable.getString(cursorUserTable.getColumnIndex("FirstName")));
                    user.setLastName(cursorUserTable.getString(cursorUserTable.getColumnIndex("LastName")));
                    user.setDisplayName(null);
                    user.setEMail(cursorUserTable.getString(cursorUserTable.getColumnIndex("EMail")));
                    user.setUserName(cursorUserTable.getString(cursorUserTable.getColumnIndex("UserName")));
                    user.setUserPassword(Utils.DeCryptPassword(cursorUserTable.getString(cursorUserTable.getColumnIndex("Password")), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB));
                    user.setRoleName(cursorUserTable.getString(cursorUserTable.getColumnIndex("RoleName")));
                    user.setClientID(cursorUserTable.getString(cursorUserTable.getColumnIndex("ClientID")));
                    user.setColor(cursorUserTable.getString(cursorUserTable.getColumnIndex("ColorCode")));
                    user.setLogoUrl(cursorUserTable.getString(cursorUserTable.getColumnIndex("LogoURL")));
                    user.setProfilePic(cursorUserTable.getString(cursorUserTable.getColumnIndex("ProfilePic")));
                    user.setToken(cursorUserTable.getString(cursorUserTable.getColumnIndex("Token")));
                    user.setClientAuthToken(cursorUserTable.getString(cursorUserTable.getColumnIndex("clientAuth")));
                } while (cursorUserTable.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursorUserTable != null && !cursorUserTable.isClosed())
                cursorUserTable.close();

            closeDatabase();
        }
        return user;

    }

    /**
     * isUserExist to check user is exist or not
     *
     * @param userid
     * @return
     */
    public boolean isUserExist(long userid) {
        boolean isExistUser = false;
        Cursor cursor = null;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "SELECT * FROM Users where UserID = " + userid;
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                cursor = getSqLiteDb.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (cursor.moveToFirst()) {
                do {
            isExistUser = true;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDatabase();
        }
        return isExistUser;
    }

    /**
     * Reads the pen tool size stored for the user and book.
     *
     * @return the stored size, or 1 if none or 0 is stored
     */
    public int getPenToolSize(int userID, int bookID) {
        int size = 1;
        Cursor cursor = null;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "SELECT BookPenToolSize  FROM UsersAndBooksMapping WHERE UserID = " + userID + " AND BookId = " + bookID + ";";
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                cursor = getSqLiteDb.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (cursor.moveToFirst()) {
            size = cursor.getInt(0);
            }
        } catch (Exception e) {
            size = 1;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDatabase();
        }
        return size != 0 ? size : 1;

    }

    /**
     * Reads the last visited page of the book for the user.
     *
     * @return the page id, or 1 if none is stored
     */
    public int getLastVisitedPageID(int userID, int bookID) {
        int Pageid = 1;
        Cursor lastVisitedPageIDcursor = null;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "SELECT BookLastVisitedPage  FROM UsersAndBooksMapping WHERE UserID = " + userID + " AND BookId = " + bookID + ";";
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                lastVisitedPageIDcursor = getSqLiteDb.rawQuery(query, null);
            } else {
                lastVisitedPageIDcursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (lastVisitedPageIDcursor.moveToFirst()) {
                Pageid = lastVisitedPageIDcursor.getInt(0);
            }
        } catch (Exception e) {
            Pageid = 1;
        } finally {
            if (lastVisitedPageIDcursor != null && !lastVisitedPageIDcursor.isClosed())
                lastVisitedPageIDcursor.close();
            closeDatabase();
        }
        return Pageid;
    }

    /**
     * Reads the last visited page of an EPUB book for the user.
     *
     * @return the stored page, or an empty string if none is stored
     */
    public String getLastVisitedPageIDForEpub(int userID, int bookID) {
        String toc = "";
        Cursor lastVisitedPageIDcursor = null;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "SELECT BookLastVisitedPage  FROM UsersAndBooksMapping WHERE UserID = " + userID + " AND BookId = " + bookID + ";";
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                lastVisitedPageIDcursor = getSqLiteDb.rawQuery(query, null);
            } else {
                lastVisitedPageIDcursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (lastVisitedPageIDcursor.moveToFirst()) {
                toc = lastVisitedPageIDcursor.getString(0);
            }
        } catch (Exception e) {
            toc = "";
        } finally {
            if (lastVisitedPageIDcursor != null && !lastVisitedPageIDcursor.isClosed())
                lastVisitedPageIDcursor.close();
            closeDatabase();
        }
        return toc;
    }

    /**
     * Stores the last visited page of the book for the user.
     *
     * @return true if the update ran without error
     */
    public boolean setLastVisitedPageID(int pageID, int userID, int bookID) {
        boolean isSetLastVisitedPageID = false;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "UPDATE UsersAndBooksMapping SET BookLastVisitedPage = " + pageID + " WHERE UserID=" + userID + " AND BookId = " + bookID + ";";
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                getSqLiteDb.execSQL(query);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) getSqLiteDb, query);
            }
            isSetLastVisitedPageID = true;
        } catch (Exception e) {
        } finally {
            closeDatabase();
        }
        return isSetLastVisitedPageID;
    }


    /**
     * Stores the pen tool size for the user and book.
     *
     * @return true if the update ran without error
     */
    public boolean setPenToolSize(int size, int userID, int bookID) {
        boolean isPenToolSize = false;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "UPDATE UsersAndBooksMapping SET BookPenToolSize = " + size + " WHERE UserID=" + userID + " AND BookId = " + bookID + ";";
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                getSqLiteDb.execSQL(query);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) getSqLiteDb, query);
            }
            isPenToolSize = true;
        } catch (Exception e) {
        } finally {
            closeDatabase();
        }
        return isPenToolSize;
    }

    /**
     * Stores the last visited page of an EPUB book for the user.
     *
     * @return true if the update ran without error
     */
    public boolean setLastVisitedPageIDForEpub(String pageID, int userID, int bookID) {
        boolean isSetLastVisitedPageID = false;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "UPDATE UsersAndBooksMapping SET BookLastVisitedPage = ? WHERE UserID=" + userID + " AND BookId = " + bookID + ";";
            Object[] args = new Object[]{String.valueOf(pageID)};
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                getSqLiteDb.execSQL(query, args);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) getSqLiteDb, query, args);
            }
            isSetLastVisitedPageID = true;
        } catch (Exception e) {
        } finally {
            closeDatabase();
        }
        return isSetLastVisitedPageID;
    }

    /**
     * Reads the ISBN of the book.
     *
     * @return the ISBN, or null if the book is not found
     */
    public String getBookISBNForUGC(long bookID) {
        String isbn = null;
        Cursor cursor = null;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "SELECT ISBN FROM Books WHERE BookId=" + bookID;
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                cursor = getSqLiteDb.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (cursor.moveToFirst()) {
                isbn = cursor.getString(cursor.getColumnIndex("ISBN"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            closeDatabase();
        }
        return isbn;
    }

    /**
     * Stores the audio mute setting of the user.
     *
     * @return true if the update ran without error
     */
    public boolean updateUserSetting(long userID, boolean audioMode) {
        boolean isUpdated = false;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "UPDATE UsersSettings set audioMute='" + audioMode + "' WHERE UserID=" + userID;
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                getSqLiteDb.execSQL(query);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) getSqLiteDb, query);
            }
            isUpdated = true;
        } catch (Exception e) {
        } finally {
            closeDatabase();
        }
        return isUpdated;
    }




	/**
	 * This method used to insert user settings.
	 * 
	 * @param userSettings
	 *            {@link UserSettingVO}
	 * @param userID
	 * 
	 */
	public void insertUserSettings(UserSettingVO userSettings, long userID) {
		SQLiteDatabase db = openDatabase();
		try {
			// Insert into database
			ContentValues values = new ContentValues();
			values.put("UserID", userID);
			values.put("pentool_colors", String.valueOf(userSettings.getPenColors()));
			values.put("client_logoURL", userSettings.getBookshelfClientLogoUrl());
			values.put("institute_logoURL", userSettings.getBookshelfInstituteLogoUrl());
			values.put("privacy_policy", userSettings.getmPrivacyPolicyLinkUrl());
			values.put("terms_conditions", userSettings.getmTermsAndConditionsLinkUrl());
			values.put("audioMute", userSettings.getIsAudioMute());

			values.put("bookshelf_back", userSettings.getBookShelfBookshelfBack());
			values.put("bookshelf_downloaded_Area", userSettings.getBookShelfDownloadedArea());
			values.put("bookshelf_font_color", userSettings.getBookShelfFontColor());
			values.put("bookshelf_footer", userSettings.getBookShelfFooter());
			values.put("bookshelf_header", userSettings.getBookShelfHeader());
			values.put("bookshelf_icons_color", userSettings.getBookShelfIconsColor());
			values.put("bookshelf_poweredByDralanix", userSettings.getBookShelfPoweredByDralanix());
			values.put("bookshelf_sub_header", userSettings.getBookShelfSubHeader());
			values.put("usertxt", userSettings.getBookShelfUsertxt());

			values.put("new_bookshelf_enable", userSettings.getIsmNewBookShelfEnable());
			values.put("old_bookshelf_enable", userSettings.getIsmOldBookShelfEnable());
			values.put("bookmark_enable", userSettings.getIsmBookmarkEnable());
			values.put("analytic_enable", userSettings.getIsAnalyticsEnabled());
			values.put("auto_logoff_enable", userSettings.getIsAutoLogOffEnabled());
			values.put("highlight_enable", userSettings.getIsHighlightEnabled());
			values.put("note_enable", userSettings.getIsNoteEnabled());
			values.put("pentool_enable", userSettings.getIsPenEnabled());
			values.put("search_enable", userSettings.getIsSearchEnabled());
			values.put("teacher_review_enable", userSettings.getIsTeacherPenToolReviewEnabled());
			values.put("student_review_enable", userSettings.getIsStudentReviewEnabled());
			values.put("sharing_enable", userSettings.getIsUgcShareEnabled());

			values.put("reader_menu_icons_color", userSettings.getReaderMenuIconsColor());
			values.put("reader_panel_selection", userSettings.getReaderPanelSelection());
			values.put("reader_menu_selection", userSettings.getReaderMenuSelection());
			values.put("reader_panel_header", userSettings.getReaderPanelHeader());
			values.put("reader_menu_note", userSettings.getReaderMenuNote());
			values.put("reader_tab_selection", userSettings.getReaderTabSelection());
			values.put("reader_font", userSettings.getReaderFont());
			values.put("reader_footer", userSettings.getReaderFooter());
			values.put("reader_second_coloumn", userSettings.getReaderSecondColoumn());
			values.put("reader_poweredByDralanix", userSettings.getReaderPoweredByDralanix());
			values.put("reader_bookmark", userSettings.get_reader_bookmark_selected_color());
            values.put("reader_menu_icon_select", userSettings.getReaderMenuIconSelect());

            values.put("highlight_s_s_enable", userSettings.isHighlightStudentStudentEnable());
            values.put("highlight_t_s_enable", userSettings.isHighlightTeacherStudentEnable());
            values.put("note_s_s_enable", userSettings.isNoteStudentStudentEnable());
            values.put("note_t_s_enable", userSettings.isNoteTeacherStudentEnable());

			db.insertWithOnConflict("UsersSettings", null, values, SQLiteDatabase.CONFLICT_REPLACE);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

	}

	/**
	 * This method used to get user settings.
	 * 
	 * @param userID
	 * @return {@link UserSettingVO}
	 */
	public UserSettingVO getUserSettings(long userID) {
		Cursor cursor = null;
		UserSettingVO userSettings = new UserSettingVO();
		SQLiteDatabase db = openDatabase();
		try {
			{
				cursor = db.rawQuery("SELECT *  FROM UsersSettings WHERE UserID=" + userID, null);
			}

			if (cursor.moveToFirst()) {
				userSettings.setIsAudioMute(cursor.getString(cursor.getColumnIndex("audioMute")));

				userSettings.setPrivacyPolicyLinkUrl(cursor.getString(cursor.getColumnIndex("privacy_policy")));

				userSettings
						.setTermsAndConditionsLinkUrl(cursor.getString(cursor.getColumnIndex("terms_conditions")));

				userSettings.setBookshelfClientLogoUrl(cursor.getString(cursor.getColumnIndex("client_logoURL")));

				userSettings.setBookshelfInstituteLogoUrl(cursor.getString(cursor.getColumnIndex("institute_logoURL")));

				userSettings.setBookShelfBookshelfBack(cursor.getString(cursor.getColumnIndex("bookshelf_back")));
				userSettings.setBookShelfDownloadedArea(cursor.getString(cursor.getColumnIndex("bookshelf_downloaded_Area")));
				userSettings.setBookShelfFontColor(cursor.getString(cursor.getColumnIndex("bookshelf_font_color")));
				userSettings.setBookShelfFooter(cursor.getString(cursor.getColumnIndex("bookshelf_footer")));
				userSettings.setBookShelfHeader(cursor.getString(cursor.getColumnIndex("bookshelf_header")));
				userSettings.setBookShelfIconsColor(cursor.getString(cursor.getColumnIndex("bookshelf_icons_color")));
				userSettings.setBookShelfPoweredByDralanix(cursor.getString(cursor.getColumnIndex("bookshelf_poweredByDralanix")));
				userSettings.setBookShelfSubHeader(cursor.getString(cursor.getColumnIndex("bookshelf_sub_header")));
				userSettings.setBookShelfUsertxt(cursor.getString(cursor.getColumnIndex("usertxt")));

				userSettings.setIsAnalyticsEnabled(cursor.getInt(cursor.getColumnIndex("analytic_enable")) == 1 ? true : false);
				userSettings.setIsAutoLogOffEnabled(cursor.getInt(cursor.getColumnIndex("auto_logoff_enable")) == 1 ? true : false);

				userSettings.setmNewBookShelfEnable(cursor.getInt(cursor.getColumnIndex("new_bookshelf_enable")) == 1 ? true : false);
				userSettings.setmOldBookShelfEnable(cursor.getInt(cursor.getColumnIndex("old_bookshelf_enable")) == 1 ? true : false);
				userSettings.setmBookmarkEnable(cursor.getInt(cursor.getColumnIndex("bookmark_enable")) == 1 ? true : false);

				userSettings.setIsHighlightEnabled(cursor.getInt(cursor.getColumnIndex("highlight_enable")) == 1 ? true : false);
				userSettings.setIsNoteEnabled(cursor.getInt(cursor.getColumnIndex("note_enable")) == 1 ? true : false);
				userSettings.setIsPenEnabled(cursor.getInt(cursor.getColumnIndex("pentool_enable")) == 1 ? true : false);
				userSettings.setIsSearchEnabled(cursor.getInt(cursor.getColumnIndex("search_enable")) == 1 ? true : false);
				userSettings.setIsTeacherPenToolReviewEnabled(cursor.getInt(cursor.getColumnIndex("teacher_review_enable")) == 1 ? true : false);
				userSettings.setIsStudentReviewEnabled(cursor.getInt(cursor.getColumnIndex("student_review_enable")) == 1 ? true : false);
				userSettings.setIsUgcShareEnabled(cursor.getInt(cursor.getColumnIndex("sharing_enable")) == 1 ? true : false);

                userSettings.setHighlightStudentStudentEnable(cursor.getInt(cursor.getColumnIndex("highlight_s_s_enable")) == 1);
                userSettings.setHighlightTeacherStudentEnable(cursor.getInt(cursor.getColumnIndex("highlight_t_s_enable")) == 1);
                userSettings.setNoteStudentStudentEnable(cursor.getInt(cursor.getColumnIndex("note_s_s_enable")) == 1);
                userSettings.setNoteTeacherStudentEnable(cursor.getInt(cursor.getColumnIndex("note_t_s_enable")) == 1);

				userSettings.setReaderMenuIconsColor(cursor.getString(cursor.getColumnIndex("reader_menu_icons_color")));
				userSettings.setReaderPanelSelection(cursor.getString(cursor.getColumnIndex("reader_panel_selection")));
				userSettings.setReaderMenuSelection(cursor.getString(cursor.getColumnIndex("reader_menu_selection")));
				userSettings.setReaderPanelHeader(cursor.getString(cursor.getColumnIndex("reader_panel_header")));
				userSettings.setReaderMenuNote(cursor.getString(cursor.getColumnIndex("reader_menu_note")));
				userSettings.setReaderTabSelection(cursor.getString(cursor.getColumnIndex("reader_tab_selection")));
				userSettings.setReaderFont(cursor.getString(cursor.getColumnIndex("reader_font")));
				userSettings.setReaderFooter(cursor.getString(cursor.getColumnIndex("reader_footer")));
				userSettings.setReaderSecondColoumn(cursor.getString(cursor.getColumnIndex("reader_second_coloumn")));
				userSettings.setReaderPoweredByDralanix(cursor.getString(cursor.getColumnIndex("reader_poweredByDralanix")));
				userSettings.set_reader_bookmark_selected_color(cursor.getString(cursor.getColumnIndex("reader_bookmark")));

			}
		} catch (Exception e) {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} finally {
			closeDatabase();
		}
		return userSettings;
	}

	public boolean updateUerAndBookMappingIsSubmitted(int isQuizSubmitted, long bookId, long userId, String timeStamp) {
		boolean result = false;
		SQLiteDatabase db = openDatabase();
		try {
			StringBuilder builder = new StringBuilder();

			builder.append("UPDATE ").append("UsersAndBooksMapping").append(" SET ").append("issubmitted")
					.append(" = ").append(isQuizSubmitted).append(",").append("timestamp").append(" = ?")
					.append(" WHERE ").append("UserID").append(" = ").append(userId).append(" AND ").append("BookId")
					.append(" = ").append(bookId);

			db.execSQL(builder.toString(), new Object[] { timeStamp });

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * This method used to know which book is submitted by user.
	 * 
	 * @param bookId
	 * @param userId
	 * @return
	 */
	public Pair<Boolean, String> isSubmittedByUser(long bookId, long userId) {
		Pair<Boolean, String> result = new Pair<Boolean, String>(false, "0");
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			StringBuilder builder = new StringBuilder();

			builder.append("SELECT * FROM ").append("UsersAndBooksMapping").append(" WHERE ").append("UserID").append(" = ")
					.append(userId).append(" AND ").append("BookId").append(" = ").append(bookId);

			cursor = db.rawQuery(builder.toString(), null);

			if (cursor.moveToFirst()) {
				boolean status = cursor.getInt(cursor.getColumnIndex("issubmitted")) == 1 ? true : false;
				String timeStamp = cursor.getString(cursor.getColumnIndex("timestamp"));
				result = new Pair<Boolean, String>(status, timeStamp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * This method used to update user password in database.
	 *
	 * @param user
	 *            {@link IUser}
	 */
	public boolean updateUser(IUser user) {
		boolean isSuccess = false;
		String sqlQuery = "";
		try {
			sqlQuery = " UPDATE " + "Users" + " SET " + "Password" + " = '" + Utils.EnCryptPassword(user.getPassword(), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB)
					+ "'" + " WHERE " + "UserID" + "= " + user.getUserID() + ";";

			SQLiteDatabase db = openDatabase();

			SQLiteStatement stmt = db.compileStatement(sqlQuery);
			if (stmt != null) {
				stmt.execute();
			}
			isSuccess = true;
		} catch (Exception e) {
			if (Constants.IS_DEBUG_ENABLED) {
				e.printStackTrace();
			}
		} finally {
			closeDatabase();
		}
		return isSuccess;
	}

	/**
	 * This method used to remove user book mapping.
	 *
	 * @param userID
	 * @param books
	 *            {@link ArrayList}
	 */
	public boolean removeUserBookMapping(long userID, ArrayList<IBook> books) {
		boolean isRemoved = false;
		try {
			String sqlQuery = "";
			StringBuilder stringBuilder = new StringBuilder();
			for (IBook book : books) {
				stringBuilder.append(book.getBookID() + ",");
			}

			String bookIds = "";
			if (stringBuilder.length() > 0) {
				bookIds = stringBuilder.substring(0, stringBuilder.length() - 1);
			}
			sqlQuery = "DELETE FROM " + "UsersAndBooksMapping" + " WHERE " + "UserID" + " = " + userID + " AND " + "BookId"
					+ " in" + "(" + bookIds + ");";

			SQLiteDatabase db = openDatabase();

			SQLiteStatement stmt = db.compileStatement(sqlQuery);
			if (stmt != null) {
				stmt.execute();
			}
			closeDatabase();

			// Delete from categories mapping Table
			sqlQuery = "DELETE FROM " + "CategoriesAndBooksMapping" + " WHERE " + "CBid" + " in" + "(" + "SELECT c." +
					"CBid" + " FROM " + "CategoriesAndBooksMapping" + " c,"
					+ "Categories" + " d WHERE " + "d." + "UserID" + " = " + userID + " AND "
					+ "c." + "CategoryID" + " = " + "d." + "CategoryID" + " AND c." + "BookId" + " in(" + bookIds + ")" + ");";

			db = openDatabase();
			stmt = db.compileStatement(sqlQuery);
			if (stmt != null) {
				stmt.execute();
			}
			closeDatabase();
			isRemoved = true;
		} catch (Exception e) {
			if (Constants.IS_DEBUG_ENABLED) {
				e.printStackTrace();
			}
		}
		return isRemoved;
	}

	/*
	 * Update book downloaded status
	 */
	public void setBookDownloaded(long bookId, long userid, boolean downloadStatus) {
		SQLiteDatabase db = openDatabase();
		ContentValues data = new ContentValues();
		data.put("BookDownloaded", downloadStatus);
		String where = "UserID=? AND BookId=?";
		String[] whereArgs = { userid + "", bookId + "" };
		int isupdated = db.updateWithOnConflict("UsersAndBooksMapping", data, where, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
		if (Constants.IS_DEBUG_ENABLED) {
			Log.d("TAG_DEV", isupdated + "");
		}
		closeDatabase();

	}

	/**
	 * Update book previous version.
	 *
	 * @param book
	 *            {@link UserBookVO}
	 */
	public void setBookPreviousVersion(UserBookVO book, long userId) {
		SQLiteDatabase db = openDatabase();
		ContentValues data = new ContentValues();
		data.put("PreviousVersion", book.getUpdatedBookVersion());
		String where = "BookId=?";
		String[] whereArgs = { book.getBookID() + "" };
		int isupdated = db.updateWithOnConflict("Books", data, where, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
		if (Constants.IS_DEBUG_ENABLED) {
			Log.d("TAG_DEV", isupdated + "");
		}
		closeDatabase();
	}

	/*
	 * Update book Ugc Changed status
	 */
	public void setBookUgcChangedStatus(long bookId, long userid, boolean isUgcChanged) {
		SQLiteDatabase db = openDatabase();
		ContentValues data = new ContentValues();
		data.put("BookUgcChangedStatus", isUgcChanged);
		String where = "UserID=? AND BookId=?";
		String[] whereArgs = { userid + "", bookId + "" };
		db.updateWithOnConflict("UsersAndBooksMapping", data, where, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
		closeDatabase();

	}

	/**
	 * This method used to get all bookmarks.
	 * 
	 * @param userID
	 * @param bookID
	 * @return {@link ArrayList}
	 */
	public ArrayList<UserChapterVO> getAllBookMark(long userID, long bookID) {
		ArrayList<UserChapterVO> chapters = new ArrayList<UserChapterVO>();
		ArrayList<BookMarkVO> allBookMarks = new ArrayList<BookMarkVO>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = openDatabase();
			{
				cursor = db.rawQuery("SELECT DISTINCT bookmarkchaptername FROM Bookmark WHERE UserID="
						+ userID + " AND BookId=" + bookID + " AND mode != 'D'", null);
			}

			if (cursor.moveToFirst()) {
				int i = 1;
				do {
					UserChapterVO chapter = new UserChapterVO();
					String chapterName = cursor.getString(cursor.getColumnIndex("bookmarkchaptername"));
					chapter.setChapterName(chapterName);
					chapter.setPostion(i);

					ArrayList<BookMarkVO> bookMarks = getBookMarkByChapterID(allBookMarks, chapterName, userID, bookID);
					chapter.setBookMarkList(bookMarks);

					chapters.add(chapter);

					i = i + 1;
				} while (cursor.moveToNext());
			}
			// The combined list of every chapter's bookmarks goes first
			if (allBookMarks.size() > 0) {
				UserChapterVO chapter = new UserChapterVO();
				chapter.setChapterName(mContext.getResources().getString(R.string.ugc_data_all));
				chapter.setPostion(0);
				chapter.setBookMarkList(allBookMarks);
				chapters.add(0, chapter);
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return chapters;
	}

	private ArrayList<BookMarkVO> getBookMarkByChapterID(ArrayList<BookMarkVO> allChapterBookMarks, String chapterName, long userID, long bookID) {

		ArrayList<BookMarkVO> bookmarks = new ArrayList<BookMarkVO>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = openDatabase();
			{
				cursor = db.rawQuery("SELECT *  FROM Bookmark WHERE UserID=" + userID + " AND "
						+ "BookId=" + bookID + " AND bookmarkchaptername = ? AND "
						+ "mode != 'D'", new String[] { chapterName });
			}

			if (cursor.moveToFirst()) {
				do {
					BookMarkVO book = new BookMarkVO();
					book.setBookmarkTitle(cursor.getString(cursor.getColumnIndex("bookmarkname")));
					book.setBookmarkPageID(0);
					book.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
					book.setDateTime(cursor.getString(cursor.getColumnIndex("bookmarkdate")));
					try {
						book.setUGCID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("bookmarkUgcid"))));
					} catch (Exception e) {
						book.setUGCID(0l);

					}
					book.setLocalID(cursor.getInt(cursor.getColumnIndex("bookmarkid")));
					bookmarks.add(book);
					allChapterBookMarks.add(book);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return bookmarks;
	}

	public boolean isBookMarkInChapter(int chapterid, long userID, long bookID) {
		boolean ischapter = false;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = openDatabase();
			{
				cursor = db.rawQuery("SELECT *  FROM Bookmark WHERE UserID=" + userID + " AND "
						+ "BookId=" + bookID + " AND bookmarkchapterid = " + chapterid + " AND "
						+ "mode != 'D'", null);
			}

			if (cursor.moveToFirst()) {
				ischapter = true;
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return ischapter;
	}


	
	/**
	 * Adds the book mark.
	 * 
	 * @param bookmarkVo the bookmark vo
	 * @param userID the user id
	 * @param bookPkID the book pk id
	 * @return the long
	 */
	
	public long addBookMark(BookMarkVO bookmarkVo, long userID, long bookPkID) {
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		long result = -1;
		int bookmarkexist = 0;
		try {
			long bookmarkIds = 0;
			ContentValues values = new ContentValues();
			values.put("bookmarkname", bookmarkVo.getBookmarkTitle());
			values.put("pageID", bookmarkVo.getBookmarkPageID());
			values.put("UserID", userID);
			values.put("bookmarkdate", bookmarkVo.getDateTime());
			values.put("bookmarkchapterid", bookmarkVo.getChapterID());
			values.put("bookmarkchaptername", bookmarkVo.getChaptername());

			values.put("isSynced", 0);
			values.put("mode", bookmarkVo.getMode());
			values.put("bookmarkUgcid", bookmarkVo.getUGCID());
			values.put("lastSyncedOn", "");
			values.put("BookId", bookPkID);
			values.put("folioID", bookmarkVo.getFolioID());

			String whereClause = "UserID=? AND pageID=?";
			String[] whereArgs = { userID + "", bookmarkVo.getBookmarkPageID()
					+ "" };

			try {
				String query = "SELECT * FROM Bookmark"
						+ " WHERE UserID = " + userID
						+ " AND pageID = "
						+ bookmarkVo.getBookmarkPageID()
						+ " AND BookId = " + bookPkID + " ;";
				cursor = database.rawQuery(query, null);
			} catch (Exception ex) {
			}
			if (cursor != null && cursor.getCount() > 0) {
				bookmarkexist = 1;
				bookmarkIds = cursor.getLong(cursor.getColumnIndex("bookmarkid"));
			}
			if (bookmarkexist == 1) {

				database.updateWithOnConflict("Bookmark",  values,  whereClause,  whereArgs,SQLiteDatabase.CONFLICT_IGNORE);
				result = bookmarkIds;
			} else {

				result =database.insertWithOnConflict("Bookmark", null, values,SQLiteDatabase.CONFLICT_IGNORE);
			}

		} catch (Exception e) {
			result = -1;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}

		return result;
	}
	
	/**
	 * Update book mark.
	 * 
	 * @param bookmarkVo
	 *            the bookmark vo
	 * @param userID
	 *            the user id
	 * @param bookPkID
	 *            the book pk id
	 * @return the long
	 */
	public long updateBookMark(BookMarkVO bookmarkVo, long userID, long bookPkID) {
		SQLiteDatabase database = openDatabase();
		long result = -1;
		try {
			ContentValues values = new ContentValues();
			values.put("bookmarkname", bookmarkVo.getBookmarkTitle());
			values.put("bookmarkdate", bookmarkVo.getDateTime());
			values.put("mode", bookmarkVo.getMode());
			values.put("isSynced", 0);

			String whereClause = "UserID=? AND pageID=? AND BookId=?";
			String[] whereArgs = { userID + "", bookmarkVo.getBookmarkPageID()
					+ "", bookPkID + "" };
			result =database.updateWithOnConflict("Bookmark",  values,  whereClause,  whereArgs,SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception ex) {
			if (Constants.IS_DEBUG_ENABLED)
				Log.d("BookMaark", ex.getMessage());
			result = -1;
		} finally {
			closeDatabase();
		}

		return result;
	}
	
	
	/**
	 * Delete book mark.
	 * 
	 * @param bookmarkVo the bookmark vo
	 * @param userID the user id
	 * @param bookPkID the book pk id
	 * @return true, if successful
	 */
	public boolean deleteBookMark(BookMarkVO bookmarkVo, long userID,
			long bookPkID) {
		boolean status = false;
		SQLiteDatabase database = openDatabase();
		try {
			String query = "DELETE from Bookmark"
					+ " where UserID=" + userID + " and pageID = "
					+ bookmarkVo.getBookmarkPageID() + " and BookId = "
					+ bookPkID + ";";
			database.execSQL(query);
			
			status = true;
		} catch (Exception ex) {
			status = false;
		} finally {
			closeDatabase();
		}
		return status;

	}
	
	/**
	 * Delete book mark stored on the given page.
	 * 
	 * @param chapterID the page id of the bookmark
	 * @param userID the user id
	 * @param bookPkID the book pk id
	 * @return true, if successful
	 */
	public boolean deleteBookMark(int chapterID, long userID,
			long bookPkID) {
		boolean status = false;
		SQLiteDatabase database = openDatabase();
		try {
			String query = "DELETE from Bookmark"
					+ " where UserID=" + userID + " and pageID = "
					+ chapterID + " and BookId = "
					+ bookPkID + ";";
			database.execSQL(query);
			
			status = true;
		} catch (Exception ex) {
			status = false;
		} finally {
			closeDatabase();
		}
		return status;

	}
	
	/**
	 * Gets the non synced pen collections.
	 * 
	 * @param userId the user id
	 * @return the non synced pen collections
	 */
	public ArrayList<PentoolVO> getNonSyncedPenCollections(long userId,long bookPkID) {
		ArrayList<PentoolVO> pencollnArray = new ArrayList<PentoolVO>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = openDatabase();
			
			String query = "SELECT * FROM Pentool WHERE UserID = " + userId+ " AND BookId = " + bookPkID+ " AND doneClicked = 0 ";

			cursor = database.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					PentoolVO pentoolObj = preparePentoolVO(cursor);
					if (cursor.getInt(cursor.getColumnIndex("createdbyme")) == 0) {
						pentoolObj.setCreatedbyME(false);
					}

					if (pentoolObj != null) {
						pencollnArray.add(pentoolObj);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return pencollnArray;
	}
	
	/**
	 * Gets the markers on page.
	 * 
	 * @param userid the userid
	 * @param folioID the folio id
	 * @return the markers on page
	 */
	public ArrayList<PentoolVO> getMarkersOnPage(long userid, String folioID, long bookPkID) {
		ArrayList<PentoolVO> markersArray = new ArrayList<PentoolVO>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = openDatabase();
			String query = "SELECT * FROM Pentool WHERE UserID = "+ userid + " AND folioID = ? AND BookId = " + bookPkID+ " AND mode != \'"+ "D"+ "\';";
			cursor = database.rawQuery(query, new String[] { folioID });
			if (cursor.moveToFirst()) {
				do {

					PentoolVO pentoolObj = preparePentoolVO(cursor);
					if (cursor.getInt(cursor.getColumnIndex("createdbyme")) == 0) {
						pentoolObj.setCreatedbyME(false);
					}
					if (pentoolObj != null) {
						markersArray.add(pentoolObj);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			// the collected markers are returned; cleanup happens below
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return markersArray;
	}
	
	/**
	 * Gets the protractor on page.
	 * 
	 * @param userid the userid
	 * @param folioID the folio id
	 * @return the protractor on page
	 */
	public ArrayList<PentoolVO> getProtractorOnPage(long userid, String folioID, long bookPkID) {
		ArrayList<PentoolVO> protraArray = new ArrayList<PentoolVO>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = openDatabase();
			String query = "SELECT * FROM Pentool"
					+ " WHERE UserID = " + userid + " AND folioID = ?"
					+ " AND BookId = "+ bookPkID+ " AND mode != \'"+ "D"
					+ "\'; ANDisPentool 0";
			cursor = database.rawQuery(query, new String[] { folioID });
			if (cursor.moveToFirst()) {
				do {

					PentoolVO pentoolObj = preparePentoolVO(cursor);
					if (cursor.getInt(cursor.getColumnIndex("createdbyme")) == 0) {
						pentoolObj.setCreatedbyME(false);
					}
					if (pentoolObj != null) {
						protraArray.add(pentoolObj);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			// the collected items are returned; cleanup happens below
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return protraArray;
	}
	
	/**
	 * Prepare pentool vo from the current cursor row.
	 * 
	 * @param cursor the cursor
	 * @return the pentool vo, or null if the row could not be read
	 */
	private PentoolVO preparePentoolVO(Cursor cursor) {
		PentoolVO pencollObj = new PentoolVO();
		try {
			pencollObj = convertToPentoolCollObj(Utils.unescapeString(cursor.getString(cursor.getColumnIndex("pentoolPath"))));
			pencollObj.setLocalID(cursor.getInt(cursor.getColumnIndex("pentoolID")));
			pencollObj.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
			pencollObj.setPageId(cursor.getInt(cursor.getColumnIndex("pageID")) + "");
			pencollObj.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
			pencollObj.setUgcID(Utils.Donullcheck(cursor.getString(cursor.getColumnIndex("pentoolUgcID"))));
			pencollObj.setMode(cursor.getString(cursor.getColumnIndex("mode")));
			pencollObj.setIsSubmitted(cursor.getInt(cursor.getColumnIndex("createdbyme")) == 1);
			pencollObj.setmPentool(cursor.getInt(cursor.getColumnIndex("isPentool")) == 1);
			if (cursor.getInt(cursor.getColumnIndex("isSynced")) == 1) {
				pencollObj.setSyncStatus(true);
			} else {
				pencollObj.setSyncStatus(false);
			}

			if (cursor.getInt(cursor.getColumnIndex("issubmit")) == 1) {
				pencollObj.setIsSubmitted(true);
			} else {
				pencollObj.setIsSubmitted(false);
			}

			if (cursor.getInt(cursor.getColumnIndex("isPentool")) == 1) {
				pencollObj.setmPentool(true);
			} else {
				pencollObj.setmPentool(false);
			}

		} catch (Exception ex) {
			pencollObj = null;
		}

		return pencollObj;
	}
	
	/**
	 * Convert to pentool coll obj.
	 * 
	 * @param pentoolPath the pentool path
	 * @return the pentool vo
	 */
	private PentoolVO convertToPentoolCollObj(String pentoolPath) {

		PentoolVO pencollObj = new PentoolVO();
		int thk = 2;

		try {

			JSONObject objPentool = new JSONObject(pentoolPath);
			thk = objPentool.getInt("LineWidth");
			String clr = objPentool.optString("LineColor");
			String too=objPentool.optString("toolData");
			JSONArray penpointsArray = objPentool.getJSONArray("PathPoints");
			int style = objPentool.getInt("LineStyle");
			pencollObj.setmToolData(too);
			pencollObj.setColor(clr);
			pencollObj.setThickness(thk);
			pencollObj.setStyle(style);
			pencollObj.setPointarray(setPointsFromJson(pencollObj,
					penpointsArray));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return pencollObj;
	}
	
	/**
	 * Sets the points from json.
	 * 
	 * @param pencollObj the pencoll obj
	 * @param Jsonarray the jsonarray
	 * @return the arraylist
	 */
	private ArrayList<Point> setPointsFromJson(PentoolVO pencollObj,
			JSONArray Jsonarray) {
		ArrayList<Point> pointsArray = new ArrayList<Point>();
		try {
			for (int i = 0; i < Jsonarray.length(); i++) {
				JSONObject XyObj = (JSONObject) Jsonarray.get(i);
				Point point = new Point();
				point.x = XyObj.getInt("x");
				point.y = XyObj.getInt("y");
				pointsArray.add(point);
			}
		} catch (Exception ex) {

		}
		return pointsArray;
	}
	
	/**
	 * method to get all the bookmarks for ugc
	 * 
	 * @param userId
	 *            the user id
	 * @return JSON Array.
	 */

	public JSONArray getAllBookmarksForUGC(long userId, long bookPkID) {
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		JSONArray bookmarkArray = new JSONArray();
		try {
			String query = "SELECT * FROM Bookmark"
					+ " WHERE UserID=" + userId + " AND BookId=" + bookPkID
					+ " AND isSynced=0";
			cursor = database.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					String status = getStatus(cursor.getString(cursor
							.getColumnIndex("mode")));
					JSONObject bookMarkMetaData = new JSONObject();
					bookMarkMetaData.put("ChapterName", cursor
							.getString(cursor
									.getColumnIndex("bookmarkchaptername")));
					bookMarkMetaData
							.put("ChapterId", Utils.Donullcheck(cursor
									.getString(cursor
											.getColumnIndex("bookmarkchapterid")))); // bookmarkchapterid
					JSONObject bookMarkData = new JSONObject();
					bookMarkData.put("id", cursor.getString(cursor
							.getColumnIndex("bookmarkUgcid")));
					bookMarkData.put("localId", cursor
							.getString(cursor.getColumnIndex("bookmarkid")));
					bookMarkData.put("pageId", cursor.getInt(cursor
							.getColumnIndex("pageID")));
					bookMarkData
							.put("folioID", cursor.getString(cursor
									.getColumnIndex("folioID")));
					bookMarkData.put("type",
							"4");
					bookMarkData.put("ugcData", cursor
							.getString(cursor
									.getColumnIndex("bookmarkname")));
					bookMarkData.put("createdOn",
							cursor.getString(cursor
									.getColumnIndex("bookmarkdate")));
					bookMarkData.put("status", status);
					bookMarkData.put("metadata", Utils
							.escapeString(bookMarkMetaData.toString()));

					bookmarkArray.put(bookMarkData);

				} while (cursor.moveToNext());

			}

		} catch (JSONException e) {
			// the collected bookmarks are returned; cleanup happens below
		} catch (Exception e) {
			// the collected bookmarks are returned; cleanup happens below
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return bookmarkArray;
	}
	
	/**
	 * method to get all the highlight for ugc
	 * 
	 * @param userId
	 *            the user id
	 * @return JSON Array.
	 */
	public JSONArray getAllHighlightForUGC(long userId, long bookPkID) {
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		JSONArray highlightArray = new JSONArray();
		try {
			String query = "SELECT * FROM Highlight"
					+ " WHERE UserID=" + userId + " AND BookId="
					+ bookPkID + " AND isSynced=0";
			cursor = database.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					String status = getStatus(cursor.getString(cursor
							.getColumnIndex("mode")));
					JSONObject stickyNoteData = new JSONObject();

					// annotation
					if (!TextUtils.isEmpty(cursor.getString(cursor
							.getColumnIndex("stickyData")))) {
						stickyNoteData.put("x",
								cursor.getString(cursor
										.getColumnIndex("xPosition")));
						stickyNoteData.put("y",
								cursor.getString(cursor
										.getColumnIndex("yPosition")));
						stickyNoteData.put("Text",
								cursor.getString(cursor
										.getColumnIndex("stickyData")));
						JSONArray comments = new JSONArray(
								cursor.getString(cursor
										.getColumnIndex("commentedBy")));

						stickyNoteData.put("Comments", comments);
					}

					JSONObject highlightMetaData = new JSONObject();
					highlightMetaData.put("createdOn", cursor
							.getString(cursor.getColumnIndex("dateTime")));
					highlightMetaData
							.put("ChapterName",
									cursor.getString(cursor
											.getColumnIndex("chapterName")));
					highlightMetaData.put("HighlightedText", cursor
							.getString(cursor
									.getColumnIndex("highlightedText")));
					highlightMetaData.put("StartWordIndex", cursor
							.getInt(cursor.getColumnIndex("startWordIndex")));
					highlightMetaData.put("EndWordIndex", cursor
							.getInt(cursor.getColumnIndex("endWordIndex")));
					highlightMetaData
							.put("IsImportant",
									Utils.Donullcheck(cursor
											.getString(cursor
													.getColumnIndex("important"))));

					highlightMetaData.put("color", cursor
							.getInt(cursor.getColumnIndex("color")));

					JSONObject highlightData = new JSONObject();
					highlightData.put("id", cursor.getString(cursor
							.getColumnIndex("ugcID")));
					highlightData.put("localId",
							cursor.getString(cursor
									.getColumnIndex("highlightID")));
					highlightData.put("pageId", 0);
					highlightData
							.put("folioID", cursor.getString(cursor
									.getColumnIndex("folioID")));
					highlightData.put("type",
							"2");
					highlightData.put("ugcData",
							Utils.escapeString(stickyNoteData.toString()));
					highlightData.put("createdOn",
							cursor.getString(cursor.getColumnIndex("dateTime")));
					highlightData.put("status", status);
					highlightData.put("metadata",
							Utils.escapeString(highlightMetaData.toString()));
					if (Utils.Donullcheck(cursor.getString(cursor
							.getColumnIndex("important"))) == 1) {
						highlightData.put("important", "Y");
					} else {
						highlightData.put("important", "N");
					}
					highlightArray.put(highlightData);

				} while (cursor.moveToNext());
			}

		} catch (JSONException e) {
			// the collected highlights are returned; cleanup happens below
		} catch (Exception e) {
			// the collected highlights are returned; cleanup happens below
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return highlightArray;
	}
	
	/**
	 * Gets the all pentool data for ugc.
	 * 
	 * @param userId
	 *            the user id
	 * @param checkSubmit
	 *            the check submit flag
	 * @param timeStamp
	 *            the time stamp
	 * @return the all pentool data for ugc
	 */
	public JSONArray getAllPentoolDataForUGC(long userId,
			boolean checkSubmit, String timeStamp, long bookPkId) {
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		JSONArray allPentoolArray = new JSONArray();
		try {
			String query = "SELECT * FROM Pentool"
					+ " WHERE UserID=" + userId + " AND isSynced=0 "
					+ "AND isPentool=1" + " AND BookId=" + bookPkId;
			cursor = database.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					String status = getStatus(cursor.getString(cursor
							.getColumnIndex("mode")));
					JSONObject pentooldata = new JSONObject();
					pentooldata.put("id",
							cursor.getString(cursor
									.getColumnIndex("pentoolUgcID")));
					pentooldata.put("localId", cursor.getInt(cursor
							.getColumnIndex("pentoolID")));
					pentooldata.put("pageId", 0);
					pentooldata
							.put("folioID", cursor.getString(cursor
									.getColumnIndex("folioID")));
					pentooldata.put("type",
							"3");
					pentooldata.put("ugcData", "");
					pentooldata.put("createdOn",
							cursor.getString(cursor.getColumnIndex("dateTime")));
					pentooldata.put("status", status);
					pentooldata.put("metadata", cursor
							.getString(cursor.getColumnIndex("pentoolPath")));

					allPentoolArray.put(pentooldata);
				} while (cursor.moveToNext());
			}

		} catch (JSONException e) {
			// the collected pen data is returned; cleanup happens below
		} catch (Exception e) {
			// the collected pen data is returned; cleanup happens below
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return allPentoolArray;
	}

    /*
     * This class is used to manage database operation related to Book
     */



	/**
	 * This method is used to get all unsynced protractor data for UGC.
	 * 
	 * @param lUserID
	 * @param isAppActiveSessionExists
	 * @param sAppActiveSessionIdentifier
	 * @param bookID
	 * @return json array of records
	 */

	public JSONArray getAllProtractorDataForUGC(
			long lUserID,
			boolean isAppActiveSessionExists, String sAppActiveSessionIdentifier,
			long bookID) {

		JSONArray jsonArray = new JSONArray();
		String strSqlQuery = "";
		SQLiteDatabase sqliteDatabase = openDatabase();
		Cursor cursor = null;
		try {
			strSqlQuery = "SELECT * FROM Pentool WHERE UserID=" + lUserID
					+ " AND isSynced=0 AND isPentool=0 AND BookId=" + bookID;

			cursor = !(sqliteDatabase instanceof SQLiteDatabase)
					? sqliteDatabase.rawQuery(strSqlQuery, null)
					: SQLiteInstrumentation.rawQuery(
					(SQLiteDatabase) sqliteDatabase, strSqlQuery, null);
			JSONObject jsonObject = null;
			String status = null;
			if (cursor.moveToFirst()) {

				do {
					status = getStatus(cursor.getString(cursor
							.getColumnIndex("mode")));
					jsonObject = new JSONObject();
					jsonObject.put("id", cursor
							.getString(cursor
									.getColumnIndex("pentoolUgcID")));
					jsonObject.put("localId", cursor
							.getInt(cursor
									.getColumnIndex("pentoolID")));
					jsonObject.put("pageId", 0);
					jsonObject.put("folioID",
							cursor.getString(cursor
									.getColumnIndex("folioID")));
					jsonObject.put("type", "6");
					jsonObject.put("ugcData", "");
					jsonObject.put("createdOn", cursor
							.getString(cursor
									.getColumnIndex("dateTime")));
					jsonObject.put("status", status);
					jsonObject
							.put("metadata",
									cursor.getString(cursor
											.getColumnIndex("pentoolPath")));
					jsonArray.put(jsonObject);
				} while (cursor.moveToNext());
			}
		} catch (JSONException ex) {
			// records read so far are returned
		} catch (Exception ex) {
			// records read so far are returned
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}

		return jsonArray;
	}

	/**
	 * This method is used to get all FFT/Poll data for UGC.
	 * 
	 * @param lUserID
	 * @param isAppActiveSessionExists
	 * @param sAppActiveSessionIdentifier
	 * @param bookID
	 * @return json array of records
	 */

	public JSONArray getAllFFTDataForUGC(long lUserID,
													  boolean isAppActiveSessionExists, String sAppActiveSessionIdentifier, long bookID) {

		JSONArray jsonArray = new JSONArray();
		String strSqlQuery = "";
		SQLiteDatabase sqliteDatabase = openDatabase();
		Cursor cursor = null;
		try {
			strSqlQuery = "SELECT * FROM ActivityUserInput"
					+ " WHERE UserID= " + lUserID
					+ " AND isSynced= 0 AND "
					+ "BookId= " + bookID;

			cursor = !(sqliteDatabase instanceof SQLiteDatabase)
					? sqliteDatabase.rawQuery(strSqlQuery, null)
					: SQLiteInstrumentation.rawQuery(
					(SQLiteDatabase) sqliteDatabase, strSqlQuery, null);

			if (cursor.moveToFirst()) {
				do {
					JSONObject jsonObjectMetaData;
					String status = null;

					String mode = cursor.getString(cursor
							.getColumnIndex("mode"));

					status = getStatus(mode);

					jsonObjectMetaData = new JSONObject();

					jsonObjectMetaData.put("LinkID", cursor
							.getString(cursor
									.getColumnIndex("linkID")));
					jsonObjectMetaData.put("Review", false);

					JSONObject _jsonObject = new JSONObject();
					_jsonObject.put("id", cursor
							.getString(cursor
									.getColumnIndex("ugcid")));
					_jsonObject.put("localId", cursor
							.getLong(cursor
									.getColumnIndex("fftID")));
					_jsonObject.put("pageId", 0);
					_jsonObject.put("folioID",
							cursor.getString(cursor
									.getColumnIndex("folioID")));
					_jsonObject.put("type", "5");
					_jsonObject.put("ugcData", cursor
							.getString(cursor
									.getColumnIndex("userinput")));
					_jsonObject.put("createdOn", cursor
							.getString(cursor
									.getColumnIndex("dateTime")));
					_jsonObject.put("status", status);
					_jsonObject
							.put("metadata",
									Utils.escapeString(!(jsonObjectMetaData instanceof JSONObject)
											? jsonObjectMetaData.toString()
											: JSONObjectInstrumentation.toString(jsonObjectMetaData)));

					jsonArray.put(_jsonObject);

				} while (cursor.moveToNext());
			}
		} catch (JSONException ex) {
			// records read so far are returned
		} catch (Exception ex) {
			// records read so far are returned
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}

		return jsonArray;
	}

	public JSONArray getAllNoteDataForCollabService(long lUserID, long bookId) {

		JSONArray jsonArray = new JSONArray();
		String strSqlQuery = "";
		SQLiteDatabase sqliteDatabase = openDatabase();
		Cursor cursor = null;
		try {
			strSqlQuery = "SELECT * FROM Highlight"
					+ " WHERE UserID=" + lUserID
					+ " AND isSynced = 1 AND "
					+ "BookId = " + bookId + " AND "
					+ "sharedDataSyncStatus = 0;";

			cursor = !(sqliteDatabase instanceof SQLiteDatabase)
					? sqliteDatabase.rawQuery(strSqlQuery, null)
					: SQLiteInstrumentation.rawQuery(
					(SQLiteDatabase) sqliteDatabase, strSqlQuery, null);

			if (cursor.moveToFirst()) {
				do {

					String ugcID = cursor.getString(cursor
							.getColumnIndex("ugcID"));
					String oldSharedWith = cursor.getString(cursor
							.getColumnIndex("sharedWith"));
					if (!TextUtils.isEmpty(oldSharedWith)) {

						JSONObject _jsonObject = null;
						_jsonObject = new JSONObject();
						_jsonObject.put("ugcID", ugcID);
						JSONObject oldSharedWithJson = new JSONObject(
								oldSharedWith);
						JSONArray receivers = oldSharedWithJson
								.getJSONArray("receivers");
						_jsonObject.put("receivers", receivers);
						jsonArray.put(_jsonObject);
					}
				} while (cursor.moveToNext());
			}
		} catch (JSONException ex) {
			// records read so far are returned
		} catch (Exception ex) {
			// records read so far are returned
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}

		return jsonArray;
	}

	/**
	 * This method is used to get Status String for UGC operation
	 * 
	 * @param mode
	 *            which represents UGC operation
	 * @return status String.
	 */

	private String getStatus(String mode) {

		String status = null;
		if (mode == null || mode.isEmpty() || mode.equalsIgnoreCase("NULL")
				|| mode.equalsIgnoreCase("N")) {
			status = "NEW";
		} else if (mode.equalsIgnoreCase("M")) {
			status = "UPDATE";
		} else if (mode.equalsIgnoreCase("D")) {
			status = "DELETE";
		}

		return status;
	}

	/**
	 * This method is used to get mode string for UGC operation
	 * 
	 * @param status
	 *            which represents UGC operation
	 * @return mode string
	 */

	private String getMode(String status) {

		String mode = null;
		if (status.equalsIgnoreCase("NEW")) {
			mode = "N";
		} else if (status.equalsIgnoreCase("UPDATE")) {
			mode = "M";
		} else if (status.equalsIgnoreCase("DELETE")) {
			mode = "D";
		}

		return mode;
	}

	/**
	 * This method is used to update UGC after getting response from server for
	 * insert sync operation
	 * 
	 * @param ugcType
	 *            UGC type (Highlight,PenTool,Bookmark,FFT,Protractor)
	 * @param localId
	 *            locally stored local ID for UGC
	 * @param serverResponseID
	 *            unique server ID returned after syncing UGC data on server.
	 * @param dateTime
	 *            last synced date time
	 * @param bookID
	 *            .
	 * @return long value
	 */

	public long updateServerIDForUGCData(String ugcType,
													  String localId, String serverResponseID, String dateTime, long bookID) {
		long lId = -1;
		SQLiteDatabase sqliteDatabase = openDatabase();
		try {
			String whereClause;
			String[] whereArgs;
			ContentValues updateContentValues = new ContentValues();
			if (ugcType.equalsIgnoreCase("2")) {
				updateContentValues.put("ugcID",
						serverResponseID);
				updateContentValues.put("lastSyncedOn",
						dateTime);
				updateContentValues.put("isSynced", 1);

				whereClause = "highlightID=?";
				whereArgs = new String[]{localId};

				lId = !(sqliteDatabase instanceof SQLiteDatabase)
						? sqliteDatabase.updateWithOnConflict(
						"Highlight", updateContentValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE)
						: SQLiteInstrumentation.updateWithOnConflict(
						(SQLiteDatabase) sqliteDatabase,
						"Highlight", updateContentValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
			} else if (ugcType.equalsIgnoreCase("3")) {
				updateContentValues.put("createdbyme", 1);
				updateContentValues.put("pentoolUgcID",
						serverResponseID);
				updateContentValues.put("lastSyncedOn",
						dateTime);
				updateContentValues.put("isSynced", 1);

				whereClause = "pentoolID=?";
				whereArgs = new String[]{localId};

				lId = !(sqliteDatabase instanceof SQLiteDatabase)
						? sqliteDatabase.updateWithOnConflict(
						"Pentool", updateContentValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE)
						: SQLiteInstrumentation.updateWithOnConflict(
						(SQLiteDatabase) sqliteDatabase,
						"Pentool", updateContentValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
			} else if (ugcType.equalsIgnoreCase("4")) {
				updateContentValues.put("bookmarkUgcid",
						serverResponseID);
				updateContentValues.put("lastSyncedOn",
						dateTime);
				updateContentValues.put("isSynced", 1);
				whereClause = "bookmarkid=?";
				whereArgs = new String[]{localId};

				lId = !(sqliteDatabase instanceof SQLiteDatabase)
						? sqliteDatabase.updateWithOnConflict(
						"Bookmark", updateContentValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE)
						: SQLiteInstrumentation.updateWithOnConflict(
						(SQLiteDatabase) sqliteDatabase,
						"Bookmark", updateContentValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);

			} else if (ugcType.equalsIgnoreCase("5")) {

				updateContentValues.put("ugcid",
						serverResponseID);
				updateContentValues.put("lastSyncedOn",
						dateTime);
				updateContentValues.put("isSynced", 1);
				whereClause = "fftID=?";
				whereArgs = new String[]{localId};

				lId = !(sqliteDatabase instanceof SQLiteDatabase)
						? sqliteDatabase.updateWithOnConflict(
						"ActivityUserInput",
						updateContentValues, whereClause, whereArgs,
						SQLiteDatabase.CONFLICT_IGNORE)
						: SQLiteInstrumentation.updateWithOnConflict(
						(SQLiteDatabase) sqliteDatabase,
						"ActivityUserInput",
						updateContentValues, whereClause, whereArgs,
						SQLiteDatabase.CONFLICT_IGNORE);
			} else if (ugcType.equalsIgnoreCase("6")) {
				updateContentValues.put("createdbyme", 1);
				updateContentValues.put("pentoolUgcID",
						serverResponseID);
				updateContentValues.put("lastSyncedOn",
						dateTime);
				updateContentValues.put("isSynced", 1);

				whereClause = "pentoolID=?";
				whereArgs = new String[]{localId};

				lId = !(sqliteDatabase instanceof SQLiteDatabase)
						? sqliteDatabase.updateWithOnConflict(
						"Pentool", updateContentValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE)
						: SQLiteInstrumentation.updateWithOnConflict(
						(SQLiteDatabase) sqliteDatabase,
						"Pentool", updateContentValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
			}
		} catch (Exception ex) {
			// -1 is returned on failure
		} finally {
			closeDatabase();
		}
		return lId;
	}

	/**
	 * This method is used to delete the synced UGC records that are marked as
	 * deleted.
	 * 
	 * @param lUserID
	 * @param bookID
	 */

	public void deleteMarkedUGCData(long lUserID, long bookID) {
		SQLiteDatabase sqliteDatabase = openDatabase();
		try {
			String strHighlightQuery = "DELETE FROM Highlight WHERE UserID=" + lUserID
					+ " AND isSynced=1 AND BookId=" + bookID + " AND mode='D'";
			if (!(sqliteDatabase instanceof SQLiteDatabase)) {
				sqliteDatabase.execSQL(strHighlightQuery);
			} else {
				SQLiteInstrumentation.execSQL(
						(SQLiteDatabase) sqliteDatabase, strHighlightQuery);
			}

			String strBookmarkQuery = "DELETE FROM Bookmark WHERE UserID=" + lUserID
					+ " AND isSynced=1 AND BookId=" + bookID + " AND mode='D'";
			if (!(sqliteDatabase instanceof SQLiteDatabase)) {
				sqliteDatabase.execSQL(strBookmarkQuery);
			} else {
				SQLiteInstrumentation.execSQL(
						(SQLiteDatabase) sqliteDatabase, strBookmarkQuery);
			}

			String strPentoolQuery = "DELETE FROM Pentool WHERE UserID=" + lUserID
					+ " AND isSynced=1 AND BookId=" + bookID + " AND mode='D'";
			if (!(sqliteDatabase instanceof SQLiteDatabase)) {
				sqliteDatabase.execSQL(strPentoolQuery);
			} else {
				SQLiteInstrumentation.execSQL(
						(SQLiteDatabase) sqliteDatabase, strPentoolQuery);
			}

			String strFFTQuery = "DELETE FROM ActivityUserInput WHERE UserID=" + lUserID
					+ " AND isSynced=1 AND BookId=" + bookID + " AND mode='D'";
			if (!(sqliteDatabase instanceof SQLiteDatabase)) {
				sqliteDatabase.execSQL(strFFTQuery);
			} else {
				SQLiteInstrumentation.execSQL(
						(SQLiteDatabase) sqliteDatabase, strFFTQuery);
			}
		} catch (Exception ex) {
			// failed deletions are ignored
		} finally {
			closeDatabase();
		}
	}

	/**
	 * This method is used to update Local UGC data in sqlite database after
	 * getting response from server
	 * 
	 * @param responseObjectArray
	 *            object array of Type "UGCFetchResponseObject".
	 * @return boolean
	 */

	public boolean updateUGCDataFromServer(IUser objIUser,
														ArrayList<UGCFetchResponseObject> responseObjectArray, long bookID) {

		boolean isUpdate = false;
		try {
			for (UGCFetchResponseObject object : responseObjectArray) {

				if (object.getType().equalsIgnoreCase("2")) {
					updateHighlightFromUGCData(objIUser,
							object.getLocalID(), object.getUGCID(),
							object.getUGCData(),
							object.getTimestamp(), object.getMetaData(),
							object.getStatus(), object.getImportant(),
							object.getTimestamp(), bookID,
							object.getFolioID());
				} else if (object.getType().equalsIgnoreCase("3")) {
					updatePentoolFromUGCData(
							objIUser.getUserID(), object.getLocalID(),
							object.getUGCID(), object.getUGCData(),
							object.getTimestamp(), object.getMetaData(),
							object.getStatus(), object.getTimestamp(),
							object.issubmited(), bookID,
							object.getFolioID());
				} else if (object.getType().equalsIgnoreCase("4")) {
					updateBookmarkFromUGCData(
							objIUser.getUserID(), object.getLocalID(),
							object.getUGCID(), object.getUGCData(),
							object.getTimestamp(), object.getMetaData(),
							object.getStatus(), object.getTimestamp(),
							bookID, object.getFolioID());
				} else if (object.getType().equalsIgnoreCase("5")) {
					updateFFTFromUGCData(objIUser.getUserID(),
							object.getLocalID(), object.getUGCID(),
							object.getUGCData(), object.getTimestamp(),
							object.getMetaData(), object.getStatus(),
							object.getTimestamp(), object.issubmited(),
							bookID, object.getFolioID());
				} else if (object.getType().equalsIgnoreCase("6")) {
					updateProtractorFromUGCData(
							objIUser.getUserID(), object.getLocalID(),
							object.getUGCID(), object.getUGCData(),
							object.getTimestamp(), object.getMetaData(),
							object.getStatus(), object.getTimestamp(),
							object.issubmited(), bookID, object.getFolioID());
				}

			}

			isUpdate = true;
		} catch (Exception ex) {
			isUpdate = false;
			boolean isDebugEnabled = Constants.IS_DEBUG_ENABLED;
		}

		return isUpdate;
	}

	/**
	 * This method is used to update UGC from server callback data.
	 * 
	 * @param objIUser
	 * @param localId
	 * @param serverId
	 * @param data
	 * @param dateTime
	 * @param metadata
	 * @param status
	 * @param importantStatus
	 * @param lastSyncedOn
	 * @param bookID
	 * @param folioID
	 * @return long value
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */

	private long updateHighlightFromUGCData(IUser objIUser,
														 String localId, String serverId, String data,
														 String dateTime, String metadata, String status,
														 String importantStatus, String lastSyncedOn, long bookID,
														 String folioID) throws UnsupportedEncodingException,
			JSONException {

		boolean isUpdate = false;
		SQLiteDatabase sqliteDatabase;
		long lId = -1;
		ContentValues initialValues = new ContentValues();
		JSONObject dataJson = null;
		JSONArray commentedByJson = null;
		String whereClause = null;
		String[] whereArgs = null;

		long userID = objIUser.getUserID();

		// Call this method to determine whether the record is already present
		// in the Highlight database or not.
		isUpdate = isRecordExist(userID, serverId, "2");

		sqliteDatabase = openDatabase();

		if (status.equalsIgnoreCase("NEW")
				|| status.equalsIgnoreCase("UPDATE")) {
			initialValues.put("pageID", 0);
			initialValues.put("ugcID", serverId);
			initialValues.put("BookId", bookID);
			initialValues.put("folioID", folioID);
			if (!TextUtils.isEmpty(data)) {
				dataJson = new JSONObject(URLDecoder.decode(data, "UTF-8"));
				if (dataJson.length() > 0) {
					initialValues.put("xPosition",
							getJSONValueIfFound(dataJson, "x"));
					initialValues.put("yPosition",
							getJSONValueIfFound(dataJson, "y"));
					initialValues.put("stickyData",
							getJSONValueIfFound(dataJson, "Text"));
					initialValues.put("commentedBy",
							getJSONValueIfFound(dataJson, "Comments"));
				} else {
					initialValues.put("xPosition", 0);
					initialValues.put("yPosition", 0);
					initialValues.put("stickyData", "");

					commentedByJson = new JSONArray();
					initialValues
							.put("commentedBy",
									!(commentedByJson instanceof JSONArray) ? commentedByJson.toString()
											: JSONArrayInstrumentation.toString(commentedByJson));
				}
			}

			initialValues.put("isSynced", 1);
			initialValues.put("lastSyncedOn", lastSyncedOn);

			JSONObject metaJson = null;
			if (metadata != null && metadata.length() > 0) {
				metaJson = new JSONObject(
						URLDecoder.decode(metadata, "UTF-8"));
			}

			initialValues
					.put("dateTime",
							metaJson != null && metaJson.has("createdOn") ? metaJson
									.getString("createdOn")
									: dateTime);
			initialValues.put("chapterName",
					getJSONValueIfFound(metaJson, "ChapterName"));
			initialValues.put("highlightedText",
					getJSONValueIfFound(metaJson, "HighlightedText"));
			initialValues.put("startWordIndex",
					getJSONValueIfFound(metaJson, "StartWordIndex"));
			initialValues.put("endWordIndex",
					getJSONValueIfFound(metaJson, "EndWordIndex"));
			initialValues.put("important",
					getJSONValueIfFound(metaJson, "IsImportant"));

			if (getJSONValueIfFound(metaJson, "color").equalsIgnoreCase("")) {
				if (importantStatus.equalsIgnoreCase("Y")) {
					initialValues.put("color", mContext.getResources().getString(
							R.string.highlight_impotant_color));
				} else {
					initialValues.put("color", getJSONValueIfFound(metaJson, "color"));
				}
			} else {

				initialValues.put("color", mContext
						.getResources().getString(R.string.highlight_color_1));
			}

			whereClause = "ugcID=?" + " AND "
					+ "UserID=?";
			whereArgs = new String[]{serverId, String.valueOf(userID)};
		}

		if (isUpdate) {
			if (!status.equalsIgnoreCase("DELETE")) {
				initialValues.put("mode", "M");

				lId = !(sqliteDatabase instanceof SQLiteDatabase)
						? sqliteDatabase.updateWithOnConflict(
						"Highlight", initialValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE)
						: SQLiteInstrumentation.updateWithOnConflict(
						(SQLiteDatabase) sqliteDatabase,
						"Highlight", initialValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);

			} else {
				String strSqlQuery = "DELETE FROM Highlight WHERE ugcID=?";
				Object[] bindArgs = new Object[]{serverId};
				if (!(sqliteDatabase instanceof SQLiteDatabase)) {
					sqliteDatabase.execSQL(strSqlQuery, bindArgs);
				} else {
					SQLiteInstrumentation.execSQL(
							(SQLiteDatabase) sqliteDatabase, strSqlQuery, bindArgs);
				}
			}
		} else {

			if (!status.equalsIgnoreCase("DELETE")) {
				initialValues.put("UserID", objIUser.getUserID());
				initialValues.put("ugcID", serverId);
				initialValues.put("mode", "N");
				initialValues.put("actionTaken", "Y");
				initialValues.put(
						"createdBy",
						createdByUserIDJsonData(objIUser));

				initialValues
						.put("sharedWith", "");
				initialValues.put(
						"sharedDataSyncStatus",
						1);
				lId = !(sqliteDatabase instanceof SQLiteDatabase)
						? sqliteDatabase.insertWithOnConflict(
						"Highlight", null, initialValues,
						SQLiteDatabase.CONFLICT_IGNORE)
						: SQLiteInstrumentation.insertWithOnConflict(
						(SQLiteDatabase) sqliteDatabase,
						"Highlight", null, initialValues,
						SQLiteDatabase.CONFLICT_IGNORE);
			}

		}

		closeDatabase();

		return lId;
	}

	/**
	 * This method is used get String value of specific key from JSON object.
	 * 
	 * @param jsonObject
	 * @param keyName
	 * @return String value
	 * @throws JSONException
	 */

	private String getJSONValueIfFound(JSONObject jsonObject, String keyName)
			throws JSONException {

		String keyValue = "";

		if (jsonObject != null && keyName != null) {
			keyValue = jsonObject.has(keyName) ? jsonObject.getString(keyName)
					: "";
		}

		return keyValue;
	}

	/**
	 * This method is used to decide whether record already present in respective database i.e. Highlight, Pentool, Bookmark or FFT
	 * or not
	 *
	 * @param userID
	 * @param ugcID
	 * @param ugcType
	 * @return boolean
	 */

	private boolean isRecordExist(long userID, String ugcID, String ugcType) {

		SQLiteDatabase sqliteDatabase = openDatabase();
		Cursor cursor = null;
		boolean isRecordExist = false;

		try {
			String strSqlQuery = "SELECT * FROM %1$s WHERE %2$s=%3$s AND %4$s=?";
			if (ugcType.equalsIgnoreCase("4")) {
				strSqlQuery = String.format("SELECT * FROM %1$s WHERE %2$s=%3$s AND %4$s=?",
						"Bookmark", "UserID", userID,
						"bookmarkUgcid");
			} else if (ugcType.equalsIgnoreCase("3")) {
				strSqlQuery = String.format("SELECT * FROM %1$s WHERE %2$s=%3$s AND %4$s=?",
						"Pentool", "UserID", userID,
						"pentoolUgcID");
			} else if (ugcType.equalsIgnoreCase("5")) {
				strSqlQuery = String.format("SELECT * FROM %1$s WHERE %2$s=%3$s AND %4$s=?",
						"ActivityUserInput",
						"UserID", userID, "linkID");
			} else if (ugcType.equalsIgnoreCase("2")) {
				strSqlQuery = String.format("SELECT * FROM %1$s WHERE %2$s=%3$s AND %4$s=?",
						"Highlight", "UserID", userID,
						"ugcID");
			} else if (ugcType.equalsIgnoreCase("6")) {
				strSqlQuery = String.format("SELECT * FROM %1$s WHERE %2$s=%3$s AND %4$s=?",
						"Pentool", "UserID", userID,
						"pentoolUgcID");
			}

			String[] selectionArgs = new String[]{ugcID};
			cursor = !(sqliteDatabase instanceof SQLiteDatabase)
					? sqliteDatabase.rawQuery(strSqlQuery, selectionArgs)
					: SQLiteInstrumentation.rawQuery(
					(SQLiteDatabase) sqliteDatabase, strSqlQuery, selectionArgs);

			if (cursor.moveToFirst()) {
				isRecordExist = true;
			} else {
				isRecordExist = false;
			}

		} catch (Exception ex) {
			isRecordExist = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}

		return isRecordExist;
	}



    private long updatePentoolFromUGCData(long userID, String localID, String ugcID, String ugcData,
                                          String createdOn, String metaData, String status,
                                          String lastSyncedOn, boolean issubmitted,
                                          long bookID, String folioID) {
        boolean isRecordExist = isRecordExist(userID, ugcID, "3");
        long returnVal = -1;

        SQLiteDatabase db = openDatabase();
        ContentValues contentValues = new ContentValues();
        String strWhere = null;
        String[] strParam = null;

        if (status.equalsIgnoreCase("NEW") || status.equalsIgnoreCase("UPDATE")) {

            contentValues.put("pageID", 0);

            contentValues.put("dateTime", createdOn);
            contentValues.put("isSynced", 1);
            contentValues.put("lastSyncedOn", lastSyncedOn);
            contentValues.put("createdbyme", 1);
            contentValues.put("isPentool", 1);
            contentValues.put("issubmit", issubmitted ? 1 : 0);
            contentValues.put("BookId", bookID);
            contentValues.put("folioID", folioID);
            contentValues.put("pentoolPath", metaData);

            strWhere = "pentoolUgcID=? AND UserID=?";
            strParam = new String[]{ugcID, String.valueOf(userID)};
        }

        if (isRecordExist) {
            if (status.equalsIgnoreCase("DELETE")) {
                String sqlDeleteQuery = "DELETE FROM Pentool WHERE pentoolUgcID=?";
                if(!(db instanceof SQLiteDatabase)){
                    db.execSQL(sqlDeleteQuery, new Object[]{ugcID});
                }else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sqlDeleteQuery, new Object[]{ugcID});
                }
                returnVal = 1;
            } else {

                contentValues.put("mode", "M");
                if(!(db instanceof SQLiteDatabase)){
                    returnVal = db.updateWithOnConflict(
                            "Pentool",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }else {
                    returnVal = SQLiteInstrumentation.updateWithOnConflict(
                            (SQLiteDatabase) db,
                            "Pentool",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } else {
            contentValues.put("UserID", userID);
            contentValues.put("pentoolUgcID", ugcID);
            contentValues.put("issubmit", issubmitted ? 1 : 0);
            contentValues.put("mode", "N");
            contentValues.put("createdbyme", 1);
            contentValues.put("isPentool", 1);
            contentValues.put("doneClicked", 0);
            if(!(db instanceof SQLiteDatabase)){
                returnVal = db.insertWithOnConflict("Pentool", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            }else {
                returnVal = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "Pentool", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
        closeDatabase();
        return returnVal;
    }

    private long updateProtractorFromUGCData(long userID, String localID, String ugcID,
                                             String ugcData, String createdOn,
                                             String metaData, String status, String lastSyncedOn,
                                             boolean issubmitted, long bookID, String folioID) {
        boolean isRecordExist = isRecordExist(userID, ugcID, "6");
        long returnVal = -1;

        SQLiteDatabase db = openDatabase();
        ContentValues contentValues = new ContentValues();
        String strWhere = null;
        String[] strParam = null;

        if (status.equalsIgnoreCase("NEW") || status.equalsIgnoreCase("UPDATE")) {

            contentValues.put("pageID", 0);
            contentValues.put("dateTime", createdOn);
            contentValues.put("isSynced", 1);
            contentValues.put("lastSyncedOn", lastSyncedOn);
            contentValues.put("createdbyme", 1);
            contentValues.put("isPentool", 0);
            contentValues.put("issubmit", issubmitted ? 1 : 0);
            contentValues.put("BookId", bookID);
            contentValues.put("folioID", folioID);
            contentValues.put("pentoolPath", metaData);

            strWhere = "pentoolUgcID=? AND UserID=?";
            strParam = new String[]{ugcID, String.valueOf(userID)};
        }

        if (isRecordExist) {
            if (status.equalsIgnoreCase("DELETE")) {
                String sqlDeleteQuery = "DELETE FROM Pentool WHERE pentoolUgcID=?";
                if (!(db instanceof SQLiteDatabase)){
                    db.execSQL(sqlDeleteQuery, new Object[]{ugcID});
                }else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sqlDeleteQuery, new Object[]{ugcID});
                }
                returnVal = 1;
            } else {

                contentValues.put("mode", "M");

                if (!(db instanceof SQLiteDatabase)) {
                    returnVal = db.updateWithOnConflict(
                            "Pentool",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }else {
                    returnVal = SQLiteInstrumentation.updateWithOnConflict(
                            (SQLiteDatabase) db,
                            "Pentool",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } else {

            contentValues.put("UserID", userID);
            contentValues.put("pentoolUgcID", ugcID);
            contentValues.put("issubmit", issubmitted ? 1 : 0);
            contentValues.put("mode", "N");
            contentValues.put("createdbyme", 1);
            contentValues.put("isPentool", 0);
            contentValues.put("doneClicked", 0);

            if(!(db instanceof SQLiteDatabase)) {
                returnVal = db.insertWithOnConflict("Pentool", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            }else {
                returnVal = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "Pentool", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }

        closeDatabase();
        return returnVal;

    }

    private long updateBookmarkFromUGCData(long userID, String localID, String ugcID, String ugcData,
                                           String createdOn, String metaData, String status,
                                           String lastSyncedOn, long bookID, String folioID) throws UnsupportedEncodingException, JSONException {

        boolean isRecordExist = isRecordExist(userID, ugcID, "4");
        long returnVal = -1;

        SQLiteDatabase db = openDatabase();
        ContentValues contentValues = new ContentValues();
        String strWhere = null;
        String[] strParam = null;

        if (status.equalsIgnoreCase("NEW") || status.equalsIgnoreCase("UPDATE")) {

            contentValues.put("pageID", folioID);
            contentValues.put("bookmarkname", ugcData);
            contentValues.put("bookmarkdate", createdOn);
            contentValues.put("BookId", bookID);
            contentValues.put("folioID", folioID);
            contentValues.put("isSynced", 1);
            contentValues.put("lastSyncedOn", lastSyncedOn);

            JSONObject objDecodedMetaData = metaData != null && metaData.length() > 0
                    ? new JSONObject(URLDecoder.decode(metaData, "UTF-8")) : null;

            contentValues.put("bookmarkchapterid", getJSONValueIfFound(objDecodedMetaData, "ChapterId"));
            contentValues.put("bookmarkchaptername", getJSONValueIfFound(objDecodedMetaData, "ChapterName"));


            strWhere = "bookmarkUgcid=? AND UserID=?";
            strParam = new String[]{ugcID, String.valueOf(userID)};
        }

        if (isRecordExist) {
            if (status.equalsIgnoreCase("DELETE")) {
                String sqlDeleteQuery = "DELETE FROM Bookmark WHERE bookmarkUgcid=?";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sqlDeleteQuery, new Object[]{ugcID});
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sqlDeleteQuery, new Object[]{ugcID});
                }
                returnVal = 1;
            } else {
                contentValues.put("mode", "M");

                if (!(db instanceof SQLiteDatabase)) {
                    returnVal = db.updateWithOnConflict(
                            "Bookmark",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    returnVal = SQLiteInstrumentation.updateWithOnConflict(
                            (SQLiteDatabase) db,
                            "Bookmark",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } else {
            contentValues.put("UserID", userID);
            contentValues.put("bookmarkUgcid", ugcID);
            contentValues.put("mode", "N");

            if (!(db instanceof SQLiteDatabase)) {
                returnVal = db.insertWithOnConflict("Bookmark", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                returnVal = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "Bookmark", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }

        closeDatabase();
        return returnVal;
    }

    private long updateFFTFromUGCData(long userID, String localID, String ugcID, String ugcData,
                                      String createdOn, String metaData, String status,
                                      String lastSyncedOn, boolean isSubmitted,
                                      long bookID, String folioID) throws UnsupportedEncodingException, JSONException {
        JSONObject objDecodedMetaData = null;

        if (metaData != null && metaData.length() > 0) {
            objDecodedMetaData = new JSONObject(URLDecoder.decode(metaData, "UTF-8"));
            if (objDecodedMetaData.has("Review") && objDecodedMetaData.optBoolean("Review")) {
                isSubmitted = false;
            }
        }

        boolean isRecordExist = isRecordExist(userID,
                getJSONValueIfFound(objDecodedMetaData, "LinkID"), "5");

        long returnVal = -1;

        SQLiteDatabase db = openDatabase();

        ContentValues contentValues = new ContentValues();
        String strWhere = null;
        String[] strParam = null;

        if (status.equalsIgnoreCase("NEW") || status.equalsIgnoreCase("UPDATE")) {

            contentValues.put("userinput", ugcData);
            contentValues.put("dateTime", createdOn);
            contentValues.put("BookId", bookID);
            contentValues.put("folioID", folioID);
            contentValues.put("linkID", getJSONValueIfFound(objDecodedMetaData, "LinkID"));
            contentValues.put("isSynced", 1);
            contentValues.put("lastSyncedOn", lastSyncedOn);
            contentValues.put("issubmit", isSubmitted ? 1 : 0);

            strWhere = "linkID=? AND UserID=?";
            strParam = new String[]{getJSONValueIfFound(objDecodedMetaData, "LinkID"), String.valueOf(userID)};
        }

        if (isRecordExist) {
            if (status.equalsIgnoreCase("DELETE")) {

                String sqlDeleteQuery = "DELETE FROM ActivityUserInput WHERE ugcid=?";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sqlDeleteQuery, new Object[]{ugcID});
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sqlDeleteQuery, new Object[]{ugcID});
                }
                returnVal = 1;
            } else {
                contentValues.put("mode", "M");
                if (!(db instanceof SQLiteDatabase)) {
                    returnVal = db.updateWithOnConflict(
                            "ActivityUserInput",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    returnVal = SQLiteInstrumentation.updateWithOnConflict(
                            (SQLiteDatabase) db,
                            "ActivityUserInput",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } else {
            contentValues.put("UserID", userID);
            contentValues.put("ugcid", ugcID);
            contentValues.put("mode", "N");
            contentValues.put("pageID", 0);
            if (!(db instanceof SQLiteDatabase)) {
                returnVal = db.insertWithOnConflict("ActivityUserInput", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                returnVal = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "ActivityUserInput", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }

        closeDatabase();
        return returnVal;
    }

    public boolean updateCollabDataFromServer(long userID,
                                              ArrayList<FecthCollaborationDataVO> fetchCollabDataVos, long bookId) {

        SQLiteDatabase db = openDatabase();

        try {
            // The where clause carries over to later entries whose status is neither NEW nor UPDATE
            String strWhere = null;
            String[] strParam = null;

            for (FecthCollaborationDataVO collabDataVO : fetchCollabDataVos) {

                boolean isRecordExist = isRecordExist(userID, collabDataVO.getUGCID(), "2");
                ContentValues contentValues = new ContentValues();

                if (collabDataVO.getStatus().equalsIgnoreCase("NEW") || collabDataVO.getStatus().equalsIgnoreCase("UPDATE")) {

                    contentValues.put("pageID", collabDataVO.getPageID());
                    contentValues.put("createdBy", collabDataVO.getCreatedBy());
                    contentValues.put("isSynced", 1);
                    contentValues.put("lastSyncedOn", collabDataVO.getTimestamp());
                    contentValues.put("important", collabDataVO.getImportant());
                    contentValues.put("actionTaken", collabDataVO.getActionTaken());
                    contentValues.put("BookId", bookId);
                    contentValues.put("folioID", collabDataVO.getFolioID());

                    try {
                        if (!TextUtils.isEmpty(collabDataVO.getUGCData())) {
                            JSONObject objDecodedUGCData = new JSONObject(URLDecoder.decode(collabDataVO.getUGCData(), "UTF-8"));

                            if (objDecodedUGCData.length() > 0) {
                                contentValues.put("xPosition", getJSONValueIfFound(objDecodedUGCData, "x"));
                                contentValues.put("yPosition", getJSONValueIfFound(objDecodedUGCData, "y"));
                                contentValues.put("stickyData", getJSONValueIfFound(objDecodedUGCData, "Text"));
                                contentValues.put("commentedBy", getJSONValueIfFound(objDecodedUGCData, "Comments"));
                            } else {
                                contentValues.put("xPosition", 0);
                                contentValues.put("yPosition", 0);
                                contentValues.put("stickyData", "");
                                JSONArray emptyComments = new JSONArray();
                                contentValues.put("commentedBy", !(emptyComments instanceof JSONArray)
                                        ? emptyComments.toString()
                                        : JSONArrayInstrumentation.toString((JSONArray) emptyComments));
                                contentValues.put("actionTaken", "Y");
                            }
                        }

                        JSONObject objDecodedMetaData = collabDataVO.getMetaData() != null && collabDataVO.getMetaData().length() > 0
                                ? new JSONObject(URLDecoder.decode(collabDataVO.getMetaData(), "UTF-8")) : null;

                        contentValues.put("dateTime", objDecodedMetaData.has("createdOn")
                                ? objDecodedMetaData.getString("createdOn") : collabDataVO.getTimestamp());

                        contentValues.put("chapterName", getJSONValueIfFound(objDecodedMetaData, "ChapterName"));
                        contentValues.put("highlightedText", getJSONValueIfFound(objDecodedMetaData, "HighlightedText"));
                        contentValues.put("startWordIndex", getJSONValueIfFound(objDecodedMetaData, "StartWordIndex"));
                        contentValues.put("endWordIndex", getJSONValueIfFound(objDecodedMetaData, "EndWordIndex"));
                        contentValues.put("important", getJSONValueIfFound(objDecodedMetaData, "IsImportant"));
                    } catch (UnsupportedEncodingException | JSONException e) {
                    }

                    strWhere = "ugcID=? AND UserID=?";
                    strParam = new String[]{collabDataVO.getUGCID(), String.valueOf(userID)};
                }

                if (isRecordExist) {
                    if (collabDataVO.getStatus().equalsIgnoreCase("DELETE")) {

                        String sqlDeleteQuery = "DELETE FROM Highlight WHERE ugcID=?";
                        if (!(db instanceof SQLiteDatabase)) {
                            db.execSQL(sqlDeleteQuery, new Object[]{collabDataVO.getUGCID()});
                        } else {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sqlDeleteQuery,
                                    new Object[]{collabDataVO.getUGCID()});
                        }
                    } else {
                        contentValues.put("mode", "M");

                        if (!(db instanceof SQLiteDatabase)) {
                            db.updateWithOnConflict(
                                    "Highlight",
                                    contentValues,
                                    strWhere,
                                    strParam,
                                    SQLiteDatabase.CONFLICT_IGNORE);
                        } else {
                            SQLiteInstrumentation.updateWithOnConflict(
                                    (SQLiteDatabase) db,
                                    "Highlight",
                                    contentValues,
                                    strWhere,
                                    strParam,
                                    SQLiteDatabase.CONFLICT_IGNORE);
                        }
                    }
                } else {

                    contentValues.put("UserID", userID);
                    contentValues.put("ugcID", collabDataVO.getUGCID());
                    contentValues.put("mode", "N");
                    contentValues.put("sharedWith", "");
                    contentValues.put("sharedDataSyncStatus", 0);

                    if (!(db instanceof SQLiteDatabase)) {
                        db.insertWithOnConflict("Highlight", null,
                                contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "Highlight", null,
                                contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            if (Constants.IS_DEBUG_ENABLED) {
                e.printStackTrace();
            }
            return false;
        } finally {
            closeDatabase();
        }
    }

    public boolean updateAnnotationDataFromServer(long userID,
                                                  ArrayList<FetchTeacherAnnotationVO> teacherAnnotationVos, long bookID) {

        try {

            for (FetchTeacherAnnotationVO vo : teacherAnnotationVos) {
                if (vo.getType().equalsIgnoreCase("3")) { // Pentool
                    updatePentoolDataFromServerForAnnotation(userID, vo, bookID);
                } else if (vo.getType().equalsIgnoreCase("5")) // FFT
                {
                    updateFFTDataFromServerForAnnotation(userID, vo, bookID);
                }
            }
            return true;
        } catch (Exception e) {
            if (Constants.IS_DEBUG_ENABLED) {
                e.printStackTrace();
            }
            return false;
        }
    }

    private long updatePentoolDataFromServerForAnnotation(long userID, FetchTeacherAnnotationVO teacherAnnotationVo, long bookID) {
        boolean isRecordExist = isRecordExist(userID, teacherAnnotationVo.getUGCID(), "3");
        long returnVal = -1;
        SQLiteDatabase db = openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("pageID", teacherAnnotationVo.getPageID());
        contentValues.put("folioID", teacherAnnotationVo.getFolioID());
        contentValues.put("pentoolUgcID", teacherAnnotationVo.getUGCID());
        contentValues.put("UserID", userID);
        contentValues.put("isSynced", 1);
        contentValues.put("lastSyncedOn", teacherAnnotationVo.getTimestamp());
        contentValues.put("createdbyme", userID == teacherAnnotationVo.getCreatedByID() ? 1 : 0);
        contentValues.put("pentoolPath", teacherAnnotationVo.getMetaData());
        contentValues.put("BookId", bookID);

        String strWhere = "pentoolUgcID=? AND UserID=?";
        String[] strParam = {teacherAnnotationVo.getUGCID(), String.valueOf(userID)};

        if (isRecordExist) {
            if (teacherAnnotationVo.getStatus().equalsIgnoreCase("DELETE")) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete("Pentool", strWhere, strParam);
                } else {
                    SQLiteInstrumentation.delete((SQLiteDatabase) db, "Pentool", strWhere, strParam);
                }
            } else {
                contentValues.put("mode", "M");
                if (!(db instanceof SQLiteDatabase)) {
                    returnVal = db.updateWithOnConflict(
                            "Pentool",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    returnVal = SQLiteInstrumentation.updateWithOnConflict(
                            (SQLiteDatabase) db,
                            "Pentool",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } else {
            if (!teacherAnnotationVo.getStatus().equalsIgnoreCase("DELETE")) {
                contentValues.put("dateTime", teacherAnnotationVo.getTimestamp());
                contentValues.put("mode", "N");
                contentValues.put("issubmit", 1);
                if (!(db instanceof SQLiteDatabase)) {
                    returnVal = db.insertWithOnConflict("Pentool", null,
                            contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    returnVal = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db,
                            "Pentool", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        }

        closeDatabase();

        return returnVal;

    }



    private long updateFFTDataFromServerForAnnotation(long userId, FetchTeacherAnnotationVO fetchTeacherAnnotationVO,
            long bookId) {
        long result = -1;
        boolean isExist = this.isRecordExist(userId, fetchTeacherAnnotationVO.getUGCID(), "5");

        SQLiteDatabase db = this.openDatabase();
        ContentValues values = new ContentValues();
        values.put("pageID", fetchTeacherAnnotationVO.getPageID());
        values.put("folioID", fetchTeacherAnnotationVO.getFolioID());
        values.put("userinput", fetchTeacherAnnotationVO.getUGCData());
        values.put("dateTime", fetchTeacherAnnotationVO.getTimestamp());
        values.put("ugcid", fetchTeacherAnnotationVO.getUGCID());
        values.put("isSynced", 1);
        values.put("lastSyncedOn", fetchTeacherAnnotationVO.getTimestamp());
        values.put("createdbyme", (userId == fetchTeacherAnnotationVO.getCreatedByID()) ? 1 : 0);
        values.put("BookId", bookId);
        try {
            JSONObject jsonObj = null;
            if (fetchTeacherAnnotationVO.getMetaData() != null && fetchTeacherAnnotationVO.getMetaData().length() > 0) {
                String decodedString = URLDecoder.decode(fetchTeacherAnnotationVO.getMetaData(), "UTF-8");
                jsonObj = new JSONObject(decodedString);
            }
            values.put("linkID", this.getJSONValueIfFound(jsonObj, "LinkID"));
        } catch (UnsupportedEncodingException e) {
        } catch (JSONException e) {
        }

        String where = "ugcid=? AND UserID=?";
        String[] args = new String[] {fetchTeacherAnnotationVO.getUGCID(), String.valueOf(userId)};
        if (isExist) {
            if (!fetchTeacherAnnotationVO.getStatus().equalsIgnoreCase("DELETE")) {
                values.put("mode", "M");
                values.put("issubmit", 0);

                if (db instanceof SQLiteDatabase) {
                    result = SQLiteInstrumentation.updateWithOnConflict(
                            (SQLiteDatabase)db, "ActivityUserInput",
                            values, where, args, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    result = db.updateWithOnConflict("ActivityUserInput",
                            values, where, args, SQLiteDatabase.CONFLICT_IGNORE);
                }
            } else {
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.delete(
                            (SQLiteDatabase)db, "ActivityUserInput", where, args);
                } else {
                    db.delete("ActivityUserInput", where, args);
                }
            }
        } else {
            if (!fetchTeacherAnnotationVO.getStatus().equalsIgnoreCase("DELETE")) {
                values.put("UserID", userId);
                values.put("mode", "N");
                values.put("issubmit", 0);

                if (db instanceof SQLiteDatabase) {
                    result = SQLiteInstrumentation.insertWithOnConflict(
                            (SQLiteDatabase)db, "ActivityUserInput", null,
                            values, SQLiteDatabase.CONFLICT_IGNORE);

                } else {
                    result = db.insertWithOnConflict("ActivityUserInput", null,
                            values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        }

        this.closeDatabase();
        return result;
    }

    public static String createdByUserIDJsonData(IUser user) {
        String str = "[]";
        try {
            JSONObject createdByJson = new JSONObject();
            createdByJson.put("id", user.getUserID());
            createdByJson.put("firstName", user.getFirstName());
            createdByJson.put("lastName", user.getLastName());
            createdByJson.put("userName", user.getDisplayName());
            if (createdByJson instanceof JSONObject) {
                str = JSONObjectInstrumentation.toString(createdByJson);
            } else {
                str = createdByJson.toString();
            }
        } catch (Exception e) {
        }
        return str;
    }

    private String getCommenByUsersJsonData(HighlightVO hvo) {
        String jsonStr;
        try {
            JSONArray jsonArr = new JSONArray();

            JSONObject jsonObj = null;
            for (CommentsVO commentObj : hvo.getCommentVos()) {
                jsonObj = new JSONObject();
                jsonObj.put("UserID", commentObj.getUserID());
                jsonObj.put("DisplayName", commentObj.getDisplayName());
                jsonObj.put("Text", commentObj.getCommentData());
                jsonObj.put("Date", commentObj.getDateTime());

                jsonArr.put(jsonObj);
            }

            if (jsonArr instanceof JSONArray) {
                jsonStr = JSONArrayInstrumentation.toString(jsonArr);
            } else {
                jsonStr = jsonArr.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsonStr = "[]";
        }

        return jsonStr;
    }

    private String getSharedWithUsersJsonData(HighlightVO hvo) {
        JSONObject receiverObj = null;
        try {
            receiverObj = new JSONObject();
            JSONArray receiverArray = new JSONArray();

            JSONObject jsonObj = null;
            for (Integer userID : hvo.getUserShareColl()) {
                jsonObj = new JSONObject();
                jsonObj.put("id", userID.intValue());
                receiverArray.put(jsonObj);
            }
            receiverObj.put("receivers", receiverArray);
        } catch (Exception e) {
        }

        String str = null;
        if (receiverObj instanceof JSONObject) {
            str = JSONObjectInstrumentation.toString(receiverObj);
        } else {
            str = receiverObj.toString();
        }
        return str;
    }

    public ArrayList<PageTrackingVO> getAnalayticsTrackingPages(long userId, long bookId) {
        synchronized (this.mBbObject) {
            SQLiteDatabase db = null;
            Cursor cursor;
            ArrayList<PageTrackingVO> pageTrackingVOCollection = new ArrayList<>();

            String sqlSelectQuery = "SELECT * FROM PageTracking" +
                    " WHERE userID = " +
                    userId + " AND BookId = "
                    + bookId;

            cursor = null;
            try {
                db = this.openDatabase();
                if (db instanceof SQLiteDatabase) {
                    cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,
                            sqlSelectQuery, null);
                } else {
                    cursor = db.rawQuery(sqlSelectQuery, null);
                }

                PageTrackingVO pageTrackingVO;
                if (cursor.moveToFirst()) {
                    do {
                        pageTrackingVO = new PageTrackingVO();
                        pageTrackingVO.setPageID(cursor.getInt(cursor
                                .getColumnIndex("pageID")));
                        pageTrackingVO.setDisplayNum(cursor.getString(cursor
                                .getColumnIndex("folioID")));
                        pageTrackingVO.setDateTime(cursor.getString(cursor
                                .getColumnIndex("lastSyncedOn")));
                        pageTrackingVO.setmChapterID(cursor.getString(cursor
                                .getColumnIndex("ChapterID")));
                        pageTrackingVO.setmChapterName(cursor.getString(cursor
                                .getColumnIndex("ChapterName")));
                        pageTrackingVO.setmOpenTimeStamp(""
                                + cursor.getString(cursor
                                .getColumnIndex("OpenTimeStamp")));
                        pageTrackingVO.setTimeSpent(cursor.getString(cursor
                                .getColumnIndex("timeSpent")));
                        pageTrackingVO.setResourcesOpened(this
                                .getResourcesOpened(cursor.getString(cursor
                                        .getColumnIndex("resource"))));

                        pageTrackingVO.setTotalImpHighlightDeleted(cursor.getInt(cursor
                                .getColumnIndex("impHighLightDeletedCount")));
                        pageTrackingVO.setTotalNormalHighlightDeleted(cursor.getInt(cursor
                                .getColumnIndex("normalHighLightDeleteCount")));
                        pageTrackingVO.setTotalImpHightlightCreated(cursor.getInt(cursor
                                .getColumnIndex("impHighlightCreatedCount")));
                        pageTrackingVO.setTotalImpHighlightsShared(cursor.getInt(cursor
                                .getColumnIndex("imphighlightSharedCount")));
                        pageTrackingVO.setTotalImpHighlightsReceived(cursor.getInt(cursor
                                .getColumnIndex("imphighlightReceivedCount")));
                        pageTrackingVO.setTotalNormalHightlightCreated(cursor.getInt(cursor
                                .getColumnIndex("normHighlightCreatedCount")));
                        pageTrackingVO.setTotalHighlightsShared(cursor.getInt(cursor
                                .getColumnIndex("highlightSharedCount")));
                        pageTrackingVO.setTotalHighlightsReceived(cursor.getInt(cursor
                                .getColumnIndex("highlightReceivedCount")));

                        pageTrackingVO.setTotalNotesCreated(cursor.getInt(cursor
                                .getColumnIndex("noteCreatedCount")));
                        pageTrackingVO.setTotalNotesShared(cursor.getInt(cursor
                                .getColumnIndex("noteSharedCount")));
                        pageTrackingVO.setTotalNotesDeleted(cursor.getInt(cursor
                                .getColumnIndex("noteDeletedCount")));
                        pageTrackingVO.setTotalNotesReceived(cursor.getInt(cursor
                                .getColumnIndex("noteReceivedCount")));
                        // Adding info to Collection
                        pageTrackingVOCollection.add(pageTrackingVO);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                this.closeDatabase();
            }
            return pageTrackingVOCollection;
        }
    }

    private ArrayList<LinkVO> getResourcesOpened(String resourceJson) {
        ArrayList<LinkVO> linkVOCollection = new ArrayList<LinkVO>();
        try {
            JSONObject resourceJsonObject = new JSONObject(resourceJson);
            JSONArray resourceArray = resourceJsonObject.getJSONArray("resources");

            for (int count = 0; count < resourceArray.length(); count++) {
                LinkVO linkVO = new LinkVO(mContext);
                JSONObject jsonObj = resourceArray.getJSONObject(count);

                String linkType = jsonObj.getString("category");
                if (!linkType.equalsIgnoreCase(LinkVO.LinkType.ACTIVITY_INJECTION.toString())) {
                    linkVO.setLinkID(jsonObj.getLong("id"));
                    linkVO.setResourceViewMode(jsonObj.getString("type"));
                    linkVO.setType(jsonObj.getString("category"));
                    linkVO.setUrl(jsonObj.getString("title"));
                    linkVOCollection.add(linkVO);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return linkVOCollection;
    }

    public long manupulateFIBToDB(LinkVO linkVo, long userId, long bookId) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT * FROM ActivityUserInput"
                    + " WHERE linkID = "
                    + linkVo.getLinkID() + " AND "
                    + "UserID = " + userId
                    + " AND BookId = "
                    + bookId + " ;";

            ContentValues contentValues = new ContentValues();
            contentValues.put("linkID",
                    linkVo.getLinkID());
            contentValues.put("userinput",
                    linkVo.getUserAnswer());
            contentValues.put("dateTime",
                    linkVo.getDateTime());
            contentValues.put("ugcid",
                    linkVo.getUGCID());
            contentValues.put("isSynced",
                    (linkVo.getSyncStatus()) ? 1 : 0);
            contentValues.put("mode", linkVo.getMode());
            contentValues.put("UserID", userId);
            contentValues.put("pageID",
                    linkVo.getPageID());
            contentValues.put("BookId", bookId);
            contentValues.put("issubmit", 0);
            contentValues.put("folioID",
                    linkVo.getFolioID());

            db = this.openDatabase();
            if (db instanceof SQLiteDatabase) {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, selectQuery, null);
            } else {
                cursor = db.rawQuery(selectQuery, null);
            }

            if (cursor.getCount() <= 0) {
                if(!linkVo.getUserAnswer().isEmpty()){
                    if (db instanceof SQLiteDatabase) {
                        SQLiteInstrumentation.insert(
                                (SQLiteDatabase)db,
                                "ActivityUserInput", null,
                                contentValues);
                    } else {
                        db.insert(
                                "ActivityUserInput", null,
                                contentValues);
                    }
                }
            } else {
                String where = "linkID = ? AND "
                        + "UserID = ? AND "
                        + "BookId = ?";
                String[] args = new String[]{linkVo.getLinkID() + "",
                        userId + "", bookId + ""};
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.update(
                            (SQLiteDatabase)db,
                            "ActivityUserInput",
                            contentValues, where, args);
                } else {
                    db.update("ActivityUserInput",
                            contentValues, where, args);
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                // The database is only closed when it was opened
                if (db != null) {
                    closeDatabase();
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Get last Synced DateTime from Local Db.
     */
    public String getLastSyncedDateTime(long userId, long bookId) {
        String dateTime = "";

        String[] tableList = {"Bookmark",
                "Highlight",
                "Pentool",
                "ActivityUserInput"};

        SQLiteDatabase db = this.openDatabase();
        Cursor cursor = null;
        for (String tableName : tableList) {
            String syncedDateTime = null;
            try {
                String sqlQueryForLastSyncedDateTime = "SELECT "
                        + "lastSyncedOn FROM "
                        + tableName + " WHERE UserID = "
                        + userId + " AND BookId = " + bookId +

                        " ORDER BY DATETIME(lastSyncedOn) DESC LIMIT 1";

                if (db instanceof SQLiteDatabase) {
                    cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, sqlQueryForLastSyncedDateTime, null);
                } else {
                    cursor = db.rawQuery(sqlQueryForLastSyncedDateTime, null);
                }

                if (cursor.moveToFirst()) {
                    syncedDateTime = cursor.getString(cursor
                            .getColumnIndex("lastSyncedOn"));
                }

                if (syncedDateTime != null && syncedDateTime.length() > 0) {
                    if (dateTime != null && dateTime.length() > 0) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        Date date1 = dateFormat.parse(dateTime);
                        Date date2 = dateFormat.parse(syncedDateTime);
                        int comaparisionValue = date1.compareTo(date2);
                        if (comaparisionValue <= 0) {
                            dateTime = syncedDateTime;
                        }
                    } else {
                        dateTime = syncedDateTime;
                    }
                }
            } catch (Exception e) {
                if (Constants.IS_DEBUG_ENABLED) {
                    e.printStackTrace();
                }
                // Stop at the first failing table and return what was found so far
                break;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        this.closeDatabase();
        return dateTime;
    }


    /**
     * To update the Pentool and activity user input table while submitting the
     * activities.
     *
     * @param userId user whose rows are updated
     * @param bookId book whose rows are updated
     * @return true if the query executed successully else false.
     */
    public boolean updateIsSubmitted(long userId, long bookId) {
        String updatePenToolQuery = " update Pentool SET issubmit"
                + "=1 where UserID= " + userId + " AND "
                + "BookId= " + bookId;
        String activityUserInputUpdateQuery = " update ActivityUserInput SET issubmit"
                + "=1 where UserID= " + userId + " AND "
                + "BookId= " + bookId;

        SQLiteDatabase db = this.openDatabase();

        try {
            SQLiteStatement sqliteStatementPenToolTable = db
                    .compileStatement(updatePenToolQuery);
            if (sqliteStatementPenToolTable != null) {
                sqliteStatementPenToolTable.execute();
            }
        } catch (SQLiteException sqliteException) {
            if (Constants.IS_DEBUG_ENABLED) {
                sqliteException.printStackTrace();
            }
            return false;
        }

        try {
            SQLiteStatement sqliteStatementActivityUserInputTable = db
                    .compileStatement(activityUserInputUpdateQuery);
            if (sqliteStatementActivityUserInputTable != null) {
                sqliteStatementActivityUserInputTable.execute();
            }
        } catch (SQLiteException sqliteException) {
            if (Constants.IS_DEBUG_ENABLED) {
                sqliteException.printStackTrace();
            }
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * To update the submitted annotations from the local DB
     *
     * @param userId user whose synced rows are updated
     * @param bookId book whose synced rows are updated
     * @return true if successfully updated else false
     */
    public boolean updateSubmittedAnnotation(long userId, long bookId) {
        // Query to update Pentool table
        String updatePenToolQuery = "UPDATE Pentool SET "
                + "issubmit=1 WHERE UserID=" + userId
                + " AND BookId=" + bookId + " AND "
                + "isSynced=1";
        // Query to update ActivityUserInput table
        String activityUserInputUpdateQuery = "UPDATE "
                + "ActivityUserInput SET issubmit"
                + "=1 WHERE UserID=" + userId + " AND "
                + "BookId=" + bookId + " AND isSynced"
                + "=1";

        SQLiteDatabase db = this.openDatabase();

        try {
            SQLiteStatement sqliteStatementPenToolTable = db.compileStatement(updatePenToolQuery);
            if (sqliteStatementPenToolTable != null) {
                sqliteStatementPenToolTable.execute();
            }
        } catch (SQLiteException sqliteException) {
            if (Constants.IS_DEBUG_ENABLED) {
                sqliteException.printStackTrace();
            }
            return false;
        }

        try {
            SQLiteStatement sqliteStatementActivityUserInputTable = db.compileStatement(activityUserInputUpdateQuery);
            if (sqliteStatementActivityUserInputTable != null) {
                sqliteStatementActivityUserInputTable.execute();
            }
        } catch (SQLiteException sqliteException) {
            if (Constants.IS_DEBUG_ENABLED) {
                sqliteException.printStackTrace();
            }
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Counts the highlights of the user and book whose actionTaken is not 'Y'.
     */
    public int getNewNoteShareData(long userId, long bookId) {
        int sharedCount = 0;
        Cursor cursor = null;

        try {
            String sqlSelectQuery = "SELECT "
                    + "COUNT("
                    + "actionTaken"
                    + ")"
                    + " FROM "
                    + "Highlight"
                    + " WHERE "
                    + "UserID"
                    + "="
                    + userId
                    + " AND "
                    + "BookId"
                    + "="
                    + bookId
                    + " AND "
                    + "actionTaken != 'Y';";

            SQLiteDatabase db = this.openDatabase();
            if (db instanceof SQLiteDatabase) {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, sqlSelectQuery, null);
            } else {
                cursor = db.rawQuery(sqlSelectQuery, null);
            }

            if (cursor.moveToFirst()) {
                do {
                    try {
                        sharedCount = Integer.parseInt(cursor.getString(0));
                    } catch (Exception e) {
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.closeDatabase();
        }

        return sharedCount;
    }

    /**
     * @param ugcId             To delete or update the ug highlights from local DB.
     * @param actionTakenMode   Representation of delete or update.
     * @param userID            user ID
     * @return query executio status
     */
    public boolean updateActionTakenForHighlights(long ugcId, String actionTakenMode, long userID) {
        String updateHighlightQuery = "";

        if (actionTakenMode.equalsIgnoreCase("y")) {
            updateHighlightQuery = " UPDATE Highlight"
                    + " SET actionTaken"
                    + "='" + actionTakenMode + "'" + " WHERE ugcID= " + ugcId + " AND UserID= " + userID + ";";
        } else if (actionTakenMode.equalsIgnoreCase("r")) {
            updateHighlightQuery = "DELETE FROM Highlight"
                    + " WHERE UserID"
                    + "=" + userID + " AND ugcID"
                    + " = " + ugcId + ";";
        }

        try {
            SQLiteDatabase db = this.openDatabase();
            SQLiteStatement sqliteStatement = db.compileStatement(updateHighlightQuery);
            if (sqliteStatement != null) {
                sqliteStatement.execute();
            }
        } catch (SQLiteException sqliteException) {
            if (Constants.IS_DEBUG_ENABLED) {
                sqliteException.printStackTrace();
            }
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * @param ugcIDs update the highlight as true for sharedData sync.
     * @return executution status
     */
    public boolean updateHighlightAfterCollabs(ArrayList<Long> ugcIDs) {
        StringBuilder ugcIDsStr = new StringBuilder();

        for (Long ugcID : ugcIDs) {
            ugcIDsStr.append(ugcID + ",");
        }
        if (ugcIDsStr.length() > 0) {
            ugcIDsStr = new StringBuilder(ugcIDsStr.substring(0, ugcIDsStr.length() - 1).trim());
        }
        if (!ugcIDsStr.toString().equals("")) {
            String updateHighlightQuery = " UPDATE Highlight"
                    + " SET sharedDataSyncStatus = 1"
                    + " WHERE ugcID"
                    + " in(" + ugcIDsStr.toString() + ");";

            try {
                SQLiteDatabase db = this.openDatabase();
                SQLiteStatement sqliteStatement = db.compileStatement(updateHighlightQuery);
                if (sqliteStatement != null) {
                    sqliteStatement.execute();
                }
            } catch (SQLiteException sqliteException) {
                if (Constants.IS_DEBUG_ENABLED) {
                    sqliteException.printStackTrace();
                }
                return false;
            } finally {
                this.closeDatabase();
            }
        }
        return true;
    }



	/* Variables */

	public boolean isPenMarksAvailableForSyn(final IUser user,final long bookID) {
		boolean result = false;
		String query = "SELECT * FROM Pentool WHERE isSynced = 0 " +
				" AND UserID = " + user.getUserID() + " AND BookId"
				+ " = " + bookID +" AND mode != 'D'";

		Cursor cursor = null;

		try {
			SQLiteDatabase db = openDatabase();

			cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()){
				result = true;
			}
			cursor.close();
		} catch (Exception e) {
			result = false;
		} finally {

			if (cursor != null && !cursor.isClosed()) {

				cursor.close();
			}
			closeDatabase();
		}
		return result;

	}

	public  long updateCollabMappingDataFromServer(long userID, String ugcID, ArrayList<Integer> shareUserList) {
		long count = -1;
		SQLiteDatabase db = openDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("sharedWith", getSharedWithUsersData(shareUserList));
			String whereClause = "UserID=? AND ugcID=?";
			String[] whereArgs = new String[] { userID +"" ,
					ugcID};
			count = db.updateWithOnConflict("Highlight", values, whereClause, whereArgs,
					SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception error) {
		} finally {
			closeDatabase();
		}
		return count;

	}

	/**
	 * Insert Update Page Tracking Data in Table
	 * 
	 * @param userID
	 * @param pageVo
	 * @return true or false
	 */
	public boolean addUpdatePageTrackingData(final long userID, final long classID, final UserPageVO pageVo, final long bookID, final String openTimeStamp) {
		synchronized (mBbObject) {
			boolean isSuccess = false;
			Cursor cursor = null;
			SQLiteDatabase db = openDatabase();
			try {
				String query = "SELECT pageTrackingID,timeSpent"
						+ " FROM PageTracking WHERE userID = "
						+ userID + " AND BookId = " + bookID + " AND "
						+ "folioID = ?";
				cursor = db.rawQuery(query, new String[] { String.valueOf(pageVo.getFolioID()) });

				ContentValues cv = new ContentValues();
				cv.put("userID", userID);
				cv.put("pageID", pageVo.getPageID());
				cv.put("folioID", pageVo.getFolioID());
				cv.put("BookId", bookID);
				cv.put("lastSyncedOn", pageVo.getDateTime());
				cv.put("resource", getResourcesJsonData(pageVo));
				cv.put("ChapterID", pageVo.getChapterID());
				cv.put("ChapterName", pageVo.getChapterName());
				cv.put("OpenTimeStamp", openTimeStamp);
				cv.put("impHighLightDeletedCount", pageVo.getTotalImpHightlightDeleted());
				cv.put("normalHighLightDeleteCount", pageVo.getTotalNormalHightlightDeleted());
				cv.put("impHighlightCreatedCount", pageVo.getTotalImpHightlightCreated());
				cv.put("imphighlightReceivedCount", pageVo.getTotalImpHighlightsReceived());
				cv.put("imphighlightSharedCount", pageVo.getTotalImpHighlightsShared());
				cv.put("normHighlightCreatedCount", pageVo.getTotalNormalHightlightCreated());
				cv.put("highlightReceivedCount", pageVo.getTotalHighlightsReceived());
				cv.put("highlightSharedCount", pageVo.getTotalHighlightsShared());

				cv.put("noteCreatedCount", pageVo.getTotalNotesCreated());
				cv.put("noteReceivedCount", pageVo.getTotalNotesReceived());
				cv.put("noteSharedCount", pageVo.getTotalNotesShared());
				cv.put("noteDeletedCount", pageVo.getTotalNotesDeleted());
				if (cursor != null && cursor.getCount() > 0) {

					int timeSpentCount = 0;

					if (cursor.moveToFirst()) {
						timeSpentCount = cursor.getInt(cursor.getColumnIndex("timeSpent"));
					}
					int spentTime = Integer.parseInt(pageVo.getTimeSpent()) + timeSpentCount;
					cv.put("timeSpent", spentTime);
					String whereClause = "userID=? AND folioID=? AND BookId=?";
					String[] whereArgs = new String[]{userID + "",
							pageVo.getFolioID(),
							bookID + ""};
					db.updateWithOnConflict("PageTracking", cv, whereClause, whereArgs,
							SQLiteDatabase.CONFLICT_IGNORE);

				} else {
					cv.put("timeSpent", pageVo.getTimeSpent());
					db.insertWithOnConflict("PageTracking", null, cv,
							SQLiteDatabase.CONFLICT_IGNORE);

				}
				isSuccess = true;

			} catch (Exception e) {
				if (Constants.IS_DEBUG_ENABLED) {
					e.printStackTrace();
				}
				isSuccess = false;

			} finally {

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

				closeDatabase();
			}
			return isSuccess;
		}
	}

	/**
	 * Created for adding the resource json data.
	 * 
	 * @param pageVo
	 * @return the resources as json, or "[]" on failure
	 */
	private String getResourcesJsonData(final UserPageVO pageVo) {
		String result = "[]";
		try {
			// Create the root JSONObject
			JSONObject resources = new JSONObject();
			// Create the json array
			JSONArray jsonArray = new JSONArray();

			for (final LinkVO data : pageVo.getResourcesOpened()) {
				JSONObject jsonObjectPrivate = new JSONObject();
				jsonObjectPrivate.put("id", data.getLinkID() + "");
				jsonObjectPrivate.put("title", data.getTooltip() + "");
				jsonObjectPrivate.put("category", data.getType());
				jsonObjectPrivate.put("type", data.getmResourceClickMode());
				jsonArray.put(jsonObjectPrivate);
			}
			resources.put("resources", jsonArray);
			result = resources.toString();
		} catch (Exception e) {
			e.printStackTrace();

		}

		return result;
	}

	/**
	 * 
	 * Purpose: Delete Page Tracking Data from Table
	 * 
	 * @param userID
	 * @param bookID
	 * @return true or false
	 */
	public boolean deletePageTrackingData(final long userID, final long bookID) {
		boolean isDeleted = false;
		SQLiteStatement sqliteStatement;
		String sql = "DELETE FROM PageTracking WHERE userID"
				+ " = " + userID + " AND BookId = " + bookID + ";";

		try {
			SQLiteDatabase db = openDatabase();
			sqliteStatement = db.compileStatement(sql);
			if (null != sqliteStatement)
				sqliteStatement.execute();
			isDeleted = true;
			return isDeleted;

		} catch (SQLiteException e) {
			if (Constants.IS_DEBUG_ENABLED) {
				e.printStackTrace();
			}
			return isDeleted;

		} finally {
			closeDatabase();
		}
	}

	private  String getSharedWithUsersData(final ArrayList<Integer> sharedUserList) {

		JSONObject jsonObject = null;
		try {
			// Create the root JSONObject
			jsonObject = new JSONObject();

			// Create the json array
			JSONArray jsonArrayPrivate = new JSONArray();

			for (final Integer id : sharedUserList) {
				JSONObject jsonObjectPrivate = new JSONObject();
				jsonObjectPrivate.put("id", id.intValue());
				jsonArrayPrivate.put(jsonObjectPrivate);
			}

			jsonObject.put("receivers", jsonArrayPrivate);
		} catch (Exception e) {

		}
		return jsonObject.toString();
	}

	public boolean deleteHighlight(final HighlightVO highlightVO, final long userID, final long bookID,
			final IDBActionCompleteListener dbActionCompleteListener) {

		SQLiteDatabase db = openDatabase();
		boolean isSuccess = false;
		try {
			String whereClause = "UserID=? AND highlightID=?";
			String[] whereArgs = new String[] { String.valueOf(userID),
					String.valueOf(highlightVO.getLocalID())};
			int count = db.delete("Highlight", whereClause, whereArgs);
			if (count > 0) {
				dbActionCompleteListener.shouldRefreshPage();
			}
			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
		} finally {
			closeDatabase();
		}

		return isSuccess;
	}

	public long addPenMarkers(final PentoolVO pentoolVO, final long userID, final long bookID) {
		long status = -1;
		SQLiteDatabase db = openDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("pageID", pentoolVO.getPageID());
			cv.put("pentoolPath", pentoolVO.getpentoolData());
			cv.put("UserID", userID);
			cv.put("dateTime", pentoolVO.getDateTime());
			cv.put("pentoolUgcID", pentoolVO.getUGCID());
			cv.put("isSynced", 0);
			cv.put("isPentool", (pentoolVO.ismPentool()) ? 1 : 0);
			cv.put("mode", pentoolVO.getMode());
			cv.put("issubmit", 0);
			cv.put("lastSyncedOn", "");
			cv.put("BookId", bookID);
			cv.put("createdbyme", (pentoolVO.isCreatedbyME()) ? 1 : 0);
			cv.put("folioID", pentoolVO.getFolioID());
			cv.put("doneClicked", 0);
			status = db.insertWithOnConflict("Pentool", null, cv, SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			closeDatabase();
		}
		return status;
	}

	public boolean updatePenmarks(final long userID, final String folioID, final long bookID) {
		boolean status = false;
		SQLiteDatabase database = openDatabase();
		try {
			String query = "UPDATE Pentool SET doneClicked" +
					"=1"+" WHERE UserID="+userID+" AND folioID"
					+"=?"+" AND bookId="+bookID;
			database.execSQL(query, new Object[] { folioID });

			status=true;
		}catch(Exception e){
			status=false;
		} finally {
			closeDatabase();
		}

		return status;
	}

	public long updatePenMarkers(final PentoolVO pentoolVO, final long userID) {

		long status = -1;
		SQLiteDatabase db = openDatabase();
		try {

			ContentValues cv = new ContentValues();
			cv.put("dateTime", pentoolVO.getDateTime());
			cv.put("pentoolUgcID", pentoolVO.getUGCID());
			cv.put("isSynced", 0);
			cv.put("mode", pentoolVO.getMode());
			cv.put("issubmit", 0);
			String whereClause = "pentoolUgcID=? AND UserID=?";
			String[] whereArgs = new String[] { String.valueOf(pentoolVO.getUGCID()),
					String.valueOf(userID)};
			status = db.updateWithOnConflict("Pentool", cv, whereClause, whereArgs,
					SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
			status = -1;

		} finally {

			closeDatabase();
		}

		return status;

	}

	public long updatePenMarkers(final long userID, final long localID, final long ugcID) {
		long status = -1;
		SQLiteDatabase db = openDatabase();
		try {

			ContentValues cv = new ContentValues();
			cv.put("issubmit", "0");
			cv.put("UserID", ugcID);
			String whereClause = "pentoolID=? AND UserID=?";
			String[] whereArgs = new String[] { String.valueOf(localID),
					String.valueOf(userID)};
			status = db.updateWithOnConflict("Pentool", cv, whereClause, whereArgs,
					SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
		}
		closeDatabase();
		return status;

	}

	public boolean deletePenMarkers(final PentoolVO pentoolVO, final long userID) {
		boolean isDeleted = false;
		SQLiteDatabase db = openDatabase();
		try {
			String sql = "DELETE from Pentool where UserID"
					+ "=" + userID + " and pentoolID = " + pentoolVO.getLocalID() + ";";
			db.execSQL(sql);
			isDeleted = true;
		} catch (Exception e) {
			e.printStackTrace();

			isDeleted = false;

		} finally {

			closeDatabase();
		}
		return isDeleted;

	}

	/**
	 * Get Bookmark of particular page from DB
	 * 
	 * @param userID
	 * @param folioID
	 * @param bookID
	 * @return BookMarkVO
	 */
	public BookMarkVO getBookMarkOnPage(final long userID, final String folioID, final long bookID) {
		Cursor cursor = null;
		BookMarkVO bookMarkVO = new BookMarkVO();

		SQLiteDatabase db = openDatabase();
		String query = "SELECT * FROM Bookmark WHERE UserID"
				+ " = " + userID + " AND folioID =?" + " AND BookId =" + bookID +" AND mode != 'D';";

		try {

			cursor = db.rawQuery(query, new String[] { String.valueOf(folioID) });

			if (cursor.moveToFirst()) {
				do {
					try {
						bookMarkVO.setLocalID(cursor.getInt(cursor
								.getColumnIndex("bookmarkid")));
						bookMarkVO.setBookmarkTitle(cursor.getString(cursor
								.getColumnIndex("bookmarkname")));
						bookMarkVO.setUGCID(Integer
								.parseInt(cursor.getString(cursor
										.getColumnIndex("bookmarkUgcid"))));
						cursor.getString(cursor
								.getColumnIndex("folioID"));
						bookMarkVO.setFolioID(folioID);
						bookMarkVO.setBookmarkPageID(cursor.getInt(cursor
								.getColumnIndex("pageID")));
						bookMarkVO
								.setChapterID(cursor.getInt(cursor
										.getColumnIndex("bookmarkchapterid")));
						bookMarkVO
								.setChaptername(cursor.getString(cursor
										.getColumnIndex("bookmarkchaptername")));
						bookMarkVO
								.setMode(cursor.getString(cursor
										.getColumnIndex("mode")));
						bookMarkVO.setDateTime(cursor.getString(cursor
								.getColumnIndex("bookmarkdate")));
					} catch (Exception e) {
					}

				} while (cursor.moveToNext());

			}

		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			closeDatabase();
		}
		return bookMarkVO;
	}

	/**
	 * Get Highlight of particular page from DB
	 * 
	 * @param userID
	 * @param folioID
	 * @param bookID
	 * @return ArrayList<HighlightVO>
	 */
	public  ArrayList<HighlightVO> getHighlighDataOnPage(final long userID, final String folioID,
			final long bookID) {
		Cursor cursor = null;
		String query = "SELECT * FROM Highlight WHERE UserID"
				+ " = " + userID + " AND folioID = ?"
				+ " AND actionTaken = 'Y'" + " AND "
				+ "BookId = " + bookID +" AND mode != 'D' " + " order by "
				+ "dateTime;";

		SQLiteDatabase db = openDatabase();

		ArrayList<HighlightVO> highlightList = new ArrayList<HighlightVO>();
		try {

			cursor = db.rawQuery(query, new String[] { String.valueOf(folioID) });

			if (cursor.moveToFirst()) {
				do {
					try {

						 HighlightVO highlightVO = prepareUserHighlighVO(cursor, userID);
						 highlightList.add(highlightVO);

					} catch (Exception e) {
					}

				} while (cursor.moveToNext());

			}

		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			closeDatabase();
		}
		return highlightList;
	}

	/**
	 * Get Highlight of particular user from DB
	 * 
	 * @param userID
	 * @param bookID
	 * @return ArrayList<HighlightVO>
	 */
	public  ArrayList<HighlightVO> getUserHighlighData(final long userID, final long bookID) {
		Cursor cursor = null;
		String query = "SELECT * FROM Highlight WHERE UserID"
				+ " = " + userID + " AND mode != 'D'"
				+ " AND BookId = " + bookID + "  order by "
				+ "dateTime;";

		SQLiteDatabase db = openDatabase();

		ArrayList<HighlightVO> highlightList = new ArrayList<HighlightVO>();
		try {

			cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					try {

						final HighlightVO highlightVO = prepareUserHighlighVO(cursor, userID);
						highlightList.add(highlightVO);

					} catch (Exception e) {

					}

				} while (cursor.moveToNext());

			}

		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			closeDatabase();
		}
		return highlightList;
	}




	/**
	 * Adds the highlight.
	 *
	 * @param highlightVO
	 *            the highlight vo
	 * @return the inserted row id, or -1 on failure
	 */
	public long addHighlight(HighlightVO highlightVO, long loginuserid,
			long bookID) {
		long localId = -1;
		SQLiteDatabase database = openDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("chapterName", highlightVO.getChapterName());
			values.put("actionTaken", highlightVO.getActionTakenStatus());
			values.put("createdBy", getCreatedByUserJsonData(highlightVO));
			values.put("lastSyncedOn", "");
			values.put("stickyData", highlightVO.getNoteData());
			values.put("dateTime", highlightVO.getDateTime());
			values.put("endWordIndex", highlightVO.getEndIndex());
			values.put("startWordIndex", highlightVO.getStartIndex());
			values.put("isSynced", highlightVO.getSyncStatus() ? 1 : 0);
			values.put("important", highlightVO.isImportant());
			values.put("mode", highlightVO.getMode());
			values.put("highlightedText", highlightVO.getHighlightedData());
			values.put("UserID", loginuserid);
			values.put("pageID", highlightVO.getPageID());
			values.put("ugcID", highlightVO.getUGCID());
			values.put("xPosition", highlightVO.getX());
			values.put("yPosition", highlightVO.getY());
			values.put("sharedWith", getSharedWithUsersJsonData(highlightVO));
			JSONArray commentarray = new JSONArray();
			values.put("commentedBy",
					!(commentarray instanceof JSONArray) ? commentarray
							.toString() : JSONArrayInstrumentation
							.toString(commentarray));
			values.put("BookId", bookID);
			values.put("folioID",
					highlightVO.getFolioID());
			values.put("isNoteShared", highlightVO.isNoteShared());
			if (highlightVO.getStartIndex() != -1) {
				values.put("sharedDataSyncStatus", 1);
			} else {
				values.put("sharedDataSyncStatus", 0);
			}
			values.put("color", highlightVO.getColor());

			localId = !(database instanceof SQLiteDatabase) ? database
					.insertWithOnConflict("Highlight",
							null, values, SQLiteDatabase.CONFLICT_IGNORE)
					: SQLiteInstrumentation.insertWithOnConflict(
							(SQLiteDatabase) database,
							"Highlight", null, values,
							SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return localId;
	}

	public long updateHighlight(HighlightVO highlightVO, long loginuserid,
			IDBActionCompleteListener dbActionCompleteListener) {
		long updateCount = -1;
		SQLiteDatabase database = openDatabase();
		try {
			ContentValues values = new ContentValues();

			values.put("chapterName", highlightVO.getChapterName());
			values.put("actionTaken", highlightVO.getActionTakenStatus());
			values.put("createdBy", getCreatedByUserJsonData(highlightVO));
			values.put("stickyData", highlightVO.getNoteData());
			values.put("dateTime", highlightVO.getDateTime());
			values.put("endWordIndex", highlightVO.getEndIndex());
			values.put("startWordIndex", highlightVO.getStartIndex());
			values.put("isSynced", highlightVO.getSyncStatus() ? 1 : 0);
			values.put("important", highlightVO.isImportant());
			values.put("mode", highlightVO.getMode());
			values.put("highlightedText", highlightVO.getHighlightedData());
			values.put("UserID", loginuserid);
			values.put("pageID", highlightVO.getPageID());
			values.put("ugcID", highlightVO.getUGCID());
			values.put("sharedWith", getSharedWithUsersJsonData(highlightVO));
			values.put("commentedBy", getCommenByUsersJsonData(highlightVO));
			values.put("xPosition", highlightVO.getX());
			values.put("yPosition", highlightVO.getY());
			values.put("sharedDataSyncStatus",
					highlightVO.isSharedDataChanged() ? 0 : 1);
			values.put("color", highlightVO.getColor());
			values.put("folioID",
					highlightVO.getFolioID());
			values.put("isNoteShared", highlightVO.isNoteShared());

			String[] whereArgs = new String[] { loginuserid + "",
					highlightVO.getLocalID() + "" };
			updateCount = !(database instanceof SQLiteDatabase) ? database
					.updateWithOnConflict(
							"Highlight",
							values,
							"UserID=? AND highlightID=?", whereArgs,
							SQLiteDatabase.CONFLICT_IGNORE)
					: SQLiteInstrumentation.updateWithOnConflict(
							(SQLiteDatabase) database,
							"Highlight", values,
							"UserID=? AND highlightID=?", whereArgs,
							SQLiteDatabase.CONFLICT_IGNORE);
			if (updateCount > 0) {
				dbActionCompleteListener.shouldRefreshPage();
			}
			return updateCount;

		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return updateCount;
	}

	private HighlightVO prepareUserHighlighVO(Cursor cursor, long loginuserid) {
		HighlightVO highlightVO = new HighlightVO();
		try {
			highlightVO.setLocalID(cursor.getLong(cursor
					.getColumnIndex("highlightID")));
			highlightVO.setFolioID(cursor.getString(cursor
					.getColumnIndex("folioID")));
			highlightVO.setPageID(cursor.getInt(cursor
					.getColumnIndex("pageID")));
			highlightVO.setStartIndex(cursor.getInt(cursor
					.getColumnIndex("startWordIndex")));
			highlightVO.setEndIndex(cursor.getInt(cursor
					.getColumnIndex("endWordIndex")));
			highlightVO.setNoteData(cursor.getString(cursor
					.getColumnIndex("stickyData")));
			highlightVO.setDateTime(cursor.getString(cursor
					.getColumnIndex("dateTime")) + "");
			highlightVO.setUGCID(cursor.getLong(cursor.getColumnIndex("ugcID")));
			highlightVO.setY(cursor.getInt(cursor.getColumnIndex("yPosition")));
			highlightVO.setX(cursor.getInt(cursor.getColumnIndex("xPosition")));
			highlightVO.setChapterName(cursor.getString(cursor
					.getColumnIndex("chapterName")));
			highlightVO.setActionTakenStatus(cursor.getString(cursor
					.getColumnIndex("actionTaken")));
			highlightVO.setHighlightedText(cursor.getString(cursor
					.getColumnIndex("highlightedText")));
			highlightVO.setNoteShared(cursor.getInt(cursor
					.getColumnIndex("isNoteShared")) > 0 ? true : false);
			highlightVO
					.setColor(TextUtils.isEmpty(cursor.getString(cursor
							.getColumnIndex("color"))) ? mContext
							.getResources().getString(
									R.string.highlight_impotant_color) : cursor
							.getString(cursor
									.getColumnIndex("color")));
			if (cursor.getInt(cursor.getColumnIndex("isSynced")) == 1) {
				highlightVO.setSyncStatus(true);
			} else {
				highlightVO.setSyncStatus(false);
			}
			if (cursor.getInt(cursor
					.getColumnIndex("sharedDataSyncStatus")) == 1) {
				highlightVO.setSharedDataChanged(true);
			} else {
				highlightVO.setSharedDataChanged(false);
			}

			if (cursor.getString(cursor.getColumnIndex("important")).equals(
					"1")) {
				highlightVO.setImportant(true);
				highlightVO.setColor(mContext.getResources().getString(
						R.string.highlight_impotant_color));
			} else {
				highlightVO.setImportant(false);
				highlightVO.setColor(mContext.getResources().getString(
						R.string.highlight_color_1));
			}

			highlightVO.setMode(cursor.getString(cursor
					.getColumnIndex("mode")));

			UserVO createdByUserVo = null;
			try {
				String responseData = cursor.getString(cursor
						.getColumnIndex("createdBy"));
				if (null == responseData) {
					responseData = "[]";
				}
				JSONObject obj = new JSONObject(responseData);
				if (obj.length() > 0) {
					createdByUserVo = new UserVO();
					highlightVO.setCreatedByUserVO(createdByUserVo);
					createdByUserVo.setUserID(obj.getLong("id"));
					createdByUserVo.setFirstName(obj.getString("firstName"));
					createdByUserVo.setLastName(obj.getString("lastName"));
					createdByUserVo.setDisplayName(createdByUserVo
							.getFirstName()
							+ " "
							+ createdByUserVo.getLastName());
				}

			} catch (Exception exception) {

			}

			try {
				String responseData = cursor.getString(cursor
						.getColumnIndex("sharedWith"));
				if (null == responseData) {
					responseData = "[]";
				}
				JSONObject obj = new JSONObject(responseData);
				JSONArray userCollData = obj.getJSONArray("receivers");
				highlightVO.getUserShareColl().clear();
				for (int i = 0; i < userCollData.length(); i++) {
					JSONObject jobj = userCollData.getJSONObject(i);
					highlightVO.getUserShareColl().add(jobj.getInt("id"));
				}
			} catch (Exception exception) {

			}

			String responseData = cursor.getString(cursor
					.getColumnIndex("commentedBy"));
			if (null == responseData) {
				responseData = "[]";
			}
			JSONArray commentedVos = new JSONArray(responseData);
			highlightVO.getCommentVos().clear();
			for (int i = 0; i < commentedVos.length(); i++) {
				JSONObject obj = commentedVos.getJSONObject(i);

				CommentsVO commentsVo = new CommentsVO();

				commentsVo.setCommentData(obj.getString("Text"));
				commentsVo.setDateTime(obj.getString("Date"));
				commentsVo.setUserID(obj.getLong("UserID"));
				commentsVo.setDisplayName(obj.getString("DisplayName"));
				highlightVO.getCommentVos().add(commentsVo);
			}
		} catch (Exception e) {
		}
		return highlightVO;
	}

	public static String getCreatedByUserJsonData(HighlightVO highlightVO) {
		String createdByUserData = "[]";
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", highlightVO.getCreatedByUserVO().getUserID());
			obj.put("firstName", highlightVO.getCreatedByUserVO()
					.getFirstName());
			obj.put("lastName", highlightVO.getCreatedByUserVO().getLastName());
			obj.put("userName", highlightVO.getCreatedByUserVO().getUserName());
			createdByUserData = !(obj instanceof JSONObject) ? obj.toString()
					: JSONObjectInstrumentation.toString(obj);
		} catch (Exception e) {
		}
		return createdByUserData;
	}

	public boolean removeUserCategoryMapping(long userID) {
		boolean isRemoved = false;
		SQLiteDatabase database = openDatabase();
		try {
			String deleteQuery = "DELETE from Categories where UserID=" + userID + ";";
			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(deleteQuery);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase) database,
						deleteQuery);
			}
			isRemoved = true;
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return isRemoved;
	}

	 public boolean checkForActivitySubmitData(long userId, long bookId) {
		// True when unsubmitted activity input exists, or, for class-associated users, unsubmitted pen-tool data
		boolean isActivitySubmitData = false;
		String activitySubmitDataQuery = "SELECT * FROM ActivityUserInput WHERE issubmit = 0  AND UserID = "
				+ userId + " AND BookId = " + bookId
				+ " AND userinput != 'Select' ";

		String pentoolDataQuery = "SELECT * FROM Pentool WHERE issubmit = 0  AND UserID = "
				+ userId + " AND BookId = " + bookId;

		SQLiteDatabase database = null;
		Cursor cursor = null;
		Cursor pentoolcursor = null;
		database = openDatabase();

		try {
			cursor = !(database instanceof SQLiteDatabase) ? database
					.rawQuery(activitySubmitDataQuery, null)
					: SQLiteInstrumentation.rawQuery(
							(SQLiteDatabase) database,
							activitySubmitDataQuery, null);

			if (cursor.moveToFirst()) {
				do {
					isActivitySubmitData = true;
				} while (cursor.moveToNext());
			}

			if (Utils.getSharedPreferenceBooleanValue(mContext, "isClassAsscocoated", false)
					&& !isActivitySubmitData) {
				if (database instanceof SQLiteDatabase) {
					pentoolcursor = SQLiteInstrumentation.rawQuery(
							(SQLiteDatabase) database, pentoolDataQuery, null);
				} else {
					pentoolcursor = database.rawQuery(pentoolDataQuery, null);
				}
				if (pentoolcursor.moveToFirst()) {
					do {
						isActivitySubmitData = true;
					} while (pentoolcursor.moveToNext());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			if (pentoolcursor != null && !pentoolcursor.isClosed()) {
				pentoolcursor.close();
			}

			closeDatabase();
		}
		return isActivitySubmitData;
	}

	
	public void loadUserinputdata(LinkVO linkVO,long userId,long bookId) {
		String selectquery = "SELECT * FROM ActivityUserInput WHERE linkID = " + linkVO.getLinkID() + " AND UserID = " + userId + " AND BookId = " + bookId + " AND mode != 'D' ;";
		SQLiteDatabase database = null;
		Cursor cursor = null;
		database = openDatabase();
		try {
			cursor = !(database instanceof SQLiteDatabase) ? database
					.rawQuery(selectquery, null) : SQLiteInstrumentation
					.rawQuery((SQLiteDatabase) database, selectquery, null);
			if (cursor.moveToFirst()) {
				do {
					linkVO.setUserAnswer(cursor.getString(cursor.getColumnIndex("userinput")));
					linkVO.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
					linkVO.setMode(cursor.getString(cursor.getColumnIndex("mode")));
					linkVO.setSyncStatus(cursor.getString(cursor.getColumnIndex("isSynced"))
							.equalsIgnoreCase("1"));
					linkVO.setUGCID(cursor.getInt(cursor.getColumnIndex("ugcid")));
					if (cursor.getInt(cursor.getColumnIndex("issubmit")) == 1) {
						linkVO.setSubmitted(true);
					} else {
						linkVO.setSubmitted(false);
					}
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
	}
	 
	 public boolean getBookDownloadStatus(long userId,long bookId){
		 boolean isBookDownloaded = false;

		  String selectQuery = "SELECT UsersAndBooksMapping.BookId"
		  + " FROM UsersAndBooksMapping"
		  + " WHERE UsersAndBooksMapping.UserID=" + userId
		  + " AND UsersAndBooksMapping.BookId=" + bookId
		  + " AND UsersAndBooksMapping.BookDownloaded = 1;";
		  
		  SQLiteDatabase database = openDatabase();
		  Cursor cursor = null;
		  try {
		  cursor = !(database instanceof SQLiteDatabase) ? database
			.rawQuery(selectQuery, null) : SQLiteInstrumentation.rawQuery(
				(SQLiteDatabase) database, selectQuery, null);
		  if (cursor.moveToNext()) {
		   	   do {
		   		isBookDownloaded = true; 
		   		 } while (cursor.moveToNext());
		  }

		  } catch (Exception exception) {
		  	   exception.printStackTrace();
		  } finally {
		  closeDatabase();
		  }
		return isBookDownloaded;
	    }
	    
	   

	public boolean deleteBookUGCData(long userID, long bookId) {
		String commentsTableWhereQuery = " WHERE UserID = '" + userID
				+ "' AND BookId = " + bookId + ";";

		String deleteBookmarkDataQuery = "DELETE FROM Bookmark"
				+ commentsTableWhereQuery;
		String deleteHighlightDataQuery = "DELETE FROM Highlight"
				+ commentsTableWhereQuery;
		String deletePentoolDataQuery = "DELETE FROM Pentool"
				+ commentsTableWhereQuery;
		String deleteActivityUserDataQuery = "DELETE FROM ActivityUserInput"
				+ commentsTableWhereQuery;

		SQLiteDatabase database = openDatabase();

		try {
			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(deleteBookmarkDataQuery);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase) database,
						deleteBookmarkDataQuery);
			}

			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(deleteHighlightDataQuery);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase) database,
						deleteHighlightDataQuery);
			}

			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(deletePentoolDataQuery);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase) database,
						deletePentoolDataQuery);
			}

			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(deleteActivityUserDataQuery);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase) database,
						deleteActivityUserDataQuery);
			}
		} catch (Exception exception) {
			if (Constants.IS_DEBUG_ENABLED) {
				exception.printStackTrace();
			}
			return false;
		} finally {
			closeDatabase();
		}
		return true;
	}
	
	/**
	 * Method will return all the books which are downloaded by particular user & available in the Database
	 * @param userID
	 * @return List of IBooks
	 */
	public ArrayList<IBook> getAllBooksByUserIDForSyncing(long userID){
		ArrayList<IBook> listOfBooksDownloadedByUser = new ArrayList<IBook>();
		
		 String queryFindAllBooksInUserLib = "SELECT * FROM UsersAndBooksMapping"
			   + " WHERE UsersAndBooksMapping.UserID=" + userID
			   + " AND UsersAndBooksMapping.BookDownloaded = 1;";

	   SQLiteDatabase database = openDatabase();
	   Cursor cursor = null;

	   try {
	    cursor = !(database instanceof SQLiteDatabase) ? database
	      .rawQuery(queryFindAllBooksInUserLib, null) : SQLiteInstrumentation.rawQuery(
	        (SQLiteDatabase) database, queryFindAllBooksInUserLib, null);
	    if (cursor.moveToNext()) {
	     do {
	      UserBookVO userBook = new UserBookVO();
	      userBook.setBookID(cursor.getLong(cursor
	        .getColumnIndex("BookId")));
	      userBook.setBookDownloaded(cursor
	        .getInt(cursor
	          .getColumnIndex("BookDownloaded")) > 0);
	      
	      userBook.setUgcChangedStatus(cursor
	  	        .getInt(cursor
	  	          .getColumnIndex("BookUgcChangedStatus")) > 0);
	      userBook.setClassAssociated(cursor
		  	        .getInt(cursor
		  	          .getColumnIndex("BookUserClassAssociated")) > 0);
	      setClassData(cursor, userBook); 
	      listOfBooksDownloadedByUser.add(userBook);
	     } while (cursor.moveToNext());
	    }

	   } catch (Exception exception) {
	    exception.printStackTrace();
	   } finally {
	    closeDatabase();
	   }
		
		return listOfBooksDownloadedByUser;
		
	}




	public boolean deleteFibData(long userID, long bookID, int isSubmit,
			String folioId, UserPageVO userPageVO) {
		boolean returnvalue = false;

		if (isSubmit == 0) {
			String query = "DELETE FROM ActivityUserInput WHERE UserID = '" + userID
					+ "' AND issubmit = '" + isSubmit
					+ "' AND isSynced = ' 0 ' AND folioID = ? AND BookId = " + bookID + ";";
			Object[] args = {folioId};
			SQLiteDatabase db = openDatabase();
			try {
				if (db instanceof SQLiteDatabase) {
					SQLiteInstrumentation.execSQL(db, query, args);
				} else {
					db.execSQL(query, args);
				}

				returnvalue = true;
			} catch (Exception e) {
				if (Constants.IS_DEBUG_ENABLED) {
					e.printStackTrace();
				}
			}
			closeDatabase();

		} else {
			for (LinkVO linkVO : userPageVO.getLinkCollection()) {
				if (linkVO.getUGCID() != 0) {
					String query = "UPDATE  ActivityUserInput SET mode='D',isSynced = 0  WHERE UserID = '" + userID
							+ "' AND folioID = ? AND ugcid = '" + linkVO.getUGCID() + "' AND BookId = " + bookID
							+ ";";
					Object[] args = {folioId};
					SQLiteDatabase db = openDatabase();
					try {
						if (db instanceof SQLiteDatabase) {
							SQLiteInstrumentation.execSQL(db, query, args);
						} else {
							db.execSQL(query, args);
						}

						returnvalue = true;
					} catch (Exception e) {
						if (Constants.IS_DEBUG_ENABLED) {
							e.printStackTrace();
						}
					}
					closeDatabase();
				} else {
					if (linkVO.IsSubmitted()) {
						String query = "DELETE FROM ActivityUserInput WHERE UserID = '" + userID
								+ "' AND issubmit = '" + isSubmit
								+ "' AND folioID = ? AND BookId = " + bookID + ";";
						Object[] args = {folioId};
						SQLiteDatabase db = openDatabase();
						try {
							if (db instanceof SQLiteDatabase) {
								SQLiteInstrumentation.execSQL(db, query, args);
							} else {
								db.execSQL(query, args);
							}

							returnvalue = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
						closeDatabase();
					}
				}
			}
		}
		return returnvalue;
	}

	public boolean updateUserToken(IUser user) {
		boolean isUpdated = false;
		SQLiteDatabase db = openDatabase();
		try {
			String query = "UPDATE Users SET Token = ? WHERE UserID = " + user.getUserID();
			Object[] args = {user.getToken()};
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.execSQL(db, query, args);
			} else {
				db.execSQL(query, args);
			}
			isUpdated = true;
			// Done here to sync the updated token value in DB and internal UserVO
			UserController.getInstance(mContext).getUserVO().setToken(user.getToken());
		} catch (Exception e) {
			isUpdated = false;
		} finally {
			closeDatabase();
		}
		return isUpdated;
	}


	/**
	 * This method checks if the old bookshelf style is enabled
	 *
	 * @return returns boolean value true if old bookshelf style is
	 * enabled else returns false
	 */
	public boolean checkOldBookshelfEnabled(long userId) {
		boolean isOldBookshelf = false;
		SQLiteDatabase db = openDatabase();
		Cursor cur = null;
		try {
			String query = "SELECT old_bookshelf_enable FROM UsersSettings WHERE UserID = " + userId;

			if (db instanceof SQLiteDatabase) {
				cur = SQLiteInstrumentation.rawQuery(db,query, null);
			} else {
				cur = db.rawQuery(query, null);
			}
			while (cur.moveToNext()) {
				int isOldBookShelf = cur.getInt(cur.getColumnIndex("old_bookshelf_enable"));
				isOldBookshelf = isOldBookShelf == 1;
			}
		} catch (Exception e) {
			isOldBookshelf = false;
		} finally {
			closeDatabase();
		}

		return isOldBookshelf;
	}


	/**
	 * Check book shelf page has been seen or not
	 *
	 * @return boolean isFirst
	 */
	public boolean checkBookShelfHelpScreenSeen(long userId) {
		boolean isFirst = false;
		SQLiteDatabase db = openDatabase();
		try {
			String query = "SELECT IsBookShelfSeen FROM Users WHERE UserID = " + userId;
			Cursor c;
			if (db instanceof SQLiteDatabase) {
				c = SQLiteInstrumentation.rawQuery(db,query, null);
			} else {
				c = db.rawQuery(query, null);
			}
			while (c.moveToNext()) {
				int isFirstValue = c.getInt(c.getColumnIndex("IsBookShelfSeen"));
				isFirst = isFirstValue == 1;
			}
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return isFirst;
	}

	/**
	 * Check book player help screen has been seen or not
	 *
	 * @return boolean isFirst
	 */
	public boolean checkBookPlayerHelpScreenSeen(long userId) {
		boolean isFirst = false;
		SQLiteDatabase db = openDatabase();
		try {
			String query = "SELECT IsBookPlayerSeen FROM Users WHERE UserID = " + userId;
			Cursor c;
			if (db instanceof SQLiteDatabase) {
				c = SQLiteInstrumentation.rawQuery(db, query, null);
			} else {
				c = db.rawQuery(query, null);
			}
			while (c.moveToNext()) {
				int isFirstValue = c.getInt(c.getColumnIndex("IsBookPlayerSeen"));
				isFirst = isFirstValue == 1;
			}
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return isFirst;
	}

	/**
	 * Check book read aloud page has been seen or not
	 *
	 * @return boolean isFirst
	 */
	public boolean checkBookReadAloudHelpScreenSeen(long userId) {
		boolean isFirst = false;
		SQLiteDatabase db = openDatabase();
		try {
			String query = "SELECT IsBookReadAloudSeen FROM Users WHERE UserID = " + userId;
			Cursor c;
			if (db instanceof SQLiteDatabase) {
				c = SQLiteInstrumentation.rawQuery(db, query, null);
			} else {
				c = db.rawQuery(query, null);
			}
			while (c.moveToNext()) {
				int isFirstValue = c.getInt(c.getColumnIndex("IsBookReadAloudSeen"));
				isFirst = isFirstValue == 1;
			}
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return isFirst;
	}

	/**
	 * set book shelf page has been seen
	 */
	public void setBookShelfHelpScreen(long userId) {
		SQLiteDatabase db = openDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("IsBookShelfSeen", true);
			String[] param = {userId + ""};
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.updateWithOnConflict(db, "Users", cv, "UserID=?", param, SQLiteDatabase.CONFLICT_REPLACE);
			} else {
				db.updateWithOnConflict("Users", cv, "UserID=?", param, SQLiteDatabase.CONFLICT_REPLACE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}

	/**
	 * set book reader page has been seen
	 */
	public void setBookPlayerHelpScreen(long userId) {
		SQLiteDatabase db = openDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("IsBookPlayerSeen", true);
			String[] param = {userId + ""};
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.updateWithOnConflict(db, "Users", cv, "UserID=?", param, SQLiteDatabase.CONFLICT_REPLACE);
			} else {
				db.updateWithOnConflict("Users", cv, "UserID=?", param, SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}

	/**
	 * set book read aloud page has been seen
	 */
	public void setBookReadAloudHelpScreen(long userId) {
		SQLiteDatabase db = openDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("IsBookReadAloudSeen", true);
			String[] param = {userId + ""};
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.updateWithOnConflict(db, "Users", cv, "UserID=?", param, SQLiteDatabase.CONFLICT_REPLACE);
			} else {
				db.updateWithOnConflict("Users", cv, "UserID=?", param, SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}


	/**
	 * Updates Book as favourite in Local db
	 *
	 * @param bookID current book id
	 * @return true if the update query was run
	 */
	public boolean updateBookAsFavourite(long bookID) {
		Cursor cursor = null;
		boolean result = false;
		try {
			String query = "UPDATE Books SET favourite= 1 WHERE BookId = " + bookID;
			SQLiteDatabase db = openDatabase();

			if (db instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery(db,query, null);
			} else {
				cursor = db.rawQuery(query, null);
			}
			// moving the cursor runs the update
			do {
				result = true;
			} while (cursor.moveToNext());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// free up the resources
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return result;
	}


	/**
	 * Gets the book favourite_state from database
	 *
	 * @param bookID current book id
	 * @return int favourite value (0 = not favourite, 1 = favourite)
	 */
	public int getBookFavouriteState(long bookID) {
		Cursor cursor = null;
		int favouriteState = 0;
		try {
			String query = "SELECT favourite FROM Books WHERE BookId = " + bookID;
			SQLiteDatabase db = openDatabase();

			if (db instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery(db,query, null);
			} else {
				cursor = db.rawQuery(query, null);
			}
			if (cursor.moveToFirst()) {
				do {
					int fav = cursor.getInt(cursor.getColumnIndex("favourite"));
					favouriteState = fav;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// free up the resources
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return favouriteState;
	}

	/**
	 * Updates Book as unfavourite in Local db
	 *
	 * @param bookID current book id
	 * @return true if the update query was run
	 */
	public boolean updateBookAsUnFavourite(long bookID) {
		Cursor cursor = null;
		boolean result = false;
		try {
			String query = "UPDATE Books SET favourite= 0 WHERE BookId = " + bookID;
			SQLiteDatabase db = openDatabase();

			if (db instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery(db,query, null);
			} else {
				cursor = db.rawQuery(query, null);
			}
			// moving the cursor runs the update
			do {
				result = true;
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// free up the resources
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return result;
	}


	
	
	/**
	 * To Get all the Favorite Books List
	 * @param userID - UserId for which the Favorite books has to be returned
	 * @return ArrayList of IBook objects that are favorite to the user
	 */
	public ArrayList<IBook> getAllFavouriteBookList(final long userID){
		
		final ArrayList<IBook> favBooksList = new ArrayList<IBook>();
		final String bookSelectQuery = "SELECT DISTINCT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.epubEncryptionType,Books.PreviousVersion,Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail," +
				"Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType,Books.mode,Books.Source,Books.filepath," +
				"Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel," +
				"Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.audioPreviewUrl,Books.skillLevel,Books.series,Books.publisher,Books.referenceID,Books.favourite,Books.bookLikeCount,Books.like,Books.isBookOpen,Books.moreInfoVisited,Books.isRecentlyAdded,Books.mathKeyboard,Books.protactor," +
				"UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded,UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST,UsersAndBooksMapping.BookChapterAccessList,UsersAndBooksMapping.timestamp FROM UsersAndBooksMapping " +
				"INNER JOIN Users ON " +
				"(UsersAndBooksMapping.UserID = Users.UserID) " +
				"INNER JOIN Books ON " +
				"(UsersAndBooksMapping.BookId = Books.BookId) WHERE Users.UserID="+userID+" AND (Books.favourite=1 OR Books.favourite=\"true\") ORDER BY UsersAndBooksMapping.RecentlyViewedTimestamp DESC; ";
		
		final SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		
		try {
			
            if(database instanceof SQLiteDatabase){
                SQLiteDatabase db = (SQLiteDatabase) database;
                cursor = SQLiteInstrumentation.rawQuery(db, bookSelectQuery, null);
            }else{
                cursor = database.rawQuery(bookSelectQuery, null);
            }
			
			while (cursor.moveToNext()) {			

				final UserBookVO bookVO = new UserBookVO();
				bookVO.setCurrentState(BookState.NOT_STARTED);
				bookVO.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
				bookVO.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
				bookVO.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
				bookVO.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
				bookVO.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
				bookVO.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
				bookVO.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
				bookVO.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
				bookVO.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
				bookVO.setCategoryID(0);
				bookVO.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));					
				bookVO.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));
				bookVO.setBookDownloaded(cursor.getInt(cursor.getColumnIndex("BookDownloaded"))>0);
				bookVO.setBookEncrypt(cursor.getInt(cursor.getColumnIndex("isEncrypt"))>0);
				bookVO.setEpubEncryptionType(cursor.getString(cursor.getColumnIndex("epubEncryptionType")));
				bookVO.setUgcChangedStatus(cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus"))>0);
				bookVO.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked"))>0);
				bookVO.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
				bookVO.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));
				bookVO.setClassAssociated(cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated"))>0);
				bookVO.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(bookVO.getBookISBN(), bookVO.getBookID() + ""));
				bookVO.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
				bookVO.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
				bookVO.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));
				if (!cursor.isNull(cursor.getColumnIndex("BookAssetType"))){
					bookVO.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("filepath"))){
					bookVO.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("mode"))){
					bookVO.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))){
					bookVO.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("protactor"))){
					bookVO.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("Source"))){
					bookVO.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookPageCount"))){
					bookVO.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))){
					bookVO.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))){
					bookVO.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))){
					bookVO.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))){
					bookVO.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))){
					bookVO.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))){
					bookVO.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("direction"))){
					bookVO.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("locale"))){
					bookVO.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("ARLevel"))){
					bookVO.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))){
					bookVO.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("showFolio"))){
					bookVO.setShowFolio(cursor.getInt(cursor.getColumnIndex("showFolio"))>0);
				}
				if (!cursor.isNull(cursor.getColumnIndex("InterestLevel"))){
					bookVO.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("PublisherName"))){
					bookVO.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("metaDataPages"))){
					bookVO.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("CategoryName"))){
					bookVO.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))){
					bookVO.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("skillLevel"))){
					bookVO.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("series"))){
					bookVO.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("publisher"))){
					bookVO.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("referenceID"))){
					bookVO.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("favourite"))){
					bookVO.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))){
					bookVO.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("like"))){
					bookVO.setLike(cursor.getString(cursor.getColumnIndex("like")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("isBookOpen"))){
					bookVO.setIsBookOpend(cursor.getInt(cursor.getColumnIndex("isBookOpen"))>0);
				}
				if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))){
					bookVO.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))){
					bookVO.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("timestamp"))){
					bookVO.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
				}
				
				setClassData(cursor, bookVO);
				
				favBooksList.add(bookVO);
			}

			/** Single Query to get all the Categories List for all the Books */
			Hashtable<Integer,Integer> book_hashtable_bookidCategory = new Hashtable<Integer, Integer>();
			Hashtable<Integer,String> hashtable_id_catname = new Hashtable<Integer, String>();

			String categoryQuery = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName FROM CategoriesAndBooksMapping " +
					"INNER JOIN Categories " +
					"ON " +
					"(CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) " +
					"INNER JOIN Books " +
					"ON (CategoriesAndBooksMapping.BookId=Books.BookId) " +
					"WHERE Categories.UserID="+userID;

			if(!(database instanceof SQLiteDatabase)){
				cursor = database.rawQuery(categoryQuery, null);			
			}else{
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, categoryQuery, null);
			}
			
			if(cursor.moveToNext()) {
				
				do {
					book_hashtable_bookidCategory.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("BookId"))), Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))) );
					if(!hashtable_id_catname.containsKey(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))))) {

						hashtable_id_catname.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))), cursor.getString(cursor.getColumnIndex("CategoryName")));
					}
					
				} while (cursor.moveToNext());
			}
			
			for (IBook iBook : favBooksList) {
				
				Integer categoryId = book_hashtable_bookidCategory.get((int)iBook.getBookID());
				if (categoryId != null) {
					String category = hashtable_id_catname.get(categoryId);
					if(categoryId > 0) {
						iBook.setCategoryID(categoryId);
						iBook.setCategoryName(category);
					}
					
				}
			}

		} catch (Exception e) {
			
			e.printStackTrace();
			
		}  finally{
			
			closeDatabase();
		}
		
		if(mContext.getResources().getBoolean(R.bool.is_AAO)){
			final String currentSortedList = Utils.getSharedPreferenceStringValue(mContext, "myPrefs", "sortBy", "");
			
			Collections.sort(favBooksList, new Comparator<IBook>() {

				@Override
				public int compare(IBook lhs, IBook rhs) {
					
					if(currentSortedList != null) {
						
						if(currentSortedList.equalsIgnoreCase(mContext.getResources().getString(R.string.title_sort_a_to_z))) {
							
							return lhs.getBookTitle().compareTo(rhs.getBookTitle());
							
						} else if(currentSortedList.equals(mContext.getResources().getString(R.string.title_sort_z_to_a))){
							
							return rhs.getBookTitle().compareTo(lhs.getBookTitle());
							
						} else if(currentSortedList.equals(mContext.getResources().getString(R.string.author_a_to_z))) {
							
							return lhs.getAuthorName().compareTo(rhs.getAuthorName());
							
						} else if(currentSortedList.equals(mContext.getResources().getString(R.string.author_z_to_a))) {
							
							return rhs.getAuthorName().compareTo(lhs.getAuthorName());
							
						} else if(currentSortedList.equals(mContext.getResources().getString(R.string.isbn_ascending))) {
							
							return lhs.getBookISBN().compareTo(rhs.getBookISBN());
							
						} else if(currentSortedList.equals(mContext.getResources().getString(R.string.isbn_descending))) {
							
							return rhs.getBookISBN().compareTo(lhs.getBookISBN());
							
						} else if(currentSortedList.equals(mContext.getResources().getString(R.string.published_date_old_to_new))) {
							
							return lhs.getPublishedDate().compareTo(rhs.getPublishedDate());
							
						} else if(currentSortedList.equals(mContext.getResources().getString(R.string.published_date_new_to_old))) {
							
							return rhs.getPublishedDate().compareTo(lhs.getPublishedDate());
							
						} else {
							
							return 0;
						} 
						
					} else {
						
						return lhs.getBookTitle().compareTo(rhs.getBookTitle());
					}
					
				}
			});
		}
		
		
		return favBooksList;
	}


    /**
     * Splits the favourite books into rows of at most setOfBooksInARowCat books each.
     */
    public ArrayList<UserCategoryVO> getFavouriteBooklist(ArrayList<IBook> favouriteBooklist, int setOfBooksInARowCat)
    {
        ArrayList<UserCategoryVO> myCategories = new ArrayList<UserCategoryVO>();
        ArrayList<UserBookVO> myBooks = new ArrayList<UserBookVO>();
        try
        {
            int countBooks = 0;
            for(int i=0; i<favouriteBooklist.size(); i++)
            {
                countBooks = countBooks + 1;
                myBooks.add((UserBookVO)favouriteBooklist.get(i));

                if (countBooks == setOfBooksInARowCat)
                {
                    UserCategoryVO userCategory =new UserCategoryVO();
                    userCategory.setCategoryName(favouriteBooklist.get(i).getCategoryName());
                    userCategory.setCategoryId(favouriteBooklist.get(i).getCategoryID());
                    userCategory.setBooks(myBooks);
                    myCategories.add(userCategory);

                    myBooks = new ArrayList<UserBookVO>();
                    countBooks = 0;
                }
                else if (countBooks < setOfBooksInARowCat && i == (favouriteBooklist.size()-1))
                {
                    UserCategoryVO userCategory =new UserCategoryVO();
                    userCategory.setCategoryName(favouriteBooklist.get(i).getCategoryName());
                    userCategory.setCategoryId(favouriteBooklist.get(i).getCategoryID());
                    userCategory.setBooks(myBooks);
                    myCategories.add(userCategory);
                    myBooks = new ArrayList<UserBookVO>();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return myCategories;
    }
    /**
     * Delete user categories mapping
     */
    public boolean deleteCategories(long userId)
    {
        boolean isSuccess = false;
        SQLiteDatabase db = openDatabase();
        try
        {
            String deleteCategories = "DELETE FROM Categories WHERE UserID=" + userId + ";";

            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(deleteCategories);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, deleteCategories);
            }

            isSuccess = true;
        }
        catch (Exception exception)
        {
            isSuccess = false;
        }
        finally
        {
            closeDatabase();
        }
        return isSuccess;
    }
    /**
     * Get the client user type of the given user
     * @return user type
     */
    public String getUserType(long currentUserId)
    {
        Cursor cursor = null;
        String userType = null;
        UserVO userVO = new UserVO();

        SQLiteDatabase db = openDatabase();
        try
        {
            String query = "SELECT clientUserType FROM Users WHERE UserID = " + currentUserId;
            if(!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null);
            }
            if (cursor.moveToFirst())
            {
                do{
                    userType = cursor.getString(cursor.getColumnIndex("clientUserType"));
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception exception)
        {
            // the last value read, if any, is returned
        }
        finally
        {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
            closeDatabase();
        }

        return userType;
    }
    /**
     * Inserts JWT information to table
     * @return resultant inserted rowId.
     */
    public long insertJWTokenDetails(JWTokenResponseVO jwTokenObject) {
        long inserted = 0;
        String userType = jwTokenObject.getUserType();
        String readerPageMode = jwTokenObject.getReaderPageMode();
        String readerScrollingMode = jwTokenObject.getReaderScrollingMode();
        String readerNightMode = jwTokenObject.getReaderNightMode();
        String readerReadingMode = jwTokenObject.getReaderReadingMode();

        SQLiteDatabase db = null;
        db = openDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("userType", userType);
            values.put("readerPageMode", readerPageMode);
            values.put("readerScrollingMode", readerScrollingMode);
            values.put("readerNightMode", readerNightMode);
            values.put("readerReadingMode", readerReadingMode);

            if(!(db instanceof SQLiteDatabase)) {
                inserted = db.insertWithOnConflict("JWTokenDetails", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                inserted = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "JWTokenDetails", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception exception)    {
            exception.printStackTrace();
        } finally {
            closeDatabase();
        }
        return inserted;
    }

    /**
     * Gets the JWTToken details.
     *
     * @return the JWTToken details
     */
    public JWTokenResponseVO getJWTokenDetails()
    {
        JWTokenResponseVO jwTokenResponseVO = null;
        Cursor c = null;
        SQLiteDatabase db = null;
        db = openDatabase();
        try {
            String query = "SELECT * FROM JWTokenDetails";
            if(!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(query, null);
            } else {
                c = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null);
            }
            if(c.moveToNext())
            {
                jwTokenResponseVO = new JWTokenResponseVO();
                jwTokenResponseVO.setUserType(c.getString(c.getColumnIndex("userType")));
                jwTokenResponseVO.setReaderPageMode(c.getString(c.getColumnIndex("readerPageMode")));
                jwTokenResponseVO.setReaderScrollingMode(c.getString(c.getColumnIndex("readerScrollingMode")));
                jwTokenResponseVO.setReaderNightMode(c.getString(c.getColumnIndex("readerNightMode")));
                jwTokenResponseVO.setReaderReadingMode(c.getString(c.getColumnIndex("readerReadingMode")));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            closeDatabase();
        }
        return jwTokenResponseVO;
    }
    /**
     * Deletes JWT information from table
     * @return true if the rows were deleted.
     */
    public boolean deleteJWTokenDetails()
    {
        SQLiteDatabase db=null;
        db = openDatabase();
        boolean retVal =false;
        try
        {
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("DELETE from JWTokenDetails");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DELETE from JWTokenDetails");
            }

            retVal =true;
        }
        catch(Exception e)
        {
            retVal =false;
        }

        finally
        {
            closeDatabase();
        }
        return retVal;
    }
    /**
     * Gets UserBookVO object using UserID, BookID.
     *
     * @param currentUserId the current user id
     * @param BookID        the book id
     * @return the books by user and book id n
     */
    public UserBookVO getBooksByUserAndBookIDN(long currentUserId,long BookID)
    {
        String query=null;
        Cursor cursor = null;
        UserBookVO userBookVO =new UserBookVO();
        query = "SELECT Books.BookId,Books.BookType FROM UsersAndBooksMapping INNER JOIN Users"
                + " ON (UsersAndBooksMapping.UserID = Users.UserID) "
                + "INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) "
                + "WHERE Users.UserID=" + currentUserId +
                " AND UsersAndBooksMapping.BookId=" + BookID;
        SQLiteDatabase db = null;
        db = openDatabase();
        try
        {

            if(!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null);
            }
            if (cursor.moveToNext()) {
                do {
                        userBookVO.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
                        userBookVO.setBookType((getEbookType(cursor.getString(cursor.getColumnIndex("BookType")))));
                    } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            if (Constants.IS_DEBUG_ENABLED) {
                exception.printStackTrace();
            }
        }

        closeDatabase();

        return userBookVO;
    }

    /**
     * Gets the all bookmark for UGCN.
     *
     * @param currentUserId the current user id
     * @param bookId        the book id
     * @return the bookmarks
     */
    public JSONArray getAllBookmarksForUGCN(long currentUserId, long bookId)
    {
        JSONArray bookmarks = new JSONArray();
        Cursor bookmarkCursor = null;
        SQLiteDatabase db = openDatabase();
        try{
            String bookmarkQuery = "SELECT * FROM Bookmark WHERE UserID=" + currentUserId + " AND BookId=" + bookId;
            if(!(db instanceof SQLiteDatabase)) {
                bookmarkCursor = db.rawQuery(bookmarkQuery, null);
            } else {
                bookmarkCursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, bookmarkQuery, null);
            }
            if(bookmarkCursor.moveToFirst()){
                do{
                    JSONObject bookmarkJson = null;
                    String status = getStatus(bookmarkCursor.getString(bookmarkCursor.getColumnIndex("mode")));
                    JSONObject bOOKMARK_METADATA_JSON = new JSONObject();
                    bOOKMARK_METADATA_JSON.put("ChapterName",bookmarkCursor.getString(bookmarkCursor.getColumnIndex("bookmarkchaptername")));
                    bOOKMARK_METADATA_JSON.put("ChapterId", Utils.Donullcheck(bookmarkCursor.getString(bookmarkCursor.getColumnIndex("bookmarkchapterid"))));
                    bookmarkJson = new JSONObject();
                    bookmarkJson.put("id",bookmarkCursor.getString(bookmarkCursor.getColumnIndex("bookmarkUgcid")));
                    bookmarkJson.put("localId",bookmarkCursor.getString(bookmarkCursor.getColumnIndex("bookmarkid")));
                    bookmarkJson.put("pageId",bookmarkCursor.getInt(bookmarkCursor.getColumnIndex("pageID")));
                    bookmarkJson.put("folioID",bookmarkCursor.getString(bookmarkCursor.getColumnIndex("folioID")));
                    bookmarkJson.put("type","4");
                    bookmarkJson.put("ugcData", bookmarkCursor.getString(bookmarkCursor.getColumnIndex("bookmarkname")));
                    bookmarkJson.put("createdOn",bookmarkCursor.getString(bookmarkCursor.getColumnIndex("bookmarkdate")));
                    bookmarkJson.put("status",status);
                    bookmarkJson.put("metadata", Utils.escapeString(bOOKMARK_METADATA_JSON.toString()));
                    bookmarkJson.put("lastSyncedOn",bookmarkCursor.getString(bookmarkCursor.getColumnIndex("lastSyncedOn")));
                    bookmarkJson.put("isSynced",bookmarkCursor.getString(bookmarkCursor.getColumnIndex("isSynced")).equalsIgnoreCase("1")?true:false);
                    bookmarks.put(bookmarkJson);
                }while (bookmarkCursor.moveToNext());
            }
        }catch (JSONException e){
            // the bookmarks collected so far are returned
        }catch (Exception exception){
            // the bookmarks collected so far are returned
        }finally {
            if (bookmarkCursor != null){
                bookmarkCursor.close();
                bookmarkCursor = null;
            }
            closeDatabase();
        }
        return bookmarks;
    }


    /**
     * Gets the all highlights for UGCN.
     *
     * @param currentUserId the current user id
     * @param bookId        the book id
     * @return the highlights
     */
    public JSONArray getAllHighlightForUGCN(long currentUserId, long bookId)
    {
        JSONArray highlights = new JSONArray();
        Cursor highlightCursor = null;
        SQLiteDatabase db = openDatabase();
        try {
            String highlightQuery = "SELECT * FROM Highlight WHERE UserID=" + currentUserId + " AND BookId=" + bookId;
            if(!(db instanceof SQLiteDatabase)) {
                highlightCursor = db.rawQuery(highlightQuery, null);
            } else {
                highlightCursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, highlightQuery, null);
            }
            if (highlightCursor.moveToFirst()) {
                do {
                    JSONObject highlightJson = null;
                    String status = getStatus(highlightCursor.getString(highlightCursor.getColumnIndex("mode")));
                    JSONObject STICKY_DATA_JSON = new JSONObject();
                    if (!TextUtils.isEmpty(highlightCursor.getString(highlightCursor.getColumnIndex("stickyData")))) {
                        STICKY_DATA_JSON.put("x", highlightCursor.getString(highlightCursor.getColumnIndex("xPosition")));
                        STICKY_DATA_JSON.put("y", highlightCursor.getString(highlightCursor.getColumnIndex("yPosition")));
                        STICKY_DATA_JSON.put("Text",highlightCursor.getString(highlightCursor.getColumnIndex("stickyData")));
                        STICKY_DATA_JSON.put("Comments", new JSONArray(highlightCursor.getString(highlightCursor.getColumnIndex("commentedBy"))));
                    }
                    JSONObject HIGHLIGHT_DATA_JSON = new JSONObject();
                    HIGHLIGHT_DATA_JSON.put("createdOn", highlightCursor.getString(highlightCursor.getColumnIndex("dateTime")));
                    HIGHLIGHT_DATA_JSON.put("ChapterName", highlightCursor.getString(highlightCursor.getColumnIndex("chapterName")));
                    HIGHLIGHT_DATA_JSON.put("HighlightedText", highlightCursor.getString(highlightCursor.getColumnIndex("highlightedText")));
                    HIGHLIGHT_DATA_JSON.put("StartWordIndex", highlightCursor.getInt(highlightCursor.getColumnIndex("startWordIndex")));
                    HIGHLIGHT_DATA_JSON.put("EndWordIndex", highlightCursor.getInt(highlightCursor.getColumnIndex("endWordIndex")));
                    HIGHLIGHT_DATA_JSON.put("IsImportant", Utils.Donullcheck(highlightCursor.getString(highlightCursor.getColumnIndex("important"))));

                    highlightJson = new JSONObject();
                    highlightJson.put("id", highlightCursor.getString(highlightCursor.getColumnIndex("ugcID")));
                    highlightJson.put("localId", highlightCursor.getString(highlightCursor.getColumnIndex("highlightID")));
                    highlightJson.put("pageId", 0);
                    highlightJson.put("folioID",highlightCursor.getString(highlightCursor.getColumnIndex("folioID")));
                    highlightJson.put("type", "2");
                    highlightJson.put("ugcData", Utils.escapeString(STICKY_DATA_JSON.toString()));
                    highlightJson.put("createdOn", highlightCursor.getString(highlightCursor.getColumnIndex("dateTime")));
                    highlightJson.put("status", status);
                    highlightJson.put("metadata", Utils.escapeString(HIGHLIGHT_DATA_JSON.toString()));
                    highlightJson.put("lastSyncedOn",highlightCursor.getString(highlightCursor.getColumnIndex("lastSyncedOn")));
                    highlightJson.put("createdBy",highlightCursor.getString(highlightCursor.getColumnIndex("createdBy")));
                    if (Utils.Donullcheck(highlightCursor.getString(highlightCursor.getColumnIndex("important")))==1)
                    {
                        highlightJson.put("important", "Y");
                        HIGHLIGHT_DATA_JSON.put("color", "#FC5454");

                    }
                    else
                    {
                        highlightJson.put("important", "N");
                        HIGHLIGHT_DATA_JSON.put("color", "#D17D00");

                    }
                    highlightJson.put("sharedWith", highlightCursor.getString(highlightCursor.getColumnIndex("sharedWith")));
                    highlightJson.put("isSynced", highlightCursor.getString(highlightCursor.getColumnIndex("isSynced")).equalsIgnoreCase("1") ? true : false);
                    highlights.put(highlightJson);
                } while (highlightCursor.moveToNext());
            }
        } catch (JSONException e) {
            // the highlights collected so far are returned
        } catch (Exception exception) {
            // the highlights collected so far are returned
        } finally {
            if (highlightCursor != null) {
                highlightCursor.close();
                highlightCursor = null;
            }
            closeDatabase();
        }
        return highlights;

    }

    /**
     * Gets the all pentool data for UGCN.
     *
     * @param currentUserId the current user id
     * @param bookId        the book id
     * @return the all pentool data for UGCN
     */
    public JSONArray getAllPentoolDataForUGCN(long currentUserId, long bookId)
    {
        JSONArray pentoolDatas = new JSONArray();
        Cursor pentoolCursor = null;
        SQLiteDatabase db = openDatabase();
        try{
            String pentoolQuery = "SELECT * FROM Pentool WHERE UserID=" + currentUserId + " AND BookId=" + bookId;
            if(!(db instanceof SQLiteDatabase)) {
                pentoolCursor = db.rawQuery(pentoolQuery, null);
            } else {
                pentoolCursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, pentoolQuery, null);
            }
            if(pentoolCursor.moveToFirst()){
                do{
                    JSONObject pentoolJson = null;
                    String status = getStatus(pentoolCursor.getString(pentoolCursor.getColumnIndex("mode")));
                    pentoolJson = new JSONObject();
                    pentoolJson.put("id",pentoolCursor.getString(pentoolCursor.getColumnIndex("pentoolUgcID")));
                    pentoolJson.put("localId",pentoolCursor.getInt(pentoolCursor.getColumnIndex("pentoolID")));
                    pentoolJson.put("pageId",0);
                    pentoolJson.put("folioID",pentoolCursor.getString(pentoolCursor.getColumnIndex("folioID")));
                    pentoolJson.put("type","3");
                    pentoolJson.put("ugcData","");
                    pentoolJson.put("createdOn",pentoolCursor.getString(pentoolCursor.getColumnIndex("dateTime")));
                    pentoolJson.put("status",status);
                    pentoolJson.put("metadata",Utils.unescapeString(pentoolCursor.getString(pentoolCursor.getColumnIndex("pentoolPath"))));
                    pentoolJson.put("lastSyncedOn",pentoolCursor.getString(pentoolCursor.getColumnIndex("lastSyncedOn")));
                    pentoolJson.put("isSynced",pentoolCursor.getString(pentoolCursor.getColumnIndex("isSynced")).equalsIgnoreCase("1")?true:false);
                    pentoolDatas.put(pentoolJson);
                }while (pentoolCursor.moveToNext());
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if (pentoolCursor != null)
            {
                pentoolCursor.close();
                pentoolCursor = null;
            }
            closeDatabase();
        }

        return pentoolDatas;

    }

    /**
     * Gets the all ffT data for UGCN.
     *
     * @param currentUserId the current user id
     * @param bookId        the book id
     * @return the all ffT data for UGCN
     */
    public JSONArray getAllFFTDataForUGCN(long currentUserId, long bookId)
    {
        JSONArray FFTDatas = new JSONArray();
        Cursor FFTCursor = null;
        SQLiteDatabase db = openDatabase();
        try{
            String FFTQuery = "SELECT * FROM ActivityUserInput WHERE UserID= " + currentUserId + " AND BookId=" + bookId;
            if(!(db instanceof SQLiteDatabase)) {
                FFTCursor = db.rawQuery(FFTQuery, null);
            } else {
                FFTCursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, FFTQuery, null);
            }
            if(FFTCursor.moveToFirst()){
                do{
                    JSONObject FFTJson = null;
                    String status = getStatus(FFTCursor.getString(FFTCursor.getColumnIndex("mode")));
                    JSONObject FFTDataJson = new JSONObject();
                    FFTDataJson.put("LinkID",FFTCursor.getString(FFTCursor.getColumnIndex("linkID")));
                    FFTDataJson.put("Review",FFTCursor.getString(FFTCursor.getColumnIndex("issubmit")));
                    FFTJson = new JSONObject();
                    FFTJson.put("id",FFTCursor.getString(FFTCursor.getColumnIndex("ugcid")));
                    FFTJson.put("localId",FFTCursor.getLong(FFTCursor.getColumnIndex("fftID")));
                    FFTJson.put("pageId",0);
                    FFTJson.put("folioID",FFTCursor.getString(FFTCursor.getColumnIndex("folioID")));
                    FFTJson.put("type","5");
                    FFTJson.put("ugcData",FFTCursor.getString(FFTCursor.getColumnIndex("userinput")));
                    FFTJson.put("createdOn",FFTCursor.getString(FFTCursor.getColumnIndex("dateTime")));
                    FFTJson.put("status",status);
                    FFTJson.put("metadata",Utils.escapeString(FFTDataJson.toString()));
                    FFTJson.put("lastSyncedOn",FFTCursor.getString(FFTCursor.getColumnIndex("lastSyncedOn")));
                    FFTJson.put("isSynced",FFTCursor.getString(FFTCursor.getColumnIndex("isSynced")).equalsIgnoreCase("1")?true:false);
                    FFTDatas.put(FFTJson);
                }while (FFTCursor.moveToNext());
            }
        } catch (JSONException e){
            // the entries collected so far are returned
        }
        catch (Exception exception)
        {
            // the entries collected so far are returned
        }
        finally
        {
            if (FFTCursor != null)
            {
                FFTCursor.close();
                FFTCursor = null;
            }
            closeDatabase();
        }

        return FFTDatas;
    }

    /**
     * method for getting all the downloaded books for a single user
     *
     * @param currentUserId the current user id
     * @return the all book id for old ugc
     */
    public ArrayList<IBook> collectAllBookIdForOldUgc(long currentUserId) {
        Cursor cursor = null;
        UserBookVO userBookVO = null;
        ArrayList<IBook> bookArrayList = new ArrayList<IBook>();
        String query = "SELECT DISTINCT BookId" +
                " FROM UsersAndBooksMapping" +
                " WHERE UserID = " + currentUserId +
                " AND BookDownloaded=1";
        SQLiteDatabase db = openDatabase();
        try {
            if(!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null);
            }
            if (cursor.moveToNext()) {
                do {
                    userBookVO = getBooksByUserAndBookIDN(currentUserId, cursor.getLong(cursor.getColumnIndex("BookId")));
                    bookArrayList.add(userBookVO);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        finally {
            closeDatabase();
        }
        return bookArrayList;
    }





	public ArrayList<IBook> collectAlluserIDForUGC() {

		ArrayList<IBook> usersArraylist = new ArrayList<IBook>();
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try {
			String query = "SELECT DISTINCT UserID FROM Users";
			cursor = database.rawQuery(query, null);

			if (cursor.moveToNext()) {
				do {

					UserBookVO userData = new UserBookVO();

					
					userData.setuserId(cursor.getLong(cursor.getColumnIndex("UserID")));

					usersArraylist.add(userData);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return usersArraylist;

	}

	/**
	 * This method will return all protractor data of bookid and user id.
	 * 
	 * @param userId
	 *            : user Id.
	 * @param bookId
	 *            : book Id.
	 * @return protractor JsonArray : json format.
	 */
	public JSONArray getAllProtractorDataForUGCN(long userId, long bookId) {
		JSONArray protractorJsonArray = new JSONArray();
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try {
			String selectPentoolData = "SELECT * FROM Pentool WHERE UserID=" + userId + " AND BookId=" + bookId
					+ " AND isPentool=0";
			cursor = database.rawQuery(selectPentoolData, null);
			if (cursor.moveToFirst()) {
				do {

					String status = getStatus(cursor.getString(cursor.getColumnIndex("mode")));

					JSONObject mJsonObject = new JSONObject();

					mJsonObject.put("id", cursor.getString(cursor.getColumnIndex("pentoolUgcID")));
					mJsonObject.put("localId", cursor.getInt(cursor.getColumnIndex("pentoolID")));
					mJsonObject.put("pageId", 0);
					mJsonObject.put("folioID", cursor.getString(cursor.getColumnIndex("folioID")));
					mJsonObject.put("type", "6");
					mJsonObject.put("ugcData", "");
					mJsonObject.put("createdOn", cursor.getString(cursor.getColumnIndex("dateTime")));
					mJsonObject.put("status", status);
					mJsonObject.put("metadata", cursor.getString(cursor.getColumnIndex("pentoolPath")));
					mJsonObject.put("lastSyncedOn", cursor.getString(cursor.getColumnIndex("lastSyncedOn")));
					mJsonObject.put("isSynced", cursor.getString(cursor.getColumnIndex("isSynced")).equalsIgnoreCase("1") ? true : false);

					protractorJsonArray.put(mJsonObject);

				} while (cursor.moveToNext());

			}
		} catch (JSONException e) {
			// the entries read so far are returned
		} catch (Exception e) {
			// the entries read so far are returned
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}

		return protractorJsonArray;

	}

	/**
	 * This method will change book like status
	 * 
	 * @param bookId
	 *            : book ID
	 * @return true : on success false : on fail
	 */
	public boolean updateBookLikeState(long bookId) {
		Cursor cursor = null;
		boolean status = false;
		try {
			String selectQuery = "UPDATE Books SET like= 1 WHERE BookId = " + bookId;
			SQLiteDatabase db = openDatabase();

			cursor = db.rawQuery(selectQuery, null);

			// moving the cursor runs the update
			do {
				status = true;
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}

		return status;

	}

	/**
	 * This method will increase book's like count
	 * 
	 * @param bookId
	 *            : book id
	 * @param likeCount
	 *            : like count
	 * @return true : on success false : on fail
	 */
	public boolean increaseBookLikeCount(long bookId, int likeCount) {
		Cursor cursor = null;
		boolean status = false;
		try {
			String selectQuery = "UPDATE Books SET bookLikeCount =" + likeCount + " WHERE BookId = " + bookId;
			SQLiteDatabase database = openDatabase();
			cursor = database.rawQuery(selectQuery, null);
			// moving the cursor runs the update
			do {
				status = true;
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return status;

	}

	/**
	 * This method will return the like count of a liked book.
	 */
	public int getLikeUserdata(long bookId) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		int likeCount = 0;
		try {
			String selectQuery = "SELECT (bookLikeCount) FROM Books WHERE BookId='" + bookId + "' AND like= 1;";

			database = openDatabase();

			cursor = database.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					try {
						String Scount = cursor.getString(0);
						likeCount = Integer.parseInt(Scount);
					} catch (Exception e1) {
						// an unreadable count is skipped
					}

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// the count read so far is returned
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return likeCount;
	}

	/**
	 * This method will mark the book as opened
	 * 
	 * @param bookId
	 *            : book ID
	 * @return true : on success false : on fail
	 */
	public boolean updateBookAsOpen(long bookId) {
		Cursor cursor = null;
		boolean status = false;
		try {
			String selectQuery = "UPDATE Books SET isBookOpen= 1 WHERE BookId = " + bookId;
			SQLiteDatabase database = openDatabase();
			cursor = database.rawQuery(selectQuery, null);

			// moving the cursor runs the update
			do {
				status = true;
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return status;

	}

	/**
	 * Groups the books under their categories, each sorted by title.
	 * 
	 * @param allCategoriesList
	 *            : all categories
	 * @param booksPercategoryList
	 *            : books to group
	 * @return categories that hold at least one book
	 */
	public ArrayList<UserCategoryVO> getAllBooksByCategoryVoOfUserIDExplore(
			ArrayList<IUserCategory> allCategoriesList, ArrayList<IBook> booksPercategoryList) {
		ArrayList<UserCategoryVO> finalUserCategoryVOArrayList = new ArrayList<UserCategoryVO>();

		try {
			for (IUserCategory iUserCategoryVO : allCategoriesList) {

				ArrayList<UserBookVO> userbookOfCategoryArraylist = new ArrayList<UserBookVO>();

				for (int i = 0; i < booksPercategoryList.size(); i++) {
					if (iUserCategoryVO.getCatagoryName().trim()
							.equalsIgnoreCase((booksPercategoryList.get(i).getCategoryName().trim()))) {
						userbookOfCategoryArraylist.add((UserBookVO) booksPercategoryList.get(i));

					}
				}
				// sort by book title ascending

				if (userbookOfCategoryArraylist.size() > 0) {

					Collections.sort(userbookOfCategoryArraylist, new Comparator<IBook>() {
						@Override
						public int compare(IBook lhs, IBook rhs) {
							return lhs.getBookTitle().compareTo(rhs.getBookTitle());
						}
					});

					UserCategoryVO mUserCategoryVO = new UserCategoryVO();
					mUserCategoryVO.setCategoryName(iUserCategoryVO.getCatagoryName());
					mUserCategoryVO.setCategoryId(iUserCategoryVO.getCategoryId());
					mUserCategoryVO.setNumberOfBooks(iUserCategoryVO.getNumberOfBooks());
					if (iUserCategoryVO.getNumberOfBooks() >= userbookOfCategoryArraylist.size()) {

						mUserCategoryVO.setBooks(userbookOfCategoryArraylist);
					} else if (userbookOfCategoryArraylist.size() > 0) {

						if (userbookOfCategoryArraylist.get(0).getBookCollectionType().toString()
								.equals("GROUP_COLLECTION")) {

							ArrayList<UserBookVO> groupBookarray = new ArrayList<UserBookVO>();

							groupBookarray.add(userbookOfCategoryArraylist.get(0));
							mUserCategoryVO.setBooks(groupBookarray);
						} else {
							ArrayList<UserBookVO> groupBookarray = new ArrayList<UserBookVO>();
							UserBookVO mUserBookVO = userbookOfCategoryArraylist.get(0);

							mUserBookVO.setBookCollectionType("GROUP_COLLECTION");
							groupBookarray.add(mUserBookVO);

							mUserCategoryVO.setBooks(groupBookarray);
						}
					}

					finalUserCategoryVOArrayList.add(mUserCategoryVO);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalUserCategoryVOArrayList;
	}

	/**
	 * Groups the books under their categories for the book shelf.
	 * 
	 * @param allCategoriesList
	 *            : all categories
	 * @param booksPercategoryList
	 *            : books to group
	 * @return categories that hold at least one book
	 */
	public ArrayList<UserCategoryVO> getAllBooksByCategoryVoOfUserID(ArrayList<IUserCategory> allCategoriesList,
			ArrayList<IBook> booksPercategoryList) {
		ArrayList<UserCategoryVO> finalUserCategoryVOArrayList = new ArrayList<UserCategoryVO>();

		try {

			for (IUserCategory iUserCategoryVO : allCategoriesList) {

				ArrayList<UserBookVO> userbookOfCategoryArraylist = new ArrayList<UserBookVO>();

				for (int i = 0; i < booksPercategoryList.size(); i++) {
					if (iUserCategoryVO.getCatagoryName().trim()
							.equalsIgnoreCase((booksPercategoryList.get(i).getCategoryName().trim()))) {
						userbookOfCategoryArraylist.add((UserBookVO) booksPercategoryList.get(i));

					}

					if (i == booksPercategoryList.size() - 1 && userbookOfCategoryArraylist.size() > 0) {
						UserCategoryVO mUserCategoryVO = new UserCategoryVO();
						mUserCategoryVO.setCategoryName(iUserCategoryVO.getCatagoryName());
						mUserCategoryVO.setCategoryId(iUserCategoryVO.getCategoryId());
						mUserCategoryVO.setNumberOfBooks(iUserCategoryVO.getNumberOfBooks());
						if (iUserCategoryVO.getNumberOfBooks() >= userbookOfCategoryArraylist.size()) {

							mUserCategoryVO.setBooks(userbookOfCategoryArraylist);
						} else if (userbookOfCategoryArraylist.size() > 0) {
							if (userbookOfCategoryArraylist.get(0).getBookCollectionType().toString()
									.equals("GROUP_COLLECTION")) {

								ArrayList<UserBookVO> groupBookarray = new ArrayList<UserBookVO>();

								groupBookarray.add(userbookOfCategoryArraylist.get(0));
								mUserCategoryVO.setBooks(groupBookarray);
							} else {
								ArrayList<UserBookVO> groupBookarray = new ArrayList<UserBookVO>();
								UserBookVO mUserBookVO = userbookOfCategoryArraylist.get(0);

								mUserBookVO.setBookCollectionType("GROUP_COLLECTION");
								groupBookarray.add(mUserBookVO);

								mUserCategoryVO.setBooks(groupBookarray);
							}
						}

						finalUserCategoryVOArrayList.add(mUserCategoryVO);
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		if(mContext.getResources().getBoolean(R.bool.is_AAO)){
			Collections.sort(finalUserCategoryVOArrayList, new Comparator<UserCategoryVO>() {
				@Override
				public int compare(UserCategoryVO lhs, UserCategoryVO rhs) {
					if (Utils.getSharedPreferenceStringValue(mContext, "myPrefs",
							"Category_sortBy", "").equalsIgnoreCase(mContext.getResources().getString(R.string.category_sort_a_to_z))) {
						return lhs.getCatagoryName().compareTo(rhs.getCatagoryName());
					} else if (Utils.getSharedPreferenceStringValue(mContext, "myPrefs",
							"Category_sortBy", "").equalsIgnoreCase(mContext.getResources().getString(R.string.category_sort_z_to_a))) {
						return rhs.getCatagoryName().compareTo(lhs.getCatagoryName());
					}
					return 0;
				}
			});
		}
			
		return finalUserCategoryVOArrayList;
	}

	/**
	 * This method will return the stored user with the given user name
	 * 
	 * @param displayName
	 *            :user name to check
	 * @return the user found, else an empty user
	 */

	public IUser isAnyUserExist(String displayName) {

		UserVO mUserDataObj = new UserVO();
		Cursor cursor = null;
		SQLiteDatabase db = mBbObject.getReadableDatabase();

		try {

			String selectQuery = "SELECT * FROM Users WHERE UserName= ?";
			cursor = db.rawQuery(selectQuery, new String[] { displayName });

			if (cursor.moveToFirst()) {
				do {

					mUserDataObj.setUserID(cursor.getLong(cursor.getColumnIndex("UserID")));
					mUserDataObj.setFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));
					mUserDataObj.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
					mUserDataObj.setDisplayName(null);
					mUserDataObj.setEMail(cursor.getString(cursor.getColumnIndex("EMail")));
					mUserDataObj.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
					mUserDataObj.setUserPassword(Utils.DeCryptPassword(
							cursor.getString(cursor.getColumnIndex("Password")),
							Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB));
					mUserDataObj.setRoleName(cursor.getString(cursor.getColumnIndex("RoleName")));

					mUserDataObj.setClientID(cursor.getString(cursor.getColumnIndex("ClientID")));
					mUserDataObj.setColor(cursor.getString(cursor.getColumnIndex("ColorCode")));
					mUserDataObj.setLogoUrl(cursor.getString(cursor.getColumnIndex("LogoURL")));
					mUserDataObj.setProfilePic(cursor.getString(cursor.getColumnIndex("ProfilePic")));
					mUserDataObj.setToken(cursor.getString(cursor.getColumnIndex("Token")));
					mUserDataObj.setClientAuthToken(cursor.getString(cursor.getColumnIndex("clientAuth")));					
					mUserDataObj.setRegisteredFromServer(
							cursor.getInt(cursor.getColumnIndex("IsRegister")) > 0 ? true : false);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// the user read so far is returned
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			db.close();
		}

		return mUserDataObj;

	}

	/**
	 * This method return book like status
	 * 
	 * @param bookId
	 *            : book id
	 * @return : 1 : like exist 0 : like not exist
	 */

	public int getBookLikeState(long bookId) {
		Cursor cursor = null;
		int status = 0;

		SQLiteDatabase database = null;
		try {
			String selectQuery = "SELECT like FROM Books WHERE BookId = " + bookId;
			database = openDatabase();

			cursor = database.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					status = cursor.getInt(cursor.getColumnIndex("like"));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return status;

	}

	/**
	 * Marks the book's more info page as visited
	 * 
	 * @param bookId:
	 *            book id
	 * 
	 * @return True:success false: failure
	 */
	public boolean updateBookAsMoreInfoVisited(long bookId) {
		Cursor cursor = null;
		boolean status = false;
		try {
			String selectQuery = "UPDATE Books SET moreInfoVisited= 1 WHERE BookId = " + bookId;
			SQLiteDatabase database = openDatabase();
			cursor = database.rawQuery(selectQuery, null);

			// moving the cursor runs the update
			do {
				status = true;
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return status;

	}

	/**
	 * return whether user has visited MoreInfoPage
	 * 
	 * @param bookId
	 *            : book id
	 * @return:0: not visited 1:visited
	 */
	public int getBookAsMoreInfoVisitedState(long bookId) {
		Cursor cursor = null;
		int status = 0;

		SQLiteDatabase database = null;
		try {
			String selectQuery = "SELECT moreInfoVisited FROM Books WHERE BookId = " + bookId;
			database = openDatabase();

			cursor = database.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					status = cursor.getInt(cursor.getColumnIndex("moreInfoVisited"));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return status;

	}

	/**
	 * Splits the visited books into rows of the given size
	 * 
	 * @param moreInfoVisitedBooklist
	 *            : books whose more info page was visited
	 * @param setOfBooksInARowCat
	 *            : number of books in a row
	 * @return one category entry per row
	 */
	public ArrayList<UserCategoryVO> getMoreInfoVisitedBooklist(ArrayList<IBook> moreInfoVisitedBooklist,
			int setOfBooksInARowCat) {
		ArrayList<UserCategoryVO> finalUserCategoryVOArrayList = new ArrayList<UserCategoryVO>();

		try {
			int counter = 0;
			ArrayList<UserBookVO> userbookOfCategoryArraylist = new ArrayList<UserBookVO>();

			for (int i = 0; i < moreInfoVisitedBooklist.size(); i++) {
				counter++;
				userbookOfCategoryArraylist.add((UserBookVO) moreInfoVisitedBooklist.get(i));

				if (counter == setOfBooksInARowCat) {
					UserCategoryVO mUserCategoryVO = new UserCategoryVO();
					mUserCategoryVO.setCategoryName(moreInfoVisitedBooklist.get(i).getCategoryName());
					mUserCategoryVO.setCategoryId(moreInfoVisitedBooklist.get(i).getCategoryID());
					mUserCategoryVO.setBooks(userbookOfCategoryArraylist);
					finalUserCategoryVOArrayList.add(mUserCategoryVO);
					counter = 0;
					userbookOfCategoryArraylist = new ArrayList<UserBookVO>();
				} else if (counter < setOfBooksInARowCat && i == moreInfoVisitedBooklist.size() - 1) {
					UserCategoryVO mUserCategoryVO = new UserCategoryVO();
					mUserCategoryVO.setCategoryName(moreInfoVisitedBooklist.get(i).getCategoryName());
					mUserCategoryVO.setCategoryId(moreInfoVisitedBooklist.get(i).getCategoryID());
					mUserCategoryVO.setBooks(userbookOfCategoryArraylist);
					finalUserCategoryVOArrayList.add(mUserCategoryVO);
					userbookOfCategoryArraylist = new ArrayList<UserBookVO>();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalUserCategoryVOArrayList;
	}




	public ArrayList<IBook> getMoreInfoVisitedBooklist(long userID) {

		ArrayList<IBook> bookList = new ArrayList<>();

		String qryString = "SELECT DISTINCT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.epubEncryptionType,Books.PreviousVersion,Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail,Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType,Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.audioPreviewUrl,Books.skillLevel,Books.series,Books.publisher,Books.referenceID,Books.favourite,Books.isBookOpen,Books.bookLikeCount,Books.like,Books.moreInfoVisited,Books.mathKeyboard,Books.protactor,UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded,UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST,UsersAndBooksMapping.BookChapterAccessList,UsersAndBooksMapping.timestamp FROM UsersAndBooksMapping INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID) INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) WHERE Users.UserID="
				+ userID
				+ " AND (Books.moreInfoVisited=1 OR Books.moreInfoVisited=\"true\") ORDER BY UsersAndBooksMapping.RecentlyViewedTimestamp DESC; ";

		SQLiteDatabase database = openDatabase();
		try {
			Cursor cursor;
			if (database instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, qryString, null);
			} else {
				cursor = database.rawQuery(qryString, null);
			}
			while (cursor.moveToNext()) {

				UserBookVO bookVO = new UserBookVO();
				bookVO.setCurrentState(BookState.NOT_STARTED);
				bookVO.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
				bookVO.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
				bookVO.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
				bookVO.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
				bookVO.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
				bookVO.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
				bookVO.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
				bookVO.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
				bookVO.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
				bookVO.setCategoryID(0);
				bookVO.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
				bookVO.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));
				bookVO.setBookDownloaded((cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0));
				bookVO.setBookEncrypt(((cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0)));
				bookVO.setEpubEncryptionType(cursor.getString(cursor.getColumnIndex("epubEncryptionType")));
				bookVO.setUgcChangedStatus(cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0);
				bookVO.setPrepackedBook((cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0));
				bookVO.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
				bookVO.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));
				bookVO.setClassAssociated((cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0));
				bookVO.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(bookVO.getBookISBN(), bookVO.getBookID()+""));
				bookVO.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
				bookVO.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
				bookVO.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));
				if (!cursor.isNull(cursor.getColumnIndex("BookAssetType"))) {
					bookVO.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("filepath"))) {
					bookVO.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("mode"))) {
					bookVO.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))) {
					bookVO.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("protactor"))) {
					bookVO.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("Source"))) {
					bookVO.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookPageCount"))) {
					bookVO.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))) {
					bookVO.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))) {
					bookVO.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))) {
					bookVO.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))) {
					bookVO.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))) {
					bookVO.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))) {
					bookVO.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("direction"))) {
					bookVO.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("locale"))) {
					bookVO.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("ARLevel"))) {
					bookVO.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))) {
					bookVO.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("showFolio"))) {
					bookVO.setShowFolio((cursor.getInt(cursor.getColumnIndex("showFolio")) > 0));
				}
				if (!cursor.isNull(cursor.getColumnIndex("InterestLevel"))) {
					bookVO.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("PublisherName"))) {
					bookVO.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("metaDataPages"))) {
					bookVO.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("CategoryName"))) {
					bookVO.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))) {
					bookVO.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("skillLevel"))) {
					bookVO.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("series"))) {
					bookVO.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("publisher"))) {
					bookVO.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("referenceID"))) {
					bookVO.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("favourite"))) {
					bookVO.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("isBookOpen"))) {
					bookVO.setIsBookOpend((cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))) {
					bookVO.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("like"))) {
					bookVO.setLike(cursor.getString(cursor.getColumnIndex("like")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))) {
					bookVO.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("timestamp"))) {
					bookVO.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
				}

				setClassData(cursor, bookVO);

				bookList.add(bookVO);
			}

			// book id -> category id, and category id -> category name
			Hashtable<Integer, Integer> bookCategoryTable = new Hashtable<Integer, Integer>();
			Hashtable<Integer, String> bookCategoryName = new Hashtable<Integer, String>();

			qryString = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName FROM CategoriesAndBooksMapping INNER JOIN Categories ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) INNER JOIN Books ON (CategoriesAndBooksMapping.BookId=Books.BookId) WHERE Categories.UserID="
					+ userID;

			if (database instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, qryString, null);
			} else {

				cursor = database.rawQuery(qryString, null);
			}
			if (cursor.moveToNext()) {
				do {
					bookCategoryTable.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("BookId"))),
							Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))));

					if (!bookCategoryName.containsKey(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))))) {
						bookCategoryName.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID")))
								, cursor.getString(cursor.getColumnIndex("CategoryName")));
					}

				} while (cursor.moveToNext());
			}


			for (IBook iBook : bookList) {

				Integer categoryID = bookCategoryTable.get((int) iBook.getBookID());
				if (categoryID != null) {
					String categoryName = bookCategoryName.get(categoryID);
					if (categoryID != null && categoryID > 0) {

						iBook.setCategoryID(categoryID.longValue());
						iBook.setCategoryName(categoryName);

					}
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			closeDatabase();
		}

		if (mContext.getResources().getBoolean(R.bool.is_AAO)) {
			final String currentSortedList = Utils.getSharedPreferenceStringValue(mContext, "myPrefs", "sortBy", "");
			Collections.sort(bookList, new Comparator<IBook>() {
				@Override
				public int compare(IBook bookVO1, IBook bookVO2) {
					if (currentSortedList != null) {

						if (currentSortedList.equalsIgnoreCase(mContext.getResources().getString(R.string.title_sort_a_to_z))) {
							return bookVO1.getBookTitle().compareTo(bookVO2.getBookTitle());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.title_sort_z_to_a))) {
							return bookVO2.getBookTitle().compareTo(bookVO1.getBookTitle());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.author_a_to_z))) {
							return bookVO1.getAuthorName().compareTo(bookVO2.getAuthorName());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.author_z_to_a))) {
							return bookVO2.getAuthorName().compareTo(bookVO1.getAuthorName());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.isbn_ascending))) {
							return bookVO1.getBookISBN().compareTo(bookVO2.getBookISBN());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.isbn_descending))) {
							return bookVO2.getBookISBN().compareTo(bookVO1.getBookISBN());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.published_date_old_to_new))) {
							return bookVO1.getPublishedDate().compareTo(bookVO2.getPublishedDate());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.published_date_new_to_old))) {
							return bookVO2.getPublishedDate().compareTo(bookVO1.getPublishedDate());
						} else {
							return 0;
						}


					} else {
						return bookVO1.getBookTitle().compareTo(bookVO2.getBookTitle());
					}

				}

			});
		}
		return bookList;
	}

	public boolean updateBookAsUnMarkAsMoreInfoVisited(long bookID) {
		boolean isMoreInfoVisitedUpdated = false;
		Cursor cursor=null;
		try {
			String markAsMoreInfoVisited = "UPDATE Books SET moreInfoVisited= 0 WHERE BookId = " + bookID;
			SQLiteDatabase database = openDatabase();
			if (database instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, markAsMoreInfoVisited, null);
			}else{
				cursor = database.rawQuery(markAsMoreInfoVisited, null);
			}
			// moving the cursor runs the statement; the flag is set before the first move
			do {
				isMoreInfoVisitedUpdated = true;
			} while (cursor.moveToNext());
		}
		catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
			closeDatabase();
		}
		return isMoreInfoVisitedUpdated;
	}



    /**
     * Loads the books of the given user that were visited for more info, most recently viewed first,
     * fills in their category data and, for AAO builds, sorts them by the stored sort preference.
     *
     * @param userId the user whose books are read
     * @return the books found, empty if none could be read
     */
    public ArrayList<IBook> getAllMoreInfoVisitedBookList(long userId) {
        final ArrayList<IBook> bookList = new ArrayList<IBook>();
        // using join query.
        String rawQuery = "SELECT DISTINCT Books.BookId,"
                + "Books.ISBN,"
                + "Books.archiveDate,"
                + "Books.Title,"
                + "Books.Description,"
                + "Books.Author,"
                + "Books.Prepacked,"
                + "Books.isEncrypt,"
                + "Books.epubEncryptionType,"
                + "Books.PreviousVersion,"
                + "Books.UpdatedVersion,"
                + "Books.PreviewUrl,"
                + "Books.bookThumbnail,"
                + "Books.MaxNumOfHighlights,"
                + "Books.MaxNumWords,"
                + "Books.BookType,"
                + "Books.BookDictID,"
                + "Books.BookReadItemID,"
                + "Books.BookFileSize,"
                + "Books.BookAssetType,"
                + "Books.mode,"
                + "Books.Source,"
                + "Books.filepath,"
                + "Books.bookPageCount,"
                + "Books.bookCollectionType,"
                + "Books.bookCollectionTitle,"
                + "Books.bookCollectionId,"
                + "Books.bookCollectionThumbnail,"
                + "Books.CopyrightYear,"
                + "Books.SeriesTitle,"
                + "Books.direction,"
                + "Books.locale,"
                + "Books.ARLevel,"
                + "Books.LexileMeasure,"
                + "Books.showFolio,"
                + "Books.InterestLevel,"
                + "Books.PublisherName,"
                + "Books.metaDataPages,"
                + "Books.CategoryName,"
                + "Books.audioPreviewUrl,"
                + "Books.skillLevel,"
                + "Books.series,"
                + "Books.publisher,"
                + "Books.referenceID,"
                + "Books.favourite,"
                + "Books.bookLikeCount,"
                + "Books.like,"
                + "Books.isBookOpen,"
                + "Books.moreInfoVisited,"
                + "Books.mathKeyboard,"
                + "Books.protactor,"
                + "UsersAndBooksMapping.BookUserClassAssociated,"
                + "UsersAndBooksMapping.BookDownloaded,"
                + "UsersAndBooksMapping.BookUgcChangedStatus,"
                + "UsersAndBooksMapping.BookClassLIST,"
                + "UsersAndBooksMapping.BookChapterAccessList,"
                + "UsersAndBooksMapping.timestamp "
                + "FROM UsersAndBooksMapping "
                + "INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID) "
                + "INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) "
                + "WHERE Users.UserID=" + userId + " AND (Books.moreInfoVisited=1 OR Books.moreInfoVisited=\"true\") ORDER BY UsersAndBooksMapping.RecentlyViewedTimestamp DESC; ";

        SQLiteDatabase database = openDatabase();
        Cursor cursor = null;
        try {
            if (database instanceof SQLiteDatabase) {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, rawQuery, null);
            } else {
                cursor = database.rawQuery(rawQuery, null);
            }

            if (cursor.moveToNext()) {
                do {
                    final UserBookVO bookVo = new UserBookVO();
                    bookVo.setCurrentState(BookState.NOT_STARTED);
                    bookVo.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
                    bookVo.setBookISBN(cursor.getString(cursor
                            .getColumnIndex("ISBN")));
                    bookVo.setPublishedDate(cursor.getString(cursor
                            .getColumnIndex("archiveDate")));
                    bookVo.setBookTitle(cursor.getString(cursor
                            .getColumnIndex("Title")));
                    bookVo.setDescription(cursor.getString(cursor
                            .getColumnIndex("Description")));
                    bookVo.setAuthorName(cursor.getString(cursor
                            .getColumnIndex("Author")));
                    bookVo.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
                    bookVo.setReadItemId(cursor.getString(cursor
                            .getColumnIndex("BookReadItemID")));
                    bookVo.setBookFileSize(cursor.getString(cursor
                            .getColumnIndex("BookFileSize")));
                    bookVo.setCategoryID(0);// get category name from category
                    // table
                    bookVo.setPreviewUri(cursor.getString(cursor
                            .getColumnIndex("PreviewUrl")));
                    bookVo.setThumbURI(cursor.getString(cursor
                            .getColumnIndex("bookThumbnail")));
                    bookVo.setBookDownloaded(cursor.getInt(cursor
                            .getColumnIndex("BookDownloaded")) > 0);
                    bookVo.setBookEncrypt(cursor.getInt(cursor
                            .getColumnIndex("isEncrypt")) > 0);
                    bookVo.setEpubEncryptionType(cursor.getString(cursor
                            .getColumnIndex("epubEncryptionType")));
                    bookVo.setUgcChangedStatus(cursor.getInt(cursor
                            .getColumnIndex("BookUgcChangedStatus")) > 0);
                    bookVo.setPrepackedBook(cursor.getInt(cursor
                            .getColumnIndex("Prepacked")) > 0);
                    bookVo.setPreviousBookVersion(cursor.getString(cursor
                            .getColumnIndex("PreviousVersion")));
                    bookVo.setUpdatedBookVersion(cursor.getString(cursor
                            .getColumnIndex("UpdatedVersion")));
                    bookVo.setClassAssociated(cursor.getInt(cursor
                            .getColumnIndex("BookUserClassAssociated")) > 0);
                    bookVo.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(bookVo.getBookISBN(), bookVo.getBookID() + ""));
                    bookVo.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
                    bookVo.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
                    bookVo.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));
                    if (!cursor.isNull(cursor.getColumnIndex("BookAssetType"))) {
                        bookVo.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("filepath"))) {
                        bookVo.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("mode"))) {
                        bookVo.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))) {
                        bookVo.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("protactor"))) {
                        bookVo.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Source"))) {
                        bookVo.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookPageCount"))) {
                        bookVo.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))) {
                        bookVo.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))) {
                        bookVo.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))) {
                        bookVo.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))) {
                        bookVo.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))) {
                        bookVo.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))) {
                        bookVo.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("direction"))) {
                        bookVo.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("locale"))) {
                        bookVo.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("ARLevel"))) {
                        bookVo.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))) {
                        bookVo.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("showFolio"))) {
                        bookVo.setShowFolio(cursor.getInt(cursor.getColumnIndex("showFolio")) > 0);
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("InterestLevel"))) {
                        bookVo.setInterestLevel(cursor.getString(cursor
                                .getColumnIndex("InterestLevel")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("PublisherName"))) {
                        bookVo.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("metaDataPages"))) {
                        bookVo.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("CategoryName"))) {
                        bookVo.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))) {
                        bookVo.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("skillLevel"))) {
                        bookVo.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("series"))) {
                        bookVo.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("publisher"))) {
                        bookVo.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("referenceID"))) {
                        bookVo.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("favourite"))) {
                        bookVo.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))) {
                        bookVo.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("like"))) {
                        bookVo.setLike(cursor.getString(cursor.getColumnIndex("like")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("isBookOpen"))) {

                        bookVo.setIsBookOpend(cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0);
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))) {
                        bookVo.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("timestamp"))) {
                        bookVo.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                    }
                    //set the class ID and name data
                    setClassData(cursor, bookVo);
                    bookList.add(bookVo);

                } while (cursor.moveToNext());

            }

            // Retrieving Category from DB
            Hashtable<Integer, Integer> categoryHT = new Hashtable<Integer, Integer>();
            Hashtable<Integer, String> categoryeNameHT = new Hashtable<Integer, String>();

            rawQuery = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName "
                    + "FROM CategoriesAndBooksMapping "
                    + "INNER JOIN Categories ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) "
                    + "INNER JOIN Books ON (CategoriesAndBooksMapping.BookId=Books.BookId) " + "WHERE Categories.UserID="
                    + userId;

            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(rawQuery, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, rawQuery, null);
            }

            if (cursor.moveToNext()) {
                do {
                    categoryHT.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("BookId"))), Integer.parseInt(cursor.getString(cursor
                            .getColumnIndex("CategoryID"))));
                    if (!categoryeNameHT.containsKey(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))))) {
                        categoryeNameHT.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))),
                                cursor.getString(cursor.getColumnIndex("CategoryName")));
                    }
                } while (cursor.moveToNext());

            }
            for (final IBook bookData : bookList) {

                Integer value = categoryHT.get((int) bookData.getBookID());
                if (value != null) {
                    String categoryName = categoryeNameHT.get(value);
                    if (value != null && value > 0) {
                        bookData.setCategoryID(value);
                        bookData.setCategoryName(categoryName);
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

        boolean isAAO = mContext.getResources().getBoolean(R.bool.is_AAO);
        if (isAAO) {
            final String currentSortedList = Utils.getSharedPreferenceStringValue(mContext, "myPrefs",
                    "sortBy", "");
            Collections.sort(bookList, new Comparator<IBook>() {

                @Override
                public int compare(IBook bookVO1, IBook bookVO2) {
                    if (currentSortedList != null) {
                        if (currentSortedList.equalsIgnoreCase(mContext.getResources().getString(R.string.title_sort_a_to_z))) {
                            return bookVO1.getBookTitle().compareTo(bookVO2.getBookTitle());
                        } else if (currentSortedList.equals(mContext.getResources().getString(R.string.title_sort_z_to_a))) {
                            return bookVO2.getBookTitle().compareTo(bookVO1.getBookTitle());
                        } else if (currentSortedList.equals(mContext.getResources().getString(R.string.author_a_to_z))) {
                            return bookVO1.getAuthorName().compareTo(bookVO2.getAuthorName());
                        } else if (currentSortedList.equals(mContext.getResources().getString(R.string.author_z_to_a))) {
                            return bookVO2.getAuthorName().compareTo(bookVO1.getAuthorName());
                        } else if (currentSortedList.equals(mContext.getResources().getString(R.string.isbn_ascending))) {
                            return bookVO1.getBookISBN().compareTo(bookVO2.getBookISBN());
                        } else if (currentSortedList.equals(mContext.getResources().getString(R.string.isbn_descending))) {
                            return bookVO2.getBookISBN().compareTo(bookVO1.getBookISBN());
                        } else if (currentSortedList.equals(mContext.getResources().getString(R.string.published_date_old_to_new))) {
                            return bookVO1.getPublishedDate().compareTo(bookVO2.getPublishedDate());
                        } else if (currentSortedList.equals(mContext.getResources().getString(R.string.published_date_new_to_old))) {
                            return bookVO2.getPublishedDate().compareTo(bookVO1.getPublishedDate());
                        } else {
                            return 0;
                        }
                    } else {
                        return bookVO1.getBookTitle().compareTo(bookVO2.getBookTitle());
                    }
                }
            });
        }
        return bookList;
    }




	public ArrayList<IBook> getBookAsRecentlyAdded(long userID)
	{
		ArrayList<IBook> downloadedBookList = new ArrayList<IBook>();
		
		// Get all books recently added for specified user, most recently viewed first.
		String selectQuery = "SELECT DISTINCT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.epubEncryptionType,Books.PreviousVersion,Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail,Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType,Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.audioPreviewUrl,Books.skillLevel,Books.series,Books.publisher,Books.referenceID,Books.favourite,Books.bookLikeCount,Books.like,Books.isBookOpen,Books.moreInfoVisited,Books.isRecentlyAdded,Books.mathKeyboard,Books.protactor,UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded,UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST,UsersAndBooksMapping.BookChapterAccessList,UsersAndBooksMapping.timestamp FROM UsersAndBooksMapping INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID) INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) WHERE Users.UserID="
				+ userID
				+ " AND (Books.isRecentlyAdded=1 OR Books.isRecentlyAdded=\"true\") ORDER BY UsersAndBooksMapping.RecentlyViewedTimestamp DESC; ";

			SQLiteDatabase database = openDatabase();
			Cursor cursor = null;
			try
			{
				if(database instanceof SQLiteDatabase)
					cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)database, selectQuery, null);
				else
					cursor = database.rawQuery(selectQuery, null);

				// looping through all rows and adding to list
				if (cursor.moveToNext())
				{
					do
					{
						UserBookVO userBookVo = new UserBookVO();
						userBookVo.setCurrentState(BookState.NOT_STARTED);
						userBookVo.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
						userBookVo.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
						userBookVo.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
						userBookVo.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
						userBookVo.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
						userBookVo.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
						userBookVo.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
						userBookVo.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
						userBookVo.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));

						userBookVo.setCategoryID(0L);
						userBookVo.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
						userBookVo.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));

						// Set flag to identify whether user has downloaded the book.
						userBookVo.setBookDownloaded(cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0);
						userBookVo.setBookEncrypt(cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0);
						userBookVo.setEpubEncryptionType(cursor.getString(cursor.getColumnIndex("epubEncryptionType")));

						userBookVo.setUgcChangedStatus(cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0);

						userBookVo.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0);
						userBookVo.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
						userBookVo.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));

						userBookVo.setClassAssociated(cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0);
						userBookVo.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(userBookVo.getBookISBN(), "" + userBookVo.getBookID()));
						userBookVo.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
						userBookVo.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
						userBookVo.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));

						if (!cursor.isNull(cursor.getColumnIndex("BookAssetType")))
						{
							userBookVo.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("filepath")))
						{
							userBookVo.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));

						}
						if (!cursor.isNull(cursor.getColumnIndex("mode")))
						{
							userBookVo.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard")))
						{
							userBookVo.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("protactor")))
						{
							userBookVo.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("Source")))
						{
							userBookVo.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookPageCount")))
						{
							userBookVo.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId")))
						{
							userBookVo.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType")))
						{
							userBookVo.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle")))
						{
							userBookVo.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail")))
						{
							userBookVo.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear")))
						{
							userBookVo.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle")))
						{
							userBookVo.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("direction")))
						{
							userBookVo.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("locale")))
						{
							userBookVo.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("ARLevel")))
						{
							userBookVo.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure")))
						{
							userBookVo.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("showFolio")))
						{
							userBookVo.setShowFolio(cursor.getInt(cursor.getColumnIndex("showFolio")) > 0);
						}
						if (!cursor.isNull(cursor.getColumnIndex("InterestLevel")))
						{
							userBookVo.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("PublisherName")))
						{
							userBookVo.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("metaDataPages")))
						{
							userBookVo.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("CategoryName")))
						{
							userBookVo.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl")))
						{
							userBookVo.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("skillLevel")))
						{
							userBookVo.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("series")))
						{
							userBookVo.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("publisher")))
						{
							userBookVo.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("referenceID")))
						{
							userBookVo.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("favourite")))
						{
							userBookVo.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount")))
						{
							userBookVo.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("like")))
						{
							userBookVo.setLike(cursor.getString(cursor.getColumnIndex("like")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("isBookOpen")))
						{
							userBookVo.setIsBookOpend(cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0);
						}
						if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited")))
						{
							userBookVo.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded")))
						{
							userBookVo.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("timestamp")))
						{
							userBookVo.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
						}

						setClassData(cursor, userBookVo);
						downloadedBookList.add(userBookVo);
					} while (cursor.moveToNext());
				}

				Hashtable<Integer, Integer> bookIDCategoryIDTable = new Hashtable<Integer, Integer>();
				Hashtable<Integer, String> categoryNameIDTable = new Hashtable<Integer, String>();

				String categoryQuery = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName FROM CategoriesAndBooksMapping INNER JOIN Categories ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) INNER JOIN Books ON (CategoriesAndBooksMapping.BookId=Books.BookId) WHERE Categories.UserID="
						+ userID;
				
				if(database instanceof SQLiteDatabase)
					cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)database, categoryQuery, null);
				else
					cursor = database.rawQuery(categoryQuery, null);

				if (cursor.moveToNext())
				{
					do
					{
						bookIDCategoryIDTable.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("BookId"))),
								Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))));

						if(!categoryNameIDTable.containsKey(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID")))))
						{
							categoryNameIDTable.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))),
									cursor.getString(cursor.getColumnIndex("CategoryName")));
						}

					} while (cursor.moveToNext());
				}

				for (IBook mBookVo : downloadedBookList)
				{
					Integer categoryID = bookIDCategoryIDTable.get((int) mBookVo.getBookID());
					if(categoryID!=null)
					{
						String categoryName = categoryNameIDTable.get(categoryID);
						if(categoryID!=null && categoryID > 0) {
							mBookVo.setCategoryID(categoryID.longValue());
							mBookVo.setCategoryName(categoryName);
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				closeDatabase();
			}

		if(mContext.getResources().getBoolean(R.bool.is_AAO)) {
			final String currentSortedList = Utils.getSharedPreferenceStringValue(mContext, "myPrefs", "sortBy", "");
			Collections.sort(downloadedBookList, new Comparator<IBook>() {
				@Override
				public int compare(IBook lhs, IBook rhs) {
					if (currentSortedList != null) {

						if (currentSortedList.equalsIgnoreCase(mContext.getResources().getString(R.string.title_sort_a_to_z))) {
							return lhs.getBookTitle().compareTo(rhs.getBookTitle());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.title_sort_z_to_a))) {
							return rhs.getBookTitle().compareTo(lhs.getBookTitle());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.author_a_to_z))) {
							return lhs.getAuthorName().compareTo(rhs.getAuthorName());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.author_z_to_a))) {
							return rhs.getAuthorName().compareTo(lhs.getAuthorName());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.isbn_ascending))) {
							return lhs.getBookISBN().compareTo(rhs.getBookISBN());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.isbn_descending))) {
							return rhs.getBookISBN().compareTo(lhs.getBookISBN());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.published_date_old_to_new))) {
							return lhs.getPublishedDate().compareTo(rhs.getPublishedDate());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.published_date_new_to_old))) {
							return rhs.getPublishedDate().compareTo(lhs.getPublishedDate());
						} else {
							return 0;
						}

					} else {
						return lhs.getBookTitle().compareTo(rhs.getBookTitle());
					}
				}
			});
		}
			return downloadedBookList;
	}



    public boolean insertMoreInfoVisitedBooks(ArrayList<IBook> booksArray) {
        SimpleArrayMap bookMap = new SimpleArrayMap();
        Cursor res = null;
        SQLiteDatabase db = this.openDatabase();

        try {
            if (db instanceof SQLiteDatabase) {
                res = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, "SELECT BookId FROM Books", null);
            } else {
                res = db.rawQuery("SELECT BookId FROM Books", null);
            }

            if (res.moveToFirst()) {
                do {
                    bookMap.put(Long.parseLong(res.getString(res.getColumnIndex("BookId"))), true);
                } while (res.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (res != null && !res.isClosed()) {
                res.close();
            }

        }

        boolean returnStatus = true;

        // books not yet stored are inserted, books already stored are updated
        db.beginTransaction();

        SQLiteStatement  stmtInsert = db.compileStatement("INSERT INTO Books" + " (BookId,ISBN,archiveDate,Title,Description,Author,Prepacked,PreviewUrl,bookThumbnail,PreviousVersion,UpdatedVersion,BookType,BookDictID,BookReadItemID,BookAssetType,Source,mode,filepath,bookPageCount,bookCollectionType,bookCollectionId,bookCollectionTitle,bookCollectionThumbnail,MaxNumOfHighlights,MaxNumWords,CopyrightYear,SeriesTitle,direction,locale,ARLevel,LexileMeasure,showFolio,InterestLevel,PublisherName,metaDataPages,CategoryName,subject,BookParentCategoryName,bookCode,ebookID,hasPreview,hasPrint,favourite,bookActive,testMode,reflow,publisherLogo,keywords,assignedOn,isEncrypt,isBookOpen,bookLikeCount,like,moreInfoVisited,epubEncryptionType) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        SQLiteStatement  stmtUpdate = db.compileStatement("UPDATE Books SET BookId = ? ,ISBN = ? ,archiveDate = ? ,Title = ? ,Description = ? ,Author = ? ,Prepacked = ? ,PreviewUrl = ? ,UpdatedVersion = ? ,BookType = ? ,BookDictID = ? ,BookReadItemID = ? ,BookAssetType = ? ,Source = ? ,mode = ? ,filepath = ? ,bookPageCount = ? ,bookCollectionType = ? ,bookCollectionId = ? ,bookCollectionTitle = ? ,bookCollectionThumbnail = ? ,MaxNumOfHighlights = ? ,MaxNumWords = ?,CopyrightYear = ?,SeriesTitle = ?,direction = ?,locale = ?,ARLevel = ?,LexileMeasure = ?,showFolio = ?,InterestLevel = ?,PublisherName = ?,metaDataPages = ?,CategoryName = ?,subject = ?,BookParentCategoryName = ?,bookCode = ?,ebookID = ?,hasPreview = ?,hasPrint = ?,favourite = ?,bookActive = ?,testMode = ?,reflow = ?,publisherLogo = ?,keywords = ?,assignedOn = ?,isEncrypt = ?,isBookOpen = ?,bookLikeCount = ?,like = ?,moreInfoVisited = ?,epubEncryptionType = ? WHERE BookId = ?");

        try {
            for(IBook book:booksArray) {
                String categoryName = "";
                if(book.getBookCollectionType() != null && book.getBookCollectionType().equalsIgnoreCase("GROUP_COLLECTION")) {
                    categoryName = book.getBookCollectionTitle();
                }else{
                    categoryName = book.getCategoryName();
                }
                if (bookMap.get(book.getBookID()) == null) {
                    stmtInsert.bindLong(1, book.getBookID());
                    stmtInsert.bindString(2, book.getBookISBN()!=null?book.getBookISBN():"");
                    stmtInsert.bindString(3, book.getPublishedDate());
                    stmtInsert.bindString(4, book.getBookTitle());
                    stmtInsert.bindString(5, book.getDescription());
                    stmtInsert.bindString(6, book.getAuthorName());
                    stmtInsert.bindLong(7, book.IsPrepackedBook()? 1:0);
                    stmtInsert.bindString(8, book.getPreviewUri()!=null?book.getPreviewUri():"");
                    stmtInsert.bindString(9, book.getThumbURI());
                    stmtInsert.bindString(10, book.getUpdatedBookVersion());
                    stmtInsert.bindString(11, book.getUpdatedBookVersion());
                    stmtInsert.bindString(12, book.getBookType().toString());
                    stmtInsert.bindString(13, (book.getDictionaryId()!=null)? book.getDictionaryId():"");
                    stmtInsert.bindString(14, (book.getReadItemId()!=null)? book.getReadItemId():"");
                    stmtInsert.bindString(15, (book.getBookAssetType()!=null)?book.getBookAssetType():"");
                    stmtInsert.bindString(16, (book.getBookSource()!=null)?book.getBookSource() : "");
                    stmtInsert.bindString(17, (book.getBookMode() !=null)?book.getBookMode():"");
                    stmtInsert.bindString(18, (book.getBookFilePath()!=null)? book.getBookFilePath() : "");
                    stmtInsert.bindLong(19, book.getBookPages());
                    stmtInsert.bindString(20, (book.getBookCollectionType()!=null) ? book.getBookCollectionType() : "");
                    stmtInsert.bindLong(21, book.getBookCollectionID());
                    stmtInsert.bindString(22, (book.getBookCollectionTitle()!=null)?book.getBookCollectionTitle() : "");
                    stmtInsert.bindString(23, (book.getBookCollectionThumbnail()!=null)?book.getBookCollectionThumbnail() : "");
                    stmtInsert.bindLong(24, book.getMaxHighlight());
                    stmtInsert.bindLong(25, book.getMaxWords());
                    stmtInsert .bindString(26, book.getCopyRightYear());
                    stmtInsert.bindString(27, book.getSeriesTitle());
                    stmtInsert.bindString(28, book.getDirection());
                    stmtInsert.bindString(29, book.getLanguage());
                    stmtInsert.bindString(30, (book.getARLevel()!=null)?book.getARLevel() : "");
                    stmtInsert.bindString(31, book.getLexileMeasure());
                    stmtInsert.bindLong(32, (book.isShowFolio()?1:0));
                    stmtInsert.bindString(33, book.getInterestLevel());
                    stmtInsert.bindString(34, book.getPublisherName());
                    stmtInsert.bindString(35, book.getMetaDataPages());
                    stmtInsert.bindString(36, book.getCategoryName());
                    stmtInsert.bindString(37, (book.getBookSubject()!=null)?book.getBookSubject() : "");
                    stmtInsert.bindString(38, (categoryName.trim()!=null)? categoryName.trim() : "");
                    stmtInsert.bindLong(39, book.getBookCode() );
                    stmtInsert.bindLong(40, book.getEbookID() );
                    stmtInsert.bindLong(41, (book.isHasPreview()?1:0));
                    stmtInsert.bindLong(42, (book.isHasPrint()?1:0));
                    stmtInsert.bindString(43,book.isFavourite()!=null?book.isFavourite():"");
                    stmtInsert.bindLong(44, book.isBookActive()?1:0);
                    stmtInsert.bindString(45, book.getTestMode() );
                    stmtInsert.bindString(46, book.getReflow() );
                    stmtInsert.bindString(47, book.getPublisherLogo() );
                    stmtInsert.bindString(48, book.getKeywords() );
                    stmtInsert.bindString(49, book.getAssignedOn() );
                    stmtInsert.bindLong(50, book.isBookEncrypt() ?1:0);
                    stmtInsert.bindLong(51, book.isBookOpend() ?1:0);
                    stmtInsert.bindString(52,book.getBookLikeCount()!=null?book.getBookLikeCount():"");
                    stmtInsert.bindString(53,book.isLike()!=null?book.isLike():"");
                    stmtInsert.bindString(54,book.isMoreInfoVisited()!=null?book.isMoreInfoVisited():"");
                    stmtInsert.bindString(55,book.getEpubEncryptionType());


                    stmtInsert.execute();
                    stmtInsert.clearBindings();

                } else {
                    if((Boolean) bookMap.get(book.getBookID()) == true){
                        stmtUpdate.bindLong(1, book.getBookID());
                        stmtUpdate.bindString(2, book.getBookISBN()!=null?book.getBookISBN():"");
                        stmtUpdate.bindString(3, book.getPublishedDate());
                        stmtUpdate.bindString(4, book.getBookTitle());
                        stmtUpdate.bindString(5, book.getDescription());
                        stmtUpdate.bindString(6, book.getAuthorName());
                        stmtUpdate.bindLong(7, book.IsPrepackedBook()? 1:0);
                        stmtUpdate.bindString(8, book.getPreviewUri()!=null?book.getPreviewUri():"");
                        stmtUpdate.bindString(9, book.getUpdatedBookVersion());
                        stmtUpdate.bindString(10, book.getBookType().toString());
                        stmtUpdate.bindString(11, (book.getDictionaryId()!=null)? book.getDictionaryId():"");
                        stmtUpdate.bindString(12, (book.getReadItemId()!=null)? book.getReadItemId():"");
                        stmtUpdate.bindString(13, (book.getBookAssetType()!=null)?book.getBookAssetType():"");
                        stmtUpdate.bindString(14, (book.getBookSource()!=null)?book.getBookSource() : "");
                        stmtUpdate.bindString(15, (book.getBookMode() !=null)?book.getBookMode():"");
                        stmtUpdate.bindString(16, (book.getBookFilePath()!=null)? book.getBookFilePath() : "");
                        stmtUpdate.bindLong(17, book.getBookPages());

                        stmtUpdate.bindString(18, (book.getBookCollectionType()!=null) ? book.getBookCollectionType() : "");
                        stmtUpdate.bindLong(19, book.getBookCollectionID());
                        stmtUpdate.bindString(20, (book.getBookCollectionTitle()!=null)?book.getBookCollectionTitle() : "");
                        stmtUpdate.bindString(21, (book.getBookCollectionThumbnail()!=null)?book.getBookCollectionThumbnail() : "");
                        stmtUpdate.bindLong(22, book.getMaxHighlight());
                        stmtUpdate.bindLong(23, book.getMaxWords());
                        stmtUpdate .bindString(24, book.getCopyRightYear());
                        stmtUpdate.bindString(25, book.getSeriesTitle());

                        stmtUpdate.bindString(26, book.getDirection());
                        stmtUpdate.bindString(27, book.getLanguage());
                        stmtUpdate.bindString(28, (book.getARLevel()!=null)?book.getARLevel() : "");
                        stmtUpdate.bindString(29, book.getLexileMeasure());
                        stmtUpdate.bindLong(30, (book.isShowFolio()?1:0));
                        stmtUpdate.bindString(31, book.getInterestLevel());
                        stmtUpdate.bindString(32, book.getPublisherName());
                        stmtUpdate.bindString(33, book.getMetaDataPages());
                        stmtUpdate.bindString(34, book.getCategoryName());
                        stmtUpdate.bindString(35, (book.getBookSubject()!=null)?book.getBookSubject() : "");
                        stmtUpdate.bindString(36, (categoryName.trim()!=null)? categoryName.trim() : "");
                        stmtUpdate.bindLong(37, book.getBookCode() );
                        stmtUpdate.bindLong(38, book.getEbookID() );
                        stmtUpdate.bindLong(39, (book.isHasPreview()?1:0));
                        stmtUpdate.bindLong(40, (book.isHasPrint()?1:0));
                        stmtUpdate.bindString(41,book.isFavourite()!=null?book.isFavourite():"");
                        stmtUpdate.bindLong(42, book.isBookActive()?1:0);
                        stmtUpdate.bindString(43, book.getTestMode() );
                        stmtUpdate.bindString(44, book.getReflow() );
                        stmtUpdate.bindString(45, book.getPublisherLogo() );
                        stmtUpdate.bindString(46, book.getKeywords() );
                        stmtUpdate.bindString(47, book.getAssignedOn() );
                        stmtUpdate.bindLong(48, book.isBookEncrypt() ?1:0);
                        stmtUpdate.bindLong(49, book.isBookOpend() ?1:0);
                        stmtUpdate.bindString(50,book.getBookLikeCount()!=null?book.getBookLikeCount():"");
                        stmtUpdate.bindString(51,book.isLike()!=null?book.isLike():"");
                        stmtUpdate.bindString(52,book.isMoreInfoVisited()!=null?book.isMoreInfoVisited():"");
                        stmtUpdate.bindString(53,book.getEpubEncryptionType());
                        stmtUpdate.bindLong(54, book.getBookID());
                        stmtUpdate.execute();
                        stmtUpdate.clearBindings();

                    }
                }
            }
        } catch (Exception e) {
            returnStatus = false;
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            closeDatabase();
            stmtInsert.close();
            stmtUpdate.close();
        }

        return returnStatus;

    }



    public boolean insertFavouriteBooks(ArrayList<IBook> booksArrayList) {
        SQLiteDatabase db;
        db = openDatabase();
        SimpleArrayMap<Long, Boolean> map = new SimpleArrayMap<Long, Boolean>();
        Cursor cursor = null;
        try {
            // Collect the IDs of all books already stored in the table
            String query = "SELECT BookId FROM Books";
            if (db instanceof SQLiteDatabase) {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null);
            } else {
                cursor = db.rawQuery(query, null);
            }
            if (cursor.moveToFirst()) {
                do {
                    map.put(Long.parseLong(cursor.getString(cursor.getColumnIndex("BookId"))), true);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }


        db.beginTransaction();

        String sqlInsert = "INSERT INTO Books (BookId,ISBN,archiveDate,Title,Description,Author,Prepacked,PreviewUrl,bookThumbnail,PreviousVersion,UpdatedVersion,BookType,BookDictID,BookReadItemID,BookAssetType,Source,mode,filepath,bookPageCount,bookCollectionType,bookCollectionId,bookCollectionTitle,bookCollectionThumbnail,MaxNumOfHighlights,MaxNumWords,CopyrightYear,SeriesTitle,direction,locale,ARLevel,LexileMeasure,showFolio,InterestLevel,PublisherName,metaDataPages,CategoryName,subject,BookParentCategoryName,bookCode,ebookID,hasPreview,hasPrint,favourite,bookActive,testMode,reflow,publisherLogo,keywords,assignedOn,isEncrypt,isBookOpen,bookLikeCount,like,epubEncryptionType) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        SQLiteStatement insert = db.compileStatement(sqlInsert);


        String sqlUpdate = "UPDATE Books SET BookId = ? ,ISBN = ? ,archiveDate = ? ,Title = ? ,Description = ? ,Author = ? ,Prepacked = ? ,PreviewUrl = ? ,UpdatedVersion = ? ,BookType = ? ,BookDictID = ? ,BookReadItemID = ? ,BookAssetType = ? ,Source = ? ,mode = ? ,filepath = ? ,bookPageCount = ? ,bookCollectionType = ? ,bookCollectionId = ? ,bookCollectionTitle = ? ,bookCollectionThumbnail = ? ,MaxNumOfHighlights = ? ,MaxNumWords = ?,CopyrightYear = ?,SeriesTitle = ?,direction = ?,locale = ?,ARLevel = ?,LexileMeasure = ?,showFolio = ?,InterestLevel = ?,PublisherName = ?,metaDataPages = ?,CategoryName = ?,subject = ?,BookParentCategoryName = ?,bookCode = ?,ebookID = ?,hasPreview = ?,hasPrint = ?,favourite = ?,bookActive = ?,testMode = ?,reflow = ?,publisherLogo = ?,keywords = ?,assignedOn = ?,isEncrypt = ?,isBookOpen = ?,bookLikeCount = ?,like = ?,epubEncryptionType = ? WHERE BookId = ?";
        SQLiteStatement update = db.compileStatement(sqlUpdate);

        try {

            for (IBook ibook : booksArrayList) {
                String categoryToinsert = "";
                if (ibook.getBookCollectionType() != null && (ibook.getBookCollectionType().equalsIgnoreCase("GROUP_COLLECTION")))
                    categoryToinsert = ibook.getBookCollectionTitle();
                else
                    categoryToinsert = ibook.getCategoryName();


                if (map.get(ibook.getBookID()) == null) {
                    insert.bindLong(1, ibook.getBookID());
                    insert.bindString(2, ibook.getBookISBN() != null ? ibook.getBookISBN() : "");
                    insert.bindString(3, ibook.getPublishedDate());
                    insert.bindString(4, ibook.getBookTitle());
                    insert.bindString(5, ibook.getDescription());
                    insert.bindString(6, ibook.getAuthorName());
                    insert.bindLong(7, ibook.IsPrepackedBook() ? 1 : 0);
                    insert.bindString(8, ibook.getPreviewUri() != null ? ibook.getPreviewUri() : "");
                    insert.bindString(9, ibook.getThumbURI());
                    insert.bindString(10, ibook.getUpdatedBookVersion());
                    insert.bindString(11, ibook.getUpdatedBookVersion());
                    insert.bindString(12, ibook.getBookType().toString());
                    insert.bindString(13, ibook.getDictionaryId() != null ? ibook.getDictionaryId() : "");
                    insert.bindString(14, ibook.getReadItemId() != null ? ibook.getReadItemId() : "");
                    insert.bindString(15, ibook.getBookAssetType() != null ? ibook.getBookAssetType() : "");
                    insert.bindString(16, ibook.getBookSource() != null ? ibook.getBookSource() : "");
                    insert.bindString(17, ibook.getBookMode() != null ? ibook.getBookMode() : "");
                    insert.bindString(18, ibook.getBookFilePath() != null ? ibook.getBookFilePath() : "");
                    insert.bindLong(19, ibook.getBookPages());
                    insert.bindString(20, ibook.getBookCollectionType() != null ? ibook.getBookCollectionType() : "");
                    insert.bindLong(21, ibook.getBookCollectionID());
                    insert.bindString(22, ibook.getBookCollectionTitle() != null ? ibook.getBookCollectionTitle() : "");
                    insert.bindString(23, ibook.getBookCollectionThumbnail() != null ? ibook.getBookCollectionThumbnail() : "");
                    insert.bindLong(24, ibook.getMaxHighlight());
                    insert.bindLong(25, ibook.getMaxWords());
                    insert.bindString(26, ibook.getCopyRightYear());
                    insert.bindString(27, ibook.getSeriesTitle());
                    insert.bindString(28, ibook.getDirection());
                    insert.bindString(29, ibook.getLanguage());
                    insert.bindString(30, ibook.getARLevel() != null ? ibook.getARLevel() : "");
                    insert.bindString(31, ibook.getLexileMeasure());
                    insert.bindLong(32, ibook.isShowFolio() ? 1 : 0);
                    insert.bindString(33, ibook.getInterestLevel());
                    insert.bindString(34, ibook.getPublisherName());
                    insert.bindString(35, ibook.getMetaDataPages());
                    insert.bindString(36, ibook.getCategoryName());
                    insert.bindString(37, ibook.getBookSubject() != null ? ibook.getBookSubject() : "");
                    insert.bindString(38, categoryToinsert.trim() != null ? categoryToinsert.trim() : "");
                    insert.bindLong(39, ibook.getBookCode());
                    insert.bindLong(40, ibook.getEbookID());
                    insert.bindLong(41, ibook.isHasPreview() ? 1 : 0);
                    insert.bindLong(42, ibook.isHasPrint() ? 1 : 0);
                    insert.bindString(43, ibook.isFavourite() != null ? ibook.isFavourite() : "");
                    insert.bindLong(44, ibook.isBookActive() ? 1 : 0);
                    insert.bindString(45, ibook.getTestMode());
                    insert.bindString(46, ibook.getReflow());
                    insert.bindString(47, ibook.getPublisherLogo());
                    insert.bindString(48, ibook.getKeywords());
                    insert.bindString(49, ibook.getAssignedOn());
                    insert.bindLong(50, ibook.isBookEncrypt() ? 1 : 0);
                    insert.bindLong(51, ibook.isBookOpend() ? 1 : 0);
                    insert.bindString(52, ibook.getBookLikeCount() != null ? ibook.getBookLikeCount() :  "");
                    insert.bindString(53, ibook.isLike() != null ? ibook.isLike() : "");
                    insert.bindString(54, ibook.getEpubEncryptionType() );

                    insert.execute();
                    insert.clearBindings();

                } else if (map.get(ibook.getBookID())) {
                    update.bindLong(1, ibook.getBookID());
                    update.bindString(2, ibook.getBookISBN() != null ? ibook.getBookISBN() : "");
                    update.bindString(3, ibook.getPublishedDate());
                    update.bindString(4, ibook.getBookTitle());
                    update.bindString(5, ibook.getDescription());
                    update.bindString(6, ibook.getAuthorName());
                    update.bindLong(7, ibook.IsPrepackedBook() ? 1 : 0);
                    update.bindString(8, ibook.getPreviewUri() != null ? ibook.getPreviewUri() : "");
                    update.bindString(9, ibook.getUpdatedBookVersion());
                    update.bindString(10, ibook.getBookType().toString());
                    update.bindString(11, ibook.getDictionaryId() != null ? ibook.getDictionaryId() : "");
                    update.bindString(12, ibook.getReadItemId() != null ? ibook.getReadItemId() : "");
                    update.bindString(13, ibook.getBookAssetType() != null ? ibook.getBookAssetType() : "");
                    update.bindString(14, ibook.getBookSource() != null ? ibook.getBookSource() : "");
                    update.bindString(15, ibook.getBookMode() != null ? ibook.getBookMode() : "");
                    update.bindString(16, ibook.getBookFilePath() != null ? ibook.getBookFilePath() : "");
                    update.bindLong(17, ibook.getBookPages());
                    update.bindString(18, ibook.getBookCollectionType() != null ? ibook.getBookCollectionType() : "");
                    update.bindLong(19, ibook.getBookCollectionID());
                    update.bindString(20, ibook.getBookCollectionTitle() != null ? ibook.getBookCollectionTitle() : "");
                    update.bindString(21, ibook.getBookCollectionThumbnail() != null ? ibook.getBookCollectionThumbnail() : "");
                    update.bindLong(22, ibook.getMaxHighlight());
                    update.bindLong(23, ibook.getMaxWords());
                    update.bindString(24, ibook.getCopyRightYear());
                    update.bindString(25, ibook.getSeriesTitle());
                    update.bindString(26, ibook.getDirection());
                    update.bindString(27, ibook.getLanguage());
                    update.bindString(28, ibook.getARLevel() != null ? ibook.getARLevel() : "");
                    update.bindString(29, ibook.getLexileMeasure());
                    update.bindLong(30, ibook.isShowFolio() ? 1 : 0);
                    update.bindString(31, ibook.getInterestLevel());
                    update.bindString(32, ibook.getPublisherName());
                    update.bindString(33, ibook.getMetaDataPages());
                    update.bindString(34, ibook.getCategoryName());
                    update.bindString(35, ibook.getBookSubject() != null ? ibook.getBookSubject() : "");
                    update.bindString(36, categoryToinsert.trim() != null ? categoryToinsert.trim() : "");
                    update.bindLong(37, ibook.getBookCode());
                    update.bindLong(38, ibook.getEbookID());
                    update.bindLong(39, ibook.isHasPreview() ? 1 : 0);
                    update.bindLong(40, ibook.isHasPrint() ? 1 : 0);
                    update.bindString(41, ibook.isFavourite() != null ? ibook.isFavourite() : "");
                    update.bindLong(42, ibook.isBookActive() ? 1 : 0);
                    update.bindString(43, ibook.getTestMode());
                    update.bindString(44, ibook.getReflow());
                    update.bindString(45, ibook.getPublisherLogo());
                    update.bindString(46, ibook.getKeywords());
                    update.bindString(47, ibook.getAssignedOn());
                    update.bindLong(48, ibook.isBookEncrypt() ? 1 : 0);
                    update.bindLong(49, ibook.isBookOpend() ? 1 : 0);
                    update.bindString(50, ibook.getBookLikeCount() != null ? ibook.getBookLikeCount() :  "");
                    update.bindString(51, ibook.isLike() != null ? ibook.isLike() : "");
                    update.bindString(52, ibook.getEpubEncryptionType() );
                    update.bindLong(53, ibook.getBookID());

                    update.execute();
                    update.clearBindings();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            closeDatabase();
            insert.close();
            update.close();
        }
        return true;
    }


    public void insertLastVisitedCfi(String lastVisitedCfi, long bookID, long userID) {
        SQLiteDatabase db = openDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("BookId", bookID);
            values.put("UserID", userID);
            values.put("LastVisitedCfi", lastVisitedCfi);

            if (db instanceof SQLiteDatabase) {
                SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "LastVisitedCfiList", null,
                        values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                db.insertWithOnConflict("LastVisitedCfiList", null,
                        values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    public String getLastVisitedCfi(long userID, long BookID) {
        Cursor cursor = null;
        String lastVisitedCfi = "";

        try {
            String query = "SELECT * FROM LastVisitedCfiList WHERE UserID= " + userID
                    + " AND BookId= " + BookID;

            SQLiteDatabase db = openDatabase();
            cursor = (db instanceof SQLiteDatabase) ? SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null) : db.rawQuery(query, null);

            if (cursor.moveToNext()) {
                lastVisitedCfi = cursor.getString(cursor.getColumnIndex("LastVisitedCfi"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return lastVisitedCfi != null ? lastVisitedCfi : "";
    }


    private void setPageIDFromFolio(HighlightVO userhighlightVO) {



    }
}
