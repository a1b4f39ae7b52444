/*
 * Robolectric tests that open PlayerActivity on a test EPUB through ReaderStart's intent and drive
 * its Contents item, which is a bare View given the id action_toc and passed to onMenuItemClick.
 * The list that item opens is added to the reader container at index 1, above the reader view. The
 * first test checks the list built from a toc.ncx and a tap that opens a chapter. The second opens
 * one book, then a second EPUB 3 that has only a navigation document, and checks that the second
 * shows its own chapter and list.
 */
package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dralanix.reader.ReaderStart;
import com.rentalio.epubreader.customview.EpubPaginationView;
import com.rentalio.renderer.TestBooks;

import java.io.File;

import org.apache.commons.io.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayerTocTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs before each test and empties the private static field "instance" through reflection; if
     * that field is renamed, getDeclaredField throws NoSuchFieldException and every test here
     * fails before it starts.
     */
    @org.junit.Before
    public void newProcess() throws Exception {
        java.lang.reflect.Field instance = com.rentalio.epubreader.database.DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);   // DatabaseManager is a singleton: this test's application, as in a new process
    }

    /**
     * The Contents item lists the book's chapters, numbered, with the titles of its toc.ncx (stored with its spine
     * when the book opens the first time); a tap opens that chapter and closes the list.
     */
    @Test
    public void contentsItemListsChaptersAndOpensTheTappedOne() throws Exception {
        File book = TestBooks.epub(tmp.newFolder(), null, null);
        Intent intent = new ReaderStart().intent(book.getPath());
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.reader_container);
        // The reader view is the container's first child, so the list the Contents item adds must
        // appear at index 1.
        EpubPaginationView reader = (EpubPaginationView) container.getChildAt(0);

        View contents = new View(activity);
        contents.setId(R.id.action_toc);
        activity.onMenuItemClick(contents);
        ListView list = (ListView) container.getChildAt(1);
        // A ListView creates its row views only during layout, so without measure and layout
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getCount());
        // Position 1 is the second chapter, and its number cell reads "2", one more than the
        // position.
        View row = list.getChildAt(1);
        assertEquals("2", ((TextView) row.findViewById(R.id.txtpageno)).getText().toString());
        assertEquals("Two", ((TextView) row.findViewById(R.id.txttocname)).getText().toString());

        list.performItemClick(row, 1, 1);
        // The chapter load is checked only after the main looper's queued tasks have run.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(reader).getLastLoadDataWithBaseURL().data.contains("<p>Chapter two.</p>"));
        // With one child left and nothing at index 1, the tap has removed the list and kept the
        // reader.
        assertEquals(1, container.getChildCount());
        assertNull(container.getChildAt(1));
    }

    /**
     * Two books opened one after the other from the module: the second (another id, an EPUB 3 with a navigation
     * document) shows its own chapter and its own contents, not the first book's.
     */
    @Test
    public void aSecondBookHasItsOwnSpineAndContents() throws Exception {
        // This first book uses the default id and is only opened, so that something is stored
        // before the second book opens.
        Robolectric.buildActivity(PlayerActivity.class, new ReaderStart().intent(TestBooks.epub(tmp.newFolder(), null, null).getPath())).setup();
        File second = tmp.newFolder();
        TestBooks.epub(second, null, null);
        // Without toc.ncx, the contents can come only from the nav.xhtml that the new package
        // declares with properties="nav".
        new File(second, "OEBPS/toc.ncx").delete();
        FileUtils.writeStringToFile(new File(second, "OEBPS/content.opf"), "<?xml version=\"1.0\"?><package "
                + "xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\"><metadata/><manifest>"
                + "<item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>"
                + "<item id=\"a\" href=\"text/alpha.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                + "<spine><itemref idref=\"a\"/></spine></package>", "UTF-8");
        // A landmarks nav sits beside the toc nav; the count of 1 asserted below shows that only
        // the toc nav becomes the list.
        FileUtils.writeStringToFile(new File(second, "OEBPS/nav.xhtml"), "<html xmlns:epub=\"http://www.idpf.org/2007/ops\"><body>"
                + "<nav epub:type=\"toc\"><ol><li><a href=\"text/alpha.xhtml\">Alpha</a></li></ol></nav>"
                + "<nav epub:type=\"landmarks\"><ol><li><a href=\"text/alpha.xhtml\">Start</a></li></ol></nav></body></html>", "UTF-8");
        FileUtils.writeStringToFile(new File(second, "OEBPS/text/alpha.xhtml"), "<html><head><title>Alpha</title></head><body><p>Alpha text.</p></body></html>", "UTF-8");
        ReaderStart start = new ReaderStart();
        // Id 8 differs from the first book's, so a spine stored under the first id must not be
        // reused for this one.
        start.bookId = 8;
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, start.intent(second.getPath())).setup().get();
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.reader_container);
        // The first chapter is checked only after queued main-thread work has run.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf((EpubPaginationView) container.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("<p>Alpha text.</p>"));

        View contents = new View(activity);
        contents.setId(R.id.action_toc);
        activity.onMenuItemClick(contents);
        ListView list = (ListView) container.getChildAt(1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getCount());
        assertEquals("Alpha", ((TextView) list.getChildAt(0).findViewById(R.id.txttocname)).getText().toString());
    }
}

