package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.CommentsVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import storage.DatabaseHelper;
import model.PageInfo;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {
	private static DatabaseManager instance;
	Context context;
	private final DatabaseHelper dbHelper;

	public void loadUserinputdata(LinkVO linkvo, long userId,long bookId) {
		String selectQuery = "SELECT * FROM UGCData WHERE linkID = "
				+ linkvo.getLinkID() + " AND UserID = " + userId
				+ " AND bookID = " + bookId +" AND type = 5 AND mode != 'D' ;";
		Log.d("TAG", "loadUserinputdata: "+selectQuery);
		Cursor cursor = null;
		try {

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Object db2 = db;
			if (!(db2 instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(selectQuery, null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db2, selectQuery, null);
			}
			if (cursor.moveToFirst()) {

				do {

					linkvo.setUserAnswer(cursor.getString(cursor
							.getColumnIndex("ugcData")));
					linkvo.setUserAnswer(Utils.unescapeString(linkvo
							.getUserAnswer()));
					linkvo.setDateTime(cursor.getString(cursor
							.getColumnIndex("createdOn")));
					linkvo.setMode(cursor.getString(cursor
							.getColumnIndex("mode")));
					linkvo.setSyncStatus(cursor.getString(cursor.getColumnIndex("isSynced")).equalsIgnoreCase("1"));
					linkvo.setUGCID(cursor.getInt(cursor.getColumnIndex("id")));
					boolean isMathView=false;
					try{
						int intValue = cursor.getInt(cursor.getColumnIndex("isMathView"));
						if(intValue==1)
							isMathView=true;
						else
							isMathView=false;
					}catch(Exception e){
						isMathView=false;
					}
					linkvo.setmIsMathView(isMathView);
					Log.d("FIB", "loadUserinputdata: "+isMathView);
					boolean isSubmit = false;
					if (cursor.getInt(cursor.getColumnIndex("issubmit")) == 1){
						isSubmit = true;
					}
					linkvo.setSubmitted(isSubmit);
				} while (cursor.moveToNext());

			}


		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}


	}

	
	public long manupulateFIBToDB(LinkVO linkvo,long userId, long bookId){

		long rowId = 0;
		try {
			ContentValues initialValues = new ContentValues();

			initialValues.put("userinput", Utils.escapeString(linkvo.getUserAnswer()));
			initialValues.put("ugcData", linkvo.getUserAnswer());
			initialValues.put("linkID", linkvo.getLinkID());
			initialValues.put("pageId", linkvo.getPageID());
			JSONObject jsonobj = new JSONObject();
			Log.d("FIB", "manupulateFIBToDB: "+linkvo.ismIsMathView());
			if(linkvo.ismIsMathView())
				jsonobj.put("type", "EE");
			initialValues.put("type", "5");
			jsonobj.put("LinkID", linkvo.getLinkID());
			initialValues.put("metadata", Utils.escapeString(JSONObjectInstrumentation.toString(jsonobj)));
			initialValues.put("UserID", userId);
			initialValues.put("createdOn", linkvo.getDateTime());
			initialValues.put("id", linkvo.getUGCID());
			initialValues.put("isSynced", linkvo.getSyncStatus() ? 1:0);
			initialValues.put("mode", linkvo.getMode());
			initialValues.put("issubmit", 0);
			initialValues.put("lastSyncedOn", "");
			initialValues.put("bookID", bookId );
			initialValues.put("status", getStatusForMode(linkvo.getMode()));
			initialValues.put("folioID", linkvo.getFolioID());
			initialValues.put("isMathView",linkvo.ismIsMathView()?1:0);
			Log.d("FIB", "manupulateFIBToDB: "+linkvo.ismIsMathView());

			try {
				if (linkvo.getUserAnswer().isEmpty()) {
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					String[] whereArgs = new String[] {
							"" + linkvo.getLinkID(), "" + userId, "" + bookId };
					
					String filename = "UGCData";
					Object db2 = db;
					if (!(db2 instanceof SQLiteDatabase)) {
						db.update(filename, initialValues, "linkID = ? AND UserID = ? AND BookId = ?", whereArgs);
					} else {
						SQLiteInstrumentation.update((SQLiteDatabase) db2, filename, initialValues, "linkID = ? AND UserID = ? AND BookId = ?", whereArgs);
					}

				} else {

					SQLiteDatabase db = dbHelper.getWritableDatabase();
					String filename2 = "UGCData";
					Object db3 = db;
					if (!(db3 instanceof SQLiteDatabase)) {
						db.insert(filename2, null, initialValues);
					} else {
						SQLiteInstrumentation.insert((SQLiteDatabase) db3, filename2, null, initialValues);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
		}

		return rowId;

	}

	public ArrayList<PageInfo> modifygetAllBookMark(long userId, long bookID) {
		ArrayList<PageInfo> allBookmark = new ArrayList<PageInfo>();
		ArrayList<BookMarkVO> bookmarkAll = new ArrayList<BookMarkVO>();
		Cursor cursor = null;

		String selectQuery = "SELECT  DISTINCT chapter_name,chapter_id FROM Bookmark WHERE user_id="
				+ userId
				+ " AND hl_book_id="
				+ bookID
				+ " AND mode != 'D'";

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			Object db4 = db;
			if (!(db4 instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(selectQuery, null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db4, selectQuery, null);
			}

			int i = 1;
			if (cursor.moveToFirst()) {

				do {

					PageInfo pageModel = new PageInfo();

					String chapterName = cursor.getString(cursor
							.getColumnIndex("chapter_name"));
					pageModel.setChapterName(chapterName);

					pageModel.setChapterID(cursor.getInt(cursor
							.getColumnIndex("chapter_id")));
					
					pageModel.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
					pageModel.setIndex(i);

					// bookmarks of every chapter are collected into one shared list
					pageModel.setBookmarks(loadBookmarks(bookmarkAll, chapterName,
							userId, bookID));
					i++;

					allBookmark.add(pageModel);

				} while (cursor.moveToNext());

			}

			if (bookmarkAll.size() > 0) {
				PageInfo pageModel = new PageInfo();
				pageModel.setChapterName("All");
				pageModel.setBookmarks(bookmarkAll);
				allBookmark.add(0, pageModel);

			}

		} catch (Exception e) {
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return allBookmark;
	}

	public ArrayList<HighlightVO> prepareHighlight(Cursor cursor) {
		ArrayList<HighlightVO> arrayOfRows = new ArrayList<HighlightVO>();
		if (cursor.moveToFirst()) {

			do {

				HighlightVO model = new HighlightVO();

				try {

					model.setLocalID(cursor.getInt(cursor
							.getColumnIndex("_id")));
					
					model.setChapterId(cursor.getInt(cursor
							.getColumnIndex("chapter_id")));
					
					model.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
					
					model.setPageID(cursor.getInt(cursor
							.getColumnIndex("pageID")));
					
					model.setChapterName(cursor.getString(cursor
							.getColumnIndex("chapter_name")));
					model.setUGCID(cursor.getInt(cursor.getColumnIndex("ugcID")));
					boolean isImportant = false;
					int type = cursor.getInt(cursor
							.getColumnIndex("important"));
					if(type == 1){
						isImportant = true;
					}
					model.setImportant(isImportant);
					
					model.setMode(cursor.getString(cursor.getColumnIndex("mode")));
					model.setX(cursor.getInt(cursor.getColumnIndex("xPosition")));
					model.setY(cursor.getInt(cursor.getColumnIndex("yPosition")));
					model.setColor(cursor.getString(cursor.getColumnIndex("color")));
					
					model.setStartWordId(cursor.getInt(cursor
							.getColumnIndex("start_word_id")));
					model.setEndWordId(cursor.getInt(cursor
							.getColumnIndex("end_word_id")));
					
					model.setHighlightedText(cursor
							.getString(cursor
									.getColumnIndex("highlight_text")));
					
					model.setNoteData(cursor.getString(cursor.getColumnIndex("user_data")));
					model.setDateTime(cursor.getString(cursor
							.getColumnIndex("created_date_time")));
					
					model.setActionTakenStatus(cursor.getString(cursor.getColumnIndex("actionTaken")));
					int isBookMark = cursor.getInt(cursor
							.getColumnIndex("isSynced"));

					model.setSyncStatus(isBookMark == 1);
					
					boolean isBookMark1 = cursor.getInt(cursor
							.getColumnIndex("sharedDataSyncStatus")) == 1;
					model.setSharedDataChanged(isBookMark1);
					
					String createdByStr = cursor.getString(cursor.getColumnIndex("createdBy"));
					if(createdByStr == null){
						createdByStr = "[]";
					}
					try {
						JSONObject jsonObject = new JSONObject(createdByStr);
						if(jsonObject.length() > 0){
							UserVO userVO = new UserVO();
							model.setCreatedByUserVO(userVO);
							userVO.setUserID(jsonObject.getLong("id"));
							userVO.setFirstName(jsonObject.getString("firstName"));
							userVO.setLastName(jsonObject.getString("lastName"));
							userVO.setDisplayName(userVO.getFirstName() + " " + userVO.getLastName());
						}
					} catch (Exception e) {
					}
					
					try {
						String sharedWithStr = cursor.getString(cursor.getColumnIndex("sharedWith"));
						if(sharedWithStr == null || sharedWithStr.equalsIgnoreCase("")){
							sharedWithStr = "[]";
						}
						JSONObject jsonObject = new JSONObject(sharedWithStr);
						JSONArray jsonArray = jsonObject.getJSONArray("receivers");
						model.getUserShareColl().clear();
						for(int i = 0; i < jsonArray.length(); i ++){
							JSONObject object = jsonArray.getJSONObject(i);
							model.getUserShareColl().add(object.getInt("id"));
						}
					} catch (Exception e) {
					}
					
					String commentedByStr = cursor.getString(cursor.getColumnIndex("commentedBy"));
					if(commentedByStr == null || commentedByStr.equalsIgnoreCase("")){
						commentedByStr = "[]";
					}
					try {
						JSONArray jsonArray = new JSONArray(commentedByStr);
						model.getCommentVos().clear();
						for(int i = 0; i < jsonArray.length(); i ++){
							JSONObject object = jsonArray.getJSONObject(i);
							CommentsVO commentsVO = new CommentsVO();
							commentsVO.setCommentData(object.getString("Text"));
							commentsVO.setDateTime(object.getString("Date"));
							commentsVO.setUserID(object.getLong("UserID"));
							commentsVO.setDisplayName(object.getString("DisplayName"));
							model.getCommentVos().add(commentsVO);
						}
					} catch (Exception e) {
					}

				} catch (Exception e) {
					e.printStackTrace();
				} 

				arrayOfRows.add(model);

			} while (cursor.moveToNext());

		}
		return arrayOfRows;

	}

}
