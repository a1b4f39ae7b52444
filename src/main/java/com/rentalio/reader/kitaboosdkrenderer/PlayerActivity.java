package com.rentalio.reader.kitaboosdkrenderer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ListView;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.events.EventDispatcher;
import app.events.RxBus;
import app.model.PageDataSet;
import app.model.PageInfo;
import app.model.SinglePage;
import app.model.Span;
import app.model.SpreadPage;
import app.pager.PagePagerAdapter;
import app.reader.BookDataStore;
import app.reader.state.CloseBookRequest;
import app.reader.state.SettingsRequest;
import app.reader.state.ShowBookmarksRequest;
import app.reader.state.ShowSearchRequest;
import app.reader.state.ShowTocRequest;

import com.rentalio.Analytics.DralanixAnalytics;
import com.rentalio.commons.Constants.Constants;
import androidx.viewpager.widget.ViewPager;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.customui.interfaces.FIBCallbackListener;
import com.rentalio.commons.listener.PenMarkerEventListner;
import com.rentalio.bookreader.protractor.ProtractorListener;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.pentool.ColorPickerDialogDash;
import com.rentalio.reader.kitaboosdkrenderer.customviews.CustomSizePickerDialogDash;
import com.rentalio.reader.kitaboosdkrenderer.sdkreadertheme.ReaderThemeController;
import com.rentalio.customui.pentool.PentoolHelper;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.customui.interfaces.TextAnnotationCallback;
import com.rentalio.customui.textAnnotation.AddActivateTextAnnotationOnTouchListener;
import com.rentalio.customui.textAnnotation.CustomFloatingActionButton;
import com.rentalio.customui.textAnnotation.TextAlignment;
import com.rentalio.customui.textAnnotation.TextAnnotationMenuAdapter;
import com.rentalio.customui.textAnnotation.TextAnnotationRecyclerItemClick;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.commons.Constants.PlayerUIConstants;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.HashMap;
import overlay.PageOverlayView;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.actionbar.DralanixActionItemView;
import com.rentalio.customui.actionbar.DralanixActionbar;
import com.rentalio.customui.actionbar.DralanixActionbarBuilder;
import com.rentalio.customui.pagescrollseekbar.ParentPageScrollSeekbarView;
import com.rentalio.reader.kitaboosdkrenderer.customviews.SeekBarPositionChangeListner;
import com.rentalio.customui.bookmark.BookmarkActionHandler;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.CommentsVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.customui.interfaces.IStickyNoteShareSettingListener;
import com.rentalio.customui.note.NoteView;
import com.rentalio.customui.sharingSetting.StickyNoteShareScreen;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.adapter.DralanixServiceAdapter;
import com.rentalio.service.response.FetchbookClassesServieResponse;
import com.rentalio.customui.popup.HighlightActionView;
import com.rentalio.customui.interfaces.BoomarkActionListner;
import com.rentalio.customui.toc.tob.OnTOBItemClick;
import com.rentalio.customui.toc.tob.TOBView;
import com.rentalio.epubreader.views.SideBookMarkView;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.interfaces.IEpubSettingPanelListner;
import com.rentalio.customui.settingPanel.FontSettingTab;
import com.rentalio.customui.settingPanel.ReaderSettingTab;
import com.rentalio.customui.views.EmptyMsg;
import com.rentalio.database.datamodels.TableOfContent;
import com.rentalio.database.datamodels.TocAdapter;
import com.rentalio.epubreader.BackgroundWorker.ChapterHtmlLoader;
import com.rentalio.epubreader.Parsers.AudioSmilParser;
import com.rentalio.epubreader.BackgroundWorker.ChapterHtmlWookLoader;
import com.rentalio.epubreader.BackgroundWorker.EngineReflowableLoader;
import com.rentalio.epubreader.Utility.BookLoadException;
import com.rentalio.epubreader.Utility.BookConfigHolder;
import com.rentalio.epubreader.customview.EpubPaginationView;
import com.rentalio.reader.kitaboosdkrenderer.customviews.SaveUGCWorker;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubPageContainer;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubPageListener;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubWebView;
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

import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
public class PlayerActivity extends androidx.fragment.app.FragmentActivity implements JsBridgeListener, EpubPaginationView.PaginationListener,
        DralanixActionbarBuilder.DralanixActionBarMenuClick, BookExpiryListener, UserExpiryListener, IEpubSettingPanelListner,
        BoomarkActionListner, OnTOBItemClick, HighlightActionView.HighlightActionListener,
        NoteView.OnActionItemClickListener, IStickyNoteShareSettingListener, FIBCallbackListener, PenMarkerEventListner,
        ProtractorListener, SeekBarPositionChangeListner, FixedEpubPageListener,
        TextAnnotationCallback, AddActivateTextAnnotationOnTouchListener, TextAnnotationRecyclerItemClick,
        com.rentalio.customui.interfaces.OnMarkupIconClicked, com.rentalio.customui.toc.tor.OnTORItemClick,
        com.rentalio.customui.toc.TOCEnterpriseView.TocItemClickListener,
        com.rentalio.reader.kitaboosdkrenderer.interfaces.ReadAloudController,
        com.rentalio.customui.interfaces.ReadAloudCompletionListener, com.rentalio.customui.interfaces.AudioAutoPlayControlListener,
        com.rentalio.customui.interfaces.PrintPageActionListner, com.rentalio.commons.listener.HighlightManagerListener {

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
    /** The page-scroll seekbar beside the page (the chapter's pages); true while the reader sets its position. */
    private ParentPageScrollSeekbarView seekbarView;
    private boolean seekbarUpdating;
    /** The stored reader settings are still to be applied to the chapter just loaded. */
    private boolean settingsPending;
    private TableOfContent tableOfContent;
    private PentoolHelper pentoolHelper;
    private List<String> chapters = new ArrayList<String>();
    private String chapterFolder;
    private ArrayList<PageInfo> pages;
    private ArrayList<Span> spreads;
    private PageDataSet pageData;
    private ViewPager pager;
    private int chapterIndex;
    private int pageIndex;
    private int pageCount;
    /** The page of the book still to reach (lastPageSync), counted from the chapter on screen; -1 when none. */
    private int pendingPage = -1;
    /** The reader's commands go out through the dispatcher and come back over the bus to {@link #onReaderCommand}. */
    private EventDispatcher events;
    private Disposable commands;
    /** The bookmark of the page on screen, at the page's side; the action bar's bookmark item lists the book's. */
    private SideBookMarkView pageBookmarkView;
    private TOBView bookmarkList;
    /** The quick-action menu of a selection or a highlight, the text selected last and the open note popup. */
    private HighlightActionView highlightMenu;
    private String selectedText = "";
    private NoteView noteView;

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
        localBook.setBookID(extras.getLong("book_id"));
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
        GlobalDataManager.getInstance().setUserVO(user);   // whose highlights a page's HighlightController draws and edits
        DralanixSDKModel.getInstance().setUserID(user.getUserID());
        DralanixSDKModel.getInstance().setUserToken(extras.getString("token"));
        String lastPage = extras.getString("lastPageSync");
        // No page from the host: the position the server keeps (fetched by the module before the book opened)
        com.rentalio.service.response.FetchBookLastVisitedFolioResponce saved = GlobalDataManager.getInstance().getLastVisitedPageVO();
        if ((lastPage == null || lastPage.isEmpty()) && saved != null) {
            lastPage = saved.getmPage();
            chapterIndex = saved.getmChapterid();
        }
        if (lastPage != null && lastPage.matches("\\d+") && Integer.parseInt(lastPage) > 0) {
            pendingPage = Integer.parseInt(lastPage) - 1;
        }

        BookTypeDetector detector = new BookTypeDetector();
        bookType = detector.detect(mediaPath);
        Log.i(TAG, "Book " + extras.get("book_id") + " (" + extras.getString("booktype") + ") opens as " + bookType);

        BookExpiryUtils.setBookOpenTime(this, extras.getLong("book_id"));
        new HtmlBookExpiryReceiver().registerCallBack(this);
        new PdfBookExpiryReceiver().registerCallBack(this);
        new UserExpiryAlarm().registerCallBack(this);
        events = new EventDispatcher(this);
        commands = RxBus.getInstance().toFlowable().subscribe(this::onReaderCommand);
        GlobalDataManager.getInstance().setProtractorUpdateDeleteListener(this);
        buildActionbar();
        fetchUserSettings();
        trackBookOpen(extras);
        switch (bookType) {
            case REFLOWEPUB:
                UserBookVO book = new UserBookVO();
                book.setBookID(extras.getLong("book_id"));
                installSpine(book, detector.packageFile());
                openReflowable(book, new File(detector.packageFile()).getParent());
                break;
            case FIXEDEPUB:
                UserBookVO fixedBook = new UserBookVO();
                fixedBook.setBookID(extras.getLong("book_id"));
                installSpine(fixedBook, detector.packageFile());
                openFixedLayout(fixedBook, new File(detector.packageFile()).getParent());
                break;
            case FIXEDKITABOO:
                openFixedKitaboo(extras);
                break;
        }
        // Opened from the host's search: the book's hits of that query are listed
        String query = extras.getString("searchQuery", "");
        if ((epubView != null || fixedAdapter != null) && query != null && !query.isEmpty()) {
            toggleSearch();
            EditText input = (EditText) searchPanel.getChildAt(0);
            input.setText(query);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
    }

    /** The action bar with the reader's items. */
    private void buildActionbar() {
        actionbar = new DralanixActionbarBuilder().addMenuItemClick(this).build(this);
        addActionItem(R.id.action_back, R.string.action_back, Gravity.LEFT);
        addActionItem(R.id.action_toc, R.string.action_toc, Gravity.LEFT);
        addActionItem(R.id.action_settings, R.string.action_settings, Gravity.RIGHT);
        addActionItem(R.id.action_bookmark, R.string.action_bookmark, Gravity.RIGHT);
        addActionItem(R.id.action_search, R.string.action_search, Gravity.RIGHT);
        addActionItem(R.id.action_pen, R.string.action_pen, Gravity.RIGHT);
        addActionItem(R.id.action_pen_undo, R.string.action_pen_undo, Gravity.RIGHT);
        addActionItem(R.id.action_pen_eraser, R.string.action_pen_eraser, Gravity.RIGHT);
        addActionItem(R.id.action_mydata, R.string.action_mydata, Gravity.RIGHT);
        if (bookType == EBookType.FIXEDKITABOO) {
            addActionItem(R.id.action_text_annotation, R.string.action_text_annotation, Gravity.RIGHT);
        }
        actionbar.build();
        ((FrameLayout) findViewById(R.id.actionbar_holder)).addView(actionbar);
    }

    /**
     * The user's reader settings from the server (fetchUserSetting, read by UserSettingParser): the share lists of notes
     * and highlights, which a class without its own sharingSetting takes, and the teacher's review (the Review item).
     */
    private void fetchUserSettings() {
        new DralanixServiceAdapter(this, DralanixSDKModel.getInstance().getClientID()).getTheamOfUser(getIntent().getStringExtra("token"),
                new IServiceResponseListener() {
                    @Override
                    public void requestCompleted(IServiceResponse response) {
                        com.rentalio.kitaboocloud.datamodel.UserSettingVO settings =
                                ((com.rentalio.service.response.UserSetttingResponse) response).getSettingVO();
                        GlobalDataManager.getInstance().set_NoteStudentStudentEnable(settings.isNoteStudentStudentEnable());
                        GlobalDataManager.getInstance().set_isNoteTeacherStudentEnable(settings.isNoteTeacherStudentEnable());
                        GlobalDataManager.getInstance().set_isHighlightStudentStudentEnable(settings.isHighlightStudentStudentEnable());
                        GlobalDataManager.getInstance().set_isHighlightTeacherStudentEnable(settings.isHighlightTeacherStudentEnable());
                        themeSettings().setIsStudentReviewEnabled(settings.getIsStudentReviewEnabled());
                        if ("INSTRUCTOR".equalsIgnoreCase(getIntent().getStringExtra("Rolename")) && themeSettings().getIsStudentReviewEnabled()) {
                            addActionItem(R.id.action_review, R.string.action_review, Gravity.RIGHT);
                            actionbar.build();
                        }
                    }

                    @Override
                    public void requestErrorOccured(ServiceException error) {
                        Log.i(TAG, "The user's settings could not be fetched: " + error);
                    }
                });
    }

    private void addActionItem(int id, int title, int gravity) {
        DralanixActionItemView item = new DralanixActionItemView(this);
        item.setId(id, item);
        item.setUniqueName(getResources().getResourceEntryName(id));
        item.setCharatorManningChar(getString(title));
        // the bar gives each item its minimum width and moves those that don't fit to the overflow menu: a word, not a
        // Button's 88dp, so that the items it keeps fit beside the overflow button on a phone
        item.setMinimumWidth(Math.round(64 * getResources().getDisplayMetrics().density));
        item.setAllCaps(false);
        item.setTextSize(12);
        item.setPadding(0, 0, 0, 0);
        actionbar.addActionItem(item, gravity);
    }

    @Override
    public void onMenuItemClick(View menuItemClickView) {
        if (menuItemClickView.getId() == R.id.action_back) {
            events.closeBook();
        } else if (menuItemClickView.getId() == R.id.action_toc && tableOfContent != null) {
            events.showTableOfContents();
        } else if (menuItemClickView.getId() == R.id.action_settings && epubView != null) {
            events.showSettings();
        } else if (menuItemClickView.getId() == R.id.action_bookmark) {
            events.showBookmarks();
        } else if (menuItemClickView.getId() == R.id.action_pen) {
            togglePen(menuItemClickView);
        } else if (menuItemClickView.getId() == R.id.action_pen_undo && pentoolHelper != null) {
            pentoolHelper.undoDrawedPenMark(DralanixSDKModel.getInstance().getUserID(), bookId(), false);
        } else if (menuItemClickView.getId() == R.id.action_pen_eraser && pentoolHelper != null) {
            pentoolHelper.setEraserMode(!pentoolHelper.isInPenDeleteMode(), DralanixSDKModel.getInstance().getUserID(),
                    folioId(), bookId());
        } else if (menuItemClickView.getId() == R.id.action_search && epubView != null) {
            events.showSearch();
        } else if (menuItemClickView.getId() == R.id.action_mydata) {
            events.showNotes();
        } else if (menuItemClickView.getId() == R.id.action_toc && fixedAdapter != null) {
            events.showTableOfContents();
        } else if (menuItemClickView.getId() == R.id.action_search && fixedAdapter != null) {
            events.showSearch();
        } else if (menuItemClickView.getId() == R.id.action_review && fixedAdapter != null) {
            toggleReview();
        } else if (menuItemClickView.getId() == R.id.action_text_annotation && fixedAdapter != null) {
            toggleTextAnnotation();
        } else if ((menuItemClickView.getId() == R.id.action_resources || menuItemClickView.getId() == R.id.action_standards
                || menuItemClickView.getId() == R.id.action_thumbnails) && fixedAdapter != null) {
            togglePdfPanel(menuItemClickView.getId());
        } else if (menuItemClickView.getId() == R.id.action_read_aloud && fixedAdapter != null) {
            showReadAloudControls();
        }
    }

    /** My Data over the page (the reader's userDataList: notes, highlights, sharing): the book's notes and highlights. */
    private void toggleMyData() {
        androidx.fragment.app.Fragment myData = getSupportFragmentManager().findFragmentByTag("mydata");
        if (myData != null) {
            getSupportFragmentManager().beginTransaction().remove(myData).commitNow();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.reader_container, new com.rentalio.customui.mydata.OldMyDataFragment(), "mydata").commitNow();
        }
    }

    /** An item tapped in My Data: My Data closes and the reader goes to the item's page of its chapter. */
    public void onMyDataItemClick(HighlightVO item) {
        toggleMyData();
        goToPage(item.getFolioID(), item.getChapterId(), item.getPageID());
    }

    /** Goes to a page: a fixed-layout EPUB's by its folio, a PDF package's by its page id, a reflowable chapter's page. */
    private void goToPage(String folioId, int chapterId, int pageId) {
        if (pager != null) {
            showFixedPage(folioId);
            return;
        }
        if (fixedAdapter != null) {
            turnToPageId(pageId);
            return;
        }
        pendingPage = pageId;
        loadChapter(chapterId);
    }

    private ListView reviewList;

    /**
     * The teacher's review item (the reader's annotationList "ENABLE REVIEW"): the book's classes from the server in
     * the class list, then the picked class's students; the picked student's submitted annotations are shown.
     */
    private void toggleReview() {
        final FrameLayout container = (FrameLayout) findViewById(R.id.reader_container);
        if (reviewList != null) {
            container.removeView(reviewList);
            reviewList = null;
            return;
        }
        new DralanixServiceAdapter(this, DralanixSDKModel.getInstance().getClientID()).getClassesOfBook(bookId(), userId(),
                getIntent().getStringExtra("token"), new IServiceResponseListener() {
                    @Override
                    public void requestCompleted(IServiceResponse serviceResponse) {
                        final ArrayList<com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass> classes =
                                ((FetchbookClassesServieResponse) serviceResponse).getClassesList();
                        final com.rentalio.customui.teacherassesment.ClassAdapater classAdapter =
                                new com.rentalio.customui.teacherassesment.ClassAdapater(PlayerActivity.this);
                        classAdapter.setdata(classes);
                        reviewList = new ListView(PlayerActivity.this);
                        reviewList.setAdapter(classAdapter);
                        reviewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                classAdapter.setSelected(position);
                                showStudents(classes.get(position).getStudentList());
                            }
                        });
                        container.addView(reviewList);
                    }

                    @Override
                    public void requestErrorOccured(ServiceException serviceException) {
                        Log.e(TAG, "The book's classes could not be fetched", serviceException);
                    }
                });
    }

    private void showStudents(final ArrayList<com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser> students) {
        final com.rentalio.customui.teacherassesment.UserAdapater userAdapter =
                new com.rentalio.customui.teacherassesment.UserAdapater(this);
        userAdapter.setdata(students);
        reviewList.setAdapter(userAdapter);
        reviewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                userAdapter.setSelected(position);
                reviewStudent(students.get(position).getUserID());
            }
        });
    }

    /**
     * The student's submitted pages (pen marks, answers) become the assessment data; in review mode the pages show
     * that student's pen marks in place of the reader's own, and the page's links that student's answers.
     */
    private void reviewStudent(long studentId) {
        new DralanixServiceAdapter(this, DralanixSDKModel.getInstance().getClientID()).getStudentAnnotation(
                getIntent().getStringExtra("token"), bookId(), studentId, getIntent().getStringExtra("version"),
                new IServiceResponseListener() {
                    @Override
                    public void requestCompleted(IServiceResponse serviceResponse) {
                        ArrayList<com.rentalio.commons.datamodel.UserPageVO> pages =
                                ((com.rentalio.service.response.FetchStudentDataServiceResponse) serviceResponse).getUserpageList();
                        GlobalDataManager.getInstance().setAssessmentData(pages);
                        SDKManager.getInstance().clearPenMarkerVO();
                        for (com.rentalio.commons.datamodel.UserPageVO page : pages) {
                            SDKManager.getInstance().setAllPenMarkerVO(page.getFolioID(), page.getPenColl());
                        }
                        SDKManager.getInstance().setReviewMode(true);
                        SDKManager.getInstance().refreshReviewPage();
                        toggleReview();
                    }

                    @Override
                    public void requestErrorOccured(ServiceException serviceException) {
                        Log.e(TAG, "The student's annotations could not be fetched", serviceException);
                    }
                });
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
                searchHits = fixedAdapter != null ? searchPdf(searchWord) : searchBook(searchWord);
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
                if (fixedAdapter != null) {
                    showPdfSearchHit();
                    return;
                }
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

    /** The page-scroll seekbar over the page's right edge; dragging it moves the reader to that page of the chapter. */
    private void addPageSeekbar() {
        // its AppCompatSeekBar takes track and thumb from AppCompat's seekBarStyle, which the screen's platform theme lacks
        seekbarView = new ParentPageScrollSeekbarView(new android.view.ContextThemeWrapper(this, androidx.appcompat.R.style.Theme_AppCompat_Light));
        seekbarView.setViewDetails(R.color.dralanix_main_color);
        seekbarView.getPageScrollSeekbar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!seekbarUpdating) {
                    changePosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        SDKManager.getInstance().setSeekbarScrollView(seekbarView);
        addContentView(seekbarView, new FrameLayout.LayoutParams(seekbarView.getLayoutParams().width,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    /** The equation button of the PDF pages' fill-in-the-blank links (LinkEditFIBView sets its click, shows it above the keyboard). */
    private void addEqEditorButton() {
        com.rentalio.customui.iconify.IconButton button = new com.rentalio.customui.iconify.IconButton(this);
        button.setText(PlayerUIConstants.EQUATION_IC_TEXT);
        button.setVisibility(View.INVISIBLE);
        addContentView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        GlobalDataManager.getInstance().setEqEditorButton(button);
    }

    @Override
    public void changePosition(int pos) {
        if (fixedPager != null) {
            fixedPager.setCurrentItem(pos);
            return;
        }
        onPageChanged(pos);
    }

    /** The book-open event starts (or adds to) the book's analytics events. */
    private void trackBookOpen(Bundle extras) {
        SDKManager.getInstance().setRoleName(extras.getString("Rolename", ""));
        String saved = DatabaseManager.getInstance(this).getAnalytics(DralanixSDKModel.getInstance().getUserID(), extras.getLong("book_id"));
        try {
            analytics = saved.isEmpty() ? new JSONObject() : new JSONObject(saved);
            JSONObject info = new JSONObject().put("bookOpenTimestamp", com.rentalio.epubreader.Utility.Utils.getDateTime())
                    .put("SuspendData", "data").put("classid", String.valueOf(extras.get("classID")));
            analytics.put("Bookopen", new JSONArray().put(new JSONObject().put("id", extras.getLong("book_id")).put("eventInfo", info)));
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

    /** A reader command that came over the bus. */
    private void onReaderCommand(Object command) {
        if (command instanceof CloseBookRequest) {
            finish();
        } else if (command instanceof ShowTocRequest && tableOfContent != null) {
            toggleToc();
        } else if (command instanceof SettingsRequest && epubView != null) {
            toggleSettings();
        } else if (command instanceof ShowBookmarksRequest) {
            toggleBookmarkList();
        } else if (command instanceof ShowSearchRequest && epubView != null) {
            toggleSearch();
        } else if (command instanceof app.reader.state.ShowNotesRequest) {
            toggleMyData();
        } else if (command instanceof ShowTocRequest && fixedAdapter != null) {
            togglePdfToc();
        } else if (command instanceof ShowSearchRequest && fixedAdapter != null) {
            toggleSearch();
        } else if (command instanceof app.reader.state.PrintPageInfo && fixedPager != null
                && ((app.reader.state.PrintPageInfo) command).getPrintPageView().getContext() == this) {
            showPrintIcon(((app.reader.state.PrintPageInfo) command).getPrintPageView(), ((app.reader.state.PrintPageInfo) command).getFolioId());
        } else if (command instanceof app.reader.state.WatermarkIconInfo
                && ((app.reader.state.WatermarkIconInfo) command).getIconView().getContext() == this) {
            printPage(((app.reader.state.WatermarkIconInfo) command).getIconView().getPageDetail());
        }
    }

    /**
     * The book closes: the time on its last page is recorded and the page tracking is posted; SaveUGCWorker sends the
     * reading position and the book's unsynced notes, highlights and bookmarks to the server in the background.
     */
    @Override
    protected void onDestroy() {
        postTracking();
        commands.dispose();
        if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.MODE_TEXT_ANNOTATION) {
            toggleTextAnnotation();   // the boxes being edited are stored
        }
        if (isFinishing()) {
            Bundle extras = getIntent().getExtras();
            JSONObject tracking = new JSONObject();
            try {
                JSONObject folio = new JSONObject().put("chapter", chapters.isEmpty() ? "" : chapters.get(chapterIndex))
                        .put("chapterid", chapterIndex).put("page", (fixedPager != null ? fixedPager.getCurrentItem() : pager != null
                                ? pager.getCurrentItem() * (pages.size() > pager.getAdapter().getCount() ? 2 : 1) : pageIndex) + 1);
                tracking.put("trackings", new JSONArray().put(new JSONObject().put("bookID", extras.getLong("book_id"))
                        .put("lastPageFolio", folio.toString())));
            } catch (JSONException e) {
                Log.e(TAG, "Reading position", e);
            }
            Data input = new Data.Builder().putLong("bookID", extras.getLong("book_id"))
                    .putLong("userID", extras.getLong("UserID")).putString("token", extras.getString("token"))
                    .putString("bookAssetType", extras.getString("booktype"))
                    .putString("updatedBookVersion", extras.getString("version"))
                    .putString("Trackingdata", tracking.toString()).build();
            WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(SaveUGCWorker.class)
                    .setInputData(input).build());
        }
        if (fixedAdapter != null) {   // finished or recreated (a rotation): this activity's pages go
            fixedAdapter.release();
        }
        GlobalDataManager.getInstance().destroy();   // the closed book's pages stop listening to page events
        super.onDestroy();
    }

    /**
     * The pen item: the pages take strokes (PEN_ENABLE) and the pen's colour popup opens, then the reader's size picker; tapped
     * again, the pen is put down. Strokes the pages draw come back as {@link PenMarkerEventListner} calls.
     */
    private void togglePen(final View item) {
        if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.PEN_ENABLE) {
            GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
            return;
        }
        if (pentoolHelper == null) {
            pentoolHelper = new PentoolHelper(this, new ThemeUserSettingVo());
            GlobalDataManager.getInstance().setPenMarkerEventListner(this);
        }
        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.PEN_ENABLE);
        int[] colors = new int[PentoolHelper.PenColor.values().length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor("#" + PentoolHelper.PenColor.values()[i].getColor());
        }
        pentoolHelper.openColorPopup(item, null, new ColorPickerDialogDash.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color, boolean selected) {
                CustomSizePickerDialogDash sizes = CustomSizePickerDialogDash.newInstance(PlayerActivity.this,
                        ReaderThemeController.getInstance(PlayerActivity.this).getReaderThemeUserSettingVo(),
                        GlobalDataManager.getInstance().getPenSize());
                sizes.setOnSizeSelectedListener(new CustomSizePickerDialogDash.OnSizeSelectedListener() {
                    @Override
                    public void onSizeSelected(int size) {
                        GlobalDataManager.getInstance().setPenSize(size);
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
                sizes.showAsDropDown(item);
            }

            @Override
            public void onDismiss() {
            }
        }, colors);
    }

    /** A stroke drawn on a page is stored, and the page's pen marks are read again. */
    @Override
    public void onPenDrawCompleted(PentoolVO pentoolVO) {
        pentoolVO.setMode("N");
        pentoolVO.setDateTime(com.rentalio.epubreader.Utility.Utils.getDateTime());
        pentoolHelper.addPenMarkToDB(pentoolVO, DralanixSDKModel.getInstance().getUserID(), false, bookId());
        SDKManager.getInstance().setAllPenMarkerVO(pentoolVO.getFolioID(), DatabaseManager.getInstance(this)
                .getAllPenMarkersByPage(DralanixSDKModel.getInstance().getUserID(), pentoolVO.getFolioID(), bookId()));
        pentoolHelper.refreshAssestOnPage();
        refreshFixedPen(pentoolVO.getFolioID());
    }

    @Override
    public void onPenUndoCompleted(PentoolVO pentoolVO) {
        pentoolHelper.refreshAssestOnPage();
        refreshFixedPen(pentoolVO.getFolioID());
    }

    /** The eraser touched a stroke: it is deleted (kept for undo), as undoDrawedPenMark deletes one. */
    @Override
    public void onPenSelectedForDeletion(PentoolVO pentoolVO) {
        pentoolVO.setMode("D");
        pentoolVO.setSyncStatus(false);
        pentoolVO.setDateTime(com.rentalio.epubreader.Utility.Utils.getDateTime());
        pentoolHelper.setDeletedPenMarkerVO(pentoolVO);
        if (pentoolVO.getUGCID() > 0) {
            DatabaseManager.getInstance(this).updatePenMarkers(pentoolVO, DralanixSDKModel.getInstance().getUserID(), bookId(), false);
        } else {
            pentoolHelper.deletePenMarkFromDB(pentoolVO, DralanixSDKModel.getInstance().getUserID());
        }
        SDKManager.getInstance().setAllPenMarkerVO(pentoolVO.getFolioID(), DatabaseManager.getInstance(this)
                .getAllPenMarkersByPage(DralanixSDKModel.getInstance().getUserID(), pentoolVO.getFolioID(), bookId()));
        pentoolHelper.refreshAssestOnPage();
        refreshFixedPen(pentoolVO.getFolioID());
    }

    /** The text annotation's colours: a new box takes the first of each, or the ones picked last. */
    private static final int[] TEXT_ANNOTATION_TEXT_COLORS = {0xFF000000, 0xFFCC0033, 0xFF01A7FC, 0xFF33CC33, 0xFFFCB000};
    private static final int[] TEXT_ANNOTATION_BACKGROUND_COLORS = {0xFFFFFFFF, 0xFFFFF176, 0xFFB3E5FC, 0xFFC8E6C9, 0xFFF8BBD0};
    /** The text annotation's menu (text colour, background, alignment) at the foot of the page while the mode is on. */
    private RecyclerView textAnnotationMenu;

    private static String hex(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * The text annotation item (PDF pages): a touch on a page adds a box there (MODE_TEXT_ANNOTATION, reported as
     * {@link TextAnnotationCallback}) and the menu opens PentoolHelper's colour and alignment pickers for the box being
     * edited; tapped again (done), the boxes are stored and the mode ends.
     */
    private void toggleTextAnnotation() {
        FrameLayout container = (FrameLayout) findViewById(R.id.reader_container);
        if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.MODE_TEXT_ANNOTATION) {
            storeTextAnnotations();
            hideTextAnnotationDelete();
            SDKManager.getInstance().setDoneClicked(true);
            GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
            container.removeView(textAnnotationMenu);
            return;
        }
        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.MODE_TEXT_ANNOTATION);
        SDKManager.getInstance().setCurrentScale(pdfPageAt(0).getAssetsViewGroup().getCurrZoom());
        if (pentoolHelper == null) {
            pentoolHelper = new PentoolHelper(this, new ThemeUserSettingVo());
        }
        pentoolHelper.setTextAnnotationListener(this);
        HashMap<Integer, String> labels = new HashMap<>();
        ArrayList<Integer> items = new ArrayList<>();
        for (int item : new int[]{R.string.text_annotation_text_color, R.string.text_annotation_background_color,
                R.string.text_annotation_alignment}) {
            items.add(item);
            labels.put(item, getString(item));
        }
        TextAnnotationMenuAdapter menu = new TextAnnotationMenuAdapter(labels, items, themeSettings(), null);
        menu.setListener(this);
        textAnnotationMenu = new RecyclerView(this);
        textAnnotationMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        textAnnotationMenu.setAdapter(menu);
        container.addView(textAnnotationMenu, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** The page of the pager's view on screen under the screen's x (of a spread, the last one whose left edge is left of it). */
    private PdfPageView pdfPageAt(float rawX) {
        ViewGroup spread = (ViewGroup) ((ViewGroup) fixedPager.findViewWithTag(fixedPager.getCurrentItem())).getChildAt(0);
        PdfPageView page = (PdfPageView) spread.getChildAt(0);
        int[] at = new int[2];
        for (int i = 1; i < spread.getChildCount(); i++) {
            spread.getChildAt(i).getLocationOnScreen(at);
            if (rawX >= at[0]) {
                page = (PdfPageView) spread.getChildAt(i);
            }
        }
        return page;
    }

    /** A touch on a page in text annotation mode: the box being edited is let go and a new one is put at the point. */
    @Override
    public void touchEventCalled(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        storeTextAnnotations();
        PageOverlayView overlay = pdfPageAt(event.getRawX()).getAssetsViewGroup();
        ScalableEditText box = overlay.getHighlightManager().createStickyNoteAt(new Point((int) event.getX(), (int) event.getY()));
        box.setCustomWidth(340 / overlay.getCurrZoom());   // ScalableEditText's first size, 340 x 180
        box.setCustomHeight(180 / overlay.getCurrZoom());
        SDKManager.getInstance().getAnnotationVOByFolioID().get(box.getFolioID()).add(box);
        SDKManager.getInstance().setActivatedAnnotationVO(box);
        SDKManager.getInstance().setTextAnnotationStarted(true);
        SDKManager.getInstance().setDoneClicked(false);
        overlay.addView(box);
        showTextAnnotationDelete(box);
    }

    /** A box touched while the mode is off turns it on, the box being the one edited. */
    @Override
    public void onActivateTextAnnotationOnTouch() {
        toggleTextAnnotation();
        showTextAnnotationDelete(SDKManager.getInstance().getActivatedAnnotationVO());
    }

    @Override
    public void onShowTextAnnotationDeletePopup() {
        showTextAnnotationDelete(SDKManager.getInstance().getActivatedAnnotationVO());
    }

    @Override
    public void onAnnotationLongPressed(ScalableEditText annotationView) {
        SDKManager.getInstance().showTextAnnotationDeletePopup();
    }

    /** The box's centre and size in page points from where it stands on its page now (moved or resized). */
    private void placeTextAnnotation(ScalableEditText box) {
        RectF rect = box.getUpdatedRect();
        float zoom = SDKManager.getInstance().getCurrentScale();
        if (rect != null) {
            box.setX1(rect.centerX() / zoom);
            box.setY1(rect.centerY() / zoom);
            box.setCustomWidth(rect.width() / zoom);
            box.setCustomHeight(rect.height() / zoom);
            box.setAnnotationFrame(null);
        }
    }

    /** The delete button (CustomFloatingActionButton) over the box's top right corner; it deletes that box. */
    private void showTextAnnotationDelete(final ScalableEditText box) {
        hideTextAnnotationDelete();
        placeTextAnnotation(box);
        PageOverlayView overlay = (PageOverlayView) box.getParent();
        CustomFloatingActionButton delete = new CustomFloatingActionButton(this);
        int size = (int) (48 / overlay.getCurrZoom());
        delete.setCustomWidth(size);
        delete.setCustomHeight(size);
        delete.setX1(box.getX1() + box.getCustomWidth() / 2 - size / 2);
        delete.setY1(box.getY1() - box.getCustomHeight() / 2 - size / 2);
        delete.setOnClickListener(v -> deleteTextAnnotation(box));
        overlay.getHighlightManager().getPage().setTextAnnotationDeleteButton(delete);
        overlay.addView(delete);
    }

    private void hideTextAnnotationDelete() {
        for (PDFPage page : SDKManager.getInstance().getCurrentActivatedPageList()) {
            if (page.getTextAnnotationDeleteButton() != null) {
                detach(page.getTextAnnotationDeleteButton());
                page.setTextAnnotationDeleteButton(null);
            }
        }
    }

    private static void detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The box being edited is let go (an empty one is deleted); the boxes of the pages on screen are stored as they stand. */
    private void storeTextAnnotations() {
        ScalableEditText active = SDKManager.getInstance().getActivatedAnnotationVO();
        if (active != null && ((EditText) active.getChildAt(0)).getText().length() == 0) {
            deleteTextAnnotation(active);
        }
        for (PDFPage page : SDKManager.getInstance().getCurrentActivatedPageList()) {
            for (ScalableEditText box : SDKManager.getInstance().getAnnotationVOByFolioID().get(page.getFolioID())) {
                saveTextAnnotation(box);
            }
        }
    }

    /** A box is stored through DatabaseManager: added once it has text, then updated (typed, moved, recoloured, deleted). */
    private void saveTextAnnotation(ScalableEditText box) {
        box.setmEnteredText(((EditText) box.getChildAt(0)).getText().toString());
        if (box.getLocalID() == 0 && box.getmEnteredText().isEmpty()) {
            return;
        }
        placeTextAnnotation(box);
        if (box.getLocalID() == 0) {
            box.setMode("N");
            box.setLocalID((int) DatabaseManager.getInstance(this).insertTextAnnotation(box, bookId(), DralanixSDKModel.getInstance().getUserID()));
        } else {
            DatabaseManager.getInstance(this).updateTextAnnotationData(box, DralanixSDKModel.getInstance().getUserID());
        }
    }

    /** The delete button: the box is marked deleted (D) in the database and taken off its page. */
    private void deleteTextAnnotation(ScalableEditText box) {
        box.setMode("D");
        saveTextAnnotation(box);
        removeTextAnnotation(box);
    }

    /** The box being edited is taken off its page (it was left empty for another box). */
    @Override
    public void removeView() {
        removeTextAnnotation(SDKManager.getInstance().getActivatedAnnotationVO());
    }

    private void removeTextAnnotation(ScalableEditText box) {
        box.setKeyboardClose();
        detach(box);
        SDKManager.getInstance().getAnnotationVOByFolioID().get(box.getFolioID()).remove(box);
        if (box == SDKManager.getInstance().getActivatedAnnotationVO()) {
            SDKManager.getInstance().setActivatedAnnotationVO(null);
        }
        hideTextAnnotationDelete();
    }

    /** The menu's items open PentoolHelper's text colour, background colour and alignment pickers under the menu. */
    @Override
    public void onAnnotationRecyclerItemClick(int itemId) {
        ColorPickerDialogDash.OnColorSelectedListener closed = new ColorPickerDialogDash.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color, boolean selected) {
            }

            @Override
            public void onDismiss() {
            }
        };
        if (itemId == R.string.text_annotation_text_color) {
            pentoolHelper.openTextAnnotationTextColorPopup(textAnnotationMenu, getSupportFragmentManager(), closed,
                    TEXT_ANNOTATION_TEXT_COLORS, 0);
        } else if (itemId == R.string.text_annotation_background_color) {
            pentoolHelper.openTextAnnotationBackgroundColorPopup(textAnnotationMenu, getSupportFragmentManager(), closed,
                    TEXT_ANNOTATION_BACKGROUND_COLORS, 0);
        } else {
            HashMap<Integer, String> alignments = new HashMap<>();
            alignments.put(TextAlignment.LEFT_ALIGN.ordinal(), PlayerUIConstants.LEFT_ALIGN);
            alignments.put(TextAlignment.CENTRE_ALIGN.ordinal(), PlayerUIConstants.CENTRE_ALIGN);
            alignments.put(TextAlignment.RIGHT_ALIGN.ordinal(), PlayerUIConstants.RIGHT_ALIGN);
            pentoolHelper.openTextAlignmentPopup(textAnnotationMenu, alignments, new ArrayList<>(alignments.keySet()), null);
        }
    }

    /** A text colour picked: the box being edited takes it, and so do the boxes added next. */
    @Override
    public void onTextAnnotationTextColorChanged(int color) {
        SDKManager.getInstance().setCurrentTextColorOfTextAnnotation(hex(color));
        ScalableEditText box = SDKManager.getInstance().getActivatedAnnotationVO();
        if (box != null) {
            box.setEdittextTextColor(hex(color));
            saveTextAnnotation(box);
        }
    }

    @Override
    public void onTextAnnotationBackgroundColorChanged(int color) {
        SDKManager.getInstance().setCurrentBackgroundColorOfTextAnnotation(hex(color));
        ScalableEditText box = SDKManager.getInstance().getActivatedAnnotationVO();
        if (box != null) {
            box.setEdittextBackgroundColor(hex(color));
            saveTextAnnotation(box);
        }
    }

    /** The alignment picker's buttons are TextAlignment's (their ids its ordinals). */
    @Override
    public void onTextAnnotationAlignmentChanged(int alignment) {
        ScalableEditText box = SDKManager.getInstance().getActivatedAnnotationVO();
        if (box != null) {
            box.setCustomTextAlignment(TextAlignment.values()[alignment]);
            saveTextAnnotation(box);
        }
    }

    /** A picker closed: the menu shows no item as chosen. */
    @Override
    public void onTextAnnotationPopupDismiss() {
        ((TextAnnotationMenuAdapter) textAnnotationMenu.getAdapter()).setCurrentItemPosition();
        textAnnotationMenu.getAdapter().notifyDataSetChanged();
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

    /**
     * A book opened the first time has no spine in the reader database yet: the package file's manifest and spine
     * are read into the book and stored (DatabaseManager.insertSpine), where BookDataStore reads the reading order;
     * its contents (nav document or toc.ncx) with it (DatabaseManager.insertTableOfContents).
     */
    private void installSpine(UserBookVO book, String packageFile) {
        TableOfContent stored = BookDataStore.getInstance().loadTableOfContent(book, this);
        if (!stored.getSpines().isEmpty() || !stored.getChapterList().isEmpty()) {
            return;
        }
        String navHref = null;
        try (java.io.FileInputStream in = new java.io.FileInputStream(packageFile)) {
            org.xmlpull.v1.XmlPullParser xpp = org.xmlpull.v1.XmlPullParserFactory.newInstance().newPullParser();
            xpp.setInput(in, null);
            for (int event = xpp.getEventType(); event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                if (event == org.xmlpull.v1.XmlPullParser.START_TAG && xpp.getName().equals("item")) {
                    com.rentalio.database.datamodels.BookInfo.Manifest item = new com.rentalio.database.datamodels.BookInfo.Manifest();
                    item.id = xpp.getAttributeValue(null, "id");
                    item.href = xpp.getAttributeValue(null, "href");
                    book.getManifestList().add(item);
                    if (String.valueOf(xpp.getAttributeValue(null, "properties")).contains("nav")
                            || navHref == null && "application/x-dtbncx+xml".equals(xpp.getAttributeValue(null, "media-type"))) {
                        navHref = item.href;
                    }
                } else if (event == org.xmlpull.v1.XmlPullParser.START_TAG && xpp.getName().equals("itemref")) {
                    book.getSpineList().add(xpp.getAttributeValue(null, "idref"));
                }
            }
            DatabaseManager.getInstance(this).insertSpine(book, book.getBookID());
            if (navHref != null) {
                DatabaseManager.getInstance(this).insertTableOfContents(readContents(new File(new File(packageFile).getParent(), navHref),
                        navHref.substring(0, navHref.lastIndexOf('/') + 1)), book.getBookID());
            }
        } catch (Exception e) {
            Log.e(TAG, "The spine of " + packageFile + " could not be read", e);
    }
    }

    /**
     * The book's contents from its navigation document (the nav of epub:type "toc") or its toc.ncx (the navMap): one
     * chapter per link, its title and its url in the package's folder (folder: the navigation file's, from there).
     */
    private TableOfContent readContents(File navFile, String folder) throws Exception {
        TableOfContent toc = new TableOfContent();
        try (java.io.FileInputStream in = new java.io.FileInputStream(navFile)) {
            org.xmlpull.v1.XmlPullParser xpp = org.xmlpull.v1.XmlPullParserFactory.newInstance().newPullParser();
            xpp.setInput(in, null);
            boolean inToc = false;
            String title = "";
            for (int event = xpp.getEventType(); event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                String name = xpp.getName();
                if (event == org.xmlpull.v1.XmlPullParser.START_TAG && (name.equals("navMap") || name.equals("nav"))) {
                    inToc = name.equals("navMap") || "toc".equals(xpp.getAttributeValue(null, "epub:type"));
                } else if (event == org.xmlpull.v1.XmlPullParser.END_TAG && (name.equals("navMap") || name.equals("nav"))) {
                    inToc = false;
                } else if (inToc && event == org.xmlpull.v1.XmlPullParser.START_TAG && name.equals("text")) {
                    title = xpp.nextText().trim();
                } else if (inToc && event == org.xmlpull.v1.XmlPullParser.START_TAG && (name.equals("content") || name.equals("a"))) {
                    TableOfContent.Chapter chapter = new TableOfContent.Chapter();
                    chapter.setSeq(String.valueOf(toc.getTotalSize() + 1));
                    chapter.setUrl(folder + xpp.getAttributeValue(null, name.equals("a") ? "href" : "src"));
                    chapter.setTitle(name.equals("a") ? xpp.nextText().trim() : title);
                    toc.addChapter(chapter);
                }
            }
        }
        return toc;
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
        fixedAdapter = new fixedlayout.FixedLayoutAdapter(this, mediaPath, isbn, extras.getLong("book_id"), null, false);
        fixedAdapter.buildPageSpreads(getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
        // Text annotations: a new box's colours and the bounds it is moved in; the boxes touched on a page come to this activity
        SDKManager.getInstance().setDefaultTextColorOfAnnoation(hex(TEXT_ANNOTATION_TEXT_COLORS[0]));
        SDKManager.getInstance().setCurrentTextColorOfTextAnnotation(hex(TEXT_ANNOTATION_TEXT_COLORS[0]));
        SDKManager.getInstance().setDefaultBackgroundColorOfTextAnnotation(hex(TEXT_ANNOTATION_BACKGROUND_COLORS[0]));
        SDKManager.getInstance().setCurrentBackgroundColorOfTextAnnotation(hex(TEXT_ANNOTATION_BACKGROUND_COLORS[0]));
        SDKManager.getInstance().setPdfPageWidth(getResources().getDisplayMetrics().widthPixels);
        SDKManager.getInstance().setPdfPageHeight(getResources().getDisplayMetrics().heightPixels);
        SDKManager.getInstance().setTextAnnotationEnable(true);
        SDKManager.getInstance().setActivatedAnnotationVO(null);
        GlobalDataManager.getInstance().addTextAnnotationListener(this);
        SDKManager.getInstance().setActivateTextAnnotationCallback(this);
        // A page's selections, highlights and notes (its HighlightController) show the highlight menu and come back here
        GlobalDataManager.getInstance().setHighlightmanagerListener(this);
        setHighlightMenu();
        SDKManager.getInstance().setCurrentActivatedPageList(new ArrayList<PDFPage>(Arrays.asList((PDFPage[]) fixedAdapter.getSpread(0))));
        // The user's pen marks, text annotations and highlights of each page, which the page views draw (PageAssetManager and
        // HighlightController read them from SDKManager)
        for (int i = 0; i < fixedAdapter.getCount(); i++) {
            for (com.rentalio.commons.datamodel.IPage page : fixedAdapter.getSpread(i)) {
                SDKManager.getInstance().setAllPenMarkerVO(page.getFolioID(), DatabaseManager.getInstance(this)
                        .getAllPenMarkersByPage(DralanixSDKModel.getInstance().getUserID(), page.getFolioID(), bookId()));
                SDKManager.getInstance().setAnnotationVOByFolioID(page.getFolioID(), DatabaseManager.getInstance(this)
                        .getTextAnnotaionByChapter(bookId(), DralanixSDKModel.getInstance().getUserID(), page.getFolioID()));
                SDKManager.getInstance().setAllHighlightVO(page.getFolioID(), DatabaseManager.getInstance(this)
                        .getHighlightByChapter(bookId(), userId(), page.getFolioID()));
                for (ScalableEditText box : SDKManager.getInstance().getAnnotationVOByFolioID().get(page.getFolioID())) {
                    JSONObject frame = box.getAnnotationFrame();   // as stored: its centre and size in page points
                    box.setX1((float) frame.optDouble("x"));
                    box.setY1((float) frame.optDouble("y"));
                    box.setCustomWidth((float) frame.optDouble("width"));
                    box.setCustomHeight((float) frame.optDouble("height"));
                    box.updateData();
                }
            }
        }
        // A book with read-aloud words (AudioSync of xml.sqlite) gets the read-aloud item (the bar is built again with the
        // panel items); its page ends come back here
        if (!GlobalDataManager.getInstance().getLocalBookData()._getAudioSyncWordInfos().isEmpty()) {
            addActionItem(R.id.action_read_aloud, R.string.action_read_aloud, Gravity.RIGHT);
            GlobalDataManager.getInstance().getLocalBookData().setReadAloudCompletionListener(this);
        }
        fixedPager = new com.rentalio.bookreader.custom_package.ControlledViewPager(this);
        // Each view of pages the pager adds asks for the print icons of its printable pages and shows its pages' bookmarks
        fixedPager.setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                askPrintIcons((android.view.ViewGroup) ((android.view.ViewGroup) child).getChildAt(0));
                showPdfBookmarks((android.view.ViewGroup) ((android.view.ViewGroup) child).getChildAt(0));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        fixedPager.setAdapter(fixedAdapter);
        ((FrameLayout) findViewById(R.id.reader_container)).addView(fixedPager);
        addPageSeekbar();
        addEqEditorButton();
        fixedPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPdfSeekbar(position);
                if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.MODE_TEXT_ANNOTATION) {
                    storeTextAnnotations();
                }
                SDKManager.getInstance().setCurrentActivatedPageList(new ArrayList<PDFPage>(Arrays.asList((PDFPage[]) fixedAdapter.getSpread(position))));
            }
        });
        if (pendingPage > 0 && fixedAdapter.getCount() > 0) {
            fixedPager.setCurrentItem(Math.min(pendingPage, fixedAdapter.getCount() - 1), false);
        }
        pendingPage = -1;
        SDKManager.getInstance().setCurrentActivatedPageList(new ArrayList<PDFPage>(Arrays.asList((PDFPage[]) fixedAdapter.getSpread(fixedPager.getCurrentItem()))));
        showPdfSeekbar(fixedPager.getCurrentItem());
        addPdfPanelItems();
    }

    /** The bar items of the PDF book's panels that have rows: resources (internal or external), standards (TEKS), pages. */
    private void addPdfPanelItems() {
        com.rentalio.commons.datamodel.DralanixFixedBook book = com.rentalio.commons.notifier.GlobalDataManager.getInstance().getLocalBookData();
        if ((SDKManager.getInstance().getInternalResources() != null && !SDKManager.getInstance().getInternalResources().isEmpty())
                || !book.getExternalResourcesVocoll().isEmpty()) {
            addActionItem(R.id.action_resources, R.string.action_resources, Gravity.RIGHT);
        }
        if (!book.getTableOfTEKSVo().isEmpty()) {
            addActionItem(R.id.action_standards, R.string.action_standards, Gravity.RIGHT);
        }
        if (book.getmThumbnailCollformobile() != null && !book.getmThumbnailCollformobile().isEmpty()) {
            addActionItem(R.id.action_thumbnails, R.string.action_thumbnails, Gravity.RIGHT);
        }
        actionbar.build();
    }

    private View pdfPanel;
    private int pdfPanelItem;

    /**
     * The resources (internal and external tabs), standards (TEKS) or page thumbnails panel of a PDF package over the
     * page; the item's second tap closes it.
     */
    private void togglePdfPanel(int item) {
        FrameLayout container = (FrameLayout) findViewById(R.id.reader_container);
        boolean wasOpen = pdfPanel != null && pdfPanelItem == item;
        if (pdfPanel != null) {
            container.removeView(pdfPanel);
            pdfPanel = null;
        }
        if (wasOpen) {
            return;
        }
        com.rentalio.commons.datamodel.DralanixFixedBook book = com.rentalio.commons.notifier.GlobalDataManager.getInstance().getLocalBookData();
        if (item == R.id.action_resources) {
            pdfPanel = new com.rentalio.customui.toc.TabsResource.TabsResourceEnterpriseView(this,
                    SDKManager.getInstance().getInternalResources(), book, this, themeSettings());
        } else if (item == R.id.action_standards) {
            pdfPanel = new com.rentalio.customui.toc.standard.TEKSEnterpriseView(this, themeSettings(), book.getTableOfTEKSVo());
        } else {
            pdfPanel = thumbnailGrid(book.getmThumbnailCollformobile());
        }
        pdfPanelItem = item;
        container.addView(pdfPanel);
    }

    /** The pages' thumbnails (the book's assets/images/thumbnails/page_N images), the page on screen selected; a tap turns there. */
    private View thumbnailGrid(final ArrayList<com.rentalio.database.datamodel.ThumbnailVO> thumbnails) {
        int selected = 0;
        for (int i = 0; i < thumbnails.size(); i++) {
            thumbnails.get(i).setBookpath(mediaPath);
            if (thumbnails.get(i).getPageID() == fixedAdapter.getSpread(fixedPager.getCurrentItem())[0].getPageID()) {
                selected = i;
            }
        }
        com.rentalio.customui.thumbnails.MobileThumbnailsAdapter adapter =
                new com.rentalio.customui.thumbnails.MobileThumbnailsAdapter(this, thumbnails, themeSettings());
        adapter.setdata(thumbnails, selected, themeSettings());
        android.widget.GridView grid = new android.widget.GridView(this);
        grid.setNumColumns(android.widget.GridView.AUTO_FIT);
        grid.setColumnWidth((int) getResources().getDimension(R.dimen.book_gallery_thumbnail_item_width));
        grid.setBackgroundColor(Color.WHITE);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                togglePdfPanel(pdfPanelItem);
                turnToPageId(thumbnails.get(position).getPageID());
            }
        });
        return grid;
    }

    /** A resource tapped (internal tab): the panel closes, the pager turns to its page and it opens as its link there does. */
    @Override
    public void onTorItemClick(com.rentalio.commons.datamodel.TableOfResourceVo resource) {
        togglePdfPanel(pdfPanelItem);
        turnToPageId(resource.getPageID());
        com.rentalio.commons.datamodel.LinkVO link = new com.rentalio.commons.datamodel.LinkVO();
        link.setUrl(resource.getUrl());
        link.setTooltip(resource.getResourceName());
        link.setType(resource.getType().toString());
        OnMarkupClick(link, null);
    }

    /** An external resource tapped: the panel closes and the resource (its address, by its type) opens. */
    @Override
    public void onExternalResourceClick(String resourcePath, com.rentalio.customui.Standard.TableOfExternalResourcesVo resource) {
        togglePdfPanel(pdfPanelItem);
        com.rentalio.commons.datamodel.LinkVO link = new com.rentalio.commons.datamodel.LinkVO();
        link.setUrl(resourcePath);
        link.setTooltip(resource.getResourceTitle());
        link.setType(resource.getType());
        openLinkMedia(link);
    }

    /** A standard tapped in the standards panel: the panel closes and the pager turns to the standard's page (a folio). */
    @Override
    public void onTocitemClick(String folioID, String tocIsbnCfi, String location, boolean clickFlag, int pageID) {
        togglePdfPanel(pdfPanelItem);
        turnToPageId(fixedAdapter.getPageIdForFolio(folioID) > 0 ? fixedAdapter.getPageIdForFolio(folioID) : pageID);
    }

    /** A print icon for each printable page of the view (FixedLayoutAdapter marks them from eBook.xml's printdata). */
    private void askPrintIcons(android.view.ViewGroup pageViews) {
        for (int i = 0; i < pageViews.getChildCount(); i++) {
            com.rentalio.commons.datamodel.PDFPage page = ((com.rentalio.bookreader.renderer.PdfPageView) pageViews.getChildAt(i)).getData();
            if (page.getPrintable()) {
                com.rentalio.customui.printPage.PrintPageIconView icon = new com.rentalio.customui.printPage.PrintPageIconView(this);
                icon.setUpIconFonts(null);
                icon.setData(page);
                icon.setFolioId(page.getFolioID());
                icon.setResourceId(icon);
                icon.setlistner(this);
                events.printPage(icon, page.getFolioID());
            }
        }
    }

    /** Renderer.setPrintPageView over the bus: the print icon goes at the top left of the page view that shows the folio. */
    private void showPrintIcon(View icon, String folioId) {
        PdfPageView pageView = pdfPageView(folioId);
        if (pageView != null && pageView.findViewById(R.id.action_print_page) == null) {
            pageView.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
    }

    /** A page's print icon was tapped: the page goes to printing (EventDispatcher.showWatermark, Renderer.printCurrentChapter). */
    @Override
    public void onPrintPageTap(com.rentalio.customui.printPage.PrintPageIconView printPageIconView) {
        events.showWatermark(printPageIconView, "");
    }

    /**
     * The page to Android's print service: a one-page PDF of the page's image fitted to the paper (PdfPageRenderer keeps
     * the image of a printable page it rendered in GlobalDataManager's bitmaps, by page number).
     */
    private void printPage(final IPage page) {
        final android.graphics.Bitmap bitmap = com.rentalio.commons.notifier.GlobalDataManager.getInstance().getBitmapList().get(page.getPageID());
        if (bitmap == null) {
            return;
        }
        ((PrintManager) getSystemService(PRINT_SERVICE)).print(isbn + " " + page.getFolioID(), new PrintDocumentAdapter() {
            private PrintAttributes attributes;

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal,
                                 LayoutResultCallback callback, Bundle extras) {
                attributes = newAttributes;
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(page.getFolioID() + ".pdf")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(1).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal signal,
                                WriteResultCallback callback) {
                PrintedPdfDocument pdf = new PrintedPdfDocument(PlayerActivity.this, attributes);
                PdfDocument.Page pdfPage = pdf.startPage(0);
                Matrix fit = new Matrix();
                float scale = Math.min(pdfPage.getInfo().getContentRect().width() / (float) bitmap.getWidth(),
                        pdfPage.getInfo().getContentRect().height() / (float) bitmap.getHeight());
                fit.setScale(scale, scale);
                pdfPage.getCanvas().drawBitmap(bitmap, fit, null);
                pdf.finishPage(pdfPage);
                try {
                    pdf.writeTo(new java.io.FileOutputStream(destination.getFileDescriptor()));
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (java.io.IOException e) {
                    callback.onWriteFailed(e.getMessage());
                } finally {
                    pdf.close();
                }
            }
        }, null);
    }

    /** The page-scroll seekbar spans the pager's views; it follows the view on screen. */
    private void showPdfSeekbar(int position) {
        seekbarUpdating = true;
        seekbarView.getPageScrollSeekbar().setMax(Math.max(fixedAdapter.getCount() - 1, 0));
        seekbarView.getPageScrollSeekbar().setProgress(position);
        seekbarView.getPercentTextView().setText((position + 1) * 100 / Math.max(fixedAdapter.getCount(), 1) + "%");
        seekbarUpdating = false;
    }

    private View pdfTocPanel;

    /** The PDF book's numbered TOC tree (TocBuilder's, DralanixFixedBook.getTocdata) over the page; a tap turns to its page. */
    private void togglePdfToc() {
        FrameLayout container = (FrameLayout) findViewById(R.id.reader_container);
        if (pdfTocPanel != null) {
            container.removeView(pdfTocPanel);
            pdfTocPanel = null;
            return;
        }
        pdfTocPanel = new com.rentalio.customui.toc.TOCEnterpriseView(this,
                com.rentalio.commons.notifier.GlobalDataManager.getInstance().getLocalBookData().getTocdata(),
                new com.rentalio.customui.toc.TOCEnterpriseView.TocItemClickListener() {
                    @Override
                    public void onTocitemClick(String folioID, String tocIsbnCfi, String location, boolean clickFlag, int pageID) {
                        togglePdfToc();
                        turnToPageId(fixedAdapter.getPageIdForFolio(folioID) > 0 ? fixedAdapter.getPageIdForFolio(folioID) : pageID);
                    }
                }, false, null);
        container.addView(pdfTocPanel);
    }

    /** The pages of the PDF package that hold the word (the Search table of xml.sqlite). */
    private ArrayList<SearchItemVO> searchPdf(String word) {
        com.rentalio.database.dbmanager.DatabaseManager2 db = com.rentalio.database.dbfactory.DBController.getInstance(this).getManager();
        db.initDralanixFixedLayoutPackageDb(this, com.rentalio.commons.notifier.GlobalDataManager.getInstance().getLocalBookData().getBookDbPath());
        ArrayList<SearchItemVO> hits = word.isEmpty() ? new ArrayList<SearchItemVO>() : db.getSearchList(word);
        for (SearchItemVO hit : hits) {
            hit.setTocTitle(hit.getChapterName());
        }
        return hits;
    }

    /** Turns to the hit's page and hands the word's boxes on that page (PdfExtract) to the book's search highlight and the page's view. */
    private void showPdfSearchHit() {
        int pageId = Integer.parseInt(searchHit.get_pageNumber());
        com.rentalio.commons.notifier.GlobalDataManager.getInstance().getLocalBookData().setSearchHighlightRects(
                com.rentalio.database.dbfactory.DBController.getInstance(this).getManager().getPdfExtractForSearchHighlightRecord(searchWord, pageId));
        searchHit = null;
        turnToPageId(pageId);
        for (com.rentalio.commons.datamodel.IPage page : fixedAdapter.getSpread(fixedPager.getCurrentItem())) {
            PdfPageView pageView = pdfPageView(page.getFolioID());
            if (page.getPageID() == pageId && pageView != null) {   // a copy: the page's list is cleared as its view goes
                pageView.setSearchHighlightRects(new ArrayList<>(com.rentalio.commons.notifier.GlobalDataManager.getInstance().getLocalBookData().getSearchRects()));
                pageView.postInvalidate();
            }
        }
    }

    /** Turns the pager to the view that shows the page. */
    private void turnToPageId(int pageId) {
        for (int i = 0; i < fixedAdapter.getCount(); i++) {
            for (com.rentalio.commons.datamodel.IPage page : fixedAdapter.getSpread(i)) {
                if (page.getPageID() == pageId && pageId > 0) {
                    fixedPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /** A link on a PDF page: an internal link turns the pager to the view that shows the page it names (a folio); a media link opens its view. */
    @Override
    public void OnMarkupClick(com.rentalio.commons.datamodel.LinkVO linkVO, View view) {
        if (fixedAdapter != null && linkVO.getType() == com.rentalio.commons.datamodel.LinkVO.LinkType.INTERNAL) {
            turnToPageId(fixedAdapter.getPageIdForFolio(linkVO.getUrl()));
        }
        if (linkVO.getType() == LinkVO.LinkType.AUDIO || linkVO.getType() == LinkVO.LinkType.AUDIO_SYNC) {
            playPageAudio(linkVO, view);
        }
        openLinkMedia(linkVO);
    }

    /**
     * A page's audio link plays in LinkAudioView: the book's file decrypted with the ISBN-named key, its words (the
     * link's AudioSync rows) highlighted as the audio reaches them. Tapped outside read aloud, its player shows.
     */
    private void playPageAudio(LinkVO link, View linkView) {
        if (SDKManager.getInstance().getAudioManager() != null) {
            SDKManager.getInstance().getAudioManager().close();
        }
        com.rentalio.bookreader.views.link.LinkAudioView audio = new com.rentalio.bookreader.views.link.LinkAudioView(this,
                new File(mediaPath, link.getUrl()).getPath(), link, 0, isbn, "", true, true, false, 4, EBookType.FIXEDKITABOO);
        audio.setAudioControlListener(this);
        audio.setLinkView(linkView);
        SDKManager.getInstance().setAudioManger(audio);
        audio.buildView(R.layout.link_audio_player);
        DralanixFixedBook book = GlobalDataManager.getInstance().getLocalBookData();
        if (!book.isLetMeRead() && !book.isReadToMe() && !book.isIsReadAloudAutoPlay()) {
            audio.setAudioPlayerPopup(new android.widget.PopupWindow(audio.getView(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            audio.setAudioPlayerPosition();
        }
    }

    /** The read-aloud controls: let me read (tap a page's audio), read to me (the page's audio), auto play (page after page). */
    private void showReadAloudControls() {
        new android.app.AlertDialog.Builder(this).setTitle(R.string.action_read_aloud)
                .setItems(new CharSequence[]{getString(R.string.read_aloud_let_me_read), getString(R.string.read_aloud_read_to_me),
                        getString(R.string.read_aloud_auto_play)}, (dialog, which) -> {
                    if (which == 0) {
                        letMeReadClicked(DralanixFixedBook.ReadAloudType.LETMEREAD);
                    } else if (which == 1) {
                        readToMeClicked(DralanixFixedBook.ReadAloudType.READTOME);
                    } else {
                        autoPlayClicked(DralanixFixedBook.ReadAloudType.AUTOPLAY);
                    }
                }).setOnDismissListener(dialog -> readDialogDismiss()).show();
    }

    @Override
    public void letMeReadClicked(DralanixFixedBook.ReadAloudType readAloudType) {
        GlobalDataManager.getInstance().getLocalBookData().setReadAloudType(readAloudType);
        if (SDKManager.getInstance().getAudioManager() != null) {
            SDKManager.getInstance().getAudioManager().close();
        }
    }

    @Override
    public void readToMeClicked(DralanixFixedBook.ReadAloudType readAloudType) {
        GlobalDataManager.getInstance().getLocalBookData().setReadAloudType(readAloudType);
        readCurrentPage();
    }

    @Override
    public void autoPlayClicked(DralanixFixedBook.ReadAloudType readAloudType) {
        GlobalDataManager.getInstance().getLocalBookData().setReadAloudType(readAloudType);
        readCurrentPage();
    }

    /** The type picked is the one a closed audio player goes back to (setLastReadAloudType). */
    @Override
    public void readDialogDismiss() {
        GlobalDataManager.getInstance().getLocalBookData().setPreviousReadAloudType(false);
    }

    /** The audio links of the page on screen, in order, are its read-aloud sequence; the first plays. */
    private void readCurrentPage() {
        SDKManager sdk = SDKManager.getInstance();
        IPage page = fixedAdapter.getSpread(fixedPager.getCurrentItem())[0];
        sdk.setCurrentAudioPlayingFolioID(page.getFolioID());
        sdk.getCurrentPageAudioSyncList().clear();
        database.BookDatabase db = database.BookDatabase.open(this, GlobalDataManager.getInstance().getLocalBookData().getBookDbPath());
        for (LinkVO link : db.getLinks(page.getFolioID())) {
            if (link.getType() == LinkVO.LinkType.AUDIO) {
                sdk.getCurrentPageAudioSyncList().add(link);
            }
        }
        db.close();
        sdk.setLinkSequence(1);
        getCurrentPageAudioSyncList(page.getFolioID());
    }

    /** An audio link ended or its player closed: no page audio opens until the next one is asked for. */
    @Override
    public void AudioStateChanged(View linkView) {
        SDKManager.getInstance().setAutoPlay(false);
    }

    /**
     * The next audio of the page in read to me or auto play: the page view opens the link of the sequence
     * (PageAssetManager.startAudioVideo, over GlobalDataManager.playNextAudio); after the page's last one, auto play
     * turns the page (LinkAudioView.flipAndPlayNextPageForAutoPlayMode, then {@link #setonReadAloudEndListener}).
     */
    @Override
    public void getCurrentPageAudioSyncList(String folioID) {
        SDKManager sdk = SDKManager.getInstance();
        DralanixFixedBook book = GlobalDataManager.getInstance().getLocalBookData();
        if (!book.isReadToMe() && !book.isIsReadAloudAutoPlay()) {
            return;
        }
        if (sdk.getLinkSequence() <= sdk.getCurrentPageAudioSyncList().size()) {
            sdk.setTocSelectLinkId(sdk.getCurrentPageAudioSyncList().get(sdk.getLinkSequence() - 1).getLinkID());
            sdk.setAutoPlay(true);
            GlobalDataManager.getInstance().playNextAudio(true);
        } else if (book.isIsReadAloudAutoPlay() && sdk.getAudioManager() != null) {
            sdk.getAudioManager().flipAndPlayNextPageForAutoPlayMode();
        }
    }

    /** Auto play reached the end of the page's audio: the next page turns and its audio plays. */
    @Override
    public void setonReadAloudEndListener(boolean state) {
        DralanixFixedBook book = GlobalDataManager.getInstance().getLocalBookData();
        if (state && book.isAutoScroll() && fixedPager.getCurrentItem() + 1 < fixedAdapter.getCount()) {
            book.setAutoScroll(false);
            fixedPager.setCurrentItem(fixedPager.getCurrentItem() + 1);
            readCurrentPage();
        }
    }

    /**
     * A page's media link (also a glossary popup's audio, video, image or web row): an image opens in ImageViewer's
     * zoomable dialog, a video in LinkVideoPlayer's MediaPlayer, a web address or external HTML in the floating HTML
     * view. A book's file is named relative to the book's folder and decrypted with the ISBN-named key.
     */
    private void openLinkMedia(com.rentalio.commons.datamodel.LinkVO linkVO) {
        com.rentalio.commons.datamodel.LinkVO.LinkType type = linkVO.getType();
        boolean online = linkVO.getUrl().startsWith("http");
        String path = online ? linkVO.getUrl() : new java.io.File(mediaPath, linkVO.getUrl()).getPath();
        if (type == com.rentalio.commons.datamodel.LinkVO.LinkType.IMAGE) {
            android.app.Dialog dialog = new android.app.Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            com.rentalio.epubreader.views.ImageViewer viewer = new com.rentalio.epubreader.views.ImageViewer(this, dialog);
            viewer.buildView(R.layout.link_image_viewer, path, isbn, linkVO.getTooltip());
            dialog.setContentView(viewer.getView());
            dialog.show();
        } else if (type == com.rentalio.commons.datamodel.LinkVO.LinkType.VIDEO) {
            startActivity(new android.content.Intent(this, com.rentalio.bookreader.views.link.LinkVideoPlayer.class)
                    .putExtra("videopath", path).putExtra("isbnNo", isbn).putExtra("isOnline", online)
                    .putExtra("error", linkVO.isError()));
        } else if (type == com.rentalio.commons.datamodel.LinkVO.LinkType.WEB_ADDRESSES
                || type == com.rentalio.commons.datamodel.LinkVO.LinkType.WEB_LINK
                || type == com.rentalio.commons.datamodel.LinkVO.LinkType.HTML_WRAP
                || type == com.rentalio.commons.datamodel.LinkVO.LinkType.EXTERNAL_HTML_WRAP) {
            startService(new android.content.Intent(this,
                    com.rentalio.bookreader.views.floatinghtmlview.FloatingHTMLViewService.class)
                    .putExtra("path", online ? path : "file://" + path));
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
        addPageSeekbar();
        addPageBookmark();
        if (!chapters.isEmpty()) {
            loadChapter(chapterIndex);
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
            page.setChapterName(chapterTitle(i));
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
        // Two pages a view on a tablet held in landscape (the container lays a spread out only then)
        BookConfigHolder.getInstance().setViewMode(getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
        PagePagerAdapter adapter = new PagePagerAdapter(this);
        adapter.setListener(this);
        adapter.setData(pageData, spreads, pages, book.getBookID(), book);
        adapter.rebuildPages();
        pager = new ViewPager(this);
        pager.setAdapter(adapter);
        ((FrameLayout) findViewById(R.id.reader_container)).addView(pager);
        setHighlightMenu();   // a page's selection goes into it (FixedEpubWebView.onTextSelected)
        if (pendingPage >= 0) {
            // lastPageSync: the view that shows the page
            showFixedPage(String.valueOf(pendingPage + 1));
            pendingPage = -1;
        }
    }

    /** Turns the fixed-layout pager to the view that shows the page (a folio: its place in reading order; two pages a view in spreads). */
    private void showFixedPage(String folioId) {
        int page = Math.min(Integer.parseInt(folioId) - 1, pages.size() - 1);
        pager.setCurrentItem(pager.getAdapter().getCount() < pages.size() ? page / 2 : page, false);
    }

    /** The pager's view that shows the fixed-layout page now, or null. */
    private FixedEpubPageContainer fixedContainer(String folioId) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            FixedEpubPageContainer container = (FixedEpubPageContainer) pager.getChildAt(i);
            if (fixedPageView(container, folioId) != null) {
                return container;
            }
        }
        return null;
    }

    private static FixedEpubWebView fixedPageView(FixedEpubPageContainer container, String folioId) {
        for (FixedEpubWebView page : new FixedEpubWebView[]{container.getmFirstEpubPageView(), container.getmSecondEpubPageView()}) {
            if (page != null && page.getCurrentpageVO() != null && page.getCurrentpageVO().getFolioID().equals(folioId)) {
                return page;
            }
        }
        return null;
    }

    /** The stored highlights of a fixed-layout page, also kept in SDKManager, where the page finds the one tapped. */
    private ArrayList<HighlightVO> fixedHighlights(String folioId) {
        ArrayList<HighlightVO> highlights = DatabaseManager.getInstance(this).getHighlightByChapter(bookId(), userId(), folioId);
        SDKManager.getInstance().setAllHighlightVO(folioId, highlights);
        return highlights;
    }

    /** The bookmark of a fixed-layout page on screen: the stored one, or a new one (titled after its page) to add. */
    private void showFixedBookmark(String folioId) {
        FixedEpubPageContainer container = fixedContainer(folioId);
        if (container != null) {
            int page = Integer.parseInt(folioId) - 1;
            container.showBookmark(pageBookmark(folioId, page, page, pages.get(page).getChaptertittle()), container);
        }
    }

    /** The pen marks of a fixed-layout page on screen are drawn again from SDKManager's. */
    private void refreshFixedPen(String folioId) {
        FixedEpubPageContainer container = pager == null ? null : fixedContainer(folioId);
        if (container != null) {
            container.refreshPenMarkers(container, folioId);
        }
    }

    /**
     * A fixed-layout page finished loading in its WebView: the label names the pages on screen; the page gets its
     * bookmark, its stored highlights (sent to the page's script) and its pen marks.
     */
    @Override
    public void onPageLoaded(IPage selectedPage, WebView webview) {
        pageLabel.setText(getString(R.string.page_label, Integer.parseInt(selectedPage.getFolioID()), pages.size()));
        String folioId = selectedPage.getFolioID();
        FixedEpubPageContainer container = fixedContainer(folioId);
        if (container == null) {
            return;
        }
        com.rentalio.customui.bookmark.BookMarkView bookmark = new com.rentalio.customui.bookmark.BookMarkView(this);
        bookmark.setUpIconFonts(null);
        bookmark.setlistner(this);
        container.addBookmarkToPage(bookmark, folioId, container);   // also gives the pen views the page's scale
        showFixedBookmark(folioId);
        JSONArray highlights = new JSONArray();
        try {
            for (HighlightVO highlight : fixedHighlights(folioId)) {
                highlights.put(new JSONObject().put("name", highlight.getStartWordId() + "_" + highlight.getEndWordId())
                        .put("backgroundColor", highlight.getColor()).put("hasNote", !highlight.getNoteData().isEmpty()));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Highlights of page " + folioId, e);
        }
        if (highlights.length() > 0) {
            ((FixedEpubWebView) webview).renderAllHighlight(highlights.toString(), true, false);
        }
        ArrayList<PentoolVO> marks = DatabaseManager.getInstance(this).getAllPenMarkersByPage(userId(), folioId, bookId());
        SDKManager.getInstance().setAllPenMarkerVO(folioId, marks);
        if (webview == container.getmFirstEpubPageView()) {
            container.setPentoolDataFirstPage(marks);
        } else {
            container.setPentoolDataSecondPage(marks);
        }
    }

    @Override
    public void onPageRendered(IPage selectedPage, WebView webview) {
    }

    @Override
    public void onPageTouched() {
    }

    /** A highlight tapped on a fixed-layout page: its menu (colours, note, delete). */
    @Override
    public void onHighlightSelected(final HighlightVO highlight) {
        runOnUiThread(() -> showHighlightMenu(highlight));
    }

    /**
     * A fixed-layout page drew a new highlight over the selection's words (which it gave the highlight), or a PDF page's
     * HighlightController committed a highlight or note (or a note was moved): it is stored.
     */
    @Override
    public void highlightDrawCompleted(final HighlightVO drawnHighlight) {
        runOnUiThread(() -> saveHighlight(drawnHighlight));
    }

    /** A PDF page's highlight was long-pressed: its HighlightController shows the highlight menu (the reader's own). */
    @Override
    public void onHighlightTaped(HighlightVO highlightVO) {
    }

    /** A note's icon on a PDF page (or the note picked from the icons lying over one another) was tapped: the note popup. */
    @Override
    public void onNoteTaped(HighlightVO highlightVO) {
        showNote(highlightVO);
    }

    @Override
    public void onPagetextSelected(android.graphics.Rect rect, String selectedText) {
    }

    @Override
    public void onPagetextSelectedDictionary(ArrayList<com.rentalio.customui.datamodel.WordRectVO> wordRects) {
    }

    @Override
    public void onNoteDragged(HighlightVO highlightVO) {
    }

    @Override
    public void onStickynoteLongpress(View stickyNote) {
    }

    @Override
    public void closeDictionary() {
    }

    @Override
    public void closeStickyNoteOverLay(float x, float y) {
    }

    @Override
    public void onHighlightPositioned(HighlightVO highlight, float leftX, float leftY, float rightX, float rightY) {
        onHighlightSelected(highlight);
    }

    /** Text selected on a fixed-layout page: the page gave the menu a new highlight of it; the menu opens. */
    @Override
    public void onPageMetricsChanged(String text, float leftX, float centerX, float rightX, float bottomY, float topY, float y) {
        runOnUiThread(() -> highlightMenu.show(pager));
    }

    public ViewPager getPager() {
        return pager;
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
        showPageBookmark();
        trackPage((chapterIndex + 1) + "-" + (page + 1));
        seekbarUpdating = true;
        seekbarView.getPageScrollSeekbar().setMax(Math.max(pageCount - 1, 0));
        seekbarView.getPageScrollSeekbar().setProgress(page);
        seekbarView.getPercentTextView().setText((page + 1) * 100 / Math.max(pageCount, 1) + "%");
        seekbarUpdating = false;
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
                    drawStoredHighlights();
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

    /** A highlight drawn on the page was tapped: its menu (colours, note, delete). */
    @Override
    public void onHighlightTapped(final String highlightId, String color, String highlightDataStr, int startPostion,
                                  int endPostion, int startOffset, int endOffset, int x, int y) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HighlightVO highlight = storedHighlight(highlightId);
                if (highlight != null) {
                    showHighlightMenu(highlight);
                }
            }
        });
    }

    @Override
    public void onNotesLoaded() {
    }

    /** A note's highlight was tapped: the note popup. */
    @Override
    public void onNoteTapped(final String highlightId, String position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HighlightVO highlight = storedHighlight(highlightId);
                if (highlight != null) {
                    showNote(highlight);
                }
            }
        });
    }

    @Override
    public void onSelectionText(String text) {
        selectedText = text;
    }

    @Override
    public void onSelectionRangeForNote(String parid, String selectRange) {
    }

    /** The reader ended a selection (its first and last word of the chapter): the quick-action menu for it. */
    @Override
    public void onSelectionRange(final String selectRange) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject range = new JSONObject(selectRange);
                    HighlightVO highlight = new HighlightVO();
                    highlight.setHighlightedText(selectedText);
                    highlight.setStartWordId(range.getInt("start"));
                    highlight.setEndWordId(range.getInt("end"));
                    highlight.setFolioID(chapters.get(chapterIndex));
                    highlight.setChapterId(chapterIndex);
                    highlight.setChapterName(chapterTitle());
                    highlight.setPageID(pageIndex);
                    highlight.setCreatedByUserVO(BookConfigHolder.getInstance().getUserVO());
                    showHighlightMenu(highlight);
                } catch (JSONException e) {
                    Log.e(TAG, "Selection range " + selectRange, e);
                }
            }
        });
    }

    @Override
    public void onSelectionRect(String id, float highlightIDValue, float highlightColorValue, float selectionLeft,
                                float selectionTop, float selectionRight, float selectionBottom) {
    }

    @Override
    public void onHighlightedTextForNote(String text) {
    }

    /** The page's bookmark: a tap opens its title popup (an empty title removes it). */
    private void addPageBookmark() {
        pageBookmarkView = new SideBookMarkView(this);
        pageBookmarkView.setlistner(this);
        addContentView(pageBookmarkView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    private long userId() {
        return DralanixSDKModel.getInstance().getUserID();
    }

    private long bookId() {
        return SDKManager.getInstance().getGetLocalBookData().getBookID();
    }

    /** A reflowable page is named by its chapter and its page in the chapter. */
    private String folioId() {
        return chapterIndex + "_" + pageIndex;
    }

    private String chapterTitle() {
        return chapterTitle(chapterIndex);
    }

    private String chapterTitle(int index) {
        for (TableOfContent.Chapter entry : tableOfContent.getChapterList()) {
            if (chapters.get(index).equals(entry.getUrl().split("#")[0]) && entry.getTitle() != null) {
                return entry.getTitle();
            }
        }
        return chapters.get(index);
    }

    private ThemeUserSettingVo themeSettings() {
        if (SDKManager.getInstance().getmThemeUserSettingVo() == null) {
            SDKManager.getInstance().setmThemeUserSettingVo(new ThemeUserSettingVo());
        }
        return SDKManager.getInstance().getmThemeUserSettingVo();
    }

    /** Shows the stored bookmark of the page on screen, or a new one (titled after its chapter) to add. */
    private void showPageBookmark() {
        pageBookmarkView.setData(pageBookmark(folioId(), chapterIndex, pageIndex, chapterTitle()));
    }

    /** The stored bookmark of a page, or a new one (titled after its chapter) to add. */
    private BookMarkVO pageBookmark(String folio, int chapter, int page, String title) {
        ArrayList<BookMarkVO> stored = DatabaseManager.getInstance(this).getBookMarkOnPage(userId(), folio, bookId());
        BookMarkVO bookmark = stored.isEmpty() ? new BookMarkVO() : stored.get(0);
        if (stored.isEmpty()) {
            bookmark.setFolioID(folio);
            bookmark.setChapterID(chapter);
            bookmark.setBookmarkPageID(page);
            bookmark.setChaptername(title);
        }
        return bookmark;
    }

    /** The bookmark of each PDF page of a pager's view (PdfPageView's bookmark view, at the page's top right). */
    private void showPdfBookmarks(android.view.ViewGroup pageViews) {
        for (int i = 0; i < pageViews.getChildCount(); i++) {
            PdfPageView pageView = (PdfPageView) pageViews.getChildAt(i);
            PDFPage page = pageView.getData();
            pageView.showBookmark(pageBookmark(page.getFolioID(), page.getChapterID(), page.getPageID(), page.getChapterName()));
        }
    }

    /** The page's bookmark (a reflowable page's side bookmark or a PDF page's) was tapped: its title popup. */
    @Override
    public void onBookmarkTap(final View view) {
        BookmarkActionHandler handler = new BookmarkActionHandler(this, null);
        if (view instanceof com.rentalio.customui.bookmark.BookMarkView) {   // a fixed-layout or PDF page's
            handler.setBookmarkData(((com.rentalio.customui.bookmark.BookMarkView) view).getData());
        } else {
            pageBookmarkView.setMBookmarkActionHandler(handler);
            handler.setBookmarkData(pageBookmarkView.getData());
        }
        handler.setAlertLayout(R.layout.bookmark_input);
        handler.addOnHandlerDismissListener(new BookmarkActionHandler.OnHandlerDismissListener() {
            @Override
            public void onDismiss(BookMarkVO bookmark) {
                saveBookmark(bookmark);
                if (pager != null) {
                    showFixedBookmark(bookmark.getFolioID());
                } else if (view instanceof com.rentalio.customui.bookmark.BookMarkView) {
                    showPdfBookmarks((android.view.ViewGroup) view.getParent().getParent());
                } else {
                    showPageBookmark();
                }
            }
        });
        handler.show(view);
    }

    /** Stores what the title popup left: a new bookmark (N), a new title (M) or a removed one (D). */
    private void saveBookmark(BookMarkVO bookmark) {
        DatabaseManager databaseManager = DatabaseManager.getInstance(this);
        if (BookmarkActionHandler.UGC_ITEM_MODE_NEW.equals(bookmark.getMode())) {
            databaseManager.insertBookMark(bookmark, userId(), bookId());
        } else if (bookmark.getLocalID() != -1L) {
            databaseManager.updateBookMark(bookmark, userId(), bookId());
        }
    }

    /** The book's bookmarks over the page (TOBView); a tap goes to that page. */
    private void toggleBookmarkList() {
        FrameLayout container = (FrameLayout) findViewById(R.id.reader_container);
        if (bookmarkList != null) {
            container.removeView(bookmarkList);
            bookmarkList = null;
            return;
        }
        bookmarkList = new TOBView(this);
        bookmarkList.setBackgroundColor(Color.WHITE);
        bookmarkList.setdata(this, DatabaseManager.getInstance(this).getAllBookMarkForToc(userId(), bookId()),
                bookType, null, this, false, themeSettings());
        container.addView(bookmarkList);
    }

    @Override
    public void onTobitemClick(BookMarkVO bookmark) {
        toggleBookmarkList();
        goToPage(bookmark.getFolioID(), bookmark.getChapterID(), bookmark.getBookmarkPageID());
    }

    private void showHighlightMenu(HighlightVO highlight) {
        setHighlightMenu();
        highlightMenu.setHighlightObj(highlight);
        highlightMenu.show(epubView != null ? epubView : pager);
    }

    /** The quick-action menu of selections and highlights (SDKManager's highlight view, which a PDF page's selection shows). */
    private void setHighlightMenu() {
        if (highlightMenu == null) {
            highlightMenu = new HighlightActionView(this, new String[]{getString(R.string.highlight_color_1),
                    getString(R.string.highlight_impotant_color)}, this);
            SDKManager.getInstance().setCustomHighlightView(highlightMenu);
        }
    }

    /** The stored highlight (or note) of the chapter on screen with the id the page gave. */
    private HighlightVO storedHighlight(String id) {
        for (HighlightVO highlight : DatabaseManager.getInstance(this).getHighlightByChapter(bookId(), userId(),
                chapters.get(chapterIndex))) {
            if (String.valueOf(highlight.getLocalID()).equals(id)) {
                return highlight;
            }
        }
        return null;
    }

    /** The engine call that (re)draws a highlight over its words; a note's highlight opens the note when tapped. */
    private String drawHighlightJs(HighlightVO highlight) {
        String id = String.valueOf(highlight.getLocalID());
        return "javascript:removeHighlight('" + id + "');highlightWords('" + id + "'," + highlight.getStartWordId() + ","
                + highlight.getEndWordId() + ",'" + highlight.getColor() + "'," + !highlight.getNoteData().isEmpty() + ")";
    }

    private void drawStoredHighlights() {
        for (HighlightVO highlight : DatabaseManager.getInstance(this).getHighlightByChapter(bookId(), userId(),
                chapters.get(chapterIndex))) {
            epubView.loadUrl(drawHighlightJs(highlight));
        }
    }

    /** Stores a highlight or note: a new one (N) gets its local id, a stored one is updated (M); it is redrawn. */
    private void saveHighlight(HighlightVO highlight) {
        DatabaseManager databaseManager = DatabaseManager.getInstance(this);
        if (highlight.getColor().isEmpty()) {
            highlight.setColor(getString(highlight.isImportant() ? R.string.highlight_impotant_color : R.string.highlight_color_1));
        }
        highlight.setDateTime(com.rentalio.epubreader.Utility.Utils.getDateTime());
        highlight.setSyncStatus(false);
        if (highlight.getLocalID() == -1) {
            highlight.setMode(BookmarkActionHandler.UGC_ITEM_MODE_NEW);
            highlight.setLocalID(databaseManager.insertHighlight(highlight, bookId(), userId()));
            trackAnnotation(highlight);
        } else {
            highlight.setMode(BookmarkActionHandler.UGC_ITEM_MODE_MODIFIED);
            databaseManager.updateHighlight(highlight, userId());
        }
        if (pager != null) {   // a fixed-layout page colours its highlight's words
            fixedHighlights(highlight.getFolioID());
            fixedPageView(fixedContainer(highlight.getFolioID()), highlight.getFolioID()).applyHighlight(highlight);
            return;
        }
        if (fixedAdapter != null) {
            showPdfHighlight(highlight);
            return;
        }
        epubView.loadUrl(drawHighlightJs(highlight));
    }

    /**
     * A new note or highlight is kept as the analytics event of the page on screen that DralanixAnalytics counts the
     * page by (NoteCreated, ImpHighlightCreated or NormalHighlightCreated, with its local id).
     */
    private void trackAnnotation(HighlightVO highlight) {
        String name = !highlight.getNoteData().isEmpty() ? "NoteCreated" : highlight.isImportant() ? "ImpHighlightCreated" : "NormalHighlightCreated";
        try {
            JSONArray events = analytics.has(name) ? analytics.getJSONArray(name) : new JSONArray();
            analytics.put(name, events.put(new JSONObject().put("pageid", trackedPage).put("id", String.valueOf(highlight.getLocalID()))
                    .put("eventInfo", new JSONObject().put("createdOn", highlight.getDateTime()))));
            DatabaseManager.getInstance(this).saveAnalyticsData(bookId(), userId(), analytics.toString());
        } catch (JSONException e) {
            Log.e(TAG, "The note or highlight could not be recorded", e);
        }
    }

    @Override
    public void onHighlightColorSelected(HighlightVO highlight, String color) {
        if (pager != null && highlight.getStartWordId() == -1) {
            // a selection on a fixed-layout page: the page finds its words and draws it, then it is stored (highlightDrawCompleted)
            fixedPageView(fixedContainer(highlight.getFolioID()), highlight.getFolioID()).applyHighlight(highlight);
            return;
        }
        if (fixedAdapter != null) {
            commitPdfHighlight(highlight);
            return;
        }
        saveHighlight(highlight);
    }

    /** The page view of the pager's views that shows the folio, or null. */
    private PdfPageView pdfPageView(String folioId) {
        for (int i = 0; i < fixedPager.getChildCount(); i++) {
            android.view.ViewGroup pageViews = (android.view.ViewGroup) ((android.view.ViewGroup) fixedPager.getChildAt(i)).getChildAt(0);
            for (int j = 0; pageViews != null && j < pageViews.getChildCount(); j++) {
                PdfPageView pageView = (PdfPageView) pageViews.getChildAt(j);
                if (pageView.getData() != null && folioId.equals(pageView.getData().getFolioID())) {
                    return pageView;
                }
            }
        }
        return null;
    }

    /**
     * A colour or note given to a PDF page's selection or highlight: its page's HighlightController keeps the selection
     * as a highlight and commits it as the selection ends (hideSelection, as the mode changes), which comes back as
     * {@link #highlightDrawCompleted} to be stored. A note opened from its icon has no selection and is stored at once.
     */
    private void commitPdfHighlight(HighlightVO highlight) {
        pdfPageView(highlight.getFolioID()).getAssetsViewGroup().getHighlightManager().setCurrentHighlight(highlight);
        GlobalDataManager.getInstance().setHighlightItemClicked(true);
        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
        if (GlobalDataManager.getInstance().isHighlightItemClicked()) {
            GlobalDataManager.getInstance().setHighlightItemClicked(false);
            saveHighlight(highlight);
        }
    }

    /**
     * The folio's highlights (SDKManager's, the list its page's HighlightController draws) take the stored highlight, or
     * lose a deleted one; its note icon (NoteView2) is put on the page again as the page draws.
     */
    private void showPdfHighlight(HighlightVO highlight) {
        ArrayList<HighlightVO> highlights = SDKManager.getInstance().getAllHighlightVO(highlight.getFolioID());
        if (BookmarkActionHandler.UGC_ITEM_MODE_DELETED.equals(highlight.getMode())) {
            highlights.remove(highlight);
        } else if (!highlights.contains(highlight)) {
            highlights.add(highlight);
        }
        PageOverlayView overlay = pdfPageView(highlight.getFolioID()).getAssetsViewGroup();
        overlay.removeView(overlay.findViewWithTag(highlight.getLocalID()));
        GlobalDataManager.getInstance().broadcastRefresh();
    }

    @Override
    public void onHighlightNoteSelected(HighlightVO highlight) {
        showNote(highlight);
    }

    /** A deleted highlight or note stays marked deleted (D) for the next sync and leaves the page. */
    @Override
    public void onHighlightDeleted(HighlightVO highlight) {
        highlight.setMode(BookmarkActionHandler.UGC_ITEM_MODE_DELETED);
        highlight.setDateTime(com.rentalio.epubreader.Utility.Utils.getDateTime());
        DatabaseManager.getInstance(this).updateHighlight(highlight, userId());
        if (pager != null) {
            fixedHighlights(highlight.getFolioID());
            fixedPageView(fixedContainer(highlight.getFolioID()), highlight.getFolioID()).removeHighlight(highlight);
            return;
        }
        if (fixedAdapter != null) {
            GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);   // the page's selection ends
            showPdfHighlight(highlight);
            return;
        }
        epubView.loadUrl("javascript:removeHighlight('" + highlight.getLocalID() + "')");
    }

    /** The note popup of a highlight (a new note on a selection, or a stored note with its comments). */
    private void showNote(HighlightVO highlight) {
        noteView = new NoteView(this, themeSettings());
        noteView.addOnActionItemClickListener(this);
        noteView.setHighlightObj(highlight, bookId(), highlight.getFolioID());
        noteView.setHighlightedText(highlight.getHighlightedText());
        noteView.setNoteData(highlight.getNoteData());
        noteView.show();
    }

    @Override
    public void onCancelClick() {
        noteView.dismiss();
    }

    @Override
    public void onSaveClick(NoteView.NoteActions actionType, HighlightVO highlight, boolean isImportant) {
        if (fixedAdapter != null) {
            commitPdfHighlight(highlight);
        } else {
            saveHighlight(highlight);
        }
        noteView.dismiss();
    }

    /** Share saves the note, then shows the book's classes (from the server) to pick the people to share with. */
    @Override
    public void onShareClick(NoteView.NoteActions actionType, final HighlightVO highlight, boolean isImportant) {
        saveHighlight(highlight);
        new DralanixServiceAdapter(this, DralanixSDKModel.getInstance().getClientID()).getClassesOfBook(bookId(), userId(),
                getIntent().getStringExtra("token"), new IServiceResponseListener() {
                    @Override
                    public void requestCompleted(IServiceResponse serviceResponse) {
                        showShareScreen(highlight, ((FetchbookClassesServieResponse) serviceResponse).getClassesList());
                    }

                    @Override
                    public void requestErrorOccured(ServiceException serviceException) {
                        Log.e(TAG, "The book's classes could not be fetched", serviceException);
                    }
                });
    }

    private void showShareScreen(HighlightVO highlight, ArrayList<com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass> classes) {
        final StickyNoteShareScreen shareScreen = new StickyNoteShareScreen(this, noteView);
        shareScreen.setData(classes, userId(), getIntent().getStringExtra("Rolename"), highlight, themeSettings());
        shareScreen.addItemClickListner(new StickyNoteShareScreen.onNoteShareItemClick() {
            @Override
            public void onCancelClicked(View view) {
                shareScreen.cancelClicked();
            }

            @Override
            public void onShareClicked(View view) {
                shareScreen.shareClicked();
            }
        });
        noteView.buildViewForNoteShare(shareScreen);
    }

    /** The people picked in the share screen are kept with the note, and the shared notes go to the server. */
    @Override
    public void onStickyNoteDataSaveToDataBase(HighlightVO highlight, UserClassVO selectedClass) {
        highlight.setNoteShared(true);
        highlight.setSharedDataChanged(true);
        saveHighlight(highlight);
        new DralanixServiceAdapter(this, DralanixSDKModel.getInstance().getClientID()).saveCollaborationData(bookId(),
                userId(), getIntent().getStringExtra("token"), null);
    }

    /** Marking a stored note important (or not) is kept at once; a new note keeps it until it is saved. */
    @Override
    public void onImportantClick(boolean isImportant, HighlightVO highlight) {
        highlight.setImportant(isImportant);
        if (highlight.getLocalID() != -1) {
            saveHighlight(highlight);
        }
    }

    @Override
    public void onDeleteClick(HighlightVO highlight) {
        onHighlightDeleted(highlight);
        noteView.dismiss();
    }

    /** A comment on a note, by the reader, kept with the note. */
    @Override
    public void onCommentPostClick(NoteView.NoteActions actionType, String commentString, HighlightVO highlight) {
        if (commentString.trim().isEmpty()) {
            return;
        }
        UserVO user = BookConfigHolder.getInstance().getUserVO();
        CommentsVO comment = new CommentsVO();
        comment.setCommentData(commentString.trim());
        comment.setUserID(userId());
        comment.setDisplayName(user.getFirstName() + " " + user.getLastName());
        comment.setDateTime(com.rentalio.epubreader.Utility.Utils.getDateTime());
        highlight.getCommentVos().add(comment);
        saveHighlight(highlight);
    }

    /** The header tap toggles importance, which onImportantClick has stored. */
    @Override
    public void onHeaderSingletap(boolean isImportant) {
    }

    /**
     * A fill-in-the-blank answer (or drop-down choice) is kept per user and book; the link view loads it again. An
     * empty answer takes the stored one away.
     */
    @Override
    public void onSavingTheUserAnswer(LinkVO linkVO, String answer, boolean submitted) {
        linkVO.setUserAnswer(answer);
        linkVO.setDateTime(com.rentalio.epubreader.Utility.Utils.getDateTime());
        linkVO.setMode(answer.isEmpty() ? "D" : linkVO.getUGCID() > 0 ? "M" : "N");
        linkVO.setSyncStatus(false);
        DatabaseManager.getInstance(this).manupulateFIBToDB(linkVO, DralanixSDKModel.getInstance().getUserID(),
                SDKManager.getInstance().getGetLocalBookData().getBookID());
    }

    /** The drop-down's options start with "Select", which is no answer. */
    @Override
    public void setOnDropDownItemSelected(int position, long id, LinkVO linkVO, String[] options) {
        String answer = position > 0 ? options[position] : "";
        if (!answer.equals(linkVO.getUserAnswer())) {
            onSavingTheUserAnswer(linkVO, answer, false);
        }
    }

    /** A protractor on a page was changed (or, once synced, marked deleted): its stored drawing follows. */
    @Override
    public void onProtractorUpdated(PentoolVO pentoolVO) {
        DatabaseManager.getInstance(this).updatePenMarkers(pentoolVO, DralanixSDKModel.getInstance().getUserID(), bookId(), false);
        refreshProtractors(pentoolVO.getFolioID());
    }

    /** A protractor never synced is deleted from the page's drawings. */
    @Override
    public void onProtractorDeleted(PentoolVO pentoolVO) {
        DatabaseManager.getInstance(this).deletePenMarkers(pentoolVO, DralanixSDKModel.getInstance().getUserID());
        refreshProtractors(pentoolVO.getFolioID());
    }

    private void refreshProtractors(String folioId) {
        SDKManager.getInstance().setAllProtractorData(folioId, DatabaseManager.getInstance(this)
                .getAllProtractorsByPage(DralanixSDKModel.getInstance().getUserID(), folioId, bookId()));
        GlobalDataManager.getInstance().refreshAssestOnPage();
    }

    public TableOfContent getTableOfContent() {
        return tableOfContent;
    }
}
