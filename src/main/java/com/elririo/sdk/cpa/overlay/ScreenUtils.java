/*
 * Supplies overlay code with the display size and inflates layouts that have no parent. The two
 * size getters share one cached Point. Whichever getter runs first reads the default display, and
 * both then return that value for the rest of the process.
 */
package com.elririo.sdk.cpa.overlay;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

class ScreenUtils {

    /**
     * Filled once from the first context passed in, then shared by both getters. Later calls
     * ignore their context, and a size change after the first read is not picked up.
     */
    private static Point screenSize;

    /**
     * The first call needs a context whose WINDOW_SERVICE is non-null, otherwise it throws a
     * NullPointerException.
     */
    static int getScreenWidth(Context context) {
        if (screenSize == null) {
            screenSize = new Point();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Display.getSize reports the area available to the app, which can leave out system
            // bars, so the values may be smaller than the physical panel.
            display.getSize(screenSize);
        }
        return screenSize.x;
    }

    /**
     * Fills the cache the same lazy way as getScreenWidth, so either getter may be the one that
     * reads the display.
     */
    static int getScreenHeight(Context context) {
        if (screenSize == null) {
            screenSize = new Point();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getSize(screenSize);
        }
        return screenSize.y;
    }

    static View inflateLayout(Context context, int layout) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so layout params from the XML root are not applied. The caller
        // must set them before adding the view.
        return layoutInflater.inflate(layout, null);
    }


}
