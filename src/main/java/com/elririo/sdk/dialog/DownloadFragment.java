/*
 * Routes every download request through DownloadService. A host calls start or queryState, and
 * onActivityCreated replays any call that came earlier, binds the service and prunes old data.
 * When the service connects, it answers a waiting query and resumes polling for an unfinished
 * download. Polling runs on a single-thread scheduled executor. Each check hands the status to the
 * main thread, and handleStatus forwards it to the listener. packageName and downloadUrl are
 * shared by all paths, and onDestroy unbinds the service, cancels polling and stops the executor.
 */
package com.elririo.sdk.dialog;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.elririo.sdk.db.AdDatabase;
import com.elririo.sdk.ui.util.ToastHelper;
import com.elririo.sdk.download.DownloadService;
import com.elririo.sdk.download.DownloadUtils;
import com.elririo.sdk.image.DiskCacheUtils;
import com.elririo.sdk.util.ResourceUtil;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Fragment with no view. It binds DownloadService, installs an APK that is already downloaded or
 * starts a download, and reports progress to a DownloadListener parent fragment or activity.
 */
public class DownloadFragment extends Fragment {

    /**
     * Gets one DownloadManager status code from queryState, or -1 when the state cannot be
     * read. A query made before the service has connected is answered once it connects.
     */
    public interface StateCallback {
        void onDownloadState(int state);
    }

    /**
     * onDownloadProgress receives status[1] while the download is pending or running.
     * onDownloadFinished receives true only for STATUS_SUCCESSFUL.
     */
    public interface DownloadListener {
        void onDownloadProgress(int progress);

        void onDownloadFinished(boolean success);
    }

    /**
     * Calls made before onActivityCreated are deferred with the pending flags and replayed there;
     * a query waits on until the service connects. Only the latest packageName and downloadUrl are
     * kept.
     */
    private boolean activityReady;
    private StateCallback pendingListener;
    private boolean pendingFetch;
    private boolean pendingInstall;
    private DownloadListener listener;
    private Application application;

    private String packageName = null;
    private String downloadUrl = null;


    private boolean bound = false;

    /**
     * On connect, polling resumes for a download that is still pending or running, and a waiting
     * query is answered. bound is true while the service is connected.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // For any other binder type downloadService stays null while bound still becomes true,
            // so a query then answers -1.
            if (service instanceof DownloadService.DownloadBinder) {
                downloadService = ((DownloadService.DownloadBinder) service).getService();
                String packageName = DownloadFragment.this.packageName;
                if (!TextUtils.isEmpty(packageName)) {
                    DownloadFragment.this.refreshStatus(packageName, downloadUrl);
                }
            }
            bound = true;
            // bound is set first, so the pending query is answered directly and is not deferred
            // again.
            if (pendingFetch) {
                pendingFetch = false;
                fetchStatus(packageName, downloadUrl, pendingListener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadService = null;
            bound = false;
        }
    };
    /**
     * Runs on the executor thread. With a 3-day age (259,200,000 ms), records created before now
     * minus that are deleted, and the disk cache is trimmed with the same age.
     */
    private void cleanExpired() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long expired = TimeUnit.DAYS.toMillis(3);
                DiskCacheUtils.trimTo(getActivity(), expired);
                AdDatabase.getInstance(application).deleteRecordsBefore(System.currentTimeMillis() - expired);
            }
        });
    }

    /**
     * Polls the download state every 100 ms until it has succeeded or failed.
     */
    private class StatusCheckTask implements Runnable {

        final String packageName;
        final String url;

        StatusCheckTask(String packageName, String url) {
            this.packageName = packageName;
            this.url = url;
        }

        /**
         * The task passes itself as retry, so every scheduled retry hands a fresh check to the
         * main thread through DownloadUtils.runOnMainThread.
         */
        @Override
        public void run() {
            DownloadUtils.runOnMainThread(new StatusCheckRunnable(this, this));
        }

        private class StatusCheckRunnable implements Runnable {

            final StatusCheckTask task;
            final Runnable retry;

            StatusCheckRunnable(StatusCheckTask task, Runnable retry) {
                this.task = task;
                this.retry = retry;
            }

            @Override
            public void run() {
                boolean finished = false;
                if (downloadService != null) {
                    int[] status = downloadService.getStatus(task.packageName, task.url);
                    if (status != null) {
                        handleStatus(status);
                        int state = status[0];
                        if (state == DownloadManager.STATUS_FAILED ||
                                state == DownloadManager.STATUS_SUCCESSFUL) {
                            finished = true;
                        }
                    }
                }
                // An unbound service or a null status counts as unfinished, so polling goes on.
                // Only FAILED or SUCCESSFUL stops it, or onDestroy, which drops the executor.
                if (!finished && executor != null) {
                    // Only the latest retry is kept in pollFuture, so startPolling and onDestroy
                    // can cancel it.
                    pollFuture = executor.schedule(retry, 100, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    /**
     * status[0] is a DownloadManager status and status[1] is the progress. Other codes, such as
     * paused, are ignored.
     */
    final void handleStatus(int[] status) {
        int flag = status[0];
        int progress = status[1];
        switch (flag) {
            case DownloadManager.STATUS_FAILED:
            case DownloadManager.STATUS_SUCCESSFUL:
                if (listener != null) {
                    listener.onDownloadFinished(flag == DownloadManager.STATUS_SUCCESSFUL);
                }
                break;
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                if (listener != null) {
                    listener.onDownloadProgress(progress);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Acts only on a pending or running download. It reports the current progress at once and then
     * starts polling. A finished or unknown state is left alone.
     */
    private void refreshStatus(String packageName, String url) {
        if (downloadService != null) {
            int[] status = downloadService.getStatus(packageName, url);
            if (status != null && status.length >= 2) {
                int flag = status[0];
                if (flag == DownloadManager.STATUS_PENDING ||
                        flag == DownloadManager.STATUS_RUNNING) {
                    handleStatus(status);
                    startPolling(packageName, url);
                }
            }
        }
    }

    /**
     * A file already returned by the service counts as successful without checking the status.
     * Otherwise status[0] is used if the array holds at least two entries, and -1 in any other
     * case, including a disconnected service.
     */
    private void fetchStatus(String packageName, String url, StateCallback listener) {
        int state = -1;
        if (downloadService != null) {
            File file = downloadService.getFile(packageName, url);
            if (file != null) {
                state = DownloadManager.STATUS_SUCCESSFUL;
            } else {
                int[] status = downloadService.getStatus(packageName, url);
                if (status != null && status.length >= 2) {
                    state = status[0];
                }
            }
        }
        listener.onDownloadState(state);
    }

    /**
     * An invalid URL only shows a toast. Otherwise the network check runs first, and its result
     * string becomes the URL passed to DownloadService.createIntent.
     */
    private void startDownload(final String packageName, final String url) {
        if (!DownloadUtils.isValidUrl(url)) {
            ToastHelper.showToast(application, ResourceUtil.getString(application, "adwall_has_not_download_url"));
            return;
        }
        DownloadUtils.checkNetworkAndRun(getActivity(), url, new DownloadUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                // The status listener is set before the service starts, so the service's first
                // report starts polling for the package and URL it names.
                DownloadService.setStatusListener(new DownloadService.DownloadStatusListener() {
                    @Override
                    public void onDownloadStatus(String packageName, String url, boolean alert) {
                        if (alert) {
                            ToastHelper.showToast(application, "开始下载");
                        }
                        startPolling(packageName, url);
                    }
                });
                Intent intent = DownloadService.createIntent(application, packageName, result);
                application.startService(intent);
            }
        });
    }

    ScheduledFuture pollFuture;

    /**
     * Cancelling the previous poll keeps a single polling chain alive. The first check starts at
     * once instead of after a delay.
     */
    private void startPolling(String packageName, String url) {
        if (pollFuture != null) {
            pollFuture.cancel(true);
        }
        StatusCheckTask task = new StatusCheckTask(packageName, url);
        task.run();
    }

    /**
     * A single thread makes the cleanup and the polling retries run one at a time.
     */
    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    DownloadService downloadService;


    /**
     * Before the service connects, downloadService is null, so the file check is skipped and a
     * download starts.
     */
    public void start(String packageName, String url) {
        this.packageName = packageName;
        this.downloadUrl = url;
        if (!activityReady) {
            pendingInstall = true;
            return;
        }
        if (downloadService != null) {
            File file = downloadService.getFile(packageName, url);
            // An existing downloaded file is installed at once, and no download starts.
            if (file != null && file.exists()) {
                DownloadUtils.installApk(getActivity(), file);
                return;
            }
        }
        startDownload(packageName, url);
    }

    /**
     * A deferred query keeps only the latest callback. An earlier pending callback is replaced and
     * never answered.
     */
    public void queryState(String packageName, String url, StateCallback callback) {
        this.packageName = packageName;
        this.downloadUrl = url;
        if (!activityReady || !bound) {
            pendingFetch = true;
            pendingListener = callback;
            return;
        }
        fetchStatus(packageName, url, callback);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        application = getActivity().getApplication();
        // BIND_AUTO_CREATE creates the service if it is not running. The connection arrives later
        // through serviceConnection.
        application.bindService(new Intent(application, DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        activityReady = true;
        if (pendingFetch) {
            pendingFetch = false;
            // Replayed only after activityReady is set; the query waits on for the connection.
            if (pendingListener != null) {
                queryState(packageName, downloadUrl, pendingListener);
            }
        }
        if (pendingInstall) {
            pendingInstall = false;
            start(packageName, downloadUrl);
        }
        // Runs on every onActivityCreated, so a recreated fragment prunes again.
        cleanExpired();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment is tried first, then the activity. If neither implements
        // DownloadListener, progress is never reported.
        Object parent = getParentFragment();
        if (!(parent instanceof DownloadListener)) {
            parent = getActivity();
            if (!(parent instanceof DownloadListener)) {
                return;
            }
        }
        listener = (DownloadListener) parent;
    }

    @Override
    public void onDestroy() {
        // Unbinds whenever onActivityCreated has bound, connected yet or not.
        if (application != null) {
            application.unbindService(serviceConnection);
        }
        // Clears the static listener so a later service report cannot start polling on this
        // destroyed fragment.
        DownloadService.setStatusListener(null);
        if (downloadService != null) {
            downloadService = null;
        }
        if (pollFuture != null) {
            pollFuture.cancel(true);
            pollFuture = null;
        }
        if (executor != null) {
            // shutdownNow drops any queued retry. A null executor stops a check already handed to
            // the main thread from scheduling another.
            executor.shutdownNow();
            executor = null;
        }
        super.onDestroy();
    }
}
