/*
 * Downloads one URL into a local file with a single ranged HTTP worker and reports progress,
 * completion and errors to a DownloadListener through a Handler. startDownload runs a setup thread
 * that follows at most one 301 or 302 redirect, sizes the file, reads the resume offset stored in
 * SharedPreferences under the final URL and starts the worker. The worker writes each chunk at
 * that offset, sends whole-percent progress as message codes, and waits on a shared lock while
 * pause has set the state flag, until resume or cancelAll wakes it. On cancel the byte count is
 * saved for the next start, on worker success or failure the stored offset is removed, and
 * downloadingUrls lists the pre-redirect URLs in flight.
 */
package com.drabevia.sdk.mduisdk.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.drabevia.sdk.mduisdk.util.Logger;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
    /**
     * Message.what carries both these codes and progress percents 0 to 100, so 0x101 and 0x102
     * (257 and 258) sit above that range and handleMessage can tell them apart.
     */
    private final int MSG_COMPLETE = 0x101;
    private final int MSG_ERROR = 0x102;
    /**
     * Content-Length of the final 200 response; HttpURLConnection gives -1 when the header is
     * absent, and then the file is not presized.
     */
    private int totalLength;
    /**
     * Bytes counted so far, starting from the resumed offset; it only grows while a listener is
     * set, and it is the value saved as the next start offset on cancel.
     */
    private volatile int downloadedLength;
    /**
     * Incremented in the DownloadThread constructor and decremented when a worker's read loop
     * ends; completion is reported only when it drops to 0.
     */
    private volatile int activeThreads;
    /**
     * Non-null while a download is set up or running; set to null on error, cancel or completion,
     * which makes resume start over through startDownload.
     */
    private Thread[] threads;
    private DownloadListener listener;
    private Context context;
    private String url, filePath;
    private final String sourceUrl; // the page's address, before a redirect
    private String state = "1";//1代表刚开始下载2代表开始3代表暂停，第二个线程通过此标志来判断下哪一个阶段，是暂停还是开始，依次来处理

    private String tag;

    public DownloadManager(Context context, String url, String filePath
            , DownloadListener listener, String tag) {
        this.context = context;
        this.url = url;
        this.sourceUrl = url;
        this.filePath = filePath;
        this.activeThreads = 0;
        this.listener = listener;
        this.tag = tag;
        // The prefs file maps a download URL to the byte offset to resume from.
        prefs = context.getSharedPreferences("download_file", Context.MODE_PRIVATE);
    }

    public DownloadManager(Context context, String url, String filePath
            , String tag) {
        this(context, url, filePath, null, tag);
    }

    /**
     * Returns at once; connecting, redirect handling and file sizing run on a new thread, and any
     * failure there sends MSG_ERROR.
     */
    protected void startDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only one slot is used; a later call reuses the same array.
                    if (threads == null) {
                        threads = new Thread[1];
                    }
                    URL url = new URL(DownloadManager.this.url);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Charset", "utf-8");
                    conn.setRequestProperty("Content-type", "text/html");
                    conn.setRequestProperty("Accept-Charset", "utf-8");
                    conn.setRequestProperty("contentType", "utf-8");
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestMethod("GET");
                    int reponseCode = conn.getResponseCode();
                    // Only one redirect is followed by hand. setFollowRedirects is static and
                    // changes the default for every HttpURLConnection created afterwards in the
                    // process.
                    if (reponseCode == 301 || reponseCode == 302) {
                        String location = conn.getHeaderField("Location");
                        // Overwriting url makes the worker, the prefs key and the logs use the
                        // redirected address, while sourceUrl keeps the original for
                        // downloadingUrls.
                        DownloadManager.this.url = location;
                        url = new URL(DownloadManager.this.url);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestProperty("Charset", "utf-8");
                        conn.setRequestProperty("Content-type", "text/html");
                        conn.setRequestProperty("Accept-Charset", "utf-8");
                        conn.setRequestProperty("contentType", "utf-8");
                        conn.setInstanceFollowRedirects(true);
                        HttpURLConnection.setFollowRedirects(true);
                        conn.setConnectTimeout(5 * 1000);
                        conn.setRequestMethod("GET");
                        reponseCode = conn.getResponseCode(); //获取响应码
                    }
                    if (reponseCode == 200) {
                        totalLength = conn.getContentLength();
                        RandomAccessFile raf = new RandomAccessFile(filePath, "rwd");// 创建一个与服务器文件大小一样的文件
                        if (totalLength > 0) {
                            raf.setLength(totalLength);
                        }
                        raf.close();
                        // The offset is read under the post-redirect URL, the same key the worker
                        // saves under, so a resume only finds it when the redirect target is
                        // unchanged.
                        downloadedLength = prefs.getInt(DownloadManager.this.url, 0);
                        Logger.info("DownLoadFileManager", "currLength:" + downloadedLength);
                        // 新建线程下载文件
                        //当前线程下载开始的位置，和结束的位置
                        int currLength1 = prefs.getInt(DownloadManager.this.url, 0); //上次下载长度
                        int startPos = currLength1;// 开始位置
                        // The range end lies past the file length; for example totalLength 1000
                        // gives endPos 1500.
                        int endPos = totalLength + totalLength / 2;
                        downloadingUrls.add(sourceUrl);
                        threads[0] = new DownloadThread(1, startPos, endPos);
                        threads[0].start();// 线程启动
                    } else {
                        Logger.info("DownLoadFileManager", "Exception:");
                        // Clearing threads makes a later resume call start a fresh download.
                        threads = null;
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info("DownLoadFileManager", "Exception:" + e.getMessage());
                    threads = null;
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }
        }).start();
    }

    /**
     * 下载的任务
     */
    private class DownloadThread extends Thread {
        private int startPos;
        private int endPos;
        private int index;
        private int downloaded;
        private boolean running = true;

        /**
         * Runs on the setup thread before start, so activeThreads is already counted when the
         * worker begins.
         */
        private DownloadThread(int index, int startPos, int endPos) {
            this.index = index;
            this.startPos = startPos;
            this.downloaded = startPos;
            this.endPos = endPos;
            activeThreads++;
        }

        /**
         * Only clears the flag; the read loop stops at its next check, after the current chunk.
         */
        public void cancel() {
            running = false;
        }

        @Override
        public void run() {
            try {
                URL url = new URL(DownloadManager.this.url);
                Logger.info("DownLoadFileManager", "loadUrl:" + DownloadManager.this.url);
                Logger.info("DownLoadFileManager", "filePath:" + filePath);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Range", "bytes=" + startPos + "-"
                        + endPos);// 设置获取实体数据的范围 如果超过了实体数据的大小会自动返回实际的数据大小
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestProperty("Charset", "utf-8");
                conn.setRequestProperty("Content-type", "text/html");
                conn.setRequestProperty("Accept-Charset", "utf-8");
                conn.setRequestProperty("contentType", "utf-8");
                Logger.info("DownLoadFileManager", "conn.getResponseCode():" + conn.getResponseCode());
                if (conn.getResponseCode() == 200 || conn.getResponseCode() == 206) {
                    // 200 是返回实体所有数据  206代表返回实体的部分数据
                    InputStream is = conn.getInputStream();
                    byte[] b = new byte[1024];
                    int len = 0;
                    RandomAccessFile raf = new RandomAccessFile(filePath, "rwd");
                    if (conn.getResponseCode() == 200 && startPos > 0) {
                        // 服务器返回了完整数据，从文件开头写入
                        startPos = 0;
                        // Counters restart too; with 4000 bytes saved and a 200 reply, writing and
                        // progress both begin again at 0.
                        downloaded = 0;
                        downloadedLength = 0;
                    }
                    raf.seek(startPos);
                    int tempProgress = -1;
                    // read runs before running is checked, so after cancel one more chunk is read
                    // and dropped without being written.
                    while ((len = is.read(b)) != -1 && running) {
                        if (listener != null) {
                            downloadedLength += len;
                            // Example: 512 of 2048 bytes gives 25. A message goes out only when
                            // the whole percent changes, so each percent value is sent at most
                            // once per run of the loop.
                            int progress = (int) ((downloadedLength / (float) totalLength) * 100);
                            if (tempProgress != progress) {
                                tempProgress = progress;
                                handler.sendEmptyMessage(progress);
                            }
                        }
                        raf.write(b, 0, len);
                        downloaded += len; // 记录已下载的长度
                        // Both this block and resume lock the literal "3"; Java interns string
                        // literals, so they share one monitor and notifyAll there wakes this wait.
                        synchronized ("3") {
                            if (state.equals("3")) {
                                Logger.info("DownLoadFileManager", "DOWNLOAD_PAUSE sp.edit():" + downloadedLength);
                                "3".wait();
                            }
                        }
                    }
                    is.close();
                    raf.close();
                    activeThreads--;
                    if (!running) { // 取消下载
                        if (downloaded < endPos) {
                            Logger.info("DownLoadFileManager", " sp.edit():" + downloadedLength);
                            // The saved value becomes startPos on the next startDownload for the
                            // same URL.
                            prefs.edit().putInt(DownloadManager.this.url, downloadedLength).apply();
                        }
                        threads = null;
                    } else {
                        if (activeThreads == 0) {
                            // MSG_COMPLETE is followed by 100, which the handler passes to
                            // onProgress, so the listener sees onComplete before progress 100.
                            prefs.edit().remove(DownloadManager.this.url).apply();
                            handler.sendEmptyMessage(MSG_COMPLETE);
                            downloadingUrls.remove(sourceUrl);
                            handler.sendEmptyMessage(100);
                            threads = null;
                        }
                    }
                } else {
                    // Any reply other than 200 or 206 drops the saved offset, so the next attempt
                    // starts at byte 0.
                    prefs.edit().remove(DownloadManager.this.url).apply();
                    threads = null;
                    handler.sendEmptyMessage(MSG_ERROR);
                    downloadingUrls.remove(sourceUrl);
                }
            } catch (Exception e) {
                // An exception also drops the saved offset, so a broken resume starts from the
                // beginning next time.
                prefs.edit().remove(DownloadManager.this.url).apply();
                e.printStackTrace();
                Logger.info("DownLoadFileManager", "Exception222:" + e.getMessage());
                threads = null;
                handler.sendEmptyMessage(MSG_ERROR);
                downloadingUrls.remove(sourceUrl);
            }
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public interface DownloadListener {
        void onProgress(int progress, String tag);

        void onComplete(String path);

        void onError();
    }

    /**
     * A paused worker is woken first so that it can leave its wait and reach the running check;
     * after cancel its offset is saved and threads becomes null.
     */
    public void cancelAll() {
        if (null != threads) {
            if (state.equals("3")) {
                resume();
            }
            // The worker can set threads to null at any time, so the loop runs over a local copy.
            Thread[] tempThreads = threads;
            if (tempThreads != null) {
                if (tempThreads.length > 0) {
                    for (Thread thread : tempThreads) {
                        if (null != thread) {
                            ((DownloadThread) thread).cancel();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only sets the flag; the worker waits after its current chunk is written, and the setup
     * thread does not check it.
     */
    public void pause() {
        if (threads != null) {
            state = "3";
        }
    }

    /**
     * With threads null (never started, failed, cancelled or done) this starts a new download,
     * which picks up any offset saved under the URL.
     */
    public void resume() {
        if (threads != null) {
            synchronized ("3") {
                state = "2";
                "3".notifyAll();
            }
        } else {
            startDownload();
        }
    }

    private SharedPreferences prefs;
    /**
     * Static, so it is shared by every instance; an entry is removed on completion or worker
     * failure but not on cancel.
     */
    public static List<String> downloadingUrls = new ArrayList<>();

    /**
     * Built with no Looper, so messages run on the thread that created the manager; they are
     * dropped while no listener is set, and any what other than the two codes is a percent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null != listener) {
                if (msg.what == MSG_COMPLETE) {
                    listener.onComplete(filePath);
                } else if (msg.what == MSG_ERROR) {
                    listener.onError();
                } else {
                    listener.onProgress(msg.what, tag);
                }
            }
        }
    };
}
