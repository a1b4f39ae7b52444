/*
 * Builds a GET request that fetches a user's saved content items for a folio and turns the
 * server's reply into a UGCSyncResponse. The constructor fixes the URL and the token header. A
 * caller then gets the request through getRequest and passes the body to parseResponse on success
 * or to handleError on failure. Either of those two methods replaces the response field, and
 * getData returns whatever the last one stored, or null if neither has run.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.datamodel.UGCFetchResponseObject;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.UGCSyncResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class FetchUgcRequest implements ServiceRequest {
    private final String url;
    private UGCSyncResponse response;
    private NetworkRequest request = null;


    public FetchUgcRequest(Context context, String userToken, long folioID, long bookID, String bookVersion, String timestamp) {

        // The path segments are device id, folio id and a fixed -1. For example, folioID 12,
        // timestamp "0" and bookVersion "3" give
        // ugc/<deviceId>/ANDROID/12/-1/fetchUGC?timestamp=0&bookVersion=3 appended to the server
        // root.
        url = ServiceConstant.SERVICE_SERVER_ROOT
                + String.format("services/api/reader/ugc/%1$s/ANDROID/%2$s/%3$s/fetchUGC?timestamp=%4$s&bookVersion=%5$s", Utils.getDeviceId(context), folioID, -1, timestamp, bookVersion);

        request = new NetworkRequest(url, context);
        // The token travels only as the usertoken header, never in the URL.
        request.addHeader("usertoken", userToken);
    }

    /**
     * Flattens bookUgcList[].ugcList[] into one list in server order. A missing bookUgcList or
     * ugcList, or any item without an id, throws inside the try, so the whole call returns null
     * instead of a partial list.
     */
    private ArrayList<UGCFetchResponseObject> parseUgcList(JSONObject object) {

        ArrayList<UGCFetchResponseObject> listData = new ArrayList<>();

        try {

            // The reply-level timestamp, or an empty string if it is absent, is copied onto every
            // item below.
            String timestamp = "";
            if (object.has("timestamp")) {
                timestamp = object.getString("timestamp");
            }

            JSONArray bookUGCList = object.getJSONArray("bookUgcList");
            for (int index = 0; index < bookUGCList.length(); index++) {
                JSONObject ugcObject = bookUGCList.getJSONObject(index);
                JSONArray ugcList = ugcObject.getJSONArray("ugcList");
                for (int ugc_index = 0; ugc_index < ugcList.length(); ugc_index++) {
                    JSONObject individualUGCObject = ugcList.getJSONObject(ugc_index);
                    // Empty objects in ugcList are skipped instead of producing blank items.
                    if (individualUGCObject.length() > 0) {
                        UGCFetchResponseObject itemObject = new UGCFetchResponseObject();
                        // id is the only key read without a has() check; every other field falls
                        // back to an empty string.
                        itemObject.setUGCID(individualUGCObject.getString("id"));
                        itemObject.setLocalID(individualUGCObject.has("localId") ? individualUGCObject.getString("localId") : "");
                        itemObject.setUGCData(individualUGCObject.has("ugcData") ? individualUGCObject.getString("ugcData") : "");
                        itemObject.setType(individualUGCObject.has("type") ? individualUGCObject.getString("type") : "");
                        itemObject.setCreatedOn(individualUGCObject.has("createdOn") ? individualUGCObject.getString("createdOn") : "");
                        itemObject.setMetaData(individualUGCObject.has("metadata") ? individualUGCObject.getString("metadata") : "");
                        itemObject.setPageID(individualUGCObject.has("pageId") ? individualUGCObject.getString("pageId") : "");
                        itemObject.setStatus(individualUGCObject.has("status") ? individualUGCObject.getString("status") : "");
                        itemObject.setImportant(individualUGCObject.has("important") ? individualUGCObject.getString("important") : "");
                        itemObject.setFolioID(individualUGCObject.has("folioID") ? individualUGCObject.getString("folioID") : "");
                        // only types 3, 5 and 7 carry a submitted flag
                        if (itemObject.getType().equalsIgnoreCase("3") || itemObject.getType().equalsIgnoreCase("5") || itemObject.getType().equalsIgnoreCase("7")) {
                            // Items of other types never have setsubmited called. For these three
                            // types, a missing submitted key gives false.
                            itemObject.setsubmited(individualUGCObject.has("submitted") ? individualUGCObject.getBoolean("submitted") : false);
                        }
                        itemObject.setTimestamp(timestamp);
                        listData.add(itemObject);
                    }
                }
            }

            return listData;


        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // Reached only after an exception, so callers receive null rather than an empty list.
        return null;
    }

    @Override
    public boolean isSuccessResponse(String responseBody) {

        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            // Success means responseCode equals "200", ignoring case. Malformed JSON or a missing
            // responseCode both give false.
            return jsonObject.getString("responseCode").equalsIgnoreCase("200");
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
        return SERVICETYPES.FETCHUGCREQUEST;
    }

    @Override
    public IServiceResponse getData() {

        return response;
    }

    @Override
    public void parseResponse(String stringResponse) {

        // A fresh response is created first, so nothing from an earlier call carries over. Any
        // parse failure is swallowed, leaving the fields not yet set.
        response = new UGCSyncResponse();

        try {

            JSONObject jsonObject = new JSONObject(stringResponse);
            String isSuccess = jsonObject.getString("responseCode");
            response.setSuccess(isSuccess.equalsIgnoreCase("200"));
            if (response.isSuccess()) {
                // Items are parsed only when responseCode is 200. If parseUgcList fails, the list
                // stored is null.
                ArrayList<UGCFetchResponseObject> listData = parseUgcList(jsonObject);
                response.setListOfData(listData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServiceException createServiceException(JSONObject object) {

        ServiceException exception;
        try {
            // Builds the error from responseCode, responseMsg (empty if absent) and the
            // invalidFields map. If anything throws, for example when responseCode is missing,
            // null is returned and handleError stores that null as the error message.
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
    public void handleError(String stringResponse) {

        response = new UGCSyncResponse();

        // These three literal strings are matched case-insensitively and mapped to connectionerror
        // codes: 1001 for connect timeout, 1002 for socket timeout and 1003 for the generic
        // Exception. Each is wrapped in a ServiceException with code 1.
        if (stringResponse.equalsIgnoreCase("ConnectTimeoutException")) {
            response.setSuccess(false);
            HashMap<String, Integer> validation = new HashMap<>();
            validation.put("connectionerror", 1001);
            ServiceException exception = new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), validation);
            response.setErrorMessage(exception);
        } else if (stringResponse.equalsIgnoreCase("SocketTimeoutException")) {
            response.setSuccess(false);
            HashMap<String, Integer> validation = new HashMap<>();
            validation.put("connectionerror", 1002);
            ServiceException exception = new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), validation);
            response.setErrorMessage(exception);
        } else if (stringResponse.equalsIgnoreCase("Exception")) {
            response.setSuccess(false);
            HashMap<String, Integer> validation = new HashMap<>();
            validation.put("connectionerror", 1003);
            ServiceException exception = new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), validation);
            response.setErrorMessage(exception);
        } else {
            // Any other body is treated as a server JSON error. If it is not valid JSON, the
            // exception is swallowed and the new response carries no error message.
            try {
                JSONObject jsonObject = new JSONObject(stringResponse);
                response.setSuccess(false);
                response.setErrorMessage(createServiceException(jsonObject));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public void cancel() {
    }


}
