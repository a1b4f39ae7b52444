/*
 * Fetches the user's reader settings with a GET request that carries the user token. On a reply
 * whose responseCode is "200", parseResponse passes the whole raw body to UserSettingParser and
 * stores the result in the UserSetttingResponse that getData returns. A redirect replaces the
 * global ServiceConstant.SERVICE_SERVER_ROOT and then rebuilds this request's URL from it. The
 * request may be retried.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.UserSetttingResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.usersettings.UserSettingParser;
import app.service.ServiceRequest;

public class UserSettingRequest implements ServiceRequest {

	private Context context;
	private UserSetttingResponse settingResponse;
	private NetworkRequest request;
	private String userId;
	private JSONArray penColors;

	public UserSettingRequest(Context context, String usertoken, String userID) {
		this.context = context;
		// Stored so that the URL can be rebuilt after a redirect.
		this.userId = userID;

		String SERVICE_URL = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/reader/user/%1$s/ANDROID/fetchUserSetting",
						userID);

		request = new NetworkRequest(SERVICE_URL, this.context);
		request.addHeader("usertoken", usertoken);
	}

	/**
	 * Reads the static root at call time, so it must run after the root has been replaced; it
	 * builds the same path as the constructor.
	 */
	private void reissueRequest() {
		String SERVICE_URL = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/reader/user/%1$s/ANDROID/fetchUserSetting",
						userId);

		request.setUrl(SERVICE_URL);
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	@Override
	public void handleRedirect() {

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(getRequest().getResponseBody());
			if (jsonObject.has("responseMsg")) {
				// The new root applies to every request built later, not just this one. A body
				// that is not JSON is ignored silently.
				ServiceConstant.SERVICE_SERVER_ROOT = jsonObject
						.getString("responseMsg");
				reissueRequest();
			}

		} catch (JSONException e) {
		}
	}

	@Override
	public boolean isSuccessResponse(String response) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.getString("responseCode")
					.equalsIgnoreCase("200")) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.USER_SETTING_REQUEST;
	}

	@Override
	public IServiceResponse getData() {
		return settingResponse;
	}

	@Override
	public void parseResponse(String data) {

		settingResponse = new UserSetttingResponse();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(data);
			// Settings are parsed only when responseCode is "200"; otherwise the response holds
			// only success false.
			settingResponse.setSuccess(jsonObject.getString("responseCode").equalsIgnoreCase("200"));
			if (settingResponse.isSuccess()) {
				// The parser is given the raw text rather than the JSONObject built above, so the
				// body is parsed a second time.
				settingResponse.setSettingVO(UserSettingParser.parseSettings(context, data));
				settingResponse.setPenColors(penColors);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void handleError(String error) {

		settingResponse = new UserSetttingResponse();
		// These exact strings are matched ignoring case and map to connectionerror codes 1001 to
		// 1003, with exception code 1.
		if (error.equalsIgnoreCase("ConnectTimeoutException")) {
			settingResponse.setSuccess(false);
			HashMap<String, Integer> errorfields = new HashMap<String, Integer>();
			errorfields.put("connectionerror", 1001);
			settingResponse.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), errorfields));
		} else if (error.equalsIgnoreCase("SocketTimeoutException")) {
			settingResponse.setSuccess(false);
			HashMap<String, Integer> errorfields = new HashMap<String, Integer>();
			errorfields.put("connectionerror", 1002);
			settingResponse.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), errorfields));
		} else if (error.equalsIgnoreCase("Exception")) {
			settingResponse.setSuccess(false);
			HashMap<String, Integer> errorfields = new HashMap<String, Integer>();
			errorfields.put("connectionerror", 1003);
			settingResponse.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), errorfields));
		} else {
			// Other text is parsed as a JSON error body; text that does not parse leaves the
			// response with neither success nor a message set.
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(error);
				settingResponse.setSuccess(false);
				settingResponse.setErrorMessage(buildErrorException(jsonObject));
			} catch (Exception e) {
			}

		}
	}

	private ServiceException buildErrorException(JSONObject o) {
		// Starts as an empty map, so a body without invalidFields still yields a non-null map; a
		// missing or non-int responseCode makes the method return null.
		HashMap errorfields = new HashMap();
		try {
			JSONObject invalidFields = o.optJSONObject("invalidFields");
			if (invalidFields != null) {
				errorfields = (HashMap) ServiceConstant.jsontoMap(invalidFields);
			}
			return new ServiceException(o.getInt("responseCode"), o.has("responseMsg") ? o.getString("responseMsg") : "", getServiceType(), errorfields);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public boolean isRetryable() {
		return true;
	}

}
