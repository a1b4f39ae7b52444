package com.rentalio.database.manager.sub;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rentalio.database.R;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.dralanix.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UGCFetchResponseObject;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to manage database operation related to Book
 */

public class BookShelfDBManager {

	private Context mContext = null;

	/**
	 * This method is used to get all unsynced protractor data for UGC.
	 * 
	 * @param lUserID
	 * @param isAppActiveSessionExists
	 * @param sAppActiveSessionIdentifier
	 * @param bookID
	 * @return json array of records
	 */

	public JSONArray getAllProtractorDataForUGC(
			long lUserID,
			boolean isAppActiveSessionExists, String sAppActiveSessionIdentifier,
			long bookID) {

		JSONArray jsonArray = new JSONArray();
		String strSqlQuery = "";
		SQLiteDatabase sqliteDatabase = openDatabase();
		Cursor cursor = null;
		try {
			strSqlQuery = "SELECT * FROM Pentool WHERE UserID=" + lUserID
					+ " AND isSynced=0 AND isPentool=0 AND BookId=" + bookID;

			cursor = !(sqliteDatabase instanceof SQLiteDatabase)
					? sqliteDatabase.rawQuery(strSqlQuery, null)
					: SQLiteInstrumentation.rawQuery(
					(SQLiteDatabase) sqliteDatabase, strSqlQuery, null);
			JSONObject jsonObject = null;
			String status = null;
			if (cursor.moveToFirst()) {

				do {
					status = getStatus(cursor.getString(cursor
							.getColumnIndex("mode")));
					jsonObject = new JSONObject();
					jsonObject.put("id", cursor
							.getString(cursor
									.getColumnIndex("pentoolUgcID")));
					jsonObject.put("localId", cursor
							.getInt(cursor
									.getColumnIndex("pentoolID")));
					jsonObject.put("pageId", 0);
					jsonObject.put("folioID",
							cursor.getString(cursor
									.getColumnIndex("folioID")));
					jsonObject.put("type", "6");
					jsonObject.put("ugcData", "");
					jsonObject.put("createdOn", cursor
							.getString(cursor
									.getColumnIndex("dateTime")));
					jsonObject.put("status", status);
					jsonObject
							.put("metadata",
									cursor.getString(cursor
											.getColumnIndex("pentoolPath")));
					jsonArray.put(jsonObject);
				} while (cursor.moveToNext());
			}
		} catch (JSONException ex) {
			// records read so far are returned
		} catch (Exception ex) {
			// records read so far are returned
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}

		return jsonArray;
	}

	/**
	 * This method is used to get all FFT/Poll data for UGC.
	 * 
	 * @param lUserID
	 * @param isAppActiveSessionExists
	 * @param sAppActiveSessionIdentifier
	 * @param bookID
	 * @return json array of records
	 */

	public JSONArray getAllFFTDataForUGC(long lUserID,
													  boolean isAppActiveSessionExists, String sAppActiveSessionIdentifier, long bookID) {

		JSONArray jsonArray = new JSONArray();
		String strSqlQuery = "";
		SQLiteDatabase sqliteDatabase = openDatabase();
		Cursor cursor = null;
		try {
			strSqlQuery = "SELECT * FROM ActivityUserInput"
					+ " WHERE UserID= " + lUserID
					+ " AND isSynced= 0 AND "
					+ "BookId= " + bookID;

			cursor = !(sqliteDatabase instanceof SQLiteDatabase)
					? sqliteDatabase.rawQuery(strSqlQuery, null)
					: SQLiteInstrumentation.rawQuery(
					(SQLiteDatabase) sqliteDatabase, strSqlQuery, null);

			if (cursor.moveToFirst()) {
				do {
					JSONObject jsonObjectMetaData;
					String status = null;

					String mode = cursor.getString(cursor
							.getColumnIndex("mode"));

					status = getStatus(mode);

					jsonObjectMetaData = new JSONObject();

					jsonObjectMetaData.put("LinkID", cursor
							.getString(cursor
									.getColumnIndex("linkID")));
					jsonObjectMetaData.put("Review", false);

					JSONObject _jsonObject = new JSONObject();
					_jsonObject.put("id", cursor
							.getString(cursor
									.getColumnIndex("ugcid")));
					_jsonObject.put("localId", cursor
							.getLong(cursor
									.getColumnIndex("fftID")));
					_jsonObject.put("pageId", 0);
					_jsonObject.put("folioID",
							cursor.getString(cursor
									.getColumnIndex("folioID")));
					_jsonObject.put("type", "5");
					_jsonObject.put("ugcData", cursor
							.getString(cursor
									.getColumnIndex("userinput")));
					_jsonObject.put("createdOn", cursor
							.getString(cursor
									.getColumnIndex("dateTime")));
					_jsonObject.put("status", status);
					_jsonObject
							.put("metadata",
									Utils.escapeString(!(jsonObjectMetaData instanceof JSONObject)
											? jsonObjectMetaData.toString()
											: JSONObjectInstrumentation.toString(jsonObjectMetaData)));

					jsonArray.put(_jsonObject);

				} while (cursor.moveToNext());
			}
		} catch (JSONException ex) {
			// records read so far are returned
		} catch (Exception ex) {
			// records read so far are returned
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}

		return jsonArray;
	}

	public JSONArray getAllNoteDataForCollabService(long lUserID, long bookId) {

		JSONArray jsonArray = new JSONArray();
		String strSqlQuery = "";
		SQLiteDatabase sqliteDatabase = openDatabase();
		Cursor cursor = null;
		try {
			strSqlQuery = "SELECT * FROM Highlight"
					+ " WHERE UserID=" + lUserID
					+ " AND isSynced = 1 AND "
					+ "BookId = " + bookId + " AND "
					+ "sharedDataSyncStatus = 0;";

			cursor = !(sqliteDatabase instanceof SQLiteDatabase)
					? sqliteDatabase.rawQuery(strSqlQuery, null)
					: SQLiteInstrumentation.rawQuery(
					(SQLiteDatabase) sqliteDatabase, strSqlQuery, null);

			if (cursor.moveToFirst()) {
				do {

					String ugcID = cursor.getString(cursor
							.getColumnIndex("ugcID"));
					String oldSharedWith = cursor.getString(cursor
							.getColumnIndex("sharedWith"));
					if (!TextUtils.isEmpty(oldSharedWith)) {

						JSONObject _jsonObject = null;
						_jsonObject = new JSONObject();
						_jsonObject.put("ugcID", ugcID);
						JSONObject oldSharedWithJson = new JSONObject(
								oldSharedWith);
						JSONArray receivers = oldSharedWithJson
								.getJSONArray("receivers");
						_jsonObject.put("receivers", receivers);
						jsonArray.put(_jsonObject);
					}
				} while (cursor.moveToNext());
			}
		} catch (JSONException ex) {
			// records read so far are returned
		} catch (Exception ex) {
			// records read so far are returned
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}

		return jsonArray;
	}

	/**
	 * This method is used to get Status String for UGC operation
	 * 
	 * @param mode
	 *            which represents UGC operation
	 * @return status String.
	 */

	private String getStatus(String mode) {

		String status = null;
		if (mode == null || mode.isEmpty() || mode.equalsIgnoreCase("NULL")
				|| mode.equalsIgnoreCase("N")) {
			status = "NEW";
		} else if (mode.equalsIgnoreCase("M")) {
			status = "UPDATE";
		} else if (mode.equalsIgnoreCase("D")) {
			status = "DELETE";
		}

		return status;
	}

	/**
	 * This method is used to get mode string for UGC operation
	 * 
	 * @param status
	 *            which represents UGC operation
	 * @return mode string
	 */

	private String getMode(String status) {

		String mode = null;
		if (status.equalsIgnoreCase("NEW")) {
			mode = "N";
		} else if (status.equalsIgnoreCase("UPDATE")) {
			mode = "M";
		} else if (status.equalsIgnoreCase("DELETE")) {
			mode = "D";
		}

		return mode;
	}

	/**
	 * This method is used to update UGC after getting response from server for
	 * insert sync operation
	 * 
	 * @param ugcType
	 *            UGC type (Highlight,PenTool,Bookmark,FFT,Protractor)
	 * @param localId
	 *            locally stored local ID for UGC
	 * @param serverResponseID
	 *            unique server ID returned after syncing UGC data on server.
	 * @param dateTime
	 *            last synced date time
	 * @param bookID
	 *            .
	 * @return long value
	 */

	public long updateServerIDForUGCData(String ugcType,
													  String localId, String serverResponseID, String dateTime, long bookID) {
		long lId = -1;
		SQLiteDatabase sqliteDatabase = openDatabase();
		try {
			String whereClause;
			String[] whereArgs;
			ContentValues updateContentValues = new ContentValues();
			if (ugcType.equalsIgnoreCase("2")) {
				updateContentValues.put("ugcID",
						serverResponseID);
				updateContentValues.put("lastSyncedOn",
						dateTime);
				updateContentValues.put("isSynced", 1);

				whereClause = "highlightID=?";
				whereArgs = new String[]{localId};

				lId = !(sqliteDatabase instanceof SQLiteDatabase)
						? sqliteDatabase.updateWithOnConflict(
						"Highlight", updateContentValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE)
						: SQLiteInstrumentation.updateWithOnConflict(
						(SQLiteDatabase) sqliteDatabase,
						"Highlight", updateContentValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
			} else if (ugcType.equalsIgnoreCase("3")) {
				updateContentValues.put("createdbyme", 1);
				updateContentValues.put("pentoolUgcID",
						serverResponseID);
				updateContentValues.put("lastSyncedOn",
						dateTime);
				updateContentValues.put("isSynced", 1);

				whereClause = "pentoolID=?";
				whereArgs = new String[]{localId};

				lId = !(sqliteDatabase instanceof SQLiteDatabase)
						? sqliteDatabase.updateWithOnConflict(
						"Pentool", updateContentValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE)
						: SQLiteInstrumentation.updateWithOnConflict(
						(SQLiteDatabase) sqliteDatabase,
						"Pentool", updateContentValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
			} else if (ugcType.equalsIgnoreCase("4")) {
				updateContentValues.put("bookmarkUgcid",
						serverResponseID);
				updateContentValues.put("lastSyncedOn",
						dateTime);
				updateContentValues.put("isSynced", 1);
				whereClause = "bookmarkid=?";
				whereArgs = new String[]{localId};

				lId = !(sqliteDatabase instanceof SQLiteDatabase)
						? sqliteDatabase.updateWithOnConflict(
						"Bookmark", updateContentValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE)
						: SQLiteInstrumentation.updateWithOnConflict(
						(SQLiteDatabase) sqliteDatabase,
						"Bookmark", updateContentValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);

			} else if (ugcType.equalsIgnoreCase("5")) {

				updateContentValues.put("ugcid",
						serverResponseID);
				updateContentValues.put("lastSyncedOn",
						dateTime);
				updateContentValues.put("isSynced", 1);
				whereClause = "fftID=?";
				whereArgs = new String[]{localId};

				lId = !(sqliteDatabase instanceof SQLiteDatabase)
						? sqliteDatabase.updateWithOnConflict(
						"ActivityUserInput",
						updateContentValues, whereClause, whereArgs,
						SQLiteDatabase.CONFLICT_IGNORE)
						: SQLiteInstrumentation.updateWithOnConflict(
						(SQLiteDatabase) sqliteDatabase,
						"ActivityUserInput",
						updateContentValues, whereClause, whereArgs,
						SQLiteDatabase.CONFLICT_IGNORE);
			} else if (ugcType.equalsIgnoreCase("6")) {
				updateContentValues.put("createdbyme", 1);
				updateContentValues.put("pentoolUgcID",
						serverResponseID);
				updateContentValues.put("lastSyncedOn",
						dateTime);
				updateContentValues.put("isSynced", 1);

				whereClause = "pentoolID=?";
				whereArgs = new String[]{localId};

				lId = !(sqliteDatabase instanceof SQLiteDatabase)
						? sqliteDatabase.updateWithOnConflict(
						"Pentool", updateContentValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE)
						: SQLiteInstrumentation.updateWithOnConflict(
						(SQLiteDatabase) sqliteDatabase,
						"Pentool", updateContentValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
			}
		} catch (Exception ex) {
			// -1 is returned on failure
		} finally {
			closeDatabase();
		}
		return lId;
	}

	/**
	 * This method is used to delete the synced UGC records that are marked as
	 * deleted.
	 * 
	 * @param lUserID
	 * @param bookID
	 */

	public void deleteMarkedUGCData(long lUserID, long bookID) {
		SQLiteDatabase sqliteDatabase = openDatabase();
		try {
			String strHighlightQuery = "DELETE FROM Highlight WHERE UserID=" + lUserID
					+ " AND isSynced=1 AND BookId=" + bookID + " AND mode='D'";
			if (!(sqliteDatabase instanceof SQLiteDatabase)) {
				sqliteDatabase.execSQL(strHighlightQuery);
			} else {
				SQLiteInstrumentation.execSQL(
						(SQLiteDatabase) sqliteDatabase, strHighlightQuery);
			}

			String strBookmarkQuery = "DELETE FROM Bookmark WHERE UserID=" + lUserID
					+ " AND isSynced=1 AND BookId=" + bookID + " AND mode='D'";
			if (!(sqliteDatabase instanceof SQLiteDatabase)) {
				sqliteDatabase.execSQL(strBookmarkQuery);
			} else {
				SQLiteInstrumentation.execSQL(
						(SQLiteDatabase) sqliteDatabase, strBookmarkQuery);
			}

			String strPentoolQuery = "DELETE FROM Pentool WHERE UserID=" + lUserID
					+ " AND isSynced=1 AND BookId=" + bookID + " AND mode='D'";
			if (!(sqliteDatabase instanceof SQLiteDatabase)) {
				sqliteDatabase.execSQL(strPentoolQuery);
			} else {
				SQLiteInstrumentation.execSQL(
						(SQLiteDatabase) sqliteDatabase, strPentoolQuery);
			}

			String strFFTQuery = "DELETE FROM ActivityUserInput WHERE UserID=" + lUserID
					+ " AND isSynced=1 AND BookId=" + bookID + " AND mode='D'";
			if (!(sqliteDatabase instanceof SQLiteDatabase)) {
				sqliteDatabase.execSQL(strFFTQuery);
			} else {
				SQLiteInstrumentation.execSQL(
						(SQLiteDatabase) sqliteDatabase, strFFTQuery);
			}
		} catch (Exception ex) {
			// failed deletions are ignored
		} finally {
			closeDatabase();
		}
	}

	/**
	 * This method is used to update Local UGC data in sqlite database after
	 * getting response from server
	 * 
	 * @param responseObjectArray
	 *            object array of Type "UGCFetchResponseObject".
	 * @return boolean
	 */

	public boolean updateUGCDataFromServer(IUser objIUser,
														ArrayList<UGCFetchResponseObject> responseObjectArray, long bookID) {

		boolean isUpdate = false;
		try {
			for (UGCFetchResponseObject object : responseObjectArray) {

				if (object.getType().equalsIgnoreCase("2")) {
					updateHighlightFromUGCData(objIUser,
							object.getLocalID(), object.getUGCID(),
							object.getUGCData(),
							object.getTimestamp(), object.getMetaData(),
							object.getStatus(), object.getImportant(),
							object.getTimestamp(), bookID,
							object.getFolioID());
				} else if (object.getType().equalsIgnoreCase("3")) {
					updatePentoolFromUGCData(
							objIUser.getUserID(), object.getLocalID(),
							object.getUGCID(), object.getUGCData(),
							object.getTimestamp(), object.getMetaData(),
							object.getStatus(), object.getTimestamp(),
							object.issubmited(), bookID,
							object.getFolioID());
				} else if (object.getType().equalsIgnoreCase("4")) {
					updateBookmarkFromUGCData(
							objIUser.getUserID(), object.getLocalID(),
							object.getUGCID(), object.getUGCData(),
							object.getTimestamp(), object.getMetaData(),
							object.getStatus(), object.getTimestamp(),
							bookID, object.getFolioID());
				} else if (object.getType().equalsIgnoreCase("5")) {
					updateFFTFromUGCData(objIUser.getUserID(),
							object.getLocalID(), object.getUGCID(),
							object.getUGCData(), object.getTimestamp(),
							object.getMetaData(), object.getStatus(),
							object.getTimestamp(), object.issubmited(),
							bookID, object.getFolioID());
				} else if (object.getType().equalsIgnoreCase("6")) {
					updateProtractorFromUGCData(
							objIUser.getUserID(), object.getLocalID(),
							object.getUGCID(), object.getUGCData(),
							object.getTimestamp(), object.getMetaData(),
							object.getStatus(), object.getTimestamp(),
							object.issubmited(), bookID, object.getFolioID());
				}

			}

			isUpdate = true;
		} catch (Exception ex) {
			isUpdate = false;
			boolean isDebugEnabled = Constants.IS_DEBUG_ENABLED;
		}

		return isUpdate;
	}

	/**
	 * This method is used to update UGC from server callback data.
	 * 
	 * @param objIUser
	 * @param localId
	 * @param serverId
	 * @param data
	 * @param dateTime
	 * @param metadata
	 * @param status
	 * @param importantStatus
	 * @param lastSyncedOn
	 * @param bookID
	 * @param folioID
	 * @return long value
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */

	private long updateHighlightFromUGCData(IUser objIUser,
														 String localId, String serverId, String data,
														 String dateTime, String metadata, String status,
														 String importantStatus, String lastSyncedOn, long bookID,
														 String folioID) throws UnsupportedEncodingException,
			JSONException {

		boolean isUpdate = false;
		SQLiteDatabase sqliteDatabase;
		long lId = -1;
		ContentValues initialValues = new ContentValues();
		JSONObject dataJson = null;
		JSONArray commentedByJson = null;
		String whereClause = null;
		String[] whereArgs = null;

		long userID = objIUser.getUserID();

		// Call this method to determine whether the record is already present
		// in the Highlight database or not.
		isUpdate = isRecordExist(userID, serverId, "2");

		sqliteDatabase = openDatabase();

		if (status.equalsIgnoreCase("NEW")
				|| status.equalsIgnoreCase("UPDATE")) {
			initialValues.put("pageID", 0);
			initialValues.put("ugcID", serverId);
			initialValues.put("BookId", bookID);
			initialValues.put("folioID", folioID);
			if (!TextUtils.isEmpty(data)) {
				dataJson = new JSONObject(URLDecoder.decode(data, "UTF-8"));
				if (dataJson.length() > 0) {
					initialValues.put("xPosition",
							getJSONValueIfFound(dataJson, "x"));
					initialValues.put("yPosition",
							getJSONValueIfFound(dataJson, "y"));
					initialValues.put("stickyData",
							getJSONValueIfFound(dataJson, "Text"));
					initialValues.put("commentedBy",
							getJSONValueIfFound(dataJson, "Comments"));
				} else {
					initialValues.put("xPosition", 0);
					initialValues.put("yPosition", 0);
					initialValues.put("stickyData", "");

					commentedByJson = new JSONArray();
					initialValues
							.put("commentedBy",
									!(commentedByJson instanceof JSONArray) ? commentedByJson.toString()
											: JSONArrayInstrumentation.toString(commentedByJson));
				}
			}

			initialValues.put("isSynced", 1);
			initialValues.put("lastSyncedOn", lastSyncedOn);

			JSONObject metaJson = null;
			if (metadata != null && metadata.length() > 0) {
				metaJson = new JSONObject(
						URLDecoder.decode(metadata, "UTF-8"));
			}

			initialValues
					.put("dateTime",
							metaJson != null && metaJson.has("createdOn") ? metaJson
									.getString("createdOn")
									: dateTime);
			initialValues.put("chapterName",
					getJSONValueIfFound(metaJson, "ChapterName"));
			initialValues.put("highlightedText",
					getJSONValueIfFound(metaJson, "HighlightedText"));
			initialValues.put("startWordIndex",
					getJSONValueIfFound(metaJson, "StartWordIndex"));
			initialValues.put("endWordIndex",
					getJSONValueIfFound(metaJson, "EndWordIndex"));
			initialValues.put("important",
					getJSONValueIfFound(metaJson, "IsImportant"));

			if (getJSONValueIfFound(metaJson, "color").equalsIgnoreCase("")) {
				if (importantStatus.equalsIgnoreCase("Y")) {
					initialValues.put("color", mContext.getResources().getString(
							R.string.highlight_impotant_color));
				} else {
					initialValues.put("color", getJSONValueIfFound(metaJson, "color"));
				}
			} else {

				initialValues.put("color", mContext
						.getResources().getString(R.string.highlight_color_1));
			}

			whereClause = "ugcID=?" + " AND "
					+ "UserID=?";
			whereArgs = new String[]{serverId, String.valueOf(userID)};
		}

		if (isUpdate) {
			if (!status.equalsIgnoreCase("DELETE")) {
				initialValues.put("mode", "M");

				lId = !(sqliteDatabase instanceof SQLiteDatabase)
						? sqliteDatabase.updateWithOnConflict(
						"Highlight", initialValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE)
						: SQLiteInstrumentation.updateWithOnConflict(
						(SQLiteDatabase) sqliteDatabase,
						"Highlight", initialValues,
						whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);

			} else {
				String strSqlQuery = "DELETE FROM Highlight WHERE ugcID=?";
				Object[] bindArgs = new Object[]{serverId};
				if (!(sqliteDatabase instanceof SQLiteDatabase)) {
					sqliteDatabase.execSQL(strSqlQuery, bindArgs);
				} else {
					SQLiteInstrumentation.execSQL(
							(SQLiteDatabase) sqliteDatabase, strSqlQuery, bindArgs);
				}
			}
		} else {

			if (!status.equalsIgnoreCase("DELETE")) {
				initialValues.put("UserID", objIUser.getUserID());
				initialValues.put("ugcID", serverId);
				initialValues.put("mode", "N");
				initialValues.put("actionTaken", "Y");
				initialValues.put(
						"createdBy",
						createdByUserIDJsonData(objIUser));

				initialValues
						.put("sharedWith", "");
				initialValues.put(
						"sharedDataSyncStatus",
						1);
				lId = !(sqliteDatabase instanceof SQLiteDatabase)
						? sqliteDatabase.insertWithOnConflict(
						"Highlight", null, initialValues,
						SQLiteDatabase.CONFLICT_IGNORE)
						: SQLiteInstrumentation.insertWithOnConflict(
						(SQLiteDatabase) sqliteDatabase,
						"Highlight", null, initialValues,
						SQLiteDatabase.CONFLICT_IGNORE);
			}

		}

		closeDatabase();

		return lId;
	}

	/**
	 * This method is used get String value of specific key from JSON object.
	 * 
	 * @param jsonObject
	 * @param keyName
	 * @return String value
	 * @throws JSONException
	 */

	private String getJSONValueIfFound(JSONObject jsonObject, String keyName)
			throws JSONException {

		String keyValue = "";

		if (jsonObject != null && keyName != null) {
			keyValue = jsonObject.has(keyName) ? jsonObject.getString(keyName)
					: "";
		}

		return keyValue;
	}

	/**
	 * This method is used to decide whether record already present in respective database i.e. Highlight, Pentool, Bookmark or FFT
	 * or not
	 *
	 * @param userID
	 * @param ugcID
	 * @param ugcType
	 * @return boolean
	 */

	private boolean isRecordExist(long userID, String ugcID, String ugcType) {

		SQLiteDatabase sqliteDatabase = openDatabase();
		Cursor cursor = null;
		boolean isRecordExist = false;

		try {
			String strSqlQuery = "SELECT * FROM %1$s WHERE %2$s=%3$s AND %4$s=?";
			if (ugcType.equalsIgnoreCase("4")) {
				strSqlQuery = String.format("SELECT * FROM %1$s WHERE %2$s=%3$s AND %4$s=?",
						"Bookmark", "UserID", userID,
						"bookmarkUgcid");
			} else if (ugcType.equalsIgnoreCase("3")) {
				strSqlQuery = String.format("SELECT * FROM %1$s WHERE %2$s=%3$s AND %4$s=?",
						"Pentool", "UserID", userID,
						"pentoolUgcID");
			} else if (ugcType.equalsIgnoreCase("5")) {
				strSqlQuery = String.format("SELECT * FROM %1$s WHERE %2$s=%3$s AND %4$s=?",
						"ActivityUserInput",
						"UserID", userID, "linkID");
			} else if (ugcType.equalsIgnoreCase("2")) {
				strSqlQuery = String.format("SELECT * FROM %1$s WHERE %2$s=%3$s AND %4$s=?",
						"Highlight", "UserID", userID,
						"ugcID");
			} else if (ugcType.equalsIgnoreCase("6")) {
				strSqlQuery = String.format("SELECT * FROM %1$s WHERE %2$s=%3$s AND %4$s=?",
						"Pentool", "UserID", userID,
						"pentoolUgcID");
			}

			String[] selectionArgs = new String[]{ugcID};
			cursor = !(sqliteDatabase instanceof SQLiteDatabase)
					? sqliteDatabase.rawQuery(strSqlQuery, selectionArgs)
					: SQLiteInstrumentation.rawQuery(
					(SQLiteDatabase) sqliteDatabase, strSqlQuery, selectionArgs);

			if (cursor.moveToFirst()) {
				isRecordExist = true;
			} else {
				isRecordExist = false;
			}

		} catch (Exception ex) {
			isRecordExist = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}

		return isRecordExist;
	}

}
