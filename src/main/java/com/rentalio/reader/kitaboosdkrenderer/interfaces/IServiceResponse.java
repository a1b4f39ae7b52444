package com.rentalio.reader.kitaboosdkrenderer.interfaces;

import com.rentalio.reader.kitaboosdkrenderer.constants.Constants;
import com.rentalio.reader.kitaboosdkrenderer.exception.ServiceException;

public interface IServiceResponse {

	boolean isSuccess();

	Constants.SERVICETYPES getResponseRequestType();

	ServiceException getErrorMessage();
}
