/*
 * A daemon worker loop: it blocks on its queue, drops canceled requests, runs the rest through
 * Network, parses the result and reports success or failure to the delivery. Several dispatchers
 * can share one queue, because take hands each request to exactly one of them.
 */
package com.elririo.sdk.core.http;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Takes requests off one queue, runs them and hands the parsed result to the delivery.
 */
public class NetworkDispatcher extends Thread {
    private final PriorityBlockingQueue<Request> queue;
    private final Network network;
    private final ResponseDelivery delivery;

    public NetworkDispatcher(PriorityBlockingQueue<Request> queue, Network network, ResponseDelivery delivery) {
        this.queue = queue;
        this.network = network;
        this.delivery = delivery;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            Request<?> request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            // A request canceled while it waited is finished with no network call, and nothing is
            // posted for it.
            if (request.isCanceled()) {
                request.finish();
                continue;
            }
            try {
                // A parsed result that carries an error is posted as an error, just like a thrown
                // exception.
                Response<?> response = request.parseNetworkResponse(network.performRequest(request));
                if (response.getError() == null) {
                    delivery.postResponse(request, response);
                } else {
                    delivery.postError(request, response.getError());
                }
            } catch (Exception e) {
                // Any exception, including a RequestError for status 400 and above, goes to
                // postError, and the loop moves on to the next request.
                delivery.postError(request, e);
            }
        }
    }
}
