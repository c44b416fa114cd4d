/*
 * Hides the soft keyboard of a screen, meant to be run from its onPause.
 */
package com.elririo.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class ActivityUtils {

    /**
     * Closes the soft keyboard a screen leaves open when it goes to the background.
     */
    public static void onPause(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The decor view's token targets the activity window whatever view holds focus. Flag 0
            // hides even a keyboard that was shown explicitly.
            manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
