/*
 * Carries a recently viewed bookshelf reply: the raw response text, a list of IBook objects, and a
 * BooksPerCategoryVO built from a JSON object. setBooklistPerCategoryResult turns the JSONObject
 * into text with jsonToString, then lets Gson map that text onto BooksPerCategoryVO, replacing any
 * earlier result. The reply type is SERVICETYPES.RECENTLY_VIEWED_BOOKLIST_REQUEST.
 */
package com.rentalio.service.response;

import com.google.gson.Gson;
import com.rentalio.bookreader.views.link.BooksPerCategoryVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class RecentlyViewedBookshelfResponse implements IServiceResponse {

	private ServiceException errorMessage;
	private boolean success = false;
	private String mBookResponse;
	private ArrayList<IBook> mBookArrayList;
	private BooksPerCategoryVO fetchCategoryResult;

	public RecentlyViewedBookshelfResponse() {
	}

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	public BooksPerCategoryVO getFetchCategoryResult() {
		return fetchCategoryResult;
	}

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.RECENTLY_VIEWED_BOOKLIST_REQUEST;
	}

	public ArrayList<IBook> getmBookArrayList() {
		return mBookArrayList;
	}

	public String getmBookResponse() {
		return mBookResponse;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	/**
	 * Each call creates a new Gson instance and overwrites fetchCategoryResult with the newly
	 * parsed value.
	 */
	public void setBooklistPerCategoryResult(final JSONObject categoryResult) {
		Gson gson = new Gson();
		String json = jsonToString(categoryResult);
		fetchCategoryResult = gson.fromJson(json, BooksPerCategoryVO.class);
	}

	public void setBooksObj(ArrayList<IBook> bookObj) {
		mBookArrayList = bookObj;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setmBookResponse(String response) {
		this.mBookResponse = response;
	}

	/**
	 * Serializes the JSON, copies its bytes through an in-memory stream, and decodes them as
	 * UTF-8. Any IOException is printed, and an empty string is returned in place of the text.
	 */
	private String jsonToString(JSONObject json) {
		try {
			String jsonString = json.toString();
			InputStream is = new ByteArrayInputStream(jsonString.getBytes());
			// For a ByteArrayInputStream, available() is the count of unread bytes, so the array
			// matches the whole serialized text and the single read fills it.
			byte[] fileBytes = new byte[is.available()];
			is.read(fileBytes);
			is.close();
			jsonString = new String(fileBytes, "UTF-8");
			return jsonString;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
