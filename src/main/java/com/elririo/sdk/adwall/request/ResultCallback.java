/*
 * Receives either the parsed result or an exception for one request.
 */
package com.elririo.sdk.adwall.request;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(Exception ex);
}
