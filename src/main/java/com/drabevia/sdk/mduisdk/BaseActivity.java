/*
 * Gives web-page screens a system file picker. A subclass stores the page's callback in
 * uploadFiles and then calls openFileChooseProcess. onActivityResult passes the picked file, or
 * the cancel, back to that callback once and then clears it.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/** A web page's file chooser: the page's callback waits in uploadFiles for the picked file. */
public class BaseActivity extends Activity {
    /**
     * The request code that ties the result back to this picker.
     */
    private static final int FILE_CHOOSER = 0x4d44;
    /**
     * Must be set before openFileChooseProcess; otherwise the result is dropped.
     */
    protected ValueCallback<Uri[]> uploadFiles;

    protected void openFileChooseProcess() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Any openable content type is allowed, and the system shows a chooser with no title.
        startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or for a callback that was already answered, pass
        // through untouched.
        if (requestCode == FILE_CHOOSER && uploadFiles != null) {
            // parseResult turns the result code and data into the Uri array the page is waiting
            // for.
            uploadFiles.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Clearing it means a later result can't answer the same page request twice.
            uploadFiles = null;
        }
    }
}
