/*
 * Wraps one API reply. parse reads the status code and the msg text from the JSON, while the
 * caller supplies data, a payload it has already parsed.
 */
package com.elririo.sdk.adwall.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ApiResponse<T> implements Serializable {

    private int status;
    private String message;
    private T data;

    private ApiResponse(int status, String message, long currentTimestamp, T data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public T getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Missing keys fall back to the optInt and optString defaults instead of throwing, so a bare
     * JSON object still yields a response.
     */
    public static <T> ApiResponse<T> parse(JSONObject json, T data) {
        int status = json.optInt("status");
        String msg = json.optString("msg");
        long timestamp = json.optLong("current_timestamp");
        return new ApiResponse<T>(status, msg, timestamp, data);
    }

}
