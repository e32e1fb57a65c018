package com.ixritec.getdoll.common.Api;

import com.ixritec.getdoll.config.Constans;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Builds the Retrofit service {@link HttpApi} on OkHttp. Every HttpApi method returns
 * Observable&lt;ResponseBody&gt;, so only the RxJava call adapter is registered and no converter.
 * The common parameters and the signature are added by ApiConfig at the call sites, not here.
 */
public class HttpClient {

    private final Retrofit mRetrofit;

    /**
     * Client for the game server at Constans.BASE_URL.
     */
    public HttpClient() {
        this(Constans.BASE_URL);
    }

    /**
     * Client for another server; baseUrl must end with "/".
     */
    public HttpClient(String baseUrl) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(Constans.HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(Constans.HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(Constans.HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public HttpApi getHttpApi() {
        return mRetrofit.create(HttpApi.class);
    }
}
