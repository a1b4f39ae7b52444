/*
 * Carries the result of a collection id request: the assigned id string, a success flag and an
 * optional ServiceException, each written by its setter and returned by its getter.
 * getResponseRequestType always reports FETCH_COLLECTION_CBMID_REQUEST.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class FetchCollectionCBMIdResponse implements IServiceResponse {

    private String assignedDralanixId;
    private ServiceException errorMessage;
    /**
     * Has no initializer, so it defaults to false as the other response flags do;
     * assignedDralanixId defaults to null.
     */
    private boolean success;

    public String getAssignedDralanixId() {
        return assignedDralanixId;
    }

    @Override
    public ServiceException getErrorMessage() {
        return errorMessage;
    }

    public SERVICETYPES getResponseRequestType() {
        return SERVICETYPES.FETCH_COLLECTION_CBMID_REQUEST;
    }

    public void setAssignedDralanixId(String assignedDralanixId) {
        this.assignedDralanixId = assignedDralanixId;
    }

    public void setErrorMessage(ServiceException error) {
        errorMessage = error;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean isSuccess) {
        success = isSuccess;
    }
}
