/*
 * Carries the result of a book download request: the book's URL, its size and the success or error
 * state. The size is stored as the raw string the setter receives and is converted to megabytes
 * only when getFileSize is read.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import app.service.HashUtil;

public class BookDownloadServiceResponse implements IServiceResponse {
	/**
	 * Both string fields start as "" rather than null, so getFileSize's isEmpty check works even
	 * when setFileSize was never called.
	 */
	private String bookURL = "";
	private boolean success = false;
	private ServiceException errorMessage;

	private String fileSize = "";

	public String getBookURL() {
		return bookURL;
	}

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Parses the stored byte count, divides it by 1048576 (bytes per MiB) and rounds to two places
	 * with HashUtil.round. For example, "2621440" gives 2.5. A non-numeric string makes
	 * Double.valueOf throw NumberFormatException, and a null set through setFileSize makes isEmpty
	 * throw.
	 */
	public String getFileSize() {
		if (fileSize.isEmpty()) {
			return "";
		} else {
			Double size = Double.valueOf(fileSize);
			size = (size / 1048576);
			size = HashUtil.round(size, 2);
			return String.valueOf(size);
		}

	}

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.DOWNLOADREQUEST;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	public void setBookURL(String bookURL) {
		this.bookURL = bookURL;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;

	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

}
