/*
 * A handle that lets a caller stop a pending request and later ask whether it was stopped.
 */
package com.elririo.sdk.core.http;

public interface Cancelable {
    void cancel();

    boolean isCanceled();
}
