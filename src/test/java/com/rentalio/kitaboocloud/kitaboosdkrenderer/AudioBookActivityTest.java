package com.rentalio.kitaboocloud.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.rentalio.commons.Constants.Constants;
import com.rentalio.epubreader.R;
import com.rentalio.reader.kitaboosdkrenderer.MediaBookItem;

import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** An audio book of two chapters (two short WAV files) opened the way RNDralanixReaderModule.openBook does. */
@RunWith(RobolectricTestRunner.class)
public class AudioBookActivityTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static void wav(File f, int seconds) throws IOException {
        int rate = 8000, n = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(b.array()); }
    }

    /** Book 77 under the books root: audio/ch1.wav (4 s), audio/ch2.wav (3 s), manifest.json and timeindex.json. */
    private File book() throws IOException {
        File root = tmp.newFolder("books");
        File folder = new File(root, "77");
        File audio = new File(folder, "audio");
        audio.mkdirs();
        wav(new File(audio, "ch1.wav"), 4);
        wav(new File(audio, "ch2.wav"), 3);
        Files.write(new File(folder, "manifest.json").toPath(), ("{\"title\":\"Two Tales\",\"toc\":["
                + "{\"name\":\"First tale\",\"url\":\"audio/ch1.wav#t=0\"},"
                + "{\"name\":\"Second tale\",\"url\":\"audio/ch2.wav#t=0\"}]}").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "timeindex.json").toPath(), ("["
                + "{\"audio\":\"audio/ch1.wav#t=0\",\"chapterTitle\":\"First tale\",\"content\":[{\"time\":\"0-3\",\"folio\":\"1\"}]},"
                + "{\"audio\":\"audio/ch2.wav#t=0\",\"chapterTitle\":\"Second tale\",\"content\":[{\"time\":\"0-2\",\"folio\":\"2\"}]}]").getBytes(StandardCharsets.UTF_8));
        Files.copy(AudioBookActivityTest.class.getResourceAsStream("/cover.png"), new File(folder, "cover.png").toPath());
        Constants.ALLBOOKROOTPATH = root.getPath();
        return folder;
    }

    private ActivityController<AudioBookActivity> open(File folder, int currentTime) {
        return open(folder, currentTime, "t");
    }

    private ActivityController<AudioBookActivity> open(File folder, int currentTime, String token) {
        ArrayList<MediaBookItem> list = new ArrayList<>();
        list.add(new MediaBookItem(77, "Two Tales", "1", "9780000000077", true, "file://" + folder + "/cover.png"));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("MediaPlayList", list);
        bundle.putInt("MediaPosition", 0);
        bundle.putLong("UserID", 5);
        bundle.putString("token", token);
        bundle.putString("ISBN", "9780000000077");
        bundle.putInt("currentTime", currentTime);
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(context, AudioBookActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(AudioBookActivity.class, intent).setup();
    }

    @Test
    public void opensTheAudioBookWithItsChapters() throws Exception {
        AudioBookActivity activity = open(book(), 0).get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.audioTitleTextView);
        assertNotNull(title);
        assertEquals("First tale", title.getText().toString());
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Starts AudioBookService with the intent the player sent and hands its binder to the player's connection. */
    private static com.rentalio.bookreader.views.audiobook.services.AudioBookService.AudioBookServiceBinder connectService() {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        org.robolectric.shadows.ShadowApplication shadow = Shadows.shadowOf(app);
        Intent started = shadow.getNextStartedService();
        // the service's lifecycle calls run before the main looper does, as on a device
        com.rentalio.bookreader.views.audiobook.services.AudioBookService service =
                Robolectric.buildService(com.rentalio.bookreader.views.audiobook.services.AudioBookService.class, started).get();
        service.onCreate();
        service.onStartCommand(started, 0, 1);
        android.os.IBinder binder = service.onBind(started);
        for (android.content.ServiceConnection c : shadow.getBoundServiceConnections()) {
            c.onServiceConnected(started.getComponent(), binder);
        }
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return (com.rentalio.bookreader.views.audiobook.services.AudioBookService.AudioBookServiceBinder) binder;
    }

    @Test
    public void nextChapterSpeedSleepTimerAndBookmarkChangeThePlayer() throws Exception {
        File folder = book();
        AudioBookActivity activity = open(folder, 0).get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        connectService();
        com.rentalio.bookreader.views.audiobook.CustomAudioBookPlayers player = activity.player;

        player.nextChapter();
        assertEquals("Second tale", ((TextView) activity.findViewById(R.id.audioTitleTextView)).getText().toString());
        assertEquals("Chapter 2 of 2", ((TextView) activity.findViewById(R.id.chapterOfTextView)).getText().toString());

        com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController.INSTANCE.applySpeed(4);
        assertEquals("1.5x", ((TextView) activity.findViewById(R.id.audioSpeedTextView)).getText().toString());

        final boolean[] set = {false};
        com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController.INSTANCE.onSleepTimerClicked(
                new com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController.OnSleepTimerSetListener() {
                    @Override public void isTimeSet(boolean isTimerSet) { set[0] = isTimerSet; }
                    @Override public void onSleepTimeSetError() { }
                });
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView modes = dialog.findViewById(R.id.rvTimer);
        modes.measure(0, 0);
        modes.layout(0, 0, 480, 800);
        modes.getChildAt(1).performClick();
        dialog.findViewById(R.id.applyTimerButton).performClick();
        assertTrue(set[0]);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tvSleepTime).getVisibility());

        player.saveBookMarkData("Intro", "2", 2000);
        assertEquals("Intro", com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController.INSTANCE.getBookMArkData().get(0).getBookmarkTitle());

        // The bookmark is kept in the reader database: the book opened again lists it.
        com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController.INSTANCE.setBookMarkData(new ArrayList<>());
        open(folder, 0).get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Intro", com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController.INSTANCE.getBookMArkData().get(0).getBookmarkTitle());
    }

    @Test
    public void reopeningWithCurrentTimeResumesThereAndPlayPauses() throws Exception {
        AudioBookActivity activity = open(book(), 2).get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        com.rentalio.exoplayer3.SimpleExoPlayer exo = connectService().getExoPlayerInstance();
        // the first chapter's file, at the 2 s the reader left it
        assertTrue(exo.getMediaSource().getUri().toString().endsWith("ch1.wav"));
        assertTrue(exo.getCurrentPosition() >= 2000 && exo.getCurrentPosition() < 3000);
        // The service's media notification names the chapter playing.
        android.app.NotificationManager notifications = (android.app.NotificationManager)
                ApplicationProvider.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("First tale", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        boolean playing = exo.getPlayWhenReady();
        activity.findViewById(R.id.audioPlayPauseButtonTextView).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(!playing, exo.getPlayWhenReady());
    }

    /** D9 for media books: closing the audio book enqueues SaveUGCWorker, whose audio branch sends the unsynced
     *  bookmark and the last position (chapter file and time) to the server. */
    @Test
    public void closingTheBookSavesItsBookmarkAndLastPositionOnTheServer() throws Exception {
        int port;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        com.dralanix.server.DralanixServer server = new com.dralanix.server.DralanixServer(port,
                java.util.Collections.singletonMap("reader@example.org", "secret"));
        server.start();
        try {
            Context context = ApplicationProvider.getApplicationContext();
            com.rentalio.service.serviceconstant.ServiceConstant.SERVICE_SERVER_ROOT = server.root();
            if (!androidx.work.WorkManager.isInitialized()) androidx.work.WorkManager.initialize(context, new androidx.work.Configuration.Builder().build());
            NetworkRequest login = new NetworkRequest(server.root() + "services/api/reader/user/dev1/ANDROID/authenticateUser", context);
            login.setRequestBody("", "{\"user\":{\"userName\":\"reader@example.org\",\"password\":\"secret\"}}");
            login.execute(HttpMethod.POST);
            String token = new JSONObject(login.getResponseBody()).getString("userToken");

            ActivityController<AudioBookActivity> controller = open(book(), 2, token);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            connectService();
            controller.get().player.saveBookMarkData("Intro", "1", 1000);
            controller.get().finish();
            controller.pause().stop().destroy();

            String device = com.rentalio.epubreader.Utility.Utils.getDeviceId(context);
            NetworkRequest last = new NetworkRequest(server.root() + "services/api/reader/books/" + device + "/ANDROID/77/getLastPageAccessed", context);
            last.addHeader("usertoken", token);
            String folio = "";
            for (int i = 0; i < 250 && folio.isEmpty(); i++) {
                Thread.sleep(20);
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                last.execute(HttpMethod.GET);
                folio = new JSONObject(last.getResponseBody()).getString("LastPageFolio");
            }
            JSONObject position = new JSONObject(folio);
            assertEquals("audio/ch1.wav", position.getString("fileName"));
            assertEquals(2, position.getInt("currentTime"));
            NetworkRequest ugc = new NetworkRequest(server.root() + "services/api/reader/ugc/" + device + "/ANDROID/77/-1/fetchUGC", context);
            ugc.addHeader("usertoken", token);
            ugc.execute(HttpMethod.GET);
            JSONObject saved = new JSONObject(ugc.getResponseBody()).getJSONArray("bookUgcList").getJSONObject(0);
            assertEquals("77", saved.getString("bookID"));
            assertEquals(1, saved.getJSONArray("ugcList").length());
        } finally {
            server.stop();
        }
    }
}
