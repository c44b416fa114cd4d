/*
 * Loads one banner express ad from the ad SDK into a caller's ViewGroup, only when a stored
 * ad-config flag allows it. loadAdBanner picks the source by type, and loadPangolginBanner
 * requests a single ad sized to the screen width and half that height. bindAdListener then puts
 * the rendered view into the container once rendering succeeds. An optional caller callback hears
 * of the load, the render success and an empty result.
 */
package com.calletro.card.lingqi.app.android.utils;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.calletro.card.lingqi.android.lib.BaseApplication;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;

import java.util.List;

/**
 * 广告管理器
 */

public class AdManger {

    /**
     * The only type loadAdBanner handles; any other value loads nothing.
     */
    public static final int AD_PANGOLIN = 1;

    private AdManger() {
    }

    /**
     * Class initialization runs once, creating the instance on the first getInstance call, so
     * every call returns the same object.
     */
    private static class AdMangerInstance {
        private static final AdManger instance = new AdManger();
    }

    public static AdManger getInstance() {
        return AdMangerInstance.instance;
    }

    public void loadAdBanner(int adType, ViewGroup viewGroup, LoadPangoLinBannerCallBack callBack) {

        switch (adType) {
            case AD_PANGOLIN:

                // When the stored flag is false, nothing is requested and the callback is never
                // called.
                if (SharedPreferenceUtil.getAdCofig()) {
                    loadPangolginBanner(viewGroup, callBack);
                }

                break;
        }
    }

    public void loadPangolginBanner(final ViewGroup viewGroup, LoadPangoLinBannerCallBack bannerCallBack) {

        final LoadPangoLinBannerCallBack callBack = bannerCallBack;
        // Both sizes are in dp: full screen width by half of it. For example, a 1080px-wide screen
        // at density 3 gives 360 by 180 dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(ScreenUtils.getScreenWidth()), SizeUtils.px2dp(ScreenUtils.getScreenWidth() / 2))
                .setImageAcceptedSize(SizeUtils.px2dp(ScreenUtils.getScreenWidth()), SizeUtils.px2dp(ScreenUtils.getScreenWidth() / 2))
                .build();

        // A new TTAdNative is created from the application context on every call.
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(BaseApplication.getContext());

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int i, String message) {

                // A load error clears the container; no callback method is called on this path.
                viewGroup.removeAllViews();

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list clears the container and reports onError.
                if (ads == null || ads.size() == 0) {
                    viewGroup.removeAllViews();
                    if (callBack != null) {
                        callBack.onError();
                    }
                    return;
                }
                // Only the first ad is used, which matches setAdCount(1); the carousel interval is
                // 30 seconds.
                TTNativeExpressAd mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before render() so that the render result reaches
                // onRenderSuccess, which is where the view is placed.
                bindAdListener(viewGroup, mTTAd, callBack);
                mTTAd.render();
                if (callBack != null) {
                    // Called once rendering has been requested, not after it finishes; the view
                    // only appears in the container later, in onRenderSuccess.
                    callBack.onExpressAdLoad(mTTAd);
                }
            }

        });

    }

    /**
     * 绑定广告的交互监听和下载监听
     */
    private void bindAdListener(final ViewGroup viewGroup, TTNativeExpressAd ad, LoadPangoLinBannerCallBack bannerCallBack) {

        final LoadPangoLinBannerCallBack callBack = bannerCallBack;
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高
                Log.e("tag", "ad width is: " + width + " height is: " + height);
                // Clears anything already in the container so it holds only this ad view.
                viewGroup.removeAllViews();
                viewGroup.addView(view);
                if (callBack != null) {
                    callBack.onExpressRenderSuccess();
                }
            }

        });
        //如果是下载类型的广告(交互类型 4)，可以注册下载监听器
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }

        });
    }

    /**
     * onExpressAdLoad fires for a non-empty ad list, onExpressRenderSuccess fires after the view
     * is added, and onError fires only for an empty or null list.
     */
    public interface LoadPangoLinBannerCallBack {

        void onExpressAdLoad(TTNativeExpressAd ttNativeExpressAd);

        void onExpressRenderSuccess();

        void onError();

    }

}
