package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalio.bookreader.custom_package.ControlledViewPager;
import com.rentalio.bookreader.renderer.PdfPackageReaderTest;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.utils.ByteEncoder;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.pagescrollseekbar.PageScrollSeekbar;
import com.rentalio.customui.toc.TOCEnterpriseView;

import java.io.File;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The Contents and Search items and the page seekbar on a PDF package (FixedLayoutAdapter's pager). */
@RunWith(RobolectricTestRunner.class)
public class PlayerPdfNavigationTest {

    @After
    public void pageTasksEnd() throws Exception {
        com.rentalio.bookreader.renderer.PdfPackageReaderTest.awaitPageTasks();   // none reaches the next test
    }
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PlayerActivity activity;
    private FrameLayout container;
    private ControlledViewPager pager;

    /** PdfPackageReaderTest's three-page package with a TOC tree (2 holds 2.1) and the pages' words. */
    private void open(String searchQuery) throws Exception {
        File book = PdfPackageReaderTest.pdfPackage(tmp.getRoot(),
                ByteEncoder.encode((PdfPackageReaderTest.ISBN + "Sample Book").getBytes()).substring(0, 20));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(book, "assets/xml-bin/xml.sqlite").getPath(), null, 0);
        // Section A becomes entry 2.1 under Part Two. Tapping it below turns the pager to item 2.
        db.execSQL("INSERT INTO ToC VALUES (2, 'Part Two', 'chapter', 0, 0), (3, 'Section A', 'section', 3, 2)");
        // "hello" is on pages 1 and 3, so that query has two hits.
        db.execSQL("INSERT INTO Search VALUES (1, 'Hello world on page one'), (3, 'Another hello here')");
        // Each word's box is x to x + width, from foot − height to foot. "hello": 30..70 by
        // 68..80. "world", "on", "page" on line foot 60: 20..50, 55..70, 75..105 by 48..60.
        db.execSQL("INSERT INTO PdfExtract VALUES (3, 1, 1, 80, 12, 1, 30, 40, 'hello'), (1, 1, 2, 60, 12, 2, 20, 30, 'world'),"
                + " (1, 1, 2, 60, 12, 3, 55, 15, 'on'), (1, 1, 2, 60, 12, 4, 75, 30, 'page')");
        // Closed before the reader opens the database so the reader reads these rows.
        db.close();
        activity = PdfPackageReaderTest.start(book, searchQuery, 5);
        container = (FrameLayout) activity.findViewById(R.id.reader_container);
        pager = (ControlledViewPager) container.getChildAt(0);
    }

    private void tapItem(int id) {
        PdfPackageReaderTest.tapItem(activity, id);
    }

    /** The window shows the search colour (#BBA3D0 at alpha 155) over the page's colour in the middle of the hit's box on the pager's view. */
    private void assertBoxDrawn(int item, int pageColour) throws Exception {
        // The pager tags each page's view with its position.
        final PdfPageView page = (PdfPageView) ((ViewGroup) ((ViewGroup) pager.findViewWithTag(item)).getChildAt(0)).getChildAt(0);
        // The page bitmap is drawn off the main thread, so the check waits until it is set.
        PdfPackageReaderTest.await(() -> ((ImageView) page.getChildAt(0)).getDrawable() != null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);   // the pager's turn ends
        RectF box = GlobalDataManager.getInstance().getLocalBookData().getSearchRects().get(0).getRect();
        float zoom = page.getAssetsViewGroup().getCurrZoom();
        // The box is in page units, and zoom scales it to the view's pixels.
        int seen = PdfPackageReaderTest.windowPixel(activity, page.getAssetsViewGroup(), box.centerX() * zoom, box.centerY() * zoom);
        // Alpha 155 blends about 61% of the search colour over the page's colour.
        int expected = androidx.core.graphics.ColorUtils.blendARGB(pageColour, 0xFFBBA3D0, 155 / 255f);
        // Only blue, green and red are compared (shifts 0, 8, 16), each within 3, to allow for
        // rounding in the blend.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(expected >> shift & 0xFF, seen >> shift & 0xFF, 3);
        }
    }

    /** Contents lists the numbered tree (1, 2 with 2.1); a tap on 2.1 turns the pager to its page. */
    @Test
    public void tocListsTheNumberedTreeAndTurnsToTheTappedPage() throws Exception {
        open("");
        tapItem(R.id.action_toc);
        TOCEnterpriseView toc = (TOCEnterpriseView) container.getChildAt(1);
        LinearLayout rows = (LinearLayout) toc.findViewById(R.id.expandListContainer);
        // There are two top entries, 1 and 2. The tree holds 2.1 under entry 2.
        assertEquals(2, rows.getChildCount());
        assertEquals("2", ((TextView) rows.getChildAt(1).findViewById(R.id.txtViewUnitNum)).getText().toString());
        assertEquals("2.1", GlobalDataManager.getInstance().getLocalBookData().getTocdata().get(1).getChildren().get(0).getTOCPosition());

        TOCEnterpriseView.ExpandingViewGroup part = (TOCEnterpriseView.ExpandingViewGroup) rows.getChildAt(1);
        // A tap on the row's header expands it. Its children are the group's child 1.
        part.findViewById(R.id.wrapParent).performClick();
        LinearLayout children = (LinearLayout) part.getChildAt(1);
        assertEquals("Section A", ((TextView) children.getChildAt(0).findViewById(R.id.txtViewTitle)).getText().toString());
        children.getChildAt(0).performClick();
        // Choosing an entry closes the Contents panel.
        assertEquals(1, container.getChildCount());
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Opened from the module with the host's query, the search lists the pages holding the word (another word: the empty message); a
     * tap turns to the hit's page with the word's box (where PdfExtract puts it) as the book's search highlight, drawn over the word,
     * and so does a second hit on another page. The seekbar dragged to a page turns there and follows a turn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchTurnsToTheHitAndTheSeekbarToTheDraggedPage() throws Exception {
        // A query passed in on opening fills the search panel at once.
        open("hello");
        LinearLayout panel = (LinearLayout) container.getChildAt(1);
        EditText input = (EditText) panel.getChildAt(0);
        ListView list = (ListView) panel.getChildAt(2);
        assertEquals(2, list.getCount());
        input.setText("nothinglikethis");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("No results found.", ((TextView) panel.getChildAt(1)).getText().toString());

        input.setText("hello");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, list.getCount());
        // The test does not rely on the order of the two hits, so it finds the one on page 3 by
        // its text.
        int hit = list.getAdapter().getItem(0).toString().contains("Another") ? 0 : 1;
        assertEquals("Chapter One: Another hello here", list.getAdapter().getItem(hit));
        list.performItemClick(null, hit, hit);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1, GlobalDataManager.getInstance().getLocalBookData().getSearchRects().size());
        // The rect keeps the page number (3), while the pager position is 2.
        assertEquals(3, GlobalDataManager.getInstance().getLocalBookData().getSearchRects().get(0).getPageID());
        // the box where PdfExtract puts the word: x 30, width 40, line's foot 80, height 12
        assertEquals(new RectF(30, 68, 70, 80), GlobalDataManager.getInstance().getLocalBookData().getSearchRects().get(0).getRect());
        assertBoxDrawn(2, Color.WHITE);

        PageScrollSeekbar seekbar = com.rentalio.commons.sdkDatamodel.SDKManager.getInstance().getParentpageScrollSeekbarView().getPageScrollSeekbar();
        // Three pages give a range of 0..2, and the progress follows the turn to item 2.
        assertEquals(2, seekbar.getMax());
        assertEquals(2, seekbar.getProgress());
        seekbar.setProgress(1);
        assertEquals(1, pager.getCurrentItem());

        tapItem(R.id.action_search);   // the hit on page 1: its box over the word, in the page's red box
        panel = (LinearLayout) container.getChildAt(1);
        input = (EditText) panel.getChildAt(0);
        input.setText("hello");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ((ListView) panel.getChildAt(2)).performItemClick(null, 1 - hit, 1 - hit);
        assertEquals(0, pager.getCurrentItem());
        // Page 1 is red under the box, so the blend is checked against red.
        assertBoxDrawn(0, Color.RED);
    }

    /** A phrase of three words gets a box on each of its words (the rows that follow the first word's). */
    @Test
    public void aThreeWordPhraseGetsABoxOnEachWord() throws Exception {
        open("world on page");
        ListView list = (ListView) ((LinearLayout) container.getChildAt(1)).getChildAt(2);
        // Only page 1's text holds the whole phrase.
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(0, pager.getCurrentItem());
        java.util.List<RectF> boxes = new java.util.ArrayList<>();
        for (com.rentalio.customui.datamodel.WordRectVO word : GlobalDataManager.getInstance().getLocalBookData().getSearchRects()) {
            boxes.add(word.getRect());
        }
        assertEquals(java.util.Arrays.asList(new RectF(20, 48, 50, 60), new RectF(55, 48, 70, 60), new RectF(75, 48, 105, 60)), boxes);
    }
}
