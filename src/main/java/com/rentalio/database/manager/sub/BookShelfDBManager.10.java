package com.rentalio.database.manager.sub;

// Builds the SQL text that fetches a user's books filtered by category, optionally narrowed by a
// parent category name.
public class BookShelfDBManager {

    private String getQueryTOGetAllBooksWithOrWithoutPassingParentBookName(long userID, String categoryName, String parentBookName) {

        if(parentBookName.contains("'")){
             parentBookName = parentBookName.replaceAll("'", "''");
        }
        // Quotes are doubled so the name stays inside its SQL string literal.
        String safeCategoryName = categoryName.trim().replace("'", "''");
        String query;
        if (!parentBookName.trim().isEmpty()) {

             query = "SELECT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.PreviousVersion,Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail,Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType,Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.audioPreviewUrl,Books.skillLevel,Books.series,Books.publisher,Books.referenceID,Books.mathKeyboard,Books.protactor,UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded,UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST,UsersAndBooksMapping.BookChapterAccessList FROM UsersAndBooksMapping INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID) INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) WHERE Users.UserID=" + userID + " AND UsersAndBooksMapping.isBookOpen = 0 AND UsersAndBooksMapping.isFromElasticSearch = 0 AND UPPER(Books.CategoryName) = UPPER('" + safeCategoryName + "') AND UPPER(Books.BookParentCategoryName) = UPPER('" + parentBookName.trim() + "')";

        } else {

             query = "SELECT Books.BookId,Books.ISBN,Books.archiveDate,Books.Title,Books.Description,Books.Author,Books.Prepacked,Books.isEncrypt,Books.PreviousVersion,Books.UpdatedVersion,Books.PreviewUrl,Books.bookThumbnail,Books.MaxNumOfHighlights,Books.MaxNumWords,Books.BookType,Books.BookDictID,Books.BookReadItemID,Books.BookFileSize,Books.BookAssetType,Books.mode,Books.Source,Books.filepath,Books.bookPageCount,Books.bookCollectionType,Books.bookCollectionTitle,Books.bookCollectionId,Books.bookCollectionThumbnail,Books.CopyrightYear,Books.SeriesTitle,Books.direction,Books.locale,Books.ARLevel,Books.LexileMeasure,Books.showFolio,Books.InterestLevel,Books.PublisherName,Books.metaDataPages,Books.CategoryName,Books.audioPreviewUrl,Books.skillLevel,Books.series,Books.publisher,Books.referenceID,Books.mathKeyboard,Books.protactor,UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded,UsersAndBooksMapping.BookUgcChangedStatus,UsersAndBooksMapping.BookClassLIST,UsersAndBooksMapping.BookChapterAccessList FROM UsersAndBooksMapping INNER JOIN Users ON (UsersAndBooksMapping.UserID = Users.UserID) INNER JOIN Books ON (UsersAndBooksMapping.BookId = Books.BookId) WHERE Users.UserID=" + userID + " AND UsersAndBooksMapping.isBookOpen = 0 AND UsersAndBooksMapping.isFromElasticSearch = 0 AND UPPER(Books.CategoryName) = UPPER('" + safeCategoryName + "');";
        }

        return query;
    }
}
