/*
 * Sends the user's shared-note data for one book as a JSON POST body and, on success, records the
 * server timestamp and the ugcID of every note that was sent. The body is handed to the
 * constructor. getCollabDataJson can build such a body from the local database, keeping only
 * receivers with non-zero ids, but the constructor does not call it. collabDataJson keeps the sent
 * body so parseResponse can read the ugcIDs back after the reply, and handleError turns failures
 * into a ServiceException.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.SaveCollaborationDataResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;
import com.rentalio.epubreader.Utility.Utils;

public class SaveCollabDataRequest implements ServiceRequest {
	/**
	 * Needed later by getCollabDataJson to reach the database.
	 */
	private Context context;
	private NetworkRequest request = null;
	private SaveCollaborationDataResponse response;
	/**
	 * Holds the sent body for parseResponse; stays "" when the constructor got no body.
	 */
	private String collabDataJson = "";

	public SaveCollabDataRequest(Context context, long bookId, long userId,
			String userToken, String collabDataJson) {
		super();
		this.context = context;
		// services/api/reader/collab/{deviceId}/ANDROID/{bookId}/saveCollabData
		String clientId = Utils.getDeviceId(context);

		// The path is keyed by the device id from Utils.getDeviceId and the book id.
		String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format(
				"services/api/reader/collab/%1$s/ANDROID/%2$s/saveCollabData",
				clientId, bookId);

		request = new NetworkRequest(url, context);

		request.addHeader("usertoken", userToken);
		request.addHeader("Content-Type", "application/json");
		request.addHeader("Accept", "application/json");

		// A null or empty body is not attached, so the POST then goes out with no payload.
		if (null != collabDataJson && collabDataJson.length() > 0) {
			request.setRequestBody("", collabDataJson);
			this.collabDataJson = collabDataJson;

		}
	}

	/**
	 * Reads all note data for the user and book, filters receivers, and wraps the result as
	 * {"collabData": [...]}. Returns null when the database gives nothing or an empty array, so
	 * callers must check before passing it to the constructor. Example: one note with receiver ids
	 * 0 and 7 produces one entry whose receivers hold only id 7.
	 */
	public String getCollabDataJson(long bookId, long userId)
			throws JSONException {
		JSONObject finalJSON = new JSONObject();

		String finalJsonData = null;
		JSONArray notesData = DatabaseManager.getInstance(context)
				.getAllNoteDataForCollabService(userId, bookId);
		if (null != notesData && notesData.length() > 0) {
			JSONArray filteredData = filterReceivers(notesData);
			finalJSON.put("collabData", filteredData);

			finalJsonData = !(finalJSON instanceof JSONObject) ? finalJSON
					.toString() : JSONObjectInstrumentation
					.toString((JSONObject) finalJSON);
		}

		return finalJsonData;

	}

	@Override
	public void handleError(String Errordata) {
		response = new SaveCollaborationDataResponse();

		// The fixed transport tokens, compared ignoring case, get codes 1001 to 1003. Any other
		// text is parsed as a JSON error body, and only a JSONException from that is caught.
		if (Errordata.equalsIgnoreCase("ConnectTimeoutException")) {
			HashMap<String, Integer> errorCode = new HashMap<String, Integer>();
			errorCode.put("connectionerror", 1001);

			response.setSuccess(false);
			ServiceException errormessage = new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(), errorCode);
			response.setErrorMessage(errormessage);

		} else if (Errordata.equalsIgnoreCase("SocketTimeoutException")) {
			HashMap<String, Integer> errorCode = new HashMap<String, Integer>();
			errorCode.put("connectionerror", 1002);

			response.setSuccess(false);
			ServiceException errormessage = new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(),
					errorCode);
			response.setErrorMessage(errormessage);

		} else if (Errordata.equalsIgnoreCase("Exception")) {
			HashMap<String, Integer> errorCode = new HashMap<String, Integer>();
			errorCode.put("connectionerror", 1003);

			response.setSuccess(false);
			ServiceException errormessage = new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(), errorCode);
			response.setErrorMessage(errormessage);
		} else {

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(Errordata);
				response.setSuccess(false);
				ServiceException errormessage = buildServiceException(jsonObject);
				response.setErrorMessage(errormessage);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isSuccessResponse(String responseData) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(responseData);

			String responseCode = jsonObject.getString("responseCode");

			if (responseCode.equalsIgnoreCase("200")) {
				return true;
			} else {
				return false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.SAVE_COLLAB_DATA_REQUEST;
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public boolean isRetryable() {
		return false;
	}

	@Override
	public void parseResponse(String responseData) {
		response = new SaveCollaborationDataResponse();

		JSONObject finalJson;
		try {
			finalJson = new JSONObject(responseData);

			String responseCode = finalJson.getString("responseCode");

			if (responseCode.equalsIgnoreCase("200")) {
				response.setSuccess(true);
			} else {
				response.setSuccess(false);
			}

			if (response.isSuccess()) {
				// timestamp is required on success; if it is missing the JSONException leaves
				// success true but no timestamp or IDs set.
				response.setTimestamp(finalJson.getString("timestamp")
						.toString());
				String requestData = collabDataJson;
				// The reply carries no IDs, so they are recovered from the sent body. When no body
				// was sent, collabDataJson is "" and parsing it throws, leaving the ID list unset.
				JSONObject reqJson = new JSONObject(requestData);
				if (reqJson.has("collabData")) {
					JSONArray jArrColData = new JSONObject(requestData)
							.getJSONArray("collabData");
					ArrayList<Long> ugcIDList = new ArrayList<Long>();

					for (int j = 0; j < jArrColData.length(); j++) {
						JSONObject innerJson = jArrColData.getJSONObject(j);
						// filterReceivers stores ugcID as a string, and getLong also accepts such
						// numeric strings.
						long ugcId = innerJson.getLong("ugcID");
						ugcIDList.add(ugcId);
					}
					response.setUgcID(ugcIDList);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private ServiceException buildServiceException(JSONObject jsonObject) {
		try {

			String message = "";
			// The map is always built from invalidFields, even when that key is absent. Any
			// failure, including a missing responseCode, returns null.
			JSONObject jsonInvalidFields = jsonObject
					.optJSONObject("invalidFields");
			HashMap map = (HashMap) ServiceConstant
					.jsontoMap(jsonInvalidFields);
			if (jsonObject.has("responseMsg")) {
				message = jsonObject.getString("responseMsg");
			}

			return new ServiceException(jsonObject.getInt("responseCode"),
					message, getServiceType(), map);
		} catch (Exception e) {
			return null;
		}

	}

	@Override
	public void handleRedirect() {
	}

	// Keeps only receivers with a non-zero id for each note
	private JSONArray filterReceivers(JSONArray notesData) {
		// Rebuilds each note with only ugcID and receivers, dropping other keys. A note without
		// ugcID gets "", and a receiver without id counts as 0 and is dropped. A note lacking a
		// receivers array throws, and the catch stops the loop, so only the notes already filtered
		// are returned.
		JSONArray filteredJSON = new JSONArray();

		try {
			for (int i = 0; i < notesData.length(); i++) {

				JSONObject dataObject = new JSONObject();
				JSONObject jsonObject = notesData.getJSONObject(i);
				String ugcId = "";
				if (jsonObject.has("ugcID")) {
					ugcId = jsonObject.getString("ugcID");
				}

				JSONArray jArrReceivers = jsonObject.getJSONArray("receivers");
				JSONArray validReceivers = new JSONArray();
				for (int j = 0; j < jArrReceivers.length(); j++) {
					JSONObject innerJson = jArrReceivers.getJSONObject(j);
					int receiverID = 0;
					if (innerJson.has("id")) {
						receiverID = innerJson.getInt("id");
					}
					if (0 != receiverID) {
						validReceivers.put(innerJson);
					}
				}

				dataObject.put("ugcID", ugcId);
				dataObject.put("receivers", validReceivers);
				filteredJSON.put(dataObject);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return filteredJSON;
	}

}
