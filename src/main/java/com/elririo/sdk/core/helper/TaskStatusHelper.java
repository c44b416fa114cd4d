/*
 * Maps a task's numeric status to the bottom bar of the detail screen: whether the bar shows,
 * whether its button can be tapped and which label it carries. The three methods read the same
 * status codes independently, so a new status has to be added to every switch it affects.
 */
package com.elririo.sdk.core.helper;

/**
 * The bottom bar of the task detail for each screen status (see CpaAdDetailActivity.setViewState).
 */
public class TaskStatusHelper {

    public static boolean isBottomVisible(int status) {
        // Status 0 alone hides the bar; every other code, unknown ones included, shows it.
        return status != 0;
    }

    public static boolean isButtonEnabled(int status) {
        switch (status) {
            case 3:
            case 5:
            case 6:
            case 10:
            case 11:
            case 12:
                return true;
            default:
                return false;
        }
    }

    public static CharSequence getButtonText(int taskType, int status) {
        switch (status) {
            case 1:
                return "任务已完成";
            case 3:
                // Status 3 has two labels: taskType 0 gets the longer one, any other type the
                // shorter one.
                return taskType == 0 ? "领取任务并下载" : "领取任务";
            case 4:
                return "下载中";
            case 5:
                return "立即安装";
            case 6:
                return "打开应用";
            case 7:
                return "审核中";
            case 10:
                return "去完成";
            case 11:
                return "打开网页";
            case 12:
                return "看视频再答一次";
            // Codes without a case of their own, such as 2, 8 or 9, all get this label.
            default:
                return "明日再来";
        }
    }
}
