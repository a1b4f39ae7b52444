/*
 * Builds and signs a GET request for one book's info within a distribution, then checks and wraps
 * the reply. The constructor forms the URL from the distribution and publication ids and adds a
 * usertoken header and a hash header that computeHash derives from the URL, a time value and the
 * token. Afterwards handleRedirect can swap in a new base URL, isSuccessResponse and parseResponse
 * read responseCode, and handleError turns failures into a ServiceException. getData returns
 * whichever response those last set, or null if neither has set one.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.epubreader.R;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ElasticSearchFetchBookByBookIdResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;
import app.service.HashUtil;

public class BookInfoRequest implements ServiceRequest {
	private final Context context;
	private ElasticSearchFetchBookByBookIdResponse response;
	private NetworkRequest request;
	/**
	 * Used twice: inside the outgoing hash and as the value the response hash must carry before
	 * parseResponse accepts a body.
	 */
	private String userToken = "";
	/**
	 * Kept with publicationId so handleRedirect can rebuild the same path on a new base URL.
	 */
	private String distributionId;
	private long publicationId;

	public BookInfoRequest(long mpublicationId, String serviceBaseUrl,
			String usertoken, String distributionId, Context context,
			String isbn) {
		this.context = context;
		this.distributionId = distributionId;
		this.publicationId = mpublicationId;
		String url;
		// For distribution "d1" and publication 42 the path is
		// services/api/reader/distribution/d1/Android/book/bookInfo?bookID=42&type=BOOK.
		url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/reader/distribution/%1$s/Android/book/bookInfo?bookID=%2$s&type=BOOK",
						distributionId, mpublicationId);
		request = new NetworkRequest(url, context);
		// Must be assigned before computeHash runs, because the hashed string embeds userToken.
		userToken = usertoken;
		request.addHeader("usertoken", userToken);
		final String hashString = computeHash(url);
		request.addHeader("hash", hashString);
	}

	/**
	 * TimeUnit.convert truncates, so 150000 ms in MINUTES gives 2, and an end before the start
	 * gives a negative value.
	 */
	public static long elapsedTime(Date startDate, Date endDate, TimeUnit unit) {
		long diff = endDate.getTime() - startDate.getTime();
		return unit.convert(diff, TimeUnit.MILLISECONDS);
	}

	// Request hash: urlHash:deviceId:userToken, encrypted with a key derived from the URL length
	private String computeHash(String url) {
		// The string resource's text is removed wherever it occurs, so the hash and the key length
		// cover only what remains.
		String urlWithoutServerPoint = url.replace(
				context.getResources().getString(
						R.string.server_pointing_protoType), "");

		// The key is the remaining URL's length in decimal followed by a fixed suffix; a
		// 97-character remainder gives "97" plus the suffix.
		String outsider = urlWithoutServerPoint.length() + "E+DL{c9P";
		final String urlHash = HashUtil.hash(urlWithoutServerPoint);
		final long macId = HashUtil.getCurrentTime(context);
		// Colon-joined as hash:time:token, the same three-part shape parseResponse expects back
		// from the response header.
		String inner = urlHash + ":" + macId + ":" + userToken;
		final String encriptedHash = HashUtil.encrypt(inner, outsider);
		return encriptedHash;
	}

	@Override
	public void handleRedirect() {
		// A JSON body with responseMsg supplies a new base URL and the original path is appended
		// to it. A body without that key, or one that is not JSON, leaves the URL unchanged.
		try {
			final String responseTStr = this.getRequest().getResponseBody();
			JSONObject jsonObj = new JSONObject(responseTStr);
			if (jsonObj.has("responseMsg")) {
				final String returnedMsg = jsonObj.getString("responseMsg");
				request.setUrl(returnedMsg
						+ String.format(
								"services/api/reader/distribution/%1$s/Android/book/bookInfo?bookID=%2$s&type=BOOK",
								distributionId, publicationId));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isSuccessResponse(String responseTStr) {
		// True only when responseCode reads "200" ignoring case. A missing key or a body that is
		// not JSON gives false.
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
		return false;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.ELASTIC_SEARCH_FETCH_BOOK_REQUEST;
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void parseResponse(String responseTStr) {
		// Trimmed before hashing, so the comparison below covers the body without surrounding
		// whitespace.
		String responseStr = responseTStr.trim();
		final String nHash = HashUtil.hash(responseStr);
		long sysTime = HashUtil.getCurrentTime(context);
		Date filterDate = new Date(sysTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		sdf.format(filterDate);
		long outMiliSec = 0;
		String oldResponseHash = "";
		String responseUserToken = "";
		// The response hash header decrypts to responseHash:timeMillis:userToken
		final String inneHash = request.getConnection().getHeaderField("hash");
		// The decryption key follows the request scheme: the content-length header value followed
		// by the same fixed suffix.
		final String outersHash = HashUtil.decrypt(inneHash, request.getConnection()
				.getHeaderField("content-length")
				+ "E+DL{c9P");
		// Only a value of exactly three colon-separated parts is used; otherwise the three parts
		// keep their empty or zero defaults.
		if (outersHash != null && !outersHash.isEmpty()
				&& outersHash.split(":").length == 3) {
			oldResponseHash = outersHash.split(":")[0];
			outMiliSec = Long.parseLong(outersHash.split(":")[1]);
			responseUserToken = outersHash.split(":")[2];
		}
		Date date = new Date();
		elapsedTime(new Date(outMiliSec), date,
				TimeUnit.MINUTES);
		// When the token or the body hash differs, response is not reassigned, so getData keeps
		// returning the earlier value.
		if (responseUserToken.equalsIgnoreCase(userToken)
				&& nHash.equals(oldResponseHash)) {
			response = new ElasticSearchFetchBookByBookIdResponse();
			try {
				JSONObject jsonObj = new JSONObject(responseStr);
				if (!(jsonObj instanceof JSONObject))
					response.setmBookResponse(jsonObj.toString());
				else
					response.setmBookResponse(JSONObjectInstrumentation.toString((JSONObject) jsonObj));
				// A body without responseCode throws JSONException, which marks the response
				// unsuccessful.
				String responseCode = jsonObj.getString("responseCode");
				if (responseCode.equalsIgnoreCase("200")) {
					response.setSuccess(true);
				} else {
					response.setSuccess(false);
				}
			} catch (JSONException e) {
				response.setSuccess(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	@Override
	public void handleError(String warning) {
		// The three literal warnings map to connectionerror codes 1001, 1002 and 1003 with code 1.
		// Any other text is parsed as a JSON error body, and text that is not JSON leaves only
		// success false.
		response = new ElasticSearchFetchBookByBookIdResponse();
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

	private ServiceException buildServiceException(JSONObject jsonObject) {
		try {
			// optJSONObject yields null when invalidFields is absent. Any exception while building
			// ends in a null return, so the error message can be null.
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
