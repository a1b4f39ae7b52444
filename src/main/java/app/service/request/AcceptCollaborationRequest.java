/*
 * Builds and interprets one POST call that accepts a single collaboration item for the user
 * identified by an email address. The constructor puts the URL, JSON body and headers on a
 * NetworkRequest, which getRequest hands to the caller. The caller then passes the server reply to
 * parseResponse, or the failure text to handleError. Each of those replaces the response that
 * getData returns, so getData gives null before either runs. ugcId and status are kept from
 * construction so that a successful reply can be echoed back in the response.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.AcceptCollaborationDataResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class AcceptCollaborationRequest implements ServiceRequest {
	/**
	 * Null until parseResponse or handleError runs; each of those calls replaces it with a new
	 * object.
	 */
	private AcceptCollaborationDataResponse response;
	NetworkRequest networkCall;

	/**
	 * Kept only to be copied into the response after parseResponse sees a successful reply.
	 */
	private long ugcId;
	private int status;

	/*
	 * ugcId number status number
	 */
	public AcceptCollaborationRequest(Context context, long ugcId, int status, String emailId, String userToken) {
		// The email address is put into the %1$s slot of the path as given, with no escaping.
		String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/collab/%1$s/ANDROID/acceptCollabData", emailId);
		networkCall = new NetworkRequest(url, context);

		this.ugcId = ugcId;
		this.status = status;

		String json = buildRequestBody(ugcId, status);
		networkCall.setRequestBody("application/json", json);
		networkCall.addHeader("Content-Type", "application/json");
		networkCall.addHeader("Accept", "application/json");
		networkCall.addHeader("usertoken", userToken);
	}

	/**
	 * The body always holds exactly one entry; for example, ugcId 42 and status 1 give an
	 * acceptUgcList array holding one object with ugcID 42 and status 1.
	 */
	private String buildRequestBody(long bookId, int status) {
		JSONObject requestObject = null;
		try {
			requestObject = new JSONObject();

			JSONArray acceptUgcListArray = new JSONArray();

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ugcID", bookId);
			jsonObject.put("status", status);

			acceptUgcListArray.put(jsonObject);

			requestObject.put("acceptUgcList", acceptUgcListArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return !(requestObject instanceof JSONObject) ? requestObject.toString() : JSONObjectInstrumentation.toString((JSONObject) requestObject);
	}

	@Override
	public void handleError(String exception) {
		// Three exact names, matched ignoring case, map to codes 1001, 1002 and 1003, used both as
		// the exception code and in the connectionerror map. Any other text is treated as a JSON
		// error body from the server.
		response = new AcceptCollaborationDataResponse();
		if (exception.equalsIgnoreCase("ConnectTimeoutException")) {
			response.setSuccess(false);
			HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
			hashMap.put("connectionerror", 1001);
			response.setErrorMessage(new ServiceException(1001,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(), hashMap));
		} else if (exception.equalsIgnoreCase("SocketTimeoutException")) {
			response.setSuccess(false);
			HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
			hashMap.put("connectionerror", 1002);
			response.setErrorMessage(new ServiceException(1002,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), hashMap));
		} else if (exception.equalsIgnoreCase("Exception")) {
			response.setSuccess(false);
			HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
			hashMap.put("connectionerror", 1003);
			response.setErrorMessage(new ServiceException(1003,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(), hashMap));
		} else {
			JSONObject object = null;

			try {
				// If the text is not valid JSON, the exception is swallowed and the response stays
				// a fresh object with neither a success flag nor an error set.
				object = new JSONObject(exception);
				response.setSuccess(false);
				response.setErrorMessage(parseErrorFields(object));
			} catch (Exception e1) {
			}
		}
	}

	@Override
	public boolean isSuccessResponse(String responseMsg) {
		try {
			JSONObject object = new JSONObject(responseMsg);
			// A reply that is not JSON or lacks responseCode yields false instead of throwing;
			// only a responseCode of 200 counts as success.
			return object.getString("responseCode").equalsIgnoreCase("200");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public NetworkRequest getRequest() {
		return networkCall;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.ACCEPT_COLLABORATION_DATA_REQUSET;
	}

	@Override
	public void onStart() {

	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public boolean isRetryable() {
		return false;
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	@Override
	public void parseResponse(String responseMsg) {
		response = new AcceptCollaborationDataResponse();
		JSONObject object = null;
		try {
			object = new JSONObject(responseMsg);
			// On failure only the success flag is set; status and ugcId are copied in only when
			// the code is 200.
			response.setSuccess(object.getString("responseCode").equalsIgnoreCase("200"));
			if (response.isSuccess()) {
				response.setStatus(status);
				response.setUgcID(ugcId);
			}
		} catch (Exception e) {
		}
	}

	private ServiceException parseErrorFields(JSONObject object) {

		ServiceException serviceException = null;

		try {
			// optJSONObject gives null when invalidFields is absent, so jsontoMap receives null in
			// that case.
			JSONObject invalidJsonObject = object.optJSONObject("invalidFields");

			HashMap<String, Integer> invalidFieldsMap =
					(HashMap<String, Integer>) ServiceConstant.jsontoMap(invalidJsonObject);

			// A missing responseMsg becomes an empty string; a missing responseCode, or any other
			// exception, makes this method return null, so the response then carries a null error.
			serviceException = new ServiceException(object.getInt("responseCode"),
					object.has("responseMsg") ? object.getString("responseMsg") : "", getServiceType(),
					invalidFieldsMap);

		} catch (Exception e) {
		}

		return serviceException;

	}

}
