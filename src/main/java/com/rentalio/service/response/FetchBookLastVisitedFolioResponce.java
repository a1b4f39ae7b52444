/*
 * Holds the last reading position fetched for a book: a chapter id, a position identifier, a page
 * string and an int time value, plus a response code, a success flag and an optional
 * ServiceException. Each value is written by its setter and returned unchanged by the matching
 * getter, and getResponseRequestType always reports FETCHBOOKLASTVISITEDFOLIO.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class FetchBookLastVisitedFolioResponce implements IServiceResponse {

    private ServiceException errorMessage;
    private boolean success = false;
    private int responseCode;
    private int chapterId;
    /**
     * The string fields start as empty strings and the int fields as 0, so the getters return
     * these defaults for any value the caller never set.
     */
    private String positionIdentifier = "";
    private int currentTime;
    private String page = "";

    public int getCurrentTime() {

        return currentTime;
    }

    @Override
    public ServiceException getErrorMessage() {
        return errorMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public SERVICETYPES getResponseRequestType() {
        return SERVICETYPES.FETCHBOOKLASTVISITEDFOLIO;
    }

    public int getmChapterid() {
        return chapterId;
    }

    public String getmPage() {
        return page;
    }

    public String getmPositionIdentifier() {
        return positionIdentifier;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public void setErrorMessage(ServiceException error) {
        errorMessage = error;
    }

    /**
     * Takes a boxed Integer and unboxes it into the int field, so passing null throws
     * NullPointerException.
     */
    public void setResponseCode(Integer response) {
        responseCode = response;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setmChapterid(int mChapterid) {
        this.chapterId = mChapterid;
    }

    public void setmPage(String mPage) {
        this.page = mPage;
    }

    public void setmPositionIdentifier(String mPositionIdentifier) {
        this.positionIdentifier = mPositionIdentifier;
    }
}
