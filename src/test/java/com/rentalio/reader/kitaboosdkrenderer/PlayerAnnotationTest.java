package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.toc.tob.TOBView;
import com.rentalio.epubreader.customview.EpubPaginationView;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.views.SideBookMarkView;
import com.rentalio.renderer.TestBooks;

import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;

import com.dralanix.server.DralanixServer;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Bookmarks, highlights and sticky notes of the open reflowable EPUB, from PlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class PlayerAnnotationTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PlayerActivity activity;
    private EpubPaginationView reader;
    private DatabaseManager db;

    /** Each test reads as its own user: DatabaseManager is one instance for the whole run. */
    private void open(String token, long userId) throws Exception {
        File book = TestBooks.epub(tmp.newFolder(), null, null);
        TestBooks.install(ApplicationProvider.getApplicationContext(), 7);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                .putExtra("media_path", book.getPath()).putExtra("booktype", "EPUB").putExtra("book_id", 7L)
                .putExtra("UserID", userId).putExtra("cloudFirstName", "Ann").putExtra("cloudLastName", "Lee")
                .putExtra("isEncrypt", false).putExtra("encryptionType", "").putExtra("ISBN", "9780000001234")
                .putExtra("token", token).putExtra("Rolename", "LEARNER");
        activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        reader = (EpubPaginationView) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        activity.onChapterPages(800, 3);
        ShadowLooper.idleMainLooper();
        db = DatabaseManager.getInstance(activity);
    }

    private SideBookMarkView pageBookmark() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return (SideBookMarkView) content.getChildAt(content.getChildCount() - 1);
    }

    private void titleBookmark(String title) {
        pageBookmark().performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.bookmarkedit_text)).setText(title);
        popup.dismiss();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The page's bookmark is added with a title (its chapter's by default), listed by the bar's bookmark item
     * (a tap goes to its page), retitled, and removed when its title is emptied.
     */
    @Test
    public void bookmarkToggledTitledAndListed() throws Exception {
        open("", 41L);
        activity.onPageChanged(1);
        pageBookmark().performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("One", ((EditText) popup.findViewById(R.id.bookmarkedit_text)).getText().toString());
        popup.dismiss();
        ShadowLooper.idleMainLooper();
        ArrayList<BookMarkVO> marks = db.getBookMarkOnPage(41, "0_1", 7);
        assertEquals(1, marks.size());
        assertEquals("One", marks.get(0).getBookmarkTitle());
        assertEquals(PlayerUIConstants.BM_IC_ADDED_TEXT, pageBookmark().getText().toString());

        titleBookmark("Start here");
        assertEquals("Start here", db.getAllBookMarkForToc(41, 7).get(0).getBookmarkTitle());

        View item = new View(activity);
        item.setId(R.id.action_bookmark);
        activity.onMenuItemClick(item);
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.reader_container);
        ListView list = (ListView) ((TOBView) container.getChildAt(1)).findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        activity.onPageChanged(0);
        list.performItemClick(null, 0, 0);
        assertEquals(1, container.getChildCount());
        activity.onChapterPages(800, 3);
        ShadowLooper.idleMainLooper();
        assertEquals("Start here", pageBookmark().getData().getBookmarkTitle());

        titleBookmark(" ");
        assertTrue(db.getAllBookMarkForToc(41, 7).isEmpty());
        assertEquals(PlayerUIConstants.BM_IC_TEXT, pageBookmark().getText().toString());
    }

    private static PopupWindow latestPopup() {
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
    }

    private PopupWindow select(String text, String range) {
        activity.onSelectionText(text);
        activity.onSelectionRange(range);
        ShadowLooper.idleMainLooper();
        return latestPopup();
    }

    /** Selected words are highlighted in the colour picked from the quick-action menu, recoloured and deleted. */
    @Test
    public void highlightCreatedRecolouredAndDeleted() throws Exception {
        open("", 42L);
        PopupWindow menu = select("Chapter one", "{\"start\":0,\"end\":1}");
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        HighlightVO stored = db.getHighlightByChapter(7, 42, "ch1.xhtml").get(0);
        assertEquals("Chapter one", stored.getHighlightedText());
        assertEquals(activity.getString(R.string.highlight_color_1), stored.getColor());
        String id = String.valueOf(stored.getLocalID());
        assertEquals("javascript:removeHighlight('" + id + "');highlightWords('" + id + "',0,1,'"
                + stored.getColor() + "',false)", shadowOf(reader).getLastLoadedUrl());

        activity.onHighlightTapped(id, stored.getColor(), "Chapter one", 0, 0, 0, 0, 5, 5);
        ShadowLooper.idleMainLooper();
        menu = latestPopup();
        ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
        assertEquals(activity.getString(R.string.highlight_impotant_color),
                db.getHighlightByChapter(7, 42, "ch1.xhtml").get(0).getColor());

        activity.onHighlightTapped(id, "", "", 0, 0, 0, 0, 5, 5);
        ShadowLooper.idleMainLooper();
        latestPopup().getContentView()
                .findViewById(R.id.highlight_action_delete).performClick();
        assertTrue(db.getHighlightByChapter(7, 42, "ch1.xhtml").isEmpty());
        assertEquals("javascript:removeHighlight('" + id + "')", shadowOf(reader).getLastLoadedUrl());
    }

    /**
     * A note on a selection: an empty one is refused, then it is saved, edited, marked important, commented and
     * deleted, each kept in the database.
     */
    @Test
    public void stickyNoteCreatedEditedMarkedCommentedAndDeleted() throws Exception {
        open("", 44L);
        select("Chapter", "{\"start\":0,\"end\":0}").getContentView().findViewById(R.id.highlight_action_note).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        assertFalse(note.findViewById(R.id.btnSave).isEnabled());
        note.findViewById(R.id.btnShare).performClick();
        assertEquals(activity.getString(R.string.note_empty_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(db.getHighlightByChapter(7, 44, "ch1.xhtml").isEmpty());

        ((EditText) note.findViewById(R.id.edtUserNote)).setText("Remember this");
        note.findViewById(R.id.btnSave).performClick();
        HighlightVO stored = db.getHighlightByChapter(7, 44, "ch1.xhtml").get(0);
        assertEquals("Remember this", stored.getNoteData());
        assertTrue(shadowOf(reader).getLastLoadedUrl().endsWith(",true)"));

        String id = String.valueOf(stored.getLocalID());
        activity.onNoteTapped(id, "{}");
        ShadowLooper.idleMainLooper();
        note = ShadowDialog.getLatestDialog();
        assertEquals("Remember this", ((TextView) note.findViewById(R.id.edtUserNote)).getText().toString());
        note.findViewById(R.id.btnImportant).performClick();
        assertTrue(db.getHighlightByChapter(7, 44, "ch1.xhtml").get(0).isImportant());
        ((EditText) note.findViewById(R.id.edtPostId)).setText("Agreed");
        note.findViewById(R.id.btnPost).performClick();
        assertEquals("Agreed", db.getHighlightByChapter(7, 44, "ch1.xhtml").get(0).getCommentVos().get(0).getCommentData());
        ((EditText) note.findViewById(R.id.edtUserNote)).setText("Remember this well");
        note.findViewById(R.id.btnSave).performClick();
        assertEquals("Remember this well", db.getHighlightByChapter(7, 44, "ch1.xhtml").get(0).getNoteData());

        activity.onNoteTapped(id, "{}");
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete).performClick();
        assertTrue(db.getHighlightByChapter(7, 44, "ch1.xhtml").isEmpty());
    }

    /** The server stand-in on a free port of 127.0.0.1 with the users ann and bo; the reader's services point at it. */
    static DralanixServer startServer() throws Exception {
        Map<String, String> users = new HashMap<String, String>();
        users.put("ann", "secret");
        users.put("bo", "secret");
        DralanixServer server = new DralanixServer(0, users);
        server.start();
        ServiceConstant.SERVICE_SERVER_ROOT = server.root();
        return server;
    }

    /**
     * A saved note is shared: the book's class comes from the server, a classmate is picked and the note keeps
     * the people it is shared with, marked to be sent with the next collaboration sync.
     */
    @Test
    public void noteSharedWithAClassmate() throws Exception {
        DralanixServer server = startServer();
        try {
            // the class has no sharing settings of its own: the user's reader settings (learners may share notes) apply
            server.putClass("7", "5", "Class 5", "teacher", "ann", "bo");
            server.putUserSetting("ann", new JSONObject("{\"clientSetting\":{},\"instituteSetting\":{\"readerSetting\":{\"userDataList\":"
                    + "[{\"name\":\"NOTES\",\"enable\":true,\"shareList\":[{\"name\":\"STUDENT-STUDENT\",\"enable\":true}]}]}}}"));
            NetworkRequest login = new NetworkRequest(server.root() + "services/api/reader/user/d/ANDROID/authenticateUser",
                    ApplicationProvider.getApplicationContext());
            login.setRequestBody("", "{\"user\":{\"userName\":\"ann\",\"password\":\"secret\"}}");
            login.execute(HttpMethod.POST);
            open(new JSONObject(login.getResponseBody()).getString("userToken"), Math.abs("ann".hashCode()));
            for (int i = 0; i < 250 && !GlobalDataManager.getInstance().is_NoteStudentStudentEnable(); i++) {   // the settings come back
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            select("Chapter", "{\"start\":0,\"end\":0}").getContentView().findViewById(R.id.highlight_action_note).performClick();
            Dialog note = ShadowDialog.getLatestDialog();
            ((EditText) note.findViewById(R.id.edtUserNote)).setText("Look");
            note.findViewById(R.id.btnShare).performClick();
            ListView people = null;
            for (int i = 0; i < 250 && people == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                people = (ListView) note.findViewById(R.id.note_share_middle_container);
            }
            assertEquals(2, people.getAdapter().getCount());
            View bo = people.getAdapter().getView(1, null, people);
            assertEquals("bo ", ((TextView) bo.findViewById(R.id.personName)).getText().toString());
            people.performItemClick(bo, 1, 1);
            note.findViewById(R.id.sharingBtnShare).performClick();
            HighlightVO shared = db.getHighlightByChapter(7, Math.abs("ann".hashCode()), "ch1.xhtml").get(0);
            assertEquals("Look", shared.getNoteData());
            assertTrue(shared.isNoteShared());
            assertEquals(Collections.singleton(Math.abs("bo".hashCode())), shared.getUserShareColl());
        } finally {
            GlobalDataManager.getInstance().set_NoteStudentStudentEnable(false);
            server.stop();
        }
    }
}
