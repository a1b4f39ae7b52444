/*
 * Robolectric tests of PlayerActivity's My Data panel and of the DataFilter behind it. The first
 * test starts PlayerAnnotationTest's local server and uses its API to have user bo share a note
 * with Ann. It then opens the test EPUB as Ann, seeds her highlights in DatabaseManager, and
 * drives the panel's tabs, filter buttons and Accept button. The second test makes a highlight and
 * a note on a PDF through the long-press popup, then lists them and taps each one. The third runs
 * DataFilter on its own. The tests share singletons (DatabaseManager, GlobalDataManager,
 * DralanixSDKModel), so the PDF test resets GlobalDataManager first.
 */
package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.dralanix.server.DralanixServer;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.mydata.DataFilter;
import com.rentalio.customui.mydata.OldMyDataLayout;
import com.rentalio.epubreader.customview.EpubPaginationView;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.renderer.TestBooks;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** My Data from PlayerActivity's bar: the book's notes and highlights, the items shared with the reader, accepting one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayerMyDataTest.RealTabHost.class, PlayerMyDataTest.RealTabSpec.class})
public class PlayerMyDataTest {

    @After
    public void pageTasksEnd() throws Exception {
        com.rentalio.bookreader.renderer.PdfPackageReaderTest.awaitPageTasks();   // none reaches the next test
    }
    /** Robolectric's TabHost shadow finds the tabs in the activity only; My Data sets its tabs up before it is shown. */
    @Implements(TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    // Listed with RealTabHost in the class's @Config. With no methods declared, TabSpec runs the
    // framework's own code rather than Robolectric's default shadow.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // Holds each test's book files. JUnit deletes the folder after every test.
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // Ann's user id. The same number is the share's receiver, the activity's UserID extra, the
    // owner passed to DatabaseManager and DralanixSDKModel's user, so all of them must stay equal.
    private static final long ANN = Math.abs("ann".hashCode());

    // Posts body as JSON to one server endpoint, with the user's token in the usertoken header,
    // and returns the raw response body for the caller to parse. The authenticate calls pass an
    // empty token.
    private static String call(String url, String token, String body) throws Exception {
        NetworkRequest request = new NetworkRequest(url, ApplicationProvider.getApplicationContext());
        request.addHeader("usertoken", token);
        request.setRequestBody("application/json", body);
        request.execute(HttpMethod.POST);
        return request.getResponseBody();
    }

    // Builds a highlight on chapter "One". A non-empty note makes it a note and an empty one a
    // highlight, as filterKeepsTypeOwnerAndImportance shows. A null creator means the item records
    // no creator.
    private static HighlightVO item(String note, boolean important, UserVO creator) {
        HighlightVO item = new HighlightVO();
        item.setNoteData(note);
        item.setImportant(important);
        item.setCreatedByUserVO(creator);
        item.setHighlightedText("Chapter one");
        item.setChapterName("One");
        item.setDateTime("2026-12-11 02:00:00");
        item.setMode("N");
        return item;
    }

    // Reads each row's text through the adapter with no recycled view. The adapter null check runs
    // on every pass, so a list without an adapter gives an empty result.
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtItemText)).getText().toString());
        }
        return rows;
    }

    // Polls at most 250 times with 20 ms sleeps, about 5 seconds. Each pass idles the main looper
    // so that callbacks posted from network threads run. A timeout returns quietly and leaves the
    // assertion that follows to fail.
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Bo shares a note with Ann through the server; Ann's My Data lists her note (count 1), fetches Bo's note under
     * "Shared with me" with Accept, accepts it (the server is told and the note is kept as accepted), lists her
     * highlights and the important ones only, and a tapped item opens its chapter with My Data closed.
     */
    @Test
    public void myDataListsFiltersAcceptsASharedNoteAndOpensAnItem() throws Exception {
        // The server is stopped in the finally block even when an assertion fails.
        DralanixServer server = PlayerAnnotationTest.startServer();
        try {
            String api = server.root() + "services/api/reader/";
            // Both users log in with an empty token. Each userToken then authorises that user's
            // later calls.
            String bo = new JSONObject(call(api + "user/d/ANDROID/authenticateUser", "",
                    "{\"user\":{\"userName\":\"bo\",\"password\":\"secret\"}}")).getString("userToken");
            String ann = new JSONObject(call(api + "user/d/ANDROID/authenticateUser", "",
                    "{\"user\":{\"userName\":\"ann\",\"password\":\"secret\"}}")).getString("userToken");
            // The note in the server's UGC shape, on ch2.xhtml. Its ugcData text "See chapter two"
            // is what the shared row shows, and its metadata names chapter Two, which the tap at
            // the end loads.
            JSONObject shared = new JSONObject().put("localId", "1").put("type", "2").put("folioID", "ch2.xhtml")
                    .put("pageId", "1").put("important", "N").put("createdOn", "2026-12-11 03:00:00")
                    .put("ugcData", "{\"x\":0,\"y\":0,\"Text\":\"See chapter two\",\"Comments\":\"[]\"}")
                    .put("metadata", "{\"ChapterName\":\"Two\",\"ChapterId\":1,\"HighlightedText\":\"Chapter two\"}");
            // Bo saves the note under book 7. The saved item's id comes back at
            // bookUgcList[0].ugcList[0].id.
            String id = new JSONObject(call(api + "ugc/d/ANDROID/saveUGC", bo, new JSONObject().put("ugcBookList",
                    new JSONArray().put(new JSONObject().put("bookID", "7").put("ugcList", new JSONArray().put(shared))))
                    .toString())).getJSONArray("bookUgcList").getJSONObject(0).getJSONArray("ugcList").getJSONObject(0).getString("id");
            // Bo shares that id with receiver ANN for book 7, which is what Ann's "Shared with me"
            // tab later fetches.
            call(api + "collab/d/ANDROID/7/saveCollabData", bo, new JSONObject().put("collabData", new JSONArray().put(
                    new JSONObject().put("ugcID", id).put("receivers", new JSONArray().put(new JSONObject().put("id", ANN)))))
                    .toString());

            // Book 7 matches the server's book, and the token and UserID extras make the panel
            // fetch as Ann.
            TestBooks.install(ApplicationProvider.getApplicationContext(), 7);
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                    .putExtra("media_path", TestBooks.epub(tmp.newFolder(), null, null).getPath()).putExtra("booktype", "EPUB")
                    .putExtra("book_id", 7L).putExtra("UserID", ANN).putExtra("isEncrypt", false).putExtra("encryptionType", "")
                    .putExtra("ISBN", "9780000001234").putExtra("token", ann).putExtra("Rolename", "LEARNER");
            PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
            FrameLayout container = (FrameLayout) activity.findViewById(R.id.reader_container);
            EpubPaginationView reader = (EpubPaginationView) container.getChildAt(0);
            // Reports three pages for the chapter, as the reader's script would, before My Data
            // opens.
            activity.onChapterPages(800, 3);
            DatabaseManager db = DatabaseManager.getInstance(activity);
            UserVO me = new UserVO();
            me.setUserID(ANN);
            // Ann's own note, a plain highlight with no creator and an important highlight with no
            // creator. Only the note shows at first, so the count is 1.
            db.insertHighlight(item("My note", false, me), 7, ANN);
            db.insertHighlight(item("", false, null), 7, ANN);
            db.insertHighlight(item("", true, null), 7, ANN);

            // onMenuItemClick dispatches on the view's id, so a bare View with action_mydata opens
            // the panel.
            View myData = new View(activity);
            myData.setId(R.id.action_mydata);
            activity.onMenuItemClick(myData);
            // The panel is the view of the fragment tagged "mydata". That tag also shows later
            // whether the panel has closed.
            final OldMyDataLayout layout = (OldMyDataLayout) activity.getSupportFragmentManager().findFragmentByTag("mydata").getView();
            final ListView list = (ListView) layout.findViewById(R.id.lstNoteshareAcceptReject);
            TabHost tabs = (TabHost) layout.findViewById(R.id.ugctab);
            TextView myCount = (TextView) tabs.getTabWidget().getChildAt(0).findViewById(R.id.count);
            assertEquals(Arrays.asList("My note"), rows(list));
            assertEquals("1", myCount.getText().toString());

            // Tab 1 is "Shared with me". Its items come from the server, so the test waits for the
            // row before asserting.
            tabs.setCurrentTab(1);
            waitFor(() -> rows(list).contains("See chapter two"));
            assertEquals(Arrays.asList("See chapter two"), rows(list));
            View row = list.getAdapter().getView(0, null, list);
            assertEquals(View.VISIBLE, row.findViewById(R.id.acceptRejectHolder).getVisibility());
            // Accepting reports to the server, then hides the row's Accept/Reject holder. The wait
            // ends once the holder is gone.
            row.findViewById(R.id.btnAccept).performClick();
            waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.acceptRejectHolder).getVisibility() == View.GONE);
            HighlightVO accepted = null;
            // Finds the stored copy of the shared note by its text among Ann's highlights on book
            // 7.
            for (HighlightVO stored : db.getHighlight(ANN, 7)) {
                if ("See chapter two".equals(stored.getNoteData())) {
                    accepted = stored;
                }
            }
            // "Y" marks the item as acted on. The creator's display name is compared exactly,
            // trailing space included.
            assertEquals("Y", accepted.getActionTakenStatus());
            assertEquals("bo ", accepted.getCreatedByUserVO().getDisplayName());
            assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.acceptRejectHolder).getVisibility());

            // The accepted note now counts among Ann's notes, so the My Data count rises from 1 to
            // 2.
            tabs.setCurrentTab(0);
            assertEquals("2", myCount.getText().toString());
            // Highlights gives both seeded highlights; adding the important toggle keeps one. The
            // tab's count follows the filtered list.
            layout.findViewById(R.id.btnHighlight).performClick();
            assertEquals(2, list.getAdapter().getCount());
            layout.findViewById(R.id.important).performClick();
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("1", myCount.getText().toString());

            // On the shared tab with notes selected, the first row is Bo's note. Tapping it closes
            // the panel and loads chapter two.
            tabs.setCurrentTab(1);
            layout.findViewById(R.id.btnNote).performClick();
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            // Runs the posted fragment removal and chapter load before the checks.
            ShadowLooper.idleMainLooper();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("mydata"));
            assertTrue(shadowOf(reader).getLastLoadDataWithBaseURL().data.contains("<p>Chapter two.</p>"));
        } finally {
            server.stop();
        }
    }

    /**
     * On a PDF package My Data lists the notes and highlights made on the book's pages (a highlight on page 1, a note on
     * page 2); a tapped item closes My Data and turns the pager to the item's page.
     */
    @Test
    public void pdfMyDataListsTheBooksNotesAndHighlightsAndTurnsToAnItemsPage() throws Exception {
        // Pages cached by earlier tests' books would otherwise stay in the singleton.
        GlobalDataManager.getInstance().destroy();   // the pages of books opened by earlier tests are gone
        PlayerActivity activity = PlayerAnnotationTest.openPdf(PlayerAnnotationTest.pdfBook(tmp.getRoot()), 54);
        ViewPager pager = (ViewPager) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        // The popup's first action on the word at (30, 34) of page 1 makes a highlight.
        PlayerAnnotationTest.longPress(PlayerAnnotationTest.pdfPage(activity, 0), 30, 34);
        ((ViewGroup) PlayerAnnotationTest.latestPopup().getContentView()).getChildAt(0).performClick();
        // Turns without animation so page 2's view is ready for the long press at once.
        pager.setCurrentItem(1, false);
        PlayerAnnotationTest.longPress(PlayerAnnotationTest.pdfPage(activity, 1), 65, 34);   // right of the page's video link
        PlayerAnnotationTest.latestPopup().getContentView().findViewById(R.id.highlight_action_note).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.edtUserNote)).setText("See page two");
        note.findViewById(R.id.btnSave).performClick();

        // Back on page 1, so tapping the note must turn the pager to page 2.
        pager.setCurrentItem(0, false);
        View myData = new View(activity);
        myData.setId(R.id.action_mydata);
        activity.onMenuItemClick(myData);
        OldMyDataLayout layout = (OldMyDataLayout) activity.getSupportFragmentManager().findFragmentByTag("mydata").getView();
        ListView list = (ListView) layout.findViewById(R.id.lstNoteshareAcceptReject);
        // Only the note shows at first, so the list holds just its text.
        assertEquals(Arrays.asList("See page two"), rows(list));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("mydata"));
        assertEquals(1, pager.getCurrentItem());

        // The earlier fragment was removed, so the panel and its list are looked up again.
        activity.onMenuItemClick(myData);
        layout = (OldMyDataLayout) activity.getSupportFragmentManager().findFragmentByTag("mydata").getView();
        list = (ListView) layout.findViewById(R.id.lstNoteshareAcceptReject);
        layout.findViewById(R.id.btnHighlight).performClick();
        // The highlight row shows the highlighted word. The text is trimmed before comparing
        // because only the word itself is checked.
        assertEquals(Arrays.asList("Hello"), Arrays.asList(rows(list).get(0).trim()));
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        // Tapping the highlight turns back to page 1, index 0.
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * The filter's rules: notes are items with note text, highlights those without; "Shared with me" holds the items
     * another user made (not those the reader made, with or without a creator) and "My Data" the others; the
     * important toggle keeps only important items.
     */
    @Test
    public void filterKeepsTypeOwnerAndImportance() {
        // Makes ANN the current reader, so items whose creator is ANN count as hers.
        DralanixSDKModel.getInstance().setUserID(ANN);
        UserVO me = new UserVO();
        me.setUserID(ANN);
        UserVO other = new UserVO();
        other.setUserID(ANN + 1);
        // Indexes: 0 is Ann's note, 1 an important note with no creator, 2 another user's note, 3
        // an important highlight with no creator, 4 another user's highlight.
        ArrayList<HighlightVO> data = new ArrayList<HighlightVO>(Arrays.asList(item("mine", false, me),
                item("mine too", true, null), item("theirs", false, other), item("", true, null), item("", false, other)));
        final List<HighlightVO> kept = new ArrayList<HighlightVO>();
        DataFilter filter = new DataFilter();
        filter.setData(data, ApplicationProvider.getApplicationContext());
        // Each filter call replaces kept with its result, so every assertion sees only the latest
        // run.
        filter.setlistner(result -> {
            kept.clear();
            kept.addAll(result);
        });
        // ALL_DATA with "notes" keeps 0 and 1 but drops 2 as another user's. "highlights" keeps
        // only 3.
        filter.setFilterBy(OldMyDataLayout.ALL_DATA);
        filter.filter("notes");
        assertEquals(Arrays.asList(data.get(0), data.get(1)), kept);
        filter.filter("highlights");
        assertEquals(Arrays.asList(data.get(3)), kept);
        // With important on, the notes are cut to item 1.
        filter.setImpSelected(true);
        filter.filter("notes");
        assertEquals(Arrays.asList(data.get(1)), kept);
        filter.setImpSelected(false);
        // SHARED_WITH_ME with "notes" keeps only 2. "all" adds the other user's highlight 4 and
        // still leaves out Ann's items.
        filter.setFilterBy(OldMyDataLayout.SHARED_WITH_ME);
        filter.filter("notes");
        assertEquals(Arrays.asList(data.get(2)), kept);
        filter.filter("all");
        assertEquals(Arrays.asList(data.get(2), data.get(4)), kept);
        assertFalse(kept.contains(data.get(0)));
    }
}
