/*
 * Asks a video player's config endpoint for a video's playable file URL and returns it in a
 * FetchVimeoUrlResponse, together with a duration the caller supplies. The constructor reads the
 * video id and duration from the pair list and builds the GET request. parseResponse or
 * handleError then replaces the response field that getData returns.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchVimeoUrlResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class FetchVimeoUrlRequest implements ServiceRequest {

    private FetchVimeoUrlResponse response;
    private NetworkRequest request;
    /**
     * Parsed in the constructor and copied into the response only on success; the server reply
     * does not supply it.
     */
    private int duration = 0;

    public FetchVimeoUrlRequest(Context context, String userId, String bookId, ArrayList<NameValuePair> nameValuePairs) {

        // first pair holds the video id, second one the duration
        String videoId = nameValuePairs.get(0).getValue();
        // The list needs at least two pairs, and the second value must be a decimal integer.
        // Otherwise the constructor throws IndexOutOfBoundsException or NumberFormatException.
        duration = Integer.parseInt(nameValuePairs.get(1).getValue());

        // For video id 123 the path becomes /video/123/config on the player host. No server root
        // or user token is added.
        String url = String.format("https://player.vimeo.com/video/%1$s/config", videoId);
        request = new NetworkRequest(url, context);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");

    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    public void handleError(String stringResponse) {
        response = new FetchVimeoUrlResponse();
        // Uses the same sentinel mapping as the fetch request: connectionerror 1001, 1002 or 1003,
        // each with exception code 1.
        if (stringResponse.equalsIgnoreCase("ConnectTimeoutException")) {
            response.setSuccess(false);
            HashMap<String, Integer> validation = new HashMap<String, Integer>();
            validation.put("connectionerror", 1001);
            ServiceException exception = new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), validation);
            response.setErrorMessage(exception);
        } else if (stringResponse.equalsIgnoreCase("SocketTimeoutException")) {
            response.setSuccess(false);
            HashMap<String, Integer> validation = new HashMap<String, Integer>();
            validation.put("connectionerror", 1002);
            ServiceException exception = new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), validation);
            response.setErrorMessage(exception);
        } else if (stringResponse.equalsIgnoreCase("Exception")) {
            response.setSuccess(false);
            HashMap<String, Integer> validation = new HashMap<String, Integer>();
            validation.put("connectionerror", 1003);
            ServiceException exception = new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), validation);
            response.setErrorMessage(exception);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(stringResponse);
                response.setSuccess(false);
                response.setErrorMessage(createServiceException(jsonObject));
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public boolean isSuccessResponse(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            // This endpoint's reply has no responseCode, so a reply counts as successful when its
            // top level has a request object.
            return jsonObject.has("request");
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
        return SERVICETYPES.VIMEO_URL_REQUEST;
    }

    @Override
    public IServiceResponse getData() {
        return response;
    }

    @Override
    public void parseResponse(String stringResponse) {

        response = new FetchVimeoUrlResponse();
        try {
            JSONObject jsonObject = new JSONObject(stringResponse);
            // Reparses the body through isSuccessResponse. res_code is only a local label and is
            // never read from the reply.
            String res_code = isSuccessResponse(stringResponse) ? "200" : "404";

            if (res_code.equalsIgnoreCase("200")) {
                response.setSuccess(true);
                response.setDuration(duration);
                // The URL comes from the first entry of request.files.progressive. If any step is
                // missing, a JSONException is thrown and swallowed after success and duration have
                // already been set.
                response.setURL(jsonObject.getJSONObject("request").getJSONObject("files").getJSONArray("progressive").getJSONObject(0).getString("url"));
            }


        } catch (JSONException e) {

        }
    }

    /**
     * Returns null when responseCode is absent or not an integer, since getInt throws and the
     * catch maps every failure to null.
     */
    private ServiceException createServiceException(JSONObject object) {

        ServiceException exception;
        try {
            HashMap map = (HashMap) ServiceConstant.jsontoMap(object.optJSONObject("invalidFields"));
            //creating exception object
            exception = new ServiceException(object.getInt("responseCode")
                    , object.has("responseMsg") ? object.getString("responseMsg") : ""
                    , getServiceType(), map);
        } catch (Exception e) {
            exception = null;
        }
        return exception;

    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public void cancel() {
    }


}
