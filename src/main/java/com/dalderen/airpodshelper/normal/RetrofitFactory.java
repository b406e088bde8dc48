/*
 * Builds one RequestApi shared by the whole app. The Gson it configures is also used by
 * RetrofitUtils to convert responses.
 */
package com.dalderen.airpodshelper.normal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalderen.airpodshelper.utils.NullStringEmptyTypeAdapterFactory;

public class RetrofitFactory {
//正式环境
    public static final String PXIN_FORMAL_BASE_URL = "http://www.app-server.example";
//测试环境
    public static final String PXIN_TEST_BASE_URL = "http://www.app-server.example";

    private static final long TIMEOUT = 30L;
    private static RequestApi apiService;
    // Declared before apiService's static block, which builds the service with it.
    static Gson gson = new GsonBuilder()
            .setLenient()
            .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory<>())
            .create();

    static {
        // This runs once, when the class is loaded. The base URL comes from getBaseUrl, and every
        // getRequest call returns this same instance.
        apiService = RetrofitUtils
                .getRetrofitBuilder(getBaseUrl())
                .build()
                .create(RequestApi.class);
    }

    public static RequestApi getRequest() {
        return apiService;
    }

    public static String getBaseUrl() {
        return "http://www.app-server.example";
    }
}
