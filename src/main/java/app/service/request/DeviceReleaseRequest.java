/*
 * Builds and handles a GET call that releases a device from a licence for one distribution. The
 * constructor builds the URL with a platform segment and sets the JSON and user-token headers, and
 * callers get that request through getRequest. A reply string is checked by isSuccessResponse and
 * parseResponse, which treat a responseCode of "200" as success. Failures go to handleError, which
 * maps timeout names to codes 1001–1003 or reads a JSON error body. parseResponse and handleError
 * each replace the shared response field, so getData returns null until one of them has run.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.BookLicenceReleaseResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class DeviceReleaseRequest implements ServiceRequest {

	private NetworkRequest request;
	private BookLicenceReleaseResponse response;
	private String url;

	public DeviceReleaseRequest(Context context, String usertoken,
			String distributionId, long macAddress, String devicetype) {
		// Any device type other than ANDROID, in any case, sends "PC" in the path, and a null
		// device type throws NullPointerException. The MAC is written as decimal digits, so 42
		// gives ".../42/releaseDevice".
		if (devicetype.equalsIgnoreCase("ANDROID")) {
			url = ServiceConstant.SERVICE_SERVER_ROOT
					+ String.format(
							"services/api/reader/license/%1$s/%2$s/%3$s/releaseDevice",
							distributionId, "ANDROID", macAddress + "");

		} else {
			url = ServiceConstant.SERVICE_SERVER_ROOT
					+ String.format(
							"services/api/reader/license/%1$s/%2$s/%3$s/releaseDevice",
							distributionId, "PC", macAddress + "");
		}

		request = new NetworkRequest(url, context);
		request.addHeader("Content-Type", "application/json");
		request.addHeader("Accept", "application/json");
		request.addHeader("usertoken", usertoken);
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	@Override
	public void handleError(String warning) {
		response = new BookLicenceReleaseResponse();
		// The warning is matched against exception names, and a null warning throws
		// NullPointerException. Each known name keeps the same error code of 1 and puts its own
		// number under "connectionerror".
		if (warning.equalsIgnoreCase("ConnectTimeoutException")) {
			response.setSuccess(false);
			ServiceException servixceException = null;
			HashMap<String, Integer> hashMap2 = new HashMap<String, Integer>();
			hashMap2.put("connectionerror", 1001);
			servixceException = new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(), hashMap2);
			response.setErrorMessage(servixceException);
		} else if (warning.equalsIgnoreCase("SocketTimeoutException")) {
			response.setSuccess(false);
			ServiceException servixceException = null;
			HashMap<String, Integer> hashMap2 = new HashMap<String, Integer>();
			hashMap2.put("connectionerror", 1002);
			servixceException = new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), hashMap2);
			response.setErrorMessage(servixceException);
		} else if (warning.equalsIgnoreCase("Exception")) {
			response.setSuccess(false);
			ServiceException servixceException = null;
			HashMap<String, Integer> hashMap2 = new HashMap<String, Integer>();
			hashMap2.put("connectionerror", 1003);
			servixceException = new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(), hashMap2);
			response.setErrorMessage(servixceException);
		} else {

			// Any other warning is read as a JSON error body. If it is not valid JSON, the trace
			// is printed and the response is left with no success flag or error message set.
			try {
				JSONObject responseJSON = new JSONObject(warning);
				response.setSuccess(false);
				response.setErrorMessage(buildServiceException(responseJSON));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public boolean isSuccessResponse(String responseTStr) {
		try {
			JSONObject jsonObj = new JSONObject(responseTStr);
			// getString throws when responseCode is missing, so that case falls through to return
			// false.
			String responseCode = jsonObj.getString("responseCode");
			if (responseCode.equalsIgnoreCase("200")) {
				return true;
			} else {
				return false;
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

	/**
	 * Every ServiceException built here is tagged with this type.
	 */
	public SERVICETYPES getServiceType() {
		return SERVICETYPES.MARK_DEVICE_RELEASE_REQUEST;
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void handleRedirect() {

	}

	@Override
	public void parseResponse(String responseData) {
		// The new object replaces any earlier response. If parsing fails, success keeps its
		// default value.
		response = new BookLicenceReleaseResponse();
		try {
			JSONObject jObject = new JSONObject(responseData);
			String responseCode = jObject.getString("responseCode");
			if (responseCode.equalsIgnoreCase("200")) {
				response.setSuccess(true);
			} else {
				response.setSuccess(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	private ServiceException buildServiceException(JSONObject jsonObject) {
		try {
			// A missing invalidFields object or a non-integer responseCode lands in the empty
			// catch, so null is returned and handleError stores a null error message. A missing
			// responseMsg becomes "".
			JSONObject jsonObj2 = jsonObject.getJSONObject("invalidFields");
			HashMap json = (HashMap) ServiceConstant.jsontoMap(jsonObj2);
			ServiceException servixceException = null;
			servixceException = new ServiceException(jsonObject
					.getInt("responseCode"), (jsonObject.has("responseMsg")) ? jsonObject.getString("responseMsg") : "", getServiceType(),
					json);
			return servixceException;
		} catch (Exception ee) {
		}
		return null;
	}
}
