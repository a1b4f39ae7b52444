/*
 * Carries the result of a download-all-books request as a list of DownloadDeleteBookResponseVo
 * entries, together with the success flag and an optional ServiceException. The object is filled
 * through setters and read through getters.
 */
package com.rentalio.service.response;

import com.rentalio.commons.datamodel.DownloadDeleteBookResponseVo;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class DownloadAllBooksResponse implements IServiceResponse {

	private boolean success = false;
	private ArrayList<DownloadDeleteBookResponseVo> downloadBooks;
	private ServiceException errorMessage;

	/**
	 * The getter and setDownloadBooksAllResponseObj have differently ordered names but both work
	 * on the same downloadBooks field. The list is null until the setter runs, and the stored
	 * reference itself is returned.
	 */
	public ArrayList<DownloadDeleteBookResponseVo> getDownloadAllBooksResponseObj() {
		return downloadBooks;
	}

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.DOWNLOAD_ALL_BOOKS_REQUEST;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	public void setDownloadBooksAllResponseObj(
			ArrayList<DownloadDeleteBookResponseVo> downloadBooks) {
		this.downloadBooks = downloadBooks;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
