package com.rentalio.reader.kitaboosdkrenderer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.model.PageDataSet;
import app.model.PageInfo;
import app.model.SinglePage;
import app.model.Span;
import app.model.SpreadPage;
import app.reader.BookDataStore;

import com.rentalio.Analytics.DralanixAnalytics;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.actionbar.DralanixActionItemView;
import com.rentalio.customui.actionbar.DralanixActionbar;
import com.rentalio.customui.actionbar.DralanixActionbarBuilder;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.interfaces.IEpubSettingPanelListner;
import com.rentalio.customui.settingPanel.FontSettingTab;
import com.rentalio.customui.settingPanel.ReaderSettingTab;
import com.rentalio.customui.views.EmptyMsg;
import com.rentalio.database.datamodels.TableOfContent;
import com.rentalio.database.datamodels.TocAdapter;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.BackgroundWorker.ChapterHtmlLoader;
import com.rentalio.epubreader.Parsers.AudioSmilParser;
import com.rentalio.epubreader.BackgroundWorker.ChapterHtmlWookLoader;
import com.rentalio.epubreader.BackgroundWorker.EngineReflowableLoader;
import com.rentalio.epubreader.Utility.BookLoadException;
import com.rentalio.epubreader.Utility.BookConfigHolder;
import com.rentalio.epubreader.customview.EpubPaginationView;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO;
import com.rentalio.pulltorefresh.JsBridgeListener;
import com.rentalio.reader.kitaboosdkrenderer.model.BookExpiryListener;
import com.rentalio.reader.kitaboosdkrenderer.model.BookExpiryUtils;
import com.rentalio.reader.kitaboosdkrenderer.model.HtmlBookExpiryReceiver;
import com.rentalio.reader.kitaboosdkrenderer.model.PdfBookExpiryReceiver;
import com.rentalio.reader.kitaboosdkrenderer.model.UserExpiryAlarm;
import com.rentalio.reader.kitaboosdkrenderer.model.UserExpiryListener;
import com.rentalio.renderer.EpubBooktypeParser;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.adapter.DralanixServiceAdapter;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.Interface.IServiceResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;


/**
 * The reader screen that RNDralanixReaderModule.openBook starts for every book that is not audio. It finds
 * the book's type, opens a reflowable EPUB chapter by chapter in an {@link EpubPaginationView}, goes to the
 * page "lastPageSync" names (1-based, in reading order) and shows the reader's action bar.
 */
public class PlayerActivity extends Activity implements JsBridgeListener, EpubPaginationView.PaginationListener,
        DralanixActionbarBuilder.DralanixActionBarMenuClick, BookExpiryListener, UserExpiryListener, IEpubSettingPanelListner {

    private static final String TAG = "PlayerActivity";

    private String mediaPath;
    private String isbn;
    private EBookType bookType;
    private DralanixActionbar actionbar;
    private EpubPaginationView epubView;
    private TextView pageLabel;
    private ListView tocPanel;
    private LinearLayout settingsPanel;
    private LinearLayout searchPanel;
    private ArrayList<SearchItemVO> searchHits = new ArrayList<SearchItemVO>();
    /** The search hit to show once its chapter has loaded; null when none. */
    private SearchItemVO searchHit;
    private String searchWord;
    private boolean searchIndexed;
    /** The reader's analytics events of the book (its ANALYTICS row): the book open and the time on each page. */
    private JSONObject analytics;
    /** The page on screen ("chapter-page") and when it was shown. */
    private String trackedPage;
    private String trackedSince;
    /** The stored reader settings are still to be applied to the chapter just loaded. */
    private boolean settingsPending;
    private TableOfContent tableOfContent;
    private List<String> chapters = new ArrayList<String>();
    private String chapterFolder;
    private ArrayList<PageInfo> pages;
    private ArrayList<Span> spreads;
    private PageDataSet pageData;
    private int chapterIndex;
    private int pageIndex;
    private int pageCount;
    /** The page of the book still to reach (lastPageSync), counted from the chapter on screen; -1 when none. */
    private int pendingPage = -1;

    /** Reaches the type detection of {@link EpubBooktypeParser}, which is protected. */
    private static class BookTypeDetector extends EpubBooktypeParser {
        EBookType detect(String path) {
            return detectBookType(path);
        }

        String packageFile() {
            return getRootFilePath();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        pageLabel = (TextView) findViewById(R.id.tv_page_label);

        Bundle extras = getIntent().getExtras();
        mediaPath = extras.getString("media_path");
        isbn = extras.getString("ISBN", "");
        BookConfigHolder.getInstance().getBookConfig().setEncrypt(extras.getBoolean("isEncrypt"));
        BookConfigHolder.getInstance().getBookConfig().setEpubEncryptionType(extras.getString("encryptionType"));
        // What the chapter loaders read: the book, its ISBN and the reading direction (EpubPaginationView pages across)
        DralanixFixedBook localBook = new DralanixFixedBook();
        localBook.setBookID(extras.getInt("book_id"));
        SDKManager.getInstance().setGetLocalBookData(localBook);
        SDKManager.getInstance().setCurrentBookISBN(isbn);
        SDKManager.getInstance().setReflowableEpubDirection("HORIZONTAL");
        UserVO user = new UserVO();
        user.setUserID(extras.getLong("UserID"));
        user.setUserName(extras.getString("cloudUserName"));
        user.setFirstName(extras.getString("cloudFirstName"));
        user.setLastName(extras.getString("cloudLastName"));
        user.setRoleName(extras.getString("Rolename"));
        BookConfigHolder.getInstance().setUserVO(user);
        DralanixSDKModel.getInstance().setUserID(user.getUserID());
        String lastPage = extras.getString("lastPageSync");
        if (lastPage != null && lastPage.matches("\\d+") && Integer.parseInt(lastPage) > 0) {
            pendingPage = Integer.parseInt(lastPage) - 1;
        }

        BookTypeDetector detector = new BookTypeDetector();
        bookType = detector.detect(mediaPath);
        Log.i(TAG, "Book " + extras.get("book_id") + " (" + extras.getString("booktype") + ") opens as " + bookType);

        BookExpiryUtils.setBookOpenTime(this, (long) extras.getInt("book_id"));
        new HtmlBookExpiryReceiver().registerCallBack(this);
        new PdfBookExpiryReceiver().registerCallBack(this);
        new UserExpiryAlarm().registerCallBack(this);
        buildActionbar();
        trackBookOpen(extras);
        switch (bookType) {
            case REFLOWEPUB:
                UserBookVO book = new UserBookVO();
                book.setBookID(extras.getInt("book_id"));
                openReflowable(book, new File(detector.packageFile()).getParent());
                break;
            case FIXEDEPUB:
                UserBookVO fixedBook = new UserBookVO();
                fixedBook.setBookID(extras.getInt("book_id"));
                openFixedLayout(fixedBook, new File(detector.packageFile()).getParent());
                break;
            case FIXEDKITABOO:
                // Hand-off: the PDF + xml.sqlite reader (FixedLayoutAdapter) is finished by its own issue.
                Log.i(TAG, "PDF package: FixedLayoutAdapter opens " + mediaPath);
                break;
        }
    }

    /** The action bar with the reader's items; the tools behind them are joined by their own issues. */
    private void buildActionbar() {
        actionbar = new DralanixActionbarBuilder().addMenuItemClick(this).build(this);
        addActionItem(R.id.action_back, R.string.action_back, Gravity.LEFT);
        addActionItem(R.id.action_toc, R.string.action_toc, Gravity.LEFT);
        addActionItem(R.id.action_settings, R.string.action_settings, Gravity.RIGHT);
        addActionItem(R.id.action_bookmark, R.string.action_bookmark, Gravity.RIGHT);
        addActionItem(R.id.action_search, R.string.action_search, Gravity.RIGHT);
        actionbar.build();
        ((FrameLayout) findViewById(R.id.actionbar_holder)).addView(actionbar);
    }

    private void addActionItem(int id, int title, int gravity) {
        DralanixActionItemView item = new DralanixActionItemView(this);
        item.setId(id, item);
        item.setUniqueName(getResources().getResourceEntryName(id));
        item.setCharatorManningChar(getString(title));
        actionbar.addActionItem(item, gravity);
    }

    @Override
    public void onMenuItemClick(View menuItemClickView) {
        if (menuItemClickView.getId() == R.id.action_back) {
            finish();
        } else if (menuItemClickView.getId() == R.id.action_toc && tableOfContent != null) {
            toggleToc();
        } else if (menuItemClickView.getId() == R.id.action_settings && epubView != null) {
            toggleSettings();
        } else if (menuItemClickView.getId() == R.id.action_search && epubView != null) {
            toggleSearch();
        }
    }

    /** The in-book search over the page: a word lists its hits (one per occurrence); a tap opens the hit's page. */
    private void toggleSearch() {
        FrameLayout container = (FrameLayout) findViewById(R.id.reader_container);
        if (searchPanel != null) {
            container.removeView(searchPanel);
            searchPanel = null;
            return;
        }
        searchPanel = new LinearLayout(this);
        searchPanel.setOrientation(LinearLayout.VERTICAL);
        searchPanel.setBackgroundColor(Color.WHITE);
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        final EmptyMsg empty = new EmptyMsg(this);
        empty.setVisibility(View.GONE);
        final ListView list = new ListView(this);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                searchWord = view.getText().toString().trim();
                searchHits = searchBook(searchWord);
                List<String> rows = new ArrayList<String>();
                for (SearchItemVO hit : searchHits) {
                    rows.add(hit.getTocTitle() + ": " + hit.get_pageTextData());
                }
                list.setAdapter(new ArrayAdapter<String>(PlayerActivity.this, android.R.layout.simple_list_item_1, rows));
                if (searchHits.isEmpty()) {
                    empty.setData(getString(R.string.noSearchResult), Color.GRAY);
                } else {
                    empty.setVisibility(View.GONE);
                }
                return true;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleSearch();
                searchHit = searchHits.get(position);
                loadChapter(chapters.indexOf(searchHit.getChapterName()));
            }
        });
        searchPanel.addView(input);
        searchPanel.addView(empty);
        searchPanel.addView(list);
        container.addView(searchPanel);
    }

    /**
     * The hits of a word in the book (DatabaseManager.getSearchList): each chapter's text goes once into the Search
     * table; a hit knows which occurrence of its chapter it is.
     */
    private ArrayList<SearchItemVO> searchBook(String word) {
        DatabaseManager db = DatabaseManager.getInstance(this);
        long bookId = SDKManager.getInstance().getGetLocalBookData().getBookID();
        for (int i = 0; i < chapters.size() && !searchIndexed; i++) {
            SearchItemVO page = new SearchItemVO();
            page.setChapterName(chapters.get(i));
            page.setTocTitle(chapters.get(i));
            for (TableOfContent.Chapter entry : tableOfContent.getChapterList()) {
                if (chapters.get(i).equals(entry.getUrl())) {
                    page.setTocTitle(entry.getTitle());
                }
            }
            try {
                page.set_pageTextData(Jsoup.parse(loadChapterHtml(new File(chapterFolder, chapters.get(i))).split("BASE_PATH")[0]).body().text());
                db.insertEncryptedSearch(bookId, page);
            } catch (BookLoadException e) {
                Log.e(TAG, "Chapter " + chapters.get(i) + " could not be read for search", e);
            }
        }
        searchIndexed = true;
        ArrayList<SearchItemVO> hits = word.isEmpty() ? new ArrayList<SearchItemVO>() : db.getSearchList(word, bookId);
        for (int i = 1; i < hits.size(); i++) {
            if (hits.get(i).getChapterName().equals(hits.get(i - 1).getChapterName())) {
                hits.get(i).setSearchIndex(hits.get(i - 1).getSearchIndex() + 1);
            }
        }
        return hits;
    }

    /** Highlights the searched word in the loaded chapter and goes to the page of the tapped hit. */
    private void showSearchHit() {
        String call = "highlightSearchWord(" + JSONObject.quote(searchWord) + ", " + searchHit.getSearchIndex() + ", '"
                + getString(R.string.search_color) + "')";
        searchHit = null;
        epubView.evaluateJavascript(call, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String page) {
                if (page != null && page.matches("\\d+")) {
                    onPageChanged(Math.min(Integer.parseInt(page), pageCount - 1));
                }
            }
        });
    }

    /** The book closes: the time on its last page is recorded and the page tracking is posted. */
    @Override
    protected void onDestroy() {
        postTracking();
        super.onDestroy();
    }

    /** The book-open event starts (or adds to) the book's analytics events. */
    private void trackBookOpen(Bundle extras) {
        SDKManager.getInstance().setRoleName(extras.getString("Rolename", ""));
        String saved = DatabaseManager.getInstance(this).getAnalytics(DralanixSDKModel.getInstance().getUserID(), extras.getInt("book_id"));
        try {
            analytics = saved.isEmpty() ? new JSONObject() : new JSONObject(saved);
            JSONObject info = new JSONObject().put("bookOpenTimestamp", com.rentalio.epubreader.Utility.Utils.getDateTime())
                    .put("SuspendData", "data").put("classid", String.valueOf(extras.get("classID")));
            analytics.put("Bookopen", new JSONArray().put(new JSONObject().put("id", extras.getInt("book_id")).put("eventInfo", info)));
        } catch (JSONException e) {
            Log.e(TAG, "Analytics events could not be read", e);
        }
    }

    /** The time spent on the page left becomes a TimeSpentOnPage event (kept in the ANALYTICS table); the new page's time starts. */
    private void trackPage(String folio) {
        if (analytics == null || folio.equals(trackedPage)) {
            return;
        }
        String now = com.rentalio.epubreader.Utility.Utils.getDateTime();
        if (trackedPage != null) {
            try {
                JSONObject info = new JSONObject().put("accessTimeStamp", trackedSince)
                        .put("chapterID", trackedPage.split("-")[0]).put("chapterName", chapters.get(Integer.parseInt(trackedPage.split("-")[0]) - 1))
                        .put("timeSpent", String.valueOf(com.rentalio.epubreader.Utility.Utils.getTimeSpentInSecond(trackedSince, now)));
                JSONArray pages = analytics.has("TimeSpentOnPage") ? analytics.getJSONArray("TimeSpentOnPage") : new JSONArray();
                analytics.put("TimeSpentOnPage", pages.put(new JSONObject().put("pageid", trackedPage).put("eventInfo", info)));
                DatabaseManager.getInstance(this).saveAnalyticsData(SDKManager.getInstance().getGetLocalBookData().getBookID(),
                        DralanixSDKModel.getInstance().getUserID(), analytics.toString());
            } catch (JSONException e) {
                Log.e(TAG, "Page time could not be recorded", e);
            }
        }
        trackedPage = folio;
        trackedSince = now;
    }

    /**
     * Posts the book's page tracking (DralanixAnalytics' tracking JSON) to the server; once it is saved there the
     * events are deleted, else they stay for the next close.
     */
    private void postTracking() {
        if (trackedPage == null) {
            return;
        }
        String lastPage = trackedPage;
        trackPage("");
        final long bookId = SDKManager.getInstance().getGetLocalBookData().getBookID();
        final long userId = DralanixSDKModel.getInstance().getUserID();
        String json = new DralanixAnalytics().getDralanixAnalytics(analytics.toString(),
                String.valueOf(getIntent().getExtras().get("classID")), lastPage, this);
        if (json == null || json.isEmpty()) {
            return;
        }
        final DatabaseManager db = DatabaseManager.getInstance(getApplicationContext());
        new DralanixServiceAdapter(getApplicationContext(), DralanixSDKModel.getInstance().getClientID())
                .pageTracking(getIntent().getStringExtra("token"), bookId, json, new IServiceResponseListener() {
                    @Override
                    public void requestCompleted(IServiceResponse response) {
                        if (response.isSuccess()) {
                            db.deleteAnalyticsData(bookId, userId);
                        }
                    }

                    @Override
                    public void requestErrorOccured(ServiceException errorMsg) {
                        Log.i(TAG, "Page tracking kept for the next close: " + errorMsg);
                    }
                });
    }

    /** The reading time left in the chapter, from the reading speed (the average seconds per page the tracking worked out). */
    private void showTimeLeft(int page) {
        String average = Utils.getSharedPreferenceStringValue(this, "dralanixSDKPreference", Constants.CALCULATED_AVERAGE_TIME, "0");
        if (average.matches("\\d+") && Integer.parseInt(average) > 0) {
            pageLabel.append(getString(R.string.reading_time_left, (int) Math.ceil((pageCount - page - 1) * Integer.parseInt(average) / 60.0)));
        }
    }

    /** The book's or the user's expiry alarm fired: the open book closes. */
    @Override
    public void bookExpired(String bookId) {
        finish();
    }

    @Override
    public void onUserExpired() {
        finish();
    }

    /** The settings panel (font and reader tabs) over the page; its changes reach this activity as the listener. */
    private void toggleSettings() {
        FrameLayout container = (FrameLayout) findViewById(R.id.reader_container);
        if (settingsPanel != null) {
            container.removeView(settingsPanel);
            settingsPanel = null;
            return;
        }
        settingsPanel = new LinearLayout(this);
        settingsPanel.setOrientation(LinearLayout.VERTICAL);
        settingsPanel.setBackgroundColor(Color.WHITE);
        settingsPanel.addView(new FontSettingTab(this, this, null, false));
        settingsPanel.addView(new ReaderSettingTab(this, this, null, false));
        container.addView(settingsPanel);
    }

    /** The key of a reader setting in setting_panel_pref: per user and book, as the settings tabs read it. */
    private String settingKey(String name) {
        return DralanixSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getGetLocalBookData().getBookID() + "_" + name;
    }

    private String setting(String name, String defaultValue) {
        return Utils.getSharedPreferenceStringValue(this, "setting_panel_pref", settingKey(name), defaultValue);
    }

    private void saveSetting(String name, String value) {
        Utils.insertSharedPrefernceStringValues(this, "setting_panel_pref", settingKey(name), value);
    }

    /** Applies the stored settings to the chapter on screen (through the engine script the view injects). */
    private void applySettings() {
        epubView.loadUrl("javascript:changeFont('" + setting("font_size", "textSizeOne") + "')");
        String mode = setting("day_night_mode", "Day");
        epubView.loadUrl("javascript:changeMode('" + (mode.equals("nightMode") ? "nightMode" : mode.equals("Sepia") ? "sepiaMode" : "Day") + "')");
        String[] aligns = {"alignLeft", "alignCenter", "alignRight", "alignJustify"};
        String align = setting("text_alignment_mode", "1");
        epubView.loadUrl("javascript:changeTextAlign('" + (align.matches("[1-4]") ? aligns[Integer.parseInt(align) - 1] : "") + "')");
        String family = setting("font_family", "");
        if (!family.isEmpty()) {
            epubView.loadUrl("javascript:addCSSRule('html body', 'font-family: \\'" + family + "\\'')");
        }
        if (setting("scroll_mode_H_V", "HORIZONTAL").equals("VERTICAL")) {
            epubView.setVerticleScroll(true);
        }
    }

    @Override
    public void fontSeekBarSize(int size) {
        String[] sizes = {"textSizeOne", "textSizeTwo", "textSizeThree", "textSizeFour", "textSizeFive"};
        saveSetting("font_size", sizes[size]);
        applySettings();
    }

    @Override
    public void setFontFamily(String fontFamily) {
        saveSetting("font_family", fontFamily);
        applySettings();
    }

    @Override
    public void setPageTextAlignment(String alignment) {
        saveSetting("text_alignment_mode", alignment);
        applySettings();
    }

    @Override
    public void onNightmodePressed(Boolean night) {
        saveSetting("day_night_mode", night ? "nightMode" : "Day");
        applySettings();
    }

    @Override
    public void onSepiaModeClicked(boolean sepia) {
        saveSetting("day_night_mode", sepia ? "Sepia" : "Day");
        applySettings();
    }

    @Override
    public void setPageScrollMode(Boolean scroll) {
        saveSetting("scroll_mode_H_V", scroll ? "VERTICAL" : "HORIZONTAL");
        epubView.setVerticleScroll(scroll);
    }

    /** The book's contents over the page (TocAdapter); a tap opens that chapter and closes the list. */
    private void toggleToc() {
        FrameLayout container = (FrameLayout) findViewById(R.id.reader_container);
        if (tocPanel != null) {
            container.removeView(tocPanel);
            tocPanel = null;
            return;
        }
        TocAdapter adapter = new TocAdapter(this);
        adapter.setdata(tableOfContent);
        tocPanel = new ListView(this);
        tocPanel.setBackgroundColor(Color.WHITE);
        tocPanel.setAdapter(adapter);
        tocPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleToc();
                String url = tableOfContent.getChapter(position).getUrl();
                int index = chapters.indexOf(url.split("#")[0]);
                if (index >= 0) {
                    loadChapter(index);
                }
            }
        });
        container.addView(tocPanel);
    }

    private void openReflowable(UserBookVO book, String packageFolder) {
        chapterFolder = packageFolder;
        SDKManager.getInstance().setBaseUrlReflowableEpub(packageFolder + "/");
        tableOfContent = BookDataStore.getInstance().loadTableOfContent(book, this);
        chapters = tableOfContent.getSpines().isEmpty()
                ? Arrays.asList(tableOfContent.getUrlArray()) : tableOfContent.getSpines();
        epubView = new EpubPaginationView(this);
        epubView.getJsBridge().setCallback(this);
        epubView.setListner(this);
        ((FrameLayout) findViewById(R.id.reader_container)).addView(epubView);
        if (!chapters.isEmpty()) {
            loadChapter(0);
        }
    }

    /**
     * A fixed-layout EPUB: its pages in reading order (the spine), one per view and two per view (spreads: 1-2,
     * 3-4, ...), for the page pager's FixedEpubPageContainers.
     */
    private void openFixedLayout(UserBookVO book, String packageFolder) {
        BookConfigHolder.getInstance().setBook(book);
        BookConfigHolder.getInstance().setBasePath(packageFolder);
        tableOfContent = BookDataStore.getInstance().loadTableOfContent(book, this);
        chapters = tableOfContent.getSpines().isEmpty()
                ? Arrays.asList(tableOfContent.getUrlArray()) : tableOfContent.getSpines();
        pages = new ArrayList<PageInfo>();
        spreads = new ArrayList<Span>();
        pageData = new PageDataSet();
        for (int i = 0; i < chapters.size(); i++) {
            PageInfo page = new PageInfo();
            page.setFolioID(String.valueOf(i + 1));
            page.setPageID(i + 1);
            page.setIndex(i);
            page.setFilePath(new File(packageFolder, chapters.get(i)).getPath());
            pages.add(page);
            pageData.getSinglePages().add(new SinglePage(page.getFilePath()));
        }
        for (int i = 0; i < pages.size(); i += 2) {
            Span span = new Span();
            span.setStart(pages.get(i));
            span.setEnd(i + 1 < pages.size() ? pages.get(i + 1) : null);
            spreads.add(span);
            pageData.getSpreadPages().add(new SpreadPage(span.getStart().getFilePath(),
                    span.getEnd() == null ? null : span.getEnd().getFilePath()));
        }
    }

    /** Loads a chapter's page into the view (decrypted when the book is encrypted); the view injects the engine. */
    private void loadChapter(int index) {
        chapterIndex = index;
        settingsPending = true;
        pageIndex = 0;
        pageCount = 0;
        File chapter = new File(chapterFolder, chapters.get(index));
        try {
            // The loaders append "BASE_PATH" and the chapter's folder, which is the base URL here too
            for (TableOfContent.Chapter entry : tableOfContent.getChapterList()) {
                if (chapters.get(index).equals(entry.getUrl()) && entry.getOverlayPath() != null
                        && !entry.getOverlayPath().isEmpty()) {
                    new AudioSmilParser().parseFile(new File(chapterFolder, entry.getOverlayPath()).getPath());
                }
            }
            String html = loadChapterHtml(chapter).split("BASE_PATH")[0];
            epubView.loadDataWithBaseURL("file://" + chapter.getParent() + "/", html, "text/html", "UTF-8", null);
        } catch (Exception e) {
            Log.e(TAG, "Chapter " + chapter + " could not be loaded", e);
        }
    }

    /**
     * The chapter's HTML with the engine's styles and scripts, decrypted by the loader of the book's encryption
     * type: V2 keys on the ISBN's last four digits and the rest of it, V3 on "wook" and its last four, else on the
     * chapter's file name.
     */
    private String loadChapterHtml(File chapter) throws BookLoadException {
        String type = BookConfigHolder.getInstance().getBookConfig().getEpubEncryptionType();
        if (type.equals("V2")) {
            return ChapterHtmlLoader.loadChapter(chapter.getPath(), this, isbn);
        } else if (type.equals("V3")) {
            return ChapterHtmlWookLoader.loadChapter(chapter.getPath(), this, isbn);
        }
        return EngineReflowableLoader.loadPageHtml(chapter.getPath(), this);
    }

    /** The chapter's page count: lands on a pending lastPageSync page, in this chapter or a later one. */
    @Override
    public void onPagesCounted(int position, int count) {
        pageCount = count;
        if (pendingPage >= count && chapterIndex + 1 < chapters.size()) {
            pendingPage -= count;
            loadChapter(chapterIndex + 1);
        } else if (pendingPage >= 0) {
            int page = Math.min(pendingPage, count - 1);
            pendingPage = -1;
            onPageChanged(page);
        } else {
            onPageChanged(pageIndex);
        }
    }

    /** Moves the reader to a page of the chapter on screen (one page is one column of the view's width). */
    @Override
    public void onPageChanged(int page) {
        pageIndex = page;
        epubView.scrollTo(page * epubView.getWidth(), 0);
        pageLabel.setText(getString(R.string.page_label, page + 1, pageCount));
        trackPage((chapterIndex + 1) + "-" + (page + 1));
        showTimeLeft(page);
    }

    /** The page's script counted the chapter's pages (called on the WebView's script thread). */
    @Override
    public void onChapterPages(int height, final int pages) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (settingsPending) {
                    settingsPending = false;
                    applySettings();
                }
                onPagesCounted(chapterIndex, pages);
                if (searchHit != null) {
                    showSearchHit();
                }
            }
        });
    }

    @Override
    public void onMathJaxRenderingComplete() {
    }

    @Override
    public void onTextHighlighted(String text) {
    }

    @Override
    public void onHighlightTapped(String highlightId, String color, String highlightDataStr, int startPostion,
                                  int endPostion, int startOffset, int endOffset, int x, int y) {
    }

    @Override
    public void onNotesLoaded() {
    }

    @Override
    public void onNoteTapped(String highlightId, String position) {
    }

    @Override
    public void onSelectionText(String text) {
    }

    @Override
    public void onSelectionRangeForNote(String parid, String selectRange) {
    }

    @Override
    public void onSelectionRange(String selectRange) {
    }

    @Override
    public void onSelectionRect(String id, float highlightIDValue, float highlightColorValue, float selectionLeft,
                                float selectionTop, float selectionRight, float selectionBottom) {
    }

    @Override
    public void onHighlightedTextForNote(String text) {
    }

    public TableOfContent getTableOfContent() {
        return tableOfContent;
    }
}
