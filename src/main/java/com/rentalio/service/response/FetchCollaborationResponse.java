/*
 * Carries the result of a collaboration-data fetch: a list of FecthCollaborationDataVO items, a
 * success flag that starts false and an optional ServiceException. getResponseRequestType always
 * reports FETCH_COLLAB_DATA_REQUEST.
 */
package com.rentalio.service.response;

import com.rentalio.database.datamodel.FecthCollaborationDataVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class FetchCollaborationResponse implements IServiceResponse {

    private ServiceException errorMessage;
    private boolean success = false;
    private ArrayList<FecthCollaborationDataVO> collabList;

    /**
     * Starts with an empty list, so getFetchCollabList returns non-null unless setFetchCollabList
     * is given null. The setter replaces the list rather than adding to it.
     */
    public FetchCollaborationResponse() {
        collabList = new ArrayList<FecthCollaborationDataVO>();
    }

    public ServiceException getErrorMessage() {
        return errorMessage;
    }

    public ArrayList<FecthCollaborationDataVO> getFetchCollabList() {
        return collabList;
    }

    public SERVICETYPES getResponseRequestType() {
        return SERVICETYPES.FETCH_COLLAB_DATA_REQUEST;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorMessage(ServiceException inError) {
        this.errorMessage = inError;
    }

    public void setFetchCollabList(ArrayList<FecthCollaborationDataVO> inCollabList) {
        this.collabList = inCollabList;
    }

    public void setSuccess(boolean inIsSuccess) {
        this.success = inIsSuccess;
    }

}
