/*
 * Posts a start action for one ad as a JSON body. It sends whether the app is installed, the check
 * type and detail, and whether usage stats are supported. The reply's "data" object becomes an
 * AwardNotice with a URL, an open type taken from "downloadType" and an optional timeout. Without
 * "data", the notice keeps its defaults.
 */
package com.elririo.sdk.adwall.request;

import com.elririo.sdk.adwall.model.ApiResponse;
import com.elririo.sdk.adwall.model.AwardNotice;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CpaStartRequest extends JsonBodyRequest<ApiResponse<AwardNotice>> {

    private String adId;
    private boolean installed;
    private int checkType;
    private String checkDetail;
    private boolean supportUsageStats;

    public CpaStartRequest(String adId, boolean installed, int checkType, String checkDetail, boolean supportUsageStats, ResultCallback<ApiResponse<AwardNotice>> listener) {
        super(host + "/adwall/api/cpa/start", listener);
        this.adId = adId;
        this.installed = installed;
        this.checkType = checkType;
        this.checkDetail = checkDetail;
        this.supportUsageStats = supportUsageStats;
    }

    @Override
    protected ApiResponse<AwardNotice> parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        AwardNotice notice = new AwardNotice();

        if (data != null) {
            notice.setUrl(data.optString("appUrl"));
            notice.setOpenType(data.optInt("downloadType"));
            // A missing or JSON null timeout gives null rather than 0.
            notice.setTime(data.isNull("timeout") ? null : data.optLong("timeout"));
        }

        return ApiResponse.parse(json, notice);
    }

    @Override
    protected void addParams(Map<String, Object> params) throws JSONException {
        super.addParams(params);
        // Put here before signing, so adid is covered by the keycode.
        params.put("adid", adId);
        params.put("installed", installed);
        params.put("checkType", checkType);
        params.put("checkDetail", checkDetail);
        params.put("supportUsageStats", supportUsageStats);
    }
}
