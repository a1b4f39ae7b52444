package com.rentalio.epubreader.fixedepubreader.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import app.pager.PagePagerAdapter;

import com.dralanix.reader.ReaderStart;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.mydata.OldMyDataLayout;
import com.rentalio.customui.toc.tob.TOBView;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.reader.kitaboosdkrenderer.PlayerActivity;
import com.rentalio.reader.kitaboosdkrenderer.PlayerMyDataTest;
import com.rentalio.renderer.TestBooks;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** A fixed-layout EPUB in PlayerActivity on a tablet held in landscape: spreads of two pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class FixedEpubReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Each test is a new start of the app: DatabaseManager (a singleton) opens this test's database. */
    @Before
    public void freshDatabase() throws Exception {
        java.lang.reflect.Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private PlayerActivity open(File book, boolean encrypt, String encryptionType, String lastPage) {
        // Book id 9 here must match the book_id extra below.
        TestBooks.installFixed(ApplicationProvider.getApplicationContext(), 9);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                .putExtra("media_path", book.getPath()).putExtra("booktype", "EPUB").putExtra("book_id", 9L)
                .putExtra("isEncrypt", encrypt).putExtra("encryptionType", encryptionType)
                .putExtra("ISBN", "9780000001234").putExtra("lastPageSync", lastPage);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the page loads run (background task, then the main thread). */
    private static void settle() {
        // Up to 50 rounds of 20 ms, about 1 s in all, so page loads on background threads can post
        // their results to the main looper.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String loaded(FixedEpubWebView view) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(view).getLastLoadDataWithBaseURL();
        // Null until the view has loaded anything.
        return data == null ? null : data.data;
    }

    private static FixedEpubPageContainer spread(PlayerActivity activity, int position) {
        // Only spreads the adapter has already created can be returned.
        return ((PagePagerAdapter) activity.getPager().getAdapter()).getView(position);
    }

    @Test
    public void opensSpreadsAndPagesThroughThem() throws Exception {
        File book = TestBooks.fixedEpub(tmp.newFolder(), null);
        PlayerActivity activity = open(book, false, "", null);
        ViewPager pager = activity.getPager();
        // Four pages, two per spread, make 2 spreads.
        assertEquals(2, pager.getAdapter().getCount());

        // Spread 1: pages 1 and 2, each with the engine's style and scripts, links from the book's folder.
        FixedEpubPageContainer first = spread(activity, 0);
        String left = loaded(first.getmFirstEpubPageView());
        assertTrue(left.contains("<p>Fixed page 1.</p>"));
        assertTrue(left.contains("function getPageCount()"));
        assertTrue(left.contains("span.highlight"));
        // The base must be the book's OEBPS folder so that the page's relative links resolve
        // there.
        assertTrue(left.contains("<base href= 'file://" + book.getPath() + "/OEBPS/'>"));
        assertEquals("file://" + book.getPath() + "/OEBPS", shadowOf(first.getmFirstEpubPageView()).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(loaded(first.getmSecondEpubPageView()).contains("<p>Fixed page 2.</p>"));

        // A tap on the page goes through its overlay to the WebView under it (reading mode).
        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
        // false means the overlay did not take the touch, so it falls through to the WebView.
        assertFalse(first.firstPageOverlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)));

        // Paging forward shows pages 3 and 4; back shows 1 and 2 again.
        pager.setCurrentItem(1, false);
        settle();
        assertTrue(loaded(spread(activity, 1).getmFirstEpubPageView()).contains("<p>Fixed page 3.</p>"));
        assertTrue(loaded(spread(activity, 1).getmSecondEpubPageView()).contains("<p>Fixed page 4.</p>"));
        pager.setCurrentItem(0, false);
        assertEquals(0, pager.getCurrentItem());

        // The page's script reports it loaded: the web view asks for the page count.
        FixedEpubWebView page = first.getmFirstEpubPageView();
        // The double-brace subclass only sets the bridge's callback. "640" is the value the page's
        // script would report.
        new JsBridge() {{ setCallback(page); }}.contentLoaded("640");
        settle();
        assertEquals("getPageCount()", shadowOf(page).getLastEvaluatedJavascript());

        // lastPageSync 4 opens on the spread of pages 3 and 4.
        assertEquals(1, open(TestBooks.fixedEpub(tmp.newFolder(), null), false, "", "4").getPager().getCurrentItem());
    }

    @Test
    public void decryptsPagesByEncryptionVersion() throws Exception {
        // V1: the page's file name; V2: the ISBN's last four digits and the rest; V3: "wook" and the last four.
        String[][] versions = {{"V1", "page1.xhtml"}, {"V2", "1234978000000"}, {"V3", "wook1234"}};
        for (String[] version : versions) {
            PlayerActivity activity = open(TestBooks.fixedEpub(tmp.newFolder(), version[1]), true, version[0], null);
            assertTrue(version[0], loaded(spread(activity, 0).getmFirstEpubPageView()).contains("<p>Fixed page 1.</p>"));
        }
        // A V2 book read with the V3 key stays cipher text.
        PlayerActivity activity = open(TestBooks.fixedEpub(tmp.newFolder(), "1234978000000"), true, "V3", null);
        assertTrue(!loaded(spread(activity, 0).getmFirstEpubPageView()).contains("<p>Fixed page 1.</p>"));
    }

    /** The fixed-layout EPUB opened from the module's start (RNDralanixReaderModule, as a React Native app does). */
    private static PlayerActivity start(File book, int userId) {
        // Each test uses its own user id (251 to 254), so rows stored by one test never appear in
        // another's lists.
        ReaderStart start = new ReaderStart();
        start.userId = userId;
        start.isbn = "9780000001234";
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, start.intent(book.getPath())).setup().get();
        settle();
        return activity;
    }

    /** The WebView finished loading its page, as it tells its client. */
    private static void finish(FixedEpubWebView page) {
        // Robolectric's WebView never calls its client by itself, so the test does.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
    }

    /** The page's "ptr" bridge, which its script calls. */
    private static JsBridge ptr(FixedEpubWebView page) {
        // "ptr" is the name the page registers its bridge under. The script cannot reach any other
        // name.
        return (JsBridge) shadowOf(page).getJavascriptInterface("ptr");
    }

    private static String js(FixedEpubWebView page) {
        // Runs the posted evaluation before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static long bookId() {
        // The id of the book PlayerActivity opened, as the SDK holds it.
        return SDKManager.getInstance().getGetLocalBookData().getBookID();
    }

    private static View item(PlayerActivity activity, int id) {
        // A bare View carrying the menu item's id is passed to onMenuItemClick.
        View item = new View(activity);
        item.setId(id);
        return item;
    }

    /**
     * Words selected on the page (the script reports the selection; the page's words are spans w0, w1 ...) are
     * highlighted in the menu's first colour: the page is asked for the selection's words, draws them, reports it
     * and colours them.
     */
    private static void highlight(FixedEpubWebView page, String text, String range) {
        ptr(page).textSelected(text, 10f, 40f, 70f, 30f, 10f, 10f);
        ((ViewGroup) latestPopup().getContentView()).getChildAt(0).performClick();
        assertEquals("getSelectionRangeForNote()", js(page));
        // The range gives the first and last word numbers of the selection.
        ptr(page).selectionRangeWithText(range, text);
        assertTrue(js(page).startsWith("addHighlight("));
        ptr(page).highlightDrawn();
    }

    /**
     * A selection on a fixed page is highlighted in the picked colour and stored with its words; the book opened
     * again sends the page its stored highlights when the page has loaded; tapped, it is recoloured and deleted.
     */
    @Test
    public void highlightOnAFixedPageIsStoredAndDrawnAgain() throws Exception {
        File book = TestBooks.fixedEpub(tmp.newFolder(), null);
        FixedEpubWebView page = spread(start(book, 251), 0).getmFirstEpubPageView();
        finish(page);
        highlight(page, "Fixed page", "{\"start\":\"0\",\"end\":\"1\"}");
        String color = RuntimeEnvironment.getApplication().getString(R.string.highlight_color_1);
        // The highlight's name is the start and end word numbers, "0_1".
        assertTrue(js(page), js(page).startsWith("editCustomHighlightCurrent({") && js(page).contains("\"name\":\"0_1\"")
                && js(page).contains(",false,\"" + color + "\","));
        ArrayList<HighlightVO> stored = DatabaseManager.getInstance(page.getContext()).getHighlightByChapter(bookId(), 251, "1");
        assertEquals(1, stored.size());
        assertEquals("Fixed page", stored.get(0).getHighlightedText());
        assertEquals(color, stored.get(0).getColor());
        assertEquals(0, stored.get(0).getStartWordId());
        assertEquals(1, stored.get(0).getEndWordId());

        // The same book and user started again must draw the stored highlight once the page
        // reports loaded.
        FixedEpubWebView again = spread(start(book, 251), 0).getmFirstEpubPageView();
        finish(again);
        assertEquals("renderAllHighlight(\"[{\\\"name\\\":\\\"0_1\\\",\\\"backgroundColor\\\":\\\"" + color
                + "\\\",\\\"hasNote\\\":false}]\",true)", shadowOf(again).getLastEvaluatedJavascript());

        // Tapped on the page, the highlight's menu recolours it and deletes it.
        ptr(again).highlightClicked("Fixed page", "0", "1", 0, 0, 50, 20, 0, 0);
        ((ViewGroup) latestPopup().getContentView()).getChildAt(1).performClick();
        String important = RuntimeEnvironment.getApplication().getString(R.string.highlight_impotant_color);
        assertTrue(js(again).contains(",false,\"" + important + "\","));
        assertEquals(important, DatabaseManager.getInstance(again.getContext()).getHighlightByChapter(bookId(), 251, "1").get(0).getColor());
        ptr(again).highlightClicked("Fixed page", "0", "1", 0, 0, 50, 20, 0, 0);
        latestPopup().getContentView().findViewById(R.id.highlight_action_delete).performClick();
        // The highlight is cleared on the page by name, then removed from the database.
        assertEquals("clearHighlight(\"0_1\")", js(again));
        assertTrue(DatabaseManager.getInstance(again.getContext()).getHighlightByChapter(bookId(), 251, "1").isEmpty());
    }

    private static void titleBookmark(View bookmark, String title) {
        bookmark.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.bookmarkedit_text)).setText(title);
        // Dismissing the dialog is what saves the typed title.
        popup.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Bookmarks added on pages 1 and 3 with their titles are listed by the bar's bookmark item; a tap turns the pager there. */
    @Test
    public void bookmarksOnFixedPagesAreListedAndTurnThePager() throws Exception {
        PlayerActivity activity = start(TestBooks.fixedEpub(tmp.newFolder(), null), 252);
        FixedEpubPageContainer first = spread(activity, 0);
        finish(first.getmFirstEpubPageView());
        finish(first.getmSecondEpubPageView());
        titleBookmark(first.getLeftBookmark(), "Cover");
        // Spread 1's left page is page 3, so its bookmark is stored with folio "3".
        activity.getPager().setCurrentItem(1, false);
        settle();
        FixedEpubPageContainer second = spread(activity, 1);
        finish(second.getmFirstEpubPageView());
        titleBookmark(second.getLeftBookmark(), "Middle");
        assertEquals("Middle", second.getLeftBookmark().getData().getBookmarkTitle());

        ArrayList<BookMarkVO> stored = DatabaseManager.getInstance(activity).getAllBookMarkForToc(252, bookId());
        assertEquals(2, stored.size());
        activity.onMenuItemClick(item(activity, R.id.action_bookmark));
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.reader_container);
        // The bookmark list is the view added last to reader_container.
        ListView list = (ListView) ((TOBView) container.getChildAt(container.getChildCount() - 1)).findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        // The stored order is not fixed, so the cover bookmark's index is found by its folio.
        int cover = "1".equals(stored.get(0).getFolioID()) ? 0 : 1;
        assertEquals("Cover", stored.get(cover).getBookmarkTitle());
        assertEquals("Middle", stored.get(1 - cover).getBookmarkTitle());
        assertEquals("3", stored.get(1 - cover).getFolioID());
        // Tapping the page 1 bookmark turns the pager to spread 0.
        list.performItemClick(null, cover, cover);
        assertEquals(0, activity.getPager().getCurrentItem());
    }

    /** My Data lists the fixed book's highlights (pages 1 and 3); a tapped item closes it and turns the pager to its page. */
    @Test
    @Config(shadows = {PlayerMyDataTest.RealTabHost.class, PlayerMyDataTest.RealTabSpec.class})
    public void myDataListsTheFixedBooksHighlightsAndTurnsThePager() throws Exception {
        PlayerActivity activity = start(TestBooks.fixedEpub(tmp.newFolder(), null), 253);
        FixedEpubWebView one = spread(activity, 0).getmFirstEpubPageView();
        finish(one);
        highlight(one, "Fixed", "{\"start\":\"0\",\"end\":\"0\"}");
        activity.getPager().setCurrentItem(1, false);
        settle();
        FixedEpubWebView three = spread(activity, 1).getmFirstEpubPageView();
        finish(three);
        // Words 1 and 2 of page 3 are "page 3.".
        highlight(three, "page 3.", "{\"start\":\"1\",\"end\":\"2\"}");

        activity.onMenuItemClick(item(activity, R.id.action_mydata));
        shadowOf(Looper.getMainLooper()).idle();
        OldMyDataLayout layout = (OldMyDataLayout) activity.getSupportFragmentManager().findFragmentByTag("mydata").getView();
        layout.findViewById(R.id.btnHighlight).performClick();
        ListView list = (ListView) layout.findViewById(R.id.lstNoteshareAcceptReject);
        assertEquals(2, list.getAdapter().getCount());
        // The list order is not fixed either; the item on folio "1" is chosen.
        int first = "1".equals(((HighlightVO) list.getAdapter().getItem(0)).getFolioID()) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap removes the My Data fragment as well as turning the pager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("mydata"));
        assertEquals(0, activity.getPager().getCurrentItem());
    }

    private static int strokesDrawn(View penView) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        penView.draw(canvas);
        // Each stroke is drawn as one path, so this counts the strokes.
        return shadowOf(canvas).getPathPaintHistoryCount();
    }

    /** A finger on the window over the page (the pager sees it first): down at the first point, through the others, up at the last. */
    private static void draw(ViewGroup page, int... xy) {
        int[] at = new int[2];
        page.getLocationInWindow(at);
        for (int i = 0; i < xy.length; i += 2) {
            // Give at least two points: with one there is only a DOWN and no UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Dispatched at the root, offset by the page's window position, so the pager can
            // intercept first, as with a real finger.
            page.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, i, action, at[0] + xy[i], at[1] + xy[i + 1], 0));
        }
    }

    /**
     * The page's WebView takes its place's size and finishes loading. (Robolectric's WebView takes no frame from a
     * layout, its engine being a stand-in; Android gives a WebView that fills its place that place's size.)
     */
    private static void finishInPlace(FixedEpubWebView page) {
        View place = (View) page.getParent();
        // Left and top stay 0, so setting right and bottom makes the view exactly its place's
        // size.
        page.setRight(place.getWidth());
        page.setBottom(place.getHeight());
        finish(page);
    }

    /**
     * In pen mode a finger's strokes on a fixed page reach its pen view, a sideways one too (not taken by the pager as a
     * swipe), and are stored with their points in the page's own units (the 640 x 947 viewport); Undo takes the last
     * away; the book opened again draws the one left.
     * On a phone: the page's WebView fills its place (a tablet's spread gives it its content's size, none here).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void penStrokesOnAFixedPageAreStoredUndoneAndDrawnAgain() throws Exception {
        File book = TestBooks.fixedEpub(tmp.newFolder(), null);
        PlayerActivity activity = start(book, 254);
        FixedEpubPageContainer first = spread(activity, 0);
        finishInPlace(first.getmFirstEpubPageView());
        ViewGroup page = (ViewGroup) first.firstPageOverlay.getParent();
        // Screen points are stored divided by these scales. With scaleX 0.5, x 200 would be stored
        // as 400.
        float scaleX = page.getWidth() / 640f, scaleY = page.getHeight() / 947f;
        activity.onMenuItemClick(item(activity, R.id.action_pen));
        // A diagonal stroke and then a mostly sideways one: 60 across against 28 down, which a
        // pager could take as a swipe.
        draw(page, 20, 20, 30, 30, 40, 40, 50, 50, 60, 60, 70, 70);
        draw(page, 200, 400, 212, 406, 224, 411, 236, 417, 248, 422, 260, 428);
        DatabaseManager db = DatabaseManager.getInstance(activity);
        ArrayList<PentoolVO> stored = db.getAllPenMarkersByPage(254, "1", bookId());
        assertEquals(2, stored.size());
        assertEquals(6, stored.get(1).getPointarray().size());
        // The stored value is truncated to an int, hence the (int) casts.
        assertEquals((int) (200 / scaleX), stored.get(1).getPointarray().get(0).x);
        assertEquals((int) (428 / scaleY), stored.get(1).getPointarray().get(5).y);
        assertEquals(2, strokesDrawn(first.firstPagePenView));

        activity.onMenuItemClick(item(activity, R.id.action_pen_undo));
        ArrayList<PentoolVO> left = db.getAllPenMarkersByPage(254, "1", bookId());
        assertEquals(1, left.size());
        assertEquals((int) (70 / scaleY), left.get(0).getPointarray().get(5).y);   // the first stroke's last point
        assertEquals(1, strokesDrawn(first.firstPagePenView));
        // The second click turns pen mode off again.
        activity.onMenuItemClick(item(activity, R.id.action_pen));

        SDKManager.getInstance().clearPenMarkerVO();   // a new start of the app knows only the database
        FixedEpubPageContainer again = spread(start(book, 254), 0);
        // Nothing is drawn before the page has finished loading. The stored stroke appears only
        // after finishInPlace.
        assertEquals(0, strokesDrawn(again.firstPagePenView));
        finishInPlace(again.getmFirstEpubPageView());
        assertEquals(1, strokesDrawn(again.firstPagePenView));
    }

    /** Opened from the module, a page that Android reports loaded is shown and named by the label (no selection colour set: the engine's own). */
    @Test
    public void aPageAndroidReportsLoadedIsShown() throws Exception {
        java.lang.reflect.Field instance = com.rentalio.epubreader.database.DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);   // DatabaseManager is a singleton: this test's application, as in a new process
        // No user id or ISBN is set: the ReaderStart defaults.
        Intent intent = new ReaderStart().intent(TestBooks.fixedEpub(tmp.newFolder(), null).getPath());
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        settle();
        FixedEpubWebView page = spread(activity, 0).getmFirstEpubPageView();
        // Any URL will do: only the call to onPageFinished matters.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///page");
        assertEquals(android.view.View.VISIBLE, page.getVisibility());
        // The label reads "1 / " followed by the page count.
        assertTrue(((android.widget.TextView) activity.findViewById(com.rentalio.reader.kitaboosdkrenderer.R.id.tv_page_label))
                .getText().toString().startsWith("1 / "));
    }
}
