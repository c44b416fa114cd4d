/*
 * Every caller shares one static timestamp, so a tap on any button counts against the last
 * accepted tap on any other.
 */
package com.calletro.card.lingqi.android.lib.utils;

/**
 * Tells a second tap that follows an accepted one too closely.
 */
public class FastClickUtil {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    /** True when less than 500 ms have passed since the last tap that was let through. */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        // Only accepted taps move the window: taps 300 ms apart come out accepted, rejected,
        // accepted.
        lastClickTime = now;
        return false;
    }
}
