/*
 * UserVO holds one user's profile, credentials, role and client tokens. It is filled from stored
 * values through setUserInformationFromDB, from a service JSON response through
 * updateUserFromService, or field by field through the setters. After the two bulk fill paths,
 * broadcastChangeToListeners tells every still-reachable UserUpdatedListener whether the fill
 * succeeded and which path it came from. Profile-picture callbacks sit in a separate list that
 * only notifyProfilePicStatus drives. Both listener lists are transient, so serialization stores
 * only the profile fields, and readObject rebuilds the lists empty. The class does no locking, so
 * callers share one instance's fields unguarded.
 */
package com.rentalio.reader.kitaboosdkrenderer.datamodel;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.ProfilePicStatus;
import com.rentalio.reader.kitaboosdkrenderer.listeners.UserUpdatedListener;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserVO implements IUser, Serializable {

    /**
     * These defaults hold until a fill path or setter replaces them. mRoleName reads "LEARNER" and
     * the other strings read empty on a fresh instance.
     */
    private String mPassword = "";
    private String mDisplayName = "";
    private String mProfilePic = "";
    private String mRoleName = "LEARNER";
    private String mToken = "";
    private boolean mActionTaken = false;
    private boolean mHighlightSharedWithUser = false;
    private boolean mHighlightRecieveWithUser = false;

    /**
     * Listeners are held through SoftReference, so the garbage collector may clear one when memory
     * runs short. A cleared entry is skipped on broadcast but stays in this list.
     */
    private transient ArrayList<SoftReference<UserUpdatedListener>> mListeners = new ArrayList<SoftReference<UserUpdatedListener>>();
  
    /**
     * A value of -1 marks a user with no identity, and setUserInformationFromDB then skips its
     * broadcast.
     */
    private long mUserID;
    private String mUserName;
    private String mFirstName;
    private String mLastName;
    private String mLogoUrl;
    private String mColorCode;
    private String mEmail;
    private String mRoleID;
    private String mRoleDesc;
    private String mClientId;
    /**
     * Only setUserInformationFromDB and setLoginTime write this. updateUserFromService leaves it
     * unchanged.
     */
    private long   loginTime;
    private String clientUserType="";
    private String mClientAuthToken;
    private String mExpiryDate;
    private String mStartdate;
    private String mDistrictID;
    private boolean mResisteredFromServer;

    /**
     * Duplicates are not filtered, so registering the same callback twice makes it receive each
     * notification twice.
     */
    public void registerProfilePicStatus(ProfilePicStatus profilePicStatus) {
        mProfilePicStatuses.add(profilePicStatus);
    }
    public void unRegisterProfilePicStatus(ProfilePicStatus profilePicStatus) {
        // ArrayList.remove drops only the first equal element, so a callback registered twice
        // needs two calls to be fully removed.
        if (mProfilePicStatuses.contains(profilePicStatus)) {
            mProfilePicStatuses.remove(profilePicStatus);
        }
    }
    public void notifyProfilePicStatus(boolean status, Map.Entry<String, Integer> entry) {

        if (mProfilePicStatuses != null) {
            // A callback must not register or unregister during this loop, because the ArrayList
            // iterator throws ConcurrentModificationException when the list changes underneath it.
            for (ProfilePicStatus profilePicStatus : mProfilePicStatuses) {
                profilePicStatus.profilePicUploadStatus(status, entry);

            }
        }
    }

    /**
     * This field initializer runs on normal construction but not on deserialization, which is why
     * readObject assigns a fresh list.
     */
    private transient ArrayList<ProfilePicStatus> mProfilePicStatuses = new ArrayList<ProfilePicStatus>();

    public void setUserInformationFromDB(long userID, String firstName, String lastName,
            String vEmail, String vUserName, String password, String vRoleID, String vRoleName,
            String vRoleDesc, String clientId, String token, String colorCode, String logoUrl,
            String profilePic, long loginTime, String clientUserType, String clientAuthToken,
                                         String startdate,
                                         String expirydate) {

        this.mUserID = userID;
        this.mFirstName = firstName;
        this.mLastName = lastName;
        this.mEmail = vEmail;
        this.mUserName = vUserName;
        this.mPassword = password;
        this.mRoleID = vRoleID;
        this.mRoleName = vRoleName;
        this.mRoleDesc = vRoleDesc;
        this.mClientId = clientId;
        this.mToken = token;
        // The display name is rebuilt from the two name parts, so "Ada" and "Lovelace" give "Ada
        // Lovelace". A null last name appears as the text "null".
        this.mDisplayName = firstName + " " + lastName;
        this.mColorCode = colorCode;
        this.mLogoUrl = logoUrl;
        this.mProfilePic = profilePic;
        this.loginTime = loginTime;
        this.clientUserType = clientUserType;
        this.mClientAuthToken = clientAuthToken;

        this.mStartdate=startdate;
        this.mExpiryDate=expirydate;
        // The broadcast passes success=true and isData=false, which separates this path from the
        // service path that passes isData=true.
        if (mUserID != -1) {
            broadcastChangeToListeners(true, false);
        }

    }

    @Override
    public void logout() {
    }
    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        // A null argument falls back to the first and last names joined by a space instead of
        // storing null.
        if (null == displayName) {
            mDisplayName = mFirstName + " " + mLastName;
        } else {
            mDisplayName = displayName;
        }

    }

    @Override
    public String getClientAuth() {
        return mClientAuthToken;
    }


    @Override
    public String getToken() {
        if (mToken != null) {
            // Only the returned copy is trimmed, and the stored token keeps any surrounding
            // whitespace.
            return mToken.trim();
        } else {
            return null;
        }
    }

    @Override
    public void setToken(String token) {
        mToken = token;
    }

    @Override
    public long getUserID() {
        return mUserID;
    }

    public void setUserID(long userID) {
        mUserID = userID;
    }

    @Override
    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setUserPassword(String password) {
        mPassword = password;
    }

    @Override
    public void addUserUpdatedDelegate(SoftReference<UserUpdatedListener> listener) {
        // ArrayList.remove compares with equals, and SoftReference keeps Object identity. To
        // remove a listener later, pass the same reference object that was added here, not a new
        // wrapper around the same listener.
        mListeners.add(listener);
    }

    @Override
    public void removeUserUpdatedDelegate(SoftReference<UserUpdatedListener> listener) {
        mListeners.remove(listener);
    }

    public void clearUserUpdatedDelegate() {
        mListeners.clear();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // defaultReadObject restores only the non-transient fields. Both listener lists would stay
        // null without the assignments that follow, and the next add or broadcast would then throw
        // NullPointerException.
        in.defaultReadObject();
        mListeners = new ArrayList<SoftReference<UserUpdatedListener>>();
        mProfilePicStatuses = new ArrayList<ProfilePicStatus>();
    }

    /**
     * Updates this user from the service response in {@code data} and notifies
     * the listeners when {@code fireBroadcast} is set; a parse failure is
     * always broadcast as unsuccessful.
     */
    @Override
    public void updateUserFromService(JSONObject data, boolean fireBroadcast) {

        try {
            // Each required key is read with a getX call that throws when the key is absent.
            // Fields assigned before the missing key keep their new values, and the catch below
            // reports failure.
            JSONObject user = data.getJSONObject("user");
            mUserID = user.getLong("id");
            mUserName = user.getString("userName");
            // The password is read from the top-level object, not from the nested "user" object.
            mPassword = data.getString("password");
            mFirstName = user.getString("firstName");
            // "lastName" is optional. When it is absent the value becomes an empty string, so the
            // display name ends with a trailing space.
            if (user.has("lastName")) {
                mLastName = user.getString("lastName");
            } else {
                mLastName = "";
            }
            mEmail = user.getString("email");
            JSONArray role = user.getJSONArray("roles");
            // the last role in the list wins
            for (int i = 0; i < role.length(); i++) {
                JSONObject roleObj = role.getJSONObject(i);
                mRoleID = roleObj.getString("id");
                mRoleName = roleObj.getString("name");
                mRoleDesc = roleObj.getString("desc");

            }
            // When "clientAuthToken" is absent, the earlier token is kept rather than cleared.
            if (data.has("clientAuthToken")) {
                mClientAuthToken = data.getString("clientAuthToken");
            }
            mClientId = data.getString("clientID");
            mToken = data.getString("userToken");
            mDisplayName = this.mFirstName + " " + this.mLastName;
            // A service update always blanks colour, logo and profile picture, because the
            // response does not carry them.
            mColorCode = "";
            mLogoUrl = "";
            mProfilePic = "";
            mStartdate = user.getString("startdate");
            mExpiryDate = user.getString("expirydate");
            // A successful update notifies listeners only when fireBroadcast is true. A failure is
            // reported regardless of the flag.
            if (fireBroadcast == true) {
                broadcastChangeToListeners(true, true);
            }
        } catch (Exception e) {
            // Catching Exception also covers a null data argument, which is reported as an
            // unsuccessful update with isData=true.
            broadcastChangeToListeners(false, true);
        }

          }

    @Override
    public String getPassword() {
        return mPassword;
    }

    /**
     * The method is package-private, so code in this package can trigger a notification without
     * changing any field.
     */
    void broadcastChangeToListeners(boolean success, boolean isData) {
        Iterator<SoftReference<UserUpdatedListener>> itr = mListeners.iterator();
        while (itr.hasNext()) {
            SoftReference<UserUpdatedListener> ref = itr.next();
            UserUpdatedListener delgate = ref.get();
            // get() returns null once the collector has cleared the referent, and that listener is
            // silently skipped.
            if (delgate != null) {
                delgate.userUpdated(success, isData);
            }
        }
    }

    @Override
    public String getClientID() {
        return mClientId;
    }

    public void setClientID(String clientId) {
        mClientId = clientId;
    }

    @Override
    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String _firstName) {
        mFirstName = _firstName;

    }

    @Override
    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String _lastName) {
        mLastName = _lastName;

    }

    public void setClientAuthToken(String clientAuthToken) {
        mClientAuthToken = clientAuthToken;
    }

    @Override
    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setLogoUrl(String _logoUrl) {
        mLogoUrl = _logoUrl;
    }

    @Override
    public String getColor() {
        return this.mColorCode;
    }

    public void setColor(String _colorCode) {
        mColorCode = _colorCode;
    }

    @Override
    public String getProfilePic() {
        return mProfilePic;
    }

    public void setProfilePic(String _profilePic) {
        this.mProfilePic = _profilePic;
    }

    @Override
    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String _roleName) {
        this.mRoleName = _roleName;
    }

    @Override
    public boolean isActionTaken() {
        return this.mActionTaken;
    }

    public void setActionTaken(boolean actionTaken) {
        this.mActionTaken = actionTaken;
    }

    @Override
    public boolean ishighlightSharedWithUser() {
        return mHighlightSharedWithUser;
    }

    @Override
    public void sethighlightSharedWithUser(boolean highlightSharedWithUser) {
        this.mHighlightSharedWithUser = highlightSharedWithUser;
    }

    @Override
    public boolean ishighlightRecieveWithUser() {
        return mHighlightRecieveWithUser;
    }

    @Override
    public void sethighlightRecieveWithUser(boolean highlightRecieveWithUser) {
        this.mHighlightRecieveWithUser = highlightRecieveWithUser;
    }

    @Override
    public String getEMail(){
        return mEmail;
    }
    public void setEMail(String email){
        mEmail=email;
    }
    public String getRoleID() {
        return mRoleID;
    }
    public void setRoleID(String roleID){
        mRoleID=roleID;
    }
    public String getRoleDesc() {
        return mRoleDesc;
    }
    public void setRoleDesc(String roleDesc){
        mRoleDesc=roleDesc;
    }

    public void setLoginTime(long  loginTime) {
        this.loginTime =loginTime;
    }
    public long getLoginTime(){
        return loginTime;
    }
    @Override
    public String getClientUserType() {
        return clientUserType;
    }
    @Override
    public void setClientUserType(String mClientUserType) {
        this.clientUserType=mClientUserType;
    }
    @Override
    public String getExpiryDate() {
        return this.mExpiryDate;
    }
    public void setExpiryDate(String expirydate){
      this.mExpiryDate=expirydate;
    }
    @Override
    public String getStartDate(){
      return this.mStartdate;
    }
    public void setStartdate(String startdate){
        this.mStartdate=startdate;
    }
    @Override
    public String getUserDistrictid(){
        return  this.mDistrictID;
    }
    /**
     * The only writer of the district id is this setter. Neither fill path sets it.
     */
    public void setUserDistrictID(String districtID){
        this.mDistrictID = districtID;
    }

    @Override
    public boolean isRegisteredFromServer() {
        return this.mResisteredFromServer;
    }

    @Override
    public void setRegisteredFromServer(boolean isRegisteredFromServer) {
        // No method in this class reads this flag except its getter. It is set entirely from
        // outside.
        this.mResisteredFromServer = isRegisteredFromServer;
    }
}
