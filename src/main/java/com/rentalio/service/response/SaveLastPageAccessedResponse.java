/*
 * A minimal reply for a save-last-page-accessed request, typed as
 * SERVICETYPES.SAVE_LAST_PAGE_ACCESSED_REQUEST. It holds only the success flag and an optional
 * error.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class SaveLastPageAccessedResponse implements IServiceResponse {
	
	private ServiceException errorMessage;
	/**
	 * Has no initializer, but Java defaults a boolean field to false, so isSuccess reports false
	 * until setSuccess(true) is called.
	 */
	private boolean success;

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.SAVE_LAST_PAGE_ACCESSED_REQUEST;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
