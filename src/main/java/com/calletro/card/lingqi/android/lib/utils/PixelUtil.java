/*
 * Converts dp to pixels by multiplying by display density and rounding, and reads screen sizes.
 * Methods without a context use the system display metrics; the others use the given context's.
 */
package com.calletro.card.lingqi.android.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Screen sizes and dp to pixel conversion.
 */
public class PixelUtil {

    public static int getWindowWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(float dp) {
        // Example: 10 dp at density 2.75 is 27.5, which rounds to 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Height of the navigation (back button) bar: the screen's full height less the usable one. */
    public static int getBackButtonHight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // Example: a real height of 2340 and a usable height of 2214 give 126. When nothing takes
        // height from the screen, the two match and the result is 0.
        return real.heightPixels - usable.heightPixels;
    }
}
