/*
 * Fetches collaboration share data for one eppub with a GET request. The device's Android ID is
 * sent as the user path segment and the user token as a header. parseResponse records success from
 * responseCode and turns the ugcSharelist array into FetchedResponseObjectVO entries, each pairing
 * a ugcID with its list of share IDs. Redirects are ignored and the request is not retried.
 * parseResponse and handleError each replace collabShareResponse, which is what getData returns.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.datamodels.FetchedResponseObjectVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchCollaborationShareDataResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cache.CommonUtils;
import app.service.ServiceRequest;

public class FetchCollabShareRequest implements ServiceRequest {

    private NetworkRequest request = null;

    private FetchCollaborationShareDataResponse collabShareResponse;

    public FetchCollabShareRequest(Context context,long epbId, String collCbmId,String userToken) {
        // collCbmId is sent as the timeStamp query value; for example, epbId 7 and collCbmId "abc"
        // end the URL with ".../ANDROID/7/fetchCollabShareData?timeStamp=abc".
        final String fetchCollabUGCsURL = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/%2$s/fetchCollabShareData"+ "?timeStamp=%3$s", CommonUtils.getAndroidId(context), epbId, collCbmId);
        request = new NetworkRequest(fetchCollabUGCsURL, context);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
        request.addHeader("usertoken", userToken);
    }

    /**
     * Example: {"ugcSharelist":[{"ugcID":"a","shareList":[3,5]},{}]} yields one entry ("a", [3,
     * 5]), because the empty object is skipped. A body without ugcSharelist yields an empty list
     * rather than null.
     */
    private ArrayList<FetchedResponseObjectVO> parseShareList(JSONObject response){
        ArrayList<FetchedResponseObjectVO> mShareList = new ArrayList<>();
        try {
            if(response.has("ugcSharelist")){

                JSONArray ugcShareObject = response.getJSONArray("ugcSharelist");
                for (int i = 0; i < ugcShareObject.length(); i++) {
                    JSONObject ugcShareListObject = ugcShareObject.getJSONObject(i);
                    if (ugcShareListObject.length() > 0) {
                        ArrayList<Integer> shareList = new ArrayList<>();
                        // A missing ugcID throws out to the outer catch, so the method returns
                        // null and any entries gathered so far are lost.
                        String ugcID = ugcShareListObject.getString("ugcID");

                        // The inner catch keeps a bad or missing shareList from failing the whole
                        // parse. The entry is still added with whatever IDs were read before the
                        // failure, possibly none.
                        try{
                            JSONArray shareIDArr = ugcShareListObject.getJSONArray("shareList");
                            for(int j =0; j< shareIDArr.length(); j++){
                                // IDs are read as long and narrowed to int, so values outside the
                                // int range wrap.
                                int shareID = (int) shareIDArr.getLong(j);
                                shareList.add(shareID);
                            }
                        }catch (JSONException jsonex){
                            jsonex.printStackTrace();
                        }

                        FetchedResponseObjectVO shareObject = new FetchedResponseObjectVO(ugcID, shareList);
                        mShareList.add(shareObject);
                    }
                }
            }
            return mShareList;
        } catch (JSONException j) {
            j.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    /**
     * Empty, so a redirect leaves the URL unchanged.
     */
    @Override
    public void handleRedirect() {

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
    public NetworkRequest getRequest() {
        return request;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.FETCH_COLLAB_SHARE_DATA_REQUEST;
    }

    @Override
    public IServiceResponse getData() {
        return collabShareResponse;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public void parseResponse(String response) {
        collabShareResponse = new FetchCollaborationShareDataResponse();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // Success is set before the list is parsed, and the list is stored even when the code
            // is not "200". Readers of the response need to check its success flag rather than
            // rely on the list.
            collabShareResponse.setSuccess(jsonObject.getString("responseCode").equalsIgnoreCase("200"));
            collabShareResponse.setFetchCollaborationShareDataList(parseShareList(jsonObject));
        } catch (Exception e) {}
    }

    private ServiceException buildErrorException(JSONObject o) {
        HashMap errorfields = null;
        try {
            // optJSONObject yields null when invalidFields is absent, and that null is what
            // jsontoMap receives. Any exception there, or a missing or non-int responseCode, makes
            // the method return null.
            errorfields = (HashMap) ServiceConstant.jsontoMap(o.optJSONObject("invalidFields"));
            return new ServiceException(o.getInt("responseCode"), o.has("responseMsg") ? o.getString("responseMsg") : "", getServiceType(), errorfields);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void handleError(String error) {
        collabShareResponse = new FetchCollaborationShareDataResponse();
        // These exact strings are matched ignoring case and treated as transport failures, mapped
        // to connectionerror codes 1001 to 1003 with exception code 1.
        if (error.equalsIgnoreCase("ConnectTimeoutException")) {
            collabShareResponse.setSuccess(false);
            HashMap<String, Integer> errorfields = new HashMap<String, Integer>();
            errorfields.put("connectionerror", 1001);
            collabShareResponse.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), errorfields));
        } else if (error.equalsIgnoreCase("SocketTimeoutException")) {
            collabShareResponse.setSuccess(false);
            HashMap<String, Integer> errorfields = new HashMap<String, Integer>();
            errorfields.put("connectionerror", 1002);
            collabShareResponse.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), errorfields));
        } else if (error.equalsIgnoreCase("Exception")) {
            collabShareResponse.setSuccess(false);
            HashMap<String, Integer> errorfields = new HashMap<String, Integer>();
            errorfields.put("connectionerror", 1003);
            collabShareResponse.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), errorfields));
        } else {
            // Other text is parsed as a JSON error body. Text that does not parse leaves the
            // response with neither success nor a message set.
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(error);
                collabShareResponse.setSuccess(false);
                collabShareResponse.setErrorMessage(buildErrorException(jsonObject));
            } catch (Exception e) {}

        }
    }
}
