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

}
