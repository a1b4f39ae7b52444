/*
 * Holds the list of ScormVO records returned for a SERVICETYPES.SCORMLISTREQUEST call, together
 * with the success flag and any error.
 */
package com.rentalio.service.response;

import com.rentalio.database.datamodel.ScormVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class ScormActivityResponce implements IServiceResponse 
{
	/**
	 * Null until setListOfData is called. get_listOfData returns the stored list itself, so
	 * changes a reader makes to it show up here too.
	 */
	private ArrayList<ScormVO> listOfData;

	private ServiceException errorMessage; 
	
	/**
	 * Starts false until setSuccess(true) is called.
	 */
	private boolean success = false;

	public ServiceException getErrorMessage() 
	{
		return errorMessage;
	}

	
	public SERVICETYPES getResponseRequestType() 
	{
		return SERVICETYPES.SCORMLISTREQUEST;
	}


	public ArrayList<ScormVO> get_listOfData()
	{
		return listOfData;
	}

	public boolean isSuccess() 
	{
		return success;
	}
	public void setErrorMessage(ServiceException errorMessage) 
	{
		this.errorMessage = errorMessage;
	}

	public void setListOfData(ArrayList<ScormVO> listOfData) {
		this.listOfData = listOfData;
	}
	public void setSuccess(boolean success) 
	{
		this.success = success;
	}

	
	
	


}
