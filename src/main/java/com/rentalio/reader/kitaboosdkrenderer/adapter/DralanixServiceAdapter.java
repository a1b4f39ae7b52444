/*
 * Relays service-request outcomes to an IServiceResponseListener: success passes the request's
 * data, and failure passes its error message or null. Both callbacks act only when
 * mResponseListener is non-null. destroy and refreshUserToken have empty bodies.
 */
package com.rentalio.reader.kitaboosdkrenderer.adapter;

import android.content.Context;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IServiceInterFaceAdapter;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IServiceRequest;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IServiceResponseListener;
import com.rentalio.reader.kitaboosdkrenderer.listeners.IServiceAdapterResponseListener;
import com.rentalio.epubreader.Utility.Utils;

import java.lang.ref.SoftReference;

public class DralanixServiceAdapter implements IServiceInterFaceAdapter, IServiceAdapterResponseListener, IDestroyable {

	private IServiceResponseListener mResponseListener;

	private String DEVICE_ID = "";

	private String CLIENT_ID = "";

	private Context mContext;

	public DralanixServiceAdapter(Context mContext, String mClientID) {
		this.mContext = mContext;
		CLIENT_ID = mClientID;
		// The device ID is read once here, from the context passed in.
		DEVICE_ID = Utils.getDeviceId(mContext);
	}


	@Override
	public void requestCompleted(SoftReference<IServiceRequest> softReference) {

		if (mResponseListener != null) {
			// get() is used without a null check, so the request must still be reachable through
			// the soft reference here.
			mResponseListener.requestCompleted(softReference.get().getData());
		}

	}

	@Override
	public void requestErrorOccured(
			SoftReference<IServiceRequest> softrequest) {

		// Each link is checked before the message is read, and any missing link falls through to a
		// null message for the listener.
		if (mResponseListener != null && softrequest != null && softrequest.get().getData() != null && softrequest.get().getData().getErrorMessage() != null) {
			mResponseListener.requestErrorOccured(softrequest.get().getData().getErrorMessage());
		} else if (mResponseListener != null) {
			mResponseListener.requestErrorOccured(null);
		}

	}


	@Override
	public void destroy() {

	}

	@Override
	public void refreshUserToken(String userId, String refreshToken,
								 IServiceResponseListener callbacklistner) {
		
		
	}


}
