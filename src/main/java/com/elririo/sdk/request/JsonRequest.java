/*
 * Parses a response body as a single JSON object, decoding the bytes with the charset named in
 * Content-Type or with UTF-8, and returns encoding and JSON errors as error responses; subclasses
 * get helpers that map JSON null or missing keys to Java null.
 */
package com.elririo.sdk.request;

import com.elririo.sdk.core.http.NetworkResponse;
import com.elririo.sdk.core.http.Request;
import com.elririo.sdk.core.http.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends Request<JSONObject> {
    public JsonRequest(int method, String url, Response.Callback<JSONObject> listener) {
        super(method, url, listener);
    }

    /**
     * Returns the charset parameter after the first ';' of Content-Type, e.g. "application/json;
     * charset=GBK" gives "GBK", otherwise def; the name match is case-sensitive and headers must
     * not be null.
     */
    private String encodeParams(Map<String, String> headers, String def) {
        String mime = headers.get("Content-Type");
        if (mime != null) {
            String[] items = mime.split(";", 0);
            for (int i = 1; i < items.length; i++) {
                String item = items[i];
                String[] nv = item.trim().split("=", 0);
                if (nv.length != 2) continue;
                if ("charset".equals(nv[0])) {
                    return nv[1];
                }
            }
        }

        return def;
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, encodeParams(response.headers, "utf-8"));
            return Response.fromResult(new JSONObject(jsonString));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.fromError(e);
        }
    }

    /**
     * Null for a missing key or JSON null, otherwise optLong, which yields 0 when the value can't
     * be read as a number.
     */
    protected Long getLongOrNull(JSONObject jsonObject, String name){
        return jsonObject.isNull(name)?null:jsonObject.optLong(name);
    }

    protected String getStringOrNull(JSONObject jsonObject,String name){
        return jsonObject.isNull(name)?null:jsonObject.optString(name);
    }
}
