/*
 * Holds one user's book record: catalog metadata, shelf flags, collection membership, and the
 * progress of its download and unzip. setCurrentState stores a BookState, adjusts the downloading
 * flag for some states, and then calls a state callback. Each callback hands the single registered
 * DownloadListener the stored state together with this object. updateProgress records byte counts
 * before notifying the same listener. Equality is the book ID plus a case-insensitive ISBN match,
 * and the hash uses the ID alone.
 */
package com.rentalio.reader.kitaboosdkrenderer.datamodel;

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
	 * Never null-checked by callers: getLastSyncDate turns it into epoch milliseconds and uses
	 * zero when it is null.
	 */
	private Date mLastSyncDate;
	private String mMode;
	private boolean mIsDragging;
	private int mCollectionID;
	private String mCollectionType;
	private String mCollectionTitle;
	private String mCollectionThumbnail;
	/**
	 * Starts as an empty list, so getBookCollections returns a usable list until a setter stores
	 * null. setBookCollections replaces this reference with the caller's list, so later changes
	 * the caller makes are visible here.
	 */
	private ArrayList<IBook> mBookLists = new ArrayList<>();
	private boolean mBookDeleteMode;
	private String mDescription = "";
	private ArrayList<IClass> mClassesList = new ArrayList<>();
	/**
	 * Both sizes come only from updateProgress and stay 0 until its first call.
	 */
	private float mCurrSize;
	private float mTotalSize;
	private String mDownloadUrl;
	/**
	 * The soft reference lets the preview listener be garbage collected, so every use must check
	 * get() for null before calling it.
	 */
	private SoftReference<DownloadPreviewListener> mPreviewListener;
	/**
	 * Holds one strong listener reference. setDownloadStateListener and setmListener both
	 * overwrite it, so the most recent registration wins.
	 */
	private DownloadListener mListener;
	/**
	 * Starts as NOT_STARTED and is written only by setCurrentState; every listener notification
	 * reports this value.
	 */
	private BookState mState = BookState.NOT_STARTED;
	private EBookType mType;
	private AssetType mZipType;
	private String mThumburl;
	private String mAssetType;
	private String mSource;
	private long mBookId;
	private String mTitle;
	private String mAuthorName = "";
	private int mVisitCount;
	private String mClientId;
	private long mUserId;
	private boolean mIsBookDownloaded = false;
	private boolean mIsBookisfavourite = false;
	/**
	 * Changed by setCurrentState for some states and directly by setisBookDownloading and
	 * setmIsBookDownloading; isBookDownloading and ismIsBookDownloading both read it.
	 */
	private boolean mIsBookDownloading = false;
	private String mCategoryName;
	private int mPageCount;
	private String mFilePath;
	private String mPreviewURI;
	private long mUserCategoryId;
	private String mIsbn;
	private boolean mIsPrepackedBook = false;
	private boolean mIsClassAssociated = false;
	private boolean mUgcChangedStatus;
	private String mClassJsonList;
	/**
	 * Both versions default to "1.0", so before either setter runs the previous and updated
	 * versions read the same.
	 */
	private String mPreviousBookVersion = "1.0";
	private String mUpdatedBookVersion = "1.0";
	/**
	 * Any call to updateProgress sets this to true, as well as the explicit setter.
	 */
	private boolean mIsPhysicalPackageAvailable = false;
	private boolean mIsBookEncrypt = false;
	/**
	 * Kept as text, with "0" before any size is set.
	 */
	private String mBookFileSize = "0";
	private String mSeriesTitle = "";
	private String mPublisherName = "";
	private String mDirection = "";
	private String mLocale = "";
	private String mArLevel = "";
	private String mInterestLevel = "";
	private String mCopyRightYear = "";
	private String mLexileMeasure = "";
	private boolean mShowFolio;
	private String mMetaDataPages = "";
	private String mSetMathkeyboardEnable = "";
	private String mSetProtractorEnable = "";
	private String mBookSubject = "";
	private String assignedOn = "";
	private String keywords = "";
	private String publisherLogo = "";
	private String reflow = "";
	private String testMode = "";
	private int mMaxHighlight;
	private int mMaxWords;
	/**
	 * These flags are stored and returned as strings ("0" or "1" by default), not booleans.
	 * isFavourite, isLike, isMoreInfoVisited and isRecentlyAdded return the raw string.
	 */
	private String favourite = "0";
	private String moreinfovisited = "0";
	private String recentlyadded = "0";
	private String like = "1";
	private String likeCount;
	private String operation;
	private boolean hasPreview;
	private boolean hasPrint;
	private long bookCode = 0;
	private long ebookID = 0;
	private String recentlyViewTimeStamp;
	private boolean bookActive;
	private boolean isRecentlyViewed = false;
	private boolean isBookOpend = false;
	private long noOfInstances;
	private boolean isFromElasticSearch;
	private String mSubCategoryName;
	private String mClientSeries;
	private String mClientReferenceId;
	private String mClientAudioPreviewUrl;
	private String mClientSkillLevel;
	private String mClientPublisher;
	private String bookshelfSearchText = "";
	private String epubEncryptionType = "";
	private String bookTimestamp;

	/**
	 * Separate from assignedOn: this one starts as null, while assignedOn starts as an empty
	 * string.
	 */
	private String AssignedDate;
	private String PublishedDate = "";
	private String mChapterAccess;
	private String mBookLike;
	private String mDictionaryId;
	private String mReadItemId;

	@Override
	public void setBookChapterAccess(String mandatoryChapter) {
		this.mChapterAccess = mandatoryChapter;
	}
	@Override
	public String getBookChapterAccess() {

		return this.mChapterAccess;
	}

	@Override
	public int getMaxHighlight() {

		return mMaxHighlight;
	}

	@Override
	public void setMaxHighlight(int highlightCount) {
		this.mMaxHighlight = highlightCount;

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
	public void setMathkeyboardEnable(String mathkeyboardEnable) {
		this.mSetMathkeyboardEnable = mathkeyboardEnable;
	}
	
	@Override
	public String getProtractorEnable() {
		return mSetProtractorEnable;
	}

	@Override
	public void setProtractorEnable(String protractorEnable) {
		this.mSetProtractorEnable = protractorEnable;
	}
	
	@Override
	public void setMaxWords(int wordCount) {
		this.mMaxWords = wordCount;
		
	}
	
	@Override
	public boolean isBookEncrypt() {
		return mIsBookEncrypt;
	}

	@Override
	public void setBookEncrypt(boolean isEncrypt) {
		this.mIsBookEncrypt = isEncrypt;
		
	}
	
	@Override
	public String getBookFileSize() {
		return mBookFileSize;
	}

	@Override
	public void setDictionaryId(String dictionaryId) {
		this.mDictionaryId=dictionaryId;
	}
	
	@Override
	public String getDictionaryId() {
		return mDictionaryId;
	}

	
	@Override
	public void setBookFileSize(String fileSize) {
		this.mBookFileSize = fileSize;
		
	}
	
	
	@Override
	public void setReadItemId(String readItemId)
	{
		this.mReadItemId=readItemId;
	}
	
	@Override
	public String getReadItemId()
	{
		return this.mReadItemId;
	}
	
	
	

	@Override
	public void setBookAssetType(String assetType) {
		mAssetType = assetType;

	}
	
	@Override
	public String getBookAssetType()

	{
		return mAssetType;
	}

	@Override
	public void setBookMode(String mode) {
		mMode = mode;

	}
	
	@Override
	public String getBookMode()
	{
		return mMode;
	}

	@Override
	public void setBookSource(String source) {
		mSource = source;

	}
	
	@Override
	public String getBookSource()
	{
		return mSource;
	}

	@Override
	public void setBookFilePath(String path) {
		mFilePath = path;

	}
	
	@Override
	public String getBookFilePath()
	{
		return mFilePath;
	}

	@Override
	public void setBookPages(int pages) {
		mPageCount = pages;

	}
	
	@Override
	public int getBookPages()
	{
		return mPageCount;
	}

	@Override
	public void setBookCollectionType(String type) {
		this.mCollectionType = type;

	}
	
	 @Override
	 public String getBookCollectionType()
	 {
	  return mCollectionType;
	 }

	@Override
	public void setBookCollectionID(int courseID) {
		this.mCollectionID = courseID;

	}
	
	 @Override
	 public int getBookCollectionID()
	 {
	  return mCollectionID;
	 }

	@Override
	public void setBookCollectionTitle(String title) {
		this.mCollectionTitle = title;

	}
	
	 @Override
	 public String getBookCollectionTitle()
	 {
	  return mCollectionTitle;
	 }

	@Override
	public void setBookCollectionThumbnail(String thumbURI) {
		this.mCollectionThumbnail = thumbURI;

	}
	
	 @Override
	 public String getBookCollectionThumbnail()
	 {
	  return mCollectionThumbnail;
	 }

	/**
	 * Stores the given list without copying it, so this object and the caller share one list.
	 */
	@Override
	public void setBookCollections(ArrayList<IBook> bookCollections) {
		mBookLists = bookCollections;

	}
	
	 @Override
	 public ArrayList<IBook> getBookCollections() {
		  return mBookLists;
	 }

	/**
	 * Pairs with getThumbURI, which returns this value unchanged.
	 */
	public void setThumbURI(String uri) {
		mThumburl = uri;
	}
	
	@Override
	public String getBookISBN()

	{
		return mIsbn;
	}

	@Override
	public void setBookISBN(String value)

	{
		mIsbn = value;
	}

	/**
	 * Formats the sync time as decimal epoch milliseconds. For example, a date 1500 ms after the
	 * epoch returns "1500", and a null date returns "0".
	 */
	@Override
	public String getLastSyncDate()

	{
		long lastSyncDate = mLastSyncDate != null ? mLastSyncDate.getTime() : 0L;
		return lastSyncDate + "";
	
	}

	/**
	 * Returns the live list, so callers that add to it change this object directly.
	 */
	@Override
	public ArrayList<IClass> getClassList()
	{
		return mClassesList;
	}
	
	
	public void setClassList(ArrayList<IClass> mClassesList) {
		this.mClassesList = mClassesList;
	}

	@Override
	public EBookType getBookType()
	{
		return mType;
	}
	
	public void setBookType(EBookType mType) {
		this.mType = mType;
	}

	/** The publisher, cover image, spine and manifest of the book's package, as the reader database keeps them. */
	private String mPublisher;
	/**
	 * The getter and setter pass the array reference itself, so a caller that edits the returned
	 * bytes changes this object's cover.
	 */
	private byte[] mCoverImg;
	/**
	 * Neither list has a setter. Callers fill them by adding to the list that the getter returns.
	 */
	private ArrayList<String> mSpineList = new ArrayList<String>();
	private ArrayList<com.rentalio.database.datamodels.BookInfo.Manifest> mManifestList = new ArrayList<com.rentalio.database.datamodels.BookInfo.Manifest>();

	public String getPublisher() { return mPublisher; }
	public void setPublisher(String publisher) { this.mPublisher = publisher; }
	public byte[] getCoverImg() { return mCoverImg; }
	public void setCoverImg(byte[] coverImg) { this.mCoverImg = coverImg; }
	public ArrayList<String> getSpineList() { return mSpineList; }
	public ArrayList<com.rentalio.database.datamodels.BookInfo.Manifest> getManifestList() { return mManifestList; }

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
		return bookActive;
	}

	@Override
	public void setBookActive(boolean bookActive) {
		this.bookActive = bookActive;
	}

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
	 * Reads mBookLike, which is a different field from the one isLike reads. This one starts as
	 * null, while like starts as "1".
	 */
	public String isBookLike() {
		return mBookLike;
	}
	public void setBookLike(String isBookLike) {
		this.mBookLike = isBookLike;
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
	 * Stores the raw counts and then notifies the listener with the unchanged mState. For example,
	 * bytesRead 512 and contentLength 2048 leave getCurrSize at 512 and getTotalSize at 2048, and
	 * the listener receives whatever state setCurrentState last stored. Any progress call also
	 * marks the physical package as available.
	 */
	@Override
	public void updateProgress(float bytesRead, float contentLength) {
		mTotalSize = contentLength;
		mCurrSize = bytesRead;
		mIsPhysicalPackageAvailable = true;
		updateListener();
	}

	/**
	 * Does nothing when no listener is registered. Otherwise it passes the current mState and this
	 * object, so the listener learns the state from the arguments rather than from which callback
	 * fired.
	 */
	private void updateListener() {
		if (mListener != null) {
			if (mListener != null)
				mListener.stateUpdated(mState, this);
		}
	}

	/**
	 * Like the other download and unzip callbacks, this only notifies the listener. mState must
	 * already hold the new value, which setCurrentState ensures by assigning it before
	 * dispatching.
	 */
	@Override
	public void downloadStart() {
		updateListener();
	}

	@Override
	public void downloadCompleted() {
		updateListener();
	}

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
	 * Sets the downloaded flag before notifying, so a listener that reads isBookDownloaded during
	 * the callback already sees true.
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
	 * Assigns mState first so that every callback below reports the new state. Some cases share a
	 * callback: DOWNLOADED and IN_QUEUE both go to downloadInQueue, and UNZIPPING goes to
	 * unzipInQueue. For example, DOWNLOAD_ERROR stores the state, clears the downloading flag, and
	 * the listener receives (DOWNLOAD_ERROR, this). States not listed here are only stored, with
	 * no flag change and no notification.
	 */
	@Override
	public void setCurrentState(BookState state) {
		mState = state;
		switch (state) {
		// The error states, UNZIPPED and WAITING_TO_BE_IN_QUEUE clear the downloading flag.
		// COMPLETED leaves the flag as it was.
		case UNZIP_ERROR:
			mIsBookDownloading = false;
			unzipError();
			break;
		case COMPLETED:
			downloadCompleted();
			break;
		case DOWNLOADED:
			downloadInQueue();
			break;
		// Only marks the book as downloading and sends no notification. Progress updates for this
		// phase reach the listener through updateProgress.
		case DOWNLOADING:
			mIsBookDownloading = true;
			break;
		case DOWNLOAD_ERROR:
			mIsBookDownloading = false;
			downloadError();
			break;
		case IN_QUEUE:
			downloadInQueue();
			break;
		case STARTED:
			downloadStart();
			break;
		case UNZIPPED:
			mIsBookDownloading = false;
			unzipCompleted();
			break;
		case UNZIPPING:
			unzipInQueue();
			break;
		case WAITING_TO_BE_IN_QUEUE:
			mIsBookDownloading = false;
			waitingToBeInQueue();
			break;
		case NOT_STARTED:
			updateListener();
			break;
		// Both this case and DOWNLOADING set the downloading flag, but this one also notifies the
		// listener.
		case INITIALIZE:
			mIsBookDownloading = true;
			updateListener();
		default:
			break;
		}
	}

	@Override
	public String getThumbURI() {
		return mThumburl;
	}

	
	private String mCourseId;

	/**
	 * @return the mCourseId
	 */
	public String getCourseId() {
		return mCourseId;
	}

	/**
	 * @param _courseId
	 *            the mCourseId to set
	 */
	public void setCourseId(String _courseId) {
		this.mCourseId = _courseId;
	}

	@Override
	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String _description) {

		mDescription = _description;
	}

	/**
	 * setId writes the same field, so either call changes getBookID, equals and hashCode.
	 */
	@Override
	public void setBookID(long bookID) {
			mBookId = bookID;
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
	 * unzipCompleted also sets this to true, so calling setCurrentState with UNZIPPED marks the
	 * book as downloaded.
	 */
	public void setBookDownloaded(boolean isBookDownloaded) {
		this.mIsBookDownloaded = isBookDownloaded;
	}

	@Override
	public String getBookTitle()

	{
		return mTitle;
	}

	@Override
	public void setBookTitle(String value)

	{
		this.mTitle = value;
	}


	@Override
	public String getAuthorName()

	{
		return mAuthorName;
	}

	@Override
	public void setAuthorName(String value)

	{
		this.mAuthorName = value;
	}

	public void setVisitCount(int value) {
		this.mVisitCount = value;
	}

	public int getVisitCount() {
		return mVisitCount;
	}

	

	public String getClientId() {
		return mClientId;
	}

	public void setClientId(String _clientId) {
		this.mClientId = _clientId;
	}

	/**
	 * @return the mUserId
	 */
	public long getuserId() {
		return mUserId;
	}

	/**
	 * @param _userId
	 *            the mUserId to set
	 */
	public void setuserId(long _userId) {
		this.mUserId = _userId;
	}

	public void setId(long id) {
		this.mBookId = id;
	}

	/**
	 * Replaces any earlier listener, including one set through setmListener.
	 */
	@Override
	public void setDownloadStateListener(DownloadListener listener) {
		this.mListener = listener;
	}

	
	@Override
	public long getBookID() {
		return mBookId;
	}

	public boolean isBookDeleteMode() {
		return mBookDeleteMode;
	}

	public void setBookDeleteMode(boolean mBookDeleteMode) {
		this.mBookDeleteMode = mBookDeleteMode;
	}

	@Override
	public void setDownloadURI(String uri) {
		this.mDownloadUrl = uri;
	}

	public float getTotalSize() {
		return mTotalSize;
	}

	public float getCurrSize() {
		return mCurrSize;
	}

	
	
	@Override
	public long getCategoryID() {
		return mUserCategoryId;
	}

	/**
	 * Setter method to set categoryID
	 */
	@Override
	public void setCategoryID(long catID) {
		mUserCategoryId = catID;
	}

	public void setPrepackedBook(boolean _isPrepackedBook) {
		this.mIsPrepackedBook = _isPrepackedBook;
	}

	@Override
	public boolean IsPrepackedBook() {
		return mIsPrepackedBook;
	}

	public void setClassAssociated(boolean isClassAssociated) {
		this.mIsClassAssociated = isClassAssociated;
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
	public void setDragging(boolean dragging) {
		mIsDragging = dragging;
	}

	public void setPreviousBookVersion(String previousVersion) {
		mPreviousBookVersion = previousVersion;
	}

	public void setUpdatedBookVersion(String updatedVersion) {
		mUpdatedBookVersion = updatedVersion;
	}

	@Override
	public String getPreviousBookVersion() {
		return mPreviousBookVersion;
	}

	@Override
	public String getUpdatedBookVersion() {
		return this.mUpdatedBookVersion;
	}
	
	@Override
	public boolean IsPhysicalPackageAvailable() {
		return mIsPhysicalPackageAvailable;
	}

	public void setPhysicalPackageAvailable(boolean isPackageAvailabe) {
		mIsPhysicalPackageAvailable = isPackageAvailabe;
	}

	@Override
	public void setDownloadPreviewStateListener(DownloadPreviewListener listener) {
	}

	/**
	 * Getter method to get Category Name
	 */
	@Override
	public String getCategoryName() {
		return mCategoryName;
	}

	/**
	 * Setter method to set Category Name
	 */
	@Override
	public void setCategoryName(String catName) {
		mCategoryName = catName;
	}

	@Override
	public String getPreviewUri() {
		return mPreviewURI;
	}

	/**
	 * Setter method to set Preview URI
	 */
	@Override
	public void setPreviewUri(String previewURI) {
		mPreviewURI = previewURI;
	}

	/**
	 * preview download complete, this event will fire
	 */
	@Override
	public void downloadPreviewCompleted() {
		if (mPreviewListener != null) {
			DownloadPreviewListener listener = mPreviewListener.get();
			if (listener != null) {
				listener.downloadPreviewCompleted(this);
			}
		}
	}

	/**
	 * preview download failed, this event will fire
	 */
	@Override
	public void downloadPreviewError() {
		if (mPreviewListener != null) {
			DownloadPreviewListener listener = mPreviewListener.get();
			if (listener != null) {
				listener.downloadPreviewError(this);
			}
		}
	}

	@Override
	public boolean IsUgcChanged() {
		return mUgcChangedStatus;
	}

	@Override
	public void setUgcChangedStatus(boolean ugcChangedStatus) {
		mUgcChangedStatus = ugcChangedStatus;
	}

	@Override
	public String getClassJsonList() {
		return mClassJsonList;
	}

	@Override
	public void setClassJsonList(String classListJson) {
		mClassJsonList = classListJson;
	}

	
	/**
	 * Writes the same flag that setCurrentState manages, so a later state change can override this
	 * value.
	 */
	public void setisBookDownloading(boolean mIsBookDownloading) {
		this.mIsBookDownloading = mIsBookDownloading;
	}

	public boolean ismIsBookDownloading() {
		return this.mIsBookDownloading;
	}

	public void setmIsBookDownloading(boolean mIsBookDownloading) {
		this.mIsBookDownloading = mIsBookDownloading;
	}

	public DownloadListener getmListener() {
		return mListener;
	}

	public void setmListener(DownloadListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public void setCopyRightYear(String copyRightYear) {
		mCopyRightYear = copyRightYear;
	}

	@Override
	public String getCopyRightYear() {
		return mCopyRightYear;
	}

	@Override
	public void setSeriesTitle(String seriesTitle) {
		mSeriesTitle = seriesTitle;
	}

	@Override
	public String getSeriesTitle() {
		return mSeriesTitle;
	}

	@Override
	public void setDirection(String direction) {
		this.mDirection = direction;
	}

	@Override
	public String getDirection() {
		return mDirection;
	}

	@Override
	public void setLanguage(String locale) {
		this.mLocale = locale;
	}

	@Override
	public String getLanguage() {
		return mLocale;
	}

	@Override
	public void setARLevel(String arLevel) {
		this.mArLevel = arLevel;
	}

	@Override
	public String getARLevel() {
		return mArLevel;
	}

	@Override
	public void setLexileMeasure(String lexileMeasure) {
		this.mLexileMeasure = lexileMeasure;
	}

	@Override
	public String getLexileMeasure() {
		return this.mLexileMeasure;
	}

	@Override
	public void setShowFolio(boolean showFolio) {
		this.mShowFolio = showFolio;
	}

	@Override
	public boolean isShowFolio() {
		return mShowFolio;
	}

	@Override
	public void setInterestLevel(String interestLevel) {
		this.mInterestLevel = interestLevel;
	}

	@Override
	public String getInterestLevel() {
		return mInterestLevel;
	}

	@Override
	public void setPublisherName(String publisherName) {
		this.mPublisherName = publisherName;
	}

	@Override
	public String getPublisherName() {
		return mPublisherName;
	}

	@Override
	public void setMetaDataPages(String pages) {
		mMetaDataPages = pages;
	}

	@Override
	public String getMetaDataPages() {
		return mMetaDataPages;
	}

	/**
	 * Object.clone makes a shallow copy. The lists, the cover array and the listener references
	 * are shared between the original and the copy, so a change through one shows in the other.
	 * The catch branch, which would return null, cannot run because this class implements
	 * Cloneable.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public void setRecentlyViewTimeStamp(String recentlyViewTimeStamp2) {
		this.recentlyViewTimeStamp = recentlyViewTimeStamp2;
	}

	@Override
	public String getRecentlyViewTimeStamp() {
		return this.recentlyViewTimeStamp;
	}

	@Override
	public void setIsRecentlyViewed(boolean isRecentlyViewed) {
		this.isRecentlyViewed = isRecentlyViewed;
	}

	@Override
	public boolean isRecentlyViewed() {
		return this.isRecentlyViewed;
	}

	@Override
	public void setIsBookOpend(boolean isBookOpend) {
		this.isBookOpend = isBookOpend;

	}

	@Override
	public boolean isBookOpend() {
		return this.isBookOpend;
	}

	public long getNoOfInstances() {
		return noOfInstances;
	}

	public void setNoOfInstances(long instances) {
		this.noOfInstances = instances;
	}

	public boolean isFromElasticSearch() {
		return this.isFromElasticSearch;
	}

	public void setIsFromElasticSearch(boolean isFrmoEs) {
		this.isFromElasticSearch = isFrmoEs;
	}

	@Override
	public String getSubCategoryName() {
		return this.mSubCategoryName;
	}

	@Override
	public void setSubCategoryName(String subName) {
		this.mSubCategoryName = subName;
	}

	@Override
	public String getClientSeries() {
		return this.mClientSeries;
	}

	@Override
	public void setClientSeries(String clientSeries) {
		this.mClientSeries = clientSeries;
	}

	@Override
	public String getClientReferenceId() {
		return this.mClientReferenceId;
	}

	@Override
	public void setClientReferenceId(String referenceId) {
		this.mClientReferenceId = referenceId;
	}

	@Override
	public String getClientAudioPreviewUrl() {
		return this.mClientAudioPreviewUrl;
	}

	@Override
	public void setClientAudioPreviewUrl(String audioPreview) {
		this.mClientAudioPreviewUrl = audioPreview;
	}

	@Override
	public String getClientSkillLevel() {
		return this.mClientSkillLevel;
	}

	@Override
	public void setClientSkillLevel(String skillLevel) {
		this.mClientSkillLevel = skillLevel;
	}

	@Override
	public String getClientPublisher() {
		return this.mClientPublisher;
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
		return this.bookshelfSearchText;
	}
	
	/**
	 * getBookTimestampInDate parses this string, so it must match that method's pattern to
	 * convert.
	 */
	public void setBookTimestamp(String timestamp)
	{
		this.bookTimestamp = timestamp;
	}
	
	@Override
	public String getBookTimestamp()
	{
		return this.bookTimestamp;
	}
	/**
	 * Returns null when the timestamp is null or empty. Otherwise it parses with the pattern
	 * year-month-day hour:minute:second.millis in the device's default time zone. A new formatter
	 * is built on each call. Because timeStamp is preset to new Date(), text that fails to parse,
	 * such as a value without the .SSS part, returns the time of the call instead of null.
	 */
	@Override
	public Date getBookTimestampInDate() {
		Date timeStamp = null;
		String time = getBookTimestamp();

		if(!TextUtils.isEmpty(time)){
			timeStamp = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			try {
				timeStamp = sdf.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return timeStamp;
	}


	@Override
	public String getBookSubject() {
		return mBookSubject;
	}

	@Override
	public void setBookSubject(String mBookSubject) {
		this.mBookSubject = mBookSubject;
	}

	@Override
	public String getEpubEncryptionType() {
		return this.epubEncryptionType;
	}

	@Override
	public void setEpubEncryptionType(String epubEncryptionType) {
		this.epubEncryptionType = epubEncryptionType;
	}
	
	
	public String getAssignedDate()
	{
		return AssignedDate;
	}
	public void setAssignedDate(String AssignedDate)
	{
		this.AssignedDate = AssignedDate;
	}
	@Override
	public String getPublishedDate() {
		return PublishedDate;
	}
	
	@Override
	public void setPublishedDate(String PublishedDate) {
		this.PublishedDate = PublishedDate;
		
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
	 * Two records are equal when both are UserBookVO, their book IDs match, and their ISBNs are
	 * both null or equal ignoring case. For example, ID 42 with "abc" equals ID 42 with "ABC", but
	 * ID 42 with null does not equal ID 42 with "abc".
	 */
	@Override
	public boolean equals(Object obj) {
		
		if(obj==this)
		{
			return true;
		}
		
		if(!(obj instanceof UserBookVO))
		{
			return false;
		}
		
		UserBookVO o=(UserBookVO)obj;
		
		// Double.compare on the two IDs, widened from long to double, returns 0 when they hold the
		// same value. The ISBN test handles null on this side first, so equalsIgnoreCase is
		// reached only when this ISBN is non-null.
		if(Double.compare(this.getBookID(), o.getBookID())==0 && (this.getBookISBN() == null ? o.getBookISBN() == null : this.getBookISBN().equalsIgnoreCase(o.getBookISBN())))
			return true;
		
		return false;
		
		
	}

	/**
	 * Hashes only the ID, so records that are equal always share a hash. Two records with the same
	 * ID but different ISBNs also share a hash while staying unequal.
	 */
	@Override
	public int hashCode() {
		return Double.valueOf((double) getBookID()).hashCode();
	}
}
