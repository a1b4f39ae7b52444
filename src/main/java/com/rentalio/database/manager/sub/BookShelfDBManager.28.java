package com.rentalio.database.manager.sub;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import com.rentalio.database.datamodel.BookMarkVO;
import com.rentalio.database.datamodel.HighlightVO;
import com.rentalio.database.datamodel.LinkVO;
import com.rentalio.database.datamodel.PentoolVO;
import com.rentalio.database.datamodel.UserPageVO;
import com.rentalio.database.handler.BookShelfDBHandler;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.dralanix.constants.listener.IDBActionCompleteListener;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookShelfDBManager {

	/* Variables */
	private  BookShelfDBHandler mBbObject;

	public boolean isPenMarksAvailableForSyn(final IUser user,final long bookID) {
		boolean result = false;
		String query = "SELECT * FROM Pentool WHERE isSynced = 0 " +
				" AND UserID = " + user.getUserID() + " AND BookId"
				+ " = " + bookID +" AND mode != 'D'";

		Cursor cursor = null;

		try {
			SQLiteDatabase db = openDatabase();

			cursor = db.rawQuery(query, null);
			if (cursor.moveToFirst()){
				result = true;
			}
			cursor.close();
		} catch (Exception e) {
			result = false;
		} finally {

			if (cursor != null && !cursor.isClosed()) {

				cursor.close();
			}
			closeDatabase();
		}
		return result;

	}

	public  long updateCollabMappingDataFromServer(long userID, String ugcID, ArrayList<Integer> shareUserList) {
		long count = -1;
		SQLiteDatabase db = openDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("sharedWith", getSharedWithUsersData(shareUserList));
			String whereClause = "UserID=? AND ugcID=?";
			String[] whereArgs = new String[] { userID +"" ,
					ugcID};
			count = db.updateWithOnConflict("Highlight", values, whereClause, whereArgs,
					SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception error) {
		} finally {
			closeDatabase();
		}
		return count;

	}

	/**
	 * Insert Update Page Tracking Data in Table
	 * 
	 * @param userID
	 * @param pageVo
	 * @return true or false
	 */
	public boolean addUpdatePageTrackingData(final long userID, final long classID, final UserPageVO pageVo, final long bookID, final String openTimeStamp) {
		synchronized (mBbObject) {
			boolean isSuccess = false;
			Cursor cursor = null;
			SQLiteDatabase db = openDatabase();
			try {
				String query = "SELECT pageTrackingID,timeSpent"
						+ " FROM PageTracking WHERE userID = "
						+ userID + " AND BookId = " + bookID + " AND "
						+ "folioID = ?";
				cursor = db.rawQuery(query, new String[] { String.valueOf(pageVo.getFolioID()) });

				ContentValues cv = new ContentValues();
				cv.put("userID", userID);
				cv.put("pageID", pageVo.getPageID());
				cv.put("folioID", pageVo.getFolioID());
				cv.put("BookId", bookID);
				cv.put("lastSyncedOn", pageVo.getDateTime());
				cv.put("resource", getResourcesJsonData(pageVo));
				cv.put("ChapterID", pageVo.getChapterID());
				cv.put("ChapterName", pageVo.getChapterName());
				cv.put("OpenTimeStamp", openTimeStamp);
				cv.put("impHighLightDeletedCount", pageVo.getTotalImpHightlightDeleted());
				cv.put("normalHighLightDeleteCount", pageVo.getTotalNormalHightlightDeleted());
				cv.put("impHighlightCreatedCount", pageVo.getTotalImpHightlightCreated());
				cv.put("imphighlightReceivedCount", pageVo.getTotalImpHighlightsReceived());
				cv.put("imphighlightSharedCount", pageVo.getTotalImpHighlightsShared());
				cv.put("normHighlightCreatedCount", pageVo.getTotalNormalHightlightCreated());
				cv.put("highlightReceivedCount", pageVo.getTotalHighlightsReceived());
				cv.put("highlightSharedCount", pageVo.getTotalHighlightsShared());

				cv.put("noteCreatedCount", pageVo.getTotalNotesCreated());
				cv.put("noteReceivedCount", pageVo.getTotalNotesReceived());
				cv.put("noteSharedCount", pageVo.getTotalNotesShared());
				cv.put("noteDeletedCount", pageVo.getTotalNotesDeleted());
				if (cursor != null && cursor.getCount() > 0) {

					int timeSpentCount = 0;

					if (cursor.moveToFirst()) {
						timeSpentCount = cursor.getInt(cursor.getColumnIndex("timeSpent"));
					}
					int spentTime = Integer.parseInt(pageVo.getTimeSpent()) + timeSpentCount;
					cv.put("timeSpent", spentTime);
					String whereClause = "userID=? AND folioID=? AND BookId=?";
					String[] whereArgs = new String[]{userID + "",
							pageVo.getFolioID(),
							bookID + ""};
					db.updateWithOnConflict("PageTracking", cv, whereClause, whereArgs,
							SQLiteDatabase.CONFLICT_IGNORE);

				} else {
					cv.put("timeSpent", pageVo.getTimeSpent());
					db.insertWithOnConflict("PageTracking", null, cv,
							SQLiteDatabase.CONFLICT_IGNORE);

				}
				isSuccess = true;

			} catch (Exception e) {
				if (Constants.IS_DEBUG_ENABLED) {
					e.printStackTrace();
				}
				isSuccess = false;

			} finally {

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

				closeDatabase();
			}
			return isSuccess;
		}
	}

	/**
	 * Created for adding the resource json data.
	 * 
	 * @param pageVo
	 * @return the resources as json, or "[]" on failure
	 */
	private String getResourcesJsonData(final UserPageVO pageVo) {
		String result = "[]";
		try {
			// Create the root JSONObject
			JSONObject resources = new JSONObject();
			// Create the json array
			JSONArray jsonArray = new JSONArray();

			for (final LinkVO data : pageVo.getResourcesOpened()) {
				JSONObject jsonObjectPrivate = new JSONObject();
				jsonObjectPrivate.put("id", data.getLinkID() + "");
				jsonObjectPrivate.put("title", data.getTooltip() + "");
				jsonObjectPrivate.put("category", data.getType());
				jsonObjectPrivate.put("type", data.getmResourceClickMode());
				jsonArray.put(jsonObjectPrivate);
			}
			resources.put("resources", jsonArray);
			result = resources.toString();
		} catch (Exception e) {
			e.printStackTrace();

		}

		return result;
	}

	/**
	 * 
	 * Purpose: Delete Page Tracking Data from Table
	 * 
	 * @param userID
	 * @param bookID
	 * @return true or false
	 */
	public boolean deletePageTrackingData(final long userID, final long bookID) {
		boolean isDeleted = false;
		SQLiteStatement sqliteStatement;
		String sql = "DELETE FROM PageTracking WHERE userID"
				+ " = " + userID + " AND BookId = " + bookID + ";";

		try {
			SQLiteDatabase db = openDatabase();
			sqliteStatement = db.compileStatement(sql);
			if (null != sqliteStatement)
				sqliteStatement.execute();
			isDeleted = true;
			return isDeleted;

		} catch (SQLiteException e) {
			if (Constants.IS_DEBUG_ENABLED) {
				e.printStackTrace();
			}
			return isDeleted;

		} finally {
			closeDatabase();
		}
	}

	private  String getSharedWithUsersData(final ArrayList<Integer> sharedUserList) {

		JSONObject jsonObject = null;
		try {
			// Create the root JSONObject
			jsonObject = new JSONObject();

			// Create the json array
			JSONArray jsonArrayPrivate = new JSONArray();

			for (final Integer id : sharedUserList) {
				JSONObject jsonObjectPrivate = new JSONObject();
				jsonObjectPrivate.put("id", id.intValue());
				jsonArrayPrivate.put(jsonObjectPrivate);
			}

			jsonObject.put("receivers", jsonArrayPrivate);
		} catch (Exception e) {

		}
		return jsonObject.toString();
	}

	public boolean deleteHighlight(final HighlightVO highlightVO, final long userID, final long bookID,
			final IDBActionCompleteListener dbActionCompleteListener) {

		SQLiteDatabase db = openDatabase();
		boolean isSuccess = false;
		try {
			String whereClause = "UserID=? AND highlightID=?";
			String[] whereArgs = new String[] { String.valueOf(userID),
					String.valueOf(highlightVO.getLocalID())};
			int count = db.delete("Highlight", whereClause, whereArgs);
			if (count > 0) {
				dbActionCompleteListener.shouldRefreshPage();
			}
			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
		} finally {
			closeDatabase();
		}

		return isSuccess;
	}

	public long addPenMarkers(final PentoolVO pentoolVO, final long userID, final long bookID) {
		long status = -1;
		SQLiteDatabase db = openDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("pageID", pentoolVO.getPageID());
			cv.put("pentoolPath", pentoolVO.getpentoolData());
			cv.put("UserID", userID);
			cv.put("dateTime", pentoolVO.getDateTime());
			cv.put("pentoolUgcID", pentoolVO.getUGCID());
			cv.put("isSynced", 0);
			cv.put("isPentool", (pentoolVO.ismPentool()) ? 1 : 0);
			cv.put("mode", pentoolVO.getMode());
			cv.put("issubmit", 0);
			cv.put("lastSyncedOn", "");
			cv.put("BookId", bookID);
			cv.put("createdbyme", (pentoolVO.isCreatedbyME()) ? 1 : 0);
			cv.put("folioID", pentoolVO.getFolioID());
			cv.put("doneClicked", 0);
			status = db.insertWithOnConflict("Pentool", null, cv, SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			closeDatabase();
		}
		return status;
	}

	public boolean updatePenmarks(final long userID, final String folioID, final long bookID) {
		boolean status = false;
		SQLiteDatabase database = openDatabase();
		try {
			String query = "UPDATE Pentool SET doneClicked" +
					"=1"+" WHERE UserID="+userID+" AND folioID"
					+"=?"+" AND bookId="+bookID;
			database.execSQL(query, new Object[] { folioID });

			status=true;
		}catch(Exception e){
			status=false;
		} finally {
			closeDatabase();
		}

		return status;
	}

	public long updatePenMarkers(final PentoolVO pentoolVO, final long userID) {

		long status = -1;
		SQLiteDatabase db = openDatabase();
		try {

			ContentValues cv = new ContentValues();
			cv.put("dateTime", pentoolVO.getDateTime());
			cv.put("pentoolUgcID", pentoolVO.getUGCID());
			cv.put("isSynced", 0);
			cv.put("mode", pentoolVO.getMode());
			cv.put("issubmit", 0);
			String whereClause = "pentoolUgcID=? AND UserID=?";
			String[] whereArgs = new String[] { String.valueOf(pentoolVO.getUGCID()),
					String.valueOf(userID)};
			status = db.updateWithOnConflict("Pentool", cv, whereClause, whereArgs,
					SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
			status = -1;

		} finally {

			closeDatabase();
		}

		return status;

	}

	public long updatePenMarkers(final long userID, final long localID, final long ugcID) {
		long status = -1;
		SQLiteDatabase db = openDatabase();
		try {

			ContentValues cv = new ContentValues();
			cv.put("issubmit", "0");
			cv.put("UserID", ugcID);
			String whereClause = "pentoolID=? AND UserID=?";
			String[] whereArgs = new String[] { String.valueOf(localID),
					String.valueOf(userID)};
			status = db.updateWithOnConflict("Pentool", cv, whereClause, whereArgs,
					SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
		}
		closeDatabase();
		return status;

	}

	public boolean deletePenMarkers(final PentoolVO pentoolVO, final long userID) {
		boolean isDeleted = false;
		SQLiteDatabase db = openDatabase();
		try {
			String sql = "DELETE from Pentool where UserID"
					+ "=" + userID + " and pentoolID = " + pentoolVO.getLocalID() + ";";
			db.execSQL(sql);
			isDeleted = true;
		} catch (Exception e) {
			e.printStackTrace();

			isDeleted = false;

		} finally {

			closeDatabase();
		}
		return isDeleted;

	}

	/**
	 * Get Bookmark of particular page from DB
	 * 
	 * @param userID
	 * @param folioID
	 * @param bookID
	 * @return BookMarkVO
	 */
	public BookMarkVO getBookMarkOnPage(final long userID, final String folioID, final long bookID) {
		Cursor cursor = null;
		BookMarkVO bookMarkVO = new BookMarkVO();

		SQLiteDatabase db = openDatabase();
		String query = "SELECT * FROM Bookmark WHERE UserID"
				+ " = " + userID + " AND folioID =?" + " AND BookId =" + bookID +" AND mode != 'D';";

		try {

			cursor = db.rawQuery(query, new String[] { String.valueOf(folioID) });

			if (cursor.moveToFirst()) {
				do {
					try {
						bookMarkVO.setLocalID(cursor.getInt(cursor
								.getColumnIndex("bookmarkid")));
						bookMarkVO.setBookmarkTitle(cursor.getString(cursor
								.getColumnIndex("bookmarkname")));
						bookMarkVO.setUGCID(Integer
								.parseInt(cursor.getString(cursor
										.getColumnIndex("bookmarkUgcid"))));
						cursor.getString(cursor
								.getColumnIndex("folioID"));
						bookMarkVO.setFolioID(folioID);
						bookMarkVO.setBookmarkPageID(cursor.getInt(cursor
								.getColumnIndex("pageID")));
						bookMarkVO
								.setChapterID(cursor.getInt(cursor
										.getColumnIndex("bookmarkchapterid")));
						bookMarkVO
								.setChaptername(cursor.getString(cursor
										.getColumnIndex("bookmarkchaptername")));
						bookMarkVO
								.setMode(cursor.getString(cursor
										.getColumnIndex("mode")));
						bookMarkVO.setDateTime(cursor.getString(cursor
								.getColumnIndex("bookmarkdate")));
					} catch (Exception e) {
					}

				} while (cursor.moveToNext());

			}

		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			closeDatabase();
		}
		return bookMarkVO;
	}

	/**
	 * Get Highlight of particular page from DB
	 * 
	 * @param userID
	 * @param folioID
	 * @param bookID
	 * @return ArrayList<HighlightVO>
	 */
	public  ArrayList<HighlightVO> getHighlighDataOnPage(final long userID, final String folioID,
			final long bookID) {
		Cursor cursor = null;
		String query = "SELECT * FROM Highlight WHERE UserID"
				+ " = " + userID + " AND folioID = ?"
				+ " AND actionTaken = 'Y'" + " AND "
				+ "BookId = " + bookID +" AND mode != 'D' " + " order by "
				+ "dateTime;";

		SQLiteDatabase db = openDatabase();

		ArrayList<HighlightVO> highlightList = new ArrayList<HighlightVO>();
		try {

			cursor = db.rawQuery(query, new String[] { String.valueOf(folioID) });

			if (cursor.moveToFirst()) {
				do {
					try {

						 HighlightVO highlightVO = prepareUserHighlighVO(cursor, userID);
						 highlightList.add(highlightVO);

					} catch (Exception e) {
					}

				} while (cursor.moveToNext());

			}

		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			closeDatabase();
		}
		return highlightList;
	}

	/**
	 * Get Highlight of particular user from DB
	 * 
	 * @param userID
	 * @param bookID
	 * @return ArrayList<HighlightVO>
	 */
	public  ArrayList<HighlightVO> getUserHighlighData(final long userID, final long bookID) {
		Cursor cursor = null;
		String query = "SELECT * FROM Highlight WHERE UserID"
				+ " = " + userID + " AND mode != 'D'"
				+ " AND BookId = " + bookID + "  order by "
				+ "dateTime;";

		SQLiteDatabase db = openDatabase();

		ArrayList<HighlightVO> highlightList = new ArrayList<HighlightVO>();
		try {

			cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					try {

						final HighlightVO highlightVO = prepareUserHighlighVO(cursor, userID);
						highlightList.add(highlightVO);

					} catch (Exception e) {

					}

				} while (cursor.moveToNext());

			}

		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			closeDatabase();
		}
		return highlightList;
	}

}
