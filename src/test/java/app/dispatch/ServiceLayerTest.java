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
import com.rentalio.database.datamodel.ScormVO;
import com.rentalio.service.adapter.DralanixServiceAdapter;
import com.rentalio.service.response.BookDownloadServiceResponse;
import com.rentalio.service.response.FetchBookLastVisitedFolioResponce;
import com.rentalio.service.response.LoginResponse;
import com.rentalio.service.response.ScormActivityResponce;
import com.rentalio.service.response.UGCSyncResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.net.URLEncoder;
import java.util.function.Consumer;
import java.net.ServerSocket;
import java.util.Collections;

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
		server = new DralanixServer(freePort(), Collections.singletonMap("reader@example.org", "secret"));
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

		assertTrue(call(l -> adapter.pageTracking(token, 501L, "{\"pages\":[{\"folio\":\"folio-12\",\"seconds\":40}]}", l)).response.isSuccess());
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
	}

	@Test
	public void errorsReachRequestErrorOccured() throws Exception {
		Result badToken = call(l -> adapter.validateUserToken(context, "not-a-token", l));
		assertEquals(401, badToken.error.getErrorCode());
		assertEquals(401, call(l -> adapter.login("reader@example.org", "wrong", l)).error.getErrorCode());

		// device licences are always refused
		Result licence = call(l -> adapter.bookLicenceConsumed(token, 501L, "dist9", l));
		assertEquals(403, licence.error.getErrorCode());

		server.stop();
		Result down = call(l -> adapter.validateUserToken(context, token, l));
		assertNotNull(down.error);
		assertEquals(1001, down.error.getAdditionalInfo().get("connectionerror"));
	}
}
