package com.rentalio.reader.kitaboosdkrenderer;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentalio.bookreader.custom_package.ControlledViewPager;
import com.rentalio.bookreader.renderer.PdfPackageReaderTest;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.utils.ByteEncoder;
import com.rentalio.bookreader.utils.encryptionFixed.EncryptionFixed;
import com.rentalio.bookreader.views.link.LinkAudioView;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a PDF package, read to me plays the page's audio link with its word highlight; auto play turns the page. */
@RunWith(RobolectricTestRunner.class)
public class PlayerReadAloudTest {

    @After
    public void pageTasksEnd() throws Exception {
        com.rentalio.bookreader.renderer.PdfPackageReaderTest.awaitPageTasks();   // none reaches the next test
    }
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The pages of readers opened by earlier tests (never closed) would still answer the app-wide page events. */
    @Before
    public void forgetEarlierReaders() {
        GlobalDataManager.getInstance().destroy();
    }

    /**
     * PdfPackageReaderTest's package with a read-aloud audio link on pages 1 and 2 (audio/pN.mp3, AES-encrypted with the
     * ISBN-named key as LinkAudioView decrypts it) and the two synced words of page 1's audio (AudioSync rows).
     */
    public static File readAloudPackage(File root) throws Exception {
        // The key is the first 20 characters of the encoded ISBN plus "Sample Book", derived the
        // same way the package is built with it; the review and text annotation tests repeat this
        // derivation.
        String key = ByteEncoder.encode((PdfPackageReaderTest.ISBN + "Sample Book").getBytes()).substring(0, 20);
        File book = PdfPackageReaderTest.pdfPackage(root, key);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(book, "assets/xml-bin/xml.sqlite").getPath(), null, 0);
        // One audio link row per page: link 6 on page 1 with folio p1, link 7 on page 2 with folio
        // p2; playing() later matches these folio IDs.
        String link = "INSERT INTO Link VALUES (?, ?, ?, 'audio', '300', '20', '300;20;30;30', '1', ?, '',"
                + " 'wordSyncXMLPath:sync.xml', '', '', 'Listen', 1, '2')";
        db.execSQL(link, new Object[]{6, 1, "p1", "audio/p1.mp3"});
        db.execSQL(link, new Object[]{7, 2, "p2", "audio/p2.mp3"});
        db.execSQL("CREATE TABLE AudioSync (linkID INTEGER, cueStartPoint REAL, cueEndPoint REAL, imgX REAL, imgY REAL,"
                + " imgW REAL, imgH REAL, groupStatus TEXT)");
        // Word 1 of link 6 spans 0 to 0.8 s at x 20, y 40, 50 wide and 12 high, so its highlight
        // is RectF(20, 40, 70, 52).
        db.execSQL("INSERT INTO AudioSync VALUES (6, 0, 0.8, 20, 40, 50, 12, 'word')");
        // Word 2 spans 1.2 to 1.9 s at x 80, y 40, 40 wide and 12 high, giving RectF(80, 40, 120,
        // 52); nothing is synced between 0.8 and 1.2 s.
        db.execSQL("INSERT INTO AudioSync VALUES (6, 1.2, 1.9, 80, 40, 40, 12, 'word')");
        db.close();
        for (String name : new String[]{"p1.mp3", "p2.mp3"}) {
            File audio = new File(book, "audio/" + name);
            audio.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(audio);
            // Each file is encrypted with the ISBN plus its own file name as the key, so p1.mp3
            // and p2.mp3 have different keys; the bytes only need to decrypt, because the shadow
            // player supplies the duration.
            out.write(EncryptionFixed.encrypt(new byte[4096], PdfPackageReaderTest.ISBN + name, EncryptionFixed.LIGHT_ENCRYPTION_SIZE));
            out.close();
        }
        return book;
    }

    /** The read-aloud package opened; the media player gives 2 s to the decrypted copy (a temporary file) of each audio only. */
    private PlayerActivity openReadAloudBook() throws Exception {
        File book = readAloudPackage(tmp.getRoot());
        // The encrypted package paths get no media info; any other path, the decrypted copy, gets
        // a 2000 ms duration, so playback is expected to come from the decrypted copy.
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(new File(book, "audio/p1.mp3").getPath()))
                || source.equals(DataSource.toDataSource(new File(book, "audio/p2.mp3").getPath())) ? null : new ShadowMediaPlayer.MediaInfo(2000, 0));
        return PdfPackageReaderTest.start(book);
    }

    /** Runs the tasks due on the main looper (the clock stands) while the page's background tasks work. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // This waits at most 300 rounds of 20 ms, about 6 s of real time. idle() runs only the
        // tasks already due, so timed playback does not move here.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private static boolean playing(String folioID) {
        LinkAudioView audio = SDKManager.getInstance().getAudioManager();
        // Before the first play there may be no audio manager or player yet, so each null counts
        // as not playing.
        return audio != null && audio.getMediaPlayer() != null && audio.getMediaPlayer().isPlaying()
                && folioID.equals(SDKManager.getInstance().getCurrentAudioPlayingFolioID());
    }

    private static RectF highlighted() {
        return GlobalDataManager.getInstance().getCurrAudioSyncRect() == null ? null
                : GlobalDataManager.getInstance().getCurrAudioSyncRect().second;
    }

    /** The colour the window shows at the middle of page 1's word (20, 40, 70, 52 in page points). */
    private static int wordPixel(PlayerActivity activity) throws Exception {
        // The pager is the container's first child; the page for item 0 is found by tag, and the
        // PdfPageView sits two levels inside it.
        ControlledViewPager pager = (ControlledViewPager) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        final PdfPageView page = (PdfPageView) ((ViewGroup) ((ViewGroup) pager.findViewWithTag(0)).getChildAt(0)).getChildAt(0);
        // Until the page image is set, the pixel would show the background instead of the page.
        await(() -> ((ImageView) page.getChildAt(0)).getDrawable() != null);
        float zoom = page.getAssetsViewGroup().getCurrZoom();
        // (45, 46) is the middle of word 1's box: x (20 + 70) / 2 and y (40 + 52) / 2, in page
        // points, scaled by the zoom to view pixels.
        return PdfPackageReaderTest.windowPixel(activity, page.getAssetsViewGroup(), 45 * zoom, 46 * zoom);
    }

    @Test
    @Config(qualifiers = "w1000dp-h1400dp") // a bar wide enough for every item (a narrow one puts the last in its overflow menu)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void readToMePlaysThePagesAudioAndTheHighlightFollowsTheWords() throws Exception {
        PlayerActivity activity = openReadAloudBook();
        assertEquals(Color.RED, wordPixel(activity));   // the page's red box under the word
        activity.findViewById(R.id.action_read_aloud).performClick();
        ShadowAlertDialog controls = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Item 1 of the read-aloud dialog turns read to me on, as the next assertion checks.
        controls.clickOnItem(1);
        assertTrue(GlobalDataManager.getInstance().getLocalBookData().isReadToMe());
        await(() -> playing("p1"));

        // The word whose span holds the player's position is highlighted on page 1; between two words the last stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(new RectF(20, 40, 70, 52), highlighted());
        // The first member of the pair is the synced item's index, 1 for the first word.
        assertEquals(1L, (long) GlobalDataManager.getInstance().getCurrAudioSyncRect().first);
        assertNotEquals(Color.RED, wordPixel(activity));   // the word's highlight is seen in the window
        // At 1.0 s the position falls in the gap between 0.8 and 1.2 s, so word 1 stays
        // highlighted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(new RectF(20, 40, 70, 52), highlighted());
        // At 1.5 s the position is inside word 2's span of 1.2 to 1.9 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(new RectF(80, 40, 120, 52), highlighted());

        // At the end of the page's audio the highlight goes; read to me stays on the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(highlighted());
        assertEquals(Color.RED, wordPixel(activity));
        ControlledViewPager pager = (ControlledViewPager) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        // Unlike auto play, read to me does not turn the page when the audio ends.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void autoPlayTurnsToTheNextPageAndPlaysItsAudio() throws Exception {
        PlayerActivity activity = openReadAloudBook();
        activity.autoPlayClicked(DralanixFixedBook.ReadAloudType.AUTOPLAY);
        await(() -> playing("p1"));
        // 2100 ms moves past the end of p1's 2000 ms audio, and auto play then turns to page 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ControlledViewPager pager = (ControlledViewPager) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        await(() -> playing("p2"));
    }
}
