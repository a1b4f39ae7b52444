/*
 * Carries the result of an analytics fetch: a success flag, an optional ServiceException and a
 * list of AnalyticsDataVo items. Callers write these through the setters and read them back
 * unchanged; the flag is false until setSuccess(true).
 */
package com.rentalio.service.response;

import com.rentalio.reader.kitaboosdkrenderer.datamodel.AnalyticsDataVo;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class FetchAnalyticsServiceResponse implements IServiceResponse {
    private boolean success = false;
    private ServiceException errorMessage;
    /**
     * Null until setListOfdata is called; the setter keeps the caller's list itself, so later
     * changes to that list show through getListOfdata.
     */
    private ArrayList<AnalyticsDataVo> listOfData;

    public ServiceException getErrorMessage() {
        return this.errorMessage;
    }

    public ArrayList<AnalyticsDataVo> getListOfdata() {
        return this.listOfData;
    }

    public SERVICETYPES getResponseRequestType() {
        return SERVICETYPES.FETCHANALYTICSREQUEST;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setErrorMessage(ServiceException errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setListOfdata(ArrayList<AnalyticsDataVo> list) {
        this.listOfData = list;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
