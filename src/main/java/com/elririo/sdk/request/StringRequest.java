/*
 * Decodes a response body into a String, using the charset from the Content-Type header when
 * present and UTF-8 otherwise.
 */
package com.elririo.sdk.request;

import com.elririo.sdk.core.http.NetworkResponse;
import com.elririo.sdk.core.http.Request;
import com.elririo.sdk.core.http.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringRequest extends Request<String> {
    public StringRequest(int method, String url, Response.Callback<String> listener) {
        super(method, url, listener);
    }

    /**
     * Looks for "charset=value" among the parts after the first ';', e.g. "text/html;
     * charset=ISO-8859-1" gives "ISO-8859-1"; parts without exactly one '=' are skipped and def is
     * returned if none match.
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
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.fromResult(new String(response.data, encodeParams(response.headers, "utf-8")));
        } catch (UnsupportedEncodingException e) {
            return Response.fromError(e);
        }
    }
}
