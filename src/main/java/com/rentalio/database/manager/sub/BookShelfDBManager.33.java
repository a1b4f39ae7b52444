package com.rentalio.database.manager.sub;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentalio.database.R;
import com.rentalio.database.handler.BookShelfDBHandler;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.dralanix.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookShelfDBManager {

	private Context mContext;

	private BookShelfDBHandler mBbObject;

	public ArrayList<IBook> collectAlluserIDForUGC() {

		ArrayList<IBook> usersArraylist = new ArrayList<IBook>();
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try {
			String query = "SELECT DISTINCT UserID FROM Users";
			cursor = database.rawQuery(query, null);

			if (cursor.moveToNext()) {
				do {

					UserBookVO userData = new UserBookVO();

					
					userData.setuserId(cursor.getLong(cursor.getColumnIndex("UserID")));

					usersArraylist.add(userData);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return usersArraylist;

	}

	/**
	 * This method will return all protractor data of bookid and user id.
	 * 
	 * @param userId
	 *            : user Id.
	 * @param bookId
	 *            : book Id.
	 * @return protractor JsonArray : json format.
	 */
	public JSONArray getAllProtractorDataForUGCN(long userId, long bookId) {
		JSONArray protractorJsonArray = new JSONArray();
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try {
			String selectPentoolData = "SELECT * FROM Pentool WHERE UserID=" + userId + " AND BookId=" + bookId
					+ " AND isPentool=0";
			cursor = database.rawQuery(selectPentoolData, null);
			if (cursor.moveToFirst()) {
				do {

					String status = getStatus(cursor.getString(cursor.getColumnIndex("mode")));

					JSONObject mJsonObject = new JSONObject();

					mJsonObject.put("id", cursor.getString(cursor.getColumnIndex("pentoolUgcID")));
					mJsonObject.put("localId", cursor.getInt(cursor.getColumnIndex("pentoolID")));
					mJsonObject.put("pageId", 0);
					mJsonObject.put("folioID", cursor.getString(cursor.getColumnIndex("folioID")));
					mJsonObject.put("type", "6");
					mJsonObject.put("ugcData", "");
					mJsonObject.put("createdOn", cursor.getString(cursor.getColumnIndex("dateTime")));
					mJsonObject.put("status", status);
					mJsonObject.put("metadata", cursor.getString(cursor.getColumnIndex("pentoolPath")));
					mJsonObject.put("lastSyncedOn", cursor.getString(cursor.getColumnIndex("lastSyncedOn")));
					mJsonObject.put("isSynced", cursor.getString(cursor.getColumnIndex("isSynced")).equalsIgnoreCase("1") ? true : false);

					protractorJsonArray.put(mJsonObject);

				} while (cursor.moveToNext());

			}
		} catch (JSONException e) {
			// the entries read so far are returned
		} catch (Exception e) {
			// the entries read so far are returned
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}

		return protractorJsonArray;

	}

	/**
	 * This method will change book like status
	 * 
	 * @param bookId
	 *            : book ID
	 * @return true : on success false : on fail
	 */
	public boolean updateBookLikeState(long bookId) {
		Cursor cursor = null;
		boolean status = false;
		try {
			String selectQuery = "UPDATE Books SET like= 1 WHERE BookId = " + bookId;
			SQLiteDatabase db = openDatabase();

			cursor = db.rawQuery(selectQuery, null);

			// moving the cursor runs the update
			do {
				status = true;
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}

		return status;

	}

	/**
	 * This method will increase book's like count
	 * 
	 * @param bookId
	 *            : book id
	 * @param likeCount
	 *            : like count
	 * @return true : on success false : on fail
	 */
	public boolean increaseBookLikeCount(long bookId, int likeCount) {
		Cursor cursor = null;
		boolean status = false;
		try {
			String selectQuery = "UPDATE Books SET bookLikeCount =" + likeCount + " WHERE BookId = " + bookId;
			SQLiteDatabase database = openDatabase();
			cursor = database.rawQuery(selectQuery, null);
			// moving the cursor runs the update
			do {
				status = true;
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return status;

	}

	/**
	 * This method will return the like count of a liked book.
	 */
	public int getLikeUserdata(long bookId) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		int likeCount = 0;
		try {
			String selectQuery = "SELECT (bookLikeCount) FROM Books WHERE BookId='" + bookId + "' AND like= 1;";

			database = openDatabase();

			cursor = database.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					try {
						String Scount = cursor.getString(0);
						likeCount = Integer.parseInt(Scount);
					} catch (Exception e1) {
						// an unreadable count is skipped
					}

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// the count read so far is returned
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return likeCount;
	}

	/**
	 * This method will mark the book as opened
	 * 
	 * @param bookId
	 *            : book ID
	 * @return true : on success false : on fail
	 */
	public boolean updateBookAsOpen(long bookId) {
		Cursor cursor = null;
		boolean status = false;
		try {
			String selectQuery = "UPDATE Books SET isBookOpen= 1 WHERE BookId = " + bookId;
			SQLiteDatabase database = openDatabase();
			cursor = database.rawQuery(selectQuery, null);

			// moving the cursor runs the update
			do {
				status = true;
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return status;

	}

	/**
	 * Groups the books under their categories, each sorted by title.
	 * 
	 * @param allCategoriesList
	 *            : all categories
	 * @param booksPercategoryList
	 *            : books to group
	 * @return categories that hold at least one book
	 */
	public ArrayList<UserCategoryVO> getAllBooksByCategoryVoOfUserIDExplore(
			ArrayList<IUserCategory> allCategoriesList, ArrayList<IBook> booksPercategoryList) {
		ArrayList<UserCategoryVO> finalUserCategoryVOArrayList = new ArrayList<UserCategoryVO>();

		try {
			for (IUserCategory iUserCategoryVO : allCategoriesList) {

				ArrayList<UserBookVO> userbookOfCategoryArraylist = new ArrayList<UserBookVO>();

				for (int i = 0; i < booksPercategoryList.size(); i++) {
					if (iUserCategoryVO.getCatagoryName().trim()
							.equalsIgnoreCase((booksPercategoryList.get(i).getCategoryName().trim()))) {
						userbookOfCategoryArraylist.add((UserBookVO) booksPercategoryList.get(i));

					}
				}
				// sort by book title ascending

				if (userbookOfCategoryArraylist.size() > 0) {

					Collections.sort(userbookOfCategoryArraylist, new Comparator<IBook>() {
						@Override
						public int compare(IBook lhs, IBook rhs) {
							return lhs.getBookTitle().compareTo(rhs.getBookTitle());
						}
					});

					UserCategoryVO mUserCategoryVO = new UserCategoryVO();
					mUserCategoryVO.setCategoryName(iUserCategoryVO.getCatagoryName());
					mUserCategoryVO.setCategoryId(iUserCategoryVO.getCategoryId());
					mUserCategoryVO.setNumberOfBooks(iUserCategoryVO.getNumberOfBooks());
					if (iUserCategoryVO.getNumberOfBooks() >= userbookOfCategoryArraylist.size()) {

						mUserCategoryVO.setBooks(userbookOfCategoryArraylist);
					} else if (userbookOfCategoryArraylist.size() > 0) {

						if (userbookOfCategoryArraylist.get(0).getBookCollectionType().toString()
								.equals("GROUP_COLLECTION")) {

							ArrayList<UserBookVO> groupBookarray = new ArrayList<UserBookVO>();

							groupBookarray.add(userbookOfCategoryArraylist.get(0));
							mUserCategoryVO.setBooks(groupBookarray);
						} else {
							ArrayList<UserBookVO> groupBookarray = new ArrayList<UserBookVO>();
							UserBookVO mUserBookVO = userbookOfCategoryArraylist.get(0);

							mUserBookVO.setBookCollectionType("GROUP_COLLECTION");
							groupBookarray.add(mUserBookVO);

							mUserCategoryVO.setBooks(groupBookarray);
						}
					}

					finalUserCategoryVOArrayList.add(mUserCategoryVO);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalUserCategoryVOArrayList;
	}

	/**
	 * Groups the books under their categories for the book shelf.
	 * 
	 * @param allCategoriesList
	 *            : all categories
	 * @param booksPercategoryList
	 *            : books to group
	 * @return categories that hold at least one book
	 */
	public ArrayList<UserCategoryVO> getAllBooksByCategoryVoOfUserID(ArrayList<IUserCategory> allCategoriesList,
			ArrayList<IBook> booksPercategoryList) {
		ArrayList<UserCategoryVO> finalUserCategoryVOArrayList = new ArrayList<UserCategoryVO>();

		try {

			for (IUserCategory iUserCategoryVO : allCategoriesList) {

				ArrayList<UserBookVO> userbookOfCategoryArraylist = new ArrayList<UserBookVO>();

				for (int i = 0; i < booksPercategoryList.size(); i++) {
					if (iUserCategoryVO.getCatagoryName().trim()
							.equalsIgnoreCase((booksPercategoryList.get(i).getCategoryName().trim()))) {
						userbookOfCategoryArraylist.add((UserBookVO) booksPercategoryList.get(i));

					}

					if (i == booksPercategoryList.size() - 1 && userbookOfCategoryArraylist.size() > 0) {
						UserCategoryVO mUserCategoryVO = new UserCategoryVO();
						mUserCategoryVO.setCategoryName(iUserCategoryVO.getCatagoryName());
						mUserCategoryVO.setCategoryId(iUserCategoryVO.getCategoryId());
						mUserCategoryVO.setNumberOfBooks(iUserCategoryVO.getNumberOfBooks());
						if (iUserCategoryVO.getNumberOfBooks() >= userbookOfCategoryArraylist.size()) {

							mUserCategoryVO.setBooks(userbookOfCategoryArraylist);
						} else if (userbookOfCategoryArraylist.size() > 0) {
							if (userbookOfCategoryArraylist.get(0).getBookCollectionType().toString()
									.equals("GROUP_COLLECTION")) {

								ArrayList<UserBookVO> groupBookarray = new ArrayList<UserBookVO>();

								groupBookarray.add(userbookOfCategoryArraylist.get(0));
								mUserCategoryVO.setBooks(groupBookarray);
							} else {
								ArrayList<UserBookVO> groupBookarray = new ArrayList<UserBookVO>();
								UserBookVO mUserBookVO = userbookOfCategoryArraylist.get(0);

								mUserBookVO.setBookCollectionType("GROUP_COLLECTION");
								groupBookarray.add(mUserBookVO);

								mUserCategoryVO.setBooks(groupBookarray);
							}
						}

						finalUserCategoryVOArrayList.add(mUserCategoryVO);
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		if(mContext.getResources().getBoolean(R.bool.is_AAO)){
			Collections.sort(finalUserCategoryVOArrayList, new Comparator<UserCategoryVO>() {
				@Override
				public int compare(UserCategoryVO lhs, UserCategoryVO rhs) {
					if (Utils.getSharedPreferenceStringValue(mContext, "myPrefs",
							"Category_sortBy", "").equalsIgnoreCase(mContext.getResources().getString(R.string.category_sort_a_to_z))) {
						return lhs.getCatagoryName().compareTo(rhs.getCatagoryName());
					} else if (Utils.getSharedPreferenceStringValue(mContext, "myPrefs",
							"Category_sortBy", "").equalsIgnoreCase(mContext.getResources().getString(R.string.category_sort_z_to_a))) {
						return rhs.getCatagoryName().compareTo(lhs.getCatagoryName());
					}
					return 0;
				}
			});
		}
			
		return finalUserCategoryVOArrayList;
	}

	/**
	 * This method will return the stored user with the given user name
	 * 
	 * @param displayName
	 *            :user name to check
	 * @return the user found, else an empty user
	 */

	public IUser isAnyUserExist(String displayName) {

		UserVO mUserDataObj = new UserVO();
		Cursor cursor = null;
		SQLiteDatabase db = mBbObject.getReadableDatabase();

		try {

			String selectQuery = "SELECT * FROM Users WHERE UserName= ?";
			cursor = db.rawQuery(selectQuery, new String[] { displayName });

			if (cursor.moveToFirst()) {
				do {

					mUserDataObj.setUserID(cursor.getLong(cursor.getColumnIndex("UserID")));
					mUserDataObj.setFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));
					mUserDataObj.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
					mUserDataObj.setDisplayName(null);
					mUserDataObj.setEMail(cursor.getString(cursor.getColumnIndex("EMail")));
					mUserDataObj.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
					mUserDataObj.setUserPassword(Utils.DeCryptPassword(
							cursor.getString(cursor.getColumnIndex("Password")),
							Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB));
					mUserDataObj.setRoleName(cursor.getString(cursor.getColumnIndex("RoleName")));

					mUserDataObj.setClientID(cursor.getString(cursor.getColumnIndex("ClientID")));
					mUserDataObj.setColor(cursor.getString(cursor.getColumnIndex("ColorCode")));
					mUserDataObj.setLogoUrl(cursor.getString(cursor.getColumnIndex("LogoURL")));
					mUserDataObj.setProfilePic(cursor.getString(cursor.getColumnIndex("ProfilePic")));
					mUserDataObj.setToken(cursor.getString(cursor.getColumnIndex("Token")));
					mUserDataObj.setClientAuthToken(cursor.getString(cursor.getColumnIndex("clientAuth")));					
					mUserDataObj.setRegisteredFromServer(
							cursor.getInt(cursor.getColumnIndex("IsRegister")) > 0 ? true : false);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// the user read so far is returned
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			db.close();
		}

		return mUserDataObj;

	}

	/**
	 * This method return book like status
	 * 
	 * @param bookId
	 *            : book id
	 * @return : 1 : like exist 0 : like not exist
	 */

	public int getBookLikeState(long bookId) {
		Cursor cursor = null;
		int status = 0;

		SQLiteDatabase database = null;
		try {
			String selectQuery = "SELECT like FROM Books WHERE BookId = " + bookId;
			database = openDatabase();

			cursor = database.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					status = cursor.getInt(cursor.getColumnIndex("like"));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return status;

	}

	/**
	 * Marks the book's more info page as visited
	 * 
	 * @param bookId:
	 *            book id
	 * 
	 * @return True:success false: failure
	 */
	public boolean updateBookAsMoreInfoVisited(long bookId) {
		Cursor cursor = null;
		boolean status = false;
		try {
			String selectQuery = "UPDATE Books SET moreInfoVisited= 1 WHERE BookId = " + bookId;
			SQLiteDatabase database = openDatabase();
			cursor = database.rawQuery(selectQuery, null);

			// moving the cursor runs the update
			do {
				status = true;
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return status;

	}

	/**
	 * return whether user has visited MoreInfoPage
	 * 
	 * @param bookId
	 *            : book id
	 * @return:0: not visited 1:visited
	 */
	public int getBookAsMoreInfoVisitedState(long bookId) {
		Cursor cursor = null;
		int status = 0;

		SQLiteDatabase database = null;
		try {
			String selectQuery = "SELECT moreInfoVisited FROM Books WHERE BookId = " + bookId;
			database = openDatabase();

			cursor = database.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					status = cursor.getInt(cursor.getColumnIndex("moreInfoVisited"));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return status;

	}

	/**
	 * Splits the visited books into rows of the given size
	 * 
	 * @param moreInfoVisitedBooklist
	 *            : books whose more info page was visited
	 * @param setOfBooksInARowCat
	 *            : number of books in a row
	 * @return one category entry per row
	 */
	public ArrayList<UserCategoryVO> getMoreInfoVisitedBooklist(ArrayList<IBook> moreInfoVisitedBooklist,
			int setOfBooksInARowCat) {
		ArrayList<UserCategoryVO> finalUserCategoryVOArrayList = new ArrayList<UserCategoryVO>();

		try {
			int counter = 0;
			ArrayList<UserBookVO> userbookOfCategoryArraylist = new ArrayList<UserBookVO>();

			for (int i = 0; i < moreInfoVisitedBooklist.size(); i++) {
				counter++;
				userbookOfCategoryArraylist.add((UserBookVO) moreInfoVisitedBooklist.get(i));

				if (counter == setOfBooksInARowCat) {
					UserCategoryVO mUserCategoryVO = new UserCategoryVO();
					mUserCategoryVO.setCategoryName(moreInfoVisitedBooklist.get(i).getCategoryName());
					mUserCategoryVO.setCategoryId(moreInfoVisitedBooklist.get(i).getCategoryID());
					mUserCategoryVO.setBooks(userbookOfCategoryArraylist);
					finalUserCategoryVOArrayList.add(mUserCategoryVO);
					counter = 0;
					userbookOfCategoryArraylist = new ArrayList<UserBookVO>();
				} else if (counter < setOfBooksInARowCat && i == moreInfoVisitedBooklist.size() - 1) {
					UserCategoryVO mUserCategoryVO = new UserCategoryVO();
					mUserCategoryVO.setCategoryName(moreInfoVisitedBooklist.get(i).getCategoryName());
					mUserCategoryVO.setCategoryId(moreInfoVisitedBooklist.get(i).getCategoryID());
					mUserCategoryVO.setBooks(userbookOfCategoryArraylist);
					finalUserCategoryVOArrayList.add(mUserCategoryVO);
					userbookOfCategoryArraylist = new ArrayList<UserBookVO>();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalUserCategoryVOArrayList;
	}
}
