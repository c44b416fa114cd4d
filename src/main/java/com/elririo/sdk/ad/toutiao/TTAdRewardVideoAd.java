/*
 * Plays a Pangle reward video. Every show call loads a new ad for the configured code id and shows
 * it as soon as it loads. Load errors, loading, closing, completion and skipping are each
 * forwarded to the IRewardVideoAdListener held by the base class.
 */
package com.elririo.sdk.ad.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.elririo.sdk.ad.AdConfig;
import com.elririo.sdk.ad.IRewardVideoAdListener;
import com.elririo.sdk.ad.RewardVideoAd;

/**
 * A Pangle reward video, loaded each time it is shown (a loaded ad plays once); AdManager builds
 * it by name.
 */
public class TTAdRewardVideoAd extends RewardVideoAd {

    public TTAdRewardVideoAd(Activity activity, AdConfig adConfig, IRewardVideoAdListener listener) {
        super(activity, adConfig, listener);
    }

    @Override
    public void show() {
        // Only the code id is set on the slot; everything else uses the builder defaults.
        AdSlot slot = new AdSlot.Builder().setCodeId(adConfig.getRewardVideoCodeId()).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // onADLoad fires before the interaction listener is attached and before the ad is
                // shown, so the caller hears of the load just ahead of playback.
                listener.onADLoad();
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        listener.onADClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onADSkip();
                    }
                });
                // The ad is shown right after loading, inside the load callback, so each show()
                // call plays at most one ad.
                ad.showRewardVideoAd(activity);
            }
        });
    }
}
