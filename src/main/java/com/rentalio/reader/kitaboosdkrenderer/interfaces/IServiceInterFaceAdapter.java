/*
 * Refreshes a user token for a client ID and book title, answering through the listener.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

public interface IServiceInterFaceAdapter {
	public void refreshUserToken(String clientID, String bookTitle,
			IServiceResponseListener listener);
}
