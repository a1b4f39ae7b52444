/*
 * Callback after a user update, flagging an error and whether the server was queried.
 */
package com.rentalio.reader.kitaboosdkrenderer.listeners;

public interface UserUpdatedListener {

	public void userUpdated(boolean onError, boolean fetchFromServer);

}
