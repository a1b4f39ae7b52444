/*
 * Carries the outcome of an accept-collaboration request back to its caller. It holds a success
 * flag, an optional ServiceException, an integer status and a ugcID. The code that handles the
 * response fills these through the setters, and consumers read them through the IServiceResponse
 * getters.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class AcceptCollaborationDataResponse implements IServiceResponse{
	private boolean isSuccess;
	private ServiceException _errormessage;
	/**
	 * Starts at 0 and keeps that value unless setStatus is called, so a zero can mean either
	 * "never set" or a real status of zero.
	 */
	private int status=0;
	private long ugcID;
	
	public void destroy() {
		
	}

	@Override
	public ServiceException getErrorMessage() {
		return this._errormessage;
	}

	@Override
	public SERVICETYPES getResponseRequestType() {
		// Fixed tag that lets a generic response handler tell which request this object answers.
		return SERVICETYPES.ACCEPT_COLLABORATION_DATA_REQUSET;
	}
	
	public int getStatus() {
		return status;
	}

	public long getUgcID() {
		return ugcID;
	}

	@Override
	public boolean isSuccess() {
		return this.isSuccess;
	}
	
	public void setErrorMessage(ServiceException _errormessage) {
		this._errormessage = _errormessage;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	
	public void setUgcID(long ugcID) {
		this.ugcID = ugcID;
	}

}
