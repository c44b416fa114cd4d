/*
 * Creates one shared RequestQueue on the first getInstance call, starts it, and hands it to both
 * an ImageLoader and a DownloadManager, so image and file requests share a single queue. Later
 * calls return that same object and ignore the Context they pass.
 */
package com.elririo.sdk.image;

import android.content.Context;

import com.elririo.sdk.XQApiConfig;
import com.elririo.sdk.download.DownloadManager;
import com.elririo.sdk.core.http.Cancelable;
import com.elririo.sdk.core.http.Request;
import com.elririo.sdk.core.http.RequestQueue;

public class CacheManager {
    public static final boolean debugMode = XQApiConfig.DEBUG_MODE;
    private static volatile CacheManager instance = null;
    private volatile boolean initialized = false;
    private RequestQueue engine;
    private ImageLoader imageManager;
    private DownloadManager fileStore;

    private CacheManager(Context context) {
        //初始化只进行一次
        if (initialized) {
            return;
        }
        initialized = true;

        engine = new RequestQueue();
        engine.start();

        imageManager = new ImageLoader(context.getApplicationContext(), engine);
        fileStore = new DownloadManager(context.getApplicationContext(), engine);
    }

    /**
     * Double-checked locking. The volatile field lets the unlocked first check see a fully built
     * object, and the second check inside the lock stops two racing threads from each constructing
     * one.
     */
    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(context);
                }
            }
        }
        return instance;
    }

    public Cancelable load(Request request) {
        return engine.add(request);
    }

    public RequestQueue getRequestQueue() {
        return engine;
    }

    public ImageLoader getImageManager() {
        return imageManager;
    }

    public DownloadManager getFileStore() {
        return fileStore;
    }
}
