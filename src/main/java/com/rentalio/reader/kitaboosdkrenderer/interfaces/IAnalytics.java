/*
 * Usage figures for an entity that has a name and an ID. Total and average session time come back
 * as ints, while every other count comes back as a String, so callers must parse those before
 * doing arithmetic.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

import com.rentalio.reader.kitaboosdkrenderer.datamodel.AnalyticsDataVo;

import java.util.ArrayList;

public interface IAnalytics {

	int gettotalTime();

	int getavgSessionTime();

	String getbookOpened();

	String gettotalSession();

	String getpagesRead();

	String getavgPageReadPerSession();

	String getbookAssigned();

	String getresourcesViewed();

	String getTotalPages();

	String gethighLightCreated();

	String getnoteCreated();

	String getresourcesCreated();

	String gethighLightShared();

	String getnoteShared();

	String getName();

	void setName(String name);

	String getID();

	void setID(String iD);

	/**
	 * Per-user breakdown, returned as an ArrayList of AnalyticsDataVo records.
	 */
	public ArrayList<AnalyticsDataVo> getUserColl();

	/**
	 * Besides name and ID, the sync flag is the only writable value.
	 */
	public boolean isSync();

	public void setSync(boolean isSync);
}
