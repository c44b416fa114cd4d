package com.elririo.sdk.adwall.request;

import android.os.Build;

/**
 * Static holder for SDK-wide values that the request classes read.
 */
class SdkInfo
{
    // adwall sdk版本

    public static String sdkVersionName = "1.2.15";
    public static int minSdkVersion = 19;
    public static String platformName;

    public static String appKey;

    public static String channelCode;
    public static String deviceId;
    public static String osVersion;

    public static Boolean loggingEnabled;
    public static Boolean debugEnabled;

    /**
     * Captured once, when this class is first loaded.
     */
    public static int androidApiLevel = Build.VERSION.SDK_INT;
}
