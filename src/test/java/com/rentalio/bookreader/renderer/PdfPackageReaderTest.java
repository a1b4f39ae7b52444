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
import com.rentalio.commons.Constants.Constants;
import com.rentalio.epubreader.R;
import com.rentalio.reader.kitaboosdkrenderer.PlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import database.BookDatabaseTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job B2: the PDF + xml.sqlite package opened by PlayerActivity in FixedLayoutAdapter's pager. */
@RunWith(RobolectricTestRunner.class)
public class PdfPackageReaderTest {
    public static final String ISBN = "9780000000001";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A PDF package under ALLBOOKROOTPATH/ISBN: eBook.xml's title, an encrypted web.xml, the PDF locked with key. */
    public static File pdfPackage(File root, String key) throws Exception {
        Constants.ALLBOOKROOTPATH = root.getPath();
        File book = new File(root, ISBN);
        PdfPageRendererTest.encryptedPdf(new File(book, "assets/pdf/chapter0/ebook.pdf"), key);
        write(new File(book, "assets/xml-bin/eBook.xml"), "<eBook><title>Sample Book</title></eBook>");
        write(new File(book, "assets/web.xml"), "<web><encryptionMode>pdf</encryptionMode></web>");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                BookDatabaseTest.xmlSqlite(new File(book, "assets/xml-bin/xml.sqlite")), null);
        db.execSQL("CREATE TABLE PdfExtract (pageID INTEGER, paraID INTEGER, lineID INTEGER, lineY REAL, lineH REAL,"
                + " wordID INTEGER, wordX REAL, wordW REAL, wordText TEXT)");
        db.execSQL("INSERT INTO PdfExtract VALUES (1, 1, 1, 40, 12, 1, 20, 50, 'Hello')");
        db.execSQL("CREATE TABLE Search (pageNum INTEGER, pageText TEXT)");
        // No links: a page's link views lay themselves out again on every frame (LinkVideoView.setZoomScale posts a
        // requestLayout from PageOverlayView.onLayout), which keeps Robolectric's looper from ever going idle.
        db.execSQL("DELETE FROM Link");
        db.close();
        return book;
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    private static PlayerActivity open(File book) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                .putExtra("media_path", book.getPath()).putExtra("booktype", "PDF").putExtra("book_id", 5)
                .putExtra("isEncrypt", true).putExtra("encryptionType", "").putExtra("ISBN", ISBN);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /**
     * Runs the main looper while the reader's background tasks work, until the condition holds (10 s at most). A
     * bounded number of tasks each round: the page overlay lays its link views out again on every frame.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            for (int task = 0; task < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); task++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private static Bitmap pageBitmap(ZoomablePage page) {
        PdfPageView pageView = (PdfPageView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) pageView.getChildAt(0)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void opensRendersSwipesAndZooms() throws Exception {
        String key = ByteEncoder.encode((ISBN + "Sample Book").getBytes()).substring(0, 20);
        PlayerActivity activity = open(pdfPackage(tmp.getRoot(), key));
        final ControlledViewPager pager = (ControlledViewPager) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());

        // Page 1 renders: its red box fills the top-left quarter of the page, the rest is white.
        final ZoomablePage first = (ZoomablePage) pager.findViewWithTag(0);
        await(() -> pageBitmap(first) != null);
        Bitmap bitmap = pageBitmap(first);
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
        assertEquals(Color.WHITE, bitmap.getPixel(bitmap.getWidth() - 5, bitmap.getHeight() - 5));

        // Zoom doubles the page; at the pinch's end the page renders again at that size; no page turn while zoomed.
        int width = bitmap.getWidth();
        first.setScale(2f, 0, 0);
        assertEquals(2f, first.getChildAt(0).getScaleX(), 0);
        first.onScaleEnd((android.view.ScaleGestureDetector) null);
        await(() -> Math.abs(pageBitmap(first).getWidth() - 2 * width) <= 1);
        assertFalse(pager.onInterceptTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0)));
        first.setScale(1f, 0, 0);

        // A swipe moves to page 2, whose box lies in the second quarter.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        await(() -> pager.getCurrentItem() == 1);
        final ZoomablePage second = (ZoomablePage) pager.findViewWithTag(1);
        await(() -> pageBitmap(second) != null);
        Bitmap page2 = pageBitmap(second);
        assertEquals(Color.WHITE, page2.getPixel(5, 5));
        assertEquals(Color.RED, page2.getPixel(5, page2.getHeight() * 3 / 8));
    }

    @Test
    public void aPdfThatTheBooksPasswordDoesNotOpenShowsTheMessage() throws Exception {
        open(pdfPackage(tmp.getRoot(), "another-password-000"));
        assertEquals("SampleFixed Book Not Supported, Kindly Contact our Sales Team", ShadowToast.getTextOfLatestToast());
    }
}
