/*
 * Carries the URL and int duration returned for a VIMEO_URL_REQUEST, together with a success flag
 * that starts false and an optional ServiceException. Each value is stored by its setter and
 * returned unchanged by its getter.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class FetchVimeoUrlResponse implements IServiceResponse {

	private ServiceException errorMessage;
	private boolean success = false;
	/**
	 * The URL defaults to an empty string and the duration to 0, so a response whose setters were
	 * never called still returns a non-null URL and a zero duration.
	 */
	private String url = "";
	private int duration = 0;

	public int getDuration() {
		return duration;
	}

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rentalio.service.Interface.IServiceResponse#
	 * getResponseRequestType()
	 */
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.VIMEO_URL_REQUEST;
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

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;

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
