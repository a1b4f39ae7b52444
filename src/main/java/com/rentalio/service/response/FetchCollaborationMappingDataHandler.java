/*
 * Writes collaboration mapping data received from the server into the local database.
 * handleResponseRsponse checks the list and passes it to updateCollabMappingData, which calls
 * DatabaseManager once per entry with the collaboration id, the entry's getUGCID value and its
 * user list. The Context given to the constructor is used each time to obtain the DatabaseManager
 * instance.
 */
package com.rentalio.service.response;

import android.content.Context;

import com.rentalio.database.datamodels.FetchedResponseObjectVO;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.service.exception.ServiceException;

import java.util.ArrayList;

public class FetchCollaborationMappingDataHandler {

    private Context context;

    public FetchCollaborationMappingDataHandler(Context context) {
        this.context = context;
    }

    /**
     * Processes every entry even after one fails. The result is true only when no update returned
     * a negative value, and it is also true for an empty list.
     */
    private boolean updateCollabMappingData(long bookId, long collabId, ArrayList<FetchedResponseObjectVO> responseObj) {
        boolean success = true;
        for (FetchedResponseObjectVO responseObjectVO : responseObj) {

            long result = DatabaseManager.getInstance(context)
                    .updateCollabMappingDataFromServer(collabId,
                            responseObjectVO.getUGCID(), responseObjectVO
                                    .getUserList());

            if (result < 0) {
                success = false;
            }
        }
        return success;
    }

    public void handleResponseRsponse(long bookId, long collabId,
                                      ArrayList<FetchedResponseObjectVO> listOfFetchedResponseObjectVO)
            throws ServiceException {
        // Only null is rejected, with code -1; an empty list passes this check and writes nothing.
        if (listOfFetchedResponseObjectVO == null) {
            throw new ServiceException(-1,
                    "FetchCollaborationMappingDataHandler: responseObj is empty",
                    null, null);
        }

        updateCollabMappingData(bookId, collabId, listOfFetchedResponseObjectVO);
    }
}
