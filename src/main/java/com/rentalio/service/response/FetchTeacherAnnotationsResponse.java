/*
 * Carries the result of fetching teacher annotations: a list of FetchTeacherAnnotationVO entries,
 * a success flag and an optional error. Setters fill these fields and getters read them back.
 */
package com.rentalio.service.response;

import com.rentalio.database.datamodel.FetchTeacherAnnotationVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class FetchTeacherAnnotationsResponse implements IServiceResponse {

    private ArrayList<FetchTeacherAnnotationVO> listOfAnnotataion;
    private ServiceException errorMessage;
    private boolean success = false;

    /**
     * Starts with an empty list, so getListOfAnnotataion returns a non-null list before any
     * results are set.
     */
    public FetchTeacherAnnotationsResponse() {
        setListOfAnnotataion(new ArrayList<FetchTeacherAnnotationVO>());
    }

    public ServiceException getErrorMessage() {
        return errorMessage;
    }

    public ArrayList<FetchTeacherAnnotationVO> getListOfAnnotataion() {
        return listOfAnnotataion;
    }

    /**
     * Returns a fixed type regardless of the list contents.
     */
    public SERVICETYPES getResponseRequestType() {
        return SERVICETYPES.SAVE_COLLAB_DATA_REQUEST;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorMessage(ServiceException errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Replaces the list reference wholesale, so passing null makes the getter return null.
     */
    public void setListOfAnnotataion(ArrayList<FetchTeacherAnnotationVO> listOfAnnotataion) {
        this.listOfAnnotataion = listOfAnnotataion;
    }

    public void setSuccess(boolean isSuccess) {
        success = isSuccess;
    }

}
