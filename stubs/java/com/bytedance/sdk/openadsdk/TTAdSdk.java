// Stand-in for the Pangle (ByteDance) ad SDK, which no registry serves: no ads are ever filled.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Every load answers "no ad" through the listener's error callback, on the main thread.
 */
public class TTAdSdk {
    private static final int NO_AD = 20001;
    /** the last reward-video request, for tests */
    public static AdSlot lastRewardVideoSlot;

    public static TTAdManager getAdManager() {
        return new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new NoAd();
            }

            @Override
            public void requestPermissionIfNecessary(Context context) {
            }
        };
    }

    private static class NoAd implements TTAdNative {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeoutMs) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, "no ad");
                }
            });
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, "no ad");
                }
            });
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
            lastRewardVideoSlot = slot;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, "no ad");
                }
            });
        }
    }
}
