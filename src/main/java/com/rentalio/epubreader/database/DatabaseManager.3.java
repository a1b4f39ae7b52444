package com.rentalio.epubreader.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import dbhelper.DatabaseHelper;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {

	private final DatabaseHelper	dbHelper;
	private static DatabaseManager	instance;
	Context							context;

	public ArrayList<IBook> getAllBooksByUserID(long userId) {

		ArrayList<IBook> bookList = new ArrayList<IBook>();

		String buildSQL = "SELECT " + "Books.BookId," + "Books.ISBN," + "Books.Title," + "Books.Description," + "Books.Author," + "Books.Prepacked,"
				+ "Books.isEncrypt," + "Books.PreviousVersion," + "Books.UpdatedVersion," + "Books.PreviewUrl," + "Books.bookThumbnail,"
				+ "Books.MaxNumOfHighlights," + "Books.MaxNumWords," + "Books.BookType," + "Books.BookDictID," + "Books.BookReadItemID," + "Books.BookFileSize,"
				+ "Books.BookAssetType," + "Books.mode," + "Books.Source," + "Books.filepath," + "Books.bookPageCount," + "Books.bookCollectionType,"
				+ "Books.bookCollectionTitle," + "Books.bookCollectionId," + "Books.bookCollectionThumbnail," + "Books.CopyrightYear," + "Books.SeriesTitle,"
				+ "Books.direction," + "Books.locale," + "Books.ARLevel," + "Books.LexileMeasure," + "Books.showFolio," + "Books.InterestLevel," + "Books.PublisherName,"
				+ "Books.metaDataPages," + "UsersAndBooksMapping.BookUserClassAssociated," + "UsersAndBooksMapping.BookDownloaded,"
				+ "UsersAndBooksMapping.BookUgcChangedStatus," + "UsersAndBooksMapping.BookClassLIST," + "UsersAndBooksMapping.BookChapterAccessList,"
				+ "UsersAndBooksMapping.bookState" + " FROM UsersAndBooksMapping"
				+ " INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID)" + " INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId)"
				+ " WHERE Users.UserID=" + userId;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			Cursor cursor = !(db instanceof SQLiteDatabase) ?
					db.rawQuery(buildSQL, null) : SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, buildSQL, null);
			while (cursor.moveToNext()) {
				BookVO book = new BookVO();

				book.setCurrentState(BookState.valueOf(cursor.getString(cursor.getColumnIndex("bookState"))));
				book.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
				book.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
				book.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
				book.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
				book.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
				book.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
				book.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
				book.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
				book.setCategoryID(0L);
				book.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
				book.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));
				book.setBookDownloaded(cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0 ? true : false);
				book.setBookEncrypt(cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0 ? true : false);
				book.setUgcChangedStatus((cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0) ? true : false);
				book.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0 ? true : false);

				book.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
				book.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));
				book.setClassAssociated(cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0);
				book.setPhysicalPackageAvailable(com.rentalio.commons.utils.Utils.checkPhysicalZipFile(book.getBookISBN(), book.getBookID() + ""));
				book.setBookType(getBookType(cursor.getString(cursor.getColumnIndex("BookType"))));
				book.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
				book.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));

				if (!cursor.isNull(cursor.getColumnIndex("BookAssetType"))) {
					book.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("filepath"))) {
					book.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("mode"))) {
					book.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("Source"))) {
					book.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookPageCount"))) {
					book.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))) {
					book.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))) {
					book.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))) {
					book.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))) {
					book.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))) {
					book.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))) {
					book.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("direction"))) {
					book.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("locale"))) {
					book.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("ARLevel"))) {
					book.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))) {
					book.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("showFolio"))) {
					book.setShowFolio(cursor.getInt(cursor.getColumnIndex("showFolio")) > 0 ? true : false);
				}

				if (!cursor.isNull(cursor.getColumnIndex("InterestLevel"))) {
					book.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
				}

				if (!cursor.isNull(cursor.getColumnIndex("PublisherName"))) {
					book.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
				}
				if (!cursor.isNull(cursor.getColumnIndex("metaDataPages"))) {
					book.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
				}
				loadClassList(cursor, book);
				bookList.add(book);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}finally{
			db.close();
		}
		return bookList;
	}

	/**
	 * Get all highlights of a user in a book as UGC JSON
	 * 
	 * @param userID
	 * @param bookID
	 * @return
	 */
	public JSONArray getAllHighlightForUGC(long userID, long bookID) {

		String mode;
		JSONArray arr = new JSONArray();
		String SELECT_ALL_HIGHLIGHT = "SELECT * FROM Highlight WHERE user_id=" + userID + " AND hl_book_id=" + bookID;
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			cursor = !(db instanceof SQLiteDatabase) ? 
					db.rawQuery(SELECT_ALL_HIGHLIGHT, null) : SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, SELECT_ALL_HIGHLIGHT, null);
			if (cursor.moveToFirst()) {
				do {
					mode = getStatusForMode(cursor.getString(cursor.getColumnIndex("mode")));
					// data in Json Form
					JSONObject dataJSON = new JSONObject();
					String highlightNote = cursor.getString(cursor.getColumnIndex("user_data"));
					if (!TextUtils.isEmpty(highlightNote)) {
						dataJSON.put("x", cursor.getString(cursor.getColumnIndex("xPosition")));
						dataJSON.put("y", cursor.getString(cursor.getColumnIndex("yPosition")));
						dataJSON.put("Text", highlightNote);
						// Conversation json
						JSONArray comments = new JSONArray(cursor.getString(cursor.getColumnIndex("commentedBy")));
						dataJSON.put("Comments", comments);
					}

					// metaData in Json form
					JSONObject metaData = new JSONObject();
					metaData.put("createdOn", cursor.getString(cursor.getColumnIndex("created_date_time")));
					metaData.put("ChapterName", cursor.getString(cursor.getColumnIndex("chapter_name")));
					metaData.put("HighlightedText", cursor.getString(cursor.getColumnIndex("highlight_text")));
					metaData.put("StartWordIndex", cursor.getInt(cursor.getColumnIndex("start_word_id")));
					metaData.put("EndWordIndex", cursor.getInt(cursor.getColumnIndex("end_word_id")));
					metaData.put("IsImportant", Utils.Donullcheck(cursor.getString(cursor.getColumnIndex("important"))));

					// create the whole json
					JSONObject json = new JSONObject();
					// new json for each highlights
					json.put("id", cursor.getString(cursor.getColumnIndex("ugcID")));
					json.put("localId", cursor.getString(cursor.getColumnIndex("_id")));
					json.put("pageId", 0);
					json.put("folioID", cursor.getString(cursor.getColumnIndex("folioID")));
					json.put("type", "2");
					json.put("ugcData", Utils.escapeString(!(dataJSON instanceof JSONObject) ? dataJSON.toString()
							: JSONObjectInstrumentation.toString((JSONObject) dataJSON)));
					json.put("createdOn", cursor.getString(cursor.getColumnIndex("created_date_time")));
					json.put("status", mode);
					json.put("metadata", Utils.escapeString(!(metaData instanceof JSONObject) ? metaData.toString()
							: JSONObjectInstrumentation.toString((JSONObject) metaData)));
					if (Utils.Donullcheck(cursor.getString(cursor.getColumnIndex("important"))) == 1) {
						json.put("important", "Y");
						metaData.put("color", "#FC5454");
					} else {
						json.put("important", "N");
						metaData.put("color", "#D17D00");
					}
					json.put("lastSyncedOn", cursor.getString(cursor.getColumnIndex("lastSyncedOn")));
					json.put("createdBy", cursor.getString(cursor.getColumnIndex("createdBy")));
					json.put("isSynced", cursor.getString(cursor.getColumnIndex("isSynced")).equalsIgnoreCase("1") ? true : false);
					json.put("sharedWith", cursor.getString(cursor.getColumnIndex("sharedWith")));
					// add all
					arr.put(json);
				} while (cursor.moveToNext());
			}
		} catch (JSONException e) {
			// the rows read so far are returned
		} catch (Exception e) {
			// the rows read so far are returned
		} finally {
			if (null != cursor) {
				
					cursor.close();
			}
		}
		return arr;
	}

	//Get SharedWith Data
	public JSONArray getAllNoteDataForCollabService(long userID, long bookID) {
		JSONArray arr = new JSONArray();
		String SELECT_ALL_HIGHLIGHT = "SELECT * FROM UGCData WHERE UserID=" + userID + " AND isSynced = 1 AND type = 2 AND bookID = " + bookID
				+ " AND sharedDataSyncStatus = 0;";
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			cursor = !(db instanceof SQLiteDatabase) ? 
					db.rawQuery(SELECT_ALL_HIGHLIGHT, null) : SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, SELECT_ALL_HIGHLIGHT, null);
			if (cursor.moveToFirst()) {
				do {
					String ugcId = cursor.getString(cursor.getColumnIndex("id"));
					String sharedWithObj = cursor.getString(cursor.getColumnIndex("sharedWith"));
					if (!TextUtils.isEmpty(sharedWithObj)) {
						JSONObject receiverObj = new JSONObject();
						receiverObj.put("ugcID", ugcId);
						JSONObject sharedWithJSON = new JSONObject(sharedWithObj);
						JSONArray receivers = sharedWithJSON.getJSONArray("receivers");
						receiverObj.put("receivers", receivers);

						// add all
						arr.put(receiverObj);
					}
				} while (cursor.moveToNext());
			}
		} catch (JSONException e) {
			// the rows read so far are returned
		} catch (Exception e) {
			// the rows read so far are returned
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return arr;
	}


	/**
	 * Returns an ArrayList<> of the pen markers of a user on a page of a book
	 *
	 * @param userID
	 * @param pageID
	 * @param bookID
	 * @return
	 */

	public ArrayList<PentoolVO> getAllPenMarkersByPage(long userID, String pageID, long bookID) {

		ArrayList<PentoolVO> penMarkerList = new ArrayList<PentoolVO>();
		Cursor cursor = null;

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		try {
			String SELECT_ALL_PENMARKERS_ByPAGE = "SELECT * FROM UGCData WHERE UserID=" + userID
					+ " AND mode != 'D'  AND type = 3 AND folioID= ? AND isPentool = 1 AND bookID="
					+ bookID + " ORDER BY createdOn;";
			String[] selectionArgs = new String[] { pageID };

			cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(
					SELECT_ALL_PENMARKERS_ByPAGE, selectionArgs) : SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, SELECT_ALL_PENMARKERS_ByPAGE, selectionArgs);
			if (cursor.moveToFirst()) {

				do {

					PentoolVO pentoolVO = null;
					pentoolVO = readPentoolVO(cursor);
					if(cursor.getInt(cursor.getColumnIndex("createdbyme"))==0){
						pentoolVO.setCreatedbyME(false);
					}
					if (pentoolVO != null) {
						penMarkerList.add(pentoolVO);
					}
				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			e.printStackTrace();

		}finally {
			if (cursor != null && !(cursor.isClosed())) { 
				cursor.close(); 
			}
		}
		return penMarkerList;
	}

	/**
	 * Returns an ArrayList<> of Protractors on a page
	 *
	 * @param pageID
	 * @return
	 */

	public ArrayList<PentoolVO> getAllProtractorsByPage(long userID, String pageID, long bookID) {

		ArrayList<PentoolVO> protractorList = new ArrayList<PentoolVO>();
		Cursor cursor = null;

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		try {
			String SELECT_ALL_PENMARKERS_ByPAGE = "SELECT * FROM UGCData WHERE UserID=" + userID
					+ " AND mode != 'D'  AND type = 6 AND folioID= ? AND isPentool = 0 AND bookID="
					+ bookID + " ORDER BY createdOn;";
			String[] selectionArgs = new String[] { pageID };

			cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(
					SELECT_ALL_PENMARKERS_ByPAGE, selectionArgs) : SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, SELECT_ALL_PENMARKERS_ByPAGE, selectionArgs);
			if (cursor.moveToFirst()) {

				do {

					PentoolVO pentoolVO = null;
					pentoolVO = readPentoolVO(cursor);
					if(cursor.getInt(cursor.getColumnIndex("createdbyme"))==0){
						pentoolVO.setCreatedbyME(false);
					}
					if (pentoolVO != null) {
						protractorList.add(pentoolVO);
					}
				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null && !(cursor.isClosed())) {
				cursor.close();
			}
		}
		return protractorList;
	}

	/**
	 * Returns all the search entries of the "Search" table for the bookID
	 * passed to it in parameter.
	 *
	 * @param bookID
	 * @return
	 */

	public synchronized ArrayList<SearchItemVO> getAllSearchList(long bookID) {
		ArrayList<SearchItemVO> searchDataList = new ArrayList<>();
		String selectAnnotSql = "SELECT * FROM Search WHERE bookID = " + bookID;
		Cursor cursor = null;

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			cursor = !(db instanceof SQLiteDatabase) ? 
					db.rawQuery(selectAnnotSql, null) : SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, selectAnnotSql, null);
			if (cursor.moveToFirst()) {

				do {
					SearchItemVO searchDataVOobj = new SearchItemVO();
					searchDataVOobj.set_pageNumber(cursor.getString(cursor.getColumnIndex("pageNum")));
					searchDataVOobj.set_pageTextData(cursor.getString(cursor.getColumnIndex("pageText")));
					searchDataVOobj.set_displayNumber(cursor.getString(cursor.getColumnIndex("displayNum"))); // PAGE NUMBER
					searchDataVOobj.setChapterName(cursor.getString(cursor.getColumnIndex("pageName"))); // CHAPTER NAME
					searchDataVOobj.setTocTitle(cursor.getString(cursor.getColumnIndex("tocName")));
					searchDataVOobj.setChapterTitleEpub(cursor.getString(cursor.getColumnIndex("tocName")));
					searchDataVOobj.setChapterIdEpub(cursor.getString(cursor.getColumnIndex("pageName")));
					searchDataList.add(searchDataVOobj);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if (cursor != null && !(cursor.isClosed())) { 
				cursor.close(); 
			}
		}

		return searchDataList;
	}

	/**
	 * gets the distinct search data from the "Search" table on the basis
	 * of bookID passed to it
	 * 
	 * @param bookID
	 * @return ArrayList<SearchItemVO>
	 */
	public ArrayList<SearchItemVO> getAllSearchListEpub(long bookID) {
		ArrayList<SearchItemVO> searchDataList = new ArrayList<>();
		String selectAnnotSql = "SELECT DISTINCT bookID, pageNum, displayNum, tocName, pageName, pageText FROM Search WHERE bookID = " + bookID;
		Cursor cursor = null;

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			cursor = !(db instanceof SQLiteDatabase) ? 
					db.rawQuery(selectAnnotSql, null) : SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, selectAnnotSql, null);
			if (cursor.moveToFirst()) {

				do {
					SearchItemVO searchDataVOobj = new SearchItemVO();
					searchDataVOobj.set_pageNumber(cursor.getString(cursor.getColumnIndex("pageNum")));
					searchDataVOobj.set_pageTextData(cursor.getString(cursor.getColumnIndex("pageText")));
					searchDataVOobj.set_displayNumber(cursor.getString(cursor.getColumnIndex("displayNum"))); // PAGE NUMBER
					searchDataVOobj.setChapterName(cursor.getString(cursor.getColumnIndex("pageName"))); // CHAPTER NAME
					searchDataVOobj.setTocTitle(cursor.getString(cursor.getColumnIndex("tocName")));
					searchDataVOobj.setChapterTitleEpub(cursor.getString(cursor.getColumnIndex("tocName")));
					searchDataVOobj.setChapterIdEpub(cursor.getString(cursor.getColumnIndex("pageName")));
					searchDataList.add(searchDataVOobj);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if (cursor != null && !(cursor.isClosed())) { 
				cursor.close(); 
			}
		}

		return searchDataList;
	}
}
