package com.rentalio.database.manager.sub;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.util.Pair;

import com.rentalio.database.R;
import com.rentalio.database.datamodel.BookMarkVO;
import com.rentalio.database.datamodel.UserChapterVO;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.dralanix.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import java.util.ArrayList;

public class BookShelfDBManager {

	private Context mContext;

	/**
	 * This method used to insert user settings.
	 * 
	 * @param userSettings
	 *            {@link UserSettingVO}
	 * @param userID
	 * 
	 */
	public void insertUserSettings(UserSettingVO userSettings, long userID) {
		SQLiteDatabase db = openDatabase();
		try {
			// Insert into database
			ContentValues values = new ContentValues();
			values.put("UserID", userID);
			values.put("pentool_colors", String.valueOf(userSettings.getPenColors()));
			values.put("client_logoURL", userSettings.getBookshelfClientLogoUrl());
			values.put("institute_logoURL", userSettings.getBookshelfInstituteLogoUrl());
			values.put("privacy_policy", userSettings.getmPrivacyPolicyLinkUrl());
			values.put("terms_conditions", userSettings.getmTermsAndConditionsLinkUrl());
			values.put("audioMute", userSettings.getIsAudioMute());

			values.put("bookshelf_back", userSettings.getBookShelfBookshelfBack());
			values.put("bookshelf_downloaded_Area", userSettings.getBookShelfDownloadedArea());
			values.put("bookshelf_font_color", userSettings.getBookShelfFontColor());
			values.put("bookshelf_footer", userSettings.getBookShelfFooter());
			values.put("bookshelf_header", userSettings.getBookShelfHeader());
			values.put("bookshelf_icons_color", userSettings.getBookShelfIconsColor());
			values.put("bookshelf_poweredByDralanix", userSettings.getBookShelfPoweredByDralanix());
			values.put("bookshelf_sub_header", userSettings.getBookShelfSubHeader());
			values.put("usertxt", userSettings.getBookShelfUsertxt());

			values.put("new_bookshelf_enable", userSettings.getIsmNewBookShelfEnable());
			values.put("old_bookshelf_enable", userSettings.getIsmOldBookShelfEnable());
			values.put("bookmark_enable", userSettings.getIsmBookmarkEnable());
			values.put("analytic_enable", userSettings.getIsAnalyticsEnabled());
			values.put("auto_logoff_enable", userSettings.getIsAutoLogOffEnabled());
			values.put("highlight_enable", userSettings.getIsHighlightEnabled());
			values.put("note_enable", userSettings.getIsNoteEnabled());
			values.put("pentool_enable", userSettings.getIsPenEnabled());
			values.put("search_enable", userSettings.getIsSearchEnabled());
			values.put("teacher_review_enable", userSettings.getIsTeacherPenToolReviewEnabled());
			values.put("student_review_enable", userSettings.getIsStudentReviewEnabled());
			values.put("sharing_enable", userSettings.getIsUgcShareEnabled());

			values.put("reader_menu_icons_color", userSettings.getReaderMenuIconsColor());
			values.put("reader_panel_selection", userSettings.getReaderPanelSelection());
			values.put("reader_menu_selection", userSettings.getReaderMenuSelection());
			values.put("reader_panel_header", userSettings.getReaderPanelHeader());
			values.put("reader_menu_note", userSettings.getReaderMenuNote());
			values.put("reader_tab_selection", userSettings.getReaderTabSelection());
			values.put("reader_font", userSettings.getReaderFont());
			values.put("reader_footer", userSettings.getReaderFooter());
			values.put("reader_second_coloumn", userSettings.getReaderSecondColoumn());
			values.put("reader_poweredByDralanix", userSettings.getReaderPoweredByDralanix());
			values.put("reader_bookmark", userSettings.get_reader_bookmark_selected_color());
            values.put("reader_menu_icon_select", userSettings.getReaderMenuIconSelect());

            values.put("highlight_s_s_enable", userSettings.isHighlightStudentStudentEnable());
            values.put("highlight_t_s_enable", userSettings.isHighlightTeacherStudentEnable());
            values.put("note_s_s_enable", userSettings.isNoteStudentStudentEnable());
            values.put("note_t_s_enable", userSettings.isNoteTeacherStudentEnable());

			db.insertWithOnConflict("UsersSettings", null, values, SQLiteDatabase.CONFLICT_REPLACE);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

	}

	/**
	 * This method used to get user settings.
	 * 
	 * @param userID
	 * @return {@link UserSettingVO}
	 */
	public UserSettingVO getUserSettings(long userID) {
		Cursor cursor = null;
		UserSettingVO userSettings = new UserSettingVO();
		SQLiteDatabase db = openDatabase();
		try {
			{
				cursor = db.rawQuery("SELECT *  FROM UsersSettings WHERE UserID=" + userID, null);
			}

			if (cursor.moveToFirst()) {
				userSettings.setIsAudioMute(cursor.getString(cursor.getColumnIndex("audioMute")));

				userSettings.setPrivacyPolicyLinkUrl(cursor.getString(cursor.getColumnIndex("privacy_policy")));

				userSettings
						.setTermsAndConditionsLinkUrl(cursor.getString(cursor.getColumnIndex("terms_conditions")));

				userSettings.setBookshelfClientLogoUrl(cursor.getString(cursor.getColumnIndex("client_logoURL")));

				userSettings.setBookshelfInstituteLogoUrl(cursor.getString(cursor.getColumnIndex("institute_logoURL")));

				userSettings.setBookShelfBookshelfBack(cursor.getString(cursor.getColumnIndex("bookshelf_back")));
				userSettings.setBookShelfDownloadedArea(cursor.getString(cursor.getColumnIndex("bookshelf_downloaded_Area")));
				userSettings.setBookShelfFontColor(cursor.getString(cursor.getColumnIndex("bookshelf_font_color")));
				userSettings.setBookShelfFooter(cursor.getString(cursor.getColumnIndex("bookshelf_footer")));
				userSettings.setBookShelfHeader(cursor.getString(cursor.getColumnIndex("bookshelf_header")));
				userSettings.setBookShelfIconsColor(cursor.getString(cursor.getColumnIndex("bookshelf_icons_color")));
				userSettings.setBookShelfPoweredByDralanix(cursor.getString(cursor.getColumnIndex("bookshelf_poweredByDralanix")));
				userSettings.setBookShelfSubHeader(cursor.getString(cursor.getColumnIndex("bookshelf_sub_header")));
				userSettings.setBookShelfUsertxt(cursor.getString(cursor.getColumnIndex("usertxt")));

				userSettings.setIsAnalyticsEnabled(cursor.getInt(cursor.getColumnIndex("analytic_enable")) == 1 ? true : false);
				userSettings.setIsAutoLogOffEnabled(cursor.getInt(cursor.getColumnIndex("auto_logoff_enable")) == 1 ? true : false);

				userSettings.setmNewBookShelfEnable(cursor.getInt(cursor.getColumnIndex("new_bookshelf_enable")) == 1 ? true : false);
				userSettings.setmOldBookShelfEnable(cursor.getInt(cursor.getColumnIndex("old_bookshelf_enable")) == 1 ? true : false);
				userSettings.setmBookmarkEnable(cursor.getInt(cursor.getColumnIndex("bookmark_enable")) == 1 ? true : false);

				userSettings.setIsHighlightEnabled(cursor.getInt(cursor.getColumnIndex("highlight_enable")) == 1 ? true : false);
				userSettings.setIsNoteEnabled(cursor.getInt(cursor.getColumnIndex("note_enable")) == 1 ? true : false);
				userSettings.setIsPenEnabled(cursor.getInt(cursor.getColumnIndex("pentool_enable")) == 1 ? true : false);
				userSettings.setIsSearchEnabled(cursor.getInt(cursor.getColumnIndex("search_enable")) == 1 ? true : false);
				userSettings.setIsTeacherPenToolReviewEnabled(cursor.getInt(cursor.getColumnIndex("teacher_review_enable")) == 1 ? true : false);
				userSettings.setIsStudentReviewEnabled(cursor.getInt(cursor.getColumnIndex("student_review_enable")) == 1 ? true : false);
				userSettings.setIsUgcShareEnabled(cursor.getInt(cursor.getColumnIndex("sharing_enable")) == 1 ? true : false);

                userSettings.setHighlightStudentStudentEnable(cursor.getInt(cursor.getColumnIndex("highlight_s_s_enable")) == 1);
                userSettings.setHighlightTeacherStudentEnable(cursor.getInt(cursor.getColumnIndex("highlight_t_s_enable")) == 1);
                userSettings.setNoteStudentStudentEnable(cursor.getInt(cursor.getColumnIndex("note_s_s_enable")) == 1);
                userSettings.setNoteTeacherStudentEnable(cursor.getInt(cursor.getColumnIndex("note_t_s_enable")) == 1);

				userSettings.setReaderMenuIconsColor(cursor.getString(cursor.getColumnIndex("reader_menu_icons_color")));
				userSettings.setReaderPanelSelection(cursor.getString(cursor.getColumnIndex("reader_panel_selection")));
				userSettings.setReaderMenuSelection(cursor.getString(cursor.getColumnIndex("reader_menu_selection")));
				userSettings.setReaderPanelHeader(cursor.getString(cursor.getColumnIndex("reader_panel_header")));
				userSettings.setReaderMenuNote(cursor.getString(cursor.getColumnIndex("reader_menu_note")));
				userSettings.setReaderTabSelection(cursor.getString(cursor.getColumnIndex("reader_tab_selection")));
				userSettings.setReaderFont(cursor.getString(cursor.getColumnIndex("reader_font")));
				userSettings.setReaderFooter(cursor.getString(cursor.getColumnIndex("reader_footer")));
				userSettings.setReaderSecondColoumn(cursor.getString(cursor.getColumnIndex("reader_second_coloumn")));
				userSettings.setReaderPoweredByDralanix(cursor.getString(cursor.getColumnIndex("reader_poweredByDralanix")));
				userSettings.set_reader_bookmark_selected_color(cursor.getString(cursor.getColumnIndex("reader_bookmark")));

			}
		} catch (Exception e) {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} finally {
			closeDatabase();
		}
		return userSettings;
	}

	public boolean updateUerAndBookMappingIsSubmitted(int isQuizSubmitted, long bookId, long userId, String timeStamp) {
		boolean result = false;
		SQLiteDatabase db = openDatabase();
		try {
			StringBuilder builder = new StringBuilder();

			builder.append("UPDATE ").append("UsersAndBooksMapping").append(" SET ").append("issubmitted")
					.append(" = ").append(isQuizSubmitted).append(",").append("timestamp").append(" = ?")
					.append(" WHERE ").append("UserID").append(" = ").append(userId).append(" AND ").append("BookId")
					.append(" = ").append(bookId);

			db.execSQL(builder.toString(), new Object[] { timeStamp });

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * This method used to know which book is submitted by user.
	 * 
	 * @param bookId
	 * @param userId
	 * @return
	 */
	public Pair<Boolean, String> isSubmittedByUser(long bookId, long userId) {
		Pair<Boolean, String> result = new Pair<Boolean, String>(false, "0");
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			StringBuilder builder = new StringBuilder();

			builder.append("SELECT * FROM ").append("UsersAndBooksMapping").append(" WHERE ").append("UserID").append(" = ")
					.append(userId).append(" AND ").append("BookId").append(" = ").append(bookId);

			cursor = db.rawQuery(builder.toString(), null);

			if (cursor.moveToFirst()) {
				boolean status = cursor.getInt(cursor.getColumnIndex("issubmitted")) == 1 ? true : false;
				String timeStamp = cursor.getString(cursor.getColumnIndex("timestamp"));
				result = new Pair<Boolean, String>(status, timeStamp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * This method used to update user password in database.
	 *
	 * @param user
	 *            {@link IUser}
	 */
	public boolean updateUser(IUser user) {
		boolean isSuccess = false;
		String sqlQuery = "";
		try {
			sqlQuery = " UPDATE " + "Users" + " SET " + "Password" + " = '" + Utils.EnCryptPassword(user.getPassword(), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB)
					+ "'" + " WHERE " + "UserID" + "= " + user.getUserID() + ";";

			SQLiteDatabase db = openDatabase();

			SQLiteStatement stmt = db.compileStatement(sqlQuery);
			if (stmt != null) {
				stmt.execute();
			}
			isSuccess = true;
		} catch (Exception e) {
			if (Constants.IS_DEBUG_ENABLED) {
				e.printStackTrace();
			}
		} finally {
			closeDatabase();
		}
		return isSuccess;
	}

	/**
	 * This method used to remove user book mapping.
	 *
	 * @param userID
	 * @param books
	 *            {@link ArrayList}
	 */
	public boolean removeUserBookMapping(long userID, ArrayList<IBook> books) {
		boolean isRemoved = false;
		try {
			String sqlQuery = "";
			StringBuilder stringBuilder = new StringBuilder();
			for (IBook book : books) {
				stringBuilder.append(book.getBookID() + ",");
			}

			String bookIds = "";
			if (stringBuilder.length() > 0) {
				bookIds = stringBuilder.substring(0, stringBuilder.length() - 1);
			}
			sqlQuery = "DELETE FROM " + "UsersAndBooksMapping" + " WHERE " + "UserID" + " = " + userID + " AND " + "BookId"
					+ " in" + "(" + bookIds + ");";

			SQLiteDatabase db = openDatabase();

			SQLiteStatement stmt = db.compileStatement(sqlQuery);
			if (stmt != null) {
				stmt.execute();
			}
			closeDatabase();

			// Delete from categories mapping Table
			sqlQuery = "DELETE FROM " + "CategoriesAndBooksMapping" + " WHERE " + "CBid" + " in" + "(" + "SELECT c." +
					"CBid" + " FROM " + "CategoriesAndBooksMapping" + " c,"
					+ "Categories" + " d WHERE " + "d." + "UserID" + " = " + userID + " AND "
					+ "c." + "CategoryID" + " = " + "d." + "CategoryID" + " AND c." + "BookId" + " in(" + bookIds + ")" + ");";

			db = openDatabase();
			stmt = db.compileStatement(sqlQuery);
			if (stmt != null) {
				stmt.execute();
			}
			closeDatabase();
			isRemoved = true;
		} catch (Exception e) {
			if (Constants.IS_DEBUG_ENABLED) {
				e.printStackTrace();
			}
		}
		return isRemoved;
	}

	/*
	 * Update book downloaded status
	 */
	public void setBookDownloaded(long bookId, long userid, boolean downloadStatus) {
		SQLiteDatabase db = openDatabase();
		ContentValues data = new ContentValues();
		data.put("BookDownloaded", downloadStatus);
		String where = "UserID=? AND BookId=?";
		String[] whereArgs = { userid + "", bookId + "" };
		int isupdated = db.updateWithOnConflict("UsersAndBooksMapping", data, where, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
		if (Constants.IS_DEBUG_ENABLED) {
			Log.d("TAG_DEV", isupdated + "");
		}
		closeDatabase();

	}

	/**
	 * Update book previous version.
	 *
	 * @param book
	 *            {@link UserBookVO}
	 */
	public void setBookPreviousVersion(UserBookVO book, long userId) {
		SQLiteDatabase db = openDatabase();
		ContentValues data = new ContentValues();
		data.put("PreviousVersion", book.getUpdatedBookVersion());
		String where = "BookId=?";
		String[] whereArgs = { book.getBookID() + "" };
		int isupdated = db.updateWithOnConflict("Books", data, where, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
		if (Constants.IS_DEBUG_ENABLED) {
			Log.d("TAG_DEV", isupdated + "");
		}
		closeDatabase();
	}

	/*
	 * Update book Ugc Changed status
	 */
	public void setBookUgcChangedStatus(long bookId, long userid, boolean isUgcChanged) {
		SQLiteDatabase db = openDatabase();
		ContentValues data = new ContentValues();
		data.put("BookUgcChangedStatus", isUgcChanged);
		String where = "UserID=? AND BookId=?";
		String[] whereArgs = { userid + "", bookId + "" };
		db.updateWithOnConflict("UsersAndBooksMapping", data, where, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
		closeDatabase();

	}

	/**
	 * This method used to get all bookmarks.
	 * 
	 * @param userID
	 * @param bookID
	 * @return {@link ArrayList}
	 */
	public ArrayList<UserChapterVO> getAllBookMark(long userID, long bookID) {
		ArrayList<UserChapterVO> chapters = new ArrayList<UserChapterVO>();
		ArrayList<BookMarkVO> allBookMarks = new ArrayList<BookMarkVO>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = openDatabase();
			{
				cursor = db.rawQuery("SELECT DISTINCT bookmarkchaptername FROM Bookmark WHERE UserID="
						+ userID + " AND BookId=" + bookID + " AND mode != 'D'", null);
			}

			if (cursor.moveToFirst()) {
				int i = 1;
				do {
					UserChapterVO chapter = new UserChapterVO();
					String chapterName = cursor.getString(cursor.getColumnIndex("bookmarkchaptername"));
					chapter.setChapterName(chapterName);
					chapter.setPostion(i);

					ArrayList<BookMarkVO> bookMarks = getBookMarkByChapterID(allBookMarks, chapterName, userID, bookID);
					chapter.setBookMarkList(bookMarks);

					chapters.add(chapter);

					i = i + 1;
				} while (cursor.moveToNext());
			}
			// The combined list of every chapter's bookmarks goes first
			if (allBookMarks.size() > 0) {
				UserChapterVO chapter = new UserChapterVO();
				chapter.setChapterName(mContext.getResources().getString(R.string.ugc_data_all));
				chapter.setPostion(0);
				chapter.setBookMarkList(allBookMarks);
				chapters.add(0, chapter);
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return chapters;
	}

	private ArrayList<BookMarkVO> getBookMarkByChapterID(ArrayList<BookMarkVO> allChapterBookMarks, String chapterName, long userID, long bookID) {

		ArrayList<BookMarkVO> bookmarks = new ArrayList<BookMarkVO>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = openDatabase();
			{
				cursor = db.rawQuery("SELECT *  FROM Bookmark WHERE UserID=" + userID + " AND "
						+ "BookId=" + bookID + " AND bookmarkchaptername = ? AND "
						+ "mode != 'D'", new String[] { chapterName });
			}

			if (cursor.moveToFirst()) {
				do {
					BookMarkVO book = new BookMarkVO();
					book.setBookmarkTitle(cursor.getString(cursor.getColumnIndex("bookmarkname")));
					book.setBookmarkPageID(0);
					book.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
					book.setDateTime(cursor.getString(cursor.getColumnIndex("bookmarkdate")));
					try {
						book.setUGCID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("bookmarkUgcid"))));
					} catch (Exception e) {
						book.setUGCID(0l);

					}
					book.setLocalID(cursor.getInt(cursor.getColumnIndex("bookmarkid")));
					bookmarks.add(book);
					allChapterBookMarks.add(book);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return bookmarks;
	}

	public boolean isBookMarkInChapter(int chapterid, long userID, long bookID) {
		boolean ischapter = false;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = openDatabase();
			{
				cursor = db.rawQuery("SELECT *  FROM Bookmark WHERE UserID=" + userID + " AND "
						+ "BookId=" + bookID + " AND bookmarkchapterid = " + chapterid + " AND "
						+ "mode != 'D'", null);
			}

			if (cursor.moveToFirst()) {
				ischapter = true;
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return ischapter;
	}

}
