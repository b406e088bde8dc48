/*
 * Network interceptor that rewrites the headers of every response after the server answers, so
 * OkHttp's cache sees a 60-second lifetime.
 */
package com.dalderen.airpodshelper.normal.intercepter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 网络拦截器：给响应加上 Cache-Control，让 OkHttp 的缓存可以保存它
 */
public class HttpCacheInterceptor implements Interceptor {
    //缓存有效时间 60 秒
    private static final int MAX_AGE = 60;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + MAX_AGE)
                .build();
    }
}
