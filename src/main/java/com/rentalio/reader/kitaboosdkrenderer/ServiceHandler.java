package com.rentalio.reader.kitaboosdkrenderer;

import android.content.Context;
import android.text.TextUtils;

import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.adapter.DralanixServiceAdapter;

/** The service calls made in the background when a book closes (SaveUGCWorker), through DralanixServiceAdapter. */
public class ServiceHandler {
    private final Context context;
    private final DralanixServiceAdapter adapter;

    public ServiceHandler(Context context, String clientId) {
        this.context = context;
        adapter = new DralanixServiceAdapter(context, clientId);
    }

    public void refreshUserToken(String userToken, String contentPath, IServiceResponseListener listener) {
        adapter.refreshUserToken(userToken, contentPath, listener);
    }

    public void saveLastPageAccessed(String userToken, String folio, long bookId, IServiceResponseListener listener) {
        adapter.saveLastPageAccessed(userToken, folio, bookId, listener);
    }

    /** Uploads the book's page tracking data when given, else the user's content of the book not yet synced. */
    public void sendBackgroundServiceOnBookClose(long bookId, long userId, String bookVersion, String trackingData) {
        String token = DralanixSDKModel.getInstance().getUserToken();
        if (!TextUtils.isEmpty(trackingData)) {
            adapter.pageTracking(token, bookId, trackingData, null);
        } else {
            adapter.backgroundSaveUGC(userId, "", bookId, bookVersion, token, false,
                    DatabaseManager.getInstance(context).getUGCData(userId, bookId), null);
        }
    }
}
