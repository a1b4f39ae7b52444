/*
 * Posts a password-reset request for a user, sending the user name as JSON in the body. Unlike the
 * download requests, it carries no usertoken or hash header, only content type headers.
 * parseResponse records only whether responseCode is 200, and handleError turns transport and JSON
 * errors into a ServiceException. handleRedirect rebuilds the same reset path on the root supplied
 * in the redirect body.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ResetPasswordServiceResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class ResetPasswordRequest implements ServiceRequest {
    private NetworkRequest datarequest;

    private ResetPasswordServiceResponse response;
    /**
     * Kept so handleRedirect can rebuild the URL for the same user.
     */
    private String userId;

    public ResetPasswordRequest(Context context, String userId,
                                String userName) {
        this.userId = userId;
        String serviceUrl = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/resetPassword", userId);

        datarequest = new NetworkRequest(serviceUrl, context);

        datarequest.addHeader("Content-Type", "application/json");

        datarequest.addHeader("Accept", "application/json");

        datarequest.setRequestBody("", buildBody(userName));

    }

    /**
     * Produces {"user":{"userName":...}}. A failing put is ignored, so the body may be {} or
     * partial; as in the bulk request, the instanceof check always picks the instrumentation
     * helper's toString.
     */
    private String buildBody(String userName) {
        JSONObject userNameObj = new JSONObject();
        JSONObject userObj = new JSONObject();
        String requestBody = "";
        try {
            userNameObj.put("userName", userName);
            userObj.put("user", userNameObj);


        } catch (Exception e1) {
        }

        requestBody = !(userObj instanceof JSONObject) ? userObj.toString()
                : JSONObjectInstrumentation.toString((JSONObject) userObj);
        return requestBody;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public void handleError(String errorResponse) {
        response = new ResetPasswordServiceResponse();
        // As in the other requests, the three transport cases all use code 1 and carry the
        // specific 1001, 1002 or 1003 under connectionerror.
        if (errorResponse.equalsIgnoreCase("ConnectTimeoutException")) {
            response.setSuccess(false);
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("connectionerror", 1001);
            response.setErrorMessage(new ServiceException(1,
                    "SERVER_CONNECTIONEXCEPTION", getServiceType(), map));
        } else if (errorResponse.equalsIgnoreCase("SocketTimeoutException")) {
            response.setSuccess(false);
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("connectionerror", 1002);
            response.setErrorMessage(new ServiceException(1,
                    "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), map));
        } else if (errorResponse.equalsIgnoreCase("Exception")) {
            response.setSuccess(false);
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("connectionerror", 1003);
            response.setErrorMessage(new ServiceException(1,
                    "SERVER_UNKNOWNEXCEPTION", getServiceType(), map));
        } else {

            try {
                JSONObject errorResponseJSONObj = new JSONObject(errorResponse);

                response.setSuccess(false);
                response.setErrorMessage(buildException(errorResponseJSONObj));

            } catch (JSONException e) {
                // A non-JSON error body leaves the response failed with no error message.
                response.setSuccess(false);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void handleRedirect() {
        try {
            JSONObject response = new JSONObject(getRequest().getResponseBody());
            if (response.has("responseMsg")) {
                String responseMsg = response.getString("responseMsg");
                responseMsg = responseMsg.toString();
                // Only this request's URL changes; the shared server root is left as it was.
                String url = responseMsg + String.format("services/api/reader/user/%1$s/ANDROID/resetPassword", userId);
                datarequest.setUrl(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSuccessResponse(String s) {
        try {
            JSONObject json = new JSONObject(s);

            return (json.getString("responseCode").equalsIgnoreCase("200"));
        } catch (JSONException e) {
            // Unlike the other requests, this failure is not printed.
            return false;
        }
    }

    @Override
    public NetworkRequest getRequest() {
        return datarequest;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.RESET_PASSWORD_REQUEST;
    }

    @Override
    public IServiceResponse getData() {
        return response;
    }

    @Override
    public void parseResponse(String responseString) {
        // No data beyond the success flag is read; a body without responseCode, or one not in JSON
        // form, is reported as a failure.
        response = new ResetPasswordServiceResponse();

        try {
            JSONObject errorResponseJSONObj = new JSONObject(responseString);
            response.setSuccess(errorResponseJSONObj
                    .getString("responseCode")
                    .equalsIgnoreCase("200"));

        } catch (JSONException e) {
            response.setSuccess(false);
        } catch (Exception e) {
        }
    }

    private ServiceException buildException(JSONObject errorJSON) {
        // Starts as an empty map, so when invalidFields is absent the exception gets an empty map
        // rather than null. getJSONObject throws if invalidFields is not an object, and the method
        // then returns null.
        HashMap<String, Object> invalidFieldsMap = new HashMap<String, Object>();

        try {
            if (errorJSON.has("invalidFields")) {
                invalidFieldsMap = (HashMap<String, Object>) ServiceConstant
                        .jsontoMap(errorJSON
                                .getJSONObject("invalidFields"));
            }
            return new ServiceException(errorJSON
                    .getInt("responseCode"), errorJSON
                    .has("responseMsg") ? errorJSON
                    .getString("responseMsg") : "",
                    getServiceType(), invalidFieldsMap);
        } catch (Exception e) {
            return null;
        }

    }
}
