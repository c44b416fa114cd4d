/*
 * A two-level holder of a failed request's error; error and msg may be null, and code reads 0 when
 * absent.
 */
package com.calletro.card.lingqi.app.android.net.retrofit;

/**
 * The body of a failed request: {"error":{"code":403,"msg":"..."}}.
 */
public class ErrorInfoBean {

    private ErrorBean error;

    public ErrorBean getError() {
        return error;
    }

    public static class ErrorBean {

        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
