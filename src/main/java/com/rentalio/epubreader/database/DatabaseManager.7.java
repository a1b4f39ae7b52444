package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.collection.SimpleArrayMap;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.TableOfContent;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import audioHighlightListeners.DatabaseHelper;
import refreshListeners.ResourceItem;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager  implements EpubConstants{
	private final DatabaseHelper dbHelper;
private	static DatabaseManager instance;


Context context;
public synchronized long insertHighlight(HighlightVO highlightsVO,long bID, long Uid) {
		

	long userID = Uid;
        // Open your database object in write mode
		final SQLiteDatabase liteDatabase = dbHelper.getWritableDatabase();
		try {
		// Create ContentValues to hold the
		// values to insert in the database.
				ContentValues cv = new ContentValues();
				cv.put("id", highlightsVO.getUGCID());
				cv.put("type", Integer.parseInt("2"));
				cv.put("pageId", highlightsVO.getPageID());
                cv.put("folioID", highlightsVO.getFolioID());
                cv.put("createdOn", highlightsVO.getDateTime());
				cv.put("isSynced",highlightsVO.getSyncStatus()? 1 : 0);
				cv.put("important",highlightsVO.isImportant());
				cv.put("createdBy",getCreatedByUserJsonData(highlightsVO));
				cv.put("mode",highlightsVO.getMode());
				cv.put("UserID",userID);
				cv.put("bookID",bID);
                cv.put("status" ,getStatusForMode(highlightsVO.getMode()));
                cv.put("color", highlightsVO.getColor());
                cv.put("isNoteShared",highlightsVO.isNoteShared());


                // METADATA FIELD
                JSONObject metadataObj = new JSONObject();
                try {
                    metadataObj.put("createdOn", highlightsVO.getDateTime());

                    metadataObj.put("ChapterName", highlightsVO.getChapterName());
                    metadataObj.put("ChapterId", highlightsVO.getChapterId());
                    metadataObj.put("HighlightedText", highlightsVO.getHighlightedText());
                    metadataObj.put("StartWordIndex", highlightsVO.getStartWordId());
                    metadataObj.put("EndWordIndex", highlightsVO.getEndWordId());
                    metadataObj.put("IsImportant", highlightsVO.isImportant()? 1 : 0);
                    metadataObj.put("backgroundColor", highlightsVO.getColor());


                }catch (JSONException e){e.printStackTrace();}
                cv.put("metadata",Utils.escapeString(metadataObj instanceof JSONObject ? JSONObjectInstrumentation.toString(metadataObj) : metadataObj.toString()));

                // UGCDATA FIELD
                JSONObject ugcDataObj = new JSONObject();
                boolean isNote = highlightsVO.getNoteData().isEmpty() ? false : true;
                if(isNote) {
                    try {
                        ugcDataObj.put("x", highlightsVO.getX());
                        ugcDataObj.put("y", highlightsVO.getY());
                        ugcDataObj.put("Text", highlightsVO.getNoteData());
                        ugcDataObj.put("Comments", getCommentsJson(highlightsVO));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                cv.put("ugcData",Utils.escapeString(ugcDataObj instanceof JSONObject ? JSONObjectInstrumentation.toString(ugcDataObj) : ugcDataObj.toString()));

                cv.put("sharedWith",receiversToJson(highlightsVO));
                cv.put("sharedDataSyncStatus",highlightsVO.isSharedDataChanged()?0 : 1);
                cv.put("lastSyncedOn","");
                cv.put("actionTaken", highlightsVO.getActionTakenStatus());
                JSONArray commentedByidArray = new JSONArray();
                cv.put("commentedBy", commentedByidArray instanceof JSONArray ? JSONArrayInstrumentation.toString(commentedByidArray) : commentedByidArray.toString());



            // Insert it in the database

        return liteDatabase instanceof SQLiteDatabase ? SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase)liteDatabase, "UGCData", null, cv, SQLiteDatabase.CONFLICT_IGNORE) : liteDatabase.insertWithOnConflict("UGCData", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
		}catch (Exception e)
        {
			e.printStackTrace();
        }

		return -1;
	}
    public synchronized long insertHighlightOLD(HighlightVO highlightsVO,long bID, long Uid) {


        long userID = Uid;
        // Open your database object in write mode
        final SQLiteDatabase liteDatabase = dbHelper.getWritableDatabase();
        try {
            // Create ContentValues to hold the
            // values to insert in the database.


            ContentValues cv = new ContentValues();


            cv.put("chapter_id", highlightsVO.getChapterId());
            cv.put("pageID", highlightsVO.getPageID());
            cv.put("actionTaken",highlightsVO.getActionTakenStatus());
            cv.put("lastSyncedOn","");
            cv.put("createdBy", getCreatedByUserJsonData(highlightsVO));
            cv.put("isSynced",highlightsVO.getSyncStatus()?1 : 0);
            cv.put("important",highlightsVO.isImportant());
            cv.put("chapter_name",highlightsVO.getChapterName());
            cv.put("mode",highlightsVO.getMode());

            cv.put("ugcID",highlightsVO.getUGCID());

            cv.put("hl_book_id",bID);
            cv.put("user_id",userID);

            JSONArray commentedByidArray = new JSONArray();
            cv.put("commentedBy", commentedByidArray instanceof JSONArray ? JSONArrayInstrumentation.toString(commentedByidArray) : commentedByidArray.toString());
            cv.put("color", highlightsVO.getColor());
            cv.put("start_word_id", highlightsVO.getStartWordId());
            cv.put("end_word_id", highlightsVO.getEndWordId());

            cv.put("created_date_time", highlightsVO.getDateTime());
            String highlightText = highlightsVO.getHighlightedText();
            cv.put("highlight_text",highlightText);
            cv.put("sharedWith",receiversToJson(highlightsVO));
            cv.put("xPosition",highlightsVO.getX());
            cv.put("yPosition",highlightsVO.getY());
            cv.put("user_data",highlightsVO.getNoteData());
            cv.put("folioID",highlightsVO.getFolioID());


            cv.put("isNoteShared",highlightsVO.isNoteShared());
            cv.put("sharedDataSyncStatus",0);




            // Insert it in the database

            return liteDatabase instanceof SQLiteDatabase ? SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase)liteDatabase, "Highlight", null, cv, SQLiteDatabase.CONFLICT_IGNORE) : liteDatabase.insertWithOnConflict("Highlight", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return -1;
    }
    /**
     * Insert multiple bookdetail into the SQLite database.
     *
     * @param books
     *            a List of bookdetail to add to the SQLite database
     * @return <code>true</code> if all books was inserted or updated
     */
    public boolean insertOrUpdateBooks(ArrayList<IBook> books) {
        // Open your database object in write mode
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SimpleArrayMap<Long, Boolean> SimpleArrayMap = new SimpleArrayMap<Long, Boolean>();
        Cursor returnCurcor = null;
        try {
            // Collect the ids of the books already stored
            returnCurcor = db instanceof SQLiteDatabase ? SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, "SELECT BookId FROM Books", null) : db.rawQuery("SELECT BookId FROM Books", null);
            if (returnCurcor.moveToFirst()) {
                do {
                    SimpleArrayMap.put(Long.parseLong(returnCurcor.getString(returnCurcor.getColumnIndex("BookId"))), true);
                } while (returnCurcor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (returnCurcor != null && !returnCurcor.isClosed())
                returnCurcor.close();
        }

        int itr = 0;
        boolean check = true;
        ArrayList<BookVO> listForInsert = new ArrayList<BookVO>();
        ArrayList<BookVO> listForupdate = new ArrayList<BookVO>();


        for (IBook bookVO:books)
        {

            BookVO tempBookVo = (BookVO)bookVO;
            check = false;

            for (itr = 0; itr < SimpleArrayMap.size(); itr++) {
                Long key = SimpleArrayMap.keyAt(itr);
                if (tempBookVo.getBookID() == key)
                {check = true;break;}
                else check = false;
            }
            if (check) listForupdate.add(tempBookVo);
            else listForInsert.add(tempBookVo);

        }

        db.beginTransaction();
        SQLiteStatement stmtForInsert = db
                .compileStatement("INSERT INTO Books (BookId,ISBN,Title,Description,Author,Prepacked,PreviewUrl,bookThumbnail,PreviousVersion,UpdatedVersion,BookType,BookDictID,BookReadItemID,BookAssetType,Source,mode,filepath,bookPageCount,bookCollectionType,bookCollectionId,bookCollectionTitle,bookCollectionThumbnail,MaxNumOfHighlights,MaxNumWords,CopyrightYear,SeriesTitle,direction,locale,ARLevel,LexileMeasure,showFolio,InterestLevel,PublisherName,metaDataPages) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        SQLiteStatement stmtForUpdate = db
                .compileStatement("UPDATE Books SET BookId = ? ,ISBN = ? ,Title = ? ,Description = ? ,Author = ? ,Prepacked = ? ,PreviewUrl = ? " +
                        ",PreviousVersion = ? ,BookType = ? ,BookDictID = ? ,BookReadItemID = ? " +
                        ",BookAssetType = ? ,Source = ? ,mode = ? ,filepath = ? ,bookPageCount = ? " +
                        ",bookCollectionType = ? ,bookCollectionId = ? ,bookCollectionTitle = ? ,bookCollectionThumbnail = ?" +
                        " ,MaxNumOfHighlights = ? ,MaxNumWords = ?,CopyrightYear = ?,SeriesTitle = ?,direction = ?,locale = ?,ARLevel = ?,LexileMeasure = ?,showFolio = ?,InterestLevel = ?,PublisherName = ?,metaDataPages = ? WHERE BookId = ?");
        try {

            for (IBook bookVO : books)
            {

                Object existingBookId = SimpleArrayMap.get(bookVO.getBookID());
                if (existingBookId == null)
                {
                    stmtForInsert.bindLong(1, bookVO.getBookID());
                    stmtForInsert.bindString(2, bookVO.getBookISBN());
                    stmtForInsert.bindString(3, bookVO.getBookTitle());
                    stmtForInsert.bindString(4, bookVO.getDescription());
                    stmtForInsert.bindString(5, bookVO.getAuthorName()!=null ? bookVO.getAuthorName() : "");
                    stmtForInsert.bindLong(6, bookVO.IsPrepackedBook() ? 1 : 0);
                    stmtForInsert.bindString(7, bookVO.getPreviewUri()!=null ? bookVO.getPreviewUri() : "");
                    stmtForInsert.bindString(8, bookVO.getThumbURI());
                    stmtForInsert.bindString(9, bookVO.getUpdatedBookVersion());
                    stmtForInsert.bindString(10, bookVO.getUpdatedBookVersion());
                    stmtForInsert.bindString(11, bookVO.getBookType().toString());
                    stmtForInsert.bindString(12, bookVO.getDictionaryId()!=null ? bookVO.getDictionaryId() : "");
                    stmtForInsert.bindString(13, bookVO.getReadItemId()!=null ? bookVO.getReadItemId() : "");



                    stmtForInsert.bindString(14, bookVO.getBookAssetType()!=null ? bookVO.getBookAssetType() : "");
                    stmtForInsert.bindString(15, bookVO.getBookSource()!=null ? bookVO.getBookSource() : "");
                    stmtForInsert.bindString(16, bookVO.getBookMode()!=null ? bookVO.getBookMode() : "");
                    stmtForInsert.bindString(17, bookVO.getBookFilePath()!=null ? bookVO.getBookFilePath() : "");
                    stmtForInsert.bindLong(18, bookVO.getBookPages());
                    stmtForInsert.bindString(19, bookVO.getBookAssetType()!=null ? bookVO.getBookAssetType() : "");
                    stmtForInsert.bindLong(20, bookVO.getBookCollectionID());
                    stmtForInsert.bindString(21, bookVO.getBookCollectionTitle()!=null ? bookVO.getBookCollectionTitle() : "");
                    stmtForInsert.bindString(22, bookVO.getBookCollectionThumbnail()!=null ? bookVO.getBookCollectionThumbnail() : "");
                    stmtForInsert.bindLong(23, bookVO.getMaxHighlight());
                    stmtForInsert.bindLong(24, bookVO.getMaxWords());
                    stmtForInsert.bindString(25,bookVO.getCopyRightYear());
                    stmtForInsert.bindString(26,bookVO.getSeriesTitle());
                    stmtForInsert.bindString(27,bookVO.getDirection());
                    stmtForInsert.bindString(28,bookVO.getLanguage());
                    stmtForInsert.bindString(29,bookVO.getARLevel() != null ? bookVO.getARLevel() : "");
                    stmtForInsert.bindString(30,bookVO.getLexileMeasure());
                    stmtForInsert.bindLong(31,bookVO.isShowFolio()?1:0);
                    stmtForInsert.bindString(32,bookVO.getInterestLevel());
                    stmtForInsert.bindString(33,bookVO.getPublisherName());
                    stmtForInsert.bindString(34,bookVO.getMetaDataPages());

                    stmtForInsert.execute();
                    stmtForInsert.clearBindings();
                }
                else if ((boolean)SimpleArrayMap.get(bookVO.getBookID()))
                {
                    stmtForUpdate.bindLong(1, bookVO.getBookID());
                    stmtForUpdate.bindString(2, bookVO.getBookISBN());
                    stmtForUpdate.bindString(3, bookVO.getBookTitle());
                    stmtForUpdate.bindString(4, bookVO.getDescription());
                    stmtForUpdate.bindString(5, bookVO.getAuthorName()!=null ? bookVO.getAuthorName() : "");
                    stmtForUpdate.bindLong(6, bookVO.IsPrepackedBook() ? 1 : 0);
                    stmtForUpdate.bindString(7, bookVO.getPreviewUri()!=null ? bookVO.getPreviewUri() : "");
                    stmtForUpdate.bindString(8, bookVO.getUpdatedBookVersion());
                    stmtForUpdate.bindString(9, bookVO.getBookType().toString());
                    stmtForUpdate.bindString(10, bookVO.getDictionaryId()!=null ? bookVO.getDictionaryId() : "");
                    stmtForUpdate.bindString(11, bookVO.getReadItemId()!=null ? bookVO.getReadItemId() : "");

                    stmtForUpdate.bindString(12, bookVO.getBookAssetType()!=null ? bookVO.getBookAssetType() : "");
                    stmtForUpdate.bindString(13, bookVO.getBookSource()!=null ? bookVO.getBookSource() : "");
                    stmtForUpdate.bindString(14, bookVO.getBookMode()!=null ? bookVO.getBookMode() : "");
                    stmtForUpdate.bindString(15, bookVO.getBookFilePath()!=null ? bookVO.getBookFilePath() : "");
                    stmtForUpdate.bindLong(16, bookVO.getBookPages());
                    stmtForUpdate.bindString(17, bookVO.getBookAssetType()!=null ? bookVO.getBookAssetType() : "");
                    stmtForUpdate.bindLong(18, bookVO.getBookCollectionID());
                    stmtForUpdate.bindString(19, bookVO.getBookCollectionTitle()!=null ? bookVO.getBookCollectionTitle() : "");
                    stmtForUpdate.bindString(20, bookVO.getBookCollectionThumbnail()!=null ? bookVO.getBookCollectionThumbnail() : "");
                    stmtForUpdate.bindLong(21, bookVO.getMaxHighlight());
                    stmtForUpdate.bindLong(22, bookVO.getMaxWords());
                    stmtForUpdate.bindString(23,bookVO.getCopyRightYear());
                    stmtForUpdate.bindString(24,bookVO.getSeriesTitle());
                    stmtForUpdate.bindString(25,bookVO.getDirection());
                    stmtForUpdate.bindString(26,bookVO.getLanguage());
                    stmtForUpdate.bindString(27,bookVO.getARLevel() != null ? bookVO.getARLevel() : "");
                    stmtForUpdate.bindString(28,bookVO.getLexileMeasure());
                    stmtForUpdate.bindLong(29,bookVO.isShowFolio()?1:0);
                    stmtForUpdate.bindString(30,bookVO.getInterestLevel());
                    stmtForUpdate.bindString(31,bookVO.getPublisherName());
                    stmtForUpdate.bindString(32,bookVO.getMetaDataPages());

                    stmtForUpdate.bindLong(33, bookVO.getBookID());
                    stmtForUpdate.execute();
                    stmtForUpdate.clearBindings();
                }
            }



        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            stmtForInsert.close();
            stmtForUpdate.close();


        }

        return true;
    }
    public synchronized void insertResources(ArrayList<ResourceItem>  bookResources,long bookID)
    {
        SQLiteDatabase liteDatabase = dbHelper.getWritableDatabase();
        try {
            ResourceItem resourceItem;
            for(int i = 0 ; i < bookResources.size() ; i++){
                resourceItem =bookResources.get(i);
                ContentValues values = new ContentValues();
                values.put("bm_book_id",bookID);
                values.put("resources_type",resourceItem.getType());
                values.put("resources_caption",resourceItem.getCaption());
                values.put("resources_href",resourceItem.getHref());

                if (!(liteDatabase instanceof SQLiteDatabase)) {
                    liteDatabase.insertOrThrow("Resources", null, values);

                } else {
                    SQLiteInstrumentation.insertOrThrow((SQLiteDatabase)liteDatabase, "Resources", null, values);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            liteDatabase.close();

        }
    }

    public synchronized void insertSpine(BookVO bookVO,long bookID)
    {
        ArrayList<String> spineList = bookVO.getSpineList();
        SQLiteDatabase liteDatabase = dbHelper.getWritableDatabase();
        try {
            String spine_id="";
            String href="";
            for(int i=0;i<spineList.size();i++){
                for(int j=0;j<bookVO.getManifestList().size();j++){
                    spine_id = bookVO.getManifestList().get(j).id;
                    href = bookVO.getManifestList().get(j).href;
                    if(spine_id.equalsIgnoreCase(spineList.get(i))){
                        ContentValues values = new ContentValues();
                        values.put("toc_book_id",bookID);
                        values.put("spine_url",href);
                        if (!(liteDatabase instanceof SQLiteDatabase)) {
                            liteDatabase.insertOrThrow("Spine", null, values);
                        } else {
                            SQLiteInstrumentation.insertOrThrow((SQLiteDatabase)liteDatabase, "Spine", null, values);
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            liteDatabase.close();
        }

    }

    public synchronized void insertTableOfContents(TableOfContent tableOfContent,long bookID)
    {
        if(tableOfContent==null || tableOfContent.getChapterList()==null){
            return;
        }
        ArrayList<TableOfContent.ChapterEntry> tocList = tableOfContent.getChapterList();
        TableOfContent.ChapterEntry chapterEntry;
        SQLiteDatabase liteDatabase = dbHelper.getWritableDatabase();
        try {
            for(int i=0;i<tocList.size();i++){
                chapterEntry = tocList.get(i);
                ContentValues values = new ContentValues();
                values.put("toc_book_id",bookID);
                values.put("toc_seq",chapterEntry.getSeq());
                values.put("toc_title",""+chapterEntry.getTitle());
                values.put("toc_url",chapterEntry.getUrl());
                values.put("toc_anchor", chapterEntry.getAnchor());
                values.put("toc_overlaypath", chapterEntry.getOverlayPath());
                values.put("toc_idref",chapterEntry.getIdref());
                values.put("toc_header",chapterEntry.header);

                if (!(liteDatabase instanceof SQLiteDatabase)) {
                    liteDatabase.insertOrThrow("TOC", null, values);
                } else {
                    SQLiteInstrumentation.insertOrThrow((SQLiteDatabase)liteDatabase, "TOC", null, values);
                }

            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            liteDatabase.close();

        }

    }


    public synchronized long insertTextAnnotation(ScalableEditText scalableEditText, long bID, long Uid) {


        long userID = Uid;
        // Open your database object in write mode
        final SQLiteDatabase liteDatabase = dbHelper.getWritableDatabase();
        try {
            // Create ContentValues to hold the
            // values to insert in the database.
            ContentValues cv = new ContentValues();
            cv.put("id", scalableEditText.getUGCID());
            cv.put("type", Integer.parseInt("9"));
            cv.put("pageId", scalableEditText.getPageID());
            cv.put("folioID", scalableEditText.getFolioID());
            cv.put("createdOn", scalableEditText.getDateTime());
            cv.put("isSynced", scalableEditText.isIsSynced() ? 1 : 0);
            cv.put("mode", scalableEditText.getMode());
            cv.put("UserID", userID);
            cv.put("bookID", bID);
            cv.put("status", getStatusForMode(scalableEditText.getMode()));

            // METADATA FIELD
            JSONObject metadataObj = new JSONObject();
            try {
                metadataObj.put("createdOn", scalableEditText.getDateTime());
                metadataObj.put("ChapterName", scalableEditText.getChapterName());
                metadataObj.put("ChapterId", scalableEditText.getChapterId());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            cv.put("metadata", Utils.escapeString(metadataObj instanceof JSONObject ? JSONObjectInstrumentation.toString(metadataObj) : metadataObj.toString()));


            // UGCDATA FIELD
            JSONObject ugcDataObj = new JSONObject();
            ugcDataObj.put("textAnnotationFrame", scalableEditText.getAnnotationFrame());
            ugcDataObj.put("fontName", scalableEditText.getFontName());
            ugcDataObj.put("Text", scalableEditText.getmEnteredText());
            ugcDataObj.put("text_color", scalableEditText.getEdittextTextColor());
            ugcDataObj.put("background_color", scalableEditText.getEdittextBackgroundColor());
            ugcDataObj.put("text_alignment", scalableEditText.getCustomTextAlignment().toString());

            cv.put("ugcData", Utils.escapeString(ugcDataObj instanceof JSONObject ? JSONObjectInstrumentation.toString(ugcDataObj) : ugcDataObj.toString()));
            cv.put("lastSyncedOn", "");
            cv.put("actionTaken", scalableEditText.getActionTakenStatus());

            // Insert it in the database
            return liteDatabase instanceof SQLiteDatabase ? SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) liteDatabase, "UGCData", null, cv, SQLiteDatabase.CONFLICT_IGNORE) : liteDatabase.insertWithOnConflict("UGCData", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }




}
