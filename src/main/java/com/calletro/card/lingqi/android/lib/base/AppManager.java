/*
 * One shared registry of activities: callers add and remove them, and the stack keeps them in the
 * order they were added.
 */
package com.calletro.card.lingqi.android.lib.base;

import android.app.Activity;

import java.util.Stack;

/**
 * The live activities, in the order they were created.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes only the first matching entry, so an activity added twice stays listed once.
        activities.remove(activity);
    }
}
