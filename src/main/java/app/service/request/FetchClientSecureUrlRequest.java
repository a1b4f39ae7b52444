/*
 * Builds a GET call that asks the server for a secure URL for one device, then turns the server's
 * reply into a FetchClientSecureUrlResponse. The constructor puts the device id in the path,
 * appends the caller's name-value pairs as an escaped query string and adds JSON and usertoken
 * headers. Either parseResponse or handleError creates a new response object, and getData returns
 * it; before either runs, getData returns null.
 */
package app.service.request;

import android.content.Context;

import app.service.ServiceRequest;

import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchClientSecureUrlResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchClientSecureUrlRequest implements ServiceRequest
{
	NetworkRequest request;
	FetchClientSecureUrlResponse response;

	public FetchClientSecureUrlRequest(Context context, String deviceid, String usertoken, ArrayList<NameValuePair> params)
	{
		// The template already ends in '?', so the query string is appended straight after it;
		// with no params the address ends in a bare '?'.
		String service = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/secure/%1$s/ANDROID/getSecureURL?", deviceid);
		service = service.concat(buildQueryString(params));
		request = new NetworkRequest(service, context);
		request.addHeader("Content-Type", "application/json");
		request.addHeader("Accept", "application/json");
		request.addHeader("usertoken", usertoken);
	}

	/**
	 * Joins each pair as name=value with '&' between pairs, escaping only the value, so
	 * (a,1),(b,2) gives a=1&b=2. An empty list gives an empty string, and a null list throws
	 * NullPointerException.
	 */
	private String buildQueryString(ArrayList<NameValuePair> params)
    {
        String url = "";
        if(!params.isEmpty())
        {
            for(NameValuePair nvp : params)
            {
                if(url.isEmpty() == false)
                    url = url.concat("&");
                String partQuery = nvp.getName() + "=" + Utils.escapeString(nvp.getValue());
                url = url.concat(partQuery);
            }
        }
        return url;
    }

	@Override
	public NetworkRequest getRequest()
	{
		return request;
	}
	
	public SERVICETYPES getServiceType()
	{
		return SERVICETYPES.SECURE_URL_REQUEST;
	}

	@Override
	public IServiceResponse getData()
	{
		return response;
	}

	@Override
	public void cancel()
	{

	}

	/**
	 * True only when responseCode reads 200, ignoring case; a body that is not JSON or lacks
	 * responseCode gives false.
	 */
	@Override
	public boolean isSuccessResponse(String raw)
	{
		try
		{
			JSONObject obj = new JSONObject(raw);
			String respCode = obj.getString("responseCode");
			if (respCode.equalsIgnoreCase("200"))
			{
				return true;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void handleError(String data) 
	{
		// Each of the three marker strings sets success false and stores connectionerror 1001,
		// 1002 or 1003; any other text is read as the server's JSON error body.
		response = new FetchClientSecureUrlResponse();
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
					1001,
					"SERVER_CONNECTIONEXCEPTION",getServiceType(),map));
		} 
		else if (data.equalsIgnoreCase("Exception")) {
			response.setSuccess(false);
			HashMap map = new HashMap<String, Integer>();
			map.put("connectionerror", 1003);
			response.setErrorMessage(new ServiceException(
					1,
					"SERVER_UNKNOWNEXCEPTION",getServiceType(),map));
		}
		else {		
			// A body that is not JSON is ignored here, leaving a response with neither its success
			// flag nor its error set.
			try {
				JSONObject serverError = new JSONObject(data);
				response.setSuccess(false);
				response.setErrorMessage(parseError(serverError));
			} catch (JSONException e) {
			}
		}
		
	}

	@Override
	public void parseResponse(String raw)
	{
		response = new FetchClientSecureUrlResponse();
		try
		{
			JSONObject object = new JSONObject(raw);
			String respCode = object.getString("responseCode");

			// Only a 200 reply sets success and takes the URL from responseMsg; any other code, or
			// broken JSON, leaves the new response at its defaults.
			if (respCode.equalsIgnoreCase("200"))
			{
				response.setSuccess(true);
				response.setURL(object.getString("responseMsg"));
			}
		}
		catch (JSONException e)
		{
		}

	}

	/**
	 * Reads responseCode as an int, responseMsg (empty when absent) and invalidFields mapped
	 * through jsontoMap. Any failure returns null, which handleError then stores as the error.
	 */
	private ServiceException parseError(JSONObject object) {
		try {
			HashMap hashMap = (HashMap) ServiceConstant.jsontoMap(object.optJSONObject("invalidFields"));
			ServiceException sex = new ServiceException(object.getInt("responseCode"), object.has("responseMsg") ? object.getString("responseMsg") :"", getServiceType(),
					hashMap);
			return sex;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public HttpMethod getHttpMethod()
	{
		
		return HttpMethod.GET;
	}

	@Override
	public boolean isRetryable()
	{
		
		return false;
	}
}
