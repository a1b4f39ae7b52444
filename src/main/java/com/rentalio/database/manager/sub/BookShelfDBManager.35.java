package com.rentalio.database.manager.sub;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentalio.database.R;
import com.rentalio.dralanix.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

public class BookShelfDBManager {
    private Context mContext;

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

}
