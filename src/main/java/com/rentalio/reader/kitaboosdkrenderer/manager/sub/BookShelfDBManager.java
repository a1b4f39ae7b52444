/*
 * Reads and updates the local SQLite records of users and their books: help-screen flags, login
 * state, the user token, JWT reader settings, download status, and a book's full metadata joined
 * with its per-user mapping. One shared instance, reached through getInstance, holds one
 * BookShelfDBHandler and a reference-counted database handle. Each public query or update calls
 * openDatabase first and closeDatabase in a finally block, so every successful open is matched by
 * one close even when the SQL throws. getAllBooksByUserIDAndBookId fills a UserBookVO from the
 * joined row, handing the class JSON to setClassData and the type string to getEbookType.
 */
package com.rentalio.reader.kitaboosdkrenderer.manager.sub;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.database.datamodel.JWTokenResponseVO;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserClassVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;
import com.rentalio.reader.kitaboosdkrenderer.handler.BookShelfDBHandler;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.dralanix.constants.utils.Utils;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;

public class BookShelfDBManager {
    /**
     * Helper that supplies the writable database in openDatabase; built once per instance from the
     * stored context.
     */
    private BookShelfDBHandler mBbObject;
    /**
     * The single shared instance; stays null until the first getInstance call creates it.
     */
    private static BookShelfDBManager dbManager;

    private BookShelfDBManager(Context context) {
        // The context is stored before the handler is built because the handler is constructed
        // from it, and updateUserToken later passes it to UserController.
        mContext = context;
        mBbObject = new BookShelfDBHandler(mContext);
    }

    /**
     * Here singleton is implemented for BookShelfDBManager.
     *
     * @param context
     * @return here return BookShelfDBManager object
     */
    public static BookShelfDBManager getInstance(Context context) {
        // Only the first call creates the instance, so the context given on that call is the one
        // kept; contexts passed on later calls are ignored.
        if (dbManager == null) {
            dbManager = new BookShelfDBManager(context);
        }
        return dbManager;
    }

    public boolean getBookDownloadStatus(long userId, long bookID) {
        // Selects a row only when the mapping for this user and book has BookDownloaded set to 1,
        // so the existence of any row is the whole answer.
        String query = "SELECT UsersAndBooksMapping.BookId FROM UsersAndBooksMapping WHERE UsersAndBooksMapping.UserID=" + userId
                + " AND UsersAndBooksMapping.BookId=" + bookID
                + " AND UsersAndBooksMapping.BookDownloaded = 1;";
        // Stays false when no row matches or when the query throws.
        boolean isDownloaded = false;
        SQLiteDatabase database = openDatabase();
        try {
            Cursor cursor = null;
            // A non-null handle is always a SQLiteDatabase, so the query goes through
            // SQLiteInstrumentation.rawQuery with the same query and arguments; the same pattern
            // appears in every method below.
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery(database, query, null);
            }
            // One matching row is enough; the loop only walks any remaining rows and sets the same
            // flag again.
            if (cursor.moveToNext()) {
                do {

                    isDownloaded = true;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // The failure is printed and the method still returns false, so callers cannot tell an
            // error from a missing row.
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return isDownloaded;
    }

    /**
     * @param userId
     * @return true if user has seen Book player help screen screen
     */
    public boolean checkBookPlayerHelpScreenSeen(long userId) {
        SQLiteDatabase database = openDatabase();
        boolean isBookShelfHelpScreenSeen = false;
        try {
            // The user id is concatenated into the SQL text rather than bound as an argument.
            String query = "SELECT IsBookPlayerSeen FROM Users WHERE UserID = " + userId;
            Cursor cursor = null;
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery(database, query, null);
            }
            // When several rows come back the last one decides the result; no row leaves the
            // result false.
            if (cursor.moveToNext()) {
                do {
                    int status = cursor.getInt(cursor.getColumnIndex("IsBookPlayerSeen"));
                    // Only the value 1 counts as seen; 0, NULL read as an int, or any other number
                    // gives false.
                    if (status == 1) {
                        isBookShelfHelpScreenSeen = true;
                    } else {
                        isBookShelfHelpScreenSeen = false;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }

        return isBookShelfHelpScreenSeen;

    }


    public boolean logoutUserByID(long userid) {
        SQLiteDatabase sqLiteDatabase = openDatabase();

        boolean isLogOut = false;
        try {

            // Clears the login flag for the given user only; no row is deleted.
            String query = "UPDATE Users SET IsLogin=0 WHERE UserID=" + userid;

            if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
                sqLiteDatabase.execSQL(query);
            } else {
                SQLiteInstrumentation.execSQL(sqLiteDatabase, query);
            }

            // Set whenever execSQL returns without throwing, so it is true even if no row had this
            // UserID.
            isLogOut = true;

        } catch (Exception e) {
            // Any SQL error reports the logout as failed; the database is still closed in the
            // finally block.
            isLogOut = false;

        } finally {
            closeDatabase();
        }
        return isLogOut;
    }

    public boolean updateUserToken(IUser userVO) {
        SQLiteDatabase database = openDatabase();
        boolean isUpdated = false;
        try {
            // Unlike the other updates, the token and id are bound as arguments, so token text
            // needs no escaping.
            String query = "UPDATE Users SET Token = ? WHERE UserID = ?";
            Object[] bindArgs = {userVO.getToken(), userVO.getUserID()};
            if (!(database instanceof SQLiteDatabase)) {
                database.execSQL(query, bindArgs);
            } else {
                SQLiteInstrumentation.execSQL(database, query, bindArgs);
            }
            isUpdated = true;
            // The cached user object held by UserController is updated only after the database
            // write succeeded, keeping memory and storage in step; if this call throws, the method
            // returns false even though the row has already been written.
            UserController.getInstance(mContext).getUserVO().setToken(userVO.getToken());
        } catch (Exception e) {
            isUpdated = false;
        } finally {
            closeDatabase();
        }

        return isUpdated;
    }


    /**
     * @param userId
     * @return true if user has seen book shelf help screen
     */
    public boolean checkBookShelfHelpScreenSeen(long userId) {
        SQLiteDatabase database = openDatabase();
        boolean isBookShelfHelpScreenSeen = false;
        try {
            // Same structure as checkBookPlayerHelpScreenSeen, but reads the IsBookShelfSeen
            // column, which setBookShelfHelpScreen writes.
            String query = "SELECT IsBookShelfSeen FROM Users WHERE UserID = " + userId;
            Cursor cursor = null;
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery(database, query, null);
            }
            if (cursor.moveToNext()) {
                do {
                    // A value of 1 means seen; any other value, or no row at all, leaves the
                    // result false.
                    int status = cursor.getInt(cursor.getColumnIndex("IsBookShelfSeen"));
                    if (status == 1) {
                        isBookShelfHelpScreenSeen = true;
                    } else {
                        isBookShelfHelpScreenSeen = false;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            closeDatabase();
        }

        return isBookShelfHelpScreenSeen;

    }

    /**
     * get JWT token details
     */
    public JWTokenResponseVO getJWTokenDetails() {
        // Returns null when the table is empty or any read fails, so callers must check for null
        // before using the settings.
        SQLiteDatabase database = openDatabase();
        JWTokenResponseVO response = null;
        try {
            Cursor cursor = null;
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery("SELECT * FROM JWTokenDetails", null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery(database, "SELECT * FROM JWTokenDetails", null);
            }

            // Only the first row is read; any further rows in JWTokenDetails are ignored.
            if (cursor.moveToNext()) {

                response = new JWTokenResponseVO();
                // Each column is looked up by name, so a column that the cursor does not have
                // makes the lookup fail and the whole result falls back to null through the catch.
                response.setUserType(cursor.getString(cursor.getColumnIndex("userType")));
                response.setReaderPageMode(cursor.getString(cursor.getColumnIndex("readerPageMode")));
                response.setReaderScrollingMode(cursor.getString(cursor.getColumnIndex("readerScrollingMode")));
                response.setReaderNightMode(cursor.getString(cursor.getColumnIndex("readerNightMode")));
                response.setReaderReadingMode(cursor.getString(cursor.getColumnIndex("readerReadingMode")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return response;
    }

    /**
     * Context from the first getInstance call, kept for UserController in updateUserToken.
     */
    private Context mContext;

    /**
     * Shared handle returned by openDatabase; it is reused while mOpenCounter is above zero and
     * closed when the count falls back to zero.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Number of callers that have opened and not yet closed the database; openDatabase raises it
     * and closeDatabase lowers it.
     */
    private int mOpenCounter;

    /**
     * This will Open database.
     *
     * @return here return SQLiteDatabase object
     */
    private synchronized SQLiteDatabase openDatabase() {
        // Extra closeDatabase calls can push the counter below zero, so it is reset before
        // counting this open.
        if (mOpenCounter < 0) {
            mOpenCounter = 0;
        }

        mOpenCounter++;

        // Opens a fresh handle on the first open, or whenever the shared handle was closed
        // elsewhere; in that case the count restarts at 1. For example, opening twice moves the
        // count 0 to 1 and then 1 to 2, and only the first open fetches a handle. The first test
        // short-circuits, so isOpen is never called on a handle that has not been fetched yet.
        if (mOpenCounter == 1 || !mDatabase.isOpen()) {
            mOpenCounter = 1;
            mDatabase = mBbObject.getWritableDatabase();
        }

        return mDatabase;
    }

    /**
     * This will close database.
     */
    private synchronized void closeDatabase() {
        // Both methods are synchronized on this instance, so the counter and the shared handle
        // change together.
        mOpenCounter = mOpenCounter - 1;

        // The handle is closed only when the last outstanding open is released: with a count of 2,
        // the first close leaves it at 1 and the handle open, and the second close brings it to 0
        // and closes it.
        if (mOpenCounter == 0) {
            mDatabase.close();
        }
    }

    /**
     * @param userId
     * @param bookId
     * @return here return the Book with the given ID for selected UserID.
     */
    public UserBookVO getAllBooksByUserIDAndBookId(final long userId, long bookId) {
        // The object is created before the query, so the method never returns null; when no row
        // matches, the caller gets an object holding only its defaults.
        UserBookVO userBooksVO = new UserBookVO();
        // Inner joins require a Users row, a Books row and a mapping row for this user and book;
        // if any of them is missing, no row comes back.
        String query = "SELECT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.PreviousVersion,Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail,Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType,Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.audioPreviewUrl,Books.skillLevel,Books.series,Books.publisher,Books.referenceID,Books.favourite,Books.bookLikeCount,Books.like,Books.isBookOpen,Books.moreInfoVisited,Books.isRecentlyAdded,Books.mathKeyboard,Books.protactor,UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded,UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST,UsersAndBooksMapping.BookChapterAccessList,UsersAndBooksMapping.timestamp FROM UsersAndBooksMapping INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID) INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) WHERE Users.UserID="
                + userId + " AND Books.bookId=" + bookId;

        SQLiteDatabase database = openDatabase();
        try {
            Cursor cursor = null;
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery(database, query, null);
            }
            // Each row overwrites the same object, so when several rows match, the last one
            // determines the values.
            if (cursor.moveToNext()) {
                do {

                    // Every loaded book starts in the NOT_STARTED state and category id 0,
                    // whatever the database holds.
                    userBooksVO.setCurrentState(BookState.NOT_STARTED);
                    userBooksVO.setBookID(cursor.getLong(cursor
                            .getColumnIndex("BookId")));
                    userBooksVO.setBookISBN(cursor.getString(cursor
                            .getColumnIndex("ISBN")));
                    userBooksVO.setPublishedDate(cursor.getString(cursor
                            .getColumnIndex("archiveDate")));
                    userBooksVO.setBookTitle(cursor.getString(cursor
                            .getColumnIndex("Title")));
                    userBooksVO.setDescription(cursor.getString(cursor
                            .getColumnIndex("Description")));
                    userBooksVO.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
                    userBooksVO.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
                    userBooksVO.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
                    userBooksVO.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
                    userBooksVO.setCategoryID(0L);
                    userBooksVO.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
                    userBooksVO.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));
                    // Integer flag columns become booleans by testing for a value above zero, so 0
                    // gives false and any positive value gives true.
                    userBooksVO.setBookDownloaded(cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0);
                    userBooksVO.setBookEncrypt(cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0);
                    userBooksVO.setUgcChangedStatus(cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0);
                    userBooksVO.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0);
                    userBooksVO.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
                    userBooksVO.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));
                    userBooksVO.setClassAssociated(cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0);
                    // The result of the package check is computed from the ISBN and the book id as
                    // a string, both already set on the object above.
                    boolean ispysicalpackageAvail = Utils.checkPhysicalZipFile(userBooksVO.getBookISBN(), userBooksVO.getBookID() + "");
                    userBooksVO.setPhysicalPackageAvailable(ispysicalpackageAvail);
                    // getEbookType calls equalsIgnoreCase on the stored string, so a NULL BookType
                    // throws, and the outer catch returns the object with only the fields set
                    // before this line.
                    userBooksVO.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
                    userBooksVO.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
                    userBooksVO.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));
                    // Nullable columns from here on are copied only when not NULL, so the object
                    // keeps its own default for each missing value instead of receiving null or 0.
                    if (!cursor.isNull(cursor.getColumnIndex("BookAssetType"))) {
                        userBooksVO.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("filepath"))) {
                        userBooksVO.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("mode"))) {
                        userBooksVO.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))) {
                        userBooksVO.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("protactor"))) {
                        userBooksVO.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("Source"))) {
                        userBooksVO.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookPageCount"))) {
                        userBooksVO.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))) {
                        userBooksVO.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))) {
                        userBooksVO.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))) {
                        userBooksVO.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))) {
                        userBooksVO.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))) {
                        userBooksVO.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))) {
                        userBooksVO.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("direction"))) {
                        userBooksVO.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("locale"))) {
                        userBooksVO.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("ARLevel"))) {
                        userBooksVO.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))) {
                        userBooksVO.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("showFolio"))) {
                        // showFolio is stored as an integer and converted the same way as the
                        // flags above: any positive value means true.
                        userBooksVO.setShowFolio(cursor.getInt(cursor.getColumnIndex("showFolio")) > 0);
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("InterestLevel"))) {
                        userBooksVO.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("PublisherName"))) {
                        userBooksVO.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("metaDataPages"))) {
                        userBooksVO.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("CategoryName"))) {
                        userBooksVO.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))) {
                        userBooksVO.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
                    }


                    if (!cursor.isNull(cursor.getColumnIndex("skillLevel"))) {
                        userBooksVO.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("series"))) {
                        userBooksVO.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("publisher"))) {
                        userBooksVO.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("referenceID"))) {
                        userBooksVO.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("favourite"))) {
                        userBooksVO.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))) {
                        userBooksVO.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("like"))) {
                        userBooksVO.setLike(cursor.getString(cursor.getColumnIndex("like")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("isBookOpen"))) {
                        userBooksVO.setIsBookOpend(cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0);
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))) {
                        userBooksVO.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))) {
                        userBooksVO.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("timestamp"))) {
                        userBooksVO.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                    }
                    // Class data is parsed last, from the same row, and replaces the object's
                    // class list when the JSON holds entries.
                    setClassData(cursor, userBooksVO);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure partway through leaves the object partly filled; it is still returned
            // after the database is closed.
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return userBooksVO;
    }

    /**
     * Turns the BookClassLIST JSON array of the current cursor row into UserClassVO objects on the
     * given book.
     */
    private void setClassData(Cursor cursor, UserBookVO userBooksVO) {
        try {
            String jsonData = cursor.getString(cursor
                    .getColumnIndex("BookClassLIST"));
            // A NULL column is treated as an empty array, so the method clears the class list
            // without throwing.
            if (jsonData == null) {
                jsonData = "[]";
            }

            JSONArray classJsonArray = new JSONArray(jsonData);
            // The list returned by getClassList is emptied first, so classes from an earlier row
            // or call never remain alongside the new ones.
            userBooksVO.getClassList().clear();
            ArrayList<IClass> classList = new ArrayList<IClass>();
            // Each array element must be a JSON object; each key is optional and a missing key
            // leaves that field unset. For example, [{"classID":"7","roleName":"Teacher"}] yields
            // one class with ID "7" and role name "Teacher" and no role ID.
            for (int i = 0; i < classJsonArray.length(); i++) {
                UserClassVO classVO = new UserClassVO();
                if (classJsonArray.getJSONObject(i).has("classID")) {
                    classVO.setID(classJsonArray.getJSONObject(i)
                            .getString("classID"));
                }
                if (classJsonArray.getJSONObject(i).has("roleID")) {
                    classVO.setRoleID(classJsonArray.getJSONObject(i).getString("roleID"));
                }
                if (classJsonArray.getJSONObject(i).has("roleName")) {
                    classVO.setRoleName(classJsonArray.getJSONObject(i).getString("roleName"));
                }
                if (classJsonArray.getJSONObject(i).has("lastPageFolio")) {
                    classVO.setLastPageSyncID(classJsonArray.getJSONObject(i).getString("lastPageFolio"));
                }
                if (classJsonArray.getJSONObject(i).has("suspendData")) {
                    classVO.setSuspendData(classJsonArray.getJSONObject(i).getString("suspendData"));
                }
                classList.add(classVO);
            }
            // A new list is set only when at least one entry was parsed; an empty array leaves the
            // cleared list in place.
            if (classList.size() > 0) {
                userBooksVO.setClassList(classList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param type
     * @return set book type
     */
    private EBookType getEbookType(String type) {
        // Compares the stored text, ignoring case, against each constant's toString value in a
        // fixed order and returns the first match.
        if (type.equalsIgnoreCase(EBookType.DEFAULT.toString())) {
            return EBookType.DEFAULT;
        } else if (type.equalsIgnoreCase(EBookType.EPUB.toString())) {
            return EBookType.EPUB;
        } else if (type.equalsIgnoreCase(EBookType.FIXED_EPUB_IMAGE.toString())) {
            return EBookType.FIXED_EPUB_IMAGE;

        } else if (type.equalsIgnoreCase(EBookType.Author_REFLOW_EPUB3.toString())) {
            return EBookType.Author_REFLOW_EPUB3;

        } else if (type.equalsIgnoreCase(EBookType.REFLOW_EPUB3.toString())) {
            return EBookType.REFLOW_EPUB3;

        }
        // Any text that matches none of the five constants falls back to DEFAULT instead of
        // failing.
        return EBookType.DEFAULT;
    }

    /**
     * @param userId
     *            set user as seen book shelf help screen
     */
    public void setBookShelfHelpScreen(long userId) {
        SQLiteDatabase sqLiteDatabase = openDatabase();
        try {
            // The Boolean true is stored in SQLite as 1, which is the value
            // checkBookShelfHelpScreenSeen treats as seen.
            ContentValues contentValues = new ContentValues();
            contentValues.put("IsBookShelfSeen", true);
            // Unlike the raw queries above, the user id is passed as a bound selection argument.
            String[] strings = { String.valueOf(userId) };
            if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
                // This is an update only: if no Users row has this UserID, nothing is written and
                // no row is created.
                sqLiteDatabase.updateWithOnConflict("Users", contentValues,
                        "UserID=?", strings, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                SQLiteInstrumentation.updateWithOnConflict((SQLiteDatabase)sqLiteDatabase, "Users", contentValues,
                        "UserID=?", strings, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            // Failures are printed and not reported to the caller, since the method returns
            // nothing.
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * @param userId
     *            set user as seen book player help screen
     */
    public void setBookPlayerHelpScreen(long userId) {
        SQLiteDatabase sqLiteDatabase = openDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            // Stored as 1, the value checkBookPlayerHelpScreenSeen reads as seen.
            contentValues.put("IsBookPlayerSeen", true);
            String[] strings = { String.valueOf(userId) };
            if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
                sqLiteDatabase.updateWithOnConflict("Users", contentValues,
                        "UserID=?", strings, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                // Like setBookShelfHelpScreen, this only updates an existing Users row; a missing
                // user is left without a row and no error is raised.
                SQLiteInstrumentation.updateWithOnConflict((SQLiteDatabase)sqLiteDatabase, "Users", contentValues,
                        "UserID=?", strings, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            // Failures are printed only; the database is still released in the finally block.
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

}
