/*
 * Closes a stream, doing nothing for null and swallowing any Exception the close throws.
 */
package com.elririo.sdk.image.disk;

import java.io.Closeable;

public class StreamCloser {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }
}
