/*
 * Holds one user's book record: catalogue metadata, download and unzip progress, and class links,
 * all kept as plain fields behind getters and setters. The download side drives it through
 * setCurrentState, which stores the new BookState, adjusts the bookDownloading flag for some
 * states, and routes to one per-stage callback. Every callback ends in the private onStateChanged
 * hook, and unzipCompleted also marks the book as downloaded. updateProgress feeds size figures
 * separately from state changes. Reader content such as pages, tables of contents and thumbnails
 * is not held here, and those getters return null.
 */
package com.rentalio.service.datamodel;

import com.rentalio.reader.kitaboosdkrenderer.listeners.DownloadListener;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.datamodel.AudioSyncWordInfo;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDownloadable;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.customui.Standard.TableOfCCVo;
import com.rentalio.customui.Standard.TableOfELPSVo;
import com.rentalio.customui.Standard.TableOfExternalResourcesVo;
import com.rentalio.customui.Standard.TableOfTEKSVo;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.database.datamodel.ThumbnailVO;
import com.rentalio.database.datamodel.TableOfContentVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as the reader-side IBook, the commons IBook and IDownloadable at once, so one instance can
 * go to the renderer and to the download code without conversion; Cloneable lets clone produce
 * copies.
 */
public class UserBookVO extends com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO implements IBook, com.rentalio.commons.datamodel.IBook, IDownloadable, Cloneable {

	/**
	 * Starts as an empty string so a book with no author set yields "" rather than null; bookTitle
	 * and the other strings without an initializer start as null.
	 */
	private String authorName = "";
	private String bookTitle;
	private String bookAssetType;
	private String categoryName;
	private String bookSource;
	private String downloadURI;
	private String previewUri;
	private String bookFilePath;
	/**
	 * Set true by unzipCompleted, which setCurrentState(UNZIPPED) reaches, or directly by
	 * setBookDownloaded; only that setter sets it back to false.
	 */
	private boolean bookDownloaded = false;
	/**
	 * Written from several places: setisBookDownloading, setmIsBookDownloading and
	 * setCurrentState, which sets it true for DOWNLOADING and INITIALIZE and false for
	 * DOWNLOAD_ERROR, UNZIPPED, UNZIP_ERROR and WAITING_TO_BE_IN_QUEUE; isBookDownloading and
	 * ismIsBookDownloading both read it.
	 */
	private boolean bookDownloading = false;
	private boolean showFolio;
	private String bookChapterAccess;

	/**
	 * Starts at NOT_STARTED and changes only through setCurrentState, which also runs the callback
	 * for the new state.
	 */
	private BookState currentState = BookState.NOT_STARTED;
	/**
	 * Raw figures from updateProgress in whatever unit the caller passes; this class never divides
	 * them, so a total of zero is left to whoever reads getCurrSize and getTotalSize.
	 */
	private float currSize;
	private float totalSize;

	private String chapterName;
	private String readItemId;
	private String bookMode;
	private int maxHighlight;
	private int maxWords;
	/**
	 * Written by both setBookID and setId, which have the same effect.
	 */
	private long bookID;
	private String thumbURI;
	private int bookCollectionID;
	private long categoryID;

	private String bookTimestamp;
	private boolean bookActive;
	private int visitCount;
	private long userId;
	private long noOfInstances;
	private boolean hasPreview;
	private boolean hasPrint;
	private String operation;
	private boolean recentlyViewed = false;
	private String testMode = "";
	private boolean bookDeleteMode;
	private String recentlyViewTimeStamp;
	private int bookPages;

	/**
	 * Both versions start at "1.0", so the two strings are equal on a new record until one of
	 * their setters changes one.
	 */
	private String previousBookVersion = "1.0";
	private String updatedBookVersion = "1.0";
	private String clientSkillLevel;
	private String clientPublisher;
	private String clientId;
	private boolean bookEncrypt = false;
	private boolean classAssociated = false;
	private boolean prepackedBook = false;
	private long bookCode = 0L;
	private String classJsonList;
	/**
	 * A string flag starting at "0"; isFavourite returns this string, not a boolean.
	 */
	private String favourite = "0";
	private long ebookID = 0L;
	/**
	 * Becomes true on any updateProgress call as well as through its setter;
	 * IsPhysicalPackageAvailable reports it.
	 */
	private boolean physicalPackageAvailable = false;
	private String clientReferenceId;

	/**
	 * Starts as an empty list, so getClassList returns a list unless setClassList is given null;
	 * the setter keeps the caller's list object, so later changes to that list show up here.
	 */
	private ArrayList<IClass> classList = new ArrayList<>();
	/**
	 * Held as a string starting at "0", not as a number.
	 */
	private String bookFileSize = "0";
	private String bookCollectionType;

	private String seriesTitle = "";
	private String publisherName = "";
	private String reflow = "";
	private String direction = "";
	private String language = "";
	private String keywords = "";
	private String arLevel = "";
	private String interestLevel = "";
	private String copyRightYear = "";
	private String metaDataPages = "";
	private String lexileMeasure = "";
	private String assignedOn = "";
	private String bookISBN;
	private String publisherLogo = "";
	private String bookCollectionTitle;

	private String bookSubject = "";
	private String bookCollectionThumbnail;
	private String bookshelfSearchText = "";
	private String description = "";

	private String dictionaryId;
	/**
	 * Stored and returned as is by setmListener and getmListener.
	 */
	private DownloadListener mListener;
	private boolean fromElasticSearch;
	private String clientSeries;
	private String clientAudioPreviewUrl;
	private String subCategoryName;
	private String courseId;

	public UserBookVO() {
		new ArrayList<>();
	}

	@Override
	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	@Override
	public String getBookTitle() {
		return bookTitle;
	}

	@Override
	public void setBookTitle(String bookTitle) {
		this.bookTitle = bookTitle;
	}

	@Override
	public String getBookAssetType() {
		return bookAssetType;
	}

	@Override
	public void setBookAssetType(String bookAssetType) {
		this.bookAssetType = bookAssetType;
	}

	@Override
	public int getMaxHighlight() {
		return maxHighlight;
	}

	@Override
	public void setMaxHighlight(int maxHighlight) {
		this.maxHighlight = maxHighlight;
	}

	@Override
	public int getMaxWords() {
		return maxWords;
	}

	@Override
	public void setMaxWords(int maxWords) {
		this.maxWords = maxWords;
	}

	@Override
	public String getCategoryName() {
		return categoryName;
	}

	@Override
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	@Override
	public boolean isBookDownloaded() {
		return bookDownloaded;
	}

	public void setBookDownloaded(boolean bookDownloaded) {
		this.bookDownloaded = bookDownloaded;
	}

	@Override
	public boolean isBookDownloading() {
		return bookDownloading;
	}

	/**
	 * Writes the same flag as setmIsBookDownloading; neither runs a callback or changes
	 * currentState.
	 */
	public void setisBookDownloading(boolean bookDownloading) {
		this.bookDownloading = bookDownloading;
	}

	@Override
	public String getBookSource() {
		return bookSource;
	}

	@Override
	public void setBookSource(String bookSource) {
		this.bookSource = bookSource;
	}

	@Override
	public String getDownloadURI() {
		return downloadURI;
	}

	@Override
	public void setDownloadURI(String downloadURI) {
		this.downloadURI = downloadURI;
	}

	@Override
	public String getThumbURI() {
		return thumbURI;
	}

	public void setThumbURI(String thumbURI) {
		this.thumbURI = thumbURI;
	}

	@Override
	public String getPreviewUri() {
		return previewUri;
	}

	@Override
	public void setPreviewUri(String previewUri) {
		this.previewUri = previewUri;
	}

	@Override
	public BookState getCurrentState() {
		return currentState;
	}

	@Override
	public String getBookFilePath() {
		return bookFilePath;
	}

	@Override
	public void setBookFilePath(String bookFilePath) {
		this.bookFilePath = bookFilePath;
	}

	@Override
	public String getChapterName() {
		return chapterName;
	}

	@Override
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	@Override
	public String getReadItemId() {
		return readItemId;
	}

	@Override
	public void setReadItemId(String readItemId) {
		this.readItemId = readItemId;
	}

	@Override
	public String getBookMode() {
		return bookMode;
	}

	@Override
	public void setBookMode(String bookMode) {
		this.bookMode = bookMode;
	}

	public String getBookSubject() {

		return bookSubject;
	}

	public void setBookSubject(String bookSubject) {

		this.bookSubject = bookSubject;
	}

	@Override
	public String getPreviousBookVersion() {
		return previousBookVersion;
	}

	public void setPreviousBookVersion(String previousBookVersion) {
		this.previousBookVersion = previousBookVersion;
	}

	public String getClientSkillLevel() {
		return clientSkillLevel;
	}

	public void setClientSkillLevel(String clientSkillLevel) {
		this.clientSkillLevel = clientSkillLevel;
	}

	public String getClientPublisher() {
		return clientPublisher;
	}

	public void setClientPublisher(String clientPublisher) {
		this.clientPublisher = clientPublisher;
	}

	public long getuserId() {
		return userId;
	}

	public void setuserId(long userId) {
		this.userId = userId;
	}

	/**
	 * Stores the new state before dispatching, so anything reached from the switch already sees it
	 * through getCurrentState. A null argument is stored and then makes the switch throw
	 * NullPointerException, as switching on a null enum reference does. Cases that do not touch
	 * bookDownloading leave it as it was, e.g. STARTED after DOWNLOADING keeps it true.
	 */
	@Override
	public void setCurrentState(BookState currentState) {

		this.currentState = currentState;

		switch (currentState) {

		// Clearing the flag before downloadError runs means the book no longer reports itself as
		// downloading when the error callback fires.
		case DOWNLOAD_ERROR:
			bookDownloading = false;
			this.downloadError();
			break;

		case STARTED:
			this.downloadStart();
			break;

		case COMPLETED:
			this.downloadCompleted();
			break;

		case IN_QUEUE:
			this.downloadInQueue();
			break;

		case UNZIPPING:
			this.unzipInQueue();
			break;
		// DOWNLOADED is routed to downloadInQueue, the same callback as IN_QUEUE.
		case DOWNLOADED:
			this.downloadInQueue();
			break;

		// Only the flag changes for DOWNLOADING; no callback runs.
		case DOWNLOADING:
			bookDownloading = true;
			break;

		// Leads to unzipCompleted, which sets bookDownloaded to true; no other state in this
		// switch does so.
		case UNZIPPED:
			bookDownloading = false;
			this.unzipCompleted();
			break;

		case UNZIP_ERROR:
			bookDownloading = false;
			this.unzipError();
			break;

		case WAITING_TO_BE_IN_QUEUE:
			bookDownloading = false;
			this.waitingToBeInQueue();
			break;
		// NOT_STARTED and INITIALIZE skip the per-stage callbacks and call onStateChanged
		// directly; INITIALIZE also marks the book as downloading.
		case NOT_STARTED:
			this.onStateChanged();
			break;

		case INITIALIZE:
			bookDownloading = true;
			this.onStateChanged();
			break;
		// Any other BookState value is stored in currentState but runs no callback and leaves
		// bookDownloading unchanged.
		default:
			break;
		}
	}

	public float getCurrSize() {
		return currSize;
	}

	public float getTotalSize() {
		return totalSize;
	}

	/**
	 * Overwrites both figures with the latest absolute values rather than adding to them, e.g.
	 * updateProgress(40, 160) then updateProgress(80, 160) leaves currSize 80, which a caller can
	 * show as 80 / 160 = 50%. It also sets physicalPackageAvailable, and it changes neither
	 * currentState nor bookDownloading.
	 */
	@Override
	public void updateProgress(float size, float total) {
		totalSize = total;
		currSize = size;
		physicalPackageAvailable = true;
		this.onStateChanged();

	}

	/**
	 * Each download and unzip callback below funnels into onStateChanged, so reaction logic
	 * belongs in that one method; a callback called directly rather than through setCurrentState
	 * leaves currentState as it was.
	 */
	@Override
	public void downloadInQueue() {
		this.onStateChanged();
	}

	@Override
	public void downloadStart() {
		this.onStateChanged();
	}

	@Override
	public void downloadCompleted() {
		this.onStateChanged();
	}

	@Override
	public void downloadError() {
		this.onStateChanged();
	}

	@Override
	public void unzipInQueue() {
		this.onStateChanged();
	}

	/**
	 * setCurrentState has no case that reaches unzipStart, so it runs only when called directly.
	 */
	@Override
	public void unzipStart() {
		this.onStateChanged();

	}

	@Override
	public void unzipError() {
		this.onStateChanged();
	}

	/**
	 * bookDownloaded is set before onStateChanged, so the hook already sees the book as
	 * downloaded.
	 */
	@Override
	public void unzipCompleted() {
		setBookDownloaded(true);
		this.onStateChanged();
	}

	@Override
	public void waitingToBeInQueue() {
		this.onStateChanged();
	}

	@Override
	public long getBookID() {
		return bookID;
	}

	public void setBookID(long bookID) {
		this.bookID = bookID;
	}

	/**
	 * Same effect as setBookID; both write bookID.
	 */
	public void setId(long bookID) {
		this.bookID = bookID;
	}

	public boolean isBookDeleteMode() {
		return bookDeleteMode;
	}

	public void setBookDeleteMode(boolean bookDeleteMode) {
		this.bookDeleteMode = bookDeleteMode;
	}

	public String getRecentlyViewTimeStamp() {
		return recentlyViewTimeStamp;
	}

	public void setRecentlyViewTimeStamp(String recentlyViewTimeStamp) {
		this.recentlyViewTimeStamp = recentlyViewTimeStamp;
	}

	public long getNoOfInstances() {
		return noOfInstances;
	}

	public void setNoOfInstances(long noOfInstances) {
		this.noOfInstances = noOfInstances;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public boolean isBookActive() {
		return bookActive;
	}

	public void setBookActive(boolean bookActive) {
		this.bookActive = bookActive;
	}

	public boolean isHasPreview() {
		return hasPreview;
	}

	public void setHasPreview(boolean hasPreview) {
		this.hasPreview = hasPreview;
	}

	public boolean isHasPrint() {
		return hasPrint;
	}

	public void setHasPrint(boolean hasPrint) {
		this.hasPrint = hasPrint;
	}

	public String getTestMode() {
		return testMode;
	}

	public void setTestMode(String testMode) {
		this.testMode = testMode;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public boolean isRecentlyViewed() {
		return recentlyViewed;
	}

	public void setIsRecentlyViewed(boolean isRecentlyViewed) {
		this.recentlyViewed = isRecentlyViewed;
	}

	public String getBookTimestamp() {

		return bookTimestamp;
	}

	public void setBookTimestamp(String bookTimestamp) {

		this.bookTimestamp = bookTimestamp;
	}

	public String getBookCollectionType() {

		return bookCollectionType;
	}

	public void setBookCollectionType(String bookCollectionType) {
		this.bookCollectionType = bookCollectionType;
	}

	@Override
	public int getBookCollectionID() {
		return bookCollectionID;
	}

	@Override
	public void setBookCollectionID(int bookCollectionID) {
		this.bookCollectionID = bookCollectionID;
	}

	@Override
	public String getBookCollectionTitle() {
		return bookCollectionTitle;
	}

	public void setBookCollectionTitle(String bookCollectionTitle) {
		this.bookCollectionTitle = bookCollectionTitle;
	}

	@Override
	public String getBookCollectionThumbnail() {
		return bookCollectionThumbnail;
	}

	@Override
	public void setBookCollectionThumbnail(String bookCollectionThumbnail) {
		this.bookCollectionThumbnail = bookCollectionThumbnail;
	}

	@Override
	public long getCategoryID() {
		return categoryID;
	}

	@Override
	public void setCategoryID(long categoryID) {
		this.categoryID = categoryID;
	}

	public String isFavourite() {
		return favourite;
	}

	public void setFavourite(String favourite) {
		this.favourite = favourite;
	}

	public long getBookCode() {
		return bookCode;
	}

	public void setBookCode(long bookCode) {
		this.bookCode = bookCode;
	}

	@Override
	public String getDictionaryId() {
		return dictionaryId;
	}

	@Override
	public void setDictionaryId(String dictionaryId) {
		this.dictionaryId = dictionaryId;
	}

	public long getEbookID() {
		return ebookID;
	}

	public void setEbookID(long ebookID) {
		this.ebookID = ebookID;
	}

	public void setClassAssociated(boolean classAssociated) {
		this.classAssociated = classAssociated;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	@Override
	public String getClassJsonList() {

		return classJsonList;
	}

	@Override
	public void setClassJsonList(String classJsonList) {
		this.classJsonList = classJsonList;
	}

	/**
	 * Returns the stored list itself, so a caller that adds to it changes this book's classes.
	 */
	@Override
	public ArrayList<IClass> getClassList() {
		return classList;
	}

	public void setClassList(ArrayList<IClass> classList) {
		this.classList = classList;
	}

	@Override
	public boolean IsPhysicalPackageAvailable() {
		return physicalPackageAvailable;
	}

	public void setPhysicalPackageAvailable(boolean physicalPackageAvailable) {
		this.physicalPackageAvailable = physicalPackageAvailable;
	}

	@Override
	public String getBookFileSize() {
		return bookFileSize;
	}

	@Override
	public void setBookFileSize(String bookFileSize) {
		this.bookFileSize = bookFileSize;
	}

	@Override
	public boolean IsPrepackedBook() {
		
		return prepackedBook;
	}

	@Override
	public boolean IsClassAssociated() {
		return classAssociated;
	}

	public void setPrepackedBook(boolean prepackedBook) {
		
		this.prepackedBook = prepackedBook;
	}

	@Override
	public boolean isBookEncrypt() {
		return bookEncrypt;
	}

	@Override
	public void setBookEncrypt(boolean bookEncrypt) {
		this.bookEncrypt = bookEncrypt;
	}

	@Override
	public boolean isShowFolio() {
		return showFolio;
	}

	@Override
	public void setShowFolio(boolean showFolio) {
		this.showFolio = showFolio;
	}

	@Override
	public ArrayList<AudioSyncWordInfo> getaudioSyncWordInfos() {
		return null;
	}

	public void setmListener(DownloadListener mListener) {
		this.mListener = mListener;
	}

	public DownloadListener getmListener() {
		return mListener;
	}

	public void setmIsBookDownloading(boolean mIsBookDownloading) {
		this.bookDownloading = mIsBookDownloading;
	}

	public boolean ismIsBookDownloading() {
		return bookDownloading;
	}

	@Override
	public String getBookChapterAccess() {
		return bookChapterAccess;
	}

	@Override
	public void setBookChapterAccess(String bookChapterAccess) {
		this.bookChapterAccess = bookChapterAccess;
	}

	@Override
	public int getBookPages() {
		return bookPages;
	}

	@Override
	public void setBookPages(int bookPages) {
		this.bookPages = bookPages;
	}

	@Override
	public String getSeriesTitle() {
		return seriesTitle;
	}

	@Override
	public void setSeriesTitle(String seriesTitle) {

		this.seriesTitle = seriesTitle;
	}

	@Override
	public String getPublisherName() {

		return publisherName;
	}

	@Override
	public void setPublisherName(String publisherName) {

		this.publisherName = publisherName;
	}

	public String getReflow() {

		return reflow;
	}

	public void setReflow(String reflow) {

		this.reflow = reflow;
	}

	@Override
	public String getDirection() {

		return direction;
	}

	@Override
	public void setDirection(String direction) {

		this.direction = direction;
	}

	@Override
	public String getLanguage() {

		return language;
	}

	@Override
	public void setLanguage(String language) {

		this.language = language;
	}

	public String getKeywords() {

		return keywords;
	}

	public void setKeywords(String keywords) {

		this.keywords = keywords;
	}

	@Override
	public String getARLevel() {

		return arLevel;
	}

	@Override
	public void setARLevel(String arLevel) {

		this.arLevel = arLevel;
	}

	@Override
	public String getInterestLevel() {

		return interestLevel;
	}

	@Override
	public void setInterestLevel(String interestLevel) {

		this.interestLevel = interestLevel;
	}

	@Override
	public String getCopyRightYear() {

		return copyRightYear;
	}

	@Override
	public void setCopyRightYear(String copyRightYear) {

		this.copyRightYear = copyRightYear;
	}

	@Override
	public String getMetaDataPages() {

		return metaDataPages;
	}

	@Override
	public void setMetaDataPages(String metaDataPages) {

		this.metaDataPages = metaDataPages;
	}

	@Override
	public String getLexileMeasure() {

		return lexileMeasure;
	}

	@Override
	public void setLexileMeasure(String lexileMeasure) {

		this.lexileMeasure = lexileMeasure;
	}

	public String getAssignedOn() {

		return assignedOn;
	}

	public void setAssignedOn(String assignedOn) {

		this.assignedOn = assignedOn;
	}

	@Override
	public String getBookISBN() {

		return bookISBN;
	}

	public void setBookISBN(String bookISBN) {

		this.bookISBN = bookISBN;
	}

	public String getPublisherLogo() {
		return publisherLogo;
	}

	public void setPublisherLogo(String publisherLogo) {

		this.publisherLogo = publisherLogo;
	}

	public void setBookshelfSearchText(String bookshelfSearchText) {

		this.bookshelfSearchText = bookshelfSearchText;
	}

	public String getBookshelfSearchText() {

		return bookshelfSearchText;
	}

	public void setIsFromElasticSearch(boolean isFromElasticSearch) {
		this.fromElasticSearch = isFromElasticSearch;

	}

	public boolean isFromElasticSearch() {

		return fromElasticSearch;
	}

	public String getClientAudioPreviewUrl() {

		return clientAudioPreviewUrl;
	}

	public void setClientAudioPreviewUrl(String clientAudioPreviewUrl) {
		this.clientAudioPreviewUrl = clientAudioPreviewUrl;

	}

	public String getClientSeries() {

		return clientSeries;
	}

	public void setClientSeries(String clientSeries) {
		this.clientSeries = clientSeries;

	}

	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;

	}

	public String getCourseId() {

		return courseId;
	}

	public void setCourseId(String courseId) {

		this.courseId = courseId;
	}

	@Override
	public String getUpdatedBookVersion() {
		return updatedBookVersion;
	}

	public void setUpdatedBookVersion(String updatedBookVersion) {
		this.updatedBookVersion = updatedBookVersion;

	}

	public String getClientReferenceId() {

		return clientReferenceId;
	}

	public void setClientReferenceId(String clientReferenceId) {
		this.clientReferenceId = clientReferenceId;

	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubCategoryName() {
		return subCategoryName;
	}

	@Override
	public void setDownloadStateListener(com.rentalio.reader.kitaboosdkrenderer.listeners.DownloadListener listener) {

	}

	/**
	 * Every state callback and updateProgress end here, making this the single place to react to a
	 * state or progress change.
	 */
	private void onStateChanged() {

	}

	/**
	 * Delegates to the superclass clone and casts the result; if that throws, the stack trace is
	 * printed and null is returned, so callers must check for null. If the copy is field by field,
	 * as Object.clone makes it, classList and mListener are shared between original and copy, and
	 * adding a class through one copy's getClassList changes the other's too.
	 */
	@Override
	public Object clone() {
		UserBookVO book = null;
		try {
			book = (UserBookVO) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return book;
	}

	/**
	 * Reads bookTimestamp with the pattern year-month-day, then hours:minutes:seconds and
	 * milliseconds after a dot. The result starts as the current time and is kept when the
	 * timestamp is null or fails to parse, so a missing or malformed value reads as now instead of
	 * raising an error. A new SimpleDateFormat is built on each call, so no formatter instance is
	 * shared between callers.
	 */
	@Override
	public Date getBookTimestampInDate() {
		Date date = new Date();
		String strDate = getBookTimestamp();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");

		try {
			if (strDate != null) {
				// parse reads from the start of the string and ignores trailing characters, and
				// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead
				// of failing, e.g. a minute of 61 becomes one minute into the next hour.
				date = formatter.parse(strDate);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Returns null rather than an empty list, as does every getter from here to the end of the
	 * class; callers must check for null before iterating or reading.
	 */
	@Override
	public ArrayList<ThumbnailVO> getallBooksPagesCollection() {
		return null;
	}

	@Override
	public ArrayList<ThumbnailVO> getallthumbanail() {
		return null;
	}

	@Override
	public ArrayList<ThumbnailVO> getmThumbnailCollformobile() {
		return null;
	}

	@Override
	public ArrayList<ThumbnailVO> getmThumbnailColl() {
		return null;
	}

	@Override
	public EBookType getReaderType() {
		return null;
	}

	@Override
	public ArrayList<SearchItemVO> getSearchlist() {
		return null;
	}

	@Override
	public ArrayList<TableOfContentVO> getTocdata() {
		return null;
	}

	@Override
	public HashMap<String, String> getTocPagelistMap() {
		return null;
	}

	@Override
	public HashMap<String, String> getTocChapterTitleMap() {
		return null;
	}

	@Override
	public ArrayList<TableOfTEKSVo> getTekscoll() {
		return null;
	}

	@Override
	public ArrayList<TableOfExternalResourcesVo> getExternalResourcesVocoll() {
		return null;
	}

	@Override
	public ArrayList<? extends IPage> getAllPageColl() {
		return null;
	}

	@Override
	public ArrayList<TableOfTEKSVo> getTableOfTEKSVo() {
		return null;
	}

	@Override
	public ArrayList<TableOfELPSVo> getTableOfELPSVo() {
		return null;
	}

	@Override
	public ArrayList<TableOfCCVo> getTableOfCCVo() {
		return null;
	}

	@Override
	public ArrayList<UserChapterVO> getBookTorUserVoList() {
		return null;
	}

	@Override
	public ArrayList<UserChapterVO> getInternalResourcesCOLLVo() {
		return null;
	}

	@Override
	public String getEpubEncryptionType() {
		return null;
	}

	@Override
	public void setEpubEncryptionType(String epub2EncrptionType) {
		
	}

	/**
	 * Returns the reader-side EBookType, while setBookType below takes the commons EBookType
	 * imported at the top; the two are different types.
	 */
	@Override
	public com.rentalio.reader.kitaboosdkrenderer.enums.EBookType getBookType() {
		return null;
	}

	public void setBookType(EBookType mBookType) {
		
	}

	@Override
	public ArrayList<LinkVO> getLinkColl() {
		return null;
	}

}
