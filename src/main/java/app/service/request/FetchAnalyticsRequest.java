/*
 * Describes one GET call that fetches reading analytics for a book within a class and turns the
 * JSON reply into a list of AnalyticsDataVo. The constructor fixes the URL and header once.
 * isSuccessResponse and parseResponse both judge success by a responseCode equal to "200",
 * ignoring case. parseResponse fills a single class-level entry whose user collection holds one
 * entry per student, and handleError maps transport failures or a JSON error body to a
 * ServiceException. getData returns whatever parseResponse or handleError last stored, or null if
 * neither has run.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.commons.utils.Utils;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.AnalyticsDataVo;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchAnalyticsServiceResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class FetchAnalyticsRequest implements ServiceRequest {

	/**
	 * Built once in the constructor; this class never changes its URL afterwards.
	 */
	private NetworkRequest request;
	/**
	 * Replaced on each call to parseResponse or handleError.
	 */
	private FetchAnalyticsServiceResponse response;

	public FetchAnalyticsRequest(Context context,String userToken,long bookID,String classId,String accountId){
		// The static server root is read at construction, so a later change to it does not affect
		// an existing instance. Example: token "t1", book 42 and class "c9" give
		// ".../reader/analytics/t1/ANDROID/42/c9/fetchBookClassAnalytics".
		String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/analytics/%1$s/ANDROID/%2$s/%3$s/fetchBookClassAnalytics", userToken,bookID,classId);
		request = new NetworkRequest(url, context);
		// The usertoken header carries accountId, while the userToken argument goes into the path.
		request.addHeader("usertoken", accountId);
	}
	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}
	@Override
	public boolean isRetryable() {
		return false;
	}
	@Override
	public boolean isSuccessResponse(String responseData) {
		JSONObject jsonObject=null;
		try {
			jsonObject = new JSONObject(responseData);
			// getString throws when responseCode is missing, which lands in the catch and counts
			// as failure. A numeric 200 is read back by org.json as the text "200" and still
			// matches.
			String responseCode = jsonObject.getString("responseCode");
			if(responseCode.equalsIgnoreCase("200")){
				return true;
			}else{
				return false;
			}

		} catch (JSONException e) {
			return false;
		}
	}
	@Override
	public NetworkRequest getRequest() {
		return request;
	}
	public SERVICETYPES getServiceType() {
		return SERVICETYPES.FETCHANALYTICSREQUEST;
	}
	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void parseResponse(String responseData) {
		// Created before parsing so getData returns a non-null response even when the body is not
		// valid JSON; in that case success and the list are left unset.
		response = new FetchAnalyticsServiceResponse();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(responseData);
			String responseCode = jsonObject.getString("responseCode");

			if(responseCode.equalsIgnoreCase("200")){
				response.setSuccess(true);
			}else{
				response.setSuccess(false);
			}
			// The list is parsed whatever the code, so a non-200 reply that still carries
			// analytics yields data alongside success false.
			ArrayList<AnalyticsDataVo> listOfClassAnalytics = parseClassAnalytics(jsonObject);
			response.setListOfdata(listOfClassAnalytics);
		} catch (Exception e) {
		}
	}

	@Override
	public void handleRedirect() {

	}

	/**
	 * Returns at most one entry: the class totals, with the student entries attached through
	 * setUserColl. If "analytics" or "classAnalytics" is absent, or "studentAnalytics" is not an
	 * array, the exception fires before the add and an empty list comes back.
	 */
	public ArrayList<AnalyticsDataVo> parseClassAnalytics(JSONObject jsonObj){
		ArrayList<AnalyticsDataVo> classAnalyticsVo = new ArrayList<AnalyticsDataVo>();
		try {
			JSONObject analyticsObj=jsonObj.getJSONObject("analytics");
			JSONObject classAnalyticsObj=analyticsObj.getJSONObject("classAnalytics");
			AnalyticsDataVo analytics=new AnalyticsDataVo();
			// Missing text fields fall back to "" and missing counts to "0"; values stay as
			// strings.
			analytics.setName(getStringOrDefault(classAnalyticsObj, "name", ""));
			analytics.setID(getStringOrDefault(classAnalyticsObj, "id", ""));
			analytics.setTotalPages(getStringOrDefault(classAnalyticsObj, "totalPages", "0"));
			analytics.setbookOpened(getStringOrDefault(classAnalyticsObj, "bookOpened", "0"));
			analytics.setbookAssigned(getStringOrDefault(classAnalyticsObj, "bookAssigned", "0"));
			analytics.settotalSession(getStringOrDefault(classAnalyticsObj, "totalSession", "0"));
			analytics.setnoteCreated(getStringOrDefault(classAnalyticsObj, "noteCreated", "0"));
			analytics.setnoteShared(getStringOrDefault(classAnalyticsObj, "noteShared", "0"));
			// Time fields are turned into an int by Utils.Donullcheck and then into whole sixties
			// rounded up, so a totalTime of "125" is stored as 3.
			analytics.settotalTime(toMinutesRoundedUp(Utils.Donullcheck(getStringOrDefault(classAnalyticsObj, "totalTime", "0"))));
			analytics.setavgSessionTime(toMinutesRoundedUp(Utils.Donullcheck(getStringOrDefault(classAnalyticsObj, "avgSessionTime", "0"))));
			analytics.sethighLightCreated(getStringOrDefault(classAnalyticsObj, "highLightCreated", "0"));
			analytics.sethighLightShared(getStringOrDefault(classAnalyticsObj, "highLightShared", "0"));
			analytics.setpagesRead(getStringOrDefault(classAnalyticsObj, "pagesRead", "0"));
			analytics.setavgPageReadPerSession(getStringOrDefault(classAnalyticsObj, "avgPageReadPerSession", "0"));
			analytics.setresourcesViewed(getStringOrDefault(classAnalyticsObj, "resourcesViewed", "0"));
			analytics.setresourcesCreated(getStringOrDefault(classAnalyticsObj, "resourcesCreated", "0"));
			ArrayList<AnalyticsDataVo> studentAnalyticsList=parseStudentAnalytics(analyticsObj.getJSONArray("studentAnalytics"));
			analytics.setUserColl(studentAnalyticsList);
			classAnalyticsVo.add(analytics);
		} catch (Exception e) {
		}
		return classAnalyticsVo;
	}

	/**
	 * Each element has its own try, so an element that cannot be read is skipped while the rest
	 * are kept; an empty array gives an empty list.
	 */
	public ArrayList<AnalyticsDataVo> parseStudentAnalytics(JSONArray studentAnalyticsObj){
		ArrayList<AnalyticsDataVo> studentAnalyticsList=new ArrayList<AnalyticsDataVo>();
		for (int i = 0; i < studentAnalyticsObj.length(); i++) {
			try {
				// The cast throws ClassCastException for a non-object element, which the catch
				// below absorbs.
				JSONObject studentAnalyticsObjects=(JSONObject)studentAnalyticsObj.get(i);
				AnalyticsDataVo studentObj=new AnalyticsDataVo();
				studentObj.setName(getStringOrDefault(studentAnalyticsObjects, "name", ""));
				studentObj.setID(getStringOrDefault(studentAnalyticsObjects, "id", ""));
				studentObj.setTotalPages(getStringOrDefault(studentAnalyticsObjects, "totalPages", "0"));
				studentObj.setbookOpened(getStringOrDefault(studentAnalyticsObjects, "bookOpened", "0"));
				studentObj.setbookAssigned(getStringOrDefault(studentAnalyticsObjects, "bookAssigned", "0"));
				studentObj.settotalSession(getStringOrDefault(studentAnalyticsObjects, "totalSession", "0"));
				studentObj.setnoteCreated(getStringOrDefault(studentAnalyticsObjects, "noteCreated", "0"));
				studentObj.setnoteShared(getStringOrDefault(studentAnalyticsObjects, "noteShared", "0"));
				studentObj.settotalTime(toMinutesRoundedUp(Utils.Donullcheck(getStringOrDefault(studentAnalyticsObjects, "totalTime", "0"))));
				studentObj.setavgSessionTime(toMinutesRoundedUp(Utils.Donullcheck(getStringOrDefault(studentAnalyticsObjects, "avgSessionTime", "0"))));
				studentObj.sethighLightCreated(getStringOrDefault(studentAnalyticsObjects, "highLightCreated", "0"));
				studentObj.sethighLightShared(getStringOrDefault(studentAnalyticsObjects, "highLightShared", "0"));
				studentObj.setpagesRead(getStringOrDefault(studentAnalyticsObjects, "pagesRead", "0"));
				studentObj.setavgPageReadPerSession(getStringOrDefault(studentAnalyticsObjects, "avgPageReadPerSession", "0"));
				studentObj.setresourcesViewed(getStringOrDefault(studentAnalyticsObjects, "resourcesViewed", "0"));
				studentObj.setresourcesCreated(getStringOrDefault(studentAnalyticsObjects, "resourcesCreated", "0"));
				studentAnalyticsList.add(studentObj);
			} catch (Exception e) {
			}
		}
		return studentAnalyticsList;
	}

	/**
	 * Dividing by 60.0 keeps the fraction so Math.ceil can round up: 60 gives 1, 61 gives 2, 0
	 * gives 0.
	 */
	public int toMinutesRoundedUp(int value) {
        return (int) Math.ceil(value / 60.0);
    }
	
	@Override
	public void handleError(String Errordata) {
		response=new FetchAnalyticsServiceResponse();
		// Errordata must be non-null. The three fixed tokens are compared ignoring case, and any
		// other text is treated as a JSON error body.
		if (Errordata
				.equalsIgnoreCase("ConnectTimeoutException")) {
			HashMap<String, Integer> errorCode = new HashMap<String, Integer>();
			// The codes 1001, 1002 and 1003 under "connectionerror" tell connect timeout, socket
			// timeout and generic failure apart; the ServiceException code itself is 1 in all
			// three branches.
			errorCode.put("connectionerror", 1001);

			response.setSuccess(false);
			ServiceException errormessage = new ServiceException(
					1,
					"SERVER_CONNECTIONEXCEPTION",
					getServiceType(), errorCode);
			response.setErrorMessage(errormessage);
		} else if (Errordata
				.equalsIgnoreCase("SocketTimeoutException")) {
			HashMap<String, Integer> errorCode = new HashMap<String, Integer>();
			errorCode.put("connectionerror", 1002);

			response.setSuccess(false);
			ServiceException errormessage = new ServiceException(
					1,
					"SERVER_SOCKETTIMEOUTEXCEPTION",
					getServiceType(), errorCode);
			response.setErrorMessage(errormessage);

		} else if (Errordata
				.equalsIgnoreCase("Exception")) {
			HashMap<String, Integer> errorCode = new HashMap<String, Integer>();
			errorCode.put("connectionerror", 1003);

			response.setSuccess(false);
			ServiceException errormessage = new ServiceException(
					1, "SERVER_UNKNOWNEXCEPTION",
					getServiceType(), errorCode);
			response.setErrorMessage(errormessage);
		} else {
			JSONObject jsonObject;
			try {
				// If the text is not JSON the catch swallows it and the response keeps neither a
				// success flag nor an error message.
				jsonObject = new JSONObject(Errordata);
				response.setSuccess(false);
				ServiceException errormessage = buildServiceException(jsonObject);
				response.setErrorMessage(errormessage);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * For a null object or key the result is "", not defaultValue. An absent key, or one whose
	 * value cannot be read as a string, yields defaultValue.
	 */
	private String getStringOrDefault(JSONObject json, String key, String defaultValue) {
		if (json == null || key == null) {
			return "";
		}
		try {
			return json.has(key) ? json.getString(key) : defaultValue;
		} catch (JSONException e) {
			// ignore and return default
			return defaultValue;
		}
	}

	private ServiceException buildServiceException(JSONObject jsonObject) {

		try {
			String message = "";
			// invalidFields takes precedence: its contents become the error map and responseMsg,
			// if present, the message. With only responseMsg the map is null.
			if(jsonObject.has("invalidFields")){
				JSONObject jsonInvalidFields=jsonObject.optJSONObject("invalidFields");
				HashMap map = (HashMap) ServiceConstant.jsontoMap(jsonInvalidFields);
				if(jsonObject.has("responseMsg"))
				{
					message =jsonObject.getString("responseMsg");
				}
				// getInt throws if responseCode is missing or not numeric; the catch then prints
				// the trace and null is returned, as it also is when neither key is present.
				return new ServiceException(jsonObject.getInt("responseCode"),message, getServiceType(), map);
			}
			else if(jsonObject.has("responseMsg")){
				return new ServiceException(jsonObject.getInt("responseCode"),jsonObject.has("responseMsg")?jsonObject.getString("responseMsg"):message, getServiceType(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
}
