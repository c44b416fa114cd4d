// Stand-in for Baidu's SplashAdListener (vendor ad SDK, not served).
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
