/*
 * Builds the address of the SDK's web page: it picks a base address (a stored override or the
 * shared default), reads cid and cuid from AdManager, adds device id, OS release and model,
 * encrypts a timestamped summary of them into a sign, and appends sign, token, ids and SDK version
 * as pairs. buildEnterUrl repeats these steps, rewrites the stored address and adds enterType=2.
 */
package com.drabevia.sdk.mduisdk.url;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.AdManager;
import com.drabevia.sdk.mduisdk.util.CryptoUtil;
import com.drabevia.sdk.mduisdk.util.DeviceUtil;
import com.drabevia.sdk.mduisdk.util.Logger;
import com.drabevia.sdk.mduisdk.util.PrefsUtils;
import com.drabevia.sdk.mduisdk.Constants;

import java.net.URLEncoder;

public class UrlBuilder {

    /**
     * Static and reassigned by both builders, so a stored override stays in effect for later calls
     * even once the preference is emptied.
     */
    public static String baseUrl = "http://cpah5.offerwall.example/#/aso";

    /**
     * Casts context to Activity for the device id, so a non-Activity context throws
     * ClassCastException.
     */
    public static String buildUrl(Context context) {
        String url = PrefsUtils.getString(context, Constants.SP_NAME, "cpah5_url", "");
        if (!TextUtils.isEmpty(url)) {
            baseUrl = url;
        }
        String cid = AdManager.getInstance(context).getValue(Constants.KEY_CID);
        String cuid = AdManager.getInstance(context).getValue(Constants.KEY_CUID);
        // Spaces are stripped from the model and the current millisecond time is included, so each
        // call yields a different sign.
        String signText = "cid=" + cid + "&cuid=" + cuid + "&deviceid=" + DeviceUtil.getDeviceId((Activity) context) + "&osversion=" + Build.VERSION.RELEASE + "&phonemodel=" + Build.MODEL.replaceAll(" ", "") + "&time=" + System.currentTimeMillis();
        // URL-encodes the encrypted text so its characters survive inside the query.
        String sign = URLEncoder.encode(CryptoUtil.encrypt(signText));
        String token = PrefsUtils.getString(context, Constants.SP_NAME, "token", "");
        String pageUrl = baseUrl + "&sign=" + sign + "&token=" + token + "&cid=" + cid + "&imei=" + DeviceUtil.getDeviceId((Activity) context) + "&cuid=" + cuid + "&versionCode=" + AdManager.SDK_VERSION + "&sdkversion=" + AdManager.SDK_VERSION;
        Logger.verbose("sdklog", "url:" + pageUrl);
        return pageUrl;
    }

    public static String buildEnterUrl(Context context) {
        String url = PrefsUtils.getString(context, Constants.SP_NAME, "cpah5_url", "");
        if (!TextUtils.isEmpty(url)) {
            baseUrl = url;
            String[] split = baseUrl.split("/#/");
            baseUrl = split[0] + "/#/aso" + split[1];
        }
        String cid = AdManager.getInstance(context).getValue(Constants.KEY_CID);
        String cuid = AdManager.getInstance(context).getValue(Constants.KEY_CUID);
        String signText = "cid=" + cid + "&cuid=" + cuid + "&deviceid=" + DeviceUtil.getDeviceId((Activity) context) + "&osversion=" + Build.VERSION.RELEASE + "&phonemodel=" + Build.MODEL.replaceAll(" ", "") + "&time=" + System.currentTimeMillis();
        String sign = URLEncoder.encode(CryptoUtil.encrypt(signText));
        String token = PrefsUtils.getString(context, Constants.SP_NAME, "token", "");
        String pageUrl = baseUrl + "&sign=" + sign + "&token=" + token + "&cid=" + cid + "&imei=" + DeviceUtil.getDeviceId((Activity) context) + "&cuid=" + cuid + "&versionCode=" + AdManager.SDK_VERSION + "&sdkversion=" + AdManager.SDK_VERSION + "&enterType=2";
        Logger.verbose("sdklog", "url:" + pageUrl);
        return pageUrl;
    }
}
