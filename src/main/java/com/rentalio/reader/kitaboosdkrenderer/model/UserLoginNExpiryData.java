/*
 * Gson model of two millisecond timestamps, each bound to a JSON key by @SerializedName; the login
 * time has a getter and a setter, the expiry time only a setter.
 */
package com.rentalio.reader.kitaboosdkrenderer.model;

import com.google.gson.annotations.SerializedName;

/** The user's login and expiry times (milliseconds) kept in UserExpiry.txt. */
public class UserLoginNExpiryData {

	@SerializedName("userLoginDate")
	private long userLoginDate;

	@SerializedName("userExpiryDate")
	private long userExpiryDate;

	public long getUserLoginDate() {
		return userLoginDate;
	}

	public void setUserLoginDate(long userLoginDate) {
		this.userLoginDate = userLoginDate;
	}

	public void setUserExpiryDate(long userExpiryDate) {
		this.userExpiryDate = userExpiryDate;
	}
}
