/*
 * Exercises DatabaseManager's storage of bookmarks, highlights with notes, and pen strokes against
 * a Robolectric application database. Each test writes a record, reads it back through the user-
 * and book-scoped getters, changes it with the matching update and then removes it, checking the
 * returned row ids, counts and flags. Every test starts from a newly built singleton. The last
 * test shows that a bookmark path that is not JSON makes both insert and update return -1 and
 * leaves stored rows as they were.
 */
package com.rentalio.epubreader.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import androidx.test.core.app.ApplicationProvider;

import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader's user content (UGCData) saved, read back, updated and deleted through DatabaseManager. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    /**
     * USER and BOOK scope most calls; asking with USER + 1 or another page shows that rows of
     * other owners or pages are not returned.
     */
    private static final long USER = 7, BOOK = 42;
    private DatabaseManager db;

    @Before
    public void openFresh() throws Exception {
        // Clearing the private static "instance" by reflection makes getInstance build a new
        // manager for this test's context, instead of reusing one created by an earlier test.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = DatabaseManager.getInstance(ApplicationProvider.getApplicationContext());
    }

    /**
     * Every field is fixed (folio and page 3, chapter 1, mode "N") except the path, so tests can
     * pass a JSON, non-JSON or empty position. The "&" in the title checks that the text survives
     * storage unchanged.
     */
    private static BookMarkVO bookmark(String path) {
        BookMarkVO b = new BookMarkVO();
        b.setBookmarkTitle("Page 3 & more");
        b.setFolioID("3");
        b.setBookmarkPageID(3);
        b.setChaptername("One");
        b.setChapterID(1);
        b.setMode("N");
        b.setDateTime("2026-12-11 00:00:00.000");
        b.setBookMarkPath(path);
        return b;
    }

    @Test
    public void bookmarkIsSavedReadUpdatedAndDeleted() {
        // A successful insert returns a positive row id.
        assertTrue(db.insertBookMark(bookmark("{\"start\":\"w1\",\"end\":\"w9\"}"), USER, BOOK) > 0);
        ArrayList<BookMarkVO> marks = db.getBookMarks(USER, BOOK);
        assertEquals(1, marks.size());
        BookMarkVO mark = marks.get(0);
        assertEquals("Page 3 & more", mark.getBookmarkTitle());
        assertEquals(1, mark.getChapterID());
        assertTrue(mark.getBookmarkPath().contains("w9"));
        // The same book under another user returns no bookmarks.
        assertEquals(0, db.getBookMarks(USER + 1, BOOK).size());

        mark.setBookmarkTitle("Renamed");
        mark.setMode("M");
        // The update returns the number of rows changed, here exactly 1.
        assertEquals(1, db.updateBookMark(mark, USER, BOOK));
        assertEquals("Renamed", db.getBookMarks(USER, BOOK).get(0).getBookmarkTitle());

        // deleteUGCData takes only the read-back object, which carries what is needed to find its
        // row.
        assertTrue(db.deleteUGCData(mark));
        assertEquals(0, db.getBookMarks(USER, BOOK).size());
    }

    @Test
    public void highlightAndNoteAreSavedReadUpdatedAndDeleted() {
        HighlightVO highlight = new HighlightVO();
        highlight.setFolioID("3");
        highlight.setPageID(3);
        highlight.setChapterId(1);
        highlight.setHighlightedText("quick fox");
        highlight.setStartWordId(4);
        highlight.setEndWordId(5);
        highlight.setColor("#FFD232");
        highlight.setMode("N");
        highlight.setDateTime("2026-12-11 00:00:01.000");
        // insertHighlight takes BOOK before USER, the reverse of insertBookMark's order.
        assertTrue(db.insertHighlight(highlight, BOOK, USER) > 0);
        // The second record is a note: it has note data but no page, chapter or highlighted text.
        HighlightVO note = new HighlightVO();
        note.setFolioID("3");
        note.setStartWordId(8);
        note.setEndWordId(9);
        note.setColor("#FFD232");
        note.setMode("N");
        note.setNoteData("Remember this");
        note.setDateTime("2026-12-11 00:00:02.000");
        assertTrue(db.insertHighlight(note, BOOK, USER) > 0);

        ArrayList<HighlightVO> read = db.getHighlight(USER, BOOK);
        assertEquals(2, read.size());
        // Rows come back in insertion order. A highlight saved without note data reads back with
        // an empty string as its note, not null.
        assertEquals("quick fox", read.get(0).getHighlightedText());
        assertEquals(5, read.get(0).getEndWordId());
        assertEquals("#FFD232", read.get(0).getColor());
        assertEquals("", read.get(0).getNoteData());
        assertEquals("Remember this", read.get(1).getNoteData());

        HighlightVO readNote = read.get(1);
        readNote.setNoteData("Changed text");
        readNote.setMode("M");
        // updateHighlight is scoped by user only.
        assertEquals(1, db.updateHighlight(readNote, USER));
        assertEquals("Changed text", db.getHighlight(USER, BOOK).get(1).getNoteData());

        // one the server knows (it has a UGC id) is kept, marked deleted for the next sync; a local one goes
        HighlightVO synced = read.get(0);
        synced.setUGCID(900);
        synced.setMode("D");
        db.updateHighlight(synced, USER);
        assertTrue(db.deleteORUpdateUGCData(synced, USER, BOOK));
        assertTrue(db.deleteORUpdateUGCData(readNote, USER, BOOK));
        assertEquals(0, db.getHighlight(USER, BOOK).size());
        // getUGCData still holds one entry, the synced highlight kept with mode "D", while the
        // local note's row is gone.
        assertEquals(1, db.getUGCData(USER, BOOK).length());
    }

    @Test
    public void penMarkIsSavedReadUpdatedAndDeleted() {
        PentoolVO pen = new PentoolVO();
        pen.setColor("#FF0000");
        pen.setThickness(6);
        pen.setmPentool(true);
        pen.setFolioID("3");
        pen.setPageId("3");
        pen.setMode("N");
        pen.setUgcID(77);
        pen.setDateTime("2026-12-11 00:00:03.000");
        pen.addPointsToPointArray(new Point(10, 20));
        pen.addPointsToPointArray(new Point(15, 28));
        // addPenMarkers, like insertHighlight, takes BOOK before USER.
        assertTrue(db.addPenMarkers(pen, BOOK, USER, false) > 0);

        ArrayList<PentoolVO> marks = db.getAllPenMarkersByPage(USER, "3", BOOK);
        assertEquals(1, marks.size());
        // The colour is read back without its leading "#": "#FF0000" becomes "FF0000".
        assertEquals("FF0000", marks.get(0).getColor());
        assertEquals(6, marks.get(0).getThickness());
        // Points keep their order: the second point's y of 28 comes back at index 1.
        assertEquals(28, marks.get(0).getPointarray().get(1).y);
        assertEquals(0, db.getAllPenMarkersByPage(USER, "4", BOOK).size());

        PentoolVO mark = marks.get(0);
        mark.addPointsToPointArray(new Point(30, 40));
        mark.setMode("M");
        assertEquals(1, db.updatePenMarkers(mark, USER, BOOK, false));
        // After a third point is added and the stroke updated, the stroke reads back with 3
        // points.
        assertEquals(3, db.getAllPenMarkersByPage(USER, "3", BOOK).get(0).getPointarray().size());

        assertTrue(db.deletePenMarkers(mark, USER));
        assertEquals(0, db.getAllPenMarkersByPage(USER, "3", BOOK).size());
    }

    @Test
    public void contentThatIsNotJsonIsRefused() {
        // a bookmark whose position is not JSON is not stored, and an update with one leaves the row as it was
        assertEquals(-1, db.insertBookMark(bookmark("not json"), USER, BOOK));
        // The refused insert stored nothing.
        assertEquals(0, db.getBookMarks(USER, BOOK).size());
        // A bookmark with an empty path is stored, since the next line reads it back.
        db.insertBookMark(bookmark(""), USER, BOOK);
        BookMarkVO stored = db.getBookMarks(USER, BOOK).get(0);
        stored.setBookmarkTitle("Changed");
        stored.setBookMarkPath("{broken");
        assertEquals(-1, db.updateBookMark(stored, USER, BOOK));
        assertEquals("Page 3 & more", db.getBookMarks(USER, BOOK).get(0).getBookmarkTitle());
    }
}
