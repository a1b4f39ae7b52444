/*
 * Robolectric tests of the test EPUB's search panel, the host's search query, DatabaseManager's
 * Search table and the page-scroll seekbar. open installs the book under a chosen id and starts
 * PlayerActivity with it. The search panel is the container's second child, and the tests reach
 * its parts by position: input 0, message 1, list 2. Page counts come through the reader's JS
 * bridge. The tests read the reader's last evaluated script from Robolectric's WebView shadow and
 * answer its callback.
 */
package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.pagescrollseekbar.PageScrollSeekbar;
import com.rentalio.epubreader.customview.EpubPaginationView;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.renderer.TestBooks;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayerNavigationTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The Search item lists one hit per occurrence (each with its chapter's title); a tap opens the hit's chapter,
     * highlights the word there and goes to the page the script finds; a word with no hit shows the empty message.
     */
    @Test
    public void searchListsHitsAndGoesToTheTappedOne() throws Exception {
        // An empty query opens no panel, so the search panel added below is the container's second
        // child.
        PlayerActivity activity = open(7, "");
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.reader_container);
        EpubPaginationView reader = (EpubPaginationView) container.getChildAt(0);

        View search = new View(activity);
        search.setId(R.id.action_search);
        activity.onMenuItemClick(search);
        LinearLayout panel = (LinearLayout) container.getChildAt(1);
        EditText input = (EditText) panel.getChildAt(0);
        ListView list = (ListView) panel.getChildAt(2);
        input.setText("nothinglikethis");
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, panel.getChildAt(1).getVisibility());
        assertEquals("No results found.", ((TextView) panel.getChildAt(1)).getText().toString());
        assertEquals(0, list.getCount());

        input.setText("chapter");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, panel.getChildAt(1).getVisibility());
        // "chapter" matches once in each chapter. Each item reads "title: snippet".
        assertEquals(2, list.getCount());
        assertEquals("Two: Chapter two.", list.getAdapter().getItem(1));

        // Tapping hit 1 removes the panel, leaving only the reader in the container, and loads
        // chapter two.
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());
        assertTrue(shadowOf(reader).getLastLoadDataWithBaseURL().data.contains("<p>Chapter two.</p>"));
        // Once pages are reported, the activity asks the script to highlight the word, occurrence
        // 0, in yellow.
        reader.getJsBridge().getChapterPages(800, 3);
        ShadowLooper.idleMainLooper();
        assertEquals("highlightSearchWord(\"chapter\", 0, '#FFFF00')", shadowOf(reader).getLastEvaluatedJavascript());
        // Answers the script with page index "2", zero-based, so the label shows page 3 of 3.
        shadowOf(reader).getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        assertEquals("3 / 3", ((TextView) activity.findViewById(R.id.tv_page_label)).getText().toString());
    }

    /** A book the host opens with its search query shows that query's hits. */
    @Test
    public void bookOpenedFromTheHostsSearchListsTheQuerysHits() throws Exception {
        // A non-empty query opens the panel already listing its hits; "two" matches only chapter
        // two.
        PlayerActivity activity = open(8, "two");
        LinearLayout panel = (LinearLayout) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(1);
        ListView list = (ListView) panel.getChildAt(2);
        assertEquals(1, list.getCount());
        assertEquals("Two: Chapter two.", list.getAdapter().getItem(0));
    }

    /**
     * The search rules of the Search table: a chapter's text is stored once; the match ignores case; each
     * occurrence beyond the previous snippet (50 characters each side) is one hit, the last one may end the text.
     */
    @Test
    public void searchTableRules() {
        DatabaseManager db = DatabaseManager.getInstance(ApplicationProvider.getApplicationContext());
        SearchItemVO page = new SearchItemVO();
        page.setChapterName("ch1.xhtml");
        page.setTocTitle("One");
        // Filler keeps the matches apart. Only its first 50 characters are used in the expected
        // snippets, so it must be at least that long.
        String filler = "................................................................";
        page.set_pageTextData("The Owl sat." + filler + "An owl" + filler + "last OWL");
        assertTrue(db.insertEncryptedSearch(9, page) > 0);
        // The same chapter text for the same book is stored once; the second insert returns 0.
        assertEquals(0, db.insertEncryptedSearch(9, page));
        ArrayList<SearchItemVO> hits = db.getSearchList("owl", 9);
        assertEquals(3, hits.size());
        // The first snippet runs from the start of the text to 50 characters past "owl": "The owl
        // sat." (12 characters) plus 45 of filler. The match shows in the query's lower case.
        assertEquals("The owl sat." + filler.substring(0, 45), hits.get(0).get_pageTextData());
        // The second snippet starts right where the first ended and runs 50 characters past "An
        // owl".
        assertEquals(filler.substring(45) + "An owl" + filler.substring(0, 50), hits.get(1).get_pageTextData());
        assertEquals("One", hits.get(2).getTocTitle());
        // Hits are kept per book, so book 10 finds none.
        assertEquals(0, db.getSearchList("owl", 10).size());
    }

    /** The page-scroll seekbar spans the chapter's pages and follows the reader; dragging it moves to that page. */
    @Test
    public void draggingTheSeekbarMovesToThatPage() throws Exception {
        PlayerActivity activity = open(7, "");
        EpubPaginationView reader = (EpubPaginationView) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        // Five pages give a seekbar max of 4. Being on page 1 of 5 shows 20%.
        reader.getJsBridge().getChapterPages(800, 5);
        ShadowLooper.idleMainLooper();
        PageScrollSeekbar bar = SDKManager.getInstance().getParentpageScrollSeekbarView().getPageScrollSeekbar();
        assertEquals(4, bar.getMax());
        assertEquals("20%", SDKManager.getInstance().getParentpageScrollSeekbarView().getPercentTextView().getText().toString());

        // Gives the bar a 40 by 400 pixel size so touches have a position on it. The touch at y
        // 300 lands on progress 3, which is page 4 of 5 and 80%.
        bar.layout(0, 0, 40, 400);
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 300, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 300, 0));
        assertEquals(3, bar.getProgress());
        assertEquals("4 / 5", ((TextView) activity.findViewById(R.id.tv_page_label)).getText().toString());
        assertEquals("80%", SDKManager.getInstance().getParentpageScrollSeekbarView().getPercentTextView().getText().toString());
    }

    /** The test EPUB opened in the reader as book bookId, with the host's search query. */
    private PlayerActivity open(int bookId, String searchQuery) throws Exception {
        // Each call uses a new folder. The intent carries no user or token, so only the book's id
        // and query differ between tests.
        File book = TestBooks.epub(tmp.newFolder(), null, null);
        TestBooks.install(ApplicationProvider.getApplicationContext(), bookId);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                .putExtra("media_path", book.getPath()).putExtra("booktype", "EPUB").putExtra("book_id", (long) bookId)
                .putExtra("isEncrypt", false).putExtra("encryptionType", "").putExtra("searchQuery", searchQuery);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }
}
