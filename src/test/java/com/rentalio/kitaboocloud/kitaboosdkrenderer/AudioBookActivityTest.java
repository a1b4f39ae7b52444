/*
 * Drives the audio and video player activity under Robolectric with books built on disk in a
 * temporary folder: two silent WAV chapters with a table of contents and a time index, or HLS
 * playlists for video. Books are opened either directly with an intent bundle (open) or along the
 * React Native module path through ReaderStart (start). connectService then starts and binds the
 * playback service by hand, so the ExoPlayer and its track selector can be inspected. Tests press
 * views, read dialogs and popups, and check player state, notifications, saved preferences and, in
 * one case, what a local HTTP server stored.
 */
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

    /**
     * A fresh folder per test. newFolder fails on a name already made in the same test, which is
     * why each videoBook call in one test uses its own root name.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a silent mono 8-bit PCM WAV at 8000 Hz: a 44-byte header, then one byte per sample.
     * For example, 4 seconds gives 32000 data bytes and a 32044-byte file.
     */
    private static void wav(File f, int seconds) throws IOException {
        int rate = 8000, n = rate * seconds;
        // Little-endian, as RIFF requires; allocate leaves every sample byte at zero, which is
        // silence.
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in order: RIFF size 36 + n (the file length less its first 8 bytes), fmt
        // chunk size 16, format 1 (PCM), 1 channel, the sample rate, and a byte rate equal to the
        // rate because each sample is one byte. Then block align 1, 8 bits, and the data chunk of
        // n bytes.
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(b.array()); }
    }

    /** Book 77 under the books root: audio/ch1.wav (4 s), audio/ch2.wav (3 s), manifest.json and timeindex.json. */
    private File book() throws IOException {
        // Named books so its path can become the books root; the book folder inside it is named
        // 77, the book id the intents pass.
        File root = tmp.newFolder("books");
        File folder = new File(root, "77");
        File audio = new File(folder, "audio");
        audio.mkdirs();
        wav(new File(audio, "ch1.wav"), 4);
        wav(new File(audio, "ch2.wav"), 3);
        // The manifest's two toc entries become the two chapters. Each url points at a whole file
        // from #t=0, so a chapter lasts as long as its file: 4 s and 3 s.
        Files.write(new File(folder, "manifest.json").toPath(), ("{\"title\":\"Two Tales\",\"toc\":["
                + "{\"name\":\"First tale\",\"url\":\"audio/ch1.wav#t=0\"},"
                + "{\"name\":\"Second tale\",\"url\":\"audio/ch2.wav#t=0\"}]}").getBytes(StandardCharsets.UTF_8));
        // The time index ties each chapter's audio url, spelled exactly as in the manifest, to a
        // folio range.
        Files.write(new File(folder, "timeindex.json").toPath(), ("["
                + "{\"audio\":\"audio/ch1.wav#t=0\",\"chapterTitle\":\"First tale\",\"content\":[{\"time\":\"0-3\",\"folio\":\"1\"}]},"
                + "{\"audio\":\"audio/ch2.wav#t=0\",\"chapterTitle\":\"Second tale\",\"content\":[{\"time\":\"0-2\",\"folio\":\"2\"}]}]").getBytes(StandardCharsets.UTF_8));
        Files.copy(AudioBookActivityTest.class.getResourceAsStream("/cover.png"), new File(folder, "cover.png").toPath());
        // Global root that the reader resolves book folders against. It is set on every call, so
        // it points at the books folder made last.
        Constants.ALLBOOKROOTPATH = root.getPath();
        return folder;
    }

    private ActivityController<AudioBookActivity> open(File folder, int currentTime) {
        return open(folder, currentTime, "t");
    }

    /**
     * Builds the extras the activity reads: a one-item playlist at position 0, the user, token,
     * ISBN and the start time in seconds. For example, 2 resumes at 2000 ms, as
     * reopeningWithCurrentTimeResumesThereAndPlayPauses checks.
     */
    private ActivityController<AudioBookActivity> open(File folder, int currentTime, String token) {
        ArrayList<MediaBookItem> list = new ArrayList<>();
        // The id 77 matches the book folder's name under the books root, and the cover is passed
        // as a file URL.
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
        // setup() runs create, start, postCreate and resume and makes the activity visible, so its
        // views exist when this returns.
        return Robolectric.buildActivity(AudioBookActivity.class, intent).setup();
    }

    @Test
    public void opensTheAudioBookWithItsChapters() throws Exception {
        // Started at 0 s, so the title shows the first toc name.
        AudioBookActivity activity = open(book(), 0).get();
        // Runs the work the activity posted to the main thread while starting.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.audioTitleTextView);
        assertNotNull(title);
        assertEquals("First tale", title.getText().toString());
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.rv_list);
        // Measuring and laying out gives the list a size, as on a device, before its adapter is
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // One row per toc entry in the manifest.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Starts AudioBookService with the intent the player sent and hands its binder to the player's connection. */
    private static com.rentalio.bookreader.views.audiobook.services.AudioBookService.AudioBookServiceBinder connectService() {
        // The intent the player activity passed to startService is taken off the queue here, so a
        // later call gets the next queued intent.
        android.app.Application app = ApplicationProvider.getApplicationContext();
        org.robolectric.shadows.ShadowApplication shadow = Shadows.shadowOf(app);
        Intent started = shadow.getNextStartedService();
        // the service's lifecycle calls run before the main looper does, as on a device
        com.rentalio.bookreader.views.audiobook.services.AudioBookService service =
                Robolectric.buildService(com.rentalio.bookreader.views.audiobook.services.AudioBookService.class, started).get();
        // Lifecycle calls are made by hand in device order: create, start command, then bind,
        // before the main looper runs anything.
        service.onCreate();
        service.onStartCommand(started, 0, 1);
        android.os.IBinder binder = service.onBind(started);
        // Each connection bound so far, the player's among them, receives this service's binder.
        for (android.content.ServiceConnection c : shadow.getBoundServiceConnections()) {
            c.onServiceConnected(started.getComponent(), binder);
        }
        // Lets work posted from onServiceConnected run before the binder is used.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return (com.rentalio.bookreader.views.audiobook.services.AudioBookService.AudioBookServiceBinder) binder;
    }

    /** Opens the book in the folder's parent (the books root) as RNDralanixReaderModule.openBook does. */
    private ActivityController<AudioBookActivity> start(File folder, String type) {
        return start(folder, type, false);
    }

    private ActivityController<AudioBookActivity> start(File folder, String type, boolean sample) {
        // ReaderStart goes through the module's initDralanix and requestOpenBook. It stays offline
        // unless its server is set, and it returns the Intent that openBook started.
        com.dralanix.reader.ReaderStart start = new com.dralanix.reader.ReaderStart();
        start.type = type;
        start.sample = sample;
        start.bookId = 77;
        start.isbn = "9780000000077";
        start.userId = 9; // a user of its own: the reader database outlives a test, with the other tests' bookmarks
        start.thumbUrl = "file://" + folder + "/cover.png";
        ActivityController<AudioBookActivity> controller =
                Robolectric.buildActivity(AudioBookActivity.class, start.intent(folder.getParent())).setup();
        // Idles the main looper so the work posted during start-up finishes before a test reads
        // views.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller;
    }

    /** The bookmark button at the player's position, then the dialog's Add with the title. */
    private static void addBookmark(AudioBookActivity activity, com.rentalio.exoplayer3.SimpleExoPlayer exo, long ms, String title) {
        // Seeks first, so the bookmark records this position in the current chapter.
        exo.seekTo(ms);
        activity.findViewById(R.id.audioBookMarkTextViewView).performClick();
        // The bookmark button opens a dialog; the latest dialog is the one filled in.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.audioBookMarkEditText)).setText(title);
        // Add saves the bookmark; idling lets the list and the button update.
        dialog.findViewById(R.id.addBookMarkButton).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void nextChapterSpeedSleepTimerAndBookmarkChangeThePlayer() throws Exception {
        File folder = book();
        AudioBookActivity activity = start(folder, "AUDIO").get();
        com.rentalio.exoplayer3.SimpleExoPlayer exo = connectService().getExoPlayerInstance();
        com.rentalio.bookreader.views.audiobook.CustomAudioBookPlayers player = activity.player;

        // From chapter 1 to chapter 2 of the two-chapter book.
        player.nextChapter();
        assertEquals("Second tale", ((TextView) activity.findViewById(R.id.audioTitleTextView)).getText().toString());
        // Number and count come from the manifest's two toc entries.
        assertEquals("Chapter 2 of 2", ((TextView) activity.findViewById(R.id.chapterOfTextView)).getText().toString());

        // Speed index 4 shows as 1.5x on the player screen.
        com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController.INSTANCE.applySpeed(4);
        assertEquals("1.5x", ((TextView) activity.findViewById(R.id.audioSpeedTextView)).getText().toString());

        // A one-element array lets the anonymous listener store a result the test can read.
        final boolean[] set = {false};
        com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController.INSTANCE.onSleepTimerClicked(
                new com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController.OnSleepTimerSetListener() {
                    @Override public void isTimeSet(boolean isTimerSet) { set[0] = isTimerSet; }
                    @Override public void onSleepTimeSetError() { }
                });
        // The latest dialog is the sleep timer's.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView modes = dialog.findViewById(R.id.rvTimer);
        modes.measure(0, 0);
        modes.layout(0, 0, 480, 800);
        // The timer list is laid out so its rows exist; row 1 is the second mode.
        modes.getChildAt(1).performClick();
        dialog.findViewById(R.id.applyTimerButton).performClick();
        // The listener received true and the countdown view is shown.
        assertTrue(set[0]);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tvSleepTime).getVisibility());
        // The speed dialog still marks the speed picked before the timer: applied as it opens, the speed stays.
        activity.findViewById(R.id.audioSpeedTextView).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.applySpeedButton).performClick();
        assertEquals("1.5x", ((TextView) activity.findViewById(R.id.audioSpeedTextView)).getText().toString());

        // Two bookmarks with the bookmark button on a book that has none; the book opened again lists them.
        addBookmark(activity, exo, 500, "Intro");
        addBookmark(activity, exo, 2500, "Later");
        assertEquals(2, com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController.INSTANCE.getBookMArkData().size());
        // Empties the in-memory list, so the reopened book's entries can only come from stored
        // bookmarks.
        com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController.INSTANCE.setBookMarkData(new ArrayList<>());
        // A second activity over the same folder; as user 9 it sees only the bookmarks this test
        // made.
        AudioBookActivity reopened = start(folder, "AUDIO").get();
        ArrayList<com.rentalio.customui.datamodel.BookMarkVO> listed =
                com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController.INSTANCE.getBookMArkData();
        // Both entries come back in the order they were added.
        assertEquals(2, listed.size());
        assertEquals("Intro", listed.get(0).getBookmarkTitle());
        assertEquals("Later", listed.get(1).getBookmarkTitle());

        // Deleted from the list, the last at the player's place: the button is clear, and a bookmark may be added there again.
        com.rentalio.customui.datamodel.BookMarkVO later = listed.get(1);
        // The reopened activity queued a service intent of its own; this binds it and takes that
        // service's player.
        exo = connectService().getExoPlayerInstance();
        reopened.player.nextChapter();   // the chapter they were added in
        com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController.INSTANCE.deleteBookMark(listed.get(0));
        com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController.INSTANCE.deleteBookMark(later);
        // Compares the button's text with the character it shows when no bookmark is at the
        // player's place.
        assertEquals("\u04bc", ((TextView) reopened.findViewById(R.id.audioBookMarkTextViewView)).getText().toString());
        addBookmark(reopened, exo, 2500, "Again");
        // One entry: the two deleted ones are gone, and the new one at 2.5 s is not refused as a
        // duplicate.
        assertEquals(1, com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController.INSTANCE.getBookMArkData().size());
    }

    /** A video book (two parts) opened in the same run after an audio book lists its own parts. */
    @Test
    public void aVideoBookOpensAfterAnAudioBook() throws Exception {
        // The audio book is opened first, so whatever it leaves in the shared controller instances
        // is present when the video book opens.
        start(book(), "AUDIO");
        File folder = new File(tmp.newFolder("videos"), "77");
        new File(folder, "video").mkdirs();
        // Empty files are enough: only the listing built from the manifest is checked, not
        // playback.
        Files.write(new File(folder, "video/part1.mp4").toPath(), new byte[0]);
        Files.write(new File(folder, "video/part2.mp4").toPath(), new byte[0]);
        // Video manifests use content entries with title, url and seek_time in place of the audio
        // toc.
        Files.write(new File(folder, "manifest.json").toPath(), ("{\"title\":\"Two Films\",\"content\":["
                + "{\"title\":\"Part one\",\"url\":\"video/part1.mp4\",\"seek_time\":0},"
                + "{\"title\":\"Part two\",\"url\":\"video/part2.mp4\",\"seek_time\":0}]}").getBytes(StandardCharsets.UTF_8));
        AudioBookActivity video = start(folder, "VIDEO").get();
        // The activity does not close itself on the video book.
        assertTrue(!video.isFinishing());
        // One row per content entry of the video manifest.
        androidx.recyclerview.widget.RecyclerView parts = video.findViewById(R.id.chaptersRecyclerView);
        assertEquals(2, parts.getAdapter().getItemCount());
    }

    /** A video book of one HLS stream: renditions 426x240 and 1280x720, and the master playlist's media lines. */
    private File videoBook(String root, String media) throws IOException {
        // A root name that differs per call, because TemporaryFolder refuses a folder name it has
        // already made in this test.
        File folder = new File(tmp.newFolder(root), "77");
        File video = new File(folder, "video");
        video.mkdirs();
        // Only the 240p rendition has a playlist file; the master lists both renditions, so both
        // are offered as qualities.
        Files.write(new File(video, "v240.m3u8").toPath(), "#EXTM3U\n#EXTINF:4.0,\ns0.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
        // media holds EXT-X-MEDIA lines for alternative audio and subtitles; an empty string gives
        // a stream with none.
        Files.write(new File(video, "master.m3u8").toPath(), ("#EXTM3U\n" + media
                + "#EXT-X-STREAM-INF:BANDWIDTH=400000,RESOLUTION=426x240\nv240.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720\nv720.m3u8\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "manifest.json").toPath(), ("{\"title\":\"One Film\",\"content\":["
                + "{\"title\":\"The film\",\"url\":\"video/master.m3u8\",\"seek_time\":0}]}").getBytes(StandardCharsets.UTF_8));
        return folder;
    }

    /** The more-options button (⋮): the popup's rows. */
    private static android.view.View videoOptions(AudioBookActivity activity) {
        // Opens the popup, whose content view holds the Quality, Language and Subtitle rows.
        activity.findViewById(R.id.videoMoreTextView).performClick();
        return Shadows.shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView();
    }

    /** ⋮, then the popup's row: the rows of the dialog that row opens (its list laid out). */
    private static String videoOption(AudioBookActivity activity, int row) {
        // Each option dialog uses the speed dialog's list and label ids, which is why speed ids
        // are read here.
        videoOptions(activity).findViewById(row).performClick();
        androidx.recyclerview.widget.RecyclerView list =
                org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.speedRecyclerView);
        // Laid out so the RecyclerView creates its child rows; with no size it would have none to
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        StringBuilder rows = new StringBuilder();
        // Labels are joined with a comma and space, for example 240p, 720p; an empty list gives an
        // empty string.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(i == 0 ? "" : ", ").append(((TextView) list.getChildAt(i).findViewById(R.id.audioSpeedTextView)).getText());
        }
        return rows.toString();
    }

    /**
     * Second row, then Apply: the same two clicks in each option dialog.
     */
    private static void applySecondRow(android.app.Dialog dialog) {
        ((androidx.recyclerview.widget.RecyclerView) dialog.findViewById(R.id.speedRecyclerView)).getChildAt(1).performClick();
        dialog.findViewById(R.id.applySpeedButton).performClick();
    }

    /** ⋮ on a video book lists its renditions, named audio languages and named subtitles; the second row, applied,
     *  selects that track. A stream without named audio has no Language row. */
    @Test
    public void theVideoOptionsSelectQualityLanguageAndSubtitles() throws Exception {
        // Two named audio tracks, one unnamed subtitle track and two named subtitle tracks.
        AudioBookActivity activity = start(videoBook("films", ""
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Breton\",URI=\"br.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Welsh\",URI=\"cy.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"sub\",URI=\"cc.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"sub\",NAME=\"Esperanto\",URI=\"eo.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"sub\",NAME=\"Gaeilge\",URI=\"ga.m3u8\"\n"), "VIDEO").get();
        // The service's selector holds the overrides the dialogs apply; the asserts below read
        // renderer 0 for video, 1 for audio and 2 for text.
        com.rentalio.exoplayer3.trackselection.DefaultTrackSelector selector = connectService().getTrackSelector();

        // The heights in RESOLUTION, 240 and 720, become the quality labels.
        assertEquals("240p, 720p", videoOption(activity, R.id.llQualityLayout));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog title shows which option opened it.
        assertEquals("Quality", ((TextView) dialog.findViewById(R.id.speedTitleTextView)).getText().toString());
        applySecondRow(dialog);
        // The second row picks track 1 of the video group, the 720p rendition, and stores 1 under
        // the book's VIDEO_FRAME_77 key.
        assertEquals(1, selector.getParameters().getSelectionOverride(0).tracks[0]);
        assertEquals(1, com.rentalio.commons.utils.Utils.getSharedPreferenceIntValue(activity, "currentVideoFrame", "VIDEO_FRAME_77", -1));

        // Only the named audio tracks are listed.
        assertEquals("Breton, Welsh", videoOption(activity, R.id.llLangLayout));
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Select Language", ((TextView) dialog.findViewById(R.id.speedTitleTextView)).getText().toString());
        // The subtitle switch section is hidden in the language dialog.
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.llSubtitleLayout).getVisibility());
        applySecondRow(dialog);
        // Group 1 of the audio renderer is Welsh, the second row.
        assertEquals(1, selector.getParameters().getSelectionOverride(1).groupIndex);

        // the switch on, then Gaeilge: the text renderer's third group (the unnamed caption track is the first)
        assertEquals("Esperanto, Gaeilge", videoOption(activity, R.id.llSubtitleLayout));
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.llSubtitleLayout).getVisibility());
        // The switch turns subtitles on before a row is applied.
        dialog.findViewById(R.id.switch_cc).performClick();
        applySecondRow(dialog);
        assertEquals(2, selector.getParameters().getSelectionOverride(2).groupIndex);

        // named subtitles only: the CC button turns on the book's subtitle kept above (the second), and so does the second row
        Shadows.shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).clearStartedServices();
        // Without the unnamed caption track, Esperanto is group 0 and Gaeilge group 1.
        activity = start(videoBook("named", ""
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"sub\",NAME=\"Esperanto\",URI=\"eo.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"sub\",NAME=\"Gaeilge\",URI=\"ga.m3u8\"\n"), "VIDEO").get();
        selector = connectService().getTrackSelector();
        // No subtitle has been chosen in this activity; the CC button selects group 1, which here
        // is Gaeilge.
        activity.findViewById(R.id.videoCCTextView).performClick();
        assertEquals(1, selector.getParameters().getSelectionOverride(2).groupIndex);
        assertEquals("Esperanto, Gaeilge", videoOption(activity, R.id.llSubtitleLayout));
        applySecondRow(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // Applying the second row again keeps group 1.
        assertEquals(1, selector.getParameters().getSelectionOverride(2).groupIndex);

        Shadows.shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).clearStartedServices();
        // No EXT-X-MEDIA lines, so the stream offers no alternative audio or subtitles.
        activity = start(videoBook("muxed", ""), "VIDEO").get();
        connectService();
        android.view.View options = videoOptions(activity);
        // No named audio hides the Language row, while Quality stays shown.
        assertEquals(android.view.View.GONE, options.findViewById(R.id.llLangLayout).getVisibility());
        assertEquals(android.view.View.VISIBLE, options.findViewById(R.id.llQualityLayout).getVisibility());
    }

    /** The audio book's expiry receiver, and the user's expiry alarm, close the open audio book. */
    @Test
    public void anExpiryBroadcastClosesTheAudioBook() throws Exception {
        File folder = book();
        Context context = ApplicationProvider.getApplicationContext();
        AudioBookActivity activity = start(folder, "AUDIO").get();
        // An explicit broadcast to the receiver class; the activity finishing shows that the
        // receiver closed it.
        context.sendBroadcast(new Intent(context, com.rentalio.reader.kitaboosdkrenderer.model.AudioBookExpiryReceiver.class));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // A new activity for the second broadcast, since the first is already finishing.
        AudioBookActivity again = start(folder, "AUDIO").get();
        context.sendBroadcast(new Intent(context, com.rentalio.reader.kitaboosdkrenderer.model.UserExpiryAlarm.class));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    /** One WAV file a chapter, each at #t=0: dragged to 1 s of chapter 2, the player, its notification and the
     *  position saved on close name chapter 2 (as after the activity resumes). */
    @Test
    public void aSeekWithinChapterTwoKeepsChapterTwo() throws Exception {
        ActivityController<AudioBookActivity> controller = start(book(), "AUDIO");
        AudioBookActivity activity = controller.get();
        connectService();
        // To chapter 2, whose file is 3 s long.
        activity.player.nextChapter();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.SeekBar bar = activity.findViewById(R.id.audioSeekBar);
        // The seekbar counts whole seconds of the current chapter: 3 for chapter 2.
        assertEquals(3, bar.getMax());
        // One third of the way along the track between the paddings, which maps to 1 of 3.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 3f;
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point make a tap, which the seekbar turns into a seek.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, 5, 0));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Progress 1 means 1 s into chapter 2, not a jump back into chapter 1.
        assertEquals(1, bar.getProgress());
        assertEquals("Second tale", ((TextView) activity.findViewById(R.id.audioTitleTextView)).getText().toString());
        android.app.NotificationManager notifications = (android.app.NotificationManager)
                ApplicationProvider.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's notification title follows the chapter.
        assertEquals("Second tale", Shadows.shadowOf(notifications).getAllNotifications().get(0).extras.getString(android.app.Notification.EXTRA_TITLE));
        // Pausing and resuming must not put the title back to chapter 1.
        controller.pause().resume();
        assertEquals("Second tale", ((TextView) activity.findViewById(R.id.audioTitleTextView)).getText().toString());
        // Stopping saves the last position as JSON under Audio_Last_Page_77 in the SDK
        // preferences.
        controller.pause().stop();
        JSONObject saved = new JSONObject(com.rentalio.commons.utils.Utils.getSharedPreferenceStringValue(activity,
                "dralanixSDKPreference", "Audio_Last_Page_77", ""));
        // The file name is relative to the book folder, spelled as in the manifest without its #t
        // part.
        assertEquals("audio/ch2.wav", saved.getString("fileName"));
        assertEquals("Second tale", saved.getString("chapterName"));
    }

    /** A sample book plays its start only: at the end of its last chapter's seekbar it pauses. */
    @Test
    public void aSampleBookPausesAtTheEndOfItsSample() throws Exception {
        // true opens the book as a sample.
        AudioBookActivity activity = start(book(), "AUDIO", true).get();
        com.rentalio.exoplayer3.SimpleExoPlayer exo = connectService().getExoPlayerInstance();
        activity.player.nextChapter();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.SeekBar bar = activity.findViewById(R.id.audioSeekBar);
        // Setting progress to the maximum reaches the end of the last chapter, where a sample must
        // stop.
        bar.setProgress(bar.getMax());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // max > 0 rules out a bar with no length, on which the pause check would prove nothing.
        assertTrue(bar.getMax() > 0 && !exo.getPlayWhenReady());
    }

    @Test
    public void reopeningWithCurrentTimeResumesThereAndPlayPauses() throws Exception {
        // Opened with currentTime 2, in seconds.
        AudioBookActivity activity = open(book(), 2).get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        com.rentalio.exoplayer3.SimpleExoPlayer exo = connectService().getExoPlayerInstance();
        // the first chapter's file, at the 2 s the reader left it
        assertTrue(exo.getMediaSource().getUri().toString().endsWith("ch1.wav"));
        // From 2000 to 2999 ms: resumed at 2 s, with room for less than a second of advance.
        assertTrue(exo.getCurrentPosition() >= 2000 && exo.getCurrentPosition() < 3000);
        // The service's media notification names the chapter playing.
        android.app.NotificationManager notifications = (android.app.NotificationManager)
                ApplicationProvider.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification is the service's media notification.
        android.app.Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("First tale", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        // Whatever state playback is in after start-up, one tap of play/pause flips it.
        boolean playing = exo.getPlayWhenReady();
        activity.findViewById(R.id.audioPlayPauseButtonTextView).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(!playing, exo.getPlayWhenReady());
    }

    /** D9 for media books: closing the audio book enqueues SaveUGCWorker, whose audio branch sends the unsynced
     *  bookmark and the last position (chapter file and time) to the server, and the book opens there again; a
     *  request whose position the server refuses opens at the first chapter. */
    @Test
    public void closingTheBookSavesItsBookmarkAndLastPositionOnTheServer() throws Exception {
        // A free port is found by binding to port 0 and closing the socket; the server then
        // listens on that port.
        int port;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The local server knows one user and password, which the login below uses.
        com.dralanix.server.DralanixServer server = new com.dralanix.server.DralanixServer(port,
                java.util.Collections.singletonMap("reader@example.org", "secret"));
        server.start();
        try {
            Context context = ApplicationProvider.getApplicationContext();
            // Points the SDK's requests, the worker's among them, at the local server.
            com.rentalio.service.serviceconstant.ServiceConstant.SERVICE_SERVER_ROOT = server.root();
            // SaveUGCWorker is enqueued on close. WorkManager can be initialised only once per
            // process, so it is set up only if it is not yet.
            if (!androidx.work.WorkManager.isInitialized()) androidx.work.WorkManager.initialize(context, new androidx.work.Configuration.Builder().build());
            // Logs in to get the token that the server accepts on user calls.
            NetworkRequest login = new NetworkRequest(server.root() + "services/api/reader/user/dev1/ANDROID/authenticateUser", context);
            login.setRequestBody("", "{\"user\":{\"userName\":\"reader@example.org\",\"password\":\"secret\"}}");
            login.execute(HttpMethod.POST);
            String token = new JSONObject(login.getResponseBody()).getString("userToken");

            File folder = book();
            // Opened at 2 s with the server's token.
            ActivityController<AudioBookActivity> controller = open(folder, 2, token);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            com.rentalio.exoplayer3.SimpleExoPlayer exo = connectService().getExoPlayerInstance();
            // Moves to chapter 2 at 2 s and saves one bookmark, so closing has both a position and
            // a bookmark to send.
            controller.get().player.nextChapter();
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            exo.seekTo(2000);
            controller.get().player.saveBookMarkData("Intro", "1", 1000);
            controller.get().finish();
            // Finishing, then stopping and destroying the activity, runs the save that enqueues
            // the worker.
            controller.pause().stop().destroy();

            String device = com.rentalio.epubreader.Utility.Utils.getDeviceId(context);
            // Uses the device id the SDK puts in its own requests, so the read reaches the record
            // the worker wrote.
            NetworkRequest last = new NetworkRequest(server.root() + "services/api/reader/books/" + device + "/ANDROID/77/getLastPageAccessed", context);
            last.addHeader("usertoken", token);
            String folio = "";
            // Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each time,
            // until the saved folio is non-empty.
            for (int i = 0; i < 250 && folio.isEmpty(); i++) {
                Thread.sleep(20);
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                last.execute(HttpMethod.GET);
                folio = new JSONObject(last.getResponseBody()).getString("LastPageFolio");
            }
            // The folio is itself JSON: the chapter file and the time in seconds, 2 from the 2000
            // ms seek.
            JSONObject position = new JSONObject(folio);
            assertEquals("audio/ch2.wav", position.getString("fileName"));
            assertEquals(2, position.getInt("currentTime"));
            // Opened from the module, signed in: the chapter it was closed on; then another book (a copy as book 78),
            // with a token the server refuses (no position of its own): its first chapter, not the one fetched before.
            org.apache.commons.io.FileUtils.copyDirectory(folder, new File(folder.getParent(), "78"));
            com.dralanix.reader.ReaderStart start = new com.dralanix.reader.ReaderStart();
            start.type = "AUDIO";
            start.bookId = 77;
            start.isbn = "9780000000077";
            start.thumbUrl = "file://" + folder + "/cover.png";
            // With a server root, ReaderStart stays online and the module asks the server for the
            // last position.
            start.server = server.root();
            start.token = token;
            // First pass: book 77 with the valid token resumes in chapter 2. Second pass: book 78
            // with a refused token starts in chapter 1.
            for (String expected : new String[] {"ch2.wav", "ch1.wav"}) {
                Shadows.shadowOf((android.app.Application) context).clearStartedServices();   // the service this book starts
                controller = Robolectric.buildActivity(AudioBookActivity.class, start.intent(folder.getParent())).setup();
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                // The end of the URI shows which chapter file the player loaded.
                String uri = connectService().getExoPlayerInstance().getMediaSource().getUri().toString();
                assertTrue(expected + " " + uri, uri.endsWith(expected));
                controller.get().finish();
                controller.pause().stop().destroy();
                // Set for the second pass.
                start.token = "refused";
                start.bookId = 78;
            }
            // Reads back the user data the worker sent for book 77.
            NetworkRequest ugc = new NetworkRequest(server.root() + "services/api/reader/ugc/" + device + "/ANDROID/77/-1/fetchUGC", context);
            ugc.addHeader("usertoken", token);
            ugc.execute(HttpMethod.GET);
            // The first bookUgcList entry belongs to book 77.
            JSONObject saved = new JSONObject(ugc.getResponseBody()).getJSONArray("bookUgcList").getJSONObject(0);
            assertEquals("77", saved.getString("bookID"));
            // One entry: the single bookmark saved before closing.
            assertEquals(1, saved.getJSONArray("ugcList").length());
            // A position the server keeps as a plain folio id, as a page book saves it: the video book opens at its start.
            last = new NetworkRequest(server.root() + "services/api/reader/books/" + device + "/ANDROID/77/saveLastPageAccessed?folioId=5", context);
            last.addHeader("usertoken", token);
            last.execute(HttpMethod.GET);
            start.type = "VIDEO";
            start.bookId = 77;
            start.token = token;
            // A video book 77 opened over that position must not close itself.
            controller = Robolectric.buildActivity(AudioBookActivity.class, start.intent(videoBook("films", "").getParent())).setup();
            assertTrue(!controller.get().isFinishing());
        } finally {
            // Stopped in finally, so a failed assertion still frees the port.
            server.stop();
        }
    }
}
