/*
 * Carries one user's identity fields together with class and book usage figures, and passes them
 * between Android components as a Parcelable. The parcel constructor and writeToParcel handle the
 * same fields in the same order. Booleans are written as single bytes, and the nested user list is
 * written as a typed list of the renderer library's own AnalyticsDataVo. The listener, logout and
 * registration methods from IUser have empty bodies or return fixed defaults, so this type only
 * carries data. Most identity fields have no setter and can be filled only by reading a parcel.
 */
package com.rentalio.kitaboocloud.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IAnalytics;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.reader.kitaboosdkrenderer.listeners.UserUpdatedListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class AnalyticsDataVo  implements IUser,IAnalytics,Parcelable{

	/**
	 * No file descriptors are written, so the contents bitmask is 0.
	 */
	@Override
	public int describeContents() {
		
		return 0;
	}
	
	private String mUserName;
	private String mPassword;
	private long mUserID;
	private String mFirstName;
	private String mLastName;
	private String mEmail;
	private String mClientId;
	private String mDisplayName;
	/**
	 * Default role for an instance built with the no-argument constructor. The parcel constructor
	 * overwrites it, with null if null was written.
	 */
	private String mRoleName="LEARNER";
	private String mColorCode;
	private String mLogoUrl;
	private String mProfilePic;
	private String mToken;
	private boolean mActionTaken = false;
	private boolean mHighlightSharedWithUser=false;
	private boolean mHighlightRecieveWithUser=false;
	/**
	 * The elements are the renderer library's AnalyticsDataVo, a different class with the same
	 * simple name, so the fully qualified name is needed.
	 */
	private ArrayList<com.rentalio.reader.kitaboosdkrenderer.datamodel.AnalyticsDataVo> mUserColl;
	//Class analytics Data
	private String mClassname;
	private String mClassID;
	// Book Analytics Data
	private String mTotalPages;
	private String mBookOpened;
	private String mBookAssigned;
	private String mTotalSession;
	private String mNoteCreated;
	private String mNoteShared;
	
	/**
	 * Kept as int, unlike the other counts, which are strings. It is written with writeInt and
	 * read back with readInt in the same position.
	 */
	private int mTotalTime;
	private int mAvgSessionTime;
	
	private String mHighLightCreated;
	private String mHighLightShared;
	private String mPagesRead;
	
	private String mAvgPageReadPerSession;
	private String mResourcesViewed;
	private String mResourcesCreated;
	private boolean mIsSync;
	private String mClientAuth;
	private String mStartdate;
	private String mExpiryDate;
	private String mDistrictID;

	
	/**
	 * Listeners are not stored, so adding and removing them has no effect.
	 */
	@Override
	public void addUserUpdatedDelegate(SoftReference<UserUpdatedListener> listener) {
		
		
	}

	@Override
	public void logout() {
		
		
	}

	@Override
	public void removeUserUpdatedDelegate(SoftReference<UserUpdatedListener> listener) {
		
		
	}

	/**
	 * Ignores the service data, so a user held as this type is never refreshed from a response.
	 */
	@Override
	public void updateUserFromService(JSONObject data, boolean object) {
		
		
	}

	/**
	 * Always reports not registered, and setRegisteredFromServer discards its argument.
	 */
	@Override
	public boolean isRegisteredFromServer() {
		
		return false;
	}

	@Override
	public void setRegisteredFromServer(boolean registeredFromServer) {
		
		
	}

	/**
	 * Returns null whatever setClientUserType was given, because that setter stores nothing.
	 */
	@Override
	public String getClientUserType() {
		
		return null;
	}

	@Override
	public void setClientUserType(String clientuserType) {
		
		
	}
	 /**
	  * The framework uses this to rebuild instances from a parcel. createFromParcel delegates to
	  * the protected constructor, and newArray only allocates an empty array.
	  */
	 public static final Creator<AnalyticsDataVo> CREATOR = new Creator<AnalyticsDataVo>() {
	        @Override
	        public AnalyticsDataVo createFromParcel(Parcel in) {
	            return new AnalyticsDataVo(in);
	        }

	        @Override
	        public AnalyticsDataVo[] newArray(int size) {
	            return new AnalyticsDataVo[size];
	        }
	    };
	 
	/***************************************************
	 * *
	 * Default Constructor *
	 * *
	 ***************************************************/
	
	public AnalyticsDataVo(){
		
	}
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
	 * field on one side but not the other shifts every later value. For example, a missing
	 * readString before mUserID would make readLong consume string bytes.
	 */
	protected AnalyticsDataVo(Parcel in){
		
		
		  mUserName = in.readString();
	        mPassword = in.readString();
	        mUserID = in.readLong();
	        mFirstName = in.readString();
	        mLastName = in.readString();
	        mEmail = in.readString();
	        mClientId = in.readString();
	        mDisplayName = in.readString();
	        mColorCode = in.readString();
	        mLogoUrl = in.readString();
	        mProfilePic = in.readString();
	        // mRoleName is read after mProfilePic to match the write side, not in declaration
	        // order.
	        mRoleName = in.readString();
	        mToken = in.readString();
	        mActionTaken = in.readByte() != 0;
	        mHighlightSharedWithUser = in.readByte() != 0;
	        mHighlightRecieveWithUser = in.readByte() != 0;
	        // createTypedArrayList pairs with writeTypedList below and needs the element class's
	        // CREATOR. A null list written out reads back as null.
	        mUserColl = in.createTypedArrayList(com.rentalio.reader.kitaboosdkrenderer.datamodel.AnalyticsDataVo.CREATOR);
	        mClassname=in.readString();
	        mClassID=in.readString();
	        mTotalPages=in.readString();
	        mBookOpened=in.readString();
	        mBookAssigned=in.readString();
	        mTotalSession=in.readString();
	        mNoteCreated=in.readString();
	        mNoteShared=in.readString();
	        mTotalTime=in.readInt();
	        mAvgSessionTime=in.readInt();
	        mHighLightCreated=in.readString();
	        mHighLightShared=in.readString();
	        mPagesRead=in.readString();
	        mAvgPageReadPerSession=in.readString();
	        mResourcesViewed=in.readString();
	        mResourcesCreated=in.readString();
	        mIsSync = in.readByte() != 0;
	        mClientAuth = in.readString();
	        mStartdate = in.readString();
	        mExpiryDate = in.readString();
	        mDistrictID = in.readString();
		
	}

	  /**
	   * flags are ignored, and every field is written unconditionally in the fixed order the
	   * parcel constructor reads.
	   */
	  @Override
	    public void writeToParcel(Parcel dest, int flags) {
		  dest.writeString(mUserName);
		  dest.writeString(mPassword);
		  dest.writeLong(mUserID);
		  dest.writeString(mFirstName);
		  dest.writeString(mLastName);
		  dest.writeString(mEmail);
		  dest.writeString(mClientId);
		  dest.writeString(mDisplayName);
		  dest.writeString(mColorCode);
		  dest.writeString(mLogoUrl);
		  dest.writeString(mProfilePic);
		  dest.writeString(mRoleName);
		  dest.writeString(mToken);
		  // Each boolean becomes one byte. For example, mActionTaken true writes 1, and the reader
		  // turns it back into true because 1 != 0.
		  dest.writeByte((byte) (mActionTaken ? 1 : 0));
		  dest.writeByte((byte) (mHighlightSharedWithUser ? 1 : 0));
		  dest.writeByte((byte) (mHighlightRecieveWithUser ? 1 : 0));
		  dest.writeTypedList(mUserColl);
		  dest.writeString(mClassname);
		  dest.writeString(mClassID);
		  dest.writeString(mTotalPages);
		  dest.writeString(mBookOpened);
		  dest.writeString(mBookAssigned);
		  dest.writeString(mTotalSession);
		  dest.writeString(mNoteCreated);
		  dest.writeString(mNoteShared);
		  dest.writeInt(mTotalTime);
		  dest.writeInt(mAvgSessionTime);
		  dest.writeString(mHighLightCreated);
		  dest.writeString(mHighLightShared);
		  dest.writeString(mPagesRead);
		  dest.writeString(mAvgPageReadPerSession);
		  dest.writeString(mResourcesViewed);
		  dest.writeString(mResourcesCreated);
		  dest.writeByte((byte) (mIsSync ? 1 : 0));
		  dest.writeString(mClientAuth);
		  dest.writeString(mStartdate);
		  dest.writeString(mExpiryDate);
		  dest.writeString(mDistrictID);
		  
	  }
	/**
	 * The page total is kept as the text given. Nothing here parses or validates it.
	 */
	@Override
	public String getTotalPages() {
		
		return mTotalPages;
	}
	public void setTotalPages(String mTotalPages){
		this.mTotalPages=mTotalPages;
	}
	@Override
	public boolean isSync() {
		
		return mIsSync;
	}

	/**
	 * Updates the sync flag that writeToParcel carries as a byte.
	 */
	@Override
	public void setSync(boolean isSync) {
		
		mIsSync=isSync;
		
	}

	/***************************************************
	 * *
	 * Implement all required Method *
	 * *
	 ***************************************************/

	@Override
	public long getUserID() {
		return this.mUserID;
	}
	/**
	 * mUserID stays 0 until this setter or the parcel constructor assigns it.
	 */
	public void setUserId(long mUserID){
		this.mUserID = mUserID;
	}
	@Override
	public String getFirstName() {
		return mFirstName;
	}

	@Override
	public String getLastName() {
		return mLastName;
	}

	@Override
	public String getEMail() {
		return mEmail;
	}

	@Override
	public String getDisplayName() {
		return mDisplayName;
	}

	@Override
	public String getUserName() {
		return mUserName;
	}

	@Override
	public String getPassword() {
		return mPassword;

	}

	@Override
	public String getToken() {
		return mToken;
	}

	@Override
	public void setToken(String token) {
		mToken = token;
	}

	@Override
	public String getClientID() {
		return mClientId;
	}

	@Override
	public String getRoleName() {
		return mRoleName;
	}

	@Override
	public String getLogoUrl() {
		return mLogoUrl;
	}

	@Override
	public String getColor() {
		return mColorCode;
	}

	@Override
	public String getProfilePic() {
		return mProfilePic;
	}

	@Override
	public boolean isActionTaken() {
		return mActionTaken;
	}
	@Override
	public boolean ishighlightSharedWithUser() {
		return mHighlightSharedWithUser;
	}

	@Override
	public void sethighlightSharedWithUser(boolean value) {
		mHighlightSharedWithUser = value;
		
	}
	@Override
	public String getClientAuth() {
		return mClientAuth;
	}
	@Override
	public boolean ishighlightRecieveWithUser() {
		return mHighlightRecieveWithUser;
	}
	@Override
	public void sethighlightRecieveWithUser(
			boolean highlightRecieveWithUser) {
		mHighlightRecieveWithUser = highlightRecieveWithUser;
	}
	@Override
	public String getExpiryDate() {
		return mExpiryDate;
	}
	
	@Override
	public String getStartDate() {
		return mStartdate;
	}
	
	public void setExpiryDate(String expirydate) {
		mExpiryDate = expirydate;
	}
	public void setStartdate(String startdate) {
		mStartdate = startdate;
	}
	/**
	 * The district ID has no setter and comes only from a parcel.
	 */
	@Override
	public String getUserDistrictid() {
		return mDistrictID;
	}
	/**
	 * The IAnalytics name and ID map onto the class fields, so getName returns the class name, not
	 * a user's name.
	 */
	@Override
	public String getName() {
		return mClassname;
	}
	@Override
	public void setName(String mName) {
		this.mClassname=mName;
		
	}
	@Override
	public String getID() {
		return mClassID;
	}
	@Override
	public void setID(String mClassID) {
		this.mClassID=mClassID;
		
	}
	/**
	 * Returns the held list itself, so a caller's changes to it are what writeToParcel later
	 * writes.
	 */
	@Override
	public ArrayList<com.rentalio.reader.kitaboosdkrenderer.datamodel.AnalyticsDataVo> getUserColl() {
		return mUserColl;
	}
	public void setUserColl( ArrayList<com.rentalio.reader.kitaboosdkrenderer.datamodel.AnalyticsDataVo> _userColl) {
		this.mUserColl = _userColl;
	}
	
	@Override
	public String getbookOpened() {
		return mBookOpened;
	}
	public void setbookOpened(String mBookOpened ){
		this.mBookOpened=mBookOpened;
	}
	@Override
	public String getbookAssigned() {
		return mBookAssigned;
	}
	public void setbookAssigned(String mBookAssigned ){
		this.mBookAssigned=mBookAssigned;
	}
	@Override
	public String gettotalSession() {
		return mTotalSession;
	}
	public void settotalSession(String mTotalSession ){
		this.mTotalSession=mTotalSession;
	}
	@Override
	public String getnoteCreated() {
		return mNoteCreated;
	}
	public void setnoteCreated(String mNoteCreated ){
		this.mNoteCreated=mNoteCreated;
	}
	@Override
	public String getnoteShared() {
		return mNoteShared;
	}
	public void setnoteShared(String mNoteShared ){
		this.mNoteShared=mNoteShared;
	}
	@Override
	public int gettotalTime() {
		return mTotalTime;
	}
	public void settotalTime(int mTotalTime ){
		this.mTotalTime=mTotalTime;
	}
	@Override
	public int getavgSessionTime() {
		return mAvgSessionTime;
	}
	public void setavgSessionTime(int mAvgSessionTime ){
		this.mAvgSessionTime=mAvgSessionTime;
	}
	@Override
	public String gethighLightCreated() {
		return mHighLightCreated;
	}
	public void sethighLightCreated(String mHighLightCreated ){
		this.mHighLightCreated=mHighLightCreated;
	}
	@Override
	public String gethighLightShared() {
		return mHighLightShared;
	}
	public void sethighLightShared(String mHighLightShared ){
		this.mHighLightShared=mHighLightShared;
	}
	/**
	 * Reading-progress counters like this are plain strings, with no conversion or range check,
	 * and stay null until set or read from a parcel.
	 */
	@Override
	public String getpagesRead() {
		return mPagesRead;
	}
	public void setpagesRead(String mPagesRead    ){
		this.mPagesRead=mPagesRead;
	}
	@Override
	public String getavgPageReadPerSession() {
		return mAvgPageReadPerSession;
		
	}
	public void setavgPageReadPerSession(String mAvgPageReadPerSession  ){
		this.mAvgPageReadPerSession=mAvgPageReadPerSession;
	}
	@Override
	public String getresourcesViewed() {
		return mResourcesViewed;
	}
	public void setresourcesViewed(String mResourcesViewed  ){
		this.mResourcesViewed=mResourcesViewed;
	}
	@Override
	public String getresourcesCreated() {
		return mResourcesCreated;
	}
	public void setresourcesCreated(String mResourcesCreated ){
		this.mResourcesCreated=mResourcesCreated;
	}
	
}
