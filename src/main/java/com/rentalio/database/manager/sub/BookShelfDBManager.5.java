package com.rentalio.database.manager.sub;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentalio.database.R;
import com.rentalio.database.datamodel.ScormVO;
import com.rentalio.dralanix.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookShelfDBManager{
	private  Context mContext;
	
	public long insertScorm(ScormVO scormVO) {
		long scormID = scormVO.getmSCO_ID();
		JSONObject cmiCore = scormVO.getmCMICORE();
		String cmi_Core =  cmiCore instanceof JSONObject ? JSONObjectInstrumentation.toString(cmiCore) : cmiCore.toString();
		String classID = scormVO.getmCLASS_ID();
		long bookID = scormVO.getmBOOK_ID();
		String deviceID = scormVO.getmDEVICE_ID();
		String deviceType=scormVO.getmDEVICE_TYPE();
		boolean isSynced=scormVO.ismIsSync();
		
		long sid = isScormSynced(String.valueOf(isSynced));
		if(sid!=-1)
			return sid;
		
		long rowID = -1;
		SQLiteDatabase db = openDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("scormId", scormID);
			values.put("cmicore", cmi_Core);
			values.put("classID", classID);
			values.put("BookId", bookID);
			values.put("deviceID", deviceID);
			values.put("deviceType", deviceType);
			values.put("isSynced", scormVO.ismIsSync()?1:0);
			rowID = !(db instanceof SQLiteDatabase)?db.insertWithOnConflict("ActivityScorm", null, values,SQLiteDatabase.CONFLICT_IGNORE):SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase)db,"ActivityScorm", null, values,SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return rowID;
	
	}
	public boolean insertHasingValue(long userID, long bookID,String message) {
		boolean isInserted=true;
		SQLiteDatabase db = openDatabase();
		try {
			boolean hasingExists=isHasingValueExist(userID, bookID);
			if(hasingExists)
			{
				//update existing Hasing value
				ContentValues values = new ContentValues();
				values.put("value", message);
				String whereClause="UserID=? AND BookId=?";
				String [] whereArgs ={String.valueOf(userID),String.valueOf(bookID)};
				if(!(db instanceof SQLiteDatabase)){
					db.updateWithOnConflict("Hashing", values,whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
				}
				else {
					SQLiteInstrumentation.updateWithOnConflict((SQLiteDatabase)db,"Hashing", values,whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
				}
			}
			else
			{
				ContentValues values = new ContentValues();
				values.put("value", message);
				values.put("UserID", userID);
				values.put("BookId", bookID);
				if(!(db instanceof SQLiteDatabase)){
					db.insertWithOnConflict("Hashing", null, values,SQLiteDatabase.CONFLICT_REPLACE);
				}
				else {
					SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase)db,"Hashing", null, values,SQLiteDatabase.CONFLICT_REPLACE);
				}}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return isInserted;
	}
	/**
	 * for getting Hashing value 
	 * @param userID
	 * @param bookID
	 * @return
	 */
	public String getHasingValue( long userID,long bookID) {
		String selectQuery = "SELECT * FROM Hashing WHERE UserID"
				+ "=" + userID +" AND BookId="+bookID;
		Cursor cursor = null;
		String hashValue="";
		try {
			SQLiteDatabase db = openDatabase();
			cursor = !(db instanceof SQLiteDatabase)?db.rawQuery(selectQuery, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,selectQuery,null);
			if (cursor.moveToNext()) {
				hashValue = cursor.getString(cursor.getColumnIndex("value"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			closeDatabase();
		}
		return hashValue;
	}
	/**
	 * for deleting Hashing value 
	 * @param userID
	 * @param bookID
	 * @return
	 */
	public boolean deleteHasingValue( long userID,long bookID,String message) {
		boolean isDeleted=false;
       	SQLiteDatabase db = openDatabase();
		try {
       		String deleteAllBooks = "DELETE from Hashing where UserID="+userID+" and value"
					+" = ? and BookId = "+bookID+";";
       				Object[] bindArgs = {message};
       				if(!(db instanceof SQLiteDatabase)){
						db.execSQL(deleteAllBooks, bindArgs);
					}
					else {
						SQLiteInstrumentation.execSQL((SQLiteDatabase)db,deleteAllBooks, bindArgs);
					}
		isDeleted=true;
		} catch (Exception e) {
			isDeleted=false;
		}
		finally {
			closeDatabase();
		}
		return  isDeleted; 
	}
	public  boolean isHasingValueExist(long userID, long bookID)
	{
		String selectQuery = "SELECT * FROM Hashing WHERE UserID"
				+ "=" + userID +" AND BookId="+bookID;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = openDatabase();
			cursor = !(db instanceof SQLiteDatabase)?db.rawQuery(selectQuery, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,selectQuery,null);
			if(cursor.moveToNext()) 
			{
				return true;     	
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			closeDatabase();
		}
		return false;

	}
	private long isScormSynced(String isSynced) {
		String  selectQuery = "SELECT * FROM ActivityScorm WHERE isSynced=0;";
		Cursor cursor = null;
		long scormID=-1;
		try {
			SQLiteDatabase db = openDatabase();
			cursor = !(db instanceof SQLiteDatabase)?db.rawQuery(selectQuery, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,selectQuery,null);
			if (cursor.moveToNext()) {
				scormID = cursor.getInt(cursor.getColumnIndex("sid"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			closeDatabase();
		}
		return scormID;
	}
	/**
	 * @param  bookID
	 * @return true on successful deletion of the book's scorm rows
	 */
	public boolean updateScorm(long bookID) {
		boolean isDeleted=false;
		SQLiteDatabase db =openDatabase();
		try {
			String deleteAllBooks = "DELETE from ActivityScorm where BookId = "+bookID+";";
			if(!(db instanceof SQLiteDatabase)){
				db.execSQL(deleteAllBooks);
			}
			else {
				SQLiteInstrumentation.execSQL((SQLiteDatabase)db,deleteAllBooks);
			}
			isDeleted=true;
		} catch (Exception e) {
			isDeleted=false;
		}
		finally {
			closeDatabase();
		}
		return  isDeleted; 
	}
	public JSONArray getOfflineAllScorms(Context context,long scormID,JSONObject cmiCore,String classID,String deviceID,String deviceType,long bookID,boolean isSync)
	{
		JSONArray scormsArray = new JSONArray();
		SQLiteDatabase db = openDatabase();
		// 1. build the query
		String query = "SELECT * FROM ActivityScorm WHERE scormId = ? AND cmicore"+
				" = ? AND classID = ? AND deviceID = ? AND "+
				"deviceType = ? AND bookId = ? AND "+
				"isSynced = "+isSync;
		String[] selectionArgs = {String.valueOf(scormID), String.valueOf(cmiCore), String.valueOf(classID),
				String.valueOf(deviceID), String.valueOf(deviceType), String.valueOf(bookID)};

		Cursor cursor = null;
		try {
			cursor = !(db instanceof SQLiteDatabase)?db.rawQuery(query, selectionArgs):SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,query,selectionArgs);
			if (cursor.moveToFirst()) {
				do {
					
					JSONObject jObj = new JSONObject();
					jObj.put("scormID", cursor.getLong(cursor.getColumnIndex("scormId")));
					jObj.put("classID", cursor.getString(cursor.getColumnIndex("classID")));
					JSONObject cmiCoreObjectNew=new JSONObject(cursor.getString(cursor.getColumnIndex("cmicore")));
					jObj.put("cmiCore", cmiCoreObjectNew);
					jObj.put("bookID", cursor.getLong(cursor.getColumnIndex("bookId")));
					jObj.put("deviceID", cursor.getString(cursor.getColumnIndex("deviceID")));
					jObj.put("deviceType", cursor.getString(cursor.getColumnIndex("deviceType")));
					scormsArray.put(jObj);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			closeDatabase();
		}
		return scormsArray;
	}
	public ArrayList<ScormVO> getOfflineScormVos()
	{
		String cmiCoreObjectNew="";
		JSONArray scormsArray = new JSONArray();
		SQLiteDatabase db = openDatabase();
		ArrayList<ScormVO> scormsVO=new ArrayList<ScormVO>();
		// 1. build the query
		String query = "SELECT * FROM ActivityScorm WHERE isSynced =  0  ;";
		Cursor cursor = null;
		try {
			cursor = !(db instanceof SQLiteDatabase)?db.rawQuery(query, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,query,null);
			if (cursor.moveToFirst()) {
				do {
					int index=cursor.getColumnIndex("isSynced");
					ScormVO scormVO=new ScormVO(mContext);
					scormVO.setmSCO_ID(cursor.getLong(cursor.getColumnIndex("scormId")));
					scormVO.setmCLASS_ID(cursor.getString(cursor.getColumnIndex("classID")));
					cmiCoreObjectNew = cursor.getString(cursor.getColumnIndex("cmicore"));
					scormVO.setmCMICORE(new JSONObject(cmiCoreObjectNew));
					scormVO.setmBOOK_ID(cursor.getLong(cursor.getColumnIndex("bookId")));
					scormVO.setmDEVICE_ID(cursor.getString(cursor.getColumnIndex("deviceID")));
					scormVO.setmDEVICE_TYPE(cursor.getString(cursor.getColumnIndex("deviceType")));
					scormsVO.add(scormVO);
					 
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			closeDatabase();
		}
		return scormsVO;
	}
	
	public void getScormDetails() {
		SQLiteDatabase dbm = openDatabase();

		String countQuery = "SELECT * FROM " + "ActivityScorm";
		Cursor cursor = !(dbm instanceof SQLiteDatabase)?dbm.rawQuery(countQuery, null):SQLiteInstrumentation.rawQuery((SQLiteDatabase)dbm,countQuery,null);
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			do {
				String temp = "";
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					temp += " || " + cursor.getString(i);
				}

			} while (cursor.moveToNext());
		}
		closeDatabase();
	}

	public ArrayList<UserCategoryVO> getRecentlyViewedNDownloadedBooksInCategoryVO(ArrayList<IBook> allRecentlyViewedBookList,int setOfBooksInARowCat) {

		ArrayList<UserCategoryVO> userBookListByCategory = new ArrayList<UserCategoryVO>();
		ArrayList<UserBookVO> booksby= new ArrayList<UserBookVO>();
		try {
			int numberofbooks = 0;

			for (int i = 0; i < allRecentlyViewedBookList.size(); i++) {

				numberofbooks = numberofbooks + 1;
				booksby.add((UserBookVO) allRecentlyViewedBookList.get(i));
				if (numberofbooks == setOfBooksInARowCat) {
					UserCategoryVO userCategoryVO = new UserCategoryVO();
					userCategoryVO.setCategoryName(allRecentlyViewedBookList.get(i).getCategoryName());
					userCategoryVO.setCategoryId(allRecentlyViewedBookList.get(i).getCategoryID());
					userCategoryVO.setBooks(booksby);
					userBookListByCategory.add(userCategoryVO);
					booksby = new ArrayList<UserBookVO>();
					numberofbooks = 0;

				} else if (numberofbooks < setOfBooksInARowCat && i == allRecentlyViewedBookList.size() - 1) {
					UserCategoryVO userCategoryVO = new UserCategoryVO();
					userCategoryVO.setCategoryName(allRecentlyViewedBookList.get(i).getCategoryName());
					userCategoryVO.setCategoryId(allRecentlyViewedBookList.get(i).getCategoryID());
					userCategoryVO.setBooks(booksby);
					userBookListByCategory.add(userCategoryVO);
					booksby = new ArrayList<UserBookVO>();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}

		return userBookListByCategory;
	}
	public ArrayList<UserCategoryVO> getCategoryWiseBookshelfCategoryVO(
			ArrayList<IUserCategory> allCategoriesList, ArrayList<IBook> booksPercategoryList,int setOfBooksInARowCat) {

		ArrayList<UserCategoryVO> userBookListByCategory = new ArrayList<UserCategoryVO>();
		try {
			for (IUserCategory categoryName : allCategoriesList) {
				ArrayList<UserBookVO>  booksby=new ArrayList<UserBookVO>(); 
				int numberofbooks = 0;
				for (int j = 0; j < booksPercategoryList.size(); j++) {
					if (categoryName.getCatagoryName().trim().equalsIgnoreCase(booksPercategoryList.get(j).getCategoryName().trim())) {
						booksby.add((UserBookVO) booksPercategoryList.get(j));
						numberofbooks = numberofbooks + 1;
						if (numberofbooks == setOfBooksInARowCat) {
							UserCategoryVO userCategoryVO = new UserCategoryVO();
							userCategoryVO.setCategoryName(categoryName.getCatagoryName());
							userCategoryVO.setCategoryId(categoryName.getCategoryId());
							userCategoryVO.setNumberOfBooks(categoryName
									.getNumberOfBooks());
							userCategoryVO.setBooks(booksby);
							userBookListByCategory.add(userCategoryVO);
							booksby = new ArrayList<UserBookVO>();
							numberofbooks = 0;

						} else if (numberofbooks < setOfBooksInARowCat && j == booksPercategoryList.size() - 1) {
							UserCategoryVO userCategoryVO = new UserCategoryVO();
							userCategoryVO.setCategoryName(categoryName.getCatagoryName());
							userCategoryVO.setCategoryId(categoryName.getCategoryId());
							userCategoryVO.setNumberOfBooks(categoryName
									.getNumberOfBooks());
							userCategoryVO.setBooks(booksby);
							userBookListByCategory.add(userCategoryVO);
							booksby = new ArrayList<UserBookVO>();
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

		}
		return userBookListByCategory;
	}
	
	public ArrayList<UserCategoryVO> getAllBooksByCategoryVoOfUserIDforRecentlyadded(ArrayList<IUserCategory> allCategoriesList, ArrayList<IBook> booksPercategoryList,int setOfBooksInARowCat) {

		ArrayList<UserCategoryVO> userBookListByCategory = new ArrayList<UserCategoryVO>();
		try {
			
			ArrayList<UserBookVO>  booksby=new ArrayList<UserBookVO>(); 
			int numberofbooks = 0;
			for (int j = 0; j < booksPercategoryList.size(); j++) {
					
						booksby.add((UserBookVO) booksPercategoryList.get(j));
						numberofbooks = numberofbooks + 1;
						if (numberofbooks == setOfBooksInARowCat) {
							UserCategoryVO userCategoryVO = new UserCategoryVO();
							userCategoryVO.setCategoryName(booksPercategoryList.get(j).getCategoryName());
							userCategoryVO.setCategoryId(booksPercategoryList.get(j).getCategoryID());
							userCategoryVO.setBooks(booksby);
							userBookListByCategory.add(userCategoryVO);
							booksby = new ArrayList<UserBookVO>();
							numberofbooks = 0;

						} else if (numberofbooks < setOfBooksInARowCat && j == booksPercategoryList.size() - 1) {
							UserCategoryVO userCategoryVO = new UserCategoryVO();
							userCategoryVO.setCategoryName(booksPercategoryList.get(j).getCategoryName());
							userCategoryVO.setBooks(booksby);
							userBookListByCategory.add(userCategoryVO);
							booksby = new ArrayList<UserBookVO>();
						}
				}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

		}
		 if (mContext.getResources().getBoolean(R.bool.is_AAO)) {
	        	Collections.sort(userBookListByCategory, new Comparator<UserCategoryVO>(){
	    	    	@Override
	    	    	public int compare(UserCategoryVO arg0, UserCategoryVO arg1) {
	    				
	    		    		if(Utils.getSharedPreferenceStringValue(mContext, "myPrefs", "Category_sortBy", "").equalsIgnoreCase(mContext.getResources().getString(R.string.category_sort_a_to_z)))
	    	    	    	{
	    		    			return (arg0.getCatagoryName()).compareTo(arg1.getCatagoryName());
							}else if(Utils.getSharedPreferenceStringValue(mContext, "myPrefs", "Category_sortBy", "").equalsIgnoreCase(mContext.getResources().getString(R.string.category_sort_z_to_a)))
	    	    	    	{
	    		    			return (arg1.getCatagoryName()).compareTo(arg0.getCatagoryName());
							}
	    		    	  
							return 0;
	    	    }   
	    	
	    	});	
		 } 
		return userBookListByCategory;
	}
	
	public ArrayList<UserCategoryVO> getSubCategoryBooksByCategoryVoOfUserID(String categoryName,ArrayList<IBook> booksPercategoryList, ArrayList<IUserCategory> subCategoriesList) {

		ArrayList<UserCategoryVO> userBookListBySubCategory = new ArrayList<UserCategoryVO>();
		try {
			
			for (IUserCategory subcategoryName : subCategoriesList) {
				ArrayList<UserBookVO>  booksby=new ArrayList<UserBookVO>(); 
				ArrayList<String> BookIdinDb=new ArrayList<String>();
				for (int j = 0; j < booksPercategoryList.size(); j++) {
					if (subcategoryName.getSubCategoryName().trim().equalsIgnoreCase(booksPercategoryList.get(j).getSubCategoryName().trim())) {
						booksby.add((UserBookVO) booksPercategoryList.get(j));
					}
				}
				if(booksby.size()>0)
				{
					UserCategoryVO userCategoryVO = new UserCategoryVO();
					userCategoryVO.setCategoryName(subcategoryName.getCatagoryName());
					userCategoryVO.setSubCategoryName(subcategoryName.getSubCategoryName());
					userCategoryVO.setCategoryId(subcategoryName.getCategoryId());
					userCategoryVO.setNumberOfBooks(subcategoryName.getNumberOfBooks());
					userCategoryVO.setBooks(booksby);
					userBookListBySubCategory.add(userCategoryVO);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

		}
		return userBookListBySubCategory;

	}
}
