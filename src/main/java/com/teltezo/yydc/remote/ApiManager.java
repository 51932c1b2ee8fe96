/*
 * Builds the Retrofit NetApi lazily and caches it, rebuilding it whenever the configured base URL
 * differs from the one it was built with. An OkHttp interceptor decorates every outgoing request
 * before it is sent.
 */
package com.teltezo.yydc.remote;

import com.teltezo.yydc.remote.netbean.LoginResponse;
import com.teltezo.yydc.utils.CacheSharedUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the server API. The base URL is the system property {@code yydc.server}
 * (default {@code http://app.example/}); each request carries the cached login's token.
 */
public class ApiManager {

    /**
     * The cached API together with the URL it was built for. Both are only read or written inside
     * the synchronized NetApi method.
     */
    private static NetApi netApi;
    private static String netApiUrl;

    public static String baseUrl() {
        return System.getProperty("yydc.server", "http://app.example/");
    }

    /**
     * Synchronized so that two threads cannot interleave the check and the assignment of the two
     * cached fields.
     */
    public static synchronized NetApi NetApi() {
        String url = baseUrl();
        // For example, if yydc.server changes from the default to another address, the next call
        // builds a fresh client and API. Calls with an unchanged URL reuse the cached one.
        if (netApi == null || !url.equals(netApiUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                // The login is read again on each request, so a login or logout after the API was
                // built applies without rebuilding it. Without a cached token, the request goes
                // out without the header.
                LoginResponse login = CacheSharedUtils.getInstance().getLogin();
                if (login != null && login.access_token != null) {
                    request.header("token", login.access_token);
                }
                return chain.proceed(request.build());
            }).build();
            netApi = new Retrofit.Builder().baseUrl(url).client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(NetApi.class);
            // The URL is recorded only after the build succeeds, so a failed build is tried again
            // on the next call.
            netApiUrl = url;
        }
        return netApi;
    }
}
