/*
 * Sends one POST that asks the server for download details of several books at once, and turns the
 * reply into a list of per-book records. The constructor stores the user token first, then signs
 * the URL plus the JSON body {"bookIds": [...]} with computeHash and attaches that body.
 * parseResponse builds a response only after the decrypted hash header's first part matches the
 * hash of the body. handleError covers transport and JSON errors, and handleRedirect points the
 * URL at a new root without touching the shared server root.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.commons.datamodel.DownloadDeleteBookResponseVo;
import com.rentalio.epubreader.R;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.DownloadAllBooksResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;
import app.service.HashUtil;

public class DownloadAllBooksRequest implements ServiceRequest {
    private final Context context;
    private final String distributionId;
    private final String clientId;

    private NetworkRequest networkRequest;
    private DownloadAllBooksResponse response;
    private String userToken;

    public DownloadAllBooksRequest(Context context, String distributionId, JSONArray booksList, String userToken, String clientId) {
        this.userToken = "";
        this.context = context;
        this.distributionId = distributionId;
        this.clientId = clientId;

        // Unlike the single-book request, the platform segment is fixed to ANDROID and clientId
        // travels as a query parameter.
        String serviceUrl = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/distribution/%1$s/ANDROID/bulkDownloadBooks?state=offline&clientID=%2$s", distributionId, clientId);

        networkRequest = new NetworkRequest(serviceUrl, context);

        try {
            networkRequest.addHeader("usertoken", userToken);
            networkRequest.addHeader("Content-Type", "application/json");
            networkRequest.addHeader("Accept", "application/json");
            // Set before computeHash runs below, since computeHash reads this field into the
            // signed string.
            this.userToken = userToken;

            String escapedUrl = serviceUrl.toString();
            String hashtempurl = escapedUrl;

            // The hashed text is the URL followed directly by the JSON body, while the key length
            // comes from the URL alone. buildBody is called again on the next line, so both calls
            // must return identical text for the signature to cover the body that is sent.
            networkRequest.addHeader("hash", computeHash(serviceUrl, hashtempurl + buildBody(booksList)));
            networkRequest.setRequestBody("", buildBody(booksList));

        } catch (JSONException e) {
            // If buildBody fails, neither the hash header nor the body is set, and the request
            // keeps only its URL and the three headers added above.
            e.printStackTrace();
        }
    }

    /**
     * Same scheme as the single-book request, except that the key comes from the length of the
     * stripped realurl while the hashed text is the stripped url argument, here URL plus body.
     * With a 70-character stripped URL and a 30-character body, the key starts with "70" but 100
     * characters are hashed.
     */
    private String computeHash(String realurl, String url) {
        String encryptedhash = "";
        String server_pointing_protoType = context.getResources().getString(R.string.server_pointing_protoType);
        String realurl_without_colon = realurl.replace(server_pointing_protoType, "");
        url = url.replace(server_pointing_protoType, "");
        String secretkey = realurl_without_colon.length() + "YOUR_CLIENT_SECRET";
        url = HashUtil.hash(url);
        long timeStamp = HashUtil.getCurrentTime(context);
        String userToken = this.userToken;
        String secreteBasedUrl = url + ":" + timeStamp + ":" + userToken;
        encryptedhash = HashUtil.encrypt(secreteBasedUrl, secretkey);
        return encryptedhash;
    }

    @Override
    public void handleRedirect() {
        try {
            JSONObject response = new JSONObject(getRequest().getResponseBody());
            if (response.has("responseMsg")) {
                String responseMsg = response.getString("responseMsg");
                responseMsg = responseMsg.toString();
                // The redirect target from responseMsg replaces only this request's root;
                // ServiceConstant.SERVICE_SERVER_ROOT is left unchanged, so later requests still
                // use the old host.
                String url = responseMsg + String.format("services/api/reader/distribution/%1$s/ANDROID/bulkDownloadBooks?state=offline&clientID=%2$s", distributionId, clientId);
                networkRequest.setUrl(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    @Override
    public void handleError(String errorResponse) {
        // Every transport failure gets ServiceException code 1; the distinguishing 1001, 1002 or
        // 1003 is only in the map under connectionerror.
        response = new DownloadAllBooksResponse();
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
                // A non-JSON error body still marks the response as failed, but without an error
                // message.
                response.setSuccess(false);
            } catch (Exception e) {
            }
        }


    }

    /**
     * A rejected hash check returns before response is assigned, so getData keeps whatever value
     * it held, null on first use. Unlike the single-book request, there is no user-token
     * comparison and no online fallback.
     */
    @Override
    public void parseResponse(String s) {
        String decryptedResult = "";

        String hashEncryptedResult = s.trim();
        hashEncryptedResult = HashUtil.hash(hashEncryptedResult);

        long timeStampMillis = HashUtil.getCurrentTime(context);
        Date today = new Date(timeStampMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String serverCurentTime = sdf.format(today);

        String contentlength = networkRequest.getConnection().getHeaderField("content-length");
        String hashstring = networkRequest.getConnection().getHeaderField("hash");
        decryptedResult = HashUtil.decrypt(hashstring, contentlength + "YOUR_CLIENT_SECRET");

        // The decrypted hash header must hold three colon-separated parts, the first matching the body hash
        if (decryptedResult == null || decryptedResult.isEmpty() || decryptedResult.split(":").length != 3
                || !decryptedResult.split(":")[0].equals(hashEncryptedResult)) {
            return;
        }

        response = new DownloadAllBooksResponse();


        try {
            JSONObject object = new JSONObject(s);
            // Each element of downloadDetails becomes one record even when it lacks every field; a
            // missing downloadDetails gives an empty list rather than null.
            ArrayList<DownloadDeleteBookResponseVo> list = new ArrayList<DownloadDeleteBookResponseVo>();
            if (object.has("downloadDetails")) {
                JSONArray array = object.getJSONArray("downloadDetails");

                for (int i = 0; i < array.length(); i++) {
                    DownloadDeleteBookResponseVo responseVo = new DownloadDeleteBookResponseVo();
                    JSONObject bookObject = array.getJSONObject(i);


                    if (bookObject.has("responseMsg")) {

                        responseVo.setBookUrl(bookObject
                                .getString("responseMsg"));
                    }
                    if (bookObject.has("fileSize")) {
                        responseVo.setFileSize(bookObject
                                .getString("fileSize"));
                    }
                    if (bookObject.has("content_ownership")) {
                        responseVo
                                .setContentOwnership(bookObject
                                        .getString("content_ownership"));
                    }
                    if (bookObject.has("bookid")) {

                        // A bookid that cannot be read as a long throws JSONException, which skips
                        // setting the list and marks the response as failed.
                        responseVo.setBookId(bookObject.getLong("bookid"));
                    }

                    list.add(responseVo);
                }
            }
            // The list is stored before success is evaluated, so a body lacking responseCode still
            // delivers its records, with success false.
            response.setDownloadBooksAllResponseObj(list);


            response.setSuccess(object.getString("responseCode").equalsIgnoreCase("200"));


        } catch (JSONException jSONException) {


            response.setSuccess(false);
        } catch (Exception ex) {
        }


    }


    @Override
    public IServiceResponse getData() {
        return this.response;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.DOWNLOAD_ALL_BOOKS_REQUEST;
    }

    @Override
    public NetworkRequest getRequest() {
        return this.networkRequest;
    }

    private String buildBody(JSONArray booksList) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bookIds", booksList);
        // The instanceof test is always true for a JSONObject, so the body text always comes from
        // the instrumentation helper's toString, giving {"bookIds":[...]} with the caller's array.
        return !(jsonObject instanceof JSONObject) ? jsonObject.toString() : JSONObjectInstrumentation.toString(jsonObject);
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

    private ServiceException buildException(JSONObject errorJSON) {
        HashMap<String, Object> invalidFieldsMap = null;

        try {
            // optJSONObject returns null when invalidFields is absent, and that null goes straight
            // to jsontoMap; any exception here makes the method return null.
            invalidFieldsMap = (HashMap<String, Object>) ServiceConstant.jsontoMap(errorJSON.optJSONObject("invalidFields"));


            return new ServiceException(errorJSON.getInt("responseCode"),
                    errorJSON.has("responseMsg") ? errorJSON.getString("responseMsg") : "",
                    getServiceType(), invalidFieldsMap);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean isRetryable() {

        return false;
    }
}
