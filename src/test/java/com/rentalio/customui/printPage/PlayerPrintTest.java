/*
 * Opens a PDF package in the player activity using the helpers of PdfPackageReaderTest. It checks
 * that the package's printdata marks pages printable, that only printable pages get a print icon,
 * and that tapping the icon starts a print job. Two Robolectric shadows stand in for parts
 * Robolectric lacks: one records the job handed to PrintManager, and one lets PdfDocument pages be
 * drawn on Robolectric's recording canvas. With them the job's adapter is laid out and written to
 * a temporary file. A description tagged on the shown page bitmap then shows up in the last page's
 * canvas, which proves that bitmap was drawn.
 */
package com.rentalio.customui.printPage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfDocument;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentalio.bookreader.custom_package.ControlledViewPager;
import com.rentalio.bookreader.renderer.PdfPackageReaderTest;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.utils.ByteEncoder;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.epubreader.R;
import com.rentalio.reader.kitaboosdkrenderer.PlayerActivity;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;

import fixedlayout.FixedLayoutAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** A printable page of the PDF package (eBook.xml's printdata) shows its print icon, whose tap prints the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayerPrintTest.Printer.class, PlayerPrintTest.Pdf.class})
public class PlayerPrintTest {

    @After
    public void pageTasksEnd() throws Exception {
        com.rentalio.bookreader.renderer.PdfPackageReaderTest.awaitPageTasks();   // none reaches the next test
    }
    // JUnit creates this folder before each test and deletes it afterwards. It holds the generated
    // package and the written PDF.
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Android's print service (Robolectric has none): keeps the job it is given. */
    @Implements(PrintManager.class)
    public static class Printer {
        /**
         * These fields are static so the test can read what the shadow captured. Each print call
         * overwrites them.
         */
        static String jobName;
        static PrintDocumentAdapter document;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobName = name;
            document = adapter;
            // No PrintJob is built; the test only uses the name and adapter captured above.
            return null;
        }
    }

    /** PdfDocument's native part (none under Robolectric): each page is drawn on Robolectric's recording canvas. */
    @Implements(PdfDocument.class)
    public static class Pdf {
        /**
         * The canvas of the most recently finished page, read by the final assertion.
         */
        static Canvas lastPage;
        @RealObject
        PdfDocument real;

        @Implementation
        protected long nativeCreateDocument() {
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
            return 1;
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
            // The canvas is saved first. Then the real finishPage runs through the reflector, so
            // PdfDocument still does its own page handling.
            lastPage = page.getCanvas();
            reflector(Finisher.class, real).finishPage(page);
        }

        @ForType(PdfDocument.class)
        interface Finisher {
            @Direct
            void finishPage(PdfDocument.Page page);
        }
    }

    // Each page is found by its tag, which is its position; the page view is the first child of
    // the tagged view's first child. If the layout nesting changes, these casts fail.
    private static PdfPageView pageView(ControlledViewPager pager, int position) {
        return (PdfPageView) ((ViewGroup) ((ViewGroup) pager.findViewWithTag(position)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void aPrintablePageShowsItsIconWhoseTapPrintsThePage() throws Exception {
        // The package key is the first 20 characters of the encoded ISBN-plus-title bytes, passed
        // to the helper that builds the package.
        String key = ByteEncoder.encode((PdfPackageReaderTest.ISBN + "Sample Book").getBytes()).substring(0, 20);
        PlayerActivity activity = PdfPackageReaderTest.open(PdfPackageReaderTest.pdfPackage(tmp.getRoot(), key));
        ControlledViewPager pager = (ControlledViewPager) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);

        // printdata "1,3-4": page 1 and the pages of the range 3-4 are printable, page 2 is not.
        FixedLayoutAdapter adapter = (FixedLayoutAdapter) pager.getAdapter();
        // Each spread holds one page here, and spreads count from zero, so spread 2 is page 3,
        // which lies in the printable range.
        assertTrue(((PDFPage) adapter.getSpread(0)[0]).getPrintable());
        assertFalse(((PDFPage) adapter.getSpread(1)[0]).getPrintable());
        assertTrue(((PDFPage) adapter.getSpread(2)[0]).getPrintable());
        final PdfPageView first = pageView(pager, 0);
        PrintPageIconView icon = first.findViewById(R.id.action_print_page);
        // The icon is a direct child of the printable page's view.
        assertEquals(first, icon.getParent());
        // The page that is not printable has no icon view at all, not merely a hidden one.
        assertNull(pageView(pager, 1).findViewById(R.id.action_print_page));

        // The tap prints page 1 as it is shown: one page, the page's image drawn on it.
        PdfPackageReaderTest.await(() -> ((ImageView) first.getChildAt(0)).getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) first.getChildAt(0)).getDrawable()).getBitmap();
        // Robolectric's recording canvas notes each bitmap drawn, along with that bitmap's
        // description. The final assertion looks for this text.
        shadowOf(shown).setDescription("page p1 as shown");
        icon.performClick();
        // The job name is the ISBN followed by " p" and the page number.
        assertEquals(PdfPackageReaderTest.ISBN + " p1", Printer.jobName);
        final PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        // Lays out for A4 at 300 dpi with no margins. The layout callback captures the document
        // info; the old attributes and the extras are null.
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "300 dpi", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        Printer.document.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo documentInfo, boolean changed) {
                info[0] = documentInfo;
            }
        }, null);
        assertEquals(1, info[0].getPageCount());
        final PageRange[] written = new PageRange[1];
        File pdf = tmp.newFile("p1.pdf");
        // Writes all pages into the temporary file. The write callback records the first range it
        // reports.
        Printer.document.onWrite(new PageRange[]{PageRange.ALL_PAGES},
                ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_WRITE), new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        written[0] = pages[0];
                    }
                });
        assertEquals(PageRange.ALL_PAGES, written[0]);
        // The canvas description is also the assertion's failure message, so a failure shows what
        // was drawn.
        assertTrue(shadowOf(Pdf.lastPage).getDescription(), shadowOf(Pdf.lastPage).getDescription().contains("page p1 as shown"));
    }
}
