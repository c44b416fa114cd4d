/*
 * Base for requests whose parameters travel as one JSON object in the body, built from
 * commonParams, with method code 1 passed to the parent.
 */
package com.elririo.sdk.adwall.request;

import com.elririo.sdk.core.http.Response;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public abstract class JsonBodyRequest<T> extends ApiRequest<T> {

    JsonBodyRequest(String url, ResultCallback<T> listener) {
        super(1, url, listener);
    }

    @Override
    public byte[] getBody() throws IOException {
        try {
            JSONObject params = new JSONObject();

            for (Map.Entry<String, Object> entry : commonParams().entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }

            return params.toString().getBytes(getParamsEncoding());
        } catch (Exception ex) {
            deliverError(Response.fromError(ex));
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json;charset=UTF-8";
    }
}
