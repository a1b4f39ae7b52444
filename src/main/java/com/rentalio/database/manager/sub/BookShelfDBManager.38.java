package com.rentalio.database.manager.sub;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.collection.SimpleArrayMap;
import com.rentalio.database.datamodel.HighlightVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.util.ArrayList;

public class BookShelfDBManager {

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
