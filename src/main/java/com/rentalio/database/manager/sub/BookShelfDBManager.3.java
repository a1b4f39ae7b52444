package com.rentalio.database.manager.sub;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.collection.SimpleArrayMap;

import com.rentalio.database.R;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import java.util.ArrayList;

/**
 * <code>BookShelfDBManager</code> provide functionality for execute query on
 * tables that stores bookshelf data <b>BookShelf</b>,<b>Books</b>.
 */
public class BookShelfDBManager
{
	private Context			mContext;

	/**
	 * <h3>insertBooks</h3> insert or update book data from IBook instances in
	 * the Books Table
	 * 
	 * @param books
	 *            collection of <code>IBook</code>
	 * @param bookparentCategoryName
	 *            parent category name stored with every book
	 * @return <code>boolean</code>, true if insertion is successful and false
	 *         if an error occurs
	 */
	public boolean insertBooks(ArrayList<IBook> books, String bookparentCategoryName)
	{
		SQLiteDatabase database = openDatabase();
		Cursor myCursor = null;
		SimpleArrayMap<Long, Boolean> bookIdArray = new SimpleArrayMap<Long, Boolean>();

		try
		{
			String querySelectBook = "SELECT BookId FROM Books";
			if (!(database instanceof SQLiteDatabase))
				myCursor = database.rawQuery(querySelectBook, null);
			else
				myCursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, querySelectBook, null);
			if (myCursor.moveToFirst())
			{
				do
				{
					bookIdArray.put(Long.parseLong(myCursor.getString(myCursor.getColumnIndex("BookId"))), true);

				} while (myCursor.moveToNext());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (myCursor != null && !myCursor.isClosed())
				myCursor.close();
		}

		boolean isSuccess = true;

		database.beginTransaction();

		String queryInsertBook = "INSERT INTO Books (BookId,ISBN,archiveDate,Title,Description,Author,Prepacked,PreviewUrl,bookThumbnail,PreviousVersion,UpdatedVersion,BookType,BookDictID,BookReadItemID,BookAssetType,Source,mode,filepath,bookPageCount,bookCollectionType,bookCollectionId,bookCollectionTitle,bookCollectionThumbnail,MaxNumOfHighlights,MaxNumWords,CopyrightYear,SeriesTitle,direction,locale,ARLevel,LexileMeasure,showFolio,InterestLevel,PublisherName,metaDataPages,CategoryName,SubCategoryName,subject,series,referenceID,audioPreviewUrl,skillLevel,publisher,BookParentCategoryName,bookCode,ebookID,hasPreview,hasPrint,favourite,bookActive,testMode,reflow,publisherLogo,keywords,assignedOn,isEncrypt,bookLikeCount,like,isBookOpen,moreInfoVisited,epubEncryptionType,mathKeyboard,protactor) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?)";

		SQLiteStatement insertBooks = database.compileStatement(queryInsertBook);

		String queryUpdateBook = "UPDATE Books SET BookId = ? ,ISBN = ? ,archiveDate = ? ,Title = ? ,Description = ? ,Author = ? ,Prepacked = ? ,PreviewUrl = ? ,PreviousVersion = ? ,BookType = ? ,BookDictID = ? ,BookReadItemID = ? ,BookAssetType = ? ,Source = ? ,mode = ? ,filepath = ? ,bookPageCount = ? ,bookCollectionType = ? ,bookCollectionId = ? ,bookCollectionTitle = ? ,bookCollectionThumbnail = ? ,MaxNumOfHighlights = ? ,MaxNumWords = ?,CopyrightYear = ?,SeriesTitle = ?,direction = ?,locale = ?,ARLevel = ?,LexileMeasure = ?,showFolio = ?,InterestLevel = ?,PublisherName = ?,metaDataPages = ?,CategoryName = ?,SubCategoryName = ?,subject = ?,series = ?,referenceID = ?,audioPreviewUrl = ?,skillLevel = ?,publisher = ?,BookParentCategoryName = ?,bookCode = ?,ebookID = ?,hasPreview = ?,hasPrint = ?,favourite = ?,bookActive = ?,testMode = ?,reflow = ?,publisherLogo = ?,keywords = ?,assignedOn = ?,isEncrypt = ?,epubEncryptionType = ?,bookLikeCount = ?,like = ?,isBookOpen = ?,moreInfoVisited = ?,mathKeyboard = ?,protactor = ? WHERE BookId = ?";

		SQLiteStatement updateBooks = database.compileStatement(queryUpdateBook);

		try
		{
			if (mContext.getResources().getBoolean(R.bool.is_ltpm_client))
			{
				for (IBook book : books)
				{
					int bookid = -1;
					try
					{
						String selectQuery = "SELECT BookId FROM Books WHERE SubCategoryName = ? AND CategoryName = ? AND BookId = ?;";
						String[] selectArgs = new String[] { String.valueOf(book.getSubCategoryName()),
								String.valueOf(book.getCategoryName()), String.valueOf(book.getBookID()) };

						SQLiteDatabase lookupDatabase = openDatabase();
						if (!(lookupDatabase instanceof SQLiteDatabase))
							myCursor = lookupDatabase.rawQuery(selectQuery, selectArgs);
						else
							myCursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) lookupDatabase, selectQuery,
									selectArgs);

						if (myCursor.moveToFirst())
						{
							do
							{
								bookid = myCursor.getInt(myCursor.getColumnIndex("BookId"));

							} while (myCursor.moveToNext());
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						if (myCursor != null && !myCursor.isClosed())
							myCursor.close();
					}

					if (bookid == -1)
					{
						insertBooks.bindLong(1, book.getBookID());
						insertBooks.bindString(2, book.getBookISBN());
						insertBooks.bindString(3, book.getPublishedDate());
						insertBooks.bindString(4, book.getBookTitle());
						insertBooks.bindString(5, book.getDescription());
						insertBooks.bindString(6, book.getAuthorName());
						insertBooks.bindLong(7, book.IsPrepackedBook() ? 1 : 0);
						insertBooks.bindString(8, book.getPreviewUri() != null ? book.getPreviewUri() : "");
						insertBooks.bindString(9, book.getThumbURI());
						insertBooks.bindString(10, book.getUpdatedBookVersion());
						insertBooks.bindString(11, book.getUpdatedBookVersion());
						insertBooks.bindString(12, book.getBookType().toString());
						insertBooks.bindString(13, book.getDictionaryId() != null ? book.getDictionaryId() : "");
						insertBooks.bindString(14, book.getReadItemId() != null ? book.getReadItemId() : "");
						insertBooks.bindString(15, book.getBookAssetType() != null ? book.getBookAssetType() : "");
						insertBooks.bindString(16, book.getBookSource() != null ? book.getBookSource() : "");
						insertBooks.bindString(17, book.getBookMode() != null ? book.getBookMode() : "");
						insertBooks.bindString(18, book.getBookFilePath() != null ? book.getBookFilePath() : "");
						insertBooks.bindLong(19, book.getBookPages());
						insertBooks.bindString(20, book.getBookCollectionType() != null ? book.getBookCollectionType()
								: "");
						insertBooks.bindLong(21, book.getBookCollectionID());
						insertBooks.bindString(22, book.getBookCollectionTitle() != null
								? book.getBookCollectionTitle() : "");
						insertBooks.bindString(23, book.getBookCollectionThumbnail() != null ? book
								.getBookCollectionThumbnail() : "");
						insertBooks.bindLong(24, book.getMaxHighlight());
						insertBooks.bindLong(25, book.getMaxWords());
						insertBooks.bindString(26, book.getCopyRightYear());
						insertBooks.bindString(27, book.getSeriesTitle());
						insertBooks.bindString(28, book.getDirection());
						insertBooks.bindString(29, book.getLanguage());
						insertBooks.bindString(30, book.getARLevel() != null ? book.getARLevel() : "");
						insertBooks.bindString(31, book.getLexileMeasure());
						insertBooks.bindLong(32, book.isShowFolio() ? 1 : 0);
						insertBooks.bindString(33, book.getInterestLevel());
						insertBooks.bindString(34, book.getPublisherName());
						insertBooks.bindString(35, book.getMetaDataPages());
						insertBooks.bindString(36, book.getCategoryName());
						insertBooks.bindString(37, book.getSubCategoryName() != null ? book.getSubCategoryName() : "");
						insertBooks.bindString(38, (book.getClientSeries() != null ? book.getClientSeries() : ""));
						insertBooks.bindString(39, (book.getClientReferenceId() != null ? book.getClientReferenceId()
								: ""));
						insertBooks.bindString(40, (book.getClientAudioPreviewUrl() != null ? book
								.getClientAudioPreviewUrl() : ""));
						insertBooks.bindString(41,
								(book.getClientSkillLevel() != null ? book.getClientSkillLevel() : ""));
						insertBooks.bindString(42, (book.getClientPublisher() != null ? book.getClientPublisher() : ""));
						insertBooks.bindString(43, bookparentCategoryName.trim());
						insertBooks.bindLong(44, book.getBookCode());
						insertBooks.bindLong(45, book.getEbookID());
						insertBooks.bindLong(46, (book.isHasPreview() ? 1 : 0));
						insertBooks.bindLong(47, (book.isHasPrint() ? 1 : 0));
						insertBooks.bindString(48, book.isFavourite() != null ? book.isFavourite() : "");
						insertBooks.bindLong(49, (book.isBookActive() ? 1 : 0));
						insertBooks.bindString(50, book.getTestMode());
						insertBooks.bindString(51, book.getReflow());
						insertBooks.bindString(52, book.getPublisherLogo());
						insertBooks.bindString(53, book.getKeywords());
						insertBooks.bindString(54, book.getAssignedOn());
						insertBooks.bindString(55, book.getEpubEncryptionType());
						insertBooks.bindString(56, book.getBookLikeCount() != null ? book.getBookLikeCount() : "");
						insertBooks.bindString(57, book.isLike() != null ? book.isLike() : "");
						insertBooks.bindLong(58, (book.isBookOpend() ? 1 : 0));
						insertBooks.bindString(59, book.isMoreInfoVisited() != null ? book.isMoreInfoVisited() : "");
						insertBooks.bindString(60, book.isRecentlyAdded() != null ? book.isRecentlyAdded() : "");
						insertBooks.bindLong(61, (book.isBookEncrypt() ? 1 : 0));
						insertBooks.bindString(62, book.getMathkeyboardEnable());
						insertBooks.bindString(63, book.getProtractorEnable());
						insertBooks.execute();
						insertBooks.clearBindings();
					}
					else
					{
						updateBooks.bindLong(1, book.getBookID());
						updateBooks.bindString(2, book.getBookISBN());
						updateBooks.bindString(3, book.getPublishedDate());
						updateBooks.bindString(4, book.getBookTitle());
						updateBooks.bindString(5, book.getDescription());
						updateBooks.bindString(6, book.getAuthorName());
						updateBooks.bindLong(7, book.IsPrepackedBook() ? 1 : 0);
						updateBooks.bindString(8, book.getPreviewUri() != null ? book.getPreviewUri() : "");
						updateBooks.bindString(9, book.getUpdatedBookVersion());
						updateBooks.bindString(10, book.getBookType().toString());
						updateBooks.bindString(11, book.getDictionaryId() != null ? book.getDictionaryId() : "");
						updateBooks.bindString(12, book.getReadItemId() != null ? book.getReadItemId() : "");
						updateBooks.bindString(13, book.getBookAssetType() != null ? book.getBookAssetType() : "");
						updateBooks.bindString(14, book.getBookSource() != null ? book.getBookSource() : "");
						updateBooks.bindString(15, book.getBookMode() != null ? book.getBookMode() : "");
						updateBooks.bindString(16, book.getBookFilePath() != null ? book.getBookFilePath() : "");
						updateBooks.bindLong(17, book.getBookPages());
						updateBooks.bindString(18, book.getBookCollectionType() != null ? book.getBookCollectionType()
								: "");
						updateBooks.bindLong(19, book.getBookCollectionID());
						updateBooks.bindString(20, book.getBookCollectionTitle() != null ? book
								.getBookCollectionTitle() : "");
						updateBooks.bindString(21, book.getBookCollectionThumbnail() != null ? book
								.getBookCollectionThumbnail() : "");
						updateBooks.bindLong(22, book.getMaxHighlight());
						updateBooks.bindLong(23, book.getMaxWords());
						updateBooks.bindString(24, book.getCopyRightYear());
						updateBooks.bindString(25, book.getSeriesTitle());
						updateBooks.bindString(26, book.getDirection());
						updateBooks.bindString(27, book.getLanguage());
						updateBooks.bindString(28, book.getARLevel() != null ? book.getARLevel() : "");
						updateBooks.bindString(29, book.getLexileMeasure());
						updateBooks.bindLong(30, book.isShowFolio() ? 1 : 0);
						updateBooks.bindString(31, book.getInterestLevel());
						updateBooks.bindString(32, book.getPublisherName());
						updateBooks.bindString(33, book.getMetaDataPages());
						updateBooks.bindString(34, book.getCategoryName());
						updateBooks.bindString(35, book.getSubCategoryName() != null ? book.getSubCategoryName() : "");
						updateBooks.bindString(36, (book.getClientSeries() != null ? book.getClientSeries() : ""));
						updateBooks.bindString(37, (book.getClientReferenceId() != null ? book.getClientReferenceId()
								: ""));
						updateBooks.bindString(38, (book.getClientAudioPreviewUrl() != null ? book
								.getClientAudioPreviewUrl() : ""));
						updateBooks.bindString(39, (book.getClientSkillLevel() != null ? book.getClientSkillLevel() : ""));
						updateBooks.bindString(40, (book.getClientPublisher() != null ? book.getClientPublisher() : ""));
						updateBooks.bindString(41, bookparentCategoryName.trim());
						updateBooks.bindLong(42, book.getBookCode());
						updateBooks.bindLong(43, book.getEbookID());
						updateBooks.bindLong(44, (book.isHasPreview() ? 1 : 0));
						updateBooks.bindLong(45, (book.isHasPrint() ? 1 : 0));
						updateBooks.bindString(46, book.isFavourite() != null ? book.isFavourite() : "");
						updateBooks.bindLong(47, (book.isBookActive() ? 1 : 0));
						updateBooks.bindString(48, book.getTestMode());
						updateBooks.bindString(49, book.getReflow());
						updateBooks.bindString(50, book.getPublisherLogo());
						updateBooks.bindString(51, book.getKeywords());
						updateBooks.bindString(52, book.getAssignedOn());
						updateBooks.bindLong(53, (book.isBookEncrypt() ? 1 : 0));
						updateBooks.bindString(54, book.getEpubEncryptionType());
						updateBooks.bindString(55, book.getBookLikeCount() != null ? book.getBookLikeCount() : "");
						updateBooks.bindString(56, book.isLike() != null ? book.isLike() : "");
						updateBooks.bindLong(57, (book.isBookOpend() ? 1 : 0));
						updateBooks.bindString(58, book.isMoreInfoVisited() != null ? book.isMoreInfoVisited() : "");
						updateBooks.bindString(59, book.isRecentlyAdded() != null ? book.isRecentlyAdded() : "");
						updateBooks.bindString(60, book.getMathkeyboardEnable());
						updateBooks.bindString(61, book.getProtractorEnable());
						updateBooks.bindLong(62, book.getBookID());
						updateBooks.execute();
						updateBooks.clearBindings();
					}

				}
			}
			else
			{
				// books already stored are updated, new ones inserted
				for (IBook book : books)
				{
					if (bookIdArray.get(book.getBookID()) == null)
					{
						insertBooks.bindLong(1, book.getBookID());
						insertBooks.bindString(2, book.getBookISBN());
						insertBooks.bindString(3, book.getPublishedDate());
						insertBooks.bindString(4, book.getBookTitle());
						insertBooks.bindString(5, book.getDescription());
						insertBooks.bindString(6, book.getAuthorName());
						insertBooks.bindLong(7, book.IsPrepackedBook() ? 1 : 0);
						insertBooks.bindString(8, book.getPreviewUri() != null ? book.getPreviewUri() : "");
						insertBooks.bindString(9, book.getThumbURI());
						insertBooks.bindString(10, book.getUpdatedBookVersion());
						insertBooks.bindString(11, book.getUpdatedBookVersion());
						insertBooks.bindString(12, book.getBookType().toString());
						insertBooks.bindString(13, book.getDictionaryId() != null ? book.getDictionaryId() : "");
						insertBooks.bindString(14, book.getReadItemId() != null ? book.getReadItemId() : "");
						insertBooks.bindString(15, book.getBookAssetType() != null ? book.getBookAssetType() : "");
						insertBooks.bindString(16, book.getBookSource() != null ? book.getBookSource() : "");
						insertBooks.bindString(17, book.getBookMode() != null ? book.getBookMode() : "");
						insertBooks.bindString(18, book.getBookFilePath() != null ? book.getBookFilePath() : "");
						insertBooks.bindLong(19, book.getBookPages());
						insertBooks.bindString(20, book.getBookCollectionType() != null ? book.getBookCollectionType()
								: "");
						insertBooks.bindLong(21, book.getBookCollectionID());
						insertBooks.bindString(22, book.getBookCollectionTitle() != null
								? book.getBookCollectionTitle() : "");
						insertBooks.bindString(23, book.getBookCollectionThumbnail() != null ? book
								.getBookCollectionThumbnail() : "");
						insertBooks.bindLong(24, book.getMaxHighlight());
						insertBooks.bindLong(25, book.getMaxWords());
						insertBooks.bindString(26, book.getCopyRightYear());
						insertBooks.bindString(27, book.getSeriesTitle());
						insertBooks.bindString(28, book.getDirection());
						insertBooks.bindString(29, book.getLanguage());
						insertBooks.bindString(30, book.getARLevel() != null ? book.getARLevel() : "");
						insertBooks.bindString(31, book.getLexileMeasure());
						insertBooks.bindLong(32, book.isShowFolio() ? 1 : 0);
						insertBooks.bindString(33, book.getInterestLevel());
						insertBooks.bindString(34, book.getPublisherName());
						insertBooks.bindString(35, book.getMetaDataPages());
						insertBooks.bindString(36, book.getCategoryName());
						insertBooks.bindString(37, book.getSubCategoryName() != null ? book.getSubCategoryName() : "");
						insertBooks.bindString(38, (book.getBookSubject() != null ? book.getBookSubject() : ""));
						insertBooks.bindString(39, (book.getClientSeries() != null ? book.getClientSeries() : ""));
						insertBooks.bindString(40, (book.getClientReferenceId() != null ? book.getClientReferenceId()
								: ""));
						insertBooks.bindString(41, (book.getClientAudioPreviewUrl() != null ? book
								.getClientAudioPreviewUrl() : ""));
						insertBooks.bindString(42,
								(book.getClientSkillLevel() != null ? book.getClientSkillLevel() : ""));
						insertBooks.bindString(43, (book.getClientPublisher() != null ? book.getClientPublisher() : ""));
						insertBooks.bindString(44, bookparentCategoryName.trim());
						insertBooks.bindLong(45, book.getBookCode());
						insertBooks.bindLong(46, book.getEbookID());
						insertBooks.bindLong(47, (book.isHasPreview() ? 1 : 0));
						insertBooks.bindLong(48, (book.isHasPrint() ? 1 : 0));
						insertBooks.bindString(49, book.isFavourite() != null ? book.isFavourite() : "");
						insertBooks.bindLong(50, (book.isBookActive() ? 1 : 0));
						insertBooks.bindString(51, book.getTestMode());
						insertBooks.bindString(52, book.getReflow());
						insertBooks.bindString(53, book.getPublisherLogo());
						insertBooks.bindString(54, book.getKeywords());
						insertBooks.bindString(55, book.getAssignedOn());
						insertBooks.bindLong(56, (book.isBookEncrypt() ? 1 : 0));
						insertBooks.bindString(57, book.getBookLikeCount() != null ? book.getBookLikeCount() : "");
						insertBooks.bindString(58, book.isLike() != null ? book.isLike() : "");
						insertBooks.bindLong(59, (book.isBookOpend() ? 1 : 0));
						insertBooks.bindString(60, book.isMoreInfoVisited() != null ? book.isMoreInfoVisited() : "");
						insertBooks.bindString(61, book.getEpubEncryptionType());
						insertBooks.bindString(62, book.getMathkeyboardEnable());
						insertBooks.bindString(63, book.getProtractorEnable());
						insertBooks.execute();
						insertBooks.clearBindings();
					}
					else
					{
						if (bookIdArray.get(book.getBookID()))
						{
							updateBooks.bindLong(1, book.getBookID());
							updateBooks.bindString(2, book.getBookISBN());
							updateBooks.bindString(3, book.getPublishedDate());
							updateBooks.bindString(4, book.getBookTitle());
							updateBooks.bindString(5, book.getDescription());
							updateBooks.bindString(6, book.getAuthorName());
							updateBooks.bindLong(7, book.IsPrepackedBook() ? 1 : 0);
							updateBooks.bindString(8, book.getPreviewUri() != null ? book.getPreviewUri() : "");
							updateBooks.bindString(9, book.getUpdatedBookVersion());
							updateBooks.bindString(10, book.getBookType().toString());
							updateBooks.bindString(11, book.getDictionaryId() != null ? book.getDictionaryId() : "");
							updateBooks.bindString(12, book.getReadItemId() != null ? book.getReadItemId() : "");
							updateBooks.bindString(13, book.getBookAssetType() != null ? book.getBookAssetType() : "");
							updateBooks.bindString(14, book.getBookSource() != null ? book.getBookSource() : "");
							updateBooks.bindString(15, book.getBookMode() != null ? book.getBookMode() : "");
							updateBooks.bindString(16, book.getBookFilePath() != null ? book.getBookFilePath() : "");
							updateBooks.bindLong(17, book.getBookPages());
							updateBooks.bindString(18, book.getBookCollectionType() != null ? book
									.getBookCollectionType() : "");
							updateBooks.bindLong(19, book.getBookCollectionID());
							updateBooks.bindString(20, book.getBookCollectionTitle() != null ? book
									.getBookCollectionTitle() : "");
							updateBooks.bindString(21, book.getBookCollectionThumbnail() != null ? book
									.getBookCollectionThumbnail() : "");
							updateBooks.bindLong(22, book.getMaxHighlight());
							updateBooks.bindLong(23, book.getMaxWords());
							updateBooks.bindString(24, book.getCopyRightYear());
							updateBooks.bindString(25, book.getSeriesTitle());
							updateBooks.bindString(26, book.getDirection());
							updateBooks.bindString(27, book.getLanguage());
							updateBooks.bindString(28, book.getARLevel() != null ? book.getARLevel() : "");
							updateBooks.bindString(29, book.getLexileMeasure());
							updateBooks.bindLong(30, book.isShowFolio() ? 1 : 0);
							updateBooks.bindString(31, book.getInterestLevel());
							updateBooks.bindString(32, book.getPublisherName());
							updateBooks.bindString(33, book.getMetaDataPages());
							updateBooks.bindString(34, book.getCategoryName());
							updateBooks.bindString(35, book.getSubCategoryName() != null ? book.getSubCategoryName()
									: "");
							updateBooks.bindString(36, (book.getBookSubject() != null ? book.getBookSubject() : ""));
							updateBooks.bindString(37, (book.getClientSeries() != null ? book.getClientSeries() : ""));
							updateBooks.bindString(38, (book.getClientReferenceId() != null ? book
									.getClientReferenceId() : ""));
							updateBooks.bindString(39, (book.getClientAudioPreviewUrl() != null ? book
									.getClientAudioPreviewUrl() : ""));
							updateBooks.bindString(40, (book.getClientSkillLevel() != null ? book.getClientSkillLevel()
									: ""));
							updateBooks.bindString(41, (book.getClientPublisher() != null ? book.getClientPublisher()
									: ""));
							updateBooks.bindString(42, bookparentCategoryName.trim());
							updateBooks.bindLong(43, book.getBookCode());
							updateBooks.bindLong(44, book.getEbookID());
							updateBooks.bindLong(45, (book.isHasPreview() ? 1 : 0));
							updateBooks.bindLong(46, (book.isHasPrint() ? 1 : 0));
							updateBooks.bindString(47, book.isFavourite() != null ? book.isFavourite() : "");
							updateBooks.bindLong(48, (book.isBookActive() ? 1 : 0));
							updateBooks.bindString(49, book.getTestMode());
							updateBooks.bindString(50, book.getReflow());
							updateBooks.bindString(51, book.getPublisherLogo());
							updateBooks.bindString(52, book.getKeywords());
							updateBooks.bindString(53, book.getAssignedOn());
							updateBooks.bindLong(54, (book.isBookEncrypt() ? 1 : 0));
							updateBooks.bindString(55, book.getEpubEncryptionType());
							updateBooks.bindString(56, book.isLike() != null ? book.isLike() : "");
							updateBooks.bindString(57, book.getBookLikeCount() != null ? book.getBookLikeCount() : "");
							updateBooks.bindLong(58, (book.isBookOpend() ? 1 : 0));
							updateBooks.bindString(59, book.isMoreInfoVisited() != null ? book.isMoreInfoVisited() : "");
							updateBooks.bindString(60, book.getMathkeyboardEnable());
							updateBooks.bindString(61, book.getProtractorEnable());
							updateBooks.bindLong(62, book.getBookID());
							updateBooks.execute();
							updateBooks.clearBindings();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			isSuccess = false;
			e.printStackTrace();
		}
		finally
		{
			database.setTransactionSuccessful();
			database.endTransaction();
			closeDatabase();
			insertBooks.close();
			updateBooks.close();

		}
		return isSuccess;
	}
}
