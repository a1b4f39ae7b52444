package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rentalio.bookreader.renderer.PdfPackageReaderTest;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.utils.ByteEncoder;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.textAnnotation.CustomFloatingActionButton;
import com.rentalio.customui.textAnnotation.TextAlignment;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.database.DatabaseManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

import overlay.PageOverlayView;

/** A text annotation box on a PDF page, through PlayerActivity's text annotation item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp")
public class PlayerTextAnnotationTest {

    @After
    public void pageTasksEnd() throws Exception {
        com.rentalio.bookreader.renderer.PdfPackageReaderTest.awaitPageTasks();   // none reaches the next test
    }
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static PageOverlayView firstOverlay(PlayerActivity activity) throws Exception {
        ViewPager pager = (ViewPager) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        final ViewGroup first = (ViewGroup) pager.findViewWithTag(0);
        // Touches are only meaningful once the page exists, has a zoom and a width, and has been
        // laid out; before that, coordinates would not map to the page.
        PdfPackageReaderTest.await(() -> ((ViewGroup) first.getChildAt(0)).getChildCount() > 0
                && ((PdfPageView) ((ViewGroup) first.getChildAt(0)).getChildAt(0)).getAssetsViewGroup().getCurrZoom() > 0
                && ((PdfPageView) ((ViewGroup) first.getChildAt(0)).getChildAt(0)).getAssetsViewGroup().getWidth() > 0
                && !first.isLayoutRequested());
        return ((PdfPageView) ((ViewGroup) first.getChildAt(0)).getChildAt(0)).getAssetsViewGroup();
    }

    /**
     * Returns the first direct child of the given type, or null if there is none.
     */
    private static <T extends View> T child(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }

    /** The bar's text annotation item (the bar may put it in its overflow list). */
    private static void textItem(PlayerActivity activity) {
        View item = new View(activity);
        item.setId(R.id.action_text_annotation);
        activity.onMenuItemClick(item);
    }

    /** A finger on the page's overlay from one point to the other. */
    private static void drag(PageOverlayView overlay, float x, float y, float toX, float toY) throws Exception {
        // Down, move and up at 0, 10 and 20 ms form a single gesture from (x, y) to (toX, toY).
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
        // Waiting for layout makes the box's bounds reflect the move or resize.
        PdfPackageReaderTest.await(() -> !overlay.isLayoutRequested());
    }

    /** A menu item opens its picker; the picker's colour at index is chosen. */
    private static void pickColour(RecyclerView menu, int item, int index) {
        menu.getChildAt(item).performClick();
        // The picker opens as a popup; the latest popup window is the one just opened.
        GridView grid = (GridView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.color_grid);
        // The picked index is passed as both the position and the ID.
        grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, index);
    }

    private ArrayList<ScalableEditText> stored(PlayerActivity activity, String folio) {
        return DatabaseManager.getInstance(activity).getTextAnnotaionByChapter(5, 0, folio);
    }

    /**
     * In text annotation mode a touch on the page adds a box there; typed text, the picked text and background colours
     * and alignment, a move by its middle and a resize by its corner are stored; the book opened again draws the box;
     * its delete button marks it deleted.
     */
    @Test
    public void aBoxIsAddedTypedRecolouredAlignedMovedResizedAndDeleted() throws Exception {
        GlobalDataManager.getInstance().destroy();   // the pages of books opened by earlier tests are gone
        File book = PdfPackageReaderTest.pdfPackage(tmp.getRoot(), ByteEncoder.encode(
                (PdfPackageReaderTest.ISBN + "Sample Book").getBytes()).substring(0, 20));
        PlayerActivity activity = PdfPackageReaderTest.open(book);
        final PageOverlayView overlay = firstOverlay(activity);
        String folio = overlay.getHighlightManager().getPage().getFolioID();
        // The zoom is captured before any change. Stored frames are in page units and are
        // multiplied by this zoom to compare with view pixels.
        float zoom = overlay.getCurrZoom();
        textItem(activity);
        assertEquals(GlobalDataManager.PlayerState.MODE_TEXT_ANNOTATION, GlobalDataManager.getInstance().getCurrMode());

        // A touch-down alone adds a box centred on the touch point (400, 600).
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 600, 0));
        final ScalableEditText box = child(overlay, ScalableEditText.class);
        PdfPackageReaderTest.await(() -> box.getWidth() > 0 && !overlay.isLayoutRequested());
        assertEquals(400, (box.getLeft() + box.getRight()) / 2, 1);
        assertEquals(600, (box.getTop() + box.getBottom()) / 2, 1);
        assertTrue(stored(activity, folio).isEmpty());   // nothing typed yet
        EditText text = (EditText) box.getChildAt(0);
        text.setText("Hello");

        final RecyclerView menu = child((ViewGroup) activity.findViewById(R.id.reader_container), RecyclerView.class);
        // The menu shows three entries: text colour, background colour and alignment.
        PdfPackageReaderTest.await(() -> menu.getChildCount() == 3);
        pickColour(menu, 0, 2);
        pickColour(menu, 1, 1);
        menu.getChildAt(2).performClick();
        PopupWindow alignments = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Each alignment button's view ID is the ordinal of its TextAlignment value.
        alignments.getContentView().findViewById(TextAlignment.RIGHT_ALIGN.ordinal()).performClick();
        assertEquals(Color.parseColor("#01A7FC"), text.getCurrentTextColor());
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        ScalableEditText saved = stored(activity, folio).get(0);
        assertEquals("Hello", saved.getmEnteredText());
        assertEquals("#01A7FC", saved.getEdittextTextColor());
        assertEquals("#FFF176", saved.getEdittextBackgroundColor());
        assertEquals(TextAlignment.RIGHT_ALIGN, saved.getCustomTextAlignment());

        // Dragged by its middle it moves; by its bottom right corner it grows; done stores where it stands
        int width = box.getWidth();
        // The drag starts at the box's middle, so the box moves by (50, 40) and its centre goes
        // from 400 to 450.
        drag(overlay, 400, 600, 450, 640);
        assertEquals(450, (box.getLeft() + box.getRight()) / 2, 2);
        // The drag grabs 2 px inside the bottom right corner and pulls 60 px right, widening the
        // box by 60.
        drag(overlay, box.getRight() - 2, box.getBottom() - 2, box.getRight() + 58, box.getBottom() - 2);
        assertEquals(width + 60, box.getWidth(), 2);
        // Clicking the item again leaves text annotation mode and stores where the box now stands.
        textItem(activity);
        assertEquals(GlobalDataManager.PlayerState.NAVIGATION, GlobalDataManager.getInstance().getCurrMode());
        JSONObject frame = stored(activity, folio).get(0).getAnnotationFrame();
        // The stored x is the box's centre, not its left edge; y 640 is the centre after the move.
        assertEquals(box.getLeft() + box.getWidth() / 2f, frame.getDouble("x") * zoom, 2);
        assertEquals(640, frame.getDouble("y") * zoom, 2);
        assertEquals(width + 60, frame.getDouble("width") * zoom, 2);

        // Opened again, the page draws the stored box; touched, it is edited again and its delete button deletes it
        PlayerActivity second = PdfPackageReaderTest.open(book);
        final PageOverlayView again = firstOverlay(second);
        PdfPackageReaderTest.await(() -> child(again, ScalableEditText.class) != null
                && child(again, ScalableEditText.class).getWidth() > 0 && !again.isLayoutRequested());
        ScalableEditText reopened = child(again, ScalableEditText.class);
        assertEquals("Hello", ((EditText) reopened.getChildAt(0)).getText().toString());
        assertEquals(box.getLeft(), reopened.getLeft(), 2);
        float x = (reopened.getLeft() + reopened.getRight()) / 2f, y = (reopened.getTop() + reopened.getBottom()) / 2f;
        // A tap at the reopened box's middle puts it back into editing.
        again.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        again.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(GlobalDataManager.PlayerState.MODE_TEXT_ANNOTATION, GlobalDataManager.getInstance().getCurrMode());
        child(again, CustomFloatingActionButton.class).performClick();
        // A row marked deleted is no longer returned for this page.
        assertTrue(stored(activity, folio).isEmpty());
        assertEquals(null, child(again, ScalableEditText.class));

        // A box left empty is taken away when the page is touched for the next one, and is never stored
        again.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 600, 0));
        // The second touch removes the empty box from the first one and adds a new box at y 300.
        again.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0));
        // The new box's stored y is in page units: 300 view pixels divided by the zoom.
        assertEquals(300 / zoom, child(again, ScalableEditText.class).getY1(), 1);
        // Leaving the mode with the box still empty removes it without storing it.
        textItem(second);
        assertEquals(null, child(again, ScalableEditText.class));
        assertTrue(stored(activity, folio).isEmpty());
    }
}
