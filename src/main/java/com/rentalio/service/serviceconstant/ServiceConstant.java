package com.rentalio.service.serviceconstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** Roots and paths of the Dralanix services; SERVICE_SERVER_ROOT is set by the adapter (initDralanix's serviceServerRoot). */
public class ServiceConstant {

	public static String SERVICE_SERVER_ROOT = "http://127.0.0.1:8080/";

	/** Media (book package) and content-server roots, set with the service root. */
	public static String SERVICE_GET_MEDIA_URL_ROOT = SERVICE_SERVER_ROOT;
	public static final String SERVICE_GET_MEDIA_URL = "services/api/reader/distribution/%1$s/%2$s/%3$s/package?state=offline";
	public static String SERVICE_AUTH_CONTENT_ROOT = SERVICE_SERVER_ROOT;
	public static final String SERVICE_AUTH_CONTENT_SERVER = "services/api/reader/content/%1$s/%2$s/authenticate";
	/** The reading proxy that signs external links (ExternalSecureUrlRequest); it is set with the service root too. */
	public static String SERVICE_EXTERNAL_PROXY_ROOT = SERVICE_SERVER_ROOT;

	/** Turns a JSON object (e.g. the server's invalidFields) into a map; nested objects and arrays too. None gives an empty map. */
	public static HashMap jsontoMap(JSONObject json) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (json == null)
			return map;
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(json.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject)
			return jsontoMap((JSONObject) value);
		if (value instanceof JSONArray) {
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < ((JSONArray) value).length(); i++)
				list.add(toValue(((JSONArray) value).get(i)));
			return list;
		}
		return value;
	}
}
