/*
 * Builds a signed POST that asks the server to refresh a list of books for one distribution, and
 * checks the signature on the reply before accepting it. The constructor puts the earliest
 * last-refresh time (in seconds) and the client id in the URL, sends the book ids and type as a
 * JSON body, and adds a "hash" header made from the URL, body, current time and user token.
 * parseResponse decrypts the reply's "hash" header and accepts the body only when its embedded
 * hash matches the body, its token matches this request's token, and its timestamp is within
 * HASH_VALIDITY_MINUTES of the device clock; otherwise response is left unset. handleError builds
 * failure responses from transport sentinels or an error JSON body.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.epubreader.R;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.RefreshBookListResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;
import app.service.HashUtil;

public class RefreshBookListRequest implements ServiceRequest {
    /** How far, in minutes, a response's hash time may lie from now; an older response is a replay. */
    private static final long HASH_VALIDITY_MINUTES = 15;
    private NetworkRequest networkCall;
    private RefreshBookListResponse response;
    private Context context;
    private String distributionId;
    private String userToken = "";
    private long refreshTime;
    private String clientId;

    public RefreshBookListRequest(final Context context, final String distributionID,
                                  final ArrayList<Date> lastRefreshTimeList,
                                  final ArrayList<Long> bookIDs, final JSONArray type, String userToken, String clientId) {
        // Book ids go into the body in the order given; duplicates are kept.
        JSONArray jsonArray = new JSONArray();
        for(Long id:bookIDs) {
            jsonArray.put(id);
        }
        // Sorting ascending puts the earliest date at index 0. It reorders the caller's list, and
        // an empty list throws IndexOutOfBoundsException on the next get.
        Collections.sort(lastRefreshTimeList);
        this.context = context;
        distributionId = distributionID;
        // Milliseconds are divided down to whole seconds, truncating: 1700000000500 ms becomes
        // 1700000000.
        refreshTime = lastRefreshTimeList.get(0).getTime() / 1000;
        this.clientId = clientId;
        // The positional placeholders place distribution id, refresh seconds and client id;
        // handleRedirect rebuilds the same path from the stored fields.
        String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/distribution/%1$s/Android/v1/refreshBooks?t=%2$s&clientID=%3$s", distributionID, refreshTime, clientId);
        networkCall = new NetworkRequest(url, context);
        // userToken must be stored before computeHash runs, because computeHash reads the field
        // rather than the parameter.
        this.userToken = userToken;
        String requestData ="";

        networkCall.addHeader("Content-Type", "application/json");
        networkCall.addHeader("Accept", "application/json");
        networkCall.addHeader("usertoken", userToken);
        try {
            // The signed data is the URL followed by the body; if building the body throws,
            // requestData stays "" and the hash is computed over that.
            requestData = url+buildRequestBody(jsonArray,type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkCall.addHeader("hash", computeHash(url,requestData));
        try {
            // The body is built a second time from the same inputs, so it matches the text that
            // was signed.
            networkCall.setRequestBody("", buildRequestBody(jsonArray,type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Encrypts "<request hash>:<time>:<user token>" with a key derived from the url length
    private String computeHash(String url,String requestData)
    {
        // The key depends only on the length of the URL once the server_pointing_protoType string
        // is removed; for a remaining length of 80 the key is "80" followed by the fixed suffix.
        String hashkey = url.replace(context.getResources().getString(R.string.server_pointing_protoType),"");
        String encryptionKey = hashkey.length() + "E+DL{c9P";
        // The same resource string is stripped from the signed data before hashing, so the
        // signature does not vary with that part of the address.
        String url_md5 = HashUtil.hash(requestData.replace(context.getResources().getString(R.string.server_pointing_protoType),""));
        long time = HashUtil.getCurrentTime(context);
        url_md5 = url_md5+":"+time+":"+userToken;
        url_md5 = HashUtil.encrypt(url_md5,encryptionKey);
        return url_md5;
    }

    @Override
    public void handleRedirect() {
        try {
            JSONObject jsonObject = new JSONObject(getRequest().getResponseBody());
            boolean contains = jsonObject.has("responseMsg");
            if (contains){
                String serviceURL = jsonObject.getString("responseMsg");
                // Only this request's URL is changed; the static SERVICE_SERVER_ROOT is not
                // updated, and the headers and body set in the constructor stay as they were.
                networkCall.setUrl(serviceURL+String.format("services/api/reader/distribution/%1$s/Android/v1/refreshBooks?t=%2$s&clientID=%3$s", distributionId, refreshTime, clientId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean isSuccessResponse(String data) {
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

    @Override
    public NetworkRequest getRequest() {
        return this.networkCall;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.REFRESH_BOOKLIST;
    }


    @Override
    public IServiceResponse getData() {
        return this.response;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    /**
     * Produces {"bookids":[...],"type":[...]}. Because jsonObject is always a JSONObject, the
     * conditional always serializes through JSONObjectInstrumentation.toString.
     */
    private String buildRequestBody(JSONArray bookIDArray, JSONArray type) throws JSONException{
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bookids", bookIDArray);
        jsonObject.put("type",type);

        return !(jsonObject instanceof JSONObject) ? jsonObject.toString() : JSONObjectInstrumentation.toString((JSONObject) jsonObject);
    }

    @Override
    public void handleError(String errorData) {

        // Unlike ContentServerAuthRequest, every sentinel builds a ServiceException with code 1;
        // the 1001/1002/1003 values appear only in the "connectionerror" map.
        response = new RefreshBookListResponse();
        if (errorData
                .equalsIgnoreCase("ConnectTimeoutException")) {
            response.setSuccess(false);
            HashMap<String, Integer> codeMapping = new HashMap<String, Integer>();
            int errorCode = 1001;
            codeMapping.put("connectionerror", errorCode);
            String message = "SERVER_CONNECTIONEXCEPTION";
            final ServiceException serviceException =
                    new ServiceException(1, message,
                            getServiceType(), codeMapping);

            response.setErrorMessage(serviceException);
        } else if (errorData
                .equalsIgnoreCase("SocketTimeoutException")) {
            response.setSuccess(false);
            HashMap<String, Integer> codeMapping = new HashMap<String, Integer>();
            int errorCode = 1002;
            codeMapping.put("connectionerror", errorCode);
            String message = "SERVER_SOCKETTIMEOUTEXCEPTION";
            final ServiceException serviceException =
                    new ServiceException(1, message,
                            getServiceType(), codeMapping);

            response.setErrorMessage(serviceException);
        } else if (errorData.equalsIgnoreCase("Exception")) {
            response.setSuccess(false);

            HashMap<String, Integer> codeMapping = new HashMap<String, Integer>();
            int errorCode = 1003;
            codeMapping.put("connectionerror", errorCode);
            String message = "SERVER_UNKNOWNEXCEPTION";
            final ServiceException serviceException = new ServiceException(
                    1, message, getServiceType(),
                    codeMapping);

            response.setErrorMessage(serviceException);
        } else {
            // A non-JSON error body sets success to false explicitly; any other exception leaves
            // the fresh response as it was.
            try {
                JSONObject jObjResp = new JSONObject(errorData);
                response.setSuccess(false);
                ServiceException exception = buildServiceException(jObjResp);
                response.setErrorMessage(exception);
            } catch (JSONException e) {
                response.setSuccess(false);
            }catch (Exception e){

            }
        }
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    @Override
    public void parseResponse(String data) {
        // The device clock, not HashUtil.getCurrentTime, is the reference point for the freshness
        // check below.
        Date date = new Date();
        // The body is trimmed before hashing, so surrounding whitespace does not affect the match
        // against the header's first part.
        String RequestDataMd5 = HashUtil.hash(data.trim());
        long currentTime = HashUtil.getCurrentTime(context);

        Date date1 = new Date(currentTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        String date1_ts = simpleDateFormat.format(date1);
        // The response hash header decrypts to "<content hash>:<timestamp>:<user token>"
        String hash = HashUtil.decrypt(networkCall.getConnection().getHeaderField("hash"), networkCall.getConnection().getHeaderField("content-length") + "E+DL{c9P");

        String requestUrlMd5 ="";
        long timeStamp = 0L;
        String devId = "";

        // Only a value with exactly three colon-separated parts is used. Otherwise the timestamp
        // stays 0, which is far more than 15 minutes from now, so the freshness check rejects the
        // reply.
        if(hash!=null && !hash.isEmpty()) {
            if (hash.split(":").length == 3) {
                requestUrlMd5 = hash.split(":")[0];
                // A non-numeric middle part throws NumberFormatException, which is not caught
                // here.
                timeStamp = Long.parseLong(hash.split(":")[1]);
                devId = hash.split(":")[2];
            }
        }
        Date date2 = new Date(timeStamp);
        // The timestamp is read as epoch milliseconds. For one 20 minutes old diff is 20 and the
        // reply is rejected; for one 3 minutes ahead diff is -3, whose absolute value passes.
        long diff = elapsedTime(date2, date, TimeUnit.MINUTES);
        boolean isValidSessionId = devId.equalsIgnoreCase(userToken);
        boolean isValidContent = RequestDataMd5.equals(requestUrlMd5);

        // If any check fails, response is not reassigned, so getData returns whatever was there
        // before, possibly null.
        if(isValidSessionId && isValidContent && Math.abs(diff) <= HASH_VALIDITY_MINUTES) {
            response = new RefreshBookListResponse();
            try
            {
                JSONObject jObjResp = new JSONObject(data);
                // The body is stored as re-serialized JSON text, and success requires
                // "responseCode" to equal "200".
                response.setmBookResponse(jObjResp.toString());
                boolean success = jObjResp.getString("responseCode").
                        equalsIgnoreCase("200");
                response.setSuccess(success);
            }
            catch (JSONException e)
            {
                response.setSuccess(false);
            }
            catch (Exception e)
            {

            }

        }
    }
    /**
     * Returns d2 minus d1 in outputUnit, truncated toward zero; 90000 ms gives 1 minute, and the
     * result is negative when d1 is later.
     */
    public static long elapsedTime(final Date d1, final Date d2, TimeUnit outputUnit) {
        long diff = d2.getTime() - d1.getTime();
        return outputUnit.convert(diff, TimeUnit.MILLISECONDS);
    }
    private ServiceException buildServiceException(JSONObject json) {
        try {
            // Here "invalidFields" is required: without it getJSONObject throws and the method
            // returns null, so the response gets a null error.
            HashMap map = (HashMap) ServiceConstant.jsontoMap(json.getJSONObject("invalidFields"));
            return new ServiceException(json.getInt("responseCode"),
                    json.has("responseMsg") ? json.getString("responseMsg") : "", getServiceType(), map);
        }catch (Exception e){
            return null;
        }

    }
}
