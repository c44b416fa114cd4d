/*
 * Returns the response body as an InputStream over the bytes already held in memory, so reading it
 * never touches the network.
 */
package com.elririo.sdk.request;

import com.elririo.sdk.core.http.NetworkResponse;
import com.elririo.sdk.core.http.Request;
import com.elririo.sdk.core.http.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class StreamRequest extends Request<InputStream> {
    public StreamRequest(int method, String url, Response.Callback<InputStream> listener) {
        super(method, url, listener);
    }

    @Override
    public Response<InputStream> parseNetworkResponse(NetworkResponse response) {
        // 响应数据已全部读入内存，这里只是包装成流
        return Response.fromResult((InputStream)new ByteArrayInputStream(response.data));
    }
}
