/*
 * Carries the result of a per-category book-list request. It holds the raw response string, a list
 * of IBook objects and a BooksPerCategoryVO parsed from JSON, plus the success flag and an
 * optional ServiceException. The JSON result enters only through setBooklistPerCategoryResult,
 * which serializes the JSONObject with toUtf8String and maps it with Gson. The raw string, book
 * list and parsed result are set independently and are not kept consistent with each other.
 */
package com.rentalio.service.response;

import com.google.gson.Gson;
import com.rentalio.bookreader.views.link.BooksPerCategoryVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class BooklistPerCategoryResponse implements IServiceResponse {
	private String bookResponse;
	private boolean success = false;
	private ArrayList<IBook> bookArrayList;
	private ServiceException errorMessage;
	private BooksPerCategoryVO fetchCategoryResult;

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	public BooksPerCategoryVO getFetchCategoryResult() {
		return fetchCategoryResult;
	}

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.FETCH_BOOKLIST_PER_CATEGORY_REQUREST;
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

	/**
	 * For a freshly created Gson the instanceof test is true, so parsing goes through
	 * GsonInstrumentation.fromJson. Whatever toUtf8String returns, including its "" on error, is
	 * what gets parsed into fetchCategoryResult.
	 */
	public void setBooklistPerCategoryResult(JSONObject jsonObject) {
		Gson gson = new Gson();
		String json = toUtf8String(jsonObject);
		fetchCategoryResult = gson instanceof Gson ? GsonInstrumentation.fromJson(gson, json, BooksPerCategoryVO.class)
				: gson.fromJson(json, BooksPerCategoryVO.class);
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

	/**
	 * Serializes the object and encodes it with the platform default charset. It then copies the
	 * bytes through a ByteArrayInputStream, whose available() equals the full length so a single
	 * read takes them all, and decodes them as UTF-8. An IOException yields "". A null argument
	 * fails the instanceof check and throws a NullPointerException on toString, which is not
	 * caught.
	 */
	private String toUtf8String(JSONObject jsonObject) {
		String jsonString = "";
		try {
			jsonString = (jsonObject instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonObject) : jsonObject
					.toString());
			ByteArrayInputStream bais = new ByteArrayInputStream(jsonString.getBytes());
			byte ch[] = new byte[bais.available()];
			bais.read(ch);
			bais.close();
			jsonString = new String(ch, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			jsonString = "";
		}
		return jsonString;
	}
}
