/*
 * Reads facts from the package and activity managers: this app's version name, whether a process
 * with a given name is running, and a manifest meta-data value as text.
 */
package com.calletro.card.lingqi.android.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SystemTool {

    /** "" when the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks only for the basic package info, which includes versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Whether a process of the given package is running. */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            // The match is exact, so a process named com.example:push does not count for
            // com.example.
            if (process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /** The manifest's application meta-data value for key, null when absent. */
    public static String getAppMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // toString turns values that aren't text into text: a numeric manifest value such as
            // 123 is stored as a number and comes back as "123".
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
