package com.rentalio.database.manager.sub;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.rentalio.database.R;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.dralanix.constants.utils.AlphanumComparator;
import com.rentalio.dralanix.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.datamodel.UserClassVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public class BookShelfDBManager {

	private Context mContext;

	/**
	 * Gets the user books by using userID and bookID
	 */
	public UserBookVO getBooksByUserAndBookID(long userID, long bookID) {
		UserBookVO userBookVO = new UserBookVO();

		String qry = "SELECT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.PreviousVersion,Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail,Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,Books.BookReadItemID," + "Books.BookFileSize,Books.BookAssetType,Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.audioPreviewUrl,Books.skillLevel,"
				+ "Books.series,"
				+ "Books.publisher,"
				+ "Books.referenceID,"
				+ "Books.favourite,"
				+ "Books.bookLikeCount,"
				+ "Books.like,"
				+ "Books.isBookOpen,"
				+ "Books.moreInfoVisited,"
				+ "Books.isRecentlyAdded,"
				+ "Books.mathKeyboard," + "Books.protactor," + "UsersAndBooksMapping.BookUserClassAssociated," + "UsersAndBooksMapping.BookDownloaded," + "UsersAndBooksMapping.BookUgcChangedStatus," + "UsersAndBooksMapping.BookClassLIST," + "UsersAndBooksMapping.BookChapterAccessList," + "UsersAndBooksMapping.timestamp"
				+ " FROM UsersAndBooksMapping" + " INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID)" + " INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId)" + " WHERE Users.UserID=" + userID + " AND UsersAndBooksMapping.BookId=" + bookID;

		SQLiteDatabase sqLiteDatabase = openDatabase();
		try {

			Cursor cursorGetBooks = !(sqLiteDatabase instanceof SQLiteDatabase)?sqLiteDatabase.rawQuery(qry, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)sqLiteDatabase, qry, null);

			if (cursorGetBooks.moveToNext()) {
				do {
					userBookVO.setCurrentState(BookState.NOT_STARTED);
					userBookVO.setBookID(cursorGetBooks.getLong(cursorGetBooks.getColumnIndex("BookId")));
					userBookVO.setBookISBN(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("ISBN")));
					userBookVO.setPublishedDate(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("archiveDate")));
					userBookVO.setBookTitle(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("Title")));
					userBookVO.setDescription(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("Description")));
					userBookVO.setAuthorName(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("Author")));
					userBookVO.setDictionaryId(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("BookDictID")));
					userBookVO.setReadItemId(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("BookReadItemID")));
					userBookVO.setBookFileSize(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("BookFileSize")));
					userBookVO.setCategoryID(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("bookCollectionId")));
					userBookVO.setPreviewUri(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("PreviewUrl")));
					userBookVO.setThumbURI(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("bookThumbnail")));

					userBookVO.setBookDownloaded(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("BookDownloaded")) > 0 ? true : false);
					userBookVO.setBookEncrypt(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("isEncrypt")) > 0 ? true : false);
					userBookVO.setUgcChangedStatus(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("BookUgcChangedStatus")) > 0 ? true : false);
					userBookVO.setPrepackedBook(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("Prepacked")) > 0 ? true : false);
					userBookVO.setPreviousBookVersion(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("PreviousVersion")));
					userBookVO.setUpdatedBookVersion(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("UpdatedVersion")));
					userBookVO.setClassAssociated(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("BookUserClassAssociated")) > 0 ? true : false);

					boolean isPhysicalpackageAvailable = Utils.checkPhysicalZipFile(userBookVO.getBookISBN(), userBookVO.getBookID() + "");
					userBookVO.setPhysicalPackageAvailable(isPhysicalpackageAvailable);

					EBookType bookType = getEbookType(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("BookType")));
					userBookVO.setBookType(bookType);
					userBookVO.setClassJsonList(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("BookClassLIST")));
					userBookVO.setBookChapterAccess(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("BookChapterAccessList")));

					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("BookAssetType"))) {
						userBookVO.setBookAssetType(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("BookAssetType")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("filepath"))) {
						userBookVO.setBookFilePath(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("filepath")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("mode"))) {
						userBookVO.setBookMode(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("mode")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("mathKeyboard"))) {
						userBookVO.setMathkeyboardEnable(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("mathKeyboard")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("protactor"))) {
						userBookVO.setProtractorEnable(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("protactor")));
					}

					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("Source"))) {
						userBookVO.setBookSource(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("Source")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("bookPageCount"))) {
						userBookVO.setBookPages(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("bookPageCount")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("bookCollectionId"))) {
						userBookVO.setBookCollectionID(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("bookCollectionId")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("bookCollectionType"))) {
						userBookVO.setBookCollectionType(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("bookCollectionType")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("bookCollectionTitle"))) {
						userBookVO.setBookCollectionTitle(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("bookCollectionTitle")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("bookCollectionThumbnail"))) {
						userBookVO.setBookCollectionThumbnail(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("bookCollectionThumbnail")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("CopyrightYear"))) {
						userBookVO.setCopyRightYear(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("CopyrightYear")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("SeriesTitle"))) {
						userBookVO.setSeriesTitle(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("SeriesTitle")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("direction"))) {
						userBookVO.setDirection(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("direction")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("locale"))) {
						userBookVO.setLanguage(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("locale")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("ARLevel"))) {
						userBookVO.setARLevel(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("ARLevel")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("LexileMeasure"))) {
						userBookVO.setLexileMeasure(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("LexileMeasure")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("showFolio"))) {
						userBookVO.setShowFolio(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("showFolio")) > 0 ? true : false);
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("InterestLevel"))) {
						userBookVO.setInterestLevel(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("InterestLevel")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("PublisherName"))) {
						userBookVO.setPublisherName(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("PublisherName")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("metaDataPages"))) {
						userBookVO.setMetaDataPages(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("metaDataPages")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("CategoryName"))) {
						userBookVO.setCategoryName(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("CategoryName")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("audioPreviewUrl"))) {
						userBookVO.setClientAudioPreviewUrl(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("audioPreviewUrl")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("skillLevel"))) {
						userBookVO.setClientSkillLevel(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("skillLevel")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("series"))) {
						userBookVO.setClientSeries(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("series")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("publisher"))) {
						userBookVO.setClientPublisher(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("publisher")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("referenceID"))) {
						userBookVO.setClientReferenceId(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("referenceID")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("favourite"))) {
						userBookVO.setFavourite(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("favourite")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("timestamp"))) {
						userBookVO.setBookTimestamp(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("timestamp")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("bookLikeCount"))) {
						userBookVO.setBookLikeCount(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("bookLikeCount")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("like"))) {
						userBookVO.setLike(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("like")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("isBookOpen"))) {
						userBookVO.setIsBookOpend(cursorGetBooks.getInt(cursorGetBooks.getColumnIndex("isBookOpen")) > 0 ? true : false);
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("moreInfoVisited"))) {
						userBookVO.setMoreInfoVisited(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("moreInfoVisited")));
					}
					if (!cursorGetBooks.isNull(cursorGetBooks.getColumnIndex("isRecentlyAdded"))) {
						userBookVO.setRecentlyAdded(cursorGetBooks.getString(cursorGetBooks.getColumnIndex("isRecentlyAdded")));
					}

					setClassData(cursorGetBooks, userBookVO);

				} while (cursorGetBooks.moveToNext());
			}
		} catch (Exception EXE) {
			if (Constants.IS_DEBUG_ENABLED) {
				EXE.printStackTrace();
			}
		}

		closeDatabase();
		return userBookVO;
	}

	/**
	 * Sets the classJSOn data to vo class list.
	 */
	private void setClassData(Cursor cursor, UserBookVO userBookVO) {
		try {
			String classJSOn = cursor.getString(cursor.getColumnIndex("BookClassLIST"));
			if (classJSOn == null) {
				classJSOn = "[]";
			}
			JSONArray classArray = new JSONArray(classJSOn);

			userBookVO.getClassList().clear();

			ArrayList<IClass> classList = new ArrayList<IClass>();

			for (int i = 0; i < classArray.length(); i++) {
				UserClassVO classVo = new UserClassVO();

				if (classArray.getJSONObject(i).has("classID")) {
					classVo.setID(classArray.getJSONObject(i).getString("classID"));
				}
				if (classArray.getJSONObject(i).has("roleID")) {
					classVo.setRoleID(classArray.getJSONObject(i).getString("roleID"));
				}
				if (classArray.getJSONObject(i).has("roleName")) {
					classVo.setRoleName(classArray.getJSONObject(i).getString("roleName"));
				}
				if (classArray.getJSONObject(i).has("lastPageFolio")) {
					classVo.setLastPageSyncID(classArray.getJSONObject(i).getString("lastPageFolio"));
				}
				if (classArray.getJSONObject(i).has("suspendData")) {
					classVo.setSuspendData(classArray.getJSONObject(i).getString("suspendData"));
				}
				classList.add(classVo);
			}
			if (classList.size() > 0) {
				userBookVO.setClassList(classList);
			}
		} catch (Exception EXE) {
			EXE.printStackTrace();
		}
	}

	private EBookType getEbookType(String bookType) {
		if (bookType.equalsIgnoreCase(EBookType.DEFAULT.toString())) {
			return EBookType.DEFAULT;
		} else if (bookType.equalsIgnoreCase(EBookType.EPUB.toString())) {
			return EBookType.EPUB;
		} else if (bookType.equalsIgnoreCase(EBookType.FIXED_EPUB_IMAGE.toString())) {
			return EBookType.FIXED_EPUB_IMAGE;
		} else if (bookType.equalsIgnoreCase(EBookType.Author_REFLOW_EPUB3.toString())) {
			return EBookType.Author_REFLOW_EPUB3;
		} else if (bookType.equalsIgnoreCase(EBookType.REFLOW_EPUB3.toString())) {
			return EBookType.REFLOW_EPUB3;
		} else {
			return EBookType.DEFAULT;
		}
	}

	/**
	 * Inserts data in Users table of the database, or updates the row if the user already exists.
	 * 
	 * @return row id of the user
	 */
	public long insertUser(IUser userVO) {
		long userRowID = isUserExists(userVO.getUserID());
		if (userRowID != -1) {
			if (userRowID != -1) {
				updateUser(userRowID, userVO);
			}
		} else {
			SQLiteDatabase sqLiteDatabase = openDatabase();
			try {
				ContentValues insertValues = new ContentValues();
				insertValues.put("UserID", userVO.getUserID());
				insertValues.put("Password", Utils.EnCryptPassword(userVO.getPassword(), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB));
				insertValues.put("ClientID", userVO.getClientID());
				insertValues.put("clientUserType", userVO.getClientUserType() != null ? userVO.getClientUserType() : "");
				insertValues.put("ColorCode", userVO.getColor());
				insertValues.put("LogoURL", userVO.getLogoUrl());
				insertValues.put("ProfilePic", userVO.getProfilePic());
				insertValues.put("FirstName", userVO.getFirstName());
				insertValues.put("LastName", userVO.getLastName());
				insertValues.put("EMail", userVO.getEMail());
				insertValues.put("UserName", userVO.getUserName());
				insertValues.put("RoleName", userVO.getRoleName());
				insertValues.put("Token", userVO.getToken());
				insertValues.put("clientAuth", userVO.getClientAuth());
				insertValues.put("startdate", userVO.getStartDate());
				insertValues.put("expirydate", userVO.getExpiryDate());

				if (userVO.getUserID() == -1) {
					insertValues.put("IsLogin", false);
				} else {
					insertValues.put("IsLogin", true);
				}
				userRowID = !(sqLiteDatabase instanceof SQLiteDatabase)?sqLiteDatabase.insertWithOnConflict("Users", null, insertValues, SQLiteDatabase.CONFLICT_REPLACE):SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase)sqLiteDatabase, "Users", null, insertValues, SQLiteDatabase.CONFLICT_REPLACE);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeDatabase();
			}
		}
		return userRowID;
	}

	/**
	 * update user's data in Users table of the database
	 */
	public boolean updateUser(long userid, IUser userVO) {
		boolean retval = false;
		SQLiteDatabase sqLiteDatabase = openDatabase();
		try {
			String updateUserQry = "UPDATE Users SET FirstName = ?, LastName = ?, EMail = ?, UserName = ?, Password = ?, RoleName = ?"
					+ ", ClientID = ?, ColorCode = ?, LogoURL = ?, ProfilePic = ?, Token = ?, clientAuth = ?, clientUserType = ?, IsLogin = 1 WHERE UserID = "
					+ userid;
			// Values are bound as text, so quotes in user data cannot break the statement
			Object[] bindArgs = { String.valueOf(userVO.getFirstName()), String.valueOf(userVO.getLastName()), String.valueOf(userVO.getEMail()), String.valueOf(userVO.getUserName()), String.valueOf(Utils.EnCryptPassword(userVO.getPassword(), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB)), String.valueOf(userVO.getRoleName()),
					String.valueOf(userVO.getClientID()), String.valueOf(userVO.getColor()), String.valueOf(userVO.getLogoUrl()), String.valueOf(userVO.getProfilePic()), String.valueOf(userVO.getToken()), String.valueOf(userVO.getClientAuth()), String.valueOf(userVO.getClientUserType()) };
			if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
				sqLiteDatabase.execSQL(updateUserQry, bindArgs);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)sqLiteDatabase, updateUserQry, bindArgs);
			}
			retval = true;
		} catch (Exception e) {} finally {
			closeDatabase();
		}
		return retval;
	}

	/**
	 * Logout user.
	 */
	public boolean logoutUserByID(long userid) {
		SQLiteDatabase sqLiteDatabase = openDatabase();
		try {
			String updateUserQry = "UPDATE Users SET IsLogin=0 WHERE UserID=" + userid;
			if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
				sqLiteDatabase.execSQL(updateUserQry);
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)sqLiteDatabase, updateUserQry);
			}
		} catch (Exception EXE) {
			return false;
		} finally {
			closeDatabase();
		}
		return true;
	}

	/**
	 * Logout all users
	 */
	public boolean logoutAllUsers() {
		SQLiteDatabase sqLiteDatabase = openDatabase();
		try {
			if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
				sqLiteDatabase.execSQL("UPDATE Users SET IsLogin=0");
			} else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)sqLiteDatabase, "UPDATE Users SET IsLogin=0");
			}
		} catch (Exception EXE) {
			return false;
		} finally {
			closeDatabase();
		}
		return true;
	}

	/**
	 * Inserts category data in database
	 */
	public void insertCategories(ArrayList<UserCategoryVO> bookCategoryVOArrayList, long userId, String userType) {

		// Alphabetic ascending order sorting.
		if (!mContext.getResources().getBoolean(R.bool.is_ltpm_client)) {
			Collections.sort(bookCategoryVOArrayList, new AlphanumComparator() {

				@Override
				public int compare(Object object1, Object object2) {
					return (super.compare(((IUserCategory) object1).getCatagoryName(),
							((IUserCategory) object2).getCatagoryName()));
				}
			});
		}

		SQLiteDatabase sqLiteDatabase = openDatabase();
		try {
			for (UserCategoryVO category : bookCategoryVOArrayList) {

				String catagoryName = category.getCatagoryName();
				if (catagoryName != null && !catagoryName.isEmpty()) {
					StringBuilder catName = new StringBuilder(catagoryName);

					long categoryRowID = isUserCategoryExistNew(sqLiteDatabase, userId, catName.toString(), userType);
					if (categoryRowID == -1) {
						ContentValues insertValues = new ContentValues();
						insertValues.put("CategoryName", catName.toString());
						insertValues.put("UserID", userId);
						insertValues.put("numberOfBooks", category.getNumberOfBooks());
						insertValues.put("categoryImage", category.getCategoryImage());
						insertValues.put("userType", (userType != null) ? userType : "");
						if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
							sqLiteDatabase.insertWithOnConflict("Categories", null, insertValues, SQLiteDatabase.CONFLICT_REPLACE);
						} else {
							SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase)sqLiteDatabase, "Categories", null, insertValues, SQLiteDatabase.CONFLICT_REPLACE);
						}
					} else {
						ContentValues updateValues = new ContentValues();
						updateValues.put("CategoryName", catName.toString());
						updateValues.put("UserID", userId);
						updateValues.put("numberOfBooks", category.getNumberOfBooks());
						updateValues.put("categoryImage", category.getCategoryImage());
						updateValues.put("userType", (userType != null) ? userType : "");
						String whereClause = "CategoryName=? AND UserID=?";
						String args[] = { "" + catName.toString(), String.valueOf(userId) };
						if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
							sqLiteDatabase.updateWithOnConflict("Categories", updateValues, whereClause, args, SQLiteDatabase.CONFLICT_IGNORE);
						} else {
							SQLiteInstrumentation.updateWithOnConflict((SQLiteDatabase)sqLiteDatabase, "Categories", updateValues, whereClause, args, SQLiteDatabase.CONFLICT_IGNORE);
						}
					}
				}
			}
		} catch (SQLException SQLEXE) {
			SQLEXE.printStackTrace();
		} finally {
			closeDatabase();
		}
	}

}
