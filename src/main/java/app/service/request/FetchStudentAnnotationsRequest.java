/*
 * Fetches a student's annotations for one book and turns them into per-page UserPageVO objects
 * that hold pen strokes and links. The constructor builds a GET address from the device id, book
 * id, user id and book version and adds the usertoken header. parseResponse sets success from
 * responseCode and passes the whole reply to parseUserPages. That method walks each page's
 * ugcList, sends entries by type to parsePenToolMetadata or parseLinkMetadata, and sorts the
 * pages. handleError maps transport markers or a server JSON body to an error; both paths replace
 * the response that getData returns.
 */
package app.service.request;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;

import app.service.ServiceRequest;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.UserPageVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchStudentDataServiceResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchStudentAnnotationsRequest implements ServiceRequest {

	private NetworkRequest request;
	private FetchStudentDataServiceResponse response;

	/**
	 * Stored only so that each LinkVO can be built with it during parsing.
	 */
	Context context;

	public FetchStudentAnnotationsRequest(Context context, long bookId,
			long userid, String booklangauage, String userToken, String timeStamp) {
		// The timestamp sent is always the epoch start, so every annotation is fetched
		String service = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format("services/api/reader/collab/%1$s/ANDROID/%2$s/%3$s/fetchStudentAnnotations?timestamp=%4$s&bookVersion=%5$s", Utils.getDeviceId(context), bookId, userid, Uri.encode("1970-01-01 00:00:01"), booklangauage);
		this.context = context;

		request = new NetworkRequest(service, context);
		request.addHeader("usertoken", userToken);
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.FETCHSTUDENTANNOTATIONS;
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
		response = new FetchStudentDataServiceResponse();

		if (data.equalsIgnoreCase("ConnectTimeoutException")) {
			response.setSuccess(false);
			HashMap map = new HashMap<String, Integer>();
			map.put("connectionerror", 1001);
			response.setErrorMessage(new ServiceException(
					1,
					"SERVER_CONNECTIONEXCEPTION",getServiceType(),map));
		} else if (data.equalsIgnoreCase("SocketTimeoutException")) {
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
		} else {
		// Unlike the transport branches, success here follows the body's responseCode, so a body
		// reading 200 is marked successful and still gets a parsed error.
		try {
				JSONObject serverError = new JSONObject(data);
				String respCode = serverError.getString("responseCode");
				response.setSuccess(respCode.equalsIgnoreCase("200"));
				response.setErrorMessage(parseError(serverError));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void parseResponse(String raw) {
		response = new FetchStudentDataServiceResponse();
		try {
			JSONObject jsobj = new JSONObject(raw);
			String respCode = jsobj.getString("responseCode");

			// The pages are parsed whatever the code, so a non-200 reply that has a pageUgc array
			// still fills the list; if the body is not JSON or lacks responseCode, the list is
			// never set.
			response.setSuccess(respCode.equalsIgnoreCase("200"));
			response.setUserpageList(parseUserPages(jsobj));

		} catch (Exception e) {
		}

	}

	/**
	 * Never returns null. A page whose folioID is missing or empty is skipped. An exception
	 * outside the per-entry try blocks, such as a missing pageUgc, ugcList, createdBy or type,
	 * ends parsing and returns the pages gathered so far, unsorted.
	 */
	public ArrayList<UserPageVO> parseUserPages(JSONObject jsonObject) {
		ArrayList<UserPageVO> list = new ArrayList<UserPageVO>();

		try {
			JSONArray jsonPageArray = jsonObject.getJSONArray("pageUgc");
			for (int i = 0; i < jsonPageArray.length(); i++) {
				JSONObject page = (JSONObject) jsonPageArray.get(i);
				UserPageVO vo = new UserPageVO();

				String folioId = page.has("folioID")?page.getString("folioID"):"";
				if (folioId.equals("")) {
					continue;
				}

				vo.setFolioID(folioId);
				JSONArray metaDataJsonArray = page.getJSONArray("ugcList");
				ArrayList<PentoolVO> pentoolCollection = new ArrayList<PentoolVO>();
				ArrayList<LinkVO> linkCollection = new ArrayList<LinkVO>();
				for (int j = 0; j < metaDataJsonArray.length(); j++) {
					JSONObject jsnObj = metaDataJsonArray.getJSONObject(j);
					// createdBy is read only so that it must be present: an entry without it
					// throws and ends the whole parse.
					JSONObject createdBy = jsnObj.getJSONObject("createdBy");
					int type = jsnObj.getInt("type");
					// type 3 is a pen tool stroke, type 5 a link
					if (type == 3) {
						PentoolVO tool = new PentoolVO();
						try {
							// Each pen entry gets page id 0 and is marked synced. Its metadata is
							// unescaped here and then unescaped again inside parsePenToolMetadata.
							tool.setPageId("0");
							tool.setFolioID(jsnObj.getString("folioID"));
							tool.setDateTime(jsnObj.getString("createdOn"));
							tool.setUgcID(com.rentalio.commons.utils.Utils.Donullcheck(jsnObj.getString("id")));
							parsePenToolMetadata(tool, Utils.unescapeString(jsnObj.getString("metadata")));
							tool.setSyncStatus(true);

							// The tool is fully built before its status is checked; the continue
							// drops a DELETE entry, and a failure while reading any field drops
							// only that entry.
							String status = jsnObj.getString("status");
							if (status.equalsIgnoreCase("DELETE"))
							{
								continue;
							}
							// Mode keeps the raw status string, so any status other than DELETE is
							// passed through.
							tool.setMode(jsnObj.getString("status"));
							pentoolCollection.add(tool);
						} catch (Exception e) {
						}
					}

					else if (type == 5) {
						LinkVO link = new LinkVO(context);
						try {
							link.setPageID(0);
							link.setFolioID(jsnObj.getString("folioID"));
							link.setDateTime(jsnObj.getString("createdOn"));
							link.setUGCID(com.rentalio.commons.utils.Utils.Donullcheck(jsnObj.getString("id")));
							link.setUserAnswer(Utils.unescapeString(jsnObj.getString("ugcData")));
							link.setSyncStatus(true);
							// Link metadata is passed still escaped, because parseLinkMetadata
							// unescapes it itself.
							parseLinkMetadata(link, jsnObj.getString("metadata"));

							String status = jsnObj.getString("status");
							if (status.equalsIgnoreCase("DELETE"))
							{
								continue;
							}
							linkCollection.add(link);
						} catch (Exception e) {
						}
					}
				}
				vo.setPenColl(pentoolCollection);
				vo.setLinkCollection(linkCollection);
				list.add(vo);
			}
		} catch (Exception e) {
			return list;
		}
		
		// Orders pages by ascending getPageID; Collections.sort is stable, so pages with equal ids
		// keep the server's order.
		if(list.size() > 0)
		{
			Collections.sort(list,new Comparator<UserPageVO>() {
				public int compare(UserPageVO obj1,UserPageVO obj2)
				{
					if(obj1.getPageID() < obj2.getPageID())
					{
						return -1;		
					}
					else if(obj1.getPageID() > obj2.getPageID()){
						return 1;
					}
					return 0;
				}
			});
		}
		return list;
	}

	private ServiceException parseError(JSONObject object) {
		try {
			HashMap hashMap = (HashMap) ServiceConstant.jsontoMap(object
					.optJSONObject("invalidFields"));
			ServiceException sex = new ServiceException(object.getInt("responseCode"), object.has("responseMsg") ? object.getString("responseMsg") :"", getServiceType(),
					hashMap);
			return sex;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Expects LineStyle and LineWidth as integer strings, LineColor, and PathPoints as a JSON
	 * array held in a string. If a step fails, the setters called before it stay applied and the
	 * rest are left at their defaults.
	 */
	private void parsePenToolMetadata(PentoolVO tool, String metadata) {
		try {

			JSONObject metaDataObj = new JSONObject(
					Utils.unescapeString(metadata));
			tool.setStyle(Integer.parseInt(metaDataObj
					.getString("LineStyle")));
			tool.setThickness(Integer.parseInt(metaDataObj
					.getString("LineWidth")));
			tool.setColor(metaDataObj.getString("LineColor"));
			String pathPoints = metaDataObj.getString("PathPoints");
			JSONArray jsonArray = new JSONArray(pathPoints);
			tool.setPointarray(parsePathPoints(jsonArray));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The metadata is read as JSON holding LinkID; a type or Type key marks the link as a math
	 * view.
	 */
	private void parseLinkMetadata(LinkVO link, String metadata) {
		try {
			JSONObject metaDataObj = new JSONObject(
					Utils.unescapeString(metadata));
			link.setLinkID(Integer.parseInt(metaDataObj.getString("LinkID")));
			if (metaDataObj.has("type")
					|| metaDataObj.has("Type")) {
				link.setmIsMathView(true);
			}
		} catch (Exception e) {
			// If the raw text is not an integer either, the NumberFormatException leaves this
			// method and the caller's catch drops the link.
			e.printStackTrace();
			// Metadata that is not JSON is taken to be the plain link id
			link.setLinkID(Integer.parseInt(metadata));
		}
	}

	/**
	 * Entries without an integer x or y are skipped, so the result can be shorter than the array:
	 * [{x:1,y:2},{x:3}] gives the single point (1,2).
	 */
	private ArrayList<Point> parsePathPoints(JSONArray jsonArray) {
		ArrayList<Point> pointArray = new ArrayList<Point>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Point p = new Point();
			try {
				JSONObject jsef = jsonArray.getJSONObject(i);
				p.set(jsef.getInt("x"),
						jsef.getInt("y"));
				pointArray.add(p);
			} catch (Exception e) {

			}
		}
		return pointArray;
	}

	@Override
	public boolean isRetryable() 
	{
		return false;
	}
}
