/*
 * Holds one class-and-role record that Gson maps from the JSON keys classID, roleID, roleName and
 * suspendData, with each field exposed to Gson through @Expose; the getters and setters only read
 * and write these four strings.
 */
package com.rentalio.bookreader.views.link;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassList {

	@SerializedName("classID")
	@Expose
	private String classID;
	@SerializedName("roleID")
	@Expose
	private String roleID;
	@SerializedName("roleName")
	@Expose
	private String roleName;
	/**
	 * Kept as a raw string, so any structure inside it is left to the caller to parse.
	 */
	@SerializedName("suspendData")
	@Expose
	private String suspendData;

	public String getClassID() {
		return classID;
	}

	public String getRoleID() {
		return roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getSuspendData() {
		return suspendData;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setSuspendData(String suspendData) {
		this.suspendData = suspendData;
	}

}
