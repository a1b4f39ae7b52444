package com.rentalio.database.manager.sub;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.rentalio.database.datamodel.LinkVO;
import com.rentalio.database.datamodel.UserPageVO;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class BookShelfDBManager {

	private Context mContext;

	public boolean deleteFibData(long userID, long bookID, int isSubmit,
			String folioId, UserPageVO userPageVO) {
		boolean returnvalue = false;

		if (isSubmit == 0) {
			String query = "DELETE FROM ActivityUserInput WHERE UserID = '" + userID
					+ "' AND issubmit = '" + isSubmit
					+ "' AND isSynced = ' 0 ' AND folioID = ? AND BookId = " + bookID + ";";
			Object[] args = {folioId};
			SQLiteDatabase db = openDatabase();
			try {
				if (db instanceof SQLiteDatabase) {
					SQLiteInstrumentation.execSQL(db, query, args);
				} else {
					db.execSQL(query, args);
				}

				returnvalue = true;
			} catch (Exception e) {
				if (Constants.IS_DEBUG_ENABLED) {
					e.printStackTrace();
				}
			}
			closeDatabase();

		} else {
			for (LinkVO linkVO : userPageVO.getLinkCollection()) {
				if (linkVO.getUGCID() != 0) {
					String query = "UPDATE  ActivityUserInput SET mode='D',isSynced = 0  WHERE UserID = '" + userID
							+ "' AND folioID = ? AND ugcid = '" + linkVO.getUGCID() + "' AND BookId = " + bookID
							+ ";";
					Object[] args = {folioId};
					SQLiteDatabase db = openDatabase();
					try {
						if (db instanceof SQLiteDatabase) {
							SQLiteInstrumentation.execSQL(db, query, args);
						} else {
							db.execSQL(query, args);
						}

						returnvalue = true;
					} catch (Exception e) {
						if (Constants.IS_DEBUG_ENABLED) {
							e.printStackTrace();
						}
					}
					closeDatabase();
				} else {
					if (linkVO.IsSubmitted()) {
						String query = "DELETE FROM ActivityUserInput WHERE UserID = '" + userID
								+ "' AND issubmit = '" + isSubmit
								+ "' AND folioID = ? AND BookId = " + bookID + ";";
						Object[] args = {folioId};
						SQLiteDatabase db = openDatabase();
						try {
							if (db instanceof SQLiteDatabase) {
								SQLiteInstrumentation.execSQL(db, query, args);
							} else {
								db.execSQL(query, args);
							}

							returnvalue = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
						closeDatabase();
					}
				}
			}
		}
		return returnvalue;
	}

	public boolean updateUserToken(IUser user) {
		boolean isUpdated = false;
		SQLiteDatabase db = openDatabase();
		try {
			String query = "UPDATE Users SET Token = ? WHERE UserID = " + user.getUserID();
			Object[] args = {user.getToken()};
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.execSQL(db, query, args);
			} else {
				db.execSQL(query, args);
			}
			isUpdated = true;
			// Done here to sync the updated token value in DB and internal UserVO
			UserController.getInstance(mContext).getUserVO().setToken(user.getToken());
		} catch (Exception e) {
			isUpdated = false;
		} finally {
			closeDatabase();
		}
		return isUpdated;
	}


	/**
	 * This method checks if the old bookshelf style is enabled
	 *
	 * @return returns boolean value true if old bookshelf style is
	 * enabled else returns false
	 */
	public boolean checkOldBookshelfEnabled(long userId) {
		boolean isOldBookshelf = false;
		SQLiteDatabase db = openDatabase();
		Cursor cur = null;
		try {
			String query = "SELECT old_bookshelf_enable FROM UsersSettings WHERE UserID = " + userId;

			if (db instanceof SQLiteDatabase) {
				cur = SQLiteInstrumentation.rawQuery(db,query, null);
			} else {
				cur = db.rawQuery(query, null);
			}
			while (cur.moveToNext()) {
				int isOldBookShelf = cur.getInt(cur.getColumnIndex("old_bookshelf_enable"));
				isOldBookshelf = isOldBookShelf == 1;
			}
		} catch (Exception e) {
			isOldBookshelf = false;
		} finally {
			closeDatabase();
		}

		return isOldBookshelf;
	}


	/**
	 * Check book shelf page has been seen or not
	 *
	 * @return boolean isFirst
	 */
	public boolean checkBookShelfHelpScreenSeen(long userId) {
		boolean isFirst = false;
		SQLiteDatabase db = openDatabase();
		try {
			String query = "SELECT IsBookShelfSeen FROM Users WHERE UserID = " + userId;
			Cursor c;
			if (db instanceof SQLiteDatabase) {
				c = SQLiteInstrumentation.rawQuery(db,query, null);
			} else {
				c = db.rawQuery(query, null);
			}
			while (c.moveToNext()) {
				int isFirstValue = c.getInt(c.getColumnIndex("IsBookShelfSeen"));
				isFirst = isFirstValue == 1;
			}
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return isFirst;
	}

	/**
	 * Check book player help screen has been seen or not
	 *
	 * @return boolean isFirst
	 */
	public boolean checkBookPlayerHelpScreenSeen(long userId) {
		boolean isFirst = false;
		SQLiteDatabase db = openDatabase();
		try {
			String query = "SELECT IsBookPlayerSeen FROM Users WHERE UserID = " + userId;
			Cursor c;
			if (db instanceof SQLiteDatabase) {
				c = SQLiteInstrumentation.rawQuery(db, query, null);
			} else {
				c = db.rawQuery(query, null);
			}
			while (c.moveToNext()) {
				int isFirstValue = c.getInt(c.getColumnIndex("IsBookPlayerSeen"));
				isFirst = isFirstValue == 1;
			}
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return isFirst;
	}

	/**
	 * Check book read aloud page has been seen or not
	 *
	 * @return boolean isFirst
	 */
	public boolean checkBookReadAloudHelpScreenSeen(long userId) {
		boolean isFirst = false;
		SQLiteDatabase db = openDatabase();
		try {
			String query = "SELECT IsBookReadAloudSeen FROM Users WHERE UserID = " + userId;
			Cursor c;
			if (db instanceof SQLiteDatabase) {
				c = SQLiteInstrumentation.rawQuery(db, query, null);
			} else {
				c = db.rawQuery(query, null);
			}
			while (c.moveToNext()) {
				int isFirstValue = c.getInt(c.getColumnIndex("IsBookReadAloudSeen"));
				isFirst = isFirstValue == 1;
			}
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return isFirst;
	}

	/**
	 * set book shelf page has been seen
	 */
	public void setBookShelfHelpScreen(long userId) {
		SQLiteDatabase db = openDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("IsBookShelfSeen", true);
			String[] param = {userId + ""};
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.updateWithOnConflict(db, "Users", cv, "UserID=?", param, SQLiteDatabase.CONFLICT_REPLACE);
			} else {
				db.updateWithOnConflict("Users", cv, "UserID=?", param, SQLiteDatabase.CONFLICT_REPLACE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}

	/**
	 * set book reader page has been seen
	 */
	public void setBookPlayerHelpScreen(long userId) {
		SQLiteDatabase db = openDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("IsBookPlayerSeen", true);
			String[] param = {userId + ""};
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.updateWithOnConflict(db, "Users", cv, "UserID=?", param, SQLiteDatabase.CONFLICT_REPLACE);
			} else {
				db.updateWithOnConflict("Users", cv, "UserID=?", param, SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}

	/**
	 * set book read aloud page has been seen
	 */
	public void setBookReadAloudHelpScreen(long userId) {
		SQLiteDatabase db = openDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("IsBookReadAloudSeen", true);
			String[] param = {userId + ""};
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.updateWithOnConflict(db, "Users", cv, "UserID=?", param, SQLiteDatabase.CONFLICT_REPLACE);
			} else {
				db.updateWithOnConflict("Users", cv, "UserID=?", param, SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}


	/**
	 * Updates Book as favourite in Local db
	 *
	 * @param bookID current book id
	 * @return true if the update query was run
	 */
	public boolean updateBookAsFavourite(long bookID) {
		Cursor cursor = null;
		boolean result = false;
		try {
			String query = "UPDATE Books SET favourite= 1 WHERE BookId = " + bookID;
			SQLiteDatabase db = openDatabase();

			if (db instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery(db,query, null);
			} else {
				cursor = db.rawQuery(query, null);
			}
			// moving the cursor runs the update
			do {
				result = true;
			} while (cursor.moveToNext());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// free up the resources
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return result;
	}


	/**
	 * Gets the book favourite_state from database
	 *
	 * @param bookID current book id
	 * @return int favourite value (0 = not favourite, 1 = favourite)
	 */
	public int getBookFavouriteState(long bookID) {
		Cursor cursor = null;
		int favouriteState = 0;
		try {
			String query = "SELECT favourite FROM Books WHERE BookId = " + bookID;
			SQLiteDatabase db = openDatabase();

			if (db instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery(db,query, null);
			} else {
				cursor = db.rawQuery(query, null);
			}
			if (cursor.moveToFirst()) {
				do {
					int fav = cursor.getInt(cursor.getColumnIndex("favourite"));
					favouriteState = fav;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// free up the resources
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return favouriteState;
	}

	/**
	 * Updates Book as unfavourite in Local db
	 *
	 * @param bookID current book id
	 * @return true if the update query was run
	 */
	public boolean updateBookAsUnFavourite(long bookID) {
		Cursor cursor = null;
		boolean result = false;
		try {
			String query = "UPDATE Books SET favourite= 0 WHERE BookId = " + bookID;
			SQLiteDatabase db = openDatabase();

			if (db instanceof SQLiteDatabase) {
				cursor = SQLiteInstrumentation.rawQuery(db,query, null);
			} else {
				cursor = db.rawQuery(query, null);
			}
			// moving the cursor runs the update
			do {
				result = true;
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// free up the resources
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return result;
	}


}
