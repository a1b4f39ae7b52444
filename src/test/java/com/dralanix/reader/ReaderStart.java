package com.dralanix.reader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dralanix.reader.example.ExampleHostActivity;
import com.facebook.react.bridge.ReactApplicationContext;

import org.robolectric.Robolectric;

/**
 * Opens a book as a React Native app does: over the example host, the module's initDralanix, then
 * requestOpenBook with the storage permission allowed; gives the Intent that openBook starts. With no
 * server root the host is offline (no last position is asked for).
 */
public final class ReaderStart {

    public String type = "EPUB", role = "LEARNER", lastPage = "", isbn = "", encryptionType = "", token = "tok",
            classId = "", server, bookName = "Book", searchQuery = "", userName = "reader@example.org", thumbUrl = "";
    public int bookId = 7, userId = 5;
    public boolean encrypted, classAssociated, sample;

    public Intent intent(String path) {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(host.getApplication());
        reactContext.onHostResume(host);
        RNDralanixReaderModule reader = (RNDralanixReaderModule) new RNDralanixReaderPackage().createNativeModules(reactContext).get(0);
        String root = server == null ? "http://127.0.0.1:1/" : server;
        reader.initDralanix("client-1", root, root + "gpe/", 1, 1, "device-1");
        if (server == null) {
            shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        reader.requestOpenBook(path, type, "{}", bookId, bookName, "", token, encrypted, encryptionType, isbn, userId, role,
                classId, lastPage, classAssociated, "1", searchQuery, userName, "Ann", "Lee", "", sample, thumbUrl, "");
        for (int i = 0; i < 400; i++) { // online, the last position comes back on the main thread
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(host).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("openBook started nothing");
    }
}
