/*
 * Application subclass that stores itself in a static field during onCreate, so static code
 * anywhere in the process can reach a Context.
 */
package com.calletro.card.lingqi.android.lib;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application base: keeps the application context for code that has no other context.
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        // Null until onCreate has run.
        return context;
    }
}
