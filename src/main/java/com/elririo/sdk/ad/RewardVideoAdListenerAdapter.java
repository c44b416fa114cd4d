/*
 * Implements IRewardVideoAdListener with empty bodies. Any callback a subclass does not override,
 * onError included, drops its event without a trace.
 */
package com.elririo.sdk.ad;

/**
 * Does nothing; subclasses override what they need.
 */
public class RewardVideoAdListenerAdapter implements IRewardVideoAdListener {
    @Override
    public void onADClose() {
    }

    @Override
    public void onADLoad() {
    }

    @Override
    public void onADSkip() {
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onVideoComplete() {
    }
}
