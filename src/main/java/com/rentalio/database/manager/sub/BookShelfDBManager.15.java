package com.rentalio.database.manager.sub;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.rentalio.dralanix.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.util.ArrayList;
import java.util.Hashtable;

public class BookShelfDBManager {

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
}
