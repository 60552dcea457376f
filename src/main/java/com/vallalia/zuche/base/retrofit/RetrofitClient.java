/*
 * Builds one Retrofit instance over a default OkHttpClient, rooted at Constants.URL, that returns
 * RxJava2 types and parses JSON bodies with Gson. Service interfaces become callable clients
 * through getService.
 */
package com.vallalia.zuche.base.retrofit;

import com.vallalia.zuche.constant.Constants;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static RetrofitClient mClient;

    private Retrofit mRetrofit;

    private OkHttpClient mHttpClient;

    /**
     * Synchronized so concurrent first calls create only one shared client; later calls return
     * that same client.
     */
    public static synchronized RetrofitClient of() {
        if (mClient == null) {
            mClient = new RetrofitClient();
        }
        return mClient;
    }

    public RetrofitClient() {
        init();
    }


    private void init() {
        mHttpClient = new OkHttpClient.Builder().build();

        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(mHttpClient)
                .build();
    }


    /**
     * 获取Service
     *
     * @param clz 类型
     * @param <T>
     * @return 泛型Service
     */
    public <T> T getService(Class<T> clz) {
        // Each call builds a new implementation of the interface on the shared Retrofit.
        return mRetrofit.create(clz);
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }
}
