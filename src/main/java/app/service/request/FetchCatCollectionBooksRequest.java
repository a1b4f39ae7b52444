/*
 * Builds a signed GET request for one page range of books in a named category collection, and
 * accepts the reply only when it is bound to this request and token. The constructor puts the user
 * and install ids in the URL and sends the Base64 category and collection names and the index
 * range as headers. It signs the URL through computeHash using the stored token. parseResponse
 * decrypts the reply's hash header and checks its body hash and token before filling the response
 * that getData returns. handleRedirect moves the same path to a new server root, and handleError
 * maps failures to ServiceException values.
 */
package app.service.request;

import android.content.Context;
import android.util.Base64;

import com.rentalio.epubreader.R;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchBooksForCollectionResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.HashUtil;
import app.service.ServiceRequest;

public class FetchCatCollectionBooksRequest implements ServiceRequest {

    private NetworkRequest connection;
    private FetchBooksForCollectionResponse response;
    /**
     * Kept so parseResponse can compare it with the token carried back in the reply's decrypted
     * hash header.
     */
    private String token = "";
    private final Context context;
    /**
     * userId and installId are kept so handleRedirect can rebuild the same path and query on a new
     * server root.
     */
    private final String userId;
    private final String installId;

    public FetchCatCollectionBooksRequest(Context context, String userId, String categoryTitle, String title,
                                          int startPage, int endPage, String token, String installId) {
        this.context = context;
        this.userId = userId;
        this.installId = installId;
        String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/books/%1$s/ANDROID/books/fetchCatCollectionBooks?clientID=%2$s", userId, installId);
        connection = new NetworkRequest(url, context);

          // Assigned before computeHash runs below, because computeHash puts this field into the
          // signed text.
          this.token = token;
        connection.addHeader("usertoken", token);
        // Names go in as Base64 without line breaks, so any text fits in one header value; for
        // example "Art" becomes "QXJ0".
        String categoryEncoded=new String(Base64.encodeToString(categoryTitle.getBytes(), Base64.NO_WRAP));
        connection.addHeader("category_base64", categoryEncoded);
        String encodedTitle=new String(Base64.encodeToString(title.getBytes(), Base64.NO_WRAP));
        connection.addHeader("collection_base64", encodedTitle);
        // The range is sent as plain decimal strings, e.g. startPage 0 and endPage 19 become "0"
        // and "19".
        connection.addHeader("startIndex",String.valueOf(startPage));
        connection.addHeader("endIndex",String.valueOf(endPage));
        // Signed last, once the URL is complete, since the signature is computed from the URL
        // string.
        connection.addHeader("hash", computeHash(url));
    }

     @Override
    public void handleRedirect() {
        // Reads a new server root from responseMsg in the last response body and appends the
        // original path. If the body is not JSON or lacks that key, the URL is left unchanged.
        try {
            JSONObject object = new JSONObject(getRequest().getResponseBody());
            if (object.has("responseMsg")) {
                String url = object.getString("responseMsg");
                connection.setUrl(url+ String.format("services/api/reader/books/%1$s/ANDROID/books/fetchCatCollectionBooks?clientID=%2$s", userId, installId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSuccessResponse(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // responseCode is compared as text ignoring case. A missing key throws JSONException
            // and counts as failure.
            return object.getString("responseCode").equalsIgnoreCase("200");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.FETCH_BOOKS_FOR_COLLECTION;
    }

     @Override
    public IServiceResponse getData() {
        return response;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    public void parseResponse(String jsonData) {

        // Hash of the trimmed body. It must equal the first part of the decrypted header for the
        // body to be accepted.
        String urlKey=HashUtil.hash(jsonData.trim());
        long urlTime=HashUtil.getCurrentTime(context);
        Date currentTime = new Date(urlTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat.format(currentTime);

        // The header is decrypted with a key made from the reply's content-length plus the same
        // suffix computeHash uses; a 512-byte body gives the key "512HASH_KEY_SUFFIX".
        String decryptedHash = HashUtil.decrypt(connection.getConnection().getHeaderField("hash"), connection.getConnection().getHeaderField("content-length")+"HASH_KEY_SUFFIX");
        String headerHashValue= "";

        long headerTime = 0;

        String dbHashToken= "";

        // The decrypted header holds "<body hash>:<time>:<user token>"
        if(decryptedHash!=null && !decryptedHash.isEmpty()&& decryptedHash.split(":").length==3) {
            // Only a value with exactly three colon-separated parts is split. Otherwise the three
            // locals keep their empty and zero starting values.
            headerHashValue = decryptedHash.split(":")[0];
            headerTime= Long.parseLong(decryptedHash.split(":")[1]);
            dbHashToken=decryptedHash.split(":")[2];
        }
        currentTime = new Date();
        elapsedTime(new Date(headerTime), currentTime, TimeUnit.MINUTES);
        // The token is matched ignoring case and the body hash exactly. When either differs, no
        // response object is created here, so getData returns whatever response held before, or
        // null if nothing was set.
        if(dbHashToken.equalsIgnoreCase(token) &&   urlKey.equals(headerHashValue)) {

            response = new FetchBooksForCollectionResponse();
            try {

                JSONObject object=new JSONObject(jsonData);

                // Stores the body re-serialised from the parsed object rather than the raw text.
                // Success again follows responseCode.
                response.setmBookResponse(object.toString());
                response.setSuccess(object.getString("responseCode").equalsIgnoreCase("200"));
            } catch (JSONException e) {
                response.setSuccess(false);
            }catch (Exception ex){}
        }
    }

    @Override
    public NetworkRequest getRequest() {
        return connection;
    }

    @Override
    public void handleError(String jsonData) {
        response = new FetchBooksForCollectionResponse();
        // Three exception names, matched ignoring case, are checked before any JSON parsing. Each
        // one gives code 1 with its own connectionerror value: 1001 for a connect timeout, 1002
        // for a socket timeout, 1003 for anything else.
        if (jsonData.equalsIgnoreCase("ConnectTimeoutException")) {
            response.setSuccess(false);
            HashMap<String , Integer> invalidFields = new HashMap<String, Integer>();
            invalidFields.put("connectionerror", 1001);
            response.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), invalidFields));
        } else if (jsonData.equalsIgnoreCase("SocketTimeoutException")) {
            response.setSuccess(false);
            HashMap<String , Integer> invalidFields = new HashMap<String, Integer>();
            invalidFields.put("connectionerror", 1002);
            response.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), invalidFields));
        } else if (jsonData.equalsIgnoreCase("Exception")) {
            response.setSuccess(false);
            HashMap<String , Integer> invalidFields = new HashMap<String, Integer>();
            invalidFields.put("connectionerror", 1003);
            response.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), invalidFields));
        } else {
            // Any other text is read as a JSON error body. Text that is not JSON only sets the
            // failure flag.
            try {
                JSONObject object = new JSONObject(jsonData);
                response.setSuccess(false);
                response.setErrorMessage(parseInvalidFields(object));
            } catch (JSONException e) {
                response.setSuccess(false);
            }catch (Exception ex){}
        }
    }

    /**
     * Builds a ServiceException from responseCode, from responseMsg (empty when absent) and from
     * the invalidFields map. Any exception, such as a missing responseCode, makes it return null.
     */
    private ServiceException parseInvalidFields(JSONObject object) {
        try {
            HashMap<String , Integer> invalidFields = null;
            invalidFields = (HashMap<String, Integer>) ServiceConstant.jsontoMap(object.optJSONObject("invalidFields"));
            return new ServiceException(object.getInt("responseCode"), (object.has("responseMsg") ? object.getString("responseMsg") : ""), getServiceType(), invalidFields);
        } catch (Exception e) {
            return null;
        }
    }

    private String computeHash(String url) {

        // The URL is hashed without the server prefix string from resources. The length of what
        // remains forms the key, so a 90-character path gives "90HASH_KEY_SUFFIX".
        url = url.replace(context.getResources().getString(R.string.server_pointing_protoType),"");
        String sequence = url.length() + "HASH_KEY_SUFFIX";
        // The signed text is "<url hash>:<current time>:<token>", the same three-part layout that
        // parseResponse splits on the way back.
        return HashUtil.encrypt(
                HashUtil.hash(url)+":"+HashUtil.getCurrentTime(context)+":"+token,sequence);
    }

    /**
     * Returns secondDate minus firstDate, converted from milliseconds. TimeUnit.convert truncates,
     * so 119999 ms in MINUTES gives 1.
     */
    public static long elapsedTime(final Date firstDate, final Date secondDate, final TimeUnit outputUnit) {
        return outputUnit.convert(secondDate.getTime() - firstDate.getTime(),
                TimeUnit.MILLISECONDS);
    }

}
