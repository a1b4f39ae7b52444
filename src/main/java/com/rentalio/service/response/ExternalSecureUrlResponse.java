/*
 * Carries the result of a secure external-link request: a URL and a success flag that stays false
 * until setSuccess(true) is called. getResponseRequestType always reports
 * EXTERNAL_LINK_SECURE_URL, and setURL replaces the stored URL on each call.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class ExternalSecureUrlResponse implements IServiceResponse {

    /**
     * Starts as an empty string rather than null, so getURL returns a non-null value unless setURL
     * is given null.
     */
    private String url = "";
    private boolean success = false;

    /* (non-Javadoc)
     * @see com.rentalio.service.Interface.IServiceResponse#getErrorMessage()
     */
    @Override
    public ServiceException getErrorMessage() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rentalio.service.Interface.IServiceResponse#
     * getResponseRequestType()
     */
    @Override
    public SERVICETYPES getResponseRequestType() {
        return SERVICETYPES.EXTERNAL_LINK_SECURE_URL;
    }

    public String getURL() {
        return url;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rentalio.service.Interface.IServiceResponse#isSuccess()
     */
    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setErrorMessage(ServiceException errorMessage) {
    }

    public void setSuccess(boolean isSuccess) {
        success = isSuccess;
    }

    /**
     * sets the url
     * 
     * @param url
     */
    public void setURL(String url) {
        this.url = url;
    }

}
