package com.rentalio.database.manager.sub;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.collection.SimpleArrayMap;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.util.ArrayList;

public class BookShelfDBManager {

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
}
