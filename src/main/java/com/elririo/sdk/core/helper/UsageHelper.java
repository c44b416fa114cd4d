/*
 * Measures how long a package has been in the foreground and keeps a baseline of that figure per
 * task in preferences. saveOffset reads getUsedTime and stores it under a key built from the ad id
 * and the package, and getOffset reads that key back. Callers can then compare later totals with
 * the figure recorded when the task was claimed. The install state and the overlay check only
 * delegate to other helpers.
 */
package com.elririo.sdk.core.helper;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.elririo.sdk.cpa.overlay.FloatActivity;
import com.elririo.sdk.task.cpa.UsageStatsHelper;
import com.elririo.sdk.util.AppUtils;
import com.elririo.sdk.util.PreferenceStore;

import java.util.List;

/**
 * Play time of the target app, from the usage stats of the past 30 days, in seconds.
 */
public class UsageHelper {

    /**
     * -1 without usage access.
     */
    public static long getUsedTime(Context context, String packageName) {
        if (!UsageStatsHelper.hasUsageStatsAccess(context)) {
            return -1;
        }
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // The 30L keeps the product in long: 30 × 86,400,000 is 2,592,000,000, past the int range.
        List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 30L * 86400000L, now);
        long total = 0;
        if (stats != null) {
            for (UsageStats item : stats) {
                // Entries for other packages are skipped, and several daily entries for the same
                // package are added together.
                if (item.getPackageName().equals(packageName)) {
                    total += item.getTotalTimeInForeground();
                }
            }
        }
        // Milliseconds to whole seconds, truncated: 90,500 ms gives 90.
        return total / 1000;
    }

    /**
     * The play time the app already had when the task was claimed; -1 if not recorded.
     */
    public static long getOffset(Context context, String packageName, String adId) {
        String value = PreferenceStore.getInstance(context).getString("usage_offset_" + adId + "_" + packageName);
        // A stored value that isn't a number makes Long.parseLong throw NumberFormatException.
        return value == null ? -1 : Long.parseLong(value);
    }

    public static void saveOffset(Context context, String packageName, String adId) {
        long used = getUsedTime(context, packageName);
        // Without usage access getUsedTime returns -1 and nothing is stored, so getOffset keeps
        // returning -1. A later successful call overwrites an earlier offset.
        if (used >= 0) {
            PreferenceStore.getInstance(context).putString("usage_offset_" + adId + "_" + packageName, String.valueOf(used));
        }
    }

    /**
     * The checkType of /start: 1 when the target app is installed, else 0.
     */
    public static int getInstallState(Context context, String packageName, Long days, Long minutes, List<String> keyFiles) {
        return AppUtils.isInstalled(context, packageName) ? 1 : 0;
    }

    public static boolean canShowFloat(Context context) {
        return FloatActivity.canDrawOverlays(context);
    }
}
