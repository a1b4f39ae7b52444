package com.rentalio.service.exception;

import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.Map;

/**
 * Error of a Dralanix service call: the server's response code and message, the call it came from and the
 * invalid fields the server named (or the connection error code).
 */
public class ServiceException extends Exception {

	private final int errorCode;
	private final SERVICETYPES serviceType;
	private final Map additionalInfo;

	public ServiceException(int errorCode, String message, SERVICETYPES serviceType, Map additionalInfo) {
		super(message);
		this.errorCode = errorCode;
		this.serviceType = serviceType;
		this.additionalInfo = additionalInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public SERVICETYPES getServiceType() {
		return serviceType;
	}

	public Map getAdditionalInfo() {
		return additionalInfo;
	}
}
