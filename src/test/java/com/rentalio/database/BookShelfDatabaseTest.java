/*
 * Runs one test through the database manager from the DBController singleton. First it stores a
 * user and a book, maps them, sets the download status, reads the shelf back, and logs out. Then
 * it builds a book content SQLite file by hand, opens it with initPlayerBookDB, and reads pages,
 * table of contents, links and word rectangles from it. The two halves must run in this order,
 * because the shelf book read back in the first half carries the chapter access list that filters
 * pages in the second.
 */
package com.rentalio.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;

import androidx.test.core.app.ApplicationProvider;

import com.rentalio.database.controller.DBController;
import com.rentalio.database.datamodel.TableOfContentVO;
import com.rentalio.database.datamodel.UserPageVO;
import com.rentalio.database.datamodel.WordRectVO;
import com.rentalio.database.interfaces.IDBManager;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BookShelfDatabaseTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /** E1/E5: a user and a downloaded book stored on the shelf are listed back; logout signs the user out. */
    @Test
    public void storesTheShelfAndReadsTheBookContentDatabase() {
        IDBManager db = DBController.getInstance(context).getManager();
        UserVO user = new UserVO();
        // User id 7 is the key for every user-scoped call below.
        user.setUserID(7);
        user.setUserName("reader7");
        db.insertUser(user);

        UserBookVO book = new UserBookVO();
        book.setBookID(101);
        book.setBookTitle("Rivers");
        book.setBookISBN("978-1");
        book.setThumbURI("thumb.png");
        book.setCategoryName("Science");
        book.setBookType(EBookType.EPUB);
        // This access list matches the Chapter row whose access_id is 20.
        book.setBookChapterAccess("[20]");
        ArrayList<IBook> books = new ArrayList<>();
        books.add(book);
        assertTrue(db.insertBooks(books));
        assertTrue(db.insertUserBookMapping(7, books, false));
        // A new mapping starts as not downloaded.
        assertFalse(db.getBookDownloadStatus(7, 101));
        // The argument order here is book id then user id, the reverse of getBookDownloadStatus.
        db.setBookDownloaded(101, 7, true);

        ArrayList<IBook> shelf = db.getAllBooksByUserID(7);
        assertEquals(1, shelf.size());
        assertEquals(101, shelf.get(0).getBookID());
        assertEquals("Rivers", shelf.get(0).getBookTitle());
        IBook shelfBook = shelf.get(0);
        assertTrue(db.getBookDownloadStatus(7, 101));
        // A user with no mapping gets an empty list, not null.
        assertTrue(db.getAllBooksByUserID(8).isEmpty());

        // After insertUser a user is logged in; logoutUserByID clears that.
        assertTrue(db.isCheckLogin());
        assertTrue(db.logoutUserByID(7));
        assertFalse(db.isCheckLogin());

        // E4 and F7 (same DBController: it is one per process): pages, TOC and links of a book's
        // xml.sqlite, pages limited to the chapters the licence opens.
        File file = new File(context.getFilesDir(), "xml.sqlite");
        // The file is created fresh in the app's files directory with the tables and columns the
        // content queries read.
        SQLiteDatabase sq = SQLiteDatabase.openOrCreateDatabase(file, null);
        sq.execSQL("CREATE TABLE Chapter (chapterID INTEGER, title TEXT, access_id INTEGER)");
        sq.execSQL("CREATE TABLE Page (pageID INTEGER, displayNum TEXT, chapterID INTEGER)");
        sq.execSQL("CREATE TABLE ToC (tocID INTEGER, title TEXT, type TEXT, pageID INTEGER, parentId INTEGER)");
        sq.execSQL("CREATE TABLE Link (linkID INTEGER, x TEXT, y TEXT, folioNumber TEXT, type TEXT, box TEXT, alpha TEXT, url TEXT, groupName TEXT, properties TEXT, layer TEXT, iconURL TEXT, tooltip TEXT, pageID INTEGER)");
        sq.execSQL("CREATE TABLE PdfExtract (rowID INTEGER PRIMARY KEY, pageID INTEGER, wordID INTEGER, wordText TEXT, wordX REAL, wordW REAL, lineY REAL, lineH REAL, lineID INTEGER, paraID INTEGER)");
        // Chapter 1 has access id 10 and chapter 2 has access id 20. Page 1 belongs to chapter 1;
        // pages 2 and 3 belong to chapter 2.
        sq.execSQL("INSERT INTO Chapter VALUES (1, 'One', 10), (2, 'Two', 20)");
        sq.execSQL("INSERT INTO Page VALUES (1, 'i', 1), (2, '1', 2), (3, '2', 2)");
        sq.execSQL("INSERT INTO ToC VALUES (1, 'One', 'chapter', 1, 0), (2, 'Two', 'chapter', 2, 0)");
        // One link on page 2, whose display number is "1".
        sq.execSQL("INSERT INTO Link VALUES (5, '10', '20', '1', 'pdf', '10,20,30,40', '1', 'https://example.org', '', '', '', '', 'tip', 2)");
        // A word at x 5, width 30, on a line whose y is 50 and height is 12. The expected
        // rectangle (5, 38, 35, 50) shows y is the line's bottom: top = 50 - 12.
        sq.execSQL("INSERT INTO PdfExtract (pageID, wordID, wordText, wordX, wordW, lineY, lineH, lineID, paraID) VALUES (2, 1, 'river', 5, 30, 50, 12, 1, 1)");
        sq.close();

        db.initPlayerBookDB(context, file.getAbsolutePath());

        // A blank book has no access list, so all three pages come back.
        assertEquals(3, db.getAllPages(new UserBookVO()).size());
        // the shelf kept the book's chapter access list: only the pages of chapter access 20
        ArrayList<UserPageVO> pages = db.getAllPages(shelfBook);
        // The shelf book's list "[20]" keeps only chapter 2's pages, 2 and 3.
        assertEquals(2, pages.size());
        assertEquals("Two", pages.get(0).getChapterName());

        ArrayList<TableOfContentVO> toc = db.getTableofContents();
        assertEquals(2, toc.size());
        assertEquals("One", toc.get(0).getTitle());

        // Links are looked up by display number: "1" is page 2, which has one link, and "i" is
        // page 1, which has none.
        assertEquals(1, db.getLinksForPage("1", 7, 101, false).size());
        assertTrue(db.getLinksForPage("i", 7, 101, false).isEmpty());

        // the words of a page, each with its rectangle (x, line top, x + width, line bottom)
        ArrayList<WordRectVO> words = db.getAllWordsOnPage(2);
        assertEquals(1, words.size());
        assertEquals("river", words.get(0).getWordText());
        assertEquals(new RectF(5, 38, 35, 50), words.get(0).getRect());
        // A page with no PdfExtract rows gives an empty list.
        assertTrue(db.getAllWordsOnPage(1).isEmpty());
    }
}
