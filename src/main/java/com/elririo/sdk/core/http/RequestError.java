/*
 * Checked exception that Network throws for an HTTP status of 400 or higher.
 */
package com.elririo.sdk.core.http;

public class RequestError extends Exception {
    public RequestError(String message) {
        super(message);
    }
}
