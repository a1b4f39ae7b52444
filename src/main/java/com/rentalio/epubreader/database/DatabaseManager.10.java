package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.HexValidator;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.CommentsVO;
import com.rentalio.customui.datamodel.FetchTeacherAnnotationVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import storage.DatabaseHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {

    private final DatabaseHelper dbHelper;

    private static DatabaseManager instance;

    Context context;

    public ArrayList<HighlightVO> prepareHighlightUGC(Cursor cursor) {
        ArrayList<HighlightVO> list = new ArrayList<>();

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
                    highlightVO.setNoteShared(cursor.getInt(cursor.getColumnIndex("isNoteShared")) > 0);

                    String createdBy = cursor.getString(cursor.getColumnIndex("createdBy"));
                    createdBy = (createdBy == null) ? "[]" : createdBy;


                    try {
                        JSONObject userJson = new JSONObject(createdBy);

                        if (userJson.length() > 0) {
                            UserVO userVO = new UserVO();

                            highlightVO.setCreatedByUserVO(userVO);
                            if(!userJson.isNull("id")) {
                                userVO.setUserID(userJson.getLong("id"));
                            }
                            String firstname = userJson.isNull("firstName") ? "" : userJson.getString("firstName");
                            String lastname = userJson.isNull("lastName") ? "" : userJson.getString("lastName");
                            userVO.setFirstName(firstname);
                            userVO.setLastName(lastname);
                            userVO.setDisplayName(userVO.getFirstName() + " " + userVO.getLastName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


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
                            if (ugcJsonData.has("ChapterId"))
                                highlightVO.setChapterId(ugcJsonData.getInt("ChapterId"));
                            else
                                highlightVO.setChapterId(pageID);
                            if (ugcJsonData.has("color") || ugcJsonData.has("backgroundColor")) {
                                String color = "";
                                try {
                                    if (ugcJsonData.has("backgroundColor")) {
                                        color = ugcJsonData.getString("backgroundColor");
                                    } else if (ugcJsonData.has("color")) {
                                        color = ugcJsonData.getString("color");
                                    }

                                    if (!color.isEmpty()) {
                                        if (!isValidJson(color)) {
                                            try {
                                                HexValidator hexValidator = new HexValidator();
                                                if (hexValidator.validate(color)) {
                                                    if (!color.contains("#")) {
                                                        color = "#".concat(color);
                                                    }
                                                    highlightVO.setColor(color);
                                                    highlightVO.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                                    Color.parseColor(color);
                                                    // The PE reader only accepts its own palette; anything else falls back to its defaults
                                                    if(SDKManager.getInstance().isPEReader()){
                                                        if(highlightVO.getColor().equalsIgnoreCase("#82DB4F")){
                                                        }else if(highlightVO.getColor().equalsIgnoreCase("#20CACA")) {
                                                        }else if(highlightVO.getColor().equalsIgnoreCase("#9B64FF")) {
                                                        }else if(highlightVO.getColor().equalsIgnoreCase("#E94E87")) {
                                                        }else if(highlightVO.getColor().equalsIgnoreCase("#E97C3D")) {
                                                        }else{
                                                            if(highlightVO.isImportant()) {
                                                                highlightVO.setColor("#20CACA");
                                                            }else {
                                                                highlightVO.setColor("#82DB4F");
                                                            }
                                                        }
                                                    }


                                                } else {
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
                                            if (isValidJson(color)) {
                                                JSONObject jsonObj = new JSONObject(color);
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
                                if (highlightVO.isImportant()) {
                                    highlightVO.setColor(context.getResources().getString(R.string.updated_important_color));
                                    highlightVO.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                } else {
                                    highlightVO.setColor(context.getResources().getString(R.string.updated_normal_color));
                                    highlightVO.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                }
                            }
                            if (ugcJsonData.has("ChapterName"))
                                highlightVO.setChapterName(ugcJsonData.getString("ChapterName"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int sharedDataChanged = cursor.getInt(cursor.getColumnIndex("sharedDataSyncStatus"));
                    highlightVO.setSharedDataChanged(sharedDataChanged == 1);
                    cursor.getInt(cursor.getColumnIndex("type"));
                    if (cursor.getString(cursor.getColumnIndex("ugcData")) != null &&
                            !cursor.getString(cursor.getColumnIndex("ugcData")).isEmpty()) {

                        String highlightUGCData = Utils.unescapeString(cursor.getString(cursor.getColumnIndex("ugcData")));
                        highlightUGCData = (highlightUGCData == null) ? "[]" : highlightUGCData;

                        JSONObject noteJsonOBJECT = new JSONObject(highlightUGCData);

                        if (noteJsonOBJECT.length() > 0) {
                            highlightVO.setX(Float.parseFloat(noteJsonOBJECT.getString("x")));
                            highlightVO.setY(Float.parseFloat(noteJsonOBJECT.getString("y")));
                            highlightVO.setNoteData(noteJsonOBJECT.getString("Text"));

                            String comment = noteJsonOBJECT.getString("Comments");

                            comment = (comment == null || comment.equalsIgnoreCase("")) ? "[]" : comment;

                            try {
                                JSONArray arrayComment = new JSONArray(comment);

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
                        sharedWithJSONString = ((sharedWithJSONString == null || sharedWithJSONString.equalsIgnoreCase("")) ? "[]" : sharedWithJSONString);

                        try {
                            JSONObject sharedRealTimeJsonOBJECT = new JSONObject(sharedWithJSONString);
                            JSONArray realTimesharedUserArray = sharedRealTimeJsonOBJECT.getJSONArray("receivers");

                            highlightVO.getUserShareColl().clear();

                            for (int i = 0; i < realTimesharedUserArray.length(); i++) {
                                JSONObject jsaonCommentObject = realTimesharedUserArray.getJSONObject(i);
                                highlightVO.getUserShareColl().add(jsaonCommentObject.getInt("id"));
                            }
                        } catch (Exception e) {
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

                list.add(highlightVO);
            } while (cursor.moveToNext());
        }
        return list;
    }

    public void saveAnalyticsData(long bookID, long userID, String data) {
        boolean analyticsCater = hasRows("SELECT * FROM ANALYTICS WHERE UserID="+ userID +" AND bookID = " + bookID);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try{
            ContentValues cv = new ContentValues();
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

                cv.put("analyticdata", data);
                String whereClauseold = "UserID=? AND bookID=?";
                String[] whereArgsold = {String.valueOf(userID), String.valueOf(bookID)};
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
        String CFID = getCfid(bookid, userID, cfid);
        if(CFID != null && !CFID.isEmpty()){
            String oldStartTime = getStartTime(bookid,userID,cfid);

            if(!"0".equals(oldStartTime)){
                int spentTimeInSeconds = (int) Utils.getTimeSpentInSecond(oldStartTime,startTime);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                    String sqlInsert = "UPDATE CFIDReadingTime SET TotalTime = '"+spentTimeInSeconds+"', StartTime= '0' WHERE BookID = "+bookid+ " AND UserID="+ userID + " AND CFID= ?";
                    Object[] bindArgs = {cfid};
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

        public long saveCFIDReadingTimeNew(long bookid, long userID,String  cfid, String startTime) {
            String CFID = getCfid(bookid, userID, cfid);
            if(CFID != null && !CFID.isEmpty()){
                String oldStartTime = getStartTime(bookid,userID,cfid);

                if(!"0".equals(oldStartTime)){
                    int spentTimeInSeconds = (int) Utils.getTimeSpentInSecond(oldStartTime,startTime);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    try {
                        String sqlInsert = "UPDATE CFIDReadingTime SET TotalTime = '"+spentTimeInSeconds+"', StartTime= ? WHERE BookID = "+bookid+ " AND UserID="+ userID + " AND CFID= ?";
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
        boolean isSaved = true;
        try {
            for (FetchTeacherAnnotationVO annVO : _annCollection) {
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

        long retVal = -1;

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {

            ContentValues contentValuesBookmark = new ContentValues();
            contentValuesBookmark.put("ugcData", Utils.escapeString(annVO.getBookmarkTitle()));
            contentValuesBookmark.put("createdOn", annVO.getDateTime());
            contentValuesBookmark.put("mode", annVO.getMode());
            contentValuesBookmark.put("status", getStatusForMode(annVO.getMode()));
            contentValuesBookmark.put("isSynced", 0);

            JSONObject jsonOBJ = new JSONObject();
            if (!annVO.getBookmarkPath().isEmpty() && new JSONObject(annVO.getBookmarkPath()).length() > 0) {
                jsonOBJ.put("idref", annVO.getBookmarkPath());
            }
            if(annVO.getCFIBookMarkPath() != null && !annVO.getCFIBookMarkPath().isEmpty()){
                jsonOBJ.put("positionIdentifier", annVO.getCFIBookMarkPath());
            }

            jsonOBJ.put("ChapterName", annVO.getChaptername());
            jsonOBJ.put("ChapterId", annVO.getChapterID());

            String whereClause = "UserID=? AND localId=? AND bookID=? AND folioID=? ";

            String[] whereArgs = new String[]{"" + userId, "" + annVO.getLocalID(), "" + bookId, annVO.getFolioID()+"" };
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
}
