/*
 * Asks for the device OAID and reports it through AppIdsUpdater.
 */
package com.calletro.card.lingqi.app.android.play;

import android.content.Context;

import com.elririo.sdk.oaid.MdidOaidProvider;

/**
 * OAID through the MSA SDK, asked by the ad-wall SDK's MdidOaidProvider; without the MSA classes
 * no answer comes.
 */
public class MiitHelper {

    public interface AppIdsUpdater {
        void onIdsValid(boolean support, String oaid);
    }

    public void getDeviceIds(Context context, AppIdsUpdater listener) {
        // The method reference adapts the provider's callback to the listener, so the result comes
        // through onIdsValid, not through a return value.
        new MdidOaidProvider().getOaid(context, listener::onIdsValid);
    }
}
