/*
 * Holds the state of one fixed-layout book open in the reader: catalogue metadata, page and
 * thumbnail collections, search highlight rectangles, class and student lists, and read-aloud mode
 * flags. Most of it sits in plain fields behind getters and setters, and the setters store the
 * passed references without copying them. setAllPageColl also builds a parallel list of page ids,
 * which getPageCollPageID exposes and which matches allPages index for index. Read-aloud mode
 * lives in three booleans that setReadAloudType keeps mutually exclusive, while
 * setPreviousReadAloudType and setLastReadAloudType save and restore a mode. Registered listeners
 * are called back through the notify methods and closePopUp, and destroy releases the highlight
 * class list.
 */
package com.rentalio.commons.datamodel;

import android.widget.RelativeLayout;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.listener.PopUpVisibilityListener;
import com.rentalio.customui.Standard.TableOfCCVo;
import com.rentalio.customui.Standard.TableOfELPSVo;
import com.rentalio.customui.Standard.TableOfExternalResourcesVo;
import com.rentalio.customui.Standard.TableOfTEKSVo;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.customui.interfaces.ReadAloudCompletionListener;
import com.rentalio.customui.interfaces.ReadAloudStateControlListener;
import com.rentalio.database.datamodel.ThumbnailVO;
import com.rentalio.database.datamodel.TableOfContentVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;

import com.rentalio.commons.listener.PageLoadListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DralanixFixedBook implements IBook, IDestroyable
{
	/**
	 * Read-aloud modes; NONE means that none of the three mode flags is set.
	 */
	public static enum ReadAloudType
	{
		NONE,
		LETMEREAD,
		AUTOPLAY,
		READTOME
	};

	private String	bookCollectionThumbnail, bookMode, bookChapterAccess, bookSource, bookDbPath, bookTitle, isbnNo,
			copyRightYear, categoryName, bookAssetType, direction, interestLevel, lexileMeasure, publisherName,
			authorName, description, bookIsbn, bookFilePath, bookFileSize, metaDataPages, thumbUri, language,
			bookPdfPath, readItemId, dictionaryId;

	private int					maxHighlight, maxWords, bookPages, bookCollectionId;

	private long				bookId, categoryId;
	private boolean				bookDownloading, isTeacherActive, showFolio;
	/**
	 * Set through setBooktype (lower-case t) from the commons enum and returned by getReaderType;
	 * it is kept apart from bookType below.
	 */
	private EBookType			readerType;
	/**
	 * The renderer's own book type, set by setBookType and returned by getBookType; it has the
	 * same simple name as readerType's enum, so the full name is needed here.
	 */
	private com.rentalio.reader.kitaboosdkrenderer.enums.EBookType			bookType;

	/**
	 * Only setReadAloudType writes these three flags, and it clears all three before setting one,
	 * so at most one of them is true at any time.
	 */
	private boolean				letMeRead, readToMe, readAloudAutoPlay, readAloudReadMeModeFromOnCompletion;

	/**
	 * Mode saved by setPreviousReadAloudType and reapplied by setLastReadAloudType; the
	 * constructor starts it at NONE.
	 */
	private ReadAloudType		lastReadAloudType;

	private String				seriesTitle;
	private String				previewUri;

	private String				openTimeStamp;

	private String				arLevel;

	/**
	 * Only tempCurrentPageId gets the initializer, so it starts at -1 while currentPageId starts
	 * at 0.
	 */
	private int					currentPageId, tempCurrentPageId = -1;

	/**
	 * Page ids in the same order as allPages, rebuilt on each call to setAllPageColl.
	 */
	private ArrayList<Integer>	pageCollPageId;

	/**
	 * Both versions read "1.0" until they are set.
	 */
	private String				previousBookVersion = "1.0", updatedBookVersion = "1.0";

	private int					serachPageID, searchSecondPageID, sharedNewNoteCount, currentTeacherAssessment;

	private String				classJsonList;

	/**
	 * One of three separate encryption flags, along with bookEncripted and bookEncrypt below; each
	 * has its own getter and setter, and none of them reads another.
	 */
	private boolean				encrypted;

	public boolean				mIsPhysicalPackageAvailable	= false;
	private ReadAloudStateControlListener				readAloudStateListener;
	private ReadAloudCompletionListener				readAloudCompletionListener;
	private PageLoadListener						pageLoadListener;

	/**
	 * correctAnswer and bookEncripted start true; the other flags on this line start false.
	 */
	private boolean						toolbarOpen, correctAnswer = true, autoScroll, bookEncripted = true,
										externalMarkUpClicked, searchModeEnable, swipeView, pentoolBarOpen;


	private ArrayList<ThumbnailVO> thumbnailColl;

	private ArrayList<ThumbnailVO> thumbnailCollForMobile;

	/**
	 * tocData and the search list start empty, so their getters return an empty list rather than
	 * null until a setter replaces them.
	 */
	private ArrayList<TableOfContentVO> tocData = new ArrayList<TableOfContentVO>();
	private ArrayList<SearchItemVO> searchList = new ArrayList<SearchItemVO>();

	private ArrayList<ThumbnailVO> bookAllPagesColl;
	/**
	 * Count of links played on the current page, moved by
	 * setCurrentPageReadAloudAudioPlayedLinkCount; it is public, so callers can also write it
	 * directly.
	 */
	public int mCurrentPageReadAloudAudioPlayedLinkCount = 0;
	private ArrayList<AudioSyncWordInfo> audioSyncWordInfos;
	private String startTimeOnPage;
	
	/**
	 * Kept apart from audioIsPlaying below; each has its own getter and setter, and neither
	 * updates the other.
	 */
	private boolean readAloudAudioPlaying;

	/**
	 * The standards, resource, link and highlight lists start empty, so their getters return empty
	 * lists until a setter passes a different list or null.
	 */
	private ArrayList<TableOfTEKSVo> tableOfTeksVo  = new ArrayList<TableOfTEKSVo>();
	private ArrayList<TableOfELPSVo> tableOfElpsVo =  new ArrayList<TableOfELPSVo>();;
	private ArrayList<TableOfCCVo> tableOfCcVo = new ArrayList<TableOfCCVo>();;
	private ArrayList<TableOfExternalResourcesVo> externalResourcesColl = new ArrayList<TableOfExternalResourcesVo>();;
	private ArrayList<UserChapterVO> internalResourcesColl = new ArrayList<UserChapterVO>();

	private ArrayList<WordRectVO> searchRects = new ArrayList<WordRectVO>();

	private ArrayList<IClass> highlightClassList = new ArrayList<IClass>();
	private ArrayList<LinkVO> linkData = new ArrayList<LinkVO>();

	private ArrayList<WordRectVO> searchSecondPageRects;
	/**
	 * Soft references let a listener be collected while it is still registered here; closePopUp
	 * skips an entry whose referent is gone, but the entry itself stays in the list.
	 */
	private ArrayList<SoftReference<PopUpVisibilityListener>> popUpListeners = new ArrayList<SoftReference<PopUpVisibilityListener>>();
	private ArrayList<IClass> classList;
	private ArrayList<UserChapterVO> torUserVoList;
	/**
	 * audioBookType starts as an empty string, so getAudioBookType returns non-null until it is
	 * set to null; chapterName starts null.
	 */
	private String audioBookType="",chapterName;
	private boolean prepackedBook = false, classAssociated = false, bookDownloaded = false, bookEncrypt = false,
			teacherExclusive = false, audioIsPlaying = false;

	/**
	 * Scans the whole sync list in order and copies each entry whose linkId equals the argument
	 * into a new list, so a miss gives an empty list and changes to the result leave the stored
	 * list alone. Example: entries with linkIds 4, 5, 4 and linkId 4 give a two-element list in
	 * the original order. If setAudioSyncWordInfos was never called, the stored list is null and
	 * the size call throws.
	 */
	public ArrayList<AudioSyncWordInfo> _getAudioSyncWordInfosByLinkId(long linkId)
	{
		ArrayList<AudioSyncWordInfo> wordInfos = new ArrayList<AudioSyncWordInfo>();
		for (int i = 0; i < this._getAudioSyncWordInfos().size(); i++)
		{
			if (this._getAudioSyncWordInfos().get(i).linkId == linkId)
			{
				wordInfos.add(this._getAudioSyncWordInfos().get(i));
			}
		}

		return wordInfos;
	}


	/**
	 * Starts empty and is only reached through getReadAloudCurrentPageAudioLinkList, which hands
	 * out this same list, so callers fill and clear it in place.
	 */
	private ArrayList<LinkVO> readAloudCurrentPageAudioLinkList = new ArrayList<LinkVO>();
	/**
	 * Collection of all pages of the book.
	 */
	private ArrayList<PDFPage> allPages;
	private RelativeLayout view;

	public RelativeLayout getView()
	{
		return view;
	}

	public void setView(RelativeLayout view)
	{
		this.view = view;
	}


	/**
	 * Sets the defaults the getters report before any setter runs: not downloading, a file size of
	 * "0", and no saved read-aloud mode.
	 */
	public DralanixFixedBook()
	{
		BookState bookState = BookState.NOT_STARTED;
		bookDownloading = false;
		bookFileSize = "0";
		lastReadAloudType = ReadAloudType.NONE;
		new ArrayList<>();
	}



	/**
	 * Empties the highlight class list and then drops it. setClassListFromResponse stores the
	 * caller's list itself, so clear() also empties that caller's list. Afterwards
	 * getHighlightClassList returns null and getUserVO finds no user.
	 */
	@Override
	public void destroy()
	{
		if (this.highlightClassList != null)
		{
			this.highlightClassList.clear();
		}
		this.highlightClassList = null;
	}

	@Override
	public boolean IsClassAssociated()
	{
		return classAssociated;
	}

	@Override
	public boolean IsPrepackedBook()
	{
		return prepackedBook;
	}

	@Override
	public boolean IsPhysicalPackageAvailable()
	{
		return false;
	}

	/**
	 * Returns the PDFPage list stored by setAllPageColl, or null before that call.
	 */
	@Override
	public ArrayList<? extends IPage> getAllPageColl()
	{
		return allPages;
	}

	public ArrayList<AudioSyncWordInfo> _getAudioSyncWordInfos()
	{
		return audioSyncWordInfos;
	}

	/**
	 * Single slot: each call replaces the previous page-load listener, so notifyPageLoadListener
	 * reaches only the latest one.
	 */
	public void addPageLoadListener(PageLoadListener listener)
	{
		pageLoadListener = listener;
	}

	/**
	 * Listeners pile up in the list; adding the same listener twice makes closePopUp call it
	 * twice.
	 */
	public void addPopUpVisibilityListener(PopUpVisibilityListener listener)
	{
		popUpListeners.add(new SoftReference<PopUpVisibilityListener>(listener));
	}

	/**
	 * Single slot like the page-load listener; removeReadAloudStateChangedListener clears it only
	 * when given the same instance.
	 */
	public void addReadAloudStateChangedListener(ReadAloudStateControlListener readAloudStateChangeListener)
	{
		readAloudStateListener = readAloudStateChangeListener;
	}

	/** A closed audio view stops listening, unless a newer one has taken its place. */
	public void removeReadAloudStateChangedListener(ReadAloudStateControlListener readAloudStateChangeListener)
	{
		if (readAloudStateListener == readAloudStateChangeListener) {
			readAloudStateListener = null;
		}
	}

	/** The reader told when read aloud ends a page (notifyReadAloudPlayingEnd). */
	public void setReadAloudCompletionListener(ReadAloudCompletionListener readAloudCompletionListener)
	{
		this.readAloudCompletionListener = readAloudCompletionListener;
	}

	/**
	 * Clears both lists in place rather than replacing them, so lists handed to
	 * setSearchHighlightRects and setSearchHighlightSecondPageRects are also emptied for any other
	 * holder. The second-page list is null until it is set, and the null check then skips it.
	 */
	public void cleareSearchHighlightsRects()
	{
		if(searchRects != null){
			searchRects.clear();
		}
		if(searchSecondPageRects != null){
			searchSecondPageRects.clear();
		}
	}

	/**
	 * Asks each listener that is still reachable to close its pop-up, in registration order.
	 */
	public void closePopUp()
	{
		if(this.popUpListeners != null){
			for (int index  = 0; index < popUpListeners.size(); index++) {
				PopUpVisibilityListener listener = popUpListeners.get(index).get();
				if(listener != null){
					listener.closePopUp();
				}
			}
		}
		
	}

	@Override
	public String getARLevel()
	{
		return arLevel;
	}

	public String getAudioBookType()
	{
		return audioBookType;
	}

	public boolean getAudioIsPlaying()
	{
		return audioIsPlaying;
	}

	@Override
	public String getAuthorName()
	{
		return authorName;
	}

	public ArrayList<ThumbnailVO> getBookAllPagesColl()
	{
		return bookAllPagesColl;
	}

	@Override
	public String getBookAssetType()
	{
		return bookAssetType;
	}

	@Override
	public String getBookChapterAccess()
	{
		return bookChapterAccess;
	}

	@Override
	public int getBookCollectionID()
	{
		return bookCollectionId;
	}

	@Override
	public String getBookCollectionThumbnail()
	{
		return bookCollectionThumbnail;
	}

	public String getBookDbPath()
	{
		return bookDbPath;
	}

	@Override
	public String getBookFilePath()
	{
		return bookFilePath;
	}

	@Override
	public String getBookFileSize()
	{
		return bookFileSize;
	}

	@Override
	public long getBookID()
	{
		return bookId;
	}

	@Override
	public String getBookISBN()
	{
		return bookIsbn;
	}

	@Override
	public String getBookMode()
	{
		return bookMode;
	}

	@Override
	public int getBookPages()
	{
		return bookPages;
	}

	public String getBookPdfPath()
	{
		return bookPdfPath;
	}

	@Override
	public String getBookSource()
	{
		return bookSource;
	}

	@Override
	public String getBookTitle()
	{
		return bookTitle;
	}

	/**
	 * Returns the same list as getTorUserVoList.
	 */
	@Override
	public ArrayList<UserChapterVO> getBookTorUserVoList()
	{
		return getTorUserVoList();
	}

	@Override
	public com.rentalio.reader.kitaboosdkrenderer.enums.EBookType getBookType()
	{
		return bookType;
	}

	@Override
	public long getCategoryID()
	{
		return categoryId;
	}

	@Override
	public String getCategoryName()
	{
		return categoryName;
	}

	@Override
	public String getChapterName()
	{
		return  chapterName;
	}

	@Override
	public String getClassJsonList()
	{
		return classJsonList;
	}

	@Override
	public ArrayList<IClass> getClassList()
	{
		return this.classList;
	}

	@Override
	public String getCopyRightYear()
	{
		return copyRightYear;
	}

	public int getCurrentPageID()
	{
		return currentPageId;
	}

	public int getCurrentPageReadAloudAudioPlayedLinkCount()
	{
		return mCurrentPageReadAloudAudioPlayedLinkCount;
	}

	public int getCurrentTeacherAssesment()
	{
		return currentTeacherAssessment;
	}

	@Override
	public String getDescription()
	{
		return description;
	}

	@Override
	public String getDictionaryId()
	{
		return dictionaryId;
	}

	@Override
	public String getDirection()
	{
		return direction;
	}

	@Override
	public ArrayList<TableOfExternalResourcesVo> getExternalResourcesVocoll()
	{
		return externalResourcesColl;
	}

	public ArrayList<IClass> getHighlightClassList()
	{
		return highlightClassList;
	}

	@Override
	public String getInterestLevel()
	{
		return interestLevel;
	}

	@Override
	public ArrayList<UserChapterVO> getInternalResourcesCOLLVo()
	{
		return internalResourcesColl;
	}

	public boolean getIsTeacherActive()
	{
		return isTeacherActive;
	}

	public String getIsbnNO()
	{
		return isbnNo;
	}

	@Override
	public String getLanguage()
	{
		return language;
	}

	@Override
	public String getLexileMeasure()
	{
		return lexileMeasure;
	}

	/**
	 * Returns the same list as getLinkData.
	 */
	@Override
	public ArrayList<LinkVO> getLinkColl()
	{
		return getLinkData();
	}

	public ArrayList<LinkVO> getLinkData()
	{
		return linkData;
	}

	@Override
	public int getMaxHighlight()
	{
		return maxHighlight;
	}

	@Override
	public int getMaxWords()
	{
		return maxWords;
	}

	@Override
	public String getMetaDataPages()
	{
		return metaDataPages;
	}

	public String getOpenTimeStamp()
	{
		return openTimeStamp;
	}

	/**
	 * Get all pages ids taken from the pages set through {@link DralanixFixedBook#setAllPageColl(ArrayList)}.
	 */
	public ArrayList<Integer> getPageCollPageID()
	{
		return pageCollPageId;
	}

	/**
	 * Returns the index of the page with the given id, or 0 if no page has it.
	 */
	public int getPageIndexFromPageID(int pageID)
	{
		// Linear search over allPages, which must already be set or this throws. Example: pages
		// with ids 7, 9 and 12 and pageID 12 give 2; pageID 8 gives 0, the same result as a hit on
		// the first page, so 0 alone does not prove that the id exists.
		for (int i = 0; i < this.allPages.size(); i++)
		{
			if (this.allPages.get(i).getPageID() == pageID)
			{
				return i;
			}
		}

		return 0;
	}

	public boolean getPentoolBarOpen()
	{
		return pentoolBarOpen;
	}

	@Override
	public String getPreviewUri()
	{
		return previewUri;
	}

	@Override
	public String getPreviousBookVersion()
	{
		return previousBookVersion;
	}

	@Override
	public String getPublisherName()
	{
		return publisherName;
	}

	public ArrayList<LinkVO> getReadAloudCurrentPageAudioLinkList()
	{
		return readAloudCurrentPageAudioLinkList;
	}

	@Override
	public String getReadItemId()
	{
		return readItemId;
	}

	@Override
	public EBookType getReaderType()
	{
		return readerType;
	}

	public ArrayList<WordRectVO> getSearchRects()
	{
		return searchRects;
	}

	public int getSearchSecondPageID()
	{
		return searchSecondPageID;
	}

	public ArrayList<WordRectVO> getSearchSecondPageRects()
	{
		return searchSecondPageRects;
	}

	@Override
	public ArrayList<SearchItemVO> getSearchlist()
	{
		return searchList;
	}

	/**
	 * Get current page id for searching.
	 * */
	public int getSerachPageID()
	{
		return serachPageID;
	}

	@Override
	public String getSeriesTitle()
	{
		return seriesTitle;
	}

	public int getSharedNewNoteCount()
	{
		return sharedNewNoteCount;
	}

	public String getStartTimeOnPage()
	{
		return startTimeOnPage;
	}

	@Override
	public ArrayList<TableOfCCVo> getTableOfCCVo()
	{
		return tableOfCcVo;
	}

	@Override
	public ArrayList<TableOfTEKSVo> getTableOfTEKSVo()
	{
		return tableOfTeksVo;
	}

	@Override
	public ArrayList<TableOfELPSVo> getTableOfELPSVo()
	{
		return tableOfElpsVo;
	}


	/**
	 * Returns the same list as getTableOfTEKSVo.
	 */
	@Override
	public ArrayList<TableOfTEKSVo> getTekscoll()
	{
		return tableOfTeksVo;
	}

	public int getTempCurrentPageID()
	{
		return tempCurrentPageId;
	}

	@Override
	public String getThumbURI()
	{
		return thumbUri;
	}

	public ArrayList<ThumbnailVO> getThumbnailColl()
	{
		return thumbnailColl;
	}

	@Override
	public ArrayList<TableOfContentVO> getTocdata()
	{
		return tocData;
	}

	public ArrayList<UserChapterVO> getTorUserVoList()
	{
		return torUserVoList;
	}

	@Override
	public String getUpdatedBookVersion()
	{
		return updatedBookVersion;
	}

	/**
	 * Searches each student of each class in highlightClassList for userId. The break only leaves
	 * the inner loop and the outer loop keeps going, so a user found in several classes yields the
	 * match from the last such class. Any exception is swallowed and null is returned, including
	 * the NullPointerException thrown when the list is null after destroy or when a class hands
	 * back a null student list.
	 */
	public IUser getUserVO(long userId)
	{
		IUser userVOObj = null;
		try
		{
			for(IClass classVO : this.highlightClassList){
				for(IUser studentVO : classVO.getStudentList()){
					if(studentVO.getUserID() == userId){
						userVOObj = studentVO;
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		return userVOObj;
	}

	@Override
	public ArrayList<ThumbnailVO> getallBooksPagesCollection()
	{
		return getBookAllPagesColl();
	}

	/**
	 * Returns thumbnailColl, the same list as getThumbnailColl and getmThumbnailColl.
	 */
	@Override
	public ArrayList<ThumbnailVO> getallthumbanail()
	{
		return getmThumbnailColl();
	}

	@Override
	public ArrayList<AudioSyncWordInfo> getaudioSyncWordInfos()
	{
		return _getAudioSyncWordInfos();
	}

	@Override
	public ArrayList<ThumbnailVO> getmThumbnailColl()
	{
		return thumbnailColl;
	}

	@Override
	public ArrayList<ThumbnailVO> getmThumbnailCollformobile()
	{
		return thumbnailCollForMobile;
	}

	public boolean isAutoScroll()
	{
		return autoScroll;
	}

	@Override
	public boolean isBookDownloaded()
	{
		return bookDownloaded;
	}

	@Override
	public boolean isBookDownloading()
	{
		return this.bookDownloading;
	}

	public boolean isBookEncripted()
	{
		return bookEncripted;
	}

	@Override
	public boolean isBookEncrypt()
	{
		return bookEncrypt;
	}

	public boolean isCorrectAnswer()
	{
		return correctAnswer;
	}

	public boolean isEncryted()
	{
		return encrypted;
	}

	public boolean isExternalMarkUpClicked()
	{
		return externalMarkUpClicked;
	}

	public boolean isIsReadAloudAutoPlay()
	{
		return readAloudAutoPlay;
	}

	public boolean isLetMeRead()
	{
		return letMeRead;
	}

	public boolean isReadAloudAudioPlaying()
	{
		return readAloudAudioPlaying;
	}

	public boolean isReadAloudReadMeModeCalledFromOnCompletion()
	{
		return readAloudReadMeModeFromOnCompletion;
	}

	public boolean isReadToMe()
	{
		return readToMe;
	}

	public boolean isSearchModeEnable()
	{
		return searchModeEnable;
	}

	@Override
	public boolean isShowFolio()
	{
		return showFolio;
	}

	public boolean isSwipeView()
	{
		return swipeView;
	}

	public boolean isTeacherExclusive()
	{
		return teacherExclusive;
	}

	public boolean isToolbarOpen()
	{
		return toolbarOpen;
	}

	/**
	 * When no listener is set, the page-load event is dropped.
	 */
	public void notifyPageLoadListener()
	{
		if(pageLoadListener!= null){
			pageLoadListener.onPageLoaded();
		}
	}

	/**
	 * Passes state to the completion listener if one is set; otherwise the end of the page's read
	 * aloud goes unreported.
	 */
	public void notifyReadAloudPlayingEnd(boolean state)
	{
		if(this.readAloudCompletionListener!= null){
			readAloudCompletionListener.setonReadAloudEndListener(state);
		}
	}
	/**
	 * Passes state unchanged to the current read-aloud state listener; with none registered, the
	 * change is dropped.
	 */
	public void notifyReadAloudStateChange(int state)
	{
		if(this.readAloudStateListener != null){
			readAloudStateListener.ReadAloudStateChanged(state);
		}
	}

	@Override
	public void setARLevel(String aRLevel)
	{
		this.arLevel = aRLevel;
	}

	public void setAllBookPagesColl(ArrayList<ThumbnailVO> allBookPagesColl)
	{
		this.bookAllPagesColl = allBookPagesColl;
	}

	/**
	 * Define collection of pdf pages and the list of their page ids.
	 */
	public void setAllPageColl(ArrayList<PDFPage> allPages)
	{
		// The ids are computed before the pages are stored, so a null argument throws in toPageIds
		// and leaves both fields unchanged; otherwise the two lists line up by index. Example:
		// pages with ids 7 and 9 give pageCollPageId [7, 9].
		setPageCollPageID(toPageIds(allPages));
		this.allPages = allPages;
	}

	private ArrayList<Integer> toPageIds(ArrayList<PDFPage> allPages2)
	{
		// Builds a fresh list holding one id per page, in order; duplicate ids are kept.
		ArrayList<Integer> pageCollPageID = new ArrayList<>();

		for (PDFPage page : allPages2)
		{
			pageCollPageID.add(page.getPageID());
		}
		return pageCollPageID;
	}

	public void setAudioBookType(String audioBookType)
	{
		this.audioBookType = audioBookType;
	}

	public void setAudioIsPlaying(boolean audioIsPlaying)
	{
		this.audioIsPlaying = audioIsPlaying;
	}

	public void setAudioSyncWordInfos(ArrayList<AudioSyncWordInfo> audioSyncWordInfos)
	{
		this.audioSyncWordInfos = audioSyncWordInfos;
	}

	public void setAuthorName(String authorName)
	{
		this.authorName = authorName;
	}

	public void setAutoScroll(boolean autoScroll)
	{
		this.autoScroll = autoScroll;
	}

	@Override
	public void setBookAssetType(String bookAssetType)
	{
		this.bookAssetType = bookAssetType;
	}

	@Override
	public void setBookChapterAccess(String bookChapterAccess)
	{
		this.bookChapterAccess = bookChapterAccess;
	}

	@Override
	public void setBookCollectionID(int bookCollectionId)
	{
		this.bookCollectionId = bookCollectionId;
	}

	@Override
	public void setBookCollectionThumbnail(String bookcollectionthumbnail)
	{
		this.bookCollectionThumbnail = bookcollectionthumbnail;
	}

	public void setBookDbPath(String bookDbPath)
	{
		this.bookDbPath = bookDbPath;
	}

	public void setBookDownloaded(boolean bookDownloaded)
	{
		this.bookDownloaded = bookDownloaded;
	}

	public void setBookEncripted(boolean bookEncripted)
	{
		this.bookEncripted = bookEncripted;
	}

	@Override
	public void setBookEncrypt(boolean val)
	{
		this.bookEncrypt = val;
	}

	@Override
	public void setBookFilePath(String bookFilePath)
	{
		this.bookFilePath = bookFilePath;
	}

	@Override
	public void setBookFileSize(String bookFileSize)
	{
		this.bookFileSize = bookFileSize;
	}

	public void setBookID(long bookId)
	{
		this.bookId = bookId;
	}

	public void setBookISBN(String isbNO)
	{
		this.bookIsbn = isbNO;
	}

	@Override
	public void setBookMode(String bookMode)
	{
		this.bookMode = bookMode;
	}

	@Override
	public void setBookPages(int bookPages)
	{
		this.bookPages = bookPages;
	}

	public void setBookPdfPath(String bookPdfPath)
	{
		this.bookPdfPath = bookPdfPath;
	}

	@Override
	public void setBookSource(String bookSource)
	{
		this.bookSource = bookSource;
	}

	@Override
	public void setBookTitle(String bookTitle)
	{
		this.bookTitle = bookTitle;
	}

	public void setBookType(com.rentalio.reader.kitaboosdkrenderer.enums.EBookType bookType)
	{
		this.bookType = bookType;
	}

	/**
	 * Watch the casing: setBooktype writes readerType, while setBookType above writes bookType.
	 */
	public void setBooktype(EBookType booktype)
	{
		this.readerType = booktype;
	}

	public void setCCCOLL(ArrayList<TableOfCCVo> table_CC_COLL)
	{
		this.tableOfCcVo = table_CC_COLL;
	}

	@Override
	public void setCategoryID(long categoryId)
	{
		this.categoryId = categoryId;
	}

	@Override
	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}

	@Override
	public void setChapterName(String chapterName)
	{
		this.chapterName = chapterName;
	}

	public void setClassAssociated(boolean associated)
	{
		this.classAssociated = associated;
	}

	@Override
	public void setClassJsonList(String classJsonList)
	{
		this.classJsonList = classJsonList;
	}

	public void setClassList(ArrayList<IClass> classList)
	{
		this.classList = classList;
	}

	/**
	 * Stores the list as highlightClassList, not classList; this is the list that getUserVO
	 * searches and destroy clears.
	 */
	public void setClassListFromResponse(long studentId, ArrayList<IClass> classList)
	{
		this.highlightClassList = classList;
	}

	@Override
	public void setCopyRightYear(String copyRightYear)
	{
		this.copyRightYear = copyRightYear;
	}

	public void setCorrectAnswer(boolean correctAnswer)
	{
		this.correctAnswer = correctAnswer;
	}

	/**
	 * Changing the page does not reset mCurrentPageReadAloudAudioPlayedLinkCount; callers reset it
	 * with setCurrentPageReadAloudAudioPlayedLinkCount(false).
	 */
	public void setCurrentPageID(int currentPage)
	{
		this.currentPageId = currentPage;
	}

	/**
	 * Pass true to count one more played link on the current page, false to reset the count.
	 */
	public void setCurrentPageReadAloudAudioPlayedLinkCount(boolean isAudioPlaying)
	{
		// Example: after a reset, three calls with true give 3, and any call with false brings the
		// count back to 0.
		if (isAudioPlaying)
		{
			mCurrentPageReadAloudAudioPlayedLinkCount++;
		}
		else
		{
			mCurrentPageReadAloudAudioPlayedLinkCount = 0;
		}
	}

	public void setCurrentTeacherAssesment(int assesment)
	{
		this.currentTeacherAssessment = assesment;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	@Override
	public void setDictionaryId(String dictionaryId)
	{
		this.dictionaryId = dictionaryId;
	}

	@Override
	public void setDirection(String direction)
	{
		this.direction = direction;
	}

	public void setELPSCOLL(ArrayList<TableOfELPSVo> table_ELPS_COLL)
	{
		this.tableOfElpsVo = table_ELPS_COLL;
	}

	public void setEncryted(boolean encryted)
	{
		this.encrypted = encryted;
	}

	public void setExternalMarkUpClicked(boolean externalMarkUpClicked)
	{
		this.externalMarkUpClicked = externalMarkUpClicked;
	}

	public void setExternalResourcesCOLL(ArrayList<TableOfExternalResourcesVo> externalResourcesCOLL)
	{
		this.externalResourcesColl = externalResourcesCOLL;
	}

	@Override
	public void setInterestLevel(String interestLevel)
	{
		this.interestLevel = interestLevel;
	}

	public void setInternalResourcesCOLL(ArrayList<UserChapterVO> internalResourcesCOLL)
	{
		this.internalResourcesColl = internalResourcesCOLL;
	}

	public void setIsReadAloudReadMeModeCalledFromOnCompletion(boolean isReadAloudReadMeModeCalledFromOnCompletion)
	{
		this.readAloudReadMeModeFromOnCompletion = isReadAloudReadMeModeCalledFromOnCompletion;
	}

	public void setIsTeacherActive(boolean isTeacherActive)
	{
		this.isTeacherActive = isTeacherActive;
	}

	public void setIsbnNO(String isbnNO)
	{
		this.isbnNo = isbnNO;
	}

	@Override
	public void setLanguage(String language)
	{
		this.language = language;
	}

	/**
	 * Reapplies the mode saved by setPreviousReadAloudType through setReadAloudType, so all three
	 * flags are cleared and at most one is set again. If nothing has been saved since construction
	 * or since a reset, every mode is turned off.
	 */
	public void setLastReadAloudType()
	{
		this.setReadAloudType(lastReadAloudType);
	}

	@Override
	public void setLexileMeasure(String lexileMeasure)
	{
		this.lexileMeasure = lexileMeasure;
	}

	public void setLinkData(ArrayList<LinkVO> linkData)
	{
		this.linkData = linkData;
	}

	@Override
	public void setMaxHighlight(int maxHighlight)
	{
		this.maxHighlight = maxHighlight;
	}

	@Override
	public void setMaxWords(int maxWords)
	{
		this.maxWords = maxWords;
	}

	@Override
	public void setMetaDataPages(String metaDataPages)
	{
		this.metaDataPages = metaDataPages;
	}

	public void setOpenTimeStamp(String openTimeStamp)
	{
		this.openTimeStamp = openTimeStamp;
	}

	/**
	 * Define all pages ids of the book's pages.
	 */
	public void setPageCollPageID(ArrayList<Integer> pageCollPageID)
	{
		this.pageCollPageId = pageCollPageID;
	}

	public void setPrepackedBook(boolean bookPrepacked)
	{
		this.prepackedBook = bookPrepacked;
	}

	@Override
	public void setPreviewUri(String previewUri)
	{
		this.previewUri = previewUri;
	}

	public void setPreviousBookVersion(String previousBookVersion)
	{
		this.previousBookVersion = previousBookVersion;
	}

	public void setPreviousPageID(int currentPage)
	{
	}

	/**
	 * With true, forgets the saved mode by setting NONE and returns. Otherwise it saves the
	 * current mode, checking letMeRead, then readToMe, then readAloudAutoPlay. When all three are
	 * false, the saved value is left as it was rather than set to NONE. Example: after
	 * setReadAloudType(READTOME), a call with false saves READTOME; after setReadAloudType(NONE),
	 * a second call with false still leaves READTOME saved.
	 */
	public void setPreviousReadAloudType(boolean resetPreviousReadAloudType)
	{
		if (resetPreviousReadAloudType)
		{
			lastReadAloudType = ReadAloudType.NONE;
			return;
		}
		if (letMeRead)
		{
			lastReadAloudType = ReadAloudType.LETMEREAD;
		}
		else if (readToMe)
		{
			lastReadAloudType = ReadAloudType.READTOME;
		}
		else if (readAloudAutoPlay)
		{
			lastReadAloudType = ReadAloudType.AUTOPLAY;
		}
	}

	@Override
	public void setPublisherName(String publisherName)
	{
		this.publisherName = publisherName;
	}

	public void setReadAloudAudioPlaying(boolean val)
	{
		this.readAloudAudioPlaying = val;
	}

	/**
	 * Clears all three flags first, so switching modes never leaves two of them on, and NONE
	 * leaves them all false. A null type throws in the switch after the flags have already been
	 * cleared.
	 */
	public void setReadAloudType(ReadAloudType type)
	{
		readAloudAutoPlay = false;
		readToMe = false;
		letMeRead = false;

		switch (type)
		{
			case LETMEREAD:
				letMeRead = true;
				break;

			case AUTOPLAY:
				readAloudAutoPlay = true;
				break;

			case READTOME:
				readToMe = true;
				break;

			case NONE:
				break;
		}
	}

	@Override
	public void setReadItemId(String readItemId)
	{
		this.readItemId = readItemId;
	}

	/**
	 * Stores the caller's list itself; cleareSearchHighlightsRects later empties this same object.
	 */
	public void setSearchHighlightRects(ArrayList<WordRectVO> searchRects)
	{
		this.searchRects = searchRects;
	}

	public void setSearchHighlightSecondPageRects(ArrayList<WordRectVO> searchRects)
	{
		this.searchSecondPageRects = searchRects;
	}

	public void setSearchModeEnable(boolean searchModeEnable)
	{
		this.searchModeEnable = searchModeEnable;
	}

	public void setSearchSecondPageID(int pageId)
	{
		this.searchSecondPageID = pageId;
	}

	public void setSearchlist(ArrayList<SearchItemVO> searchList)
	{
		this.searchList = searchList;
	}

	/**
	 * Set current page id for searching.
	 * */
	public void setSerachPageID(int serachPageID)
	{
		this.serachPageID = serachPageID;
	}

	@Override
	public void setSeriesTitle(String seriesTitle)
	{
		this.seriesTitle = seriesTitle;
	}

	@Override
	public void setShowFolio(boolean showFolio)
	{
		this.showFolio = showFolio;
	}

	public void setStartTimeOnPage(String result)
	{
		this.startTimeOnPage = result;
	}

	public void setSwipeView(boolean swipeView)
	{
		this.swipeView = swipeView;
	}

	public void setTEKSCOLL(ArrayList<TableOfTEKSVo> table_TEKS_COLL)
	{
		this.tableOfTeksVo = table_TEKS_COLL;
	}

	public void setTeacherExclusive(boolean notification)
	{
		this.teacherExclusive = notification;
	}

	public void setTempCurrentPageID(int tempCurrentPageID)
	{
		this.tempCurrentPageId = tempCurrentPageID;
	}

	public void setThumbURI(String thumbURI)
	{
		this.thumbUri = thumbURI;
	}

	/**
	 * Both this setter and setmThumbnailColl write thumbnailColl; the mobile thumbnails are kept
	 * only in thumbnailCollForMobile.
	 */
	public void setThumbnailColl(ArrayList<ThumbnailVO> thumbnailColl)
	{
		this.thumbnailColl = thumbnailColl;
	}

	public void setTocdata(ArrayList<TableOfContentVO> tocdata)
	{
		this.tocData = tocdata;
	}

	public void setTorUserVoList(ArrayList<UserChapterVO> torUserVoList)
	{
		this.torUserVoList = torUserVoList;
	}

	public void setUpdatedBookVersion(String updatedBookVersion)
	{
		this.updatedBookVersion = updatedBookVersion;
	}

	public void setmThumbnailColl(ArrayList<ThumbnailVO> thumbData)
	{
		this.thumbnailColl = thumbData;
	}

	public void setmThumbnailCollformobile(ArrayList<ThumbnailVO> thumbData)
	{
		this.thumbnailCollForMobile = thumbData;
	}

	/**
	 * This override and those that follow return null or do nothing, so this class keeps no TOC
	 * maps, collection title, timestamp, book state or EPUB encryption type.
	 */
	@Override
	public HashMap<String, String> getTocPagelistMap()
	{
		return null;
	}

	@Override
	public HashMap<String, String> getTocChapterTitleMap()
	{
		return null;
	}

	@Override
	public String getBookCollectionTitle()
	{
		return null;
	}

	@Override
	public Date getBookTimestampInDate()
	{
		return null;
	}

	/**
	 * The state passed in is discarded, so getCurrentState still returns null afterwards.
	 */
	@Override
	public void setCurrentState(BookState state)
	{

	}

	@Override
	public BookState getCurrentState()
	{
		return null;
	}

	@Override
	public String getEpubEncryptionType()
	{
		return null;
	}

	@Override
	public void setEpubEncryptionType(String type)
	{

	}
}
