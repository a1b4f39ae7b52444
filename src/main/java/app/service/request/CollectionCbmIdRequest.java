/*
 * Builds and interprets a GET call that fetches an assigned collection id for one user and one
 * publication id, through the ServiceRequest contract. The constructor prepares the URL and token
 * header on a NetworkRequest, which getRequest hands out to whatever runs the call. Afterwards
 * parseResponse or handleError each replace cbmIdResponse, and getData returns it, so getData
 * gives null until one of them has run. handleRedirect rewrites the static server root that every
 * URL here is built from.
 */
package app.service.request;

import android.content.Context;
import android.text.TextUtils;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchCollectionCBMIdResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class CollectionCbmIdRequest implements ServiceRequest {
    private String userId;
    private String clientId;
    /**
     * Goes into the path as a decimal number through String.format, e.g. 42 gives
     * ".../ANDROID/42/fetchCollectionCBMId".
     */
    private long eppubId;
    private NetworkRequest request;

    private FetchCollectionCBMIdResponse cbmIdResponse;

    public CollectionCbmIdRequest(Context context, String usrToken, String userId, String clientId, long eppubId) {
        this.userId = userId;
        this.clientId = clientId;
        this.eppubId = eppubId;

        // The server root is read once here, so a later change to it only reaches this request
        // through handleRedirect or authenticate resetting the URL.
        String fetchCollectionCBMIDURL = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/%2$s/fetchCollectionCBMId", userId, eppubId);
        request = new NetworkRequest(fetchCollectionCBMIDURL, context);
        // The token travels as a header, not in the URL, and stays on the request even when the
        // URL is later replaced.
        request.addHeader("usertoken", usrToken);
    }

    private void authenticate() {
        // The clientID query parameter is appended only when clientId is non-empty; null and ""
        // both give the bare authenticateUser URL.
        String SERVICE_AUTHENTICATE = TextUtils.isEmpty(clientId)?ServiceConstant.SERVICE_SERVER_ROOT
                + String.format("services/api/reader/user/%1$s/ANDROID/authenticateUser", userId)
                :ServiceConstant.SERVICE_SERVER_ROOT
                + String.format("services/api/reader/user/%1$s/ANDROID/authenticateUser?clientID=%2$s", userId, clientId);
        request.setUrl(SERVICE_AUTHENTICATE);
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    public void handleRedirect() {
        try {
            JSONObject object;
            // Reads the body of the previous response on this same request, so it must run after
            // that response has arrived.
            object = new JSONObject(getRequest().getResponseBody());
            if (object.has("responseMsg")) {
                // Overwrites the shared static root, which changes the base for every later URL
                // built from it, not just this request.
                ServiceConstant.SERVICE_SERVER_ROOT = object.getString("responseMsg");
                // The URL is rebuilt from the new root with the same user and publication id; if
                // the body is not JSON or lacks responseMsg, the URL stays as it was.
                request.setUrl(ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/%2$s/fetchCollectionCBMId", userId, eppubId));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSuccessResponse(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // Compares the code as text, so a missing responseCode or a non-JSON body ends in the
            // catch and the method returns false.
            if (jsonObject.getString("responseCode").equalsIgnoreCase("200")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public NetworkRequest getRequest() {
        return request;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.FETCH_COLLECTION_CBMID_REQUEST;
    }

    @Override
    public IServiceResponse getData() {
        return cbmIdResponse;
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public void parseResponse(String response) {
        // A fresh response object is made before parsing, so even unparseable input leaves getData
        // non-null with the id unset.
        cbmIdResponse = new FetchCollectionCBMIdResponse();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.has("assignedkitabooId")) {
                cbmIdResponse.setAssignedDralanixId(jsonObject.getString("assignedkitabooId"));
            }
        } catch (Exception e) {}
    }

    private ServiceException buildErrorException(JSONObject o) {
        HashMap errorfields = null;
        try {
            if (o.has("invalidFields")) {
                errorfields = (HashMap) ServiceConstant.jsontoMap(o.getJSONObject("invalidFields"));
            }
            // Message defaults to "" when absent; a missing or non-integer responseCode throws
            // inside the try and the method returns null.
            return new ServiceException(o.getInt("responseCode"), o.has("responseMsg") ? o.getString("responseMsg") : "", getServiceType(), errorfields);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void handleError(String error) {
        cbmIdResponse = new FetchCollectionCBMIdResponse();
        // Three exception names map to code 1 with a connectionerror detail of 1001, 1002 or 1003;
        // any other text is treated as a JSON error body.
        if (error.equalsIgnoreCase("ConnectTimeoutException")) {
            cbmIdResponse.setSuccess(false);
            HashMap<String, Integer> errorfields = new HashMap<String, Integer>();
            errorfields.put("connectionerror", 1001);
            cbmIdResponse.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), errorfields));
        } else if (error.equalsIgnoreCase("SocketTimeoutException")) {
            cbmIdResponse.setSuccess(false);
            HashMap<String, Integer> errorfields = new HashMap<String, Integer>();
            errorfields.put("connectionerror", 1002);
            cbmIdResponse.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), errorfields));
        } else if (error.equalsIgnoreCase("Exception")) {
            cbmIdResponse.setSuccess(false);
            HashMap<String, Integer> errorfields = new HashMap<String, Integer>();
            errorfields.put("connectionerror", 1003);
            cbmIdResponse.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), errorfields));
        } else {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(error);
                cbmIdResponse.setSuccess(false);
                // If the text is not JSON, the catch leaves success and the error message unset on
                // the new response object.
                cbmIdResponse.setErrorMessage(buildErrorException(jsonObject));
            } catch (Exception e) {}
        }
    }
}
