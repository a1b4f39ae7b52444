/*
 * Sends a request for a book's annotations to the collaboration endpoint for this device. It
 * reports only whether the server answered with responseCode 200. The constructor builds the URL
 * from the Android id and the book id and attaches the user token, and the method reported is GET.
 * parseResponse and handleError each replace the response that getData returns, and redirects are
 * ignored.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.SubmitAnnotationResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;
import app.cache.CommonUtils;

public class SubmitAnnotationsRequest implements ServiceRequest {

	private SubmitAnnotationResponse response;
	private NetworkRequest connection;

	public SubmitAnnotationsRequest(Context context, long bookId, String token) {
		// The device segment comes from CommonUtils.getAndroidId and the book id is formatted as
		// decimal text.
		String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/collab/%1$s/ANDROID/%2$s/submitAnnotations", CommonUtils.getAndroidId(context), bookId);
		connection = new NetworkRequest(url, context);
		connection.addHeader("usertoken", token);
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	@Override
	public void handleError(String jsonData) {
		response = new SubmitAnnotationResponse();

		// The exception names are matched ignoring case. They map to code 1 with a connectionerror
		// value of 1001 for a connect timeout, 1002 for a socket timeout and 1003 for anything
		// else.
		if (jsonData.equalsIgnoreCase("ConnectTimeoutException")) {
			response.setSuccess(false);
			HashMap<String, Integer> invalidFields = new HashMap<String, Integer>();
			invalidFields.put("connectionerror",
					1001);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(),
					invalidFields));
		} else if (jsonData.equalsIgnoreCase("SocketTimeoutException")) {
			response.setSuccess(false);
			HashMap<String, Integer> invalidFields = new HashMap<String, Integer>();
			invalidFields.put("connectionerror",
					1002);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(),
					invalidFields));
		} else if (jsonData.equalsIgnoreCase("Exception")) {
			response.setSuccess(false);
			HashMap<String, Integer> invalidFields = new HashMap<String, Integer>();
			invalidFields.put("connectionerror",
					1003);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(), invalidFields));
		} else {
			try {
				JSONObject object = new JSONObject(jsonData);
				response.setSuccess(false);
				// parseInvalidFields returns null when responseCode is missing, so the stored
				// error message can be null.
				response.setErrorMessage(parseInvalidFields(object));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean isSuccessResponse(String jsonData) {
		try {
			JSONObject object = new JSONObject(jsonData);
			return object.getString("responseCode").equalsIgnoreCase("200");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	@Override
	public NetworkRequest getRequest() {
		return connection;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.SAVETSTUDENTANNOTATIONS;
	}

	@Override
	public void handleRedirect() {
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void parseResponse(String jsonData) {
		// Replaced on each call. A body that is not JSON, or lacks responseCode, leaves this new
		// response with success not set here.
		response = new SubmitAnnotationResponse();
		try {
			JSONObject object = new JSONObject(jsonData);
			response.setSuccess(object.getString("responseCode")
					.equalsIgnoreCase("200"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private ServiceException parseInvalidFields(JSONObject object) {
		try {
			HashMap<String, Integer> invalidFields = null;
			invalidFields = (HashMap<String, Integer>) ServiceConstant
					.jsontoMap(object.optJSONObject("invalidFields"));
			return new ServiceException(
					object.getInt("responseCode"),
					(object.has("responseMsg") ? object
							.getString("responseMsg") : ""),
							getServiceType(), invalidFields);
		} catch (Exception e) {
			return null;
		}

	}

}
