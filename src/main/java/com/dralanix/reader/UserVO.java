/*
 * Holds the user fields that the bridge module copies from requestOpenBook and forwards as intent
 * extras when a book opens. The getter and setter pairs do no validation, so null strings pass
 * through unchanged; the class-association flag is the one field with special null handling.
 */
package com.dralanix.reader;

public class UserVO {

    private String mGpeAuthToken;
    private String mDralanixToken;
    private Long mUserID;
    private String mRoleName;
    /**
     * setBookNUserObject leaves this field unset, so getRollID returns null for objects it builds.
     */
    private String mRollID;
    private Boolean mIsClassAssociated;

    private String mCloudUserName;
    private String mCloudFirstName;
    private String mCloudLastName;
    private String mCloudProfilePic;
    private String mClassID;

    public String getGpeAuthToken() {
        return mGpeAuthToken;
    }

    public void setGpeAuthToken(String mGpeAuthToken) {
        this.mGpeAuthToken = mGpeAuthToken;
    }

    public String getDralanixToken() {
        return mDralanixToken;
    }

    public void setDralanixToken(String mDralanixToken) {
        this.mDralanixToken = mDralanixToken;
    }

    public Long getUserID() {
        return mUserID;
    }

    public void setUserID(Long mUserID) {
        this.mUserID = mUserID;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String mRoleName) {
        this.mRoleName = mRoleName;
    }

    public String getRollID() {
        return mRollID;
    }

    public void setRollID(String mRollID) {
        this.mRollID = mRollID;
    }

    /**
     * Returns false both when the flag is false and when it was never set, so callers get a
     * primitive without a null check.
     */
    public boolean getIsClassAssociated() {
        return Boolean.TRUE.equals(mIsClassAssociated);
    }

    /**
     * Takes a primitive, so passing a null Boolean throws on unboxing; setBookNUserObject passes
     * its Boolean bridge argument straight here.
     */
    public void setIsClassAssociated(boolean mIsClassAssociated) {
        this.mIsClassAssociated = mIsClassAssociated;
    }

    public String getCloudUserName() {
        return mCloudUserName;
    }

    public void setCloudUserName(String mCloudUserName) {
        this.mCloudUserName = mCloudUserName;
    }

    public String getCloudFirstName() {
        return mCloudFirstName;
    }

    public void setCloudFirstName(String mCloudFirstName) {
        this.mCloudFirstName = mCloudFirstName;
    }

    public String getCloudLastName() {
        return mCloudLastName;
    }

    public void setCloudLastName(String mCloudLastName) {
        this.mCloudLastName = mCloudLastName;
    }

    public String getCloudProfilePic() {
        return mCloudProfilePic;
    }

    public void setCloudProfilePic(String mCloudProfilePic) {
        this.mCloudProfilePic = mCloudProfilePic;
    }

    public String getClassID() {
        return mClassID;
    }

    public void setClassID(String mClassID) {
        this.mClassID = mClassID;
    }
}
