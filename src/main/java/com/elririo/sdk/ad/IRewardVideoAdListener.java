/*
 * Callbacks a reward video ad reports to its caller across loading, playback and closing.
 */
package com.elririo.sdk.ad;

public interface IRewardVideoAdListener {
    void onADClose();

    void onADLoad();

    void onADSkip();

    void onError(String message);

    void onVideoComplete();
}
