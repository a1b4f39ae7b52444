/*
 * Collects the fields of a login reply through setters and turns them into a UserVO for the rest
 * of the app. getUserVoFromResponse copies the stored values into a new UserVO on each call, so
 * every setter must run before that call for its value to appear there. isSuccess and
 * getErrorMessage report the outcome, and getResponseRequestType marks the object as a
 * SERVICETYPES.LOGINREQUEST reply.
 */
package com.rentalio.service.response;

import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class LoginResponse implements IServiceResponse {

	private boolean success = false;
	private long userid;
	/**
	 * Zero until setLoginTime is called; the value is passed to the UserVO unchanged.
	 */
	private long loginTime = 0;
	private boolean loggedIn;
	private ServiceException errorMessage;
	private String firstName;
	private String lastName;
	private String emailid;
	private String userName;
	private String clientId;
	private String clientAuthToken;
	private String roleId;
	private String roleName;
	private String roleDescription;
	/**
	 * Initialized to an empty string, so the picture value is not null until setProfilePicUrl
	 * replaces it.
	 */
	private String profilePicUrl = "";
	private String password;
	private String token;

	public String getClientAuthToken() {
		return clientAuthToken;
	}

	public String getClientId() {
		return clientId;
	}

	public String getEmailid() {
		return emailid;
	}

	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public String getPassword() {
		return password;
	}

	public String getProfilePicUrl() {
		return profilePicUrl;
	}

	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.LOGINREQUEST;
	}

	public String getRoleDescription() {
		return roleDescription;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Builds a fresh UserVO from the current fields, so later setter calls do not change a UserVO
	 * that was already returned.
	 */
	public UserVO getUserVoFromResponse() {
		UserVO userVO = new UserVO();
		userVO.setFirstName(firstName);
		userVO.setLastName(lastName);
		// The display name is the first and last name joined by one space, so "Ann" and "Lee" give
		// "Ann Lee". Java string concatenation renders a null part as the text "null".
		userVO.setDisplayName(firstName + " " + lastName);
		userVO.setEmail(emailid);
		userVO.setClientID(clientId);
		userVO.setRoleDesc(roleDescription);
		userVO.setPassword(password);
		userVO.setUserID(userid);
		userVO.setUserName(userName);
		userVO.setRoleID(roleId);
		userVO.setRoleName(roleName);
		userVO.setToken(token);
		userVO.setProfilePic(profilePicUrl);
		userVO.setLoginTime(loginTime);
		userVO.setClientAuthToken(clientAuthToken);
		return userVO;
	}

	public long getUserid() {
		return userid;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setClientAuthToken(String clientAuthToken) {
		this.clientAuthToken = clientAuthToken;
	}

	/**
	 * Several setter names differ from their field and getter names: setClientID, setEmailID,
	 * setRoleID and setUserToken store into clientId, emailid, roleId and token.
	 */
	public void setClientID(String clientID) {
		this.clientId = clientID;
	}

	public void setEmailID(String emailID) {
		this.emailid = emailID;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setFirstName(String fname) {
		this.firstName = fname;
	}

	public void setLastName(String lname) {
		this.lastName = lname;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setProfilePicUrl(String profilePicUrl) {
		this.profilePicUrl = profilePicUrl;
	}

	public void setRoleDescription(String roleDesc) {
		this.roleDescription = roleDesc;
	}

	public void setRoleID(String roleID) {
		this.roleId = roleID;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserToken(String token) {
		this.token = token;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

}
