/*
 * Keeps one cached ApiService and the base URL it was built for.
 */
package com.calletro.card.lingqi.app.android.rx;

import com.calletro.card.lingqi.app.android.net.retrofit.MLDService;
import com.calletro.card.lingqi.app.android.utils.SFGlobal;

/**
 * The ApiService on SFGlobal.BASE_URL, made again when that setting changes.
 */
public class RetrofitClient {

    private static ApiService apiService;
    private static String baseUrl;

    /**
     * Synchronized, so two threads cannot build at once or read a half-updated pair of apiService
     * and baseUrl.
     */
    public static synchronized ApiService getApiService() {
        // Compares by value, so a changed SFGlobal.BASE_URL rebuilds the service on the next call;
        // a null BASE_URL throws NullPointerException here.
        if (apiService == null || !SFGlobal.BASE_URL.equals(baseUrl)) {
            baseUrl = SFGlobal.BASE_URL;
            apiService = MLDService.createRetrofitService(ApiService.class, baseUrl);
        }
        return apiService;
    }
}
