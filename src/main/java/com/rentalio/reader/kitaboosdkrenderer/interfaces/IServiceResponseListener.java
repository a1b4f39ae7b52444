/*
 * Request callback that receives either a completed IServiceResponse or a ServiceException.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

import com.rentalio.service.exception.ServiceException;

public interface IServiceResponseListener {

	void requestCompleted(IServiceResponse serviceResponse);

	void requestErrorOccured(ServiceException serviceException);

}
