package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.collection.SimpleArrayMap;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.datamodel.BookVO;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import database.DatabaseHelper;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class DatabaseManager implements EpubConstants {

	private final DatabaseHelper dbHelper;
	
	public long insertUser(IUser user) {
		long userID = isUserExists(user.getUserID());
		if (userID != -1) {
			if (userID != -1) {
				if (updateUser(userID, user))
					return userID;

			}
		} else {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				ContentValues values = new ContentValues();

				values.put("UserID", user.getUserID());
				values.put("Password", com.rentalio.commons.utils.Utils.EnCryptPassword(user.getPassword(), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB));
				values.put("ClientID", user.getClientID());
				values.put("ColorCode", user.getColor());
				values.put("LogoURL", user.getLogoUrl());
				values.put("ProfilePic", user.getProfilePic());
				values.put("FirstName", user.getFirstName());
				values.put("LastName", user.getLastName());
				values.put("EMail", user.getEMail());
				values.put("UserName", user.getUserName());
				values.put("RoleName", user.getRoleName());
				values.put("Token", user.getToken());
				values.put("clientAuth", user.getClientAuth());
				values.put("IsLogin", (user.getUserID() != -1) ? true : false);

				final long result;
				if (!(db instanceof SQLiteDatabase)) {
					result = db.insertWithOnConflict("Users", null, values,
							SQLiteDatabase.CONFLICT_REPLACE);
				} else {
					result = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase)db, "Users", null, values,
							SQLiteDatabase.CONFLICT_REPLACE);
				}
				userID = result;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.close();
			}
		}
		return userID;

	}

	public boolean insertUserBookMapping(long userId, ArrayList<IBook> bookList) {
		
		CopyOnWriteArrayList<IBook> books = new CopyOnWriteArrayList<IBook>(
				bookList);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		SimpleArrayMap<Long, Boolean> map = new SimpleArrayMap<Long, Boolean>();
		Cursor c = null;
		try {
			final String query = "SELECT Books.BookId FROM UsersAndBooksMapping INNER JOIN Users ON (UsersAndBooksMapping.UserID=Users.UserID) INNER JOIN Books ON (UsersAndBooksMapping.BookId=Books.BookId) WHERE Users.UserID="
					+ userId;
			if (!(db instanceof SQLiteDatabase)) {
				c = db.rawQuery(query, null);
			} else {
				c = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, query, null);
			}
			if (c.moveToFirst()) {
				do {
					long bookId = c.getLong(c
							.getColumnIndex("BookId"));
					map.put(bookId, true);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		db.beginTransaction();
		SQLiteStatement insert = db
				.compileStatement("INSERT INTO UsersAndBooksMapping (UserID,BookId,BookUserClassAssociated,BookDownloaded,BookUgcChangedStatus,BookClassLIST,BookChapterAccessList,BookLastVisitedPage,BookPenToolSize,bookState) VALUES(?, ?, ?, ?, ?, ?, ?, ? , ?, ?)");
		SQLiteStatement update = db
				.compileStatement("UPDATE UsersAndBooksMapping SET UserID = ? ,BookId = ? ,BookUserClassAssociated = ? ,BookDownloaded = ? ,BookUgcChangedStatus = ? ,BookClassLIST = ? ,BookChapterAccessList = ? ,BookLastVisitedPage = ? ,BookPenToolSize = ? ,bookState = ?  WHERE UserID = ? AND BookId = ?");
		try {
			// Last page and suspend data carry over from one book to the next
			String last_page = "1";
			String suspend_data = null;
			for (IBook book : books) {
				BookVO vo = (BookVO) book;
				if (map.get(vo.getBookID()) != null
						&& map.get(vo.getBookID())) {
					update.bindLong(1, userId);
					update.bindLong(2, book.getBookID());
					update.bindLong(3, book.IsClassAssociated() ? 1 : 0);
					update.bindLong(4, book.isBookDownloaded() ? 1 : 0);
					update.bindLong(5, 0);
					update.bindString(6, book.getClassJsonList() != null ? book
							.getClassJsonList() : "");
					update.bindString(7, book.getBookChapterAccess() != null ? book
							.getBookChapterAccess() : "");

					if (book.getClassList().size() > 0
							&& book.getClassList().get(0).getLastPageSync() != null) {
						last_page = book.getClassList().get(0)
								.getLastPageSync();
					}
					if (book.getClassList().size() > 0
							&& book.getClassList().get(0).getSuspendData() != null) {
						suspend_data = book.getClassList().get(0)
								.getSuspendData();
					}
					int perent = 0;
					if (suspend_data != null
							&& !suspend_data.equalsIgnoreCase("data")) {
						try {
							perent = Double.valueOf(suspend_data).intValue();
						} catch (NumberFormatException e) {
							e.printStackTrace();
							suspend_data = "1";
						}
						switch (perent) {
						case 25:
							suspend_data = "1";
							break;
						case 50:
							suspend_data = "2";
							break;
						case 75:
							suspend_data = "4";
							break;
						case 100:
							suspend_data = "6";
							break;
						}
					} else {
						suspend_data = "1";
					}
					update.bindString(8, last_page);
					update.bindString(9, suspend_data);
					update.bindString(10,
							book.getCurrentState() != null ? book
									.getCurrentState().toString() : "");
					update.bindLong(11, userId);
					update.bindLong(12, book.getBookID());

					update.execute();
					update.clearBindings();
				} else {
					insert.bindLong(1, userId);
					insert.bindLong(2, vo.getBookID());
					insert.bindLong(3, vo.IsClassAssociated() ? 1 : 0);
					insert.bindLong(4, vo.isBookDownloaded() ? 1 : 0);
					insert.bindLong(5, 0);
					insert.bindString(
							6,
							vo.getClassJsonList() != null ? vo
									.getClassJsonList() : "");
					insert.bindString(7,
							vo.getBookChapterAccess() != null ? vo
									.getBookChapterAccess() : "");

					if (vo.getClassList().size() > 0
							&& vo.getClassList().get(0).getLastPageSync() != null) {
						last_page = vo.getClassList().get(0).getLastPageSync();
					}
					if (vo.getClassList().size() > 0
							&& vo.getClassList().get(0).getSuspendData() != null) {
						suspend_data = vo.getClassList().get(0)
								.getSuspendData();
					}
					int perent = 0;
					if (suspend_data != null
							&& !suspend_data.equalsIgnoreCase("data")) {
						try {
							perent = Double.valueOf(suspend_data).intValue();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						switch (perent) {
						case 25:
							suspend_data = "1";
							break;
						case 50:
							suspend_data = "2";
							break;
						case 75:
							suspend_data = "4";
							break;
						case 100:
							suspend_data = "6";
							break;
						}
					} else {
						suspend_data = "1";
					}
					insert.bindString(8, last_page);
					insert.bindString(9, suspend_data);
					insert.bindString(10,
							vo.getCurrentState() != null ? vo
									.getCurrentState().toString() : "");

					insert.execute();
					insert.clearBindings();
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
		return true;
	}

	public boolean insertUserSettings(UserSettingVO userSettings, long userId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("UserID", userId);
			values.put("pentool_colors",
					String.valueOf(userSettings.getPenColors()));
			values.put("client_logoURL",
					userSettings.getBookshelfClientLogoUrl());
			values.put("institute_logoURL",
					userSettings.getBookshelfInstituteLogoUrl());
			values.put("bookshelf_back",
					userSettings.getBookShelfBookshelfBack());
			values.put("bookshelf_downloaded_Area",
					userSettings.getBookShelfDownloadedArea());
			values.put("bookshelf_font_color",
					userSettings.getBookShelfFontColor());
			values.put("bookshelf_footer",
					userSettings.getBookShelfFooter());
			values.put("bookshelf_header",
					userSettings.getBookShelfHeader());
			values.put("bookshelf_icons_color",
					userSettings.getBookShelfIconsColor());
			values.put("bookshelf_poweredByDralanix",
					userSettings.getBookShelfPoweredByDralanix());
			values.put("bookshelf_sub_header",
					userSettings.getBookShelfSubHeader());
			values.put("usertxt", userSettings.getBookShelfUsertxt());
			values.put("new_bookshelf_enable",
					userSettings.getIsmNewBookShelfEnable());
			values.put("old_bookshelf_enable",
					userSettings.getIsmOldBookShelfEnable());
			values.put("bookmark_enable",
					userSettings.getIsmBookmarkEnable());
			values.put("analytic_enable",
					userSettings.getIsAnalyticsEnabled());
			values.put("auto_logoff_enable",
					userSettings.getIsAutoLogOffEnabled());
			values.put("highlight_enable",
					userSettings.getIsHighlightEnabled());
			values.put("note_enable", userSettings.getIsNoteEnabled());
			values.put("pentool_enable", userSettings.getIsPenEnabled());
			values.put("search_enable", userSettings.getIsSearchEnabled());
			values.put("teacher_review_enable",
					userSettings.getIsTeacherPenToolReviewEnabled());
			values.put("student_review_enable",
					userSettings.getIsStudentReviewEnabled());
			values.put("sharing_enable", userSettings.getIsUgcShareEnabled());
			values.put("reader_menu_icons_color",
					userSettings.getReaderMenuIconsColor());
			values.put("reader_panel_selection",
					userSettings.getReaderPanelSelection());
			values.put("reader_menu_selection",
					userSettings.getReaderMenuSelection());
			values.put("reader_panel_header",
					userSettings.getReaderPanelHeader());
			values.put("reader_menu_note",
					userSettings.getReaderMenuNote());
			values.put("reader_tab_selection",
					userSettings.getReaderTabSelection());
			values.put("reader_font", userSettings.getReaderFont());
			values.put("reader_footer", userSettings.getReaderFooter());
			values.put("reader_second_coloumn",
					userSettings.getReaderSecondColoumn());
			values.put("reader_poweredByDralanix",
					userSettings.getReaderPoweredByDralanix());
			values.put("reader_bookmark",
					userSettings.get_reader_bookmark_selected_color());
			values.put("reader_menu_icon_select",
					userSettings.getReaderMenuIconSelect());
			values.put("highlight_s_s_enable",
					userSettings.isHighlightStudentStudentEnable());
			values.put("highlight_t_s_enable",
					userSettings.isHighlightTeacherStudentEnable());
			values.put("note_s_s_enable",
					userSettings.isNoteStudentStudentEnable());
			values.put("note_t_s_enable",
					userSettings.isNoteTeacherStudentEnable());

			if (!(db instanceof SQLiteDatabase)) {
				db.insertWithOnConflict("UsersSettings", null, values,
						SQLiteDatabase.CONFLICT_REPLACE);
			} else {
				SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase)db, "UsersSettings", null, values,
						SQLiteDatabase.CONFLICT_REPLACE);
			}
			return true;

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			db.close();
		}
		return false;
	}

	public synchronized boolean isBookInited(String path) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		final Cursor cur;
		if (!(db instanceof SQLiteDatabase))
		cur = db.query("BOOK", null, "book_path=?",
				new String[] { path }, null, null, null);
		else 
			cur = SQLiteInstrumentation.query((SQLiteDatabase)db, "BOOK", null, "book_path=?",
					new String[] { path }, null, null, null );
		
		boolean result = cur.moveToFirst();

		cur.close();
		db.close();
		return result;
	}
	
	
	public boolean isBookMarkInChapter(int chapterId, long user_id, long hl_book_id) {
		boolean flag = false;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			final String SELECT_QUERY = "SELECT * FROM Bookmark WHERE user_id=" + user_id
					+ " AND hl_book_id=" + hl_book_id + " AND chapter_id = " + chapterId
					+ " AND mode != 'D'";

			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(SELECT_QUERY, null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, SELECT_QUERY, null);
			}

			if (cursor.moveToFirst()) {
				flag = true;
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return flag;
	}

	public boolean isFIBDropDownDataAvailable(long userId, long bookId,
			String folioId, boolean isInstructortUgcDisplay) {

		boolean isEquals = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String searchQuery = "SELECT * FROM UGCData WHERE issubmit = 0  AND UserID = " + userId
				+ " AND bookID = " + bookId
				+ " AND type = 5 AND userinput != ''  AND userinput != ' '  AND folioID= ?";

		if (isInstructortUgcDisplay) {
			searchQuery = "SELECT * FROM UGCData WHERE UserID = " + userId + " AND bookID = " + bookId
					+ " AND type = 5 AND folioID= ?";
		}
		String[] args = new String[] { String.valueOf(folioId) };
		Cursor cursor = null;
		try {
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(searchQuery, args);
			} else {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, searchQuery, args);
			}

			if (cursor.moveToFirst()) {
				do {
					isEquals = true;
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			db.close();
		}
		return isEquals;
	}

	public boolean isIndividualFIBDropAvailable(long userId, long bookId,
			String folioId) {

		boolean isEquals = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String searchQuery = "SELECT * FROM UGCData WHERE UserID = " + userId + " AND bookID = " + bookId
				+ " AND type = 5 AND userinput != ''  AND userinput != ' '  AND folioID= ?";
		String[] args = new String[] { String.valueOf(folioId) };

		Cursor cursor = null;
		try {
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(searchQuery, args);
			} else {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, searchQuery, args);
			}

			if (cursor.moveToFirst()) {
				do {
					isEquals = true;
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			db.close();
		}
		return isEquals;
	}
	
	
	public boolean isSearchExistForBook(SQLiteDatabase db, long bookId,
			String page_name) {
		boolean flag;
		Cursor cursor = null;
		try {

			final String SELECT_QUERY = "SELECT * FROM Search WHERE bookID=" + bookId
					+ " AND pageName = ?;";
			final String[] args = new String[] { page_name };

			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(SELECT_QUERY, args);
			} else {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, SELECT_QUERY, args);
			}

			if (cursor.moveToFirst()) {
				flag = true;
			} else {
				flag = false;
			}

		} catch (Exception e) {
			flag = false;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return flag;
	}

	public long isUserExists(long userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		final String SELECT_QUERY = "SELECT * FROM Users WHERE UserID=" + userId;
		Cursor cursor = null;
		long userID = -1;
		try {
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(SELECT_QUERY, null);
			} else {
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db, SELECT_QUERY, null);
			}
			if (cursor != null && cursor.moveToFirst()) {
				userID = cursor.getLong(cursor.getColumnIndex("UserID"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			dbHelper.close();
		}
		return userID;
	}

}
