/*
 * Holds one class's name, ID, role and last-page values, its reading counters, six note and
 * highlight sharing flags, and its roster lists for code written against IClass. Scalar fields
 * travel through an Android Parcel: the Parcel constructor reads them back in exactly the order
 * writeToParcel writes them. The lists and the two ID sets are not parcelled. A rebuilt instance
 * starts with empty share and receive sets and null lists. The student and learner getters turn a
 * null list into an empty one on first access, and destroy empties and drops the collections when
 * the object is discarded.
 */
package com.rentalio.kitaboocloud.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.AnalyticsDataVo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * This class holds userClass info to display in Teacher DashBoard
 *
 */
public class UserClassVO implements IClass, IDestroyable, Parcelable {

    /**
     * Selection state, read through isSelected() and written through the isSelected(boolean)
     * overload rather than a setter named setSelected.
     */
    private boolean mIsSelected;
    private String mClassname;
    private String mClassID;
    private boolean mIsSync;
    /**
     * Per-user analytics for the class; it has no lazy default, so getUserColl returns null until
     * setUserColl is called and again after destroy.
     */
    private ArrayList<AnalyticsDataVo> mUserColl;
    private ArrayList<IUser> mInstructorsList;
    private ArrayList<IUser> mStudentList;
    /**
     * Most counters are kept as String exactly as given to their setters; nothing here parses
     * them, so a non-numeric value is stored and parcelled unchanged.
     */
    private String mTotalPages;
    private String mBookOpened;
    private String mBookAssigned;
    private String mTotalSession;
    private String mNoteCreated;
    private String mNoteShared;
    /**
     * These two timing values are the only int counters, parcelled with writeInt/readInt instead
     * of writeString.
     */
    private int mTotalTime;
    private int mAvgSessionTime;
    private String mHighLightCreated;
    private String mHighLightShared;
    private String mPagesRead;
    private String mAvgPageReadPerSession;
    private String mResourcesViewed;
    private String mResourcesCreated;
    private String mRoleID;
    private String mRoleName;
    private String mLastPageID;
    private String mSuspenData;


    /**
     * Sharing flags default to false on a new object and are parcelled as one byte each, so a
     * rebuilt object restores every flag.
     */
    private boolean mNoteStudentTeacherSharing = false;
    private boolean mNoteStudentStudentSharing = false;
    private boolean mNoteTeacherStudentSharing = false;

    private boolean mHighLightStudentTeacherSharing = false;
    private boolean mHighLightStudentStudentSharing = false;
    private boolean mHighLightTeacherStudentSharing = false;

    /**
     * Returns the live set rather than a copy, so callers that add IDs change this object
     * directly; returns null once destroy has run.
     */
    public HashSet<Integer> getShareUserList() {
        return mShareUserList;
    }

    public void setShareUserList(HashSet<Integer> _shareUserList) {
        mShareUserList = _shareUserList;
    }

    /**
     * Created by the field initializer, which also runs for the Parcel constructor, so an
     * unparcelled instance has an empty set here.
     */
    private HashSet<Integer> mShareUserList = new HashSet<>();


    public HashSet<Integer> getRecieveUserList() {
        return mRecieveUserList;
    }

    public void setRecieveUserList(HashSet<Integer> recieveUserList) {
        mRecieveUserList = recieveUserList;
    }

    private HashSet<Integer> mRecieveUserList = new HashSet<>();

    public ArrayList<IUser> getInstructorsList() {
        return mInstructorsList;
    }

    public void setInstructorsList(ArrayList<IUser> _instructorsList) {
        mInstructorsList = _instructorsList;
    }

    /**
     * Creates an empty list on first call, so callers never see null. Items they add persist
     * because the same list is returned each time.
     */
    @Override
    public ArrayList<IUser> getLearnerList() {
        if (mLearnerList == null) {
            mLearnerList = new ArrayList<IUser>();
        }
        return mLearnerList;
    }

    /**
     * Has no setter here; getLearnerList is the only place it is assigned, and destroy leaves it
     * untouched.
     */
    private ArrayList<IUser> mLearnerList;

    /**
     * Leaves the lists null and the two ID sets empty; callers fill the object through the
     * setters.
     */
    public UserClassVO() {

    }

    /**
     * Must read fields in the same order and with the same types as writeToParcel. Inserting or
     * reordering a field on only one side shifts every later read and corrupts the values.
     * Booleans come back from single bytes, where any non-zero byte means true.
     */
    protected UserClassVO(Parcel in) {
        mIsSelected = in.readByte() != 0;
        mClassname = in.readString();
        mClassID = in.readString();
        mIsSync = in.readByte() != 0;
        mTotalPages = in.readString();
        mBookOpened = in.readString();
        mBookAssigned = in.readString();
        mTotalSession = in.readString();
        mNoteCreated = in.readString();
        mNoteShared = in.readString();
        mTotalTime = in.readInt();
        mAvgSessionTime = in.readInt();
        mHighLightCreated = in.readString();
        mHighLightShared = in.readString();
        mPagesRead = in.readString();
        mAvgPageReadPerSession = in.readString();
        mResourcesViewed = in.readString();
        mResourcesCreated = in.readString();
        mRoleID = in.readString();
        mRoleName = in.readString();
        mLastPageID = in.readString();
        mSuspenData = in.readString();
        mNoteStudentTeacherSharing = in.readByte() != 0;
        mNoteStudentStudentSharing = in.readByte() != 0;
        mNoteTeacherStudentSharing = in.readByte() != 0;
        mHighLightStudentTeacherSharing = in.readByte() != 0;
        mHighLightStudentStudentSharing = in.readByte() != 0;
        mHighLightTeacherStudentSharing = in.readByte() != 0;
    }

    /**
     * Writes scalars only; the user collection, instructor, student and learner lists and both ID
     * sets are left out, so a receiver sees them as null or empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
        dest.writeString(mClassname);
        dest.writeString(mClassID);
        dest.writeByte((byte) (mIsSync ? 1 : 0));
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
        dest.writeString(mRoleID);
        dest.writeString(mRoleName);
        dest.writeString(mLastPageID);
        dest.writeString(mSuspenData);
        dest.writeByte((byte) (mNoteStudentTeacherSharing ? 1 : 0));
        dest.writeByte((byte) (mNoteStudentStudentSharing ? 1 : 0));
        dest.writeByte((byte) (mNoteTeacherStudentSharing ? 1 : 0));
        dest.writeByte((byte) (mHighLightStudentTeacherSharing ? 1 : 0));
        dest.writeByte((byte) (mHighLightStudentStudentSharing ? 1 : 0));
        dest.writeByte((byte) (mHighLightTeacherStudentSharing ? 1 : 0));
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel and allocate typed arrays; createFromParcel
     * simply delegates to the Parcel constructor.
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

    /**
     * getName and setName read and write the class name field directly.
     */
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
        this.mClassID = ID;
    }

    /**
     * Provides the userlist as collection
     *
     * @return userlist
     */
    @Override
    public ArrayList<AnalyticsDataVo> getUserColl() {
        // May return null, because the field has no lazy default and destroy sets it back to null.
        return mUserColl;
    }

    /**
     * Sets the userlist as collection
     *
     * @param _userColl holds the list of users in the class
     */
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
     * Like getLearnerList, replaces null with a new empty list, including after destroy or after
     * setStudentList(null).
     */
    @Override
    public ArrayList<IUser> getStudentList() {

        if (mStudentList == null) {
            mStudentList = new ArrayList<IUser>();
        }
        return mStudentList;
    }

    /**
     * Stores the caller's list itself, so destroy later clears that same list object the caller
     * holds.
     */
    public void setStudentList(ArrayList<IUser> listofusers) {
        this.mStudentList = listofusers;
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
        // Returns the value stored by setLastPageSyncID; the getter and setter names differ but
        // share one field.
        return mLastPageID;
    }

    @Override
    public String getSuspendData() {
        // getSuspendData and setSuspendData share one string field that is also written to the
        // Parcel.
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
     * An overload of isSelected that takes a value and stores it as the new selection state.
     */
    public void isSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    /**
     * Empties and nulls the share set, receive set, user collection and student list. Clearing
     * affects any list or set a caller passed in through a setter, since those references were
     * stored directly. The share and receive sets are cleared without null checks, so this expects
     * to run once on an object whose sets are still present.
     */
    @Override
    public void destroy() {

        ArrayList<AnalyticsDataVo> _localUserColl;
        mShareUserList.clear();
        mShareUserList = null;
        mRecieveUserList.clear();
        mRecieveUserList = null;

        // Copies the field into a local and tests it in one step; when non-null the list is
        // emptied, and the field then takes the local's null value.
        if (null != (_localUserColl = mUserColl)) {

            _localUserColl.clear();
            _localUserColl = null;
            mUserColl = _localUserColl;
        }

        // The student list may still be null if getStudentList was never called and no list was
        // set, hence the check.
        if (mStudentList != null) {
            mStudentList.clear();
            mStudentList = null;
        }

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
     * Despite the get prefix, this one-argument overload stores the value that getnoteShared()
     * later returns.
     */
    public void getnoteShared(String data) {
        mNoteShared = data;
    }

    @Override
    public int gettotalTime() {
        return mTotalTime;
    }

    /**
     * The value is stored as given; nothing here checks its sign or range.
     */
    public void settotalTime(int data) {
        mTotalTime = data;
    }

    @Override
    public int getavgSessionTime() {
        return mAvgSessionTime;
    }

    public void setavgSessionTime(int data) {
        mAvgSessionTime = data;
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
        mHighLightShared = data;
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
        return mAvgPageReadPerSession;
    }

    /**
     * A one-argument overload that stores the per-session page value returned by
     * getavgPageReadPerSession().
     */
    public void getavgPageReadPerSession(String data) {
        mAvgPageReadPerSession = data;
    }

    @Override
    public String getresourcesViewed() {
        return mResourcesViewed;
    }

    public void setresourcesViewed(String data) {
        mResourcesViewed = data;
    }

    @Override
    public String getresourcesCreated() {
        return mResourcesCreated;
    }

    public void setresourcesCreated(String data) {
        mResourcesCreated = data;
    }

    /**
     * Backed by a String field that is parcelled immediately after the sync flag.
     */
    @Override
    public String getTotalPages() {
        return mTotalPages;
    }

    public void setTotalPages(String data) {
        mTotalPages = data;
    }
}
