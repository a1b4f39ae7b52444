package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.rentalio.bookreader.views.link.ScormVO;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.database.datamodels.FecthCollaborationDataVO;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import database.DatabaseHelper;
import java.net.URLDecoder;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores and updates bookmarks, highlights, pen marks, collaboration data and
 * SCORM records in the local database.
 */
public class DatabaseManager implements EpubConstants {

	Context context;
	private static DatabaseManager instance;
	private final DatabaseHelper dbHelper;

	public long updateBookMarkOLD(BookMarkVO bookMarkVo, long userID, long bookID) {


		long updtBkmkID = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			ContentValues values = new ContentValues();
			values.put("bookmarkname", bookMarkVo.getBookmarkTitle());
			values.put("bookmarkdate", bookMarkVo.getDateTime());
			values.put("mode", bookMarkVo.getMode());
			values.put("isSynced", 0);
			String where = "user_id=? AND chapter_id=? AND hl_book_id=? AND folioID=? ";
			String[] whereArgs = new String[]{userID + "", bookMarkVo.getChapterID() + "",bookID+"", bookMarkVo.getFolioID()+ "" };
			if (db instanceof SQLiteDatabase) {
				updtBkmkID = (long) SQLiteInstrumentation.updateWithOnConflict((SQLiteDatabase) db, "Bookmark",
						values, where, whereArgs, 4);
			} else {
				updtBkmkID = db.updateWithOnConflict("Bookmark", values, where, whereArgs, 4);
			}
		} catch (Exception e) {
			updtBkmkID = -1L;
		}


		return updtBkmkID;
	}

	public boolean updateBookStateIntoUserMappingTable(long userId,
													   long bookID, BookState bookState) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		boolean isUpdated = true;
		SQLiteStatement sqLiteStatement = null;
		try {
		String updateStartEndTime = "UPDATE UsersAndBooksMapping SET bookState = ?  WHERE UserID = ? AND BookId = ?";
			sqLiteStatement = db	.compileStatement(updateStartEndTime);
			sqLiteStatement
					.bindString(1, bookState != null ? bookState.toString() : "");
			sqLiteStatement.bindLong(2, userId);
			sqLiteStatement.bindLong(3, bookID);
			sqLiteStatement.execute();
			sqLiteStatement.clearBindings();

		} catch (Exception e) {
			isUpdated = false;
			e.printStackTrace();
		} finally {
			db.close();
			sqLiteStatement.close();
		}

		return isUpdated;

	}

	/**
	 * Method to update the end time stored for a book and user.
	 *
	 * @param bookId    BookId
	 * @param userId    UserId
	 * @param endTime   Cfid End Time in String
	 * @return boolean
	 */
	public boolean updateCFIDReadingTime(long bookId, long userId,String endTime) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {

			/*Update EndTime of the book's cfids*/
			String updateScrollYearResult = "UPDATE CFIDReadingTime SET EndTime = ? WHERE BookID = " + bookId
					+ " AND UserID=" + userId;
			Object[] bindArgs = new Object[]{endTime};

			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.execSQL(
						(SQLiteDatabase) db, updateScrollYearResult, bindArgs);
			} else {
				db.execSQL(updateScrollYearResult, bindArgs);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;

		} finally {
			dbHelper.close();
		}
	}

	/**
	 * Method to update start time of a particular cfid.
	 *
	 * @param bookId      BookId
	 * @param userId      UserId
	 * @param cfidFromWhichTimeNeedsToBeCopied CFID whose Start time is updated.
	 * @param startTime   Cfid Start Time in String which will be updated to cfidFromWhichTimeNeedsToBeCopied
	 * @return boolean
	 */
	public boolean updateCFIDStartTime(long bookId, long userId, String cfidFromWhichTimeNeedsToBeCopied,String startTime) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {

			String updateScrollYearResult = "UPDATE CFIDReadingTime SET StartTime = ? WHERE BookID = " + bookId
					+ " AND UserID=" + userId+" AND CFID=?";
			Object[] bindArgs = new Object[]{startTime, cfidFromWhichTimeNeedsToBeCopied};

			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.execSQL(
						(SQLiteDatabase) db, updateScrollYearResult, bindArgs);
			} else {
				db.execSQL(updateScrollYearResult, bindArgs);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;

		} finally {
			dbHelper.close();
		}
	}

	public boolean updateCollabDataFromServer(long userID,
											  ArrayList<FecthCollaborationDataVO> collabDataVOs, long bookId) {
		boolean isSuccess = false;

		for(FecthCollaborationDataVO currentRecord : collabDataVOs) {
			try{
				String status = currentRecord.getStatus();
				String where = null;
				String[] whereArgs = null;
				int ugcIdToUpdate = Integer.parseInt(currentRecord.getUGCID());

				String queryString = "SELECT * FROM UGCData WHERE UserID="+userID+ " AND " +"type"+
						" = "+2+" AND " +"id"+"="+currentRecord.getUGCID();
				boolean isRowExist = hasRows(queryString);

				SQLiteDatabase db = dbHelper.getWritableDatabase();

				ContentValues values = new ContentValues();

				if(status.equalsIgnoreCase("NEW") || status.equalsIgnoreCase("UPDATE")) {

					if(currentRecord.getType().equals("3")){
						values.put("createdbyme", 1);
						values.put("isPentool", 1);
					}

					values.put("type", Integer.parseInt(currentRecord.getType()));

					if(!currentRecord.getPageID().isEmpty()){
						values.put("pageId", currentRecord.getPageID());
					}


					values.put("important", currentRecord.getImportant().equals("Y") ? 1 : 0);
					values.put("createdBy", currentRecord.getCreatedBy());
					values.put("id", currentRecord.getUGCID());
					values.put("bookID", bookId);
					values.put("createdOn", currentRecord.getCreatedOn());
					if(!currentRecord.getPageID().isEmpty()){
						int tempPageID=Integer.parseInt(currentRecord.getPageID());
						values.put("pageId", tempPageID);
					}
					values.put("folioID", currentRecord.getFolioID());
					values.put("actionTaken", currentRecord.getActionTaken());


					String data = currentRecord.getUGCData();
					if(!TextUtils.isEmpty(data)) {
						data = URLDecoder.decode(data, "UTF-8");
						int ugcDataLength = new JSONObject(data).length();
						if(ugcDataLength > 0){
							values.put("ugcData", Utils.escapeString(data));
						}else{
							values.put("actionTaken", "Y");
						}
					}

					values.put("isSynced", 1);
					values.put("lastSyncedOn", currentRecord.getTimestamp());

					String metaData = currentRecord.getMetaData();
					if(metaData != null && metaData.length() > 0){
						metaData = URLDecoder.decode(metaData, "UTF-8");
						JSONObject metaDataObj = new JSONObject(metaData);
						if(metaDataObj.has("createdOn")){
							values.put("createdOn", metaDataObj.getString("createdOn"));
						}
						values.put("metadata", Utils.escapeString(metaData));
					}
					where = "id=? AND UserID=?";
					whereArgs = new String[]{ugcIdToUpdate + "", userID + ""};

				}

				if(isRowExist) {
					if(status.equalsIgnoreCase("DELETE")) {
						String deletedQuery = "DELETE FROM UGCData WHERE id=" + ugcIdToUpdate;
						if (db instanceof SQLiteDatabase) {
							SQLiteInstrumentation.execSQL(
									(SQLiteDatabase) db, deletedQuery);
						} else {
							db.execSQL(deletedQuery);
						}
					}else{
						values.put("mode", "M");
						values.put("status", getStatusForMode("M"));
						if (db instanceof SQLiteDatabase) {
							SQLiteInstrumentation.updateWithOnConflict(
									(SQLiteDatabase) db, "UGCData", values, where,
									whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
						} else {
							db.updateWithOnConflict("UGCData", values, where,
									whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
						}
					}
				} else {
					if(!status.equalsIgnoreCase("DELETE")) {
						values.put("status", getStatusForMode("N"));
						values.put("UserID", userID);
						values.put("id", currentRecord.getUGCID());
						values.put("mode", "N");
						values.put("createdBy", currentRecord.getCreatedBy());
						values.put("sharedWith", "");
						values.put("sharedDataSyncStatus", 0);
						if (db instanceof SQLiteDatabase) {
							SQLiteInstrumentation.insertWithOnConflict(
									(SQLiteDatabase) db, "UGCData", null, values,
									SQLiteDatabase.CONFLICT_IGNORE);
						} else {
							db.insertWithOnConflict("UGCData", null, values,
									SQLiteDatabase.CONFLICT_IGNORE);
						}
					}
				}

				isSuccess = true;

			}catch (Exception e) {
				e.printStackTrace();
			}

		}
		return isSuccess;
	}

	public long updateCollabMappingDataFromServer(long userID, String UGCID, ArrayList<Integer> receiversPosition) {
		long updtHgltID = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			//Code for updating sharedWith
			ContentValues values = new ContentValues();

			values.put("sharedWith", getReceiversJson(receiversPosition));

			String where = "UserID=? AND id=?";
			String[] whereArgs = new String[]{userID + "", UGCID };

			if (db instanceof SQLiteDatabase) {
				updtHgltID = SQLiteInstrumentation.updateWithOnConflict(
						(SQLiteDatabase) db, "UGCData", values, where,
						whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
			} else {
				updtHgltID = db.updateWithOnConflict("UGCData", values, where, whereArgs,
						SQLiteDatabase.CONFLICT_IGNORE);
			}
		} catch (Exception e) {
			updtHgltID = -1;
		}

		return updtHgltID;
	}

	public int updateCurrentScormData(ScormVO currentScormVo) {

		long sCO_ID = currentScormVo.getmSCO_ID();
		String mCMICORE = "";
		if(currentScormVo.getmCMICORE() != null)
			mCMICORE = JSONObjectInstrumentation.toString(currentScormVo.getmCMICORE());
		String mCLASS_ID = currentScormVo.getmCLASS_ID();
		long mBOOK_ID = currentScormVo.getmBOOK_ID();
		String mDEVICE_ID = currentScormVo.getmDEVICE_ID();

		String mDEVICE_TYPE = currentScormVo.getmDEVICE_TYPE();
		currentScormVo.ismIsSync();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{

			ContentValues values = new ContentValues();

			values.put("scormId", sCO_ID);
			values.put("cmicore", mCMICORE);
			values.put("classID", mCLASS_ID);
			values.put("bookId", mBOOK_ID);
			values.put("deviceID", mDEVICE_ID);
			values.put("deviceType", mDEVICE_TYPE);
			values.put("isSynced", currentScormVo.ismIsSync() ? 1 : 0);

			String where = "scormId=?";
			String[] whereArgs = new String[]{sCO_ID + ""};
			if (db instanceof SQLiteDatabase) {
				return SQLiteInstrumentation.updateWithOnConflict((SQLiteDatabase) db, "ActivityScorm", values, where, whereArgs, 4);
			} else {
				return db.updateWithOnConflict("ActivityScorm", values, where, whereArgs, 4);
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return -1;
	}

	public long updateHighlight(HighlightVO highlightObj, long userID) {

		long updtHgltID = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			ContentValues values = new ContentValues();
			values.put("id", Long.valueOf(highlightObj.getUGCID()));
			values.put("type",  Integer.parseInt("2"));

			values.put("pageId", Integer.valueOf(highlightObj.getPageID()));
			values.put("folioID", highlightObj.getFolioID());
			values.put("createdOn", highlightObj.getDateTime());
			values.put("isSynced", 0);
			values.put("important", highlightObj.isImportant());
			values.put("createdBy", getCreatedByUserJsonData(highlightObj));
			values.put("mode", highlightObj.getMode());
			values.put("status", getStatusForMode(highlightObj.getMode()));
			values.put("color", highlightObj.getColor());
			values.put("isNoteShared", highlightObj.isNoteShared());

			JSONObject metaData = new JSONObject();
			try {
				metaData.put("createdOn", highlightObj.getDateTime());
				metaData.put("ChapterName", highlightObj.getChapterName());
				metaData.put("ChapterId", highlightObj.getChapterId());
				metaData.put("HighlightedText", highlightObj.getHighlightedText());
				metaData.put("StartWordIndex", highlightObj.getStartWordId());
				metaData.put("EndWordIndex", highlightObj.getEndWordId());
				metaData.put("IsImportant", highlightObj.isImportant() ? 1 : 0);
				metaData.put("backgroundColor", highlightObj.getColor());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			values.put("metadata", Utils.escapeString(JSONObjectInstrumentation.toString(metaData)));

			JSONObject ugcData = new JSONObject();
			if(!highlightObj.getNoteData().isEmpty()) {
				try {
					ugcData.put("x", highlightObj.getX());
					ugcData.put("y", highlightObj.getY());
					ugcData.put("Text", highlightObj.getNoteData());
					ugcData.put("Comments", getCommentsJson(highlightObj));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			values.put("ugcData", Utils.escapeString(JSONObjectInstrumentation.toString(ugcData)));
			values.put("sharedWith", receiversToJson(highlightObj));
			values.put("sharedDataSyncStatus", highlightObj.isSharedDataChanged() ? 0 : 1);
			values.put("lastSyncedOn", "");
			values.put("actionTaken", highlightObj.getActionTakenStatus());
			//highlight specific
			values.put("commentedBy", getCommentsJson(highlightObj));

			String where = "UserID=? AND localId=?";
			String[] whereArgs = new String[]{userID + "",highlightObj.getLocalID()+""};
			if (db instanceof SQLiteDatabase) {
				updtHgltID = SQLiteInstrumentation.updateWithOnConflict(
						(SQLiteDatabase) db, "UGCData", values, where,
						whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
			} else {
				updtHgltID = db.updateWithOnConflict("UGCData", values, where,
						whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
			}
		} catch (Exception e) {
			updtHgltID = -1L;
		}


		return updtHgltID;
	}


	/**
	 * Sets sharedDataSyncStatus to 1 for the UGC records with the given ids.
	 *
	 * @param ids ids of the records to mark
	 * @return boolean
	 */
	public boolean updateHighlightAfterCollabs(ArrayList<Long> ids) {

		StringBuilder strIds = new StringBuilder();
		for(Long id : ids) {
			strIds.append(id + ",");
		}

		String idString = "";
		if(strIds.length() > 0) {
			idString = strIds.substring(0, strIds.length() - 1).trim();
		}

		if(!idString.equals("")) {
			String updateQuery   = " UPDATE ugcData "
					+ "SET sharedDataSyncStatus = 1 "
					+ "WHERE id in("+idString+");";
			try {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				SQLiteStatement statement = db.compileStatement(updateQuery);
				if(statement != null) {
					statement.execute();
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
				return  false;
			}


		}

		return true;
	}

	public long updateHighlightOLD(HighlightVO highlightObj, long userID) {

		long updtHgltID = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			ContentValues values = new ContentValues();
			values.put("chapter_name", highlightObj.getChapterName());
			values.put("actionTaken", highlightObj.getActionTakenStatus());
			values.put("createdBy", getCreatedByUserJsonData(highlightObj));
			values.put("user_data", highlightObj.getNoteData());
			values.put("created_date_time", highlightObj.getDateTime());
			values.put("end_word_id", highlightObj.getEndWordId());
			values.put("start_word_id", highlightObj.getStartWordId());
			values.put("isSynced", highlightObj.getSyncStatus() ? 1: 0);
			values.put("important", highlightObj.isImportant());
			values.put("mode", highlightObj.getMode());
			values.put("highlight_text", highlightObj.getHighlightedText());
			values.put("user_id", userID);
			values.put("ugcID", Long.valueOf(highlightObj.getUGCID()));
			values.put("sharedWith", receiversToJson(highlightObj));
			values.put("commentedBy", getCommentsJson(highlightObj));
			values.put("xPosition", highlightObj.getX());
			values.put("yPosition", highlightObj.getY());
			values.put("sharedDataSyncStatus", highlightObj.isSharedDataChanged() ? 0 : 1);
			values.put("color", highlightObj.getColor());
			values.put("folioID", highlightObj.getFolioID());
			values.put("isNoteShared", highlightObj.isNoteShared());
			String where = "user_id=? AND _id=?";
			String[] whereArgs = new String[]{userID + "",highlightObj.getLocalID()+""};
			if (db instanceof SQLiteDatabase) {
				updtHgltID = SQLiteInstrumentation.updateWithOnConflict(
						(SQLiteDatabase) db, "Highlight", values, where,
						whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
			} else {
				updtHgltID = db.updateWithOnConflict("Highlight", values, where,
						whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
			}
		} catch (Exception e) {
			updtHgltID = -1L;
		}


		return updtHgltID;
	}

	public boolean updateIsSubmitted(long userId, long bookId, String chapterId, boolean call) {

		String updatePentool   = " UPDATE UGCData "
				+ "SET issubmit= 1 ,isSynced= 0 where UserID= "+userId+" AND BookId= "+bookId+" AND issubmit= 0  AND type = "+3;
		String updateCollabnote   = " update UGCData "
				+ "SET issubmit=1 ,isSynced= 0 where UserID= "+userId+" AND type = "+5+" AND BookId= "+bookId;

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if(call){
			try {
				SQLiteStatement statement = db	.compileStatement(updatePentool);
				if(statement != null) {
					statement.execute();
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
				return  false;
			}
		}
		try {

			SQLiteStatement statement = db	.compileStatement(updateCollabnote);
			if(statement != null) {
				statement.execute();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			return  false;
		} finally{
			db.close();
		}
		return true;


	}

	public long updatePenMarkers(PentoolVO pentool, long userId, long bookId, boolean firebase) {

		if(!firebase && pentool != null &&pentool.getColor() != null){
			if(pentool.getColor().contains("#")){
				pentool.setColor(pentool.getColor().substring(1));
			}
		}

		long newpenID = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();


		try {
			ContentValues values = new ContentValues();
			values.put("metadata", pentool.getpentoolData());
			values.put("createdOn", pentool.getDateTime());
			values.put("id", Long.valueOf(pentool.getUGCID()));
			values.put("isSynced",0);
			values.put("mode", pentool.getMode());
			values.put("status", getStatusForMode(pentool.getMode()));

			String where = "id=? AND UserID=? AND bookID=?";
			String[] whereArgs = new String[]{String.valueOf(pentool.getUGCID()), String.valueOf(userId), String.valueOf(bookId)};
			if (db instanceof SQLiteDatabase) {
				newpenID = SQLiteInstrumentation.updateWithOnConflict(
						(SQLiteDatabase) db, "UGCData", values, where,
						whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
			} else {
				newpenID = db.updateWithOnConflict("UGCData", values, where,
						whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
			}
		} catch (Exception e) {
			newpenID = -1;
			e.printStackTrace();
		} finally {
			db.close();
		}
		return newpenID;
	}

	public boolean updatePenmarks(long userID, String folioID, long bookID) {

		boolean isSuccess = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String updatePenmarks = "UPDATE UGCData SET doneClicked=1 WHERE UserID="+userID+" AND folioID=? AND bookID="+bookID;
		Object[] bindArgs = new Object[]{folioID};
		try {

			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.execSQL(
						(SQLiteDatabase) db, updatePenmarks, bindArgs);
			} else {
				db.execSQL(updatePenmarks, bindArgs);
			}
			isSuccess = true;
		} catch (Exception e) {}

		return isSuccess;
	}

	public boolean updateScormData(long deletedSCMID) {

		boolean isSuccess = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String deleteQuery = "DELETE from ActivityScorm where scormId = " + deletedSCMID+ ";";
		try {

			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.execSQL(
						(SQLiteDatabase) db, deleteQuery);
			} else {
				db.execSQL(deleteQuery);
			}
			isSuccess = true;
		} catch (Exception e) {}

		return isSuccess;
	}

	public long updateServerIDForUGCData(String mode, String localID, String serverID, String lastSyncedOn) {
		long updtUGCDataID = -1 ;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {

			ContentValues values = new ContentValues();
			values.put("id", serverID);
			values.put("lastSyncedOn", lastSyncedOn);
			values.put("isSynced", 1);

			String where = "localId=?";
			String[] whereArgs = new String[]{localID};
			if (db instanceof SQLiteDatabase) {
				updtUGCDataID = SQLiteInstrumentation.updateWithOnConflict((SQLiteDatabase) db, "UGCData", values, where, whereArgs, 4);
			} else {
				updtUGCDataID = db.updateWithOnConflict("UGCData", values, where, whereArgs,4);
			}

		} catch (Exception ex) { }

		return updtUGCDataID;
	}
}
