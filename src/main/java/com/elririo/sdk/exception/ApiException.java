/*
 * Checked exception that carries a numeric code alongside its message, read back with getCode.
 */
package com.elririo.sdk.exception;

public class ApiException extends Exception {

    private int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
