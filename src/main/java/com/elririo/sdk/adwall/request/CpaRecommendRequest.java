/*
 * Fetches ads recommended for a given ad id and maps each element of the "data" array into an
 * AdInfo. Besides the basic fields, it reads user status, tag, day and total counts, money and
 * unit. The id is sent as "adid" and so is signed. The list, empty when "data" is absent, goes to
 * ApiResponse.parse with the json, and ApiRequest turns a non-zero status into an error.
 */
package com.elririo.sdk.adwall.request;

import com.elririo.sdk.adwall.model.AdInfo;
import com.elririo.sdk.adwall.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpaRecommendRequest extends FormApiRequest<ApiResponse<List<AdInfo>>> {

    private String adId;

    public CpaRecommendRequest(String adId, ResultCallback<ApiResponse<List<AdInfo>>> listener) {
        super(host + "/adwall/api/cpa/recommend", listener);
        this.adId = adId;
    }

    @Override
    protected ApiResponse<List<AdInfo>> parseResponse(JSONObject json) {
        List<AdInfo> adList = new ArrayList<AdInfo>();
        JSONArray array = json.optJSONArray("data");

        if (array != null) {
            int length = array.length();

            for (int i = 0; i < length; i++) {
                JSONObject data = array.optJSONObject(i);
                AdInfo info = new AdInfo();
                // "type" and "adid" use opt reads with defaults of 0 and an empty string, while
                // the other text fields go through getStringOrNull.
                info.setType(data.optInt("type"));
                info.setAdId(data.optString("adid"));
                info.setAdName(getStringOrNull(data, "adname"));
                info.setIntro(getStringOrNull(data, "intro"));
                info.setImgUrl(getStringOrNull(data, "imgurl"));
                info.setShowMoney(getStringOrNull(data, "showmoney"));
                info.setStartTime(getStringOrNull(data, "starttime"));
                info.setStopTime(getStringOrNull(data, "stoptime"));
                info.setUserStatus(getStringOrNull(data, "ustatus"));
                info.setAdLink(getStringOrNull(data, "adlink"));
                info.setPageName(getStringOrNull(data, "pagename"));
                info.setTag(getStringOrNull(data, "tag"));
                // The count and money fields are read as longs through getLongOrNull.
                info.setDayCount(getLongOrNull(data, "dayCount"));
                info.setTotalCount(getLongOrNull(data, "totalCount"));
                info.setLongMoney(getLongOrNull(data, "longMoney"));
                info.setUnit(getStringOrNull(data, "unit"));
                adList.add(info);
            }
        }

        return ApiResponse.parse(json, adList);
    }

    @Override
    protected void addParams(Map<String, Object> params) throws JSONException {
        super.addParams(params);
        // Added before signing, so adid is part of the keycode.
        params.put("adid", adId);
    }

}
