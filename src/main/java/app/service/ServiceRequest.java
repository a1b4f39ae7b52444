package app.service;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.HttpMethod;

/**
 * A Dralanix service call, run by app.dispatch.ServiceExecutor: it sends getRequest() with getHttpMethod(),
 * hands a successful body to parseResponse, a redirect (the new server root in responseMsg) to handleRedirect
 * and then sends again, anything else to handleError; getData() is what the listener receives.
 */
public interface ServiceRequest {

	NetworkRequest getRequest();

	HttpMethod getHttpMethod();

	boolean isSuccessResponse(String response);

	void parseResponse(String response);

	/** The server's error body, or ConnectTimeoutException / SocketTimeoutException / Exception. */
	void handleError(String error);

	IServiceResponse getData();

	/** Points the request at the server root the server sent back; calls without one keep their URL. */
	default void handleRedirect() {
	}

	/** A call that may be sent once more when the connection fails. */
	default boolean isRetryable() {
		return false;
	}

	/** Whether the connection may use the HTTP cache. */
	default boolean isCacheable() {
		return false;
	}

	/** Called on the worker thread before the request is sent. */
	default void onStart() {
	}

	default void cancel() {
	}
}
