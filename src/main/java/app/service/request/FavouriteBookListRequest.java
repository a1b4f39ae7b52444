/*
 * Fetches the user's favourite book list with a GET request and guards both directions with a
 * "hash" header. On the way out, computeHash combines a digest of the path, a time from HashUtil
 * and the user token, and encrypts them with a key derived from the path length. On the way back,
 * parseResponse decrypts the server's hash header with a key derived from content-length, and
 * accepts the body only when the echoed token and body digest both match. A redirect changes only
 * this request's URL, not the shared server root, and the request is never retried. getData
 * returns the last response built, which stays null or stale when verification fails.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.epubreader.R;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchFavoriteBookResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;
import app.service.HashUtil;

public class FavouriteBookListRequest implements ServiceRequest {

    private Context mContext;
    private NetworkRequest request;
    private FetchFavoriteBookResponse bookResponse;
    private String userId;
    private String clientId;

    /**
     * Both computeHash and the token check in parseResponse read this, so it must hold the token
     * before the hash header is built.
     */
    private String userToken = "";

    public FavouriteBookListRequest(Context context, String userId, String userToken, String clientId) {
        this.userId = userId;
        this.clientId = clientId;
        mContext = context;
        String fetchUserUrl = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/getFavouriteBookList?clientID=%2$s", userId, clientId);
        request = new NetworkRequest(fetchUserUrl, mContext);
        request.addHeader("usertoken", userToken);
        // This is assigned before computeHash runs three lines below; moving it after that call
        // would sign an empty token into the header.
        this.userToken = userToken;
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
        request.addHeader("hash", computeHash(fetchUserUrl));
    }

    /**
     * Returns d2 minus d1, converted from milliseconds with truncation. For example, 150000 ms in
     * MINUTES gives 2, and a d1 later than d2 gives a negative value.
     */
    public static long elapsedTime(Date d1, Date d2, TimeUnit tu) {
        long diff = d2.getTime() - d1.getTime();
        long diffAsUnit = tu.convert(diff, TimeUnit.MILLISECONDS);
        return diffAsUnit;
    }

    // Builds the "hash" header: digest of the path, a timestamp and the user token, encrypted with a length-based key
    private String computeHash(String url) {
        // Strips the server-prefix string resource, so only the part of the URL after that prefix
        // is signed. A URL that lacks the prefix is signed whole.
        String requestUrl = url.replace(mContext.getResources().getString(R.string.server_pointing_protoType), "");
        // The key is the decimal length of that path followed by a fixed suffix; a 70-character
        // path, for example, gives "70" plus the suffix.
        String key = requestUrl.length() + "<HASH_KEY_SUFFIX>";

        String encryptedURL = HashUtil.hash(requestUrl);
        long encryptedTime = HashUtil.getCurrentTime(mContext);

        // Uses the same digest:time:token layout that parseResponse splits on the way back.
        String data = encryptedURL + ":" + encryptedTime + ":" + userToken;

        return HashUtil.encrypt(data, key);
    }

    @Override
    public void handleRedirect() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(getRequest().getResponseBody());
            if (jsonObject.has("responseMsg")) {
                // Rebuilds the same endpoint on the new base. ServiceConstant.SERVICE_SERVER_ROOT
                // is left untouched, so later requests keep the old root.
                String baseUrl = jsonObject.getString("responseMsg");
                String fetchUserUrl = baseUrl
                        + String.format("services/api/reader/user/%1$s/ANDROID/getFavouriteBookList?clientID=%2$s", userId, clientId);
                request.setUrl(fetchUserUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public boolean isSuccessResponse(String response) {
        // A null response is rejected before any parsing is attempted.
        if (response != null) {
            JSONObject userLoginObject;
            try {
                userLoginObject = new JSONObject(response);
                if (userLoginObject.getString("responseCode").equalsIgnoreCase("200")) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.FAVOURITE_BOOK_LIST;
    }

    @Override
    public IServiceResponse getData() {
        return bookResponse;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    public void parseResponse(String data) {
        // The body is trimmed before hashing, so leading or trailing whitespace does not change
        // the digest compared below; the trimmed text is also what gets parsed.
        data = data.trim();
        String returenEncryptedStr = HashUtil.hash(data);
        long responseTime = HashUtil.getCurrentTime(mContext);
        Date date = new Date(responseTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        sdf.format(date);


        // The decryption key comes from the response's content-length header, mirroring the
        // path-length key used when signing. A missing header becomes the text "null" inside the
        // key.
        String returnHEader = request.getConnection().getHeaderField("hash");
        String length = request.getConnection().getHeaderField("content-length");
        String key = length + "<HASH_KEY_SUFFIX>";

        // These defaults remain when the header is missing or does not split into exactly three
        // parts, so the match below fails and no response is produced.
        String encryptedURL = "";
        String usrTokeb = "";
        long time1 = 0;

        String decrypted = HashUtil.decrypt(returnHEader, key);

        // Decrypted header is "digest:timestamp:usertoken"
        if (decrypted != null && !decrypted.isEmpty() && decrypted.split(":").length == 3) {
            encryptedURL = decrypted.split(":")[0];
            time1 = Long.parseLong(decrypted.split(":")[1]);
            usrTokeb = decrypted.split(":")[2];
        }

        Date d1 = new Date(time1);
        Date d2 = new Date();

        elapsedTime(d1, d2, TimeUnit.MINUTES);

        // Both the echoed user token (compared ignoring case) and the body digest must match.
        // Otherwise bookResponse is not reassigned, so getData keeps returning null or the
        // previous result.
        if (usrTokeb.equalsIgnoreCase(userToken) && returenEncryptedStr.equals(encryptedURL)) {
            JSONObject jsonobject;
            bookResponse = new FetchFavoriteBookResponse();
            try {
                jsonobject = new JSONObject(data);
                bookResponse.setmBookResponse(jsonobject instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) jsonobject) : jsonobject.toString());
                // Success also requires responseCode "200" inside the verified body. A JSON error
                // after the object is created leaves success unset.
                bookResponse.setSuccess(jsonobject.getString("responseCode").equalsIgnoreCase("200"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleError(String error) {

        // A null error is ignored entirely, which leaves bookResponse as it was.
        if (error != null) {
            bookResponse = new FetchFavoriteBookResponse();
            if (error.equalsIgnoreCase("ConnectTimeoutException")) {
                bookResponse.setSuccess(false);
                HashMap<String, Integer> errorfields = new HashMap<>();
                errorfields.put("connectionerror", 1001);
                // In this class the exception code equals the connectionerror code (1001, 1002 or
                // 1003), not the code 1 used by the other requests.
                bookResponse.setErrorMessage(new ServiceException(1001, "SERVER_CONNECTIONEXCEPTION", getServiceType(), errorfields));
            } else if (error.equalsIgnoreCase("SocketTimeoutException")) {
                bookResponse.setSuccess(false);
                HashMap<String, Integer> errorfields = new HashMap<>();
                errorfields.put("connectionerror", 1002);
                bookResponse.setErrorMessage(new ServiceException(1002, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), errorfields));
            } else if (error.equalsIgnoreCase("Exception")) {
                bookResponse.setSuccess(false);
                HashMap<String, Integer> errorfields = new HashMap<>();
                errorfields.put("connectionerror", 1003);
                bookResponse.setErrorMessage(new ServiceException(1003, "SERVER_UNKNOWNEXCEPTION", getServiceType(), errorfields));
            } else {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(error);
                    bookResponse.setSuccess(false);
                    bookResponse.setErrorMessage(buildErrorException(jsonObject));
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public NetworkRequest getRequest() {
        return request;
    }

    /**
     * After logging, returns null when responseCode is missing or not an int. The field map is
     * null when invalidFields is absent.
     */
    private ServiceException buildErrorException(JSONObject o) {
        HashMap errorfields;
        try {
            errorfields = o.has("invalidFields") ? (HashMap) ServiceConstant.jsontoMap(o.getJSONObject("invalidFields")) : null;

            return new ServiceException(o.getInt("responseCode"),
                    o.has("responseMsg") ? o.getString("responseMsg") : "", getServiceType(), errorfields);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
