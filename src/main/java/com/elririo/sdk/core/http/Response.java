/*
 * Carries either a parsed result or an exception from one request, built through the static
 * factories; ResponseDelivery treats a non-null error as a failure and routes the object to the
 * callback's onError, otherwise to onSuccess.
 */
package com.elririo.sdk.core.http;

/**
 * 响应
 */
public class Response<T> {
    private T result;
    private Exception error;

    public Response(Exception error) {
        this.error = error;
    }

    public Response(T result) {
        this.result = result;
    }

    /**
     * 将异常转换成Response
     */
    public static <T> Response<T> fromError(Exception error) {
        return new Response<T>(error);
    }

    /**
     * 将结果转换成Response
     */
    public static <T> Response<T> fromResult(T result) {
        return new Response<T>(result);
    }

    /**
     * 返回结果
     *
     * @return 结果
     */
    public T getResult() {
        return result;
    }

    /**
     * 返回异常信息
     *
     * @return 异常
     */
    public Exception getError() {
        return error;
    }

    /**
     * ImageLoader also uses it to report bitmaps to its callers.
     */
    public interface Callback<T> {
        /**
         * 请求成功
         *
         * @param response 结果
         */
        void onSuccess(Response<T> response);

        /**
         * 请求出错
         *
         * @param response 错误
         */
        void onError(Response<T> response);
    }
}
