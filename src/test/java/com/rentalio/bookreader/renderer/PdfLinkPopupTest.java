/*
 * Builds a PDF book package in a temporary folder, adds an encrypted image and a glossary row to
 * its xml.sqlite, and opens it through the module's start path with PdfPackageReaderTest's
 * helpers. The first test finds the glossary link view on page 1's overlay, taps it and follows
 * its popup to the image dialog. The second calls PlayerActivity.OnMarkupClick directly and checks
 * which activity or service each link type starts. After each test, the shared page tasks are
 * drained so none outlives the activity.
 */
package com.rentalio.bookreader.renderer;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalio.bookreader.utils.ByteEncoder;
import com.rentalio.bookreader.utils.encryptionFixed.EncryptionFixed;
import com.rentalio.bookreader.views.floatinghtmlview.FloatingHTMLViewService;
import com.rentalio.bookreader.views.link.GlossaryView;
import com.rentalio.bookreader.views.link.LinkVideoPlayer;
import com.rentalio.bookreader.views.link.MediaPlayer;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.epubreader.R;
import com.rentalio.reader.kitaboosdkrenderer.PlayerActivity;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a PDF page: the link views' taps (PlayerActivity.OnMarkupClick) open the link's glossary, image, video or web view. */
@RunWith(RobolectricTestRunner.class)
public class PdfLinkPopupTest {

    /**
     * Runs after every test, including failed ones, so a later test's main looper never gets this
     * test's page results.
     */
    @After
    public void pageTasksEnd() throws Exception {
        com.rentalio.bookreader.renderer.PdfPackageReaderTest.awaitPageTasks();   // none reaches the next test
    }
    /**
     * pdfPackage points the static Constants.ALLBOOKROOTPATH at this folder, so each test's book
     * lives under its own fresh root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PlayerActivity openBook() throws Exception {
        // The PDF's password: the encoded ISBN plus title, cut to 20 characters, the same
        // derivation PdfPackageReaderTest uses for a package the reader opens.
        String key = ByteEncoder.encode((PdfPackageReaderTest.ISBN + "Sample Book").getBytes()).substring(0, 20);
        File book = PdfPackageReaderTest.pdfPackage(tmp.getRoot(), key);
        // The book's image, its first 512 bytes encrypted with the ISBN-named key the readers decrypt it with.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // An 8x8 all-red image, so any pixel of the shown bitmap can be checked against Color.RED.
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.write(new byte[EncryptionFixed.STRONG_ENCRYPTION_SIZE]); // at least the encrypted header's size; after IEND
        File image = new File(book, "images/pic.png");
        image.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(image);
        // The key is the ISBN followed by the image's file name, so it depends on the name written
        // at images/pic.png.
        out.write(EncryptionFixed.encryptHeader(png.toByteArray(), PdfPackageReaderTest.ISBN + "pic.png",
                EncryptionFixed.LIGHT_ENCRYPTION_SIZE));
        out.close();
        // A glossary word on page 1 (link url: its Glossary row) with the image as its media.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(book, "assets/xml-bin/xml.sqlite").getPath(), null, 0);
        // Column 9, 'g1', is the link's url and matches glossaryID in the Glossary row below; the
        // box '200;300;40;20' places the link on page 1.
        db.execSQL("INSERT INTO Link VALUES (11, 1, 'p1', 'glossary', '200', '300', '200;300;40;20', '1', 'g1', '', '', '', '', 'Atom', 1, '')");
        // imagePath is relative to the book folder and names the encrypted image written above;
        // audioPath and videoPath stay empty.
        db.execSQL("CREATE TABLE Glossary (glossaryID TEXT, keyword TEXT, description TEXT, alphabet TEXT, audioPath TEXT,"
                + " videoPath TEXT, imagePath TEXT, URL TEXT)");
        db.execSQL("INSERT INTO Glossary VALUES ('g1', 'Atom', 'The smallest unit of matter.', 'A', '', '', 'images/pic.png', '')");
        // Closed before the reader opens the package, so its own connection sees the committed
        // rows.
        db.close();
        // Goes through ReaderStart as book 5 for user 5, with no search query.
        return PdfPackageReaderTest.start(book);
    }

    /**
     * Only type and url are set; every other LinkVO field keeps its default.
     */
    private static LinkVO link(String type, String url) {
        LinkVO link = new LinkVO();
        link.setType(type);
        link.setUrl(url);
        return link;
    }

    /**
     * Page 1's glossary word is on the page, which settles; a tap shows its popup with the word, its description and
     * its image row (as xml.sqlite's Glossary row gives them), whose tap opens the zoomable image.
     */
    @Test
    public void aGlossaryWordShowsItsPopupWhoseImageRowOpensTheZoomableImage() throws Exception {
        PlayerActivity activity = openBook();
        ViewGroup pager = (ViewGroup) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        // Page 1 is the pager child tagged 0; its ZoomablePage holds a container whose first child
        // is the PdfPageView carrying the link overlay.
        final overlay.PageOverlayView overlay = ((PdfPageView) ((ViewGroup) ((ViewGroup) pager.findViewWithTag(0)).getChildAt(0))
                .getChildAt(0)).getAssetsViewGroup();
        final GlossaryView[] found = new GlossaryView[1];
        // The overlay fills in from background tasks; the loop keeps the last GlossaryView found
        // and waits until it has been laid out.
        PdfPackageReaderTest.await(() -> {
            for (int i = 0; i < overlay.getChildCount(); i++) {
                found[0] = overlay.getChildAt(i) instanceof GlossaryView ? (GlossaryView) overlay.getChildAt(i) : found[0];
            }
            return found[0] != null && found[0].getWidth() > 0;
        });
        GlossaryView view = found[0];
        // Runs main-looper tasks one at a time, up to 500, so a layout that keeps asking for
        // itself fails the idle check below instead of hanging.
        for (int task = 0; task < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());   // the page settles: its layout asks no other
        view.performClick();

        // The popup is read by reflection; if the field is renamed, getDeclaredField throws
        // NoSuchFieldException.
        Field field = GlossaryView.class.getDeclaredField("popUpWindow");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(view);
        assertTrue(popup.isShowing());
        assertEquals("Atom", ((TextView) popup.getContentView().findViewById(R.id.glossary_keyword)).getText().toString());
        assertEquals("The smallest unit of matter.",
                ((TextView) popup.getContentView().findViewById(R.id.glossary_description)).getText().toString());
        ViewGroup media = popup.getContentView().findViewById(R.id.glossary_media);
        // Exactly one media row is expected, since only the image path is set in the Glossary row.
        assertEquals(1, media.getChildCount());
        media.getChildAt(0).performClick();

        // The image row's tap opens a dialog, which Robolectric records as the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup imageLayout = dialog.findViewById(R.id.imagelayout);
        Bitmap shown = ((BitmapDrawable) ((ImageView) imageLayout.getChildAt(0)).getDrawable()).getBitmap();
        // A red pixel shows the encrypted header was decrypted back into the original PNG.
        assertEquals(Color.RED, shown.getPixel(0, 0));
    }

    @Test
    public void aVideoLinkPlaysInLinkVideoPlayerAndAWebLinkOpensTheFloatingHtmlView() throws Exception {
        PlayerActivity activity = openBook();
        // The second argument is null; the link alone decides what starts.
        activity.OnMarkupClick(link("video", "https://127.0.0.1/clip.mp4"), null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkVideoPlayer.class.getName(), started.getComponent().getClassName());
        // Builds the player from the very intent the reader started, so its extras reach it
        // unchanged.
        LinkVideoPlayer player = Robolectric.buildActivity(LinkVideoPlayer.class, started).setup().get();
        MediaPlayer mediaPlayer = (MediaPlayer) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // Polls for up to about 2 s (100 x 20 ms), idling the main looper each time, until the
        // video view becomes visible.
        for (int i = 0; i < 100 && mediaPlayer.getVideoPlayer().getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The shadow VideoView records the URI it was given, which must be the link's url.
        assertEquals("https://127.0.0.1/clip.mp4", shadowOf(mediaPlayer.getVideoPlayer()).getVideoURIString());

        // "web links" is the same type string the ExternalResources rows use.
        activity.OnMarkupClick(link("web links", "https://127.0.0.1/page.html"), null);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(FloatingHTMLViewService.class.getName(), service.getComponent().getClassName());
        assertEquals("https://127.0.0.1/page.html", service.getStringExtra("path"));
        // Creating and starting the service with the intent checks that it accepts the "path"
        // extra without failing.
        assertNotNull(Robolectric.buildService(FloatingHTMLViewService.class, service).create().startCommand(0, 1).get());
    }
}
