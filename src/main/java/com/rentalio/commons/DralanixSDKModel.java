package com.rentalio.commons;

import android.app.Application;

/**
 * Holds what the host app configures through {@link DralanixSDK}: the application, its client id,
 * the books' root folder, the theme file, the service root and the application details.
 */
public class DralanixSDKModel {

    private static DralanixSDKModel mInstance;

    private Application mApplication;
    private String mClientID;
    private String mRootFolder;
    private String mThemeFileName;
    private String mServiceUrl;
    private String mAppName;
    private String mAppVr;
    private long mUserID;
    private String mUserToken;

    private DralanixSDKModel() {
    }

    public static DralanixSDKModel getInstance() {
        if (mInstance == null) {
            mInstance = new DralanixSDKModel();
        }
        return mInstance;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setApplication(Application application) {
        mApplication = application;
    }

    /** The signed-in reader's id; the per-book settings in setting_panel_pref are kept under it. */
    public long getUserID() {
        return mUserID;
    }

    public void setUserID(long userID) {
        mUserID = userID;
    }

    /** The signed-in reader's service token (SaveUGCWorker refreshes it and sends the last page with it). */
    public String getUserToken() {
        return mUserToken;
    }

    public void setUserToken(String userToken) {
        mUserToken = userToken;
    }

    /** The reader's theme settings, as SDKManager holds them for the open book. */
    public com.rentalio.customui.playerTheme.ThemeUserSettingVo getThemeUserSettingVo() {
        return com.rentalio.commons.sdkDatamodel.SDKManager.getInstance().getmThemeUserSettingVo();
    }

    public String getClientID() {
        return mClientID;
    }

    public void setClientID(String clientID) {
        mClientID = clientID;
    }

    public String getRootFolder() {
        return mRootFolder;
    }

    public void setRootFolder(String rootFolder) {
        mRootFolder = rootFolder;
    }

    public String getThemeFileName() {
        return mThemeFileName;
    }

    public void setThemeFileName(String themeFileName) {
        mThemeFileName = themeFileName;
    }

    public String getServiceUrl() {
        return mServiceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        mServiceUrl = serviceUrl;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAppVr() {
        return mAppVr;
    }

    public void setApplicationDetails(String appName, String appVersion) {
        mAppName = appName;
        mAppVr = appVersion;
    }
}
