/*
 * Reports connectivity through the utility library and resolves a host name to IP address text.
 * The lookup runs on a worker thread, but the caller still blocks until the lookup ends.
 */
package com.calletro.card.lingqi.android.lib.utils;

import com.blankj.utilcode.util.NetworkUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MyNetWorkUtils {

    public static boolean checkNetWork(){
        return NetworkUtils.isConnected();
    }

    /**
     * 根据域名地址获取IP地址
     */
    public static String getDomainAddress(final String domainAddress) {
        // Each call creates its own pool, and the finally block stops it, so no threads outlive
        // the call.
        ExecutorService executorService = Executors.newCachedThreadPool();
        try {
            Future<String> future = executorService.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    try {
                        InetAddress addr = InetAddress.getByName(domainAddress);
                        return addr.getHostAddress();
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
            // Waits with no timeout. Returns null for an unknown host, an interruption or a failed
            // task.
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        } finally {
            executorService.shutdown();
            executorService.shutdownNow();
        }
        return null;
    }
}
