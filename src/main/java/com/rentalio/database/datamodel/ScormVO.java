/*
 * Holds one SCORM activity's state for a book and page: SCO ID, device type and ID, class ID,
 * activity name, sync flag and the cmi core JSON. Each field has a plain getter and setter.
 * Numeric IDs default to 0, strings and the JSON to null, and the sync flag to false.
 */
package com.rentalio.database.datamodel;

import android.content.Context;

import org.json.JSONObject;

public class ScormVO {

	private long mSCO_ID;
	private long mBOOK_ID;
	private String mDEVICE_TYPE;
	private String mDEVICE_ID;
	private String mCLASS_ID;
	private JSONObject mCMICORE;
	private String mPageID;
    private String mActivityName;
	private boolean mIsSync;
	/**
	 * The Context is taken only through the constructor and has no getter; it stays referenced for
	 * the object's whole life.
	 */
	private Context mContext;

	public boolean ismIsSync() {
		return mIsSync;
	}

	public void setmIsSync(boolean mIsSync) {
		this.mIsSync = mIsSync;
	}

	public ScormVO(Context a_context) {
		mContext = a_context;
	}

	public long getmSCO_ID() {
		return mSCO_ID;
	}

	public void setmSCO_ID(long mSCO_ID) {
		this.mSCO_ID = mSCO_ID;
	}

	public long getmBOOK_ID() {
		return mBOOK_ID;
	}

	public void setmBOOK_ID(long mBOOK_ID) {
		this.mBOOK_ID = mBOOK_ID;
	}

	public String getmDEVICE_TYPE() {
		return mDEVICE_TYPE;
	}

	public void setmDEVICE_TYPE(String mDEVICE_TYPE) {
		this.mDEVICE_TYPE = mDEVICE_TYPE;
	}

	public String getmDEVICE_ID() {
		return mDEVICE_ID;
	}

	public void setmDEVICE_ID(String mDEVICE_ID) {
		this.mDEVICE_ID = mDEVICE_ID;
	}

	public String getmCLASS_ID() {
		return mCLASS_ID;
	}

	public void setmCLASS_ID(String mCLASS_ID) {
		this.mCLASS_ID = mCLASS_ID;
	}

	public JSONObject getmCMICORE() {
		return mCMICORE;
	}

	/**
	 * Stores the JSONObject by reference, so later edits made to it show through getmCMICORE.
	 */
	public void setmCMICORE(JSONObject mCMICORE) {
		this.mCMICORE = mCMICORE;
	}

	public String getmPageID() {
		return mPageID;
	}

	public void setmPageID(String mPageID) {
		this.mPageID = mPageID;
	}

	
	public String getmActivityName() {
        return mActivityName;
    }

    public void setmActivityName(String mActivityName) {
        this.mActivityName = mActivityName;
    }
	
	
	

}
