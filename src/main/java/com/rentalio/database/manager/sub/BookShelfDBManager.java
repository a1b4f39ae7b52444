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
}
