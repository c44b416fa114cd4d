/*
 * Requests the raw ad list JSON for a list type and page, leaving parsing to the caller. Only the
 * type, page and size values that are non-null are sent, and the signature uses its own key order.
 */
package com.elririo.sdk.adwall.request;

import com.elririo.sdk.util.Md5Utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CpaListRequest extends FormApiRequest<JSONObject> {

    /**
     * Null means the matching key is left out of the request.
     */
    private final Integer adListType;
    private final Integer page;
    private final Integer pageSize;

    public CpaListRequest(Integer adListType, Integer page, Integer pageSize, ResultCallback<JSONObject> listener) {
        super(host + "/adwall/api/cpa/list", listener);
        this.adListType = adListType;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected JSONObject parseResponse(JSONObject json) {
        // Returned unchanged. ApiRequest only checks status on ApiResponse results, so this
        // JSONObject reaches onSuccess whatever its status, and callers such as AdListController
        // check it themselves.
        return json;
    }

    @Override
    protected void addParams(Map<String, Object> params) throws JSONException {
        super.addParams(params);
        if (adListType != null) {
            params.put("adListType", adListType);
        }
        if (page != null) {
            params.put("page", page);
        }
        if (pageSize != null) {
            params.put("pageSize", pageSize);
        }
    }

    @Override
    protected String signParams(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // appid+deviceid+msaoaid+xqoaid+androidosv+pType+appsign+appsecret
        String[] keys = "appid,deviceid,msaoaid,xqoaid,androidosv,ptype,appsign,appsecret".split(",");

        for (String key : keys) {
            sb.append(stringOf(params.get(key)));
        }

        return Md5Utils.md5(sb.toString());
    }
}
