/*
 * Starts app downloads from intents, writes a row for each to the database and reports the start
 * to one static listener. Bound screens then read progress and the finished file. createIntent
 * builds the start intent. onStartCommand records the row and passes the URL to
 * DiskCacheUtils.loadInto. getStatus and getFile read back through DiskCacheUtils, keyed by the
 * same URL and package name.
 */
package com.elririo.sdk.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.elririo.sdk.db.AdDatabase;
import com.elririo.sdk.image.DiskCacheUtils;

import java.io.File;

/**
 * Downloads the apps of install tasks through the shared download engine and records each one in
 * ad_download_record. Screens bind it to follow a download by package name and URL.
 */
public class DownloadService extends Service {
    /**
     * Static, so it outlives any one service instance. Setting a listener replaces the previous
     * one, and null stops the reports.
     */
    private static DownloadStatusListener statusListener;

    public interface DownloadStatusListener {
        /**
         * alert: a new download was started (not joined to a running one).
         */
        void onDownloadStatus(String packageName, String url, boolean alert);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public static void setStatusListener(DownloadStatusListener listener) {
        statusListener = listener;
    }

    /**
     * The extra keys must match the ones onStartCommand reads. An intent built with a null url is
     * ignored by the service.
     */
    public static Intent createIntent(Context context, String packageName, String url) {
        return new Intent(context, DownloadService.class).putExtra("package_name", packageName).putExtra("url", url);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but it only hands back this instance. Callers then call
        // getStatus and getFile on it directly.
        return new DownloadBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without a url records nothing and starts nothing. The package name, however,
        // may still be null.
        if (intent != null && intent.getStringExtra("url") != null) {
            String packageName = intent.getStringExtra("package_name");
            String url = intent.getStringExtra("url");
            // The row is written before loadInto runs, so it exists even when the call joins a
            // download that is already running.
            AdDatabase.getInstance(getApplicationContext()).getWritableDatabase().execSQL(
                    "INSERT OR REPLACE INTO `ad_download_record` (`ad_package_name`, `ad_apk_url`, `ad_download_id`, `create_time`) VALUES (?, ?, ?, ?)",
                    new Object[]{packageName, url, startId, System.currentTimeMillis()});
            boolean started = DiskCacheUtils.loadInto(this, url, packageName, null);
            if (statusListener != null) {
                statusListener.onDownloadStatus(packageName, url, started);
            }
        }
        // Not sticky: if the process is killed, the system does not restart the service to
        // redeliver this intent.
        return START_NOT_STICKY;
    }

    /**
     * {state, progress}, state as android.app.DownloadManager's STATUS_*; {-1, -1} when unknown.
     */
    public int[] getStatus(String packageName, String url) {
        return DiskCacheUtils.getSizes(this, url, packageName);
    }

    public File getFile(String packageName, String url) {
        return DiskCacheUtils.getFile(this, url, packageName);
    }
}
