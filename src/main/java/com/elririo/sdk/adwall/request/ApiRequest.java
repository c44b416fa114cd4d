/*
 * Base for the ad wall API requests: it holds the result callback, turns server JSON into a typed
 * result and builds the parameter map each request sends. Subclasses supply parseResponse and may
 * add their own keys in addParams. commonParams gathers app, SDK and device values and caches
 * device lookups in SdkInfo's static fields so later requests reuse them. It then calls addParams
 * and signs the finished map into "keycode". Delivery reads the callback under a lock, so once
 * cancel clears it, later responses and errors are dropped.
 */
package com.elririo.sdk.adwall.request;

import android.content.Context;
import android.text.TextUtils;

import com.elririo.sdk.XQApiConfig;
import com.elririo.sdk.XQApiFactory;
import com.elririo.sdk.exception.ApiException;
import com.elririo.sdk.adwall.model.ApiResponse;
import com.elririo.sdk.util.DeviceUtils;
import com.elririo.sdk.device.callback.OaidCallback;
import com.elririo.sdk.core.http.Response;
import com.elririo.sdk.request.JsonRequest;
import com.elririo.sdk.util.Md5Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest<T> extends JsonRequest {
    /**
     * Base URL that each subclass puts in front of its own path.
     */
    protected static String host = XQApiConfig.HOST;

    protected abstract T parseResponse(JSONObject json);

    /**
     * Guards callback, which cancel may clear on another thread while a response is being
     * delivered.
     */
    private final Object lock = new Object();
    private ResultCallback<T> callback;

    ApiRequest(int method, String url, ResultCallback<T> listener) {
        super(method, url, null);
        this.callback = listener;
    }

    @Override
    public void cancel() {
        // Clearing the callback after the parent cancel means nothing reaches the listener, even
        // if a response is already on its way.
        super.cancel();

        synchronized (lock) {
            callback = null;
        }
    }

    @Override
    public void deliverResponse(Response<JSONObject> response) {
        // parseResponse still runs after a cancel; only the listener call below is skipped.
        T result = parseResponse(response.getResult());

        // a non-zero status from the server is delivered as an error
        if (result instanceof ApiResponse<?>) {
            ApiResponse<?> data = (ApiResponse<?>) result;
            if (data.getStatus() != 0) {
                deliverError(Response.fromError(new ApiException(data.getStatus(), data.getMessage())));
                return;
            }
        }

        // Copied under the lock and called outside it, so a concurrent cancel cannot clear it
        // between the null check and the call, and the listener never runs while holding the lock.
        ResultCallback<T> listener;

        synchronized (lock) {
            listener = callback;
        }

        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    @Override
    public void deliverError(Response<JSONObject> response) {
        ResultCallback<T> listener;

        synchronized (lock) {
            listener = callback;
        }

        if (listener != null) {
            listener.onError(response.getError());
        }
    }

    /**
     * Hook for subclasses. commonParams calls it before signing, so the keys added here are in the
     * map that signParams reads.
     */
    protected void addParams(Map<String, Object> params) throws JSONException {
    }

    protected String signParams(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // MD5 of the values of these keys, concatenated in this order
        String[] keys = "ptype,deviceid,msaoaid,xqoaid,androidosv,appid,appsign,adid,appsecret".split(",");

        for (String key : keys) {
            // stringOf turns a missing key into an empty string, so a request without "adid" still
            // signs the other eight values.
            sb.append(stringOf(params.get(key)));
        }

        return Md5Utils.md5(sb.toString());
    }

    String stringOf(Object object) {
        return object == null ? "" : object.toString();
    }

    /**
     * Final, so every subclass sends the same base keys. The order matters: base values, then
     * addParams, then keycode last, because the signature covers values that addParams adds.
     */
    final Map<String, Object> commonParams() throws JSONException {
        Context context = XQApiFactory.getInstance().getContext();
        Map<String, Object> params = new HashMap<>();
        params.put("appid", XQApiConfig.appId);
        params.put("appsign", XQApiConfig.appSign);
        params.put("appsecret", XQApiConfig.appSecret);
        params.put("channelname", XQApiConfig.channelName);
        params.put("ptype", "2");
        params.put("sdkversion", SdkInfo.sdkVersionName);
        params.put("sdkversioncode", SdkInfo.sdkVersionCode);
        // imei and deviceIds are fetched together only while imei is empty; once set, both are
        // reused by later requests.
        if (TextUtils.isEmpty(SdkInfo.imei)) {
            SdkInfo.imei = DeviceUtils.getImei(context);
            SdkInfo.deviceIds = DeviceUtils.getDeviceIds(context);
        }
        params.put("deviceid", SdkInfo.imei);
        params.put("deviceids", SdkInfo.deviceIds);
        // Looked up only while the cached value is empty, then reused.
        SdkInfo.androidId = TextUtils.isEmpty(SdkInfo.androidId) ? DeviceUtils.getAndroidId(context) : SdkInfo.androidId;
        params.put("androidid", SdkInfo.androidId);
        params.put("androidosv", SdkInfo.androidApiLevel);
        params.put("msaoaid", XQApiFactory.getInstance().getMsaOaid());
        params.put("xqoaid", SdkInfo.oaid);

        // The callback may set SdkInfo.oaid later. Only the return value of
        // fetchOaidAndCheckEmulator is sent with this request.
        SdkInfo.emulator = SdkInfo.emulator != null ? SdkInfo.emulator :
                DeviceUtils.fetchOaidAndCheckEmulator(context, new OaidCallback() {
                    @Override
                    public void onOaid(String oaid) {
                        SdkInfo.oaid = oaid;
                    }
                });

        params.put("emulator", SdkInfo.emulator);

        // Null means not yet checked; the first result, true or false, is kept for later requests.
        SdkInfo.hasSimCard = SdkInfo.hasSimCard != null ? SdkInfo.hasSimCard : DeviceUtils.hasSim(context);
        params.put("hasSimCard", SdkInfo.hasSimCard);
        addParams(params);
        params.put("keycode", signParams(params));
        return params;
    }
}
