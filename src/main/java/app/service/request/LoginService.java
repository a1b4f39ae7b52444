/*
 * Authenticates a user by POSTing the user name and password, and turns the server's reply into a
 * LoginResponse holding identity, role, client ID and tokens. The URL gets a clientID query only
 * when a client ID is given. rebuildRequestUrl applies the same rule again after handleRedirect
 * replaces the shared server root. parseResponse copies fields in a fixed order and stops silently
 * at the first required field that is missing. Of the services shown here, this is the only one
 * marked cacheable.
 */
package app.service.request;

import android.content.Context;
import android.text.TextUtils;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.LoginResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class LoginService implements ServiceRequest {

	private NetworkRequest request;

	private String userName;

	private LoginResponse loginResponse;

	private String userId;

	private String clientId;

	public LoginService(Context context, String userName, String password, String pUserId, String pClientId) {
		this.userName = userName;
		this.clientId = pClientId;
		this.userId = pUserId;

		String URL;

		// TextUtils.isEmpty treats null and "" the same way, so either one drops the query string.
		if (TextUtils.isEmpty(pClientId)) {
			URL = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/authenticateUser", pUserId);
		}
		else {
			URL = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/authenticateUser?clientID=%2$s", pUserId, pClientId);
		}

		request = new NetworkRequest(URL, context);

		// If building the JSON fails, the body stays "" and the request is still prepared and
		// sent.
		String postBody = "";
		try {
			postBody = buildLoginJson(userName, password);
		}
		catch (JSONException pE) {
			pE.printStackTrace();
		}
		request.setRequestBody("", postBody);
		request.addHeader("Content-Type", "application/json");
		request.addHeader("Accept", "application/json");

	}

	private String buildLoginJson(String pUsername, String pPassword) throws JSONException {
		JSONObject JSONUserDetails = new JSONObject();
		JSONObject JSONUserCredential = new JSONObject();
		JSONUserCredential.put("userName", pUsername);
		JSONUserCredential.put("password", pPassword);
		JSONUserDetails.put("user", JSONUserCredential);
		return JSONUserDetails instanceof JSONObject ? JSONObjectInstrumentation.toString(JSONUserDetails) : JSONUserDetails.toString();

	}

	/**
	 * Must follow the same URL rules as the constructor. It reads SERVICE_SERVER_ROOT at call
	 * time, so it picks up a root that handleRedirect has just written.
	 */
	private void rebuildRequestUrl() {

		String URL;

		if (TextUtils.isEmpty(clientId)) {
			URL = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/authenticateUser", userId);
		}
		else {
			URL = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/authenticateUser?clientID=%2$s", userId, clientId);
		}

		request.setUrl(URL);
	}

	@Override
	public void handleRedirect() {

		try {
			JSONObject response = new JSONObject(getRequest().getResponseBody());
			if (response.has("responseMsg")) {
				// This writes the shared static root, so every request any service builds
				// afterwards starts from it, not only this login. It must be set before
				// rebuildRequestUrl reads it.
				ServiceConstant.SERVICE_SERVER_ROOT = response.getString("responseMsg");
				rebuildRequestUrl();
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isSuccessResponse(String tempResponse) {
		try {
			JSONObject response = new JSONObject(tempResponse);
			return response.getString("responseCode").equalsIgnoreCase("200");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.LOGINREQUEST;
	}

	@Override
	public IServiceResponse getData() {
		return loginResponse;
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	@Override
	public void parseResponse(String tempResponse) {
		loginResponse = new LoginResponse();
		try {
			JSONObject response = new JSONObject(tempResponse);

			loginResponse.setSuccess(response.getString("responseCode").equalsIgnoreCase("200"));
			// "user", "id", "firstName", "roles", "clientID" and "userToken" are required. If one
			// is missing, the exception is swallowed and the fields set so far remain; for
			// example, a reply without "user" sets only success.
			JSONObject userObject = response.getJSONObject("user");
			loginResponse.setUserid(userObject.getInt("id"));
			// The user name given to the constructor fills both the user name and the email ID.
			// The reply is not read for either.
			loginResponse.setUserName(userName);
			String temppUrl = "profilePicURL";
			if (userObject.has(temppUrl)) {
				loginResponse.setProfilePicUrl(userObject.getString("profilePicURL"));
			}
			loginResponse.setFirstName(userObject.getString("firstName"));
			String lastName = "lastName";
			if (userObject.has(lastName)) {
				loginResponse.setLastName(userObject.getString("lastName"));

			}
			else {
				loginResponse.setLastName("");
			}
			loginResponse.setEmailID(userName);

			if (response.has("clientAuthToken")) {
				loginResponse.setClientAuthToken(response.getString("clientAuthToken"));
			}

			JSONArray roleArray = userObject.getJSONArray("roles");
			JSONObject roleObject;
			// Each role overwrites the one before it, so the last role's ID and name remain. A
			// description is overwritten only when the role has desc. For example, roles
			// [{id:1,name:a,desc:x},{id:2,name:b}] end with ID "2", name "b" and description "x".
			for (int index = 0; index < roleArray.length(); index++) {
				roleObject = roleArray.getJSONObject(index);
				loginResponse.setRoleID(roleObject.getString("id"));
				loginResponse.setRoleName(roleObject.getString("name"));
				String desc = "desc";
				if (roleObject.has(desc))
					loginResponse.setRoleDescription(roleObject.getString("desc"));

			}

			loginResponse.setClientID(response.getString("clientID"));
			loginResponse.setUserToken(response.getString("userToken"));

		}
		catch (Exception e) {
		}
	}

	/**
	 * Uses the same marker mapping as the other services: 1001 for connect timeout, 1002 for
	 * socket timeout, 1003 for Exception. If the body is neither a marker nor JSON, the result is
	 * a fresh LoginResponse with neither success nor an error message set.
	 */
	@Override
	public void handleError(String tempResponse) {
		loginResponse = new LoginResponse();

		if (tempResponse.equalsIgnoreCase("ConnectTimeoutException")) {
			loginResponse.setSuccess(false);
			HashMap<String, Integer> connectionErrorInfo = new HashMap<String, Integer>();
			connectionErrorInfo.put("connectionerror", 1001);
			ServiceException exception = new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), connectionErrorInfo);
			loginResponse.setErrorMessage(exception);

		}
		else if (tempResponse.equalsIgnoreCase("SocketTimeoutException")) {
			loginResponse.setSuccess(false);
			HashMap<String, Integer> connectionErrorInfo = new HashMap<String, Integer>();
			connectionErrorInfo.put("connectionerror", 1002);
			ServiceException exception = new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), connectionErrorInfo);
			loginResponse.setErrorMessage(exception);

		}
		else if (tempResponse.equalsIgnoreCase("Exception")) {
			loginResponse.setSuccess(false);
			HashMap<String, Integer> connectionErrorInfo = new HashMap<String, Integer>();
			connectionErrorInfo.put("connectionerror", 1003);
			ServiceException exception = new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), connectionErrorInfo);
			loginResponse.setErrorMessage(exception);

		}
		else {

			try {
				JSONObject response = new JSONObject(tempResponse);
				loginResponse.setSuccess(false);
				loginResponse.setErrorMessage(buildServiceException(response));
			}
			catch (Exception e) {
			}
		}
	}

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

	@Override
	public boolean isCacheable() {
		return true;
	}

}
