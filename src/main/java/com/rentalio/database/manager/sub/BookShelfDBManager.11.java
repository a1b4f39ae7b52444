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

public class BookShelfDBManager {

	// Loads the user's books whose category and parent category match (case-insensitive),
	// fills in their details and attaches their category id and name.
	public ArrayList<IBook> getAllBooksByUserIDHavingPerticulerParentName(long userID , String categoryName , String parentBookName) {
		ArrayList<IBook> userBooks;
		userBooks = new ArrayList<IBook>();
		
		// Make query for the user's books in the given category and parent category
		String queryCategories = "SELECT " 
				+ "Books.BookId,Books.ISBN,Books.archiveDate,"
				+ "Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,"
				+ "Books.PreviousVersion,Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail,"
				+ "Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType,Books.mode,"
				+ "Books.Source,"
				+ "Books.filepath,"
				+ "Books.bookPageCount,"
				+ "Books.bookCollectionType,"
				+ "Books.bookCollectionTitle,"
				+ "Books.bookCollectionId,"
				
				+ "Books.bookCollectionThumbnail,"
				+ "Books.CopyrightYear,"
				+ "Books.SeriesTitle,"
				+ "Books.direction,"
				+ "Books.locale,"
				+ "Books.ARLevel,"
				+ "Books.LexileMeasure,"
				+ "Books.showFolio,"
				+ "Books.InterestLevel,"
				+ "Books.PublisherName,"
				+ "Books.metaDataPages,"
				+ "Books.CategoryName,"
				+ "Books.audioPreviewUrl,"
				+ "Books.skillLevel,"
				+ "Books.series,"
				+ "Books.publisher,"
				+ "Books.referenceID,"
				+ "Books.favourite,"
				+ "Books.bookLikeCount,"
				+ "Books.like,"
				+ "Books.isBookOpen,"
				+ "Books.moreInfoVisited,"
				+ "Books.isRecentlyAdded,"
				+ "Books.mathKeyboard,"
				+ "Books.protactor,"
				+"UsersAndBooksMapping.BookUserClassAssociated,"
				+"UsersAndBooksMapping.BookDownloaded,"
				+"UsersAndBooksMapping.BookUgcChangedStatus,"
				+"UsersAndBooksMapping.BookClassLIST,"
				+"UsersAndBooksMapping.BookChapterAccessList,"
				+"UsersAndBooksMapping.timestamp"
				+" FROM UsersAndBooksMapping INNER JOIN Users"
				+" ON (UsersAndBooksMapping.UserID = Users.UserID)"
				+" INNER JOIN Books"
				+" ON (UsersAndBooksMapping.BookId = Books.BookId)"
				+" WHERE Users.UserID=" + userID
				+" AND UPPER(Books.CategoryName) = UPPER(?)"
				+" AND UPPER(Books.BookParentCategoryName) = UPPER(?);";
		String[] queryArgs = new String[] { categoryName.trim(), parentBookName.trim() };
		SQLiteDatabase db = openDatabase();
		try {
			Cursor cursor;
			if (!(db instanceof SQLiteDatabase)){
			cursor = db.rawQuery(queryCategories, queryArgs);}else{
		    cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,queryCategories,queryArgs);
			}
			while(cursor.moveToNext()){
				// Make object
				UserBookVO tempBookVO = new UserBookVO();
				// Set Current State
				tempBookVO.setCurrentState(BookState.NOT_STARTED);
				// Set ID (long)
				tempBookVO.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
				// Set ISBN (String)
				tempBookVO.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));

				tempBookVO.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));

				// Set Title (String)
				tempBookVO.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
				// Set Descrition (String)
				tempBookVO.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
				// Set Author Name (String)
				tempBookVO.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
				
				// Set dictonary Id (String)
				tempBookVO.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
				// Set Read item id (String)
				tempBookVO.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
				// Set Book File Size(String)
				tempBookVO.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
				// Set Category ID
				tempBookVO.setCategoryID(0);
				// Set Preview URI (String)
				tempBookVO.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
				// Set Thumb URI (String)
				tempBookVO.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));
				// Set is Downloaded (boolean)
				tempBookVO.setBookDownloaded((cursor.getInt(cursor.getColumnIndex("BookDownloaded"))) > 0 ? true : false);
				// Set is encrypt (boolean)
				tempBookVO.setBookEncrypt((cursor.getInt(cursor.getColumnIndex("isEncrypt"))) > 0 ? true : false);
				// Set isUgcChanged (boolean)
				tempBookVO.setUgcChangedStatus((cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus"))) > 0 ? true : false);
				// Set is Preackage Book (boolean)
				tempBookVO.setPrepackedBook((cursor.getInt(cursor.getColumnIndex("Prepacked"))) > 0 ? true : false);
				// Set previous book version (String)
				tempBookVO.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
				// Set updated book version (String)
				tempBookVO.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));
				// Set is class associated (boolean)
				tempBookVO.setClassAssociated((cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated"))) > 0 ? true : false);
				
				tempBookVO.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(tempBookVO.getBookISBN(), tempBookVO.getBookID() + ""));
				
				// Set ebookType (EBookType)
				tempBookVO.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
				tempBookVO.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
				tempBookVO.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));
				if(!cursor.isNull(cursor.getColumnIndex("BookAssetType"))){
					tempBookVO.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
					}
				if(!cursor.isNull(cursor.getColumnIndex("filepath"))){
					tempBookVO.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("mode"))){
					tempBookVO.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))){
					tempBookVO.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("protactor"))){
					tempBookVO.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("Source"))){
					tempBookVO.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("bookPageCount"))){
					tempBookVO.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))){
					tempBookVO.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))){
					tempBookVO.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))){
					tempBookVO.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))){
					tempBookVO.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
				}
				
				if(!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))){
					tempBookVO.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))){
					tempBookVO.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("direction"))){
					tempBookVO.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("locale"))){
					tempBookVO.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("ARLevel"))){
					tempBookVO.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))){
					tempBookVO.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("showFolio"))){
					tempBookVO.setShowFolio((cursor.getInt(cursor.getColumnIndex("showFolio"))) > 0 ? true : false);
				}
				if(!cursor.isNull(cursor.getColumnIndex("InterestLevel"))){
					tempBookVO.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("PublisherName"))){
					tempBookVO.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("metaDataPages"))){
					tempBookVO.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("CategoryName"))){
					tempBookVO.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))){
					tempBookVO.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("skillLevel"))){
					tempBookVO.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("series"))){
					tempBookVO.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("publisher"))){
					tempBookVO.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("referenceID"))){
					tempBookVO.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("favourite"))){
					tempBookVO.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("timestamp"))){
					tempBookVO.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))){
					tempBookVO.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("like"))){
					tempBookVO.setLike(cursor.getString(cursor.getColumnIndex("like")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("isBookOpen"))){
					tempBookVO.setIsBookOpend((cursor.getInt(cursor.getColumnIndex("isBookOpen"))) > 0 ? true : false);
				}
				if(!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))){
					tempBookVO.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
				}
				if(!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))){
					tempBookVO.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
				}
				setClassData(cursor, tempBookVO);
				userBooks.add(tempBookVO);
			}
			
			// ************************************************************************
			// CODE TO GET ALL BOOK CATEGORIES FOR ALL BOOK
			// ************************************************************************
			/*
			 *
			 * Hashtable<Integer,Integer> Format is
			 * -----------------------------------------
			 * BOOK ID(INT) |  CATEGORY ID (INT)
			 * -----------------------------------------
			 * 1			1
			 * -----------------------------------------
			 * 2			1
			 * -----------------------------------------
			 * 3			2
			 * -----------------------------------------
			 *
			 * BOOK ID is mapped with category ID
			 * It means if user have 3 book ids 1,2,3 and their categories ids are 1,1,2 respectively
			 */
			
			Hashtable<Integer, Integer> mapTable = new Hashtable<>();	// Mapping hashtable (BookID, CategoryID)
			Hashtable<Integer, String> categoryTable = new Hashtable<>();	// Mapping hashtable (CategoryID, Category Name)

			String CategoriesmapQuery = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName"
					+ " FROM CategoriesAndBooksMapping INNER JOIN Categories ON (CategoriesAndBooksMapping.CategoryID"
					+ "=Categories.CategoryID)"
					+" INNER JOIN Books ON ("
					+"CategoriesAndBooksMapping.BookId=Books.BookId)"
					+ " WHERE Categories.UserID=" + userID;

			Cursor categorisCursor;
			if (!(db instanceof SQLiteDatabase)){
			categorisCursor = db.rawQuery(CategoriesmapQuery, null);
			}else{
			categorisCursor=SQLiteInstrumentation.rawQuery((SQLiteDatabase)db,CategoriesmapQuery,null);
			}

			// loop for store values in Hashtables
			while (categorisCursor.moveToNext()){
				mapTable.put(Integer.parseInt(categorisCursor.getString(categorisCursor.getColumnIndex("BookId"))), Integer.parseInt(categorisCursor.getString(categorisCursor.getColumnIndex("CategoryID"))));
				if (!categoryTable.containsKey(Integer.parseInt(categorisCursor.getString(categorisCursor.getColumnIndex("CategoryID"))))){
					categoryTable.put(Integer.parseInt(categorisCursor.getString(categorisCursor.getColumnIndex("CategoryID"))), categorisCursor.getString(categorisCursor.getColumnIndex("CategoryName")));
				}
			}

			// Match the book Id with hash table and set Category name with ID
			for (IBook book: userBooks){
				Integer categoryID = mapTable.get((int)book.getBookID());
				if (categoryID!=null){
					String bookCategoryName = categoryTable.get(categoryID);
					if (categoryID!=null && categoryID>0){
						book.setCategoryID(categoryID);
						book.setCategoryName(bookCategoryName);
					}
				}
			}
			// ************************************************************************
			// END
			// ************************************************************************

			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return userBooks;
	}
}
