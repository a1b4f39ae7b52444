package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.CFIContentVO;
import com.rentalio.customui.datamodel.CFIItemVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.epubreader.Utility.EncryptedResourceLoader;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.TableOfContent;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import storage.DatabaseHelper;
import java.util.ArrayList;

import model.GlossaryItem;
import model.OverlayItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {
    private final DatabaseHelper dbHelper;
    private static DatabaseManager instance;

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
            StringBuilder queryBuilder = new StringBuilder().append("SELECT * FROM UGCData WHERE UserID=").append(userId).append(" AND ");
            queryBuilder = queryBuilder.append("bookID").append("=").append(bookId).append(" AND ");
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
                    if (cursor.getInt(cursor.getColumnIndex("important")) == 1) {
                        important = "Y";
                    } else {
                        important = "N";
                    }
                    String status = cursor.getString(cursor.getColumnIndex("status"));
                    pageId = cursor.getInt(cursor.getColumnIndex("pageId"));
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
            int i = 0;
            String dataQuery = "SELECT * FROM UGCData WHERE UserID=" + userId + " AND bookID=" + bookId + " AND isSynced=0";
            if (!(sqlLiteDatabase instanceof SQLiteDatabase)) {
                cursor = sqlLiteDatabase.rawQuery(dataQuery, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) sqlLiteDatabase, dataQuery, null);
            }
            if (cursor.moveToFirst()) {
                do {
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
                        i = i + 1;
                    }
                } while (cursor.moveToNext());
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
            String query = "SELECT *  FROM UsersSettings WHERE UserID=" + userId;
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, null);
            }
            if (cursor.moveToFirst()) {
                settings.setBookshelfClientLogoUrl(cursor.getString(cursor.getColumnIndex("client_logoURL")));
                settings.setBookshelfInstituteLogoUrl(cursor.getString(cursor.getColumnIndex("institute_logoURL")));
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

    public synchronized long insertBookInfo(BookVO vo) {
        long l = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("_id", vo.getBookID());
            cv.put("book_type", vo.getBookType().name());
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
            values.put("id", bookmarkVo.getUGCID());
            values.put("type", Integer.parseInt("4"));
            values.put("pageId", bookmarkVo.getBookmarkPageID());
            values.put("folioID", bookmarkVo.getFolioID());
            values.put("createdOn", bookmarkVo.getDateTime());
            values.put("isSynced", bookmarkVo.getSyncStatus() ? 1 : 0);
            values.put("mode", bookmarkVo.getMode());
            values.put("UserID", currentUser);
            values.put("bookID", BookId);
            values.put("status", getStatusForMode(bookmarkVo.getMode()));
            values.put("lastSyncedOn", "");
            values.put("important", "");
            values.put("bookmarkChapterName", bookmarkVo.getChaptername());
            values.put("bookmarkChapterID", bookmarkVo.getChapterID());

            JSONObject json = new JSONObject();

            if (!bookmarkVo.getBookmarkPath().isEmpty()) {
                if (
                        new JSONObject(bookmarkVo.getBookmarkPath()).length() > 0

                )
                    json.put("idref", bookmarkVo.getBookmarkPath());
            }
            if (bookmarkVo.getCFIBookMarkPath() != null && !bookmarkVo.getCFIBookMarkPath().isEmpty())
                json.put("positionIdentifier", bookmarkVo.getCFIBookMarkPath());
            json.put("ChapterName", bookmarkVo.getChaptername());
            json.put("ChapterId", bookmarkVo.getChapterID());
            json.put("FileName", bookmarkVo.getFileName());
            json.put("CurrentTime", bookmarkVo.getCurrentTime());

            values.put("metadata", Utils.escapeString(JSONObjectInstrumentation.toString(json)));

            String bookMarkTitle = Utils.escapeString(bookmarkVo.getBookmarkTitle());
            values.put("ugcData", bookMarkTitle);
            if (!(db instanceof SQLiteDatabase)) {
                l = db.insertWithOnConflict("UGCData", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                return l;
            }
            l = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "UGCData", null, values, SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception localException) {
            return -1;
        }
        return l;
    }

    public long insertBookMarkOLD(BookMarkVO bookmarkVo, long currentUser, long BookId) {
        long l = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("bookmarkname", bookmarkVo.getBookmarkTitle());
            values.put("pageID", bookmarkVo.getBookmarkPageID());
            values.put("user_id", currentUser);
            values.put("bookmarkdate", bookmarkVo.getDateTime());
            values.put("chapter_id", bookmarkVo.getChapterID());
            values.put("chapter_name", bookmarkVo.getChaptername());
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
        ArrayList<TableOfContent.Chapter> mChapterList = tableOfContent.getChapterList();
        int listSize = mChapterList.size();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            for (int i = 0; i < listSize; i++) {
                TableOfContent.Chapter chapterVo = mChapterList.get(i);

                if (chapterVo.overlayKeys != null) {
                    for (int p = 0; p < chapterVo.overlayKeys.size(); p++) {
                        OverlayItem o = chapterVo.overlayMap.get(chapterVo.overlayKeys.get(p));
                        ContentValues values = new ContentValues();
                        values.put("overlay_book_id", mBookId);
                        values.put("overlay_chapter_idref", chapterVo.getIdref());
                        values.put("overlay_parid", o.getParId());
                        values.put("overlay_text", o.getText());
                        values.put("overlay_audio", o.getAudio());
                        values.put("overlay_clipstart", o.getClipStart());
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
        boolean isRetVal = isSearchExistForBook(rdb, bookId, sv.getChapterName());
        if (!isRetVal) {
            ContentValues values = new ContentValues();
            values.put("bookID", bookId);
            values.put("pageNum", 0);
            values.put("displayNum", 0);
            values.put("tocName", sv.getTocTitle());
            values.put("pageName", sv.getChapterName());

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
            db.close();
        }
        return sid;

    }

    public synchronized void insertGLossary(ArrayList<GlossaryItem> arrayList, long mBookId) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {

            for (GlossaryItem bo : arrayList) {
                ContentValues values = new ContentValues();

                values.put("bm_book_id", mBookId);
                values.put("glossary_id", bo.getGlossaryId());
                values.put("term", bo.getTerm());
                values.put("definition", bo.getDefinition());

                values.put("audio", bo.getAudio());
                values.put("video", bo.getVideo());
                values.put("url", bo.getUrl());
                values.put("pronunciation", bo.getPronunciation());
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


}
