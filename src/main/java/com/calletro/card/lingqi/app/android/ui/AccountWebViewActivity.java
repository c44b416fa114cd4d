/*
 * Shows a single web page whose address and initial title arrive as Intent extras, in a WebView
 * with JavaScript and DOM storage on and caching off. initId finds the views, initView reads the
 * extras and calls initWebView, which sets up the WebView and loads the address, and initListener
 * wires the buttons. Both the on-screen back button and the hardware back key step back through
 * the WebView's history before finishing the activity. onDestroy detaches the clients and destroys
 * the WebView.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.utils.CommonUtils;
import com.calletro.card.lingqi.app.android.utils.Logger;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 内嵌web页面
 */
public class AccountWebViewActivity extends BaseActivity {

    /**
     * Intent extra key for the address loaded once at the end of initWebView; if the extra is
     * missing or empty, nothing is loaded.
     */
    public static final String WEBVIEW_URL = "WEB_VIEW_URL";
    /**
     * Intent extra key for the starting title, which onPageFinished then replaces with each loaded
     * page's own title.
     */
    public static final String WEBVIEW_TITLE = "WEB_VIEW_TITLE";
    private ImageButton ibBack;
    private ImageButton ibCloseRight;
    private TextView tvTitle;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private LinearLayout activityTheme;
    /**
     * url and titler are filled from the Intent in initView.
     */
    private String url,urlLoading,titler;
    private RelativeLayout rlTopBar;

    @Override
    protected void initId() {
        // initView, initListener and initWebView dereference these fields, so this lookup must run
        // before them.
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        ibCloseRight = (ImageButton) findViewById(R.id.ib_close_right);
        // This title view is looked up with an id from the com.elririo.sdk R class, not the app's own
        // R.
        tvTitle = (TextView) findViewById(com.elririo.sdk.R.id.tv_title);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mWebView = (WebView) findViewById(R.id.wv_theme);
        activityTheme = (LinearLayout) findViewById(R.id.activity_theme);
        rlTopBar = (RelativeLayout) findViewById(R.id.rl_dark_top);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_webview_theme);
    }

    @Override
    public void initView() {
        // Hides the dark top bar for this page.
        rlTopBar.setVisibility(View.GONE);

        url = getIntent().getStringExtra(WEBVIEW_URL);
        titler = getIntent().getStringExtra(WEBVIEW_TITLE);
        tvTitle.setText(titler);
        ibCloseRight.setVisibility(View.GONE);
        initWebView();
    }

    @Override
    public void initListener() {
        ibCloseRight.setOnClickListener(view -> {
            finish();
        });
        // Steps one page back in the WebView's history while there is one, otherwise finishes,
        // matching the hardware back handling in onKeyDown.
        ibBack.setOnClickListener((view) -> {
            if (EmptyUtils.isNotEmpty(mWebView) && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        });
    }

    /**
     * 初始化Webview设置
     */
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();

        //如果访问的页面种有JS那么WebView必须支持JS否则看不到效果。
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);  // 启用或禁止WEBVIEW访问文件数据

        webSettings.setBuiltInZoomControls(false);  // 触摸放大缩小
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存，只从网络获取数据。

        //不阻塞图片加载
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // https pages may load http images, but no http scripts or frames.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDomStorageEnabled(true); //开启dom
        // The client is installed before the loadUrl at the end of this method, so the first
        // navigation already goes through it.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When isClickAllowed returns false the navigation is consumed without loading
                // anything; only when it returns true is the URL loaded in this same WebView.
                if (!CommonUtils.isClickAllowed()) {
                    return true;
                }
                Logger.v("call_http_success:" + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // After the default handling, cancel aborts any page that reports a certificate
                // error instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Replaces the title with the document's title after every finished page,
                // including pages reached through links.
                if (EmptyUtils.isNotEmpty(tvTitle)) {
                    tvTitle.setText(view.getTitle());
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (EmptyUtils.isNotEmpty(mProgressBar)) {
                    // 100 means fully loaded and hides the bar; any lower value shows it again if
                    // hidden and sets it, e.g. 40 after a finished page brings the bar back at 40.
                    if (newProgress == 100) {
                        //加载完毕进度条消失
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        //更新进度
                        if (mProgressBar.getVisibility() == View.GONE) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                        mProgressBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

        });
        // A null or empty address leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking repeat count 0 acts only on the first event of a held key, so holding back
        // steps a single page; returning true consumes the key.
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
        // The null check and the reset below keep this teardown from running twice on the same
        // view.
        if (mWebView != null) {
            //停止加载
            mWebView.stopLoading();
            // Clients are detached before destroy so no further callbacks reach this activity's
            // views after teardown.
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

}
