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

}
