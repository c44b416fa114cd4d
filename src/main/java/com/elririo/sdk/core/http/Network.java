/*
 * Performs one blocking HTTP exchange for a Request and turns it into a NetworkResponse holding
 * the body bytes and the first value of each header. The request supplies the URL, method,
 * timeout, user agent, content type, headers and body. A status of 400 or above becomes a
 * RequestError. The request may read the body itself through readBody; if it returns null, the
 * rest of the stream is read here. The connection is disconnected in every case.
 */
package com.elririo.sdk.core.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one request over HttpURLConnection. GET requests carry their params in the URL
 * (getFullUrl); other methods send getBody.
 */
public class Network {

    public NetworkResponse performRequest(Request<?> request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getFullUrl()).openConnection();
        try {
            // A timeout of zero or less falls back to the request's default, and the same value is
            // used for both connecting and reading.
            int timeout = request.getTimeoutMs() > 0 ? request.getTimeoutMs() : request.getDefaultTimeoutMs();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(request.getMethodName());
            connection.setRequestProperty("User-Agent", request.getUserAgent());
            connection.setRequestProperty("Content-Type", request.getBodyContentType());
            // Custom headers are set after User-Agent and Content-Type, so a header with the same
            // name replaces those.
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Method code 0 never sends a body; any other method sends one only when getBody isn't
            // null.
            if (request.getMethod() != 0) {
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // Every code below 400 counts as success; for error codes the body is never read.
            if (code >= 400) {
                throw new RequestError("HTTP " + code + " " + request.getUrl());
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line comes back under a null key and is skipped; for repeated headers
                // only the first value is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = connection.getInputStream();
            try {
                // getContentLength gives -1 when the length is unknown, which matches HttpEntity's
                // convention.
                byte[] data = request.readBody(new HttpEntity(in, connection.getContentLength()));
                // If readBody returns null, whatever it left unread is read here; the stream is
                // closed either way.
                return new NetworkResponse(data != null ? data : readAll(in), headers);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
