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
	 * Updated function for get all books by User ID
	 * 
	 * @param userID
	 *            User ID
	 * @return All books associated with userId
	 */
	public ArrayList<IBook> updatetedGetAllBooksByUserID(long userID) {
		String query;

		UserBookVO bookVo;

		ArrayList<IBook> books = new ArrayList<IBook>();

		query = "SELECT DISTINCT "
				+ "Books.BookId,"
				+ "Books.ISBN,"
				+ "Books.archiveDate,"
				+ "Books.Title,"
				+ "Books.Description,"
				+ "Books.Author,"
				+ "Books.Prepacked," + "Books.isEncrypt,"
				+ "Books.PreviousVersion,"
				+ "Books.UpdatedVersion," 
				+ "Books.PreviewUrl,"
				+ "Books.bookThumbnail,"
				+ "Books.MaxNumOfHighlights,"
				+ "Books.MaxNumWords,"
				+ "Books.BookType," + "Books.BookDictID,"
				+ "Books.BookReadItemID," + "Books.BookFileSize,"
				+ "Books.BookAssetType,"
				+ "Books.favourite,"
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
				+ "Books.subject,"
				+ "Books.audioPreviewUrl,"
				+ "Books.skillLevel,"
				+ "Books.series,"
				+ "Books.publisher,"
				+ "Books.referenceID,"
				+ "Books.epubEncryptionType,"
				+ "Books.bookLikeCount,"
				+ "Books.like,"
				+ "Books.isBookOpen,"
				+ "Books.moreInfoVisited,"
				+ "Books.isRecentlyAdded,"
				+ "Books.mathKeyboard,"
				+ "Books.protactor,"
				+ "UsersAndBooksMapping.BookUserClassAssociated,"
				+ "UsersAndBooksMapping.BookDownloaded,"
				+ "UsersAndBooksMapping.BookUgcChangedStatus,"
				+ "UsersAndBooksMapping.BookClassLIST,"
				+ "UsersAndBooksMapping.BookChapterAccessList,"
				+ "UsersAndBooksMapping.timestamp "
				+ "FROM UsersAndBooksMapping "
				+ "INNER JOIN "
				+ "Users ON (UsersAndBooksMapping.UserID = Users.UserID) "
				+ "INNER JOIN "
				+ "CategoriesAndBooksMapping ON (CategoriesAndBooksMapping.bookId = Books.bookId) "
				+ "INNER JOIN " + "Books ON (UsersAndBooksMapping.BookId = Books.BookId) WHERE Users.UserID=" + userID;

		Cursor cursor = null;
		SQLiteDatabase database = this.openDatabase();

		try {
			if (database instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query,
						null);
			} else {
				cursor = database.rawQuery(query, null);
			}

			if (cursor.moveToNext()) {
				do {

					bookVo = new UserBookVO();

					bookVo.setCurrentState(BookState.NOT_STARTED);

					bookVo.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
					bookVo.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
					bookVo.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
					bookVo.setBookTitle( cursor.getString(cursor.getColumnIndex("Title")));
					bookVo.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					bookVo.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
					bookVo.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
					bookVo.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
					bookVo.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));

					bookVo.setCategoryID(0L);
					bookVo.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
					bookVo.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));
					
					bookVo.setBookDownloaded((cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0));
					bookVo.setBookEncrypt((cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0));
					bookVo.setUgcChangedStatus((cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0));
					bookVo.setPrepackedBook((cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0));

					bookVo.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
					bookVo.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));

					bookVo.setClassAssociated((cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0));
					bookVo.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(bookVo.getBookISBN(),
							"" + bookVo.getBookID()));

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
						bookVo.setBookCollectionThumbnail(cursor.getString(cursor
								.getColumnIndex("bookCollectionThumbnail")));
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
						bookVo.setShowFolio((cursor.getInt(cursor.getColumnIndex("showFolio")) > 0));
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
					if (!cursor.isNull(cursor.getColumnIndex("subject"))) {
						bookVo.setBookSubject(cursor.getString(cursor.getColumnIndex("subject")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("SubCategoryName"))) {
						bookVo.setCategoryName(cursor.getString(cursor.getColumnIndex("SubCategoryName")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))) {
						bookVo.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("favourite"))) {
						bookVo.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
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
					if (!cursor.isNull(cursor.getColumnIndex("timestamp"))) {
						bookVo.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("epubEncryptionType"))) {
						bookVo.setEpubEncryptionType(cursor.getString(cursor.getColumnIndex("epubEncryptionType")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))) {
						bookVo.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("like"))) {
						bookVo.setLike(cursor.getString(cursor.getColumnIndex("like")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("isBookOpen"))) {
						bookVo.setIsBookOpend((cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0));
					}
					if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))) {
						bookVo.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
					}
					if (!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))) {
						bookVo.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
					}

					setClassData(cursor, bookVo);
					books.add(bookVo);
				} while (cursor.moveToNext());
			}

			Hashtable<Integer, Integer> bookCatID = new Hashtable<Integer, Integer>();
			Hashtable<Integer, String> catName = new Hashtable<Integer, String>();

			query = "SELECT DISTINCT "
					+ "Books.BookId,"
					+ "Categories.CategoryID,"
					+ "Categories.CategoryName FROM "
					+ "CategoriesAndBooksMapping "
					+ "INNER JOIN "
					+ "Categories "
					+ "ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) "
					+ "INNER JOIN Books "
					+ "ON (CategoriesAndBooksMapping.BookId=Books.BookId) WHERE Categories.UserID=" + userID;

			if (!(database instanceof SQLiteDatabase)) {
				cursor = database.rawQuery(query, null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query,
						null);
			}

			if (cursor.moveToNext()) {
				do {
					bookCatID.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("BookId"))),
							Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))));
					if (!catName.containsKey(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))))) 
					{
						catName.put(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CategoryID"))),
								cursor.getString(cursor.getColumnIndex("CategoryName")));
					}
				} while (cursor.moveToNext());
			}

			for (IBook book : books) {
				Integer categoryID = 0;
				String categoryName = "";

				categoryID = bookCatID.get(Long.valueOf(book.getBookID()).intValue());

				if (categoryID == null) {
					//This book is not associated with any category
					continue;
				}

				categoryName = catName.get(categoryID);

				if (categoryID != null && categoryID > 0) {
					book.setCategoryID(categoryID.longValue());
					book.setCategoryName(categoryName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.closeDatabase();
		}
		if (mContext.getResources().getBoolean(R.bool.is_AAO)) {
			String sortBy = Utils.getSharedPreferenceStringValue(mContext, "myPrefs", "sortBy",
					"");

			// Compare against the localized sort option labels
			Collections.sort(books, new Comparator<IBook>() {
				@Override
				public int compare(IBook book1, IBook book2) {
					if (sortBy != null) {
						if (sortBy.equalsIgnoreCase(mContext.getResources().getString(R.string.title_sort_a_to_z))) {
							return book1.getBookTitle().compareTo(book2.getBookTitle());
						} else if (sortBy.equals(mContext.getResources().getString(R.string.title_sort_z_to_a))) {
							return book2.getBookTitle().compareTo(book1.getBookTitle());
						} else if (sortBy.equals(mContext.getResources().getString(R.string.author_a_to_z))) {
							return book1.getAuthorName().compareTo(book2.getAuthorName());
						} else if (sortBy.equals(mContext.getResources().getString(R.string.author_z_to_a))) {
							return book2.getAuthorName().compareTo(book1.getAuthorName());
						} else if (sortBy.equals(mContext.getResources().getString(R.string.isbn_ascending))) {
							return book1.getBookISBN().compareTo(book2.getBookISBN());
						} else if (sortBy.equals(mContext.getResources().getString(R.string.isbn_descending))) {
							return book2.getBookISBN().compareTo(book1.getBookISBN());
						} else if (sortBy.equals(mContext.getResources().getString(R.string.published_date_old_to_new))) {
							return book1.getPublishedDate().compareTo(book2.getPublishedDate());
						}
						else if (sortBy.equals(mContext.getResources().getString(R.string.published_date_new_to_old))) {
							return book2.getPublishedDate().compareTo(book1.getPublishedDate());
						}
						else {
							return 0;
						}
					} else {
						return book1.getBookTitle().compareTo(book2.getBookTitle());
					}
				}
			});
		} else {
			Collections.sort(books, new Comparator<IBook>() {
				@Override
				public int compare(IBook book1, IBook book2) {
					return book1.getBookTitle().compareTo(book2.getBookTitle());
				}
			});
		}
		return books;
	}

}
