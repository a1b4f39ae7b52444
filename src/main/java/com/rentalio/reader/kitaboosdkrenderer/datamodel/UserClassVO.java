/*
 * Holds one class's roster, reading statistics and sharing settings, and passes the scalar part of
 * that data between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * form a pair that must handle the same fields in the same order. The user lists, the share and
 * receive sets and the analytics collection are not parceled, so a copy rebuilt through CREATOR
 * starts with those fields null. The no-argument constructor creates empty share and receive sets,
 * while the student and learner lists are created lazily by their getters. destroy clears the
 * collections it holds and drops its references to them.
 */
package com.rentalio.reader.kitaboosdkrenderer.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;

import java.util.ArrayList;
import java.util.HashSet;

public class UserClassVO implements IClass, IDestroyable, Parcelable {

	/**
	 * Read and written only through getInstructorsList and setInstructorsList; it is not parceled,
	 * and destroy does not touch it.
	 */
	private ArrayList<IUser> mInstructorsList;
	/**
	 * Stays null until getLearnerList first runs, which creates and keeps an empty list.
	 */
	private ArrayList<IUser> mLearnerList;
	private ArrayList<IUser> mStudentList;
	/**
	 * Stored by reference, without a copy, so the caller's list and this field are the same
	 * object.
	 */
	private ArrayList<AnalyticsDataVo> mUserColl;
	
	
	//Teacher setting.
	private boolean mNoteStudentTeacherSharing = false;

	/**
	 * Each sharing flag starts false and crosses the parcel as a single byte, written after all
	 * the string and int fields.
	 */
	private boolean mNoteStudentStudentSharing = false;

	private boolean mNoteTeacherStudentSharing = false;

	private boolean mHighLightStudentTeacherSharing = false;

	private boolean mHighLightStudentStudentSharing = false;

	private boolean mHighLightTeacherStudentSharing = false;
	/**
	 * Sets of Integer values, so adding a value that is already present leaves the set unchanged.
	 */
	private HashSet<Integer> mShareUserList;
	private HashSet<Integer> mRecieveUserList;
	
	 /**
	  * Its setter is the overload isSelected(boolean), not a setSelected method.
	  */
	 private boolean mIsSelected;
	    private String  mClassname;
	    private String  mClassID;
	    private boolean mIsSync;
	    /**
	     * Most counters are kept as Strings and passed through unparsed; only mTotalTime and
	     * mAvgSessionTime are ints.
	     */
	    private String  mTotalPages;
	    private String  mBookOpened;
	    private String  mBookAssigned;
	    private String  mTotalSession;
	    private String  mNoteCreated;
	    private String  mNoteShared;
	    private int  mTotalTime;
	    private int  mAvgSessionTime;
	    private String  mHighLightCreated;
	    private String  mHighLightShared;
	    private String  mPagesRead;
	    private String  mAvgPageReadPerSession;
	    private String  mResourcesViewed;
	    private String  mResourcesCreated;
	    private String  mRoleID;
	    private String  mRoleName;
	    private String  mLastPageID;
	    private String  mSuspenData;
	    
	   
	
	
	
	/**
	 * Only this constructor creates the share and receive sets, so their getters return non-null
	 * only on objects built here and not yet destroyed.
	 */
	public UserClassVO() {
		mShareUserList = new HashSet<Integer>();
		mRecieveUserList = new HashSet<Integer>();
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: a byte, two strings, a byte,
	 * six strings, two ints, then the rest. If a field is added to one side only, every later read
	 * shifts and picks up the wrong value.
	 */
	protected UserClassVO(Parcel in) {
		// Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
		this.mIsSelected = in.readByte() != 0;
		this.mClassname = in.readString();
		this.mClassID = in.readString();
		this.mIsSync = in.readByte() != 0;
		this.mTotalPages = in.readString();
		this.mBookOpened = in.readString();
		this.mBookAssigned = in.readString();
		this.mTotalSession = in.readString();
		this.mNoteCreated = in.readString();
		this.mNoteShared = in.readString();
		this.mTotalTime = in.readInt();
		this.mAvgSessionTime = in.readInt();
		this.mHighLightCreated = in.readString();
		this.mHighLightShared = in.readString();
		this.mPagesRead = in.readString();
		this.mAvgPageReadPerSession = in.readString();
		this.mResourcesViewed = in.readString();
		this.mResourcesCreated = in.readString();
		this.mRoleID = in.readString();
		this.mRoleName = in.readString();
		this.mLastPageID = in.readString();
		this.mSuspenData = in.readString();
		this.mNoteStudentTeacherSharing = in.readByte() != 0;
		this.mNoteStudentStudentSharing = in.readByte() != 0;
		this.mNoteTeacherStudentSharing = in.readByte() != 0;
		this.mHighLightStudentTeacherSharing = in.readByte() != 0;
		this.mHighLightStudentStudentSharing = in.readByte() != 0;
		this.mHighLightTeacherStudentSharing = in.readByte() != 0;
	}

	/**
	 * The flags argument is not used, and the output is the same for every flags value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(this.mIsSelected ? (byte) 1 : (byte) 0);
		dest.writeString(this.mClassname);
		dest.writeString(this.mClassID);
		dest.writeByte(this.mIsSync ? (byte) 1 : (byte) 0);
		dest.writeString(this.mTotalPages);
		dest.writeString(this.mBookOpened);
		dest.writeString(this.mBookAssigned);
		dest.writeString(this.mTotalSession);
		dest.writeString(this.mNoteCreated);
		dest.writeString(this.mNoteShared);
		dest.writeInt(this.mTotalTime);
		dest.writeInt(this.mAvgSessionTime);
		dest.writeString(this.mHighLightCreated);
		dest.writeString(this.mHighLightShared);
		dest.writeString(this.mPagesRead);
		dest.writeString(this.mAvgPageReadPerSession);
		dest.writeString(this.mResourcesViewed);
		dest.writeString(this.mResourcesCreated);
		dest.writeString(this.mRoleID);
		dest.writeString(this.mRoleName);
		dest.writeString(this.mLastPageID);
		dest.writeString(this.mSuspenData);
		dest.writeByte(this.mNoteStudentTeacherSharing ? (byte) 1 : (byte) 0);
		dest.writeByte(this.mNoteStudentStudentSharing ? (byte) 1 : (byte) 0);
		dest.writeByte(this.mNoteTeacherStudentSharing ? (byte) 1 : (byte) 0);
		dest.writeByte(this.mHighLightStudentTeacherSharing ? (byte) 1 : (byte) 0);
		dest.writeByte(this.mHighLightStudentStudentSharing ? (byte) 1 : (byte) 0);
		dest.writeByte(this.mHighLightTeacherStudentSharing ? (byte) 1 : (byte) 0);
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android's Parcelable machinery finds this field by reflection to rebuild objects. newArray
	 * returns an array whose slots are all null.
	 */
	public static final Creator<UserClassVO> CREATOR = new Creator<UserClassVO>() {
		@Override
		public UserClassVO createFromParcel(Parcel in) {
			return new UserClassVO(in);
		}

		@Override
		public UserClassVO[] newArray(int size) {
			return new UserClassVO[size];
		}
	};

	@Override
	public String getName() {
		return mClassname;
	}

	@Override
	public void setName(String data) {
		this.mClassname = data;

	}

	@Override
	public String getID() {

		return mClassID;
	}

	@Override
	public void setID(String ID) {
		mClassID = ID;

	}

	/**
	 * Returns null until setUserColl runs, and again after destroy.
	 */
	@Override
	public ArrayList<AnalyticsDataVo> getUserColl() {
		return mUserColl;
	}

	public void setUserColl(ArrayList<AnalyticsDataVo> _userColl) {
		mUserColl = _userColl;

	}

	@Override
	public boolean isSync() {
		return mIsSync;
	}

	@Override
	public void setSync(boolean check) {
		mIsSync = check;
	}

	/**
	 * Never returns null. The first call creates and keeps the list, so items a caller adds to it
	 * persist in this object.
	 */
	@Override
	public ArrayList<IUser> getStudentList() {
		if (mStudentList == null) {
			mStudentList = new ArrayList<IUser>();
		}
		return mStudentList;

	}
	@Override
	public ArrayList<IUser> getLearnerList() {
		if (mLearnerList == null) {
			mLearnerList = new ArrayList<IUser>();
		}
		
		return mLearnerList;
	}

	/**
	 * Passing null is allowed; the next getStudentList call then replaces it with a new empty
	 * list.
	 */
	public void setStudentList(ArrayList<IUser> illist) {
		mStudentList = illist;

	}

	
	@Override
	public boolean isSelected() {
		return mIsSelected;
	}

	@Override
	public String getRoleID() {
		return mRoleID;
	}

	@Override
	public String getRoleName() {

		return mRoleName;
	}

	@Override
	public String getLastPageSync() {
		return mLastPageID;
	}

	@Override
	public String getSuspendData() {
		return mSuspenData;
	}

	@Override
	public void setRoleID(String roleID) {
		mRoleID = roleID;
	}

	@Override
	public void setRoleName(String roleName) {

		mRoleName = roleName;
	}

	@Override
	public void setLastPageSyncID(String pageID) {
		mLastPageID = pageID;
	}

	@Override
	public void setSuspendData(String data) {
		mSuspenData = data;
	}


	@Override
	public void setNoteStudentTeacherSharing(boolean isShare) {
		mNoteStudentTeacherSharing = isShare;
	}

	@Override
	public void setNoteStudentStudentSharing(boolean isShare) {
		mNoteStudentStudentSharing = isShare;
	}

	@Override
	public void setNoteTeacherStudentSharing(boolean isShare) {
		mNoteTeacherStudentSharing = isShare;
	}

	@Override
	public boolean isNoteStudentTeacherSharing() {
		return mNoteStudentTeacherSharing;
	}

	@Override
	public boolean isNoteStudentStudentSharing() {
		return mNoteStudentStudentSharing;
	}

	@Override
	public boolean isNoteTeacherStudentSharing() {
		return mNoteTeacherStudentSharing;
	}

	@Override
	public void setHighLightStudentTeacherSharing(boolean isShare) {
		mHighLightStudentTeacherSharing = isShare;
	}

	@Override
	public void setHighLightStudentStudentSharing(boolean isShare) {
		mHighLightStudentStudentSharing = isShare;
	}

	@Override
	public void setHighLightTeacherStudentSharing(boolean isShare) {
		mHighLightTeacherStudentSharing = isShare;
	}

	@Override
	public boolean isHighLightStudentTeacherSharing() {
		return mHighLightStudentTeacherSharing;
	}

	@Override
	public boolean isHighLightStudentStudentSharing() {
		return mHighLightStudentStudentSharing;
	}

	@Override
	public boolean isHighLightTeacherStudentSharing() {
		return mHighLightTeacherStudentSharing;
	}

	/**
	 * Overloads the isSelected getter by its parameter list and acts as the setter for
	 * mIsSelected.
	 */
	public void isSelected(boolean isSelected) {
		mIsSelected = isSelected;

	}
	

	/**
	 * Safe to call more than once because each step checks for null first. Afterwards the share
	 * and receive getters and getUserColl return null, while getStudentList returns a fresh empty
	 * list.
	 */
	@Override
	public void destroy() {
		// the share sets are not created when the object comes from a Parcel
		if(mShareUserList != null){
			mShareUserList.clear();
		}
		mShareUserList = null;
		if(mRecieveUserList != null){
			mRecieveUserList.clear();
		}
		mRecieveUserList = null;
		// clear() empties the very list passed to setUserColl, so any other holder of that list
		// also sees it empty.
		if(mUserColl != null){
			mUserColl.clear();
			mUserColl = null;
		}
		if(mStudentList != null){
			mStudentList.clear();
			mStudentList = null;
		}
	}
	
	/**
	 * Returns the live set, not a copy, so changes the caller makes alter this object's state. It
	 * may be null on a parceled copy or after destroy.
	 */
	public HashSet<Integer> getShareUserList() {
		return mShareUserList;
	}

	/**
	 * Replaces the set outright, and null is accepted; destroy handles a null set.
	 */
	public void setShareUserList(HashSet<Integer> _shareUserList) {
		mShareUserList = _shareUserList;
	}
	/**
	 * Like getShareUserList, this returns the live set, or null on a parceled copy or after
	 * destroy.
	 */
	public HashSet<Integer> getRecieveUserList(){
		return mRecieveUserList;
	}
	public void setRecieveUserList(HashSet<Integer> recieveUserList){
		this.mRecieveUserList = recieveUserList;
	}
	
	public ArrayList<IUser> getInstructorsList(){
		return mInstructorsList;
	}

	public void setInstructorsList(ArrayList<IUser> _instructorsList){
		mInstructorsList=_instructorsList;
	}

	@Override
	public String getbookOpened() {
		return mBookOpened;
	}

	public void setbookOpened(String data) {
		mBookOpened = data;

	}
	
	@Override
	public String getbookAssigned() {
		return mBookAssigned;
	}

	public void setbookAssigned(String data) {
		mBookAssigned = data;
	}
	
	@Override
	public String gettotalSession() {
		return mTotalSession;
	}

	public void settotalSession(String data) {
		mTotalSession = data;
	}

	@Override
	public String getnoteCreated() {
		return mNoteCreated;
	}

	public void setnoteCreated(String data) {
		mNoteCreated = data;
	}

	@Override
	public String getnoteShared() {
		return mNoteShared;
	}

	/**
	 * Despite the get prefix, this overload takes a value and stores it into mNoteShared. It is
	 * the only method shown that sets that field.
	 */
	public void getnoteShared(String data) {
		this.mNoteShared = data;
	}

	/**
	 * Defaults to 0 when never set, unlike the String counters, which default to null.
	 */
	@Override
	public int gettotalTime() {
		return mTotalTime;
	}

	public void settotalTime(int data) {
		mTotalTime = data;
	}

	@Override
	public int getavgSessionTime() {
		return mAvgSessionTime;
	}

	public void setavgSessionTime(int data) {
		this.mAvgSessionTime = data;
	}

	@Override
	public String gethighLightCreated() {
		return mHighLightCreated;
	}

	public void sethighLightCreated(String data) {
		mHighLightCreated = data;

	}

	@Override
	public String gethighLightShared() {
		return mHighLightShared;
	}

	public void sethighLightShared(String data) {
		this.mHighLightShared = data;
	}

	@Override
	public String getpagesRead() {
		return mPagesRead;
	}

	public void setpagesRead(String data) {
		mPagesRead = data;
	}

	@Override
	public String getavgPageReadPerSession() {
		return this.mAvgPageReadPerSession;
	}

	/**
	 * Takes a value and stores it into mAvgPageReadPerSession, overloading the getter of the same
	 * name by its parameter list.
	 */
	public void getavgPageReadPerSession(String data) {
		this.mAvgPageReadPerSession = data;

	}

	@Override
	public String getresourcesViewed() {
		return mResourcesViewed;
	}

	public void setresourcesViewed(String data) {
		this.mResourcesViewed = data;
	}

	@Override
	public String getresourcesCreated() {
		return mResourcesCreated;
	}

	public void setresourcesCreated(String data) {
		mResourcesCreated = data;

	}

	/**
	 * Like the other String counters, this returns whatever text was set or unparceled, with no
	 * numeric check.
	 */
	@Override
	public String getTotalPages() {
		return mTotalPages;
	}

	public void setTotalPages(String data) {
		mTotalPages = data;
	}
}
