/*
 * Namespace for OaidCallback, which passes whether OAID is supported along with the id.
 */
package com.elririo.sdk.oaid;

/**
 * Holds the callback type of the OAID providers.
 */
public class OaidHelper {

    public interface OaidCallback {
        void onResult(boolean supported, String oaid);
    }
}
