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

    public static String baseUrl = "http://cpah5.offerwall.example/#/aso";

    public static String buildUrl(Context context) {
        String url = PrefsUtils.getString(context, Constants.SP_NAME, "cpah5_url", "");
        if (!TextUtils.isEmpty(url)) {
            baseUrl = url;
        }
        String value = AdManager.getInstance(context).getValue(Constants.KEY_CID);
        String value2 = AdManager.getInstance(context).getValue(Constants.KEY_CUID);
        String str = "cid=" + value + "&cuid=" + value2 + "&deviceid=" + DeviceUtil.getDeviceId((Activity) context) + "&osversion=" + Build.VERSION.RELEASE + "&phonemodel=" + Build.MODEL.replaceAll(" ", "") + "&time=" + System.currentTimeMillis();
        String encode = URLEncoder.encode(CryptoUtil.encrypt(str));
        String string2 = PrefsUtils.getString(context, Constants.SP_NAME, "token", "");
        String str2 = baseUrl + "&sign=" + encode + "&token=" + string2 + "&cid=" + value + "&imei=" + DeviceUtil.getDeviceId((Activity) context) + "&cuid=" + value2 + "&versionCode=" + AdManager.SDK_VERSION + "&sdkversion=" + AdManager.SDK_VERSION;
        Logger.verbose("sdklog", "url:" + str2);
        return str2;
    }

    public static String buildEnterUrl(Context context) {
        String url = PrefsUtils.getString(context, Constants.SP_NAME, "cpah5_url", "");
        if (!TextUtils.isEmpty(url)) {
            baseUrl = url;
            String[] split = baseUrl.split("/#/");
            baseUrl = split[0] + "/#/aso" + split[1];
        }
        String value = AdManager.getInstance(context).getValue(Constants.KEY_CID);
        String value2 = AdManager.getInstance(context).getValue(Constants.KEY_CUID);
        String str = "cid=" + value + "&cuid=" + value2 + "&deviceid=" + DeviceUtil.getDeviceId((Activity) context) + "&osversion=" + Build.VERSION.RELEASE + "&phonemodel=" + Build.MODEL.replaceAll(" ", "") + "&time=" + System.currentTimeMillis();
        String encode = URLEncoder.encode(CryptoUtil.encrypt(str));
        String string2 = PrefsUtils.getString(context, Constants.SP_NAME, "token", "");
        String str2 = baseUrl + "&sign=" + encode + "&token=" + string2 + "&cid=" + value + "&imei=" + DeviceUtil.getDeviceId((Activity) context) + "&cuid=" + value2 + "&versionCode=" + AdManager.SDK_VERSION + "&sdkversion=" + AdManager.SDK_VERSION + "&enterType=2";
        Logger.verbose("sdklog", "url:" + str2);
        return str2;
    }
}
