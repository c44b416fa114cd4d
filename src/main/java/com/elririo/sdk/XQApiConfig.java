/*
 * Static, process-wide settings. XQApiFactory.init writes appId, appSign and appSecret here, and
 * every reader sees the last values written.
 */
package com.elririo.sdk;

/**
 * Settings of the ad wall. HOST is the server's base URL (scheme, host and port); the request
 * classes copy it once, so it must be set before the first request is built.
 */
public class XQApiConfig {
    public static String HOST = "";
    public static String appId;
    public static String appSign;
    public static String appSecret;
    public static String channelName = "";
    public static boolean DEBUG_MODE = false;
}
