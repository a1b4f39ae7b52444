/*
 * Posts reading-tracking data for one book to the analytics endpoint and records whether the
 * server accepted it. The caller passes the already serialised payload as format. The book ID is
 * stored only so that parseResponse and handleError can both stamp it on the
 * PageTrackingServiceResponse that getData returns. Redirects change nothing, and the reply is
 * never cached.
 */
package app.service.request;

import android.content.Context;
import android.util.Log;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.PageTrackingServiceResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class PageTrackingService implements ServiceRequest {

	private NetworkRequest request;

	private long bookId;

	private PageTrackingServiceResponse pageTrackingResponse;

	public PageTrackingService(Context context, long bookId, String userToken, String userId, String format) {
		this.bookId = bookId;

		String saveReadingTrackingURL = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/analytics/%1$s/ANDROID/saveTrackingData", userId);
		request = new NetworkRequest(saveReadingTrackingURL, context);
		// With a null or empty payload, no body is set and none of these headers is added, the
		// user token included.
		if (format != null && format.length() > 0) {
			request.setRequestBody("", format);
			request.addHeader("usertoken", userToken);
			request.addHeader("Content-Type", "application/json");
			request.addHeader("Accept", "application/json");
		}
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	/**
	 * The book ID is stamped first, so every error result still names its book. The marker mapping
	 * is 1001 for connect timeout, 1002 for socket timeout and 1003 for Exception. An error body
	 * that is not JSON leaves only the book ID set.
	 */
	@Override
	public void handleError(String error) {

		pageTrackingResponse = new PageTrackingServiceResponse();
		pageTrackingResponse.setBookID(bookId);

		if (error.equalsIgnoreCase("ConnectTimeoutException")) {

			pageTrackingResponse.setSuccess(false);
			HashMap<String, Integer> info = new HashMap<String, Integer>();
			info.put("connectionerror", 1001);
			ServiceException exception = new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), info);
			pageTrackingResponse.setErrorMessage(exception);
		}
		else if (error.equalsIgnoreCase("SocketTimeoutException")) {
			pageTrackingResponse.setSuccess(false);
			HashMap<String, Integer> info = new HashMap<String, Integer>();
			info.put("connectionerror", 1002);
			ServiceException exception = new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), info);
			pageTrackingResponse.setErrorMessage(exception);
		}
		else if (error.equalsIgnoreCase("Exception")) {
			pageTrackingResponse.setSuccess(false);
			HashMap<String, Integer> info = new HashMap<String, Integer>();
			info.put("connectionerror", 1003);
			ServiceException exception = new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), info);
			pageTrackingResponse.setErrorMessage(exception);
		}
		else {
			try {
				JSONObject response = new JSONObject(error);
				pageTrackingResponse.setSuccess(false);
				pageTrackingResponse.setErrorMessage(buildServiceException(response));
			}
			catch (Exception e) {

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
			e.printStackTrace();
		}
		return false;
	}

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
		return SERVICETYPES.PAGETRACKINGREQUEST;
	}

	@Override
	public IServiceResponse getData() {
		return pageTrackingResponse;
	}

	@Override
	public void parseResponse(String tempResponse) {

		// A new response is made on each call and stamped with the book ID before parsing. A reply
		// that is not JSON, or that lacks responseCode, leaves success unset, because the
		// exception is swallowed.
		pageTrackingResponse = new PageTrackingServiceResponse();
		pageTrackingResponse.setBookID(bookId);

		try {
			JSONObject response = new JSONObject(tempResponse);
			pageTrackingResponse.setSuccess(response.getString("responseCode").equalsIgnoreCase("200"));
			Log.e("TAG", "FetchBookLastVisitedFolioResponse set-save:  NoOfPage :save done");
		}
		catch (Exception e) {
		}
	}

	/**
	 * invalidFields is optional and responseMsg defaults to "". A missing responseCode, or any
	 * other failure, returns null, so the error message set in handleError may be null.
	 */
	private ServiceException buildServiceException(JSONObject object) {
		try {
			JSONObject invalidfiledsObject = object.optJSONObject("invalidFields");
			HashMap erroradditionalInfo = (HashMap) ServiceConstant.jsontoMap(invalidfiledsObject);
			return new ServiceException(object.getInt("responseCode"), object.has("responseMsg") ? object.getString("responseMsg") : "", getServiceType(),
					erroradditionalInfo);
		}
		catch (Exception e) {
			return null;
		}
	}
}
