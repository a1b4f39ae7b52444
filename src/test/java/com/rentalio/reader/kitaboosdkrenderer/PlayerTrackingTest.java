package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dralanix.server.DralanixServer;
import com.rentalio.Analytics.DralanixAnalytics;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.customview.EpubPaginationView;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.renderer.TestBooks;
import com.rentalio.service.adapter.DralanixServiceAdapter;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;

import java.io.File;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayerTrackingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each page left is recorded with its time in the book's analytics events; closing the book posts the page
     * tracking to the server, which deletes the events; the time left in the chapter comes from the reading speed.
     */
    @Test
    public void pagesAreTrackedPostedOnCloseAndTimeLeftShown() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        DralanixServer server = new DralanixServer(0, Collections.singletonMap("reader@example.org", "secret"));
        server.start();
        try {
            new DralanixServiceAdapter(context, "client-9", server.root());
            NetworkRequest login = new NetworkRequest(server.root() + "services/api/reader/user/dev1/ANDROID/authenticateUser", context);
            login.setRequestBody("", "{\"user\":{\"userName\":\"reader@example.org\",\"password\":\"secret\"}}");
            login.execute(HttpMethod.POST);
            String token = new JSONObject(login.getResponseBody()).getString("userToken");
            File book = TestBooks.epub(tmp.newFolder(), null, null);
            TestBooks.install(context, 7);
            Intent intent = new Intent(context, PlayerActivity.class).putExtra("media_path", book.getPath())
                    .putExtra("booktype", "EPUB").putExtra("book_id", 7L).putExtra("UserID", 5L).putExtra("token", token)
                    .putExtra("isEncrypt", false).putExtra("encryptionType", "").putExtra("ISBN", "9780000001234");
            ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
            PlayerActivity activity = controller.get();
            EpubPaginationView reader = (EpubPaginationView) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
            reader.getJsBridge().getChapterPages(800, 3);
            ShadowLooper.idleMainLooper();
            activity.onPageChanged(1);
            JSONObject events = new JSONObject(DatabaseManager.getInstance(context).getAnalytics(5, 7));
            assertEquals(7, events.getJSONArray("Bookopen").getJSONObject(0).getInt("id"));
            JSONObject page = events.getJSONArray("TimeSpentOnPage").getJSONObject(0);
            assertEquals("1-1", page.getString("pageid"));
            assertEquals("ch1.xhtml", page.getJSONObject("eventInfo").getString("chapterName"));

            context.getSharedPreferences("dralanixSDKPreference", Context.MODE_PRIVATE).edit()
                    .putString(Constants.CALCULATED_AVERAGE_TIME, "90").commit();
            activity.onPageChanged(0);
            assertEquals("1 / 3 · 3 min left in chapter", ((TextView) activity.findViewById(R.id.tv_page_label)).getText().toString());

            controller.pause().stop().destroy();
            for (int i = 0; i < 250 && !DatabaseManager.getInstance(context).getAnalytics(5, 7).isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("", DatabaseManager.getInstance(context).getAnalytics(5, 7));
        } finally {
            server.stop();
        }
    }

    /**
     * The tracking rules: a page's visits add up; a page counts with 10 seconds or more, or with a note; the
     * reading speed is the counted time over the pages read.
     */
    @Test
    public void trackingJsonKeepsPagesReadOrAnnotated() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SDKManager.getInstance().setRoleName("LEARNER");
        JSONObject events = new JSONObject()
                .put("Bookopen", new JSONArray().put(new JSONObject().put("id", "7").put("eventInfo", new JSONObject()
                        .put("bookOpenTimestamp", "2026-12-11 01:00:00.000").put("SuspendData", "data"))))
                .put("NoteCreated", new JSONArray().put(new JSONObject().put("pageid", "1-3").put("id", "n1")))
                .put("TimeSpentOnPage", new JSONArray().put(visit("1-1", "6")).put(visit("1-1", "6"))
                        .put(visit("1-2", "3")).put(visit("1-3", "2")));
        JSONObject tracking = new JSONObject(new DralanixAnalytics().getDralanixAnalytics(events.toString(), "4", "1-2", context))
                .getJSONArray("trackings").getJSONObject(0);
        assertEquals("1-2", tracking.getString("lastPageFolio"));
        assertEquals("4", tracking.getString("classID"));
        JSONArray pages = tracking.getJSONArray("pageTracking");
        assertEquals(2, pages.length());
        assertEquals("12", pages.getJSONObject(0).getString("timeSpent"));
        assertEquals("1-3", pages.getJSONObject(1).getString("pageID"));
        assertEquals(1, pages.getJSONObject(1).getInt("totalNotesCreated"));
        assertEquals("4", context.getSharedPreferences("dralanixSDKPreference", Context.MODE_PRIVATE)
                .getString(Constants.CALCULATED_AVERAGE_TIME, ""));
    }

    private static JSONObject visit(String page, String seconds) throws Exception {
        return new JSONObject().put("pageid", page).put("eventInfo", new JSONObject()
                .put("accessTimeStamp", "2026-12-11 01:00:00.000").put("chapterID", "1").put("chapterName", "ch1").put("timeSpent", seconds));
    }
}
