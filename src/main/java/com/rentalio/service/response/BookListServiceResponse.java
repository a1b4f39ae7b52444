/*
 * Carries a user's book list back from a book-list request as a list of IBook objects, together
 * with the success flag and an optional ServiceException. All state is set through setters and
 * read through the IServiceResponse getters.
 */
package com.rentalio.service.response;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class BookListServiceResponse implements IServiceResponse{
	private boolean success = false;
	/**
	 * Null until setUserBooksVo is called; the getter hands back the stored reference itself, so
	 * callers modifying it change this response's list.
	 */
	private ArrayList<IBook> userBooksVo;
	private ServiceException errorMessage;

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.BOOKLISTREQUEST;
	}

	public ArrayList<IBook> getUserBooksVo() {
		return userBooksVo;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setUserBooksVo(ArrayList<IBook> userBooksVo) {
		this.userBooksVo = userBooksVo;
	}
}
