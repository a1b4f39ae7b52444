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

	public ArrayList<IBook> getBookAsRecentlyAdded(long userID)
	{
		ArrayList<IBook> downloadedBookList = new ArrayList<IBook>();
		
		// Get all books recently added for specified user, most recently viewed first.
		String selectQuery = "SELECT DISTINCT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.epubEncryptionType,Books.PreviousVersion,Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail,Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType,Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.audioPreviewUrl,Books.skillLevel,Books.series,Books.publisher,Books.referenceID,Books.favourite,Books.bookLikeCount,Books.like,Books.isBookOpen,Books.moreInfoVisited,Books.isRecentlyAdded,Books.mathKeyboard,Books.protactor,UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded,UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST,UsersAndBooksMapping.BookChapterAccessList,UsersAndBooksMapping.timestamp FROM UsersAndBooksMapping INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID) INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) WHERE Users.UserID="
				+ userID
				+ " AND (Books.isRecentlyAdded=1 OR Books.isRecentlyAdded=\"true\") ORDER BY UsersAndBooksMapping.RecentlyViewedTimestamp DESC; ";

			SQLiteDatabase database = openDatabase();
			Cursor cursor = null;
			try
			{
				if(database instanceof SQLiteDatabase)
					cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)database, selectQuery, null);
				else
					cursor = database.rawQuery(selectQuery, null);

				// looping through all rows and adding to list
				if (cursor.moveToNext())
				{
					do
					{
						UserBookVO userBookVo = new UserBookVO();
						userBookVo.setCurrentState(BookState.NOT_STARTED);
						userBookVo.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
						userBookVo.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
						userBookVo.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
						userBookVo.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
						userBookVo.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
						userBookVo.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
						userBookVo.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
						userBookVo.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
						userBookVo.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));

						userBookVo.setCategoryID(0L);
						userBookVo.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
						userBookVo.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));

						// Set flag to identify whether user has downloaded the book.
						userBookVo.setBookDownloaded(cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0);
						userBookVo.setBookEncrypt(cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0);
						userBookVo.setEpubEncryptionType(cursor.getString(cursor.getColumnIndex("epubEncryptionType")));

						userBookVo.setUgcChangedStatus(cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0);

						userBookVo.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0);
						userBookVo.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
						userBookVo.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));

						userBookVo.setClassAssociated(cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0);
						userBookVo.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(userBookVo.getBookISBN(), "" + userBookVo.getBookID()));
						userBookVo.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
						userBookVo.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
						userBookVo.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));

						if (!cursor.isNull(cursor.getColumnIndex("BookAssetType")))
						{
							userBookVo.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("filepath")))
						{
							userBookVo.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));

						}
						if (!cursor.isNull(cursor.getColumnIndex("mode")))
						{
							userBookVo.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard")))
						{
							userBookVo.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("protactor")))
						{
							userBookVo.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("Source")))
						{
							userBookVo.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookPageCount")))
						{
							userBookVo.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId")))
						{
							userBookVo.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType")))
						{
							userBookVo.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle")))
						{
							userBookVo.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail")))
						{
							userBookVo.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear")))
						{
							userBookVo.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle")))
						{
							userBookVo.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("direction")))
						{
							userBookVo.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("locale")))
						{
							userBookVo.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("ARLevel")))
						{
							userBookVo.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure")))
						{
							userBookVo.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("showFolio")))
						{
							userBookVo.setShowFolio(cursor.getInt(cursor.getColumnIndex("showFolio")) > 0);
						}
						if (!cursor.isNull(cursor.getColumnIndex("InterestLevel")))
						{
							userBookVo.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("PublisherName")))
						{
							userBookVo.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("metaDataPages")))
						{
							userBookVo.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("CategoryName")))
						{
							userBookVo.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl")))
						{
							userBookVo.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("skillLevel")))
						{
							userBookVo.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("series")))
						{
							userBookVo.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("publisher")))
						{
							userBookVo.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("referenceID")))
						{
							userBookVo.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("favourite")))
						{
							userBookVo.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount")))
						{
							userBookVo.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("like")))
						{
							userBookVo.setLike(cursor.getString(cursor.getColumnIndex("like")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("isBookOpen")))
						{
							userBookVo.setIsBookOpend(cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0);
						}
						if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited")))
						{
							userBookVo.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded")))
						{
							userBookVo.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("timestamp")))
						{
							userBookVo.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
						}

						setClassData(cursor, userBookVo);
						downloadedBookList.add(userBookVo);
					} while (cursor.moveToNext());
				}

				Hashtable<Integer, Integer> bookIDCategoryIDTable = new Hashtable<Integer, Integer>();
				Hashtable<Integer, String> categoryNameIDTable = new Hashtable<Integer, String>();

				String categoryQuery = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName FROM CategoriesAndBooksMapping INNER JOIN Categories ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) INNER JOIN Books ON (CategoriesAndBooksMapping.BookId=Books.BookId) WHERE Categories.UserID="
						+ userID;
				
				if(database instanceof SQLiteDatabase)
					cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)database, categoryQuery, null);
				else
					cursor = database.rawQuery(categoryQuery, null);

				if (cursor.moveToNext())
				{
					do
					{
						bookIDCategoryIDTable.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("BookId"))),
								Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))));

						if(!categoryNameIDTable.containsKey(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID")))))
						{
							categoryNameIDTable.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))),
									cursor.getString(cursor.getColumnIndex("CategoryName")));
						}

					} while (cursor.moveToNext());
				}

				for (IBook mBookVo : downloadedBookList)
				{
					Integer categoryID = bookIDCategoryIDTable.get((int) mBookVo.getBookID());
					if(categoryID!=null)
					{
						String categoryName = categoryNameIDTable.get(categoryID);
						if(categoryID!=null && categoryID > 0) {
							mBookVo.setCategoryID(categoryID.longValue());
							mBookVo.setCategoryName(categoryName);
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				closeDatabase();
			}

		if(mContext.getResources().getBoolean(R.bool.is_AAO)) {
			final String currentSortedList = Utils.getSharedPreferenceStringValue(mContext, "myPrefs", "sortBy", "");
			Collections.sort(downloadedBookList, new Comparator<IBook>() {
				@Override
				public int compare(IBook lhs, IBook rhs) {
					if (currentSortedList != null) {

						if (currentSortedList.equalsIgnoreCase(mContext.getResources().getString(R.string.title_sort_a_to_z))) {
							return lhs.getBookTitle().compareTo(rhs.getBookTitle());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.title_sort_z_to_a))) {
							return rhs.getBookTitle().compareTo(lhs.getBookTitle());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.author_a_to_z))) {
							return lhs.getAuthorName().compareTo(rhs.getAuthorName());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.author_z_to_a))) {
							return rhs.getAuthorName().compareTo(lhs.getAuthorName());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.isbn_ascending))) {
							return lhs.getBookISBN().compareTo(rhs.getBookISBN());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.isbn_descending))) {
							return rhs.getBookISBN().compareTo(lhs.getBookISBN());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.published_date_old_to_new))) {
							return lhs.getPublishedDate().compareTo(rhs.getPublishedDate());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.published_date_new_to_old))) {
							return rhs.getPublishedDate().compareTo(lhs.getPublishedDate());
						} else {
							return 0;
						}

					} else {
						return lhs.getBookTitle().compareTo(rhs.getBookTitle());
					}
				}
			});
		}
			return downloadedBookList;
	}

}
