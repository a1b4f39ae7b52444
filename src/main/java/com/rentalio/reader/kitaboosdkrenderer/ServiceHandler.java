package com.rentalio.reader.kitaboosdkrenderer;

import android.content.Context;
import android.text.TextUtils;

import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.database.datamodel.SaveUGCResponseItem;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.adapter.DralanixServiceAdapter;
import com.rentalio.service.datamodel.UGCSaveObject;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.response.UGCSyncResponse;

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

    /**
     * Uploads the book's page tracking data when given, and the user's content of the book not yet synced: the ids the
     * server gives it are kept (the items become synced), then the notes' shares are sent (saveCollaborationData sends
     * those of synced notes).
     */
    public void sendBackgroundServiceOnBookClose(final long bookId, final long userId, String bookVersion, String trackingData) {
        final String token = DralanixSDKModel.getInstance().getUserToken();
        if (!TextUtils.isEmpty(trackingData)) {
            adapter.pageTracking(token, bookId, trackingData, null);
        }
        adapter.backgroundSaveUGC(userId, "", bookId, bookVersion, token, false,
                DatabaseManager.getInstance(context).getUGCData(userId, bookId), new IServiceResponseListener() {
                    @Override
                    public void requestCompleted(IServiceResponse response) {
                        for (UGCSaveObject book : ((UGCSyncResponse) response).getListOfUGCItems().values()) {
                            for (SaveUGCResponseItem item : book.getUGCResponseItems()) {
                                DatabaseManager.getInstance(context).updateServerIDForUGCData(item.getUGCType(),
                                        item.getLocalID(), item.getUGCID(), item.getLastSyncedOn());
                            }
                        }
                        adapter.saveCollaborationData(bookId, userId, token, null);
                    }

                    @Override
                    public void requestErrorOccured(ServiceException exception) {
                    }
                });
    }
}
