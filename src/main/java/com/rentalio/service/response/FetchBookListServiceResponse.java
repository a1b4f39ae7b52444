/*
 * Carries the result of a book-list request in two forms, a list of IBook objects and a
 * JSONObject, together with a success flag that starts false and an optional ServiceException. The
 * two book fields are set independently and nothing here keeps them in step.
 * getResponseRequestType always reports BOOKLISTREQUEST.
 */
package com.rentalio.service.response;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

import org.json.JSONObject;

public class FetchBookListServiceResponse implements IServiceResponse {

    private ServiceException errorMessage;
    private boolean success = false;
    /**
     * Both book fields are null until their setters run, and the setters keep the given references
     * rather than copies.
     */
    private ArrayList<IBook> userBooksVo;
    private JSONObject userBooksData;

    public ServiceException getErrorMessage() {
        return errorMessage;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rentalio.service.Interface.IServiceResponse#
     * getResponseRequestType()
     */
    public SERVICETYPES getResponseRequestType() {
        return SERVICETYPES.BOOKLISTREQUEST;
    }

    public JSONObject getUserBooksData() {
        return userBooksData;
    }

    public ArrayList<IBook> getUserBooksVo() {
        return userBooksVo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rentalio.service.Interface.IServiceResponse#isSuccess()
     */
    public boolean isSuccess() {
        return success;
    }

    public void setErrorMessage(ServiceException errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSuccess(boolean isSuccess) {
        success = isSuccess;
    }

    public void setUserBooksData(JSONObject userBooksData) {
        this.userBooksData = userBooksData;
    }

    public void setUserBooksVo(ArrayList<IBook> userBooksVo) {
        this.userBooksVo = userBooksVo;
    }
}
