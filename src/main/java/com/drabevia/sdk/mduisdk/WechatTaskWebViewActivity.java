package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevia.sdk.mduisdk.customview.TitleBar;
import com.drabevia.sdk.mduisdk.task.TaskModels.TaskInfo;
import com.drabevia.sdk.mduisdk.util.AppInstallUtil;
import com.drabevia.sdk.mduisdk.util.DeviceUtil;
import com.drabevia.sdk.mduisdk.util.HttpUtils;
import com.drabevia.sdk.mduisdk.util.ImageLoader;
import com.drabevia.sdk.mduisdk.util.Logger;
import com.drabevia.sdk.mduisdk.util.ToastManager;
import com.drabevia.sdk.mduisdk.util.WechatShare;
import com.elririo.sdk.util.Md5Utils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//微信聚合任务h5 处理页面中的 mdtec:// 事件
public class WechatTaskWebViewActivity extends BaseActivity {
    private WebView webView;
    private TitleBar titleBar;
    private RelativeLayout bottomLayout;
    private TextView installButton;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * Built once in initViews; its confirm button opens the system uninstall screen for a fixed
     * package.
     */
    private ConfirmDialog uninstallDialog;
    /**
     * Set by loadInitialUrl to either the "url" extra or the result of buildPageUrl.
     */
    String currentUrl;
    /**
     * Released in onDestroy, after which this field is null.
     */
    private Handler handler = new Handler();
    /**
     * Copied from the "refresh" extra: 1 when the activity was opened by jumpToNewPage, otherwise
     * 0.
     */
    int refreshFlag = 0;

    /**
     * When non-empty, URL-decoded and used by buildPageUrl as the base in place of the built-in
     * test and production addresses.
     */
    public static String h5Url = "";
    /**
     * Requested as-is by loadThirdShareApps, with no parameters appended after the trailing '?'.
     */
    public static String shareAppsUrl = "https://ad.adsdk.example/api/ads/getThirdShareAppids?";

    /**
     * Created on the first showSharePopup call and reused for every later share.
     */
    PopupWindow sharePopup;
    private Window window;
    /**
     * Captured when the popup is first built; its alpha is set to 0.5 on show and back to 1.0 on
     * dismiss.
     */
    private WindowManager.LayoutParams layoutParams;
    ImageView shareBackground;
    /**
     * Holds the two values WechatShare.parseShareInfo returns for the chosen installed package, or
     * two nulls when none match; being static, it is shared by all instances.
     */
    public static String[] miniProgramInfo = new String[2];


    /**
     * Kept in a field because the click listeners are created only once, so they must read the
     * latest task rather than the one current when the popup was built.
     */
    private TaskInfo shareTaskInfo;

    /**
     * The first call inflates the view, wires the buttons and creates the popup; later calls only
     * swap shareTaskInfo, reload the background image, dim the window and show the popup again.
     */
    private void showSharePopup(TaskInfo taskInfo){
        shareTaskInfo = taskInfo;
        if (sharePopup == null){
            View shareView = LayoutInflater.from(this).inflate(R.layout.mdtec_share_view,null);
            shareBackground = shareView.findViewById(R.id.iv_background);
            final View shareLayout = shareView.findViewById(R.id.ll_share);
            //设置点击事件
            shareView.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The friend share and its click report run on a new thread, and the popup is
                    // dismissed at once without waiting for them.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WechatShare.shareToWechat(WechatTaskWebViewActivity.this,shareTaskInfo,shareLayout);
                            //上报微信分享点击
                            Map<String, Object> payParams = new HashMap<>();
                            payParams.put("type", "WechatFriendShareCli");
                            HttpUtils.postAd(payParams, WechatTaskWebViewActivity.this, null);
                        }
                    }).start();
                    if (sharePopup != null && sharePopup.isShowing()){
                        sharePopup.dismiss();
                    }
                }
            });
            View llMoment = shareView.findViewById(R.id.ll_moment);
            // Visibility is fixed from WechatShare.momentsFlag when the popup is built; a later
            // change to the flag has no effect on the popup already created.
            if (WechatShare.momentsFlag == 1){
                llMoment.setVisibility(View.VISIBLE);
            }else{
                llMoment.setVisibility(View.GONE);
            }
            llMoment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs on the UI thread and passes filePath, which handleShareMiniProgram
                    // fills with the share title.
                    WechatShare.shareToMoments(WechatTaskWebViewActivity.this,1,shareLayout,shareTaskInfo.getFilePath());
                    //上报微信分享点击
                    Map<String, Object> payParams = new HashMap<>();
                    payParams.put("type", "WechatMomentsShareCli");
                    HttpUtils.postAd(payParams,WechatTaskWebViewActivity.this, null);
                    if (sharePopup != null && sharePopup.isShowing()){
                        sharePopup.dismiss();
                    }
                }
            });
            shareView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sharePopup != null && sharePopup.isShowing()){
                        sharePopup.dismiss();
                    }
                }
            });
            sharePopup = new PopupWindow(this);
            sharePopup.setContentView(shareView);
            sharePopup.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
            sharePopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // Focusable so the popup takes key input, and outside touches are allowed so a tap
            // outside can close it and restore full alpha through the dismiss listener.
            sharePopup.setFocusable(true);
            sharePopup.setOutsideTouchable(true);
            sharePopup.setBackgroundDrawable(null);
            window = getWindow();
            layoutParams = window.getAttributes();
            // 当弹出popupWindow时，背景变半透明
            // 当popupWindow消失时，背景恢复100不透明
            sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    layoutParams.alpha = 1.0f;
                    window.setAttributes(layoutParams);
                }
            });

        }
        // downloadUrl holds the decoded qrCode parameter, so the popup background shows the mini
        // program code image.
        ImageLoader.load(taskInfo.getDownloadUrl(),shareBackground);
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
        // Anchored to the activity's content root at the bottom edge; the width set above makes it
        // span the screen.
        sharePopup.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

    }
    /**
     * 加载第三方分享应用列表
     */
    private void loadThirdShareApps() {
        HttpUtils.get(shareAppsUrl,new HttpCallback(){
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    List<String> idsList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        String packageId = object.optString("package");
                        idsList.add(packageId);
                    }
                    // An empty server list leaves miniProgramInfo exactly as it was.
                    if (idsList.size() > 0) {
                        ArrayList installApps = AppInstallUtil.getInstalledPackages(WechatTaskWebViewActivity.this);
                        Logger.info("ContentValues", "获取app安装列表installApps=" + installApps);
                        // retainAll keeps only ids also found in the installed list; when that
                        // list is null the server ids are kept unfiltered.
                        if (installApps != null)
                            idsList.retainAll(installApps);
                        Logger.info("ContentValues", "交集为=" + idsList);
                        if (idsList.size() > 0) {
                            //可能出现多应用微信分享
                            int size = idsList.size();
                            // nextInt(size) returns 0 to size-1, so with three matching packages
                            // the index is 0, 1 or 2, each equally likely.
                            int randNum = new Random().nextInt(size);
                            Logger.info("ContentValues", "随机调用id索引=" + randNum);
                            if (randNum < idsList.size()){
                                //随机取一个
                                String shareInfo[] = WechatShare.parseShareInfo(idsList.get(randNum));
                                if (shareInfo != null){
                                    // Written into the existing array rather than replacing it, so
                                    // anyone holding a reference to miniProgramInfo sees the new
                                    // values.
                                    miniProgramInfo[0] = shareInfo[0];
                                    miniProgramInfo[1] = shareInfo[1];
                                }

                            }
                        } else {
                            // When no listed package is installed, both slots become null.
                            miniProgramInfo = new String[2];
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and miniProgramInfo keeps its previous
                    // values.
                    e.printStackTrace();
                }
            }

            // Request failures are ignored and leave the share state unchanged.
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onFailure() {
            }
        });
    }
    /**
     * For "type=openMarket&marketPackage=a.b&keyword=x%20y" this yields marketPackage "a.b" and
     * keyword "x y"; without a marketPackage nothing is opened.
     */
    private void handleOpenMarket(String url) {
        String[] split = url.split("&");
        String marketPackage = "";
        String keyword = "";
        for (String pa : split) {
            if (pa.contains("marketPackage=")) {
                marketPackage = URLDecoder.decode(pa.replace("marketPackage=", ""));
            } else if (pa.contains("keyword=")){
                keyword = URLDecoder.decode(pa.replace("keyword=", ""));
            }
        }
        if (!TextUtils.isEmpty(marketPackage)){
            openMarketSearch(keyword, marketPackage);
        }
    }

    /**
     * 加载页面
     */
    private void loadInitialUrl() {
        // buildPageUrl always runs, even when an intent URL then replaces its result.
        currentUrl = buildPageUrl();
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            currentUrl = getIntent().getStringExtra("url");
            // refresh is read only when a "url" extra is present, so a default launch keeps
            // refreshFlag at 0.
            refreshFlag = getIntent().getIntExtra("refresh", 0);
        }
        webView.loadUrl(currentUrl);
    }

    /**
     * Every fragment containing "content=" overwrites the previous one, so the last one wins; an
     * empty result shows no toast.
     */
    private void handleToast(String url) {
        String[] split = url.split("&");
        String content = "";
        for (int i = 0; i < split.length; i++) {
            String param = split[i];
            if (param.contains("content=")) {
                content = URLDecoder.decode(param.replace("content=", ""));
            }
        }

        if (!TextUtils.isEmpty(content)){
            ToastManager.showToast(WechatTaskWebViewActivity.this, content);
        }
    }

    /**
     * 设置webview
     */
    private void setupWebView() {
        // 实现自定义解析器
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            // Branches are tested in order with substring checks and the first match wins, so a
            // jumpNewPage link whose page URL contains "toastStr" still opens a new page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlParams) {
                if (urlParams.contains("mdtec://")) {
                    String url = urlParams.replace("mdtec://", "");

                    if (url.contains("openMiniProgram")) {
                        handleOpenMiniProgram(url);
                    }else if (url.contains("shareMiniProgram")) {
                        handleShareMiniProgram(url);
                    }   else if (url.contains("jumpNewPage")) {
                        jumpToNewPage(url);
                    }   else if (url.contains("toastStr")) {
                        handleToast(url);
                    }else if (url.contains("openMarket")) {
                        handleOpenMarket(url);
                    } else if (url.contains("copyWord")) {
                        copyToClipboard(url);
                    } else if (url.contains("refreshPage")) {
                        webView.reload();
                    } else if (url.contains("finishPage")) {
                        finish();
                    }
                    // Returns true for every mdtec link, including ones with no matching action,
                    // so the WebView never tries to load the custom scheme.
                    return true;
                } else if (urlParams.contains("mqqapi://microapp/open?")) {
                    // Handled only when "url=" appears exactly once; otherwise control falls
                    // through to the default at the end.
                    String[] split = urlParams.split("url=");
                    if (split != null && split.length == 2){
                        try {
                            // Parsed as an intent: URI; a parse or launch failure is only logged,
                            // and the navigation is still reported as handled.
                            Intent intent = Intent.parseUri(urlParams, Intent.URI_INTENT_SCHEME);
                            // 不允许网页指定目标组件
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return true;
                    }
                } else if (urlParams.contains("m.q.qq.com")){
                    // Loaded into this WebView, and true is returned so the original navigation is
                    // not handled a second time.
                    webView.loadUrl(urlParams);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, urlParams);
            }
        });
        //支持js
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources; the built-in base
            // addresses in buildPageUrl use plain HTTP.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // No cache, so every load and reload fetches the page again from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * 跳转新页面
     *
     * @param url 链接
     */
    private void jumpToNewPage(String url) {
        // The new activity receives everything after the "type=jumpNewPage&pageUrl=" prefix, left
        // undecoded, so "type=jumpNewPage&pageUrl=page?a=1&b=2" opens "page?a=1&b=2" with its own
        // parameters kept.
        Intent intent = new Intent(this, WechatTaskWebViewActivity.class);
        intent.putExtra("url", url.replace("type=jumpNewPage&pageUrl=", ""));
        intent.putExtra("refresh", 1);
        startActivity(intent);
    }


    /**
     * Must run before setupWebView and loadInitialUrl, because it is what assigns webView and the
     * other view fields.
     */
    private void initViews() {
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.PREFS_NAME, Activity.MODE_PRIVATE);
        setContentView(R.layout.mdtec_activity_webview_common);
        titleBar = findViewById(R.id.titlebar);
        webView = findViewById(R.id.webview);
        bottomLayout = findViewById(R.id.rl_bottom);
        installButton = findViewById(R.id.tv_install);
        progressBar = findViewById(R.id.progressbar);
        progressText = findViewById(R.id.tv_progress);
        bottomLayout.setVisibility(View.GONE);

        // A custom title saved under this preference key replaces the default title when it is
        // non-empty.
        String titleText = sharedPreferences.getString("metec_wechat_title", "");
        if (!TextUtils.isEmpty(titleText)) {
            titleBar.setTitleText(titleText);
        } else {
            titleBar.setTitleText("微信聚合任务");
        }

        //是否显示反馈
        titleBar.setFeedbackVisible(0);
        titleBar.setUrlActivity("com.drabevia.sdk.mduisdk.WechatTaskWebViewActivity");
        //卸载弹框
        uninstallDialog = new ConfirmDialog(this, null, "检测到手机存在该应用，需要卸载后重新安装才可以得到金币", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSure() {
                Intent intent = new Intent(Intent.ACTION_DELETE);
                // Opens the system uninstall screen for this fixed package; nothing is removed
                // unless the user confirms there.
                intent.setData(Uri.parse("package:com.example.partnerapp"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        uninstallDialog.setSureText("卸载");
        uninstallDialog.setCancelText("取消");
    }

    /**
     * Each fragment goes through two separate if-chains, so keys from both groups are read; the
     * values are stored in TaskInfo fields whose names differ from their meaning, as the trailing
     * notes record.
     */
    private void handleShareMiniProgram(String url) {
        TaskInfo currentTaskInfo = new TaskInfo();
        String shareTitle = "";//分享标题
        String appId = "";
        String miniProgramId = "";
        String jumpUrl = "";//分享出去的点击链接
        String shareEnterPath = "";//默认首页分享的页面
        String shareImg = "";//分享出去的图片
        String qrCode = "";//分享出去的小程序码
        int jumptype = 0;//跳转正式版 还是测试版
        String[] split = url.split("&");
        if (split != null && split.length > 0) {
            for (String param : split) {
                if (param.contains("appId=")) {
                    appId = param.replace("appId=", "");
                } else if (param.contains("miniProgramId=")) {
                    miniProgramId = param.replace("miniProgramId=", "");
                } else if (param.contains("jumpurl=")) {
                    jumpUrl = param.replace("jumpurl=", "");
                } else if (param.contains("shareTitle=")) {
                    shareTitle = param.replace("shareTitle=", "");
                } else if (param.contains("shareEnterPath=")) {
                    shareEnterPath = param.replace("shareEnterPath=", "");
                }

                if (param.contains("shareEnterPath=")) {
                    shareEnterPath = param.replace("shareEnterPath=", "");
                } else if (param.contains("shareImg=")) {
                    shareImg = param.replace("shareImg=", "");
                } else if (param.contains("qrCode=")) {
                    qrCode = param.replace("qrCode=", "");
                } else if (param.contains("jumptype=")) {
                    // A non-numeric jumptype throws NumberFormatException out of this handler, and
                    // the popup is not shown.
                    jumptype = Integer.parseInt(param.replace("jumptype=", ""));
                }else if (param.contains("wechat_share_id=")){
                    // Sets static state that WechatShare keeps after this popup closes; this value
                    // is not URL-decoded.
                    WechatShare.shareId = param.replace("wechat_share_id=", "");
                }
            }

            shareTitle = URLDecoder.decode(shareTitle);
            appId = URLDecoder.decode(appId);

            currentTaskInfo.setAppId(appId);
            currentTaskInfo.setFilePath(shareTitle);//分享标题
            currentTaskInfo.setVersionName(shareTitle);//分享标题
            currentTaskInfo.setPackageName(URLDecoder.decode(shareEnterPath));//分享出去的页面id
            // Decoded twice, so an image parameter encoded twice comes back as plain text, for
            // example "%2541" becomes "%41" and then "A".
            currentTaskInfo.setIconUrl(URLDecoder.decode(URLDecoder.decode(shareImg)));//分享的图片
            currentTaskInfo.setTaskStatus(jumptype);//分享的类型
            currentTaskInfo.setIconPath(URLDecoder.decode(jumpUrl));//分享点击的链接
            currentTaskInfo.setDownloadUrl(URLDecoder.decode(qrCode));//分享生成的小程序码
            currentTaskInfo.setAppName(URLDecoder.decode(miniProgramId));//小程序id
            showSharePopup(currentTaskInfo);
        }
    }



    /**
     * 打开一个小程序
     *
     * @param url 链接
     */
    private void handleOpenMiniProgram(String url) {
        String appId = "";
        String miniProgramId = "";
        String jumpUrl = "";
        int jumptype = 0;
        String[] split = url.split("&");
        if (split != null && split.length > 0) {
            for (String param : split) {
                if (param.contains("appId=")) {
                    appId = param.replace("appId=", "");
                } else if (param.contains("miniProgramId=")) {
                    miniProgramId = param.replace("miniProgramId=", "");
                } else if (param.contains("jumpurl=")) {
                    jumpUrl = param.replace("jumpurl=", "");
                } else if (param.contains("jumptype=")) {
                    jumptype = Integer.parseInt(param.replace("jumptype=", ""));
                }
            }
        }
        // Built with the appId the page sent, or an empty string when that parameter is missing.
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId; // 小程序原始id
        req.path = jumpUrl;            //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // Defaults to 0 when the link has no jumptype.
        req.miniprogramType = jumptype;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * The base URL already has a '?' inside its hash fragment, so the signed parameters are joined
     * with '&' rather than a new '?'.
     */
    public String buildPageUrl() {
        Logger.error("mdsdk", "h5 " + h5Url);
        String baseUrl = "";
        if (!TextUtils.isEmpty(h5Url)) {
            // h5Url is URL-decoded before use.
            baseUrl = URLDecoder.decode(h5Url);
        } else {
            baseUrl = AdManager.testMode ? "http://test.minih5.adsdk.example/#/?api_host=http://testad.adsdk.example/api/" : "http://minih5.adsdk.example/#/?api_host=http://ad.adsdk.example/api/";
        }

        StringBuilder sb = new StringBuilder();
        String cid = AdManager.getInstance(this).getValue(Constants.CID_KEY);
        String cuid = AdManager.getInstance(this).getValue(Constants.CUID_KEY);
        String secretKey = AdManager.getInstance(this).getValue(Constants.SIGN_KEY);
        sb.append("cid=").append(cid)
                .append("&cuid=").append(cuid)
                .append("&deviceid=").append(DeviceUtil.getDeviceId(this))
                .append("&osversion=").append(Build.VERSION.RELEASE)//安卓版本
                .append("&phonemodel=").append(Build.MODEL.replaceAll(" ", ""))//手机型号,去掉空格
                .append("&time=").append(System.currentTimeMillis());
        // The signature is the MD5 of the parameter string through time with the secret appended,
        // for example md5("cid=1&cuid=2&...&time=T" + key); sign and sdkversion come after it, so
        // they are not covered.
        String signParams = sb.toString() + secretKey;
        String sign = Md5Utils.md5(signParams);

        sb.append("&sign=").append(sign);
        sb.append("&sdkversion=").append(AdManager.sdkVersion);
        String requestUrl = baseUrl + "&" + sb.toString();

        return requestUrl;
    }

    /**
     * Shows the success toast before the clipboard is written, and shows it even when no text
     * parameter was found.
     */
    public void copyToClipboard(String url) {
        String[] split = url.split("&");
        String label = "";
        String text = "";
        for (String pa : split) {
            if (pa.contains("label=")) {
                label = URLDecoder.decode(pa.replace("label=", ""));
            } else if (pa.contains("text=")) {
                text = URLDecoder.decode(pa.replace("text=", ""));
            }
        }
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, text);
        cm.setPrimaryClip(clipData);
    }

    public void openMarketSearch(String keyword, String marketPackage) {
        try {
            // The keyword goes into the query unencoded; handleOpenMarket has already URL-decoded
            // it.
            Uri uri = Uri.parse("market://search?q=" + keyword);
            Intent intentMarket = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPackage)) {
                // Restricts the intent to the requested market app instead of letting the system
                // offer a chooser.
                intentMarket.setPackage(marketPackage);
            }
            intentMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views first, then the client and settings, then the first load, and
        // finally the share-app request, which runs while the page loads.
        initViews();
        setupWebView();
        loadInitialUrl();
        loadThirdShareApps();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any posted callbacks so none run after the activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, the first one included, so coming back from WeChat, the market or
        // an uninstall asks the page to refresh its task state.
        super.onResume();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // evaluateJavascript exists only on API 19 and later; older devices fall back to a
                // javascript: URL, which returns no value.
                webView.evaluateJavascript("javascript:refreshPage()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Logger.error("wxtask", "value:" + value);
                    }
                });
            }else {
                webView.loadUrl("javascript:refreshPage()");
            }
        } catch (Exception e) {
            // A script failure is only logged, so a page without refreshPage() does not stop the
            // resume.
            e.printStackTrace();
        }
    }
}
