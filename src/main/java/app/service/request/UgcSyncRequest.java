/*
 * Uploads one book's user-generated content items as a POST JSON body, then reads back the
 * server's mapping from local ids to server ids. The constructor builds the URL from the device id
 * and builds the body with buildSaveUgcBody. It attaches the body and headers only when that body
 * is non-empty. parseResponse records success and turns bookUgcList into a Hashtable keyed by book
 * id. handleError maps failures to a ServiceException, and the call neither retries nor follows
 * redirects.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.database.datamodel.SaveUGCResponseItem;
import com.rentalio.service.datamodel.UGCSaveObject;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.UGCSyncResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

/**
 * This class will call API for uploading the user generated content of a book to server.
 */
public class UgcSyncRequest implements ServiceRequest{

    private NetworkRequest                  request             = null;
    private UGCSyncResponse                 syncResponse;
    private long                            userId;
    private JSONArray                       ugcList;
    private String                          bookVersion;
    private Context                         context;

    public UgcSyncRequest(Context classContext, long userId, String bookVersion, long bookId, String userToken, boolean userEncryption, String encryptionKey, JSONArray arrayToBeSaved)
    {
        String bookUGCSaveJSON = null;

        // The path is keyed by the device id rather than the user id.
        String serviceURL = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/ugc/%1$s/ANDROID/saveUGC", Utils.getDeviceId(classContext));

        this.context    = classContext;
        this.userId     = userId;
        this.bookVersion= bookVersion;
        this.ugcList    = arrayToBeSaved;

        request         = new NetworkRequest(serviceURL,classContext);
        try
        {
            bookUGCSaveJSON = buildSaveUgcBody(bookId, userId, userEncryption, encryptionKey, arrayToBeSaved);
        }
        catch (JSONException jsonException)
        {
            jsonException.printStackTrace();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // For an empty item array, the builder returns null, and a thrown exception also leaves
        // the body null. In either case the request gets no body and no headers, not even
        // usertoken.
        if(bookUGCSaveJSON != null && bookUGCSaveJSON.length() > 0)
        {
            request.setRequestBody("",bookUGCSaveJSON);
            request.addHeader("usertoken",userToken);
            request.addHeader("Content-Type", "application/json");
            request.addHeader("Accept", "application/json");
        }
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    @Override
    public void handleRedirect() {

    }

    @Override
    public boolean isSuccessResponse(String responce)
    {
        boolean ifSuccess= false;

        try
        {
            JSONObject metadataJSON = new JSONObject(responce);
            if (metadataJSON.getString("responseCode").equalsIgnoreCase("200")) {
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

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.BOOKBACKGROUNDREQUEST;
    }

    /**
     * Builds the UGC body that we need to save.
     *
     * @param bookId        Id of the book in which we want to save.
     * @param userId        Id of the currently logged in user.
     */
    public String buildSaveUgcBody(long bookId, long userId,  boolean userEncryption, String encryptionKey, JSONArray arrayToBeSaved) throws JSONException
    {

        JSONObject ugcBody          = new JSONObject();
        JSONArray ugcBookList       = new JSONArray();
        JSONObject ugcBook          = new JSONObject();

        JSONArray ugcArray = new JSONArray();
        JSONArray notesArray = new JSONArray();
        if(arrayToBeSaved.length() > 0)
        {
            try
            {
                // Concatenating onto an empty array copies the items into a new JSONArray rather
                // than reusing the caller's array.
                ugcArray        = concatArrays(ugcArray,arrayToBeSaved);
            } catch (Exception ex){ throw new JSONException("JSON EXCEPTION"); }

            ugcBook.put("bookID",           ""+bookId);
            ugcBook.put("bookVersion",      bookVersion);
            ugcBook.put("ugcList",          ugcArray);

            ugcBookList.put(ugcBook);
            ugcBody.put("ugcBookList", ugcBookList);

            // ugcBody is declared as a JSONObject, so the instrumentation toString branch is the
            // one taken.
            return (ugcBody instanceof JSONObject) ? JSONObjectInstrumentation.toString(ugcBody) : ugcBody.toString();
        }
        return null;
    }

    @Override
    public IServiceResponse getData() {
        return syncResponse;
    }

    /**
     * Copies the elements of each array in argument order, so {a,b} and {c} give {a,b,c}. A null
     * array argument throws.
     */
    private JSONArray concatArrays(JSONArray... arrLists) throws JSONException{
        JSONArray result = new JSONArray();
        for (JSONArray arr : arrLists) {
            for (int i = 0; i < arr.length(); i++) {
                result.put(arr.get(i));
            }
        }
        return result;
    }

    /**
     * Parser which will parse the success response.
     *
     */
    private Hashtable<Long,UGCSaveObject> parseUgcResponse(JSONObject ugciSaveResponse)
    {
        Hashtable<Long,UGCSaveObject> ugcSaveHashtable = new Hashtable<Long,UGCSaveObject>();
        ArrayList<UGCSaveObject> bookUgcList = new ArrayList<UGCSaveObject>();
        String responseTimestamp    = null;

        try
        {
            responseTimestamp       = ugciSaveResponse.getString("timestamp");
            JSONArray bookUgcArray  = ugciSaveResponse.getJSONArray("bookUgcList");

            for(int bookIterator = 0; bookIterator < bookUgcArray.length(); bookIterator++)
            {
                JSONObject bookObj  = bookUgcArray.getJSONObject(bookIterator);

                long bookId         = bookObj.getLong("bookID");
                JSONArray ugcArray  = bookObj.getJSONArray("ugcList");

                UGCSaveObject bookUgc = new UGCSaveObject(bookId);

                for(int ugcIterator = 0; ugcIterator < ugcArray.length(); ugcIterator++)
                {
                    JSONObject ugcObject = ugcArray.getJSONObject(ugcIterator);
                    if(ugcObject.length() > 0)
                    {
                        String serverId     = ugcObject.getString("id");
                        String localId      = ugcObject.getString("localId");
                        String ugcType      = ugcObject.getString("type");

                        bookUgc.addUGCItem(new SaveUGCResponseItem(serverId,localId,ugcType,responseTimestamp));
                    }
                }
                bookUgcList.add(bookUgc);
                ugcSaveHashtable.put(bookId, bookUgc);
            }
        }
        catch (JSONException jsonException)
        {
            jsonException.printStackTrace();
            ugcSaveHashtable=null;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            ugcSaveHashtable=null;
        }

        return ugcSaveHashtable;
    }

    @Override
    public void handleError(String exception) {

        syncResponse    = new UGCSyncResponse();

        // Three exception names, matched ignoring case, map to connectionerror codes 1001, 1002
        // and 1003. Anything else is parsed as a JSON error body.
        if(exception.equalsIgnoreCase("ConnectTimeoutException"))
        {
            syncResponse.setSuccess(false);
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("connectionerror", 1001);
            syncResponse.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), map));
        }
        else if(exception.equalsIgnoreCase("SocketTimeoutException"))
        {
            syncResponse.setSuccess(false);
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("connectionerror", 1002);
            syncResponse.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), map));
        }
        else if(exception.equalsIgnoreCase("Exception"))
        {
            syncResponse.setSuccess(false);
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("connectionerror", 1003);
            syncResponse.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), map));
        }
        else
        {
            try
            {
                // A string that is not JSON leaves syncResponse without a success flag or an
                // error.
                JSONObject errorObject = new JSONObject(exception);
                syncResponse.setSuccess(false);
                syncResponse.setErrorMessage(buildErrorException(errorObject));
            }
            catch (Exception e){}
        }
    }

    @Override
    public void parseResponse(String response) {
        syncResponse    = new UGCSyncResponse();
        try
        {
            JSONObject ugcResponseJSON = new JSONObject(response);

            // The list is parsed whatever responseCode says. An error reply without timestamp or
            // bookUgcList therefore gets a null list.
            syncResponse.setSuccess(ugcResponseJSON.getString("responseCode").equalsIgnoreCase("200"));
            syncResponse.setListOfUGCItems(parseUgcResponse(ugcResponseJSON));
        }
        catch (Exception e){}
    }

    /**
     * responseCode is required and responseMsg defaults to "". Any exception returns null, so the
     * stored error is null.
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
    public boolean isRetryable() {
        // Returning false means a failed upload is reported to handleError as-is.
        return false;
    }
}
