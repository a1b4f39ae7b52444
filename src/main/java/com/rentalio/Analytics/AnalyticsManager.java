/*
 * A process-wide singleton turns each event into a read-modify-write of one stored JSON text per
 * user and book. It loads the text, appends the event to the array under its name, and writes the
 * whole text back. The user id is read from DralanixSDKModel at call time.
 */
package com.rentalio.Analytics;

import android.content.Context;
import android.text.TextUtils;

import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.epubreader.database.DatabaseManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Logs the reader's analytics events (EventName) of the signed-in user into the book's ANALYTICS row. */
public class AnalyticsManager {
    private static AnalyticsManager instance;
    private final Context context;

    private AnalyticsManager(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The context passed on later calls is ignored.
     */
    public static synchronized AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager(context);
        }
        return instance;
    }

    /** Adds one event to the book's analytics events (the ANALYTICS row's object: event name to its list). */
    public void TrackEvent(String eventName, String bookId, String folioId, String eventInfo) {
        long userId = DralanixSDKModel.getInstance().getUserID();
        DatabaseManager db = DatabaseManager.getInstance(context);
        try {
            // bookId must parse as a long; otherwise NumberFormatException is caught below and the
            // event is dropped.
            String stored = db.getAnalytics(userId, Long.parseLong(bookId));
            JSONObject analytics = TextUtils.isEmpty(stored) ? new JSONObject() : new JSONObject(stored);
            JSONArray events = analytics.has(eventName) ? analytics.getJSONArray(eventName) : new JSONArray();
            // eventInfo must itself be JSON object text: "{}" works, but plain text throws
            // JSONException and nothing is saved.
            events.put(new JSONObject().put("id", bookId).put("pageid", folioId).put("eventInfo", new JSONObject(eventInfo)));
            analytics.put(eventName, events);
            db.saveAnalyticsData(Long.parseLong(bookId), userId, analytics.toString());
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
