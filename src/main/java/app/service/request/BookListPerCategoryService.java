/*
 * Builds and sends a signed GET request that fetches one page of books in a category, and checks
 * the signature the server sends back before it accepts the reply. The constructor builds the URL
 * from the user and client IDs and puts the category, the page bounds and the user token in
 * headers. It then signs the URL with computeHash. parseResponse decrypts the returned hash header
 * and compares its parts with a hash of the body and with the stored user token; only then does it
 * fill the response that getData returns. handleError fills the same field with a
 * ServiceException, built from a transport failure marker or from a server error body.
 */
package app.service.request;

import android.content.Context;
import android.util.Base64;

import com.rentalio.epubreader.R;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.BooklistPerCategoryResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;
import app.service.HashUtil;

public class BookListPerCategoryService implements ServiceRequest {
	private NetworkRequest request;

	private String userToken = "";

	private BooklistPerCategoryResponse bookListResponse;

	final private Context context;

	final private String userId;

	final private String clientId;

	public BookListPerCategoryService(Context context, String pUserId, String categoryName, int startElement, int totalElements, String pUserToken, String pClientId) {
		this.context = context;
		userId = pUserId;
		clientId = pClientId;
		// Only the user and client IDs go into the path and query. The category reaches the server
		// through the category_base64 header set below.
		String categoriesurl = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format("services/api/reader/books/%1$s/ANDROID/books/v2/fetchCatBookList?clientID=%2$s", pUserId, pClientId, URLEncoder.encode(categoryName));

		request = new NetworkRequest(categoriesurl, context);

		// This must be assigned before computeHash runs at the end of the constructor, because the
		// hash includes this field. If it were moved later, the request would be signed with an
		// empty token.
		userToken = pUserToken;
		request.addHeader("usertoken", pUserToken);
		// NO_WRAP keeps the Base64 text on a single line, which a header value needs. The bytes
		// come from the platform default charset.
		String base64Encoded = Base64.encodeToString(categoryName.getBytes(), Base64.NO_WRAP);
		request.addHeader("category_base64", base64Encoded);
		request.addHeader("startIndex", String.valueOf(startElement));
		request.addHeader("endIndex", String.valueOf(totalElements));
		request.addHeader("hash", computeHash(categoriesurl));

	}

	/**
	 * Signs the request path. It strips the resource server prefix, hashes what remains, and
	 * encrypts "hash:time:token" with a key made of the stripped path's length followed by a fixed
	 * suffix. For a stripped path of 60 characters the key starts with "60", so any change in path
	 * length also changes the key.
	 */
	private String computeHash(final String pUrl) {
		String strippedUrl;
		String applicationUrl = context.getResources().getString(R.string.server_pointing_protoType);
		strippedUrl = pUrl.replace(applicationUrl, "");
		String hashKeyToVerifyThroughServer = strippedUrl.length() + "HASH_KEY_PLACEHOLDER";
		String secondParam = HashUtil.hash(strippedUrl);
		long currentDateTime = HashUtil.getCurrentTime(context);
		String thirdParam = userToken;

		String hash = HashUtil.encrypt(secondParam + ":" + String.valueOf(currentDateTime) + ":" + thirdParam, hashKeyToVerifyThroughServer);

		return hash;
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	/**
	 * If the current response body has responseMsg, that value becomes the new server root and the
	 * fetch path is appended to it. Only this request's URL changes. A body that is not JSON
	 * leaves the URL as it was.
	 */
	@Override
	public void handleRedirect() {
		try {
			JSONObject response = new JSONObject(getRequest().getResponseBody());
			if (response.has("responseMsg")) {
				String newUrl = response.getString("responseMsg");
				newUrl += String.format("services/api/reader/books/%1$s/ANDROID/books/v2/fetchCatBookList?clientID=%2$s", userId, clientId);
				request.setUrl(newUrl);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when responseCode equals "200", ignoring case. A body that is not JSON, or
	 * that lacks responseCode, gives false.
	 */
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

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.FETCH_BOOKLIST_PER_CATEGORY_REQUREST;
	}

	@Override
	public IServiceResponse getData() {
		return bookListResponse;
	}

	@Override
	public void parseResponse(String tempResponse) {

		// The body is trimmed before hashing, so leading or trailing whitespace does not change
		// the hash that is compared with the header.
		String strippedResponse = tempResponse.trim();
		String secondParam = HashUtil.hash(strippedResponse);
		long responseTime = HashUtil.getCurrentTime(context);
		Date serverResponseTime = new Date(responseTime);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String strDate = format.format(serverResponseTime);
		// The decryption key mirrors the one in computeHash: the response's content-length header
		// followed by the same fixed suffix. A body of 512 bytes is therefore decrypted with a key
		// that starts with "512".
		String contentLength = request.getConnection().getHeaderField("content-length");
		String hashKeyToVerifyThroughServer = contentLength + "HASH_KEY_PLACEHOLDER";
		String hashFromHeader = request.getConnection().getHeaderField("hash");
		hashFromHeader = HashUtil.decrypt(hashFromHeader, hashKeyToVerifyThroughServer);
		String firstParamHashFromHeader = "";
		long secondParamHashFromHeader = 0;
		String thirdParamHashFromHeader = "";

		// The decrypted header must split into exactly three colon-separated parts: body hash,
		// time in milliseconds, and user token. In any other case the empty and zero defaults
		// above stay in place.
		if (hashFromHeader != null && !hashFromHeader.isEmpty() && hashFromHeader.split(":").length == 3) {
			firstParamHashFromHeader = hashFromHeader.split(":")[0];
			secondParamHashFromHeader = Long.parseLong(hashFromHeader.split(":")[1]);
			thirdParamHashFromHeader = hashFromHeader.split(":")[2];
		}

		Date currentDateTime = new Date();

		long elapsedTime = elapsedTime(new Date(secondParamHashFromHeader), currentDateTime, TimeUnit.MINUTES);
		//checking proper response and hash

		if (thirdParamHashFromHeader.equalsIgnoreCase(userToken) && secondParam.equals(firstParamHashFromHeader)) {

			// Reached only when the header's token matches userToken (ignoring case) and its body
			// hash equals the hash of the trimmed body. Otherwise no new response object is made,
			// and getData returns whatever it held before, which is null on a fresh instance.
			bookListResponse = new BooklistPerCategoryResponse();
			try {

				try {
					JSONObject response = new JSONObject(tempResponse);

					bookListResponse.setmBookResponse(response instanceof JSONObject ? JSONObjectInstrumentation.toString(response) : response.toString());

					// Success mirrors responseCode. A reply that parses but has no responseCode
					// still stores the book text, then falls into the catch with success false.
					bookListResponse.setSuccess(response.getString("responseCode").equalsIgnoreCase("200"));

				}
				catch (JSONException e) {
					bookListResponse.setSuccess(false);
				}

			}
			catch (Exception e) {

			}
		}
	}

	/**
	 * Return the elapsed time.
	 *
	 * @param start
	 *            Start time
	 * @param end
	 *            Stop time
	 * @param units
	 *            Time units used
	 * @return Elapsed time
	 */

	public static long elapsedTime(Date start, Date end, TimeUnit units) {
		// TimeUnit.convert truncates toward zero, so 150000 ms in MINUTES gives 2. An end time
		// before the start time gives a negative result.
		long diff = end.getTime() - start.getTime();
		return units.convert(diff, TimeUnit.MILLISECONDS);
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	/**
	 * Three exact names, compared ignoring case, mark transport failures: ConnectTimeoutException
	 * maps to connectionerror 1001, SocketTimeoutException to 1002 and Exception to 1003, each
	 * with code 1. Any other text is parsed as a server JSON error body.
	 */
	@Override
	public void handleError(String tempResponse) {
		bookListResponse = new BooklistPerCategoryResponse();

		if (tempResponse.equalsIgnoreCase("ConnectTimeoutException")) {
			bookListResponse.setSuccess(false);
			HashMap<String, Integer> connectionErrorInfo = new HashMap<String, Integer>();
			connectionErrorInfo.put("connectionerror", 1001);
			ServiceException exception = new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), connectionErrorInfo);
			bookListResponse.setErrorMessage(exception);
		}
		else if (tempResponse.equalsIgnoreCase("SocketTimeoutException")) {
			bookListResponse.setSuccess(false);
			HashMap<String, Integer> connectionErrorInfo = new HashMap<String, Integer>();
			connectionErrorInfo.put("connectionerror", 1002);
			ServiceException exception = new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), connectionErrorInfo);
			bookListResponse.setErrorMessage(exception);
		}
		else if (tempResponse.equalsIgnoreCase("Exception")) {
			bookListResponse.setSuccess(false);
			HashMap<String, Integer> connectionErrorInfo = new HashMap<String, Integer>();
			connectionErrorInfo.put("connectionerror", 1003);
			ServiceException exception = new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), connectionErrorInfo);
			bookListResponse.setErrorMessage(exception);
		}
		else {
			try {
				try {
					JSONObject response = new JSONObject(tempResponse);
					bookListResponse.setSuccess(false);

					bookListResponse.setErrorMessage(buildServiceException(response));

				}
				catch (JSONException e) {
					bookListResponse.setSuccess(false);
				}

			}
			catch (Exception e) {

			}
		}
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	/**
	 * invalidFields is optional. responseCode must be present as an int, and responseMsg falls
	 * back to "". Any failure, including one in the map conversion, returns null instead of
	 * throwing.
	 */
	private ServiceException buildServiceException(JSONObject object) {
		try {
			JSONObject invalidfiledsObject = object.optJSONObject("invalidFields");
			HashMap erroradditionalInfo = (HashMap) ServiceConstant.jsontoMap(invalidfiledsObject);
			return new ServiceException(object.getInt("responseCode"), object.has("responseMsg") ? object.getString("responseMsg") : "", getServiceType(), erroradditionalInfo);
		}
		catch (Exception e) {
			return null;
		}
	}
}
