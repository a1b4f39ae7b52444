package com.rentalio.database.manager.sub;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.rentalio.database.datamodel.JWTokenResponseVO;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.dralanix.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookShelfDBManager
{
    /**
     * Splits the favourite books into rows of at most setOfBooksInARowCat books each.
     */
    public ArrayList<UserCategoryVO> getFavouriteBooklist(ArrayList<IBook> favouriteBooklist, int setOfBooksInARowCat)
    {
        ArrayList<UserCategoryVO> myCategories = new ArrayList<UserCategoryVO>();
        ArrayList<UserBookVO> myBooks = new ArrayList<UserBookVO>();
        try
        {
            int countBooks = 0;
            for(int i=0; i<favouriteBooklist.size(); i++)
            {
                countBooks = countBooks + 1;
                myBooks.add((UserBookVO)favouriteBooklist.get(i));

                if (countBooks == setOfBooksInARowCat)
                {
                    UserCategoryVO userCategory =new UserCategoryVO();
                    userCategory.setCategoryName(favouriteBooklist.get(i).getCategoryName());
                    userCategory.setCategoryId(favouriteBooklist.get(i).getCategoryID());
                    userCategory.setBooks(myBooks);
                    myCategories.add(userCategory);

                    myBooks = new ArrayList<UserBookVO>();
                    countBooks = 0;
                }
                else if (countBooks < setOfBooksInARowCat && i == (favouriteBooklist.size()-1))
                {
                    UserCategoryVO userCategory =new UserCategoryVO();
                    userCategory.setCategoryName(favouriteBooklist.get(i).getCategoryName());
                    userCategory.setCategoryId(favouriteBooklist.get(i).getCategoryID());
                    userCategory.setBooks(myBooks);
                    myCategories.add(userCategory);
                    myBooks = new ArrayList<UserBookVO>();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return myCategories;
    }
    /**
     * Delete user categories mapping
     */
    public boolean deleteCategories(long userId)
    {
        boolean isSuccess = false;
        SQLiteDatabase db = openDatabase();
        try
        {
            String deleteCategories = "DELETE FROM Categories WHERE UserID=" + userId + ";";

            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL(deleteCategories);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, deleteCategories);
            }

            isSuccess = true;
        }
        catch (Exception exception)
        {
            isSuccess = false;
        }
        finally
        {
            closeDatabase();
        }
        return isSuccess;
    }
    /**
     * Get the client user type of the given user
     * @return user type
     */
    public String getUserType(long currentUserId)
    {
        Cursor cursor = null;
        String userType = null;
        UserVO userVO = new UserVO();

        SQLiteDatabase db = openDatabase();
        try
        {
            String query = "SELECT clientUserType FROM Users WHERE UserID = " + currentUserId;
            if(!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null);
            }
            if (cursor.moveToFirst())
            {
                do{
                    userType = cursor.getString(cursor.getColumnIndex("clientUserType"));
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception exception)
        {
            // the last value read, if any, is returned
        }
        finally
        {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
            closeDatabase();
        }

        return userType;
    }
    /**
     * Inserts JWT information to table
     * @return resultant inserted rowId.
     */
    public long insertJWTokenDetails(JWTokenResponseVO jwTokenObject) {
        long inserted = 0;
        String userType = jwTokenObject.getUserType();
        String readerPageMode = jwTokenObject.getReaderPageMode();
        String readerScrollingMode = jwTokenObject.getReaderScrollingMode();
        String readerNightMode = jwTokenObject.getReaderNightMode();
        String readerReadingMode = jwTokenObject.getReaderReadingMode();

        SQLiteDatabase db = null;
        db = openDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("userType", userType);
            values.put("readerPageMode", readerPageMode);
            values.put("readerScrollingMode", readerScrollingMode);
            values.put("readerNightMode", readerNightMode);
            values.put("readerReadingMode", readerReadingMode);

            if(!(db instanceof SQLiteDatabase)) {
                inserted = db.insertWithOnConflict("JWTokenDetails", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                inserted = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "JWTokenDetails", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception exception)    {
            exception.printStackTrace();
        } finally {
            closeDatabase();
        }
        return inserted;
    }

    /**
     * Gets the JWTToken details.
     *
     * @return the JWTToken details
     */
    public JWTokenResponseVO getJWTokenDetails()
    {
        JWTokenResponseVO jwTokenResponseVO = null;
        Cursor c = null;
        SQLiteDatabase db = null;
        db = openDatabase();
        try {
            String query = "SELECT * FROM JWTokenDetails";
            if(!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(query, null);
            } else {
                c = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null);
            }
            if(c.moveToNext())
            {
                jwTokenResponseVO = new JWTokenResponseVO();
                jwTokenResponseVO.setUserType(c.getString(c.getColumnIndex("userType")));
                jwTokenResponseVO.setReaderPageMode(c.getString(c.getColumnIndex("readerPageMode")));
                jwTokenResponseVO.setReaderScrollingMode(c.getString(c.getColumnIndex("readerScrollingMode")));
                jwTokenResponseVO.setReaderNightMode(c.getString(c.getColumnIndex("readerNightMode")));
                jwTokenResponseVO.setReaderReadingMode(c.getString(c.getColumnIndex("readerReadingMode")));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            closeDatabase();
        }
        return jwTokenResponseVO;
    }
    /**
     * Deletes JWT information from table
     * @return true if the rows were deleted.
     */
    public boolean deleteJWTokenDetails()
    {
        SQLiteDatabase db=null;
        db = openDatabase();
        boolean retVal =false;
        try
        {
            if(!(db instanceof SQLiteDatabase)) {
                db.execSQL("DELETE from JWTokenDetails");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DELETE from JWTokenDetails");
            }

            retVal =true;
        }
        catch(Exception e)
        {
            retVal =false;
        }

        finally
        {
            closeDatabase();
        }
        return retVal;
    }
    /**
     * Gets UserBookVO object using UserID, BookID.
     *
     * @param currentUserId the current user id
     * @param BookID        the book id
     * @return the books by user and book id n
     */
    public UserBookVO getBooksByUserAndBookIDN(long currentUserId,long BookID)
    {
        String query=null;
        Cursor cursor = null;
        UserBookVO userBookVO =new UserBookVO();
        query = "SELECT Books.BookId,Books.BookType FROM UsersAndBooksMapping INNER JOIN Users"
                + " ON (UsersAndBooksMapping.UserID = Users.UserID) "
                + "INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) "
                + "WHERE Users.UserID=" + currentUserId +
                " AND UsersAndBooksMapping.BookId=" + BookID;
        SQLiteDatabase db = null;
        db = openDatabase();
        try
        {

            if(!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null);
            }
            if (cursor.moveToNext()) {
                do {
                        userBookVO.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
                        userBookVO.setBookType((getEbookType(cursor.getString(cursor.getColumnIndex("BookType")))));
                    } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            if (Constants.IS_DEBUG_ENABLED) {
                exception.printStackTrace();
            }
        }

        closeDatabase();

        return userBookVO;
    }

    /**
     * Gets the all bookmark for UGCN.
     *
     * @param currentUserId the current user id
     * @param bookId        the book id
     * @return the bookmarks
     */
    public JSONArray getAllBookmarksForUGCN(long currentUserId, long bookId)
    {
        JSONArray bookmarks = new JSONArray();
        Cursor bookmarkCursor = null;
        SQLiteDatabase db = openDatabase();
        try{
            String bookmarkQuery = "SELECT * FROM Bookmark WHERE UserID=" + currentUserId + " AND BookId=" + bookId;
            if(!(db instanceof SQLiteDatabase)) {
                bookmarkCursor = db.rawQuery(bookmarkQuery, null);
            } else {
                bookmarkCursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, bookmarkQuery, null);
            }
            if(bookmarkCursor.moveToFirst()){
                do{
                    JSONObject bookmarkJson = null;
                    String status = getStatus(bookmarkCursor.getString(bookmarkCursor.getColumnIndex("mode")));
                    JSONObject bOOKMARK_METADATA_JSON = new JSONObject();
                    bOOKMARK_METADATA_JSON.put("ChapterName",bookmarkCursor.getString(bookmarkCursor.getColumnIndex("bookmarkchaptername")));
                    bOOKMARK_METADATA_JSON.put("ChapterId", Utils.Donullcheck(bookmarkCursor.getString(bookmarkCursor.getColumnIndex("bookmarkchapterid"))));
                    bookmarkJson = new JSONObject();
                    bookmarkJson.put("id",bookmarkCursor.getString(bookmarkCursor.getColumnIndex("bookmarkUgcid")));
                    bookmarkJson.put("localId",bookmarkCursor.getString(bookmarkCursor.getColumnIndex("bookmarkid")));
                    bookmarkJson.put("pageId",bookmarkCursor.getInt(bookmarkCursor.getColumnIndex("pageID")));
                    bookmarkJson.put("folioID",bookmarkCursor.getString(bookmarkCursor.getColumnIndex("folioID")));
                    bookmarkJson.put("type","4");
                    bookmarkJson.put("ugcData", bookmarkCursor.getString(bookmarkCursor.getColumnIndex("bookmarkname")));
                    bookmarkJson.put("createdOn",bookmarkCursor.getString(bookmarkCursor.getColumnIndex("bookmarkdate")));
                    bookmarkJson.put("status",status);
                    bookmarkJson.put("metadata", Utils.escapeString(bOOKMARK_METADATA_JSON.toString()));
                    bookmarkJson.put("lastSyncedOn",bookmarkCursor.getString(bookmarkCursor.getColumnIndex("lastSyncedOn")));
                    bookmarkJson.put("isSynced",bookmarkCursor.getString(bookmarkCursor.getColumnIndex("isSynced")).equalsIgnoreCase("1")?true:false);
                    bookmarks.put(bookmarkJson);
                }while (bookmarkCursor.moveToNext());
            }
        }catch (JSONException e){
            // the bookmarks collected so far are returned
        }catch (Exception exception){
            // the bookmarks collected so far are returned
        }finally {
            if (bookmarkCursor != null){
                bookmarkCursor.close();
                bookmarkCursor = null;
            }
            closeDatabase();
        }
        return bookmarks;
    }


    /**
     * Gets the all highlights for UGCN.
     *
     * @param currentUserId the current user id
     * @param bookId        the book id
     * @return the highlights
     */
    public JSONArray getAllHighlightForUGCN(long currentUserId, long bookId)
    {
        JSONArray highlights = new JSONArray();
        Cursor highlightCursor = null;
        SQLiteDatabase db = openDatabase();
        try {
            String highlightQuery = "SELECT * FROM Highlight WHERE UserID=" + currentUserId + " AND BookId=" + bookId;
            if(!(db instanceof SQLiteDatabase)) {
                highlightCursor = db.rawQuery(highlightQuery, null);
            } else {
                highlightCursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, highlightQuery, null);
            }
            if (highlightCursor.moveToFirst()) {
                do {
                    JSONObject highlightJson = null;
                    String status = getStatus(highlightCursor.getString(highlightCursor.getColumnIndex("mode")));
                    JSONObject STICKY_DATA_JSON = new JSONObject();
                    if (!TextUtils.isEmpty(highlightCursor.getString(highlightCursor.getColumnIndex("stickyData")))) {
                        STICKY_DATA_JSON.put("x", highlightCursor.getString(highlightCursor.getColumnIndex("xPosition")));
                        STICKY_DATA_JSON.put("y", highlightCursor.getString(highlightCursor.getColumnIndex("yPosition")));
                        STICKY_DATA_JSON.put("Text",highlightCursor.getString(highlightCursor.getColumnIndex("stickyData")));
                        STICKY_DATA_JSON.put("Comments", new JSONArray(highlightCursor.getString(highlightCursor.getColumnIndex("commentedBy"))));
                    }
                    JSONObject HIGHLIGHT_DATA_JSON = new JSONObject();
                    HIGHLIGHT_DATA_JSON.put("createdOn", highlightCursor.getString(highlightCursor.getColumnIndex("dateTime")));
                    HIGHLIGHT_DATA_JSON.put("ChapterName", highlightCursor.getString(highlightCursor.getColumnIndex("chapterName")));
                    HIGHLIGHT_DATA_JSON.put("HighlightedText", highlightCursor.getString(highlightCursor.getColumnIndex("highlightedText")));
                    HIGHLIGHT_DATA_JSON.put("StartWordIndex", highlightCursor.getInt(highlightCursor.getColumnIndex("startWordIndex")));
                    HIGHLIGHT_DATA_JSON.put("EndWordIndex", highlightCursor.getInt(highlightCursor.getColumnIndex("endWordIndex")));
                    HIGHLIGHT_DATA_JSON.put("IsImportant", Utils.Donullcheck(highlightCursor.getString(highlightCursor.getColumnIndex("important"))));

                    highlightJson = new JSONObject();
                    highlightJson.put("id", highlightCursor.getString(highlightCursor.getColumnIndex("ugcID")));
                    highlightJson.put("localId", highlightCursor.getString(highlightCursor.getColumnIndex("highlightID")));
                    highlightJson.put("pageId", 0);
                    highlightJson.put("folioID",highlightCursor.getString(highlightCursor.getColumnIndex("folioID")));
                    highlightJson.put("type", "2");
                    highlightJson.put("ugcData", Utils.escapeString(STICKY_DATA_JSON.toString()));
                    highlightJson.put("createdOn", highlightCursor.getString(highlightCursor.getColumnIndex("dateTime")));
                    highlightJson.put("status", status);
                    highlightJson.put("metadata", Utils.escapeString(HIGHLIGHT_DATA_JSON.toString()));
                    highlightJson.put("lastSyncedOn",highlightCursor.getString(highlightCursor.getColumnIndex("lastSyncedOn")));
                    highlightJson.put("createdBy",highlightCursor.getString(highlightCursor.getColumnIndex("createdBy")));
                    if (Utils.Donullcheck(highlightCursor.getString(highlightCursor.getColumnIndex("important")))==1)
                    {
                        highlightJson.put("important", "Y");
                        HIGHLIGHT_DATA_JSON.put("color", "#FC5454");

                    }
                    else
                    {
                        highlightJson.put("important", "N");
                        HIGHLIGHT_DATA_JSON.put("color", "#D17D00");

                    }
                    highlightJson.put("sharedWith", highlightCursor.getString(highlightCursor.getColumnIndex("sharedWith")));
                    highlightJson.put("isSynced", highlightCursor.getString(highlightCursor.getColumnIndex("isSynced")).equalsIgnoreCase("1") ? true : false);
                    highlights.put(highlightJson);
                } while (highlightCursor.moveToNext());
            }
        } catch (JSONException e) {
            // the highlights collected so far are returned
        } catch (Exception exception) {
            // the highlights collected so far are returned
        } finally {
            if (highlightCursor != null) {
                highlightCursor.close();
                highlightCursor = null;
            }
            closeDatabase();
        }
        return highlights;

    }

    /**
     * Gets the all pentool data for UGCN.
     *
     * @param currentUserId the current user id
     * @param bookId        the book id
     * @return the all pentool data for UGCN
     */
    public JSONArray getAllPentoolDataForUGCN(long currentUserId, long bookId)
    {
        JSONArray pentoolDatas = new JSONArray();
        Cursor pentoolCursor = null;
        SQLiteDatabase db = openDatabase();
        try{
            String pentoolQuery = "SELECT * FROM Pentool WHERE UserID=" + currentUserId + " AND BookId=" + bookId;
            if(!(db instanceof SQLiteDatabase)) {
                pentoolCursor = db.rawQuery(pentoolQuery, null);
            } else {
                pentoolCursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, pentoolQuery, null);
            }
            if(pentoolCursor.moveToFirst()){
                do{
                    JSONObject pentoolJson = null;
                    String status = getStatus(pentoolCursor.getString(pentoolCursor.getColumnIndex("mode")));
                    pentoolJson = new JSONObject();
                    pentoolJson.put("id",pentoolCursor.getString(pentoolCursor.getColumnIndex("pentoolUgcID")));
                    pentoolJson.put("localId",pentoolCursor.getInt(pentoolCursor.getColumnIndex("pentoolID")));
                    pentoolJson.put("pageId",0);
                    pentoolJson.put("folioID",pentoolCursor.getString(pentoolCursor.getColumnIndex("folioID")));
                    pentoolJson.put("type","3");
                    pentoolJson.put("ugcData","");
                    pentoolJson.put("createdOn",pentoolCursor.getString(pentoolCursor.getColumnIndex("dateTime")));
                    pentoolJson.put("status",status);
                    pentoolJson.put("metadata",Utils.unescapeString(pentoolCursor.getString(pentoolCursor.getColumnIndex("pentoolPath"))));
                    pentoolJson.put("lastSyncedOn",pentoolCursor.getString(pentoolCursor.getColumnIndex("lastSyncedOn")));
                    pentoolJson.put("isSynced",pentoolCursor.getString(pentoolCursor.getColumnIndex("isSynced")).equalsIgnoreCase("1")?true:false);
                    pentoolDatas.put(pentoolJson);
                }while (pentoolCursor.moveToNext());
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if (pentoolCursor != null)
            {
                pentoolCursor.close();
                pentoolCursor = null;
            }
            closeDatabase();
        }

        return pentoolDatas;

    }

    /**
     * Gets the all ffT data for UGCN.
     *
     * @param currentUserId the current user id
     * @param bookId        the book id
     * @return the all ffT data for UGCN
     */
    public JSONArray getAllFFTDataForUGCN(long currentUserId, long bookId)
    {
        JSONArray FFTDatas = new JSONArray();
        Cursor FFTCursor = null;
        SQLiteDatabase db = openDatabase();
        try{
            String FFTQuery = "SELECT * FROM ActivityUserInput WHERE UserID= " + currentUserId + " AND BookId=" + bookId;
            if(!(db instanceof SQLiteDatabase)) {
                FFTCursor = db.rawQuery(FFTQuery, null);
            } else {
                FFTCursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, FFTQuery, null);
            }
            if(FFTCursor.moveToFirst()){
                do{
                    JSONObject FFTJson = null;
                    String status = getStatus(FFTCursor.getString(FFTCursor.getColumnIndex("mode")));
                    JSONObject FFTDataJson = new JSONObject();
                    FFTDataJson.put("LinkID",FFTCursor.getString(FFTCursor.getColumnIndex("linkID")));
                    FFTDataJson.put("Review",FFTCursor.getString(FFTCursor.getColumnIndex("issubmit")));
                    FFTJson = new JSONObject();
                    FFTJson.put("id",FFTCursor.getString(FFTCursor.getColumnIndex("ugcid")));
                    FFTJson.put("localId",FFTCursor.getLong(FFTCursor.getColumnIndex("fftID")));
                    FFTJson.put("pageId",0);
                    FFTJson.put("folioID",FFTCursor.getString(FFTCursor.getColumnIndex("folioID")));
                    FFTJson.put("type","5");
                    FFTJson.put("ugcData",FFTCursor.getString(FFTCursor.getColumnIndex("userinput")));
                    FFTJson.put("createdOn",FFTCursor.getString(FFTCursor.getColumnIndex("dateTime")));
                    FFTJson.put("status",status);
                    FFTJson.put("metadata",Utils.escapeString(FFTDataJson.toString()));
                    FFTJson.put("lastSyncedOn",FFTCursor.getString(FFTCursor.getColumnIndex("lastSyncedOn")));
                    FFTJson.put("isSynced",FFTCursor.getString(FFTCursor.getColumnIndex("isSynced")).equalsIgnoreCase("1")?true:false);
                    FFTDatas.put(FFTJson);
                }while (FFTCursor.moveToNext());
            }
        } catch (JSONException e){
            // the entries collected so far are returned
        }
        catch (Exception exception)
        {
            // the entries collected so far are returned
        }
        finally
        {
            if (FFTCursor != null)
            {
                FFTCursor.close();
                FFTCursor = null;
            }
            closeDatabase();
        }

        return FFTDatas;
    }

    /**
     * method for getting all the downloaded books for a single user
     *
     * @param currentUserId the current user id
     * @return the all book id for old ugc
     */
    public ArrayList<IBook> collectAllBookIdForOldUgc(long currentUserId) {
        Cursor cursor = null;
        UserBookVO userBookVO = null;
        ArrayList<IBook> bookArrayList = new ArrayList<IBook>();
        String query = "SELECT DISTINCT BookId" +
                " FROM UsersAndBooksMapping" +
                " WHERE UserID = " + currentUserId +
                " AND BookDownloaded=1";
        SQLiteDatabase db = openDatabase();
        try {
            if(!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null);
            }
            if (cursor.moveToNext()) {
                do {
                    userBookVO = getBooksByUserAndBookIDN(currentUserId, cursor.getLong(cursor.getColumnIndex("BookId")));
                    bookArrayList.add(userBookVO);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        finally {
            closeDatabase();
        }
        return bookArrayList;
    }
}
