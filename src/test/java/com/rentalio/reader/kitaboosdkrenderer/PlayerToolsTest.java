package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.rentalio.bookreader.renderer.PdfPackageReaderTest;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.utils.ByteEncoder;
import com.rentalio.bookreader.views.link.LinkDropDownViewer;
import com.rentalio.bookreader.views.link.LinkEditFIBView;
import com.rentalio.bookreader.views.link.LinkManager;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.DralanixSDK;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.reader.kitaboosdkrenderer.sdkreadertheme.ReaderThemeController;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.bookreader.EquationEditor.MathView;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.renderer.TestBooks;
import com.rentalio.database.controller.DBController;
import com.rentalio.database.interfaces.IDBManager;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;

import java.io.File;
import java.net.URLEncoder;

import com.dralanix.reader.ReaderStart;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The reader's input tools as PlayerActivity joins them: the pen, fill-in-the-blank and drop-down answers. */
@RunWith(RobolectricTestRunner.class)
public class PlayerToolsTest {

    @After
    public void pageTasksEnd() throws Exception {
        com.rentalio.bookreader.renderer.PdfPackageReaderTest.awaitPageTasks();   // none reaches the next test
    }
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * An EPUB opened for user 42 and book 7, the ids that marks() and protractors() query.
     */
    private PlayerActivity open() throws Exception {
        File book = TestBooks.epub(tmp.newFolder(), null, null);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                .putExtra("media_path", book.getPath()).putExtra("booktype", "EPUB").putExtra("book_id", 7L)
                .putExtra("UserID", 42L).putExtra("isEncrypt", false).putExtra("encryptionType", "")
                .putExtra("ISBN", "9780000001234");
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /** An action bar item (the bar may put it in its overflow list), on screen so popups can open under it. */
    private View item(PlayerActivity activity, int id) {
        View item = new View(activity);
        item.setId(id);
        ((FrameLayout) activity.findViewById(R.id.reader_container)).addView(item);
        return item;
    }

    private int marks(PlayerActivity activity) {
        // Arguments: user 42, folio "3" as stroke() sets it, and book 7.
        return DatabaseManager.getInstance(activity).getAllPenMarkersByPage(42, "3", 7).size();
    }

    private PentoolVO stroke() {
        // Colour and size are read when the stroke is built, so it carries the picked blue and
        // size 8 only if choosePen ran first. The six points step 5 across and 3 down, from 10,20
        // to 35,35.
        PentoolVO stroke = new PentoolVO();
        stroke.setFolioID("3");
        stroke.setColor(GlobalDataManager.getInstance().getPenColor());
        stroke.setThickness(GlobalDataManager.getInstance().getPenSize());
        for (int i = 0; i < 6; i++) {
            stroke.addPointsToPointArray(new Point(10 + i * 5, 20 + i * 3));
        }
        return stroke;
    }

    /** The Pen item puts the pages in pen mode and opens the colour popup, then the size picker: blue, size 8. */
    private void choosePen(PlayerActivity activity) throws Exception {
        DralanixSDK.setTheme("theme.json");   // as initDralanix does
        ReaderThemeController.getInstance(activity).parseInsightReaderTheme();
        activity.onMenuItemClick(item(activity, R.id.action_pen));
        assertEquals(GlobalDataManager.PlayerState.PEN_ENABLE, GlobalDataManager.getInstance().getCurrMode());
        PopupWindow colours = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) colours.getContentView().findViewById(R.id.color_grid);
        // getView builds a row for position 2, the third colour, which the next line expects to be
        // 01A7FC.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals("01A7FC", GlobalDataManager.getInstance().getPenColor());
        // The latest popup is now the size picker, opened by the colour choice; size_view2 sets
        // size 8.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.size_view2).performClick();
        assertEquals(8, GlobalDataManager.getInstance().getPenSize());
    }

    /**
     * A stroke a page draws (its pen view broadcasts it) is stored with the chosen colour and size; Undo takes it
     * away; the eraser deletes a stroke it touches and Undo brings that one back.
     */
    @Test
    public void penStrokeIsSavedUndoneAndErased() throws Exception {
        PlayerActivity activity = open();
        choosePen(activity);

        // The stroke arrives the way a page's pen view broadcasts it, with no touch involved.
        GlobalDataManager.getInstance().broadcastPenDrawListner(stroke());
        assertEquals(1, marks(activity));
        PentoolVO saved = DatabaseManager.getInstance(activity).getAllPenMarkersByPage(42, "3", 7).get(0);
        assertEquals("01A7FC", saved.getColor());
        assertEquals(8, saved.getThickness());
        activity.onMenuItemClick(item(activity, R.id.action_pen_undo));
        assertEquals(0, marks(activity));

        GlobalDataManager.getInstance().broadcastPenDrawListner(stroke());
        activity.onMenuItemClick(item(activity, R.id.action_pen_eraser));
        assertTrue(GlobalDataManager.getInstance().isInPenDeleteMode());
        // The stroke is read back from the database, so the delete gets the stored row rather than
        // an unsaved PentoolVO.
        GlobalDataManager.getInstance().broadcastPenSelectedListner(
                DatabaseManager.getInstance(activity).getAllPenMarkersByPage(42, "3", 7).get(0));
        assertEquals(0, marks(activity));
        // Undo also reverts a delete made with the eraser.
        activity.onMenuItemClick(item(activity, R.id.action_pen_undo));
        assertEquals(1, marks(activity));
        // The eraser is turned off before the pen is put down.
        activity.onMenuItemClick(item(activity, R.id.action_pen_eraser));
        activity.onMenuItemClick(item(activity, R.id.action_pen));
        // the pen put down: back to navigation (a page overlay keeps every touch in PEN_DISABLE: no selection, no tap)
        assertEquals(GlobalDataManager.PlayerState.NAVIGATION, GlobalDataManager.getInstance().getCurrMode());
    }

    /**
     * The pager's page at position 0 is found by its tag. Pages are built later, so this waits
     * until its PdfPageView and overlay exist.
     */
    private static PdfPageView firstPdfPage(PlayerActivity activity) throws Exception {
        ViewPager pager = (ViewPager) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        final ViewGroup first = (ViewGroup) pager.findViewWithTag(0);
        PdfPackageReaderTest.await(() -> ((ViewGroup) first.getChildAt(0)).getChildCount() > 0
                && ((PdfPageView) ((ViewGroup) first.getChildAt(0)).getChildAt(0)).getAssetsViewGroup() != null);
        return (PdfPageView) ((ViewGroup) first.getChildAt(0)).getChildAt(0);
    }

    /** A finger on the window over the page's overlay (the pager sees it first): down at the first point, through the others, up at the last. */
    private static void draw(PdfPageView page, int... xy) {
        int[] at = new int[2];
        page.getAssetsViewGroup().getLocationInWindow(at);
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is ACTION_DOWN and the last is ACTION_UP. A single pair gives only
            // ACTION_DOWN, which is all the eraser's touch below uses.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Sent to the root view so the pager can intercept before the overlay, as with a real
            // finger; the offsets are made window coordinates from the overlay's position.
            page.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, i, action, at[0] + xy[i], at[1] + xy[i + 1], 0));
        }
    }

    /**
     * On a PDF page opened from the module's start in pen mode, the finger's strokes, a sideways one too (not taken by
     * the pager as a swipe), are stored with their points and the chosen colour and size; Undo takes the last off the
     * page, the eraser's touch deletes the other, Undo brings it back, and the book opened again draws it on the page.
     */
    @Test
    public void penStrokeOnAPdfPageIsSavedUndoneErasedAndDrawnOnReopening() throws Exception {
        GlobalDataManager.getInstance().destroy();   // the pages of books opened by earlier tests are gone
        File book = PdfPackageReaderTest.pdfPackage(tmp.getRoot(), ByteEncoder.encode(
                (PdfPackageReaderTest.ISBN + "Sample Book").getBytes()).substring(0, 20));
        // a reader of its own: the colour test's (user 5) finds book 5 unmarked
        PlayerActivity activity = PdfPackageReaderTest.start(book, "", 30);
        // Waits for the rendered image and zero stored marks, so mark loading has finished before
        // any stroke is drawn.
        final PdfPageView page = drawnPdfPage(activity, 0);
        choosePen(activity);
        String folio = page.getData().getFolioID();
        DatabaseManager db = DatabaseManager.getInstance(activity);
        draw(page, 20, 20, 30, 30, 40, 40, 50, 50, 60, 60, 70, 70);
        // Mostly sideways, 60 across and 28 down: the drag a pager could take for a swipe.
        draw(page, 100, 150, 112, 156, 124, 161, 136, 167, 148, 172, 160, 178);
        // User 30, this page's folio, and book 5.
        java.util.ArrayList<PentoolVO> saved = db.getAllPenMarkersByPage(30, folio, 5);
        assertEquals(2, saved.size());
        // Index 1 is the sideways stroke, the second one stored.
        assertEquals("01A7FC", saved.get(1).getColor());
        assertEquals(8, saved.get(1).getThickness());
        // in the page's own units: its 300 x 400 points are 367 pixels high here, a touch at 100,150 is at 108,163
        assertEquals(new Point(108, 163), saved.get(1).getPointarray().get(0));
        activity.onMenuItemClick(item(activity, R.id.action_pen_undo));
        assertEquals(1, db.getAllPenMarkersByPage(30, folio, 5).size());
        // The page's own pen list follows the undo later, so it is polled.
        PdfPackageReaderTest.await(() -> page.getData().getPenColl().size() == 1);

        activity.onMenuItemClick(item(activity, R.id.action_pen_eraser));
        // The point 45,45 lies on the first stroke's diagonal from 20,20 to 70,70.
        draw(page, 45, 45);
        assertTrue(db.getAllPenMarkersByPage(30, folio, 5).isEmpty());
        activity.onMenuItemClick(item(activity, R.id.action_pen_undo));
        activity.onMenuItemClick(item(activity, R.id.action_pen_eraser));
        activity.onMenuItemClick(item(activity, R.id.action_pen));
        // Undo restored the erased stroke, and the count still holds once both tools are put down.
        assertEquals(1, db.getAllPenMarkersByPage(30, folio, 5).size());

        SDKManager.getInstance().clearPenMarkerVO();   // a new start of the app knows only the database
        // The book is opened again for user 30; the page draws the stroke from the database.
        final PdfPageView again = firstPdfPage(PdfPackageReaderTest.start(book, "", 30));
        PdfPackageReaderTest.await(() -> again.getData().getPenColl().size() == 1);
        // 20 × 400 / 367 = 21.8, truncated to 21.
        assertEquals(new Point(21, 21), again.getData().getPenColl().get(0).getPointarray().get(0));   // the first stroke
    }

    /** The page of the window is drawn: its image rendered and its overlay's pen marks loaded. */
    private static PdfPageView drawnPdfPage(PlayerActivity activity, final int marks) throws Exception {
        // marks is the number of stored pen marks the page must have loaded before the wait ends.
        final PdfPageView page = firstPdfPage(activity);
        PdfPackageReaderTest.await(() -> ((android.widget.ImageView) page.getChildAt(0)).getDrawable() != null
                && page.getData().getPenColl().size() == marks);
        return page;
    }

    /**
     * A stroke drawn on a PDF page is seen in the window's pixels in the colour picked (blue over the page's red box),
     * and so is the stored stroke (its colour kept without '#') when the book is opened again from the module.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void penStrokeIsSeenOnThePdfPageInThePickedColour() throws Exception {
        GlobalDataManager.getInstance().destroy();   // the pages of books opened by earlier tests are gone
        File book = PdfPackageReaderTest.pdfPackage(tmp.getRoot(), ByteEncoder.encode(
                (PdfPackageReaderTest.ISBN + "Sample Book").getBytes()).substring(0, 20));
        PlayerActivity activity = PdfPackageReaderTest.start(book);
        PdfPageView page = drawnPdfPage(activity, 0);
        // Before drawing, the pixel at 45,45 belongs to the page's red box.
        assertEquals(Color.RED, PdfPackageReaderTest.windowPixel(activity, page.getAssetsViewGroup(), 45, 45));
        choosePen(activity);
        draw(page, 20, 20, 30, 30, 40, 40, 50, 50, 60, 60, 70, 70);
        // The stroke through 45,45 paints that pixel opaque 01A7FC: the stored colour string with
        // alpha FF.
        assertEquals(0xFF01A7FC, PdfPackageReaderTest.windowPixel(activity, page.getAssetsViewGroup(), 45, 45));
        // The pen is put down before the book is opened again.
        activity.onMenuItemClick(item(activity, R.id.action_pen));

        SDKManager.getInstance().clearPenMarkerVO();   // a new start of the app knows only the database
        PlayerActivity again = PdfPackageReaderTest.start(book);
        // One stored mark is expected; its colour, kept without '#', must paint the same pixel.
        PdfPageView reopened = drawnPdfPage(again, 1);
        assertEquals(0xFF01A7FC, PdfPackageReaderTest.windowPixel(again, reopened.getAssetsViewGroup(), 45, 45));
    }

    private java.util.ArrayList<PentoolVO> protractors(PlayerActivity activity) {
        // Same user, folio and book as marks(). Protractors are kept with the page's drawings but
        // are listed separately from strokes.
        return DatabaseManager.getInstance(activity).getAllProtractorsByPage(42, "3", 7);
    }

    /**
     * A protractor placed on a page is kept with the page's drawings (not a pen stroke); the page's delete popup
     * hands it back through GlobalDataManager: a synced one is marked deleted, one never synced is removed.
     */
    @Test
    public void protractorIsPlacedUpdatedAndDeleted() throws Exception {
        PlayerActivity activity = open();
        PentoolVO synced = stroke();
        // Not a pen tool, so the entry is stored as a protractor rather than a pen stroke.
        synced.setmPentool(false);
        synced.setMode("N");
        // A UGC id marks this one as synced; the local one gets none.
        synced.setUgcID(5);
        synced.setmToolData("30");
        // 7 and 42 match the ids that protractors() queries.
        DatabaseManager.getInstance(activity).addPenMarkers(synced, 7, 42, false);
        PentoolVO local = stroke();
        local.setmPentool(false);
        local.setMode("N");
        DatabaseManager.getInstance(activity).addPenMarkers(local, 7, 42, false);
        assertEquals(2, protractors(activity).size());

        synced.setmToolData("60");
        // Mode "M" updates in place: the first one listed, the synced one, now holds "60".
        synced.setMode("M");
        GlobalDataManager.getInstance().updateProtractor(synced);
        assertEquals("60", protractors(activity).get(0).getmToolData());
        // Mode "D" on a synced protractor drops it from the list, leaving only the local one.
        synced.setMode("D");
        GlobalDataManager.getInstance().updateProtractor(synced);
        assertEquals(1, protractors(activity).size());
        // The remaining one was never synced, so deleting it removes it.
        GlobalDataManager.getInstance().deleteProtractor(protractors(activity).get(0));
        assertEquals(0, protractors(activity).size());
    }

    /**
     * Folio "3". Ids 8 and 9 are the package's fib link and drop-down link.
     */
    private LinkVO link(long id, String properties) {
        LinkVO link = new LinkVO();
        link.setLinkID(id);
        link.setType("activityInjection");
        link.setFolioID("3");
        link.setProperties(properties);
        return link;
    }

    /** The view of the given type that page 1 of a PDF package puts on its overlay. */
    private static <T extends View> T onPage(PlayerActivity activity, final Class<T> type) throws Exception {
        final ViewGroup overlay = firstPdfPage(activity).getAssetsViewGroup();
        final View[] found = new View[1];
        PdfPackageReaderTest.await(() -> {
            for (int i = 0; i < overlay.getChildCount(); i++) {
                // If several children match, the last one found wins. The overlay is polled
                // because it fills in later.
                found[0] = type.isInstance(overlay.getChildAt(i)) ? overlay.getChildAt(i) : found[0];
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * A PDF page's fill-in-the-blank and drop-down links are on the page; an answer typed and a choice made are stored
     * (the views call the activity as their FIBCallbackListener) and are in the page's views again when the book is
     * opened anew; the page settles. "Select" is no answer: the stored choice is cleared.
     */
    @Test
    public void fibAnswerAndDropDownChoiceComeBackOnReopening() throws Exception {
        GlobalDataManager.getInstance().destroy();   // the pages of books opened by earlier tests are gone
        File book = PdfPackageReaderTest.withInputs(PdfPackageReaderTest.pdfPackage(tmp.getRoot(), ByteEncoder.encode(
                (PdfPackageReaderTest.ISBN + "Sample Book").getBytes()).substring(0, 20)));
        PlayerActivity activity = PdfPackageReaderTest.open(book);
        EditText blank = (EditText) onPage(activity, LinkEditFIBView.class).findViewById(R.id.fibInput);
        // The field is focused first, as typing would leave it; the editor's Done action stores
        // the answer.
        blank.requestFocus();
        blank.setText("Paris");
        blank.onEditorAction(EditorInfo.IME_ACTION_DONE);
        final Spinner spinner = (Spinner) onPage(activity, LinkDropDownViewer.class).findViewById(R.id.spinner);
        spinner.setSelection(2, false);   // as a choice made in its list (Robolectric calls the listener of setSelection(2) with no view)
        final LinkVO stored = link(9, "<activity><type>dropdown</type></activity>");
        // The choice is stored later, so it is polled. Position 2 of {"Select", "red", "green",
        // "blue"} is "green".
        PdfPackageReaderTest.await(() -> {
            DatabaseManager.getInstance(activity).loadUserinputdata(stored, 0, 5);
            return "green".equals(stored.getUserAnswer());
        });
        LinkVO typed = link(8, "<activity><type>fib</type></activity>");
        // The typed answer is read once, with no polling.
        DatabaseManager.getInstance(activity).loadUserinputdata(typed, 0, 5);
        assertEquals("Paris", typed.getUserAnswer());

        PlayerActivity again = PdfPackageReaderTest.open(book);
        assertEquals("Paris", ((EditText) onPage(again, LinkEditFIBView.class).findViewById(R.id.fibInput)).getText().toString());
        LinkDropDownViewer dropDown = onPage(again, LinkDropDownViewer.class);
        assertEquals(2, ((Spinner) dropDown.findViewById(R.id.spinner)).getSelectedItemPosition());
        // At most 200 main-looper tasks run, so a page that keeps reposting work fails the layout
        // check below instead of hanging.
        for (int task = 0; task < 200 && !Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle(); task++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        assertFalse(dropDown.isLayoutRequested());

        // Position 0, "Select", is no answer, so the stored choice becomes an empty string.
        again.setOnDropDownItemSelected(0, 0, (LinkVO) dropDown.getData(), new String[]{"Select", "red", "green", "blue"});
        LinkVO cleared = link(9, "<activity><type>dropdown</type></activity>");
        DatabaseManager.getInstance(again).loadUserinputdata(cleared, 0, 5);
        assertEquals("", cleared.getUserAnswer());
    }

    /**
     * A PDF package whose shelf book keeps the math keyboard on (Books.mathKeyboard, the book's data as the book list
     * stores it): the page's FIB with the math keyboard shows the equation button when focused, which opens the equation
     * editor page; the formula the page hands to the "android" bridge is stored as the link's math answer and typeset,
     * and the page lays out again; opened again, the page's blank is the stored math answer.
     */
    @Test
    public void equationIsEnteredOnAPdfPageAndShownAgainOnReopening() throws Exception {
        GlobalDataManager.getInstance().destroy();   // the pages of books opened by earlier tests are gone
        File book = PdfPackageReaderTest.withInputs(PdfPackageReaderTest.pdfPackage(tmp.getRoot(), ByteEncoder.encode(
                (PdfPackageReaderTest.ISBN + "Sample Book").getBytes()).substring(0, 20)));
        // The package's own link table is edited so that link 8 asks for the math keyboard; flags
        // 0 is OPEN_READWRITE.
        SQLiteDatabase xml = SQLiteDatabase.openDatabase(new File(book, "assets/xml-bin/xml.sqlite").getPath(), null, 0);
        xml.execSQL("UPDATE Link SET properties = '<activity><type>fib</type><isMathKeyboard>true</isMathKeyboard></activity>'"
                + " WHERE linkID = 8");
        xml.close();
        IDBManager shelf = DBController.getInstance(ApplicationProvider.getApplicationContext()).getManager();
        UserVO user = new UserVO();
        user.setUserID(71);
        shelf.insertUser(user);
        // This shelf row turns the math keyboard on for book 6 with the package's ISBN.
        UserBookVO shelfBook = new UserBookVO();
        shelfBook.setBookID(6);
        shelfBook.setBookISBN(PdfPackageReaderTest.ISBN);
        shelfBook.setBookTitle("Sample Book");
        shelfBook.setThumbURI("thumb.png");
        shelfBook.setCategoryName("Science");
        shelfBook.setBookType(EBookType.EPUB);
        shelfBook.setMathkeyboardEnable("yes");
        java.util.ArrayList<IBook> books = new java.util.ArrayList<IBook>();
        books.add(shelfBook);
        shelf.insertBooks(books);
        shelf.insertUserBookMapping(71, books, false);
        // the book opened for user 71 from the module's start (a book of its own: the shelf of earlier tests keeps book 5)
        ReaderStart start = new ReaderStart();
        // Book 6 and user 71 must match the shelf row, and the ISBN must match the package's.
        start.type = "PDF";
        start.bookId = 6;
        start.userId = 71;
        start.encrypted = true;
        start.isbn = PdfPackageReaderTest.ISBN;
        final Intent intent = start.intent(book.getPath());
        try {
            PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
            LinkEditFIBView fib = onPage(activity, LinkEditFIBView.class);
            fib.findViewById(R.id.fibInput).requestFocus();
            // Focusing the blank is what shows the equation button.
            View button = GlobalDataManager.getInstance().getEqEditorButton();
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            assertEquals("file:///android_asset/equation-editor/index.html", Shadows.shadowOf(fib.webView).getLastLoadedUrl());
            // The formula as the page's bridge hands it: URL-encoded JSON holding its latex.
            fib.js.getEquationData(URLEncoder.encode("{\"latex\":\"x^2+1\"}", "UTF-8"));
            ShadowLooper.idleMainLooper();
            // Displayed between '$' delimiters, while the stored answer checked below is the bare
            // "x^2+1".
            assertEquals("$x^2+1$", ((MathView) fib.findViewById(R.id.mathView)).getDisplayText());
            // The editor dialog closes once the formula arrives.
            assertFalse(fib.protractor_dialog.isShowing());
            final ViewGroup overlay = firstPdfPage(activity).getAssetsViewGroup();
            // A fresh layout request that completes shows the page lays out with the math answer.
            overlay.requestLayout();
            PdfPackageReaderTest.await(() -> !overlay.isLayoutRequested());   // the page lays out with the math answer

            // The same intent opens the same user, book and package.
            final LinkEditFIBView again = onPage(Robolectric.buildActivity(PlayerActivity.class, intent).setup().get(), LinkEditFIBView.class);
            PdfPackageReaderTest.await(() -> again.getWidth() > 0 && !again.isLayoutRequested());
            LinkVO answer = (LinkVO) again.getData();   // the stored math answer, laid out as one (its layout listener ran)
            assertTrue(answer.ismIsMathView());
            assertEquals("x^2+1", answer.getUserAnswer());
            assertEquals(View.VISIBLE, again.findViewById(R.id.math_equation_view).getVisibility());
        } finally {
            // User 71 is logged out even when an assertion fails.
            shelf.logoutUserByID(71);
        }
    }

    /** The FIB answer is right when it matches the correct one, ignoring case unless the link is case-sensitive. */
    @Test
    public void fibAnswerCheckingFollowsCaseSensitivity() {
        LinkManager manager = new LinkManager(ApplicationProvider.getApplicationContext());
        LinkVO link = link(13, "<activity><type>fib</type></activity>");
        link.setUserCorrectAnswer("Paris");
        // When the link is not case-sensitive, surrounding spaces and case are ignored.
        assertTrue(manager.checkAnswer(link, " paris "));
        assertFalse(manager.checkAnswer(link, "Lyon"));
        // A null answer counts as wrong, not as an error.
        assertFalse(manager.checkAnswer(link, null));
        link.setCaseSensitive(true);
        // When case-sensitive, only the exact case matches.
        assertFalse(manager.checkAnswer(link, "paris"));
        assertTrue(manager.checkAnswer(link, "Paris"));
    }
}
