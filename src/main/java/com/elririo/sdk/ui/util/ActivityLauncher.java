/*
 * Starts an activity and, 500 ms later, tells a callback whether the simple class name of the last
 * resumed activity contains a target name. A lazily created singleton holds one pending callback
 * and a Handler. TopActivityTracker registers lifecycle callbacks once and keeps the last resumed
 * name in PreferenceStore, which the delayed check reads. A new launch inside the 500 ms replaces
 * the target and callback and restarts the timer, so only the latest launch is reported.
 */
package com.elririo.sdk.ui.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.elririo.sdk.util.PreferenceStore;

public class ActivityLauncher
{
    private static ActivityLauncher instance;
    /**
     * Built without a looper argument, so the Handler binds to the thread that first creates the
     * singleton, and the delayed check runs on that thread.
     */
    private Handler handler = new Handler();
	
	private boolean launchPending;
	private String targetName;
    private LaunchCallback callback;

    /**
     * The application is passed on only when the singleton is first created; later calls ignore
     * it.
     */
    public static ActivityLauncher getInstance(Application app)
    {
        if (instance == null) {
            synchronized (ActivityLauncher.class) {
                if (instance == null) {
                    instance = new ActivityLauncher();

                    TopActivityTracker.init(app);
                }
            }
        }
        return instance;
    }
	
	private ActivityLauncher() { }

    private boolean matchesTopActivity()
    {
        String topActivity = TopActivityTracker.getTopActivity();

        // This is a substring match, so the target MainActivity also matches MyMainActivity. With
        // no recorded activity the result is false.
        return !TextUtils.isEmpty(topActivity) && topActivity.contains(targetName);
    }

    /**
     * 启动Activity，500毫秒后判断Activity是否是需要的Activity
	 * @param targetName e.g., MainActivity
     */
    public void startActivityTracked(Context context, Intent intent, String targetName, LaunchCallback callback)
    {
        // Bad input returns without starting anything and without calling the callback.
        if (context == null || intent == null || TextUtils.isEmpty(targetName))
            return;

        context.startActivity(intent);
		
		this.targetName = targetName;
        this.callback = callback;

		// Cancels the earlier timer, so the overwritten callback is never called.
		if (launchPending)
			handler.removeCallbacks(resetRunnable);
		
		launchPending = true;
		
		handler.postDelayed(resetRunnable, 500);
    }

    public interface LaunchCallback
    {
        void onResult(boolean matched);
    }
	
	private Runnable resetRunnable = new Runnable()
	{
        @Override
        public void run() {
            launchPending = false;
            if(callback != null) {
                // The callback is called once and then cleared.
                callback.onResult(matchesTopActivity());
                callback = null;
            }
        }
    };

    /**
     * Stores the simple class name of the last resumed activity in preferences. Stopping that
     * activity clears it.
     */
    public static class TopActivityTracker
    {
        /**
         * Prevents registering lifecycle callbacks twice. The app reference is still replaced on
         * every init.
         */
        private static boolean initialized;
        private static Application app;

        public static void clearTopActivity() {
            PreferenceStore.getInstance(app).putString("sp_key_activity_stack_top", null);
        }

        public static void saveTopActivity(Activity top) {
            if (top != null)
                PreferenceStore.getInstance(app).putString("sp_key_activity_stack_top", top.getClass().getSimpleName());
        }

        public static void init(Application application)
        {
            app = application;

            if (initialized)
                return;

            initialized = true;

            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
            {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    saveTopActivity(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Clears only when the stopped activity is the stored one, so a stop that
                    // arrives after the next activity's resume keeps the newer entry.
                    if (activity.getClass().getSimpleName().equals(getTopActivity()))
                        clearTopActivity();
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }

        public static String getTopActivity() {
            return PreferenceStore.getInstance(app).getString("sp_key_activity_stack_top");
        }
    }
}
