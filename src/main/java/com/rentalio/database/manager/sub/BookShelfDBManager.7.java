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

// Manages book shelf data in the local database.
public class BookShelfDBManager {
	private Context mContext;

	/**
	 * Loads the books of the given user that belong to the named category,
	 * attaches their category information and, when enabled, sorts them by
	 * the user's saved sort preference.
	 */
	public ArrayList<IBook> getAllBooksByCategoryNameANDUserID(long userID,
			String name, String userType) {
		ArrayList<IBook> bookList = new ArrayList<IBook>();
		Cursor cursor = null;
		String query = "SELECT DISTINCT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,"
				+ "Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.epubEncryptionType,"
				+ "Books.PreviousVersion,Books.UpdatedVersion,"
				+ "Books.PreviewUrl,Books.bookThumbnail,"
				+ "Books.MaxNumOfHighlights,Books.MaxNumWords,"
				+ "Books.BookType,Books.BookDictID,Books.BookReadItemID,"
				+ "Books.BookFileSize,Books.BookAssetType,Books.mode,"
				+ "Books.Source,Books.filepath,Books.bookPageCount,"
				+ "Books.bookCollectionType,Books.bookCollectionTitle,"
				+ "Books.bookCollectionId,Books.bookCollectionThumbnail,"
				+ "Books.CopyrightYear,Books.SeriesTitle,Books.direction,"
				+ "Books.locale,"
				+ "Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,"
				+ "Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.SubCategoryName,"
				+ "Books.userType,Books.audioPreviewUrl,Books.skillLevel,"
				+ "Books.series,Books.publisher,Books.referenceID,"
				+ "Books.favourite,Books.bookLikeCount,Books.like,Books.isBookOpen,Books.moreInfoVisited,"
				+ "Books.isRecentlyAdded,Books.mathKeyboard,Books.protactor,"
				+ "UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded,UsersAndBooksMapping.BookUgcChangedStatus,"
				+ "UsersAndBooksMapping.BookClassLIST,UsersAndBooksMapping.BookChapterAccessList,"
				+ "UsersAndBooksMapping.timestamp "
				+ "FROM UsersAndBooksMapping "
				+ "INNER JOIN Books ON (Books.BookId = UsersAndBooksMapping.BookId) "
				+ "INNER JOIN CategoriesAndBooksMapping ON (Books.BookId = CategoriesAndBooksMapping.BookId) "
				+ "WHERE UsersAndBooksMapping.UserID=" + userID
				+ " AND CategoriesAndBooksMapping.CategoryID="
				+ isUserCategoryExist(userID, name.trim(), userType);
		SQLiteDatabase database = openDatabase();
		try {
			if (database instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, null);
			} else {
				cursor = database.rawQuery(query, null);
			}
			while (cursor.moveToNext()) {
				UserBookVO vO = new UserBookVO();
				vO.setCurrentState(BookState.NOT_STARTED);
				vO.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
				vO.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
				vO.setPublishedDate(cursor.getString(cursor
						.getColumnIndex("archiveDate")));
				vO.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
				vO.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
				vO.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
				vO.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
				vO.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
				vO.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
				vO.setCategoryID(0);
				vO.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
				vO.setThumbURI(cursor.getString(cursor
						.getColumnIndex("bookThumbnail")));
				vO.setBookDownloaded(cursor.getInt(cursor
						.getColumnIndex("BookDownloaded")) > 0 ? true : false);
				vO.setBookEncrypt(cursor.getInt(cursor
						.getColumnIndex("isEncrypt")) > 0 ? true : false);
				 vO.setEpubEncryptionType(cursor.getString(cursor.getColumnIndex("epubEncryptionType")));
				vO.setUgcChangedStatus(cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0);
				vO.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0);
				
				vO.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
				vO.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));
				
				// set class associated with book
				vO.setClassAssociated(cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0 );
				vO.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(vO.getBookISBN() , vO.getBookID()+""));
				
				vO.setBookType(getEbookType(cursor.getString(cursor .getColumnIndex("BookType"))));
				vO.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
				vO.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));
				
				if (!cursor.isNull(cursor.getColumnIndex("BookAssetType")))
					vO.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));

				if (!cursor.isNull(cursor.getColumnIndex("filepath")))
					vO.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));

				if (!cursor.isNull(cursor.getColumnIndex("mode")))
					vO.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));

				if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))) {
					vO.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("protactor"))) {
					vO.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("Source"))) {
					vO.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("bookPageCount"))) {
					vO.setBookPages((cursor.getInt(cursor.getColumnIndex("bookPageCount"))));
				}

				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))) {
					vO.setBookCollectionID((int) cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))) {
					vO.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))) {
					vO.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))) {
					vO.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))) {
					vO.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))) {
					vO.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("direction"))) {
					vO.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("locale"))) {
					vO.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("ARLevel"))) {
					vO.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))) {
					vO.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("showFolio"))) {
					vO.setShowFolio(cursor.getInt(cursor.getColumnIndex("showFolio")) > 0);
				}

				if (!cursor.isNull(cursor.getColumnIndex("InterestLevel"))) {
					vO.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("PublisherName"))) {
					vO.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("metaDataPages"))) {
					vO.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("CategoryName"))) {
					vO.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("SubCategoryName"))) {
					vO.setSubCategoryName(cursor.getString(cursor.getColumnIndex("SubCategoryName")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))) {
					vO.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("skillLevel"))) {
					vO.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("series"))) {
					vO.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("publisher"))) {
					vO.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("referenceID"))) {
					vO.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("favourite"))) {
					vO.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
				}
				
				if (!cursor.isNull(cursor.getColumnIndex("timestamp"))) {
					vO.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
				}
				
				/******* like and likecount**/
				if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))) {
					vO.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
				}
				
				if (!cursor.isNull(cursor.getColumnIndex("like"))) {
					vO.setLike(cursor.getString(cursor.getColumnIndex("like")));
				}
				/******* like and likecount end **/
				
				/********* isBookOpened, recenlty added and moreinfoVisited */
				vO.setIsBookOpend((cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0));
				if  (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))) {
					vO.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
				}
				
				if  (!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))) {
					vO.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
				}
				
				setClassData(cursor, vO);
				bookList.add(vO);
			}

			try {
				Hashtable<Integer, Integer> mMap = new Hashtable<Integer, Integer>();
				Hashtable<Integer, String> mMapCategoryID = new Hashtable<Integer, String>();
				query = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName FROM CategoriesAndBooksMapping INNER JOIN Categories ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) INNER JOIN Books ON (CategoriesAndBooksMapping.BookId=Books.BookId) WHERE Categories.UserID="
						+ userID;

				if (!(database instanceof SQLiteDatabase)) {
					cursor = database.rawQuery(query, null);
				} else {
					cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, null);
				}

				if (cursor.moveToNext()) {
					do {
						mMap.put(Integer.parseInt(cursor.getString(cursor .getColumnIndex("BookId"))),Integer.parseInt(cursor .getString(cursor .getColumnIndex("CategoryID"))));
						if (!mMapCategoryID.containsKey(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))))) {
							mMapCategoryID.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))),cursor.getString(cursor.getColumnIndex("CategoryName")));
						}
					} while (cursor.moveToNext());
				}

				String categoryName = null;
				Integer categoryID = null;
				for (IBook ibook : bookList) {
					categoryID = mMap.get((int) ibook.getBookID());
					if (categoryID != null) {
						categoryName = mMapCategoryID.get(categoryID);
						if ((categoryID) != null && categoryID > 0) {
							ibook.setCategoryID(categoryID.longValue());
							ibook.setCategoryName(categoryName);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		
		if (mContext.getResources().getBoolean(R.bool.is_AAO)) {
			final String currentSortedList = Utils.getSharedPreferenceStringValue(mContext, "myPrefs", "sortBy",
					"");

			Collections.sort(bookList, new Comparator<IBook>() {
				@Override
				public int compare(IBook arg0, IBook arg1) {

					if (currentSortedList != null) {
						if (currentSortedList.equalsIgnoreCase(mContext.getResources()
								.getString(R.string.title_sort_a_to_z))) {
							return arg0.getBookTitle().compareTo(arg1.getBookTitle());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.title_sort_z_to_a))) {
							return arg1.getBookTitle().compareTo(arg0.getBookTitle());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.author_a_to_z))) {
							return arg0.getAuthorName().compareTo(arg1.getAuthorName());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.author_z_to_a))) {
							return arg1.getAuthorName().compareTo(arg0.getAuthorName());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.isbn_ascending))) {
							return arg0.getBookISBN().compareTo(arg1.getBookISBN());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.isbn_descending))) {
							return arg1.getBookISBN().compareTo(arg0.getBookISBN());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.published_date_old_to_new))) {
							return arg0.getPublishedDate().compareTo(arg1.getPublishedDate());
						} else if (currentSortedList.equals(mContext.getResources().getString(R.string.published_date_new_to_old))) {
							return arg1.getPublishedDate().compareTo(arg0.getPublishedDate());
						}
					} else {
						return arg0.getBookTitle().compareTo(arg1.getBookTitle());
					}

					return 0;
				}
			});
		}
		return bookList;
	}

}
