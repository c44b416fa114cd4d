/*
 * Holds the raw body bytes and a map of response headers with one value per name, as Network
 * builds them.
 */
package com.elririo.sdk.core.http;

import java.util.Map;

public class NetworkResponse {
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }
}
