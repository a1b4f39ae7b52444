/*
 * Builds a GET request that asks a content server to authorize one content item for one user
 * token, and turns the server's answer into a ContentServerAuthResponse. The content id and user
 * token are filled into the URL format in the constructor and kept so the URL can be rebuilt
 * later. The response field is set either by parseResponse, which maps the JSON body with Gson, or
 * by handleError, which builds a failure carrying a ServiceException; getData returns whichever
 * ran last, or null if neither has. handleRedirect takes a new server root from the body's
 * "responseMsg", stores it in the static ServiceConstant.SERVICE_SERVER_ROOT shared with other
 * requests, and rebuilds the URL from it.
 */
package app.service.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rentalio.exoplayer3.util.Log;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ContentServerAuthResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class ContentServerAuthRequest implements ServiceRequest {

    private NetworkRequest networkCall;
    private ContentServerAuthResponse response;
    private long contentId;
    private String userToken;

    public ContentServerAuthRequest(Context context, long contentId, String userToken) {
        this.contentId = contentId;
        this.userToken = userToken;
        // The first URL uses SERVICE_AUTH_CONTENT_ROOT; the content id and token fill the format's
        // placeholders in that order.
        String serviceURL = ServiceConstant.SERVICE_AUTH_CONTENT_ROOT +
                String.format(ServiceConstant.SERVICE_AUTH_CONTENT_SERVER,
                        contentId, userToken);
        networkCall = new NetworkRequest(serviceURL, context);
    }

    @Override
    public NetworkRequest getRequest() {
        return this.networkCall;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.CONTENT_SERVER_AUTH_REQUEST;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    public IServiceResponse getData() {
        return this.response;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean isSuccessResponse(String data) {
        // Returns true only when the body parses as JSON and its "responseCode" equals "200"
        // ignoring case; a missing key or a non-JSON body gives false.
        boolean isSuccessResponse = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String responseCode = jsonObject.getString("responseCode");
            isSuccessResponse = responseCode.equalsIgnoreCase("200");
        } catch (JSONException ex) {
            ex.printStackTrace();
            isSuccessResponse = false;
        }
        return isSuccessResponse;
    }


    /**
     * Rebuilds the URL on SERVICE_SERVER_ROOT, not the auth root, so it relies on handleRedirect
     * having just replaced that static value.
     */
    private void requestPackage() {
        String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format(ServiceConstant.SERVICE_AUTH_CONTENT_SERVER, contentId, userToken);
        networkCall.setUrl(url);
    }

    @Override
    public void handleRedirect() {
        try {
            // If the body is not JSON or has no "responseMsg", the URL is left unchanged.
            JSONObject jsonObject = new JSONObject(getRequest().getResponseBody());
            boolean contains = jsonObject.has("responseMsg");
            if (contains){
                // Writing the static root changes the base URL for every later request that reads
                // SERVICE_SERVER_ROOT, not just this one.
                ServiceConstant.SERVICE_SERVER_ROOT = jsonObject.getString("responseMsg");
                requestPackage();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleError(String errorData) {
        // A fresh response is made on every call, so an earlier result is discarded. A null
        // errorData throws at the first equalsIgnoreCase.
        response = new ContentServerAuthResponse();
        // The three transport sentinels are matched case-insensitively, so
        // "sockettimeoutexception" maps to code 1002; each puts its code under "connectionerror".
        if(errorData.equalsIgnoreCase("ConnectTimeoutException")) {
            response.setSuccess(false);
            HashMap<String, Integer> codeMapping = new HashMap<String, Integer>();
            int errorCode = 1001;
            codeMapping.put("connectionerror", errorCode);
            String message = "SERVER_CONNECTIONEXCEPTION";
            final ServiceException serviceException =
                    new ServiceException(errorCode, message,
                            getServiceType(), codeMapping);
            response.setErrorMessage(serviceException);
        } else if (errorData.equalsIgnoreCase("SocketTimeoutException")) {
            response.setSuccess(false);
            HashMap<String,Integer> codeMapping = new HashMap<String, Integer>();
            int errorCode = 1002;
            codeMapping.put("connectionerror", errorCode);
            String message = "SERVER_SOCKETTIMEOUTEXCEPTION";
            final ServiceException serviceException =
                    new ServiceException(errorCode, message,
                            getServiceType(), codeMapping);

            response.setErrorMessage(serviceException);
        } else if (errorData.equalsIgnoreCase("Exception")) {
            response.setSuccess(false);

            HashMap<String,Integer> codeMapping = new HashMap<String, Integer> ();
            int errorCode = 1003;
            codeMapping.put("connectionerror", errorCode);
            String message = "SERVER_UNKNOWNEXCEPTION";
            final ServiceException serviceException = new ServiceException(errorCode, message,
                    getServiceType(), codeMapping);

            response.setErrorMessage(serviceException);
        } else {
            try {
                // Any other text is treated as a server error body; if it is not JSON the
                // exception is swallowed and the response keeps its default success state with no
                // error set.
                JSONObject jsonObj = new JSONObject(errorData);
                response.setSuccess(false);
                final ServiceException exception = buildServiceException(jsonObj);
                response.setErrorMessage(exception);

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Builds a ServiceException from "responseCode" (must be an int), optional "responseMsg"
     * (default ""), and optional "invalidFields" (null when absent); returns null if anything
     * throws.
     */
    private ServiceException buildServiceException(JSONObject jsonObject)
    {
        try {

            final HashMap map = jsonObject.has("invalidFields") ? (HashMap) ServiceConstant.jsontoMap(jsonObject.optJSONObject("invalidFields")) : null;
            final String responseMessage =
                    jsonObject.has("responseMsg") ? jsonObject
                            .getString("responseMsg") : "";
            return new ServiceException(jsonObject.getInt("responseCode"), responseMessage, getServiceType(), map);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void parseResponse(String data) {
        Log.e("TAG", "fillData response");
        Gson gson = null;
        // Null or empty data leaves response untouched, so getData may still return null or an
        // earlier result.
        if (!TextUtils.isEmpty(data))
        {
            gson = new Gson();
            response = gson.fromJson(data, ContentServerAuthResponse.class);
        }
    }
}
