/*
 * Fetches a book's collaboration entries for a timestamp and book version and turns them into
 * value objects. The constructor builds the GET URL from the device's Android id, the book id and
 * the query values, then attaches the user token. parseResponse sets success from responseCode and
 * passes the whole object to parseCollabList, which reads the ugcList array into the list stored
 * on the response. handleError fills the same response type for transport or server errors, and
 * redirects are ignored.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.datamodel.FecthCollaborationDataVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchCollaborationResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;
import app.cache.CommonUtils;

public class FetchCollabDataRequest implements ServiceRequest {

	private NetworkRequest connection = null;
	private FetchCollaborationResponse response;

	public FetchCollabDataRequest(Context context, long bookId,
			String timestamp, String bookVersion, String token) {

		// timestamp and bookVersion are inserted into the query as given; the book id is formatted
		// with %2$s, so a long such as 42 becomes "42".
		String url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format("services/api/reader/collab/%1$s/ANDROID/%2$s/v3.9.4/fetchCollabData?timestamp=%3$s&bookVersion=%4$s",
						CommonUtils.getAndroidId(context), bookId, timestamp,
						bookVersion);
		///services/api/reader/collab/{INSTALLATIONID}/{PLATFORM}/{BOOKID}/v3.9.4/fetchCollabData?timestamp=?&bookVersion=?
		connection = new NetworkRequest(url, context);
		connection.addHeader("usertoken", token);
	}

	/**
	 * Returns one value object per non-empty entry of ugcList. Every entry gets the response-level
	 * timestamp, or the current UTC timestamp when the response has none. A missing or malformed
	 * ugcList returns null instead of an empty list.
	 */
	private ArrayList<FecthCollaborationDataVO> parseCollabList(JSONObject object) {
		ArrayList<FecthCollaborationDataVO> collabDataList = new ArrayList<FecthCollaborationDataVO>();

		FecthCollaborationDataVO fetchCollabDataVO;
		JSONArray array;
		String timestamp = "";
		try {
			if (object.has("timestamp")) {
				timestamp = object.getString("timestamp");
			} else {
				timestamp = CommonUtils.utcTimestamp();
			}

			array = object.getJSONArray("ugcList");
			// An entry without its own pageId keeps the previous entry's pageId
			String pageId="0";
			for (int i = 0; i < array.length(); i++) {
				object = array.getJSONObject(i);
				// Empty objects produce no entry.
				if (object.length() > 0) {
					// A failure inside one entry is caught here, so only that entry is skipped and
					// the loop continues.
					try {
						object.optString("localId");
						// optString returns "" for absent keys, so missing fields become empty
						// strings rather than errors.
						String id = object.optString("id");
						String ugcData = object.optString("ugcData");
						String ugcType = object.optString("type");
						String createdOn = object.optString("createdOn");
						String createdBy = object.optString("createdBy");
						String metadata = object.optString("metadata");
						// Example: entries whose pageId is 5, absent and 7 get 5, 5 and 7. A first
						// entry without pageId gets "0".
						if(object.has("pageId"))
						{
							pageId = object.optString("pageId");
						}
						String status = object.optString("status");
						String flag = object.optString("important");
						String action = object.optString("actionTaken");

						if (object.has("noteShared")) {
							object.optString("noteShared");
						}
						// The key is read as folioID with that exact capitalisation.
						String folioId=object.optString("folioID");
						fetchCollabDataVO = new FecthCollaborationDataVO(id, ugcData,
								ugcType, createdOn, createdBy, metadata, pageId,  status,
								flag, action, timestamp,folioId);

						collabDataList.add(fetchCollabDataVO);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return collabDataList;
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	@Override
	public boolean isSuccessResponse(String jsonData) {
		try {
			JSONObject object = new JSONObject(jsonData);
			return object.getString("responseCode").equalsIgnoreCase("200");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public NetworkRequest getRequest() {
		return connection;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.FETCH_COLLAB_DATA_REQUEST;
	}

	@Override
	public void handleRedirect() {
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void parseResponse(String jsonData) {
		// A fresh response is built on each call. If responseCode is missing or the body is not
		// JSON, the exception is swallowed and no list is set.
		response = new FetchCollaborationResponse();
		try {
			JSONObject object = new JSONObject(jsonData);
			response.setSuccess(object.getString("responseCode")
					.equalsIgnoreCase("200"));
			// Can store null when ugcList is missing or unreadable, which callers of the list must
			// allow for.
			response.setFetchCollabList(parseCollabList(object));
		} catch (Exception e) {

		}
	}

	@SuppressWarnings("unchecked")
	private ServiceException parseInvalidFields(JSONObject object) {
		try {
			HashMap<String, Integer> invalidFields = null;
			invalidFields = (HashMap<String, Integer>) ServiceConstant
					.jsontoMap(object.optJSONObject("invalidFields"));
			return new ServiceException(
					object.getInt("responseCode"),
					(object.has("responseMsg") ? object
							.getString("responseMsg") : ""),
							getServiceType(), invalidFields);
		} catch (Exception e) {
			return null;
		}

	}

	@Override
	public void handleError(String jsonData) {
		response = new FetchCollaborationResponse();
		// The three exception names are matched ignoring case. Each gives code 1 and a
		// connectionerror value of 1001, 1002 or 1003.
		if (jsonData.equalsIgnoreCase("ConnectTimeoutException")) {
			response.setSuccess(false);
			HashMap<String, Integer> invalidFields = new HashMap<String, Integer>();
			invalidFields.put("connectionerror",
					1001);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(),
					invalidFields));
		} else if (jsonData.equalsIgnoreCase("SocketTimeoutException")) {
			response.setSuccess(false);
			HashMap<String, Integer> invalidFields = new HashMap<String, Integer>();
			invalidFields.put("connectionerror",
					1002);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(),
					invalidFields));
		} else if (jsonData.equalsIgnoreCase("Exception")) {
			response.setSuccess(false);
			HashMap<String, Integer> invalidFields = new HashMap<String, Integer>();
			invalidFields.put("connectionerror",
					1003);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(), invalidFields));
		} else {
			// Other text is treated as a JSON error body. If it does not parse, the new response
			// is left with nothing set.
			try {
				JSONObject object = new JSONObject(jsonData);
				response.setSuccess(false);
				response.setErrorMessage(parseInvalidFields(object));
			} catch (Exception e) {

			}
		}

	}

}
