/*
 * Static helpers used around downloading and installing packages. They classify the active
 * connection, run a download URL only when there is a connection, launch the system package
 * installer for an APK file, and show toasts or post work to the main thread. checkNetworkAndRun
 * depends on getNetworkType and showToast. installApk builds either a content URI or a file URI,
 * depending on the device API level and the target SDK. Two static fields are shared across calls:
 * the last toast, so that a new one replaces it, and a main-thread Handler that is created lazily.
 */
package com.elririo.sdk.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

public class DownloadUtils {

    /**
     * Most recent toast, kept so that the next showToast can cancel it before showing another.
     */
    private static Toast sToast;
    private static Handler sHandler;


    /**
     * getNetworkType only ever produces NET_NO, NET_WIFI, NET_MOBILE or NET_UNKNOWN; it never
     * returns the 2G, 3G or 4G values.
     */
    public enum NetworkType {
        /**
         * <em>NET_NO: </em> 没有网络。<br>
         * <em>NET_2G: </em>2G 网络 。<br>
         * <em>NET_3G: </em>3G 网络 。<br>
         * <em>NET_4G: </em>4G 网络 。<br>
         * <em>NET_WIFI: </em>Wifi 网络 。<br>
         * <em>NET_UNKNOWN: </em>不知名的网络 。<br>
         * <em>NET_MOBILE: </em>2，3，4G 网络 。<br>
         */
        NET_NO,
        NET_2G,
        NET_3G,
        NET_4G,
        NET_WIFI,
        NET_UNKNOWN,
        NET_MOBILE,
    }


    /**
     * 获取当前网络类型.
     *
     * @param context Context
     */
    public static NetworkType getNetworkType(Context context) {
        // Starts at NET_NO, so a missing service, no active network or any exception all report no
        // network.
        NetworkType netType = NetworkType.NET_NO;
        try {
            ConnectivityManager manager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (manager == null) {
                return netType;
            }

            NetworkInfo info = manager.getActiveNetworkInfo();
            // A network that is still connecting counts as available, not only one that is fully
            // connected.
            if (info == null || !info.isConnectedOrConnecting()) {
                return netType;
            }

            int nType = info.getType();
            switch (nType) {
                case ConnectivityManager.TYPE_WIFI:
                    netType = NetworkType.NET_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    netType = NetworkType.NET_MOBILE;
                    break;
                default:
                    netType = NetworkType.NET_UNKNOWN;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }


    public interface StringCallback {
        /**
         * 回调。
         *
         * @param value 字符串
         */
        void onResult(String value);
    }

    /**
     * 检测网络。
     *
     * @param ctx      Context
     * @param fileUrl  下载文件地址
     * @param callback 检测完毕之后的回调。没有网络时不会被回调
     */
    public static void checkNetworkAndRun(Activity ctx, String fileUrl, StringCallback callback) {
        // The system service lookup uses the application context, while the toast uses the
        // activity itself. The callback runs synchronously on the calling thread with the
        // unchanged URL, and it is skipped entirely when there is no network.
        NetworkType type = getNetworkType(ctx.getApplicationContext());
        if (type == NetworkType.NET_NO) {
            showToast(ctx, "\u73b0\u5728\u8fd8\u6ca1\u6709\u7f51\u54e6\uff01");// "现在还没有网哦！"
        } else {
            if (type != NetworkType.NET_MOBILE) {
            }
            callback.onResult(fileUrl);
        }
    }

    /**
     * 安装应用
     *
     * @param ctx Context，若是在 Application Context 的话，需要注意权限加 flag 的问题
     * @param apk APK 路径
     */
    public static void installApk(Context ctx, File apk) {
        // Returns silently unless the file exists and its name ends in ".apk". The check is
        // case-sensitive, so "update.APK" is rejected.
        if (apk == null || !apk.exists() || !apk.getName().endsWith(".apk")) return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        String type;
        int targetSdkVersion = ctx.getApplicationInfo().targetSdkVersion;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && targetSdkVersion >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileProvider", apk);
            type = "application/vnd.android.package-archive";
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            uri = Uri.fromFile(apk);
            type = "application/vnd.android.package-archive";
            // NEW_TASK is needed in both branches so that the install can start from a
            // non-activity context, such as the receiver's.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, type);
        ctx.startActivity(intent);
    }

    /**
     * Cancels the previous toast first, so rapid calls replace it instead of queueing behind it.
     */
    public static void showToast(Context context, String hint) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
        sToast.show();
    }

    /**
     * The Handler is bound to the main looper once and then reused. post always queues the
     * runnable, even when the caller is already on the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.post(runnable);
    }

    /**
     * 校验 URL 是否有效
     *
     * @param url 待校验的字符串
     * @return 不为空且包含 http:// 或 https:// 时返回 true
     */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.contains("http://") || url.contains("https://"));
    }
}
