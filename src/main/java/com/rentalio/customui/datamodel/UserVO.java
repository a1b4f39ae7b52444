/*
 * Holds one user's identity, credentials and account data as plain fields for the renderer's IUser
 * interface: names, email, role, client, district, login, start and expiry dates, token and two
 * highlight-sharing flags. Values arrive only through setters. addUserUpdatedDelegate,
 * removeUserUpdatedDelegate, logout and updateUserFromService have empty bodies, so no listener is
 * kept and nothing is read from the JSON object here.
 */
package com.rentalio.customui.datamodel;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.reader.kitaboosdkrenderer.listeners.UserUpdatedListener;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class UserVO implements IUser {

	@Override
	public void addUserUpdatedDelegate(SoftReference<UserUpdatedListener> listener){
	}

	private String clientAuth;

	@Override
	public String getClientAuth() {
		return clientAuth;
	}

	private String clientID;

	private String color;

	private String displayName;

	private String email;

	/**
	 * expiryDate, startDate and profilePic start as empty strings; the other string fields stay
	 * null until set.
	 */
	private String expiryDate = "";

	private String firstName;

	@Override
	public String getClientID() {
		return clientID;
	}

	@Override
	public String getColor() {
		return color;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Returns null whatever was set; the address given to setEmail is read back only through
	 * getEmail.
	 */
	@Override
	public String getEMail() {
		return null;
	}

	public String getEmail() {
		return email;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	@Override
	public String getFirstName() {
		return firstName;
	}

	@Override
	public String getLastName() {
		return lastName;
	}

	public long getLoginTime() {
		return loginTime;
	}

	@Override
	public String getLogoUrl() {
		return logoUrl;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public String getProfilePic() {
		return profilePic;
	}

	public String getRoleDesc() {
		return roleDesc;
	}

	public String getRoleID() {
		return roleID;
	}

	@Override
	public String getRoleName() {
		return roleName;
	}

	public String getStartDate() {
		return startDate;
	}

	private String lastName;

	/**
	 * Stored as given; nothing in this class converts it or compares it with startDate or
	 * expiryDate.
	 */
	private long loginTime;

	private String logoUrl;

	private String password;

	private String profilePic = "";

	private String roleDesc;

	private String roleID;

	private String roleName;

	private String startDate = "";
	private String token;

	@Override
	public String getToken() {
		return token;
	}

	private long userID;
	private String userName;

	@Override
	public long getUserID() {
		return userID;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public void logout() {

	}

	@Override
	public void removeUserUpdatedDelegate(
			SoftReference<UserUpdatedListener> listener) {

	}
	/**
	 * Writes clientAuth, which getClientAuth returns; the separate token field is set only by
	 * setToken.
	 */
	public void setClientAuthToken(String clientAuth) {
		this.clientAuth = clientAuth;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}

	public void setRoleDesc(String roleDesc) {
		this.roleDesc = roleDesc;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	@Override
	public void setToken(String token) {
		this.token = token;
	}
	public void setUserID(long userID) {
		this.userID = userID;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	@Override
	public void updateUserFromService(JSONObject object, boolean value) {

	}

	/**
	 * Starts false, and only setActionTaken changes it.
	 */
	private boolean actionTaken = false;

	@Override
	public boolean isActionTaken() {
		return actionTaken;
	}

	public void setActionTaken(boolean actionTaken) {
		this.actionTaken = actionTaken;
	}

	@Override
	public boolean ishighlightRecieveWithUser() {
		return highlightRecieveWithUser;
	}

	@Override
	public boolean ishighlightSharedWithUser() {
		return highlightSharedWithUser;
	}

	@Override
	public void sethighlightRecieveWithUser(boolean highlightRecieveWithUser) {
		this.highlightRecieveWithUser = highlightRecieveWithUser;
	}

	@Override
	public void sethighlightSharedWithUser(boolean highlightSharedWithUser) {
		this.highlightSharedWithUser = highlightSharedWithUser;
	}
	/**
	 * Both sharing flags start false and change only through their interface setters.
	 */
	private boolean highlightSharedWithUser = false;

	private boolean highlightRecieveWithUser = false;

	/**
	 * District id, client user type and the server-registration flag are not part of IUser; they
	 * are reached only through this class's own accessors.
	 */
	private String districtID;
	private String clientUserType;
	private boolean registeredFromServer;

	public String getClientUserType() {
		return clientUserType;
	}

	public void setClientUserType(String clientUserType) {
		this.clientUserType = clientUserType;
	}

	public boolean isRegisteredFromServer() {
		return registeredFromServer;
	}

	public void setRegisteredFromServer(boolean registeredFromServer) {
		this.registeredFromServer = registeredFromServer;
	}

	/**
	 * getUserDistrictid and setUserDistrictID both work on districtID despite the difference in
	 * case.
	 */
	public String getUserDistrictid() {
		return districtID;
	}

	public void setUserDistrictID(String districtID) {
		this.districtID = districtID;
	}
}
