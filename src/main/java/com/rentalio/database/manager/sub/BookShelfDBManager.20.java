package com.rentalio.database.manager.sub;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.rentalio.database.datamodel.RefreshCollectionVo;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class BookShelfDBManager
{

	public void insertSubCategories(ArrayList<UserCategoryVO> bookSubCategoryVOArrayList, long userID, String categoryName, String clientUsertype)
	{
		SQLiteStatement sqLiteStatement;

		SQLiteDatabase database = openDatabase();
		try
		{
			database.beginTransaction();
			sqLiteStatement = database.compileStatement("INSERT INTO SubCategories (CategoryName,SubCategoryName,numberOfBooks,userType,UserID) VALUES(?,?,?,?,?)");
			for (UserCategoryVO bookSubCategoryVO : bookSubCategoryVOArrayList)
			{
				String subCategoryName = bookSubCategoryVO.getSubCategoryName();
				if (subCategoryName != null && !subCategoryName.isEmpty())
				{
					if (isUserSubCategoryExistNew(database, userID, "" + subCategoryName, categoryName, clientUsertype) == -1)
					{
						sqLiteStatement.bindString(1, categoryName);
						sqLiteStatement.bindString(2, subCategoryName);
						sqLiteStatement.bindLong(3, bookSubCategoryVO.getNumberOfBooks());
						sqLiteStatement.bindString(4, clientUsertype);
						sqLiteStatement.bindLong(5, userID);
						sqLiteStatement.executeInsert();
						sqLiteStatement.clearBindings();
					}
				}
			}
			database.setTransactionSuccessful();
			database.endTransaction();
			sqLiteStatement.close();
		} catch (SQLException e)
		{
			e.printStackTrace();
		} finally
		{
			closeDatabase();
		}
	}

	public boolean deleteCategoryIfAllBooksAreDeleted(ArrayList<RefreshCollectionVo> deletedCollections, long userId, String userType)
	{
		boolean isCategoryDeleted = false;
		for (RefreshCollectionVo refreshCollectionVo : deletedCollections)
		{
			if (refreshCollectionVo.getCollectionID() == null || refreshCollectionVo.getCollectionID().isEmpty())
			{
				continue;
			}
			String collectionCategoryName = getCategoryName(Long.parseLong(refreshCollectionVo.getCollectionID()));
			ArrayList<IBook> booksList = getAllBooksByCategoryNameANDUserID(userId, collectionCategoryName, userType);
			if (booksList.size() == 0)
			{
				UserCategoryVO userCategoryVO = getCategoryObjForCategory(userId, collectionCategoryName);
				deleteCategory(null, userCategoryVO.getCategoryId(), userId);
				isCategoryDeleted = true;
			} else
			{
				isCategoryDeleted = false;
			}
		}
		return isCategoryDeleted;
	}

	public String getCategoryName(long collectionId)
	{
		String name = "";
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try
		{
			String selectQuery = "SELECT CategoryName FROM Books WHERE Books.bookCollectionId=" + collectionId + ";";
			cursor = database.rawQuery(selectQuery, null);
			if (cursor.moveToFirst())
			{
				name = cursor.getString(cursor.getColumnIndex("CategoryName"));
			}
		} catch (Exception ex)
		{
			return "";
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return name;
	}

	public UserCategoryVO getCategoryObjForCategory(long userid, String categoryName)
	{

		UserCategoryVO userCategoryVO = new UserCategoryVO();
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		try
		{
			String selectQuery = "SELECT CategoryID,CategoryName,numberOfBooks FROM Categories WHERE UPPER(CategoryName) = UPPER(?) AND UserID=" + userid + ";";
			cursor = database.rawQuery(selectQuery, new String[]{categoryName});
			if (cursor.moveToFirst())
			{
				userCategoryVO.setCategoryId((cursor.getInt(cursor.getColumnIndex("CategoryID"))));
				userCategoryVO.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
				userCategoryVO.setNumberOfBooks((cursor.getInt(cursor.getColumnIndex("numberOfBooks"))));
			}
		} catch (Exception ex)
		{
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return userCategoryVO;
	}

	public int getTotalNoOfBooksForSubCategory(long userid, String categoryName, String subCategoryName, String clientUserType)
	{
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		int numberOfBooks = 0;
		try
		{
			String selectQuery = "SELECT numberOfBooks FROM SubCategories WHERE UPPER(CategoryName) = UPPER(?) AND UPPER(SubCategoryName) = UPPER(?) AND UPPER(userType) = UPPER(?) AND UserID=" + userid + ";";
			cursor = database.rawQuery(selectQuery, new String[]{categoryName, subCategoryName, clientUserType});
			if (cursor.moveToFirst())
			{
				numberOfBooks = cursor.getInt(cursor.getColumnIndex("numberOfBooks"));
			}
		} catch (Exception exception)
		{
			return 0;
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return numberOfBooks;
	}

	public int getTotalNoOfBooksForCategory(long userid, String categoryName)
	{
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		int numberOfBooks = 0;
		try
		{
			String selectQuery = "SELECT numberOfBooks FROM Categories WHERE UPPER(CategoryName) = UPPER(?) AND UserID=" + userid + ";";
			cursor = database.rawQuery(selectQuery, new String[]{categoryName});
			if (cursor.moveToFirst())
			{
				numberOfBooks = cursor.getInt(cursor.getColumnIndex("numberOfBooks"));
			}
		} catch (Exception ex)
		{
			return 0;
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return numberOfBooks;
	}

	public long insertSubCategoryBookMapping(long categoryID, long subcategoryID, long bookID, String categoryName, String subcategoryname, String clientuserType)
	{
		long row = isSubCategoryAndBookMapingExists(categoryID, subcategoryID, bookID, categoryName, subcategoryname, clientuserType);

		if (row != -1)
		{
			return row;
		}

		SQLiteDatabase database = openDatabase();

		try
		{

			ContentValues values = new ContentValues();
			values.put("SubCategoryID", subcategoryID);
			values.put("CategoryID", categoryID);
			values.put("BookId", bookID);
			values.put("CategoryName", categoryName);
			values.put("SubCategoryName", subcategoryname);


			row = database.insertWithOnConflict("CategoriesAndBooksMapping", null, values, 5);


		} catch (Exception ex)
		{
			ex.printStackTrace();

		} finally
		{
			closeDatabase();
		}


		return row;
	}

	public int isSubCategoryAndBookMapingExists(long categoryID, long subcategoryID, long bookID, String categoryName, String subcategoryName, String clientuserType)
	{
		Cursor cursor = null;
		int row = -1;
		try
		{
			String selectQuery = "SELECT * FROM CategoriesAndBooksMapping WHERE BookId=" + bookID + " AND UPPER(userType) = UPPER(?) AND UPPER(CategoryName) = UPPER(?) AND UPPER(SubCategoryName) = UPPER(?) AND CategoryID=" + categoryID + " AND SubCategoryID=" + subcategoryID + ";";
			SQLiteDatabase database = openDatabase();
			cursor = database.rawQuery(selectQuery, new String[]{clientuserType, categoryName, subcategoryName});
			if (cursor.moveToNext())
			{
				row = cursor.getInt(cursor.getColumnIndex("CBid"));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{

			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}

			}
			closeDatabase();
		}
		return row;
	}

	public long isUserSubCategoryExist(long userid, String categoryName, String subCategoryName, String clientUsertype)
	{
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		long rowID = -1;
		try
		{
			String selectQuery = "SELECT * FROM SubCategories WHERE UserID=" + userid + " AND UPPER(userType) = UPPER(?) AND UPPER(CategoryName) = UPPER(?) AND UPPER(SubCategoryName) = UPPER(?);";
			cursor = database.rawQuery(selectQuery, new String[]{clientUsertype, categoryName, subCategoryName});
			if (cursor.moveToFirst())
			{
				rowID = cursor.getInt(cursor.getColumnIndex("SubCategoryID"));
			}
		} catch (Exception e)
		{
			rowID = -1;
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return rowID;
	}

	public long isUserCategoryExist(long userid, String categoryName, String clientUserType)
	{
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		long rowID = -1;
		try
		{
			String selectQuery = "SELECT * FROM Categories WHERE UserID=" + userid + " AND UPPER(CategoryName) = UPPER(?);";
			cursor = database.rawQuery(selectQuery, new String[]{categoryName});
			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					rowID = cursor.getInt(cursor.getColumnIndex("CategoryID"));
				}
			}
		} catch (Exception e)
		{
			rowID = -1;
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return rowID;
	}

	public long insertCategoryBookMapping(long categoryID, long bookID)
	{
		long row = isCategoryAndBookMapingExists(categoryID, bookID);

		if (row != -1)
		{
			return row;
		}

		SQLiteDatabase database = openDatabase();

		try
		{

			ContentValues values = new ContentValues();
			values.put("CategoryID", categoryID);
			values.put("BookId", bookID);

			row = database.insertWithOnConflict("CategoriesAndBooksMapping", null, values, 5);


		} catch (Exception ex)
		{
			ex.printStackTrace();

		} finally
		{
			closeDatabase();
		}


		return row;
	}

	public boolean isCollectionAlreadyPresentInDBForThisBook(String bookCollectionTitle)
	{
		Cursor cursor = null;
		try
		{

			String selectQuery = "SELECT Books.BookId FROM Books WHERE UPPER(BookParentCategoryName) = UPPER(?);";
			String[] selectionArgs = new String[]{bookCollectionTitle.trim()};
			SQLiteDatabase database = openDatabase();
			cursor = database.rawQuery(selectQuery, selectionArgs);
			if (cursor.moveToNext())
			{
				return true;
			}

		} catch (Exception ex)
		{
			ex.printStackTrace();
		} finally
		{

			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return false;

	}

	public int isCategoryAndBookMapingExists(long categoryID, long bookID)
	{
		Cursor cursor = null;
		int row = -1;
		try
		{
			String selectQuery = "SELECT * FROM CategoriesAndBooksMapping WHERE BookId=" + bookID + " AND CategoryID=" + categoryID + ";";
			SQLiteDatabase database = openDatabase();
			cursor = database.rawQuery(selectQuery, null);

			if (cursor.moveToNext())
			{
				row = cursor.getInt(cursor.getColumnIndex("CBid"));
			}

		} catch (Exception e)
		{
			e.printStackTrace();

		} finally
		{

			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}

			closeDatabase();
		}


		return row;
	}

	public int getHighlightCount(long bookID)
	{
		Cursor cursor = null;
		int highlightCount = 0;
		try
		{
			String sqlQuery = "SELECT count(highlightID) FROM Highlight WHERE BookId='" + bookID + "' AND " + "xPosition" + "= 0;";
			SQLiteDatabase database = openDatabase();
			cursor = database.rawQuery(sqlQuery, null);
			if (cursor.moveToFirst())
			{
				do
				{
					try
					{
						highlightCount = Integer.parseInt(cursor.getString(0));
					} catch (Exception e)
					{
						e.printStackTrace();
					}

				} while (cursor.moveToNext());
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return highlightCount;
	}

	public int getBookMapingCount(long bookID)
	{
		Cursor cursor = null;
		int countMapping = 0;
		try
		{
			String sqlQuery = "SELECT count(BookDownloaded) FROM UsersAndBooksMapping WHERE BookId='" + bookID + "' AND BookDownloaded= 1;";
			SQLiteDatabase database = openDatabase();
			cursor = database.rawQuery(sqlQuery, null);
			if (cursor.moveToFirst())
			{
				do
				{
					try
					{
						countMapping = Integer.parseInt(cursor.getString(0));
					} catch (Exception exception)
					{
						exception.printStackTrace();
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception exception)
		{
			exception.printStackTrace();
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return countMapping;
	}

	public long getCategoryAndBookMapingID(long categoryID, long bookID)
	{
		SQLiteDatabase database = openDatabase();
		Cursor cursor = null;
		long rowID = -1;
		try
		{
			String selectQuery = "SELECT * FROM CategoriesAndBooksMapping WHERE CategoryID=" + categoryID + " AND BookId='" + bookID + "';";
			cursor = database.rawQuery(selectQuery, null);
			if (cursor.moveToFirst())
			{
				rowID = cursor.getInt(cursor.getColumnIndex("CBid"));
			}
		} catch (Exception e)
		{
			rowID = -1;
		} finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
			closeDatabase();
		}
		return rowID;
	}

	public boolean updateRecentlyViewSyncStatusIntoUserMapping(long userId, ArrayList<IBook> recentlyViewList, final boolean isRecentlyViewedSynced)
	{
		try
		{
			SQLiteDatabase database = openDatabase();
			database.beginTransaction();
			SQLiteStatement clearTable = database.compileStatement("UPDATE UsersAndBooksMapping SET isRecentlyViewed = ?,isBookOpen = ?,isRecentlyViewedSynced = ?,RecentlyViewedTimestamp = ? WHERE UserID = ? AND BookId = ?");
			for (IBook bookVo : recentlyViewList)
			{
				clearTable.bindLong(1, bookVo.isRecentlyViewed() ? 1 : 0);
				clearTable.bindLong(2, bookVo.isBookOpend() ? 1 : 0);
				clearTable.bindLong(3, isRecentlyViewedSynced ? 1 : 0);
				Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
				String recentlyViewedTimeStamp = sdf.format(cal.getTime());
				if (bookVo.getRecentlyViewTimeStamp() != null)
				{
					recentlyViewedTimeStamp = bookVo.getRecentlyViewTimeStamp();
				}
				clearTable.bindString(4, recentlyViewedTimeStamp);
				clearTable.bindLong(5, userId);
				clearTable.bindLong(6, bookVo.getBookID());
				clearTable.execute();
				clearTable.clearBindings();
			}
			database.setTransactionSuccessful();
			database.endTransaction();
		} catch (Exception exception)
		{
			exception.printStackTrace();
		} finally
		{
			closeDatabase();
		}

		return true;
	}
}
