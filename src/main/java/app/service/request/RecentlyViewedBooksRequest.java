/*
 * Fetches a user's recently viewed books for one client id, and accepts the reply only after
 * checking a signed hash header against the body and the user token. The constructor builds the
 * URL from the shared server root and adds usertoken and hash headers. computeHash and
 * parseResponse use the same HashUtil scheme in opposite directions, each with a key made from a
 * length plus the same fixed suffix. handleRedirect swaps the host but keeps the path, and
 * handleError builds a failed response from a timeout name or a JSON error body.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.epubreader.R;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.RecentlyViewedBookshelfResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;
import app.service.HashUtil;

public class RecentlyViewedBooksRequest implements ServiceRequest {
    /**
     * Needed after construction for the resource lookup in computeHash and for
     * HashUtil.getCurrentTime when signing and when checking.
     */
    private final Context context;
    private final String userId;
    private final String clientId;
    private RecentlyViewedBookshelfResponse response;
    private NetworkRequest networkCall;
    /**
     * Compared, ignoring case, with the third field of the decrypted response hash.
     */
    private String userToken = "";

    public RecentlyViewedBooksRequest(Context context, String userId, String userToken, String clientId)
    {
        this.context = context;
        this.userId = userId;
        this.clientId = clientId;
        // Uses the server root as it is at construction; the URL changes later only if
        // handleRedirect runs on this request.
        String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/fetchRecentlyViewedBooks?clientID=%2$s", userId, clientId);
        networkCall = new NetworkRequest(url, context);
        // Must be assigned before computeHash runs below, because the signed string ends with it;
        // otherwise the empty default would be signed.
        this.userToken = userToken;

        networkCall.addHeader("usertoken", userToken);
        networkCall.addHeader("hash", computeHash(url));
    }

    // Encrypts "<url hash>:<time>:<user token>" with a key derived from the url length
    private String computeHash(String url)
    {
        // Removing the configured server prefix leaves the path and query, so the signature does
        // not depend on the host. Example: if 70 characters remain, the key is "70" followed by
        // the fixed suffix.
        String hashkey = url.replace(context.getResources().getString(R.string.server_pointing_protoType),"");
        String encryptionKey = hashkey.length() + "E+DL{c9P";
        String url_md5 = HashUtil.hash(hashkey);
        // parseResponse reads the same HashUtil time source when it checks the reply.
        long time = HashUtil.getCurrentTime(context);
        url_md5 = url_md5 +":"+time+":"+userToken;
        url_md5 = HashUtil.encrypt(url_md5,encryptionKey);
        return url_md5;
    }



    /**
     * TimeUnit.convert truncates toward zero: 150000 ms from d1 to d2 gives 2 minutes, and a d2
     * earlier than d1 gives a negative value.
     */
    public static long elapsedTime(final Date d1, final Date d2, TimeUnit outputUnit) {
        long diff = d2.getTime() - d1.getTime();
        return outputUnit.convert(diff, TimeUnit.MILLISECONDS);
    }

    @Override
    public void handleRedirect() {
        try {
            JSONObject jsonObject = new JSONObject(getRequest().getResponseBody());
            boolean contains = jsonObject.has("responseMsg");
            if (contains){
                // Only the host comes from responseMsg; the path and query are rebuilt from userId
                // and clientId, and the headers set in the constructor stay on the request.
                String requestUrl = jsonObject.getString("responseMsg") + String.format("services/api/reader/user/%1$s/ANDROID/fetchRecentlyViewedBooks?clientID=%2$s", userId, clientId);
                networkCall.setUrl(requestUrl);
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
            // A missing responseCode or non-JSON data falls into the catch, so the result is false
            // rather than an exception.
            String responseCode = jsonObject.getString("responseCode");
            isSuccessResponse = responseCode.equalsIgnoreCase("200");
        } catch (JSONException ex) {
            ex.printStackTrace();
            isSuccessResponse = false;
        }
        return isSuccessResponse;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.RECENTLY_VIEWED_BOOKLIST_REQUEST;
    }

    @Override
    public IServiceResponse getData() {
        return this.response;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    public void parseResponse(String data) {
        Date date = new Date();
        // Trimming before hashing keeps surrounding whitespace from affecting the match with the
        // first field of the header hash.
        String RequestDataMd5 = HashUtil.hash(data.trim());
        long currentTime = HashUtil.getCurrentTime(context);

        Date date1 = new Date(currentTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        String date1_ts = simpleDateFormat.format(date1);
        // The response hash header decrypts to "<content hash>:<timestamp>:<user token>"
        String hash = HashUtil.decrypt(networkCall.getConnection().getHeaderField("hash"), networkCall.getConnection().getHeaderField("content-length") + "E+DL{c9P");

        // These defaults stay when the header is missing or does not split into exactly three
        // fields, and then the content check fails unless the body hash is empty.
        String requestUrlMd5 ="";
        long timeStamp = 0L;
        String devId = "";

        if(hash!=null && !hash.isEmpty()) {
            // Example: a decrypted value "h:60000:t" splits into three parts, giving requestUrlMd5
            // h, timeStamp 60000 ms and devId t; a value with a fourth colon is ignored. A
            // non-numeric middle field makes parseLong throw out of this method.
            if (hash.split(":").length == 3) {
                requestUrlMd5 = hash.split(":")[0];
                timeStamp = Long.parseLong(hash.split(":")[1]);
                devId = hash.split(":")[2];
            }
        }
        Date date2 = new Date(timeStamp);
        long diff = elapsedTime(date2, date, TimeUnit.MINUTES);
        boolean isValidSessionId = devId.equalsIgnoreCase(userToken);
        boolean isValidContent = RequestDataMd5.equals(requestUrlMd5);

        // If either check fails, response is not assigned, so getData returns whatever an earlier
        // call left, or null.
        if(isValidSessionId && isValidContent) {
            response = new RecentlyViewedBookshelfResponse();
            try
            {
                JSONObject jObjResp = new JSONObject(data);
                // Stores the body as re-serialized by JSONObject, so key order and spacing can
                // differ from the raw text.
                response.setmBookResponse(jObjResp.toString());
                boolean success = jObjResp.getString("responseCode").
                        equalsIgnoreCase("200");
                response.setSuccess(success);
            }
            catch (JSONException e)
            {
                // Non-JSON data or a missing responseCode marks the response as failed.
                response.setSuccess(false);
            }
            catch (Exception e)
            {

            }

        }
    }

    @Override
    public NetworkRequest getRequest() {
        return this.networkCall;
    }

    @Override
    public void handleError(String errorData) {
        // Each call starts a fresh response and discards any earlier result.
        response = new RecentlyViewedBookshelfResponse();
        if (errorData
                .equalsIgnoreCase("ConnectTimeoutException")) {
            response.setSuccess(false);
            HashMap<String, Integer> codeMapping = new HashMap<String, Integer>();
            int errorCode = 1001;
            codeMapping.put("connectionerror", errorCode);
            String message = "SERVER_CONNECTIONEXCEPTION";
            // In all three named cases the exception itself carries code 1; the specific 1001,
            // 1002 or 1003 appears only in the codeMapping entry connectionerror.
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
            // Non-JSON errorData still leaves a response created above, with no error object set.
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

    private ServiceException buildServiceException(JSONObject json) {
        try {
            // invalidFields is optional: optJSONObject passes null to jsontoMap when the key is
            // absent. Any exception here, such as a missing responseCode, returns null instead of
            // propagating.
            HashMap map = (HashMap) ServiceConstant.jsontoMap(json.optJSONObject("invalidFields"));
            return new ServiceException(json.getInt("responseCode"),
                    json.has("responseMsg") ? json.getString("responseMsg") : "", getServiceType(), map);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public boolean isCacheable() {
        // Unlike ContentServerAuthRequest, this request reports itself as not cacheable.
        return false;
    }
}
