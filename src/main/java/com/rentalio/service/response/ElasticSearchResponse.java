/*
 * Holds the outcome of one search request: a success flag, an optional ServiceException and a
 * search result parsed from JSON. A caller fills it through the setters and reads it back through
 * the getters; the flag starts false, so the response counts as failed until setSuccess(true) is
 * called. setSearchResult turns an org.json object into text with jsonToString and lets Gson map
 * that text onto ElasticSearchResult.
 */
package com.rentalio.service.response;

import com.google.gson.Gson;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ElasticSearchPojo.ElasticSearchResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class ElasticSearchResponse implements IServiceResponse {

    private ServiceException errorMessage;
    private boolean success = false;
    private ElasticSearchResult searchResult;

    @Override
    public ServiceException getErrorMessage() {
        return errorMessage;
    }

    @Override
    public SERVICETYPES getResponseRequestType() {
        return SERVICETYPES.ELASTIC_SEARCH_REQUEST;
    }

    public ElasticSearchResult getSearchResult() {
        return searchResult;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setErrorMessage(ServiceException error) {
        errorMessage = error;
    }

    /**
     * Each call replaces the previous result. If jsonToString hits an IOException it returns an
     * empty string, for which Gson returns null, so getSearchResult then yields null.
     */
    public void setSearchResult(JSONObject jsonObject) {
        String jsonStringData = jsonToString(jsonObject);
        Gson gson = new Gson();
        searchResult = gson.fromJson(jsonStringData, ElasticSearchResult.class);
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Serializes the object and copies its bytes through a ByteArrayInputStream, whose available()
     * is the full byte count, so the single read fills the buffer before it is decoded as UTF-8. A
     * null argument throws NullPointerException, which the IOException catch does not handle.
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
