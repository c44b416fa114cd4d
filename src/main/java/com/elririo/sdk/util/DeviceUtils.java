/*
 * Reads identifiers and state of the device: IMEIs through the telephony service, the Android ID,
 * and the OAID through an MSA provider. It also runs a build-field emulator test, checks SIM
 * readiness and finds the app last brought to the foreground. The methods do not depend on each
 * other. getImei and getDeviceIds turn any exception into an empty result, while the other methods
 * let failures through.
 */
package com.elririo.sdk.util;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.elririo.sdk.device.callback.OaidCallback;
import com.elririo.sdk.oaid.MdidOaidProvider;
import com.elririo.sdk.oaid.OaidHelper;

/**
 * Device facts that the ad wall requests carry.
 */
public class DeviceUtils {

    /**
     * "" when the phone state permission is missing or the device has none.
     */
    public static String getImei(Context context) {
        try {
            String imei = telephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The IMEIs of all slots, comma separated.
     */
    public static String getDeviceIds(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            TelephonyManager manager = telephony(context);
            // Example: slot 0 has no IMEI and slot 1 has one, so the result is that one IMEI with
            // no leading comma, since a comma is added only after existing text.
            for (int slot = 0; slot < manager.getPhoneCount(); slot++) {
                String imei = manager.getImei(slot);
                if (imei != null) {
                    sb.append(sb.length() > 0 ? "," : "").append(imei);
                }
            }
        } catch (Exception e) {
            // no permission
        }
        return sb.toString();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Starts the MSA OAID look-up, whose answer goes to callback, and tells whether this is an
     * emulator.
     */
    public static Boolean fetchOaidAndCheckEmulator(Context context, final OaidCallback callback) {
        // This method does not wait for the result. Whenever the provider answers, only the id
        // reaches callback, and callback must be non-null.
        new MdidOaidProvider().getOaid(context, new OaidHelper.OaidCallback() {
            @Override
            public void onResult(boolean supported, String oaid) {
                callback.onOaid(oaid);
            }
        });
        // Any one of four build-field matches marks an emulator. The boxed value is never null.
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk");
    }

    public static Boolean hasSim(Context context) {
        // Only SIM_STATE_READY counts, so an absent, PIN-locked or not yet loaded SIM gives false.
        return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * The app last moved to the foreground in the past minute, from usage events (needs usage
     * access); null when unknown.
     */
    public static String getForegroundPackage(Context context) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // The window is the last 60000 ms. An app that came to the foreground earlier and stayed
        // there is missed, giving null.
        UsageEvents events = manager.queryEvents(now - 60000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String packageName = null;
        // One Event object is reused for every read. Events come in time order, so the loop ends
        // on the latest foreground move.
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                packageName = event.getPackageName();
            }
        }
        return packageName;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
