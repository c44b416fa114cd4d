// Stand-in for the Pangle (ByteDance) ad SDK, which no registry serves: no ads are ever filled.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
