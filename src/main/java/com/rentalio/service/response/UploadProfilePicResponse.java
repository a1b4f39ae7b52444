/*
 * Reports a profile picture upload as a SERVICETYPES.UPLOAD_PROFILE_PIC reply. It carries the new
 * picture URL, the first and last names, the success flag and any error.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class UploadProfilePicResponse  implements IServiceResponse  {

	/**
	 * Starts false until setSuccess(true) is called.
	 */
	private boolean success = false;
	/**
	 * This field has package-private access, unlike the others, so classes in this package can
	 * read or assign it directly without going through setErrorMessage.
	 */
	ServiceException errorMessage ; 
	private String profilePicUrl;
	private String firstName;
	private String lastName;
	
	

	public ServiceException getErrorMessage() {
		return errorMessage;
	}
	public String getFirstName() {
		return firstName;
	}
	public String getLastName() {
		return lastName;
	}
	
	public String getProfilePicUrl() {
		return profilePicUrl;
	}

	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.UPLOAD_PROFILE_PIC;
	}	
		
	public boolean isSuccess() {
		return success;
	}	
	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	public void setProfilePicUrl(String profilePicUrl) {
		this.profilePicUrl = profilePicUrl;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
		
}
