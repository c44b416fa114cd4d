/*
 * Runs each request's callback on an executor chosen per request: the main looper's handler or a
 * cached background thread pool.
 */
package com.elririo.sdk.core.http;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 用于Response事件分发
 */
public class ResponseDelivery {
    private final Executor mainThreadExecutor;
    private final Executor backgroundExecutor = Executors.newCachedThreadPool();
    //分发请求
    public ResponseDelivery(final Handler handler){
        this.mainThreadExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    /**
     * 返回可用的执行程序
     * @return 可用的执行程序
     */
    public Executor getExecutor(final Request<?> request){
        // Requests whose getShouldRetry is true are delivered on the main thread; a null request
        // or one returning false is delivered on the background pool.
        return request != null && request.getShouldRetry() ? mainThreadExecutor : backgroundExecutor;
    }

    /**
     * 返回结果
     * @param request 请求
     * @param response 结果
     */
    public void postResponse(final Request<?> request, final Response<?> response){
        getExecutor(request).execute(new DeliveryRunnable(request,response));
    }

    /**
     * 返回请求错误
     * @param request 请求
     * @param error 请求错误
     */
    public void postError(final Request<?> request, final Exception error){
        getExecutor(request).execute(new DeliveryRunnable(request,Response.fromError(error)));
    }

    private  static  class  DeliveryRunnable implements Runnable{

        private final Request request;

        private final Response response;

        DeliveryRunnable(final Request request,final Response response){
            this.request = request;
            this.response = response;
        }

        @Override
        public void run() {
            // A canceled request gets no callback but is still finished, so it is removed from its
            // queue's tracking set.
            if(!request.isCanceled()){
                Exception error = response.getError();
                try {
                    if(error == null){
                        request.deliverResponse(response);
                    }else {
                        request.deliverError(response);
                    }
                }catch (Exception e){
                    // If the success or error callback itself throws, the exception is passed to
                    // deliverError as a new Response, so a failing onSuccess is followed by
                    // onError.
                    request.deliverError(Response.fromError(e));
                }
            }
            request.finish();
        }
    }
}
