package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.rentalio.customui.actionbar.DralanixActionbar;
import com.rentalio.epubreader.WebViewerActivity;
import com.rentalio.epubreader.customview.EpubPaginationView;
import com.rentalio.renderer.TestBooks;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The extras RNDralanixReaderModule.openBook puts on the intent (those the reader reads). */
    private PlayerActivity open(File book, boolean encrypt, String encryptionType, String lastPage) {
        TestBooks.install(ApplicationProvider.getApplicationContext(), 7);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                .putExtra("media_path", book.getPath()).putExtra("booktype", "EPUB").putExtra("book_id", 7L)
                .putExtra("isEncrypt", encrypt).putExtra("encryptionType", encryptionType)
                .putExtra("ISBN", "9780000001234").putExtra("lastPageSync", lastPage);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static EpubPaginationView reader(PlayerActivity activity) {
        return (EpubPaginationView) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
    }

    private static String loaded(EpubPaginationView view) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(view).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    @Test
    public void opensReflowableEpubAtLastPageWithActionbar() throws Exception {
        File book = TestBooks.epub(tmp.newFolder(), null, null);
        PlayerActivity activity = open(book, false, "", "4");
        EpubPaginationView view = reader(activity);

        // The first chapter is what the view loads; the TOC was read from the book database.
        assertTrue(loaded(view).contains("<p>Chapter one.</p>") && loaded(view).contains("function iResize()"));
        assertEquals("file://" + book.getPath() + "/OEBPS/", shadowOf(view).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals(2, activity.getTableOfContent().getTotalSize());
        assertEquals("Two", activity.getTableOfContent().getChapter(1).getTitle());

        // When the page is loaded the view injects the engine and sets it up.
        shadowOf(view).getWebViewClient().onPageFinished(view, "file://" + book.getPath() + "/OEBPS/");
        assertEquals("javascript:changeTextAlign('')", shadowOf(view).getLastLoadedUrl());

        // Page 4 of the book: chapter one has 3 pages (page width 100, scroll width 300), so chapter two opens ...
        view.getJsBridge().getScrollWidth(100);
        view.getJsBridge().getScrollWidth(100, 300);
        assertTrue(loaded(view).contains("<p>Chapter two.</p>"));
        // ... and once its 2 pages are counted, the reader lands on its first page.
        view.getJsBridge().getChapterPages(480, 2);
        TextView label = (TextView) activity.findViewById(R.id.tv_page_label);
        assertEquals("1 / 2", label.getText().toString());

        // A page change moves the reader (one page is one view width: Robolectric's WebView has no size, so
        // only the label shows it here).
        activity.onPageChanged(1);
        assertEquals("2 / 2", label.getText().toString());

        // A link in the chapter opens in WebViewerActivity.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:9/page"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewerActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/page", link.getStringExtra("path"));

        // The action bar is on screen with the reader's items: those that fit the portrait width on the bar,
        // the rest in its overflow menu; "Back" closes the reader.
        DralanixActionbar actionbar = (DralanixActionbar) ((FrameLayout) activity.findViewById(R.id.actionbar_holder)).getChildAt(0);
        RelativeLayout items = (RelativeLayout) actionbar.findViewById(R.id.ll_menu_icon_holder);
        assertEquals(4, items.getChildCount());   // 64 dp each on the 320 dp screen, beside the overflow button
        assertEquals(View.VISIBLE, actionbar.findViewById(R.id.btn_overflow).getVisibility());
        assertTrue(actionbar.isShown());
        actionbar.getItem(R.id.action_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decryptsEncryptedChapterByEncryptionType() throws Exception {
        // V1: the key is the chapter's file name.
        EpubPaginationView view = reader(open(TestBooks.epub(tmp.newFolder(), null, "ch1.xhtml"), true, "V1", null));
        assertTrue(loaded(view).contains("<p>Chapter one.</p>") && loaded(view).contains("function iResize()"));
        assertEquals("ltr", org.jsoup.Jsoup.parse(loaded(view)).body().attr("dir"));   // the reader's class keeps the body's own attributes
        // V3: "wook" and the last four ISBN digits.
        view = reader(open(TestBooks.epub(tmp.newFolder(), null, "wook1234"), true, "V3", null));
        assertTrue(loaded(view).contains("<p>Chapter one.</p>") && loaded(view).contains("function iResize()"));
        assertEquals("ltr", org.jsoup.Jsoup.parse(loaded(view)).body().attr("dir"));
        // V2: the ISBN's last four digits and the rest of it; with another key (V1, V2 or V3) the cipher text isn't loaded.
        view = reader(open(TestBooks.epub(tmp.newFolder(), null, "1234978000000"), true, "V2", null));
        assertTrue(loaded(view).contains("<p>Chapter one.</p>"));
        assertEquals("ltr", org.jsoup.Jsoup.parse(loaded(view)).body().attr("dir"));
        for (String type : new String[] {"V1", "V2", "V3"}) {
            assertNull(loaded(reader(open(TestBooks.epub(tmp.newFolder(), null, "other"), true, type, null))));
        }
    }

    @Test
    public void firstOpenReadsTheSpineFromThePackageFile() throws Exception {
        // No rows for book 9 in the reader database yet: the reading order comes from the OPF and is stored
        // (in this test's application: DatabaseManager is a singleton).
        java.lang.reflect.Field instance = com.rentalio.epubreader.database.DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                .putExtra("media_path", TestBooks.epub(tmp.newFolder(), null, null).getPath()).putExtra("book_id", 9L)
                .putExtra("encryptionType", "");
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertTrue(loaded(reader(activity)).contains("<p>Chapter one.</p>"));
        assertEquals(2, activity.getTableOfContent().getSpines().size());
    }
}
