package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dralanix.server.DralanixServer;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.database.datamodel.ScormVO;
import com.rentalio.service.adapter.DralanixServiceAdapter;
import app.database.DatabaseHelper;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.database.datamodel.FecthCollaborationDataVO;
import com.rentalio.service.datamodel.UGCFetchResponseObject;
import com.rentalio.database.datamodel.FetchTeacherAnnotationVO;
import com.rentalio.commons.datamodel.UserPageVO;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.AnalyticsDataVo;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;
import com.rentalio.service.response.ApplicationUpdateResponce;
import com.rentalio.service.response.BookDownloadServiceResponse;
import com.rentalio.service.response.BooklistPerCategoryResponse;
import com.rentalio.service.response.ElasticSearchResponse;
import com.rentalio.service.response.FetchAnalyticsServiceResponse;
import com.rentalio.service.response.FetchBookByIdResponse;
import com.rentalio.service.response.FetchCollaborationResponse;
import com.rentalio.service.response.FetchCollaborationShareDataResponse;
import com.rentalio.service.response.FetchBookListServiceResponse;
import com.rentalio.service.response.FetchStudentDataServiceResponse;
import com.rentalio.service.response.FetchTeacherAnnotationsResponse;
import com.rentalio.service.response.FetchbookClassesServieResponse;
import com.rentalio.service.response.GetBookReadingResponse;
import com.rentalio.service.response.UploadProfilePicResponse;
import com.rentalio.service.response.FetchBookLastVisitedFolioResponce;
import com.rentalio.service.response.LoginResponse;
import com.rentalio.service.response.ScormActivityResponce;
import com.rentalio.service.response.UGCSyncResponse;
import com.rentalio.service.response.UserSetttingResponse;
import com.rentalio.service.response.RefreshUserTokenResponse;
import com.rentalio.service.response.ContentServerAuthResponse;
import com.rentalio.service.response.FetchClientSecureUrlResponse;
import com.rentalio.service.response.ExternalSecureUrlResponse;
import com.rentalio.service.response.ToCTimeIndexResponse;
import com.rentalio.service.response.DownloadAllBooksResponse;
import com.rentalio.service.response.FetchFavoriteBookResponse;
import com.rentalio.service.response.RecentlyViewedBookshelfResponse;
import com.rentalio.service.response.FetchBooksForCollectionResponse;
import com.rentalio.service.response.FetchCollectionCBMIdResponse;
import com.rentalio.service.response.RefreshBookListResponse;
import com.rentalio.commons.datamodel.DownloadDeleteBookResponseVo;
import com.rentalio.commons.datamodel.LinkVO;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import java.util.Date;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Consumer;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** DralanixServiceAdapter calls, run by RequestDispatcher / ServiceExecutor against the Dralanix server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLayerTest {

	private Context context;
	private DralanixServer server;
	private String token;

	/** What the listener was given: the parsed response or the error. */
	private static class Result implements IServiceResponseListener {
		IServiceResponse response;
		ServiceException error;
		boolean done;

		@Override
		public void requestCompleted(IServiceResponse response) {
			this.response = response;
			done = true;
		}

		@Override
		public void requestErrorOccured(ServiceException error) {
			this.error = error;
			done = true;
		}
	}

	private DralanixServiceAdapter adapter;

	@Before
	public void startServer() throws Exception {
		context = ApplicationProvider.getApplicationContext();
		Map<String, String> users = new HashMap<String, String>();
		users.put("reader@example.org", "secret");
		users.put("teacher@example.org", "chalk");
		server = new DralanixServer(freePort(), users);
		server.start();
		ServiceConstant.SERVICE_SERVER_ROOT = server.root();
		NetworkRequest login = new NetworkRequest(server.root() + "services/api/reader/user/dev1/ANDROID/authenticateUser", context);
		login.setRequestBody("", "{\"user\":{\"userName\":\"reader@example.org\",\"password\":\"secret\"}}");
		login.execute(HttpMethod.POST);
		token = new JSONObject(login.getResponseBody()).getString("userToken");
		adapter = new DralanixServiceAdapter(context, "client1", server.root());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Makes one adapter call and waits for what its listener is given. */
	private Result call(Consumer<IServiceResponseListener> request) throws Exception {
		Result result = new Result();
		request.accept(result);
		for (int i = 0; i < 500 && !result.done; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no answer", result.done);
		return result;
	}

	@Test
	public void callsReachTheServerAndListenerGetsParsedResponses() throws Exception {
		LoginResponse login = (LoginResponse) call(l -> adapter.login("reader@example.org", "secret", l)).response;
		assertEquals("client1", login.getClientId());
		assertTrue(call(l -> adapter.validateUserToken(context, login.getToken(), l)).response.isSuccess());

		// the last page saved for a book is the one fetched for it
		String folio = URLEncoder.encode("{\"page\":\"12\",\"chapterid\":2}", "UTF-8");
		assertTrue(call(l -> adapter.saveLastPageAccessed(token, folio, 501L, l)).response.isSuccess());
		FetchBookLastVisitedFolioResponce lastPage = (FetchBookLastVisitedFolioResponce) call(l -> adapter.fetchBookLastVisitedFolio(l, token, 501L)).response;
		assertEquals("12", lastPage.getmPage());
		assertEquals(2, lastPage.getmChapterid());

		ScormVO sco = new ScormVO(context);
		sco.setmSCO_ID(12L);
		sco.setmBOOK_ID(501L);
		sco.setmCLASS_ID("class1");
		sco.setmCMICORE(new JSONObject().put("lesson_status", "completed"));
		assertTrue(call(l -> adapter.getuserScormList(token, sco, l)).response.isSuccess());
		ScormVO fetched = ((ScormActivityResponce) call(l -> adapter.getUserScormFetchList(token, "class1", 501L, l)).response).get_listOfData().get(0);
		assertEquals(12L, fetched.getmSCO_ID());
		assertEquals("completed", fetched.getmCMICORE().getString("lesson_status"));

		// UGC synced for a book (saved under its book id, not the user id) is what the next fetch returns
		JSONArray notes = new JSONArray().put(new JSONObject().put("localId", "n1").put("type", "2").put("ugcData", "a note"));
		UGCSyncResponse synced = (UGCSyncResponse) call(l -> adapter.backgroundSaveUGC(7L, "", 501L, "1.0", token, false, notes, l)).response;
		assertEquals(1, synced.getListOfUGCItems().get(501L).getUGCResponseItems().size());
		UGCSyncResponse fetchedUgc = (UGCSyncResponse) call(l -> adapter.backgroundFetchUGC(7L, 501L, "1.0", token, "0", l)).response;
		assertEquals("a note", fetchedUgc.getListOfData().get(0).getUGCData());
		assertTrue(call(l -> adapter.notifyUserSharedRequest(31L, 7, token, l)).response.isSuccess());

		// the package answer is signed with the hash header; the request accepts it only when it matches
		BookDownloadServiceResponse download = (BookDownloadServiceResponse) call(l -> adapter.getUserBookDownload(501L, token, "reader", l)).response;
		assertEquals(server.root() + "content/501.zip", download.getBookURL());

		// download-all answers each book's package (the token goes in the usertoken header, the user id as client id)
		server.putPackage("502", "502.tar", new byte[] { 1, 2 });
		List<DownloadDeleteBookResponseVo> all = ((DownloadAllBooksResponse) call(l -> adapter.downloadAllBooksRequest(token, "7", new JSONArray().put(501).put(502), l)).response).getDownloadAllBooksResponseObj();
		assertEquals(server.root() + "content/502.tar", all.get(1).getBookUrl());
		assertEquals("2", all.get(1).getFileSize());
		// the TOC time index request calls the package service's URL as given and hands on its answer
		String tocUrl = server.root() + "services/api/reader/distribution/dev1/ANDROID/502/package?state=offline&usertoken=" + token;
		assertEquals(server.root() + "content/502.tar", ((ToCTimeIndexResponse) call(l -> adapter.tocTimeIndexRequest(tocUrl, l)).response).getData());

		// the content server's cookie, a secure URL and an external link signed for the user
		assertTrue(((ContentServerAuthResponse) call(l -> adapter.authContentServer(501L, token, l)).response).getCookie().length() > 0);
		ArrayList<NameValuePair> pairs = new ArrayList<>(List.of(new BasicNameValuePair("url", server.root() + "content/502.tar")));
		assertTrue(((FetchClientSecureUrlResponse) call(l -> adapter.secureUrl(l, pairs, token)).response).getURL().startsWith(server.root() + "content/502.tar?sig="));
		LinkVO link = new LinkVO();
		link.setUrl("https://example.org/page?id=3");
		assertTrue(((ExternalSecureUrlResponse) call(l -> adapter.getSecureUrlForExternallink(link, token, l)).response).getURL().startsWith("https://example.org/page?id=3&sig="));

		// the user's settings set on the server are fetched; a refreshed token serves later calls
		server.putUserSetting("reader@example.org", new JSONObject().put("themeJsonURL", server.root() + "content/theme.json").put("clientSetting", new JSONObject().put("logoURL", "logo.png")));
		UserSetttingResponse setting = (UserSetttingResponse) call(l -> adapter.getTheamOfUser(token, l)).response;
		assertEquals(server.root() + "content/theme.json", setting.getSettingVO().getThemeJsonUrl());
		String refreshed = ((RefreshUserTokenResponse) call(l -> adapter.refreshUserToken(token, "", l)).response).getUserVO().getToken();
		assertTrue(call(l -> adapter.validateUserToken(context, refreshed, l)).response.isSuccess());

		// a reset is asked for a known user; a changed password is the one the next sign-in takes. changePasswordOfUser hands its
		// four strings on in the order ChangePasswordService reads them (token, user name, old password, new password)
		assertTrue(call(l -> adapter.resetPasswordOfUser("reader@example.org", l)).response.isSuccess());
		assertTrue(call(l -> adapter.changePasswordOfUser(token, "reader@example.org", "secret", "quill", l)).response.isSuccess());
		assertNotNull(call(l -> adapter.login("reader@example.org", "quill", l)).response);

		// the uploaded picture is served at the URL handed back; an app older than the server's version must update
		UploadProfilePicResponse pic = (UploadProfilePicResponse) call(l -> adapter.uploadProfilePic(Base64.getEncoder().encodeToString(new byte[] { 1, 2, 3 }), token, "Ada", "Lovelace", l)).response;
		assertEquals("Lovelace", pic.getLastName());
		try (InputStream picture = new URL(pic.getProfilePicUrl()).openStream()) {
			assertEquals(3, picture.readAllBytes().length);
		}
		DralanixSDKModel.getInstance().setApplicationDetails("reader", "1.2");
		server.setAppVersion("1.10");
		assertEquals(426, ((ApplicationUpdateResponce) call(l -> adapter.applicationUpdate(l)).response).getResponseCode());
		server.setAppVersion("1.2");
		assertEquals(200, ((ApplicationUpdateResponce) call(l -> adapter.applicationUpdate(l)).response).getResponseCode());
	}

	@Test
	public void bookListsCategoriesAndSearchServeTheCatalogue() throws Exception {
		server.putBook(new JSONObject().put("encryption", true).put("book", new JSONObject().put("id", 501).put("isbn", "978-1").put("title", "Dragons of Old")
				.put("thumbURL", "t.png").put("author", "A. Writer").put("category", "Fantasy").put("collection", "Wyrms").put("assignedkitabooId", "cbm-77").put("formats", new JSONArray().put(new JSONObject().put("name", "EPUB")))
				.put("chapterAccessIdsList", new JSONArray().put(1).put(3))));
		server.putBook(new JSONObject().put("book", new JSONObject().put("id", 502).put("isbn", "978-2").put("title", "Atlas").put("thumbURL", "t.png").put("category", "Maps")));

		// sorted by title; the partial licence's chapter list is kept on the book
		FetchBookListServiceResponse list = (FetchBookListServiceResponse) call(l -> adapter.fetchBookList(token, false, l)).response;
		assertEquals("Atlas", list.getUserBooksVo().get(0).getBookTitle());
		UserBookVO dragons = (UserBookVO) list.getUserBooksVo().get(1);
		assertEquals(EBookType.EPUB, dragons.getBookType());
		assertEquals("[1,3]", dragons.getBookChapterAccess());
		FetchBookByIdResponse info = (FetchBookByIdResponse) call(l -> adapter.fetchBookDetailsById(token, 502L, l)).response;
		assertEquals("Atlas", new JSONObject(info.getmBookResponse()).getJSONArray("bookList").getJSONObject(0).getJSONObject("book").getString("title"));

		// the category answer is accepted only with the server's signed hash
		BooklistPerCategoryResponse fantasy = (BooklistPerCategoryResponse) call(l -> adapter.fetchBooklistAsPerCategory(token, "7", 0, 10, "Fantasy", l)).response;
		assertEquals(1, new JSONObject(fantasy.getmBookResponse()).getInt("totalBooks"));

		// a collection within a category, a book's assigned id, the insight shelf of a category, and the books changed since a time
		FetchBooksForCollectionResponse collection = (FetchBooksForCollectionResponse) call(l -> adapter.FetchBooksForCollectionRequest(token, "Fantasy", "Wyrms", 0, 10, "client1", l)).response;
		assertEquals(1, new JSONObject(collection.getmBookResponse()).getInt("totalBooks"));
		assertEquals("cbm-77", ((FetchCollectionCBMIdResponse) call(l -> adapter.fetchCollectionCBMIdRequest(token, 501L, l)).response).getAssignedDralanixId());
		assertEquals("Atlas", ((UserBookVO) ((BooklistPerCategoryResponse) call(l -> adapter.fetchBooklistAsPerCategoryForInsight(token, "Maps", 0, 10, "title", l)).response).getmBookArrayList().get(0)).getBookTitle());
		RefreshBookListResponse changed = (RefreshBookListResponse) call(l -> adapter.refreshBookListRequest(token, new ArrayList<>(List.of(new Date(0))), new ArrayList<>(List.of(502L, 999L)), new JSONArray(), token, l)).response;
		assertEquals(1, new JSONObject(changed.getmBookResponse()).getJSONArray("bookList").length());

		// favourites are the user's; recently viewed are the books whose last page was saved, latest first
		server.putFavourite("reader@example.org", "502");
		FetchFavoriteBookResponse favourites = (FetchFavoriteBookResponse) call(l -> adapter.fetchFavouriteBookList(token, "client1", l)).response;
		assertEquals("Atlas", new JSONObject(favourites.getmBookResponse()).getJSONArray("bookList").getJSONObject(0).getJSONObject("book").getString("title"));
		call(l -> adapter.saveLastPageAccessed(token, "12", 502L, l));
		call(l -> adapter.saveLastPageAccessed(token, "3", 501L, l));
		RecentlyViewedBookshelfResponse recent = (RecentlyViewedBookshelfResponse) call(l -> adapter.recentlyViewedBooksOnBookshelf(token, "client1", l)).response;
		assertEquals(501, new JSONObject(recent.getmBookResponse()).getJSONArray("bookList").getJSONObject(0).getJSONObject("book").getInt("id"));

		ElasticSearchResponse found = (ElasticSearchResponse) call(l -> adapter.elasticSearch(0, 10, "dragons", new JSONArray(), null, null, token, l)).response;
		assertEquals(1, found.getSearchResult().total);
		assertEquals(501L, found.getSearchResult().hits.get(0).bookId);
	}

	@Test
	public void classesAnalyticsAndAnnotationsGoBetweenStudentAndTeacher() throws Exception {
		String teacher = ((LoginResponse) call(l -> adapter.login("teacher@example.org", "chalk", l)).response).getToken();
		long teacherId = Math.abs("teacher@example.org".hashCode()), readerId = Math.abs("reader@example.org".hashCode());
		server.putClass("501", "class1", "Class 1", "teacher@example.org", "reader@example.org");
		UserClassVO bookClass = (UserClassVO) ((FetchbookClassesServieResponse) call(l -> adapter.getClassesOfBook(501L, teacherId, teacher, l)).response).getClassesList().get(0);
		assertEquals("Class 1", bookClass.getName());
		assertEquals(readerId, bookClass.getStudentList().get(0).getUserID());
		// the highlights a student shares with the class teacher are in the student's next class list
		UserClassVO mine = (UserClassVO) ((FetchbookClassesServieResponse) call(l -> adapter.getClassesOfBook(501L, readerId, token, l)).response).getClassesList().get(0);
		mine.getShareUserList().add((int) teacherId);
		assertTrue(call(l -> adapter.submitHighlightSettingRequest(token, 501L, new ArrayList<>(List.of(mine)), l)).response.isSuccess());
		UserClassVO saved = (UserClassVO) ((FetchbookClassesServieResponse) call(l -> adapter.getClassesOfBook(501L, readerId, token, l)).response).getClassesList().get(0);
		assertTrue(saved.getShareUserList().contains((int) teacherId));

		// the class analytics count what the student's tracking data says (120 s = 2 min)
		String trackings = new JSONObject().put("trackings", new JSONArray().put(new JSONObject().put("bookID", 501).put("classID", "class1")
				.put("pageTracking", new JSONArray().put(new JSONObject().put("pageID", "f12").put("timeSpent", 120).put("totalNotesCreated", 1))))).toString();
		assertTrue(call(l -> adapter.pageTracking(token, 501L, trackings, l)).response.isSuccess());
		AnalyticsDataVo analytics = ((FetchAnalyticsServiceResponse) call(l -> adapter.getAnalytics(501L, teacher, "class1", l)).response).getListOfdata().get(0);
		assertEquals(2, analytics.gettotalTime());
		assertEquals(1, analytics.getUserColl().size());
		server.putBook(new JSONObject().put("book", new JSONObject().put("id", 501).put("pages", 4)));
		GetBookReadingResponse speed = (GetBookReadingResponse) call(l -> adapter.getBookReadingSpeed(501L, token, l)).response;
		assertEquals("25", speed.getCompletionPercentage());
		assertEquals("360", speed.getTimeNeeded());

		// a student's synced pen mark reaches the teacher only once the student submits
		String pen = URLEncoder.encode("{\"LineStyle\":\"0\",\"LineWidth\":\"3\",\"LineColor\":\"#ff0000\",\"PathPoints\":\"[{\\\"x\\\":1,\\\"y\\\":2}]\"}", "UTF-8");
		JSONArray marks = new JSONArray().put(new JSONObject().put("localId", "p1").put("type", "3").put("folioID", "f12").put("createdOn", "2026-12-11 01:00:00")
				.put("status", "NEW").put("metadata", pen));
		call(l -> adapter.backgroundSaveUGC(readerId, "", 501L, "1.0", token, false, marks, l));
		assertEquals(0, ((FetchStudentDataServiceResponse) call(l -> adapter.getStudentAnnotation(teacher, 501L, readerId, "1.0", l)).response).getUserpageList().size());
		assertTrue(call(l -> adapter.submitStudentData(token, 501L, l)).response.isSuccess());
		UserPageVO page = ((FetchStudentDataServiceResponse) call(l -> adapter.getStudentAnnotation(teacher, 501L, readerId, "1.0", l)).response).getUserpageList().get(0);
		assertEquals("f12", page.getFolioID());
		assertEquals(2, page.getPenColl().get(0).getPointarray().get(0).y);

		// a note synced and shared with the teacher (as the reader database keeps it) reaches the teacher's collaboration fetch
		JSONArray notes = new JSONArray().put(new JSONObject().put("localId", "n1").put("type", "2").put("folioID", "f12").put("ugcData", "ask about this"));
		call(l -> adapter.backgroundSaveUGC(readerId, "", 501L, "1.0", token, false, notes, l));
		String noteId = "";
		for (UGCFetchResponseObject item : ((UGCSyncResponse) call(l -> adapter.backgroundFetchUGC(readerId, 501L, "1.0", token, "0", l)).response).getListOfData())
			if (item.getUGCData().equals("ask about this")) noteId = item.getUGCID();
		new DatabaseHelper(context).getWritableDatabase().execSQL("INSERT INTO UGCData (UserID, BookId, type, isSynced, sharedDataSyncStatus, id, sharedWith)"
				+ " VALUES (" + readerId + ", 501, 2, 1, 0, " + noteId + ", '{\"receivers\":[{\"id\":" + teacherId + "}]}')");
		assertTrue(call(l -> assertTrue(adapter.saveCollaborationData(501L, readerId, token, l))).response.isSuccess());
		FecthCollaborationDataVO received = ((FetchCollaborationResponse) call(l -> adapter.fecthCollaborationData(teacher, 501L, "0", "1.0", l)).response).getFetchCollabList().get(0);
		assertEquals("ask about this", received.getUGCData());
		assertEquals(String.valueOf(readerId), received.getCreatedBy());
		assertEquals(List.of((int) teacherId), ((FetchCollaborationShareDataResponse) call(l -> adapter.fetchCollaborationShareData(token, 501L, "0", l)).response)
				.getFetchCollaborationShareDataList().get(0).getUserList());

		String note = new JSONObject().put("pageUgc", new JSONArray().put(new JSONObject().put("folioID", "f12").put("ugcList", new JSONArray().put(new JSONObject()
				.put("localId", "t1").put("ugcData", "see page 12").put("type", "2").put("metadata", "{}").put("important", "false").put("status", "NEW"))))).toString();
		assertTrue(call(l -> adapter.submitTeacherAnnotation(context, null, note, 501L, teacherId, teacher, l)).response.isSuccess());
		FetchTeacherAnnotationVO fetched = ((FetchTeacherAnnotationsResponse) call(l -> adapter.getTeacherAnnotation(501L, readerId, token, "1.0", l)).response).getListOfAnnotataion().get(0);
		assertEquals("see page 12", fetched.getUGCData());
		assertEquals(teacherId, fetched.getCreatedByID());
	}

	@Test
	public void errorsReachRequestErrorOccured() throws Exception {
		Result badToken = call(l -> adapter.validateUserToken(context, "not-a-token", l));
		assertEquals(401, badToken.error.getErrorCode());
		assertEquals(401, call(l -> adapter.login("reader@example.org", "wrong", l)).error.getErrorCode());
		assertEquals(404, call(l -> adapter.resetPasswordOfUser("nobody@example.org", l)).error.getErrorCode());

		// device licences are always refused
		Result licence = call(l -> adapter.bookLicenceConsumed(token, 501L, "dist9", l));
		assertEquals(403, licence.error.getErrorCode());
		assertEquals(SERVICETYPES.MARK_DEVICE_CONSUMED_REQUEST, licence.error.getServiceType());
		assertEquals(403, call(l -> adapter.BookLicenceRelease(token, 501L, "dist9", l)).error.getErrorCode());

		server.stop();
		Result down = call(l -> adapter.validateUserToken(context, token, l));
		assertNotNull(down.error);
		assertEquals(1001, down.error.getAdditionalInfo().get("connectionerror"));
	}
}
