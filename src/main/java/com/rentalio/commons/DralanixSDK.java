package com.rentalio.commons;

import android.app.Application;

import com.rentalio.service.serviceconstant.ServiceConstant;

/**
 * The SDK's set-up calls, made by the host (RNDralanixReaderModule.initDralanix) before a book opens.
 * Each one records its value in {@link DralanixSDKModel}, where the reader and the service calls read it.
 */
public class DralanixSDK {

    private DralanixSDK() {
    }

    public static void initializeSDK(Application application, String clientId) {
        DralanixSDKModel.getInstance().setApplication(application);
        DralanixSDKModel.getInstance().setClientID(clientId);
    }

    public static void setRootFolder(String rootFolder) {
        DralanixSDKModel.getInstance().setRootFolder(rootFolder);
    }

    /**
     * @param themeFileName the reader theme's file in the assets, parsed by ReaderThemeController
     */
    public static void setTheme(String themeFileName) {
        DralanixSDKModel.getInstance().setThemeFileName(themeFileName);
    }

    /**
     * @param serviceUrl the content server's root, ending in "/"; every service request is built on it
     */
    public static void setServiceUrl(String serviceUrl) {
        DralanixSDKModel.getInstance().setServiceUrl(serviceUrl);
        ServiceConstant.SERVICE_SERVER_ROOT = ServiceConstant.SERVICE_GET_MEDIA_URL_ROOT = ServiceConstant.SERVICE_AUTH_CONTENT_ROOT
                = ServiceConstant.SERVICE_EXTERNAL_PROXY_ROOT = serviceUrl;
    }

    public static void setApplicationDetails(String appName, String appVersion) {
        DralanixSDKModel.getInstance().setApplicationDetails(appName, appVersion);
    }
}
