/*
 * Wraps the open response stream and its declared length so that a request can read the body
 * itself. The constructor is package-private, so code outside this package can't create one.
 */
package com.elririo.sdk.core.http;

import java.io.InputStream;

/**
 * The body of a response while it is being read; -1 as length means unknown.
 */
public class HttpEntity {
    private final InputStream content;
    private final long contentLength;

    HttpEntity(InputStream content, long contentLength) {
        this.content = content;
        this.contentLength = contentLength;
    }

    public InputStream getContent() {
        return content;
    }

    public long getContentLength() {
        return contentLength;
    }
}
