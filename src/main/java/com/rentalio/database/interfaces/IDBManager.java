/*
 * Declares, as signatures only, the operations the SDK runs against its local stores: users and
 * login state, bookshelf categories and subcategories, books and their per-user mappings, the
 * reader's highlights, bookmarks, pen marks and fill-in data, SCORM records, page tracking,
 * settings and a stored JWT. Each call names its rows by the ids passed in. Most take long userID
 * and bookID, but the last-visited-page, pen-size and getUserByID methods take int. The ForUGC,
 * ForUGCN and ForCollabService getters return org.json JSONArray values, and the
 * update...FromServer methods take lists of value objects instead.
 */
package com.rentalio.database.interfaces;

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

/** The bookshelf and book-content database, as {@code SqlDbManager} offers it to the SDK. */
public interface IDBManager {
    /**
     * All three parameters are long, so the compiler cannot catch a swapped argument.
     */
    boolean updateCategoryOfBook(long cbid, long bookid, long categoryId);

    boolean swapCategories(IUserCategory categorysource, IUserCategory categorydestiny, long uniqueAcId);

    long insertScorm(ScormVO scormVO);

    boolean updateScorm(long mBookID);

    /**
     * Takes a JSONObject and returns a JSONArray, while insertScorm and getOfflineScormVos work
     * with ScormVO objects.
     */
    JSONArray getOfflineAllScorms(Context context, long scormID, JSONObject cmiCore, String classID, String deviceID, String deviceType, long bookID, boolean isSynced);

    boolean deleteCategory(Context context, long categoryId, long userId);

    boolean updateCategoryName(long categoryId, long userId, String name);

    long insertUser(IUser userVO);

    /**
     * Despite its is-prefix this returns an IUser, not a boolean; isUserExist(long) is the boolean
     * check, and it goes by id.
     */
    IUser isAnyUserExist(String username);

    /**
     * Returns void, so callers get no success signal here, unlike insertCategory, which returns a
     * long.
     */
    void insertCategories(ArrayList<UserCategoryVO> bookCategoryVOArrayList, long userId, String mUserType);

    void insertSubCategories(ArrayList<UserCategoryVO> bookSubCategoryVOArrayList,long userId, String categoryName, String mUserType);

    UserCategoryVO getCategoryObjForCategory(long userid, String categoryName);

    String getCategoryName(long collectionId);

    /**
     * Takes the same RefreshCollectionVo list type, from the commons datamodel package, as
     * updateCollectionBookInfo and deleteCollectionBook.
     */
    boolean deleteCategoryIfAllBooksAreDeleted(ArrayList<RefreshCollectionVo> deletedCollectionList, long userID, String clientUserType);

    /**
     * Unlike the subcategory count below and the category getters, this takes no clientUserType.
     */
    int getTotalNoOfBooksForCategory(long userid, String categoryName);

    int getTotalNoOfBooksForSubCategory(long userid, String categoryName, String subCategoryName, String clientUserType);

    long insertCategory(String categoryName, long userId);

    /**
     * getDefaultSubCategoryID is its counterpart with a subcategory name added;
     * insertSubCategoryBookMapping then takes both ids together with both names.
     */
    long getDefaultCategoryID(String categoryName, long userID, String clientUserType);

    boolean logoutUserByID(long userid);

    IUser getLogInUserVO();

    IUser getLoggedUserByEmailID(String emailID);

    IUser getDummyUserVO();

    boolean isCheckLogin();

    ArrayList<IUserCategory> getCategoriesForUser(long userID, String clientUserType);

    ArrayList<IUserCategory> getSubCategoriesForUser(long userID, String categoryName, String clientUserType);

    long insertCategoryBookMapping(long categoryId, long bookid);

    boolean updateRecentlyViewSyncStatusIntoUserMapping(long userId, ArrayList<IBook> bookList, boolean isRecentlyViewSynced);

    /**
     * The boolean marks a call made from the recently-viewed service;
     * updateRecentlyViewSyncStatusIntoUserMapping takes the same user and book list.
     */
    boolean insertUserBookMapping(long userId, ArrayList<IBook> bookList, boolean isFromRecentlyViewedService);

    boolean insertBooks(ArrayList<IBook> books);

    boolean updateCollectionCountIfTypeGrpColl(long userid, long bookId, long collectionCount);

    long getTotalNoOfCollCountOfBook(long userId, long bookID);

    boolean insertBooksWithBookParentCategoryName(ArrayList<IBook> books,String bookParentCategoryName);

    boolean insertRecentlyViewedBooks(ArrayList<IBook> books);

    boolean insertMoreInfoVisitedBooks(ArrayList<IBook> books);

    boolean insertFavouriteBooks(ArrayList<IBook> books);

    boolean insertRecentlyAddedBooks(ArrayList<IBook> books);

    boolean isUserExist(long userid);

    ArrayList<IBook> getAllBooksByUserID(long userID);

    ArrayList<IBook> updatetedGetAllBooksByUserID(long userID);

    ArrayList<IBook> getAllRecentlyViewedBooksByUserID(long userID);

    ArrayList<IBook> getAllFavouriteBookList(long userID);

    ArrayList<IBook> getAllUnSyncedRecentlyViewedBooksByUserID(long userID);

    UserBookVO getAllBooksByUserIDAndBookId(long userID, long bookId);

    ArrayList<IBook> getAllDownloadedBooksByUserID(long userID);

    ArrayList<IBook> getAllBooksByCategoryNameANDUserID(long userID, String categoryName,String clientUserType);

    ArrayList<IBook> getAllBooksBySubCategoryNameANDUserID(long userID, String categoryName, String subCategoryName, String clientUserType);

    boolean isCollectionAlreadyPresentInDBForThisBook(String colletionTitle);

    ArrayList<IBook> getAllBooksByUserIDHavingPerticulerParentName(long userID, String categoryName, String parentBookName);

    ArrayList<IBook> getAllBooksByUserIDExceptRecentlyViewedANDElasticSearchBooks(long userID, String categoryName, String parentBookName);

    /**
     * Of the grouping methods, only this one, getFavouriteBooklist,
     * getCategoryWiseBookshelfCategoryVO and the recently-added variant take the books-per-row
     * count. The other three take none.
     */
    ArrayList<UserCategoryVO> getRecentlyViewedNDownloadedBooksInCategoryVO(ArrayList<IBook> allRecentlyViewedBookList, int setOfBooksInARowCat);

    ArrayList<UserCategoryVO> getFavouriteBooklist(ArrayList<IBook> favouriteBooklist, int setOfBooksInARowCat);

    ArrayList<UserCategoryVO> getCategoryWiseBookshelfCategoryVO(ArrayList<IUserCategory> allCategoriesList, ArrayList<IBook> booksPercategoryList, int setOfBooksInARowCat);

    ArrayList<UserCategoryVO> getAllBooksByCategoryVoOfUserID(ArrayList<IUserCategory> allCategoriesList, ArrayList<IBook> booksPercategoryList);

    ArrayList<UserCategoryVO> getAllBooksByCategoryVoOfUserIDforRecentlyadded(ArrayList<IUserCategory> allCategoriesList, ArrayList<IBook> booksPercategoryList, int setOfBooksInARowCat);

    ArrayList<UserCategoryVO> getAllBooksByCategoryVoOfUserIDExplore(ArrayList<IUserCategory> allCategoriesList, ArrayList<IBook> booksPercategoryList);

    ArrayList<UserCategoryVO> getSubCategoryBooksByCategoryVoOfUserID(String categoryName, ArrayList<IBook> booksPercategoryList, ArrayList<IUserCategory> allSubCategoriesList);

    ArrayList<IBook> getAllBooksByUserIDForSyncing(long userID);

    /**
     * Its name differs from getBooksByUserAndBookID only by the letter e, and both take two longs,
     * so choose by which id the caller holds.
     */
    IBook getBooksByUserAndeBookID(long userID, long eBookID);

    IBook getBooksByUserAndBookID(long userID, long bookID);

    ArrayList<IBook> getBookByCategoryID(long userID, long CategoryID);

    ArrayList<IUserCategory> getUserBooksWithCategory(long userID);

    /**
     * Hashtable rejects null keys and values, so code that adds to the returned table must not put
     * nulls in it.
     */
    Hashtable<Long, Long> getBooksWithCategory(long userID);

    void initBookshelfDB(Context context);

    void initPlayerBookDB(Context context, String path);

    /**
     * The wildcard lets callers read each element as an IDrawableVO, with its position, size,
     * LinkType and link id, but they cannot add to the list except null.
     */
    ArrayList<? extends IDrawableVO> getLinksForPage(String folioID,long userID, long bookID, boolean teacherExclusive);

    boolean deletebook(long bookId, long userId);

    /**
     * The argument order here is book, user, category, while most methods here take the user
     * first.
     */
    void deleteBookFromCategoryBookMappingTable(long bookID, long userId, long categoryID);

    void setLocalBookFromDB(IBook vo);

    /**
     * Takes no user or book id; initPlayerBookDB is the method here that takes a book path.
     */
    ArrayList<TableOfContentVO> getTableofContents();

    ArrayList<UserChapterVO> getAllBookMark(long userID, long bookID);

    JSONArray getAllBookmarksForUGC(Context context, long userID, long bookID);

    JSONArray getAllHighlightForUGC(Context context, long userID, long bookID);

    /**
     * Takes a checkSubmit flag and a timestamp. The ForUGCN variants further down take neither.
     */
    JSONArray getAllPentoolDataForUGC(Context context, long userID, boolean checkSubmit, String timeStamp, long bookID);

    JSONArray getAllProtractorDataForUGC(Context context, long userID, boolean checkSubmit, String timeStamp, long bookID);

    JSONArray getAllFFTDataForUGC(Context context, long userID, boolean checkSubmit, String timeStamp, long bookID);

    JSONArray getAllNoteDataForCollabService(Context context, long userID, long bookID);

    /**
     * The type and both ids are Strings here, and the result is a long.
     */
    long updateServerIDForUGCData(Context context, String type, String localID, String ugcID, String lastSyncedOn, long bookID);

    void deleteMarkedUGCData(Context context, long userID, long bookID);

    /**
     * Takes an IUser, while the collaboration and annotation variants below take a long user id.
     */
    boolean updateUGCDataFromServer(Context context, IUser iUser, ArrayList<UGCFetchResponseObject> fetchUgcResponse, long bookID);

    boolean updateCollabDataFromServer(Context context, long userID, ArrayList<FecthCollaborationDataVO> fetchCollabDataVos, long bookID);

    boolean updateAnnotationDataFromServer(Context context, long userID, ArrayList<FetchTeacherAnnotationVO> teacherAnnotationVO, long bookID);

    String getLastSyncedDateTime(Context context, long userID, long bookID);

    ArrayList<ScormVO> getOfflineScormVos();

    ArrayList<UserChapterVO> getAllTableofResources(boolean isReadAloudBook, boolean isTeacherExclusive);

    ArrayList<UserPageVO> getAllPages(IBook book);

    ArrayList<SearchItemVO> getSearchList(String searchText);

    long getSearchBlowfistText();

    boolean dragbookFromCategory(IBook bookvo, long newCatID);

    void closeDatabase();

    /**
     * Page-level reads here are keyed by a String folioID, but getAllWordsOnPage uses an int
     * pageID; getFolioAndPageIDMapping returns an Integer-to-String map between the two kinds of
     * key.
     */
    ArrayList<HighlightVO> getHighlighDataOnPage(long userID, String folioID, long bookID);

    ArrayList<WordRectVO> getAllWordsOnPage(int pageID);

    void loadUserinputData(LinkVO linkVO, long userID, long bookID);

    long addHighlight(HighlightVO vo, long userID, long bookID);

    ArrayList<HighlightVO> getUserHighlighData(long userID, long bookID);

    /**
     * The listener's shouldRefreshPage reports that the current page's content changed;
     * addHighlight takes no listener.
     */
    long updateHighlight(HighlightVO vo, long userID, long bookID, IDBActionCompleteListener dbActionCompleteListener);

    boolean deleteHighlight(HighlightVO vo, long userID, long bookID, IDBActionCompleteListener dbActionCompleteListener);

    ArrayList<PentoolVO> getMarkersOnPage(long userID, String folioID, long bookID);

    ArrayList<PentoolVO> getProtractorOnPage(long userID, String folioID, long bookID);

    ArrayList<PentoolVO> getNonSyncedPenCollections(long userID, long bookID);

    void updatePenmarks(long userID, String folioID, long bookID);

    long addPenMarkers(PentoolVO vo, long userID, long bookID);

    long updatePenMarkersSubmittedFlag(long userID, long localID, long ugcid);

    /**
     * Takes no book id, unlike addPenMarkers and updatePenMarkers.
     */
    boolean deletePenMarkers(PentoolVO vo, long userID);

    BookMarkVO getBookMarkOnPage(long userID, String folioID, long bookID);

    long addBookMark(BookMarkVO vo, long userID, long bookID);

    long updateBookMark(BookMarkVO vo, long userID, long bookID);

    boolean deleteBookMark(BookMarkVO vo, long userID, long bookID);

    /**
     * Removes bookmarks by chapter, keyed like isBookMarkInChapter. A null first argument cannot
     * be an int, so it resolves to the BookMarkVO overload.
     */
    boolean deleteBookMark(int chapterID, long userID, long bookID);

    /**
     * Takes int ids. Casting a long id with (int) keeps only the low 32 bits, so 2147483648L
     * becomes -2147483648.
     */
    int getLastVisitedPageID(int userID, int bookID);

    String getLastVisitedPageIDForEpub(int userID, int bookID);

    boolean setLastVisitedPageID(int pageID, int userID, int bookID);

    int getPenToolSize(int userID, int bookID);

    boolean setPenToolSize(int size, int userID, int bookID);

    /**
     * The EPUB position is a String (named jsonData here) keyed by int ids; insertLastVisitedCfi
     * and getLastVisitedCfi keep a String position keyed by long ids.
     */
    boolean setLastVisitedPageIDForEpub( String jsonData, int userID, int bookID);

    ArrayList<WordRectVO> getPdfExtractForSearchHighlightRecord(String searchtext, int pageID);

    ArrayList<PageTrackingVO> getAnalayticsTrackingPages(Context context, long userID, long bookID);

    long manupulateFIBData(LinkVO linkVo, long userID, long bookID);

    void insertUserSettings(UserSettingVO data, long userID);

    UserSettingVO getUserSettings(long userID);

    /**
     * The long link id has the same type that IDrawableVO.getLinkID returns.
     */
    ArrayList<AudioSyncWordInfo> getAllSyncInfoForLinkID(long linkID);

    ArrayList<AudioSyncWordInfo> getAllLineSyncInfoForLinkID(long linkID);

    int getNewNoteShareData(long userID, long bookID);

    /**
     * The user comes before the book here, but updateUerAndBookMappingIsSubmitted and
     * isSubmittedByUser take the book first; all are long, so a swap still compiles.
     */
    boolean updateIsSubmitted(int value,long userID, long bookID, String timestamp);

    boolean deleteFibData(long userID, long bookID, int isSubmitted,String folioId, UserPageVO userPageVO);

    boolean updateUerAndBookMappingIsSubmitted(int value, long bookid, long userID, String timeStamp);

    /**
     * An android.util.Pair, read through its public first field (the Boolean) and second field
     * (the String).
     */
    Pair<Boolean,String> isSubmittedByUser(long bookID, long userID);

    boolean updateActionTakenForHighlights(long ugcID, String Status, long userID);

    int getBookMapingCount(long bookID);

    int getHighlightCount(long bookID);

    /**
     * updateUser takes the same IUser type, so the two calls differ only by name.
     */
    boolean updateUserToken(IUser user);

    long updatePenMarkers(PentoolVO vo, long userID, long bookID);

    boolean updateHighlightAfterCollabs(Context context, ArrayList<Long> ugcIDs);

    boolean updateUser(IUser user);

    boolean isPenMarksAvailableForSyn(IUser user, long bookID);

    boolean checkForActivitySubmitDAata(long userID, long bookID);

    long updateCollabMappingDataFromServer(Context context, long userID, String ugcID, ArrayList<Integer> userList);

    boolean updateSubmittedAnnotation(Context context, long userID, long bookID);

    boolean logoutAllUsers();

    boolean updateBookInfo(IBook book);

    boolean deletePageTrackingData(Context context, long userID, long bookID);

    /**
     * Takes the user id first, while deletebook takes the book first.
     */
    boolean removeUserBookMapping(long userID, ArrayList<IBook> books);

    /**
     * Book first, then user; setBookUgcChangedStatus follows the same order, while
     * getBookDownloadStatus takes the user first.
     */
    void setBookDownloaded(long bookID, long userId, boolean val);

    void setBookPreviousVersion(UserBookVO book, long userId);

    void setBookUgcChangedStatus(long bookID, long userID, boolean val);

    /**
     * Takes a classID long right after the user id, and a String timestamp for when the book was
     * opened.
     */
    boolean addUpdatePageTrackingData(long userID, long classID, UserPageVO pageVo, Context context, long bookID, String bookOpenTimestamp);

    boolean removeUserCategoryMapping(long userID);

    boolean deleteBookUgcDataAfterBookDelete(long userID, long bookID);

    HashMap<Integer, String> getFolioAndPageIDMapping(Context context, String path);

    boolean updateUserDetailsFromProfileSettingServer(long userID, IUser user);

    boolean isBookShelfHelpScreenSeen(long userID);

    boolean isBookPlayerHelpScreenSeen(long userID);

    boolean isBookReadAloudHelpScreenSeen(long userID);

    /**
     * The only user lookup here by int id; the other user methods take long.
     */
    IUser getUserByID(int userid);

    void setBookShelfHelpScreen(long userID);

    void setBookPlayerHelpScreen(long userID);

    void setBookReadAloudHelpScreen(long userID);

    boolean isOldBookshelf(long userID);

    boolean isBookMarkInChapter(int chapterID, long userID, long BookID);

    boolean updateBookAsFavourite(long bookID);

    boolean updateBookAsOpen(long bookID);

    boolean updateBookLikeState(long bookID);

    boolean updateBookAsUnFavourite(long bookID);

    boolean updateUserSetting(long userID, boolean audioMode);

    /**
     * These state getters take a user id, while the matching update methods take only a book id.
     */
    int getBookLikeState(long userID);

    int getBookFavouriteState(long userID);

    /**
     * An iterator can be walked once, so pass a fresh one, such as a map's entrySet().iterator();
     * an iterator that is already advanced hands over only the entries left.
     */
    void updateOrAddCategories(Iterator<Map.Entry<String, ArrayList<IBook>>> iterator, long userId);

    ArrayList<IBook> getAllBooksByUserIDAfterExpiry(long userID, ArrayList<IBook> onlineBooks, String subcategoryName);

    long getDefaultSubCategoryID(String categoryName, String subcategoryName, long userID, String userType);

    long insertSubCategoryBookMapping(long categoryId, long subCategoryId, long bookid, String categoryName, String subCategoryName, String clientUserType);

    boolean deleteCategories(long userID);

    String getUserType(long userID);

    long insertJWTokenDetails(JWTokenResponseVO jwTokenObject);

    /**
     * The JWT methods take no user or key parameter, unlike the other per-user data here.
     */
    JWTokenResponseVO getJWTokenDetails();

    boolean deleteJWTokenDetails();

    JSONArray getAllBookmarksForUGCN(Context context, long userID, long bookID);

    JSONArray getAllHighlightForUGCN(Context context, long userID, long bookID);

    JSONArray getAllPentoolDataForUGCN(Context context, long userID, long bookID);

    JSONArray getAllProtractorDataForUGCN(Context context, long userID, long bookID);

    JSONArray getAllFFTDataForUGCN(Context context, long userID, long bookID);

    ArrayList<IBook> collectAlluserIDForUGC();

    ArrayList<IBook> collectAllBookIdForOldUgc(long userID);

    boolean insertHashingValue(long userID, long bookID, String value);

    String getHashingValue(long userID, long bookID);

    /**
     * Takes the value as well as the user and book that getHashingValue needs.
     */
    boolean deleteHashingValue(long userID, long bookID, String value);

    boolean updateCollectionBookInfo(ArrayList<RefreshCollectionVo> collectionDetailsList, long userID);

    boolean deleteCollectionBook(ArrayList<RefreshCollectionVo> collectionDetailsList, long userID);

    boolean getBookDownloadStatus(long userID, long bookId);

    int getLikeUserdata(long bookID);

    /**
     * Takes the collection CBM id and the chapter link id as Strings; fetchCBMDetails reads back a
     * CBMDetailsVo by user and book.
     */
    void updateOrAddBookIdCollectionCBMIdMappingTable(long userId, long bookId, String collectionCBMId, String chapterLinkId);

    CBMDetailsVo fetchCBMDetails(long userid, long bookId);

    /**
     * Takes an int count, unlike the other like and favourite updates, which take only the book
     * id.
     */
    boolean increaseBookLikeCount(long bookID, int count);

    boolean updateBookAsMoreInfoVisited(long bookID);

    int getBookAsMoreInfoVisitedState(long userID);

    boolean updateBookAsUnMarkAsMoreInfoVisited(long bookID);

    ArrayList<IBook> getAllMoreInfoVisitedBookList(long userID);

    ArrayList<IBook> getBookAsRecentlyAdded(long userID);

    /**
     * The book comes before the user here, but getLastVisitedCfi takes the user first; both are
     * long, so swapped arguments still compile.
     */
    void insertLastVisitedCfi(String lastPageFolio, long bookId, long userID);

    String getLastVisitedCfi(long userID, long bookID);
}
