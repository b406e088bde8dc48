/*
 * Logs each HTTP exchange that passes through the OkHttp chain. Before forwarding, it logs the
 * request URL, connection and headers; afterwards it logs the response URL, status, up to 1 MiB of
 * body, elapsed time and headers. The response itself is returned unchanged, so later code can
 * still read its body.
 */
package com.dalderen.airpodshelper.normal.intercepter;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        //这个chain里面包含了request和response，所以你要什么都可以从这里拿
        Request request = chain.request();

        long t1 = System.nanoTime();//请求发起的时间
        LogUtils.d(String.format("请求URL------%s on %s%n请求头------%n%s",
                request.url(), chain.connection(), request.headers()));

        // The timing measured between t1 and t2 therefore covers the rest of the chain, including
        // the network round trip.
        Response response = chain.proceed(request);

        long t2 = System.nanoTime();//收到响应的时间

        //这里不能直接使用response.body().string()的方式输出日志
        //因为response.body().string()之后，response中的流会被关闭，
        //所以用peekBody读取一份副本来输出
        ResponseBody responseBody = response.peekBody(1024 * 1024);
        LogUtils.d(
                String.format("响应URL-------: %s status:%s %n响应数据------%n %s %n请求用时--------%.1fms%n%s",
                        response.request().url(),
                        response.code(),
                        responseBody.string(),
                        (t2 - t1) / 1e6d,
                        response.headers()));
        return response;
    }
}
