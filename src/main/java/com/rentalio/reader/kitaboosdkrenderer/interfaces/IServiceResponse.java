/*
 * Outcome of a service request: a success flag, the Constants.SERVICETYPES request type, and a
 * ServiceException.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

import com.rentalio.dralanix.constants.Constants;
import com.rentalio.service.exception.ServiceException;

public interface IServiceResponse {

	boolean isSuccess();

	Constants.SERVICETYPES getResponseRequestType();

	ServiceException getErrorMessage();
}
