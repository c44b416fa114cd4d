/*
 * A single callback the host implements to show a reward notice, given the activity, sid and
 * message text.
 */
package com.elririo.sdk;

import android.app.Activity;

/**
 * Lets the host app show its own notice when a reward is granted.
 */
public interface OnRewardNoticeListener {
    void onRewardNoticeResponse(Activity activity, String sid, String message);
}
