/*
 * Static helpers for input filtering, turning amounts into the 万 unit, and throttling clicks. The
 * click throttle keeps one time stamp shared by every caller in the process.
 */
package com.calletro.card.lingqi.app.android.utils;

import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import java.math.BigDecimal;

public class CommonUtils {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 禁止输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // Returning null keeps the input as typed. Otherwise the typed or pasted text goes in with
        // its spaces removed.
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) ->
                source.toString().contains(" ") ? source.toString().replace(" ", "") : null});
    }

    /**
     * 金额转换：满一万显示为"万"，如 "15000" -> "1.5万"，"5000" -> "5000"
     */
    public static String getChangeLoan(String loan) {
        if (TextUtils.isEmpty(loan)) {
            return "";
        }
        // A value that is not a number makes BigDecimal throw NumberFormatException.
        BigDecimal value = new BigDecimal(loan.trim());
        BigDecimal tenThousand = new BigDecimal(10000);
        if (value.compareTo(tenThousand) >= 0) {
            // Dividing by 10000 always terminates, so divide needs no scale. For example, 10000
            // gives "1万" and 12345 gives "1.2345万".
            return value.divide(tenThousand).stripTrailingZeros().toPlainString() + "万";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * true when at least a second has passed since the last call, that is, the click may go on.
     */
    public static boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        boolean allowed = now - lastClickTime >= MIN_CLICK_DELAY_TIME;
        // The time is updated even when the click is refused. Taps kept less than a second apart
        // keep being refused.
        lastClickTime = now;
        return allowed;
    }
}
