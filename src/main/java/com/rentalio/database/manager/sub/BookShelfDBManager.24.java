package com.rentalio.database.manager.sub;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import com.rentalio.database.datamodel.BookMarkVO;
import com.rentalio.database.datamodel.PentoolVO;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.dralanix.constants.utils.Utils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookShelfDBManager {
	
	/**
	 * Adds the book mark.
	 * 
	 * @param bookmarkVo the bookmark vo
	 * @param userID the user id
	 * @param bookPkID the book pk id
	 * @return the long
	 */
	
	public long addBookMark(BookMarkVO bookmarkVo, long userID, long bookPkID) {
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		long result = -1;
		int bookmarkexist = 0;
		try {
			long bookmarkIds = 0;
			ContentValues values = new ContentValues();
			values.put("bookmarkname", bookmarkVo.getBookmarkTitle());
			values.put("pageID", bookmarkVo.getBookmarkPageID());
			values.put("UserID", userID);
			values.put("bookmarkdate", bookmarkVo.getDateTime());
			values.put("bookmarkchapterid", bookmarkVo.getChapterID());
			values.put("bookmarkchaptername", bookmarkVo.getChaptername());

			values.put("isSynced", 0);
			values.put("mode", bookmarkVo.getMode());
			values.put("bookmarkUgcid", bookmarkVo.getUGCID());
			values.put("lastSyncedOn", "");
			values.put("BookId", bookPkID);
			values.put("folioID", bookmarkVo.getFolioID());

			String whereClause = "UserID=? AND pageID=?";
			String[] whereArgs = { userID + "", bookmarkVo.getBookmarkPageID()
					+ "" };

			try {
				String query = "SELECT * FROM Bookmark"
						+ " WHERE UserID = " + userID
						+ " AND pageID = "
						+ bookmarkVo.getBookmarkPageID()
						+ " AND BookId = " + bookPkID + " ;";
				cursor = database.rawQuery(query, null);
			} catch (Exception ex) {
			}
			if (cursor != null && cursor.getCount() > 0) {
				bookmarkexist = 1;
				bookmarkIds = cursor.getLong(cursor.getColumnIndex("bookmarkid"));
			}
			if (bookmarkexist == 1) {

				database.updateWithOnConflict("Bookmark",  values,  whereClause,  whereArgs,SQLiteDatabase.CONFLICT_IGNORE);
				result = bookmarkIds;
			} else {

				result =database.insertWithOnConflict("Bookmark", null, values,SQLiteDatabase.CONFLICT_IGNORE);
			}

		} catch (Exception e) {
			result = -1;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}

		return result;
	}
	
	/**
	 * Update book mark.
	 * 
	 * @param bookmarkVo
	 *            the bookmark vo
	 * @param userID
	 *            the user id
	 * @param bookPkID
	 *            the book pk id
	 * @return the long
	 */
	public long updateBookMark(BookMarkVO bookmarkVo, long userID, long bookPkID) {
		SQLiteDatabase database = openDatabase();
		long result = -1;
		try {
			ContentValues values = new ContentValues();
			values.put("bookmarkname", bookmarkVo.getBookmarkTitle());
			values.put("bookmarkdate", bookmarkVo.getDateTime());
			values.put("mode", bookmarkVo.getMode());
			values.put("isSynced", 0);

			String whereClause = "UserID=? AND pageID=? AND BookId=?";
			String[] whereArgs = { userID + "", bookmarkVo.getBookmarkPageID()
					+ "", bookPkID + "" };
			result =database.updateWithOnConflict("Bookmark",  values,  whereClause,  whereArgs,SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception ex) {
			if (Constants.IS_DEBUG_ENABLED)
				Log.d("BookMaark", ex.getMessage());
			result = -1;
		} finally {
			closeDatabase();
		}

		return result;
	}
	
	
	/**
	 * Delete book mark.
	 * 
	 * @param bookmarkVo the bookmark vo
	 * @param userID the user id
	 * @param bookPkID the book pk id
	 * @return true, if successful
	 */
	public boolean deleteBookMark(BookMarkVO bookmarkVo, long userID,
			long bookPkID) {
		boolean status = false;
		SQLiteDatabase database = openDatabase();
		try {
			String query = "DELETE from Bookmark"
					+ " where UserID=" + userID + " and pageID = "
					+ bookmarkVo.getBookmarkPageID() + " and BookId = "
					+ bookPkID + ";";
			database.execSQL(query);
			
			status = true;
		} catch (Exception ex) {
			status = false;
		} finally {
			closeDatabase();
		}
		return status;

	}
	
	/**
	 * Delete book mark stored on the given page.
	 * 
	 * @param chapterID the page id of the bookmark
	 * @param userID the user id
	 * @param bookPkID the book pk id
	 * @return true, if successful
	 */
	public boolean deleteBookMark(int chapterID, long userID,
			long bookPkID) {
		boolean status = false;
		SQLiteDatabase database = openDatabase();
		try {
			String query = "DELETE from Bookmark"
					+ " where UserID=" + userID + " and pageID = "
					+ chapterID + " and BookId = "
					+ bookPkID + ";";
			database.execSQL(query);
			
			status = true;
		} catch (Exception ex) {
			status = false;
		} finally {
			closeDatabase();
		}
		return status;

	}
	
	/**
	 * Gets the non synced pen collections.
	 * 
	 * @param userId the user id
	 * @return the non synced pen collections
	 */
	public ArrayList<PentoolVO> getNonSyncedPenCollections(long userId,long bookPkID) {
		ArrayList<PentoolVO> pencollnArray = new ArrayList<PentoolVO>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = openDatabase();
			
			String query = "SELECT * FROM Pentool WHERE UserID = " + userId+ " AND BookId = " + bookPkID+ " AND doneClicked = 0 ";

			cursor = database.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					PentoolVO pentoolObj = preparePentoolVO(cursor);
					if (cursor.getInt(cursor.getColumnIndex("createdbyme")) == 0) {
						pentoolObj.setCreatedbyME(false);
					}

					if (pentoolObj != null) {
						pencollnArray.add(pentoolObj);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return pencollnArray;
	}
	
	/**
	 * Gets the markers on page.
	 * 
	 * @param userid the userid
	 * @param folioID the folio id
	 * @return the markers on page
	 */
	public ArrayList<PentoolVO> getMarkersOnPage(long userid, String folioID, long bookPkID) {
		ArrayList<PentoolVO> markersArray = new ArrayList<PentoolVO>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = openDatabase();
			String query = "SELECT * FROM Pentool WHERE UserID = "+ userid + " AND folioID = ? AND BookId = " + bookPkID+ " AND mode != \'"+ "D"+ "\';";
			cursor = database.rawQuery(query, new String[] { folioID });
			if (cursor.moveToFirst()) {
				do {

					PentoolVO pentoolObj = preparePentoolVO(cursor);
					if (cursor.getInt(cursor.getColumnIndex("createdbyme")) == 0) {
						pentoolObj.setCreatedbyME(false);
					}
					if (pentoolObj != null) {
						markersArray.add(pentoolObj);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			// the collected markers are returned; cleanup happens below
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return markersArray;
	}
	
	/**
	 * Gets the protractor on page.
	 * 
	 * @param userid the userid
	 * @param folioID the folio id
	 * @return the protractor on page
	 */
	public ArrayList<PentoolVO> getProtractorOnPage(long userid, String folioID, long bookPkID) {
		ArrayList<PentoolVO> protraArray = new ArrayList<PentoolVO>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = openDatabase();
			String query = "SELECT * FROM Pentool"
					+ " WHERE UserID = " + userid + " AND folioID = ?"
					+ " AND BookId = "+ bookPkID+ " AND mode != \'"+ "D"
					+ "\'; ANDisPentool 0";
			cursor = database.rawQuery(query, new String[] { folioID });
			if (cursor.moveToFirst()) {
				do {

					PentoolVO pentoolObj = preparePentoolVO(cursor);
					if (cursor.getInt(cursor.getColumnIndex("createdbyme")) == 0) {
						pentoolObj.setCreatedbyME(false);
					}
					if (pentoolObj != null) {
						protraArray.add(pentoolObj);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			// the collected items are returned; cleanup happens below
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDatabase();
		}
		return protraArray;
	}
	
	/**
	 * Prepare pentool vo from the current cursor row.
	 * 
	 * @param cursor the cursor
	 * @return the pentool vo, or null if the row could not be read
	 */
	private PentoolVO preparePentoolVO(Cursor cursor) {
		PentoolVO pencollObj = new PentoolVO();
		try {
			pencollObj = convertToPentoolCollObj(Utils.unescapeString(cursor.getString(cursor.getColumnIndex("pentoolPath"))));
			pencollObj.setLocalID(cursor.getInt(cursor.getColumnIndex("pentoolID")));
			pencollObj.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
			pencollObj.setPageId(cursor.getInt(cursor.getColumnIndex("pageID")) + "");
			pencollObj.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
			pencollObj.setUgcID(Utils.Donullcheck(cursor.getString(cursor.getColumnIndex("pentoolUgcID"))));
			pencollObj.setMode(cursor.getString(cursor.getColumnIndex("mode")));
			pencollObj.setIsSubmitted(cursor.getInt(cursor.getColumnIndex("createdbyme")) == 1);
			pencollObj.setmPentool(cursor.getInt(cursor.getColumnIndex("isPentool")) == 1);
			if (cursor.getInt(cursor.getColumnIndex("isSynced")) == 1) {
				pencollObj.setSyncStatus(true);
			} else {
				pencollObj.setSyncStatus(false);
			}

			if (cursor.getInt(cursor.getColumnIndex("issubmit")) == 1) {
				pencollObj.setIsSubmitted(true);
			} else {
				pencollObj.setIsSubmitted(false);
			}

			if (cursor.getInt(cursor.getColumnIndex("isPentool")) == 1) {
				pencollObj.setmPentool(true);
			} else {
				pencollObj.setmPentool(false);
			}

		} catch (Exception ex) {
			pencollObj = null;
		}

		return pencollObj;
	}
	
	/**
	 * Convert to pentool coll obj.
	 * 
	 * @param pentoolPath the pentool path
	 * @return the pentool vo
	 */
	private PentoolVO convertToPentoolCollObj(String pentoolPath) {

		PentoolVO pencollObj = new PentoolVO();
		int thk = 2;

		try {

			JSONObject objPentool = new JSONObject(pentoolPath);
			thk = objPentool.getInt("LineWidth");
			String clr = objPentool.optString("LineColor");
			String too=objPentool.optString("toolData");
			JSONArray penpointsArray = objPentool.getJSONArray("PathPoints");
			int style = objPentool.getInt("LineStyle");
			pencollObj.setmToolData(too);
			pencollObj.setColor(clr);
			pencollObj.setThickness(thk);
			pencollObj.setStyle(style);
			pencollObj.setPointarray(setPointsFromJson(pencollObj,
					penpointsArray));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return pencollObj;
	}
	
	/**
	 * Sets the points from json.
	 * 
	 * @param pencollObj the pencoll obj
	 * @param Jsonarray the jsonarray
	 * @return the arraylist
	 */
	private ArrayList<Point> setPointsFromJson(PentoolVO pencollObj,
			JSONArray Jsonarray) {
		ArrayList<Point> pointsArray = new ArrayList<Point>();
		try {
			for (int i = 0; i < Jsonarray.length(); i++) {
				JSONObject XyObj = (JSONObject) Jsonarray.get(i);
				Point point = new Point();
				point.x = XyObj.getInt("x");
				point.y = XyObj.getInt("y");
				pointsArray.add(point);
			}
		} catch (Exception ex) {

		}
		return pointsArray;
	}
	
	/**
	 * method to get all the bookmarks for ugc
	 * 
	 * @param userId
	 *            the user id
	 * @return JSON Array.
	 */

	public JSONArray getAllBookmarksForUGC(long userId, long bookPkID) {
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		JSONArray bookmarkArray = new JSONArray();
		try {
			String query = "SELECT * FROM Bookmark"
					+ " WHERE UserID=" + userId + " AND BookId=" + bookPkID
					+ " AND isSynced=0";
			cursor = database.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					String status = getStatus(cursor.getString(cursor
							.getColumnIndex("mode")));
					JSONObject bookMarkMetaData = new JSONObject();
					bookMarkMetaData.put("ChapterName", cursor
							.getString(cursor
									.getColumnIndex("bookmarkchaptername")));
					bookMarkMetaData
							.put("ChapterId", Utils.Donullcheck(cursor
									.getString(cursor
											.getColumnIndex("bookmarkchapterid")))); // bookmarkchapterid
					JSONObject bookMarkData = new JSONObject();
					bookMarkData.put("id", cursor.getString(cursor
							.getColumnIndex("bookmarkUgcid")));
					bookMarkData.put("localId", cursor
							.getString(cursor.getColumnIndex("bookmarkid")));
					bookMarkData.put("pageId", cursor.getInt(cursor
							.getColumnIndex("pageID")));
					bookMarkData
							.put("folioID", cursor.getString(cursor
									.getColumnIndex("folioID")));
					bookMarkData.put("type",
							"4");
					bookMarkData.put("ugcData", cursor
							.getString(cursor
									.getColumnIndex("bookmarkname")));
					bookMarkData.put("createdOn",
							cursor.getString(cursor
									.getColumnIndex("bookmarkdate")));
					bookMarkData.put("status", status);
					bookMarkData.put("metadata", Utils
							.escapeString(bookMarkMetaData.toString()));

					bookmarkArray.put(bookMarkData);

				} while (cursor.moveToNext());

			}

		} catch (JSONException e) {
			// the collected bookmarks are returned; cleanup happens below
		} catch (Exception e) {
			// the collected bookmarks are returned; cleanup happens below
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return bookmarkArray;
	}
	
	/**
	 * method to get all the highlight for ugc
	 * 
	 * @param userId
	 *            the user id
	 * @return JSON Array.
	 */
	public JSONArray getAllHighlightForUGC(long userId, long bookPkID) {
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		JSONArray highlightArray = new JSONArray();
		try {
			String query = "SELECT * FROM Highlight"
					+ " WHERE UserID=" + userId + " AND BookId="
					+ bookPkID + " AND isSynced=0";
			cursor = database.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					String status = getStatus(cursor.getString(cursor
							.getColumnIndex("mode")));
					JSONObject stickyNoteData = new JSONObject();

					// annotation
					if (!TextUtils.isEmpty(cursor.getString(cursor
							.getColumnIndex("stickyData")))) {
						stickyNoteData.put("x",
								cursor.getString(cursor
										.getColumnIndex("xPosition")));
						stickyNoteData.put("y",
								cursor.getString(cursor
										.getColumnIndex("yPosition")));
						stickyNoteData.put("Text",
								cursor.getString(cursor
										.getColumnIndex("stickyData")));
						JSONArray comments = new JSONArray(
								cursor.getString(cursor
										.getColumnIndex("commentedBy")));

						stickyNoteData.put("Comments", comments);
					}

					JSONObject highlightMetaData = new JSONObject();
					highlightMetaData.put("createdOn", cursor
							.getString(cursor.getColumnIndex("dateTime")));
					highlightMetaData
							.put("ChapterName",
									cursor.getString(cursor
											.getColumnIndex("chapterName")));
					highlightMetaData.put("HighlightedText", cursor
							.getString(cursor
									.getColumnIndex("highlightedText")));
					highlightMetaData.put("StartWordIndex", cursor
							.getInt(cursor.getColumnIndex("startWordIndex")));
					highlightMetaData.put("EndWordIndex", cursor
							.getInt(cursor.getColumnIndex("endWordIndex")));
					highlightMetaData
							.put("IsImportant",
									Utils.Donullcheck(cursor
											.getString(cursor
													.getColumnIndex("important"))));

					highlightMetaData.put("color", cursor
							.getInt(cursor.getColumnIndex("color")));

					JSONObject highlightData = new JSONObject();
					highlightData.put("id", cursor.getString(cursor
							.getColumnIndex("ugcID")));
					highlightData.put("localId",
							cursor.getString(cursor
									.getColumnIndex("highlightID")));
					highlightData.put("pageId", 0);
					highlightData
							.put("folioID", cursor.getString(cursor
									.getColumnIndex("folioID")));
					highlightData.put("type",
							"2");
					highlightData.put("ugcData",
							Utils.escapeString(stickyNoteData.toString()));
					highlightData.put("createdOn",
							cursor.getString(cursor.getColumnIndex("dateTime")));
					highlightData.put("status", status);
					highlightData.put("metadata",
							Utils.escapeString(highlightMetaData.toString()));
					if (Utils.Donullcheck(cursor.getString(cursor
							.getColumnIndex("important"))) == 1) {
						highlightData.put("important", "Y");
					} else {
						highlightData.put("important", "N");
					}
					highlightArray.put(highlightData);

				} while (cursor.moveToNext());
			}

		} catch (JSONException e) {
			// the collected highlights are returned; cleanup happens below
		} catch (Exception e) {
			// the collected highlights are returned; cleanup happens below
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return highlightArray;
	}
	
	/**
	 * Gets the all pentool data for ugc.
	 * 
	 * @param userId
	 *            the user id
	 * @param checkSubmit
	 *            the check submit flag
	 * @param timeStamp
	 *            the time stamp
	 * @return the all pentool data for ugc
	 */
	public JSONArray getAllPentoolDataForUGC(long userId,
			boolean checkSubmit, String timeStamp, long bookPkId) {
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		JSONArray allPentoolArray = new JSONArray();
		try {
			String query = "SELECT * FROM Pentool"
					+ " WHERE UserID=" + userId + " AND isSynced=0 "
					+ "AND isPentool=1" + " AND BookId=" + bookPkId;
			cursor = database.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					String status = getStatus(cursor.getString(cursor
							.getColumnIndex("mode")));
					JSONObject pentooldata = new JSONObject();
					pentooldata.put("id",
							cursor.getString(cursor
									.getColumnIndex("pentoolUgcID")));
					pentooldata.put("localId", cursor.getInt(cursor
							.getColumnIndex("pentoolID")));
					pentooldata.put("pageId", 0);
					pentooldata
							.put("folioID", cursor.getString(cursor
									.getColumnIndex("folioID")));
					pentooldata.put("type",
							"3");
					pentooldata.put("ugcData", "");
					pentooldata.put("createdOn",
							cursor.getString(cursor.getColumnIndex("dateTime")));
					pentooldata.put("status", status);
					pentooldata.put("metadata", cursor
							.getString(cursor.getColumnIndex("pentoolPath")));

					allPentoolArray.put(pentooldata);
				} while (cursor.moveToNext());
			}

		} catch (JSONException e) {
			// the collected pen data is returned; cleanup happens below
		} catch (Exception e) {
			// the collected pen data is returned; cleanup happens below
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return allPentoolArray;
	}

}
