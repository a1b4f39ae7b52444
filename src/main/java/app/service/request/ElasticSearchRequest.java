/*
 * Sends a POST search over a distribution's catalogue and wraps the returned result object. The
 * constructor builds a fixed searchV2 URL, adds the token and JSON headers, and sets a JSON body
 * assembled from paging values, search text, book list, search fields and an optional
 * interest-level filter. handleRedirect can move the same path to a new base, parseResponse
 * extracts searchResult, and handleError turns failures into a ServiceException. getData returns
 * whichever response was last set.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ElasticSearchResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class ElasticSearchRequest implements ServiceRequest {

	private NetworkRequest request;
	private ElasticSearchResponse response;
	/**
	 * Kept so handleRedirect can rebuild the searchV2 path on a new base URL.
	 */
	private String distributionId;

	public ElasticSearchRequest(int mFrom, int mSize, String serchText,
			JSONArray mIsbns, JSONArray mSearchFields, String advancedFilter,
			String usertoken, String distributionId, Context context) {
		this.distributionId = distributionId;
		String url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/elasticsearch/distribution/%1$s/Android/searchV2",
						this.distributionId);
		request = new NetworkRequest(url, context);
		request.addHeader("usertoken", usertoken);
		request.addHeader("Content-Type", "application/json");
		request.addHeader("Accept", "application/json");
		String body = buildSearchBody(mFrom, mSize, serchText, mIsbns,
				mSearchFields, advancedFilter);
		request.setRequestBody("", body);
	}

	/**
	 * from and size page through results, so from 20 and size 10 ask for the third page of ten.
	 * searchType is always "partial".
	 */
	private String buildSearchBody(int mFrom, int mSize, String serchText,
			JSONArray mIsbns, JSONArray mSearchFields, String advancedFilter) {
		JSONObject json = new JSONObject();
		JSONObject jobject = new JSONObject();
		JSONObject additionalobject = new JSONObject();
		try {
			json.put("from", mFrom);
			json.put("size", mSize);
			json.put("searchText", serchText);
			json.put("books", mIsbns);
			json.put("searchType", "partial");
			// A non-empty filter produces advancedFilter {"Interest Level": {"term": filter}} and
			// forces searchOn "both". Without it, searchOn is "metadata" only when at least one
			// search field is given, otherwise "both".
			if (advancedFilter != null && !advancedFilter.isEmpty()) {
				jobject.put("term", advancedFilter);
				additionalobject.put("Interest Level", jobject);
				json.put("advancedFilter", additionalobject);
				json.put("searchOn", "both");
			} else {
				if (mSearchFields != null && mSearchFields.length() > 0) {
					json.put("searchOn", "metadata");
				} else {
					json.put("searchOn", "both");
				}
			}
			// JSONObject.put with a null value removes the key, so a null field list, like a null
			// isbn array, is simply left out of the body.
			json.put("searchField", mSearchFields);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!(json instanceof JSONObject))
			return json.toString();
		else
			return JSONObjectInstrumentation.toString((JSONObject) json);
	}

	@Override
	public void handleRedirect() {
		try {
			final String responseTStr = this.getRequest().getResponseBody();
			JSONObject jsonObj = new JSONObject(responseTStr);
			// A JSON body with responseMsg supplies the new base URL. No key or a non-JSON body
			// keeps the old URL.
			if (jsonObj.has("responseMsg")) {
				final String returnedMsg = jsonObj.getString("responseMsg");
				request.setUrl(returnedMsg
						+ String.format(
								"services/api/elasticsearch/distribution/%1$s/Android/searchV2",
								this.distributionId));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean isSuccessResponse(String responseTStr) {
		try {
			JSONObject jsonObj = new JSONObject(responseTStr);
			String responseCode = jsonObj.getString("responseCode");
			if (responseCode.equalsIgnoreCase("200")) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
		}
		return false;
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.ELASTIC_SEARCH_REQUEST;
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void handleError(String warning) {
		response = new ElasticSearchResponse();
		// Known warning names map to codes 1001, 1002 and 1003 with code 1. Other text is parsed
		// as a JSON error body, and non-JSON text leaves only success false.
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
			try {
				JSONObject responseJSON = new JSONObject(warning);
				response.setSuccess(false);
				response.setErrorMessage(buildServiceException(responseJSON));
			} catch (JSONException e) {
				response.setSuccess(false);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	@Override
	public void parseResponse(String responseTStr) {
		response = new ElasticSearchResponse();
		try {
			JSONObject jsonObj = new JSONObject(responseTStr);

			// searchResult arrives as a string holding JSON and is parsed a second time. If it is
			// missing or not valid JSON, the JSONException marks failure even when responseCode is
			// 200.
			response.setSearchResult(new JSONObject(jsonObj
					.getString("searchResult")));
			String responseCode = jsonObj.getString("responseCode");
			if (responseCode.equalsIgnoreCase("200")) {
				response.setSuccess(true);
			} else {
				response.setSuccess(false);
			}

		} catch (JSONException e) {
			response.setSuccess(false);
		} catch (Exception e) {
		}
	}

	private ServiceException buildServiceException(JSONObject jsonObject) {
		try {
			// A missing invalidFields gives null through optJSONObject. Any exception while
			// building returns null instead of an exception object.
			JSONObject jsonObj2 = jsonObject.optJSONObject("invalidFields");
			HashMap json = (HashMap) ServiceConstant.jsontoMap(jsonObj2);
			ServiceException servixceException = null;
			servixceException = new ServiceException(Integer.parseInt(jsonObject
					.getInt("responseCode") + ""), (jsonObject
					.has("responseMsg")) ? jsonObject.getString("responseMsg")
					: "", getServiceType(), json);
			return servixceException;
		} catch (Exception ee) {
		}
		return null;
	}

}
