package com.rentalio.epubreader.fixedepubreader.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import app.pager.PagePagerAdapter;

import com.dralanix.reader.ReaderStart;
import com.rentalio.commons.notifier.GlobalDataManager;

import com.rentalio.reader.kitaboosdkrenderer.PlayerActivity;
import com.rentalio.renderer.TestBooks;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** A fixed-layout EPUB in PlayerActivity on a tablet held in landscape: spreads of two pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class FixedEpubReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PlayerActivity open(File book, boolean encrypt, String encryptionType, String lastPage) {
        TestBooks.installFixed(ApplicationProvider.getApplicationContext(), 9);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                .putExtra("media_path", book.getPath()).putExtra("booktype", "EPUB").putExtra("book_id", 9L)
                .putExtra("isEncrypt", encrypt).putExtra("encryptionType", encryptionType)
                .putExtra("ISBN", "9780000001234").putExtra("lastPageSync", lastPage);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the page loads run (background task, then the main thread). */
    private static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String loaded(FixedEpubWebView view) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(view).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    private static FixedEpubPageContainer spread(PlayerActivity activity, int position) {
        return ((PagePagerAdapter) activity.getPager().getAdapter()).getView(position);
    }

    @Test
    public void opensSpreadsAndPagesThroughThem() throws Exception {
        File book = TestBooks.fixedEpub(tmp.newFolder(), null);
        PlayerActivity activity = open(book, false, "", null);
        ViewPager pager = activity.getPager();
        assertEquals(2, pager.getAdapter().getCount());

        // Spread 1: pages 1 and 2, each with the engine's style and scripts, links from the book's folder.
        FixedEpubPageContainer first = spread(activity, 0);
        String left = loaded(first.getmFirstEpubPageView());
        assertTrue(left.contains("<p>Fixed page 1.</p>"));
        assertTrue(left.contains("function getPageCount()"));
        assertTrue(left.contains("span.highlight"));
        assertTrue(left.contains("<base href= 'file://" + book.getPath() + "/OEBPS/'>"));
        assertEquals("file://" + book.getPath() + "/OEBPS", shadowOf(first.getmFirstEpubPageView()).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(loaded(first.getmSecondEpubPageView()).contains("<p>Fixed page 2.</p>"));

        // A tap on the page goes through its overlay to the WebView under it (reading mode).
        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
        assertFalse(first.firstPageOverlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)));

        // Paging forward shows pages 3 and 4; back shows 1 and 2 again.
        pager.setCurrentItem(1, false);
        settle();
        assertTrue(loaded(spread(activity, 1).getmFirstEpubPageView()).contains("<p>Fixed page 3.</p>"));
        assertTrue(loaded(spread(activity, 1).getmSecondEpubPageView()).contains("<p>Fixed page 4.</p>"));
        pager.setCurrentItem(0, false);
        assertEquals(0, pager.getCurrentItem());

        // The page's script reports it loaded: the web view asks for the page count.
        FixedEpubWebView page = first.getmFirstEpubPageView();
        new JsBridge() {{ setCallback(page); }}.contentLoaded("640");
        settle();
        assertEquals("getPageCount()", shadowOf(page).getLastEvaluatedJavascript());

        // lastPageSync 4 opens on the spread of pages 3 and 4.
        assertEquals(1, open(TestBooks.fixedEpub(tmp.newFolder(), null), false, "", "4").getPager().getCurrentItem());
    }

    @Test
    public void decryptsPagesByEncryptionVersion() throws Exception {
        // V1: the page's file name; V2: the ISBN's last four digits and the rest; V3: "wook" and the last four.
        String[][] versions = {{"V1", "page1.xhtml"}, {"V2", "1234978000000"}, {"V3", "wook1234"}};
        for (String[] version : versions) {
            PlayerActivity activity = open(TestBooks.fixedEpub(tmp.newFolder(), version[1]), true, version[0], null);
            assertTrue(version[0], loaded(spread(activity, 0).getmFirstEpubPageView()).contains("<p>Fixed page 1.</p>"));
        }
        // A V2 book read with the V3 key stays cipher text.
        PlayerActivity activity = open(TestBooks.fixedEpub(tmp.newFolder(), "1234978000000"), true, "V3", null);
        assertTrue(!loaded(spread(activity, 0).getmFirstEpubPageView()).contains("<p>Fixed page 1.</p>"));
    }

    /** Opened from the module, a page that Android reports loaded is shown and named by the label (no selection colour set: the engine's own). */
    @Test
    public void aPageAndroidReportsLoadedIsShown() throws Exception {
        java.lang.reflect.Field instance = com.rentalio.epubreader.database.DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);   // DatabaseManager is a singleton: this test's application, as in a new process
        Intent intent = new ReaderStart().intent(TestBooks.fixedEpub(tmp.newFolder(), null).getPath());
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        settle();
        FixedEpubWebView page = spread(activity, 0).getmFirstEpubPageView();
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///page");
        assertEquals(android.view.View.VISIBLE, page.getVisibility());
        assertTrue(((android.widget.TextView) activity.findViewById(com.rentalio.reader.kitaboosdkrenderer.R.id.tv_page_label))
                .getText().toString().startsWith("1 / "));
    }
}
