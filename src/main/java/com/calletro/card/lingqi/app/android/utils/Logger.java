/*
 * Writes verbose and debug lines under one fixed tag, and does nothing while the
 * SFGlobal.bIsOpenLog switch is off.
 */
package com.calletro.card.lingqi.app.android.utils;

import android.util.Log;

/**
 * Log lines under one tag, written only while SFGlobal.bIsOpenLog is on.
 */
public class Logger {

    private static final String TAG = "lingqi";

    public static void v(String msg) {
        if (SFGlobal.bIsOpenLog) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (SFGlobal.bIsOpenLog) {
            Log.d(TAG, msg);
        }
    }
}
