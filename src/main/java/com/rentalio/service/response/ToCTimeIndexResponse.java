/*
 * Holds a single string payload for a table-of-contents time index reply, with the success flag
 * and any error.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class ToCTimeIndexResponse implements IServiceResponse {
	
	private String data;

	private ServiceException errorMessage;
	
	private boolean success = false;
	
	public String getData() {
		return data;
	}

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Returns the DOWNLOADREQUEST constant rather than a type of its own, so any dispatch on
	 * getResponseRequestType sees this reply as that type.
	 */
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.DOWNLOADREQUEST;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}


}
