/*
 * Robolectric tests that run PlayerActivity against a local DralanixServer and check that the
 * reading position reaches the server when a book is closed and comes back when it is opened
 * again. Each test starts the server, logs in through NetworkRequest to get a user token, and
 * opens the player with an intent. It closes the book through the back menu item, then polls
 * getLastPageAccessed until a folio appears, because the save finishes some time after the close.
 * WorkManager is initialized before any activity starts.
 */
package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.dralanix.reader.ReaderStart;
import com.dralanix.server.DralanixServer;
import com.rentalio.epubreader.customview.EpubPaginationView;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.renderer.TestBooks;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.serviceconstant.ServiceConstant;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PlayerCloseTest {
    /**
     * Gives each test a fresh folder for its generated EPUB files, which is deleted after the
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** G1 and D9: the back item's close command reaches the reader over the bus and the book closes; closing
     *  enqueues SaveUGCWorker, which saves the reading position on the server. */
    @Test
    public void backClosesTheBookThroughTheBusAndTheWorkerSavesThePosition() throws Exception {
        // Port 0 lets the server choose a free port, and the map holds its only account, so the
        // login body below must use these same credentials.
        DralanixServer server = new DralanixServer(0, Collections.singletonMap("reader@example.org", "secret"));
        server.start();
        try {
            Context context = ApplicationProvider.getApplicationContext();
            // The root is a static field, so app code that builds service URLs from it reaches
            // this server, and the value stays set for later tests in the same JVM.
            ServiceConstant.SERVICE_SERVER_ROOT = server.root();
            // what the app's merged manifest does at start (androidx.startup's WorkManagerInitializer)
            if (!WorkManager.isInitialized()) WorkManager.initialize(context, new Configuration.Builder().build());
            NetworkRequest login = new NetworkRequest(server.root() + "services/api/reader/user/dev1/ANDROID/authenticateUser", context);
            login.setRequestBody("", "{\"user\":{\"userName\":\"reader@example.org\",\"password\":\"secret\"}}");
            login.execute(HttpMethod.POST);
            // This token authorizes both the player and the position query made after the close.
            String token = new JSONObject(login.getResponseBody()).getString("userToken");

            // The 7 here matches the book_id extra and the 7 in the getLastPageAccessed path
            // below.
            TestBooks.install(context, 7);
            Intent intent = new Intent(context, PlayerActivity.class)
                    .putExtra("media_path", TestBooks.epub(tmp.newFolder(), null, null).getPath())
                    .putExtra("booktype", "EPUB").putExtra("book_id", 7L).putExtra("encryptionType", "")
                    .putExtra("UserID", 3L).putExtra("token", token).putExtra("version", "1.0");
            // setup() runs the activity through create, start and resume, so the book is open
            // before the back item is clicked.
            ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
            // onMenuItemClick is given a view, and its id is what selects the back command.
            View back = new View(controller.get());
            back.setId(R.id.action_back);
            controller.get().onMenuItemClick(back);
            assertTrue(controller.get().isFinishing());
            // Finishing the lifecycle runs the pause, stop and destroy callbacks before the server
            // is polled.
            controller.pause().stop().destroy();

            NetworkRequest last = new NetworkRequest(server.root() + "services/api/reader/books/"
                    + Utils.getDeviceId(context) + "/ANDROID/7/getLastPageAccessed", context);
            last.addHeader("usertoken", token);
            String folio = "";
            // Polls at most 250 times with 20 ms sleeps, about five seconds; each pass idles the
            // main looper so posted tasks run, and the loop stops once LastPageFolio is non-empty.
            for (int i = 0; i < 250 && folio.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                last.execute(HttpMethod.GET);
                folio = new JSONObject(last.getResponseBody()).getString("LastPageFolio");
            }
            // The folio is itself a JSON string; the book was closed without turning a page, so
            // page 1 is expected.
            assertEquals(1, new JSONObject(folio).getInt("page"));
        } finally {
            server.stop();
        }
    }

    /**
     * Last position: a book closed on page 3 of its second chapter, opened again from the module with no page from
     * the host, opens there (the position goes to the server on close and comes back before the book opens); the
     * next book requested, with no position of its own, opens at its beginning.
     */
    @Test
    public void aBookOpenedAgainWithoutAPageOpensWhereItWasClosed() throws Exception {
        java.lang.reflect.Field instance = com.rentalio.epubreader.database.DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);   // DatabaseManager is a singleton: this test's application, as in a new process
        DralanixServer server = new DralanixServer(0, Collections.singletonMap("reader@example.org", "secret"));
        server.start();
        try {
            Context context = ApplicationProvider.getApplicationContext();
            if (!WorkManager.isInitialized()) WorkManager.initialize(context, new Configuration.Builder().build());
            NetworkRequest login = new NetworkRequest(server.root() + "services/api/reader/user/dev1/ANDROID/authenticateUser", context);
            login.setRequestBody("", "{\"user\":{\"userName\":\"reader@example.org\",\"password\":\"secret\"}}");
            login.execute(HttpMethod.POST);
            // The intents below are built from these mutable fields, so changing them changes the
            // next book that is opened.
            ReaderStart start = new ReaderStart();
            start.server = server.root();
            start.token = new JSONObject(login.getResponseBody()).getString("userToken");
            String book = TestBooks.epub(tmp.newFolder(), null, null).getPath();

            ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, start.intent(book)).setup();
            PlayerActivity activity = controller.get();
            View contents = new View(activity);
            contents.setId(R.id.action_toc);
            activity.onMenuItemClick(contents);
            ShadowLooper.idleMainLooper();
            FrameLayout container = (FrameLayout) activity.findViewById(R.id.reader_container);
            ((ListView) container.getChildAt(1)).performItemClick(null, 1, 1);
            // This reports 4 pages for the chapter and moves to index 2, which the label later
            // shows as "3 / 4", so page indexes start at zero.
            activity.onChapterPages(800, 4);
            activity.onPageChanged(2);
            View back = new View(activity);
            back.setId(R.id.action_back);
            activity.onMenuItemClick(back);
            controller.pause().stop().destroy();
            NetworkRequest last = new NetworkRequest(server.root() + "services/api/reader/books/"
                    + Utils.getDeviceId(context) + "/ANDROID/7/getLastPageAccessed", context);
            last.addHeader("usertoken", start.token);
            // Waits until the position is stored, so that the reopened book can fetch it before it
            // loads.
            String folio = "";
            for (int i = 0; i < 250 && folio.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                last.execute(HttpMethod.GET);
                folio = new JSONObject(last.getResponseBody()).getString("LastPageFolio");
            }

            PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class, start.intent(book)).setup().get();
            // The pagination view is the container's first child, and its shadow records the last
            // HTML passed to loadDataWithBaseURL.
            EpubPaginationView reader = (EpubPaginationView) ((FrameLayout) again.findViewById(R.id.reader_container)).getChildAt(0);
            assertTrue(shadowOf(reader).getLastLoadDataWithBaseURL().data.contains("<p>Chapter two.</p>"));
            again.onChapterPages(800, 4);
            ShadowLooper.idleMainLooper();
            // Only the first five characters are compared, so any text after "3 / 4" in the label
            // is ignored.
            assertEquals("3 / 4", ((TextView) again.findViewById(R.id.tv_page_label)).getText().toString().substring(0, 5));

            // Another book, whose position the server refuses to give (the book is still open): its own beginning.
            start.bookId = 8;
            start.token = "refused";
            // The same EPUB file is reused, so only the book id and token differ, and chapter one
            // shows that no saved position was applied.
            PlayerActivity other = Robolectric.buildActivity(PlayerActivity.class, start.intent(book)).setup().get();
            reader = (EpubPaginationView) ((FrameLayout) other.findViewById(R.id.reader_container)).getChildAt(0);
            assertTrue(shadowOf(reader).getLastLoadDataWithBaseURL().data.contains("<p>Chapter one."));
        } finally {
            // Stopping the server in finally frees its port even when an assertion fails.
            server.stop();
        }
    }
}
