/*
 * Checks and requests the usage access permission, through the app-ops service and the system
 * settings screen.
 */
package com.elririo.sdk.task.cpa;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

/**
 * The usage access that play-time reports and the floating helper need.
 */
public class UsageStatsHelper {

    public static boolean hasUsageStatsAccess(Context context) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as access. MODE_DEFAULT and the ignored or errored modes all
        // give false.
        return manager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static void openUsageAccessSettings(Activity activity, int requestCode) {
        // The result arrives under requestCode, and access must then be read again with
        // hasUsageStatsAccess.
        activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode);
    }
}
