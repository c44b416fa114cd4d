/*
 * Answers a WebView's file-input request by opening a system content picker from an Activity and
 * passing the chosen Uris back to the page's callback. from() starts a builder that collects the
 * activity, callbacks and chooser params. open() moves to the main thread, checks storage read
 * permission, and then either requests that permission or starts the picker. The host Activity
 * must forward onActivityResult here: request code 1 reopens the chooser, and code 596 is parsed
 * into one Uri or an array depending on multiple. Cancel and failure paths pass null to the
 * callback that is set.
 */
package com.elririo.sdk.web;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.elririo.sdk.ui.util.ToastHelper;

public class FileChooser
{
    /**
     * True only after the builder's setCallback; it selects the array callback, parseUris, and the
     * FileChooserParams intent.
     */
    private boolean multiple = false;
    private Activity activity;
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathsCallback;
    private WebChromeClient.FileChooserParams fileChooserParams;
    private String acceptType = "*/*";

    /**
     * Copies every builder field as is, including a possibly null activity or callbacks.
     */
    public FileChooser(FileChooserBuilder builder)
    {
        this.activity = builder.activity;
        this.filePathCallback = builder.filePathCallback;
        this.filePathsCallback = builder.filePathsCallback;
        this.multiple = builder.multiple;
        this.fileChooserParams = builder.fileChooserParams;
        this.acceptType = builder.acceptType;
    }

    public static FileChooserBuilder from(Activity activity)
    {
        return new FileChooserBuilder().setActivity(activity);
    }

    /**
     * Single-selection delivery. A null intent yields Uri.EMPTY, otherwise data.getData(), which
     * can itself be null.
     */
    private void handleIntentResult(Intent data)
    {
        if (data == null)
        {
            if (filePathCallback != null)
            {
                filePathCallback.onReceiveValue(Uri.EMPTY);
            }
        }
        else
        {
            Uri result = data.getData();

            if (filePathCallback != null)
            {
                filePathCallback.onReceiveValue(result);
            }
        }
    }

    /**
     * Swaps a null array for a zero-length one, so "picked nothing" reaches the page as an empty
     * array while cancelCallbacks sends null.
     */
    private void deliverUris(Uri[] uris)
    {
        if (filePathsCallback == null)
        {
            return;
        }
        filePathsCallback.onReceiveValue(uris != null ? uris : new Uri[0]);
    }

    /**
     * Sends null to whichever callbacks are set; both are notified when both exist.
     */
    private void cancelCallbacks()
    {
        if (filePathCallback != null)
        {
            filePathCallback.onReceiveValue(null);
        }

        if (filePathsCallback != null)
        {
            filePathsCallback.onReceiveValue(null);
        }
    }

    /**
     * A non-empty data string wins and gives a one-element array; otherwise each ClipData item
     * becomes one entry, e.g. three clips and no data string give three Uris. With neither, the
     * result is null.
     */
    private Uri[] parseUris(Intent intent)
    {
        if (intent == null)
        {
            return null;
        }
        String dataString = intent.getDataString();
        if (!TextUtils.isEmpty(dataString))
        {
            return new Uri[]{Uri.parse(dataString)};
        }
        Uri[] result = null;
        ClipData clipData = intent.getClipData();
        if (clipData != null && clipData.getItemCount() > 0)
        {
            result = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++)
            {
                ClipData.Item item = clipData.getItemAt(i);
                result[i] = item.getUri();
            }
        }
        return result;
    }

    private void openChooser()
    {
        // The picker is launched only once READ_EXTERNAL_STORAGE is granted; otherwise a request
        // with code 1 is made and nothing is delivered yet.
        int perm = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (perm != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        else
        {
            // Any exception while building or starting the intent shows a toast and cancels, so
            // the page's callback still gets an answer.
            try
            {
                Intent intent = createChooserIntent();
                activity.startActivityForResult(intent, 596);
            }
            catch (Exception e)
            {
                ToastHelper.showToast(activity, "找不到文件选择器");
                cancelCallbacks();
            }
        }
    }

    private Intent createChooserIntent()
    {
        // The WebView-supplied intent is used only on API 21+ in multiple mode; a null
        // createIntent() falls through to the generic GET_CONTENT intent.
        if (Build.VERSION.SDK_INT >= 21 && multiple)
        {
            if (fileChooserParams != null)
            {
                Intent i = fileChooserParams.createIntent();
                if (i != null)
                {
                    return i;
                }
            }
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The returned chooser wraps the intent with an empty title.
        return Intent.createChooser(intent, "");
    }

    public void open()
    {
        // Off the main thread, including on threads with no Looper, the call is re-posted to the
        // main looper and runs again there.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            mainThreadHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    open();
                }
            });
            return;
        }

        openChooser();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Code 1 re-enters openChooser, which checks the permission again and requests it again if
        // it is still denied.
        if (1 == requestCode)
        {
            openChooser();
            return;
        }

        if (596 != requestCode)
        {
            return;
        }

        // Cancelled or data-less results cancel before the result code is examined further.
        if (resultCode == Activity.RESULT_CANCELED || data == null)
        {
            cancelCallbacks();
            return;
        }
        switch (resultCode)
        {
            case Activity.RESULT_OK:
                if (multiple)
                {
                    Uri[] uris = parseUris(data);
                    deliverUris(uris);
                }
                else
                {
                    // In single mode with no single callback set, the array callback, if any,
                    // receives null.
                    if (filePathCallback == null)
                    {
                        cancelCallbacks();
                        return;
                    }
                    handleIntentResult(data);
                }
                break;

            // Any result code other than OK or CANCELED is treated as a cancel.
            default:
                cancelCallbacks();
                return;
        }
    }

    public static final class FileChooserBuilder
    {
        private boolean multiple = false;
        private Activity activity;
        private ValueCallback<Uri> filePathCallback;
        private ValueCallback<Uri[]> filePathsCallback;
        private WebChromeClient.FileChooserParams fileChooserParams;
        private String acceptType = "*/*";

        public FileChooserBuilder setActivity(Activity activity)
        {
            this.activity = activity;
            return this;
        }

        /**
         * Switching to the array callback also turns on multiple mode and clears the single
         * callback.
         */
        public FileChooserBuilder setCallback(ValueCallback<Uri[]> filePathsCallback)
        {
            this.filePathsCallback = filePathsCallback;
            this.multiple = true;
            this.filePathCallback = null;
            return this;
        }

        public FileChooserBuilder setFileChooserParams(WebChromeClient.FileChooserParams fileChooserParams)
        {
            this.fileChooserParams = fileChooserParams;
            return this;
        }

        public FileChooser build()
        {
            return new FileChooser(this);
        }
    }
}
