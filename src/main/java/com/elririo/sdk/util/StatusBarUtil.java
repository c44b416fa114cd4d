/*
 * Turns the light-status-bar flag on a window's decor view on or off, which switches the status
 * bar icons between dark and light; below API 23 both methods do nothing.
 */
package com.elririo.sdk.util;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class StatusBarUtil {

    /**
     * dark: dark icons, for a light status bar (API 23 and above).
     */
    public static void setDarkStatusBar(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // Reads the current flags first, so only the light-status-bar bit changes and the
            // other system UI flags are kept.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * light is passed straight on as dark, so true sets the flag exactly as setDarkStatusBar's
     * true does.
     */
    public static void setLightMode(Window window, boolean light) {
        setDarkStatusBar(window, light);
    }
}
