/*
 * Stores and reads EPUB-style book records in a local SQLite database reached through a shared
 * DatabaseHelper. A caller gets the single instance, then uses insertBook, whose returned row id
 * is the id parameter for insertSpines and insertChapters, and the bookID argument for
 * insertSearchItem and getBookmarks. Each method takes its own readable or writable handle and
 * routes queries and inserts through SQLiteInstrumentation whenever that handle is non-null. All
 * insert methods are synchronized on the instance, while the read methods are not.
 */
package app.bookdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.database.datamodels.BookInfo;
import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;
import com.rentalio.database.datamodels.BookMarkVO;
import com.rentalio.database.datamodels.TableOfContent;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.database.dbutility.FileUtil;
import com.rentalio.epubreader.Utility.EncryptedResourceLoader;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;

import app.database.DatabaseHelper;

/**
 * Lazily created singleton that wraps DatabaseHelper; the Constants interface is implemented only
 * to inherit its constants.
 */
public class BookDatabase implements Constants {

    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static BookDatabase instance;
    private DatabaseHelper dbHelper;

    /**
     * Opens the database up front; a SQLiteException from openDatabase is only printed, so
     * construction still succeeds and later calls go on to request their own handles.
     */
    private BookDatabase(Context mContext) {
        dbHelper = DatabaseHelper.getInstance(mContext);
        try {
            dbHelper.openDatabase(1);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

    }

    /**
     * The context from the first call is the one passed to DatabaseHelper; contexts passed on
     * later calls are ignored because the stored instance is returned.
     */
    public static BookDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new BookDatabase(context);
        }
        return instance;
    }

    /**
     * Returns true when at least one BOOK row has exactly this book_path, because moveToFirst is
     * false only for an empty cursor.
     */
    public boolean isBookStored(String path) {
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        Cursor cursor;
        String selection = "book_path=?";
        String[] selectionArgs = {path};
        // For any non-null handle this check is false, so the query goes through the
        // SQLiteInstrumentation wrapper.
        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.query("BOOK", null, selection,
                    selectionArgs, null, null, null);
        } else {
            cursor = SQLiteInstrumentation.query((SQLiteDatabase) database, "BOOK", null, selection,
                    selectionArgs, null, null, null);
        }
        boolean isBookStored = cursor.moveToFirst();
        cursor.close();
        database.close();
        return isBookStored;

    }

    /**
     * Inserts one BOOK row and returns the new row id; insertOrThrow throws on a constraint or
     * other SQL failure instead of returning -1.
     */
    public synchronized long insertBook(BookInfo book) {
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The enum name is stored, so getBookByPath can map the text back with its "EPUB", "TEXT"
        // and "HTML" comparisons.
        values.put("book_type", book.getBookType().name());
        // A null title is stored as an empty string, while the other text columns keep null as SQL
        // NULL.
        values.put("book_title", book.getTitle() == null ? "" : book.getTitle());
        values.put("book_author", book.getAuthor());
        values.put("book_publisher", book.getPublisher());
        values.put("book_isbn", book.getIsbn());
        values.put("book_language", book.getLanguage());
        values.put("book_image", book.getCoverImg());
        values.put("book_path", book.getPath());

        long id;
        if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
            id = sqLiteDatabase.insertOrThrow("BOOK", null, values);
        } else {
            id = SQLiteInstrumentation.insertOrThrow((SQLiteDatabase) sqLiteDatabase, "BOOK", null, values);
        }
        sqLiteDatabase.close();
        return id;
    }

    /**
     * Stores the reading order: the outer loop follows the spine list, so rows are inserted in
     * spine order, each pointing at the href of the manifest item whose id matches.
     */
    public synchronized void insertSpines(BookInfo bookInfo, long id) {

        ArrayList<String> spineList = bookInfo.getSpineList();
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getWritableDatabase();

        for (int i = 0; i < spineList.size(); ++i) {
            for (int j = 0; j < bookInfo.getManifestList().size(); ++j) {
                String manifestItemID = ((BookInfo.Manifest) bookInfo.getManifestList().get(j)).id;
                String href = ((BookInfo.Manifest) bookInfo.getManifestList().get(j)).href;
                // The match ignores case and has no break. For example, spine ["ch1"] with
                // manifest ids "CH1" (a.html) and "ch1" (b.html) inserts two rows, while a spine
                // id with no manifest match inserts none.
                if (manifestItemID.equalsIgnoreCase(spineList.get(i))) {

                    ContentValues spineContentValues = new ContentValues();
                    spineContentValues.put("toc_book_id", id);
                    spineContentValues.put("spine_url", href);
                    if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
                        sqLiteDatabase.insertOrThrow("Spine", null, spineContentValues);
                    } else {
                        SQLiteInstrumentation.insertOrThrow((SQLiteDatabase) sqLiteDatabase, "Spine", null, spineContentValues);
                    }

                }
            }
        }
        sqLiteDatabase.close();
    }

    /**
     * Does nothing, and opens no handle, when the table of contents or its chapter list is null;
     * otherwise it inserts one TOC row per chapter in list order.
     */
    public synchronized void insertChapters(TableOfContent tableOfContent, long id) {
        if (tableOfContent != null && tableOfContent.getChapterList() != null) {
            ArrayList<TableOfContent.Chapter> chapterList = tableOfContent
                    .getChapterList();
            SQLiteDatabase sqLiteDatabase = this.dbHelper.getWritableDatabase();

            for (int i = 0; i < chapterList.size(); ++i) {
                TableOfContent.Chapter chapter = (TableOfContent.Chapter) chapterList.get(i);
                ContentValues values = new ContentValues();
                values.put("toc_book_id", id);
                values.put("toc_seq", chapter.getSeq());

                // Concatenating with "" turns a null title into the text "null" rather than SQL
                // NULL.
                values.put("toc_title", chapter.getTitle() + "");
                values.put("toc_url", chapter.getUrl());
                values.put("toc_anchor", chapter.getAnchor());


                values.put("toc_overlaypath", chapter.getOverlayPath());

                values.put("toc_idref", chapter.getIdref());
                values.put("toc_header", chapter.header);
                if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
                    sqLiteDatabase.insertOrThrow("TOC", null, values);
                } else {
                    SQLiteInstrumentation.insertOrThrow((SQLiteDatabase) sqLiteDatabase, "TOC", null, values);
                }

            }

            sqLiteDatabase.close();
        }
    }

    /**
     * Adds one searchable text row for a book and returns its row id; pageNum and displayNum are
     * always written as 0.
     */
    public synchronized long insertSearchItem(long bookID, SearchItemVO item) {
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("bookID", bookID);
        values.put("pageNum", 0);
        values.put("displayNum", 0);
        values.put("tocName", item.getTocTitle());
        values.put("pageName", item.getChapterName());

        // Text that contains the "$:$" marker has the part after the marker passed through
        // decryptBlowfish, and only the decrypted result is stored. Text without the marker is
        // stored unchanged.
        if (item.get_pageTextData().contains("$:$")) {
            String encryptedStringTemp = EncryptedResourceLoader
                    .parseAfterMarker(item.get_pageTextData());
            String decryptedText = EncryptedResourceLoader
                    .decryptBlowfish(encryptedStringTemp);
            values.put("pageText", decryptedText);
        } else {
            values.put("pageText", item.get_pageTextData());
        }

        long id;

        if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
            id = sqLiteDatabase.insertOrThrow("Search", null, values);
        } else {
            id = SQLiteInstrumentation.insertOrThrow((SQLiteDatabase) sqLiteDatabase, "Search", null, values);
        }
        sqLiteDatabase.close();

        return id;
    }

    /**
     * Never returns null. When no row matches the path, the result is a fresh BookInfo with none
     * of the setters below called.
     */
    public BookInfo getBookByPath(String mBookPath) {
        String[] col = {"_id", "book_type", "book_title", "book_author",
                "book_publisher", "book_isbn", "book_language",
                "book_image", "book_path"};
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        String selection = "book_path=?";
        String[] selectionArgs = {mBookPath};

        if (!(database instanceof SQLiteDatabase)) {
            cursor = database.query("BOOK", col, selection,
                    selectionArgs, null, null, null);
        } else {
            cursor = SQLiteInstrumentation.query((SQLiteDatabase) database, "BOOK", col, selection,
                    selectionArgs, null, null, null);
        }

        BookInfo book = new BookInfo();
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor
                    .getColumnIndex("book_title"));
            String author = cursor.getString(cursor
                    .getColumnIndex("book_author"));
            String publisher = cursor.getString(cursor
                    .getColumnIndex("book_publisher"));
            String isbn = cursor
                    .getString(cursor.getColumnIndex("book_isbn"));
            String language = cursor.getString(cursor
                    .getColumnIndex("book_language"));
            byte[] imageByteArray = cursor.getBlob(cursor
                    .getColumnIndex("book_image"));
            String path = cursor.getString(cursor
                    .getColumnIndex("book_path"));

            book.setId(id);
            book.setTitle(title);
            book.setAuthor(author);
            book.setPublisher(publisher);
            book.setIsbn(isbn);
            book.setLanguage(language);
            // The stored cover bytes are resized with width and height arguments of 120 and 160
            // before being set, so callers never receive the original image bytes.
            imageByteArray = FileUtil.resizingByteArrayImage(imageByteArray, 120, 160);
            book.setCoverImg(imageByteArray);
            book.setPath(path);

            String bookType = cursor.getString(cursor
                    .getColumnIndex("book_type"));

            // Any other stored type string leaves the book type as whatever a new BookInfo holds.
            if ("EPUB".equals(bookType)) {
                book.setBookType(EBookType.EPUB);
            } else if ("TEXT".equals(bookType)) {
                book.setBookType(EBookType.TEXT);
            } else if ("HTML".equals(bookType)) {
                book.setBookType(EBookType.HTML);
            }

        }
        cursor.close();
        database.close();
        return book;

    }


    /**
     * Returns the bookmarks for one user, chapter and book, leaving out rows whose mode is 'D'. An
     * empty list is returned when nothing matches or the query fails.
     */
    public ArrayList<BookMarkVO> getBookmarks(long userID,
                                              String chapterID, long bookID) {
        ArrayList<BookMarkVO> bookMarkArrayList = new ArrayList<BookMarkVO>();

        // userID and bookID are longs, so concatenating them can only add digits and a sign to the
        // SQL; the chapterID string is bound through the ? placeholder.
        String query = "SELECT * FROM Bookmark WHERE user_id = " + userID
                + " AND chapter_id = ?"
                + " AND hl_book_id =" + bookID + " AND mode != 'D';";
        String[] selectionArgs = {chapterID};
        Cursor cursor = null;
        try {
            SQLiteDatabase database = this.dbHelper.getWritableDatabase();
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.rawQuery(query, selectionArgs);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) database, query, selectionArgs);
            }

            if (cursor.moveToFirst()) {

                do {
                    // A failing row is skipped without stopping the loop. For example, a null or
                    // non-numeric ugcID makes Integer.parseInt throw, and only that bookmark is
                    // dropped.
                    try {
                        BookMarkVO bookMarkVO = new BookMarkVO();
                        bookMarkVO.setLocalID(cursor.getInt(cursor
                                .getColumnIndex("bookmarkid")));
                        bookMarkVO.setBookmarkTitle(cursor.getString(cursor
                                .getColumnIndex("bookmarkname")));
                        String UGCID = cursor.getString(cursor
                                .getColumnIndex("ugcID"));
                        bookMarkVO.setUGCID(Integer.parseInt(UGCID));
                        String folioID = cursor.getString(cursor
                                .getColumnIndex("folioID"));
                        bookMarkVO.setFolioID(folioID);
                        bookMarkVO.setBookmarkPageID(cursor.getInt(cursor
                                .getColumnIndex("pageID")));
                        bookMarkVO.setChapterID(cursor.getInt(cursor
                                .getColumnIndex("chapter_id")));
                        bookMarkVO.setChaptername(cursor.getString(cursor
                                .getColumnIndex("chapter_name")));
                        bookMarkVO.setMode(cursor.getString(cursor
                                .getColumnIndex("mode")));

                        String dateTime = cursor.getString(cursor
                                .getColumnIndex("bookmarkdate"));

                        bookMarkVO.setDateTime(dateTime);

                        bookMarkArrayList.add(bookMarkVO);
                    } catch (Exception e) {

                    }

                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {

        } finally {
            // Covers the path where an exception skipped the close above; the isClosed check keeps
            // the cursor from being closed twice.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();

            }
        }
        return bookMarkArrayList;

    }


}
