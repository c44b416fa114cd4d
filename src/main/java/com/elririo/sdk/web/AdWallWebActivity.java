/*
 * Hosts one full-screen WebView that loads the URL from the "url" extra, with JavaScript and DOM
 * storage on. When a page's file input fires, a FileChooser is built from the chrome client's
 * callback, and the activity result is forwarded to it so it can return the picked files to the
 * page. Back presses step through the page history before the screen closes.
 */
package com.elririo.sdk.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a page of the ad wall (support, task pages); file inputs go through FileChooser.
 */
public class AdWallWebActivity extends Activity {
    private WebView webView;
    private FileChooser fileChooser;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, AdWallWebActivity.class).putExtra("url", url);
        // A context that is not an Activity, such as the application, has no task to start into,
        // so the new activity needs a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Kept in a field because its result arrives later through onActivityResult; a
                // later file input replaces it.
                fileChooser = FileChooser.from(AdWallWebActivity.this).setCallback(callback).setFileChooserParams(params).build();
                fileChooser.open();
                // Returning true tells the WebView that the callback will be answered.
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until a page has asked for a file, so results that arrive before then are ignored.
        if (fileChooser != null) {
            fileChooser.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
