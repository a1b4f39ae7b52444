/*
 * Builds a POST request that saves one SCORM activity record for a book on the server, and turns
 * the reply into a ScormActivityResponce. The constructor reads a ScormVO, puts the device id, the
 * platform and the book id into the URL, and sends a JSON body built by buildBody along with the
 * JSON and user token headers. parseResponse or handleError then stores a new response object that
 * getData returns. Redirect replies are ignored, and the request is marked as not cacheable.
 */
package app.service.request;

import android.content.Context;

import app.service.ServiceRequest;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.HttpMethod;

import com.rentalio.database.datamodel.ScormVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ScormActivityResponce;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScormSaveRequest implements ServiceRequest {

    /**
     * Holds request data(serverUrl, requestMethod, requestData) in value object.
     */
    private NetworkRequest request = null;
    /**
     * Holds parse scorm data from server.
     */
    private ScormActivityResponce response;

    /**
     * Pass required data to Constructor
     *
     * @param aUserToken   Token needed to authenticate user request on server.
     * @param aContext     Android context
     * @param aScormVO     Scorm data to save
     */
    public ScormSaveRequest(String aUserToken, Context aContext, ScormVO aScormVO) {


        long scoID = aScormVO.getmSCO_ID();
        JSONObject cmiCore = aScormVO.getmCMICORE();
        String classID = aScormVO.getmCLASS_ID();
        long bookID = aScormVO.getmBOOK_ID();

        String deviceID = aScormVO.getmDEVICE_ID();
        String deviceType = aScormVO.getmDEVICE_TYPE();
        boolean isSync = aScormVO.ismIsSync();

        String rawUrl = "services/api/reader/user/%1$s/%2$s/%3$s/saveScormDataForBook";

        // The URL path takes the device id, the fixed "ANDROID" platform and the book id; for
        // example, device "d1" and book 42 give ".../user/d1/ANDROID/42/saveScormDataForBook".
        String url = com.rentalio.service.serviceconstant.ServiceConstant.SERVICE_SERVER_ROOT
                + String.format(rawUrl, deviceID, "ANDROID", bookID);
        request = new NetworkRequest(url, aContext);
        try {
            // The headers are added inside the same try block, so if building the body throws,
            // none of them are set, including the user token.
            request.setRequestBody("", buildBody(aScormVO));
            request.addHeader("Content-Type", "application/json");
            request.addHeader("Accept", "application/json");
            request.addHeader("usertoken", aUserToken);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a body of the form {"scormDataList":[{...}]} with a single record holding cmi.core,
     * scoId, classID, pageID and activityName.
     */
    private String buildBody(ScormVO aScormVO) throws JSONException {

        JSONObject jsonObj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject inner = new JSONObject();
        JSONArray suspendData_array = new JSONArray();

        boolean isSync=aScormVO.ismIsSync();

        inner.put("cmi.core", aScormVO.getmCMICORE());
        // The numeric SCO id is sent as a string, for example 17 becomes "17".
        inner.put("scoId", "" + aScormVO.getmSCO_ID());

        inner.put("classID", aScormVO.getmCLASS_ID());
        inner.put("pageID", aScormVO.getmPageID());
        inner.put("activityName", aScormVO.getmActivityName());
        jsonArray.put(inner);
        jsonObj.put("scormDataList", jsonArray);

        if (jsonObj instanceof JSONObject) {
            // The body is serialized through the New Relic instrumentation helper, which returns
            // the JSON text.
            return JSONObjectInstrumentation.toString((JSONObject) jsonObj);
        } else {
            return jsonObj.toString();
        }
    }

    /**
     * This method will be invoked when an Error is encountered(Network
     * Connectivity, Server Logic etc)
     */
    @Override
    public void handleError(String responseString) {

        response = new ScormActivityResponce();
        // The three exception names are matched without regard to case and mapped to
        // "connectionerror" codes 1001, 1002 and 1003; any other string is parsed as a JSON error
        // body.
        if (responseString
                .equalsIgnoreCase("ConnectTimeoutException")) {
            response.setSuccess(false);
            HashMap<String, Integer> errorCode = new HashMap<String, Integer>();
            errorCode.put("connectionerror", 1001);
            response
                    .setErrorMessage(new ServiceException(
                            1, "SERVER_CONNECTIONEXCEPTION",
                            getServiceType(), errorCode));
        } else if (responseString
                .equalsIgnoreCase("SocketTimeoutException")) {
            response.setSuccess(false);
            HashMap<String, Integer> errorCode = new HashMap<String, Integer>();
            errorCode.put("connectionerror", 1002);
            response
                    .setErrorMessage(new ServiceException(
                            1, "SERVER_SOCKETTIMEOUTEXCEPTION",
                            getServiceType(), errorCode));
        } else if (responseString.equalsIgnoreCase("Exception")) {
            response.setSuccess(false);
            HashMap<String, Integer> errorCode = new HashMap<String, Integer>();
            errorCode.put("connectionerror", 1003);
            response
                    .setErrorMessage(new ServiceException(
                            1, "SERVER_UNKNOWNEXCEPTION",
                            getServiceType(), errorCode));
        } else {
            try {
                JSONObject obj = new JSONObject(responseString);

                response.setSuccess(false);
                response.setErrorMessage(parseError(obj));
            } catch (Exception e) {

            }
        }

    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.SCORMLISTREQUEST;
    }

    @Override
    public boolean isSuccessResponse(String responseString) {

        JSONObject responseJson = null;
        try {
            responseJson = new JSONObject(responseString);
            // Success means "responseCode" equals "200", ignoring case; a reply that is not JSON,
            // or has no code, gives false.
            return responseJson.getString("responseCode")
                    .equalsIgnoreCase("200");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;

    }

    @Override
    public NetworkRequest getRequest() {
        return request;
    }

    @Override
    public IServiceResponse getData() {

        return response;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    @Override
    public boolean isCacheable() {
        // A save must reach the server every time, so its result is not cached.
        return false;
    }

    @Override
    public void parseResponse(String responceString) {
        // Only the success flag is read from the reply; if the reply does not parse, the new
        // response keeps its default state.
        response = new ScormActivityResponce();
        try {
            JSONObject responseJson = new JSONObject(responceString);
            boolean success = responseJson.getString("responseCode")
                    .equalsIgnoreCase("200");
            response.setSuccess(success);

        } catch (Exception e) {

        }


    }

    @Override
    public void handleRedirect() {

    }

    private ServiceException parseError(JSONObject obj) {
        try {

            // inner map
            JSONObject mapObj = obj.optJSONObject("invalidFields");
            HashMap fields = (HashMap) ServiceConstant
                    .jsontoMap(mapObj);
            return new ServiceException(obj.getInt("responseCode"),
                    obj.has("responseMsg") ? obj
                            .getString("responseMsg") : "",
                    getServiceType(), fields);

        } catch (Exception e) {
            // Any failure, such as a missing or non-integer "responseCode", yields a null error on
            // the response.
            return null;
        }

    }


}
