/*
 * Callback for the SDK's HTTP requests: the response body on success, and a failure with or
 * without a message.
 */
package com.drabevia.sdk.mduisdk;

public interface HttpCallback {
    void onSuccess(String content);

    void onFailure(String message);

    void onFailure();
}
