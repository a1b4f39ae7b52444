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

	public ArrayList<IBook> getMoreInfoVisitedBooklist(long userID) {

		ArrayList<IBook> bookList = new ArrayList<>();

		String qryString = "SELECT DISTINCT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.epubEncryptionType,Books.PreviousVersion,Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail,Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType,Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.audioPreviewUrl,Books.skillLevel,Books.series,Books.publisher,Books.referenceID,Books.favourite,Books.isBookOpen,Books.bookLikeCount,Books.like,Books.moreInfoVisited,Books.mathKeyboard,Books.protactor,UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded,UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST,UsersAndBooksMapping.BookChapterAccessList,UsersAndBooksMapping.timestamp FROM UsersAndBooksMapping INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID) INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) WHERE Users.UserID="
				+ userID
				+ " AND (Books.moreInfoVisited=1 OR Books.moreInfoVisited=\"true\") ORDER BY UsersAndBooksMapping.RecentlyViewedTimestamp DESC; ";

		SQLiteDatabase database = openDatabase();
		try {
			Cursor cursor;
			if (database instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, qryString, null);
			} else {
				cursor = database.rawQuery(qryString, null);
			}
			while (cursor.moveToNext()) {

				UserBookVO bookVO = new UserBookVO();
				bookVO.setCurrentState(BookState.NOT_STARTED);
				bookVO.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
				bookVO.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
				bookVO.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
				bookVO.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
				bookVO.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
				bookVO.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
				bookVO.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
				bookVO.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
				bookVO.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
				bookVO.setCategoryID(0);
				bookVO.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
				bookVO.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));
				bookVO.setBookDownloaded((cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0));
				bookVO.setBookEncrypt(((cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0)));
				bookVO.setEpubEncryptionType(cursor.getString(cursor.getColumnIndex("epubEncryptionType")));
				bookVO.setUgcChangedStatus(cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0);
				bookVO.setPrepackedBook((cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0));
				bookVO.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
				bookVO.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));
				bookVO.setClassAssociated((cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0));
				bookVO.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(bookVO.getBookISBN(), bookVO.getBookID()+""));
				bookVO.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
				bookVO.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
				bookVO.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));
				if (!cursor.isNull(cursor.getColumnIndex("BookAssetType"))) {
					bookVO.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("filepath"))) {
					bookVO.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("mode"))) {
					bookVO.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))) {
					bookVO.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("protactor"))) {
					bookVO.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("Source"))) {
					bookVO.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookPageCount"))) {
					bookVO.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))) {
					bookVO.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))) {
					bookVO.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))) {
					bookVO.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))) {
					bookVO.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))) {
					bookVO.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))) {
					bookVO.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("direction"))) {
					bookVO.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("locale"))) {
					bookVO.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("ARLevel"))) {
					bookVO.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))) {
					bookVO.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("showFolio"))) {
					bookVO.setShowFolio((cursor.getInt(cursor.getColumnIndex("showFolio")) > 0));
				}
				if (!cursor.isNull(cursor.getColumnIndex("InterestLevel"))) {
					bookVO.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("PublisherName"))) {
					bookVO.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("metaDataPages"))) {
					bookVO.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("CategoryName"))) {
					bookVO.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))) {
					bookVO.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("skillLevel"))) {
					bookVO.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("series"))) {
					bookVO.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("publisher"))) {
					bookVO.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("referenceID"))) {
					bookVO.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("favourite"))) {
					bookVO.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("isBookOpen"))) {
					bookVO.setIsBookOpend((cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))) {
					bookVO.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("like"))) {
					bookVO.setLike(cursor.getString(cursor.getColumnIndex("like")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))) {
					bookVO.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("timestamp"))) {
					bookVO.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
				}

				setClassData(cursor, bookVO);

				bookList.add(bookVO);
			}

			// book id -> category id, and category id -> category name
			Hashtable<Integer, Integer> bookCategoryTable = new Hashtable<Integer, Integer>();
			Hashtable<Integer, String> bookCategoryName = new Hashtable<Integer, String>();

			qryString = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName FROM CategoriesAndBooksMapping INNER JOIN Categories ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) INNER JOIN Books ON (CategoriesAndBooksMapping.BookId=Books.BookId) WHERE Categories.UserID="
					+ userID;

			if (database instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, qryString, null);
			} else {

				cursor = database.rawQuery(qryString, null);
			}
			if (cursor.moveToNext()) {
				do {
					bookCategoryTable.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("BookId"))),
							Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))));

					if (!bookCategoryName.containsKey(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))))) {
						bookCategoryName.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID")))
								, cursor.getString(cursor.getColumnIndex("CategoryName")));
					}

				} while (cursor.moveToNext());
			}


			for (IBook iBook : bookList) {

				Integer categoryID = bookCategoryTable.get((int) iBook.getBookID());
				if (categoryID != null) {
					String categoryName = bookCategoryName.get(categoryID);
					if (categoryID != null && categoryID > 0) {

						iBook.setCategoryID(categoryID.longValue());
						iBook.setCategoryName(categoryName);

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

	public boolean updateBookAsUnMarkAsMoreInfoVisited(long bookID) {
		boolean isMoreInfoVisitedUpdated = false;
		Cursor cursor=null;
		try {
			String markAsMoreInfoVisited = "UPDATE Books SET moreInfoVisited= 0 WHERE BookId = " + bookID;
			SQLiteDatabase database = openDatabase();
			if (database instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, markAsMoreInfoVisited, null);
			}else{
				cursor = database.rawQuery(markAsMoreInfoVisited, null);
			}
			// moving the cursor runs the statement; the flag is set before the first move
			do {
				isMoreInfoVisitedUpdated = true;
			} while (cursor.moveToNext());
		}
		catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
			closeDatabase();
		}
		return isMoreInfoVisitedUpdated;
	}

}
