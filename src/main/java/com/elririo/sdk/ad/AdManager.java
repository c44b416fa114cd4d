/*
 * Keeps one AdConfig per ad type in a process-wide singleton and builds a reward-video ad from a
 * stored config by loading the provider class by name.
 */
package com.elririo.sdk.ad;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * AdManager
 */
public class AdManager {

	private HashMap<Integer, AdConfig> mAdConfigMap = new HashMap<>();


	public static AdManager getInstance(){
		return HOLDER.INSTANCE;
	}

	public void addAdConfig(AdConfig adConfig){
		if (null != adConfig){
			mAdConfigMap.put(adConfig.getType(), adConfig);
		}
	}

	public RewardVideoAd requestRewardVideoAd(Activity activity, IRewardVideoAdListener listener){
		// Only the first entry iterated is examined: TTAD returns inside the switch, and any other
		// type reaches the break below the switch.
		for (Map.Entry<Integer, AdConfig> entry : mAdConfigMap.entrySet()) {
			Integer type = entry.getKey();
			AdConfig adConfig = entry.getValue();
			if (null == type || null == adConfig){
				continue;
			}
			switch (type){
				case AdConfig.AdType.TTAD:
					// 使用反射构建对象
					try {
						Class clazz = Class.forName("com.elririo.sdk.ad.toutiao.TTAdRewardVideoAd");
						Constructor constructor = clazz.getConstructor(Activity.class, AdConfig.class, IRewardVideoAdListener.class);
						return (RewardVideoAd) constructor.newInstance(activity, adConfig, listener);
					} catch (Exception e){
						return null;
					}
				default:
					break;

			}
			break;
		}
		return null;
	}

	public static class HOLDER{
	    static final AdManager INSTANCE = new AdManager();
	}
}
