/*
 * Reports how long an app package was used for an ad, as a JSON body, and reads a boolean from the
 * reply's "data".
 */
package com.elririo.sdk.adwall.request;

import com.elririo.sdk.adwall.model.ApiResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UseDurationRequest extends JsonBodyRequest<ApiResponse<Boolean>> {

    private String adId;
    private String packageName;
    private long duration;

    public UseDurationRequest(String adId, String packageName, long duration, ResultCallback<ApiResponse<Boolean>> listener) {
        super(host + "/adwall/api/cpa/useDuration", listener);
        this.adId = adId;
        this.packageName = packageName;
        this.duration = duration;
    }

    @Override
    protected ApiResponse<Boolean> parseResponse(JSONObject json) {
        // optBoolean gives false when "data" is missing or cannot be read as a boolean.
        return ApiResponse.parse(json, json.optBoolean("data"));
    }

    @Override
    protected void addParams(Map<String, Object> params) throws JSONException {
        super.addParams(params);
        params.put("adid", adId);
        params.put("packageName", packageName);
        params.put("duration", duration);
    }

}
