/*
 * UserBookVO holds one book's catalogue metadata, per-user flags and download progress, and serves
 * as both an IBook and an IDownloadable for the renderer. Download and unzip events pass through
 * setCurrentState, which stores the new BookState and then routes to a callback method. Those
 * callbacks, like updateProgress, report the stored state and this object to a single
 * DownloadListener through updateListener, so the listener always sees whatever state was last
 * stored. Preview download results go to a separate DownloadPreviewListener held through a
 * SoftReference. Equality rests on book ID plus ISBN, and most other members are plain get/set
 * pairs over fields with preset defaults.
 */
package com.rentalio.kitaboocloud.datamodel;

import android.text.TextUtils;

import com.rentalio.reader.kitaboosdkrenderer.enums.AssetType;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDownloadable;
import com.rentalio.reader.kitaboosdkrenderer.listeners.DownloadListener;
import com.rentalio.reader.kitaboosdkrenderer.listeners.DownloadPreviewListener;

import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UserBookVO implements IBook, IDownloadable, Cloneable {

    /**
     * mIsBookDownloaded is set to true by unzipCompleted and can also be written directly through
     * setBookDownloaded, which does not notify the listener.
     */
    private boolean mIsBookDownloaded = false,
            mIsBookisfavourite = false,
            mBookDeleteMode, mUgcChangedStatus, mShowFolio;
    /**
     * setCurrentState sets mIsBookDownloading to true for DOWNLOADING and INITIALIZE and to false
     * for DOWNLOAD_ERROR, UNZIP_ERROR, UNZIPPED and WAITING_TO_BE_IN_QUEUE. Every other state
     * leaves it as it was.
     */
    private boolean mIsBookDownloading = false, mIsDragging;
    /**
     * Both setBookID and setId write mBookId. equals and hashCode read it, so changing it while
     * the object sits in a hash-based collection leaves the object under its old hash.
     */
    private long mUserId, mBookId,mUserCategoryId;
    private int mCollectionID,mPageCount,mMaxHighlight,mMaxWords;
    /**
     * Only updateProgress writes these two sizes, in whatever unit the caller passes. getCurrSize
     * and getTotalSize return them unchanged.
     */
    private float mTotalSize, mCurrSize;
    private String mIsbn,
            mThumburl,
            mTitle,
            mAuthorName = "",
            mClientId,mCourseId;
    private String mDownloadUrl, mPreviewURI;
    private int mVisitCount;
    /**
     * Starts as an empty list, not null. setClassList replaces the reference with whatever it is
     * given, including null.
     */
    private ArrayList<IClass> mClassesList = new ArrayList<>();
    /**
     * Starts at NOT_STARTED and changes only through setCurrentState. updateListener reports this
     * value on every notification.
     */
    private BookState mState = BookState.NOT_STARTED;
    /**
     * There is one download listener per book, so each new assignment replaces the previous one.
     * setDownloadStateListener and setmListener both write this field.
     */
    private DownloadListener mListener;
    /**
     * Null until setDownloadPreviewStateListener runs. After that the referent can still be
     * cleared by the garbage collector, so both preview callbacks check the reference and then its
     * value.
     */
    private SoftReference<DownloadPreviewListener> mPreviewListener;
    private boolean mIsPrepackedBook = false,
            mIsClassAssociated = false;
    /**
     * Both version strings default to "1.0" and are only replaced through their setters.
     */
    private String mPreviousBookVersion = "1.0",
            mUpdatedBookVersion = "1.0";
    private AssetType mZipType;
    /**
     * Becomes true on the first updateProgress call or through setPhysicalPackageAvailable.
     * Nothing in this class resets it to false on its own.
     */
    private boolean mIsPhysicalPackageAvailable = false;
    private String mCategoryName;
    private String mSubCategoryName;
    private String mClientSeries;
    private String mClientReferenceId;
    private String mClientAudioPreviewUrl;
    private String mClientSkillLevel;
    private String mClientPublisher;
    private String mClassJsonList;
    private String mDescription = "";
    private Date mLastSyncDate;
    private EBookType mType;
    private boolean mIsBookEncrypt=false;
    /**
     * The file size is kept as a string and defaults to "0", not null.
     */
    private String mBookFileSize="0";
    private String mCollectionType;
    private String mCollectionTitle;
    private String mCollectionThumbnail;

    private String mDictionaryId,mReadItemId;

    private String mAssetType;
    private String mMode;
    private String mSource;
    private String mFilePath;
    private String operation;
    private String mSeriesTitle = "",mPublisherName = "",mDirection="",mLocale="",mArLevel="",mInterestLevel="";
    private String mCopyRightYear = "",mLexileMeasure="",mMetaDataPages = "",mSetMathkeyboardEnable="",mSetProtractorEnable = "",mBookSubject="";
    private ArrayList<IBook> mBookLists = new ArrayList<>();
    /**
     * These flags are strings, not booleans. favourite, moreinfovisited and recentlyadded default
     * to "0" and like defaults to "1". The matching is... getters return these strings as stored.
     */
    private String assignedOn="",keywords="",publisherLogo="",reflow="",testMode="",favourite="0",moreinfovisited="0",recentlyadded="0",like ="1" ;
    /**
     * mBookLike and likeCount have no default and stay null until set. mBookLike is separate from
     * the like field above.
     */
    private String mBookLike, likeCount;
    /**
     * Both numeric identifiers default to 0 until their setters run.
     */
    private long bookCode = 0,ebookID = 0;

    private String recentlyViewTimeStamp;
    private String bookTimestamp;

    /**
     * AssignedDate is a separate field from assignedOn. setAssignedDate writes this one and
     * setAssignedOn writes the other.
     */
    private String AssignedDate;

    private long noOfInstances;

    private String PublishedDate = "";
    private boolean isRecentlyViewed = false;
    private boolean isBookOpend = false;
    /**
     * Defaults to an empty string, so a caller reading it before any search gets "" rather than
     * null.
     */
    private String bookshelfSearchText = "";

    private String epubEncryptionType = "";

    /**
     * All three default to false, because Java initialises boolean fields that way.
     */
    private boolean hasPreview,hasPrint,bookActive;
    @Override
    public void setBookChapterAccess(String access) {
        mChapterAccess = access;
    }
    @Override
    public String getBookChapterAccess() {
        return mChapterAccess;
    }

    /**
     * Declared after its accessors. It stays null until setBookChapterAccess is called.
     */
    private String mChapterAccess;

    @Override
    public int getMaxHighlight() {
        return mMaxHighlight;
    }

    @Override
    public void setMaxHighlight(int maxHighlight) {
        mMaxHighlight = maxHighlight;
    }

    @Override
    public int getMaxWords() {
        return mMaxWords;
    }
    @Override
    public String getMathkeyboardEnable() {
        return mSetMathkeyboardEnable;
    }

    @Override
    public void setMathkeyboardEnable(String enableMathkeyboard) {
        mSetMathkeyboardEnable = enableMathkeyboard;
    }

    @Override
    public String getProtractorEnable() {
        return mSetProtractorEnable;
    }

    @Override
    public void setProtractorEnable(String enableProtractor) {
        mSetProtractorEnable = enableProtractor;
    }


    @Override
    public void setMaxWords(int maxWords) {
        mMaxWords= maxWords;
    }

    @Override
    public boolean isBookEncrypt() {
        return mIsBookEncrypt;
    }
    @Override
    public void setBookEncrypt(boolean isBookEncrypt) {
        mIsBookEncrypt= isBookEncrypt;
    }

    @Override
    public String getBookFileSize() {
        return mBookFileSize;
    }

    @Override
    public void setDictionaryId(String dictionayId) {
        mDictionaryId = dictionayId;
    }

    @Override
    public String getDictionaryId() {
        return mDictionaryId;
    }

    @Override
    public void setBookFileSize(String bookFileSize) {
        mBookFileSize = bookFileSize;
    }

    @Override
    public void setReadItemId(String readitemId) { mReadItemId = readitemId;    }
    @Override
    public String getReadItemId() {
        return mReadItemId;
    }

    @Override
    public void setBookAssetType(String assetType) {
        mAssetType = assetType;
    }

    @Override
    public String getBookAssetType() {
        return mAssetType;
    }

    @Override
    public void setBookMode(String mode) {
        mMode = mode;
    }

    @Override
    public String getBookMode() {
        return mMode;
    }

    @Override
    public void setBookSource(String source) {
        mSource = source;
    }

    @Override
    public String getBookSource() {
        return mSource;
    }

    @Override
    public void setBookFilePath(String filePath) {
        mFilePath = filePath;
    }

    @Override
    public String getBookFilePath() {
        return mFilePath;
    }

    @Override
    public void setBookPages(int pages) {
        mPageCount = pages;
    }

    @Override
    public int getBookPages() {
        return mPageCount;
    }

    @Override
    public void setBookCollectionType(String collectionType) {
        mCollectionType = collectionType;
    }

    @Override
    public String getBookCollectionType() {
        return mCollectionType;
    }

    @Override
    public void setBookCollectionID(int collectionID) {
        mCollectionID = collectionID;
    }

    @Override
    public int getBookCollectionID() {
        return mCollectionID;
    }

    @Override
    public void setBookCollectionTitle(String title) {
        mCollectionTitle = title;
    }

    @Override
    public String getBookCollectionTitle() {
        return mCollectionTitle;
    }

    @Override
    public void setBookCollectionThumbnail(String thumbnailURI) {
        mCollectionThumbnail = thumbnailURI;
    }

    @Override
    public String getBookCollectionThumbnail() {
        return mCollectionThumbnail;
    }

    @Override
    public void setBookCollections(ArrayList<IBook> bookList) {
        // The caller's list is stored by reference, not copied. Later changes the caller makes to
        // that list show up through getBookCollections.
        mBookLists = bookList;
    }

    @Override
    public ArrayList<IBook> getBookCollections() {
        return mBookLists;
    }

    /**
     * This setter is not part of the interfaces. It pairs with the overriding getThumbURI further
     * down.
     */
    public void setThumbURI(String uri) {
        mThumburl = uri;
    }

    @Override
    public String getBookISBN() {
        return mIsbn;
    }

    @Override
    public void setBookISBN(String isbn) {
        mIsbn = isbn;
    }

    @Override
    public String getLastSyncDate() {
        // Returns an empty string when no sync date is held. Otherwise it returns the epoch
        // milliseconds as text, for example "1000" for a Date built from 1000L.
        return mLastSyncDate == null ? "" : "" + mLastSyncDate.getTime();
    }

    @Override
    public ArrayList<IClass> getClassList() {
        return mClassesList;
    }

    /**
     * Stores the reference as given, replacing the initial empty list. Passing null makes
     * getClassList return null.
     */
    public void setClassList(ArrayList<IClass> mClassList) {
        mClassesList = mClassList;
    }

    @Override
    public EBookType getBookType() {
        return mType;
    }

    /**
     * mType stays null until this is called, so getBookType can return null.
     */
    public void setBookType(EBookType mBookType) {
        mType = mBookType;
    }

    @Override
    public String getDownloadURI() {
        return mDownloadUrl;
    }

    @Override
    public String getAssignedOn() {
        return assignedOn;
    }

    @Override
    public void setAssignedOn(String assignedOn) {
        this.assignedOn = assignedOn;
    }

    @Override
    public String getKeywords() {
        return keywords;
    }

    @Override
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public String getPublisherLogo() {
        return publisherLogo;
    }

    @Override
    public void setPublisherLogo(String publisherLogo) {
        this.publisherLogo = publisherLogo;
    }

    @Override
    public String getReflow() {
        return reflow;
    }

    @Override
    public void setReflow(String reflow) {
        this.reflow = reflow;
    }

    @Override
    public String getTestMode() {
        return testMode;
    }

    @Override
    public void setTestMode(String testMode) {
        this.testMode = testMode;
    }

    @Override
    public boolean isBookActive() {
        return this.bookActive;
    }

    @Override
    public void setBookActive(boolean bookActive) {
        this.bookActive = bookActive;
    }

    /**
     * Despite the "is" prefix, this returns the stored string, "0" by default, not a boolean.
     */
    @Override
    public String isFavourite() {
        return favourite;
    }

    @Override
    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }


    @Override
    public String isLike() {
        return like;
    }

    @Override
    public void setLike(String like) {
        this.like = like;
    }

    @Override
    public String getBookLikeCount() {
        return likeCount;
    }

    @Override
    public void setBookLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Reads mBookLike, which is distinct from the like field returned by isLike.
     */
    public String isBookLike() {
        return mBookLike;
    }

    public void setBookLike(String mBookLike) {
        this.mBookLike = mBookLike;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    @Override
    public boolean isHasPreview() {
        return hasPreview;
    }

    @Override
    public void setHasPreview(boolean hasPreview) {
        this.hasPreview = hasPreview;
    }

    @Override
    public boolean isHasPrint() {
        return hasPrint;
    }

    @Override
    public void setHasPrint(boolean hasPrint) {
        this.hasPrint = hasPrint;
    }

    @Override
    public long getBookCode() {
        return bookCode;
    }

    @Override
    public void setBookCode(long bookCode) {
        this.bookCode = bookCode;
    }

    @Override
    public long getEbookID() {
        return ebookID;
    }

    @Override
    public void setEbookID(long ebookID) {
        this.ebookID = ebookID;
    }

    /**
     * Stores both sizes and marks the physical package as available, then notifies the listener
     * with the current mState unchanged. For example, a call with (512, 2048) while the state is
     * DOWNLOADING reports DOWNLOADING, and the listener can read 512 of 2048 through getCurrSize
     * and getTotalSize.
     */
    @Override
    public void updateProgress(float currentRead, float total) {
        mTotalSize = total;
        mCurrSize = currentRead;
        mIsPhysicalPackageAvailable = true;
        updateListener();
    }

    /**
     * Does nothing when no listener is registered. Otherwise it passes the stored mState together
     * with this object, so the listener can query sizes and flags straight from the same instance.
     */
    private void updateListener() {
        // The inner check repeats the outer one, so a null listener passes both tests without any
        // call being made.
        if (mListener != null) {
            if (mListener != null)
                mListener.stateUpdated(mState, this);
        }
    }

    /**
     * Like most of the callbacks that follow, this one only forwards the stored state. Any state
     * change has already happened in setCurrentState before it is invoked.
     */
    @Override
    public void downloadStart() {
        updateListener();
    }

    @Override
    public void downloadCompleted() {
        updateListener();
    }

    /**
     * Download book waiting to be in queue at download manager.
     */
    @Override
    public void downloadInQueue() {

        updateListener();
    }

    @Override
    public void downloadError() {

        updateListener();
    }

    @Override
    public void unzipStart() {

        updateListener();
    }

    @Override
    public void unzipInQueue() {

        updateListener();
    }

    /**
     * The downloaded flag is set before the notification, so a listener that calls
     * isBookDownloaded inside stateUpdated already sees true.
     */
    @Override
    public void unzipCompleted() {

        setBookDownloaded(true);
        updateListener();
    }

    @Override
    public void unzipError() {
        updateListener();
    }

    @Override
    public void waitingToBeInQueue() {
        updateListener();
    }

    @Override
    public AssetType getAssetType() {
        return mZipType;
    }

    @Override
    public BookState getCurrentState() {
        return mState;
    }

    /**
     * The state is stored before the switch, so each callback below reports the new state. For
     * example, setCurrentState(UNZIPPED) clears mIsBookDownloading, sets mIsBookDownloaded through
     * unzipCompleted, and the listener receives UNZIPPED.
     */
    @Override
    public void setCurrentState(BookState state) {
        mState = state;
        switch (mState) {
            case NOT_STARTED:
                updateListener();
                break;
            case COMPLETED:
                downloadCompleted();
                break;
            // DOWNLOADED reports through the same callback as IN_QUEUE. The listener tells the two
            // apart only by the state value it receives.
            case DOWNLOADED:
                downloadInQueue();
                break;
            case DOWNLOAD_ERROR:
                mIsBookDownloading = false;
                downloadError();
                break;
            // DOWNLOADING updates the flag but does not notify anyone here. The listener hears of
            // this state on the next updateProgress call or other notification.
            case DOWNLOADING:
                mIsBookDownloading = true;
                break;
            case IN_QUEUE:
                downloadInQueue();
                break;
            case UNZIP_ERROR:
                mIsBookDownloading = false;
                unzipError();
                break;
            case UNZIPPED:
                mIsBookDownloading = false;
                unzipCompleted();
                break;
            // UNZIPPING leaves mIsBookDownloading unchanged and notifies through unzipInQueue.
            case UNZIPPING:
                unzipInQueue();
                break;
            case STARTED:
                downloadStart();
                break;
            case WAITING_TO_BE_IN_QUEUE:
                mIsBookDownloading = false;
                waitingToBeInQueue();
                break;
            // INITIALIZE both marks the book as downloading and notifies the listener directly.
            case INITIALIZE:
                mIsBookDownloading = true;
                updateListener();
                break;
            // Any BookState value without a case is still stored in mState, but no callback runs
            // and no flag changes.
            default:
                break;
        }
    }

    @Override
    public String getThumbURI() {
        return mThumburl;
    }

    public String getCourseId() {
        return mCourseId;
    }
    public void setCourseId(String courseId) { mCourseId = courseId;}

    /**
     * get book Description.
     *
     * @return the string value of Description.
     */
    @Override
    public String getDescription() {
        return mDescription;
    }

    /**
     * set book Description.
     *
     * @param description the string value of Description to be set.
     */
    public void setDescription(String description) {
        mDescription = description;
    }

    @Override
    public void setBookID(long iPKid) {
        mBookId = iPKid;
    }

    @Override
    public boolean isBookDownloaded() {
        return mIsBookDownloaded;
    }

    @Override
    public boolean isBookDownloading() {
        return mIsBookDownloading;
    }

    /**
     * Does not notify the listener. Only unzipCompleted pairs this flag change with a
     * notification.
     */
    public void setBookDownloaded(boolean isDownloaded) {
        mIsBookDownloaded = isDownloaded;
    }

    @Override
    public String getBookTitle() {
        return mTitle;
    }

    @Override
    public void setBookTitle(String bookTitle) {
        mTitle = bookTitle;
    }

    @Override
    public String getAuthorName() {
        return mAuthorName;
    }

    @Override
    public void setAuthorName(String authorName) {
        mAuthorName = authorName;
    }

    /**
     * This method is used to set visit count.
     *
     * @param visitcount of type integer
     */
    public void setVisitCount(int visitcount) {
        mVisitCount = visitcount;
    }

    /**
     * This method is used to get visit count.
     *
     * @return integer value of variable mVisitCount
     */

    public int getVisitCount() {
        return mVisitCount;
    }

    public String getClientId() {
        return mClientId;
    }

    /**
     * This method is used to set ClientID.
     *
     * @param clientId of type string
     */
    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public long getuserId() {
        return mUserId;
    }

    /**
     * This method is used to set UserID.
     *
     * @param usrId of type long
     */
    public void setuserId(long usrId) {
        mUserId = usrId;
    }

    /**
     * This method is used to set ID of the book.
     *
     * @param id of type long and keep it in mBookId.
     */

    public void setId(long id) {
        mBookId = id;
    }

    @Override
    public void setDownloadStateListener(DownloadListener listener) {
        mListener = listener;
    }

    /**
     * @return mBookId of type long
     */
    @Override
    public long getBookID() {
        return mBookId;
    }

    public boolean isBookDeleteMode() {
        return mBookDeleteMode;
    }

    public void setBookDeleteMode(boolean isBookInDeleteMode) {
        mBookDeleteMode = isBookInDeleteMode;
    }

    /**
     * This method is used to set book download URL.
     * @param uri of type string
     */

    @Override
    public void setDownloadURI(String uri) {
        mDownloadUrl = uri;
    }

    /**
     * This method is used to get total size of the book.
     * @return variable mTotalSize of type float.
     */
    public float getTotalSize() {
        return mTotalSize;
    }

    /**
     * This method is used to get size of book till it is
     * downloaded or unzipped.
     * @return variable mCurrSize of type float.
     */

    public float getCurrSize() {
        return mCurrSize;
    }

    /**
     * This method is used to get ID of the category selected.
     * @return variable mUserCategoryId of type long.
     */
    @Override
    public long getCategoryID() {
        return mUserCategoryId;
    }

    /**
     * This method is used to set ID of the category selected.
     * @param mUserCategoryId of type long.
     */
    @Override
    public void setCategoryID(long mUserCategoryId) {
        this.mUserCategoryId = mUserCategoryId;
    }

    public void setPrepackedBook(boolean isPrepackedBook) {
        this.mIsPrepackedBook = isPrepackedBook;
    }

    @Override
    public boolean IsPrepackedBook() {
        return mIsPrepackedBook;
    }


    public void setClassAssociated(boolean isclassAssociated) {
        this.mIsClassAssociated = isclassAssociated;
    }

    @Override
    public boolean IsClassAssociated() {
        return mIsClassAssociated;
    }

    @Override
    public boolean isDragging() {
        return mIsDragging;
    }

    @Override
    public void setDragging(boolean isDragging) {
        mIsDragging = isDragging;
    }

    public void setPreviousBookVersion(String PreviousBookVersion) {
        this.mPreviousBookVersion = PreviousBookVersion;
    }

    public void setUpdatedBookVersion(String updatedBookVersion) {
        this.mUpdatedBookVersion = updatedBookVersion;
    }

    @Override
    public String getPreviousBookVersion() {
        return this.mPreviousBookVersion;
    }

    @Override
    public String getUpdatedBookVersion() {
        return this.mUpdatedBookVersion;
    }

    @Override
    public boolean IsPhysicalPackageAvailable() {
        return mIsPhysicalPackageAvailable;
    }

    public void setPhysicalPackageAvailable(boolean isPhysicalPackageAvailable) {
        this.mIsPhysicalPackageAvailable = isPhysicalPackageAvailable;
    }

    @Override
    public String getCategoryName() {
        return mCategoryName;
    }

    @Override
    public void setCategoryName(String categoryName) {
        this.mCategoryName = categoryName;
    }

    @Override
    public String getPreviewUri() {
        return mPreviewURI;
    }

    //setPreviewUri
    @Override
    public void setPreviewUri(String previewUri) {
        mPreviewURI = previewUri;
    }

    /**
     * This method is used to notify that the preview download completed.
     */
    @Override
    public void downloadPreviewCompleted() {
        // Checks for two cases in turn: a listener that was never set, and a listener already
        // cleared from the soft reference. In either case the completion is silently dropped.
        if (mPreviewListener != null) {
            DownloadPreviewListener downloadPreviewListener = mPreviewListener.get();
        if (downloadPreviewListener != null) {
             downloadPreviewListener.downloadPreviewCompleted(this);
          }
        }
    }
    /**
     * This method is used to notify that the preview download failed.
     */
    @Override
    public void downloadPreviewError() {
        if (mPreviewListener != null)
        {
            // As in downloadPreviewCompleted, the error is dropped when no listener is set or when
            // its referent has been cleared.
            DownloadPreviewListener downloadPreviewListener = mPreviewListener.get();
            if (downloadPreviewListener != null) {
                downloadPreviewListener.downloadPreviewError(this);
            }
        }
    }
    /**
     * This method is used to set the preview download listener, held by a soft reference.
     */

    @Override
    public void setDownloadPreviewStateListener(DownloadPreviewListener listener) {
        // Wraps the listener in a new SoftReference on every call. A listener with no other strong
        // reference may be reclaimed, after which the preview callbacks do nothing.
        mPreviewListener = new SoftReference<DownloadPreviewListener>(listener);
    }

    @Override
    public boolean IsUgcChanged() {
        return mUgcChangedStatus;
    }

    @Override
    public void setUgcChangedStatus(boolean status) {
        this.mUgcChangedStatus = status;
    }

    @Override
    public String getClassJsonList() {
        return mClassJsonList;
    }

    @Override
    public void setClassJsonList(String classJsonList) {
        mClassJsonList = classJsonList;
    }

    /**
     * setisBookDownloading and setmIsBookDownloading both write the flag directly, without
     * notifying the listener and without touching mState.
     */
    public void setisBookDownloading(boolean isBookDownloading) {
        mIsBookDownloading = isBookDownloading;
    }

    /**
     * Returns the same field as isBookDownloading.
     */
    public boolean ismIsBookDownloading() {
        return mIsBookDownloading;
    }

    public void setmIsBookDownloading(boolean mIsBookDownloading) {
        this.mIsBookDownloading = mIsBookDownloading;
    }

    public DownloadListener getmListener() {
        return mListener;
    }

    /**
     * Writes the same field as setDownloadStateListener.
     */
    public void setmListener(DownloadListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void setCopyRightYear(String mCopyRightYear) {
        this.mCopyRightYear = mCopyRightYear;
    }

    @Override
    public String getCopyRightYear() {
        return mCopyRightYear;
    }

    @Override
    public void setSeriesTitle(String mSeriesTitle) {
        this.mSeriesTitle = mSeriesTitle;
    }

    @Override
    public String getSeriesTitle() {
        return mSeriesTitle;
    }

    @Override
    public void setDirection(String mDirection) {
        this.mDirection = mDirection;
    }

    @Override
    public String getDirection() {
        return mDirection;
    }

    @Override
    public void setLanguage(String mLange) {
        this.mLocale = mLange;
    }

    @Override
    public String getLanguage() {
        return mLocale;
    }

    @Override
    public void setARLevel(String level) {
        this.mArLevel = level;
    }

    @Override
    public String getARLevel() {
        return mArLevel;
    }

    @Override
    public void setLexileMeasure(String measure) {
        this.mLexileMeasure = measure;
    }

    @Override
    public String getLexileMeasure() {
        return mLexileMeasure;
    }

    @Override
    public void setShowFolio(boolean enableFolio) {
        mShowFolio = enableFolio;
    }

    @Override
    public boolean isShowFolio() {
        return mShowFolio;
    }

    @Override
    public void setInterestLevel(String interestLevel) {
        mInterestLevel = interestLevel;
    }

    @Override
    public String getInterestLevel() {
        return mInterestLevel;
    }

    @Override
    public void setPublisherName(String mPublisherName) {
        this.mPublisherName = mPublisherName;
    }

    @Override
    public String getPublisherName() {
        return mPublisherName;
    }

    @Override
    public void setMetaDataPages(String mPages) {
        mMetaDataPages = mPages;
    }

    @Override
    public String getMetaDataPages() {
        return mMetaDataPages;
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the class list, the book collection
     * list, the listener and the soft reference with the original. Because the class implements
     * Cloneable, super.clone does not throw here, and the result is never null.
     */
    @Override
    public Object clone() {
        Object clonedObj = null;
        try {
            clonedObj = super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clonedObj;
    }
    @Override
    public void setRecentlyViewTimeStamp(String recentlyViewTimeStamp) {
        this.recentlyViewTimeStamp = recentlyViewTimeStamp;
    }

    @Override
    public String getRecentlyViewTimeStamp() {
        return recentlyViewTimeStamp;
    }

    @Override
    public void setIsRecentlyViewed(boolean isRecentlyViewed) {
        this.isRecentlyViewed = isRecentlyViewed;
    }

    @Override
    public boolean isRecentlyViewed() {
        return isRecentlyViewed;
    }

    @Override
    public void setIsBookOpend(boolean isBookOpend) {
        this.isBookOpend = isBookOpend;
    }

    @Override
    public boolean isBookOpend() {
        return isBookOpend;
    }

    public long getNoOfInstances() {
        return noOfInstances;
    }

    public void setNoOfInstances(long noOfInstances) {
        this.noOfInstances = noOfInstances;
    }


    @Override
    public String isMoreInfoVisited() {
        return moreinfovisited;
    }

    @Override
    public void setMoreInfoVisited(String moreinfovisited) {
        this.moreinfovisited = moreinfovisited;
    }

    @Override
    public String isRecentlyAdded() {
        return recentlyadded;
    }

    @Override
    public void setRecentlyAdded(String recentlyadded) {
        this.recentlyadded = recentlyadded;
    }

    /**
     * Declared here rather than with the other fields, and false until setIsFromElasticSearch is
     * called.
     */
    private boolean isFromElasticSearch;

    public boolean isFromElasticSearch() {
        return isFromElasticSearch;
    }

    public void setIsFromElasticSearch(boolean fromElasticSearch) {
        isFromElasticSearch = fromElasticSearch;
    }

    @Override
    public String getSubCategoryName() {
        return mSubCategoryName;
    }

    @Override
    public void setSubCategoryName(String categoryName) {
        this.mSubCategoryName = categoryName;
    }

    @Override
    public String getClientSeries() {
        return mClientSeries;
    }

    @Override
    public void setClientSeries(String categoryName) {
        this.mClientSeries = categoryName;
    }

    @Override
    public String getClientReferenceId() {
        return mClientReferenceId;
    }

    @Override
    public void setClientReferenceId(String categoryName) {
        this.mClientReferenceId = categoryName;
    }

    @Override
    public String getClientAudioPreviewUrl() {
        return mClientAudioPreviewUrl;
    }

    @Override
    public void setClientAudioPreviewUrl(String clientAudioPreviewUrl) {
        this.mClientAudioPreviewUrl = clientAudioPreviewUrl;
    }

    @Override
    public String getClientSkillLevel() {
        return mClientSkillLevel;
    }

    @Override
    public void setClientSkillLevel(String categoryName) {
        this.mClientSkillLevel = categoryName;
    }

    @Override
    public String getClientPublisher() {
        return mClientPublisher;
    }

    @Override
    public void setClientPublisher(String clientPublisher) {
        this.mClientPublisher = clientPublisher;
    }

    @Override
    public void setBookshelfSearchText(String bookshelfSearchText) {
        this.bookshelfSearchText = bookshelfSearchText;
    }

    @Override
    public String getBookshelfSearchText() {
        return bookshelfSearchText;
    }

    /**
     * This setter is not an override. The value it stores is the text that getBookTimestampInDate
     * parses.
     */
    public void setBookTimestamp(String bookTimestamp) {
        this.bookTimestamp = bookTimestamp;
    }

    @Override
    public String getBookTimestamp() {
        return bookTimestamp;
    }

    /**
     * Returns null for a null or empty timestamp. Otherwise it parses the text with the pattern
     * below, using the default locale and time zone.
     */
    @Override
    public Date getBookTimestampInDate() {
        String timeStamp = getBookTimestamp();
        if(TextUtils.isEmpty(timeStamp))
            return null;
        // This value is returned only when parsing fails. In that case the caller gets the current
        // time at the call, not null.
        Date convertedDate = new Date();
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // calls or threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        try {
            convertedDate = sdf.parse(timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertedDate;
    }


    @Override
    public String getBookSubject() {
        return mBookSubject;
    }

    @Override
    public void setBookSubject(String mSubject) {
        this.mBookSubject = mSubject;
    }

    /**
     * This method is used to get Encryption type.
     * @return the epub encryption type
     */

    @Override
    public String getEpubEncryptionType() {
        return epubEncryptionType;
    }

    /**
     * This method is used to set Encryption type.
     * @param epubEncryptionType the epub encryption type
     */

    @Override
    public void setEpubEncryptionType(String epubEncryptionType) {
        this.epubEncryptionType = epubEncryptionType;
    }


    public String getAssignedDate() {
        return AssignedDate;
    }
    /**
     * Writes AssignedDate, not the assignedOn field used by setAssignedOn, even though the
     * parameter is named _assignedOn.
     */
    public void setAssignedDate(String _assignedOn) {
        AssignedDate = _assignedOn;
    }

    @Override
    public  String getPublishedDate()
    {
        return PublishedDate;
    }
    @Override
    public  void  setPublishedDate(String _PublishedOn)
    {
        PublishedDate = _PublishedOn;
    }

    /**
     * Two UserBookVO are equal when book ID and ISBN (ignoring case) match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof UserBookVO)) {
            return false;
        }

        UserBookVO ibook = (UserBookVO) obj;

        // The long IDs are widened to double before Double.compare runs, and the whole condition
        // is negated so that any mismatch returns false.
        if (!(Double.compare(getBookID(), ibook.getBookID()) == 0 && (getBookISBN() == null ? ibook.getBookISBN() == null : getBookISBN().equalsIgnoreCase(ibook.getBookISBN())))) {
            return false;
        }

        return true;
    }

    /**
     * The hash depends only on the book ID, so objects that equals accepts, which share an ID,
     * share a hash. The ISBN is left out of the hash, which the equals and hashCode contract
     * permits.
     */
    @Override
    public int hashCode() {
        return Double.valueOf((double) getBookID()).hashCode();
    }
}
