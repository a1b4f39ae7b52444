/*
 * Saves the reader's last visited page (folio) for a book with a POST whose values all travel in
 * the URL query. The constructor builds the URL from the current server root. handleRedirect
 * replaces that root with the value the server returns in responseMsg and rebuilds the URL from
 * the stored book, user, page and client values. parseResponse records only success or failure,
 * and handleError maps timeouts or a JSON error body into a ServiceException.
 */
package app.service.request;

import android.content.Context;
import android.text.TextUtils;

import com.rentalio.exoplayer3.util.Log;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.SaveLastPageAccessedResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class SaveLastPageRequest implements ServiceRequest {
    private NetworkRequest request;
    private SaveLastPageAccessedResponse response;
    /**
     * Kept so sendSaveRequest can rebuild the same URL after a redirect.
     */
    private String pageNumber, clientId, bookId;
    private long userId;

    public SaveLastPageRequest(Context context, String userToken, String pageNumber, String bookId, String clientId, long userId) {
        super();
        this.bookId = bookId;
        this.clientId = clientId;
        this.pageNumber = pageNumber;
        this.userId = userId;

        // Example: book "42", user 7, page "12" and client "abc" give
        // ".../books/42/ANDROID/7/saveLastPageAccessed?folioId=12&clientID=abc". String.format
        // inserts the values as they are, without URL encoding.
        String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/books/%1$s/ANDROID/%2$s/saveLastPageAccessed?folioId=%3$s&clientID=%4$s", this.bookId, this.userId, this.pageNumber, clientId);

        request = new NetworkRequest(url, context);
        request.addHeader("usertoken", userToken);
        // Logs the page at error level under the tag "Tag" each time a request is built.
        Log.e("Tag", "FetchBookLastVisitedFolioResponse set-save:  NoOfPage : " + this.pageNumber);

    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    @Override
    public void handleRedirect() {
        // Switch to the server root given in responseMsg and rebuild the URL
        try {
            // Reads the body already received by the NetworkRequest; a body that is not JSON is
            // only printed and the URL stays as it was.
            JSONObject serverObj = new JSONObject(getRequest().getResponseBody());
            if (serverObj.has("responseMsg")) {
                // This is a shared static field, so every request built afterwards, not just this
                // one, uses the new server root.
                ServiceConstant.SERVICE_SERVER_ROOT = serverObj.getString("responseMsg");
                sendSaveRequest();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Both branches format the same string, so the URL is identical whether or not clientId is
     * empty. Only the URL of the existing request changes; the headers stay as set in the
     * constructor.
     */
    private void sendSaveRequest() {
        String url;
        if (TextUtils.isEmpty(clientId)) {
            url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/books/%1$s/ANDROID/%2$s/saveLastPageAccessed?folioId=%3$s&clientID=%4$s", bookId, this.userId, this.pageNumber, clientId);

        } else {
            url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/books/%1$s/ANDROID/%2$s/saveLastPageAccessed?folioId=%3$s&clientID=%4$s", bookId, this.userId, this.pageNumber, clientId);
        }
        request.setUrl(url);
    }

    @Override
    public boolean isSuccessResponse(String responseData) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            String responseCode = jsonObject.getString("responseCode");
            if (responseCode.equalsIgnoreCase("200")) {
                return true;
            } else {
                return false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public NetworkRequest getRequest() {
        return request;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.SAVE_LAST_PAGE_ACCESSED_REQUEST;
    }

    @Override
    public IServiceResponse getData() {
        return response;
    }

    @Override
    public void parseResponse(String responseData) {
        // Only the success flag is recorded; a reply that is not JSON or lacks responseCode leaves
        // it unset.
        response = new SaveLastPageAccessedResponse();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseData);
            String responseCode = jsonObject.getString("responseCode");

            if (responseCode.equalsIgnoreCase("200")) {
                response.setSuccess(true);
            } else {
                response.setSuccess(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The error map comes from invalidFields and the message from responseMsg, or "" without it. A
     * missing or non-numeric responseCode makes getInt throw, and null is returned.
     */
    private ServiceException buildServiceException(JSONObject jsonObject) {
        try {
            JSONObject jsonInvalidFields = jsonObject.optJSONObject("invalidFields");
            HashMap map = (HashMap) ServiceConstant.jsontoMap(jsonInvalidFields);
            return new ServiceException(jsonObject.getInt("responseCode"), jsonObject.has("responseMsg") ? jsonObject.getString("responseMsg") : "", getServiceType(), map);
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    public void handleError(String Errordata) {
        response = new SaveLastPageAccessedResponse();
        // Errordata must be non-null. The timeout and generic tokens get codes 1001, 1002 and 1003
        // under "connectionerror". Any other text is parsed as JSON, and if that fails the
        // response has no error message.
        if (Errordata
                .equalsIgnoreCase("ConnectTimeoutException")) {
            HashMap<String, Integer> errorCode = new HashMap<String, Integer>();
            errorCode.put("connectionerror", 1001);

            response.setSuccess(false);
            ServiceException errormessage = new ServiceException(
                    1,
                    "SERVER_CONNECTIONEXCEPTION",
                    getServiceType(), errorCode);
            response.setErrorMessage(errormessage);
        } else if (Errordata
                .equalsIgnoreCase("SocketTimeoutException")) {
            HashMap<String, Integer> errorCode = new HashMap<String, Integer>();
            errorCode.put("connectionerror", 1002);

            response.setSuccess(false);
            ServiceException errormessage = new ServiceException(
                    1,
                    "SERVER_SOCKETTIMEOUTEXCEPTION",
                    getServiceType(), errorCode);
            response.setErrorMessage(errormessage);

        } else if (Errordata
                .equalsIgnoreCase("Exception")) {
            HashMap<String, Integer> errorCode = new HashMap<String, Integer>();
            errorCode.put("connectionerror", 1003);

            response.setSuccess(false);
            ServiceException errormessage = new ServiceException(
                    1, "SERVER_UNKNOWNEXCEPTION",
                    getServiceType(), errorCode);
            response.setErrorMessage(errormessage);
        } else {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(Errordata);
                response.setSuccess(false);
                ServiceException errormessage = buildServiceException(jsonObject);
                response.setErrorMessage(errormessage);
            } catch (Exception e) {
            }
        }
    }

}
