/*
 * Shows a URL from the launching Intent in an X5 WebView with a title bar, a progress bar and a
 * back button that steps through page history. initView reads the extras and calls initWebView,
 * which applies the settings, loads the page when a URL is given, and attaches title, progress,
 * certificate-error and download handling. Unlike ThemeWebViewActivity, it has no JavaScript
 * bridge, no link-scheme routing and no file chooser.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.app.android.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ThemeWebViewIconActivity extends BaseActivity {

    public static final String WEBVIEW_TITLE = "WEB_VIEW_TITLE";
    public static final String WEBVIEW_URL = "WEB_VIEW_URL";

    private ImageButton ibBack;

    private ImageButton ibCloseRight;

    private TextView tvTitle;

    private ProgressBar mProgressBar;

    private WebView mWebView;

    private String url;

    private String titler;

    private String urlLoading;

    @Override
    protected void initId() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        ibCloseRight = (ImageButton) findViewById(R.id.ib_close_right);
        tvTitle = (TextView) findViewById(com.elririo.sdk.R.id.tv_title);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mWebView = (WebView) findViewById(R.id.wv_theme);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_webview_theme);
    }

    @Override
    public void initView() {

        url = getIntent().getStringExtra(WEBVIEW_URL);
        titler = getIntent().getStringExtra(WEBVIEW_TITLE);
        tvTitle.setText(titler);
        // The close button is hidden, so the back button and the hardware back key are the only
        // ways out; the close listener stays attached but cannot be tapped.
        ibCloseRight.setVisibility(View.GONE);
        initWebView();
    }

    @Override
    public void initListener() {
        ibCloseRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back while page history exists and closes the activity only once it is
                // empty.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void initWebView() {

        WebSettings settings = mWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);//设置是否允许webview使用File协议

        settings.setBuiltInZoomControls(false);//设置是否使用内置的缩放机制
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据.
        settings.setBlockNetworkImage(false);// 是否阻止加载网络图片

        if (Build.VERSION.SDK_INT >= 21) {
            // 兼容模式：不加载不安全的脚本与框架
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setDomStorageEnabled(true);

        // A null or empty URL loads nothing and leaves a blank page; the screen is not closed.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the bar is hidden. Lower values show the bar again if it was hidden and
                // update it.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

                // Keeps the header unchanged when the title is part of the URL, e.g. a page whose
                // title is reported as its own address; onPageFinished overwrites it later anyway.
                if (!(url.contains(title))) {
                    tvTitle.setText(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {


            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // Cancels the load on any certificate error.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                tvTitle.setText(webView.getTitle());
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String arg1, String contentDisposition,
                                        String mimetype, long contentLength) {
                downloadByBrowser(url);
            }
        });
    }

    private void downloadByBrowser(String url) {
        // Passes the download URL to whichever app handles ACTION_VIEW for browsable links.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press is handled: it steps back one page or finishes the
        // activity. Repeat events go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
