/*
 * Tracks file downloads keyed by URL and filename, queuing one EntryWriter per new key on the
 * RequestQueue and passing its progress, error and success callbacks on to every listener
 * registered for that key. Two maps share the key from buildKey: tasks holds only downloads still
 * running and loses the entry on success or failure, while taskInfos keeps the last state and
 * progress so getStatus still answers after a download ends. On success it also broadcasts the
 * saved file's absolute path to DownloadReceiver. findFile locates earlier downloads through
 * ".info" files, and deleteExpired removes files by age.
 */
package com.elririo.sdk.download;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.elririo.sdk.core.http.RequestQueue;
import com.elririo.sdk.core.http.Response;
import com.elririo.sdk.util.FileUtils;
import com.elririo.sdk.util.Md5Utils;
import com.elririo.sdk.request.EntryWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    /**
     * Entries are removed in notifyFailed and notifyCompleted, so a later startDownload for the
     * same key queues a fresh download rather than joining a finished one.
     */
    private Map<String, DownloadTask> tasks = new HashMap<>();
    /**
     * Kept after the download ends and replaced when the same key is started again.
     */
    private Map<String, TaskInfo> taskInfos = new HashMap<>();
    private Context context;
    private RequestQueue requestQueue;
    private File downloadDir;


    public DownloadManager(Context context, RequestQueue requestQueue) {
        this.context = context;
        this.requestQueue = requestQueue;
        // Entries of this array can be null when external storage is unavailable, so the null
        // check below covers that case as well as an empty array.
        File[] files = ContextCompat.getExternalFilesDirs(context, "xq_download");
        if (files.length > 0) {
            downloadDir = files[0];
        }
        if (downloadDir == null) {
            downloadDir = new File(context.getFilesDir(), "xq_download");
        }
    }

    private void notifyProgress(DownloadTask task, long offset, long total) {
        for (EntryWriter.WriteListener listener : task.listeners) {
            listener.onProgress(offset, total);
        }
    }

    private void notifyFailed(String url, String filename, Response<File> response) {
        // The task is removed before listeners run, so a listener that calls startDownload again
        // for the same key starts a new download.
        DownloadTask task = tasks.remove(buildKey(url, filename));
        if (task != null) {
            for (EntryWriter.WriteListener listener : task.listeners) {
                listener.onError(response);
            }
        }
    }

    private void notifyCompleted(String url, String filename, Response<File> response) {
        DownloadTask task = tasks.remove(buildKey(url, filename));
        if (task != null) {
            for (EntryWriter.WriteListener listener : task.listeners) {
                listener.onSuccess(response);
            }
        }

        // The broadcast is sent even when no task was found for the key, and it needs
        // response.getResult() to be non-null.
        Intent intent = new Intent(context, DownloadReceiver.class);
        intent.setAction("android.intent.action.DOWNLOAD_COMPLETE");
        intent.putExtra("file", response.getResult().getAbsolutePath());
        context.sendBroadcast(intent);
    }

    private String buildKey(String url, String filename) {
        return url + "-" + filename;
    }

    /**
     * Only plain files directly inside downloadDir are checked, and expireTime is in milliseconds
     * compared against now minus lastModified, so 86400000 deletes files untouched for more than a
     * day; any exception just ends the sweep.
     */
    public void deleteExpired(long expireTime) {
        try {
            if (downloadDir == null) {
                return;
            }
            File[] files = downloadDir.listFiles();
            if (files == null) {
                return;
            }
            long time = System.currentTimeMillis();
            for (File file : files) {
                if (file.isFile()) {
                    long gap = time - file.lastModified();
                    if (gap > expireTime) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns true only when a new download is queued; for a key already running, a non-null
     * listener joins that task and false is returned.
     */
    public boolean startDownload(final String url, final String filename, EntryWriter.WriteListener listener) {
        DownloadTask task = tasks.get(buildKey(url, filename));
        if (task != null) {
            if (listener != null) {
                task.listeners.add(listener);
            }
            return false;
        }

        // 初始化状态
        final TaskInfo info = new TaskInfo();
        info.filename = filename;
        info.url = url;
        info.state = 1; // 等待
        // Stored before queuing so getStatus reports the waiting state straight away.
        taskInfos.put(buildKey(url, filename), info);

        // 创建下载任务
        final DownloadTask newTask = new DownloadTask();
        EntryWriter downloader = new EntryWriter(url, downloadDir.getAbsolutePath(), filename, new EntryWriter.WriteListener() {
            @Override
            public void onProgress(long offset, long total) {
                info.state = 2; // 下载中
                // Multiplying before dividing keeps whole percent precision, e.g. offset 512 of
                // total 2048 gives 25; total must be non-zero.
                info.progress = (int)(offset * 100 / total);
                notifyProgress(newTask, offset, total);
            }

            @Override
            public void onError(Response<File> response) {
                info.state = 16; // 失败
                info.progress = 0;
                notifyFailed(url, filename, response);
            }

            @Override
            public void onSuccess(Response<File> response) {
                info.state = 8; // 完成
                info.progress = 100;
                info.file = response.getResult();
                notifyCompleted(url, filename, response);
            }
        });

        if (listener != null) {
            newTask.listeners.add(listener);
        }
        newTask.downloader = downloader;
        // The task is registered before the downloader is queued, so notifyCompleted and
        // notifyFailed can find it however soon the callbacks arrive.
        tasks.put(buildKey(url, filename), newTask);
        requestQueue.add(downloader);
        return true;
    }

    /**
     * Returns {state, progress}, or {-1, -1} for a key never started or for a finished download
     * whose file is gone.
     */
    public int[] getStatus(String url, String filename) {
        TaskInfo info = taskInfos.get(buildKey(url, filename));
        if (info == null) {
            return new int[] { -1, -1 };
        } else {
            if (info.state == 8) {
                // 可能下载完成后，手动删除或者，修改文件名。此时文件不存在
                if (info.file == null || !info.file.exists()) {
                    return new int[] { -1, -1 };
                } else {
                    return new int[] { 8, 100 };
                }
            } else {
                return new int[] { info.state, info.progress};
            }
        }
    }

    /**
     * Hashes "url,filename" with MD5 and scans downloadDir for ".info" files whose names start
     * with the URL's file name minus its extension. Each is split on commas: the first field must
     * equal the hash, and a non-empty third field sends the search round again with that value as
     * the URL. Otherwise the result is the ".info" file's name with that suffix swapped for the
     * extension, returned only if it exists; null means no match.
     */
    public File findFile(String url, String filename) {
        String key = Md5Utils.md5(url + "," + filename);
        String rfilename = FileUtils.getFileName(url);
        String ext = FileUtils.getFileExtension(rfilename);
        String prefix = rfilename.replaceAll(ext, "");

        File[] files = downloadDir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(prefix) && name.endsWith(".info")) {
                String content = FileUtils.readFileToString(file);
                String[] segments = content.split(",");
                String ckey = segments.length > 0 ? segments[0] : null;
                String curl = segments.length > 2 ? segments[2] : null;

                if (key.equals(ckey)) {
                    if (!TextUtils.isEmpty(curl)) {
                        return findFile(curl, filename);
                    }
                    File result = new File(downloadDir, name.replaceAll(".info", ext));
                    if (result.exists()) {
                        return result;
                    }
                }
            }
        }

        return null;
    }


    /**
     * Listeners for one running download, held in a synchronized list, plus the EntryWriter that
     * serves them.
     */
    private class DownloadTask {
        private List<EntryWriter.WriteListener> listeners = Collections.synchronizedList(new ArrayList<EntryWriter.WriteListener>());
        private EntryWriter downloader;
    }

    /**
     * State is 1, 2, 8 or 16 as set in startDownload; file is filled only on success.
     */
    private static class TaskInfo {
        private String url;
        private String filename;
        private int state;
        private int progress; // 0 - 100
        private File file;
    }
}
