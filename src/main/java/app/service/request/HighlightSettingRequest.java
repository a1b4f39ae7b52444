/*
 * Sends a user's highlight sharing settings to the server as one POST and turns the reply into a
 * success flag. The constructor flattens the share and receive user ids of every class in the
 * given list into two JSON arrays. It then puts that body and the JSON headers on a NetworkRequest
 * that getRequest returns. After the call, parseResponse or handleError creates the response
 * object that getData returns, so getData gives null before either runs. A successful reply sets
 * only the flag and carries no other data.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.HighlightSettingServiceResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.rentalio.epubreader.Utility.Utils;
import app.service.ServiceRequest;

public class HighlightSettingRequest implements ServiceRequest {
	private HighlightSettingServiceResponse response;
	private NetworkRequest networkCall;

	public HighlightSettingRequest(Context context, String userToken, long userId, ArrayList<IClass> arrayList) {
		// The device id fills the first path slot and the user id the second.
		String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/%2$s/saveHighlightSetting",
				Utils.getDeviceId(context), userId);
		networkCall = new NetworkRequest(url, context);
		String requestString = buildRequestBody(arrayList);
		// The body is set with an empty media type; the Content-Type header added below declares
		// application/json.
		networkCall.setRequestBody("", requestString);
		networkCall.addHeader("Content-Type", "application/json");
		networkCall.addHeader("Accept", "application/json");
		networkCall.addHeader("usertoken", userToken);
	}

	/**
	 * Every element must be a UserClassVO. Any other IClass implementation throws
	 * ClassCastException, which the JSONException handler does not catch. Ids from all classes are
	 * joined with duplicates kept: classes sharing with [3, 5] and [5] give shareList [3, 5, 5].
	 * An empty list gives two empty arrays.
	 */
	private String buildRequestBody(ArrayList<IClass> arrayList) {
		JSONObject requestObject = null;
		try {
			requestObject = new JSONObject();

			JSONArray shareListJsonArray = new JSONArray();
			JSONArray recieveListJsonArray = new JSONArray();

			for (IClass classVO : arrayList) {
				UserClassVO userClassVO = (UserClassVO) classVO;

				for (Integer shareUserId : userClassVO.getShareUserList()) {
					shareListJsonArray.put((int) shareUserId);
				}
			}

			// A second pass keeps all receive ids together in list order instead of mixing them
			// with the share ids.
			for (IClass classVO : arrayList) {
				UserClassVO userClassVO = (UserClassVO) classVO;

				for (Integer receiveUserId : userClassVO.getRecieveUserList()) {
					recieveListJsonArray.put((int) receiveUserId);
				}
			}

			requestObject.put("recieveList", recieveListJsonArray);
			requestObject.put("shareList", shareListJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return !(requestObject instanceof JSONObject) ? requestObject.toString() : JSONObjectInstrumentation.toString((JSONObject) requestObject);
	}

	@Override
	public void handleError(String exception) {
		// Each of the three known failure names, matched ignoring case, gets code 1 on the
		// exception. The connectionerror map carries 1001, 1002 or 1003 to tell them apart. Any
		// other text is parsed as a JSON error body.
		response = new HighlightSettingServiceResponse();
		if (exception.equalsIgnoreCase("ConnectTimeoutException")) {
			response.setSuccess(false);
			HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
			hashMap.put("connectionerror", 1001);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(), hashMap));
		} else if (exception.equalsIgnoreCase("SocketTimeoutException")) {
			response.setSuccess(false);
			HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
			hashMap.put("connectionerror", 1002);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), hashMap));
		} else if (exception.equalsIgnoreCase("Exception")) {
			response.setSuccess(false);
			HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
			hashMap.put("connectionerror", 1003);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(), hashMap));
		} else {
			JSONObject object = null;

			try {
				// Text that is not JSON is swallowed, leaving a response with no success flag or
				// error set.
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
			// A reply that is not JSON or lacks responseCode yields false; only a responseCode of
			// 200 counts as success.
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
		return SERVICETYPES.HIGHLIGHTSETTING;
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
		response = new HighlightSettingServiceResponse();
		JSONObject object = null;
		try {
			object = new JSONObject(responseMsg);
			// Only the flag is set here. A missing responseCode, or a reply that is not JSON,
			// leaves the new response without a flag.
			response.setSuccess(object.getString("responseCode").equalsIgnoreCase("200"));

		} catch (Exception e) {
		}
	}

	private ServiceException parseErrorFields(JSONObject object) {

		ServiceException serviceException = null;

		try {
			// Gives null when invalidFields is absent, so jsontoMap receives null in that case.
			JSONObject invalidJsonObject = object.optJSONObject("invalidFields");

			HashMap<String, Integer> invalidFieldsMap =
					(HashMap<String, Integer>) ServiceConstant.jsontoMap(invalidJsonObject);

			// responseMsg defaults to an empty string. A missing responseCode throws, which makes
			// this method return null.
			serviceException = new ServiceException(object.getInt("responseCode"),
					object.has("responseMsg") ? object.getString("responseMsg") : "", getServiceType(),
					invalidFieldsMap);

		} catch (Exception e) {
		}

		return serviceException;

	}

}
