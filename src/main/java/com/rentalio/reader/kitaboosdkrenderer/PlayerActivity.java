package com.rentalio.reader.kitaboosdkrenderer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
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

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.actionbar.DralanixActionItemView;
import com.rentalio.customui.actionbar.DralanixActionbar;
import com.rentalio.customui.actionbar.DralanixActionbarBuilder;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.interfaces.IEpubSettingPanelListner;
import com.rentalio.customui.settingPanel.FontSettingTab;
import com.rentalio.customui.settingPanel.ReaderSettingTab;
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
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO;
import com.rentalio.pulltorefresh.JsBridgeListener;
import com.rentalio.reader.kitaboosdkrenderer.model.BookExpiryListener;
import com.rentalio.reader.kitaboosdkrenderer.model.BookExpiryUtils;
import com.rentalio.reader.kitaboosdkrenderer.model.HtmlBookExpiryReceiver;
import com.rentalio.reader.kitaboosdkrenderer.model.PdfBookExpiryReceiver;
import com.rentalio.reader.kitaboosdkrenderer.model.UserExpiryAlarm;
import com.rentalio.reader.kitaboosdkrenderer.model.UserExpiryListener;
import com.rentalio.renderer.EpubBooktypeParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * The reader screen that RNDralanixReaderModule.openBook starts for every book that is not audio. It finds
 * the book's type, opens a reflowable EPUB chapter by chapter in an {@link EpubPaginationView}, goes to the
 * page "lastPageSync" names (1-based, in reading order) and shows the reader's action bar.
 */
public class PlayerActivity extends androidx.fragment.app.FragmentActivity implements JsBridgeListener, EpubPaginationView.PaginationListener,
        DralanixActionbarBuilder.DralanixActionBarMenuClick, BookExpiryListener, UserExpiryListener, IEpubSettingPanelListner,
        com.rentalio.customui.interfaces.OnMarkupIconClicked {

    private static final String TAG = "PlayerActivity";

    private String mediaPath;
    private String isbn;
    private EBookType bookType;
    private DralanixActionbar actionbar;
    private EpubPaginationView epubView;
    private TextView pageLabel;
    private ListView tocPanel;
    private LinearLayout settingsPanel;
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
                openFixedKitaboo(extras);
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

    private fixedlayout.FixedLayoutAdapter fixedAdapter;
    private com.rentalio.bookreader.custom_package.ControlledViewPager fixedPager;

    /**
     * The PDF + xml.sqlite package: FixedLayoutAdapter's pages (the PDF rendered through pdfium, the page's links
     * from xml.sqlite on it) in its ControlledViewPager, one page a view, or two in a tablet's landscape spreads.
     * A PDF that does not open with the book's password shows the renderer's message.
     */
    private void openFixedKitaboo(Bundle extras) {
        com.rentalio.commons.notifier.GlobalDataManager.getInstance().addEventListener(
                new com.rentalio.commons.renderClient.OnPlayerEventsListener() {
                    @Override
                    public void onBookLoadingFailed(Exception exception) {
                        android.widget.Toast.makeText(PlayerActivity.this, exception.getMessage(), android.widget.Toast.LENGTH_LONG).show();
                    }
                });
        fixedAdapter = new fixedlayout.FixedLayoutAdapter(this, mediaPath, isbn, extras.getInt("book_id"), null, false);
        fixedAdapter.buildPageSpreads(getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
        fixedPager = new com.rentalio.bookreader.custom_package.ControlledViewPager(this);
        fixedPager.setAdapter(fixedAdapter);
        ((FrameLayout) findViewById(R.id.reader_container)).addView(fixedPager);
        if (pendingPage > 0 && fixedAdapter.getCount() > 0) {
            fixedPager.setCurrentItem(Math.min(pendingPage, fixedAdapter.getCount() - 1), false);
        }
        pendingPage = -1;
    }

    /** A link on a PDF page: an internal link turns the pager to the view that shows the page it names (a folio). */
    @Override
    public void OnMarkupClick(com.rentalio.commons.datamodel.LinkVO linkVO, View view) {
        if (fixedAdapter != null && linkVO.getType() == com.rentalio.commons.datamodel.LinkVO.LinkType.INTERNAL) {
            int pageId = fixedAdapter.getPageIdForFolio(linkVO.getUrl());
            for (int i = 0; i < fixedAdapter.getCount(); i++) {
                for (com.rentalio.commons.datamodel.IPage page : fixedAdapter.getSpread(i)) {
                    if (page.getPageID() == pageId && pageId > 0) {
                        fixedPager.setCurrentItem(i);
                        return;
                    }
                }
            }
        }
    }

    /** A long press on a link shows its tooltip. */
    @Override
    public void onMarkupLongPress(com.rentalio.commons.datamodel.LinkVO linkVO, View view) {
        if (linkVO.getTooltip() != null && !linkVO.getTooltip().isEmpty()) {
            android.widget.Toast.makeText(this, linkVO.getTooltip(), android.widget.Toast.LENGTH_SHORT).show();
        }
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
