/*
 * Runs as a daemon thread that blocks on the cache queue and moves each request it takes,
 * unchanged, onto the network queue, in the cache queue's priority order.
 */
package com.elririo.sdk.core.http;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Serves the requests marked setShouldCache(true). No response store is kept, so each one is
 * passed on to the network queue.
 */
public class CacheDispatcher extends Thread {
    private final PriorityBlockingQueue<Request> cacheQueue;
    private final PriorityBlockingQueue<Request> networkQueue;

    public CacheDispatcher(PriorityBlockingQueue<Request> cacheQueue, PriorityBlockingQueue<Request> networkQueue) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        // As a daemon, this endless loop doesn't keep the process alive.
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            try {
                networkQueue.add(cacheQueue.take());
            } catch (InterruptedException e) {
                // Interrupting the thread ends the loop; a request taken before the interrupt has
                // already been forwarded.
                return;
            }
        }
    }
}
