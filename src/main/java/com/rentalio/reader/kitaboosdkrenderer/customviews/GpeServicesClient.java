package com.rentalio.reader.kitaboosdkrenderer.customviews;

/**
 * Settings of the GPE services proxy the host passes to initDralanix: its base URL and the
 * account (acid) and application ids the proxy calls are made for.
 */
public class GpeServicesClient {

    private static String sProxyBaseUrl;
    private static Integer sAcid;
    private static Integer sAppId;

    private GpeServicesClient() {
    }

    public static void initialize(String proxyBaseUrl, Integer acid, Integer appId) {
        sProxyBaseUrl = proxyBaseUrl;
        sAcid = acid;
        sAppId = appId;
    }
}
