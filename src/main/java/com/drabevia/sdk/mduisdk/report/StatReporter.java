/*
 * Picks the address the game-task page loads and posts its events and install states to the ad
 * server. Each report builds a fresh parameter map with a "type" field and sends it through
 * HttpUtils.postAd without a callback.
 */
package com.drabevia.sdk.mduisdk.report;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.url.UrlBuilder;
import com.drabevia.sdk.mduisdk.util.HttpUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** The game-task page's address and its reports to the ad server. */
public class StatReporter {
    private final Activity activity;

    public StatReporter(Activity activity) {
        this.activity = activity;
    }

    /** The intent's "url", else the offer wall. */
    public String getLoadUrl(Intent intent) {
        String url = intent.getStringExtra("url");
        // A missing or empty "url" extra falls back to the address UrlBuilder builds.
        return TextUtils.isEmpty(url) ? UrlBuilder.buildUrl(activity) : url;
    }

    public void reportEvent(String event, String packageName, String adId, String pageUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", event);
        params.put("packageName", packageName);
        params.put("adid", adId);
        // A null page URL is sent as "". The one-argument encode uses the platform's default
        // charset.
        params.put("url", URLEncoder.encode(pageUrl == null ? "" : pageUrl));
        HttpUtils.postAd(params, activity, null);
    }

    /** state 1: installed, 2: removed */
    public void reportInstallState(String adId, int state) {
        // The state is sent as given; the code does not check that it is 1 or 2.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "installState");
        params.put("adid", adId);
        params.put("state", state);
        HttpUtils.postAd(params, activity, null);
    }
}
