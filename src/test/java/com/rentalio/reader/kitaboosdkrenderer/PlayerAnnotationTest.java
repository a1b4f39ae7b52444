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
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.toc.tob.TOBView;
import com.rentalio.epubreader.customview.EpubPaginationView;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.views.SideBookMarkView;
import com.rentalio.renderer.TestBooks;

import java.io.File;
import java.util.ArrayList;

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

    private void open() throws Exception {
        File book = TestBooks.epub(tmp.newFolder(), null, null);
        TestBooks.install(ApplicationProvider.getApplicationContext(), 7);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                .putExtra("media_path", book.getPath()).putExtra("booktype", "EPUB").putExtra("book_id", 7)
                .putExtra("UserID", 42L).putExtra("cloudFirstName", "Ann").putExtra("cloudLastName", "Lee")
                .putExtra("isEncrypt", false).putExtra("encryptionType", "").putExtra("ISBN", "9780000001234");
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
        open();
        activity.onPageChanged(1);
        pageBookmark().performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("One", ((EditText) popup.findViewById(R.id.bookmarkedit_text)).getText().toString());
        popup.dismiss();
        ShadowLooper.idleMainLooper();
        ArrayList<BookMarkVO> marks = db.getBookMarkOnPage(42, "0_1", 7);
        assertEquals(1, marks.size());
        assertEquals("One", marks.get(0).getBookmarkTitle());
        assertEquals(PlayerUIConstants.BM_IC_ADDED_TEXT, pageBookmark().getText().toString());

        titleBookmark("Start here");
        assertEquals("Start here", db.getAllBookMarkForToc(42, 7).get(0).getBookmarkTitle());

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
        assertTrue(db.getAllBookMarkForToc(42, 7).isEmpty());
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
        open();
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
        open();
        select("Chapter", "{\"start\":0,\"end\":0}").getContentView().findViewById(R.id.highlight_action_note).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        assertFalse(note.findViewById(R.id.btnSave).isEnabled());
        note.findViewById(R.id.btnShare).performClick();
        assertEquals(activity.getString(R.string.note_empty_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(db.getHighlightByChapter(7, 42, "ch1.xhtml").isEmpty());

        ((EditText) note.findViewById(R.id.edtUserNote)).setText("Remember this");
        note.findViewById(R.id.btnSave).performClick();
        HighlightVO stored = db.getHighlightByChapter(7, 42, "ch1.xhtml").get(0);
        assertEquals("Remember this", stored.getNoteData());
        assertTrue(shadowOf(reader).getLastLoadedUrl().endsWith(",true)"));

        String id = String.valueOf(stored.getLocalID());
        activity.onNoteTapped(id, "{}");
        ShadowLooper.idleMainLooper();
        note = ShadowDialog.getLatestDialog();
        assertEquals("Remember this", ((TextView) note.findViewById(R.id.edtUserNote)).getText().toString());
        note.findViewById(R.id.btnImportant).performClick();
        assertTrue(db.getHighlightByChapter(7, 42, "ch1.xhtml").get(0).isImportant());
        ((EditText) note.findViewById(R.id.edtPostId)).setText("Agreed");
        note.findViewById(R.id.btnPost).performClick();
        assertEquals("Agreed", db.getHighlightByChapter(7, 42, "ch1.xhtml").get(0).getCommentVos().get(0).getCommentData());
        ((EditText) note.findViewById(R.id.edtUserNote)).setText("Remember this well");
        note.findViewById(R.id.btnSave).performClick();
        assertEquals("Remember this well", db.getHighlightByChapter(7, 42, "ch1.xhtml").get(0).getNoteData());

        activity.onNoteTapped(id, "{}");
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete).performClick();
        assertTrue(db.getHighlightByChapter(7, 42, "ch1.xhtml").isEmpty());
    }
}
