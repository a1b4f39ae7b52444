package com.rentalio.epubreader.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentalio.bookreader.views.link.ScormVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import database.DatabaseHelper;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {
    private final DatabaseHelper databaseHelper;
    Context context;

    public int getCFIDTotalTime(long bookId, long userId, String currentCFID) {
        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
        try {
            String CFIDTimeSpentQuery = "SELECT TotalTime FROM CFIDReadingTime WHERE UserID=" + userId + " AND BookID=" + bookId + " AND CFID= ?";
            String[] selectionArgs = new String[]{currentCFID};
            Cursor cursor;
            if (!(readableDatabase instanceof SQLiteDatabase)) {
                cursor = readableDatabase.rawQuery(CFIDTimeSpentQuery, selectionArgs);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, CFIDTimeSpentQuery, selectionArgs);
            }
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
        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
        try {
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
            String selectcfQuery = "SELECT * FROM ActivityScorm WHERE scormId = " + aScormID + " ;";
            SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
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
            throw rethrow(th);
        }
        return data;
    }

    public synchronized ArrayList<HighlightVO> getHighlight(long userID, long bookid) {

        ArrayList<HighlightVO> lsHighlight = new ArrayList<HighlightVO>();

        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();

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

        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();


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

        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();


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

        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();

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

        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();

        String selectQuery = "SELECT * FROM UGCData WHERE id=" + ugcID + ";";

        Cursor cursor = null;
        try {

            if (!(readableDatabase instanceof SQLiteDatabase)) {

                cursor = readableDatabase.rawQuery(selectQuery, null);
            } else {

                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, selectQuery, null);
            }
            lsHighlight = prepareHighlightUGC(cursor);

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

        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();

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
        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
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
            String selectcfQuery = "SELECT * FROM ActivityScorm WHERE isSynced =  0  ;";

            SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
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
        String selectQuery = "SELECT * FROM Search WHERE BookId = " + bookId + " AND pageText LIKE ?";
        String[] selectionArgs = new String[]{"%" + cSearchText + "%"};

        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();

            if (!(readableDatabase instanceof SQLiteDatabase)) {
                cursor = readableDatabase.rawQuery(selectQuery, selectionArgs);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, selectQuery, selectionArgs);
            }

            if (cursor.moveToFirst()) {
                do {

                    if (cursor.getString(cursor.getColumnIndex("pageText")).toLowerCase().contains(cSearchText.toLowerCase())) {

                        String aTextData = cursor.getString(cursor.getColumnIndex("pageText"));
                        String remainingText;

                        // one result per occurrence, continuing after the previous snippet
                        for (String currentText = aTextData; currentText.toLowerCase().contains(cSearchText.toLowerCase());
                             currentText = aTextData.substring(aTextData.toLowerCase().indexOf(remainingText))) {

                            SearchItemVO vo = new SearchItemVO();
                            vo.set_pageNumber(cursor.getString(cursor.getColumnIndex("pageNum")));
                            vo.set_pageTextData(getSnippet(currentText, cSearchText, 50, 50));
                            vo.set_displayNumber(cursor.getString(cursor.getColumnIndex("displayNum")));
                            vo.setChapterName(cursor.getString(cursor
                                    .getColumnIndex("pageName")));
                            vo.setTocTitle(cursor.getString(cursor.getColumnIndex("tocName")));
                            searchResultItems.add(vo);

                            String formated_text = vo.get_pageTextData();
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
                databaseHelper.close();
            }

        }
        return searchResultItems;
    }

    public synchronized ArrayList<ScalableEditText> getTextAnnotaionByChapter(long book_id, long userID,
                                                                              String chapterID) {

        ArrayList<ScalableEditText> lsHighlight = new ArrayList<ScalableEditText>();
        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();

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
        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
        try {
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
                if ("0".equals(dateStart)) {
                    return totalTimeSpent;
                }

                long timeSpent = Utils.getTimeSpentInSecond(dateStart, dateEnd);
                int totalTime = totalTimeSpent + (int) timeSpent;
                return totalTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
