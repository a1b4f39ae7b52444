/*
 * Carries the result of an application-update request: a success flag, an optional
 * ServiceException and an integer response code. The object is filled through setters and read
 * through the IServiceResponse getters.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class ApplicationUpdateResponce implements IServiceResponse {
	/**
	 * Defaults to false, so a response nobody marks successful reads as a failure.
	 */
	private boolean success = false;
	private ServiceException errorMessage;
	private int responseCode;

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	public int getResponseCode() {
		return responseCode;
	}

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.APPLICATIONUPDATE;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * The boxed Integer is unboxed into the int field, so passing null throws a
	 * NullPointerException.
	 */
	public void setResponseCode(Integer responseCode) {
		this.responseCode = responseCode;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
