package com.rentalio.database.manager.sub;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rentalio.database.R;
import com.rentalio.database.datamodel.CommentsVO;
import com.rentalio.database.datamodel.HighlightVO;
import com.rentalio.database.datamodel.LinkVO;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.dralanix.constants.listener.IDBActionCompleteListener;
import com.rentalio.dralanix.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookShelfDBManager {

	private Context mContext;

	/**
	 * Adds the highlight.
	 *
	 * @param highlightVO
	 *            the highlight vo
	 * @return the inserted row id, or -1 on failure
	 */
	public long addHighlight(HighlightVO highlightVO, long loginuserid,
			long bookID) {
		long localId = -1;
		SQLiteDatabase database = openDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("chapterName", highlightVO.getChapterName());
			values.put("actionTaken", highlightVO.getActionTakenStatus());
			values.put("createdBy", getCreatedByUserJsonData(highlightVO));
			values.put("lastSyncedOn", "");
			values.put("stickyData", highlightVO.getNoteData());
			values.put("dateTime", highlightVO.getDateTime());
			values.put("endWordIndex", highlightVO.getEndIndex());
			values.put("startWordIndex", highlightVO.getStartIndex());
			values.put("isSynced", highlightVO.getSyncStatus() ? 1 : 0);
			values.put("important", highlightVO.isImportant());
			values.put("mode", highlightVO.getMode());
			values.put("highlightedText", highlightVO.getHighlightedData());
			values.put("UserID", loginuserid);
			values.put("pageID", highlightVO.getPageID());
			values.put("ugcID", highlightVO.getUGCID());
			values.put("xPosition", highlightVO.getX());
			values.put("yPosition", highlightVO.getY());
			values.put("sharedWith", getSharedWithUsersJsonData(highlightVO));
			JSONArray commentarray = new JSONArray();
			values.put("commentedBy",
					!(commentarray instanceof JSONArray) ? commentarray
							.toString() : JSONArrayInstrumentation
							.toString(commentarray));
			values.put("BookId", bookID);
			values.put("folioID",
					highlightVO.getFolioID());
			values.put("isNoteShared", highlightVO.isNoteShared());
			if (highlightVO.getStartIndex() != -1) {
				values.put("sharedDataSyncStatus", 1);
			} else {
				values.put("sharedDataSyncStatus", 0);
			}
			values.put("color", highlightVO.getColor());

			localId = !(database instanceof SQLiteDatabase) ? database
					.insertWithOnConflict("Highlight",
							null, values, SQLiteDatabase.CONFLICT_IGNORE)
					: SQLiteInstrumentation.insertWithOnConflict(
							(SQLiteDatabase) database,
							"Highlight", null, values,
							SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return localId;
	}

	public long updateHighlight(HighlightVO highlightVO, long loginuserid,
			IDBActionCompleteListener dbActionCompleteListener) {
		long updateCount = -1;
		SQLiteDatabase database = openDatabase();
		try {
			ContentValues values = new ContentValues();

			values.put("chapterName", highlightVO.getChapterName());
			values.put("actionTaken", highlightVO.getActionTakenStatus());
			values.put("createdBy", getCreatedByUserJsonData(highlightVO));
			values.put("stickyData", highlightVO.getNoteData());
			values.put("dateTime", highlightVO.getDateTime());
			values.put("endWordIndex", highlightVO.getEndIndex());
			values.put("startWordIndex", highlightVO.getStartIndex());
			values.put("isSynced", highlightVO.getSyncStatus() ? 1 : 0);
			values.put("important", highlightVO.isImportant());
			values.put("mode", highlightVO.getMode());
			values.put("highlightedText", highlightVO.getHighlightedData());
			values.put("UserID", loginuserid);
			values.put("pageID", highlightVO.getPageID());
			values.put("ugcID", highlightVO.getUGCID());
			values.put("sharedWith", getSharedWithUsersJsonData(highlightVO));
			values.put("commentedBy", getCommenByUsersJsonData(highlightVO));
			values.put("xPosition", highlightVO.getX());
			values.put("yPosition", highlightVO.getY());
			values.put("sharedDataSyncStatus",
					highlightVO.isSharedDataChanged() ? 0 : 1);
			values.put("color", highlightVO.getColor());
			values.put("folioID",
					highlightVO.getFolioID());
			values.put("isNoteShared", highlightVO.isNoteShared());

			String[] whereArgs = new String[] { loginuserid + "",
					highlightVO.getLocalID() + "" };
			updateCount = !(database instanceof SQLiteDatabase) ? database
					.updateWithOnConflict(
							"Highlight",
							values,
							"UserID=? AND highlightID=?", whereArgs,
							SQLiteDatabase.CONFLICT_IGNORE)
					: SQLiteInstrumentation.updateWithOnConflict(
							(SQLiteDatabase) database,
							"Highlight", values,
							"UserID=? AND highlightID=?", whereArgs,
							SQLiteDatabase.CONFLICT_IGNORE);
			if (updateCount > 0) {
				dbActionCompleteListener.shouldRefreshPage();
			}
			return updateCount;

		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return updateCount;
	}

	private HighlightVO prepareUserHighlighVO(Cursor cursor, long loginuserid) {
		HighlightVO highlightVO = new HighlightVO();
		try {
			highlightVO.setLocalID(cursor.getLong(cursor
					.getColumnIndex("highlightID")));
			highlightVO.setFolioID(cursor.getString(cursor
					.getColumnIndex("folioID")));
			highlightVO.setPageID(cursor.getInt(cursor
					.getColumnIndex("pageID")));
			highlightVO.setStartIndex(cursor.getInt(cursor
					.getColumnIndex("startWordIndex")));
			highlightVO.setEndIndex(cursor.getInt(cursor
					.getColumnIndex("endWordIndex")));
			highlightVO.setNoteData(cursor.getString(cursor
					.getColumnIndex("stickyData")));
			highlightVO.setDateTime(cursor.getString(cursor
					.getColumnIndex("dateTime")) + "");
			highlightVO.setUGCID(cursor.getLong(cursor.getColumnIndex("ugcID")));
			highlightVO.setY(cursor.getInt(cursor.getColumnIndex("yPosition")));
			highlightVO.setX(cursor.getInt(cursor.getColumnIndex("xPosition")));
			highlightVO.setChapterName(cursor.getString(cursor
					.getColumnIndex("chapterName")));
			highlightVO.setActionTakenStatus(cursor.getString(cursor
					.getColumnIndex("actionTaken")));
			highlightVO.setHighlightedText(cursor.getString(cursor
					.getColumnIndex("highlightedText")));
			highlightVO.setNoteShared(cursor.getInt(cursor
					.getColumnIndex("isNoteShared")) > 0 ? true : false);
			highlightVO
					.setColor(TextUtils.isEmpty(cursor.getString(cursor
							.getColumnIndex("color"))) ? mContext
							.getResources().getString(
									R.string.highlight_impotant_color) : cursor
							.getString(cursor
									.getColumnIndex("color")));
			if (cursor.getInt(cursor.getColumnIndex("isSynced")) == 1) {
				highlightVO.setSyncStatus(true);
			} else {
				highlightVO.setSyncStatus(false);
			}
			if (cursor.getInt(cursor
					.getColumnIndex("sharedDataSyncStatus")) == 1) {
				highlightVO.setSharedDataChanged(true);
			} else {
				highlightVO.setSharedDataChanged(false);
			}

			if (cursor.getString(cursor.getColumnIndex("important")).equals(
					"1")) {
				highlightVO.setImportant(true);
				highlightVO.setColor(mContext.getResources().getString(
						R.string.highlight_impotant_color));
			} else {
				highlightVO.setImportant(false);
				highlightVO.setColor(mContext.getResources().getString(
						R.string.highlight_color_1));
			}

			highlightVO.setMode(cursor.getString(cursor
					.getColumnIndex("mode")));

			UserVO createdByUserVo = null;
			try {
				String responseData = cursor.getString(cursor
						.getColumnIndex("createdBy"));
				if (null == responseData) {
					responseData = "[]";
				}
				JSONObject obj = new JSONObject(responseData);
				if (obj.length() > 0) {
					createdByUserVo = new UserVO();
					highlightVO.setCreatedByUserVO(createdByUserVo);
					createdByUserVo.setUserID(obj.getLong("id"));
					createdByUserVo.setFirstName(obj.getString("firstName"));
					createdByUserVo.setLastName(obj.getString("lastName"));
					createdByUserVo.setDisplayName(createdByUserVo
							.getFirstName()
							+ " "
							+ createdByUserVo.getLastName());
				}

			} catch (Exception exception) {

			}

			try {
				String responseData = cursor.getString(cursor
						.getColumnIndex("sharedWith"));
				if (null == responseData) {
					responseData = "[]";
				}
				JSONObject obj = new JSONObject(responseData);
				JSONArray userCollData = obj.getJSONArray("receivers");
				highlightVO.getUserShareColl().clear();
				for (int i = 0; i < userCollData.length(); i++) {
					JSONObject jobj = userCollData.getJSONObject(i);
					highlightVO.getUserShareColl().add(jobj.getInt("id"));
				}
			} catch (Exception exception) {

			}

			String responseData = cursor.getString(cursor
					.getColumnIndex("commentedBy"));
			if (null == responseData) {
				responseData = "[]";
			}
			JSONArray commentedVos = new JSONArray(responseData);
			highlightVO.getCommentVos().clear();
			for (int i = 0; i < commentedVos.length(); i++) {
				JSONObject obj = commentedVos.getJSONObject(i);

				CommentsVO commentsVo = new CommentsVO();

				commentsVo.setCommentData(obj.getString("Text"));
				commentsVo.setDateTime(obj.getString("Date"));
				commentsVo.setUserID(obj.getLong("UserID"));
				commentsVo.setDisplayName(obj.getString("DisplayName"));
				highlightVO.getCommentVos().add(commentsVo);
			}
		} catch (Exception e) {
		}
		return highlightVO;
	}

	public static String getCreatedByUserJsonData(HighlightVO highlightVO) {
		String createdByUserData = "[]";
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", highlightVO.getCreatedByUserVO().getUserID());
			obj.put("firstName", highlightVO.getCreatedByUserVO()
					.getFirstName());
			obj.put("lastName", highlightVO.getCreatedByUserVO().getLastName());
			obj.put("userName", highlightVO.getCreatedByUserVO().getUserName());
			createdByUserData = !(obj instanceof JSONObject) ? obj.toString()
					: JSONObjectInstrumentation.toString(obj);
		} catch (Exception e) {
		}
		return createdByUserData;
	}

	public boolean removeUserCategoryMapping(long userID) {
		boolean isRemoved = false;
		SQLiteDatabase database = openDatabase();
		try {
			String deleteQuery = "DELETE from Categories where UserID=" + userID + ";";
			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(deleteQuery);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase) database,
						deleteQuery);
			}
			isRemoved = true;
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return isRemoved;
	}

	 public boolean checkForActivitySubmitData(long userId, long bookId) {
		// True when unsubmitted activity input exists, or, for class-associated users, unsubmitted pen-tool data
		boolean isActivitySubmitData = false;
		String activitySubmitDataQuery = "SELECT * FROM ActivityUserInput WHERE issubmit = 0  AND UserID = "
				+ userId + " AND BookId = " + bookId
				+ " AND userinput != 'Select' ";

		String pentoolDataQuery = "SELECT * FROM Pentool WHERE issubmit = 0  AND UserID = "
				+ userId + " AND BookId = " + bookId;

		SQLiteDatabase database = null;
		Cursor cursor = null;
		Cursor pentoolcursor = null;
		database = openDatabase();

		try {
			cursor = !(database instanceof SQLiteDatabase) ? database
					.rawQuery(activitySubmitDataQuery, null)
					: SQLiteInstrumentation.rawQuery(
							(SQLiteDatabase) database,
							activitySubmitDataQuery, null);

			if (cursor.moveToFirst()) {
				do {
					isActivitySubmitData = true;
				} while (cursor.moveToNext());
			}

			if (Utils.getSharedPreferenceBooleanValue(mContext, "isClassAsscocoated", false)
					&& !isActivitySubmitData) {
				if (database instanceof SQLiteDatabase) {
					pentoolcursor = SQLiteInstrumentation.rawQuery(
							(SQLiteDatabase) database, pentoolDataQuery, null);
				} else {
					pentoolcursor = database.rawQuery(pentoolDataQuery, null);
				}
				if (pentoolcursor.moveToFirst()) {
					do {
						isActivitySubmitData = true;
					} while (pentoolcursor.moveToNext());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			if (pentoolcursor != null && !pentoolcursor.isClosed()) {
				pentoolcursor.close();
			}

			closeDatabase();
		}
		return isActivitySubmitData;
	}

	
	public void loadUserinputdata(LinkVO linkVO,long userId,long bookId) {
		String selectquery = "SELECT * FROM ActivityUserInput WHERE linkID = " + linkVO.getLinkID() + " AND UserID = " + userId + " AND BookId = " + bookId + " AND mode != 'D' ;";
		SQLiteDatabase database = null;
		Cursor cursor = null;
		database = openDatabase();
		try {
			cursor = !(database instanceof SQLiteDatabase) ? database
					.rawQuery(selectquery, null) : SQLiteInstrumentation
					.rawQuery((SQLiteDatabase) database, selectquery, null);
			if (cursor.moveToFirst()) {
				do {
					linkVO.setUserAnswer(cursor.getString(cursor.getColumnIndex("userinput")));
					linkVO.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
					linkVO.setMode(cursor.getString(cursor.getColumnIndex("mode")));
					linkVO.setSyncStatus(cursor.getString(cursor.getColumnIndex("isSynced"))
							.equalsIgnoreCase("1"));
					linkVO.setUGCID(cursor.getInt(cursor.getColumnIndex("ugcid")));
					if (cursor.getInt(cursor.getColumnIndex("issubmit")) == 1) {
						linkVO.setSubmitted(true);
					} else {
						linkVO.setSubmitted(false);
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
	}
	 
	 public boolean getBookDownloadStatus(long userId,long bookId){
		 boolean isBookDownloaded = false;

		  String selectQuery = "SELECT UsersAndBooksMapping.BookId"
		  + " FROM UsersAndBooksMapping"
		  + " WHERE UsersAndBooksMapping.UserID=" + userId
		  + " AND UsersAndBooksMapping.BookId=" + bookId
		  + " AND UsersAndBooksMapping.BookDownloaded = 1;";
		  
		  SQLiteDatabase database = openDatabase();
		  Cursor cursor = null;
		  try {
		  cursor = !(database instanceof SQLiteDatabase) ? database
			.rawQuery(selectQuery, null) : SQLiteInstrumentation.rawQuery(
				(SQLiteDatabase) database, selectQuery, null);
		  if (cursor.moveToNext()) {
		   	   do {
		   		isBookDownloaded = true; 
		   		 } while (cursor.moveToNext());
		  }

		  } catch (Exception exception) {
		  	   exception.printStackTrace();
		  } finally {
		  closeDatabase();
		  }
		return isBookDownloaded;
	    }
	    
	   

	public boolean deleteBookUGCData(long userID, long bookId) {
		String commentsTableWhereQuery = " WHERE UserID = '" + userID
				+ "' AND BookId = " + bookId + ";";

		String deleteBookmarkDataQuery = "DELETE FROM Bookmark"
				+ commentsTableWhereQuery;
		String deleteHighlightDataQuery = "DELETE FROM Highlight"
				+ commentsTableWhereQuery;
		String deletePentoolDataQuery = "DELETE FROM Pentool"
				+ commentsTableWhereQuery;
		String deleteActivityUserDataQuery = "DELETE FROM ActivityUserInput"
				+ commentsTableWhereQuery;

		SQLiteDatabase database = openDatabase();

		try {
			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(deleteBookmarkDataQuery);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase) database,
						deleteBookmarkDataQuery);
			}

			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(deleteHighlightDataQuery);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase) database,
						deleteHighlightDataQuery);
			}

			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(deletePentoolDataQuery);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase) database,
						deletePentoolDataQuery);
			}

			if (!(database instanceof SQLiteDatabase)) {
				database.execSQL(deleteActivityUserDataQuery);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase) database,
						deleteActivityUserDataQuery);
			}
		} catch (Exception exception) {
			if (Constants.IS_DEBUG_ENABLED) {
				exception.printStackTrace();
			}
			return false;
		} finally {
			closeDatabase();
		}
		return true;
	}
	
	/**
	 * Method will return all the books which are downloaded by particular user & available in the Database
	 * @param userID
	 * @return List of IBooks
	 */
	public ArrayList<IBook> getAllBooksByUserIDForSyncing(long userID){
		ArrayList<IBook> listOfBooksDownloadedByUser = new ArrayList<IBook>();
		
		 String queryFindAllBooksInUserLib = "SELECT * FROM UsersAndBooksMapping"
			   + " WHERE UsersAndBooksMapping.UserID=" + userID
			   + " AND UsersAndBooksMapping.BookDownloaded = 1;";

	   SQLiteDatabase database = openDatabase();
	   Cursor cursor = null;

	   try {
	    cursor = !(database instanceof SQLiteDatabase) ? database
	      .rawQuery(queryFindAllBooksInUserLib, null) : SQLiteInstrumentation.rawQuery(
	        (SQLiteDatabase) database, queryFindAllBooksInUserLib, null);
	    if (cursor.moveToNext()) {
	     do {
	      UserBookVO userBook = new UserBookVO();
	      userBook.setBookID(cursor.getLong(cursor
	        .getColumnIndex("BookId")));
	      userBook.setBookDownloaded(cursor
	        .getInt(cursor
	          .getColumnIndex("BookDownloaded")) > 0);
	      
	      userBook.setUgcChangedStatus(cursor
	  	        .getInt(cursor
	  	          .getColumnIndex("BookUgcChangedStatus")) > 0);
	      userBook.setClassAssociated(cursor
		  	        .getInt(cursor
		  	          .getColumnIndex("BookUserClassAssociated")) > 0);
	      setClassData(cursor, userBook); 
	      listOfBooksDownloadedByUser.add(userBook);
	     } while (cursor.moveToNext());
	    }

	   } catch (Exception exception) {
	    exception.printStackTrace();
	   } finally {
	    closeDatabase();
	   }
		
		return listOfBooksDownloadedByUser;
		
	}
		

}
