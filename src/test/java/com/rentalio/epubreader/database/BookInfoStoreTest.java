/*
 * Stores a book row through the DatabaseManager singleton and reads it back by the book's file
 * path. Id, format, title, publisher and ISBN come back unchanged. An unknown path gives a book
 * whose id is 0, not null.
 */
package com.rentalio.epubreader.database;

import static org.junit.Assert.assertEquals;

import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reader database's BOOK row keeps a book's package data and format, and gives them back by the book's path. */
@RunWith(RobolectricTestRunner.class)
public class BookInfoStoreTest {

    @Test
    public void bookRowKeepsPackageDataAndFormat() {
        DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        UserBookVO book = new UserBookVO();
        book.setBookID(42);
        book.setBookType(EBookType.TEXT);
        book.setBookTitle("Plain Tales");
        book.setAuthorName("R. Author");
        book.setPublisher("Small Press");
        book.setBookISBN("9780000000042");
        book.setLanguage("en");
        // The file path is the key that getBookInfo uses to look the row up.
        book.setBookFilePath("/books/42");
        db.insertBookInfo(book);

        UserBookVO read = db.getBookInfo("/books/42");
        assertEquals(42, read.getBookID());
        // The format comes back as the same enum value that was stored.
        assertEquals(EBookType.TEXT, read.getBookType());
        assertEquals("Plain Tales", read.getBookTitle());
        assertEquals("Small Press", read.getPublisher());
        assertEquals("9780000000042", read.getBookISBN());
        // With no matching row the call still returns an object, with bookID 0, so callers check
        // the id rather than null.
        assertEquals(0, db.getBookInfo("/books/none").getBookID());
    }
}
