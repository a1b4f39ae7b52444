package com.rentalio.database.manager.sub;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.collection.SimpleArrayMap;
import com.rentalio.dralanix.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class BookShelfDBManager{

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
                    if(hashBook.get(cur.getLong(cur.getColumnIndex("BookId")))!=null && (Boolean) hashBook.get(cur.getLong(cur.getColumnIndex("BookId")))!=true) {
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

}
