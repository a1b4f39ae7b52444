package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.viewpager.widget.ViewPager;

import app.highlight.NoteView2;
import app.highlight.SelectionStick;
import overlay.PageOverlayView;

import com.dralanix.reader.ReaderStart;
import com.rentalio.bookreader.renderer.PdfPackageReaderTest;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.utils.ByteEncoder;
import com.rentalio.customui.bookmark.BookMarkView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.toc.tob.TOBView;
import com.rentalio.epubreader.customview.EpubPaginationView;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.views.SideBookMarkView;
import com.rentalio.renderer.TestBooks;

import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;

import com.dralanix.server.DralanixServer;
import com.rentalio.database.datamodel.FecthCollaborationDataVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.adapter.DralanixServiceAdapter;
import com.rentalio.service.datamodel.UGCFetchResponseObject;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.response.FetchCollaborationResponse;
import com.rentalio.service.response.UGCSyncResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Bookmarks, highlights and sticky notes of the open reflowable EPUB, from PlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class PlayerAnnotationTest {

    @After
    public void pageTasksEnd() throws Exception {
        // Waits for the PDF page tasks this test started, so their results cannot land in the next
        // test's state.
        com.rentalio.bookreader.renderer.PdfPackageReaderTest.awaitPageTasks();   // none reaches the next test
    }
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;
    private EpubPaginationView reader;
    private DatabaseManager db;

    /** Each test reads as its own user: DatabaseManager is one instance for the whole run. */
    private void open(String token, long userId) throws Exception {
        File book = TestBooks.epub(tmp.newFolder(), null, null);
        // Every test uses book 7, so a separate userId per test is what keeps their rows apart in
        // the shared database.
        TestBooks.install(ApplicationProvider.getApplicationContext(), 7);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                .putExtra("media_path", book.getPath()).putExtra("booktype", "EPUB").putExtra("book_id", 7L)
                .putExtra("UserID", userId).putExtra("cloudFirstName", "Ann").putExtra("cloudLastName", "Lee")
                .putExtra("isEncrypt", false).putExtra("encryptionType", "").putExtra("ISBN", "9780000001234")
                .putExtra("token", token).putExtra("Rolename", "LEARNER");
        show(Robolectric.buildActivity(PlayerActivity.class, intent).setup());
    }

    /** The reader open on chapter one's first page (of three, as the engine script reports them). */
    private void show(ActivityController<PlayerActivity> controller) {
        this.controller = controller;
        activity = controller.get();
        reader = (EpubPaginationView) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        // Robolectric runs no engine script, so the chapter's page count (3 pages at width 800) is
        // reported by hand, as the script would report it.
        activity.onChapterPages(800, 3);
        ShadowLooper.idleMainLooper();
        // Fetched after setup, so this is the same singleton the activity writes to.
        db = DatabaseManager.getInstance(activity);
    }

    private SideBookMarkView pageBookmark() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The page's bookmark view is the last child of the content view. Anything added on top of
        // it later would be picked up here instead.
        return (SideBookMarkView) content.getChildAt(content.getChildCount() - 1);
    }

    private void titleBookmark(String title) {
        pageBookmark().performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.bookmarkedit_text)).setText(title);
        // Dismissing the dialog is what stores the title. The looper is then idled so the store
        // has run before the database is read.
        popup.dismiss();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The page's bookmark is added with a title (its chapter's by default), listed by the bar's bookmark item
     * (a tap goes to its page), retitled, and removed when its title is emptied.
     */
    @Test
    public void bookmarkToggledTitledAndListed() throws Exception {
        open("", 41L);
        // The bookmark is stored under "0_1": chapter 0, page index 1, the page moved to here.
        activity.onPageChanged(1);
        pageBookmark().performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The default title is the chapter's own title.
        assertEquals("One", ((EditText) popup.findViewById(R.id.bookmarkedit_text)).getText().toString());
        popup.dismiss();
        ShadowLooper.idleMainLooper();
        ArrayList<BookMarkVO> marks = db.getBookMarkOnPage(41, "0_1", 7);
        assertEquals(1, marks.size());
        assertEquals("One", marks.get(0).getBookmarkTitle());
        assertEquals(PlayerUIConstants.BM_IC_ADDED_TEXT, pageBookmark().getText().toString());

        titleBookmark("Start here");
        assertEquals("Start here", db.getAllBookMarkForToc(41, 7).get(0).getBookmarkTitle());

        View item = new View(activity);
        item.setId(R.id.action_bookmark);
        // A bare View carrying only the item's id is enough, because onMenuItemClick is given just
        // the view.
        activity.onMenuItemClick(item);
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.reader_container);
        // The bookmark list is the container's second child, above the reader at index 0.
        ListView list = (ListView) ((TOBView) container.getChildAt(1)).findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        // Moves away from the bookmarked page first, so the tap on the list entry has a page to go
        // back to.
        activity.onPageChanged(0);
        list.performItemClick(null, 0, 0);
        // A tap on an entry closes the list, leaving only the reader in the container.
        assertEquals(1, container.getChildCount());
        // Going to the page loads the chapter again, so its page count is reported again.
        activity.onChapterPages(800, 3);
        ShadowLooper.idleMainLooper();
        assertEquals("Start here", pageBookmark().getData().getBookmarkTitle());

        // A title of a single space counts as empty: it removes the bookmark instead of renaming
        // it.
        titleBookmark(" ");
        assertTrue(db.getAllBookMarkForToc(41, 7).isEmpty());
        assertEquals(PlayerUIConstants.BM_IC_TEXT, pageBookmark().getText().toString());
    }

    static PopupWindow latestPopup() {
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
    }

    private PopupWindow select(String text, String range) {
        activity.onSelectionText(text);
        activity.onSelectionRange(range);
        ShadowLooper.idleMainLooper();
        return latestPopup();
    }

    /** Selected words are highlighted in the colour picked from the quick-action menu, recoloured and deleted. */
    @Test
    public void highlightCreatedRecolouredAndDeleted() throws Exception {
        open("", 42L);
        // Word indexes are inclusive: start 0 and end 1 cover the two words "Chapter one".
        PopupWindow menu = select("Chapter one", "{\"start\":0,\"end\":1}");
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        HighlightVO stored = db.getHighlightByChapter(7, 42, "ch1.xhtml").get(0);
        assertEquals("Chapter one", stored.getHighlightedText());
        assertEquals(activity.getString(R.string.highlight_color_1), stored.getColor());
        String id = String.valueOf(stored.getLocalID());
        // The old mark is removed before the words are drawn, so one script call serves both new
        // and recoloured highlights. The final false marks a plain highlight; a note's ends in
        // true.
        assertEquals("javascript:removeHighlight('" + id + "');highlightWords('" + id + "',0,1,'"
                + stored.getColor() + "',false)", shadowOf(reader).getLastLoadedUrl());

        activity.onHighlightTapped(id, stored.getColor(), "Chapter one", 0, 0, 0, 0, 5, 5);
        ShadowLooper.idleMainLooper();
        menu = latestPopup();
        ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
        assertEquals(activity.getString(R.string.highlight_impotant_color),
                db.getHighlightByChapter(7, 42, "ch1.xhtml").get(0).getColor());

        // The same id, tapped again with empty colour and text, opens a menu that has the delete
        // action.
        activity.onHighlightTapped(id, "", "", 0, 0, 0, 0, 5, 5);
        ShadowLooper.idleMainLooper();
        latestPopup().getContentView()
                .findViewById(R.id.highlight_action_delete).performClick();
        assertTrue(db.getHighlightByChapter(7, 42, "ch1.xhtml").isEmpty());
        // Deleting only removes the mark from the page; nothing is drawn again.
        assertEquals("javascript:removeHighlight('" + id + "')", shadowOf(reader).getLastLoadedUrl());
    }

    /**
     * A note on a selection: an empty one is refused, then it is saved, edited, marked important, commented and
     * deleted, each kept in the database.
     */
    @Test
    public void stickyNoteCreatedEditedMarkedCommentedAndDeleted() throws Exception {
        open("", 44L);
        // Start 0 and end 0 select the single word "Chapter".
        select("Chapter", "{\"start\":0,\"end\":0}").getContentView().findViewById(R.id.highlight_action_note).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        // Save stays disabled while the note is empty. Share on an empty note only shows a toast
        // and stores nothing.
        assertFalse(note.findViewById(R.id.btnSave).isEnabled());
        note.findViewById(R.id.btnShare).performClick();
        assertEquals(activity.getString(R.string.note_empty_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(db.getHighlightByChapter(7, 44, "ch1.xhtml").isEmpty());

        ((EditText) note.findViewById(R.id.edtUserNote)).setText("Remember this");
        note.findViewById(R.id.btnSave).performClick();
        HighlightVO stored = db.getHighlightByChapter(7, 44, "ch1.xhtml").get(0);
        assertEquals("Remember this", stored.getNoteData());
        assertTrue(shadowOf(reader).getLastLoadedUrl().endsWith(",true)"));

        String id = String.valueOf(stored.getLocalID());
        activity.onNoteTapped(id, "{}");
        ShadowLooper.idleMainLooper();
        note = ShadowDialog.getLatestDialog();
        assertEquals("Remember this", ((TextView) note.findViewById(R.id.edtUserNote)).getText().toString());
        // Marking the note important is stored at once, without Save.
        note.findViewById(R.id.btnImportant).performClick();
        assertTrue(db.getHighlightByChapter(7, 44, "ch1.xhtml").get(0).isImportant());
        ((EditText) note.findViewById(R.id.edtPostId)).setText("Agreed");
        // A posted comment is stored at once, on the note's row.
        note.findViewById(R.id.btnPost).performClick();
        assertEquals("Agreed", db.getHighlightByChapter(7, 44, "ch1.xhtml").get(0).getCommentVos().get(0).getCommentData());
        ((EditText) note.findViewById(R.id.edtUserNote)).setText("Remember this well");
        note.findViewById(R.id.btnSave).performClick();
        assertEquals("Remember this well", db.getHighlightByChapter(7, 44, "ch1.xhtml").get(0).getNoteData());

        activity.onNoteTapped(id, "{}");
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete).performClick();
        assertTrue(db.getHighlightByChapter(7, 44, "ch1.xhtml").isEmpty());
    }

    // ── A PDF package: highlights, notes and bookmarks on its pages ──

    /**
     * The PDF package as PdfPackageReaderTest builds it, with more words (PdfExtract): "Hello big world" and "again"
     * below it on page 1, "Second" on page 2.
     */
    public static File pdfBook(File root) throws Exception {
        // The package is built with the first 20 characters of the encoded ISBN and title; openPdf
        // puts the same ISBN on the start.
        File book = PdfPackageReaderTest.pdfPackage(root, ByteEncoder.encode(
                (PdfPackageReaderTest.ISBN + "Sample Book").getBytes()).substring(0, 20));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(book, "assets/xml-bin/xml.sqlite").getPath(), null, 0);
        // These words have to be in the package's database before the reader opens it. The
        // highlight test expects "Hello big world" as word ids 1 to 3 of page 1.
        db.execSQL("INSERT INTO PdfExtract VALUES (1, 1, 1, 40, 12, 2, 80, 20, 'big'), (1, 1, 1, 40, 12, 3, 110, 50, 'world'),"
                + " (1, 1, 2, 62, 12, 4, 20, 40, 'again'), (2, 1, 1, 40, 12, 1, 20, 60, 'Second')");
        // Closed here so the reader opens the file on its own.
        db.close();
        return book;
    }

    /** The PDF package opened from the module's start (RNDralanixReaderModule and the Intent openBook builds). */
    public static PlayerActivity openPdf(File book, int userId) {
        ReaderStart start = new ReaderStart();
        start.type = "PDF";
        start.isbn = PdfPackageReaderTest.ISBN;
        start.userId = userId;
        // start.intent builds the same Intent that the module's openBook builds.
        return Robolectric.buildActivity(PlayerActivity.class, start.intent(book.getPath())).setup().get();
    }

    /** The id the reader keeps the open book's rows under (the Intent's "book_id"). */
    private static long pdfBookId() {
        // Unlike the EPUB tests, the PDF book id is not fixed in the test; it is read from the
        // open book.
        return com.rentalio.commons.sdkDatamodel.SDKManager.getInstance().getGetLocalBookData().getBookID();
    }

    /** The page view of the pager's view at the position, once it is laid out. */
    public static PdfPageView pdfPage(PlayerActivity activity, int position) throws Exception {
        final ViewPager pager = (ViewPager) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        // Waits until the page at the position exists, its overlay has a width and the pager needs
        // no layout. Touches sent earlier would land on a zero-size overlay.
        PdfPackageReaderTest.await(() -> pager.findViewWithTag(position) != null
                && ((ViewGroup) ((ViewGroup) pager.findViewWithTag(position)).getChildAt(0)).getChildCount() > 0
                && ((PdfPageView) ((ViewGroup) ((ViewGroup) pager.findViewWithTag(position)).getChildAt(0)).getChildAt(0))
                .getAssetsViewGroup() != null
                && ((PdfPageView) ((ViewGroup) ((ViewGroup) pager.findViewWithTag(position)).getChildAt(0)).getChildAt(0))
                .getAssetsViewGroup().getWidth() > 0 && !pager.isLayoutRequested());
        // Pager pages are tagged with their position; the page view is the first child of the
        // tagged view's first child.
        return (PdfPageView) ((ViewGroup) ((ViewGroup) pager.findViewWithTag(position)).getChildAt(0)).getChildAt(0);
    }

    /** A finger on the window at a point of the page (in page points): down, then after holdMs, moved to x2/y2 and up. */
    public static void touch(View page, float x, float y, long holdMs, float x2, float y2) throws Exception {
        PageOverlayView overlay = ((PdfPageView) page).getAssetsViewGroup();
        // Page points become window pixels as overlay left + x × zoom. For example, left 10, zoom
        // 2 and x 30 give 70.
        float zoom = overlay.getCurrZoom();
        int[] at = new int[2];
        overlay.getLocationInWindow(at);
        View window = page.getRootView();
        long down = SystemClock.uptimeMillis();
        // Events go through the root view, so they reach the page through the whole hierarchy as a
        // real finger would.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x * zoom, at[1] + y * zoom, 0));
        // Idling for holdMs moves the clock forward. A hold past the long-press timeout makes the
        // touch a long press.
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        // Up to four evenly spaced moves: from x 30 to 130 they land on 55, 80, 105 and 130. When
        // the end equals the start there is no move at all, so a tap or long press stays still.
        for (int step = 1; step <= 4 && (x2 != x || y2 != y); step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    at[0] + (x + (x2 - x) * step / 4) * zoom, at[1] + (y + (y2 - y) * step / 4) * zoom, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                at[0] + x2 * zoom, at[1] + y2 * zoom, 0));
        ShadowLooper.idleMainLooper();
        PdfPackageReaderTest.await(() -> !overlay.isLayoutRequested());
    }

    /** A long press on the page's word at the point (page points). */
    public static void longPress(View page, float x, float y) throws Exception {
        // 100 ms beyond the system's long-press timeout, so the press is always counted as long.
        touch(page, x, y, ViewConfiguration.getLongPressTimeout() + 100, x, y);
    }

    private static <T extends View> T child(ViewGroup group, Class<T> type) {
        // Searches from the last child, so the topmost view of the type is returned; returns null
        // when there is none.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }

    /** The page's overlay drawn as the window draws it: its highlights, and the icons of its notes (NoteView2). */
    private static PageOverlayView drawn(PdfPageView page) throws Exception {
        PageOverlayView overlay = page.getAssetsViewGroup();
        // Robolectric draws nothing on its own. Drawing the overlay into a bitmap of its size runs
        // its drawing, after which its note icons are looked for.
        overlay.draw(new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888)));
        PdfPackageReaderTest.await(() -> !overlay.isLayoutRequested());
        return overlay;
    }

    /**
     * On a PDF page a tap selects nothing; a long press on a word selects it and shows the highlight menu, dragging the
     * selection's end stick takes in the words up to where it is let go (the page does not turn), a colour highlights
     * them; a long press on the highlight recolours it, then deletes it; all stored, and the book opened again holds the
     * stored highlight over its words.
     */
    @Test
    public void pdfWordsSelectedHighlightedRecolouredDeletedAndShownAgain() throws Exception {
        GlobalDataManager.getInstance().destroy();   // the pages of books opened by earlier tests are gone
        File book = pdfBook(tmp.getRoot());
        activity = openPdf(book, 51);
        db = DatabaseManager.getInstance(activity);
        PdfPageView page = pdfPage(activity, 0);
        String folio = page.getData().getFolioID();
        PopupWindow before = latestPopup();
        // A plain tap with no hold. The clock is then moved past the long-press timeout to show
        // the tap never becomes a long press.
        touch(page, 30, 34, 0, 30, 34);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        // The same popup as before means no menu was shown.
        assertEquals(before, latestPopup());
        assertEquals(GlobalDataManager.PlayerState.NAVIGATION, GlobalDataManager.getInstance().getCurrMode());

        longPress(page, 30, 34);
        PopupWindow menu = latestPopup();
        assertTrue(menu.isShowing());
        SelectionStick end = child(page.getAssetsViewGroup(), SelectionStick.class);
        assertEquals(View.VISIBLE, end.getVisibility());
        float zoom = page.getAssetsViewGroup().getCurrZoom();
        // Worked number: with density 1, (int)(16 × 1 × 0.66) = 10, then divided by zoom. The cast
        // truncates before the division.
        float lift = (int) (16 * activity.getResources().getDisplayMetrics().density * 0.66f) / zoom;   // the stick's reach over the line
        // The stick's centre, turned from overlay pixels into page points by dividing by zoom.
        float endX = (end.getLeft() + end.getRight()) / 2f / zoom, endY = (end.getTop() + end.getBottom()) / 2f / zoom;
        // The stick is released at x 135 on the same line, raised by its reach.
        touch(page, endX, endY, 0, 135, 34 + lift);
        // The pager is still at position 0: dragging the stick does not turn the page.
        assertEquals(0, ((ViewPager) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0)).getCurrentItem());
        menu = latestPopup();
        ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
        ArrayList<HighlightVO> stored = db.getHighlightByChapter(pdfBookId(), 51, folio);
        assertEquals(1, stored.size());
        assertEquals("Hello big world", stored.get(0).getHighlightedText().trim());
        // Word ids are inclusive: 1 to 3 are three words, matching the three word rectangles
        // below.
        assertEquals(1, stored.get(0).getStartWordId());
        assertEquals(3, stored.get(0).getEndWordId());
        assertEquals(activity.getString(R.string.highlight_impotant_color), stored.get(0).getColor());
        // Pager position 0 is page 1.
        assertEquals(1, stored.get(0).getPageID());
        assertEquals(3, page.getData().getHighlightColl().get(0).getWordRectVos().size());

        // x 90 lies on the highlighted words. A long press on a stored highlight opens its menu,
        // which has delete.
        longPress(page, 90, 34);
        assertTrue(latestPopup().getContentView().findViewById(R.id.highlight_action_delete) != null);   // the stored one's menu
        ((ViewGroup) latestPopup().getContentView()).getChildAt(0).performClick();
        stored = db.getHighlightByChapter(pdfBookId(), 51, folio);
        assertEquals(1, stored.size());
        assertEquals(activity.getString(R.string.highlight_color_1), stored.get(0).getColor());
        assertEquals(3, stored.get(0).getEndWordId());

        // Opened again, the page holds the stored highlight over its three words
        PdfPageView again = pdfPage(openPdf(book, 51), 0);
        assertEquals(1, again.getData().getHighlightColl().size());
        assertEquals(activity.getString(R.string.highlight_color_1), again.getData().getHighlightColl().get(0).getColor());
        assertEquals(3, again.getData().getHighlightColl().get(0).getWordRectVos().size());
        longPress(again, 150, 34);
        latestPopup().getContentView().findViewById(R.id.highlight_action_delete).performClick();
        assertTrue(db.getHighlightByChapter(pdfBookId(), 51, folio).isEmpty());
        assertTrue(again.getData().getHighlightColl().isEmpty());
    }

    /**
     * A note on words of a PDF page from the highlight menu (NoteView), stored; its icon on the page (NoteView2) opens it
     * again to be edited; the book opened again shows the note's icon, which opens it to be deleted.
     */
    @Test
    public void pdfNoteAddedEditedShownAgainAndDeleted() throws Exception {
        GlobalDataManager.getInstance().destroy();
        File book = pdfBook(tmp.getRoot());
        activity = openPdf(book, 52);
        db = DatabaseManager.getInstance(activity);
        PdfPageView page = pdfPage(activity, 0);
        String folio = page.getData().getFolioID();
        // y 56 is on the line below, the one holding "again".
        longPress(page, 30, 56);
        latestPopup().getContentView().findViewById(R.id.highlight_action_note).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.edtUserNote)).setText("Remember this");
        note.findViewById(R.id.btnSave).performClick();
        ArrayList<HighlightVO> stored = db.getHighlightByChapter(pdfBookId(), 52, folio);
        assertEquals(1, stored.size());
        assertEquals("Remember this", stored.get(0).getNoteData());
        assertEquals("again", stored.get(0).getHighlightedText().trim());

        NoteView2 icon = child(drawn(page), NoteView2.class);
        icon.performClick();
        // A different dialog object: the icon opens the note anew rather than showing the earlier
        // dialog.
        assertTrue(note != ShadowDialog.getLatestDialog());
        note = ShadowDialog.getLatestDialog();
        assertTrue(note.isShowing());
        assertEquals("Remember this", ((TextView) note.findViewById(R.id.edtUserNote)).getText().toString());
        ((EditText) note.findViewById(R.id.edtUserNote)).setText("Remember this well");
        note.findViewById(R.id.btnSave).performClick();
        assertEquals("Remember this well", db.getHighlightByChapter(pdfBookId(), 52, folio).get(0).getNoteData());
        assertEquals(1, db.getHighlightByChapter(pdfBookId(), 52, folio).size());

        // Opened again, the page shows the note's icon; the note opened from it is deleted
        PdfPageView again = pdfPage(openPdf(book, 52), 0);
        NoteView2 reopened = child(drawn(again), NoteView2.class);
        assertEquals("Remember this well", reopened.getData().getNoteData());
        reopened.performClick();
        assertTrue(note != ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete).performClick();
        assertTrue(db.getHighlightByChapter(pdfBookId(), 52, folio).isEmpty());
        assertNull(child(drawn(again), NoteView2.class));
    }

    /**
     * The bookmark of a PDF page (PdfPageView's) is added with a title on two pages; the bar's bookmark item lists them
     * (TOBView) and a tap turns the pager to that page; the book opened again shows the page's bookmark.
     */
    @Test
    public void pdfBookmarksOnTwoPagesListedAndTurnedTo() throws Exception {
        GlobalDataManager.getInstance().destroy();
        File book = pdfBook(tmp.getRoot());
        activity = openPdf(book, 53);
        db = DatabaseManager.getInstance(activity);
        ViewPager pager = (ViewPager) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        for (int position = 0; position < 2; position++) {
            // No smooth scroll, so the position is current at once.
            pager.setCurrentItem(position, false);
            BookMarkView mark = child(pdfPage(activity, position), BookMarkView.class);
            assertEquals(View.VISIBLE, mark.getVisibility());
            assertEquals(PlayerUIConstants.BM_IC_TEXT, mark.getText().toString());
            mark.performClick();
            Dialog popup = ShadowDialog.getLatestDialog();
            // Both pages default to the same title, the chapter's.
            assertEquals("Chapter One", ((EditText) popup.findViewById(R.id.bookmarkedit_text)).getText().toString());
            ((EditText) popup.findViewById(R.id.bookmarkedit_text)).setText(position == 0 ? "Start" : "Second page");
            popup.dismiss();
            ShadowLooper.idleMainLooper();
            assertEquals(PlayerUIConstants.BM_IC_ADDED_TEXT, mark.getText().toString());
        }
        // Pager positions 0 and 1 are stored as folios "p1" and "p2".
        assertEquals("Start", db.getBookMarkOnPage(53, "p1", pdfBookId()).get(0).getBookmarkTitle());
        assertEquals("Second page", db.getBookMarkOnPage(53, "p2", pdfBookId()).get(0).getBookmarkTitle());

        View item = new View(activity);
        item.setId(R.id.action_bookmark);
        activity.onMenuItemClick(item);
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.reader_container);
        // The list is the container's last child.
        ListView list = (ListView) ((TOBView) container.getChildAt(container.getChildCount() - 1)).findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        // The test does not assume which entry comes first. It finds the "p1" entry's index from
        // the database order and takes that as the list order.
        int start = db.getAllBookMarkForToc(53, pdfBookId()).get(0).getFolioID().equals("p1") ? 0 : 1;
        list.performItemClick(null, start, start);
        // Tapping the "p1" entry turns the pager from position 1 back to 0.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(container.getChildAt(container.getChildCount() - 1) instanceof TOBView);

        BookMarkView reopened = child(pdfPage(openPdf(book, 53), 0), BookMarkView.class);
        assertEquals("Start", reopened.getData().getBookmarkTitle());
        assertEquals(PlayerUIConstants.BM_IC_ADDED_TEXT, reopened.getText().toString());
    }

    /** The server stand-in on a free port of 127.0.0.1 with the users ann and bo; the reader's services point at it. */
    static DralanixServer startServer() throws Exception {
        Map<String, String> users = new HashMap<String, String>();
        users.put("ann", "secret");
        users.put("bo", "secret");
        // Port 0 lets the server take a free port; root() gives the URL it ended up on.
        DralanixServer server = new DralanixServer(0, users);
        server.start();
        // A static field: every service built after this, for the rest of the run, points at this
        // server.
        ServiceConstant.SERVICE_SERVER_ROOT = server.root();
        return server;
    }

    /** Signs the user in on the server stand-in; gives the token. */
    static String signIn(DralanixServer server, String user) throws Exception {
        NetworkRequest login = new NetworkRequest(server.root() + "services/api/reader/user/d/ANDROID/authenticateUser",
                ApplicationProvider.getApplicationContext());
        login.setRequestBody("", "{\"user\":{\"userName\":\"" + user + "\",\"password\":\"secret\"}}");
        login.execute(HttpMethod.POST);
        return new JSONObject(login.getResponseBody()).getString("userToken");
    }

    /** Opens the book as the React Native module does, online (the server stand-in's root), for the user signed in. */
    private void openFromStart(DralanixServer server, String user) throws Exception {
        ReaderStart start = new ReaderStart();
        start.server = server.root();
        start.token = signIn(server, user);
        start.userName = user;
        // The tests compute this same value again to read the user's rows.
        start.userId = Math.abs(user.hashCode());
        show(fromStart(start, TestBooks.epub(tmp.newFolder(), null, null)));
    }

    /** The reader of the Intent the module's openBook starts, in a new process (as the app's start makes it). */
    static ActivityController<PlayerActivity> fromStart(ReaderStart start, File book) throws Exception {
        // DatabaseManager, a singleton, opens this test application's database
        java.lang.reflect.Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the singleton so getInstance builds a manager on this test's application.
        instance.set(null, null);
        // what the app's merged manifest does at start (androidx.startup's WorkManagerInitializer)
        if (!WorkManager.isInitialized()) WorkManager.initialize(ApplicationProvider.getApplicationContext(), new Configuration.Builder().build());
        return Robolectric.buildActivity(PlayerActivity.class, start.intent(book.getPath())).setup();
    }

    /** The bar's back item closes the book. */
    private void close() {
        View back = new View(activity);
        back.setId(R.id.action_back);
        activity.onMenuItemClick(back);
        // The back item only finishes the activity; the controller then runs pause, stop and
        // destroy.
        controller.pause().stop().destroy();
    }

    /** A service call's answer; the answers arrive on the main looper. */
    static IServiceResponse answer(Consumer<IServiceResponseListener> call) throws Exception {
        // A one-element array lets the anonymous listener hand the response back.
        final IServiceResponse[] answer = new IServiceResponse[1];
        call.accept(new IServiceResponseListener() {
            @Override
            public void requestCompleted(IServiceResponse response) {
                answer[0] = response;
            }

            @Override
            public void requestErrorOccured(ServiceException exception) {
                // Any service error fails the test.
                throw new AssertionError(exception);
            }
        });
        // Waits up to 250 × 20 ms = 5 s, and returns null if no answer came.
        for (int i = 0; i < 250 && answer[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return answer[0];
    }

    /**
     * Closing the book sends its notes, highlights and bookmarks to the server in the background (SaveUGCWorker): two
     * notes, two highlights and a bookmark made in the reader are fetched back from the server, and the reader keeps
     * them as synced (nothing left to send).
     */
    @Test
    public void closingSendsNotesHighlightsAndBookmarkToTheServer() throws Exception {
        DralanixServer server = startServer();
        try {
            openFromStart(server, "ann");
            long ann = Math.abs("ann".hashCode());
            ((ViewGroup) select("Chapter", "{\"start\":0,\"end\":0}").getContentView()).getChildAt(0).performClick();
            ((ViewGroup) select("one", "{\"start\":1,\"end\":1}").getContentView()).getChildAt(1).performClick();
            for (String text : new String[] { "First note", "Second note" }) {
                select("Chapter one", "{\"start\":0,\"end\":1}").getContentView().findViewById(R.id.highlight_action_note).performClick();
                Dialog note = ShadowDialog.getLatestDialog();
                ((EditText) note.findViewById(R.id.edtUserNote)).setText(text);
                note.findViewById(R.id.btnSave).performClick();
            }
            titleBookmark("Start here");
            close();

            DralanixServiceAdapter adapter = new DralanixServiceAdapter(ApplicationProvider.getApplicationContext(), "client-1");
            String token = signIn(server, "ann");
            List<String> saved = new ArrayList<String>();
            // The worker sends in the background, so this polls up to 100 times until five items
            // are on the server and nothing is left to send.
            for (int i = 0; i < 100 && (saved.size() < 5 || db.getUGCData(ann, 7).length() > 0); i++) {
                saved.clear();
                for (UGCFetchResponseObject item : ((UGCSyncResponse) answer(l -> adapter.backgroundFetchUGC(ann, 7, "1", token, "0", l))).getListOfData()) {
                    String data = URLDecoder.decode(item.getUGCData(), "UTF-8");
                    // Data arrives URL-encoded. JSON items give their "Text"; anything else is
                    // kept as it is.
                    saved.add(item.getType() + ":" + (data.startsWith("{") ? new JSONObject(data).optString("Text") : data));
                }
            }
            // Sorted, because the order of the server's list is not asserted.
            Collections.sort(saved);
            // Highlights and notes both come back as type 2, the highlights with empty text; the
            // bookmark comes back as type 4.
            assertEquals(Arrays.asList("2:", "2:", "2:First note", "2:Second note", "4:Start here"), saved);
            assertEquals(0, db.getUGCData(ann, 7).length());
        } finally {
            server.stop();
        }
    }

    /**
     * A saved note is shared: the book's class comes from the server, a classmate is picked and the note keeps
     * the people it is shared with; once the book is closed (its notes synced, their server ids kept) the share is
     * sent and reaches the classmate's collaboration fetch, to be accepted or rejected (not acted on: N).
     */
    @Test
    public void noteSharedWithAClassmate() throws Exception {
        DralanixServer server = startServer();
        try {
            // the class has no sharing settings of its own: the user's reader settings (learners may share notes) apply
            server.putClass("7", "5", "Class 5", "teacher", "ann", "bo");
            server.putUserSetting("ann", new JSONObject("{\"clientSetting\":{},\"instituteSetting\":{\"readerSetting\":{\"userDataList\":"
                    + "[{\"name\":\"NOTES\",\"enable\":true,\"shareList\":[{\"name\":\"STUDENT-STUDENT\",\"enable\":true}]}]}}}"));
            openFromStart(server, "ann");
            // Polls up to 5 s for the fetched settings to enable sharing between students.
            for (int i = 0; i < 250 && !GlobalDataManager.getInstance().is_NoteStudentStudentEnable(); i++) {   // the settings come back
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            select("Chapter", "{\"start\":0,\"end\":0}").getContentView().findViewById(R.id.highlight_action_note).performClick();
            Dialog note = ShadowDialog.getLatestDialog();
            ((EditText) note.findViewById(R.id.edtUserNote)).setText("Look");
            note.findViewById(R.id.btnShare).performClick();
            ListView people = null;
            // The people list only appears once the class has been fetched, so this polls for it.
            for (int i = 0; i < 250 && people == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                people = (ListView) note.findViewById(R.id.note_share_middle_container);
            }
            assertEquals(2, people.getAdapter().getCount());
            View bo = people.getAdapter().getView(1, null, people);
            assertEquals("bo ", ((TextView) bo.findViewById(R.id.personName)).getText().toString());
            people.performItemClick(bo, 1, 1);
            note.findViewById(R.id.sharingBtnShare).performClick();
            HighlightVO shared = db.getHighlightByChapter(7, Math.abs("ann".hashCode()), "ch1.xhtml").get(0);
            assertEquals("Look", shared.getNoteData());
            assertTrue(shared.isNoteShared());
            // The note keeps the classmate's user id, computed the same way openFromStart computes
            // it.
            assertEquals(Collections.singleton(Math.abs("bo".hashCode())), shared.getUserShareColl());
            close();

            DralanixServiceAdapter adapter = new DralanixServiceAdapter(ApplicationProvider.getApplicationContext(), "client-1");
            String token = signIn(server, "bo");
            List<FecthCollaborationDataVO> received = new ArrayList<FecthCollaborationDataVO>();
            // The share is sent only after the book closes, so this polls until it reaches the
            // classmate.
            for (int i = 0; i < 100 && received.isEmpty(); i++) {
                received = ((FetchCollaborationResponse) answer(l -> adapter.fecthCollaborationData(token, 7, "0", "1", l))).getFetchCollabList();
            }
            assertEquals(1, received.size());
            assertEquals("Look", new JSONObject(URLDecoder.decode(received.get(0).getUGCData(), "UTF-8")).getString("Text"));
            // The creator is JSON whose "id" is the sharing user's id.
            assertEquals(Math.abs("ann".hashCode()), new JSONObject(received.get(0).getCreatedBy()).getLong("id"));
            assertEquals("N", received.get(0).getActionTaken());
        } finally {
            // The flag is static, so it is reset here, so that later tests do not start with
            // sharing enabled.
            GlobalDataManager.getInstance().set_NoteStudentStudentEnable(false);
            server.stop();
        }
    }
}
