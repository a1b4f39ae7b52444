package com.rentalio.database.manager.sub;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.collection.SimpleArrayMap;

import com.rentalio.database.R;
import com.rentalio.dralanix.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class BookShelfDBManager {
	private Context mContext;

	public boolean insertUserBookMapping(long userID,
										 ArrayList<IBook> BookJsonList, boolean isFromRecentlyViewed) {

		CopyOnWriteArrayList<IBook> booksList = new CopyOnWriteArrayList<IBook>(
				BookJsonList);

		SQLiteDatabase database = openDatabase();
		SQLiteStatement sqLiteStatement = null;
		SQLiteStatement sq2LiteStatement = null;
		SimpleArrayMap<Long, Boolean> mBooksOfUser = new SimpleArrayMap<Long, Boolean>();

		Cursor cursor = null;
		try {
			String query = "SELECT Books.BookId FROM UsersAndBooksMapping INNER JOIN Users ON (UsersAndBooksMapping.UserID=Users.UserID) INNER JOIN Books ON (UsersAndBooksMapping.BookId=Books.BookId) WHERE Users.UserID="
					+ userID;

			cursor = !(database instanceof SQLiteDatabase) ? database.rawQuery(query, null) : SQLiteInstrumentation.rawQuery((SQLiteDatabase)database,query,null);
			if (cursor.moveToFirst()) {
				do {
					long bookId = cursor.getLong(cursor
							.getColumnIndex("BookId"));
					mBooksOfUser.put(bookId, true);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}

		database.beginTransaction();
		sqLiteStatement = database
				.compileStatement("INSERT INTO UsersAndBooksMapping (UserID,BookId,BookUserClassAssociated,BookDownloaded,BookUgcChangedStatus,BookClassLIST,BookChapterAccessList,BookLastVisitedPage,BookPenToolSize,isRecentlyViewed,isRecentlyViewedSynced,RecentlyViewedTimestamp,isFromElasticSearch,isBookOpen,timestamp) VALUES(?, ?, ?, ?, ?, ?, ?, ? , ?, ?, ?, ?, ?, ?, ?)");
		if (isFromRecentlyViewed)
			sq2LiteStatement = database
					.compileStatement("UPDATE UsersAndBooksMapping SET isRecentlyViewed = ?,RecentlyViewedTimestamp = ?,isBookOpen = ?,timestamp = ? WHERE UserID = ? AND BookId = ?");
		else
			sq2LiteStatement = database
					.compileStatement("UPDATE UsersAndBooksMapping SET UserID = ? ,BookId = ? ,BookUserClassAssociated = ? ,BookDownloaded = ? ,BookUgcChangedStatus = ? ,BookClassLIST = ? ,BookChapterAccessList = ? ,BookLastVisitedPage = ? ,BookPenToolSize = ? ,isRecentlyViewed = ?,RecentlyViewedTimestamp = ?,isBookOpen = ?,timestamp = ? WHERE UserID = ? AND BookId = ?");
		try {
			// Shared by all books: a book without class data keeps the previous book's values
			String lastPageSync = "1", suspendData = null;

			for (IBook iBook : booksList) {
				UserBookVO userBookVO = (UserBookVO) iBook;

				boolean isDownLoaded = getBookDownloadStatus(userID,
						iBook.getBookID());
				if (!(mBooksOfUser.get(userBookVO.getBookID()) != null && mBooksOfUser
						.get(userBookVO.getBookID()))) {

					sqLiteStatement.bindLong(1, userID);
					sqLiteStatement.bindLong(2, userBookVO.getBookID());
					sqLiteStatement
							.bindLong(3,
									userBookVO.IsClassAssociated() ? 1 : 0);
					sqLiteStatement.bindLong(4, isDownLoaded ? 1 : 0);
					sqLiteStatement.bindLong(5, 0);
					
					sqLiteStatement
							.bindString(
									6,
									userBookVO.getClassJsonList() != null ? userBookVO
											.getClassJsonList() : "");
					sqLiteStatement
							.bindString(
									7,
									userBookVO.getBookChapterAccess() != null ? userBookVO
											.getBookChapterAccess() : "");

					if (iBook.getClassList().size() > 0) {
						if (iBook.getClassList().get(0).getLastPageSync() != null) {
							lastPageSync = iBook.getClassList().get(0)
									.getLastPageSync();
						}
					}

					if (iBook.getClassList().size() > 0) {
						if (iBook.getClassList().get(0).getSuspendData() != null) {
							suspendData = iBook.getClassList().get(0)
									.getSuspendData();
						}
					}

					if (suspendData != null
							&& !suspendData.equalsIgnoreCase("data")) {
						int percentageComplete = 0;

						try {
							percentageComplete = Double.valueOf(suspendData)
									.intValue();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						switch (percentageComplete) {
						case 25:
							suspendData = "1";
							break;
						case 50:
							suspendData = "2";
							break;
						case 75:
							suspendData = "4";
							break;
						case 100:
							suspendData = "6";
							break;
						default:
							break;
						}
					} else {
						suspendData = "1";
					}

					sqLiteStatement.bindString(8, lastPageSync);

					sqLiteStatement.bindString(9, suspendData);

					sqLiteStatement.bindLong(10, userBookVO.isRecentlyViewed() ? 1 : 0);

					sqLiteStatement.bindLong(11, 1);

					final Calendar cal = Calendar.getInstance(TimeZone
							.getTimeZone("UTC"));

					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd hh:mm:ss.SSS");
					String timeStamp = sdf.format(cal.getTime());
					if(userBookVO.getRecentlyViewTimeStamp()!=null){
						timeStamp =userBookVO.getRecentlyViewTimeStamp();
					}
					sqLiteStatement.bindString(12, timeStamp);

					sqLiteStatement.bindLong(13, userBookVO.isFromElasticSearch() ? 1 : 0);

					sqLiteStatement.bindLong(14, userBookVO.isBookOpend() ? 1 : 0);
					String bookTimeLine="";
					if(userBookVO.getBookTimestamp()!=null)
						bookTimeLine =userBookVO.getBookTimestamp();

					sqLiteStatement.bindString(15, bookTimeLine);

					sqLiteStatement.execute();
					sqLiteStatement.clearBindings();
				} else {
					if (isFromRecentlyViewed) {
						sq2LiteStatement.bindLong(1,
								userBookVO.isRecentlyViewed() ? 1 : 0);

						final Calendar cal = Calendar.getInstance(TimeZone
								.getTimeZone("UTC"));

						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd hh:mm:ss.SSS");
						String timeStamp = sdf.format(cal.getTime());
						if(userBookVO.getRecentlyViewTimeStamp()!=null){
							timeStamp =userBookVO.getRecentlyViewTimeStamp();
						}

						sq2LiteStatement.bindString(2, timeStamp);

						sq2LiteStatement.bindLong(3, userBookVO.isBookOpend() ? 1
								: 0);

						String bookTimeLine="";
						if(userBookVO.getBookTimestamp()!=null)
							bookTimeLine =userBookVO.getBookTimestamp();

						sq2LiteStatement.bindString(4, bookTimeLine);

						sq2LiteStatement.bindLong(5, userID);
						sq2LiteStatement.bindLong(6, iBook.getBookID());
					} else {
						sq2LiteStatement.bindLong(1, userID);
						sq2LiteStatement.bindLong(2, iBook.getBookID());

						sq2LiteStatement.bindLong(3, iBook.IsClassAssociated() ? 1
								: 0);
						sq2LiteStatement.bindLong(4, isDownLoaded ? 1 : 0);
						sq2LiteStatement.bindLong(5, 0);
						
						sq2LiteStatement
								.bindString(
										6,
										iBook.getClassJsonList() != null ? iBook
												.getClassJsonList() : "");
						sq2LiteStatement
								.bindString(
										7,
										iBook.getBookChapterAccess() != null ? iBook
												.getBookChapterAccess() : "");

						if (iBook.getClassList().size() > 0) {
							if (iBook.getClassList().get(0).getLastPageSync() != null) {
								lastPageSync = iBook.getClassList().get(0)
										.getLastPageSync();
							}
						}

						if (iBook.getClassList().size() > 0) {
							if (iBook.getClassList().get(0).getSuspendData() != null) {
								suspendData = iBook.getClassList().get(0)
										.getSuspendData();
							}
						}

						if (suspendData != null
								&& !suspendData.equalsIgnoreCase("data")) {
							int percentageComplete = 0;

							try {
								percentageComplete = Double.valueOf(suspendData)
										.intValue();
							} catch (NumberFormatException e) {
								e.printStackTrace();
								suspendData = "1";
							}
							switch (percentageComplete) {
							case 25:
								suspendData = "1";
								break;
							case 50:
								suspendData = "2";
								break;
							case 75:
								suspendData = "4";
								break;
							case 100:
								suspendData = "6";
								break;
							default:
								break;
							}
						} else {
							suspendData = "1";
						}

						sq2LiteStatement.bindString(8, lastPageSync);

						sq2LiteStatement.bindString(9, suspendData);

						sq2LiteStatement.bindLong(10,
								userBookVO.isRecentlyViewed() ? 1 : 0);

						final Calendar cal = Calendar.getInstance(TimeZone
								.getTimeZone("UTC"));

						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd hh:mm:ss.SSS");
						String timeStamp = sdf.format(cal.getTime());
						if(userBookVO.getRecentlyViewTimeStamp()!=null){
							timeStamp =userBookVO.getRecentlyViewTimeStamp();
						}

						sq2LiteStatement.bindString(11, timeStamp);

						sq2LiteStatement.bindLong(12,
								userBookVO.isBookOpend() ? 1 : 0);

						String bookTimeLine="";
						if(userBookVO.getBookTimestamp()!=null)
							bookTimeLine =userBookVO.getBookTimestamp();

						sq2LiteStatement.bindString(13, bookTimeLine);

						sq2LiteStatement.bindLong(14, userID);
						sq2LiteStatement.bindLong(15, iBook.getBookID());
					}

					sq2LiteStatement.execute();
					sq2LiteStatement.clearBindings();
				}
			}

			database.setTransactionSuccessful();
			database.endTransaction();
			return true;
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			closeDatabase();
		}

		return true;

	}
	
	public ArrayList<IUserCategory> getAllSubCategoriesForUser(long userID,
			String catagoryName, String clientSUserType) {

		ArrayList<IUserCategory> allUserCategories = new ArrayList<IUserCategory>();
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM SubCategories WHERE UserID=" + userID
					+ " AND userType= ? AND CategoryName=?;";
			String[] selectionArgs = new String[] {
					String.valueOf(clientSUserType), String.valueOf(catagoryName) };

			cursor = !(database instanceof SQLiteDatabase) ? database.rawQuery(query, selectionArgs) : SQLiteInstrumentation.rawQuery((SQLiteDatabase)database,query,selectionArgs);

			if (cursor.moveToFirst()) {
				do {
					UserCategoryVO userCategoryVO = new UserCategoryVO();
					userCategoryVO.setCategoryId(cursor.getLong(0));

					userCategoryVO.setCategoryName(cursor.getString(1));
					userCategoryVO.setSubCategoryName(cursor.getString(2));
					userCategoryVO.setNumberOfBooks(cursor.getLong(3));

					allUserCategories.add(userCategoryVO);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			if (cursor != null && !cursor.isClosed()) {

				cursor.close();
				cursor = null;
			}
			closeDatabase();
		}
		return allUserCategories;

	}

	/**
	 * Gets the all categories for user.
	 * 
	 * @param userID
	 *            the user id
	 * @param clientSUserType
	 *            the client s user type
	 * @return the all categories for user
	 */
	public ArrayList<IUserCategory> getAllCategoriesForUser(long userID,
			String clientSUserType) {
		ArrayList<IUserCategory> allUserCategories = new ArrayList<IUserCategory>();
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM Categories WHERE UserID=" + userID;

			cursor = !(database instanceof SQLiteDatabase) ? database.rawQuery(query, null) : SQLiteInstrumentation.rawQuery((SQLiteDatabase)database,query,null);

			if (cursor.moveToFirst()) {
				do {
					UserCategoryVO userCategoryVO = new UserCategoryVO();
					userCategoryVO.setCategoryId(cursor.getLong(cursor
							.getColumnIndex("CategoryID")));
					userCategoryVO.setNumberOfBooks(cursor.getLong(cursor
							.getColumnIndex("numberOfBooks")));
					userCategoryVO.setCategoryImage(cursor.getString(cursor
							.getColumnIndex("categoryImage")));
					userCategoryVO.setCategoryName(cursor.getString(cursor
							.getColumnIndex("CategoryName")));

					if (userCategoryVO.getNumberOfBooks() > 0)
						allUserCategories.add(userCategoryVO);

				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			if (cursor != null && !cursor.isClosed()) {

				cursor.close();
				cursor = null;
			}
			closeDatabase();
		}

		if (mContext.getResources().getBoolean(R.bool.is_AAO)) {
			Collections.sort(allUserCategories,
					new Comparator<IUserCategory>() {

						@Override
						public int compare(IUserCategory o1, IUserCategory o2) {
							if (Utils.getSharedPreferenceStringValue(
									mContext, "myPrefs",
									"Category_sortBy", "")
									.equalsIgnoreCase(
											mContext.getResources()
													.getString(
															R.string.category_sort_a_to_z))) {
								return o1.getCatagoryName().compareTo(
										o2.getCatagoryName());
							} else if (Utils
									.getSharedPreferenceStringValue(
											mContext, "myPrefs",
											"Category_sortBy", "")
									.equalsIgnoreCase(
											mContext.getResources()
													.getString(
															R.string.category_sort_z_to_a))) {
								return o2.getCatagoryName().compareTo(
										o1.getCatagoryName());
							}
							return 0;
						}
					});
		}

		return allUserCategories;

	}

	
	/**
	 * Update the Name of existing Category.
	 * 
	 * @param categoryId
	 *            the category id
	 * @param uniqueAcId
	 *            the unique ac id
	 * @param string
	 *            the new category name
	 * @return Flag
	 */

	public boolean updateCategoryName(long categoryId, long uniqueAcId,
			String string) {
		String query;
		boolean isExecuted = false;
		SQLiteDatabase database = openDatabase();

		try {

			query = "UPDATE Categories set CategoryName=? WHERE CategoryID="
					+ categoryId + " AND UserID=" + uniqueAcId + ";";
			Object[] bindArgs = new Object[] { String.valueOf(string) };

			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query, bindArgs);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query,bindArgs);
			}
			isExecuted = true;
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return isExecuted;
	}

	/**
	 * Update the Category of the Book.
	 * 
	 * @param cbid
	 *            the CBID from user of the requested Book in Category
	 * @param categoryIdfrombook
	 *            the book id
	 * @param categoryIdfromcategory
	 *            the Category id from Category VO
	 * @return Flag
	 */

	public boolean updateCategoryOfBook(long cbid, long categoryIdfrombook,
			long categoryIdfromcategory) {
		String query;
		boolean isExecuted = false;
		SQLiteDatabase database = openDatabase();

		try {

			query = "UPDATE CategoriesAndBooksMapping set CategoryID="
					+ categoryIdfromcategory + " WHERE CBid=" + cbid
					+ " AND BookId=" + categoryIdfrombook + ";";

			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query);
			}
			isExecuted = true;
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return isExecuted;
	}

	/**
	 * Delete Category from Categories table.
	 * 
	 * @param context
	 *            the Context
	 * @param categoryID
	 *            the category id from Categorytable
	 * @param userId
	 *            the user id
	 * @return Flag
	 */
	public boolean deleteCategory(Context context, long categoryID, long userId) {
		String query;
		boolean isExecuted = false;
		SQLiteDatabase database = openDatabase();
		try {

			query = "DELETE FROM Categories WHERE CategoryID=" + categoryID
					+ " AND UserID=" + userId + ";";

			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query);
			}
			isExecuted = true;
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return isExecuted;
	}

	/**
	 * Delete book from Category books mapping table.
	 * 
	 * @param bookID
	 *            the Book ID from Categoryandbookmapping table
	 * @param userId
	 *            the UserID from User table
	 * @param categoryID
	 *            the Category id from Category vo
	 */
	public void deleteBookFromCategoryBookMappingTable(long bookID,
													   long userId, long categoryID) {
		String query;
		SQLiteDatabase database = openDatabase();
		try {

			query = "DELETE FROM CategoriesAndBooksMapping WHERE BookId="
					+ bookID + " AND CategoryID=" + categoryID;

			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query);
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			closeDatabase();
		}
	}

	/**
	 * Swap categories.
	 * 
	 * @param cDAO1
	 *            the first category
	 * @param cDAO2
	 *            the second category
	 * @param uniqueAcId
	 *            the unique ac id from User table
	 * @return true if all queries ran
	 */
	public synchronized boolean swapCategories(IUserCategory cDAO1,
			IUserCategory cDAO2, long uniqueAcId) {
		long cid1 = cDAO1.getCategoryId();
		String name1 = cDAO1.getCatagoryName();

		long cid2 = cDAO2.getCategoryId();
		String name2 = cDAO2.getCatagoryName();
		String query;
		boolean isExecuted = false;
		try {
			SQLiteDatabase database = openDatabase();

			query = "UPDATE Categories set CategoryName=? WHERE CategoryID='" + cid2 + "' AND UserID="
					+ uniqueAcId + ";";
			Object[] bindArgs = new Object[] { String.valueOf(name1) };
			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query, bindArgs);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query,bindArgs);
			}
			query = "UPDATE Categories set CategoryName=? WHERE CategoryID='" + cid1 + "' AND UserID="
					+ uniqueAcId + ";";
			bindArgs = new Object[] { String.valueOf(name2) };
			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query, bindArgs);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query,bindArgs);
			}

			query = "UPDATE CategoriesAndBooksMapping set CategoryID='xx' WHERE CategoryID='"
					+ cid2 + "';";
			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query);
			}
			query = "UPDATE CategoriesAndBooksMapping set CategoryID='" + cid2
					+ "' WHERE CategoryID='" + cid1 + "';";
			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query);
			}
			query = "UPDATE CategoriesAndBooksMapping set CategoryID='" + cid1
					+ "' WHERE CategoryID='xx';";
			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(query);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)database,query);
			}

			isExecuted = true;
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return isExecuted;
	}
	
	
}
