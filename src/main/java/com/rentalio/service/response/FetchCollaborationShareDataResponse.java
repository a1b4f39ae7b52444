/*
 * Carries the result of a collaboration share-data fetch: a list of FetchedResponseObjectVO items,
 * a success flag that starts false and an optional ServiceException. Its list holds the same item
 * type that FetchCollaborationMappingDataHandler.handleResponseRsponse accepts.
 */
package com.rentalio.service.response;

import com.rentalio.database.datamodels.FetchedResponseObjectVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class FetchCollaborationShareDataResponse implements IServiceResponse {

    private ServiceException errorMessage;
    private boolean success = false;
    /**
     * Null until setFetchCollaborationShareDataList runs, unlike the list in
     * FetchCollaborationResponse, which starts empty.
     */
    private ArrayList<FetchedResponseObjectVO> shareDataList;

    @Override
    public ServiceException getErrorMessage() {
        return errorMessage;
    }

    public ArrayList<FetchedResponseObjectVO> getFetchCollaborationShareDataList() {
        return shareDataList;
    }

    public SERVICETYPES getResponseRequestType() {
        return SERVICETYPES.FETCH_COLLAB_SHARE_DATA_REQUEST;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setErrorMessage(ServiceException inError) {
        this.errorMessage = inError;
    }

    public void setFetchCollaborationShareDataList(ArrayList<FetchedResponseObjectVO> inShareDataList) {
        this.shareDataList = inShareDataList;
    }

    public void setSuccess(boolean inIsSuccess) {
        this.success = inIsSuccess;

    }

    public boolean isValidResponse() {
        return false;

    }

}
