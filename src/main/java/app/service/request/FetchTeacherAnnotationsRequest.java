/*
 * Fetches a teacher's annotations for a book since a given timestamp and flattens them into a list
 * of FetchTeacherAnnotationVO records. The constructor builds a GET address from the Android id,
 * book id, timestamp and book version and adds JSON and usertoken headers. parseResponse sets
 * success from responseCode and passes the reply to parseTeacherAnnotations, which reads every
 * ugcList of every pageUgc entry, stamps each record with the reply's timeStamp and sorts the
 * records. handleError maps transport markers or a server JSON body to an error, and getData
 * returns whichever response was built last.
 */
package app.service.request;

import android.content.Context;

import app.service.ServiceRequest;
import app.cache.CommonUtils;

import com.rentalio.database.datamodel.FetchTeacherAnnotationVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchTeacherAnnotationsResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchTeacherAnnotationsRequest implements ServiceRequest {

	private NetworkRequest request;
	private FetchTeacherAnnotationsResponse response;

	public FetchTeacherAnnotationsRequest(Context context, long bookid,
			String timestamp, String language, String userToken) {
		// The timestamp and language are put into the query exactly as passed; no URL encoding is
		// done here.
		String service = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/collab/%1$s/ANDROID/%2$s/fetchTeacherAnnotations?timestamp=%3$s&bookVersion=%4$s", CommonUtils.getAndroidId(context), bookid, timestamp, language);

		request = new NetworkRequest(service, context);
		request.addHeader("Content-Type", "application/json");
		request.addHeader("Accept", "application/json");
		request.addHeader("usertoken", userToken);
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.FETCHTEACHERANNOTATIONREQUEST;
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void cancel() {
	}

	@Override
	public boolean isSuccessResponse(String raw) {
		try {
			JSONObject obj = new JSONObject(raw);
			String respCode = obj.getString("responseCode");
			if (respCode.equalsIgnoreCase("200")) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void handleError(String data) {
		response = new FetchTeacherAnnotationsResponse();

		// This case uses the same message text as the socket timeout case; only the
		// connectionerror value, 1001 or 1002, tells the two apart.
		if (data.equalsIgnoreCase("ConnectTimeoutException")) {
			response.setSuccess(false);
			HashMap map = new HashMap<String, Integer>();
			map.put("connectionerror",1001);
			response.setErrorMessage(new ServiceException(1,"SERVER_SOCKETTIMEOUTEXCEPTION",getServiceType(),map));
		} 
		else if (data.equalsIgnoreCase("SocketTimeoutException")) 
		{
			response.setSuccess(false);
			HashMap map = new HashMap<String, Integer>();
			map.put("connectionerror", 1002);
			response.setErrorMessage(new ServiceException(
					1,
					"SERVER_SOCKETTIMEOUTEXCEPTION",getServiceType(),map));
		} 
		else if (data.equalsIgnoreCase("Exception")) 
		{
			response.setSuccess(false);
			HashMap map = new HashMap<String, Integer>();
			map.put("connectionerror", 1003);
			response.setErrorMessage(new ServiceException(
					1,
					"SERVER_UNKNOWNEXCEPTION",getServiceType(),map));
		}else {
		try {
			JSONObject serverError = new JSONObject(data);
				response.setSuccess(false);
				response.setErrorMessage(parseError(serverError));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void parseResponse(String raw) {
		response = new FetchTeacherAnnotationsResponse();
		try {
			JSONObject jsobj = new JSONObject(raw);
			String respCode = jsobj.getString("responseCode");

			response.setSuccess(respCode.equalsIgnoreCase("200"));
			// The raw text is parsed a second time for the annotations, and a null result from
			// parseTeacherAnnotations is stored unchanged.
			response.setListOfAnnotataion(parseTeacherAnnotations(new JSONObject(raw)));

		} catch (Exception e) {
		}

	}

	private ServiceException parseError(JSONObject object) {
		try {
			HashMap hashMap = (HashMap) ServiceConstant.jsontoMap(object.optJSONObject("invalidFields"));
			ServiceException sex = new ServiceException(object.getInt("responseCode"), object.has("responseMsg") ? object.getString("responseMsg") :"" , getServiceType(),
					hashMap);
			return sex;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null, not an empty list, when pageUgc or any ugcList is missing or another exception
	 * escapes the per-entry block. An empty entry object is skipped. An entry missing id, localId,
	 * ugcData, type, metadata, important, createdBy.id or folioID is dropped alone.
	 */
	private ArrayList<FetchTeacherAnnotationVO> parseTeacherAnnotations(JSONObject jsonObject)
	{
		ArrayList<FetchTeacherAnnotationVO> list = new ArrayList<FetchTeacherAnnotationVO>();
		
		try
		{
			// A reply without timeStamp stamps every record with the string 0.
			String timeStamp = jsonObject.has("timeStamp")?jsonObject.getString("timeStamp"):"0";
			JSONArray pageUgcList = jsonObject.getJSONArray("pageUgc");
			// Kept across entries: an entry without a status reuses the last one read
			String status = "";

			for (int j = 0; j < pageUgcList.length(); j++)
			{
				JSONObject eachPageObject = pageUgcList.getJSONObject(j);
				JSONArray jsonArray = eachPageObject.getJSONArray("ugcList");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject dataObject = jsonArray.getJSONObject(i);
					if (dataObject.length() > 0)
					{
						try {
						String ugcId = dataObject.getString("id");
						String localugcId = dataObject.getString("localId");
						String rawData = dataObject.getString("ugcData");
						String type = dataObject.getString("type");
						String metadata = dataObject.getString("metadata");
						// Sequence is always 0; no sequence is read from the server.
						String sequence = "0";
						String highImport = dataObject.getString("important");

						if (dataObject.has("status")) {
							status = dataObject.getString("status");
						}
						long annotatedBy = dataObject.getJSONObject("createdBy").getLong("id");
						String folioId = dataObject.getString("folioID");
						// Only ugcData is URL-decoded; the metadata is kept as received.
						FetchTeacherAnnotationVO annotation = new FetchTeacherAnnotationVO(ugcId, localugcId, CommonUtils.urlDecode(rawData), type, metadata,	sequence, highImport, timeStamp, annotatedBy, status,folioId);
						list.add(annotation);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		
		// Page ids are compared as ints. A page id that is not numeric throws
		// NumberFormatException out of this method, because the sort sits outside the try, and
		// parseResponse then swallows it, leaving the list unset.
		if(list != null && list.size() > 0)
		{
			Collections.sort(list,new Comparator<FetchTeacherAnnotationVO>() {
				public int compare(FetchTeacherAnnotationVO obj1,FetchTeacherAnnotationVO obj2)
				{
					if(Integer.parseInt(obj1.getPageID()) < Integer.parseInt(obj2.getPageID()))
					{
						return -1;		
					}
					else if(Integer.parseInt(obj1.getPageID()) > Integer.parseInt(obj2.getPageID())){
						return 1;
					}
					return 0;
				}
			});
		}
		return list;
	}

	@Override
	public boolean isRetryable() 
	{
		return false;
	}

	@Override
	public HttpMethod getHttpMethod() 
	{
		
		return HttpMethod.GET;
	}
}
