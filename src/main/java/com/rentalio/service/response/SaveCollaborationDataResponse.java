/*
 * Reports the result of saving collaboration data as a SERVICETYPES.SAVE_COLLAB_DATA_REQUEST
 * reply, with the list of ugc ids and a timestamp string.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class SaveCollaborationDataResponse implements IServiceResponse {

	private boolean success = false;
	/**
	 * Starts as an empty list, so getUgcID returns a list rather than null unless setUgcID is
	 * given null. setUgcID stores the caller's list itself rather than copying its elements into
	 * this one.
	 */
	private ArrayList<Long> ugcID = new ArrayList<Long>();
	private ServiceException errorMessage;
	private String timestamp;

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.SAVE_COLLAB_DATA_REQUEST;
	}
	
	public String getTimestamp() {
		return timestamp;
	}

	public ArrayList<Long> getUgcID() {
		return ugcID;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setUgcID(ArrayList<Long> ugcID) {
		this.ugcID = ugcID;
	}
	

}
