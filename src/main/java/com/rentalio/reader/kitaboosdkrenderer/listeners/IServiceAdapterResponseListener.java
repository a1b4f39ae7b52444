package com.rentalio.reader.kitaboosdkrenderer.listeners;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IServiceRequest;

import java.lang.ref.SoftReference;

public interface IServiceAdapterResponseListener {
	/**
	 * This method will call whenever any service is success.
	 * 
	 * @param locServiceRequest
	 *            Soft reference of successfully fetched service request
	 */
	public void requestCompleted(
			SoftReference<IServiceRequest> locServiceRequest);

	/**
	 * This method will call whenever any service has error at any level.
	 * 
	 * @param locServiceRequest
	 *            Soft reference of the failed service request
	 */
	public void requestErrorOccured(
			SoftReference<IServiceRequest> locServiceRequest);

}
