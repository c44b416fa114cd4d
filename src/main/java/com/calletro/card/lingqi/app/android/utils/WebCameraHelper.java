/*
 * Serves a web page's file input. showOptions opens the system image chooser, and onActivityResult
 * hands the chosen image to the waiting callback. One shared instance holds the callbacks; the
 * caller must store one in a field before showOptions. Each stored callback is answered once and
 * then cleared.
 */
package com.calletro.card.lingqi.app.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * A web page's file input: opens the system image picker and hands the chosen file (or none, on
 * cancel) to the page's callback.
 */
public class WebCameraHelper {

    private static final int REQUEST_CODE_PICK = 0x1023;
    private static final WebCameraHelper INSTANCE = new WebCameraHelper();

    /**
     * Single-Uri form of the callback.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Array form of the callback. An answer goes to whichever of the two is set.
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;

    public static WebCameraHelper getInstance() {
        return INSTANCE;
    }

    public void showOptions(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_PICK);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from other requests are ignored, so any activity can forward all its results
        // here.
        if (requestCode != REQUEST_CODE_PICK) {
            return;
        }
        // Cancel or missing data gives null. The page still gets an answer and can open its picker
        // again.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Cleared after answering, so a later result can't reach a stale callback.
            mUploadCallbackAboveL = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
    }
}
