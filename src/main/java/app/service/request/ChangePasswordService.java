/*
 * Sends a POST that changes a user's password, with the user name, old password and new password
 * in a JSON body and the user token in a header. parseResponse and handleError each build a fresh
 * ChangePasswordResponse, which getData returns. Success depends only on responseCode being "200".
 * Failures carry a ServiceException built from a transport marker or from the server's error body.
 * Redirects change nothing.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.epubreader.R;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ChangePasswordResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class ChangePasswordService implements ServiceRequest {

	private NetworkRequest request;

	private ChangePasswordResponse changePasswordResponse;

	private Context context;

	public ChangePasswordService(Context pContext, String pUserId, String pUserToken, String pUserName, String pOldPassword, String pNewPassword) {
		context = pContext;

		// Only the user ID is placed in the path, and the URL has no query string.
		String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/changePassword", pUserId, context.getResources().getString(R.string.clientid));

		request = new NetworkRequest(url, context, "A");
		request.addHeader("usertoken", pUserToken);

		request.addHeader("Content-Type", "application/json");
		request.addHeader("Accept", "application/json");

		// The body has the shape {"user":{"userName":…,"password":old},"newPassword":new}; the
		// user object matches the one the login request sends.
		request.setRequestBody("", buildChangePasswordJson(pUserName, pOldPassword, pNewPassword));

	}

	/**
	 * Any failure while putting values is swallowed, so the returned string may lack the keys
	 * after the point of failure. The object built so far is still serialised and sent.
	 */
	private String buildChangePasswordJson(String pUsername, String pPassword, String pNewPassword) {
		JSONObject JSONUserDetails = new JSONObject();
		JSONObject JSONUserCredential = new JSONObject();

		try {
			JSONUserCredential.put("userName", pUsername);
			JSONUserCredential.put("password", pPassword);
			JSONUserDetails.put("user", JSONUserCredential);
			JSONUserDetails.put("newPassword", pNewPassword);
		}
		catch (Exception e) {

		}
		return JSONUserDetails instanceof JSONObject ? JSONObjectInstrumentation.toString(JSONUserDetails) : JSONUserDetails.toString();
	}

	/**
	 * Maps ConnectTimeoutException to connectionerror 1001, SocketTimeoutException to 1002 and
	 * Exception to 1003, ignoring case. Any other text is parsed as a JSON error body. If that
	 * text is not JSON, only success=false is set and the error message stays unset.
	 */
	@Override
	public void handleError(String error) {
		changePasswordResponse = new ChangePasswordResponse();

		if (error.equalsIgnoreCase("ConnectTimeoutException")) {
			changePasswordResponse.setSuccess(false);
			HashMap<String, Integer> connectionerrorinfo = new HashMap<String, Integer>();
			connectionerrorinfo.put("connectionerror", 1001);
			ServiceException exception = new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), connectionerrorinfo);
			changePasswordResponse.setErrorMessage(exception);
		}
		else if (error.equalsIgnoreCase("SocketTimeoutException")) {
			changePasswordResponse.setSuccess(false);
			HashMap<String, Integer> connectionerrorinfo = new HashMap<String, Integer>();
			connectionerrorinfo.put("connectionerror", 1002);
			ServiceException exception = new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), connectionerrorinfo);
			changePasswordResponse.setErrorMessage(exception);
		}
		else if (error.equalsIgnoreCase("Exception")) {
			changePasswordResponse.setSuccess(false);
			HashMap<String, Integer> connectionerrorinfo = new HashMap<String, Integer>();
			connectionerrorinfo.put("connectionerror", 1003);
			ServiceException exception = new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), connectionerrorinfo);
			changePasswordResponse.setErrorMessage(exception);
		}
		else {
			try {
				JSONObject response = new JSONObject(error);
				changePasswordResponse.setSuccess(false);
				changePasswordResponse.setErrorMessage(buildServiceException(response));

			}
			catch (JSONException e) {
				changePasswordResponse.setSuccess(false);
			}

		}
	}

	@Override
	public boolean isSuccessResponse(String tempResponse) {
		try {
			JSONObject response = new JSONObject(tempResponse);
			return response.getString("responseCode").equalsIgnoreCase("200");

		}
		catch (JSONException e) {

		}
		return false;
	}

	/**
	 * Empty, so a redirect reply leaves the URL unchanged.
	 */
	@Override
	public void handleRedirect() {

	}

	@Override
	public boolean isCacheable() {

		return false;

	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.CHANGE_PASSEORD_REQUEST;
	}

	@Override
	public IServiceResponse getData() {
		return changePasswordResponse;
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	@Override
	public void parseResponse(String tempResponse) {

		// A new object is made on each call, so nothing from an earlier reply carries over. A
		// reply that is not JSON, or that lacks responseCode, sets success to false.
		changePasswordResponse = new ChangePasswordResponse();
		try {
			JSONObject response = new JSONObject(tempResponse);
			changePasswordResponse.setSuccess(response.getString("responseCode").equalsIgnoreCase("200"));
		}
		catch (JSONException e) {
			changePasswordResponse.setSuccess(false);
		}

	}

	/**
	 * invalidFields is optional and responseMsg defaults to "". A missing or non-integer
	 * responseCode, or any other failure, returns null.
	 */
	private ServiceException buildServiceException(JSONObject object) {
		try {
			JSONObject invalidfiledsObject = object.optJSONObject("invalidFields");
			HashMap erroradditionalInfo = (HashMap) ServiceConstant.jsontoMap(invalidfiledsObject);
			return new ServiceException(object.getInt("responseCode"), object.has("responseMsg") ? object.getString("responseMsg") : "", getServiceType(), erroradditionalInfo);
		}
		catch (Exception e) {
			return null;
		}
	}
}
