/*
 * Converts dp to pixels for a context by delegating to PixelUtil.dp2px.
 */
package com.calletro.card.lingqi.android.lib.utils;

import android.content.Context;

public class ToolsUtil {

    public static int dip2px(Context context, float dp) {
        return PixelUtil.dp2px(dp, context);
    }
}
