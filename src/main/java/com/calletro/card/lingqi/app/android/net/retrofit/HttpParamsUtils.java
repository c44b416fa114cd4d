/*
 * Turns a JSONObject into a UTF-8 JSON request body.
 */
package com.calletro.card.lingqi.app.android.net.retrofit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class HttpParamsUtils {

    /**
     * The parameters as a JSON request body.
     */
    public static RequestBody getSignRequestBody(JSONObject params) {
        // params.toString() gives compact JSON text; a null params throws NullPointerException.
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), params.toString());
    }
}
