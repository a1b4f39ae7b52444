/*
 * Fetches the SCORM tracking entries for a user's book in one class with a GET call, and turns the
 * scoList reply into ScormVO objects. The constructor puts the user, book and class ids into the
 * URL and adds only the user-token header. parseResponse derives success from responseCode and
 * builds the list only when it is "200". handleError maps failures to a ServiceException in the
 * same way as the other requests. Redirects are ignored, and the call is not retryable.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.datamodel.ScormVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ScormActivityResponce;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class ScormListRequest implements ServiceRequest{

    private NetworkRequest request             = null;
    private ScormActivityResponce scormResponse ;
    /**
     * Held because every ScormVO built in parseScormList is constructed with it.
     */
    private Context                         context;

    public ScormListRequest(String userToken,Context classContext,String userID,long bookId,String classID)
    {
        this.context = classContext;
        // For example, userID "u1", bookId 7 and classID "c9" give root +
        // "services/api/reader/user/u1/ANDROID/7/fetchScormDataForBook?classID=c9", with classID
        // inserted as given.
        String serviceCallURL = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/%2$s/%3$s/fetchScormDataForBook?classID=%4$s",userID, "ANDROID", bookId , classID);
        request = new NetworkRequest(serviceCallURL,classContext);
        request.addHeader("usertoken" , userToken);
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }


    @Override
    public boolean isSuccessResponse(String responce)
    {
        boolean ifSuccess= false;

        try
        {
            JSONObject metadataJSON = new JSONObject(responce);
            // A missing responseCode or a body that is not JSON throws JSONException and leaves
            // the result false.
            if(metadataJSON.getString("responseCode").equalsIgnoreCase("200"))
            {
                ifSuccess = true;
            }
        }
        catch (JSONException jsonException)
        {
            jsonException.printStackTrace();
        }
        return ifSuccess;
    }

    /**
     * Returns the network request.
     */
    @Override
    public NetworkRequest getRequest() {
        return request;
    }

    /**
     * Returns the service type.
     */
    public SERVICETYPES getServiceType() {
        return SERVICETYPES.SCORMLISTREQUEST;
    }

    /**
     * Returns the response.
     */
    @Override
    public IServiceResponse getData() {
        return scormResponse;
    }

    @Override
    public boolean isRetryable() {
        // Returning false here means a failed fetch is reported to handleError as-is.
        return false;
    }

    /**
     * Parse response when service call succeeds.
     *
     * @param responseString The response we got.
     */
    @Override
    public void parseResponse(String responseString) {
        scormResponse    = new ScormActivityResponce();
        try
        {
            JSONObject scormList = new JSONObject(responseString);
            // The success flag is derived here on its own, independent of isSuccessResponse.
            scormResponse.setSuccess(scormList.getString("responseCode").equalsIgnoreCase("200"));
            if(scormResponse.isSuccess())
            {
                // The list may be null when parseScormList hits any error.
                scormResponse.setListOfData(parseScormList(scormList));
            }
        }
        catch (Exception e){}
    }

    /**
     * responseCode is required and responseMsg defaults to "". Any exception returns null, so
     * setErrorMessage receives null.
     */
    private ServiceException buildErrorException(JSONObject requestJSON){
        try {
            JSONObject fieldJSON =  requestJSON.optJSONObject("invalidFields");
            HashMap<String, Integer> map =(HashMap<String, Integer>) ServiceConstant.jsontoMap(fieldJSON);
            return new ServiceException(requestJSON.getInt("responseCode"),requestJSON.has("responseMsg")?requestJSON.getString("responseMsg"):"",getServiceType(),map);
        } catch (Exception e){
            return null;
        }
    }

    @Override
    public void handleRedirect()
    {

    }

    @Override
    public void handleError(String exception) {

        scormResponse    = new ScormActivityResponce();

        // Three exception names, matched ignoring case, map to connectionerror codes 1001, 1002
        // and 1003. Anything else is parsed as a JSON error body.
        if(exception.equalsIgnoreCase("ConnectTimeoutException"))
        {
            scormResponse.setSuccess(false);
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("connectionerror", 1001);
            scormResponse.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), map));
        }
        else if(exception.equalsIgnoreCase("SocketTimeoutException"))
        {
            scormResponse.setSuccess(false);
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("connectionerror", 1002);
            scormResponse.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), map));
        }
        else if(exception.equalsIgnoreCase("Exception"))
        {
            scormResponse.setSuccess(false);
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("connectionerror", 1003);
            scormResponse.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), map));
        }
        else
        {
            try
            {
                // A string that is not JSON leaves scormResponse without a success flag or an
                // error.
                JSONObject errorObject = new JSONObject(exception);
                scormResponse.setSuccess(false);
                scormResponse.setErrorMessage(buildErrorException(errorObject));
            }
            catch (Exception e){}
        }

    }

    /**
     * Empty objects in scoList are skipped, and keys that are absent leave the ScormVO defaults in
     * place. Any failure, including a missing scoList or a cmi.core value that is not an object,
     * discards the whole list and returns null instead of a partial one.
     */
    private ArrayList<ScormVO> parseScormList(JSONObject jsonObject)
    {
        ArrayList<ScormVO> sccormVO=new ArrayList<ScormVO>();

        try {
            JSONArray SCOList = jsonObject.getJSONArray("scoList");
            for(int i=0;i<SCOList.length();i++)
            {
                JSONObject groupJSON = SCOList.getJSONObject(i);
                if(groupJSON.length()>0)
                {
                    ScormVO scormVO=new ScormVO(context);
                    if(groupJSON.has("scoid"))
                        scormVO.setmSCO_ID(groupJSON.getLong("scoid"));
                    if(groupJSON.has("bookID"))
                        scormVO.setmBOOK_ID(groupJSON.getLong("bookID"));
                    if (groupJSON.has("classID"))
                        scormVO.setmCLASS_ID(groupJSON.getString("classID"));
                    // The key contains a literal dot and is read as a nested JSON object.
                    if(groupJSON.has("cmi.core"))
                        scormVO.setmCMICORE(groupJSON.getJSONObject("cmi.core"));
                    // Every entry built from this reply is flagged as synced.
                    scormVO.setmIsSync(true);
                    sccormVO.add(scormVO);
                }
            }

        } catch (JSONException jsonException)
        {
            jsonException.printStackTrace();
            sccormVO=null;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            sccormVO=null;
        }
        return sccormVO;
    }
}
