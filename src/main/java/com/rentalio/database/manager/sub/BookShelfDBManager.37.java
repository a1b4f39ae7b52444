package com.rentalio.database.manager.sub;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.collection.SimpleArrayMap;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.util.ArrayList;

public class BookShelfDBManager {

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

}
