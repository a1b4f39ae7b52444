/*
 * Builds and interprets the signed GET request that fetches one book's download link. Each
 * constructor composes the endpoint URL, stores the user token, and then attaches a usertoken
 * header plus a hash header made by computeHash. The two constructors differ in the endpoint and
 * in the online flag, which later steers retryRequest and parseResponse. After the call,
 * parseResponse checks the response's hash header before filling response, handleError fills it
 * from transport or JSON errors, and getData hands it out. handleRedirect rewrites the shared
 * server root and retargets this request.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.epubreader.R;
import com.rentalio.exoplayer3.util.Log;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.BookDownloadServiceResponse;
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

public class BookDownloadRequest implements ServiceRequest {
    private NetworkRequest networkRequest;
    private long bookId;
    /**
     * Null until parseResponse or handleError assigns it; parseResponse leaves it unchanged when
     * neither of its checks passes, so getData can return null or an earlier value.
     */
    private BookDownloadServiceResponse response;
    private String distributionId;
    private String appName;
    private Context context;
    /**
     * Read by computeHash, so it must be assigned before the hash header is built; parseResponse
     * also compares it, ignoring case, with the token part of the response's hash header.
     */
    private String userToken;

    /**
     * True only when built by the six-argument constructor; it makes retryRequest use the
     * downloadBook path and lets parseResponse accept a 200 response that fails the hash and token
     * check.
     */
    private boolean online;

    public BookDownloadRequest(Context context,
                               long bookId, String userToken, String distributionId, String appName) {
        this.userToken = "";
        this.bookId = bookId;
        this.distributionId = distributionId;
        this.appName = appName;
        this.context = context;
        this.online = false;


        String escapedUrl = "";
        // bookId is formatted with %s, so book 42 in distribution d1 for app A gives
        // .../distribution/d1/A/42/package?state=offline on the current shared server root.
        String serviceUrl = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/distribution/%1$s/%2$s/%3$s/package?state=offline", distributionId, appName, bookId);
        escapedUrl = serviceUrl.toString();
        networkRequest = new NetworkRequest(escapedUrl, context);
        networkRequest.addHeader("usertoken", userToken);
        // computeHash reads this.userToken, so this assignment has to come before the hash header
        // two lines below; swapping them would sign an empty token.
        this.userToken = userToken;
        String hashtempurl = escapedUrl;
        // The hash is computed from the same URL string the request was created with.
        networkRequest.addHeader("hash", computeHash(hashtempurl));
    }

    /**
     * Derives the hash header. The protocol prefix held in the server_pointing_protoType resource
     * is removed from the URL, and the remaining length plus a fixed suffix becomes the encryption
     * key. The hashed URL, the current time from HashUtil and the user token are then joined with
     * colons and encrypted. For a stripped URL of 60 characters the key starts with "60".
     */
    private String computeHash(String url) {
        String encipheredparam = "";
        String server_pointing_protoType = context.getResources().getString(R.string.server_pointing_protoType);

        String url_with_colon = url.replace(server_pointing_protoType, "");
        String secretkey = url_with_colon.length() + "YOUR_CLIENT_SECRET";
        url_with_colon = HashUtil.hash(url_with_colon);
        long timeStamp = HashUtil.getCurrentTime(context);
        String userToken = this.userToken;
        String secreteBasedUrl = url_with_colon + ":" + timeStamp + ":" + userToken;
        encipheredparam = HashUtil.encrypt(secreteBasedUrl, secretkey);

        return encipheredparam;
    }

    /**
     * Rebuilds the URL from the current ServiceConstant.SERVICE_SERVER_ROOT, which handleRedirect
     * has just replaced; only the URL is set here.
     */
    private void retryRequest() {
        String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/distribution/%1$s/%2$s/%3$s/package?state=offline", distributionId, appName, bookId);
        // Online requests use the downloadBook path with state=online in place of the offline
        // package path.
        if (online) {
            url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/distribution/%1$s/%2$s/%3$s/downloadBook?state=online", distributionId, appName, bookId);
        }
        networkRequest.setUrl(url);
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    public void handleError(String s) {
        // A fresh response replaces any earlier one. The three exact exception names, matched
        // ignoring case, map to 1001, 1002 and 1003, each used both as the ServiceException code
        // and under the connectionerror key.
        response = new BookDownloadServiceResponse();

        if (s.equalsIgnoreCase("ConnectTimeoutException")) {
            response.setSuccess(false);
            HashMap<String, Integer> errorObject = new HashMap<String, Integer>();
            errorObject.put("connectionerror", Integer.valueOf(1001));
            response.setErrorMessage(new ServiceException(1001, "SERVER_CONNECTIONEXCEPTION", getServiceType(), errorObject));
        } else if (s.equalsIgnoreCase("SocketTimeoutException")) {
            response.setSuccess(false);
            HashMap<String, Integer> errorObject = new HashMap<String, Integer>();
            errorObject.put("connectionerror", Integer.valueOf(1002));
            response.setErrorMessage(new ServiceException(1002, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), errorObject));
        } else if (s.equalsIgnoreCase("Exception")) {
            response.setSuccess(false);
            HashMap<String, Integer> errorObject = new HashMap<String, Integer>();
            errorObject.put("connectionerror", Integer.valueOf(1003));
            response.setErrorMessage(new ServiceException(1003, "SERVER_UNKNOWNEXCEPTION", getServiceType(), errorObject));
        } else {
            // Any other string is treated as a JSON error body; if it is not valid JSON the
            // exception is dropped and the fresh response keeps its default fields.
            try {
                JSONObject json = new JSONObject(s);
                response.setSuccess(false);
                response.setErrorMessage(buildException(json));
            } catch (Exception ex) {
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
                // Writes the redirect target into the static server root, so every request built
                // afterwards from ServiceConstant.SERVICE_SERVER_ROOT, not only this one, uses the
                // new host.
                ServiceConstant.SERVICE_SERVER_ROOT = responseMsg;
                retryRequest();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isSuccessResponse(String s) {
        try {
            JSONObject json = new JSONObject(s);
            // Success means the responseCode field equals "200" ignoring case; a missing field or
            // a non-JSON body throws JSONException and yields false.
            return (json.getString("responseCode").equalsIgnoreCase("200"));


        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }


    public SERVICETYPES getServiceType() {
        return SERVICETYPES.DOWNLOADREQUEST;
    }

    @Override
    public IServiceResponse getData() {
        return this.response;
    }

    /**
     * Accepts the body only after checking the server's hash header. The header is decrypted with
     * a key of the content-length header text plus the fixed suffix, then split on colons. The
     * first branch needs the third part to match userToken ignoring case and the first part to
     * equal the hash of the trimmed body. The second branch accepts any 200 body when online. If
     * neither holds, or the body is not JSON, response is not replaced.
     */
    @Override
    public void parseResponse(String responseString) {
        String decryptedResult = "";
        // Trimming before hashing keeps leading or trailing whitespace in the body out of the
        // comparison with the header's first part.
        String hashEncryptedResult = responseString.trim();
        hashEncryptedResult = HashUtil.hash(hashEncryptedResult);

        long timeStampMillis = HashUtil.getCurrentTime(context);
        Date today = new Date(timeStampMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String serverCurentTime = sdf.format(today);

        String contentlength = networkRequest.getConnection().getHeaderField("content-length");
        String hashstring = networkRequest.getConnection().getHeaderField("hash");
        // Content-Length is used as text, so a 512-byte body gives a decryption key beginning with
        // "512".
        decryptedResult = HashUtil.decrypt(hashstring, contentlength + "YOUR_CLIENT_SECRET");
        Date timeHash = null;
        String hashTemppUrl = "";
        String hashUserToken = "";
        // The decrypted hash header holds hashed url, timestamp and user token
        if (decryptedResult == null || decryptedResult.isEmpty() || decryptedResult.split(":").length != 3) {
            // A missing or malformed header falls back to an epoch timestamp and empty token and
            // hash parts instead of throwing.
            timeHash = new Date(0L);
        } else {
            hashTemppUrl = decryptedResult.split(":")[0];
            // The middle part is parsed as epoch milliseconds.
            timeHash = new Date(Long.parseLong(decryptedResult.split(":")[1]));
            hashUserToken = decryptedResult.split(":")[2];
        }
        Date serverCurentTimeNew = new Date();
        long timespan = elapsedTime(timeHash, serverCurentTimeNew, TimeUnit.MINUTES);
        try {
            JSONObject responseJSON = new JSONObject(responseString);
            if (hashUserToken.equalsIgnoreCase(userToken) && hashEncryptedResult.equals(hashTemppUrl)) {
                response = new BookDownloadServiceResponse();
                // Success again requires responseCode "200"; the book URL comes from responseMsg,
                // and fileSize is copied as a string only when present.
                response.setSuccess(responseJSON.getString("responseCode").equalsIgnoreCase("200"));


                if (response.isSuccess()) {
                    response.setBookURL(responseJSON.getString("responseMsg"));
                    if (responseJSON.has("fileSize")) {
                        response.setFileSize(responseJSON.getString("fileSize"));
                    }
                }
            }else if(online && responseJSON.getString("responseCode").equalsIgnoreCase("200")){
                response = new BookDownloadServiceResponse();
                response.setSuccess(responseJSON.getString("responseCode").equalsIgnoreCase("200"));


                if (response.isSuccess()) {
                    response.setBookURL(responseJSON.getString("responseMsg"));
                    if (responseJSON.has("fileSize")) {
                        response.setFileSize(responseJSON.getString("fileSize"));
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public NetworkRequest getRequest() {
        return this.networkRequest;
    }

    /**
     * Builds the online variant: online is set, and the isOnline argument's value itself is not
     * read. When the isPerfomanceEnabled boolean resource is true, the URL comes from the media
     * URL root and format in ServiceConstant; otherwise it is the downloadBook path on the server
     * root.
     */
    public BookDownloadRequest(Context context,
                               long bookId, String userToken, String distributionId, String appName, String isOnline) {

        this.bookId = bookId;
        this.distributionId = distributionId;
        this.appName = appName;
        this.context = context;
        this.online = true;

        String serviceUrl = "";
        if (context.getResources().getBoolean(R.bool.isPerfomanceEnabled)) {
            serviceUrl = ServiceConstant.SERVICE_GET_MEDIA_URL_ROOT + String.format(ServiceConstant.SERVICE_GET_MEDIA_URL, distributionId, appName, bookId);

        } else {
            serviceUrl = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/distribution/%1$s/%2$s/%3$s/downloadBook?state=online", distributionId, appName, bookId);

        }
        Log.e("TAG", "DownloadBookServicerequest: " + serviceUrl);

        // Assigned before computeHash below, which reads this field into the signed string.
        this.userToken = userToken;

        networkRequest = new NetworkRequest(serviceUrl, context);


        networkRequest.addHeader("usertoken", userToken);
        networkRequest.addHeader("hash", computeHash(serviceUrl));
    }

    /**
     * Returns endDate minus startDate in the given unit, truncated toward zero by
     * TimeUnit.convert. A 150,000 ms gap in MINUTES gives 2, and an endDate before startDate gives
     * a negative value.
     */
    public static long elapsedTime(Date startDate, Date endDate, TimeUnit unit) {
        long diff = endDate.getTime() - startDate.getTime();
        return unit.convert(diff, TimeUnit.MILLISECONDS);
    }

    /**
     * Turns a JSON error body into a ServiceException: responseCode is the code, responseMsg or an
     * empty string is the message, and invalidFields becomes a map when present. Any failure, such
     * as a missing or non-numeric responseCode, returns null, which handleError then stores as the
     * error message.
     */
    private ServiceException buildException(JSONObject errorJSON) {
        HashMap<String, Object> invalidFields = null;

        try {
            if (errorJSON.has("invalidFields")) {
                invalidFields = (HashMap<String, Object>) ServiceConstant.jsontoMap(errorJSON.optJSONObject("invalidFields"));
            }
            return new ServiceException(errorJSON.getInt("responseCode"),
                    errorJSON.has("responseMsg") ? errorJSON.getString("responseMsg") : "",
                    getServiceType(), invalidFields);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public boolean isRetryable() {
        return true;
    }


}
