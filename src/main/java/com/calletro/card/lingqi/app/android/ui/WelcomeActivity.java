/*
 * Launch splash screen that may show a cached splash ad and then routes to the main tabs or to the
 * not-logged-in screen. Startup asks for protocol consent first, then for runtime permissions on
 * API 23 and up, and then calls loadAd. loadAd arms a five-second fallback route and dispatches on
 * the ad type cached by getSplashAd, which refreshes that cache on each launch that gets past the
 * task checks. Whichever ad path shows something cancels the fallback and hands routing to one
 * shared CountDownTimer, the skip label, or ad callbacks, all ending in initView. mIsAbleJump is
 * the shared hand-off flag: while it is set, the fallback stays silent and the next onResume does
 * the routing.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.calletro.card.lingqi.android.lib.BaseApplication;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.android.lib.utils.Toaster;
import com.calletro.card.lingqi.app.android.LMarketApplication;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.BannerBean;
import com.calletro.card.lingqi.app.android.net.GetBannerUtils;
import com.calletro.card.lingqi.app.android.net.retrofit.AppointSubscriber;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.android.lib.widget.BasePopupWindow;
import com.calletro.card.lingqi.app.android.utils.GlideUtils;
import com.calletro.card.lingqi.app.android.utils.MobUtils;
import com.calletro.card.lingqi.app.android.utils.PopupWindowUtils;
import com.calletro.card.lingqi.app.android.utils.SaveAndReadObj;
import com.calletro.card.lingqi.app.android.utils.TTAdManagerHolder;
import com.mob.MobSDK;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity {
    private static final String TAG = "WelcomeActivity";

    private TextView mTvJump;
    /**
     * Shared by every ad type, and null after onDestroy.
     */
    private CountDownTimer mCountDownTimer;
    private ImageView mIv;
    /**
     * Set when an ad or an opened ad link has taken over the screen. While set, jumpRunnable does
     * nothing and onResume routes instead.
     */
    private boolean mIsAbleJump;
    /**
     * 开屏广告默认展示时长（5秒）
     */
    private static final int AD_TIME_OUT = 5000;

    /**
     * Fallback route, posted by initDelayView on the application's main handler. It reads the
     * session key when it runs, not when it is posted.
     */
    Runnable jumpRunnable = () -> {
        if (mIsAbleJump) return;
        if (TextUtils.isEmpty(SharedPreferenceUtil.getUserSessionKey())) {
            goNotLogin();
        } else {
            go2Main();
        }
    };

    /**
     * Counts failed Baidu splash loads so that onAdFailed can cap its retries.
     */
    private int mFailCount = 0;
    /**
     * Filled from the local cache by loadAd, and read again by the custom ad's image and click
     * handling.
     */
    private BannerBean.AdListBean mAdBean;
    private LinearLayout llroot;
    private RelativeLayout mRlAdContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // A non-root instance closes at once, so a second entry into an existing task does not run
        // the splash flow and route a second time.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // Same guard for the case where the task is brought back to the front through this
        // activity.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        mRlAdContent = (RelativeLayout) findViewById(R.id.rl_content);
        mIv = (ImageView) findViewById(R.id.iv_advertisement);
        mTvJump = (TextView) findViewById(R.id.tv_jump);
        llroot = (LinearLayout) findViewById(R.id.llroot);
        // One timer serves every ad type: five seconds in one-second ticks, routing through
        // initView when it ends.
        mCountDownTimer = new CountDownTimer(AD_TIME_OUT, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The arithmetic runs before the concatenation, and the +1 rounds up the truncated
                // seconds: 4999 ms left gives 4 + 1, shown as "5s跳过", and 999 ms gives "1s跳过".
                mTvJump.setText(millisUntilFinished / 1000 + 1 + "s跳过");
            }

            @Override
            public void onFinish() {
                initView();
            }
        };

        // Sent before consent is checked, so the entry is logged even if the user then cancels the
        // protocol dialog.
        submitEnterLog();
        checkProtocol();
    }

    private void checkProtocol() {
        boolean isConfirmProtocol = SharedPreferenceUtil.getOrotocolConfim();
        // Until consent is stored, nothing loads an ad or posts the fallback, because the cancel
        // callback only shows a toast, so the screen stays put.
        if (!isConfirmProtocol) {
            PopupWindowUtils.showProtocol(this, llroot, "", new PopupWindowUtils.ResultListener() {
                @Override
                public void onConfirm(BasePopupWindow popupWindow) {
                    // Consent is saved before the permission step so the next launch skips the
                    // dialog, and the Mob SDK is told that the policy was granted.
                    SharedPreferenceUtil.setUserProtcolConfirm(true);
                    MobSDK.submitPolicyGrantResult(true, null);
                    if (Build.VERSION.SDK_INT >= 23) {
                        checkAndRequestPermission();
                    } else {
                        loadAd();
                    }
                }

                @Override
                public void onCancel(BasePopupWindow popupWindow) {
                    Toaster.showToast(WelcomeActivity.this, "同意后方可使用应用");
                }
            });
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                checkAndRequestPermission();
            } else {
                loadAd();
            }
        }
        // Runs on every path, even while the consent dialog is still open. It only refreshes the
        // cache, so when loadAd has run synchronously above, it read whatever an earlier response
        // saved.
        getSplashAd();
    }

    private void submitEnterLog() {
        // Any exception from building or sending the log is swallowed, so logging cannot stop
        // startup.
        try {
            BaseCom.sendAdLog(3, new AppointSubscriber<Object>() {
                @Override
                public void onNext(Object obj) {
                    Log.d(TAG, "onNext: submit enter log returen");
                }
            });
        } catch (Exception e) {

        }
    }

    private void loadAd() {
        // Always scheduled, and before any ad takes over: an ad that shows calls
        // removeJumpRunnable, which cancels it, so the fallback cannot race its own countdown.
        initDelayView();
        mAdBean = new SaveAndReadObj<BannerBean.AdListBean>().readObj("splash_ad_bean");
        // With no cached bean, or a type other than 1 to 3, no ad loads and only the fallback
        // routes, after AD_TIME_OUT.
        if (EmptyUtils.isNotEmpty(mAdBean)) {
            int splash_screen_type = mAdBean.getSplash_screen_type();
            switch (splash_screen_type) {
                case 1://自定义开屏广告
                    initCustomAd();
                    break;
                case 2://头条开屏广告
                    initLoadTouTiaoSplashAd();
                    break;
                case 3://广点通广告
                    loadQQAd();
                    break;
                default:
                    break;
            }
        }
    }

    private void getSplashAd() {
        GetBannerUtils getBannerUtils = new GetBannerUtils(this);
        getBannerUtils.setOnNetListen(resultObj -> {
            BannerBean banner = (BannerBean) resultObj;
            // Only the first list entry is kept. A missing or empty list clears the cache and the
            // ad-config flag, so the next loadAd shows no ad.
            if (EmptyUtils.isNotEmpty(banner) && EmptyUtils.isNotEmpty(banner.getAdList())) {
                BannerBean.AdListBean adBean = banner.getAdList().get(0);
                SaveAndReadObj<BannerBean.AdListBean> saveAndReadObj = new SaveAndReadObj<>();
                saveAndReadObj.saveObj("splash_ad_bean", adBean);
                SharedPreferenceUtil.setAdConfig(true);
            } else {
                SaveAndReadObj<BannerBean.AdListBean> saveAndReadObj = new SaveAndReadObj<>();
                saveAndReadObj.saveObj("splash_ad_bean", null);
                SharedPreferenceUtil.setAdConfig(false);
            }
        });
        getBannerUtils.getAdList(6);
    }

    private void initCustomAd() {
        // The skip label cancels the countdown first so that its onFinish cannot route a second
        // time.
        mTvJump.setOnClickListener(v -> {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            initView();
        });
        //加载图片
        String imgUrl = mAdBean.getImgUrl();
        // Without an image URL, the fallback stays armed and routes after five seconds with no
        // skip label shown.
        if (EmptyUtils.isNotEmpty(imgUrl)) {
            removeJumpRunnable();
            mTvJump.setVisibility(View.VISIBLE);
            mCountDownTimer.start();
            mIv.setVisibility(View.VISIBLE);
            // Hides the container that third-party ad views go into, so only the custom image
            // shows.
            mRlAdContent.setVisibility(View.GONE);
            GlideUtils.display(mIv, imgUrl);
        } else {
            mTvJump.setVisibility(View.GONE);
            mIv.setVisibility(View.INVISIBLE);
        }
        mIv.setOnClickListener(v -> {
            String linkParam = mAdBean.getLinkParam();
            // Only link type 1 with a non-empty parameter opens anything. Other taps are ignored
            // and the countdown keeps running.
            if (mAdBean.getLinkType() == 1 && EmptyUtils.isNotEmpty(linkParam)) {//h5
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // With the countdown cancelled, this flag makes onResume do the routing when the
                // user comes back from the web page.
                mIsAbleJump = true;
                MobUtils.onClickEvent(this, "click_splash");
                Intent intent = new Intent(this, ThemeWebViewActivity.class);
                intent.putExtra("WEB_VIEW_URL", linkParam);
                startActivity(intent);
            }
        });
    }

    /**
     * 头条开屏广告
     */
    private void initLoadTouTiaoSplashAd() {
        mTvJump.setOnClickListener(v -> {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            initView();
        });
        //创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(BaseApplication.getContext());

        /** 创建广告请求参数AdSlot */
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(), (int) (ScreenUtils.getScreenHeight() * 0.78f))
                .build();

        /** 请求广告，对请求回调的广告作渲染处理 */
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // The SDK load timeout equals the fallback delay, so both end near five seconds. These
            // error and timeout callbacks only log and leave routing to the fallback.
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "onError: " + s);
            }

            @Override
            public void onTimeout() {
                Log.d(TAG, "onTimeout: ");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad, or a null splash view below, leaves the fallback armed, so the screen
                // still routes after five seconds.
                if (ad == null) {
                    return;
                }
                //如果没有会返回null
                View view = ad.getSplashView();
                if (view != null) {
                    removeJumpRunnable();
                    /** 将view渲染到容器中 */
                    mRlAdContent.addView(view);
                    mTvJump.setVisibility(View.VISIBLE);
                    // From here on, routing comes from the countdown, the skip label, or onResume
                    // after an ad click has left the screen.
                    mIsAbleJump = true;
                    if (EmptyUtils.isNotEmpty(mCountDownTimer)) {
                        mCountDownTimer.start();
                    }

                    // Turning off the SDK countdown leaves the app's timer and skip label as the
                    // only ones on screen.
                    ad.setNotAllowSdkCountdown();//关闭广告本身的倒计时
                }

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Stops the countdown while the ad's target is open. mIsAbleJump was set
                        // when the view was shown, so onResume routes on return.
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                    }

                    @Override
                    public void onAdTimeOver() {
                    }
                });
                // Per the inline note, type 4 is a download ad, and only then is download progress
                // reported through toasts.
                if (ad.getInteractionType() == 4) {//下载类广告
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Per-listener flag, so the in-progress toast shows once, while pause and
                        // failure toast on every callback.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                showToast("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * Baidu splash variant built on the same pattern as the others: when the ad shows, the
     * fallback is cancelled and the shared countdown starts.
     */
    public void initBaiduAd() {
        SplashLpCloseListener baiduListener = new SplashLpCloseListener() {
            @Override
            public void onAdPresent() {
                //开屏广告展示
                removeJumpRunnable();
                mTvJump.setVisibility(View.VISIBLE);
                mIsAbleJump = true;
                if (EmptyUtils.isNotEmpty(mCountDownTimer)) {
                    mCountDownTimer.start();
                }
            }

            @Override
            public void onAdFailed(String s) {
                // 开屏广告请求／缓存／渲染失败
                if (mFailCount < 4) initBaiduAd();//尝试重新进行加载
                // The increment comes after the check, so counts 0 to 3 each retry. That gives at
                // most four retries (five attempts in all), each building a new SplashAd in the
                // same container.
                mFailCount += 1;
            }

            @Override
            public void onAdClick() {
                // 开屏广告被点击
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
            }

            @Override
            public void onAdDismissed() {
                // 开屏广告正常播放结束
            }

            @Override
            public void onLpClosed() {
                // 用户在打开推广页面之后，点击返回，回到广告页面时回调
            }
        };
        SplashAd.setBitmapDisplayMode(17);
        new SplashAd(this, mRlAdContent, baiduListener, "YOUR_BAIDU_APP_SID", true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag first means a later resume does not route again. On the first resume
        // after onCreate the flag is still false, so nothing happens.
        if (mIsAbleJump) {
            mIsAbleJump = false;
            initView();
        }
    }

    /**
     * Chooses the next screen by session key: an empty key means not logged in. Once a route has
     * finished this screen, a later countdown, skip or ad dismissal routes no more.
     */
    public void initView() {
        if (isFinishing()) return;
        if (TextUtils.isEmpty(SharedPreferenceUtil.getUserSessionKey())) {
            goNotLogin();
        } else {
            go2Main();
        }
    }

    public void initDelayView() {
        // Posted on the application's main handler rather than on a view, so it can fire after
        // this activity is gone. That is why onDestroy removes it.
        LMarketApplication.getMainHandler().postDelayed(jumpRunnable, AD_TIME_OUT);
    }

    public void removeJumpRunnable() {
        LMarketApplication.getMainHandler().removeCallbacks(jumpRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeJumpRunnable();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // Nulled so that the null checks in the ad callbacks skip the timer once the screen is
            // destroyed.
            mCountDownTimer = null;
        }
    }

    private void goNotLogin() {
        Intent intent = new Intent(this, NotLoginActivity.class);
        intent.putExtra("login_from_to", "");
        startActivity(intent);
        finish();
    }

    private void go2Main() {
        Intent intent = new Intent(this, MainTabActivity.class);
        // Forwards the extras of the intent that launched the splash. putExtras runs after
        // putExtra, so a launch bundle that carries IS_FROM_LOGIN overrides the false set here.
        Bundle bundle = getIntent().getExtras();
        intent.putExtra("IS_FROM_LOGIN", false);
        if (EmptyUtils.isNotEmpty(bundle)) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

    protected void showToast(String str) {
        Toaster.showToast(this, str);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList();
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) for a held permission. Each missing
        // one is collected so that a single request covers all three.
        if (!(new Boolean(checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0))) {
            lackedPermission.add("android.permission.ACCESS_FINE_LOCATION");
        }

        if (!(new Boolean(checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0))) {
            lackedPermission.add("android.permission.READ_EXTERNAL_STORAGE");
        }

        if (!(new Boolean(checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0))) {
            lackedPermission.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }


        // With everything granted, the ad loads at once; otherwise loadAd waits for
        // onRequestPermissionsResult.
        if (lackedPermission.size() == 0) {
            loadAd();
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }

    }

    /**
     * -1 is PERMISSION_DENIED. The method returns true when no entry is denied, including for an
     * empty array.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == -1) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads the ad whatever the result or request code, so denying permissions blocks neither
        // the splash nor the routing.
        loadAd();
    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String appId, String posId, SplashADListener adListener) {
        // The skip label is passed to the SDK as its skip view, and the SplashAD is kept in a
        // field so the instance stays referenced while it shows.
        splashAD = new SplashAD(activity, mTvJump, appId, posId, adListener, 0);
        splashAD.fetchAndShowIn(adContainer);
    }

    private SplashAD splashAD;

    /**
     * Called when the cached type is 3. When the ad is dismissed, the countdown is cancelled and
     * the app routes immediately, unless the countdown has routed already.
     */
    public void loadQQAd() {
        SplashADListener adListener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                initView();
            }

            @Override
            public void onNoAD(AdError adError) {
                // A missing GDT ad is only logged; the fallback armed in loadAd routes after five
                // seconds.
                LogUtils.e("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
                        adError.getErrorMsg()));

            }

            @Override
            public void onADPresent() {
                // Same takeover as the other ad types: cancel the fallback, show the skip label,
                // set mIsAbleJump and start the shared countdown.
                removeJumpRunnable();
                mTvJump.setVisibility(View.GONE);
                mIsAbleJump = true;
                mTvJump.setVisibility(View.VISIBLE);
                if (EmptyUtils.isNotEmpty(mCountDownTimer)) {
                    mCountDownTimer.start();
                }
            }

            @Override
            public void onADLoaded(long l) {

            }

            @Override
            public void onADClicked() {
                // Stops the countdown while the ad target is open. With mIsAbleJump set, onResume
                // routes on return, and a later onADDismissed is stopped by initView's isFinishing
                // check.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
            }

            @Override
            public void onADTick(long l) {
                // Only logs the remaining time reported by the SDK; routing does not depend on it.
                LogUtils.d("AD_DEMO", String.valueOf(l));
            }

            @Override
            public void onADExposure() {

            }
        };
        fetchSplashAD(this, mRlAdContent, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", adListener);
    }
}
