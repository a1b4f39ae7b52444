package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.service.datamodel.UGCFetchResponseObject;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import storage.DatabaseHelper;
import java.net.URLDecoder;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {
    private static DatabaseManager instance;
    private final DatabaseHelper dbHelper;

    /**
     * Save Text Annotation data into the database
     *
     * @param objUGCData the text annotation to store
     * @param userId     the owning user
     * @return long : returns -1 if problem while updating the record, else the number of rows updated.
     */
    public long updateTextAnnotationData(ScalableEditText objUGCData, long userId) {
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
        boolean isOk = false;
        for (int arrIndex = 0; arrIndex < arrUGCData.size(); arrIndex++) {
            try {
                UGCFetchResponseObject arrUgcIndex = arrUGCData.get(arrIndex);
                String status = arrUgcIndex.getStatus();
                int UGCID = Integer.parseInt(arrUGCData.get(arrIndex).getUGCID());
                int localId = Integer.parseInt(arrUGCData.get(arrIndex).getLocalID());
                int type = Integer.parseInt(arrUgcIndex.getType());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues initialValues = new ContentValues();
                if (status.equalsIgnoreCase("NEW") || status.equalsIgnoreCase("UPDATE")) {
                    String ugcData;
                    if (arrUGCData.get(arrIndex).getType().equals("3")) {
                        boolean isSubmit = arrUGCData.get(arrIndex).issubmited();
                        initialValues.put("createdbyme", 1);
                        initialValues.put("isPentool", 1);
                        initialValues.put("issubmit", isSubmit ? 1 : 0);
                    }

                    if (arrUGCData.get(arrIndex).getType().equalsIgnoreCase("5")) {
                        initialValues.put("userinput", arrUGCData.get(arrIndex).getUGCData());
                        initialValues.put("isSynced", arrUGCData.get(arrIndex).isSynced());
                        initialValues.put("ugcData", Utils.escapeString(arrUGCData.get(arrIndex).getUGCData()));
                    }
                    if (arrUGCData.get(arrIndex).getType().equalsIgnoreCase("7")) {
                        initialValues.put("userinput", arrUGCData.get(arrIndex).getUGCData());
                        initialValues.put("isSynced", arrUGCData.get(arrIndex).isSynced());
                        initialValues.put("ugcData", Utils.escapeString(arrUGCData.get(arrIndex).getUGCData()));
                    }

                    initialValues.put("type", Integer.parseInt(arrUGCData.get(arrIndex).getType()));
                    if (arrUGCData.get(arrIndex).getType().equalsIgnoreCase("6")) {
                        initialValues.put("isPentool", false);
                    }
                    if (!arrUGCData.get(arrIndex).getPageID().isEmpty()) {
                        initialValues.put("pageId", arrUGCData.get(arrIndex).getPageID());
                    }
                    initialValues.put("important", arrUGCData.get(arrIndex).getImportant().equals("Y") ? 1 : 0);
                    initialValues.put("id", arrUGCData.get(arrIndex).getUGCID());
                    initialValues.put("bookID", bookId);

                    initialValues.put("createdOn", arrUGCData.get(arrIndex).getCreatedOn());
                    if (!arrUGCData.get(arrIndex).getPageID().isEmpty()) {
                        int pageid = Integer.parseInt(arrUGCData.get(arrIndex).getPageID());
                        initialValues.put("pageId", pageid);
                    }
                    initialValues.put("folioID", arrUGCData.get(arrIndex).getFolioID());

                    ugcData = arrUGCData.get(arrIndex).getUGCData();
                    try {
                        if (!TextUtils.isEmpty(ugcData)) {
                            if (ugcData != null) {
                                ugcData = URLDecoder.decode(ugcData, "UTF-8");
                                if (ugcData.length() > 0) {
                                    initialValues.put("ugcData", Utils.escapeString(ugcData));
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        initialValues.put("ugcData", Utils.escapeString("<"));
                    }
                    initialValues.put("isSynced", arrUGCData.get(arrIndex).isSynced());
                    initialValues.put("lastSyncedOn", arrUGCData.get(arrIndex).getTimestamp());
                    String metaData = arrUGCData.get(arrIndex).getMetaData();
                    if (metaData != null) {
                        if (metaData.length() > 0) {
                            if (!arrUGCData.get(arrIndex).getType().equals("3")) {
                                metaData = URLDecoder.decode(metaData, "UTF-8");
                            }
                            if (arrUGCData.get(arrIndex).getType().equalsIgnoreCase("5")) {
                                JSONObject json;
                                try {
                                    json = new JSONObject(metaData);
                                    boolean reviewStatus = false;
                                    if (json.has("Review")) {
                                        try {
                                            reviewStatus = json.getInt("Review") == 1 ? true : false;
                                        } catch (Exception ex) {
                                            reviewStatus = json.optBoolean("Review");
                                        }
                                    }

                                    if (reviewStatus) {
                                        initialValues.put("issubmit", 1);
                                    } else {
                                        initialValues.put("issubmit", 0);
                                    }
                                    //Code to LINKID
                                    if (json.has("LinkID")) {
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
                                    json = new JSONObject();
                                    json.put("LinkID", Integer.parseInt(metaData));
                                    initialValues.put("linkID", Integer.parseInt(metaData));
                                    metaData = json.toString();
                                }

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
                                JSONObject json = new JSONObject(metaData);
                                if (json.has("createdOn")) {
                                    initialValues.put("createdOn", json.getString("createdOn"));
                                }
                                if (arrUGCData.get(arrIndex).getType().equalsIgnoreCase("4")) {
                                    JSONObject bookmarkJson = new JSONObject(metaData);
                                    String bookmarkChapterName = bookmarkJson.getString("ChapterName");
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

                if (!status.equalsIgnoreCase("DELETE")) { // In case of insert
                    initialValues.put("status", status);
                    initialValues.put("UserID", userId);
                    initialValues.put("id", UGCID);
                    initialValues.put("mode", "N");
                    initialValues.put("actionTaken", "Y");
                    if (arrUGCData.get(arrIndex).getType().equalsIgnoreCase("2")) {
                        initialValues.put("createdBy", arrUGCData.get(arrIndex).getMcreatedBy());
                    }
                    initialValues.put("sharedWith", arrUGCData.get(arrIndex).sharedWith());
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
                isOk = true;

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return isOk;
    }

}
