/*
 * Keeps the reader's local SQLite data behind one lazily created manager and gives the rest of the
 * program typed reads and writes over it: books and user–book mappings, users and settings,
 * annotations of many kinds, page tracking, CFID reading times, search text, table of contents,
 * glossary and SCORM records. Many annotation kinds share the UGCData table, told apart by a
 * numeric type column and carrying a one-letter mode, a status word from getStatusForMode and an
 * isSynced flag. Local edits write isSynced 0. getUGCData and getUGCDataPagenated collect those
 * rows as JSON, updateServerIDForUGCData marks a row synced once it has a server id, and the
 * update…FromServer methods merge fetched records back in. Every call gets its handle from the
 * shared DatabaseHelper, and many close that handle or the helper before returning.
 */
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

import app.database.DatabaseHelper;
import app.model.PageInfo;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.customui.interfaces.IUgc;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.util.Collections;
import java.util.Comparator;
import android.text.TextUtils;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.database.dbutility.FileUtil;
import com.rentalio.epubreader.R;
import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;
import com.rentalio.Analytics.PageTrackingVO2;
import com.rentalio.database.datamodel.ScormVO;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.customui.datamodel.CFIContentVO;
import com.rentalio.customui.datamodel.CFIItemVO;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.epubreader.Utility.EncryptedResourceLoader;
import com.rentalio.database.datamodels.TableOfContent;
import com.rentalio.database.datamodels.GlossaryVO;
import com.rentalio.database.datamodels.ChapterOverlay;
import androidx.collection.SimpleArrayMap;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.rentalio.database.datamodels.ResourceVO;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import java.util.concurrent.CopyOnWriteArrayList;
import com.rentalio.customui.datamodel.CommentsVO;
import com.rentalio.customui.datamodel.UserVO;
import android.graphics.Color;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.HexValidator;
import com.rentalio.database.datamodel.FetchTeacherAnnotationVO;
import com.rentalio.database.datamodel.FecthCollaborationDataVO;
import java.net.URLDecoder;
import com.rentalio.service.datamodel.UGCFetchResponseObject;
import android.graphics.Point;
import com.rentalio.customui.textAnnotation.TextAlignment;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserClassVO;
import java.io.UnsupportedEncodingException;

/**
 * Instances come only through getInstance, because the constructor is private. The EpubConstants
 * interface is implemented for its constants, which the class can then use without a prefix.
 */
public class DatabaseManager implements EpubConstants {
    /**
     * The single shared manager. It is created on the first getInstance call under the class lock
     * and is never reset, so it lives for the whole process.
     */
    private static DatabaseManager instance = null;

    /**
     * The Context passed on first creation. It is used for resource lookups (strings, booleans)
     * and to construct ScormVO and ScalableEditText objects. Contexts passed to later getInstance
     * calls are ignored.
     */
    Context context;
    /**
     * The one helper every method asks for readable or writable handles. Several methods close the
     * returned handle, or the helper itself, in their finally blocks, so a later call always asks
     * the helper for a handle again instead of caching one.
     */
    private final DatabaseHelper dbHelper;

    private DatabaseManager(Context ctx) {

        this.context = ctx;
        // The helper is built from the stored context before the database is opened, so
        // openDatabase runs against the same context the rest of the class uses.
        dbHelper = new DatabaseHelper(this.context);

        try {
            // The database is opened once here. An SQLiteException is only printed, so the manager
            // is still created and later methods still go through dbHelper to obtain handles.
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
            // User and book ids are concatenated as numbers, while the chapter name is bound as an
            // argument, so names containing quotes still match. Rows marked D (deleted) are
            // skipped.
            String query = "SELECT DISTINCT bookmarkChapterID FROM ugcData WHERE UserID=" + userId
                    + " AND type=4 AND bookID=" + bookId + " AND bookmarkChapterName= ? AND mode != 'D'";
            cursor = db.rawQuery(query, new String[]{"" + chapterName});
            // Each row visited overwrites chapterId. If one chapter name carries several distinct
            // ids, the last row returned decides the result. With no rows, or on any error, the
            // result stays 0.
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
        // Builds the sharedWith text from the highlight's share collection. For example, the ids
        // [5, 8] give {"receivers":[{"id":5},{"id":8}]} and an empty collection gives
        // {"receivers":[]}. prepareHighlight and prepareHighlightUGC read this same shape back
        // into the share collection.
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
        // Maps the one-letter row mode to the status word kept beside it and sent with uploads.
        // Null, empty, the text NULL or N give NEW; M gives UPDATE; D gives DELETE; all
        // comparisons ignore case.
        if (mode == null || mode.isEmpty() || mode.equalsIgnoreCase("NULL") || mode.equalsIgnoreCase("N")) {
            return "NEW";
        }
        else if(mode.equalsIgnoreCase("M")) {
            return "UPDATE";
        }
        else if(mode.equalsIgnoreCase("D")) {
            return "DELETE";
        }
        // Any other mode letter yields null, and callers then write a null status column without
        // further checks.
        return null;
    }

    /**
     * Checks whether the text parses as a JSON object or a JSON array.
     */
    private boolean isJSONValid(String text) {
        // The object parse is tried first and the array parse only after it fails. So "{}" and
        // "[]" both count as valid, while plain text or an empty string returns false. This
        // differs from isValidJson near the end of the class, which accepts objects only.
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
        // The query is run with no selection arguments, so every value must already be embedded in
        // the SQL text. The cursor is always closed in finally.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            // moveToFirst is true only when at least one row exists. Any exception is turned into
            // false, so a failing query reads the same as an empty result.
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
        // Synchronized on the class, so two first calls cannot both construct a manager. Only the
        // first ctx is used; the manager keeps it for its whole life.
        if (instance == null) {
            instance = new DatabaseManager(ctx);
        }
        return instance;
    }

    /**
     * Adds pen markers.
     */
    public long addPenMarkers(PentoolVO pentoolObj, long bookID, long userId, boolean preventColorsDecoding) {
        // Unless the caller sets preventColorsDecoding, the first character of a colour containing
        // # is dropped before storing, so "#AABBCC" is saved as "AABBCC". updatePenMarkers applies
        // the same rule through its firebase flag, and loadTextAnnotations-style readers add the #
        // back when they need it.
        if (!preventColorsDecoding) {
            if (pentoolObj != null && pentoolObj.getColor() != null && pentoolObj.getColor().contains("#")) {
                pentoolObj.setColor(pentoolObj.getColor().substring(1));
            }
        }

        // The handle is left open on return; only the insert result decides the value returned.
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
            // isPentool and type are written together. A pen stroke becomes type 3 with isPentool
            // 1, which getAllPenMarkersByPage reads. Any other tool becomes type 6 with isPentool
            // 0, which getAllProtractorsByPage reads.
            contentValues.put("isPentool", pentoolObj.ismPentool() ? 1 : 0);
            if (pentoolObj.ismPentool()) {
                contentValues.put("type", "3");
            }
            else {
                contentValues.put("type", "6");
            }
            // doneClicked starts at 0, so the mark shows up in getNonSyncedPenCollections until
            // updatePenmarks sets the flag for its folio.
            contentValues.put("doneClicked", 0);
            contentValues.put("mode", pentoolObj.getMode());
            // issubmit 0 is what checkForActivitySubmitData's pen-mark query selects, so a new
            // mark counts as pending submission until updateIsSubmitted changes it.
            contentValues.put("issubmit", 0);
            contentValues.put("lastSyncedOn", "");
            contentValues.put("bookID", (bookID));
            // createdbyme is kept as 1 or 0. Readers that find 0 clear the created-by-me flag on
            // the PentoolVO.
            contentValues.put("createdbyme", pentoolObj.isCreatedbyME() ? 1 : 0);
            contentValues.put("folioID", pentoolObj.getFolioID());

            // status follows the mode through getStatusForMode. For example, mode "N" stores NEW
            // and mode "M" stores UPDATE.
            contentValues.put("status", getStatusForMode(pentoolObj.getMode()));
            // With CONFLICT_IGNORE a row that clashes with a constraint is skipped and -1 is
            // returned instead of an exception. A thrown exception also returns -1, so callers
            // cannot tell the two apart.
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
            // The existence check binds the folio id and concatenates user and book ids. The same
            // three keys form the update's WHERE clause further down, so the check and the update
            // address the same row.
            String PAGE_TRACKING_QRY = "SELECT pageTrackingID FROM PageTrackingTable WHERE userID = " + userId + " AND BookId = " + bookId + " AND folioID = ?";
            cursor = db.rawQuery(PAGE_TRACKING_QRY, new String[]{"" + pageInfo.getFolioID()});

            ContentValues cv = new ContentValues();
            cv.put("userID", userId);
            cv.put("folioID", "" + pageInfo.getFolioID());
            cv.put("BookId", bookId);
            // lastSyncedOn is stamped with the current time from Utils on both insert and update.
            cv.put("lastSyncedOn", Utils.getDateTime());
            cv.put("resource", "");
            // timeSpent is written as 0 on both paths, so every call resets the stored time for
            // that folio. The counters below are copied from pageInfo as absolute values rather
            // than added to what is stored.
            cv.put("timeSpent", 0);
            cv.put("ChapterID", pageInfo.getChapterID());
            cv.put("ChapterName", pageInfo.getChapterName());

            // OpenTimeStamp is stored exactly as the caller passes it. getAnalayticsTrackingPages
            // reads it back as the access time stamp.
            cv.put("OpenTimeStamp", openTimeStamp);
            cv.put("impHighLightDeletedCount", pageInfo.getImpHighlightDeletedCount());
            cv.put("normalHighLightDeletedCount", pageInfo.getNormalHighlightDeletedCount());
            cv.put("impHighlightCreatedCount", pageInfo.getImportantHighlightCount());
            cv.put("imphighlightReceivedCount", pageInfo.getImpHighlightReceivedCount());
            cv.put("imphighlightSharedCount", pageInfo.getImportantSharedCount());
            cv.put("normHighlightCreatedCount", pageInfo.getNormalHighlightCount());
            cv.put("highlightReceivedCount", pageInfo.getHighlightReceivedCount());
            cv.put("highlightSharedCount", pageInfo.getNormalSharedCount());


            cv.put("noteCreatedCount", pageInfo.getNoteCreatedCount());
            cv.put("noteReceivedCount", pageInfo.getNoteReceivedCount());
            cv.put("noteSharedCount", pageInfo.getNoteSharedCount());
            cv.put("noteDeletedCount", pageInfo.getNoteDeletedCount());


            // When a row exists for user, folio and book it is updated; otherwise a new row is
            // inserted. Both calls use CONFLICT_IGNORE, so a constraint clash changes nothing and
            // the method still returns true.
            if (cursor != null && cursor.getCount() > 0) {
                String where = "userID=? AND folioID=? AND BookId=?";
                String[] whereArgs = new String[]{"" + userId, "" + pageInfo.getFolioID(), "" + bookId};
                SQLiteDatabase db1 = dbHelper.getWritableDatabase();
                db1.updateWithOnConflict("PageTrackingTable", cv, where, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                SQLiteDatabase db1 = dbHelper.getWritableDatabase();
                db1.insertWithOnConflict("PageTrackingTable", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
            }
            // true means only that no exception was thrown. The cursor is closed in finally even
            // on this early return.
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

        // The first query looks for FIB answers (type 5) that are not yet submitted and whose
        // userinput is neither a single space nor Select. A single space is the blank value
        // deleteOrUpdateFIBToDB writes.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String whereClause = "SELECT * FROM UGCData WHERE issubmit = 0  AND UserID = " + userId + " AND bookID = " + bookId + " AND type = 5 AND userinput != ' '  AND userinput != 'Select' ";
        // The pen-mark query selects live strokes (type 3, isPentool 1, mode not D) that are not
        // yet submitted. updateIsSubmitted later sets issubmit on exactly these rows.
        String whereClausePentoolMode = "SELECT * FROM UGCData WHERE issubmit = 0  AND UserID=" + userId + " AND mode != 'D'  AND type = 3 AND isPentool = 1 AND bookID=" + bookId + " ORDER BY createdOn;";

        Cursor c = null;
        Cursor d = null;
        boolean isAvailable = false;
        try {

            c = db.rawQuery(whereClause, null);

            // The loop only sets the flag, so any matching row at all makes the result true.
            if (c.moveToFirst()) {
                do {
                    isAvailable = true;
                } while (c.moveToNext());
            }

            // Pen marks are considered only when checkPenMarks is true and showOnlyMode is false.
            // Otherwise only FIB answers decide the result.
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
            // The finally block closes both cursors and the handle even after the return inside
            // try, because finally runs before the method returns.
            db.close();

        }
        return isAvailable;
    }

    /**
     * Check for fib drop down data boolean.
     */
    public boolean checkForFIBDropDownData(long userId, long bookId, String folioId, boolean IsForceOpenUsersBook) {
        // Counts unsubmitted FIB rows (type 5) on one folio of the book. The folio id is bound;
        // the numeric ids are concatenated into the SQL.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String whereClause = "SELECT * FROM UGCData WHERE issubmit = 0  AND UserID = " + userId + " AND bookID = " + bookId + " AND type = 5 AND folioID= ?";
        // IsForceOpenUsersBook removes the issubmit filter, so submitted answers on the folio also
        // count.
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

        // Any FIB row on the folio counts, submitted or not and whatever its userinput.
        // isIndividualFIBDropAvailable is the variant that requires a non-blank answer.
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
        // Only reads and returns the page's live pen strokes, oldest first; nothing is deleted
        // here, so acting on the list is up to the caller.
        ArrayList<PentoolVO> pentoolArrayList = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The folio id is bound while user and book ids are concatenated. ORDER BY createdOn
        // returns strokes in the order they were drawn.
        String PENMARK_RESET_QRY = "SELECT * FROM UGCData WHERE UserID=" + userId + " AND mode != 'D' " + " AND type = 3 AND folioID= ? AND isPentool = 1 AND bookID=" + BookId + " ORDER BY createdOn;";
        Cursor cs = null;
        try {

            cs = db.rawQuery(PENMARK_RESET_QRY, new String[]{"" + folioId});

            if (cs.moveToFirst()) {
                do {
                    PentoolVO pentoolVO = readPentoolVO(cs);
                    // createdbyme 0 clears the created-by-me flag. Any other value leaves the
                    // default PentoolVO setting untouched.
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

    /**
     * Resets a page of FIB answers. First it deletes the user's unsubmitted FIB rows on the folio
     * that match the isSynced filter. Then every unsaved link that has a server id and is not
     * submitted is blanked through deleteOrUpdateFIBToDB, which keeps a row with a blank answer
     * and status UPDATE for the next upload. The boolean returned reflects only the DELETE.
     */
    public boolean clearFibDataPerPage(long userId, long bid, boolean isSubmit, String folioId,ArrayList<LinkVO> drpUnsavedObj) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only the folio id is bound; user id, book id and the literal flag values are written
        // into the SQL text.
        String delQry = "DELETE FROM UGCData WHERE UserID = " + "'" + userId + "'" + " AND issubmit = " + "'" + 0 + "'" + " AND isSynced = ' 0 '" + " AND folioID = ?" + " AND type = " + "'" + "5" + "'" + " AND BookId = " + bid + ";";
        boolean deleteQueryString = false;
        try {
            db.execSQL(delQry, new Object[]{"" + folioId});
            deleteQueryString = true;
        } catch (Exception e) {
            deleteQueryString = false;
            e.printStackTrace();
        } finally {
            // The handle is closed before the loop. deleteOrUpdateFIBToDB obtains its own handle
            // for each link, so the loop does not depend on this one.
            db.close();
        }
        // The loop runs even when the delete failed. drpUnsavedObj must be non-null here, because
        // it is iterated without a check.
        for (LinkVO obj : drpUnsavedObj) {
            if (obj.getUGCID() != 0 && !obj.IsSubmitted()) {
                deleteOrUpdateFIBToDB(obj, userId, bid);
            }
        }
        return deleteQueryString;
    }

    /**
     * Like clearFibDataPerPage, but submitted rows are removed as well, because there is no
     * issubmit filter. Unsaved links are blanked whether or not they were submitted.
     */
    public boolean clearIndividualFibDataPerPage(long userId, long bookId, String folioId, ArrayList<LinkVO> drpUnsavedObjCollection,
                                                 boolean isResetInAllUsersBooks) {
        String delQry = "";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Without isResetInAllUsersBooks every FIB row on the folio is deleted. With it, the extra
        // isSynced condition limits the delete to rows matching that filter.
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
        // A null or empty collection makes the result follow the DELETE. Otherwise each link with
        // a non-zero server id is blanked and the result stays true.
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
        // Removes only the Books row matching user and book id. Mapping rows, UGC rows and search
        // text for the book are not touched.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean result = false;
        try {
            String DELETE_BOOK_BY_BOOKID = "DELETE from Books where UserID=" + userId + " and BookId = " + bid + ";";
            // The statement is built by concatenation because both values are numbers. It returns
            // nothing, so success is judged only by the absence of an exception.
            db.execSQL(DELETE_BOOK_BY_BOOKID);
            result = true;
        } catch (Exception e) {
            result = false;
        } finally {
            // The helper itself is closed here, not just the handle. The next caller obtains a
            // fresh handle from it.
            dbHelper.close();
        }
        return result;
    }








	/**
	 * Works on the separate Bookmark table, keyed by user_id, chapter_id, hl_book_id and the bound
	 * folio id, so every bookmark in that chapter and folio is removed at once. Any exception
	 * gives false.
	 */
	public boolean deleteBookMarkOLD(BookMarkVO bkMark, long uid, long book_id) {
		boolean status = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			String qry = "DELETE from Bookmark where user_id=" + uid
					+ " and chapter_id = " + bkMark.getChapterID()
					+ " and hl_book_id = " + book_id
					+ " and folioID = ?;";
			// SQLiteInstrumentation.execSQL takes the handle explicitly and binds the folio id in
			// place of the ? placeholder.
			SQLiteInstrumentation.execSQL(db, qry, new Object[]{bkMark.getFolioID()});
			status = true;
		} catch (Exception e) {
			status = false;
		} finally {
			db.close();
		}

		return status;
	}

	/**
	 * Deletes every CFIDReadingTime row of the book for the user, resetting all stored totals and
	 * start times. The handle is left open.
	 */
	public boolean deleteCFIDReadingData(long bookID, long the_UserID) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		boolean status = false;
		try {
			String qry = "DELETE from CFIDReadingTime where BookID="
					+ bookID
					+ " and UserID = " + the_UserID;
			SQLiteInstrumentation.execSQL(db, qry);
			status = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Deletes one Highlight row by its local _id. Exceptions are swallowed and leave false.
	 * Synchronized so it cannot interleave with the other synchronized highlight methods on this
	 * manager.
	 */
	public synchronized boolean deleteHighlightOLD(HighlightVO hlPen) {
		boolean status = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			SQLiteInstrumentation.delete(db, "Highlight", "_id=?", new String[]{hlPen
					.getLocalID() + ""});
			status = true;
		} catch (Exception e1) {
		} finally {
			db.close();
		}

		return status;
	}

	/**
	 * Purges rows that are marked D and already synced, from both UGCData and Bookmark. Rows
	 * marked D but not yet synced stay, so getUGCData can still pick them up for upload. Errors
	 * are swallowed.
	 */
	public void deleteMarkedUGCData(long the_UID, long the_bookID) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {// UGCData
			String qry = "DELETE FROM UGCData WHERE UserID=" + the_UID + " AND isSynced=1 AND bookID=" + the_bookID
					+ " AND mode='D'";
			SQLiteInstrumentation.execSQL(db, qry);

			// The Bookmark cleanup uses the same user, book and mode filter as the UGCData cleanup
			// above, so both tables are purged by the same rule.
			qry = "DELETE FROM Bookmark WHERE UserID=" + the_UID + " AND isSynced=1 AND BookId=" + the_bookID
					+ " AND mode='D'";
			SQLiteInstrumentation.execSQL(db, qry);
		} catch (Exception e1) {
		} finally {
			db.close();
		}
	}

	/**
	 * Applies a delete-or-edit to one UGC item. Items with a server id are rewritten in place;
	 * items without one are removed outright. Synchronized on the manager instance.
	 */
	public synchronized boolean deleteORUpdateUGCData(IUgc ugcData, long uid,
													  long book_ID) {

		boolean status = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// A positive UGC id keeps the row and rewrites createdOn, mode and status with
			// isSynced 0, so the change appears in the next getUGCData upload. An id of 0 or less
			// deletes the row by localId, since there is no server copy to report to.
			if (ugcData.getUGCID() > 0) {
				ContentValues updatedValues = new ContentValues();
				updatedValues.put("createdOn",
						ugcData.getDateTime());
				updatedValues.put("id", ugcData.getUGCID());
				updatedValues.put("isSynced", 0);
				updatedValues.put("mode", ugcData.getMode());
				updatedValues.put("status", getStatusForMode(ugcData.getMode()));
				// The update matches the server id together with user and book, so the same id
				// under another user or book is not touched.
				String where = "id=? AND UserID=? AND bookID=?";
				String[] whereArgs = {String.valueOf(ugcData.getUGCID()),
						String.valueOf(uid), String.valueOf(book_ID)};

				SQLiteInstrumentation.updateWithOnConflict(db, "UGCData",
						updatedValues, where, whereArgs,
						SQLiteDatabase.CONFLICT_IGNORE);
			} else {
				SQLiteInstrumentation.delete(db, "UGCData",
						"localId=?",
						new String[]{ugcData.getLocalID() + ""});
			}
			status = true;
		} catch (Exception e1) {
			e1.printStackTrace();
			status = false;

		} finally {
			db.close();
		}

		return status;
	}


	/**
	 * Blanks a FIB answer instead of deleting it. userinput, ugcData and metadata become a single
	 * space, with mode M, status UPDATE and isSynced 0. The result is 1 in every case, including
	 * errors, so it carries no success information.
	 */
	public synchronized long deleteOrUpdateFIBToDB(LinkVO link, long uid, long bookId) {
		long result = 1;
		SQLiteDatabase db;
		try {
			ContentValues newValues = new ContentValues();
			// A single space is the blank value that checkForActivitySubmitData and the
			// isFIB…Available queries exclude, so a blanked answer stops counting as entered.
			newValues.put("userinput", " ");
			newValues.put("ugcData", " ");
			newValues.put("linkID", link.getLinkID());

			newValues.put("pageId", link.getPageID());
			JSONObject metaJson = new JSONObject();
			if (link.ismIsMathView()) {
				metaJson.put("LinkID", link.getLinkID());
			} else {
				metaJson.put("LinkID", link.getLinkID());
			}

			newValues.put("metadata", Utils.escapeString(" "));
			newValues.put("UserID", uid);
			newValues.put("createdOn", link.getDateTime());
			newValues.put("id", link.getUGCID());
			newValues.put("isSynced", 0);
			newValues.put("type", "5");
			newValues.put("mode", "M");
			newValues.put("issubmit", 0);
			newValues.put("lastSyncedOn", "");
			newValues.put("bookID", bookId);
			newValues.put("status", "UPDATE");
			newValues.put("folioID", link.getFolioID());
			newValues.put("isMathView", link.ismIsMathView() ? 1 : 0);

			Log.d("FIB", "deleteOrUpdateFIBToDB: " + newValues.get("isMathView"));

			try {
				// A link without a server id gets a fresh row inserted. A link with one updates
				// every row with that linkID for user and book, so duplicate rows of the same link
				// are blanked together.
				if (link.getUGCID() == 0) {
					db = dbHelper.getWritableDatabase();
					SQLiteInstrumentation.insert(db, "UGCData", null, newValues);
				} else {
					db = dbHelper.getWritableDatabase();
					// BookId and bookID name the same column, because SQLite compares column names
					// case-insensitively.
					final String WHERE_CLAUSE = "linkID = ? AND UserID = ? AND BookId = ?";

					String[] whereArgs = {link.getLinkID() + "", uid + "", bookId + ""};
					SQLiteInstrumentation.update(db, "UGCData",
							newValues, WHERE_CLAUSE, whereArgs);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Compiles and runs one DELETE for every page-tracking row of user and book. Only an
	 * SQLiteException produces false; other runtime exceptions reach the caller.
	 */
	public boolean deletePageTrackingData(long uid, long bookId) {

		String query = "DELETE FROM PageTrackingTable WHERE userID = " + uid + " AND BookId = "
				+ bookId + ";";
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// compileStatement is used even though no value is bound. execute runs the statement
			// once and returns nothing.
			SQLiteStatement stmt = db.compileStatement(query);
			if (stmt != null) {
				stmt.execute();
			}
			return true;
		} catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Hard-deletes one UGC row by localId and user, with no book or type filter and whatever its
	 * sync state. Because the row is gone, no later upload reports the removal.
	 */
	public boolean deletePenMarkers(PentoolVO pen,
									long uid) {
		boolean status = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			String qry = "DELETE from UGCData where UserID=" + uid
					+ " and localId = " + pen.getLocalID()
					+  ";";
			SQLiteInstrumentation.execSQL(db, qry);
			status = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return status;
	}

	/**
	 * Deletes by local id only, without changing mode first, so nothing about the item reaches a
	 * later getUGCData upload. Synchronized on the manager instance.
	 */
	public synchronized boolean deleteUGCData(IUgc ugcData) {
		boolean status = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			SQLiteInstrumentation.delete(db, "UGCData", "localId=?",
					new String[]{ugcData.getLocalID() + ""});
			status = true;
		} catch (Exception e1) {
			status = false;
		} finally {
			db.close();
		}

		return status;
	}


	/**
	 * Groups live bookmarks (type 4, mode not D) by the distinct bookmarkChapterName. Each
	 * UserChapterVO gets a position from 1 in query order, its bookmarks from loadBookmarks and
	 * its chapter id from getChapterIdByChapterName.
	 */
	public ArrayList<UserChapterVO> getAllBookMark(long uid, long book_id) {
		Cursor cursor = null;
		ArrayList<UserChapterVO> mbookMarkList = new ArrayList<UserChapterVO>();
		ArrayList<BookMarkVO> bookMarkList = new ArrayList<BookMarkVO>();
		try {
			SQLiteDatabase sqLiteObj = dbHelper.getWritableDatabase();
			String sql = "SELECT DISTINCT bookmarkChapterName FROM UGCData" +
					" WHERE UserID=" + uid + " AND type=4 AND bookID="
					+ book_id + " AND mode != 'D'";

			// For any non-null handle the instanceof test is true, so the query runs through
			// SQLiteInstrumentation.rawQuery. The same dispatch appears throughout the class.
			cursor = !(sqLiteObj instanceof SQLiteDatabase)?sqLiteObj.rawQuery(sql, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)sqLiteObj,sql, null);
			if (cursor.moveToFirst()) {
				int count = 1;
				do {
					UserChapterVO bookMarkContainerObj = new UserChapterVO();
					String chapterName = cursor.getString(cursor
							.getColumnIndex("bookmarkChapterName"));
					bookMarkContainerObj.setChapterName(chapterName);
					bookMarkContainerObj.setPostion(count);
					ArrayList<BookMarkVO> chapterBookMarks = loadBookmarks(bookMarkList, chapterName,
							uid, book_id);
					bookMarkContainerObj.setBookMarkList(chapterBookMarks);
					// The chapter id comes from a second query per chapter name. A name with no
					// stored id ends up with 0 and sorts first.
					bookMarkContainerObj.setChapterID(getChapterIdByChapterName(
							chapterName, uid, book_id));
					mbookMarkList.add(bookMarkContainerObj);
					count++;
				} while (cursor.moveToNext());
			}
		} catch (Exception errorException) {
			errorException.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Sorting by chapter id happens after positions were assigned, so positions need not be
		// ascending in the returned order. Collections.sort is stable, so equal chapter ids keep
		// query order.
		synchronized(this) {
			Collections.sort(mbookMarkList, new Comparator<UserChapterVO>() {

				public int compare(UserChapterVO userChapter1, UserChapterVO userChapter2) {
					int chapter1 = userChapter1.getChapterID();
					int chapter2 = userChapter2.getChapterID();
					return Integer.compare(chapter1, chapter2);
				}

			});
		}
			return mbookMarkList;
	}

	/**
	 * Reads the separate Bookmark table and returns one PageInfo per distinct chapter name,
	 * chapter id and folio triple, numbered from 1 in query order. No bookmark objects are
	 * attached. Errors return whatever was read so far.
	 */
	public ArrayList<PageInfo> getAllBookMarkFixedLayout(long uid, long book_id) {

		Cursor cursor = null;
		ArrayList<PageInfo> mbookMarkList = new ArrayList<PageInfo>();
		mbookMarkList = new ArrayList<>();
		String sql = "SELECT  DISTINCT chapter_name,chapter_id,folioID FROM Bookmark" +
				" WHERE user_id=" + uid + " AND hl_book_id="
				+ book_id + " AND mode != 'D'";
		try {
			SQLiteDatabase sqLiteObj = dbHelper.getWritableDatabase();
			cursor = !(sqLiteObj instanceof SQLiteDatabase)?sqLiteObj.rawQuery(sql, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)sqLiteObj,sql, null);
			if (cursor.moveToFirst()) {
				int count = 1;
				do {
					PageInfo bookMarkContainerObj = new PageInfo();
					String chapterName = cursor.getString(cursor
							.getColumnIndex("chapter_name"));
					bookMarkContainerObj.setChapterName(chapterName);
					bookMarkContainerObj.setChapterID(cursor.getInt(cursor
							.getColumnIndex("chapter_id")));
					bookMarkContainerObj.setFolioID(cursor.getString(cursor
							.getColumnIndex("folioID")));
					bookMarkContainerObj.setPosition(count);

					mbookMarkList.add(bookMarkContainerObj);
					count++;
				} while (cursor.moveToNext());
			}
		} catch (Exception errorException) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return mbookMarkList;
	}

	/**
	 * Returns every live bookmark of the book newest first, with metadata decoded into chapter,
	 * path and position fields for the table of contents.
	 */
	public ArrayList<BookMarkVO> getAllBookMarkForToc(long uid,
													  long book_id) {
		ArrayList<BookMarkVO> bookMarkList = new ArrayList<BookMarkVO>();
		bookMarkList = new ArrayList<BookMarkVO>();
		Cursor cursor = null;

		String sql = "SELECT * FROM UGCData" + " WHERE UserID=" + uid
				+ " AND mode != 'D' AND type = 4 AND bookID=" + book_id + " ORDER BY createdOn DESC;";
		try {
			SQLiteDatabase sqLiteObj = dbHelper.getWritableDatabase();
			cursor = !(sqLiteObj instanceof SQLiteDatabase)?sqLiteObj.rawQuery(sql, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)sqLiteObj,sql, null);
			// The outer do-while visits each row. Two inner try blocks let one row fail without
			// stopping the rest.
			if (cursor.moveToFirst()) {
				do {
					try {
						BookMarkVO bookMarkVo = new BookMarkVO();
						bookMarkVo.setBookmarkPageID(cursor.getInt(cursor
								.getColumnIndex("pageId")));
						bookMarkVo.setLocalID(cursor.getInt(cursor
								.getColumnIndex("localId")));
						bookMarkVo.setUGCID(cursor.getInt(cursor
								.getColumnIndex("id")));
						bookMarkVo.setMode(cursor.getString(cursor
								.getColumnIndex("mode")));
						if (cursor
								.getInt(cursor.getColumnIndex("isSynced")) == 1) {
							bookMarkVo.setSyncStatus(true);
						} else {
							bookMarkVo.setSyncStatus(false);
						}
						bookMarkVo.setFolioID((cursor.getString(cursor
								.getColumnIndex("folioID"))));
						int pageID = cursor.getInt(cursor
								.getColumnIndex("pageId"));
						bookMarkVo.setBookmarkPageID(pageID);
						bookMarkVo.setDateTime(cursor.getString(cursor
								.getColumnIndex("createdOn")));
						// ugcData holds the bookmark title in escaped form, as insertBookMark
						// writes it. unescapeString reverses that.
						bookMarkVo.setBookmarkTitle(Utils.unescapeString(cursor.getString(cursor
								.getColumnIndex("ugcData"))));
						String metaDataString = Utils.unescapeString(cursor.getString(cursor
								.getColumnIndex("metadata")));
						// A null metadata becomes "[]", which is not a JSON object. The object
						// parse below then fails and the bookmark keeps only its column values.
						if (metaDataString == null) {
							metaDataString = "[]";
						}
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(metaDataString);
							if (jsonObject != null && jsonObject.length() > 0) {
								// Without ChapterId in the metadata, the page id stands in as the
								// chapter id.
								if (jsonObject.has("ChapterId")) {
									bookMarkVo.setChapterID(jsonObject
											.getInt("ChapterId"));

								} else {
									bookMarkVo.setChapterID(pageID);

								}
								try {
									// idref holds a nested JSON string. Its start and end values
									// are copied into a fresh object; flat start and end keys are
									// the fallback. Either way the path is stored as text of the
									// form {"start":…,"end":…}.
									if (jsonObject.has("idref")) {
										JSONObject idrefObject = new JSONObject(jsonObject.getString("idref"));

										JSONObject pathObje = new JSONObject();
										pathObje.put("start", idrefObject.getString("start"));
										pathObje.put("end", idrefObject.getString("end"));
										bookMarkVo.setBookMarkPath(!(pathObje instanceof JSONObject) ? pathObje.toString() : JSONObjectInstrumentation.toString(pathObje));
									} else {
										if (jsonObject.has("start") && jsonObject.has("end")) {
											JSONObject pathObje = new JSONObject();
											pathObje.put("start", jsonObject.getString("start"));
											pathObje.put("end", jsonObject.getString("end"));
											bookMarkVo.setBookMarkPath(!(pathObje instanceof JSONObject) ? pathObje.toString() : JSONObjectInstrumentation.toString((JSONObject) pathObje));
										}
									}

									// positionIdentifier is the key insertBookMark and
									// updateBookMark write for the CFI bookmark path, so this
									// reads back what they stored.
									if (jsonObject.has("positionIdentifier")) {
										String cFID = jsonObject.getString("positionIdentifier");
										bookMarkVo.setCFIBookMarkPath(cFID);
									}
									if (jsonObject.has("ChapterName")) {
										String cName = jsonObject.getString("ChapterName");
										bookMarkVo.setChaptername(cName);

									}
									// The fixed-layout page number is the chapter id plus one. For
									// example, ChapterId 4 gives "5".
									bookMarkVo.setPageNoFixedEpub(String
											.valueOf(bookMarkVo.getChapterID() + 1));
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// the bookmark is listed even when its metadata is empty or unreadable
							bookMarkList.add(bookMarkVo);
						}

					} catch (Exception errorException) {
						// rows that cannot be read are skipped
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return bookMarkList;
	}

	/**
	 * Turns every Bookmark-table row of user and book, including those marked D, into the JSON
	 * shape used for UGC upload: type "4", status from the row's mode, and chapter name and id
	 * nested in escaped metadata.
	 */
	public JSONArray getAllBookmarksForUGC(long uid, long book_id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		JSONArray ugcObjects = new JSONArray();
		Cursor cursor = null;
		try {
			String qry = "SELECT * FROM Bookmark WHERE user_id=" + uid
					+ " AND hl_book_id=" + book_id;
			cursor = !(db instanceof SQLiteDatabase)?db.rawQuery(qry, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,qry, null);
			if (cursor.moveToFirst()) {
				JSONObject tempJSONObject;
				JSONObject jsonMetadata;
				do {

					String mode = cursor.getString(cursor
							.getColumnIndex("mode"));
					// Each row's mode is mapped through getStatusForMode, so a deleted bookmark is
					// sent with status DELETE.
					String status = getStatusForMode(mode);

					jsonMetadata = new JSONObject();
					jsonMetadata.put(
							"ChapterName",
							cursor.getString(cursor
									.getColumnIndex("chapter_name")));
					jsonMetadata.put(
							"ChapterId",
							Utils.Donullcheck(cursor.getString(cursor
									.getColumnIndex("chapter_id"))));
					tempJSONObject = new JSONObject();
					tempJSONObject.put(
							"id",
							cursor.getString(cursor
									.getColumnIndex("ugcID")));
					tempJSONObject.put(
							"localId",
							cursor.getString(cursor
									.getColumnIndex("bookmarkid")));
					tempJSONObject.put("pageId", cursor.getInt(cursor
							.getColumnIndex("chapter_id")));
					tempJSONObject.put(
							"folioID",
							cursor.getString(cursor
									.getColumnIndex("folioID")));
					tempJSONObject.put("type", "4");
					tempJSONObject.put(
							"ugcData",
							cursor.getString(cursor
									.getColumnIndex("bookmarkname")));
					tempJSONObject.put(
							"createdOn",
							cursor.getString(cursor
									.getColumnIndex("bookmarkdate")));
					tempJSONObject.put("status", status);

					// Metadata is stored as escaped JSON text, matching how UGCData rows carry it.
					tempJSONObject
							.put("metadata",
									Utils.escapeString(jsonMetadata.toString()));
					tempJSONObject.put(
							"lastSyncedOn",
							cursor.getString(cursor
									.getColumnIndex("lastSyncedOn")));
					// isSynced becomes true only when the column reads the text 1. Any failure
					// ends the loop and the objects built so far are returned.
					tempJSONObject.put("isSynced", cursor.getString(cursor
							.getColumnIndex("isSynced")).equalsIgnoreCase("1"));
					ugcObjects.put(tempJSONObject);
				} while (cursor.moveToNext());

			}
		} catch (JSONException e) {

		} catch (Exception errorException) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ugcObjects;
	}



	/**
	 * Joins the user's mapping rows to Users and Books and builds one UserBookVO per book. Errors
	 * end the loop, and the books read up to that row are returned.
	 */
	public ArrayList<IBook> getAllBooksByUserID(long userId) {

		ArrayList<IBook> bookList = new ArrayList<IBook>();

		// Columns are named with their table prefixes, but the cursor exposes them by bare name,
		// which is how the getColumnIndex calls below find them.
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
				UserBookVO book = new UserBookVO();

				// BookState.valueOf throws for a NULL or unrecognised state text. Like any other
				// exception that ends the loop, so later books are not returned.
				book.setCurrentState(BookState.valueOf(cursor.getString(cursor.getColumnIndex("bookState"))));
				book.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
				book.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
				book.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
				book.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
				book.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
				book.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
				book.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
				book.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
				// Category is not stored in the database, so every book gets category 0.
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
				// Whether the physical package exists is decided at read time from ISBN and id,
				// not read from a stored column.
				book.setPhysicalPackageAvailable(com.rentalio.dralanix.constants.utils.Utils.checkPhysicalZipFile(book.getBookISBN(), book.getBookID() + ""));
				book.setBookType(getBookType(cursor.getString(cursor.getColumnIndex("BookType"))));
				book.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
				book.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));

				// Optional columns are copied only when not NULL, so the VO keeps its own defaults
				// wherever the database holds no value.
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
				// The class list is rebuilt from the BookClassLIST JSON column after the scalar
				// fields are set.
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
		// Reads the Highlight table, every row of user and book whatever its mode, and shapes each
		// row into the UGC upload object with type "2" and pageId 0.
		String SELECT_ALL_HIGHLIGHT = "SELECT * FROM Highlight WHERE user_id=" + userID + " AND hl_book_id=" + bookID;
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			cursor = !(db instanceof SQLiteDatabase) ? 
					db.rawQuery(SELECT_ALL_HIGHLIGHT, null) : SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, SELECT_ALL_HIGHLIGHT, null);
			if (cursor.moveToFirst()) {
				do {
					// The status comes from the row's mode, so deleted highlights are sent with
					// status DELETE.
					mode = getStatusForMode(cursor.getString(cursor.getColumnIndex("mode")));
					// data in Json Form
					JSONObject dataJSON = new JSONObject();
					String highlightNote = cursor.getString(cursor.getColumnIndex("user_data"));
					// Only a highlight with note text carries ugcData content (x, y, Text and the
					// commentedBy array). Without a note, ugcData is the escaped empty object.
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
					// localId carries the Highlight table's _id, so an upload response can be
					// matched back to this row.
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
					// important is exported as "Y" for a stored value of 1 and "N" for anything
					// else.
					if (com.rentalio.commons.utils.Utils.Donullcheck(cursor.getString(cursor.getColumnIndex("important"))) == 1) {
						json.put("important", "Y");
						metaData.put("color", "#FC5454");
					} else {
						json.put("important", "N");
						metaData.put("color", "#D17D00");
					}
					json.put("lastSyncedOn", cursor.getString(cursor.getColumnIndex("lastSyncedOn")));
					json.put("createdBy", cursor.getString(cursor.getColumnIndex("createdBy")));
					// isSynced is true only when the column reads the text 1.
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
		// Selects synced highlights (type 2) whose sharing has not been pushed yet
		// (sharedDataSyncStatus 0). For each one with a sharedWith value it emits {"ugcID": id,
		// "receivers": […]}.
		JSONArray arr = new JSONArray();
		// updateHighlightAfterCollabs sets sharedDataSyncStatus to 1 for the ids it is given,
		// which drops them from this query.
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
						// sharedWith must be an object with a receivers array, the form
						// getReceiversJson writes. Other content throws and ends the loop with the
						// entries built so far.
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
			// Selects live pen strokes (type 3, isPentool 1) on the bound folio, oldest first by
			// createdOn.
			String SELECT_ALL_PENMARKERS_ByPAGE = "SELECT * FROM UGCData WHERE UserID=" + userID
					+ " AND mode != 'D'  AND type = 3 AND folioID= ? AND isPentool = 1 AND bookID="
					+ bookID + " ORDER BY createdOn;";
			String[] selectionArgs = new String[] { pageID };

			cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(
					SELECT_ALL_PENMARKERS_ByPAGE, selectionArgs) : SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, SELECT_ALL_PENMARKERS_ByPAGE, selectionArgs);
			if (cursor.moveToFirst()) {

				do {

					PentoolVO pentoolVO = null;
					// readPentoolVO decodes the stroke from the metadata JSON and returns null if
					// any column read fails.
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

		// Same as getAllPenMarkersByPage, but for type 6 rows with isPentool 0, the shape
		// addPenMarkers writes for non-pen tools.
		ArrayList<PentoolVO> protractorList = new ArrayList<PentoolVO>();
		Cursor cursor = null;

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		try {
			// The folio id is bound and the ids are concatenated. Rows marked D are skipped, as
			// for pen strokes.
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
		// Returns every Search row of the book, duplicates included. Synchronized on the manager
		// instance.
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
					// Both the chapter name and the chapter id fields are filled from pageName,
					// and both title fields from tocName, so callers can read either pair.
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
		// DISTINCT applies to all six selected columns, so only rows that match exactly are
		// merged. getAllSearchList keeps such duplicates.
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



	public ArrayList<BookMarkVO> getAllbookmarks(long userId, long bookId) {

		ArrayList<BookMarkVO> bookMarkList = new ArrayList<BookMarkVO>();
		Cursor cursor = null;

		// Reads the Bookmark table, oldest first by bookmarkdate, excluding rows marked D.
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
						// A ugcID text that is not an integer fails parseInt. The inner catch then
						// skips that bookmark and the loop continues.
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
		// Locks the helper object, not the manager. It therefore excludes other blocks that lock
		// dbHelper, but not the synchronized methods, which lock the manager instance.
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
						vo.setFolioId(cursor.getString(cursor.getColumnIndex("folioID")));
						vo.setLastSyncedOn(cursor.getString(cursor.getColumnIndex("lastSyncedOn")));
						vo.setChapterId(cursor.getString(cursor.getColumnIndex("ChapterID")));
						vo.setChapterName(cursor.getString(cursor.getColumnIndex("ChapterName")));
						// Concatenating "" turns a NULL OpenTimeStamp into the text null.
						vo.setAccessTimeStamp(cursor.getString(cursor.getColumnIndex("OpenTimeStamp")) + "");
						vo.setTimeSpent(cursor.getString(cursor.getColumnIndex("timeSpent")));
						vo.setImpHighlightsDeleted(cursor.getInt(cursor.getColumnIndex("impHighLightDeletedCount")));
						vo.setNormalHighlightsDeleted(cursor.getInt(cursor.getColumnIndex("normalHighLightDeletedCount")));
						vo.setImpHighlightsCreated(cursor.getInt(cursor.getColumnIndex("impHighlightCreatedCount")));
						vo.setImpHighlightsShared(cursor.getInt(cursor.getColumnIndex("imphighlightSharedCount")));
						vo.setImpHighlightsReceived(cursor.getInt(cursor.getColumnIndex("imphighlightReceivedCount")));
						vo.setNormalHighlightsCreated(cursor.getInt(cursor.getColumnIndex("normHighlightCreatedCount")));
						vo.setNormalHighlightsShared(cursor.getInt(cursor.getColumnIndex("highlightSharedCount")));
						vo.setNormalHighlightsReceived(cursor.getInt(cursor.getColumnIndex("highlightReceivedCount")));
						vo.setNotesCreated(cursor.getInt(cursor.getColumnIndex("noteCreatedCount")));
						vo.setNotesShared(cursor.getInt(cursor.getColumnIndex("noteSharedCount")));
						vo.setNotesDeleted(cursor.getInt(cursor.getColumnIndex("noteDeletedCount")));
						vo.setNotesReceived(cursor.getInt(cursor.getColumnIndex("noteReceivedCount")));			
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
	public synchronized UserBookVO getBookInfo(String bookPath)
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
        // Looks the book up by exact book_path in the BOOK table that insertBookInfo fills.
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
        // A path with no matching row returns an empty UserBookVO rather than null.
        UserBookVO downloadedBook = new UserBookVO();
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
            // Cover bytes are resized to 120 by 160 before being set on the VO.
            downloadedBook.setCoverImg(FileUtil.resizingByteArrayImage(img, 120, 160));
            downloadedBook.setBookFilePath(path);
            String type = cursor.getString(cursor.getColumnIndex("book_type"));
            
            // Only EPUB, TEXT and HTML are mapped to a book type. Any other stored text leaves the
            // VO's default type.
            if("EPUB".equals(type))
            	downloadedBook.setBookType(EBookType.EPUB);
            else if("TEXT".equals(type))
            	downloadedBook.setBookType(EBookType.TEXT);
            else if("HTML".equals(type))
            	downloadedBook.setBookType(EBookType.HTML);
        }
		
		// Both the cursor and the handle are closed before returning.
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
			// Selects the live bookmarks (type 4, mode not D) on one folio, oldest first.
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
							// An empty metadata string skips parsing. "[]" still reaches the
							// object parse and throws, which the catch below logs.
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
									
									// idref is used only when its text is non-empty. getBookMarks
									// parses idref whenever the key is present.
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
									// As in the other readers, the fixed-layout page number is the
									// chapter id plus one.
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
							// When the is_ltpm_client resource flag is set, chapter name and id
							// come from the bookmarkChapterName and bookmarkChapterID columns and
							// override the metadata values. A failure in this block skips adding
							// the bookmark.
							if (context.getResources().getBoolean(R.bool.is_ltpm_client)){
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

		// Selects all live bookmarks of the book, newest first. Decoding matches
		// getBookMarkOnPage, plus CurrentTime and FileName from metadata, the extra keys
		// insertBookMark writes.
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

									// Unlike getBookMarkOnPage, idref is parsed whenever the key
									// exists. An empty idref text throws, and the catch keeps the
									// fields set before it.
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
									// CurrentTime and FileName are read only when present, so
									// bookmarks stored without them keep the VO defaults.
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
							if (context.getResources().getBoolean(R.bool.is_ltpm_client)) {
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



    public int getCFIDTotalTime(long bookId, long userId, String currentCFID) {
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        try {
            // Returns the stored TotalTime for one CFID without adding any session still open.
            // getTotalTimeSpentOfCFID is the variant that adds it.
            String CFIDTimeSpentQuery = "SELECT TotalTime FROM CFIDReadingTime WHERE UserID=" + userId + " AND BookID=" + bookId + " AND CFID= ?";
            String[] selectionArgs = new String[]{currentCFID};
            Cursor cursor;
            if (!(readableDatabase instanceof SQLiteDatabase)) {
                cursor = readableDatabase.rawQuery(CFIDTimeSpentQuery, selectionArgs);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, CFIDTimeSpentQuery, selectionArgs);
            }
            // The first row decides the value. A missing row or any error returns 0.
            if (cursor.moveToFirst()) {
                int totalTime = cursor.getInt(cursor.getColumnIndex("TotalTime"));
                return totalTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getCurrentCFIDCount(String aCFID, long bookId, long userId) {
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        try {
            // Returns the visit count stored by insertCFIJson for the CFID, or 0 when no row
            // exists or a read fails.
            String selectQuery = "SELECT CFIDCount FROM CFIDDetails WHERE UserID=" + userId + " AND BookID=" + bookId + " AND CFID= ?";
            String[] selectionArgs = new String[]{aCFID};
            Cursor cursor;
            if (!(readableDatabase instanceof SQLiteDatabase)) {
                cursor = readableDatabase.rawQuery(selectQuery, selectionArgs);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, selectQuery, selectionArgs);
            }
            if (cursor.moveToFirst()) {
                int currentVisiteCount = cursor.getInt(cursor.getColumnIndex("CFIDCount"));
                return currentVisiteCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public ScormVO getCurrentScormData(long aScormID) {
        ScormVO data = null;
        try {
            // Loads one ActivityScorm row by id into a ScormVO. The result is null when no row
            // exists.
            String selectcfQuery = "SELECT * FROM ActivityScorm WHERE scormId = " + aScormID + " ;";
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
                if (!(readableDatabase instanceof SQLiteDatabase)) {
                    cursor = readableDatabase.rawQuery(selectcfQuery, null);
                } else {
                    cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, selectcfQuery, null);
                }
                if (cursor.moveToFirst()) {
                    data = new ScormVO(context);
                    data.setmSCO_ID(cursor.getLong(cursor.getColumnIndex("scormId")));
                    data.setmCLASS_ID(cursor.getString(cursor.getColumnIndex("classID")));
                    // cmicore must hold a JSON object. If it does not, the inner catch leaves a VO
                    // with only id and class set, and that partial VO is returned.
                    data.setmCMICORE(new JSONObject(cursor.getString(cursor.getColumnIndex("cmicore"))));
                    data.setmBOOK_ID(cursor.getLong(cursor.getColumnIndex("bookId")));
                    data.setmDEVICE_ID(cursor.getString(cursor.getColumnIndex("deviceID")));
                    data.setmDEVICE_TYPE(cursor.getString(cursor.getColumnIndex("deviceType")));
                    data.setmIsSync(cursor.getInt(cursor.getColumnIndex("isSynced")) == 1 ? true : false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Throwable th) {
            // Only throwables that escape the inner handler reach this point. rethrow passes
            // errors and unchecked exceptions through unchanged and wraps anything else.
            throw rethrow(th);
        }
        return data;
    }

    public synchronized ArrayList<HighlightVO> getHighlight(long userID, long bookid) {

        ArrayList<HighlightVO> lsHighlight = new ArrayList<HighlightVO>();

        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();

        // Selects live highlights of the book (type 2, mode not D), oldest first, decoded by
        // prepareHighlightUGC.
        String selectQuery = "SELECT * FROM UGCData WHERE UserID=" + userID + " AND mode != 'D' AND type = 2 AND bookID=" + bookid + " ORDER BY createdOn;";

        Cursor cursor = null;
        try {

            if (!(readableDatabase instanceof SQLiteDatabase)) {

                cursor = readableDatabase.rawQuery(selectQuery, null);
            } else {

                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, selectQuery, null);
            }
            lsHighlight = prepareHighlightUGC(cursor);

        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lsHighlight;
    }

    public synchronized ArrayList<HighlightVO> getHighlightByChapter(long book_id, long userID,
                                                                     String chapterID) {

        ArrayList<HighlightVO> lsHighlight = new ArrayList<HighlightVO>();

        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();


        // Restricts to one bound folio and leaves out rows whose actionTaken is 'N'.
        String selectQuery = "SELECT * FROM UGCData WHERE UserID=" + userID
                + " AND mode != 'D' AND actionTaken != 'N' AND type = 2 AND folioID= ? AND bookID=" + book_id + " ORDER BY createdOn;";
        String[] selectionArgs = new String[]{chapterID};

        Cursor cursor = null;
        try {

            if (!(readableDatabase instanceof SQLiteDatabase)) {

                cursor = readableDatabase.rawQuery(selectQuery, selectionArgs);
            } else {

                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, selectQuery, selectionArgs);
            }

            lsHighlight = prepareHighlightUGC(cursor);

        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lsHighlight;
    }


    public synchronized ArrayList<HighlightVO> getHighlightByChapterOLD(long book_id, long userID,
                                                                        String chapterID) {

        ArrayList<HighlightVO> lsHighlight = new ArrayList<HighlightVO>();

        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();


        // Same filter on the Highlight table with its own column names, decoded by
        // prepareHighlight. Errors are swallowed and give an empty list.
        String selectQuery = "SELECT * FROM Highlight WHERE user_id=" + userID
                + " AND mode != 'D' AND actionTaken != 'N' AND folioID= ? AND hl_book_id=" + book_id + " ORDER BY created_date_time;";
        String[] selectionArgs = new String[]{chapterID};

        Cursor cursor = null;
        try {

            if (!(readableDatabase instanceof SQLiteDatabase)) {

                cursor = readableDatabase.rawQuery(selectQuery, selectionArgs);
            } else {

                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, selectQuery, selectionArgs);
            }

            // prepareHighlight reads the Highlight table's columns (_id, chapter_id, user_data and
            // so on), which a UGCData cursor would not supply.
            lsHighlight = prepareHighlight(cursor);

        } catch (Exception e1) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lsHighlight;
    }

    public synchronized ArrayList<HighlightVO> getHighlightByID(int start_word_id, int end_word_id,
                                                                long book_id, long userID, int chapter_id) {

        ArrayList<HighlightVO> lsHighlight = new ArrayList<HighlightVO>();

        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();

        // Matches start and end word ids exactly, together with chapter id. Overlapping but
        // different ranges therefore do not match.
        String selectQuery = "SELECT * FROM Highlight WHERE user_id=" + userID
                + " AND start_word_id=" + start_word_id + " AND end_word_id=" + end_word_id + " AND chapter_id=" + chapter_id + " AND mode != 'D' AND hl_book_id=" + book_id + " ORDER BY created_date_time;";

        Cursor cursor = null;
        try {

            if (!(readableDatabase instanceof SQLiteDatabase)) {

                cursor = readableDatabase.rawQuery(selectQuery, null);
            } else {

                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, selectQuery, null);
            }
            lsHighlight = prepareHighlight(cursor);

        } catch (Exception e1) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lsHighlight;
    }

    public synchronized HighlightVO getHighlightByUGCID(long ugcID) {

        ArrayList<HighlightVO> lsHighlight = new ArrayList<HighlightVO>();

        HighlightVO hVO = null;

        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();

        // Matches the server id alone, with no user, book or type filter.
        String selectQuery = "SELECT * FROM UGCData WHERE id=" + ugcID + ";";

        Cursor cursor = null;
        try {

            if (!(readableDatabase instanceof SQLiteDatabase)) {

                cursor = readableDatabase.rawQuery(selectQuery, null);
            } else {

                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, selectQuery, null);
            }
            lsHighlight = prepareHighlightUGC(cursor);

            // get(0) takes the first row returned. An empty result throws here, and the catch
            // leaves null as the return value.
            hVO = lsHighlight.get(0);

        } catch (Exception e1) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return hVO;
    }

    public synchronized int getHighlightCount(long userID, long bookID) {

        int count = 0;

        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();

        // Counts Highlight rows of user and book whose actionTaken is 'N'.
        String selectQuery = "SELECT COUNT(actionTaken) FROM Highlight WHERE user_id=" + userID + " AND hl_book_id=" + bookID
                + " AND actionTaken = 'N';";

        Cursor general_cursor = null;
        try {
            if (!(readableDatabase instanceof SQLiteDatabase)) {
                general_cursor = readableDatabase.rawQuery(selectQuery, null);
            } else {
                general_cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, selectQuery, null);
            }
            if (general_cursor.moveToFirst()) {
                do {
                    try {
                        // The single COUNT value is read as text and parsed. A value that is not
                        // numeric keeps 0.
                        count = Integer.parseInt(general_cursor.getString(0));
                    } catch (Exception e) {
                    }


                }
                while (general_cursor.moveToNext());
            }
        } catch (Exception e1) {
        } finally {
            if (general_cursor != null) {
                general_cursor.close();
            }

        }

        return count;
    }

    public ArrayList<PentoolVO> getNonSyncedPenCollections(long userID, long bookID) {
        ArrayList<PentoolVO> lsHightlight = new ArrayList<PentoolVO>();
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        // Selects type 3 rows of any mode and any isPentool value for which updatePenmarks has not
        // yet set doneClicked. BookId matches the bookID column, because SQLite column names are
        // case-insensitive.
        String selectQuery = "SELECT * FROM UGCData WHERE UserID = " + userID
                + " AND BookId = " + bookID + " AND type = 3 AND doneClicked = 0 ";

        Cursor cursor = null;
        try {
            if (!(readableDatabase instanceof SQLiteDatabase)) {
                cursor = readableDatabase.rawQuery(selectQuery, null);

            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, selectQuery, null);
            }
            if (cursor.moveToFirst()) {
                do {
                    PentoolVO hVO = readPentoolVO(cursor);
                    if (cursor.getInt(cursor.getColumnIndex("createdbyme")) == 0) {
                        hVO.setCreatedbyME(false);
                    }

                    if (hVO != null) {
                        lsHightlight.add(hVO);
                    }

                } while (cursor.moveToNext());

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lsHightlight;
    }

    public ScormVO getOfflineScormData() {
        ScormVO data = null;
        try {
            JSONArray analyticsOfflineArray = new JSONArray();
            // Only the first unsynced ActivityScorm row is returned, or null when none exists. The
            // other rows stay until this one changes.
            String selectcfQuery = "SELECT * FROM ActivityScorm WHERE isSynced =  0  ;";

            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
                if (!(readableDatabase instanceof SQLiteDatabase)) {
                    cursor = readableDatabase.rawQuery(selectcfQuery, null);
                } else {
                    cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, selectcfQuery, null);
                }
                // Unlike getCurrentScormData, isSynced is not copied, so the VO keeps its default
                // sync flag.
                if (cursor.moveToFirst()) {
                    data = new ScormVO(context);
                    data.setmSCO_ID(cursor.getLong(cursor.getColumnIndex("scormId")));
                    data.setmCLASS_ID(cursor.getString(cursor.getColumnIndex("classID")));
                    data.setmCMICORE(new JSONObject(cursor.getString(cursor.getColumnIndex("cmicore"))));
                    data.setmBOOK_ID(cursor.getLong(cursor.getColumnIndex("bookId")));
                    data.setmDEVICE_ID(cursor.getString(cursor.getColumnIndex("deviceID")));
                    data.setmDEVICE_TYPE(cursor.getString(cursor.getColumnIndex("deviceType")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
        return data;

    }

    public ArrayList<SearchItemVO> getSearchList(String cSearchText, long bookId) {
        ArrayList<SearchItemVO> searchResultItems = new ArrayList<SearchItemVO>();
        // LIKE with % on both sides finds candidate pages. SQLite's LIKE ignores case for ASCII
        // letters, and the lower-case contains check below repeats that test in Java.
        String selectQuery = "SELECT * FROM Search WHERE BookId = " + bookId + " AND pageText LIKE ?";
        String[] selectionArgs = new String[]{"%" + cSearchText + "%"};

        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();

            if (!(readableDatabase instanceof SQLiteDatabase)) {
                cursor = readableDatabase.rawQuery(selectQuery, selectionArgs);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, selectQuery, selectionArgs);
            }

            if (cursor.moveToFirst()) {
                do {

                    // The check is repeated on the full page text before any snippet is cut. A
                    // page passes only when the search text occurs in it, ignoring case.
                    if (cursor.getString(cursor.getColumnIndex("pageText")).toLowerCase().contains(cSearchText.toLowerCase())) {

                        String aTextData = cursor.getString(cursor.getColumnIndex("pageText"));
                        String remainingText;

                        // one result per occurrence, continuing after the previous snippet
                        for (String currentText = aTextData; currentText.toLowerCase().contains(cSearchText.toLowerCase());
                             currentText = aTextData.substring(aTextData.length() - remainingText.length())) {

                            SearchItemVO vo = new SearchItemVO();
                            vo.set_pageNumber(cursor.getString(cursor.getColumnIndex("pageNum")));
                            // getSnippet keeps up to 50 characters on each side of the first match
                            // in currentText, and short texts are returned whole.
                            vo.set_pageTextData(getSnippet(currentText, cSearchText, 50, 50));
                            vo.set_displayNumber(cursor.getString(cursor.getColumnIndex("displayNum")));
                            vo.setChapterName(cursor.getString(cursor
                                    .getColumnIndex("pageName")));
                            vo.setTocTitle(cursor.getString(cursor.getColumnIndex("tocName")));
                            searchResultItems.add(vo);

                            // The snippet actually stored is used to locate the next starting
                            // point, because it is the text that already produced a result.
                            String formated_text = vo.get_pageTextData();
                            // The page is searched for the snippet. The tail from there is
                            // lower-cased and every copy of the snippet removed, and the
                            // remainder's length decides where currentText restarts. For example,
                            // a 300-character page with a 110-character snippet at 40 gives a
                            // remainder of 150 characters, so currentText becomes the last 150.
                            remainingText = aTextData.substring(aTextData.toLowerCase().indexOf(formated_text.toLowerCase()))
                                    .toLowerCase().replace(formated_text.toLowerCase(), "");
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                dbHelper.close();
            }

        }
        return searchResultItems;
    }

    public synchronized ArrayList<ScalableEditText> getTextAnnotaionByChapter(long book_id, long userID,
                                                                              String chapterID) {

        ArrayList<ScalableEditText> lsHighlight = new ArrayList<ScalableEditText>();
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();

        // Text annotations are type 9 rows on the bound folio. Rows marked D, or with actionTaken
        // 'N', are left out.
        String selectQuery = "SELECT * FROM UGCData WHERE UserID=" + userID
                + " AND mode != 'D' AND actionTaken != 'N' AND type = 9 AND folioID= ? AND bookID=" + book_id + " ORDER BY createdOn;";
        String[] selectionArgs = new String[]{chapterID};

        Cursor cursor = null;
        try {

            if (!(readableDatabase instanceof SQLiteDatabase)) {

                cursor = readableDatabase.rawQuery(selectQuery, selectionArgs);
            } else {

                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, selectQuery, selectionArgs);
            }
            lsHighlight = loadTextAnnotations(cursor);

        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lsHighlight;
    }

    public int getTotalTimeSpentOfCFID(long bookId, long userId, String currentCFID) {
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        try {
            // Returns the stored total plus the open session, if one exists.
            String CFIDDetailsQuery = "SELECT * FROM CFIDReadingTime WHERE UserID=" + userId + " AND BookID=" + bookId + " AND CFID= ?";
            String[] selectionArgs = new String[]{currentCFID};
            Cursor cursor;
            if (!(readableDatabase instanceof SQLiteDatabase)) {
                cursor = readableDatabase.rawQuery(CFIDDetailsQuery, selectionArgs);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, CFIDDetailsQuery, selectionArgs);
            }
            if (cursor.moveToFirst()) {
                String dateStart = cursor.getString(cursor.getColumnIndex("StartTime"));
                String dateEnd = cursor.getString(cursor.getColumnIndex("EndTime"));
                int totalTimeSpent = cursor.getInt(cursor.getColumnIndex("TotalTime"));
                // A StartTime of "0" marks a closed session, which is what saveCFIDReadingTime
                // writes after adding the elapsed time. The stored total is then returned as is.
                if ("0".equals(dateStart)) {
                    return totalTimeSpent;
                }

                // Otherwise the seconds between StartTime and EndTime are added. For example, a
                // total of 120 and a 30-second span give 150.
                long timeSpent = Utils.getTimeSpentInSecond(dateStart, dateEnd);
                int totalTime = totalTimeSpent + (int) timeSpent;
                return totalTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }



    public JSONArray getUGCData(long userId, long bookId) {
        Cursor cursor;
        int ugcId;
        String isMathView;
        int type;
        String important;
        int pageId;
        JSONArray ugcArray = new JSONArray();
        SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
        try {
            // Collects every unsynced row of the user's book, including deleted ones, so deletions
            // are uploaded too.
            StringBuilder queryBuilder = new StringBuilder().append("SELECT * FROM UGCData WHERE UserID=").append(userId).append(" AND ");
            queryBuilder = queryBuilder.append("bookID").append("=").append(bookId).append(" AND ");
            // The query text is assembled from user id, book id and the isSynced=0 filter.
            String query = queryBuilder.append("isSynced").append("=0").toString();
            if (!(readableDatabase instanceof SQLiteDatabase)) {
                cursor = readableDatabase.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, query, null);
            }
            if (cursor.moveToFirst()) {
                do {
                    JSONObject ugcObject = new JSONObject();
                    String ugcData = cursor.getString(cursor.getColumnIndex("ugcData"));
                    String metadata = cursor.getString(cursor.getColumnIndex("metadata"));
                    int localId = cursor.getInt(cursor.getColumnIndex("localId"));
                    ugcId = cursor.getInt(cursor.getColumnIndex("id"));
                    type = cursor.getInt(cursor.getColumnIndex("type"));
                    String createdOn = cursor.getString(cursor.getColumnIndex("createdOn"));
                    String folioId = cursor.getString(cursor.getColumnIndex("folioID"));
                    // important becomes "Y" for 1 and "N" otherwise.
                    if (cursor.getInt(cursor.getColumnIndex("important")) == 1) {
                        important = "Y";
                    } else {
                        important = "N";
                    }
                    // status is passed through as stored. ugcData and metadata stay in their
                    // escaped form, so the receiver sees exactly the stored text.
                    String status = cursor.getString(cursor.getColumnIndex("status"));
                    pageId = cursor.getInt(cursor.getColumnIndex("pageId"));
                    // isMathView is "1" when the column is 1, when the type column reads EE, or
                    // when the type is 7. For example, a type 5 row with isMathView 0 gives "0".
                    if ((cursor.getInt(cursor.getColumnIndex("isMathView")) == 1 || cursor.getString(cursor.getColumnIndex("type")).equalsIgnoreCase("EE") || type == 7) ? true : false) {
                        isMathView = "1";
                    } else {
                        isMathView = "0";
                    }
                    ugcObject.put("id", ugcId);
                    ugcObject.put("localId", localId);
                    ugcObject.put("ugcData", ugcData);
                    ugcObject.put("type", type);
                    ugcObject.put("createdOn", createdOn);
                    ugcObject.put("metadata", metadata);
                    ugcObject.put("folioID", folioId);
                    ugcObject.put("pageId", pageId);
                    ugcObject.put("status", status);
                    ugcObject.put("important", important);
                    ugcObject.put("isMathView", isMathView);
                    Log.d("FIB", "getUGCData: " + isMathView);
                    ugcArray.put(ugcObject);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On an error the objects built so far are returned, as on the normal path.
            return ugcArray;
        }
        return ugcArray;
    }

    /**
     * Returns the user's unsynced UGC items of the book, split into arrays of
     * ugcPageNumber items each.
     */
    public ArrayList<JSONArray> getUGCDataPagenated(long userId, long bookId, int ugcPageNumber) {
        ArrayList<JSONArray> ugcDataList = new ArrayList<>();
        JSONArray dataArray = new JSONArray();
        JSONObject dataObject;
        SQLiteDatabase sqlLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // i counts rows in the current chunk. When it reaches ugcPageNumber, the full chunk is
            // stored and the current row starts a new one with i set to 1. With page size 2 and
            // five rows, the result is [r1,r2], [r3,r4], [r5].
            int i = 0;
            String dataQuery = "SELECT * FROM UGCData WHERE UserID=" + userId + " AND bookID=" + bookId + " AND isSynced=0";
            if (!(sqlLiteDatabase instanceof SQLiteDatabase)) {
                cursor = sqlLiteDatabase.rawQuery(dataQuery, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) sqlLiteDatabase, dataQuery, null);
            }
            if (cursor.moveToFirst()) {
                do {
                    // The chunk boundary is checked before the row is read, so the row that
                    // triggers it becomes the first entry of the next chunk.
                    if (i == ugcPageNumber) {
                        try {
                            ugcDataList.add(dataArray);
                            dataArray = new JSONArray();
                            dataObject = new JSONObject();
                            String ugcData = cursor.getString(cursor.getColumnIndex("ugcData"));
                            String metadata = cursor.getString(cursor.getColumnIndex("metadata"));
                            int localID = cursor.getInt(cursor.getColumnIndex("localId"));
                            int ugcID = cursor.getInt(cursor.getColumnIndex("id"));
                            int type = cursor.getInt(cursor.getColumnIndex("type"));
                            String createdOn = cursor.getString(cursor.getColumnIndex("createdOn"));
                            String folioID = cursor.getString(cursor.getColumnIndex("folioID"));
                            String important = (cursor.getInt(cursor.getColumnIndex("important")) == 1) ? "Y" : "N";
                            String status = cursor.getString(cursor.getColumnIndex("status"));
                            int pageId = cursor.getInt(cursor.getColumnIndex("pageId"));
                            int isMathView = cursor.getInt(cursor.getColumnIndex("isMathView"));

                            dataObject.put("id", ugcID);
                            dataObject.put("localId", localID);
                            dataObject.put("ugcData", ugcData);
                            dataObject.put("type", type);
                            dataObject.put("createdOn", createdOn);
                            dataObject.put("metadata", metadata);

                            dataObject.put("folioID", folioID);
                            dataObject.put("pageId", pageId);
                            dataObject.put("status", status);
                            dataObject.put("important", important);
                            dataArray.put(dataObject);
                            // i restarts at 1, not 0, because the row just added already counts
                            // toward the new chunk.
                            i = 1;
                        } catch (Exception ignored) {
                            return ugcDataList;
                        }
                    } else {
                        dataObject = new JSONObject();
                        String ugcData = cursor.getString(cursor.getColumnIndex("ugcData"));
                        String metadata = cursor.getString(cursor.getColumnIndex("metadata"));
                        int localID = cursor.getInt(cursor.getColumnIndex("localId"));
                        int ugcID = cursor.getInt(cursor.getColumnIndex("id"));
                        int type = cursor.getInt(cursor.getColumnIndex("type"));
                        String createdOn = cursor.getString(cursor.getColumnIndex("createdOn"));
                        String folioID = cursor.getString(cursor.getColumnIndex("folioID"));
                        String important = (cursor.getInt(cursor.getColumnIndex("important")) == 1) ? "Y" : "N";
                        String status = cursor.getString(cursor.getColumnIndex("status"));
                        int pageId = cursor.getInt(cursor.getColumnIndex("pageId"));
                        int isMathView = cursor.getInt(cursor.getColumnIndex("isMathView"));

                        dataObject.put("id", ugcID);
                        dataObject.put("localId", localID);
                        dataObject.put("ugcData", ugcData);
                        dataObject.put("type", type);
                        dataObject.put("createdOn", createdOn);
                        dataObject.put("metadata", metadata);

                        dataObject.put("folioID", folioID);
                        dataObject.put("pageId", pageId);
                        dataObject.put("status", status);
                        dataObject.put("important", important);
                        dataArray.put(dataObject);
                        // Rows in the normal branch are appended to the current chunk and the
                        // count grows by one.
                        i = i + 1;
                    }
                } while (cursor.moveToNext());
                // For a positive page size the last chunk never exceeds it, so it is always
                // appended. An empty cursor appends nothing, and the result is an empty list.
                if (dataArray.length() > ugcPageNumber) {
                    return ugcDataList;
                }
                ugcDataList.add(dataArray);
            }


        } catch (Exception ignored) {
        }
        return ugcDataList;
    }


    public UserSettingVO getUserSettings(long userId) {
        UserSettingVO settings = new UserSettingVO();
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Reads the single settings row of the user. With no row, the VO keeps its defaults.
            String query = "SELECT *  FROM UsersSettings WHERE UserID=" + userId;
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, null);
            }
            if (cursor.moveToFirst()) {
                settings.setBookshelfClientLogoUrl(cursor.getString(cursor.getColumnIndex("client_logoURL")));
                settings.setBookshelfInstituteLogoUrl(cursor.getString(cursor.getColumnIndex("institute_logoURL")));
                // pentool_colors must hold a JSON array, the text insertUserSettings writes. If it
                // does not, the catch stops filling at this field, leaving only the two logo URLs
                // set.
                settings.setPenColors(new JSONArray(cursor.getString(cursor.getColumnIndex("pentool_colors"))));
                settings.setBookShelfBookshelfBack(cursor.getString(cursor.getColumnIndex("bookshelf_back")));
                settings.setBookShelfDownloadedArea(cursor.getString(cursor.getColumnIndex("bookshelf_downloaded_Area")));
                settings.setBookShelfFontColor(cursor.getString(cursor.getColumnIndex("bookshelf_font_color")));
                settings.setBookShelfFooter(cursor.getString(cursor.getColumnIndex("bookshelf_footer")));
                settings.setBookShelfHeader(cursor.getString(cursor.getColumnIndex("bookshelf_header")));
                settings.setBookShelfIconsColor(cursor.getString(cursor.getColumnIndex("bookshelf_icons_color")));
                settings.setBookShelfPoweredByDralanix(cursor.getString(cursor.getColumnIndex("bookshelf_poweredByDralanix")));
                settings.setBookShelfSubHeader(cursor.getString(cursor.getColumnIndex("bookshelf_sub_header")));
                settings.setBookShelfUsertxt(cursor.getString(cursor.getColumnIndex("usertxt")));
                settings.setIsAnalyticsEnabled(cursor.getInt(cursor.getColumnIndex("analytic_enable")) == 1);
                settings.setIsAutoLogOffEnabled(cursor.getInt(cursor.getColumnIndex("auto_logoff_enable")) == 1);
                settings.setmNewBookShelfEnable(cursor.getInt(cursor.getColumnIndex("new_bookshelf_enable")) == 1);
                settings.setmOldBookShelfEnable(cursor.getInt(cursor.getColumnIndex("old_bookshelf_enable")) == 1);
                settings.setmBookmarkEnable(cursor.getInt(cursor.getColumnIndex("bookmark_enable")) == 1);
                settings.setIsHighlightEnabled(cursor.getInt(cursor.getColumnIndex("highlight_enable")) == 1);
                settings.setIsNoteEnabled(cursor.getInt(cursor.getColumnIndex("note_enable")) == 1);
                settings.setIsPenEnabled(cursor.getInt(cursor.getColumnIndex("pentool_enable")) == 1);
                settings.setIsSearchEnabled(cursor.getInt(cursor.getColumnIndex("search_enable")) == 1);
                settings.setIsTeacherPenToolReviewEnabled(cursor.getInt(cursor.getColumnIndex("teacher_review_enable")) == 1);
                settings.setIsStudentReviewEnabled(cursor.getInt(cursor.getColumnIndex("student_review_enable")) == 1);
                settings.setIsUgcShareEnabled(cursor.getInt(cursor.getColumnIndex("sharing_enable")) == 1);
                settings.setHighlightStudentStudentEnable(cursor.getInt(cursor.getColumnIndex("highlight_s_s_enable")) == 1);
                settings.setHighlightTeacherStudentEnable(cursor.getInt(cursor.getColumnIndex("highlight_t_s_enable")) == 1);
                settings.setNoteStudentStudentEnable(cursor.getInt(cursor.getColumnIndex("note_s_s_enable")) == 1);
                settings.setNoteTeacherStudentEnable(cursor.getInt(cursor.getColumnIndex("note_t_s_enable")) == 1);
                settings.setReaderMenuIconsColor(cursor.getString(cursor.getColumnIndex("reader_menu_icons_color")));
                settings.setReaderPanelSelection(cursor.getString(cursor.getColumnIndex("reader_panel_selection")));
                settings.setReaderMenuSelection(cursor.getString(cursor.getColumnIndex("reader_menu_selection")));
                settings.setReaderPanelHeader(cursor.getString(cursor.getColumnIndex("reader_panel_header")));
                settings.setReaderMenuNote(cursor.getString(cursor.getColumnIndex("reader_menu_note")));
                settings.setReaderTabSelection(cursor.getString(cursor.getColumnIndex("reader_tab_selection")));
                settings.setReaderFont(cursor.getString(cursor.getColumnIndex("reader_font")));
                settings.setReaderFooter(cursor.getString(cursor.getColumnIndex("reader_footer")));
                settings.setReaderSecondColoumn(cursor.getString(cursor.getColumnIndex("reader_second_coloumn")));
                settings.setReaderPoweredByDralanix(cursor.getString(cursor.getColumnIndex("reader_poweredByDralanix")));
                settings.set_reader_bookmark_selected_color(cursor.getString(cursor.getColumnIndex("reader_bookmark")));
            }
        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } finally {
            database.close();
        }
        return settings;
    }

    public synchronized long insertBookInfo(UserBookVO vo) {
        long l = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            // The book's own id is written as _id, so inserting the same id twice makes
            // insertOrThrow throw. The catch then returns 0.
            cv.put("_id", vo.getBookID());
            // name() on a null book type throws before the insert, which also ends with 0.
            cv.put("book_type", vo.getBookType().name());
            // A null title is stored as an empty string. The other text columns accept null.
            String Title = vo.getBookTitle() == null ? "" : vo.getBookTitle();
            cv.put("book_title", Title);
            cv.put("book_author", vo.getAuthorName());
            cv.put("book_publisher", vo.getPublisher());
            cv.put("book_isbn", vo.getBookISBN());
            cv.put("book_language", vo.getLanguage());
            cv.put("book_image", vo.getCoverImg());
            cv.put("book_path", vo.getBookFilePath());
            if (!(db instanceof SQLiteDatabase)) {
                l = db.insertOrThrow("BOOK", null, cv);
                return l;
            }
            l = SQLiteInstrumentation.insertOrThrow((SQLiteDatabase) db, "BOOK", null, cv);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return l;
    }

    public long insertBookMark(BookMarkVO bookmarkVo, long currentUser, long BookId) {
        long l = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // Writes a bookmark as a UGCData row of type 4 with the caller's sync flag and mode,
            // plus the escaped title and the metadata that getBookMarks reads back.
            values.put("id", bookmarkVo.getUGCID());
            values.put("type", Integer.parseInt("4"));
            values.put("pageId", bookmarkVo.getBookmarkPageID());
            values.put("folioID", bookmarkVo.getFolioID());
            values.put("createdOn", bookmarkVo.getDateTime());
            // Unlike most writers here, isSynced is taken from the bookmark, so a bookmark already
            // known to the server can be stored as synced.
            values.put("isSynced", bookmarkVo.getSyncStatus() ? 1 : 0);
            values.put("mode", bookmarkVo.getMode());
            values.put("UserID", currentUser);
            values.put("bookID", BookId);
            // status follows the mode through getStatusForMode.
            values.put("status", getStatusForMode(bookmarkVo.getMode()));
            values.put("lastSyncedOn", "");
            values.put("important", "");
            values.put("bookmarkChapterName", bookmarkVo.getChaptername());
            // bookmarkChapterName and bookmarkChapterID are the columns that getAllBookMark groups
            // by and loadBookmarks reads.
            values.put("bookmarkChapterID", bookmarkVo.getChapterID());

            JSONObject json = new JSONObject();

            // The path must be non-null. A non-empty path that is not a JSON object throws, and
            // the method returns -1.
            if (!bookmarkVo.getBookmarkPath().isEmpty()) {
                if (
                        new JSONObject(bookmarkVo.getBookmarkPath()).length() > 0

                )
                    json.put("idref", bookmarkVo.getBookmarkPath());
            }
            // positionIdentifier is stored only when non-empty, so readers leave the CFI path
            // unset for bookmarks without one.
            if (bookmarkVo.getCFIBookMarkPath() != null && !bookmarkVo.getCFIBookMarkPath().isEmpty())
                json.put("positionIdentifier", bookmarkVo.getCFIBookMarkPath());
            // ChapterName, ChapterId, FileName and CurrentTime are always written, so getBookMarks
            // finds them on every bookmark stored here.
            json.put("ChapterName", bookmarkVo.getChaptername());
            json.put("ChapterId", bookmarkVo.getChapterID());
            json.put("FileName", bookmarkVo.getFileName());
            json.put("CurrentTime", bookmarkVo.getCurrentTime());

            // Metadata and title are stored escaped. The readers call unescapeString before
            // parsing.
            values.put("metadata", Utils.escapeString(JSONObjectInstrumentation.toString(json)));

            String bookMarkTitle = Utils.escapeString(bookmarkVo.getBookmarkTitle());
            values.put("ugcData", bookMarkTitle);
            if (!(db instanceof SQLiteDatabase)) {
                l = db.insertWithOnConflict("UGCData", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                return l;
            }
            l = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "UGCData", null, values, SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception localException) {
            // Any exception, including a malformed path, gives -1. A conflict-ignored insert also
            // returns -1.
            return -1;
        }
        return l;
    }

    public long insertBookMarkOLD(BookMarkVO bookmarkVo, long currentUser, long BookId) {
        long l = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Writes to the separate Bookmark table with its own column names (user_id,
            // hl_book_id, chapter_id).
            ContentValues values = new ContentValues();
            values.put("bookmarkname", bookmarkVo.getBookmarkTitle());
            values.put("pageID", bookmarkVo.getBookmarkPageID());
            values.put("user_id", currentUser);
            values.put("bookmarkdate", bookmarkVo.getDateTime());
            values.put("chapter_id", bookmarkVo.getChapterID());
            values.put("chapter_name", bookmarkVo.getChaptername());
            // isSynced is always 0 here, so the row counts as pending.
            values.put("isSynced", 0);
            values.put("mode", bookmarkVo.getMode());
            values.put("ugcID", bookmarkVo.getUGCID());
            values.put("lastSyncedOn", "");
            values.put("hl_book_id", BookId);
            values.put("folioID", bookmarkVo.getFolioID());
            new StringBuilder().append("").append(currentUser);
            if (!(db instanceof SQLiteDatabase)) {
                l = db.insertWithOnConflict("Bookmark", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                return l;
            }
            l = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "Bookmark", null, values, SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception localException) {
            return -1;
        }
        return l;
    }

    public synchronized long insertCFIJson(long bid, long u_id, CFIItemVO CFIVO, CFIContentVO CFIJson, int acount) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Stores the visit count of one CFID, read back by getCurrentCFIDCount. Node is written
        // blank.
        ContentValues cv = new ContentValues();
        cv.put("BookID", bid);
        cv.put("Idref", CFIVO.getIdref());
        cv.put("Href", CFIVO.getHref());
        cv.put("Node", "");
        cv.put("CFID", CFIJson.getCFI());
        cv.put("UserID", u_id);
        cv.put("CFIDCount", acount);
        long b = 0;
        if (!(db instanceof SQLiteDatabase)) {
            // With CONFLICT_REPLACE, a row that clashes with a unique key is removed and the new
            // row written, so the call never fails on a duplicate.
            b = db.insertWithOnConflict("CFIDDetails", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            b = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "CFIDDetails", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        db.close();
        return b;
    }

    public synchronized void insertChapterOverlay(TableOfContent tableOfContent, long mBookId) {
        if (tableOfContent == null || tableOfContent.getChapterList() == null)
            return;
        // Chapters without an overlaySequence are skipped. The others contribute one Overlay row
        // per sequence entry.
        ArrayList<TableOfContent.Chapter> mChapterList = tableOfContent.getChapterList();
        int listSize = mChapterList.size();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            for (int i = 0; i < listSize; i++) {
                TableOfContent.Chapter chapterVo = mChapterList.get(i);

                // overlaySequence fixes the insert order and each id is looked up in overlayInfo.
                // An id without an entry ends the loop through the catch, and rows already
                // inserted stay, since no transaction wraps them.
                if (chapterVo.overlaySequence != null) {
                    for (int p = 0; p < chapterVo.overlaySequence.size(); p++) {
                        ChapterOverlay o = chapterVo.overlayInfo.get(chapterVo.overlaySequence.get(p));
                        ContentValues values = new ContentValues();
                        values.put("overlay_book_id", mBookId);
                        values.put("overlay_chapter_idref", chapterVo.getIdref());
                        values.put("overlay_parid", o.getParId());
                        values.put("overlay_text", o.getText());
                        values.put("overlay_audio", o.getAudio());
                        values.put("overlay_clipstart", o.getClipBegin());
                        values.put("overlay_clipend", o.getClipEnd());

                        if (!(db instanceof SQLiteDatabase)) {
                            long l = db.insertOrThrow("Overlay", null, values);
                        } else {
                            long l = SQLiteInstrumentation.insertOrThrow((SQLiteDatabase) db, "Overlay", null, values);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }

    public synchronized long insertEncryptedSearch(long bookId, SearchItemVO sv) {

        long sid = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SQLiteDatabase rdb = dbHelper.getReadableDatabase();
        // A Search row for this chapter name is written only once per book. If one exists, nothing
        // is inserted and 0 is returned.
        boolean isRetVal = isSearchExistForBook(rdb, bookId, sv.getChapterName());
        if (!isRetVal) {
            ContentValues values = new ContentValues();
            values.put("bookID", bookId);
            values.put("pageNum", 0);
            values.put("displayNum", 0);
            values.put("tocName", sv.getTocTitle());
            values.put("pageName", sv.getChapterName());

            // Text containing the "$:$" marker is taken after the marker and decrypted with
            // EncryptedResourceLoader, so the stored pageText is plain and searchable by
            // getSearchList. Other text is stored as given.
            if (sv.get_pageTextData().contains("$:$")) {
                String value2 = EncryptedResourceLoader.parseAfterMarker(sv.get_pageTextData());
                String decValue2 = EncryptedResourceLoader.decryptBlowfish(value2);
                values.put("pageText", decValue2);
            } else {
                values.put("pageText", sv.get_pageTextData());
            }
            if (!(db instanceof SQLiteDatabase)) {
                sid = db.insertOrThrow("Search", null, values);
            } else {
                sid = SQLiteInstrumentation.insertOrThrow((SQLiteDatabase) db, "Search", null, values);
            }
            // The handle is closed only on the insert path.
            db.close();
        }
        return sid;

    }

    public synchronized void insertGLossary(ArrayList<GlossaryVO> arrayList, long mBookId) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {

            // One Glossary row per entry. insertOrThrow means the first failing row stops the
            // loop, and earlier rows stay, since there is no transaction.
            for (GlossaryVO bo : arrayList) {
                ContentValues values = new ContentValues();

                values.put("bm_book_id", mBookId);
                values.put("glossary_id", bo.getGlossary_id());
                values.put("term", bo.getTerm());
                values.put("definition", bo.getDefination());

                values.put("audio", bo.getAudio());
                values.put("video", bo.getVideo());
                values.put("url", bo.getUrl());
                values.put("pronunciation", bo.getPronouncition());
                values.put("image", bo.getImage());
                values.put("translation", bo.getTranslation());

                if (!(db instanceof SQLiteDatabase)) {
                    long m = db.insertOrThrow("Glossary", null, values);
                } else {
                    long m = SQLiteInstrumentation.insertOrThrow((SQLiteDatabase) db, "Glossary", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }




public synchronized long insertHighlight(HighlightVO highlightsVO,long bID, long Uid) {
		

	// Writes a highlight as a UGCData row of type 2. Details go into escaped metadata JSON and any
	// note into escaped ugcData JSON, which is the layout prepareHighlightUGC decodes.
	long userID = Uid;
        // Open your database object in write mode
		final SQLiteDatabase liteDatabase = dbHelper.getWritableDatabase();
		try {
		// Create ContentValues to hold the
		// values to insert in the database.
				ContentValues cv = new ContentValues();
				// id carries the server id, which is 0 for a highlight created locally.
				cv.put("id", highlightsVO.getUGCID());
				cv.put("type", Integer.parseInt("2"));
				cv.put("pageId", highlightsVO.getPageID());
                cv.put("folioID", highlightsVO.getFolioID());
                cv.put("createdOn", highlightsVO.getDateTime());
				cv.put("isSynced",highlightsVO.getSyncStatus()? 1 : 0);
				// important is stored from the boolean. metadata also carries IsImportant as 1 or
				// 0 for readers of the JSON.
				cv.put("important",highlightsVO.isImportant());
				// createdBy is the JSON from getCreatedByUserJsonData, or "[]" when the creator
				// cannot be read.
				cv.put("createdBy",getCreatedByUserJsonData(highlightsVO));
				cv.put("mode",highlightsVO.getMode());
				cv.put("UserID",userID);
				cv.put("bookID",bID);
                // status follows the mode through getStatusForMode.
                cv.put("status" ,getStatusForMode(highlightsVO.getMode()));
                cv.put("color", highlightsVO.getColor());
                cv.put("isNoteShared",highlightsVO.isNoteShared());


                // METADATA FIELD
                JSONObject metadataObj = new JSONObject();
                try {
                    // A JSONException while building metadata is printed and the keys added so far
                    // are still stored.
                    metadataObj.put("createdOn", highlightsVO.getDateTime());

                    metadataObj.put("ChapterName", highlightsVO.getChapterName());
                    metadataObj.put("ChapterId", highlightsVO.getChapterId());
                    metadataObj.put("HighlightedText", highlightsVO.getHighlightedText());
                    metadataObj.put("StartWordIndex", highlightsVO.getStartWordId());
                    metadataObj.put("EndWordIndex", highlightsVO.getEndWordId());
                    metadataObj.put("IsImportant", highlightsVO.isImportant()? 1 : 0);
                    metadataObj.put("backgroundColor", highlightsVO.getColor());


                }catch (JSONException e){e.printStackTrace();}
                // backgroundColor in metadata is the key prepareHighlightUGC prefers over color.
                cv.put("metadata",Utils.escapeString(metadataObj instanceof JSONObject ? JSONObjectInstrumentation.toString(metadataObj) : metadataObj.toString()));

                // UGCDATA FIELD
                JSONObject ugcDataObj = new JSONObject();
                // A note exists only when getNoteData is non-empty. It must be non-null, because
                // isEmpty is called on it directly.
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


                // Without a note, ugcData stores the escaped empty object "{}", which
                // prepareHighlightUGC treats as no note.
                cv.put("ugcData",Utils.escapeString(ugcDataObj instanceof JSONObject ? JSONObjectInstrumentation.toString(ugcDataObj) : ugcDataObj.toString()));

                // sharedWith uses the receivers form that getAllNoteDataForCollabService and the
                // readers parse.
                cv.put("sharedWith",getReceiversJson(highlightsVO));
                // sharedDataSyncStatus is 0 when the sharing changed, the value
                // getAllNoteDataForCollabService selects, and 1 otherwise.
                cv.put("sharedDataSyncStatus",highlightsVO.isSharedDataChanged()?0 : 1);
                cv.put("lastSyncedOn","");
                // actionTaken is stored as given. The chapter readers leave out rows where it is
                // 'N'.
                cv.put("actionTaken", highlightsVO.getActionTakenStatus());
                JSONArray commentedByidArray = new JSONArray();
                // commentedBy starts as an empty JSON array; comments of a new highlight travel
                // inside ugcData.
                cv.put("commentedBy", commentedByidArray instanceof JSONArray ? JSONArrayInstrumentation.toString(commentedByidArray) : commentedByidArray.toString());



            // Insert it in the database

        return liteDatabase instanceof SQLiteDatabase ? SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase)liteDatabase, "UGCData", null, cv, SQLiteDatabase.CONFLICT_IGNORE) : liteDatabase.insertWithOnConflict("UGCData", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
		}catch (Exception e)
        {
			e.printStackTrace();
        }

		// -1 is returned when an exception is caught. A conflict-ignored insert also returns -1.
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


            // Writes to the Highlight table with its own column names. The note, position and word
            // range are plain columns rather than JSON.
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
            cv.put("sharedWith",getReceiversJson(highlightsVO));
            cv.put("xPosition",highlightsVO.getX());
            cv.put("yPosition",highlightsVO.getY());
            cv.put("user_data",highlightsVO.getNoteData());
            cv.put("folioID",highlightsVO.getFolioID());


            cv.put("isNoteShared",highlightsVO.isNoteShared());
            // sharedDataSyncStatus is always 0 here, whatever the highlight's sharing state.
            cv.put("sharedDataSyncStatus",0);




            // Insert it in the database

            return liteDatabase instanceof SQLiteDatabase ? SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase)liteDatabase, "Highlight", null, cv, SQLiteDatabase.CONFLICT_IGNORE) : liteDatabase.insertWithOnConflict("Highlight", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // -1 signals a caught exception. A conflict-ignored insert can also return -1.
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
        // Maps each stored BookId to true, so membership decides between insert and update below.
        SimpleArrayMap<Long, Boolean> SimpleArrayMap = new SimpleArrayMap<Long, Boolean>();
        Cursor returnCurcor = null;
        try {
            // Collect the ids of the books already stored
            returnCurcor = db instanceof SQLiteDatabase ? SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, "SELECT BookId FROM Books", null) : db.rawQuery("SELECT BookId FROM Books", null);
            // BookId is read as text and parsed with Long.parseLong. A failure ends the scan with
            // the ids collected so far.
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
        ArrayList<UserBookVO> listForInsert = new ArrayList<UserBookVO>();
        ArrayList<UserBookVO> listForupdate = new ArrayList<UserBookVO>();


        for (IBook bookVO:books)
        {

            UserBookVO tempBookVo = (UserBookVO)bookVO;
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

        // All inserts and updates run in one transaction with two precompiled statements, reused
        // for every book by clearing bindings after each execute.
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

                // A book whose id is absent from the map is inserted. Ids present with the value
                // true are updated, with the id bound both in SET and in the WHERE clause.
                Object existingBookId = SimpleArrayMap.get(bookVO.getBookID());
                if (existingBookId == null)
                {
                    // bindString rejects null, which is why many fields fall back to an empty
                    // string. A null in a field bound without such a fallback throws, and the
                    // method then returns false.
                    stmtForInsert.bindLong(1, bookVO.getBookID());
                    stmtForInsert.bindString(2, bookVO.getBookISBN());
                    stmtForInsert.bindString(3, bookVO.getBookTitle());
                    stmtForInsert.bindString(4, bookVO.getDescription());
                    stmtForInsert.bindString(5, bookVO.getAuthorName()!=null ? bookVO.getAuthorName() : "");
                    stmtForInsert.bindLong(6, bookVO.IsPrepackedBook() ? 1 : 0);
                    stmtForInsert.bindString(7, bookVO.getPreviewUri()!=null ? bookVO.getPreviewUri() : "");
                    stmtForInsert.bindString(8, bookVO.getThumbURI());
                    // Both PreviousVersion and UpdatedVersion are bound from
                    // getUpdatedBookVersion.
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
                    stmtForInsert.bindString(19, bookVO.getBookCollectionType()!=null ? bookVO.getBookCollectionType() : "");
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

                    // clearBindings after each execute keeps a value from one book from leaking
                    // into the next.
                    stmtForInsert.execute();
                    stmtForInsert.clearBindings();
                }
                else if ((boolean)SimpleArrayMap.get(bookVO.getBookID()))
                {
                    // The update statement has no bookThumbnail or UpdatedVersion column, so those
                    // keep their stored values for existing books.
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
                    stmtForUpdate.bindString(17, bookVO.getBookCollectionType()!=null ? bookVO.getBookCollectionType() : "");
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

                    // Parameter 33 is the WHERE BookId, the same id bound first in SET.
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
            // The finally block marks the transaction successful before ending it, so the rows
            // executed before an exception are committed even when false is returned.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            stmtForInsert.close();
            stmtForUpdate.close();


        }

        return true;
    }
    public synchronized void insertResources(ArrayList<ResourceVO>  bookResources,long bookID)
    {
        // One Resources row per entry, in list order, with no transaction. The first failing
        // insert stops the rest.
        SQLiteDatabase liteDatabase = dbHelper.getWritableDatabase();
        try {
            ResourceVO resourceItem;
            // bookResources must be non-null; its size is read directly.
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

    public synchronized void insertSpine(UserBookVO bookVO,long bookID)
    {
        // Stores the href of each manifest entry whose id matches a spine id, case-insensitively,
        // in spine order.
        ArrayList<String> spineList = bookVO.getSpineList();
        SQLiteDatabase liteDatabase = dbHelper.getWritableDatabase();
        try {
            String spine_id="";
            String href="";
            // The manifest is scanned in full for every spine entry. A spine id matching several
            // manifest entries yields several rows.
            for(int i=0;i<spineList.size();i++){
                for(int j=0;j<bookVO.getManifestList().size();j++){
                    spine_id = bookVO.getManifestList().get(j).id;
                    href = bookVO.getManifestList().get(j).href;
                    // spine_id must be non-null, because equalsIgnoreCase is called on it.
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
        // A null table of contents or chapter list writes nothing.
        if(tableOfContent==null || tableOfContent.getChapterList()==null){
            return;
        }
        ArrayList<TableOfContent.Chapter> tocList = tableOfContent.getChapterList();
        TableOfContent.Chapter chapterEntry;
        SQLiteDatabase liteDatabase = dbHelper.getWritableDatabase();
        try {
            for(int i=0;i<tocList.size();i++){
                chapterEntry = tocList.get(i);
                ContentValues values = new ContentValues();
                values.put("toc_book_id",bookID);
                values.put("toc_seq",chapterEntry.getSeq());
                // "" + title turns a null title into the text null.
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
            // Writes a text annotation as a UGCData row of type 9.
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
            // The ugcData keys here (textAnnotationFrame, fontName, Text, text_color,
            // background_color, text_alignment) are the ones loadTextAnnotations reads back.
            ugcDataObj.put("textAnnotationFrame", scalableEditText.getAnnotationFrame());
            ugcDataObj.put("fontName", scalableEditText.getFontName());
            ugcDataObj.put("Text", scalableEditText.getmEnteredText());
            ugcDataObj.put("text_color", scalableEditText.getEdittextTextColor());
            ugcDataObj.put("background_color", scalableEditText.getEdittextBackgroundColor());
            // The alignment is stored by its enum name, which loadTextAnnotations compares against
            // the TextAlignment names.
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



	
	/**
	 * Returns the user's id when a row exists. Otherwise it inserts a new row and returns the
	 * insert result.
	 */
	public long insertUser(IUser user) {
		long userID = isUserExists(user.getUserID());
		if (userID != -1) {
			// An existing user is updated in place. If updateUser fails, execution falls through
			// and the existing id is still returned.
			if (userID != -1) {
				if (updateUser(userID, user))
					return userID;

			}
		} else {
			// The insert path runs only when isUserExists returned -1, meaning no Users row for
			// this id.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				ContentValues values = new ContentValues();

				values.put("UserID", user.getUserID());
				// The password is stored in the form produced by the shared utility's
				// EnCryptPassword; updateUser stores it the same way.
				values.put("Password", com.rentalio.dralanix.constants.utils.Utils.EnCryptPassword(user.getPassword(), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB));
				values.put("ClientID", user.getClientID());
				values.put("ColorCode", user.getColor());
				values.put("LogoURL", user.getLogoUrl());
				values.put("ProfilePic", user.getProfilePic());
				values.put("FirstName", user.getFirstName());
				values.put("LastName", user.getLastName());
				values.put("EMail", user.getEMail());
				values.put("UserName", user.getUserName());
				values.put("RoleName", user.getRoleName());
				values.put("Token", user.getToken());
				values.put("clientAuth", user.getClientAuth());
				// IsLogin is true for any id other than -1.
				values.put("IsLogin", (user.getUserID() != -1) ? true : false);

				final long result;
				if (!(db instanceof SQLiteDatabase)) {
					// CONFLICT_REPLACE swaps out any row clashing on a unique key, so a repeated
					// id does not make the insert fail.
					result = db.insertWithOnConflict("Users", null, values,
							SQLiteDatabase.CONFLICT_REPLACE);
				} else {
					result = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase)db, "Users", null, values,
							SQLiteDatabase.CONFLICT_REPLACE);
				}
				// On success userID becomes the new row id. After an exception it stays -1.
				userID = result;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The helper itself is closed, as in isUserExists, so the next call obtains a
				// fresh handle.
				dbHelper.close();
			}
		}
		return userID;

	}

	public boolean insertUserBookMapping(long userId, ArrayList<IBook> bookList) {
		
		// The books are copied into a CopyOnWriteArrayList, so the loop iterates over a snapshot
		// even if the caller changes bookList meanwhile.
		CopyOnWriteArrayList<IBook> books = new CopyOnWriteArrayList<IBook>(
				bookList);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		SimpleArrayMap<Long, Boolean> map = new SimpleArrayMap<Long, Boolean>();
		Cursor c = null;
		try {
			// Collects the ids of books already mapped to this user. A mapping is present only
			// when matching Users and Books rows also exist, because of the inner joins.
			final String query = "SELECT Books.BookId FROM UsersAndBooksMapping INNER JOIN Users ON (UsersAndBooksMapping.UserID=Users.UserID) INNER JOIN Books ON (UsersAndBooksMapping.BookId=Books.BookId) WHERE Users.UserID="
					+ userId;
			if (!(db instanceof SQLiteDatabase)) {
				c = db.rawQuery(query, null);
			} else {
				c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, query, null);
			}
			if (c.moveToFirst()) {
				do {
					long bookId = c.getLong(c
							.getColumnIndex("BookId"));
					map.put(bookId, true);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		// Inserts and updates run in one transaction with two precompiled statements reused for
		// every book.
		db.beginTransaction();
		SQLiteStatement insert = db
				.compileStatement("INSERT INTO UsersAndBooksMapping (UserID,BookId,BookUserClassAssociated,BookDownloaded,BookUgcChangedStatus,BookClassLIST,BookChapterAccessList,BookLastVisitedPage,BookPenToolSize,bookState) VALUES(?, ?, ?, ?, ?, ?, ?, ? , ?, ?)");
		SQLiteStatement update = db
				.compileStatement("UPDATE UsersAndBooksMapping SET UserID = ? ,BookId = ? ,BookUserClassAssociated = ? ,BookDownloaded = ? ,BookUgcChangedStatus = ? ,BookClassLIST = ? ,BookChapterAccessList = ? ,BookLastVisitedPage = ? ,BookPenToolSize = ? ,bookState = ?  WHERE UserID = ? AND BookId = ?");
		try {
			// Last page and suspend data start afresh for each book
			for (IBook book : books) {
				// Each IBook is cast to UserBookVO, so any other implementation throws and the
				// whole batch is rolled back.
				UserBookVO vo = (UserBookVO) book;
				// last page starts at "1" and suspend data at null for every book. Only the first
				// class entry can change them.
				String last_page = "1";
				String suspend_data = null;
				// Books already mapped are updated; the others are inserted.
				if (map.get(vo.getBookID()) != null
						&& map.get(vo.getBookID())) {
					update.bindLong(1, userId);
					update.bindLong(2, book.getBookID());
					update.bindLong(3, book.IsClassAssociated() ? 1 : 0);
					update.bindLong(4, book.isBookDownloaded() ? 1 : 0);
					update.bindLong(5, 0);
					update.bindString(6, book.getClassJsonList() != null ? book
							.getClassJsonList() : "");
					update.bindString(7, book.getBookChapterAccess() != null ? book
							.getBookChapterAccess() : "");

					// Only the first entry of the class list is consulted for the last synced page
					// and the suspend data.
					if (book.getClassList().size() > 0
							&& book.getClassList().get(0).getLastPageSync() != null) {
						last_page = book.getClassList().get(0)
								.getLastPageSync();
					}
					if (book.getClassList().size() > 0
							&& book.getClassList().get(0).getSuspendData() != null) {
						suspend_data = book.getClassList().get(0)
								.getSuspendData();
					}
					// The suspend data is parsed as a percentage and turned into a step code, as
					// the switch below shows.
					int perent = 0;
					// Progress 25, 50, 75 and 100 become "1", "2", "4" and "6". For example,
					// "50.0" parses to 50 and gives "2". A null value or the text data gives "1",
					// and other numbers such as "30" are kept as they are.
					if (suspend_data != null
							&& !suspend_data.equalsIgnoreCase("data")) {
						try {
							// In the update path, unparsable suspend data becomes "1" in the
							// catch. The percent then stays 0 and no case applies.
							perent = Double.valueOf(suspend_data).intValue();
						} catch (NumberFormatException e) {
							e.printStackTrace();
							suspend_data = "1";
						}
						switch (perent) {
						case 25:
							suspend_data = "1";
							break;
						case 50:
							suspend_data = "2";
							break;
						case 75:
							suspend_data = "4";
							break;
						case 100:
							suspend_data = "6";
							break;
						}
					} else {
						suspend_data = "1";
					}
					// The BookLastVisitedPage and BookPenToolSize columns receive the last page
					// and the converted suspend data.
					update.bindString(8, last_page);
					update.bindString(9, suspend_data);
					update.bindString(10,
							book.getCurrentState() != null ? book
									.getCurrentState().toString() : "");
					// Parameters 11 and 12 are the WHERE keys; parameters 1 and 2 rewrite the same
					// values in SET.
					update.bindLong(11, userId);
					update.bindLong(12, book.getBookID());

					update.execute();
					update.clearBindings();
				} else {
					insert.bindLong(1, userId);
					insert.bindLong(2, vo.getBookID());
					insert.bindLong(3, vo.IsClassAssociated() ? 1 : 0);
					insert.bindLong(4, vo.isBookDownloaded() ? 1 : 0);
					insert.bindLong(5, 0);
					insert.bindString(
							6,
							vo.getClassJsonList() != null ? vo
									.getClassJsonList() : "");
					insert.bindString(7,
							vo.getBookChapterAccess() != null ? vo
									.getBookChapterAccess() : "");

					if (vo.getClassList().size() > 0
							&& vo.getClassList().get(0).getLastPageSync() != null) {
						last_page = vo.getClassList().get(0).getLastPageSync();
					}
					if (vo.getClassList().size() > 0
							&& vo.getClassList().get(0).getSuspendData() != null) {
						suspend_data = vo.getClassList().get(0)
								.getSuspendData();
					}
					// The insert path uses the same percent mapping.
					int perent = 0;
					if (suspend_data != null
							&& !suspend_data.equalsIgnoreCase("data")) {
						// Here an unparsable value keeps its original text, because the catch does
						// not replace it, unlike the update path.
						try {
							perent = Double.valueOf(suspend_data).intValue();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// A percent not in the switch leaves suspend_data as the parsed text.
						switch (perent) {
						case 25:
							suspend_data = "1";
							break;
						case 50:
							suspend_data = "2";
							break;
						case 75:
							suspend_data = "4";
							break;
						case 100:
							suspend_data = "6";
							break;
						}
					} else {
						suspend_data = "1";
					}
					insert.bindString(8, last_page);
					insert.bindString(9, suspend_data);
					insert.bindString(10,
							vo.getCurrentState() != null ? vo
									.getCurrentState().toString() : "");

					insert.execute();
					insert.clearBindings();
				}
			}
			// The transaction is marked successful only after every book succeeded. Any exception
			// ends it without commit, rolling the batch back.
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// endTransaction runs in all cases, and the helper is closed afterwards.
			db.endTransaction();
			dbHelper.close();
		}
		return false;
	}

	public boolean insertUserSettings(UserSettingVO userSettings, long userId) {
		// Writes the settings row through the handle returned by getReadableDatabase.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("UserID", userId);
			// The pen colour JSONArray is stored as its JSON text through String.valueOf, which
			// getUserSettings parses back with new JSONArray.
			values.put("pentool_colors",
					String.valueOf(userSettings.getPenColors()));
			values.put("client_logoURL",
					userSettings.getBookshelfClientLogoUrl());
			values.put("institute_logoURL",
					userSettings.getBookshelfInstituteLogoUrl());
			values.put("bookshelf_back",
					userSettings.getBookShelfBookshelfBack());
			values.put("bookshelf_downloaded_Area",
					userSettings.getBookShelfDownloadedArea());
			values.put("bookshelf_font_color",
					userSettings.getBookShelfFontColor());
			values.put("bookshelf_footer",
					userSettings.getBookShelfFooter());
			values.put("bookshelf_header",
					userSettings.getBookShelfHeader());
			values.put("bookshelf_icons_color",
					userSettings.getBookShelfIconsColor());
			values.put("bookshelf_poweredByDralanix",
					userSettings.getBookShelfPoweredByDralanix());
			values.put("bookshelf_sub_header",
					userSettings.getBookShelfSubHeader());
			values.put("usertxt", userSettings.getBookShelfUsertxt());
			values.put("new_bookshelf_enable",
					userSettings.getIsmNewBookShelfEnable());
			values.put("old_bookshelf_enable",
					userSettings.getIsmOldBookShelfEnable());
			values.put("bookmark_enable",
					userSettings.getIsmBookmarkEnable());
			values.put("analytic_enable",
					userSettings.getIsAnalyticsEnabled());
			values.put("auto_logoff_enable",
					userSettings.getIsAutoLogOffEnabled());
			values.put("highlight_enable",
					userSettings.getIsHighlightEnabled());
			values.put("note_enable", userSettings.getIsNoteEnabled());
			values.put("pentool_enable", userSettings.getIsPenEnabled());
			values.put("search_enable", userSettings.getIsSearchEnabled());
			values.put("teacher_review_enable",
					userSettings.getIsTeacherPenToolReviewEnabled());
			values.put("student_review_enable",
					userSettings.getIsStudentReviewEnabled());
			values.put("sharing_enable", userSettings.getIsUgcShareEnabled());
			values.put("reader_menu_icons_color",
					userSettings.getReaderMenuIconsColor());
			values.put("reader_panel_selection",
					userSettings.getReaderPanelSelection());
			values.put("reader_menu_selection",
					userSettings.getReaderMenuSelection());
			values.put("reader_panel_header",
					userSettings.getReaderPanelHeader());
			values.put("reader_menu_note",
					userSettings.getReaderMenuNote());
			values.put("reader_tab_selection",
					userSettings.getReaderTabSelection());
			values.put("reader_font", userSettings.getReaderFont());
			values.put("reader_footer", userSettings.getReaderFooter());
			values.put("reader_second_coloumn",
					userSettings.getReaderSecondColoumn());
			values.put("reader_poweredByDralanix",
					userSettings.getReaderPoweredByDralanix());
			values.put("reader_bookmark",
					userSettings.get_reader_bookmark_selected_color());
			values.put("reader_menu_icon_select",
					userSettings.getReaderMenuIconSelect());
			values.put("highlight_s_s_enable",
					userSettings.isHighlightStudentStudentEnable());
			values.put("highlight_t_s_enable",
					userSettings.isHighlightTeacherStudentEnable());
			values.put("note_s_s_enable",
					userSettings.isNoteStudentStudentEnable());
			values.put("note_t_s_enable",
					userSettings.isNoteTeacherStudentEnable());

			// CONFLICT_REPLACE replaces a row clashing on a unique key, so saving settings again
			// for a user overwrites rather than fails.
			if (!(db instanceof SQLiteDatabase)) {
				db.insertWithOnConflict("UsersSettings", null, values,
						SQLiteDatabase.CONFLICT_REPLACE);
			} else {
				SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase)db, "UsersSettings", null, values,
						SQLiteDatabase.CONFLICT_REPLACE);
			}
			return true;

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			db.close();
		}
		return false;
	}

	public synchronized boolean isBookInited(String path) {
		// True when the BOOK table holds a row for exactly this path. Cursor and handle are closed
		// before returning.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		final Cursor cur;
		if (!(db instanceof SQLiteDatabase))
		cur = db.query("BOOK", null, "book_path=?",
				new String[] { path }, null, null, null);
		else 
			cur = SQLiteInstrumentation.query((SQLiteDatabase)db, "BOOK", null, "book_path=?",
					new String[] { path }, null, null, null );
		
		// moveToFirst returns whether any row exists; no column is read.
		boolean result = cur.moveToFirst();

		cur.close();
		db.close();
		return result;
	}
	
	
	public boolean isBookMarkInChapter(int chapterId, long user_id, long hl_book_id) {
		boolean flag = false;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			// Checks the separate Bookmark table for any live bookmark in the chapter, with all
			// values concatenated as numbers.
			final String SELECT_QUERY = "SELECT * FROM Bookmark WHERE user_id=" + user_id
					+ " AND hl_book_id=" + hl_book_id + " AND chapter_id = " + chapterId
					+ " AND mode != 'D'";

			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(SELECT_QUERY, null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, SELECT_QUERY, null);
			}

			if (cursor.moveToFirst()) {
				flag = true;
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return flag;
	}

	public boolean isFIBDropDownDataAvailable(long userId, long bookId,
			String folioId, boolean isInstructortUgcDisplay) {

		boolean isEquals = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// By default, only unsubmitted FIB answers on the folio that are neither empty nor a
		// single space count.
		String searchQuery = "SELECT * FROM UGCData WHERE issubmit = 0  AND UserID = " + userId
				+ " AND bookID = " + bookId
				+ " AND type = 5 AND userinput != ''  AND userinput != ' '  AND folioID= ?";

		// isInstructortUgcDisplay drops both the issubmit and the blank-answer filters, so any FIB
		// row on the folio counts.
		if (isInstructortUgcDisplay) {
			searchQuery = "SELECT * FROM UGCData WHERE UserID = " + userId + " AND bookID = " + bookId
					+ " AND type = 5 AND folioID= ?";
		}
		String[] args = new String[] { String.valueOf(folioId) };
		Cursor cursor = null;
		try {
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(searchQuery, args);
			} else {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, searchQuery, args);
			}

			if (cursor.moveToFirst()) {
				do {
					isEquals = true;
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			db.close();
		}
		return isEquals;
	}

	public boolean isIndividualFIBDropAvailable(long userId, long bookId,
			String folioId) {

		boolean isEquals = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Requires a non-blank answer on the folio, submitted or not.
		String searchQuery = "SELECT * FROM UGCData WHERE UserID = " + userId + " AND bookID = " + bookId
				+ " AND type = 5 AND userinput != ''  AND userinput != ' '  AND folioID= ?";
		String[] args = new String[] { String.valueOf(folioId) };

		Cursor cursor = null;
		try {
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(searchQuery, args);
			} else {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, searchQuery, args);
			}

			if (cursor.moveToFirst()) {
				do {
					isEquals = true;
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			db.close();
		}
		return isEquals;
	}
	
	
	public boolean isSearchExistForBook(SQLiteDatabase db, long bookId,
			String page_name) {
		boolean flag;
		Cursor cursor = null;
		try {

			// Uses the handle the caller passes in and only closes the cursor. The page name is
			// bound, so names with quotes are matched literally.
			final String SELECT_QUERY = "SELECT * FROM Search WHERE bookID=" + bookId
					+ " AND pageName = ?;";
			final String[] args = new String[] { page_name };

			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(SELECT_QUERY, args);
			} else {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, SELECT_QUERY, args);
			}

			if (cursor.moveToFirst()) {
				flag = true;
			} else {
				flag = false;
			}

		} catch (Exception e) {
			flag = false;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return flag;
	}

	public long isUserExists(long userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns the stored UserID when a row exists, otherwise -1. Errors are swallowed and also
		// give -1.
		final String SELECT_QUERY = "SELECT * FROM Users WHERE UserID=" + userId;
		Cursor cursor = null;
		long userID = -1;
		try {
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(SELECT_QUERY, null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, SELECT_QUERY, null);
			}
			if (cursor != null && cursor.moveToFirst()) {
				userID = cursor.getLong(cursor.getColumnIndex("UserID"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			dbHelper.close();
		}
		// The helper was closed in finally, so callers such as insertUser obtain a new handle
		// afterwards.
		return userID;
	}



	public void loadUserinputdata(LinkVO linkvo, long userId,long bookId) {
		// The link id, user id and book id are concatenated; only live FIB rows (type 5, mode not
		// D) match.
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

					// Every matching row overwrites the link's fields, so with duplicates the last
					// row returned wins.
					linkvo.setUserAnswer(cursor.getString(cursor
							.getColumnIndex("ugcData")));
					linkvo.setUserAnswer(Utils.unescapeString(linkvo
							.getUserAnswer()));
					linkvo.setDateTime(cursor.getString(cursor
							.getColumnIndex("createdOn")));
					linkvo.setMode(cursor.getString(cursor
							.getColumnIndex("mode")));
					// isSynced is read as text and compared with "1". A NULL column would throw
					// and end the loop.
					linkvo.setSyncStatus(cursor.getString(cursor.getColumnIndex("isSynced")).equalsIgnoreCase("1"));
					linkvo.setUGCID(cursor.getInt(cursor.getColumnIndex("id")));
					boolean isMathView=false;
					try{
						// The isMathView read has its own catch, so a missing or unreadable column
						// falls back to false without affecting the other fields.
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
					// issubmit 1 marks the answer submitted; any other value leaves it
					// unsubmitted.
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

		// rowId is never assigned a row id, so the method always returns 0.
		long rowId = 0;
		try {
			ContentValues initialValues = new ContentValues();

			// The answer is stored escaped in both userinput and ugcData; loadUserinputdata
			// unescapes ugcData.
			initialValues.put("userinput", Utils.escapeString(linkvo.getUserAnswer()));
			initialValues.put("ugcData", Utils.escapeString(linkvo.getUserAnswer()));
			initialValues.put("linkID", linkvo.getLinkID());
			initialValues.put("pageId", linkvo.getPageID());
			JSONObject jsonobj = new JSONObject();
			Log.d("FIB", "manupulateFIBToDB: "+linkvo.ismIsMathView());
			// A math view answer gets "type":"EE" in its metadata. getUGCData and the server
			// merges treat that marker as math view.
			if(linkvo.ismIsMathView())
				jsonobj.put("type", "EE");
			initialValues.put("type", "5");
			jsonobj.put("LinkID", linkvo.getLinkID());
			// metadata carries the link id as {"LinkID":…}, the shape the server merges parse back
			// into the linkID column.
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
				// getUserAnswer must be non-null. An empty answer updates every row for that
				// linkID, user and book; a non-empty one inserts a new row.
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

					// The non-empty branch always inserts, so saving the same link again adds
					// another row rather than replacing the first.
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

		// 0 is returned whether the write succeeded or not.
		return rowId;

	}

	public ArrayList<PageInfo> modifygetAllBookMark(long userId, long bookID) {
		ArrayList<PageInfo> allBookmark = new ArrayList<PageInfo>();
		ArrayList<BookMarkVO> bookmarkAll = new ArrayList<BookMarkVO>();
		Cursor cursor = null;

		// Distinct chapters come from the separate Bookmark table. Their bookmarks are then loaded
		// from UGCData by chapter name through loadBookmarks.
		String selectQuery = "SELECT  DISTINCT chapter_name,chapter_id,folioID FROM Bookmark WHERE user_id="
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
					// index counts from 1 in query order.
					pageModel.setIndex(i);

					// bookmarks of every chapter are collected into one shared list
					pageModel.setBookmarks(loadBookmarks(bookmarkAll, chapterName,
							userId, bookID));
					i++;

					allBookmark.add(pageModel);

				} while (cursor.moveToNext());

			}

			// When any bookmark was collected, an extra entry named All holding every bookmark is
			// placed first, shifting the chapter entries by one.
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
		// Moves the caller's cursor to the first row, so any earlier position is lost. The caller
		// keeps ownership and closes it.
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
					// ugcID is the Highlight table's column for the server id.
					model.setUGCID(cursor.getInt(cursor.getColumnIndex("ugcID")));
					boolean isImportant = false;
					// important 1 means important; any other value, NULL included, means not
					// important.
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
					// isSynced 1 sets the sync status.
					int isBookMark = cursor.getInt(cursor
							.getColumnIndex("isSynced"));

					model.setSyncStatus(isBookMark == 1);
					
					boolean isBookMark1 = cursor.getInt(cursor
							.getColumnIndex("sharedDataSyncStatus")) == 1;
					model.setSharedDataChanged(isBookMark1);
					
					String createdByStr = cursor.getString(cursor.getColumnIndex("createdBy"));
					// A NULL createdBy becomes "[]". That text is not a JSON object, so the parse
					// throws and no creator is set.
					if(createdByStr == null){
						createdByStr = "[]";
					}
					try {
						// The creator's display name is first and last name joined by a space.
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
						// An empty or NULL sharedWith also becomes "[]". The object parse then
						// fails and the share collection is left as it was.
						if(sharedWithStr == null || sharedWithStr.equalsIgnoreCase("")){
							sharedWithStr = "[]";
						}
						JSONObject jsonObject = new JSONObject(sharedWithStr);
						// The receivers array is read into the share collection, replacing its
						// contents, the reverse of getReceiversJson.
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
						// Each comment needs Text, Date, UserID and DisplayName, the keys
						// getCommentsJson writes. A missing key stops the rest of the comments.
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

				// The model is added even when a read failed part way, so a broken row still
				// appears with the fields set before the failure.
				arrayOfRows.add(model);

			} while (cursor.moveToNext());

		}
		return arrayOfRows;

	}






    public ArrayList<HighlightVO> prepareHighlightUGC(Cursor cursor) {
        // Decodes UGCData highlight rows from any cursor positioned anywhere. It moves to the
        // first row and leaves closing to the caller.
        ArrayList<HighlightVO> list = new ArrayList<>();

        // Each row's decoding is wrapped in its own try, so one bad row does not stop the others,
        // and the row is added either way.
        if (cursor.moveToFirst()) {
            do {

                HighlightVO highlightVO = new HighlightVO();

                try {
                    highlightVO.setLocalID(cursor.getInt(cursor.getColumnIndex("localId")));
                    highlightVO.setUGCID(cursor.getInt(cursor.getColumnIndex("id")));
                    highlightVO.setMode(cursor.getString(cursor.getColumnIndex("mode")));
                    highlightVO.setSyncStatus(cursor.getInt(cursor.getColumnIndex("isSynced")) == 1);
                    highlightVO.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
                    int pageID = cursor.getInt(cursor.getColumnIndex("pageId"));
                    highlightVO.setPageID(pageID);
                    highlightVO.setActionTakenStatus(cursor.getString(cursor.getColumnIndex("actionTaken")));
                    // isNoteShared is stored from a boolean, so any value above 0 means shared.
                    highlightVO.setNoteShared(cursor.getInt(cursor.getColumnIndex("isNoteShared")) > 0);

                    String createdBy = cursor.getString(cursor.getColumnIndex("createdBy"));
                    // A NULL createdBy becomes "[]". That is not a JSON object, so the creator
                    // stays unset and the catch prints the parse error.
                    createdBy = (createdBy == null) ? "[]" : createdBy;


                    try {
                        JSONObject userJson = new JSONObject(createdBy);

                        if (userJson.length() > 0) {
                            UserVO userVO = new UserVO();

                            highlightVO.setCreatedByUserVO(userVO);
                            // Unlike prepareHighlight, missing or null creator fields are
                            // tolerated. The names fall back to empty strings and the id is left
                            // unset.
                            if(!userJson.isNull("id")) {
                                userVO.setUserID(userJson.getLong("id"));
                            }
                            // With both names empty, the display name is a single space.
                            String firstname = userJson.isNull("firstName") ? "" : userJson.getString("firstName");
                            String lastname = userJson.isNull("lastName") ? "" : userJson.getString("lastName");
                            userVO.setFirstName(firstname);
                            userVO.setLastName(lastname);
                            userVO.setDisplayName(userVO.getFirstName() + " " + userVO.getLastName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // The metadata column, not ugcData, carries the highlight details here. A NULL
                    // value becomes "[]", which fails the object parse and leaves date, text, word
                    // range and colour unset.
                    String ugcData = Utils.unescapeString(cursor.getString(cursor.getColumnIndex("metadata")));
                    ugcData = (ugcData == null) ? "[]" : ugcData;

                    try {
                        JSONObject ugcJsonData = new JSONObject(ugcData);

                        if (ugcJsonData.length() > 0) {
                            if (ugcJsonData.has("createdOn"))
                                highlightVO.setDateTime(ugcJsonData.getString("createdOn"));
                            if (ugcJsonData.has("HighlightedText"))
                                highlightVO.setHighlightedText(ugcJsonData.getString("HighlightedText"));
                            if (ugcJsonData.has("StartWordIndex"))
                                highlightVO.setStartWordId(ugcJsonData.getInt("StartWordIndex"));
                            if (ugcJsonData.has("EndWordIndex"))
                                highlightVO.setEndWordId(ugcJsonData.getInt("EndWordIndex"));
                            if (ugcJsonData.has("IsImportant"))
                                highlightVO.setImportant(ugcJsonData.getInt("IsImportant") == 1);
                            // Without ChapterId, the page id stands in as the chapter id.
                            if (ugcJsonData.has("ChapterId"))
                                highlightVO.setChapterId(ugcJsonData.getInt("ChapterId"));
                            else
                                highlightVO.setChapterId(pageID);
                            // The colour comes from backgroundColor when present, else from color.
                            // Rows with neither get the important or normal default from
                            // resources.
                            if (ugcJsonData.has("color") || ugcJsonData.has("backgroundColor")) {
                                String color = "";
                                try {
                                    // backgroundColor wins over color because insertHighlight and
                                    // updateHighlight write their colour under that key.
                                    if (ugcJsonData.has("backgroundColor")) {
                                        color = ugcJsonData.getString("backgroundColor");
                                    } else if (ugcJsonData.has("color")) {
                                        color = ugcJsonData.getString("color");
                                    }

                                    // An empty colour string falls to the important or normal
                                    // defaults.
                                    if (!color.isEmpty()) {
                                        // A colour that is not a JSON object is treated as hex
                                        // text. A JSON colour object is handled in the else
                                        // branch.
                                        if (!isValidJson(color)) {
                                            try {
                                                HexValidator hexValidator = new HexValidator();
                                                // A colour that passes HexValidator gets a leading #
                                                // when missing; for example, AABBCC becomes #AABBCC.
                                                if (hexValidator.validate(color)) {
                                                    // The # is added only when the colour does not
                                                    // already contain one, so a stored "#AABBCC" is kept
                                                    // as is.
                                                    if (!color.contains("#")) {
                                                        color = "#".concat(color);
                                                    }
                                                    highlightVO.setColor(color);
                                                    highlightVO.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                                    // Color.parseColor throws IllegalArgumentException
                                                    // for text it cannot parse. The catch then replaces
                                                    // the colour with the resource default.
                                                    Color.parseColor(color);
                                                    // The PE reader only accepts its own palette; anything else falls back to its defaults
                                                    if(SDKManager.getInstance().isPEReader()){
                                                        if(highlightVO.getColor().equalsIgnoreCase("#82DB4F")){
                                                        }else if(highlightVO.getColor().equalsIgnoreCase("#20CACA")) {
                                                        }else if(highlightVO.getColor().equalsIgnoreCase("#9B64FF")) {
                                                        }else if(highlightVO.getColor().equalsIgnoreCase("#E94E87")) {
                                                        }else if(highlightVO.getColor().equalsIgnoreCase("#E97C3D")) {
                                                        }else{
                                                            // Outside the five accepted values, the PE reader
                                                            // gets one palette value for important highlights
                                                            // and another for normal ones.
                                                            if(highlightVO.isImportant()) {
                                                                highlightVO.setColor("#20CACA");
                                                            }else {
                                                                highlightVO.setColor("#82DB4F");
                                                            }
                                                        }
                                                    }


                                                } else {
                                                    // A colour that fails HexValidator falls back to the
                                                    // resource defaults.
                                                    if (highlightVO.isImportant()) {
                                                        highlightVO.setColor(context.getResources().getString(R.string.updated_important_color));
                                                        highlightVO.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                                    } else {
                                                        highlightVO.setColor(context.getResources().getString(R.string.updated_normal_color));
                                                        highlightVO.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                                    }
                                                }
                                            } catch (Exception ex) {
                                                if (highlightVO.isImportant()) {
                                                    highlightVO.setColor(context.getResources().getString(R.string.updated_important_color));
                                                    highlightVO.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                                } else {
                                                    highlightVO.setColor(context.getResources().getString(R.string.updated_normal_color));
                                                    highlightVO.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                                }
                                            }
                                        } else {
                                            // For a JSON colour object, backgroundColor is used.
                                            // When that value is itself a JSON object, its own
                                            // backgroundColor is taken, one level deeper.
                                            if (isValidJson(color)) {
                                                JSONObject jsonObj = new JSONObject(color);
                                                // When the colour object lacks backgroundColor, get
                                                // throws and the catch below logs it. The highlight
                                                // then keeps its earlier colour.
                                                if (isValidJson(jsonObj.get("backgroundColor").toString()))
                                                    highlightVO.setColor(jsonObj.getJSONObject("backgroundColor").get("backgroundColor").toString());
                                                else
                                                    highlightVO.setColor(jsonObj.get("backgroundColor").toString());
                                                highlightVO.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                            } else {
                                                if (highlightVO.isImportant()) {
                                                    highlightVO.setColor(context.getResources().getString(R.string.updated_important_color));
                                                    highlightVO.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                                } else {
                                                    highlightVO.setColor(context.getResources().getString(R.string.updated_normal_color));
                                                    highlightVO.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                                }
                                            }
                                        }
                                    } else {
                                        // This branch handles an empty colour string with the same
                                        // defaults.
                                        if (highlightVO.isImportant()) {
                                            highlightVO.setColor(context.getResources().getString(R.string.updated_important_color));
                                            highlightVO.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                        } else {
                                            highlightVO.setColor(context.getResources().getString(R.string.updated_normal_color));
                                            highlightVO.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                        }
                                    }
                                } catch (Exception ex) {
                                    Log.e("highlight multi color", highlightVO.getColor());
                                }


                            } else {
                                // This branch handles metadata that has neither colour key.
                                if (highlightVO.isImportant()) {
                                    highlightVO.setColor(context.getResources().getString(R.string.updated_important_color));
                                    highlightVO.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                } else {
                                    highlightVO.setColor(context.getResources().getString(R.string.updated_normal_color));
                                    highlightVO.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                }
                            }
                            // ChapterName is read last, so a failure earlier in the colour logic
                            // can leave it unset.
                            if (ugcJsonData.has("ChapterName"))
                                highlightVO.setChapterName(ugcJsonData.getString("ChapterName"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // sharedDataSyncStatus 1 is read as shared data changed. Writers store 0 when
                    // the sharing changed, so the flag means the opposite in stored form.
                    int sharedDataChanged = cursor.getInt(cursor.getColumnIndex("sharedDataSyncStatus"));
                    highlightVO.setSharedDataChanged(sharedDataChanged == 1);
                    cursor.getInt(cursor.getColumnIndex("type"));
                    // Only a non-empty ugcData is parsed for a note. The escaped "{}" that
                    // insertHighlight writes without a note parses to an empty object and is
                    // skipped.
                    if (cursor.getString(cursor.getColumnIndex("ugcData")) != null &&
                            !cursor.getString(cursor.getColumnIndex("ugcData")).isEmpty()) {

                        String highlightUGCData = Utils.unescapeString(cursor.getString(cursor.getColumnIndex("ugcData")));
                        highlightUGCData = (highlightUGCData == null) ? "[]" : highlightUGCData;

                        JSONObject noteJsonOBJECT = new JSONObject(highlightUGCData);

                        if (noteJsonOBJECT.length() > 0) {
                            // x, y, Text and Comments must all be present. A missing key ends this
                            // row's decoding, including sharedWith below, but the highlight is
                            // still added.
                            highlightVO.setX(Float.parseFloat(noteJsonOBJECT.getString("x")));
                            highlightVO.setY(Float.parseFloat(noteJsonOBJECT.getString("y")));
                            highlightVO.setNoteData(noteJsonOBJECT.getString("Text"));

                            // Comments is stored as JSON text, so it is read as a string and
                            // parsed a second time.
                            String comment = noteJsonOBJECT.getString("Comments");

                            comment = (comment == null || comment.equalsIgnoreCase("")) ? "[]" : comment;

                            try {
                                JSONArray arrayComment = new JSONArray(comment);

                                // Comments replace the collection's previous contents; they are
                                // not appended.
                                highlightVO.getCommentVos().clear();

                                for (int i = 0; i < arrayComment.length(); i++) {
                                    JSONObject jsonCommentObject = arrayComment.getJSONObject(i);
                                    CommentsVO commentsVO = new CommentsVO();

                                    commentsVO.setCommentData(jsonCommentObject.getString("Text"));
                                    commentsVO.setDateTime(jsonCommentObject.getString("Date"));
                                    commentsVO.setUserID(jsonCommentObject.getLong("UserID"));
                                    commentsVO.setDisplayName(jsonCommentObject.getString("DisplayName"));
                                    highlightVO.getCommentVos().add(commentsVO);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    String sharedWithJSONString = "";
                    try {
                        sharedWithJSONString = cursor.getString(cursor.getColumnIndex("sharedWith"));
                        // An empty or NULL sharedWith becomes "[]". The object parse then throws
                        // and the inner catch leaves the share collection untouched.
                        sharedWithJSONString = ((sharedWithJSONString == null || sharedWithJSONString.equalsIgnoreCase("")) ? "[]" : sharedWithJSONString);

                        try {
                            JSONObject sharedRealTimeJsonOBJECT = new JSONObject(sharedWithJSONString);
                            // The receivers array is read in order, replacing the current share
                            // collection.
                            JSONArray realTimesharedUserArray = sharedRealTimeJsonOBJECT.getJSONArray("receivers");

                            highlightVO.getUserShareColl().clear();

                            for (int i = 0; i < realTimesharedUserArray.length(); i++) {
                                JSONObject jsaonCommentObject = realTimesharedUserArray.getJSONObject(i);
                                highlightVO.getUserShareColl().add(jsaonCommentObject.getInt("id"));
                            }
                        } catch (Exception e) {
                            // The array parse in the fallback only tests the text; nothing is read
                            // from it.
                            try {
                                new JSONArray(sharedWithJSONString);

                            } catch (Exception e1) {
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The highlight is added even when decoding stopped early.
                list.add(highlightVO);
            } while (cursor.moveToNext());
        }
        return list;
    }

    public void saveAnalyticsData(long bookID, long userID, String data) {
        // The existence check runs first on a readable handle. Its result decides between insert
        // and update, keyed by user and book.
        boolean analyticsCater = hasRows("SELECT * FROM ANALYTICS WHERE UserID="+ userID +" AND bookID = " + bookID);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try{
            ContentValues cv = new ContentValues();
            // Only when no ANALYTICS row exists for user and book is a new one inserted with all
            // three columns.
            if(!analyticsCater) {

                cv.put("bookID", bookID);
                cv.put("UserID", userID);
                cv.put("analyticdata", data);
                if(!(db instanceof SQLiteDatabase)) {
                    db.insertOrThrow("ANALYTICS", null, cv);
                }else {
                    SQLiteInstrumentation.insertOrThrow(db, "ANALYTICS", null, cv);
                }
            } else {

                // An existing row only has its data column replaced.
                cv.put("analyticdata", data);
                String whereClauseold = "UserID=? AND bookID=?";
                String[] whereArgsold = {String.valueOf(userID), String.valueOf(bookID)};
                // Conflict algorithm 4 is SQLiteDatabase.CONFLICT_IGNORE, so a constraint clash
                // leaves the row unchanged without an exception.
                if(!(db instanceof SQLiteDatabase))
                    db.updateWithOnConflict("ANALYTICS", cv, whereClauseold, whereArgsold, 4);
                else
                    SQLiteInstrumentation.updateWithOnConflict(db, "ANALYTICS", cv, whereClauseold, whereArgsold, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public long saveCFIDReadingTime(long bookid, long userID,String  cfid, String startTime) {
        // getCfid returns the stored CFID or an empty string, so a non-empty result means this
        // CFID already has a time row.
        String CFID = getCfid(bookid, userID, cfid);
        if(CFID != null && !CFID.isEmpty()){
            // StartTime "0" means no session is open for this CFID.
            String oldStartTime = getStartTime(bookid,userID,cfid);

            // Only an open session is closed. A second call while the session is already closed
            // changes nothing.
            if(!"0".equals(oldStartTime)){
                // The elapsed seconds run from the stored start to the new start time the caller
                // passes. For example, a start of 10:00:00 and a call at 10:02:30 add 150 seconds.
                int spentTimeInSeconds = (int) Utils.getTimeSpentInSecond(oldStartTime,startTime);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                    // TotalTime is added to in SQL, with IFNULL treating a NULL total as 0.
                    // StartTime is then set to '0', closing the session.
                    String sqlInsert = "UPDATE CFIDReadingTime SET TotalTime = IFNULL(TotalTime, 0) + "+spentTimeInSeconds+", StartTime= '0' WHERE BookID = "+bookid+ " AND UserID="+ userID + " AND CFID= ?";
                    Object[] bindArgs = {cfid};
                    if(!(db instanceof SQLiteDatabase)) {
                        db.execSQL(sqlInsert, bindArgs);
                    }else {
                        SQLiteInstrumentation.execSQL(db, sqlInsert, bindArgs);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }finally {
                    // The helper is closed, not just the handle.
                    dbHelper.close();
                }
            }

        }else{

            // A CFID with no row gets one with its start time, which opens a session.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try{
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("CFID", cfid);
                    cv.put("BookID", bookid);
                    cv.put("UserID", userID);
                    // Both BookID and bookId are put into the values. SQLite column names are
                    // case-insensitive, so both name the same column.
                    cv.put("bookId", bookid);
                    cv.put("StartTime", startTime);
                    if(!(db instanceof SQLiteDatabase)) {
                        // With CONFLICT_IGNORE the insert returns the new row id, or -1 when it
                        // clashes. The update path falls through to -1 as well.
                        return db.insertWithOnConflict("CFIDReadingTime", null, cv, 4);
                    }else {
                        return SQLiteInstrumentation.insertWithOnConflict(db, "CFIDReadingTime", null, cv, 4);

                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            catch(Exception e)
            {
                throw e;
            }
        }
        // -1 is returned on the update path and after a failed insert.
        return -1;
    }

        public long saveCFIDReadingTimeNew(long bookid, long userID,String  cfid, String startTime) {
            // Same as saveCFIDReadingTime, but the session stays open by moving StartTime to the
            // new time, so reading continues to be timed.
            String CFID = getCfid(bookid, userID, cfid);
            if(CFID != null && !CFID.isEmpty()){
                String oldStartTime = getStartTime(bookid,userID,cfid);

                if(!"0".equals(oldStartTime)){
                    int spentTimeInSeconds = (int) Utils.getTimeSpentInSecond(oldStartTime,startTime);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    try {
                        // TotalTime grows by the elapsed seconds and StartTime takes the caller's
                        // time in one statement.
                        String sqlInsert = "UPDATE CFIDReadingTime SET TotalTime = IFNULL(TotalTime, 0) + "+spentTimeInSeconds+", StartTime= ? WHERE BookID = "+bookid+ " AND UserID="+ userID + " AND CFID= ?";
                        // Both start time and CFID are bound, in the order of their placeholders.
                        Object[] bindArgs = {startTime, cfid};
                        if(!(db instanceof SQLiteDatabase)) {
                            db.execSQL(sqlInsert, bindArgs);
                        }else {
                            SQLiteInstrumentation.execSQL(db, sqlInsert, bindArgs);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }finally {
                        dbHelper.close();
                    }
                }

            }else{

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try{
                    try {
                        ContentValues cv = new ContentValues();
                        cv.put("CFID", cfid);
                        cv.put("BookID", bookid);
                        cv.put("UserID", userID);
                        cv.put("bookId", bookid);
                        cv.put("StartTime", startTime);
                        if(!(db instanceof SQLiteDatabase)) {
                            return db.insertWithOnConflict("CFIDReadingTime", null, cv, 4);
                        }else {
                            return SQLiteInstrumentation.insertWithOnConflict(db, "CFIDReadingTime", null, cv, 4);

                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                catch(Exception e)
                {
                    throw e;
                }
            }
            return -1;
        }

    /**
     * Stores annotations fetched from the server: type "3" as teacher annotations, type "5" as UGC annotations.
     *
     * @return false if storing failed
     */
    public boolean updateAnnotationDataFromServer(long _bookID, ArrayList<FetchTeacherAnnotationVO> _annCollection, long folioID) {
        // isSaved turns false only when an exception escapes the loop. Failures inside the two
        // save methods are caught there and do not affect it.
        boolean isSaved = true;
        try {
            for (FetchTeacherAnnotationVO annVO : _annCollection) {
                // Type "3" goes to saveTeacherAnnotation and type "5" to saveUgcAnnotation. Other
                // types are ignored.
                if (annVO.getType().equalsIgnoreCase("3")) {
                    saveTeacherAnnotation(_bookID, annVO, folioID);
                } else if (annVO.getType().equalsIgnoreCase("5")) {
                    saveUgcAnnotation(_bookID, annVO, folioID);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            isSaved = false;
        }
        return isSaved;
    }

    public long updateBookMark(BookMarkVO annVO, long userId, long bookId) {

        // retVal carries the number of rows updated, or -1 when an exception occurred.
        long retVal = -1;

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {

            ContentValues contentValuesBookmark = new ContentValues();
            contentValuesBookmark.put("ugcData", Utils.escapeString(annVO.getBookmarkTitle()));
            contentValuesBookmark.put("createdOn", annVO.getDateTime());
            contentValuesBookmark.put("mode", annVO.getMode());
            contentValuesBookmark.put("status", getStatusForMode(annVO.getMode()));
            // isSynced returns to 0, so the edited bookmark is picked up by the next getUGCData
            // upload.
            contentValuesBookmark.put("isSynced", 0);

            JSONObject jsonOBJ = new JSONObject();
            // The path must be non-null. A non-empty path that is not a JSON object throws, and
            // the method returns -1.
            if (!annVO.getBookmarkPath().isEmpty() && new JSONObject(annVO.getBookmarkPath()).length() > 0) {
                jsonOBJ.put("idref", annVO.getBookmarkPath());
            }
            if(annVO.getCFIBookMarkPath() != null && !annVO.getCFIBookMarkPath().isEmpty()){
                jsonOBJ.put("positionIdentifier", annVO.getCFIBookMarkPath());
            }

            jsonOBJ.put("ChapterName", annVO.getChaptername());
            jsonOBJ.put("ChapterId", annVO.getChapterID());
            contentValuesBookmark.put("metadata", Utils.escapeString(JSONObjectInstrumentation.toString(jsonOBJ)));

            // The bookmark is matched by local id together with user, book and folio, so a changed
            // folio id finds no row and 0 is returned.
            String whereClause = "UserID=? AND localId=? AND bookID=? AND folioID=? ";

            String[] whereArgs = new String[]{"" + userId, "" + annVO.getLocalID(), "" + bookId, annVO.getFolioID()+"" };
            // The update returns the number of rows changed; conflict algorithm 4 ignores clashes.
            if(!(db instanceof SQLiteDatabase)) {
                retVal =  db.updateWithOnConflict("UGCData", contentValuesBookmark, whereClause, whereArgs, 4);
            }else {
                retVal =  SQLiteInstrumentation.updateWithOnConflict(db, "UGCData", contentValuesBookmark, whereClause, whereArgs, 4);
            }
        } catch (Exception e) {
            return retVal;
        }
        return retVal;
    }

    /*
     * Stores and updates bookmarks, highlights, pen marks, collaboration data and
     * SCORM records in the local database.
     */



	public long updateBookMarkOLD(BookMarkVO bookMarkVo, long userID, long bookID) {


		// Updates the separate Bookmark table matched by user, chapter, book and folio. Every
		// bookmark in that chapter and folio takes the new title, date and mode.
		long updtBkmkID = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			ContentValues values = new ContentValues();
			values.put("bookmarkname", bookMarkVo.getBookmarkTitle());
			values.put("bookmarkdate", bookMarkVo.getDateTime());
			values.put("mode", bookMarkVo.getMode());
			values.put("isSynced", 0);
			// The folio id is turned into text with + "", so a null folio is matched as the text
			// null.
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
		// Sets only the bookState column of one user–book mapping. A null state is stored as an
		// empty string.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		boolean isUpdated = true;
		SQLiteStatement sqLiteStatement = null;
		try {
		// The statement binds state, user and book in placeholder order and is executed once.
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

		// Stamps the same end time on every CFID row of the book for the user.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {

			/*Update EndTime of the book's cfids*/
			String updateScrollYearResult = "UPDATE CFIDReadingTime SET EndTime = ? WHERE BookID = " + bookId
					+ " AND UserID=" + userId;
			// The end time is bound, while book and user ids are concatenated into the SQL.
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

			// Moves StartTime of one CFID row to the given time, opening or restarting its session
			// for the timing done in saveCFIDReadingTime.
			String updateScrollYearResult = "UPDATE CFIDReadingTime SET StartTime = ? WHERE BookID = " + bookId
					+ " AND UserID=" + userId+" AND CFID=?";
			// The binding order matches the placeholders: start time first, then the CFID.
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
		// The result is true if at least one record went through without an exception. Failures on
		// single records are printed and skipped.
		boolean isSuccess = false;

		// Each record is handled on its own, so one bad record does not stop the others.
		for(FecthCollaborationDataVO currentRecord : collabDataVOs) {
			try{
				String status = currentRecord.getStatus();
				String where = null;
				String[] whereArgs = null;
				// The UGC id must be numeric. Otherwise parseInt throws and the record is skipped.
				int ugcIdToUpdate = Integer.parseInt(currentRecord.getUGCID());

				// Existence is checked only among the user's type 2 rows, so a record of another
				// type with the same id is treated as new.
				String queryString = "SELECT * FROM UGCData WHERE UserID="+userID+ " AND " +"type"+
						" = "+2+" AND " +"id"+"="+currentRecord.getUGCID();
				// hasRows uses its own readable handle and closes only its cursor.
				boolean isRowExist = hasRows(queryString);

				SQLiteDatabase db = dbHelper.getWritableDatabase();

				ContentValues values = new ContentValues();

				// Values are built only for NEW and UPDATE. DELETE uses only the id.
				if(status.equalsIgnoreCase("NEW") || status.equalsIgnoreCase("UPDATE")) {

					// Type 3 records are marked as the user's own pen strokes.
					if(currentRecord.getType().equals("3")){
						values.put("createdbyme", 1);
						values.put("isPentool", 1);
					}

					// The type text is stored as an integer, so a non-numeric type skips the
					// record.
					values.put("type", Integer.parseInt(currentRecord.getType()));

					if(!currentRecord.getPageID().isEmpty()){
						values.put("pageId", currentRecord.getPageID());
					}


					// important is stored as 1 for "Y" and 0 otherwise.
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


					// ugcData arrives URL-encoded and is decoded as UTF-8 before it is checked and
					// escaped.
					String data = currentRecord.getUGCData();
					// Empty ugcData leaves the column unchanged on update and unset on insert.
					if(!TextUtils.isEmpty(data)) {
						data = URLDecoder.decode(data, "UTF-8");
						int ugcDataLength = new JSONObject(data).length();
						// A decoded ugcData that is an empty JSON object is not stored;
						// actionTaken is set to "Y" instead.
						if(ugcDataLength > 0){
							values.put("ugcData", Utils.escapeString(data));
						}else{
							// This overrides the actionTaken copied from the record above.
							values.put("actionTaken", "Y");
						}
					}

					values.put("isSynced", 1);
					values.put("lastSyncedOn", currentRecord.getTimestamp());

					// Metadata is also URL-decoded. A createdOn inside it replaces the record's
					// own createdOn.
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

				// An existing row is deleted for DELETE, or updated with mode M and status UPDATE.
				// A new record is inserted with mode N, unless it is a DELETE.
				if(isRowExist) {
					// The delete matches the server id alone, without user or type.
					if(status.equalsIgnoreCase("DELETE")) {
						String deletedQuery = "DELETE FROM UGCData WHERE id=" + ugcIdToUpdate;
						if (db instanceof SQLiteDatabase) {
							SQLiteInstrumentation.execSQL(
									(SQLiteDatabase) db, deletedQuery);
						} else {
							db.execSQL(deletedQuery);
						}
					}else{
						// Mode M and status UPDATE are set only on the update path, so these
						// merged rows read as server updates.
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
					// A DELETE for a row that does not exist locally is ignored.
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

				// Reached only when this record raised no exception.
				isSuccess = true;

			}catch (Exception e) {
				e.printStackTrace();
			}

		}
		// false when the list was empty or every record failed.
		return isSuccess;
	}

	public long updateCollabMappingDataFromServer(long userID, String UGCID, ArrayList<Integer> receiversPosition) {
		// Rewrites sharedWith for one UGC row from a list of receiver ids, using the list overload
		// of getReceiversJson.
		long updtHgltID = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			//Code for updating sharedWith
			ContentValues values = new ContentValues();

			// The stored form is {"receivers":[{"id":…},…]}.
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

		// The number of rows updated, or -1 when an exception occurred.
		return updtHgltID;
	}

	public int updateCurrentScormData(ScormVO currentScormVo) {

		// Every ActivityScorm column is rewritten from the VO, matched by scormId.
		long sCO_ID = currentScormVo.getmSCO_ID();
		String mCMICORE = "";
		// A null cmicore is stored as an empty string. getCurrentScormData would then fail to
		// parse it.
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

			// Returns the number of rows updated, 0 when no row has this id, or -1 on an
			// exception.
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

		// Rewrites a UGCData highlight matched by user and local id, with the same field layout as
		// insertHighlight.
		long updtHgltID = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			ContentValues values = new ContentValues();
			// id takes the highlight's current server id, so an id learned after creation is
			// written back here.
			values.put("id", Long.valueOf(highlightObj.getUGCID()));
			values.put("type",  Integer.parseInt("2"));

			values.put("pageId", Integer.valueOf(highlightObj.getPageID()));
			values.put("folioID", highlightObj.getFolioID());
			values.put("createdOn", highlightObj.getDateTime());
			// isSynced returns to 0, so the edit is picked up by the next upload.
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
			// Without note text, ugcData becomes the escaped empty object, removing any note
			// stored before.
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
			values.put("sharedWith", getReceiversJson(highlightObj));
			// As in insertHighlight, 0 marks changed sharing for getAllNoteDataForCollabService.
			values.put("sharedDataSyncStatus", highlightObj.isSharedDataChanged() ? 0 : 1);
			values.put("lastSyncedOn", "");
			values.put("actionTaken", highlightObj.getActionTakenStatus());
			//highlight specific
			values.put("commentedBy", getCommentsJson(highlightObj));

			// The book is not part of the match; user and local id identify the row.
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

		// For ids [3, 7, 9] the builder holds "3,7,9," and the trailing comma is cut below.
		StringBuilder strIds = new StringBuilder();
		for(Long id : ids) {
			strIds.append(id + ",");
		}

		// An empty list leaves idString empty, so no statement runs and true is returned.
		String idString = "";
		if(strIds.length() > 0) {
			idString = strIds.substring(0, strIds.length() - 1).trim();
		}

		// The ids are numbers, so they are joined straight into the IN list. For example, the ids
		// above give WHERE id in(3,7,9).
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

		// true covers both the empty list and a successful update. Only an SQLiteException gives
		// false.
		return true;
	}

	public long updateHighlightOLD(HighlightVO highlightObj, long userID) {

		// Rewrites a Highlight-table row matched by user_id and _id, with the note, comments and
		// sharing stored in plain columns.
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
			values.put("sharedWith", getReceiversJson(highlightObj));
			values.put("commentedBy", getCommentsJson(highlightObj));
			values.put("xPosition", highlightObj.getX());
			values.put("yPosition", highlightObj.getY());
			values.put("sharedDataSyncStatus", highlightObj.isSharedDataChanged() ? 0 : 1);
			values.put("color", highlightObj.getColor());
			values.put("folioID", highlightObj.getFolioID());
			values.put("isNoteShared", highlightObj.isNoteShared());
			// The row is identified by user and local _id; chapter and book are not part of the
			// match.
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

		// The pen-mark statement marks the user's unsubmitted type 3 rows in the book as submitted
		// and unsynced, so the change is uploaded.
		String updatePentool   = " UPDATE UGCData "
				+ "SET issubmit= 1 ,isSynced= 0 where UserID= "+userId+" AND BookId= "+bookId+" AND issubmit= 0  AND type = "+3;
		String updateCollabnote   = " update UGCData "
				+ "SET issubmit=1 ,isSynced= 0 where UserID= "+userId+" AND type = "+5+" AND BookId= "+bookId;

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// Pen marks are submitted only when call is true. FIB answers (type 5) are always
		// submitted.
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
		// The FIB statement runs for every type 5 row of user and book, already submitted or not,
		// setting isSynced back to 0.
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

		// Unless firebase is true, the first character of a colour containing # is dropped, as in
		// addPenMarkers.
		if(!firebase && pentool != null &&pentool.getColor() != null){
			if(pentool.getColor().contains("#")){
				pentool.setColor(pentool.getColor().substring(1));
			}
		}

		long newpenID = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();


		try {
			ContentValues values = new ContentValues();
			// Only the stroke data, date, server id, mode and status change. Type, folio and flags
			// keep their stored values.
			values.put("metadata", pentool.getpentoolData());
			values.put("createdOn", pentool.getDateTime());
			values.put("id", Long.valueOf(pentool.getUGCID()));
			values.put("isSynced",0);
			values.put("mode", pentool.getMode());
			values.put("status", getStatusForMode(pentool.getMode()));

			// The row is matched by server id with user and book, so a stroke without a server id
			// (0) matches only rows that also have 0.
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

		// Sets doneClicked for every row of user and book on the folio, whatever its type.
		// getNonSyncedPenCollections then no longer returns those strokes.
		boolean isSuccess = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Only the folio id is bound.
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

		// Despite the update in its name, this deletes the ActivityScorm row with the given id.
		// Errors are swallowed and give false.
		boolean isSuccess = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The id is a long, so concatenating it into the SQL only ever writes digits.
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
		// After an upload, this records the server id and sync time on the row with the given
		// local id and marks it synced.
		long updtUGCDataID = -1 ;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {

			ContentValues values = new ContentValues();
			// The server id is put as text. The column's type affinity decides how SQLite stores
			// it.
			values.put("id", serverID);
			values.put("lastSyncedOn", lastSyncedOn);
			values.put("isSynced", 1);

			// Matched by local id alone, which identifies one row across users and books.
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



    /**
     * Save Text Annotation data into the database
     *
     * @param objUGCData the text annotation to store
     * @param userId     the owning user
     * @return long : returns -1 if problem while updating the record, else the number of rows updated.
     */
    public long updateTextAnnotationData(ScalableEditText objUGCData, long userId) {
        // Rewrites a text annotation matched by user and local id, with the same ugcData keys
        // insertTextAnnotation writes.
        long rowId = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("id", objUGCData.getUGCID());
            initialValues.put("type", Integer.parseInt("9"));
            initialValues.put("pageId", objUGCData.getPageID());
            initialValues.put("folioID", objUGCData.getFolioID());
            initialValues.put("createdOn", objUGCData.getDateTime());
            initialValues.put("isSynced", 0);
            initialValues.put("mode", objUGCData.getMode());
            initialValues.put("UserID", userId);
            initialValues.put("status", getStatusForMode(objUGCData.getMode()));
            JSONObject json = new JSONObject();
            try {
                json.put("createdOn", objUGCData.getDateTime());
                json.put("ChapterName", objUGCData.getChapterName());
                json.put("ChapterId", objUGCData.getChapterId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Here json.toString is used directly, while other writers go through
            // JSONObjectInstrumentation.toString. Both produce the JSON text.
            initialValues.put("metadata", Utils.escapeString(json.toString()));
            JSONObject jsonOther = new JSONObject();
            jsonOther.put("textAnnotationFrame", objUGCData.getAnnotationFrame());
            jsonOther.put("fontName", objUGCData.getFontName());
            jsonOther.put("Text", objUGCData.getmEnteredText());
            jsonOther.put("text_color", objUGCData.getEdittextTextColor());
            jsonOther.put("background_color", objUGCData.getEdittextBackgroundColor());
            jsonOther.put("text_alignment", objUGCData.getCustomTextAlignment().toString());
            initialValues.put("ugcData", Utils.escapeString(jsonOther.toString()));
            initialValues.put("lastSyncedOn", "");
            initialValues.put("actionTaken", objUGCData.getActionTakenStatus());
            // Book id is neither updated nor part of the match.
            String whereClause = "UserID=? AND localId=?";
            String[] whereArgs = {userId + "", objUGCData.getLocalID() + ""};
            if (db instanceof SQLiteDatabase) {
                rowId = SQLiteInstrumentation.updateWithOnConflict((SQLiteDatabase) db, "UGCData", initialValues, whereClause, whereArgs, 4);
            } else {
                rowId = db.updateWithOnConflict("UGCData", initialValues, whereClause, whereArgs, 4);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            rowId = -1;
        }
        return rowId;

    }


    /**
     * Save UGC data to the database from the old database
     *
     * @param userId     the owning user
     * @param arrUGCData the records to store
     * @param bookId     the book the records belong to
     * @return true if at least one record was processed without error, else false.
     */
    public boolean updateUGCDataFromOldDb(long userId, ArrayList<UGCFetchResponseObject> arrUGCData, long bookId) {
        // Each record is merged on its own, and the result is true if at least one completed
        // without an exception.
        boolean isOk = false;
        for (int arrIndex = 0; arrIndex < arrUGCData.size(); arrIndex++) {
            try {
                UGCFetchResponseObject arrUgcIndex = arrUGCData.get(arrIndex);
                // status is NEW, UPDATE or DELETE. Only NEW and UPDATE build column values.
                String status = arrUgcIndex.getStatus();
                int UGCID = Integer.parseInt(arrUGCData.get(arrIndex).getUGCID());
                int localId = Integer.parseInt(arrUGCData.get(arrIndex).getLocalID());
                int type = Integer.parseInt(arrUgcIndex.getType());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues initialValues = new ContentValues();
                // For NEW and UPDATE, type-specific columns are set first, then the shared ones.
                if (status.equalsIgnoreCase("NEW") || status.equalsIgnoreCase("UPDATE")) {
                    String ugcData;
                    // Type 3 records become the user's own pen strokes with their submitted state.
                    if (arrUGCData.get(arrIndex).getType().equals("3")) {
                        boolean isSubmit = arrUGCData.get(arrIndex).issubmited();
                        initialValues.put("createdbyme", 1);
                        initialValues.put("isPentool", 1);
                        initialValues.put("issubmit", isSubmit ? 1 : 0);
                    }

                    // FIB answers (type 5) keep the raw answer in userinput and an escaped copy in
                    // ugcData, with the record's sync flag.
                    if (arrUGCData.get(arrIndex).getType().equalsIgnoreCase("5")) {
                        initialValues.put("userinput", arrUGCData.get(arrIndex).getUGCData());
                        initialValues.put("isSynced", arrUGCData.get(arrIndex).isSynced());
                        initialValues.put("ugcData", Utils.escapeString(arrUGCData.get(arrIndex).getUGCData()));
                    }
                    // Type 7 answers are stored like type 5 answers.
                    if (arrUGCData.get(arrIndex).getType().equalsIgnoreCase("7")) {
                        initialValues.put("userinput", arrUGCData.get(arrIndex).getUGCData());
                        initialValues.put("isSynced", arrUGCData.get(arrIndex).isSynced());
                        initialValues.put("ugcData", Utils.escapeString(arrUGCData.get(arrIndex).getUGCData()));
                    }

                    // The stored type stays as sent, so type 7 rows keep 7 here.
                    initialValues.put("type", Integer.parseInt(arrUGCData.get(arrIndex).getType()));
                    // Type 6 rows are marked as not pen strokes, matching addPenMarkers.
                    if (arrUGCData.get(arrIndex).getType().equalsIgnoreCase("6")) {
                        initialValues.put("isPentool", false);
                    }
                    if (!arrUGCData.get(arrIndex).getPageID().isEmpty()) {
                        initialValues.put("pageId", arrUGCData.get(arrIndex).getPageID());
                    }
                    // important is stored as 1 for "Y" and 0 otherwise.
                    initialValues.put("important", arrUGCData.get(arrIndex).getImportant().equals("Y") ? 1 : 0);
                    initialValues.put("id", arrUGCData.get(arrIndex).getUGCID());
                    initialValues.put("bookID", bookId);

                    initialValues.put("createdOn", arrUGCData.get(arrIndex).getCreatedOn());
                    if (!arrUGCData.get(arrIndex).getPageID().isEmpty()) {
                        int pageid = Integer.parseInt(arrUGCData.get(arrIndex).getPageID());
                        initialValues.put("pageId", pageid);
                    }
                    initialValues.put("folioID", arrUGCData.get(arrIndex).getFolioID());

                    // ugcData is URL-decoded before storing, replacing the raw copy set earlier
                    // for types 5 and 7.
                    ugcData = arrUGCData.get(arrIndex).getUGCData();
                    try {
                        if (!TextUtils.isEmpty(ugcData)) {
                            if (ugcData != null) {
                                // URLDecoder uses UTF-8 here, the charset named in the call.
                                ugcData = URLDecoder.decode(ugcData, "UTF-8");
                                if (ugcData.length() > 0) {
                                    initialValues.put("ugcData", Utils.escapeString(ugcData));
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // When decoding fails, the escaped "<" is stored in place of the data.
                        initialValues.put("ugcData", Utils.escapeString("<"));
                    }
                    // isSynced and the sync time come from the record.
                    initialValues.put("isSynced", arrUGCData.get(arrIndex).isSynced());
                    initialValues.put("lastSyncedOn", arrUGCData.get(arrIndex).getTimestamp());
                    String metaData = arrUGCData.get(arrIndex).getMetaData();
                    // Metadata is URL-decoded for every type except 3, whose metadata is stored as
                    // received.
                    if (metaData != null) {
                        if (metaData.length() > 0) {
                            // Type 3 metadata skips decoding and is only escaped below.
                            if (!arrUGCData.get(arrIndex).getType().equals("3")) {
                                metaData = URLDecoder.decode(metaData, "UTF-8");
                            }
                            // For FIB answers, the metadata decides issubmit, linkID and
                            // isMathView.
                            if (arrUGCData.get(arrIndex).getType().equalsIgnoreCase("5")) {
                                JSONObject json;
                                try {
                                    json = new JSONObject(metaData);
                                    boolean reviewStatus = false;
                                    // Review may be numeric or boolean. 1 or true marks the answer
                                    // submitted.
                                    if (json.has("Review")) {
                                        try {
                                            reviewStatus = json.getInt("Review") == 1 ? true : false;
                                        } catch (Exception ex) {
                                            reviewStatus = json.optBoolean("Review");
                                        }
                                    }

                                    // issubmit comes from the Review flag here, not from the
                                    // record's own submitted state.
                                    if (reviewStatus) {
                                        initialValues.put("issubmit", 1);
                                    } else {
                                        initialValues.put("issubmit", 0);
                                    }
                                    //Code to LINKID
                                    if (json.has("LinkID")) {
                                        // A numeric LinkID string is turned into a number, both in
                                        // the linkID column and inside the stored metadata.
                                        try {
                                            int linkId = Integer.parseInt(json.getString("LinkID"));
                                            initialValues.put("linkID",
                                                    linkId);
                                            json.put("LinkID", linkId);
                                            metaData = json.toString();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception ex) {
                                    // Metadata is not JSON: treat it as a bare link id
                                    ex.printStackTrace();
                                    // Metadata that is not a JSON object is taken as a bare link
                                    // id. For example, "42" gives linkID 42 and metadata
                                    // {"LinkID":42}. Non-numeric text throws and skips the record.
                                    json = new JSONObject();
                                    json.put("LinkID", Integer.parseInt(metaData));
                                    initialValues.put("linkID", Integer.parseInt(metaData));
                                    metaData = json.toString();
                                }

                                // The inner check is on type 7, but this block runs only for type
                                // 5, so for these rows isMathView comes from whether the metadata
                                // has a type key.
                                if (arrUGCData.get(arrIndex).getType().equalsIgnoreCase("7")) {
                                    initialValues.put("isMathView", 1);
                                } else {
                                    if (json.has("type")) {
                                        initialValues.put("isMathView", 1);
                                    } else {
                                        initialValues.put("isMathView", 0);
                                    }
                                }
                                Log.d("FIB", "updateUGCDataFromOldDb: " + initialValues.get("isMathView"));
                                initialValues.put("metadata", Utils
                                        .escapeString(metaData));
                            } else {
                                // For other types, the metadata must be a JSON object. Its
                                // createdOn replaces the record's own.
                                JSONObject json = new JSONObject(metaData);
                                if (json.has("createdOn")) {
                                    initialValues.put("createdOn", json.getString("createdOn"));
                                }
                                // Bookmarks (type 4) get their chapter name and id columns filled
                                // from the metadata.
                                if (arrUGCData.get(arrIndex).getType().equalsIgnoreCase("4")) {
                                    JSONObject bookmarkJson = new JSONObject(metaData);
                                    String bookmarkChapterName = bookmarkJson.getString("ChapterName");
                                    // Only the part before the first comma is kept. For example,
                                    // "Intro, Part 1" is stored as "Intro".
                                    String[] bookmarkChapterNameSplitArray = bookmarkChapterName.split(",");
                                    initialValues.put("bookmarkChapterName",
                                            bookmarkChapterNameSplitArray[0]);
                                    if (bookmarkJson.has("ChapterId")) {
                                        initialValues.put("bookmarkChapterID", bookmarkJson.getString("ChapterId"));
                                    }
                                }
                                initialValues.put("metadata", Utils
                                        .escapeString(metaData));
                            }
                        }
                    }
                }

                // NEW and UPDATE records are inserted. Conflict algorithm 4 ignores a row that
                // clashes, so an existing id is left unchanged rather than updated.
                if (!status.equalsIgnoreCase("DELETE")) { // In case of insert
                    initialValues.put("status", status);
                    initialValues.put("UserID", userId);
                    initialValues.put("id", UGCID);
                    // Merged rows are inserted with mode N and actionTaken Y, regardless of their
                    // status.
                    initialValues.put("mode", "N");
                    // actionTaken Y keeps the row visible to the chapter queries, which leave out
                    // 'N'.
                    initialValues.put("actionTaken", "Y");
                    if (arrUGCData.get(arrIndex).getType().equalsIgnoreCase("2")) {
                        initialValues.put("createdBy", arrUGCData.get(arrIndex).getMcreatedBy());
                    }
                    initialValues.put("sharedWith", arrUGCData.get(arrIndex).sharedWith());
                    // The sharing status is taken from the record's own sync flag.
                    initialValues.put("sharedDataSyncStatus", arrUGCData.get(arrIndex).isSynced());

                    try {
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "UGCData", null, initialValues, 4);
                        } else {
                            db.insertWithOnConflict("UGCData", null, initialValues, 4);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                }
                // Reached only when this record raised no exception, even for DELETE, which writes
                // nothing here.
                isOk = true;

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return isOk;
    }





    public boolean updateUGCDataFromServer(UserVO userVO, ArrayList<UGCFetchResponseObject> ugcFetchResponseObjects, long bookId) {
        // The result is true if at least one record went through. Records are merged one at a time
        // as in updateCollabDataFromServer.
        boolean isUpdated = false;
        for (UGCFetchResponseObject res : ugcFetchResponseObjects) {

            try {
                // status is NEW, UPDATE or DELETE, compared without regard to case.
                String ugcMode = res.getStatus();
                int ugcId = Integer.parseInt(res.getUGCID());
                // Existence is checked by user and server id, with no type filter.
                boolean isUserEntryExist = hasRows("SELECT * FROM UGCData"
                        + " WHERE UserID=" + userVO.getUserID() + " AND id=" + ugcId);

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();

                String WHERE_CONDITION = null;
                String[] WHERE_ARGS = null;
                // Column values are built only for NEW and UPDATE.
                if (ugcMode.equalsIgnoreCase("NEW") || ugcMode.equalsIgnoreCase("UPDATE")) {

                    // For highlights the metadata is unescaped and parsed first, and must be a
                    // JSON object, or the record is skipped.
                    if (res.getType().equals("2")) {


                        if (res.getMetaData()!=null && !res.getMetaData().isEmpty()) {
                            // The metadata arrives escaped and is unescaped before parsing.
                            String strJson = Utils.unescapeString(res.getMetaData());

                            JSONObject json = new JSONObject(strJson);
                            // For the PE reader two server colours are mapped to palette values
                            // before the metadata is escaped again.
                            if (SDKManager.getInstance().isPEReader()) {
                                // Only the color key is mapped; backgroundColor is left as is.
                                if (json.has("color")) {
                                    String color = json.getString("color");
                                    if (color.equalsIgnoreCase("#FFFF00") || color.equalsIgnoreCase("#ffff00") || color.equalsIgnoreCase("FFFF00") || color.equalsIgnoreCase("ffff00")) {
                                        json.put("color", "#82DB4F");
                                    } else if (color.equalsIgnoreCase("#FC5454") || color.equalsIgnoreCase("#FC5454") || color.equalsIgnoreCase("FC5454") || color.equalsIgnoreCase("FC5454")) {
                                        json.put("color", "#20CACA");
                                    }
                                }

                            }

                            res.setMetaData(Utils.escapeString(json.toString()));
                        }
                    }
                    // Type 3 records become the user's own pen strokes with their submitted state.
                    if (res.getType().equals("3")) {
                        boolean isSubmitted = res.issubmited();
                        values.put("createdbyme", 1);
                        values.put("isPentool", 1);
                        values.put("issubmit", isSubmitted ? 1 : 0);
                    }
                    /* **  FOR FILL IN THE BLANK IF UPDATE FROM SERVER  ** */
                    if(res.getType().equalsIgnoreCase("5") || res.getType().equalsIgnoreCase("7")){
                        values.put("userinput", res.getUGCData());
                        values.put("isSynced", 1);
                        values.put("ugcData", Utils.escapeString(res.getUGCData()));
                        Log.d("FIB", "updateUGCDataFromServer: "+Integer.parseInt(res.getType()));
                    }
                    // The type is stored as an integer. Type 7 is rewritten to 5 further down.
                    values.put("type", Integer.parseInt(res.getType()));

                    // Type 6 rows are marked as not pen strokes.
                    if(res.getType().equalsIgnoreCase("6")){
                        values.put("isPentool", false);
                    }


                    if (!res.getPageID().isEmpty()) {
                        values.put("pageId", res.getPageID());
                    }
                    values.put("important", res.getImportant().equals("Y") ? 1 : 0);

                    // For types 1 and 2 the metadata is parsed again. For the PE reader the colour
                    // is set from importance just before the palette check, so it always ends as
                    // the importance-based value.
                    if (res.getType().equals("2") || res.getType().equals("1")) {
                        String strJson = Utils.unescapeString(res.getMetaData());

                        JSONObject json = new JSONObject(strJson);
                        // Outside the PE reader, the colour in the metadata is kept as received.
                        if (SDKManager.getInstance().isPEReader()) {
                            if (res.getImportant().equalsIgnoreCase("Y")) {
                                json.put("color", "#20CACA");
                            } else {
                                json.put("color", "#82DB4F");
                            }

                            // After the assignment above the colour key is always present.
                            if (json.has("color")) {
                                String color = json.getString("color");
                                if(color.equalsIgnoreCase("#82DB4F") ||
                                        color.equalsIgnoreCase("#20CACA") ||
                                        color.equalsIgnoreCase("#9B64FF") ||
                                        color.equalsIgnoreCase("#E94E87") ||
                                        color.equalsIgnoreCase("#E97C3D") ){

                                } else{
                                    if (res.getImportant().equalsIgnoreCase("Y")) {
                                        json.put("color", "#20CACA");
                                    } else {
                                        json.put("color", "#82DB4F");
                                    }
                                }

                            } else {
                                if (res.getImportant().equalsIgnoreCase("Y")) {
                                    json.put("color", "#20CACA");
                                } else {
                                    json.put("color", "#82DB4F");
                                }
                            }
                        }

                        // The metadata is escaped again after any colour change.
                        res.setMetaData(Utils.escapeString(json.toString()));
                    }


                    values.put("id", res.getUGCID());
                    values.put("bookID", bookId);
                    values.put("createdOn", res.getCreatedOn());
                    if (!res.getPageID().isEmpty()) {

                        values.put("pageId", Integer.parseInt(res.getPageID()));
                    }
                    values.put("folioID", res.getFolioID());
                    // ugcData is URL-decoded as UTF-8 before it is stored escaped.
                    String data = res.getUGCData();
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            data = java.net.URLDecoder.decode(data, "UTF-8");
                            if (data.length() > 0) {
                                values.put("ugcData", Utils.escapeString(data));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // When decoding fails, the escaped "<" is stored in place of the data.
                        values.put("ugcData", Utils.escapeString("<"));
                    }
                    values.put("isSynced", 1);
                    values.put("lastSyncedOn", res.getTimestamp());


                    // The metadata is URL-decoded in turn.
                    String strMetadata = res.getMetaData();
                    if (strMetadata != null && strMetadata.length() > 0) {
                        strMetadata = java.net.URLDecoder.decode(strMetadata, "UTF-8");

                        // Non-FIB metadata must be a JSON object. Its createdOn replaces the
                        // record's own, and bookmarks also fill their chapter columns.
                        if (!res.getType().equalsIgnoreCase("5") && !res.getType().equalsIgnoreCase("7")) {
                            JSONObject json = new JSONObject(strMetadata);
                            if (json.has("createdOn")) {
                                values.put("createdOn", json.getString("createdOn"));
                            }
                            if (res.getType().equalsIgnoreCase("4")) {
                                JSONObject bookmarkJson = new JSONObject(strMetadata);
                                // Only the text before the first comma of the chapter name is
                                // stored, as in updateUGCDataFromOldDb.
                                values.put("bookmarkChapterName", bookmarkJson.getString("ChapterName").split(",")[0]);
                                if (bookmarkJson.has("ChapterId")) {
                                    values.put("bookmarkChapterID", bookmarkJson.getString("ChapterId"));
                                }
                            }
                            values.put("metadata", Utils.escapeString(strMetadata));

                        } else {

                            // For types 5 and 7 the metadata supplies linkID and isMathView.
                            // issubmit follows the record's submitted flag.
                            JSONObject json;
                            try {
                                json = new JSONObject(strMetadata);
                                Log.d("strMetadata", "strMetadata: "+json);
                                if (json.has("Review")) {
                                    try {
                                        json.getInt("Review");
                                    }catch (Exception e){
                                        json.optBoolean("Review");
                                    }

                                }
                                // The Review key is read above but does not affect issubmit; the
                                // record's own flag decides.
                                if (res.issubmited()) {
                                    values.put("issubmit", 1);
                                } else {
                                    values.put("issubmit", 0);
                                }

                                // A numeric LinkID string is stored as a number both in linkID and
                                // in the metadata.
                                if (json.has("LinkID")) {
                                    try {
                                        int linkId = Integer.parseInt(json.getString("LinkID"));
                                        values.put("linkID", linkId);
                                        json.put("LinkID", linkId);
                                        strMetadata = json instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) json) : json.toString();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                }
                            } catch (Exception e2) {
                                // metadata that is not a JSON object is taken as a bare link id
                                e2.printStackTrace();
                                // Metadata that is not a JSON object is read as a bare link id.
                                // For example, "42" becomes {"LinkID":42}. Non-numeric text skips
                                // the record.
                                json = new JSONObject();
                                json.put("LinkID", Integer.parseInt(strMetadata));
                                values.put("linkID", Integer.parseInt(strMetadata));
                                strMetadata = json instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) json) : json.toString();
                            }

                            // Type 7 answers are stored as type 5 with isMathView 1, so readers of
                            // type 5 rows find them.
                            if ((res.getType().equalsIgnoreCase("7"))) { /* for equation view fib*/
                                values.put("isMathView", 1);
                                values.put("type", "5"); /* Equation type */
                            } else if (json.has("type")) {
                                if (json.get("type").toString().equalsIgnoreCase("EE")
                                        && (res.getType().equalsIgnoreCase("5"))) {
                                    values.put("isMathView", 1);
                                    values.put("type", "5"); /* Equation type */
                                } else {
                                    values.put("isMathView", 0);
                                }
                            } else {
                                values.put("isMathView", 0);
                            }

                            Log.d("FIB", "updateUGCDataFromServer: "+values.get("isMathView"));

                            values.put("metadata", Utils.escapeString(strMetadata));
                        }
                    }

                    // The update matches server id and user, the same keys as the existence check.
                    WHERE_CONDITION = "id=?" + " AND " + "UserID=?";
                    WHERE_ARGS = new String[]{ugcId + "", userVO.getUserID() + ""};
                }

                // An existing row is deleted for DELETE or rewritten with mode M. A missing row is
                // inserted unless the record is a DELETE.
                if (isUserEntryExist) {
                    if (ugcMode.equalsIgnoreCase("DELETE")) {
                        // delete the ugc data
                        String strQuery = "DELETE FROM UGCData"
                                + " WHERE id=" + ugcId;
                        if (!(db instanceof SQLiteDatabase)) {
                            db.execSQL(strQuery);
                        } else {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, strQuery);
                        }
                    } else {
                        // update the ugc data
                        values.put("mode", "M");
                        // Mode M maps to status UPDATE.
                        values.put("status", getStatusForMode("M"));
                        if (!(db instanceof SQLiteDatabase)) {
                            db.updateWithOnConflict("UGCData", values, WHERE_CONDITION, WHERE_ARGS,
                                    4/*SQLiteDatabase.CONFLICT_IGNORE*/);
                        } else {
                            SQLiteInstrumentation.updateWithOnConflict((SQLiteDatabase) db,
                                    "UGCData", values, WHERE_CONDITION, WHERE_ARGS, 4);
                        }
                    }
                } else {
                    // A DELETE for a row that does not exist locally writes nothing.
                    if (ugcMode.equalsIgnoreCase("DELETE")) {
                    /*
                     * If the entry itself not exists then no point of deleting
                     */
                    } else {
                        // insert the ugc data
                        values.put("status", getStatusForMode("N"));
                        // Inserted rows take the user's id and mode N, with createdBy built from
                        // the given user.
                        values.put("UserID", userVO.getUserID());
                        values.put("id", ugcId);
                        values.put("mode", "N");
                        values.put("actionTaken", "Y");
                        // createdBy is built from userVO through createdByUserIDJsonData, not
                        // taken from the record.
                        values.put("createdBy", createdByUserIDJsonData(userVO));
                        values.put("sharedWith", "");
                        // sharedDataSyncStatus 1 keeps these rows out of
                        // getAllNoteDataForCollabService until sharing changes.
                        values.put("sharedDataSyncStatus", 1);

                        if (!(db instanceof SQLiteDatabase)) {
                            db.insertWithOnConflict("UGCData", null, values,
                                    4/*SQLiteDatabase.CONFLICT_IGNORE*/);
                        } else {
                            SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db,
                                    "UGCData", null, values, 4);
                        }
                    }
                }

                // Reached only when this record raised no exception.
                isUpdated = true;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return isUpdated
                ;
    }


    public boolean updateUerAndBookMappingIsSubmitted(int issubmitted, long bookId, long userId,String timestamp) {


        // Sets the submitted flag and a timestamp on one user–book mapping.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // issubmitted and the ids are concatenated as numbers; only the timestamp is bound.
            String strQuery = "UPDATE UsersAndBooksMapping"
                    + " SET issubmitted = " + issubmitted +",timestamp = ?"
                    + " WHERE UserID = " + userId + " AND BookId = " + bookId;
            // String.valueOf turns a null timestamp into the text null.
            Object[] bindArgs = {String.valueOf(timestamp)};
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(strQuery, bindArgs);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, strQuery, bindArgs);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            db.close();
        }

        return true;
    }

    public boolean updateUser(long id, IUser user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            // Rewrites every profile field of the user and marks the user logged in.
            String strQuery = "UPDATE Users"
                    + " SET FirstName = ?, "
                    + "LastName = ?, "
                    + "EMail = ?, "
                    + "UserName = ?, "
                    + "Password = ?, "
                    + "RoleName = ?, "
                    + "ClientID = ?, "
                    + "ColorCode = ?, "
                    + "LogoURL = ?, "
                    + "ProfilePic = ?, "
                    + "Token = ?, "
                    + "clientAuth = ?, "
                    + "IsLogin = 1"
                    + " WHERE UserID = " + id;
            // Each value passes through String.valueOf, so a null field is stored as the text null
            // rather than NULL.
            Object[] bindArgs = {
                    String.valueOf(user.getFirstName()),
                    String.valueOf(user.getLastName()),
                    String.valueOf(user.getEMail()),
                    String.valueOf(user.getUserName()),
                    String.valueOf(com.rentalio.dralanix.constants.utils.Utils.EnCryptPassword(user.getPassword(), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB)),
                    String.valueOf(user.getRoleName()),
                    String.valueOf(user.getClientID()),
                    String.valueOf(user.getColor()),
                    String.valueOf(user.getLogoUrl()),
                    String.valueOf(user.getProfilePic()),
                    String.valueOf(user.getToken()),
                    String.valueOf(user.getClientAuth())
            };

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(strQuery, bindArgs);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, strQuery, bindArgs);
            }
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            // The helper is closed, not only the handle.
            dbHelper.close();
        }
    }

    public void deleteAnalyticsData(long bookId, long userId) {
        // Removes the ANALYTICS row of user and book. Errors are swallowed.
        SQLiteDatabase db = null;
        try {
            String table = "ANALYTICS";
            String where = "UserID=? AND bookID=?";
            String[] whereArgs = {userId + "", bookId + ""};
            db = dbHelper.getWritableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.delete(table, where, whereArgs);
            } else {
                SQLiteInstrumentation.delete((SQLiteDatabase) db, table, where, whereArgs);
            }

        } catch (Exception ex) {
        } finally {
            db.close();
        }
    }

    public String getLastSyncedDateTime(long userID, long bookId) {
        String lastSyncedDateTime = "";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        Object helper = null;
        try {
            // Returns the newest lastSyncedOn of the user's rows in the book, ordered by SQLite's
            // DATETIME. The result is an empty string when none is found.
            String strQuery = "SELECT lastSyncedOn FROM UGCData"
                    + " WHERE UserID = " + userID
                    + " AND BookId = " + bookId
                    + " ORDER BY DATETIME(lastSyncedOn) DESC LIMIT 1";
            if (!(db instanceof SQLiteDatabase)) {
                helper = cursor = db.rawQuery(strQuery, null);
            } else {
                helper = cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, strQuery, null);
            }
            // A NULL or empty value also gives an empty string.
            if (cursor.moveToFirst()) {
                String value = cursor.getString(cursor.getColumnIndex("lastSyncedOn"));
                if (value != null && value.length() > 0) {
                    lastSyncedDateTime = value;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != helper && !cursor.isClosed()) {
                ((Cursor) helper).close();
            }

        }
        return lastSyncedDateTime;
    }


    public long insertScormData(ScormVO vo) {

        // Inserts an ActivityScorm row with all fields taken from the VO.
        long mSCO_ID = vo.getmSCO_ID();
        String mCMICORE = "";
        // A null cmicore is stored as an empty string.
        if (vo.getmCMICORE() != null) {
            JSONObject sCmiCore = vo.getmCMICORE();
            mCMICORE = sCmiCore instanceof JSONObject ? JSONObjectInstrumentation.toString(sCmiCore) : sCmiCore.toString();
        }
        String mCLASS_ID = vo.getmCLASS_ID();
        long mBOOK_ID = vo.getmBOOK_ID();
        String mDEVICE_ID = vo.getmDEVICE_ID();
        String mDEVICE_TYPE = vo.getmDEVICE_TYPE();
        vo.ismIsSync();
        // insert the scorm data
        long rowId = -1;
        // With conflict algorithm 4, a clash on a unique key returns -1 and leaves the stored row
        // unchanged.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("scormId", mSCO_ID);
            values.put("cmicore", mCMICORE);
            values.put("classID", mCLASS_ID);
            values.put("bookId", mBOOK_ID);
            values.put("deviceID", mDEVICE_ID);
            values.put("deviceType", mDEVICE_TYPE);
            values.put("isSynced", vo.ismIsSync() ? 1 : 0);

            // The insert returns the new row id, or -1 on a clash.
            if (!(db instanceof SQLiteDatabase)) {
                rowId = db.insertWithOnConflict("ActivityScorm", null, values,
                        4/*SQLiteDatabase.CONFLICT_IGNORE*/);
            } else {
                rowId = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db,
                        "ActivityScorm", null, values, 4);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rowId;
    }

    public boolean updateActionTakenForHighlights(long mUGCID, String AcceptorReject, long UserID, long BookID) {

        // Accepting ("y") records the action on the row. Rejecting ("r") deletes the row for the
        // user. Both compare without regard to case.
        String strQuery = "";
        // The accepted value itself is written, so "Y" or "y" is stored as given.
        if (AcceptorReject.equalsIgnoreCase("y")) {
            /* UPDATE action Taken*/
            strQuery = " UPDATE UGCData SET "
                    + "actionTaken='" + AcceptorReject + "'" + " WHERE id= " + mUGCID + " AND bookID"
                    + "= " + BookID + " AND UserID= " + UserID + ";";
        } else if (AcceptorReject.equalsIgnoreCase("r")) {
            /* Hard Delete---  delete entry  from local*/
            strQuery = "DELETE FROM UGCData"
                    + " WHERE UserID=" + UserID +
                    " AND id = " + mUGCID + ";";
        }


        try   // Execute Query
        {
            // compileStatement and execute run the chosen statement once. Only an SQLiteException
            // gives false.
            SQLiteStatement mStatement = dbHelper.getWritableDatabase().compileStatement(strQuery);
            if (mStatement != null) {
                mStatement.execute();
            }
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String createdByUserIDJsonData(UserVO objUserVO) {
        // "[]" is returned if building fails. Readers see that text as no creator, because it is
        // not a JSON object.
        String strJsonData = "[]";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", objUserVO.getUserID());
            jsonObject.put("firstName", objUserVO.getFirstName());
            jsonObject.put("lastName", objUserVO.getLastName());
            jsonObject.put("userName", objUserVO.getDisplayName());
            strJsonData = jsonObject instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();
        } catch (Exception ex) {
        }
        return strJsonData;
    }

    public static String createdByUserIDJsonDataN(String strJson) {
        // Re-serialises a creator object with its four keys. A missing key or unparsable text
        // gives an empty string.
        String strJsonData = "";
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            // get throws for a missing key, so all four of id, firstName, lastName and userName
            // must be present.
            jsonObject.put("id", jsonObject.get("id"));
            jsonObject.put("firstName", jsonObject.get("firstName"));
            jsonObject.put("lastName", jsonObject.get("lastName"));
            jsonObject.put("userName", jsonObject.get("userName"));
            strJsonData = jsonObject instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();
        } catch (Exception ex) {
        }
        return strJsonData;
    }




	public static String getCreatedByUserJsonData(HighlightVO userVO) {
		// Builds the creator JSON from the highlight's created-by user. A null user or any failure
		// leaves "[]".
		String jarr = "[]";
		try {
			JSONObject jobj = new JSONObject();
			// userName is written from getUserName, while createdByUserIDJsonData writes the
			// display name under the same key.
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
		// Returns the stored analytics text for user and book, or an empty string when no row
		// exists or a read fails.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = null;
		try {

			c = SQLiteInstrumentation.rawQuery(db, "SELECT * FROM ANALYTICS"
					+ " WHERE UserID=" + uID + " AND "
					+ "bookID=" + bookID, null);
			// Only the first row is read; saveAnalyticsData keeps one row per user and book.
			if (c.moveToFirst()) {
				return c.getString(c.getColumnIndex("analyticdata"));
			}
		} catch (Exception e) {
		}

		// An empty string signals that nothing was stored.
		return "";
	}

	// Create Content Values for teacher annotations

	private long saveTeacherAnnotation(long userID,
			FetchTeacherAnnotationVO newUgcVO, long bookID) {

		long rowId = -1;
		// The user object is built so createdByUserIDJsonData has an id when a new row is
		// inserted.
		UserVO userVO = new UserVO();// need to build user object in case we
										// have to insert a new row
		userVO.setUserID(userID);

		try {

			// status is NEW, UPDATE or DELETE. Only NEW and UPDATE build values.
			String ugcStatus = newUgcVO.getStatus(); // CAN BE NEW, UPDATE or
														// DELETE

			int teacherAnnotationId = Integer.parseInt(newUgcVO.getUGCID());

			boolean existingAnnotation = false;

			long userId = userVO.getUserID();
			// Existence is checked by user and server id, across every type.
			String query1 = "SELECT * FROM UGCData WHERE UserID"
					+ "=" + userId + " AND id="
					+ teacherAnnotationId + "";

			// hasRows uses a readable handle of its own and closes its cursor.
			existingAnnotation = hasRows(query1);

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			String whereClause = null;
			String[] whereArgs = null;

			if (ugcStatus.equalsIgnoreCase("NEW")
					|| ugcStatus.equalsIgnoreCase("UPDATE")) {

				// A teacher's pen stroke (type 3) is stored as a submitted pen stroke created by
				// this user.
				if (newUgcVO.getType().equals("3")) {
					values.put("createdbyme", 1);
					values.put("isPentool", 1);
					values.put("issubmit", 1);
				}
				// The type text must be numeric, or parseInt throws and nothing is written.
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
				// createdOn starts as the record's timestamp. A createdOn in the metadata replaces
				// it below.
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
				// Rows from the server are stored as synced.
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

			// An existing row is updated with mode M, or deleted for DELETE. Otherwise a new row
			// is inserted with mode N, unless the record is a DELETE.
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
				// A DELETE for a row not stored locally writes nothing.
				if (!ugcStatus.equalsIgnoreCase("DELETE")) { // Insert
															// Condition

					values.put("status", getStatusForMode("N"));

					values.put("UserID", userVO.getUserID());
					values.put("id", teacherAnnotationId);
					values.put("mode", "N");
					values.put("actionTaken", "Y");

					// The creator JSON carries only the id set above, with empty names.
					values.put("createdBy", createdByUserIDJsonData(userVO));
					values.put("sharedWith", "");
					// sharedDataSyncStatus 1 keeps the row out of getAllNoteDataForCollabService.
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
		// Returns the chapter's live bookmarks (type 4, mode not D) sorted by bookmark page id,
		// and also appends each one to the caller's shared list.
		ArrayList<BookMarkVO> books = new ArrayList<BookMarkVO>();
		Cursor c = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// The chapter name is bound; user and book ids are concatenated.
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
					// The chapter id is read from bookmarkChapterID, the column insertBookMark
					// fills.
					bookMarkVO.setChapterID(c.getInt(c
							.getColumnIndex("bookmarkChapterID")));

					try {
						// A server id that is not an integer is replaced by 0.
						int UGCID = Integer.parseInt(c.getString(c
								.getColumnIndex("id")));
						bookMarkVO.setUGCID(UGCID);
					} catch (Exception e) {
						bookMarkVO.setUGCID(0);
					}

					bookMarkVO.setLocalID(c.getInt(c.getColumnIndex("localId")));

					books.add(bookMarkVO);
					// The shared list receives bookmarks in query order, while the returned list
					// is sorted, so the two can differ in order.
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

		// The sort runs under the manager's lock. Equal page ids keep query order, because
		// Collections.sort is stable.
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
		// Overload that checks unsubmitted FIB answers (type 5) whose userinput is not the Select
		// placeholder. The activity flag is not used in the query.
		boolean submitState = false;
		Cursor c = null;

		String answer = "Select";
		int submitTypeActivity = 5;

		// Blank answers written as a single space still count here, unlike the four-argument
		// overload, which excludes them.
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
		// Returns an empty string when the object or the key is null, or when the key is missing.
		String jsonStr = "";
		if (jsonObject != null && key != null && jsonObject.has(key)) {
			jsonStr = jsonObject.getString(key);
		}

		return jsonStr;
	}

	private String getCommentsJson(HighlightVO highlightVO) {
		// Produces a JSON array of {UserID, DisplayName, Text, Date} objects, the keys
		// prepareHighlight and prepareHighlightUGC read back. On failure "[]" is returned.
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
			// The serialised array replaces the "[]" default only when building succeeded.
			commentsJson = JSONArrayInstrumentation.toString(jarr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commentsJson;
	}

	private String getReceiversJson(ArrayList<Integer> receiverArr) {
		// Same receivers form as the HighlightVO overload, built from a plain list of ids; for
		// example, [4] gives {"receivers":[{"id":4}]}.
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
		// Cuts a window around the first case-insensitive match: up to numOfChar characters before
		// it, the search text, and up to numOfChar characters after it.
		String result = "";

		// Text of endChar characters or fewer is returned whole. With getSearchList's 50, short
		// pages need no cutting.
		if (htmlData.length() > endChar) {
			int posSelctd = -1;
			// The match is found on lower-cased copies, so "Cell" matches "cell".
			posSelctd = htmlData.toLowerCase().indexOf(
					selectedText.toLowerCase());
			String strStart = "";

			if (posSelctd != -1) {
				// For example, a match at index 120 with numOfChar 50 takes characters 70 to 119
				// as the lead. A match at index 30 takes characters 0 to 29.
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

			// The tail starts right after the match. The search text placed in the result is the
			// caller's text, so its case may differ from the page.
			String strEnd = htmlData
					.substring(htmlData.toLowerCase().indexOf(
							selectedText.toLowerCase())
							+ selectedText.length());
			// A tail longer than numOfChar is cut to numOfChar characters.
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
			// Short text is returned as is, search text included.
			result = htmlData;
		}

		return result;
	}

	private EBookType getBookType(String bookTypeStr) {
		// DEFAULT, EPUB and FIXED_EPUB_IMAGE are matched by name, ignoring case. Any other text,
		// such as TEXT, becomes DEFAULT.
		EBookType bookTypeVal = EBookType.DEFAULT;
		if (bookTypeStr.equalsIgnoreCase(EBookType.DEFAULT.toString())) {
			bookTypeVal = EBookType.DEFAULT;
		} else if (bookTypeStr.equalsIgnoreCase(EBookType.EPUB.toString())) {
			bookTypeVal = EBookType.EPUB;
		} else if (bookTypeStr.equalsIgnoreCase(EBookType.FIXED_EPUB_IMAGE
				.toString())) {
			bookTypeVal = EBookType.FIXED_EPUB_IMAGE;
		}

		return bookTypeVal;

	}

	private ArrayList<ScalableEditText> loadTextAnnotations(Cursor c)
	{
		// Decodes type 9 rows into ScalableEditText views built on the stored context. The
		// caller's cursor is moved to its first row.
		ArrayList<ScalableEditText> textAnnotDataArr = new ArrayList<ScalableEditText>();
		ScalableEditText textAnnotVO = null;
		if (c.moveToFirst()) {
			do {
				// A new view is created per row and added even when decoding fails part way.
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

					// A NULL metadata becomes "[]", which fails the object parse and leaves date
					// and chapter unset.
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
					// ugcData must be non-null, because isEmpty is called on it directly. An empty
					// value leaves the view's text fields at their defaults.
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
							// Colours are given a leading # when stored without one; for example,
							// AABBCC becomes #AABBCC.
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
							// The alignment is matched by enum name, ignoring case. Unknown names
							// fall back to left.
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

				// The view is added even when decoding stopped early.
				textAnnotDataArr.add(textAnnotVO);
			} while (c.moveToNext());
		}

		return textAnnotDataArr;
	}



	private PentoolVO readPentoolVO(Cursor penTools) {
		// Builds a pen stroke from the escaped metadata JSON and then copies the row's columns
		// over it.
		PentoolVO vo = new PentoolVO();
		try {
			// parsePentoolJson never returns null, so the column copies below always have an
			// object to work on.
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
			// setIsSubmitted is called twice. The later call, driven by issubmit, decides the
			// final value.
			vo.setIsSubmitted(penTools
					.getInt(penTools
							.getColumnIndex("createdbyme")) == 1);
			vo.setmPentool(penTools.getInt(penTools
					.getColumnIndex("isPentool")) == 1);
			vo.setSyncStatus(penTools.getInt(penTools
					.getColumnIndex("isSynced")) == 1);

			// The issubmit column is read last, so its value is the one the stroke keeps.
			vo.setIsSubmitted(penTools.getInt(penTools
					.getColumnIndex("issubmit")) == 1);
		} catch (Exception e) {
			// Any failed column read makes the whole result null. Callers check for null before
			// adding.
			vo = null;
		}
		return vo;
	}

	private PentoolVO parsePentoolJson(String metaData) {
		// LineWidth, PathPoints and LineStyle are required. LineColor and toolData fall back to
		// empty strings through optString.
		PentoolVO vo = new PentoolVO();
		try {
			// Any missing required key throws before any setter runs, so the returned object then
			// has no fields from the JSON.
			JSONObject jobject = new JSONObject(metaData);
			int thickness = jobject.getInt("LineWidth");
			// optString returns an empty string for a missing key instead of throwing.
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
		// Points are read as integer x and y pairs in array order.
		ArrayList<Point> pointArr = new ArrayList<Point>();
		try {
			for (int i = 0; i < jPoints.length(); i++) {
				// A non-object entry or a missing coordinate ends the loop, keeping the points
				// read before it.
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





    private long saveUgcAnnotation(long userId, FetchTeacherAnnotationVO meta, long bookId) {
        // Merges one FIB annotation from the server, matched by link id rather than server id. The
        // result is the insert or update result, or -1 when nothing was written.
        long isNewInsert = -1;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String whereClause = null;
        String[] whereArg = null;
        JSONObject linkId = null;
        // Values are built only for NEW and UPDATE records.
        if (meta.getStatus().equalsIgnoreCase("NEW") || meta.getStatus().equalsIgnoreCase("UPDATE")) {
            values.put("folioID", meta.getFolioID());
            values.put("userinput", meta.getUGCData());
            values.put("ugcData", meta.getUGCData());
            values.put("dateTime", meta.getTimestamp());
            values.put("isSynced", 0);
            values.put("lastSyncedOn", meta.getTimestamp());
            // createdbyme is 1 only when the record's creator is this user.
            values.put("createdbyme", (userId == meta.getCreatedByID()) ? 1 : 0);
            values.put("bookID", bookId);
            try {
                // Metadata is URL-decoded and must be a JSON object. Otherwise the JSONException
                // is printed and linkId stays null.
                if (null != meta.getMetaData() && meta.getMetaData().length() > 0) {
                    String metadataStr = URLDecoder.decode(meta.getMetaData(), "UTF-8");
                    linkId = new JSONObject(metadataStr);
                }
                // With no metadata object, getJsonString returns an empty string, so linkID is
                // stored empty.
                values.put("linkID", getJsonString(linkId, "LinkID"));
                // Any type key in the metadata marks the answer as a math view.
                if (linkId != null && linkId.has("type")) {
                    values.put("isMathView", 1);
                } else {
                    values.put("isMathView", 0);
                }
                Log.d("FIB", "updateFFTDataFromServerForAnnotation: " + values.get("isMathView"));
            } catch (UnsupportedEncodingException e) {
                // ignored
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The update and delete below match by linkID and user.
                whereClause = "linkID=? AND UserID=?";
                whereArg = new String[]{getJsonString(linkId, "LinkID"), userId + ""};
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String selectLinkId = null;
        try {
            selectLinkId = getJsonString(linkId, "LinkID");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The link id decides whether the row exists. hasUgcRow treats a null id as absent.
        if (hasUgcRow(db, userId, selectLinkId)) {

            /**
             * Delete or update the existing record depending on its status
             */

            if (!meta.getStatus().equalsIgnoreCase("DELETE")) {
                // An existing row is updated with mode M and issubmit reset to 0. A DELETE removes
                // it instead.
                values.put("mode", "M");
                values.put("issubmit", 0);
                if (!(db instanceof SQLiteDatabase)) {
                    isNewInsert = db.updateWithOnConflict("UGCData", values, whereClause, whereArg,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    isNewInsert = SQLiteInstrumentation.updateWithOnConflict(db, "UGCData", values, whereClause, whereArg,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }

            } else {
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete("UGCData", whereClause, whereArg);
                } else {
                    SQLiteInstrumentation.delete(db, "UGCData", whereClause, whereArg);
                }
            }
        } else {
            // A missing row is inserted with mode N, unless the record is a DELETE.
            if (!meta.getStatus().equalsIgnoreCase("DELETE")) {
                values.put("UserID", userId);
                values.put("mode", "N");
                values.put("issubmit", 0);
                if (!(db instanceof SQLiteDatabase)) {
                    isNewInsert = db.insertWithOnConflict("UGCData", null, values,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    isNewInsert = SQLiteInstrumentation.insertWithOnConflict(db, "UGCData", null, values,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }


        }
        // The handle is closed on every path that reaches this line.
        db.close();
        return isNewInsert;
    }

    private boolean hasUgcRow(SQLiteDatabase db, long userId, String linkId) {
        // A null link id counts as no row without querying.
        if (linkId == null) {
            return false;
        }
        Cursor c = null;
        try {
            // The link id is bound; the user id is concatenated.
            String query = "SELECT * FROM UGCData WHERE UserID=" + userId + " AND linkID=?";
            String[] args = new String[]{linkId};
            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(query, args);
            } else {
                c = SQLiteInstrumentation.rawQuery(db, query, args);
            }
            // True when at least one row matches. The cursor is closed in finally.
            return c != null && c.moveToFirst();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }


    private String getCfid(long bBookID, long iUserID, String cfid) {
        // Returns the stored CFID text when a time row exists for book, user and CFID, or an empty
        // string otherwise. saveCFIDReadingTime uses this to choose between insert and update.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = null;
        String readingTime = "";

        try {
            String query = "SELECT * FROM CFIDReadingTime" + " WHERE BookID=" + bBookID + " AND UserID=" + iUserID + " AND CFID= ?";
            String[] args = new String[]{String.valueOf(cfid)};

            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(query, args);
            } else {
                c = SQLiteInstrumentation.rawQuery(db, query, args);
            }


            if (c != null) {

                // Only the first row is read.
                if (c.moveToFirst()) {
                    readingTime = c.getString(c
                            .getColumnIndex("CFID"));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            // The helper is closed here, so the next call obtains a fresh handle.
            dbHelper.close();
        }

        return readingTime;

    }



    private void loadClassList(Cursor c, UserBookVO bookvo) {

        // Rebuilds the book's class list from the BookClassLIST JSON array column.
        try {

            /**
             * get class list saved in database table
             */
            String classlistString = c.getString(c
                    .getColumnIndex("BookClassLIST"));
            // A NULL column becomes "[]", which gives an empty list.
            if (classlistString == null) {
                classlistString = "[]";
            }
            /**
             * convert class list to JSONArray
             */
            JSONArray arrayList = new JSONArray(classlistString);
            // The existing list is cleared first, so an empty array leaves the book with no
            // classes.
            if (bookvo.getClassList() != null) {
                bookvo.getClassList().clear();
            }
            /**
             * create arraylist and add it to book vo
             */
            ArrayList<IClass> classArry = new ArrayList<IClass>();
            // Each entry copies only the keys present. lastPageFolio and suspendData feed the
            // first-class lookups in insertUserBookMapping.
            for (int i = 0; i < arrayList.length(); i++) {
                UserClassVO userClassVO = new UserClassVO();
                if (arrayList.getJSONObject(i).has("classID"))
                    userClassVO.setID(
                            arrayList.getJSONObject(i).getString("classID"));
                if (arrayList.getJSONObject(i).has("roleID"))
                    userClassVO.setRoleID(
                            arrayList.getJSONObject(i).getString("roleID"));
                if (arrayList.getJSONObject(i).has("roleName"))
                    userClassVO.setRoleName(
                            arrayList.getJSONObject(i).getString("roleName"));
                if (arrayList.getJSONObject(i).has("lastPageFolio"))
                    userClassVO.setLastPageSyncID(arrayList.getJSONObject(i)
                            .getString("lastPageFolio"));
                if (arrayList.getJSONObject(i).has("suspendData"))
                    userClassVO.setSuspendData(arrayList.getJSONObject(i)
                            .getString("suspendData"));
                classArry.add(userClassVO);
            }
            // An empty result keeps the cleared list rather than setting a new empty one.
            if (classArry.size() > 0)
                bookvo.setClassList(classArry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    private String getStartTime(long bBookID, long iUserID, String cfid) {
        Cursor c;
        // Returns the StartTime of one CFID row, or an empty string when no row exists or a read
        // fails.
        String startTime = "";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {

            String query = "SELECT StartTime FROM CFIDReadingTime"
                    + " WHERE UserID=" + iUserID + " AND " + "BookID="
                    + bBookID + " AND CFID= ?";
            String[] args = new String[]{String.valueOf(cfid)};

            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(query, args);
            } else {
                c = SQLiteInstrumentation.rawQuery(db, query, args);
            }
            // Only the first row is read. A stored "0" means the session is closed.
            if (c.moveToFirst()) {
                startTime = c.getString(c
                        .getColumnIndex("StartTime"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return startTime;
    }

    /** Whether the query returns at least one row. */
    private boolean hasRows(String query) {
        // Same check as hasRecords but prints the exception before returning false. The
        // update…FromServer methods and saveAnalyticsData use this one.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(query, null);
            // The first row's existence is the whole answer; no column is read.
            return cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Whether the value is a JSON object (a colour stored as JSON rather than as a hex string). */
    private static boolean isValidJson(String value) {
        // A JSON array such as "[]" returns false here, while isJSONValid accepts it.
        try {
            new JSONObject(value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** Hands on an error or unchecked exception as it is; a checked one wrapped. */
    private static RuntimeException rethrow(Throwable th) {
        // An Error is thrown from inside this method, so a caller writing throw rethrow(th) only
        // ever receives a RuntimeException, and the compiler knows that path ends.
        if (th instanceof Error) {
            throw (Error) th;
        }
        if (th instanceof RuntimeException) {
            return (RuntimeException) th;
        }
        return new RuntimeException(th);
    }
}
