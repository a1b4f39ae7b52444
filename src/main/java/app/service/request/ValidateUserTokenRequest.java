/*
 * Asks the server whether a user token is valid for a device and keeps the reply for the caller.
 * The constructor puts the device id in the path and the token in the query of a GET address, with
 * no headers added. On a 200 responseCode, parseResponse stores the whole reply object as the user
 * JSON. Otherwise handleError maps transport markers or a server JSON body to a ServiceException.
 * Both paths replace the response that getData returns.
 */
package app.service.request;

import android.content.Context;

import app.service.ServiceRequest;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ValidateUserTokenResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateUserTokenRequest implements ServiceRequest {
	
	private NetworkRequest request;
	private ValidateUserTokenResponse response;

	public ValidateUserTokenRequest(Context context,String deviceId,String usertoken) {
		// Unlike the other requests, the token travels here as a usertoken query parameter rather
		// than as a header.
		String service = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/validateUserToken?usertoken=%2$s",
				deviceId, usertoken);	
		request = new NetworkRequest(service, context);
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	@Override
	public void handleError(String data) {
		response = new ValidateUserTokenResponse();
		// Each transport marker sets success false and stores connectionerror 1001, 1002 or 1003;
		// any other text is parsed as the server's JSON error, and a body that is not JSON leaves
		// the error unset.
		if (data.equalsIgnoreCase("ConnectTimeoutException")) {
			response.setSuccess(false);
			HashMap map = new HashMap<String, Integer>();
			map.put("connectionerror", 1001);
			response.setErrorMessage(new ServiceException(
					1,
					"SERVER_CONNECTIONEXCEPTION",getServiceType(),map));
		} else if (data.equalsIgnoreCase("SocketTimeoutException")) {
			response.setSuccess(false);
			HashMap map = new HashMap<String, Integer>();
			map.put("connectionerror", 1002);
			response.setErrorMessage(new ServiceException(
					1,
					"SERVER_SOCKETTIMEOUTEXCEPTION",getServiceType(),map));
		} 
		else if (data.equalsIgnoreCase("Exception")) {
			response.setSuccess(false);
			HashMap map = new HashMap<String, Integer>();
			map.put("connectionerror", 1003);
			response.setErrorMessage(new ServiceException(
					1,
					"SERVER_UNKNOWNEXCEPTION",getServiceType(),map));
		}
			else {
			try {
				JSONObject serverError = new JSONObject(data);
				response.setSuccess(false);
				response.setErrorMessage(parseError(serverError));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean isSuccessResponse(String raw) {		
		try {
			JSONObject obj = new JSONObject(raw);
			String respCode = obj.getString("responseCode");
			if (respCode.equalsIgnoreCase("200")) {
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
	
	public SERVICETYPES getServiceType()
	{
		return SERVICETYPES.VALID_USER_TOKEN;
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void cancel() {
	}

	@Override
	public void parseResponse(String raw) {
		response = new ValidateUserTokenResponse();
		try {
			JSONObject jsobj = new JSONObject(raw);
			String respCode = jsobj.getString("responseCode");

			// Only a 200 reply keeps the JSON; for other codes the user JSON is never set, and a
			// body that fails to parse leaves success at the response's default.
			response.setSuccess(respCode.equalsIgnoreCase("200"));
			if (response.isSuccess()) {
				response.setUserJson(jsobj);

			}

		} catch (Exception e) {
		}
	}

	/**
	 * optJSONObject gives null when invalidFields is absent, and that null goes into jsontoMap.
	 * Any failure, such as a responseCode that is not an integer, returns null.
	 */
	private ServiceException parseError(JSONObject object) {
		try {
			HashMap hashMap = (HashMap) ServiceConstant.jsontoMap(object.optJSONObject("invalidFields"));

			ServiceException sex = new ServiceException(object.getInt("responseCode"), object.has("responseMsg") ? object.getString("responseMsg") :"" , getServiceType(),
					hashMap);
			return sex;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public boolean isRetryable() {
		return false;
	}
}
