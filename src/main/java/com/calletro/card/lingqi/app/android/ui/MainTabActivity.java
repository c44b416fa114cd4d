/*
 * Hosts the app's four bottom tabs in a single content frame, showing one fragment at a time
 * through UIFragmentManager and highlighting the matching button through RadioViewGroup. initId
 * stores the tab buttons in a fixed order, and later code picks a button by its position in that
 * list. initView registers the fragments, shows home, and then starts the version check, event
 * registration, push-extra routing and the floating-ad request. Tabs can change from button
 * clicks, from onNewIntent carrying an index extra, and from the login event handler. A second
 * back press within two seconds ends the process, and onDestroy releases the notification dialog
 * and the SDKs.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.event.EventLogout;
import com.calletro.card.lingqi.android.lib.utils.Constant;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.PixelUtil;
import com.calletro.card.lingqi.android.lib.utils.RadioViewGroup;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.android.lib.utils.SystemTool;
import com.calletro.card.lingqi.android.lib.utils.UIFragmentManager;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.BannerBean;
import com.calletro.card.lingqi.app.android.entity.GetClientVersionReturn;
import com.calletro.card.lingqi.app.android.event.EventLogin;
import com.calletro.card.lingqi.app.android.event.EventMsg;
import com.calletro.card.lingqi.app.android.net.GetBannerUtils;
import com.calletro.card.lingqi.app.android.net.retrofit.AppointSubscriber;
import com.calletro.card.lingqi.app.android.play.PlayConstant;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.app.android.ui.fragment.AccountSlidingMenuFragment;
import com.calletro.card.lingqi.app.android.ui.fragment.HomeFragment;
import com.calletro.card.lingqi.app.android.ui.fragment.MakeMoneyFragment;
import com.calletro.card.lingqi.app.android.ui.fragment.PrivilegeFragment;
import com.calletro.card.lingqi.app.android.utils.GlideUtils;
import com.calletro.card.lingqi.app.android.utils.Logger;
import com.calletro.card.lingqi.app.android.utils.MobUtils;
import com.calletro.card.lingqi.app.android.utils.TTAdManagerHolder;
import com.calletro.card.lingqi.app.android.widget.SonnyJackDragView;
import com.drabevia.sdk.mduisdk.AdManager;
import com.elririo.sdk.XQApiFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MainTabActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are tab ids used by switchUI and by the "extra_viewpager_index" extra, not positions
     * in buttonList. For example, FRAGMENT_MY (3) selects buttonList index 2 and FRAGMENT_SHOP (2)
     * selects index 1.
     */
    public static final int FRAGMENT_HOME = 1;
    public static final int FRAGMENT_MY = 3;
    public static final int FRAGMENT_PRIVILEGE = 4;
    public static final int FRAGMENT_SHOP = 2;
    public static boolean isShowDC = false;
    AccountSlidingMenuFragment accountFragment;
    private List<Button> buttonList;
    private UIFragmentManager fragmentManager;
    HomeFragment homeFragment;
    /**
     * Holds the first entry of the floating-ad list, which the floating image's click listener
     * reads when it opens the link.
     */
    private BannerBean.AdListBean mFloatAdBean;
    private FrameLayout mFragmentRoot;
    private Dialog mOpenNotification;
    /**
     * Set only once; the null check in getAdBanner keeps a later banner response from adding a
     * second floating view.
     */
    private SonnyJackDragView mSonnyJackDragView;
    MakeMoneyFragment makeMoneyFragment;
    PrivilegeFragment privilegeFragment;
    private RadioViewGroup rvg;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast and never exits.
     */
    private long exitTime = 0;

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an existing instance in the task. That instance
     * receives onNewIntent instead of onCreate, so extras such as "extra_viewpager_index" can
     * choose the tab.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity was already asked to finish during super.onCreate, the SDK
        // initialisation below is skipped.
        if (isFinishing()) {
            return;
        }
        // The current user id is passed as a string together with the app id and secret from
        // PlayConstant.
        XQApiFactory.getInstance().init(context, PlayConstant.appid, String.valueOf(SharedPreferenceUtil.getUserId()), PlayConstant.appsecret);


    }

    /**
     * The add order home, shop, person, privilege fixes list indices 0 to 3. switchUI, toHomeTab
     * and onEvent(EventLogin) all select buttons by these indices.
     */
    protected void initId() {
        Button homeButton = (Button) findViewById(R.id.btn_tab_home);
        Button shopButton = (Button) findViewById(R.id.btn_tab_shop);
        shopButton.setVisibility(View.VISIBLE);
        Button personButton = (Button) findViewById(R.id.btn_tab_person);
        Button privilegeButton = (Button) findViewById(R.id.btn_tab_privilege);
        homeButton.setOnClickListener(this);
        shopButton.setOnClickListener(this);
        personButton.setOnClickListener(this);
        privilegeButton.setOnClickListener(this);
        this.buttonList = new ArrayList();
        this.buttonList.add(homeButton);
        this.buttonList.add(shopButton);
        this.buttonList.add(personButton);
        this.buttonList.add(privilegeButton);
    }

    public void initContentView() {
        setContentView(R.layout.activity_main_tab);
    }

    public void initListener() {
    }

    public void initView() {
        // From API 21, the activity keeps running only as the task root. A non-root copy finishes
        // at once.
        if (Build.VERSION.SDK_INT >= 21) {
            if (isTaskRoot()) {
                String model = DeviceUtils.getModel();
                // When the launch intent has the brought-to-front flag, this instance finishes,
                // except on a device whose lowercased model equals "oppor9s".
                if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    if (TextUtils.equals("oppor9s", model.toLowerCase())) {
                    } else {
                        finish();
                        return;
                    }
                }
            } else {
                finish();
                return;
            }
        }
        mFragmentRoot = (FrameLayout) findViewById(R.id.fl_content);

        /**
         * 申请穿山甲所需权限
         */
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);

        // The notification prompt is raised before any fragment is created, so it can appear over
        // the first tab.
        notification();

        // Each fragment is registered under a string key. Every later tab switch shows a fragment
        // by one of these four keys.
        this.fragmentManager = new UIFragmentManager(this, R.id.fl_content, getSupportFragmentManager());
        homeFragment = new HomeFragment();
        accountFragment = new AccountSlidingMenuFragment();
        makeMoneyFragment = new MakeMoneyFragment();
        privilegeFragment = new PrivilegeFragment();
        this.fragmentManager.put("main_tab_home", homeFragment);
        this.fragmentManager.put("main_tab_shop", makeMoneyFragment);
        this.fragmentManager.put("main_tab_person", accountFragment);
        this.fragmentManager.put("main_tab_privilege", privilegeFragment);
        // toHomeTab needs both fragmentManager and buttonList, so it must run after the fragments
        // are registered and after initId has filled the list.
        this.rvg = new RadioViewGroup(this, false);
        toHomeTab();
        LoadGetClientVersion();
        registerEvent();
        jumpToOtherPage();
        getAdBanner();
    }

    /**
     * Reads the push payload string from the launch extras as JSON. Only noticeType 1 opens
     * MyGoldActivity: {"noticeType":1} navigates there. A payload without the key gives 0 from
     * optInt, and nothing happens. A JSON parse error is printed and the tab screen stays.
     */
    private void jumpToOtherPage() {
        Bundle bundle = getIntent().getExtras();
        if (EmptyUtils.isNotEmpty(bundle)) {
            String data = bundle.getString("cn.jpush.android.EXTRA");
            Intent intent = new Intent();
            if(EmptyUtils.isNotEmpty(data)){
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int noticeType = jsonObject.optInt("noticeType");
                    if(noticeType==1){
                        intent.setClass(context, MyGoldActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. A missing index defaults to
        // FRAGMENT_HOME, so a plain relaunch returns to the home tab.
        setIntent(intent);
        switchUI(intent.getIntExtra("extra_viewpager_index", FRAGMENT_HOME));
    }

    /**
     * Maps a tab id to a fragment key and a button index, and logs a tab-click event for the four
     * known ids. An unknown id changes nothing except the toWebViewBack call at the end.
     */
    public void switchUI(int index) {
        switch (index) {
            case FRAGMENT_PRIVILEGE: {
                MobUtils.onClickEvent(this, "click_TAB", "尊享特权");
                this.fragmentManager.show("main_tab_privilege");
                this.rvg.selected(this.buttonList.get(3));
                break;
            }
            case FRAGMENT_MY: {
                MobUtils.onClickEvent(this, "click_TAB", "个人中心");
                // Without a session key, the personal tab is not shown and the login screen opens
                // instead. The refresh event below is posted in both cases.
                if (TextUtils.isEmpty(SharedPreferenceUtil.getUserSessionKey())) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("login_from_to", "is_from_main");
                    startActivity(intent);
                } else {
                    this.fragmentManager.show("main_tab_person");
                    this.rvg.selected(this.buttonList.get(2));
                }
                //刷新个人账户的信息
                EventBus.getDefault().post(new EventMsg("TAG_REFRESH_USERINFO", null));
                break;
            }
            case FRAGMENT_SHOP: {
                MobUtils.onClickEvent(this, "click_TAB", "天天赚钱");
                this.fragmentManager.show("main_tab_shop");
                this.rvg.selected(this.buttonList.get(1));
                // The earn tab reloads its data on every selection, not only the first time.
                if (EmptyUtils.isNotEmpty(makeMoneyFragment)) {
                    makeMoneyFragment.initData();
                }
                break;
            }
            case FRAGMENT_HOME: {
                MobUtils.onClickEvent(this, "click_TAB", "首页");
                toHomeTab();
                break;
            }
        }
        // This runs on every switch, including when the privilege tab itself is selected.
        toWebViewBack();
    }

    private void toWebViewBack() {
        if (privilegeFragment != null) {
            privilegeFragment.setWebViewBack();
        }
    }

    private void toHomeTab() {
        this.fragmentManager.show("main_tab_home");
        this.rvg.selected(this.buttonList.get(0));
    }

    /**
     * Compares versions by removing dots and parsing integers: local "1.2.3" becomes 123 and
     * server "1.3.0" becomes 130, so 123 < 130 opens the update dialog. The phone number and
     * BLACK_CARD_URL are saved before the comparison, so they are kept even when parsing throws.
     * Non-numeric text throws inside the try block, and no dialog is shown.
     */
    private void LoadGetClientVersion() {
        BaseCom.getClientVersion(SystemTool.getVersionName(this), new AppointSubscriber<GetClientVersionReturn>() {
            public void onNext(GetClientVersionReturn httpBaseData) {
                Logger.v("call_http_success:" + new Gson().toJson(httpBaseData));
                Logger.v("call_http_success:" + SystemTool.getAppMetaData(getApplicationContext(), "UMENG_CHANNEL"));
                String appVersion = SystemTool.getVersionName(MainTabActivity.this).replace(".", "");
                String newVersion = String.valueOf(httpBaseData.getClientVersion()).replace(".", "");
                SPUtils.getInstance().put("tel_number", httpBaseData.getTel());
                Constant.BLACK_CARD_URL = httpBaseData.getBlackCardUrl();
                try {
                    int version = Integer.parseInt(appVersion);
                    int nVersion = Integer.parseInt(newVersion);
                    if (version < nVersion) {
                        showUpdateDialog(httpBaseData);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void showUpdateDialog(GetClientVersionReturn entity) {
        final Dialog dialog = new Dialog(MainTabActivity.this, R.style.CustomDialogView);
        View v = LayoutInflater.from(MainTabActivity.this).inflate(R.layout.ui_dialog_download, null);
        TextView titleTextView = (TextView) v.findViewById(R.id.tv_dialog_title);
        TextView msgTextView = (TextView) v.findViewById(R.id.tv_dialog_msg);
        TextView cancelTextView = (TextView) v.findViewById(R.id.tv_cancel);
        TextView confirmTextView = (TextView) v.findViewById(R.id.tv_update);
        View lineView = v.findViewById(R.id.line_view);
        SystemTool.getVersionName(MainTabActivity.this);
        // A mandatory update hides the cancel button and its divider and makes the dialog
        // non-cancelable. Because the confirm button does not dismiss it either, the dialog stays
        // on screen after the download starts.
        final boolean isMust = entity.isMustUpdate();
        if (isMust) {
            titleTextView.setText("发现新版本V" + entity.getClientVersion());
            lineView.setVisibility(View.GONE);
            cancelTextView.setVisibility(View.GONE);
            dialog.setCancelable(false);
        } else {
            titleTextView.setText("发现新版本V" + entity.getClientVersion());
            lineView.setVisibility(View.VISIBLE);
            cancelTextView.setVisibility(View.VISIBLE);
        }
        // Literal backslash-n sequences from the server become CRLF, then the text is split on
        // "\n" and rejoined with "\n". For example, "a\\nb" becomes "a\r\nb", which splits into
        // "a\r" and "b" and joins back to "a\r\nb". A null description is treated as an empty
        // string.
        String des = (entity.getUpdateDes() == null ? "" : entity.getUpdateDes()).replace("\\n", "\r\n");
        String[] description = des.split("\n");
        String descri = "";
        if (description != null && description.length != 0) {
            for (int i = 0; i < description.length; i++) {
                String line = description[i];
                if (TextUtils.isEmpty(descri)) {
                    descri = line;
                } else {
                    descri += "\n" + line;
                }
            }
        } else {
            descri += entity.getUpdateDes();
        }
        msgTextView.setText(descri);
        dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownloadActivity(entity.getDownloadUrl());
                if (!isMust) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The earn fragment gets the key first; if it consumes the event, no exit handling
        // happens.
        if (this.makeMoneyFragment != null && this.makeMoneyFragment.onKeyDown(keyCode, keyEvent)) {
            return true;
        }
        // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN. Presses at t=10000 and t=11500
        // differ by 1500 ms and exit. A second press at t=12500 differs by 2500 ms and only shows
        // the toast again, resetting exitTime.
        if (keyCode == 4 && keyEvent.getAction() == 0) {
            if (System.currentTimeMillis() - this.exitTime > 2000) {
                showToast("再按一次退出程序");
                this.exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * The URL is handed to whichever app handles ACTION_VIEW for it, usually a browser. The toast
     * appears before that app opens.
     */
    private void startDownloadActivity(String downloadUrl) {
        showToast("正在下载最新版本");

        final Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(downloadUrl);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(EventLogout event) {
        if (event != null && event.isLogout) {
            SharedPreferenceUtil.setUserSessionKey("");
            Intent login = new Intent(this, LoginActivity.class);
            login.putExtra("login_from_to", "is_from_main_logout");
            startActivity(login);
            finish();
        }
    }

    @Subscribe
    public void onEvent(EventLogin loginEvent) {
        if (loginEvent != null) {
            if (loginEvent.isOpenAccount) {
                fragmentManager.show("main_tab_person");
                rvg.selected(this.buttonList.get(2));
            }
        }
    }

    /**
     * Converts each tab button id into the matching tab id, so every click goes through switchUI's
     * analytics and login check.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tab_privilege: {
                switchUI(FRAGMENT_PRIVILEGE);
                break;
            }
            case R.id.btn_tab_person: {
                switchUI(FRAGMENT_MY);
                break;
            }
            case R.id.btn_tab_shop: {
                switchUI(FRAGMENT_SHOP);
                break;
            }
            case R.id.btn_tab_home: {
                switchUI(FRAGMENT_HOME);
                break;
            }
        }
    }

    /**
     * 获取banner
     */
    public void getAdBanner() {
        GetBannerUtils getBannerUtils = new GetBannerUtils(this);
        // The callback casts its argument to BannerBean, uses only the first ad, and builds the
        // floating view only when the list is non-empty and no view exists yet.
        getBannerUtils.setOnNetListen(o -> {
            BannerBean bannerBean = (BannerBean) o;
            if (EmptyUtils.isNotEmpty(bannerBean) && EmptyUtils.isNotEmpty(bannerBean.getAdList())) {
                if (mSonnyJackDragView == null) {
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mFloatAdBean = (BannerBean.AdListBean) bannerBean.getAdList().get(0);
                    GlideUtils.display(imageView, mFloatAdBean.getImgUrl());
                    // A click opens ThemeWebViewActivity only when the ad has a non-empty link
                    // parameter; otherwise it does nothing.
                    imageView.setOnClickListener(v -> {
                        if (EmptyUtils.isNotEmpty(mFloatAdBean) && EmptyUtils.isNotEmpty(mFloatAdBean.getLinkParam())) {
                            MobUtils.onClickEvent(this, "click_float");
                            Intent intent = new Intent(this, ThemeWebViewActivity.class);
                            intent.putExtra("WEB_VIEW_URL", mFloatAdBean.getLinkParam());
                            startActivity(intent);
                        }
                    });
                    //显示按钮
                    mSonnyJackDragView = new SonnyJackDragView.Builder()
                            .setActivity(this)
                            .setDefaultLeft(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80))
                            .setDefaultTop(ScreenUtils.getScreenHeight() - SizeUtils.dp2px(190) - (PixelUtil.getBackButtonHight(this)))
                            .setNeedNearEdge(true)
                            .setSize(SizeUtils.dp2px(80))
                            .setView(imageView)
                            .build();
                }
            }
        });
        //3.悬浮球
        getBannerUtils.getAdList(3);
    }

    /**
     * The prompt appears only while notifications are disabled for the app. Both buttons hide it,
     * and the open button then goes to the system settings.
     */
    private void notification() {
        if (!isOpen()) {
            mOpenNotification = new Dialog(context, R.style.loadingDialogStyle);
            View inflate = View.inflate(this, R.layout.dialog_open_notification, null);
            mOpenNotification.setContentView(inflate);
            inflate.findViewById(R.id.iv_close).setOnClickListener(v -> {
                hideDlg(mOpenNotification);
            });
            inflate.findViewById(R.id.tv_open_notification).setOnClickListener(v -> {
                hideDlg(mOpenNotification);
                gotoSet();
            });
            showDlg(mOpenNotification);
        }
    }

    /**
     * 判断是否开启通知栏权限
     *
     */
    private boolean isOpen() {
        // Asks NotificationManagerCompat whether notifications are enabled for this app; it is the
        // only check that decides whether the prompt is built.
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /**
     * 此处用于跳转到设置中开启
     */
    private void gotoSet() {
        // The settings screen depends on the API level. From API 26 it uses the standard package
        // extra. API 21 to 25 passes "app_package" and "app_uid" extras. Below 21 it opens the app
        // details page built from a "package" URI.
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 26) {
            // android 8.0
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21) {
            // android 5.0到8.0
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            // android 5.0以下
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));

        }
        // NEW_TASK starts the settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The notification dialog is hidden here so it does not outlive the activity's window.
        hideDlg(mOpenNotification);
        /**
         * 释放资源
         */
        AdManager.getInstance(this).onAppExit();
        AlibcTradeSDK.destory();
    }
}
