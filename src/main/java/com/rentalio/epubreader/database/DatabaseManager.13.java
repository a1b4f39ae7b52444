package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.rentalio.bookreader.views.link.ScormVO;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.service.datamodel.UGCFetchResponseObject;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import dbhelper.DatabaseHelper;
import java.util.ArrayList;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {

    private static DatabaseManager instance;
    private final DatabaseHelper dbHelper;


    public boolean updateUGCDataFromServer(UserVO userVO, ArrayList<UGCFetchResponseObject> ugcFetchResponseObjects, long bookId) {
        boolean isUpdated = false;
        for (UGCFetchResponseObject res : ugcFetchResponseObjects) {

            try {
                String ugcMode = res.getStatus();
                int ugcId = Integer.parseInt(res.getUGCID());
                boolean isUserEntryExist = hasRows("SELECT * FROM UGCData"
                        + " WHERE UserID=" + userVO.getUserID() + " AND id=" + ugcId);

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();

                String WHERE_CONDITION = null;
                String[] WHERE_ARGS = null;
                if (ugcMode.equalsIgnoreCase("NEW") || ugcMode.equalsIgnoreCase("UPDATE")) {

                    if (res.getType().equals("2")) {


                        if (res.getMetaData()!=null && !res.getMetaData().isEmpty()) {
                            String strJson = Utils.unescapeString(res.getMetaData());

                            JSONObject json = new JSONObject(strJson);
                            if (SDKManager.getInstance().isPEReader()) {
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
                    values.put("type", Integer.parseInt(res.getType()));

                    if(res.getType().equalsIgnoreCase("6")){
                        values.put("isPentool", false);
                    }


                    if (!res.getPageID().isEmpty()) {
                        values.put("pageId", res.getPageID());
                    }
                    values.put("important", res.getImportant().equals("Y") ? 1 : 0);

                    if (res.getType().equals("2") || res.getType().equals("1")) {
                        String strJson = Utils.unescapeString(res.getMetaData());

                        JSONObject json = new JSONObject(strJson);
                        if (SDKManager.getInstance().isPEReader()) {
                            if (res.getImportant().equalsIgnoreCase("Y")) {
                                json.put("color", "#20CACA");
                            } else {
                                json.put("color", "#82DB4F");
                            }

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

                        res.setMetaData(Utils.escapeString(json.toString()));
                    }


                    values.put("id", res.getUGCID());
                    values.put("bookID", bookId);
                    values.put("createdOn", res.getCreatedOn());
                    if (!res.getPageID().isEmpty()) {

                        values.put("pageId", Integer.parseInt(res.getPageID()));
                    }
                    values.put("folioID", res.getFolioID());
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
                        values.put("ugcData", Utils.escapeString("<"));
                    }
                    values.put("isSynced", 1);
                    values.put("lastSyncedOn", res.getTimestamp());


                    String strMetadata = res.getMetaData();
                    if (strMetadata != null && strMetadata.length() > 0) {
                        strMetadata = java.net.URLDecoder.decode(strMetadata, "UTF-8");

                        if (!res.getType().equalsIgnoreCase("5") && !res.getType().equalsIgnoreCase("7")) {
                            JSONObject json = new JSONObject(strMetadata);
                            if (json.has("createdOn")) {
                                values.put("createdOn", json.getString("createdOn"));
                            }
                            if (res.getType().equalsIgnoreCase("4")) {
                                JSONObject bookmarkJson = new JSONObject(strMetadata);
                                values.put("bookmarkChapterName", bookmarkJson.getString("ChapterName").split(",")[0]);
                                if (bookmarkJson.has("ChapterId")) {
                                    values.put("bookmarkChapterID", bookmarkJson.getString("ChapterId"));
                                }
                            }
                            values.put("metadata", Utils.escapeString(strMetadata));

                        } else {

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
                                if (res.issubmited()) {
                                    values.put("issubmit", 1);
                                } else {
                                    values.put("issubmit", 0);
                                }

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
                                json = new JSONObject();
                                json.put("LinkID", Integer.parseInt(strMetadata));
                                values.put("linkID", Integer.parseInt(strMetadata));
                                strMetadata = json instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) json) : json.toString();
                            }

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

                    WHERE_CONDITION = "id=?" + " AND " + "UserID=?";
                    WHERE_ARGS = new String[]{ugcId + "", userVO.getUserID() + ""};
                }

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
                    if (ugcMode.equalsIgnoreCase("DELETE")) {
                    /*
                     * If the entry itself not exists then no point of deleting
                     */
                    } else {
                        // insert the ugc data
                        values.put("status", getStatusForMode("N"));
                        values.put("UserID", userVO.getUserID());
                        values.put("id", ugcId);
                        values.put("mode", "N");
                        values.put("actionTaken", "Y");
                        values.put("createdBy", createdByUserIDJsonData(userVO));
                        values.put("sharedWith", "");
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

                isUpdated = true;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return isUpdated
                ;
    }


    public boolean updateUerAndBookMappingIsSubmitted(int issubmitted, long bookId, long userId,String timestamp) {


        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String strQuery = "UPDATE UsersAndBooksMapping"
                    + " SET issubmitted = " + issubmitted +",timestamp = ?"
                    + " WHERE UserID = " + userId + " AND BookId = " + bookId;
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
            Object[] bindArgs = {
                    String.valueOf(user.getFirstName()),
                    String.valueOf(user.getLastName()),
                    String.valueOf(user.getEMail()),
                    String.valueOf(user.getUserName()),
                    String.valueOf(com.rentalio.commons.utils.Utils.EnCryptPassword(user.getPassword(), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB)),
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
            dbHelper.close();
        }
    }

    public void deleteAnalyticsData(long bookId, long userId) {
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
            String strQuery = "SELECT lastSyncedOn FROM UGCData"
                    + " WHERE UserID = " + userID
                    + " AND BookId = " + bookId
                    + " ORDER BY DATETIME(lastSyncedOn) DESC LIMIT 1";
            if (!(db instanceof SQLiteDatabase)) {
                helper = cursor = db.rawQuery(strQuery, null);
            } else {
                helper = cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, strQuery, null);
            }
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

        long mSCO_ID = vo.getmSCO_ID();
        String mCMICORE = "";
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

        String strQuery = "";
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
        String strJsonData = "";
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            jsonObject.put("id", jsonObject.get("id"));
            jsonObject.put("firstName", jsonObject.get("firstName"));
            jsonObject.put("lastName", jsonObject.get("lastName"));
            jsonObject.put("userName", jsonObject.get("userName"));
            strJsonData = jsonObject instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();
        } catch (Exception ex) {
        }
        return strJsonData;
    }
}
