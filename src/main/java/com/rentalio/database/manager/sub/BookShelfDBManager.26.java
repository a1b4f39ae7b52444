package com.rentalio.database.manager.sub;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.rentalio.database.datamodel.FecthCollaborationDataVO;
import com.rentalio.database.datamodel.FetchTeacherAnnotationVO;
import com.rentalio.dralanix.constants.Constants;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookShelfDBManager {

    private long updatePentoolFromUGCData(long userID, String localID, String ugcID, String ugcData,
                                          String createdOn, String metaData, String status,
                                          String lastSyncedOn, boolean issubmitted,
                                          long bookID, String folioID) {
        boolean isRecordExist = isRecordExist(userID, ugcID, "3");
        long returnVal = -1;

        SQLiteDatabase db = openDatabase();
        ContentValues contentValues = new ContentValues();
        String strWhere = null;
        String[] strParam = null;

        if (status.equalsIgnoreCase("NEW") || status.equalsIgnoreCase("UPDATE")) {

            contentValues.put("pageID", 0);

            contentValues.put("dateTime", createdOn);
            contentValues.put("isSynced", 1);
            contentValues.put("lastSyncedOn", lastSyncedOn);
            contentValues.put("createdbyme", 1);
            contentValues.put("isPentool", 1);
            contentValues.put("issubmit", issubmitted ? 1 : 0);
            contentValues.put("BookId", bookID);
            contentValues.put("folioID", folioID);
            contentValues.put("pentoolPath", metaData);

            strWhere = "pentoolUgcID=? AND UserID=?";
            strParam = new String[]{ugcID, String.valueOf(userID)};
        }

        if (isRecordExist) {
            if (status.equalsIgnoreCase("DELETE")) {
                String sqlDeleteQuery = "DELETE FROM Pentool WHERE pentoolUgcID=?";
                if(!(db instanceof SQLiteDatabase)){
                    db.execSQL(sqlDeleteQuery, new Object[]{ugcID});
                }else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sqlDeleteQuery, new Object[]{ugcID});
                }
                returnVal = 1;
            } else {

                contentValues.put("mode", "M");
                if(!(db instanceof SQLiteDatabase)){
                    returnVal = db.updateWithOnConflict(
                            "Pentool",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }else {
                    returnVal = SQLiteInstrumentation.updateWithOnConflict(
                            (SQLiteDatabase) db,
                            "Pentool",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } else {
            contentValues.put("UserID", userID);
            contentValues.put("pentoolUgcID", ugcID);
            contentValues.put("issubmit", issubmitted ? 1 : 0);
            contentValues.put("mode", "N");
            contentValues.put("createdbyme", 1);
            contentValues.put("isPentool", 1);
            contentValues.put("doneClicked", 0);
            if(!(db instanceof SQLiteDatabase)){
                returnVal = db.insertWithOnConflict("Pentool", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            }else {
                returnVal = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "Pentool", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
        closeDatabase();
        return returnVal;
    }

    private long updateProtractorFromUGCData(long userID, String localID, String ugcID,
                                             String ugcData, String createdOn,
                                             String metaData, String status, String lastSyncedOn,
                                             boolean issubmitted, long bookID, String folioID) {
        boolean isRecordExist = isRecordExist(userID, ugcID, "6");
        long returnVal = -1;

        SQLiteDatabase db = openDatabase();
        ContentValues contentValues = new ContentValues();
        String strWhere = null;
        String[] strParam = null;

        if (status.equalsIgnoreCase("NEW") || status.equalsIgnoreCase("UPDATE")) {

            contentValues.put("pageID", 0);
            contentValues.put("dateTime", createdOn);
            contentValues.put("isSynced", 1);
            contentValues.put("lastSyncedOn", lastSyncedOn);
            contentValues.put("createdbyme", 1);
            contentValues.put("isPentool", 0);
            contentValues.put("issubmit", issubmitted ? 1 : 0);
            contentValues.put("BookId", bookID);
            contentValues.put("folioID", folioID);
            contentValues.put("pentoolPath", metaData);

            strWhere = "pentoolUgcID=? AND UserID=?";
            strParam = new String[]{ugcID, String.valueOf(userID)};
        }

        if (isRecordExist) {
            if (status.equalsIgnoreCase("DELETE")) {
                String sqlDeleteQuery = "DELETE FROM Pentool WHERE pentoolUgcID=?";
                if (!(db instanceof SQLiteDatabase)){
                    db.execSQL(sqlDeleteQuery, new Object[]{ugcID});
                }else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sqlDeleteQuery, new Object[]{ugcID});
                }
                returnVal = 1;
            } else {

                contentValues.put("mode", "M");

                if (!(db instanceof SQLiteDatabase)) {
                    returnVal = db.updateWithOnConflict(
                            "Pentool",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }else {
                    returnVal = SQLiteInstrumentation.updateWithOnConflict(
                            (SQLiteDatabase) db,
                            "Pentool",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } else {

            contentValues.put("UserID", userID);
            contentValues.put("pentoolUgcID", ugcID);
            contentValues.put("issubmit", issubmitted ? 1 : 0);
            contentValues.put("mode", "N");
            contentValues.put("createdbyme", 1);
            contentValues.put("isPentool", 0);
            contentValues.put("doneClicked", 0);

            if(!(db instanceof SQLiteDatabase)) {
                returnVal = db.insertWithOnConflict("Pentool", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            }else {
                returnVal = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "Pentool", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }

        closeDatabase();
        return returnVal;

    }

    private long updateBookmarkFromUGCData(long userID, String localID, String ugcID, String ugcData,
                                           String createdOn, String metaData, String status,
                                           String lastSyncedOn, long bookID, String folioID) throws UnsupportedEncodingException, JSONException {

        boolean isRecordExist = isRecordExist(userID, ugcID, "4");
        long returnVal = -1;

        SQLiteDatabase db = openDatabase();
        ContentValues contentValues = new ContentValues();
        String strWhere = null;
        String[] strParam = null;

        if (status.equalsIgnoreCase("NEW") || status.equalsIgnoreCase("UPDATE")) {

            contentValues.put("pageID", folioID);
            contentValues.put("bookmarkname", ugcData);
            contentValues.put("bookmarkdate", createdOn);
            contentValues.put("BookId", bookID);
            contentValues.put("folioID", folioID);
            contentValues.put("isSynced", 1);
            contentValues.put("lastSyncedOn", lastSyncedOn);

            JSONObject objDecodedMetaData = metaData != null && metaData.length() > 0
                    ? new JSONObject(URLDecoder.decode(metaData, "UTF-8")) : null;

            contentValues.put("bookmarkchapterid", getJSONValueIfFound(objDecodedMetaData, "ChapterId"));
            contentValues.put("bookmarkchaptername", getJSONValueIfFound(objDecodedMetaData, "ChapterName"));


            strWhere = "bookmarkUgcid=? AND UserID=?";
            strParam = new String[]{ugcID, String.valueOf(userID)};
        }

        if (isRecordExist) {
            if (status.equalsIgnoreCase("DELETE")) {
                String sqlDeleteQuery = "DELETE FROM Bookmark WHERE bookmarkUgcid=?";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sqlDeleteQuery, new Object[]{ugcID});
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sqlDeleteQuery, new Object[]{ugcID});
                }
                returnVal = 1;
            } else {
                contentValues.put("mode", "M");

                if (!(db instanceof SQLiteDatabase)) {
                    returnVal = db.updateWithOnConflict(
                            "Bookmark",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    returnVal = SQLiteInstrumentation.updateWithOnConflict(
                            (SQLiteDatabase) db,
                            "Bookmark",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } else {
            contentValues.put("UserID", userID);
            contentValues.put("bookmarkUgcid", ugcID);
            contentValues.put("mode", "N");

            if (!(db instanceof SQLiteDatabase)) {
                returnVal = db.insertWithOnConflict("Bookmark", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                returnVal = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "Bookmark", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }

        closeDatabase();
        return returnVal;
    }

    private long updateFFTFromUGCData(long userID, String localID, String ugcID, String ugcData,
                                      String createdOn, String metaData, String status,
                                      String lastSyncedOn, boolean isSubmitted,
                                      long bookID, String folioID) throws UnsupportedEncodingException, JSONException {
        JSONObject objDecodedMetaData = null;

        if (metaData != null && metaData.length() > 0) {
            objDecodedMetaData = new JSONObject(URLDecoder.decode(metaData, "UTF-8"));
            if (objDecodedMetaData.has("Review") && objDecodedMetaData.optBoolean("Review")) {
                isSubmitted = false;
            }
        }

        boolean isRecordExist = isRecordExist(userID,
                getJSONValueIfFound(objDecodedMetaData, "LinkID"), "5");

        long returnVal = -1;

        SQLiteDatabase db = openDatabase();

        ContentValues contentValues = new ContentValues();
        String strWhere = null;
        String[] strParam = null;

        if (status.equalsIgnoreCase("NEW") || status.equalsIgnoreCase("UPDATE")) {

            contentValues.put("userinput", ugcData);
            contentValues.put("dateTime", createdOn);
            contentValues.put("BookId", bookID);
            contentValues.put("folioID", folioID);
            contentValues.put("linkID", getJSONValueIfFound(objDecodedMetaData, "LinkID"));
            contentValues.put("isSynced", 1);
            contentValues.put("lastSyncedOn", lastSyncedOn);
            contentValues.put("issubmit", isSubmitted ? 1 : 0);

            strWhere = "linkID=? AND UserID=?";
            strParam = new String[]{getJSONValueIfFound(objDecodedMetaData, "LinkID"), String.valueOf(userID)};
        }

        if (isRecordExist) {
            if (status.equalsIgnoreCase("DELETE")) {

                String sqlDeleteQuery = "DELETE FROM ActivityUserInput WHERE ugcid=?";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sqlDeleteQuery, new Object[]{ugcID});
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sqlDeleteQuery, new Object[]{ugcID});
                }
                returnVal = 1;
            } else {
                contentValues.put("mode", "M");
                if (!(db instanceof SQLiteDatabase)) {
                    returnVal = db.updateWithOnConflict(
                            "ActivityUserInput",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    returnVal = SQLiteInstrumentation.updateWithOnConflict(
                            (SQLiteDatabase) db,
                            "ActivityUserInput",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } else {
            contentValues.put("UserID", userID);
            contentValues.put("ugcid", ugcID);
            contentValues.put("mode", "N");
            contentValues.put("pageID", 0);
            if (!(db instanceof SQLiteDatabase)) {
                returnVal = db.insertWithOnConflict("ActivityUserInput", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                returnVal = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "ActivityUserInput", null,
                        contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }

        closeDatabase();
        return returnVal;
    }

    public boolean updateCollabDataFromServer(long userID,
                                              ArrayList<FecthCollaborationDataVO> fetchCollabDataVos, long bookId) {

        SQLiteDatabase db = openDatabase();

        try {
            // The where clause carries over to later entries whose status is neither NEW nor UPDATE
            String strWhere = null;
            String[] strParam = null;

            for (FecthCollaborationDataVO collabDataVO : fetchCollabDataVos) {

                boolean isRecordExist = isRecordExist(userID, collabDataVO.getUGCID(), "2");
                ContentValues contentValues = new ContentValues();

                if (collabDataVO.getStatus().equalsIgnoreCase("NEW") || collabDataVO.getStatus().equalsIgnoreCase("UPDATE")) {

                    contentValues.put("pageID", collabDataVO.getPageID());
                    contentValues.put("createdBy", collabDataVO.getCreatedBy());
                    contentValues.put("isSynced", 1);
                    contentValues.put("lastSyncedOn", collabDataVO.getTimestamp());
                    contentValues.put("important", collabDataVO.getImportant());
                    contentValues.put("actionTaken", collabDataVO.getActionTaken());
                    contentValues.put("BookId", bookId);
                    contentValues.put("folioID", collabDataVO.getFolioID());

                    try {
                        if (!TextUtils.isEmpty(collabDataVO.getUGCData())) {
                            JSONObject objDecodedUGCData = new JSONObject(URLDecoder.decode(collabDataVO.getUGCData(), "UTF-8"));

                            if (objDecodedUGCData.length() > 0) {
                                contentValues.put("xPosition", getJSONValueIfFound(objDecodedUGCData, "x"));
                                contentValues.put("yPosition", getJSONValueIfFound(objDecodedUGCData, "y"));
                                contentValues.put("stickyData", getJSONValueIfFound(objDecodedUGCData, "Text"));
                                contentValues.put("commentedBy", getJSONValueIfFound(objDecodedUGCData, "Comments"));
                            } else {
                                contentValues.put("xPosition", 0);
                                contentValues.put("yPosition", 0);
                                contentValues.put("stickyData", "");
                                JSONArray emptyComments = new JSONArray();
                                contentValues.put("commentedBy", !(emptyComments instanceof JSONArray)
                                        ? emptyComments.toString()
                                        : JSONArrayInstrumentation.toString((JSONArray) emptyComments));
                                contentValues.put("actionTaken", "Y");
                            }
                        }

                        JSONObject objDecodedMetaData = collabDataVO.getMetaData() != null && collabDataVO.getMetaData().length() > 0
                                ? new JSONObject(URLDecoder.decode(collabDataVO.getMetaData(), "UTF-8")) : null;

                        contentValues.put("dateTime", objDecodedMetaData.has("createdOn")
                                ? objDecodedMetaData.getString("createdOn") : collabDataVO.getTimestamp());

                        contentValues.put("chapterName", getJSONValueIfFound(objDecodedMetaData, "ChapterName"));
                        contentValues.put("highlightedText", getJSONValueIfFound(objDecodedMetaData, "HighlightedText"));
                        contentValues.put("startWordIndex", getJSONValueIfFound(objDecodedMetaData, "StartWordIndex"));
                        contentValues.put("endWordIndex", getJSONValueIfFound(objDecodedMetaData, "EndWordIndex"));
                        contentValues.put("important", getJSONValueIfFound(objDecodedMetaData, "IsImportant"));
                    } catch (UnsupportedEncodingException | JSONException e) {
                    }

                    strWhere = "ugcID=? AND UserID=?";
                    strParam = new String[]{collabDataVO.getUGCID(), String.valueOf(userID)};
                }

                if (isRecordExist) {
                    if (collabDataVO.getStatus().equalsIgnoreCase("DELETE")) {

                        String sqlDeleteQuery = "DELETE FROM Highlight WHERE ugcID=?";
                        if (!(db instanceof SQLiteDatabase)) {
                            db.execSQL(sqlDeleteQuery, new Object[]{collabDataVO.getUGCID()});
                        } else {
                            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sqlDeleteQuery,
                                    new Object[]{collabDataVO.getUGCID()});
                        }
                    } else {
                        contentValues.put("mode", "M");

                        if (!(db instanceof SQLiteDatabase)) {
                            db.updateWithOnConflict(
                                    "Highlight",
                                    contentValues,
                                    strWhere,
                                    strParam,
                                    SQLiteDatabase.CONFLICT_IGNORE);
                        } else {
                            SQLiteInstrumentation.updateWithOnConflict(
                                    (SQLiteDatabase) db,
                                    "Highlight",
                                    contentValues,
                                    strWhere,
                                    strParam,
                                    SQLiteDatabase.CONFLICT_IGNORE);
                        }
                    }
                } else {

                    contentValues.put("UserID", userID);
                    contentValues.put("ugcID", collabDataVO.getUGCID());
                    contentValues.put("mode", "N");
                    contentValues.put("sharedWith", "");
                    contentValues.put("sharedDataSyncStatus", 0);

                    if (!(db instanceof SQLiteDatabase)) {
                        db.insertWithOnConflict("Highlight", null,
                                contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "Highlight", null,
                                contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            if (Constants.IS_DEBUG_ENABLED) {
                e.printStackTrace();
            }
            return false;
        } finally {
            closeDatabase();
        }
    }

    public boolean updateAnnotationDataFromServer(long userID,
                                                  ArrayList<FetchTeacherAnnotationVO> teacherAnnotationVos, long bookID) {

        try {

            for (FetchTeacherAnnotationVO vo : teacherAnnotationVos) {
                if (vo.getType().equalsIgnoreCase("3")) { // Pentool
                    updatePentoolDataFromServerForAnnotation(userID, vo, bookID);
                } else if (vo.getType().equalsIgnoreCase("5")) // FFT
                {
                    updateFFTDataFromServerForAnnotation(userID, vo, bookID);
                }
            }
            return true;
        } catch (Exception e) {
            if (Constants.IS_DEBUG_ENABLED) {
                e.printStackTrace();
            }
            return false;
        }
    }

    private long updatePentoolDataFromServerForAnnotation(long userID, FetchTeacherAnnotationVO teacherAnnotationVo, long bookID) {
        boolean isRecordExist = isRecordExist(userID, teacherAnnotationVo.getUGCID(), "3");
        long returnVal = -1;
        SQLiteDatabase db = openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("pageID", teacherAnnotationVo.getPageID());
        contentValues.put("folioID", teacherAnnotationVo.getFolioID());
        contentValues.put("pentoolUgcID", teacherAnnotationVo.getUGCID());
        contentValues.put("UserID", userID);
        contentValues.put("isSynced", 1);
        contentValues.put("lastSyncedOn", teacherAnnotationVo.getTimestamp());
        contentValues.put("createdbyme", userID == teacherAnnotationVo.getCreatedByID() ? 1 : 0);
        contentValues.put("pentoolPath", teacherAnnotationVo.getMetaData());
        contentValues.put("BookId", bookID);

        String strWhere = "pentoolUgcID=? AND UserID=?";
        String[] strParam = {teacherAnnotationVo.getUGCID(), String.valueOf(userID)};

        if (isRecordExist) {
            if (teacherAnnotationVo.getStatus().equalsIgnoreCase("DELETE")) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete("Pentool", strWhere, strParam);
                } else {
                    SQLiteInstrumentation.delete((SQLiteDatabase) db, "Pentool", strWhere, strParam);
                }
            } else {
                contentValues.put("mode", "M");
                if (!(db instanceof SQLiteDatabase)) {
                    returnVal = db.updateWithOnConflict(
                            "Pentool",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    returnVal = SQLiteInstrumentation.updateWithOnConflict(
                            (SQLiteDatabase) db,
                            "Pentool",
                            contentValues,
                            strWhere,
                            strParam,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } else {
            if (!teacherAnnotationVo.getStatus().equalsIgnoreCase("DELETE")) {
                contentValues.put("dateTime", teacherAnnotationVo.getTimestamp());
                contentValues.put("mode", "N");
                contentValues.put("issubmit", 1);
                if (!(db instanceof SQLiteDatabase)) {
                    returnVal = db.insertWithOnConflict("Pentool", null,
                            contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    returnVal = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db,
                            "Pentool", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        }

        closeDatabase();

        return returnVal;

    }

}
