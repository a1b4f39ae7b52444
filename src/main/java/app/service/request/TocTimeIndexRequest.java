/*
 * Fetches a table-of-contents time index from a URL supplied by the caller and exposes the
 * returned text through the response. It is cacheable and uses the given URL directly through
 * setDirectUrl. On redirect it overwrites the static server root with responseMsg and rebuilds its
 * own URL through requestPackage. parseResponse treats any JSON body as success. handleError maps
 * failures to ServiceException codes 1001 to 1003 or to the server's own code.
 */
package app.service.request;

import android.content.Context;
import android.text.TextUtils;

import com.rentalio.exoplayer3.util.Log;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ToCTimeIndexResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class TocTimeIndexRequest implements ServiceRequest {

    private long distributionId;
    private String bookName;
    private NetworkRequest connection;
    private ToCTimeIndexResponse response;

    public TocTimeIndexRequest(Context context, String url) {
        // The caller's URL is used as given rather than being built on SERVICE_SERVER_ROOT.
        connection = new NetworkRequest(url, context);
        connection.setDirectUrl(true);
    }

    private void requestPackage() {
        // Rebuilds the URL on whatever SERVICE_SERVER_ROOT holds when it runs, using the bookName
        // and distributionId fields.
        String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/distribution/%1$s/%2$s/%3$s/package?state=offline" , bookName, distributionId);
        connection.setUrl(url);
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean isSuccessResponse(String jsonData) {
        try {
            JSONObject object = new JSONObject(jsonData);
            return object.getString("responseCode").equalsIgnoreCase("200");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public NetworkRequest getRequest() {
        return connection;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.TOC_TIME_INDEX_REQUEST;
    }

    @Override
    public void handleRedirect() {
        try {
            // Reads the body of the response that triggered the redirect. Text that is not JSON,
            // or lacks responseMsg, leaves both the root and the URL unchanged.
            JSONObject object = new JSONObject(getRequest().getResponseBody());
            if (object.has("responseMsg")) {
                // This assignment is static, so every request built from SERVICE_SERVER_ROOT
                // afterwards uses the new root, not only this one.
                ServiceConstant.SERVICE_SERVER_ROOT = object.getString("responseMsg");
                requestPackage();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IServiceResponse getData() {
        return response;
    }

    @Override
    public void parseResponse(String jsonData) {
        Log.e("TAG", "fillData response");
        // TextUtils.isEmpty covers both null and "", and in either case response is left
        // untouched.
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject object = new JSONObject(jsonData);
                response = new ToCTimeIndexResponse();
                // When responseMsg is present only its string is kept, otherwise the whole body.
                // Success is true regardless of responseCode, so
                // {"responseCode":"500","responseMsg":"x"} still yields success with data "x".
                if (object.has("responseMsg")) {
                    response.setData(object.getString("responseMsg"));
                } else {
                    response.setData(jsonData);
                }
                response.setSuccess(true);

            } catch (JSONException e) {
                // The response is only created after parsing succeeds. A body that is not JSON
                // leaves getData returning the previous value.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleError(String jsonData) {
        response = new ToCTimeIndexResponse();
        if (jsonData.equalsIgnoreCase("ConnectTimeoutException")) {
            response.setSuccess(false);
            HashMap<String, Integer> invalidFields = new HashMap<String, Integer>();
            invalidFields.put("connectionerror",
                    1001);
            // Here the exception code is the connectionerror value itself (1001, 1002 or 1003),
            // not 1.
            response.setErrorMessage(new ServiceException(
                    1001,
                    "SERVER_CONNECTIONEXCEPTION", getServiceType(),
                    invalidFields));
        } else if (jsonData.equalsIgnoreCase("SocketTimeoutException")) {
            response.setSuccess(false);
            HashMap<String, Integer> invalidFields = new HashMap<String, Integer>();
            invalidFields.put("connectionerror",
                    1002);
            response.setErrorMessage(new ServiceException(1002,
                    "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(),
                    invalidFields));
        } else if (jsonData.equalsIgnoreCase("Exception")) {
            response.setSuccess(false);
            HashMap<String, Integer> invalidFields = new HashMap<String, Integer>();
            invalidFields.put("connectionerror",
                    1003);
            response.setErrorMessage(new ServiceException(1003,
                    "SERVER_UNKNOWNEXCEPTION", getServiceType(), invalidFields));
        } else {
            // Other text is read as a JSON error body. Failures while parsing it are swallowed,
            // leaving the new response with nothing set.
            try {
                JSONObject object = new JSONObject(jsonData);
                response.setSuccess(false);
                response.setErrorMessage(parseInvalidFields(object));
            } catch (Exception e) {
            }
        }
    }

    @SuppressWarnings("unchecked")
    private ServiceException parseInvalidFields(JSONObject object) {
        try {
            HashMap<String, Integer> invalidFields = null;
            // invalidFields is mapped only when the key exists, so the exception can carry a null
            // map. A missing responseCode prints the stack trace and returns null.
            if (object.has("invalidFields"))
                invalidFields = (HashMap<String, Integer>) ServiceConstant.jsontoMap(object.optJSONObject("invalidFields"));
            return new ServiceException(object.getInt("responseCode"), (object.has("responseMsg") ? object.getString("responseMsg") : ""), getServiceType(), invalidFields);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
