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
}
