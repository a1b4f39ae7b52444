/*
 * Keeps one shared instance holding the context, client ID and SDK version, and points four shared
 * service root URLs at one server. Call init before getServiceAdapter, because the adapter is
 * built from the stored context and client ID.
 */
package com.rentalio.reader.kitaboosdkrenderer.adapter;

import android.content.Context;

import com.rentalio.service.serviceconstant.ServiceConstant;

public class DralanixServiceAPI {
	private static DralanixServiceAPI instance;
	private Context mContext;
	private DralanixServiceAdapter mAdapter;
	private String mClientID;
	private String mSdkVersion;

	/**
	 * Lazily creates the single instance on first call; every later call returns that same object.
	 */
	public static DralanixServiceAPI getObject(){
		if( instance == null ){
			instance = new DralanixServiceAPI();
		}
		return instance;
	}

	private DralanixServiceAPI(){

	}

	/**
	 * Builds a new adapter on each call from the values init stored; before init both arguments
	 * are null.
	 */
	public com.rentalio.service.adapter.DralanixServiceAdapter getServiceAdapter() {
		return new com.rentalio.service.adapter.DralanixServiceAdapter(mContext, mClientID);
	}

	public String getSdkVersion() {
		return mSdkVersion;
	}

	public void setSdkVersion(String mSdkVersion) {
		this.mSdkVersion = mSdkVersion;
	}

	public void init(Context context, String serverPointing, String clientID) {
		// The chained assignment gives all four roots the same serverPointing value.
		ServiceConstant.SERVICE_SERVER_ROOT = ServiceConstant.SERVICE_GET_MEDIA_URL_ROOT = ServiceConstant.SERVICE_AUTH_CONTENT_ROOT
				= ServiceConstant.SERVICE_EXTERNAL_PROXY_ROOT = serverPointing;
		this.mClientID = clientID;
		this.mContext = context;
	}

}
