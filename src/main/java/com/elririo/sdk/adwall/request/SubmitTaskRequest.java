/*
 * Submits one answer for an ad, identified by item and group id, together with the duration, as a
 * JSON body.
 */
package com.elririo.sdk.adwall.request;

import com.elririo.sdk.adwall.model.ApiResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitTaskRequest extends JsonBodyRequest<ApiResponse<Object>> {

    private String adId;
    private String itemId;
    private String groupId;
    private String answer;
    private long duration;

    /**
     * The constructor takes duration before answer, unlike the field order.
     */
    public SubmitTaskRequest(String adId, String itemId, String groupId, long duration, String answer, ResultCallback<ApiResponse<Object>> listener) {
        super(host + "/adwall/api/cpa/submitTask", listener);
        this.adId = adId;
        this.itemId = itemId;
        this.groupId = groupId;
        this.duration = duration;
        this.answer = answer;
    }

    @Override
    protected ApiResponse<Object> parseResponse(JSONObject json) {
        // No payload is read; only status and message matter, and ApiRequest turns a non-zero
        // status into an error.
        return ApiResponse.parse(json, null);
    }

    @Override
    protected void addParams(Map<String, Object> params) throws JSONException {
        super.addParams(params);
        params.put("adid", adId);
        params.put("itemId", itemId);
        params.put("groupId", groupId);
        params.put("answer", answer);
        params.put("duration", duration);
    }

}
