/*
 * Builds a three-page PDF with PDFBox, locked with a user password, and drives PdfPageRenderer on
 * it. The first test opens it with the password derived from ISBN and title, checks that the page
 * size reaches GlobalDataManager, then opens it with a wrong password and expects an
 * IllegalArgumentException plus a single onBookLoadingFailed event. The second test renders page 2
 * at half scale and checks box and background pixels and the bitmap stored in GlobalDataManager.
 */
package com.rentalio.bookreader.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import androidx.test.core.app.ApplicationProvider;

import com.rentalio.bookreader.utils.ByteEncoder;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.renderClient.OnPlayerEventsListener;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PdfPageRendererTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A 300x400 pt PDF of three pages, page n with a red box in its top-left n-th quarter; locked with password. */
    static File encryptedPdf(File file, String password) throws Exception {
        PDDocument doc = new PDDocument();
        for (int n = 1; n <= 3; n++) {
            PDPage page = new PDPage(new PDRectangle(300, 400));
            doc.addPage(page);
            PDPageContentStream content = new PDPageContentStream(doc, page);
            content.setNonStrokingColor(1f, 0f, 0f);
            // PDF y grows upward from the bottom, so for n = 2 the box covers y 200 to 300, which
            // is 100 to 200 pt from the top, over the left half.
            content.addRect(0, 400 - 100 * n, 150, 100);
            content.fill();
            content.close();
        }
        // The owner password is the user password plus "-owner"; the reader opens with the user
        // password.
        StandardProtectionPolicy policy = new StandardProtectionPolicy(password + "-owner", password, new AccessPermission());
        policy.setEncryptionKeyLength(128);
        doc.protect(policy);
        file.getParentFile().mkdirs();
        doc.save(file);
        doc.close();
        return file;
    }

    @Test
    public void opensWithTheDerivedPasswordAndRefusesAnother() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        String key = ByteEncoder.encode(("9780000000001" + "Sample Book").getBytes()).substring(0, 20);
        File pdf = encryptedPdf(tmp.newFile("ebook.pdf"), key);

        // The result is dropped; the call matters only for what it records in GlobalDataManager.
        new PdfPageRenderer(context, null, key, pdf);
        assertEquals(new PointF(300, 400), GlobalDataManager.getInstance().getPageSize(0));

        final List<String> failures = new ArrayList<>();
        // Registered only after the good open, so the count below covers the failing open alone.
        GlobalDataManager.getInstance().addEventListener(new OnPlayerEventsListener() {
            @Override
            public void onBookLoadingFailed(Exception exception) {
                failures.add(exception.getMessage());
            }
        });
        try {
            new PdfPageRenderer(context, null, "not-the-password", pdf);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("SampleFixed Book Not Supported, Kindly Contact our Sales Team", e.getMessage());
        }
        assertEquals(1, failures.size());
    }

    @Test
    public void rendersThePageIntoTheBitmap() throws Exception {
        File pdf = encryptedPdf(tmp.newFile("ebook.pdf"), "key");
        PdfPageRenderer renderer = new PdfPageRenderer(ApplicationProvider.getApplicationContext(), null, "key", pdf);

        // Page index 1 (page 2) into a 150x200 bitmap at scale 0.5: its box spans x 0 to 75 and
        // rows 50 to 100, so (40,20) is white, (40,70) red and (110,70) white.
        Bitmap page2 = renderer.renderPage(1, 0, 0, 0, 0, 150, 200, 0.5f, true);
        assertEquals(150, page2.getWidth());
        assertEquals(Color.WHITE, page2.getPixel(40, 20));
        assertEquals(Color.RED, page2.getPixel(40, 70));
        assertEquals(Color.WHITE, page2.getPixel(110, 70));
        // The rendered bitmap is also kept in GlobalDataManager's bitmap list, under 2 for page
        // index 1.
        assertEquals(page2, GlobalDataManager.getInstance().getBitmapList().get(2));
    }
}
