/*
 * Settings for one ad provider: a type given at construction, plus app id, app name and
 * reward-video code id set later.
 */
package com.elririo.sdk.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdConfig {
	private String appId;
	/** 激励视频id */
	private String rewardVideoCodeId;
	private int type;

	/** 名称 */
	private String appName;

	/**
	 * The type is also this config's key in AdManager, so a later config of the same type replaces
	 * it.
	 */
	public AdConfig(@AdType int type){
		this.type = type;
	}

	/**
	 * Kept only in source, so it documents the allowed values without any runtime check.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface AdType{
		/** 头条广告 */
		int TTAD = 0;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getRewardVideoCodeId() {
		return rewardVideoCodeId;
	}

	public int getType() {
		return type;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setRewardVideoCodeId(String rewardVideoCodeId) {
		this.rewardVideoCodeId = rewardVideoCodeId;
	}

	public void setType(int type) {
		this.type = type;
	}
}
