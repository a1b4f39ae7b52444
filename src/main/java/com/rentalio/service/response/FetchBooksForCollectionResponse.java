/*
 * Carries the result of fetching the books of a collection: a list of IBook objects, a response
 * string, a long count and a BooksPerCategoryVO parsed from JSON, plus a success flag and an
 * optional ServiceException. setBooklistPerCategoryResult fills the parsed result by turning an
 * org.json object into text with jsonToString and letting Gson map it onto BooksPerCategoryVO. The
 * other fields are plain stored values, and the flag is false until setSuccess(true).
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

public class FetchBooksForCollectionResponse implements IServiceResponse {
    private ServiceException errorMessage;
    private boolean success = false;
    private ArrayList<IBook> bookArrayList;
    private String bookResponse;
    /**
     * Defaults to 0 until setCollectionCountIfGroupColl stores a value.
     */
    private long collectionCountIfGroupColl;
    private BooksPerCategoryVO fetchCategoryResult;

    public long getCollectionCountIfGroupColl() {
        return this.collectionCountIfGroupColl;
    }

    public ServiceException getErrorMessage() {
        return this.errorMessage;
    }

    public BooksPerCategoryVO getFetchCategoryResult() {
        return fetchCategoryResult;
    }

    public SERVICETYPES getResponseRequestType() {
        return SERVICETYPES.FETCH_BOOKS_FOR_COLLECTION;
    }

    public ArrayList<IBook> getmBookArrayList() {
        return this.bookArrayList;
    }

    public String getmBookResponse() {
        return this.bookResponse;
    }

    public boolean isSuccess() {
        return this.success;
    }

    /**
     * Each call replaces the previous result. If jsonToString hits an IOException it returns an
     * empty string, for which Gson returns null, so getFetchCategoryResult then yields null.
     */
    public void setBooklistPerCategoryResult(JSONObject booksListPerCategoryResult) {
        String jsonStringData = jsonToString(booksListPerCategoryResult);
        Gson gson = new Gson();
        fetchCategoryResult = gson.fromJson(jsonStringData, BooksPerCategoryVO.class);

    }

    public void setBooksObj(ArrayList<IBook> bookList) {
        this.bookArrayList = bookList;

    }

    public void setCollectionCountIfGroupColl(long PageCount) {
        this.collectionCountIfGroupColl = PageCount;
    }

    public void setErrorMessage(ServiceException error) {
        this.errorMessage = error;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setmBookResponse(String mBookResponse) {
        this.bookResponse = mBookResponse;
    }

    /**
     * Serializes the object and copies its bytes through a ByteArrayInputStream; available() on
     * that stream is the full byte count, so the single read fills the buffer, which is then
     * decoded as UTF-8. A null argument throws NullPointerException, which the IOException catch
     * does not handle.
     */
    private String jsonToString(JSONObject jsonObject) {
        String javascriptObject = "";
        try {
            final String data = jsonObject.toString();
            InputStream is = new ByteArrayInputStream(data.getBytes());
            int size = is.available();

            final byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            javascriptObject = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return javascriptObject;
    }
}
