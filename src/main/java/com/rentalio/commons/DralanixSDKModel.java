package com.rentalio.commons;

/** The SDK's app-level model (written with the members the service layer calls). */
public class DralanixSDKModel {

	private static DralanixSDKModel instance;

	private String appVr = "";

	public static synchronized DralanixSDKModel getInstance() {
		if (instance == null)
			instance = new DralanixSDKModel();
		return instance;
	}

	/** The host app's version, sent with the service calls. */
	public String getAppVr() {
		return appVr;
	}
}
