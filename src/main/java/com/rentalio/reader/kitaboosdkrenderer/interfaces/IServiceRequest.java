package com.rentalio.reader.kitaboosdkrenderer.interfaces;

import com.rentalio.reader.kitaboosdkrenderer.client.NewRestClient;
import com.rentalio.reader.kitaboosdkrenderer.client.RequestMethod;
import com.rentalio.dralanix.constants.Constants;

public interface IServiceRequest {
	/**
	 * Tells data comes from service in JSON format.
	 * 
	 * @param resp
	 *            as String.
	 * */
	public void fillData(String resp);

	/**
	 * Tells code to fill the error data.
	 * 
	 * @param error
	 *            as String.
	 * */
	void fillError(String error);

	RequestMethod getRequestMethod();

	/**
	 * Tells method to get request data
	 * 
	 * @return IServiceResponse.
	 * */

	public IServiceResponse getData();

	Constants.SERVICETYPES getRequestType();

	void updateRedirectionUrl();

	NewRestClient getClient();

	/**
	 * Called To Check If the response is success from server
	 * 
	 * @param response
	 *            as String.
	 * @return boolean.
	 * */
	boolean isRequestSuccessful(String response);

	boolean canRedirect();
}
