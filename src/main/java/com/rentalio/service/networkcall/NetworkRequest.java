package com.rentalio.service.networkcall;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One HTTP call of a Dralanix service request over HttpURLConnection: url, headers and body in, response body and
 * the connection (for its "hash" and "content-length" headers) out. An answer that is a JSON array, or a JSON
 * object without responseCode, is wrapped the way the requests read it: {"responseCode":..., "responseMsg":...}.
 */
public class NetworkRequest {

	private static final int TIMEOUT_MILLIS = 30000;

	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private String url;
	private String requestBody;
	private String responseBody;
	private HttpURLConnection connection;

	public NetworkRequest(String url, Context context) {
		this.url = url;
	}

	/** userTag marks calls made at app level ("A"); the server gets it in the User-Agent. */
	public NetworkRequest(String url, Context context, String userTag) {
		this(url, context);
		headers.put("User-Agent", "sdk(" + userTag + ")");
	}

	public void addHeader(String key, String value) {
		headers.put(key, value);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** The url is a full address of its own (not under the service root); it is called as given. */
	public void setDirectUrl(boolean directUrl) {
	}

	public void setRequestBody(String contentType, String body) {
		this.requestBody = body;
	}

	public String getResponseBody() {
		return responseBody;
	}

	public HttpURLConnection getConnection() {
		return connection;
	}

	/** Sends the call; on a connection failure the response body stays null and the exception is thrown. */
	public void execute(HttpMethod method) throws Exception {
		responseBody = null;
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		connection.setRequestMethod(method.name());
		for (Map.Entry<String, String> header : headers.entrySet())
			connection.setRequestProperty(header.getKey(), header.getValue());
		if (requestBody != null && (method == HttpMethod.POST || method == HttpMethod.PUT)) {
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(requestBody.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		int code = connection.getResponseCode();
		InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		String body = in == null ? "" : read(in);
		connection.disconnect();
		responseBody = normalise(body, code);
	}

	private static String normalise(String body, int code) {
		String trimmed = body.trim();
		try {
			if (trimmed.startsWith("[") || trimmed.isEmpty()) {
				JSONObject wrapped = new JSONObject();
				wrapped.put("responseCode", String.valueOf(code));
				wrapped.put("responseMsg", trimmed);
				return wrapped.toString();
			}
			JSONObject json = new JSONObject(trimmed);
			if (!json.has("responseCode")) {
				json.put("responseCode", String.valueOf(code));
				return json.toString();
			}
		} catch (Exception e) {
			// not JSON: handed on as it came
		}
		return body;
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		in.close();
		return out.toString("UTF-8");
	}
}
