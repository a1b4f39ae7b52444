/*
 * Carries the result of a content-server authentication request: the cookie string plus the
 * success flag and an optional ServiceException.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class ContentServerAuthResponse implements IServiceResponse {

	/**
	 * Starts as "" so getCookie returns an empty string rather than null when authentication never
	 * set one.
	 */
	private String cookie = "";
	private boolean success = false;
	private ServiceException errorMessage;

	public String getCookie() {
		return cookie;
	}

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	@Override
	public SERVICETYPES getResponseRequestType() {
		// Reports DOWNLOADREQUEST, the same tag BookDownloadServiceResponse uses, so the request
		// type alone cannot tell these two responses apart.
		return SERVICETYPES.DOWNLOADREQUEST;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
