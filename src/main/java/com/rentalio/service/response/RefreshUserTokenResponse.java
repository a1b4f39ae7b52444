/*
 * Reports the result of a user-token refresh as a SERVICETYPES.REFRESH_USER_TOKEN reply. It holds
 * the refreshed UserVO, the error if any, and a callback request type string.
 */
package com.rentalio.service.response;

import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class RefreshUserTokenResponse implements IServiceResponse {
	
	private boolean success = false;
	/**
	 * Null until setUserVO stores a user.
	 */
	private UserVO userVO ;
	private ServiceException errorMessage;
	/**
	 * Free-form text set by setCallbackRequestType and returned unchanged by
	 * getCallbackRequestType; nothing here checks its value.
	 */
	private String callbackRequestType;

	public String getCallbackRequestType() {
		return callbackRequestType;
	}
	
	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}
	
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.REFRESH_USER_TOKEN;
	}
	
	public UserVO getUserVO() {
		return userVO;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}
	
	public void setCallbackRequestType(String type){
		this.callbackRequestType = type;
	}
	
	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setUserVO(UserVO userVO){
		this.userVO =  userVO ;
	}
	

	
}
