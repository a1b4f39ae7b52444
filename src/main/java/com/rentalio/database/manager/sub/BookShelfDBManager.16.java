package com.rentalio.database.manager.sub;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.rentalio.database.datamodel.CBMDetailsVo;
import com.rentalio.dralanix.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class BookShelfDBManager {

    public UserBookVO getAllBooksByUserIDAndBookId(long userId, long bookId) {
        UserBookVO userBookVO = new UserBookVO();
        Cursor cursor = null;
        String queryString = "SELECT Books.BookId,Books.ISBN,"
                + "Books.archiveDate,Books.Title,Books.Description"
                + ",Books.Author,Books.Prepacked,"
                + "Books.isEncrypt,Books.PreviousVersion,"
                + "Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail"
                + ",Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,"
                + "Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,"
                + "Books.BookAssetType,Books.mode,Books.Source,Books.filepath,"
                + "Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId"
                + ",Books.bookCollectionThumbnail,Books.CopyrightYear"
                + ",Books.SeriesTitle,Books.direction"
                + ",Books.locale,Books.ARLevel"
                + ",Books.LexileMeasure,Books.showFolio"
                + ",Books.InterestLevel,Books.PublisherName"
                + ",Books.metaDataPages,Books.CategoryName"
                + ",Books.audioPreviewUrl,Books.skillLevel"
                + ",Books.series,Books.publisher"
                + ",Books.referenceID,Books.favourite,Books.bookLikeCount"
                + ",Books.like,Books.isBookOpen,Books.moreInfoVisited,"
                + "Books.isRecentlyAdded,Books.mathKeyboard," +
                "Books.protactor," +
                "UsersAndBooksMapping.BookUserClassAssociated,"
                + "UsersAndBooksMapping.BookDownloaded,"
                + "UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST,"
                + "UsersAndBooksMapping.BookChapterAccessList,UsersAndBooksMapping.timestamp"
                + " FROM UsersAndBooksMapping INNER JOIN "
                + "Users ON (UsersAndBooksMapping."
                + "UserID = Users.UserID)"
                + " INNER JOIN Books ON (UsersAndBooksMapping."
                + "BookId = Books."
                + "BookId)"
                + " WHERE Users.UserID=" + userId
                + " AND Books.bookId=" + bookId;

        SQLiteDatabase writableDatabase = openDatabase();
        try {
            if (!(writableDatabase instanceof SQLiteDatabase))
                cursor = writableDatabase.rawQuery(queryString, null);
            else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) writableDatabase, queryString, null);
            }
            if (cursor.moveToNext()) {
                do {
                    userBookVO.setCurrentState(BookState.NOT_STARTED);
                    userBookVO.setBookID(
                            cursor.getLong(cursor.getColumnIndex("BookId")));
                    userBookVO.setBookISBN(
                            cursor.getString(cursor.getColumnIndex("ISBN")));
                    userBookVO.setPublishedDate(cursor.getString(cursor.getColumnIndex("archiveDate")));
                    userBookVO.setBookTitle(cursor.getString(cursor.getColumnIndex("Title")));
                    userBookVO.setDescription(
                            cursor.getString(cursor.getColumnIndex("Description")));
                    userBookVO.setAuthorName(cursor.getString(cursor.getColumnIndex("Author")));
                    userBookVO.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
                    userBookVO.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
                    userBookVO.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
                    userBookVO.setCategoryID(0L);
                    userBookVO.setPreviewUri(
                            cursor.getString(cursor.getColumnIndex("PreviewUrl")));
                    userBookVO.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));
                    userBookVO.setBookDownloaded((cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0));
                    userBookVO.setBookEncrypt((cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0));
                    userBookVO.setUgcChangedStatus((cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0));
                    userBookVO.setPrepackedBook((cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0));
                    userBookVO.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
                    userBookVO.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));
                    userBookVO.setClassAssociated((cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) > 0));
                    userBookVO.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(userBookVO.getBookISBN(), "" + userBookVO.getBookID()));
                    userBookVO.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
                    userBookVO.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
                    userBookVO.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));
                    if (!cursor.isNull(cursor.getColumnIndex("BookAssetType")))
                        userBookVO.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));

                    if (!cursor.isNull(cursor.getColumnIndex("filepath")))
                        userBookVO.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));

                    if (!cursor.isNull(cursor.getColumnIndex("mode")))
                        userBookVO.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));

                    if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard")))
                        userBookVO.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));

                    if (!cursor.isNull(cursor.getColumnIndex("protactor")))
                        userBookVO.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));

                    if (!cursor.isNull(cursor.getColumnIndex("Source")))
                        userBookVO.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));

                    if (!cursor.isNull(cursor.getColumnIndex("bookPageCount")))
                        userBookVO.setBookPages(cursor.getInt(cursor.getColumnIndex("bookPageCount")));

                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionId")))
                        userBookVO.setBookCollectionID(cursor.getInt(cursor.getColumnIndex("bookCollectionId")));

                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionType")))
                        userBookVO.setBookCollectionType(cursor.getString(cursor.getColumnIndex("bookCollectionType")));

                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionTitle")))
                        userBookVO.setBookCollectionTitle(cursor.getString(cursor.getColumnIndex("bookCollectionTitle")));

                    if (!cursor.isNull(cursor.getColumnIndex("bookCollectionThumbnail")))
                        userBookVO.setBookCollectionThumbnail(cursor.getString(cursor.getColumnIndex("bookCollectionThumbnail")));

                    if (!cursor.isNull(cursor.getColumnIndex("CopyrightYear")))
                        userBookVO.setCopyRightYear(cursor.getString(cursor.getColumnIndex("CopyrightYear")));
                    if (!cursor.isNull(cursor.getColumnIndex("SeriesTitle")))
                        userBookVO.setSeriesTitle(cursor.getString(cursor.getColumnIndex("SeriesTitle")));
                    if (!cursor.isNull(cursor.getColumnIndex("direction")))
                        userBookVO.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
                    if (!cursor.isNull(cursor.getColumnIndex("locale")))
                        userBookVO.setLanguage(cursor.getString(cursor.getColumnIndex("locale")));
                    if (!cursor.isNull(cursor.getColumnIndex("ARLevel")))
                        userBookVO.setARLevel(cursor.getString(cursor.getColumnIndex("ARLevel")));
                    if (!cursor.isNull(cursor.getColumnIndex("LexileMeasure")))
                        userBookVO.setLexileMeasure(cursor.getString(cursor.getColumnIndex("LexileMeasure")));

                    if (!cursor.isNull(cursor.getColumnIndex("showFolio")))
                        userBookVO.setShowFolio((cursor.getInt(cursor.getColumnIndex("showFolio")) > 0));

                    if (!cursor.isNull(cursor.getColumnIndex("InterestLevel")))
                        userBookVO.setInterestLevel(cursor.getString(cursor.getColumnIndex("InterestLevel")));
                    if (!cursor.isNull(cursor.getColumnIndex("PublisherName")))
                        userBookVO.setPublisherName(cursor.getString(cursor.getColumnIndex("PublisherName")));
                    if (!cursor.isNull(cursor.getColumnIndex("metaDataPages")))
                        userBookVO.setMetaDataPages(cursor.getString(cursor.getColumnIndex("metaDataPages")));

                    if (!cursor.isNull(cursor.getColumnIndex("CategoryName")))
                        userBookVO.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));

                    if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl")))
                        userBookVO.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
                    if (!cursor.isNull(cursor.getColumnIndex("skillLevel")))
                        userBookVO.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
                    if (!cursor.isNull(cursor.getColumnIndex("series")))
                        userBookVO.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
                    if (!cursor.isNull(cursor.getColumnIndex("publisher")))
                        userBookVO.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
                    if (!cursor.isNull(cursor.getColumnIndex("referenceID")))
                        userBookVO.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
                    if (!cursor.isNull(cursor.getColumnIndex("favourite")))
                        userBookVO.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
                    if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount")))
                        userBookVO.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
                    if (!cursor.isNull(cursor.getColumnIndex("like")))
                        userBookVO.setLike(cursor.getString(cursor.getColumnIndex("like")));
                    if (!cursor.isNull(cursor.getColumnIndex("isBookOpen")))
                        userBookVO.setIsBookOpend((cursor.getInt(cursor.getColumnIndex("isBookOpen")) > 0));
                    if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited")))
                        userBookVO.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
                    if (!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded")))
                        userBookVO.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
                    if (!cursor.isNull(cursor.getColumnIndex("timestamp")))
                        userBookVO.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));

                    setClassData(cursor, userBookVO);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

        return userBookVO;
    }


    public CBMDetailsVo fetchCBMDetails(long userId,long bookId){
        SQLiteDatabase writableDatabase = openDatabase();
        Cursor cursor = null;
        CBMDetailsVo cbmDetailsVo = null;
        try {
            writableDatabase.beginTransaction();

            String queryString = "SELECT * FROM BookIdCollectionCBMIdMapping" +
                    " WHERE UserID=" + userId +
                    " AND bookId=" + bookId + ";";
            if (!(writableDatabase instanceof SQLiteDatabase)) 
                                        cursor = writableDatabase.rawQuery(queryString, null);
                                else {
                                    cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) writableDatabase, queryString, null);
                                }
            if (cursor.moveToFirst()) {
                cbmDetailsVo = new CBMDetailsVo();
                cbmDetailsVo.setUserId(cursor.getLong(cursor.getColumnIndex("UserID")));
                cbmDetailsVo.setBookID(cursor.getLong(cursor.getColumnIndex("BookId")));
                cbmDetailsVo.setCollectionCBMId(cursor.getString(cursor.getColumnIndex("collectionCBMID")));
                cbmDetailsVo.setChapterLinkId(cursor.getString(cursor.getColumnIndex("linkID")));
            }
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
        } catch (Exception ignored) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                closeDatabase();
            }
        }
        return cbmDetailsVo;
    }

    public void updateOrAddBookIdCollectionCBMIdMappingTable(long userId,long bookId,String cbmId,String linkId){
        SQLiteDatabase writableDatabase = openDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("BookId", bookId);
            contentValues.put("UserID", userId);
            contentValues.put("collectionCBMID", cbmId);
            contentValues.put("linkID", linkId);
            if (!(writableDatabase instanceof SQLiteDatabase)) 
                                            writableDatabase.insertWithOnConflict("BookIdCollectionCBMIdMapping", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                                    else {
                                        SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) writableDatabase, "BookIdCollectionCBMIdMapping", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                                    }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase();
        }
    }


    public void updateOrAddCategories(Iterator<Map.Entry<String, ArrayList<IBook>>> categoriesMap, long userId) {

        SQLiteDatabase writableDatabase = openDatabase();

        try {
            writableDatabase.beginTransaction();
            SQLiteStatement categoriesStatement = writableDatabase.compileStatement("INSERT INTO Categories (CategoryName,UserID) VALUES(?, ?)");
            SQLiteStatement booksAndCategoriesMappingStatement = writableDatabase.compileStatement("INSERT INTO CategoriesAndBooksMapping (CategoryID,BookId) VALUES(?, ?)");
            long catID;

            while (categoriesMap.hasNext()) {
                Map.Entry<String, ArrayList<IBook>> booksSet = categoriesMap.next();
                StringBuilder row = new StringBuilder(booksSet.getKey());
                // A category that already exists for the user is not inserted again
                catID = isUserCategoryExistNew(writableDatabase, userId,
                        row.toString(), "");
                if (catID == -1) {
                    categoriesStatement.bindString(1, row.toString());
                    categoriesStatement.bindLong(2, userId);
                    catID = categoriesStatement.executeInsert();
                    categoriesStatement.clearBindings();
                }
                long booksID;
                for (IBook value : booksSet.getValue()) {
                    booksAndCategoriesMappingStatement.bindLong(1, catID);
                    booksID = value.getBookID();
                    booksAndCategoriesMappingStatement.bindLong(2, booksID);
                    value.setCategoryID(catID);
                    booksAndCategoriesMappingStatement.execute();
                    booksAndCategoriesMappingStatement.clearBindings();
                }
            }
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
            categoriesStatement.close();
            booksAndCategoriesMappingStatement.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }



    // Returns the ID of the user's category with this name (case-insensitive), or -1 if there is none.
    public long isUserCategoryExistNew(SQLiteDatabase writableDatabase, long userId,
                                       String categoryName, String userType) {

        long cateId = -1;
        String queryString = null;
        Cursor cursor = null;

        try {
            queryString = "SELECT * FROM Categories"
                    + " WHERE UserID"
                    + "=" + userId + " AND UPPER("
                    + "CategoryName"
                    + ") = UPPER('"
                    + categoryName.replace("'", "''") + "');";

            if (!(writableDatabase instanceof SQLiteDatabase)) 
                                        cursor = writableDatabase.rawQuery(queryString, null);
                                else {
                                    cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) writableDatabase, queryString, null);
                                }

            if (cursor.moveToFirst()) {
                cateId = cursor.getInt(cursor
                        .getColumnIndex("CategoryID"));
            }

        } catch (Exception e) {
            return -1;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }
        return cateId;
    }


    public long isUserSubCategoryExistNew(SQLiteDatabase writableDatabase, long userId,
                                          String subCategoryName, String categoryName, String userType) {

        long subCateId = -1;
        String queryString = null;
        Cursor cursor = null;

        try {

            queryString = "SELECT * FROM SubCategories"
                    + " WHERE UserID"
                    + "=" + userId + " AND UPPER(userType"
                    + ") = UPPER('" + String.valueOf(userType).replace("'", "''") + "') AND UPPER("
                    + "SubCategoryName) = UPPER('"
                    + String.valueOf(subCategoryName).replace("'", "''") + "') AND UPPER("
                    + "CategoryName) = UPPER('"
                    + String.valueOf(categoryName).replace("'", "''") + "');";

            if (!(writableDatabase instanceof SQLiteDatabase)) 
                                        cursor = writableDatabase.rawQuery(queryString, null);
                                else {
                                    cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) writableDatabase, queryString, null);
                                }

            if (cursor.moveToFirst()) {
                subCateId = cursor.getInt(cursor
                        .getColumnIndex("SubCategoryID"));
            }

        } catch (Exception e) {
            return -1;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }
        return subCateId;
    }



}
