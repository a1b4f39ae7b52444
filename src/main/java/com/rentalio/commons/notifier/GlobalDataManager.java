/*
 * Keeps the reader's shared runtime state in one lazily created singleton and passes events
 * between reader components. The state covers the player mode, PDF and page geometry, search, pen,
 * zoom and review settings, page history, and caches of page views, web views and bitmaps.
 * Components register listeners in lists of soft references or in single listener slots, and the
 * notify, broadcast and audio methods pass each event on to them. Mode changes, pentool bar
 * changes and audio-sync rectangle updates first store the new value and then notify, so listeners
 * can read the new state back through the getters. destroy clears the lists and drops the
 * singleton, and the next getInstance call builds a new object with empty static page maps.
 */
package com.rentalio.commons.notifier;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.rentalio.bookreader.EquationEditor.EquationClickListener;

import com.rentalio.bookreader.EquationEditor.AddEquationEditorCallback;
import com.rentalio.bookreader.renderer.PdfPageRenderer;
import com.rentalio.bookreader.views.link.LinkAudioView;
import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.UserPageVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.commons.listener.HighlightManagerListener;
import com.rentalio.commons.listener.PenMarkerEventListner;
import com.rentalio.commons.listener.PentoolControlListener;
import com.rentalio.commons.listener.PlayerStateChangedListener;
import com.rentalio.commons.listener.RefreshListener;
import com.rentalio.commons.listener.YoutubeChangeListener;
import com.rentalio.commons.renderClient.OnPlayerEventsListener;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.customui.iconify.IconButton;
import com.rentalio.customui.interfaces.IScrollBarVisibilty;
import com.rentalio.customui.interfaces.NavigationAndRefreshListener;
import com.rentalio.customui.interfaces.TextAnnotationCallback;
import com.rentalio.database.datamodel.TableOfContentVO;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.interfaces.IAudioEndListner;
import com.rentalio.service.response.FetchBookLastVisitedFolioResponce;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import app.model.PageInfo;

import com.rentalio.bookreader.protractor.ProtractorListener;

import java.lang.ref.SoftReference;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import pageview.PageViewCollection;

import com.rentalio.commons.listener.AudioHighlightListener;
import com.rentalio.commons.listener.PageScrollListener;

public class GlobalDataManager implements IDestroyable {

    /**
     * Public static slot that getInstance fills and that destroy and reset set back to null; while
     * it is null, the next getInstance call creates a new object.
     */
    public static GlobalDataManager mInstance;
    /**
     * These static maps are created only in getInstance, when a new instance is made, so they are
     * null until getInstance has run once. Every instance created after destroy or reset replaces
     * them with empty maps, and references obtained earlier then point at the old maps.
     */
    private static HashMap<Integer, PageViewCollection> pageViews;
    private static HashMap<Integer, Boolean> pageStatus;
    private static HashMap<Integer, PageInfo> pageData;
    private static HashMap<String, WebView> pageHolder;
    private static ArrayList<WebView> webViews;
    private static HashMap<String, PageViewCollection> pageViewCollectionFixedEpub;
    /**
     * Static and not touched by getInstance, so a value set through setAccountType survives
     * destroy and is seen by the next instance.
     */
    private static String accountType;
    /**
     * Starts as NAVIGATION, the one state that isInDefaultMode treats as the default.
     */
    private PlayerState currMode = PlayerState.NAVIGATION;
    private EBookType bookType = EBookType.DEFAULT;
    /**
     * pWidth and pHeight are read and written only through setPWidth, setPHeight, getpWidth and
     * getpHeight; they are separate from pageWidth and pageHeight, which hold the cached PDF page
     * size.
     */
    private int pHeight;
    private int pWidth;
    private String currentASMenucolor = "";
    private String currentAScolor = "#E8BD7F";
    private OnPlayerEventsListener eventListner;
    /**
     * Read and written only by isOrientationchanged and setOrientationchanged; the
     * orientationChanged field declared further down is a different field with its own accessors,
     * and changing one does not change the other.
     */
    private boolean orientationchanged;
    private int pagePos;
    private long tocSelectLinkId = 0L;
    private FetchBookLastVisitedFolioResponce lastVisitedPageVO;
    /**
     * Pair of a long id and a rectangle for the current audio-sync position; setCurrAudioSyncRect
     * stores it and then calls broadcastRefresh so refresh listeners can redraw from
     * getCurrAudioSyncRect.
     */
    private Pair<Long, RectF> currAudioSyncRect;
    /**
     * The listener lists hold SoftReference wrappers, so the garbage collector may clear a
     * listener that nothing else holds strongly. Each dispatch loop skips entries whose get()
     * returns null, but cleared entries stay in the list until a remove method or clear takes them
     * out.
     */
    private ArrayList<SoftReference<PlayerStateChangedListener>> pageStateChangedListeners = new ArrayList<>();
    private LinkedList<SoftReference<PageScrollListener>> pageScrollListeners = new LinkedList<>();
    private LinkedList<SoftReference<IAudioEndListner>> audioEndListeners = new LinkedList<>();
    private LinkedList<SoftReference<AudioHighlightListener>> audioHighlightListeners = new LinkedList<>();
    private SearchItemVO searchItemVO;
    private UserVO userVO;
    private EquationClickListener eqButtonClickListener;
    private AddEquationEditorCallback equationEditCall;
    private IconButton eqEditorButton;
    /**
     * Starts as true until setCorrectAnswer changes it.
     */
    private boolean correctAnswer = true;
    private ArrayList<UserPageVO> assessmentData = new ArrayList<>();
    private int fibTopHeight;
    private ViewPager recyclerView;
    private View view;
    private NavigationAndRefreshListener navigationAndRefreshListener;
    private boolean firstWebview = false;
    private boolean secondwebview = false;
    private boolean reviewMode = false;
    private boolean zoomRequired = true;
    /**
     * Null until the first getLinkMargin call, which creates an empty map; callers should use the
     * getter rather than the field.
     */
    private HashMap<Long, Integer> linkMargin = null;
    /**
     * Null until getCookieManager creates one on first use or setCookieManager supplies one.
     */
    private CookieManager cookieManager = null;
    private boolean newTeacherReviewModeOn = false;
    private boolean autoPlay = false;
    private ArrayList<TableOfContentVO> epubFixedTocdata;
    private boolean nextCountRequired;
    private int screenOrientation;
    private boolean anyPopupVisible = false;
    private ProtractorListener protractorUpdateDeleteListener;
    private boolean anyLinkClicked = false;
    private boolean pagesLoading = false;
    private boolean highlightItemClicked;
    private boolean historyNavigationRecordRequired = true;
    private boolean zoomInProgress;
    private boolean startOrientation;
    private boolean autoFling = false;
    private boolean elasticSearchActive;
    private boolean flingEnabled = true;
    private boolean protractorAreaAvailable;
    private float zoomLevel;
    private String searchText = "";
    private String searchInput;
    /**
     * Pen colour kept as a string; it is separate from the int lastSelectedPenColor and from
     * mediumPenSize, and none of these setters updates the others.
     */
    private String penColor = "010002";
    private int penSize = 3;
    private boolean penDeleteMode;
    /**
     * Starts at 1.0F until setScale changes it; it is a different value from zoomLevel,
     * sourceScale, scalex and scaley.
     */
    private float scale = 1.0F;
    private int highlightType;
    private int currentElasticSearchPositionReflow;


    private boolean doneClicked;
    private float sourceScale;
    private float scalex, scaley;
    public int counter = 0;
    /**
     * Bitmaps keyed by page number; setBitMap replaces any earlier bitmap for the same page, and
     * destroy empties the map.
     */
    private Map<Integer, Bitmap> bitmapList = new HashMap<>();
    private int pagesContainerWidth;
    private int pagesContainerHeight;
    private int currentTouchedPagePosition;
    /**
     * Holds the MotionEvent reference exactly as passed to setCurrentTouchedPoint; nothing here
     * copies it.
     */
    private MotionEvent currentTouchedPoint;
    private boolean pentoolBarOpen;
    private LinkVO lastClickedLinkVo;
    private YoutubeChangeListener youtubeChangeListener;

    private GlobalDataManager() {
    }

    public PlayerState getCurrMode() {
        return currMode;
    }

    /**
     * The mode is assigned before notifyStateChanged runs, so each listener's playerStateChanged
     * can call getCurrMode and see the new mode. Listeners are notified even when the new mode
     * equals the old one.
     */
    public void setCurrMode(PlayerState currMode) {
        this.currMode = currMode;
        notifyStateChanged();
    }

    public boolean isDoneClicked() {
        return doneClicked;
    }

    public void setDoneClicked(boolean doneClicked) {
        this.doneClicked = doneClicked;
    }

    public float getSourceScale() {
        return sourceScale;
    }

    public void setSourceScale(float sourceScale) {
        this.sourceScale = sourceScale;
    }

    public float getScalex() {
        return scalex;
    }

    public void setScalex(float scalex) {
        this.scalex = scalex;
    }

    public float getScaley() {
        return scaley;
    }

    public void setScaley(float scaley) {
        this.scaley = scaley;
    }

    public boolean isFlingEnabled() {
        return flingEnabled;
    }

    public void setFlingEnabled(boolean flingEnabled) {
        this.flingEnabled = flingEnabled;
    }

    /**
     * Reads and writes protractorAreaAvailable; the m in the accessor names has no matching field.
     */
    public boolean ismProtractorAreaAvailable() {
        return protractorAreaAvailable;
    }

    public void setmProtractorAreaAvailable(boolean protractorAreaAvailable) {
        this.protractorAreaAvailable = protractorAreaAvailable;
    }

    public int getCurrentElasticSearchPositionReflow() {
        return currentElasticSearchPositionReflow;
    }

    public void setCurrentElasticSearchPositionReflow(int currentElasticSearchPositionReflow) {
        this.currentElasticSearchPositionReflow = currentElasticSearchPositionReflow;
    }

    public boolean isElasticSearchActive() {
        return elasticSearchActive;
    }

    public void setElasticSearchActive(boolean elasticSearchActive) {
        this.elasticSearchActive = elasticSearchActive;
    }

    public boolean isAutoFling() {
        return autoFling;
    }

    public void setAutoFling(boolean autoFling) {
        this.autoFling = autoFling;
    }

    public boolean isHistoryNavigationRecordRequired() {
        return historyNavigationRecordRequired;
    }

    public void setHistoryNavigationRecordRequired(boolean historyNavigationRecordRequired) {
        this.historyNavigationRecordRequired = historyNavigationRecordRequired;
    }

    public boolean isHighlightItemClicked() {
        return highlightItemClicked;
    }

    public void setHighlightItemClicked(boolean highlightItemClicked) {
        this.highlightItemClicked = highlightItemClicked;
    }


    private boolean classAssociated = false;

    public boolean isReviewMode() {
        return reviewMode;
    }

    /**
     * Sets reviewMode, which isReviewMode returns; newTeacherReviewModeOn is a separate flag with
     * its own accessors.
     */
    public void setisReviewMode(boolean reviewMode) {
        this.reviewMode = reviewMode;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public long getTocSelectLinkId() {
        return tocSelectLinkId;
    }

    public void setTocSelectLinkId(long tocSelectLinkId) {
        this.tocSelectLinkId = tocSelectLinkId;
    }

    public FetchBookLastVisitedFolioResponce getLastVisitedPageVO() {
        return lastVisitedPageVO;
    }

    public void setLastVisitedPageVO(FetchBookLastVisitedFolioResponce lastVisitedPageVO) {
        this.lastVisitedPageVO = lastVisitedPageVO;
    }

    public Pair<Long, RectF> getCurrAudioSyncRect() {
        return currAudioSyncRect;
    }

    public void setCurrAudioSyncRect(Pair<Long, RectF> currAudioSyncRect) {
        // Storing comes before broadcastRefresh so refresh listeners read the new pair; an
        // exception from any listener is caught and printed, and the new value stays stored.
        try {
            this.currAudioSyncRect = currAudioSyncRect;

            broadcastRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean IsAnyLinkClicked() {
        return anyLinkClicked;
    }

    public void setAnyLinkClicked(boolean anyLinkClicked) {
        this.anyLinkClicked = anyLinkClicked;
    }

    /**
     * Returns true in every state; nothing in this class changes it.
     */
    public boolean isZoomEnabled() {
        return true;
    }

    /**
     * Returns the value last passed to setZoomLevel, or 0.0 if it has never been set.
     */
    public float getSmoothZoom() {
        return this.zoomLevel;
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public boolean isInPenDeleteMode() {
        return penDeleteMode;
    }

    public void setPenDeleteMode(boolean penDeleteMode) {
        this.penDeleteMode = penDeleteMode;
    }

    public boolean IsAnyPopupVisible() {
        return anyPopupVisible;
    }

    public void setAnyPopupVisible(boolean anyPopupVisible) {
        this.anyPopupVisible = anyPopupVisible;
    }

    /**
     * Reads orientationChanged, not the orientationchanged field used by isOrientationchanged.
     */
    public boolean isOrientationChanged() {
        return orientationChanged;
    }

    public void setOrientationChanged(boolean orientationChanged) {
        this.orientationChanged = orientationChanged;
    }

    /**
     * Sends each live pentool listener openPentoolbar or closePentoolbar, chosen by the current
     * pentoolBarOpen value. There is no try/catch here, so an exception from one listener
     * propagates to the caller of setPentoolBarOpen and the later listeners are not told.
     */
    void notifyPentoolBarState() {
        PentoolControlListener listner;
        for (int i = 0; i < pentoolControlListeners.size(); i++) {
            listner = pentoolControlListeners.get(i).get();
            if (listner != null) {
                if (pentoolBarOpen) {
                    listner.openPentoolbar();
                } else {
                    listner.closePentoolbar();
                }
            }
        }
    }

    /**
     * Asks all page listeners to refresh their pages.
     */
    public void refreshAssestOnPage() {
        notifyPageRefresh();
    }

    /**
     * Asks all page listeners to refresh their highlights.
     */
    public void refreshHighLightOnPage() {
        notifyHighlightRefresh();
    }

    /**
     * The notify methods below all work the same way: they walk pageStateChangedListeners in
     * registration order, skip cleared references and call one callback on each listener. The try
     * wraps the whole loop, so an exception from one listener ends the loop for all later
     * listeners and is only printed.
     */
    private void notifyPageRefresh() {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {

                PlayerStateChangedListener listener = pageStateChangedListeners.get(i).get();

                if (listener != null)
                    listener.playerPageRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyHighlightRefresh() {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener listener = pageStateChangedListeners.get(i).get();

                if (listener != null)
                    listener.playerHighlightRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyAudioSyncRefresh(String audioID, boolean isHidden) {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener listener = pageStateChangedListeners.get(i).get();

                if (listener != null)
                    listener.playerAudioSyncRefresh(audioID, isHidden);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyAudioPageRefresh(boolean isHidden) {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener listener = pageStateChangedListeners.get(i).get();

                if (listener != null)
                    listener.AudioPageRefresh(isHidden);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isBookmarkInit is accepted, but each listener receives AddViews() with no arguments, so
     * listeners never see the flag.
     */
    private void notifyAddViews(boolean isBookmarkInit) {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener listener = pageStateChangedListeners.get(i).get();

                if (listener != null)
                    listener.AddViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each live page-state listener receives the same LinkVO object; it is not copied per
     * listener.
     */
    private void notifyAudioSyncAdd(LinkVO linkVO) {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener listener = pageStateChangedListeners.get(i).get();

                if (listener != null)
                    listener.playerAudioSyncAdd(linkVO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyReviewPageRefresh() {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener listener = pageStateChangedListeners.get(i).get();
                if (listener != null)
                    listener.refreshReviewPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks all page listeners to remove their markups.
     */
    public void removeMarkupsFromPage() {
        notifyRemoveMarkups();
    }

    /**
     * Public entry point that runs notifyReviewPageRefresh, so every live page-state listener gets
     * refreshReviewPage.
     */
    public void refreshTeacherReviewPage() {
        notifyReviewPageRefresh();
    }

    /**
     * The flag is passed unchanged as the second argument of playerAudioSyncRefresh to every live
     * page-state listener.
     */
    public void removeAudioSyncIconsFromPage(String audioID, boolean isShowIcon) {
        notifyAudioSyncRefresh(audioID, isShowIcon);
    }


    /**
     * This method adds view on page
     */
    public void addViews(boolean isBookmarkInit) {
        // Delegates to notifyAddViews, so the bookmark flag does not reach the listeners.
        notifyAddViews(isBookmarkInit);
    }

    public void addCurrentAudioSync(LinkVO linkVO) {
        notifyAudioSyncAdd(linkVO);
    }

    private void notifyRemoveMarkups() {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener listener = pageStateChangedListeners.get(i).get();
                if (listener != null)
                    listener.RemoveMarkupsFromPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyStateChanged() {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener listener = pageStateChangedListeners.get(i).get();
                if (listener != null)
                    listener.playerStateChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when currMode is NAVIGATION; every other PlayerState value, including PEN_DISABLE,
     * counts as not default.
     */
    public boolean isInDefaultMode() {
        return currMode == PlayerState.NAVIGATION;
    }


    /**
     * Returns the same field that getPdfuimDocWidth caches. Setting it to 0 through setPageWidth
     * makes the next getPdfuimDocWidth call read the width from the document again, while a
     * nonzero value is returned unchanged.
     */
    public int getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public boolean isZoomRequired() {
        return zoomRequired;
    }

    public void setZoomRequired(boolean zoomRequired) {
        this.zoomRequired = zoomRequired;
    }

    /**
     * Wraps the listener in a SoftReference; only the first entry in this list is ever told to
     * become visible.
     */
    public void addScrollBarListeners(IScrollBarVisibilty iScrollBar) {
        scrollBarVisibilityListeners.add(new SoftReference<>(iScrollBar));
    }

    /**
     * Returns the live list rather than a copy, so changes the caller makes affect later
     * makeScrollBarVisible calls.
     */
    public ArrayList<SoftReference<IScrollBarVisibilty>> getScrollBarVisibility() {
        return scrollBarVisibilityListeners;
    }

    /**
     * Only the first registered scroll-bar listener is told. On an empty list get(0) throws
     * IndexOutOfBoundsException, which is caught and printed, so the call then does nothing else.
     */
    public void makeScrollBarVisible() {
        try {
            if (scrollBarVisibilityListeners.get(0).get() != null)
                scrollBarVisibilityListeners.get(0).get().makeVisible();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes a SoftReference the caller has already built, unlike the other add methods, which wrap
     * the listener themselves; the listener may be cleared once nothing else holds it strongly.
     */
    public void addPageStateChangedListener(SoftReference<PlayerStateChangedListener> listener) {
        pageStateChangedListeners.add(listener);
    }

    /**
     * Removes at most one entry: the first whose referent is the same object (==) as the argument.
     * Passing null removes the first entry whose reference has already been cleared, because a
     * cleared reference's get() also returns null.
     */
    public void removePageStateChangedListener(PlayerStateChangedListener listener) {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                if (pageStateChangedListeners.get(i).get() == listener) {
                    pageStateChangedListeners.remove(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LinkedList<SoftReference<RefreshListener>> refreshListeners = new LinkedList<>();

    /**
     * Wraps and appends; registering the same listener twice makes broadcastRefresh call it twice.
     */
    public void addRefreshListeners(RefreshListener iAudioEndListner) {
        refreshListeners.add(new SoftReference<>(iAudioEndListner));
    }

    /**
     * Cleared entries are skipped before the identity test, so passing null removes nothing; only
     * the first matching entry is removed.
     */
    public void removeRefreshListeners(RefreshListener iAudioEndListner) {

        try {
            for (int i = 0; i < refreshListeners.size(); i++) {
                if ((refreshListeners.get(i).get() != null) && refreshListeners.get(i).get() == iAudioEndListner) {
                    refreshListeners.remove(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after setCurrAudioSyncRect and sentenceCurrAudioSyncRect store new audio-sync
     * geometry. It calls refresh() on each live refresh listener in order, and an exception ends
     * the loop for the later listeners.
     */
    public void broadcastRefresh() {
        try {
            for (int i = 0; i < refreshListeners.size(); i++) {
                if (refreshListeners.get(i).get() != null)
                    refreshListeners.get(i).get().refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends at the end. The audio methods below call only the listener at index 0, so a listener
     * added after another is reached only once the earlier entries are removed or cleared from the
     * list.
     */
    public void addAudioSyncListeners(IAudioEndListner iAudioEndListner) {
        audioEndListeners.add(new SoftReference<>(iAudioEndListner));
    }

    /**
     * Returns the live list, not a copy; removing or reordering entries changes which listener the
     * audio methods reach.
     */
    public LinkedList<SoftReference<IAudioEndListner>> getmAudioEndListner() {
        return audioEndListeners;
    }

    public void removeAudioSyncListeners(IAudioEndListner iAudioEndListner) {
        try {
            for (int i = 0; i < audioEndListeners.size(); i++) {
                if ((audioEndListeners.get(i).get() != null) && audioEndListeners.get(i).get() == iAudioEndListner) {
                    audioEndListeners.remove(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The audio control methods share this guard: the list must be non-null and non-empty and its
     * first referent still alive, otherwise the call does nothing. An exception thrown by the
     * listener is caught and printed.
     */
    public void audioStarted() {
        try {
            if (audioEndListeners != null && !audioEndListeners.isEmpty() && audioEndListeners.get(0).get() != null)
                audioEndListeners.get(0).get().onAudioStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAudio() {
        try {
            if (audioEndListeners != null && !audioEndListeners.isEmpty() && audioEndListeners.get(0).get() != null)
                audioEndListeners.get(0).get().onAudioStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the LinkAudioView.AudioSpeed value unchanged to the first live audio listener, using
     * the same first-entry guard.
     */
    public void audioSpeedChanged(LinkAudioView.AudioSpeed audioSpeed) {
        try {
            if (audioEndListeners != null && !audioEndListeners.isEmpty() && audioEndListeners.get(0).get() != null)
                audioEndListeners.get(0).get().onAudioSpeedChanged(audioSpeed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void audioEnded() {
        try {
            if (audioEndListeners != null && !audioEndListeners.isEmpty() && audioEndListeners.get(0).get() != null)
                audioEndListeners.get(0).get().onAudioSyncEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void audioPageChanged() {
        try {
            if (audioEndListeners != null && !audioEndListeners.isEmpty() && audioEndListeners.get(0).get() != null)
                audioEndListeners.get(0).get().onAudioPageChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void chapterAudioEnded() {
        try {
            if (audioEndListeners != null && !audioEndListeners.isEmpty() && audioEndListeners.get(0).get() != null)
                audioEndListeners.get(0).get().onChapterAudioSyncEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeAudio() {
        try {
            if (audioEndListeners != null && !audioEndListeners.isEmpty() && audioEndListeners.get(0).get() != null)
                audioEndListeners.get(0).get().onAudioClose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isStartView is passed unchanged to the first listener's pauseAudio; no other listener is
     * told.
     */
    public void pauseAudio(boolean isStartView) {
        try {
            if (audioEndListeners != null && !audioEndListeners.isEmpty() && audioEndListeners.get(0).get() != null)
                audioEndListeners.get(0).get().pauseAudio(isStartView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeAudioSync() {
        try {
            if (audioEndListeners != null && !audioEndListeners.isEmpty() && audioEndListeners.get(0).get() != null)
                audioEndListeners.get(0).get().onResumeAudioSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the audio-end methods, this has no empty check. On an empty list get(0) throws
     * IndexOutOfBoundsException, which the catch prints, so the call then has no other effect.
     */
    public void highlightFirstAudioText() {
        try {

            if (audioHighlightListeners.get(0).get() != null) {

                audioHighlightListeners.get(0).get().onHighlightFirstAudioText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void highlightAudioText() {
        try {

            if (audioHighlightListeners.get(0).get() != null) {

                audioHighlightListeners.get(0).get().onHighlightAudioText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same first-entry pattern as highlightAudioText; with no listener registered, only a stack
     * trace is printed.
     */
    public void closeAudioSync() {
        try {
            if (audioHighlightListeners.get(0).get() != null)
                audioHighlightListeners.get(0).get().onCloseAudioSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first registered scroll listener gets onPageScrollRequested, and only if its
     * reference has not been cleared.
     */
    public void pageScrollReq() {
        try {
            if (pageScrollListeners != null && !pageScrollListeners.isEmpty() && pageScrollListeners.get(0).get() != null)
                pageScrollListeners.get(0).get().onPageScrollRequested();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the caller's list itself, not a copy, and then calls broadcastRefresh. Later changes
     * the caller makes to that list show up in getSentenceAsRectList without a new broadcast.
     */
    public void sentenceCurrAudioSyncRect(ArrayList<Pair<Long, RectF>> rectList) {
        try {
            sentenceAsRectList = rectList;

            broadcastRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag reaches every live page-state listener as the isHidden argument of
     * AudioPageRefresh.
     */
    public void playNextAudio(boolean b) {

        notifyAudioPageRefresh(b);
    }

    public ArrayList<Pair<Long, RectF>> getSentenceAsRectList() {
        return sentenceAsRectList;
    }

    /**
     * Starts as an empty list, so getSentenceAsRectList returns null only if null was passed to
     * sentenceCurrAudioSyncRect.
     */
    private ArrayList<Pair<Long, RectF>> sentenceAsRectList = new ArrayList<>();

    /**
     * Visited page positions in order. historyStackPosition counts the entries up to and including
     * the current page, so the current page sits at index position-1. Example: [3, 7, 9] with
     * position 3 means page 9 is current. updatePageHistory does not change the position; callers
     * set it through setHistoryStackPosition.
     */
    private LinkedList<Integer> historyStack = new LinkedList<>();
    private int historyStackPosition;


    /**
     * Does nothing when no protractor listener is set; the single listener slot is replaced by
     * each setProtractorUpdateDeleteListener call.
     */
    public void updateProtractor(PentoolVO pentoolvo) {
        if (protractorUpdateDeleteListener != null) {
            protractorUpdateDeleteListener.onProtractorUpdated(pentoolvo);
        }
    }

    public void deleteProtractor(PentoolVO pentoolVO) {
        if (protractorUpdateDeleteListener != null) {
            protractorUpdateDeleteListener.onProtractorDeleted(pentoolVO);
        }
    }

    public void setProtractorUpdateDeleteListener(ProtractorListener protractorUpdateDeleteListener) {
        this.protractorUpdateDeleteListener = protractorUpdateDeleteListener;
    }

    public boolean isLinkDataNeeded() {
        return linkDataNeeded;
    }

    public void setLinkDataNeeded(boolean linkDataNeeded) {
        this.linkDataNeeded = linkDataNeeded;
    }

    /**
     * Read and written only through isLinkDataNeeded and setLinkDataNeeded; starts as false.
     */
    private boolean linkDataNeeded;

    /**
     * Reads the entry before the current one (index position-2) and steps the position back by
     * one. Example: [3, 7, 9] at position 3 returns 7 and leaves position 2. At position 1 or 0
     * the index is negative, get throws, and -1 is returned with the position unchanged, so -1
     * means there is no earlier page.
     */
    public int getPreviousHistoryPage() {
        try {
            int before = historyStack.get(historyStackPosition - 2);
            historyStackPosition--;
            return before;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Reads index position, the entry after the current one, and then advances. Example: [3, 7, 9]
     * at position 2 returns 9 and leaves position 3. At position 3 the index is out of range, so
     * -1 is returned and the position does not change.
     */
    public int getNextHistoryPage() {
        try {
            int after = historyStack.get(historyStackPosition);
            historyStackPosition++;
            return after;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * First drops forward history by removing entries from the end until the size equals
     * historyStackPosition. Example: [3, 7, 9] at position 2 becomes [3, 7]. The position must not
     * exceed the size, because removeLast on an emptied list throws NoSuchElementException, and
     * nothing here catches it.
     */
    public void updatePageHistory(int pagePosition) {
        while (historyStackPosition != historyStack.size()) {
            historyStack.removeLast();
        }
        // Appends only when the page differs from the last entry, so visiting the same page again
        // does not stack duplicates. Example: [3, 7] plus 7 stays [3, 7], and [3, 7] plus 12
        // becomes [3, 7, 12]. The Integer is unboxed, so values are compared, not object identity.
        if (historyStack.size() != 0) {
            if (historyStack.get(historyStack.size() - 1) != pagePosition) {
                historyStack.add(pagePosition);
            }
        } else {
            historyStack.add(pagePosition);
        }
    }


    public int getHistoryStackPosition() {
        return historyStackPosition;
    }

    public void setHistoryStackPosition(int historyStackPosition) {
        this.historyStackPosition = historyStackPosition;
    }

    /**
     * Returns the live list; destroy sets the field to null, so a destroyed object returns null
     * here.
     */
    public LinkedList<Integer> getHistoryStack() {
        return historyStack;
    }

    public String getLastVisitedFolioID() {
        return lastVisitedFolioID;
    }

    public void setLastVisitedFolioID(String lastVisitedFolioID) {
        this.lastVisitedFolioID = lastVisitedFolioID;
    }

    // Generic Annotation Callback
    private TextAnnotationCallback textAnnotationCallback;

    private String lastVisitedFolioID;
    /**
     * Starts empty; the setter replaces it with the given list, and destroy clears whichever list
     * is held at the time, including one the caller passed in.
     */
    private ArrayList<PentoolVO> selectedPenPathVos = new ArrayList<>();

    public ArrayList<PentoolVO> getSelectedPenPathVos() {
        return selectedPenPathVos;
    }

    public void setSelectedPenPathVos(ArrayList<PentoolVO> selectedPenPathVos) {
        this.selectedPenPathVos = selectedPenPathVos;
    }

    // The page size is read from the document once and then cached.
    public int getPdfuimDocWidth(int pageIndex) {
        // Returns 0 when either the document or the core is missing. The page is opened in pdfium
        // before its size is read, and only while nothing is cached. Because one value serves
        // every page, the first index asked for decides the result: if page 4 is queried first and
        // is 600 points wide, later calls for any page return 600.
        if (pdfiumCore != null && pdfDocument != null) {

            if (pageWidth == 0) {
                pdfiumCore.openPage(pdfDocument, pageIndex);
            }
            if (pageWidth == 0)
                pageWidth = pdfiumCore.getPageWidthPoint(pdfDocument, pageIndex);
            return pageWidth;
        }
        return 0;
    }

    public int getPdfuimDocHeight(int pageIndex) {
        // Uses the same caching as the width but in its own field, so width and height can come
        // from different pages if they are first queried with different indexes.
        if (pdfiumCore != null && pdfDocument != null) {

            if (pageHeight == 0)
                pdfiumCore.openPage(pdfDocument, pageIndex);
            if (pageHeight == 0)
                pageHeight = pdfiumCore.getPageHeightPoint(pdfDocument, pageIndex);


            return pageHeight;
        }
        return 0;
    }

    /**
     * An index of -1 is treated as page 0. The sizes are read through getInstance() rather than
     * this object. With no PDF loaded, or on an exception, the result is new PointF(), whose x and
     * y are both 0.
     */
    public PointF getPageSize(int pageIndex) {
        if (pageIndex == -1) {
            pageIndex = 0;
        }
        try {
            if (getInstance().getPdfuim()) {
                return new PointF(getInstance().getPdfuimDocWidth(pageIndex), getInstance().getPdfuimDocHeight(pageIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new PointF();
    }

    /**
     * Returns the static map shared by all instances until the next getInstance call that creates
     * an instance replaces it.
     */
    public HashMap<Integer, Boolean> getPageStatus() {
        return pageStatus;
    }

    public HashMap<Integer, PageInfo> getPageData() {
        return pageData;
    }

    /**
     * Writes into the static map and replaces any earlier status stored for the same page
     * position.
     */
    public void setPageStatus(int pagePos, boolean pageStatusInfo) {
        GlobalDataManager.pageStatus.put(pagePos, pageStatusInfo);
    }

    public HashMap<String, WebView> getPageHolder() {
        return pageHolder;
    }


    /**
     * Creates the instance on first use and again after destroy or reset. The static page maps are
     * created only in this branch, so each new instance starts with empty maps, while accountType
     * keeps its earlier value.
     */
    public static GlobalDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new GlobalDataManager();
            pageStatus = new HashMap<Integer, Boolean>();
            pageData = new HashMap<Integer, PageInfo>();
            pageHolder = new HashMap<String, WebView>();
            webViews = new ArrayList<WebView>();
            pageViews = new HashMap<Integer, PageViewCollection>();
            pageViewCollectionFixedEpub = new HashMap<String, PageViewCollection>();
        }
        return mInstance;
    }

    /**
     * Static accessor that returns null if getInstance has never run, because the map is created
     * only there.
     */
    public static HashMap<Integer, PageViewCollection> getPageViews() {
        return pageViews;
    }

    public static ArrayList<WebView> getWebViews() {
        return webViews;
    }

    /**
     * Single listener slot; a later call replaces the earlier listener instead of adding a second
     * one.
     */
    public void addEventListener(OnPlayerEventsListener eventListener) {
        this.eventListner = eventListener;
    }

    public OnPlayerEventsListener getEventListner() {
        return eventListner;
    }


    public EBookType getBookType() {
        return bookType;
    }

    public void setBookType(EBookType bookType) {
        this.bookType = bookType;
    }

    /**
     * Only clears the singleton slot, and the argument is not used. Unlike destroy, nothing is
     * cleared, so code still holding the old object keeps working with its lists and history.
     */
    public void reset(GlobalDataManager mgr) {
        mInstance = null;
    }

    /**
     * Stores the renderer, which getRenderer returns; nothing here uses it otherwise.
     */
    public void setPDFCore(PdfPageRenderer renderer) {
        this.renderer = renderer;

    }

    public PdfPageRenderer getRenderer() {
        return this.renderer;
    }


    public void setLocalBookData(DralanixFixedBook localBookData) {
        this.localBookData = localBookData;
    }

    public DralanixFixedBook getLocalBookData() {
        // The result is never null: if no book was set, an empty DralanixFixedBook is created and
        // kept, so later calls return that same object until setLocalBookData replaces it.
        if (localBookData == null) localBookData = new DralanixFixedBook();
        return localBookData;
    }

    public boolean arePagesLoading() {
        return pagesLoading;
    }

    public void setPagesLoading(boolean areLoading) {
        this.pagesLoading = areLoading;
    }

    /**
     * Clears the listener lists, assessment data, selected pen paths and the bitmap map, then sets
     * historyStack to null and drops the singleton. Lists the caller passed in, such as the one
     * given to setAssessmentData, are cleared as well. The static page maps, PDF references and
     * plain fields are left as they are. Because historyStack becomes null, the destroyed object
     * must not be used for history calls afterwards.
     */
    @Override
    public void destroy() {

        if (selectedPenPathVos != null)
            selectedPenPathVos.clear();
        if (pageStateChangedListeners != null)
            pageStateChangedListeners.clear();
        if (assessmentData != null)
            assessmentData.clear();
        if (refreshListeners != null)
            refreshListeners.clear();
        if (audioEndListeners != null)
            audioEndListeners.clear();
        if (audioHighlightListeners != null)
            audioHighlightListeners.clear();
        if (refreshListeners != null)
            refreshListeners.clear();
        if (pageScrollListeners != null)
            pageScrollListeners.clear();
        if (bitmapList != null)
            bitmapList.clear();
        historyStack = null;
        mInstance = null;
    }

    public boolean isClickedFromTOCItem() {
        return clickedFromTOCItem;
    }

    public void setClickedFromTOCItem(boolean clickedFromTOCItem) {
        this.clickedFromTOCItem = clickedFromTOCItem;
    }

    /**
     * Read and written only through isClickedFromTOCItem and setClickedFromTOCItem; starts as
     * false.
     */
    private boolean clickedFromTOCItem;

    public boolean isCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(boolean correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public boolean isClassAssociated() {
        return classAssociated;
    }

    public void setClassAssociated(boolean classAssociated) {
        this.classAssociated = classAssociated;
    }

    /**
     * textAnnotationCallback is used without a null check, so addTextAnnotationListener must be
     * called before removeView, callAnnotationTouchEvent or onAnnotationLongPressed; otherwise
     * these throw NullPointerException.
     */
    public void removeView() {
        textAnnotationCallback.removeView();

    }

    public void callAnnotationTouchEvent(MotionEvent event) {

        textAnnotationCallback.touchEventCalled(event);

    }

    /**
     * Single slot; each call replaces the earlier callback, so only the most recently registered
     * component gets annotation events.
     */
    public void addTextAnnotationListener(TextAnnotationCallback listener) {
        this.textAnnotationCallback = listener;
    }

    /**
     * Passes the ScalableEditText that was long-pressed to the callback unchanged; it needs the
     * same prior registration as removeView.
     */
    public void onAnnotationLongPressed(ScalableEditText annotation_view) {
        textAnnotationCallback.onAnnotationLongPressed(annotation_view);
    }


    public  ArrayList<TableOfContentVO> getEpubFixedTocdata() {
        return epubFixedTocdata;
    }

    public  void setEpubFixedTocdata(ArrayList<TableOfContentVO> epubFixedTocdata) {
        this.epubFixedTocdata = epubFixedTocdata;

    }

    public  ArrayList<TableOfContentVO> getPdfTocdata() {
        return pdfTocdata;
    }

    public  void setPdfTocdata(ArrayList<TableOfContentVO> pdfTocdata) {
        this.pdfTocdata = pdfTocdata;

    }


    /**
     * Set together by setPdfuimDoc and set to null together by clearPdfPageData; getPdfuim, and
     * through it getPageSize, treats a PDF as loaded only when both are non-null.
     */
    private PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;
    /**
     * Cached page size in points; 0 means not read yet, and setPageWidth or setPageHeight can
     * preset or reset the cache.
     */
    private int pageWidth;
    private int pageHeight;
    private ArrayList<TableOfContentVO> pdfTocdata;

    private PdfPageRenderer renderer;
    private DralanixFixedBook localBookData;
    /**
     * Pen markers per page number; setNewlyAddedPenMarkersList replaces a page's whole list, and
     * destroy does not clear this map.
     */
    private HashMap<Integer, ArrayList<PentoolVO>> newlyAddedPenMarkersList = new HashMap<>();

    /**
     * Grows through setTeacherReviewNewlyAddedPentoolVos, which appends; destroy does not clear
     * it.
     */
    private ArrayList<PentoolVO> teacherReviewNewlyAddedPentoolVos = new ArrayList<PentoolVO>();

    private boolean highlightTeacherStudentEnable;
    private boolean noteTeacherStudentEnable;
    private boolean highlightStudentStudentEnable;
    private boolean noteStudentStudentEnable;
    /**
     * Read and written only by isOrientationChanged and setOrientationChanged, separate from the
     * orientationchanged field.
     */
    private boolean orientationChanged = false;
    private ArrayList<SoftReference<IScrollBarVisibilty>> scrollBarVisibilityListeners = new ArrayList<>();
    /**
     * Every live entry is told by notifyPentoolBarState whenever setPentoolBarOpen runs.
     */
    private ArrayList<SoftReference<PentoolControlListener>> pentoolControlListeners = new ArrayList<>();
    private int currentPagePosition;

    public String getSearchInput() {
        return searchInput;
    }

    public void setSearchInput(String searchInput) {
        this.searchInput = searchInput;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getPagesContainerWidth() {
        return pagesContainerWidth;
    }

    public void setPagesContainerWidth(int pagesContainerWidth) {
        this.pagesContainerWidth = pagesContainerWidth;
    }

    public int getPagesContainerHeight() {
        return pagesContainerHeight;
    }

    public void setPagesContainerHeight(int pagesContainerHeight) {
        this.pagesContainerHeight = pagesContainerHeight;
    }

    public int getCurrentTouchedPagePosition() {
        return currentTouchedPagePosition;
    }

    public void setCurrentTouchedPagePosition(int currentTouchedPagePosition) {
        this.currentTouchedPagePosition = currentTouchedPagePosition;
    }

    public MotionEvent getCurrentTouchedPoint() {
        return currentTouchedPoint;
    }

    public void setCurrentTouchedPoint(MotionEvent currentTouchedPoint) {
        this.currentTouchedPoint = currentTouchedPoint;
    }

    /**
     * Sets mediumPenSize, a separate value from penSize; it starts at 12.
     */
    public void setMediumPenSize(int penSize) {
        this.mediumPenSize = penSize;
    }
    public int getMediumPenSize() {
        return this.mediumPenSize;
    }

    private int mediumPenSize = 12;

    public boolean getPentoolBarOpen() {
        return pentoolBarOpen;
    }

    /**
     * The flag is stored before notifyPentoolBarState runs, because that method reads the field to
     * choose between opening and closing the bar.
     */
    public void setPentoolBarOpen(boolean pentoolBarOpen) {
        this.pentoolBarOpen = pentoolBarOpen;
        notifyPentoolBarState();
    }

    public HashMap<String, PageViewCollection> getPageViewCollectionFixedEpub() {
        return pageViewCollectionFixedEpub;
    }

    /**
     * Puts the bitmap under its page number, replacing any earlier entry for that page.
     */
    public void setBitMap(int page,Bitmap bitmap) {
        bitmapList.put(page,bitmap);
    }

    public Map<Integer, Bitmap> getBitmapList() {
        return bitmapList;
    }

    public ArrayList<Object> getPagePdfuimInfos() {
        return pagePdfuimInfos;
    }

    public void setPagePdfuimInfos(ArrayList<Object> pdfuimInfos) {
        this.pagePdfuimInfos = pdfuimInfos;
    }

    private ArrayList<Object> pagePdfuimInfos;

    /**
     * Both the document and the core must be set for getPdfuim to return true and for the size
     * methods to read from the document.
     */
    public void setPdfuimDoc(PdfDocument doc, PdfiumCore core) {
        this.pdfDocument = doc;
        this.pdfiumCore = core;
    }

    /**
     * Drops both PDF references and empties the page info list. The cached pageWidth and
     * pageHeight are not reset, so size reads for a newly set document return the old values until
     * setPageWidth(0) and setPageHeight(0) are called.
     */
    public void clearPdfPageData() {
        if (pdfDocument != null) {
            pdfDocument = null;
        }
        if (pdfiumCore != null) {
            pdfiumCore = null;
        }
        if (pagePdfuimInfos != null)
            pagePdfuimInfos.clear();
    }

    /**
     * True only when both the document and the core are non-null.
     */
    public boolean getPdfuim() {
        if (pdfDocument == null || pdfiumCore == null)
            return false;
        return true;
    }

    public void setPWidth(int pageWidth) {
        pWidth = pageWidth;
    }

    public void setPHeight(int pageHeight) {
        pHeight = pageHeight;
    }

    public int getpWidth() {
        return pWidth;
    }

    public int getpHeight() {
        return pHeight;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isNextCountRequired() {
        return nextCountRequired;
    }

    public void setNextCountRequired(boolean nextCountRequired) {
        this.nextCountRequired = nextCountRequired;
    }

    public ArrayList<UserPageVO> getAssessmentPenMarks() {
        return assessmentData;
    }

    /**
     * Linear search by folio id using equals; the first match is returned. With no match, a new
     * empty UserPageVO is returned, never null, and it is not added to the list, so changes to it
     * are not kept.
     */
    public UserPageVO getAssessmentPenMark(String fibiDRef) {
        for (int i = 0; i < assessmentData.size(); i++) {
            if (assessmentData.get(i).getFolioID().equals(fibiDRef))
                return assessmentData.get(i);
        }
        return new UserPageVO();
    }

    /**
     * Returns the assessment data of the given folio, or an empty one.
     *
     * @param folioID : it represent page
     */

    public UserPageVO getAssessment(String folioID) {
        // Same lookup as getAssessmentPenMark: the first entry with an equal folio id, or a new
        // empty UserPageVO that is not stored.
        for (UserPageVO vo : assessmentData) {
            if (vo.getFolioID().equals(folioID)) {
                return vo;
            }
        }
        return new UserPageVO();
    }

    /**
     * This set generic assessment data
     */

    public void setAssessmentData(ArrayList<UserPageVO> assessmentData) {
        // Keeps the given list itself; the lookups search it, and destroy later clears this same
        // list.
        this.assessmentData = assessmentData;
    }

    public String getAccountType() {
        return accountType;
    }

    /**
     * Writes the static field, so the value outlives this instance and is visible through any
     * later instance.
     */
    public void setAccountType(String accountType) {
        GlobalDataManager.accountType = accountType;
    }

    public boolean is_isHighlightTeacherStudentEnable() {
        return highlightTeacherStudentEnable;
    }

    public void set_isHighlightTeacherStudentEnable(boolean isHighlightTeacherStudentEnable) {
        this.highlightTeacherStudentEnable = isHighlightTeacherStudentEnable;
    }

    public boolean is_isNoteTeacherStudentEnable() {
        return noteTeacherStudentEnable;
    }

    public void set_isNoteTeacherStudentEnable(boolean isNoteTeacherStudentEnable) {
        this.noteTeacherStudentEnable = isNoteTeacherStudentEnable;
    }

    public boolean is_isHighlightStudentStudentEnable() {
        return highlightStudentStudentEnable;
    }

    public void set_isHighlightStudentStudentEnable(boolean isHighlightStudentStudentEnable) {
        this.highlightStudentStudentEnable = isHighlightStudentStudentEnable;
    }

    public boolean is_NoteStudentStudentEnable() {
        return noteStudentStudentEnable;
    }

    public void set_NoteStudentStudentEnable(boolean isNoteStudentStudentEnable) {
        this.noteStudentStudentEnable = isNoteStudentStudentEnable;
    }

    public SearchItemVO getSearchItemVO() {
        return searchItemVO;
    }

    public void setSearchItemVO(SearchItemVO searchItemVO) {
        this.searchItemVO = searchItemVO;
    }

    public void setEqButtonClickListener(EquationClickListener eqButtonClickListener) {
        this.eqButtonClickListener = eqButtonClickListener;
    }

    public void setEquationEditCall(AddEquationEditorCallback equationEditCall) {
        this.equationEditCall = equationEditCall;
    }


    /**
     * All registered pentool listeners, not just the first, are notified when the bar opens or
     * closes.
     */
    public void addPentoolListener(PentoolControlListener pentoolControlListener) {
        pentoolControlListeners.add(new SoftReference<>(pentoolControlListener));
    }

    /**
     * Only the first entry of this list is reached by pageScrollReq.
     */
    public void addPageScrollListeners(PageScrollListener pageScrollListener) {
        pageScrollListeners.add(new SoftReference<>(pageScrollListener));
    }

    /**
     * Only the first entry of this list is reached by highlightFirstAudioText, highlightAudioText
     * and closeAudioSync.
     */
    public void addAudioHighlightListeners(AudioHighlightListener iAudioHighlighter) {
        audioHighlightListeners.add(new SoftReference<>(iAudioHighlighter));
    }

    /**
     * Does nothing until setEqButtonClickListener has supplied a listener.
     */
    public void callOnClickEqButton() {
        if (eqButtonClickListener != null)
            eqButtonClickListener.onClickEqButton();
    }

    /**
     * The visibility value is passed unchanged to the equation editor callback; without a callback
     * the call is ignored.
     */
    public void onUpdateEqButton(int visibility) {
        if (equationEditCall != null)
            equationEditCall.onUpdateKeyboardButtonVisibility(visibility);
    }

    /**
     * The highlight and note broadcasts below all go to the single highlightManagerListener and
     * are silently dropped while it is null.
     */
    public void broadcastNotetaped(HighlightVO vo) {
        if (highlightManagerListener != null) {
            highlightManagerListener.onNoteTaped(vo);

        }
    }

    public boolean isOrientationchanged() {
        return orientationchanged;
    }

    public void setOrientationchanged(boolean orientationchanged) {
        this.orientationchanged = orientationchanged;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getCurrentPagePosition() {
        return currentPagePosition;
    }

    public void setEqEditorButton(IconButton eqEditorButton) {
        this.eqEditorButton = eqEditorButton;
    }

    public IconButton getEqEditorButton() {
        return eqEditorButton;
    }

    public boolean isStartOrientation() {
        return startOrientation;
    }

    public void setStartOrientation(boolean startOrientation) {
        this.startOrientation = startOrientation;
    }

    /**
     * Besides storing the position, it logs every change at error level under the tag "TAG".
     */
    public void setCurrentPagePosition(int pagePosition) {
        this.currentPagePosition = pagePosition;
        Log.e("TAG","FetchBookLastVisitedFolioResponse mCurrentPagePosition"+currentPagePosition);

    }

    public void setmListener(NavigationAndRefreshListener mListener) {
        this.navigationAndRefreshListener = mListener;
    }

    public NavigationAndRefreshListener getmListener() {
        return navigationAndRefreshListener;
    }

    /**
     * Appends despite the set name, so each call adds one more entry and the list keeps growing
     * until a caller clears it.
     */
    public void setTeacherReviewNewlyAddedPentoolVos(PentoolVO pentoolVO) {
        this.teacherReviewNewlyAddedPentoolVos.add(pentoolVO);
    }

    public ArrayList<PentoolVO> getTeacherReviewNewlyAddedPentoolVos() {
        return teacherReviewNewlyAddedPentoolVos;
    }

    public HashMap<String, String> getUserReviewFolioId() {
        return userReviewFolioId;
    }

    /**
     * Stores the caller's map, which getUserReviewFolioId returns; it is null until set.
     */
    public void setUserFolioId(HashMap<String, String> userReviewFolioId) {
        this.userReviewFolioId = userReviewFolioId;
    }

    public boolean isNewTeacherReviewModeOn() {
        return newTeacherReviewModeOn;
    }

    public void setNewTeacherReviewModeOn(boolean newTeacherReviewModeOn) {
        this.newTeacherReviewModeOn = newTeacherReviewModeOn;
    }

    private HashMap<String, String> userReviewFolioId;

    public int getLastSelectedPenColor() {
        return lastSelectedPenColor;
    }

    public void setLastSelectedPenColor(int lastSelectedPenColor) {
        this.lastSelectedPenColor = lastSelectedPenColor;
    }

    private int lastSelectedPenColor;

    public View getView() {
        return view;
    }

    public void setView(View mView) {
        this.view = mView;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Empties the refresh, audio-end, audio-highlight and page-scroll listener lists but leaves
     * currAudioSyncRect and sentenceAsRectList in place. Components must register again to receive
     * audio and refresh events.
     */
    public void clearAudioSyncData() {
        if (refreshListeners != null)
            refreshListeners.clear();
        if (audioEndListeners != null)
            audioEndListeners.clear();
        if (audioHighlightListeners != null)
            audioHighlightListeners.clear();
        if (refreshListeners != null)
            refreshListeners.clear();
        if (pageScrollListeners != null)
            pageScrollListeners.clear();
    }

    public void setHighlightmanagerListener(HighlightManagerListener highlightManagerListener) {
        this.highlightManagerListener = highlightManagerListener;
    }

    /**
     * Passes the rectangle and the selected text straight to the highlight manager listener;
     * nothing is passed on while it is null.
     */
    public void broadcastPagetextselectedListner(Rect rect, String currentselcetedtext) {
        if (highlightManagerListener != null) {
            highlightManagerListener.onPagetextSelected(rect, currentselcetedtext);

        }
    }

    public void broadcastPagetextselectedListnerDictionary(ArrayList<WordRectVO> listVos) {
        if (highlightManagerListener != null) {
            highlightManagerListener.onPagetextSelectedDictionary(listVos);

        }
    }

    public void broadcastOnNoteDragListener(HighlightVO highlightVO) {
        if (highlightManagerListener != null) {
            highlightManagerListener.onNoteDragged(highlightVO);

        }
    }

    /**
     * The pen broadcasts need both a listener and a non-null PentoolVO; if either is missing, the
     * event is dropped.
     */
    public void broadcastPenUndoListner(PentoolVO pentoolVO) {
        if (penMarkerEventListner != null && pentoolVO != null) {
            penMarkerEventListner.onPenUndoCompleted(pentoolVO);
        }

    }

    public void setPenMarkerEventListner(PenMarkerEventListner penMarkerEventListner) {
        this.penMarkerEventListner = penMarkerEventListner;
    }

    public void broadcastPenSelectedListner(PentoolVO pentoolVO) {
        if (penMarkerEventListner != null && pentoolVO != null) {
            penMarkerEventListner.onPenSelectedForDeletion(pentoolVO);
        }
    }

    public void broadcastPenDrawListner(PentoolVO pentoolVO) {
        if (penMarkerEventListner != null && pentoolVO != null) {
            penMarkerEventListner.onPenDrawCompleted(pentoolVO);
        }
    }

    public void broadcastLongpressNotetaped(View stickyNote) {
        if (highlightManagerListener != null) {
            highlightManagerListener.onStickynoteLongpress(stickyNote);
        }
    }

    public void broadcastHighlighttaped(HighlightVO vo) {
        if (highlightManagerListener != null) {
            highlightManagerListener.onHighlightTaped(vo);
        }
    }

    public void broadcastHighlightDrawListner(HighlightVO highlightVO) {
        if (highlightManagerListener != null) {
            highlightManagerListener.highlightDrawCompleted(highlightVO);
        }
    }

    public void closeDictionary() {
        if (highlightManagerListener != null) {
            highlightManagerListener.closeDictionary();
        }
    }

    /**
     * The coordinates are passed unchanged to the listener; nothing here converts them.
     */
    public void closeStickyNoteOverLay(float x, float y) {
        if (highlightManagerListener != null) {
            highlightManagerListener.closeStickyNoteOverLay(x, y);
        }
    }

    private HighlightManagerListener highlightManagerListener;
    private PenMarkerEventListner penMarkerEventListner;

    /**
     * Replaces the list stored for that page number with the given list, which is kept as it is.
     */
    public void setNewlyAddedPenMarkersList(int pageNo, ArrayList<PentoolVO> newlyAddedPenMarkersList) {
        this.newlyAddedPenMarkersList.put(pageNo, newlyAddedPenMarkersList);
    }

    /**
     * Returns null for a page number that has never been set.
     */
    public ArrayList<PentoolVO> getNewlyAddedPenMarkersList(int pageNo) {
        return newlyAddedPenMarkersList.get(pageNo);
    }

    public UserVO getUserVO() {
        return userVO;
    }

    public void setUserVO(UserVO userVO) {
        this.userVO = userVO;
    }

    public boolean isFirstWebview() {
        return firstWebview;
    }

    public void setFirstWebview(boolean firstWebview) {
        this.firstWebview = firstWebview;
    }

    public boolean isSecondwebview() {
        return secondwebview;
    }

    public void setSecondwebview(boolean secondwebview) {
        this.secondwebview = secondwebview;
    }

    public boolean isZoomInProgress() {
        return zoomInProgress;
    }

    public void setZoomInProgress(boolean zoomInProgress) {
        this.zoomInProgress = zoomInProgress;
    }

    public CookieManager getCookieManager() {
        // Creates a java.net.CookieManager on first use; after setCookieManager(null), the next
        // call creates a new one.
        if (cookieManager == null) {
            cookieManager = new CookieManager();
        }
        return cookieManager;
    }

    public void setCookieManager(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    public String getCurrentASMenucolor() {
        return currentASMenucolor;
    }

    public void setCurrentASMenucolor(String currentASMenucolor) {
        this.currentASMenucolor = currentASMenucolor;
    }

    public String getCurrentAScolor() {
        return currentAScolor;
    }

    public void setCurrentAScolor(String currentAScolor) {
        this.currentAScolor = currentAScolor;
    }

    public int getFibTopHeight() {
        return fibTopHeight;
    }

    public void setFibTopHeight(int fibTopHeight) {
        this.fibTopHeight = fibTopHeight;
    }

    public int getHighlightType() {
        return highlightType;
    }

    public void setHighlightType(int highlightType) {
        this.highlightType = highlightType;
    }

    public LinkVO getLastClickedLinkVo() {
        return lastClickedLinkVo;
    }

    public void setLastClickedLinkVo(LinkVO lastClickedLinkVo) {
        this.lastClickedLinkVo = lastClickedLinkVo;
    }

    public HashMap<Long, Integer> getLinkMargin() {
        // Never returns null: the map is created on first access and then reused.
        if (linkMargin == null) {
            linkMargin = new HashMap<>();
        }
        return linkMargin;
    }

    public String getPenColor() {
        return penColor;
    }

    public void setPenColor(String penColor) {
        this.penColor = penColor;
    }

    public int getPenSize() {
        return penSize;
    }

    public void setPenSize(int penSize) {
        this.penSize = penSize;
    }

    public ViewPager getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(ViewPager recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Single slot; notifyCloseYoutubeChange does nothing until a listener is set here.
     */
    public void addCloseYoutubeChangeListener(YoutubeChangeListener youtubeChangeListener) {
        this.youtubeChangeListener = youtubeChangeListener;
    }

    public void notifyCloseYoutubeChange() {
        if (youtubeChangeListener != null) {
            youtubeChangeListener.closeYoutubePlayer();
        }
    }

    /**
     * Values for currMode; setCurrMode notifies page-state listeners on every change, and only
     * NAVIGATION counts as the default mode.
     */
    public enum PlayerState {
        MATHVIEW,
        NAVIGATION,
        HIGHLIGHT,
        PEN_ENABLE,
        BOOKMARK,
        ASSESSMENT,
        PEN_DISABLE,
        STICKYNOTE,
        SEARCH,
        AUDIOMODE,
        MODE_TEXT_ANNOTATION,
        ELASTIC,
        PROTRACTOR
    }
}
