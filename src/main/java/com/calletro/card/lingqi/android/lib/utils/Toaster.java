/*
 * Shows a short toast in the center of the screen. One static Toast is reused, so a new message
 * replaces the text of the current toast instead of queuing another.
 */
package com.calletro.card.lingqi.android.lib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class Toaster {
    private static Toast mToast;

    public static void showToast(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            // The toast is built once with the first caller's context; later context arguments are
            // ignored.
            if (mToast == null) {
                mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(text);
            }
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    public static void showToast(Context context, int id) {
        // A resource id of 0 is taken to mean no message, and nothing is shown.
        if (id != 0) {
            if (mToast == null) {
                mToast = Toast.makeText(context, id, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(id);
            }
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }
}
