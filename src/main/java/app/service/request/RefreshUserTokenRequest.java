/*
 * Checks a user token with the server and, when the server answers with responseCode 200, reads
 * back the current token and user id. The constructor trims the token, puts it in the query
 * string, and signs exactly that URL into an Authorization header through OAuthHelper, using the
 * consumer and secret key resources. parseResponse passes the caller's callbackRequestType through
 * to the response. On success it stores the returned token in the static
 * Constants.CUSTOME_URL_TOKEN as well as in the UserVO.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.commons.Constants.Constants;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.OAuthHelper;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.RefreshUserTokenResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class RefreshUserTokenRequest implements ServiceRequest {
    private NetworkRequest networkRequest;
    private RefreshUserTokenResponse response;
    private String callbackRequestType;

    public RefreshUserTokenRequest(Context context, String userId, String callbackRequestType, String userToken) {
        // userToken must be non-null; trimming before the URL is built keeps surrounding
        // whitespace out of both the query string and the signed URL.
        userToken = userToken.trim();
        String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("ext/api/user/%1$s/ANDROID/validateUserToken?usertoken=%2$s", userId, userToken);
        networkRequest = new NetworkRequest(url, context);
        this.callbackRequestType = callbackRequestType;
        networkRequest.addHeader("Content-Type", "application/json");
        try {
            // The signature covers the full URL including the token query, with no body and the
            // GET method; if signing throws, the request carries no Authorization header.
            String authHeader = OAuthHelper.buildAuthorizationHeader(
                    userToken, context.getResources().getString(R.string.authorization_consumer_key),
                    context.getResources().getString(R.string.authorization_secret_key), url, null, OAuthHelper.HttpMethod.METHOD_GET
            );
            networkRequest.addHeader("Authorization", authHeader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    public void handleError(String errorResponse) {
        response = new RefreshUserTokenResponse();
        // Transport failures all use ServiceException code 1, with 1001, 1002 or 1003 under
        // connectionerror; other strings are parsed as JSON error bodies.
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

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleRedirect() {

    }

    @Override
    public boolean isSuccessResponse(String s) {
        try {
            JSONObject json = new JSONObject(s);
            return (json.getString("responseCode").equalsIgnoreCase("200"));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public NetworkRequest getRequest() {
        return this.networkRequest;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.REFRESH_USER_TOKEN;
    }

    @Override
    public IServiceResponse getData() {
        return this.response;
    }

    @Override
    public void parseResponse(String responseString) {
        // A new response replaces the old one before parsing, so a non-JSON body leaves getData
        // returning a response with default fields and no callback type.
        response = new RefreshUserTokenResponse();

        try {
            JSONObject errorResponseJSONObj = new JSONObject(responseString);
            response.setSuccess(errorResponseJSONObj.getString("responseCode").equalsIgnoreCase("200"));
            // callbackRequestType is set for failures too, so the caller can route the result
            // either way.
            response.setCallbackRequestType(callbackRequestType);

            if (response.isSuccess()) {
                UserVO userVO = buildUserVO(errorResponseJSONObj);
                response.setUserVO(userVO);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Accepts two error shapes: invalidFields with responseCode and responseMsg, or reason with a
     * numeric code. A body with neither key, or one that throws while being read, returns null.
     */
    private ServiceException buildException(JSONObject errorJSON) {
        HashMap<String, Object> invalidFieldsMap = null;

        try {
            if (errorJSON.has("invalidFields")) {
                invalidFieldsMap = (HashMap<String, Object>) ServiceConstant.jsontoMap(errorJSON.optJSONObject("invalidFields"));
                return new ServiceException(errorJSON.getInt("responseCode"),
                        errorJSON.has("responseMsg") ? errorJSON.getString("responseMsg") : "",
                        getServiceType(), invalidFieldsMap);

            } else if (errorJSON.has("reason")) {
                return new ServiceException(errorJSON.getInt("code"),
                        errorJSON.has("reason") ? errorJSON.getString("reason") : "",
                        getServiceType(), null);
            }

        } catch (Exception e) {
        }
        return null;
    }

    private UserVO buildUserVO(JSONObject jsonObject) {
        UserVO vo = new UserVO();

        try {
            if (jsonObject.has("userToken")) {
                // The token is written to the static field before the UserVO, so code reading
                // Constants.CUSTOME_URL_TOKEN sees the refreshed value once parsing succeeds.
                Constants.CUSTOME_URL_TOKEN = jsonObject.getString("userToken");
                vo.setToken(Constants.CUSTOME_URL_TOKEN);
            }
            if (jsonObject.has("user")) {
                JSONObject user = jsonObject.getJSONObject("user");
                if (user.has("id")) {
                    // A JSONException from a non-numeric id is caught below, and the vo is
                    // returned with whatever was already set, such as the token.
                    long userId = user.getLong("id");
                    vo.setUserID(userId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vo;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

}
