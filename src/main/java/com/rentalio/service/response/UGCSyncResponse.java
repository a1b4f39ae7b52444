/*
 * Carries a user-generated content sync reply for SERVICETYPES.BOOKBACKGROUNDREQUEST. It holds a
 * list of fetched UGC objects and a table of UGC save objects keyed by Long ids. Both collections
 * are stored and returned as the same instances, with no copying.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.datamodel.UGCFetchResponseObject;
import com.rentalio.service.datamodel.UGCSaveObject;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;
import java.util.Hashtable;

public class UGCSyncResponse implements IServiceResponse {

	/**
	 * Starts as an empty list, so getListOfData returns a list rather than null unless
	 * setListOfData stores null.
	 */
	private ArrayList<UGCFetchResponseObject> listOfData = new ArrayList<UGCFetchResponseObject>();

	private ServiceException errorMessage;

	private boolean success = false;
	
	/**
	 * Unlike listOfData, this has no starting value and stays null until setListOfUGCItems is
	 * called. Hashtable rejects null keys and null values.
	 */
	private Hashtable<Long, UGCSaveObject> listOfUGCItems;

	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	public ArrayList<UGCFetchResponseObject> getListOfData() {
		return listOfData;
	}
	public 	Hashtable<Long, UGCSaveObject> getListOfUGCItems()
	{
		return listOfUGCItems;
		
	}
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.BOOKBACKGROUNDREQUEST;
	}
	@Override
	public boolean isSuccess() {
		return success;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setListOfData(ArrayList<UGCFetchResponseObject> listOfData) {
		this.listOfData = listOfData;
	}
	

	
	public  void setListOfUGCItems(Hashtable<Long, UGCSaveObject> listOfUGCItems)
	{
		 this.listOfUGCItems =listOfUGCItems;
		
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
