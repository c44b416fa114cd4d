/*
 * Receives ad-list loading events: start, each AdInfo result with its flag, completion and finish.
 */
package com.elririo.sdk.callback;

import com.elririo.sdk.adwall.model.AdInfo;

import java.util.List;

public interface AdListCallback {

    void onLoadCompleted();

    void onFinish(boolean initial);

    void onLoadStarted();

    void onResult(boolean init, List<AdInfo> list);
}
