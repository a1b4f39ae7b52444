package com.rentalio.database.manager.sub;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import com.rentalio.database.datamodel.CommentsVO;
import com.rentalio.database.datamodel.FetchTeacherAnnotationVO;
import com.rentalio.database.datamodel.HighlightVO;
import com.rentalio.database.datamodel.LinkVO;
import com.rentalio.database.datamodel.PageTrackingVO;
import com.rentalio.database.handler.BookShelfDBHandler;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookShelfDBManager
{
    private Context mContext;
    private BookShelfDBHandler mBbObject;

    private long updateFFTDataFromServerForAnnotation(long userId, FetchTeacherAnnotationVO fetchTeacherAnnotationVO,
            long bookId) {
        long result = -1;
        boolean isExist = this.isRecordExist(userId, fetchTeacherAnnotationVO.getUGCID(), "5");

        SQLiteDatabase db = this.openDatabase();
        ContentValues values = new ContentValues();
        values.put("pageID", fetchTeacherAnnotationVO.getPageID());
        values.put("folioID", fetchTeacherAnnotationVO.getFolioID());
        values.put("userinput", fetchTeacherAnnotationVO.getUGCData());
        values.put("dateTime", fetchTeacherAnnotationVO.getTimestamp());
        values.put("ugcid", fetchTeacherAnnotationVO.getUGCID());
        values.put("isSynced", 1);
        values.put("lastSyncedOn", fetchTeacherAnnotationVO.getTimestamp());
        values.put("createdbyme", (userId == fetchTeacherAnnotationVO.getCreatedByID()) ? 1 : 0);
        values.put("BookId", bookId);
        try {
            JSONObject jsonObj = null;
            if (fetchTeacherAnnotationVO.getMetaData() != null && fetchTeacherAnnotationVO.getMetaData().length() > 0) {
                String decodedString = URLDecoder.decode(fetchTeacherAnnotationVO.getMetaData(), "UTF-8");
                jsonObj = new JSONObject(decodedString);
            }
            values.put("linkID", this.getJSONValueIfFound(jsonObj, "LinkID"));
        } catch (UnsupportedEncodingException e) {
        } catch (JSONException e) {
        }

        String where = "ugcid=? AND UserID=?";
        String[] args = new String[] {fetchTeacherAnnotationVO.getUGCID(), String.valueOf(userId)};
        if (isExist) {
            if (!fetchTeacherAnnotationVO.getStatus().equalsIgnoreCase("DELETE")) {
                values.put("mode", "M");
                values.put("issubmit", 0);

                if (db instanceof SQLiteDatabase) {
                    result = SQLiteInstrumentation.updateWithOnConflict(
                            (SQLiteDatabase)db, "ActivityUserInput",
                            values, where, args, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    result = db.updateWithOnConflict("ActivityUserInput",
                            values, where, args, SQLiteDatabase.CONFLICT_IGNORE);
                }
            } else {
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.delete(
                            (SQLiteDatabase)db, "ActivityUserInput", where, args);
                } else {
                    db.delete("ActivityUserInput", where, args);
                }
            }
        } else {
            if (!fetchTeacherAnnotationVO.getStatus().equalsIgnoreCase("DELETE")) {
                values.put("UserID", userId);
                values.put("mode", "N");
                values.put("issubmit", 0);

                if (db instanceof SQLiteDatabase) {
                    result = SQLiteInstrumentation.insertWithOnConflict(
                            (SQLiteDatabase)db, "ActivityUserInput", null,
                            values, SQLiteDatabase.CONFLICT_IGNORE);

                } else {
                    result = db.insertWithOnConflict("ActivityUserInput", null,
                            values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        }

        this.closeDatabase();
        return result;
    }

    public static String createdByUserIDJsonData(IUser user) {
        String str = "[]";
        try {
            JSONObject createdByJson = new JSONObject();
            createdByJson.put("id", user.getUserID());
            createdByJson.put("firstName", user.getFirstName());
            createdByJson.put("lastName", user.getLastName());
            createdByJson.put("userName", user.getDisplayName());
            if (createdByJson instanceof JSONObject) {
                str = JSONObjectInstrumentation.toString(createdByJson);
            } else {
                str = createdByJson.toString();
            }
        } catch (Exception e) {
        }
        return str;
    }

    private String getCommenByUsersJsonData(HighlightVO hvo) {
        String jsonStr;
        try {
            JSONArray jsonArr = new JSONArray();

            JSONObject jsonObj = null;
            for (CommentsVO commentObj : hvo.getCommentVos()) {
                jsonObj = new JSONObject();
                jsonObj.put("UserID", commentObj.getUserID());
                jsonObj.put("DisplayName", commentObj.getDisplayName());
                jsonObj.put("Text", commentObj.getCommentData());
                jsonObj.put("Date", commentObj.getDateTime());

                jsonArr.put(jsonObj);
            }

            if (jsonArr instanceof JSONArray) {
                jsonStr = JSONArrayInstrumentation.toString(jsonArr);
            } else {
                jsonStr = jsonArr.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsonStr = "[]";
        }

        return jsonStr;
    }

    private String getSharedWithUsersJsonData(HighlightVO hvo) {
        JSONObject receiverObj = null;
        try {
            receiverObj = new JSONObject();
            JSONArray receiverArray = new JSONArray();

            JSONObject jsonObj = null;
            for (Integer userID : hvo.getUserShareColl()) {
                jsonObj = new JSONObject();
                jsonObj.put("id", userID.intValue());
                receiverArray.put(jsonObj);
            }
            receiverObj.put("receivers", receiverArray);
        } catch (Exception e) {
        }

        String str = null;
        if (receiverObj instanceof JSONObject) {
            str = JSONObjectInstrumentation.toString(receiverObj);
        } else {
            str = receiverObj.toString();
        }
        return str;
    }

    public ArrayList<PageTrackingVO> getAnalayticsTrackingPages(long userId, long bookId) {
        synchronized (this.mBbObject) {
            SQLiteDatabase db = null;
            Cursor cursor;
            ArrayList<PageTrackingVO> pageTrackingVOCollection = new ArrayList<>();

            String sqlSelectQuery = "SELECT * FROM PageTracking" +
                    " WHERE userID = " +
                    userId + " AND BookId = "
                    + bookId;

            cursor = null;
            try {
                db = this.openDatabase();
                if (db instanceof SQLiteDatabase) {
                    cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,
                            sqlSelectQuery, null);
                } else {
                    cursor = db.rawQuery(sqlSelectQuery, null);
                }

                PageTrackingVO pageTrackingVO;
                if (cursor.moveToFirst()) {
                    do {
                        pageTrackingVO = new PageTrackingVO();
                        pageTrackingVO.setPageID(cursor.getInt(cursor
                                .getColumnIndex("pageID")));
                        pageTrackingVO.setDisplayNum(cursor.getString(cursor
                                .getColumnIndex("folioID")));
                        pageTrackingVO.setDateTime(cursor.getString(cursor
                                .getColumnIndex("lastSyncedOn")));
                        pageTrackingVO.setmChapterID(cursor.getString(cursor
                                .getColumnIndex("ChapterID")));
                        pageTrackingVO.setmChapterName(cursor.getString(cursor
                                .getColumnIndex("ChapterName")));
                        pageTrackingVO.setmOpenTimeStamp(""
                                + cursor.getString(cursor
                                .getColumnIndex("OpenTimeStamp")));
                        pageTrackingVO.setTimeSpent(cursor.getString(cursor
                                .getColumnIndex("timeSpent")));
                        pageTrackingVO.setResourcesOpened(this
                                .getResourcesOpened(cursor.getString(cursor
                                        .getColumnIndex("resource"))));

                        pageTrackingVO.setTotalImpHighlightDeleted(cursor.getInt(cursor
                                .getColumnIndex("impHighLightDeletedCount")));
                        pageTrackingVO.setTotalNormalHighlightDeleted(cursor.getInt(cursor
                                .getColumnIndex("normalHighLightDeleteCount")));
                        pageTrackingVO.setTotalImpHightlightCreated(cursor.getInt(cursor
                                .getColumnIndex("impHighlightCreatedCount")));
                        pageTrackingVO.setTotalImpHighlightsShared(cursor.getInt(cursor
                                .getColumnIndex("imphighlightSharedCount")));
                        pageTrackingVO.setTotalImpHighlightsReceived(cursor.getInt(cursor
                                .getColumnIndex("imphighlightReceivedCount")));
                        pageTrackingVO.setTotalNormalHightlightCreated(cursor.getInt(cursor
                                .getColumnIndex("normHighlightCreatedCount")));
                        pageTrackingVO.setTotalHighlightsShared(cursor.getInt(cursor
                                .getColumnIndex("highlightSharedCount")));
                        pageTrackingVO.setTotalHighlightsReceived(cursor.getInt(cursor
                                .getColumnIndex("highlightReceivedCount")));

                        pageTrackingVO.setTotalNotesCreated(cursor.getInt(cursor
                                .getColumnIndex("noteCreatedCount")));
                        pageTrackingVO.setTotalNotesShared(cursor.getInt(cursor
                                .getColumnIndex("noteSharedCount")));
                        pageTrackingVO.setTotalNotesDeleted(cursor.getInt(cursor
                                .getColumnIndex("noteDeletedCount")));
                        pageTrackingVO.setTotalNotesReceived(cursor.getInt(cursor
                                .getColumnIndex("noteReceivedCount")));
                        // Adding info to Collection
                        pageTrackingVOCollection.add(pageTrackingVO);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                this.closeDatabase();
            }
            return pageTrackingVOCollection;
        }
    }

    private ArrayList<LinkVO> getResourcesOpened(String resourceJson) {
        ArrayList<LinkVO> linkVOCollection = new ArrayList<LinkVO>();
        try {
            JSONObject resourceJsonObject = new JSONObject(resourceJson);
            JSONArray resourceArray = resourceJsonObject.getJSONArray("resources");

            for (int count = 0; count < resourceArray.length(); count++) {
                LinkVO linkVO = new LinkVO(mContext);
                JSONObject jsonObj = resourceArray.getJSONObject(count);

                String linkType = jsonObj.getString("category");
                if (!linkType.equalsIgnoreCase(LinkVO.LinkType.ACTIVITY_INJECTION.toString())) {
                    linkVO.setLinkID(jsonObj.getLong("id"));
                    linkVO.setResourceViewMode(jsonObj.getString("type"));
                    linkVO.setType(jsonObj.getString("category"));
                    linkVO.setUrl(jsonObj.getString("title"));
                    linkVOCollection.add(linkVO);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return linkVOCollection;
    }

    public long manupulateFIBToDB(LinkVO linkVo, long userId, long bookId) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT * FROM ActivityUserInput"
                    + " WHERE linkID = "
                    + linkVo.getLinkID() + " AND "
                    + "UserID = " + userId
                    + " AND BookId = "
                    + bookId + " ;";

            ContentValues contentValues = new ContentValues();
            contentValues.put("linkID",
                    linkVo.getLinkID());
            contentValues.put("userinput",
                    linkVo.getUserAnswer());
            contentValues.put("dateTime",
                    linkVo.getDateTime());
            contentValues.put("ugcid",
                    linkVo.getUGCID());
            contentValues.put("isSynced",
                    (linkVo.getSyncStatus()) ? 1 : 0);
            contentValues.put("mode", linkVo.getMode());
            contentValues.put("UserID", userId);
            contentValues.put("pageID",
                    linkVo.getPageID());
            contentValues.put("BookId", bookId);
            contentValues.put("issubmit", 0);
            contentValues.put("folioID",
                    linkVo.getFolioID());

            db = this.openDatabase();
            if (db instanceof SQLiteDatabase) {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, selectQuery, null);
            } else {
                cursor = db.rawQuery(selectQuery, null);
            }

            if (cursor.getCount() <= 0) {
                if(!linkVo.getUserAnswer().isEmpty()){
                    if (db instanceof SQLiteDatabase) {
                        SQLiteInstrumentation.insert(
                                (SQLiteDatabase)db,
                                "ActivityUserInput", null,
                                contentValues);
                    } else {
                        db.insert(
                                "ActivityUserInput", null,
                                contentValues);
                    }
                }
            } else {
                String where = "linkID = ? AND "
                        + "UserID = ? AND "
                        + "BookId = ?";
                String[] args = new String[]{linkVo.getLinkID() + "",
                        userId + "", bookId + ""};
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.update(
                            (SQLiteDatabase)db,
                            "ActivityUserInput",
                            contentValues, where, args);
                } else {
                    db.update("ActivityUserInput",
                            contentValues, where, args);
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                // The database is only closed when it was opened
                if (db != null) {
                    closeDatabase();
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Get last Synced DateTime from Local Db.
     */
    public String getLastSyncedDateTime(long userId, long bookId) {
        String dateTime = "";

        String[] tableList = {"Bookmark",
                "Highlight",
                "Pentool",
                "ActivityUserInput"};

        SQLiteDatabase db = this.openDatabase();
        Cursor cursor = null;
        for (String tableName : tableList) {
            String syncedDateTime = null;
            try {
                String sqlQueryForLastSyncedDateTime = "SELECT "
                        + "lastSyncedOn FROM "
                        + tableName + " WHERE UserID = "
                        + userId + " AND BookId = " + bookId +

                        " ORDER BY DATETIME(lastSyncedOn) DESC LIMIT 1";

                if (db instanceof SQLiteDatabase) {
                    cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, sqlQueryForLastSyncedDateTime, null);
                } else {
                    cursor = db.rawQuery(sqlQueryForLastSyncedDateTime, null);
                }

                if (cursor.moveToFirst()) {
                    syncedDateTime = cursor.getString(cursor
                            .getColumnIndex("lastSyncedOn"));
                }

                if (syncedDateTime != null && syncedDateTime.length() > 0) {
                    if (dateTime != null && dateTime.length() > 0) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        Date date1 = dateFormat.parse(dateTime);
                        Date date2 = dateFormat.parse(syncedDateTime);
                        int comaparisionValue = date1.compareTo(date2);
                        if (comaparisionValue <= 0) {
                            dateTime = syncedDateTime;
                        }
                    } else {
                        dateTime = syncedDateTime;
                    }
                }
            } catch (Exception e) {
                if (Constants.IS_DEBUG_ENABLED) {
                    e.printStackTrace();
                }
                // Stop at the first failing table and return what was found so far
                break;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        this.closeDatabase();
        return dateTime;
    }


    /**
     * To update the Pentool and activity user input table while submitting the
     * activities.
     *
     * @param userId user whose rows are updated
     * @param bookId book whose rows are updated
     * @return true if the query executed successully else false.
     */
    public boolean updateIsSubmitted(long userId, long bookId) {
        String updatePenToolQuery = " update Pentool SET issubmit"
                + "=1 where UserID= " + userId + " AND "
                + "BookId= " + bookId;
        String activityUserInputUpdateQuery = " update ActivityUserInput SET issubmit"
                + "=1 where UserID= " + userId + " AND "
                + "BookId= " + bookId;

        SQLiteDatabase db = this.openDatabase();

        try {
            SQLiteStatement sqliteStatementPenToolTable = db
                    .compileStatement(updatePenToolQuery);
            if (sqliteStatementPenToolTable != null) {
                sqliteStatementPenToolTable.execute();
            }
        } catch (SQLiteException sqliteException) {
            if (Constants.IS_DEBUG_ENABLED) {
                sqliteException.printStackTrace();
            }
            return false;
        }

        try {
            SQLiteStatement sqliteStatementActivityUserInputTable = db
                    .compileStatement(activityUserInputUpdateQuery);
            if (sqliteStatementActivityUserInputTable != null) {
                sqliteStatementActivityUserInputTable.execute();
            }
        } catch (SQLiteException sqliteException) {
            if (Constants.IS_DEBUG_ENABLED) {
                sqliteException.printStackTrace();
            }
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * To update the submitted annotations from the local DB
     *
     * @param userId user whose synced rows are updated
     * @param bookId book whose synced rows are updated
     * @return true if successfully updated else false
     */
    public boolean updateSubmittedAnnotation(long userId, long bookId) {
        // Query to update Pentool table
        String updatePenToolQuery = "UPDATE Pentool SET "
                + "issubmit=1 WHERE UserID=" + userId
                + " AND BookId=" + bookId + " AND "
                + "isSynced=1";
        // Query to update ActivityUserInput table
        String activityUserInputUpdateQuery = "UPDATE "
                + "ActivityUserInput SET issubmit"
                + "=1 WHERE UserID=" + userId + " AND "
                + "BookId=" + bookId + " AND isSynced"
                + "=1";

        SQLiteDatabase db = this.openDatabase();

        try {
            SQLiteStatement sqliteStatementPenToolTable = db.compileStatement(updatePenToolQuery);
            if (sqliteStatementPenToolTable != null) {
                sqliteStatementPenToolTable.execute();
            }
        } catch (SQLiteException sqliteException) {
            if (Constants.IS_DEBUG_ENABLED) {
                sqliteException.printStackTrace();
            }
            return false;
        }

        try {
            SQLiteStatement sqliteStatementActivityUserInputTable = db.compileStatement(activityUserInputUpdateQuery);
            if (sqliteStatementActivityUserInputTable != null) {
                sqliteStatementActivityUserInputTable.execute();
            }
        } catch (SQLiteException sqliteException) {
            if (Constants.IS_DEBUG_ENABLED) {
                sqliteException.printStackTrace();
            }
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Counts the highlights of the user and book whose actionTaken is not 'Y'.
     */
    public int getNewNoteShareData(long userId, long bookId) {
        int sharedCount = 0;
        Cursor cursor = null;

        try {
            String sqlSelectQuery = "SELECT "
                    + "COUNT("
                    + "actionTaken"
                    + ")"
                    + " FROM "
                    + "Highlight"
                    + " WHERE "
                    + "UserID"
                    + "="
                    + userId
                    + " AND "
                    + "BookId"
                    + "="
                    + bookId
                    + " AND "
                    + "actionTaken != 'Y';";

            SQLiteDatabase db = this.openDatabase();
            if (db instanceof SQLiteDatabase) {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, sqlSelectQuery, null);
            } else {
                cursor = db.rawQuery(sqlSelectQuery, null);
            }

            if (cursor.moveToFirst()) {
                do {
                    try {
                        sharedCount = Integer.parseInt(cursor.getString(0));
                    } catch (Exception e) {
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.closeDatabase();
        }

        return sharedCount;
    }

    /**
     * @param ugcId             To delete or update the ug highlights from local DB.
     * @param actionTakenMode   Representation of delete or update.
     * @param userID            user ID
     * @return query executio status
     */
    public boolean updateActionTakenForHighlights(long ugcId, String actionTakenMode, long userID) {
        String updateHighlightQuery = "";

        if (actionTakenMode.equalsIgnoreCase("y")) {
            updateHighlightQuery = " UPDATE Highlight"
                    + " SET actionTaken"
                    + "='" + actionTakenMode + "'" + " WHERE ugcID= " + ugcId + " AND UserID= " + userID + ";";
        } else if (actionTakenMode.equalsIgnoreCase("r")) {
            updateHighlightQuery = "DELETE FROM Highlight"
                    + " WHERE UserID"
                    + "=" + userID + " AND ugcID"
                    + " = " + ugcId + ";";
        }

        try {
            SQLiteDatabase db = this.openDatabase();
            SQLiteStatement sqliteStatement = db.compileStatement(updateHighlightQuery);
            if (sqliteStatement != null) {
                sqliteStatement.execute();
            }
        } catch (SQLiteException sqliteException) {
            if (Constants.IS_DEBUG_ENABLED) {
                sqliteException.printStackTrace();
            }
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * @param ugcIDs update the highlight as true for sharedData sync.
     * @return executution status
     */
    public boolean updateHighlightAfterCollabs(ArrayList<Long> ugcIDs) {
        StringBuilder ugcIDsStr = new StringBuilder();

        for (Long ugcID : ugcIDs) {
            ugcIDsStr.append(ugcID + ",");
        }
        if (ugcIDsStr.length() > 0) {
            ugcIDsStr = new StringBuilder(ugcIDsStr.substring(0, ugcIDsStr.length() - 1).trim());
        }
        if (!ugcIDsStr.toString().equals("")) {
            String updateHighlightQuery = " UPDATE Highlight"
                    + " SET sharedDataSyncStatus = 1"
                    + " WHERE ugcID"
                    + " in(" + ugcIDsStr.toString() + ");";

            try {
                SQLiteDatabase db = this.openDatabase();
                SQLiteStatement sqliteStatement = db.compileStatement(updateHighlightQuery);
                if (sqliteStatement != null) {
                    sqliteStatement.execute();
                }
            } catch (SQLiteException sqliteException) {
                if (Constants.IS_DEBUG_ENABLED) {
                    sqliteException.printStackTrace();
                }
                return false;
            } finally {
                this.closeDatabase();
            }
        }
        return true;
    }


}
