/*
 * Reads device facts from an Activity: the status bar height from the system dimen, and an
 * identifier that prefers the IMEI and falls back to ANDROID_ID.
 */
package com.drabevia.sdk.mduisdk.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtil {

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, so the height is then 0.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getDeviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The IMEI where the app may read it, else the device id. */
    public static String getImei(Activity activity) {
        try {
            // getDeviceId can throw a SecurityException or return null. Both cases fall through to
            // ANDROID_ID.
            String imei = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (imei != null) {
                return imei;
            }
        } catch (Exception e) {
            // no READ_PHONE_STATE, or Android 10+
        }
        return getDeviceId(activity);
    }
}
