package com.rentalio.database.manager.sub;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.dralanix.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class BookShelfDBManager {

    /**
     * Moves a book from its current category to the given category.
     */
    public synchronized boolean dragbookFromCategory(IBook bookvoToBeChanged, Long newCatID) {
        boolean isDragbookFromCategory = false;
        try {
            SQLiteDatabase getSqLiteDb = openDatabase();
            String query = "UPDATE CategoriesAndBooksMapping set CategoryID=" + newCatID + " WHERE CategoryID='" + bookvoToBeChanged.getCategoryID() + "' AND BookId = " + bookvoToBeChanged.getBookID();
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                getSqLiteDb.execSQL(query);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) getSqLiteDb, query);
            }
            isDragbookFromCategory = true;
        } catch (Exception e) {
        } finally {
            closeDatabase();
        }
        return isDragbookFromCategory;
    }


    /**
     * isUserExists method to check whether user exist in database or not
     *
     * @return the stored user id, or -1 if there is none
     */
    public long isUserExists(long userID) {
        long lUserID = -1;
        Cursor cursor = null;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "SELECT * FROM Users WHERE UserID=" + userID;
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                cursor = getSqLiteDb.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                lUserID = cursor.getLong(cursor.getColumnIndex("UserID"));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            closeDatabase();
        }
        return lUserID;
    }

    /**
     * isCheckLogin : to Check is user is login or not.
     *
     * @return
     */
    public boolean isCheckLogin() {
        boolean isLogin = false;
        Cursor userCursor = null;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "SELECT * FROM Users where IsLogin = 1";
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                userCursor = getSqLiteDb.rawQuery(query, null);
            } else {
                userCursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (userCursor != null && userCursor.moveToFirst()) {
                isLogin = true;
            }
        } catch (Exception e) {
        } finally {
            if (userCursor != null && !userCursor.isClosed())
                userCursor.close();

            closeDatabase();
        }
        return isLogin;
    }

    /**
     * Reads the logged-in user from the database.
     * <p>
     * On a read error the user filled so far is returned.
     *
     * @return the logged-in user
     */
    public IUser getLogInUserVO() {
        UserVO user = new UserVO();
        SQLiteDatabase getSqLiteDb = openDatabase();
        Cursor cursorUserTable = null;
        try {
            String query = "SELECT * FROM Users WHERE IsLogin=1";
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                cursorUserTable = getSqLiteDb.rawQuery(query, null);
            } else {
                cursorUserTable = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (cursorUserTable.moveToFirst()) {
                do {
                        user.setUserID(cursorUserTable.getLong(cursorUserTable.getColumnIndex("UserID")));
                        user.setFirstName(cursorUserTable.getString(cursorUserTable.getColumnIndex("FirstName")));
                        user.setLastName(cursorUserTable.getString(cursorUserTable.getColumnIndex("LastName")));
                        user.setDisplayName(null);
                        user.setEMail(cursorUserTable.getString(cursorUserTable.getColumnIndex("EMail")));
                        user.setUserName(cursorUserTable.getString(cursorUserTable.getColumnIndex("UserName")));
                        user.setUserPassword(Utils.DeCryptPassword(cursorUserTable.getString(cursorUserTable.getColumnIndex("Password")), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB));
                        user.setRoleName(cursorUserTable.getString(cursorUserTable.getColumnIndex("RoleName")));
                        user.setClientID(cursorUserTable.getString(cursorUserTable.getColumnIndex("ClientID")));
                        user.setColor(cursorUserTable.getString(cursorUserTable.getColumnIndex("ColorCode")));
                        user.setLogoUrl(cursorUserTable.getString(cursorUserTable.getColumnIndex("LogoURL")));
                        user.setProfilePic(cursorUserTable.getString(cursorUserTable.getColumnIndex("ProfilePic")));
                        user.setToken(cursorUserTable.getString(cursorUserTable.getColumnIndex("Token")));
                        user.setClientAuthToken(cursorUserTable.getString(cursorUserTable.getColumnIndex("clientAuth")));

                        user.setClientUserType(cursorUserTable.getString(cursorUserTable.getColumnIndex("clientUserType")));
                    }while (cursorUserTable.moveToNext());
                }
        } catch (Exception e) {
        } finally {
            if (cursorUserTable != null && !cursorUserTable.isClosed())
                cursorUserTable.close();

            closeDatabase();
        }
        return user;
    }

    /**
     * Reads the user with the given e-mail (case-insensitive) from the database.
     * <p>
     * On a read error the user filled so far is returned.
     *
     * @return the matching user
     */
    public IUser getLoggedUserByEmailID(String emailID) {

        UserVO user = new UserVO();
        SQLiteDatabase getSqLiteDb = openDatabase();
        Cursor cursorUserTable = null;
        try {
            String query = "SELECT * FROM Users WHERE UPPER(EMail) = UPPER(?)";
            String[] args = new String[]{emailID.trim()};
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                cursorUserTable = getSqLiteDb.rawQuery(query, args);
            } else {
                cursorUserTable = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, args);
            }
            if (cursorUserTable.moveToFirst()) {
                do {
                    user.setUserID(cursorUserTable.getLong(cursorUserTable.getColumnIndex("UserID")));
                    user.setFirstName(cursorUserTable.getString(cursorUserTable.getColumnIndex("FirstName")));
                    user.setLastName(cursorUserTable.getString(cursorUserTable.getColumnIndex("LastName")));
                    user.setDisplayName(null);
                    user.setEMail(cursorUserTable.getString(cursorUserTable.getColumnIndex("EMail")));
                    user.setUserName(cursorUserTable.getString(cursorUserTable.getColumnIndex("UserName")));
                    user.setUserPassword(Utils.DeCryptPassword(cursorUserTable.getString(cursorUserTable.getColumnIndex("Password")), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB));
                    user.setRoleName(cursorUserTable.getString(cursorUserTable.getColumnIndex("RoleName")));
                    user.setClientID(cursorUserTable.getString(cursorUserTable.getColumnIndex("ClientID")));
                    user.setColor(cursorUserTable.getString(cursorUserTable.getColumnIndex("ColorCode")));
                    user.setLogoUrl(cursorUserTable.getString(cursorUserTable.getColumnIndex("LogoURL")));
                    user.setProfilePic(cursorUserTable.getString(cursorUserTable.getColumnIndex("ProfilePic")));
                    user.setToken(cursorUserTable.getString(cursorUserTable.getColumnIndex("Token")));
                    user.setClientAuthToken(cursorUserTable.getString(cursorUserTable.getColumnIndex("clientAuth")));
                    user.setClientUserType(cursorUserTable.getString(cursorUserTable.getColumnIndex("clientUserType")));
                    user.setStartdate(cursorUserTable.getString(cursorUserTable.getColumnIndex("startdate")));
                    user.setExpiryDate(cursorUserTable.getString(cursorUserTable.getColumnIndex("expirydate")));
                } while (cursorUserTable.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursorUserTable != null && !cursorUserTable.isClosed())
                cursorUserTable.close();

            closeDatabase();
        }
        return user;
    }


    /**
     * Reads the placeholder user (UserID -1) from the database.
     * <p>
     * On a read error the user filled so far is returned.
     *
     * @return the placeholder user
     */
    public IUser getDummyUserVO() {

        UserVO user = new UserVO();
        SQLiteDatabase getSqLiteDb = openDatabase();
        Cursor cursorUserTable = null;
        try {
            String query = "SELECT * FROM Users WHERE UserID=-1";
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                cursorUserTable = getSqLiteDb.rawQuery(query, null);
            } else {
                cursorUserTable = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (cursorUserTable.moveToFirst()) {
                do {
                    user.setUserID(cursorUserTable.getLong(cursorUserTable.getColumnIndex("UserID")));
                    user.setFirstName(cursorUserTable.getString(cursorUserTable.getColumnIndex("FirstName")));
                    user.setLastName(cursorUserTable.getString(cursorUserTable.getColumnIndex("LastName")));
                    user.setDisplayName(null);
                    user.setEMail(cursorUserTable.getString(cursorUserTable.getColumnIndex("EMail")));
                    user.setUserName(cursorUserTable.getString(cursorUserTable.getColumnIndex("UserName")));
                    user.setUserPassword(Utils.DeCryptPassword(cursorUserTable.getString(cursorUserTable.getColumnIndex("Password")), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB));
                    user.setRoleName(cursorUserTable.getString(cursorUserTable.getColumnIndex("RoleName")));
                    user.setClientID(cursorUserTable.getString(cursorUserTable.getColumnIndex("ClientID")));
                    user.setColor(cursorUserTable.getString(cursorUserTable.getColumnIndex("ColorCode")));
                    user.setLogoUrl(cursorUserTable.getString(cursorUserTable.getColumnIndex("LogoURL")));
                    user.setProfilePic(cursorUserTable.getString(cursorUserTable.getColumnIndex("ProfilePic")));
                    user.setToken(cursorUserTable.getString(cursorUserTable.getColumnIndex("Token")));
                    user.setClientAuthToken(cursorUserTable.getString(cursorUserTable.getColumnIndex("clientAuth")));
                } while (cursorUserTable.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursorUserTable != null && !cursorUserTable.isClosed())
                cursorUserTable.close();

            closeDatabase();
        }
        return user;

    }

    /**
     * isUserExist to check user is exist or not
     *
     * @param userid
     * @return
     */
    public boolean isUserExist(long userid) {
        boolean isExistUser = false;
        Cursor cursor = null;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "SELECT * FROM Users where UserID = " + userid;
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                cursor = getSqLiteDb.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (cursor.moveToFirst()) {
                do {
            isExistUser = true;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDatabase();
        }
        return isExistUser;
    }

    /**
     * Reads the pen tool size stored for the user and book.
     *
     * @return the stored size, or 1 if none or 0 is stored
     */
    public int getPenToolSize(int userID, int bookID) {
        int size = 1;
        Cursor cursor = null;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "SELECT BookPenToolSize  FROM UsersAndBooksMapping WHERE UserID = " + userID + " AND BookId = " + bookID + ";";
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                cursor = getSqLiteDb.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (cursor.moveToFirst()) {
            size = cursor.getInt(0);
            }
        } catch (Exception e) {
            size = 1;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDatabase();
        }
        return size != 0 ? size : 1;

    }

    /**
     * Reads the last visited page of the book for the user.
     *
     * @return the page id, or 1 if none is stored
     */
    public int getLastVisitedPageID(int userID, int bookID) {
        int Pageid = 1;
        Cursor lastVisitedPageIDcursor = null;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "SELECT BookLastVisitedPage  FROM UsersAndBooksMapping WHERE UserID = " + userID + " AND BookId = " + bookID + ";";
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                lastVisitedPageIDcursor = getSqLiteDb.rawQuery(query, null);
            } else {
                lastVisitedPageIDcursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (lastVisitedPageIDcursor.moveToFirst()) {
                Pageid = lastVisitedPageIDcursor.getInt(0);
            }
        } catch (Exception e) {
            Pageid = 1;
        } finally {
            if (lastVisitedPageIDcursor != null && !lastVisitedPageIDcursor.isClosed())
                lastVisitedPageIDcursor.close();
            closeDatabase();
        }
        return Pageid;
    }

    /**
     * Reads the last visited page of an EPUB book for the user.
     *
     * @return the stored page, or an empty string if none is stored
     */
    public String getLastVisitedPageIDForEpub(int userID, int bookID) {
        String toc = "";
        Cursor lastVisitedPageIDcursor = null;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "SELECT BookLastVisitedPage  FROM UsersAndBooksMapping WHERE UserID = " + userID + " AND BookId = " + bookID + ";";
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                lastVisitedPageIDcursor = getSqLiteDb.rawQuery(query, null);
            } else {
                lastVisitedPageIDcursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (lastVisitedPageIDcursor.moveToFirst()) {
                toc = lastVisitedPageIDcursor.getString(0);
            }
        } catch (Exception e) {
            toc = "";
        } finally {
            if (lastVisitedPageIDcursor != null && !lastVisitedPageIDcursor.isClosed())
                lastVisitedPageIDcursor.close();
            closeDatabase();
        }
        return toc;
    }

    /**
     * Stores the last visited page of the book for the user.
     *
     * @return true if the update ran without error
     */
    public boolean setLastVisitedPageID(int pageID, int userID, int bookID) {
        boolean isSetLastVisitedPageID = false;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "UPDATE UsersAndBooksMapping SET BookLastVisitedPage = " + pageID + " WHERE UserID=" + userID + " AND BookId = " + bookID + ";";
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                getSqLiteDb.execSQL(query);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) getSqLiteDb, query);
            }
            isSetLastVisitedPageID = true;
        } catch (Exception e) {
        } finally {
            closeDatabase();
        }
        return isSetLastVisitedPageID;
    }


    /**
     * Stores the pen tool size for the user and book.
     *
     * @return true if the update ran without error
     */
    public boolean setPenToolSize(int size, int userID, int bookID) {
        boolean isPenToolSize = false;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "UPDATE UsersAndBooksMapping SET BookPenToolSize = " + size + " WHERE UserID=" + userID + " AND BookId = " + bookID + ";";
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                getSqLiteDb.execSQL(query);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) getSqLiteDb, query);
            }
            isPenToolSize = true;
        } catch (Exception e) {
        } finally {
            closeDatabase();
        }
        return isPenToolSize;
    }

    /**
     * Stores the last visited page of an EPUB book for the user.
     *
     * @return true if the update ran without error
     */
    public boolean setLastVisitedPageIDForEpub(String pageID, int userID, int bookID) {
        boolean isSetLastVisitedPageID = false;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "UPDATE UsersAndBooksMapping SET BookLastVisitedPage = ? WHERE UserID=" + userID + " AND BookId = " + bookID + ";";
            Object[] args = new Object[]{String.valueOf(pageID)};
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                getSqLiteDb.execSQL(query, args);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) getSqLiteDb, query, args);
            }
            isSetLastVisitedPageID = true;
        } catch (Exception e) {
        } finally {
            closeDatabase();
        }
        return isSetLastVisitedPageID;
    }

    /**
     * Reads the ISBN of the book.
     *
     * @return the ISBN, or null if the book is not found
     */
    public String getBookISBNForUGC(long bookID) {
        String isbn = null;
        Cursor cursor = null;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "SELECT ISBN FROM Books WHERE BookId=" + bookID;
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                cursor = getSqLiteDb.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) getSqLiteDb, query, null);
            }
            if (cursor.moveToFirst()) {
                isbn = cursor.getString(cursor.getColumnIndex("ISBN"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            closeDatabase();
        }
        return isbn;
    }

    /**
     * Stores the audio mute setting of the user.
     *
     * @return true if the update ran without error
     */
    public boolean updateUserSetting(long userID, boolean audioMode) {
        boolean isUpdated = false;
        SQLiteDatabase getSqLiteDb = openDatabase();
        try {
            String query = "UPDATE UsersSettings set audioMute='" + audioMode + "' WHERE UserID=" + userID;
            if (!(getSqLiteDb instanceof SQLiteDatabase)) {
                getSqLiteDb.execSQL(query);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) getSqLiteDb, query);
            }
            isUpdated = true;
        } catch (Exception e) {
        } finally {
            closeDatabase();
        }
        return isUpdated;
    }
}
