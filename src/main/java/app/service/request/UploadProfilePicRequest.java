/*
 * Uploads a profile picture together with a first and last name as a JSON POST body, sent with the
 * usertoken header. The body is built once in the constructor, so the request content is fixed at
 * creation. parseResponse reads the stored picture URL and names back from the server's user
 * object. handleError turns transport failures or a JSON error body into a ServiceException on a
 * fresh response. Redirects are ignored and the request is never retried.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.UploadProfilePicResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class UploadProfilePicRequest implements ServiceRequest {

    private Context context;
    private UploadProfilePicResponse uploadResponse;
    private NetworkRequest networkRequest;

    /**
     * profilePicData is placed in the body exactly as given, with no encoding in this class.
     */
    public UploadProfilePicRequest(Context context, String usertoken, String userID, String profilePicData, String firstName, String lastName) {
        this.context = context;

        String SERVICE_URL = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/uploadProfilePic", userID);

        networkRequest = new NetworkRequest(SERVICE_URL, this.context);
        networkRequest.addHeader("Content-Type", "application/json");
        networkRequest.addHeader("Accept", "application/json");
        networkRequest.addHeader("usertoken", usertoken);
        networkRequest.setRequestBody("", buildProfilePicBody(profilePicData, firstName, lastName));
    }

    /**
     * Produces {"user":{"profilePicData":...,"firstName":...,"lastName":...}}. org.json drops a
     * key whose value is null, so a null name is left out rather than sent as null.
     */
    private String buildProfilePicBody(String profilePicData, String firstName, String lastName) {

        JSONObject body = new JSONObject();
        JSONObject user = new JSONObject();
        try {
            user.put("profilePicData", profilePicData);
            user.put("firstName", firstName);
            user.put("lastName", lastName);
            body.put("user", user);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // body is a non-null JSONObject, so the first branch is taken and the text comes from the
        // helper's toString.
        return body instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) body) : body.toString();
    }

    @Override
    public void handleError(String error) {

        uploadResponse = new UploadProfilePicResponse();
        // These exact strings are matched ignoring case and map to connectionerror codes 1001,
        // 1002 and 1003, while the exception code stays 1.
        if (error.equalsIgnoreCase("ConnectTimeoutException")) {
            uploadResponse.setSuccess(false);
            HashMap<String, Integer> errorfields = new HashMap<String, Integer>();
            errorfields.put("connectionerror", 1001);
            uploadResponse.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), errorfields));
        } else if (error.equalsIgnoreCase("SocketTimeoutException")) {
            uploadResponse.setSuccess(false);
            HashMap<String, Integer> errorfields = new HashMap<String, Integer>();
            errorfields.put("connectionerror", 1002);
            uploadResponse.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), errorfields));
        } else if (error.equalsIgnoreCase("Exception")) {
            uploadResponse.setSuccess(false);
            HashMap<String, Integer> errorfields = new HashMap<String, Integer>();
            errorfields.put("connectionerror", 1003);
            uploadResponse.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), errorfields));
        } else {
            JSONObject jsonObject;
            try {
                // Other text is parsed as a JSON error body. If parsing fails, the error is logged
                // and the response has neither success nor a message set.
                jsonObject = new JSONObject(error);
                uploadResponse.setSuccess(false);
                uploadResponse.setErrorMessage(buildErrorException(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isSuccessResponse(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.getString("responseCode").equalsIgnoreCase("200")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public NetworkRequest getRequest() {
        return networkRequest;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.UPLOAD_PROFILE_PIC;
    }

    @Override
    public IServiceResponse getData() {
        return uploadResponse;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    @Override
    public void parseResponse(String data) {
        uploadResponse = new UploadProfilePicResponse();
        JSONObject uploadRespnseobj;

        try {
            uploadRespnseobj = new JSONObject(data);
            // Success is recorded before the user fields are read. A missing user object or field
            // therefore still leaves success set, while the later setters are skipped.
            uploadResponse.setSuccess(uploadRespnseobj.getString("responseCode").equalsIgnoreCase("200"));
            JSONObject user = uploadRespnseobj.getJSONObject("user");
            uploadResponse.setProfilePicUrl(user.getString("profilePicURL"));
            uploadResponse.setFirstName(user.getString("firstName"));
            uploadResponse.setLastName(user.getString("lastName"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing invalidFields gives an empty map rather than null; a missing or non-int
     * responseCode makes the method return null.
     */
    private ServiceException buildErrorException(JSONObject o) {
        HashMap errorfields = null;
        try {
            errorfields = o.has("invalidFields") ? (HashMap) ServiceConstant.jsontoMap(o.getJSONObject("invalidFields")) : new HashMap();
            return new ServiceException(o.getInt("responseCode"), o.has("responseMsg") ? o.getString("responseMsg") : "", getServiceType(), errorfields);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Empty, so redirects leave the URL unchanged.
     */
    @Override
    public void handleRedirect() {
    }
}
