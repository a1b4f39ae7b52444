package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.rentalio.customui.datamodel.FetchTeacherAnnotationVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.database.datamodels.UserClassVO;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.datamodel.BookVO;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import helper.DatabaseHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {


    Context context;
    private final DatabaseHelper dbHelper;

    private long saveUgcAnnotation(long userId, FetchTeacherAnnotationVO meta, long bookId) {
        long isNewInsert = -1;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        String whereClause = null;
        String[] whereArg = null;
        JSONObject linkId = null;
        if (meta.getStatus().equalsIgnoreCase("NEW") || meta.getStatus().equalsIgnoreCase("UPDATE")) {
            values.put("folioID", meta.getFolioID());
            values.put("userinput", meta.getUGCData());
            values.put("ugcData", meta.getUGCData());
            values.put("dateTime", meta.getTimestamp());
            values.put("isSynced", 0);
            values.put("lastSyncedOn", meta.getTimestamp());
            values.put("createdbyme", (userId == meta.getCreatedByID()) ? 1 : 0);
            values.put("bookID", bookId);
            try {
                if (null != meta.getMetaData() && meta.getMetaData().length() > 0) {
                    String metadataStr = URLDecoder.decode(meta.getMetaData(), "UTF-8");
                    linkId = new JSONObject(metadataStr);
                }
                values.put("linkID", getJsonString(linkId, "LinkID"));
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

        if (hasUgcRow(db, userId, selectLinkId)) {

            /**
             * Delete or update the existing record depending on its status
             */

            if (!meta.getStatus().equalsIgnoreCase("DELETE")) {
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
        db.close();
        return isNewInsert;
    }

    private boolean hasUgcRow(SQLiteDatabase db, long userId, String linkId) {
        if (linkId == null) {
            return false;
        }
        Cursor c = null;
        try {
            String query = "SELECT * FROM UGCData WHERE UserID=" + userId + " AND linkID=?";
            String[] args = new String[]{linkId};
            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(query, args);
            } else {
                c = SQLiteInstrumentation.rawQuery(db, query, args);
            }
            return c != null && c.moveToFirst();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }


    private String getCfid(long bBookID, long iUserID, String cfid) {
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
            dbHelper.close();
        }

        return readingTime;

    }



    private void loadClassList(Cursor c, BookVO bookvo) {

        try {

            /**
             * get class list saved in database table
             */
            String classlistString = c.getString(c
                    .getColumnIndex("BookClassLIST"));
            if (classlistString == null) {
                classlistString = "[]";
            }
            /**
             * convert class list to JSONArray
             */
            JSONArray arrayList = new JSONArray(classlistString);
            if (bookvo.getClassList() != null) {
                bookvo.getClassList().clear();
            }
            /**
             * create arraylist and add it to book vo
             */
            ArrayList<IClass> classArry = new ArrayList<IClass>();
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
            if (classArry.size() > 0)
                bookvo.setClassList(classArry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    private String getStartTime(long bBookID, long iUserID, String cfid) {
        Cursor c;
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
            if (c.moveToFirst()) {
                startTime = c.getString(c
                        .getColumnIndex("StartTime"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return startTime;
    }
}
