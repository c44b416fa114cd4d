/*
 * Handles a broadcast carrying an APK path in its "file" extra and passes an existing file to
 * DownloadUtils.installApk. A null intent, a missing extra or an absent file is silently ignored.
 */
package com.elririo.sdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String fileName = intent.getStringExtra("file");
            if (fileName != null) {
                File file = new File(fileName);
                if (file.exists()) {
                    DownloadUtils.installApk(context, file);
                }
            }
        }
    }
}
