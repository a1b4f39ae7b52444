package app.dispatch;

import com.rentalio.service.Interface.IServiceResponseListener;

import java.lang.ref.SoftReference;

import app.service.ServiceRequest;

/** Receives a finished service call (DralanixServiceAdapter) and passes its result to the caller's listener. */
public interface HttpMethod {
	void requestCompleted(SoftReference<ServiceRequest> softReference, IServiceResponseListener listener);

	void requestErrorOccured(SoftReference<ServiceRequest> softReference, IServiceResponseListener listener);
}
