/*
 * Shows one page of a fixed-layout EPUB in a WebView, decrypts the book's media as the page
 * requests it, and links the page's JavaScript to Java callbacks. The constructors build a book
 * key, apply WebView settings and a WebViewClient, register a JsBridge under the name "ptr", and
 * create the JsExecutor that every outgoing JS call goes through. Incoming callbacks store their
 * results in shared fields: currHighlight, startWordId, endWordId, highlightData, noteData and
 * important. They then post an integer code to messageHandler, which makes the matching JS call.
 * Drawing a highlight takes two steps: apply or update asks JS for the word range when it is
 * unknown, and the range callback then adds the highlight. currHighlight must be set before any
 * range or edit callback arrives.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.popup.HighlightActionView;
import com.rentalio.epubreader.JsCallBuilder;
import com.rentalio.epubreader.JsExecutor;
import com.rentalio.epubreader.JsExecutors;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.EncryptedResourceLoader;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.pulltorefresh.EpubJsCallback;

import com.rentalio.epubreader.Utility.BookConfigHolder;
import com.rentalio.epubreader.Utility.BookConfigHolder.ConfigEntry;

import app.model.PageInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FixedEpubWebView extends WebView implements EpubJsCallback {

    /**
     * Kept so resources, configuration and the encrypted-resource loader can be reached after
     * construction.
     */
    private Context context;
    private String currentFolioId = "";
    /**
     * Page model for the loaded folio; getHighlightObj and the highlight-click and selection
     * callbacks read from it, so it must be set before those run.
     */
    private PageInfo currentPageVO;
    private float webHeight = 0, webWidth = 0;
    private FixedEpubPageListener listener;
    private ScrollView progressScrollView;
    private ProgressBar progressBar;
    private JsExecutor engine;
    private JsBridge javascriptBridge;
    private PopupWindow popupWindow;

    /**
     * Popup anchor; read only by message code 409, which divides it by the integer part of
     * zoomScale.
     */
    private int popupX, popupY;
    private String highlightName;
    /**
     * Bound to the main looper; used to delay or move work such as the pending-search replay and
     * the page-count request onto the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean editMode;
    private String highlightedText = "";
    private float zoomScale = 1;
    private String highlightData;
    /**
     * Word range of the highlight being drawn; -1 means no range. Code 403 and removeHighlight
     * reset both to -1 after use.
     */
    private int startWordId = -1, endWordId = -1;
    private boolean important = false;
    /**
     * A non-empty value makes code 403 mark the drawn highlight as having a note.
     */
    private String noteData = "";
    private HighlightVO currHighlight = null;
    private PenToolbar penUI;
    /**
     * Empty unless an ISBN is available; passed as the decryption key when the book's encryption
     * type is "V3".
     */
    private String bookKey = "";

    /**
     * Layout-inflation constructor. Same steps as the single-argument one: the key is derived
     * first, then the settings are applied, then the bridge and engine are created. Until
     * initBridge runs, engine is null, and every JS-issuing method checks for that.
     */
    public FixedEpubWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Timer();
        this.context = context;
        initBookKey();
        configureWebView(context);
        initBridge();
    }

    /**
     * Programmatic constructor; runs the same initialisation sequence as the attribute-set
     * constructor.
     */
    public FixedEpubWebView(Context context) {
        super(context);
        new Timer();
        this.context = context;
        initBookKey();
        configureWebView(context);
        initBridge();
    }

    //To get the dialog view for highlight
    private HighlightActionView getDialog() {
        // Returns the shared highlight action view held by SDKManager; callers push currHighlight
        // into it so the popup acts on the same object.
        return SDKManager.getInstance().getHighlightView();
    }


    @Override
    public void onJsReady() {
    }

    @Override
    public void onPageRendered(int i, int i1) {
        // Two seconds after a render, a search that is still marked pending in SearchState is
        // replayed on this page with its stored keyword and folio id.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SearchState.getInstance().isSearchPending()) {
                    String keyword = SearchState.getInstance().getSearchText();
                    String folioId = SearchState.getInstance().getSearchFolioId();
                    doSearch(keyword, folioId);
                }
            }
        }, 2000);
    }

    @Override
    public void onSelectionPosition(String selectedString, int x, int y) {

    }


    /**
     * Callback when a highlight is clicked; passes the matching highlight and its position to the listener
     *
     * @param highlightString hightlight String
     * @param startWordId     Word id at start position
     * @param endWordId       Word id at end position
     */
    @Override
    public void onHighlightClicked(String highlightString, String startWordId, String endWordId, int leftX, int leftY, int rightX, int rightY, int popupWidth, int popupHeight) {
        // Finds stored highlights on the current folio whose start and end word ids both equal the
        // clicked ones, and takes the first match. With no match it returns before touching
        // currHighlight or the listener.
        highlightedText = highlightString;
        PageInfo currentPage = getCurrentpageVO();
        int occurence = findHighlights(startWordId, endWordId, currentPage.getFolioID()).size();
        if (occurence == 0) return;
        if (occurence > 0) {
            if (occurence > 1) {//selected old
                currHighlight = findHighlights(startWordId, endWordId, currentPage.getFolioID()).get(0);
            } else {
                currHighlight = findHighlights(startWordId, endWordId, currentPage.getFolioID()).get(0);
            }
        }
        // The text reported by JS replaces the stored text, and the view and listener then get the
        // same object together with its edge coordinates.
        currHighlight.setHighlightedText(highlightedText);
        getDialog().setHighlightObj(currHighlight);
        listener.onHighlightPositioned(currHighlight, leftX, leftY, rightX, rightY);
    }


    /**
     * Callback when highlight is clicked; passes the matching highlight to the listener
     *
     * @param startWordId     Word id at start position
     * @param endWordId       Word id at end position
     */
    @Override
    public void onHighlightSelected(String startWordId, String endWordId) {
        // Picks from the highlights matching the word ids: the first when there is one, the second
        // when there are several. For example, two stored matches for 12 and 30 give index 1. With
        // no match, currHighlight and the listener are left untouched.
        ArrayList<HighlightVO> highlights = findHighlights(startWordId, endWordId, getCurrentpageVO().getFolioID());
        HighlightVO hVo;
        int occurence = highlights.size();

        if (occurence > 0) {
            hVo = highlights.get(0);
            if (occurence > 1) {//selected old
                hVo = highlights.get(1);
            }
            currHighlight = hVo;
            listener.onHighlightSelected(currHighlight);
        }
    }

    /**
     * Increments the page's important or normal highlight count based on currHighlight. It
     * increments the matching shared count as well when the first BookConfigHolder entry exists
     * and has a non-empty id.
     */
    private void setHighlightCreateCalulation(PageInfo pageVO) {
        if (currHighlight.isImportant()) {
            pageVO.setImportantHighlightCount(pageVO.getImportantHighlightCount() + 1);
            ;
        } else {
            pageVO.setNormalHighlightCount(pageVO.getNormalHighlightCount() + 1);

        }
        if (BookConfigHolder.getInstance().getEntries() != null && BookConfigHolder.getInstance().getEntries().size() > 0 && !((ConfigEntry) BookConfigHolder.getInstance().getEntries().get(0)).getId().isEmpty()) {
            if (currHighlight.isImportant()) {
                pageVO.setImportantSharedCount(pageVO.getImportantSharedCount() + 1);
            } else {
                pageVO.setNormalSharedCount(pageVO.getNormalSharedCount() + 1);

            }

        }
    }


    /**
     * Called with the word range of a new highlight from the js function response
     *
     * @param highlightObjectData hightlight object
     */
    @Override
    public void onSelectionRangeReceived(String highlightObjectData) {
        // Parses a range such as {"start":"12","end":"30"}, where the ids are strings, into 12 and
        // 30. It stores them in the fields and on currHighlight, which must already be non-null,
        // then posts code 400 to draw the raw JSON.
        highlightData = highlightObjectData;
        try {
            JSONObject jsonObject = new JSONObject(highlightData);
            startWordId = Integer.parseInt(jsonObject.getString("start"));
            endWordId = Integer.parseInt(jsonObject.getString("end"));
            currHighlight.setStartWordId(startWordId);
            currHighlight.setEndWordId(endWordId);
            // Code 400 makes messageHandler call addHighlight with the stored highlightData, on
            // the looper the handler was created on.
            messageHandler.sendEmptyMessage(400);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the word range and the selected text of a new highlight from the js function response
     *
     * @param highlightObjectData hightlight object
     */
    @Override
    public void onSelectionRangeWithText(String highlightObjectData, String selectedText) {
        // Same parsing as onSelectionRangeReceived, but it also stores the selected text on
        // currHighlight before code 400 triggers the draw.
        highlightData = highlightObjectData;
        try {
            JSONObject jsonObject = new JSONObject(highlightData);
            startWordId = Integer.parseInt(jsonObject.getString("start"));
            endWordId = Integer.parseInt(jsonObject.getString("end"));
            currHighlight.setStartWordId(startWordId);
            currHighlight.setEndWordId(endWordId);
            currHighlight.setHighlightedText(selectedText);
            messageHandler.sendEmptyMessage(400);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onContentSize(int i, int i1) {

    }


    @Override
    public void onHighlightDrawCompleted() {
        // Hands the highlight that was just drawn to the listener; this can be null if
        // currHighlight was cleared meanwhile.
        listener.highlightDrawCompleted(currHighlight);
    }

    @Override
    public void onHighlightString(String highlightString) {

    }

    @Override
    public void onHighlightRemoved() {

    }

    @Override
    public void onPenHighlightText(String selectedString) {
        // The pen toolbar gets the trimmed text only when both a highlight and the toolbar exist.
        // A redraw through code 403 then runs whenever a highlight exists.
        if (currHighlight != null && penUI != null) {
            penUI.setHighlightedText(selectedString.trim());
        }
        if (currHighlight != null) {
            messageHandler.sendEmptyMessage(403);
        }
    }

    @Override
    public void onNoteOpened() {
    }

    @Override
    public void onDataReceived(String data) {

    }

    @Override
    public void onPageScrolled() {

    }

    @Override
    public void onStartWordFound(String startWordId) {

    }

    @Override
    public void onPageRefreshed() {

    }

    @Override
    public void onStartWordSelected(String startWordId) {

    }

    @Override
    public void onRenderCompleted() {
    }

    /**
     * Requests the page count on the main thread
     */
    @Override
    public void onContentLoaded(String width) {
        // The width argument is ignored; loading the content only triggers a page-count request,
        // posted to the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getPageCount();
            }
        });
    }

    @Override
    public void onPageNumber(String pageNumber) {
    }

    @Override
    public void onParagraphIds(String allParaIDCommaValue) {
    }

    @Override
    public void onHighlightDeleted(String delStartWordId) {
    }

    /**
     * Updates the text of the current highlight
     *
     * @param highlightedText hightlight data
     */
    @Override
    public void onEditHighlightText(String highlightedText) {
        // Trims the edited text reported by JS and stores it on currHighlight, which must be
        // non-null.
        currHighlight.setHighlightedText(highlightedText.trim());
    }

    @Override
    public void onHighlightedTextReceived(String highlightedText) {

    }

    @Override
    public void onHighlightedTextUpdated(String highlightedtext) {
    }

    @Override
    public void onSelectedTextReceived(String selectedString) {

        // Stores the trimmed selection text on the current highlight; a null currHighlight throws
        // here.
        currHighlight.setHighlightedText(selectedString.trim());

    }

    @Override
    public void onStringReceived(String value) {

    }

    //Function to request the page count through the js function getPageCount()
    public void getPageCount() {
        // Every JS request in this class is built by JsCallBuilder and skipped silently while
        // engine is null.
        if (engine != null) {
            engine.execute(JsCallBuilder.buildJsCall("getPageCount"));
        }
    }

    //Function to request the selection range
    public void getSelectionRange() {
        if (engine != null) {
            engine.execute(JsCallBuilder.buildJsCall("getSelectionRange"));
        }
    }

    //Function to request the selection range for a note
    public void getSelectionRangeForNote() {
        if (engine != null) {
            engine.execute(JsCallBuilder.buildJsCall("getSelectionRangeForNote"));
        }
    }

    //Function to get the navigation bar height, 0 if not defined
    public int getStatusBarHeight() {
        // Looks up the platform's navigation_bar_height dimension by name and returns its pixel
        // size. It returns 0 when the identifier is not found.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //Function to get webviewHeight
    public float getWebheight() {
        return webHeight;
    }

    //Function to get webviewWidth
    public float getWebwidth() {
        return webWidth;
    }

    //Function to get progress bar instance
    public ProgressBar getmProgressBar() {
        return this.progressBar;
    }

    //On layout callback
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Publishes the laid-out size to GlobalDataManager before the WebView lays out. For
        // example, left 0 and right 1080 record a width of 1080.
        GlobalDataManager.getInstance().setPWidth(right - left);
        GlobalDataManager.getInstance().setPHeight(bottom - top);
        super.onLayout(changed, left, top, right, bottom);
    }


    //Callback on onSizeChanged
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }

    //Callback on touch event
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Touches are consumed only in NAVIGATION mode. The gesture detector sees each event
        // first, and the WebView's own handling runs only when the detector does not claim it. In
        // any other mode false is returned and the WebView never receives the event.
        if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.NAVIGATION) {
            if (gestureDetector.onTouchEvent(ev)) {

            } else {
                super.onTouchEvent(ev);
            }
            return true;
        } else {
            return false;
        }
    }

    //Function to add highlight to web view
    public void addHighlight(String highlightData) {
        if (engine != null) {
            engine.execute(JsCallBuilder.buildJsCall("addHighlight", highlightData));
        }
    }

    //Function to clear highlight from a web view
    public void clearHighlight(String highlightData) {
        if (engine != null) {
            engine.execute(JsCallBuilder.buildJsCall("clearHighlight", highlightData));
        }
    }

    /**
     * Clearing selection on long press and reporting single taps
     */
    GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // A single tap notifies the listener, and returning false lets the tap reach the
            // WebView's default handling as well.
            listener.onPageTouched();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press removes the current JS text selection rather than starting a new one.
            clearSelection();
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    });

    /**
     * Function to request the highlighted text of a highlight
     *
     * @param highlight highlight data
     */
    public void fetchHighlightedText(String highlight) {
        // Asks JS for the text covered by the given highlight description.
        if (engine != null) {
            engine.execute(JsCallBuilder.buildJsCall("getHighlightedText", highlight));
        }
    }

    public String getCurrentFolioId() {
        return currentFolioId;
    }

    public void setCurrentFolioId(String currentFolioId) {
        this.currentFolioId = currentFolioId;
    }

    public PageInfo getCurrentpageVO() {
        return currentPageVO;
    }

    public void setCurrentPageVO(PageInfo currentpageVO) {
        this.currentPageVO = currentpageVO;
    }

    public void setListener(FixedEpubPageListener listener) {
        this.listener = listener;
    }

    public ScrollView getProgressScrollView() {
        return progressScrollView;
    }

    public void setProgressScrollView(ScrollView progressScrollView) {
        this.progressScrollView = progressScrollView;
    }

    public void setWebheight(float webheight) {
        this.webHeight = webheight;
    }

    public void setWebwidth(float webwidth) {
        this.webWidth = webwidth;
    }

    public void setmProgressBar(ProgressBar mProgressBar) {
        this.progressBar = mProgressBar;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // Returns the inert ActionMode from createActionMode instead of the platform's, so the
        // system selection toolbar has no menu to show.
        return createActionMode();
    }


    public String getMimeType(String url) {
        // Takes the extension from the URL and maps it to a MIME type. An unknown or empty
        // extension gives a null type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        } else {
            return null;
        }
    }


    public WebResourceResponse loadDecryptedResource(String url) {
        try {
            if (url.toLowerCase(Locale.getDefault()).endsWith(".png") || url.toLowerCase(Locale.getDefault()).endsWith(".jpg") || url.toLowerCase(Locale.getDefault()).endsWith(".jpeg") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".bmp") || url.toLowerCase(Locale.getDefault()).endsWith(".gif")) {
                URL url1 = new URL(url);
                File f = new File(url1.getFile());
                File f_none = new File("");
                File decryptedFile = null;
                // For images and SVG the loader's result is cast to File; for audio and video it
                // is cast to a path String.
                if (BookConfigHolder.getInstance().getBookInfo().getEpubEncryptionType().equals("V3")) {
                    decryptedFile = (File) EncryptedResourceLoader.loadByType(context, f.getAbsolutePath(), 4, bookKey);
                } else {
                    decryptedFile = (File) EncryptedResourceLoader.loadByType(context, f.getAbsolutePath(), 4, f.getName());
                }
                ByteArrayInputStream bais = new ByteArrayInputStream(FileUtils.readFileToByteArray(decryptedFile));
                return new WebResourceResponse(getMimeType(url), "UTF-8", bais);
            } else if (url.toLowerCase(Locale.getDefault()).endsWith(".mp3") || url.toLowerCase(Locale.getDefault()).endsWith(".mpeg") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".aac") || url.toLowerCase(Locale.getDefault()).endsWith(".ogg")
            ) {
                URL url1 = new URL(url);
                File f = new File(url1.getFile());
                String decyptedFile = null;
                if (BookConfigHolder.getInstance().getBookInfo().getEpubEncryptionType().equals("V3")) {
                    decyptedFile = (String) EncryptedResourceLoader.loadByType(context, f.getAbsolutePath(), 0, bookKey);
                } else {
                    decyptedFile = (String) EncryptedResourceLoader.loadByType(context, f.getAbsolutePath(), 0, f.getName());
                }
                // Audio is streamed from the decrypted file, while images, video and SVG are read
                // fully into memory first.
                FileInputStream inputStream = new FileInputStream(new File(decyptedFile));
                return new WebResourceResponse(getMimeType(url), "UTF-8", inputStream);
            } else if (url.toLowerCase(Locale.getDefault()).endsWith(".mp4") || url.toLowerCase(Locale.getDefault()).endsWith(".wmv") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".webm")
                    || url.toLowerCase(Locale.getDefault()).endsWith(".avi") || url.toLowerCase(Locale.getDefault()).endsWith(".mov")
            ) {
                URL url1 = new URL(url);
                File f = new File(url1.getFile());
                String decryptedFile = null;
                if (BookConfigHolder.getInstance().getBookInfo().getEpubEncryptionType().equals("V3")) {
                    decryptedFile = (String) EncryptedResourceLoader.loadByType(context, f.getAbsolutePath(), 1, bookKey);
                } else {
                    decryptedFile = (String) EncryptedResourceLoader.loadByType(context, f.getAbsolutePath(), 1, f.getName());
                }
                ByteArrayInputStream bais = new ByteArrayInputStream(FileUtils.readFileToByteArray(new File(decryptedFile)));
                return new WebResourceResponse(getMimeType(url), "UTF-8", bais);
            } else if (url.toLowerCase(Locale.getDefault()).endsWith(".svg")) {
                URL url1 = new URL(url);
                File f = new File(url1.getFile());
                File f_none = new File("");
                File decryptedFile = null;
                if (BookConfigHolder.getInstance().getBookInfo().getEpubEncryptionType().equals("V3")) {
                    decryptedFile = (File) EncryptedResourceLoader.loadByType(context, f.getAbsolutePath(), 5, bookKey);
                } else {
                    decryptedFile = (File) EncryptedResourceLoader.loadByType(context, f.getAbsolutePath(), 5, f.getName());
                }
                ByteArrayInputStream bais = new ByteArrayInputStream(FileUtils.readFileToByteArray(decryptedFile));
                // SVG is given a fixed MIME type instead of going through getMimeType.
                return new WebResourceResponse("image/svg+xml", "UTF-8", bais);
            }
        } catch (Exception e) {
        }
        // Reached for unmatched extensions or after any exception; a null response makes the
        // WebView load the URL itself.
        return null;
    }

    private void initBridge() {
        // The bridge reports back to this view through EpubJsCallback and is exposed to page
        // scripts as "ptr". The executor is created for this view so outgoing calls run in its
        // page.
        javascriptBridge = new JsBridge();
        javascriptBridge.setCallback(FixedEpubWebView.this);
        this.addJavascriptInterface(javascriptBridge, "ptr");
        engine = JsExecutors.create(FixedEpubWebView.this);
    }

    private void initBookKey() {
        // Builds the key from a fixed prefix plus the last four characters of the current ISBN;
        // with a null or empty ISBN, bookKey stays empty.
        if (SDKManager.getInstance().getCurrentBookISBN() != null && !SDKManager.getInstance().getCurrentBookISBN().isEmpty()) {
            bookKey = "wook" + SDKManager.getInstance().getCurrentBookISBN().substring(SDKManager.getInstance().getCurrentBookISBN().length() - 4);
        }
    }

    public void applyHighlight(HighlightVO pHighlightVO) {
        try {

            // The previous highlight's text is kept and later copied onto the new object when its
            // range still has to be fetched.
            highlightedText = currHighlight != null ? currHighlight.getHighlightedText() : pHighlightVO.getHighlightedText();

            currHighlight = pHighlightVO;

            if (pHighlightVO != null) {
                // A range is treated as known when either word id is set. Known ranges are drawn
                // at once through code 403; otherwise code 407 asks JS for the note range, and the
                // reply is drawn through onSelectionRangeReceived and code 400.
                if (pHighlightVO.getStartWordId() != -1 || currHighlight.getEndWordId() != -1) {
                    startWordId = currHighlight.getStartWordId();
                    endWordId = currHighlight.getEndWordId();
                    important = pHighlightVO.isImportant();
                    noteData = currHighlight.getNoteData();
                    // Shared notes get a fixed colour in place of the colour carried by the
                    // argument.
                    if (currHighlight.isNoteShared()) {
                        currHighlight.setColor("#479CC3");
                    } else {
                        currHighlight.setColor(pHighlightVO.getColor());
                    }

                    messageHandler.sendEmptyMessage(403);
                } else {
                    currHighlight = pHighlightVO;
                    important = pHighlightVO.isImportant();
                    noteData = currHighlight.getNoteData();
                    currHighlight.setHighlightedText(highlightedText);
                    currHighlight.setColor(pHighlightVO.getColor());
                    getDialog().setHighlightObj(currHighlight);
                    messageHandler.sendEmptyMessage(407);
                }
                // Set on both paths so later handling sees this highlight as carrying its first
                // note.
                currHighlight.setFirstHighlightNote(true);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Checks the word ids of the existing currHighlight rather than those of the argument. If a
     * range exists, it recolours the highlight and redraws through code 403 with the argument's
     * importance. Otherwise it adopts the argument and requests a selection range through code
     * 408. Any exception is printed and the update is dropped.
     */
    public void updateHighlight(HighlightVO pHighlightVO) {
        try {
            highlightedText = currHighlight != null ? currHighlight.getHighlightedText() : pHighlightVO.getHighlightedText();
            if (currHighlight != null && (currHighlight.getStartWordId() != -1 || currHighlight.getEndWordId() != -1)) {
                startWordId = currHighlight.getStartWordId();
                endWordId = currHighlight.getEndWordId();
                important = pHighlightVO.isImportant();
                noteData = currHighlight.getNoteData();
                currHighlight.setColor(pHighlightVO.getColor());
                messageHandler.sendEmptyMessage(403);
            } else {
                currHighlight = pHighlightVO;
                pHighlightVO.setColor(pHighlightVO.getColor());
                currHighlight.setHighlightedText(highlightedText);
                getDialog().setHighlightObj(currHighlight);
                messageHandler.sendEmptyMessage(408);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void removeHighlight(HighlightVO pHighlightVO) {
        // Clears the drawn highlight named "start_end", for example "12_30", then resets the
        // current highlight and range. A null argument just leaves currHighlight null.
        currHighlight = pHighlightVO;

        if (pHighlightVO != null) {
            startWordId = currHighlight.getStartWordId();
            endWordId = currHighlight.getEndWordId();
            this.clearHighlight(startWordId + "_" + endWordId);
            currHighlight = null;
            startWordId = -1;
            endWordId = -1;
        }
    }

    /**
     * Scans SDKManager's highlights for the folio and keeps those whose start and end ids equal
     * the parsed strings, in stored order. An empty store gives an empty list.
     */
    private ArrayList<HighlightVO> findHighlights(String startWordId, String endWordId, String folioId) {
        ArrayList<HighlightVO> hVos = new ArrayList<>();
        List<HighlightVO> mHighlightVOArrayList = SDKManager.getInstance().getAllHighlightVO(folioId);
        for (int i = 0; i < mHighlightVOArrayList.size(); i++) {
            if (mHighlightVOArrayList.get(i).getStartWordId() == Integer.parseInt(startWordId) &&
                    mHighlightVOArrayList.get(i).getEndWordId() == Integer.parseInt(endWordId)) {
                hVos.add(mHighlightVOArrayList.get(i));
            }
        }
        return hVos;
    }

    @Override
    public void onTextSelected(String highlightString, float leftX, float centerX, float rightX, float bottomY, float topY, float y) {
        float scaleY = getResources().getDisplayMetrics().density;
        float scaleX = getResources().getDisplayMetrics().density;
        // Each new selection starts a fresh HighlightVO for the current page; word ids are added
        // later by the range callbacks. Highlight mode is switched on, and the selection geometry
        // is passed through unchanged.
        currHighlight = getHighlightObj();
        currHighlight.setHighlightedText(highlightString);
        getDialog().setHighlightObj(currHighlight);
        SDKManager.getInstance().setHighLightMode(true);
        listener.onPageMetricsChanged(highlightString, leftX, centerX, rightX, bottomY, topY, y);
    }

    @Override
    public void onSearchResult(boolean found, String data) {
        // Stores the search outcome in SearchState, where other code reads it.
        SearchState.getInstance().setSearchResult(found, data);
    }

    @Override
    public void onTestBookDuration(boolean isTestBook, long durationSeconds) {

    }

    public ActionMode createActionMode() {
        // Every method is a no-op or returns null, so the action mode carries no menu or title.
        return new ActionMode() {
            @Override
            public void finish() {

            }

            @Override
            public Menu getMenu() {
                return null;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public void setTitle(CharSequence title) {

            }

            @Override
            public void setTitle(int resId) {

            }

            @Override
            public CharSequence getSubtitle() {
                return null;
            }

            @Override
            public void setSubtitle(CharSequence subtitle) {

            }

            @Override
            public void setSubtitle(int resId) {

            }

            @Override
            public void invalidate() {

            }

            @Override
            public MenuInflater getMenuInflater() {
                return null;
            }

            @Override
            public void setCustomView(View view) {

            }

            @Override
            public View getCustomView() {
                return null;
            }
        };
    }


    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return createActionMode();
    }

    private void configureWebView(Context context) {
        // Initial scale 1 together with the wide viewport and overview mode fits the page to the
        // view. Zoom is disabled, and caching is off so resources are re-requested through
        // shouldInterceptRequest. File access is allowed, but file URLs get no cross-file or
        // universal access.
        setInitialScale(1);
        setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setDomStorageEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setLoadsImagesAutomatically(true);
        this.setHapticFeedbackEnabled(false);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setDisplayZoomControls(false);
        getSettings().setSupportZoom(false);
        setScrollContainer(false);
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Progress views must have been set before the page finishes, because they are
                // hidden here unconditionally. The page then fades in from 0.2 to full opacity
                // over 500 ms.
                FixedEpubWebView epubWebView = ((FixedEpubWebView) view);
                FixedEpubWebView webView = epubWebView;
                webView.getProgressScrollView().setVisibility(View.GONE);
                webView.getmProgressBar().setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                listener.onPageLoaded(epubWebView.getCurrentpageVO(), view);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1f);
                alphaAnimation.setDuration(500);
                view.setAlpha(1f);
                view.startAnimation(alphaAnimation);

                if (GlobalDataManager.getInstance().getpHeight() != 0 && GlobalDataManager.getInstance().getpWidth() != 0) {
                }
                // Posted so the parent's size is read after the pending layout pass has run.
                view.post(() -> scaleContentToContainer(view));
                if (webView.getEngine() != null) {
                    // A non-empty selection colour from SDKManager is pushed to the page's
                    // selection style.
                    if (!SDKManager.getInstance().getmSelectionRangeColor().isEmpty()) {
                        webView.getEngine().execute(JsCallBuilder.buildJsCall("updateSelectionRule", SDKManager.getInstance().getmSelectionRangeColor()));

                    }
                }
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Alpha 0 hides the page while it loads; onPageFinished restores it with the
                // fade-in.
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
                listener.onPageRendered(((FixedEpubWebView) view).getCurrentpageVO(), view);
                GlobalDataManager.getInstance().setPagesLoading(true);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-object overload is used on newer platforms and the string overload
                // on older ones; both apply the same rule. Valid URLs of encrypted books are
                // decrypted, other valid URLs get default handling, and invalid ones return null.
                if (URLUtil.isValidUrl(request.getUrl().toString())) {
                    if (BookConfigHolder.getInstance().getBookInfo().isEncrypt()) {
                        return loadDecryptedResource(request.getUrl().toString());
                    } else {
                        return super.shouldInterceptRequest(view, request);
                    }
                } else {
                    return null;
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (URLUtil.isValidUrl(url)) {
                    if (BookConfigHolder.getInstance().getBookInfo().isEncrypt()) {
                        return loadDecryptedResource(url);
                    } else {
                        return super.shouldInterceptRequest(view, url);
                    }
                } else {
                    return null;
                }
            }

            // Sends the parent's height and then its width as floats so JS can scale the page to
            // the container. The call is skipped when the view is detached, and the parent must be
            // a FrameLayout.
            private void scaleContentToContainer(WebView webView) {
                if ((FrameLayout) webView.getParent() != null)
                    ((FixedEpubWebView) webView).getEngine().execute(JsCallBuilder.buildJsCall("scaleContentToContainerSize", (float) (((FrameLayout) webView.getParent()).getHeight() / 1f), (float) (((FrameLayout) webView.getParent()).getWidth() / 1f)));
            }
        });
    }

    /**
     * Created with no looper argument, so it uses the looper of the thread that built the view.
     * Callbacks post codes here: 400 add, 403 draw or edit, 404 clear, 405 fetch text, 407 and 408
     * request ranges, 409 update the pen toolbar, 412 render all highlights.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 409:
                    try {
                        // Code 409 needs penUI and popupWindow to be set; any exception is
                        // printed. Dividing by (int) zoomScale keeps the position unchanged at
                        // scale 1 and also at 1.5, which truncates to 1.
                        editMode = false;
                        penUI.setOnEditMode(false);
                        if (currHighlight != null) {
                            penUI.updateOptions(true, false);
                        } else {
                            penUI.updateOptions(true, true);
                        }
                        if (!popupWindow.isShowing()) {
                            penUI.setPenUISelection((currHighlight != null && currHighlight.isImportant()) ? true : false);
                        } else {
                            popupWindow.update(popupX / (int) zoomScale, popupY / (int) zoomScale, -1, -1);
                            penUI.setPenUISelection((currHighlight != null && currHighlight.isImportant()) ? true : false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 400:
                    addHighlight(highlightData);
                    break;
                case 404:
                    clearHighlight(highlightName);
                    break;
                case 405:
                    fetchHighlightedText(highlightData);
                    break;
                case 403:
                    // Names the highlight by its range, for example "12_30", and sends its
                    // colours, note flag and importance class to editCustomHighlight. The range,
                    // note and importance are then reset so the next draw starts clean.
                    highlightName = startWordId + "_" + endWordId;
                    boolean hasNote = !noteData.isEmpty();
                    String imp_color = important ? "importantHighlight" : "normalHighlight";
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("textColor", currHighlight.getTextColor());
                        obj.put("backgroundColor", currHighlight.getColor());
                        obj.put("name", highlightName);
                        obj.put("hasNote", hasNote);
                        obj.put("impcolor", imp_color);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    editCustomHighlight(obj, hasNote, imp_color, true, true);
                    startWordId = -1;
                    endWordId = -1;
                    noteData = "";
                    important = false;
                    break;
                case 408:
                    getSelectionRange();
                    break;
                case 407:
                    getSelectionRangeForNote();
                    break;
                case 412:
                    Bundle data = msg.getData();
                    // A list that equals "[]" in any letter case is not sent to JS; any other
                    // value is rendered in full.
                    String stringArrayList = data.getString("HighlightString");
                    if (!stringArrayList.equalsIgnoreCase("[]")) {
                        renderAllHighlight(stringArrayList, true, false);
                    }

                default:
                    break;
            }
        }
    };

    public void renderAllHighlight(String highlightData, boolean state, boolean isCallback) {
        if (engine != null) {
            // Sends the whole highlight list to JS together with the state flag.
            engine.execute(JsCallBuilder.buildJsCall("renderAllHighlight", highlightData, state));
        }
    }

    /**
     * Custom Edit highlight
     */
    public void editCustomHighlight(JSONObject highlightData, boolean hasNote, String imp_color, boolean needReDraw, boolean isFist) {
        if (engine != null) {
            // Used as the background colour when the JSON carries no backgroundColor key.
            String bgColorCode = "#D17D00";
            try {

                if (highlightData.has("backgroundColor")) {
                    bgColorCode = highlightData.get("backgroundColor").toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Orientation and mobile-device type go to the JS call as well.
            boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            engine.execute(JsCallBuilder.buildJsCall("editCustomHighlightCurrent", highlightData, hasNote, bgColorCode, false, false, Utils.isDeviceTypeMobile(context), isPortrait));
        }
    }

    public void highlightSearchResult(String folioId, String searchedWord, int searchIndex) {
        String highLightColor;

        // A colour resource without "#" gets the sign prepended. For example, "ABCDEF" becomes
        // "#ABCDEF", because char plus String concatenates as text.
        if (context != null && this.context.getResources().getString(R.string.elastic_search_color).contains("#")) {
            highLightColor = this.context.getResources().getString(R.string.elastic_search_color);
        } else {
            highLightColor = '#' + (this.context.getResources().getString(R.string.elastic_search_color));
        }
        JSONObject obj = new JSONObject();


        try {
            obj.put("textColor", "#000000");
            obj.put("backgroundColor", highLightColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (engine != null) {
            engine.execute(JsCallBuilder.buildJsCall("highlightSearchResult", folioId, "#FFFF00", highLightColor, searchIndex));
        }
        // Switches back to NAVIGATION so onTouchEvent consumes touches again.
        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
    }

    public void doSearch(String searchWord, String folioId) {
        String highLightColor;
        // Same colour rule as highlightSearchResult, using the search colour resource.
        if (context != null && this.context.getResources().getString(R.string.search_color).contains("#")) {
            highLightColor = this.context.getResources().getString(R.string.search_color);
        } else {
            highLightColor = '#' + this.context.getResources().getString(R.string.search_color);
        }
        JSONObject hData = new JSONObject();
        try {
            hData.put("textColor", "#000000");
            hData.put("backgroundColor", highLightColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (engine != null) {
            engine.execute(JsCallBuilder.buildJsCall("doSearch", folioId, searchWord, highLightColor));
        }
        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
    }


    /**
     * Runs on the executor passed in, not this view's engine, so it can clear a selection on
     * another page.
     */
    public void clearPageSelection(JsExecutor mEngine) {
        if (mEngine != null) {
            mEngine.execute(JsCallBuilder.buildJsCall("clearSelection"));
        }
    }

    /**
     * Clearing Search
     */
    public void clearSearch(JsExecutor mEngine) {
        if (mEngine != null) {
            mEngine.execute(JsCallBuilder.buildJsCall("clearSearch"));
        }
    }

    public void clearSearchResults() {
        if (engine != null) {
            engine.execute(JsCallBuilder.buildJsCall("clearAllElasticSearchResult"));
        }
    }

    public void clearSelection() {
        if (engine != null) {
            engine.execute(JsCallBuilder.buildJsCall("clearSelection"));
        }
    }

    public JsExecutor getEngine() {
        return engine;
    }

    public HighlightVO getCurrHighlightObj() {
        return currHighlight;
    }

    /**
     * Uses the caller's executor and always passes false as the state flag.
     */
    public void renderHighlightsOn(String highlightJs, JsExecutor engine) {
        if (engine != null) {
            engine.execute(JsCallBuilder.buildJsCall("renderAllHighlight", highlightJs, false));
        }

    }

    public HighlightVO getHighlightObj() {
        // Fills a new highlight from the current page: page, chapter and folio ids, chapter title,
        // current time and user, mode "N", not synced, no comments.
        HighlightVO hVo = new HighlightVO();
        hVo.setPageID(getCurrentpageVO().getPageID());
        hVo.setChapterId(getCurrentpageVO().getChapterID());
        hVo.setChapterName(getCurrentpageVO().getChaptertittle());
        hVo.setFolioID("" + getCurrentpageVO().getFolioID());
        hVo.setDateTime(Utils.getDateTime());
        hVo.setMode("N");
        hVo.setSyncStatus(false);
        hVo.setCreatedByUserVO(BookConfigHolder.getInstance().getUserVO());
        hVo.setCommentVos(new ArrayList<>());
        hVo.setActionTakenStatus("Y");
        hVo.setSharedDataChanged(false);
        return hVo;
    }

    @Override
    public void onJsMessage(String data) {
    }

    @Override
    public void onSelectionCleared() {
    }
}
