/*
 * Runs a local server that holds a teacher and a student in one class. The student syncs a pen
 * mark and submits the book's work through the service adapter. The test then opens the PDF
 * package as the teacher twice: once with reader settings that lack the review entry, to show the
 * bar has no Review item, and once with it. Through the Review item the teacher picks the class
 * and then the student in a list laid over the reader. The page reloads in review mode and draws
 * the student's mark, which is checked in the page's data and as red pixels in the window.
 */
package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dralanix.server.DralanixServer;
import com.rentalio.bookreader.renderer.PdfPackageReaderTest;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.utils.ByteEncoder;
import com.rentalio.bookreader.views.ZoomablePage;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.actionbar.DralanixActionbar;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.adapter.DralanixServiceAdapter;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** A teacher picks a class and a student in the review item's lists and sees that student's pen marks. */
@RunWith(RobolectricTestRunner.class)
public class PlayerReviewTest {

    @After
    public void pageTasksEnd() throws Exception {
        com.rentalio.bookreader.renderer.PdfPackageReaderTest.awaitPageTasks();   // none reaches the next test
    }
    /**
     * Each test gets a fresh folder to write the package into; the rule deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Posts the user name and the shared test password as JSON to the server's authenticateUser
     * endpoint and returns the userToken field of the JSON reply. A reply without that field makes
     * getString throw, which fails the test.
     */
    private static String login(DralanixServer server, String name) throws Exception {
        NetworkRequest login = new NetworkRequest(server.root() + "services/api/reader/user/d/ANDROID/authenticateUser",
                ApplicationProvider.getApplicationContext());
        login.setRequestBody("", "{\"user\":{\"userName\":\"" + name + "\",\"password\":\"secret\"}}");
        login.execute(HttpMethod.POST);
        return new JSONObject(login.getResponseBody()).getString("userToken");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void teacherSeesThePickedStudentsPenMarks() throws Exception {
        // Both users get the same password, the one login sends.
        Map<String, String> users = new HashMap<String, String>();
        users.put("teacher", "secret");
        users.put("stu", "secret");
        DralanixServer server = new DralanixServer(0, users);
        server.start();
        try {
            Context context = ApplicationProvider.getApplicationContext();
            // The static service root is pointed at this server, so service calls made by the
            // activities below go to it; it stays set after the test.
            ServiceConstant.SERVICE_SERVER_ROOT = server.root();
            // Book 5's class "c1" with the teacher and the one student; its name "Class 1" is what
            // the first review list shows.
            server.putClass("5", "c1", "Class 1", "teacher", "stu");
            // the student syncs a pen mark on page p1 (a line across the page's white half) and submits the book's work
            String student = login(server, "stu");
            // URL-encoded pen metadata: width 3, colour #ff0000 and a path from (20, 300) to (120,
            // 300) in page points. The checks below read y 300 and sample the line's middle at x
            // 70.
            String pen = URLEncoder.encode("{\"LineStyle\":\"0\",\"LineWidth\":\"3\",\"LineColor\":\"#ff0000\",\"PathPoints\":\"[{\\\"x\\\":20,\\\"y\\\":300},{\\\"x\\\":120,\\\"y\\\":300}]\"}", "UTF-8");
            // done[0] is set by the first completed request and done[1] by the second, because the
            // listener writes done[1] only once done[0] is already true. An error sets neither
            // flag.
            final boolean[] done = new boolean[2];
            IServiceResponseListener listener = new IServiceResponseListener() {
                public void requestCompleted(IServiceResponse response) { done[done[0] ? 1 : 0] = true; }
                public void requestErrorOccured(ServiceException error) { }
            };
            DralanixServiceAdapter adapter = new DralanixServiceAdapter(context, "client1", server.root());
            // The student's id is the absolute value of the name's hash, the same way the
            // teacher's UserID extra is made. The array holds one NEW item on folio p1 that
            // carries the pen metadata.
            adapter.backgroundSaveUGC(Math.abs("stu".hashCode()), "", 5L, "1.0", student, false, new JSONArray().put(new JSONObject()
                    .put("localId", "p1").put("type", "3").put("folioID", "p1").put("createdOn", "2026-12-11 01:00:00")
                    .put("status", "NEW").put("metadata", pen)), listener);
            // Waiting here makes the save complete before the submit is sent, which is the order
            // the two flags expect.
            PdfPackageReaderTest.await(() -> done[0]);
            adapter.submitStudentData(student, 5L, listener);
            PdfPackageReaderTest.await(() -> done[1]);

            // Same key derivation as the read-aloud package: the first 20 characters of the
            // encoded ISBN plus title.
            String key = ByteEncoder.encode((PdfPackageReaderTest.ISBN + "Sample Book").getBytes()).substring(0, 20);
            // One intent serves both teacher activities: book 5's encrypted PDF package, the
            // teacher's id and a fresh token, and the INSTRUCTOR role.
            Intent intent = new Intent(context, PlayerActivity.class)
                    .putExtra("media_path", PdfPackageReaderTest.pdfPackage(tmp.getRoot(), key).getPath()).putExtra("booktype", "PDF")
                    .putExtra("book_id", 5L).putExtra("isEncrypt", true).putExtra("encryptionType", "").putExtra("ISBN", PdfPackageReaderTest.ISBN)
                    .putExtra("UserID", (long) Math.abs("teacher".hashCode())).putExtra("token", login(server, "teacher"))
                    .putExtra("Rolename", "INSTRUCTOR").putExtra("version", "1.0");
            // without "ENABLE REVIEW" in the teacher's reader settings the bar has no Review item; with it, it has
            server.putUserSetting("teacher", new JSONObject("{\"clientSetting\":{},\"instituteSetting\":{\"readerSetting\":{}}}"));
            // setup() brings the activity to resumed, but the user settings arrive later. The test
            // therefore waits until they are loaded with review off before it looks at the bar.
            PlayerActivity without = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
            PdfPackageReaderTest.await(() -> SDKManager.getInstance().getmThemeUserSettingVo() != null
                    && !SDKManager.getInstance().getmThemeUserSettingVo().getIsStudentReviewEnabled());
            // getItem gives null for an item the bar does not hold.
            assertNull(((DralanixActionbar) ((FrameLayout) without.findViewById(R.id.actionbar_holder)).getChildAt(0)).getItem(R.id.action_review));
            server.putUserSetting("teacher", new JSONObject("{\"clientSetting\":{},\"instituteSetting\":{\"readerSetting\":{\"annotationList\":"
                    + "[{\"name\":\"ENABLE REVIEW\",\"enable\":true}]}}}"));
            // Same intent, now with settings that enable review; the Review item appears only once
            // those settings are loaded, hence the wait below.
            PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
            final FrameLayout container = (FrameLayout) activity.findViewById(R.id.reader_container);
            // Position 0's page is taken now; review mode reloads its content in place.
            final ZoomablePage page = (ZoomablePage) container.getChildAt(0).findViewWithTag(0);

            final DralanixActionbar bar = (DralanixActionbar) ((FrameLayout) activity.findViewById(R.id.actionbar_holder)).getChildAt(0);
            PdfPackageReaderTest.await(() -> bar.getItem(R.id.action_review) != null);
            activity.onMenuItemClick(bar.getItem(R.id.action_review)); // the bar's ninth item stands in its overflow menu
            // The review list is added as the container's last child, over the reader; it first
            // lists classes.
            PdfPackageReaderTest.await(() -> container.getChildAt(container.getChildCount() - 1) instanceof ListView);
            ListView list = (ListView) container.getChildAt(container.getChildCount() - 1);
            assertEquals("Class 1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtusername)).getText().toString());
            // The class click refills the same ListView with that class's students: one entry,
            // labelled with the user name and a trailing space.
            list.performItemClick(null, 0, 0);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("stu ", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtusername)).getText().toString());
            // Picking the student turns on review mode and reloads the page with that student's
            // data.
            list.performItemClick(null, 0, 0);

            final PdfPageView pageView = (PdfPageView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
            // the page loads again in review mode; it shows its links and pen marks 1.5 s after loading
            for (int i = 0; i < 100 && pageView.getData().getPenColl().isEmpty(); i++) {
                // The sleep lets the page's background loading run. Each idle moves the main clock
                // 100 ms, so up to 100 turns cover the 1.5 s delay.
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            // If the loop ran out with no marks, get(0) throws and the test fails.
            PentoolVO mark = pageView.getData().getPenColl().get(0);
            assertEquals(300, mark.getPointarray().get(0).y);
            assertEquals("#ff0000", mark.getColor());
            // the student's mark is seen in the window: red over the page's white
            int seen = PdfPackageReaderTest.windowPixel(activity, pageView.getAssetsViewGroup(),
                    70 * pageView.getAssetsViewGroup().getCurrZoom(), 300 * pageView.getAssetsViewGroup().getCurrZoom());
            // The point (70, 300) is scaled by the current zoom; red above 200 with green below
            // 100 tells the red line apart from the white page.
            assertTrue(Color.red(seen) > 200 && Color.green(seen) < 100);
            assertTrue(GlobalDataManager.getInstance().isReviewMode());
            // The list has gone and only the reader remains.
            assertEquals(1, container.getChildCount());
        } finally {
            // The review flag lives in the SDKManager singleton, so it is turned off here even
            // after a failed assertion, before the server stops.
            SDKManager.getInstance().setReviewMode(false);
            server.stop();
        }
    }
}
