/*
 * Receives the OAID that DeviceUtils forwards once a look-up answers.
 */
package com.elririo.sdk.device.callback;

public interface OaidCallback {
    void onOaid(String oaid);
}
