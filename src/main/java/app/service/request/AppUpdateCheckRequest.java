/*
 * Builds a GET request that asks the server whether this Android app's version is current for one
 * user and client, and turns the reply into an ApplicationUpdateResponce. The caller gets the
 * NetworkRequest and method through getRequest and getHttpMethod, tests the body with
 * isSuccessResponse, and then calls parseResponse or handleError; getData returns whichever
 * response those last created. handleRedirect reads a new server root from the response body and
 * writes it into the static ServiceConstant.SERVICE_SERVER_ROOT, so every later request built from
 * that root goes to the new server.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ApplicationUpdateResponce;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class AppUpdateCheckRequest implements ServiceRequest {

	private NetworkRequest request;
	private ApplicationUpdateResponce response;
	private String userId;
	private String clientId;

	public AppUpdateCheckRequest(Context mContext, String userId, String clientId) {
		super();
		this.clientId = clientId;
		this.userId = userId;
		// For userId "u1" and clientId "c9" this yields root +
		// "services/api/reader/user/u1/ANDROID/checkAppVersion?clientID=c9"; the root is read once
		// here, so a later change to it needs sendRequest to take effect.
		String url = ServiceConstant.SERVICE_SERVER_ROOT + String
				.format("services/api/reader/user/%1$s/ANDROID/checkAppVersion?clientID=%2$s",
						userId, clientId);
		request = new NetworkRequest(url, mContext);
		request.addHeader("Content-Type", "application/json");
		request.addHeader("Accept", "application/json");
		final String appVersion = DralanixSDKModel.getInstance().getAppVr();
		request.addHeader("app-version", appVersion);
	}

	/**
	 * Only rebuilds the URL from the current static root and stored ids and sets it on the
	 * request; it performs no network call itself.
	 */
	private void sendRequest() {
		final String url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/reader/user/%1$s/ANDROID/checkAppVersion?clientID=%2$s",
						userId, clientId);
		request.setUrl(url);
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	@Override
	public void handleRedirect() {
		try {
			JSONObject bookRefetchJsonObject;
			bookRefetchJsonObject = new JSONObject(getRequest().getResponseBody());
			if (bookRefetchJsonObject.has("responseMsg")) {
				final String bookServerUrl = bookRefetchJsonObject
						.getString("responseMsg");
				// The root must be overwritten before sendRequest, because sendRequest reads it
				// back to build the new URL; this also changes the root for every other request
				// built afterwards.
				ServiceConstant.SERVICE_SERVER_ROOT = bookServerUrl;
				sendRequest();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isSuccessResponse(final String jsonData) {
		boolean success = false;
		if (jsonData != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				// Codes 200, 202 and 426 all count as success here, so a 426 reply is handed on as
				// a normal body; parseResponse still marks success only for 200 and keeps the
				// numeric code for the caller to inspect.
				if (jsonObject.getString("responseCode")
						.equalsIgnoreCase("200")
						|| jsonObject
								.getString("responseCode")
								.equalsIgnoreCase("202")
						|| jsonObject.getString(
								"responseCode").equalsIgnoreCase(
								"426")) {
					success = true;
				} else {
					success = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}
		} else {
			success = false;
		}
		return success;
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.APPLICATIONUPDATE;
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void parseResponse(final String jsonData) {
		response = new ApplicationUpdateResponce();
		try {
			final JSONObject jsonObject = new JSONObject(jsonData);
			response.setSuccess(jsonObject.getString("responseCode")
					.equalsIgnoreCase("200"));
			// If responseCode is not numeric, getInt throws and the empty catch leaves the
			// response with success already set but no code.
			response.setResponseCode(jsonObject.getInt("responseCode"));
		} catch (Exception e) {

		}
	}

	/**
	 * Builds the exception from responseCode, responseMsg (empty string when absent) and
	 * invalidFields; any failure, such as a missing responseCode, returns null, which handleError
	 * then stores as the error message.
	 */
	private ServiceException parseErrorMessage(final JSONObject errorResponse) {

		try {
			JSONObject invalidFields = errorResponse.optJSONObject("invalidFields");
			final HashMap data = (HashMap) ServiceConstant.jsontoMap(invalidFields);
			String message = (errorResponse.has("responseMsg") ? errorResponse
					.getString("responseMsg") : "");
			final ServiceException serviceException = new ServiceException(
					errorResponse.getInt("responseCode"), message,
					getServiceType(), data);

			return serviceException;

		} catch (final Exception e) {
			return null;
		}

	}

	@Override
	public void handleError(String errorResponse) {

		response = new ApplicationUpdateResponce();
		// The first three branches match fixed marker strings rather than JSON; each gives error
		// code 1 with its own connectionerror value, and any other text is treated as a JSON error
		// body.
		if (errorResponse.equalsIgnoreCase("ConnectTimeoutException")) {
			response.setSuccess(false);
			HashMap<String, Integer> data = new HashMap<String, Integer>();
			data.put("connectionerror",
					1001);
			ServiceException exc = new ServiceException(
					1,
					"SERVER_CONNECTIONEXCEPTION",
					getServiceType(), data);
			response.setErrorMessage(exc);
		} else if (errorResponse.equalsIgnoreCase("SocketTimeoutException")) {
			response.setSuccess(false);
			HashMap<String, Integer> data = new HashMap<String, Integer>();
			data.put("connectionerror",
					1002);
			ServiceException exc = new ServiceException(
					1,
					"SERVER_SOCKETTIMEOUTEXCEPTION",
					getServiceType(), data);
			response.setErrorMessage(exc);
		} else if (errorResponse.equalsIgnoreCase("Exception")) {
			response.setSuccess(false);
			HashMap<String, Integer> data = new HashMap<String, Integer>();
			data.put("connectionerror",
					1003);
			ServiceException exc = new ServiceException(
					1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(),
					data);
			response.setErrorMessage(exc);
		} else {
			try {
				final JSONObject errormessage = new JSONObject(errorResponse);
				response.setSuccess(false);
				response.setErrorMessage(parseErrorMessage(errormessage));
			} catch (Exception e) {
			}
		}

	}

	@Override
	public boolean isCacheable() {
		return true;
	}

}
