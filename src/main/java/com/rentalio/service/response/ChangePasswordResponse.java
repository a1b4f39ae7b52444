/*
 * Carries the outcome of a change-password request: only a success flag and an optional
 * ServiceException.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class ChangePasswordResponse implements IServiceResponse {
	private boolean success;
	/**
	 * Package-private rather than private, so other classes in this package can read or assign it
	 * without the setter.
	 */
	ServiceException errorMessage;

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.CHANGE_PASSEORD_REQUEST;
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
}
