/*
 * Adapts the callback-based CpaListRequest into a Call<JSONObject> so callers can use enqueue and
 * cancel. create returns an anonymous Call whose enqueue hands a new CpaListRequest to the
 * CacheManager for the context held by XQApiFactory and keeps the Cancelable it returns. The
 * request's success and error callbacks are forwarded to the caller's Callback, with this Call as
 * the first argument. isCanceled and cancel work only through that Cancelable, so before enqueue
 * the call reports not canceled and cancel does nothing.
 */
package com.elririo.sdk.adwall.call;

import com.elririo.sdk.Call;
import com.elririo.sdk.XQApiFactory;
import com.elririo.sdk.adwall.request.CpaListRequest;
import com.elririo.sdk.adwall.request.ResultCallback;
import com.elririo.sdk.image.CacheManager;
import com.elririo.sdk.core.http.Cancelable;

import java.io.IOException;

import org.json.JSONObject;

public class JsonCallFactory {

    public static Call<JSONObject> create(Integer adListType, Integer page, Integer pageSize) {
        return new Call<JSONObject>() {
            // Set by enqueue and null until then, which is why the two methods below check it. A
            // second enqueue replaces it, so cancel reaches only the latest load.
            private Cancelable cancelable;

            @Override
            public Call<JSONObject> enqueue(final Callback<JSONObject> callback) {
                // Captured because inside the anonymous ResultCallback, this refers to the
                // callback rather than the Call.
                final Call<JSONObject> call = this;

                cancelable = CacheManager.getInstance(XQApiFactory.getInstance().getContext())
                        .load(new CpaListRequest(adListType, page, pageSize, new ResultCallback<JSONObject>() {

                            @Override
                            public void onSuccess(JSONObject value) {
                                // onResponse is declared to throw IOException, and such a failure
                                // is reported through onFailure on the same callback.
                                try {
                                    callback.onResponse(call, value);
                                } catch (IOException ex) {
                                    callback.onFailure(call, ex);
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                callback.onFailure(call, ex);
                            }

                        }));

                // Returns at once; the result arrives later through callback.
                return this;
            }

            @Override
            public boolean isCanceled() {
                return cancelable != null && cancelable.isCanceled();
            }

            @Override
            public void cancel() {
                if (cancelable != null) {
                    cancelable.cancel();
                }
            }
        };
    }

}
