/*
 * Sends a single HTTP request with HttpURLConnection and turns the reply into a JSON string that
 * callers read through getResponseBody. A caller builds an HttpCall with a URL, may add headers, a
 * body or the cookie flag, then calls execute, which runs performRequest and throws when it
 * reports failure. performRequest opens the connection for the chosen method, reads the body, and
 * either stores Set-Cookie values in the shared GlobalDataManager cookie store or wraps and checks
 * the body. Header, cookie-flag and response fields are state on the instance, so each call
 * changes what the next one sends.
 */
package com.rentalio.service.networkcall;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.epubreader.R;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.cache.CommonUtils;

public class HttpCall {
	/**
	 * Headers queued by addHeader; applyHeaders removes each entry once it is set, so a second
	 * execute sends none unless they are added again.
	 */
	private HashMap<String, String> requestHeaders;
	private HashMap<String, String> queryParams;
	private String url;
	private String requestBody;
	private String responseBody;
	private Context context;
	/**
	 * Stays empty when the two-argument constructor is used, which makes setUserAgent pick the
	 * "/R" form.
	 */
	private String appName = "";
	private String appVersion = "";
	private String sdkVersion = "";
	private String userTag = "";

	String userAgent;
	HttpURLConnection connection = null;
	/**
	 * Only GET reads this flag; performRequest sets it back to false once a response has been
	 * handled, so it must be set again before each cookie-carrying GET.
	 */
	private boolean useCookies = false;

	public HttpCall(String url, Context context) {
		this.url = url;
		this.context = context;
		requestHeaders = new HashMap<String, String>();
		queryParams = new HashMap<String, String>();
		appName = DralanixSDKModel.getInstance().getAppName();
		appVersion = DralanixSDKModel.getInstance().getAppVr();
		sdkVersion = context.getResources().getString(
				R.string.sdk_version_name);
	}
	
	public HttpCall(String url, Context context,String userTag) {
		this.url = url;
		this.context = context;
		requestHeaders = new HashMap<String, String>();
		queryParams = new HashMap<String, String>();
		this.userTag=userTag;
		appName = DralanixSDKModel.getInstance().getAppName();
		appVersion = DralanixSDKModel.getInstance().getAppVr();
		sdkVersion = context.getResources().getString(
				R.string.sdk_version_name);
	}

	/***
	 * Sets useragent for service call
	 * 
	 * @param connection
	 */
	private void setUserAgent(HttpURLConnection connection) {
		// An empty tag gives a token like "sdk(1.0/R)", and any other tag gives "sdk(1.0/A)"; the
		// rest of the string is the same in both branches.
		if(this.userTag.isEmpty()){
			userAgent = "app(" + appVersion + "/" + appName + ")" + "sdk("
					+ sdkVersion + "/R)" + "device(android/"
					+ Build.VERSION.RELEASE + "/" + Build.MODEL + ")"
					+ "action(S)";
		}else{
			userAgent = "app(" + appVersion + "/" + appName + ")" + "sdk("
					+ sdkVersion + "/A)" + "device(android/"
					+ Build.VERSION.RELEASE + "/" + Build.MODEL + ")"
					+ "action(S)";	
		}
		connection.setRequestProperty("User-Agent",
				userAgent);
	}

	/***
	 * Cookies manager
	 * 
	 * @param useCookies
	 *            - true for use cookies
	 */
	public void setUseCookies(boolean useCookies) {
		this.useCookies = useCookies;
	}

	/***
	 * Add http headers to call
	 * 
	 * @param key
	 *            - keyname
	 * @param value
	 *            - keyvalue
	 */
	public void addHeader(String key, String value) {
		// Guards against a null map; both constructors create one, so this only matters if the
		// field is replaced.
		if (requestHeaders == null)
			return;
		requestHeaders.put(key, value);
	}

	/***
	 * Set request body
	 * 
	 * @param key
	 * @param requestBody
	 */
	public void setRequestBody(String key, String requestBody) {
		// The key argument is not used; only the body string is kept for writeBody.
		this.requestBody = requestBody;
	}

	/***
	 * applying headers to request
	 * 
	 * @param connection
	 */
	private void applyHeaders(HttpURLConnection connection) {
		Iterator<Map.Entry<String, String>> iterator = requestHeaders.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> headers = iterator.next();
			connection.setRequestProperty(headers.getKey().toString(), headers
					.getValue().toString());
			// Removing through the iterator empties the map as it is applied, so headers are sent
			// by one request only.
			iterator.remove();
		}
	}

	/***
	 * Executes the request with the given method
	 * 
	 * @param httpMethod
	 * @throws Exception
	 */
	public void execute(HttpMethod httpMethod) throws Exception {
		// A false result covers network exceptions, empty bodies and non-success codes alike; the
		// message carries only the URL.
		if (!performRequest(httpMethod))
			throw new Exception("Request failed: " + url);
	}

	/***
	 * Set new url
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/***
	 * Writes body to request connection
	 * 
	 * @param connection
	 */
	private void writeBody(HttpURLConnection connection) {
		try {
			if (requestBody != null) {
				DataOutputStream outputStream = new DataOutputStream(
						connection.getOutputStream());
				// writeBytes writes one byte for each char of the string; a missing body skips the
				// stream, and any exception is only printed, so the request still goes on.
				outputStream.writeBytes(requestBody);
				outputStream.flush();
				outputStream.close();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/***
	 * to call requested type
	 * 
	 * @param httpMethod
	 * 
	 */
	private boolean performRequest(HttpMethod httpMethod) {
		try {
			switch (httpMethod) {
			case POST:
				connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(new URL(url)
						.openConnection());
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				setUserAgent(connection);
				applyHeaders(connection);
				writeBody(connection);
				break;
			case GET:
				connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(new URL(this.url
						+ buildQueryString()).openConnection());
				connection.setRequestMethod("GET");
				// With cookies on, the stored cookies are joined with ";" into one Cookie header,
				// and the User-Agent and queued headers are not applied on that path.
				if (useCookies) {
					if (GlobalDataManager.getInstance().getCookieManager()
							.getCookieStore().getCookies().size() > 0) {
						connection.setRequestProperty("Cookie", TextUtils.join(
								";", GlobalDataManager.getInstance()
										.getCookieManager().getCookieStore()
										.getCookies()));
					}
				} else {
					setUserAgent(connection);
					applyHeaders(connection);
				}
				connection.setDoInput(true);
				connection.setDoOutput(false);
				break;
			// DELETE and PUT send no User-Agent, queued headers or body.
			case DELETE:
				connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(new URL(url)
						.openConnection());
				connection.setRequestMethod("DELETE");
				break;
			case PUT:
				connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(new URL(url)
						.openConnection());
				connection.setRequestMethod("PUT");
				break;
			}
			connection.connect();
			int responseCode = connection.getResponseCode();
			String contentType = connection.getContentType();
			// Codes of 400 and above are read from the error stream, so a failing reply still
			// fills responseBody before the checks below.
			responseBody = responseCode < HttpURLConnection.HTTP_BAD_REQUEST ? readStream(connection
					.getInputStream()) : readStream(connection.getErrorStream());

			// A Set-Cookie reply on a request made without the cookie flag counts as a login-style
			// success: the cookies go into the shared store and true is returned without
			// inspecting the body.
			if (!TextUtils.isEmpty(connection.getHeaderField("Set-Cookie"))
					&& !useCookies) {
				// When the isPerfomanceEnabled resource is false the body is replaced by an object
				// such as {"responseCode":200,"cookie":"..."}; when it is true the raw body is
				// kept.
				if (!context.getResources().getBoolean(
						R.bool.isPerfomanceEnabled)) {
					JSONObject localJSONObject = new JSONObject();
					localJSONObject.put("responseCode", responseCode);
					localJSONObject.put("cookie",
							connection.getHeaderField("Set-Cookie"));
					responseBody = localJSONObject instanceof JSONObject ? JSONObjectInstrumentation.toString(localJSONObject)
							: localJSONObject.toString();
				}
				List<String> cookies = connection.getHeaderFields().get(
						"Set-Cookie");
				if (cookies != null) {
					for (String cookie : cookies) {
						GlobalDataManager
								.getInstance()
								.getCookieManager()
								.getCookieStore()
								.add(connection.getURL().toURI(),
										(HttpCookie) HttpCookie.parse(cookie)
												.get(0));
					}
				}
				useCookies = false;
				return true;
			}
			// readStream adds "\n" after every line, so this is empty only when the stream gave no
			// lines at all.
			if (responseBody.isEmpty()) {
				useCookies = false;
				return false;
			}
			useCookies = false;
			if (contentType != null
					&& contentType.split(";")[0].trim().equalsIgnoreCase("application/xml")) {
				if (responseCode == 200) {
					JSONObject localJSONObject = new JSONObject();
					localJSONObject.put("responseCode", responseCode);
					localJSONObject.put("xmlData", responseBody);
					responseBody = localJSONObject instanceof JSONObject ? JSONObjectInstrumentation.toString(localJSONObject)
							: localJSONObject.toString();
					return true;
				}
				return false;
			}

			// A top-level JSON array is wrapped as a string, for example [1,2] becomes
			// {"responseMsg":"[1,2]\n","responseCode":200}, whatever the HTTP code.
			if (responseBody.startsWith("[")) {
				JSONObject localJSONObject = new JSONObject();
				localJSONObject.put("responseMsg", responseBody);
				localJSONObject.put("responseCode", responseCode);
				responseBody = localJSONObject instanceof JSONObject ? JSONObjectInstrumentation.toString(localJSONObject)
						: localJSONObject.toString();
				return true;
			} else {
				// Any other body must parse as a JSON object; a parse failure goes to the catch
				// block and returns false.
				JSONObject localJSONObject = new JSONObject(responseBody);
				// check custom response code
				if (localJSONObject.has("responseCode")
						&& localJSONObject.getString("responseCode")
								.equalsIgnoreCase("200")) {
					return true;
				} else if (responseCode != 200
						|| localJSONObject.has("responseCode")) {
					return false;
				} else if (responseCode == 200) {
					// plain JSON body without a custom response code:
					// add the HTTP response code to it
					JSONObject localJSONObject1 = new JSONObject(responseBody);
					// For example an HTTP 200 reply {"a":1} becomes {"a":1,"responseCode":200}.
					localJSONObject1.put("responseCode", responseCode);
					responseBody = localJSONObject1 instanceof JSONObject ? JSONObjectInstrumentation.toString(localJSONObject1)
							: localJSONObject1.toString();
					return true;
				} else {
					return false;
				}
			}

		} catch (Exception exception) {
			exception.printStackTrace();
			if (connection != null)
				connection.disconnect();
			return false;
		} finally {
			// The connection is always disconnected here, so getConnection afterwards returns a
			// closed connection that is useful only for inspecting what was stored in it.
			if (connection != null)
				connection.disconnect();
		}

	}

	/***
	 * Added other parameters as query parameters to the request url
	 * 
	 * @return - returns query parameters to append to request url
	 */
	private String buildQueryString() {

		StringBuffer buffer = new StringBuffer();
		if (!queryParams.isEmpty()) {
			buffer.append("?");
			Iterator<Map.Entry<String, String>> iterator = requestHeaders
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> headers = iterator.next();
				// The "&" separator is added only once the buffer holds more than the leading "?",
				// so the first pair follows "?" directly; values are encoded with
				// CommonUtils.urlEncode and keys are not.
				buffer.append((buffer.length() > 1 ? "&" : "")
						+ headers.getKey().toString()
						+ "="
						+ CommonUtils.urlEncode(headers.getValue().toString()));
				iterator.remove();
			}
		}
		return buffer.toString();
	}

	/***
	 * 
	 * @return response body
	 */
	public String getResponseBody() {
		return responseBody;
	}

	/***
	 * reading input stream
	 * 
	 * @param inputStream
	 * @return - return websrvice response as string
	 */
	private String readStream(InputStream inputStream) {

		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		reader = new BufferedReader(new InputStreamReader(inputStream));
		try {
			String line = "";
			while ((line = reader.readLine()) != null) {

				// Each line gets a trailing "\n", so an empty-looking reply still yields "\n" when
				// the stream has one blank line.
				builder.append(line + "\n");
			}
		} catch (IOException e) {

			// A read error is only printed, and whatever was read before it is returned as the
			// body.
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return builder.toString();

	}

	/***
	 * 
	 * @return - return connection
	 */
	public HttpURLConnection getConnection() {
		return connection;
	}

}
