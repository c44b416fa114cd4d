/*
 * Adds a main-thread Handler and SDK setup in onCreate to BaseApplication. The static block sets
 * Glide's view-tag key when the class loads, before any image request can run.
 */
package com.calletro.card.lingqi.app.android;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.request.target.ViewTarget;
import com.calletro.card.lingqi.android.lib.BaseApplication;
import com.calletro.card.lingqi.android.lib.utils.SystemTool;
import com.umeng.commonsdk.UMConfigure;

/**
 * The app's Application: sets up utilcode and Umeng before the first screen.
 */
public class LMarketApplication extends BaseApplication {
    private static Handler mainHandler;

    static {
        // Glide keeps its request under its own key: the screens use a view's plain tag for links
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void onCreate() {
        // Runs first so that getContext and getBaseApplication already work for the SDK setup
        // below.
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
        Utils.init(this);
        // The channel comes from the UMENG_CHANNEL meta-data and is null when the manifest has
        // none.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", SystemTool.getAppMetaData(this, "UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Application getBaseApplication() {
        return (Application) getContext();
    }
}
