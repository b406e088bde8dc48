/*
 * OkHttp interceptor that rebuilds each request's URL with two extra query parameters and passes
 * it down the chain, keeping method, headers and body.
 */
package com.dalderen.airpodshelper.normal.intercepter;

import com.blankj.utilcode.util.AppUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上公共参数：平台和版本号
 */
public class CommonParamInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addQueryParameter appends, so an existing parameter of the same name gets a second
        // value. The version code is read on every request.
        HttpUrl url = request.url().newBuilder()
                .addQueryParameter("platform", "android")
                .addQueryParameter("versionCode", String.valueOf(AppUtils.getAppVersionCode()))
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
