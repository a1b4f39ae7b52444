/*
 * Callback pair receiving either a completed IServiceResponse or a ServiceException.
 */
package com.rentalio.service.Interface;

import com.rentalio.service.exception.ServiceException;

public interface IServiceResponseListener {
	public void requestCompleted(IServiceResponse response);
	public void requestErrorOccured(ServiceException errorMsg);

}
