/*
 * Holds the reader's shared session state in one process-wide object: mode flags, counters, the
 * current page and folio, per-folio annotation collections, search results, audio-sync lists and
 * navigation history. Callers reach it through getInstance and then use plain accessors. Some
 * accessors instead forward to GlobalDataManager or BookConfigHolder, and some setters write both
 * a local field and the global copy while the matching getter reads only the global one. Two
 * separate history mechanisms live here: a cursor-based stack fed by updatePageHistory and walked
 * by getNextHistoryPage/getPreviousHistoryPage, and a list fed by updateHistory and walked by
 * getNextPage/getPreviousPage. destroy empties most cached book collections but keeps the
 * instance, scalar fields and both histories.
 */
package com.rentalio.commons.sdkDatamodel;

import android.content.Context;
import android.graphics.RectF;
import android.util.Pair;
import android.view.View;

import com.rentalio.commons.listener.NoteClickListener;

import com.rentalio.epubreader.Utility.BookConfigHolder;

import com.rentalio.bookreader.views.link.LinkAudioView;
import com.rentalio.bookreader.views.link.LinkVideoView;
import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.datamodel.AudioSyncWordInfo;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.commons.datamodel.UserPageVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.Standard.TableOfExternalResourcesVo;
import com.rentalio.customui.bookreaderview.QuickAction;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.customui.pagescrollseekbar.ParentPageScrollSeekbarView;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.popup.HighlightActionView;
import com.rentalio.customui.textAnnotation.AddActivateTextAnnotationOnTouchListener;
import com.rentalio.customui.textAnnotation.CustomFloatingActionButton;
import com.rentalio.database.datamodel.ThumbnailVO;
import com.rentalio.database.datamodel.TableOfContentVO;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.datamodel.AudioVO;
import com.rentalio.database.datamodels.BookInfo;
import com.rentalio.database.datamodels.TableOfContent;

import app.model.PageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Singleton whose only constructor is private and is called only from getInstance. The object
 * outlives destroy, so any scalar flag or value set while one book was open is still in place when
 * the next book uses the instance, unless a caller resets it explicitly.
 */
public class SDKManager implements IDestroyable {

    /**
     * Created lazily by getInstance and never set back to null here, so destroy empties data
     * without replacing the object.
     */
    private static SDKManager instance;
    /**
     * Cursor into historyStack: the index of the current entry, -1 while the stack is empty. It is
     * static and public, so any code can move it directly. Only the constructor resets it to -1;
     * destroy leaves it alone even though the stack keeps its entries too. The record methods
     * advance it before inserting, and the get history methods move it one step at a time.
     */
    public static int mCurserPosition = -1;

    private EBookType readerType;
    private boolean readAloudModeReqOnNavigation;
    private boolean cLevelPageCountEnabled;
    private String bookMode;
    private int searchIndex;
    private int zoomLevel;
    private String baseUrlReflowableEpub;
    private boolean pageScrollFeatureOn;
    private String newEPubFixedBaseUrl;
    private String reflowableEpubDirection;
    private int seekbarTouchMotion;
    private LinkedList<AudioSyncWordInfo> audioSyncSrcList;
    private ThemeUserSettingVo themeUserSettingVo;
    private boolean settingPanelClicked;
    private String cfiBookMarkPath;
    private boolean firstLaunch;
    private Context mainContext;
    private float horizontalY;
    private ScalableEditText activatedAnnotationVO;
    private TableOfContent reflowableTOC;
    private String currentFontSize;
    private int widthToBeReduced;
    private boolean elasticSearchActive;
    private String currentReaderMode;
    private int heightToBeReduced;
    private boolean addShowing;
    private String clientUserType;
    private boolean epubEncryptionMode;
    private boolean audioTextTapped;
    private boolean addCountStart;
    private boolean onScrollCalled;
    private boolean textAnnotationEnable;
    private String epubEncryptionType;
    private String currentFolioId;
    private PageInfo currentReflowablePageVO;
    private String currentPageRange;
    private boolean prevClicked;
    private String currentPageCFI;
    private boolean lastSwipeAudioInProgress;
    private boolean protractorEnable;
    private boolean onTobitemclick;
    private float currentScale;
    private boolean bookLastVisitedSuccess;
    private boolean fromUserTouch;
    private float minimumScale;
    private String openTimeStampOfCFID;
    private Boolean isReaderModeChanged;
    private PageInfo currentPageVO;
    private float parentTouchEventX;
    private boolean lastVisitedSuccess;
    private float parentTouchEventY;
    private boolean modalPopupOpen;
    private LinkAudioView audioManager;
    private ArrayList<PDFPage> currentActivatedPageList;
    private boolean autoScrollPageForAudioSync;
    private boolean onLinkClick;
    private boolean tapInProgress;
    private int pdfPageHeight;
    private boolean resetPressed;
    private int pdfPageWidth;
    private ArrayList<ThumbnailVO> pagecoll;
    private boolean stickyNoteDoublePageMoveEnable;
    private int linkSequence;
    private ArrayList<String> activeLandscapePages;
    private String currentAudioPlayingFolioID;
    private boolean linkClicked;
    private boolean classAssociated;
    private boolean audioSyncCompleted;
    private boolean pageInScroll;
    private String selectedLanguage;
    private boolean reviewMode;
    private boolean audioSyncClicked;
    private ArrayList<TableOfContentVO> tocdata;
    private boolean audioSyncEnable;
    private IClass classObj;
    private boolean correctAnswer;
    private boolean audioElemntState;
    private ArrayList<IUser> selectedClassStudentList;
    private boolean anyPopVisible;
    private boolean twoPageLineEnabled;
    private String currentTextColorOfTextAnnotation;
    private boolean addRemoveMarkups;
    private boolean highLightActive;
    private String currentBackgroundColorOfTextAnnotation;
    private boolean profileSettingClicked;
    private String bookCreator;
    private AddActivateTextAnnotationOnTouchListener callback;
    private NoteClickListener nct;
    private boolean peReader;
    private String defaultTextColorOfAnnotation;
    private QuickAction activeProtractPopup1;
    private long totalTimeSpend;
    /**
     * Public and written by setGetLocalBookData, but getGetLocalBookData returns
     * GlobalDataManager's copy rather than this field, so assigning the field directly is not seen
     * through the getter.
     */
    public DralanixFixedBook getLocalBookData;
    private String defaultBackgroundColorOfTextAnnotation;
    private QuickAction activeProtractPopup2;
    private long numberOfPagesRead;
    private long averageTimeFromServer;
    private RectF textAnnotationDelteButtonRect;
    private int totalNumberOfCFI;
    private HighlightActionView highlightView;
    private boolean doneClicked;
    private String currentBookISBN;
    private int currentCFIDCount;
    private boolean textAnnotationStarted;
    private boolean gradleSpinnerClicked;
    private int totalTimeSpent;
    private boolean authorChecked;
    private int historyPageIndex;
    private int numberOfCFIDRead;
    private ArrayList<LinkVO> currentPageMpoList;
    private boolean bookTitleChecked;
    private int calculatedAverageTime;
    private ArrayList<LinkVO> bookMpoList;
    private boolean bookContentChecked;
    private HashMap<String, UserPageVO> userHashmap;
    private String activeMPOToolTip;
    private boolean subjectChecked;
    private LinkVO currentMPOLinkVO;
    private boolean seriesTitleChecked;
    private View currentMPOLinkView;
    private boolean publisherChecked;
    private ArrayList<String> bookMPOFolioList;
    private boolean isbnChecked;
    /**
     * Public field; setSetFlingEnabled also pushes the value to GlobalDataManager, while assigning
     * the field directly updates only this copy.
     */
    public boolean setFlingEnabled;
    private ArrayList<LinkVideoView> clickedMPOList;
    private boolean categoryChecked;
    private ParentPageScrollSeekbarView parentpageScrollSeekbarView;
    private ArrayList<LinkVideoView> clickedAudioSyncList;
    private int selectedItemPosition;
    /**
     * Returned by getmSelectionRangeColor; stays empty until setTextSelectionDefaultColor supplies
     * a color string.
     */
    private String textSelectionDefaultColor = "";
    private String scrollX;
    private boolean tampered;
    private int pageIndexforAudioSync;
    private String bookPath;
    private boolean pageTouched;
    private String roleName;
    private ArrayList<TableOfExternalResourcesVo> externalResourcesCollection;
    private boolean teacherExclusive;
    private DralanixFixedBook.ReadAloudType readAloudType;
    private boolean isEncrypt;
    private ArrayList<UserChapterVO> internalResources;
    private boolean bLevelPageCountEnable;
    private boolean historyNavigationRecordRequired = true;
    private boolean autoFling = false;
    /**
     * Chooses the history recording path in updatePageHistory: 0 records single pages, any other
     * value records spreads, unless ismobile is true, which forces single pages.
     */
    private int pagehistoryorientation = 0;
    /**
     * When true, updatePageHistory records single pages regardless of pagehistoryorientation.
     */
    private boolean ismobile = false;
    private boolean reflowBookmarkTopMarginRequied = false;
    /**
     * Upper bound for spread history entries: recordSpreadHistoryPage skips a doubled page number
     * greater than this. It stays 0 until setPagecollsize is called, which blocks every spread
     * entry after the first one.
     */
    private int pageCollectionSize = 0;
    private boolean configChanged = false;
    private boolean submittedClicked = false;
    private boolean readAloudPlaying = false;
    private boolean audioSyncPlaying = false;
    private String userType = "";
    private Boolean highlightEnable = true;
    private float xpos = 1;
    private boolean navigationModeActivate = true;
    /**
     * Starts at -1, before any position has been stored through
     * setCurrentPositionOfPageSearchData.
     */
    private int currentPositionOfPageSearchData = -1;
    private String bookmarkIconColor = "";
    private String defaultBookmarkIconColor = "";
    private boolean clearAllClicked = false;
    private boolean clearAllWaitReq = false;
    private int searchPageWiseIterationPosition = 0;
    /**
     * Null at declaration; the constructor replaces it with an empty list. There is no setter, so
     * after construction getSearchData never returns null, unlike searchAllData, which
     * setSearchAllData can replace with any value including null.
     */
    private ArrayList<SearchItemVO> searchData = null;
    /**
     * Null at declaration and allocated only in the constructor; no setter replaces it.
     */
    private HashMap<String, SearchItemVO> searchMap = null;
    private int searchIndexEpub = 0;
    private int searchSequentialIndexEpub = 0;
    private ArrayList<SearchItemVO> searchAllData = null;
    /**
     * Public counter of audio links played on the current page;
     * setCurrentPageAudioPlayedLinkCount(true) adds one and
     * setCurrentPageAudioPlayedLinkCount(false) resets it to 0.
     */
    public int mCurrentPageAudioPlayedLinkCount = 0;
    private long tocSelectLinkId = 0;
    private boolean autoPlay = false;
    private boolean newTeacherReviewModeOn = false;
    private boolean audioIconClicked = false;
    private boolean audioPlaying = false;
    private int pageMode = 0;
    private Boolean bookmarkEnable = true;
    private boolean anyStudentHvPermissionToShareData = false;
    private String isMathkeyboardenable = "";
    /**
     * Final and never replaced; getDecrFileList hands out this live list, so callers add and
     * remove entries on it directly, and destroy does not empty it.
     */
    private final ArrayList<File> decrFileList = new ArrayList<>();
    private int pageNoCurrentChapter = 0;
    private int currentChapterTotalPages = 0;
    /**
     * Public boxed Integer; setPageHistoryPosition autoboxes its int argument into this field,
     * which is otherwise only read through its getter.
     */
    public Integer pageHistoryPosition = 0;
    private boolean pageHistoryRequired = false;
    private boolean pageThumbPressed = false;
    /**
     * One-based position into pageHistory used by getNextPage and getPreviousPage: entry
     * historyCount - 1 is the current one. It stays -1 until updateHistory runs on a non-empty
     * list and sets it to the list size, and updateBackHistory lowers it by one.
     */
    private int historyCount = -1;
    /**
     * -1 until setcurrentPageIndex stores a real index.
     */
    private int currentPageIndex = -1;
    private int searchQueryLength = 0;
    private boolean mediaOverlay = false;
    private String wordId = "";
    private String lastWordId = "";
    public String lastAudioSrc = "";
    private int audioSyncCount = 0;
    private int audioSyncSrcCount = 0;
    private float lastAudioSpeed = 1.0f;
    private String allAudioWord = "";
    private String dummyAudioWord = "";
    private int currentBookPageNumber = 0;
    private String currentChapterPlaying = "";
    private boolean readFirstElementReq = true;
    private boolean allFileLoadedForAudioSync = false;
    private String lastElement = "";
    private int innerheight = 0;
    private int innerwidth = 0;
    private boolean securityEnabled = true;
    private boolean virtualPageCountEnable = true;
    /**
     * Default values that setPackageName and setMediaClassNameWithPackage can overwrite at run
     * time.
     */
    private String packageName = "com.rentalio.dralanix.cloudreader";
    private String mediaClassNameWithPackage = "com.rentalio.kitaboocloud.kitaboosdkrenderer.AudioBookActivity";
    private boolean enableJumptobookInLoad = false;

    /**
     * Per-folio collections keyed by folio id; put stores the caller's list reference as given, so
     * later edits by the caller show through the getters. destroy clears this map, the pen-marker
     * map, the protractor map and the markups map.
     */
    private final HashMap<String, ArrayList<HighlightVO>> highlightVOByFolioMap = new HashMap<>();
    /**
     * Bookmarks keyed by Integer page number, separate from bookmarkByFolioMap, which is keyed by
     * folio id; destroy clears this map but not the folio-keyed one.
     */
    private final HashMap<Integer, ArrayList<BookMarkVO>> bookmarkByPageMap = new HashMap<>();
    /**
     * Entries recorded by updatePageHistory, one page number per entry, or a doubled spread index
     * in spread mode; mCurserPosition indexes into it.
     */
    private final ArrayList<Integer> historyStack = new ArrayList<>();
    private final HashMap<String, ArrayList<PentoolVO>> penMarkerByFolioMap = new HashMap<>();
    private final HashMap<String, ArrayList<PentoolVO>> protractorDataByFolioMap = new HashMap<>();
    /**
     * Keyed by int page number autoboxed to Integer; grows through setNewlyAddedPenMarkersList and
     * is not cleared by destroy.
     */
    private final HashMap<Integer, ArrayList<PentoolVO>> newlyAddedPenMarkersMap = new HashMap<>();
    private final HashMap<String, ArrayList<LinkVO>> markupsByFolioMap = new HashMap<>();
    /**
     * Filled one pair at a time by setLoadedFileMap; a repeated key overwrites the earlier value.
     */
    private final HashMap<String, String> loadedFileMap = new HashMap<>();
    /**
     * Holds only the latest annotation view per folio, because put overwrites, while
     * annotationList keeps every view added through setAnnotionInList; removeAnnotationView uses
     * this map to find which list entry to drop.
     */
    private final LinkedHashMap<String, ScalableEditText> annotationViewMap = new LinkedHashMap<>();
    private final ArrayList<ScalableEditText> annotationList = new ArrayList<>();
    /**
     * Insertion-ordered map, so iteration follows the order of setAnnotationVOByFolioID calls for
     * new keys; replacing an existing key keeps its original position.
     */
    private final LinkedHashMap<String, ArrayList<ScalableEditText>> annotationVOByFolioID = new LinkedHashMap<>();
    private final HashMap<String, ArrayList<BookMarkVO>> bookmarkByFolioMap = new HashMap<>();
    private final HashMap<String, CustomFloatingActionButton> textAnnotationDeltebuttonMap = new HashMap<>();
    private final ArrayList<LinkVO> currentPageAudioLinkList = new ArrayList<>();
    /**
     * Non-final, unlike currentPageAudioLinkList above, because setCurrentPageAudioSyncList
     * replaces the whole list reference.
     */
    private ArrayList<LinkVO> currentPageAudioSyncList = new ArrayList<>();
    private HashMap<String, TableOfContentVO> tocVOMap = new HashMap<>();
    /**
     * Declared as HashMap but built as LinkedHashMap, so iteration follows the order in which
     * setTocChapterTitleMap first inserted each title; the constructor leaves this field and
     * tocPageListMap alone, so they keep that ordering.
     */
    private HashMap<String, String> tocChapterTitleMap = new LinkedHashMap<>();
    private HashMap<String, String> tocPageListMap = new LinkedHashMap<>();
    private HashMap<String, String> chapterTitleMap = new HashMap<>();
    private HashMap<String, String> baseUrlMap = new HashMap<>();
    private HashMap<String, String> baseUrlChapter = new HashMap<>();
    private HashMap<String, Integer> pageCountDetails = new HashMap<>();
    private HashMap<String, PageInfo> parseWebview = new HashMap<>();
    private HashMap<String, String> manifestIDsMap = new HashMap<>();
    private ArrayList<BookInfo.Manifest> manifestIDsList = new ArrayList<>();
    private final ArrayList<ThumbnailVO> thumnailPage = new ArrayList<>();
    /**
     * Visited pages appended by updateHistory; a page equal to the last entry is not appended
     * again, but the same page can appear at several non-adjacent positions.
     */
    private final LinkedList<Integer> pageHistory = new LinkedList<>();
    /**
     * Only removeBackHistory and getBackHistory touch this list here; callers fill it through the
     * live list returned by getBackHistory.
     */
    private final LinkedList<Integer> backHistory = new LinkedList<>();
    private final LinkedHashMap<String, Float> updatedPageHeightVert = new LinkedHashMap<>();
    private final LinkedHashMap<String, Float> updatedPageHeightHoriZontal = new LinkedHashMap<>();
    private final HashMap<String, BookInfo.Manifest> mediaOverlayMap = new HashMap<>();
    private final LinkedList<AudioVO> audioVOS = new LinkedList<>();
    private final LinkedList<AudioSyncWordInfo> audioSyncWordInfosList = new LinkedList<>();
    private final HashMap<String, LinkedList<AudioSyncWordInfo>> audioSyncSrcMap = new HashMap<>();
    private final LinkedList<String> allAudioSrcList = new LinkedList<>();
    private final HashMap<String, Boolean> webviewMap = new HashMap<>();
    private final ArrayList<String> webviewList = new ArrayList<>();

    /**
     * Runs once, from the first getInstance call. It resets the shared cursor and makes sure every
     * search collection exists.
     */
    private SDKManager() {
        mCurserPosition = -1;
        // searchData and searchAllData are declared null, so on this single run both checks pass
        // and empty lists are allocated.
        if (searchData == null) {
            searchData = new ArrayList<>();
        }
        if (searchAllData == null) {
            searchAllData = new ArrayList<>();
        }
        // These fields already received empty objects at declaration; reassigning them gives each
        // a fresh empty HashMap.
        currentPageAudioSyncList = new ArrayList<>();
        tocVOMap = new HashMap<>();
        chapterTitleMap = new HashMap<>();
        baseUrlMap = new HashMap<>();
        baseUrlChapter = new HashMap<>();
        pageCountDetails = new HashMap<>();
        parseWebview = new HashMap<>();
        manifestIDsMap = new HashMap<>();
        manifestIDsList = new ArrayList<>();
        // searchMap is declared null and this is its only allocation, so getSearchMap returns a
        // usable map from here on.
        searchMap = new HashMap<>();
    }

    /**
     * Records pageNo at the cursor unless it equals the last entry or the current entry. Example:
     * stack [3,7,9] with cursor 1 after a back step; recording 5 moves the cursor to 2 and inserts
     * there, giving [3,7,5,9]. Entries after the cursor are kept and shifted right, not discarded.
     * Recording 7 at cursor 1 does nothing because the current entry is already 7.
     */
    private void recordHistoryPage(int pageNo) {
        // && binds tighter than ||, so an empty stack always records, and only a non-empty stack
        // checks the last and current entries; with an empty stack the cursor is expected to be
        // -1, so it becomes 0.
        if (historyStack.size() == 0 || historyStack.size() > 0
                && (historyStack.get(historyStack.size() - 1).intValue() != pageNo)
                && (historyStack.get(mCurserPosition).intValue() != pageNo)) {
            mCurserPosition++;
            // add(index, value) inserts and shifts later entries right; it throws if the cursor
            // has run past the list size, which updatePageHistory catches and prints.
            historyStack.add(mCurserPosition, pageNo);
        }
    }

    // In spread mode a history entry holds the left page of the spread (spread index * 2).
    private void recordSpreadHistoryPage(int pageNo) {
        // Example: spread index 3 is stored as 6.
        pageNo = (pageNo) * 2;
        // Because && binds tighter than ||, the page-count bound applies only to a non-empty
        // stack, so the first entry is always recorded. Example with getPagecollsize 10: spread 5
        // gives 10 and is recorded, while spread 6 gives 12 and is skipped.
        if (historyStack.size() == 0 || historyStack.size() > 0
                && (pageNo <= getPagecollsize())
                && (historyStack.get(historyStack.size() - 1).intValue() != pageNo)
                && (historyStack.get(mCurserPosition).intValue() != pageNo)) {
            mCurserPosition++;
            historyStack.add(mCurserPosition, pageNo);
        }
    }

    /**
     * Creates the instance on first call, without any locking, and returns that same object on
     * every later call.
     */
    public static SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    /**
     * Forwards to GlobalDataManager; nothing in this object changes.
     */
    public void broadcastRefresh() {
        GlobalDataManager.getInstance().broadcastRefresh();
    }

    /**
     * Does nothing until setConfigCallback has supplied a listener, so a configuration change
     * before that point is silently skipped.
     */
    public void callOnConfigChanged() {
        if (nct != null) {
            nct.onConfigurationChanged();
        }
    }

    /**
     * Empties the list stored for folio in place, so the map keeps the same list object and anyone
     * holding it sees it empty. A folio with no entry makes get return null, and the clear call
     * then throws NullPointerException. The return value is always null.
     */
    public ArrayList<HighlightVO> clearHighlightVO(String folio) {
        highlightVOByFolioMap.get(folio).clear();
        return null;
    }

    /**
     * Drops the pen-marker lists of every folio, not only the current one; protractor data, newly
     * added markers and the GlobalDataManager copies are left as they are.
     */
    public void clearPenMarkerVO() {
        if (penMarkerByFolioMap != null && penMarkerByFolioMap.size() > 0) {
            penMarkerByFolioMap.clear();
        }
    }

    @Override
    public void destroy() {
        // Only the highlight view reference is released here; other view references such as
        // audioManager, currentMPOLinkView and the protractor popups stay set.
        highlightView = null;
        // Final collections are assigned at declaration and can never be null.
        // currentPageAudioSyncList can be null, because setCurrentPageAudioSyncList accepts any
        // reference, so its check matters.
        if (highlightVOByFolioMap != null) {
            highlightVOByFolioMap.clear();
        }
        if (penMarkerByFolioMap != null) {
            penMarkerByFolioMap.clear();
        }
        if (bookmarkByPageMap != null) {
            bookmarkByPageMap.clear();
        }
        if (markupsByFolioMap != null) {
            markupsByFolioMap.clear();
        }
        if (loadedFileMap != null) {
            loadedFileMap.clear();
        }
        if (protractorDataByFolioMap != null) {
            protractorDataByFolioMap.clear();
        }
        if (currentPageAudioSyncList != null) {
            currentPageAudioSyncList.clear();
        }
        if (tocVOMap != null) {
            tocVOMap.clear();
        }

        if (tocChapterTitleMap != null) {
            tocChapterTitleMap.clear();
        }

        if (tocPageListMap != null) {
            tocPageListMap.clear();
        }
        if (baseUrlMap != null) {
            baseUrlMap.clear();
        }
        if (chapterTitleMap != null) {
            chapterTitleMap.clear();
        }

        if (baseUrlChapter != null) {
            baseUrlChapter.clear();
        }
        if (pageCountDetails != null) {
            pageCountDetails.clear();
        }
        if (thumnailPage != null) {
            thumnailPage.clear();
        }
        if (mediaOverlayMap != null) {
            mediaOverlayMap.clear();
        }
        if (audioVOS != null) {
            audioVOS.clear();
        }
        if (audioSyncWordInfosList != null) {
            audioSyncWordInfosList.clear();
        }
        if (audioSyncSrcMap != null) {
            audioSyncSrcMap.clear();
        }
        if (allAudioSrcList != null) {
            allAudioSrcList.clear();
        }
        if (webviewMap != null) {
            webviewMap.clear();
        }
        if (webviewList != null) {
            webviewList.clear();
        }
    }

    /**
     * Synchronized on the singleton, like the other annotation accessors, so reads and writes of
     * this reference are serialized with setActivatedAnnotationVO.
     */
    public synchronized ScalableEditText getActivatedAnnotationVO() {
        return activatedAnnotationVO;
    }

    public ArrayList<String> getActiveLandscapePages() {
        return activeLandscapePages;
    }

    public String getActiveMPOToolTip() {
        return activeMPOToolTip;
    }

    public QuickAction getActiveProtractPopup1() {
        return activeProtractPopup1;
    }

    public QuickAction getActiveProtractPopup2() {
        return activeProtractPopup2;
    }

    public String getAllAudioWord() {
        return allAudioWord;
    }

    /**
     * Returns the stored list itself, or null when no list was set for folio; the same holds for
     * the markups, pen-marker and protractor getters below.
     */
    public ArrayList<HighlightVO> getAllHighlightVO(String folio) {
        return highlightVOByFolioMap.get(folio);
    }

    public ArrayList<LinkVO> getAllMarkupsVO(String folio) {
        return markupsByFolioMap.get(folio);
    }

    public ArrayList<PentoolVO> getAllPenMarkerVO(String folio) {
        return penMarkerByFolioMap.get(folio);
    }

    public ArrayList<PentoolVO> getAllProtractorData(String folioID) {
        return protractorDataByFolioMap.get(folioID);
    }

    public LinkedList<String> getAllaudioSrcList() {
        return allAudioSrcList;
    }

    /**
     * Returns the live list; the lock is held only while the reference is returned, so iterating
     * or editing the list afterwards happens outside it.
     */
    public synchronized ArrayList<ScalableEditText> getAnnotationList() {
        return annotationList;
    }

    /**
     * Returns the live insertion-ordered map; additions go through setAnnotationVOByFolioID, and
     * destroy does not clear it.
     */
    public synchronized LinkedHashMap<String, ArrayList<ScalableEditText>> getAnnotationVOByFolioID() {
        return annotationVOByFolioID;
    }

    public boolean getAudioElementState() {
        return audioElemntState;
    }

    public LinkAudioView getAudioManager() {
        return audioManager;
    }

    public int getAudioSyncCount() {
        return audioSyncCount;
    }

    public int getAudioSyncSrcCount() {
        return audioSyncSrcCount;
    }

    public LinkedList<AudioSyncWordInfo> getAudioSyncSrcList() {
        return audioSyncSrcList;
    }

    public HashMap<String, LinkedList<AudioSyncWordInfo>> getAudioSyncSrcMap() {
        return audioSyncSrcMap;
    }

    public LinkedList<AudioSyncWordInfo> getAudioSyncWordInfosList() {
        return audioSyncWordInfosList;
    }

    public LinkedList<AudioVO> getAudioVOS() {
        return audioVOS;
    }

    public long getAverageTimeFromServer() {
        return averageTimeFromServer;
    }

    public LinkedList<Integer> getBackHistory() {
        return backHistory;
    }

    public HashMap<String, String> getBaseUrlChapter() {
        return baseUrlChapter;
    }

    public HashMap<String, String> getBaseUrlMap() {
        return baseUrlMap;
    }

    public String getBaseUrlReflowableEpub() {
        return baseUrlReflowableEpub;
    }

    public String getBookCreator() {
        return bookCreator;
    }

    public ArrayList<String> getBookMPOFolioList() {
        return bookMPOFolioList;
    }

    public String getBookMode() {
        return bookMode;
    }

    public ArrayList<LinkVO> getBookMpoList() {
        return bookMpoList;
    }

    public String getBookPath() {
        return bookPath;
    }

    public String getBookmarkIconColor() {
        return bookmarkIconColor;
    }

    public String getCFIBookMarkPath() {
        return cfiBookMarkPath;
    }

    public int getCalculatedAverageTime() {
        return calculatedAverageTime;
    }

    public HashMap<String, String> getChapMap() {
        return chapterTitleMap;
    }

    /**
     * Read from BookConfigHolder's book info on every call; this object keeps no chapter id of its
     * own.
     */
    public int getChapterID() {
        return BookConfigHolder.getInstance().getBookInfo().getChapterID();
    }

    public IClass getClassObj() {
        return classObj;
    }

    /**
     * Created on first use, so this never returns null and every caller shares the same list until
     * something else replaces the field.
     */
    public ArrayList<LinkVideoView> getClickedAudioSyncList() {
        if (clickedAudioSyncList == null) {
            clickedAudioSyncList = new ArrayList<>();
        }
        return clickedAudioSyncList;
    }

    /**
     * Same lazy creation as getClickedAudioSyncList; the first call allocates and later calls
     * return that list.
     */
    public ArrayList<LinkVideoView> getClickedMPOList() {
        if (clickedMPOList == null) {
            clickedMPOList = new ArrayList<>();
        }
        return clickedMPOList;
    }

    public String getClientUserType() {
        return clientUserType;
    }

    public ArrayList<PDFPage> getCurrentActivatedPageList() {
        return currentActivatedPageList;
    }

    public String getCurrentAudioPlayingFolioID() {
        return currentAudioPlayingFolioID;
    }

    public String getCurrentBackgroundColorOfTextAnnotation() {
        return currentBackgroundColorOfTextAnnotation;
    }

    public String getCurrentBookISBN() {
        return currentBookISBN;
    }

    public int getCurrentBookPageNumber() {
        return currentBookPageNumber;
    }

    public int getCurrentCFIDCount() {
        return currentCFIDCount;
    }

    public int getCurrentChapterPageNo() {
        return pageNoCurrentChapter;
    }

    public String getCurrentChapterPlaying() {
        return currentChapterPlaying;
    }

    public int getCurrentChapterTotalPages() {
        return currentChapterTotalPages;
    }

    public String getCurrentFolioId() {
        return currentFolioId;
    }

    public String getCurrentFontSize() {
        return currentFontSize;
    }

    public LinkVO getCurrentMPOLinkVO() {
        return currentMPOLinkVO;
    }

    public View getCurrentMPOLinkView() {
        return currentMPOLinkView;
    }

    public ArrayList<LinkVO> getCurrentPageAudioLinkList() {
        return currentPageAudioLinkList;
    }

    /**
     * Reads the public counter that setCurrentPageAudioPlayedLinkCount increments or resets.
     */
    public int getCurrentPageAudioPlayedLinkCount() {
        return mCurrentPageAudioPlayedLinkCount;
    }

    public ArrayList<LinkVO> getCurrentPageAudioSyncList() {
        return currentPageAudioSyncList;
    }

    public String getCurrentPageCFI() {
        return currentPageCFI;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public ArrayList<LinkVO> getCurrentPageMpoList() {
        return currentPageMpoList;
    }

    public String getCurrentPageRange() {
        return currentPageRange;
    }

    public PageInfo getCurrentPageVO() {
        return currentPageVO;
    }

    public int getCurrentPositionOfPageSearchData() {
        return currentPositionOfPageSearchData;
    }

    public String getCurrentReaderMode() {
        return currentReaderMode;
    }

    public PageInfo getCurrentReflowablePageVO() {
        return currentReflowablePageVO;
    }

    public float getCurrentScale() {
        return currentScale;
    }

    public String getCurrentTextColorOfTextAnnotation() {
        return currentTextColorOfTextAnnotation;
    }

    public ArrayList<File> getDecrFileList() {
        return decrFileList;
    }

    public String getDefaultBackgroundColorOfTextAnnotation() {
        return defaultBackgroundColorOfTextAnnotation;
    }

    public String getDefaultBookmarkIconColor() {
        return defaultBookmarkIconColor;
    }

    public String getDefaultTextColorOfAnnoation() {
        return defaultTextColorOfAnnotation;
    }

    public String getDummyAudioWord() {
        return dummyAudioWord;
    }

    public String getEpubEncryptionType() {
        return epubEncryptionType;
    }

    public ArrayList<TableOfExternalResourcesVo> getExternalResourcesCollection() {
        return externalResourcesCollection;
    }

    /**
     * Returns GlobalDataManager's book data, not the public getLocalBookData field; the two agree
     * only when setGetLocalBookData was used to store the value.
     */
    public DralanixFixedBook getGetLocalBookData() {
        return GlobalDataManager.getInstance().getLocalBookData();
    }

    public boolean getGradleSpinnerClicked() {
        return gradleSpinnerClicked;
    }

    public int getHeightToBeReduced() {
        return heightToBeReduced;
    }

    public HighlightActionView getHighlightView() {
        return highlightView;
    }

    public int getHistoryCount() {
        return historyCount;
    }

    public int getHistoryPageIndex() {
        return historyPageIndex;
    }

    /**
     * Live stack; editing it directly bypasses the duplicate checks in the record methods and does
     * not move mCurserPosition.
     */
    public ArrayList<Integer> getHistoryStack() {
        return historyStack;
    }

    /**
     * Returns the shared static cursor, -1 while no page has been recorded since construction.
     */
    public int getHistoryStackPosition() {
        return mCurserPosition;
    }

    public float getHorizontalY() {
        return horizontalY;
    }

    public int getInnerheight() {
        return innerheight;
    }

    public int getInnerwidth() {
        return innerwidth;
    }

    public ArrayList<UserChapterVO> getInternalResources() {
        return internalResources;
    }

    /**
     * Reads the book config's flag, whereas isEncrypt reads the local field; only setIsEncrypt
     * writes both, so a config changed elsewhere shows up here but not in isEncrypt.
     */
    public boolean getIsEncrypt() {
        return BookConfigHolder.getInstance().getBookConfig().isEncrypt();
    }

    public String getIsMathkeyboardenable() {
        return isMathkeyboardenable;
    }

    public float getLastAudioSpeed() {
        return lastAudioSpeed;
    }

    public String getLastAudioSrc() {
        return lastAudioSrc;
    }

    public String getLastElement() {
        return lastElement;
    }

    /**
     * Forwarded to GlobalDataManager; no pen color is stored locally.
     */
    public int getLastSelectedPenColor() {
        return GlobalDataManager.getInstance().getLastSelectedPenColor();
    }

    public String getLastWordId() {
        return lastWordId;
    }

    public int getLinkSequence() {
        return linkSequence;
    }

    public HashMap<String, String> getLoadedFileMap() {
        return loadedFileMap;
    }

    public Context getMainContext() {
        return mainContext;
    }

    public ArrayList<BookInfo.Manifest> getManifestIDsList() {
        return manifestIDsList;
    }

    public HashMap<String, String> getManifestIDsMap() {
        return manifestIDsMap;
    }

    public HashMap<String, TableOfContentVO> getMaptocdata() {
        return tocVOMap;
    }

    public String getMediaClassNameWithPackage() {
        return mediaClassNameWithPackage;
    }

    public HashMap<String, BookInfo.Manifest> getMediaOverlayMap() {
        return mediaOverlayMap;
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    public String getNewEPubFixedBaseUrl() {
        return newEPubFixedBaseUrl;
    }

    /**
     * Returns the live list for the page, or null if no marker was added for it.
     */
    public ArrayList<PentoolVO> getNewlyAddedPenMarkersList(int pageno) {
        return newlyAddedPenMarkersMap.get(pageno);
    }

    /**
     * Moves the cursor one step forward and returns that entry. It returns 0 when the cursor is
     * already on the last entry or the stack is empty, and -1 if the lookup throws. Example: stack
     * [3,7,9] with cursor 0 returns 7 and leaves the cursor at 1; with cursor 2 it returns 0 and
     * the cursor stays put.
     */
    public int getNextHistoryPage() {
        try {
            if (mCurserPosition < historyStack.size() - 1) {
                mCurserPosition++;
                return historyStack.get(mCurserPosition).intValue();
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Advances historyCount and returns the page it now points to. Example: pageHistory [4,8,12]
     * with historyCount 1 moves to 2 and returns 8. With historyCount 3 it moves to 4, finds 4 out
     * of range and returns -1. From then on historyCount is beyond the list, so it returns 0
     * without moving. From -1, the count becomes 0, get(-1) throws, and -1 is returned.
     */
    public int getNextPage() {
        int page = -1;
        try {
            // Checked before the increment, so a count equal to the size still moves one past the
            // end.
            if (historyCount <= pageHistory.size()) {
                historyCount = historyCount + 1;
                return historyCount > -1 && historyCount <= pageHistory.size()
                        ? pageHistory.get(historyCount - 1).intValue() : page;
            }
            // Reached only when historyCount already exceeds the list size; 0 is returned and the
            // count is left alone.
            page = 0;
        } catch (Exception e) {
        }
        return page;
    }

    public int getNumberOfCFIDRead() {
        return numberOfCFIDRead;
    }

    public long getNumberOfPagesRead() {
        return numberOfPagesRead;
    }

    public String getOpenTimeStampOfCFID() {
        return openTimeStampOfCFID;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Fetched from GlobalDataManager's book data on each call, so it throws NullPointerException
     * if no book data is set there; the wildcard type lets each book type return its own page
     * subtype.
     */
    public ArrayList<? extends IPage> getPageCollection() {
        return GlobalDataManager.getInstance().getLocalBookData().getAllPageColl();
    }

    public HashMap<String, Integer> getPageCountDetails() {
        return pageCountDetails;
    }

    public LinkedList<Integer> getPageHistory() {
        return pageHistory;
    }

    public Integer getPageHistoryPosition() {
        return pageHistoryPosition;
    }

    public int getPageIndexforAudioSync() {
        return pageIndexforAudioSync;
    }

    public int getPageMode() {
        return pageMode;
    }

    /**
     * Bound used by recordSpreadHistoryPage; 0 until setPagecollsize is called.
     */
    public int getPagecollsize() {
        return pageCollectionSize;
    }

    public int getPagehistoryorientation() {
        return pagehistoryorientation;
    }

    public float getParentTouchEventX() {
        return parentTouchEventX;
    }

    public float getParentTouchEventY() {
        return parentTouchEventY;
    }

    public ParentPageScrollSeekbarView getParentpageScrollSeekbarView() {
        return parentpageScrollSeekbarView;
    }

    public HashMap<String, PageInfo> getParseWebview() {
        return parseWebview;
    }

    public int getPdfPageHeight() {
        return pdfPageHeight;
    }

    public int getPdfPageWidth() {
        return pdfPageWidth;
    }

    /**
     * Steps the cursor back one entry and returns that page; at the first entry, or with an empty
     * stack, it returns 0 without moving. Example: stack [3,7,9] with cursor 2 returns 7 with
     * cursor 1, then 3 with cursor 0, then 0 with cursor still 0. It returns -1 if the lookup
     * throws.
     */
    public int getPreviousHistoryPage() {
        try {
            int position = mCurserPosition;
            if (position > 0) {
                position--;
                mCurserPosition = position;
                return historyStack.get(position).intValue();
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns the page before the current one in pageHistory without lowering historyCount in the
     * usual case; callers step further back with updateBackHistory. Example: [4,8,12] with
     * historyCount 3 first reads 12, then drops the count to 2 because it equals the size, and
     * returns 8. A second call with count 2 also returns 8.
     */
    public int getPreviousPage() {
        int page = -1;
        int previousPage;
        try {
            // This lookup doubles as a range check: a count of 0 or below, or above the size,
            // throws here and the method returns -1 at once.
            previousPage = pageHistory.get(historyCount - 1).intValue();
        } catch (Exception e) {
            return page;
        }
        try {
            if (historyCount > -1 && historyCount <= pageHistory.size()) {
                // Only at the end of the list is the count lowered, so the first back step from
                // the newest page moves off it.
                if (historyCount == pageHistory.size()) {
                    historyCount--;
                }
                page = pageHistory.get(historyCount - 1).intValue();
            }
            return page;
        } catch (Exception e) {
            // Used when the second lookup fails. Example: pageHistory [6] with historyCount 1
            // first reads 6, then the count drops to 0, get(-1) throws, and 6 is returned.
            return previousPage;
        }
    }

    public DralanixFixedBook.ReadAloudType getReadAloudType() {
        return readAloudType;
    }

    public EBookType getReaderType() {
        return readerType;
    }

    public String getReflowableEpubDirection() {
        return reflowableEpubDirection;
    }

    public TableOfContent getReflowableTOC() {
        return reflowableTOC;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getScrollX() {
        return scrollX;
    }

    public ArrayList<SearchItemVO> getSearchAllData() {
        return searchAllData;
    }

    public ArrayList<SearchItemVO> getSearchData() {
        return searchData;
    }

    public int getSearchIndex() {
        return searchIndex;
    }

    public int getSearchIndexEpub() {
        return searchIndexEpub;
    }

    public HashMap<String, SearchItemVO> getSearchMap() {
        return searchMap;
    }

    public int getSearchPageWiseIterationPosition() {
        return searchPageWiseIterationPosition;
    }

    public int getSearchSequentialIndexEpub() {
        return searchSequentialIndexEpub;
    }

    public int getSeekbarTouchMotion() {
        return seekbarTouchMotion;
    }

    public ArrayList<IUser> getSelectedClassStudentList() {
        return selectedClassStudentList;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public String getSelectedLanguage() {
        return selectedLanguage;
    }

    /**
     * Kept only in GlobalDataManager; setTeacherReviewNewlyAddedPentoolVos adds to that same
     * store.
     */
    public ArrayList<PentoolVO> getTeacherReviewNewlyAddedPentoolVos() {
        return GlobalDataManager.getInstance().getTeacherReviewNewlyAddedPentoolVos();
    }

    public HashMap<String, CustomFloatingActionButton> getTextAnnotationDeleteButton() {
        return textAnnotationDeltebuttonMap;
    }

    public RectF getTextAnnotationDelteButtonRect() {
        return textAnnotationDelteButtonRect;
    }

    public ArrayList<ThumbnailVO> getThumnailPage() {
        return thumnailPage;
    }

    public HashMap<String, String> getTocChapterTitleMap() {
        return tocChapterTitleMap;
    }

    public long getTocSelectLinkId() {
        return tocSelectLinkId;
    }

    public ArrayList<TableOfContentVO> getTocdata() {
        return tocdata;
    }

    public int getTotalNumberOfCFI() {
        return totalNumberOfCFI;
    }

    public long getTotalTimeSpend() {
        return totalTimeSpend;
    }

    public int getTotalTimeSpent() {
        return totalTimeSpent;
    }

    public LinkedHashMap<String, Float> getUpdatedPageHeightHoriZontal() {
        return updatedPageHeightHoriZontal;
    }

    public LinkedHashMap<String, Float> getUpdatedPageHeightVert() {
        return updatedPageHeightVert;
    }

    public HashMap<String, UserPageVO> getUserHashmap() {
        return userHashmap;
    }

    public String getUserType() {
        return userType;
    }

    public ArrayList<String> getWebviewList() {
        return webviewList;
    }

    public HashMap<String, Boolean> getWebviewMap() {
        return webviewMap;
    }

    public int getWidthToBeReduced() {
        return widthToBeReduced;
    }

    public String getWordId() {
        return wordId;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public String getmBookMarkPath() {
        return BookConfigHolder.getInstance().getBookInfo().getBookmarkPath();
    }

    /**
     * Looked up by boxed page number; returns null when no bookmark list was stored for that page.
     */
    public ArrayList<BookMarkVO> getmBookmarktList(Integer pageNo) {
        return bookmarkByPageMap.get(pageNo);
    }

    public int getmContainerHeight() {
        return GlobalDataManager.getInstance().getPagesContainerHeight();
    }

    public int getmContainerWidth() {
        return GlobalDataManager.getInstance().getPagesContainerWidth();
    }

    public Pair<Long, RectF> getmCurrAudioSyncRect() {
        return GlobalDataManager.getInstance().getCurrAudioSyncRect();
    }

    public Boolean getmIsReaderModeChanged() {
        return isReaderModeChanged;
    }

    public LinkVO getmLastClickedLinkVo() {
        return GlobalDataManager.getInstance().getLastClickedLinkVo();
    }

    public HashMap<String, ArrayList<BookMarkVO>> getmListOfBookMarkByFolio() {
        return bookmarkByFolioMap;
    }

    public int getmSearchQuerylength() {
        return searchQueryLength;
    }

    public String getmSelectionRangeColor() {
        return textSelectionDefaultColor;
    }

    public ThemeUserSettingVo getmThemeUserSettingVo() {
        return themeUserSettingVo;
    }

    public ArrayList<ThumbnailVO> getmThumbnailColl() {
        return pagecoll;
    }

    public float getmXpos() {
        return xpos;
    }

    public HashMap<String, String> gettocPageListMap() {
        return tocPageListMap;
    }

    public boolean isAddCountStart() {
        return addCountStart;
    }

    public boolean isAddRemoveMarkups() {
        return addRemoveMarkups;
    }

    public boolean isAddShowing() {
        return addShowing;
    }

    public boolean isAllFileLoadedForAudioSync() {
        return allFileLoadedForAudioSync;
    }

    /**
     * Reads GlobalDataManager, not the anyPopVisible field that setAnyPopVisible also writes.
     */
    public boolean isAnyPopVisible() {
        return GlobalDataManager.getInstance().IsAnyPopupVisible();
    }

    public boolean isAnyStudentHvPermissionToShareData() {
        return anyStudentHvPermissionToShareData;
    }

    public boolean isAudioIconClicked() {
        return audioIconClicked;
    }

    public boolean isAudioPlaying() {
        return audioPlaying;
    }

    public boolean isAudioSyncClicked() {
        return audioSyncClicked;
    }

    public boolean isAudioSyncCompleted() {
        return audioSyncCompleted;
    }

    public boolean isAudioSyncEnable() {
        return audioSyncEnable;
    }

    public boolean isAudioSyncPlaying() {
        return audioSyncPlaying;
    }

    public boolean isAudioTextTapped() {
        return audioTextTapped;
    }

    public boolean isAutoFling() {
        return autoFling;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isAutoScrollPageForAudioSync() {
        return autoScrollPageForAudioSync;
    }

    public boolean isBLevelPageCountEnable() {
        return bLevelPageCountEnable;
    }

    public boolean isBookContentChecked() {
        return bookContentChecked;
    }

    public boolean isBookLastVisitedSuccess() {
        return bookLastVisitedSuccess;
    }

    public boolean isBookTitleChecked() {
        return bookTitleChecked;
    }

    public Boolean isBookmarkEnable() {
        return bookmarkEnable;
    }

    public boolean isCLevelPageCountEnabled() {
        return cLevelPageCountEnabled;
    }

    public boolean isCategoryChecked() {
        return categoryChecked;
    }

    /**
     * True if either the local flag or GlobalDataManager's flag is set; setClassAssociated writes
     * both, so a global value set elsewhere can make this true while the local field is false.
     */
    public boolean isClassAssociated() {
        return classAssociated || GlobalDataManager.getInstance().isClassAssociated();
    }

    public boolean isClearAllClicked() {
        return clearAllClicked;
    }

    public boolean isClearAllWaitReq() {
        return clearAllWaitReq;
    }

    public boolean isConfigchanged() {
        return configChanged;
    }

    /**
     * Reads GlobalDataManager; the local correctAnswer field written by setCorrecAnswer is not
     * consulted.
     */
    public boolean isCorrecAnswer() {
        return GlobalDataManager.getInstance().isCorrectAnswer();
    }

    public boolean isDoneClicked() {
        return doneClicked;
    }

    public boolean isElasticSearchActive() {
        return elasticSearchActive;
    }

    public boolean isEnableJumptobookInLoad() {
        return enableJumptobookInLoad;
    }

    /**
     * Returns the local field only; getIsEncrypt reads the book config instead.
     */
    public boolean isEncrypt() {
        return isEncrypt;
    }

    public boolean isEpubEncryptionMode() {
        return epubEncryptionMode;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public boolean isFromUserTouch() {
        return fromUserTouch;
    }

    public boolean isHighLightActive() {
        return highLightActive;
    }

    public Boolean isHighlightEnable() {
        return highlightEnable;
    }

    public boolean isHistoryNavigationRecordRequired() {
        return historyNavigationRecordRequired;
    }

    public boolean isISBNChecked() {
        return isbnChecked;
    }

    public boolean isIslastvisited() {
        return lastVisitedSuccess;
    }

    public boolean isLastSwipeAudioInProgress() {
        return lastSwipeAudioInProgress;
    }

    public boolean isLinkedClicked() {
        return linkClicked;
    }

    public boolean isMediaOverlay() {
        return mediaOverlay;
    }

    public boolean isModalPopupOpen() {
        return modalPopupOpen;
    }

    public boolean isNavigationModeActivate() {
        return navigationModeActivate;
    }

    public boolean isNewTeacherReviewModeOn() {
        return newTeacherReviewModeOn;
    }

    public boolean isOnScrollCalled() {
        return onScrollCalled;
    }

    public boolean isOnTobitemclick() {
        return onTobitemclick;
    }

    public boolean isPEReader() {
        return peReader;
    }

    public boolean isPageHistoryRequired() {
        return pageHistoryRequired;
    }

    public boolean isPageInScroll() {
        return pageInScroll;
    }

    public boolean isPageScrollFeatureOn() {
        return pageScrollFeatureOn;
    }

    public boolean isPageThumbPressed() {
        return pageThumbPressed;
    }

    public boolean isPageTouched() {
        return pageTouched;
    }

    public boolean isPrevClicked() {
        return prevClicked;
    }

    public boolean isProfileSettingClicked() {
        return profileSettingClicked;
    }

    public boolean isProtractorEnable() {
        return protractorEnable;
    }

    public boolean isPublisherChecked() {
        return publisherChecked;
    }

    public boolean isReadAloudModeReqOnNavigation() {
        return readAloudModeReqOnNavigation;
    }

    public boolean isReadAloudPlaying() {
        return readAloudPlaying;
    }

    public boolean isReadFirstElementReq() {
        return readFirstElementReq;
    }

    public boolean isReflowBookmarkTopMarginRequied() {
        return reflowBookmarkTopMarginRequied;
    }

    public boolean isResetPressed() {
        return resetPressed;
    }

    /**
     * Reads GlobalDataManager's flag; the local reviewMode field written by setReviewMode is not
     * consulted.
     */
    public boolean isReviewMode() {
        return GlobalDataManager.getInstance().isReviewMode();
    }

    public boolean isSecurityEnabled() {
        return securityEnabled;
    }

    public boolean isSeriesTitleChecked() {
        return seriesTitleChecked;
    }

    public boolean isSetFlingEnabled() {
        return setFlingEnabled;
    }

    public boolean isSetttingPanelClicked() {
        return settingPanelClicked;
    }

    public boolean isStickyNoteDoublePageMoveEnable() {
        return stickyNoteDoublePageMoveEnable;
    }

    public boolean isSubjectChecked() {
        return subjectChecked;
    }

    public boolean isSubmittedClicked() {
        return submittedClicked;
    }

    public boolean isTampered() {
        return tampered;
    }

    public boolean isTapInProgress() {
        return tapInProgress;
    }

    public boolean isTeacherExclusive() {
        return teacherExclusive;
    }

    public boolean isTextAnnotationEnable() {
        return textAnnotationEnable;
    }

    public boolean isTextAnnotationStarted() {
        return textAnnotationStarted;
    }

    public boolean isTwoPageLineEnabled() {
        return twoPageLineEnabled;
    }

    public boolean isVirtualPageCountEnable() {
        return virtualPageCountEnable;
    }

    public boolean is_NoteStudentStudentEnable() {
        return GlobalDataManager.getInstance().is_NoteStudentStudentEnable();
    }

    public boolean is_isHighlightStudentStudentEnable() {
        return GlobalDataManager.getInstance().is_isHighlightStudentStudentEnable();
    }

    public boolean is_isHighlightTeacherStudentEnable() {
        return GlobalDataManager.getInstance().is_isHighlightTeacherStudentEnable();
    }

    public boolean is_isNoteTeacherStudentEnable() {
        return GlobalDataManager.getInstance().is_isNoteTeacherStudentEnable();
    }

    public boolean ismAuthorChecked() {
        return authorChecked;
    }

    public boolean ismobile() {
        return ismobile;
    }

    public boolean onLinkClick() {
        return onLinkClick;
    }

    public void refreshHighLightOnPage() {
        GlobalDataManager.getInstance().refreshHighLightOnPage();
    }

    public void refreshReviewPage() {
        GlobalDataManager.getInstance().refreshTeacherReviewPage();
    }

    /**
     * Removes the view mapped to folioID from annotationList and then the map entry. Since the map
     * keeps only the latest view per folio, an earlier view added for the same folio stays in the
     * list. An unknown folio makes get return null, and remove(null) drops a null element if the
     * list holds one.
     */
    public synchronized void removeAnnotationView(String folioID) {
        if (annotationViewMap != null && !annotationViewMap.isEmpty()) {
            annotationList.remove(annotationViewMap
                    .get(folioID));
            annotationViewMap.remove(folioID);
        }
    }

    /**
     * Removes the first occurrence of lastitem unless it is the newest entry. Example: [2,5,9]
     * with 5 becomes [2,9], while 9 is kept because it is last. Integer.valueOf selects
     * remove(Object) rather than remove(int index), which would treat the value as a position.
     */
    public void removeBackHistory(int lastitem) {
        if (backHistory.size() > 0 && backHistory.getLast().intValue() != lastitem
                && backHistory.contains(lastitem)) {
            backHistory.remove(Integer.valueOf(lastitem));
        }
    }

    public void setActivateTextAnnotationCallback(
            AddActivateTextAnnotationOnTouchListener callback) {
        this.callback = callback;
    }

    /**
     * Does nothing until setActivateTextAnnotationCallback has supplied a listener.
     */
    public void setActivateTextAnnotationMode() {
        if (callback != null) {
            callback.onActivateTextAnnotationOnTouch();
        }
    }

    public synchronized void setActivatedAnnotationVO(ScalableEditText inputNote) {
        this.activatedAnnotationVO = inputNote;
    }

    public void setActiveLandscapePages(ArrayList<String> activeLandscapePages) {
        this.activeLandscapePages = activeLandscapePages;
    }

    public void setActiveMPOToolTip(String activeMPOToolTip) {
        this.activeMPOToolTip = activeMPOToolTip;
    }

    public void setActiveProtractPopup1(QuickAction activeProtractPopup1) {
        this.activeProtractPopup1 = activeProtractPopup1;
    }

    public void setActiveProtractPopup2(QuickAction activeProtractPopup2) {
        this.activeProtractPopup2 = activeProtractPopup2;
    }

    public void setAddCountStart(boolean addCountStart) {
        this.addCountStart = addCountStart;
    }

    public void setAddRemoveMarkups(boolean addRemoveMarkups) {
        this.addRemoveMarkups = addRemoveMarkups;
    }

    public void setAddShowing(boolean addShowing) {
        this.addShowing = addShowing;
    }

    public void setAllAudioWord(String allAudioWord) {
        this.allAudioWord = allAudioWord;
    }

    public void setAllFileLoadedForAudioSync(boolean allFileLoadedForAudioSync) {
        this.allFileLoadedForAudioSync = allFileLoadedForAudioSync;
    }

    /**
     * Stores the caller's list itself under folio and replaces any earlier list for that folio;
     * clearHighlightVO later empties this same list in place.
     */
    public void setAllHighlightVO(String folio,
                                  ArrayList<HighlightVO> pageHighlightVO) {
        highlightVOByFolioMap.put(folio, pageHighlightVO);
    }

    public void setAllMarkupsVO(String folio, ArrayList<LinkVO> markupsVO) {
        markupsByFolioMap.put(folio, markupsVO);
    }

    public void setAllPenMarkerVO(String folio,
                                  ArrayList<PentoolVO> pagePenmarkerVO) {
        penMarkerByFolioMap.put(folio, pagePenmarkerVO);
    }

    public void setAllProtractorData(String folioID,
                                     ArrayList<PentoolVO> allProtractorVo) {
        protractorDataByFolioMap.put(folioID, allProtractorVo);
    }

    public synchronized void setAnnotationVOByFolioID(String folioID,
                                                      ArrayList<ScalableEditText> annotationList) {
        annotationVOByFolioID.put(folioID, annotationList);
    }

    /**
     * Appends to the full list and makes this view the one mapped to folioID, replacing any
     * earlier mapping, so removeAnnotationView later removes only this latest view.
     */
    public synchronized void setAnnotionInList(String folioID,
                                               ScalableEditText scalableEditText) {
        annotationList.add(scalableEditText);
        annotationViewMap.put(folioID, scalableEditText);
    }

    /**
     * Writes both copies, but isAnyPopVisible reads only the global one.
     */
    public void setAnyPopVisible(boolean anyPopVisible) {
        this.anyPopVisible = anyPopVisible;

        GlobalDataManager.getInstance().setAnyPopupVisible(this.anyPopVisible);
    }

    public void setAnyStudentHvPermissionToShareData(
            boolean anyStudentHvPermissionToShareData) {
        this.anyStudentHvPermissionToShareData = anyStudentHvPermissionToShareData;
    }

    public void setAudioElemntState(boolean audioElemntState) {
        this.audioElemntState = audioElemntState;
    }

    public void setAudioIconClicked(boolean audioIconClicked) {
        this.audioIconClicked = audioIconClicked;
    }

    public void setAudioManger(LinkAudioView audioManager) {
        this.audioManager = audioManager;
    }

    public void setAudioPlaying(boolean audioPlaying) {
        this.audioPlaying = audioPlaying;
    }

    public void setAudioSyncClicked(boolean audioSyncClicked) {
        this.audioSyncClicked = audioSyncClicked;
    }

    public void setAudioSyncCompleted(boolean audioSyncCompleted) {
        this.audioSyncCompleted = audioSyncCompleted;
    }

    public void setAudioSyncCount(int audioSyncCount) {
        this.audioSyncCount = audioSyncCount;
    }

    public void setAudioSyncEnable(boolean audioSyncEnable) {
        this.audioSyncEnable = audioSyncEnable;
    }

    public void setAudioSyncPlaying(boolean audioSyncPlaying) {
        this.audioSyncPlaying = audioSyncPlaying;
    }

    public void setAudioSyncSrcCount(int audioSyncSrcCount) {
        this.audioSyncSrcCount = audioSyncSrcCount;
    }

    public void setAudioSyncSrcList(LinkedList<AudioSyncWordInfo> audioSyncSrcList) {
        this.audioSyncSrcList = audioSyncSrcList;
    }

    public void setAudioTextTapped(boolean audioTextTapped) {
        this.audioTextTapped = audioTextTapped;
    }

    public void setAuthorChecked(boolean authorChecked) {
        this.authorChecked = authorChecked;
    }

    public void setAutoFling(boolean autoFling) {
        this.autoFling = autoFling;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setAutoScrollPageForAudioSync(boolean autoScrollPage) {
        this.autoScrollPageForAudioSync = autoScrollPage;
    }

    public void setAverageTimeFromServer(long averageTimeFromServer) {
        this.averageTimeFromServer = averageTimeFromServer;
    }

    public void setBLevelPageCountEnable(boolean bLevelPageCountEnable) {
        this.bLevelPageCountEnable = bLevelPageCountEnable;
    }

    public void setBaseUrlReflowableEpub(String baseUrlReflowableEpub) {
        this.baseUrlReflowableEpub = baseUrlReflowableEpub;
    }

    public void setBookContentChecked(boolean bookContentChecked) {
        this.bookContentChecked = bookContentChecked;
    }

    public void setBookCreator(String bookCreator) {
        this.bookCreator = bookCreator;
    }

    public void setBookLastVisitedSuccess(boolean bookLastVisitedSuccess) {
        this.bookLastVisitedSuccess = bookLastVisitedSuccess;
    }

    public void setBookMPOFolioList(ArrayList<String> bookMPOFolioList) {
        this.bookMPOFolioList = bookMPOFolioList;
    }

    public void setBookMode(String bookMode) {
        this.bookMode = bookMode;
    }

    public void setBookMpoList(ArrayList<LinkVO> bookMpoList) {
        this.bookMpoList = bookMpoList;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public void setBookTitleChecked(boolean bookTitleChecked) {
        this.bookTitleChecked = bookTitleChecked;
    }

    /**
     * One bookmark list per folio id; a later call for the same folio replaces the stored list.
     */
    public void setBookmarkByFolioid(String folioId, ArrayList<BookMarkVO> bookmarkList) {
        bookmarkByFolioMap.put(folioId, bookmarkList);
    }

    public void setBookmarkIconColor(String bookmarkIconColor) {
        this.bookmarkIconColor = bookmarkIconColor;
    }

    public void setCFIBookMarkPath(String cfiBookMarkPath) {
        this.cfiBookMarkPath = cfiBookMarkPath;
    }

    public void setCLevelPageCountEnabled(boolean cLevelPageCountEnabled) {
        this.cLevelPageCountEnabled = cLevelPageCountEnabled;
    }

    public void setCalculatedAverageTime(int calculatedAverageTime) {
        this.calculatedAverageTime = calculatedAverageTime;
    }

    public void setCategoryChecked(boolean categoryChecked) {
        this.categoryChecked = categoryChecked;
    }

    /**
     * Writes the local flag and the global flag; isClassAssociated ORs the two.
     */
    public void setClassAssociated(boolean classAssociated) {
        this.classAssociated = classAssociated;
        GlobalDataManager.getInstance().setClassAssociated(this.classAssociated);
    }

    public void setClassObj(IClass classObj) {
        this.classObj = classObj;
    }

    public void setClearAllClicked(boolean clearAllClicked) {
        this.clearAllClicked = clearAllClicked;
    }

    public void setClearAllWaitReq(boolean clearAllWaitReq) {
        this.clearAllWaitReq = clearAllWaitReq;
    }

    public void setClientUserType(String clientUserType) {
        this.clientUserType = clientUserType;
    }

    public void setConfigCallback(NoteClickListener nct) {
        this.nct = nct;
    }

    public void setConfigchanged(boolean configchanged) {
        this.configChanged = configchanged;
    }

    /**
     * Writes both copies; isCorrecAnswer reads the GlobalDataManager one.
     */
    public void setCorrecAnswer(boolean correctAnswer) {
        this.correctAnswer = correctAnswer;
        GlobalDataManager.getInstance().setCorrectAnswer(this.correctAnswer);
    }

    public void setCurrAudioSyncRect(Pair<Long, RectF> currAudioSyncRect) {
        GlobalDataManager.getInstance().setCurrAudioSyncRect(currAudioSyncRect);
    }

    public void setCurrentActivatedPageList(ArrayList<PDFPage> currentActivatedPageList) {
        this.currentActivatedPageList = currentActivatedPageList;
    }

    public void setCurrentAudioPlayingFolioID(String currentAudioPlayingFolioID) {
        this.currentAudioPlayingFolioID = currentAudioPlayingFolioID;
    }

    public void setCurrentBackgroundColorOfTextAnnotation(
            String currentBackgroundColorOfTextAnnotation) {
        this.currentBackgroundColorOfTextAnnotation = currentBackgroundColorOfTextAnnotation;
    }

    public void setCurrentBookISBN(String currentBookISBN) {
        this.currentBookISBN = currentBookISBN;
    }

    public void setCurrentBookPageNumber(int currentBookPageNumber) {
        this.currentBookPageNumber = currentBookPageNumber;
    }

    public void setCurrentCFIDCount(int currentCFIDCount) {
        this.currentCFIDCount = currentCFIDCount;
    }

    public void setCurrentChapterPlaying(String currentChapterPlaying) {
        this.currentChapterPlaying = currentChapterPlaying;
    }

    public void setCurrentFolioId(String currentFolioId) {
        this.currentFolioId = currentFolioId;
    }

    public void setCurrentFontSize(String currentFontSize) {
        this.currentFontSize = currentFontSize;
    }

    public void setCurrentMPOLinkVO(LinkVO currentMPOLinkVO) {
        this.currentMPOLinkVO = currentMPOLinkVO;
    }

    public void setCurrentMPOLinkView(View currentMPOLinkView) {
        this.currentMPOLinkView = currentMPOLinkView;
    }

    /**
     * true adds one to the played-link count; false resets it to 0, so there is no way to set an
     * arbitrary value through this method.
     */
    public void setCurrentPageAudioPlayedLinkCount(boolean increment) {
        if (increment) {
            mCurrentPageAudioPlayedLinkCount++;
        } else {
            mCurrentPageAudioPlayedLinkCount = 0;
        }
    }

    /**
     * Replaces the list reference rather than copying entries; null is accepted, which is why
     * destroy checks this field before clearing it.
     */
    public void setCurrentPageAudioSyncList(ArrayList<LinkVO> audioSyncList) {
        currentPageAudioSyncList = audioSyncList;
    }

    public void setCurrentPageCFI(String currentPageCFI) {
        this.currentPageCFI = currentPageCFI;
    }

    public void setCurrentPageMpoList(ArrayList<LinkVO> currentPageMpoList) {
        this.currentPageMpoList = currentPageMpoList;
    }

    public void setCurrentPageRange(String currentPageRange) {
        this.currentPageRange = currentPageRange;
    }

    public void setCurrentPageVO(PageInfo currentPageVO) {
        this.currentPageVO = currentPageVO;
    }

    public void setCurrentPositionOfPageSearchData(
            int currentPositionOfPageSearchData) {
        this.currentPositionOfPageSearchData = currentPositionOfPageSearchData;
    }

    public void setCurrentReaderMode(String currentReaderMode) {
        this.currentReaderMode = currentReaderMode;
    }

    public void setCurrentReflowablePageVO(PageInfo currentReflowablePageVO) {
        this.currentReflowablePageVO = currentReflowablePageVO;
    }

    public void setCurrentScale(float currentScale) {
        this.currentScale = currentScale;
    }

    public void setCurrentTextColorOfTextAnnotation(
            String currentTextColorOfTextAnnotation) {
        this.currentTextColorOfTextAnnotation = currentTextColorOfTextAnnotation;
    }

    public void setCustomHighlightView(HighlightActionView highlightView) {
        this.highlightView = highlightView;
    }

    public void setDefaultBackgroundColorOfTextAnnotation(
            String defaultBackgroundColorOfTextAnnotation) {
        this.defaultBackgroundColorOfTextAnnotation = defaultBackgroundColorOfTextAnnotation;
    }

    public void setDefaultBookmarkIconColor(String defaultBookmarkIconColor) {
        this.defaultBookmarkIconColor = defaultBookmarkIconColor;
    }

    public void setDefaultTextColorOfAnnoation(
            String defaultTextColorOfAnnotation) {
        this.defaultTextColorOfAnnotation = defaultTextColorOfAnnotation;
    }

    public void setDoneClicked(boolean doneClicked) {
        this.doneClicked = doneClicked;
    }

    public void setDummyAudioWord(String dummyAudioWord) {
        this.dummyAudioWord = dummyAudioWord;
    }

    /**
     * Writes the local flag and GlobalDataManager's copy; isElasticSearchActive reads only the
     * local one.
     */
    public void setElasticSearchActive(boolean elasticSearchActive) {
        this.elasticSearchActive = elasticSearchActive;
        GlobalDataManager.getInstance().setElasticSearchActive(elasticSearchActive);
    }

    public void setEnableJumptobookInLoad(boolean enableJumptobookInLoad) {
        this.enableJumptobookInLoad = enableJumptobookInLoad;
    }

    public void setEpubEncryptionMode(boolean epubEncryptionMode) {
        this.epubEncryptionMode = epubEncryptionMode;
    }

    public void setEpubEncryptionType(String epubEncryptionType) {
        this.epubEncryptionType = epubEncryptionType;
    }

    public void setExternalResourcesCollection(ArrayList<TableOfExternalResourcesVo> externalResourcesCollection) {
        this.externalResourcesCollection = externalResourcesCollection;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public void setFromUserTouch(boolean fromUserTouch) {
        this.fromUserTouch = fromUserTouch;
    }

    /**
     * Writes the public field and GlobalDataManager; getGetLocalBookData and getPageCollection
     * read the global copy.
     */
    public void setGetLocalBookData(DralanixFixedBook getLocalBookData) {
        this.getLocalBookData = getLocalBookData;

        GlobalDataManager.getInstance().setLocalBookData(getLocalBookData);
    }

    public void setGradleSpinnerClicked(boolean gradleSpinnerClicked) {
        this.gradleSpinnerClicked = gradleSpinnerClicked;
    }

    public void setHeightToBeReduced(int heightToBeReduced) {
        this.heightToBeReduced = heightToBeReduced;
    }

    public void setHighLightMode(boolean highLightActive) {
        this.highLightActive = highLightActive;
    }

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    public void setHistoryNavigationRecordRequired(boolean historyNavigationRecordRequired) {
        this.historyNavigationRecordRequired = historyNavigationRecordRequired;
    }

    public void setHistoryPageIndex(int historyPageIndex) {
        this.historyPageIndex = historyPageIndex;
    }

    public void setHorizontalY(float horizontalY) {
        this.horizontalY = horizontalY;
    }

    public void setISBNChecked(boolean isbnChecked) {
        this.isbnChecked = isbnChecked;
    }

    public void setInnerheight(int innerheight) {
        this.innerheight = innerheight;
    }

    public void setInnerwidth(int innerwidth) {
        this.innerwidth = innerwidth;
    }

    public void setInternalResources(ArrayList<UserChapterVO> internalResources) {
        this.internalResources = internalResources;
    }

    public void setIsBookmarkEnable(Boolean isBookmarkEnable) {
        this.bookmarkEnable = isBookmarkEnable;
    }

    /**
     * Writes the local field and the book config, keeping isEncrypt and getIsEncrypt in agreement.
     */
    public void setIsEncrypt(boolean encrypt) {
        this.isEncrypt = encrypt;
        BookConfigHolder.getInstance().getBookConfig().setEncrypt(encrypt);
    }

    public void setIsModalPopupOpen(boolean openmodal) {
        this.modalPopupOpen = openmodal;
    }

    public void setIsProfileSettingClicked(boolean profileSetting) {
        this.profileSettingClicked = profileSetting;
    }

    public void setIsReadAloudModeReqOnNavigation(boolean readAloudModeReqOnNavigation) {
        this.readAloudModeReqOnNavigation = readAloudModeReqOnNavigation;
    }

    public void setIsStickyNoteDoublePageMoveEnable(
            boolean stickyNoteDoublePageMoveEnable) {
        this.stickyNoteDoublePageMoveEnable = stickyNoteDoublePageMoveEnable;
    }

    public void setIsmobile(boolean ismobile) {
        this.ismobile = ismobile;
    }

    public void setIspageHistoryRequired(boolean pageHistoryReq) {
        this.pageHistoryRequired = pageHistoryReq;
    }

    public void setIspageThumbPressed(boolean pageThumbPressed) {
        this.pageThumbPressed = pageThumbPressed;
    }

    public void setLastAudioSpeed(float lastAudioSpeed) {
        this.lastAudioSpeed = lastAudioSpeed;
    }

    public void setLastAudioSrc(String lastAudioSrc) {
        this.lastAudioSrc = lastAudioSrc;
    }

    public void setLastSwipeAudioInProgress(boolean lastSwipeAudioInProgress) {
        this.lastSwipeAudioInProgress = lastSwipeAudioInProgress;
    }

    public void setLastVisitedSuccess(boolean islastvisited) {
        this.lastVisitedSuccess = islastvisited;
    }

    public void setLastWordId(String lastWordId) {
        this.lastWordId = lastWordId;
    }

    public void setLinkClicked(boolean linkClicked) {
        this.linkClicked = linkClicked;
    }

    public void setLinkSequence(int linkSequence) {
        this.linkSequence = linkSequence;
    }

    /**
     * Adds or replaces one entry; destroy empties the whole map.
     */
    public void setLoadedFileMap(String key, String value) {
        loadedFileMap.put(key, value);
    }

    public void setMainContext(Context mainContext) {
        this.mainContext = mainContext;
    }

    public void setMathkeyboardenable(String isMathkeyboardenable) {
        this.isMathkeyboardenable = isMathkeyboardenable;
    }

    public void setMediaClassNameWithPackage(String mediaClassNameWithPackage) {
        this.mediaClassNameWithPackage = mediaClassNameWithPackage;
    }

    public void setMediaOverlay(boolean mediaOverlay) {
        this.mediaOverlay = mediaOverlay;
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public void setNavigationModeActivate(boolean navigationModeActivate) {
        this.navigationModeActivate = navigationModeActivate;
    }

    public void setNewEPubFixedBaseUrl(String newEPubFixedBaseUrl) {
        this.newEPubFixedBaseUrl = newEPubFixedBaseUrl;
    }

    /**
     * Writes the local flag and GlobalDataManager's; setReviewMode also calls this with its own
     * value.
     */
    public void setNewTeacherReviewModeOn(boolean newTeacherReviewModeOn) {
        this.newTeacherReviewModeOn = newTeacherReviewModeOn;
        GlobalDataManager.getInstance().setNewTeacherReviewModeOn(this.newTeacherReviewModeOn);
    }

    /**
     * Appends vo to the page's list, creating the list on first use, then hands the whole list to
     * GlobalDataManager. Example: two calls for page 4 leave one list with two entries under key
     * 4, and both calls pass that same list to GlobalDataManager.
     */
    public void setNewlyAddedPenMarkersList(int pageno, PentoolVO vo) {
        ArrayList<PentoolVO> list = null;
        if (newlyAddedPenMarkersMap.containsKey(pageno)) {
            list = getNewlyAddedPenMarkersList(pageno);
            // The list from get is the one stored in the map, so the add already updates the
            // entry; the put stores the same reference again.
            list.add(vo);
            newlyAddedPenMarkersMap.put(pageno, list);
        } else {
            list = new ArrayList<>();
            list.add(vo);
            newlyAddedPenMarkersMap.put(pageno, list);
        }
        // Passes the same list object, so later additions on either side affect both holders.
        GlobalDataManager.getInstance().setNewlyAddedPenMarkersList(
                pageno, list);
    }

    public void setNumberOfCFIDRead(int numberOfCFIDRead) {
        this.numberOfCFIDRead = numberOfCFIDRead;
    }

    public void setNumberOfPagesRead(long numberOfPagesRead) {
        this.numberOfPagesRead = numberOfPagesRead;
    }

    public void setOnLinkClick(boolean onLinkClick) {
        this.onLinkClick = onLinkClick;
    }

    public void setOnScrollCalled(boolean onScrollCalled) {
        this.onScrollCalled = onScrollCalled;
    }

    public void setOnTobitemclick(boolean onTobitemclick) {
        this.onTobitemclick = onTobitemclick;
    }

    public void setOpenTimeStampOfCFID(String openTimeStampOfCFID) {
        this.openTimeStampOfCFID = openTimeStampOfCFID;
    }

    public void setPEReader(boolean peReader) {
        this.peReader = peReader;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Overwrites any earlier count under the same key; destroy empties the map.
     */
    public void setPageCountDetails(String key, int count) {
        pageCountDetails.put(key, count);
    }

    public void setPageHistoryPosition(int pageHistoryPosition) {
        this.pageHistoryPosition = pageHistoryPosition;
    }

    public void setPageInScroll(boolean pageInScroll) {
        this.pageInScroll = pageInScroll;
    }

    public void setPageIndexforAudioSync(int pageIndexforAudioSync) {
        this.pageIndexforAudioSync = pageIndexforAudioSync;
    }

    /**
     * The map keeps insertion order, so callers reading tocPageListMap see entries in the order
     * their keys were first added.
     */
    public void setPageListMap(String order, String path) {
        tocPageListMap.put(order, path);
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public void setPageNoCurrentChapter(int pageNoCurrentChapter) {
        this.pageNoCurrentChapter = pageNoCurrentChapter;
    }

    public void setPageScrollFeatureOn(boolean pageScrollFeatureOn) {
        this.pageScrollFeatureOn = pageScrollFeatureOn;
    }

    public void setPageTouched(boolean pageTouched) {
        this.pageTouched = pageTouched;
    }

    public void setPagecoll(ArrayList<ThumbnailVO> pagecoll) {
        this.pagecoll = pagecoll;
    }

    /**
     * Sets the bound recordSpreadHistoryPage compares doubled page numbers against.
     */
    public void setPagecollsize(int size) {
        this.pageCollectionSize = size;
    }

    public void setPagehistoryorientation(int pagehistoryorientation) {
        this.pagehistoryorientation = pagehistoryorientation;
    }

    public void setParentTouchEventX(float parentTouchEventX) {
        this.parentTouchEventX = parentTouchEventX;
    }

    public void setParentTouchEventY(float parentTouchEventY) {
        this.parentTouchEventY = parentTouchEventY;
    }

    public void setPdfPageHeight(int pdfPageHeight) {
        this.pdfPageHeight = pdfPageHeight;
    }

    public void setPdfPageWidth(int pdfPageWidth) {
        this.pdfPageWidth = pdfPageWidth;
    }

    public void setPrevClicked(boolean prevClicked) {
        this.prevClicked = prevClicked;
    }

    public void setProtractorEnable(boolean protractorEnable) {
        this.protractorEnable = protractorEnable;
    }

    public void setPublisherChecked(boolean publisherChecked) {
        this.publisherChecked = publisherChecked;
    }

    public void setReadAloudPlaying(boolean readAloudPlaying) {
        this.readAloudPlaying = readAloudPlaying;
    }

    public void setReadAloudType(
            DralanixFixedBook.ReadAloudType readAloudType) {
        this.readAloudType = readAloudType;
    }

    public void setReadFirstElementReq(boolean readFirstElementReq) {
        this.readFirstElementReq = readFirstElementReq;
    }

    public void setReaderType(EBookType readerType) {
        this.readerType = readerType;
    }

    public void setReflowBookmarkTopMarginRequied(boolean reflowBookmarkTopMarginRequied) {
        this.reflowBookmarkTopMarginRequied = reflowBookmarkTopMarginRequied;
    }

    public void setReflowableEpubDirection(String reflowableEpubDirection) {
        this.reflowableEpubDirection = reflowableEpubDirection;
    }

    public void setReflowableTOC(TableOfContent reflowableTOC) {
        this.reflowableTOC = reflowableTOC;
    }

    public void setResetPressed(boolean resetPressed) {
        this.resetPressed = resetPressed;
    }

    /**
     * Writes the local flag and GlobalDataManager, then calls setNewTeacherReviewModeOn with the
     * same value on this same instance, so turning review mode off also turns new teacher review
     * mode off globally.
     */
    public void setReviewMode(boolean reviewMode) {
        this.reviewMode = reviewMode;
        GlobalDataManager.getInstance().setisReviewMode(this.reviewMode);
        getInstance().setNewTeacherReviewModeOn(reviewMode);
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setScrollX(String scrollX) {
        this.scrollX = scrollX;
    }

    public void setSearchAllData(ArrayList<SearchItemVO> searchAllData) {
        this.searchAllData = searchAllData;
    }

    public void setSearchIndex(int searchIndex) {
        this.searchIndex = searchIndex;
    }

    public void setSearchIndexEpub(int searchIndexEpub) {
        this.searchIndexEpub = searchIndexEpub;
    }

    public void setSearchPageWiseIterationPosition(
            int searchPageWiseIterationPosition) {
        this.searchPageWiseIterationPosition = searchPageWiseIterationPosition;
    }

    public void setSearchSequentialIndexEpub(int searchSequentialIndexEpub) {
        this.searchSequentialIndexEpub = searchSequentialIndexEpub;
    }

    public void setSearchedWordLenght(int searchQueryLength) {
        this.searchQueryLength = searchQueryLength;
    }

    public void setSecurityEnabled(boolean securityEnabled) {
        this.securityEnabled = securityEnabled;
    }

    public void setSeekbarScrollView(
            ParentPageScrollSeekbarView parentpageScrollSeekbarView) {
        this.parentpageScrollSeekbarView = parentpageScrollSeekbarView;
    }

    public void setSeekbarTouchMotion(int seekbarTouchMotion) {
        this.seekbarTouchMotion = seekbarTouchMotion;
    }

    public void setSelectedClassStudentList(ArrayList<IUser> selectedClassStudentList) {
        this.selectedClassStudentList = selectedClassStudentList;
    }

    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    public void setSelectedLanguage(String selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    public void setSeriesTitleChecked(boolean seriesTitleChecked) {
        this.seriesTitleChecked = seriesTitleChecked;
    }

    /**
     * Updates the public field and GlobalDataManager together.
     */
    public void setSetFlingEnabled(boolean setFlingEnabled) {
        this.setFlingEnabled = setFlingEnabled;
        GlobalDataManager.getInstance().setFlingEnabled(setFlingEnabled);
    }

    public void setSetttingPanelClicked(boolean settingPanelClicked) {
        this.settingPanelClicked = settingPanelClicked;
    }

    public void setSubjectChecked(boolean subjectChecked) {
        this.subjectChecked = subjectChecked;
    }

    public void setSubmittedClicked(boolean submittedClicked) {
        this.submittedClicked = submittedClicked;
    }

    public void setTampered(boolean tampered) {
        this.tampered = tampered;
    }

    public void setTapInProgress(boolean tapInProgress) {
        this.tapInProgress = tapInProgress;
    }

    public void setTeacherExclusive(boolean teacherExclusive) {
        this.teacherExclusive = teacherExclusive;
    }

    public void setTeacherReviewNewlyAddedPentoolVos(PentoolVO vo) {
        GlobalDataManager.getInstance().setTeacherReviewNewlyAddedPentoolVos(vo);
    }

    /**
     * One delete button per folio id; a second call for the same folio replaces the first button
     * in the map.
     */
    public void setTextAnnotationDeleteButton(CustomFloatingActionButton deleteButton, String folioId) {
        textAnnotationDeltebuttonMap.put(folioId, deleteButton);
    }

    public void setTextAnnotationDelteButtonRect(
            RectF textAnnotationDelteButtonRect) {
        this.textAnnotationDelteButtonRect = textAnnotationDelteButtonRect;
    }

    public void setTextAnnotationEnable(boolean textAnnotationEnable) {
        this.textAnnotationEnable = textAnnotationEnable;
    }

    public void setTextAnnotationStarted(boolean textAnnotationStarted) {
        this.textAnnotationStarted = textAnnotationStarted;
    }

    public void setTextSelectionDefaultColor(String defColor) {
        textSelectionDefaultColor = defColor;
    }

    /**
     * Insertion order of first-time titles is kept; a repeated title keeps its first position with
     * the new chapter name.
     */
    public void setTocChapterTitleMap(String title, String chapterName) {
        tocChapterTitleMap.put(title, chapterName);
    }

    public void setTocSelectLinkId(long tocSelectLinkId) {
        this.tocSelectLinkId = tocSelectLinkId;
    }

    public void setTocdata(ArrayList<TableOfContentVO> tocdata) {
        this.tocdata = tocdata;
    }

    public void setTotalNumberOfCFI(int totalNumberOfCFI) {
        this.totalNumberOfCFI = totalNumberOfCFI;
    }

    public void setTotalPagesCurrentChapter(int currentChapterTotalPages) {
        this.currentChapterTotalPages = currentChapterTotalPages;
    }

    public void setTotalTimeSpend(long totalTimeSpend) {
        this.totalTimeSpend = totalTimeSpend;
    }

    public void setTotalTimeSpent(int totalTimeSpent) {
        this.totalTimeSpent = totalTimeSpent;
    }

    public void setTwoPageLineEnabled(boolean twoPageLineEnabled) {
        this.twoPageLineEnabled = twoPageLineEnabled;
    }

    /**
     * Stores the caller's map reference, not a copy; getUserHashmap returns that same map.
     */
    public void setUserDataMap(HashMap<String, UserPageVO> userHashmap) {
        this.userHashmap = userHashmap;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVirtualPageCountEnable(boolean virtualPageCountEnable) {
        this.virtualPageCountEnable = virtualPageCountEnable;
    }

    public void setWidthToBeReduced(int widthToBeReduced) {
        this.widthToBeReduced = widthToBeReduced;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public void setZoomLevel(int pinchZoom) {
        this.zoomLevel = pinchZoom;
    }

    /**
     * No local copy; is_NoteStudentStudentEnable reads the same GlobalDataManager value back, as
     * do the other three sharing flags below.
     */
    public void set_NoteStudentStudentEnable(
            boolean _is_NoteStudentStudentEnable) {
        GlobalDataManager.getInstance().set_NoteStudentStudentEnable(
                _is_NoteStudentStudentEnable);
    }

    public void set_isHighlightStudentStudentEnable(
            boolean _isHighlightStudentStudentEnable) {
        GlobalDataManager.getInstance().set_isHighlightStudentStudentEnable(
                _isHighlightStudentStudentEnable);
    }

    public void set_isHighlightTeacherStudentEnable(
            boolean _isTeacherStudentEnable) {
        GlobalDataManager.getInstance().set_isHighlightTeacherStudentEnable(
                _isTeacherStudentEnable);
    }

    public void set_isNoteTeacherStudentEnable(
            boolean _isNoteTeacherStudentEnable) {
        GlobalDataManager.getInstance().set_isNoteTeacherStudentEnable(
                _isNoteTeacherStudentEnable);
    }

    public void setcurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }

    public void setisHighlightEnable(Boolean isHighlightEnable) {
        this.highlightEnable = isHighlightEnable;
    }

    public void setlastElement(String lastElement) {
        this.lastElement = lastElement;
    }

    /**
     * Stores the list under the boxed page number, replacing any earlier list; getmBookmarktList
     * reads it back.
     */
    public void setmBookmarktList(Integer pageNo,
                                  ArrayList<BookMarkVO> bookmarkList) {
        bookmarkByPageMap.put(pageNo, bookmarkList);
    }

    public void setmContainerHeight(int height) {
        GlobalDataManager.getInstance().setPagesContainerHeight(height);
    }

    public void setmContainerWidth(int width) {
        GlobalDataManager.getInstance().setPagesContainerWidth(width);
    }

    public void setmIsReaderModeChanged(Boolean reflowableModeActivate) {
        this.isReaderModeChanged = reflowableModeActivate;
    }

    public void setmLastClickedLinkVo(LinkVO linkVO) {
        GlobalDataManager.getInstance().setLastClickedLinkVo(linkVO);
    }

    /**
     * Forwards the player state to GlobalDataManager's current mode; no local field records it.
     */
    public void setmState(GlobalDataManager.PlayerState state) {
        GlobalDataManager.getInstance().setCurrMode(state);
    }

    public void setmThemeUserSettingVo(
            ThemeUserSettingVo themeUserSettingVo) {
        this.themeUserSettingVo = themeUserSettingVo;
    }

    public void setmXpos(float xpos) {
        this.xpos = xpos;
    }

    /**
     * Does nothing until setActivateTextAnnotationCallback has supplied a listener.
     */
    public void showTextAnnotationDeletePopup() {
        if (callback != null) {
            callback.onShowTextAnnotationDeletePopup();
        }
    }

    /**
     * Lowers historyCount by one with no lower bound. Example: from 1 it goes to 0, after which
     * getPreviousPage's first lookup fails and returns -1.
     */
    public void updateBackHistory() {
        historyCount--;
    }

    /**
     * The first page on an empty list is added without touching historyCount, which stays -1 from
     * its initial value. Later calls append pageNo when it differs from the last entry and always
     * set historyCount to the list size. Example: [4] with 8 becomes [4,8] with count 2; repeating
     * 8 leaves the list alone but still resets the count to 2.
     */
    public void updateHistory(int pageNo) {
        if (pageHistory.size() == 0) {
            pageHistory.add(pageNo);
            return;
        }
        if (pageHistory.size() > 0 && pageHistory.getLast().intValue() != pageNo) {
            pageHistory.add(pageNo);
        }
        // Always true here because the list is non-empty, so every call after the first resets the
        // count to the end of the list.
        if (pageHistory.size() >= 1) {
            historyCount = pageHistory.size();
        }
    }

    /**
     * Chooses the single-page path on mobile or when the orientation is 0, and the spread path
     * otherwise. Any exception from recording, such as an index error from a stale cursor, is
     * printed and swallowed, so the caller never sees a failure.
     */
    public void updatePageHistory(int pages) {
        try {
            if (this.ismobile() || this.getPagehistoryorientation() == 0) {
                recordHistoryPage(pages);
            } else {
                recordSpreadHistoryPage(pages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setmCurrAudioSyncRect(Pair<Long, RectF> currAudioSyncRect) {
    }
}
