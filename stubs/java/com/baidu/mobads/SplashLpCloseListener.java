// Stand-in for Baidu's SplashLpCloseListener (vendor ad SDK, not served).
package com.baidu.mobads;

public interface SplashLpCloseListener extends SplashAdListener {
    void onLpClosed();
}
