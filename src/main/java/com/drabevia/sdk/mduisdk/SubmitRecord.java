/*
 * A Runnable that posts an ad's state code to the ad server. The parameters are fixed when it is
 * built, and the result is ignored.
 */
package com.drabevia.sdk.mduisdk;

import android.content.Context;

import com.drabevia.sdk.mduisdk.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/** Reports an ad's state code (e.g. Constants.downloadSuccessCode) to the ad server. */
public class SubmitRecord implements Runnable {
    private final Context context;
    /**
     * Filled once in the constructor; run only reads it.
     */
    private final Map<String, Object> params = new HashMap<>();

    public SubmitRecord(Context context, String adId, int code, String from, String packageName) {
        this.context = context;
        params.put("adid", adId);
        params.put("code", code);
        params.put("from", from);
        params.put("packageName", packageName);
    }

    @Override
    public void run() {
        // With a null callback the post's success or failure is not reported to anyone.
        HttpUtils.postAd(params, context, null);
    }
}
