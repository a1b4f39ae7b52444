/*
 * Static helpers that keep per-book and per-user time records as JSON text files under the
 * configured root folder of the app's external files directory. Each book method reads the whole
 * of BookExpiry.txt through getAssetsJSON and parses it with Gson into a BookExpiryModel. It then
 * edits that model in memory and rewrites the complete file at the path from getStorageDir.
 * setDownloadTime is the only method that creates BookExpiry.txt, so setBookOpenTime and
 * getBookExpiryData have no effect until it has run. The UserExpiry.txt writers overwrite that
 * file with a fresh UserExpiryDTO without reading it first, and getUserExpiryData reads it back.
 * The remaining methods turn "yyyy-MM-dd HH:mm:ss" strings into epoch milliseconds and schedule
 * the user-expiry alarm.
 */
package com.rentalio.reader.kitaboosdkrenderer.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.rentalio.exoplayer3.util.Log;
import com.rentalio.dralanix.constants.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class BookExpiryUtils {
    /**
     * Default Gson; every method assigns a new instance before using it, so nothing relies on an
     * earlier value.
     */
    static Gson gson;
    /**
     * Last snapshot a book method parsed or built; each of those methods reassigns it before
     * reading it, so no state passes from one call to the next.
     */
    private static BookExpiryModel bookExpiryModel;


    /**
     * Checks only that BookExpiry.txt exists under the root folder; it does not open or parse the
     * file.
     */
    public static boolean ifExpiryFileAvailable(Context context) {
        boolean isAvailable = false;
        File file = new File(context.getExternalFilesDir("") + "/" + Constants.getROOTFOLDER(), "BookExpiry.txt");
        if (file.exists()) {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Adds an entry on a book's first download and rewrites the file; for an id already present,
     * only the Gson re-serialization of the same data is written back.
     */
    public static void setDownloadTime(Context context, Long bookId) {
        Log.e("downloadtime", "downloadtime");
        String message = null;
        File file = new File(context.getExternalFilesDir("") + "/" + Constants.getROOTFOLDER(), "BookExpiry.txt");
        if (file.exists()) {
            long time = 0;
            // When online, prefers the long stored under ONLINE_LOCAL_TIME; offline, the download
            // time is always System.currentTimeMillis.
            if (com.rentalio.commons.utils.Utils.isOnline(context)) {
                time = com.rentalio.commons.utils.Utils.getSharedPreferenceLongValue(context,
                        "dralanixSDKPreference", "ONLINE_LOCAL_TIME",
                        0L);
                boolean gotTime = com.rentalio.commons.utils.Utils.getSharedPreferenceBooleanValue(context, "GOT_TIME", false);

                // Falls back to the device clock when the stored time is 0 or GOT_TIME is false; a
                // stored 5000 with GOT_TIME true is used as the download time as is.
                if (time == 0 || !gotTime) {
                    time = System.currentTimeMillis();
                }
            } else {
                time = System.currentTimeMillis();
            }
            gson = new Gson();
            message = getAssetsJSON(file.getAbsolutePath().toString());
            // Requires the file to parse to an object with a non-null BookData list, since the
            // loop below calls getBookData().size() directly.
            bookExpiryModel = gson.fromJson(message, BookExpiryModel.class);

            boolean isIdExist = false; //a variable to keep track if bookId already exists in the file or not
            // Compares case-insensitively with the id's decimal string; a matching entry keeps its
            // existing downloadTime, so later downloads do not move the recorded time.
            for (int counter = 0; counter < bookExpiryModel.getBookData().size(); counter++) {
                if (bookExpiryModel.getBookData().get(counter).getBookID().equalsIgnoreCase(String.valueOf(bookId))) {
                    bookExpiryModel.getBookData().get(counter).setBookID(String.valueOf(bookId));
                    isIdExist = true;
                    break;
                }
            }

            // Only a new id gets an entry, with openTime left null, which default Gson leaves out
            // of the JSON.
            if (!isIdExist) {
                BookDataItem modelToSetValue = new BookDataItem();
                modelToSetValue.setBookID(String.valueOf(bookId));
                modelToSetValue.setDownloadTime(String.valueOf(time));
                bookExpiryModel.getBookData().add(modelToSetValue);
            }
            String downloadModel = gson.toJson(bookExpiryModel);
            String fileName = "BookExpiry.txt";
            // getStorageDir gives the same path as file above and creates the folder if needed;
            // FileOutputStream opens without append, so the new JSON replaces the old text
            // entirely.
            String filePath = getStorageDir(fileName, context);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                fileOutputStream.write(downloadModel.toString().getBytes());
                fileOutputStream.close();
            } catch (IOException e) {
                // Write failures are only printed; the method returns normally and the caller gets
                // no signal that the entry was not saved.
                e.printStackTrace();
            }

        } else {

            gson = new Gson();
            // Stays 0 if the parse below throws, and 0 is then written as the download time.
            long millis = 0;

            // The first entry ignores the stored online time and uses the device clock, cut to
            // whole seconds by the format-then-parse round trip; an instant of 1000012345 ms is
            // stored as 1000012000.
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String strDate = sdf.format(calendar.getTime());
            try {
                Date mDate = sdf.parse(strDate);
                millis = mDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }


            BookDataItem firstModel = new BookDataItem();
            firstModel.setBookID(String.valueOf(bookId));
            firstModel.setDownloadTime(String.valueOf(millis));
            bookExpiryModel = new BookExpiryModel();
            List<BookDataItem> bookDataList = new ArrayList<>();
            bookDataList.add(firstModel);
            // The new file holds exactly this one entry; later books are appended by the
            // file-exists branch.
            bookExpiryModel.setBookData(bookDataList);
            String downloadModel = gson.toJson(bookExpiryModel);
            String fileName = "BookExpiry.txt";
            String filePath = getStorageDir(fileName, context);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                fileOutputStream.write(downloadModel.toString().getBytes());
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    //set book open time
    public static void setBookOpenTime(Context context, Long bookId) {
        // Does nothing unless the expiry file exists; the open time is the device clock cut to
        // whole seconds by the same round trip as in setDownloadTime.
        File file = new File(context.getExternalFilesDir("") + "/" + Constants.getROOTFOLDER(), "BookExpiry.txt");
        if (file.exists()) {

            long millis = 0;

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String strDate = sdf.format(calendar.getTime());
            try {
                Date mDate = sdf.parse(strDate);
                millis = mDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            gson = new Gson();
            String message = getAssetsJSON(file.getAbsolutePath().toString());
            bookExpiryModel = gson.fromJson(message, BookExpiryModel.class);

            // Overwrites openTime on every call, so it holds the latest open rather than the
            // first; an unknown id changes no entry, but the file is still rewritten.
            for (int counter = 0; counter < bookExpiryModel.getBookData().size(); counter++) {
                if (bookExpiryModel.getBookData().get(counter).getBookID().equalsIgnoreCase(String.valueOf(bookId))) {
                    bookExpiryModel.getBookData().get(counter).setBookID(String.valueOf(bookId));
                    bookExpiryModel.getBookData().get(counter).setOpenTime(String.valueOf(millis));
                    break;
                }
            }

            String downloadModel = gson.toJson(bookExpiryModel);
            String fileName = "BookExpiry.txt";
            String filePath = getStorageDir(fileName, context);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                fileOutputStream.write(downloadModel.toString().getBytes());
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //get all the values from book expiry text file
    public static BookDataItem getBookExpiryData(Context context, Long bookId) {
        // Always returns an item: with no file or no matching id, every getter on it returns null.
        BookDataItem item = new BookDataItem();
        File file = new File(context.getExternalFilesDir("") + "/" + Constants.getROOTFOLDER(), "BookExpiry.txt");
        if (file.exists()) {
            gson = new Gson();
            String message = getAssetsJSON(file.getAbsolutePath().toString());
            bookExpiryModel = gson.fromJson(message, BookExpiryModel.class);
            for (int counter = 0; counter < bookExpiryModel.getBookData().size(); counter++) {
                // Takes the first case-insensitive match and copies its three fields into the new
                // item, so changing the result does not touch the parsed snapshot.
                if (bookExpiryModel.getBookData().get(counter).getBookID().equalsIgnoreCase(String.valueOf(bookId))) {
                    item.setOpenTime(bookExpiryModel.getBookData().get(counter).getOpenTime());
                    item.setBookID(bookExpiryModel.getBookData().get(counter).getBookID());
                    item.setDownloadTime(bookExpiryModel.getBookData().get(counter).getDownloadTime());
                    break;
                }
            }
        }
        return item;
    }

    /*Storage Directory with file path*/
    public static String getStorageDir(String fileName, Context context) {
        String filePath;
        // mkdirs also creates missing parent folders; its result is not acted on, so a folder that
        // cannot be created only shows up later as a FileNotFoundException from the writer.
        File directory = new File(context.getExternalFilesDir("") + "/" + Constants.getROOTFOLDER());
        if (!directory.mkdirs()) {
            directory.mkdirs();
        }

        // For fileName "BookExpiry.txt" this yields the same file that the other methods test with
        // exists().
        filePath = directory.getAbsolutePath() + File.separator + fileName;
        return filePath;
    }

    /*Function to read json from file*/
    public static String getAssetsJSON(String path)  {
        String json = null;
        try {
            FileInputStream is = new FileInputStream(path);
            // Sizes the buffer from available(), which the code takes as the whole file length,
            // and reads it in a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // Any IOException, including a missing file, yields null; Gson then parses null to
            // null.
            return null;
        }
        return json;
    }

    /**
     * Parses the string in the device's default zone and returns its epoch milliseconds, the same
     * result as getDateToMilli; returns 0 when parsing fails.
     */
    public static long gmtToLocalDateMillis(String gmtDate) {

        String serverDate = gmtDate;

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = df.parse(serverDate);
            df.setTimeZone(Calendar.getInstance().getTimeZone());

            Date localTime = new Date(date.getTime());
            long millis = localTime.getTime();
            Log.e("localDate", "" + localTime);
            Log.e("localmillis", "" + millis);

            return millis;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 0 is the failure value and cannot be told apart from the epoch itself.
        return 0;
    }


    /**
     * Parses in the device zone, then adds that zone's offset at that instant; in a zone at
     * UTC+05:30 the result is the parsed instant plus 19800000 ms, and 0 on a parse failure.
     */
    public static long gmtToLocalDate(String gmtDate) {
        String serverDate = gmtDate;
        long millis = 0;

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = df.parse(serverDate);

            Calendar mCalendar = Calendar.getInstance();
            TimeZone mTimeZone = mCalendar.getTimeZone();

            // Looking the zone up by its own ID gives back the device's default zone.
            String converter = mTimeZone.getID();
            TimeZone tz = TimeZone.getTimeZone(converter);
            Date returnDate = new Date(date.getTime() + tz.getOffset(date.getTime()));
            Log.e("utctolocal", "" + returnDate);
            millis = returnDate.getTime();
            Log.e("utctolocals", "" + millis);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millis;

    }

    /**
     * Returns a Date for the same instant as the input; the other lines only log it and the
     * current clock.
     */
    public static Date localToGMT(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date gmt = cal.getTime();
        Log.e("utc", "" + gmt);
        Log.e("utc", "" + cal.getTimeInMillis());

        long sysgmtTime = System.currentTimeMillis();

        Log.e("utc", "" + sysgmtTime);
        return gmt;
    }

    /**
     * Whether or not UserExpiry.txt exists, it is replaced by a DTO holding only this login date,
     * so an expiry date written earlier by updateUserExpiryTimeInSDCard is not carried over.
     */
    public static void createUserFileWithLoginTime(Context context, long loginDate) {
        File file = new File(context.getExternalFilesDir("") + "/" + Constants.getROOTFOLDER(), "UserExpiry.txt");
        if (file.exists()) {
            gson = new Gson();
            UserExpiryDTO dto = new UserExpiryDTO();
            UserLoginNExpiryData data = new UserLoginNExpiryData();
            data.setUserLoginDate(loginDate);
            dto.setLoginNExpiryData(data);
            String userFile = gson.toJson(dto);
            String fileName = "UserExpiry.txt";
            String filePath = getStorageDir(fileName, context);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                fileOutputStream.write(userFile.toString().getBytes());
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            gson = new Gson();
            UserExpiryDTO dto = new UserExpiryDTO();
            UserLoginNExpiryData data = new UserLoginNExpiryData();
            data.setUserLoginDate(loginDate);
            dto.setLoginNExpiryData(data);
            String userFile = gson.toJson(dto);
            String fileName = "UserExpiry.txt";
            String filePath = getStorageDir(fileName, context);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                fileOutputStream.write(userFile.toString().getBytes());
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses expiryDateTime with getDateToMilli and stores the result as the login date, replacing
     * the file in both branches; an unparsable string stores 0.
     */
    public static void createUserFileInSDCard(Context context, String expiryDateTime) {
        File file = new File(context.getExternalFilesDir("") + "/" + Constants.getROOTFOLDER(), "UserExpiry.txt");
        if (file.exists()) {
            gson = new Gson();
            UserExpiryDTO dto = new UserExpiryDTO();
            UserLoginNExpiryData data = new UserLoginNExpiryData();
            long loginDate = getDateToMilli(expiryDateTime);
            Log.e("loginDate", "" + loginDate);
            data.setUserLoginDate(loginDate);
            dto.setLoginNExpiryData(data);
            String userFile = gson.toJson(dto);
            String fileName = "UserExpiry.txt";
            String filePath = getStorageDir(fileName, context);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                fileOutputStream.write(userFile.toString().getBytes());
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            gson = new Gson();
            UserExpiryDTO dto = new UserExpiryDTO();
            UserLoginNExpiryData data = new UserLoginNExpiryData();
            long loginDate = getDateToMilli(expiryDateTime);
            Log.e("loginDate", "" + loginDate);
            data.setUserLoginDate(loginDate);
            dto.setLoginNExpiryData(data);
            String userFile = gson.toJson(dto);
            String fileName = "UserExpiry.txt";
            String filePath = getStorageDir(fileName, context);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                fileOutputStream.write(userFile.toString().getBytes());
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites the user file with both values, then sets a one-shot RTC_WAKEUP alarm even if the
     * write failed; request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call
     * replaces the earlier alarm instead of adding another.
     */
    public static void updateUserExpiryTimeInSDCard(Context context, long expiryDateTime, long loginDate) {
        gson = new Gson();
        UserExpiryDTO dto = new UserExpiryDTO();
        UserLoginNExpiryData data = new UserLoginNExpiryData();
        data.setUserExpiryDate(expiryDateTime);
        data.setUserLoginDate(loginDate);
        dto.setLoginNExpiryData(data);
        String userFile = gson.toJson(dto);
        String fileName = "UserExpiry.txt";
        String filePath = getStorageDir(fileName, context);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            fileOutputStream.write(userFile.toString().getBytes());
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // the user's expiry alarm (UserExpiryAlarm) at the expiry time
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, UserExpiryAlarm.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, expiryDateTime, alarm);
    }

    /**
     * Returns the parsed DTO when the file exists; otherwise it returns an empty DTO whose
     * getLoginNExpiryData() is null, which callers must check.
     */
    public static UserExpiryDTO getUserExpiryData(Context context) {
        UserExpiryDTO userExpiryDTO = new UserExpiryDTO();
        File file = new File(context.getExternalFilesDir("") + "/" + Constants.getROOTFOLDER(), "UserExpiry.txt");
        if (file.exists()) {
            gson = new Gson();
            String message = getAssetsJSON(file.getAbsolutePath().toString());
            // The log below dereferences getLoginNExpiryData(), so the file must contain a
            // "UserExpiry" object.
            userExpiryDTO = gson.fromJson(message, UserExpiryDTO.class);
            UserLoginNExpiryData data = new UserLoginNExpiryData();
            Log.e("userLoginNExpiryData", "" + userExpiryDTO.getLoginNExpiryData().getUserLoginDate());
        }
        return userExpiryDTO;
    }

    /*function to convert date in string to milliseconds*/
    public static long getDateToMilli(String s) {
        long milliseconds = 0;
        // Parses in the device's default zone and is lenient by default, so a month of 13 rolls
        // into the next year; a non-matching string returns 0, and a null string throws
        // NullPointerException, which is not caught.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = f.parse(s);
            milliseconds = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliseconds;
    }
}
