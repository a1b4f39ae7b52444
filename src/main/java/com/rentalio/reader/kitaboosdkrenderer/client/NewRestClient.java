/*
 * Performs one HTTP exchange over HttpURLConnection. Callers set headers, query parameters and a
 * body, call execute with a method, then read the outcome through getResponse, getResponseCode and
 * getErrorMessage. fireRequest opens an instrumented connection and applies a User-Agent, the
 * queued headers and the body. It then reads the whole response and wraps XML bodies in JSON.
 * Headers and query parameters are removed as they are applied, so each queued set serves a single
 * request.
 */
package com.rentalio.reader.kitaboosdkrenderer.client;

import android.content.Context;
import android.os.Build;

import com.rentalio.reader.kitaboosdkrenderer.R;
import com.rentalio.reader.kitaboosdkrenderer.adapter.DralanixServiceAPI;
import com.rentalio.dralanix.constants.utils.Utils;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class NewRestClient {

	private HttpURLConnection urlConnection = null;

	private String url;

	private int responseCode;
	private String message;

	private String response;
	/**
	 * Connect and read timeouts in milliseconds (60 seconds), used by every request method in
	 * fireRequest.
	 */
	private final int CTO_UGC_DATA_DOWNLOAD = 60000;
	private final int STO_UGC_DATA_DOWNLOAD = 60000;

	private final int LOGIN_CTO_UGC_DATA_DOWNLOAD = 60000;
	private final int LOGIN_STO_UGC_DATA_DOWNLOAD = 60000;

	private final int HTTP_REQUEST_TIMEOUT_CODE = 408;

	private Context mContext;

	private String sdk_version;

	private String app_vr;
	private String app_name;

	private HashMap<String, String> mHeaders;
	private HashMap<String, String> mQueryParams;
	private String mRequestbody;
	/**
	 * An empty value puts "B" in the User-Agent sdk segment and any other value puts "A". The
	 * two-argument constructor leaves it empty.
	 */
	private String mIntializtionLevel = "";

	public NewRestClient(String url, Context mContext) {
		this.url = url;
		this.mContext = mContext;
		this.mHeaders = new HashMap<String, String>();
		this.mQueryParams = new HashMap<String, String>();
		// Both resource strings feed the User-Agent built in addUserAgent.
		app_vr = mContext.getResources().getString(R.string.app_version_name);
		app_name = mContext.getResources().getString(R.string.app_name);
		// The SDK version is copied once here, so setSdkVersion must run before this client is
		// built for the value to appear.
		this.sdk_version = DralanixServiceAPI.getObject().getSdkVersion();
	}

	public NewRestClient(String url, Context mContext,
			String mIntializtionLevel) {
		this.url = url;
		this.mContext = mContext;
		this.mHeaders = new HashMap<String, String>();
		this.mQueryParams = new HashMap<String, String>();
		this.mIntializtionLevel = mIntializtionLevel;
		app_vr = mContext.getResources().getString(R.string.app_version_name);
		app_name = mContext.getResources().getString(R.string.app_name);
		this.sdk_version = DralanixServiceAPI.getObject().getSdkVersion();
	}

	public String getUrl() {
		return url;
	}

	public void addHeader(String name, String value) {
		if (mHeaders != null)
			mHeaders.put(name, value);
	}

	/**
	 * The type argument is ignored; only the JSON text is kept and later written as UTF-8 bytes
	 * for POST and PUT.
	 */
	public void addBody(String type, String json) {
		this.mRequestbody = json;
	}

	public void execute(RequestMethod method) {
		fireRequest(method);
	}

	private void addHeaders(HttpURLConnection connection) {
		// Each entry is applied and then removed, so the header map is empty after one request and
		// headers must be re-added before reuse.
		Iterator it = mHeaders.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			connection.setRequestProperty(pairs.getKey().toString(), pairs.getValue().toString());
			it.remove(); // avoids a ConcurrentModificationException
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}


	private void addBody(HttpURLConnection connection) {

		try {
			// Writing the body needs setDoOutput(true), which the POST and PUT branches set first.
			// Any failure, including a body never set, is printed and swallowed, and the request
			// still goes on to read a response.
			DataOutputStream wr = new DataOutputStream(
					connection.getOutputStream());
			wr.write(mRequestbody.getBytes("UTF-8"));
			wr.flush();
			wr.close();
		}catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void addQueryParams(String name, String value) {
		mQueryParams.put(name, value);
	}

	private String getQueryParams() {
		// Builds "?k1=v1&k2=v2", escaping only the values through Utils.escapeString, with pair
		// order following HashMap iteration. An empty map yields "".
		StringBuffer paramSBffer = new StringBuffer();
		if (!mQueryParams.isEmpty()) {
			paramSBffer.append("?");
			Iterator it = mQueryParams.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				// Length greater than 1 means a pair already follows the "?". For {a=1, b=2}, the
				// first append sees length 1 and adds "a=1" with no "&", and the second adds
				// "&b=2".
				paramSBffer.append((paramSBffer.length() > 1 ? "&" : "") + pairs.getKey().toString() + "=" + Utils.escapeString(pairs.getValue().toString()));
				it.remove(); // avoids a ConcurrentModificationException
			}
		}
		return paramSBffer.toString();
	}

	String userAgentValue;

	private void addUserAgent(HttpURLConnection connection) {

		if (mIntializtionLevel.isEmpty()) {
			// Produces
			// "app(<version>/<name>)sdk(<sdk>/B)device(android/<release>/<model>)action(S)" with
			// no spaces between segments.
			userAgentValue = "app(" + app_vr + "/" + app_name + ")" + "sdk("
					+ sdk_version + "/" + "B)" + "device(android/"
					+ Build.VERSION.RELEASE + "/" + Build.MODEL + ")" + "action("
					+ "S" + ")";
		} else {
			userAgentValue = "app(" + app_vr + "/" + app_name + ")" + "sdk("
					+ sdk_version + "/" + "A)" + "device(android/"
					+ Build.VERSION.RELEASE + "/" + Build.MODEL + ")" + "action("
					+ "S" + ")";
		}

		connection.setRequestProperty("User-Agent", userAgentValue);


	}

	/**
	 * Returns true only for a JSON body whose responseCode is "200" or an XML body with HTTP 200.
	 * execute discards this value, so callers rely on the getters.
	 */
	private boolean fireRequest(RequestMethod method) {
		try {
			try {
			switch (method) {

			case POST:

				URL endpoint = new URL(url);
				urlConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(endpoint.openConnection());

				urlConnection.setConnectTimeout(CTO_UGC_DATA_DOWNLOAD);
				urlConnection.setReadTimeout(STO_UGC_DATA_DOWNLOAD);
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoOutput(true);

				addUserAgent(urlConnection);

				addHeaders(urlConnection);

				addBody(urlConnection);
				break;

			case GET:
				// Only GET and DELETE append the query string; POST and PUT use the URL as is and
				// leave queued parameters in the map.
				endpoint = new URL(url + getQueryParams());
				urlConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(endpoint.openConnection());
				addUserAgent(urlConnection);
				addHeaders(urlConnection);

				urlConnection.setConnectTimeout(CTO_UGC_DATA_DOWNLOAD);
				urlConnection.setReadTimeout(STO_UGC_DATA_DOWNLOAD);
				urlConnection.setRequestMethod("GET");
				break;

			case DELETE:
				endpoint = new URL(url + getQueryParams());
				urlConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(endpoint.openConnection());
				addUserAgent(urlConnection);
				addHeaders(urlConnection);
				urlConnection.setConnectTimeout(CTO_UGC_DATA_DOWNLOAD);
				urlConnection.setReadTimeout(STO_UGC_DATA_DOWNLOAD);
				urlConnection.setRequestMethod("DELETE");
				break;

			case PUT:
				endpoint = new URL(url);
				urlConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(endpoint.openConnection());
				urlConnection.setConnectTimeout(CTO_UGC_DATA_DOWNLOAD);
				urlConnection.setReadTimeout(STO_UGC_DATA_DOWNLOAD);
				urlConnection.setRequestMethod("PUT");
				urlConnection.setDoOutput(true);
				addUserAgent(urlConnection);
				addHeaders(urlConnection);
				addBody(urlConnection);
				break;
			}

				// Reading the status sends the request. For error statuses getInputStream throws,
				// so control reaches the catch and response keeps its earlier value.
				responseCode = urlConnection.getResponseCode();
				String contentType = urlConnection.getContentType();

				response = convertStreamToString(urlConnection.getInputStream()); // getting and storing Response

				// A non-XML body must parse as a JSON object. A null content type, a JSON array or
				// non-JSON text throws into the catch, recording the exception text as the error
				// message.
				if (!response.isEmpty()) {
					if (!contentType.contains("application/xml")) {
						JSONObject json = new JSONObject(
								response);
						if (json.has("responseCode")) {
							String jsonResponseCode = json.getString("responseCode");
							if (!jsonResponseCode.isEmpty()) {
								if (jsonResponseCode.equalsIgnoreCase("200")) {
									return true;
								}
							}
						}
					} else {
						// On HTTP 200 the XML replaces response as
						// {"responseCode":200,"xmlData":"<xml…>"}. Any other status leaves the raw
						// XML in response and returns false.
						JSONObject json = new JSONObject();
						if (responseCode == 200) {

							json.put("responseCode", responseCode);
							json.put("xmlData", response.toString());
							response = json.toString();
							return true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = e.toString();
			}
		} finally {
			// Runs on every path, including the early returns, so getConnection afterwards hands
			// back a disconnected connection.
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return false;
	}

	private static String convertStreamToString(InputStream is) {

		// Uses the platform default charset and appends "\n" after every line, so any non-empty
		// result ends with a newline.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Set only when fireRequest catches an exception, and never cleared by a later successful
	 * request.
	 */
	public String getErrorMessage() {
		return message;
	}

	public String getResponse() {
		return response;
	}

	/**
	 * Stays 0 if the request failed before the status was read.
	 */
	public int getResponseCode() {
		return responseCode;
	}

	public HttpURLConnection getConnection() {
		return urlConnection;
	}

}
