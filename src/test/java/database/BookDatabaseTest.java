/*
 * Tests BookDatabase against a small xml.sqlite written into a temporary folder: its pages, its
 * thumbnails' chapter names, its TOC and the links each page reports. It then checks that a second
 * file opened through BookDatabase.open is the one that gets read.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BookDatabaseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** xml.sqlite of a PDF package: one chapter of three pages, a TOC entry and the links of pages 1 and 2. */
    public static File xmlSqlite(File file) {
        // Only the columns these tests need are created; Page rows point to chapter 7 by
        // chapterID, and each Link row is tied to its page by both pageID and folioNumber.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE Chapter (chapterID INTEGER, title TEXT, access_id INTEGER)");
        db.execSQL("CREATE TABLE Page (pageID INTEGER, displayNum TEXT, chapterID INTEGER)");
        db.execSQL("CREATE TABLE ToC (tocID INTEGER, title TEXT, type TEXT, pageID INTEGER, parentId INTEGER)");
        db.execSQL("CREATE TABLE Link (linkID INTEGER, pageID INTEGER, folioNumber TEXT, type TEXT, x TEXT, y TEXT,"
                + " box TEXT, alpha TEXT, url TEXT, groupName TEXT, properties TEXT, layer TEXT, iconURL TEXT,"
                + " tooltip TEXT, sequence INTEGER, audioLength TEXT)");
        db.execSQL("INSERT INTO Chapter VALUES (7, 'Chapter One', 1)");
        // Pages 1 to 3 get display numbers p1 to p3, the folio ids that the getLinks calls pass.
        for (int page = 1; page <= 3; page++) {
            db.execSQL("INSERT INTO Page VALUES (" + page + ", 'p" + page + "', 7)");
        }
        db.execSQL("INSERT INTO ToC VALUES (1, 'Chapter One', 'chapter', 1, 0)");
        // The seven placeholders fill linkID, pageID, folioNumber, type, x, y and box; every other
        // column is fixed text, sequence 1 included.
        String link = "INSERT INTO Link VALUES (?, ?, ?, ?, ?, ?, ?, '1', 'page3', '', '', '', '', 'Go', 1, '')";
        // Link 1 has fractional coordinates (60.75, 120.2), so the test can check that they come
        // back as 60 and 120.
        db.execSQL(link, new Object[]{1, 1, "p1", "internal", "60.75", "120.2", "60;120;80;40"});
        db.execSQL(link, new Object[]{2, 1, "p1", "internal", "10", "10", "10;10;20;20"});
        db.execSQL(link, new Object[]{3, 1, "p1", "image", "10", "10", "10;10;20;20"});
        db.execSQL(link, new Object[]{4, 1, "p1", "pagestatus", "0", "0", "0;0;1;1"});
        // Page 2's only link is a video link, which the test reads through the one-argument
        // getLinks.
        db.execSQL(link, new Object[]{5, 2, "p2", "video", "5", "6", "5;6;40;30"});
        db.close();
        return file;
    }

    @Test
    public void readsPagesTocAndEachPagesLinks() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        String path = xmlSqlite(tmp.newFile("xml.sqlite")).getPath();
        BookDatabase db = BookDatabase.getInstance(context, path);

        // pages.get(1) is the second page row, pageID 2, so its folio id should be p2 and its
        // chapter 7.
        ArrayList<PDFPage> pages = db.getPages(new UserBookVO());
        assertEquals(3, pages.size());
        assertEquals("p2", pages.get(1).getFolioID());
        assertEquals(7, pages.get(1).getChapterID());
        // get(2) is the third thumbnail; page 3 belongs to chapter 7, whose title is "Chapter
        // One".
        assertEquals("Chapter One", db.getThumbnails(new UserBookVO()).get(2).getChapterName());
        assertEquals("Chapter One", db.getTocList().get(0).getTitle());

        // Page 1 keeps the one link with a box of its own (not the two sharing a box, nor the page-status mark),
        // at its position in whole points.
        ArrayList<LinkVO> links = db.getLinks("p1", false, "", 1);
        assertEquals(1, links.size());
        assertEquals(1, links.get(0).getLinkID());
        assertEquals(60f, links.get(0).getX(), 0);
        assertEquals(120f, links.get(0).getY(), 0);
        assertEquals(LinkVO.LinkType.INTERNAL, links.get(0).getType());
        assertEquals(LinkVO.LinkType.VIDEO, db.getLinks("p2").get(0).getType());
        // The first instance is closed before the second file is opened.
        db.close();

        // Another book opened later reads its own database.
        File other = xmlSqlite(tmp.newFile("other.sqlite"));
        // Page 3 is deleted from the second file after it is built, so a count of 2 shows that
        // other.sqlite is read and not the first file, which still holds 3 pages.
        SQLiteDatabase.openDatabase(other.getPath(), null, 0).execSQL("DELETE FROM Page WHERE pageID = 3");
        assertEquals(2, BookDatabase.open(context, other.getPath()).getPages(new UserBookVO()).size());
    }
}
