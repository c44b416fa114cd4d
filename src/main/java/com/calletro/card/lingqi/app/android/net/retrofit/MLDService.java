/*
 * Builds a typed Retrofit service for a given base URL on top of one shared HTTP client.
 */
package com.calletro.card.lingqi.app.android.net.retrofit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services: JSON through Gson, calls as RxJava 1 Observables.
 */
public class MLDService {

    /**
     * One OkHttpClient serves every service built here, so they all share its connection and
     * thread pools.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Builds a new Retrofit instance on each call; a base URL with a path must end in '/', or
     * build throws IllegalArgumentException.
     */
    public static <T> T createRetrofitService(Class<T> service, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
