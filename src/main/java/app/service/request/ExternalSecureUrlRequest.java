/*
 * Requests a secured URL for an external link through the proxy root and returns it in an
 * ExternalSecureUrlResponse. The constructor targets a fixed path and adds the access token as the
 * x-at header. Its JSON body carries the link's original URL. parseResponse stores the secUrl
 * value only on a 200 responseCode, and handleError maps failures to a ServiceException. Redirects
 * are ignored and nothing is cached.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ExternalSecureUrlResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;
import com.rentalio.service.networkcall.NetworkRequest;

public class ExternalSecureUrlRequest implements ServiceRequest {

	/**
	 * Package-private, so other classes in this package can reach the request and response
	 * directly.
	 */
	NetworkRequest request;
	ExternalSecureUrlResponse response;

	/**
	 * Constructor for external secure URL service request.
	 */
	public ExternalSecureUrlRequest(Context context, String accessToken, LinkVO linkDetail) {
		// The two numeric path segments are fixed and do not depend on any argument.
		String url = ServiceConstant.SERVICE_EXTERNAL_PROXY_ROOT + "reading/acid/" + 81 + "/raid/" + 13 + "/" + "external-resource/url";
		request = new NetworkRequest(url, context);
		request.addHeader("x-at", accessToken);
		String body = "";
		try {
			// If building the body throws JSONException, the body stays the empty string and is
			// still set on the request.
			body = buildBody(linkDetail).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setRequestBody("", body);
		request.addHeader("Content-Type", "application/json");
		request.addHeader("Accept", "application/json");
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	@Override
	public void handleError(String warning) {
		// A null warning leaves response untouched, so getData may return null or an earlier
		// value.
		if (warning != null) {
			response = new ExternalSecureUrlResponse();
			if (warning.equalsIgnoreCase("ConnectTimeoutException")) {
				response.setSuccess(false);
				ServiceException servixceException = null;
				HashMap<String, Integer> hashMap2 = new HashMap<String, Integer>();
				hashMap2.put("connectionerror", 1001);
				servixceException = new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), hashMap2);
				response.setErrorMessage(servixceException);
			} else if (warning.equalsIgnoreCase("SocketTimeoutException")) {
				response.setSuccess(false);
				ServiceException servixceException = null;
				HashMap<String, Integer> hashMap2 = new HashMap<String, Integer>();
				hashMap2.put("connectionerror", 1002);
				servixceException = new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), hashMap2);
				response.setErrorMessage(servixceException);
			} else if (warning.equalsIgnoreCase("Exception")) {
				response.setSuccess(false);
				ServiceException servixceException = null;
				HashMap<String, Integer> hashMap2 = new HashMap<String, Integer>();
				hashMap2.put("connectionerror", 1003);
				servixceException = new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), hashMap2);
				response.setErrorMessage(servixceException);
			} else {

				// A warning that is not valid JSON leaves a fresh response with neither a success
				// flag nor an error message.
				try {
					JSONObject responseJSON = new JSONObject(warning);
					response.setSuccess(false);
					response.setErrorMessage(buildServiceException(responseJSON));
				} catch (JSONException e) {
				}

			}
		}
	}

	@Override
	public boolean isSuccessResponse(String responseTStr) {
		// A null string returns false before any parsing is tried.
		if (responseTStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(responseTStr);
				String responseCode = jsonObj.getString("responseCode");
				if (responseCode.equalsIgnoreCase("200")) {
					return true;
				} else {
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.EXTERNAL_LINK_SECURE_URL;
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void handleRedirect() {
	}

	@Override
	public void parseResponse(String responseTStr) {
		response = new ExternalSecureUrlResponse();
		try {
			JSONObject jsonObj = new JSONObject(responseTStr);
			String responseCode = jsonObj.getString("responseCode");
			// On any other code the response keeps its defaults. success is set before secUrl is
			// read, so a 200 body without secUrl ends as success with no URL.
			if (responseCode.equalsIgnoreCase("200")) {
				response.setSuccess(true);
				response.setURL(jsonObj.getString("secUrl"));
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	private ServiceException buildServiceException(JSONObject jsonObject) {
		try {
			// A missing invalidFields gives null. Any exception here makes the method return null.
			JSONObject jsonObj2 = jsonObject.optJSONObject("invalidFields");
			HashMap json = (HashMap) ServiceConstant.jsontoMap(jsonObj2);
			ServiceException servixceException = null;
			servixceException = new ServiceException(jsonObject.getInt("responseCode"), (jsonObject.has("responseMsg")) ? jsonObject.getString("responseMsg") : "",
					getServiceType(), json);
			return servixceException;
		} catch (Exception ee) {
		}
		return null;
	}

	private String buildBody(LinkVO detail) throws JSONException {

		JSONObject jObject = new JSONObject();
		// The body has one key, originalUrl, taken from the link detail; a null detail throws
		// before any body exists.
		jObject.put("originalUrl", detail.getUrl());
		if (!(jObject instanceof JSONObject)) {
			return jObject.toString();
		}
		return JSONObjectInstrumentation.toString((JSONObject) jObject);
	}

}
