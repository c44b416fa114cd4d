/*
 * Base for requests that send their parameters as a string map. getParams flattens commonParams,
 * turning each value into text and null into an empty string, and method code 0 is passed to the
 * parent.
 */
package com.elririo.sdk.adwall.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public abstract class FormApiRequest<T> extends ApiRequest<T> {

    FormApiRequest(String url, ResultCallback<T> listener) {
        super(0, url, listener);
    }

    @Override
    protected Map<String, String> getParams() throws JSONException {
        Map<String, String> params = new HashMap<>();

        for (Map.Entry<String, Object> entry : commonParams().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            params.put(key, value == null ? "" : value.toString());
        }

        return params;
    }

    @Override
    public String getBodyContentType() {
        return "application/json;charset=UTF-8";
    }
}
