/*
 * Carries the result of a search request that fetches books by id. It holds a raw response string
 * and a list of IBook objects, plus the success flag and an optional ServiceException. The raw
 * string and the list are set separately, so callers must not assume one was derived from the
 * other.
 */
package com.rentalio.service.response;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class ElasticSearchFetchBookByBookIdResponse implements IServiceResponse {

	/**
	 * Null until setmBookResponse is called.
	 */
	private String bookResponse;
	private boolean success = false;
	/**
	 * Null until setBooksObj is called; the getter returns this same reference, so changes made
	 * through it affect the stored list.
	 */
	private ArrayList<IBook> bookArrayList;
	private ServiceException errorMessage;

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.ELASTIC_SEARCH_FETCH_BOOK_REQUEST;
	}

	public ArrayList<IBook> getmBookArrayList() {
		return bookArrayList;
	}

	public String getmBookResponse() {
		return bookResponse;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}
	public void setBooksObj(ArrayList<IBook> bookArrayList) {
		this.bookArrayList = bookArrayList;
	}
	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setmBookResponse(String bookResponse) {
		this.bookResponse = bookResponse;
	}
}
