/*
 * Static holders for the task service's addresses, which are null until they are set.
 */
package com.drabevia.sdk.mduisdk.shouguan;

/** The task service's addresses; ShougunaUtil sets them from AdManager.isTestEnv. */
public class SgConstant {
    public static String USER_TASK_URL;
    public static String MONITOR_URL;
    public static String SUBMIT_TASK_URL;
    public static String ORDER_OK_URL;
}
