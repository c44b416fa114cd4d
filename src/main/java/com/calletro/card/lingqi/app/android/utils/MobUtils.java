/*
 * Forwards click events, with or without a label, to MobclickAgent.onEvent.
 */
package com.calletro.card.lingqi.app.android.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟点击事件统计
 */
public class MobUtils {

    public static void onClickEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onClickEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
