package com.calletro.card.lingqi.app.android.play;

import android.content.Context;

/**
 * OAID through the MSA SDK, which this build doesn't have: every call answers "not supported"
 * with an empty id.
 */
public class MiitHelper {

    public interface AppIdsUpdater {
        void onIdsValid(boolean support, String oaid);
    }

    public void getDeviceIds(Context context, AppIdsUpdater listener) {
        listener.onIdsValid(false, "");
    }
}
