/*
 * Reads the system's navigation bar height resource.
 */
package com.calletro.card.lingqi.app.android.utils;

import android.content.Context;
import android.content.res.Resources;

public class SystemUtil {

    /**
     * Height of the system navigation bar in pixels, 0 when the system names none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the system has no such dimen, and that case returns 0
        // height.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
