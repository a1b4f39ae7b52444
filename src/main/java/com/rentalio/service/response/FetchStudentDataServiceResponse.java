/*
 * Carries the result of fetching student annotations: a list of UserPageVO items, a success flag
 * that starts false and an optional ServiceException. getResponseRequestType always reports
 * FETCHSTUDENTANNOTATIONS.
 */
package com.rentalio.service.response;

import com.rentalio.commons.datamodel.UserPageVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class FetchStudentDataServiceResponse implements IServiceResponse {

    private ArrayList<UserPageVO> userpageList;

    private ServiceException errorMessage;
    private boolean success = false;

    /**
     * Goes through setUserpageList to start with an empty list, so getUserpageList returns
     * non-null unless a caller passes null to the setter.
     */
    public FetchStudentDataServiceResponse() {
        setUserpageList(new ArrayList<UserPageVO>());
    }

    public ServiceException getErrorMessage() {
        return errorMessage;
    }

    public SERVICETYPES getResponseRequestType() {
        return SERVICETYPES.FETCHSTUDENTANNOTATIONS;
    }

    public ArrayList<UserPageVO> getUserpageList() {
        return userpageList;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorMessage(ServiceException errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSuccess(boolean isSuccess) {
        success = isSuccess;
    }

    public void setUserpageList(ArrayList<UserPageVO> userpageList) {
        this.userpageList = userpageList;
    }

}
