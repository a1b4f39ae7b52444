package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.rentalio.customui.datamodel.SearchItemVO;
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
public class PlayerSearchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The Search item lists one hit per occurrence (each with its chapter's title); a tap opens the hit's chapter,
     * highlights the word there and goes to the page the script finds; a word with no hit shows the empty message.
     */
    @Test
    public void searchListsHitsAndGoesToTheTappedOne() throws Exception {
        File book = TestBooks.epub(tmp.newFolder(), null, null);
        TestBooks.install(ApplicationProvider.getApplicationContext(), 7);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                .putExtra("media_path", book.getPath()).putExtra("booktype", "EPUB").putExtra("book_id", 7)
                .putExtra("isEncrypt", false).putExtra("encryptionType", "").putExtra("ISBN", "9780000001234");
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.reader_container);
        EpubPaginationView reader = (EpubPaginationView) container.getChildAt(0);

        View search = new View(activity);
        search.setId(R.id.action_search);
        activity.onMenuItemClick(search);
        LinearLayout panel = (LinearLayout) container.getChildAt(1);
        EditText input = (EditText) panel.getChildAt(0);
        ListView list = (ListView) panel.getChildAt(2);
        input.setText("nothinglikethis");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, panel.getChildAt(1).getVisibility());
        assertEquals("No results found.", ((TextView) panel.getChildAt(1)).getText().toString());
        assertEquals(0, list.getCount());

        input.setText("chapter");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, panel.getChildAt(1).getVisibility());
        assertEquals(2, list.getCount());
        assertEquals("Two: Chapter two.", list.getAdapter().getItem(1));

        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());
        assertTrue(shadowOf(reader).getLastLoadDataWithBaseURL().data.contains("<p>Chapter two.</p>"));
        reader.getJsBridge().getChapterPages(800, 3);
        ShadowLooper.idleMainLooper();
        assertEquals("highlightSearchWord(\"chapter\", 0, '#FFFF00')", shadowOf(reader).getLastEvaluatedJavascript());
        shadowOf(reader).getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        assertEquals("3 / 3", ((TextView) activity.findViewById(R.id.tv_page_label)).getText().toString());
    }

    /** A book the host opens with its search query shows that query's hits. */
    @Test
    public void bookOpenedFromTheHostsSearchListsTheQuerysHits() throws Exception {
        File book = TestBooks.epub(tmp.newFolder(), null, null);
        TestBooks.install(ApplicationProvider.getApplicationContext(), 8);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                .putExtra("media_path", book.getPath()).putExtra("booktype", "EPUB").putExtra("book_id", 8)
                .putExtra("isEncrypt", false).putExtra("encryptionType", "").putExtra("searchQuery", "two");
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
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
        String filler = "................................................................";
        page.set_pageTextData("The Owl sat." + filler + "An owl" + filler + "last OWL");
        assertTrue(db.insertEncryptedSearch(9, page) > 0);
        assertEquals(0, db.insertEncryptedSearch(9, page));
        ArrayList<SearchItemVO> hits = db.getSearchList("owl", 9);
        assertEquals(3, hits.size());
        assertEquals("The owl sat." + filler.substring(0, 45), hits.get(0).get_pageTextData());
        assertEquals(filler.substring(45) + "An owl" + filler.substring(0, 50), hits.get(1).get_pageTextData());
        assertEquals("One", hits.get(2).getTocTitle());
        assertEquals(0, db.getSearchList("owl", 10).size());
    }
}
