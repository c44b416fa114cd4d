/*
 * Tracks submitted requests, orders them by sequence number and spreads them over three priority
 * queues served by dispatcher threads. add stamps each request, records it in currentRequests and
 * routes it: EntryWriter requests go to the no-cache queue, the others to the cache or network
 * queue according to getShouldCache. start must be called before anything is processed; it starts
 * one cache dispatcher and six network dispatchers, three per network queue. Requests leave
 * currentRequests through finish once their result has been delivered.
 */
package com.elririo.sdk.core.http;

import android.os.Handler;
import android.os.Looper;

import com.elririo.sdk.request.EntryWriter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求队列
 */
public class RequestQueue {
    /**
     * The first number handed out is 1; each add takes the next.
     */
    private final AtomicInteger sequenceGenerator = new AtomicInteger();
    private HashSet<Request> currentRequests = new HashSet<>();
    private final PriorityBlockingQueue<Request> cacheQueue = new PriorityBlockingQueue<>();
    private final PriorityBlockingQueue<Request> networkQueue = new PriorityBlockingQueue<>();
    private final PriorityBlockingQueue<Request> noCacheQueue = new PriorityBlockingQueue<>();
    /**
     * The first half serves networkQueue and the second half noCacheQueue; see start.
     */
    private final NetworkDispatcher[] networkDispatchers = new NetworkDispatcher[6];
    private final Network network = new Network();
    private final ResponseDelivery  delivery;

    private CacheDispatcher cacheDispatcher;

    public RequestQueue() {
        this.delivery = new ResponseDelivery(new Handler(Looper.getMainLooper()));
    }

    public int getSequenceNumber() {
        return sequenceGenerator.incrementAndGet();
    }

    /**
     * 完成请求
     *
     * @param request 请求
     */
    <T> void finish(Request<T> request) {
        // currentRequests is guarded by its own monitor everywhere it is touched.
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
    }

    /**
     * 添加请求
     *
     * @param request 请求
     * @return 取消操作
     */
    public Cancelable add(final Request request) {
        request.markStartTime();
        request.setRequestQueue(this);
        // Re-adding a request, as redirect does, gives it a fresh, larger sequence, placing it
        // behind requests already waiting.
        request.setSequence(getSequenceNumber());
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        PriorityBlockingQueue<Request> queue;
        if (request instanceof EntryWriter){
            queue = noCacheQueue;
        }else {
            queue = request.getShouldCache() ? cacheQueue : networkQueue;
        }
        queue.add(request);
        // The returned handle only forwards to the request, so cancelling it marks the request but
        // does not remove it from its queue here.
        return new Cancelable() {
            @Override
            public void cancel() {
                request.cancel();
            }

            @Override
            public boolean isCanceled() {
                return request.isCanceled();
            }
        };
    }

    /**
     * Cancels every request that has not finished yet.
     */
    public void cancelAll() {
        ArrayList<Request> snapshot;
        // The snapshot lets each cancel run outside the lock.
        synchronized (currentRequests) {
            snapshot = new ArrayList<>(currentRequests);
        }
        for (Request request : snapshot) {
            request.cancel();
        }
    }

    public ResponseDelivery getResponseDelivery(){
        return delivery;
    }

    /**
     * 启动
     */
    public void start() {
        cacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue);
        cacheDispatcher.start();
        /**
         * 启动普通的3条网络队列
         */
        for (int i=0;i<networkDispatchers.length/2;i++){
            NetworkDispatcher networkDispatcher = new NetworkDispatcher( networkQueue,  network,  delivery);
            networkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
        /**
         * 以下为写入请求专用的3条网络队列
         */
        for (int i=networkDispatchers.length/2;i<networkDispatchers.length;i++){
            NetworkDispatcher networkDispatcher = new NetworkDispatcher( noCacheQueue,  network,  delivery);
            networkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }
}
