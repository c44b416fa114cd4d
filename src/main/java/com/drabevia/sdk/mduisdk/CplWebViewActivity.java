package com.drabevia.sdk.mduisdk;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevia.sdk.mduisdk.customview.TitleBar;
import com.drabevia.sdk.mduisdk.download.DownloadManager;
import com.drabevia.sdk.mduisdk.util.AppInstallUtil;
import com.drabevia.sdk.mduisdk.util.Logger;
import com.elririo.sdk.download.DownloadUtils;

import java.io.File;
import java.net.URLDecoder;

/**
 * Acts as the click listener for the title bar's back control, the progress label and the bottom
 * layout, and as the listener of each DownloadManager it creates.
 */
public class CplWebViewActivity extends BaseActivity implements View.OnClickListener, DownloadManager.DownloadListener {

    private WebView webView;
    private TitleBar titleBar;
    private FrameLayout bottomLayout;


    private DownloadManager downloader;
    private TextView progressText;
    private InstallReceiver installReceiver;
    private RelativeLayout bottomBar;
    private ProgressBar progressBar;

    private SharedPreferences sp;
    private String installedPackage;
    private String packageName;
    /**
     * Only the value "1", taken from a link's isuninstall parameter, can lead to the uninstall
     * prompt.
     */
    private String uninstallFlag = "0";
    /**
     * Base directory Downloads/external_files/ on shared storage; handleDownloadUri resets it and
     * appends the APK name, and InstallReceiver deletes the file it names after an install.
     */
    private String filePath =new StringBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
            .append(File.separator).append("external_files")
            .append(File.separator).toString();
    private com.drabevia.sdk.mduisdk.report.StatReporter reporter;
    private String adId = "";
    private String pageUrl = "";
    /**
     * Host of the start URL, set in initWebView and compared by isTaskPage.
     */
    private String startHost;
    private Context context;
    private ConfirmDialog dialog;
    /**
     * Default uninstall prompt, passed to the dialog when it is built; a link's uninstallMsg
     * parameter replaces it.
     */
    private String uninstallMsg = "因游戏方要求，需卸载旧版重新安装";

    private void handleDownloadUri(Uri data) {
        // Saved before the permission check so onRequestPermissionsResult can replay the same link
        // after a grant; request code 1 must match the case there.
        pendingUri = data;
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //需要申请权限
            ActivityCompat.requestPermissions(CplWebViewActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            return;
        }
        String appUrl = data.getQueryParameter("appUrl");
        if (!TextUtils.isEmpty(appUrl)) {
            appUrl = URLDecoder.decode(appUrl);
        }

        // When the parameter is absent this becomes null, and the dialog keeps its earlier message
        // because setMessage runs only on a non-empty value.
        uninstallMsg = data.getQueryParameter("uninstallMsg");
        if (!TextUtils.isEmpty(uninstallMsg)) {
            uninstallMsg = URLDecoder.decode(uninstallMsg);
        }

        packageName = data.getQueryParameter("packageName");
        uninstallFlag = data.getQueryParameter("isuninstall");
        adId = data.getQueryParameter("adid");
        // The prompt is skipped when packageName equals installedPackage, which InstallReceiver
        // sets on add or remove; so once the package has been reinstalled, the same link falls
        // through and launches the app instead of prompting again.
        if ("1".equals(uninstallFlag)&& TextUtils.isEmpty(packageName) == false && packageName.equals(installedPackage) == false && AppInstallUtil.isAppInstalled(CplWebViewActivity.this, packageName)) {

            if (!TextUtils.isEmpty(uninstallMsg)) {
                dialog.setMessage(uninstallMsg);
            }
            dialog.showDialog();
            reporter.reportEvent("removeClick", packageName, adId, pageUrl);
        } else {
            if (!TextUtils.isEmpty(packageName) && AppInstallUtil.isAppInstalled(CplWebViewActivity.this
                    , packageName)) {
                AppInstallUtil.launchApp(
                        CplWebViewActivity.this, packageName);
                reporter.reportEvent("cplopen", packageName, adId, pageUrl);
            } else {
                // Rebuilt on each call because an earlier call appended a file name to this field.
                filePath =new StringBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                        .append(File.separator).append("external_files")
                        .append(File.separator).toString();
                File f = new File(filePath);
                if (!f.exists()) {
                    try {
                        f.mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Type "1" hands the URL to an external viewer and returns before the bottom bar
                // is shown or cpldown is reported.
                String downLoadType = data.getQueryParameter("downloadtype");
                if ("1".equals(downLoadType)) {
                    openInBrowser(appUrl);
                    return;
                }
                if (appUrl != null && !TextUtils.isEmpty(appUrl)) {
                    // Example: ".../dl/abcdefghijklmnop.apk" gives apkName of 20 characters, so
                    // the last 15, "fghijklmnop.apk", are kept; a name of 16 or fewer stays whole,
                    // and ".apk" is added only when the URL does not already end with it. With an
                    // empty appUrl, filePath stays the bare directory.
                    String[] splits = appUrl.split("\\/");
                    String apkName = splits[splits.length - 1];
                    String newApkName = apkName;
                    Logger.info("CplWeb", "apkName:" + apkName);
                    if (apkName != null && !TextUtils.isEmpty(apkName)) {
                        if (apkName.length() > 16) {
                            newApkName = apkName.substring(apkName.length() - 15, apkName.length());
                        }
                    }
                    filePath = filePath + newApkName;
                    if (appUrl.endsWith(".apk") == false) {
                        filePath = filePath + ".apk";
                    }
                    Logger.error("CplWeb", "filePath:" + filePath);
                }

                updateBottomBarVisibility();
                reporter.reportEvent("cpldown", packageName, adId, pageUrl);
                // downloadingUrls is a static set cleared in initWebView; a URL already in it
                // means a download is under way, so a second tap starts no second manager.
                if (!DownloadManager.downloadingUrls.contains(appUrl)) {
                    reDownload(appUrl);
                } else {
                    Logger.error("CplWeb", "正在下载中");
                }
            }
        }
    }

    /** Downloads are taken only from the task pages: the start page's site and the cpl detail pages. */
    private boolean isTaskPage(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equals(startHost) || host.equals("ad.vendor.example"));
    }

    /**
     * When the count stored in the "download_file" preferences for this URL, defaulting to 0, is
     * below 10, any file already at filePath is deleted before the download starts; otherwise the
     * file is left in place.
     */
    private void reDownload(String downloadUrl) {
        int index = sp.getInt(downloadUrl, 0);
        if (index < 10) {
            File downloadFile = new File(filePath);
            if (downloadFile.exists()) {
                downloadFile.delete();
            }
        }

        // Replaces the previous manager in the field, so later pause, resume and cancelAll calls
        // reach only the newest download.
        downloader = new DownloadManager(this,
                downloadUrl, filePath,packageName);
        downloader.setListener(this);
        downloader.resume();

    }

    private void initViews() {
        webView = findViewById(R.id.webview);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        bottomLayout = (FrameLayout) findViewById(R.id.bottom_ll);
        // The title comes from the AdManager value "metec_cpl_title", falling back to a fixed
        // default when it is empty.
        String titleText = AdManager.getInstance(this).getValue("metec_cpl_title");
        if (!TextUtils.isEmpty(titleText)) {
            titleBar.setTitleText(titleText);
        } else {
            titleBar.setTitleText("游戏任务");
        }
        titleBar.setFeedbackVisible(View.VISIBLE);
        titleBar.setUrlActivity("com.drabevia.sdk.mduisdk.CplWebViewActivity");
        progressBar = findViewById(R.id.progressbar);
        progressText = findViewById(R.id.tv_progress);
        bottomBar = findViewById(R.id.rl_bottom);
        progressText.setOnClickListener(this);
    }

    private void callJavascript(final String javascriptMethod) {
        // From KitKat on, evaluateJavascript runs the call and the callback logs its result as a
        // string; older versions run it through a javascript: URL with no result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:" + javascriptMethod + "()", new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    String s = (String) value;
                    Logger.verbose("CplWeb", "value:" + s);
                }
            });
        } else {
            webView.loadUrl("javascript:" + javascriptMethod + "()");
        }

    }

    private void initWebView() {
        context = getApplicationContext();
        reporter = new com.drabevia.sdk.mduisdk.report.StatReporter(this);
        sp = context.getSharedPreferences("download_file", Context.MODE_PRIVATE);
        // Clears URLs left from an earlier instance of this screen, since the set is static and
        // would otherwise block those downloads.
        if (DownloadManager.downloadingUrls != null) {
            DownloadManager.downloadingUrls.clear();
        }
        WebSettings settings = webView.getSettings();
        // 开启JavaScript支持
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebViewClient client = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The finished page can change packageName through its lowercase "packagename"
                // parameter, and its URL becomes pageUrl for every later report.
                parsePackageFromUrl(url);
                pageUrl = url;
                Logger.info("CplWeb", "onPageFinished:" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.info("CplWeb", "url:" + url);
                Uri data = Uri.parse(url);
                if (data.getScheme().equals("mdtec")) {
                    String fun = data.getHost();
                    if ("downloadPackage".equals(fun)) {
                        // A download link is acted on only while the bottom bar is hidden and the
                        // current page is a task page, so a tap during a visible download does
                        // nothing.
                        if (bottomBar.getVisibility() == View.GONE && isTaskPage(view.getUrl())) {
                            handleDownloadUri(data);
                        }
                    }
                } else {
                    if (url.contains(".apk"))
                        openUrl(url);
                    else {
                        String urlNo = url.replace("http://", "");
                        urlNo = urlNo.replace("https://", "");
                        if (urlNo.startsWith(("ad.vendor.example/cpl/detail.html"))) {
                            url = url + "&v=2";
                        }
                        view.loadUrl(url);
                    }

                }
                return true;
            }

        };
        webView.setWebViewClient(client);
        String startUrl = reporter.getLoadUrl(getIntent());
        startHost = Uri.parse(startUrl).getHost();
        webView.loadUrl(startUrl);
        // Built once; onSure reads packageName when tapped, so it uninstalls whatever package the
        // latest link set.
        dialog = new ConfirmDialog(this,
                null,
                uninstallMsg,
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSure() {
                        // Asks the system to uninstall the package; the outcome arrives later as
                        // PACKAGE_REMOVED in InstallReceiver.
                        Intent intent = new Intent(Intent.ACTION_DELETE);
                        intent.setData(Uri.parse("package:" + packageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        reporter.reportEvent("removeConfirm", packageName, adId, pageUrl);
                    }
                });
        dialog.setSureText("卸载");
        dialog.setCancelText("取消");


    }

    private void openUrl(String url) {
        try {
            if (url.startsWith("www")) {
                url = "http://" + url;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri.parse(url);
            intent.setData(contentUrl);
            startActivity(intent);
        } catch (ActivityNotFoundException ane) {

        }
    }

    private void registerReceivers() {

        titleBar.setBackPressListener(this);
        bottomLayout.setOnClickListener(this);
        installReceiver = new InstallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and a filter without this scheme would
        // match none of them.
        filter.addDataScheme("package");
        registerReceiver(installReceiver, filter);
        webView.setWebChromeClient(new WebChromeClient() {

            //for Android 5.0+
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }
        });

    }


    private void openInBrowser(String url) {

        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (ActivityNotFoundException ane) {

        }
    }

    /**
     * The bar shows only for a known package that is not installed yet, and while it shows, new
     * download links are ignored.
     */
    private void updateBottomBarVisibility() {
        if ((TextUtils.isEmpty(packageName) == false && AppInstallUtil.isAppInstalled(CplWebViewActivity.this, packageName) == false)) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    private void parsePackageFromUrl(String url) {
        try {
            Uri data = Uri.parse(url);
            // Only a non-empty parameter overwrites packageName, so a page without it keeps the
            // previous value.
            if (!TextUtils.isEmpty(data.getQueryParameter("packagename"))) {
                packageName = data.getQueryParameter("packagename");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onError() {
        Toast.makeText(CplWebViewActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onProgress(final int progress, final String pkg) {
        Logger.error("CplWeb", pkg + ":" + progress);
        // Progress may arrive off the main thread, so the views are updated through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress for a package other than the current packageName is logged but not
                // shown.
                if (TextUtils.equals(packageName, pkg)) {

                    progressText.setText("当前进度 ："+progress+" %");
                    progressBar.setProgress(progress);
                }
            }
        });
    }

    @Override
    public void onComplete(String filePath) {
        Toast.makeText(CplWebViewActivity.this, "下载完成", Toast.LENGTH_SHORT).show();

        Logger.info("CplWeb", "install filePath:" + filePath);
        // Hands the finished APK to DownloadUtils for installing; the install result arrives later
        // through InstallReceiver.
        DownloadUtils.installApk(this, new File(filePath));
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            // Leaving a page also hides the bar, which re-enables download links on the page shown
            // next.
            bottomBar.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getDataString();
            Logger.info("CplWeb", "MyAppInstallReceive:" + intent.getAction() + "  packageName:" + packageName);
            if (packageName != null) {
                // The data string looks like "package:com.x"; the prefix is stripped so only the
                // package name remains.
                if (packageName.length() > 0 && packageName.contains("package:")) {
                    packageName = packageName.replace("package:", "");
                }
            }
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                Logger.verbose("CplWeb", "安装了:" + packageName + "包名的程序");
                reporter.reportInstallState(adId, 1);
                installedPackage = packageName;

                // Deletes the file named by filePath, which is the last APK path built by
                // handleDownloadUri.
                File downloadFile = new File(filePath);
                if (downloadFile.exists()) {
                    downloadFile.delete();
                }
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                reporter.reportInstallState(adId, 2);
                Logger.verbose("CplWeb", "卸载了:" + packageName + "包名的程序");
                installedPackage = packageName;
                // The outer packageName is named explicitly because the local variable above
                // shadows it; the event reports the package from the link, not the broadcast.
                reporter.reportEvent("removeOk", CplWebViewActivity.this.packageName, adId, pageUrl);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_progress) {
            // The label works as a toggle: "下载" resumes and becomes "暂停", "暂停" pauses and becomes
            // "下载"; any other text, such as the progress line, pauses.
            if ("下载".equals(progressText.getText().toString())) {
                progressText.setText("暂停");
                if (downloader != null) {
                    downloader.resume();
                }
                return;
            } else if ("暂停" .equals(progressText.getText().toString())){
                progressText.setText("下载");
                if (downloader != null) {
                    downloader.pause();
                }
                return;
            } else {
                if (downloader != null) {
                    downloader.pause();
                }
                // Set 100 ms later so progress updates already queued through runOnUiThread run
                // first and do not overwrite the label.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText("下载");
                    }
                }, 100);

                return;
            }
        } else if (view.getId() == R.id.bottom_ll) {
            // Tapping the bottom layout launches the current package.
            AppInstallUtil.launchApp(context, packageName);
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdtec_ll_cpl_ui);
        // initViews must run before the other two, which use titleBar, bottomLayout, bottomBar and
        // webView.
        initViews();
        registerReceivers();
        initWebView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in registerReceivers; the download, if any, is paused and
        // all its work cancelled.
        unregisterReceiver(installReceiver);
        if (downloader != null) {
            downloader.pause();
            downloader.cancelAll();
        }
    }

    /**
     * Link waiting for the storage permission; null until handleDownloadUri has run once.
     */
    private Uri pendingUri;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // On denial nothing happens, and the link is dropped until the page sends it
                // again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handleDownloadUri(pendingUri);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls the page's tellWebRefresh function on each return to this screen, including after
        // the uninstall or install screens close.
        callJavascript("tellWebRefresh ");
    }
}
