/*
 * Result of a service call: success flag, the request type answered, and a ServiceException.
 */
package com.rentalio.service.Interface;

import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public interface IServiceResponse {

	public boolean isSuccess();

	public SERVICETYPES getResponseRequestType();
	
	public ServiceException getErrorMessage();
}
