/*
 * Carries the result of a favourite-books request: a list of IBook objects and a response string,
 * plus a success flag that starts false and an optional ServiceException. getResponseRequestType
 * always reports FAVOURITE_BOOK_LIST.
 */
package com.rentalio.service.response;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class FetchFavoriteBookResponse implements IServiceResponse {

    private ServiceException errorMessage;
    private boolean success = false;
    /**
     * The list and the response string are both null until setBooksObj and setmBookResponse run.
     * They are stored independently, and nothing here checks that they describe the same books.
     */
    private ArrayList<IBook> books;
    private String bookResponse;

    @Override
    public ServiceException getErrorMessage() {
        return errorMessage;
    }

    @Override
    public SERVICETYPES getResponseRequestType() {
        return SERVICETYPES.FAVOURITE_BOOK_LIST;
    }

    public ArrayList<IBook> getmBookArrayList() {
        return books;
    }

    public String getmBookResponse() {
        return bookResponse;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setBooksObj(ArrayList<IBook> books) {
        this.books = books;
    }

    public void setErrorMessage(ServiceException error) {
        errorMessage = error;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setmBookResponse(String mBookResponse) {
        this.bookResponse = mBookResponse;
    }
}
