/*
 * Opens one book through the reader's native module, as a JavaScript app would, inside a
 * Robolectric test. System properties supply the inputs, and a local DralanixServer starts unless
 * a server root is given. The steps then run in a fixed order: bind a ReactApplicationContext to a
 * resumed host activity, call initDralanix and then requestOpenBook, grant whatever permission the
 * module requested, and poll the main looper until the module starts a screen. That screen is
 * built from the same intent, its visible texts are printed by walking its view tree, and its
 * decor view is drawn into a PNG. mediaBook writes the generated package that the AUDIO and VIDEO
 * types open.
 */
package com.dralanix.reader.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dralanix.reader.RNDralanixReaderPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.rentalio.bookreader.renderer.PdfPackageReaderTest;
import com.rentalio.commons.DralanixSDKModel;
import com.dralanix.reader.RNDralanixReaderModule;
import com.dralanix.server.DralanixServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.TreeSet;

/**
 * Does React Native's part for the reader (React Native's JavaScript can't run here): over a
 * Robolectric activity it creates the ReactApplicationContext, gets the module from the project's
 * ReactPackage and calls initDralanix and requestOpenBook as a JavaScript app would, with the book,
 * its type, the user and the server root given on the command line (see README, "Start").
 * It answers the storage permission prompt with "allow", lets the activity openBook asks for start,
 * prints it with its extras and what it shows, and saves its window as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderHostExample {

    @Test
    public void openBookFromTheCommandLine() throws Exception {
        // The comparisons below ignore case, so "pdf" and "PDF" pick the same generated book, but
        // requestOpenBook receives the type string exactly as given.
        String type = System.getProperty("type", "EPUB");
        String book = System.getProperty("book");
        if (book == null) {
            org.apache.commons.io.FileUtils.deleteDirectory(new File("target/example/books/pdf")); // a new package each run
            // With no book property: AUDIO and VIDEO get a generated media book under
            // target/example/books, PDF gets a generated package, and any other type opens the
            // checked-in sample EPUB folder.
            book = type.equalsIgnoreCase("AUDIO") || type.equalsIgnoreCase("VIDEO")
                    ? mediaBook(new File("target/example/books/sample-" + type.toLowerCase()), type.equalsIgnoreCase("AUDIO"))
                    : type.equalsIgnoreCase("PDF")
                    // a PDF package (three pages, its PDF locked with the password the reader derives, resources, standards
                    // and thumbnails, a fill-in-the-blank and a drop-down on page 1), as PdfPackageReaderTest builds it, with
                    // PlayerReadAloudTest's audio links and synced words
                    ? PdfPackageReaderTest.withPanels(PdfPackageReaderTest.withInputs(com.rentalio.reader.kitaboosdkrenderer
                            .PlayerReadAloudTest.readAloudPackage(new File("target/example/books/pdf").getAbsoluteFile()))).getPath()
                    : "src/example/books/sample-epub";
        }
        // The module and the reading screen receive an absolute path, so a relative path given on
        // the command line is resolved once here, against the working directory.
        book = new File(book).getAbsolutePath();
        // A non-numeric user throws NumberFormatException before anything starts. The same id also
        // names the server user ("user7" for the default) and the token ("token-7").
        int userId = Integer.parseInt(System.getProperty("user", "7"));
        String server = System.getProperty("server");
        DralanixServer localServer = null;
        if (server == null) {
            // No server root given: the Dralanix server stand-in on a free port of this machine.
            localServer = new DralanixServer(0, Collections.singletonMap("user" + userId, "example"));
            localServer.start();
            server = localServer.root();
            System.out.println("Dralanix server stand-in at " + server);
        }

        // setup() takes the activity through create, start and resume, so the host is already
        // resumed when it is handed to onHostResume.
        Activity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(ApplicationProvider.getApplicationContext());
        // onHostResume makes the host the context's current activity, which the module's calls
        // below use to start screens and to ask for permissions.
        reactContext.onHostResume(host);
        RNDralanixReaderModule reader = null;
        // The package may create several modules; the one whose JavaScript name is
        // RNDralanixReader is kept. If none matches, reader stays null and the next line throws
        // NullPointerException.
        for (NativeModule module : new RNDralanixReaderPackage().createNativeModules(reactContext)) {
            if ("RNDralanixReader".equals(module.getName())) {
                reader = (RNDralanixReaderModule) module;
            }
        }
        System.out.println("React Native module: " + reader.getName());

        // initDralanix must run before requestOpenBook. The service URL is the server root plus
        // "gpe/". The printout reads back what the call left in the DralanixSDKModel singleton.
        reader.initDralanix("dralanix-example", server, server + "gpe/", 1, 1, "example-device");
        DralanixSDKModel sdk = DralanixSDKModel.getInstance();
        System.out.println("initDralanix: client " + sdk.getClientID() + ", root folder " + sdk.getRootFolder()
                + ", service " + sdk.getServiceUrl() + ", theme " + sdk.getThemeFileName());

        // The book folder's own name is passed after the book, type, "{}" and 1, and the token and
        // user name follow the same userId. The second-to-last argument points at the cover that
        // mediaBook writes at 1/cover.png.
        reader.requestOpenBook(book, type, "{}", 1, new File(book).getName(), "", "token-" + userId, false, "",
                "9780000000001", userId, "LEARNER", "", "", false, "1", "", "user" + userId, "Example", "User", "",
                false, new File(book, "1/cover.png").toURI().toString(), "");

        // Robolectric records the last requestPermissions call instead of showing a dialog. If the
        // module asked for nothing, asked is null and the grant step is skipped.
        ShadowActivity shadowHost = shadowOf(host);
        ShadowActivity.PermissionsRequest asked = shadowHost.getLastRequestedPermission();
        if (asked != null) {
            System.out.println("Permission asked (" + asked.requestCode + "): " + String.join(", ", asked.requestedPermissions) + " -> allowed");
            // Granting on the application's shadow first makes later permission checks agree with
            // the result delivered below.
            shadowOf(host.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // The result is delivered as the system would deliver it after the user allowed
            // everything: the same request code and one PERMISSION_GRANTED per permission asked.
            host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }

        Intent started = null;
        // Polls at most 200 times, idling the main looper and then sleeping 50 ms, about ten
        // seconds in all, because openBook may start the screen only after background work posts
        // back.
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowHost.getNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                started = null; // Android's own permission prompt
                continue;
            }
            if (started == null) {
                Thread.sleep(50);
            }
        }
        if (started == null) {
            throw new AssertionError("openBook started no activity");
        }

        // The server is stopped once the intent exists, so the reading screen built below runs
        // with no server listening.
        if (localServer != null) {
            localServer.stop();
        }
        System.out.println("Started: " + started.getComponent().getClassName());
        Bundle extras = started.getExtras();
        // The keys go through a TreeSet so the extras print in the same sorted order on every run.
        for (String key : new TreeSet<>(extras.keySet())) {
            System.out.println("  " + key + " = " + extras.get(key));
        }

        // The component names a class in this process, so the screen can be built directly, with
        // the started intent as its own, as if the system had launched it.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity reading = Robolectric.buildActivity(screen, started).setup().get();
        // No completion signal is awaited: 50 rounds of idling plus 20 ms sleeps give about one
        // second, and a slower book prints and pictures whatever it shows by then.
        for (int i = 0; i < 50; i++) {
            // the pages load in the background, then on the main thread
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The decor view holds the layout and everything added with addContentView, so the listing
        // and the picture cover the whole window.
        View window = reading.getWindow().getDecorView();
        System.out.println("It shows:");
        printTexts(window);

        File shot = new File("target/example/" + screen.getSimpleName() + ".png").getAbsoluteFile();
        shot.getParentFile().mkdirs();
        // With native graphics mode, draw() paints real pixels into the bitmap. Its size is the
        // decor view's laid-out size after setup.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot + " (" + window.getWidth() + "x" + window.getHeight() + ")");
    }

    /**
     * A media book of two chapters as openBook hands it on (the books root; the book in its folder "1", the id
     * the example opens): an audio book's two short WAV files (silence) with manifest.json and timeindex.json,
     * or a video book's manifest.json and two MP4 files (containers without tracks: nothing here decodes video).
     */
    public static String mediaBook(File root, boolean audio) throws java.io.IOException {
        // mkdirs also creates root and root/1, which the later writes of manifest.json,
        // timeindex.json and cover.png into root/1 depend on.
        File folder = new File(root, "1/" + (audio ? "audio" : "video"));
        folder.mkdirs();
        String manifest;
        if (audio) {
            for (int i = 1; i <= 2; i++) {
                // Chapter i holds rate*(i+1) one-byte samples: 16000 bytes (2 s) for ch1 and 24000
                // (3 s) for ch2. These are the spans "0-2" and "0-3" in timeindex.json.
                int rate = 8000, n = rate * (i + 1);
                // A canonical 44-byte WAV header followed by n samples. WAV fields are
                // little-endian, hence the byte order.
                java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                // The header fields in order: RIFF size 36+n, the WAVE tag and a 16-byte fmt
                // chunk, PCM format 1, one channel, the sample rate, a byte rate equal to the rate
                // (one byte per sample), block align 1, 8 bits per sample, then the data chunk of
                // n bytes.
                b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                        .putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                        .put("data".getBytes()).putInt(n);
                // 8-bit WAV samples are unsigned, so 0x80 is the zero level and the data is
                // silence.
                java.util.Arrays.fill(b.array(), 44, 44 + n, (byte) 0x80);
                java.nio.file.Files.write(new File(folder, "ch" + i + ".wav").toPath(), b.array());
            }
            // Each chapter URL carries "#t=0", the same string timeindex.json uses for the
            // chapter's audio.
            manifest = "{\"title\":\"Sample audio book\",\"toc\":[{\"name\":\"Chapter one\",\"url\":\"audio/ch1.wav#t=0\"},"
                    + "{\"name\":\"Chapter two\",\"url\":\"audio/ch2.wav#t=0\"}]}";
            java.nio.file.Files.write(new File(root, "1/timeindex.json").toPath(), ("[{\"audio\":\"audio/ch1.wav#t=0\","
                    + "\"chapterTitle\":\"Chapter one\",\"content\":[{\"time\":\"0-2\",\"folio\":\"1\"}]},{\"audio\":"
                    + "\"audio/ch2.wav#t=0\",\"chapterTitle\":\"Chapter two\",\"content\":[{\"time\":\"0-3\",\"folio\":\"2\"}]}]").getBytes());
        } else {
            // Each file is 140 bytes: a 24-byte ftyp box, then a moov box of 8 header bytes plus a
            // 108-byte mvhd. ByteBuffer's default big-endian order is the order MP4 boxes use.
            for (int i = 1; i <= 2; i++) {
                // ftyp, then moov holding an mvhd (version 0, time scale 1000, duration i+1 seconds)
                java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(24 + 8 + 108);
                // ftyp: its size, the major brand isom, minor version 512, and the compatible
                // brands isom and mp41.
                b.putInt(24).put("ftypisom".getBytes()).putInt(512).put("isommp41".getBytes());
                // moov is 116 bytes. The mvhd holds version and flags 0, zero creation and
                // modification times, a time scale of 1000, a duration of 2000 or 3000 units (2 or
                // 3 s), a rate of 1.0 in 16.16 form and a volume of 1.0 in 8.8 form.
                b.putInt(8 + 108).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                        .putInt(1000).putInt((i + 1) * 1000).putInt(0x00010000).putShort((short) 0x0100);
                // Skips the 10 reserved bytes, which allocate() already left zero.
                b.position(b.position() + 10);
                // The 3x3 identity display matrix: 1.0 in 16.16 form on the first two diagonal
                // entries and 1.0 in 2.30 form in the last.
                b.putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x40000000);
                // Skips the 24 pre-defined bytes, then writes next_track_ID 2. No trak box
                // follows, so the file has no tracks.
                b.position(b.position() + 24);
                b.putInt(2);
                java.nio.file.Files.write(new File(folder, "part" + i + ".mp4").toPath(), b.array());
            }
            manifest = "{\"title\":\"Sample video book\",\"description\":\"Two parts\",\"content\":["
                    + "{\"title\":\"Part one\",\"url\":\"video/part1.mp4\",\"seek_time\":0},"
                    + "{\"title\":\"Part two\",\"url\":\"video/part2.mp4\",\"seek_time\":0}]}";
        }
        // Both kinds write manifest.json into root/1, beside the media folder, and the manifest's
        // URLs are relative to root/1.
        java.nio.file.Files.write(new File(root, "1/manifest.json").toPath(), manifest.getBytes());
        Bitmap cover = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Each kind gets its own solid colour, so the cover the request points at shows which kind
        // was generated.
        cover.eraseColor(audio ? 0xFF3F6FB5 : 0xFFB5503F);
        try (FileOutputStream out = new FileOutputStream(new File(root, "1/cover.png"))) {
            cover.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The root is returned, not root/1, so the example's book path plus "1/cover.png" finds
        // the cover.
        return root.getPath();
    }

    private static void printTexts(View view) {
        // A WebView is reported before the visibility check, so a page's WebView still hidden is
        // listed anyway. It is reported only when something was loaded into it with a base URL.
        if (view instanceof android.webkit.WebView && shadowOf((android.webkit.WebView) view).getLastLoadDataWithBaseURL() != null) {
            // The page's script doesn't run here (a fixed page's view shows once its script reports it loaded): what the reader handed its WebView
            org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL page = shadowOf((android.webkit.WebView) view).getLastLoadDataWithBaseURL();
            System.out.println("  " + view.getClass().getSimpleName() + ": " + page.baseUrl + " (" + page.data.length() + " characters of HTML)");
        }
        // An invisible or gone view hides its whole subtree, so the walk stops at it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView also covers EditText and Button. Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        // The walk is depth-first in child order, so texts print in the order the view tree holds
        // them.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
