package app.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.networkcall.NetworkRequest;

import java.lang.ref.SoftReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

import app.service.ServiceRequest;

/**
 * Runs one ServiceRequest on its own thread: sends it, follows the server's redirect to another server root,
 * lets the request parse the body or the error, and reports on the main thread to the HttpMethod callback (the
 * adapter, which hands getData() to the listener) and to the dispatcher.
 */
public class ServiceExecutor extends Thread implements ServiceTask {

	private static final int MAX_REDIRECTS = 3;

	private final TaskCallback taskCallback;
	private final IServiceResponseListener responseListener;
	private ServiceRequest request;
	private HttpMethod httpMethod;

	public ServiceExecutor(Context context, TaskCallback taskCallback, IServiceResponseListener responseListener) {
		this.taskCallback = taskCallback;
		this.responseListener = responseListener;
	}

	public void setRequest(ServiceRequest request) {
		this.request = request;
	}

	public void setHttpMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	@Override
	public void run() {
		boolean success;
		try {
			success = send();
		} catch (Exception e) {
			request.handleError("Exception");
			success = false;
		}
		final boolean isSuccess = success;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				SoftReference<ServiceRequest> reference = new SoftReference<ServiceRequest>(request);
				if (isSuccess)
					httpMethod.requestCompleted(reference, responseListener);
				else
					httpMethod.requestErrorOccured(reference, responseListener);
				taskCallback.onTaskFinished(ServiceExecutor.this, isSuccess);
			}
		});
	}

	private boolean send() {
		request.onStart();
		NetworkRequest call = request.getRequest();
		boolean retried = false;
		int redirects = 0;
		while (true) {
			try {
				call.execute(request.getHttpMethod());
			} catch (Exception e) {
				// no answer from the server: a retryable call is sent once more
				if (request.isRetryable() && !retried) {
					retried = true;
					continue;
				}
				request.handleError(e instanceof SocketTimeoutException ? "SocketTimeoutException"
						: e instanceof ConnectException ? "ConnectTimeoutException" : "Exception");
				return false;
			}
			String body = call.getResponseBody();
			if (request.isSuccessResponse(body)) {
				request.parseResponse(body);
				return request.getData() != null;
			}
			if (isRedirect(body) && redirects++ < MAX_REDIRECTS) {
				request.handleRedirect();
				continue;
			}
			request.handleError(body);
			return false;
		}
	}

	/** The server moved the account to another server root, given in responseMsg. */
	private static boolean isRedirect(String body) {
		try {
			JSONObject json = new JSONObject(body);
			return json.optString("responseCode").startsWith("30") && json.has("responseMsg");
		} catch (Exception e) {
			return false;
		}
	}
}
