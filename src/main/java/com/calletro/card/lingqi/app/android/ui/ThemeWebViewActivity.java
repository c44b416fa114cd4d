/*
 * Shows one web page in a WebView from the Tencent smtt SDK, with back, close and share buttons
 * above it. Callers start it through a jump method with a URL and an optional item id, which
 * initView reads before it sets up the WebView. The WebView's clients drive the progress bar and
 * title, send non-http links and downloads to other apps, and pass file-chooser requests to the
 * shared WebCameraHelper, which gets the matching activity result in onActivityResult. Pages reach
 * the app through the JsBridge object: action 1 from a page on the start URL's host posts the item
 * id to the server, and the response code picks the next screen. Sharing goes through ShareSDK to
 * WeChat friends or moments, using the page title or the URL.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.android.lib.widget.BottomView;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.biz.base.JsBridge;
import com.calletro.card.lingqi.app.android.entity.ZeroBuyAuthResBean;
import com.calletro.card.lingqi.app.android.net.retrofit.AppointSubscriber;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.app.android.ui.shop.AliWebViewActivity;
import com.calletro.card.lingqi.app.android.ui.shop.AliauthwebviewActivity;
import com.calletro.card.lingqi.app.android.utils.Logger;
import com.calletro.card.lingqi.app.android.utils.WebCameraHelper;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The activity is the click listener for the toolbar share icon and for the buttons inside the
 * share dialog, so onClick handles view ids from both layouts.
 */
public class ThemeWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read back in initView; both jump methods put an empty title, so the
     * visible title comes from the page itself.
     */
    public static final String WEBVIEW_TITLE = "WEB_VIEW_TITLE";
    public static final String WEBVIEW_URL = "WEB_VIEW_URL";
    public static final String WEBVIEW_FROM = "WEBVIEW_FROM";
    public static final int FROM_WELCOME = 1;

    private ImageView ibBack;

    private ImageView ibCloseRight;

    private ImageView mIvShare;

    private TextView tvTitle;

    private ProgressBar mProgressBar;

    private WebView mWebView;

    /**
     * The start URL after normalisation in initView; the title logic, the redirect check and the
     * JsBridge host check all compare against it.
     */
    private String webUrl;

    private String title;

    /**
     * Item id from the "id" extra, or an empty string when the extra is absent; request sends it
     * as "itemId".
     */
    private String itemId;

    private int mFrom;

    private BottomView mShareDialog;

    /**
     * Starts the page without an item id, so a later JsBridge action 1 posts an empty itemId.
     */
    public static void jump(Context context, String url) {
        Intent intent = new Intent(context, ThemeWebViewActivity.class);
        intent.putExtra(WEBVIEW_TITLE, "");
        intent.putExtra(WEBVIEW_URL, url);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument jump, but also stores the item id under the plain key "id", which
     * initView checks with hasExtra.
     */
    public static void jump(Context context, String url, String id) {
        Intent intent = new Intent(context, ThemeWebViewActivity.class);
        intent.putExtra(WEBVIEW_TITLE, "");
        intent.putExtra(WEBVIEW_URL, url);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Created in initWebView and registered with the page under the JavaScript name "JsBridge";
     * its listener is the only route from page script into this activity.
     */
    public JsBridge jsBridge;

    @Override
    protected void initId() {
        // The title view comes from the R class of another package while the rest come from the
        // app's R; all must exist in activity_webview_theme.
        ibBack = (ImageView) findViewById(R.id.ib_back);
        ibCloseRight = (ImageView) findViewById(R.id.ib_close_right);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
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
        // hasExtra separates a missing id from a present one, so itemId is never null and the JSON
        // body always carries a string.
        if (getIntent().hasExtra("id")) {
            itemId = getIntent().getStringExtra("id");
        } else {
            itemId = "";
        }
        webUrl = getIntent().getStringExtra(WEBVIEW_URL);
        title = getIntent().getStringExtra(WEBVIEW_TITLE);
        mFrom = getIntent().getIntExtra(WEBVIEW_FROM, 0);

        // An empty or null URL closes the screen at once and initWebView never runs, so no clients
        // or bridge get attached.
        if (EmptyUtils.isEmpty(webUrl)) {
            finish();
            return;
        }
        if (!webUrl.startsWith("http")) {
            webUrl = "http://" + webUrl;
        }
        // Uses tvTitle found in initId, so initId must run before this method.
        tvTitle.setText(title);
        ibCloseRight.setVisibility(View.VISIBLE);
        initWebView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                doShare();
                break;
            case R.id.tv_cancel:
                hideShareDialog();
                break;
            case R.id.ll_share_weixin:
                doWxShare(Wechat.NAME);
                break;
            case R.id.ll_share_circle:
                doWxShare(WechatMoments.NAME);
                break;
        }
    }

    /**
     * Safe to call before the dialog exists; it only dismisses a dialog that doDoShare has already
     * created.
     */
    private void hideShareDialog() {
        if (EmptyUtils.isNotEmpty(mShareDialog)) {
            mShareDialog.dismissBottomView();
        }
    }

    @Override
    public void initListener() {
        ibCloseRight.setOnClickListener(view -> finish());

        // Back moves through the WebView's history first and closes the screen only when no
        // earlier page is left; onKeyDown does the same for the hardware key.
        ibBack.setOnClickListener(view -> {
            if (EmptyUtils.isNotEmpty(mWebView) && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        });
        mIvShare.setOnClickListener(this);
    }

    /**
     * Builds the bottom dialog once and reuses it on later taps, so its click listeners are
     * attached only on the first call.
     */
    public void doShare() {
        if (null == mShareDialog) {
            mShareDialog = new BottomView(context, R.style.loadingDialogStyle, R.layout.dialog_share_invite_friend);
            mShareDialog.setAnimation(R.style.BottomToTopAnim);
            View contextView = mShareDialog.getView();

            // Removes every child of the content view's current parent, the content view included,
            // before the button listeners are attached.
            ViewGroup viewGroup = (ViewGroup) contextView.getParent();
            if (EmptyUtils.isNotEmpty(viewGroup)) {
                viewGroup.removeAllViews();
            }
            contextView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            contextView.findViewById(R.id.ll_share_weixin).setOnClickListener(this);
            contextView.findViewById(R.id.ll_share_circle).setOnClickListener(this);
        }
        mShareDialog.showBottomView(true, 217);
    }

    /**
     * Closes the dialog first, then shares the current page as a web page item to the platform
     * named by where (Wechat.NAME or WechatMoments.NAME from onClick).
     */
    private void doWxShare(String where) {
        if (EmptyUtils.isNotEmpty(mShareDialog)) {
            mShareDialog.dismissBottomView();
        }
        Platform.ShareParams wxParas = new Platform.ShareParams();
        // If the title view is empty, the URL is used as both title and text; otherwise the
        // visible title fills both.
        if (EmptyUtils.isEmpty(tvTitle.getText().toString())) {
            wxParas.setTitle(webUrl);
            wxParas.setText(webUrl);
        } else {
            wxParas.setTitle(tvTitle.getText().toString());
            wxParas.setText(tvTitle.getText().toString());
        }
        wxParas.setShareType(Platform.SHARE_WEBPAGE);
        wxParas.setUrl(webUrl);
        // The thumbnail is the app launcher icon, decoded again on every share.
        wxParas.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        Platform wxPlatform = ShareSDK.getPlatform(where);
        wxPlatform.share(wxParas);
    }

    private void initWebView() {

        WebSettings settings = mWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);//设置是否允许webview使用File协议

        settings.setBuiltInZoomControls(false);//设置是否使用内置的缩放机制
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        // No cache is used, so every load fetches the page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据.
        settings.setBlockNetworkImage(false);// 是否阻止加载网络图片

        if (Build.VERSION.SDK_INT >= 21) {
            // 兼容模式：不加载不安全的脚本与框架
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setDomStorageEnabled(true);

        // The load is started here, before the chrome client, the view client and the JavaScript
        // bridge below are attached.
        if (!TextUtils.isEmpty(webUrl)) {
            mWebView.loadUrl(webUrl);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (EmptyUtils.isNotEmpty(mProgressBar)) {
                    // Progress 100 hides the bar; any lower value shows it again if hidden and
                    // updates it, so a new navigation makes it reappear.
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

                if (!(webUrl.contains(title)) && EmptyUtils.isNotEmpty(tvTitle)) {
                    tvTitle.setText(title);
                }
                super.onReceivedTitle(view, title);
            }

            // Old-style file chooser: the single-Uri callback is stored on the shared helper,
            // which shows its picker and completes the callback when onActivityResult forwards the
            // result.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                WebCameraHelper.getInstance().mUploadMessage = uploadMsg;
                WebCameraHelper.getInstance().showOptions(ThemeWebViewActivity.this);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                WebCameraHelper.getInstance().mUploadMessage = uploadMsg;
                WebCameraHelper.getInstance().showOptions(ThemeWebViewActivity.this);
            }

            // Newer file chooser: the Uri[] callback goes to a different helper field; returning
            // true tells the WebView that the callback will be invoked later.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                WebCameraHelper.getInstance().mUploadCallbackAboveL = filePathCallback;
                WebCameraHelper.getInstance().showOptions(ThemeWebViewActivity.this);
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            String referer = "http://test.app.example";

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no view or an empty URL, false lets the WebView load the URL itself.
                if (view == null || TextUtils.isEmpty(url)) {
                    return false;
                }
                Logger.v("call_http_success666:" + url);
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // A navigation with an UNKNOWN_TYPE hit test, no extra and a URL equal to the
                // start URL is loaded normally; every other URL goes through the scheme check
                // below.
                if (!TextUtils.isEmpty(url) && hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE && hitTestResult.getExtra() == null && url.equals(webUrl)) {
                    return false;
                } else {
                    try {
                        // Only URLs that parseScheme marks as non-http are turned into intents;
                        // http and https URLs fall through to the default handling at the end.
                        if (parseScheme(url)) {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            // Clearing the component and selector means the parsed intent can only
                            // reach activities through their intent filters, not name one
                            // directly.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            if (intent != null) {
                                startActivity(intent);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or launch failure, such as no app for the scheme, returns
                        // false, so the WebView tries to load the URL itself.
                        return false;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Below API 24 this overload does not inspect the request and returns false, so
                // the WebView loads it.
                if (Build.VERSION.SDK_INT < 24) {
                    return false;
                }
                Uri uri = request.getUrl();
                Logger.v("call_http_success7777:uri=" + uri + "\nuri.getPath=" + uri.getPath() + "\nuri.getScheme=" + uri.getScheme());
                if (view == null || TextUtils.isEmpty(request.getUrl().toString())) {
                    return false;
                } else {
                    // A redirect whose target equals the start URL is consumed with true, so the
                    // WebView does not follow it.
                    if (request.isRedirect() && request.getUrl().toString().equals(webUrl)) {
                        return true;
                    }
                    String url;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        url = request.getUrl().toString();
                    } else {
                        url = request.toString();
                    }
                    try {
                        if (parseScheme(url)) {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            intent.setSelector(null);
                            if (intent != null) {
                                startActivity(intent);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        // Unlike the string overload, a failure here returns true, so the WebView
                        // drops the navigation instead of loading it.
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }


            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // After the default handling, every SSL error cancels the load, so the page with
                // the certificate problem does not display.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // When a page finishes, its own title replaces the text, even one that
                // onReceivedTitle skipped because the URL contained it.
                if (EmptyUtils.isNotEmpty(tvTitle)) {
                    tvTitle.setText(webView.getTitle());
                }
            }
        });

        // Every download the page starts is handed to an outside app through downloadByBrowser;
        // nothing is saved by this activity.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            downloadByBrowser(url);
        });
        jsBridge = new JsBridge(ThemeWebViewActivity.this);
        jsBridge.setActionListener(new JsBridge.ActionListener() {
            @Override
            public void action(int which, String params) {
                switch (which) {
                    case 1:
                        // 只接受本页所在站点的请求
                        if (TextUtils.equals(Uri.parse(webUrl).getHost(), Uri.parse(String.valueOf(mWebView.getUrl())).getHost())) {
                            request(params);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        // The name given here is the global object name page scripts use to call the bridge.
        mWebView.addJavascriptInterface(jsBridge, "JsBridge");
    }

    //1、 先校验授权状态
    //2 如果未授权，则跳转授权页面
    //3 如果已授权，则直接跳转链接
    private void request(String params) {
        // The body is a JSON object with the single key itemId; an empty id is still sent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("itemId", itemId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toJSONString());
        BaseCom.freeBuyGoodsClick(SharedPreferenceUtil.getUserSessionKey(), requestBody, new AppointSubscriber<ZeroBuyAuthResBean>() {
            @Override
            public void onNext(ZeroBuyAuthResBean zeroBuyAuthResBean) {
                super.onNext(zeroBuyAuthResBean);
                if (zeroBuyAuthResBean != null && zeroBuyAuthResBean instanceof ZeroBuyAuthResBean) {
                    // Code 100 reads "url" and "PID" from the JSON params the page passed to the
                    // bridge and opens AliWebViewActivity with them.
                    if (zeroBuyAuthResBean.getCode() == 100) {
                        JSONObject jsonObject = JSON.parseObject(params);
                        Intent intent = new Intent(context, AliWebViewActivity.class);
                        intent.putExtra("url", jsonObject.getString("url"));
                        intent.putExtra("PID", jsonObject.getString("PID"));
                        context.startActivity(intent);
                    } else if (zeroBuyAuthResBean.getCode() == 102) {
                        Intent intent = new Intent(ThemeWebViewActivity.this, AliauthwebviewActivity.class);
                        intent.putExtra("itemid", itemId);
                        startActivity(intent);
                    }
                }
            }
        });
    }


    //是否是其他链接
    private boolean parseScheme(String url) {
        return (!url.startsWith("http") && !url.startsWith("https"))
                || url.startsWith("alipay") || url.startsWith("weixin");
    }

    /**
     * Opens the URL in whatever app handles a browsable VIEW intent; if none exists, the exception
     * is dropped and nothing happens.
     */
    private void downloadByBrowser(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception exception) {
            // 没有可处理该链接的应用时忽略
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled, so repeats from a held key go to the default
        // handling instead of stepping back through several pages.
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
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {

        // The clients are detached and loading stopped before destroy, and the field is set to
        // null so later code can test for it.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }

        // Dismisses the share dialog if it was ever created, so it does not outlive the activity.
        hideShareDialog();
        super.onDestroy();
    }

    private boolean captureVideoFromCamera() {
        File saveDir = null;

        // 保存优先级：getExternalCacheDir()：getCacheDir()
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            saveDir = getExternalCacheDir();
        }

        if (saveDir == null) {
            saveDir = getCacheDir();
        }

        // 以当前时间戳命名视频文件
        File videoFile = new File(saveDir, System.currentTimeMillis() + ".mp4");

        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (Build.VERSION.SDK_INT > 23) {
            //通过FileProvider创建一个content类型的Uri
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".h5sdk.fileprovider", videoFile);
            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
            takeVideoIntent.addCategory(Intent.CATEGORY_DEFAULT);
        }

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivityForResult(takeVideoIntent, REQUEST_CODE_RECORDER_VIDEO);
                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
        } else {
            Toast.makeText(this, "请开启相机权限", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    Uri imageUri; //记录拍照图片保存地址
    private static int REQUEST_CODE_RECORDER_VIDEO = 0x1021;
    private static int REQUEST_CODE_RECORDER_IMAGE = 0x1022;

    private boolean captureImageFromCamera() {
        File saveDir = null;

        // 保存优先级：getExternalCacheDir()：getCacheDir()
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            saveDir = getExternalCacheDir();
        }

        if (saveDir == null) {
            saveDir = getCacheDir();
        }

        // 以当前时间戳命名图片文件
        File imageFile = new File(saveDir, System.currentTimeMillis() + ".jpg");

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT > 23) {
            //通过FileProvider创建一个content类型的Uri，进行封装
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".h5sdk.fileprovider", imageFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(imageFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            takePictureIntent.addCategory(Intent.CATEGORY_DEFAULT);
        }

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivityForResult(takePictureIntent, REQUEST_CODE_RECORDER_IMAGE);
                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
        } else {
            Toast.makeText(this, "请开启相机权限", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result goes to the shared helper after the default handling, so it can complete
        // whichever file-chooser callback the WebView stored earlier.
        WebCameraHelper.getInstance().onActivityResult(requestCode, resultCode, data);

    }
}
