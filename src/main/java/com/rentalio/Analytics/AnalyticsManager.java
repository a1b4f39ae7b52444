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
        this.context = context.getApplicationContext();
    }

    public static synchronized AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager(context);
        }
        return instance;
    }

    /** Adds one event (its name, folio and data) to the events kept for the book. */
    public void TrackEvent(String eventName, String bookId, String folioId, String eventInfo) {
        long userId = DralanixSDKModel.getInstance().getUserID();
        DatabaseManager db = DatabaseManager.getInstance(context);
        try {
            String stored = db.getAnalytics(userId, Long.parseLong(bookId));
            JSONArray events = TextUtils.isEmpty(stored) ? new JSONArray() : new JSONArray(stored);
            JSONObject event = new JSONObject();
            event.put("eventName", eventName);
            event.put("folioID", folioId);
            event.put("eventInfo", eventInfo);
            events.put(event);
            db.saveAnalyticsData(Long.parseLong(bookId), userId, events.toString());
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
