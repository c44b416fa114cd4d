/*
 * Asks for the overlay permission. start calls back at once if the permission is already held;
 * otherwise it stores the callback in a static field and opens this activity. The activity sends
 * the user to the system settings screen and, on return, reports granted or failed and finishes.
 * Only one callback can wait at a time, so a second start before the result replaces the first,
 * which then never hears back.
 */
package com.elririo.sdk.cpa.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Asks for the overlay permission on the system's settings screen and tells the caller the
 * outcome.
 */
public class FloatActivity extends Activity {
    /**
     * Cleared before the callback runs, so each result is delivered once; a result with nothing
     * waiting just finishes.
     */
    private static FloatCallback pending;

    public static boolean canDrawOverlays(Context context) {
        return OverlayPermission.canDrawOverlays(context);
    }

    public static boolean hasOverlayPermission(Context context) {
        return OverlayPermission.hasOverlayPermission(context);
    }

    public static void start(Activity activity, FloatCallback callback) {
        if (hasOverlayPermission(activity)) {
            callback.onGranted();
            return;
        }
        pending = callback;
        activity.startActivity(new Intent(activity, FloatActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The package URI opens the settings page for this app. Whatever comes back is treated as
        // the answer to this request, whatever its code or resultCode.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FloatCallback callback = pending;
        pending = null;
        if (callback != null) {
            // The outcome is read from the permission itself, not from resultCode.
            if (hasOverlayPermission(this)) {
                callback.onGranted();
            } else {
                callback.onFailed();
            }
        }
        finish();
    }
}
