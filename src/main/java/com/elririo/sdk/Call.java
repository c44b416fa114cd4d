/*
 * Callback-style request contract: enqueue starts the call and returns it, cancel stops it, and
 * the callback receives either the response or the failure.
 */
package com.elririo.sdk;

import java.io.IOException;

/**
 * A request that the host can start once and cancel.
 */
public interface Call<T> {

    Call<T> enqueue(Callback<T> callback);

    boolean isCanceled();

    void cancel();

    interface Callback<T> {
        void onResponse(Call<T> call, T response) throws IOException;

        void onFailure(Call<T> call, Exception e);
    }
}
