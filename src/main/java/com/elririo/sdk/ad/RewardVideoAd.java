/*
 * Base for provider-specific reward-video ads: subclasses get the activity, config and listener
 * through this constructor and implement show().
 */
package com.elririo.sdk.ad;

import android.app.Activity;

public abstract class RewardVideoAd  {

	protected Activity activity;
	/** 激励视频回调 */
	protected IRewardVideoAdListener listener;
	/** 配置 */
	protected AdConfig adConfig;

	public RewardVideoAd(Activity activity, AdConfig adConfig, IRewardVideoAdListener listener){
		this.activity = activity;
		this.adConfig = adConfig;
		this.listener = listener;
	}

	public abstract void show();
}
