/*
 * Assembles the HTTP stack behind Retrofit. The OkHttp client gets 20-second timeouts, logging and
 * common-parameter interceptors, a cache interceptor on the network layer and a 100 MB disk cache.
 * Retrofit then wraps that client, converting with RetrofitFactory's Gson and returning RxJava2
 * types that subscribe on the io scheduler.
 */
package com.dalderen.airpodshelper.normal;

import com.blankj.utilcode.util.Utils;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.dalderen.airpodshelper.normal.intercepter.CommonParamInterceptor;
import com.dalderen.airpodshelper.normal.intercepter.HttpCacheInterceptor;
import com.dalderen.airpodshelper.normal.intercepter.LoggingInterceptor;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    private static final String TAG = "RetrofitUtils";
    /**
     * Used in milliseconds: 20000 ms is 20 seconds for both read and connect.
     */
    private static final int DEFAULT_TIMEOUT = 20000;

    public static OkHttpClient.Builder getOkHttpClientBuilder() {

        // Utils.getApp needs the utility library initialized with the Application first.
        File httpCacheDirectory = new File(Utils.getApp().getCacheDir(), "cache");
        //设置缓存 100M
        int cacheSize = 100 * 1024 * 1024;
        Cache cache = new Cache(httpCacheDirectory, cacheSize);

        return new OkHttpClient.Builder()
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new CommonParamInterceptor())
                .addNetworkInterceptor(new HttpCacheInterceptor())
                .cache(cache);
    }

    public static Retrofit.Builder getRetrofitBuilder(String host) {
        // Each call creates a new client and cache, so callers build once and reuse the result.
        OkHttpClient client = RetrofitUtils.getOkHttpClientBuilder().build();
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(RetrofitFactory.gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .baseUrl(host);
    }
}
