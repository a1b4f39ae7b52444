/*
 * Acts as the database facade behind IDBManager and passes most calls to one of two sub-managers.
 * A BookShelfDBManager handles users, categories, book lists, user-generated content, sync data
 * and settings. A PlayerDBManager handles the database of one opened book: pages, contents, links,
 * search and audio sync. Neither sub-manager exists after construction, so initBookshelfDB and
 * initPlayerBookDB must run before the calls that use them; otherwise the synchronized statement
 * on the null field throws NullPointerException. Most calls hold the monitor of the sub-manager
 * they use, so calls through this class that share a sub-manager run one at a time, while a
 * bookshelf call and a player call can overlap. A few methods add steps of their own: doubling
 * single quotes, picking one of two grouping methods, or chaining two updates under one lock.
 */
package com.rentalio.database.manager;

import android.content.Context;
import android.util.Pair;

import com.rentalio.database.datamodel.AudioSyncWordInfo;
import com.rentalio.database.datamodels.BookMarkVO;
import com.rentalio.database.datamodel.CBMDetailsVo;
import com.rentalio.database.datamodel.FecthCollaborationDataVO;
import com.rentalio.database.datamodel.FetchTeacherAnnotationVO;
import com.rentalio.database.datamodels.HighlightVO;
import com.rentalio.database.datamodel.JWTokenResponseVO;
import com.rentalio.database.datamodel.LinkVO;
import com.rentalio.database.datamodel.PageTrackingVO;
import com.rentalio.database.datamodel.PentoolVO;
import com.rentalio.commons.datamodel.RefreshCollectionVo;
import com.rentalio.database.datamodel.ScormVO;
import com.rentalio.database.datamodel.SearchItemVO;
import com.rentalio.database.datamodel.TableOfContentVO;
import com.rentalio.database.datamodel.UserChapterVO;
import com.rentalio.database.datamodel.UserPageVO;
import com.rentalio.database.datamodel.WordRectVO;
import com.rentalio.database.interfaces.IDBManager;
import com.rentalio.database.interfaces.IDrawableVO;
import com.rentalio.database.manager.sub.BookShelfDBManager;
import com.rentalio.database.manager.sub.PlayerDBManager;
import com.rentalio.dralanix.constants.listener.IDBActionCompleteListener;
import com.rentalio.kitaboocloud.datamodel.UGCFetchResponseObject;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUserCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no connection of its own. The two fields below decide which store a call reaches, and each
 * field's object also serves as the lock for the calls routed to it.
 */
public class SqlDbManager implements IDBManager {
	
	/**
	 * Player-side manager for the current book's database. Each initPlayerBookDB call creates a
	 * new one, closeDatabase closes it, and it is null until initPlayerBookDB first runs.
	 */
	private PlayerDBManager mBookManager;
	/**
	 * Bookshelf-side manager, taken from BookShelfDBManager.getInstance. It is null until
	 * initBookshelfDB runs, which is why a handful of methods below test it before locking.
	 */
	private BookShelfDBManager mBookShelfManager;
	
	/**
	 * The context argument is neither stored nor used. Construction leaves both managers null, so
	 * database calls fail until the init methods have run.
	 */
	public SqlDbManager(Context context){
		
	}

	/**
	 * Holding the bookshelf lock keeps this category change from interleaving with any other
	 * synchronized bookshelf call made through this class.
	 */
	@Override
	public boolean updateCategoryOfBook(long cbid, long bookid, long categoryId) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateCategoryOfBook(cbid, bookid, categoryId); 
		}
	}
	
	/**
	 * Both category objects and the account id are passed through unchanged. How the two
	 * categories trade places is left to the bookshelf manager.
	 */
	@Override
	public boolean swapCategories(IUserCategory categorysource, IUserCategory categorydestiny, long uniqueAcId) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.swapCategories(categorysource, categorydestiny, uniqueAcId);
		}
	}
	
	/**
	 * Returns the bookshelf manager's long result as is, with no check or translation here.
	 */
	@Override
	public long insertScorm(ScormVO scormVO) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.insertScorm(scormVO);
		}
	}

	/**
	 * Unlike its neighbours, this takes no lock on the bookshelf manager, so it can run while
	 * another thread is inside a synchronized bookshelf call of this class.
	 */
	@Override
	public boolean updateScorm(long mBookID){
		return mBookShelfManager.updateScorm(mBookID);
	}


	/**
	 * All eight arguments, including the context, go through in the same order. The result is the
	 * JSON array built by the bookshelf manager.
	 */
	@Override
	public JSONArray getOfflineAllScorms(Context context, long scormID, JSONObject cmiCore,  String classID, String deviceID, String deviceType, long bookID, boolean isSynced) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getOfflineAllScorms(context, scormID, cmiCore, classID, deviceID, deviceType, bookID, isSynced);
		}
	}
	
	/**
	 * The context is forwarded here, unlike the UGC export methods further down, which drop it.
	 */
	@Override
	public boolean deleteCategory(Context context, long categoryId, long userId){
		synchronized (mBookShelfManager) {
			return mBookShelfManager.deleteCategory(context, categoryId, userId);
		}
	}
	
	/**
	 * The new name reaches the bookshelf manager without the single-quote doubling that
	 * getTotalNoOfBooksForCategory applies.
	 */
	@Override
	public boolean updateCategoryName(long categoryId, long userId, String name){
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateCategoryName(categoryId, userId, name);
		}
	}

	/**
	 * Stores the user through the bookshelf manager and returns its long result unchanged.
	 */
	@Override
	public long insertUser(IUser userVO) {
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.insertUser(userVO);
		}
	}
	
	/**
	 * Runs without the bookshelf lock, unlike most lookups in this class.
	 */
	@Override
	public IUser isAnyUserExist(String username) {
		return mBookShelfManager.isAnyUserExist(username);
	}
	
	/**
	 * The list, user id and user type go straight through. Nothing here checks the list for null
	 * or emptiness.
	 */
	@Override
	public void insertCategories(ArrayList<UserCategoryVO> bookCategoryVOArrayList, long userId, String mUserType) {
		synchronized (mBookShelfManager) {
			mBookShelfManager.insertCategories(bookCategoryVOArrayList, userId, mUserType);
		}
	}
	
	/**
	 * The parent category is named by categoryName, which is passed as given without escaping.
	 */
	@Override
	public void insertSubCategories(ArrayList<UserCategoryVO> bookSubCategoryVOArrayList,long userId, String categoryName, String mUserType) {
		synchronized (mBookShelfManager) {
			mBookShelfManager.insertSubCategories(bookSubCategoryVOArrayList, userId, categoryName, mUserType);
		}
		
	}
	
	/**
	 * Looks up a category by name for one user. The name is not quote-doubled first.
	 */
	@Override
	public UserCategoryVO getCategoryObjForCategory(long userid, String categoryName) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getCategoryObjForCategory(userid, categoryName);
		}
	}
	
	@Override
	public String getCategoryName(long collectionId) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getCategoryName(collectionId);
		}
	}
	
	/**
	 * Passes the removed collections and the user type through, and returns the bookshelf
	 * manager's boolean unchanged.
	 */
	@Override
	public boolean deleteCategoryIfAllBooksAreDeleted(ArrayList<RefreshCollectionVo> deletedCollectionList, long userID, String clientUserType) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.deleteCategoryIfAllBooksAreDeleted(deletedCollectionList, userID, clientUserType);
		}
	}
	
	/**
	 * Doubles single quotes in the name before the lookup. This is the form a single-quoted SQL
	 * string literal needs.
	 */
	@Override
	public int getTotalNoOfBooksForCategory(long userid, String categoryName) {
		synchronized (mBookShelfManager) {
			
			// For example, Kid's Corner becomes Kid''s Corner. A null categoryName makes replace
			// throw NullPointerException inside the block, and the lock is released as the
			// exception leaves it.
			String orgCatName = categoryName.replace("'", "''");
			
			return mBookShelfManager.getTotalNoOfBooksForCategory(userid, orgCatName);
		}
	}
	
	/**
	 * Neither name is quote-doubled here, unlike getTotalNoOfBooksForCategory.
	 */
	@Override
	public int getTotalNoOfBooksForSubCategory(long userid, String categoryName, String subCategoryName, String clientUserType) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getTotalNoOfBooksForSubCategory(userid, categoryName, subCategoryName, clientUserType);
		}
		
	}
	
	@Override
	public long insertCategory(String categoryName, long userId) {

		synchronized (mBookShelfManager) {
		}
		return 0;
	}
	
	/**
	 * The id comes from isUserCategoryExist, whose long result is returned as the category id
	 * without any check here.
	 */
	@Override
	public long getDefaultCategoryID(String categoryName, long userID, String clientUserType) {
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.isUserCategoryExist(userID, categoryName, clientUserType);
		}
	}
	
	/**
	 * Returns false when initBookshelfDB has not yet run, so logout can be called before the
	 * bookshelf database exists without throwing.
	 */
	@Override
	public boolean logoutUserByID(long userid) {
		if (mBookShelfManager != null) {
			synchronized (mBookShelfManager) {
				return mBookShelfManager.logoutUserByID(userid);
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Returns null instead of throwing when the bookshelf manager is not set up, so callers get
	 * null in that case as well as whatever the manager returns.
	 */
	@Override
	public IUser getLogInUserVO() {
		if (mBookShelfManager != null) {
			synchronized (mBookShelfManager) {
				return mBookShelfManager.getLogInUserVO();
			}
		} else {

			return null;
		}
	}
	
	/**
	 * Uses the same null guard as getLogInUserVO, so a null result can also mean the bookshelf
	 * manager was never initialised.
	 */
	@Override
	public IUser getLoggedUserByEmailID(String emailID) {
		
		if (mBookShelfManager != null) {
			synchronized (mBookShelfManager) {
				return mBookShelfManager.getLoggedUserByEmailID(emailID);
			}
		} else {
			
			return null;
		}
	}

	/**
	 * Has no null guard. Calling it before initBookshelfDB throws NullPointerException at the
	 * synchronized statement.
	 */
	@Override
	public IUser getDummyUserVO() {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getDummyUserVO();
		}
	}
	
	@Override
	public boolean isCheckLogin() {
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.isCheckLogin();
		}
	}
	
	/**
	 * Forwards to getAllCategoriesForUser with the same two arguments.
	 */
	@Override
	public ArrayList<IUserCategory> getCategoriesForUser(long userID, String clientUserType) {
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllCategoriesForUser(userID, clientUserType);
		}
	}
	
	/**
	 * Forwards to getAllSubCategoriesForUser. The category name is passed unescaped.
	 */
	@Override
	public ArrayList<IUserCategory> getSubCategoriesForUser(long userID, String categoryName, String clientUserType) {
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllSubCategoriesForUser(userID, categoryName, clientUserType);
		}
	}
	
	/**
	 * The argument order is categoryId then bookid, matching the bookshelf manager's method.
	 */
	@Override
	public long insertCategoryBookMapping(long categoryId, long bookid) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.insertCategoryBookMapping(categoryId,bookid);
		}
	}
	
	/**
	 * The whole book list and the flag go through in a single locked call, so all listed books are
	 * handled within one lock hold.
	 */
	@Override
	public boolean updateRecentlyViewSyncStatusIntoUserMapping(long userId, ArrayList<IBook> bookList, final boolean isRecentlyViewSynced) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateRecentlyViewSyncStatusIntoUserMapping(userId, bookList, isRecentlyViewSynced);
		}
			
	}

	/**
	 * One locked call covers the whole list. The boolean is forwarded untouched.
	 */
	@Override
	public boolean insertUserBookMapping(long userId, ArrayList<IBook> bookList, boolean isFromRecentlyViewedService) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.insertUserBookMapping(userId, bookList, isFromRecentlyViewedService);
		}
		
	}
	
	@Override
	public boolean insertBooks(ArrayList<IBook> books) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.insertBooks(books);
		}
	}
	
	@Override
	public boolean updateCollectionCountIfTypeGrpColl(long userid, long bookId, long collectionCount) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateCollectionCountIfTypeGrpColl(userid, bookId, collectionCount);
		}
	}
	
	@Override
	public long getTotalNoOfCollCountOfBook(long userId, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getTotalNoOfCollCountOfBook(userId, bookID);
		}
	}
	
	/**
	 * Uses the insertBooks overload that also takes the parent category name.
	 */
	@Override
	public boolean insertBooksWithBookParentCategoryName(ArrayList<IBook> books,String bookParentCategoryName){
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.insertBooks(books, bookParentCategoryName);
		}
	}
	
	/**
	 * This and the three insert methods after it each pass a whole book list to a dedicated
	 * bookshelf method under one lock hold. None of them checks the list here.
	 */
	@Override
	public boolean insertRecentlyViewedBooks(ArrayList<IBook> books){
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.insertRecentlyViewedBooks(books);
		}
	}
	
	@Override
	public boolean insertMoreInfoVisitedBooks(ArrayList<IBook> books){
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.insertMoreInfoVisitedBooks(books);
		}
	}
	
	@Override
	public boolean insertFavouriteBooks(ArrayList<IBook> books){
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.insertFavouriteBooks(books);
		}
	}
	
	@Override
	public boolean insertRecentlyAddedBooks(ArrayList<IBook> books){
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.insertRecentlyAddedBooks(books);
		}
	}
	
	@Override
	public boolean isUserExist(long userid) {

		synchronized (mBookShelfManager) {
			return mBookShelfManager.isUserExist(userid);
		}
	}
	
	@Override
	public ArrayList<IBook> getAllBooksByUserID(long userID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllBooksByUserID(userID);
		}
	}
	
	/**
	 * Delegates to the bookshelf method of the same name, which differs from the one
	 * getAllBooksByUserID uses.
	 */
	@Override
	public ArrayList<IBook> updatetedGetAllBooksByUserID(long userID) {
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updatetedGetAllBooksByUserID(userID);
		}
	}
	
	@Override
	public ArrayList<IBook> getAllRecentlyViewedBooksByUserID(long userID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllRecentlyViewedBooksByUserID(userID);
		}
	}
	
	@Override
	public ArrayList<IBook> getAllFavouriteBookList(long userID) {
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllFavouriteBookList(userID);
		}
		
	}

	@Override
	public ArrayList<IBook> getAllUnSyncedRecentlyViewedBooksByUserID(long userID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllUnSyncedRecentlyViewedBooksByUserID(userID);
		}
		
	}
	
	/**
	 * Returns a UserBookVO rather than an IBook.
	 */
	@Override
	public UserBookVO getAllBooksByUserIDAndBookId(long userID, long bookId) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllBooksByUserIDAndBookId(userID, bookId);
		}
		
	}

	@Override
	public ArrayList<IBook> getAllDownloadedBooksByUserID(long userID) {
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllDownloadedBooksByUserID(userID);
		}
	}
	
	@Override
	public ArrayList<IBook> getAllBooksByCategoryNameANDUserID(long userID, String categoryName,String clientUserType) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllBooksByCategoryNameANDUserID(userID, categoryName, clientUserType);
		}
	}

	@Override
	public ArrayList<IBook> getAllBooksBySubCategoryNameANDUserID(long userID, String categoryName, String subCategoryName, String clientUserType) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllBooksBySubCategoryNameANDUserID(userID, categoryName, subCategoryName, clientUserType);
		}
	}
	
	/**
	 * The title is forwarded without quote doubling.
	 */
	@Override
	public boolean isCollectionAlreadyPresentInDBForThisBook(String colletionTitle) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.isCollectionAlreadyPresentInDBForThisBook(colletionTitle);
		}
	}
	
	/**
	 * Only parentBookName has its single quotes doubled; categoryName is passed as given. A null
	 * parentBookName throws NullPointerException.
	 */
	@Override
	public ArrayList<IBook> getAllBooksByUserIDHavingPerticulerParentName(long userID, String categoryName, String parentBookName) {
		
		synchronized (mBookShelfManager) {
			
			// For example, Tom's Atlas becomes Tom''s Atlas before it reaches the bookshelf
			// manager.
			String orgParentName = parentBookName.replace("'", "''");
			
			return mBookShelfManager.getAllBooksByUserIDHavingPerticulerParentName(userID, categoryName,orgParentName);
		}
	}

	/**
	 * Escapes the other way round from the method above: categoryName is quote-doubled and
	 * parentBookName is passed as given.
	 */
	@Override
	public ArrayList<IBook> getAllBooksByUserIDExceptRecentlyViewedANDElasticSearchBooks(long userID, String categoryName,
			String parentBookName) {
		
		synchronized (mBookShelfManager) {
			
			String orgCatName = categoryName.replace("'", "''");
			
			return mBookShelfManager.getAllBooksByUserIDExceptRecentlyViewedANDElasticSearchBooks(userID, orgCatName, parentBookName);
		}
	}
	
	@Override
	public ArrayList<UserCategoryVO> getRecentlyViewedNDownloadedBooksInCategoryVO(ArrayList<IBook> allRecentlyViewedBookList, int setOfBooksInARowCat) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getRecentlyViewedNDownloadedBooksInCategoryVO(allRecentlyViewedBookList, setOfBooksInARowCat);
		}
	}

	@Override
	public ArrayList<UserCategoryVO> getFavouriteBooklist(ArrayList<IBook> favouriteBooklist, int setOfBooksInARowCat) {
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getFavouriteBooklist(favouriteBooklist,setOfBooksInARowCat);
		}
		
	}

	/**
	 * Chooses between two bookshelf grouping methods by list size, both under a single lock hold.
	 */
	@Override
	public ArrayList<UserCategoryVO> getCategoryWiseBookshelfCategoryVO(ArrayList<IUserCategory> allCategoriesList, ArrayList<IBook> booksPercategoryList, int setOfBooksInARowCat) {
		synchronized (mBookShelfManager) {
			
			// With a row size of 4, a list of 5 books takes the row-based grouping, while a list
			// of 3 falls back to getAllBooksByCategoryVoOfUserID, which is not given the row size.
			// With a row size of 0, every list, even an empty one, takes the first branch. A null
			// list throws NullPointerException here.
			if(booksPercategoryList.size() >= setOfBooksInARowCat)
				return mBookShelfManager.getCategoryWiseBookshelfCategoryVO(allCategoriesList, booksPercategoryList, setOfBooksInARowCat);
			else
				return mBookShelfManager.getAllBooksByCategoryVoOfUserID(allCategoriesList, booksPercategoryList);
			
			
		}
	}
	
	/**
	 * Exposes directly the fallback that getCategoryWiseBookshelfCategoryVO uses for short lists.
	 */
	@Override
	public ArrayList<UserCategoryVO> getAllBooksByCategoryVoOfUserID(ArrayList<IUserCategory> allCategoriesList, ArrayList<IBook> booksPercategoryList) {
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllBooksByCategoryVoOfUserID(allCategoriesList, booksPercategoryList);
		}
	}
	
	/**
	 * The row size is forwarded here, unlike in getAllBooksByCategoryVoOfUserID.
	 */
	@Override
	public ArrayList<UserCategoryVO> getAllBooksByCategoryVoOfUserIDforRecentlyadded(ArrayList<IUserCategory> allCategoriesList, ArrayList<IBook> booksPercategoryList, int setOfBooksInARowCat) {
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllBooksByCategoryVoOfUserIDforRecentlyadded(allCategoriesList, booksPercategoryList, setOfBooksInARowCat);
		}
	}

	@Override
	public ArrayList<UserCategoryVO> getAllBooksByCategoryVoOfUserIDExplore(ArrayList<IUserCategory> allCategoriesList, ArrayList<IBook> booksPercategoryList) {
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllBooksByCategoryVoOfUserIDExplore(allCategoriesList, booksPercategoryList);
		}
		
	}

	@Override
	public ArrayList<UserCategoryVO> getSubCategoryBooksByCategoryVoOfUserID(String categoryName, ArrayList<IBook> booksPercategoryList, ArrayList<IUserCategory> allSubCategoriesList) {
		
			synchronized (mBookShelfManager) {
				return mBookShelfManager.getSubCategoryBooksByCategoryVoOfUserID(categoryName, booksPercategoryList, allSubCategoriesList);
			}
			
	}

	@Override
	public ArrayList<IBook> getAllBooksByUserIDForSyncing(long userID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllBooksByUserIDForSyncing(userID);
		}
			
	}
	
	/**
	 * Looks up by eBookID. getBooksByUserAndBookID below has the same shape but uses bookID and a
	 * different bookshelf method.
	 */
	@Override
	public IBook getBooksByUserAndeBookID(long userID, long eBookID) {
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getBooksByUserAndeBookID(userID, eBookID);
		}
	}

	@Override
	public IBook getBooksByUserAndBookID(long userID, long bookID) {
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getBooksByUserAndBookID(userID, bookID);
		}
	}

	@Override
	public ArrayList<IBook> getBookByCategoryID(long userID, long CategoryID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getBookByCategoryID(userID, CategoryID);
		}
	}
	
	@Override
	public ArrayList<IUserCategory> getUserBooksWithCategory(long userID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getUserBooksWithCategory(userID);
		}
	}
	
	@Override
	public Hashtable<Long, Long> getBooksWithCategory(long userID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getBooksWithCategory(userID);
		}
	}
	
	/**
	 * Replaces the bookshelf reference with the instance getInstance returns, without taking a
	 * lock. A thread already inside a synchronized block keeps the monitor of the object it
	 * locked.
	 */
	@Override
	public void initBookshelfDB(Context context) {
		
		mBookShelfManager = BookShelfDBManager.getInstance(context);
		
	}

	/**
	 * Each call builds a new PlayerDBManager for the given path and replaces the field. The
	 * previous instance is not closed here, and player calls made afterwards lock and use the new
	 * one.
	 */
	@Override
	public void initPlayerBookDB(Context context, String path) {
		
		mBookManager = new PlayerDBManager(context, path);
		
	}
	
	/**
	 * The first method here that uses the player manager, so it throws NullPointerException if
	 * initPlayerBookDB has not run. The work is done by loadLinksData.
	 */
	@Override
	public ArrayList<? extends IDrawableVO> getLinksForPage(String folioID,long userID, long bookID, boolean teacherExclusive){
		synchronized (mBookManager) {
			return mBookManager.loadLinksData(folioID, userID, bookID, teacherExclusive);
		}
	}

	/**
	 * Forwards to deleteBookByBookID. Removing that book's user-generated content is the separate
	 * call deleteBookUgcDataAfterBookDelete.
	 */
	@Override
	public boolean deletebook(long bookId, long userId) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.deleteBookByBookID(bookId,userId);
		}
	}
	
	@Override
	public void deleteBookFromCategoryBookMappingTable(long bookID, long userId, long categoryID) {
		synchronized (mBookShelfManager) {
			mBookShelfManager.deleteBookFromCategoryBookMappingTable(bookID,userId,categoryID);
		}
	}
	
	/**
	 * Locks the player manager, not the bookshelf manager, while handing over the book object.
	 */
	@Override
	public void setLocalBookFromDB(IBook vo) {

		synchronized (mBookManager) {
			mBookManager.setLocalBookFromDB(vo);
		}
	}

	/**
	 * Takes no book argument. The contents come from whichever database path the current player
	 * manager was created with.
	 */
	@Override
	public ArrayList<TableOfContentVO> getTableofContents() {
		synchronized (mBookManager) {
			return mBookManager.getTableofContents();
		}
	}
	
	/**
	 * Bookmarks are read through the bookshelf manager, so this locks that manager even though the
	 * request concerns one book.
	 */
	@Override
	public ArrayList<UserChapterVO> getAllBookMark(long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllBookMark(userID, bookID);
		}
	}
	
	/**
	 * The context is accepted but not forwarded; only the user and book ids reach the bookshelf
	 * manager. The same holds for the UGC export methods that follow.
	 */
	@Override
	public JSONArray getAllBookmarksForUGC(Context context, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllBookmarksForUGC(userID, bookID);
		}
	}

	@Override
	public JSONArray getAllHighlightForUGC(Context context, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllHighlightForUGC(userID, bookID);
		}
	}

	/**
	 * checkSubmit and timeStamp pass through unchanged, and the bookshelf manager decides how they
	 * filter the pen data.
	 */
	@Override
	public JSONArray getAllPentoolDataForUGC(Context context, long userID, boolean checkSubmit, String timeStamp, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllPentoolDataForUGC(userID, checkSubmit, timeStamp, bookID);
		}
	}

	@Override
	public JSONArray getAllProtractorDataForUGC(Context context, long userID, boolean checkSubmit, String timeStamp, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllProtractorDataForUGC(userID, checkSubmit, timeStamp, bookID);
		}
	}

	@Override
	public JSONArray getAllFFTDataForUGC(Context context, long userID, boolean checkSubmit, String timeStamp, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllFFTDataForUGC(userID, checkSubmit, timeStamp, bookID);
		}
	}

	@Override
	public JSONArray getAllNoteDataForCollabService(Context context, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllNoteDataForCollabService(userID, bookID);
		}
	}

	/**
	 * Forwards the type, local id, server id, sync time and book id in that order. The context is
	 * dropped.
	 */
	@Override
	public long updateServerIDForUGCData(Context context, String type, String localID, String ugcID, String lastSyncedOn, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateServerIDForUGCData(type, localID, ugcID, lastSyncedOn, bookID);
		}
	}

	@Override
	public void deleteMarkedUGCData(Context context, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			mBookShelfManager.deleteMarkedUGCData(userID, bookID);
		}
	}

	/**
	 * The whole server response list is applied in one locked call.
	 */
	@Override
	public boolean updateUGCDataFromServer(Context context, IUser iUser, ArrayList<UGCFetchResponseObject> fetchUgcResponse, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateUGCDataFromServer(iUser, fetchUgcResponse, bookID);
		}
	}

	@Override
	public boolean updateCollabDataFromServer(Context context, long userID, ArrayList<FecthCollaborationDataVO> fetchCollabDataVos, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateCollabDataFromServer(userID, fetchCollabDataVos, bookID);
		}
	}

	@Override
	public boolean updateAnnotationDataFromServer(Context context, long userID, ArrayList<FetchTeacherAnnotationVO> teacherAnnotationVO, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateAnnotationDataFromServer(userID, teacherAnnotationVO, bookID);
		}
	}

	@Override
	public String getLastSyncedDateTime(Context context, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getLastSyncedDateTime(userID, bookID);
		}
	}

	/**
	 * The only null-guarded SCORM method. It returns null when initBookshelfDB has not run, while
	 * insertScorm, updateScorm and getOfflineAllScorms have no such guard.
	 */
	@Override
	public ArrayList<ScormVO> getOfflineScormVos() {
		if (mBookShelfManager != null) {
			synchronized (mBookShelfManager) {
				return mBookShelfManager.getOfflineScormVos();
			}
		} else {
			return null;
		}
	}

	/**
	 * Both flags pass straight through to the player manager.
	 */
	@Override
	public ArrayList<UserChapterVO> getAllTableofResources(boolean isReadAloudBook, boolean isTeacherExclusive) {

		synchronized (mBookManager) {
			return mBookManager.getAllTableofResources(isReadAloudBook, isTeacherExclusive);
		}
	}


	@Override
	public ArrayList<UserPageVO> getAllPages(IBook book) {

		synchronized (mBookManager) {
			return mBookManager.getAllPages(book);
		}
	}
	
	@Override
	public ArrayList<SearchItemVO> getSearchList(String searchText) {

		synchronized (mBookManager) {
			return mBookManager.getSearchList(searchText);
		}
	}
	
	/**
	 * Returns the player manager's long result unchanged.
	 */
	@Override
	public long getSearchBlowfistText() {

		synchronized (mBookManager) {
			return mBookManager.getSearchBlowfistText();
		}
	}
	
	/**
	 * The move goes through the bookshelf manager even though a book object is passed.
	 */
	@Override
	public boolean dragbookFromCategory(IBook bookvo, long newCatID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.dragbookFromCategory(bookvo, newCatID);
		}
	}
	
	/**
	 * Closes only the player database and takes no lock. The field still points at the closed
	 * manager, and the bookshelf manager is left open. It does nothing if initPlayerBookDB never
	 * ran.
	 */
	@Override
	public void closeDatabase() {
		if (mBookManager != null) {
			mBookManager.closeDB();
		}
	}

	@Override
	public ArrayList<HighlightVO> getHighlighDataOnPage(long userID, String folioID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getHighlighDataOnPage(userID, folioID, bookID);
		}
	}

	/**
	 * Reads a page's words from the player database by integer page id.
	 */
	@Override
	public ArrayList<WordRectVO> getAllWordsOnPage(int pageID) {
		synchronized (mBookManager) {
			return mBookManager.getAllWordsOnPage(pageID);
		}
	}

	/**
	 * Returns nothing. The bookshelf method loadUserinputdata receives the link object together
	 * with both ids.
	 */
	@Override
	public void loadUserinputData(LinkVO linkVO, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			mBookShelfManager.loadUserinputdata(linkVO, userID, bookID);
		}
	}

	@Override
	public long addHighlight(HighlightVO vo, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.addHighlight(vo, userID, bookID);
		}
	}

	@Override
	public ArrayList<HighlightVO> getUserHighlighData(long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getUserHighlighData(userID, bookID);
		}
	}

	/**
	 * bookID is accepted but not passed on; the bookshelf manager receives only the highlight, the
	 * user id and the listener. deleteHighlight below does forward bookID.
	 */
	@Override
	public long updateHighlight(HighlightVO vo, long userID, long bookID, IDBActionCompleteListener dbActionCompleteListener) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateHighlight(vo, userID, dbActionCompleteListener);
		}
	}
	
	/**
	 * The listener is passed on, and whether and when it fires is up to the bookshelf manager.
	 */
	@Override
	public boolean deleteHighlight(HighlightVO vo, long userID, long bookID, IDBActionCompleteListener dbActionCompleteListener) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.deleteHighlight(vo, userID, bookID, dbActionCompleteListener);
		}
	}

	@Override
	public ArrayList<PentoolVO> getMarkersOnPage(long userID, String folioID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getMarkersOnPage(userID, folioID, bookID);
		}
	}

	@Override
	public ArrayList<PentoolVO> getProtractorOnPage(long userID, String folioID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getProtractorOnPage(userID, folioID, bookID);
		}
	}

	@Override
	public ArrayList<PentoolVO> getNonSyncedPenCollections(long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getNonSyncedPenCollections(userID, bookID);
		}
	}

	@Override
	public void updatePenmarks(long userID, String folioID, long bookID) {
		synchronized (mBookShelfManager) {
			mBookShelfManager.updatePenmarks(userID, folioID, bookID);
		}
	}

	@Override
	public long addPenMarkers(PentoolVO vo, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.addPenMarkers(vo, userID, bookID);
		}
	}

	/**
	 * Calls the three-argument updatePenMarkers overload with the user id, local id and server id.
	 * The updatePenMarkers method further down uses a different overload.
	 */
	@Override
	public long updatePenMarkersSubmittedFlag(long userID, long localID, long ugcid) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updatePenMarkers(userID, localID, ugcid);
		}
	}

	/**
	 * Takes no bookID, so deletion is keyed by the pen object and the user id.
	 */
	@Override
	public boolean deletePenMarkers(PentoolVO vo, long userID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.deletePenMarkers(vo, userID);
		}
	}

	@Override
	public BookMarkVO getBookMarkOnPage(long userID, String folioID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getBookMarkOnPage(userID, folioID, bookID);
		}
	}

	@Override
	public long addBookMark(BookMarkVO vo, long userID, long bookID) {
		synchronized (mBookShelfManager) {
				return mBookShelfManager.addBookMark(vo, userID, bookID);
		}
	}

	@Override
	public long updateBookMark(BookMarkVO vo, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateBookMark(vo, userID, bookID);
		}
	}

	@Override
	public boolean deleteBookMark(BookMarkVO vo, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.deleteBookMark(vo, userID, bookID);
		}
	}

	/**
	 * This overload deletes by chapter id instead of by bookmark object.
	 */
	@Override
	public boolean deleteBookMark(int chapterID, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.deleteBookMark(chapterID, userID, bookID);
		}
	}

	/**
	 * Takes int ids where most methods take long. An id above Integer.MAX_VALUE cannot be passed
	 * here without narrowing.
	 */
	@Override
	public int getLastVisitedPageID(int userID, int bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getLastVisitedPageID(userID, bookID);
		}
	}
    
	/**
	 * Returns the epub position as a String rather than an int page id.
	 */
	@Override
	public String getLastVisitedPageIDForEpub(int userID, int bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getLastVisitedPageIDForEpub(userID, bookID);
		}
	}

	/**
	 * The argument order is pageID, userID, bookID.
	 */
	@Override
	public boolean setLastVisitedPageID(int pageID, int userID, int bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.setLastVisitedPageID(pageID, userID, bookID);
		}
	}

	@Override
	public int getPenToolSize(int userID, int bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getPenToolSize(userID, bookID);
		}
	}

	@Override
	public boolean setPenToolSize(int size, int userID, int bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.setPenToolSize(size, userID, bookID);
		}
	}

	/**
	 * The jsonData string goes through as given, along with the int user and book ids.
	 */
	@Override
	public boolean setLastVisitedPageIDForEpub(
			String jsonData, int userID, int bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.setLastVisitedPageIDForEpub(
					jsonData, userID, bookID);
		}
	}

	@Override
	public ArrayList<WordRectVO> getPdfExtractForSearchHighlightRecord(String searchtext, int pageID) {
		synchronized (mBookManager) {
			return mBookManager.getPdfExtractForSearchHighlightRecord(searchtext, pageID);
		}
	}

	/**
	 * The context is dropped; only the ids are forwarded.
	 */
	@Override
	public ArrayList<PageTrackingVO> getAnalayticsTrackingPages(Context context, long userID, long bookID) {

		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAnalayticsTrackingPages(userID, bookID);
		}
	}

	/**
	 * Forwards to manupulateFIBToDB and returns its long result.
	 */
	@Override
	public long manupulateFIBData(LinkVO linkVo, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.manupulateFIBToDB(linkVo, userID, bookID);
		}
	}

	@Override
	public void insertUserSettings(UserSettingVO data, long userID) {
		synchronized (mBookShelfManager) {
			mBookShelfManager.insertUserSettings(data, userID);
		}
	}

	@Override
	public UserSettingVO getUserSettings(long userID){
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getUserSettings(userID);
		}
	}

	/**
	 * This word-level variant forwards to getAllSyncInfoForLinkID. The line-level one below uses
	 * getAllSyncLineInfoForLinkID.
	 */
	@Override
	public ArrayList<AudioSyncWordInfo> getAllSyncInfoForLinkID(long linkID) {
		synchronized (mBookManager) {
			return mBookManager.getAllSyncInfoForLinkID(linkID);
		}
	}
	
	@Override
	public ArrayList<AudioSyncWordInfo> getAllLineSyncInfoForLinkID(long linkID) {
		synchronized (mBookManager) {
			return mBookManager.getAllSyncLineInfoForLinkID(linkID);
		}
	}

	/**
	 * The only method here that catches exceptions. Any exception, including the
	 * NullPointerException raised when the bookshelf manager is null, is printed and turned into
	 * -1.
	 */
	@Override
	public int getNewNoteShareData(long userID, long bookID) {
		try {
			synchronized (mBookShelfManager) {
				return mBookShelfManager.getNewNoteShareData(userID, bookID);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// Reached only when the try block throws, because a normal run returns from inside it.
		// This makes -1 the failure value.
		return -1;
	}
	
	/**
	 * Runs two updates under one bookshelf lock. The mapping update goes first, and the second
	 * update runs only if the first returned true.
	 */
	@Override
	public boolean updateIsSubmitted(int value,long userID, long bookID, String timestamp) {

		synchronized (mBookShelfManager) {

			// The arguments are reordered to match updateUerAndBookMappingIsSubmitted, which takes
			// bookID before userID. That method locks the same monitor again, and Java monitors
			// are reentrant, so the nested lock does not block.
			if(updateUerAndBookMappingIsSubmitted(value, bookID, userID,timestamp)) {

				// Its own result is not checked, so a true return reflects only the mapping step's
				// success.
				mBookShelfManager.updateIsSubmitted(userID, bookID);
				return true;
			}
		}
		// Reached when the mapping update returned false; the second update is then skipped.
		return false;
	}
	
	@Override
public boolean deleteFibData(long userID, long bookID, int isSubmitted,String folioId, UserPageVO userPageVO) {
		
		synchronized (mBookShelfManager) {
			return mBookShelfManager.deleteFibData(userID, bookID, isSubmitted,folioId, userPageVO);
		}
	}

	@Override
	public boolean updateUerAndBookMappingIsSubmitted(int value, long bookid, long userID, String timeStamp) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateUerAndBookMappingIsSubmitted(value, bookid, userID, timeStamp);
		}
	}

	/**
	 * Returns the bookshelf manager's Pair unchanged. The parameter order here is bookID then
	 * userID.
	 */
	@Override
	public Pair<Boolean,String> isSubmittedByUser(long bookID, long userID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.isSubmittedByUser(bookID, userID);
		}
	}

	@Override
	public boolean updateActionTakenForHighlights(long ugcID, String Status, long userID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateActionTakenForHighlights(ugcID, Status, userID);
		}
	}

	/**
	 * This and getHighlightCount take only a book id and no user id.
	 */
	@Override
	public int getBookMapingCount(long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getBookMapingCount(bookID);
		}
	}

	@Override
	public int getHighlightCount(long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getHighlightCount(bookID);
		}
	}

	@Override
	public boolean updateUserToken(IUser user) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateUserToken(user);
		}
	}

	/**
	 * Runs without the bookshelf lock and drops bookID; the two-argument updatePenMarkers receives
	 * only the pen object and the user id.
	 */
	@Override
	public long updatePenMarkers(PentoolVO vo, long userID, long bookID) {
		return mBookShelfManager.updatePenMarkers(vo, userID);
	}

	/**
	 * The context is dropped; only the list of ids is forwarded.
	 */
	@Override
	public boolean updateHighlightAfterCollabs(Context context, ArrayList<Long> ugcIDs) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateHighlightAfterCollabs(ugcIDs);
		}
	}

	@Override
	public boolean updateUser(IUser user) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateUser(user);
		}
	}

	@Override
	public boolean isPenMarksAvailableForSyn(IUser user, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.isPenMarksAvailableForSyn(user, bookID);
		}
	}

	/**
	 * Forwards to checkForActivitySubmitData with both ids.
	 */
	@Override
	public boolean checkForActivitySubmitDAata(long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.checkForActivitySubmitData(userID, bookID);
		}
	}

	@Override
	public long updateCollabMappingDataFromServer(Context context, long userID, String ugcID, ArrayList<Integer> userList) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateCollabMappingDataFromServer(userID, ugcID, userList);
		}
	}

	@Override
	public boolean updateSubmittedAnnotation(Context context, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateSubmittedAnnotation(userID, bookID);
		}
	}

	/**
	 * Null-guarded like logoutUserByID, so it returns false instead of throwing when the bookshelf
	 * manager is not set up.
	 */
	@Override
	public boolean logoutAllUsers() {
		if (mBookShelfManager != null){
			synchronized (mBookShelfManager) {
				return mBookShelfManager.logoutAllUsers();
			}
		}
		return false;
	}

	@Override
	public boolean updateBookInfo(IBook book) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateBookInfo(book);
		}
	}

	@Override
	public boolean deletePageTrackingData(Context context, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.deletePageTrackingData(userID, bookID);
		}
	}

	@Override
	public boolean removeUserBookMapping(long userID, ArrayList<IBook> books){

		synchronized (mBookShelfManager) {

			return mBookShelfManager.removeUserBookMapping(userID, books);
		}
	}
	
	/**
	 * The flag is forwarded as given, in bookID, userId order.
	 */
	@Override
	public void setBookDownloaded(long bookID, long userId,  boolean val){

		synchronized (mBookShelfManager) {

			mBookShelfManager.setBookDownloaded(bookID,userId,val);
		}
		
	}
	
	@Override
	public void setBookPreviousVersion(UserBookVO book, long userId) {

		synchronized (mBookShelfManager) {

			mBookShelfManager.setBookPreviousVersion(book,userId);
		}
		
	}
	
	@Override
	public void setBookUgcChangedStatus(long bookID, long userID,  boolean val){

		synchronized (mBookShelfManager) {

			mBookShelfManager.setBookUgcChangedStatus(bookID, userID, val);
		}
		
	}
	
	/**
	 * The context is accepted but not forwarded. The class id, page object, book id and open
	 * timestamp go to the bookshelf manager.
	 */
	@Override
	public boolean addUpdatePageTrackingData(long userID, long classID, UserPageVO pageVo, Context context,  long bookID, String bookOpenTimestamp) {
		
		synchronized (mBookShelfManager) {

			return mBookShelfManager.addUpdatePageTrackingData(userID, classID, pageVo, bookID, bookOpenTimestamp);
		}
		
	}

	@Override
	public boolean removeUserCategoryMapping(long userID){

		synchronized (mBookShelfManager) {

			return mBookShelfManager.removeUserCategoryMapping(userID);
		}

	}

	/**
	 * Forwards to deleteBookUGCData. Pairing it with deletebook is left to the caller.
	 */
	@Override
	public boolean deleteBookUgcDataAfterBookDelete(long userID, long bookID){
		synchronized (mBookShelfManager) {
			return mBookShelfManager.deleteBookUGCData(userID, bookID);
		}
	}

    /**
     * Opens a separate PlayerDBManager for the given path instead of using mBookManager, so the
     * mapping can be read for any book without replacing the current one. No lock is taken because
     * the manager is local.
     */
    @Override
    public HashMap<Integer, String> getFolioAndPageIDMapping(Context context, String path) {

		PlayerDBManager manager = new PlayerDBManager(context,path);
		HashMap<Integer, String> pageIdMap = manager.getFolioAndPageIDMapping();
		// Closes the temporary manager once the map has been read. The returned HashMap is an
		// in-memory object and stays with the caller.
		manager.closeDB();
		return pageIdMap;
    }

	/**
	 * Uses the updateUser overload that takes an explicit user id, unlike updateUser above.
	 */
	@Override
	public boolean updateUserDetailsFromProfileSettingServer(long userID, IUser user) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.updateUser(userID, user);
		}
	}


	/**
	 * Each of the three help-screen checks has a matching setter further down that takes the same
	 * user id.
	 */
	@Override
	public boolean isBookShelfHelpScreenSeen(long userID){
		synchronized (mBookShelfManager) {
			return mBookShelfManager.checkBookShelfHelpScreenSeen(userID);
		}

	}

	@Override
	public boolean isBookPlayerHelpScreenSeen(long userID){
		synchronized (mBookShelfManager) {
			return mBookShelfManager.checkBookPlayerHelpScreenSeen(userID);
		}

	}

	@Override
	public boolean isBookReadAloudHelpScreenSeen(long userID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.checkBookReadAloudHelpScreenSeen(userID);
		}
	}

	@Override
	public IUser getUserByID(int userid) {
		return null;
	}

	@Override
	public void setBookShelfHelpScreen(long userID){
		synchronized (mBookShelfManager) {
			mBookShelfManager.setBookShelfHelpScreen(userID);
		}

	}

	@Override
	public void setBookPlayerHelpScreen(long userID){
		synchronized (mBookShelfManager) {
			mBookShelfManager.setBookPlayerHelpScreen(userID);
		}

	}

	@Override
	public void setBookReadAloudHelpScreen(long userID){
		synchronized (mBookShelfManager) {
			mBookShelfManager.setBookReadAloudHelpScreen(userID);
		}
	}

	/**
	 * Runs without the bookshelf lock.
	 */
	@Override
	public boolean isOldBookshelf(long userID) {
		return mBookShelfManager.checkOldBookshelfEnabled(userID);
	}

	@Override
	public boolean isBookMarkInChapter(int chapterID, long userID, long BookID) {

		synchronized (mBookShelfManager){
			return mBookShelfManager.isBookMarkInChapter(chapterID, userID, BookID);
		}
	}

	/**
	 * The favourite, open, like and more-info updates take only a book id, no user id.
	 */
	@Override
	public boolean updateBookAsFavourite(long bookID) {

		synchronized (mBookShelfManager){
			return mBookShelfManager.updateBookAsFavourite(bookID);
		}
	}

	@Override
	public boolean updateBookAsOpen(long bookID) {

		synchronized (mBookShelfManager){
			return mBookShelfManager.updateBookAsOpen(bookID);
		}
	}


	@Override
	public boolean updateBookLikeState(long bookID) {

		synchronized (mBookShelfManager){
			return mBookShelfManager.updateBookLikeState(bookID);
		}
	}

	@Override
	public boolean updateBookAsUnFavourite(long bookID) {

		synchronized (mBookShelfManager){
			return mBookShelfManager.updateBookAsUnFavourite(bookID);
		}
	}

	@Override
	public boolean updateUserSetting(long userID, boolean audioMode) {


		synchronized (mBookShelfManager){
			return mBookShelfManager.updateUserSetting(userID,audioMode);
		}
	}

	@Override
	public int getBookLikeState(long userID) {

		synchronized (mBookShelfManager){
			return mBookShelfManager.getBookLikeState(userID);
		}
	}

	@Override
	public int getBookFavouriteState(long userID) {

		synchronized (mBookShelfManager){
			return mBookShelfManager.getBookFavouriteState(userID);
		}
	}

	/**
	 * The iterator is passed as is, so the bookshelf manager sees only the entries it has left. An
	 * iterator the caller has already advanced has lost the entries it passed.
	 */
	@Override
	public void updateOrAddCategories(Iterator<Map.Entry<String, ArrayList<IBook>>> iterator, long userId) {
		synchronized (mBookShelfManager){
			mBookShelfManager.updateOrAddCategories(iterator,userId);
		}
	}

	@Override
	public ArrayList<IBook> getAllBooksByUserIDAfterExpiry(long userID, ArrayList<IBook> onlineBooks, String subcategoryName) {
		
		synchronized (mBookShelfManager){
			return mBookShelfManager.getAllBooksByUserIDAfterExpiry(userID,onlineBooks, subcategoryName);
		}
	}

	/**
	 * As with getDefaultCategoryID, the id comes from an existence check, here
	 * isUserSubCategoryExist, with userID moved to the front.
	 */
	@Override
	public long getDefaultSubCategoryID(String categoryName, String subcategoryName, long userID, String userType) {

		synchronized (mBookShelfManager){
			return mBookShelfManager.isUserSubCategoryExist(userID, categoryName, subcategoryName, userType );
		}
	}

	@Override
	public long insertSubCategoryBookMapping(long categoryId, long subCategoryId, long bookid, String categoryName, String subCategoryName, String clientUserType) {
		
		synchronized (mBookShelfManager){
			return mBookShelfManager.insertSubCategoryBookMapping(categoryId,subCategoryId, bookid, categoryName, subCategoryName, clientUserType);
		}
	}
	
	@Override
	public boolean deleteCategories(long userID) {

		synchronized (mBookShelfManager){
			return mBookShelfManager.deleteCategories(userID);
		}
	}
	
	@Override
	public String getUserType(long userID) {

		synchronized (mBookShelfManager){
			return mBookShelfManager.getUserType(userID);
		}
	}
	
	/**
	 * This and the next two token calls store, read and delete token details without any user id,
	 * each under the bookshelf lock.
	 */
	@Override
	public long insertJWTokenDetails(JWTokenResponseVO jwTokenObject) {

		synchronized (mBookShelfManager){
			return mBookShelfManager.insertJWTokenDetails(jwTokenObject);
		}
	}
	
	@Override
	public JWTokenResponseVO getJWTokenDetails() {
		
		synchronized (mBookShelfManager){
			return mBookShelfManager.getJWTokenDetails();
		}
	}
	
	@Override
	public boolean deleteJWTokenDetails() {

		synchronized (mBookShelfManager){
			return mBookShelfManager.deleteJWTokenDetails();
		}
	}

	/**
	 * These N-suffixed exports take no checkSubmit or timeStamp, unlike the earlier pen,
	 * protractor and FFT exports. The context is again dropped.
	 */
	@Override
	public JSONArray getAllBookmarksForUGCN(Context context, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllBookmarksForUGCN(userID, bookID);
		}
	}

	@Override
	public JSONArray getAllHighlightForUGCN(Context context, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllHighlightForUGCN(userID, bookID);
		}
	}

	@Override
	public JSONArray getAllPentoolDataForUGCN(Context context, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllPentoolDataForUGCN(userID, bookID);
		}
	}

	@Override
	public JSONArray getAllProtractorDataForUGCN(Context context, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllProtractorDataForUGCN(userID, bookID);
		}
	}

	@Override
	public JSONArray getAllFFTDataForUGCN(Context context, long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getAllFFTDataForUGCN(userID, bookID);
		}
	}

	/**
	 * Takes no arguments, and its result is typed as a list of IBook.
	 */
	@Override
	public ArrayList<IBook> collectAlluserIDForUGC() {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.collectAlluserIDForUGC();
		}
	}

	@Override
	public ArrayList<IBook> collectAllBookIdForOldUgc(long userID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.collectAllBookIdForOldUgc(userID);
		}
	}

	/**
	 * Forwards to insertHasingValue; the get and delete methods below use the matching Hasing
	 * names.
	 */
	@Override
	public boolean insertHashingValue(long userID, long bookID, String value){
		synchronized (mBookShelfManager) {
			return mBookShelfManager.insertHasingValue(userID,bookID,value);
		}
	}

	@Override
	public String getHashingValue(long userID, long bookID){
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getHasingValue(userID,bookID);
		}
	}

	@Override
	public boolean deleteHashingValue(long userID, long bookID, String value){
		synchronized (mBookShelfManager) {
			return mBookShelfManager.deleteHasingValue(userID,bookID,value);
		}
	}

	@Override
	public boolean updateCollectionBookInfo(ArrayList<RefreshCollectionVo> collectionDetailsList, long userID) {
	synchronized (mBookShelfManager) {
		return mBookShelfManager.updateCollectionBookInfo(collectionDetailsList, userID);
	}
	}

	@Override
	public boolean deleteCollectionBook(ArrayList<RefreshCollectionVo> collectionDetailsList, long userID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.deleteCollectionBook(collectionDetailsList, userID);
		}
	}

	@Override
	public boolean getBookDownloadStatus(long userID, long bookId) {

		synchronized (mBookShelfManager){
			return mBookShelfManager.getBookDownloadStatus(userID,bookId);
		}
	}

	@Override
	public int getLikeUserdata(long bookID){
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getLikeUserdata(bookID);
		}
	}

	/**
	 * The ids and the two strings go through in the same order, and nothing is returned.
	 */
	@Override
	public void updateOrAddBookIdCollectionCBMIdMappingTable(long userId, long bookId, String collectionCBMId, String chapterLinkId) {

		synchronized (mBookShelfManager) {
			mBookShelfManager.updateOrAddBookIdCollectionCBMIdMappingTable(userId,bookId,collectionCBMId,chapterLinkId);
		}
	}

	@Override
	public CBMDetailsVo fetchCBMDetails(long userid, long bookId) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.fetchCBMDetails(userid,bookId);
		}
	}

	/**
	 * count is passed unchanged, with no range check in this method.
	 */
	@Override
	public boolean increaseBookLikeCount(long bookID, int count) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.increaseBookLikeCount(bookID, count);
		}
	}

	@Override
	public boolean updateBookAsMoreInfoVisited(long bookID) {

		synchronized (mBookShelfManager){
			return mBookShelfManager.updateBookAsMoreInfoVisited(bookID);
		}
	}

	@Override
	public int getBookAsMoreInfoVisitedState(long userID) {

		synchronized (mBookShelfManager){
			return mBookShelfManager.getBookAsMoreInfoVisitedState(userID);
		}
	}

	@Override
	public boolean updateBookAsUnMarkAsMoreInfoVisited(long bookID) {

		synchronized (mBookShelfManager){
			return mBookShelfManager.updateBookAsUnMarkAsMoreInfoVisited(bookID);
		}
	}

	@Override
	public ArrayList<IBook> getAllMoreInfoVisitedBookList(long userID) {

		synchronized (mBookShelfManager){
			return mBookShelfManager.getAllMoreInfoVisitedBookList(userID);
		}
	}

	@Override
	public ArrayList<IBook> getBookAsRecentlyAdded(long userID) {
		synchronized (mBookShelfManager){
			return mBookShelfManager.getBookAsRecentlyAdded(userID);}
	}

	/**
	 * The argument order is lastPageFolio, bookId, userID, while getLastVisitedCfi below takes
	 * userID before bookID.
	 */
	@Override
	public void insertLastVisitedCfi(String lastPageFolio, long bookId, long userID) {
		synchronized (mBookShelfManager) {
			mBookShelfManager.insertLastVisitedCfi(lastPageFolio,bookId, userID);
		}
	}

	@Override
	public String getLastVisitedCfi(long userID, long bookID) {
		synchronized (mBookShelfManager) {
			return mBookShelfManager.getLastVisitedCfi(userID, bookID);
		}
	}
}
