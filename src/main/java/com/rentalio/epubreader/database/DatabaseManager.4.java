package com.rentalio.epubreader.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import imaging.ImageUtils;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import storage.DatabaseHelper;

import tracking.PageTrackingVO2;
import java.util.ArrayList;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {
	Context context;
	private final DatabaseHelper dbHelper;

	public ArrayList<BookMarkVO> getAllbookmarks(long userId, long bookId) {

		ArrayList<BookMarkVO> bookMarkList = new ArrayList<BookMarkVO>();
		Cursor cursor = null;

		String selectQuery = "SELECT * FROM Bookmark WHERE user_id = " + userId + " AND hl_book_id =" + bookId + " AND mode != 'D' ORDER BY bookmarkdate ASC;";
		try {
			
			SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
			cursor = SQLiteInstrumentation.rawQuery(sqlite,selectQuery, null);
				
			if (cursor.moveToFirst()) {
				do {
					try {
						BookMarkVO bookmark = new BookMarkVO();
						bookmark.setLocalID(cursor.getInt(cursor.getColumnIndex("bookmarkid")));
						bookmark.setBookmarkTitle(cursor.getString(cursor.getColumnIndex("bookmarkname")));
						bookmark.setUGCID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("ugcID"))));
						bookmark.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
						bookmark.setBookmarkPageID(cursor.getInt(cursor.getColumnIndex("pageID")));
						bookmark.setChapterID(cursor.getInt(cursor.getColumnIndex("chapter_id")));
						bookmark.setChaptername(cursor.getString(cursor.getColumnIndex("chapter_name")));
						bookmark.setMode(cursor.getString(cursor.getColumnIndex("mode")));
						bookmark.setDateTime(cursor.getString(cursor.getColumnIndex("bookmarkdate")));
						
						bookMarkList.add(bookmark);
					} catch (Exception e) {
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return bookMarkList;
	}
	public ArrayList<PageTrackingVO2> getAnalayticsTrackingPages(long userId,long bookID) 
	{
		synchronized (dbHelper) {
			ArrayList<PageTrackingVO2> pageTrackingVOs = new ArrayList<PageTrackingVO2>();
			String sql = "SELECT * FROM PageTrackingTable WHERE userID = " + userId + " AND BookId = " + bookID;
			Cursor cursor = null;
			try {
				SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
				cursor = SQLiteInstrumentation.rawQuery(sqlite,sql, null);
				if (cursor.moveToFirst()) 
				{
					do 
					{
						PageTrackingVO2 vo = new PageTrackingVO2();
						vo.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
						vo.setLastSyncedOn(cursor.getString(cursor.getColumnIndex("lastSyncedOn")));
						vo.setChapterID(cursor.getString(cursor.getColumnIndex("ChapterID")));
						vo.setChapterName(cursor.getString(cursor.getColumnIndex("ChapterName")));
						vo.setOpenTimeStamp(cursor.getString(cursor.getColumnIndex("OpenTimeStamp")) + "");
						vo.setTimeSpent(cursor.getString(cursor.getColumnIndex("timeSpent")));
						vo.setImpHighlightDeletedCount(cursor.getInt(cursor.getColumnIndex("impHighLightDeletedCount")));
						vo.setNormalHighlightDeletedCount(cursor.getInt(cursor.getColumnIndex("normalHighLightDeletedCount")));
						vo.setImpHighlightCreatedCount(cursor.getInt(cursor.getColumnIndex("impHighlightCreatedCount")));
						vo.setImpHighlightSharedCount(cursor.getInt(cursor.getColumnIndex("imphighlightSharedCount")));
						vo.setImpHighlightReceivedCount(cursor.getInt(cursor.getColumnIndex("imphighlightReceivedCount")));
						vo.setNormHighlightCreatedCount(cursor.getInt(cursor.getColumnIndex("normHighlightCreatedCount")));
						vo.setHighlightSharedCount(cursor.getInt(cursor.getColumnIndex("highlightSharedCount")));
						vo.setHighlightReceivedCount(cursor.getInt(cursor.getColumnIndex("highlightReceivedCount")));
						vo.setNoteCreatedCount(cursor.getInt(cursor.getColumnIndex("noteCreatedCount")));
						vo.setNoteSharedCount(cursor.getInt(cursor.getColumnIndex("noteSharedCount")));
						vo.setNoteDeletedCount(cursor.getInt(cursor.getColumnIndex("noteDeletedCount")));
						vo.setNoteReceivedCount(cursor.getInt(cursor.getColumnIndex("noteReceivedCount")));			
						pageTrackingVOs.add(vo);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
			} finally 
			{
				if (cursor != null && !cursor.isClosed())
					cursor.close();
			}
			return pageTrackingVOs;
		}
	}
	/**
	 * to return the book details of the passed bookPath
	 * @param bookPath
	 * @return the book information vo
	 */
	public synchronized BookVO getBookInfo(String bookPath)
	{
	      

		// A string array to hold all the column names we want to pull
        final String[] columns = { "_id",
        		"book_type",
                "book_title",
                "book_author",
                "book_publisher",
                "book_isbn",
                "book_language",
                "book_image",
                "book_path"};
        

        // Perform the query and get a Cursor back
        
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query("BOOK", columns,
			"book_path=?",
			new String[] { bookPath }, null, null, null);
		} else {
			cursor = SQLiteInstrumentation.query((SQLiteDatabase) db,
			"BOOK", columns,
			"book_path=?",
			new String[] { bookPath }, null, null, null);
		}
        BookVO downloadedBook = new BookVO();
        if (cursor.moveToFirst())
        {
        	long bookID = cursor.getLong(cursor.getColumnIndex("_id"));
        	String title = cursor.getString(cursor.getColumnIndex("book_title"));
            String author = cursor.getString(cursor.getColumnIndex("book_author"));
            String publisher = cursor.getString(cursor.getColumnIndex("book_publisher"));
            String isbn = cursor.getString(cursor.getColumnIndex("book_isbn"));
            String lang = cursor.getString(cursor.getColumnIndex("book_language"));
            byte[] img = cursor.getBlob(cursor.getColumnIndex("book_image"));
            String path = cursor.getString(cursor.getColumnIndex("book_path"));
            downloadedBook.setBookID(bookID);
            downloadedBook.setBookTitle(title);
            downloadedBook.setAuthorName(author);
            downloadedBook.setPublisher(publisher);
            downloadedBook.setBookISBN(isbn);
            downloadedBook.setLanguage(lang);
            downloadedBook.setCoverImg(ImageUtils.getScaledBitmap(img, 120, 160));
            downloadedBook.setBookFilePath(path);
            String type = cursor.getString(cursor.getColumnIndex("book_type"));
            
            if("EPUB".equals(type))
            	downloadedBook.setBookType(BOOK_TYPE.EPUB);
            else if("TEXT".equals(type))
            	downloadedBook.setBookType(BOOK_TYPE.TEXT);
            else if("HTML".equals(type))
            	downloadedBook.setBookType(BOOK_TYPE.HTML);
        }
		
		cursor.close();
        db.close();
        return downloadedBook;
	}
	public ArrayList<BookMarkVO> getBookMarkOnPage(long userId,String folioID, long bookId) {

		ArrayList<BookMarkVO> bookMarkList = new ArrayList<BookMarkVO>();
		Cursor cursor = null;

		// the folio id is bound as an argument rather than concatenated into the SQL
		String selectQuery = "SELECT * FROM UGCData WHERE UserID="+userId+" AND mode != 'D'"
				+" AND type = 4 AND folioID= ?" + " AND bookID="+bookId+" ORDER BY createdOn;";
		
		try 
		{
			SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
			cursor = SQLiteInstrumentation.rawQuery(sqlite,selectQuery, new String[] { String.valueOf(folioID) });
			
			if (cursor.moveToFirst()) {
				do {
					try {
						BookMarkVO bookmark = new BookMarkVO();
						bookmark.setBookmarkPageID(cursor.getInt(cursor.getColumnIndex("pageId")));
						bookmark.setLocalID(cursor.getInt(cursor.getColumnIndex("localId")));
						bookmark.setUGCID(cursor.getInt(cursor.getColumnIndex("id")));
						bookmark.setMode(cursor.getString(cursor.getColumnIndex("mode")));
						bookmark.setSyncStatus(cursor.getInt(cursor.getColumnIndex("isSynced"))==1?true:false);
						bookmark.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
						int pageID=cursor.getInt(cursor.getColumnIndex("pageId"));
						bookmark.setBookmarkPageID(pageID);
						bookmark.setDateTime(cursor.getString(cursor.getColumnIndex("createdOn")));
						bookmark.setBookmarkTitle(Utils.unescapeString(cursor.getString(cursor.getColumnIndex("ugcData"))));
						String metaData = Utils.unescapeString(cursor.getString(cursor.getColumnIndex("metadata")));
						try {
							
							if(metaData==null)
								metaData="[]";
							if(!metaData.isEmpty())
							{
								JSONObject jsonObject = new JSONObject(metaData);
								if(jsonObject.length()>0)
								{
									if (jsonObject.has("ChapterId")){
										
										bookmark.setChapterID(jsonObject.getInt("ChapterId"));
									}
									else{
										bookmark.setChapterID(pageID);
									}
									
									if (jsonObject.has("idref") && !TextUtils.isEmpty(jsonObject.getString("idref"))){
										JSONObject positionIdentifierObj = new JSONObject(jsonObject.getString("idref"));
										JSONObject idrefobj = new JSONObject();
										idrefobj.put("start", positionIdentifierObj.getString("start"));
										idrefobj.put("end", positionIdentifierObj.getString("end"));
										bookmark.setBookMarkPath(idrefobj.toString());
									}else if(jsonObject.has("start")
											&&jsonObject.has("end"))
									{
										JSONObject idrefobj = new JSONObject();
										idrefobj.put("start", jsonObject.getString("start"));
										idrefobj.put("end", jsonObject.getString("end"));
										bookmark.setBookMarkPath(idrefobj.toString());
									}
									if (jsonObject.has("positionIdentifier")) {
							 		bookmark.setCFIBookMarkPath(jsonObject.getString("positionIdentifier"));
							 		}
									bookmark.setPageNoFixedEpub(String.valueOf(bookmark.getChapterID()+1));
		
									if (jsonObject.has("ChapterName")){										
										bookmark.setChaptername(jsonObject.getString("ChapterName"));										
									}
									
									
								}
								
								
							}
							
						} catch (Exception e) {
							Log.e("TAG", " Medat a : "+metaData);
								e.printStackTrace();
						}
						try {
							if (context.getResources().getBoolean(R.bool.ltpm_client)){
								bookmark.setChaptername(cursor.getString(cursor.getColumnIndex("bookmarkChapterName")));
								bookmark.setChapterID(cursor.getInt(cursor.getColumnIndex("bookmarkChapterID")));
							}
							bookMarkList.add(bookmark);
						} catch (Exception e) {
							
						}
					} catch (Exception e) {
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return bookMarkList;
	}
	
	public ArrayList<BookMarkVO> getBookMarks(long userId, long bookId) {

		ArrayList<BookMarkVO> bookMarkList = new ArrayList<BookMarkVO>();
		Cursor cursor = null;

		String bookMarkQuery = "SELECT * FROM UGCData WHERE "
				+ "UserID=" + userId + " AND mode != 'D'"
				+ " AND type = 4 AND "
				+ "bookID=" + bookId + " ORDER BY createdOn"
				+ " DESC;";
		try {

			SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
			cursor = SQLiteInstrumentation.rawQuery(sqlite,bookMarkQuery, null);

			if (cursor.moveToFirst()) {
				do {
					try {
						BookMarkVO bookmark = new BookMarkVO();
						bookmark.setBookmarkPageID(
								cursor.getInt(cursor.getColumnIndex("pageId")));
						bookmark.setLocalID(cursor.getInt(cursor.getColumnIndex("localId")));
						bookmark.setUGCID(cursor.getInt(cursor.getColumnIndex("id")));
						bookmark.setMode(cursor.getString(cursor.getColumnIndex("mode")));
						bookmark.setSyncStatus(
								cursor.getInt(cursor.getColumnIndex("isSynced")) == 1);
						bookmark.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
						int pageID = cursor.getInt(cursor.getColumnIndex("pageId"));
						bookmark.setBookmarkPageID(pageID);
						bookmark.setDateTime(cursor.getString(cursor.getColumnIndex("createdOn")));
						bookmark.setBookmarkTitle(
								Utils.unescapeString(cursor.getString(cursor.getColumnIndex("ugcData"))));
						String metaData = Utils
								.unescapeString(cursor.getString(cursor.getColumnIndex("metadata")));
						try {

							if (metaData == null)
								metaData = "[]";
							if (!metaData.isEmpty()) {
								JSONObject jsonObject = new JSONObject(metaData);
								if (jsonObject.length() > 0) {
									if (jsonObject.has("ChapterId")) {

										bookmark.setChapterID(jsonObject.getInt("ChapterId"));
									} else {
										bookmark.setChapterID(pageID);
									}

									if (jsonObject.has("idref")) {
										JSONObject positionIdentifierObj = new JSONObject(jsonObject.getString("idref"));
										JSONObject idrefobj = new JSONObject();
										idrefobj.put("start", positionIdentifierObj.getString("start"));
										idrefobj.put("end", positionIdentifierObj.getString("end"));
										bookmark.setBookMarkPath(idrefobj.toString());
									} else if (jsonObject.has("start")
											&& jsonObject.has("end")) {
										JSONObject idrefobj = new JSONObject();
										idrefobj.put("start", jsonObject.getString("start"));
										idrefobj.put("end", jsonObject.getString("end"));
										bookmark.setBookMarkPath(idrefobj.toString());
									}
									if (jsonObject.has("positionIdentifier")) {
										bookmark.setCFIBookMarkPath(jsonObject.getString("positionIdentifier"));
									}
									bookmark.setPageNoFixedEpub(String.valueOf(bookmark.getChapterID() + 1));

									if (jsonObject.has("ChapterName")) {
										bookmark.setChaptername(jsonObject.getString("ChapterName"));
									}
									if (jsonObject.has("CurrentTime")) {
										bookmark.setCurrentTime(jsonObject.getInt("CurrentTime"));
									}
									if (jsonObject.has("FileName")) {
										bookmark.setFileName(jsonObject.getString("FileName"));
									}

								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (context.getResources().getBoolean(R.bool.ltpm_client)) {
								bookmark.setChaptername(cursor.getString(
										cursor.getColumnIndex("bookmarkChapterName")));
								bookmark.setChapterID(cursor.getInt(
										cursor.getColumnIndex("bookmarkChapterID")));
							}
							bookMarkList.add(bookmark);
						} catch (Exception e) {

						}
					} catch (Exception e) {
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return bookMarkList;
	}
	
}
