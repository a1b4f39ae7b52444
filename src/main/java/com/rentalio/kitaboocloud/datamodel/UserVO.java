/*
 * Holds one user's profile, session credentials and role data. It is filled either from stored
 * values through setUserInformationFromDB or from a service JSON response through
 * updateUserFromService. Both loaders notify the registered UserUpdatedListener callbacks, which
 * are held as SoftReferences so that collected listeners are skipped. A separate list of
 * ProfilePicStatus listeners receives upload results through notifyProfilePicStatus. Custom
 * serialization writes the fields with both listener lists swapped for empty ones, then restores
 * the originals.
 */
package com.rentalio.kitaboocloud.datamodel;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.ProfilePicStatus;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.reader.kitaboosdkrenderer.listeners.UserUpdatedListener;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The UserVO class. contains the data structure for a user.
 */
public class UserVO implements IUser, Serializable {

    private long mUserID;
    private String mFirstName;
    private String mLastName;
    private String mEmail;
    private String mUserName;
    private String mPassword = "";
    private String mClientId;
    private String mDisplayName = "";
    private String mToken = "";
    private String mLogoUrl;
    private String mColorCode;
    private String mProfilePic = "";
    /**
     * Defaults to "LEARNER" until a loader or setRoleName replaces it.
     */
    private String mRoleName = "LEARNER";
    private String mRoleID;
    private String mRoleDesc;
    private boolean mActionTaken = false;
    private boolean mHighlightSharedWithUser = false;
    private boolean mHighlightRecieveWithUser = false;
    /**
     * Entries whose referent has been cleared stay in the list; broadcastChangeToListeners skips
     * them rather than removing them.
     */
    private ArrayList<SoftReference<UserUpdatedListener>> mListeners = new ArrayList<SoftReference<UserUpdatedListener>>();
    private long loginTime;
    private String clientUserType = "";
    private String mClientAuthToken;
    private String mExpiryDate;
    private String mStartdate;
    private String mDistrictID;

	/**
	 * Neither loader sets this; only setRegisteredFromServer changes it from false.
	 */
	private boolean mResisteredFromServer;

	@Override
	public boolean isRegisteredFromServer() {
		return mResisteredFromServer;
	}
	@Override
	public void setRegisteredFromServer(boolean registeredFromServer) {
		mResisteredFromServer = registeredFromServer;
	}


    /**
     * Unlike mListeners, these are strong references and stay until unRegisterProfilePicStatus
     * removes them.
     */
    private ArrayList<ProfilePicStatus> mProfilePicStatuses = new ArrayList<ProfilePicStatus>();

    /**
     * SoftReference does not implement Serializable, so a non-empty mListeners would make
     * defaultWriteObject throw. Both lists are therefore swapped for empty ones before writing. A
     * deserialized copy gets empty, non-null lists. The finally block puts the live lists back
     * even if writing fails.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        ArrayList<SoftReference<UserUpdatedListener>> listeners = mListeners;
        ArrayList<ProfilePicStatus> statuses = mProfilePicStatuses;
        mListeners = new ArrayList<SoftReference<UserUpdatedListener>>();
        mProfilePicStatuses = new ArrayList<ProfilePicStatus>();
        try {
            out.defaultWriteObject();
        } finally {
            mListeners = listeners;
            mProfilePicStatuses = statuses;
        }
    }


    /**
     * Duplicates are allowed, and a listener added twice is called twice per notification.
     */
    public void registerProfilePicStatus(ProfilePicStatus listener) {
        mProfilePicStatuses.add(listener);

    }

    /**
     * Each call removes only the first matching entry, so a listener added twice needs two calls.
     */
    public void unRegisterProfilePicStatus(ProfilePicStatus listener) {
        if (mProfilePicStatuses.contains(listener)) {
            mProfilePicStatuses.remove(listener);
        }
    }

    /**
     * Calls listeners in registration order on the calling thread. Registering or unregistering
     * from inside a callback changes the ArrayList mid-iteration and can throw
     * ConcurrentModificationException.
     */
    public void notifyProfilePicStatus(boolean status, Map.Entry<String, Integer> entry) {

        if (mProfilePicStatuses != null) {
            for (ProfilePicStatus listener : mProfilePicStatuses) {
                listener.profilePicUploadStatus(status, entry);
            }
        }
    }

    /**
     * Copies each argument as given, with no null checks. The display name is built as first + " "
     * + last, so ("Ann", null) gives "Ann null". The parameter mRoleName shadows the field, which
     * is why the assignment below needs this.
     */
    public void setUserInformationFromDB(long UserID, String FirstName, String LastName, String Email,
                                         String UserName, String Password, String RoleId, String mRoleName, String RoleDesc,
                                         String ClientId, String UserToken, String ColorCode, String LogoUrl, String ProfilePic, long loginTime, String clientUserType, String mClientAuth
            , String startdate, String expirydate) {

        this.mUserID = UserID;
        this.mFirstName = FirstName;
        this.mLastName = LastName;
        this.mEmail = Email;
        this.mUserName = UserName;
        this.mPassword = Password;
        this.mRoleID = RoleId;
        this.mRoleName = mRoleName;
        this.mRoleDesc = RoleDesc;
        this.mClientId = ClientId;
        this.mToken = UserToken;
        this.mDisplayName = FirstName + " " + LastName;
        this.mColorCode = ColorCode;
        this.mLogoUrl = LogoUrl;
        this.mProfilePic = ProfilePic;
        this.loginTime = loginTime;
        this.clientUserType = clientUserType;
        this.mClientAuthToken = mClientAuth;
        mStartdate = startdate;
        mExpiryDate = expirydate;


        // A user ID of -1 suppresses the notification. Any other ID notifies listeners with
        // success=true and broadcast=false.
        if (mUserID != -1) {
            broadcastChangeToListeners(true, false);
        }

    }

    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        // Only null triggers the fallback; an empty string is stored as is.
        if (displayName == null) {
            displayName = mFirstName + " " + mLastName;
        }
        this.mDisplayName = displayName;

    }

    @Override
    public String getClientAuth() {
        return mClientAuthToken;
    }

    @Override
    public String getToken() {

        // Trims on each read and leaves the stored value unchanged, so after setToken(" abc ")
        // this returns "abc".
        if (mToken != null) {
            return mToken.trim();
        }
        return null;
    }

    @Override
    public void setToken(String data) {
        this.mToken = data;
    }

    @Override
    public void logout() {
    }

    @Override
    public long getUserID() {
        return mUserID;
    }

    public void setUserID(long userID) {
        this.mUserID = userID;
    }

    @Override
    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public void setUserPassword(String password) {
        this.mPassword = password;
    }

    /**
     * SoftReference does not override equals. removeUserUpdatedDelegate therefore only matches the
     * same wrapper instance that was added here, not a new wrapper around the same listener.
     */
    @Override
    public void addUserUpdatedDelegate(SoftReference<UserUpdatedListener> callback) {

        mListeners.add(callback);
    }

    @Override
    public void removeUserUpdatedDelegate(SoftReference<UserUpdatedListener> callback) {

        mListeners.remove(callback);
    }

    public void clearUserUpdatedDelegate() {
        mListeners.clear();
    }

    /**
     * Required keys are read with getX calls, which throw JSONException when a key is missing or
     * has the wrong type. The catch block then sends failure. Fields assigned before the failing
     * key keep their new values, so a failure can leave a partial update. Success is broadcast
     * only when the flag is true, but failure is always broadcast.
     */
    @Override
    public void updateUserFromService(JSONObject data, boolean broadcast) {

        try {
            JSONObject user = data.getJSONObject("user");
            mUserID = user.getLong("id");
            mUserName = user.getString("userName");
            // The password is read from the outer object, not from "user".
            mPassword = data.getString("password");
            mFirstName = user.getString("firstName");

            // A missing lastName becomes "", so the display name for "Ann" is "Ann ".
            if (user.has("lastName")) {
                mLastName = user.getString("lastName");
            } else
                mLastName = "";
            mEmail = user.getString("email");
            JSONArray roles = user.getJSONArray("roles");
            int length = roles.length();
            // Each role overwrites the previous one, so with roles [A, B] the fields end up
            // holding B. An empty array leaves the earlier role values unchanged.
            for (int i = 0; i < length; i++) {
                JSONObject role = roles.getJSONObject(i);
                mRoleID = role.getString("id");
                mRoleName = role.getString("name");
                mRoleDesc = role.getString("desc");
            }

            // When clientAuthToken is absent, the previous token is kept rather than cleared.
            if (data.has("clientAuthToken"))
                mClientAuthToken = data.getString("clientAuthToken");
            mClientId = data.getString("clientID");
            mToken = data.getString("userToken");
            mDisplayName = mFirstName + " " + mLastName;
            // Color, logo and profile picture are reset to empty strings on every successful parse
            // up to this point.
            mColorCode = "";
            mLogoUrl = "";
            mProfilePic = "";
            // startdate and expirydate are required, so a response without them fails after most
            // fields are already overwritten.
            mStartdate = user.getString("startdate");
            mExpiryDate = user.getString("expirydate");


            if (broadcast) {
                broadcastChangeToListeners(true, true);
            }
        } catch (Exception e) {
            broadcastChangeToListeners(false, true);
        }

    }

    @Override
    public String getPassword() {
        return mPassword;
    }

    /**
     * Package-private. Passes both flags through unchanged and holds each referent in a local
     * before calling it, so a reference cleared between the check and the call cannot cause a null
     * dereference.
     */
    void broadcastChangeToListeners(boolean success, boolean broadcast) {
        UserUpdatedListener callback;
        for (SoftReference<UserUpdatedListener> listener : mListeners) {
            if (null != (callback = listener.get())) {
                callback.userUpdated(success, broadcast);
            }
        }
    }

    @Override
    public String getClientID() {
        return mClientId;
    }

    public void setClientID(String clientId) {
        this.mClientId = clientId;
    }

    @Override
    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    @Override
    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public void setClientAuthToken(String clientAuth) {
        this.mClientAuthToken = clientAuth;
    }

    @Override
    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setLogoUrl(String logourl) {
        this.mLogoUrl = logourl;
    }

    @Override
    public String getColor() {
        return mColorCode;
    }

    public void setColor(String colorCode) {
        this.mColorCode = colorCode;
    }

    @Override
    public String getProfilePic() {
        return mProfilePic;
    }

    public void setProfilePic(String profilepic) {
        this.mProfilePic = profilepic;
    }

    @Override
    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String mRoleName) {
        this.mRoleName = mRoleName;
    }

    /**
     * The action and highlight flags are never touched by either loader; only their setters change
     * them.
     */
    @Override
    public boolean isActionTaken() {
        return mActionTaken;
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
    public String getEMail() {
        return mEmail;
    }

    public void setEMail(String _email) {
        this.mEmail = _email;
    }

    public String getRoleID() {
        return mRoleID;
    }

    public void setRoleID(String roleID) {
        this.mRoleID = roleID;
    }


    public String getRoleDesc() {
        return mRoleDesc;
    }

    public void setRoleDesc(String roleDesc) {
        this.mRoleDesc = roleDesc;
    }



    /**
     * Only setUserInformationFromDB and this setter change the login time; updateUserFromService
     * leaves it as it was.
     */
    public void setLoginTime(long l) {
        this.loginTime = l;
    }

    public long getLoginTime() {
        return loginTime;
    }

    @Override
    public String getClientUserType() {
        return clientUserType;
    }

    @Override
    public void setClientUserType(String mClientUserType) {
        this.clientUserType = mClientUserType;
    }

    @Override
    public String getExpiryDate() {
        return mExpiryDate;
    }

    public void setExpiryDate(String expiry) {
        this.mExpiryDate = expiry;
    }

    @Override
    public String getStartDate() {
        return mStartdate;
    }

    public void setStartdate(String mStart) {
        this.mStartdate = mStart;
    }

    /**
     * Neither loader sets the district ID, so it stays null until setUserDistrictID is called.
     */
    @Override
    public String getUserDistrictid() {
        return mDistrictID;
    }

    public void setUserDistrictID(String districtid) {
        this.mDistrictID = districtid;
    }

}
