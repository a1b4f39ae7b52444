package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.interfaces.IUgc;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import helper.DatabaseHelper;
import model.PageInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {


	private static DatabaseManager instance;
	private final DatabaseHelper dbHelper;


	Context context;


	public boolean deleteBookMarkOLD(BookMarkVO bkMark, long uid, long book_id) {
		boolean status = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			String qry = "DELETE from Bookmark where user_id=" + uid
					+ " and chapter_id = " + bkMark.getChapterID()
					+ " and hl_book_id = " + book_id
					+ " and folioID = ?;";
			SQLiteInstrumentation.execSQL(db, qry, new Object[]{bkMark.getFolioID()});
			status = true;
		} catch (Exception e) {
			status = false;
		} finally {
			db.close();
		}

		return status;
	}

	public boolean deleteCFIDReadingData(long bookID, long the_UserID) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		boolean status = false;
		try {
			String qry = "DELETE from CFIDReadingTime where BookID="
					+ bookID
					+ " and UserID = " + the_UserID;
			SQLiteInstrumentation.execSQL(db, qry);
			status = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	public synchronized boolean deleteHighlightOLD(HighlightVO hlPen) {
		boolean status = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			SQLiteInstrumentation.delete(db, "Highlight", "_id=?", new String[]{hlPen
					.getLocalID() + ""});
			status = true;
		} catch (Exception e1) {
		} finally {
			db.close();
		}

		return status;
	}

	public void deleteMarkedUGCData(long the_UID, long the_bookID) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {// UGCData
			String qry = "DELETE FROM UGCData WHERE UserID=" + the_UID + " AND isSynced=1 AND bookID=" + the_bookID
					+ " AND mode='D'";
			SQLiteInstrumentation.execSQL(db, qry);

			qry = "DELETE FROM Bookmark WHERE UserID=" + the_UID + " AND isSynced=1 AND BookId=" + the_bookID
					+ " AND mode='D'";
			SQLiteInstrumentation.execSQL(db, qry);
		} catch (Exception e1) {
		} finally {
			db.close();
		}
	}

	public synchronized boolean deleteORUpdateUGCData(IUgc ugcData, long uid,
													  long book_ID) {

		boolean status = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			if (ugcData.getUGCID() > 0) {
				ContentValues updatedValues = new ContentValues();
				updatedValues.put("createdOn",
						ugcData.getDateTime());
				updatedValues.put("id", ugcData.getUGCID());
				updatedValues.put("isSynced", 0);
				updatedValues.put("mode", ugcData.getMode());
				updatedValues.put("status", getStatusForMode(ugcData.getMode()));
				String where = "id=? AND UserID=? AND bookID=?";
				String[] whereArgs = {String.valueOf(ugcData.getUGCID()),
						String.valueOf(uid), String.valueOf(book_ID)};

				SQLiteInstrumentation.updateWithOnConflict(db, "UGCData",
						updatedValues, where, whereArgs,
						SQLiteDatabase.CONFLICT_IGNORE);
			} else {
				SQLiteInstrumentation.delete(db, "UGCData",
						"localId=?",
						new String[]{ugcData.getLocalID() + ""});
			}
			status = true;
		} catch (Exception e1) {
			e1.printStackTrace();
			status = false;

		} finally {
			db.close();
		}

		return status;
	}


	public synchronized long deleteOrUpdateFIBToDB(LinkVO link, long uid, long bookId) {
		long result = 1;
		SQLiteDatabase db;
		try {
			ContentValues newValues = new ContentValues();
			newValues.put("userinput", " ");
			newValues.put("ugcData", " ");
			newValues.put("linkID", link.getLinkID());

			newValues.put("pageId", link.getPageID());
			JSONObject metaJson = new JSONObject();
			if (link.ismIsMathView()) {
				metaJson.put("LinkID", link.getLinkID());
			} else {
				metaJson.put("LinkID", link.getLinkID());
			}

			newValues.put("metadata", Utils.escapeString(" "));
			newValues.put("UserID", uid);
			newValues.put("createdOn", link.getDateTime());
			newValues.put("id", link.getUGCID());
			newValues.put("isSynced", 0);
			newValues.put("type", "5");
			newValues.put("mode", "M");
			newValues.put("issubmit", 0);
			newValues.put("lastSyncedOn", "");
			newValues.put("bookID", bookId);
			newValues.put("status", "UPDATE");
			newValues.put("folioID", link.getFolioID());
			newValues.put("isMathView", link.ismIsMathView() ? 1 : 0);

			Log.d("FIB", "deleteOrUpdateFIBToDB: " + newValues.get("isMathView"));

			try {
				if (link.getUGCID() == 0) {
					db = dbHelper.getWritableDatabase();
					SQLiteInstrumentation.insert(db, "UGCData", null, newValues);
				} else {
					db = dbHelper.getWritableDatabase();
					final String WHERE_CLAUSE = "linkID = ? AND UserID = ? AND BookId = ?";

					String[] whereArgs = {link.getLinkID() + "", uid + "", bookId + ""};
					SQLiteInstrumentation.update(db, "UGCData",
							newValues, WHERE_CLAUSE, whereArgs);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}
		return result;
	}

	public boolean deletePageTrackingData(long uid, long bookId) {

		String query = "DELETE FROM PageTrackingTable WHERE userID = " + uid + " AND BookId = "
				+ bookId + ";";
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			SQLiteStatement stmt = db.compileStatement(query);
			if (stmt != null) {
				stmt.execute();
			}
			return true;
		} catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean deletePenMarkers(PentoolVO pen,
									long uid) {
		boolean status = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			String qry = "DELETE from UGCData where UserID=" + uid
					+ " and localId = " + pen.getLocalID()
					+  ";";
			SQLiteInstrumentation.execSQL(db, qry);
			status = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return status;
	}

	public synchronized boolean deleteUGCData(IUgc ugcData) {
		boolean status = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			SQLiteInstrumentation.delete(db, "UGCData", "localId=?",
					new String[]{ugcData.getLocalID() + ""});
			status = true;
		} catch (Exception e1) {
			status = false;
		} finally {
			db.close();
		}

		return status;
	}


	public ArrayList<UserChapterVO> getAllBookMark(long uid, long book_id) {
		Cursor cursor = null;
		ArrayList<UserChapterVO> mbookMarkList = new ArrayList<UserChapterVO>();
		ArrayList<BookMarkVO> bookMarkList = new ArrayList<BookMarkVO>();
		try {
			SQLiteDatabase sqLiteObj = dbHelper.getWritableDatabase();
			String sql = "SELECT DISTINCT bookmarkChapterName FROM UGCData" +
					" WHERE UserID=" + uid + " AND type=4 AND bookID="
					+ book_id + " AND mode != 'D'";

			cursor = !(sqLiteObj instanceof SQLiteDatabase)?sqLiteObj.rawQuery(sql, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)sqLiteObj,sql, null);
			if (cursor.moveToFirst()) {
				int count = 1;
				do {
					UserChapterVO bookMarkContainerObj = new UserChapterVO();
					String chapterName = cursor.getString(cursor
							.getColumnIndex("bookmarkChapterName"));
					bookMarkContainerObj.setChapterName(chapterName);
					bookMarkContainerObj.setPostion(count);
					ArrayList<BookMarkVO> chapterBookMarks = loadBookmarks(bookMarkList, chapterName,
							uid, book_id);
					bookMarkContainerObj.setBookMarkList(chapterBookMarks);
					bookMarkContainerObj.setChapterID(getBookmarkChapterID(
							chapterName, uid, book_id));
					mbookMarkList.add(bookMarkContainerObj);
					count++;
				} while (cursor.moveToNext());
			}
		} catch (Exception errorException) {
			errorException.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		synchronized(this) {
			Collections.sort(mbookMarkList, new Comparator<UserChapterVO>() {

				public int compare(UserChapterVO userChapter1, UserChapterVO userChapter2) {
					int chapter1 = userChapter1.getChapterID();
					int chapter2 = userChapter2.getChapterID();
					return Integer.compare(chapter1, chapter2);
				}

			});
		}
			return mbookMarkList;
	}

	public ArrayList<PageInfo> getAllBookMarkFixedLayout(long uid, long book_id) {

		Cursor cursor = null;
		ArrayList<PageInfo> mbookMarkList = new ArrayList<PageInfo>();
		mbookMarkList = new ArrayList<>();
		String sql = "SELECT  DISTINCT chapter_name,chapter_id,folioID FROM Bookmark" +
				" WHERE user_id=" + uid + " AND hl_book_id="
				+ book_id + " AND mode != 'D'";
		try {
			SQLiteDatabase sqLiteObj = dbHelper.getWritableDatabase();
			cursor = !(sqLiteObj instanceof SQLiteDatabase)?sqLiteObj.rawQuery(sql, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)sqLiteObj,sql, null);
			if (cursor.moveToFirst()) {
				int count = 1;
				do {
					PageInfo bookMarkContainerObj = new PageInfo();
					String chapterName = cursor.getString(cursor
							.getColumnIndex("chapter_name"));
					bookMarkContainerObj.setChapterName(chapterName);
					bookMarkContainerObj.setChapterID(cursor.getInt(cursor
							.getColumnIndex("chapter_id")));
					bookMarkContainerObj.setFolioID(cursor.getString(cursor
							.getColumnIndex("folioID")));
					bookMarkContainerObj.setPosition(count);

					mbookMarkList.add(bookMarkContainerObj);
					count++;
				} while (cursor.moveToNext());
			}
		} catch (Exception errorException) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return mbookMarkList;
	}

	public ArrayList<BookMarkVO> getAllBookMarkForToc(long uid,
													  long book_id) {
		ArrayList<BookMarkVO> bookMarkList = new ArrayList<BookMarkVO>();
		bookMarkList = new ArrayList<BookMarkVO>();
		Cursor cursor = null;

		String sql = "SELECT * FROM UGCData" + " WHERE UserID=" + uid
				+ " AND mode != 'D' AND type = 4 AND bookID=" + book_id + " ORDER BY createdOn DESC;";
		try {
			SQLiteDatabase sqLiteObj = dbHelper.getWritableDatabase();
			cursor = !(sqLiteObj instanceof SQLiteDatabase)?sqLiteObj.rawQuery(sql, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)sqLiteObj,sql, null);
			if (cursor.moveToFirst()) {
				do {
					try {
						BookMarkVO bookMarkVo = new BookMarkVO();
						bookMarkVo.setBookmarkPageID(cursor.getInt(cursor
								.getColumnIndex("pageId")));
						bookMarkVo.setLocalID(cursor.getInt(cursor
								.getColumnIndex("localId")));
						bookMarkVo.setUGCID(cursor.getInt(cursor
								.getColumnIndex("id")));
						bookMarkVo.setMode(cursor.getString(cursor
								.getColumnIndex("mode")));
						if (cursor
								.getInt(cursor.getColumnIndex("isSynced")) == 1) {
							bookMarkVo.setSyncStatus(true);
						} else {
							bookMarkVo.setSyncStatus(false);
						}
						bookMarkVo.setFolioID((cursor.getString(cursor
								.getColumnIndex("folioID"))));
						int pageID = cursor.getInt(cursor
								.getColumnIndex("pageId"));
						bookMarkVo.setBookmarkPageID(pageID);
						bookMarkVo.setDateTime(cursor.getString(cursor
								.getColumnIndex("createdOn")));
						bookMarkVo.setBookmarkTitle(Utils.unescapeString(cursor.getString(cursor
								.getColumnIndex("ugcData"))));
						String metaDataString = Utils.unescapeString(cursor.getString(cursor
								.getColumnIndex("metadata")));
						if (metaDataString == null) {
							metaDataString = "[]";
						}
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(metaDataString);
							if (jsonObject != null && jsonObject.length() > 0) {
								if (jsonObject.has("ChapterId")) {
									bookMarkVo.setChapterID(jsonObject
											.getInt("ChapterId"));

								} else {
									bookMarkVo.setChapterID(pageID);

								}
								try {
									if (jsonObject.has("idref")) {
										JSONObject idrefObject = new JSONObject(jsonObject.getString("idref"));

										JSONObject pathObje = new JSONObject();
										pathObje.put("start", idrefObject.getString("start"));
										pathObje.put("end", idrefObject.getString("end"));
										bookMarkVo.setBookMarkPath(!(pathObje instanceof JSONObject) ? pathObje.toString() : JSONObjectInstrumentation.toString(pathObje));
									} else {
										if (jsonObject.has("start") && jsonObject.has("end")) {
											JSONObject pathObje = new JSONObject();
											pathObje.put("start", jsonObject.getString("start"));
											pathObje.put("end", jsonObject.getString("end"));
											bookMarkVo.setBookMarkPath(!(pathObje instanceof JSONObject) ? pathObje.toString() : JSONObjectInstrumentation.toString((JSONObject) pathObje));
										}
									}

									if (jsonObject.has("positionIdentifier")) {
										String cFID = jsonObject.getString("positionIdentifier");
										bookMarkVo.setCFIBookMarkPath(cFID);
									}
									if (jsonObject.has("ChapterName")) {
										String cName = jsonObject.getString("ChapterName");
										bookMarkVo.setChaptername(cName);

									}
									bookMarkVo.setPageNoFixedEpub(String
											.valueOf(bookMarkVo.getChapterID() + 1));
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// the bookmark is listed even when its metadata is empty or unreadable
							bookMarkList.add(bookMarkVo);
						}

					} catch (Exception errorException) {
						// rows that cannot be read are skipped
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return bookMarkList;
	}

	public JSONArray getAllBookmarksForUGC(long uid, long book_id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		JSONArray ugcObjects = new JSONArray();
		Cursor cursor = null;
		try {
			String qry = "SELECT * FROM Bookmark WHERE user_id=" + uid
					+ " AND hl_book_id=" + book_id;
			cursor = !(db instanceof SQLiteDatabase)?db.rawQuery(qry, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,qry, null);
			if (cursor.moveToFirst()) {
				JSONObject tempJSONObject;
				JSONObject jsonMetadata;
				do {

					String mode = cursor.getString(cursor
							.getColumnIndex("mode"));
					String status = getStatusForMode(mode);

					jsonMetadata = new JSONObject();
					jsonMetadata.put(
							"ChapterName",
							cursor.getString(cursor
									.getColumnIndex("chapter_name")));
					jsonMetadata.put(
							"ChapterId",
							Utils.Donullcheck(cursor.getString(cursor
									.getColumnIndex("chapter_id"))));
					tempJSONObject = new JSONObject();
					tempJSONObject.put(
							"id",
							cursor.getString(cursor
									.getColumnIndex("ugcID")));
					tempJSONObject.put(
							"localId",
							cursor.getString(cursor
									.getColumnIndex("bookmarkid")));
					tempJSONObject.put("pageId", cursor.getInt(cursor
							.getColumnIndex("chapter_id")));
					tempJSONObject.put(
							"folioID",
							cursor.getString(cursor
									.getColumnIndex("folioID")));
					tempJSONObject.put("type", "4");
					tempJSONObject.put(
							"ugcData",
							cursor.getString(cursor
									.getColumnIndex("bookmarkname")));
					tempJSONObject.put(
							"createdOn",
							cursor.getString(cursor
									.getColumnIndex("bookmarkdate")));
					tempJSONObject.put("status", status);

					tempJSONObject
							.put("metadata",
									Utils.escapeString(jsonMetadata.toString()));
					tempJSONObject.put(
							"lastSyncedOn",
							cursor.getString(cursor
									.getColumnIndex("lastSyncedOn")));
					tempJSONObject.put("isSynced", cursor.getString(cursor
							.getColumnIndex("isSynced")).equalsIgnoreCase("1"));
					ugcObjects.put(tempJSONObject);
				} while (cursor.moveToNext());

			}
		} catch (JSONException e) {

		} catch (Exception errorException) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ugcObjects;
	}


}
