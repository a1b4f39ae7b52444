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
import com.rentalio.service.response.BookDownloadServiceResponse;
import com.rentalio.service.response.LoginResponse;
import com.rentalio.service.response.ScormActivityResponce;
import com.rentalio.service.response.UGCSyncResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.lang.ref.SoftReference;
import java.net.ServerSocket;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.service.ServiceRequest;
import app.service.request.AcceptCollaborationRequest;
import app.service.request.BookDownloadRequest;
import app.service.request.DeviceConsumeRequest;
import app.service.request.FetchUgcRequest;
import app.service.request.LoginService;
import app.service.request.PageTrackingService;
import app.service.request.SaveLastPageRequest;
import app.service.request.ScormListRequest;
import app.service.request.ScormSaveRequest;
import app.service.request.UgcSyncRequest;
import app.service.request.ValidateUserTokenRequest;

/** Service requests run by RequestDispatcher / ServiceExecutor against the Dralanix server stand-in. */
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

	/** Hands the result on as DralanixServiceAdapter does. */
	private static final app.dispatch.HttpMethod ADAPTER = new app.dispatch.HttpMethod() {
		@Override
		public void requestCompleted(SoftReference<ServiceRequest> reference, IServiceResponseListener listener) {
			listener.requestCompleted(reference.get().getData());
		}

		@Override
		public void requestErrorOccured(SoftReference<ServiceRequest> reference, IServiceResponseListener listener) {
			IServiceResponse data = reference.get().getData();
			listener.requestErrorOccured(data == null ? null : data.getErrorMessage());
		}
	};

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

	private Result run(ServiceRequest request) throws Exception {
		Result result = new Result();
		RequestDispatcher.getInstance(context).executeTracked(request, ADAPTER, result);
		for (int i = 0; i < 500 && !result.done; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no answer", result.done);
		return result;
	}

	@Test
	public void callsReachTheServerAndListenerGetsParsedResponses() throws Exception {
		LoginResponse login = (LoginResponse) run(new LoginService(context, "reader@example.org", "secret", "dev1", "client1")).response;
		assertEquals("client1", login.getClientId());
		assertTrue(run(new ValidateUserTokenRequest(context, "dev1", login.getToken())).response.isSuccess());

		assertTrue(run(new SaveLastPageRequest(context, token, "folio-12", "501", "client1", 7L)).response.isSuccess());
		NetworkRequest lastPage = new NetworkRequest(server.root() + "services/api/reader/books/501/ANDROID/7/getLastPageAccessed", context);
		lastPage.addHeader("usertoken", token);
		lastPage.execute(HttpMethod.GET);
		assertEquals("folio-12", new JSONObject(lastPage.getResponseBody()).getString("LastPageFolio"));

		assertTrue(run(new PageTrackingService(context, 501L, token, "7", "{\"pages\":[{\"folio\":\"folio-12\",\"seconds\":40}]}")).response.isSuccess());
		ScormVO sco = new ScormVO(context);
		sco.setmSCO_ID(12L);
		sco.setmBOOK_ID(501L);
		sco.setmCLASS_ID("class1");
		sco.setmCMICORE(new JSONObject().put("lesson_status", "completed"));
		assertTrue(run(new ScormSaveRequest(token, context, sco)).response.isSuccess());
		ScormVO fetched = ((ScormActivityResponce) run(new ScormListRequest(token, context, "7", 501L, "class1")).response).get_listOfData().get(0);
		assertEquals(12L, fetched.getmSCO_ID());
		assertEquals("completed", fetched.getmCMICORE().getString("lesson_status"));

		// UGC synced for a book (saved under its book id, not the user id) is what the next fetch returns
		JSONArray notes = new JSONArray().put(new JSONObject().put("localId", "n1").put("type", "2").put("ugcData", "a note"));
		UGCSyncResponse synced = (UGCSyncResponse) run(new UgcSyncRequest(context, 7L, "1.0", 501L, token, false, "", notes)).response;
		assertEquals(1, synced.getListOfUGCItems().get(501L).getUGCResponseItems().size());
		UGCSyncResponse fetchedUgc = (UGCSyncResponse) run(new FetchUgcRequest(context, token, 0L, 501L, "1.0", "0")).response;
		assertEquals("a note", fetchedUgc.getListOfData().get(0).getUGCData());
		assertTrue(run(new AcceptCollaborationRequest(context, 31L, 7, "dev1", token)).response.isSuccess());

		// the package answer is signed with the hash header; the request accepts it only when it matches
		BookDownloadServiceResponse download = (BookDownloadServiceResponse) run(new BookDownloadRequest(context, 501L, token, "dist9", "reader")).response;
		assertEquals(server.root() + "content/501.zip", download.getBookURL());
	}

	@Test
	public void errorsReachRequestErrorOccured() throws Exception {
		Result badToken = run(new ValidateUserTokenRequest(context, "dev1", "not-a-token"));
		assertEquals(401, badToken.error.getErrorCode());
		assertEquals(401, run(new LoginService(context, "reader@example.org", "wrong", "dev1", "client1")).error.getErrorCode());

		// device licences are always refused
		Result licence = run(new DeviceConsumeRequest(context, token, "dev1", 501L, "dist9"));
		assertEquals(403, licence.error.getErrorCode());

		server.stop();
		Result down = run(new ValidateUserTokenRequest(context, "dev1", token));
		assertNotNull(down.error);
		assertEquals(1001, down.error.getAdditionalInfo().get("connectionerror"));
	}
}
