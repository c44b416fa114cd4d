/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread.
 */
package com.drabevia.sdk.mduisdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One worker thread that runs the SDK's requests in order. */
public class SubmitQueue {
    /**
     * Created when the class loads and never shut down.
     */
    private static final ExecutorService queue = Executors.newSingleThreadExecutor();

    public static void submit(Runnable task) {
        queue.execute(task);
    }
}
