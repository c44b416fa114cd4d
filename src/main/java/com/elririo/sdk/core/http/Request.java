/*
 * Holds one HTTP call's method code, URL, retry, timeout and cache settings together with the
 * callback that receives its result. A RequestQueue adds it, stamping it with a sequence number
 * that orders it in the priority queues through compareTo, and later removes it through finish.
 * Subclasses supply parsing and may override getParams, whose map is form-encoded into the body by
 * getBody or appended to the URL by getFullUrl for GET. Cancelling clears the callback under the
 * same lock the deliver methods read it with, so a canceled request reports nothing.
 */
package com.elririo.sdk.core.http;

import android.os.SystemClock;
import android.text.TextUtils;

import com.elririo.sdk.image.CacheManager;

import org.json.JSONException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * 请求
 */
public abstract class Request<T> implements Comparable<Request<T>> {
    private int method;
    private String url;
    private String userAgent = "agent/1.2.15";
    private final Object lock = new Object();
    private Response.Callback<T> listener;
    private int timeoutMs = 0;
    private int retryCount = 0;
    private boolean shouldRetry = true;
    private boolean shouldCache;
    /**
     * Boxed so that null marks a request not yet added to a queue; getSequence throws in that
     * state.
     */
    private Integer sequence;
    private RequestQueue requestQueue;
    /**
     * Written and read only under lock, like listener.
     */
    private boolean canceled;

    public Request(int method, String url, Response.Callback<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    /**
     * Joins each entry as key=value with '&' and removes the trailing '&'; both sides go through
     * URLEncoder, so {a: "x y"} becomes "a=x+y". Entry order follows the map's iteration order, an
     * empty map gives an empty string, and a null key or value throws IllegalArgumentException.
     */
    private String encodeParams(Map<String, String> params,
                                String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    throw new IllegalArgumentException(
                            String.format("Request#getParams() returned a map " +
                                            "containing a null key or value: (%s, %s). All keys " +
                                            "and values must be non-null.",
                                    entry.getKey(), entry.getValue()));
                }

                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            if (encodedParams.length() > 0) {
                encodedParams.deleteCharAt(encodedParams.length() - 1);
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }

    }

    /**
     * Lower sequence sorts first, so queued requests leave their priority queue in the order they
     * were added; both requests must already have a sequence.
     */
    @Override
    public int compareTo(Request<T> another) {
        return this.getSequence() - another.getSequence();
    }

    public Request<?> setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
        return this;
    }

    public final Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    protected abstract Response parseNetworkResponse(NetworkResponse response);

    /**
     * 取消/停止当前任务
     */
    public void cancel() {
        // Dropping the listener as well as setting the flag means a delivery already past its
        // isCanceled check still finds no callback.
        synchronized (lock) {
            canceled = true;
            listener = null;
        }
    }

    /**
     * 设置重试次数
     *
     * @param retryCount 重试次数
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * 分发成功结果
     *
     * @param response 结果
     */
    protected void deliverResponse(Response<T> response) {
        Response.Callback<T> listener;
        // The listener is copied under the lock and called outside it, so a callback that runs
        // long or calls cancel does not hold the lock.
        synchronized (lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    /**
     * 重定向
     *
     * @param url 重定向地址
     */
    public void redirect(String url) {
        // A redirect is re-sent as GET (method code 0) and re-added to the same queue, which gives
        // it a new sequence; requestQueue must have been set by an earlier add.
        method = 0;
        this.url = url;
        requestQueue.add(this);
    }

    /**
     * 写入流
     * 可以重写此函数以将流写入本地文件等
     *
     * @param entity 流
     * @return 字节
     */
    protected byte[] readBody(HttpEntity entity) throws IOException {
        // Returns null unless a subclass overrides it to consume the entity itself.
        return null;
    }

    /**
     * Notifies the request queue that this request has finished (successfully or with error).
     */
    void finish() {
        // Does nothing for a request never added to a queue.
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
    }

    /**
     * 设置超时
     *
     * @param timeoutMs
     */
    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    protected void deliverError(Response<T> response) {
        Response.Callback<T> listener;
        synchronized (lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onError(response);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public final Request<?> setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public byte[] getBody() throws IOException, JSONException {
        Map<String, String> params = getParams();
        // No body is sent when getParams returns null or an empty map; otherwise the encoded
        // string is converted with the same charset named in getBodyContentType.
        if (params != null && params.size() > 0) {
            String charset = getParamsEncoding();
            try {
                return encodeParams(params, charset).getBytes(charset);
            } catch (UnsupportedEncodingException uee) {
                throw new RuntimeException("Encoding not supported: " + charset, uee);
            }
        }
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public String getParamsString() throws JSONException {
        Map<String, String> params = getParams();
        // Unlike getBody, an empty map yields an empty string here rather than null.
        if (params != null) {
            return encodeParams(params, getParamsEncoding());
        }
        return null;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public int getMaxRetries() {
        // Fixed at 10 unless a subclass overrides it; it does not read the retryCount field.
        return 10;
    }

    public int getCachePolicy() {
        return 1;
    }

    public int getMethod() {
        return method;
    }

    public String getMethodName() {
        // Maps the integer method codes 0 to 7 to their HTTP names; any other code yields an empty
        // string.
        switch (method) {
            case 0:
                return "GET";
            case 1:
                return "POST";
            case 2:
                return "PUT";
            case 3:
                return "DELETE";
            case 4:
                return "HEAD";
            case 5:
                return "OPTIONS";
            case 6:
                return "TRACE";
            case 7:
                return "PATCH";
        }
        return "";
    }

    protected Map<String, String> getParams() throws JSONException {
        return null;
    }

    public final RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public final int getSequence() {
        // The sequence is set only by RequestQueue.add, so calling this earlier is a usage error.
        if (sequence == null) {
            throw new IllegalStateException("getSequence called before setSequence");
        }
        return sequence;
    }

    public int getDefaultTimeoutMs() {
        // Separate from timeoutMs, which starts at 0 until setTimeoutMs is called.
        return 10000;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 返回完整的url地址（GET请求）
     * @return 完整的url
     */
    public String getFullUrl(){
        String requestLocalPath = getUrl();
        try {
            String paramsString = getParamsString();
            if (!TextUtils.isEmpty(paramsString) && method == 0) {
                if (requestLocalPath.indexOf("?") == -1) {
                    requestLocalPath = new StringBuilder().append(requestLocalPath).append("?").append(paramsString).toString();
                } else {
                    requestLocalPath = new StringBuilder().append(requestLocalPath).append("&").append(paramsString).toString();
                }
            }
        }catch (Exception e){
            // Any failure while building parameters leaves the bare URL as the result; the trace
            // is printed only in CacheManager.debugMode.
            if (CacheManager.debugMode){
                e.printStackTrace();
            }
        }
        return requestLocalPath;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Returns true if this request has been canceled.
     */
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    /**
     * Stays true in this class, as no setter changes it; ResponseDelivery uses it to pick the
     * delivery thread.
     */
    public boolean getShouldRetry() {
        return shouldRetry;
    }

    protected boolean isGzipEnabled() {
        return false;
    }

    public void markStartTime() {
        SystemClock.elapsedRealtime();
    }

    public final boolean getShouldCache() {
        return shouldCache;
    }

}
