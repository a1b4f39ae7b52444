package com.rentalio.database.manager.sub;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.dralanix.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;

public class BookShelfDBManager {

    // Builds the book record of one user and one eBook from the book shelf tables.
    public UserBookVO getBooksByUserAndeBookID(long p_iUserID ,long p_iEBookID) {
        UserBookVO bookVo = new UserBookVO();

        String bookBOOK_QUERY = "SELECT "
                + "Books.BookId,"
                + "Books.ISBN,"
                + "Books.archiveDate,"
                + "Books.Title,"
                + "Books.Description,"
                + "Books.Author,"
                + "Books.Prepacked,"
                + "Books.isEncrypt,"
                + "Books.epubEncryptionType,"
                + "Books.PreviousVersion,"
                + "Books.UpdatedVersion,"
                + "Books.PreviewUrl,"
                + "Books.bookThumbnail,"
                + "Books.MaxNumOfHighlights,"
                + "Books.MaxNumWords,"
                + "Books.BookType,"
                + "Books.BookDictID,"
                + "Books.BookReadItemID,"
                + "Books.BookFileSize,"
                + "Books.BookAssetType,"
                + "Books.mode,"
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
                + "UsersAndBooksMapping.BookUserClassAssociated,"
                + "UsersAndBooksMapping.BookDownloaded,"
                + "UsersAndBooksMapping.BookUgcChangedStatus,"
                + "UsersAndBooksMapping.BookClassLIST,"
                + "UsersAndBooksMapping.BookChapterAccessList,"
                + "UsersAndBooksMapping.timestamp"
                + " FROM UsersAndBooksMapping"
                + " INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID)"
                + " INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId)"
                + " WHERE Users.UserID=" + p_iUserID + " AND Books.ebookID=" + p_iEBookID;
        SQLiteDatabase db = openDatabase();
        try {

            Cursor cursor = db.rawQuery(bookBOOK_QUERY, null);
            if (cursor.moveToNext()) {

                do {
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
                    bookVo.setCategoryID(0L);
                    bookVo.setPreviewUri(cursor.getString(cursor.getColumnIndex("PreviewUrl")));
                    bookVo.setThumbURI(cursor.getString(cursor.getColumnIndex("bookThumbnail")));
                    bookVo.setBookDownloaded(cursor.getInt(cursor.getColumnIndex("BookDownloaded")) > 0);
                    bookVo.setBookEncrypt(cursor.getInt(cursor.getColumnIndex("isEncrypt")) > 0);
                    bookVo.setEpubEncryptionType(cursor.getString(cursor.getColumnIndex("epubEncryptionType")));
                    bookVo.setUgcChangedStatus(cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0);
                    bookVo.setPrepackedBook(cursor.getInt(cursor.getColumnIndex("Prepacked")) > 0);
                    bookVo.setPreviousBookVersion(cursor.getString(cursor.getColumnIndex("PreviousVersion")));
                    bookVo.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));
                    bookVo.setClassAssociated(cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated")) >0);
                    bookVo.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(bookVo.getBookISBN(),bookVo.getBookID()+""));
                    bookVo.setBookType(getEbookType(cursor.getString(cursor.getColumnIndex("BookType"))));
                    bookVo.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));
                    bookVo.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));
                    if (!cursor.isNull(cursor.getColumnIndex("BookAssetType"))) {
                        bookVo.setBookAssetType(cursor.getString(cursor.getColumnIndex("BookAssetType")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("filepath"))) {
                        bookVo.setBookFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("mode"))) {
                        bookVo.setBookMode(cursor.getString(cursor.getColumnIndex("mode")));
                    }
					if (!cursor.isNull(cursor.getColumnIndex("mathKeyboard"))) {
                        bookVo.setMathkeyboardEnable(cursor.getString(cursor.getColumnIndex("mathKeyboard")));
                    }
					if (!cursor.isNull(cursor.getColumnIndex("protactor"))) {
                        bookVo.setProtractorEnable(cursor.getString(cursor.getColumnIndex("protactor")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("Source"))) {
                        bookVo.setBookSource(cursor.getString(cursor.getColumnIndex("Source")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("bookPageCount"))) {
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
					if (!cursor.isNull(cursor.getColumnIndex("audioPreviewUrl"))) {
                                bookVo.setClientAudioPreviewUrl(cursor.getString(cursor.getColumnIndex("audioPreviewUrl")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("skillLevel"))) {
                        bookVo.setClientSkillLevel(cursor.getString(cursor.getColumnIndex("skillLevel")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("series"))) {
                        bookVo.setClientSeries(cursor.getString(cursor.getColumnIndex("series")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("publisher"))) {
                        bookVo.setClientPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("referenceID"))) {
                        bookVo.setClientReferenceId(cursor.getString(cursor.getColumnIndex("referenceID")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("favourite"))) {

                        bookVo.setFavourite(cursor.getString(cursor.getColumnIndex("favourite")));
                    }
                    if (!cursor.isNull(cursor.getColumnIndex("timestamp"))) {

                        bookVo.setBookTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                    }


                    if (!cursor.isNull(cursor.getColumnIndex("bookLikeCount"))) {

                        bookVo.setBookLikeCount(cursor.getString(cursor.getColumnIndex("bookLikeCount")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("like"))) {

                        bookVo.setLike(cursor.getString(cursor.getColumnIndex("like")));
                    }

                    if (!cursor.isNull(cursor.getColumnIndex("isBookOpen"))) {

                        bookVo.setIsBookOpend(cursor.getInt(cursor.getColumnIndex("isBookOpen"))>0);
                    }
					if (!cursor.isNull(cursor.getColumnIndex("moreInfoVisited"))) {

                        bookVo.setMoreInfoVisited(cursor.getString(cursor.getColumnIndex("moreInfoVisited")));
                    }
					if (!cursor.isNull(cursor.getColumnIndex("isRecentlyAdded"))) {

                        bookVo.setRecentlyAdded(cursor.getString(cursor.getColumnIndex("isRecentlyAdded")));
                    }

                    setClassData(cursor,bookVo);

                } while (cursor.moveToNext());
            }

        }catch(Exception e){
            if(Constants.IS_DEBUG_ENABLED)
                e.printStackTrace();
        }
        closeDatabase();
        return bookVo;
    }

}
