/*
 * Exercises the SDK's download pipeline against a local Dralanix server. Packages are built in
 * memory as zip or tar, registered on the server, and their URLs obtained through the service
 * layer's BookDownloadRequest. DownloadController's managers then fetch and unpack them into a
 * temporary books folder. Before each test the DownloadController singleton is reset and
 * Constants.ALLBOOKROOTPATH is pointed at that folder, so unpacked books and the thumbnail cache
 * land there. Progress is watched through Book, which records states and listener calls, while
 * polling loops sleep and idle the main looper until a callback arrives.
 */
package com.rentalio.reader.kitaboosdkrenderer.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dralanix.server.DralanixServer;
import com.rentalio.database.controller.DBController;
import com.rentalio.database.interfaces.IDBManager;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.reader.kitaboosdkrenderer.download.controller.DownloadController;
import com.rentalio.reader.kitaboosdkrenderer.download.manager.DownloadAllManager;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDownloadable;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IPreviewDownloadable;
import com.rentalio.reader.kitaboosdkrenderer.listeners.DownloadCompleteListener;
import com.rentalio.reader.kitaboosdkrenderer.listeners.DownloadPreviewListener;
import com.rentalio.reader.kitaboosdkrenderer.model.BookExpiryUtils;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.adapter.DralanixServiceAdapter;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.response.BookDownloadServiceResponse;
import com.rentalio.service.response.FetchBookListServiceResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import app.dispatch.RequestDispatcher;
import app.service.ServiceRequest;
import app.service.request.BookDownloadRequest;

/** F1–F3: packages built here, served by the server stand-in, fetched through the SDK's DownloadController. */
@RunWith(RobolectricTestRunner.class)
public class DownloadControllerTest {

    /**
     * Created once and shared by every test in the class; it is never emptied, so each test uses
     * its own book ids.
     */
    private static File books;

    private Context context;
    private DralanixServer server;
    /**
     * User token from the login in start, passed to BookDownloadRequest and fetchBookList.
     */
    private String token;

    /** A book on the shelf (the bookshelf database's book type) that records the states it is told (as the bookshelf's download listener does). */
    private static class Book extends UserBookVO implements DownloadCompleteListener, DownloadPreviewListener {
        /**
         * States in the order they arrive; a state reported several times in a row is recorded
         * once.
         */
        final List<BookState> states = new ArrayList<>();
        /**
         * The book handed to downloadCompleted, set whether onError is true or not.
         */
        IBook completed;
        boolean interrupted, previewDone, previewError;

        Book(long id, String uri) {
            setBookID(id);
            setDownloadURI(uri);
            setDownloadStateListener((state, book) -> {
                if (states.isEmpty() || states.get(states.size() - 1) != state) states.add(state);
            });
        }

        @Override public void downloadIntrrupted(IDownloadable downloadable) { interrupted = true; }
        @Override public void downloadCompleted(IDownloadable downloadable, boolean onError, IBook book) { completed = book; }
        @Override public void downloadPreviewError(IPreviewDownloadable downloadable) { previewError = true; }
        @Override public void downloadPreviewCompleted(IPreviewDownloadable downloadable) { previewDone = true; }

        /**
         * True after any of the four ending callbacks; await polls this.
         */
        boolean ended() {
            return completed != null || interrupted || previewDone || previewError;
        }
    }

    @Before
    public void start() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        // DownloadController is one per process; each test's application gets its own
        java.lang.reflect.Field instance = DownloadController.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Because books is static, the folder is created only on the first test that runs.
        if (books == null) books = Files.createTempDirectory("books").toFile();
        Constants.ALLBOOKROOTPATH = books.getPath() + File.separator;
        // Reports ample free space on external storage; the space test lowers it and then sets it
        // back.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        server = new DralanixServer(0, Collections.singletonMap("reader@example.org", "secret"));
        server.start();
        // Points the service layer at this server before any request is built.
        ServiceConstant.SERVICE_SERVER_ROOT = server.root();
        // Logs in with the credentials the server was given; the userToken from the JSON response
        // is kept for later requests.
        NetworkRequest login = new NetworkRequest(server.root() + "services/api/reader/user/dev1/ANDROID/authenticateUser", context);
        login.setRequestBody("", "{\"user\":{\"userName\":\"reader@example.org\",\"password\":\"secret\"}}");
        login.execute(HttpMethod.POST);
        token = new JSONObject(login.getResponseBody()).getString("userToken");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** D3: the package URL the service layer hands out for the book. */
    private String packageUrl(long bookId) throws Exception {
        // A one-element array lets the anonymous callback hand its result back to the polling
        // loop.
        final Object[] result = new Object[1];
        // The tracked request reports through the dispatcher's HttpMethod callbacks; the plain
        // response listener does nothing.
        RequestDispatcher.getInstance(context).executeTracked(new BookDownloadRequest(context, bookId, token, "dist9", "reader"),
                new app.dispatch.HttpMethod() {
                    @Override
                    public void requestCompleted(SoftReference<ServiceRequest> reference, IServiceResponseListener listener) {
                        // On success, getData holds the BookDownloadServiceResponse whose URL is
                        // returned.
                        result[0] = reference.get().getData();
                    }

                    @Override
                    public void requestErrorOccured(SoftReference<ServiceRequest> reference, IServiceResponseListener listener) {
                        // On error a string is stored, so the loop stops and the cast below
                        // throws, failing the test.
                        result[0] = "error";
                    }
                }, new IServiceResponseListener() {
                    @Override public void requestCompleted(IServiceResponse response) { }
                    @Override public void requestErrorOccured(ServiceException error) { }
                });
        // Waits up to 500 × 20 ms = 10 s, idling the main looper so callbacks posted there run.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BookDownloadServiceResponse) result[0]).getBookURL();
    }

    /**
     * Polls the same way as packageUrl, then fails with "download did not end" if no ending
     * callback arrived within 10 s.
     */
    private static void await(Book book) throws InterruptedException {
        for (int i = 0; i < 500 && !book.ended(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("download did not end", book.ended());
    }

    /**
     * The arguments alternate entry name and UTF-8 text; an odd count throws
     * ArrayIndexOutOfBoundsException on the last name.
     */
    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Pairs names and texts as zip does, but a null text writes an entry with no data, used for
     * directory entries such as "./" and for "..".
     */
    private static byte[] tar(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                if (namesAndTexts[i + 1] == null) {
                    tar.putArchiveEntry(new TarArchiveEntry(namesAndTexts[i]));
                    tar.closeArchiveEntry();
                    continue;
                }
                byte[] data = namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8);
                TarArchiveEntry entry = new TarArchiveEntry(namesAndTexts[i]);
                // TarArchiveOutputStream rejects more bytes than an entry's declared size, so the
                // size is set before putArchiveEntry.
                entry.setSize(data.length);
                tar.putArchiveEntry(entry);
                tar.write(data);
                tar.closeArchiveEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** F1: a zip and a tar package download, unpack into the books folder and are listed as downloaded. */
    @Test
    public void downloadsUnpacksAndListsTheBook() throws Exception {
        // The user and the user-book mapping must exist in the bookshelf database, because the
        // download status for user 7 is read back from it.
        IDBManager db = DBController.getInstance(context).getManager();
        UserVO user = new UserVO();
        user.setUserID(7);
        db.insertUser(user);
        server.putPackage("501", "501.zip", zip("OEBPS/content.opf", "<package/>", "META-INF/container.xml", "<container/>"));
        Book book = new Book(501, packageUrl(501));
        book.setBookTitle("Rivers");
        book.setBookISBN("978-1");
        book.setThumbURI("thumb.png");
        book.setCategoryName("Science");
        book.setBookType(com.rentalio.reader.kitaboosdkrenderer.enums.EBookType.EPUB);
        ArrayList<IBook> shelf = new ArrayList<>();
        shelf.add(book);
        db.insertBooks(shelf);
        db.insertUserBookMapping(7, shelf, false);

        // The book is both the item queued for user 7 and its listener.
        DownloadController.getInstance(context).getDownloadManager().addToQue(book, 7, book);
        await(book);
        // With no interruption, the recorded states run from IN_QUEUE to UNZIPPED in this order.
        assertEquals(List.of(BookState.IN_QUEUE, BookState.DOWNLOADING, BookState.UNZIPPING, BookState.UNZIPPED), book.states);
        assertSame(book, book.completed);
        assertTrue(book.isBookDownloaded());
        assertEquals("<package/>", new String(Files.readAllBytes(new File(books, "501/OEBPS/content.opf").toPath())));
        // The package file is deleted after unpacking; only the 501 folder remains.
        assertFalse(new File(books, "501.zip").exists());
        assertTrue(db.getBookDownloadStatus(7, 501));
        // Completing a download also stamps the download time in the expiry data.
        assertNotNull(BookExpiryUtils.getBookExpiryData(context, 501L).getDownloadTime());

        // Tar entries prefixed with "./" still unpack directly under the 502 folder.
        server.putPackage("502", "502.tar", tar("./", null, "./OEBPS/", null, "./OEBPS/chapter1.xhtml", "<html/>"));
        Book tarBook = new Book(502, packageUrl(502));
        tarBook.setBookTitle("Lakes");
        tarBook.setBookISBN("978-2");
        tarBook.setThumbURI("thumb.png");
        tarBook.setCategoryName("Science");
        tarBook.setBookType(com.rentalio.reader.kitaboosdkrenderer.enums.EBookType.EPUB);
        db.insertBooks(new ArrayList<>(List.of(tarBook)));
        db.insertUserBookMapping(7, new ArrayList<>(List.of(tarBook)), false);
        DownloadController.getInstance(context).getDownloadManager().addToQue(tarBook, 7, tarBook);
        await(tarBook);
        assertEquals(BookState.UNZIPPED, tarBook.getCurrentState());
        assertTrue(new File(books, "502/OEBPS/chapter1.xhtml").isFile());
        assertTrue(db.getBookDownloadStatus(7, 502));
    }

    /** Free space must be at least twice the package; an entry outside the book's folder (zip or tar) is refused. */
    @Test
    public void refusesTooLittleSpaceAndEntriesOutsideTheFolder() throws Exception {
        // 6000 letters drawn from a fixed seed; random text compresses poorly, so the package
        // keeps a real size.
        char[] big = new char[6000];
        java.util.Random random = new java.util.Random(1);
        for (int i = 0; i < big.length; i++) big[i] = (char) ('a' + random.nextInt(26));
        server.putPackage("601", "601.zip", zip("page.html", new String(big)));
        // Free space is now one block, far below twice the package size, before the book is
        // queued.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1, 1, 1);
        Book book = new Book(601, packageUrl(601));
        DownloadController.getInstance(context).getDownloadManager().addToQue(book, 7, book);
        AlertDialog alert = null;
        // Instead of await, this loop waits up to 10 s for the latest alert dialog to appear.
        for (int i = 0; i < 500 && alert == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            alert = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull("no space alert", alert);
        assertEquals(context.getString(com.rentalio.reader.kitaboosdkrenderer.R.string.alert_no_space_left_msg),
                shadowOf(alert).getMessage());
        // No folder exists and no DOWNLOADING state was recorded, because the space check fails
        // before the transfer starts.
        assertFalse(new File(books, "601").exists());
        assertFalse(book.states.contains(BookState.DOWNLOADING));
        // stopDownload is called on the refused book before space is restored and the next book is
        // queued.
        DownloadController.getInstance(context).getDownloadManager().stopDownload(book);

        // Space is restored, so the next two refusals come only from the entry paths.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // The second entry's name climbs two folders up; unpacked into books/602 it would land
        // beside the books folder.
        server.putPackage("602", "602.zip", zip("OEBPS/a.html", "a", "../../evil.html", "evil"));
        Book slip = new Book(602, packageUrl(602));
        DownloadController.getInstance(context).getDownloadManager().addToQue(slip, 7, slip);
        await(slip);
        assertTrue(slip.interrupted);
        assertEquals(BookState.UNZIP_ERROR, slip.getCurrentState());
        // The whole 602 folder is removed, including the valid OEBPS/a.html, and nothing was
        // written into the books folder's parent.
        assertFalse(new File(books, "602").exists());
        assertFalse(new File(books.getParentFile(), "evil.html").exists());

        // A bare ".." entry in a tar is refused the same way, also ending in UNZIP_ERROR.
        server.putPackage("603", "603.tar", tar("./", null, "..", null));
        Book tarSlip = new Book(603, packageUrl(603));
        DownloadController.getInstance(context).getDownloadManager().addToQue(tarSlip, 7, tarSlip);
        await(tarSlip);
        assertTrue(tarSlip.interrupted);
        assertEquals(BookState.UNZIP_ERROR, tarSlip.getCurrentState());
        assertFalse(new File(books, "603").exists());
    }

    /** F2: a book's preview package unpacks under thumbnailcache/preview and the listener is told. */
    @Test
    public void downloadsThePreview() throws Exception {
        // The download URI is empty; only the preview URI that putPackage returns is used.
        Book book = new Book(701, "");
        book.setPreviewUri(server.putPackage("701-preview", "701-preview.zip", zip("preview/page1.html", "<p>sample</p>")));
        // The preview state listener is set on the book itself, as well as being passed to
        // addToQue.
        book.setDownloadPreviewStateListener(book);
        DownloadController.getInstance(context).getDownloadPreviewManager().addToQue(book, book);
        await(book);
        assertTrue(book.previewDone);
        // The preview unpacks into thumbnailcache/preview/701 under the books folder and keeps the
        // zip's own preview folder inside it.
        assertTrue(new File(books, "thumbnailcache/preview/701/preview/page1.html").isFile());
    }

    /** F3: download-all hands out a collection's books, as the service layer's book list gives them, not yet downloaded, one by one, until all are. */
    @Test
    public void downloadsAllBooksOfACollection() throws Exception {
        // Two books, 800 and 801, go into the server's book list; only 801 gets a package.
        for (int id = 800; id <= 801; id++) {
            server.putBook(new JSONObject().put("book", new JSONObject().put("id", id).put("isbn", "978-" + id).put("title", "Book " + id).put("thumbURL", "t.png")));
        }
        server.putPackage("801", "801.zip", zip("a.html", "a"));
        final IServiceResponse[] list = new IServiceResponse[1];
        // The list comes from the service layer, so its items are the service layer's UserBookVO
        // type, which is why the casts below use that class.
        new DralanixServiceAdapter(context, "client1", server.root()).fetchBookList(token, false, new IServiceResponseListener() {
            @Override public void requestCompleted(IServiceResponse response) { list[0] = response; }
            @Override public void requestErrorOccured(ServiceException error) { }
        });
        for (int i = 0; i < 500 && list[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ArrayList<IBook> books = ((FetchBookListServiceResponse) list[0]).getUserBooksVo();
        ((com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO) books.get(0)).setBookDownloaded(true);
        HashMap<String, ArrayList<IBook>> collections = new HashMap<>();
        collections.put("science", books);
        DownloadAllManager all = DownloadController.getInstance(context).getDownloadAllManager();
        // The map key "science" is the collection name that isInDownloadAllQueue checks later.
        all.updateCollectionDownloadList(collections);

        com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO next = all.getNextDownloadBook();
        // The next book is the same instance as the second list item, not a copy, so setting its
        // URI below changes that item.
        assertSame(books.get(1), next);
        next.setDownloadURI(packageUrl(next.getBookID()));
        // A separate Book serves as the listener, because the queued item is the service layer's
        // book, not this test's Book.
        Book listener = new Book(next.getBookID(), "");
        DownloadController.getInstance(context).getDownloadManager().addToQue(next, 7, listener);
        await(listener);
        assertTrue(next.isBookDownloaded());
        // Once every book in the collection is downloaded, the collection leaves the queue and no
        // next book remains.
        assertFalse(all.isInDownloadAllQueue("science"));
        assertNull(all.getNextDownloadBook());
    }

    /** F7: a partial licence's chapter list (as the book list hands it out) limits the book's pages to those chapters. */
    @Test
    public void partialLicenceKeepsOnlyTheAllowedChapters() throws Exception {
        // Builds a player database with three chapters, each holding one page, where each
        // chapter's access_id equals its number.
        File xml = new File(books, "901-xml.sqlite");
        SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(xml, null);
        sql.execSQL("CREATE TABLE Chapter (chapterID TEXT, title TEXT, access_id INTEGER)");
        sql.execSQL("CREATE TABLE Page (pageID INTEGER, displayNum TEXT, chapterID TEXT)");
        for (int i = 1; i <= 3; i++) {
            sql.execSQL("INSERT INTO Chapter VALUES ('" + i + "', 'Chapter " + i + "', " + i + ")");
            sql.execSQL("INSERT INTO Page VALUES (" + i + ", 'p" + i + "', '" + i + "')");
        }
        sql.close();
        IDBManager db = DBController.getInstance(context).getManager();
        // initPlayerBookDB is pointed at this file before getAllPages is called.
        db.initPlayerBookDB(context, xml.getPath());
        Book book = new Book(901, "");
        // With access [1,3], only chapters 1 and 3 keep their pages, in that order.
        book.setBookChapterAccess("[1,3]");
        List<String> chapters = new ArrayList<>();
        for (com.rentalio.database.datamodel.UserPageVO page : db.getAllPages(book)) chapters.add(page.getChapterName());
        assertEquals(List.of("Chapter 1", "Chapter 3"), chapters);
        // An empty access string lifts the limit, so all three pages are returned.
        book.setBookChapterAccess("");
        assertEquals(3, db.getAllPages(book).size());
    }
}
