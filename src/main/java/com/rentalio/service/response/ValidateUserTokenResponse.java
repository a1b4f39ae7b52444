/*
 * Holds a token validation reply for SERVICETYPES.VALID_USER_TOKEN. It carries both a UserVO from
 * the database datamodels package and the raw user JSONObject.
 */
package com.rentalio.service.response;

import com.rentalio.database.datamodels.UserVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import org.json.JSONObject;

public class ValidateUserTokenResponse implements IServiceResponse {
	
	private boolean success = false;
	/**
	 * This is the com.rentalio.database.datamodels UserVO, a different class from the customui
	 * UserVO that LoginResponse builds.
	 */
	private UserVO userVO ;
	private ServiceException errorMessage;
	/**
	 * Stored as given. setUserJson and setUserVO are independent, so nothing here keeps the JSON
	 * and the UserVO in step.
	 */
	private JSONObject userJson;

	public ServiceException getErrorMessage() {
		return errorMessage;
	}
	
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.VALID_USER_TOKEN;
	}
	
	public JSONObject getUserJson() {
		return userJson;
	}

	public UserVO getUserVO() {
		return userVO;
	}

	public boolean isSuccess() {
		return success;
	}
	
	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setUserJson(JSONObject userJson){
		this.userJson =  userJson ;
	}
	
	public void setUserVO(UserVO userVO){
		this.userVO =  userVO ;
	}
}
