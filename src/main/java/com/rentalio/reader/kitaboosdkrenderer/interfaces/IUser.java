/*
 * User account contract covering names, credentials, token, sharing permissions, start and expiry
 * dates, and role. Updates arrive as a JSONObject, with a flag for sending them back to the
 * server, and listeners are registered through SoftReference, which the garbage collector may
 * clear under memory pressure.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

import com.rentalio.reader.kitaboosdkrenderer.listeners.UserUpdatedListener;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public interface IUser {

	String getFirstName();

	String getLastName();

	String getEMail();

	String getPassword();

	String getClientAuth();

	String getToken();
	
	
	boolean ishighlightSharedWithUser();
	
	void sethighlightSharedWithUser(boolean isAllowed);
	
	boolean ishighlightRecieveWithUser();
	
	void sethighlightRecieveWithUser(boolean isAllowed);
	

	/**
	 * The token is the only credential with a setter; password and client auth are read-only here.
	 */
	void setToken(String iToken);

	String getUserName();

	String getClientID();

	boolean isRegisteredFromServer();

	void setRegisteredFromServer(boolean isRegisteredFromServer);

	long getUserID();

	String getProfilePic();

	void updateUserFromService(JSONObject userObject, boolean isToBeSendToServer);

	void removeUserUpdatedDelegate(SoftReference<UserUpdatedListener> userUpdateEvent);

	void addUserUpdatedDelegate(SoftReference<UserUpdatedListener> userUpdatedEvent);

	String getColor();

	String getDisplayName();

	String getStartDate();

	String getExpiryDate();

	String getClientUserType();

	void setClientUserType(String iClientUserType);

	String getUserDistrictid();

	void logout();

	String getRoleName();
	String getLogoUrl();
	boolean isActionTaken();


}
