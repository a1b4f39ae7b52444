// Stands in for the Dralanix content server (the REST API under services/api/reader/ that app/service/request/*
// call), which can't be had here. Runs on 127.0.0.1 with the port it is given and keeps real state from what it
// is sent: sign-in accepts the users it was started with and hands out tokens that later calls must carry; last
// pages, tracking data, SCORM data and collaboration data saved are what later fetches return. Device licence
// consume and release always refuse. Book package answers carry the "hash" header the requests check and name
// the package held for the book (putPackage), which content/ serves (resuming from a "Range: bytes=N-"); a book's
// classes (putClass) are what fetchBookClassInfo returns.
// Start: java -cp <classpath> com.dralanix.server.DralanixServer <port> <user>:<password> ...
package com.dralanix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.service.HashUtil;

public class DralanixServer {

	private static final String API = "/services/api/reader/";

	private final HttpServer server;
	private final Map<String, String> users;
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private final Map<String, String> lastPages = new ConcurrentHashMap<String, String>();
	private final Map<String, JSONArray> tracking = new ConcurrentHashMap<String, JSONArray>();
	private final Map<String, JSONArray> scorm = new ConcurrentHashMap<String, JSONArray>();
	private final Map<String, JSONArray> collab = new ConcurrentHashMap<String, JSONArray>();
	private final Map<String, JSONArray> bookClasses = new ConcurrentHashMap<String, JSONArray>();
	/** Each user's UGC: book id to its items (server id, localId, type, ugcData, ...). */
	private final Map<String, Map<String, JSONArray>> ugc = new ConcurrentHashMap<String, Map<String, JSONArray>>();
	private long ugcIds;
	private final Map<String, String> packages = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> content = new ConcurrentHashMap<String, byte[]>();

	public DralanixServer(int port, Map<String, String> users) throws IOException {
		this.users = users;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The service root the SDK is pointed at (ServiceConstant.SERVICE_SERVER_ROOT). */
	public String root() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Holds a book's package (a .zip or .tar file's bytes): the package answer names it and content/ serves it. */
	public String putPackage(String bookId, String fileName, byte[] bytes) {
		content.put(fileName, bytes);
		packages.put(bookId, fileName);
		return root() + "content/" + fileName;
	}

	/** Enrols a class in a book: {id, name, sharingSetting, learners: [{user}], instructors: [{user}]}. */
	public void putClass(String bookId, JSONObject classInfo) {
		append(bookClasses, bookId, classInfo);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String body = read(exchange.getRequestBody());
		String token = exchange.getRequestHeaders().getFirst("usertoken");
		if (token == null)
			token = query.get("usertoken");
		if (path.startsWith("/content/")) {
			serveContent(exchange, path.substring("/content/".length()));
			return;
		}
		try {
			Matcher m;
			if ((m = match(path, "user/([^/]+)/ANDROID/authenticateUser")).matches()) {
				JSONObject user = new JSONObject(body).getJSONObject("user");
				String name = user.getString("userName");
				if (!user.getString("password").equals(users.get(name))) {
					error(exchange, 401, "Invalid user name or password");
					return;
				}
				String issued = UUID.randomUUID().toString();
				tokens.put(issued, name);
				JSONObject role = new JSONObject().put("id", "1").put("name", "LEARNER");
				ok(exchange, new JSONObject().put("userToken", issued).put("clientID", query.getOrDefault("clientID", ""))
						.put("user", new JSONObject().put("id", Math.abs(name.hashCode())).put("firstName", name)
								.put("roles", new JSONArray().put(role))), null);
				return;
			}
			if (token == null || !tokens.containsKey(token)) {
				error(exchange, 401, "Invalid user token");
				return;
			}
			if ((m = match(path, "user/([^/]+)/ANDROID/validateUserToken")).matches()) {
				ok(exchange, new JSONObject().put("responseMsg", "valid"), null);
			} else if ((m = match(path, "books/([^/]+)/ANDROID/([^/]+)/saveLastPageAccessed")).matches()) {
				lastPages.put(m.group(1) + "/" + m.group(2), query.get("folioId"));
				ok(exchange, new JSONObject(), null);
			} else if ((m = match(path, "books/([^/]+)/ANDROID/([^/]+)/getLastPageAccessed")).matches()) {
				ok(exchange, new JSONObject().put("LastPageFolio", lastPages.getOrDefault(m.group(1) + "/" + m.group(2), "")), null);
			} else if ((m = match(path, "analytics/([^/]+)/ANDROID/saveTrackingData")).matches()) {
				append(tracking, m.group(1), new JSONObject(body));
				ok(exchange, new JSONObject().put("saved", tracking.get(m.group(1)).length()), null);
			} else if ((m = match(path, "user/([^/]+)/ANDROID/([^/]+)/saveScormDataForBook")).matches()) {
				// each saved SCO comes back from fetchScormDataForBook as {scoid, bookID, classID, cmi.core}
				JSONArray list = new JSONObject(body).getJSONArray("scormDataList");
				for (int i = 0; i < list.length(); i++) {
					JSONObject sco = list.getJSONObject(i);
					append(scorm, m.group(2), new JSONObject().put("scoid", Long.parseLong(sco.getString("scoId")))
							.put("bookID", Long.parseLong(m.group(2))).put("classID", sco.optString("classID"))
							.put("cmi.core", sco.getJSONObject("cmi.core")));
				}
				ok(exchange, new JSONObject(), null);
			} else if ((m = match(path, "user/([^/]+)/([^/]+)/([^/]+)/fetchScormDataForBook")).matches()) {
				ok(exchange, new JSONObject().put("scoList", scorm.getOrDefault(m.group(3), new JSONArray())), null);
			} else if ((m = match(path, "ugc/([^/]+)/ANDROID/saveUGC")).matches()) {
				Map<String, JSONArray> books = ugc.computeIfAbsent(tokens.get(token), k -> new ConcurrentHashMap<String, JSONArray>());
				JSONArray saved = new JSONArray();
				JSONArray bookList = new JSONObject(body).getJSONArray("ugcBookList");
				for (int i = 0; i < bookList.length(); i++) {
					JSONObject book = bookList.getJSONObject(i);
					JSONArray items = book.getJSONArray("ugcList");
					JSONArray ids = new JSONArray();
					for (int j = 0; j < items.length(); j++) {
						JSONObject item = items.getJSONObject(j).put("id", String.valueOf(++ugcIds));
						append(books, book.getString("bookID"), item);
						ids.put(new JSONObject().put("id", item.getString("id")).put("localId", item.optString("localId"))
								.put("type", item.optString("type")));
					}
					saved.put(new JSONObject().put("bookID", book.getString("bookID")).put("ugcList", ids));
				}
				ok(exchange, new JSONObject().put("timestamp", String.valueOf(System.currentTimeMillis())).put("bookUgcList", saved), null);
			} else if ((m = match(path, "ugc/([^/]+)/ANDROID/([^/]+)/([^/]+)/fetchUGC")).matches()) {
				JSONArray bookList = new JSONArray();
				for (Map.Entry<String, JSONArray> book : ugc.getOrDefault(tokens.get(token), new HashMap<String, JSONArray>()).entrySet())
					bookList.put(new JSONObject().put("bookID", book.getKey()).put("ugcList", book.getValue()));
				ok(exchange, new JSONObject().put("timestamp", String.valueOf(System.currentTimeMillis())).put("bookUgcList", bookList), null);
			} else if ((m = match(path, "distribution/([^/]+)/ANDROID/([^/]+)/fetchBookClassInfo")).matches()) {
				ok(exchange, new JSONObject().put("bookClassList", new JSONArray().put(new JSONObject()
						.put("classInfo", bookClasses.getOrDefault(m.group(2), new JSONArray())))), null);
			} else if ((m = match(path, "collab/([^/]+)/ANDROID/([^/]+)/saveCollabData")).matches()) {
				JSONArray notes = new JSONObject(body).getJSONArray("collabData");
				for (int i = 0; i < notes.length(); i++)
					append(collab, m.group(2), notes.getJSONObject(i).put("sharedBy", tokens.get(token)));
				ok(exchange, new JSONObject().put("timestamp", String.valueOf(System.currentTimeMillis())), null);
			} else if ((m = match(path, "collab/([^/]+)/ANDROID/acceptCollabData")).matches()) {
				append(collab, tokens.get(token), new JSONObject(body).put("accepted", true));
				ok(exchange, new JSONObject().put("responseMsg", "accepted"), null);
			} else if (match(path, "license/([^/]+)/([^/]+)/([^/]+)/(markDeviceConsumed|releaseDevice)").matches()) {
				error(exchange, 403, "Device licence refused");
			} else if ((m = match(path, "distribution/([^/]+)/([^/]+)/([^/]+)/package")).matches()) {
				String file = packages.getOrDefault(m.group(3), m.group(3) + ".zip");
				ok(exchange, new JSONObject().put("responseMsg", root() + "content/" + file)
						.put("fileSize", content.containsKey(file) ? String.valueOf(content.get(file).length) : "1048576"),
						token + "|YOUR_CLIENT_SECRET");
			} else {
				error(exchange, 404, "Unknown service " + path);
			}
		} catch (Exception e) {
			error(exchange, 400, "Bad request: " + e.getMessage());
		}
	}

	/** A held package; "Range: bytes=N-" resumes it from byte N (206 with Content-Range). */
	private void serveContent(HttpExchange exchange, String file) throws IOException {
		byte[] bytes = content.get(file);
		if (bytes == null) {
			error(exchange, 404, "No package " + file);
			return;
		}
		String range = exchange.getRequestHeaders().getFirst("Range");
		int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
		if (from >= bytes.length) {
			error(exchange, 416, "Range not satisfiable");
			return;
		}
		if (from > 0)
			exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
		exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length - from);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes, from, bytes.length - from);
		out.close();
	}

	private static Matcher match(String path, String service) {
		return Pattern.compile(Pattern.quote(API) + service).matcher(path);
	}

	private static void append(Map<String, JSONArray> store, String key, JSONObject item) {
		store.computeIfAbsent(key, k -> new JSONArray()).put(item);
	}

	/** Answers responseCode 200; signed = "token|secret suffix" adds the hash header the request checks. */
	private static void ok(HttpExchange exchange, JSONObject json, String signed) throws Exception {
		String text = json.put("responseCode", "200").toString();
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		if (signed != null) {
			String[] parts = signed.split("\\|");
			String plain = HashUtil.hash(text) + ":" + System.currentTimeMillis() + ":" + parts[0];
			exchange.getResponseHeaders().add("hash", HashUtil.encrypt(plain, bytes.length + parts[1]));
		}
		send(exchange, 200, bytes);
	}

	private static void error(HttpExchange exchange, int code, String message) throws IOException {
		String json = "{\"responseCode\":\"" + code + "\",\"responseMsg\":" + JSONObject.quote(message) + ",\"invalidFields\":{}}";
		send(exchange, code, json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString("UTF-8");
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		return map;
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> users = new HashMap<String, String>();
		for (int i = 1; i < args.length; i++)
			users.put(args[i].split(":", 2)[0], args[i].split(":", 2)[1]);
		DralanixServer server = new DralanixServer(Integer.parseInt(args[0]), users);
		server.start();
		System.out.println("Dralanix server stand-in at " + server.root());
	}
}
