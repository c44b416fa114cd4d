/*
 * Holds the task SDK's global state. This covers static switches for logging and test servers, and
 * a log buffer. It also keeps a single instance tied to the application context. That instance
 * reads settings from the SDK's prefs file and keeps three maps keyed by the same Long, so one key
 * describes one download. finishDownload clears a finished ad's id and extras but keeps its file
 * name. onAppExit drops the instance, so the next getInstance starts with empty maps.
 */
package com.drabevia.sdk.mduisdk;

import android.content.Context;

import com.drabevia.sdk.mduisdk.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The task SDK's entry: its switches, its settings (prefs Constants.SP_NAME) and the records of the
 * downloads that CompleteReceiver finishes.
 */
public class AdManager {

    public static final String SDK_VERSION = "1.0.0";
    /**
     * A mutable copy of SDK_VERSION, so the reported version can be changed at runtime.
     */
    public static String sdkVersion = SDK_VERSION;
    /** test hosts: the WeChat task page, the task reports (SgConstant) and HttpUtils' servers */
    public static boolean testMode, isTestEnv, useTestServer;
    public static boolean logEnabled, logCallbackEnabled;
    /** Logger's lines, shown by LogActivity */
    public static List<String> logList = new CopyOnWriteArrayList<>();
    public static String defaultFrom = "sdk";
    public static String defaultPackageName = "";

    /**
     * It is created lazily by getInstance and cleared by onAppExit. Both lock the class.
     */
    private static AdManager instance;
    private final Context context;
    private final Map<Long, String> downloadNames = new HashMap<>();
    private final Map<Long, Integer> downloadAdIds = new HashMap<>();
    private final Map<Long, Map<String, String>> downloadExtras = new HashMap<>();

    private AdManager(Context context) {
        // The application context is kept, not the caller's, so the static instance never holds on
        // to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used. Later contexts are ignored until onAppExit clears
     * the instance.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public String getValue(String key) {
        // A missing key gives "", never null.
        return context.getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * The live maps are returned, not copies. Callers change them directly, and a HashMap has no
     * locking of its own.
     */
    public Map<Long, String> getDownloadNames() {
        return downloadNames;
    }

    public Map<Long, Integer> getDownloadAdIds() {
        return downloadAdIds;
    }

    public Map<Long, Map<String, String>> getDownloadExtras() {
        return downloadExtras;
    }

    /** The ad's download is over: its ad id and extras go; the file name stays for the install. */
    public void finishDownload(int adId) {
        // The explicit Iterator allows entries to be removed while looping. Removing through the
        // map inside a for-each would throw ConcurrentModificationException.
        Iterator<Map.Entry<Long, Integer>> it = downloadAdIds.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Integer> e = it.next();
            // The Integer is unboxed to compare with adId. Example: with {5→7, 6→7, 8→9},
            // finishDownload(7) removes keys 5 and 6 from the ad ids and extras, while
            // downloadNames still has them.
            if (e.getValue() == adId) {
                downloadExtras.remove(e.getKey());
                it.remove();
            }
        }
    }

    /** The app is leaving: drop the session's log, the log callback and the context this holds. */
    public void onAppExit() {
        // logList and the listener are static, so they would outlive the instance unless they are
        // cleared here.
        logList.clear();
        Logger.listener = null;
        // It locks the same class monitor as the static synchronized getInstance, so a concurrent
        // getInstance never sees a half-cleared instance.
        synchronized (AdManager.class) {
            instance = null;
        }
    }
}
