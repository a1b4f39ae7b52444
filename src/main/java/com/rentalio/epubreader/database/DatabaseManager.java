package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;

import helper.DatabaseHelper;
import tracking.PageInfo;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {
    private static DatabaseManager instance = null;

    Context context;
    private final DatabaseHelper dbHelper;

    private DatabaseManager(Context ctx) {

        this.context = ctx;
        dbHelper = new DatabaseHelper(this.context);

        try {
            dbHelper.openDatabase(1);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the bookmark chapter id stored for the given chapter name.
     */
    private int getChapterIdByChapterName(String chapterName, long userId, long bookId) {
        Cursor cursor = null;
        int chapterId = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String query = "SELECT DISTINCT bookmarkChapterID FROM ugcData WHERE UserID=" + userId
                    + " AND type=4 AND bookID=" + bookId + " AND bookmarkChapterName= ? AND mode != 'D'";
            cursor = db.rawQuery(query, new String[]{"" + chapterName});
            if (cursor.moveToFirst()) {
                do {
                    BookMarkVO bookMarkVO = new BookMarkVO();
                    chapterId = cursor.getInt(cursor.getColumnIndex("bookmarkChapterID"));
                    bookMarkVO.setChapterID(chapterId);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chapterId;
    }

    /**
     * Builds the receivers JSON of the users a highlight is shared with.
     */
    private String getReceiversJson(HighlightVO highlightVO) {
        JSONObject receivers = null;
        try {
            receivers = new JSONObject();
            JSONArray receiverArray = new JSONArray();
            for (Integer receiverId : highlightVO.getUserShareColl()) {
                JSONObject receiver = new JSONObject();
                receiver.put("id", receiverId.intValue());
                receiverArray.put(receiver);
            }
            receivers.put("receivers", receiverArray);
        } catch (Exception e) {
            // whatever was built so far is returned
        }
        return receivers.toString();
    }

    /**
     * Gets status for mode.
     */
    private String getStatusForMode(String mode) {
        if (mode == null || mode.isEmpty() || mode.equalsIgnoreCase("NULL") || mode.equalsIgnoreCase("N")) {
            return "NEW";
        }
        else if(mode.equalsIgnoreCase("M")) {
            return "UPDATE";
        }
        else if(mode.equalsIgnoreCase("D")) {
            return "DELETE";
        }
        return null;
    }

    /**
     * Checks whether the text parses as a JSON object or a JSON array.
     */
    private boolean isJSONValid(String text) {
        try {
            new JSONObject(text);
        } catch (JSONException e) {
            try {
                new JSONArray(text);
            } catch (JSONException e1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks whether the query returns at least one row.
     */
    private boolean hasRecords(String query) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            return cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gets database manager instance.
     */
    public static synchronized DatabaseManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new DatabaseManager(ctx);
        }
        return instance;
    }

    /**
     * Adds pen markers.
     */
    public long addPenMarkers(PentoolVO pentoolObj, long bookID, long userId, boolean preventColorsDecoding) {
        if (!preventColorsDecoding) {
            if (pentoolObj != null && pentoolObj.getColor() != null && pentoolObj.getColor().contains("#")) {
                pentoolObj.setColor(pentoolObj.getColor().substring(1));
            }
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put("ugcData", "");
            contentValues.put("pageId", (pentoolObj.getPageID()));
            contentValues.put("metadata", pentoolObj.getpentoolData());
            contentValues.put("UserID", userId);
            contentValues.put("createdOn", pentoolObj.getDateTime());
            contentValues.put("id", pentoolObj.getUGCID());
            contentValues.put("isSynced", 0);
            contentValues.put("isPentool", pentoolObj.ismPentool() ? 1 : 0);
            if (pentoolObj.ismPentool()) {
                contentValues.put("type", "3");
            }
            else {
                contentValues.put("type", "6");
            }
            contentValues.put("doneClicked", 0);
            contentValues.put("mode", pentoolObj.getMode());
            contentValues.put("issubmit", 0);
            contentValues.put("lastSyncedOn", "");
            contentValues.put("bookID", (bookID));
            contentValues.put("createdbyme", pentoolObj.isCreatedbyME() ? 1 : 0);
            contentValues.put("folioID", pentoolObj.getFolioID());

            contentValues.put("status", getStatusForMode(pentoolObj.getMode()));
            return db.insertWithOnConflict("UGCData", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }

    /**
     * Adds or update page tracking data.
     */
    public boolean addUpdatePageTrackingData(long userId, long folioId, PageInfo pageInfo, long bookId, String openTimeStamp) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String PAGE_TRACKING_QRY = "SELECT pageTrackingID FROM PageTrackingTable WHERE userID = " + userId + " AND BookId = " + bookId + " AND folioID = ?";
            cursor = db.rawQuery(PAGE_TRACKING_QRY, new String[]{"" + pageInfo.getFolioID()});

            ContentValues cv = new ContentValues();
            cv.put("userID", userId);
            cv.put("folioID", "" + pageInfo.getFolioID());
            cv.put("BookId", bookId);
            cv.put("lastSyncedOn", Utils.getDateTime());
            cv.put("resource", "");
            cv.put("timeSpent", 0);
            cv.put("ChapterID", pageInfo.getChapterID());
            cv.put("ChapterName", pageInfo.getChapterName());

            cv.put("OpenTimeStamp", openTimeStamp);
            cv.put("impHighLightDeletedCount", pageInfo.getImpHighlightDeletedCount());
            cv.put("normalHighLightDeletedCount", pageInfo.getNormalHighlightDeletedCount());
            cv.put("impHighlightCreatedCount", pageInfo.getImpHighlightCreatedCount());
            cv.put("imphighlightReceivedCount", pageInfo.getImpHighlightReceivedCount());
            cv.put("imphighlightSharedCount", pageInfo.getImpHighlightSharedCount());
            cv.put("normHighlightCreatedCount", pageInfo.getNormHighlightCreatedCount());
            cv.put("highlightReceivedCount", pageInfo.getHighlightReceivedCount());
            cv.put("highlightSharedCount", pageInfo.getHighlightSharedCount());


            cv.put("noteCreatedCount", pageInfo.getNoteCreatedCount());
            cv.put("noteReceivedCount", pageInfo.getNoteReceivedCount());
            cv.put("noteSharedCount", pageInfo.getNoteSharedCount());
            cv.put("noteDeletedCount", pageInfo.getNoteDeletedCount());


            if (cursor != null && cursor.getCount() > 0) {
                String where = "userID=? AND folioID=? AND BookId=?";
                String[] whereArgs = new String[]{"" + userId, "" + pageInfo.getFolioID(), "" + bookId};
                SQLiteDatabase db1 = dbHelper.getWritableDatabase();
                db1.updateWithOnConflict("PageTrackingTable", cv, where, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                SQLiteDatabase db1 = dbHelper.getWritableDatabase();
                db1.insertWithOnConflict("PageTrackingTable", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Check for activity submit data boolean.
     */
    public boolean checkForActivitySubmitData(long userId, boolean checkPenMarks, long bookId, boolean showOnlyMode) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String whereClause = "SELECT * FROM UGCData WHERE issubmit = 0  AND UserID = " + userId + " AND bookID = " + bookId + " AND type = 5 AND userinput != ' '  AND userinput != 'Select' ";
        String whereClausePentoolMode = "SELECT * FROM UGCData WHERE issubmit = 0  AND UserID=" + userId + " AND mode != 'D'  AND type = 3 AND isPentool = 1 AND bookID=" + bookId + " ORDER BY createdOn;";

        Cursor c = null;
        Cursor d = null;
        boolean isAvailable = false;
        try {

            c = db.rawQuery(whereClause, null);

            if (c.moveToFirst()) {
                do {
                    isAvailable = true;
                } while (c.moveToNext());
            }

            if (checkPenMarks && !showOnlyMode) {
                d = db.rawQuery(whereClausePentoolMode, null);
                if (d.moveToFirst()) {
                    do {
                        isAvailable = true;
                    } while (d.moveToNext());
                }

            }
            return isAvailable;
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            if (d != null && !d.isClosed()) {
                d.close();
            }
            db.close();

        }
        return isAvailable;
    }

    /**
     * Check for fib drop down data boolean.
     */
    public boolean checkForFIBDropDownData(long userId, long bookId, String folioId, boolean IsForceOpenUsersBook) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String whereClause = "SELECT * FROM UGCData WHERE issubmit = 0  AND UserID = " + userId + " AND bookID = " + bookId + " AND type = 5 AND folioID= ?";
        if(IsForceOpenUsersBook){
            whereClause = "SELECT * FROM UGCData WHERE UserID = " + userId + " AND bookID = " + bookId + " AND type = 5 AND folioID= ?";
        }
        Cursor c = null;
        boolean isAvailable = false;
        try {

            c = db.rawQuery(whereClause, new String[]{"" + folioId});

            if (c.moveToFirst()) {
                do {
                    isAvailable = true;
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            db.close();
        }

        return isAvailable;
    }

    /**
     * Check individual fib drop down data boolean.
     */
    public boolean checkIndividualFIBDropDownData(long userId, long bookId, String folioIDNew) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String whereClause = "SELECT * FROM UGCData WHERE UserID = " + userId + " AND bookID = " + bookId + " AND type = 5 AND folioID= ?";
        boolean isAvailable = false;
        Cursor c = null;
        try {

            c = db.rawQuery(whereClause, new String[]{"" + folioIDNew});

            if (c.moveToFirst()) {
                do {
                    isAvailable = true;
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            db.close();

        }
        return isAvailable;
    }

    /**
     * Clear all pen mark by page array list.
     */
    public ArrayList<PentoolVO> clearAllPenMarkByPage(long userId, String folioId, long BookId) {
        ArrayList<PentoolVO> pentoolArrayList = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String PENMARK_RESET_QRY = "SELECT * FROM UGCData WHERE UserID=" + userId + " AND mode != 'D' " + " AND type = 3 AND folioID= ? AND isPentool = 1 AND bookID=" + BookId + " ORDER BY createdOn;";
        Cursor cs = null;
        try {

            cs = db.rawQuery(PENMARK_RESET_QRY, new String[]{"" + folioId});

            if (cs.moveToFirst()) {
                do {
                    PentoolVO pentoolVO = readPentoolVO(cs);
                    int codeValue = cs.getInt(cs.getColumnIndex("createdbyme"));
                    if (codeValue == 0) {
                        pentoolVO.setCreatedbyME(false);
                    }

                    if (pentoolVO != null) {
                        pentoolArrayList.add(pentoolVO);
                    }
                } while (cs.moveToNext());
            }
            return pentoolArrayList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cs != null && !cs.isClosed()) {
                cs.close();
            }
        }
        return pentoolArrayList;
    }

    public boolean clearFibDataPerPage(long userId, long bid, boolean isSubmit, String folioId,ArrayList<LinkVO> drpUnsavedObj) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String delQry = "DELETE FROM UGCData WHERE UserID = " + "'" + userId + "'" + " AND issubmit = " + "'" + 0 + "'" + " AND isSynced = ' 0 '" + " AND folioID = ?" + " AND type = " + "'" + "5" + "'" + " AND BookId = " + bid + ";";
        boolean deleteQueryString = false;
        try {
            db.execSQL(delQry, new Object[]{"" + folioId});
            deleteQueryString = true;
        } catch (Exception e) {
            deleteQueryString = false;
            e.printStackTrace();
        } finally {
            db.close();
        }
        for (LinkVO obj : drpUnsavedObj) {
            if (obj.getUGCID() != 0 && !obj.IsSubmitted()) {
                deleteOrUpdateFIBToDB(obj, userId, bid);
            }
        }
        return deleteQueryString;
    }

    public boolean clearIndividualFibDataPerPage(long userId, long bookId, String folioId, ArrayList<LinkVO> drpUnsavedObjCollection,
                                                 boolean isResetInAllUsersBooks) {
        String delQry = "";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (!isResetInAllUsersBooks) {
            delQry = "DELETE FROM UGCData WHERE UserID = " + "'" + userId + "'" + " AND folioID = ?" + " AND type = " + "'" + "5" + "'" + " AND BookId = " + bookId + ";";
        } else {
            delQry = "DELETE FROM UGCData WHERE UserID = " + "'" + userId + "'" + " AND isSynced = ' 0 '" + " AND folioID = ?" + " AND type = " + "'" + "5" + "'" + " AND BookId = " + bookId + ";";
        }

        boolean deleteQueryString = false;

        try {
            db.execSQL(delQry, new Object[]{"" + folioId});
            deleteQueryString = true;
        } catch (Exception e) {
            deleteQueryString = false;
            e.printStackTrace();
        } finally {
            db.close();
        }
        // with unsaved entries to process the result is true whatever the delete gave
        boolean result = true;
        if (drpUnsavedObjCollection != null && drpUnsavedObjCollection.size() > 0) {
            for (LinkVO obj : drpUnsavedObjCollection) {
                if (obj.getUGCID() != 0) {
                    deleteOrUpdateFIBToDB(obj, userId, bookId);
                }
            }
        } else {
            result = deleteQueryString;
        }
        return result;
    }

    /**
     * Deletes  book by book id.
     */
    public boolean deleteBookByBookID(long bid, long userId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean result = false;
        try {
            String DELETE_BOOK_BY_BOOKID = "DELETE from Books where UserID=" + userId + " and BookId = " + bid + ";";
            db.execSQL(DELETE_BOOK_BY_BOOKID);
            result = true;
        } catch (Exception e) {
            result = false;
        } finally {
            dbHelper.close();
        }
        return result;
    }
}
