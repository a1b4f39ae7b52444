/*
 * Reports the outcome of a page-tracking request as a SERVICETYPES.PAGETRACKINGREQUEST reply,
 * carrying the success flag, any error and the id of the book concerned.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class PageTrackingServiceResponse implements IServiceResponse {

	private boolean success = false;
	/**
	 * Java defaults an unassigned long to zero, so this reads 0 until setBookID is called.
	 */
	private long bookID ;
	private ServiceException errorMessage ;
	
	
	
	
	public long getBookID() {
		return bookID;
	}
	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.PAGETRACKINGREQUEST;
	}
	@Override
	public boolean isSuccess() {
		return success;
	}
	
	public void setBookID(long bookID){
		this.bookID = bookID ;
	}
	
	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}

}
