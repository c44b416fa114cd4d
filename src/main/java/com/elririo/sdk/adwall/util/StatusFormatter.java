/*
 * Maps a step status code to a fixed Chinese label for display.
 */
package com.elririo.sdk.adwall.util;

/**
 * The text of a step's status (rewardInfo.status).
 */
public class StatusFormatter {

    public static String format(int status) {
        switch (status) {
            case 0:
                return "未开始";
            case 1:
                return "进行中";
            case 2:
                return "已完成";
            case 3:
                return "已过期";
            case 4:
                return "审核中";
            case 5:
                return "未通过";
            default:
                // Any status outside 0 to 5, negative values included, gets an empty string and
                // never null, so a caller can set the result as text directly.
                return "";
        }
    }
}
