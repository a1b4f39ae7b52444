// Stands in for the Dralanix content server (the REST API under services/api/reader/ that app/service/request/*
// call), which can't be had here. Runs on 127.0.0.1 with the port it is given and keeps real state from what it
// is sent: sign-in accepts the users it was started with and hands out tokens that later calls must carry; last
// pages, tracking data, SCORM data and collaboration data saved are what later fetches return (UGC shared with
// a user reaches that user's collaboration fetch); class analytics
// and a reader's reading speed are counted from the tracking data saved; a student's synced UGC reaches the teacher once submitted; teacher
// annotations saved are fetched; a user's highlight share lists are kept in the book's classes; a profile picture uploaded is served. The catalogue (book lists, categories,
// search, book info) and the classes are what putBook/putClass gave it; an app older than setAppVersion is told to update
// (426). Device licence consume and release always refuse. Book package answers carry the "hash" header the requests check and name
// the package held for the book (putPackage), which content/ serves (resuming from a "Range: bytes=N-"). Passwords
// changed are the ones the next sign-in takes; user settings (putUserSetting), favourites (putFavourite) and recently
// viewed books (the last pages saved) are served per user; content-server cookies, token refreshes, secure and
// external URLs are signed for the token's user.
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
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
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
	/** Each user's UGC: book id to its items (server id, localId, type, ugcData, ...). */
	private final Map<String, Map<String, JSONArray>> ugc = new ConcurrentHashMap<String, Map<String, JSONArray>>();
	private long ugcIds;
	private final Map<String, String> packages = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> content = new ConcurrentHashMap<String, byte[]>();
	/** The catalogue: each entry as the book list carries it ({book:{id, isbn, title, category, ...}, encryption, previewURL}). */
	private final List<JSONObject> catalogue = new CopyOnWriteArrayList<JSONObject>();
	/** Each book's classes, as fetchBookClassInfo answers them. */
	private final Map<String, JSONArray> classes = new ConcurrentHashMap<String, JSONArray>();
	/** Teacher annotations of a book, and the books whose UGC a student has submitted ("user/book"). */
	private final Map<String, JSONArray> teacherUgc = new ConcurrentHashMap<String, JSONArray>();
	private final Set<String> submitted = ConcurrentHashMap.newKeySet();
	/** Shared UGC: the item's server id to the ids of the users it is shared with. */
	private final Map<String, JSONArray> shares = new ConcurrentHashMap<String, JSONArray>();
	private volatile String appVersion = "1.0";
	/** Each user's settings (fetchUserSetting), favourites, books last opened (latest last), and password resets asked. */
	private final Map<String, JSONObject> settings = new ConcurrentHashMap<String, JSONObject>();
	private final Map<String, Set<String>> favourites = new ConcurrentHashMap<String, Set<String>>();
	private final Map<String, Set<String>> recent = new ConcurrentHashMap<String, Set<String>>();
	private final Set<String> resets = ConcurrentHashMap.newKeySet();
	/** When each book entered the catalogue (refreshBooks), and the content-server cookies handed out ("user/book"). */
	private final Map<String, Long> modified = new ConcurrentHashMap<String, Long>();
	private final Map<String, String> cookies = new ConcurrentHashMap<String, String>();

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

	/** Adds a book to the catalogue (the book lists, categories and search serve it). */
	public void putBook(JSONObject entry) {
		catalogue.add(entry);
		modified.put(entry.optJSONObject("book").optString("id"), System.currentTimeMillis());
	}

	/** Sets a user's settings (the institute's reader, client and theme settings), which fetchUserSetting serves. */
	public void putUserSetting(String user, JSONObject setting) {
		settings.put(user, setting);
	}

	/** Marks a book as a user's favourite (the favourite book list serves it). */
	public void putFavourite(String user, String bookId) {
		favourites.computeIfAbsent(user, k -> new java.util.LinkedHashSet<String>()).add(bookId);
	}

	/** Whether a password reset was asked for the user. */
	public boolean resetAsked(String user) {
		return resets.contains(user);
	}

	/** Adds a class to a book: its instructor and learners are users the server was started with. */
	public void putClass(String bookId, String classId, String name, String instructor, String... learners) throws Exception {
		JSONArray learnerList = new JSONArray();
		for (String learner : learners)
			learnerList.put(new JSONObject().put("user", user(learner)));
		classes.computeIfAbsent(bookId, k -> new JSONArray()).put(new JSONObject().put("id", classId).put("name", name)
				.put("instructors", new JSONArray().put(new JSONObject().put("user", user(instructor)))).put("learners", learnerList));
	}

	/** The app version the server holds as current; an older app is told to update (426). */
	public void setAppVersion(String version) {
		appVersion = version;
	}

	private static long userId(String name) {
		return Math.abs(name.hashCode());
	}

	private static JSONObject user(String name) throws Exception {
		return new JSONObject().put("id", userId(name)).put("userName", name).put("firstName", name.split("@")[0]).put("lastName", "");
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
						.put("user", new JSONObject().put("id", userId(name)).put("firstName", name)
								.put("roles", new JSONArray().put(role))), null);
				return;
			}
			if (match(path, "user/([^/]+)/ANDROID/checkAppVersion").matches()) {
				String version = exchange.getRequestHeaders().getFirst("app-version");
				if (version != null && compareVersions(version, appVersion) < 0)
					ok(exchange, new JSONObject().put("responseMsg", "Update to " + appVersion), null, "426");
				else
					ok(exchange, new JSONObject().put("responseMsg", "Up to date"), null);
				return;
			}
			if (match(path, "user/([^/]+)/ANDROID/resetPassword").matches()) {
				String name = new JSONObject(body).getJSONObject("user").getString("userName");
				if (!users.containsKey(name)) {
					error(exchange, 404, "Unknown user " + name);
					return;
				}
				resets.add(name);
				ok(exchange, new JSONObject().put("responseMsg", "Reset mail sent"), null);
				return;
			}
			if ((m = match(path, "content/([^/]+)/([^/]+)/authenticate")).matches()) {
				// the content server's cookie for the book, for the user whose token is in the path
				if (!tokens.containsKey(m.group(2))) {
					error(exchange, 401, "Invalid user token");
					return;
				}
				String cookie = UUID.randomUUID().toString();
				cookies.put(cookie, tokens.get(m.group(2)) + "/" + m.group(1));
				ok(exchange, new JSONObject().put("cookie", cookie).put("success", true), null);
				return;
			}
			if (path.matches("/ext/api/user/[^/]+/ANDROID/validateUserToken")) {
				// a valid token gets a new one for the same user
				if (token == null || !tokens.containsKey(token)) {
					error(exchange, 401, "Invalid user token");
					return;
				}
				String issued = UUID.randomUUID().toString();
				tokens.put(issued, tokens.get(token));
				ok(exchange, new JSONObject().put("userToken", issued).put("user", new JSONObject().put("id", userId(tokens.get(token)))), null);
				return;
			}
			if (path.endsWith("/external-resource/url")) {
				// the external link with the access token's signature
				token = exchange.getRequestHeaders().getFirst("x-at");
				if (token == null || !tokens.containsKey(token)) {
					error(exchange, 401, "Invalid access token");
					return;
				}
				String url = new JSONObject(body).getString("originalUrl");
				ok(exchange, new JSONObject().put("secUrl", url + (url.contains("?") ? "&" : "?") + "sig=" + HashUtil.hash(url + token)), null);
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
				Set<String> opened = recent.computeIfAbsent(tokens.get(token), k -> new java.util.LinkedHashSet<String>());
				opened.remove(m.group(2)); // the adapter puts the book id in the second place
				opened.add(m.group(2));
				ok(exchange, new JSONObject(), null);
			} else if ((m = match(path, "books/([^/]+)/ANDROID/([^/]+)/getLastPageAccessed")).matches()) {
				ok(exchange, new JSONObject().put("LastPageFolio", lastPages.getOrDefault(m.group(1) + "/" + m.group(2), "")), null);
			} else if ((m = match(path, "analytics/([^/]+)/ANDROID/saveTrackingData")).matches()) {
				append(tracking, tokens.get(token), new JSONObject(body));
				ok(exchange, new JSONObject().put("saved", tracking.get(tokens.get(token)).length()), null);
			} else if ((m = match(path, "analytics/([^/]+)/ANDROID/([^/]+)/([^/]+)/fetchBookClassAnalytics")).matches()) {
				ok(exchange, new JSONObject().put("analytics", classAnalytics(m.group(2), m.group(3))), null);
			} else if ((m = match(path, "analytics/([^/]+)/ANDROID/([^/]+)/readingSpeed")).matches()) {
				ok(exchange, new JSONObject().put("data", readingSpeed(tokens.get(token), m.group(2))), null);
			} else if ((m = match(path, "distribution/([^/]+)/ANDROID/(fetchBookList|refreshBookList)")).matches()) {
				ok(exchange, new JSONObject().put("bookList", new JSONArray(catalogue)), null);
			} else if (match(path, "user/([^/]+)/ANDROID/changePassword").matches()) {
				JSONObject request = new JSONObject(body);
				String name = request.getJSONObject("user").getString("userName");
				if (!name.equals(tokens.get(token)) || !request.getJSONObject("user").getString("password").equals(users.get(name))) {
					error(exchange, 401, "Invalid user name or password");
					return;
				}
				users.put(name, request.getString("newPassword"));
				ok(exchange, new JSONObject(), null);
			} else if (match(path, "user/([^/]+)/ANDROID/fetchUserSetting").matches()) {
				ok(exchange, new JSONObject(settings.getOrDefault(tokens.get(token), new JSONObject()).toString()), null);
			} else if (match(path, "user/([^/]+)/ANDROID/getFavouriteBookList").matches()) {
				ok(exchange, new JSONObject().put("bookList", books(favourites.getOrDefault(tokens.get(token), new HashSet<String>()))), token + "|<HASH_KEY_SUFFIX>");
			} else if (match(path, "user/([^/]+)/ANDROID/fetchRecentlyViewedBooks").matches()) {
				List<String> opened = new java.util.ArrayList<String>(recent.getOrDefault(tokens.get(token), new HashSet<String>()));
				java.util.Collections.reverse(opened);
				ok(exchange, new JSONObject().put("bookList", books(opened)), token + "|E+DL{c9P");
			} else if ((m = match(path, "user/([^/]+)/ANDROID/([^/]+)/fetchCollectionCBMId")).matches()) {
				JSONArray book = books(List.of(m.group(2)));
				ok(exchange, new JSONObject().put("assignedkitabooId", book.length() == 0 ? "" : book.getJSONObject(0).getJSONObject("book").optString("assignedkitabooId")), null);
			} else if (match(path, "books/([^/]+)/ANDROID/books/fetchCatCollectionBooks").matches()) {
				// the books of a collection within a category
				String category = new String(Base64.getDecoder().decode(exchange.getRequestHeaders().getFirst("category_base64")), StandardCharsets.UTF_8);
				String collection = new String(Base64.getDecoder().decode(exchange.getRequestHeaders().getFirst("collection_base64")), StandardCharsets.UTF_8);
				JSONArray inCollection = new JSONArray();
				for (JSONObject entry : catalogue)
					if (category.equals(entry.getJSONObject("book").optString("category")) && collection.equals(entry.getJSONObject("book").optString("collection")))
						inCollection.put(entry);
				ok(exchange, new JSONObject().put("totalBooks", inCollection.length()).put("bookList", range(inCollection, exchange)), token + "|HASH_KEY_SUFFIX");
			} else if ((m = match(path, "books/([^/]+)/ANDROID/books/([^/]+)")).matches()) {
				// the insight shelf: one category's books
				JSONArray inCategory = new JSONArray();
				for (JSONObject entry : catalogue)
					if (m.group(2).equals(entry.getJSONObject("book").optString("category")))
						inCategory.put(new JSONObject(entry.toString()).put("classAssociation", classes.containsKey(entry.getJSONObject("book").optString("id"))));
				ok(exchange, new JSONObject().put("totalBooks", inCategory.length())
						.put("category", new JSONObject().put("name", m.group(2)).put("bookList", range(inCategory, exchange))), null);
			} else if (match(path, "distribution/([^/]+)/Android/v1/refreshBooks").matches()) {
				// the asked books that entered the catalogue after t (seconds)
				JSONArray asked = new JSONObject(body).getJSONArray("bookids");
				List<String> changed = new java.util.ArrayList<String>();
				for (int i = 0; i < asked.length(); i++)
					if (modified.getOrDefault(asked.getString(i), 0L) / 1000 > Long.parseLong(query.get("t")))
						changed.add(asked.getString(i));
				ok(exchange, new JSONObject().put("bookList", books(changed)), token + "|E+DL{c9P");
			} else if (match(path, "secure/([^/]+)/ANDROID/getSecureURL").matches()) {
				String url = query.get("url");
				ok(exchange, new JSONObject().put("responseMsg", url + (url.contains("?") ? "&" : "?") + "sig=" + HashUtil.hash(url + token)), null);
			} else if (match(path, "distribution/([^/]+)/ANDROID/bulkDownloadBooks").matches()) {
				// each book's package answer, as the package service gives it
				JSONArray asked = new JSONObject(body).getJSONArray("bookIds"), details = new JSONArray();
				for (int i = 0; i < asked.length(); i++) {
					String file = packages.getOrDefault(asked.getString(i), asked.getString(i) + ".zip");
					details.put(new JSONObject().put("bookid", asked.getLong(i)).put("responseMsg", root() + "content/" + file)
							.put("fileSize", content.containsKey(file) ? String.valueOf(content.get(file).length) : "1048576"));
				}
				ok(exchange, new JSONObject().put("downloadDetails", details), token + "|YOUR_CLIENT_SECRET");
			} else if ((m = match(path, "distribution/([^/]+)/Android/book/bookInfo")).matches()) {
				JSONArray found = new JSONArray();
				for (JSONObject entry : catalogue)
					if (entry.getJSONObject("book").optString("id").equals(query.get("bookID")))
						found.put(entry);
				ok(exchange, new JSONObject().put("bookList", found), null);
			} else if ((m = match(path, "books/([^/]+)/ANDROID/books/v2/fetchCatBookList")).matches()) {
				String category = new String(Base64.getDecoder().decode(exchange.getRequestHeaders().getFirst("category_base64")), StandardCharsets.UTF_8);
				JSONArray inCategory = new JSONArray();
				for (JSONObject entry : catalogue)
					if (category.equals(entry.getJSONObject("book").optString("category")))
						inCategory.put(entry);
				int from = Integer.parseInt(exchange.getRequestHeaders().getFirst("startIndex"));
				int to = Math.min(inCategory.length(), Integer.parseInt(exchange.getRequestHeaders().getFirst("endIndex")));
				JSONArray page = new JSONArray();
				for (int i = from; i < to; i++)
					page.put(inCategory.get(i));
				ok(exchange, new JSONObject().put("category", category).put("totalBooks", inCategory.length()).put("bookList", page),
						token + "|HASH_KEY_PLACEHOLDER");
			} else if ((m = match(path, "distribution/([^/]+)/ANDROID/([^/]+)/fetchBookClassInfo")).matches()) {
				ok(exchange, new JSONObject().put("bookClassList", new JSONArray().put(new JSONObject().put("bookID", m.group(2))
						.put("classInfo", classes.getOrDefault(m.group(2), new JSONArray())))), null);
			} else if ((m = match(path, "user/([^/]+)/ANDROID/([^/]+)/saveHighlightSetting")).matches()) {
				// the user's share and receive lists in the book's classes, which fetchBookClassInfo then carries
				JSONObject lists = new JSONObject(body);
				JSONArray bookClasses = classes.getOrDefault(m.group(2), new JSONArray());
				for (int i = 0; i < bookClasses.length(); i++)
					for (String role : new String[] { "learners", "instructors" })
						for (int j = 0; j < bookClasses.getJSONObject(i).getJSONArray(role).length(); j++) {
							JSONObject member = bookClasses.getJSONObject(i).getJSONArray(role).getJSONObject(j);
							if (member.getJSONObject("user").getLong("id") == userId(tokens.get(token)))
								member.put("shareList", lists.getJSONArray("shareList")).put("recieveList", lists.getJSONArray("recieveList"));
						}
				ok(exchange, new JSONObject(), null);
			} else if ((m = match(path, "collab/([^/]+)/ANDROID/([^/]+)/([^/]+)/saveTeacherAnnotations")).matches()) {
				// each page's items are kept with an id and their author; fetchTeacherAnnotations returns them
				JSONArray pages = new JSONObject(body).getJSONArray("pageUgc");
				for (int i = 0; i < pages.length(); i++) {
					JSONArray items = pages.getJSONObject(i).getJSONArray("ugcList");
					for (int j = 0; j < items.length(); j++)
						append(teacherUgc, m.group(3), items.getJSONObject(j).put("id", String.valueOf(++ugcIds))
								.put("folioID", pages.getJSONObject(i).getString("folioID"))
								.put("createdBy", new JSONObject().put("id", userId(tokens.get(token)))));
				}
				ok(exchange, new JSONObject(), null);
			} else if ((m = match(path, "collab/([^/]+)/ANDROID/([^/]+)/fetchTeacherAnnotations")).matches()) {
				ok(exchange, new JSONObject().put("timeStamp", String.valueOf(System.currentTimeMillis()))
						.put("pageUgc", byFolio(teacherUgc.getOrDefault(m.group(2), new JSONArray()))), null);
			} else if ((m = match(path, "collab/([^/]+)/ANDROID/([^/]+)/submitAnnotations")).matches()) {
				submitted.add(tokens.get(token) + "/" + m.group(2));
				ok(exchange, new JSONObject(), null);
			} else if ((m = match(path, "collab/([^/]+)/ANDROID/([^/]+)/([^/]+)/fetchStudentAnnotations")).matches()) {
				// the UGC a student synced for the book, once the student has submitted it
				JSONArray items = new JSONArray();
				for (String student : users.keySet())
					if (String.valueOf(userId(student)).equals(m.group(3)) && submitted.contains(student + "/" + m.group(2))) {
						JSONArray synced = ugc.getOrDefault(student, new HashMap<String, JSONArray>()).getOrDefault(m.group(2), new JSONArray());
						for (int i = 0; i < synced.length(); i++)
							items.put(new JSONObject(synced.getJSONObject(i).toString()).put("createdBy", new JSONObject().put("id", userId(student))));
					}
				ok(exchange, new JSONObject().put("pageUgc", byFolio(items)), null);
			} else if ((m = match(path, "user/([^/]+)/ANDROID/uploadProfilePic")).matches()) {
				JSONObject user = new JSONObject(body).getJSONObject("user");
				String name = tokens.get(token);
				content.put("profile/" + userId(name), Base64.getMimeDecoder().decode(user.getString("profilePicData")));
				JSONObject profile = new JSONObject().put("profilePicURL", root() + "content/profile/" + userId(name))
						.put("firstName", user.optString("firstName")).put("lastName", user.optString("lastName"));
				ok(exchange, new JSONObject().put("user", profile), null);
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
			} else if ((m = match(path, "collab/([^/]+)/ANDROID/([^/]+)/saveCollabData")).matches()) {
				JSONArray collabData = new JSONObject(body).getJSONArray("collabData");
				for (int i = 0; i < collabData.length(); i++) {
					JSONArray receivers = collabData.getJSONObject(i).getJSONArray("receivers"), ids = new JSONArray();
					for (int j = 0; j < receivers.length(); j++)
						ids.put(receivers.getJSONObject(j).getLong("id"));
					shares.put(collabData.getJSONObject(i).getString("ugcID"), ids);
				}
				ok(exchange, new JSONObject().put("timestamp", String.valueOf(System.currentTimeMillis())).put("collabData", collabData), null);
			} else if ((m = match(path, "collab/([^/]+)/ANDROID/([^/]+)/v3.9.4/fetchCollabData")).matches()) {
				// the book's UGC of other users that is shared with this user
				JSONArray shared = new JSONArray();
				for (String owner : users.keySet()) {
					JSONArray items = ugc.getOrDefault(owner, new HashMap<String, JSONArray>()).getOrDefault(m.group(2), new JSONArray());
					for (int i = 0; i < items.length(); i++)
						if (sharedWith(items.getJSONObject(i).getString("id"), userId(tokens.get(token))))
							shared.put(new JSONObject(items.getJSONObject(i).toString()).put("createdBy", String.valueOf(userId(owner))));
				}
				ok(exchange, new JSONObject().put("timestamp", String.valueOf(System.currentTimeMillis())).put("ugcList", shared), null);
			} else if ((m = match(path, "user/([^/]+)/ANDROID/([^/]+)/fetchCollabShareData")).matches()) {
				// whom this user's UGC of the book is shared with
				JSONArray shareList = new JSONArray();
				JSONArray items = ugc.getOrDefault(tokens.get(token), new HashMap<String, JSONArray>()).getOrDefault(m.group(2), new JSONArray());
				for (int i = 0; i < items.length(); i++)
					if (shares.containsKey(items.getJSONObject(i).getString("id")))
						shareList.put(new JSONObject().put("ugcID", items.getJSONObject(i).getString("id")).put("shareList", shares.get(items.getJSONObject(i).getString("id"))));
				ok(exchange, new JSONObject().put("ugcSharelist", shareList), null);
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
			} else if ((m = Pattern.compile("/services/api/elasticsearch/distribution/([^/]+)/Android/searchV2").matcher(path)).matches()) {
				ok(exchange, new JSONObject().put("searchResult", search(new JSONObject(body))), null);
			} else {
				error(exchange, 404, "Unknown service " + path);
			}
		} catch (Exception e) {
			error(exchange, 400, "Bad request: " + e.getMessage());
		}
	}

	/** The catalogue entries of the given book ids, in their order. */
	private JSONArray books(Iterable<String> ids) throws Exception {
		JSONArray found = new JSONArray();
		for (String id : ids)
			for (JSONObject entry : catalogue)
				if (entry.getJSONObject("book").optString("id").equals(id))
					found.put(entry);
		return found;
	}

	/** The part of a list from the startIndex to the endIndex header. */
	private static JSONArray range(JSONArray list, HttpExchange exchange) throws Exception {
		JSONArray page = new JSONArray();
		for (int i = Integer.parseInt(exchange.getRequestHeaders().getFirst("startIndex")); i < Math.min(list.length(),
				Integer.parseInt(exchange.getRequestHeaders().getFirst("endIndex"))); i++)
			page.put(list.get(i));
		return page;
	}

	/** The books whose title, author or description hold the search text (within the given ISBNs, if any). */
	private JSONObject search(JSONObject query) throws Exception {
		String text = query.optString("searchText").toLowerCase();
		JSONArray isbns = query.optJSONArray("books");
		JSONArray hits = new JSONArray();
		for (JSONObject entry : catalogue) {
			JSONObject book = entry.getJSONObject("book");
			if (isbns != null && isbns.length() > 0 && !isbns.toString().contains("\"" + book.optString("isbn") + "\""))
				continue;
			String metadata = (book.optString("title") + " " + book.optString("author") + " " + book.optString("description")).toLowerCase();
			if (metadata.contains(text))
				hits.put(new JSONObject().put("bookId", book.getLong("id")).put("isbn", book.optString("isbn"))
						.put("title", book.optString("title")).put("author", book.optString("author")));
		}
		int from = Math.min(query.optInt("from"), hits.length());
		int to = Math.min(hits.length(), from + query.optInt("size", hits.length()));
		JSONArray page = new JSONArray();
		for (int i = from; i < to; i++)
			page.put(hits.get(i));
		return new JSONObject().put("total", hits.length()).put("hits", page);
	}

	/** A book's class analytics, from the tracking data its learners saved for that book and class. */
	private JSONObject classAnalytics(String bookId, String classId) throws Exception {
		JSONArray students = new JSONArray();
		long classTime = 0, classSessions = 0, classPages = 0, classNotes = 0, opened = 0;
		for (Map.Entry<String, JSONArray> user : tracking.entrySet()) {
			long time = 0, sessions = 0, notes = 0;
			Set<String> pages = new HashSet<String>();
			for (int i = 0; i < user.getValue().length(); i++) {
				JSONArray trackings = user.getValue().getJSONObject(i).optJSONArray("trackings");
				for (int j = 0; trackings != null && j < trackings.length(); j++) {
					JSONObject session = trackings.getJSONObject(j);
					if (!bookId.equals(session.optString("bookID")) || !classId.equals(session.optString("classID")))
						continue;
					sessions++;
					JSONArray pageTracking = session.optJSONArray("pageTracking");
					for (int k = 0; pageTracking != null && k < pageTracking.length(); k++) {
						time += pageTracking.getJSONObject(k).optLong("timeSpent");
						notes += pageTracking.getJSONObject(k).optLong("totalNotesCreated");
						pages.add(pageTracking.getJSONObject(k).optString("pageID"));
					}
				}
			}
			if (sessions == 0)
				continue;
			students.put(new JSONObject().put("id", String.valueOf(userId(user.getKey()))).put("name", user.getKey())
					.put("bookOpened", "1").put("totalSession", String.valueOf(sessions)).put("totalTime", String.valueOf(time))
					.put("avgSessionTime", String.valueOf(time / sessions)).put("pagesRead", String.valueOf(pages.size()))
					.put("noteCreated", String.valueOf(notes)));
			opened++;
			classTime += time;
			classSessions += sessions;
			classPages += pages.size();
			classNotes += notes;
		}
		String name = "";
		JSONArray bookClasses = classes.getOrDefault(bookId, new JSONArray());
		for (int i = 0; i < bookClasses.length(); i++)
			if (classId.equals(bookClasses.getJSONObject(i).getString("id")))
				name = bookClasses.getJSONObject(i).getString("name");
		JSONObject classAnalytics = new JSONObject().put("id", classId).put("name", name).put("bookOpened", String.valueOf(opened))
				.put("totalSession", String.valueOf(classSessions)).put("totalTime", String.valueOf(classTime))
				.put("avgSessionTime", String.valueOf(classSessions == 0 ? 0 : classTime / classSessions))
				.put("pagesRead", String.valueOf(classPages)).put("noteCreated", String.valueOf(classNotes));
		return new JSONObject().put("classAnalytics", classAnalytics).put("studentAnalytics", students);
	}

	/** A reader's pace in a book, from the tracking data saved and the page count of the catalogue entry. */
	private JSONObject readingSpeed(String user, String bookId) throws Exception {
		long time = 0;
		Set<String> pages = new HashSet<String>();
		JSONArray saved = tracking.getOrDefault(user, new JSONArray());
		for (int i = 0; i < saved.length(); i++) {
			JSONArray trackings = saved.getJSONObject(i).optJSONArray("trackings");
			for (int j = 0; trackings != null && j < trackings.length(); j++) {
				JSONArray pageTracking = trackings.getJSONObject(j).optJSONArray("pageTracking");
				for (int k = 0; bookId.equals(trackings.getJSONObject(j).optString("bookID")) && pageTracking != null && k < pageTracking.length(); k++) {
					time += pageTracking.getJSONObject(k).optLong("timeSpent");
					pages.add(pageTracking.getJSONObject(k).optString("pageID"));
				}
			}
		}
		int total = 0;
		for (JSONObject entry : catalogue)
			if (bookId.equals(entry.getJSONObject("book").optString("id")))
				total = entry.getJSONObject("book").optInt("pages");
		long perPage = pages.isEmpty() ? 0 : time / pages.size();
		return new JSONObject().put("PAGES", String.valueOf(total)).put("avgTimePerPage", String.valueOf(perPage))
				.put("completionPercentage", String.valueOf(total == 0 ? 0 : pages.size() * 100 / total))
				.put("timeNeeded", String.valueOf(Math.max(0, total - pages.size()) * perPage));
	}

	private boolean sharedWith(String ugcId, long user) throws Exception {
		JSONArray receivers = shares.getOrDefault(ugcId, new JSONArray());
		for (int i = 0; i < receivers.length(); i++)
			if (receivers.getLong(i) == user)
				return true;
		return false;
	}

	/** UGC items grouped by their folioID, as the annotation fetches answer them. */
	private static JSONArray byFolio(JSONArray items) throws Exception {
		Map<String, JSONArray> pages = new LinkedHashMap<String, JSONArray>();
		for (int i = 0; i < items.length(); i++)
			pages.computeIfAbsent(items.getJSONObject(i).optString("folioID"), k -> new JSONArray()).put(items.getJSONObject(i));
		JSONArray pageUgc = new JSONArray();
		for (Map.Entry<String, JSONArray> page : pages.entrySet())
			pageUgc.put(new JSONObject().put("folioID", page.getKey()).put("ugcList", page.getValue()));
		return pageUgc;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
			if (d != 0)
				return d;
		}
		return 0;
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
		ok(exchange, json, signed, "200");
	}

	private static void ok(HttpExchange exchange, JSONObject json, String signed, String responseCode) throws Exception {
		String text = json.put("responseCode", responseCode).toString();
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
