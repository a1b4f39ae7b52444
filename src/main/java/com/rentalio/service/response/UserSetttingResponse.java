/*
 * Holds a user settings reply for SERVICETYPES.USER_SETTING_REQUEST. It carries a UserSettingVO
 * and the pen colours as a raw JSONArray, plus the success flag and any error.
 */
package com.rentalio.service.response;

import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import org.json.JSONArray;

public class UserSetttingResponse implements IServiceResponse 
{

	/**
	 * Starts false until setSuccess(true) is called.
	 */
	private boolean success = false;
	private UserSettingVO settingVO;
	/**
	 * Kept as the JSONArray it arrives in; no element is parsed or checked here, so readers must
	 * handle its contents themselves.
	 */
	private JSONArray penColors;
	private ServiceException errorMessage;
	
	

	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	public JSONArray getPenColors()
	{
		return penColors;
	}	
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.USER_SETTING_REQUEST;
	}
	public UserSettingVO getSettingVO()
	{
		return settingVO;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setPenColors(JSONArray penColors)
	{
		this.penColors=penColors;
	}	
	
	public void setSettingVO(UserSettingVO settingVO)
	{
		this.settingVO=settingVO;
	}	
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	
}
