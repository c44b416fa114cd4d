/*
 * Holds process-wide SDK version data and device identifiers as static fields, shared by code in
 * this package.
 */
package com.elririo.sdk.adwall.request;

import android.os.Build;

class SdkInfo
{
    // adwall sdk版本

    public static String sdkVersionName = "1.2.15";
    public static int sdkVersionCode = 19;
    public static String imei;

    public static String oaid;

    public static String channelCode;
    public static String androidId;
    public static String deviceIds;

    public static Boolean emulator;
    public static Boolean hasSimCard;

    /**
     * This is read once when the class loads, so it gives the running device's API level.
     */
    public static int androidApiLevel = Build.VERSION.SDK_INT;
}
