package com.rentalio.database.manager.sub;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.collection.SimpleArrayMap;
import com.rentalio.database.datamodel.RefreshCollectionVo;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;
import java.util.ArrayList;
import java.util.Hashtable;

// Book, collection and category queries and updates on the local book shelf database.
public class BookShelfDBManager {

    public long getTotalNoOfCollCountOfBook(long  userID, long bookID) {
        String query = "";
        long collectionCount = -1;
        Cursor cursor = null;
        SQLiteDatabase db = openDatabase();
        try {
            query = "SELECT Books.collectionCountIfGroupColl FROM UsersAndBooksMapping INNER JOIN Books ON (Books.BookId = UsersAndBooksMapping.BookId) WHERE Books.bookId="+bookID;
            cursor = db.rawQuery(query,null);

            if (cursor.moveToFirst()) {
                collectionCount = cursor.getInt(cursor.getColumnIndex("collectionCountIfGroupColl"));
            }
        } catch (Exception e) {
            return -1;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }
        return collectionCount;
    }

    public boolean updateCollectionCountIfTypeGrpColl(long userid, long bookId, long collectionCount) {
        String query = "";
        SQLiteDatabase db = openDatabase();
        try {
            query = "UPDATE Books SET collectionCountIfGroupColl=" + collectionCount + " WHERE bookId=" + bookId;
            db.execSQL(query);
        } catch (Exception e) {
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    public boolean insertBooks(ArrayList<IBook> listBooks) {
        Cursor cursor = null;
        SQLiteDatabase db = openDatabase();
        long bookID = 0;
        Boolean flag = true;
        SimpleArrayMap<Long, Boolean> saLongBool = new SimpleArrayMap<Long, Boolean>();
        try {
            cursor = db.rawQuery("SELECT BookId FROM Books", null);
            if (cursor.moveToFirst()) {
                do {
                    bookID = Long.parseLong(cursor.getString(cursor.getColumnIndex("BookId")));
                    saLongBool.put(bookID, true);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        db.beginTransaction();

        SQLiteStatement stmtInsert = db
                .compileStatement("INSERT INTO Books (BookId,ISBN,archiveDate,Title,Description,Author,Prepacked,PreviewUrl,bookThumbnail,PreviousVersion,UpdatedVersion,BookType,BookDictID,BookReadItemID,BookAssetType,Source,mode,filepath,bookPageCount,bookCollectionType,bookCollectionId,bookCollectionTitle,bookCollectionThumbnail,MaxNumOfHighlights,MaxNumWords,CopyrightYear,SeriesTitle,direction,locale,ARLevel,LexileMeasure,showFolio,InterestLevel,PublisherName,metaDataPages,bookLikeCount,like,isBookOpen,moreInfoVisited,isRecentlyAdded,CategoryName,mathKeyboard,protactor) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,? ,?,?,?,?,?,?,?)");

        SQLiteStatement stmtUpdate = db
                .compileStatement(
                        "UPDATE Books SET BookId = ? ,ISBN = ? ,archiveDate = ? ,Title = ? ,Description = ? ,Author = ? ,Prepacked = ? ,PreviewUrl = ? ,PreviousVersion = ? ,BookType = ? ,BookDictID = ? ,BookReadItemID = ? ,BookAssetType = ? ,Source = ? ,mode = ? ,filepath = ? ,bookPageCount = ? ,bookCollectionType = ? ,bookCollectionId = ? ,bookCollectionTitle = ? ,bookCollectionThumbnail = ? ,MaxNumOfHighlights = ? ,MaxNumWords = ?,CopyrightYear = ?,SeriesTitle = ?,direction = ?,locale = ?,ARLevel = ?,LexileMeasure = ?,showFolio = ?,InterestLevel = ?,PublisherName = ?,metaDataPages = ?,bookLikeCount,like,isBookOpen,moreInfoVisited,isRecentlyAdded,CategoryName = ?,mathKeyboard = ?,protactor = ? WHERE BookId = ?"
                );


        try {
            for (IBook obj : listBooks) {
                if (saLongBool.get(obj.getBookID()) == null) {
                    stmtInsert.bindLong(1, obj.getBookID());
                    stmtInsert.bindString(2, obj.getBookISBN());
                    stmtInsert.bindString(3, obj.getPublishedDate());
                    stmtInsert.bindString(4, obj.getBookTitle());

                    stmtInsert.bindString(5, obj.getDescription());
                    stmtInsert.bindString(6, obj.getAuthorName());
                    stmtInsert.bindLong(7, obj.IsPrepackedBook() ? 1 : 0);
                    stmtInsert.bindString(8, obj.getPreviewUri() != null ? obj.getPreviewUri() : "");

                    stmtInsert.bindString(9, obj.getThumbURI());
                    stmtInsert.bindString(10, obj.getUpdatedBookVersion());
                    stmtInsert.bindString(11, obj.getUpdatedBookVersion());
                    stmtInsert.bindString(12, obj.getBookType().toString());

                    stmtInsert.bindString(13, obj.getDictionaryId() != null ? obj.getDictionaryId() : "");
                    stmtInsert.bindString(14, obj.getReadItemId() != null ? obj.getReadItemId() : "");
                    stmtInsert.bindString(15, obj.getBookAssetType() != null ? obj.getBookAssetType() : "");
                    stmtInsert.bindString(16, obj.getBookSource() != null ? obj.getBookSource() : "");

                    stmtInsert.bindString(17, obj.getBookMode() != null ? obj.getBookMode() : "");
                    stmtInsert.bindString(18, obj.getBookFilePath() != null ? obj.getBookFilePath() : "");
                    stmtInsert.bindLong(19, obj.getBookPages());
                    stmtInsert.bindString(20, obj.getBookAssetType() != null ? obj.getBookAssetType() : "");

                    stmtInsert.bindLong(21, obj.getBookCollectionID());
                    stmtInsert.bindString(22, obj.getBookCollectionTitle() != null ? obj.getBookCollectionTitle() : "");
                    stmtInsert.bindString(23, obj.getBookCollectionThumbnail() != null ? obj.getBookCollectionThumbnail() : "");
                    stmtInsert.bindLong(24, (long) obj.getMaxHighlight());

                    stmtInsert.bindLong(25, ((long)obj.getMaxWords()));
                    stmtInsert.bindString(26, obj.getCopyRightYear());
                    stmtInsert.bindString(27, obj.getSeriesTitle());
                    stmtInsert.bindString(28, obj.getDirection());

                    stmtInsert.bindString(29, obj.getLanguage());
                    stmtInsert.bindString(30, obj.getARLevel() != null ? obj.getARLevel() : "");
                    stmtInsert.bindString(31, obj.getLexileMeasure());
                    stmtInsert.bindLong(32, obj.isShowFolio() ? 1 : 0);

                    stmtInsert.bindString(33, obj.getInterestLevel());
                    stmtInsert.bindString(34, obj.getPublisherName());
                    stmtInsert.bindString(35, obj.getMetaDataPages());

                    stmtInsert.bindString(36, obj.getBookLikeCount()!= null ? obj.getBookLikeCount() : "");
                    stmtInsert.bindString(37, obj.isLike() != null ? obj.isLike() : "");
                    stmtInsert.bindLong(38, obj.isBookOpend() ? 1 : 0);
                    stmtInsert.bindString(39, obj.isMoreInfoVisited() != null ? obj.isMoreInfoVisited() : "");

                    stmtInsert.bindString(40, obj.isRecentlyAdded() != null ? obj.isRecentlyAdded() : "");
                    stmtInsert.bindString(41, obj.getCategoryName());
                    stmtInsert.bindString(42, obj.getMathkeyboardEnable());
                    stmtInsert.bindString(43, obj.getProtractorEnable());
                    stmtInsert.execute();
                    stmtInsert.clearBindings();
                } else if (saLongBool.get(obj.getBookID())) {
                    int iLastPosition = 1;
                    stmtUpdate.bindLong(iLastPosition, obj.getBookID());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookISBN());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getPublishedDate());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookTitle());

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getDescription());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getAuthorName());
                    iLastPosition++;
                    stmtUpdate.bindLong(iLastPosition, obj.IsPrepackedBook() ? 1 : 0);

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getPreviewUri() != null ? obj.getPreviewUri() : "");
                    iLastPosition++;
                    stmtUpdate.bindString(
                            iLastPosition, obj.getUpdatedBookVersion());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookType().toString());

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getDictionaryId() != null ? obj.getDictionaryId() : "");
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getReadItemId() != null ? obj.getReadItemId() : "");
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookAssetType() != null ? obj.getBookAssetType() : "");

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookSource() != null ? obj.getBookSource() : "");
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookMode() != null ? obj.getBookMode() : "");
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookFilePath() != null ? obj.getBookFilePath() : "");

                    iLastPosition++;
                    stmtUpdate.bindLong(iLastPosition, obj.getBookPages());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookAssetType() != null ? obj.getBookAssetType() : "");
                    iLastPosition++;
                    stmtUpdate.bindLong(iLastPosition, obj.getBookCollectionID());

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookCollectionTitle() != null ? obj.getBookCollectionTitle() : "");
                    iLastPosition++;
                    stmtUpdate
                            .bindString(iLastPosition, obj.getBookCollectionThumbnail() != null ? obj.getBookCollectionThumbnail() : "");
                    iLastPosition++;
                    stmtUpdate.bindLong(iLastPosition, (long)obj.getMaxHighlight());

                    iLastPosition++;
                    stmtUpdate.bindLong(iLastPosition, ((long)obj.getMaxWords()));
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getCopyRightYear());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getSeriesTitle());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getDirection());

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getLanguage());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getARLevel() != null ? obj.getARLevel() : "");
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getLexileMeasure());
                    iLastPosition++;
                    stmtUpdate.bindLong(iLastPosition, obj.isShowFolio() ? 1 : 0);

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getInterestLevel());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getPublisherName());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getMetaDataPages());

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getBookLikeCount() != null ? obj.getBookLikeCount() : "");
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.isLike() != null ? obj.isLike() : "");
                    iLastPosition++;
                    stmtUpdate.bindLong(iLastPosition, obj.isBookOpend() ? 1 : 0);
                    iLastPosition = iLastPosition + 3;
                    stmtUpdate.bindString(iLastPosition, obj.isMoreInfoVisited() != null ? obj.isMoreInfoVisited() : "");

                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.isRecentlyAdded() != null ? obj.isRecentlyAdded() : "");

                    iLastPosition = iLastPosition - 3;
                    stmtUpdate.bindString(iLastPosition, obj.getCategoryName());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getMathkeyboardEnable());
                    iLastPosition++;
                    stmtUpdate.bindString(iLastPosition, obj.getProtractorEnable());
                    iLastPosition++;
                    stmtUpdate.bindLong(iLastPosition, obj.getBookID());

                    stmtUpdate.execute();
                    stmtUpdate.clearBindings();
                }
            }
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            closeDatabase();
            stmtInsert.close();
            stmtUpdate.close();
        }

        return flag;
    }

    public boolean updateBookInfo(IBook dao) {
        String book_id_str = "";
        SQLiteDatabase db = openDatabase();
        try {
            ContentValues cvs = new ContentValues();
            cvs.put("PreviousVersion", dao.getPreviousBookVersion());
            cvs.put("UpdatedVersion", dao.getUpdatedBookVersion());
            cvs.put("BookFileSize", dao.getBookFileSize());

            book_id_str = dao.getBookID() + "";
            String[] args = new String[] { book_id_str };
            db.updateWithOnConflict("Books", cvs,
                    "BookId=?", args, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    public boolean deleteCollectionBook(ArrayList<RefreshCollectionVo> listCollection,long userID) {
        StringBuilder sbBookIDs = new StringBuilder();
        for(RefreshCollectionVo obj : listCollection) {
            getBookByCollectionId(obj,userID,sbBookIDs);
        }
        String strSubString  = "";
        if(sbBookIDs.length() > 0) strSubString = sbBookIDs.substring(0,(sbBookIDs.length()-1));
        if(strSubString != null && !strSubString.isEmpty()) {
            removeUserBookMapping(userID,strSubString);
            return true;
        }
        return false;
    }

    public boolean removeUserBookMapping(long userID, String strSubString) {
        try {
            String query = "DELETE FROM UsersAndBooksMapping WHERE UserID = "+userID+" AND BookId in("+strSubString+");";
            String queryDeleteCategoryBookMapping = "DELETE FROM CategoriesAndBooksMapping WHERE CBid in(SELECT c.CBid FROM CategoriesAndBooksMapping c,Categories d WHERE d.UserID = "+userID+" AND c.CategoryID = d.CategoryID AND c.BookId in("+strSubString+"));";
            SQLiteDatabase db = openDatabase();
            SQLiteStatement st = db.compileStatement(query);
            if(st != null) st.execute();
            closeDatabase();
            db = openDatabase();
            st = db.compileStatement(queryDeleteCategoryBookMapping);
            if(st != null) st.execute();
            closeDatabase();
            return true;
        } catch(Exception e) {
            if(Constants.IS_DEBUG_ENABLED) e.printStackTrace();
        }
        return false;
    }

    public boolean updateCollectionBookInfo(ArrayList<RefreshCollectionVo> listCollection, long userID) {
        SQLiteDatabase db = openDatabase();
        try {
            for(RefreshCollectionVo obj : listCollection) {
                if(obj.getOperation().equalsIgnoreCase("NON")) {

                    ContentValues cvs = new ContentValues();
                    cvs.put("bookCollectionId",obj.getCollectionID());
                    cvs.put("bookCollectionThumbnail", obj.getCollectionThumbnail());
                    cvs.put("bookCollectionTitle", obj.getCollectionTitle());
                    cvs.put("collectionCountIfGroupColl", obj.getTotalbooks());

                    String[] args = new String[]{obj.getCollectionID() + ""};
                    db.updateWithOnConflict("Books", cvs, "bookCollectionId=?", args, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            closeDatabase();
        }
        return true;
    }

    public StringBuilder getBookByCollectionId(RefreshCollectionVo obj, long userID, StringBuilder str) {
        Cursor cursor = null;
        String query = "SELECT Books.BookId"
                + " FROM UsersAndBooksMapping"

                + " INNER JOIN Users"
                + " ON (UsersAndBooksMapping.UserID = Users.UserID)"

                + " INNER JOIN Books"
                + " ON (UsersAndBooksMapping.BookId = Books.BookId)"

                + " WHERE Users.UserID="+userID
                + " AND Books.bookCollectionId=" + obj.getCollectionID()
                + " AND Books.bookCollectionTitle= ?";


        SQLiteDatabase db = openDatabase();
        try {
            // The title is bound as an argument so quotes in it cannot break the query
            cursor = db.rawQuery(query, new String[]{String.valueOf(obj.getCollectionTitle())});
            if(cursor.moveToNext()) {
                do {
                    str.append(cursor.getLong(cursor.getColumnIndex("BookId"))+",");
                }while(cursor.moveToNext());
            }
        }catch(Exception e) {
            if(Constants.IS_DEBUG_ENABLED) e.printStackTrace();
        }
        closeDatabase();
        return str;
    }

    public ArrayList<IUserCategory> getUserBooksWithCategory(long userID) {
        ArrayList<IUserCategory> listUserCategory = new ArrayList<>();
        return listUserCategory;

    }

    public Hashtable<Long,Long> getBooksWithCategory(long userID)
    {
        Hashtable<Long, Long> hashMap = new Hashtable<Long,Long>();
        SQLiteDatabase db = openDatabase();
        try
        {
            String query="SELECT Books.BookId,Categories.CategoryID"
                    + " FROM CategoriesAndBooksMapping"

                    + " INNER JOIN Categories"
                    + " ON (CategoriesAndBooksMapping.CategoryID=Categories.CategoryID)"
                    + " INNER JOIN Books"
                    + " ON (CategoriesAndBooksMapping.BookId=Books.BookId)"
                    + " WHERE Categories.UserID="+userID;


            Cursor cursor = db.rawQuery(query,null);
            if (cursor.moveToNext()) {
                do
                {
                    hashMap.put(Long.parseLong(cursor.getString(cursor.getColumnIndex("BookId"))), Long.parseLong(cursor.getString(cursor.getColumnIndex("CategoryID"))));

                } while(cursor.moveToNext());
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeDatabase();
        }

        return hashMap;
    }

    public ArrayList<IBook> getBookByCategoryID(long userID,long CategoryID) {
        ArrayList<IBook> listDownloadedBook = new ArrayList<IBook>();

        String query = "SELECT   IUsersAndBooksMapping.UBid,  CategoriesAndBooksMapping.CBid,  Books.BookId,  Books.Isbn,  Books.Title" +
                ",  Books.Description,  Books.Author, Books.BookDictID, Books.BookReadItemID,CategoriesAndBooksMapping.CBid,IUsersAndBooksMapping.UBid," +
                "CategoriesAndBooksMapping.CategoryID FROM  IUsersAndBooksMapping  INNER JOIN Users ON (IUsersAndBooksMapping.UserID = Users.UserID)" +
                "  AND (Users.UserID = "+userID+")  INNER JOIN Categories ON (Users.UserID = Categories.UserID)  AND " +
                "(Categories.CategoryID = "+CategoryID+")  INNER JOIN CategoriesAndBooksMapping ON (Categories.CategoryID = CategoriesAndBooksMapping.CategoryID) " +
                " INNER JOIN Books ON (CategoriesAndBooksMapping.BookId = Books.BookId)  AND (IUsersAndBooksMapping.BookId = Books.BookId)";
        SQLiteDatabase db = openDatabase();

        try {
            Cursor cursor = db.rawQuery(query, null);
            if(cursor.moveToNext()) {
                do {
                    UserBookVO bookVO = new UserBookVO();
                    bookVO.setBookID(cursor.getLong(0));
                    bookVO.setBookISBN(cursor.getString(1));
                    bookVO.setThumbURI("");
                    bookVO.setBookTitle(cursor.getString(2));
                    bookVO.setDictionaryId(cursor.getString(4));
                    bookVO.setReadItemId(cursor.getString(5));
                    bookVO.setBookDownloaded(true);
                    bookVO.setCategoryID(cursor.getLong(9));


                    listDownloadedBook.add(bookVO);

                } while(cursor.moveToNext());
            }

        }
        catch (Exception e) {
            e.printStackTrace();

        }
        finally {
            closeDatabase();
        }
        return listDownloadedBook;
    }


    public boolean deleteBookByBookID(long bookId, long userID) {
        boolean flagSuccess = false;
        SQLiteDatabase db = openDatabase();
        try {
            String query = "DELETE from Books where UserID="+userID+" and BookId = "+bookId+";";
            db.execSQL(query);
            flagSuccess = true;
        }catch(Exception e) {

        } finally {
            closeDatabase();
        }
        return flagSuccess;
    }

}
