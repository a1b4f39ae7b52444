package com.rentalio.database.manager.sub;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.rentalio.dralanix.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.util.ArrayList;
import java.util.Hashtable;

public class BookShelfDBManager  {

	public ArrayList<IBook> getAllUnSyncedRecentlyViewedBooksByUserID(long userId){
		ArrayList<IBook> bookList = new ArrayList<IBook>();
		
			String sql = "SELECT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description,Books.Author,Books.Prepacked,"
					+ "Books.isEncrypt,Books.PreviousVersion,Books.UpdatedVersion,"
					+ "Books.PreviewUrl,"
					+ "Books.bookThumbnail,"
					+ "Books.MaxNumOfHighlights,"
					+ "Books.MaxNumWords,"
					+ "Books.BookType,"
					+ "Books.BookDictID,"
					+ "Books.BookReadItemID,"
					+ "Books.BookFileSize,"
					+ "Books.BookAssetType,"
					+"Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,"
					+"Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,"
					+"Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.audioPreviewUrl," +
		                   "Books.skillLevel,Books.series,Books.publisher,Books.referenceID,"
		        			+ "Books.favourite,Books.moreInfoVisited,Books.isRecentlyAdded,Books.mathKeyboard,Books.protactor,"
					+"UsersAndBooksMapping.bookLikeCount,UsersAndBooksMapping.like,"
					+"UsersAndBooksMapping.BookUserClassAssociated,"
					+"UsersAndBooksMapping.BookDownloaded,"
					+"UsersAndBooksMapping.BookUgcChangedStatus,"
					+"UsersAndBooksMapping.BookClassLIST,"
					+"UsersAndBooksMapping.BookChapterAccessList,"
					+"UsersAndBooksMapping.RecentlyViewedTimestamp,UsersAndBooksMapping.isBookOpen " +
				"FROM UsersAndBooksMapping " +
				"INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID) " +
				"INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) " +
				"WHERE Users.UserID="+userId+" " +
				"AND UsersAndBooksMapping.isRecentlyViewed=1 " +
				"AND UsersAndBooksMapping.isBookOpen=1 " +
				"AND UsersAndBooksMapping.isRecentlyViewedSynced=0 " +
				"ORDER BY UsersAndBooksMapping.RecentlyViewedTimestamp DESC; ";
				
			SQLiteDatabase db = openDatabase();
			Cursor cursor = null;
			try
			{
					if (db instanceof SQLiteDatabase) {
						cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db,sql, null);

					} else {
						cursor = db.rawQuery(sql, null);
					}			
					while(cursor.moveToNext())
					{	
						UserBookVO bookVo=new UserBookVO();
						bookVo.setCurrentState(BookState.NOT_STARTED);
						bookVo.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
						bookVo.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
						bookVo.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
						bookVo.setBookTitle((cursor.getString(cursor.getColumnIndex("Title"))));
						bookVo.setDescription((cursor.getString(cursor.getColumnIndex("Description"))));
						bookVo.setAuthorName((cursor.getString(cursor.getColumnIndex("Author"))));
						bookVo.setDictionaryId((cursor.getString(cursor.getColumnIndex("BookDictID"))));
						bookVo.setReadItemId((cursor.getString(cursor.getColumnIndex("BookReadItemID"))));
						bookVo.setBookFileSize((cursor.getString(cursor.getColumnIndex("BookFileSize"))));
						bookVo.setCategoryID(0L);
						bookVo.setPreviewUri((cursor.getString(cursor.getColumnIndex("PreviewUrl"))));
						bookVo.setThumbURI((cursor.getString(cursor.getColumnIndex("bookThumbnail"))));
						bookVo.setBookDownloaded(cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0? true : false);
						bookVo.setBookEncrypt(cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0? true : false);
						bookVo.setUgcChangedStatus(cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0? true : false);
						bookVo.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0? true : false);
						bookVo.setPreviousBookVersion((cursor.getString(cursor.getColumnIndex("PreviousVersion"))));
						bookVo.setUpdatedBookVersion((cursor.getString(cursor.getColumnIndex("UpdatedVersion"))));
						bookVo.setClassAssociated(cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0? true : false);
						bookVo.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(bookVo.getBookISBN()
								, "" + bookVo.getBookID()));
						
						bookVo.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
						bookVo.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
						bookVo.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));
						
						if(!cursor.isNull(cursor.getColumnIndex("BookAssetType"))){
							bookVo.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("filepath"))) { bookVo.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath"))); }
						if (!cursor.isNull(cursor.getColumnIndex("mode"))) { bookVo.setBookMode(cursor.getString(cursor.getColumnIndex("mode"))); }
						if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))) { bookVo.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard"))); }
						if (!cursor.isNull(cursor.getColumnIndex("protactor"))) { bookVo.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor"))); }
						if (!cursor.isNull(cursor.getColumnIndex("Source"))) { bookVo.setBookSource(cursor.getString(cursor.getColumnIndex("Source"))); }
						if (!cursor.isNull(cursor.getColumnIndex("bookPageCount"))) { bookVo.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount"))); }
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))) { bookVo.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId"))); }
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))) { bookVo.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType"))); }
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))) { bookVo.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle"))); }
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))) { bookVo.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail"))); }
						if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))) { bookVo.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear"))); }
						if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))) { bookVo.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle"))); }
						if (!cursor.isNull(cursor.getColumnIndex("direction"))) { bookVo.setDirection(cursor.getString(cursor.getColumnIndex("direction"))); }
						if (!cursor.isNull(cursor.getColumnIndex("locale"))) { bookVo.setLanguage(cursor.getString(cursor.getColumnIndex("locale"))); }
						if (!cursor.isNull(cursor.getColumnIndex("ARLevel"))) { bookVo.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel"))); }
						if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))) { bookVo.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure"))); }
						if (!cursor.isNull(cursor.getColumnIndex("showFolio"))) { bookVo.setShowFolio(cursor.getInt(cursor.getColumnIndex("showFolio")) > 0 ? true : false); }
						if (!cursor.isNull(cursor.getColumnIndex("InterestLevel"))) { bookVo.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel"))); }
						if (!cursor.isNull(cursor.getColumnIndex("PublisherName"))) { bookVo.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName"))); }
						if (!cursor.isNull(cursor.getColumnIndex("metaDataPages"))) { bookVo.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages"))); }
						if (!cursor.isNull(cursor.getColumnIndex("CategoryName"))) { bookVo.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName"))); }
						if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))) { bookVo.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl"))); }
						if (!cursor.isNull(cursor.getColumnIndex("skillLevel"))) { bookVo.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel"))); }
						if (!cursor.isNull(cursor.getColumnIndex("series"))) { bookVo.setClientSeries(cursor.getString(cursor.getColumnIndex("series"))); }
						if (!cursor.isNull(cursor.getColumnIndex("publisher"))) { bookVo.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher"))); }
						if (!cursor.isNull(cursor.getColumnIndex("referenceID"))) { bookVo.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID"))); }
						if (!cursor.isNull(cursor.getColumnIndex("RecentlyViewedTimestamp"))) { bookVo.setRecentlyViewTimeStamp(cursor.getString(cursor.getColumnIndex("RecentlyViewedTimestamp"))); }
						if (!cursor.isNull(cursor.getColumnIndex("favourite"))) { bookVo.setFavourite(cursor.getString(cursor.getColumnIndex("favourite"))); }
						if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))) { bookVo.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited"))); }
						if (!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))) { bookVo.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded"))); }
						if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))) { bookVo.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount"))); }
						if (!cursor.isNull(cursor.getColumnIndex("like"))) { bookVo.setLike(cursor.getString(cursor.getColumnIndex("like"))); }
						if (!cursor.isNull(cursor.getColumnIndex("isBookOpen"))) { bookVo.setIsBookOpend(cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0 ? true : false); }
						setClassData(cursor, bookVo);
						bookList.add(bookVo);
					}
					
					//query for going through the second query result
					Hashtable<Integer, Integer> bookCategories1 = new Hashtable<Integer, Integer>();
					Hashtable<Integer, String> categoriesName = new Hashtable<Integer, String>();
					Cursor cursor1 = null;
					String sql2 = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName FROM CategoriesAndBooksMapping " +
					"INNER JOIN Categories ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) INNER JOIN Books ON " +
					"(CategoriesAndBooksMapping.BookId=Books.BookId) WHERE Categories.UserID="+userId;
					
					if (!(db instanceof SQLiteDatabase)) {
						cursor1 = db.rawQuery(sql2, null);
					} else {
						cursor1 = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql2, null);

					}
					
					if(cursor1.moveToNext())
					{
						String bookId, categoryId, categoryName;
						do{
							bookId = cursor1.getString(cursor1.getColumnIndex("BookId"));
							categoryId = cursor1.getString(cursor1.getColumnIndex("CategoryID"));
							categoryName = cursor1.getString(cursor1.getColumnIndex("CategoryName"));
							
							//form hashtable of booklist with catid
							bookCategories1.put(Integer.parseInt(bookId), Integer.parseInt(categoryId));
							
							//form hashtable of catid with catname
							if (!categoriesName.containsKey(Integer.parseInt(categoryId)))
							categoriesName.put(Integer.parseInt(categoryId), categoryName);
						}while(cursor1.moveToNext());
					}
					
				
					//go through the booklist
					Integer categoryIDTemp;
					String categoryNameTemp;
					
					for(IBook ubVO : bookList){
						categoryIDTemp = bookCategories1.get((int)ubVO.getBookID());
						if (categoryIDTemp == null) continue;
						categoryNameTemp= categoriesName.get(categoryIDTemp);
						
						if(categoryIDTemp != null){
							if(categoryIDTemp > 0 ){
								ubVO.setCategoryID(categoryIDTemp.longValue());
								ubVO.setCategoryName(categoryNameTemp);
							}
						}
					}
				
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			} 		
			finally{
				closeDatabase();	
			}
		
		return bookList;
	
	}

}
