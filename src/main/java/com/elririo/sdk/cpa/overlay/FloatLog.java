/*
 * Writes debug messages under the FloatWindow tag, and only when XQApiConfig.DEBUG_MODE is set.
 */
package com.elririo.sdk.cpa.overlay;

import android.util.Log;

import com.elririo.sdk.XQApiConfig;

class FloatLog {

    static void log(String message) {
        if (XQApiConfig.DEBUG_MODE) {
            Log.d("FloatWindow", message);
        }
    }
}
