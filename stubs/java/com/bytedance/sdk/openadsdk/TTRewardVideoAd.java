// Stand-in for the Pangle (ByteDance) ad SDK, which no registry serves: no ads are ever filled.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
