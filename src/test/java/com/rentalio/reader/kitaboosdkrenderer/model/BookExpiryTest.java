/*
 * Checks BookExpiryUtils under Robolectric: the files that store book and user times, the alarm
 * tied to the user's expiry time, and the bookshelf's book list after expiry. The first test
 * writes times and reads them back from both files. The second opens the reader on an installed
 * test book, sets an expiry, fires the scheduled alarm and expects the activity to finish. The
 * third fills the bookshelf database and compares it with a shorter online list.
 */
package com.rentalio.reader.kitaboosdkrenderer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.rentalio.reader.kitaboosdkrenderer.PlayerActivity;
import com.rentalio.renderer.TestBooks;

import com.rentalio.database.controller.DBController;
import com.rentalio.database.interfaces.IDBManager;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** F5/F6: the expiry files hold the times; the user's expiry alarm closes the open book. */
@RunWith(RobolectricTestRunner.class)
public class BookExpiryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The application context, shared by the expiry files, the alarm manager and the database.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /** F5: download and open times per book in BookExpiry.txt; login and expiry in UserExpiry.txt. */
    @Test
    public void expiryFilesHoldTheTimes() throws Exception {
        // Books 5 and 6 get a download time, but only book 6 gets an open time, so book 5's open
        // time stays null.
        BookExpiryUtils.setDownloadTime(context, 5L);
        BookExpiryUtils.setDownloadTime(context, 6L);
        BookExpiryUtils.setBookOpenTime(context, 6L);
        BookDataItem six = BookExpiryUtils.getBookExpiryData(context, 6L);
        assertNotNull(six.getDownloadTime());
        assertNotNull(six.getOpenTime());
        assertEquals(null, BookExpiryUtils.getBookExpiryData(context, 5L).getOpenTime());

        // The user file is created from a date string, and the stored login date equals that
        // string converted by getDateToMilli.
        BookExpiryUtils.createUserFileInSDCard(context, "2030-01-02 03:04:05");
        assertEquals(BookExpiryUtils.getDateToMilli("2030-01-02 03:04:05"),
                BookExpiryUtils.getUserExpiryData(context).getLoginNExpiryData().getUserLoginDate());
        // The first number is the expiry time and the second the login time, as the JSON read back
        // shows.
        BookExpiryUtils.updateUserExpiryTimeInSDCard(context, 2000L, 1000L);
        JSONObject user = new JSONObject(BookExpiryUtils.getAssetsJSON(BookExpiryUtils.getStorageDir("UserExpiry.txt", context)))
                .getJSONObject("UserExpiry");
        assertEquals(1000L, user.getLong("userLoginDate"));
        assertEquals(2000L, user.getLong("userExpiryDate"));
    }

    /** F6: the alarm set at the user's expiry time reaches UserExpiryAlarm, whose listener (the reader) closes the book. */
    @Test
    public void expiryAlarmClosesTheOpenBook() throws Exception {
        File book = TestBooks.epub(tmp.newFolder(), null, null);
        // Installs the test book as id 7, the book_id that the intent passes.
        TestBooks.install(context, 7);
        Intent intent = new Intent(context, PlayerActivity.class)
                .putExtra("media_path", book.getPath()).putExtra("booktype", "EPUB").putExtra("book_id", 7L)
                .putExtra("isEncrypt", false).putExtra("encryptionType", "").putExtra("ISBN", "9780000001234");
        // setup runs the activity through create, start and resume, so the reader is open before
        // the alarm is set.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The expiry is one minute ahead; writing it to the user file schedules the alarm at
        // exactly that time.
        long expiry = System.currentTimeMillis() + 60000;
        BookExpiryUtils.updateUserExpiryTimeInSDCard(context, expiry, System.currentTimeMillis());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(expiry, alarm.getTriggerAtMs());
        assertFalse(activity.isFinishing());
        // Sending the alarm's PendingIntent and idling the main looper delivers it to the reader,
        // which finishes the activity.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    /** F8: after the account expires, the shelf lists the local books the online list no longer has. */
    @Test
    public void afterExpiryListsLocalBooksMissingOnline() {
        IDBManager db = DBController.getInstance(context).getManager();
        UserVO user = new UserVO();
        user.setUserID(9);
        db.insertUser(user);
        ArrayList<IBook> local = new ArrayList<>();
        // Two local books, 901 and 902, both inserted and mapped to user 9.
        for (long id : new long[] { 901, 902 }) {
            UserBookVO book = new UserBookVO();
            book.setBookID(id);
            book.setBookTitle("Book " + id);
            book.setBookISBN("isbn" + id);
            book.setThumbURI("thumb.png");
            book.setCategoryName("Science");
            book.setBookType(EBookType.EPUB);
            local.add(book);
        }
        db.insertBooks(local);
        db.insertUserBookMapping(9, local, false);
        // The online list keeps only 901, so 902 is the one local book it no longer has.
        ArrayList<IBook> online = new ArrayList<>(local.subList(0, 1));
        ArrayList<IBook> left = db.getAllBooksByUserIDAfterExpiry(9, online, "");
        assertEquals(1, left.size());
        assertEquals(902, left.get(0).getBookID());
    }
}
