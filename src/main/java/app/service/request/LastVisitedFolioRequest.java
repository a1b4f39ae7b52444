/*
 * Fetches the last reading position a user reached in a book with a GET call, then stores the
 * parsed result both in this object and in the GlobalDataManager singleton. The constructor builds
 * the URL from the current server root, the book id and the user id, and attaches JSON and
 * user-token headers. The other methods are the ServiceRequest hooks. isSuccessResponse checks
 * responseCode, parseResponse decodes the position, and handleError turns failures into a
 * ServiceException. handleRedirect can replace the shared server root and rebuild this request's
 * URL.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.exoplayer3.util.Log;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchBookLastVisitedFolioResponce;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class LastVisitedFolioRequest implements ServiceRequest{
    
    private NetworkRequest                  request             = null;
    private FetchBookLastVisitedFolioResponce   lastPageResponse;

    /**
     * Kept so that executeRequest can rebuild the same URL after the server root changes.
     */
    private String  userToken;
    private long    userId;
    private String  bookId;

    public LastVisitedFolioRequest(Context context,String userToken,String bookId, long userId)
    {
        this.userToken = userToken;
        this.userId = userId;
        this.bookId = bookId;
        // The server root is read once, here. For example, bookId "123" and userId 45 give root +
        // "services/api/reader/books/123/ANDROID/45/getLastPageAccessed".
        String serviceCallURL = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/books/%1$s/ANDROID/%2$s/getLastPageAccessed",bookId,userId);

        request = new NetworkRequest(serviceCallURL,context);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
        request.addHeader("app-version", DralanixSDKModel.getInstance().getAppVr());
        request.addHeader("usertoken" , userToken);
        Log.e("Tag", "FetchBookLastVisitedFolioRequest : " + System.currentTimeMillis() + " &url : " + serviceCallURL);
    }

    // Rebuilds the request URL against the current server root.
    private void executeRequest(){
        // This format must stay identical to the constructor's. Only the URL is set here, and the
        // headers added in the constructor are not re-added.
        String serviceCallURL = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/books/%1$s/ANDROID/%2$s/getLastPageAccessed",bookId,userId);
        request.setUrl(serviceCallURL);
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    public void handleRedirect(){
        try {
            // The redirect body is expected to be JSON whose responseMsg holds the new server
            // root.
            JSONObject errorJSON = new JSONObject(getRequest().getResponseBody());
            if(errorJSON.has("responseMsg")){
                // This assigns a static field, so every request built afterwards uses the new
                // root, not just this one.
                ServiceConstant.SERVICE_SERVER_ROOT = errorJSON.getString("responseMsg");
                executeRequest();
            }
        } catch (JSONException e) {
            // If the body is not JSON, or responseMsg is absent, the URL stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSuccessResponse(String responce) {
        boolean ifSuccess=false;
        try {
            // responseCode is compared as a string, ignoring case. A body that is not JSON, or
            // that has no responseCode, throws here and yields false.
            if (new JSONObject(responce).getString("responseCode").equalsIgnoreCase("200")){
                ifSuccess=true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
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
        return SERVICETYPES.FETCHBOOKLASTVISITEDFOLIO;
    }

    /**
     * Returns the response.
     */
    @Override
    public IServiceResponse getData() {
        return lastPageResponse;
    }

    @Override
    public boolean isRetryable() {
        // This is the only one of these request types that reports itself as retryable.
        return true;
    }

    /**
     * Parse response when service call succeeds.
     *
     * @param responseString The response we got.
     */
    @Override
    public void parseResponse(String responseString) {
        String folioID = null;

        Log.e("TAG" , "lastpageData : "+responseString);
        // A fresh object replaces whatever an earlier parse or error left for getData.
        lastPageResponse        = new FetchBookLastVisitedFolioResponce();

        // The success flag is set before any parsing, so a malformed body still counts as a
        // success.
        SDKManager.getInstance().setBookLastVisitedSuccess(true);

        try {

            JSONObject lastPageObj = new JSONObject(responseString);
            // LastPageFolio carries a URL-encoded JSON string, which is decoded and then parsed as
            // its own object.
            if(lastPageObj.has("LastPageFolio")) {
                folioID = lastPageObj.getString("LastPageFolio");

                // URLDecoder also turns '+' into a space. After this line, folioID holds the
                // decoded JSON text, which becomes the fallback folio id.
                folioID = URLDecoder.decode(folioID, "UTF-8");

                JSONObject positionObj = new JSONObject(folioID);

                if (positionObj.has("positionIdentifier")) {
                    lastPageResponse.setmPositionIdentifier(positionObj.getString("positionIdentifier"));
                }
                if (positionObj.has("chapterid")) {
                    lastPageResponse.setmChapterid(positionObj.getInt("chapterid"));
                }
                if (positionObj.has("page")) {
                    lastPageResponse.setmPage(positionObj.getString("page"));
                }
                if (positionObj.has("currentTime")) {
                    lastPageResponse.setCurrentTime(positionObj.getInt("currentTime"));
                }
                // The folio id is chosen in one of two ways. A non-empty lastPageFolio is used
                // directly. An empty or absent one falls back to the whole decoded JSON string, so
                // {"page":"5"} would be stored as that text.
                if (positionObj.has("lastPageFolio")) {
                    System.out.println("FetchBookLastVisitedFolioResponse 1:  NoOfPage val : " + positionObj.getString("lastPageFolio"));

                    if("".equals(positionObj.getString("lastPageFolio")))
                    {
                        GlobalDataManager.getInstance().setLastVisitedFolioID(folioID);
                        Log.e("Tag", "FetchBookLastVisitedFolioResponse 2:  NoOfPage : " + folioID);

                    }else{
                        GlobalDataManager.getInstance().setLastVisitedFolioID(positionObj.getString("lastPageFolio"));
                        Log.e("Tag", "FetchBookLastVisitedFolioResponse 3:  NoOfPage : " + positionObj.getString("lastPageFolio"));

                    }
                }else{
                    GlobalDataManager.getInstance().setLastVisitedFolioID(folioID);
                }
            }

            // This is stored even when LastPageFolio was absent, in which case every position
            // field is still unset.
            GlobalDataManager.getInstance().setLastVisitedPageVO(lastPageResponse);
            Log.e("Tag", "FetchBookLastVisitedFolioResponse :  NoOfPage : " + lastPageResponse.getmPage());
        }
        catch (Exception e) {
            GlobalDataManager.getInstance().setLastVisitedFolioID(folioID);
            Log.e("Tag", "FetchBookLastVisitedFolioResponse Exception:  NoOfPage : " +  folioID);

        }
    }

    @Override
    public void handleError(String exception) {

        lastPageResponse    = new FetchBookLastVisitedFolioResponce();

        // Three exception names, matched ignoring case, map to connectionerror codes 1001, 1002
        // and 1003. Any other string is treated as a JSON error body.
        if(exception.equalsIgnoreCase("ConnectTimeoutException"))
        {
            lastPageResponse.setSuccess(false);
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("connectionerror", 1001);
            lastPageResponse.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), map));
        }
        else if(exception.equalsIgnoreCase("SocketTimeoutException"))
        {
            lastPageResponse.setSuccess(false);
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("connectionerror", 1002);
            lastPageResponse.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), map));
        }
        else if(exception.equalsIgnoreCase("Exception"))
        {
            lastPageResponse.setSuccess(false);
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("connectionerror", 1003);
            lastPageResponse.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), map));
        }
        else
        {
            try
            {
                // If the string is not JSON, lastPageResponse stays empty, with no success flag or
                // error set.
                JSONObject errorObject = new JSONObject(exception);
                lastPageResponse.setSuccess(false);
                lastPageResponse.setErrorMessage(buildErrorException(errorObject));
            }
            catch (Exception e){}
        }

    }

    /**
     * responseCode is required. responseMsg defaults to "", and invalidFields is converted by
     * jsontoMap. Any exception returns null, so the caller stores a null error.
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
}
