/*
 * Static shortcuts that reach the DownloadManager held by the CacheManager singleton and forward
 * to it, so callers need no instance; any call may create that singleton first.
 */
package com.elririo.sdk.image;

import android.content.Context;

import com.elririo.sdk.request.EntryWriter.WriteListener;

import java.io.File;

public class DiskCacheUtils {

    public static File getFile(Context context, String key, String tag) {
        return CacheManager.getInstance(context).getFileStore().findFile(key, tag);
    }


    public static void trimTo(Context context, long dateInputMillis) {
        CacheManager.getInstance(context).getFileStore().deleteExpired(dateInputMillis);
    }


    /**
     * Forwards with an empty tag; the boolean comes straight from startDownload.
     */
    public static boolean loadInto(Context context, String url, WriteListener listener) {
        return loadInto(context, url, "", listener);
    }

    public static boolean loadInto(Context context, String url, String tag, WriteListener listener) {
        return CacheManager.getInstance(context).getFileStore().startDownload(url, tag, listener);
    }


    public static int[] getSizes(Context context, String url, String tag) {
        return CacheManager.getInstance(context).getFileStore().getStatus(url, tag);
    }

}
