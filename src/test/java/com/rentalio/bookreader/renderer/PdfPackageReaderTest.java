package com.rentalio.bookreader.renderer;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.rentalio.bookreader.custom_package.ControlledViewPager;
import com.rentalio.bookreader.utils.ByteEncoder;
import com.rentalio.bookreader.views.ZoomablePage;
import com.rentalio.bookreader.views.link.LinkVideoView;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.database.controller.DBController;
import com.rentalio.database.interfaces.IDBManager;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.epubreader.R;
import com.rentalio.reader.kitaboosdkrenderer.PlayerActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import database.BookDatabaseTest;
import overlay.PageOverlayView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PDF + xml.sqlite package opened by PlayerActivity in FixedLayoutAdapter's pager. */
@RunWith(RobolectricTestRunner.class)
public class PdfPackageReaderTest {
    /**
     * The ISBN is both the book's folder name and part of the PDF's and images' keys.
     */
    public static final String ISBN = "9780000000001";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File pdfPackage(String key) throws Exception {
        return pdfPackage(tmp.getRoot(), key);
    }

    /** A PDF package under ALLBOOKROOTPATH/ISBN: eBook.xml's title and printable pages, an encrypted web.xml, the PDF locked with key. */
    public static File pdfPackage(File root, String key) throws Exception {
        // ALLBOOKROOTPATH is static, so this root stays set for later tests until it is set again.
        Constants.ALLBOOKROOTPATH = root.getPath();
        File book = new File(root, ISBN);
        // The PDF is locked with key; a different 20-character key makes the reader show the
        // unsupported-book toast.
        PdfPageRendererTest.encryptedPdf(new File(book, "assets/pdf/chapter0/ebook.pdf"), key);
        write(new File(book, "assets/xml-bin/eBook.xml"), "<eBook><title>Sample Book</title><printdata>1,3-4</printdata></eBook>");
        write(new File(book, "assets/web.xml"), "<web><encryptionMode>pdf</encryptionMode></web>");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                BookDatabaseTest.xmlSqlite(new File(book, "assets/xml-bin/xml.sqlite")), null);
        db.execSQL("CREATE TABLE PdfExtract (pageID INTEGER, paraID INTEGER, lineID INTEGER, lineY REAL, lineH REAL,"
                + " wordID INTEGER, wordX REAL, wordW REAL, wordText TEXT)");
        // One word, "Hello", on page 1: line y 40 and height 12, word x 20 and width 50.
        db.execSQL("INSERT INTO PdfExtract VALUES (1, 1, 1, 40, 12, 1, 20, 50, 'Hello')");
        db.execSQL("CREATE TABLE Search (pageNum INTEGER, pageText TEXT)");
        // Link 1 points at folio p3, so a tap on it turns to the third page.
        db.execSQL("UPDATE Link SET url = 'p3' WHERE linkID = 1");
        db.close();
        return book;
    }

    /**
     * The package's rows for the resources, standards and thumbnails panels: page 3 in a second chapter with a video
     * resource and a link kept out of the resources (displayUnderTOR:false), TEKS units with their standards (url: the
     * page's folio), ELPS, an external resource, and the pages' thumbnail images.
     */
    public static File withPanels(File book) throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(book, "assets/xml-bin/xml.sqlite").getPath(), null, 0);
        db.execSQL("INSERT INTO Chapter VALUES (8, 'Chapter Two', 2)");
        db.execSQL("UPDATE Page SET chapterID = 8 WHERE pageID = 3");
        String link = "INSERT INTO Link VALUES (?, 3, 'p3', ?, '5', '5', '5;5;20;20', '1', ?, '', ?, '', '', ?, 1, '')";
        db.execSQL(link, new Object[]{6, "video", "media/clip.mp4", "", "Clip"});
        // Same template as row 6; displayUnderTOR:false in its properties keeps this link out of
        // the resources panel.
        db.execSQL(link, new Object[]{7, "image", "media/map.png", "displayUnderTOR:false", "Map"});
        for (String table : new String[]{"TEKS", "ELPS", "ExternalResources"}) {
            db.execSQL("CREATE TABLE " + table + " (resourceID INTEGER, parentID INTEGER, title TEXT, url TEXT, type TEXT)");
        }
        // Parent 0 marks a unit; units have an empty url, while a standard's url is its page's
        // folio.
        db.execSQL("INSERT INTO TEKS VALUES (1, 0, 'Numbers', '', ''), (2, 1, '3.2A Place value', 'p2', 'teks'),"
                + " (3, 1, '3.2B Compare', 'p3', 'teks'), (4, 0, 'Shapes', '', ''), (5, 4, '3.6A Solids', 'p1', 'teks')");
        db.execSQL("INSERT INTO ELPS VALUES (1, 0, 'Listening', '', ''), (2, 1, '2A Sounds', 'p1', 'elps')");
        db.execSQL("INSERT INTO ExternalResources VALUES (1, 0, 'Science site', 'http://127.0.0.1/science', 'web links')");
        db.close();
        for (int page = 1; page <= 3; page++) {
            // Empty files: only their presence matters.
            write(new File(book, "assets/images/thumbnails/page_" + page + ".png"), "");
        }
        return book;
    }

    /** A fill-in-the-blank and a drop-down link on page 1 (activityInjection; the activity's type and options in properties). */
    public static File withInputs(File book) throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(book, "assets/xml-bin/xml.sqlite").getPath(), null, 0);
        // Page 1, folio p1; the x, box and properties vary per link, and properties carries the
        // activity's XML.
        String link = "INSERT INTO Link VALUES (?, 1, 'p1', 'activityInjection', ?, '300', ?, '1', '', '', ?, '', '', '', 1, '')";
        db.execSQL(link, new Object[]{8, "100", "100;300;120;30", "<activity><type>fib</type></activity>"});
        db.execSQL(link, new Object[]{9, "300", "300;300;120;30", "<activity><type>dropdown</type><items>red,green,blue</items></activity>"});
        db.close();
        return book;
    }

    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    public static PlayerActivity open(File book) {
        return open(book, "");
    }

    /** Opened by the host, with its search query (empty: none). */
    public static PlayerActivity open(File book, String searchQuery) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                .putExtra("media_path", book.getPath()).putExtra("booktype", "PDF").putExtra("book_id", 5L)
                .putExtra("isEncrypt", true).putExtra("encryptionType", "").putExtra("ISBN", ISBN)
                .putExtra("searchQuery", searchQuery);
        // setup() runs create, start and resume, so the pager exists when this returns.
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /** Opened from the program's start (the module's initDralanix and requestOpenBook, the Intent openBook builds), as book 5. */
    public static PlayerActivity start(File book) {
        return start(book, "", 5);
    }

    /** Opened from the program's start for the user, with the host's search query (empty: none). */
    public static PlayerActivity start(File book, String searchQuery, int userId) {
        // Goes through ReaderStart with no server set, so the open is offline.
        com.dralanix.reader.ReaderStart start = new com.dralanix.reader.ReaderStart();
        start.searchQuery = searchQuery;
        start.userId = userId;
        start.type = "PDF";
        start.bookId = 5;
        start.isbn = ISBN;
        start.encrypted = true;
        // ReaderStart only captures the intent; the reader activity is built from it here.
        return Robolectric.buildActivity(PlayerActivity.class, start.intent(book.getPath())).setup().get();
    }

    /** The colour the reader's window shows (its drawn pixels) at a point of a page's overlay, in the overlay's pixels. */
    public static int windowPixel(android.app.Activity activity, android.view.View overlay, float x, float y) {
        android.view.View window = activity.getWindow().getDecorView();
        // The whole decor view is drawn, so anything drawn above the page shows in the pixel.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(bitmap));
        int[] at = new int[2];
        overlay.getLocationInWindow(at);
        // The overlay's window offset plus the rounded point; for example, an overlay at (0, 120)
        // and point (10.4, 5.6) reads window pixel (10, 126).
        return bitmap.getPixel(at[0] + Math.round(x), at[1] + Math.round(y));
    }

    /** Taps the reader's bar item. */
    public static void tapItem(PlayerActivity activity, int id) {
        // The view is in no layout; only its id is set.
        android.view.View item = new android.view.View(activity);
        item.setId(id);
        activity.onMenuItemClick(item);
    }

    /**
     * The pages' background tasks (GlobalThreadPool) end and their results reach the main looper, while the test's activity
     * is there: a task still running would hand them to the next test's looper, for views of an activity gone (10 s at most).
     */
    public static void awaitPageTasks() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) com.rentalio.commons.threadpool.GlobalThreadPool.THREAD_POOL_EXECUTOR;
        // At most 500 rounds of 20 ms, 10 s, while the pool has a running or queued task or the
        // main looper has work.
        for (int i = 0; i < 500 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            // At most 20 main-looper tasks per round, so a task that keeps reposting itself cannot
            // stall the wait.
            for (int task = 0; task < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); task++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            Thread.sleep(20);
        }
    }

    @After
    public void pageTasksEnd() throws Exception {
        awaitPageTasks();
    }

    /** Runs the main looper while the reader's background tasks work, until the condition holds (30 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 1500 rounds of 20 ms, 30 s.
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            for (int task = 0; task < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); task++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            Thread.sleep(20);
        }
        // Checked again, so a timeout fails the test instead of passing silently.
        assertTrue(condition.call());
    }

    private static Bitmap pageBitmap(ZoomablePage page) {
        PdfPageView pageView = (PdfPageView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) pageView.getChildAt(0)).getDrawable();
        // The drawable is null until the page has rendered.
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void opensRendersSwipesAndZooms() throws Exception {
        String key = ByteEncoder.encode((ISBN + "Sample Book").getBytes()).substring(0, 20);
        PlayerActivity activity = open(pdfPackage(tmp.getRoot(), key));
        final ControlledViewPager pager = (ControlledViewPager) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        // Three pages, matching the pages in xml.sqlite.
        assertEquals(3, pager.getAdapter().getCount());

        // Page 1 renders: its red box fills the top-left quarter of the page, the rest is white.
        final ZoomablePage first = (ZoomablePage) pager.findViewWithTag(0);
        await(() -> pageBitmap(first) != null);
        Bitmap bitmap = pageBitmap(first);
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
        // The bottom-right corner lies outside page 1's red box.
        assertEquals(Color.WHITE, bitmap.getPixel(bitmap.getWidth() - 5, bitmap.getHeight() - 5));
        // The page image came through the screen's page cache.
        assertEquals(bitmap, com.rentalio.bookreader.utils.ImageCache.getInstance(activity.getSupportFragmentManager(), null)
                .get("0_" + bitmap.getWidth() + "x" + bitmap.getHeight()));

        // Zoom doubles the page; at the pinch's end the page renders again at that size; no page turn while zoomed.
        int width = bitmap.getWidth();
        first.setScale(2f, 0, 0);
        assertEquals(2f, first.getChildAt(0).getScaleX(), 0);
        // A null detector is passed, since no real pinch runs.
        first.onScaleEnd((android.view.ScaleGestureDetector) null);
        // A ±1 pixel difference is allowed for rounding at twice the width.
        await(() -> Math.abs(pageBitmap(first).getWidth() - 2 * width) <= 1);
        // While zoomed, the pager must not take the touch, so the page pans instead of turning.
        assertFalse(pager.onInterceptTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // The scale goes back to 1 before the swipe, or the pager would not turn.
        first.setScale(1f, 0, 0);

        // A swipe moves to page 2, whose box lies in the second quarter.
        pager.beginFakeDrag();
        // The drag goes leftward by 60 % of the pager's width, toward the next page.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        await(() -> pager.getCurrentItem() == 1);
        final ZoomablePage second = (ZoomablePage) pager.findViewWithTag(1);
        await(() -> pageBitmap(second) != null);
        Bitmap page2 = pageBitmap(second);
        assertEquals(Color.WHITE, page2.getPixel(5, 5));
        // x 5, y at 3/8 of the height: inside the second quarter (1/4 to 1/2), where page 2's box
        // lies.
        assertEquals(Color.RED, page2.getPixel(5, page2.getHeight() * 3 / 8));
    }

    @Test
    public void aLinkSitsWhereXmlSqlitePutsItAndAnInternalLinkTurnsThePage() throws Exception {
        PlayerActivity activity = open(pdfPackage(ByteEncoder.encode((ISBN + "Sample Book").getBytes()).substring(0, 20)));
        ControlledViewPager pager = (ControlledViewPager) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        final PageOverlayView overlay = ((PdfPageView) ((ViewGroup) ((ZoomablePage) pager.findViewWithTag(0)).getChildAt(0))
                .getChildAt(0)).getAssetsViewGroup();
        // The only overlay child is link 1; a width above 0 means it has been laid out.
        await(() -> overlay.getChildCount() == 1 && overlay.getChildAt(0).getWidth() > 0);

        // Link 1 of page p1 (x 60, y 120, box 80 x 40 in page points) at the page's fit scale.
        LinkVideoView link = (LinkVideoView) overlay.getChildAt(0);
        float zoom = overlay.getCurrZoom();
        // Cast to int after scaling: at zoom 1.5, left 90, top 180, right (int)(90 + 120) = 210.
        assertEquals((int) (60 * zoom), link.getLeft());
        assertEquals((int) (120 * zoom), link.getTop());
        assertEquals((int) (60 * zoom + 80 * zoom), link.getRight());

        // The page settles: laying the link out again does not ask for another layout.
        for (int task = 0; task < 200 && !shadowOf(Looper.getMainLooper()).isIdle(); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Neither the link nor the overlay asks for another layout once the looper is idle.
        assertFalse(link.isLayoutRequested() || overlay.isLayoutRequested());

        // A tap on the internal link (to folio p3) turns the pager to page 3.
        link.findViewById(R.id.videoPlayArea).performClick();
        // Item 2 is the third page.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aPartialLicenceShowsOnlyTheChaptersItOpens() throws Exception {
        File book = pdfPackage(ByteEncoder.encode((ISBN + "Sample Book").getBytes()).substring(0, 20));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(book, "assets/xml-bin/xml.sqlite").getPath(), null, 0);
        db.execSQL("INSERT INTO Chapter VALUES (8, 'Chapter Two', 2)");
        // Page 3 moves into chapter 8, which the licence below does not open.
        db.execSQL("UPDATE Page SET chapterID = 8 WHERE pageID = 3");
        db.close();
        // The shelf (from the book list's chapterAccessIdsList) opens only access id 1 of book 5 to user 70.
        IDBManager shelf = DBController.getInstance(ApplicationProvider.getApplicationContext()).getManager();
        UserVO user = new UserVO();
        user.setUserID(70);
        shelf.insertUser(user);
        UserBookVO licensed = new UserBookVO();
        licensed.setBookID(5);
        licensed.setBookISBN(ISBN);
        licensed.setBookTitle("Sample Book");
        licensed.setThumbURI("thumb.png");
        licensed.setCategoryName("Science");
        licensed.setBookType(EBookType.EPUB);
        licensed.setBookChapterAccess("[1]");
        ArrayList<IBook> books = new ArrayList<>();
        books.add(licensed);
        shelf.insertBooks(books);
        shelf.insertUserBookMapping(70, books, false);

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                .putExtra("media_path", book.getPath()).putExtra("booktype", "PDF").putExtra("book_id", 5L)
                .putExtra("isEncrypt", true).putExtra("encryptionType", "").putExtra("ISBN", ISBN).putExtra("UserID", 70L);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        ControlledViewPager pager = (ControlledViewPager) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        // Chapter 8's page is left out, so the pager holds two pages.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, ((fixedlayout.FixedLayoutAdapter) pager.getAdapter()).getPageIdForFolio("p3"));
        shelf.logoutUserByID(70);
    }

    @Test
    public void aPdfThatTheBooksPasswordDoesNotOpenShowsTheMessage() throws Exception {
        // A 20-character key that is not the book's.
        open(pdfPackage(tmp.getRoot(), "another-password-000"));
        assertEquals("SampleFixed Book Not Supported, Kindly Contact our Sales Team", ShadowToast.getTextOfLatestToast());
    }

    /** On a tablet held in landscape a package opened from the module shows its pages two a view. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
    public void opensOnATabletInLandscapeInSpreads() throws Exception {
        com.dralanix.reader.ReaderStart start = new com.dralanix.reader.ReaderStart();
        start.type = "PDF";
        start.isbn = ISBN;
        start.encrypted = true;
        Intent intent = start.intent(pdfPackage(ByteEncoder.encode((ISBN + "Sample Book").getBytes()).substring(0, 20)).getPath());
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        ControlledViewPager pager = (ControlledViewPager) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        // The first spread holds two pages.
        assertEquals(2, ((fixedlayout.FixedLayoutAdapter) pager.getAdapter()).getSpread(0).length);
    }
}
