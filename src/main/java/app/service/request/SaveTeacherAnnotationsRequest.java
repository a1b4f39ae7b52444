/*
 * Posts the caller's annotation JSON to the collaboration endpoint for one user and book, and
 * records whether the server answered with code "200". The constructor fixes the url and the JSON
 * content headers. setRequestData must be called before the request is sent to supply the body.
 * parseResponse or handleError replace the response returned by getData, and the request is not
 * retried.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.SaveTeacherAnnotationResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class SaveTeacherAnnotationsRequest implements ServiceRequest {

	/**
	 * NetworkRequest holder
	 */
	private NetworkRequest request;

	/**
	 * Response holder
	 */
	private SaveTeacherAnnotationResponse response;

	public SaveTeacherAnnotationsRequest(Context context,
			long currentUserId, long bookID, String usertoken) {
		// The path carries the device id, the user id and the book id, in that order.
		String apiUrl = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/reader/collab/%1$s/ANDROID/%2$s/%3$s/saveTeacherAnnotations",
						Utils.getDeviceId(context), currentUserId, bookID);
		request = new NetworkRequest(apiUrl, context);
		request.addHeader("usertoken", usertoken);
		// Both headers declare JSON, so the string passed to setRequestData is expected to be a
		// JSON document.
		request.addHeader("Content-Type", "application/json");
		request.addHeader("Accept", "application/json");
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	@Override
	public void parseResponse(String data) {
		// A reply that is not JSON or lacks responseCode leaves a response whose success flag was
		// never set.
		this.response = new SaveTeacherAnnotationResponse();
		try {
			JSONObject json = new JSONObject(data);
			this.response.setSuccess(json.getString("responseCode")
					.equalsIgnoreCase("200") ? true : false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isSuccessResponse(String data) {
		try {
			JSONObject json = new JSONObject(data);
			return json.getString("responseCode").equalsIgnoreCase("200") ? true
					: false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean isRetryable() {
		return false;
	}

	@Override
	public void handleRedirect() {

	}

	@Override
	public void handleError(String error) {
		this.response = new SaveTeacherAnnotationResponse();
		// Each of the three known transport error names, matched ignoring case, maps to code 1
		// with a "connectionerror" field of 1001, 1002 or 1003 respectively.
		if (error.equalsIgnoreCase("ConnectTimeoutException")) {
			this.response.setSuccess(false);
			HashMap<String, Integer> errorFields = new HashMap<String, Integer>();
			errorFields.put("connectionerror", 1001);
			ServiceException e = new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(), errorFields);
			this.response.setErrorMessage(e);
		} else if (error.equalsIgnoreCase("SocketTimeoutException")) {
			this.response.setSuccess(false);
			HashMap<String, Integer> errorFields = new HashMap<String, Integer>();
			errorFields.put("connectionerror", 1002);
			ServiceException e = new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), errorFields);
			this.response.setErrorMessage(e);
		} else if (error.equalsIgnoreCase("Exception")) {
			this.response.setSuccess(false);
			HashMap<String, Integer> errorFields = new HashMap<String, Integer>();
			errorFields.put("connectionerror", 1003);
			ServiceException e = new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(), errorFields);
			this.response.setErrorMessage(e);
		} else {
			// A non-JSON error body only prints the stack trace and leaves the new response with
			// no flags or message set.
			try {
				JSONObject json = new JSONObject(error);
				this.response.setSuccess(false);
				this.response.setErrorMessage(parseErrorObject(json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public NetworkRequest getRequest() {
		return this.request;
	}

	/**
	 * Replaces the body with the given data under an empty first argument; call it after
	 * construction and before the request is sent.
	 */
	public void setRequestData(String data) {
		if (request != null)
			request.setRequestBody("", data);
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.SAVETEACHERANNOTATIONS;
	}

	@Override
	public IServiceResponse getData() {
		return this.response;
	}

	/**
	 * Builds a ServiceException from the error response and its invalid
	 * fields.
	 */
	private ServiceException parseErrorObject(JSONObject json) {
		// Returns null when responseCode is missing or not an integer, so the response's error
		// message can be null.
		ServiceException exception;
		try {
			exception = new ServiceException(json.getInt("responseCode"),
					json.has("responseMsg") ? json.getString("responseMsg")
							: "", getServiceType(),
					(HashMap<String, Integer>) ServiceConstant
							.jsontoMap(json.optJSONObject("invalidFields")));
		} catch (Exception e) {
			exception = null;
		}
		return exception;
	}
}
