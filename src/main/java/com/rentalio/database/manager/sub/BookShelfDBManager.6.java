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

	public ArrayList<IBook> getAllBooksBySubCategoryNameANDUserID(long user_id,String categoryName, String subCategory,String userType) {
		ArrayList<IBook> allBooksOfUser = new ArrayList<IBook>();

		String strRetrieveQry = "SELECT DISTINCT Books.BookId,Books.ISBN,Books.archiveDate,"
				+ "Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.PreviousVersion,Books.UpdatedVersion,"
				+ "Books.PreviewUrl,Books.bookThumbnail,Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,"
				+ "Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType,Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType,"
				+ "Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,"
				+ "Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,"
				+ "Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages,"
				+ "Books.CategoryName,Books.SubCategoryName,Books.userType,Books.audioPreviewUrl,Books.skillLevel,Books.series,Books.publisher,Books.referenceID,Books.favourite,Books.bookLikeCount," +
				"Books.like,Books.isBookOpen,Books.moreInfoVisited,Books.isRecentlyAdded,Books.mathKeyboard,Books.protactor,"
				+ "UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded,UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST,UsersAndBooksMapping.BookChapterAccessList "
				+ "FROM UsersAndBooksMapping "
				+ "INNER JOIN Books ON (Books.BookId = UsersAndBooksMapping.BookId) "
				+ "INNER JOIN CategoriesAndBooksMapping ON (Books.BookId = CategoriesAndBooksMapping.BookId) "
				+ "WHERE UsersAndBooksMapping.UserID=" + user_id + " AND CategoriesAndBooksMapping.SubCategoryID="+isUserSubCategoryExist(user_id, categoryName.trim(), subCategory.trim(), userType);
		SQLiteDatabase mDb = openDatabase();
		try {
			Cursor cursor = null;

			if (!(mDb instanceof SQLiteDatabase))
				cursor = mDb.rawQuery(strRetrieveQry, null);
			else
				cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)mDb, strRetrieveQry, null);
			if (cursor.moveToNext()) {
				do {
					UserBookVO bookVo = new UserBookVO();

					if (cursor.getString(cursor.getColumnIndex("SubCategoryName")).equalsIgnoreCase(subCategory)) {

						bookVo.setCurrentState(BookState.NOT_STARTED);
						bookVo.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
						bookVo.setBookISBN(cursor.getString(cursor.getColumnIndex("ISBN")));
						bookVo.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
						bookVo.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
						bookVo.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
						bookVo.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
						bookVo.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
						bookVo.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
						bookVo.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
						bookVo.setCategoryID(0);
						bookVo.setPreviewUri(
								cursor.getString(cursor.getColumnIndex("PreviewUrl")));
						bookVo.setThumbURI(
								cursor.getString(cursor.getColumnIndex("bookThumbnail")));
						bookVo.setBookDownloaded(
								cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0);
						bookVo.setBookEncrypt(
								cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0);
						bookVo.setUgcChangedStatus(
								cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0);
						bookVo.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0);
						bookVo.setPreviousBookVersion(
								cursor.getString(cursor.getColumnIndex("PreviousVersion")));
						bookVo.setUpdatedBookVersion(
								cursor.getString(cursor.getColumnIndex("UpdatedVersion")));
						bookVo.setClassAssociated(cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0);

						bookVo.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(bookVo.getBookISBN(),bookVo.getBookID()+""));
						bookVo.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
						bookVo.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
						bookVo.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));


						if(!cursor.isNull(cursor.getColumnIndex("BookAssetType"))){
							bookVo.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("filepath"))){
							bookVo.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("mode")))
							bookVo.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));

						if(!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))){
							bookVo.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("protactor"))){
							bookVo.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
						}

						if (!cursor.isNull(cursor.getColumnIndex("Source"))) {
							bookVo.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("bookPageCount"))){
							bookVo.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId"))) {
							bookVo.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType"))) {
							bookVo.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle"))) {
							bookVo.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail"))) {
							bookVo.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear"))) {
							bookVo.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle"))) {
							bookVo.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("direction"))) {
							bookVo.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("locale"))) {
							bookVo.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("ARLevel"))) {
							bookVo.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure"))) {
							bookVo.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("showFolio"))) {
							bookVo.setShowFolio(cursor.getInt(cursor.getColumnIndex("showFolio")) > 0);
						}
						if (!cursor.isNull(cursor.getColumnIndex("InterestLevel"))) {
							bookVo.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("PublisherName"))) {
							bookVo.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("metaDataPages"))) {
							bookVo.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("CategoryName"))) {
							bookVo.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
						}
						if (!cursor.isNull(cursor.getColumnIndex("SubCategoryName"))) {
							bookVo.setSubCategoryName(cursor.getString(cursor.getColumnIndex("SubCategoryName")));
						}

						if(!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))){
							bookVo.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("skillLevel"))){
							bookVo.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("series"))){
							bookVo.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("publisher"))){
							bookVo.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("referenceID"))){
							bookVo.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("favourite"))){
							bookVo.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))){
							bookVo.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("like"))){
							bookVo.setLike(cursor.getString(cursor.getColumnIndex("like")));
						}

						bookVo.setIsBookOpend(cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0);
						if(!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))){
							bookVo.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
						}
						if(!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))){
							bookVo.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
						}

						setClassData(cursor, bookVo);
						allBooksOfUser.add(bookVo);
					}
				} while (cursor.moveToNext());
			}
			Hashtable<Integer, Integer> buToCatIds = new Hashtable<>();
			Hashtable<Integer, String> catIdToNames = new Hashtable<>();
			//Retrieving Book To Category Mapping
			String qry = "SELECT Books.BookId,Categories.CategoryID,Categories.CategoryName FROM CategoriesAndBooksMapping "
					+ "INNER JOIN Categories ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID) "
					+ "INNER JOIN Books ON (CategoriesAndBooksMapping.BookId=Books.BookId) "
					+ "WHERE Categories.UserID="+user_id;

			final Cursor bookCursor;

			if (!(mDb instanceof SQLiteDatabase))
				bookCursor = mDb.rawQuery(qry, null);
			else
				bookCursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)mDb, qry, null);

			if(bookCursor.moveToNext()){
				do{
					buToCatIds.put(Integer.parseInt(bookCursor.getString(bookCursor.getColumnIndex("BookId"))), Integer.parseInt(bookCursor.getString(bookCursor.getColumnIndex("CategoryID"))));

					if(!catIdToNames.containsKey(Integer.parseInt(bookCursor.getString(bookCursor.getColumnIndex("CategoryID"))))){
						catIdToNames.put(Integer.parseInt(bookCursor.getString(bookCursor.getColumnIndex("CategoryID"))),bookCursor.getString(bookCursor.getColumnIndex("CategoryName")));
					}
				}while(bookCursor.moveToNext());
			}

			for(IBook eachBook : allBooksOfUser){

				Integer catId = buToCatIds.get((int)eachBook.getBookID());

				if(catId == null)
					continue;
				String catName = catIdToNames.get(catId);

				if(catId!= null && catId > 0){
					eachBook.setCategoryID(catId.longValue());
					eachBook.setCategoryName(catName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			closeDatabase();
		}

		return allBooksOfUser;
	}

}
