/*
 * Builds an OAuth 1.0 "Authorization" header signed with HMAC-SHA1. The six oauth_ parameters go
 * into a sorted map, and a copy of that map also takes the URL's decoded query pairs and the body
 * parameters. The copy is percent-encoded and joined into the signature base string with the
 * method and the URL without its query. The signature is then added to the oauth map alone, so the
 * header carries only oauth_ pairs.
 */
package com.rentalio.epubreader.Utility;

import android.util.Base64;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The OAuth 1.0 "Authorization" header (HMAC-SHA1) that the token requests sign with the client's consumer key and secret. */
public class OAuthHelper {

	public enum HttpMethod { METHOD_GET, METHOD_POST, METHOD_PUT, METHOD_DELETE }

	public static String buildAuthorizationHeader(String token, String consumerKey, String consumerSecret, String url,
			Map<String, String> bodyParams, HttpMethod method) throws Exception {
		// TreeMap keeps the keys in sorted order, which both the base string and the header loop
		// rely on.
		TreeMap<String, String> oauth = new TreeMap<>();
		oauth.put("oauth_consumer_key", consumerKey);
		oauth.put("oauth_nonce", UUID.randomUUID().toString().replace("-", ""));
		oauth.put("oauth_signature_method", "HMAC-SHA1");
		oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		oauth.put("oauth_token", token);
		oauth.put("oauth_version", "1.0");
		// Query and body parameters are signed but never put in the header; a body key equal to a
		// query or oauth key replaces that value in the signature only.
		TreeMap<String, String> all = new TreeMap<>(oauth);
		URI uri = new URI(url);
		if (uri.getRawQuery() != null)
			for (String pair : uri.getRawQuery().split("&")) {
				// The limit of 2 keeps any '=' inside a value, and a pair with no '=' gets an
				// empty value.
				String[] kv = pair.split("=", 2);
				all.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		if (bodyParams != null)
			all.putAll(bodyParams);
		StringBuilder params = new StringBuilder();
		for (Map.Entry<String, String> e : all.entrySet())
			params.append(params.length() == 0 ? "" : "&").append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		String baseUrl = uri.getScheme() + "://" + uri.getRawAuthority() + uri.getRawPath();
		// The enum name with its prefix cut, so METHOD_POST signs as "POST".
		String base = method.name().substring("METHOD_".length()) + "&" + encode(baseUrl) + "&" + encode(params.toString());
		Mac mac = Mac.getInstance("HmacSHA1");
		// The key is the encoded secret followed by '&' with nothing after it, so no token secret
		// is part of the key.
		mac.init(new SecretKeySpec((encode(consumerSecret) + "&").getBytes("UTF-8"), "HmacSHA1"));
		oauth.put("oauth_signature", Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP));
		StringBuilder header = new StringBuilder("OAuth ");
		for (Map.Entry<String, String> e : oauth.entrySet())
			header.append(header.length() == 6 ? "" : ", ").append(encode(e.getKey())).append("=\"").append(encode(e.getValue())).append('"');
		return header.toString();
	}

	private static String encode(String value) throws Exception {
		// URLEncoder does form encoding; these replacements turn it into percent-encoding, e.g. "a
		// b*~" becomes "a%20b%2A~". A null value encodes as an empty string.
		return URLEncoder.encode(value == null ? "" : value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
