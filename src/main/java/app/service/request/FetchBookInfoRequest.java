/*
 * Asks the server for one book's info and keeps the raw JSON reply for the caller. The constructor
 * builds a GET url from a device segment and the book id, signs it with a "hash" header and adds
 * the user token. parseResponse or handleError then replace the held response that getData
 * returns. The request is marked retryable, and handleRedirect can point it at a base url taken
 * from the last response body, keeping the same path and query.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.epubreader.R;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchBookByIdResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.HashUtil;
import app.service.ServiceRequest;

public class FetchBookInfoRequest implements ServiceRequest {

	private final Context context;

	private NetworkRequest request;

	private FetchBookByIdResponse response;

	private String deviceId;

	private long bookID;

	private String userToken = "";

	public FetchBookInfoRequest(Context context, String userToken, String bookLoc, long bookID) {
		this.context = context;
		// The bookLoc argument is stored as deviceId and fills the first path segment;
		// handleRedirect reuses it together with bookID.
		deviceId = bookLoc;
		this.bookID = bookID;
		
		String strURL = ServiceConstant.SERVICE_SERVER_ROOT+String
				.format("services/api/reader/distribution/%1$s/"+"Android"+"/book/bookInfo?bookID=%2$s&type=BOOK",
						deviceId, bookID);
		request = new NetworkRequest(strURL, context);
		// Set before computeHash runs, because the hash payload includes the token.
		this.userToken = userToken;
		// Here we are setting the hash value
		request.addHeader(
				"hash",
				computeHash(strURL));
		request.addHeader("usertoken", userToken);
	}

	/**
	 * Removes the server protocol string resource from the url, then builds the key as the
	 * stripped url's length followed by a fixed string. For an 80-character stripped url, the key
	 * starts with "80". The payload is hash(stripped url):current time:user token, encrypted with
	 * that key through HashUtil.
	 */
	private String computeHash(String strURL) {
		String temp = strURL.replace(context.getResources()
				.getString(R.string.server_pointing_protoType), "");

		String apiKey = new StringBuilder()
				.append(temp.length())
				.append("API_SECRET_PLACEHOLDER").toString();
		String requestInfo = new StringBuilder()
				.append(HashUtil.hash(temp)).append(":")
				.append(HashUtil.getCurrentTime(context))
				.append(":").append(userToken)
				.toString();
		return HashUtil.encrypt(requestInfo, apiKey);
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	@Override
	public void parseResponse(String strResponseData) {
		this.response = new FetchBookByIdResponse();
		try {
			JSONObject json = new JSONObject(strResponseData);
			// The whole reply is stored, re-serialised, even when the code is not "200".
			this.response.setmBookResponse(json.toString());
			this.response.setSuccess(json.getString("responseCode")
					.equalsIgnoreCase("200") ? true : false);
		} catch (JSONException e) {
			// A missing responseCode also lands here, after the body has already been stored;
			// other exceptions leave success unset.
			this.response.setSuccess(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isSuccessResponse(String strResponseData) {
		try {
			JSONObject json = new JSONObject(strResponseData);
			return json.getString("responseCode").equalsIgnoreCase("200") ? true
					: false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean isRetryable() {
		// Unlike the class and annotation requests, this one reports itself as retryable.
		return true;
	}

	@Override
	public void handleRedirect() {
		// The error response may carry a new store url in responseMsg; if so,
		// the book info request is pointed at that url.
		JSONObject json;
		try {
			// Reads the body of the last response; responseMsg becomes the new base, and the
			// bookInfo path is appended directly to it with no separator added.
			json = new JSONObject(getRequest().getResponseBody());

			if (json.has("responseMsg")) {
				String url = json.getString("responseMsg")
						+ String.format(
								"services/api/reader/distribution/%1$s/Android/book/bookInfo?bookID=%2$s&type=BOOK",
								deviceId, bookID);
				// Only the url changes; the hash and usertoken headers set in the constructor stay
				// as they were.
				request.setUrl(url);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleError(String error) {
		this.response = new FetchBookByIdResponse();
		if (error.equalsIgnoreCase("ConnectTimeoutException")) {
			this.response.setSuccess(false);
			HashMap<String, Integer> errorFields = new HashMap<String, Integer>();
			errorFields.put("connectionerror", 1001);
			ServiceException e = new ServiceException(
					1, "SERVER_CONNECTIONEXCEPTION", getServiceType(),
					errorFields);
			this.response.setErrorMessage(e);
		} else if (error.equalsIgnoreCase("SocketTimeoutException")) {
			this.response.setSuccess(false);
			HashMap<String, Integer> errorFields = new HashMap<String, Integer>();
			errorFields.put("connectionerror", 1002);
			ServiceException e = new ServiceException(
					1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(),
					errorFields);
			this.response.setErrorMessage(e);
		} else if (error.equalsIgnoreCase("Exception")) {
			this.response.setSuccess(false);
			HashMap<String, Integer> errorFields = new HashMap<String, Integer>();
			errorFields.put("connectionerror", 1003);
			ServiceException e = new ServiceException(
					1, "SERVER_UNKNOWNEXCEPTION", getServiceType(),
					errorFields);
			this.response.setErrorMessage(e);
		} else {
			try {
				JSONObject json = new JSONObject(error);
				this.response.setSuccess(false);
				this.response.setErrorMessage(parseErrorObject(json));
			} catch (JSONException e) {
				// Error text that is not JSON still marks the response as failed, whereas the
				// class request leaves the flag unset.
				this.response.setSuccess(false);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public NetworkRequest getRequest() {
		return this.request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.FETCH_BOOK_INFO;
	}

	@Override
	public IServiceResponse getData() {
		return this.response;
	}

	/**
	 * Builds a ServiceException from the error response and its invalid
	 * fields.
	 * */
	private ServiceException parseErrorObject(JSONObject json) {
		// Returns null when responseCode is missing or not an integer; otherwise an absent
		// responseMsg becomes an empty string.
		ServiceException exception;
		try {
			exception = new ServiceException(
					json.getInt("responseCode"),
					json.has("responseMsg") ? json.getString("responseMsg")
							: "",
					getServiceType(),
					(HashMap<String, Integer>) ServiceConstant
							.jsontoMap(json.optJSONObject("invalidFields")));
		} catch (Exception e) {
			exception = null;
		}
		return exception;
	}

}
