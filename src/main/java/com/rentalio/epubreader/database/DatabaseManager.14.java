package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.text.TextUtils;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.CommentsVO;
import com.rentalio.customui.datamodel.FetchTeacherAnnotationVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.textAnnotation.TextAlignment;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import storage.DatabaseHelper;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {

	private final DatabaseHelper dbHelper;
	Context context;
	private static DatabaseManager instance;

	public static String getCreatedByUserJsonData(HighlightVO userVO) {
		String jarr = "[]";
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("id", userVO.getCreatedByUserVO().getUserID());
			jobj.put("firstName", userVO.getCreatedByUserVO()
					.getFirstName());
			jobj.put("lastName",
					userVO.getCreatedByUserVO().getLastName());
			jobj.put("userName", userVO.getCreatedByUserVO().getUserName());
			jarr = JSONObjectInstrumentation.toString(jobj);
		} catch (Exception e) {
		}
		return jarr;
	}

	public String getAnalytics(long uID, long bookID) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = null;
		try {

			c = SQLiteInstrumentation.rawQuery(db, "SELECT * FROM ANALYTICS"
					+ " WHERE UserID=" + uID + " AND "
					+ "bookID=" + bookID, null);
			if (c.moveToFirst()) {
				return c.getString(c.getColumnIndex("analyticdata"));
			}
		} catch (Exception e) {
		}

		return "";
	}

	// Create Content Values for teacher annotations

	private long saveTeacherAnnotation(long userID,
			FetchTeacherAnnotationVO newUgcVO, long bookID) {

		long rowId = -1;
		UserVO userVO = new UserVO();// need to build user object in case we
										// have to insert a new row
		userVO.setUserID(userID);

		try {

			String ugcStatus = newUgcVO.getStatus(); // CAN BE NEW, UPDATE or
														// DELETE

			int teacherAnnotationId = Integer.parseInt(newUgcVO.getUGCID());

			boolean existingAnnotation = false;

			long userId = userVO.getUserID();
			String query1 = "SELECT * FROM UGCData WHERE UserID"
					+ "=" + userId + " AND id="
					+ teacherAnnotationId + "";

			existingAnnotation = hasRows(query1);

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			String whereClause = null;
			String[] whereArgs = null;

			if (ugcStatus.equalsIgnoreCase("NEW")
					|| ugcStatus.equalsIgnoreCase("UPDATE")) {

				if (newUgcVO.getType().equals("3")) {
					values.put("createdbyme", 1);
					values.put("isPentool", 1);
					values.put("issubmit", 1);
				}
				values.put("type", Integer.parseInt(newUgcVO.getType()));

				if (!newUgcVO.getPageID().isEmpty()) {
					values.put("pageId", newUgcVO.getPageID());
				}

				if (newUgcVO.getImportant().equals("Y")) {
					values.put("important", 1);
				} else {
					values.put("important", 0);
				}

				values.put("id", newUgcVO.getUGCID());
				values.put("bookID", bookID);
				values.put("createdOn", newUgcVO.getTimestamp());

				if (!newUgcVO.getPageID().isEmpty()) {
					values.put("pageId", Integer.parseInt(newUgcVO.getPageID()));
				}
				values.put("folioID", newUgcVO.getFolioID());
				String ugcData = newUgcVO.getUGCData();
				if (!TextUtils.isEmpty(ugcData)) {
					String ugcStr = URLDecoder.decode(ugcData, "UTF-8");
					if (ugcStr.length() > 0) {
						values.put("ugcData",
								Utils.escapeString(ugcStr));
					}
				}
				values.put("isSynced", 1);
				values.put("lastSyncedOn", newUgcVO.getTimestamp());
				String metaData = newUgcVO.getMetaData();
				if (metaData != null && metaData.length() > 0) {
					metaData = URLDecoder.decode(metaData, "UTF-8");
					JSONObject jobject = new JSONObject(metaData);
					if (jobject.has("createdOn")) {
						values.put("createdOn",
								jobject.getString("createdOn"));
					}
					values.put("metadata",
							Utils.escapeString(metaData));
				}
				whereClause = "id=? AND UserID=?";
				whereArgs = new String[] { teacherAnnotationId + "",
						userVO.getUserID() + "" };

			}

			if (existingAnnotation) { // if we have to do updation

				if (!ugcStatus.equalsIgnoreCase("DELETE")) // UPDATE
															// CONDITION
				{
					values.put("mode", "M");// update mode to
											// Modified
					values.put("status", getStatusForMode("M"));

					rowId = SQLiteInstrumentation.updateWithOnConflict(db, "UGCData", values,
							whereClause, whereArgs,
							SQLiteDatabase.CONFLICT_IGNORE);
				} else if (ugcStatus.equalsIgnoreCase("DELETE")) // Delete
																// condition.
				{
					query1 = "DELETE FROM UGCData WHERE id="
							+ teacherAnnotationId + "";
					SQLiteInstrumentation.execSQL(db, query1);
				}
			} else { // if we have to do an insertion
				if (!ugcStatus.equalsIgnoreCase("DELETE")) { // Insert
															// Condition

					values.put("status", getStatusForMode("N"));

					values.put("UserID", userVO.getUserID());
					values.put("id", teacherAnnotationId);
					values.put("mode", "N");
					values.put("actionTaken", "Y");

					values.put("createdBy", createdByUserIDJsonData(userVO));
					values.put("sharedWith", "");
					values.put("sharedDataSyncStatus", 1);

					rowId = SQLiteInstrumentation.insertWithOnConflict(db, "UGCData", null, values,
							SQLiteDatabase.CONFLICT_IGNORE);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowId;

	}

	private ArrayList<BookMarkVO> loadBookmarks(
			ArrayList<BookMarkVO> bookdmarkList, String chapterName,
			long userID, long bookID) {
		ArrayList<BookMarkVO> books = new ArrayList<BookMarkVO>();
		Cursor c = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String qryString = "SELECT * FROM ugcData WHERE UserID="
					+ userID + " AND bookID=" + bookID
					+ " AND bookmarkChapterName= ?"
					+ " AND type=4 AND "
					+ "mode != 'D'";

			c = SQLiteInstrumentation.rawQuery(db, qryString,
					new String[] { String.valueOf(chapterName) });
			if (c.moveToFirst()) {
				do {
					BookMarkVO bookMarkVO = new BookMarkVO();

					String bookMarkTitle = c.getString(c
							.getColumnIndex("ugcData"));
					bookMarkVO.setBookmarkTitle(Utils
							.unescapeString(bookMarkTitle));
					bookMarkVO
							.setBookmarkPageID(c.getInt(c
									.getColumnIndex("pageId")));
					bookMarkVO.setFolioID(c.getString(c
							.getColumnIndex("folioID")));
					bookMarkVO.setDateTime(c.getString(c
							.getColumnIndex("createdOn")));
					bookMarkVO.setChapterID(c.getInt(c
							.getColumnIndex("bookmarkChapterID")));

					try {
						int UGCID = Integer.parseInt(c.getString(c
								.getColumnIndex("id")));
						bookMarkVO.setUGCID(UGCID);
					} catch (Exception e) {
						bookMarkVO.setUGCID(0);
					}

					bookMarkVO.setLocalID(c.getInt(c.getColumnIndex("localId")));

					books.add(bookMarkVO);
					bookdmarkList.add(bookMarkVO);
				} while (c.moveToNext());
			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		synchronized (this) {
			Collections.sort(books, new Comparator<BookMarkVO>() {
				@Override
				public int compare(BookMarkVO arg0, BookMarkVO arg1) {

					return Integer.compare(arg0.getBookmarkPageID(),
							arg1.getBookmarkPageID());
				}
			});
		}

		return books;

	}

	public boolean checkForActivitySubmitData(long userID, long bookID,
			boolean activity) {
		boolean submitState = false;
		Cursor c = null;

		String answer = "Select";
		int submitTypeActivity = 5;

		String query = "SELECT *" + " FROM UGCData WHERE "
				+ "issubmit = 0  AND type = "
				+ submitTypeActivity + " AND UserID = "
				+ userID + " AND BookId = " + bookID + " AND "
				+ "userinput != '" + answer + "' ";

		try {

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			c = SQLiteInstrumentation.rawQuery(db, query, null);

			if (c.moveToFirst()) {
				do {
					submitState = true;

				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return submitState;
	}

	private String getJsonString(JSONObject jsonObject, String key)
			throws JSONException {
		String jsonStr = "";
		if (jsonObject != null && key != null && jsonObject.has(key)) {
			jsonStr = jsonObject.getString(key);
		}

		return jsonStr;
	}

	private String getCommentsJson(HighlightVO highlightVO) {
		String commentsJson = "[]";
		try {
			JSONArray jarr = new JSONArray();
			for (CommentsVO commentsVO : highlightVO.getCommentVos()) {
				JSONObject jobj = new JSONObject();
				jobj.put("UserID", commentsVO.getUserID());
				jobj.put("DisplayName",
						commentsVO.getDisplayName());
				jobj.put("Text", commentsVO.getCommentData());
				jobj.put("Date", commentsVO.getDateTime());
				jarr.put(jobj);
			}
			commentsJson = JSONArrayInstrumentation.toString(jarr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commentsJson;
	}

	private String getReceiversJson(ArrayList<Integer> receiverArr) {
		JSONObject jArray = null;
		try {
			jArray = new JSONObject();
			JSONArray jarr = new JSONArray();

			for (Integer integer : receiverArr) {
				JSONObject jobj = new JSONObject();
				jobj.put("id", integer.intValue());
				jarr.put(jobj);

			}
			jArray.put("receivers", jarr);

		} catch (Exception e) {
		}

		return JSONObjectInstrumentation.toString(jArray);
	}

	private String getSnippet(String htmlData, String selectedText,
			int numOfChar, int endChar) {
		String result = "";

		if (htmlData.length() > endChar) {
			int posSelctd = -1;
			posSelctd = htmlData.toLowerCase().indexOf(
					selectedText.toLowerCase());
			String strStart = "";

			if (posSelctd != -1) {
				if (posSelctd > numOfChar) {
					strStart = htmlData.substring(
							htmlData.toLowerCase().indexOf(
									selectedText.toLowerCase())
									- numOfChar, posSelctd);

				} else {
					strStart = htmlData
							.substring(0, posSelctd);

				}
			}

			String strEnd = htmlData
					.substring(htmlData.toLowerCase().indexOf(
							selectedText.toLowerCase())
							+ selectedText.length());
			if (strEnd.length() > numOfChar) {
				strEnd = strEnd.substring(0, numOfChar);
				result = strStart + selectedText + strEnd;
				if (result.contains(" ")) {

				}

			} else {
				result = strStart + selectedText + strEnd;

				if (result.contains(" ")) {

				}
			}

		} else {
			result = htmlData;
		}

		return result;
	}

	private BOOK_TYPE getBookType(String bookTypeStr) {
		BOOK_TYPE bookTypeVal = BOOK_TYPE.DEFAULT;
		if (bookTypeStr.equalsIgnoreCase(BOOK_TYPE.DEFAULT.toString())) {
			bookTypeVal = BOOK_TYPE.DEFAULT;
		} else if (bookTypeStr.equalsIgnoreCase(BOOK_TYPE.EPUB.toString())) {
			bookTypeVal = BOOK_TYPE.EPUB;
		} else if (bookTypeStr.equalsIgnoreCase(BOOK_TYPE.FIXED_EPUB_IMAGE
				.toString())) {
			bookTypeVal = BOOK_TYPE.FIXED_EPUB_IMAGE;
		}

		return bookTypeVal;

	}

	private ArrayList<ScalableEditText> loadTextAnnotations(Cursor c)
	{
		ArrayList<ScalableEditText> textAnnotDataArr = new ArrayList<ScalableEditText>();
		ScalableEditText textAnnotVO = null;
		if (c.moveToFirst()) {
			do {
				textAnnotVO = new ScalableEditText(context);
				
				try {
					textAnnotVO.setLocalID(c.getInt(c.getColumnIndex("localId")));
					textAnnotVO.setUgcID(c.getInt(c.getColumnIndex("id")));
					textAnnotVO.setMode(c.getString(c.getColumnIndex("mode")));
					boolean isSync = c.getInt(c.getColumnIndex("isSynced")) == 1 ? true
							: false;
					textAnnotVO.setIsSynced(isSync);
					textAnnotVO.setFolioID(c.getString(c
							.getColumnIndex("folioID")));
					textAnnotVO.setPageID(c.getInt(c.getColumnIndex("pageId")));

					textAnnotVO.setActionTakenStatus(c.getString(c
							.getColumnIndex("actionTaken")));

					String metaDataStr = Utils.unescapeString(c.getString(c
							.getColumnIndex("metadata")));

					if (metaDataStr == null) {
						metaDataStr = "[]";
					}

					try {
						JSONObject jObj = new JSONObject(metaDataStr);
						if (jObj.length() > 0) {
							if (jObj.has("createdOn")) {
								textAnnotVO.setDateTime(jObj
										.getString("createdOn"));
							}
							if (jObj.has("ChapterName")) {

								textAnnotVO.setChapterName(jObj
										.getString("ChapterName"));
							}
							if (jObj.has("ChapterId")) {

								textAnnotVO.setChapterId(jObj
										.getInt("ChapterId"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					String jsonStr1 = "[]";
					if (!c.getString(c.getColumnIndex("ugcData"))
							.isEmpty()) {

						String unescapedString = Utils
								.unescapeString(c.getString(c
										.getColumnIndex("ugcData")));

						if (unescapedString != null) {
							jsonStr1 = unescapedString;
						}
						JSONObject jObj1 = new JSONObject(jsonStr1);
						if (jObj1.length() > 0) {
							textAnnotVO
									.setAnnotationFrame(jObj1
											.getJSONObject("textAnnotationFrame"));
							textAnnotVO.setFontName(jObj1
									.getString("fontName"));
							textAnnotVO.setmEnteredText(jObj1.getString("Text"));
							if (jObj1.getString("text_color")
									.startsWith("#")) {
								textAnnotVO
										.setEdittextTextColor(jObj1
												.getString("text_color"));
							} else {
								textAnnotVO
										.setEdittextTextColor("#"
												+ jObj1.getString("text_color"));
							}

							if (jObj1.getString("background_color").startsWith(
									"#")) {
								textAnnotVO.setEdittextBackgroundColor(jObj1
										.getString("background_color"));
							} else {
								textAnnotVO.setEdittextBackgroundColor("#"
										+ jObj1.getString("background_color"));
							}
							if (jObj1.getString("text_alignment")
									.equalsIgnoreCase(
											TextAlignment.LEFT_ALIGN
													.toString())) {
								textAnnotVO
										.setCustomTextAlignment(TextAlignment.LEFT_ALIGN);
							} else if (jObj1.getString("text_alignment")
									.equalsIgnoreCase(
											TextAlignment.CENTRE_ALIGN
													.toString())) {
								textAnnotVO
										.setCustomTextAlignment(TextAlignment.CENTRE_ALIGN);
							} else if (jObj1.getString("text_alignment")
									.equalsIgnoreCase(
											TextAlignment.RIGHT_ALIGN
													.toString())) {
								textAnnotVO
										.setCustomTextAlignment(TextAlignment.RIGHT_ALIGN);
							} else {
								textAnnotVO
										.setCustomTextAlignment(TextAlignment.LEFT_ALIGN);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();

				}

				textAnnotDataArr.add(textAnnotVO);
			} while (c.moveToNext());
		}

		return textAnnotDataArr;
	}



	private PentoolVO readPentoolVO(Cursor penTools) {
		PentoolVO vo = new PentoolVO();
		try {
			vo = parsePentoolJson(
					Utils.unescapeString(penTools.getString(penTools
							.getColumnIndex("metadata"))));

			vo.setLocalID(penTools.getInt(penTools
					.getColumnIndex("localId")));

			vo.setFolioID(penTools.getString(penTools
					.getColumnIndex("folioID")));

			vo.setPageId(""
					+ penTools.getInt(penTools
							.getColumnIndex("pageId")));

			vo.setDateTime(penTools.getString(penTools
					.getColumnIndex("createdOn")));

			vo.setUgcID(penTools.getInt(penTools
					.getColumnIndex("id")));

			vo.setMode(penTools.getString(penTools
					.getColumnIndex("mode")));
			vo.setIsSubmitted(penTools
					.getInt(penTools
							.getColumnIndex("createdbyme")) == 1);
			vo.setmPentool(penTools.getInt(penTools
					.getColumnIndex("isPentool")) == 1);
			vo.setSyncStatus(penTools.getInt(penTools
					.getColumnIndex("isSynced")) == 1);

			vo.setIsSubmitted(penTools.getInt(penTools
					.getColumnIndex("issubmit")) == 1);
		} catch (Exception e) {
			vo = null;
		}
		return vo;
	}

	private PentoolVO parsePentoolJson(String metaData) {
		PentoolVO vo = new PentoolVO();
		try {
			JSONObject jobject = new JSONObject(metaData);
			int thickness = jobject.getInt("LineWidth");
			String color = jobject.optString("LineColor");
			JSONArray jPoints = jobject.getJSONArray("PathPoints");
			int style = jobject.getInt("LineStyle");
			String toolData = jobject.optString("toolData");
			vo.setmToolData(toolData);
			vo.setColor(color);
			vo.setThickness(thickness);
			vo.setStyle(style);
			ArrayList<Point> pointArr = parsePathPoints(vo, jPoints);
			vo.setPointarray(pointArr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vo;
	}

	/**
	 * Reads the x/y path points; stops at the first malformed entry.
	 * 
	 * @param vo
	 * @param jPoints
	 * @return pointArr
	 */
	private ArrayList<Point> parsePathPoints(PentoolVO vo, JSONArray jPoints) {
		ArrayList<Point> pointArr = new ArrayList<Point>();
		try {
			for (int i = 0; i < jPoints.length(); i++) {
				JSONObject jobj = (JSONObject) jPoints.get(i);
				Point point = new Point();
				point.x = jobj.getInt("x");
				point.y = jobj.getInt("y");
				pointArr.add(point);
			}
		} catch (Exception e) {

		}
		return pointArr;
	}

}
