/*
 * Requests reading statistics for one book from the analytics service and copies them into a
 * GetBookReadingResponse. The constructor builds the GET URL from the user and book ids and adds
 * the token and JSON headers. After the call, parseResponse fills the response from the data
 * object, or handleError records a ServiceException. Both overwrite the response field that
 * getData reads, except that handleError with a null body leaves it untouched.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.GetBookReadingResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class ReadingSpeedRequest implements ServiceRequest {
    private NetworkRequest request;
    private GetBookReadingResponse response;
    private String userId, userToken;
    private long bookId;

    public ReadingSpeedRequest(Context context, long bookId, String userId, String userToken) {

        this.userId = userId;
        this.bookId = bookId;
        this.userToken = userToken;
        // For userId "u7" and bookId 42, the path is
        // services/api/reader/analytics/u7/ANDROID/42/readingSpeed under the server root.
        String url = ServiceConstant.SERVICE_SERVER_ROOT
                + String.format("services/api/reader/analytics/%1$s/ANDROID/%2$s/readingSpeed"
                , this.userId, this.bookId);

        request = new NetworkRequest(url, context);
        request.addHeader("usertoken", this.userToken);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    public void handleError(String stringResponse) {
        // A null body is ignored, so getData keeps returning the previous response, or null if
        // none was ever set.
        if (stringResponse != null) {
            response = new GetBookReadingResponse();
            // Each sentinel string maps to connectionerror 1001, 1002 or 1003, and here the same
            // number is also used as the exception code.
            if (stringResponse.equalsIgnoreCase("ConnectTimeoutException")) {
                response.setSuccess(false);
                HashMap<String, Integer> validation = new HashMap<String, Integer>();
                validation.put("connectionerror", 1001);
                ServiceException exception = new ServiceException(1001, "SERVER_CONNECTIONEXCEPTION", getServiceType(), validation);
                response.setErrorMessage(exception);
            } else if (stringResponse.equalsIgnoreCase("SocketTimeoutException")) {
                response.setSuccess(false);
                HashMap<String, Integer> validation = new HashMap<String, Integer>();
                validation.put("connectionerror", 1002);
                ServiceException exception = new ServiceException(1002, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), validation);
                response.setErrorMessage(exception);
            } else if (stringResponse.equalsIgnoreCase("Exception")) {
                response.setSuccess(false);
                HashMap<String, Integer> validation = new HashMap<String, Integer>();
                validation.put("connectionerror", 1003);
                ServiceException exception = new ServiceException(1003, "SERVER_UNKNOWNEXCEPTION", getServiceType(), validation);
                response.setErrorMessage(exception);
            } else {
                // Other bodies are read as a JSON error. Invalid JSON is swallowed and leaves the
                // response without an error message.
                try {
                    JSONObject jsonObject = new JSONObject(stringResponse);
                    response.setSuccess(false);
                    response.setErrorMessage(createServiceException(jsonObject));
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public boolean isSuccessResponse(String body) {
        // Null, malformed JSON or a missing responseCode all count as failure.
        if (body != null) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                return jsonObject.getString("responseCode").equalsIgnoreCase("200");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public NetworkRequest getRequest() {
        return request;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.FAVOURITE_BOOK_LIST;
    }

    @Override
    public IServiceResponse getData() {
        return response;
    }

    @Override
    public void parseResponse(String stringResponse) {

        response = new GetBookReadingResponse();
        try {
            JSONObject jsonObject = new JSONObject(stringResponse);
            // A reply without a data object throws here and is recorded as a failure before any
            // field is copied.
            JSONObject data = jsonObject.getJSONObject("data");

            // Each statistic is copied as a string only when its key exists; absent keys leave
            // their setters uncalled. The pages key is the uppercase PAGES.
            if (data.has("completionPercentage"))
                response.setCompletionPercentage(data.getString("completionPercentage"));

            if (data.has("avgTimePerPage"))
                response.setAverageTimePerpage(data.getString("avgTimePerPage"));

            if (data.has("timeNeeded"))
                response.setTimeNeeded(data.getString("timeNeeded"));

            if (data.has("PAGES"))
                response.setPages(data.getString("PAGES"));

            if (data.has("totalTimeSpend"))
                response.setTotalTimeSpend(data.getString("totalTimeSpend"));

            if (data.has("pagesRead"))
                response.setPagesRead(data.getString("pagesRead"));

            if (data.has("completed"))
                response.setCompleted(data.getString("completed"));


            // Success is decided after the fields are copied. A reply whose responseCode is not
            // 200 can still carry statistics, and a missing responseCode jumps to the catch with
            // the fields already set.
            response.setSuccess(jsonObject.getString("responseCode").equalsIgnoreCase("200"));


        } catch (JSONException e) {
            response.setSuccess(false);
        }
    }

    private ServiceException createServiceException(JSONObject object) {

        ServiceException exception;
        try {

            // invalidFields is optional here: without it the map stays null instead of being
            // converted.
            HashMap map = null;
            if (object.has("invalidFields"))
                map = (HashMap) ServiceConstant.jsontoMap(object.optJSONObject("invalidFields"));

            //creating exception object
            exception = new ServiceException(object.getInt("responseCode")
                    , object.has("responseMsg") ? object.getString("responseMsg") : ""
                    , getServiceType(), map);
        } catch (Exception e) {
            // A missing or non-integer responseCode lands here and yields a null error message.
            e.printStackTrace();
            exception = null;
        }
        return exception;

    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public void cancel() {
    }


}
