/*
 * Drives the React Native reader module under Robolectric. Each test gets a host activity, a React
 * context resumed on it, and the module taken from its package and initialised against a loopback
 * address with no server behind it. The tests check that initialisation fills the SDK singleton
 * and both theme controllers. They also check that opening a book launches the reader activity for
 * its type with the expected extras, that a running local server supplies the saved playback
 * position, and that the storage permission prompt gates the launch.
 */
package com.dralanix.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dralanix.reader.example.ExampleHostActivity;
import com.dralanix.server.DralanixServer;
import com.facebook.react.bridge.ReactApplicationContext;
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeController;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.AudioBookActivity;
import com.rentalio.reader.kitaboosdkrenderer.MediaBookItem;
import com.rentalio.reader.kitaboosdkrenderer.PlayerActivity;
import com.rentalio.reader.kitaboosdkrenderer.sdkreadertheme.ReaderThemeController;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.adapter.DralanixServiceAdapter;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RNDralanixReaderModuleTest {

    /**
     * Activity the module launches readers from; its shadow records the started intents and
     * permission requests the tests read.
     */
    private Activity host;
    private RNDralanixReaderModule reader;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(host.getApplication());
        // Resumes the context on the host so the module has a current activity to work with.
        reactContext.onHostResume(host);
        // Assumes the module is the first native module the package creates.
        reader = (RNDralanixReaderModule) new RNDralanixReaderPackage().createNativeModules(reactContext).get(0);
        // Port 1 on loopback serves as an address with no server behind it; the online test points
        // back here to make a position fetch fail.
        reader.initDralanix("client-9", "http://127.0.0.1:1/", "http://127.0.0.1:1/gpe/", 3, 4, "device-1");
    }

    /**
     * Opens a fixed book: id 12, user 5, ISBN 978123 and last page sync "3", the values the launch
     * tests read back from the intent extras.
     */
    private void open(String path, String type) {
        open(path, type, "tok");
    }

    private void open(String path, String type, String token) {
        reader.requestOpenBook(path, type, "{}", 12, "Book", "gpe", token, false, "", "978123", 5, "LEARNER", "c1",
                "3", true, "2", "q", "u5", "Ann", "Lee", "", false, "thumb", "");
    }

    /**
     * Runs pending main-thread work, then pops started intents until one names a component;
     * returns null once none are left, and each call consumes every intent it skipped or returned.
     */
    private Intent nextReaderIntent() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        do {
            intent = shadowOf(host).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null); // skip Android's permission prompt
        return intent;
    }

    /**
     * Clears the active network so the module takes its offline path.
     */
    private void goOffline() {
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void initConfiguresTheSdkAndParsesBothThemes() {
        assertEquals("RNDralanixReader", reader.getName());
        DralanixSDKModel sdk = DralanixSDKModel.getInstance();
        assertEquals("client-9", sdk.getClientID());
        assertEquals(Constants.ROOTFOLDER, sdk.getRootFolder());
        assertEquals("http://127.0.0.1:1/", sdk.getServiceUrl());
        assertEquals("5.0.0", sdk.getAppVr());
        // Init also locks the host to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
        // Both theme configurations are parsed during init; in each, the popup background reads
        // white.
        assertEquals("#FFFFFF", ReaderThemeController.getInstance(host).getReaderThemeUserSettingVo()
                .getReader().getDayMode().getTableofcontents().getPopupBackground());
        assertEquals("#FFFFFF", AudioVideoBookThemeController.getInstance(host).getAudioVideoBookPlayerTheme()
                .getAudioVideoBookPlayer().getAllPopups().getPopup().getBackground());
    }

    @Test
    public void offlineWithPermissionOpensTheReaderForTheBookType() {
        // Granting read access first means no prompt is shown and the reader starts straight away.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        goOffline();

        open("/books/epub12", "EPUB");
        Intent epub = nextReaderIntent();
        assertEquals(PlayerActivity.class.getName(), epub.getComponent().getClassName());
        assertEquals("/books/epub12", epub.getStringExtra("media_path"));
        assertEquals("EPUB", epub.getStringExtra("booktype"));
        assertEquals(12L, epub.getLongExtra("book_id", 0));
        assertEquals(5L, epub.getLongExtra("UserID", 0));
        assertEquals("tok", epub.getStringExtra("token"));
        assertEquals("3", epub.getStringExtra("lastPageSync"));
        assertTrue(epub.getBooleanExtra("classAssociated", false));

        // An audio book gets a one-item playlist and, offline, starts at time 0.
        open("/books/audio/", "audio");
        Intent audio = nextReaderIntent();
        assertEquals(AudioBookActivity.class.getName(), audio.getComponent().getClassName());
        ArrayList<MediaBookItem> playList = audio.getParcelableArrayListExtra("MediaPlayList");
        assertEquals(1, playList.size());
        assertEquals(0, audio.getIntExtra("currentTime", -1));
        assertEquals("978123", audio.getStringExtra("ISBN"));
        // Opening a media book also stores its path, trailing slash kept, in a static constant.
        assertEquals("/books/audio/", Constants.ALLBOOKROOTPATH);
        assertTrue(playList.get(0).isAudio());

        // A video book plays in the same player, in video mode.
        open("/books/video/", "VIDEO");
        Intent video = nextReaderIntent();
        assertEquals(AudioBookActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(!((MediaBookItem) video.getParcelableArrayListExtra("MediaPlayList").get(0)).isAudio());
    }

    @Test
    public void onlineTheLastPositionComesFromTheServerThroughTheAdapter() throws Exception {
        // Local server with one known user; root() gives the address it serves on.
        DralanixServer server = new DralanixServer(0, Collections.singletonMap("reader@example.org", "secret"));
        server.start();
        try {
            reader.initDralanix("client-9", server.root(), server.root() + "gpe/", 3, 4, "device-1");
            // Logs in directly over HTTP to get the token that the save call and the later opens
            // send.
            NetworkRequest login = new NetworkRequest(server.root() + "services/api/reader/user/dev1/ANDROID/authenticateUser", host);
            login.setRequestBody("", "{\"user\":{\"userName\":\"reader@example.org\",\"password\":\"secret\"}}");
            login.execute(HttpMethod.POST);
            String token = new JSONObject(login.getResponseBody()).getString("userToken");
            // the audio position last saved for book 12 is where the player starts (saved through initDralanix's root)
            boolean[] saved = new boolean[1];
            // The saved value is URL-encoded JSON stored against book 12, the same id open passes.
            new DralanixServiceAdapter(host, "client-9").saveLastPageAccessed(token,
                    URLEncoder.encode("{\"currentTime\":42}", "UTF-8"), 12L, new IServiceResponseListener() {
                        public void requestCompleted(IServiceResponse response) { saved[0] = true; }
                        public void requestErrorOccured(ServiceException e) { }
                    });
            // Polls for up to 250 × 20 ms = 5 s, idling the main looper each time so callbacks
            // posted to the main thread can run.
            for (int i = 0; i < 250 && !saved[0]; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(saved[0]);

            // Permission is granted so the only wait is the asynchronous position fetch.
            shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            open("/books/audio/", "audio", token);
            Intent audio = null;
            // nextReaderIntent returns null until the fetch completes and the reader is started,
            // so the loop retries for up to 5 s.
            for (int i = 0; i < 250 && audio == null; i++) {
                Thread.sleep(20);
                audio = nextReaderIntent();
            }
            assertEquals(AudioBookActivity.class.getName(), audio.getComponent().getClassName());
            assertEquals(42, audio.getIntExtra("currentTime", -1));
            // a video book resumes there too
            open("/books/video/", "VIDEO", token);
            Intent video = null;
            for (int i = 0; i < 250 && video == null; i++) {
                Thread.sleep(20);
                video = nextReaderIntent();
            }
            assertEquals(42, video.getIntExtra("currentTime", -1));

            // pointed at no server, the next audio book's position can't be fetched: it starts at 0, not at 42
            reader.initDralanix("client-9", "http://127.0.0.1:1/", "http://127.0.0.1:1/gpe/", 3, 4, "device-1");
            // Same token and book, but the fetch now fails and the player falls back to 0.
            open("/books/audio/", "audio", token);
            audio = null;
            for (int i = 0; i < 250 && audio == null; i++) {
                Thread.sleep(20);
                audio = nextReaderIntent();
            }
            assertEquals(0, audio.getIntExtra("currentTime", -1));
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void permissionPromptDeniedShowsTheAlertAndGrantedOpensTheBook() {
        // No permission is granted here, so opening prompts for it first.
        goOffline();
        open("/books/epub12", "EPUB");
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        // 2001 is the request code the module uses for the storage prompt.
        assertEquals(2001, asked.requestCode);

        // The denial is fed back through the host activity, as Android would do after the prompt.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Request Permission", shadowOf(alert).getTitle().toString());
        // Nothing is started after a denial; null also shows that the prompt was the only intent
        // queued.
        assertNull(nextReaderIntent());

        // A second open asks again; granting this time launches the EPUB reader.
        open("/books/epub12", "EPUB");
        asked = shadowOf(host).getLastRequestedPermission();
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PlayerActivity.class.getName(), nextReaderIntent().getComponent().getClassName());
    }
}
