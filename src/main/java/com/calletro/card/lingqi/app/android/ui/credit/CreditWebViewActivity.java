/*
 * Hosts a page in the Tencent X5 WebView, using the URL and initial title passed as the
 * WEB_VIEW_URL and WEB_VIEW_TITLE extras. initView reads the extras and calls initWebView. That
 * method configures settings, starts loading and installs clients that drive the progress bar and
 * title, keep http navigation inside the view, hand other schemes to external apps and send
 * downloads to a browser. The back button and the hardware back key both step back through page
 * history before finishing. onDestroy detaches the clients and destroys the view.
 */
package com.calletro.card.lingqi.app.android.ui.credit;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.utils.CommonUtils;
import com.calletro.card.lingqi.app.android.utils.Logger;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CreditWebViewActivity extends BaseActivity {

    public final static String WEBVIEW_URL = "WEB_VIEW_URL";
    public final static String WEBVIEW_TITLE = "WEB_VIEW_TITLE";

    private ImageButton ibBack;
    private ImageButton ibCloseRight;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private String urlLoading;
    private TextView tvTitle;
    private String url;
    private String titler;
    private LinearLayout activityTheme;

    @Override
    protected void initId() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        ibCloseRight = (ImageButton) findViewById(R.id.ib_close_right);
        // The title view id comes from the com.elririo.sdk resource class, not from the app's own
        // R.
        tvTitle = (TextView) findViewById(com.elririo.sdk.R.id.tv_title);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mWebView = (WebView) findViewById(R.id.wv_theme);
        activityTheme = (LinearLayout) findViewById(R.id.activity_theme);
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
        // With the close button hidden, the back button is the visible way out of the page.
        ibCloseRight.setVisibility(View.GONE);
        initWebView();
    }

    @Override
    public void initListener() {
        ibCloseRight.setOnClickListener(v -> {
            finish();
        });

        ibBack.setOnClickListener(v -> {
            // Back walks the page history first and finishes only when there is nothing left to go
            // back to.
            if (EmptyUtils.isNotEmpty(mWebView) && mWebView.canGoBack()) {
                mWebView.goBack();
                return;
            }
            finish();
        });
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(2);//设置缓存: 不使用缓存
        webSettings.setBlockNetworkImage(false);
        // Mixed-content settings exist from API 21 on. Compatibility mode lets a secure page load
        // some insecure resources such as images.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDomStorageEnabled(true);

        // Loading starts before the clients below are installed. With a null or empty URL nothing
        // is loaded and the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) { // Activity和Webview根据加载程度决定进度条的进度大小
                // 当加载到100%的时候 进度条自动消失
                if (EmptyUtils.isNotEmpty(mProgressBar)) {
                    // At 100 the bar hides. Any lower value reshows it if it was hidden and sets
                    // its progress, so each new navigation brings the bar back.
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        if (mProgressBar.getVisibility() == View.GONE) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                        mProgressBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Here url is the launch URL field. A title contained in that string, such as the
                // URL itself, is ignored, so the header keeps its previous text.
                if (!url.contains(title)) {
                    if (EmptyUtils.isNotEmpty(tvTitle)) {
                        tvTitle.setText(title);
                    }
                }
                super.onReceivedTitle(view, title);
            }

        });


        mWebView.setWebViewClient(new WebViewClient() {


            // 拦截资源请求
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Navigations within a second of the last are swallowed, and the page stays where
                // it is.
                if (!CommonUtils.isClickAllowed()) {
                    return true;
                }
                Logger.v("call_http_success:" + url);
                try {

                    // Any URL starting with http, https included, is reloaded in this same
                    // WebView, and returning true stops the default navigation.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        webView.loadUrl(url);
                        return true;
                    }
                    // Otherwise allow the OS to handle it
                    // 处理自定义scheme
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // Other schemes are parsed as intent URIs and launched in a new task. Clearing
                    // the component and selector means the system resolves the intent only by its
                    // action, data and categories, not by a class named in the URI.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (intent != null) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    return true; // 没有安装该app时触发异常，不跳转
                }
                // Every path returns true, so the WebView never navigates on its own. All
                // navigation goes through loadUrl or startActivity above.
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // Any SSL error cancels that load instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // When a page finishes, the header takes the document's title, which bypasses the
                // URL filter in onReceivedTitle.
                if (EmptyUtils.isNotEmpty(tvTitle)) {
                    tvTitle.setText(webView.getTitle());
                }
            }
        });

        // Downloads are not handled in the app. The file URL is opened with an ACTION_VIEW intent
        // so a browser or other app can take it.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> downloadByBrowser(url));

    }

    private void downloadByBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled, so holding the key does not step
        // back repeatedly. Other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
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
        // The clients are detached before destroy so no callback reaches this activity during
        // teardown. Nulling the field makes a second call do nothing.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
