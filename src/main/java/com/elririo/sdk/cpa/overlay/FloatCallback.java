/*
 * FloatActivity.start calls onGranted when the permission is held, or onFailed after settings
 * returns without it.
 */
package com.elririo.sdk.cpa.overlay;

public interface FloatCallback {
    void onGranted();

    void onFailed();
}
