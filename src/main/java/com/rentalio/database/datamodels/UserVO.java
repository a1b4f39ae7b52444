/*
 * Plain holder for one user's identity, login data, role and three flags. Every method just reads
 * or assigns one field, so the values are only as current as the last setter call.
 */
package com.rentalio.database.datamodels;

/**
 * UserVO class would keep the user details
 * 
 * 
 */
public class UserVO {
	// constructor
	public UserVO() {

	}

	/**
	 * userID is a long that defaults to 0 until setUserID runs; the string fields start null.
	 */
	private long userID;
	private String userName;
	private String clientID;
	private String firstName;
	private String lastName;
	private String displayName;
	private String email;
	/**
	 * password and userToken are kept as plain strings exactly as set, and their getters return
	 * them unchanged.
	 */
	private String password;
	private String userToken;
	private String roleName;
	/**
	 * All three flags start false.
	 */
	private boolean actionTaken = false;
	private boolean highlightSharedWithUser = false;
	private boolean highlightReceivedWithUser = false;

	/**
	 * @return the clientID
	 */
	public String getClientID() {
		return clientID;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * @return the roleName
	 */
	public String getRoleName() {
		return roleName;
	}

	public long getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserToken() {
		return userToken;
	}

	public boolean isActionTaken() {
		return actionTaken;
	}

	/**
	 * Reads highlightReceivedWithUser, the field written by sethighlightRecieveWithUser. The
	 * accessor spelling differs from the field name, so search for both when renaming.
	 */
	public boolean ishighlightRecieveWithUser() {
		return highlightReceivedWithUser;
	}

	public boolean ishighlightSharedWithUser() {
		return highlightSharedWithUser;
	}

	public void setActionTaken(boolean actionTaken) {
		this.actionTaken = actionTaken;
	}

	/**
	 * @param clientID
	 *            the clientID to set
	 */
	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @param roleName
	 *            the roleName to set
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void sethighlightRecieveWithUser(boolean highlightRecieve) {
		this.highlightReceivedWithUser = highlightRecieve;
	}

	/**
	 * @param highlightSharedWithUser
	 *            the highlightSharedWithUser to set
	 */
	public void sethighlightSharedWithUser(boolean highlightSharedWithUser) {
		this.highlightSharedWithUser = highlightSharedWithUser;
	}
}
